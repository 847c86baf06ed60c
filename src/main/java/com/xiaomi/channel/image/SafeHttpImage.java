/*
 * An HTTP image loader that reads the disk cache first and, on a miss, downloads into the disk
 * cache and reads it again. The download is attempted at most once per URL for the whole process,
 * tracked in a static set shared by all instances. Malformed URLs return null before the cache is
 * touched. The optional filter runs on any bitmap found, and running out of memory gives null.
 */
package com.xiaomi.channel.image;

import com.xiaomi.channel.common.imagecache.image.HttpImage;

import android.graphics.Bitmap;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.util.Vector;

public class SafeHttpImage extends HttpImage {
    
    /**
     * Shared by all instances and never cleared, so a URL stays marked until the process ends.
     */
    private static Vector<String> sUrlRecoveredCache = new Vector<String>();

    public SafeHttpImage(String url) {
        super(url);
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap bitmap = null;
        if (!CommonUtils.isValidUrl(url)) {
            return null;
        }
        try {
            bitmap = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), width,
                    height, config);
            // markRecovered runs only on a cache miss and marks the URL before the download, so a
            // failed download is not retried later.
            if (bitmap == null && markRecovered(url)) {
                DiskLruCache diskCache = imageCache.getDiskLruCache();
                if (diskCache != null) {
                    boolean success = downloadFile(diskCache);
                    if (success) {
                        bitmap = imageCache.getBitmapFromDiskCache(getDiskCacheKey(), width,
                                height, config);
                    }
                }
            }
            if (bitmap != null && filter != null) {
                // The filter is applied after either cache read, so cached and freshly downloaded
                // bitmaps are treated alike.
                bitmap = filter.filter(bitmap, GlobalData.app());
            }
        } catch (OutOfMemoryError e) {
            MyLog.e(e);
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * The check and the add happen under one lock, so among concurrent callers for the same URL
     * only one gets true.
     */
    private static boolean markRecovered(String url) {
        synchronized (sUrlRecoveredCache) {
            if (sUrlRecoveredCache.contains(url)) {
                return false;
            }
            return sUrlRecoveredCache.add(url);
        }
    }
}
