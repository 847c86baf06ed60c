/*
 * Runnable that sends the next part of a multipart upload. nextSlice() advances the shared slicer,
 * so each run uses up one part. The helper's headers, PUT and the attachment's MIME type are set
 * on the part request, and UploadPartListener reports the result.
 */
package com.evteria.live.auth;

import com.base.log.MyLog;
import com.mi.live.data.assist.Attachment;

class UploadPartTask implements Runnable {
    final ChatMessageHelper uploader;
    final UploadSlicer slicer;
    final Attachment attachment;

    UploadPartTask(ChatMessageHelper uploader, UploadSlicer slicer, Attachment attachment) {
        this.uploader = uploader;
        this.slicer = slicer;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        com.ksyun.ks3.e.d_2 client = uploader.getClient();
        com.ksyun.ks3.e.b.i request = slicer.nextSlice();
        // 设置额外增加的自定义header
        request.a(uploader.headers);
        request.a(com.ksyun.ks3.d.c_2.PUT);
        request.g(attachment.getMimeType());
        System.currentTimeMillis();
        MyLog.infoWithTag(ChatMessageHelper.TAG, "upload upload part=" + request.toString());
        client.a(request, new UploadPartListener(this, request));
    }
}
