/*
 * Supplies one frame of an animated emoji, read from a gif file on the device, as a square bitmap
 * of mSize pixels. getBitmap tries the image cache's disk entry first and decodes the emoji's
 * frame from its file path only on a miss. Memory and disk keys are the same prefix, name and
 * size, so each size of one emoji is cached apart. There is no network source: getHttpBitmap
 * returns null and the URI is a file URI.
 */
package com.xiaomi.channel.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.log.MyLog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.common.smiley.AnimemojiManager;

/**
 * 本地gif
 */
public class LocalGifImage extends BaseImage {

    /**
     * Keeps these keys apart from other image types in the shared cache.
     */
    private static final String CACHE_KEY_PREFIX = "animemoji_";

    private Animemoji mAnimemoji;
    private int mSize;

    private boolean mShouldSaveToDisk = false;

    public LocalGifImage(Animemoji animemoji, int size) {
        mAnimemoji = animemoji;
        mSize = size;
    }

    public String getPath() {
        return mAnimemoji.getFilePath();
    }

    public int getFrame() {
        return mAnimemoji.getFrame();
    }

    public String getMemCacheKey() {
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + "_" + String.valueOf(mSize);
    }

    public String getDiskCacheKey() {
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + "_" + String.valueOf(mSize);
    }

    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap result = null;
        try {
            // mSize is passed as both width and height, so the cached bitmap is requested as a
            // square.
            result = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), mSize, mSize, null);
            if (result == null) {
                result = AnimemojiManager.decodeCertainFrameFromGif(getPath(), getFrame());
                // Marks that the bitmap came from decoding rather than the disk cache;
                // processImageView clears the flag.
                mShouldSaveToDisk = true;
            }
        } catch (OutOfMemoryError e) {
            MyLog.e(e);
        }

        return result;
    }

    @Override
    public Bitmap getLoadingBitmap() {
        return loadingBitmap;
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bm) {
        if (mShouldSaveToDisk) {
            mShouldSaveToDisk = false;
        }
    }

    @Override
    public int getAsyncLoadLevel() {
        return 0;
    }

    @Override
    public Uri getImageUri() {
        // An empty or null path gives a null URI instead of a bare file scheme.
        return !TextUtils.isEmpty(getPath()) ? Uri.parse("file://" + getPath()) : null;
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }

}
