/*
 * Declares how callers start, pause and resume an app package download, open its detail page and
 * query its state. Each package's state is delivered as a DownloadResult to RxJava Consumer
 * callbacks that are registered per package name.
 */
package com.xiaomi.mirec.download;

import android.content.Context;

import io.reactivex.functions.Consumer;

import java.util.Map;

public interface AppDownloadInterface {
    void start(String pkgName, String appName, String md5, String ver, String size, String iconUrl, String url, String extra, Consumer<DownloadResult> callback);
    void openAppDetail(Context context, String pkg, Map<String, String> reportKey, Consumer<DownloadResult> callback);
    DownloadResult getDownloadResult(String pkgName);
    void pause(String packageName, Consumer<DownloadResult> callback);
    void resume(String packageName, String url, Consumer<DownloadResult> callback);
    void registerDownloadResultListener(String packageName, Consumer<DownloadResult> callback);
    void unRegisterDownloadResultListener(String packageName, Consumer<DownloadResult> callback);
}
