package com.xiaomi.channel.image.gifimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import pl.droidsonroids.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes one frame of a GIF: setDecodeCertainFrame chooses the frame (0-based, default the first),
 * read decodes it from the stream and closes the stream, getBitmap returns it (null when the data is
 * no image).
 */
public class GifDecoder {
    private int mCertainFrame = 0;
    private Bitmap mBitmap;

    public void setDecodeCertainFrame(int frame) {
        mCertainFrame = Math.max(0, frame);
    }

    public void read(InputStream in) {
        mBitmap = null;
        if (in == null) {
            return;
        }
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException e) {
            return;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // already read
            }
        }
        try {
            GifDrawable gif = new GifDrawable(data);
            int frame = Math.min(mCertainFrame, Math.max(0, gif.getNumberOfFrames() - 1));
            mBitmap = gif.seekToFrameAndGet(frame).copy(Bitmap.Config.ARGB_8888, false);
            gif.recycle();
        } catch (IOException | RuntimeException | UnsatisfiedLinkError e) {
            // not a GIF the library reads (or no native decoder here): the first frame as a plain image
            mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
