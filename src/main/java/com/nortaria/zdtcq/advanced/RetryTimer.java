/*
 * Counts failed attempts of the fragment's current command: each expiry while fragment.sending is
 * false adds one to the shared counter and resends, and the third such expiry instead resets
 * counter and shows a failure message chosen by fragment.mode.
 */
package com.nortaria.zdtcq.advanced;

import android.os.CountDownTimer;

class RetryTimer extends CountDownTimer {
    final MainFragment fragment;

    RetryTimer(MainFragment fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    // Resends the command until three attempts have failed, then reports the failure
    @Override
    public void onFinish()
    {
        // While a send is still in progress the expiry is ignored, neither counted nor resent.
        if (this.fragment.sending == true)
            return;
        this.fragment.counter += 1;
        // Starting from 0, counter 1 and 2 resend; at 3 it goes back to 0 and a dialog is shown,
        // so two resends come before the report.
        if (this.fragment.counter >= 3)
        {
            this.fragment.counter = 0;
            switch (this.fragment.mode)
            {
                default:
                    return;
                case 0:
                    this.fragment.showDialog("振动强度阈值设置失败，请重新设置");
                    return;
                case 1:
                    this.fragment.showDialog("灵敏度设置失败，请重新设置");
                    return;
                // Mode 2 falls out of the switch to the temperature-threshold message; any mode
                // other than 0, 1 or 2 shows nothing.
                case 2:
            }
            this.fragment.showDialog("实时温度阈值设置失败，请重新设置");
            return;
        }
        this.fragment.sendCommand();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
    }
}
