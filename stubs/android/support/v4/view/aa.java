// Stand-in for the support-library class android.support.v4.view.PagerAdapter under its
// obfuscated name aa; ViewPager (which hands on to the framework class
// android.widget.FrameLayout) calls it.
package android.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

public abstract class aa {
    /** The pager this adapter is set on. */
    ViewPager pager;

    /** The number of pages. */
    public abstract int a();

    /** Adds the page at the position to the container and returns its key. */
    public abstract Object a(ViewGroup container, int position);

    /** Removes the page at the position from the container. */
    public abstract void a(ViewGroup container, int position, Object object);

    /** Whether the view is the page for the key. */
    public abstract boolean a(View view, Object object);

    /** Notifies that the pages changed; the pager shows them again. */
    public void c() {
        if (pager != null) {
            pager.populate();
        }
    }
}
