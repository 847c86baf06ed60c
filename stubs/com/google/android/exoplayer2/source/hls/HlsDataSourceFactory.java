package com.google.android.exoplayer2.source.hls;

/** Stand-in for ExoPlayer r2.4's HLS data source factory type. */
public interface HlsDataSourceFactory {
}
