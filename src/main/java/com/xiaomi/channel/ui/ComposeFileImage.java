/*
 * Loads an attachment image from a local file, falls back to downloading it from a URL, and keeps
 * the attachment record pointing at the saved file. getBitmap decodes filePath within a pixel
 * budget. If that yields nothing, it downloads through SafeHttpImage and writes the result to
 * filePath. Any bitmap then goes through updateAttachmentAndSaveBitmap, rotation and the optional
 * filter. getBitmapWithoutFromHttp does the same without the download, and loadBmpInUiThread
 * combines it with the memory cache. Callers set the public mAttachment and mMessageId before
 * loading if the attachment record should be updated.
 */
package com.xiaomi.channel.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.image.FileImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.webservice.AttachmentManager;

import java.io.File;

public class ComposeFileImage extends FileImage {
    /**
     * When true, processImageView sizes the view's layout params to the bitmap at the compose
     * scale and stretches it with FIT_XY; false leaves the view as the parent set it.
     */
    public boolean needResetParams = false;

	/**
	 * Download address used only by the HTTP fallback; the path-only constructor leaves it unset.
	 */
	protected String mUrl;
    public long mMessageId;
    public Attachment mAttachment;

    public ComposeFileImage(String filepath, int width, int height,Bitmap.Config config, String downlaodUrl) {
        super(filepath, width, height,config);
        this.mUrl = downlaodUrl;
    }

    public ComposeFileImage(String filepath, int width, int height, String downlaodUrl) {
        super(filepath, width, height, null);
        this.mUrl = downlaodUrl;
    }

    public ComposeFileImage(String filepath, String downlaodUrl) {
        super(filepath);
        this.mUrl = downlaodUrl;
    }

    public ComposeFileImage(String filepath) {
        super(filepath);
    }

    /**
     * Listener handed to each SafeHttpImage that getBitmapByHttpImage creates; null by default.
     */
    private Utils.OnDownloadDiskCacheProgress mProgress = null;
    public void setOnDownloadProgress(Utils.OnDownloadDiskCacheProgress progress) {
    	mProgress = progress;
    }

    /**
     * Builds a fresh SafeHttpImage with this image's width and height and loads it through the
     * given cache. A non-null result is also written to filePath so the next load finds it on
     * disk. Returns null when the download gives nothing.
     */
    public Bitmap getBitmapByHttpImage(ImageCache imageCache) {
		SafeHttpImage image = new SafeHttpImage(mUrl);
		image.width = width;
		image.height = height;
		image.setOnDownloadProgress(mProgress);
		Bitmap bitmap = image.getBitmap(imageCache);
        if (!TextUtils.isEmpty(filePath) && bitmap != null) {
            CommonUtils.saveBitmap(bitmap, filePath);
        }
        return bitmap;
    }

    /**
     * Acts only when filePath is empty or is not a regular file and an attachment is set. It
     * derives a cache path, saves the bitmap there, and records that path in the attachment, in
     * the message's stored attachment, in the attachment cache and in the resource-to-path map. An
     * existing file is left untouched.
     */
    public void updateAttachmentAndSaveBitmap(Bitmap bitmap) {
        if ( TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            if (mAttachment != null) {
                initFilePath();
                CommonUtils.saveBitmap(bitmap, filePath);
                if (mAttachment != null) {
                    mAttachment.localPath = filePath;
                    WifiMessage.Att.updateMessageAttachment(mMessageId, mAttachment, GlobalData.app());
                    AttachmentManager.updateAttachmentCache(mAttachment);
                    AttachmentManager.updateLocalPathToMap(mAttachment.resourceId, filePath);
                }
            }
        }
    }

    /**
     * Requires mAttachment to be set. The path is the cache folder plus the MD5 digest of the
     * resource id plus an extension. The extension runs from the file name's last dot, for example
     * "a.b.jpg" gives ".jpg". A name without a dot uses the suffix for the MIME type instead.
     */
    public void initFilePath() {
        String end = AttachmentManager.getSuffixFromMimeType(mAttachment.mimeType);
        int dotPos = mAttachment.filename.lastIndexOf(".");
        if (dotPos >= 0) {
            end = mAttachment.filename.substring(dotPos);
        }
        File cacheFolderPath = AttachmentUtils.makeDirsIfNeeded(2);
        filePath = new File(cacheFolderPath, XMStringUtils.getMd5Digest(mAttachment.resourceId) + end).getAbsolutePath();
    }

    @Override
    public Bitmap getBitmap(ImageCache cache) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        // With both dimensions positive, the decode budget is width*height pixels, for example
        // 300x200 gives 60000. Otherwise it is a fixed 102400. An empty path skips decoding
        // entirely.
        if (width > 0 && height > 0 && !TextUtils.isEmpty(filePath)) {
            bitmap = ImageLoader.getBitmap(filePath, width * height);
        } else if (!TextUtils.isEmpty(filePath)) {
            bitmap = ImageLoader.getBitmap(
                    filePath, 102400);
        }
        // Reached when there is no path or the file could not be decoded.
        if (bitmap == null) {
            bitmap = getBitmapByHttpImage(cache);
        }
        if (bitmap != null) {
            // Saving and updating happen before rotation, so rotateBitmap works with the filePath
            // that updateAttachmentAndSaveBitmap may just have assigned.
            updateAttachmentAndSaveBitmap(bitmap);
            bitmap = CommonUtils.rotateBitmap(bitmap, filePath);
        }
        // filter is inherited and optional; it runs last, on the rotated bitmap.
        if (bitmap != null && filter != null) {
            bitmap = filter.filter(bitmap, GlobalData.app());
        }
        return bitmap;
    }

    /**
     * Same steps as getBitmap but without the download, so it returns null whenever the local file
     * is missing or unreadable.
     */
    Bitmap getBitmapWithoutFromHttp(ImageCache cache) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (width > 0 && height > 0 && !TextUtils.isEmpty(filePath)) {
            bitmap = ImageLoader.getBitmap(filePath, width * height);
        } else if (!TextUtils.isEmpty(filePath)) {
            bitmap = ImageLoader.getBitmap(
                    filePath, 102400);
        }
        if (bitmap != null) {
            updateAttachmentAndSaveBitmap(bitmap);
            bitmap = CommonUtils.rotateBitmap(bitmap, filePath);
        }
        if (bitmap != null && filter != null) {
            bitmap = filter.filter(bitmap, GlobalData.app());
        }
        return bitmap;
    }

    @Override
    public void processImageView(ImageView imageView, Bitmap bitmap) {
        super.processImageView(imageView, bitmap);
        // Runs after the parent's handling, so these layout and scale settings take precedence.
        if (imageView != null && needResetParams) {
            MessageListItem.setImageViewParam(GlobalData.app(),
                    imageView.getLayoutParams(), bitmap, ComposeHttpImage.COMPOSE_IMG_SCALE);
           imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Synchronous load for the UI thread. It checks the memory cache under getMemCacheKey, then
     * the local file, and stores a file hit back in the memory cache. A found bitmap is set on the
     * view and post-processed. It never downloads, but decoding and any file save run on the
     * calling thread. Returns whether a bitmap was shown.
     */
    public boolean loadBmpInUiThread(ImageCache cache, ImageView imageView) {
        Bitmap bitmap = cache.getBitmapFromMemCache(getMemCacheKey());
        if (bitmap == null) {
            bitmap = getBitmapWithoutFromHttp(cache);
            if (bitmap != null) {
                cache.addBitmapToMemCache(getMemCacheKey(), bitmap);
            }
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            processImageView(imageView, bitmap);
        }
        return bitmap != null;
    }
}
