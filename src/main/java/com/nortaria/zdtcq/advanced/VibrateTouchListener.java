/*
 * Opens the vibration-strength range dialog on touch-down and returns false, so the view still
 * receives the touch.
 */
package com.nortaria.zdtcq.advanced;

import android.view.MotionEvent;
import android.view.View;

class VibrateTouchListener implements View.OnTouchListener {
    final MainFragment fragment;

    VibrateTouchListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Only ACTION_DOWN opens it, so one press opens one dialog rather than one per move event.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            this.fragment.showRangeDialog("振动强度", new VibrateValueCallback(this));
        return false;
    }
}
