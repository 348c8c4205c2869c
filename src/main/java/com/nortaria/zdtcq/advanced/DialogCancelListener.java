/*
 * Dialog click handler with an empty onClick, so pressing its button runs no action from this
 * class.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final MainFragment fragment;

    DialogCancelListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }
}
