package com.nortaria.zdtcq.ui;

import android.animation.ValueAnimator;

/**
 * Moves the bar's arc to the animated angle and redraws it.
 */
class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ColorArcProgressBar bar;

    ProgressUpdateListener(ColorArcProgressBar bar) {
        this.bar = bar;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must give Float values; an int animator fails this cast.
        bar.currentAngle = (Float) animation.getAnimatedValue();
        bar.invalidate();
    }
}
