package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer r2.4's local file data source. */
public final class FileDataSource implements DataSource {
}
