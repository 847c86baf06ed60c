/*
 * Downloads one background image into a local cache on the IO thread and reports to a preview view
 * on the main thread, by wiring a DownloadSubscribe producer to DownloadNextAction and
 * DownloadErrorAction.
 */
package com.evteria.live.communication.background.download;

import android.os.Environment;
import android.text.TextUtils;

import com.evteria.live.communication.background.BackgroundImageItem2;
import com.evteria.live.communication.background.PreviewBackgroundView;

import java.io.File;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BackgroundDownloader{

    public static final String LOG_TAG = "a";

    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/miliao/background/";

    /**
     * Set true when a download starts and on each progress callback; set false on completion,
     * cancellation or failure.
     */
    boolean downloading = false;

    /**
     * 开始异步下载文件, 下载时第一个参数必传
     */
    public void download(BackgroundImageItem2 backgroundImageItem2 , PreviewBackgroundView view) {
        downloading = true;
        Observable.create(new DownloadSubscribe(this, backgroundImageItem2)).subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new DownloadNextAction(this, view, backgroundImageItem2) , new DownloadErrorAction(this));
    }

    /**
     * Names the cache file by md5 plus the url's extension taken from its last dot, e.g. url
     * ".../bg.jpg" with md5 "abc" gives CACHE_DIR + "abc.jpg"; an empty or null url returns null.
     */
    public static String buildFilePath(String url, String md5) {
        String filePath = null;
        if (!TextUtils.isEmpty(url)) {
            int index = url.lastIndexOf('.');
            String fileName = md5 + url.substring(index);
            filePath = CACHE_DIR + fileName;
        }
        return filePath;
    }

    /**
     * Creates the cache directory and any missing parents before a file is placed there.
     */
    final void ensureCacheDir() {
        File file = new File(CACHE_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
