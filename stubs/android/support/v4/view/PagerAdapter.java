// Stand-in for the support-library class android.support.v4.view.PagerAdapter; ViewPager (which
// hands on to the framework class android.widget.FrameLayout) calls it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter {
    /** The pager this adapter is set on. */
    ViewPager pager;

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    /** The pager shows the pages again. */
    public void notifyDataSetChanged() {
        if (pager != null) {
            pager.populate();
        }
    }
}
