// Stand-in for the support-library class android.support.design.widget.Snackbar; it hands on to
// the framework classes android.widget.LinearLayout, TextView and Button, shown at the bottom of
// the window's content FrameLayout (android.R.id.content).
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortaria.zdtcq.R;

public class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    private final ViewGroup content;
    private final LinearLayout bar;
    private final Button action;
    private final int duration;
    private final Runnable hide = this::dismiss;

    private Snackbar(View anchor, CharSequence text, int duration) {
        this.content = anchor.getRootView().findViewById(android.R.id.content);
        this.duration = duration;
        bar = new LinearLayout(anchor.getContext());
        bar.setBackgroundColor(0xFF323232);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(24, 14, 24, 14);
        TextView message = new TextView(anchor.getContext());
        message.setId(R.id.snackbar_text);
        message.setTextColor(Color.WHITE);
        message.setText(text);
        bar.addView(message, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        action = new Button(anchor.getContext());
        action.setBackground(null);
        action.setVisibility(View.GONE);
        bar.addView(action);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        return new Snackbar(view, text, duration);
    }

    /** Adds an action button; clicking it runs the listener and dismisses the bar. */
    public Snackbar setAction(CharSequence text, View.OnClickListener listener) {
        action.setText(text);
        action.setVisibility(View.VISIBLE);
        action.setOnClickListener(v -> {
            listener.onClick(v);
            dismiss();
        });
        return this;
    }

    /** Sets the action text colour. */
    public Snackbar setActionTextColor(int color) {
        action.setTextColor(color);
        return this;
    }

    /** The bar's view; it holds the TextView R.id.snackbar_text. */
    public View getView() {
        return bar;
    }

    /** Shows the bar at the bottom of the content and hides it after the duration. */
    public void show() {
        content.addView(bar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        if (duration != LENGTH_INDEFINITE) {
            bar.postDelayed(hide, duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    /** Dismisses the bar. */
    public void dismiss() {
        bar.removeCallbacks(hide);
        content.removeView(bar);
    }
}
