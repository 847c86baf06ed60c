/*
 * Produces a video message thumbnail as an image-cache entry. The bitmap comes from a frame of the
 * local video file when a path is set, otherwise it is downloaded from the URL. An optional filter
 * is then applied. Cache keys prefer the video path over the URL, and the memory key also carries
 * the filter id. loadBmpInUiThread is a synchronous path that tries only the memory cache and the
 * local file. getBitmap adds the download fallback and notifies the download listener, and
 * processImageView fits the view once a bitmap is shown.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;

public class VideoThumbnailImage extends FileImage {
    /**
     * Scale factor passed to setImageViewParam when needSetParams is on.
     */
    public static final float VIDEO_IMG_SCALE = 1.3f;
    private String mUrl;
    private String mVideoFilePath;
    /**
     * When true, processImageView resizes the view's layout params from the bitmap and stretches
     * it with FIT_XY; when false the view just center-crops.
     */
    public boolean needSetParams = false;

    public VideoThumbnailImage(String filepath, String videoFilePath, String url) {
        super(filepath);
        mUrl = url;
        mVideoFilePath = videoFilePath;
    }

    @Override
    public String getMemCacheKey() {
        String key = "";
        if (!TextUtils.isEmpty(mVideoFilePath)) {
            key = DiskLruCache.getCommonUrlDiskKey(mVideoFilePath);
        } else if (!TextUtils.isEmpty(mUrl)) {
            key = DiskLruCache.getCommonUrlDiskKey(mUrl);
        }
        // The filter id is appended, so the same video shown filtered and unfiltered occupies two
        // separate memory entries.
        return key + (filter == null ? "" : filter.getId());
    }

    @Override
    public String getDiskCacheKey() {
        // Unlike the memory key, the disk key carries no filter id.
        return (!TextUtils.isEmpty(mVideoFilePath)) ? DiskLruCache.getCommonUrlDiskKey(mVideoFilePath)
                : DiskLruCache.getCommonUrlDiskKey(mUrl);
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bm) {
        imageView.setBackgroundDrawable(null);
        if (needSetParams) {
            // Layout params are only resized once a real bitmap is known, since their size is
            // derived from it.
            if (bm != null && imageView != null) {
                MessageListItem.setImageViewParam(GlobalData.app(), imageView.getLayoutParams(), bm, VIDEO_IMG_SCALE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public Bitmap getBitmap(ImageCache imageCache) {
        Bitmap result = null;
        if (!TextUtils.isEmpty(mVideoFilePath)) {
            // createVideoThumbnail returns null when no frame can be extracted; the null result
            // makes the URL download below run instead.
            result = ThumbnailUtils.createVideoThumbnail(mVideoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
            MyLog.v("Video: local video path is: " + mVideoFilePath);
        }

        if (result == null) {
            // The download copies this image's requested width and height. The listener is told
            // even when the download yields null, and it hears only about this path, never about
            // local thumbnails.
            SafeHttpImage httpImage = new SafeHttpImage(mUrl);
            httpImage.width = this.width;
            httpImage.height = this.height;
            result = httpImage.getBitmap(imageCache);
            if (listener != null) {
                listener.onDownloaded(result);
            }
        }

        // The filter runs on whichever source succeeded, so local and downloaded thumbnails look
        // the same.
        if (result != null && filter != null) {
            result = filter.filter(result, GlobalData.app());
        }
        return result;
    }

    private OnDownloadedListener listener;

    public void setOnDownloadedListener(OnDownloadedListener l) {
        listener = l;
    }

    public interface OnDownloadedListener {
        public void onDownloaded(Bitmap bmp);
    }

    /**
     * @return true if a bitmap was taken from the memory cache or created from
     * the local video file and set on the view, false otherwise. Notice that
     * this function won't try to download bitmap.
     */
    public boolean loadBmpInUiThread(ImageCache imageCache, ImageView iv) {
        Bitmap bmp = null;
        // While the SD card is busy nothing is read at all and the method returns false.
        if (!SDCardUtils.isSDCardBusy()) {
            bmp = imageCache.getBitmapFromMemCache(getMemCacheKey());
            if (bmp == null) {
                try {
                    // A NullPointerException from thumbnail creation is logged and treated as no
                    // bitmap, leaving the result false.
                    bmp = ThumbnailUtils.createVideoThumbnail(mVideoFilePath, MediaStore.Images.Thumbnails.MINI_KIND);
                } catch (NullPointerException e) {
                    MyLog.e(e);
                }
                if (bmp != null && filter != null) {
                    bmp = filter.filter(bmp, GlobalData.app());
                }
                if (bmp != null) {
                    // The filtered bitmap is stored under the memory key, so the next call returns
                    // from the cache without decoding the video again.
                    imageCache.addBitmapToMemCache(getMemCacheKey(), bmp);
                }
            }
            if (bmp != null) {
                iv.setImageBitmap(bmp);
                processImageView(iv, bmp);
            }
        }
        return bmp != null;
    }

}
