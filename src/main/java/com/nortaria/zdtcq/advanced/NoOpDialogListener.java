/*
 * Dialog button handler whose onClick is empty, so pressing its button runs no code of this class.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    final AdvancedSetFragment owner;

    NoOpDialogListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
