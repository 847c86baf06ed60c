/*
 * Loads a remote image from the disk cache and, on a miss, downloads it again at most once per URL
 * for the life of the process before applying the image's filter. An invalid URL or an
 * OutOfMemoryError yields null.
 */
package com.xiaomi.channel.ui;

import android.graphics.Bitmap;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;

import java.util.Vector;

@SuppressWarnings("serial")
public class SafeHttpImage extends HttpImage{

    /**
     * Static, so every instance shares the once-per-URL limit.
     */
    private static Vector<String> sUrlRecoveredCache  =  new Vector<String>();
    public SafeHttpImage(String url) {
        super(url);
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap bitmap = null;
        try {
            if (! CommonUtils.isValidUrl(url)) {
                return null;
            }
            
            
            String diskCacheKey = getDiskCacheKey();
            bitmap = imageCache.getBitmapFromDiskCache(diskCacheKey,  width, height, config);

            // markRecovered runs only after a miss, so a URL that hits the cache is never
            // recorded.
            if (bitmap == null && markRecovered(url)) {
                // download again, only once per url
                DiskLruCache diskLruCache = imageCache.getDiskLruCache();
                if (diskLruCache != null) {
                    boolean success = downloadFile(diskLruCache);
                    if (success) {
                        bitmap = imageCache.getBitmapFromDiskCache(diskCacheKey,  width, height, config);
                    }
                }
            }
            
            if ( bitmap != null && filter != null ) {
                bitmap = filter.filter(bitmap, GlobalData.app());
            }
        } catch (OutOfMemoryError e) {
            MyLog.e(e);
            bitmap = null;
        }
        
        return bitmap;
    }

    /**
     * Returns true only the first time a URL is offered; the lock makes the check and the add one
     * step across threads.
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
