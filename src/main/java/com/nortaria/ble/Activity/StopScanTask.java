/*
 * Ends a BLE scan: it stops the adapter scan with the activity's callback, stops the refresh
 * spinner when the layout exists, clears the scanning flag and broadcasts a "STOPSCAN" intent.
 */
package com.nortaria.ble.Activity;

import android.content.Intent;

class StopScanTask implements Runnable {

    final MainActivity activity;

    StopScanTask(MainActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bluetoothAdapter.stopLeScan(activity.leScanCallback);
        if(activity.refreshLayout != null)
            activity.refreshLayout.setRefreshing(false);
        activity.scanning = false;
        activity.sendBroadcast(new Intent("STOPSCAN"));
    }
}
