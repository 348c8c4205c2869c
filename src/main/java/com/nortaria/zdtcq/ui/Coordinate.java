/*
 * Plots a scrolling bar chart of clamped integer samples against a 0–120 scale, with a red line at
 * a shared threshold and a blue line at half of it. init derives the origin, axis lengths, tick
 * spacing and vertical scale from the window size. setCurrentValues appends a sample and drops the
 * oldest once the list is full, and onDraw draws the axes, labels and one vertical line per
 * sample. Touch events go to a GestureDetector built in init.
 */
package com.nortaria.zdtcq.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class Coordinate extends View {
    private Context context;
    private int originX = 60; // X轴起点坐标
    private int originY = 650; // Y轴起点坐标
    private float tickSpacingY = 70; // y轴间隔
    private int axisLength = 600; // X轴长度
    private int axisHeight = 450; // Y轴长度
    private int maxSamples = 120; // 最大采样点数
    private float xStep = (float) (axisLength - 20) / maxSamples; // X轴刻度间隔
    private float yScale = 3.5F; // Y轴刻度缩放比例
    private String[] labels = new String[7]; // Y轴标签
    private List values = new ArrayList(); // 数据值
    private boolean visible = true;

    /**
     * Static, so every instance shares threshold and label; onDraw reads them on each pass.
     */
    public static int threshold = 100;
    public static String label = "灵敏度 : 高";

    public Coordinate(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        originX = getScreenWidth()/10;
        axisLength = getScreenWidth() * 4/5;
        // For a 1080×1920 window: originX 108, axisLength 864, and xStep (864 − 30) / 120 ≈ 6.95
        // px per sample.
        xStep = (float) (axisLength-30)/maxSamples;

        originY = getScreenHeight() /2;
        axisHeight = getScreenHeight() /3;

        // The integer division truncates: axisHeight 640 gives (640 − 30) / 6 = 101, and yScale
        // 101 × 6 / 120 = 5.05, so a sample of 120 reaches the sixth tick, labelled 120.
        tickSpacingY = ((axisHeight-30) / 6);
        yScale = tickSpacingY *6 / maxSamples;
        Log.e("MYDBG" , "Height : " + getScreenHeight() + ";Width : " + getScreenWidth());

        for (int i = 0; i < labels.length; i++) {
            // Labels run 0, 20, … 120, one per tick.
            labels[i] = i * 20 + "";
        }

        gestureDetector = new GestureDetector(context, new CoordinateGestureListener(this));
    }
    private int getScreenHeight(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //得到窗口的高度
        return dm.heightPixels;
    }

    /***
     * 获取屏幕宽度
     */
    private int getScreenWidth(){
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        //得到窗口的宽度
        return dm.widthPixels;
    }

    /**
     * Does not redraw; refresh must follow to show the emptied chart.
     */
    public void clear() {
        if (values.size() > 0) values.clear();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint mPaint = new Paint();
        mPaint.setStyle(Paint.Style.STROKE); // 画笔类型
        mPaint.setAntiAlias(true); //  抗锯齿
        mPaint.setColor(Color.BLACK);
        Paint fontsize = new Paint();
        fontsize.setStyle(Paint.Style.STROKE);
        fontsize.setTextSize(20);
        fontsize.setAntiAlias(true); // 抗锯齿
        fontsize.setColor(Color.BLACK);

        // 绘制Y轴
        canvas.drawLine(originX, originY - axisHeight, originX, originY, mPaint);
        canvas.drawLine(originX, originY - axisHeight, originX - 3,  originY - axisHeight + 6, mPaint);
        canvas.drawLine(originX, originY - axisHeight, originX + 3,  originY - axisHeight + 6, mPaint);
        // 绘制X轴箭头
        canvas.drawLine(originX + axisLength, originY, originX + axisLength - 6, originY - 3, mPaint);
        canvas.drawLine(originX + axisLength, originY, originX + axisLength - 6, originY + 3, mPaint);

        // Y轴刻度和标签
        for (int i = 0; i * tickSpacingY < axisHeight && i < labels.length; i++) {
            canvas.drawLine(originX, originY - i * tickSpacingY, originX + 5, originY - i * tickSpacingY, mPaint);
            // labels has seven entries, so this loop stops by i = 6 on any screen.
            canvas.drawText(labels[i], originX-50, originY - i * tickSpacingY, fontsize);
        }

        fontsize.setTextSize(30);
        canvas.drawText(label, originX + axisLength - 200, originY - axisHeight, fontsize);
        canvas.drawText("振动强度", originX, originY - axisHeight, fontsize);
        canvas.drawText("时间", originX+axisLength-60, originY + 45, fontsize);

        canvas.drawLine(originX, originY, originX + axisLength, originY, mPaint); // X轴线

        if (values.size() > 0) {
            // 绘制数据点
            for (int i = 0; i < values.size(); i++) {
                // Sample i is drawn at step i + 1, so the first bar stands clear of the Y axis.
                canvas.drawLine(originX + xStep * (i + 1), originY, originX + xStep * (i + 1), originY - ((int)values.get(i)) * yScale, mPaint);
            }
        }
        mPaint.setColor(Color.RED);
        // 绘制阈值附近的检测范围
        canvas.drawLine(originX, originY - (threshold) * yScale, originX + axisLength, originY - (threshold ) * yScale, mPaint);
        mPaint.setColor(Color.BLUE);
        // threshold / 2 is integer division, e.g. 101 puts the blue line at 50.
        canvas.drawLine(originX, originY - (threshold / 2) * yScale, originX + axisLength, originY - (threshold / 2) * yScale, mPaint);
    }

    private GestureDetector gestureDetector;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the detector, and its result decides whether the event is consumed.
        return gestureDetector.onTouchEvent(event);
    }

    public void setCurrentValues(int value) {
        // Removal comes before adding and only when the size exceeds maxSamples, so the list
        // settles at 121 samples.
        if (this.values.size() > maxSamples) {
            this.values.remove(0);
        }
        // Values below 0 are stored as 0 and values above 120 as 120, the top of the labelled
        // range.
        if (value < 0) {
            this.values.add(0);
        } else if (value > 120) {
            this.values.add(120);
        } else {
            this.values.add(value);
        }
        invalidate();
    }
}
