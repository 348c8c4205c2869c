// Stand-in for the support-library class android.support.v7.app.AlertDialog (only its Builder);
// it hands on to the framework class android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Unlike the support-library AlertDialog, which extends AppCompatDialog, this stub has no dialog
 * behaviour and only holds a Builder.
 */
public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        public Builder setTitle(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets a custom view with the given spacing (pixels) around it. */
        public Builder setView(View view, int left, int top, int right, int bottom) {
            FrameLayout frame = new FrameLayout(builder.getContext());
            frame.setPadding(left, top, right, bottom);
            frame.addView(view);
            builder.setView(frame);
            return this;
        }

        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /**
         * Returns the framework android.app.AlertDialog, whereas the support-library Builder
         * returns its own AlertDialog.
         */
        public android.app.AlertDialog show() {
            return builder.show();
        }
    }
}
