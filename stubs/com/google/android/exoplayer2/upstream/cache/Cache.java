package com.google.android.exoplayer2.upstream.cache;

/** Stand-in for ExoPlayer r2.4's media cache type. */
public interface Cache {
}
