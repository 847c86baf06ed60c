/*
 * A pager whose swiping can be switched off: while mScrollable is false, both touch hooks return
 * false, so drags neither intercept nor move the pages.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.xiaomi.channel.common.ui.NoEdgeEffectViewPager;

public class MLViewPager extends NoEdgeEffectViewPager {
	/**
	 * Defaults to true, so the pager swipes normally until setScrollable(false) is called.
	 */
	private boolean mScrollable = true;

	public MLViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean getScrollable() {
		return mScrollable;
	}

	public void setScrollable(boolean scrollable) {
		mScrollable = scrollable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mScrollable) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mScrollable) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}
}
