package com.xiaomi.channel.common.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageWorker;

/**
 * The image worker under the name and setters of the screens that load images through it.
 */
public class ImageLoader2 extends ImageWorker {

    public ImageLoader2(Context context) {
        super(context);
    }

    public void setCache(ImageCache imageCache) {
        setImageCache(imageCache);
    }

    public void setLoadingBitmap(Bitmap bitmap) {
        setLoadingImage(bitmap);
    }
}
