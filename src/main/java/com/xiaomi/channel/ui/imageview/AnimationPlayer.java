/*
 * Plays a series of drawable resources in an ImageView frame by frame, holding each frame for its
 * own time. One Runnable, posted on the view, loads the current frame, shows it, reposts itself
 * for the rest of that frame's time and then moves the index on. playAnimation starts playback. If
 * playback is already running, it sets a stop flag and restarts from the stop callback. stop()
 * clears and hides the view and drops its reference.
 */
package com.xiaomi.channel.ui.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.xiaomi.channel.common.utils.CommonUtils;

/**
 *here draw the static drawable in the imageview in turns, so we can play a series of picture animation frame by frame
 */
public class AnimationPlayer {
	private int[] mDrawables;
	private int[] mTimes;
	private ImageView mContainer;
	private int mPlayIndex = 0;
	private Context mContext;
	private boolean mIsPlaying = false;
	private boolean mIsStop = false;
	private Drawable mDrawable;
	private AnimationPlayerListener mPlayerListener = null;
	/**
	 * Each run shows one frame and schedules the next, so frames only move on while the view's
	 * message queue keeps running the posted callback.
	 */
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			if (mIsStop || mContainer == null) {
				stop();
			} else if (mPlayIndex < mDrawables.length) {
				
				long start = System.currentTimeMillis();
				try {
					mDrawable = mContext.getResources().getDrawable(mDrawables[mPlayIndex]);
				} catch (OutOfMemoryError e) {
					mDrawable = null;
					stop();
				}
				
				if (mDrawable != null) {
					mContainer.setImageDrawable(mDrawable);
					long consumedTime = System.currentTimeMillis() - start;
					// Load time is taken off the frame's time: a 100 ms frame that took 30 ms to
					// load waits 70 ms more, while a slower load posts the next frame at once.
					if (consumedTime < mTimes[mPlayIndex]) {
						
						mContainer.postDelayed(runnable, mTimes[mPlayIndex] - consumedTime);
					} else {
						
						mContainer.post(runnable);
					}
					// Moving the index after posting is fine because the posted run can only start
					// after this one returns.
					mPlayIndex ++;
				}
			} else {
				stop();
			}
		}
	};
	
	public AnimationPlayer(ImageView container, Context mContext, int[] drawables, int[] drawablePlayTime) {
		super();
		this.mContainer = container;
		this.mContext = mContext;
		this.mDrawables = drawables;
		this.mTimes = drawablePlayTime;
	}
	
	public void setListener(AnimationPlayerListener listener) {
		mPlayerListener = listener;
	}
	
	public void playAnimation() {
		if (mIsPlaying) {
			// A running animation isn't cut mid-frame: the stop flag is set, and the restart
			// happens from the callback when the runnable next runs and calls stop().
			requestStopAnimation(new AnimationPlayerListener() {
				@Override
				public void stopCallback() {
					mPlayerListener = null;
					startImmediately();
				}
			});
		} else {
			startImmediately();
		}
	}
	
	private void startImmediately() {
		mPlayIndex = 0;
		mIsStop = false;
		CommonUtils.DebugAssert(mContainer != null);
		if (mContainer != null) {
			mIsPlaying = true;
			mContainer.setVisibility(View.VISIBLE);
			mContainer.post(runnable);
		}
	}
	
	private void requestStopAnimation(AnimationPlayerListener callback) {
		mPlayerListener = callback;
		if (mIsPlaying) {
			// When idle there is no runnable left to see the flag, so stop() runs directly and
			// fires the callback now.
			mIsStop = true;
		} else {
			stop();
		}
	}
	
	public boolean isPlaying() {
		return mIsPlaying;
	}

	private void stop() {
		mIsPlaying = false;
		if (mPlayerListener != null) {
			// The listener is called before the cleanup below, so a restart from inside it
			// skips the rest of this cleanup.
			mPlayerListener.stopCallback();
			if (mIsPlaying) {
				return;
			}
		}
		mContainer.removeCallbacks(runnable);
		mDrawable = null;
		mContainer.setImageDrawable(null);
		mContainer.setVisibility(View.GONE);
		mContainer = null;
		mPlayIndex = 0;
	}
	
	public interface AnimationPlayerListener {
		public void stopCallback();
	}
}
