/*
 * Range callback for firmware 152 and later: it writes 3..20 into firstEdit and then calls
 * sendChangedParams, and values outside that range are ignored without feedback.
 */
package com.nortaria.zdtcq.advanced;

class HighRangeCallback implements InputCallback {

    final RangeTouchListener owner;

    HighRangeCallback(RangeTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 3 || value > 20) {
            return;
        }

        owner.owner.firstEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
