/*
 * Click handler that opens the fragment's vibration-strength range dialog; VibrateSetCallback then
 * moves vibrateSeekArc to the chosen value.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class VibrateClickListener implements View.OnClickListener {
    final MainFragment fragment;

    VibrateClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.showRangeDialog("振动强度", new VibrateSetCallback(this));
    }
}
