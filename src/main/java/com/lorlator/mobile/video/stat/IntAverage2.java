/*
 * Running integer mean of every value pushed since reset; avg returns 0 before any push.
 */
package com.lorlator.mobile.video.stat;

public class IntAverage2 {
	private int	 totalValue;
	private int	 totalNum;

	public void reset() {
		totalNum = 0;
		totalValue = 0;
	}


	public int avg() {
		return totalNum == 0 ? 0 : totalValue / totalNum;
	}

	public void push(int val) {
		totalValue += val;
		++totalNum;
	}
}
