package com.lorlator.mobile.video.stat;

import android.util.SparseArray;

/**
 * Records, per stream uid, the stream timestamp of the latest frame and the local time (ms) it
 * was handled at; DUMMY_TABLE is the shared table the players write to.
 */
public class TimestampRecorder {
    public static final TimestampRecorder DUMMY_TABLE = new TimestampRecorder();

    private final SparseArray<int[]> mLatest = new SparseArray<int[]>();

    public synchronized void record(int uid, int timestamp, int localTime) {
        int[] entry = mLatest.get(uid);
        if (entry == null) {
            entry = new int[2];
            mLatest.put(uid, entry);
        }
        entry[0] = timestamp;
        entry[1] = localTime;
    }
}
