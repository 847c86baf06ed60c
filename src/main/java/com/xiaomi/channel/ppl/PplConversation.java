package com.xiaomi.channel.ppl;

/**
 * One ppl conversation (a row of WifiMessage.Threads) in PPLConversationActivity's list.
 */
public class PplConversation {

    public long buddyId;
    public String smsBody;
    public long smsTime;
    public int unreadCount;
}
