/*
 * Sends the third field as a distance packet, with modeSuffix appended and a checksum added.
 */
package com.nortaria.zdtcq.advanced;

import android.util.Log;

import com.nortaria.zdtcq.util.PacketUtil;

class SetDistanceRunnable implements Runnable {
    final AdvancedSetFragment owner;

    SetDistanceRunnable(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String msg;
        // %02X gives at least two uppercase hex digits. For example, 150 becomes "96", giving
        // "AA5507113000960A" before the checksum. Values above 255 give more digits.
        msg = "AA5507113000"+String.format("%02X", Integer.parseInt(owner.thirdEdit.getText().toString())).toUpperCase()
                +owner.modeSuffix;
        Log.e("MYDBG","msg : "+msg+ PacketUtil.computeChecksum(msg));
        owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", msg + PacketUtil.computeChecksum(msg));
    }
}
