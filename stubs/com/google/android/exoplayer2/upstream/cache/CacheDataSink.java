package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSink;

/** Stand-in for ExoPlayer r2.4's cache writer: writes into a cache, files of at most maxCacheFileSize. */
public final class CacheDataSink implements DataSink {

    private final Cache cache;
    private final long maxCacheFileSize;

    public CacheDataSink(Cache cache, long maxCacheFileSize) {
        this.cache = cache;
        this.maxCacheFileSize = maxCacheFileSize;
    }
}
