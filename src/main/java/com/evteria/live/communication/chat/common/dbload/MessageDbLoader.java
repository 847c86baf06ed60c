/*
 * Loads one page of a conversation's messages from the local database and emits them to an RxJava
 * subscriber, fetching more through the remote loader when the local sequence range is short, has
 * gaps or is empty. Each subscription runs the whole load synchronously through call, which may
 * push one or two lists via onNext before onCompleted, or onError on any throwable. For target
 * type 3 it first pages backward, dropping already-read expired messages and clearing the cached
 * thread item when none remain. Remotely fetched items are also posted to
 * ChatMessageAndThreadProcessor as a queued notification of type 3.
 */
package com.evteria.live.communication.chat.common.dbload;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.chat.common.api.ChatMessageSendManager;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.utils.MessageHelper;
import com.evteria.live.communication.chatmessage.ChatMessageAndThreadProcessor;
import com.evteria.live.communication.chatmessage.InteractNotifyEntity;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * All fields are final, so re-subscribing repeats the same database and remote queries with the
 * same parameters.
 */
class MessageDbLoader implements Observable.OnSubscribe<List<AbsChatMessageItem>> {
    final long targetId;
    final int msgTargetType;
    final long startSeq;
    final int limit;
    /**
     * Only queryMessages is used, and its returned list is sorted and emitted directly, so that
     * call blocks the subscribing thread.
     */
    final ChatMessagePresenter remoteLoader;

    MessageDbLoader(ChatMessagePresenter remoteLoader, long targetId, int msgTargetType, long startSeq, int limit) {
        this.remoteLoader = remoteLoader;
        this.targetId = targetId;
        this.msgTargetType = msgTargetType;
        this.startSeq = startSeq;
        this.limit = limit;
    }


    @Override
    public void call(Subscriber<? super List<AbsChatMessageItem>> subscriber) {
        loadFromDb(subscriber);
    }

