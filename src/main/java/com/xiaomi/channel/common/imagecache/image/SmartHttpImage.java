/*
 * A deprecated HttpImage subclass whose getBitmap and getHttpBitmap overrides only delegate to the
 * parent, so it behaves like an HttpImage built from the same url.
 */
package com.xiaomi.channel.common.imagecache.image;

import android.graphics.Bitmap;

import com.xiaomi.channel.common.imagecache.ImageCache;

@Deprecated
public class SmartHttpImage extends HttpImage {

    public SmartHttpImage(String url) {
        super(url);
    }
    
    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        return super.getBitmap(imageCache);
    }
    
    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        Bitmap b = super.getHttpBitmap(imageCache);
        
        return b;
    }
}
