/*
 * Handles a finished download after GetObjectHandler's success callback submits it through
 * TaskExecutor. It logs the request's accessor values and every response header at warn level. It
 * then removes the attachment's downloadingFiles entry and its ChatMessageHelper client, posts a
 * DownloadEvent of type 1 and shows a saved-to toast.
 */
package com.evteria.live.download;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.evteria.live.auth.ChatMessageHelper;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

class DownloadSuccessRunnable implements Runnable {
    final Header[] headers;
    final Ks3FileDownloader.GetObjectHandler handler;

    DownloadSuccessRunnable(Header[] headers, Ks3FileDownloader.GetObjectHandler getObjectHandler) {
        this.headers = headers;
        this.handler = getObjectHandler;
    }

    @Override
    public void run() {
        StringBuilder builder = new StringBuilder();
        builder.append("Ks3FileDownloader GetObjectHandler onTaskSuccess : ");
        if (handler.request != null) {
            builder.append(" request.getUrl() == " + handler.request.d());
            builder.append(" request.getBucketname() == " + handler.request.e());
            builder.append(" request.getContentMD5() == " + handler.request.m());
            builder.append(" request.getRange() == " + handler.request.c());
        } else {
            builder.append(" request is null");
        }
        if (this.headers != null) {
            for (int i = 0; i < this.headers.length; i++) {
                builder.append(" The " + i + " headers : getName == " + this.headers[i].getName() + " getValue == " + this.headers[i].getValue());
            }
        } else {
            builder.append(" paramArrayOfHeader is null");
        }
        MyLog.warn(builder.toString());
        // Removing the entry, rather than storing a value, leaves no record, so a later start()
        // call downloads this attachment again.
        Ks3FileDownloader.removeDownloadingFile(Long.valueOf(handler.downloader.attId));
        ChatMessageHelper.removeKs3Client(handler.downloader.attId);
        EventBus.getDefault().post(new Ks3FileDownloader.DownloadEvent(handler.downloader.attId, 1));
        // The folder name in the toast is a fixed string, not derived from downloadDir or the file
        // path.
        ToastHelper2.showText(GlobalData.getApplication().getString(R.string.save_to, "chatapppics"));
    }
}
