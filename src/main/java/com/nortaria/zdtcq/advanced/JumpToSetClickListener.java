/*
 * Snackbar action for the sensitivity hint. A click sends a JUMPTOSET broadcast through the owning
 * fragment's context, and whichever receiver handles it does the navigation.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Intent;
import android.view.View;

class JumpToSetClickListener implements View.OnClickListener {
    final DeviceReceiver receiver;

    JumpToSetClickListener(DeviceReceiver deviceReceiver) {
        receiver = deviceReceiver;
    }

    @Override
    public void onClick(View view) {
        Intent intentYes = new Intent();
        intentYes.setAction("JUMPTOSET");
        receiver.owner.getContext().sendBroadcast(intentYes);
    }
}
