/*
 * Confirm handler for the reset dialog: on firmware 144 or newer it broadcasts a fixed reset frame
 * with its checksum appended and then disables the reset button for 5 s.
 */
package com.nortaria.zdtcq.advanced;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.util.PacketUtil;

class ResetConfirmListener implements DialogInterface.OnClickListener {

    final AdvancedSetFragment owner;

    ResetConfirmListener(AdvancedSetFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MainActivity.versionCode < 144) {
            Toast.makeText(owner.getContext(), "固件版本过低，无法使用该功能", Toast.LENGTH_SHORT).show();
            return;
        }

        owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA",
                "AA5506113500EF" + PacketUtil.computeChecksum("AA5506113500EF"));
        // The button is disabled before EnableButtonTask is posted, so it can't be clicked again
        // until that task runs 5000 ms later.
        owner.resetButton.setClickable(false);
        owner.handler.postDelayed(new EnableButtonTask(this), 5000L);
    }
}
