/*
 * Countdown that checks whether realtime data has arrived; ticks do nothing and all the work is in
 * onFinish. On the first miss it resends the command that turns realtime data on and restarts the
 * activity's realtime-data timer. On the next miss it drops the link and schedules a
 * ReconnectTask. Neither step runs while MainActivity.upgrading is set.
 */
package com.nortaria.ble.Activity;

import android.os.CountDownTimer;
import android.util.Log;

import com.nortaria.zdtcq.util.CommandBuilder;

class ReconnectTimer extends CountDownTimer {

    final MainActivity activity;

    ReconnectTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        if (!activity.realtimeDataReceived) {
            activity.realtimeRetryCount++;
            // With the count starting at 0, the first miss makes it 1 and takes the resend branch.
            // The second miss makes it 2, resets it to 0 and reconnects.
            if (activity.realtimeRetryCount > 1) {
                activity.realtimeRetryCount = 0;
                if (!MainActivity.upgrading) {
                    activity.bluetoothLeService.disconnect();
                    MainActivity.bleConnected = false;
                    // 延后0.5s进行蓝牙的重新连接
                    activity.handler.postDelayed(new ReconnectTask(this), 500);
                }
            } else {
                if (activity.bluetoothLeService != null) {
                    Log.e("MYDBG", "重新发送打开实时数据的命令");
                    if (!MainActivity.upgrading) {
                        if (activity.bluetoothLeService != null) {
                            // 发送打开实时数据的命令
                            activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA550611270001CE".toCharArray()));
                        }
                        activity.realtimeDataTimer.start();
                    }
                }
            }
        }
    }
}
