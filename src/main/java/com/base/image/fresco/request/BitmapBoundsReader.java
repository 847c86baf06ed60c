/*
 * Reads an image's bounds from an ImageSource2 without allocating pixels. The source is always
 * closed; on an error the exception is logged and the options come back as they stand.
 */
package com.base.image.fresco.request;

import android.graphics.BitmapFactory;

import com.base.log.MyLog;

public final class BitmapBoundsReader {

    public static final BitmapFactory.Options readBounds(ImageSource2 source) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(source.openStream(), null, options);
        } catch (Exception e) {
            MyLog.logThrowable(e);
        } finally {
            source.close();
        }
        return options;
    }

}
