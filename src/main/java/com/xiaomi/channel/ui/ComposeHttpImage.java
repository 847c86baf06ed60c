/*
 * Image for a message attachment that picks between a server-side thumbnail URL and the original
 * file by thumb level, and tracks downloads of originals. init appends a thumb query for SMALL
 * (320x320) or LARGE (720x1080). For originals it keeps the plain link, sets isUseDDXC for large
 * files, and attaches the progress listener. That listener records download progress in
 * AttachmentManager; on completion updateAttachment stores the disk-cache path in the attachment,
 * its message row and the caches. getHttpBitmap declines to start while a resource already shows
 * progress. getBitmap falls back to localPath, and for small thumbs to the full link's disk-cache
 * entry.
 */
package com.xiaomi.channel.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.xiaomi.channel.common.controls.ImageViewer.ImageLoader;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.Utils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.webservice.AttachmentManager;

public class ComposeHttpImage extends HttpImage {
	protected Attachment mAttachment;
	/**
	 * Byte size at or above which an original download sets isUseDDXC: 200*1024 = 204800.
	 */
	public static final long USE_DDXC_SIZE = 200 * 1024;
	/**
	 * The two-argument constructor picks the LARGE thumbnail when datasize exceeds 150*1024 =
	 * 153600 bytes.
	 */
	public static final long USE_LARGE_THUMB_SIZE = 150 * 1024;
	private long mMessageId = 0;
	private int mThumbLevel = THUMB_LEVEL.ORINGINAL;
	/**
	 * Set by getBitmap; updateAttachment does nothing until it is set, because it needs the disk
	 * cache to find the file.
	 */
	private ImageCache mImageCache;
	public static final float COMPOSE_IMG_SCALE = 1.0f;
	/**
	 * True by default, so processImageView resizes the view unless setNeedResetParam(false) is
	 * called.
	 */
	private boolean mNeedResetParam = true;

	public static final class THUMB_LEVEL {
		public static final int SMALL = 0;
		public static final int LARGE = 1;
		public static final int ORINGINAL = 2;
	}

	/**
	 * Leaves every field at its default; init must be called before the image is used.
	 */
	ComposeHttpImage() {

	}

	/**
	 * true maps to the SMALL thumbnail, false to the original.
	 */
	public ComposeHttpImage(Attachment att, long msgServerId, boolean isThumb) {
		this(att, msgServerId, isThumb ? THUMB_LEVEL.SMALL : THUMB_LEVEL.ORINGINAL);
	}

	public ComposeHttpImage(Attachment att, long msgServerId, int thumbLevel) {
		init(att, msgServerId, thumbLevel);
	}

	/**
	 * For example, 200000 bytes is above 153600 and gives LARGE, while 100000 gives the original.
	 * With no attachment or an empty realLink, init is skipped and only an error is logged.
	 */
	public ComposeHttpImage(Attachment att, long msgServerId) {
		if (att != null && !TextUtils.isEmpty(att.realLink)) {
			if (att.datasize > USE_LARGE_THUMB_SIZE) {
				init(att, msgServerId, THUMB_LEVEL.LARGE);
			} else {
				init(att, msgServerId, THUMB_LEVEL.ORINGINAL);
			}
		} else {
			MyLog.e("new ComposeHttpImage but att is null !");
		}
	}

	/**
	 * For a link L, SMALL gives L + "?thumb=320x320&scale=auto" and LARGE gives L +
	 * "?thumb=720x1080&scale=auto". An empty link or any other level is returned unchanged.
	 */
	private static String getUrlByThumbLevel(String url, int thumbLevel) {
	    String resultUrl = url;
	    if (!TextUtils.isEmpty(url)) {
    	    switch (thumbLevel) {
            case THUMB_LEVEL.SMALL:
                resultUrl = url + "?thumb=" + String.valueOf(320) + "x" + String.valueOf(320)
                        + "&scale=auto";
                break;
            case THUMB_LEVEL.LARGE:
                resultUrl = url + "?thumb=" + String.valueOf(720) + "x" + String.valueOf(1080)
                        + "&scale=auto";
                break;
            default:
                break;
            }
    	}
	    return resultUrl;
	}

