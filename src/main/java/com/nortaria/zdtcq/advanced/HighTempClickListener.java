/*
 * On click, opens the fragment's temperature dialog titled as the high-temperature alarm
 * threshold, with HighTempValueCallback receiving the value.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class HighTempClickListener implements View.OnClickListener {
    final MainFragment fragment;

    HighTempClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.showTempDialog("高温报警阈值", new HighTempValueCallback(this));
    }
}
