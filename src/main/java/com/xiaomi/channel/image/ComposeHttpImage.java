/*
 * Downloads attachment images at a chosen thumbnail level on top of HttpImage. The level decides
 * the url: SMALL, LARGE and MIDDLE append a thumb query to the attachment url, while ORINGINAL
 * keeps the url and turns on resumable download for large files. Only original-level images use
 * the shared download registry in AttachmentUtils. For those, getHttpBitmap skips a resource that
 * is already being fetched, the progress listener updates the registry as the transfer runs, and
 * on completion updateAttachment writes the disk cache path and size back to the attachment.
 * getBitmap must run before any download so that mImageCache is set.
 */
package com.xiaomi.channel.image;

import com.xiaomi.channel.common.imagecache.image.HttpImage;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.utils.AttachmentUtils;

public class ComposeHttpImage extends HttpImage
{
    /**
     * 200*1024 = 204800 bytes; init compares with >=, so a file of exactly this size uses
     * resumable download.
     */
    public static final long USE_DDXC_SIZE = 200 * 1024;   //如果是比这个大的就使用断点续传
    /**
     * 150*1024 = 153600 bytes; the auto-selecting constructor compares with >, so a file of
     * exactly this size still loads the original.
     */
    public static final long USE_LARGE_THUMB_SIZE = 150 * 1024;   //如果是比这个大的就使用缩略图
    public static final float COMPOSE_IMG_SCALE = 1f;

    public static final class THUMB_LEVEL {
        public static final int SMALL = 0;
        public static final int LARGE = 1;
        public static final int ORINGINAL = 2;
        public static final int MIDDLE = 3;
    }

    /**
     * Keeps AttachmentUtils' downloading registry in step with the transfer, then forwards each
     * event to mAdditionProgress when it is set.
     */
    Utils.OnDownloadDiskCacheProgress progress = new Utils.OnDownloadDiskCacheProgress()
    {

        @Override
        public void onFailed()
        {
            AttachmentUtils.removeDownloadingResource(GlobalData.app(), getResourceId());
            if(null != mAdditionProgress){
                mAdditionProgress.onFailed();
            }
        }

        @Override
        public void onDownloaded(long total, long length)
        {
            // Registers the resource with total as its value; getHttpBitmap treats a positive
            // value as a running download.
            AttachmentUtils.addDownloadingResource(GlobalData.app(), getResourceId(), total);
            if(null != mAdditionProgress){
                mAdditionProgress.onDownloaded(total, length);
            }
        }

        @Override
        public void onCompleted(DiskLruCache.Snapshot snapshot)
        {
            // The attachment is updated only when a snapshot arrived, but the registry entry is
            // removed either way.
            if (snapshot != null) {
                if (isOriginal()) {
                    updateAttachment();
                }
            }
            AttachmentUtils.removeDownloadingResource(GlobalData.app(), getResourceId());
            if(null != mAdditionProgress){
                mAdditionProgress.onCompleted(snapshot);
            }
        }

    };
    private Utils.OnDownloadDiskCacheProgress mAdditionProgress;//如果需要progress的需要使用
    private long mMessageId = 0;

    /**
     * This default remains when a constructor skips init.
     */
    private int mThumbLevel = THUMB_LEVEL.ORINGINAL;
    protected Attachment mAttachment;
    private String mCachedFilePath;
    private ImageCache mImageCache;

    ComposeHttpImage()
    {
    }

    /**
     * 自动选择参数的hattpImage
     */
    public ComposeHttpImage(Attachment att, long messageId)
    {
        // A 200000-byte attachment exceeds 153600 and loads LARGE, while a 100000-byte one loads
        // the original. With a null attachment or an empty url, init is not called, so mAttachment
        // stays null and no listener is attached.
        if ( att != null && !TextUtils.isEmpty(att.url)  ) {
            if(att.fileSize > USE_LARGE_THUMB_SIZE) {
                init(att,messageId,THUMB_LEVEL.LARGE);
            }else {
                init(att,messageId,THUMB_LEVEL.ORINGINAL);
            }
        } else {
            MyLog.e("new ComposeHttpImage but att is null !");
        }
    }

    public ComposeHttpImage(Attachment att, long messageId, int thumblevel)
    {
        init(att,messageId,thumblevel);
    }

    /**
     * isThumb为true时使用小缩略图，否则使用原图
     */
    public ComposeHttpImage(Attachment att, long messageId, boolean isThumb)
    {
        this(att, messageId, isThumb ? THUMB_LEVEL.SMALL : THUMB_LEVEL.ORINGINAL);
    }

