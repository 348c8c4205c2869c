/*
 * Opens the fifthEdit input dialog on touch-down: firmware below 152 uses
 * SensitivityNarrowCallback with 5..20, and 152 and later use SensitivityWideCallback with 1..20.
 */
package com.nortaria.zdtcq.advanced;

import android.view.MotionEvent;
import android.view.View;

import com.nortaria.ble.Activity.MainActivity;

class SensitivityTouchListener implements View.OnTouchListener {

    final AdvancedSetFragment owner;

    SensitivityTouchListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (MainActivity.versionCode < 152) {
            owner.showInputDialog("取值范围为:5~20", 2, new SensitivityNarrowCallback(this));
        } else if (MainActivity.versionCode >= 152) {
            owner.showInputDialog("取值范围为:1~20", 2, new SensitivityWideCallback(this));
        }

        // Returning false leaves the touch unconsumed, so the view still handles it.
        return false;
    }
}
