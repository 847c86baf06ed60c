/*
 * Saves favorited sticker images into a folder on external storage and records each one in
 * FavoriteStickerDaoAdapter, keyed by its URL. getInstance creates both folder levels before
 * returning the lazily built singleton, so saveSticker can write into the sticker folder.
 * saveSticker first asks the DAO whether the URL is already stored. If not, it names the local
 * file from the MD5.MD5_32 hash of the URL and either copies the image from the Fresco disk cache
 * on an IO task or downloads it on a network task. The DAO row is inserted in onPostExecute only
 * when the background step succeeded, and a toast reports the outcome.
 */
package com.xiaomi.channel.favoritesticker;

import android.os.AsyncTask;
import android.os.Environment;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.commonutils.string.MD5;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.dao.FavoriteStickerDaoAdapter;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;

public class FavoriteStickerManager {

    private static final String FILENAME_FORMAT = "%s_%d.%s";

    private static final String FAVORITE_STICKERS_BASE_PATH = Environment.getExternalStorageDirectory() + "/miliao/";

    /**
     * getInstance creates this folder before fileDir because File.mkdir makes only the last path
     * level, so the parent has to exist first.
     */
    private static File rootDir = new File(FAVORITE_STICKERS_BASE_PATH);

    private static final String FAVORITE_STICKERS_PATH = Environment.getExternalStorageDirectory() + "/miliao/"
            + "favorite_stickers/";

    private static File fileDir = new File(FAVORITE_STICKERS_PATH);
    /** 表情文件最大是否4M */
    private static final long STICKER_MAX_SIZE = 1024 * 1000 * 4;

    /** 收藏的表情最大199条 */
    private static final int STICKER_MAX_NUM = 199;

    /**
     * The JVM initializes this holder on first access to sInstance, so the singleton is built
     * lazily and exactly once without locking.
     */
    private static class FavoriteStickerManagerHolder {
        private final static FavoriteStickerManager sInstance = new FavoriteStickerManager();
    }

    private FavoriteStickerManager() {

    }

    /**
     * Runs the folder checks on every call, parent first, before returning the shared instance.
     */
    public final static FavoriteStickerManager getInstance() {
        if (!rootDir.exists()) {
            rootDir.mkdir();
        }

        if (!fileDir.exists()) {
            fileDir.mkdir();
        }
        return FavoriteStickerManagerHolder.sInstance;
    }

    /**
     * 保存表情图片：优先从Fresco缓存拷贝，缓存中没有则下载
     */
    public void saveSticker(final Attachment att, final int type) {
        // A URL already in the DAO only shows the already-saved toast; no file is written and no
        // row is added.
        boolean isExist = FavoriteStickerDaoAdapter.getInstance().querySticker(att.url);
        if (isExist) {
            ToastUtils.showToast(GlobalData.app(), R.string.sticker_saved);
        } else {
            // A null cache file means the image is not in Fresco's disk cache, which selects the
            // download branch; otherwise the cached file is copied.
            final File srcFile = new HttpImage(att.url).getCacheFileFromFrescoDiskCache();
            // The same URL always hashes to the same file name, and this name is what the DAO
            // stores next to the URL.
            final String stickerFileName = getMD5Name(att.url);
            final File stickerFile = new File(FAVORITE_STICKERS_PATH, stickerFileName);
            if (srcFile == null) {
                AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        ToastUtils.showToast(GlobalData.app(), R.string.wait_for_downloading);
                        Utils.DownloadResponse response = Utils.downloadFile(GlobalData.app(), null, att.url, "",
                                stickerFile, null, false, false);
                        // Only a result of 3 counts as success; any other value leads to the
                        // failure toast and no DAO row.
                        return (response.result == 3);
                    }

                    protected void onPostExecute(Boolean isSuccess) {
                        if (isSuccess) {
                            // Runs on the UI thread after the download, so the row is added only
                            // once the background step has reported success.
                            FavoriteStickerDaoAdapter.getInstance().insertFavoriteSticker(att.url, stickerFileName);
                            ToastUtils.showToast(GlobalData.app(), R.string.sticker_add_success);
                        } else {
                            ToastUtils.showToast(GlobalData.app(), R.string.sticker_add_failed);
                        }
                    }
                });

            } else {
                AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Boolean>() {
                    @Override
                    protected Boolean doInBackground(Object... params) {
                        try {
                            IOUtils.copyFile(srcFile, stickerFile);
                        } catch (IOException e) {
                            // A failed copy maps to false, which skips the insert in
                            // onPostExecute.
                            return false;
                        }
                        return true;
                    }

                    protected void onPostExecute(Boolean isSuccess) {
                        if (isSuccess) {
                            FavoriteStickerDaoAdapter.getInstance().insertFavoriteSticker(att.url, stickerFileName);
                            ToastUtils.showToast(GlobalData.app(), R.string.sticker_add_success);
                        } else {
                            ToastUtils.showToast(GlobalData.app(), R.string.sticker_add_failed);
                        }
                    }
                });
            }

        }
    }

    private String getMD5Name(String url) {
        return MD5.MD5_32(url);
    }

    /**
     * The path keeps its trailing slash, so a stored file name can be appended directly.
     */
    public String getBaseLocalPath() {
        return FAVORITE_STICKERS_PATH;
    }

    /**
     * Always returns false.
     */
    public static boolean getFavoriteStickerSwitch() {
        return false;
    }

}
