/*
 * Turns raw sensor angles into one of four device orientations and commits a change only after the
 * new orientation has held for 500 ms. onOrientationChanged sorts each reading into a band,
 * checkOrientation tracks the candidate in mEngineOrientation, and mUpdateOrientationRunnable,
 * posted on the main handler, copies the candidate into mCurrentOrientation. setOrientation with
 * ORIENTATION_LEFT makes incoming readings shift by 90 degrees, toward whichever side the device
 * was last tipped.
 */
package com.xiaomi.channel.voip.utils;

import android.content.Context;
import android.view.OrientationEventListener;

import com.base.app.GlobalData;
import com.base.log.MyLog;

/**
 *  横竖屏切换监听类
 */
public class MyOrientationDetector extends OrientationEventListener {
	public static final int ORIENTATION_DEFAULT = -1;
	public static final int ORIENTATION_UP = 0;
	public static final int ORIENTATION_DOWN = 1;
	public static final int ORIENTATION_LEFT = 2;
	public static final int ORIENTATION_RIGHT = 3;

	public static final int ORIENTATION_FLAG_DEFAULT = 0;
	public static final int ORIENTATION_FLAG_LEFT = 1;
	public static final int ORIENTATION_FLAG_RIGHT = 2;
	private static final String TAG = "MyOrientationDetector";
	/**
	 * Committed orientation; stays ORIENTATION_DEFAULT until the first usable reading.
	 */
	int mCurrentOrientation = ORIENTATION_DEFAULT;
	/**
	 * Candidate orientation from the latest banded reading, waiting out the 500 ms delay.
	 */
	int mEngineOrientation = ORIENTATION_DEFAULT;
	boolean mIsRotating = false;//屏幕是否在翻转过程中

	/**
	 * Reference orientation; only ORIENTATION_LEFT changes how readings are handled.
	 */
	private int mOrientation = ORIENTATION_DOWN;
	/**
	 * Side the device was last tipped to while the reference is LEFT; it picks the direction of
	 * the 90-degree shift.
	 */
	private int mOrientationFlag = ORIENTATION_FLAG_DEFAULT;

	public MyOrientationDetector(Context context, int rate) {
		super(context, rate);
	}

	public void setOrientation(int orientation) {
		mOrientation = orientation;
		mOrientationFlag = ORIENTATION_FLAG_DEFAULT;
	}

	/**
	 * if you want to handle screen orientation yourself,you must listened on this function
	 * @see android.view.OrientationEventListener#onOrientationChanged(int)
	 */
	@Override
	public void onOrientationChanged(int orientation) {
		// ORIENTATION_DEFAULT matches the listener's unknown value of -1, so unknown readings skip
		// the shift. Example: flag LEFT and a reading of 80 give -10, then 350, which counts as
		// up; a reading of 270 sets the flag to RIGHT and becomes 360, also up.
		if (mOrientation == ORIENTATION_LEFT && orientation != ORIENTATION_DEFAULT) {
			if (orientation > 225 && orientation < 315) {
				mOrientationFlag = ORIENTATION_FLAG_RIGHT;
			} else if (orientation > 45 && orientation < 135) {
				mOrientationFlag = ORIENTATION_FLAG_LEFT;
			}
			if (mOrientationFlag == ORIENTATION_FLAG_LEFT) {
				orientation -= 90;
				if (orientation < 0) {
					orientation += 360;
				}
			} else if (mOrientationFlag == ORIENTATION_FLAG_RIGHT) {
				orientation += 90;
				if (orientation > 360) {
					orientation -= 360;
				}
			}
		}
		// An unknown reading cancels any pending commit.
		if (orientation == ORIENTATION_DEFAULT) {
			GlobalData.mainHandler.removeCallbacks(mUpdateOrientationRunnable);
			mIsRotating = false;
			return;
		}

		// The first reading commits at once without the 500 ms wait; angles from 315 round through
		// 45 count as up.
		if (mCurrentOrientation == ORIENTATION_DEFAULT) {
			if (orientation < 315 && orientation > 45) {
				if (orientation > 45 && orientation < 135) {
					mCurrentOrientation = ORIENTATION_LEFT;
				} else if (orientation >= 135 && orientation <= 225) {
					mCurrentOrientation = ORIENTATION_DOWN;
				} else if (orientation > 225 && orientation < 315) {
					mCurrentOrientation = ORIENTATION_RIGHT;
				} else {
					return;
				}
			} else {
				mCurrentOrientation = ORIENTATION_UP;
			}
			updateOrientation();
		} else {
			// Later readings use narrower 60-degree bands; a reading in a 30-degree gap cancels
			// the pending commit, so the angle must stay inside one band.
			if (orientation > 330 || orientation < 30) {
				// up
				checkOrientation(ORIENTATION_UP);
			} else if (orientation > 60 && orientation < 120) {
				// left
				checkOrientation(ORIENTATION_LEFT);
			} else if (orientation > 150 && orientation < 210) {
				// down
				checkOrientation(ORIENTATION_DOWN);
			} else if (orientation > 240 && orientation < 300) {
				// right
				checkOrientation(ORIENTATION_RIGHT);
			} else {
				GlobalData.mainHandler.removeCallbacks(mUpdateOrientationRunnable);
				mIsRotating = false;
				return;
			}
			// Schedules the commit only once; mIsRotating stops each following reading from
			// posting again. Example: committed UP, readings near 90 make LEFT the candidate, and
			// after 500 ms in that band LEFT is committed.
			if (!mIsRotating && mCurrentOrientation != mEngineOrientation) {
				mIsRotating = true;
				GlobalData.mainHandler.postDelayed(mUpdateOrientationRunnable, 500);
			}
		}
	}

	/**
	 * Entering a new band cancels the pending commit and restarts the wait for the new candidate;
	 * staying in the same band leaves the pending commit running.
	 */
	private void checkOrientation(int tempOrientation) {
		if (mEngineOrientation != tempOrientation) {
			GlobalData.mainHandler.removeCallbacks(mUpdateOrientationRunnable);
			mIsRotating = false;
			mEngineOrientation = tempOrientation;
		}
	}

	private Runnable mUpdateOrientationRunnable = new Runnable() {

		@Override
		public void run() {
			mCurrentOrientation = mEngineOrientation;
			updateOrientation();
			mIsRotating = false;
		}
	};

	/**
	 * Only logs the committed orientation.
	 */
	final void updateOrientation() {
		MyLog.debug("MyOrientationDetector mCurrentOrientation is "+mCurrentOrientation);
	}
}
