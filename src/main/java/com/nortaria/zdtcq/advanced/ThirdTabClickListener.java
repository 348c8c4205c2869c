/*
 * Switches the pager to its third page. The pager's listener then slides the tab cursor there.
 */
package com.nortaria.zdtcq.advanced;

import android.view.View;

class ThirdTabClickListener implements View.OnClickListener {
    final AdvancedSetFragment owner;

    ThirdTabClickListener(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        //点击“更新”时，切换到第三个页面
        owner.viewPager.setCurrentItem(2);
    }
}
