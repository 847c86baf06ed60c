package com.evteria.live.image;

import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.utils.ClickUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 把一个 http 地址下载到文件；在调用线程上同步下载，过程与结果报给回调。
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";
    private static final int TIMEOUT = 15000;

    public static final int STATUS_FAILED = -1;
    public static final int STATUS_CANCELED = 2;
    public static final int STATUS_SUCCESS = 3;

    public interface DownloadCallback {
        void onDownloaded(long downloaded, long total);

        void onCompleted(String filePath);

        void onCanceled();

        void onFailed();
    }

    public interface Callback extends DownloadCallback {
    }

    public interface DownloadListener extends DownloadCallback {
    }

    public static class DownloadResult {
        public final int status;

        DownloadResult(int status) {
            this.status = status;
        }
    }

    /**
     * 消息附件下载进度：type 0 进度，1 成功，2 失败，3 取消
     */
    public static class DownloadEvent {
        public long msgSeq;
        public int type;
        public int progress;
    }

    public static boolean download(String url, File file, DownloadCallback callback) {
        return doDownload(null, url, null, file, callback) == STATUS_SUCCESS;
    }

    public static boolean download(Context context, AtomicBoolean cancelFlag, String url, File file,
                                   DownloadCallback callback, boolean overwrite) {
        return doDownload(cancelFlag, url, null, file, callback) == STATUS_SUCCESS;
    }

    public static DownloadResult download(Context context, AtomicBoolean cancelFlag, String url, String md5, File file,
                                          DownloadCallback callback, boolean showProgress, boolean notify) {
        return new DownloadResult(doDownload(cancelFlag, url, md5, file, callback));
    }

    private static int doDownload(AtomicBoolean cancelFlag, String url, String md5, File file, DownloadCallback callback) {
        if (TextUtils.isEmpty(url) || file == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return STATUS_FAILED;
        }
        HttpURLConnection connection = null;
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("http status " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long downloaded = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    if (cancelFlag != null && cancelFlag.get()) {
                        out.close();
                        file.delete();
                        if (callback != null) {
                            callback.onCanceled();
                        }
                        return STATUS_CANCELED;
                    }
                    out.write(buffer, 0, len);
                    downloaded += len;
                    if (callback != null) {
                        callback.onDownloaded(downloaded, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(ClickUtils.computeMd5(file))) {
                throw new IOException("md5 mismatch");
            }
            if (callback != null) {
                callback.onCompleted(file.getAbsolutePath());
            }
            return STATUS_SUCCESS;
        } catch (IOException e) {
            MyLog.warnWithTag(TAG, "download failed " + url + " " + e);
            file.delete();
            if (callback != null) {
                callback.onFailed();
            }
            return STATUS_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
