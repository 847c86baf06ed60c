/*
 * An ImageView that always measures as a square whose side is the width spec's size, but never
 * less than minImageSize.
 */
package com.android.zeng.imagedemo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.base.global.AppContext;

public class SquareImageView extends ImageView {
	
	public SquareImageView(Context context) {
		super(context);
	}
	
	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is ignored and the mode is not checked, so an unspecified width of 0
		// falls back to minImageSize.
		int width = Math.max(View.MeasureSpec.getSize(widthMeasureSpec),
                AppContext.minImageSize);
		this.setMeasuredDimension(width, width);
	}
}
