/*
 * Holds the fields of one chat message as plain data, with no behaviour beyond reading and writing
 * them. Every field is a wrapper type or String, so each can be null. The full constructor assigns
 * its sixteen arguments in field declaration order, and no method checks or converts any value.
 */
package com.xiaomi.channel.dao;

public class DuoliaoChatMessage {
	/**
	 * No field has a default or a null check, so any getter returns null when neither the
	 * constructor nor the setter gave that field a value.
	 */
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

	/**
	 * Leaves every field null; callers then fill the message through the setters.
	 */
	public DuoliaoChatMessage() {
	}

	/**
	 * Several neighbouring parameters share a type, such as fromId and toId, msgSendStatus and
	 * msgStatus, and the run of Strings from body to extra, so swapped arguments still compile;
	 * callers must follow the declared order exactly.
	 */
	public DuoliaoChatMessage(Long fromId, Long toId, Integer msgTargetType,
			Long msgId, String toNickname, Long msgSeq, Integer msgType,
			Long sendtime, Integer msgSendStatus, Integer msgStatus,
			String body, String errorInfo, String chatThreadBelongTo,
			String keyInDB, String busiKey, String extra) {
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

}
