/*
 * Runs the app around one bound BluetoothLeService. onCreate builds the toolbar, drawer and six
 * pages, registers BluetoothActionReceiver for the actions in createActionFilter and binds the
 * service. Connection and data events then reach this activity as broadcasts. handleData cuts
 * received hex into frames and re-broadcasts them by command byte. processUpdateData handles
 * bootloader replies, stepping through start, header, packets and end command. Both use the shared
 * updateBuffer. Static flags, the timers and the Handler hold the state these steps and the helper
 * classes read and change.
 */
package com.nortaria.ble.Activity;

import android.app.FragmentTransaction;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortaria.zdtcq.R;
import com.nortaria.zdtcq.advanced.AdvancedModelFragment;
import com.nortaria.zdtcq.advanced.AdvancedSetFragment;
import com.nortaria.zdtcq.advanced.AlarmListFragment;
import com.nortaria.zdtcq.advanced.BaseFragment;
import com.nortaria.zdtcq.advanced.DeviceListFragment;
import com.nortaria.zdtcq.advanced.InfoFragment;
import com.nortaria.zdtcq.advanced.MainFragment;
import com.nortaria.zdtcq.util.LogManager;
import com.nortaria.zdtcq.util.PacketUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The launcher: binds BluetoothLeService, scans for sensors, shows the pages and turns the sensor's
 * frames into broadcasts that the pages receive.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = "MainActivity";
    /**
     * Scan length in milliseconds; stopScanTask is posted to run after it.
     */
    static final long SCAN_PERIOD = 10000;
    /**
     * Request code for the file chooser, checked in onActivityResult.
     */
    static final int REQUEST_FILE = 1;
    /**
     * Menu item ids built in onPrepareOptionsMenu and handled in onOptionsItemSelected;
     * MENU_MODEL's item is disabled and only shows the mode.
     */
    static final int MENU_EDIT = 1;
    static final int MENU_YES = 2;
    static final int MENU_NO = 3;
    static final int MENU_MODEL = 4;

    /**
     * Public static so other classes can read the link and update state without a reference to
     * this activity.
     */
    public static boolean bleConnected = false;
    public static boolean upgrading = false;
    public static boolean statusReceived = false;
    /** Firmware version as a number, e.g. "1.3.2" is 132; 0 until the ED reply. */
    public static int versionCode = 0;
    /** Raw vibration units per displayed unit, from the F4 reply (full scale / 100). */
    public static int vibrationScale = 0;

    BluetoothLeService bluetoothLeService;
    BluetoothAdapter bluetoothAdapter;
    final DeviceScanCallback leScanCallback = new DeviceScanCallback(this);
    final BluetoothServiceConnection serviceConnection = new BluetoothServiceConnection(this);
    final StopScanTask stopScanTask = new StopScanTask(this);
    BluetoothActionReceiver actionReceiver;
    /**
     * Runs the scan stop and the firmware tasks; onDestroy removes everything still queued on it.
     */
    final Handler handler = new ReconnectHandler(this);

    SwipeRefreshLayout refreshLayout;
    DrawerLayout drawerLayout;
    TextView versionText;
    TextView deviceNameText;

    DeviceListFragment deviceListFragment;
    MainFragment mainFragment;
    AlarmListFragment alarmListFragment;
    AdvancedSetFragment advancedSetFragment;
    BaseFragment[] pages;
    /**
     * Index into pages of the page now shown, starting at 0, the device list.
     */
    int currentPage = 0;

    boolean scanning = false;
    /**
     * Cleared by handleConfirm before a new search.
     */
    final ArrayList foundDevices = new ArrayList();
    String deviceAddress = "";
    String deviceName = "";
    String codeMac = "";
    String codeName = "";
    String mVersion = "";
    boolean connectionNotified = false;
    int retryCount = 0;
    boolean jumpFlag = false;
    int jumpCount = 0;
    boolean dialogShowing = false;
    boolean reconnectLocked = false;
    boolean realtimeDataReceived = false;
    int realtimeRetryCount = 0;
    int openDataCount = 0;

    /** 0 while idle, 1 while the main page's thresholds are being edited. */
    int editState = 0;
    /** Whether the current tab of the main page allows editing (set by bc.test103). */
    boolean tabEditable = true;
    boolean pendingScan = false;
    /** The device's function mode from update_model: 0 unknown, 1 or 2. */
    int modelType = 0;

    /** Received hex that does not yet make a whole frame. */
    String updateBuffer = "";
    /**
     * Path of the last firmware file that passed the CRC32 check.
     */
    String path;
    ArrayList packets = new ArrayList();
    /**
     * processUpdateData steps this back one after a failed packet reply and shows it as the
     * dialog's progress.
     */
    int packetIndex = 0;
    int updateCounter = 0;
    MessageHelper messageHelper;
    UpdateJob updateJob;

    final ConnectWaitTimer connectTimer = new ConnectWaitTimer(this, 3000, 1000);
    final ConnectRetryTimer ackTimer = new ConnectRetryTimer(this, 3000, 1000);
    final OpenDataTimer openDataTimer = new OpenDataTimer(this, 3000, 1000);
    final UpgradeFailTimerFalse firmwareTimer = new UpgradeFailTimerFalse(this, 10000, 1000);
    /**
     * sendTimer is cancelled by every complete bootloader reply and started again after most of
     * them; see processUpdateData.
     */
    final UpgradeFailTimerTrue sendTimer = new UpgradeFailTimerTrue(this, 10000, 1000);
    final ReconnectTimer realtimeDataTimer = new ReconnectTimer(this, 5000, 1000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Logging starts here and stops in onDestroy.
        LogManager.getInstance(this).startLogging();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(new DrawerToggle(this, this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close));
        refreshLayout = findViewById(R.id.refresh_layout);
        messageHelper = new MessageHelper(this);

        // These four pages are kept as fields because the activity calls them directly.
        deviceListFragment = new DeviceListFragment();
        mainFragment = new MainFragment();
        alarmListFragment = new AlarmListFragment();
        advancedSetFragment = new AdvancedSetFragment();
        // The order sets the page indexes. The drawer passes its list position straight to
        // showPage, jumpToSettings opens 3 and the edit menu belongs to 1, so R.array.pages must
        // list the pages in this order.
        pages = new BaseFragment[]{deviceListFragment, mainFragment, alarmListFragment, advancedSetFragment,
                new AdvancedModelFragment(), new InfoFragment()};
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // Every page is added once and all but the current one hidden, so switching pages only
        // shows and hides them and their state is kept.
        for (int i = 0; i < pages.length; i++) {
            transaction.add(R.id.content, pages[i]);
            if (i != currentPage) {
                transaction.hide(pages[i]);
            }
        }
        transaction.commit();

        ListView drawerList = findViewById(R.id.drawer_list);
        drawerList.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.pages)));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPage(position);
            }
        });

        actionReceiver = new BluetoothActionReceiver(this);
        // Receives every action in createActionFilter until onDestroy unregisters it.
        registerReceiver(actionReceiver, createActionFilter());
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // BIND_AUTO_CREATE creates the service if needed; serviceConnection receives the binder.
        bindService(new Intent(this, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /** Every action BluetoothActionReceiver handles. */
    private static IntentFilter createActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        filter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        filter.addAction("com.nortaria.ble.ACTION_DATA");
        filter.addAction("com.nortaria.ble.ACTION_E8");
        filter.addAction("com.nortaria.ble.ACTION_E7");
        filter.addAction("com.nortaria.ble.ACTION_ED");
        filter.addAction("SCAN_BLE");
        filter.addAction("CONNECT_BLE");
        filter.addAction("SCANFILE");
        filter.addAction("UPDATE");
        filter.addAction("JUMPTOSET");
        filter.addAction("update_model");
        filter.addAction("bc.test103");
        return filter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // null removes every queued runnable and message, including a pending scan stop and
        // firmware tasks, so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        connectTimer.cancel();
        ackTimer.cancel();
        realtimeDataTimer.cancel();
        unregisterReceiver(actionReceiver);
        unbindService(serviceConnection);
        LogManager.getInstance(this).stopLogging();
    }

    /** Shows page i of the drawer's list and hides the others. */
    void showPage(int index) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // The old page is hidden and the new one shown in one transaction.
        transaction.hide(pages[currentPage]);
        transaction.show(pages[index]);
        transaction.commit();
        // The menu rebuilt by invalidateOptionsMenu reads currentPage, so it is updated first.
        currentPage = index;
        drawerLayout.closeDrawer(Gravity.START);
        invalidateOptionsMenu();
    }

    void jumpToSettings() {
        showPage(3);
    }

    /** Starts a scan that stops itself after SCAN_PERIOD, or stops the running one. */
    void scanLeDevice(boolean enable) {
        // Any earlier stop is dropped first, so a new scan gets a full SCAN_PERIOD and stopping
        // leaves no stray stop queued.
        handler.removeCallbacks(stopScanTask);
        if (enable) {
            handler.postDelayed(stopScanTask, SCAN_PERIOD);
            scanning = true;
            refreshLayout.setRefreshing(true);
            bluetoothAdapter.startLeScan(leScanCallback);
            // Other parts learn of the new scan through the STARTSCAN broadcast.
            sendBroadcast(new Intent("STARTSCAN"));
        } else {
            // Stopping runs the same task as the timeout, immediately and on this thread.
            stopScanTask.run();
        }
    }

    void sendBroadcastData(String action, String data) {
        Intent intent = new Intent(action);
        // Receivers read the payload under the "data" key.
        intent.putExtra("data", data);
        sendBroadcast(intent);
    }

    /**
     * Cuts the received hex into frames "AA55 LL ..." (LL counts the bytes from itself to the
     * checksum) and broadcasts each frame whose checksum holds as com.nortaria.ble.ACTION_ plus its
     * command byte. An incomplete frame waits for the rest.
     */
    void handleData(String hex) {
        // New hex is appended, so a frame split across notifications is joined before parsing.
        updateBuffer += hex;
        while (true) {
            int start = updateBuffer.indexOf("AA55");
            // In hex text only even offsets start a byte; an AA55 at an odd offset straddles two
            // bytes and is skipped.
            while (start > 0 && start % 2 != 0) {
                start = updateBuffer.indexOf("AA55", start + 1);
            }
            if (start < 0) {
                // With no header anywhere, the whole buffer is dropped.
                updateBuffer = "";
                return;
            }
            // Anything before the header is discarded.
            updateBuffer = updateBuffer.substring(start);
            // Ten hex characters cover AA55, the length byte, one more byte and the command byte
            // read below.
            if (updateBuffer.length() < 10) {
                return;
            }
            // LL counts two hex characters per byte after the four characters of AA55. For
            // example, LL = 06 gives end = 4 + 12 = 16, an eight-byte frame.
            int end = 4 + 2 * Integer.parseInt(updateBuffer.substring(4, 6), 16);
            // The partial frame stays in the buffer for the next call.
            if (updateBuffer.length() < end) {
                return;
            }
            String frame = updateBuffer.substring(0, end);
            // The frame leaves the buffer before the checksum test, so a bad frame is dropped and
            // parsing goes on with what follows.
            updateBuffer = updateBuffer.substring(end);
            if (!PacketUtil.isChecksumValid(frame)) {
                Log.e(TAG, "checksum error: " + frame);
                continue;
            }
            // The command is the fourth byte of the frame.
            String command = frame.substring(8, 10);
            if (command.equals("E7")) {
                realtimeDataReceived = true;
            }
            // For example, command E8 becomes com.nortaria.ble.ACTION_E8, one of the actions this
            // activity's filter receives.
            sendBroadcastData("com.nortaria.ble.ACTION_" + command, frame);
        }
    }

    /**
     * The bootloader answers each frame "AA LLLL 0000 CC ..." with the same shape, CC echoed and
     * the status byte after it (00 = done). Drives header, packets and end command in turn.
     */
    void processUpdateData(String hex) {
        updateBuffer += hex;
        // Unlike handleData, the first AA at any offset is taken as the start.
        int start = updateBuffer.indexOf("AA");
        // Fourteen characters from the start cover AA, LLLL, 0000, the command and the status
        // byte.
        if (start < 0 || updateBuffer.length() < start + 14) {
            return;
        }
        updateBuffer = updateBuffer.substring(start);
        // LLLL counts the bytes after the leading AA. For example, 0006 gives end = 2 + 12 = 14,
        // exactly enough for the command and status.
        int end = 2 + 2 * Integer.parseInt(updateBuffer.substring(2, 6), 16);
        if (updateBuffer.length() < end) {
            return;
        }
        String frame = updateBuffer.substring(0, end);
        updateBuffer = updateBuffer.substring(end);
        // Any complete reply cancels the send timer. It is restarted at the end unless the
        // exchange waits for a restart or has finished.
        sendTimer.cancel();
        String command = frame.substring(10, 12);
        boolean ok = frame.substring(12, 14).equals("00");
        // 50 answers the start; on success the firmware header is posted next.
        if (command.equals("50")) {
            if (ok) {
                handler.post(new SendFirmwareHeaderTask(this));
            } else {
                // The bootloader is not ready yet: the start is sent again later.
                updateJob = new UpdateJob(this);
                updateJob.timer.start();
                return;
            }
        } else if (command.equals("51") || command.equals("52")) {
            if (!ok) {
                packetIndex = Math.max(0, packetIndex - 1);
                handler.postDelayed(new ResendFirmwareTask(this), 100);
            } else {
                sendPackets(packets);
            }
            messageHelper.setProgress(packetIndex);
        } else if (command.equals("53") && ok) {
            upgrading = false;
            messageHelper.dismiss();
            showMessage("升级成功");
            return;
        }
        // Reached after a successful start, after any 51 or 52 reply and after every other reply,
        // including a failed 53.
        sendTimer.start();
    }

    /** Sends packets[packetIndex], or the end command once every packet went out. */
    void sendPackets(ArrayList list) {
        // The send runs later on the Handler, in SendPacketsTask.
        handler.post(new SendPacketsTask(this, list));
    }

    /** Opens the system file chooser for the firmware file. */
    void scanFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any MIME type is offered; the chosen file is checked by CRC32 afterwards.
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "选择升级文件"), REQUEST_FILE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of this activity's file request that carries an Intent is used.
        if (requestCode != REQUEST_FILE || resultCode != RESULT_OK || data == null) {
            return;
        }
        Uri uri = data.getData();
        String chosen = PacketUtil.getFilePathFromUri(this, uri);
        if (chosen == null) {
            showMessage("无法读取该文件");
            return;
        }
        try {
            // The file is read as a hex dump and checked. verifyCrc32 returns the text CRC32_FAIL
            // on a mismatch and otherwise the content passed to FirmwareLoadTask.
            String checked = PacketUtil.verifyCrc32(PacketUtil.toHexDump(new File(chosen)));
            if (checked.equals("CRC32_FAIL")) {
                showMessage("升级文件校验失败");
                return;
            }
            // path and the file name shown on the settings page change only after the check
            // passes.
            path = chosen;
            advancedSetFragment.setUpdateFileName(new File(chosen).getName());
            handler.post(new FirmwareLoadTask(this, checked));
        } catch (IOException e) {
            showMessage("无法读取该文件");
        }
    }

    void showMessage(String message) {
        new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setPositiveButton("确定", null).show();
    }

    /** Marks the tapped row as connected and tells the pages. */
    void onDeviceConnected() {
        // codeMac and codeName identify the row to update.
        deviceListFragment.updateDeviceState(codeMac, codeName, "已连接");
        sendBroadcast(new Intent("BLECONNECT"));
        // The flag is cleared before its timer starts, so only an E7 frame seen after this point
        // sets it.
        realtimeDataReceived = false;
        realtimeRetryCount = 0;
        realtimeDataTimer.start();
    }

    /** The link is gone for good: asks once whether to search again. */
    void onDisconnected() {
        bleConnected = false;
        // The ack and realtime timers stop, so they do not act on a link that is gone.
        ackTimer.cancel();
        realtimeDataTimer.cancel();
        deviceListFragment.updateDeviceState(codeMac, codeName, " ");
        invalidateOptionsMenu();
        // A second call while dialogShowing is true shows no new dialog; this method never clears
        // the flag.
        if (dialogShowing) {
            return;
        }
        dialogShowing = true;
        new AlertDialog.Builder(this).setTitle("提示").setMessage("蓝牙连接已断开，是否重新搜索设备？").setCancelable(false)
                .setPositiveButton("确定", new ConfirmClickListener(this))
                .setNegativeButton("取消", new DialogDismissListener(this)).show();
    }

    void handleConfirm() {
        foundDevices.clear();
        deviceListFragment.clearDevices();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch on each invalidateOptionsMenu. Edit controls appear
        // only while connected, on page 1 and with an editable tab.
        menu.clear();
        if (bleConnected && currentPage == 1 && tabEditable) {
            // editState 0 shows Edit; 1 shows confirm and cancel.
            if (editState == 0) {
                menu.add(0, MENU_EDIT, 0, "编辑").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                menu.add(0, MENU_YES, 0, "确定").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menu.add(0, MENU_NO, 1, "取消").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }
        // The mode item is a disabled label that shows modelType.
        if (bleConnected && modelType != 0) {
            menu.add(0, MENU_MODEL, 2, "模式" + modelType).setEnabled(false)
                    .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        // Returning true lets the menu show even when it is empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        String order;
        // Each edit item sends its order to the main page as bc.test102 and sets editState, so the
        // menu rebuilt below switches between Edit and confirm/cancel.
        switch (item.getItemId()) {
            case MENU_EDIT:
                order = "EDIT";
                editState = 1;
                break;
            case MENU_YES:
                order = "YES";
                editState = 0;
                break;
            case MENU_NO:
                order = "NO";
                editState = 0;
                break;
            default:
                // Other items, such as the disabled mode label, get the default handling.
                return super.onOptionsItemSelected(item);
        }
        sendBroadcastData("bc.test102", order);
        invalidateOptionsMenu();
        return true;
    }
}
