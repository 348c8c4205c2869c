/*
 * Tab click handler that calls setPage(2) and moves the pager to its second page, index 1.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class RollTabClickListener implements View.OnClickListener {
    final MainFragment fragment;

    RollTabClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.setPage(2);
        this.fragment.viewPager.setCurrentItem(1);
    }
}
