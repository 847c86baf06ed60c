/*
 * Static helpers for the animated-emoji store screens: request URL templates, a stored last-update
 * timestamp, in-memory progress, status and pause tables keyed by int ids, package file handling,
 * status persistence through AnimeStatusDao, confirmation dialogs and small display and resource
 * conversions. A downloaded archive goes through removeDownloadedAnimePackage, which unzips it
 * into the directory from getAnimeUnzipDirPath, records its size, derives a version from numeric
 * file names and deletes the archive. The progress and status tables are reached only through
 * methods synchronized on the class, while the pause table and the click timestamp have no
 * locking.
 */
package com.xiaomi.channel.ui.anime;

import com.xiaomi.channel.smileypick.anime.AnimeParser;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.WindowManager;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.smiley.AnimemojiManager;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.dao.AnimeDao;
import com.xiaomi.channel.dao.AnimeStatusDao;
import com.base.preference.MLPreferenceUtils;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class AnimeUtil {

    /**
     * The host is chosen once, at class load, from the build setting. The three request templates
     * below are built from it, so a test build sends every one of them to the staging host.
     */
    private static final String ANIME_HOST = MLBuildSettings.IsTestBuild
            ? "http://staging.store.example/mapi/store" : "http://api.store.example/mapi/store";

    private static final String V4_HOST = "http://api.store.example/mapi/store";
    private static final String V4_STAGING_HOST = "http://staging.store.example/mapi/store";

    public static final String RECEIVER_FILTER = "com.xiaomi.channel.anime";

    /**
     * These are String.format templates. The list and new-check paths take a string argument, the
     * detail path also takes an integer id, and the new-check query takes a long timestamp.
     */
    public static final String GET_ANIME_LIST = ANIME_HOST + "/v4/product/emotionlist/%s";
    public static final String GET_ANIME_DETAIL = ANIME_HOST + "/v4/product/emotiondetail/%s/%d";
    public static final String CHECK_NEW_ANIME = ANIME_HOST + "/v4/product/emotionnew/%s?timestamp=%d";

    public static final String DOWNLOAD_DIR = "download";
    public static final String DOWNLOAD_SUB_DIR = "anime";

    /**
     * The pattern matches only runs of digits. Because '*' also accepts zero digits,
     * fetchFileNumericPart checks for an empty name before parsing.
     */
    private static Pattern mPattern = Pattern.compile("[0-9]*");

    private static String KEY_ANIME_UPDATE_TIMESTAMP = "anime_update_time_stamp";

    /**
     * Timestamps of zero or less are ignored, so they never overwrite a stored value.
     * getUpdateTimeStamp returns 0 until a positive value has been stored.
     */
    public static void putUpdateTimeStamp(long ts) {
        if (ts > 0)
            MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_ANIME_UPDATE_TIMESTAMP, ts);
    }

    public static long getUpdateTimeStamp() {
        return MLPreferenceUtils.getSettingLong(GlobalData.app(),
                KEY_ANIME_UPDATE_TIMESTAMP, 0);
    }

    /**
     * These are templates filled with an integer by String.format. %d accepts the long that
     * getDownloadKey passes, so id 42 gives download_anime_42.
     */
    public static final String DOWNLOAD_ANIME_KEY = "download_anime_%d";

    public static final String ANIME_DIR = "anime/%d";

    public static final String ANIME_NAME_KEY = "anime_%d";

    /**
     * Download progress per id, held only in memory. SparseIntArray.get returns 0 for ids that
     * were never put.
     */
    private static SparseIntArray mProgressArray = new SparseIntArray();

    /**
     * Download status per id. An absent id reads as 0, which equals STATUS_NORMAL.
     */
    private static SparseIntArray mStatusArray = new SparseIntArray();

    /**
     * Pause flags per id, read as false when absent. Unlike the two arrays above, its accessors
     * are not synchronized.
     */
    private static SparseBooleanArray mPauseMap = new SparseBooleanArray();

    public static boolean isAnimePause(int key) {
        return mPauseMap.get(key);
    }

    public static void setAnimePause(int key, boolean pause) {
        mPauseMap.put(key, pause);
    }

    public static void clearPause() {
        mPauseMap.clear();
    }

    public static synchronized void clearProgressArray() {
        mProgressArray.clear();
    }

    public static synchronized void clearStatusArray() {
        mStatusArray.clear();
    }

    public static synchronized void putProgress(int key, int progress) {
        mProgressArray.put(key, progress);
    }

    public static synchronized int getDownloadStatus(int key) {
        return mStatusArray.get(key);
    }

    public static synchronized void putDownloadStatus(int key, int status) {
        mStatusArray.put(key, status);
    }

    public static synchronized int getProgress(int key) {
        return mProgressArray.get(key);
    }

    public static String getAnimeDownloadDir(int productId) {
        return AnimemojiManager.getAnimemojiZipPath(productId);
    }

    public static String getAnimeUnzipDirPath(int productId) {
        return AnimemojiManager.getSmileyPackagePath(productId);
    }

    /**
     * Deletes off the calling thread through CommonApplication.execute. An empty path is skipped,
     * and at run time the code deletes only a regular file, so a directory or a missing file is
     * left alone.
     */
    public static void removeAnimeDownloadFile(final String path) {
        if (!TextUtils.isEmpty(path)) {
            CommonApplication.execute(new Runnable() {
                @Override
                public void run() {
                    File file = new File(path);
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }, 1);
        }
    }

    /**
     * Only the direct children are deleted before the directory itself. delete(File) below handles
     * nested content recursively.
     */
    public static void clearAnimeDir(int productId) {
        String dirPath = AnimeUtil.getAnimeUnzipDirPath(productId);
        File dir = new File(dirPath);
        if (dir.exists() && dir.isDirectory()) {
            File[] subFiles = dir.listFiles();
            if (subFiles != null && subFiles.length > 0) {
                for (File subFile : subFiles) {
                    subFile.delete();
                }
            }
            dir.delete();
        }
    }

    /**
     * A two-button dialog where the cancel button only dismisses it, so the listener runs only on
     * OK.
     */
    public static void showConfirmDialog(Context context, int tipMsgResID, DialogInterface.OnClickListener l ) {
        MLAlertDialog.Builder dialog = new MLAlertDialog.Builder(context);

        dialog.setMessage(tipMsgResID);
        dialog.setInverseBackgroundForced(true);
        dialog.setPositiveButton(R.string.ok_button, l);
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * setCancelable(false) keeps back and outside touches from closing this titled variant, so the
     * user must press OK or cancel, and each button has its own listener.
     */
    public static void showConfirmDialog(Context context, int titleResId, int contentId, DialogInterface.OnClickListener l, DialogInterface.OnClickListener onCancelListner) {
        MLAlertDialog.Builder dialog = new MLAlertDialog.Builder(context);
        dialog.setTitle(titleResId);
        dialog.setMessage(contentId);
        dialog.setInverseBackgroundForced(true);
        dialog.setPositiveButton(R.string.ok_button, l).setCancelable(false);
        dialog.setNegativeButton(R.string.cancel, onCancelListner);
        dialog.show();
    }

    /**
     * Posts to the global handler so callers on any thread can use it. The dialog is built and
     * shown on the handler's thread, with a download button in place of OK.
     */
    public static void showFixAnimeDialog(final Context context, final int titleResID, final String content, final DialogInterface.OnClickListener l) {
        CommonApplication.getGlobalHandler().post(new Runnable() {
            @Override
            public void run() {
                MLAlertDialog.Builder dialog = new MLAlertDialog.Builder(context);
                dialog.setTitle(titleResID);
                dialog.setMessage(content);
                dialog.setInverseBackgroundForced(true);
                dialog.setPositiveButton(R.string.download, l);
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
            }
        });
    }

    public static String getDownloadKey(long productId) {
        return String.format(DOWNLOAD_ANIME_KEY, productId);
    }

    /**
     * These status codes are stored through AnimeStatusDao and read back through mStatusArray.
     */
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOADED = 2;

    /**
     * Time of the previous isFastClick call in milliseconds. It is 0 before the first call.
     */
    private static long mLastClickTime;

    /**
     * Marking in use stores STATUS_DOWNLOADED and marking out of use stores STATUS_DOWNLOADING, so
     * these codes double as the in-use flag in the status table.
     */
    public static void putAnimeInUse(int productId) {
        updateAnimeStatus(productId, STATUS_DOWNLOADED);
    }

    public static void putAnimeOutofUse(int productId) {
        updateAnimeStatus(productId, STATUS_DOWNLOADING);
    }

    public static void updateAnimeStatus(int productId, int status) {
        AnimeStatusDao.getInstance().updateAnimeStatusById(productId, status);
    }

    public static void updateAnimeStatus(int productId, int status, int version) {
        AnimeStatusDao.getInstance().updateAnimeStatusById(productId, status, version);
    }

    /**
     * Sets a default from the purchase flag (purchased gives STATUS_DOWNLOADING, otherwise
     * STATUS_NORMAL) and lets the DAO insert it when no row exists. It then adopts whatever status
     * the DAO returns, so an existing row wins over the default.
     */
    public static int queryAndUpdateAnimeStatus(AnimeInfo info) {
        if (info.isPurchased()) {
            info.setStatus(STATUS_DOWNLOADING);
        } else {
            info.setStatus(STATUS_NORMAL);
        }

        int status = AnimeStatusDao.getInstance().insertAnimeStatusIfNotExist(info);
        info.setStatus(status);
        return status;
    }

    /**
     * Returns the part before the first dot as an int when it is all digits, else -1. For example,
     * 12.gif gives 12, cover.png gives -1, and .gif gives -1 because that part is empty.
     */
    public static int fetchFileNumericPart(String fileName) {
        String name = fileName.split("\\.")[0];

        if (!TextUtils.isEmpty(name) && mPattern.matcher(name).matches()) {
            return Integer.parseInt(name);
        } else {
            return -1;
        }
    }

    /**
     * Unzips the archive at path into the package directory, stores the archive size and returns
     * the largest numeric file name found there as the version. For example, 1.gif, 3.gif and
     * cover.png give 3, while a failed unzip or an empty or missing path gives -1.
     */
    public static int removeDownloadedAnimePackage(int productId, String path) {
        int version = -1;
        if (!TextUtils.isEmpty(path)) {
            File originFile = new File(path);
            if (originFile.isFile() && originFile.exists()) {
                String targetPath = getAnimeUnzipDirPath(productId);
                boolean unzipped = IOUtils.unZip(path, targetPath);
                if (unzipped) {
                    AnimeStatusDao.getInstance().updateAnimeSize(productId, originFile.length());
                    File targetDir = new File(targetPath);
                    String[] anims = targetDir.list();
                    for (String name : anims) {
                        version = Math.max(version, fetchFileNumericPart(name));
                    }
                }
                // Runs after both a successful and a failed unzip, so the archive is gone either
                // way.
                originFile.delete();
            }
        }
        return version;
    }

    /**
     * Parses the list JSON with AnimeParser and stores the items through AnimeDao. A null parse
     * result leaves the database untouched.
     */
    public static void insertAnimeListToDB(String jSonContent) {
        JSONArray materials = AnimeParser.getAnimeListContent(jSonContent, true);
        if (materials != null) {
            AnimeDao.getInstance().putAnimeInfoList(materials, true);
        }
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 10dp gives 27.5 + 0.5, truncated to 28.
     */
    public static int dpToPx(float dp) {
        DisplayMetrics metrics = AnimeUtil.getDeviceDisplayMetrics(GlobalData.app());
        return (int) (dp * metrics.density + 0.5f);
    }

    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics;
    }

    public static String getString(int resId) {
        return GlobalData.app().getResources().getString(resId).toString();
    }

    public static int getColor(int resId) {
        return GlobalData.app().getResources().getColor(resId);
    }

    /**
     * Builds a percentage from the download manager's byte counts, truncated by integer division
     * and capped at 100; for example, 512 of 2048 bytes gives 25. The result is 0 when nothing is
     * downloaded or the total is not positive. The multiplication happens in long before the cast.
     */
    public static int getDownloadedProgress(String key) {
        int progress = 0;
        long downloaded = ChannelApplication.getDownloadManager().getDownloaded(key);
        long totalLength = ChannelApplication.getDownloadManager().getTotalLength(key);

        if (totalLength > 0 && downloaded > 0) {
            progress = (int) (downloaded * 100 / totalLength);
            progress = Math.min(progress, 100);
        }

        return progress;
    }

    /**
     * Deletes children first because File.delete refuses non-empty directories. Null and missing
     * files are ignored, and exceptions are printed rather than thrown.
     */
    public static void delete(File file) {
        try {
            if (file == null || !file.exists()) {
                return;
            }
            if (file.isDirectory()) {
                File[] fl = file.listFiles();
                if (fl != null) {
                    for (File f : fl) {
                        delete(f);
                    }
                }
            }
            // rename to a unique name first so the original path is freed at once
            File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
            file.renameTo(to);
            to.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A click counts as fast when it comes within 600 ms of the previous call. The timestamp
     * updates on every call, so a steady stream of rapid clicks stays fast. For example, calls at
     * 1000 and 1400 ms make the second one fast, and the very first call is never fast because
     * mLastClickTime starts at 0.
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = true;
        if (currentTime - mLastClickTime > 600) {
            isFastClick = false;
        }
        mLastClickTime = currentTime;
        return isFastClick;
    }

}
