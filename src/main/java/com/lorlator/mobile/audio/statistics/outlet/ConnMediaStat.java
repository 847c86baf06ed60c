/*
 * Mutable holder of per-connection media counters; both rtt fields start at -1 until assigned.
 */
package com.lorlator.mobile.audio.statistics.outlet;

public final class ConnMediaStat {
	public long timespan = 0L;
	public int rttMS = -1;
	public int rttRS = -1;

	public int bytesRead = 0;
	public int bytesWrite = 0;

	public int voicePeriodSendCount = 0;
	public int voicePeriodResendCount = 0;

	public String ipList;
}
