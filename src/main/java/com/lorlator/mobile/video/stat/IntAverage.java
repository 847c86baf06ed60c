/*
 * Ring buffer of the last avgSize ints with a running sum; each push recomputes the integer mean
 * over the values held so far.
 */
package com.lorlator.mobile.video.stat;

public class IntAverage {
	private int[] mHistory = null;
	private int	  mSum = 0;
	/**
	 * Stays -1 until the first push and again after reset.
	 */
	private int	  mAvg = -1;
	private int	  mLast = -1;
	private int	  mPos = 0;
	private boolean mFull = false;
	private final int mAvgSize;
	
	public IntAverage(int avgSize){
		mAvgSize = avgSize;
		mHistory = new int[mAvgSize];
	}

	public void push(int val){
		if(mFull){
			mSum -= mHistory[mPos];
		}
		
		mHistory[mPos] = val;
		mSum += val;
		mLast = val;
		
		mPos = (mPos + 1) % mAvgSize;
		if(!mFull && mPos == 0){
			mFull = true;
		}
		
		if(mFull){
			mAvg= mSum / mAvgSize; 
		}else{
			// Before the ring fills, mPos equals the number of values pushed, so pushing 3 then 4
			// gives 7 / 2 = 3.
			mAvg= mSum / mPos; 
		}
	}
	
	public boolean isFull(){
		return mFull;
	}
	
	public boolean isEmpty(){
		return ((!mFull) && mPos == 0);
	}

	public int avg(){
		return mAvg;
	}
	
	public int last(){
		return mLast;
	}
	
	public void reset(){
		mFull = false;
		mPos = 0;
		mSum = 0;
		mAvg = -1;
	}
}
