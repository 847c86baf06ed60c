/*
 * Holds one chat thread's summary as a plain mutable object: the target and its type, a display
 * name, an unread count, details of the last message, several sequence values, a status and group
 * details. It does no checking or computing of its own. Every field is set either through the
 * twenty-argument constructor or through its setter, and its getter reads it back unchanged.
 */
package com.xiaomi.channel.dao;

public class ChatThread {
	/**
	 * target and targetType are primitives, so they can never be null and are 0 after the
	 * no-argument constructor; every other field is a wrapper or String that stays null until set.
	 */
	private long target;
    private int targetType;
    /**
     * A Boolean rather than a boolean, so it can hold true, false or null when not set.
     */
    private Boolean isGreet;
    private String targetName;
    private Integer unreadCount;
    private Long sendTime;
    private String content;
    private Long lastMsgSeq;
    private Long lastMsgId;
    private Long lastMsgFromId;
    private Integer lastMsgType;
    private Long readSeq;
    private Long maxSeq;
    private Long status;
    private Long peerReadSeq;
    private Long belongUuid;
    private String extra;
    private String groupName;
    private Long groupId;
    private Integer chatType;
    
    /**
     * Leaves every wrapper field null and both primitives 0, for callers that fill the object
     * through setters.
     */
    public ChatThread() {
        super();
    }
    
    /**
     * Arguments come in the same order as the fields are declared. Many neighbouring arguments
     * share the type Long, so swapping two of them, such as readSeq and maxSeq, still compiles and
     * stores each value in the other field.
     */
    public ChatThread(long target, int targetType, Boolean isGreet, String targetName, Integer unreadCount, Long sendTime, String content,
    		Long lastMsgSeq, Long lastMsgId, Long lastMsgFromId, Integer lastMsgType, Long readSeq,
    		Long maxSeq, Long status, Long peerReadSeq, Long belongUuid, String extra, String groupName, Long groupId, Integer chatType) {
        this.target = target;
        this.targetType = targetType;
        this.isGreet = isGreet;
        this.targetName = targetName;
        this.unreadCount = unreadCount;
        this.sendTime = sendTime;
        this.content = content;
        this.lastMsgSeq = lastMsgSeq;
        this.lastMsgId = lastMsgId;
        this.lastMsgFromId = lastMsgFromId;
        this.lastMsgType = lastMsgType;
        this.readSeq = readSeq;
        this.maxSeq = maxSeq;
        this.status = status;
        this.peerReadSeq = peerReadSeq;
        this.belongUuid = belongUuid;
        this.extra = extra;
        this.groupName = groupName;
        this.groupId = groupId;
        this.chatType = chatType;
    }

    /**
     * Returns 0 when the object was built with the no-argument constructor and target was never
     * set.
     */
    public long getTarget() {
        return target;
    }

    public void setTarget(long target) {
        this.target = target;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    /**
     * Returns null when isGreet was never set; unboxing that null in a condition throws a
     * NullPointerException.
     */
    public Boolean getIsGreet() {
        return isGreet;
    }

    public void setIsGreet(Boolean isGreet) {
        this.isGreet = isGreet;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    /**
     * May return null, so a caller that unboxes it to an int must check first or get a
     * NullPointerException.
     */
    public Integer getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(Integer unreadCount) {
        this.unreadCount = unreadCount;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
    
    public Long getLastMsgSeq() {
        return lastMsgSeq;
    }

    public void setLastMsgSeq(Long lastMsgSeq) {
        this.lastMsgSeq = lastMsgSeq;
    }

    public Long getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(Long lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public Long getLastMsgFromId() {
        return lastMsgFromId;
    }

    public void setLastMsgFromId(Long lastMsgFromId) {
        this.lastMsgFromId = lastMsgFromId;
    }

    public Integer getLastMsgType() {
        return lastMsgType;
    }

    public void setLastMsgType(Integer lastMsgType) {
        this.lastMsgType = lastMsgType;
    }

    public Long getReadSeq() {
        return readSeq;
    }

    public void setReadSeq(Long readSeq) {
        this.readSeq = readSeq;
    }

    public Long getMaxSeq() {
        return maxSeq;
    }

    public void setMaxSeq(Long maxSeq) {
        this.maxSeq = maxSeq;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public Long getPeerReadSeq() {
        return peerReadSeq;
    }

    public void setPeerReadSeq(Long peerReadSeq) {
        this.peerReadSeq = peerReadSeq;
    }

    public Long getBelongUuid() {
        return belongUuid;
    }

    public void setBelongUuid(Long belongUuid) {
        this.belongUuid = belongUuid;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
    
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Long getGroupId() {
        return groupId;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public Integer getChatType() {
        return chatType;
    }

    public void setChatType(Integer chatType) {
        this.chatType = chatType;
    }

}
