/*
 * Positive-button listener for the old-firmware notice in ModeChangeListener. Its onClick does
 * nothing, so the button only closes the dialog.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ModeChangeListener modeListener;

    DismissDialogListener(ModeChangeListener modeChangeListener) {
        modeListener = modeChangeListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {}
}
