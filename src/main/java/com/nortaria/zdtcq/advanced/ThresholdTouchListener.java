/*
 * Opens the threshold input dialog on touch-down, picks the range by firmware version and writes
 * the value into thirdEdit through the chosen callback.
 */
package com.nortaria.zdtcq.advanced;

import android.view.MotionEvent;
import android.view.View;

import com.nortaria.ble.Activity.MainActivity;

class ThresholdTouchListener implements View.OnTouchListener {

    final AdvancedSetFragment owner;

    ThresholdTouchListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        // Both ends use the wide range: 132 and below, or 152 and up, get 50..250, while a version
        // such as 140 falls to the else branch with 50..150.
        if (MainActivity.versionCode >= 152 || MainActivity.versionCode <= 132) {
            owner.showInputDialog("单次超过报警阈值的范围:50~250", 3, new ThresholdWideCallback(this));
        } else {
            owner.showInputDialog("单次超过报警阈值的范围:50~150", 3, new ThresholdNarrowCallback(this));
        }

        return false;
    }
}
