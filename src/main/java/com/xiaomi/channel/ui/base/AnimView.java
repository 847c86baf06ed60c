/*
 * A single image that, on play, picks random timing, a horizontal position, vertical start and end
 * points, scale and opacity. It places itself as a 50dp square at the start point and runs a
 * combined move, grow, fade-in and fade-out animation, then hides and notifies its listener. play
 * computes every field that initAnimation reads, so they must run in that order.
 */
package com.xiaomi.channel.ui.base;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.base.app.GlobalData;
import com.base.utils.display.DisplayUtils;

public class AnimView extends ImageView {


	/**
	 * Times are in milliseconds: the start delay is drawn from [0, 1000) and the end time from
	 * [2000, 3000), so each animation ends before MOVIE_DURATION.
	 */
	private static final int END_LIMIT_TIME = 2000;
	private static final int START_LIMIT_TIME = 1000;
	public static final int MOVIE_DURATION = 3000;
	private static final float MAX_TRANS_LIMIT = 0.1f;
	private static final float MIN_TRANS_LIMIT = 0.0f;
	private static final float START_Y_LIMIT = 0.1f;
	private static final float END_Y_LIMIT = 0.9f;
	private static final float START_SIZE_LIMIT = 0.3f;
	private static final float END_SIZE_LIMIT = 0.4f;
	private static final float DISMISS_START_TIME = 0.7f;
	private int startTime;
	private int endTime;
	private int dismissStartTime;
	private int x;
	private int startY;
	private int endY;
	private float startTrans;
	private float startSize;
	private float endSize;
	private int width = 0;
	private int height = 0;

	public AnimView(Context context) {
		super(context);
		setVisibility(View.INVISIBLE);
	}
	
	public void play(boolean fromDown, int resId, final AnimListener listener){
		setImageDrawable(getResources().getDrawable(resId));
		startTime = getRandomInt(0, START_LIMIT_TIME);
		endTime = getRandomInt(END_LIMIT_TIME, MOVIE_DURATION);
		// Fade-out begins 70% of the way through the motion; for example, startTime 500 and
		// endTime 2500 give 500 + 1400 = 1900.
		dismissStartTime = startTime + (int) ((endTime - startTime) * DISMISS_START_TIME);
		Configuration conf = getResources().getConfiguration();
		// The usable area is the screen minus fixed dp margins; in landscape the stored screen
		// width and height swap roles.
		if(conf.orientation == Configuration.ORIENTATION_LANDSCAPE){
			height = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(50f) - DisplayUtils.dip2px(121f);
			width = GlobalData.SCREEN_HEIGHT - DisplayUtils.dip2px(50f);
		}else{
			width = GlobalData.SCREEN_WIDTH - DisplayUtils.dip2px(50f);
			height = GlobalData.SCREEN_HEIGHT - DisplayUtils.dip2px(121f) - DisplayUtils.dip2px(50f);
		}
		
		x = getRandomInt(0, width);
		// When fromDown is true the view starts near the top and ends near the bottom; with height
		// 1000, startY falls in [-100, 100) and endY in [900, 1100). Otherwise the two ranges
		// swap.
		if(fromDown){
			startY = getRandomInt((int)(height * -1 * START_Y_LIMIT), (int)(height * START_Y_LIMIT));
			endY = getRandomInt((int)(height * END_Y_LIMIT), (int)(height * (1 + START_Y_LIMIT)));
		}else{
			endY = getRandomInt((int)(height * -1 * START_Y_LIMIT), (int)(height * START_Y_LIMIT));
			startY = getRandomInt((int)(height * END_Y_LIMIT), (int)(height * (1 + START_Y_LIMIT)));
		}
		// Starting opacity is in [0, 0.1), starting scale in [0, 0.3) and final scale in [0.4, 1).
		startTrans = getRandomFloat(MIN_TRANS_LIMIT, MAX_TRANS_LIMIT);
		startSize = getRandomFloat(0, START_SIZE_LIMIT);
		endSize = getRandomFloat(END_SIZE_LIMIT, 1f);
		
		setVisibility(View.VISIBLE);
		// Reuses existing params when present; the margins put the top-left corner at (x, startY)
		// inside the RelativeLayout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) this.getLayoutParams();
		if(lp == null){
			lp = new RelativeLayout.LayoutParams(DisplayUtils.dip2px(50f), DisplayUtils.dip2px(50f));
		}
		lp.setMargins(x, startY, 0, 0);
		lp.height = DisplayUtils.dip2px(50f);
		lp.width = DisplayUtils.dip2px(50f);
		this.setLayoutParams(lp);
		// Also positions the view right away, without waiting for the next layout pass.
		this.layout(x, startY, x + DisplayUtils.dip2px(50f), startY + DisplayUtils.dip2px(50f));
		initAnimation(listener);
	}
	
	private void initAnimation(final AnimListener listener){
		// Moves only vertically, by endY - startY, over the whole span from startTime to endTime.
		Animation transAnim = new TranslateAnimation(0,0,0,endY - startY);
		transAnim.setInterpolator(new DecelerateInterpolator());
		transAnim.setDuration(endTime - startTime);
		transAnim.setStartOffset(startTime);
		
		// Scaling about the view's centre and the fade-in both run from startTime to
		// dismissStartTime.
		Animation scaleAnim = 
				new ScaleAnimation(startSize, endSize, startSize, endSize,  
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scaleAnim.setDuration(dismissStartTime - startTime);
		scaleAnim.setStartOffset(startTime);
		
		Animation alphaInAnim = new AlphaAnimation(startTrans, 1.0F);
		alphaInAnim.setDuration(dismissStartTime - startTime);
		alphaInAnim.setStartOffset(startTime);
		
		// Fade-out covers the rest, from dismissStartTime to endTime.
		Animation alphaOutAnim = new AlphaAnimation(1.0F, 0.0F);
		alphaOutAnim.setDuration(endTime - dismissStartTime);
		alphaOutAnim.setStartOffset(dismissStartTime);
		
		AnimationSet animSet= new AnimationSet(true);
		animSet.addAnimation(transAnim);
		animSet.addAnimation(scaleAnim);
		animSet.addAnimation(alphaInAnim);
		animSet.addAnimation(alphaOutAnim);
		animSet.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Hides the view before notifying, so the container's count drops only after this
				// view is already hidden.
				setVisibility(View.INVISIBLE);
				if(listener != null){
					listener.onAnimEnd(AnimView.this);
				}
			}
		});
		this.setAnimation(animSet);
	}
	
	/**
	 * Returns a value in [min, max); when min equals max it returns min.
	 */
	private int  getRandomInt(int min, int max){
		return (int) (Math.random() * (max - min)) + min;
	}
	
	private float getRandomFloat(float min, float max){
		return (float) (Math.random() * (max - min)) + min;
	}
	
	public static interface AnimListener{
		public void onAnimEnd(AnimView view);
	}
}
