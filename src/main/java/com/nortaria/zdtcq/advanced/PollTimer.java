/*
 * CountDownTimer that drives the fragment's mode-query loop. Each one-second run ends in onFinish,
 * which sends the query again and restarts this same timer.
 */
package com.nortaria.zdtcq.advanced;

import android.os.CountDownTimer;
import android.util.Log;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.util.PacketUtil;

/**
 * Repeats the mode query every second until waitingForReply is set; firmware with versionCode
 * below 150 is never polled again.
 */
class PollTimer extends CountDownTimer {
    final AdvancedModelFragment fragment;

    PollTimer(AdvancedModelFragment advancedModelFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = advancedModelFragment;
    }

    @Override
    public void onFinish() {
        // The loop ends only when this test fails, when waitingForReply is true or the firmware is
        // older, or when onDestroyView calls cancel().
        if (!fragment.waitingForReply && MainActivity.versionCode >= 150) {
            Log.e("MYDBG", "上位机读取下位机功能模式");
            fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA5506113A0051" + PacketUtil.computeChecksum("AA5506113A0051"));
            fragment.pollTimer.start();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {}
}
