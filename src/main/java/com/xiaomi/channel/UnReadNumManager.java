package com.xiaomi.channel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the unread state that the message paths report, in memory: the unread message ids of each
 * one-to-one thread (by account), and for each group the newest unread seq and the unread count.
 */
public class UnReadNumManager {
    private static final UnReadNumManager sInstance = new UnReadNumManager();

    private final Map<String, Set<String>> mNormalUnread = new HashMap<String, Set<String>>();
    private final Map<Long, long[]> mMucUnread = new HashMap<Long, long[]>();

    public static UnReadNumManager getInstance() {
        return sInstance;
    }

    /** Adds the given message ids to the unread ids of account's thread. */
    public synchronized void updateNormalUnread(String account, Set<String> smsIds) {
        Set<String> ids = mNormalUnread.get(account);
        if (ids == null) {
            ids = new HashSet<String>();
            mNormalUnread.put(account, ids);
        }
        ids.addAll(smsIds);
    }

    /** Marks one message read: it leaves the unread ids of whichever thread holds it. */
    public synchronized void onSmsRead(String smsId) {
        for (Set<String> ids : mNormalUnread.values()) {
            ids.remove(smsId);
        }
    }

    /** Adds count unread messages to group groupBuddyId, the newest of them at seq. */
    public synchronized void updateMucUnRead(long groupBuddyId, long seq, int count) {
        long[] state = mMucUnread.get(groupBuddyId);
        if (state == null) {
            state = new long[2];
            mMucUnread.put(groupBuddyId, state);
        }
        state[0] = Math.max(state[0], seq);
        state[1] += count;
    }
}
