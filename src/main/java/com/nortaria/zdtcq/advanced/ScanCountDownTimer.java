/*
 * CountDownTimer subclass holding a DeviceListFragment; both onTick and onFinish have empty
 * bodies, so its ticks change nothing.
 */
package com.nortaria.zdtcq.advanced;

import android.os.CountDownTimer;

//搜索设备倒计时
class ScanCountDownTimer extends CountDownTimer {
    final DeviceListFragment fragment;

    ScanCountDownTimer(DeviceListFragment fragment, long MsFuture, long countDownInterval) {
        super(MsFuture, countDownInterval);
        this.fragment = fragment;
    }

    public void onTick(long millisUntilFinished) {

    }

    public void onFinish() {
    }
}
