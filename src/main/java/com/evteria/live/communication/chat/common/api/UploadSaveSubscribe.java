/*
 * Rx source run after a video's cover upload. It reports the upload's md5, size and extra string,
 * then posts the video message synchronously through ChatMessageAndThreadProcessor. Next it sends
 * the video with ChatMessageSendManager.sendVideoMessage, using the upload callback's send
 * callback, and completes without emitting.
 */
package com.evteria.live.communication.chat.common.api;

import com.mi.live.data.report.ChatReporter;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;

import rx.Observable;
import rx.Subscriber;

class UploadSaveSubscribe implements Observable.OnSubscribe<Object> {
    final ChatMessageSendManager.CoverUploadCallback uploadCallback;
    final VideoChatMessageItem video;
    final String extra;

    UploadSaveSubscribe(ChatMessageSendManager.CoverUploadCallback uploadCallback, String extra, VideoChatMessageItem video) {
        this.uploadCallback = uploadCallback;
        this.extra = extra;
        this.video = video;
    }

    @Override
    public void call(Subscriber<? super Object> subscriber) {
        saveUploadedMessage(subscriber);
    }

    public void saveUploadedMessage(Subscriber<? super Object> subscriber) {
        ChatReporter.report(uploadCallback.uploadInfo.getMd5(), uploadCallback.uploadInfo.getFileSize() + "", extra);
        // The report is made first, then the local post, then the send, all on the subscribing
        // thread.
        ChatMessageAndThreadProcessor.getInstance().postChatMessageSync(video);
        ChatMessageSendManager.sendVideoMessage(video, uploadCallback.callback);
        subscriber.onCompleted();
    }

}
