/*
 * Keeps a sliding window of the last avgSize non-null items, feeding each arrival to sumTo and
 * each eviction to minusFrom on one shared sum. It returns a cached average that stays null until
 * the window is full.
 */
package com.lorlator.mobile.video.stat;

import java.util.LinkedList;

public class Average<T extends Calcable<T>> {
	private LinkedList<T> mHistory;
	private T mSum;
	private T mAvg;
	private int mAverageSize = 5;
	private volatile T mAverage;
	
	public Average(int avgSize, T sum, T avg){
		mHistory = new LinkedList<T>();
		mAverageSize = avgSize;
		mSum = sum;
		mAvg = avg;
	}

	public void reset(){
		mHistory.clear();
		mSum.reset();
		mAverage = null;
	}
	
	public void push(T data){
		if(data == null){
			return;
		}
		if(mHistory.size() >= mAverageSize){
			T d = mHistory.removeFirst();
			if(d != null){
				d.minusFrom(mSum);
			}
		}
		
		mHistory.add(data);
		data.sumTo(mSum);
		mAverage = null;
	}
	
	public T average(){
		T v;
		if(mAverage != null){
			v = mAverage;
		}else{
			if(mHistory.size() < mAverageSize){
				v = null;
			}else{
				// The result goes into the one mAvg object, which is reused on every
				// recalculation.
				mSum.divide(mHistory.size(), mAvg);
				mAverage = mAvg;
				v = mAverage;
			}
		}
		
		return v;
	}
}
