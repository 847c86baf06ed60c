package com.xiaomi.channel.commonutils.file;

import android.os.Environment;
import android.os.StatFs;

import com.base.log.MyLog;

/**
 * The state of the external storage, where attachments, images and logs are kept.
 */
public class SDCardUtils {

    /**
     * Below this many free bytes the storage counts as full.
     */
    private static final long MIN_FREE_BYTES = 1024 * 1024;

    /**
     * The storage is shared with a computer over USB or is being checked, so the app can't use it
     * now.
     */
    public static boolean isSDCardBusy() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_SHARED.equals(state) || Environment.MEDIA_CHECKING.equals(state);
    }

    public static boolean isSDCardUnavailable() {
        return !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSDCardFull() {
        return getSDCardAvailableBytes() < MIN_FREE_BYTES;
    }

    /**
     * Mounted, writable and not full.
     */
    public static boolean isSDCardUseful() {
        return !isSDCardUnavailable() && !isSDCardBusy() && !isSDCardFull();
    }

    public static long getSDCardAvailableBytes() {
        if (isSDCardUnavailable()) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Exception e) {
            MyLog.e(e);
            return 0;
        }
    }
}
