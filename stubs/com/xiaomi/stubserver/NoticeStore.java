/*
 * Notices of the stand-in server (stand-in, not the real service): each account's notifications
 * by type, whether they were acknowledged and how they were dealt with, kept in memory while the
 * server runs. Notices are added by the server side (add), never by a client's request.
 */
package com.xiaomi.stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class NoticeStore {

    /** One notice for one account. */
    public static class Notice {
        public final String id;
        public final long uid;
        public final int type;
        public final String source;
        public final long ts;
        public final okio.ByteString content;
        public boolean acked;
        /** The action the account took on it (dealNotification), 0 while untouched. */
        public int dealtAction;

        Notice(String id, long uid, int type, String source, long ts, okio.ByteString content) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.source = source;
            this.ts = ts;
            this.content = content;
        }
    }

    private final AtomicLong mNextId = new AtomicLong(1);
    private long mLastTs;
    private final Map<Long, List<Notice>> mByUser = new ConcurrentHashMap<>();

    /** Adds a notice for the account; its time is unique and rising so paging by time is exact. */
    public synchronized Notice add(long uid, int type, String source, okio.ByteString content) {
        long ts = Math.max(System.currentTimeMillis(), mLastTs + 1);
        mLastTs = ts;
        Notice n = new Notice(String.valueOf(mNextId.getAndIncrement()), uid, type,
                source != null ? source : "", ts, content != null ? content : okio.ByteString.EMPTY);
        notices(uid).add(n);
        return n;
    }

    /** The account's notices, oldest first (the live list; hold this store's lock to use it). */
    public synchronized List<Notice> notices(long uid) {
        List<Notice> list = mByUser.get(uid);
        if (list == null) {
            list = new ArrayList<>();
            mByUser.put(uid, list);
        }
        return list;
    }
}
