// Stand-in for the support-library class android.support.v7.app.AlertDialog (only its Builder);
// it hands on to the framework class android.app.AlertDialog.Builder.
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

public class AlertDialog {

    public static class Builder {
        private final android.app.AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new android.app.AlertDialog.Builder(context);
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            builder.setTitle(title);
            return this;
        }

        /** Sets the message. */
        public Builder b(CharSequence message) {
            builder.setMessage(message);
            return this;
        }

        /** Sets a custom view with the given spacing (pixels) around it. */
        public Builder a(View view, int left, int top, int right, int bottom) {
            FrameLayout frame = new FrameLayout(builder.getContext());
            frame.setPadding(left, top, right, bottom);
            frame.addView(view);
            builder.setView(frame);
            return this;
        }

        /** Sets a single-choice list with the given item checked. */
        public Builder a(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            builder.setSingleChoiceItems(items, checkedItem, listener);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        /** Sets the negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /** Sets whether the dialog can be cancelled. */
        public Builder a(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        /** Creates and shows the dialog. */
        public android.app.AlertDialog c() {
            return builder.show();
        }
    }
}
