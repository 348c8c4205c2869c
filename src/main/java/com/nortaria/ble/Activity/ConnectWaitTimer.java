/*
 * Fires when a connect attempt is not confirmed in time, since service discovery cancels
 * connectTimer first. On finish it disconnects, clears bleConnected and schedules RetryConnectTask
 * 1000 ms later to reconnect to codeMac.
 */
package com.nortaria.ble.Activity;

import android.os.CountDownTimer;
import android.util.Log;

class ConnectWaitTimer extends CountDownTimer {
   final MainActivity activity;
   ConnectWaitTimer (MainActivity parent,long millisInFuture,long countDownInterval) {
   super(millisInFuture,countDownInterval);
   this.activity = parent;
   }
   @Override
   public void onFinish () {
   Log.e("MYDBG","3秒钟未收到蓝牙连接成功的回复");
   activity.bluetoothLeService.disconnect();
   MainActivity.bleConnected = false;
   activity.handler.postDelayed(new RetryConnectTask (this),1000);
   }
   @Override
   public void onTick (long millisUntilFinished) {
   }
}
