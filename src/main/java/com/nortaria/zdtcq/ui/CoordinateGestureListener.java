package com.nortaria.zdtcq.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Claims the down event, so the rest of a gesture on the chart reaches its detector.
 */
class CoordinateGestureListener extends GestureDetector.SimpleOnGestureListener {
    final Coordinate coordinate;

    CoordinateGestureListener(Coordinate coordinate) {
        this.coordinate = coordinate;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false from onDown makes the detector drop the scroll and fling events of the
        // rest of the gesture.
        return true;
    }
}
