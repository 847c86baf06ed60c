/*
 * Pending resend request for one sequence number: requests sent, time of the last, and whether the
 * frame arrived.
 */
package com.duowan.mobile.xiaomi.media;

class ResendVoiceInfo {
	final FrameList frameList;
	int seq;
	int resendTimes;
	long lastResendTime;
	boolean removed;

	ResendVoiceInfo(FrameList list) {
		this.frameList = list;
		this.seq = -1;
		this.lastResendTime = -1;
		this.resendTimes = 0;
		this.removed = false;
	}
}
