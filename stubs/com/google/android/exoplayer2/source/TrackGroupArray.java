package com.google.android.exoplayer2.source;

/** Stand-in for ExoPlayer r2.4's track groups (listener argument only). */
public final class TrackGroupArray {
}
