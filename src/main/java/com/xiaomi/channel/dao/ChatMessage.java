package com.xiaomi.channel.dao;

/**
 * Entity mapped to table CHAT_MESSAGE: one stored chat message, single or group. Every field is
 * boxed, so any of them may be null.
 */
public class ChatMessage {
    private Long fromId;
    private Long toId;
    private Integer msgTargetType;
    private Long msgId;
    private String toNickname;
    private Long msgSeq;
    private Integer msgType;
    private Long sendtime;
    private Integer msgSendStatus;
    private Integer msgStatus;
    private String body;
    private String errorInfo;
    private String chatThreadBelongTo;
    private String keyInDB;
    private String busiKey;
    private String extra;
    private String groupName;
    private Long groupId;
    private Integer chatType;

    public ChatMessage() {
    }

    public ChatMessage(Long fromId, Long toId, Integer msgTargetType, Long msgId, String toNickname, Long msgSeq, Integer msgType, Long sendtime, Integer msgSendStatus, Integer msgStatus, String body, String errorInfo, String chatThreadBelongTo, String keyInDB, String busiKey, String extra, String groupName, Long groupId, Integer chatType) {
        this.fromId = fromId;
        this.toId = toId;
        this.msgTargetType = msgTargetType;
        this.msgId = msgId;
        this.toNickname = toNickname;
        this.msgSeq = msgSeq;
        this.msgType = msgType;
        this.sendtime = sendtime;
        this.msgSendStatus = msgSendStatus;
        this.msgStatus = msgStatus;
        this.body = body;
        this.errorInfo = errorInfo;
        this.chatThreadBelongTo = chatThreadBelongTo;
        this.keyInDB = keyInDB;
        this.busiKey = busiKey;
        this.extra = extra;
        this.groupName = groupName;
        this.groupId = groupId;
        this.chatType = chatType;
    }

    public Long getFromId() {
        return fromId;
    }

    public void setFromId(Long fromId) {
        this.fromId = fromId;
    }

    public Long getToId() {
        return toId;
    }

    public void setToId(Long toId) {
        this.toId = toId;
    }

    public Integer getMsgTargetType() {
        return msgTargetType;
    }

    public void setMsgTargetType(Integer msgTargetType) {
        this.msgTargetType = msgTargetType;
    }

    public Long getMsgId() {
        return msgId;
    }

    public void setMsgId(Long msgId) {
        this.msgId = msgId;
    }

    public String getToNickname() {
        return toNickname;
    }

    public void setToNickname(String toNickname) {
        this.toNickname = toNickname;
    }

    public Long getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(Long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public Integer getMsgType() {
        return msgType;
    }

    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public Long getSendtime() {
        return sendtime;
    }

    public void setSendtime(Long sendtime) {
        this.sendtime = sendtime;
    }

    public Integer getMsgSendStatus() {
        return msgSendStatus;
    }

    public void setMsgSendStatus(Integer msgSendStatus) {
        this.msgSendStatus = msgSendStatus;
    }

    public Integer getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(Integer msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

    public String getChatThreadBelongTo() {
        return chatThreadBelongTo;
    }

    public void setChatThreadBelongTo(String chatThreadBelongTo) {
        this.chatThreadBelongTo = chatThreadBelongTo;
    }

    public String getKeyInDB() {
        return keyInDB;
    }

    public void setKeyInDB(String keyInDB) {
        this.keyInDB = keyInDB;
    }

    public String getBusiKey() {
        return busiKey;
    }

    public void setBusiKey(String busiKey) {
        this.busiKey = busiKey;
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
