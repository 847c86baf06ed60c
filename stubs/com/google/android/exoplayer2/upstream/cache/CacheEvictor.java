package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer r2.4's cache eviction policy type. */
public interface CacheEvictor {
}
