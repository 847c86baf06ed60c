package com.xiaomi.channel.common.imagecache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache of decoded avatar bitmaps, by image cache key, shared by the avatar lists so a
 * bound avatar shows at once on the next bind. Sized to an eighth of the heap, counted in KB.
 */
public class AvatarImgCache {
    private static AvatarImgCache sInstance;

    private final LruCache<String, Bitmap> mMemCache;

    private AvatarImgCache() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        mMemCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
    }

    public static synchronized AvatarImgCache getInstance() {
        if (sInstance == null) {
            sInstance = new AvatarImgCache();
        }
        return sInstance;
    }

    /** The cached bitmap of key, or null when none or it was recycled. */
    public Bitmap getBitmapFromMemCache(String key) {
        if (key == null) {
            return null;
        }
        Bitmap bitmap = mMemCache.get(key);
        if (bitmap != null && bitmap.isRecycled()) {
            mMemCache.remove(key);
            return null;
        }
        return bitmap;
    }

    public void addBitmapToMemCache(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            mMemCache.put(key, bitmap);
        }
    }
}
