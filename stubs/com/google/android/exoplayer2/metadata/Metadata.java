package com.google.android.exoplayer2.metadata;

/** Stand-in for ExoPlayer r2.4's timed metadata (listener argument only). */
public final class Metadata {
}
