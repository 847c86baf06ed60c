/*
 * Loads a bitmap from an app drawable resource id, optionally runs it through a BitmapFilter, and
 * sets it on an ImageView. The resource id is also the memory cache key. The disk key is empty and
 * needGetFromHttp returns false, so these images come only from resources.
 */
package com.xiaomi.channel.common.imagecache.image;

import com.xiaomi.channel.common.image.BaseImage;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.filter.BitmapFilter;

public class ResourceImage extends BaseImage {
    /**
     * 本地图片的resource id
     */
    public int resId = 0;
    
    public Bitmap loadingBmp = null;
    
    public BitmapFilter filter = null;

    public ResourceImage(int _resId) {
        resId = _resId;
    }
    
    @Override
    public String getMemCacheKey() {
        // Filtered and unfiltered loads of the same resId get the same memory key.
        return String.valueOf(resId);
    }

    @Override
    public String getDiskCacheKey() {
        return "";
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        if (resId == 0) {
            return null;
        } else {
            // The resource must be a BitmapDrawable, or this cast throws ClassCastException.
            BitmapDrawable drawable = (BitmapDrawable)GlobalData.app().getResources().getDrawable(resId);
            
            Bitmap out = null;
            if(drawable != null) {
                out = drawable.getBitmap();
            }
            
            // The filter runs only on a non-null bitmap, and its result replaces the drawable's
            // bitmap as the return value.
            if (out != null && filter != null) {
                out = filter.filter(out, GlobalData.app());
            }
            
            return out;
        }
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return loadingBmp;
    }

    @Override
    public void processImageView(ImageView imageView, final Bitmap bm) {
        // A null bitmap leaves whatever the view already shows.
        if(bm != null) {
            imageView.setImageBitmap(bm);
        }
    }
    
    @Override
    public int getAsyncLoadLevel() {
        return 1;
    }
    
    @Override
    public boolean needGetFromHttp() {
        return false;
    }
    
    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }
}
