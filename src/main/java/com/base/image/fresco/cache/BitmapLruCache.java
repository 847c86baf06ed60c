/*
 * An LRU cache of bitmaps where each entry is weighed by BitmapSizeUtil.sizeOf, so maxSize is in
 * that same unit. A null bitmap weighs zero.
 */
package com.base.image.fresco.cache;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
	final ImageCache imageCache;

	BitmapLruCache(ImageCache cache, int maxSize) {
		super(maxSize);
		imageCache = cache;
	}


	@Override
	protected int sizeOf(Object key, Object value) {
		Bitmap bitmap = (Bitmap) value;
		return bitmapSize((String) key, bitmap);
	}


	protected  int bitmapSize(String key, Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		return BitmapSizeUtil.sizeOf(bitmap);
	}

}
