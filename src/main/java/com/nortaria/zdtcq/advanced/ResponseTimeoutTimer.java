/*
 * Closes the reply window: when its duration ends, onFinish clears waitingResponse so later
 * replies are not logged; onTick does nothing, so the tick interval has no effect.
 */
package com.nortaria.zdtcq.advanced;

import android.os.CountDownTimer;

class ResponseTimeoutTimer extends CountDownTimer {

    final SendReceiveFragment owner;

    ResponseTimeoutTimer(SendReceiveFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        owner = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        owner.waitingResponse = false;
    }
}
