/*
 * Sensitivity callback for firmware below 152: it writes 5..20 into fifthEdit and sends it, so 12
 * is applied and 4 is silently ignored.
 */
package com.nortaria.zdtcq.advanced;

class SensitivityNarrowCallback implements InputCallback {

    final SensitivityTouchListener owner;

    SensitivityNarrowCallback(SensitivityTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 5 || value > 20) {
            return;
        }

        owner.owner.fifthEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
