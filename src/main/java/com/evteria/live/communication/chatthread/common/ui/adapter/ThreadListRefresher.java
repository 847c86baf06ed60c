/*
 * Rebuilds the adapter's whole list from the non-greet items in ChatThreadItemCache. It sorts them
 * with compareThreads, keeps those that belong to the current user and are not hidden, refills
 * items and itemSet together, and notifies a full data change. Finally it stamps lastRefreshTime,
 * which scheduleRefresh reads to choose between running now and delaying.
 */
package com.evteria.live.communication.chatthread.common.ui.adapter;

import com.base.log.MyLog;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;

import java.util.Collections;
import java.util.List;

class ThreadListRefresher implements java.lang.Runnable {
    final BaseChatThreadAdapter adapter;

    ThreadListRefresher(BaseChatThreadAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        List<ChatThreadItem> chatItemList = ChatThreadItemCache.getInstance().getNonGreetItems();
        Collections.sort(chatItemList, new ThreadComparator(this));

        // Both collections are cleared and refilled together so the set keeps mirroring the list.
        adapter.items.clear();
        adapter.itemSet.clear();
        for (ChatThreadItem old : chatItemList) {
            if (adapter.isCurrentUser(old.getBelongUuid()) && !old.isHidden()){
                adapter.items.add(old);
                MyLog.warnWithTag("TALK_TEST", "mDatas add new thread ,chat type :" + old.getChatType());
                adapter.itemSet.add(old);
            }
        }
        adapter.notifyDataSetChanged();
        // Stamped after the notify call, so the 5000 ms window in scheduleRefresh starts when this
        // rebuild finishes.
        adapter.lastRefreshTime = System.currentTimeMillis();
    }
}
