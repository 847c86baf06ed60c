package com.evteria.live.common.image.gifimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes the first frame of a GIF. quality above 1 reads the frame at 1/quality of its size.
 */
public class GifImageDecoder {
    private int quality = 1;
    private Bitmap bitmap;

    public void setQuality(int quality) {
        this.quality = Math.max(1, quality);
    }

    public void read(InputStream in) {
        if (in == null) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = quality;
        try {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // the frame is already decoded
            }
        }
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
