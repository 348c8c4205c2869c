// Stand-in for the support-library class android.support.v4.graphics.drawable.DrawableCompat
// (obfuscated name android.support.v4.b.a.a); it hands on to the framework class
// android.graphics.drawable.Drawable.
package android.support.v4.b.a;

import android.graphics.drawable.Drawable;

public class a {

    /** The drawable's layout direction. */
    public static int h(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
