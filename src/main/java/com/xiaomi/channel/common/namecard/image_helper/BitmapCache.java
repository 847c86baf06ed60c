package com.xiaomi.channel.common.namecard.image_helper;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Results of the picture effects of {@link ImageUtil}, kept under the effect's name so the same
 * effect is not computed twice; the memory of a result may be taken back when it runs short.
 */
public final class BitmapCache {
    private static final Map<String, SoftReference<Bitmap>> sCache = new HashMap<String, SoftReference<Bitmap>>();

    private BitmapCache() {
    }

    /** The kept bitmap for the key, or null when there is none (or it was recycled or reclaimed). */
    public static synchronized Bitmap get(String key) {
        SoftReference<Bitmap> ref = sCache.get(key);
        Bitmap bitmap = ref == null ? null : ref.get();
        if (bitmap == null || bitmap.isRecycled()) {
            sCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public static synchronized void put(String key, Bitmap bitmap) {
        if (bitmap == null) {
            sCache.remove(key);
        } else {
            sCache.put(key, new SoftReference<Bitmap>(bitmap));
        }
    }
}
