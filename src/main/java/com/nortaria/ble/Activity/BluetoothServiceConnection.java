/*
 * Links MainActivity to BluetoothLeService. On connection it takes the service from the
 * LocalBinder and initializes it; if that fails it closes the activity, and otherwise it starts a
 * scan. On disconnection it clears the activity's service field.
 */
package com.nortaria.ble.Activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class BluetoothServiceConnection implements ServiceConnection{
    final MainActivity activity;

    BluetoothServiceConnection(MainActivity activity){
        this.activity = activity;
    }
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // 通过服务返回的IBinder，实例化bluetoothLeService
        activity.bluetoothLeService = ((LocalBinder) service).getService();
        // 初始化BluetoothLeService
        if (!activity.bluetoothLeService.initialize()) {
            Log.e(MainActivity.TAG, "Unable to initialize Bluetooth");
            activity.finish();
        } else if (activity.refreshLayout != null) {
            Log.e(MainActivity.TAG, "mBluetoothLeService is okay");
            // A scan starts only when none is running, so a new connection while scanning does not
            // start a second scan.
            if (!activity.scanning) activity.scanLeDevice(true);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        Log.e(MainActivity.TAG, "mBluetoothLeService Disconnected");
        activity.bluetoothLeService = null;
    }
}
