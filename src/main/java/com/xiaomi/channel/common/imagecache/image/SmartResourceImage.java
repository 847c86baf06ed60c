/*
 * Decodes an app resource id with BitmapFactory, optionally filters it, and is keyed in memory by
 * the id alone. getDiskCacheKey throws, so any caller that asks this type for a disk key fails. It
 * has no loading bitmap, and processImageView leaves the view as it is.
 */
package com.xiaomi.channel.common.imagecache.image;

import com.xiaomi.channel.common.image.BaseImage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.filter.BitmapFilter;

public class SmartResourceImage extends BaseImage {
    /**
     * Zero means no image; getBitmap returns null for it.
     */
    public int resId = 0;
    public BitmapFilter filter = null;
    
    public SmartResourceImage(int resId) {
        this.resId = resId;
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        if (resId == 0) {
            return null;
        } else {
            // decodeResource returns null when the resource cannot be decoded as an image. The
            // filter step below is then skipped.
            Bitmap bmp = BitmapFactory.decodeResource(GlobalData.app().getResources(), resId);
            if (bmp != null && filter != null) {
                bmp = filter.filter(bmp, GlobalData.app());
            }
            return bmp;
        }
    }

    @Override
    public String getMemCacheKey() {
        // Filtered and unfiltered loads of one resId share this key.
        return String.valueOf(resId);
    }

    @Override
    public String getDiskCacheKey() {
        // Callers must never request a disk key for this type.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return null;
    }

    @Override
    public void processImageView(ImageView imageView, final Bitmap bm) {
    }
    
    @Override
    public int getAsyncLoadLevel() {
        return 1;
    }
    
    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }

}
