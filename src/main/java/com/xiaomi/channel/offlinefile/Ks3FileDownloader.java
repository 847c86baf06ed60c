/*
 * Downloads a chat attachment from KS3 object storage into a folder on external storage and tracks
 * progress per attachment ID. Progress is kept in a static map and copied into a content provider.
 * doStartDownload checks the network and the resource ID, records progress 0, and runs
 * startDownload on a network task. startDownload builds a local path inside the download folder,
 * saves it on the attachment, and posts getObject to the UI thread. GetObjectHandler reports
 * progress, clears the entry on success, or records -1 and deletes files on failure. A download is
 * aborted by removing its client from Ks3FileUploader.sKs3ClientMap under the message ID.
 */
package com.xiaomi.channel.offlinefile;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.ksyun.ks3.exception.Ks3Error;
import com.ksyun.ks3.model.result.GetObjectResult;
import com.ksyun.ks3.services.AuthListener;
import com.ksyun.ks3.services.AuthResult;
import com.ksyun.ks3.services.Ks3Client;
import com.ksyun.ks3.services.Ks3ClientConfiguration;
import com.ksyun.ks3.services.handler.GetObjectResponseHandler;
import com.ksyun.ks3.services.request.GetObjectRequest;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;

public class Ks3FileDownloader {
	private static final String TAG = "Ks3FileDownloader";
	private String authDate;

	/**
	 * Created lazily by getDefaultClient and then reused by this downloader instance.
	 */
	private Ks3Client ks3Client;

	private Ks3ClientConfiguration configuration;
	/**
	 * Message ID that keys this download's entries in the Ks3FileUploader maps and the message
	 * whose attachment is updated.
	 */
	private long mMsgId;
	private Attachment mAtt;

	private String mToken;
	/**
	 * 任务下载中的文件列表
	 */
	public static final ConcurrentHashMap<Long, Integer> sDownloadingMap = new ConcurrentHashMap<Long, Integer>();

	public static final String ML_FILE_DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + "/miliao/files/";

	/**
	 * 断点下载，如果文件大小小于REDOWNLOAD_FILE_LENGTH，就重新下载
	 */
	static final long REDOWNLOAD_FILE_LENGTH = 20 * 1024 * 1024;

	/**
	 * 统一添加下载中的resID为attID的文件
	 * 
	 * @param attId
	 *            文件ID<br>
	 *            <br>
	 *            0初始状态<br>
	 *            1-100为下载中<br>
	 *            -1下载错误<br>
	 */
	static void addDownloadFile(final long attId, final Integer progress) {
		// Skips an update whose value equals the stored one, since both are integers and a
		// difference below 1 means equal; for example 42 then 42 is skipped, while 0 then -1 is
		// written.
		if (sDownloadingMap.containsKey(attId)) {
			Integer old = sDownloadingMap.get(attId);
			if (Math.abs(progress - old) < 1) // 进度没有变化的话不更新
				return;
		}
		// The map is written on the calling thread so later checks see the new value at once; only
		// the provider insert is deferred to an IO task.
		sDownloadingMap.put(attId, progress);
		AsyncTaskUtils.exeIOTask(new Runnable() {
			@Override
			public void run() {
				ContentValues cv = new ContentValues();
				cv.put("res_id", attId);
				cv.put("progress", progress);
				GlobalData
						.app()
						.getContentResolver()
						.insert(AttachmentDownloadProvider.CONTENT_URI,
								cv);
			}
		});
	}

	/**
	 * Unlike addDownloadFile, the provider delete runs on the caller's thread, with the attachment
	 * ID passed as the selection string.
	 */
	public static void removeDownloadingFile(Long attId) {
		MyLog.v(TAG + " removeDownloadingFile attId=" + attId);
		sDownloadingMap.remove(attId);
		GlobalData
				.app()
				.getContentResolver()
				.delete(AttachmentDownloadProvider.CONTENT_URI,
						String.valueOf(attId), null);
	}

