/*
 * A SeekBar whose touch handler returns false without calling the superclass, so touches never
 * move its thumb and progress changes only through code.
 */
package com.xiaomi.channel.community.substation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar that ignores all touch input.
 */

public class MySeekBar extends SeekBar {

	public MySeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySeekBar(Context context) {
		super(context);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false also declines the gesture, so later events of it are not delivered to
		// this view.
		return false;
	}
}
