/*
 * Each time the countdown ends, retryCount rises; the receiver sets it back to 0 whenever data
 * arrives. At five, the timer drops the connection and posts message 404, which ReconnectHandler
 * turns into onDisconnected.
 */
package com.nortaria.ble.Activity;

import android.os.CountDownTimer;
import android.os.Message;

import com.nortaria.zdtcq.util.CommandBuilder;

class ConnectRetryTimer extends CountDownTimer {
   final MainActivity activity;
   ConnectRetryTimer (MainActivity parent,long millisInFuture,long countDownInterval) {
   super(millisInFuture,countDownInterval);
   this.activity = parent;
   }
   @Override
   public void onFinish () {
   activity.retryCount ++;
   // После 5 неудачных попыток соединение разрывается
   if (activity.retryCount >= 5) {
   MainActivity.bleConnected = false;
   activity.retryCount = 0;
   activity.bluetoothLeService.disconnect();
   Message msg=new Message ();
   msg.what = 404;
   activity.handler.sendMessage(msg);
   } else if (!MainActivity.upgrading) {
   activity.ackTimer.start();
   if (activity.bluetoothLeService != null) {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA550611270102CC".toCharArray()));
   }
   }
   }
   @Override
   public void onTick (long millisUntilFinished) {
   }
}
