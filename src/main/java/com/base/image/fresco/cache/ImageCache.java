/*
 * An in-memory bitmap cache keyed by string and configured by CacheConfig. If the config disables
 * the memory cache, no LRU is created and put, get and clear do nothing. A read drops an entry
 * whose bitmap was recycled, so callers get back either a live bitmap or null.
 */
package com.base.image.fresco.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 图片缓存
 */
public class ImageCache {

    /**
     * A settings bundle. The no-argument form gives a 1 MB memory budget, a 100 MB disk budget and
     * the name common_image_disk_cache. Constructor values override the field initializers, which
     * run first.
     */
    public static class CacheConfig {
        public CacheConfig(String diskCacheName, int memoryCacheSize, int diskCacheSize) {
            this.diskCacheName = diskCacheName;
            this.memoryCacheSize = memoryCacheSize;
            this.diskCacheSize = diskCacheSize;
        }

        public CacheConfig() {
            this("common_image_disk_cache", 1024 * 1024 * 1, 1024 * 1024 * 100);
        }

        public String diskCacheName = "common_image_disk_cache";
        public int memoryCacheSize = 1024 * 1024 * 1;
        public int diskCacheSize = 1024 * 1024 * 100;
        public Bitmap.CompressFormat compressFormat = ImageCache.compressFormat;
        public int quality = 80;
        public boolean memoryCacheEnabled = true;
        public boolean diskCacheEnabled = true;
        public boolean logEnabled = false;
    }


    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private Context context;

    private LruCache<String, Bitmap> memoryCache;

    private CacheConfig config;

    private static String diskCachePath;

    public ImageCache(Context context, CacheConfig config, String diskCachePath) {
        init(context, config, diskCachePath);
    }

    private void init(Context context, CacheConfig config, String diskCachePath) {
        this.context = context;
        this.config = config;
        this.diskCachePath = diskCachePath;
        if (config.memoryCacheEnabled) {
            // The budget is measured by BitmapLruCache in BitmapSizeUtil units.
            memoryCache = new BitmapLruCache(this, config.memoryCacheSize);
        }
    }

    public void put(String key, Bitmap bitmap) {
        // A null key or a null bitmap is ignored, not stored.
        if (key == null || bitmap == null)
            return;

        if (memoryCache != null)
            memoryCache.put(key, bitmap);
    }

    public Bitmap get(String key) {
        Bitmap bitmap = null;
        if (memoryCache != null) {
            bitmap = memoryCache.get(key);
            if ((bitmap != null) && bitmap.isRecycled() == false)
                return bitmap;
            else if (bitmap != null && bitmap.isRecycled()) {
                // A recycled bitmap can't be drawn, so it is evicted and the lookup reports a
                // miss.
                memoryCache.remove(key);
                bitmap = null;
            }
        }
        return bitmap;
    }

    public void clear() {
        if (memoryCache != null)
            memoryCache.evictAll();
    }


}
