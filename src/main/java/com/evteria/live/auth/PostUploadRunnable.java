/*
 * Hands the owning UploadFileListener's path, name, request URL and callback to
 * AttachmentUploader.afterUpload when run.
 */
package com.evteria.live.auth;

class PostUploadRunnable implements Runnable {
    final UploadFileListener owner;

    PostUploadRunnable(UploadFileListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AttachmentUploader.afterUpload(owner.path, owner.name, owner.request.url, owner.listener);
    }
}
