// Stand-in for the support-library class android.support.v4.graphics.drawable.DrawableCompat; it
// hands on to the framework class android.graphics.drawable.Drawable.
package android.support.v4.graphics.drawable;

import android.graphics.drawable.Drawable;

public class DrawableCompat {

    public static int getLayoutDirection(Drawable drawable) {
        return drawable.getLayoutDirection();
    }
}
