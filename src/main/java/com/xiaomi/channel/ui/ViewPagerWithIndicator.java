/*
 * Stacks a triangle indicator image and a ViewPager inside this LinearLayout, with pages laid out
 * as equal-width tabs across the screen minus margins. init builds both children, computes the tab
 * width and the indicator's left offset, and places the indicator under the starting tab. The
 * pager's scroll callback then moves the indicator continuously in step with the pages. The pager
 * exists only after init, so init must run before setAdapter, setCurrentItem or getViewPager.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;

public class ViewPagerWithIndicator extends LinearLayout {
	private ViewPager mViewPager;
	private Indicator mIndicator;
	/**
	 * Tab under which init first places the indicator; after that the indicator follows scroll
	 * callbacks rather than this field.
	 */
	private int mIndex = 0;
	/**
	 * X position of the indicator at tab 0, shared with Indicator.apply.
	 */
	private int mLeftOffset = 0;

	public ViewPagerWithIndicator(Context context) {
		super(context);
	}
	
	public ViewPagerWithIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setAdapter(PagerAdapter adapter) {
		mViewPager.setAdapter(adapter);
	}
	
	public void init(Activity context, int marginSum, int pageSize, int curItem) {
		mIndex = curItem;
		mIndicator = new Indicator(getContext(), 0);
		mIndicator.setIndicator(getResources().getDrawable(R.drawable.triangle_change_tab));
		
		// The drawable is decoded only to read its pixel width, which is needed to centre the
		// triangle within a tab.
		int bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.triangle_change_tab).getWidth();
		
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		
		// Example: screen 1080, marginSum 30, pageSize 3 gives tabWidth (1080 - 60) / 3 = 340; a
		// 40 px triangle gives offset 150 and mLeftOffset 180.
		int tabWidth = (screenWidth - marginSum*2) / pageSize;
		int offset = (tabWidth - bmpW) / 2;
		mLeftOffset = offset + marginSum;
		mIndicator.setTabWidth(tabWidth);
		Matrix matrix = new Matrix();
		// Tab 2 in that example starts the indicator at 180 + 2 * 340 = 860.
		matrix.postTranslate(mLeftOffset + mIndex * tabWidth, 0);
		mIndicator.setImageMatrix(matrix);
		addView(mIndicator, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mViewPager = new ViewPager(context);
		addView(mViewPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// position plus the fractional offset gives smooth motion; with the example
				// numbers, position 0 at offset 0.5 puts the indicator at 180 + 170 = 350.
				mIndicator.apply(position, positionOffset);
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	public void setCurrentItem(int pos) {
		mIndex = pos;
		mViewPager.setCurrentItem(pos, true);
	}
	
	public ViewPager getViewPager() {
		return mViewPager;
	}
	
	public class Indicator extends ImageView {
		private int mTabWidth;
		
		public Indicator(Context context, int defStyle) {
			super(context, null, defStyle);
			// MATRIX scale type is needed for the translation set through setImageMatrix to take
			// effect.
			setScaleType(ScaleType.MATRIX);
		}

		public float apply(int position, float offset) {
			// The product is rounded to whole pixels, and the shared left offset is added so tab 0
			// lines up with init's placement.
			int tagLeft = mLeftOffset + Math.round(mTabWidth * (position + offset));
			Matrix matrix = new Matrix();
			matrix.postTranslate(tagLeft, 0);
			setImageMatrix(matrix);
			// The return value is always 0.
			return 0;
		}
		
		public void setTabWidth(int tabWidth) {
			this.mTabWidth = tabWidth;
		}
		
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
		
		public void setIndicator(Drawable indicator) {
			setImageDrawable(indicator);
		}
	}
}
