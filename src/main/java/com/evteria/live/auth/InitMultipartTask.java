/*
 * Runnable that starts a multipart upload. The helper's headers and the POST method are set on the
 * prepared request before it goes to the client, and InitMultipartListener receives the reply.
 */
package com.evteria.live.auth;

import com.mi.live.data.assist.Attachment;

class InitMultipartTask implements Runnable {
    final ChatMessageHelper uploader;
    final com.ksyun.ks3.e.b.c_2 request;
    final com.ksyun.ks3.e.d_2 client;
    final Attachment attachment;

    InitMultipartTask(ChatMessageHelper uploader, com.ksyun.ks3.e.b.c_2 request, com.ksyun.ks3.e.d_2 client, Attachment attachment) {
        this.uploader = uploader;
        this.request = request;
        this.client = client;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        // 设置额外增加的自定义header
        request.a(uploader.headers);
        request.a(com.ksyun.ks3.d.c_2.POST);
        client.a(request, new InitMultipartListener(this));
    }
}
