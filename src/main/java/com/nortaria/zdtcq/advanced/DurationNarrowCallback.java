/*
 * Applies a duration typed on older firmware: values 30..60 go into fourthEdit and are sent, and
 * anything else is dropped silently.
 */
package com.nortaria.zdtcq.advanced;

class DurationNarrowCallback implements InputCallback {

    final DurationTouchListener owner;

    DurationNarrowCallback(DurationTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 30 || value > 60) {
            return;
        }

        owner.owner.fourthEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
