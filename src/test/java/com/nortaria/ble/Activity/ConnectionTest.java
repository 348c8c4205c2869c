/*
 * Drives MainActivity through Robolectric with a scripted Sensor to check scanning, the device
 * list, connecting, frame parsing, the acknowledgement timer and reconnects. Each test gets a
 * fresh Sensor from start(), which clears the shared write log and the activity's static flags, so
 * results do not depend on test order. Time moves only through Sensor.advance and Sensor.idle, so
 * every delay the app posts can be checked at exact millisecond points. Sensor.written is filled
 * by the Recorder shadow named in @Config and shows what reached the GATT.
 */
package com.nortaria.ble.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Without the Recorder shadow named here, the app's GATT writes are not logged, and every
 * assertion on Sensor.written would see an empty list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = Sensor.Recorder.class)
public class ConnectionTest {
    static final String SENSOR = "00:11:22:33:44:55";
    static final String PHONE = "00:11:22:33:44:66";
    static final String OPEN = "AA550611270001CE";
    static final String ACK = "AA550611270102CC";
    Sensor sensor;
    MainActivity activity;
    ListView list;

    /**
     * Runs before each test. The new Sensor launches the activity and resets the state shared
     * through statics. The list field is the device list that taps and row checks use.
     */
    @Before
    public void start() {
        sensor = new Sensor();
        activity = sensor.activity;
        list = (ListView) activity.findViewById(R.id.DevlistView);
    }

    /**
     * Renders row i with no view to reuse and joins its name, address and state texts with " / ".
     */
    String row(int i) {
        View row = list.getAdapter().getView(i, null, list);
        return text(row, R.id.tv_DevName) + " / " + text(row, R.id.tv_DevMac) + " / " + text(row, R.id.tv_DevState);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static BluetoothDevice device(String address) {
        return BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
    }

    /**
     * Counts the GATT objects the shadow device holds, which grows by one for each link the app
     * opens to that address.
     */
    static int gatts(String address) {
        return shadowOf(device(address)).getBluetoothGatts().size();
    }

    /** Lists the sensor (and a phone after it), taps the sensor's row and waits for the connect. */
    void tapSensor() {
        sensor.advertise(SENSOR, "BT05");
        sensor.advertise(PHONE, "Phone");
        // Row 0 is the sensor, because the phone never gets a row, as the first test shows.
        shadowOf(list).performItemClick(0);
        Sensor.advance(300);
    }

    @Test
    public void scanListsBt05DevicesAndTheButtonFollowsTheScan() {
        TextView button = (TextView) activity.findViewById(R.id.scanBtn);
        // The scan already runs after launch, so the button shows its busy text before any
        // advertisement.
        assertEquals("正在搜索...", button.getText().toString());
        sensor.advertise(SENSOR, "BT05");
        sensor.advertise(PHONE, "Phone");
        // Only the device named BT05 gets a row; the phone is filtered out.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("名称 : BT05 / Address : " + SENSOR + " /  ", row(0));

        Sensor.advance(MainActivity.SCAN_PERIOD);
        assertEquals("搜索设备", button.getText().toString());
        // Once SCAN_PERIOD has passed, the scan is stopped and no LE callback stays registered.
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        button.performClick();
        Sensor.idle();
        assertEquals("正在搜索...", button.getText().toString());
        // The click starts a new scan with exactly one callback, not a duplicate.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
    }

    @Test
    public void tapConnectsAndSendsTheStaggeredQueries() {
        sensor.advertise(SENSOR, "BT05");
        shadowOf(list).performItemClick(0);
        Sensor.idle();
        assertEquals("名称 : BT05 / Address : " + SENSOR + " / 正在连接...", row(0));
        // A second tap while the link is pending only shows a toast; after the wait, one GATT
        // exists.
        shadowOf(list).performItemClick(0);
        assertEquals("正在连接", ShadowToast.getTextOfLatestToast());
        Sensor.advance(300);
        assertEquals(1, gatts(SENSOR));

        sensor.acceptLink(device(SENSOR));
        assertTrue(MainActivity.bleConnected);
        assertEquals("名称 : BT05 / Address : " + SENSOR + " / 已连接", row(0));
        assertEquals("设备连接成功！", text(activity.getWindow().getDecorView(), R.id.snackbar_text));
        // Sent at 50, 200, 1000 (no alarm record came) and 2000 ms.
        String[] queries = {"AA550611340000DC", "AA5506112600519F", "AA5506112600519F", OPEN};
        // These steps add up to 25, 125, 525, 1325 and 2325 ms, each falling between two sends. So
        // after step i exactly the first i queries are logged, and at 25 ms nothing is written
        // yet.
        int[] steps = {25, 100, 400, 800, 1000};
        for (int i = 0; i < steps.length; i++) {
            Sensor.advance(steps[i]);
            assertEquals(List.of(queries).subList(0, i), Sensor.written);
        }
    }

    @Test
    public void handleDataDropsBadFramesAndWaitsForTheRest() {
        tapSensor();
        sensor.acceptLink(device(SENSOR));
        final List<String> frames = new ArrayList<>();
        activity.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                frames.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter("com.nortaria.ble.ACTION_C5"));
        // Both are valid frames, since frame() adds the length and checksum. In each, the first 12
        // hex characters hold everything before the payload.
        String one = Sensor.frame("C5", "01");
        String two = Sensor.frame("C5", "0203");
        // Frame one with its last byte swapped for a different value, so its checksum fails and
        // nothing is broadcast.
        sensor.notify(one.substring(0, 12) + (one.endsWith("00") ? "01" : "00"));
        assertEquals(Collections.emptyList(), frames);
        // 0A A5 50: an "AA55" that starts inside a byte is no frame.
        sensor.notify("0AA550" + one + two);
        // The junk before a frame is skipped, and two frames in one notification give two
        // broadcasts in order.
        assertEquals(List.of(one, two), frames);
        // Only the first 12 of two's 16 hex characters arrive, and the incomplete frame is held
        // rather than dropped.
        sensor.notify(two.substring(0, 12));
        assertEquals(2, frames.size());
        // The remainder completes the held bytes into one more broadcast of two.
        sensor.notify(two.substring(12));
        assertEquals(List.of(one, two, two), frames);
    }

