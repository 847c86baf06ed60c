/*
 * Success action for the video upload flow; it ignores each item and only stores the upload
 * callback it was given.
 */
package com.evteria.live.communication.chat.common.api;

import rx.functions.Action1;

class UploadSuccessAction implements Action1<Object> {
    final ChatMessageSendManager.CoverUploadCallback uploadCallback;

    UploadSuccessAction(ChatMessageSendManager.CoverUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void call(Object s) {

    }
}
