/*
 * Draws a horizontal progress bar from two image views inflated from a layout: a background image,
 * and a foreground image whose width is progress/max of the background's measured width. setMax,
 * setBgResId and setProgressResId only store values. setProgress applies them, so the resource ids
 * must be set before it is called.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.xiaomi.channel.R;

public class MucActiveProgressBar extends RelativeLayout {

	private ImageView mProgressView;
	private ImageView mBackGround;
	private int mProgress = 0;
	/**
	 * Kept above zero by setMax, so the division in setProgress never divides by zero.
	 */
	private int mMax = 100;
	private View mParentView;
	private int mBgResId = 0;
	private int mProgressResId = 0;

	public MucActiveProgressBar(Context context) {
		super(context);
		init();
	}

	public MucActiveProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MucActiveProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mParentView = LayoutInflater.from(getContext()).inflate(R.layout.mucactive_progressbar, null);
		mProgressView = (ImageView) mParentView.findViewById(R.id.progressbar_progress);
		mBackGround = (ImageView) mParentView.findViewById(R.id.progressbar_background);
		this.addView(mParentView);
	}

	public void setMax(int max) {
		if (max > 0) {
			mMax = max;
		}
	}

	public void setBgResId(int bgresId) {
		mBgResId = bgresId;
	}

	public void setProgressResId(int resId) {
		mProgressResId = resId;
	}

	public void setProgress(int progress) {
		mProgress = progress;
		// At or below 0, and at or above max, the foreground is hidden and only the background
		// shows; for example max 100 with progress 100 hides it.
		if (mProgress <= 0 || mProgress >= mMax) {
			mProgressView.setVisibility(View.GONE);
			if (mBgResId != 0) {
				mBackGround.setBackgroundDrawable(this.getContext().getResources().getDrawable(mBgResId));
			}
			return;
		}

		if (mProgress > 0) {
			if (mBgResId != 0) {
				mBackGround.setBackgroundDrawable(this.getContext().getResources().getDrawable(mBgResId));
			}
			mProgressView.setVisibility(View.VISIBLE);
			// Values under 5% are raised so a small progress stays visible: with max 100, progress
			// 3 gives 0.03, raised to 0.05, so a 400px background gives a 20px bar; progress 50
			// gives 200px.
			float rate = (1.0f * mProgress) / mMax;
			if (rate < 0.05f) {
				rate = 0.05f;
			}
			// The measured width is 0 until the background has been measured, so this has to run
			// after layout for the bar to get a width.
			int width = (int) (rate * mBackGround.getMeasuredWidth());
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mProgressView.getLayoutParams();
			lp.width = width;
			mProgressView.setBackgroundDrawable(this.getContext().getResources().getDrawable(mProgressResId));
			mProgressView.setLayoutParams(lp);
			mProgressView.requestLayout();
		}
	}
}
