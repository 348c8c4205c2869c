/*
 * Turns the bar's alarm state off, through setAlarm(false), when run.
 */
package com.nortaria.zdtcq.ui;

/**
 * Ends the alarm colour.
 */
class AlarmRunnable implements Runnable {
    final ColorArcProgressBar bar;

    AlarmRunnable(ColorArcProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.setAlarm(false);
    }
}
