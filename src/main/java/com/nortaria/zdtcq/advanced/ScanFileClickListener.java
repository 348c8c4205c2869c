/*
 * Broadcasts a bare "SCANFILE" intent with no extras through the update page's context when the
 * scan button is clicked.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Intent;
import android.view.View;

class ScanFileClickListener implements View.OnClickListener {
    final AdvancedSetFragment owner;

    ScanFileClickListener(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setAction("SCANFILE");
        owner.updateView.getContext().sendBroadcast(intent);
    }
}
