/*
 * Loads an attachment image for full-screen viewing and enlarges small images to fit the screen.
 * Both the cache path and the HTTP path pass their result through scaledBitmap. That method
 * upscales keeping the aspect ratio when one side is at least 201 pixels and both are below the
 * screen size. processImageView gives the bitmap to a MultiTouchView and tells the listener the
 * width and height recorded before scaling. isGetLayerDrawable returns true for local attachments
 * with a side of 4096 or more.
 */
package com.xiaomi.channel.image;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.widget.ImageView;

import com.base.log.MyLog;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.Serializable;

public class ScablableFileImage extends ComposeHttpImage {

    private final DisplayMetrics mMetrics;
    // scale的长和宽必须比这两个要大
    private static final int MIN_SCALED_WIDTH = 201;
    private static final int MIN_SCALED_HEIGHT = 201;

    private BaseImage.LoadImageSuccessListener loadListener;

    public ScablableFileImage(Attachment att, long msgId, DisplayMetrics metrics) {
        super(att, msgId);
        mMetrics = metrics;
        // The requested size starts as the full screen in pixels; scaledBitmap later overwrites
        // these fields.
        width = mMetrics.widthPixels;
        height = mMetrics.heightPixels;
        getFromHttp = true;
        getRawBmp = true;
    }

    public ScablableFileImage(Attachment att, long msgId, DisplayMetrics metrics, int thumbLevel) {
        super(att, msgId, thumbLevel);
        mMetrics = metrics;
        width = mMetrics.widthPixels;
        height = mMetrics.heightPixels;
        getFromHttp = true;
        getRawBmp = true;
    }

    /**
     * @param pic
     * @return 如果需要放大就放大，要不在返回原图
     */
    private Bitmap scaledBitmap(Bitmap pic) {
        // Records the bitmap's own size before any scaling, and processImageView later reports
        // these values to the listener.
        width = pic.getWidth();
        height = pic.getHeight();
        // Images with both sides at 200 pixels or less, or either side already at screen size, are
        // returned unchanged.
        if (width >= MIN_SCALED_WIDTH || height >= MIN_SCALED_HEIGHT) {
            if (width < mMetrics.widthPixels && height < mMetrics.heightPixels) {
                Pair<Float, Float> scaledWH = getScaledWidthAndHeight(width, height);
                try {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(pic,
                            scaledWH.first.intValue(),
                            scaledWH.second.intValue(), true);

                    // createScaledBitmap may return the same object when the size is unchanged, so
                    // pic is replaced only by a distinct result.
                    if (scaledBitmap != null && pic != scaledBitmap) {
                        pic = scaledBitmap;
                    }
                } catch (OutOfMemoryError e) {
                    MyLog.e("OOM in scale ", e);
                }

            }
        }
        return pic;
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap result = super.getBitmap(imageCache);
        if (result != null) {
            result = scaledBitmap(result);
        }
        return result;
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache) {
        Bitmap result = super.getHttpBitmap(imageCache);
        if (result != null) {
            result = scaledBitmap(result);
        }
        return result;
    }

    public void processImageView(ImageView imageView, Bitmap bm) {
        MyLog.v("ScablableFileImageView processImageView bm=" + bm);
        // Views of any other type are left untouched and the listener is not called.
        if (imageView instanceof MultiTouchView) {
            if (bm != null) {
                MultiTouchView cropImageView = (MultiTouchView) imageView;
                cropImageView.setBitmap(bm);
                // postInvalidate rather than invalidate, so the redraw can be requested from a
                // non-UI thread.
                cropImageView.postInvalidate();
                MyLog.v("scable " + bm.getWidth() + "  " + bm.getHeight() + " "
                        + bm.toString() + " " + this);
            }
            // Called even when bm is null, with the last recorded width and height.
            if (loadListener != null) {
                loadListener.successLoadImage(width, height);
            }
        }
    }

    /**
     * 通过原图的长和宽计算出来我们需要放的的长和宽
     *
     * @param w 原图的宽
     * @param h 原图的高
     */
    private Pair<Float, Float> getScaledWidthAndHeight(float w, float h) {
        float screenW = mMetrics.widthPixels;
        float screenH = mMetrics.heightPixels;

        final float dw1 = screenW / screenH;
        final float dw2 = w / h; // 原图的宽高比

        float scaledW = 0;
        float scaledH = 0;
        if (dw2 >= dw1) {
            // dw2>dw1 原图宽高比大于屏幕宽高比,按照screen的宽进行放大
            scaledW = screenW;
            scaledH = scaledW / dw2;
        } else {
            // dw2 <dw1 原图宽高比小于屏幕宽高比,按照screen的高进行放大
            scaledH = screenH;
            scaledW = scaledH * dw2;
        }

        return new Pair<Float, Float>(scaledW, scaledH);
    }

    public void setLoadImageListener(BaseImage.LoadImageSuccessListener ls) {
        this.loadListener = ls;
    }

    public static interface DownLoadOriPicListener extends Serializable {
        public void updateFilePath(String filePath);
    }

    @Override
    public boolean isGetLayerDrawable(ImageCache imageCache) {
        // Applies only when there is an attachment and a non-empty local file path; otherwise the
        // parent class decides.
        if (mAttachment != null && !TextUtils.isEmpty(getLocalFilePath((imageCache)))) {
            // Missing dimensions are filled in from the attachment before the size test.
            if (mAttachment.width == 0 || mAttachment.height == 0)
                AttachmentUtils.updateAttWidthAndHeight(mAttachment);
            if (mAttachment.width > 0 && mAttachment.height > 0) {
                // Example: 4096x100 returns true and 4095x4095 returns false. If the dimensions
                // are still unknown, the parent class decides.
                return mAttachment.width >= 4096 || mAttachment.height >= 4096;
            }
        }
        return super.isGetLayerDrawable(imageCache);
    }
}
