/*
 * Sends one of four query packets chosen by owner.successCount. Each packet is a fixed hex string
 * followed by PacketUtil.computeChecksum of that string, broadcast through sendBroadcastCommand.
 */
package com.nortaria.zdtcq.advanced;

import android.util.Log;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.util.PacketUtil;

class PollStepRunnable implements Runnable {
    final AdvancedSetFragment owner;

    PollStepRunnable(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Log.e("MYDBG", "getSuccessCount = " + owner.successCount);
        // This class never changes successCount, so the same query is rebroadcast every 100 ms
        // until another part of the code changes the count.
        switch (owner.successCount) {
            case 1:
                owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA",
                        "AA550611240000" + PacketUtil.computeChecksum("AA550611240000"));
                owner.handler.postDelayed(this, 100);
                break;
            case 2:
                owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA",
                        "AA550611310000" + PacketUtil.computeChecksum("AA550611310000"));
                owner.handler.postDelayed(this, 100);
                break;
            case 3:
                owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA",
                        "AA5506112B0000" + PacketUtil.computeChecksum("AA5506112B0000"));
                owner.handler.postDelayed(this, 100);
                break;
            case 4:
                // When versionCode is below 132, step 4 sends nothing and does not repost, so
                // polling stops. Values outside 1 to 4 also stop it.
                if (MainActivity.versionCode >= 132) {
                    owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA",
                            "AA550611330000" + PacketUtil.computeChecksum("AA550611330000"));
                    owner.handler.postDelayed(this, 100);
                }
                break;
            default:
                break;
        }
    }
}
