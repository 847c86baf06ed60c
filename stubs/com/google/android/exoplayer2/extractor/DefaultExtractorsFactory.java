package com.google.android.exoplayer2.extractor;

/** Stand-in for ExoPlayer r2.4's default extractor set (no container is parsed here). */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
