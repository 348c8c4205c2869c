// Stand-in for the appcompat resource-id class android.support.v7.appcompat.R.style (obfuscated
// name android.support.v7.a.j); it hands on to the app's generated R.style, which the framework's
// Theme.obtainStyledAttributes reads.
package android.support.v7.a;

import com.nortaria.zdtcq.R;

public final class j {
    public static final int Base_Widget_AppCompat_DrawerArrowToggle = R.style.Base_Widget_AppCompat_DrawerArrowToggle;
}
