// Stand-in for the support-library class android.support.v4.view.PagerAdapter under its readable
// names; ViewPager (which hands on to the framework class android.widget.FrameLayout) calls it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapter extends aa {

    public abstract int getCount();

    public abstract Object instantiateItem(ViewGroup container, int position);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract boolean isViewFromObject(View view, Object object);

    @Override
    public int a() {
        return getCount();
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return instantiateItem(container, position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        destroyItem(container, position, object);
    }

    @Override
    public boolean a(View view, Object object) {
        return isViewFromObject(view, object);
    }
}
