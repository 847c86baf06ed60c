/*
 * Base presenter for one chat thread: it loads stored messages page by page off the main thread,
 * and offers a static routine that pulls older messages from the server. loadMessages keeps one
 * live subscription and cancels any earlier one. It runs MessageDbLoader on the computation
 * scheduler. MessageLoadSubscriber receives the result on the main thread, passes it to the
 * LoadCallback and writes back startSeq so the next page starts below the current one. Subclasses
 * supply the query, save, delete and update operations.
 */
package com.evteria.live.communication.chat.common.dbload;

import android.support.annotation.WorkerThread;

import com.base.presenter.BasePresenter;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.api.ChatMessageApi;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class ChatMessagePresenter extends BasePresenter {
    /**
     * The load currently in flight; it is replaced on each loadMessages call and cancelled in
     * destroy.
     */
    private Subscription subscription;
    /**
     * Upper bound for the next page, which MessageLoadSubscriber lowers to the first loaded seq
     * minus one; while it is still Long.MAX_VALUE, the caller's value wins.
     */
    long startSeq = Long.MAX_VALUE;

    protected ChatMessagePresenter() {
    }

    @Override
    public void destroy() {
        super.destroy();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    /**
     * 分页拉取历史消息：第一页中他人发送且未撤回的消息交给通知流程，之后的页直接入库
     */
    @WorkerThread
    public static void syncMessages(long targetId1, long targetId2, long seq) {
        // The cursor starts one past seq and then moves to the smallest seq seen; e.g. seq 100
        // gives 101, and a page holding seqs 80 to 101 moves it to 80.
        long minSeq = seq + 1;
        long seqCursor = minSeq;
        // At most 20 pages of 30 messages each, stopping early at the first null or empty page.
        int REPEAT_TIME = 20;
        for (int i = 0; i < REPEAT_TIME; i++) {
            List<AbsChatMessageItem> items = ChatMessageApi.pullOldSingleChat(targetId1, targetId2, seqCursor, 30, 3);
            if (items == null || items.isEmpty()) {
                break;
            }
            for (AbsChatMessageItem item : items) {
                if (item.getMsgSeq() <= seqCursor) {
                    seqCursor = item.getMsgSeq();
                }
            }
            List<AbsChatMessageItem> needNotify = new ArrayList<>();
            if (i == 0) {
                for (AbsChatMessageItem item : items) {
                    // Items sent by the current account or already recalled are left out of the
                    // hand-off; if none remain, nothing is posted.
                    if (item.getFromUserId() != UserAccountManager.getInstance().getUuid() && !item.isRecallStatus()) {
                        needNotify.add(item);
                    }
                }
                if (!needNotify.isEmpty()) {
                    InteractNotifyEntity notifyParams = new InteractNotifyEntity(needNotify, 2);
                    ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(notifyParams);
                }
            } else {
                ChatMessageDBRepository.insertOrUpdateList(items, false);
            }
        }
    }

    public void loadMessages(long targetId1, int targetId2, long startSeqMayBe, int num, int loadType, LoadCallback callback) {
        MyLog.warn("ChatMessageLogicPresenter load message from db  startSeqMayBe " + startSeqMayBe);
        // Cancels an unfinished load so a late result from it cannot reach the callback after a
        // newer request.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Takes the lower of the stored bound and the caller's guess; e.g. startSeq 119 and
        // startSeqMayBe 200 give 119, while the first call, with startSeq still Long.MAX_VALUE,
        // uses the guess.
        long fixStartSeq = startSeq < startSeqMayBe ? startSeq : startSeqMayBe;
        MyLog.warn("ChatMessageLogicPresenter load message from db  startSeq : " + fixStartSeq);
        // The work runs on the computation scheduler, and the result and any error come back on
        // the main thread.
        subscription = Observable.create(new MessageDbLoader(this, targetId1, targetId2, fixStartSeq, num))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MessageLoadSubscriber(this, callback, loadType));
    }

    public abstract List<AbsChatMessageItem> queryMessages(long uuid, long id1, long start, int num, int direction);

    public abstract void removeMessages(long id1, long id2, int notifyChatId);

    public abstract void saveMessage(AbsChatMessageItem item);

    public abstract void deleteMessage(AbsChatMessageItem item);

    public abstract void updateMessages(long targetId, long id1, int position, long id2, int i);

    public abstract void markMessagesRead(long targetId1, long targetId2, long msgSeqId, int len);

    /**
     * onLoaded receives the loadType given to loadMessages unchanged; onError receives -1, or -55
     * for an empty result when loadType is 1.
     */
    public interface LoadCallback {
        void onLoaded(List<AbsChatMessageItem> list, int loadType);
        void onError(int errorCode, String errMsg);
    }
}