	void init(Attachment att, long msgServerId, int thumbLevel) {
		mAttachment = att;
		if (att != null) {
			mMessageId = msgServerId;
			mThumbLevel = thumbLevel;
			this.url = getUrlByThumbLevel(att.realLink, thumbLevel);
			// fullSizeUrl always keeps the plain link, whatever the thumb level.
			this.fullSizeUrl = att.realLink;
			// Thumbnails keep the inherited isUseDDXC value.
			if (att != null && mThumbLevel == THUMB_LEVEL.ORINGINAL) {
			    isUseDDXC = (att.datasize >= USE_DDXC_SIZE);
			}
		} else {

			MyLog.e(new Exception("ComposeHttpImage att is null!"));
		}
		// Only originals report progress, so thumbnail loads stay out of the downloading-resource
		// bookkeeping.
		if (isOriginal()) {
			setOnDownloadProgress(progress);
		}
	}

	/**
	 * Requires mAtt and its realLink to be non-null. For a positive size it appends a square thumb
	 * query, for example 200 gives "?thumb=200x200&scale=auto". It skips the query when the link
	 * already contains "?thumb", and sizes of zero or less return the link unchanged.
	 */
	public static String getThumbUrl(Attachment mAtt, int specifiedSize) {
		StringBuilder thumberUrl = new StringBuilder();
		thumberUrl.append(mAtt.realLink);
		if (specifiedSize > 0) {
	        if (mAtt.realLink.indexOf("?thumb") == -1) {
	            thumberUrl.append("?thumb=" + String.valueOf(specifiedSize) + "x"
	                    + String.valueOf(specifiedSize) + "&scale=auto");
	        }
		}
		return thumberUrl.toString();

	}

	/**
	 * Optional extra listener; it receives each callback after this class's own bookkeeping.
	 */
	private Utils.OnDownloadDiskCacheProgress mAdditionProgress;

	public void setAdditionDownloadProgress(Utils.OnDownloadDiskCacheProgress progress) {
		mAdditionProgress = progress;
	}

    public boolean isOriginal() {
        return mThumbLevel == THUMB_LEVEL.ORINGINAL;
    }

	/**
	 * Key for the downloading-resource map: the resource id, or the current url when the id is
	 * empty. Requires mAttachment to be non-null.
	 */
	String getResourceId() {
	    return (!TextUtils.isEmpty(mAttachment.resourceId)) ? mAttachment.resourceId : url;
	}

    Utils.OnDownloadDiskCacheProgress progress = new Utils.OnDownloadDiskCacheProgress() {

        @Override
        public void onFailed() {
            // Removing the entry on failure lets a later getHttpBitmap try again; a leftover
            // positive entry would block it.
            AttachmentManager.removeDownloadingResource(GlobalData.app(), getResourceId());
            if (mAdditionProgress != null) {
                mAdditionProgress.onFailed();
            }
        }

        @Override
        public void onDownloaded(long localFileSize, long totalSize) {
            // Stores bytes received so far. While the stored value is positive, getHttpBitmap
            // returns null for the same resource rather than starting a second download.
            AttachmentManager.addDownloadingResource(GlobalData.app(), getResourceId(),
                    localFileSize);
            if (mAdditionProgress != null) {
                mAdditionProgress.onDownloaded(localFileSize, totalSize);
            }

        }

        @Override
        public void onCompleted(DiskLruCache.Snapshot snapShot) {

            // The attachment is updated only when the file actually landed in the disk cache, but
            // the downloading entry is removed either way.
            if (snapShot != null && isOriginal()) {
                updateAttachment();
            }
            AttachmentManager.removeDownloadingResource(GlobalData.app(), getResourceId());

            if (mAdditionProgress != null) {
                mAdditionProgress.onCompleted(snapShot);
            }
        }
    };

	private String mCachedFilePath;

	/**
	 * Points localPath at the disk-cache file for getDiskCacheKey and fills in width and height
	 * when either is 0. It then writes the attachment to the message row. The attachment cache is
	 * updated only for a positive message id; the path map is updated every time.
	 */
	private void updateAttachment() {
		if (isOriginal() && mImageCache != null) {
			mCachedFilePath = mImageCache.getDiskLruCache().getCacheFilePath(
					getDiskCacheKey());
			mAttachment.localPath = mCachedFilePath;
			MyLog.v("updateAttachment attachment resourceid="
					+ mAttachment.resourceId + ",filePath=" + mCachedFilePath);
			if (mAttachment.width == 0 || mAttachment.height == 0) {
				AttachmentUtil.updateAttWidthAndHeight(mAttachment);
			}
            WifiMessage.Att.updateMessageAttachment(mMessageId, mAttachment, GlobalData.app());
			if (mMessageId > 0) {
				AttachmentManager.updateAttachmentCache(mMessageId, mAttachment);
			}

			AttachmentManager.updateLocalPathToMap(getResourceId(), mCachedFilePath);
		}
	}

