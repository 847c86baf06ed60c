/*
 * Holds one call's record: the two parties, start, create and end times, call id, peer type, video
 * or audio channel, direction, and how the call was answered. The constructor stamps start and
 * create times with the current clock and leaves answeredState at -1, meaning not yet decided.
 * setAnsweredState accepts a new value only while the state is still -1 or missed, so the first
 * final outcome sticks. Duration is derived on demand from endTime minus startTime, in
 * milliseconds or whole seconds.
 */
package com.xiaomi.channel.voip.pojo;

import com.base.log.MyLog;

import java.io.Serializable;

public class CallLog implements Serializable {
	public static final String TAG = "CallLog";
	
	// answered state
	public static final int ANSWER_STATE_CANCEL = 0;
	public static final int ANSWER_STATE_MISSED_CALL = 1;
	public static final int ANSWER_STATE_ANSWERED_CALL = 2;
	public static final int ANSWER_STATE_DENY = 3;
	public static final int ANSWER_STATE_NOANSWER = 4;
	
	// call type
	public static final int CALL_INCOME= 0;
	public static final int CALL_OUTGOING = 1;
	
	// call channel
	public static final int VIDEO_CALL = 0;
	public static final int AUDIO_CALL = 1;

	public long smsId;// 短信通知Id
	private long extraChatMsgId = 0; // extra 字段加入聊天信息客户端id
	private long sender; // 发送方
	private long target; // 接收方
	private long startTime;
	private long createTime;
	private long endTime;
	private long voipId;
	private int buddyType;//call的对方的用户类型
	private int channel;//通话频道
	private int answeredState;
	private int callType;//通话类型，打出，打入
	
	public CallLog(String from) {
		MyLog.infoWithTag(TAG, "init() from " + from);
		startTime = System.currentTimeMillis();		
		createTime = System.currentTimeMillis();		
		voipId = 0;
		buddyType = 0;
		// 0 equals VIDEO_CALL, so a new record reports isVideoCall() as true until setChannel
		// changes it.
		channel = 0;
		// -1 matches none of the ANSWER_STATE constants and is the marker setAnsweredState treats
		// as unset.
		answeredState = -1;
		// 0 equals CALL_INCOME, so a new record counts as incoming.
		callType = 0;
	}
	
    public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public long getVoipId() {
		return voipId;
	}

	public void setVoipId(long voipId) {
		this.voipId = voipId;
	}

	public int getBuddyType() {
		return buddyType;
	}

	public void setBuddyType(int buddyType) {
		this.buddyType = buddyType;
	}

	public int getAnsweredState() {
		return answeredState;
	}

	/**
	 * endTime starts at 0, so before setEndTime this returns a negative number.
	 */
	public long getCallTime() {
	    return endTime - startTime;
	}
	
	/**
	 * Integer division truncates toward zero: 2999 ms gives 2 seconds.
	 */
	public long getCallTimeSeconds() {
	    return (endTime - startTime) / 1000 ;
	}
	public void setAnsweredState(int answeredState) {
		MyLog.verbose("setAnsweredState answeredState=" + answeredState + " originalState is " + this.answeredState);
		// Example: -1 to MISSED is allowed, then MISSED to ANSWERED is allowed, but a later
		// ANSWERED to DENY is ignored because ANSWERED is neither -1 nor MISSED.
		if(this.answeredState == -1 || this.answeredState == ANSWER_STATE_MISSED_CALL){
			MyLog.verbose("setAnsweredState answeredState allow");
			this.answeredState = answeredState;
		}
	}

	public long getTarget() {
		return target;
	}

	public void setTarget(long target) {
		this.target = target;
	}

	public boolean isVideoCall() {
		return this.channel == VIDEO_CALL;
	}
	
	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}
	
	public int getCallType() {
		return callType;
	}

	public void setCallType(int callType) {
		this.callType = callType;
	}

	public boolean isCallOut() {
	    return callType == CALL_OUTGOING;
	}
	public boolean isCallIn() {
	    return callType == CALL_INCOME;
	}
	
	public boolean isMissedCall() {
	    return answeredState == ANSWER_STATE_MISSED_CALL;
	}
	
	public boolean isAcceptCall() {
	    return answeredState == ANSWER_STATE_ANSWERED_CALL;
	}

	public long getSender() {
		return sender;
	}

	public void setSender(long sender) {
		this.sender = sender;
	}

	@Override
	public String toString() {
		return "{ startTime=" + startTime +
				",endTime=" + endTime +
				",voipId=" + voipId +
				",buddyType=" + buddyType +
				",callType=" + callType +
				",channel=" + channel +
				",answeredState=" + answeredState +
				",sender=" + sender + 
				"target=" + target + 
				" }";
	}
}
