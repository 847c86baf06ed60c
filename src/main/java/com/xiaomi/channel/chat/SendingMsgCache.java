/*
 * Process-wide static store of in-flight message state keyed by message id string. It maps each id
 * to its send time, or to Long.MIN_VALUE while a send is in progress; a missing key means
 * finished. ReSendHelper reads this map to choose the resend button's visibility. Separate sets
 * track system-started sends, ids whose timing was already recorded, and a per-id resend-once
 * counter. Changes made through the notifying methods fan out to registered listeners.
 */
package com.xiaomi.channel.chat;

import android.os.Looper;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.statistic.MiliaoProfile;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class SendingMsgCache {
    /**
     * Value is a send timestamp in milliseconds, or Long.MIN_VALUE for a send in progress with no
     * time yet.
     */
    private static Map<String, Long> mSendingMsg;
    private static Set<String> mAutoSendingMsg;
    private static Set<SendingStatusChangeListener> mListenerList;
    /**
     * Ids whose timing sample was already recorded, so each is counted at most once.
     */
    private static Vector<String> sHasRecordMsgKeys = new Vector<String>();
    private static Map<Long, Integer> reSendOnceMsgs = Collections.synchronizedMap(new HashMap<Long, Integer>());

    static {
        mSendingMsg = Collections.synchronizedMap(new HashMap<String, Long>());
        mAutoSendingMsg = Collections.synchronizedSet(new HashSet<String>());
        mListenerList = Collections.synchronizedSet(new HashSet<SendingStatusChangeListener>());
    }

    public static void put(String key, Long value) {
        mSendingMsg.put(key, value);
    }

    public static Long get(String key) {
        return mSendingMsg.get(key);
    }

    /**
     * Records the round-trip time only for a real timestamp; it does not remove the entry.
     */
    public static void onAckReceived(String key) {
        Long sendTime = mSendingMsg.get(key);
        if (sendTime != null && sendTime != Long.MIN_VALUE) {
            long time = System.currentTimeMillis() - sendTime;
            MiliaoProfile.getInstance().addRecord("ml_2015_msg_time", true, time);
        }
    }

    public static void putWithNotification(long key, Long value) {
        mSendingMsg.put(String.valueOf(key), value);
        notifyAllListeners(SendingStatusChangeListener.DATA_CHANGE_ONE_ITEM, String.valueOf(key));
    }

    /**
     * Clears the id from all three collections but notifies nobody; the notifying variants below
     * touch only the send-time map.
     */
    public static void remove(String key) {
        mSendingMsg.remove(key);
        mAutoSendingMsg.remove(key);
        sHasRecordMsgKeys.remove(key);
    }

    public static void removeWithNotification(final String key) {
        mSendingMsg.remove(key);
        notifyAllListeners(SendingStatusChangeListener.DATA_CHANGE_ONE_ITEM, key);
    }
    
    /**
     * Both the removal and the notification happen on the UI handler thread, so listeners run
     * there.
     */
    public static void removeWithNotificationInUiThread(final String key) {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                mSendingMsg.remove(key);
                notifyAllListeners(SendingStatusChangeListener.DATA_CHANGE_ONE_ITEM, key);
            }
        });
    }
    /**
     * Records a sample with the fixed timeout as its duration, and only while the id is still
     * pending and was not recorded before.
     */
    public static void addRecordKey(String key, boolean isSuccess) {
        if (!sHasRecordMsgKeys.contains(key) && mSendingMsg.containsKey(key)) {
            sHasRecordMsgKeys.add(key);
            MiliaoProfile.getInstance().addRecord("ml_2015_msg_time", isSuccess, ReSendHelper.RESEND_MESSAGE_TIMEOUT);
        }
    }

    /**
     * Clears all state, then notifies with a null id, meaning every item changed.
     */
    public static void notifyConnectionOff() {
        mSendingMsg.clear();
        sHasRecordMsgKeys.clear();
        mAutoSendingMsg.clear();
        notifyAllListeners(SendingStatusChangeListener.DATA_CHANGE_ALL_ITEMS, null);
    }

    private static void notifyAllListeners(int type, String key) {
        // Iterating over an array snapshot lets a listener add or remove listeners during the
        // callback without disturbing the loop.
        for (SendingStatusChangeListener l : mListenerList.toArray(new SendingStatusChangeListener[0])) {
            l.onSendingStatusChanged(type, key);
        }
    }

    public static void addListener(SendingStatusChangeListener l) {
        // Registration is meant for the main thread only; the set already ignores duplicates.
        CommonUtils.DebugAssert(Thread.currentThread() == Looper.getMainLooper().getThread());
        if (!mListenerList.contains(l)) {
            mListenerList.add(l);
        }
    }

    public static void removeListener(SendingStatusChangeListener l) {
        CommonUtils.DebugAssert(Thread.currentThread() == Looper.getMainLooper().getThread());
        mListenerList.remove(l);
    }

    public static void markSendingBySystem(String msgId) {
        mAutoSendingMsg.add(msgId);
    }

    public static void markSendingManually(String msgId) {
        mAutoSendingMsg.remove(msgId);
    }

    public static boolean isSendingBySystem(String msgId) {
        return mAutoSendingMsg.contains(msgId);
    }

    /**
     * Sets the counter to 1 only when absent, so repeated calls keep the existing value.
     */
    public static void putReSendOnceMsgs(Long msgId) {
        if (reSendOnceMsgs.get(msgId) == null) 
            reSendOnceMsgs.put(msgId, 1);
    }

    public static void removeReSendOnceMsgs(Long msgId) {
        reSendOnceMsgs.remove(msgId);
    }

    /**
     * Absent ids read as 0.
     */
    public static Integer getReSendOnceMsgs(Long msgId) {
        Integer size = reSendOnceMsgs.get(msgId);
        if (size == null || size == 0)
            size = 0;
        return size;
    }

    public interface SendingStatusChangeListener {
        int DATA_CHANGE_ALL_ITEMS = 2;
        int DATA_CHANGE_ONE_ITEM = 1;

        void onSendingStatusChanged(int type, String id);
    }
}
