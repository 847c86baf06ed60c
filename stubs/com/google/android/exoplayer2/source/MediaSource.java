package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer r2.4's media source type. */
public interface MediaSource {
}
