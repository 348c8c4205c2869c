/*
 * Serves the three prebuilt page views from owner.pages to the ViewPager.
 */
package com.nortaria.zdtcq.advanced;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

class SettingsPagerAdapter extends PagerAdapter {
    final AdvancedSetFragment owner;

    SettingsPagerAdapter(final AdvancedSetFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {
        // Reads the list built in initViews, so the adapter must not be set before that list
        // exists.
        return owner.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView((View) owner.pages.get(position));
        // The view itself is returned as the page key, which lets isViewFromObject compare by
        // identity.
        return owner.pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) owner.pages.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
