/*
 * Tracks game APK downloads through the system DownloadManager as a shared, reference-counted
 * singleton keyed by APK hash. download() registers a status, a progress callback and a waiting
 * mark, then starts the download on an IO task and stores the returned id. A content observer on
 * the downloads URI re-queries each tracked status that has a callback and reports completion,
 * progress or failure to it. Pause and resume call the platform or vendor download manager class
 * through reflection. Each getInstance needs a matching destroy, which unregisters the observer
 * and clears all maps when the count reaches zero.
 */
package com.xiaomi.channel.game.utils;

import com.xiaomi.channel.util.GameUtils;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.game.datas.GameDownloadStatus;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.ToastUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameDownloadManager {
	
	/**
	 * The observer registers on this URI with notifyForDescendants set, so changes to individual
	 * rows also fire.
	 */
	public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
	public static final String COLUMN_CONTROL = "control";
	public static final int CONTROL_RUN = 0;
	
	private static GameDownloadManager sInstance;
	private static int mRefCount = 0;
	private DownloadManager mManager;
	/**
	 * Holds the hashes whose download was requested but not yet seen running. While a hash is
	 * here, failure and missing-row results are not reported.
	 */
	private Set<String> mWaitingToDownloadSet = Collections.synchronizedSet(new HashSet<String>());			
	// key apkhash
	private ConcurrentHashMap<String, Utils.OnDownloadProgress> mDownloadProgressMap = new ConcurrentHashMap<String, Utils.OnDownloadProgress>();		
	// key apkhash
	private ConcurrentHashMap<String,GameDownloadStatus> mDownloadStatusMap = new ConcurrentHashMap<String,GameDownloadStatus>();					
	GameContentObserver mGameContentObserver;
	
	private GameDownloadManager() {
		mRefCount = 0;
		mManager = (DownloadManager) GlobalData.app().getSystemService(Context.DOWNLOAD_SERVICE);
		mGameContentObserver = new GameContentObserver(new Handler());
		GlobalData.app().getContentResolver().registerContentObserver(CONTENT_URI, true, mGameContentObserver);
	}
	
	public synchronized static GameDownloadManager getInstance(){
		if(sInstance == null) {
			sInstance = new GameDownloadManager();
		}
		// The count rises on every call, including the first, so destroy must run once per
		// getInstance.
		mRefCount++;
		return sInstance;
	}
	
	public void destroy() {
		mRefCount--;
		// Only the last release tears down; the next getInstance builds a fresh instance and
		// registers a new observer.
		if(mRefCount == 0) {
			GlobalData.app().getContentResolver().unregisterContentObserver(mGameContentObserver);
			mWaitingToDownloadSet.clear();
			mDownloadProgressMap.clear();
			mDownloadStatusMap.clear();
			sInstance = null;
		}
	}
	
	
	public GameDownloadStatus queryAndUpdateGameDownloadStatus(GameInfo gi) {
		if(gi != null) {
			// Merges the stored row with the in-memory status. The DAO row wins but takes the
			// cached progress, and the cached status is used alone when no row exists.
			GameDownloadStatus ds = GameDownloadStatusDao.getInstance().getGameDownloadStatusByApkHash(gi.apkHash);
			if(mDownloadStatusMap.containsKey(gi.apkHash)) {
				GameDownloadStatus cstatus =  mDownloadStatusMap.get(gi.apkHash);
				if(cstatus != null) {
					if(ds != null) {
						ds.downloadProgress = cstatus.downloadProgress;
					} else {
						ds = cstatus;
					}
				} else {
					mDownloadStatusMap.remove(gi.apkHash);
				}
			} 
			// A status without a positive downloadId yields null. queryProgress may still clear
			// the id before the status is cached and returned.
			if(ds != null && ds.downloadId > 0) {
				Utils.OnDownloadProgress progress = null;
				if(mDownloadProgressMap.containsKey(gi.apkHash)) {
					progress = mDownloadProgressMap.get(gi.apkHash);
				}
				queryProgress(ds, progress);
				mDownloadStatusMap.put(gi.apkHash, ds);
				return ds;
			}
		}
		return null;
	}
	
	public static boolean pauseDownloadV6(DownloadManager dm, long[] ids) {
		boolean bret = false;
        try {  
            // Applies only when the manager's runtime class is exactly the platform class. Its
            // pauseDownload(long[]) is then invoked by reflection; any exception is printed and
            // yields false.
            if(dm.getClass().getName().equalsIgnoreCase("android.app.DownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.DownloadManager");  
                Method pauseDownload = miuidownlaod.getMethod("pauseDownload", new Class[] { ids.getClass() });  
                pauseDownload.setAccessible(true);  
                pauseDownload.invoke(dm, new Object[] { ids }); 
                bret = true;
            }
        }  
        catch (Exception e) {  
            e.printStackTrace();  
        }  
        return bret;
	}
	
	public static boolean resumeDownloadV6(DownloadManager dm, long[] ids) {
		boolean bret = false;
        try {  
            if(dm.getClass().getName().equalsIgnoreCase("android.app.DownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.DownloadManager");  
                Method resumeDownload = miuidownlaod.getMethod("resumeDownload", new Class[] { ids.getClass()});  
                resumeDownload.setAccessible(true);  
                resumeDownload.invoke(dm, new Object[] { ids });  
                bret = true;
            }
        }  
        catch (Exception e) {  
            e.printStackTrace();  
        }  
        return bret;
	}
	
	public static boolean pauseDownloadV5(DownloadManager dm, long[] ids) {
		boolean bret = false;
        try {  
            // This is the same reflective call, but it applies only when the manager is the vendor
            // subclass named here.
            if(dm.getClass().getName().equalsIgnoreCase("android.app.MiuiDownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.MiuiDownloadManager");  
                Method pauseDownload = miuidownlaod.getMethod("pauseDownload", new Class[] { ids.getClass() });  
                pauseDownload.setAccessible(true);  
                pauseDownload.invoke(dm, new Object[] { ids });  
                bret = true;
            }
        }  
        catch (Exception e) {  
            e.printStackTrace();  
        }  
        return bret;
	}
	
	public static boolean resumeDownloadV5(DownloadManager dm, long[] ids) {
		boolean bret = false;
        try {  
            if(dm.getClass().getName().equalsIgnoreCase("android.app.MiuiDownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.MiuiDownloadManager");  
                Method resumeDownload = miuidownlaod.getMethod("resumeDownload", new Class[] { ids.getClass()});  
                resumeDownload.setAccessible(true);  
                resumeDownload.invoke(dm, new Object[] { ids });  
                bret = true;
            }
        }  
        catch (Exception e) {  
            e.printStackTrace();  
        }  
        return bret;
	}
	
	private boolean resumeDownload(long downloadId) {
		long[] ids = {downloadId};
		// The vendor variant is tried first, and the platform variant runs only if it returns
		// false.
		return resumeDownloadV5(mManager, ids) || resumeDownloadV6(mManager, ids);
	}
	
	private boolean pauseDownload(long downloadId) {
		long[] ids = {downloadId};
		return pauseDownloadV5(mManager, ids) || pauseDownloadV6(mManager, ids);
	}
	
	
	class QueryProgressTask extends AsyncTask<Void, Void, Void> {
		
		@Override
		protected Void doInBackground(Void... params) {
			// Only entries with a registered callback are re-queried; statuses without one keep
			// their last values.
			for(String key : mDownloadStatusMap.keySet()) {
				GameDownloadStatus status = mDownloadStatusMap.get(key);
				Utils.OnDownloadProgress progress = mDownloadProgressMap.containsKey(key) ?
						mDownloadProgressMap.get(key) : null;
				if(progress != null) {
					queryProgress(status, progress);
				}
			}
			return null;
		}
	}
	
	void queryProgress(GameDownloadStatus downloadStatus, Utils.OnDownloadProgress progress) {
		if(downloadStatus != null) {
			long downloadId = downloadStatus.downloadId;
			DownloadManager.Query q = new DownloadManager.Query();
			q.setFilterById(downloadId);
			Cursor cursor = mManager.query(q);
			if(cursor != null && cursor.moveToFirst()) {
				int bytesDownloaded = cursor.getInt(cursor.getColumnIndex(
						DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				int bytesTotal = cursor.getInt(cursor.getColumnIndex(
						DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				
				int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				// On success the callback gets the local path, progress becomes 1, the id is
				// cleared and both maps drop the hash, so later observer passes skip it.
				if(status == DownloadManager.STATUS_SUCCESSFUL) {
					if(progress != null) {
						progress.onCompleted(downloadStatus.localPath);
					}
					downloadStatus.downloadProgress = 1;
					downloadStatus.downloadId = 0;
					mDownloadStatusMap.remove(downloadStatus.apkHash);
					mDownloadProgressMap.remove(downloadStatus.apkHash);
				}
				// success, downloading, failed, paused, waiting for download
				else if(status == DownloadManager.STATUS_RUNNING) {
					// The first running report ends the waiting phase; after that, paused or
					// failed states count as failure.
					if(isInWaitingForDownload(downloadStatus.apkHash)) {
						mWaitingToDownloadSet.remove(downloadStatus.apkHash);
					}
					if(progress != null) {
						progress.onDownloaded(bytesDownloaded, bytesTotal);
					}
					if(bytesTotal > 0) {
						// Example: 3 of 12 bytes gives 0.25, which getDownloadProgress turns into
						// 25. A total of 0 or less leaves the previous value.
						downloadStatus.downloadProgress = (1.0f * bytesDownloaded)/bytesTotal;
					}
				} else {
					// Paused, pending and failed states all land here, and while the hash is still
					// waiting they are treated as not yet started.
					if(!isInWaitingForDownload(downloadStatus.apkHash)) {
						if(progress != null) {
							progress.onFailed();
						}
						downloadStatus.downloadProgress = -1;
					}
				}
			} else {
				// When there is no row for the id and the hash is not waiting, the status is
				// marked failed and its id is cleared.
				if(!isInWaitingForDownload(downloadStatus.apkHash)) {
					if(progress != null) {
						progress.onFailed();
					}
					downloadStatus.downloadId = 0;
					downloadStatus.downloadProgress = -1;
				}
			}
			if(cursor != null) {
				cursor.close();
			}
		}
	}
	

	class GameContentObserver extends ContentObserver {
		QueryProgressTask mQueryProgressTask = null;

		public GameContentObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri) {
			super.onChange(selfChange, uri);
			// At most one query task runs at a time; changes that arrive while it is pending or
			// running are dropped, not queued.
			if(mQueryProgressTask == null || mQueryProgressTask.getStatus() == AsyncTask.Status.FINISHED) {
				mQueryProgressTask = new QueryProgressTask();
				AsyncTaskUtils.exeIOTask(mQueryProgressTask);
			}
		}
	}
	
	public boolean isInWaitingForDownload(String apkHash) {
		return mWaitingToDownloadSet.contains(apkHash);
	}
	
	public int getDownloadProgress(GameInfo gi) {
		int progress = 0;
		GameDownloadStatus status = gi != null ? mDownloadStatusMap.get(gi.apkHash) : null;
		if(status != null) {
			// A progress of -1 or any value outside 0..1 reads as 0 percent, and a missing status
			// also gives 0.
			if(status.downloadProgress >= 0 && status.downloadProgress <= 1) {
				progress = (int)(100 * status.downloadProgress);
			}
		}
		return progress;
	}
	
	public boolean isDownloading(GameInfo gi) {
		boolean bret = false;
		GameDownloadStatus status = gi != null ? mDownloadStatusMap.get(gi.apkHash) : null;
		if(status != null) {
			// Downloading means a progress in [0, 1), since 1 is complete and -1 is failed.
			bret = status.downloadProgress >= 0 && status.downloadProgress < 1;
		}
		return bret;
	}
	
	public void updateOnDownloadProgress(GameInfo gi, final Utils.OnDownloadProgress progress) {
		if(gi != null && progress != null) {
			mDownloadProgressMap.put(gi.apkHash, progress);
		}
	}
	
	
	public void download(final GameInfo gi, final Utils.OnDownloadProgress progress) {
		if(gi != null) {
			// With a full SD card the user sees only a toast, and nothing is tracked.
			if(SDCardUtils.isSDCardFull()) {
				ToastUtils.showCallToast(GlobalData.app(), R.string.not_enough_space);
			} 
			else if(gi != null) {
				if(mDownloadStatusMap.containsKey(gi.apkHash)){
					GameDownloadStatus status = mDownloadStatusMap.get(gi.apkHash);
					// An existing status with a live id is resumed instead of starting a second
					// download. If resuming fails, a fresh status replaces the entry.
					if(status != null && status.downloadId > 0) {
						boolean r = resumeDownload(status.downloadId);
						if(r) {
							mDownloadProgressMap.put(gi.apkHash, progress);
							return;									// only return here !
						}
					}
				}
				final GameDownloadStatus status = new GameDownloadStatus();
				status.apkHash = gi.apkHash;
				status.gameId = gi.gameId;
				status.localPath = GameUtils.getGameAbsoluteFilePath(gi);
				status.packageName = gi.packageName;
				status.downloadProgress = 0;
				mDownloadStatusMap.put(gi.apkHash, status);		// put in download status to avoid repeated download
				mDownloadProgressMap.put(gi.apkHash, progress);
				// The waiting mark stops observer passes that run before the id is known from
				// reporting the zero-id lookup as a failure.
				mWaitingToDownloadSet.add(gi.apkHash);
				
				AsyncTaskUtils.exeIOTask(new Runnable() {	// do the download file op async
					@Override
					public void run() {
						long id = GameUtils.startDownloadGame(gi);
						// When the returned id is -1, the status keeps id 0, stays waiting and is
						// not written to the DAO.
						if(id != -1){
							status.downloadId = id;
							GameDownloadStatusDao.getInstance().insert(status);
						}
					}
				});
			}
		}
	}
}
