/*
 * Tracks file uploads by their absolute source path. Each file has a row in a content-provider
 * table that records its settings, progress and result, while an in-memory map holds only the
 * tasks that are queued or running on a fixed thread pool. upload() inserts a row when none
 * exists, reads it back, wraps it in an UploadTask with a fan-out progress handler, and submits
 * it. A later upload() for a file already in the map only adds a listener and raises a reference
 * count, which pauseUpload() and cancelUpload() lower. The task writes progress back to the row,
 * and the handler reposts callbacks to a Handler made on the constructing thread, where finished
 * tasks also leave the map.
 */
package com.xiaomi.channel.common.network;

import com.xiaomi.channel.network.FileUploader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.network.Utils.OnUploadProgress;
import com.base.log.MyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {
	private Context mApplicationContext;
	private Uri mContentProviderUri = null;
	/**
	 * Keyed by absolute source path in insertion order; holds a task from submission until it is
	 * paused, cancelled, completed or failed, so a persisted row can exist with no entry here.
	 */
	private Map<String, UploadTask> mUploadTasks;
	private ExecutorService mThreadPool;
	private String mManagerKey;
	private Handler mHandler;

	// 同时进行的上传个数
	private static final int PARALLEL_LOADING_THREADS = 3;


	/**
	 * 构造函数
	 *
	 * @param managerKey
	 *            上传任务管理器的key，如果有多个管理器需要唯一区分，不可以随机产生
	 * @param isParallelUpload
	 *            是否并行上传
	 */
	public UploadManager(Context applicationContext,
			Uri contentProviderUri, String managerKey, boolean isParallelUpload) {
		mApplicationContext = applicationContext.getApplicationContext();
		mContentProviderUri = contentProviderUri;
		mManagerKey = managerKey;
		mUploadTasks = new LinkedHashMap<String, UploadTask>();
		// With the pool at 3 or 1 threads, further submitted tasks wait in the executor queue
		// while already counting as live in the map.
		mThreadPool = Executors
				.newFixedThreadPool(isParallelUpload ? PARALLEL_LOADING_THREADS
						: 1);
		// Handler() binds to the constructing thread's Looper, so the manager must be built on a
		// thread that has one; every progress callback and callback-driven map change runs there.
		mHandler = new Handler();
	}

	/**
	 * For get the caller's ContentProviderUri.
	 */
	public Uri getContentProviderUri() {
		return mContentProviderUri;
	}

	/**
	 * For get the caller's ApplicationContext.
	 */
	public Context getApplicationContext() {
		return mApplicationContext;
	}

	/**
	 * 通过文件获取上传任务
	 *
	 * @param file
	 *            文件
	 * @return 对应的上传任务，没有则为null
	 */
	public UploadTask getUploadTask(File file) {
		String sourceFilePath = file.getAbsolutePath();

		// A null result only means no live task; a paused, failed or waiting file may still have a
		// row.
		if (mUploadTasks.containsKey(sourceFilePath)) {
			return mUploadTasks.get(sourceFilePath);
		} else {
			return null;
		}
	}

	/**
	 * 通过文件获取上传任务对应的UploadItem
	 *
	 * @param file
	 *            文件
	 * @return 对应的UploadItem
	 */
	public UploadItem getUploadItem(File file) {
		String sourceFilePath = file.getAbsolutePath();

		ContentResolver cr = mApplicationContext.getContentResolver();
		// Filters by path alone, not by manager key; source_file_path is UNIQUE in the table, so
		// at most one row matches.
		Cursor c = cr.query(
				mContentProviderUri, UploadItem.ALL_COLUMNS,
				"source_file_path=?",
				new String[] { sourceFilePath }, null);

		if (c != null) {
			// A null or empty cursor is passed on unchanged, and UploadItem.createFromCursor
			// decides what that yields; isExist treats a null result as no row.
			c.moveToFirst();
		}

		return UploadItem.createFromCursor(c);
	}

	/**
	 * 判断是否在队列中（包含等待和上传中的任务）
	 *
	 * @param file
	 *            文件
	 * @return 是否在队列中
	 */
	public boolean isExist(File file) {
		return getUploadItem(file) != null;
	}

	/**
	 * 判断是否正在等待中
	 *
	 * @param file
	 *            文件
	 * @return 是否正在等待
	 */
	public boolean isWaitingForUpload(File file) {
		// Waiting means a stored row but no live task, as after a pause or a failure.
		return getUploadItem(file) != null && getUploadTask(file) == null;
	}

	/**
	 * 判断是否在上传中
	 *
	 * @param file
	 *            文件
	 * @return 是否正在上传
	 */
	public boolean isUploading(File file) {
		return getUploadTask(file) != null;
	}

	/**
	 * 为已存在的WaitingOrUploading任务设置OnUploadProgress
	 *
	 * @param file
	 *            文件
	 * @param progressId
	 *            需要注册的进度监听器id
	 * @param progress
	 *            需要注册的进度监听器
	 */
	public void setProgressListener(File file, String progressId,
			OnUploadProgress progress) {
		UploadTask task = getUploadTask(file);

		// The cast holds because the private upload() builds every task with an
		// UploadProgressHandler; with no live task the listener is dropped.
		if (task != null) {
			((UploadProgressHandler) task.getProgressListener()).setProgress(
					progressId, progress);
		}
	}

	/**
	 * 开始一个上传任务
	 *
	 * @param file
	 *            文件
	 * @param progress
	 *            进度监听
	 */
	public void upload(
		File file, String mimeType, boolean checkSha1, String target,
		boolean keepInManager, String progressId, OnUploadProgress progress) {
		UploadTask task = getUploadTask(file);
		// Example: two callers upload the same file, leaving the count at 2; the first pauseUpload
		// only lowers it to 1 and the upload continues.
		if (task != null) {
			((UploadProgressHandler) task.getProgressListener()).setProgress(
					progressId, progress);
			task.mUploadingRefCount++;
		} else {
			if (isExist(file)) {
				resumeUpload(file, progressId, progress);
			} else {
				UploadItem uploadItem = new UploadItem();
				uploadItem.setManagerKey(mManagerKey);
				uploadItem.setSourceFilePath(file.getAbsolutePath());
				uploadItem.setMimeType(mimeType);
				uploadItem.setCheckSha1(checkSha1);
				uploadItem.setTarget(target);
				uploadItem.setIsKeepInManager(keepInManager);

				mApplicationContext.getContentResolver().insert(
						mContentProviderUri, uploadItem.toContentValues());
				// Reads the row back so the task starts from the values as stored by the provider.
				uploadItem = getUploadItem(file);

				upload(uploadItem, progressId, progress);
			}
		}
	}

	/**
	 * 继续一个文件的上传
	 *
	 * @param file
	 *            文件
	 * @param progress
	 *            进度监听
	 */
	public void resumeUpload(File file, String progressId,
			OnUploadProgress progress) {
		if (!isUploading(file)) {
			UploadItem uploadItem = getUploadItem(file);

			if (uploadItem != null) {
				upload(uploadItem, progressId, progress);
			}
		}
	}

	/**
	 * Always starts a new task with count 1 and a handler holding only the given listener,
	 * replacing any map entry under the same path.
	 */
	private void upload(UploadItem uploadItem, String progressId,
			OnUploadProgress progress) {
		UploadProgressHandler progressHandler = new UploadProgressHandler(
				new File(uploadItem.getSourceFilePath()));
		progressHandler.setProgress(progressId, progress);

		UploadTask uploadTask = new UploadTask(mApplicationContext, this,
				uploadItem, progressHandler);
		uploadTask.mUploadingRefCount = 1;
		// Registered before execute so pause and cancel can reach the task while it is still
		// queued in the pool.
		mUploadTasks.put(uploadItem.getSourceFilePath(), uploadTask);

		mThreadPool.execute(uploadTask);
	}

	/**
	 * 中断一个文件的上传
	 *
	 * @param file
	 *            文件
	 */
	public void pauseUpload(File file) {
		UploadTask uploadTask = getUploadTask(file);

		if (uploadTask != null) {
			uploadTask.mUploadingRefCount--;

			// Only the last holder stops the task; listeners are cleared first, so callbacks
			// posted afterwards reach nobody.
			if (uploadTask.mUploadingRefCount == 0) {
				((UploadProgressHandler) uploadTask.getProgressListener())
						.clearProgress();
				uploadTask.pause();
				// The row stays, so a later upload or resumeUpload finds it through isExist and
				// passes its stored progress to the uploader.
				mUploadTasks.remove(file.getAbsolutePath());
			}
		}
	}

	/**
	 * 取消一个文件的上传
	 *
	 * @param file
	 *            文件
	 */
	public void cancelUpload(File file) {
		// Stays true when no live task exists, so cancelling a waiting file still deletes its row;
		// false only when other holders keep the task running.
		boolean removeRecord = true;
		UploadTask uploadTask = getUploadTask(file);

		if (uploadTask != null) {
			uploadTask.mUploadingRefCount--;

			if (uploadTask.mUploadingRefCount == 0) {
				((UploadProgressHandler) uploadTask.getProgressListener())
						.clearProgress();
				uploadTask.cancel();
				mUploadTasks.remove(file.getAbsolutePath());
			} else {
				removeRecord = false;
			}
		}

		if (removeRecord) {
			UploadItem uploadItem = getUploadItem(file);

			if (uploadItem != null) {
				deleteTaskFromDatabase(file);
			}
		}
	}

	/**
	 * 取消该管理器管辖的所有上传任务
	 */
	public void cancelAllUploads() {
		ArrayList<String> filePaths = new ArrayList<String>();

		// Keys are copied because cancelUpload removes map entries, which would break iteration
		// over the live key set.
		filePaths.addAll(mUploadTasks.keySet());
		for (String filePath : filePaths) {
			cancelUpload(new File(filePath));
		}

		// Then removes every row under this manager key, including waiting ones that had no task
		// in the map.
		mApplicationContext.getContentResolver().delete(mContentProviderUri,
				"manager_key = ?", new String[] { String.valueOf(mManagerKey) });
	}

	/**
	 * 中断该管理器管辖的所有上传任务
	 */
	public void pauseAllUploads() {
		ArrayList<String> filePaths = new ArrayList<String>();

		filePaths.addAll(mUploadTasks.keySet());
		for (String filePath : filePaths) {
			pauseUpload(new File(filePath));
		}
	}

	private boolean deleteTaskFromDatabase(File file) {
		boolean result = true;

		// Deletes by path only; success means exactly one row went, otherwise it logs and returns
		// false.
		int rowCount = mApplicationContext.getContentResolver().delete(
				mContentProviderUri,
				"source_file_path=? ",
				new String[] { file.getAbsolutePath() });

		if (rowCount != 1) {
			MyLog.v("没有找到需要删除的task source_file_path = "
					+ file.getAbsolutePath() + " managerKey = " + mManagerKey);
			result = false;
		}

		return result;
	}

	/**
	 * Fans one uploader's callbacks out to listeners keyed by id, where the same id replaces the
	 * earlier listener, and reposts each callback to mHandler so listeners and map updates run on
	 * that thread.
	 */
	private class UploadProgressHandler implements OnUploadProgress {
		private File mFile;
		private HashMap<String, OnUploadProgress> mProgresses;

		public UploadProgressHandler(File file) {
			mFile = file;
			mProgresses = new HashMap<String, OnUploadProgress>();
		}

		public void setProgress(String progressId, OnUploadProgress progress) {
			mProgresses.put(progressId, progress);
		}

		public void clearProgress() {
			mProgresses.clear();
		}

		@Override
		public void onUploaded(final long uploadedLength) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (OnUploadProgress progress : mProgresses.values()) {
						progress.onUploaded(uploadedLength);
					}
				}
			});
		}

		@Override
		public void onCompleted() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The task leaves the map before listeners run, so a listener that checks
					// isUploading or calls upload from here sees no live task.
					mUploadTasks.remove(mFile.getAbsolutePath());
					for (OnUploadProgress progress : mProgresses.values()) {
						progress.onCompleted();
					}

					// Rows marked keep-in-manager stay after completion, holding the completed
					// state and download URL.
					UploadItem uploadItem = getUploadItem(mFile);
					if (uploadItem != null && !uploadItem.isKeepInManager()) {
						deleteTaskFromDatabase(mFile);
					}
				}
			});
		}

		@Override
		public void onFailed() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// On failure the row is kept, so the file counts as waiting and can be
					// resumed.
					mUploadTasks.remove(mFile.getAbsolutePath());
					for (OnUploadProgress progress : mProgresses.values()) {
						progress.onFailed();
					}
				}
			});
		}

		@Override
		public void onStart() {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					for (OnUploadProgress progress : mProgresses.values()) {
						progress.onStart();
					}
				}
			});
		}
	}

	/**
	 * Runs one file's upload on a pool thread; the flags and uploader are volatile because pause
	 * and cancel arrive from the manager's thread.
	 */
	class UploadTask implements Runnable {
		private UploadManager mManager;
		private UploadItem mUploadItem;
		private Utils.OnUploadProgress mProgress;
		private Context mApplicationContext;
		private volatile FileUploader mFileUploader;
		private volatile boolean mCanceled;
		private volatile boolean mPaused;

		/**
		 * Number of callers holding this task; only UploadManager changes it, and the task stops
		 * when it reaches 0.
		 */
		public int mUploadingRefCount = 0;

		public UploadTask(Context applicationContext, UploadManager manager,
				UploadItem uploadItem, Utils.OnUploadProgress progress) {
			mManager = manager;
			mUploadItem = uploadItem;
			mApplicationContext = applicationContext;
			mProgress = progress;
			mFileUploader = null;
			mPaused = false;
			mCanceled = false;
		}

		public OnUploadProgress getProgressListener() {
			return mProgress;
		}

		public void pause() {
			mPaused = true;

			if (mFileUploader != null) {
				mFileUploader.pause();
			}

			// Stores the pause result and persists the row with its current uploaded length and
			// stream id.
			mUploadItem.setUploadResult(3);
			saveProgress();
		}

		public void cancel() {
			// The row is saved here even though cancelUpload deletes it right after when this was
			// the last holder.
			mCanceled = true;

			if (mFileUploader != null) {
				mFileUploader.cancel();
			}

			mUploadItem.setUploadResult(4);
			saveProgress();
		}

		@Override
		public void run() {
			// A task paused or cancelled while still queued does nothing when the pool reaches it.
			if (!mCanceled && !mPaused) {
				mProgress.onStart();

				final File uploadedFile = new File(mUploadItem
						.getSourceFilePath());
				// Read once before uploading; onCompleted records this value as the uploaded
				// length.
				final long fileLength = uploadedFile.length();

				mFileUploader = new FileUploader(
						mApplicationContext, mUploadItem.getTarget());

				// A pause or cancel that ran before the uploader was set could not reach it.
				if (mCanceled || mPaused) {
					return;
				}

				String meId = XiaoMiJID.getInstance(
						mApplicationContext).getUUID();

				String firstBlkUrl = String.format(
						XMConstants.UPLOAD_FILE_FIRST_TRUNK, meId);
				String otherBlkUrl = String.format(
						XMConstants.UPLOAD_FILE_TRUNKS, meId);

				// The stored stream id, uploaded length, hosting server and download URL are
				// passed in, so a resumed row gives the uploader its earlier progress.
				mFileUploader.uploadFullFile(firstBlkUrl, otherBlkUrl,
						uploadedFile, mUploadItem.getMimeType(), null,
						new Utils.OnUploadProgress() {
							@Override
							public void onUploaded(long uploadedLength) {
								mUploadItem.setStreamID(mFileUploader
										.getTempResId());
								mUploadItem.setUploadedLength(uploadedLength);
								mUploadItem.setCloudHostingServer(mFileUploader.getHostingServer());
								mUploadItem.setDownloadUrl(mFileUploader.getDownloadUrl());
								mUploadItem.setCloudResourceId(mFileUploader.getRedId());
								// While paused, the pause result already set is kept instead of
								// being overwritten.
								if (!mPaused) {
									mUploadItem.setUploadResult(0);
								}

								// 每上传一片，保存一次
								if (!mCanceled && !mPaused
										&& uploadedLength == ((uploadedLength / mFileUploader
												.getSliceSize()) * mFileUploader
												.getSliceSize())) {
									saveProgress();
								}

								// mUploadItem需要先设置
								if (!mCanceled && !mPaused) {
									mProgress.onUploaded(uploadedLength);
								}
							}

							@Override
							public void onCompleted() {
								mUploadItem.setUploadedLength(fileLength);
								mUploadItem.setDownloadUrl(mFileUploader
										.getRealLink());
								mUploadItem.setCloudResourceId(mFileUploader
										.getRedId());
								mUploadItem
										.setUploadResult(1);

								// After a cancel the row is not rewritten; after a pause it still
								// records completion.
								if (!mCanceled) {
									saveProgress();
								}

								if (!mCanceled && !mPaused) {
									mProgress.onCompleted();
								}
							}

							@Override
							public void onFailed() {
								mUploadItem
										.setUploadResult(2);

								if (!mCanceled) {
									saveProgress();
								}

								if (!mCanceled && !mPaused) {
									mProgress.onFailed();
								}
							}

							@Override
							public void onStart() {
								mUploadItem
										.setUploadResult(0);

								if (!mCanceled) {
									saveProgress();
								}
							}
						}, mUploadItem.getCheckSha1(), mUploadItem.getStreamID(),
						mUploadItem.getUploadedLength(), mUploadItem.getCloudHostingServer(),
						mUploadItem.getDownloadUrl());
			}
		}

		private void saveProgress() {
			// Overwrites the whole row for this path with the item's current values.
			ContentValues values = mUploadItem.toContentValues();
			mApplicationContext.getContentResolver().update(
					mManager.getContentProviderUri(), values,
					"source_file_path=?",
					new String[] { mUploadItem.getSourceFilePath() });
		}
	}
}
