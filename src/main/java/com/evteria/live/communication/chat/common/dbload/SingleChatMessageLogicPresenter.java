/*
 * Implements ChatMessagePresenter for one-to-one chat by starting an RxJava stream on the io
 * scheduler for each operation: saveMessage recalls a message, deleteMessage deletes one,
 * markMessagesRead sends a read receipt, removeMessages sends a composing status and
 * updateMessages syncs a page of messages. Only the sync stream is kept in a field, so a new sync
 * cancels the previous one and destroy cancels the current one. queryMessages instead runs
 * directly on the caller's thread and returns its list.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SingleChatMessageLogicPresenter extends ChatMessagePresenter {
    private int chatType;
    /**
     * Holds only the latest sync subscription from updateMessages; the other streams are not
     * stored.
     */
    Subscription subscription;

    public SingleChatMessageLogicPresenter(int chatType) {
        this.chatType = chatType;
    }

    @Override
    public void destroy() {
        super.destroy();
        if (subscription != null)
            subscription.unsubscribe();
    }

    @Override
    public List<AbsChatMessageItem> queryMessages(long senderId, long receiverId, long seq, int size, int direction) {
        // Direction 3 returns an empty list without a server call; any other direction is passed
        // on to pullOldSingleChat.
        if (direction == 3)
            return new ArrayList<>();
        return ChatMessageApi.pullOldSingleChat(senderId, receiverId, seq, size, direction);
    }

    @Override
    public void saveMessage(AbsChatMessageItem messageItem) {
        // A null message is logged and skipped, so no recall stream starts.
        if (messageItem == null) {
            MyLog.warn("SingleChatMessageLogicPresenter recallChatMessageAsync messageItem == null");
            return;
        }

        // Without observeOn, the result and error actions also run on the io thread.
        Observable
                .create(new SingleChatRecallSubscribe(this, messageItem))
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleChatRecallResultAction(this), new SingleChatRecallErrorAction(this));
    }

    @Override
    public void deleteMessage(AbsChatMessageItem chatMessage) {
        Observable
                .create(new SingleChatDeleteSubscribe(this, chatMessage))
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleChatDeleteResultAction(this), new SingleChatDeleteErrorAction(this));
    }

    @Override
    public void markMessagesRead(long senderId, long receiverId, long seq, int type) {
        MyLog.verbose("SingleChatMessageLogicPresenter sendSingleReadAsync");
        // Results are observed on the main thread, though SingleChatReadSubscribe emits no value.
        Observable
                .create(new SingleChatReadSubscribe(this, senderId, receiverId, seq, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleChatReadResultAction(this), new SingleChatReadErrorAction(this));
    }

    @Override
    public void removeMessages(long senderId, long receiverId, int composingStatus) {
        MyLog.verbose("SingleChatMessageLogicPresenter sendComposingStatus");
        Observable
                .create(new SingleChatComposingSubscribe(this, senderId, receiverId, composingStatus))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleChatComposingSubscriber(this));
    }

    @Override
    public void updateMessages(long myId, long otherId, int offset, long seq, int direction) {
        // Cancelling the running sync first keeps at most one sync stream active.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
        // The constructor takes seq before myId and otherId, and offset becomes its page size.
        subscription = Observable
                .create(new SingleChatSyncSubscribe(this, seq, myId, otherId, offset, direction))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleChatSyncSubscriber(this));
    }
}
