package com.xiaomi.channel.common.image.source;

import android.graphics.Bitmap;

import com.base.app.GlobalData;
import com.loopj.android.image.b;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;

/**
 * A user's or group's avatar loaded from its url: an {@link HttpImage} marked as an avatar whose loaded bitmap is
 * passed through {@link #bitmapProcessor} (when set) before it is shown.
 */
public class AvatarImage extends HttpImage {
    /** Turns the loaded bitmap into the one shown; null shows it as loaded. */
    public b bitmapProcessor;

    public AvatarImage(String url) {
        super(url);
        isAvatar = true;
    }

    @Override
    public String getMemCacheKey() {
        String key = super.getMemCacheKey();
        return bitmapProcessor == null ? key : key + "#" + bitmapProcessor.a();
    }

    /** The cached bitmap, processed (HttpImage's download path reads it through here too). */
    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        return process(super.getBitmap(imageCache));
    }

    private Bitmap process(Bitmap bitmap) {
        if (bitmap == null || bitmapProcessor == null) {
            return bitmap;
        }
        return bitmapProcessor.a(bitmap, GlobalData.app());
    }
}
