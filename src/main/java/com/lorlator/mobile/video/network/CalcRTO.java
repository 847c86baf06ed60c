/*
 * Estimates a retransmission timeout from measured round trips using a smoothed RTT, its deviation
 * and an extra wait term, and records the highest and lowest timeout since the last reset.
 */
package com.lorlator.mobile.video.network;

import android.os.SystemClock;

import com.lorlator.mobile.util.Log;

/************************
 * 计算RTO
 *
 */
public class CalcRTO {
	
	private static final int MAX_WAIT_MORE = 1000;
	private static final int MIN_RTO = 100;
	
	private int mLastAckRtt = 200;
	private int mDelta;
	
	private int mRto = 1000;
	private int mLastWaitMore;
	private int mMaxRto = 100; //min = 100
	private int mMinRto = 1000; // max = 1000
	
	public CalcRTO() {
	}

	/*******************
	 * 计算RTO
	 * 
	 * @param sendTime
	 * @param shouldWaitMore
	 */
	public void onNewRTT(int sendTime, int shouldWaitMore) {
		// sendTime must come from the same uptime clock, truncated to int.
		int rawRtt = (int) SystemClock.uptimeMillis() - sendTime;
		int curRtt = rawRtt;
		
		if (curRtt < 50) curRtt = 50;
		
		// Rises are weighted 1/3 and falls 1/8, so the estimate climbs quickly and sinks slowly.
		if (curRtt > mLastAckRtt) {
			mDelta = (mDelta * 2 + (curRtt - mLastAckRtt)) / 3;
			mLastAckRtt = (mLastAckRtt * 2 + curRtt) / 3;
		} else {
			mDelta = (mDelta * 7 + (mLastAckRtt - curRtt)) / 8;
			mLastAckRtt = (mLastAckRtt * 7 + curRtt) / 8;
		}
		
		if (shouldWaitMore > 0) {
			mLastWaitMore += shouldWaitMore;
			if (mLastWaitMore > MAX_WAIT_MORE) {
				mLastWaitMore = MAX_WAIT_MORE;
			}
		} else {
			// Without a new request, the extra wait decays by 5% per sample.
			mLastWaitMore = mLastWaitMore * 19 / 20;
		}

		// Example: RTT 200, deviation 0 and no extra wait give a candidate of 100 and an RTO of
		// 300.
		int candiRTO = (mLastAckRtt + mDelta) / 2;
		if (candiRTO > 150) candiRTO = 150;
		
		mRto = mLastAckRtt + mDelta + candiRTO + mLastWaitMore;
		if (mRto < MIN_RTO) mRto = MIN_RTO;
		
		Log.v("yy-send", "curRtt=" + rawRtt + ", mLastShouldWaitMore=" + mLastWaitMore + ", curRto=" + mRto);
		if (mMaxRto < mRto) {
			mMaxRto = mRto;
		}
		if (mMinRto > mRto) {
			mMinRto = mRto;
		}
	}

	public int rto() {
		return mRto;
	}

	public int maxRto() {
		return mMaxRto;
	}
	
	public int minRto() {
		return mMinRto;
	}
	
	/**
	 * Restores the starting values, max 100 and min 1000.
	 */
	public void resetMaxMinRto() {
		mMaxRto = MIN_RTO;
		mMinRto = MAX_WAIT_MORE;
	}
	
}
