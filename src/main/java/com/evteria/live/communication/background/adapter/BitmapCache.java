/*
 * LruCache that sizes each entry by its bitmap's byte count from BitmapSizeUtil, so the limit from
 * getCacheSize counts bytes. Keys are item local paths.
 */
package com.evteria.live.communication.background.adapter;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.base.image.fresco.cache.BitmapSizeUtil;

class BitmapCache extends LruCache {

    final BackgroundSelectAdapter adapter;
    BitmapCache(BackgroundSelectAdapter adapter, int maxSize) {
        super(maxSize);
        this.adapter = adapter;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key, (Bitmap) value);
    }

    protected int sizeOfBitmap(String key, Bitmap btm) {
        return BitmapSizeUtil.getBitmapSize(btm);
    }
}
