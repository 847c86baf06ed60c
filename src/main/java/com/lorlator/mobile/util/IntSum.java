package com.lorlator.mobile.util;

/**
 * Sum of the last N values pushed: a pushed value drops the oldest once N are held.
 */
public class IntSum {
    private final long[] mValues;
    private int mCount;
    private int mNext;
    private long mSum;

    public IntSum(int windowSize) {
        mValues = new long[Math.max(1, windowSize)];
    }

    public synchronized void push(long value) {
        if (mCount == mValues.length) {
            mSum -= mValues[mNext];
        } else {
            mCount++;
        }
        mValues[mNext] = value;
        mSum += value;
        mNext = (mNext + 1) % mValues.length;
    }

    public synchronized int getSum() {
        return (int) mSum;
    }

    public synchronized void reset() {
        mCount = 0;
        mNext = 0;
        mSum = 0;
    }
}