	/**
	 * Mutates the passed Attachment: "a.apk" becomes "a.apk.1", so startDownload later takes ".1"
	 * as the extension.
	 */
	public Ks3FileDownloader(Attachment att, long id) {
		this.mAtt = att;
		if (att.filename.endsWith(".apk")) {
			final String filename = att.filename;
			mAtt.filename = filename + ".1";
		}
		this.mMsgId = id;
	}

	/**
	 * Auth is computed per request by asking SendOfflineFileMessageTask for a token for the signed
	 * resource, using the attachment's expiry.
	 */
	public Ks3Client getDefaultClient(Context mContext) {
		if (ks3Client == null) {
			configuration = Ks3ClientConfiguration.getDefaultConfiguration();
			ks3Client = new Ks3Client(new AuthListener() {
				@Override
				public AuthResult onCalculateAuth(String httpMethod,
						String ContentType, String Date, String ContentMD5,
						String Resource, String Headers) {
					AuthResult mAuthResult = SendOfflineFileMessageTask
							.getKs3AuthTokenByMiLink(Resource,
									mAtt.expired, mAtt, mMsgId);
					return mAuthResult;
				}
			}, GlobalData.app());
			ks3Client.setConfiguration(configuration);
			ks3Client.setEndpoint("kss.chat.mi.com");
		}
		// Registered on every call, not only on creation; this entry is what isAborted checks, so
		// removing it elsewhere cancels the download at the next progress callback.
		Ks3FileUploader.sKs3ClientMap.put(mMsgId, ks3Client);
		return ks3Client;
	}

