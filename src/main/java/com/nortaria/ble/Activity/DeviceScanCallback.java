/*
 * Passes each BLE device found in a scan, with this callback, to a DeviceAddressCheckTask run on
 * the UI thread; the signal strength and scan record are not passed on.
 */
package com.nortaria.ble.Activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

class DeviceScanCallback implements BluetoothAdapter.LeScanCallback{

    final MainActivity activity;

    DeviceScanCallback(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        activity.runOnUiThread(new DeviceAddressCheckTask(this, bluetoothDevice));
    }
}
