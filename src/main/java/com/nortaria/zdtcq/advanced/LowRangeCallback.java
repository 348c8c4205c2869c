/*
 * Range callback for firmware below 152: it requires 5..20, so 3 and 4, which HighRangeCallback
 * accepts, are dropped here, and accepted values go to firstEdit.
 */
package com.nortaria.zdtcq.advanced;

class LowRangeCallback implements InputCallback {

    final RangeTouchListener owner;

    LowRangeCallback(RangeTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 5 || value > 20) {
            return;
        }

        owner.owner.firstEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
