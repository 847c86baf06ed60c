/*
 * Getters for max, min and average total rtt, plus rttRS.
 */
package com.lorlator.mobile.audio.statistics.outlet;

public interface IRttCalculator {

	public int getMaxTotalRtt();
	public int getMinTotalRtt();
	public int getAvgTotalRtt();

	public int getRttRS();


}
