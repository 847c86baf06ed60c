package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer r2.4's container-format extractor factory type. */
public interface ExtractorsFactory {
}
