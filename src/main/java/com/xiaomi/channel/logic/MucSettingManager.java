package com.xiaomi.channel.logic;

import android.content.Context;

/**
 * Holder for group setting work, one per process. MucNotifySettingActivity only obtains it.
 */
public class MucSettingManager {
    private static MucSettingManager sInstance;

    private final Context mContext;

    private MucSettingManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized MucSettingManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MucSettingManager(context);
        }
        return sInstance;
    }
}
