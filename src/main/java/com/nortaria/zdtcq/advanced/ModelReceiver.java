/*
 * Tracks the device mode for AdvancedModelFragment from BLE broadcasts. F9 and FA frames carry the
 * mode in hex characters 12..14, and the receiver updates the fragment's selectedMode, radio group
 * and timers from it. It then rebroadcasts the two-character mode as update_model. GATT-connected
 * broadcasts are ignored.
 */
package com.nortaria.zdtcq.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nortaria.zdtcq.R;

public class ModelReceiver extends BroadcastReceiver {

    final AdvancedModelFragment owner;

    public ModelReceiver(AdvancedModelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        final String recvData = intent.getStringExtra("data");
        if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
            return;
        }

        // Characters 12..14 of the hex frame carry the mode ("01" or "02").
        if ("com.nortaria.ble.ACTION_F9".equals(action)) {
            // An F9 frame stops updateTimeout and lets the progress dialog close 500 ms later
            // through CancelTimeoutTask.
            owner.updateTimeout.cancel();
            owner.handler.postDelayed(new CancelTimeoutTask(this), 500L);
            // Codes other than "01" and "02" leave selectedMode as it was, but they are still
            // rebroadcast.
            if (recvData.substring(12, 14).equals("01")) {
                owner.selectedMode = 1;
            } else if (recvData.substring(12, 14).equals("02")) {
                owner.selectedMode = 2;
            }

            Intent modelIntent = new Intent();
            modelIntent.setAction("update_model");
            modelIntent.putExtra("model", recvData.substring(12, 14));
            owner.getActivity().sendBroadcast(modelIntent);
            return;
        }

        if ("com.nortaria.ble.ACTION_FA".equals(action)) {
            try {
                // The code is parsed as hex, so "00" returns early; a short or non-hex frame
                // throws, the exception is caught below, and nothing is sent.
                if (Integer.parseInt(recvData.substring(12, 14), 16) <= 0) {
                    return;
                }

                owner.waitingForReply = true;
                owner.pollTimer.cancel();
                if (recvData.substring(12, 14).equals("01")) {
                    if (owner.selectedMode != 1) {
                        // busy is raised only while check() switches the radio group to a new
                        // mode, and it is cleared after the rebroadcast; when the mode is
                        // unchanged, check() is skipped.
                        owner.busy = true;
                        owner.modeGroup.check(R.id.rb_vibrate);
                        owner.selectedMode = 1;
                    }
                } else if (recvData.substring(12, 14).equals("02") && owner.selectedMode != 2) {
                    owner.busy = true;
                    owner.modeGroup.check(R.id.rb_move);
                    owner.selectedMode = 2;
                }

                Intent modelIntent = new Intent();
                modelIntent.setAction("update_model");
                modelIntent.putExtra("model", recvData.substring(12, 14));
                owner.getActivity().sendBroadcast(modelIntent);
                owner.busy = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
