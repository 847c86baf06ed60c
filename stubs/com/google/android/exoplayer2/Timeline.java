package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer r2.4's timeline type (listener argument only). */
public abstract class Timeline {
}
