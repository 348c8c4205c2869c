/*
 * Confirm handler for showInputDialog: it trims the dialog's EditText and passes the parsed int to
 * the supplied callback, which does the range check.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class TextInputConfirmListener implements DialogInterface.OnClickListener {

    final AdvancedSetFragment owner;
    final EditText input;
    final InputCallback callback;

    TextInputConfirmListener(AdvancedSetFragment fragment, EditText editText, InputCallback callback) {
        owner = fragment;
        input = editText;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Blank input returns without calling the callback.
        if (TextUtils.isEmpty(input.getText().toString().trim())) {
            return;
        }

        // Text that is not a plain int makes parseInt throw NumberFormatException before the
        // callback is reached.
        int value = Integer.parseInt(input.getText().toString().trim());
        this.callback.accept(value);
    }
}
