package com.nortaria.zdtcq.ui;

/**
 * Ends the held peak: a peak of 0 hides the marker and lets the next value, however low, set the
 * next peak. The number keeps the old peak until that value comes (needUpdate).
 */
class HideRunnable implements Runnable {
    final ColorArcProgressBar bar;

    HideRunnable(ColorArcProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void run() {
        // A peak of 0 also stops any pending PeakHoldRunnable whose stored angle is not 0.
        bar.peakAngle = 0;
        bar.needUpdate = false;
        bar.invalidate();
    }
}
