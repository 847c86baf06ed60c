/*
 * Supplies one frame of an animemoji GIF as a square bitmap of side mSize for the image cache.
 * getBitmap first reads the disk cache under a key built from the emoji name and size. On a miss
 * it decodes the chosen frame from the GIF file and raises a save flag. processImageView then
 * writes that bitmap to disk on a background task, so a save happens only when getBitmap ran
 * first.
 */
package com.xiaomi.channel.common.imagecache.image;

import com.xiaomi.channel.common.image.BaseImage;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.base.log.MyLog;

public class LocalGifImage extends BaseImage {
    /**
     * Set by getBitmap on a disk-cache miss and cleared by processImageView, so each decode leads
     * to one disk save.
     */
    private boolean mShouldSaveToDisk = false;
    private Animemoji mAnimemoji;
    private int mSize;
    private static final String CACHE_KEY_PREFIX = "animemoji_";
    public Bitmap loadingBitmap = null;
    private ImageCache mImageCache;

    public LocalGifImage(Animemoji ContentAnimemoji, int size, ImageCache imageCache) {
        mAnimemoji = ContentAnimemoji;
        mSize = size;
        mImageCache = imageCache;
    }

    public String getPath() {
        return mAnimemoji.getFilePath();
    }

    public int getFrame() {
        return mAnimemoji.getFrame();
    }

    @Override
    public String getMemCacheKey() {
        // For name "smile" and size 96 this gives "animemoji_smile_96"; the disk key is the same
        // string.
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + "_" + String.valueOf(mSize);
    }

    @Override
    public String getDiskCacheKey() {
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + "_" + String.valueOf(mSize);
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap bitmap = null;
        try {
            bitmap = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), mSize, mSize, null);
            if (bitmap == null) {
                bitmap = AnimemojiManager.decodeCertainFrameFromGif(getPath(), getFrame());
                mShouldSaveToDisk = true;
            }
        } catch (OutOfMemoryError oom) {
            MyLog.e(oom);
        }
        return bitmap;
    }

    @Override
    public int getAsyncLoadLevel() {
        return 1;
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        // There is no network source for this image.
        return null;
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    @Override
    public void processImageView(ImageView imageView, final Bitmap bm) {
        if (mShouldSaveToDisk) {
            // Cleared before starting the task so a repeated call does not queue a second save.
            mShouldSaveToDisk = false;
            AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Uses the cache given to the constructor, not the one passed to getBitmap,
                    // and writes lossless PNG.
                    mImageCache.addBitmapToDiskCache(getDiskCacheKey(), bm, Bitmap.CompressFormat.PNG, 100);
                    return null;
                }
            };
            task.execute();
        }
    }
}
