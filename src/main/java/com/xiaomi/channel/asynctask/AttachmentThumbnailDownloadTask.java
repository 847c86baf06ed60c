/*
 * Fetches an attachment thumbnail into a given path and reports the outcome to an optional
 * progress callback, either asynchronously or through downloadSync on the calling thread.
 * Attachments with a URL are fetched directly, with an optional requested size appended. Others
 * first query remote attachment info and choose a thumbnail or remote URL by its status. Data goes
 * to a .temp file that is renamed to the final path only on success, and onPostExecute clears the
 * downloading-registry entry the constructor added.
 */
package com.xiaomi.channel.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.AttachmentUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;

public class AttachmentThumbnailDownloadTask extends AsyncTask<String, Void, String> {
    private static final String TAG = AttachmentThumbnailDownloadTask.class.getName();
    
	public static final int THUMBNAIL_SIZE_150 = 150;
	public static final int THUMBNAIL_SIZE_320 = 320;
	private final Context mContext;
	private final Attachment mAtt;
	private final String mThumbPath;
	private final Utils.OnDownloadProgress mProgress;
	private final boolean mIsNew;
	private final AttachmentUpdater mAttachmentUpdater; 

	private int specifiedSize = 0;
	public int getSpecifiedSize() {
		return specifiedSize;
	}

	public void setSpecifiedSize(int specifiedSize) {
		this.specifiedSize = specifiedSize;
	}

	public abstract class AttachmentUpdater {
		protected long mDataBaseId;
		protected Attachment mAttachment;
		
		public AttachmentUpdater(long data_base_id, Attachment att ) {
			mDataBaseId = data_base_id;
			mAttachment = att;
		}

		/**
		 * 更新数据库的逻辑
		 */
		public abstract void updateDataBase();
	}
	
	public AttachmentThumbnailDownloadTask(Context context, Attachment att, AttachmentUpdater attachmentUpdater, String path,
			Utils.OnDownloadProgress callback) {
		String resId = att.resourceId;
		if (TextUtils.isEmpty(resId)) {
			resId = att.url;
		}
		mContext = context;
		mAtt = att;
		AttachmentUtils.addDownloadingResource(context, getResourceId(), 0);
		mAttachmentUpdater = attachmentUpdater;
		mThumbPath = path;
		mProgress = callback;
		mIsNew = !TextUtils.isEmpty(mAtt.url);
	}
	
	public void downloadSync() {
	    // Calls the AsyncTask hooks directly, so the download blocks the calling thread and the
	    // callback runs on it too.
	    String filename = this.doInBackground();
	    this.onPostExecute(filename);
	}

	String getResourceId() {
		return !TextUtils.isEmpty(mAtt.resourceId) ? mAtt.resourceId : mAtt.url;
	}
	
	@Override
	protected String doInBackground(String... params) {
		String filename = null;
		boolean succeeded = false;
		boolean hasMedium = false;
		File file = new File(mThumbPath + ".temp");

		if (mIsNew) {
			StringBuilder urlSb = new StringBuilder();
			urlSb.append(mAtt.url);
			// The size is appended only when it is above zero and the URL has no ?thumb yet, e.g.
			// 150 yields url?thumb=150x150&scale=auto.
			if (specifiedSize > 0 && mAtt.url.indexOf("?thumb") == -1) {
				urlSb.append("?thumb=").append(String.valueOf(specifiedSize)).append("x").append(String.valueOf(specifiedSize)).append("&scale=auto");
			}
			succeeded = Utils.downloadMediaFile(mContext, "", urlSb.toString(), file, null, false, false);
		} else {
			try {
				AttachmentUtils.AttachmentRemoteInfo info = AttachmentUtils.getRemoteAttachmentInfo(mContext, mAtt.resourceId);
				if (info != null) {
					// Status 2 uses the thumbnail URL. Status 4 downloads the remote URL and sets
					// hasMedium, so the attachment's local path and database are updated below.
					// Any other status leaves succeeded false.
					if (2 == info.status && !TextUtils.isEmpty(info.thumbnailUrl)) {
						succeeded = Utils.downloadRedirectedFile(mContext, "", info.thumbnailUrl, file, null, false,false);
					} else if (4 == info.status && !TextUtils.isEmpty(info.remoteUrl)) {
						succeeded = Utils.downloadRedirectedFile(mContext, "", info.remoteUrl, file, null, false, false);
						hasMedium = true;
					}
				}
			} catch (MalformedURLException e) {
				MyLog.e(e);
			} catch (IOException e) {
				MyLog.e(e);
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		if (succeeded) {
			// A failed rename also counts as a failure and leads to the temp file being deleted.
			succeeded = file.renameTo(new File(mThumbPath));
		}
		if (succeeded) {
			if (hasMedium) {
				mAtt.localPath = mThumbPath;
				// mAttachmentUpdater must be non-null whenever the status-4 download succeeds.
				mAttachmentUpdater.updateDataBase();
			}
			filename = mThumbPath;
		} else {
			file.delete();
		}
		return filename;
	}

	@Override
	protected void onPostExecute(String filename) {
		AttachmentUtils.removeDownloadingResource(mContext, getResourceId());
		if (mProgress != null) {
			if (TextUtils.isEmpty(filename)) {
				mProgress.onFailed();
			} else {
				mProgress.onCompleted(filename);
			}
		}
	}
	
	public static String getSpecifiedSizeAttachmentThumbnailUrl(String url, int specifiedSize) {
		StringBuilder urlSb = new StringBuilder();
		if (!TextUtils.isEmpty(url)) {
			urlSb.append(url);
			if (specifiedSize > 0 && url.indexOf("?thumb") == -1) {
				urlSb.append("?thumb=").append(String.valueOf(specifiedSize)).append("x").append(String.valueOf(specifiedSize)).append("&scale=auto");
			}
		}
		return urlSb.toString();
	}
}
