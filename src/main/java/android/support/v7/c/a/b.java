package android.support.v7.c.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.a.j;
import android.support.v7.a.k;

/**
 * Draws the three-bar icon that morphs into an arrow as the progress in k_2 runs from 0 to 1;
 * every setter redraws only when its value actually changes.
 */
public class b extends Drawable {
    private static final float b_3 = (float) Math.toRadians(45.0d);
    private float c;
    private float e;
    private float f;
    private float d;
    private boolean j_2 = false;
    private final int i;
    private int m = 2;
    private final Paint a_3 = new Paint();
    private final Path h = new Path();
    private float k_2;
    private float l;
    private boolean g;

    /**
     * Linear interpolation: t = 0 gives a, t = 1 gives b, and t = 0.25 between 0 and 10 gives 2.5.
     */
    private static float a(float a, float b, float t) {
        return ((b - a) * t) + a;
    }

    public b(Context context) {
        this.a_3.setStyle(Paint.Style.STROKE);
        this.a_3.setStrokeJoin(Paint.Join.MITER);
        this.a_3.setStrokeCap(Paint.Cap.BUTT);
        this.a_3.setAntiAlias(true);
        TypedArray a = context.getTheme().obtainStyledAttributes(null, k.DrawerArrowToggle, android.support.v7.a.b.drawerArrowStyle, j.Base_Widget_AppCompat_DrawerArrowToggle);
        a(a.getColor(k.DrawerArrowToggle_color, 0));
        a(a.getDimension(k.DrawerArrowToggle_thickness, 0.0f));
        a(a.getBoolean(k.DrawerArrowToggle_spinBars, true));
        b(Math.round(a.getDimension(k.DrawerArrowToggle_gapBetweenBars, 0.0f)));
        this.i = a.getDimensionPixelSize(k.DrawerArrowToggle_drawableSize, 0);
        this.d = (float) Math.round(a.getDimension(k.DrawerArrowToggle_barLength, 0.0f));
        this.c = (float) Math.round(a.getDimension(k.DrawerArrowToggle_arrowHeadLength, 0.0f));
        this.e = a.getDimension(k.DrawerArrowToggle_arrowShaftLength, 0.0f);
        a.recycle();
    }

    public void a(float mThickness) {
        if (this.a_3.getStrokeWidth() != mThickness) {
            this.a_3.setStrokeWidth(mThickness);
            // Half the stroke width projected at 45 degrees, so 2 px of thickness gives about
            // 0.707; draw() uses it to trim the shaft and close the gap between bars.
            this.l = (float) (Math.cos(b_3) * ((double) (mThickness / 2.0f)));
            invalidateSelf();
        }
    }

    public void a(int mColor) {
        if (mColor != this.a_3.getColor()) {
            this.a_3.setColor(mColor);
            invalidateSelf();
        }
    }

    public void a(boolean mSpin) {
        if (this.g != mSpin) {
            this.g = mSpin;
            invalidateSelf();
        }
    }

    public void b(float gap) {
        if (gap != this.f) {
            this.f = gap;
            invalidateSelf();
        }
    }

    public void b(boolean mRotated) {
        if (this.j_2 != mRotated) {
            this.j_2 = mRotated;
            invalidateSelf();
        }
    }

    public void c(float mProgress) {
        if (this.k_2 != mProgress) {
            this.k_2 = mProgress;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        boolean rtl = false;
        // m starts at 2. Case 0 never mirrors and case 1 always does. Case 3 mirrors when h
        // returns 0, and every other value mirrors when h returns 1.
        switch (this.m) {
            case 0:
                break;
            case 1:
                rtl = true;
                break;
            case 3:
                if (android.support.v4.b.a.a.h(this) == 0) {
                    rtl = true;
                    break;
                }
                break;
            default:
                if (android.support.v4.b.a.a.h(this) == 1) {
                    rtl = true;
                    break;
                }
                break;
        }
        // The head bars grow from the bar length d to the arrowhead length times the square root
        // of 2.
        float arrowHeadBarLength = a(this.d, (float) Math.sqrt((double) (this.c * this.c * 2.0f)), this.k_2);
        float arrowShaftLength = a(this.d, this.e, this.k_2);
        float canvasRotate = (float) Math.round(a(0.0f, this.l, this.k_2));
        float bottomBarOffset = a(0.0f, b_3, this.k_2);
        // The rotation sweeps from -180 to 0 degrees for left to right, or from 0 to 180 when
        // mirrored.
        float arrowRotate = a(rtl ? 0.0f : -180.0f, rtl ? 180.0f : 0.0f, this.k_2);
        float arrowWidth = Math.round(((double) arrowHeadBarLength) * Math.cos((double) bottomBarOffset));
        float arrowHeight = Math.round(((double) arrowHeadBarLength) * Math.sin((double) bottomBarOffset));
        // Rewinding reuses the same path on every frame instead of building a new one.
        this.h.rewind();
        float verticalGap = a(this.f + this.a_3.getStrokeWidth(), -this.l, this.k_2);
        float arrowEdge = (-arrowShaftLength) / 2.0f;
        this.h.moveTo(arrowEdge + canvasRotate, 0.0f);
        this.h.rLineTo(arrowShaftLength - (canvasRotate * 2.0f), 0.0f);
        this.h.moveTo(arrowEdge, verticalGap);
        this.h.rLineTo(arrowWidth, arrowHeight);
        this.h.moveTo(arrowEdge, -verticalGap);
        this.h.rLineTo(arrowWidth, -arrowHeight);
        this.h.close();
        canvas.save();
        float barThickness = this.a_3.getStrokeWidth();
        // The int cast followed by /4*2 rounds the offset down to an even pixel count. For height
        // 24, thickness 2 and gap 3: (24-6-6)/4*2 = 6, plus 3+3 gives y = 12.
        canvas.translate(((float) bounds.centerX()) + 0.0f, ((float) ((((int) ((((float) bounds.height()) - (3.0f * barThickness)) - (2.0f * this.f))) / 4) * 2)) + 0.0f + ((barThickness * 1.5f) + this.f));
        if (this.g) {
            int i;
            // The spin direction flips when the mirroring and the j_2 flag disagree.
            if (!(rtl ^ this.j_2)) {
                i = 1;
            } else {
                i = -1;
            }
            canvas.rotate(((float) i) * arrowRotate);
        } else if (rtl) {
            canvas.rotate(180.0f);
        }
        canvas.drawPath(this.h, this.a_3);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (alpha != this.a_3.getAlpha()) {
            this.a_3.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.a_3.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public int getIntrinsicWidth() {
        // Width and height share one size, which is 0 when the theme leaves it unset.
        return this.i;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.i;
    }
}
