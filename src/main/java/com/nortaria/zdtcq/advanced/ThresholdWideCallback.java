/*
 * Threshold callback for firmware up to 132 or from 152 on: 50..250 goes into thirdEdit and is
 * sent, and 49 or 251 are dropped.
 */
package com.nortaria.zdtcq.advanced;

class ThresholdWideCallback implements InputCallback {

    final ThresholdTouchListener owner;

    ThresholdWideCallback(ThresholdTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 50 || value > 250) {
            return;
        }

        owner.owner.thirdEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
