/*
 * Downloads a message attachment into a per-message-type folder and records its local path in the
 * attachment cache and the local-path map, and in processNew also in the message row. process
 * picks processNew for attachments carrying a URL and processOld for ones resolved through remote
 * attachment info. It then clears the downloading-registry entry if the chosen path registered
 * one. Both paths write to an MD5-named .tmp file and rename it in an inner callback, which
 * forwards progress, completion, failure and cancellation to the optional caller callback.
 */
package com.xiaomi.channel.asynctask;

import com.xiaomi.channel.util.DDXCDownloadThread;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;

public class AutoDownloadTask extends AsyncTask {
	private static final int TRY_THRESHOLD = 3;
	private final Context mContext;
	private final long mAttId;
	private final String mResId;
	private final long mFilesize;
	private final int mMessageType;
	private final long mMessageId;
	private Utils.OnDownloadProgress mCallback;
	private final Attachment mAttachment;
	private final boolean mIsNew;

	/**
	 * Set only once a process method passes its early returns and registers the resource, so a
	 * skipped task never removes another download's registry entry.
	 */
	private boolean executed = false;

	public AutoDownloadTask(Context context, long messageId, int messageType, Attachment attachment,
			Utils.OnDownloadProgress callback) {
		mContext = context;
		mMessageType = messageType;
		mMessageId = messageId;
		mCallback = callback;
		mAttachment = attachment;
		mAttId = mAttachment.attId;
		mFilesize = mAttachment.fileSize;
		mResId = mAttachment.resourceId;
		mIsNew = !TextUtils.isEmpty(mAttachment.url);
	}

	String getResourceId() {
		return !TextUtils.isEmpty(mAttachment.resourceId) ? mAttachment.resourceId : mAttachment.url;
	}

	private static boolean isPlainSuffix(String suffix) {
		// Rejects candidate suffixes containing a path separator, e.g. filename a.b/c gives .b/c,
		// which is refused so the mime-type suffix is kept.
		return suffix.indexOf('/') < 0 && suffix.indexOf('\\') < 0;
	}

	private void processNew() {
		// Skips when the resource is already registered as downloading or when its local file
		// already exists.
		if (AttachmentUtils.isResourceDownloading(getResourceId())) {
			return;
		}
		final Attachment att = mAttachment;
		if (att != null && !TextUtils.isEmpty(att.localPath) && new File(att.localPath).isFile()) {
			return;
		}
		if (att == null) {
			return;
		}
		executed = true;
		AttachmentUtils.addDownloadingResource(mContext, getResourceId(), 0);

		final File root = AttachmentUtils.makeDirsIfNeeded(mMessageType);
		String url = att.url;
		if (TextUtils.isEmpty(url)) {
			if (mCallback != null) {
				mCallback.onFailed();
			}
			return;
		}

		final boolean isImage = MessageType.isImage(AttachmentUtils.getMessageTypeFromMimeType(mAttachment.mimeType));
		// The temp name depends only on the resource id, so later attempts find the same partial
		// file.
		String filename = XMStringUtils.getMd5Digest(mResId) + ".tmp";
		final File tempFile = new File(root, filename);

		// 判断是否已经下载完成
		if (!TextUtils.isEmpty(mAttachment.tmpId)) {
			// When a tmpId is set, join is called with it first, and a temp file whose length
			// differs from fileSize is discarded so it is not taken as complete below.
			DDXCDownloadThread.join(mAttachment.tmpId);
			// 下载失败删除文件
			if (tempFile.length() != mAttachment.fileSize) {
				tempFile.delete();
			}
		}
		Utils.OnDownloadProgress callback = new Utils.OnDownloadProgress() {
			@Override
			public void onFailed() {
				// Only an empty temp file is removed, and a partial one is kept for later
				// attempts.
				if (tempFile.length() == 0) {
					tempFile.delete();
				}

				if (mCallback != null) {
					mCallback.onFailed();
				}
			}

			@Override
			public void onDownloaded(long dlLen, long totalLen) {
				AttachmentUtils.addDownloadingResource(mContext, getResourceId(), dlLen);
				if (mCallback != null) {
					mCallback.onDownloaded(dlLen, totalLen);
				}
			}

			@Override
			public void onCompleted(String ignored) {
				String path = null;
				path = AttachmentUtils.getSuffixFromMimeType(mAttachment.mimeType); // 根据mimeType取得文件后缀名.jpg,.gif等
				int index = mAttachment.filename.lastIndexOf("."); // 根据filename取得文件后缀名，优先使用该后缀名
				// The filename's suffix wins over the mime-type one, e.g. report.txt gives .txt,
				// and the final name is the MD5 of resourceId plus that suffix.
				if (index >= 0 && isPlainSuffix(mAttachment.filename.substring(index))) {
					path = mAttachment.filename.substring(index); // 通过文件名取得,如test.txt,则后缀名为.txt
				}
				path = new File(root, XMStringUtils.getMd5Digest(mAttachment.resourceId) + path).getAbsolutePath(); // resId拼接后缀名,md5值化,文件名目录
				File file = new File(path);

				if (tempFile.renameTo(file)) {
					MyLog.w("downloaded attachment: att=" + mAttId + ", type=" + mAttachment.mimeType + ", resId="
							+ mAttachment.resourceId + ", filesize=" + file.length());
					mAttachment.localPath = path;
					// 获取图片宽度和高度
					if (isImage && (mAttachment.width == 0 || mAttachment.height == 0)) {
						AttachmentUtils.updateAttWidthAndHeight(mAttachment);
					}
					// 更新数据库
					ChatMessageBiz.updateMessageAttachment(mMessageId, mAttachment);
					AttachmentUtils.updateAttachmentCache(mAttachment);
					AttachmentUtils.updateLocalPathToMap(mAttachment.resourceId, path);
					if (mCallback != null) {
						mCallback.onCompleted(path);
					}
				} else if (mCallback != null) {
					mCallback.onFailed();
				}
			}

			@Override
			public void onCanceled() {
				if (tempFile.length() == 0) {
					tempFile.delete();
				}

				if (mCallback != null) {
					mCallback.onCanceled();
				}
			}
		};

		// 已下载完成不再重复下载
		if ((tempFile.isFile() && tempFile.length() == mFilesize)) {
			callback.onCompleted(null);
			return;
		}
		boolean isForce = (tempFile.exists() && tempFile.isFile());
		if (att != null) {
			Utils.downloadMediaFile(mContext, mResId, url, tempFile, callback, false, isForce);
		} else {
			Utils.downloadMediaFile(mContext, mResId, url, tempFile, callback, false, isForce);
		}
	}

