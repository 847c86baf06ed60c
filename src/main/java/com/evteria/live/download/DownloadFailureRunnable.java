/*
 * Handles a failed download after GetObjectHandler's failure callback submits it through
 * TaskExecutor. It first writes one error log with the request's accessor values, the error's
 * codes and messages and every response header, then cleans up and reports. The cleanup posts a
 * failure toast to the downloader's main-looper handler, calls the handler's g(), and deletes its
 * f file. It then removes the attachment's client from ChatMessageHelper, sets its progress entry
 * to -1 and posts a DownloadEvent of type 2.
 */
package com.evteria.live.download;

import com.base.log.MyLog;
import com.evteria.live.auth.ChatMessageHelper;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;

class DownloadFailureRunnable implements Runnable {
    final int statusCode;
    final StringBuffer buffer;
    final Header[] headers;
    final Throwable error;
    /**
     * Error object from the callback; it may be null, and its c() sub-object is null-checked
     * separately before its fields are read.
     */
    final com.ksyun.ks3.c.b_2 ks3Error;
    final Ks3FileDownloader.GetObjectHandler handler;

    DownloadFailureRunnable(Ks3FileDownloader.GetObjectHandler getObjectHandler, int statusCode, StringBuffer stringBuffer, com.ksyun.ks3.c.b_2 ks3Error, Header[] headers, Throwable throwable) {
        this.handler = getObjectHandler;
        this.statusCode = statusCode;
        this.buffer = stringBuffer;
        this.ks3Error = ks3Error;
        this.headers = headers;
        this.error = throwable;
    }

    @Override
    public void run() {
        MyLog.warn("Ks3FileDownloader code:" + statusCode + " onTaskFailure " + buffer);
        StringBuilder builder = new StringBuilder();
        builder.append("Ks3FileDownloader GetObjectHandler onTaskFailure : ");
        if (handler.request != null) {
            builder.append(" request.getUrl() == " + handler.request.d());
            builder.append(" request.getBucketname() == " + handler.request.e());
            builder.append(" request.getContentMD5() == " + handler.request.m());
            builder.append(" request.getRange() == " + handler.request.c());
        } else {
            builder.append(" request is null");
        }
        if (ks3Error != null) {
            builder.append(" ks3Error.getErrorCode() == " + ks3Error.a());
            builder.append(" ks3Error.getErrorMessage() == " + ks3Error.b());
            if (ks3Error.c() != null) {
                builder.append(" ks3Error.getKs3ServerError().getServerErrorRequsetId() : " + ks3Error.c().c());
                builder.append(" ks3Error.getKs3ServerError().getServerErrorMessage() : " + ks3Error.c().b());
            }
        } else {
            builder.append(" ks3Error is null");
        }
        if (headers != null) {
            for (int i = 0; i < headers.length; i++) {
                builder.append(" the " + i + " HEADER : getName() == " + headers[i].getName() + " getValue == " + headers[i].getValue());
            }
        } else {
            builder.append(" headers is null");
        }
        MyLog.error(builder.toString());
        Throwable throwable = error;
        // The toast goes through the main-looper handler instead of being shown here, since this
        // code runs on a TaskExecutor thread.
        this.handler.downloader.handler.post(new ToastFailureRunnable(this));
        boolean tempDeleted = this.handler.g();
        MyLog.warn("Ks3FileDownloader onTaskFailure，delete tempfile = " + this.handler.h().getAbsolutePath() + " result = " + tempDeleted);
        // The f file is deleted only when it is set and present; the delete result is logged and
        // not acted on.
        if (this.handler.f != null && this.handler.f.exists()) {
            boolean delete = this.handler.f.delete();
            MyLog.warn("Ks3FileDownloader onTaskFailure，delete originfile = " + this.handler.f.getAbsolutePath() + " result = " + delete);
        }
        // Removing the client makes isNotDownloading true for this attId, and the -1 entry below
        // lets Ks3FileDownloader.start accept the attachment again for a retry.
        ChatMessageHelper.removeKs3Client(handler.downloader.attId);
        Ks3FileDownloader.updateProgress(this.handler.downloader.attId, Integer.valueOf(-1));
        EventBus.getDefault().post(new Ks3FileDownloader.DownloadEvent(this.handler.downloader.attId, 2));
    }
}
