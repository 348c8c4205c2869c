/*
 * On click, opens the fragment's negative-value dialog titled as the low-temperature alarm
 * threshold, with LowTempValueCallback receiving the value.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class LowTempClickListener implements View.OnClickListener {
    final MainFragment fragment;

    LowTempClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.showNegativeDialog("低温报警阈值", new LowTempValueCallback(this));
    }
}
