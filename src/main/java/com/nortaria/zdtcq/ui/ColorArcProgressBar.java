/*
 * Draws a circular gauge: a thin background arc, a coloured progress arc, a held-peak marker, an
 * optional tick dial, and optional centred value, unit and title text, all sized from the window
 * width. Constructors given an AttributeSet read the XML attributes first, then init builds the
 * arc rectangle, centre and paints from the resulting widths and colours. setMaxValues fixes the
 * degrees-per-unit scale. setCurrentValues uses that scale to turn a clamped value into a target
 * angle, which animateValue animates and also feeds into the peak hold. onDraw picks the normal or
 * alarm paints from the alarm flag and invalidates itself to keep redrawing.
 */
package com.nortaria.zdtcq.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.nortaria.zdtcq.R;

public class ColorArcProgressBar extends View {
    // 圆的直径
    private int diameter = 500;
    //弧形的矩阵区域
    private RectF arcRect;
    //外部轮廓的画笔
    private Paint bgArcPaint; //仪表盘背景
    private Paint greyArcPaint;  //灰色进度背景
    private Paint progressPaint; //彩色进度条
    Paint indicatorPaint; //指示器
    private Paint alarmPaint;  //报警时的指示器
    private Paint alarmProgressPaint; //报警时的进度条

    // 表头
    private Paint titlePaint;
    private Paint unitPaint;
    private Paint valuePaint;
    private Paint tickPaint;

    private String title;
    private String unit;

    //渲染效果
    private PaintFlagsDrawFilter drawFilter;

    //背景圆弧宽度
    private float bgArcWidth = dpToPx(2);
    //进度条宽度
    private float progressWidth = dpToPx(10);
    //当前进度
    float currentAngle = 0;
    //最大值
    private float maxValue = 60;
    /**
     * Angle in degrees past the 135° start of the highest target angle handed to animateValue
     * while showMax is set; onDraw places the peak marker here and derives the displayed number
     * from it.
     */
    float peakAngle = 0;
    private float extraValue = 0;
    //中间值的字体大小
    private float textSize = dpToPx(60);
    //单位字体大小
    private float hintSize = dpToPx(15);
    //标题字体大小
    private float titleSize = dpToPx(18);

    //长刻度长度
    private float padding = dpToPx(8);
    //短刻度长度
    private float shortTickLength = dpToPx(4);
    //边距
    private final int margin = dpToPx(8);


    //圆心坐标
    private float centerX;
    private float centerY;

    //扫过角度
    private float sweepAngle = 270;
    //圆弧起始角度
    private float startAngle = 135;
    //进度条颜色渐变
    private int[] gradientColors = {Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN};
    //矩阵
    private Matrix gradientMatrix;
    private SweepGradient sweepGradient;

    //是否需要中间的字
    private boolean needValue = false;
    //显示单位
    private boolean needUnit = false;
    //显示标题
    private boolean needTitle = false;
    //是否展示刻度盘
    private boolean needDial = false;
    //是否报警
    private boolean alarm = false;
    //动画时长
    private int animDuration = 100;


    private ValueAnimator valueAnimator;
    private ValueAnimator fadeAnimator;

    /**
     * No attributes are read here, so valueScale stays 0 and every value set maps to angle 0 until
     * setMaxValues is called.
     */
    public ColorArcProgressBar(Context context) {
        super(context, null);
        init();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Attributes must be read before init, because init sizes arcRect and the strokes from
        // progressWidth and bgArcWidth and builds the sweep gradient from gradientColors.
        readAttributes(context, attrs);
        init();
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init();
    }

    /**
     * 取整
     * @param dpValue  dp值
     * @return  px值
     */
    private int dpToPx(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero: at density 2.625, 1.4 dp gives 3.675 + 0.5 = 4.175,
        // truncated to 4, and -1.4 dp gives -4.
        return (int) (dpValue * scale + 0.5f * (dpValue >= 0 ? 1 : -1));
    }


