/*
 * Dialog button handler that broadcasts an Intent with action UPDATE through the context of the
 * AdvancedSetFragment's viewPager; the dialog and button are ignored.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;
import android.content.Intent;

class UpdateDialogListener implements DialogInterface.OnClickListener {
    final AdvancedSetFragment fragment;

    UpdateDialogListener(AdvancedSetFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        Intent intent = new Intent();
        intent.setAction("UPDATE");
        this.fragment.viewPager.getContext().sendBroadcast(intent);
    }
}
