package com.xiaomi.channel.ui;

import android.content.Context;

/**
 * One row of the conversation (threads) list: the buddy account the thread belongs to, the latest
 * message's summary, times, direction, delivery status and type, and the thread's unread count,
 * as stored in the threads table (WifiMessage.ThreadsColumns).
 */
public class ConversationListItemData {

    private final Context mContext;

    /** The thread's buddy account (ThreadsColumns.BUDDY_ACCOUNT). */
    private String mBuddyAccount;

    /** The latest message in short (ThreadsColumns.SMS_BODY). */
    private String mSubject;

    /** When the latest message was sent (ThreadsColumns.SMS_TIME). */
    private long mDateTime;

    /** When the latest message was received (ThreadsColumns.RECEIVED_TIME). */
    private long mReceivedTime;

    /** Whether the latest message came in (ThreadsColumns.SMS_IS_INBOUND). */
    private boolean mIsInbound;

    /** The latest message's send status (ThreadsColumns.SMS_OUTBOUND_STATUS). */
    private int mDeliveryStatus;

    /** The latest message's type (ThreadsColumns.MESSAGE_TYPE). */
    private int mMessageType;

    /** ThreadsColumns.SMS_ID */
    private long mSmsId;

    /** ThreadsColumns.REMINDER_ID */
    private long mReminderId;

    /** The thread's unread count (ThreadsColumns.UNREAD_COUNT). */
    private int mUnreadMessageCount;

    /** Whether the thread is pinned (ThreadsColumns.IS_SET_TOP). */
    private boolean mIsSetTop;

    public ConversationListItemData(Context context) {
        mContext = context;
    }

    public String getBuddyAccount() {
        return mBuddyAccount;
    }

    public void setBuddyAccount(String buddyAccount) {
        mBuddyAccount = buddyAccount;
    }

    /**
     * The thread's account, the key of its row in the threads table: the same value as
     * {@link #getBuddyAccount()}.
     */
    public String getAccount() {
        return mBuddyAccount;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public long getDateTime() {
        return mDateTime;
    }

    public void setDateTime(long dateTime) {
        mDateTime = dateTime;
    }

    public long getReceivedTime() {
        return mReceivedTime;
    }

    public boolean getIsInbound() {
        return mIsInbound;
    }

    public void setIsInbound(boolean isInbound) {
        mIsInbound = isInbound;
    }

    public int getDeliveryStatus() {
        return mDeliveryStatus;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        mDeliveryStatus = deliveryStatus;
    }

    public int getMessageType() {
        return mMessageType;
    }

    public void setMessageType(int messageType) {
        mMessageType = messageType;
    }

    public long getSmsId() {
        return mSmsId;
    }

    public long getReminderId() {
        return mReminderId;
    }

    public int getUnreadMessageCount() {
        return mUnreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        mUnreadMessageCount = unreadMessageCount;
    }

    /** Clears the in-memory unread count; the stored thread row is left to the caller. */
    public void clearUnreadCount() {
        mUnreadMessageCount = 0;
    }

    public boolean isSetTop() {
        return mIsSetTop;
    }
}
