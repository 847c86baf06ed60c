package com.duowan.mobile.xiaomi.media;

/** Receives the statistics of a channel. */
public interface ReportStatListener {
    void onResult(int index, MediaStatsItem item);
}
