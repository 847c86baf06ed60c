package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer r2.4's LRU eviction policy: keeps the cache under maxBytes. */
public final class LeastRecentlyUsedCacheEvictor implements CacheEvictor {

    private final long maxBytes;

    public LeastRecentlyUsedCacheEvictor(long maxBytes) {
        this.maxBytes = maxBytes;
    }
}
