// Stand-in for the support-library class android.support.v4.widget.SwipeRefreshLayout; it hands
// on to the framework classes android.widget.FrameLayout and ProgressBar. No pull gesture: only
// setRefreshing shows or hides the spinner.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {
    private final ProgressBar spinner;
    private boolean refreshing;

    public SwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        spinner.setVisibility(GONE);
        addView(spinner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    /** Shows the spinner over the content, or hides it. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Children inflated later are added after the spinner, so move it back on top.
        spinner.bringToFront();
        spinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return refreshing;
    }
}
