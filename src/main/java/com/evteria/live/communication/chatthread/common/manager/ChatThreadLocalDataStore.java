/*
 * Keeps the local ChatThread table in step with ChatThreadItem objects through the greenDAO
 * session obtained from GreenDaoManager. Items are converted with toChatThread when written and
 * rebuilt with ChatThreadItemFactory plus fromChatThread when read. Saving and loading are limited
 * to the logged-in account: items whose belong uuid differs from UserAccountManager's current uuid
 * are neither written nor returned. Rows are matched by the pair of target and target type.
 */
package com.evteria.live.communication.chatthread.common.manager;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItemFactory;
import com.xiaomi.channel.dao.ChatThread;
import com.xiaomi.channel.dao.ChatThreadDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class ChatThreadLocalDataStore {

    public static void deleteAllThreads() {
        MyLog.verbose("ChatThreadLocalDataStore deleteAllThread  : ");
        // Clears the whole table, including rows that belong to other accounts.
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatThreadDao().deleteAll();
    }

    public static void deleteChatThread(ChatThreadItem chatThreadItem, boolean shouldSync) {
        if (chatThreadItem == null) {
            MyLog.d("ChatThreadLocalDataStore deleteChatThread chatThreadItem == null");
            return;
        }
        QueryBuilder<ChatThread> queryBuilder = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatThreadDao().queryBuilder();
        queryBuilder.where(ChatThreadDao.Properties.Target.eq(chatThreadItem.getTarget2()), ChatThreadDao.Properties.TargetType.eq(chatThreadItem.getTargetType()));
        // Every row with the same target and target type is removed, not just the first match.
        queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void insertOrUpdateThread(ChatThreadItem chatThreadItem) {

    	if (chatThreadItem == null) {
    		MyLog.d("ChatThreadLocalDataStore insert or update item == null");
    		return;
    	}

        // Items belonging to another account are dropped silently.
        if (!isCurrentAccount(chatThreadItem.getBelongUuid())) {
            return;
        }

        // 查找这个seq，如果本地和服务器同步不一致导致很大的seq一部分存在本地的话
        QueryBuilder<ChatThread> queryBuilder = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatThreadDao().queryBuilder();
        queryBuilder.where(ChatThreadDao.Properties.Target.eq(chatThreadItem.getTarget2()), ChatThreadDao.Properties.TargetType.eq(chatThreadItem.getTargetType()));
        List<ChatThread> list = queryBuilder.list();
        // If a row already exists and its replySeq is positive, that value overrides the incoming
        // one before the replace. A stored 42 survives an incoming 0 or 50, while a stored 0 keeps
        // the incoming value.
        if (!list.isEmpty()) {
            ChatThreadItem tempItem = ChatThreadItemFactory.createItem(list.get(0).getTargetType());
            tempItem.fromChatThread(list.get(0));
            if (tempItem.getReplySeq() > 0) {
                chatThreadItem.setReplySeq(tempItem.getReplySeq());
            }
        }
        MyLog.verbose("ChatThreadLocalDataStore insert or update item seq");
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatThreadDao().insertOrReplaceInTx(chatThreadItem.toChatThread());
    }

    /**
     * Like insertOrUpdateThread but with no lookup of the stored row, so the item's own replySeq
     * is written as is.
     */
    public static void saveThread(ChatThreadItem chatThreadItem) {
        if (chatThreadItem == null) {
            MyLog.d("ChatThreadLocalDataStore insert or update item == null");
            return;
        }

        if (!isCurrentAccount(chatThreadItem.getBelongUuid())) {
            return;
        }

        MyLog.verbose("ChatThreadLocalDataStore insert or update item seq");
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatThreadDao().insertOrReplaceInTx(chatThreadItem.toChatThread());
    }

    private static boolean isCurrentAccount(long uuid) {
        MyLog.d("ChatThreadLocalDataStore currentAccount  \uff1a" + uuid);
        if (uuid != UserAccountManager.getInstance().getUuid()) {
            return false;
        }
        return true;
    }


    public static List<ChatThreadItem> loadAllThreads() {
        List<ChatThread> listChatThread = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatThreadDao().loadAll();
        List<ChatThreadItem> result = new ArrayList<>();
        for (int i = 0; i < listChatThread.size(); i++) {
            ChatThread chatThread = listChatThread.get(i);
            // Rows whose target type the factory maps to no item are skipped, as are rows whose
            // belong uuid is not the current account.
            ChatThreadItem chatThreadItem = ChatThreadItemFactory.createItem(chatThread.getTargetType());
            if (null != chatThreadItem) {
                chatThreadItem.fromChatThread(chatThread);
                if (!isCurrentAccount(chatThreadItem.getBelongUuid())) {
                    continue;
                }
                result.add(chatThreadItem);
            }
        }
        MyLog.verbose("ChatThreadLocalDataStore load all thread size :  " + result.size());
        return result;
    }
}
