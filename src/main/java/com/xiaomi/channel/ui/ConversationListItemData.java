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

    /** The thread's buddy as cached (BuddyCache), looked up by the thread's buddy account. */
    public com.xiaomi.channel.data.BuddyEntry getBuddyEntry() {
        if (android.text.TextUtils.isEmpty(mBuddyAccount)) {
            return null;
        }
        return com.xiaomi.channel.caches.BuddyCache.getBuddyEntryFromAccount(mBuddyAccount);
    }

    /** Whether the thread is a group chat's (a muc account). */
    public boolean isMuc() {
        return com.xiaomi.channel.common.utils.JIDUtils.isMucAccount(mBuddyAccount);
    }

    /**
     * Reads the row the cursor stands on (WifiMessage.ThreadsColumns.Threads_PROJECTION) into this
     * item; false when the row has no buddy account or its buddy is not known.
     */
    public boolean setData(android.database.Cursor c) {
        String buddyAccount = c.getString(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.BUDDY_ACCOUNT));
        if (android.text.TextUtils.isEmpty(buddyAccount)
                || com.xiaomi.channel.caches.BuddyCache.getBuddyEntryFromAccount(buddyAccount) == null) {
            return false;
        }
        mBuddyAccount = buddyAccount;
        mSubject = c.getString(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_BODY));
        mDateTime = c.getLong(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_TIME));
        mReceivedTime = c.getLong(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.RECEIVED_TIME));
        mIsInbound = c.getInt(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_IS_INBOUND)) != 0;
        mDeliveryStatus = c.getInt(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_OUTBOUND_STATUS));
        mMessageType = c.getInt(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.MESSAGE_TYPE));
        mSmsId = c.getLong(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_ID));
        mReminderId = c.getLong(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.REMINDER_ID));
        mUnreadMessageCount = c.getInt(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.UNREAD_COUNT));
        mIsSetTop = c.getInt(c.getColumnIndex(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.IS_SET_TOP)) != 0;
        return true;
    }

    /** This item as the columns of its threads table row (WifiMessage.ThreadsColumns). */
    public android.content.ContentValues toContentValues() {
        android.content.ContentValues values = new android.content.ContentValues();
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.BUDDY_ACCOUNT, mBuddyAccount);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_BODY, mSubject);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_TIME, mDateTime);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.RECEIVED_TIME, mReceivedTime);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_IS_INBOUND, mIsInbound ? 1 : 0);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_OUTBOUND_STATUS, mDeliveryStatus);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.MESSAGE_TYPE, mMessageType);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.SMS_ID, mSmsId);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.REMINDER_ID, mReminderId);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.UNREAD_COUNT, mUnreadMessageCount);
        values.put(com.xiaomi.channel.providers.WifiMessage.ThreadsColumns.IS_SET_TOP, mIsSetTop ? 1 : 0);
        return values;
    }
}
