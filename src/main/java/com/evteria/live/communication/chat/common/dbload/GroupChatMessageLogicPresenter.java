/*
 * Runs group chat message work for one conversation on io threads by wrapping helper OnSubscribe
 * objects in Observables. saveMessage, deleteMessage and markMessagesRead fire and forget, with
 * results and errors going to small action classes; only the sync stream started by
 * syncChatMessageForThread is stored, so it alone is replaced by a newer sync and cancelled by
 * destroy. queryMessages fetches older group messages directly on the calling thread.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 处理某个thread内的消息
 */
public class GroupChatMessageLogicPresenter extends ChatMessagePresenter {
    /**
     * The latest sync stream; save, delete and read streams are not kept here, and it stays null
     * until the first sync starts.
     */
    Subscription subscription;

    @Override
    public void destroy() {
        super.destroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }


    /////////发消息层面的api///////////////////

    @Override
    public void saveMessage(AbsChatMessageItem messageItem) {
        // A null item is logged and ignored.
        if (messageItem == null) {
            MyLog.warn("GroupChatMessageLogicPresenter recallChatMessageAsync messageItem == null");
            return;
        }
        // No observeOn is applied, so RecallResultAction and SyncErrorAction are not moved to the
        // main thread.
        Observable.create(new GroupChatSendSubscribe(this, messageItem))
                .subscribeOn(Schedulers.io())
                .subscribe(new RecallResultAction(this),
                        new SyncErrorAction(this));
    }

    @Override
    public void deleteMessage(AbsChatMessageItem item) {
        if (item == null) {
            MyLog.warn("GroupChatMessageLogicPresenter deleteChatMessageAsync messageItem == null");
            return;
        }
        Observable.create(new GroupChatReadSubscribe(this, item)).
                subscribeOn(Schedulers.io())
                .subscribe(new GroupChatSendResultAction(this), new GroupChatDeleteErrorAction(this));
    }

    @Override
    public void markMessagesRead(long fromUid, long toUid, long maxId, int offlineMsgNum) {
        MyLog.error("GroupChatMessageLogicPresenter sendMessageReadAsync from "+fromUid + " peer "+ toUid + " readMsg"+ maxId);
        // fromUid, toUid and maxId are handed to GroupChatSyncSubscribe on an io thread, and the
        // handlers likewise get no main-thread hop.
        Observable.create(
                new GroupChatSyncSubscribe(this, fromUid, toUid, maxId)
        ).subscribeOn(Schedulers.io())
                .subscribe(new GroupChatReadResultAction(this),
                        new GroupChatReadErrorAction(this));
    }

    @Override
    public void removeMessages(long fromUid, long toUid, int authType) {

    }

    /////////网络同步的逻辑///////////////////

    @Override
    public List<AbsChatMessageItem> queryMessages(long fromUid, long toUid, long timestamp, int authType, int type) {
        // Runs on the caller's thread, with no scheduler switch.
        return ChatMessageApi.pullOldGroupChat(fromUid, toUid, timestamp, authType);
    }

    @Override
    public void updateMessages(long fromUid, long toUid, int authType, long readSeq, int readType) {
        MyLog.verbose("GroupChatMessageLogicPresenter syncChatMessageAsync ");
        // needProcess is fixed to false and readSeq becomes the readMsg value of the sync.
        syncChatMessageForThread(fromUid, toUid, authType, false, readSeq);

    }

    public void syncChatMessageForThread(long fromUid, long toUid, int authType, boolean needProcess, long readMsg) {
        MyLog.infoWithTag("GroupChatMessageLogicPresenter", "syncChatMessageForThread from=" + fromUid + " to=" + toUid + " limit=" + authType + " process=" + needProcess);
        // Unsubscribing the previous sync first keeps at most one sync per presenter running, so
        // rapid calls leave only the last one delivering.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // authType is passed where SyncMessagesOnSubscribe expects its limit argument.
        subscription = Observable.create(new SyncMessagesOnSubscribe(this, fromUid, toUid, authType, readMsg))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SyncMessagesSubscriber(this));
    }
}
