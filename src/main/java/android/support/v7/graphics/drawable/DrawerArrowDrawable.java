/*
 * Draws three stroked line segments on one reused Path, placing them by interpolating between bar
 * and arrow geometry with progress as the weight. The constructor reads sizes, colour and
 * thickness from the theme's DrawerArrowToggle attributes. The setters store values and request a
 * redraw. draw() then derives every length from the stored fields, the bounds and the layout
 * direction. The Paint and Path are reused for each frame, so the shape depends only on the field
 * values at draw time.
 */
package android.support.v7.graphics.drawable;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.appcompat.R;

/**
 * Draws the three-bar icon that morphs into an arrow as the progress runs from 0 to 1;
 * every setter redraws only when its value actually changes.
 */
public class DrawerArrowDrawable extends Drawable {
    /**
     * 45 degrees in radians. The head bars end at this angle, and its cosine sets
     * maxCutForBarSize.
     */
    private static final float ARROW_HEAD_ANGLE = (float) Math.toRadians(45.0d);
    private float arrowHeadLength;
    private float arrowShaftLength;
    private float barGap;
    private float barLength;
    private boolean verticalMirror = false;
    private final int size;
    private int direction = 2;
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private float progress;
    private float maxCutForBarSize;
    private boolean spin;

    /**
     * Linear interpolation: returns a at t = 0 and b at t = 1, e.g. lerp(0, -180, 0.5) = -90.
     */
    private static float lerp(float a, float b, float t) {
        return ((b - a) * t) + a;
    }

