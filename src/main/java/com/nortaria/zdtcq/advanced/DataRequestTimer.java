/*
 * Drives a polling step when the countdown ends: onFinish picks a device request by the fragment's
 * phase, broadcasts it with the ACTION_DATA action through sendBroadcastCommand, and starts the
 * fragment's blinkTimer. phase is read and written on the shared MainFragment, so whichever code
 * sets it decides the next request. Each request is a fixed hex literal with the checksum from
 * PacketUtil.computeChecksum appended. The requests for phases 3, 6 and 7 depend on
 * MainActivity.versionCode, and nothing happens while MainActivity.upgrading is true.
 */
package com.nortaria.zdtcq.advanced;

import android.os.CountDownTimer;
import android.util.Log;

import com.nortaria.ble.Activity.MainActivity;
import com.nortaria.zdtcq.util.PacketUtil;

class DataRequestTimer extends CountDownTimer {
    /**
     * Fragment that owns phase, blinkTimer and sendBroadcastCommand; all state this timer acts on
     * lives there.
     */
    final MainFragment fragment;

    DataRequestTimer(MainFragment fragment, long millisInFuture, long countDownInterval)
    {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    // Sends the data request belonging to the current phase and restarts the timer
    @Override
    public void onFinish()
    {
        Log.e("MYDBG", "getDataCount = " + this.fragment.phase);
        // During an upgrade this expiry sends nothing and does not start blinkTimer either.
        if (MainActivity.upgrading)
            return;
        switch (this.fragment.phase)
        {
            // A phase outside 1 to 8 sends nothing and starts no timer.
            default:
                return;
            case 1:
                // The checksum is computed over the same literal that precedes it, so the payload
                // is the request followed by its own checksum.
                this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA550611240000" + PacketUtil.computeChecksum("AA550611240000"));
                // Each case stores the phase it handled, so the next expiry repeats the same
                // request unless other code changes phase.
                this.fragment.phase = 1;
                this.fragment.blinkTimer.start();
                return;
            case 2:
                this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA550611250000" + PacketUtil.computeChecksum("AA550611250000"));
                this.fragment.phase = 2;
                this.fragment.blinkTimer.start();
                return;
            case 5:
                this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA550611230000" + PacketUtil.computeChecksum("AA550611230000"));
                this.fragment.phase = 5;
                this.fragment.blinkTimer.start();
                return;
            case 4:
                this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA5506112F0000" + PacketUtil.computeChecksum("AA5506112F0000"));
                this.fragment.phase = 4;
                this.fragment.blinkTimer.start();
                return;
            case 3:
                // Phase 3 sends its request only when versionCode is 132 or above.
                if (MainActivity.versionCode >= 132)
                {
                    this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA550611340000" + PacketUtil.computeChecksum("AA550611340000"));
                    this.fragment.phase = 3;
                    this.fragment.blinkTimer.start();
                    return;
                }
                // A versionCode of zero or below keeps phase 3 and only waits for the next tick.
                if (MainActivity.versionCode <= 0)
                {
                    this.fragment.blinkTimer.start();
                    return;
                }
                // With versionCode from 1 to 131, for example 100, phase 3 sends nothing and moves
                // phase to 4, so the next expiry sends the phase-4 request.
                this.fragment.phase = 4;
                this.fragment.blinkTimer.start();
                return;
            case 6:
                // Below 132, phase 6 sends nothing, keeps phase 6 and, unlike phase 3, does not
                // start blinkTimer.
                if (MainActivity.versionCode >= 132)
                {
                    this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA550611330000" + PacketUtil.computeChecksum("AA550611330000"));
                    this.fragment.phase = 6;
                    this.fragment.blinkTimer.start();
                }
                return;
            case 7:
                // Phase 7 requires versionCode 150 or above. Otherwise it returns without
                // rearming blinkTimer.
                if (MainActivity.versionCode >= 150)
                {
                    this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA5506113A0051" + PacketUtil.computeChecksum("AA5506113A0051"));
                    this.fragment.phase = 7;
                    this.fragment.blinkTimer.start();
                }
                return;
            // Phase 8 falls out of the switch to the request sent below.
            case 8:
        }
        this.fragment.sendBroadcastCommand("com.nortaria.ble.ACTION_DATA", "AA5506113D0000" + PacketUtil.computeChecksum("AA5506113D0000"));
        this.fragment.phase = 8;
        this.fragment.blinkTimer.start();
    }

    @Override
    public void onTick(long millisUntilFinished)
    {
    }
}
