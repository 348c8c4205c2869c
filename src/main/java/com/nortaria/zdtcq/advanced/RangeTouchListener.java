/*
 * Opens the range input dialog on touch-down: firmware 152 and later accepts 3..20 through
 * HighRangeCallback, and older firmware accepts 5..20 through LowRangeCallback. Both write
 * firstEdit.
 */
package com.nortaria.zdtcq.advanced;

import android.view.MotionEvent;
import android.view.View;

import com.nortaria.ble.Activity.MainActivity;

class RangeTouchListener implements View.OnTouchListener {

    final AdvancedSetFragment owner;

    RangeTouchListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (MainActivity.versionCode >= 152) {
            owner.showInputDialog("取值范围为:3~20", 2, new HighRangeCallback(this));
        } else {
            owner.showInputDialog("取值范围为:5~20", 2, new LowRangeCallback(this));
        }
        // Returning false leaves the touch unconsumed.
        return false;
    }
}
