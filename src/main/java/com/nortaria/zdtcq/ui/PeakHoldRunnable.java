package com.nortaria.zdtcq.ui;

/**
 * Ends the hold of a peak: starts the marker's fade, unless a newer peak has replaced this one
 * (that one posted its own runnable).
 */
class PeakHoldRunnable implements Runnable {
    final ColorArcProgressBar bar;
    final float peakAngle;

    PeakHoldRunnable(ColorArcProgressBar bar, float peakAngle) {
        this.bar = bar;
        this.peakAngle = peakAngle;
    }

    @Override
    public void run() {
        // Exact float equality holds because the stored value itself is compared, not recomputed.
        if (bar.peakAngle == peakAngle) {
            bar.startFadeAnimation();
        }
    }
}
