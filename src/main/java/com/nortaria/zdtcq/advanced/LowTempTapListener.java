/*
 * Click handler that opens the fragment's low-temperature threshold dialog; LowTempTapCallback
 * then writes the chosen value into lowTempValue.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class LowTempTapListener implements View.OnClickListener {
    final MainFragment fragment;

    LowTempTapListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.showNegativeDialog("低温报警阈值", new LowTempTapCallback(this));
    }
}
