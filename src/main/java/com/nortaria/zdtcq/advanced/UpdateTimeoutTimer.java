/*
 * One-shot timeout of three seconds, started after a mode change. onTick does nothing; onFinish
 * sends the mode query again and then cancels the progress dialog, whether or not a reply has
 * arrived.
 */
package com.nortaria.zdtcq.advanced;

import android.os.CountDownTimer;

import com.nortaria.zdtcq.util.PacketUtil;

class UpdateTimeoutTimer extends CountDownTimer {
    final AdvancedModelFragment fragment;

    UpdateTimeoutTimer(AdvancedModelFragment advancedModelFragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        fragment = advancedModelFragment;
    }

    @Override
    public void onFinish() {
        fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA5506113A0051" + PacketUtil.computeChecksum("AA5506113A0051"));
        fragment.progressDialog.cancel();
    }

    @Override
    public void onTick(long millisUntilFinished) {}
}
