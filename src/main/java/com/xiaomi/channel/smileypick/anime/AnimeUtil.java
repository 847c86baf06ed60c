/*
 * Gathers helpers for emoji pack handling: status codes shared with AnimeStatusDao, store endpoint
 * templates and key formats, in-memory per-pack progress, status and pause maps, file cleanup,
 * confirmation dialogs and unit conversion. Persistent status changes go through AnimeStatusDao,
 * which stores them and notifies observers. A pack's starting status is set with
 * queryAndUpdateAnimeStatus; download percentage comes from getDownloadedProgress and can be kept
 * with putProgress; removeDownloadedAnimePackage unpacks the zip, and putAnimeInUse or
 * updateAnimeStatus records the new state.
 */
package com.xiaomi.channel.smileypick.anime;

import com.xiaomi.channel.ui.anime.AnimeInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.Display;
import android.view.WindowManager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.common.smiley.AnimemojiManager;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * 表情包管理器工具类
 * 
 * 
 */
public class AnimeUtil {
    public static final String RECEIVER_FILTER = "com.xiaomi.channel.anime";

    /**
     * Values stored in the anime_status column. An id never put in sStatusArray reads as 0, the
     * same as STATUS_NORMAL.
     */
    public static final int STATUS_NORMAL = 0;

    public static final int STATUS_DOWNLOADING = 1;

    public static final int STATUS_DOWNLOADED = 2;

    public static final String DOWNLOAD_SUB_DIR = "anime";

    public static final String DOWNLOAD_DIR = "download";

    public static final String DOWNLOAD_ANIME_KEY = "download_anime_%d";

    private static final String V4_HOST = "http://store-api.example/mapi/store";

    private static final String V4_STAGING_HOST = "http://staging.store-api.example/mapi/store";

    /**
     * Chosen once when the class loads: test builds use the staging host, all others the
     * production host, and the three request templates below are built from it.
     */
    private static final String ANIME_HOST = MLBuildSettings.IsTestBuild ? V4_STAGING_HOST : V4_HOST;

    public static final String GET_ANIME_LIST = ANIME_HOST + "/v4/product/emotionlist/%s";

    public static final String GET_ANIME_DETAIL = ANIME_HOST + "/v4/product/emotiondetail/%s/%d";

    public static final String CHECK_NEW_ANIME = ANIME_HOST + "/v4/product/emotionnew/%s?timestamp=%d";

    public static final String ANIME_NAME_KEY = "anime_%d";

    public static final String ANIME_DIR = "anime/%d";

    private static String KEY_ANIME_UPDATE_TIMESTAMP = "anime_update_time_stamp";

    /**
     * Also matches an empty string, which is why fetchFileNumericPart checks for emptiness first.
     */
    private static Pattern sPattern = Pattern.compile("[0-9]*");

    /**
     * SparseIntArray.get returns 0 for a missing key, so an id never put reports 0 progress.
     */
    private static SparseIntArray sProgressArray = new SparseIntArray();

    private static SparseIntArray sStatusArray = new SparseIntArray();

    /**
     * A missing id reads as false, meaning not paused.
     */
    private static SparseBooleanArray sPauseMap = new SparseBooleanArray();

    /**
     * Non-positive stamps are ignored, so only a positive value can replace the stored one;
     * getUpdateTimeStamp returns 0 until one is saved.
     */
    public static void putUpdateTimeStamp(long stamp) {
        if (stamp > 0) {
            MLPreferenceUtils.setSettingLong(GlobalData.app(), KEY_ANIME_UPDATE_TIMESTAMP,
                    stamp);
        }
    }

    public static long getUpdateTimeStamp() {
        return MLPreferenceUtils.getSettingLong(GlobalData.app(),
                KEY_ANIME_UPDATE_TIMESTAMP, 0);
    }

    public static boolean isAnimePause(int id) {
        return sPauseMap.get(id);
    }

    public static void setAnimePause(int id, boolean isPause) {
        sPauseMap.put(id, isPause);
    }

    public static void clearPause() {
        sPauseMap.clear();
    }

    public synchronized static void clearProgressArray() {
        sProgressArray.clear();
    }

    public synchronized static void clearStatusArray() {
        sStatusArray.clear();
    }