    public void loadFromDb(Subscriber<? super List<AbsChatMessageItem>> subscriber) {
        MyLog.debug("ChatMessageLogicPresenter load message from db target == " + targetId + " msgTargetType " + msgTargetType + " startSeq " + startSeq + "limit : " + limit);
        try {
            List<AbsChatMessageItem> chatMessageItemList = new ArrayList<>();
            List<AbsChatMessageItem> otherMessageItemList = new ArrayList<>();
            // For target type 3 this first page is replaced by the result of the backward paging
            // loop below.
            List<AbsChatMessageItem> messages = ChatMessageDBRepository.loadMessageByPaging(targetId, msgTargetType, startSeq, limit);

            if (msgTargetType == 3) {
                List<AbsChatMessageItem> localMessages = new ArrayList<>();
                boolean get = true;
                long hasGotSeq = startSeq;
                long now = System.currentTimeMillis();
                ChatThreadItem chatThreadItem = ChatThreadItemCache.getInstance().getItem(targetId, msgTargetType);
                // Pages backward while the cursor stays above 2000000, stopping on an empty page
                // or once more than five messages have been kept.
                while (get && hasGotSeq > 2000000L) {
                    messages = ChatMessageDBRepository.loadMessageByPaging(targetId, msgTargetType, hasGotSeq, limit);

                    if (messages.isEmpty()) {
                        get = false;
                    }
                    // The cursor is lowered by the page size and then, by the loop below, to the
                    // smallest seq on the page; with seqs 61 to 80 and a cursor of 100 it ends at
                    // 61 whatever the iteration order.
                    hasGotSeq -= messages.size();

                    // Re-read on every pass; with no cached thread it stays 0, so every message
                    // with a positive seq counts as unread and is kept.
                    long readSeq = 0;
                    if (chatThreadItem != null) {
                        readSeq = chatThreadItem.getPeerReadSeq();
                    }

                    for (AbsChatMessageItem item : messages) {
                        //将所有未读消息放到localMessages里
                        if (item.getMsgSeq() > readSeq) {
                            localMessages.add(item);
                        } else {
                            // A message at or below the peer read seq is kept only when its snap
                            // time is zero or still in the future; otherwise it is dropped from
                            // the result.
                            if (item.getSnapToTime() > now || (item.getSnapToTime() == 0)) {
                                localMessages.add(item);
                            } else {
                                //过滤过期消息
                                //该消息是会话的最后一条时，重新投递处理
                                if (item.isRecallStatus() && chatThreadItem != null && chatThreadItem.getLastMsgSeq() == item.getMsgSeq()) {
                                    if (item.getFromUserId() == UserAccountManager.getInstance().getUuidAsLong()) {
                                        if (item.getMsgSendStatus() == 5) {
                                            ChatMessageAndThreadProcessor.getInstance().postChatMessage(item);
                                        }
                                    } else {
                                        ChatMessageAndThreadProcessor.getInstance().postChatMessageStatus(item);
                                    }
                                }
                            }
                        }

                        if (item.getMsgSeq() <= hasGotSeq) {
                            hasGotSeq = item.getMsgSeq();
                        }
                    }

                    // A page that brings the kept count to six or more ends paging, even if the
                    // cursor is still above the bound.
                    if (!localMessages.isEmpty() && localMessages.size() > 5) {
                        get = false;
                    }
                }

                // When nothing was kept, messages stays as the last page fetched, and the cached
                // thread loses its content and last id and is attributed to the current user.
                if (!localMessages.isEmpty()) {
                    messages = localMessages;
                } else {
                    if (chatThreadItem != null) {
                        chatThreadItem.setContent("");
                        chatThreadItem.setLastMsgId(0L);
                        chatThreadItem.setLastMsgFromId(UserAccountManager.getInstance().getUuidAsLong());
                        ChatThreadItemCache.getInstance().putItem(chatThreadItem);
                    }
                }
            }


            // 按发送状态分类
            MyLog.debug("ChatMessageLogicPresenter load message from db , result : message size  == " + (messages == null ? 0 : messages.size()));
            // Only status 3 or 5 non-call messages go into the list used for gap detection; every
            // other item is merged back later around the gap boundary.
            for (int i = 0; i < messages.size(); i++) {
                AbsChatMessageItem item = messages.get(i);
                if (item.getMsgSendStatus() == 3 || item.getMsgSendStatus() == 5) {
                    if (AbsChatMessageItem.isCallType(item.getChatType())) {
                        otherMessageItemList.add(item);
                    } else {
                        chatMessageItemList.add(item);
                    }
                } else if (item.getMsgSendStatus() == 2) {
                    // A status 2 item not held in ChatMessageSendManager's upload or waiting sets
                    // is rewritten to status 4 and persisted before being emitted.
                    if (ChatMessageSendManager.uploadingMessages.contains(item) || ChatMessageSendManager.waitingMessageSet.contains(item)) {
                        otherMessageItemList.add(item);
                    } else {
                        // 上次退出时，正在上传
                        item.setMsgSendStatus(4);
                        ChatMessageDBRepository.insertOrUpdate(item, false);
                        otherMessageItemList.add(item);
                    }
                } else {
                    otherMessageItemList.add(item);
                }
            }

            MyLog.debug("ChatMessageLogicPresenter chatMessageItemList.size:" + chatMessageItemList.size() + " otherMessageItemList.size:" + otherMessageItemList.size());

            if (chatMessageItemList.size() > 0) {
                Collections.sort(chatMessageItemList, AbsChatMessageItem::compareByTime);
                // With startSeq at Long.MAX_VALUE the upper bound is the seq of the last item
                // after sorting; e.g. maxSeq 120 and minSeq 101 give a span of 20.
                long maxSeq = startSeq != Long.MAX_VALUE ? startSeq : chatMessageItemList.get(chatMessageItemList.size() - 1).getMsgSeq();
                long minSeq = chatMessageItemList.get(0).getMsgSeq();
                long size = maxSeq - minSeq + 1;
                MyLog.infoWithTag("ChatMessageLogicPresenter", "maxSeq:" + maxSeq + " minSeq=" + minSeq);
                // A span of 20 with 20 or more items counts as no gap; 15 items would give a gap
                // of 5.
                if (size <= chatMessageItemList.size()) {
                    // 这种情况，可能是因为删除消息了
                    MyLog.infoWithTag("ChatMessageLogicPresenter", " load message from db NO  HOLE  , maybe exist deleted  message");
                    chatMessageItemList.addAll(otherMessageItemList);
                    Collections.sort(chatMessageItemList, AbsChatMessageItem::compareByTime);
                    subscriber.onNext(chatMessageItemList);

                    // 如果从两个地方捞起来的消息小于threshold，再主动去server捞一把回来
                    if (chatMessageItemList.size() < 7) {
                        List<AbsChatMessageItem> otherItem = remoteLoader.queryMessages(UserInfoManager2.getInstance().getUid(), targetId, minSeq, limit - chatMessageItemList.size(), msgTargetType);
                        Collections.sort(otherItem, AbsChatMessageItem::compareByTime);
                        subscriber.onNext(otherItem);
                        InteractNotifyEntity notifyParams = new InteractNotifyEntity(otherItem, 3);
                        ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(notifyParams);
                    }
                } else {
                    long diff = size - chatMessageItemList.size();
                    MyLog.debugWithTag("ChatMessageLogicPresenter", " load message from db HOLE  exist ! size:" + diff
                            + "," + "maxSeq=" + maxSeq + ",chatMessageItemList.size()=" + chatMessageItemList.size() + ",minSeq=" + minSeq);

                    List<AbsChatMessageItem> filledItemList;
                    // msgTargetType为3时不处理
                    if (msgTargetType != 3) {
                        // collectConsecutive trims the list against maxSeq; for type 3 the whole
                        // sorted list is treated as the filled part.
                        filledItemList = MessageHelper.collectConsecutive(chatMessageItemList, maxSeq);
                    } else {
                        filledItemList = chatMessageItemList;
                    }
                    // 取最大seq
                    long holeBegin = filledItemList.size() > 0 ? filledItemList.get(filledItemList.size() - 1).getMsgSeq()
                            : startSeq + 1;// start = end + 1 包括end
                    List<AbsChatMessageItem> landedList = new ArrayList<>();
                    // 重新组装数据
                    for (AbsChatMessageItem item : otherMessageItemList) {
                        if (item.getMsgSeq() >= holeBegin) {
                            filledItemList.add(item);
                        } else {
                            landedList.add(item);
                        }
                    }
                    Collections.sort(filledItemList, AbsChatMessageItem::compareByTime);
                    MyLog.info("ChatMessageLogicPresenter load message invoke onNext first size : " + filledItemList.size());
                    subscriber.onNext(filledItemList);
                    // Asks for only as many messages as the first emission left free under limit,
                    // starting from the gap start.
                    List<AbsChatMessageItem> otherItem = this.remoteLoader.queryMessages(UserInfoManager2.getInstance().getUid(), targetId, holeBegin, limit - filledItemList.size(), msgTargetType);
                    MyLog.debug("ChatMessageLogicPresenter load message holeMessageList " + otherItem.size());
                    landedList.addAll(otherItem);
                    Collections.sort(landedList, AbsChatMessageItem::compareByTime);
                    MyLog.info("ChatMessageLogicPresenter load message invoke onNext second size " + landedList.size());
                    // The subscriber thus receives the filled part first and the remaining local
                    // plus remote part second, each sorted by time.
                    subscriber.onNext(landedList);
                    // 主动捞回来的消息，需要推送给前端
                    InteractNotifyEntity notifyParams = new InteractNotifyEntity(otherItem, 3);
                    ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(notifyParams);
                }

            } else {
                MyLog.verbose("ChatMessageLogicPresenter" + " load message from db" + " chatMessageItemList.size() <= 0");
                chatMessageItemList.addAll(otherMessageItemList);
                // The start is moved one past startSeq unless it is Long.MAX_VALUE, and a fixed
                // count of 30 is requested.
                long start = startSeq;
                if (startSeq != Long.MAX_VALUE) {
                    start = startSeq + 1;
                }

                // 这边这种情况暂时写死值
                List<AbsChatMessageItem> otherItem = this.remoteLoader.queryMessages(UserInfoManager2.getInstance().getUid(),
                        targetId, start, 30, msgTargetType);
                chatMessageItemList.addAll(otherItem);
                Collections.sort(chatMessageItemList, AbsChatMessageItem::compareByTime);
                subscriber.onNext(chatMessageItemList);
                // The notification carries only the remote items, yet it is posted whenever the
                // merged list is non-empty, so it may carry an empty list.
                if (!chatMessageItemList.isEmpty()) {
                    InteractNotifyEntity notifyParams = new InteractNotifyEntity(otherItem, 3);
                    ChatMessageAndThreadProcessor.getInstance().postQueuedMessage(notifyParams);
                }
            }
        } catch (final Throwable e) {
            // A failing database or remote call lands here after any lists already emitted, and
            // the early return skips onCompleted.
            subscriber.onError(e);
            return;
        }
        // onCompleted is reached only when no error was raised, so a subscriber never sees
        // both.
        subscriber.onCompleted();
    }





}
