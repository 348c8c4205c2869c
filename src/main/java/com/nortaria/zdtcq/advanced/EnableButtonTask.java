/*
 * Runnable that ResetConfirmListener posts 5 s after sending the reset frame; it makes the reset
 * button clickable again.
 */
package com.nortaria.zdtcq.advanced;

class EnableButtonTask implements Runnable {

    final ResetConfirmListener owner;

    EnableButtonTask(ResetConfirmListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.resetButton.setClickable(true);
    }
}
