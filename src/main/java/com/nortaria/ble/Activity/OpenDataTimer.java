/*
 * On each tick, adds one to openDataCount and, if the service is bound, writes a fixed frame. The
 * tick spacing and total length come from the constructor arguments; finishing only logs.
 */
package com.nortaria.ble.Activity;

import android.os.CountDownTimer;
import android.util.Log;

import com.nortaria.zdtcq.util.CommandBuilder;

class OpenDataTimer extends CountDownTimer {
   final MainActivity activity;
   OpenDataTimer (MainActivity parent,long millisInFuture,long countDownInterval) {
   super(millisInFuture,countDownInterval);
   this.activity = parent;
   }
   @Override
   public void onFinish () {
   Log.e("MYDBG","timerOpenData onFinish");
   }
   @Override
   public void onTick (long millisUntilFinished) {
   Log.e("MYDBG","timerOpenData onTick");
   activity.openDataCount ++;
   if (activity.bluetoothLeService != null) {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA550611270001CE".toCharArray()));
   }
   }
}
