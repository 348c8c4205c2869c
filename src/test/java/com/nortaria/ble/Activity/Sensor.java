package com.nortaria.ble.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.os.Looper;
import android.widget.ListView;

import com.nortaria.zdtcq.R;

import com.nortaria.zdtcq.util.CommandBuilder;
import com.nortaria.zdtcq.util.PacketUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the sensor through Robolectric's Bluetooth shadows: starts the app as Android does,
 * advertises, answers the GATT link and sends frames; records what the app writes.
 */
public class Sensor {
    public final MainActivity activity;
    public final ActivityController<MainActivity> controller;
    public BluetoothDevice device;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic characteristic;

    public Sensor() {
        // written is static so that Recorder, which Robolectric creates, can reach it; it is
        // cleared here so each test sees only its own writes.
        written.clear();
        // Static state an earlier test in this JVM may have left.
        MainActivity.bleConnected = MainActivity.statusReceived = MainActivity.upgrading = false;
        MainActivity.versionCode = 0;
        // Robolectric runs an animation's frames at once, moving the clock by its whole duration.
        ValueAnimator.setDurationScale(0);
        Application app = RuntimeEnvironment.getApplication();
        // The service must be registered for binding before the activity is built, so the bind
        // made during set-up finds it.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BluetoothLeService.class), service.onBind(null));
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The device shows up in the running scan under this name. */
    public BluetoothDevice advertise(String address, String name) {
        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(found).setName(name);
        // The list is copied because a callback may stop the scan, which removes it from the list
        // during the loop.
        for (BluetoothAdapter.LeScanCallback callback
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            // The signal strength is fixed and the scan record is empty.
            callback.onLeScan(found, -50, new byte[0]);
        }
        idle();
        return found;
    }

    /** A user's connect: the sensor shows up in the scan, its row is tapped, the link is accepted. */
    public BluetoothDevice connect() {
        BluetoothDevice found = advertise("00:11:22:33:44:55", "BT05");
        shadowOf((ListView) activity.findViewById(R.id.DevlistView)).performItemClick(0);
        advance(300);   // the link is opened 200 ms after the tap
        acceptLink(found);
        return found;
    }

    /** Accepts the app's GATT link to the device and offers the serial service. */
    public void acceptLink(BluetoothDevice target) {
        device = target;
        // The last link is the newest one; earlier links come from retries.
        gatt = shadowOf(target).getBluetoothGatts().get(shadowOf(target).getBluetoothGatts().size() - 1);
        BluetoothGattService service = new BluetoothGattService(BluetoothLeService.SERVICE_UUID,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(BluetoothLeService.CHARACTERISTIC_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        service.addCharacteristic(characteristic);
        // The service is in place before the connected callback fires.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_CONNECTED);
        idle();
    }

    /** Sends hex to the app as one notification. */
    public void notify(String hex) {
        // hexToBytes throws for an odd length or a character that is not hex.
        characteristic.setValue(CommandBuilder.hexToBytes(hex.toCharArray()));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic);
        idle();
    }

    /** A reply frame "AA55 LL 11 CC payload XX" with its length and checksum. */
    public static String frame(String command, String payload) {
        // The length byte is the payload bytes + 4; frame("C5", "01") starts AA550511C501.
        String body = "AA55" + String.format("%02X", payload.length() / 2 + 4) + "11" + command + payload;
        return body + PacketUtil.computeChecksum(body);
    }

    /** Everything the app wrote to the sensor, as hex, oldest first (needs Recorder). */
    public static final List<String> written = new ArrayList<>();

    /** Robolectric's GATT shadow that also keeps every write; tests name it in @Config(shadows). */
    @Implements(BluetoothGatt.class)
    public static class Recorder extends ShadowBluetoothGatt {
        @Implementation
        @Override
        protected boolean writeCharacteristic(BluetoothGattCharacteristic written) {
            // Upper case, to match the hex constants in the tests.
            Sensor.written.add(CommandBuilder.bytesToHex(written.getValue(), false));
            // Calling super keeps the shadow's own handling of the write.
            return super.writeCharacteristic(written);
        }
    }
}
