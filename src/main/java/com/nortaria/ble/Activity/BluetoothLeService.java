/*
 * Wraps one BluetoothGatt client for components bound to this service. connect() opens the link,
 * and the callback starts service discovery once connected. It then looks up the FFE0 service's
 * FFE1 characteristic, enables notifications and announces discovery. Each later notified value is
 * forwarded as an ACTION_DATA_AVAILABLE broadcast carrying the raw bytes. The characteristic field
 * is shared state: it is set on discovery and cleared on disconnect and on every connect, and
 * writeData does nothing while it is null. initialize() must return true before connect() opens
 * anything.
 */
package com.nortaria.ble.Activity;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.UUID;

/**
 * Holds the GATT link to the sensor's serial module: connects, turns on notifications of its
 * characteristic, writes commands to it and broadcasts what the link reports.
 */
public class BluetoothLeService extends Service {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * The standard Client Characteristic Configuration descriptor; writing the enable value to it
     * asks the remote device to send notifications.
     */
    static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder binder = new LocalBinder(this);
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private BluetoothGattCharacteristic characteristic;

    /**
     * Link changes and received values leave this service only as broadcasts sent from these
     * callbacks.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
                // Discovery starts only once the link is up; its result arrives in
                // onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Clearing it makes writeData a no-op until services are discovered again.
                characteristic = null;
                broadcast("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BluetoothGattService service = gatt.getService(SERVICE_UUID);
            if (status != BluetoothGatt.GATT_SUCCESS || service == null) {
                Log.e(MainActivity.TAG, "sensor service not found: " + status);
                return;
            }
            characteristic = service.getCharacteristic(CHARACTERISTIC_UUID);
            // Enabling notification locally only routes updates to onCharacteristicChanged; the
            // descriptor write below switches them on at the remote end.
            gatt.setCharacteristicNotification(characteristic, true);
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            // This is broadcast even when the descriptor is missing and no descriptor write was
            // made.
            broadcast("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic changed) {
            Intent intent = new Intent("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
            // The value goes out as the raw byte array under EXTRA_DATA; receivers decode it.
            intent.putExtra("com.example.bluetooth.le.EXTRA_DATA", changed.getValue());
            sendBroadcast(intent);
        }
    };

    private void broadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (bluetoothGatt != null) {
            // close releases the GATT client, so no more callbacks come through it after
            // unbinding.
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        return super.onUnbind(intent);
    }

    /**
     * False when the device has no Bluetooth adapter.
     */
    public boolean initialize() {
        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService may return null and a device may have no adapter; both end as false.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        return bluetoothAdapter != null;
    }

    /**
     * Opens a new GATT link to the device; an earlier link is closed first.
     */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) {
            return false;
        }
        if (bluetoothGatt != null) {
            // Closing the earlier client first keeps only one GATT client open at a time.
            bluetoothGatt.close();
        }
        characteristic = null;
        // autoConnect false asks for a direct connection now instead of waiting for the device to
        // appear.
        bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return true;
    }

    public void disconnect() {
        if (bluetoothGatt != null) {
            // This only disconnects: the GATT object stays open until the next connect() or
            // onUnbind closes it.
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Writes the bytes to the sensor's characteristic; nothing is written before the link's
     * services are discovered.
     */
    public void writeData(byte[] data) {
        if (characteristic == null) {
            return;
        }
        characteristic.setValue(data);
        bluetoothGatt.writeCharacteristic(characteristic);
    }
}
