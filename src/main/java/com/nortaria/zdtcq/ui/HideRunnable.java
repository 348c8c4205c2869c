package com.nortaria.zdtcq.ui;

/**
 * Drops the held peak to where the bar is now, so a lower value can set the next peak and the
 * number shows the current value again.
 */
class HideRunnable implements Runnable {
    final ColorArcProgressBar bar;

    HideRunnable(ColorArcProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        bar.targetAngle = bar.currentAngle;
        bar.invalidate();
    }
}
