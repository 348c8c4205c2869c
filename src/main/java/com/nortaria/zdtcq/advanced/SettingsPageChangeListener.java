/*
 * Reacts to page selection. Selecting page 1 shows SendReceiveFragment inside that page, creating
 * and adding it the first time. Every selection then slides the tab cursor from the old page's
 * slot to the new one.
 */
package com.nortaria.zdtcq.advanced;

import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.nortaria.zdtcq.R;

    class SettingsPageChangeListener
        implements ViewPager.OnPageChangeListener  {
        final AdvancedSetFragment owner;

        SettingsPageChangeListener(final AdvancedSetFragment owner) {
            this.owner = owner;
        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        //页面已经切换
        @Override
        public void onPageSelected(int index) {
            // Only page 1 needs a fragment transaction. Pages 0 and 2 are plain views supplied by
            // the adapter.
            switch (index) {
                case 1:
                    owner.fragmentManager = ((AppCompatActivity) owner.getActivity()).getSupportFragmentManager();
                    owner.fragmentTransaction = owner.fragmentManager.beginTransaction();
                    // The fragment is reused through show after it has been created, so it is
                    // added to content_send_rec only once.
                    if (owner.sendRecFragment != null) {
                        owner.fragmentTransaction.show(owner.sendRecFragment);
                    } else {
                        owner.sendRecFragment = new SendReceiveFragment();
                        owner.fragmentTransaction.add(R.id.content_send_rec, owner.sendRecFragment);
                    }
                    owner.fragmentTransaction.commit();
                    break;
            }
            // One page step is 2 * pageOffset + cursorWidth. With a 132 px offset and a 60 px
            // cursor, a step is 324 px, so moving from page 0 to page 2 slides from 0 to 648 px.
            Animation animation = new TranslateAnimation((2.0f*owner.pageOffset + owner.cursorWidth) * owner.currentPage,
                    (2.0f*owner.pageOffset + owner.cursorWidth) * index, 0, 0);
            // Updated here so the next selection animates from this page's slot.
            owner.currentPage = index;
            // fillAfter keeps the cursor at its end position after the 200 ms animation ends.
            animation.setFillAfter(true);
            animation.setDuration(200);
            owner.cursorView.startAnimation(animation);
        }
    }
