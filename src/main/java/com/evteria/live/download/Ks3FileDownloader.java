/*
 * Downloads one chat attachment, keyed by attId, from a bucket and key parsed out of resourceId,
 * and records its progress in the static downloadingFiles map. start() checks the network and the
 * id, stores progress 0 and hands a DownloadTask to the default pool. That task's startDownload
 * prepares the directory and file, then posts a StartDownloadRunnable to the main-looper handler,
 * which builds a GetObjectHandler and passes it to the client. The handler's callbacks update
 * downloadingFiles, post DownloadEvents and submit the success or failure runnable. Whether attId
 * is present in ChatMessageHelper.ks3Clients, added by getClient and removed by those runnables,
 * is what isNotDownloading checks.
 */
package com.evteria.live.download;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.TaskExecutor;
import com.base.utils.network.NetworkUtils2;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.evteria.live.auth.ChatMessageHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

public class Ks3FileDownloader {
    /*正在下载文件的任务*/
    public static final ConcurrentHashMap<Long, Integer> downloadingFiles = new ConcurrentHashMap<>();
    public static final String downloadDir = Environment.getExternalStorageDirectory() + "/Acme/CHATAPP/file/";  // 保存目录
    private String filePath; //文件保存路径
    private com.ksyun.ks3.e.f_2 config;
    private com.ksyun.ks3.e.d_2 client;
    private String resourceId;
    /**
     * Expected size in bytes, given to each GetObjectHandler to turn the temp-file length into a
     * percentage; a value of zero or less disables that estimate.
     */
    long fileSize;
    long attId;
    Handler handler = new Handler(Looper.getMainLooper());

    public Ks3FileDownloader(String filePath, long fileSize, String resourceId, long attId) {
        this.filePath = filePath;
        this.resourceId = resourceId;
        this.attId = attId;
        this.fileSize = fileSize;
    }

    public static void removeDownloadingFile(Long attId) {
        MyLog.verbose("Ks3FileDownloader removeDownloadingFile attId=" + attId);
        downloadingFiles.remove(attId);
    }

    /**
     * Stores progress unless an entry exists and differs by less than 1. With int values, that
     * skips only an unchanged value: 40 then 40 writes once, while 40 then 41, or 0 then -1,
     * writes again. Values in use are -1 after a failure, 0 at start, and percentages from the
     * progress callback.
     */
    static void updateProgress(long attId, Integer progress) {
        if (downloadingFiles.containsKey(attId)) {
            int oldProgress = downloadingFiles.get(attId).intValue();
            if (Math.abs(progress.intValue() - oldProgress) < 1) {
                return;
            }
        }
        downloadingFiles.put(attId, progress);
    }

    /**
     * Creates the config and client only on the first call, but registers the client in
     * ChatMessageHelper.ks3Clients under attId on every call, which is what marks the attachment
     * as active for isNotDownloading.
     */
    public com.ksyun.ks3.e.d_2 getClient() {
        if (client == null) {
            config = com.ksyun.ks3.e.f_2.a();
            client = new com.ksyun.ks3.e.d_2(new RequestSigner(this), GlobalData.getApplication());
            //设置Ks3Client的节点
            client.a("ks3-cn-beijing.ksyun.com");
            //设置Ks3Client的配置文件
            client.a(config);
        }
        ChatMessageHelper.ks3Clients.put(attId, client);
        return client;
    }

