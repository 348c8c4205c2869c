/*
 * Applies a duration typed on firmware 152 and later: 30..120 inclusive is written to fourthEdit
 * and sent, so 90 passes and 121 is ignored.
 */
package com.nortaria.zdtcq.advanced;

class DurationWideCallback implements InputCallback {

    final DurationTouchListener owner;

    DurationWideCallback(DurationTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 30 || value > 120) {
            return;
        }

        owner.owner.fourthEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
