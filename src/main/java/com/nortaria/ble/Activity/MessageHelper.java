/*
 * Owns at most one ProgressDialog. show replaces any open dialog, setProgress moves its bar and
 * does nothing when none is open, and dismiss closes it.
 */
package com.nortaria.ble.Activity;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The firmware update's progress dialog: a message over a bar that counts the packets sent.
 */
class MessageHelper {
    final Context context;
    ProgressDialog dialog;

    MessageHelper(Context context) {
        this.context = context;
    }

    void show(String message, int max) {
        dismiss();
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled, so only dismiss() closes it during the update.
        dialog.setCancelable(false);
        dialog.setMessage(message);
        dialog.setMax(max);
        dialog.show();
    }

    void setProgress(int progress) {
        if (dialog != null) {
            dialog.setProgress(progress);
        }
    }

    void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
