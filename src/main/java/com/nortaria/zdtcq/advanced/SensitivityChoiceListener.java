/*
 * Records the tapped option's index (0..3 in the options array) as selectedGear; nothing is sent
 * until the confirm button runs.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;

class SensitivityChoiceListener implements DialogInterface.OnClickListener {

    final SensitivityDialogListener owner;

    SensitivityChoiceListener(SensitivityDialogListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.owner.selectedGear = which;
    }
}
