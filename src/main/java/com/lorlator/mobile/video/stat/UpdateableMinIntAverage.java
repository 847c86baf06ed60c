/*
 * Keeps up to size (key, value) pairs and an integer average of their values. A repeated key keeps
 * the smaller of its values, a new key is appended until the table fills, and once the table is
 * full a new key replaces the entry with the smallest key, but only if the new key is larger. The
 * sum is adjusted at each change rather than recomputed, and avg() returns -1 until the first
 * insert.
 */
package com.lorlator.mobile.video.stat;

import com.lorlator.mobile.util.Log;

public class UpdateableMinIntAverage {
	private int[][] mHistory = null;
	private final int mAvgSize;
	private int mSum = 0;
	private int mAvg = -1;
	private int mPos = 0;
	private boolean mFull = false;

	public UpdateableMinIntAverage(int size) {
		mAvgSize = size;
		// 0: key, 1: val
		mHistory = new int[mAvgSize][2];
	}

	public void insertOrUpdate(int key, int val) {
		Log.d("yy-audio", "### update RTT RS, key:" + key + " -> val:" + val);
		int endPosition = mPos;
		if (mFull)
			endPosition = mAvgSize;
		int updatePos = -1;
		int minKey = Integer.MAX_VALUE;
		int minKeyPos = -1;
		int i;
		for (i = 0; i < endPosition; i++) {
			if (mHistory[i][0] == key) {
				updatePos = i;
				break;
			} else if (mHistory[i][0] < minKey) {
				minKey = mHistory[i][0];
				minKeyPos = i;
			}
		}

		if (updatePos != -1) {
			// found an it's old val, only take the
			// smallest
			if (val < mHistory[updatePos][1]) {
				Log.d("yy-audio", "### update existed, key:" + key
						+ " -> val:" + val + ", old:" + mHistory[updatePos][1]);
				// Example: size 3 holding (1,10), (2,20), (3,30) with sum 60; inserting (2,15)
				// lowers the sum by 5 to 55.
				mSum -= mHistory[updatePos][1] - val;
				mHistory[updatePos][1] = val;
			}

		} else {
			// not found this key, update history by choose
			// the smallest
			if (mFull) {
				// Continuing the example, (4,5) evicts key 1 because 4 > 1: the sum becomes 55 + 5
				// - 10 = 50 and the average 16.
				if (key > minKey) {
					mSum += val - mHistory[minKeyPos][1];
					mHistory[minKeyPos][0] = key;
					mHistory[minKeyPos][1] = val;
				}
			} else {
				mSum += val;
				mHistory[mPos][0] = key;
				mHistory[mPos][1] = val;
				mPos = (mPos + 1) % mAvgSize;
				if (mPos == 0) {
					mFull = true;
				}
			}

		}

		if (mFull) {
			mAvg = mSum / mAvgSize;
			Log.d("yy-audio", "### FULL, average:" + mAvg);
		} else {
			// mPos is nonzero here: a found key means at least one entry exists, and an append
			// that wraps mPos to 0 sets mFull instead.
			mAvg = mSum / mPos;
			Log.d("yy-audio", "### UN-FULL, average:" + mAvg + ",size:"
					+ (mPos + 1));
		}
	}

	public boolean isFull() {
		return mFull;
	}

	public boolean isEmpty() {
		return !mFull && (mPos == 0);
	}

	public int avg() {
		return mAvg;
	}

	/**
	 * mHistory is not cleared; with mPos 0 and mFull false the scan bound is 0, so old rows are
	 * ignored and then overwritten.
	 */
	public void reset() {
		mFull = false;
		mPos = 0;
		mSum = 0;
		mAvg = -1;
	}
}