    /**
     * The gauge diameter is half the window width, e.g. 540 px on a 1080 px screen, whatever size
     * the layout offers.
     */
    private void init() {
        //获取屏幕宽度
        diameter = getScreenWidth() * 2 / 4;
        Log.e("MYDBG", "diameter : " + diameter);

        //圆的范围
        arcRect = new RectF();
        // The circle is inset by tick length, half the progress stroke and the margin, so the
        // stroke's outer half and the dial ticks stay inside the measured bounds.
        arcRect.top = padding + progressWidth/2 +margin;
        arcRect.left = padding + progressWidth/2 +margin;
        arcRect.right = diameter+(padding + progressWidth/2 +margin);
        arcRect.bottom = diameter+(padding + progressWidth/2 +margin);

        // The centre is half of the same total size onMeasure reports, so it coincides with the
        // middle of arcRect.
        centerX = (padding*2 + progressWidth + diameter + margin * 2) / 2f;
        centerY = (padding*2 + progressWidth + diameter + margin * 2) / 2f;

        //刻度盘
        tickPaint = new Paint();
        tickPaint.setColor(Color.parseColor(tickColor));

        //外层仪表盘背景
        bgArcPaint = new Paint();
        bgArcPaint.setAntiAlias(true);
        bgArcPaint.setStyle(Paint.Style.STROKE);
        bgArcPaint.setStrokeWidth(bgArcWidth);
        bgArcPaint.setColor(Color.parseColor(bgArcColor));
        bgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //灰色进度条背景
        greyArcPaint = new Paint();
        greyArcPaint.setAntiAlias(true);
        greyArcPaint.setStyle(Paint.Style.STROKE);
        greyArcPaint.setStrokeWidth(bgArcWidth);
        greyArcPaint.setColor(Color.GRAY);
        greyArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //彩色动态进度条
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(Color.GREEN);

        //指示器
        indicatorPaint = new Paint();
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.STROKE);
        indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
        indicatorPaint.setStrokeWidth(progressWidth);
        indicatorPaint.setColor(Color.GREEN);

        //红色报警指示器
        alarmPaint = new Paint();
        alarmPaint.setAntiAlias(true);
        alarmPaint.setStyle(Paint.Style.STROKE);
        alarmPaint.setStrokeCap(Paint.Cap.ROUND);
        alarmPaint.setStrokeWidth(progressWidth);
        alarmPaint.setColor(Color.RED);

        //报警时的进度条
        alarmProgressPaint = new Paint();
        // Only progressPaint receives the gradient shader, so in alarm mode the arc drawn with
        // this paint is one solid colour.
        alarmProgressPaint.setAntiAlias(true);
        alarmProgressPaint.setStyle(Paint.Style.STROKE);
        alarmProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        alarmProgressPaint.setStrokeWidth(progressWidth);
        alarmProgressPaint.setColor(Color.GREEN);

        //中间数值
        valuePaint = new Paint();
        valuePaint.setTextSize(textSize);//字体大小
        valuePaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        //中间单位
        unitPaint = new Paint();
        unitPaint.setTextSize(hintSize);
        unitPaint.setColor(Color.parseColor(valueColor));
        unitPaint.setTextAlign(Paint.Align.CENTER);
        //标题
        titlePaint = new Paint();
        titlePaint.setTextSize(titleSize);
        titlePaint.setColor(Color.parseColor(valueColor));
        titlePaint.setTextAlign(Paint.Align.CENTER);  //居中中间

