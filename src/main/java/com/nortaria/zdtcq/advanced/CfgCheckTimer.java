/*
 * Counts down for an AdvancedSetFragment and, when it finishes, logs the owner's sentCount, sets
 * its successCount to 1, asks it to poll again after 3000 ms and broadcasts "notifyGetCfg" through
 * its context; ticks do nothing.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;

class CfgCheckTimer extends CountDownTimer
{
  final AdvancedSetFragment owner;

  CfgCheckTimer(AdvancedSetFragment fragment, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.owner = fragment;
  }

  @Override
  public void onFinish()
  {
    Log.e("MYDBG", "setCfgSucessCount = " + owner.sentCount);
    if ((owner.pendingCount != 0) && (owner.sentCount == owner.pendingCount))
    {
    }
    owner.successCount = 1;
    owner.schedulePoll(3000);
    // MainFragment registers its receiver for "notifyGetCfg", so while that fragment's view exists
    // this broadcast reaches its DeviceReceiver.
    Intent intent = new Intent();
    intent.setAction("notifyGetCfg");
    owner.getContext().sendBroadcast(intent);
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
  }
}
