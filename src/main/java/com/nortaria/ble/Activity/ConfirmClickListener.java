/*
 * Handles the confirm button: it clears the dialog flag, lets the activity act on the
 * confirmation, then restarts scanning if no scan is running.
 */
package com.nortaria.ble.Activity;

import android.content.DialogInterface;

// 确认Dialog的点击事件
class ConfirmClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    ConfirmClickListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.dialogShowing = false;
        activity.handleConfirm();
        if (!activity.scanning) {
            activity.scanLeDevice(true);
        }
    }
}
