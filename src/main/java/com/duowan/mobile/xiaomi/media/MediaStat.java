/*
 * Holds one statistics period's raw values (timespan, round-trip samples, packet counts and byte
 * counts) as one slot of YYMedia's stats ring.
 */
package com.duowan.mobile.xiaomi.media;

class MediaStat {
	final YYMedia media;
	public long timespan;

	public int rttMS;
	public int rttRS;
	public int normalPackage;
	public int missingPackage;

	public int bytesRead;
	public int bytesWrite;

	MediaStat(YYMedia media) {
		this.media = media;
		timespan = 0;

		rttMS = 0;
		rttRS = 0;
		normalPackage = 0;
		missingPackage = 0;

		bytesRead = 0;
		bytesWrite = 0;
	}
}
