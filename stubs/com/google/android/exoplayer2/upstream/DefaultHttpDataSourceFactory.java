package com.google.android.exoplayer2.upstream;

/** Stand-in for ExoPlayer r2.4's HTTP data source factory: remembers the user agent it sends. */
public final class DefaultHttpDataSourceFactory implements DataSource.Factory {

    private final String userAgent;
    private final TransferListener<? super DataSource> listener;

    public DefaultHttpDataSourceFactory(String userAgent, TransferListener<? super DataSource> listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    @Override
    public DataSource createDataSource() {
        return new DataSource() {
        };
    }
}
