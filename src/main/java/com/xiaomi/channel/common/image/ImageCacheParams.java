package com.xiaomi.channel.common.image;

import android.content.Context;

import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;

/**
 * Gives the shared image cache of a name (see {@link ImageCacheManager}).
 */
public class ImageCacheParams {

    public static ImageCache create(Context context, String name) {
        return ImageCacheManager.get(context, name);
    }
}
