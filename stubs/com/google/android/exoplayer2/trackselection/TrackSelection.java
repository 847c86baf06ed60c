package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer r2.4's track selection type and its factory type. */
public interface TrackSelection {

    interface Factory {
    }
}
