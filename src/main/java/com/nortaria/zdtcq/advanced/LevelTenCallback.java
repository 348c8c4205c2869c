/*
 * Level callback for firmware below 152: 1..10 is written to secondEdit and sent, so 11 is dropped
 * here even though LevelTwentyCallback accepts it.
 */
package com.nortaria.zdtcq.advanced;

class LevelTenCallback implements InputCallback {

    final LevelTouchListener owner;

    LevelTenCallback(LevelTouchListener listener) {
        owner = listener;
    }

    @Override
    public void accept(int value) {
        if (value < 1 || value > 10) {
            return;
        }

        owner.owner.secondEdit.setText(Integer.toString(value));
        owner.owner.sendChangedParams();
    }
}
