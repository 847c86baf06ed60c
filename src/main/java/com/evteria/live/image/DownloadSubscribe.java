package com.evteria.live.image;

import android.os.Environment;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.DeviceInfoUtils;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

/**
 * Functional class to download & save file to local, then emit the file.
 * This class itself won't create or run the thread of its execution.
 */
final class DownloadSubscribe implements Observable.OnSubscribe<File> {

    final String url;
    final boolean showLoading;

    DownloadSubscribe(String url, boolean showLoading) {
        this.url = url;
        this.showLoading = showLoading;
    }

    @Override
    public void call(Subscriber<? super File> subscriber) {
        downloadFile(subscriber);
    }

    public void downloadFile(Subscriber<? super File> subscriber) {
        String fileName = DeviceInfoUtils.getFileName(url);
        File file = new File(Environment.getExternalStoragePublicDirectory("mitalkpics"),
                fileName + ".JPEG");
        // The empty target file is created up front; a failure here is only logged and the
        // download still goes ahead.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                MyLog.logThrowable(e);
            }
        }
        if (showLoading) {
            ToastHelper2.showResIdLegacy(GlobalData.getApplication(), R.string.downloading);
        }
        FileDownloader.download(GlobalData.getApplication(), null, url, "", file, null, false, false);
        // The file is emitted right after download returns; an empty file is reported as an error.
        if (!file.exists() || file.length() == 0) {
            subscriber.onError(new IOException("download failed: " + url));
            return;
        }
        subscriber.onNext(file);
        subscriber.onCompleted();
    }
}
