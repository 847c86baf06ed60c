/*
 * Runnable that sends a list-parts request with GET. The sliced flag and the slicer travel with it
 * so that ListPartsListener can choose between resuming the slicer and completing the upload, and
 * the attachment is passed on to whichever helper call follows.
 */
package com.evteria.live.auth;

import com.mi.live.data.assist.Attachment;

class ListPartsTask implements Runnable {
    final ChatMessageHelper uploader;
    final com.ksyun.ks3.e.b.f_2 request;
    final boolean sliced;
    final UploadSlicer slicer;
    final Attachment attachment;

    ListPartsTask(ChatMessageHelper uploader, com.ksyun.ks3.e.b.f_2 request, boolean sliced, UploadSlicer slicer, Attachment attachment) {
        this.uploader = uploader;
        this.request = request;
        this.sliced = sliced;
        this.slicer = slicer;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        request.a(com.ksyun.ks3.d.c_2.GET);
        uploader.getClient().a(request, new ListPartsListener(this));
    }

}
