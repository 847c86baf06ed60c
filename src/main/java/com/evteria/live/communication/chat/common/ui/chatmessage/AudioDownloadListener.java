/*
 * Tracks the download of an audio message for an Rx subscriber. Progress is published as a
 * percentage under a key in HostValueCache. On success the local path is recorded on the message,
 * the message is saved, and the path is emitted. Every terminal callback removes the key and
 * completes the subscriber, so waiting code is released whether the download finishes, is
 * cancelled or fails; only success emits a value.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.log.MyLog;
import com.evteria.live.dns.HostValueCache;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.image.FileDownloader;

import java.io.File;

import rx.Subscriber;

class AudioDownloadListener implements FileDownloader.DownloadCallback {
    private final ChatMessageFragment fragment;
    private final String key;
    private final File file;
    private final AbsChatMessageItem message;
    private final Subscriber subscriber;

    AudioDownloadListener(final ChatMessageFragment fragment,
                          final String key,
                          final File file,
                          final AbsChatMessageItem message,
                          final Subscriber subscriber) {
        this.fragment = fragment;
        this.key = key;
        this.file = file;
        this.message = message;
        this.subscriber = subscriber;
    }

    @Override
    public void onDownloaded(long done, long total) {
        // The percentage is done*100/total in long arithmetic, for example 512 of 2048 bytes gives
        // 25, and total must be nonzero.
        HostValueCache.putHostValue(this.key, (int) (done * 100L / total));
    }

    @Override
    public void onCompleted(String path) {
        HostValueCache.removeHost(this.key);
        // The path stored and emitted is the absolute path of the file given at construction, not
        // the callback's path argument, and the message must be an AudioChatMessageItem for the
        // cast below.
        String audioLocalPath = this.file.getAbsolutePath();
        ((AudioChatMessageItem) this.message).setLocalPath(audioLocalPath);
        // The row is written before onNext hands the path downstream.
        ChatMessageDBRepository.insertOrUpdate(this.message, false);
        this.subscriber.onNext(audioLocalPath);
        this.subscriber.onCompleted();
    }

    @Override
    public void onCanceled() {
        MyLog.d("ChatMessageFragment onClickAudio download onCanceled");
        HostValueCache.removeHost(this.key);
        // Completes without onNext, so the subscriber sees an empty stream rather than an error.
        this.subscriber.onCompleted();
    }

    @Override
    public void onFailed() {
        MyLog.d("ChatMessageFragment onClickAudio download failed");
        HostValueCache.removeHost(this.key);
        this.subscriber.onCompleted();
    }
}
