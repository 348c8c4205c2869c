/*
 * Counts down for a MainFragment and, when the time runs out, dismisses that fragment's snackbar
 * and makes its up-arrow view visible, while ticks do nothing.
 */
package com.nortaria.zdtcq.advanced;

import android.os.CountDownTimer;
import android.view.View;

class ArrowHideTimer extends CountDownTimer
{
  final MainFragment owner;

  ArrowHideTimer(MainFragment fragment, long millisInFuture, long countDownInterval)
  {
    super(millisInFuture, countDownInterval);
    this.owner = fragment;
  }

  @Override
  public void onFinish()
  {
    owner.snackbar.dismiss();
    owner.arrowUp.setVisibility(View.VISIBLE);
  }

  @Override
  public void onTick(long millisUntilFinished)
  {
  }
}
