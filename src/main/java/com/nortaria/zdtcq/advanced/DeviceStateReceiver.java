/*
 * Applies broadcasts to a DeviceListFragment. E7 clears the connecting flag, STARTSCAN and
 * STOPSCAN disable or re-enable the scan button with gray or blue backgrounds, and BLECONNECT sets
 * connected.
 */
package com.nortaria.zdtcq.advanced;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

//蓝牙广播接收处理类
public class DeviceStateReceiver extends BroadcastReceiver {
    final DeviceListFragment fragment;

    public DeviceStateReceiver(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final String data = intent.getStringExtra("data");
        if ("com.nortaria.ble.ACTION_E7".equals(action)) {
            // Cleared only when set, so repeated E7 broadcasts change nothing.
            if (fragment.connecting) {
                fragment.connecting = false;
            }
        } else if ("STARTSCAN".equals(action)) {
            // Similar busy and idle looks to setScanning, but with other colors and without
            // changing the text color.
            fragment.scanButton.setClickable(false);
            fragment.scanButton.setText("正在搜索...");
            fragment.scanButton.setBackgroundColor(Color.GRAY);
        } else if ("STOPSCAN".equals(action)) {
            fragment.scanButton.setClickable(true);
            fragment.scanButton.setText("搜索设备");
            fragment.scanButton.setBackgroundColor(Color.BLUE);
        } else if ("BLECONNECT".equals(action)) {
            fragment.connected = true;
        }
    }
}
