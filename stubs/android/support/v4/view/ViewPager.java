// Stand-in for the support-library class android.support.v4.view.ViewPager; it hands on to the
// framework class android.widget.FrameLayout. It shows one page at a time, without swiping.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    private PagerAdapter adapter;
    private OnPageChangeListener listener;
    private int current;
    /** The key the adapter returned for each page, by position. */
    private final List<Object> keys = new ArrayList<>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the adapter, goes back to the first page and adds all pages. */
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        adapter.pager = this;
        current = 0;
        populate();
    }

    /** Shows the page at the position; tells the listener if the page changed. */
    public void setCurrentItem(int item) {
        boolean changed = item != current;
        current = item;
        showCurrent();
        if (changed && listener != null) {
            listener.onPageSelected(item);
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** Removes the pages and lets the adapter add each one again. */
    void populate() {
        removeAllViews();
        keys.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.add(adapter.instantiateItem(this, i));
        }
        showCurrent();
    }

    /** Makes the current page visible and the others GONE. */
    private void showCurrent() {
        Object key = keys.get(current);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(adapter.isViewFromObject(child, key) ? VISIBLE : GONE);
        }
    }

    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}
