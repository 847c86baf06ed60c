/*
 * Loads an image whose local path is computed, and downloads it when that file gives no bitmap.
 * getBitmap tries the file at filePath first, then SafeHttpImage on mUrl. If filePath was empty or
 * not a file, it derives a path from mAttachment, saves the bitmap there, and records the path on
 * the attachment and in AttachmentUtils' path map. The result is then rotated based on filePath
 * and run through the inherited filter. loadBmpInUiThread follows the same route without the
 * network step and puts its result in the memory cache.
 */
package com.xiaomi.channel.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.image.ImageUtils;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.File;

/**
 *
 * 这个类用来处理比较特殊的计算图片路径但是又来自下载文件
 * 1、路径如果能够命中图片，就直接加载，
 * 2、如果路径命中不了图片，就从http中加载，并且根据附件来计算本地的图片路径，实现缓存。
 */
public class ComposeFileImage extends FileImage
{
    /**
     * Address used only when the local file yields no bitmap; the single-argument constructor
     * leaves it null.
     */
    protected String mUrl;
    private Utils.OnDownloadDiskCacheProgress mProgress = null;
    public boolean needResetParams = false; // 为true时图片按FIT_XY方式显示
    public Attachment mAttachment;
    public long mMessageId;

    public ComposeFileImage(String filePath, int w, int h, Bitmap.Config config, String url)
    {
        super(filePath, w, h, config);
        mUrl = url;
    }

    public ComposeFileImage(String filePath, int w, int h, String url)
    {
        super(filePath, w, h, null);
        mUrl = url;
    }

    public ComposeFileImage(String filePath, String url)
    {
        super(filePath);
        mUrl = url;
    }

    public ComposeFileImage(String uri)
    {
        super(uri);
    }

    public void setOnDownloadProgress(com.xiaomi.channel.network.Utils.OnDownloadDiskCacheProgress progress)
    {
        this.mProgress = progress;
    }

    /**
     * 从网络获取图片
     */
    public Bitmap getBitmapByHttpImage(ImageCache imageCache)
    {
        // Copies this image's target size and progress listener into a one-off SafeHttpImage, so
        // the download gets the same size and reports to the same listener.
        SafeHttpImage httpImage = new SafeHttpImage(mUrl);
        httpImage.width = width;
        httpImage.height = height;
        httpImage.setOnDownloadProgress(mProgress);
        Bitmap bm = httpImage.getBitmap(imageCache);

        // Saved here only when a path already exists. With an empty filePath the save happens
        // later in updateAttachmentAndSaveBitmap, once initFilePath has derived a path.
        if (!TextUtils.isEmpty(filePath) && bm != null) {
            ImageUtils.saveBitmap(bm,filePath);
        }
        return bm;
    }

    public void updateAttachmentAndSaveBitmap(Bitmap bm)
    {
        // Runs only when there is no file at filePath and an attachment is available to name one.
        // In getBitmap, a download already saved to a non-empty filePath makes isFile true, so the
        // bitmap is not written twice.
        if ( (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) && mAttachment != null )
        {
            initFilePath();
            ImageUtils.saveBitmap(bm,filePath);
            if ( mAttachment != null )
            {
                // Records the new path on the attachment, in the attachment cache and in the
                // resourceId-to-path map, so later lookups find the saved file.
                mAttachment.localPath = filePath;
                AttachmentUtils.updateAttachmentCache(mAttachment);
                AttachmentUtils.updateLocalPathToMap(mAttachment.resourceId, filePath);
            }
        }
    }

    /**
     * Requires mAttachment with a non-null filename. The filename's extension, including the dot,
     * wins over the suffix from mimeType: "photo.png" gives ".png", while a name without a dot
     * keeps the mime suffix. The file name is the MD5 digest of resourceId plus that suffix, so
     * the same resource always maps to the same file.
     */
    public void initFilePath()
    {
        String suffix = AttachmentUtils.getSuffixFromMimeType(mAttachment.mimeType);
        int pos = mAttachment.filename.lastIndexOf(".");
        if ( pos >= 0 ){
            suffix = mAttachment.filename.substring(pos);
        }
        File dir = AttachmentUtils.makeDirsIfNeeded(2);
        filePath = new File(dir,XMStringUtils.getMd5Digest(mAttachment.resourceId) + suffix).getAbsolutePath();
    }

    @Override
    public Bitmap getBitmap(ImageCache imageCache)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = config;
        Bitmap bm = null;
        // The limit passed to ImageLoader is width*height, so 300x200 gives 60000. Without both
        // dimensions it falls back to 100*1024, and nothing is read when filePath is empty.
        if ( width > 0 && height > 0 && !TextUtils.isEmpty(filePath)) {
            bm = ImageLoader.getBitmap(filePath,width*height);
        } else if ( !TextUtils.isEmpty(filePath) ) {
            bm = ImageLoader.getBitmap(filePath,100*1024);
        }

        // 如果文件路径无效，那就下载图片
        if ( bm == null ) {
            bm = getBitmapByHttpImage(imageCache);
        }
        if ( bm != null )
        {
            updateAttachmentAndSaveBitmap(bm);
            // Rotation reads filePath after updateAttachmentAndSaveBitmap, which may have just set
            // it.
            bm = ImageUtils.rotateBitmap(bm,filePath);
        }
        if ( bm != null && filter != null )
        {
            bm = filter.filter(bm, GlobalData.app());
        }
        return bm;
    }

    /**
     * Same steps as getBitmap without the network fallback, so a missing or unreadable file simply
     * yields null.
     */
    Bitmap getBitmapWithoutFromHttp(ImageCache imageCache)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = config;
        Bitmap bm = null;
        if ( width > 0 && height > 0 && !TextUtils.isEmpty(filePath)) {
            bm = ImageLoader.getBitmap(filePath,width*height);
        } else if ( !TextUtils.isEmpty(filePath) ) {
            bm = ImageLoader.getBitmap(filePath,100*1024);
        }

        if ( bm != null )
        {
            updateAttachmentAndSaveBitmap(bm);
            bm = ImageUtils.rotateBitmap(bm,filePath);
        }
        if ( bm != null && filter != null )
        {
            bm = filter.filter(bm, GlobalData.app());
        }
        return bm;
    }
    @Override
    public void processImageView(ImageView iv, Bitmap bm) {
        super.processImageView(iv, bm);
        if ( iv != null && needResetParams ){
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    /**
     * Returns whether a bitmap was set. The bitmap from getBitmapWithoutFromHttp already has the
     * filter applied.
     */
    public boolean loadBmpInUiThread(ImageCache imageCache, ImageView iv) {
        // 先从内存缓存读取，没有再从本地文件加载，不走网络
        Bitmap bm = imageCache.getBitmapFromMemCache(getMemCacheKey());
        if ( bm == null )
        {
            bm = getBitmapWithoutFromHttp(imageCache);
            if ( bm != null )
            {
                // Added to the memory cache under getMemCacheKey only after the file load
                // succeeds, so a miss leaves the cache unchanged.
                imageCache.addBitmapToMemCache(getMemCacheKey(), bm);
            }
        }

        if ( bm != null )
        {
            // iv must be non-null at this point, because setImageBitmap runs before
            // processImageView's null check.
            iv.setImageBitmap(bm);
            processImageView(iv, bm);
        }
        return bm != null;
    }
}
