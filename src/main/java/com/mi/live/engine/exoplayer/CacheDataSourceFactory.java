/*
 * Builds ExoPlayer data sources that read through a disk cache. Each source serves cached bytes
 * through a file source, fetches misses over HTTP through the default factory, and writes fetched
 * data back into the cache in pieces of fragmentSize bytes. One SimpleCache is shared by every
 * instance in the process, because only the constructor that finds it missing creates it.
 */
package com.mi.live.engine.exoplayer;

import android.content.Context;
import android.os.Environment;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class CacheDataSourceFactory implements DataSource.Factory {

    static String TAG = "CacheDataSourceFactory";

    private final Context context;

    private final DefaultDataSourceFactory dataSourceFactory;

    private final long cacheSize;

    private final long fragmentSize;

    SimpleCache cache;
    /**
     * The process-wide cache that every instance's cache field points at once construction ends.
     */
    private static SimpleCache sCache;

    CacheDataSourceFactory(Context context, long cacheSize, long fragmentSize) {
        this.context = context;
        this.cacheSize = cacheSize;
        this.fragmentSize = fragmentSize;
        String userAgent = Util.getUserAgent(this.context, "ExampleVideoClient");
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));

        // The evictor keeps the cache within cacheSize bytes by dropping the least recently used
        // data, but it takes effect only if this instance is the one that builds sCache.
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(this.cacheSize);
        File cacheDir = new File(Environment.getExternalStorageDirectory(), "/ExampleVendor/ExampleChat/videoCacheV2");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The class lock stops two constructors from both building a cache on the same directory.
        // Later instances reuse the first cache, so their own cacheSize and evictor are not
        // applied.
        synchronized (CacheDataSourceFactory.class) {
            if (sCache == null) {
                sCache = new SimpleCache(cacheDir, evictor);
            }
            cache = sCache;
        }
    }

    @Override
    public DataSource createDataSource() {
        // A new source is built on each call, and all of them share the same cache and sink
        // fragment size.
        return new CacheDataSource(cache, dataSourceFactory.createDataSource(), new FileDataSource(),
                new CacheDataSink(cache, fragmentSize), 3, null);
    }
}
