/*
 * Supplies a video thumbnail bitmap to the image-cache pipeline. It first tries a frame taken from
 * the local video file and falls back to a thumbnail fetched from mUrl through SafeHttpImage. The
 * disk key comes from the video path when one is set, otherwise from the URL. The memory key uses
 * the same source plus the filter id. getBitmap is the asynchronous path; loadBmpInUiThread reads
 * and fills the memory cache synchronously for a local file.
 */
package com.xiaomi.channel.image;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.common.imagecache.DiskLruCache;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.commonutils.file.SDCardUtils;

public class VideoThumbnailImage extends FileImage {
	public static final float VIDEO_IMG_SCALE = 1.3f;
	private String mUrl;
	private String mVideoFilePath;
	
	public VideoThumbnailImage(String filepath, String videoFilePath, String url) {
		super(filepath);
		this.mUrl = url;
		this.mVideoFilePath = videoFilePath;
	}
	
	@Override
	public String getMemCacheKey() {
		// Starts empty, so with neither a path nor a URL the key is only the filter id, or empty
		// when there is no filter.
		String str = "";
		if (!TextUtils.isEmpty(mVideoFilePath)) {
			str = DiskLruCache.getCommonUrlDiskKey(mVideoFilePath);
		} else if (!TextUtils.isEmpty(mUrl)) {
			str = DiskLruCache.getCommonUrlDiskKey(mUrl);
		}
		// The filter id suffix gives each filter its own memory entry. For example, one video
		// shown plain and filtered yields two keys that share a prefix.
		return str + (filter == null ? "" : filter.getId());
	}
	
	@Override
	public String getDiskCacheKey() {
		// Carries no filter suffix, so every filtered variant of one source maps to the same disk
		// key.
		if (!TextUtils.isEmpty(mVideoFilePath)) {
			return DiskLruCache.getCommonUrlDiskKey(mVideoFilePath);
		} else{
			return DiskLruCache.getCommonUrlDiskKey(mUrl);
		}
	}
	
	@Override
	public void processImageView(ImageView imageView, Bitmap bm) {
		// Removes the view's background drawable once a thumbnail bitmap has been set.
		imageView.setBackgroundDrawable(null);
	}
	
	@SuppressLint("NewApi")
	@Override
	public Bitmap getBitmap(ImageCache imageCache) {
		Bitmap bitmap = null;
		// Local extraction comes first. When it yields null (no path, or the file cannot be
		// decoded), the network thumbnail at mUrl is used instead.
		if(!TextUtils.isEmpty(mVideoFilePath)){
			bitmap = ThumbnailUtils.createVideoThumbnail(mVideoFilePath, Thumbnails.MINI_KIND);
			MyLog.v("Video: local video path is: " + mVideoFilePath);
		}
		if(bitmap == null) {
			SafeHttpImage thumbnail = new SafeHttpImage(mUrl);
			// Copies the target size so the downloaded thumbnail is requested at this image's
			// dimensions.
			thumbnail.width = this.width;
			thumbnail.height = this.height;
			bitmap = thumbnail.getBitmap(imageCache);
			// The listener fires only on the network path, and it fires even when the download
			// returns null.
			if (listener != null) {
				listener.onDownloaded(bitmap);
			}
		}
		
		// The filter runs after either source, so local and downloaded thumbnails are processed
		// alike.
		if(bitmap != null && filter != null) {
			bitmap = filter.filter(bitmap, GlobalData.app());
		}
		return bitmap;		
	}
	
	private OnDownloadedListener listener;
	public void setOnDownloadedListener(OnDownloadedListener listener) {
		this.listener = listener;
	}
	
	public interface OnDownloadedListener {
		/**
		 * Called when the download completes, success or failure.
		 * 
		 * @param b
		 *            The bitmap or null
		 */
		public void onDownloaded(Bitmap b);
	}
	
	@Override
	public Uri getImageUri() {
		// For the URI the URL takes priority over the local path, the reverse of the order the
		// cache keys use.
		if (!TextUtils.isEmpty(mUrl)) {
			return Uri.parse(ComposeHttpImage.getUrlByThumbLevel(mUrl, 0));
		} else if (!TextUtils.isEmpty(mVideoFilePath)) {
			return Uri.parse("file://" + mVideoFilePath);
		}
		return super.getImageUri();
	}
	
	public boolean loadBmpInUiThread(ImageCache imageCache, ImageView imageView) {
		Bitmap bitmap = null;
		// While the SD card is busy nothing is loaded and false is returned.
		if (!SDCardUtils.isSDCardBusy()) {
			bitmap = imageCache.getBitmapFromMemCache(getMemCacheKey());
			if (bitmap == null) {
				// A NullPointerException from thumbnail extraction is logged and treated as no
				// bitmap.
				try {
					bitmap = ThumbnailUtils.createVideoThumbnail(mVideoFilePath, Thumbnails.MINI_KIND);
				} catch (NullPointerException e) {
					MyLog.e(e);
				}
				if (bitmap != null && filter != null) {
					bitmap = filter.filter(bitmap, GlobalData.app());
				}
				
				// Stored under the filter-aware memory key, so a later call with the same filter
				// is served from the cache.
				if (bitmap != null) {
					imageCache.addBitmapToMemCache(getMemCacheKey(), bitmap);
				}
			}
			if (bitmap != null) {
				imageView.setImageBitmap(bitmap);
				processImageView(imageView, bitmap);
			}
		}
		// True only when a bitmap was actually set on imageView.
		return bitmap != null;

	}
}
