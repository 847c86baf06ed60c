/*
 * Static helpers for chat messages that carry a file: they decide whether the local copy is
 * complete by comparing its length with the message's declared size, start or cancel downloads
 * through Ks3FileDownloader, and pick a thumbnail for the file's detected type. Download state is
 * read from Ks3FileDownloader.downloadingFiles, keyed by message sequence, and changes are
 * announced as DownloadEvent posts on the default EventBus. Thumbnails and APK icons share one
 * static ImageCache built on first use and dropped by releaseCache. buildLocalPath names new files
 * under picDir with a millisecond stamp, so the same name yields a new path in each millisecond.
 */
package com.evteria.live.communication.chat.common.helper;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.cache.ImageCache;
import com.base.image.fresco.request.FileUri;
import com.base.log.MyLog;
import com.base.utils.MimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.auth.ChatMessageHelper;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.utils.FileTypeDetector;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.download.Ks3FileDownloader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FileMessageHelper {
    private static final String TAG = "FileMessageHelper";
    /**
     * Created lazily by loadThumbnail or loadApkIcon with a 30 MB memory budget and set back to
     * null by releaseCache, so the next loader call builds a fresh one.
     */
    private static ImageCache bitmapCache;
    /**
     * Both directory strings are fixed when the class loads, so a later change of storage is not
     * picked up.
     */
    public static final String picDir = Environment.getExternalStorageDirectory() + "/mitalkpics/";
    public static final String bitmapCacheDir = GlobalData.getApplication().getExternalCacheDir() + "/bitmap/";

    /**
     * Requires a non-empty local path; otherwise it logs and returns without posting anything. A
     * file at least as long as getFileSize counts as done: for a 1000-byte message, a 1000-byte
     * local file posts a DownloadEvent with code 1 and returns, while a 400-byte file falls
     * through and a new downloader starts on the same path.
     */
    public static void startDownload(FileChatMessageItem chatMessage) {
        if (TextUtils.isEmpty(chatMessage.getLocalPath())) {
            MyLog.warnWithTag(TAG, "fileItem.getLocalPath is empty");
            return;
        }

        // The parent folder must exist before the empty file can be created below.
        MimeUtils.ensureParentDir(chatMessage.getLocalPath());
        File localFile = new File(chatMessage.getLocalPath());

        if (!localFile.exists()) {
            // Only a missing file is created here; an existing short file is kept as is and handed
            // to the downloader.
            MimeUtils.ensureFileExists(localFile);
        } else if (localFile.length() >= chatMessage.getFileSize()) {
            MyLog.debugWithTag(TAG, "resId: " + chatMessage.getResourceId() + " has already been downloaded");
            EventBus.getDefault().post(new Ks3FileDownloader.DownloadEvent(chatMessage.getMsgSeq(), 1));
            return;
        }

        MyLog.infoWithTag(TAG, "startDownloadFile resId: " + chatMessage.getResourceId() + "  path: " + chatMessage.getLocalPath());
        // getMsgSeq is also the key that isDownloading and cancelDownload look up in
        // downloadingFiles.
        Ks3FileDownloader downloader = new Ks3FileDownloader(chatMessage.getLocalPath(),
                chatMessage.getFileSize(),
                chatMessage.getResourceId(),
                chatMessage.getMsgSeq());
        downloader.start();
    }

    /**
     * Does nothing, and posts nothing, when seqId is not in downloadingFiles. Otherwise it cancels
     * the task, removes the map entry so isDownloading turns false, then posts a DownloadEvent
     * with code 3.
     */
    public static void cancelDownload(long seqId) {
        if (Ks3FileDownloader.downloadingFiles.containsKey(seqId)) {
            ChatMessageHelper.cancelTask(seqId);
            Ks3FileDownloader.removeDownloadingFile(seqId);
            EventBus.getDefault().post(new Ks3FileDownloader.DownloadEvent(seqId, 3));
        }
    }


    /**
     * Complete means the file exists and is at least getFileSize bytes long; with a declared size
     * of 0, any existing file, even an empty one, counts.
     */
    public static boolean isDownloaded(FileChatMessageItem fileChatMessageItem) {
        if (TextUtils.isEmpty(fileChatMessageItem.getLocalPath())) {
            return false;
        } else {
            File localFile = new File(fileChatMessageItem.getLocalPath());

            return localFile.exists() && localFile.length() >= fileChatMessageItem.getFileSize();
        }
    }

    /**
     * Returns false for any item in downloadingFiles, whatever its file state; otherwise true when
     * the path is empty, the file is missing or it is shorter than the declared size. During a
     * download both this and isDownloaded can be false.
     */
    public static boolean shouldDownload(FileChatMessageItem fileChatMessageItem) {
        if (isDownloading(fileChatMessageItem)) {
            return false;
        } else {
            return TextUtils.isEmpty(fileChatMessageItem.getLocalPath())
                    || !new File(fileChatMessageItem.getLocalPath()).exists()
                    || new File(fileChatMessageItem.getLocalPath()).length() < fileChatMessageItem.getFileSize();
        }
    }

    public static boolean isDownloading(FileChatMessageItem fileChatMessageItem) {
        return Ks3FileDownloader.downloadingFiles.containsKey(fileChatMessageItem.getMsgSeq());
    }

    /**
     * The window is 3 * 24 * 60 * 60 * 1000 = 259,200,000 ms, which fits in an int before
     * widening. getSendTime is compared with currentTimeMillis, so it is read as epoch
     * milliseconds: a message sent at T expires once the clock passes T + 259,200,000.
     */
    public static boolean isExpired(FileChatMessageItem fileChatMessageItem) {
        long ts3Days = 3 * 24 * 60 * 60 * 1000;
        long expireTime = fileChatMessageItem.getSendTime() + ts3Days;

        return expireTime < System.currentTimeMillis();
    }

    /**
     * Picks an image by the type code FileTypeDetector returns for the file name. Videos show a
     * loading icon until the file is complete, then a cached or freshly built frame; pictures load
     * from the local path; APKs use loadApkIcon; other known types get a fixed icon, and unknown
     * codes get the generic one.
     */
    @SuppressLint("NewApi")
    public static void loadThumbnail(SimpleDraweeView draweeView, FileChatMessageItem chatMessage) {
        // Same lazy setup as in loadApkIcon; either method may be the first to run after
        // releaseCache.
        if (bitmapCache == null) {
            ImageCache.CacheConfig config = new ImageCache.CacheConfig();
            config.memoryCacheSize = 1024 * 1024 * 30; // 30M
            bitmapCache = new ImageCache(GlobalData.getApplication(), config, bitmapCacheDir);
        }

        int fileType = FileTypeDetector.detectFileType(chatMessage.getFileName());
        switch (fileType) {
            case 1: { // video
                // Covers every incomplete state: no path, a file still missing or short, or a
                // download in progress, where shouldDownload is false but isDownloaded is also
                // false.
                if (TextUtils.isEmpty(chatMessage.getLocalPath()) || shouldDownload(chatMessage) || !isDownloaded(chatMessage)) {
                    draweeView.setImageResource(R.drawable.list_icon_fileram_video_loading);
                    break;
                }
                // Video frames are keyed by local path in the same cache that holds APK icons,
                // also keyed by path.
                Bitmap bitmap = bitmapCache.get(chatMessage.getLocalPath());
                if (bitmap == null) {
                    // createVideoThumbnail can return null; then a fallback icon is shown and
                    // nothing is cached.
                    bitmap = ThumbnailUtils.createVideoThumbnail(chatMessage.getLocalPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (bitmap == null) {
                        draweeView.setImageResource(R.drawable.list_icon_fileram_unknown);
                        break;
                    }
                    bitmapCache.put(chatMessage.getLocalPath(), bitmap);
                }
                draweeView.setImageBitmap(bitmap);
                break;
            }

            case 2: { // picture
                // The picture is loaded from its local path without checking that the download
                // finished.
                FrescoImageLoader.loadFile(draweeView, new FileUri(chatMessage.getLocalPath()));
                break;
            }

            case 0: { // apk
                draweeView.setImageBitmap(loadApkIcon(chatMessage.getLocalPath()));
                break;
            }

            case 3: // document
                draweeView.setImageResource(R.drawable.list_icon_fileram_doc);
                break;

            case 4: // music
                draweeView.setImageResource(R.drawable.list_icon_fileram_music);
                break;

            case 5: // archive
                draweeView.setImageResource(R.drawable.list_icon_fileram_zip);
                break;

            default:
                draweeView.setImageResource(R.drawable.list_icon_fileram_unknown);
        }
    }

    /**
     * Returns the default APK bitmap for an empty path, before any cache is created, and for a
     * missing file. A cached bitmap is returned before the file is checked, so an icon stays
     * available by path even after the file is deleted, until releaseCache.
     */
    public static Bitmap loadApkIcon(String path) {
        if (TextUtils.isEmpty(path)) {
            return ((BitmapDrawable) GlobalData.getApplication().getResources().getDrawable(R.drawable.file_apk_default_icon)).getBitmap();
        }

        if (bitmapCache == null) {
            ImageCache.CacheConfig config = new ImageCache.CacheConfig();
            config.memoryCacheSize = 1024 * 1024 * 30; // 30M
            bitmapCache = new ImageCache(GlobalData.getApplication(), config, bitmapCacheDir);
        }
        Bitmap bitmap = bitmapCache.get(path);
        if (bitmap != null) {
            return bitmap;
        }

        if (!new File(path).exists()) {
            return ((BitmapDrawable) GlobalData.getApplication().getResources().getDrawable(R.drawable.file_apk_default_icon)).getBitmap();
        }

        PackageManager pm = GlobalData.getApplication().getPackageManager();
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which
        // falls through to the default icon.
        PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // For an archive that is not installed, loadIcon reads resources from the paths in
            // sourceDir and publicSourceDir, so both are pointed at the file first.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            Drawable d = appInfo.loadIcon(pm);
            // Only a BitmapDrawable icon is cached and returned; any other drawable falls back to
            // the default and the archive is parsed again on the next call.
            if (d != null && d instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) d).getBitmap();
                bitmapCache.put(path, bitmap);
                return bitmap;
            }

        }

        return ((BitmapDrawable) GlobalData.getApplication().getResources().getDrawable(R.drawable.file_apk_default_icon)).getBitmap();
    }

    /**
     * Clears and drops the shared cache; when no cache was created it only logs.
     */
    public static void releaseCache() {
        MyLog.infoWithTag(TAG, "destroy");
        if (bitmapCache != null) {
            bitmapCache.clear();
            bitmapCache = null;
        }

    }

    /**
     * Keeps only the last path segment of fileName, returns null when that is empty, and inserts
     * an underscore and the current millisecond count before the last dot. For example,
     * "a/report.v2.pdf" becomes picDir + "report.v2_<millis>.pdf", "README" becomes
     * "README_<millis>", and ".bashrc", whose dot is at index 0, becomes "_<millis>.bashrc".
     */
    public static String buildLocalPath(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            fileName = new File(fileName).getName();
        }
        if (TextUtils.isEmpty(fileName)) {
            MyLog.warnWithTag(TAG, "getLocalPath filename is empty!");
            return null;
        }

        String resultName;
        String namePrefix;
        int index = fileName.lastIndexOf(".");
        if (index < 0) {
            namePrefix = fileName;
        } else {
            namePrefix = fileName.substring(0, index);
        }
        if (index >= 0) {
            String nameSuffix = fileName.substring(fileName.lastIndexOf('.'));
            resultName = namePrefix + "_" + String.valueOf(System.currentTimeMillis()) + nameSuffix;
        } else {
            resultName = namePrefix + "_" + String.valueOf(System.currentTimeMillis());
        }

        return picDir + resultName;
    }
}
