/*
 * Reacts to a new pager page: updates the fragment's page state, disables its controls, broadcasts
 * the new position, resets the first page's chart and inputs when that page is selected, and
 * slides the tab cursor. fragment.mode holds the previous page until late in onPageSelected, so
 * both setPage and the animation start are based on the old page.
 */
package com.nortaria.zdtcq.advanced;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainFragment fragment;

    TabPageChangeListener(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPageSelected(int position)
    {
        // mode still holds the previous position here, so setPage receives old position plus one.
        fragment.setPage(fragment.mode + 1);
        fragment.setControlsEnabled(false);
        Intent intent = new Intent();
        intent.setAction("bc.test103");
        // The position travels as a decimal string extra under the key ACTION.
        intent.putExtra("ACTION", Integer.toString(position));
        fragment.getActivity().sendBroadcast(intent);
        if (position == 0)
        {
            this.fragment.coordinate.clear();
            this.fragment.dynMaxText.setText("最大值 : ");
            this.fragment.advanceText.setText("推荐值 : ");
            this.fragment.dynSetInput.setText("");
            // history is cleared only when it holds entries.
            if (this.fragment.history.size() > 0)
                this.fragment.history.clear();
            // count and the chart are reset before resetPage runs.
            this.fragment.count = 0;
            this.fragment.coordinate.refresh();
            this.fragment.resetPage();
        }
        // Slide the tab cursor from the previous page to the selected one
        Animation animation = new TranslateAnimation(this.fragment.mode * (2.0F * this.fragment.cursorOffset + this.fragment.cursorWidth), position * (2.0F * this.fragment.cursorOffset + this.fragment.cursorWidth), 0.0F, 0.0F);
        // mode is updated only after the animation is built, because its start x is taken from the
        // old mode.
        fragment.mode = position;
        // fillAfter keeps the cursor at its end position once the 200 ms slide finishes.
        animation.setFillAfter(true);
        animation.setDuration(200L);
        fragment.cursorImage.startAnimation(animation);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
