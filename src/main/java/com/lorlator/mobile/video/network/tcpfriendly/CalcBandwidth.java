/*
 * Keeps bandwidth samples from the last second, stamped with uptime, and reports their integer
 * mean. push drops expired samples from the oldest end before appending, so the running total and
 * count always match the list.
 */
package com.lorlator.mobile.video.network.tcpfriendly;

import android.os.SystemClock;

import java.util.LinkedList;

public class CalcBandwidth {
	private static final int AVERAGE_INTEVAL = 1000;
	class BandwidthElem {
		long t_updateTime;
		int bandwidth;
	}
	
	private LinkedList<BandwidthElem> mHistoryBandwidths = new LinkedList<BandwidthElem>();
	private long totalBandwidth = 0;
	private int sumNum = 0;
	private int latestBandwidth = 0;

	public void push(int x_inst) {
		long t_now = SystemClock.uptimeMillis();
		while(true) {
			BandwidthElem top = mHistoryBandwidths.peek();
			if (top != null) {
				// Strict comparison: a sample exactly 1000 ms old stays in the window.
				if (top.t_updateTime + AVERAGE_INTEVAL < t_now) {
					mHistoryBandwidths.poll();
					totalBandwidth -= top.bandwidth;
					sumNum--;
				}
				else {
					break;
				}
			}
			else {
				break;
			}
		}
		
		BandwidthElem elem = new BandwidthElem();
		elem.t_updateTime = t_now;
		elem.bandwidth = x_inst;
		totalBandwidth += x_inst;
		sumNum++;
		
		latestBandwidth = x_inst;
		
		mHistoryBandwidths.add(elem);
	}
	
	public int getBandwidth() {
		// Integer division truncates, e.g. samples 100 and 101 give 100. push always appends after
		// trimming, so the fallback applies only before the first push and returns 0.
		return sumNum > 0 ? (int)(totalBandwidth/sumNum) : latestBandwidth;
	}
}
