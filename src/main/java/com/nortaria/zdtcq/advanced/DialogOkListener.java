/*
 * Positive-button callback for showDialog; its empty onClick leaves AlertDialog's own dismissal as
 * the only effect.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;

class DialogOkListener implements DialogInterface.OnClickListener{
    final BaseFragment fragment;
    DialogOkListener(BaseFragment fragment){ this.fragment = fragment; }
    public void onClick(DialogInterface dialog, int which) {
    }
}
