/*
 * Loads an attachment image sized for the screen and, after decoding, scales small images up to
 * fit the display with their aspect ratio kept. getBitmap and getHttpBitmap both pass their result
 * through scaledBitmap, which leaves the decoded size in width and height. processImageView gives
 * the bitmap to a MultiTouchView and reports that size to the load listener. isGetLayerDrawable
 * answers true when a known attachment side is 4096 or more.
 */
package com.xiaomi.channel.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.widget.ImageView;

import com.xiaomi.channel.image.gifimage.MultiTouchView;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.BaseImage;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.util.AttachmentUtil;

import java.io.Serializable;

@SuppressWarnings("serial")
public class ScablableFileImage extends ComposeHttpImage {

    private static final int MIN_SCALED_HEIGHT = 201;
    private static final int MIN_SCALED_WIDTH = 201;

    private final DisplayMetrics mMetrics;
    private BaseImage.LoadImageSuccessListener loadListener;
    
    /**
     * 下载原图成后需要更新本地文件的回调.
     *
     */
    public interface DownLoadOriPicListener extends Serializable {

    	public void updateFilePath( String newLocalPath);
    }

    public ScablableFileImage(Attachment att, long localId, DisplayMetrics metrics){

        super(att, localId);
        this.mMetrics = metrics;
        // The target size starts as the full screen in pixels; scaledBitmap later overwrites it
        // with the decoded bitmap's size.
        width = mMetrics.widthPixels;
        height = mMetrics.heightPixels;
        getFromHttp = true;
        getRawBmp = true;
    }

    public ScablableFileImage(Attachment att, long localId, DisplayMetrics metrics, int thumbLevel) {
        super(att, localId, thumbLevel);
        this.mMetrics = metrics;
        width = mMetrics.widthPixels;
        height = mMetrics.heightPixels;
        
        getFromHttp = true;
        getRawBmp = true;
    }
    
    private Bitmap scaledBitmap(Bitmap pic) {
        // Records the unscaled size, which is what the load listener receives even when the bitmap
        // is scaled up.
        width = pic.getWidth();
        height = pic.getHeight();
        // only scale up images that are not tiny and smaller than the screen
        if ((width < MIN_SCALED_WIDTH && height < MIN_SCALED_HEIGHT)
                || (width >= mMetrics.widthPixels) 
                || (height >= mMetrics.heightPixels)) { 
            return pic;
        }

        // On a 1080x1920 screen a 540x300 image passes the checks above, and
        // getScaledWidthAndHeight returns 1080x600.
        Pair<Float, Float> scaledWH = getScaledWidthAndHeight(width, height);
        
        try {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(pic, (int) scaledWH.first.floatValue(),
                    (int) scaledWH.second.floatValue(), true);
            // Keeps the original when scaling returns null or the same bitmap; after an
            // OutOfMemoryError the unscaled bitmap is returned.
            if (scaledBitmap != null && pic != scaledBitmap) {
                pic = scaledBitmap;
            }
        } catch (OutOfMemoryError e) {
            MyLog.e("OOM in scale ", e);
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
    
    @Override
    public void processImageView(ImageView iv, final Bitmap bm) {
        MyLog.v("ScablableFileImageView processImageView bm="+bm);
        if ( iv instanceof MultiTouchView) {
            // The listener is called even when bm is null; a view that is not a MultiTouchView
            // gets nothing.
            if (bm != null) {
                MultiTouchView mtv = (MultiTouchView) iv;
                mtv.setBitmap(bm);
            }
            if (loadListener != null) {
                loadListener.successLoadImage(width, height);
            }
        }
    }
    
    private Pair<Float, Float> getScaledWidthAndHeight(float w, float h) {
        float ws, hs, ratio;
        float sw = mMetrics.widthPixels;
        float sh = mMetrics.heightPixels;
        // Comparing the image's aspect ratio with the screen's picks the side that touches the
        // screen edge; an image at least as wide as the screen's ratio fills the width.
        float sr = sw / sh;
    
        ratio = w / h;
        // scale to fit width
        if (ratio >= sr) {
            ws = sw;
            hs = ws / ratio;
        }
        // scale to fit height
        else {
            hs = sh;
            ws = hs * ratio;
        }
        
        return new Pair<Float, Float>(ws, hs);
    }

    public void setLoadImageListener(BaseImage.LoadImageSuccessListener ls) {
        loadListener = ls;
    }
    
    @Override
    public boolean isGetLayerDrawable(ImageCache imageCache) {
        // With no attachment or no local file path, the parent class decides.
        if (mAttachment == null || TextUtils.isEmpty(getLocalFilePath(imageCache))) {
            return super.isGetLayerDrawable(imageCache);
        }

        if (mAttachment.width == 0 || mAttachment.height == 0) {
            // 宽高未知时先本地解析
            AttachmentUtil.updateAttWidthAndHeight(mAttachment);
        }

        // If width or height is still not positive after reading the local file, the parent class
        // decides.
        if (mAttachment.width > 0 && mAttachment.height > 0) {
            return mAttachment.width >= 4096 || mAttachment.height >= 4096;
        } else {
            return super.isGetLayerDrawable(imageCache);
        }
    }
}