    public DrawerArrowDrawable(Context context) {
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeJoin(Paint.Join.MITER);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setAntiAlias(true);
        // Attributes come from the theme's drawerArrowStyle, falling back to the base AppCompat
        // style; the TypedArray is recycled once every value has been read.
        TypedArray a = context.getTheme().obtainStyledAttributes(null, R.styleable.DrawerArrowToggle, R.attr.drawerArrowStyle, R.style.Base_Widget_AppCompat_DrawerArrowToggle);
        // Colour and thickness go through the setters, so maxCutForBarSize is derived with the
        // stroke width; a missing attribute gives 0.
        setColor(a.getColor(R.styleable.DrawerArrowToggle_color, 0));
        setBarThickness(a.getDimension(R.styleable.DrawerArrowToggle_thickness, 0.0f));
        setSpinEnabled(a.getBoolean(R.styleable.DrawerArrowToggle_spinBars, true));
        setGapSize(Math.round(a.getDimension(R.styleable.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        // size is final, so the intrinsic width and height set here never change afterwards.
        this.size = a.getDimensionPixelSize(R.styleable.DrawerArrowToggle_drawableSize, 0);
        this.barLength = Math.round(a.getDimension(R.styleable.DrawerArrowToggle_barLength, 0.0f));
        this.arrowHeadLength = Math.round(a.getDimension(R.styleable.DrawerArrowToggle_arrowHeadLength, 0.0f));
        // Unlike the bar and head lengths, the shaft length is kept unrounded.
        this.arrowShaftLength = a.getDimension(R.styleable.DrawerArrowToggle_arrowShaftLength, 0.0f);
        a.recycle();
    }

    public void setBarThickness(float mThickness) {
        if (this.paint.getStrokeWidth() != mThickness) {
            this.paint.setStrokeWidth(mThickness);
            // Half the stroke width times cos 45°: a thickness of 4 gives about 1.41. draw() uses
            // it to trim the shaft ends and to move the head bars' starts across the middle at
            // full progress.
            this.maxCutForBarSize = (float) (Math.cos(ARROW_HEAD_ANGLE) * (mThickness / 2.0f));
            invalidateSelf();
        }
    }

    /**
     * Paint.setColor also replaces the alpha, so a colour set after setAlpha overrides that alpha.
     */
    public void setColor(int mColor) {
        if (mColor != this.paint.getColor()) {
            this.paint.setColor(mColor);
            invalidateSelf();
        }
    }

    public void setSpinEnabled(boolean mSpin) {
        if (this.spin != mSpin) {
            this.spin = mSpin;
            invalidateSelf();
        }
    }

    public void setGapSize(float gap) {
        if (gap != this.barGap) {
            this.barGap = gap;
            invalidateSelf();
        }
    }

    public void setVerticalMirror(boolean mRotated) {
        if (this.verticalMirror != mRotated) {
            this.verticalMirror = mRotated;
            invalidateSelf();
        }
    }

    /**
     * The value is stored unclamped, and draw() interpolates with it directly.
     */
    public void setProgress(float mProgress) {
        if (this.progress != mProgress) {
            this.progress = mProgress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean rtl = false;
        // direction starts at 2. Case 0 never mirrors and case 1 always does. Case 3 mirrors when the
        // layout direction is 0, and every other value mirrors when it is 1.
        switch (this.direction) {
            case 0:
                break;
            case 1:
                rtl = true;
                break;
            case 3:
                if (DrawableCompat.getLayoutDirection(this) == 0) {
                    rtl = true;
                    break;
                }
                break;
            default:
                if (DrawableCompat.getLayoutDirection(this) == 1) {
                    rtl = true;
                    break;
                }
                break;
        }
        // The head bars grow from the bar length to the arrowhead length times the square root
        // of 2.
        float arrowHeadBarLength = lerp(this.barLength, (float) Math.sqrt(this.arrowHeadLength * this.arrowHeadLength * 2.0f), this.progress);
        // The middle bar goes from barLength at progress 0 to arrowShaftLength at 1.
        float arrowShaftLength = lerp(this.barLength, this.arrowShaftLength, this.progress);
        // This is the trim applied to each end of the middle bar, rounded to whole pixels. It runs
        // from 0 at progress 0 to the rounded maxCutForBarSize at 1.
        float canvasRotate = Math.round(lerp(0.0f, this.maxCutForBarSize, this.progress));
        // Angle of the head bars in radians, from 0 (flat bars) to 45°.
        float bottomBarOffset = lerp(0.0f, ARROW_HEAD_ANGLE, this.progress);
        // Left-to-right layouts turn from -180 to 0 degrees and mirrored ones from 0 to 180, so at
        // progress 0.5 the canvas sits at -90 or 90.
        float arrowRotate = lerp(rtl ? 0.0f : -180.0f, rtl ? 180.0f : 0.0f, this.progress);
        // At progress 1 the 45° angle makes width and height each about 0.707 of the head bar
        // length. For example, 11.31 × 0.707 ≈ 8, so each leg spans arrowHeadLength on both axes.
        float arrowWidth = Math.round(arrowHeadBarLength * Math.cos(bottomBarOffset));
        float arrowHeight = Math.round(arrowHeadBarLength * Math.sin(bottomBarOffset));
        // rewind clears the previous frame's segments while keeping the path's storage.
        this.path.rewind();
        // This is the offset of the outer bars from the centre line. At progress 0 it is one gap
        // plus one stroke width, so the bars lie a gap apart edge to edge. At 1 it is
        // -maxCutForBarSize, so the head bars start slightly across the middle.
        float verticalGap = lerp(this.barGap + this.paint.getStrokeWidth(), -this.maxCutForBarSize, this.progress);
        // Left end of the shaft, which centres the shaft on x = 0 before the canvas is moved.
        float arrowEdge = (-arrowShaftLength) / 2.0f;
        // The middle bar starts canvasRotate in from the left end and is 2 × canvasRotate shorter,
        // trimming both ends equally.
        this.path.moveTo(arrowEdge + canvasRotate, 0.0f);
        this.path.rLineTo(arrowShaftLength - (canvasRotate * 2.0f), 0.0f);
        // Both outer bars start at the left end, one on each side of the middle, and their y
        // directions mirror each other; at progress 0 arrowHeight is 0, so they lie flat.
        this.path.moveTo(arrowEdge, verticalGap);
        this.path.rLineTo(arrowWidth, arrowHeight);
        this.path.moveTo(arrowEdge, -verticalGap);
        this.path.rLineTo(arrowWidth, -arrowHeight);
        this.path.close();
        // save and restore keep the translation and rotation from reaching the caller's canvas.
        canvas.save();
        float barThickness = this.paint.getStrokeWidth();
        // Moves the origin to the horizontal centre and to a y that centres the three bars. For
        // height 24, thickness 2 and gap 3: (24 − 6 − 6) / 4 = 3, doubled to 6, plus 3 + 3 gives
        // 12. The int division floors the first part to an even pixel offset.
        canvas.translate(((float) bounds.centerX()) + 0.0f, ((float) ((((int) ((((float) bounds.height()) - (3.0f * barThickness)) - (2.0f * this.barGap))) / 4) * 2)) + 0.0f + ((barThickness * 1.5f) + this.barGap));
        if (this.spin) {
            int i;
            // The spin direction flips when the mirroring and the vertical mirror flag disagree.
            if (!(rtl ^ this.verticalMirror)) {
                i = 1;
            } else {
                i = -1;
            }
            canvas.rotate(i * arrowRotate);
        } else if (rtl) {
            // Without spin, mirrored layouts get a fixed half turn so the arrow points the other
            // way, and the bars do not turn with progress.
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.path, this.paint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.paint.getAlpha()) {
            this.paint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // Unlike the other setters, this redraws every time, even for the same filter.
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Only stroked lines are drawn, so the rest of the bounds stays transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Both intrinsic sizes are the theme's drawableSize, which makes the drawable square.
        return this.size;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.size;
    }
}
