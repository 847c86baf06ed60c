/*
 * Runs one file download on an AsyncTask background thread through Utils.downloadFile. Progress is
 * reported through the OnDownloadProgress listener given to the constructor. The caller supplies
 * the target File and starts the task with execute.
 */
package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.Utils.OnDownloadProgress;

import java.io.File;

public class DownloadMiliaoTask extends AsyncTask<Void, Void, Void> {

    private File mApkFile;

    private Context mContext;

    private OnDownloadProgress mProgress;

    private String mUrl;

    public DownloadMiliaoTask(Context context, String url, File apkFile, OnDownloadProgress progress) {
        mContext = context;
        mUrl = url;
        mProgress = progress;
        mApkFile = apkFile;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // mUrl fills both of the first two string arguments. The call's return value is ignored,
        // so completion and failure reach the caller only through the progress listener.
        Utils.downloadFile(mContext, mUrl, mUrl, mApkFile, mProgress, false, false);
        return null;
    }
}
