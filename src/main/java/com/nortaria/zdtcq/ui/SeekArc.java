package com.nortaria.zdtcq.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Arc control: a grey 270° arc from 135° (lower left) clockwise to 45° (lower right), the
 * progress drawn over it in colour and a thumb at its end. When enabled, the progress follows a
 * drag along the arc; when disabled, touches are ignored.
 */
public class SeekArc extends View {
    /**
     * Angles are clockwise from three o'clock, as drawArc uses them. 135 plus 270 leaves a 90° gap
     * centred straight down.
     */
    private final float startAngle = 135;
    private final float sweepAngle = 270;
    private int min = 0;
    private int max = 100;
    private int progress = 0;
    private final float arcWidth;
    private final float thumbRadius;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private SeekArcListener listener;

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes in dp converted to pixels: a 4 dp stroke and a 10 dp thumb.
        float density = getResources().getDisplayMetrics().density;
        arcWidth = 4 * density;
        thumbRadius = 10 * density;

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setColor(Color.LTGRAY);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(arcWidth);
        progressPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));

        thumbPaint.setColor(Color.rgb(0x33, 0x99, 0xFF));
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    /**
     * Sets the range and pulls the progress into it.
     */
    public void setRange(int min, int max) {
        this.min = min;
        this.max = max;
        // Only an out-of-range progress is clamped again; that call reports to the listener with
        // fromUser false.
        if (progress < min || progress > max) {
            updateProgress(progress, false);
        }
        invalidate();
    }

    public void setOnSeekArcChangeListener(SeekArcListener listener) {
        this.listener = listener;
    }

    /**
     * Clamps, stores, redraws and reports. A drag that lands on the same value reports nothing;
     * a call from code always reports, so a label bound to the listener follows it.
     */
    private void updateProgress(int value, boolean fromUser) {
        // If min is above max, the value always ends at min.
        value = Math.max(min, Math.min(max, value));
        if (fromUser && value == progress) {
            return;
        }
        progress = value;
        invalidate();
        if (listener != null) {
            listener.onProgressChanged(this, progress, fromUser);
        }
    }

    private float progressSweep() {
        // Math.max(1, ...) keeps min == max from dividing by zero; the sweep is then 0. Example: 0
        // to 100 at 50 gives 135°.
        return sweepAngle * (progress - min) / Math.max(1, max - min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The largest square that fits, inset so the thumb stays inside the view.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) - 2 * thumbRadius;
        // Too small to fit the thumb: nothing is drawn.
        if (size <= 0) {
            return;
        }
        // Centre of the padded area; progressAt uses the same formula and both must stay in step.
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);

        canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
        float sweep = progressSweep();
        // At min, only the grey arc and the thumb are drawn.
        if (sweep > 0) {
            canvas.drawArc(arcRect, startAngle, sweep, false, progressPaint);
        }
        // At min the thumb sits at 135°, lower left; at max it sits at 45°, lower right.
        double end = Math.toRadians(startAngle + sweep);
        canvas.drawCircle(cx + (float) (size / 2 * Math.cos(end)),
                cy + (float) (size / 2 * Math.sin(end)), thumbRadius, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets the parent handle touches while disabled.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a pager or scroll parent from taking the drag.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The listener sees the start of tracking before the first change.
                if (listener != null) {
                    listener.onStartTracking(this);
                }
                updateProgress(progressAt(event.getX(), event.getY()), true);
                break;
            case MotionEvent.ACTION_MOVE:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                break;
            case MotionEvent.ACTION_UP:
                updateProgress(progressAt(event.getX(), event.getY()), true);
                if (listener != null) {
                    listener.onStopTracking(this);
                }
                break;
            // A cancelled gesture reports the stop but keeps the last progress.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTracking(this);
                }
                break;
            default:
        }
        // Claiming every event keeps MOVE and UP coming to this view.
        return true;
    }

    /**
     * The progress for a touch point, by its angle around the centre. A point in the gap under
     * the arc goes to the nearer end.
     */
    private int progressAt(float x, float y) {
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // Screen y grows downwards, so atan2 gives the same clockwise angle that drawArc uses.
        double angle = Math.toDegrees(Math.atan2(y - cy, x - cx));
        // Java's % keeps the sign, so 360 is added before the second %. Example: a touch to the
        // right (0°) gives -135, then 225.
        double fromStart = ((angle - startAngle) % 360 + 360) % 360;
        if (fromStart > sweepAngle) {
            // The gap spans 270 to 360 from the start and is split at 315 (straight down). Just
            // left of down goes to min; down itself and right of it go to max.
            fromStart = fromStart > (sweepAngle + 360) / 2 ? 0 : sweepAngle;
        }
        // Example: 225 of 270 on a 0 to 100 range rounds to 83; 135 gives 50.
        return min + (int) Math.round(fromStart / sweepAngle * (max - min));
    }
}
