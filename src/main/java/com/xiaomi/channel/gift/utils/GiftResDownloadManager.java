/*
 * Drives the download of a game's missing resources behind a progress dialog the user cannot
 * cancel. After GiftGameResManager lists the versions that fail their MD5 check, the game
 * directory is emptied and the versions are handled in order. A version with a download URL is
 * fetched as one zip, checked so that no entry escapes the game directory, and unpacked; any other
 * version has its files fetched one by one. Each download listener advances the shared version or
 * file index and calls back into the step methods, so one download runs at a time. Once the
 * version index passes the end, the whole package is verified again and the caller's listener is
 * told of success or failure on the UI thread; all progress lives in singleton fields, so runs
 * must not overlap.
 */
package com.xiaomi.channel.gift.utils;

import android.content.Context;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.IOUtils;
import com.xiaomi.channel.gift.datas.GiftGameResPackage;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResData;
import com.xiaomi.channel.gift.datas.GiftGameResPackage.GiftGameResVersion;
import com.xiaomi.channel.network.Utils.OnDownloadProgress;
import com.xiaomi.channel.ui.MLProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GiftResDownloadManager {
    private static GiftResDownloadManager sInstance = new GiftResDownloadManager();
    
    /**
     * Holds the Context from the latest caller and is used to build the dialog and to look up
     * strings.
     */
    private Context mContext;

    private GiftGameResPackage mGiftGameResPackage;
    private MLProgressDialog mDownloadProgress;
    private OnDownloadComplete mDownloadListener;
    
    private List<GiftGameResVersion> mGiftGameVerNeedDownload;
    /**
     * Index into mGiftGameVerNeedDownload for the version being processed.
     */
    private int mGiftGameVerIndex;
    /**
     * Index into the current version's gameResList; it only matters for versions that have no
     * package URL.
     */
    private int mGiftGameResIndex;
    
    public static GiftResDownloadManager getInstance() {
        return sInstance;
    }
    
    /**
     * Returns true once a download has started. The result arrives later through the listener,
     * always posted to the UI thread. If the package is null, nothing is downloaded and false is
     * returned.
     */
    public boolean checkGameResDownload(Context context, GiftGameResPackage gameResPackage, OnDownloadComplete listener) {
        mContext = context;
        mDownloadListener = listener;
        
        // A null package leaves the previous need list in place, and the null test on the next
        // line keeps it from starting a download.
        if (gameResPackage != null) {
            mGiftGameResPackage = gameResPackage;
            mGiftGameVerNeedDownload = GiftGameResManager.checkResPackage(mGiftGameResPackage);
        }
        if (gameResPackage != null && mGiftGameVerNeedDownload != null && mGiftGameVerNeedDownload.size() > 0) {
            beginGameResDownload();
            return true;
        } else {
            return false;
        }
    }
    
    public void beginGameResDownload() {
        // Removes the files in the game directory before the first download starts.
        GiftGameResManager.clearResPackage(mGiftGameResPackage);
        mDownloadProgress = MLProgressDialog.show(
                mContext, "", 
                mContext.getResources().getString(R.string.gift_game_res_downloading));
        // The user cannot dismiss the dialog; only the success and failure paths below dismiss it.
        mDownloadProgress.setCancelable(false);
        mGiftGameVerIndex = 0;
        processGameVersionDownload();
    }
    
    public void onGameResDownloadSuccess() {
        // Both end paths post to the UI handler because download callbacks can reach them. The
        // dialog is set to null so that late progress updates skip it.
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadProgress != null) {
                    mDownloadProgress.dismiss();
                    mDownloadProgress = null;
                }
                mDownloadListener.onDownloadSuccess(mGiftGameResPackage);
            }
        });
    }
    
    public void onGameResDownloadFailed() {
        GlobalData.getGlobalUIHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mDownloadProgress != null) {
                    mDownloadProgress.dismiss();
                    mDownloadProgress = null;
                }
                mDownloadListener.onDownloadFailed(mGiftGameResPackage);
            }
        });
        
    }

    private void processGameVersionDownload() {
        // End of the run: success only if every file of every version in the package now exists
        // with a matching MD5, so a zip that unpacked but held one stale file still ends in
        // failure.
        if (mGiftGameVerIndex >= mGiftGameVerNeedDownload.size()) {
            List<GiftGameResVersion> incompleted = GiftGameResManager.checkResPackage(mGiftGameResPackage);
            if (incompleted.size() <= 0) {
                onGameResDownloadSuccess();
            } else {
                onGameResDownloadFailed();
            }
            return;
        }
        
        // A non-empty downloadUrl means the version ships as one zip; otherwise its file list is
        // walked from index 0.
        if (!TextUtils.isEmpty(downloadingVersion().downloadUrl)) {
            GiftGameResManager.downloadGameResPackage(null,
                    downloadingVersion(), new PackageDownloadListener());
        } else {
            mGiftGameResIndex = 0;
            processGameResDownload();
        }
        
        
    }
    
    /**
     * Each call starts at most one file download, and that file's listener increments the index
     * and calls back here. For a version of 3 files, indexes 0, 1 and 2 download, and index 3
     * moves on to the next version.
     */
    public void processGameResDownload() {
        List<GiftGameResData> list = downloadingVersion().gameResList;
        if (list.size() > mGiftGameResIndex) {
            GiftGameResData resData = list.get(mGiftGameResIndex);
            GiftGameResManager.downloadGameResData(null, 
                    mGiftGameResPackage.gameId,
                    resData,
                    new GameResDownloadListener()
                    );
        } else {
            mGiftGameVerIndex++;
            processGameVersionDownload();
        }
    }
    
    /**
     * Valid only while the version index is inside the need list; processGameVersionDownload
     * checks that bound before calling this.
     */
    private GiftGameResVersion downloadingVersion() {
        return mGiftGameVerNeedDownload.get(mGiftGameVerIndex);
    }

    /**
     * Resolves each entry name against destDir with canonical paths and returns true only if every
     * entry stays inside destDir; any IOException gives false.
     */
    private static boolean zipEntriesStayInside(String zipPath, String destDir) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            // The trailing separator stops a sibling such as ".../res/12" from matching the base
            // ".../res/1/".
            String base = new File(destDir).getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String target = new File(destDir, entries.nextElement().getName()).getCanonicalPath();
                // The separator is appended to the target too, so an entry that resolves to
                // destDir itself passes. An entry "../6/a.png" under ".../res/5" resolves to
                // ".../res/6/a.png" and fails.
                if (!(target + File.separator).startsWith(base)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            MyLog.e(e);
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    MyLog.e(e);
                }
            }
        }
    }
    
    public class PackageDownloadListener implements OnDownloadProgress {
        @Override
        public void onCompleted(String localPath) {
            String destDir = GiftGameResManager.getGameResPath(mGiftGameResPackage.gameId);
            // Unzipping runs only after the entry check passes, because && short-circuits.
            boolean unZipSucceed = zipEntriesStayInside(localPath, destDir)
                    && IOUtils.unZip(localPath, destDir);
            // The zip is deleted only on success; on failure it stays on disk and the run ends.
            if (unZipSucceed) {
                File file = new File(localPath);
                file.delete();
                // Advances to the next version directly inside this callback.
                mGiftGameVerIndex++;
                processGameVersionDownload();
            } else {
                onGameResDownloadFailed();
            }
        }

        @Override
        public void onDownloaded(final long downloaded, final long total) {
            MyLog.v("PackageDownloadListener downloaded=" + downloaded
                    + "; total=" + total);
            // Divides by 1000, not 1024.
            final long sizeInK = downloaded / 1000;
            // -1 marks an unknown total. 250000 of 1000000 bytes shows 25.0 percent, while a total
            // of 0 falls back to showing 250 K.
            float temp = -1.0f;
            if (total > 0) {
                temp = ((float) downloaded / total) * 100;
            }
            final float percent = temp;
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (mDownloadProgress != null) {
                        if (percent >= 0) {
                            mDownloadProgress
                                    .setMessage(String
                                            .format(mContext
                                                    .getResources()
                                                    .getString(
                                                            R.string.gift_game_res_download_package),
                                                    percent));
                        } else {
                            mDownloadProgress
                                    .setMessage(String
                                            .format(mContext
                                                    .getResources()
                                                    .getString(
                                                            R.string.gift_game_res_download_package1),
                                                    sizeInK));
                        }
                    }
                }
            });
        }

        @Override
        public void onCanceled() {
            // Cancellation and failure both end the whole run, with no retry.
            onGameResDownloadFailed();
        }

        @Override
        public void onFailed() {
            onGameResDownloadFailed();
        }
    }
    
    public class GameResDownloadListener implements OnDownloadProgress {

        @Override
        public void onCompleted(String localPath) {
            // The index is advanced before the next step is posted, so processGameResDownload
            // picks the next file; that step runs on the UI handler rather than inside this
            // callback.
            mGiftGameResIndex++;
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    processGameResDownload();
                }
            });
        }

        @Override
        public void onDownloaded(final long downloaded, long total) {
            MyLog.v("GameResDownloadListener downloaded=" + downloaded
                    + "; total=" + total);
            final int totalFile = downloadingVersion().gameResList.size();
            // One-based for display: the first of three files shows as 1 of 3.
            final int currentFile = mGiftGameResIndex + 1;
            final long sizeInK = downloaded / 1000;
            GlobalData.getGlobalUIHandler().post(new Runnable() {

                @Override
                public void run() {
                    if (mDownloadProgress != null) {
                        mDownloadProgress
                                .setMessage(String.format(mContext
                                        .getResources()
                                        .getString(
                                                R.string.gift_game_res_download_progress),
                                        currentFile, totalFile, sizeInK));
                    }
                }

            });

        }

        @Override
        public void onCanceled() {
            onGameResDownloadFailed();
        }

        @Override
        public void onFailed() {
            onGameResDownloadFailed();
        }
    }
    
    public interface OnDownloadComplete {
        public void onDownloadSuccess(GiftGameResPackage gameResPackage);
        public void onDownloadFailed(GiftGameResPackage gameResPackage);
    }

}
