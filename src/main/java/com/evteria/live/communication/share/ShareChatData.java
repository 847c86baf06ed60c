/*
 * A friend contact plus its share routing data: the chat type, the send type and a group's member
 * count. Both types default to 1.
 */
package com.evteria.live.communication.share;

import com.mi.live.data.profile.FriendsContactItem;

import java.io.Serializable;

public class ShareChatData extends FriendsContactItem implements Serializable {
    private int chatType = 1;
    private int sendType = 1;
    /**
     * Member count of a group target; 0 for a person.
     */
    private int memberCount;

    public ShareChatData() {
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int mChatType) {
        this.chatType = mChatType;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getSendType() {
        return sendType;
    }

    public void setSendType(int sendType) {
        this.sendType = sendType;
    }

    /**
     * Copies nine profile fields from the contact, from uid to region, into a new instance; chat
     * type, send type and member count keep their defaults. A null contact yields a new default
     * instance instead of null.
     */
    public static ShareChatData fromDataObject(FriendsContactItem c) {
        ShareChatData chatData = new ShareChatData();
        if (c == null)
            return chatData;
        chatData.setUid(c.getUid());
        chatData.setName(c.getName());
        chatData.setIcon(c.getIcon());
        chatData.setCorp(c.getCorp());
        chatData.setAge(c.getAge());
        chatData.setSex(c.getSex());
        chatData.setAvatar(c.getAvatar());
        chatData.setLocation(c.getLocation());
        chatData.setRegion(c.getRegion());
        return chatData;
    }
}
