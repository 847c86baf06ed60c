/*
 * Tracks game APK downloads made through the system DownloadManager, keyed by each game's apk
 * hash. download records an in-memory status, marks the hash as waiting and starts the download on
 * a worker. queryAndUpdateGameDownloadStatus merges the database row with that status and
 * refreshes it from the download provider. A content observer on the provider's URI starts a task
 * that refreshes every tracked download that has a callback, and queryProgress is the single place
 * where status, callbacks and the waiting set change with the download's state. The instance is
 * reference-counted: each getInstance adds a holder and destroy removes one, and the shared state
 * is torn down when the count reaches zero.
 */
package com.xiaomi.channel.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

import com.xiaomi.channel.ChannelApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.game.database.GameDownloadStatusDao;
import com.xiaomi.channel.game.datas.GameDownloadStatus;
import com.xiaomi.channel.game.datas.GameInfo;
import com.xiaomi.channel.util.GameUtils;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class GameDownloadManager {

    /**
     * Registered with descendants enabled, so a change to any single download row under this URI
     * notifies the observer.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://downloads/my_downloads");
    public static final String COLUMN_CONTROL = "control";
    public static final int CONTROL_RUN = 0;
    private static GameDownloadManager sInstance;

    /**
     * The constructor resets this to 0, and getInstance increments it right after construction, so
     * the first caller of a fresh instance holds a count of 1.
     */
    private static int mRefCount = 0;

    /**
     * Holds hashes from the moment download queues a start until the download is first seen
     * running, or until the start fails; while a hash is here, a missing or non-running download
     * is not reported as a failure.
     */
    private Set<String> mWaitingToDownloadSet = Collections.synchronizedSet(new HashSet<String>());
    private ConcurrentHashMap<String, Utils.OnDownloadProgress> mDownloadProgressMap;
    /**
     * downloadProgress is a fraction from 0 to 1 while active, 1 when complete and -1 when failed;
     * getDownloadProgress and isDownloading read only these cached values.
     */
    private ConcurrentHashMap<String, GameDownloadStatus> mDownloadStatusMap;
    private DownloadManager mManager;

    private GameDownloadManager() {
        mRefCount = 0;
        mDownloadProgressMap = new ConcurrentHashMap<String, Utils.OnDownloadProgress>();
        mDownloadStatusMap = new ConcurrentHashMap<String, GameDownloadStatus>();
        mManager = (DownloadManager) GlobalData.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // new Handler() binds to the looper of the thread that first calls getInstance, so that
        // thread must have one, and onChange is delivered there.
        mGameContentObserver = new GameContentObserver(new Handler());
        GlobalData.app().getContentResolver().registerContentObserver(CONTENT_URI, true, mGameContentObserver);
    }

    public synchronized static GameDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new GameDownloadManager();
        }
        ++mRefCount;
        return sInstance;
    }

    /**
     * At zero this unregisters the observer, clears all three collections and drops the instance,
     * so the next getInstance builds a new one and registers again.
     */
    public void destroy() {
        --mRefCount;
        if (mRefCount == 0) {
            GlobalData.app().getContentResolver().unregisterContentObserver(mGameContentObserver);
            mWaitingToDownloadSet.clear();
            mDownloadProgressMap.clear();
            mDownloadStatusMap.clear();
            sInstance = null;
        }
    }

    /**
     * A cached status overrides the database row's progress, or stands in for the row when there
     * is none. A null get, as when the entry was removed after containsKey, drops the key. Returns
     * null when gi is null or when no positive download id is known.
     */
    public GameDownloadStatus queryAndUpdateGameDownloadStatus(final GameInfo gi) {
        if (gi != null) {
            GameDownloadStatus gameDownloadStatusDB = GameDownloadStatusDao.getInstance().getGameDownloadStatusByApkHash(
                    gi.apkHash);
            if (mDownloadStatusMap.containsKey(gi.apkHash)) {
                GameDownloadStatus cstatus = mDownloadStatusMap.get(gi.apkHash);
                if (cstatus != null) {
                    if (gameDownloadStatusDB != null) {
                        gameDownloadStatusDB.downloadProgress = cstatus.downloadProgress;
                    } else {
                        gameDownloadStatusDB = cstatus;
                    }
                } else {
                    mDownloadStatusMap.remove(gi.apkHash);
                }
            }
            // The id is 0 before the worker assigns it and after queryProgress clears it on
            // completion or on a missing row.
            if (gameDownloadStatusDB != null && gameDownloadStatusDB.downloadId > 0) {
                Utils.OnDownloadProgress progress = null;
                if (mDownloadProgressMap.containsKey(gi.apkHash)) {
                    progress = mDownloadProgressMap.get(gi.apkHash);
                }
                queryProgress(gameDownloadStatusDB, progress);
                // This runs after queryProgress, so a download it just found complete is cached
                // again here with progress 1.
                mDownloadStatusMap.put(gi.apkHash, gameDownloadStatusDB);
                return gameDownloadStatusDB;
            }
        }
        return null;
    }

    /**
     * Acts only when the manager's runtime class is exactly android.app.DownloadManager and
     * invokes a public pauseDownload(long[]) on it by reflection; any exception, such as the
     * method not existing, is printed and gives false.
     */
    public static boolean pauseDownloadV6(DownloadManager dm, long[] ids) {
        boolean bret = false;
        try {
            if (dm.getClass().getName().equalsIgnoreCase("android.app.DownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.DownloadManager");
                Method pauseDownload = miuidownlaod.getMethod("pauseDownload", ids.getClass());
                pauseDownload.setAccessible(true);
                pauseDownload.invoke(dm, ids);
                bret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }

    public static boolean resumeDownloadV6(DownloadManager dm, long[] ids) {
        boolean bret = false;
        try {
            if (dm.getClass().getName().equalsIgnoreCase("android.app.DownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.DownloadManager");
                Method resumeDownload = miuidownlaod.getMethod("resumeDownload", ids.getClass());
                resumeDownload.setAccessible(true);
                resumeDownload.invoke(dm, ids);
                bret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }
    
    /**
     * Same as pauseDownloadV6, but only for a runtime class named android.app.MiuiDownloadManager,
     * so at most one of the two can act for a given manager.
     */
    public static boolean pauseDownloadV5(DownloadManager dm, long[] ids) {
        boolean bret = false;
        try {
            if (dm.getClass().getName().equalsIgnoreCase("android.app.MiuiDownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.MiuiDownloadManager");
                Method pauseDownload = miuidownlaod.getMethod("pauseDownload", ids.getClass());
                pauseDownload.setAccessible(true);
                pauseDownload.invoke(dm, ids);
                bret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }

    public static boolean resumeDownloadV5(DownloadManager dm, long[] ids) {
        boolean bret = false;
        try {
            if (dm.getClass().getName().equalsIgnoreCase("android.app.MiuiDownloadManager")) {
                Class<?> miuidownlaod = Class.forName("android.app.MiuiDownloadManager");
                Method resumeDownload = miuidownlaod.getMethod("resumeDownload", ids.getClass());
                resumeDownload.setAccessible(true);
                resumeDownload.invoke(dm, ids);
                bret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bret;
    }
    
    private boolean resumeDownload(long downloadId) {
        long[] ids = new long[1];
        ids[0] = downloadId;

        // The || short-circuits, so the V6 path is tried only when V5 did not invoke anything.
        return resumeDownloadV5(mManager, ids) || resumeDownloadV6(mManager, ids);
    }

    private boolean pauseDownload(long downloadId) {
        long[] ids = new long[1];
        ids[0] = downloadId;

        return pauseDownloadV5(mManager, ids) || pauseDownloadV6(mManager, ids);
    }

    /**
     * Reads the provider's first row for the download id and maps its status onto the cached
     * status and the callback; the cursor is closed on every path that obtained one.
     */
    void queryProgress(GameDownloadStatus downloadStatus, Utils.OnDownloadProgress progress) {
        if (downloadStatus != null) {
            long downloadId = downloadStatus.downloadId;
            int bytesDownloaded = 0;
            int bytesTotal = 0;
            DownloadManager.Query q = new DownloadManager.Query();
            q.setFilterById(downloadId);
            Cursor cursor = mManager.query(q);
            if (cursor != null && cursor.moveToFirst()) {
                bytesDownloaded = cursor
                        .getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                bytesTotal = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // On completion the hash leaves both maps and the id becomes 0, so later observer
                // passes no longer touch this download.
                if (status == DownloadManager.STATUS_SUCCESSFUL) {
                    if (progress != null) {
                        progress.onCompleted(downloadStatus.localPath);
                    }
                    downloadStatus.downloadProgress = 1;
                    downloadStatus.downloadId = 0;
                    mDownloadStatusMap.remove(downloadStatus.apkHash);
                    mDownloadProgressMap.remove(downloadStatus.apkHash);
                } else if (status == DownloadManager.STATUS_RUNNING) {
                    if (isInWaitingForDownload(downloadStatus.apkHash)) {
                        mWaitingToDownloadSet.remove(downloadStatus.apkHash);
                    }
                    if (progress != null) {
                        progress.onDownloaded(bytesDownloaded, bytesTotal);
                    }
                    // The total is unknown (not positive) early on, so the previous fraction is
                    // kept; for example 3,000,000 of 12,000,000 bytes gives 0.25.
                    if (bytesTotal > 0)
                        downloadStatus.downloadProgress = (((float) bytesDownloaded) / bytesTotal);
                } else {
                    // Pending, paused and failed statuses all land here and are reported as a
                    // failure with -1, unless the hash is still waiting to start.
                    if (!isInWaitingForDownload(downloadStatus.apkHash)) {
                        if (progress != null) {
                            progress.onFailed();
                        }
                        downloadStatus.downloadProgress = -1;
                    }
                }
            } else {
                // No row means the provider no longer knows the id, so the id is cleared as well
                // as the progress being marked -1.
                if (!isInWaitingForDownload(downloadStatus.apkHash)) {
                    if (progress != null) {
                        progress.onFailed();
                    }
                    downloadStatus.downloadId = 0;
                    downloadStatus.downloadProgress = -1;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public boolean isInWaitingForDownload(String apkHash) {
        return mWaitingToDownloadSet.contains(apkHash);
    }

    /**
     * Returns whole percent, truncated: 0.257 gives 25, while a failed -1 or an unknown game gives
     * 0.
     */
    public int getDownloadProgress(final GameInfo gi) {
        int progress = 0;
        if (gi != null && mDownloadStatusMap.containsKey(gi.apkHash)) {
            GameDownloadStatus status = mDownloadStatusMap.get(gi.apkHash);
            if (status != null && status.downloadProgress >= 0 && status.downloadProgress <= 1) {
                progress = (int) (status.downloadProgress * 100);
            }
        }
        return progress;
    }

    /**
     * True only for a fraction in [0, 1): a just-queued download at 0 counts, while a complete (1)
     * or failed (-1) one does not.
     */
    public boolean isDownloading(final GameInfo gi) {
        boolean bret = false;
        if (gi != null && mDownloadStatusMap.containsKey(gi.apkHash)) {
            GameDownloadStatus status = mDownloadStatusMap.get(gi.apkHash);
            if (status != null && status.downloadProgress >= 0 && status.downloadProgress < 1) {
                bret = true;
            } else {
                bret = false;
            }
        }
        return bret;
    }

    public void updateOnDownloadProgress(final GameInfo gi, Utils.OnDownloadProgress progress) {
        if (gi != null && progress != null) {
            mDownloadProgressMap.put(gi.apkHash, progress);
        }
    }

    /**
     * progress must not be null, because ConcurrentHashMap rejects null values in put. A cached
     * download with a positive id that resumes only has its callback replaced; otherwise a new
     * status at 0 is cached and marked waiting before the start is queued, so observer passes in
     * between do not report it as failed.
     */
    public void download(final GameInfo gi, Utils.OnDownloadProgress progress) {
        if (gi != null) {
            if (mDownloadStatusMap.containsKey(gi.apkHash)) {
                GameDownloadStatus status = mDownloadStatusMap.get(gi.apkHash);
                if (status != null && status.downloadId > 0 && resumeDownload(status.downloadId)) {
                    mDownloadProgressMap.put(gi.apkHash, progress);
                    return;
                }
            }
            final GameDownloadStatus status = new GameDownloadStatus();
            status.apkHash = gi.apkHash;
            status.gameId = gi.gameId;
            status.localPath = GameUtils.getGameAbsoluteFilePath(gi);
            status.packageName = gi.packageName;
            status.downloadProgress = 0;

            mDownloadStatusMap.put(gi.apkHash, status);
            mDownloadProgressMap.put(gi.apkHash, progress);
            mWaitingToDownloadSet.add(gi.apkHash);
            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                    long id = GameUtils.startDownloadGame(gi);
                    // If the start returns -1, the entry leaves the waiting set and is marked as
                    // failed.
                    if (id != -1) {
                        status.downloadId = id;
                        // The id is set on the shared status object before the insert, so queries
                        // already see the running download; only starts that return an id reach
                        // the database.
                        GameDownloadStatusDao.getInstance().insert(status);
                    } else {
                        mWaitingToDownloadSet.remove(gi.apkHash);
                        status.downloadProgress = -1;
                        Utils.OnDownloadProgress cb = mDownloadProgressMap.get(gi.apkHash);
                        if (cb != null) {
                            cb.onFailed();
                        }
                    }
                }
            }, 1);
        }
    }

    GameContentObserver mGameContentObserver;

    /**
     * Coalesces change notifications: a new query task starts only when none exists or the last
     * one has finished, so a burst of provider updates during a download runs one pass at a time.
     */
    class GameContentObserver extends ContentObserver {

        QueryProgressTask mQueryProgressTask = null;

        public GameContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (mQueryProgressTask == null
                    || mQueryProgressTask.getStatus() == AsyncTask.Status.FINISHED) {
                mQueryProgressTask = new QueryProgressTask();
                AsyncTaskUtils.exeIOTask(mQueryProgressTask);
            }
        }
    }

    class QueryProgressTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Iterating a ConcurrentHashMap key set tolerates queryProgress removing completed
            // entries during the loop; statuses without a callback are skipped and not refreshed
            // here.
            for (String key : mDownloadStatusMap.keySet()) {
                GameDownloadStatus status = mDownloadStatusMap.get(key);
                Utils.OnDownloadProgress progress = null;
                if (mDownloadProgressMap.containsKey(key)) {
                    progress = mDownloadProgressMap.get(key);
                }
                if (progress != null) {
                    queryProgress(status, progress);
                }
            }
            return null;
        }
    }
}
