/*
 * Applies the chosen sensitivity gear on confirm: firmware below 132 only gets a toast, and
 * otherwise the index becomes its label in gearEdit and the parameters are sent.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nortaria.ble.Activity.MainActivity;

class SensitivityConfirmListener implements DialogInterface.OnClickListener {

    final SensitivityDialogListener owner;

    SensitivityConfirmListener(SensitivityDialogListener listener) {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MainActivity.versionCode < 132) {
            Toast.makeText(owner.owner.getContext(), "固件版本过低，无法使用该功能", Toast.LENGTH_SHORT).show();
            return;
        }

        // Indexes follow the dialog's option order; any other value leaves gearEdit as it was, but
        // sendChangedParams still runs.
        switch (owner.owner.selectedGear) {
            case 0:
                owner.owner.gearEdit.setText("高");
                break;
            case 1:
                owner.owner.gearEdit.setText("中高");
                break;
            case 2:
                owner.owner.gearEdit.setText("中");
                break;
            case 3:
                owner.owner.gearEdit.setText("低");
                break;
        }

        owner.owner.sendChangedParams();
    }
}
