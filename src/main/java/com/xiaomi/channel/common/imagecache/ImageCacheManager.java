package com.xiaomi.channel.common.imagecache;

import android.content.Context;

import java.util.HashMap;

/**
 * One {@link ImageCache} for each name, shared by all the screens that ask for it.
 */
public class ImageCacheManager {

    private static final HashMap<String, ImageCache> sCaches = new HashMap<String, ImageCache>();

    public static ImageCache get(Context context, String name) {
        return get(context, new ImageCache.ImageCacheParams(name));
    }

    public static synchronized ImageCache get(Context context, ImageCache.ImageCacheParams params) {
        ImageCache cache = sCaches.get(params.uniqueName);
        if (cache == null) {
            cache = new ImageCache(context.getApplicationContext(), params, ImageCache.ML_IMAGE_CACHE_DIR);
            sCaches.put(params.uniqueName, cache);
        }
        return cache;
    }

    /**
     * Empties the memory of every cache; their files stay.
     */
    public static synchronized void releaseAll() {
        for (ImageCache cache : sCaches.values()) {
            cache.clearMemCache();
        }
    }
}
