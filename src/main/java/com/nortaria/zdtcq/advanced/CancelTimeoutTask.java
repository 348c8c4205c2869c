/*
 * Runnable that ModelReceiver posts 500 ms after an F9 reply; it cancels the owning fragment's
 * progress dialog.
 */
package com.nortaria.zdtcq.advanced;

class CancelTimeoutTask implements Runnable {

    final ModelReceiver receiver;

    CancelTimeoutTask(ModelReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.owner.progressDialog.cancel();
    }
}
