/*
 * Sensitivity callback for firmware 152 and later: 1..20 inclusive goes into fifthEdit and is
 * sent, so values 1 to 4 pass here as well.
 */
package com.nortaria.zdtcq.advanced;

class SensitivityWideCallback implements InputCallback {

    final SensitivityTouchListener owner;

    SensitivityWideCallback(SensitivityTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 1 || value > 20) {
            return;
        }

        owner.owner.fifthEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
