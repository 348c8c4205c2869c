/*
 * Sends the fourth and fifth fields as a temperature packet with a checksum. How the fifth value
 * is encoded depends on MainActivity.versionCode.
 */
package com.nortaria.zdtcq.advanced;

import android.util.Log;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.util.PacketUtil;

    /**
     * Builds the temperature packet as highTempCode, then c, then a, with each value one byte.
     */
    class SetTemperatureRunnable implements Runnable {
        final AdvancedSetFragment owner;

        SetTemperatureRunnable(final AdvancedSetFragment owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            String msg, cVal, aVal;
            // When versionCode is below 130, the fifth value is scaled by 100 and divided by the
            // fourth, with truncation. For example, 5 and 30 give 500 / 30 = 16, hex "10", with
            // aVal "1E".
            if (MainActivity.versionCode < 130) {
                int fVal = Integer.parseInt(owner.fourthEdit.getText().toString());
                aVal = String.format("%02X", Integer.parseInt(owner.fourthEdit.getText().toString())).toUpperCase();
                int scaledFifth = Integer.parseInt(owner.fifthEdit.getText().toString())*100;
                cVal = String.format("%02X", scaledFifth/fVal).toUpperCase();
                Log.e("MYDBG","v7 = "+(Integer.parseInt(owner.fifthEdit.getText().toString())*100)/fVal);
            }
            else {
                // When versionCode is 130 or higher, both values are sent directly. For example,
                // 30 and 5 give "1E" and "05".
                aVal = String.format("%02X", Integer.parseInt(owner.fourthEdit.getText().toString())).toUpperCase();
                cVal = String.format("%02X", Integer.parseInt(owner.fifthEdit.getText().toString())).toUpperCase();
            }
            msg = "AA5508112100"+AdvancedSetFragment.highTempCode+ cVal
                    +aVal;
            Log.e("MYDBG","msg : "+msg+ PacketUtil.computeChecksum(msg));
            owner.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", msg + PacketUtil.computeChecksum(msg));
        }
    }
