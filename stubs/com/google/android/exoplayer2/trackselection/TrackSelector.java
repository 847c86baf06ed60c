package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer r2.4's track selector type. */
public abstract class TrackSelector {
}
