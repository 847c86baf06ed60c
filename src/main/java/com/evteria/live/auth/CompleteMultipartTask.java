/*
 * Runnable that sends the finishing request of a multipart upload on the helper's client. A
 * CompleteMultipartListener reports the result back through this task's uploader and attachment.
 */
package com.evteria.live.auth;

import com.mi.live.data.assist.Attachment;

class CompleteMultipartTask implements Runnable {
    final ChatMessageHelper uploader;
    final com.ksyun.ks3.e.b.a_2 request;
    final Attachment attachment;

    CompleteMultipartTask(ChatMessageHelper uploader, com.ksyun.ks3.e.b.a_2 request, Attachment attachment) {
        this.uploader = uploader;
        this.request = request;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        uploader.getClient().a(request, new CompleteMultipartListener(this));
    }
}
