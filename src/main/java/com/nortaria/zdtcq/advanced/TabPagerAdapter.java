/*
 * Serves fragment.pages to a ViewPager: each position's View is added to the container when
 * instantiated and removed when destroyed, and the View itself is the page key, so
 * isViewFromObject is an identity check.
 */
package com.nortaria.zdtcq.advanced;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class TabPagerAdapter extends PagerAdapter {
    final MainFragment fragment;

    TabPagerAdapter(MainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        // The count follows the list size at each call.
        return this.fragment.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ((ViewPager)container).addView((View)this.fragment.pages.get(position));
        return this.fragment.pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        ((ViewPager)container).removeView((View)this.fragment.pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }
}
