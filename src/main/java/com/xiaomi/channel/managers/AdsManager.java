package com.xiaomi.channel.managers;

import android.content.Context;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.utils.AdvertisementImageUtils;

/**
 * Loads the advertisements the server offers, off the UI thread.
 */
public class AdsManager {
    private static AdsManager sInstance;

    public static synchronized AdsManager getInstance() {
        if (sInstance == null) {
            sInstance = new AdsManager();
        }
        return sInstance;
    }

    public void loadAds(Context context) {
        final Context appContext = context.getApplicationContext();
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                AdvertisementImageUtils.loadAdvertiseFromServer(appContext);
            }
        }, CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
    }
}
