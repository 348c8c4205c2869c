// Stand-in for the support-library class android.support.v7.app.AlertDialog.Builder under its
// obfuscated name ab; through AlertDialog.Builder it hands on to the framework class
// android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;

public class ab extends AlertDialog.Builder {

    public ab(Context context) {
        super(context);
    }
}