        //渲染效果
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG);

        //颜色渐变的设置
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        gradientMatrix = new Matrix();
        // onDraw rotates this gradient's local matrix by 130° about the centre, so the colour
        // sequence starts near the arc's 135° start rather than at the positive x axis.
        progressPaint.setShader(sweepGradient);
    }


    private void animateValue(float startValues, float endValues, int duration) {
        // Cancelling the running animator leaves a single animation driving the angle when values
        // arrive faster than animDuration.
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
            // Peak hold: a new value at or above the last peak moves peakAngle at once. It also
            // posts a PeakHoldRunnable after twice the animation time. Lower values leave the peak
            // alone.
            if (endValues >= peakAngle & showMax) {
                handler.postDelayed(new PeakHoldRunnable(this, endValues), duration * 2);
                peakAngle = endValues;
                needUpdate = true;
            }
        // Both ends are angles in degrees: the angle in place when the value was set, and the new
        // value times valueScale.
        valueAnimator = ValueAnimator.ofFloat(startValues, endValues);
        valueAnimator.setDuration(duration);
        valueAnimator.setTarget(currentAngle);
        valueAnimator.addUpdateListener(new ProgressUpdateListener(this));
        valueAnimator.start();
    }

    /**
     * 读取属性
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Only the sweep is configurable; the start angle stays 135°.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        int color1 = ta.getColor(R.styleable.ColorArcProgressBar_front_color1, Color.GREEN);
        int color2 = ta.getColor(R.styleable.ColorArcProgressBar_front_color2, color1);
        int color3 = ta.getColor(R.styleable.ColorArcProgressBar_front_color3, color1);
        // The second and third colours default to the first, and the third is repeated so it fills
        // the last third of the gradient; with no colour attributes the whole arc is green.
        gradientColors = new int[]{color1, color2, color3, color3};
        minValue = ta.getInteger(R.styleable.ColorArcProgressBar_min_value, 0);
        sweepAngle = ta.getInteger(R.styleable.ColorArcProgressBar_total_angle, 270); //圆弧的弧度角
        bgArcWidth = ta.getDimension(R.styleable.ColorArcProgressBar_back_width, dpToPx(2));
        progressWidth = ta.getDimension(R.styleable.ColorArcProgressBar_front_width, dpToPx(10));
        needTitle = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_title, false);
        needValue = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_content, false);
        needUnit = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_unit, false);
        needDial = ta.getBoolean(R.styleable.ColorArcProgressBar_is_need_dial, false);
        unit = ta.getString(R.styleable.ColorArcProgressBar_string_unit);
        title = ta.getString(R.styleable.ColorArcProgressBar_string_title);
        // The raw value read here is offset and clamped by setCurrentValues below.
        currentValue = ta.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
        maxValue = ta.getFloat(R.styleable.ColorArcProgressBar_max_value, 60);

        // The maximum is set first, so the clamp and the angle scale inside setCurrentValues use
        // the layout's range.
        setMaxValues(maxValue);
        setCurrentValues(currentValue);

        ta.recycle();

    }

    final void startFadeAnimation() {
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
        }
        // Animates an alpha from 255 to 0 over four seconds, and posts a HideRunnable one second
        // in, replacing any still pending.
        fadeAnimator = ValueAnimator.ofInt(0xFF, 0);
        fadeAnimator.setDuration(4000);
        fadeAnimator.addUpdateListener(new FadeUpdateListener(this));
        handler.removeCallbacks(hideRunnable);
        hideRunnable = new HideRunnable(this);
        handler.postDelayed(hideRunnable, 1000);
        fadeAnimator.start();
    }

    /**
     * 获取屏幕宽度
     */
    private int getScreenWidth() {
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics, so the width is the window's in pixels, not the
        // parent layout's.
        wm.getDefaultDisplay().getMetrics(dm);
        // 得到窗口的宽度
        return dm.widthPixels;
    }

    private void setIsNeedDial(boolean isNeedDial) {
        this.needDial = isNeedDial;
    }

    private void setIsNeedTitle(boolean isNeedTitle) {
        this.needTitle = isNeedTitle;
    }

    private void setIsNeedUnit(boolean isNeedUnit) {
        this.needUnit = isNeedUnit;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns the stored value, which already includes the minValue offset and the clamp from
     * setCurrentValues.
     */
    public float getCurValues() {
        return currentValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Turns on anti-aliasing and bitmap filtering for everything drawn on this canvas.
        canvas.setDrawFilter(drawFilter);

        if (needDial) {
            //刻度
            int len = dpToPx(3);
            // 40 steps of 9° make a full turn, so after the loop the canvas is back at its
            // original rotation for the arcs and text drawn next.
            float angle = 9;
            for (int i = 0; i < 40; i++) {

                // Steps 16 to 24 lie between 144° and 216° clockwise from the top, the bottom gap
                // of the default 135°/270° arc, so they only rotate.
                if (i > 15 && i < 25) {
                    canvas.rotate(angle, centerX, centerY);
                } else {
                    // Every fifth step draws a long tick spanning the padding band beyond the
                    // stroke's outer edge and the margin; other steps draw a shortTickLength tick
                    // centred in that band.
                    if (i % 5 == 0) {
                        tickPaint.setStrokeWidth(dpToPx(2));
                        tickPaint.setColor(Color.parseColor(tickColor));
                        canvas.drawLine(centerX, centerY - diameter / 2 - progressWidth / 2 - margin, centerX,
                                centerY - diameter / 2 - progressWidth / 2 - margin - padding, tickPaint);
                    } else {
                        tickPaint.setStrokeWidth(dpToPx(1.4f));
                        tickPaint.setColor(Color.parseColor(minorTickColor));
                        canvas.drawLine(centerX, centerY - diameter / 2 - progressWidth / 2 - margin - (padding - shortTickLength) / 2, centerX,
                                centerY - diameter / 2 - progressWidth / 2 - margin - (padding - shortTickLength) / 2 - shortTickLength, tickPaint);
                    }
                    canvas.rotate(angle, centerX, centerY);
                }
            }
        }

        //canvas的角度默认是从正向x轴开始
        //画外层仪表背景
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, bgArcPaint);
        //绘制渐变进度
        gradientMatrix.setRotate(130, centerX, centerY);
        //设置渐变渲染
        sweepGradient.setLocalMatrix(gradientMatrix);

        //画向右移动的指示器
        if (showMax && peakAngle > 5) {
            // The marker needs showMax and a peak above 5°; it is a 1° arc whose round caps make a
            // short mark, red in alarm mode.
            if (alarm == false) {
                canvas.drawArc(arcRect, 135f + peakAngle, 1, false, indicatorPaint);
            }

            if (alarm == true) {
                canvas.drawArc(arcRect, 135f + peakAngle, 1, false, alarmPaint);
            }
        }

        // The arc is skipped at 0° and beyond the sweep; its sweep is rounded to two decimals,
        // e.g. 90.12345 becomes 90.12.
        if (currentAngle > 0 & currentAngle <= sweepAngle) {
            //画进度条
            float sweep = Float.parseFloat(Math.round(currentAngle * 100f) / 100f + "");

            if (alarm == false) {
                canvas.drawArc(arcRect, startAngle, sweep, false, progressPaint);
            }
            if (alarm == true) {
                canvas.drawArc(arcRect, startAngle, sweep, false, alarmProgressPaint);
            }
        }

        if (needValue) {
            //画中间的值
            //位置：参考圆的绘制
            //百分比
            if (percent == true) {
                // Prints currentValue minus minValue with no decimals, e.g. 42.6 becomes "43%".
                canvas.drawText(String.format("%.0f", currentValue - minValue) + "%",
                        centerX, centerY + textSize / 3, valuePaint);
            } else {
                // Outside percent mode the number follows the held peak, not the current value,
                // and is recalculated only while needUpdate is set.
                if (needUpdate) {
                    // The cast applies to peakAngle alone. With sweep 270 and max 60 the scale
                    // is 4.5, so a peak of 135.7° gives 135 / 4.5 = 30.
                    displayValue = (int) peakAngle / valueScale - minValue;
                }
                canvas.drawText(String.format("%.0f", displayValue),
                        centerX, centerY + textSize / 3, valuePaint);
            }
        }

        // The unit baseline sits two thirds of textSize below the centre, under the value's
        // baseline at one third; the title sits 7/12 of textSize above.
        if (needUnit) {
            //画单位
            canvas.drawText(unit, centerX, centerY + textSize * 2 / 3, unitPaint);
        }

        if (needTitle) {
            //画标题
            canvas.drawText(title, centerX, centerY - textSize * 7 / 12, titlePaint);
        }

        // Invalidating from onDraw schedules another frame, so the view redraws continuously, not
        // only when a setter calls invalidate.
        invalidate();
    }

    /**
     * Measure specs are ignored; at density 3 on a 1080 px wide screen, padding 24 + 24, progress
     * width 30, diameter 540 and margins 24 + 24 give 666 px square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //根据直径、刻度和边距计算宽高
        int mWidth = (int) (padding*2 + progressWidth + diameter  + margin * 2);
        int mHeight = (int) (padding*2 + progressWidth + diameter + margin * 2);

        setMeasuredDimension(mWidth, mHeight);
    }

    private float displayValue = 0;
    private int minValue = 0;
    private String valueColor = "#111111";
    private String tickColor = "#111111";
    private String minorTickColor = "#111111";
    private String bgArcColor = "#111111";
    public int arcLimit = 120;
    public boolean active = false;
    /**
     * Angle from which the latest animation started.
     */
    private float previousAngle;
    private boolean visible = true;
    private boolean percent = false;
    private boolean showMax = true;
    /**
     * Created with the constructing thread's looper, so the peak, alarm and hide runnables run on
     * that thread.
     */
    private Handler handler = new Handler();
    private HideRunnable hideRunnable;
    private AlarmRunnable alarmRunnable;
    float currentValue = 0;
    /**
     * Degrees per value unit, set only by setMaxValues; 270° over a maximum of 60 gives 4.5.
     */
    float valueScale;
    boolean needUpdate = true;


    /**
     * Enabling the alarm also posts an AlarmRunnable after two seconds, dropping any one still
     * pending; disabling only clears the flag.
     */
    public void setAlarm(boolean alarm) {
        this.alarm = alarm;
        invalidate();

        if (alarm) {
            handler.removeCallbacks(alarmRunnable);
            alarmRunnable = new AlarmRunnable(this);
            handler.postDelayed(alarmRunnable, 2000);
        }
    }

    public void setBgArcWidth(int bgArcWidth) {
        this.bgArcWidth = bgArcWidth;
    }

    /**
     * The value is offset by minValue and clamped to 0..maxValue before scaling: with minValue 0,
     * maxValue 60 and scale 4.5, an input of 20 animates to 90°, and 75 clamps to 60, i.e. 270°.
     */
    public void setCurrentValues(float currentValues) {
        currentValues += minValue;
        if (currentValues < 0) {
            currentValues = 0;
        }
        if (currentValues > maxValue) {
            currentValues = maxValue;
        }
        currentValue = currentValues;
        previousAngle = currentAngle;

        animateValue(previousAngle, currentValues
                * valueScale, animDuration);
        invalidate();
    }

    /**
     * The argument is in dp; only the field changes, while arcRect, the centre and the gradient
     * keep the size init derived.
     */
    public void setDiameter(int diameter) {
        this.diameter = dpToPx(diameter);
    }


    public void setHintSize(int hintSize) {
        this.hintSize = hintSize;
    }

    /**
     * Must run before setCurrentValues for the scale to apply; a maximum of 0 makes the float
     * division infinite.
     */
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        this.valueScale = sweepAngle
                / maxValues;

    }

    public void setPercent(boolean percent) {
        this.percent = percent;
    }


    /**
     * Only the field changes; the paints' stroke widths were set from it in init, while onDraw and
     * onMeasure read the new value.
     */
    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
    }

    public void setShowMax(boolean showMax) {
        this.showMax = showMax;
    }


    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException on
     * ones it does not recognise.
     */
    public void setbgArcColor(String color) {
        this.bgArcColor = color;
        bgArcPaint.setColor(Color.parseColor(color));
        invalidate();
    }
}
