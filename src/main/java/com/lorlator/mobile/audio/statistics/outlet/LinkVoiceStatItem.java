/*
 * Per-period voice send and resend counts for a single link.
 */
package com.lorlator.mobile.audio.statistics.outlet;

public class LinkVoiceStatItem {
	public int peroidVoiceSendCount = 0;
	public int peroidVoiceResentCount = 0;
}
