/*
 * Shows the SeekBar position in rollValueText shifted up by one, so the displayed value starts at
 * 1; touch start and stop are ignored.
 */
package com.nortaria.zdtcq.advanced;

import android.widget.SeekBar;

class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final MainFragment fragment;

    SeekBarProgressListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Progress 0 shows "1", progress 9 shows "10".
        this.fragment.rollValueText.setText(Integer.toString(progress + 1));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }
}
