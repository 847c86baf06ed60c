/*
 * Runnable for the single-request path. It builds a request for the attachment's local file under
 * the helper's objectKey, then applies the helper's extra headers, the PUT method and the
 * attachment's MIME type before sending. The request is also handed to FileUploadListener so that
 * the listener can call q() on it when the upload is canceled.
 */
package com.evteria.live.auth;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;

import java.io.File;

class FileUploadTask implements Runnable {
    final ChatMessageHelper uploader;
    final String filePath;
    final Attachment attachment;
    final com.ksyun.ks3.e.d_2 client;

    FileUploadTask(ChatMessageHelper uploader, String filePath, Attachment attachment, com.ksyun.ks3.e.d_2 client) {
        this.uploader = uploader;
        this.filePath = filePath;
        this.attachment = attachment;
        this.client = client;
    }

    @Override
    public void run() {
        com.ksyun.ks3.e.b.h request = new com.ksyun.ks3.e.b.h(filePath, uploader.objectKey, new File(attachment.getLocalPath()));
        request.a(uploader.headers);
        request.a(com.ksyun.ks3.d.c_2.PUT);
        request.g(attachment.getMimeType());
        MyLog.warnWithTag(ChatMessageHelper.TAG, "upload att.getMimeType() = " + attachment.getMimeType());
        client.a(request, new FileUploadListener(this, request));
    }
}
