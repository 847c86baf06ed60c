package com.duowan.mobile.stat.delay;

import android.util.SparseIntArray;

/**
 * End-to-end delay of played voice per speaker: the time of playing minus the frame's send stamp (ms).
 */
public final class VoiceDelay {

    private static final SparseIntArray sLatestDelay = new SparseIntArray();

    private VoiceDelay() {
    }

    /** Records the delay of a frame of the user played now. */
    public static synchronized void record(int uid, int timestamp, int nowInMsec) {
        sLatestDelay.put(uid, nowInMsec - timestamp);
    }
}
