/*
 * Draws a small upward chevron near the top of the view and broadcasts a start_vibrate intent each
 * time a touch goes down on it.
 */
package com.nortaria.zdtcq.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class ArrowUp extends View {
	private int width;
	private int height;
	private Context context;

	public ArrowUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		width = dm.widthPixels-50;
		height = dm.heightPixels-0;
	}

	/**
	 * The two 30 px legs meet at y 30 above y 50; on a 1080 px screen, width is 1030 and the
	 * points are (485,50), (515,30) and (545,50).
	 */
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true); // 消除锯齿
		paint.setColor(Color.BLACK);
		// 左下到中上
		canvas.drawLine(width / 2 - 30,   50, width / 2,30, paint);
		// 中上到右下
		canvas.drawLine(width / 2 , 30,  width / 2+30,50, paint);
	}
	
	public boolean onTouchEvent(MotionEvent e)
	{
		// Only ACTION_DOWN sends the broadcast; View's default handling still decides the return
		// value.
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Intent startIntent=new Intent();
				startIntent.setAction("start_vibrate");
				context.sendBroadcast(startIntent);
			break;
			default:				
		}
		return super.onTouchEvent(e);
	}
	
}
