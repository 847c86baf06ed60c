/*
 * Runs app downloads with okdownload and keeps per-package state that callers observe through
 * callbacks. start records the package's statistics extra, URL mapping and optional MD5, enqueues
 * a task that writes into the external cache directory, and marks the package as started. The
 * shared AppDownloadListener then sends progress, pause, failure and success back through
 * updateDownloadResult. That method stores the latest result in downloadResultMap and pushes it to
 * every registered Consumer. dotDownloadResult forwards lifecycle codes to ad statistics when an
 * extra was recorded. pause cancels the task and resume re-enqueues the same task object, so a
 * package must have been started before either one has any effect.
 */
package com.xiaomi.mirec.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.LruCache;

import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.liulishuo.okdownload.DownloadTask;
import com.xiaomi.mirec.list_componets.ad_view.AdClickHelper;
import com.xiaomi.mirec.statis.ADStatHelper;
import com.xiaomi.mirec.utils.ApplicationStatus;
import com.xiaomi.mirec.utils.PackageUtils;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppDownloadManager implements AppDownloadInterface {

    /**
     * Resolved once at class initialization, so the application context must already be available
     * when the manager is first created.
     */
    private static final String TARGET_APK_DIR = ApplicationStatus.getApplicationContext().getExternalCacheDir() + File.separator;

    /**
     * The LruCache fields keep only the 20 most recently used keys. After eviction, the listener
     * can no longer map a URL to its package or find its MD5, and statistics stop for that
     * package.
     */
    private LruCache<String, String> packageExMap = new LruCache<>(20);
    /**
     * Package-private so the listener can read the last state; it holds the most recent result for
     * each package.
     */
    Map<String, DownloadResult> downloadResultMap = new ConcurrentHashMap<>();
    private Map<String, List<Consumer<DownloadResult>>> responseMap = new ConcurrentHashMap<>();
    LruCache<String,String> urlToPackage = new LruCache<>(20);
    LruCache<String,String> packageMd5Map = new LruCache<>(20);
    /**
     * Tasks by package name; pause and resume use it to find the task created by start.
     */
    private Map<String, DownloadTask> downloadTaskMap = new HashMap<>();
    /**
     * One listener instance serves every task.
     */
    private DownloadListener3 downloadListener3 = new AppDownloadListener(this);

    @Override
    public void start(String pkgName, String appName, String md5, String ver, String size, String iconUrl, String url, String extra, Consumer<DownloadResult> callback) {
        // The callback is registered first, so even a call that returns early hands it the current
        // state if one exists.
        registerDownloadResultListener(pkgName, callback);
        DownloadResult downloadResult = downloadResultMap.get(pkgName);
        // Any positive code blocks a restart, including started, downloading, succeeded and paused
        // (105). A failure (-2) or no entry lets the download begin again.
        if(downloadResult != null && downloadResult.code > 0){
            return;
        }
        packageExMap.put(pkgName, extra);
        urlToPackage.put(url, pkgName);
        // An empty md5 clears any earlier value, so an old checksum is not applied to this
        // download.
        if (TextUtils.isEmpty(md5)) {
            packageMd5Map.remove(pkgName);
        } else {
            packageMd5Map.put(pkgName, md5);
        }
        DownloadTask task = getDownloadTask(url);
        downloadTaskMap.put(pkgName, task);
        task.enqueue(downloadListener3);
        // The started state is stored directly without notifying listeners. Callbacks see it only
        // on a later registration or update.
        downloadResultMap.put(pkgName, new DownloadResult(AppDownloadProxy.CODE_DOWNLOAD_START, pkgName));
        dotDownloadResult(pkgName, AppDownloadProxy.CODE_DOWNLOAD_START);
    }

    @Override
    public void openAppDetail(Context context, String pkg, Map<String, String> reportKey, Consumer<DownloadResult> callback) {
        AdClickHelper.openAppDetailByDefault(context,reportKey);
    }

    private DownloadTask getDownloadTask(String url){
        // The task writes into the cache directory and the library picks the file name. Progress
        // callbacks come at most once per 10 ms.
        DownloadTask task = new DownloadTask.Builder(url, new File(TARGET_APK_DIR))
                .setMinIntervalMillisCallbackProcess(10)
                .build();

        return task;
    }

    @Override
    public DownloadResult getDownloadResult(String pkgName) {
        if (TextUtils.isEmpty(pkgName)){
            return null;
        }
        // An installed package always reports CODE_HAS_INSTALLED, ahead of any stored download
        // state.
        if (PackageUtils.isPackageInstalled(pkgName)) {
            return new DownloadResult(AppDownloadProxy.CODE_HAS_INSTALLED, pkgName);
        }
        if (downloadResultMap.containsKey(pkgName)) {
            return downloadResultMap.get(pkgName);
        }
        return null;

    }

    @Override
    public void pause(String pkgName, Consumer<DownloadResult> callback) {
        registerDownloadResultListener(pkgName,callback);
        DownloadTask task = downloadTaskMap.get(pkgName);
        if(task != null){
            // Cancelling leads to the listener's canceled callback, which stores a paused result
            // with the last progress.
            task.cancel();
        }
    }

    @Override
    public void resume(String packageName, String url, Consumer<DownloadResult> callback) {
        // Re-enqueues the task made by start. With no such task nothing happens, and this callback
        // is not registered.
        DownloadTask task = downloadTaskMap.get(packageName);
        if(task != null){
            task.enqueue(downloadListener3);
        }
    }

    @Override
    public void registerDownloadResultListener(String packageName, Consumer<DownloadResult> callback) {
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        if (!responseMap.containsKey(packageName)){
            responseMap.put(packageName, new ArrayList<>());
        }
        List<Consumer<DownloadResult>> resultCallbacks = responseMap.get(packageName);
        // The same callback registered twice is kept only once.
        if (!resultCallbacks.contains(callback)){
            resultCallbacks.add(callback);
        }
        // A new listener gets the current state at once, including installed, without waiting for
        // the next event.
        DownloadResult downloadResult = getDownloadResult(packageName);
        if (downloadResult != null){
            try {
                callback.accept(downloadResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void unRegisterDownloadResultListener(String packageName, Consumer<DownloadResult> callback) {
        if (TextUtils.isEmpty(packageName)){
            return;
        }
        if (!responseMap.containsKey(packageName)){
            return;
        }
        List<Consumer<DownloadResult>> resultCallbacks = responseMap.get(packageName);
        if (!resultCallbacks.contains(callback)){
            return;
        }
        resultCallbacks.remove(callback);
        // An empty list is removed so responseMap keeps no keys for packages that nobody observes.
        if (resultCallbacks.size() == 0){
            responseMap.remove(packageName);
        }
    }

    final void updateDownloadResult(String packageName, DownloadResult downloadResult){
        downloadResultMap.put(packageName, downloadResult);
        List<Consumer<DownloadResult>> resultCallbacks = responseMap.get(packageName);
        if (resultCallbacks == null){
            return;
        }
        // Iterates backwards so null entries can be removed in place without skipping elements. An
        // exception from one callback is logged and does not stop the others.
        for (int i = resultCallbacks.size() - 1;i >= 0; i--){
            Consumer<DownloadResult> callback = resultCallbacks.get(i);
            if (callback == null){
                resultCallbacks.remove(i);
            } else {
                try {
                    callback.accept(downloadResult);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (resultCallbacks.size() == 0){
            responseMap.remove(packageName);
        }
    }

    /**
     * Only packages started with a non-empty extra are reported. Codes without a case, such as
     * downloading or paused, are ignored.
     */
    final void dotDownloadResult(String packageName, int code){
        String extra = packageExMap.get(packageName);
        if (TextUtils.isEmpty(extra)) {
            return;
        }
        switch (code) {
            case AppDownloadProxy.CODE_DOWNLOAD_START:
                ADStatHelper.adStartDownload(extra);
                break;
            case AppDownloadProxy.CODE_DOWNLOAD_SUCCESS:
                ADStatHelper.adDownloadSuccess(extra);
                break;
            case AppDownloadProxy.CODE_DOWNLOAD_FAIL:
                ADStatHelper.adDownloadFail(extra);
                break;
            case AppDownloadProxy.CODE_INSTALL_START:
                ADStatHelper.adDownloadInstallStart(extra);
                break;
            case AppDownloadProxy.CODE_INSTALL_SUCCESS:
                ADStatHelper.adDownloadInstallSuccess(extra);
                // The extra is dropped after install success, so later codes for this package send
                // no statistics.
                packageExMap.remove(packageName);
                break;
            case AppDownloadProxy.CODE_INSTALL_FAIL:
                ADStatHelper.adDownloadInstallFail(extra);
                break;
        }
    }
}
