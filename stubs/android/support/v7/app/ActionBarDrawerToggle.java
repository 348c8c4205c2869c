// Stand-in for the support-library class android.support.v7.app.ActionBarDrawerToggle; it hands
// on to the framework class android.widget.Toolbar (navigation icon and click).
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final DrawerArrowDrawable icon;

    /**
     * Both description resources are ignored here; the real toggle uses them to describe the
     * navigation button.
     */
    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        icon = new DrawerArrowDrawable(activity);
        toolbar.setNavigationIcon(icon);
        // The navigation button opens a closed drawer and closes an open one.
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
            } else {
                drawerLayout.openDrawer(Gravity.START);
            }
        });
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        icon.setProgress(slideOffset);
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        icon.setProgress(1f);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        icon.setProgress(0f);
    }
}
