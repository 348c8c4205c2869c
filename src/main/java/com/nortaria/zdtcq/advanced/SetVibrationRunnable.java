/*
 * Sends the first and second fields together as one packet, followed by its checksum.
 */
package com.nortaria.zdtcq.advanced;

import android.util.Log;

import com.nortaria.zdtcq.util.PacketUtil;

class SetVibrationRunnable implements Runnable {
    final AdvancedSetFragment owner;

    SetVibrationRunnable(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String msg;

        // Each field becomes at least two uppercase hex digits. For example, 5 and 2 give
        // "AA55071129000502" before the checksum.
        msg = "AA5507112900"+String.format("%02X", Integer.parseInt(owner.firstEdit.getText().toString())).toUpperCase()
                +String.format("%02X", Integer.parseInt(owner.secondEdit.getText().toString())).toUpperCase();
        Log.e("MYDBG","msg : "+msg+ PacketUtil.computeChecksum(msg));
        owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", msg + PacketUtil.computeChecksum(msg));
    }
}
