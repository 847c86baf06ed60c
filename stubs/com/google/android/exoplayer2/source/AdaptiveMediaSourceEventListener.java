package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer r2.4's adaptive-source event listener (its callers pass none). */
public interface AdaptiveMediaSourceEventListener {
}
