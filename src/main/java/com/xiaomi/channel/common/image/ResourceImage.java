package com.xiaomi.channel.common.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;

public class ResourceImage extends BaseImage {
    /**
     * An id of 0 means no picture: getBitmap then returns null without touching resources.
     */
    public int resId = 0;

    public ResourceImage(int _resId) {
        this.resId = _resId;
    }

    @Override
    public String getMemCacheKey() {
        // For example, resource id 42 gives the key "42".
        return String.valueOf(resId);
    }


    @Override
    public String getDiskCacheKey() {
        return "";
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap bitmap = null;
        if (resId == 0) {
            return bitmap;
        } else {
            // The resource must be a BitmapDrawable, because the cast on the next line fails for
            // any other drawable type.
            Drawable drawable = GlobalData.app().getResources().getDrawable(resId);
            bitmap = drawable != null ? ((BitmapDrawable) drawable).getBitmap() : null;
            // The filter runs only when a bitmap was obtained, and its result replaces the bitmap.
            if (bitmap != null && this.filter != null) {
                bitmap = this.filter.filter(bitmap, GlobalData.app());
            }
        }
        return bitmap;
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bitmap) {
        if (bitmap != null) {
            // A null bitmap leaves the view's current image in place.
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public int getAsyncLoadLevel() {
        return 0;
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }

    @Override
    public boolean needGetFromHttp() {
        return false;
    }

    @Override
    public Uri getImageUri() {
        return resId > 0 ? Uri.parse(RES_SCHEME + String.valueOf(resId)) : null;
    }
}
