/*
 * Level callback for firmware 152 and later: values 1..20 set secondEdit and trigger
 * sendChangedParams, while 0 or 21 leave everything unchanged.
 */
package com.nortaria.zdtcq.advanced;

class LevelTwentyCallback implements InputCallback {

    final LevelTouchListener owner;

    LevelTwentyCallback(LevelTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 1 || value > 20) {
            return;
        }

        owner.owner.secondEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
