/*
 * Tab click handler that calls setPage(1) and moves the pager to its first page, index 0.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class VibrateTabClickListener implements View.OnClickListener {
    final MainFragment fragment;

    VibrateTabClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.setPage(1);
        this.fragment.viewPager.setCurrentItem(0);
    }
}
