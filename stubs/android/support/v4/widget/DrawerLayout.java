// Stand-in for the support-library class android.support.v4.widget.DrawerLayout; it hands on to
// the framework class android.widget.FrameLayout. The first child is the content, the second the
// drawer, which stays GONE until opened and then lies over the content.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {
    private final List<DrawerListener> listeners = new ArrayList<>();

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The second child is the drawer; it starts closed.
        if (getChildCount() == 1) {
            child.setVisibility(GONE);
        }
        super.addView(child, index, params);
    }

    /**
     * Gravity is ignored in this stub, which always takes the second child at once; the real
     * DrawerLayout finds the drawer by gravity and animates it.
     */
    public void openDrawer(int gravity) {
        View drawer = getChildAt(1);
        drawer.setVisibility(VISIBLE);
        for (DrawerListener listener : listeners) {
            listener.onDrawerSlide(drawer, 1f);
            listener.onDrawerOpened(drawer);
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = getChildAt(1);
        drawer.setVisibility(GONE);
        for (DrawerListener listener : listeners) {
            listener.onDrawerSlide(drawer, 0f);
            listener.onDrawerClosed(drawer);
        }
    }

    public boolean isDrawerOpen(int gravity) {
        return getChildAt(1).getVisibility() == VISIBLE;
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public interface DrawerListener {

        void onDrawerSlide(View drawerView, float slideOffset);

        void onDrawerOpened(View drawerView);

        void onDrawerClosed(View drawerView);
    }
}
