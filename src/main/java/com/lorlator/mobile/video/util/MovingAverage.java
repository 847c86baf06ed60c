package com.lorlator.mobile.video.util;

/**
 * Average of the last N values pushed.
 */
public class MovingAverage {
    private final int[] mValues;
    private int mCount;
    private int mNext;
    private long mSum;

    public MovingAverage(int windowSize) {
        mValues = new int[Math.max(1, windowSize)];
    }

    public synchronized void push(int value) {
        if (mCount == mValues.length) {
            mSum -= mValues[mNext];
        } else {
            mCount++;
        }
        mValues[mNext] = value;
        mSum += value;
        mNext = (mNext + 1) % mValues.length;
    }

    /** The average of the values held, 0 before the first push. */
    public synchronized int avg() {
        return mCount == 0 ? 0 : (int) (mSum / mCount);
    }
}
