/*
 * Dialog button listener whose click does nothing beyond what the dialog itself does when clicked.
 */
package com.nortaria.ble.Activity;

import android.content.DialogInterface;

// Dialog的点击事件，不做任何处理
class DialogDismissListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialogDismissListener(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
    }
}
