/*
 * Builds ExoPlayer media sources for a URL that read through one shared on-disk cache fed over
 * OkHttp. create chains three factories: an OkHttp factory with the OKHttpVideoClient user agent,
 * wrapped in a DefaultDataSourceFactory using the SdkContext context, wrapped in a
 * CacheDataSourceFactory over the single static SimpleCache. The cache folder is created on demand
 * under FileUtils.getXKCacheDirectory() and capped at 64 MiB with least-recently-used eviction.
 * SdkContext.init must have run first, because create reads the context every time.
 */
package com.xiaomi.mirec.videoplayer.core;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.xiaomi.mirec.videoplayer.OKHttpVideoClient;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.util.FileUtils;

import java.io.File;

public class MediaSourceFactory {

    /**
     * Evaluated once when the class loads, so a directory change after that is not picked up.
     */
    private static final String CACHE_PATH = FileUtils.getXKCacheDirectory() + "/";
    /**
     * Passed on only through buildDataSourceFactory(true); create passes false, so it is not
     * attached there.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Created lazily under the class lock and reused for every source this class builds.
     */
    private static com.google.android.exoplayer2.upstream.cache.SimpleCache sCache;

    /**
     * 根据视频地址创建带缓存的播放源，类型为2时使用HlsMediaSource，其余使用ExtractorMediaSource
     */
    public static MediaSource create(String url) {
        // false means no bandwidth meter reaches the default or OkHttp data sources.
        CacheDataSourceFactory dataSourceFactory =
                buildCacheDataSourceFactory(buildDataSourceFactory(false));
        Uri source = Uri.parse(url);


        int type = Util.inferContentType(source);

        // Only type 2 goes to HlsMediaSource with DefaultHlsDataSourceFactory; every other type goes to ExtractorMediaSource with DefaultExtractorsFactory.
        if (type != 2) {
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The null handler and listener mean this source reports no load events to a caller.
            MediaSource mediaSource = new ExtractorMediaSource(source, dataSourceFactory, extractorsFactory, null, null);
            return mediaSource;
        }

        DefaultHlsDataSourceFactory factory = new DefaultHlsDataSourceFactory(dataSourceFactory);
        // The int argument is the constructor's minimum loadable retry count; again no handler or
        // listener is attached.
        MediaSource mediaSource = new HlsMediaSource(source, factory, 3, null, null);
        return mediaSource;
    }


    private static DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        return new DefaultDataSourceFactory(
                SdkContext.getInstance().getContext(), bandwidthMeter,
                buildOkHttpDataSourceFactory(bandwidthMeter));
    }

    private static DataSource.Factory buildOkHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        String userAgent = Util.getUserAgent(SdkContext.getInstance().getContext(), OKHttpVideoClient.USER_AGENT_VIDEO);
        return new com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory(
                OKHttpVideoClient.createOkHttpClient(), userAgent, bandwidthMeter);
    }

    private static CacheDataSourceFactory buildCacheDataSourceFactory(
            DataSource.Factory upstreamFactory) {
        // Runs on every create call; once the folders exist, mkdirs and mkdir change nothing.
        File file = new File(CACHE_PATH);
        file.mkdirs();
        File videoFile = new File(file, "video");
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }

        com.google.android.exoplayer2.upstream.cache.SimpleCache cache;
        // The class lock makes concurrent first calls produce just one SimpleCache.
        synchronized (MediaSourceFactory.class) {
            if (sCache == null) {
                // 64 * 1024 * 1024 = 67,108,864 bytes; once this size is exceeded, the least
                // recently used content is evicted.
                sCache = new com.google.android.exoplayer2.upstream.cache.SimpleCache(videoFile, new LeastRecentlyUsedCacheEvictor(64 * 1024 * 1024L));
            }
            cache = sCache;
        }
        // CacheDataSourceFactory receives 512 * 1024 = 524,288.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(cache, upstreamFactory, 1, 512 * 1024L);

        // A new factory on each call, but all of them share sCache.
        return cacheDataSourceFactory;
    }


    /**
     * true attaches the static BANDWIDTH_METER; false passes null for the meter.
     */
    private static DataSource.Factory buildDataSourceFactory(boolean useBandwidthMeter) {
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

}
