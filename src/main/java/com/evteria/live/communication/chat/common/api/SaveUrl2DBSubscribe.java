package com.evteria.live.communication.chat.common.api;

import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import rx.Observable;
import rx.Subscriber;

/**
 * Runs after a rich-media upload: stores the message with its new download URL, then posts it to
 * the server. The synchronous post frees the upload slot whatever its outcome.
 */
class SaveUrl2DBSubscribe implements Observable.OnSubscribe<Void> {
    final ChatMessageSendManager.RichMediaUploadCallback uploadCallback;
    final String downUrl;

    SaveUrl2DBSubscribe(ChatMessageSendManager.RichMediaUploadCallback uploadCallback, String downUrl) {
        this.uploadCallback = uploadCallback;
        this.downUrl = downUrl;
    }

    @Override
    public void call(Subscriber<? super Void> subscriber) {
        ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(uploadCallback.chatMessage);
        ChatMessageSendManager.postChatMessageSync(uploadCallback.chatMessage, uploadCallback.callback);
        subscriber.onCompleted();
    }
}
