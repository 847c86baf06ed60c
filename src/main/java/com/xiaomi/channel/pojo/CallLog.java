/*
 * Records a single voice or video call: its start and end times in milliseconds, direction,
 * channel, answer state, buddy type and sender. The getters derive the duration from the two
 * timestamps and classify the call against the ANSWER_STATE_, CALL_ and channel constants, and
 * toString dumps the fields for logging.
 */
package com.xiaomi.channel.pojo;

import com.base.log.MyLog;

import java.io.Serializable;

public class CallLog implements Serializable {

    public static final String TAG = "CallLog";
    
    /**
     * 接听状态: 取消
     */
    public static final int ANSWER_STATE_CANCEL = 0;
    
    /**
     * 接听状态: 未接听的
     */
    public static final int ANSWER_STATE_MISSED_CALL = 1;
    
    /**
     * 接听状态: 接听的
     */
    public static final int ANSWER_STATE_ANSWERED_CALL = 2;
    
    /**
     * 接听状态: 拒绝
     */
    public static final int ANSWER_STATE_DENY= 3;
    
    /**
     * 接听状态: 未应答的拒绝
     */
    public static final int ANSWER_STATE_NOANSWER = 4;
    
    public static final int CALL_INCOME = 0;
    public static final int CALL_OUTGOING = 1;
    
    public static final int VIDEO_CALL = 0;
    public static final int AUDIO_CALL = 1;
    
    /**
     * Defaults to the construction time, so a record built when a call begins needs no
     * setStartTime.
     */
    private long startTime; /* in ms */
    /**
     * Stays 0 until setEndTime is called, so a duration read before then comes out negative.
     */
    private long endTime;  /* in ms*/
    private long voipId = 0;
    private int buddyType = 1; /* buddyEntry type */
    /**
     * Defaults to VIDEO_CALL, so isVideoCall is true until setChannel(AUDIO_CALL).
     */
    private int channel = VIDEO_CALL;
    /**
     * Holds one of the ANSWER_STATE_ values; the default 0 is ANSWER_STATE_CANCEL.
     */
    private int answeredState = 0;
    
    /**
     * Holds CALL_INCOME or CALL_OUTGOING; the default 0 makes a fresh record an incoming call.
     */
    private int callType = 0; //callout or call in
    public long smsId;
    
    private long extraChatMsgId = 0; //not use时为0
    
    private long sender = 0;//add sender, 用于多方视频的发起人标识
    
    public CallLog() {
        startTime = System.currentTimeMillis();
    }
    
    public long getStartTime() {
        return startTime;
    }
    
    public void setStartTime(long startTime) {
        this.startTime = startTime;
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
    
    public long getCallTime() {
        return endTime - startTime;
    }
    
    public long getCallTimeSeconds() {
        // Integer division truncates: a start of 1000 and an end of 61500 give 60500 ms from
        // getCallTime and 60 here.
        return (endTime - startTime) / 1000;
    }
    
    public void setAnsweredState(int answeredState) {
        MyLog.v("setAnsweredState answeredState=" + answeredState);
        this.answeredState = answeredState;
    }
    
    public boolean isVideoCall() {
        return channel == VIDEO_CALL;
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
    
    /**
     * Only ANSWER_STATE_MISSED_CALL counts; the denied and no-answer states do not.
     */
    public boolean isMissedCall() {
        return answeredState == ANSWER_STATE_MISSED_CALL;
    }
    
    public boolean isAcceptCall() {
        return answeredState == ANSWER_STATE_ANSWERED_CALL;
    }

	public long getSender() {
		return sender;
	}

	public void setSender(long from) {
		this.sender = from;
	}
	
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("{ ").append("startTime=").append(startTime).append(",")
               .append("endTime=").append(endTime).append(",")
               .append("voipId=").append(voipId).append(",")
               .append("buddyType=").append(buddyType).append(",")
               .append("callType=").append(callType).append(",")
               .append("channel=").append(channel).append(",")
               .append("answeredState=").append(answeredState).append(",")
               .append("sender=").append(sender).append(" }");
        return builder.toString();
    }
}
