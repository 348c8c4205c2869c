/*
 * Tab click handler that calls setPage(3) and moves the pager to its third page, index 2.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class TempTabClickListener implements View.OnClickListener {
    final MainFragment fragment;

    TempTabClickListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        this.fragment.setPage(3);
        this.fragment.viewPager.setCurrentItem(2);
    }
}
