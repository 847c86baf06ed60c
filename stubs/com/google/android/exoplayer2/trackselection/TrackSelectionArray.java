package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer r2.4's selected tracks (listener argument only). */
public final class TrackSelectionArray {
}
