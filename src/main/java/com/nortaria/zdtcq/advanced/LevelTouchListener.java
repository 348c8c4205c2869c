/*
 * On touch-down, opens the level input dialog: firmware below 152 gets the 1..10 range through
 * LevelTenCallback, and 152 and later get 1..20 through LevelTwentyCallback. Both callbacks write
 * secondEdit.
 */
package com.nortaria.zdtcq.advanced;

import android.view.MotionEvent;
import android.view.View;

import com.nortaria.ble.Activity.MainActivity;

class LevelTouchListener implements View.OnTouchListener {

    final AdvancedSetFragment owner;

    LevelTouchListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (MainActivity.versionCode < 152) {
            owner.showInputDialog("取值范围为:1~10", 2, new LevelTenCallback(this));
        } else if (MainActivity.versionCode >= 152) {
            owner.showInputDialog("取值范围为:1~20", 2, new LevelTwentyCallback(this));
        }

        // Returning false keeps the event unconsumed, so the view's own touch handling still runs.
        return false;
    }
}
