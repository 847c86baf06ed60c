/*
 * Plain holder for a message's key, text content, owner string and time, with a getter and setter
 * for each. time is a boxed Long and so may be null. toString prints the key, content and owner
 * but not the time.
 */
package com.evteria.live.communication.chat.model;

/**
 * 单条消息的简要信息
 */
public class MessageItem {
    public String msgKey;
    public String content;
    public String belongTo;
    public Long time;

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getMsgKey() {
        return msgKey;
    }

    public void setMsgKey(String msgKey) {
        this.msgKey = msgKey;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "MessageItem{" +
                "msgKey=" + msgKey +
                ", mMessageContent='" + content + '\'' +
                ", belongto='" + belongTo + '\'' +
                '}';
    }
}
