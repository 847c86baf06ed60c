/*
 * Three int getters for voice sent, sent-no-dup and resent counts.
 */
package com.lorlator.mobile.audio.statistics.outlet;

public interface INetVoiceStat {

	public int getVoiceSentCount();
	public int getVoiceSentNoDupCount();
	public int getVoiceResentCount();
}
