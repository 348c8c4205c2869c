/*
 * Shows a radio group for the device's function mode and keeps it in step with the device over
 * broadcasts. onCreateView registers a ModelReceiver and sends the mode query, then PollTimer
 * re-sends it every second until waitingForReply is true. Picking a mode goes through
 * ModeChangeListener, which sends the new mode, shows progressDialog and starts updateTimeout;
 * when that finishes, UpdateTimeoutTimer queries again and closes the dialog. onDestroyView
 * unregisters the receiver and cancels both timers.
 */
package com.nortaria.zdtcq.advanced;

import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.nortaria.zdtcq.R;
import com.nortaria.zdtcq.util.PacketUtil;

public class AdvancedModelFragment extends BaseFragment {

    /**
     * 更改模式后的超时，结束时重新查询模式并关闭进度对话框
     */
    CountDownTimer updateTimeout = new UpdateTimeoutTimer(this, 3000, 1000);
    /**
     * 更改模式期间显示的进度对话框
     */
    android.app.ProgressDialog progressDialog;

    /**
     * 上一次选定的模式，通过单选按钮控制
     */
    int selectedMode = 0;
    /**
     * 为true时不响应模式选择
     */
    boolean busy = false;

    RadioGroup modeGroup;

    android.os.Handler handler;

    /**
     * Kept so onDestroyView can unregister the same instance that registerAndQuery registered.
     */
    private ModelReceiver receiver;
    /**
     * 为true时停止定时重发模式查询
     */
    boolean waitingForReply = false;
    /**
     * 定时重发模式查询，直到waitingForReply为true
     */
    public CountDownTimer pollTimer = new PollTimer(this, 1000, 1000);

    /**
     * Receiver is registered before the first query so the reply is not missed; unregistered in
     * onDestroyView().
     */
    private void registerAndQuery() {
        receiver = new ModelReceiver(this);
        getActivity().registerReceiver(receiver, createIntentFilter());

        handler = new android.os.Handler();
        // Cleared before the first query so PollTimer keeps re-sending until something sets it;
        // the timer's onFinish checks it once a second.
        waitingForReply = false;
        // The mode query is the fixed packet followed by the checksum PacketUtil computes over it;
        // PollTimer and UpdateTimeoutTimer send the same string.
        sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA5506113A0051" + PacketUtil.computeChecksum("AA5506113A0051"));
        // With a 1000 ms span, PollTimer's onFinish fires after one second and restarts the timer
        // itself, which turns it into a poll loop.
        pollTimer.start();
    }

    /**
     * 本Fragment关注的广播
     */
    private static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.nortaria.ble.ACTION_F9");
        intentFilter.addAction("com.nortaria.ble.ACTION_FA");
        return intentFilter;
    }

    /**
     * 辅助onCreateView的方法，初始化控件并添加监听
     */
    private void initViews(View view) {
        progressDialog = new android.app.ProgressDialog(getContext());
        progressDialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在更新模式...");

        // 模式选择组
        modeGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        modeGroup.setOnCheckedChangeListener(new ModeChangeListener(this, view));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_advanced_model, null);
        // Runs before initViews, so the first query goes out before progressDialog and modeGroup
        // exist; only the radio listener and UpdateTimeoutTimer use those later.
        registerAndQuery();
        initViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tearing these down here stops timer callbacks from sending queries and stops replies
        // from being delivered once the view is destroyed.
        getActivity().unregisterReceiver(receiver);
        pollTimer.cancel();
        updateTimeout.cancel();
    }
}
