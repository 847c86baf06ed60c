/*
 * Supplies one frame of an animated emoji stored as an app resource, as a bitmap requested at
 * mSize by mSize. With the thumbnail flag set it reads the emoji's thumbnail resource and adds a
 * suffix to its cache keys. getBitmap reads the disk cache first and decodes the frame from the
 * resource only on a miss. There is no network source: getHttpBitmap returns null.
 */
package com.xiaomi.channel.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.smileypick.Animemoji;
import com.xiaomi.channel.common.smiley.AnimemojiManager;

/**
 * 本地gif
 */
public class ResGifImage extends BaseImage {

    /**
     * Differs from the file-based emoji prefix so resource and file versions of one name never
     * share a cache entry.
     */
    private static final String CACHE_KEY_PREFIX = "res_animemoji_";

    private Animemoji mAnimemoji;
    private int mSize;
    private boolean mIsThumbnail = false;

    private boolean mShouldSaveToDisk = false;
    /**
     * Stays null unless a caller assigns it, and getLoadingBitmap returns this field.
     */
    public Bitmap loadingBitmap = null;

    /**
     * Leaves mIsThumbnail false, so the full resource and unsuffixed keys are used.
     */
    public ResGifImage(Animemoji animemoji, int size) {
        mAnimemoji = animemoji;
        mSize = size;
    }

    public ResGifImage(Animemoji animemoji, int size, boolean isThumbnail) {
        mAnimemoji = animemoji;
        mSize = size;
        mIsThumbnail = isThumbnail;
    }

    /**
     * A thumbnail and a full image have distinct cache keys, because mIsThumbnail is part of
     * getDiskCacheKey.
     */
    public int getResId() {
        return mIsThumbnail ? mAnimemoji.getmThumbnailResId() : mAnimemoji.getResId();
    }

    public int getFrame() {
        return mAnimemoji.getFrame();
    }

    public String getMemCacheKey() {
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + "_" + String.valueOf(mSize) + (mIsThumbnail ? "_thumb" : "");
    }

    public String getDiskCacheKey() {
        return CACHE_KEY_PREFIX + mAnimemoji.getName() + "_" + String.valueOf(mSize) + (mIsThumbnail ? "_thumb" : "");
    }

    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap result = null;
        try {
            // Both requested dimensions are mSize, giving a square bitmap.
            result = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), mSize, mSize, null);
            if (result == null) {
                result = AnimemojiManager.decodeCertainFramFromGif(GlobalData.app(), getResId(), getFrame());
                // Set only when the frame was decoded on a cache miss; processImageView resets it.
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
        // Builds a resource URI from the id only when it is positive; an id of zero or less gives
        // null.
        return getResId() > 0 ? Uri.parse("res://com.xiaomi.channel/" + getResId()) : null;
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        return null;
    }

}
