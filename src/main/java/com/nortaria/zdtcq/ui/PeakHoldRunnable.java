package com.nortaria.zdtcq.ui;

/**
 * Ends the hold of a peak: starts the marker's fade, unless a newer peak has replaced this one
 * (that one posted its own runnable).
 */
class PeakHoldRunnable implements Runnable {
    final ColorArcProgressBar bar;
    final float endValue;

    PeakHoldRunnable(ColorArcProgressBar bar, float endValue) {
        this.bar = bar;
        this.endValue = endValue;
    }

    @Override
    public void run() {
        if (bar.targetAngle == endValue) {
            bar.startFadeAnimation();
        }
    }
}
