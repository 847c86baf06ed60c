/*
 * Holds at most one pending bitmap per ImageView and applies them all in one pass. putBitmap
 * records or replaces a view's bitmap, removeBitmap drops it, and flushBitmaps sets each bitmap
 * that is not recycled with center-crop scaling, then empties the map. Every method synchronizes
 * on the binder, so a flush does not interleave with puts.
 */
package com.xiaomi.channel.common.controls;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WallDeferredBinder {
    protected ConcurrentHashMap<ImageView, Bitmap> imageBitmaps = new ConcurrentHashMap<ImageView, Bitmap>(); 

    public synchronized void clear() {
        imageBitmaps.clear();
    }

    public synchronized void removeBitmap(ImageView imageView) {
        if (imageView != null) {
            imageBitmaps.remove(imageView);
        }
    }

    public synchronized void putBitmap(ImageView key, Bitmap value) {
        // A null view or bitmap is ignored.
        if (key != null && value != null) {
            imageBitmaps.put(key, value);
        }
    }

    public synchronized void flushBitmaps() {
        Set<Map.Entry<ImageView, Bitmap>> set = imageBitmaps.entrySet();
        for (Map.Entry<ImageView, Bitmap> entry : set) {
            entry.getKey().setScaleType(
                    android.widget.ImageView.ScaleType.CENTER_CROP);
            // Recycled bitmaps are skipped, though the view's scale type has already changed.
            if (!entry.getValue().isRecycled()) {
                entry.getKey().setImageBitmap(entry.getValue());
            }
        }
        imageBitmaps.clear();
    }
}
