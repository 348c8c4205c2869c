/*
 * Switches the pager to its first page. The pager's listener then moves the tab cursor.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {
    final AdvancedSetFragment owner;

    FirstTabClickListener(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //点击“更多设置”时，切换到第一页。
        owner.viewPager.setCurrentItem(0);
    }
}