    /**
     * With LARGE, url "u" becomes "u?thumb=720x1080&scale=auto". A url that already contains
     * "?thumb" is returned unchanged, as is any url at ORINGINAL or an unknown level. A null or
     * empty url gives "".
     */
    public static String getUrlByThumbLevel(String url, int thumblevel) {
        StringBuilder sb = new StringBuilder();
        if(!TextUtils.isEmpty(url)) {
            sb.append(url);
            switch (thumblevel) {
                case THUMB_LEVEL.SMALL:
                    if(url.indexOf("?thumb") == -1) {
                        sb.append("?thumb=").append(String.valueOf(150)).append("x")
                                .append(String.valueOf(150)).append("&scale=auto");
                    }
                    break;
                case THUMB_LEVEL.LARGE:
                    if(url.indexOf("?thumb") == -1) {
                        sb.append("?thumb=").append(String.valueOf(720)).append("x")
                                .append(String.valueOf(1080)).append("&scale=auto");
                    }
                    break;
                case THUMB_LEVEL.MIDDLE:
                    if(url.indexOf("?thumb") == -1) {
                        sb.append("?thumb=").append(String.valueOf(1280)).append("x")
                                .append(String.valueOf(1920)).append("&scale=auto");
                    }
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    void init(Attachment att, long messageId, int thumblevel) {
        mAttachment = att;
        if(att != null){
            mMessageId = messageId;
            mThumbLevel = thumblevel;
            // url is what gets downloaded, while fullSizeUrl keeps the unchanged attachment url.
            url = getUrlByThumbLevel(att.url,thumblevel);
            fullSizeUrl = att.url;
            if ( att != null && mThumbLevel == THUMB_LEVEL.ORINGINAL )
            {
                // Set only at original level; thumbnail levels keep the inherited value.
                isUseDDXC = att.fileSize >= USE_DDXC_SIZE;
            }
        }else{
            MyLog.e(new Exception("ComposeHttpImage att is null!"));
        }
        // Thumbnail levels never get the listener, so they neither touch the registry nor update
        // the attachment.
        if(isOriginal()){
            setOnDownloadProgress(progress);
        }
    }

    public boolean isOriginal(){
        return mThumbLevel == THUMB_LEVEL.ORINGINAL;
    }

    /**
     * Needs a non-null mAttachment. When resourceId is empty it falls back to the level-specific
     * url, so the key then differs between levels of the same attachment.
     */
    String getResourceId() {
        return !TextUtils.isEmpty(mAttachment.resourceId) ? mAttachment.resourceId : url;
    }

    private void updateAttachment()
    {
        // Does nothing until getBitmap has stored an ImageCache. The path comes from the disk
        // cache entry under getDiskCacheKey. The attachment cache is written only for a positive
        // message id, while the path map is updated for every id.
        if ( this.isOriginal() && mImageCache != null )
        {
            mCachedFilePath = mImageCache.getDiskLruCache().getCacheFilePath(getDiskCacheKey());
            mAttachment.localPath = mCachedFilePath;
            MyLog.v("updateAttachment attachment resourceid=" + mAttachment.resourceId + ",filePath=" + mCachedFilePath);
            if (mAttachment.width == 0 || mAttachment.height == 0)
            {
                AttachmentUtils.updateAttWidthAndHeight(mAttachment);
            }
            if(mMessageId > 0){
                AttachmentUtils.updateAttachmentCache(mAttachment);
            }
            AttachmentUtils.updateLocalPathToMap(getResourceId(), mCachedFilePath);
        }
    }

    @Override
    public Bitmap getHttpBitmap(ImageCache imageCache)
    {
        String resourceId = getResourceId();
        if ( TextUtils.isEmpty(resourceId) ) return null;
        // Returns null without downloading when there is no id, when the registry is null, or when
        // the registry holds a positive value for this id. An entry of 0, as written just below,
        // does not block.
        if (AttachmentUtils.sDownloadingResources == null ) return null;
        //监看这个下载是否存在
        Long progress = AttachmentUtils.sDownloadingResources.get(resourceId);
        if (progress != null && progress > 0)	return null;
        if (mAttachment != null && this.isOriginal() )
        {
            AttachmentUtils.addDownloadingResource(GlobalData.app(), resourceId, 0);
        }
        Bitmap res = super.getHttpBitmap(imageCache);
        MyLog.v("ComposeHttpImage getHttpBitmap result=" + res);
        if (mAttachment != null && isOriginal() )
        {
            //删除该资源的下载记录
            GlobalData.app().getContentResolver()
            .delete(AttachmentDownloadProvider.CONTENT_URI, getResourceId(), null);
        }
        return res;
    }

    @Override
    public void processImageView(ImageView iv,Bitmap bm) {
        super.processImageView(iv,bm);
    }
    @Override
    public Bitmap getBitmap(ImageCache imageCache)
    {
        // Stored before super.getBitmap because updateAttachment, reached from onCompleted and
        // from the code below, does nothing while mImageCache is null.
        mImageCache = imageCache;
        Bitmap bm = super.getBitmap(imageCache);
        if ( bm == null )
        {
            if ( !TextUtils.isEmpty(mAttachment.localPath) )
            {
                int size = width * height ;
                // Without a full target size the limit is 200*200 = 40000.
                if ( size == 0 ) size = 200 * 200;
                bm = ImageLoader.getBitmap(mAttachment.localPath,size);
            }
        }

        if ( bm != null )
        {
            // Writes back only while the attachment still lacks a localPath or a width, so
            // repeated loads do not rewrite it.
            if ( isOriginal()  && (TextUtils.isEmpty(mAttachment.localPath) || mAttachment.width == 0) )
            {
                //原图更新至attachment
                updateAttachment();
            }
        } else {
            // A SMALL thumbnail that cannot be loaded falls back to whatever the disk cache holds
            // under diskKey of the full-size url, such as an original downloaded earlier.
            if (mThumbLevel == THUMB_LEVEL.SMALL && !TextUtils.isEmpty(mAttachment.url))
            {
                bm = imageCache.getBitmapFromDiskCache(diskKey(mAttachment.url),width,height,config);
            }
        }

        return bm;
    }

    @Override
    protected long getFinalSize() {
        return mAttachment != null ? mAttachment.fileSize:0;
    }
}