    public void start() {
        if (!NetworkUtils2.isNetworkConnected(GlobalData.getApplication())) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.network_unavailable);
            return;
        }
        if (!TextUtils.isEmpty(resourceId)) {
            String[] split = TextUtils.split(resourceId, "/");

            // Exactly three parts are required; for example, "x/photos/a.jpg" gives bucket
            // "photos" and key "a.jpg". Any other count logs the id and shows a failure toast.
            if (split == null || split.length != 3) {
                MyLog.warn("error resourID = " + resourceId);
                ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.ks3_download_failure);
                return;
            }
            // Starts only when there is no entry or the stored value is negative, as after a
            // failure. Storing 0 before launching makes a repeat call see the attachment as in
            // progress.
            if (!downloadingFiles.containsKey(attId) || downloadingFiles.get(attId).intValue() < 0) {
                updateProgress(attId, Integer.valueOf(0));
                TaskExecutor.executeTaskOnDefaultPool(new DownloadTask(this, split));
            }
        }
    }

    private boolean isNotDownloading() {
        if (!ChatMessageHelper.ks3Clients.containsKey(attId)) {
            return true;
        }
        return false;
    }

    /**
     * Runs on the DownloadTask background thread; the request itself is started from the main
     * looper through StartDownloadRunnable.
     */
    void startDownload(String bucketname, String objectKey) {
        MyLog.verbose("Ks3FileDownloader startDownload:bucketName=" + bucketname + ",objectKey=" + objectKey);
        com.ksyun.ks3.e.b.b_2 request = new com.ksyun.ks3.e.b.b_2(bucketname, objectKey);
        String filename = objectKey.substring(objectKey.lastIndexOf("/") == -1 ? 0 : objectKey.lastIndexOf("/"));
        File dir = new File(downloadDir);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        File file = new File(filePath);
        // An existing file smaller than 20971520 bytes (20 MiB) is deleted so it is fetched again;
        // larger files are kept.
        if (file.exists() && file.length() < 20971520L) {
            file.delete();
        }

        // When filePath is empty or nothing exists at it, which includes a small file just deleted
        // above, it is replaced with that file's absolute path.
        if (TextUtils.isEmpty(filePath) || !TextUtils.isEmpty(filePath) && !new File(filePath).exists()) {
            filePath = file.getAbsolutePath();
        }

        final com.ksyun.ks3.e.d_2 client = getClient();
        handler.post(new StartDownloadRunnable(this, request, file, bucketname, objectKey, client));
    }


    /**
     * EventBus event for attachment downloads: type 0 carries progress, the success runnable posts
     * type 1 and the failure runnable type 2. Both constructors copy attId into messageSeq and the
     * inherited msgSeq.
     */
    public static class DownloadEvent extends com.evteria.live.image.FileDownloader.DownloadEvent {
        public long messageSeq;

        public DownloadEvent(long attId, int type) {
            messageSeq = attId;
            msgSeq = attId;
            this.type = type;
        }

        public DownloadEvent(long attId, int type, int progress) {
            messageSeq = attId;
            msgSeq = attId;
            this.type = type;
            this.progress = progress;
        }

        @Override
        public String toString() {
            return "type: " + type + "progress: " + progress + "messageSeq: " + messageSeq;
        }
    }

    /**
     * Callback passed to the client for one download. It turns progress into map updates and
     * events, and submits success and failure to TaskExecutor. lastProgress and lastUpdateTime
     * throttle progress events and temp-file reads.
     */
    class GetObjectHandler extends com.ksyun.ks3.e.a.b_2 {
        final Ks3FileDownloader downloader;
        private String fileName;
        private String absolutePath;
        final com.ksyun.ks3.e.b.b_2 request;
        long lastUpdateTime;
        private int lastProgress;

        public GetObjectHandler(com.ksyun.ks3.e.b.b_2 request, File file, String bucketName, String objectKey, long fileSize) {
            super(file, bucketName, objectKey);
            this.lastUpdateTime = 0L;
            this.fileName = "";
            this.absolutePath = "";
            this.lastProgress = 0;
            this.objectKey = "";
            this.fileSize = 0;
            this.tempPath = "";
            this.objectKey = objectKey;
            this.request = request;
            this.fileSize = fileSize;
            this.downloader = Ks3FileDownloader.this;
            this.fileName = file.getName();
            this.absolutePath = file.getAbsolutePath();
            if (file != null) {
                // tempPath is the target path plus ".temp", and the fallback progress estimate
                // reads this file.
                this.tempPath = file.getAbsolutePath() + ".temp";
            }
        }

        String objectKey;
        long fileSize;
        String tempPath;

        @Override
        public void e() {
        }

        @Override
        public void f() {
        }

        @Override
        public void d() {
            updateProgress(downloader.attId, Integer.valueOf(0));
        }

        @Override
        public void a(double progress) {
            // Once attId has left ks3Clients, for example after the failure runnable ran, the
            // callback calls request.q() and reports no progress.
            if (isNotDownloading()) {
                request.q();
            } else if (progress > 0) {
                updateProgress(downloader.attId, Integer.valueOf((int) progress));
                // The map is updated for every positive value, but an event goes out only when the
                // whole percentage rises past the last one sent, so 12.3 then 12.8 posts once.
                if ((int) progress > lastProgress) {
                    EventBus.getDefault().post(new DownloadEvent(downloader.attId, 0, (int) progress));
                    lastProgress = (int) progress;
                }

            } else if (!TextUtils.isEmpty(tempPath) && fileSize > 0 && System.currentTimeMillis() - lastUpdateTime > 200l) {
                // With no positive progress value, the size is estimated from the temp file, at
                // most once every 200 ms and only when fileSize is known.
                lastUpdateTime = System.currentTimeMillis();
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(tempPath);
                    int s = inputStream.available();
                    if (s > 0) {
                        // available() is used as the byte count written so far; for example,
                        // 512000 of a 2048000-byte file gives 25 percent.
                        double v = (s * 100.0f) / fileSize;
                        EventBus.getDefault().post(new DownloadEvent(downloader.attId, 0, (int) v));
                        updateProgress(downloader.attId, Integer.valueOf((int) v));
                        // Setting Long.MAX_VALUE makes the current time minus lastUpdateTime
                        // negative, so the 200 ms test above never passes again for this handler.
                        if (s >= fileSize) {
                            // 临时文件已完整，不再读取进度
                            lastUpdateTime = Long.MAX_VALUE;
                        }
                    }
                } catch (FileNotFoundException e) {
                    MyLog.logThrowable(e);
                } catch (IOException e) {
                    MyLog.logThrowable(e);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            MyLog.logThrowable(e);
                        }

                    }
                }
            }
        }

        @Override
        public void a(final int statusCode, final Header[] headers, com.ksyun.ks3.d.b.b_2 response, StringBuffer responseBody) {
            // After success is handed to TaskExecutor, the saved file's modified time is set to
            // now and its path is passed to ClickUtils.scanFile.
            TaskExecutor.submitRunnable(new DownloadSuccessRunnable(headers, this));
            if (!TextUtils.isEmpty(absolutePath) && !TextUtils.isEmpty(fileName)) {
                File file = new File(absolutePath);
                file.setLastModified(System.currentTimeMillis());
                ClickUtils.scanFile(GlobalData.getApplication(), absolutePath);
            }
        }


        @Override
        public void a(int statusCode, com.ksyun.ks3.c.b_2 ks3Error, Header[] headers, Throwable throwable, File file, StringBuffer responseBody) {
            TaskExecutor.submitRunnable(new DownloadFailureRunnable(this, statusCode, responseBody, ks3Error, headers, throwable));
        }
    }


}
