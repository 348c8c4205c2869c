/*
 * Reads the trimmed dialog text as a whole number and forwards it to the ValueCallback only when
 * it lies in the band allowed for MainActivity.versionCode; blank input does nothing.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.nortaria.ble.Activity.MainActivity;

/**
 * Validates the high-temperature threshold. The accepted range depends on versionCode.
 */
class TempThresholdDialogListener implements DialogInterface.OnClickListener {
    final EditText paramInput;
    final ValueCallback paramOK;
    final MainFragment fragment;

    TempThresholdDialogListener(MainFragment fragment, EditText input, ValueCallback callback)
    {
        this.fragment = fragment;
        this.paramInput = input;
        this.paramOK = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (!TextUtils.isEmpty(paramInput.getText().toString().trim()))
        {
            int argEmerg = Integer.parseInt(paramInput.getText().toString().trim());

            // Below version 152 the accepted band is 55 to 85; for example 60 passes, while 40 and
            // 100 show a failure dialog.
            if (MainActivity.versionCode < 152)
            {
                // Values of 0 or below, or 121 and above, for example 150, are dropped with no
                // message at all.
                if ((argEmerg <= 0) || (argEmerg >= 121))
                    return;
                if (argEmerg < 55)
                {
                    this.fragment.showDialog("温度阈值修改失败，请重新输入");
                    return;
                }
                if (argEmerg > 85)
                {
                    this.fragment.showDialog("温度阈值修改失败，请重新输入");
                    return;
                }
                paramOK.onValueSet(argEmerg);
            }
            else
            {
                // From version 152 on, 0 to 85 is accepted, so 0 and 30 pass here but not on older
                // versions.
                if ((argEmerg < 0) || (argEmerg > 85))
                {
                    this.fragment.showDialog("温度阈值修改失败，请重新输入");
                    return;
                }
                paramOK.onValueSet(argEmerg);
            }
        }
    }
}
