/*
 * Dialog handler for a temperature input: on click it reads the trimmed text, and only a whole
 * number from -30 to 0 reaches the callback, while other numbers bring up a failure dialog.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class TempOffsetDialogListener implements DialogInterface.OnClickListener {
    final EditText paramInput;
    final ValueCallback paramOK;
    final MainFragment fragment;

    TempOffsetDialogListener(MainFragment fragment, EditText input, ValueCallback callback)
    {
        this.fragment = fragment;
        this.paramInput = input;
        this.paramOK = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // Blank input does nothing and shows no message.
        if (!TextUtils.isEmpty(paramInput.getText().toString().trim()))
        {
            int argEmerg = Integer.parseInt(paramInput.getText().toString().trim());

            if ((argEmerg > 0) || (argEmerg < -30))
                this.fragment.showDialog("温度阈值修改失败，请重新输入");
            else
                paramOK.onValueSet(argEmerg);
        }
    }
}