    @Test
    public void versionShowsInTheDrawerAndMissedAcksEndInTheDialog() {
        tapSensor();
        sensor.acceptLink(device(SENSOR));
        // The clock is now 500 ms after the link opened.
        Sensor.advance(500);
        // An alarm record before 1000 ms: the alarm query is not sent again.
        sensor.notify(Sensor.frame("E6", "0001" + "0000003C" + "00000050" + "00000040"));
        Sensor.advance(500);
        assertEquals(1, Collections.frequency(Sensor.written, "AA5506112600519F"));

        // The version reply is acknowledged with one ACK and parsed into versionCode 132, which
        // the drawer shows as 1.3.2.
        sensor.notify(Sensor.frame("ED", "000132"));
        assertEquals(132, MainActivity.versionCode);
        assertEquals(1, Collections.frequency(Sensor.written, ACK));
        activity.drawerLayout.openDrawer(Gravity.START);
        assertEquals("固件版本 : 1.3.2", text(activity.getWindow().getDecorView(), R.id.tv_version));

        // At 1500 ms the keep-alive reply restarts the 3 s ack timer: no resend at 4000 ms, one at 4500.
        Sensor.advance(500);
        sensor.notify(Sensor.frame("E7", "0102"));
        Sensor.advance(2750);
        assertEquals(1, Collections.frequency(Sensor.written, ACK));
        // The clock is now at 4750 ms.
        Sensor.advance(500);
        assertEquals(2, Collections.frequency(Sensor.written, ACK));
        // At 13750 ms, the resends at 4500, 7500, 10500 and 13500 ms make five ACKs in all, and
        // the link still counts as up.
        Sensor.advance(9000);
        assertEquals(5, Collections.frequency(Sensor.written, ACK));
        assertTrue(MainActivity.bleConnected);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // By 16750 ms, 3 s after the fourth unanswered resend, the link is dropped and the
        // reconnect dialog appears.
        Sensor.advance(3000);
        assertFalse(MainActivity.bleConnected);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("蓝牙连接已断开，是否重新搜索设备？", shadowOf(dialog).getMessage().toString());
        // Confirming the dialog clears the list and starts a new scan.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Sensor.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(activity.scanning);
        // The rescan lists the last connected sensor first.
        sensor.advertise("00:11:22:33:44:77", "BT05-B");
        sensor.advertise(SENSOR, "BT05");
        // SENSOR was advertised second yet takes row 0, with the recent-connection marker in its
        // state column.
        assertEquals("名称 : BT05 / Address : " + SENSOR + " /  最近连接", row(0));
        assertEquals("名称 : BT05-B / Address : 00:11:22:33:44:77 /  ", row(1));
    }

    @Test
    public void lostLinksAreRetriedOnTheTappedSensor() {
        tapSensor();
        assertEquals(1, gatts(SENSOR));
        // No answer within 3 s: the link is dropped and opened again 1 s later.
        Sensor.advance(3500);
        // The count stays at one until the retry opens a second link.
        assertEquals(1, gatts(SENSOR));
        Sensor.advance(500);
        assertEquals(2, gatts(SENSOR));

        sensor.acceptLink(device(SENSOR));
        // No realtime data: the open command goes out again at 5 s, then the link is renewed.
        Sensor.advance(5250);
        // Both the open command and its repeat are in the log, and the link still counts as up.
        assertEquals(2, Collections.frequency(Sensor.written, OPEN));
        assertTrue(MainActivity.bleConnected);
        Sensor.advance(5000);
        // Five seconds later the link is renewed: it is dropped first, and the third GATT opens
        // within the next 500 ms.
        assertFalse(MainActivity.bleConnected);
        assertEquals(2, gatts(SENSOR));
        Sensor.advance(500);
        assertEquals(3, gatts(SENSOR));
        // Every retry went to the tapped sensor; the advertised phone was never connected.
        assertEquals(0, gatts(PHONE));

        sensor.acceptLink(device(SENSOR));
        assertTrue(MainActivity.bleConnected);
        BluetoothGatt gatt = sensor.gatt;
        // A disconnect reported through the callback, not through a timeout, also clears
        // bleConnected.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        Sensor.idle();
        assertFalse(MainActivity.bleConnected);
    }
}
