/*
 * Final step of MediaFiles.downloadAndSave, which receives the downloaded file on the main thread.
 * When scanning is enabled, it shows the saved-to toast after 300 ms and broadcasts a
 * media-scanner request so the file gets indexed. Otherwise the file is left as it is. Completion
 * and errors are ignored.
 */
package com.evteria.live.image;

import android.content.Intent;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;

import java.io.File;

import rx.Subscriber;

final class MediaScanSubscriber extends Subscriber<File> {
    final boolean scanMedia;

    MediaScanSubscriber(boolean scanMedia) {
        this.scanMedia = scanMedia;
    }

    @Override
    public void onNext(File file) {
        onSaved(file);
    }

    public void onSaved(File file) {
        if (scanMedia) {
            ToastHelper2.showTextDelayed(GlobalData.getApplication().
                            getString(R.string.save_to, "mitalkpics"),
                    300L);
            Uri uri = Uri.fromFile(file);
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            GlobalData.getApplication().sendBroadcast(scanIntent);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {

    }
}
