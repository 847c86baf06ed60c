/*
 * Turns full-text-search hit keys into ChatItem results by fetching the messages by key, dropping
 * recalled ones, and then either grouping them under one ChatItem per chat thread or wrapping each
 * message in its own ChatItem. Results are appended to the list the caller passes in rather than
 * emitted, and the subscriber only ever gets onCompleted, so the caller reads that list once
 * subscribe returns. Each ChatItem then gets a highlight count equal to its message count, and a
 * highlight string only when it holds exactly one message.
 */
package com.evteria.live.communication.fts;

import com.base.log.MyLog;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chat.model.ChatItem;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

class ChatItemLoader implements Observable.OnSubscribe {
    final FtsMessageDao dao;
    final ArrayList rawIds;
    final boolean groupByThread;
    /**
     * Shared with the caller and filled in place; the caller reads it after subscribe returns.
     */
    final List result;

    ChatItemLoader(FtsMessageDao ftsDao, ArrayList rawIdList, boolean groupBy, List resultList) {
        dao = ftsDao;
        rawIds = rawIdList;
        groupByThread = groupBy;
        result = resultList;
    }

    @Override
    public void call(Object o) {
        buildItems((Subscriber) o);
    }


    public void buildItems(Subscriber<? super Object> subscriber) {
        MyLog.infoWithTag("FTSMessageDao", "getTargetChatItem onNext");
        List<AbsChatMessageItem> list = ChatMessageDBRepository.getMessagesByKeys(rawIds);
        HashMap<String, ChatItem> container = new HashMap<>();
        ChatThreadItem chatThreadItem = null;
        ChatItem chatItem = null;
        for (AbsChatMessageItem messageItem : list) {
            // Any of the three recall statuses removes the message from the results.
            if (messageItem.getMsgStatus() == MessageStatus.CHAT_RECALL.getValue()
                    || messageItem.getMsgStatus() == MessageStatus.GROUP_ADMIN_RECALL
                    .getValue()
                    || messageItem.getMsgStatus() == MessageStatus.GROUP_FROM_RECALL
                    .getValue()) {
                continue;
            }
            if (groupByThread) {
                // Messages that give the same cache key share one ChatItem, found through
                // container.
                String keyFromMessage = ChatThreadItemCache.CacheKey.getKeyFromMessage(messageItem);
                chatThreadItem = ChatThreadItemCache.getInstance()
                        .getItemByMessage(messageItem);
                // In grouped mode a message whose thread is not in the cache is dropped, while
                // ungrouped mode keeps it with whatever thread lookup returned.
                if (null == chatThreadItem) {
                    continue;
                }
                if (container.get(keyFromMessage) == null) {
                    chatItem = new ChatItem();
                    chatItem.setChatThread(chatThreadItem);
                    // Grouped results follow the order in which each thread first appears in the
                    // repository list.
                    result.add(chatItem);
                    container.put(keyFromMessage, chatItem);
                }
                chatItem = container.get(keyFromMessage);
                chatItem.getMessages().add(messageItem);
            } else {
                chatItem = new ChatItem();
                chatThreadItem = ChatThreadItemCache.getInstance().getItemByMessage(messageItem);
                chatItem.setChatThread(chatThreadItem);
                // Inserting at index 0 reverses the repository order, so messages A, B, C come out
                // as items for C, B, A.
                result.add(0, chatItem);
                chatItem.getMessages().add(messageItem);
            }
        }

        // Walks the whole shared list, including any items already in it before this call.
        for (ChatItem chatItemBean : (List<ChatItem>) result) {
            chatItemBean.setHighLightCount(chatItemBean.getMessages().size());
            // A thread with three hits gets count 3 and no highlight string; one hit gets count 1
            // and that message's body.
            if (chatItemBean.getMessages().size() == 1) {
                chatItemBean.setHighLightStr(chatItemBean.getMessages().get(0).getBody());
            }
        }

        subscriber.onCompleted();
    }
}
