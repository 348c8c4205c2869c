/*
 * When the countdown ends, writes the same start frame that the E8 branch sends and sets
 * upgrading, so incoming data goes to processUpdateData. It then starts sendTimer, as that branch
 * does.
 */
package com.nortaria.ble.Activity;

import android.os.CountDownTimer;

import com.nortaria.zdtcq.util.CommandBuilder;

class UpdateStartTimer extends CountDownTimer {
   final MainActivity activity;
   UpdateStartTimer (MainActivity parent,long millisInFuture,long countDownInterval) {
   super(millisInFuture,countDownInterval);
   this.activity = parent;
   }
   @Override
   public void onFinish () {
   if (activity.bluetoothLeService != null) {
   activity.bluetoothLeService.writeData(CommandBuilder.hexToBytes("AA00070000500057".toCharArray()));
   }
   MainActivity.upgrading = true;
   activity.sendTimer.start();
   }
   @Override
   public void onTick (long millisUntilFinished) {
   }
}