	@Override
	public Bitmap getHttpBitmap(ImageCache cache) {
	    String resourceId = getResourceId();
	    // No key or no map means nothing is loaded; a positive recorded progress means another
	    // load of the same resource is under way.
	    if (TextUtils.isEmpty(resourceId) || AttachmentManagerUtils.mDownloadingResources == null) {
	        return null;
	    }
	    Long progress = AttachmentManagerUtils.mDownloadingResources.get(resourceId);
	    if (progress != null && progress > 0) {
	        return null;
	    }
		if (mAttachment != null && isOriginal()) {
			// The 0 entry marks the resource as pending without blocking other calls, since only
			// positive progress blocks.
			AttachmentManager.addDownloadingResource(GlobalData.app(), resourceId, 0);
		}
		Bitmap bitmap = super.getHttpBitmap(cache);
		MyLog.v("ComposeHttpImage getHttpBitmap result=" + bitmap);
		if (mAttachment != null && isOriginal()) {
			// Runs whatever the download result, passing the resource id as the where string.
			GlobalData.app().getContentResolver()
				.delete(AttachmentDownloadProvider.CONTENT_URI, getResourceId(), null);
		}
		return bitmap;
	}

    @Override
    public void processImageView(ImageView imageView, Bitmap bitmap) {
        // For a null bitmap both steps are skipped and only the parent runs.
        if (bitmap != null) {
            if (mNeedResetParam && imageView != null) {
                MessageListItem.setImageViewParam(GlobalData.app(),
                        imageView.getLayoutParams(), bitmap, COMPOSE_IMG_SCALE);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            if (isOriginal()) {
                // Clearing the entry once the original is shown keeps later getHttpBitmap calls
                // from being blocked.
                AttachmentManagerUtils.mDownloadingResources.remove(getResourceId());
            }
        }
        super.processImageView(imageView, bitmap);
    }

	@Override
	public Bitmap getBitmap(ImageCache cache) {
	    // Kept so updateAttachment, which also runs from the progress listener, can reach the disk
	    // cache.
	    this.mImageCache = cache;
		Bitmap bitmap = super.getBitmap(cache);
		// Fallback to the attachment's recorded file. The budget is width*height pixels, or
		// 400*100 = 40000 when either dimension is 0.
		if (bitmap == null) {
		    if (!TextUtils.isEmpty(mAttachment.localPath)) {
                int size = width * height;
                if (size == 0) {
                    size = 400
                            * 100;
                }
                bitmap = ImageLoader.getBitmap(mAttachment.localPath, size);
		    }
		}
		// Updates the attachment only for an original whose localPath is empty or whose width is
		// still 0. After a localPath decode, localPath is non-empty, so only a width of 0 triggers
		// the update.
		if (bitmap != null && isOriginal() && (TextUtils.isEmpty(mAttachment.localPath)
				|| mAttachment.width == 0)) {
			updateAttachment();
		} else if (bitmap == null && mThumbLevel == THUMB_LEVEL.SMALL
            && !TextUtils.isEmpty(mAttachment.realLink)) {
		    bitmap = cache.getBitmapFromDiskCache(diskKey(mAttachment.realLink), width, height,
		            config);
		}
		return bitmap;
	}

	/**
	 * The image as far as the disk cache already holds it: no network, no attachment update, so it
	 * can be read on the UI thread (the viewer's placeholder while the full image loads).
	 */
	public Bitmap getBmpFromDiskCacheInUi(ImageCache cache) {
		// Returns null for a null cache; otherwise decodes the entry under getDiskCacheKey at this
		// image's width, height and config.
		return cache == null ? null : cache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
	}

	public void setNeedResetParam(boolean neeResetParam) {
	    mNeedResetParam = neeResetParam;
	}

    @Override
    protected long getFinalSize() {
        // Expected total size comes from the attachment's datasize, and is 0 without an
        // attachment.
        return (mAttachment != null) ? mAttachment.datasize : 0;
    }

}
