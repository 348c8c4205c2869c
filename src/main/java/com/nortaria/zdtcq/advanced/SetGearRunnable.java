/*
 * Sends the gear setting as a packet whose last byte is chosen from the gear label, followed by a
 * checksum.
 */
package com.nortaria.zdtcq.advanced;

import com.nortaria.zdtcq.util.PacketUtil;

class SetGearRunnable implements Runnable {
    final AdvancedSetFragment owner;

    SetGearRunnable(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        String msg, hexData = "";
        String sensitivityLevel =owner.gearEdit.getText().toString();
        // "高", "中高", "中" and "低" become "00" to "03". For example, "中" gives "AA550611320002". Any
        // other label leaves hexData empty, so only the prefix is sent.
        switch (sensitivityLevel) {
            case "高":
                hexData = "00";
                break;
            case "中高":
                hexData = "01";
                break;
            case "中":
                hexData = "02";
                break;
            case "低":
                hexData = "03";
                break;
        }
        msg = "AA5506113200" + hexData;
        owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", msg + PacketUtil.computeChecksum(msg));
    }
}
