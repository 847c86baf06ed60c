/*
 * Receives okdownload task events and turns them into DownloadResult updates on the owning
 * AppDownloadManager. Each event finds its package name from the task URL through the manager's
 * urlToPackage cache; events with no mapped package are ignored. Progress, cancel, error and
 * completion each build a fresh result and store it. They notify listeners through
 * updateDownloadResult and then report the code through dotDownloadResult. On completion, an
 * optional MD5 check decides between deleting the file with a failure result and reporting success
 * and starting installation.
 */
package com.xiaomi.mirec.download;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.liulishuo.okdownload.DownloadTask;
import com.xiaomi.mirec.utils.AppUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

class AppDownloadListener extends DownloadListener3{

    /**
     * The listener reads the manager's package maps directly and changes state only through its
     * update and report methods.
     */
    final AppDownloadManager manager;

    AppDownloadListener(AppDownloadManager manager) {
        this.manager = manager;
    }

    @Override
    protected void warn(@NonNull DownloadTask task) {

    }

    @Override
    protected void started(@NonNull DownloadTask task) {

    }

    @Override
    protected void completed(@NonNull DownloadTask task) {
        // The URL cache keeps only 20 entries, so once later downloads evict this URL the event is
        // silently dropped.
        String pkgName = manager.urlToPackage.get(task.getUrl());
        if (TextUtils.isEmpty(pkgName) || task.getFile() == null) {
            return;
        }
        String expectedMd5 = manager.packageMd5Map.get(pkgName);
        // If no MD5 was given to start, the file is accepted without a check.
        if (!TextUtils.isEmpty(expectedMd5)) {
            File apkFile = new File(task.getFile().toString());
            if (!matchesMd5(apkFile, expectedMd5)) {
                // The file is removed before failure is reported, so no APK path is stored and no
                // install is attempted.
                apkFile.delete();
                DownloadResult failResult = new DownloadResult(AppDownloadProxy.CODE_DOWNLOAD_FAIL, pkgName);
                failResult.msg = "下载失败";
                manager.updateDownloadResult(pkgName, failResult);
                manager.dotDownloadResult(pkgName, AppDownloadProxy.CODE_DOWNLOAD_FAIL);
                return;
            }
        }
        // Success stores the file path so later state queries can find the APK. Installation
        // starts only after listeners have been notified.
        DownloadResult downloadResult = new DownloadResult(AppDownloadProxy.CODE_DOWNLOAD_SUCCESS, pkgName);
        downloadResult.filePath = task.getFile().toString();
        manager.updateDownloadResult(pkgName, downloadResult);
        manager.dotDownloadResult(pkgName, AppDownloadProxy.CODE_DOWNLOAD_SUCCESS);
        AppUtil.installApk(task.getFile().toString());

    }

    /**
     * Streams the file in 8 KB chunks into MD5 and writes the digest as lowercase two-digit hex,
     * so byte 0x0a becomes "0a". It then compares that case-insensitively with the trimmed
     * expected value. Any I/O or digest error counts as a mismatch.
     */
    private static boolean matchesMd5(File file, String expectedMd5) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns a negative byte such as -1 into 255, so it prints as "ff" and not
                // as a sign-extended value.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(expectedMd5.trim());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void canceled(@NonNull DownloadTask task) {
        String pkgName = manager.urlToPackage.get(task.getUrl());
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        // A cancel is reported as paused. The last percentage is kept only when the previous state
        // was downloading; otherwise progress stays 0.
        DownloadResult downloadResult = new DownloadResult(AppDownloadProxy.CODE_DOWNLOADING_PAUSE, pkgName);
        if(manager.downloadResultMap.get(pkgName) != null
                && manager.downloadResultMap.get(pkgName).code ==AppDownloadProxy.CODE_DOWNLOADING ){
            downloadResult.progress = manager.downloadResultMap.get(pkgName).progress;
        }
        manager.updateDownloadResult(pkgName, downloadResult);
        manager.dotDownloadResult(pkgName, AppDownloadProxy.CODE_DOWNLOADING_PAUSE);
    }

    @Override
    protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
        String pkgName = manager.urlToPackage.get(task.getUrl());
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        DownloadResult downloadResult = new DownloadResult(AppDownloadProxy.CODE_DOWNLOAD_FAIL, pkgName);
        downloadResult.msg = "下载失败";
        manager.updateDownloadResult(pkgName, downloadResult);
        manager.dotDownloadResult(pkgName, AppDownloadProxy.CODE_DOWNLOAD_FAIL);
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {

    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        String pkgName = manager.urlToPackage.get(task.getUrl());
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        DownloadResult downloadResult = new DownloadResult(AppDownloadProxy.CODE_DOWNLOADING, pkgName);
        // The multiplication happens in long before the cast, so large files do not overflow. The
        // result is truncated: 512 of 2048 bytes gives 25.
        downloadResult.progress = (int) (currentOffset * 100 / totalLength);
        manager.updateDownloadResult(pkgName, downloadResult);
        // dotDownloadResult has no case for CODE_DOWNLOADING, so progress events send no
        // statistics.
        manager.dotDownloadResult(pkgName, AppDownloadProxy.CODE_DOWNLOADING);
    }

}
