package com.xiaomi.channel.common.image.request;

import android.graphics.Bitmap;

import com.base.app.GlobalData;
import com.loopj.android.image.b;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;

/**
 * An image at an http url (an {@link HttpImage}) under the request names of the old profile
 * screens: {@link #placeholder} is shown while it loads, and the loaded bitmap passes through
 * {@link #downloader} (when set) before it is shown, as AvatarImage's bitmapProcessor does.
 * Written from its caller namecard/VipProfileActivity.
 */
public class ImageRequest extends HttpImage {
    /** Turns the loaded bitmap into the one shown; null shows it as loaded. */
    public b downloader;
    /** Shown while the image loads; null uses the loader's own loading image. */
    public Bitmap placeholder;

    public ImageRequest(String url) {
        super(url);
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return placeholder != null ? placeholder : super.getLoadingBitmap();
    }

    @Override
    public String getMemCacheKey() {
        String key = super.getMemCacheKey();
        return downloader == null ? key : key + "#" + downloader.a();
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap bitmap = super.getBitmap(imageCache);
        if (bitmap == null || downloader == null) {
            return bitmap;
        }
        return downloader.a(bitmap, GlobalData.app());
    }
}
