/*
 * Checks whether a URL's video already exists on disk, either as a finished download or as a
 * gallery copy, using the paths VideoDownloader derives from the URL.
 */
package com.evteria.live.common.video;

import android.text.TextUtils;

import com.media.MediaInfo;

import java.io.File;

public class VideoFileUtils {

    public static MediaInfo getDefaultInfo() {
        return null;
    }

    /**
     * 下载并保存在app目录之内
     *
     * @return null表示没有找到
     */
    public static String findDownloadedFile(String url) {
        String savePath = VideoDownloader.getDownloadPath(url);
        // An empty URL yields a null path, and the method falls through to return null.
        if (!TextUtils.isEmpty(savePath)) {
            File path = new File(savePath);
            // Only the final name counts; a file still named with ".downloading" is not found
            // here.
            if (path.exists()) {
                return savePath;
            }
        }
        return null;
    }

    /**
     * 下载并保存在相册中，供系统播放器播放
     *
     * @return null表示没有找到
     */
    public static String findGalleryFile(String url) {
        String savePath = VideoDownloader.getGalleryPath(url);
        if (!TextUtils.isEmpty(savePath)) {
            File path = new File(savePath);
            if (path.exists()) {
                return savePath;
            }
        }
        return null;
    }
}
