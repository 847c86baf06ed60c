/*
 * Mutable value passed to download callbacks. code holds one of AppDownloadProxy's result codes,
 * progress the download percentage, and filePath the APK location after a successful download.
 */
package com.xiaomi.mirec.download;

public class DownloadResult {
    public int code;
    public int rawCode;
    public String packageName;
    public String filePath;//APK path
    public String msg;
    public int progress;
    public int status;

    public DownloadResult() {

    }

    public DownloadResult(int code, String packageName) {
        this.code = code;
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "code = " + code + ", progress = " + progress + ", msg = " + msg + ", packageName = " + packageName;
    }
}
