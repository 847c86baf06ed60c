/*
 * Draws a solid bar of the chosen color from the left edge, width pixels wide and as tall as the
 * view; setProgress and setColor change those two values.
 */
package com.xiaomi.channel.vote.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class VoteProgressView  extends View{
	
	private int width = 20;
	/**
	 * Starts at 0, which is fully transparent, so nothing is visible until setColor is called.
	 */
	private int color;

	public VoteProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		requestLayout();
	}
	
	public void setProgress(int width){
		this.width = width;
		requestLayout();
	}
	
	public void setColor(int color){
		this.color = color;
		requestLayout();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawRect(0, 0, width, getHeight(), paint);
	}
	
}
