/*
 * Downloads one URL to one file on a background thread and lets later requests for the same URL
 * share the running download instead of starting another. A static registry maps both the source
 * URL and the target path to the live task from construction until onPostExecute. download()
 * checks it and, when a task exists, only adds the caller's listener to that task's composer. In
 * the background an internal listener passes byte progress straight on and records the outcome,
 * which onPostExecute reports to all listeners after clearing the registry.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.common.utils.AsyncTaskUtils;

import java.io.File;
import java.util.HashMap;

public class FileDownloadTask<Params, Progress> extends
		AsyncTask<Params, Progress, Boolean> {
	private static final HashMap<String, FileDownloadTask<?, ?>> sDownloadingTasks = new HashMap<String, FileDownloadTask<?, ?>>();

	private final DownloadProgressComposer mProgress = new DownloadProgressComposer();

	private final Context mContext;
	private final String mSourceUrl;
	private final String mTarget;
	private final Utils.IS_USE_FALLBACK mUserFallback;

	// 1: canceled, 2: failed, 3: completed
	private int mDownloadStatus;

	private FileDownloadTask(Context context, String source, String target,
			Utils.IS_USE_FALLBACK isUserFallback, String progressKey,
			Utils.OnDownloadProgress progress) {
		mContext = context;
		mSourceUrl = source;
		mTarget = target;
		mUserFallback = isUserFallback;

		if (!TextUtils.isEmpty(progressKey))
			mProgress.setProgress(progressKey, progress);

		// Registration happens here, before execution, so isDownloading also answers true for the
		// target path.
		sDownloadingTasks.put(mSourceUrl, this);
		sDownloadingTasks.put(mTarget, this);
	}
	
	public void setProgress(String progressKey, Utils.OnDownloadProgress progress) {
		if (!TextUtils.isEmpty(progressKey))
			mProgress.setProgress(progressKey, progress);
	}

	public void removeProgress(String progressKey) {
		if (!TextUtils.isEmpty(progressKey))
			mProgress.removeProgress(progressKey);
	}

	public static boolean isDownloading(String sourceUrl) {
		return sDownloadingTasks.containsKey(sourceUrl);
	}

	public static FileDownloadTask<?, ?> getTask(String sourceUrl) {
		return sDownloadingTasks.get(sourceUrl);
	}
	
	public static <Params, Progress> void download(Context context, String url, String target, Utils.IS_USE_FALLBACK isUseFallback, Params... params) {
		download(context, url, target, isUseFallback, null, null, params);
	}

	public static <Params, Progress> void download(Context context,
			String url, String target, Utils.IS_USE_FALLBACK isUseFallback,
			String progressKey, Utils.OnDownloadProgress progress, Params... params) {
		if (FileDownloadTask.isDownloading(url)) {
			if (!TextUtils.isEmpty(progressKey))
				FileDownloadTask.getTask(url).mProgress.setProgress(
						progressKey, progress);
		} else {
			AsyncTaskUtils.exe(2, 
					new FileDownloadTask<Params, Progress>(context,
							url, target, isUseFallback, progressKey, progress),
					params);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Params... params) {
		final File targetFile = new File(mTarget);
		Utils.OnDownloadProgress progress = new Utils.OnDownloadProgress() {
			@Override
			public void onFailed() {
				// A failure removes the target file entirely, whereas a cancel keeps it unless it
				// is empty.
				targetFile.delete();
				mDownloadStatus = 2;
			}

			@Override
			public void onDownloaded(long progress, long totalSize) {
				mProgress.onDownloaded(progress, totalSize);
			}

			@Override
			public void onCompleted(String outputFile) {
				mDownloadStatus = 3;
			}

			@Override
			public void onCanceled() {
				if (targetFile.length() == 0)
					targetFile.delete();
				mDownloadStatus = 1;
			}
		};

		Utils.downloadMediaFile(mContext, mSourceUrl, mSourceUrl, targetFile,
				progress, true, false, mUserFallback);

		// If the downloader reported no outcome the status stays 0, the task yields false and
		// onPostExecute calls no listener.
		return mDownloadStatus == 3;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// Entries go before listeners run, so a listener that calls download() again for the same
		// URL starts a fresh task.
		sDownloadingTasks.remove(mTarget);
		sDownloadingTasks.remove(mSourceUrl);

		if (mDownloadStatus == 2)
			mProgress.onFailed();
		else if (mDownloadStatus == 1)
			mProgress.onCanceled();
		else if (mDownloadStatus == 3)
			mProgress.onCompleted(mTarget);
	}
}