	/**
	 * 开始下载
	 */
	public void doStartDownload() {
		if (!Network.hasNetwork(GlobalData.app())) {
			ToastUtils.showToast(GlobalData.app(),
					R.string.network_unavailable);
			return;
		}

		// doStartDownload checks in this order: network (with a toast), a non-empty resource ID,
		// then the three-part format.
		if (mAtt == null || TextUtils.isEmpty(mAtt.resourceId)) {
			return;
		}

		// The resource ID must split into exactly three parts on "/"; for "x/bucket/key", strs[1]
		// is the bucket and strs[2] the object key, and "x/bucket/a/b" is rejected.
		final String[] strs = TextUtils.split(mAtt.resourceId, "/");

		if (strs == null || strs.length != 3) {
			MyLog.w("error resourID = " + mAtt.resourceId);
			ToastUtils.showToast(GlobalData.app(), R.string.ks3_download_failure);
			return;
		}

		// Entries 0 to 100 mean a download is running, so a second start is ignored; -1 after a
		// failure lets a retry through.
		if (sDownloadingMap.containsKey(mAtt.attId)
				&& sDownloadingMap.get(mAtt.attId) >= 0) {
			return;
		}

		// Progress is set to 0 before the task is queued, so a repeated tap in between is rejected
		// by the check above.
		addDownloadFile(mAtt.attId, 0);
		AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>() {
			@Override
			protected Object doInBackground(Object... params) {
				startDownload(strs[1], strs[2]);
				return null;
			}
		});
	}
	
	/**
	 * True once the client for this message has been removed from the shared map.
	 */
	private boolean isAborted() {
		return (!Ks3FileUploader.sKs3ClientMap.containsKey(mMsgId));
	}

	private static boolean isInDownloadDir(File dir, File file) {
		try {
			// Canonical paths resolve ".." and links, and the trailing separator stops a sibling
			// such as "files2" from matching "files"; for example "files/../a" resolves outside
			// the folder and is rejected.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			MyLog.e(e);
			return false;
		}
	}

	private void startDownload(String bucketName, String objectKey) {
		MyLog.v(TAG + " startDownload:bucketName=" + bucketName
				+ ",objectKey=" + objectKey);

		final GetObjectRequest request = new GetObjectRequest(bucketName,
				objectKey);

		// Keys reaching here from doStartDownload contain no "/", so lastLine is -1 and the whole
		// key is used; otherwise the name would keep its leading slash.
		int lastLine = objectKey.lastIndexOf("/");
		String obejctName = objectKey
				.substring((lastLine == -1) ? 0 : objectKey.lastIndexOf("/"));

		File dir = new File(ML_FILE_DOWNLOAD_DIR);
		if (!dir.exists() || !dir.isDirectory()) {
			dir.mkdirs();
		}

		// The MIME-derived extension is the default; a dot in the attachment's name overrides it
		// and splits off the base name.
		String ext = AttachmentUtils.getSuffixFromMimeType(mAtt.mimeType);
		// getName drops any directory parts of the stored filename; an empty filename passes
		// through unchanged.
		String attName = TextUtils.isEmpty(mAtt.filename) ? mAtt.filename
				: new File(mAtt.filename).getName();
		String filename = attName;
		if (!TextUtils.isEmpty(attName)) {
			int formatPoint = attName.lastIndexOf(".");
			if (formatPoint >= 0) {
				ext = attName.substring(formatPoint);
				filename = attName.substring(0, formatPoint);
			}
		}
		// For "report.pdf" with message ID 7, the path is the folder plus "report", the MD5 of the
		// object name, "7" and ".pdf"; without a filename the object name itself is used.
		obejctName = ML_FILE_DOWNLOAD_DIR
				+ (TextUtils.isEmpty(mAtt.filename) ? obejctName
						: (filename
								+ XMStringUtils.getMd5Digest(obejctName)
								+ mMsgId + ext));
		final File file = new File(obejctName);

		// A path that escapes the download folder marks the attachment failed (-1), so a later
		// start is allowed again.
		if (!isInDownloadDir(dir, file)) {
			MyLog.w(TAG + " invalid download path = " + obejctName);
			addDownloadFile(mAtt.attId, -1);
			return;
		}

		// An existing file under 20 MiB is deleted and fetched again; larger files are kept.
		if (file != null && file.exists()
				&& file.length() < REDOWNLOAD_FILE_LENGTH) {
			file.delete();
		}
		// localPath is overwritten only when it is empty or points to a missing file, and is then
		// saved to the message and the attachment cache.
		if (file != null
				&& (TextUtils.isEmpty(mAtt.localPath) || (!TextUtils
						.isEmpty(mAtt.localPath) && !new File(mAtt.localPath)
						.exists()))) {
			mAtt.localPath = file.getAbsolutePath();
			ChatMessageBiz.updateMessageAttachment(mMsgId, mAtt);
			AttachmentUtils.updateAttachmentCache(mAtt);
		}

		// getObject is started on the UI handler thread. Any exception thrown while starting it is
		// logged and the progress entry is set to -1, so a later retry is allowed.
		final Ks3Client ks3Client = getDefaultClient(GlobalData.app());
		// The client was registered in the shared map just above, so isAborted is false when the
		// first progress arrives.
		GlobalData.getGlobalUIHandler().post(new Runnable() {

			@Override
			public void run() {
				try {
					GetObjectHandler objectHandler = new GetObjectHandler(
							request, file, bucketName, objectKey, mAtt.fileSize);
					ks3Client.getObject(request, objectHandler);
				} catch (Exception e) {
					MyLog.e(e);
					addDownloadFile(mAtt.attId, -1);
				}
			}
		});
	}

	/**
	 * Receives the KS3 callbacks for one request; filePath is the target path plus ".temp", which
	 * the progress fallback measures.
	 */
	class GetObjectHandler extends GetObjectResponseHandler {
		String objectKey = "";
		long mFileSize = 0;
		String filePath = "";
		long lastReadFileTime = 0;  // 上一次读文件的时间，避免过于频繁地读文件
		final GetObjectRequest request;

		public GetObjectHandler(GetObjectRequest request, File file,
				String buckName, String objectKey, long fileSize) {
			super(file, buckName, objectKey);
			this.objectKey = objectKey;
			this.request = request;
			mFileSize = fileSize;
			if (file != null) {
				filePath = file.getAbsolutePath() + ".temp";
			}
		}

		@Override
		public void onTaskStart() {
			// Resets progress to 0 and removes this message from Ks3FileUploader.sCouldPauseMap.
			addDownloadFile(mAtt.attId, 0);
			Ks3FileUploader.sCouldPauseMap.remove(mMsgId);
		}

		@Override
		public void onTaskFinish() {

		}

		@Override
		public void onTaskCancel() {
		}

		@Override
		public void onTaskProgress(double progress) {
			// Abort is checked on every progress callback, so cancelling takes effect only when
			// the next one arrives.
			if (isAborted()) {
				request.abort();
			} else if (progress > 0) {
				// progress = 0的时候是猜测字节数导致的progress，不管
				addDownloadFile(mAtt.attId, (int) progress);
			} else if (!TextUtils.isEmpty(filePath) && mFileSize > 0
					&& (System.currentTimeMillis() - lastReadFileTime) > 200){
				// 非常奇怪，有时候下载的时候progress 一直为０　，所以自己监测下载文件的大小，计算下载进度
				// 距离上次读文件至少200毫秒间隔
				lastReadFileTime = System.currentTimeMillis();
				FileInputStream fin = null;
				try {
					fin = new FileInputStream(filePath);
					// available() stands in for the bytes written so far; with 5 MiB of a 20 MiB
					// file, curP is 25.
					int available = fin.available();
					if (available > 0) {
						double curP =  (available * 100f / mFileSize);
						addDownloadFile(mAtt.attId, (int) curP);
						// Setting lastReadFileTime to Long.MAX_VALUE makes the elapsed-time
						// difference negative, so the 200 ms check never passes again and the file
						// is no longer polled.
						if (available >= mFileSize) {
							// 读到的文件大小不小于整个文件大小，不再读文件
							lastReadFileTime = Long.MAX_VALUE ;
						}
					}
				} catch (FileNotFoundException e) {
					MyLog.e(e);
				} catch (IOException e) {
					MyLog.e(e);
				}finally {
					if (fin != null) {
						try {
							fin.close();
						} catch (IOException e) {
							MyLog.e(e);
						}
					}
				}
			}
		}

		@Override
		public void onTaskSuccess(int statesCode, Header[] header,
				GetObjectResult getObjectResult, final StringBuffer result) {
			
			// Runs on an IO task: logs the request and headers, removes the progress entry and the
			// client, points localPath at mOriginFile, and records 0 in the monitor.
			AsyncTaskUtils.exeIOTask(new Runnable() {

						@Override
						public void run() {
							StringBuilder stringBuilder = new StringBuilder();
							stringBuilder
									.append(TAG + " GetObjectHandler onTaskSuccess :");
							stringBuilder.append(" ");
							if (request != null) {
								stringBuilder.append(" request.getUrl() == "
										+ request.getUrl());
								stringBuilder.append(" "
										+ "request.getBucketname() == "
										+ request.getBucketname());
								stringBuilder.append(" "
										+ "request.getContentMD5() == "
										+ request.getContentMD5());
								stringBuilder.append(" "
										+ "request.getRange() == "
										+ request.getRange());
							} else {
								stringBuilder.append(" request is null");
							}
							if (header != null) {
								for (int i = 0; i < header.length; i++) {
									stringBuilder.append(" " + "The " + i
											+ " " + "headers : getName == "
											+ header[i].getName()
											+ " getValue == "
											+ header[i].getValue());
								}
							} else {
								stringBuilder.append(" "
										+ "paramArrayOfHeader is null");
							}
							MyLog.w(stringBuilder.toString());

							removeDownloadingFile(mAtt.attId);

							Ks3FileUploader.removeFromClientMap(mMsgId);

							if (mOriginFile != null) {
								mAtt.localPath = mOriginFile.getAbsolutePath();
								ChatMessageBiz.updateMessageAttachment(mMsgId,
										mAtt);
							}
							VoipStatisticUtils.addToMiLinkMonitor(
									"ml_ks3_download_file", 0);
						}
					});
		}

		@Override
		public void onTaskFailure(final int statesCode, final Ks3Error ks3Error,
				final Header[] paramArrayOfHeader, final Throwable mThrowable, File file,
				final StringBuffer stringBuffer) {
			// Runs on an IO task: logs details, shows a toast through the UI handler, and deletes
			// the temp and target files.
			AsyncTaskUtils.exeIOTask(new Runnable() {

				@Override
				public void run() {
					MyLog.w(TAG + " code:" + statesCode + " onTaskFailure "
							+ stringBuffer);
					StringBuilder stringBuilder = new StringBuilder();
					stringBuilder.append(TAG + " GetObjectHandler onTaskFailure :");
					stringBuilder.append(" ");
					if (request != null) {
						stringBuilder.append(" request.getUrl() == "
								+ request.getUrl());
						stringBuilder.append(" "
								+ "request.getBucketname() == "
								+ request.getBucketname());
						stringBuilder.append(" "
								+ "request.getContentMD5() == "
								+ request.getContentMD5());
						stringBuilder.append(" "
								+ "request.getRange() == "
								+ request.getRange());
					} else {
						stringBuilder.append(" request is null");
					}
					if (ks3Error != null) {
						stringBuilder.append(" "
								+ "ks3Error.getErrorCode() == "
								+ ks3Error.getErrorCode());
						stringBuilder.append(" "
								+ "ks3Error.getErrorMessage() == "
								+ ks3Error.getErrorMessage());
						if (ks3Error.getKs3ServerError() != null) {
							stringBuilder
									.append(" "
											+ "ks3Error.getKs3ServerError().getServerErrorRequsetId() : "
											+ ks3Error.getKs3ServerError()
													.getServerErrorRequsetId());
							stringBuilder
									.append(" "
											+ "ks3Error.getKs3ServerError().getServerErrorMessage() : "
											+ ks3Error.getKs3ServerError()
													.getServerErrorMessage());
						}
					} else {
						stringBuilder.append(" ks3Error is null");
					}
					if (paramArrayOfHeader != null) {
						for (int i = 0; i < paramArrayOfHeader.length; i++) {
							stringBuilder.append(" " + "the " + i + " HEADER "
									+ ": getName() == "
									+ paramArrayOfHeader[i].getName()
									+ " getValue == "
									+ paramArrayOfHeader[i].getValue());
						}
					} else {
						stringBuilder.append(" headers is null");
					}
					MyLog.e(stringBuilder.toString());
					final Throwable e = mThrowable;
					GlobalData.getGlobalUIHandler().post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(GlobalData.app(),
									GlobalData.app().getString(R.string.download_file_failed),
									Toast.LENGTH_SHORT).show();
						}
					});
					boolean deleteResult = deleteTempFile();
					MyLog.w(TAG + " onTaskFailure，delete tempfile = "
							+ GetObjectHandler.this.getTempFile().getAbsolutePath()
							+ " result = " + deleteResult);
					if (mOriginFile != null && mOriginFile.exists()) {
						deleteResult = mOriginFile.delete();
						MyLog.w(TAG + " onTaskFailure，delete originfile = "
								+ mOriginFile.getAbsolutePath()
								+ " result = " + deleteResult);
					}
					// Removing the client makes isAborted true for this message.
					Ks3FileUploader.removeFromClientMap(mMsgId);
					// Recording -1 rather than removing the entry lets doStartDownload start the
					// download again.
					addDownloadFile(mAtt.attId, -1);
					// Records -1 in the monitor, plus the KS3 error code when one was given.
					VoipStatisticUtils.addToMiLinkMonitor("ml_ks3_download_file", -1);
					if (ks3Error != null) {
						VoipStatisticUtils.addToMiLinkMonitor(
								"ml_ks3_download_file_error_code",
								ks3Error.getErrorCode());
					}
				}

			});
		}
	}

}
