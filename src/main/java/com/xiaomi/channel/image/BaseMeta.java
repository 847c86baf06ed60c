package com.xiaomi.channel.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ExifUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/**
 * A picture the image views show: a file (mPath) or a drawable resource, with its mime type and
 * the rotation (degrees) its EXIF data asks for. The size is read from the picture's bounds when
 * first asked; the picture itself is decoded only by getRawImage / getMiddleImage.
 */
public class BaseMeta {
    /** Longest side, in pixels, of the picture getMiddleImage decodes. */
    private static final int MIDDLE_IMAGE_MAX_SIDE = 1280;

    public String mPath;
    public int mResId;
    public String mMimeType;
    public int mOrientation;

    private int mWidth = -1;
    private int mHeight = -1;

    public BaseMeta(String path, String mimeType) {
        mPath = path;
        mMimeType = mimeType;
        if ("image/jpeg".equals(mimeType) && path != null) {
            try {
                ExifInterface exif = new ExifInterface(path);
                mOrientation = (int) ExifUtils.toDegrees(exif.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
            } catch (IOException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * A picture file whose mime type is read from the file itself (null when it can't be read).
     */
    public BaseMeta(String path) {
        this(path, readMimeType(path));
    }

    private static String readMimeType(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outMimeType;
    }

    public BaseMeta(int resId, String mimeType) {
        mResId = resId;
        mMimeType = mimeType;
    }

    /** The key the decoded picture is cached and compared under: the path, or the resource id. */
    public String getKey() {
        return mPath != null ? mPath : "res:" + mResId;
    }

    public boolean isGif() {
        return "image/gif".equals(mMimeType);
    }

    public boolean isVideo() {
        return mMimeType != null && mMimeType.startsWith("video/");
    }

    public int getWidth() {
        readBounds();
        return mWidth;
    }

    public int getHeight() {
        readBounds();
        return mHeight;
    }

    /** The whole picture (an animated drawable for a GIF), or null when it can't be read. */
    public Drawable getRawImage() {
        Resources res = GlobalData.app().getResources();
        try {
            if (isGif()) {
                return mPath != null ? new GifDrawable(mPath) : new GifDrawable(res, mResId);
            }
            Bitmap bitmap = mPath != null ? BitmapFactory.decodeFile(mPath) : BitmapFactory.decodeResource(res, mResId);
            return bitmap == null ? null : new BitmapDrawable(res, bitmap);
        } catch (IOException | OutOfMemoryError | UnsatisfiedLinkError e) {
            MyLog.e("read " + getKey() + " failed: " + e);
            return null;
        }
    }

    /** The picture scaled down so its longest side is at most MIDDLE_IMAGE_MAX_SIDE, or null. */
    public Drawable getMiddleImage() {
        if (isGif()) {
            return getRawImage();
        }
        Resources res = GlobalData.app().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        int longest = Math.max(getWidth(), getHeight());
        options.inSampleSize = 1;
        while (longest / options.inSampleSize > MIDDLE_IMAGE_MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        try {
            Bitmap bitmap = mPath != null ? BitmapFactory.decodeFile(mPath, options)
                    : BitmapFactory.decodeResource(res, mResId, options);
            return bitmap == null ? null : new BitmapDrawable(res, bitmap);
        } catch (OutOfMemoryError e) {
            MyLog.e("read " + getKey() + " failed: " + e);
            return null;
        }
    }

    private void readBounds() {
        if (mWidth >= 0) {
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        if (mPath != null) {
            BitmapFactory.decodeFile(mPath, options);
        } else {
            BitmapFactory.decodeResource(GlobalData.app().getResources(), mResId, options);
        }
        mWidth = Math.max(options.outWidth, 0);
        mHeight = Math.max(options.outHeight, 0);
    }
}
