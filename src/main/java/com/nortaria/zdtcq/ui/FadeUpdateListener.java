package com.nortaria.zdtcq.ui;

import android.animation.ValueAnimator;

/**
 * Applies the animated alpha to the peak marker and redraws.
 */
class FadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ColorArcProgressBar bar;

    FadeUpdateListener(ColorArcProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must give Integer values from 0 to 255; a float animator fails this cast.
        bar.indicatorPaint.setAlpha((Integer) animation.getAnimatedValue());
        bar.invalidate();
    }
}
