/*
 * Rx source that finishes a rich-media message once its upload is done. It reports the uploaded
 * file's md5, size and the extra string, then posts the message synchronously through
 * ChatMessageAndThreadProcessor. Next it hands the message to
 * ChatMessageSendManager.sendMessageOnBackground with the original send callback, and completes
 * without emitting.
 */
package com.evteria.live.communication.chat.common.api;

import com.mi.live.data.report.ChatReporter;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import rx.Observable;
import rx.Subscriber;

class ResendSubscribe implements Observable.OnSubscribe<Object> {
    final ChatMessageSendManager.RichMediaUploadCallback uploadCallback;
    final String extra;

    ResendSubscribe(ChatMessageSendManager.RichMediaUploadCallback uploadCallback, String extra) {
        this.uploadCallback = uploadCallback;
        this.extra = extra;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        resendMessage(subscriber);
    }

    public void resendMessage(Subscriber<? super Object> subscriber) {
        ChatReporter.report(uploadCallback.uploadInfo.getMd5(), uploadCallback.uploadInfo.getFileSize() + "", extra);
        // The local post runs before the send, in that order, on whatever thread subscribes.
        ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(uploadCallback.chatMessage);
        ChatMessageSendManager.sendMessageOnBackground(uploadCallback.chatMessage, uploadCallback.callback);
        subscriber.onCompleted();
    }
    
}
