/*
 * Click handler that opens the fragment's high-temperature threshold dialog; HighTempTapCallback
 * then writes the chosen value into highTempValue.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class HighTempTapListener implements View.OnClickListener {
    final MainFragment fragment;

    HighTempTapListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.showTempDialog("高温报警阈值", new HighTempTapCallback(this));
    }
}
