package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.nortaria.ble.Activity.MainActivity;

/**
 * Validates the vibration-strength input against a range that depends on versionCode. Only an
 * accepted value is passed to the callback.
 */
class VibrateThresholdDialogListener implements DialogInterface.OnClickListener {
    final EditText paramInput;
    final ValueCallback paramOK;
    final MainFragment fragment;

    VibrateThresholdDialogListener(MainFragment fragment, EditText input, ValueCallback callback)
    {
        this.fragment = fragment;
        this.paramInput = input;
        this.paramOK = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Blank or whitespace-only input closes the dialog silently, with no error dialog and no
        // callback.
        if (!TextUtils.isEmpty(paramInput.getText().toString().trim()))
        {
            int argEmerg = Integer.parseInt(paramInput.getText().toString().trim());

            // Newer firmware accepts 1..100, older firmware 2..100
            if (MainActivity.versionCode >= 152)
            {
                // At versionCode 152 or above, values 1 to 100 are accepted. For example, 1
                // passes and 101 fails.
                if ((argEmerg <= 0) || (argEmerg >= 101))
                    this.fragment.showDialog("振动强度阈值修改失败，请重新输入");
                else
                    paramOK.onValueSet(argEmerg);
            }
            else
            {
                // Below 152, the lower bound rises to 2, so an input of 1 is rejected here.
                if ((argEmerg <= 1) || (argEmerg >= 101))
                    this.fragment.showDialog("振动强度阈值修改失败，请重新输入");
                else
                    paramOK.onValueSet(argEmerg);
            }
        }
    }
}
