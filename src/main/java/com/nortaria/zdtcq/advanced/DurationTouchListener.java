/*
 * Opens the duration input dialog on touch-down and picks the range and callback by firmware
 * version: below 152 it accepts 30..60, and from 152 up it accepts 30..120.
 */
package com.nortaria.zdtcq.advanced;

import android.view.MotionEvent;
import android.view.View;

import com.nortaria.ble.Activity.MainActivity;

class DurationTouchListener implements View.OnTouchListener {

    final AdvancedSetFragment owner;

    DurationTouchListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touch-down opens a dialog, so later events of the same gesture don't open another
        // one.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }

        if (MainActivity.versionCode < 152) {
            owner.showInputDialog("取值范围为:30~60", 2, new DurationNarrowCallback(this));
        } else if (MainActivity.versionCode >= 152) {
            owner.showInputDialog("取值范围为:30~120", 3, new DurationWideCallback(this));
        }

        return false;
    }
}
