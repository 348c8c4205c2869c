/*
 * Sends a SCAN_BLE broadcast with no extras on each tap; the button's look changes only on
 * STARTSCAN, STOPSCAN or setScanning.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Intent;
import android.view.View;

//搜索设备按钮监听类
class ScanButtonListener implements View.OnClickListener {
    final DeviceListFragment fragment;

    ScanButtonListener(DeviceListFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent();
        intent.setAction("SCAN_BLE");
        view.getContext().sendBroadcast(intent);
    }
}
