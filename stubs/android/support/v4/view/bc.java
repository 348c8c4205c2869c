// Stand-in for the support-library interface android.support.v4.view.ViewPager.OnPageChangeListener
// under its obfuscated name bc; ViewPager (which hands on to the framework class
// android.widget.FrameLayout) calls it.
package android.support.v4.view;

public interface bc {

    /** A page became selected. */
    void a(int position);

    /** The pager scrolled. */
    void a(int position, float positionOffset, int positionOffsetPixels);

    /** The scroll state changed. */
    void b(int state);
}
