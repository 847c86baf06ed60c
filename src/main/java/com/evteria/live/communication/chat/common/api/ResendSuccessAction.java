/*
 * Success action for the resend flow; it ignores every item and keeps the upload callback only as
 * a field.
 */
package com.evteria.live.communication.chat.common.api;

import rx.functions.Action1;

class ResendSuccessAction implements Action1<Object> {
    final ChatMessageSendManager.RichMediaUploadCallback uploadCallback;

    ResendSuccessAction(ChatMessageSendManager.RichMediaUploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void call(Object t) {
    }
}
