package com.xiaomi.mirec.videoplayer.core;

import android.net.Uri;

import com.google.android.exoplayer2.d.c_2;
import com.google.android.exoplayer2.f.b.b_2;
import com.google.android.exoplayer2.f.b.h;
import com.google.android.exoplayer2.f.n;
import com.google.android.exoplayer2.f.p;
import com.google.android.exoplayer2.i.a.e_2;
import com.google.android.exoplayer2.i.a.k;
import com.google.android.exoplayer2.i.g;
import com.google.android.exoplayer2.i.l;
import com.google.android.exoplayer2.i.o;
import com.google.android.exoplayer2.j.x;
import com.xiaomi.mirec.videoplayer.OKHttpVideoClient;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.util.FileUtils;

import java.io.File;

public class MediaSourceFactory {

    /**
     * Computed once when the class loads; the trailing slash is added for the directory name.
     */
    private static final String CACHE_PATH = FileUtils.getXKCacheDirectory() + "/";
    private static final l BANDWIDTH_METER = new l();

    /**
     * 根据视频地址创建带缓存的播放源，类型为2时使用h，其余使用n
     */
    public static p create(String url) {
        // Passing false means no bandwidth meter reaches the upstream factories.
        e_2 dataSourceFactory =
                buildCacheDataSourceFactory(buildDataSourceFactory(false));
        Uri source = Uri.parse(url);


        int type = x.b(source);

        // Only type 2 goes to h with b_2; every other type goes to n with c_2.
        if (type != 2) {
            c_2 extractorsFactory = new c_2();
            p mediaSource = new n(source, dataSourceFactory, extractorsFactory, null, null);
            return mediaSource;
        }

        b_2 factory = new b_2(dataSourceFactory);
        p mediaSource = new h(source, factory, 3, null, null);
        return mediaSource;
    }


    private static g.a_2 buildDataSourceFactory(l bandwidthMeter) {
        return new o(
                SdkContext.getInstance().getContext(), bandwidthMeter,
                buildOkHttpDataSourceFactory(bandwidthMeter));
    }

    private static g.a_2 buildOkHttpDataSourceFactory(l bandwidthMeter) {
        String userAgent = x.a(SdkContext.getInstance().getContext(), OKHttpVideoClient.USER_AGENT_VIDEO);
        return new com.google.android.exoplayer2.c.a.b_2(
                OKHttpVideoClient.createOkHttpClient(), userAgent, bandwidthMeter);
    }

    private static e_2 buildCacheDataSourceFactory(
            g.a_2 upstreamFactory) {
        File file = new File(CACHE_PATH);
        // Results of mkdirs and mkdir are ignored; already existing directories are fine.
        file.mkdirs();
        File videoFile = new File(file, "video");
        if (!videoFile.exists()) {
            videoFile.mkdir();
        }

        com.google.android.exoplayer2.i.a.l cache =
                new com.google.android.exoplayer2.i.a.l(videoFile, new k(64 * 1024 * 1024L));
        // e_2 receives 512 * 1024 = 524,288.
        e_2 cacheDataSourceFactory = new e_2(cache, upstreamFactory, 1, 512 * 1024L);

        return cacheDataSourceFactory;
    }


    private static g.a_2 buildDataSourceFactory(boolean useBandwidthMeter) {
        // true shares the static BANDWIDTH_METER; false passes null.
        return buildDataSourceFactory(useBandwidthMeter ? BANDWIDTH_METER : null);
    }

}