	private void processOld() {
		// The busy check uses mResId directly, and any non-empty localPath counts as done without
		// checking the file.
		if (AttachmentUtils.isResourceDownloading(mResId)) {
			return;
		}
		final Attachment att = mAttachment;
		if (att != null && !TextUtils.isEmpty(att.localPath)) {
			return;
		}
		executed = true;
		AttachmentUtils.addDownloadingResource(mContext, getResourceId(), 0);

		try {
			AttachmentUtils.AttachmentRemoteInfo tempInfo = null;
			// 状态为1时每隔5秒重新查询，最多查询TRY_THRESHOLD + 1次
			if (mMessageType != 10) {
				// For types other than 10, info is queried up to TRY_THRESHOLD + 1 = 4 times while
				// status stays 1, sleeping 5 seconds before each requery, at most 15 seconds in
				// all. A null result or any other status ends the loop.
				for (int i = 0; i <= TRY_THRESHOLD; i++) {
					if (tempInfo != null) {
						try {
							Thread.sleep(5 * 1000); // 5s
						} catch (InterruptedException ignore) {
						}
					}
					tempInfo = AttachmentUtils.getRemoteAttachmentInfo(mContext, mResId);
					if (tempInfo == null || tempInfo.status != 1) {
						break;
					}
				}
			}
			final AttachmentUtils.AttachmentRemoteInfo info = tempInfo;
			final File root = AttachmentUtils.makeDirsIfNeeded(mMessageType);
			String url = null;
			// Type 10 skips the remote info and builds the URL from the SPX base with resid plus a
			// key derived from that partial URL, so info stays null for it.
			if (mMessageType == 10) {
				Uri.Builder b = Uri.parse(MLCommonUtils.wrapUrl(XMConstants.SPX_DOWNLOAD_URL)).buildUpon();
				b.appendQueryParameter("resid", mResId);
				String key = AttachmentUtils.getKeyFromUrl(b.build().toString());
				b.appendQueryParameter("key", key);
				url = b.build().toString();
			} else if (info != null) {
				url = info.remoteUrl;

				// For type 3 unless isStupidLephone is true, the thumbnail URL is preferred. With
				// none and status 3, the URL is cleared and onFailed is reported.
				if (mMessageType == 3 && !MLCommonUtils.isStupidLephone()) {
					if (!TextUtils.isEmpty(info.thumbnailUrl)) {
						url = info.thumbnailUrl;
					} else if (info.status == 3) {
						url = null;
					}
				}
			}
			if (!TextUtils.isEmpty(url)) {
				String filename = XMStringUtils.getMd5Digest(mResId) + ".tmp";
				final File tempFile = new File(root, filename);
				Utils.downloadRedirectedFile(mContext, mResId, url, tempFile, new Utils.OnDownloadProgress() {
					@Override
					public void onFailed() {
						// Here the temp file is deleted on any failure or cancel, unlike
						// processNew, which keeps partial data.
						tempFile.delete();

						if (mCallback != null) {
							mCallback.onFailed();
						}
					}

					@Override
					public void onDownloaded(long dlLen, long totalLen) {
						AttachmentUtils.addDownloadingResource(mContext, getResourceId(), dlLen);
						if (mCallback != null) {
							mCallback.onDownloaded(dlLen, totalLen);
						}
					}

					@Override
					public void onCompleted(String ignored) {
						String path = null;
						// Type 3 on isStupidLephone gets a unique .mp3 name, and images at status
						// 4 go to the resource's thumbnail path. Everything else follows the
						// processNew suffix rule, made unique within root.
						if (mMessageType == 3 && MLCommonUtils.isStupidLephone()) {
							path = CommonUtils.getUniqueFileName(root, XMStringUtils.getMd5Digest(mAttachment.resourceId)
									+ ".mp3");
						} else if (MessageType.isImage(AttachmentUtils.getMessageTypeFromMimeType(mAttachment.mimeType))
								&& info.status == 4) {
							path = AttachmentUtils.getThumbnailFilePath(XMStringUtils.getMd5Digest(mResId));
						} else {
							path = AttachmentUtils.getSuffixFromMimeType(mAttachment.mimeType);
							int index = mAttachment.filename.lastIndexOf(".");
							if (index >= 0 && isPlainSuffix(mAttachment.filename.substring(index))) {
								path = mAttachment.filename.substring(index);
							}
							path = CommonUtils.getUniqueFileName(root, XMStringUtils
									.getMd5Digest(mAttachment.resourceId)
									+ path);
						}
						File file = new File(path);
						boolean isImage = MessageType.isImage(AttachmentUtils
								.getMessageTypeFromMimeType(mAttachment.mimeType));
						if (tempFile.renameTo(file)) {
							MyLog.w("downloaded attachment: att=" + mAttId + ", type=" + mAttachment.mimeType
									+ ", resId=" + mAttachment.resourceId + ", filesize=" + file.length());
							mAttachment.localPath = path;
							// 获取图片Width和Height
							if (isImage && (mAttachment.width == 0 || mAttachment.height == 0)) {
								AttachmentUtils.updateAttWidthAndHeight(mAttachment);
							}
							AttachmentUtils.updateAttachmentCache(mAttachment);
							AttachmentUtils.updateLocalPathToMap(mAttachment.resourceId, path);
							if (mCallback != null) {
								mCallback.onCompleted(path);
							}
						} else if (mCallback != null) {
							mCallback.onFailed();
						}
						// Images not fetched at status 4 also get a thumbnail written from
						// localPath to the resource's thumbnail path.
						if (isImage && info.status != 4) {
							String thumbPath = AttachmentUtils
									.getThumbnailFilePath(XMStringUtils.getMd5Digest(mResId));
							AttachmentUtils.saveBitmapThumbnail(mContext, mAttachment.localPath, thumbPath);
						}
					}

					@Override
					public void onCanceled() {
						tempFile.delete();

						if (mCallback != null) {
							mCallback.onCanceled();
						}
					}
				}, true, false);
			} else if (mCallback != null) {
				mCallback.onFailed();
			}
		} catch (IOException | JSONException e) {
			MyLog.e(e);
			if (mCallback != null) {
				mCallback.onFailed();
			}
		}
	}

	public void process() {
		if (mIsNew) {
			processNew();
		} else {
			processOld();
		}
		if (executed) {
			AttachmentUtils.removeDownloadingResource(mContext, getResourceId());
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		process();
		return null;
	}
}
