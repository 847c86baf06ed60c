/*
 * Tracks outgoing messages by key: mSendingMsg maps each key to the time it went out, which turns
 * into a send-to-ack timing record when the ack arrives. A separate set marks messages being
 * resent by the system, and a map counts messages queued for one resend. Registered listeners hear
 * change type 1 with a message id for one message, or type 2 with a null id when everything is
 * cleared on disconnect. The collections are synchronized wrappers or a Vector, and listeners are
 * expected to be added and removed on the main thread.
 */
package com.xiaomi.channel.caches;

import android.os.Looper;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class SendingMsgCache {

    public interface SendingStatusChangeListener {
        public static final int DATA_CHANGE_ALL_ITEMS = 2;
        public static final int DATA_CHANGE_ONE_ITEM = 1;

        void onSendingStatusChanged(int changeType, String msgId);
    }

    private static Set<String> mAutoSendingMsg;
    private static Set<SendingStatusChangeListener> mListenerList;
    private static Map<String, Long> mSendingMsg;
    private static Vector<String> sHasRecordMsgKeys;
    private static Map<Long, Integer> reSendOnceMsgs;

    static {
        mSendingMsg = Collections.synchronizedMap(new HashMap());
        mAutoSendingMsg = Collections.synchronizedSet(new HashSet());
        mListenerList = Collections.synchronizedSet(new HashSet());
        sHasRecordMsgKeys = new Vector();
        reSendOnceMsgs = Collections.synchronizedMap(new HashMap<Long, Integer>());
    }

    public static void put(String key, Long wentout) {
        mSendingMsg.put(key, wentout);
    }

    public static Long get(String key) {
        return mSendingMsg.get(key);
    }

    public static void onAckReceived(String key) {
        Long sent = mSendingMsg.get(key);
        if (sent != null && sent.longValue() != Long.MIN_VALUE) {
            // Elapsed time from send to ack, recorded as a successful timing sample. The
            // Long.MIN_VALUE that MessageDatabase puts for a queued, untimed message is skipped.
            long time = System.currentTimeMillis() - sent.longValue();
            MiliaoProfile.getInstance().addRecord("ml_2015_msg_time", true, time);
        }
    }

    /**
     * The long id is turned into a string so it matches keys stored through put and read through
     * get.
     */
    public static void putWithNotification(long key, Long value) {
        mSendingMsg.put(String.valueOf(key), value);
        notifyAllListeners(1, String.valueOf(key));
    }

    public static void remove(String key) {
        // Clears the key from all three structures and notifies nobody.
        mSendingMsg.remove(key);
        mAutoSendingMsg.remove(key);
        sHasRecordMsgKeys.remove(key);
    }

    public static void removeWithNotification(String key) {
        // Only the send time is dropped; the system-resend mark and record flag stay.
        mSendingMsg.remove(key);
        notifyAllListeners(1, key);
    }

    public static void removeWithNotificationInUiThread(final String key) {
        // Removal and listener calls happen later, on the global handler's thread, not in the
        // caller's.
        ChannelApplication.getGlobalHandler().post(new Runnable() {
            public void run() {
                SendingMsgCache.mSendingMsg.remove(key);
                SendingMsgCache.notifyAllListeners(1, key);
            }
        });
    }

    public static void addRecordKey(String key, boolean isSuccess) {
        // Records at most once per key and only while the key is still sending, always with a
        // fixed 30000 ms time; for example, a second call for the same key adds nothing.
        if (!sHasRecordMsgKeys.contains(key) && mSendingMsg.containsKey(key)) {
            sHasRecordMsgKeys.add(key);
            MiliaoProfile.getInstance().addRecord("ml_2015_msg_time", isSuccess, 30000);
        }
    }

    public static void notifyConnectionOff() {
        // Every pending message is forgotten at once, and listeners get type 2 with no id.
        mSendingMsg.clear();
        sHasRecordMsgKeys.clear();
        mAutoSendingMsg.clear();
        notifyAllListeners(2, null);
    }

    /**
     * Iterates a copy of the listener set taken under its lock, so adds or removes during
     * notification do not disturb the iteration.
     */
    private static void notifyAllListeners(int changeType, String msgId) {
        for (SendingStatusChangeListener l : mListenerList.toArray(new SendingStatusChangeListener[0])) {
            l.onSendingStatusChanged(changeType, msgId);
        }
    }

    public static void addListener(SendingStatusChangeListener l) {
        // Debug check that the caller is on the main looper's thread.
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

    public static void putReSendOnceMsgs(Long msgId) {
        // An existing count is kept; only an absent id gets the value 1.
        if (reSendOnceMsgs.get(msgId) == null) {
            reSendOnceMsgs.put(msgId, Integer.valueOf(1));
        }
    }

    public static void removeReSendOnceMsgs(Long msgId) {
        reSendOnceMsgs.remove(msgId);
    }

    public static Integer getReSendOnceMsgs(Long msgId) {
        Integer times = reSendOnceMsgs.get(msgId);
        // An absent id and a stored 0 both come back as 0, never null.
        if (times == null || times.intValue() == 0) {
            return Integer.valueOf(0);
        }
        return times;
    }

    /**
     * Whether the message of this id is still in the cache of messages being sent.
     */
    public static boolean hasPendingSend(String msgId) {
        return mSendingMsg.containsKey(msgId);
    }
}