    public static synchronized void putProgress(int groupId, int progress) {
        sProgressArray.put(groupId, progress);
    }

    public static synchronized int getDownloadStatus(int id) {
        return sStatusArray.get(id);
    }

    public static synchronized void putDownloadStatus(int id, int status) {
        sStatusArray.put(id, status);
    }

    public synchronized static int getProgress(int groupId) {
        return sProgressArray.get(groupId);
    }

    public static String getAnimeDownloadDir(int groupId) {
        return AnimemojiManager.getAnimemojiZipPath(groupId);
    }

    public static String getAnimeUnzipDirPath(int groupId) {
        return AnimemojiManager.getSmileyPackagePath(groupId);
    }

    /**
     * Deletion runs on the IO task pool, so the file may still exist when this returns;
     * directories are skipped by the isFile check.
     */
    public static void removeAnimeDownloadFile(final String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            AsyncTaskUtils.exeIOTask(new Runnable() {

                @Override
                public void run() {
                    File file = new File(filePath);
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }

            });
        }
    }

    /**
     * Deletes only direct children before the directory itself; delete(File) is the recursive
     * variant.
     */
    public static void clearAnimeDir(int groupId) {
        String downPath = getAnimeUnzipDirPath(groupId);
        File downFile = new File(downPath);
        if (downFile.exists() && downFile.isDirectory()) {
            File[] listFiles = downFile.listFiles();
            if (null != listFiles && listFiles.length > 0) {
                for (File f : listFiles) {
                    f.delete();
                }
            }
            downFile.delete();
        }
    }

    /**
     * Cancel only dismisses the dialog; just the OK button gets a listener.
     */
    public static void showConfirmDialog(Context context, int MessageID,
            DialogInterface.OnClickListener listener) {
        new MyAlertDialog.Builder(context).setMessage(MessageID)
                .setInverseBackgroundForced(true)
                .setPositiveButton(R.string.ok_button, listener)
                .setNegativeButton(R.string.cancel, null).show();
    }

    /**
     * setCancelable(false) means the dialog cannot be dismissed with the back key, so one of the
     * two buttons, each with its own listener, has to be pressed.
     */
    public static void showConfirmDialog(Context context, int TitleID,
            int MessageID, DialogInterface.OnClickListener listener,
            DialogInterface.OnClickListener listener2) {
        new MyAlertDialog.Builder(context).setTitle(TitleID)
                .setMessage(MessageID).setInverseBackgroundForced(true)
                .setPositiveButton(R.string.ok_button, listener)
                .setCancelable(false)
                .setNegativeButton(R.string.cancel, listener2).show();
    }

    /**
     * Posted to the global UI handler, so it may be called from a background thread.
     */
    public static void showFixAnimeDialog(final Context context, final int MessageID, final String message,
            final DialogInterface.OnClickListener listener) {
        GlobalData.getGlobalUIHandler().post(new Runnable() {

            @Override
            public void run() {
                new MyAlertDialog.Builder(context).setTitle(MessageID)
                        .setMessage(message).setInverseBackgroundForced(true)
                        .setPositiveButton(R.string.download, listener)
                        .setNegativeButton(R.string.cancel, null).show();
            }

        });
    }

    /**
     * Key for the download manager; id 12 gives download_anime_12.
     */
    public static String getDownloadKey(long animeId) {
        return String.format(DOWNLOAD_ANIME_KEY, Long.valueOf(animeId));
    }

    public static void putAnimeInUse(int id) {
        updateAnimeStatus(id, STATUS_DOWNLOADED);
    }

    /**
     * Moves the pack back to STATUS_DOWNLOADING rather than STATUS_NORMAL, so isAnimeInUse turns
     * false.
     */
    public static void putAnimeOutofUse(int id) {
        updateAnimeStatus(id, STATUS_DOWNLOADING);
    }

    public static void updateAnimeStatus(int id, int status) {
        AnimeStatusDao.getInstance().updateAnimeStatusById(id, status);
    }

    public static void updateAnimeStatus(int id, int status, int maxSubId) {
        AnimeStatusDao.getInstance().updateAnimeStatusById(id, status, maxSubId);
    }

    /**
     * Seeds the info's status from purchase state, DOWNLOADING if bought and NORMAL otherwise,
     * then lets the DAO decide which status wins and copies the result back into the info. A
     * bought pack already stored as 2 stays 2.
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
     * Returns the number before the first dot, or -1: 15.gif gives 15, cover.png gives -1, and
     * .png leaves an empty name and gives -1. A digit run too long for an int makes parseInt throw
     * NumberFormatException.
     */
    public static int fetchFileNumericPart(String fileName) {
        String name = fileName.split("\\.")[0];
        if (!TextUtils.isEmpty(name) && sPattern.matcher(name).matches()) {
            return Integer.parseInt(name);
        }
        return -1;
    }

    /**
     * Unpacks the zip into the pack's unzip directory, stores the zip's byte length as the pack
     * size and returns the largest numeric file name found. For 1.gif, 2.gif, 10.gif and cover.png
     * it returns 10. The result is -1 when the zip is missing, unzipping fails or no name is
     * numeric, and an existing zip is deleted whether or not unzipping worked.
     */
    public static int removeDownloadedAnimePackage(int id, String tmpFile) {
        int maxSizeid = -1;
        if (!TextUtils.isEmpty(tmpFile)) {
            File tmp = new File(tmpFile);
            if (tmp.isFile() && tmp.exists()) {
                String downPath = getAnimeUnzipDirPath(id);
                if (IOUtils.unZip(tmpFile, downPath)) {
                    AnimeStatusDao.getInstance().updateAnimeSize(id, tmp.length());
                    File downFile = new File(downPath);
                    if (downFile.isDirectory() && null != downFile.list()) {
                        String[] files = downFile.list();
                        for (String string : files) {
                            maxSizeid = Math.max(maxSizeid, fetchFileNumericPart(string));
                        }
                    }
                }
                tmp.delete();
            }
        }
        return maxSizeid;
    }

    /**
     * Parses the list response and stores it through AnimeDao; a null parse result leaves the
     * table untouched.
     */
    public static void insertAnimeListToDB(String response) {
        // update anime table
        JSONArray animeResponseList = AnimeParser.getAnimeListContent(response, true);
        if (null != animeResponseList) {
            AnimeDao.getInstance().putAnimeInfoList(animeResponseList, true);
        }
    }

    /**
     * Adding 0.5 before truncation rounds positive results to nearest: 10 dp at density 2.75 is
     * 27.5, plus 0.5 truncates to 28.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * getDeviceDisplayMetrics(GlobalData.app()).density + 0.5f);
    }

    public static DisplayMetrics getDeviceDisplayMetrics(Context context) {
        WindowManager windowsManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = windowsManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics;
    }

    public static String getString(int resId) {
        return GlobalData.app().getResources().getString(resId).toString();
    }

    public static int getColor(int resId) {
        return GlobalData.app().getResources().getColor(resId);
    }

    /**
     * Percentage done, capped at 100, and 0 when either count is unknown or not positive; 300 of
     * 1200 bytes gives 30000 / 1200 = 25.
     */
    public static int getDownloadedProgress(String downloadKey) {
        long downloaded = ChannelApplication.getDownloadManager().getDownloaded(downloadKey);
        long totalLength = ChannelApplication.getDownloadManager().getTotalLength(downloadKey);
        if (totalLength > 0 && downloaded > 0) {
            return Math.min((int) (downloaded * 100 / totalLength), 100);
        }
        return 0;
    }

    /**
     * 删除文件夹或者文件
     */
    public static void delete(File file) {
        try {
            if (null != file && file.exists()) {
                if (file.isDirectory()) {
                    File[] list = file.listFiles();
                    if (null != list) {
                        for (File f : list) {
                            delete(f);
                        }
                    }
                }
                // The item is renamed to its absolute path with the current millisecond count
                // appended, and that new path is what gets deleted.
                File newName = new File(file.getAbsolutePath() + System.currentTimeMillis());
                file.renameTo(newName);
                newName.delete();
            }
        } catch (Exception e) {
            MyLog.e(e);
        }

    }

    private static long sLastClickTime;

    /**
     * True when the previous call was at most 600 ms ago. The last time is updated on every call,
     * so taps 500 ms apart all report fast; the first call compares against 0 and reports false.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean isFast = (time - sLastClickTime) <= 600 ? true : false;
        sLastClickTime = time;
        return isFast;
    }

}
