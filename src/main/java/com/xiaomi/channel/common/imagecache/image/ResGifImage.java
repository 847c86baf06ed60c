/*
 * Supplies one frame of an animated emoji resource as a bitmap for the image cache, at a pixel
 * size given at construction. getBitmap first tries the disk cache under a key built from the
 * emoji name and size. On a miss it decodes the chosen frame from the GIF resource and sets a
 * flag. processImageView later checks that flag and writes the bitmap to the disk cache on a
 * background task, so the two calls share the flag and must run in that order. The memory and disk
 * keys are the same string.
 */
package com.xiaomi.channel.common.imagecache.image;

import com.xiaomi.channel.common.image.BaseImage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.base.log.MyLog;

public class ResGifImage extends BaseImage {
    private static final String CACHE_KEY_PREFIX = "res_animemoji_";
    private Animemoji mAnimemoji;
    private ImageCache mImageCache;
    private int mSize;
    /**
     * Set only when getBitmap had to decode from the resource instead of reading the disk cache.
     * processImageView clears it when it queues the disk write, so each decode is saved at most
     * once.
     */
    private boolean mShouldSaveToDisk = false;
    /**
     * Public so callers can assign the placeholder that getLoadingBitmap returns; it stays null
     * unless set.
     */
    public Bitmap loadingBitmap = null;
    
    public ResGifImage(Animemoji animemoji, int pxSize, ImageCache imageCache) {
        mAnimemoji = animemoji;
        mSize = pxSize;
        mImageCache = imageCache;
    }
    
    public int getResId() {
        return mAnimemoji.getResId();
    }
    
    public int getFrame() {
        return mAnimemoji.getFrame();
    }

    @Override
    public String getMemCacheKey() {
        // Example: an emoji named "smile" at 48 px gives "res_animemoji_smile_48". The size is
        // part of the key, so different sizes of one emoji get separate entries.
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + '_' + String.valueOf(mSize);
    }

    @Override
    public String getDiskCacheKey() {
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + '_' + String.valueOf(mSize);
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap b = null;
        try {
            // mSize serves as both width and height. The cheaper disk read is tried before the GIF
            // decode.
            b = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), mSize, mSize, null);
            if (b == null) {
                b = AnimemojiManager.decodeCertainFramFromGif(GlobalData.app(), getResId(), getFrame());
                mShouldSaveToDisk = true;
            }
        } catch (OutOfMemoryError e) {
            MyLog.e(e);
        }
        
        return b;
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    @Override
    public void processImageView(ImageView imageView, final Bitmap bm) {
        if (mShouldSaveToDisk) {
            // Cleared before the task starts, so calling this again on the same instance does not
            // queue a second write.
            mShouldSaveToDisk = false;
            (new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Runs off the calling thread and stores a PNG at quality 100 under the key
                    // getBitmap reads, so the next load can hit the disk cache. The ImageView
                    // itself is left untouched.
                    mImageCache.addBitmapToDiskCache(getDiskCacheKey(), bm, Bitmap.CompressFormat.PNG, 100);
                    return null;
                }
            }).execute();
        }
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
