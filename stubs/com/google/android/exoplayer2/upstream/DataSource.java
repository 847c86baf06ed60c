package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer r2.4's data source type; the stand-in player reads no data. */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }
}
