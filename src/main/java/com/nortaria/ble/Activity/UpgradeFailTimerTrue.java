/*
 * Same as UpgradeFailTimerFalse except that it sets upgrading to true, so incoming data keeps
 * going to processUpdateData after the message.
 */
package com.nortaria.ble.Activity;

import android.os.CountDownTimer;

class UpgradeFailTimerTrue extends CountDownTimer {
   final MainActivity activity;
   UpgradeFailTimerTrue (MainActivity parent,long millisInFuture,long countDownInterval) {
   super(millisInFuture,countDownInterval);
   this.activity = parent;
   }
   @Override
   public void onFinish () {
   activity.showMessage("升级失败，请检查蓝牙连接和设备电源");
   activity.messageHelper.dismiss();
   MainActivity.upgrading = true;
   }
   @Override
   public void onTick (long millisUntilFinished) {
   }
}
