// Stand-in for the appcompat resource-id class android.support.v7.appcompat.R.attr (obfuscated
// name android.support.v7.a.b); it hands on to the app's generated R.attr, which the framework's
// Theme.obtainStyledAttributes reads.
package android.support.v7.a;

import com.nortaria.zdtcq.R;

public final class b {
    public static final int drawerArrowStyle = R.attr.drawerArrowStyle;
}
