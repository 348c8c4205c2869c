/*
 * Threshold callback for firmware 133..151: it writes 50..150 into thirdEdit and sends it, so 200
 * is ignored here but accepted by ThresholdWideCallback.
 */
package com.nortaria.zdtcq.advanced;

class ThresholdNarrowCallback implements InputCallback {

    final ThresholdTouchListener owner;

    ThresholdNarrowCallback(ThresholdTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 50 || value > 150) {
            return;
        }

        owner.owner.thirdEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
