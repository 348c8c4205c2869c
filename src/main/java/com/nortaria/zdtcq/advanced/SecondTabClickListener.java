/*
 * Switches the pager to its second page. The pager's listener then attaches or shows
 * SendReceiveFragment and moves the cursor.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {
    final AdvancedSetFragment owner;

    SecondTabClickListener(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //点击“调试”时，切换到第二页。
        owner.viewPager.setCurrentItem(1);
    }
}
