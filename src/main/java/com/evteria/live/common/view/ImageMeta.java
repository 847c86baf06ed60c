/*
 * Holds facts about a media item given by a file path or a resource id: mime-type flags, EXIF
 * rotation and a lazily read pixel size. The path constructors set the flags from a mime type and
 * read the rotation at construction time. Width and height are filled on the first getWidth or
 * getHeight call through resolveDimensions, which reads the image bounds and then marks the object
 * resolved, so later calls return the stored values.
 */
package com.evteria.live.common.view;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.base.image.fresco.request.BitmapBoundsReader;
import com.base.image.fresco.request.ImageSource2;
import com.base.log.MyLog;
import com.base.utils.ExifUtils;
import com.base.utils.MimeUtils;

import java.io.IOException;

public class ImageMeta {
    public int resourceId;
    public String path;
    public boolean isVideo;
    public boolean isImage;
    public boolean isJpeg;
    public boolean isGif;
    /**
     * Rotation in degrees. Stays 1 unless the path constructor reads EXIF successfully. In that
     * case it holds the value from ExifUtils.toDegrees.
     */
    public int rotation = 1;

    protected int width;
    protected int height;
    private boolean dimensionsResolved;

    public ImageMeta() {
    }

    /**
     * The mime type must not be null, since setMimeType calls startsWith and equals on it.
     */
    public ImageMeta(String path, String mimeType) {
        this.path = path;

        setMimeType(mimeType);

        // A failed EXIF read is only logged and leaves rotation at its default.
        try {
            ExifInterface exif = new ExifInterface(this.path);
            this.rotation = (int) ExifUtils.toDegrees(exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException ex) {
            MyLog.logThrowable(ex);
        }
    }

    public ImageMeta(String path) {
        this(path, MimeUtils.getMimeType(path));
    }

    /**
     * Each call assigns all four flags afresh. For example, "image/png" sets only isImage, while
     * "image/jpeg" sets both isImage and isJpeg.
     */
    protected void setMimeType(String mimeType) {
        this.isVideo = mimeType.startsWith("video");
        this.isImage = mimeType.startsWith("image");
        this.isJpeg = mimeType.equals("image/jpeg");
        this.isGif = mimeType.equals("image/gif");
    }

    /**
     * The object is marked resolved even when decodeDimensions reads nothing, so a video, or an
     * item with neither path nor resource id, keeps width and height at 0 and is never decoded
     * again.
     */
    public void resolveDimensions() {
        if (!isDimensionsPending()) {
            return;
        }

        decodeDimensions();

        markDimensionsResolved();
    }

    public boolean isDimensionsPending() {
        return !this.dimensionsResolved;
    }

    private void markDimensionsResolved() {
        this.dimensionsResolved = true;
    }

    private void decodeDimensions() {
        // A positive width that is already stored wins over decoding.
        if (this.width > 0) {
            return;
        }

        // The path is preferred over the resource id. Math.max keeps both sizes at least 1 when
        // the bounds read reports a failure, so an outWidth of -1 becomes 1.
        if (isImage && !TextUtils.isEmpty(this.path)) {
            BitmapFactory.Options options = BitmapBoundsReader.readBounds(new ImageSource2(this.path));
            this.width = Math.max(1, options.outWidth);
            this.height = Math.max(1, options.outHeight);
        } else if (isImage && this.resourceId > 0) {
            BitmapFactory.Options options = BitmapBoundsReader.readBounds(new ImageSource2(resourceId));
            this.width = Math.max(1, options.outWidth);
            this.height = Math.max(1, options.outHeight);
        }
    }

    public int getWidth() {
        resolveDimensions();

        return this.width;
    }

    public int getHeight() {
        resolveDimensions();

        return this.height;
    }
}
