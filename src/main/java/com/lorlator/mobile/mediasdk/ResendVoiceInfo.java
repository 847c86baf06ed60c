/*
 * Tracks one requested missing sequence: last request time, request count and whether the frame
 * has arrived.
 */
package com.lorlator.mobile.mediasdk;

class ResendVoiceInfo {
	final FrameList frameList;
	int seq;
	long lastResendTime;
	int resendTimes;
	boolean removed;
	
	ResendVoiceInfo(FrameList frameList) {
		this.frameList = frameList;
		this.seq = -1;
		this.lastResendTime = -1;
		this.resendTimes = 0;
		this.removed = false;
	}
}
