/*
 * Starts video downloads and maps a video URL to its local file paths. startDownload marks the
 * downloader busy and subscribes a DownloadOnSubscribe on the RxJava io scheduler. Its
 * DownloadCallback clears the flag again when the transfer completes, is canceled or fails. A URL
 * always maps to the same hashed file name plus its suffix. That name is kept in the app video
 * folder for downloads, and in a DCIM subfolder for the gallery copy that addToGallery makes.
 */
package com.evteria.live.common.video;

import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.utils.DeviceInfoUtils;
import com.base.utils.FileUtils2;
import com.evteria.live.image.ImageSaver;

import java.io.File;

import rx.Observable;
import rx.schedulers.Schedulers;

public class VideoDownloader {
    public static final String TAG = "n";
    public static final String VIDEO_DIR;
    public static final String DCIM_DIR;

    static {
        VIDEO_DIR = Environment.getExternalStorageDirectory() + "/Xiaomi/MITALK/video/";
        DCIM_DIR = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM + "/Mitalk/";
    }

    /**
     * This flag is set here when a download starts and cleared by DownloadCallback; isDownloading
     * reports it.
     */
    boolean downloading = false;

    public boolean isDownloading() {
        return downloading;
    }

    public void startDownload(String videoURL, long requestID, boolean saveToGallery) {
        downloading = true;
        Observable.create(new DownloadOnSubscribe(this, videoURL, saveToGallery, requestID)).subscribeOn(Schedulers.io()).subscribe(new SuccessAction(this), new ErrorAction(this));
    }

    public void addToGallery(String url) {
        FileUtils2.copyFile("VideoDownLoadPresenter", getDownloadPath(url), getGalleryPath(url));
        // The media scan makes the copied file visible to gallery apps.
        ImageSaver.scanFile(GlobalData.getApplication(), getGalleryPath(url));
    }

    final void ensureDirectory() {
        File file = new File(VIDEO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static String getDownloadPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The suffix keeps the dot, e.g. "a/b.mp4" gives ".mp4". A last path segment with no '.'
        // gives an empty suffix.
        String suffix = getSuffix(url);
        // getGalleryPath builds the same name, so the two paths differ only in their folder.
        String videoName = DeviceInfoUtils.hashName(url) + suffix;
        return VIDEO_DIR + videoName;
    }

    public static String getGalleryPath(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String suffix = getSuffix(url);
        String videoName = DeviceInfoUtils.hashName(url) + suffix;
        return DCIM_DIR + videoName;
    }

    private static String getSuffix(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot);
    }
}
