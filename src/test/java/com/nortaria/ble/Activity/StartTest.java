package com.nortaria.ble.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {
    @Test
    public void startsThroughAppBindsTheServiceScansAndSwitchesPages() {
        Sensor sensor = new Sensor();
        MainActivity activity = sensor.activity;
        assertTrue(activity.getApplication() instanceof APP);
        assertNotNull(activity.bluetoothLeService);
        assertTrue(activity.scanning);
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());

        // Row index is the drawer position; each row lists views that must exist on that page.
        int[][] pageViews = {
                {R.id.scanBtn, R.id.DevlistView},
                {R.id.viewPager, R.id.ColorArcProgressBar_vibrate, R.id.seekArc_vibrate, R.id.tv_vibrate},
                {R.id.list_alarm, R.id.tv_alarm_type},
                {R.id.viewPager_set, R.id.et_1, R.id.et_6, R.id.button_reset},
                {R.id.radioGroup, R.id.rb_vibrate, R.id.rb_move},
                {R.id.textInfo}};
        ListView drawerList = (ListView) activity.findViewById(R.id.drawer_list);
        // Going from page 5 down to page 0 visits every page and ends on page 0.
        for (int page = 5; page >= 0; page--) {
            activity.drawerLayout.openDrawer(Gravity.START);
            shadowOf(drawerList).performItemClick(page);
            Sensor.idle();
            for (int other = 0; other < 6; other++) {
                // Exactly one page is visible after each switch.
                assertEquals(other == page, activity.pages[other].isVisible());
            }
            for (int id : pageViews[page]) {
                assertNotNull(activity.pages[page].getView().findViewById(id));
            }
        }
        assertEquals("当前版本号: 5.0.0",
                ((TextView) activity.pages[5].getView().findViewById(R.id.textInfo)).getText().toString());
    }
}
