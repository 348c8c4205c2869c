/*
 * Mirrors SeekArc movement into the fragment's vibrateText label; starting or stopping a drag does
 * nothing.
 */
package com.nortaria.zdtcq.advanced;

import com.nortaria.zdtcq.ui.SeekArc;
import com.nortaria.zdtcq.ui.SeekArcListener;

class AlarmArcListener implements SeekArcListener {
    final MainFragment fragment;

    AlarmArcListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser)
    {
        // fromUser is not checked, so every progress report the arc delivers rewrites the label.
        this.fragment.vibrateText.setText("报警阈值：" + progress);
    }

    @Override
    public void onStartTracking(SeekArc seekArc)
    {
    }

    @Override
    public void onStopTracking(SeekArc seekArc)
    {
    }
}
