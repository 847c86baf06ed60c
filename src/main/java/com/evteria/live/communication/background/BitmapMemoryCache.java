/*
 * LRU bitmap cache keyed by path, with maxSize measured in the units that BitmapSizeUtil.getSize
 * returns, so entries are evicted by bitmap size rather than by count.
 */
package com.evteria.live.communication.background;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.base.image.fresco.cache.BitmapSizeUtil;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

    final PreviewBackgroundActivity activity;

    BitmapMemoryCache(PreviewBackgroundActivity activity, int maxSize) {
        super(maxSize);
        this.activity = activity;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return sizeOfBitmap(key, value);
    }

    protected int sizeOfBitmap(String key, Bitmap value) {
        return BitmapSizeUtil.getSize(value);
    }

}
