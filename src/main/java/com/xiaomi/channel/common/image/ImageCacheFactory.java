package com.xiaomi.channel.common.image;

import android.content.Context;

import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;

/**
 * The shared image caches by name (see {@link ImageCacheManager}), under the names the screens of
 * the image loaders use.
 */
public class ImageCacheFactory {

    public static ImageCache create(Context context, String name) {
        return ImageCacheManager.get(context, name);
    }

    public static ImageCache get(Context context, String name) {
        return ImageCacheManager.get(context, name);
    }

    public static ImageCache getCache(Context context, String name) {
        return ImageCacheManager.get(context, name);
    }

    public static ImageCache getImageCache(Context context, String name) {
        return ImageCacheManager.get(context, name);
    }

    public static void releaseAll() {
        ImageCacheManager.releaseAll();
    }
}
