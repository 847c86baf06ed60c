/*
 * Holds one OkHttpClient, built once when the class loads, for video network requests. It uses a
 * 20 s read timeout, a 15 s connect timeout, a 5 MB disk cache in an "http" folder under the cache
 * directory, and a logging network interceptor. Both user agent strings are built from the
 * configured cache path.
 */
package com.xiaomi.mirec.videoplayer;

import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.util.FileUtils;
import com.xiaomi.mirec.videoplayer.util.HttpLogInterceptor;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class OKHttpVideoClient {
    public static final String USER_AGENT_VIDEO = SdkContext.getInstance().getConfig().getCachePath() + "sdk-video";
    public static final String USER_AGENT =  SdkContext.getInstance().getConfig().getCachePath() + "-sdk/1.0";

    private static final OkHttpClient sOkHttpClient = new OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
            .cache(new Cache(new File(FileUtils.getXKCacheDirectory(), "http"), 5 * 1024 * 1024))
            .addNetworkInterceptor(new HttpLogInterceptor("XMOKHttpHelper_FM"))
            .build();

    /**
     * Every call returns the same instance, so all callers share its cache and connection pool.
     */
    public static OkHttpClient createOkHttpClient() {
        return sOkHttpClient;
    }
}
