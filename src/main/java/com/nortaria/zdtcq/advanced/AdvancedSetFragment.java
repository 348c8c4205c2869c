/*
 * Hosts a three-page settings screen whose first page holds six device parameters, and sends
 * changed parameters to the device as hex packets. onCreateView inflates the pages, wires the
 * views and listeners through initViews, then registers the broadcast receiver and creates the
 * handler in setupReceiver. Polling runs through PollStepRunnable: it reads successCount to pick
 * which query to send. sendChangedParams compares the fields with expectedValues and queues one
 * Set*Runnable per changed group, spaced 400 ms apart. onDestroyView cancels the timer, removes
 * the pending poll and unregisters the receiver.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputFilter;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.R;

import java.util.ArrayList;

public class AdvancedSetFragment extends BaseFragment {

    EditText firstEdit;
    EditText secondEdit;
    EditText thirdEdit;
    EditText fourthEdit;
    EditText fifthEdit;
    EditText gearEdit;
    EditText updateFileEdit;

    private TextView moreSetTab,debugTab,updateTab;
    private PagerAdapter pagerAdapter;
    View updateView;
    private View settingsView, debugView;
    /**
     * Holds the three page views in tab order (settings, debug, update). SettingsPagerAdapter
     * reads pages from this list, so indices 0 to 2 here match the tab indices.
     */
    ArrayList pages;
   SendReceiveFragment sendRecFragment;
    Button resetButton;
    private Button scanButton,updateButton;
    ImageView cursorView;
    ViewPager viewPager;
    /**
     * Index of the page the cursor currently sits under. SettingsPageChangeListener reads it as
     * the animation start slot and then overwrites it.
     */
    int currentPage = 0;
    float pageOffset = 0;
    float cursorWidth;
    /**
     * Chooses which query PollStepRunnable sends (1 to 4). Setting it to 1 restarts the query
     * sequence from the first query.
     */
    int successCount = 0;
    /**
     * Number of packets queued by the latest sendChangedParams call. It also sets each packet's
     * delay slot.
     */
    int pendingCount = 0;
    int sentCount = 0;
   private BleDataReceiver receiver;
    android.support.v4.app.FragmentTransaction fragmentTransaction;
    android.support.v4.app.FragmentManager fragmentManager;
    Handler handler;
    /**
     * Runs for 2000 ms with 1000 ms ticks. It is started only when sendChangedParams has queued at
     * least one packet.
     */
    private CountDownTimer countdownTimer = new CfgCheckTimer(this,
            2000L, 1000L);
    /**
     * Holds the most recent poll runnable so that stopPolling and onDestroyView can remove it from
     * the handler.
     */
    private Runnable pollTask;
    /**
     * Holds the values the fields are compared against. Index 5 holds the gear code "0" to "3",
     * not the label text shown in gearEdit.
     */
    String[] expectedValues = new String[6];
    public static String highTempCode = "37";
    String modeSuffix ="0A";
    int selectedGear = 0;

    /**
     * Must run after initViews, because schedulePoll may write to gearEdit. The handler is created
     * before schedulePoll, which posts to it.
     */
    private void setupReceiver(){
        this.receiver = new BleDataReceiver(this);
        // 注册广播接收器
        getActivity().registerReceiver(this.receiver,
                createActionFilter());
        // sendChangedParams also posts to this handler, so it works only after onCreateView has
        // run.
        handler = new Handler();
        // Starts the query sequence at step 1 after 200 ms, but only if both flags are already
        // set.
        if (MainActivity.bleConnected) {
            if (MainActivity.statusReceived) {
                successCount = 1;
                schedulePoll(200);
            }
        }
    }

    /**
     * Returns the full pixel width of the default display. initViews uses it to place the tab
     * cursor.
     */
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metric);
        int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
        return screenWidth;
    }

    final void showResetDialog(){
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("是否将所有设置恢复为出厂设置");
        dialogBuilder.setNegativeButton("取消", null);
        // A null negative listener just dismisses the dialog. Only the positive button runs
        // ResetConfirmListener.
        dialogBuilder.setPositiveButton("确定", new ResetConfirmListener(this));
        dialogBuilder.show();
    }


    /**
     * Requires settingsView to be inflated, because every field is looked up in it.
     */
    private void initEditFields() {
        firstEdit = (EditText) settingsView.findViewById(R.id.et_1);
        // TYPE_NULL keeps the soft keyboard from opening when the field is tapped.
        firstEdit.setInputType(InputType.TYPE_NULL);

        secondEdit = (EditText) settingsView.findViewById(R.id.et_2);
        secondEdit.setInputType(InputType.TYPE_NULL);

        thirdEdit = (EditText) settingsView.findViewById(R.id.et_3);
        thirdEdit.setInputType(InputType.TYPE_NULL);

        fourthEdit = (EditText) settingsView.findViewById(R.id.et_4);
        fourthEdit.setInputType(InputType.TYPE_NULL);

        fifthEdit = (EditText) settingsView.findViewById(R.id.et_5);
        fifthEdit.setInputType(InputType.TYPE_NULL);

        gearEdit = (EditText) settingsView.findViewById(R.id.et_6);
        gearEdit.setInputType(InputType.TYPE_NULL);

        // Each field shows the same default that is stored in expectedValues, so an unchanged
        // screen queues nothing. The gear label "高" corresponds to code "0".
        expectedValues[0] = "5";
        firstEdit.setText("5");
        firstEdit.setOnTouchListener(new RangeTouchListener(this));
        expectedValues[1] = "2";
        secondEdit.setText("2");
        secondEdit.setOnTouchListener(new LevelTouchListener(this));
        expectedValues[2] = "150";
        thirdEdit.setText("150");
        thirdEdit.setOnTouchListener(new ThresholdTouchListener(this));
        expectedValues[3] = "30";
        fourthEdit.setText("30");
        fourthEdit.setOnTouchListener(new DurationTouchListener(this));
        expectedValues[4] = "5";
        fifthEdit.setText("5");
        fifthEdit.setOnTouchListener(new SensitivityTouchListener(this));
        expectedValues[5] = "0";
        gearEdit.setText("高");
        gearEdit.setOnTouchListener(new SensitivityDialogListener(this));

    }

    /**
     * Builds the filter for the actions the receiver listens to: the device response actions plus
     * the GATT connected action.
     */
    private static IntentFilter createActionFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nortaria.ble.ACTION_E1");
        filter.addAction("com.nortaria.ble.ACTION_E4");
        filter.addAction("com.nortaria.ble.ACTION_E9");
        filter.addAction("com.nortaria.ble.ACTION_EB");
        filter.addAction("com.nortaria.ble.ACTION_F0");
        filter.addAction("com.nortaria.ble.ACTION_F1");
        filter.addAction("com.nortaria.ble.ACTION_F2");
        filter.addAction("com.nortaria.ble.ACTION_F3");
        filter.addAction("com.nortaria.ble.ACTION_F5");
        filter.addAction("com.nortaria.ble.ACTION_F6");
        filter.addAction("com.nortaria.ble.ACTION_F9");
        filter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        return filter;
    }
    /**
     * 发送高级设置参数到下位机
     */
    final void sendChangedParams() {
        // Resets the counters so the delay slots start at the first slot again.
        sentCount = 0;
        pendingCount = 0;
        String[] snackValues = new String[6];
        snackValues[0] = firstEdit.getText().toString();
        snackValues[1] = secondEdit.getText().toString();
        snackValues[2] = thirdEdit.getText().toString();
        snackValues[3] = fourthEdit.getText().toString();
        snackValues[4] = fifthEdit.getText().toString();
        // Maps the gear labels to codes 0 to 3, the same order that SetGearRunnable uses for the
        // packet byte.
        switch (gearEdit.getText().toString()) {
            case "高":
               snackValues[5]  = "0";
                break;
            case "中高":
                snackValues[5]  = "1";
                break;
            case "中":
                snackValues[5]  ="2";
                break;
            case "低":
                snackValues[5]  = "3";
                break;
        }
        // The first two fields travel in one packet, so a change in either field sends both
        // values.
        if (!snackValues[0].equals(expectedValues[0])||!snackValues[1].equals(expectedValues[1])) {
            Log.e("MYDBG", "上位机往下位机设置M秒内有N次的有效振动次数");
           pendingCount++;
           // Delay slots are 400 ms apart. The first queued packet waits 100 ms, the second 500
           // ms, the third 900 ms and the fourth 1300 ms.
           handler.postDelayed(new SetVibrationRunnable(this), 100 + (pendingCount-1)*400);
        }
        if (!snackValues[2].equals(expectedValues[2])) {
            pendingCount++;
            handler.postDelayed(new SetDistanceRunnable(this), 100 + (pendingCount-1)*400);
        }
        // Fields four and five share one temperature packet, so a change in either field sends
        // both values.
        if (!snackValues[3].equals(expectedValues[3])||!snackValues[4].equals(expectedValues[4])) {
            Log.e("MYDBG", "上位机往下位机设置温度数据");
            pendingCount++;
            handler.postDelayed(new SetTemperatureRunnable(this), 100 + (pendingCount-1)*400);
        }
        if (!snackValues[5].equals(expectedValues[5])) {
           Log.e("MYDBG", "上位机给下位机设置设置加速度量程");
            pendingCount++;
            handler.postDelayed(new SetGearRunnable(this), 100 + (pendingCount-1)*400);
        }
        // The timer starts only when at least one packet was queued.
        if (pendingCount != 0) {
            countdownTimer.start();
        }
    }

    /**
     * Expects settingsView, debugView and updateView to be inflated already; onCreateView does
     * this before calling here.
     */
    private void initViews(View pageView) {
        initEditFields();

        resetButton = (Button) settingsView.findViewById(R.id.button_reset);
        scanButton = (Button) updateView.findViewById(R.id.bt_scan);
        updateButton = (Button) updateView.findViewById(R.id.bt_update);

        updateFileEdit = (EditText) updateView.findViewById(R.id.et_update);
        updateFileEdit.setInputType(InputType.TYPE_NULL);

        moreSetTab = (TextView) pageView.findViewById(R.id.tv_adv_moreSet);
        debugTab = (TextView) pageView.findViewById(R.id.tv_adv_debug);
        updateTab = (TextView) pageView.findViewById(R.id.tv_adv_update);

        pages = new ArrayList();
        pages.add(settingsView);
        pages.add(debugView);
        pages.add(updateView);

        viewPager = (ViewPager) pageView.findViewById(R.id.viewPager_set);

        resetButton.setOnClickListener(new SettingsClickListener(this));
        scanButton.setOnClickListener(new ScanFileClickListener(this));
        updateButton.setOnClickListener(new UpgradeClickListener(this));


        pagerAdapter = new SettingsPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new SettingsPageChangeListener(this));

        moreSetTab.setOnClickListener(new FirstTabClickListener(this));
        debugTab.setOnClickListener(new SecondTabClickListener(this));
        updateTab.setOnClickListener(new ThirdTabClickListener(this));

        cursorView = (ImageView) pageView.findViewById(R.id.cursor_set);
        cursorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_set).getWidth();// 获取图片宽度
        // Splits 90% of the screen into three equal slots with equal margins around the cursor.
        // For example, a 1080 px screen and a 60 px cursor give (972 - 180) / 6 = 132 px.
        pageOffset = (getScreenWidth() * 9 / 10.0f - 3f * cursorWidth) / 6f;
        Matrix matrix = new Matrix();
        // The initial translation places the cursor inside the first slot. Later moves happen
        // through animations in SettingsPageChangeListener.
        matrix.postTranslate(pageOffset, 0);
        cursorView.setImageMatrix(matrix);
    }

    /**
     * No polling happens while a firmware upgrade is in progress. Older models (versionCode < 132)
     * have no gear query, so the gear field is reset to its default instead.
     */
    void schedulePoll(int delay) {
        if (MainActivity.upgrading) {
            return;
        }
        if (MainActivity.versionCode < 132) {
            expectedValues[5] = "0";
            gearEdit.setText("高");
        }
        // A fresh runnable replaces the stored one. Because the runnable reposts itself, removing
        // pollTask also removes the repeating chain.
        this.pollTask = new PollStepRunnable(this);
        handler.postDelayed(pollTask, delay);
    }

    public void showUpgradeDialog() {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("是否开始升级");
        dialogBuilder.setNegativeButton("取消", null);
        dialogBuilder.setPositiveButton("确定", new UpdateDialogListener(this));
        dialogBuilder.show();
    }

    /**
     * Removes the queued runs of pollTask. This works because PollStepRunnable reposts the same
     * instance.
     */
    public void stopPolling() {
        handler.removeCallbacks(pollTask);
    }


    /**
     * Inflates the root and the three page layouts, then wires the views, and only after that
     * registers the receiver, which may start polling.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_advanced_set,
                null);
        settingsView = inflater.inflate(R.layout.layout_advanced_set, null);
        debugView = inflater.inflate(R.layout.layout_advanced_debug, null);
        updateView = inflater.inflate(R.layout.layout_advanced_update, null);
        initViews(rootView);
        setupReceiver();
        return rootView;
    }

    /**
     * Shows a numeric entry dialog. The length argument caps how many characters can be typed. The
     * field and callback go to TextInputConfirmListener for the confirm button.
     */
    public void showInputDialog(String prompt, int length, final InputCallback callback) {

        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());

        final EditText editText = new EditText(getActivity());
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(length) });

        builder.setTitle("提示");
        builder.setMessage(prompt);
        builder.setView(editText, 20, 20, 20, 20);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", new TextInputConfirmListener(this, editText, callback));
        builder.show();
    }

    /**
     * Shows a dialog with one confirm button.
     */
    public void showMessage(String prompt) {
        android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage(prompt);
        dialogBuilder.setPositiveButton("确定", new NoOpDialogListener(this));
        dialogBuilder.show();
    }

    /**
     * Restarts the query sequence at step 1 after the given delay, subject to the upgrade and
     * version checks in schedulePoll.
     */
    public void startPolling(int delayMs){
        successCount = 1;
        schedulePoll(delayMs);
    }

   /**
    * Fills the field that UpgradeClickListener checks before it offers an upgrade.
    */
   public void setUpdateFileName(String fullName){
        updateFileEdit.setText(fullName);
    }
    /**
     * Undoes the setup from onCreateView. Each onCreateView registers a new receiver, so the
     * unregister here keeps registrations paired.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        countdownTimer.cancel();
        handler.removeCallbacks(pollTask);
        getActivity().unregisterReceiver(receiver);
    }

}
