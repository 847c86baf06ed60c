/*
 * Reads and writes chat messages in the greenDAO ChatMessage table, converting each stored
 * ChatMessage row into an AbsChatMessageItem through ChatMessageItemFactory.create and
 * fromChatMessageDao, and back through toChatMessage. Most queries limit rows to one conversation
 * by matching ChatThreadBelongTo against a key built by ChatThreadItemCache.CacheKey from an owner
 * id and a type. Writes go through insertOrUpdate, which checks for an already stored copy before
 * inserting or replacing, then posts EventBus events and queues the item for the full-text index
 * through FtsMessageDao; the delete methods clear that index as well. Every method is static and
 * fetches the DAO from GreenDaoManager on each call, so the database is the only shared state.
 */
package com.evteria.live.communication.chat.common.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.communication.chat.common.event.Events;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.CanBeTranslatedChatMessageItem;
import com.evteria.live.communication.chat.common.message.ChatMessageItemFactory;
import com.evteria.live.communication.chat.common.message.GroupSysMessageItem;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.fts.FtsMessageDao;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupMemberModel;
import com.xiaomi.channel.dao.ChatMessage;
import com.xiaomi.channel.dao.ChatMessageDao;
import com.xiaomi.channel.data.greendao.GreenDaoManager;
import com.xiaomi.channel.proto.MiTalkChatMessage.MessageStatus;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 具体的存数据库的逻辑
 */
public class ChatMessageDBRepository {

    private static final String TAG = "ChatMessageDBRepository";
    // sqlite虚拟机支持的IN关键字参数限制是999个
    private static final int MAX_SIZE_PER_TIME = 999;

    /**
     * 根据KeyInDB批量查询消息，每次最多查询999个
     */
    public static List<AbsChatMessageItem> getMessagesByKeys(List<String> rawIds) {
        // count is the index of the last batch. For 2000 keys it is 2000 / 999 = 2, so the loop
        // reads [0,999), [999,1998) and [1998,2000). For 999 keys or fewer it stays 0, and a
        // single query covers the whole list. For an exact multiple such as 1998, the last pass
        // has from == to and queries an empty sublist.
        int count = 0;
        if (rawIds != null && rawIds.size() > MAX_SIZE_PER_TIME) {
            count = rawIds.size() / MAX_SIZE_PER_TIME;
        }
        List<AbsChatMessageItem> rs = new ArrayList<>();
        for (int i = 0; i <= count; i++) {
            int from = MAX_SIZE_PER_TIME * i;
            int to = MAX_SIZE_PER_TIME * i + MAX_SIZE_PER_TIME;
            // Clamps the end of the final batch to the list size, so subList never runs past the
            // end.
            if (to > rawIds.size()) {
                to = rawIds.size();
            }
            if (from > to) {
                continue;
            }
            List<AbsChatMessageItem> messages = queryMessagesByKeys(rawIds.subList(from, to));
            rs.addAll(messages);
        }
        // Each batch comes back sorted by MsgSeq only within itself, so the merged batches are
        // sorted again with MessageComparator. A single batch keeps the query's ascending order.
        if (count > 0) {
            Collections.sort(rs, new MessageComparator());
        }
        return rs;
    }

    /**
     * Runs one IN query over at most 999 keys, ordered by ascending MsgSeq. Rows whose type the
     * factory cannot map are dropped, and so are items for which isMyChat is false.
     */
    private static List<AbsChatMessageItem> queryMessagesByKeys(List<String> rawIds) {
        List<AbsChatMessageItem> rs = new ArrayList<>();
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.KeyInDB.in(rawIds)).orderAsc(ChatMessageDao.Properties.MsgSeq).build();
        List list = qb.list();
        for (int i = 0; i < list.size(); i++) {
            ChatMessage chatMessage = (ChatMessage) list.get(i);
            AbsChatMessageItem absChatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (absChatMessageItem != null) {
                absChatMessageItem.fromChatMessageDao(chatMessage);
                if (absChatMessageItem.isMyChat()) {
                    rs.add(absChatMessageItem);
                }
            }
        }
        return rs;
    }

    /**
     * Empties the whole message table for every conversation, then queues an asynchronous wipe of
     * the full-text index.
     */
    public static void deleteAllMessages() {
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().deleteAll();
        FtsMessageDao.getInstance().deleteAllAsync();
    }

    public static void deleteAllMessagesOfChatThread(ChatThreadItem chatThreadItem) {
        if (chatThreadItem == null) {
            MyLog.debug(TAG + " deleteAllMessagesOfChatThread chatThreadItem == null");
            return;
        }

        // Rows are matched by comparing ChatThreadBelongTo with this thread's cache key. A null
        // key returns before anything is deleted.
        String belongTo = ChatThreadItemCache.CacheKey.getKey(chatThreadItem);
        if (belongTo == null) {
            MyLog.debug(TAG + " deleteAllMessagesOfChatThread key == null");
            return;
        }

        // executeDeleteWithoutDetachingEntities issues one bulk SQL delete and does not remove the
        // matching entities from greenDAO's identity scope.
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(belongTo))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // The index entries for the same key are removed asynchronously, after the table rows are
        // already gone.
        FtsMessageDao.getInstance().deleteByBelongToAsync(belongTo);
    }

    /**
     * Pages backward through one thread: rows with MsgSeq at or below offsetSeq, newest first, at
     * most limit rows. The isMyChat filter runs after the limit. For example, with limit 20 and 3
     * rows from another account, only 17 items come back even when older rows exist.
     */
    public static List<AbsChatMessageItem> loadMessageByPaging(long ownerId, int type, long offsetSeq, int limit) {
        String key = ChatThreadItemCache.CacheKey.buildKey(ownerId, type);
        if (key == null) {
            MyLog.debug(TAG + " loadMessageByPaging key is null, target == " + ownerId + " targetType " + type);
            return new ArrayList<>();
        }
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(key),
                ChatMessageDao.Properties.MsgSeq.le(offsetSeq))
                .orderDesc(ChatMessageDao.Properties.MsgSeq).limit(limit).build();
        List<ChatMessage> searchResults = qb.list();
        List<AbsChatMessageItem> rs = new ArrayList<>();
        MyLog.verbose(TAG + " loadMessageByPaging queryBuilder size : " + searchResults.size());
        for (int i = 0; i < searchResults.size(); i++) {
            ChatMessage chatMessage = searchResults.get(i);
            AbsChatMessageItem absChatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (absChatMessageItem != null) {
                absChatMessageItem.fromChatMessageDao(chatMessage);
                if (absChatMessageItem.isMyChat()) {
                    rs.add(absChatMessageItem);
                } else {
                    MyLog.debug(TAG + " loadMessageByPaging diff account ");
                }
            }
        }
        return rs;
    }

    /**
     * Runs the same backward paging query as loadMessageByPaging but keeps every mappable item
     * without the isMyChat check.
     */
    public static List<AbsChatMessageItem> loadGroupNotifyMessages(long ownerId, int type, long offsetSeq, int limit) {
        String key = ChatThreadItemCache.CacheKey.buildKey(ownerId, type);
        if (key == null) {
            MyLog.debug(TAG + " load group notify message  key is null, target == " + ownerId + " targetType " + type);
            return new ArrayList<>();
        }
        MyLog.debug(TAG + " load group notify message  from db ");
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(key),
                ChatMessageDao.Properties.MsgSeq.le(offsetSeq))
                .orderDesc(ChatMessageDao.Properties.MsgSeq).limit(limit).build();
        List<ChatMessage> searchResults = qb.list();
        if (searchResults != null) {
            MyLog.debug(TAG + " load group notify message  result size  " + searchResults.size());
        }
        List<AbsChatMessageItem> rs = new ArrayList<>();
        for (int i = 0; i < searchResults.size(); i++) {
            ChatMessage chatMessage = searchResults.get(i);
            AbsChatMessageItem absChatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (absChatMessageItem != null) {
                absChatMessageItem.fromChatMessageDao(chatMessage);
                rs.add(absChatMessageItem);
            }
        }
        return rs;
    }

    /**
     * Matches rows in the thread whose ToNickname equals nickName, newest MsgSeq first, and
     * converts only the first match. Returns null when nothing matches or when the stored type
     * cannot be mapped.
     */
    public static AbsChatMessageItem queryGroupNotifyMessage(long ownerId, int type, String nickName) {
        String key = ChatThreadItemCache.CacheKey.buildKey(ownerId, type);
        if (key == null) {
            MyLog.debug(TAG + " load group notify message  key is null, target == " + ownerId + " targetType " + type);
            return null;
        }
        MyLog.debug(TAG + " load group notify message  from db ");
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(key),
                ChatMessageDao.Properties.ToNickname.eq(nickName))
                .orderDesc(ChatMessageDao.Properties.MsgSeq).build();
        List<ChatMessage> searchResults = qb.list();
        if (searchResults == null) {
            return null;
        }

        if (searchResults.size() == 0) {
            return null;
        }

        ChatMessage chatMessage = searchResults.get(0);
        AbsChatMessageItem absChatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
        if (absChatMessageItem != null) {
            absChatMessageItem.fromChatMessageDao(chatMessage);
        }
        return absChatMessageItem;
    }

    /**
     * Looks up a message by KeyInDB. When several rows match, the count is logged and the first
     * row the query returns is used, with no ordering applied.
     */
    public static AbsChatMessageItem queryChatMessageByRawId(String rawId) {
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.KeyInDB.eq(rawId)).build();
        List<ChatMessage> chatMessages = qb.list();
        if (chatMessages == null) {
            MyLog.debug(TAG + " queryChatMessageByRawId chatMessages == null");
            return null;
        } else if (chatMessages.isEmpty()) {
            MyLog.debug(TAG + " queryChatMessageByRawId chatMessages.isEmpty()");
            return null;
        } else {
            if (chatMessages.size() > 1) {
                MyLog.debug(TAG + " queryChatMessageByRawId found chatMessages.size() > 1, is "
                        + chatMessages.size());
            }
            ChatMessage cm = chatMessages.get(0);
            AbsChatMessageItem item = ChatMessageItemFactory.create(cm.getMsgType());
            if (item == null) {
                MyLog.debug(TAG + " queryChatMessageByRawId absChatMessageItem == null");
                return null;
            } else {
                item.fromChatMessageDao(cm);
                return item;
            }
        }
    }

    /**
     * Shorthand that posts the notification event and leaves the choice between insert and update
     * to the full method.
     */
    public static void insertOrUpdate(AbsChatMessageItem item) {
        insertOrUpdate(item, true);
    }

    /**
     * Uses operation 0, so a message that is not yet stored is inserted.
     */
    public static boolean insertOrUpdate(AbsChatMessageItem item, boolean sendNotifyEvent) {
        return insertOrUpdate(item, sendNotifyEvent, 0);
    }

    /**
     * 更新到数据库消息时，对比状态，如果状态有变化，则更新，如果状态没有变化，不能inert操作替换
     *
     * @param operation 0:内部处理如何操作  1:只更新，不新增
     * @return true表示已写入数据库
     */
    public static boolean insertOrUpdate(AbsChatMessageItem item, boolean sendNotifyEvent, int operation) {
        // An item without a belong-to key cannot be matched to a thread, so it is rejected before
        // any lookup or write.
        if (item == null || item.getChatThreadBelongTo() == null) {
            MyLog.debug(TAG + " insertOrUpdate item == null");
            return false;
        }
        // 群聊中别人发的消息缺少昵称时，从群成员信息中补上
        if (item.getMsgTargetType() == 2 && TextUtils.isEmpty(item.getFromNickName())
                && item.getFromUserId() != UserAccountManager.getInstance().getUserId()
                && !(item instanceof GroupSysMessageItem)) {
            // Looks up the member by the item's toUserId and fromUserId. The nickname is set on
            // the item before it is converted, so the written row carries it.
            GroupMemberModel groupMember = GroupLocalDataStore.queryGroupMember(item.getToUserId(), item.getFromUserId());
            if (groupMember != null) {
                item.setFromNickName(groupMember.getShowNick());
            }
        }
        MyLog.infoWithTag(TAG, "insertOrUpdate item.seq=" + item.getMsgSeq()
                + ",item.fromId=" + item.getFromUserId()
                + ",item.msgId=" + item.getMsgId()
                + ",item.msgStatus=" + item.getMsgStatus()
                + ",item.toId=" + item.getToUserId()
                + ",item.getMsgSendStatus="
                + item.getMsgSendStatus() + " needSendNotifyEvent=" + sendNotifyEvent);
        ChatMessageDao chatMessageDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao();
        AbsChatMessageItem itemInDb = null;
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        // Group system messages skip the duplicate query. Their list stays empty, so they always
        // take the insert path.
        boolean isGroupSysMsg = item instanceof GroupSysMessageItem;
        // 群公告必定是新插入
        if (!isGroupSysMsg) {
            // 目的是去重
            list = chatMessageDao.queryBuilder()
                    .where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(item.getChatThreadBelongTo()),
                            ChatMessageDao.Properties.FromId.eq(item.getFromUserId()),
                            ChatMessageDao.Properties.MsgId.eq(item.getMsgId()),
                            ChatMessageDao.Properties.MsgType.notEq(99)
                    )
                    .build().list();
        }
        if (list.size() > 0) {
            MyLog.debug(TAG + " insertOrUpdate item already in db");
            // fillWithLocal merges the stored copy into the incoming item before the comparisons
            // below. isEquivalentTo therefore sees the merged item.
            AbsChatMessageItem localItem = ChatMessageItemFactory.create(list.get(0).getMsgType());
            localItem.fromChatMessageDao(list.get(0));
            item.fillWithLocal(localItem);
            // msgId相同但msgseq不同，服务器返回的数据有误
            if (localItem.getMsgSendStatus() == 3
                    && item.getMsgSendStatus() == 3
                    && localItem.getMsgSeq() != item.getMsgSeq()
                    && localItem.getBody().equals(item.getBody())) {
                MyLog.errorWithTag(TAG, "error from,to, msgid same but seq not same!!! server return error data");
                // 需要看看有木有msgseq相同的
                List<ChatMessage> list1 = chatMessageDao.queryBuilder()
                        .where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(item.getChatThreadBelongTo()),
                                ChatMessageDao.Properties.FromId.eq(item.getFromUserId()),
                                ChatMessageDao.Properties.MsgSeq.eq(item.getMsgSeq()),
                                ChatMessageDao.Properties.MsgType.notEq(99)
                        )
                        .build().list();
                if (list1.size() > 0) {
                    MyLog.errorWithTag(TAG, "seq has find in DB, may server push too many, cancel process this");
                    // 不插入
                    itemInDb = localItem;
                } else {
                    // 换msgId
                    item.setMsgId(System.currentTimeMillis());
                }
            } else {
                itemInDb = localItem;
            }
        }

        // itemInDb is null when no stored copy was found, or when the msgId was just replaced.
        // Both cases lead to an insert.
        if (itemInDb == null) {
            // 如果是更新逻辑，不应该入库
            if (operation == 1) {
                return false;
            }

            boolean canInsertDb = true;
            if (isGroupSysMsg) {
                // 群系统消息PENDING的不入库了
                GroupSysMessageItem groupSysMessageItem = (GroupSysMessageItem) item;
                // A pending group system message (state 2) with empty sysInfo is not written. The
                // events, the index insert and the true result below still happen for it.
                if (groupSysMessageItem.isPendingState() == 2
                        && TextUtils.isEmpty(groupSysMessageItem.getSysInfo())) {
                    canInsertDb = false;
                }
            }
            if (canInsertDb) {
                ChatMessage chatMessage = item.toChatMessage();
                MyLog.debug("insert  msgid: "
                        + chatMessage.getMsgId()
                        + " fromid:"
                        + chatMessage.getFromId() + " toid:"
                        + chatMessage.getToId() + " targettype:"
                        + chatMessage.getMsgTargetType());
                try {
                    // A unique-constraint clash raises SQLiteConstraintException. The fallback
                    // replaces the clashing row instead of failing the write.
                    chatMessageDao.insert(chatMessage);
                } catch (SQLiteConstraintException e) {
                    chatMessageDao.insertOrReplace(chatMessage);
                }
            }
            MyLog.debug(TAG + " insertOrUpdate insert success , event " + sendNotifyEvent);
            if (sendNotifyEvent) {
                // The event carries true for a new insert. The update path below posts a different
                // event class carrying false.
                EventBus.getDefault().post(new Events.BooleanChatItemEventM(true, item));
            }
            if (isGroupSysMsg) {
                // Posted sticky so that a subscriber registered later still receives the latest
                // group system message.
                EventBus.getDefault().postSticky(new Events.BooleanChatItemEventN(true, item));
            }
            FtsMessageDao.getInstance().insertAsync(item);
            return true;
        } else {
            // An equivalent stored copy means nothing to write: no event, no index entry, and
            // false is returned.
            if (item.isEquivalentTo(itemInDb)) {
                MyLog.debugWithTag(TAG, "insertOrUpdate find same in DB ,do noting");
                return false;
            }
            ChatMessage chatMessage = item.toChatMessage();
            // Replaces the stored row that has the same key, inside its own transaction.
            chatMessageDao.insertOrReplaceInTx(chatMessage);
            MyLog.debugWithTag(TAG, "insertOrUpdate variable update");
            if (sendNotifyEvent) {
                EventBus.getDefault().post(new Events.BooleanChatItemEventAf(false, item));
            }
            FtsMessageDao.getInstance().insertAsync(item);
            return true;
        }
    }

    /**
     * Writes the items one by one, and each call posts its own event when sendEvent is set. The
     * return value is the input size, which counts null entries and items insertOrUpdate declined,
     * not rows written.
     */
    public static long insertOrUpdateList(List<AbsChatMessageItem> list, boolean sendEvent) {
        if (list.isEmpty()) {
            MyLog.debug(TAG + " insertOrUpdate datas.isEmpty()");
            return 0;
        }
        for (int i = 0; i < list.size(); i++) {
            AbsChatMessageItem item = list.get(i);
            if (item != null) {
                insertOrUpdate(item, sendEvent);
            } else {
                MyLog.debug(TAG + " insertOrUpdate item == null");
            }
        }
        return list.size();
    }

    public static void updateConvertMsg(AbsChatMessageItem newItem) {
        // Only audio items and translatable items carry converted content. Other types are logged
        // and ignored.
        if (newItem instanceof AudioChatMessageItem || newItem instanceof CanBeTranslatedChatMessageItem) {
            MyLog.debug(TAG + " updateConvertMsg ");
        } else {
            MyLog.error(TAG + " updateConvertMsg type error");
            return;
        }
        ChatMessageDao chatMessageDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao();
        // Finds the stored row by thread, sender and MsgSeq, not by msgId.
        List<ChatMessage> list = chatMessageDao.queryBuilder()
                .where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(newItem.getChatThreadBelongTo()),
                        ChatMessageDao.Properties.FromId.eq(newItem.getFromUserId()),
                        ChatMessageDao.Properties.MsgSeq.eq(newItem.getMsgSeq()))
                .list();
        if (list.isEmpty()) {
            MyLog.debug(TAG + " updateConvertMsg list.isEmpty ");
            // If no row exists, the whole item is stored.
            chatMessageDao.insertOrReplace(newItem.toChatMessage());
        } else {
            MyLog.debug(TAG + " updateConvertMsg update ");
            ChatMessage chatMessage = list.get(0);
            // If a row exists, only its extra column is taken from the new item. Every other
            // stored column keeps its value.
            chatMessage.setExtra(newItem.toChatMessage().getExtra());
            chatMessageDao.insertOrReplace(chatMessage);
        }
    }

    public static AbsChatMessageItem getThreadMessageBySeq(String threadKey, long seq) {
        if (TextUtils.isEmpty(threadKey)) {
            MyLog.debug(TAG + " get message of a thread, belongTo is empty");
            return null;
        }
        // Only rows with send status 3 or 5 and a type other than 99 qualify. When several share
        // the seq, the earliest Sendtime wins.
        List<ChatMessage> list = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder()
                .where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(threadKey),
                        ChatMessageDao.Properties.MsgSeq.eq(seq),
                        ChatMessageDao.Properties.MsgSendStatus.in(3, 5),
                        ChatMessageDao.Properties.MsgType.notEq(99))
                .orderAsc(ChatMessageDao.Properties.Sendtime)
                .list();
        if (list.isEmpty()) {
            MyLog.debug(TAG + " get message of a thread query list.isEmpty()");
            return null;
        } else {
            MyLog.debug(TAG + " get message of a thread list.size() : " + list.size());
            ChatMessage chatMessage = list.get(0);
            AbsChatMessageItem item = ChatMessageItemFactory.create(chatMessage.getMsgType());
            // An unknown stored type gives null, as in the other readers.
            if (item == null) {
                return null;
            }
            item.fromChatMessageDao(chatMessage);
            return item;
        }
    }

    /**
     * Reads up to count messages of one type with status OK, on one side of the anchor (mseq,
     * time): older when isUp, newer otherwise. Returns null, not an empty list, when the query
     * finds no rows.
     */
    public static List<AbsChatMessageItem> getChatMessagesByTime(
            long mseq, long time, long threadId, int targetType,
            int msgType, int count, boolean isUp) {
        List<ChatMessage> cms = null;
        List<AbsChatMessageItem> amis = null;
        String key = ChatThreadItemCache.CacheKey.buildKey(threadId, targetType);
        if (key == null) {
            MyLog.debug(TAG + " getChatMessagesByTime chatThreadKey == null");
            return new ArrayList<>();
        }
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        // With isUp the anchor MsgSeq is the upper bound. Otherwise it is the lower bound, and the
        // row at mseq itself is included in both directions.
        WhereCondition seqCondition = isUp
                ? ChatMessageDao.Properties.MsgSeq.le(mseq)
                : ChatMessageDao.Properties.MsgSeq.ge(mseq);
        qb.where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(key),
                seqCondition, ChatMessageDao.Properties.MsgType.eq(msgType),
                ChatMessageDao.Properties.MsgStatus.eq(MessageStatus.OK.getValue()));
        // The order follows the direction, so the limit keeps the rows nearest the anchor.
        if (isUp) {
            qb.orderDesc(ChatMessageDao.Properties.MsgSeq, ChatMessageDao.Properties.Sendtime);
        } else {
            qb.orderAsc(ChatMessageDao.Properties.MsgSeq, ChatMessageDao.Properties.Sendtime);
        }
        // The limit applies before the anchor skip and the isMyChat filter, so fewer than count
        // items can come back.
        qb.limit(count);
        cms = qb.list();
        if (cms != null && cms.size() > 0) {
            amis = new ArrayList<>();
            AbsChatMessageItem item = null;
            for (ChatMessage cm : cms) {
                item = ChatMessageItemFactory.create(cm.getMsgType());
                if (item == null) {
                    continue;
                }
                item.fromChatMessageDao(cm);
                // Rows sharing the anchor seq are split by send time. For example, with isUp, mseq
                // 50 and time 1000, a row with seq 50 sent at 1000 or later is skipped and one
                // sent at 900 is kept. Downward, rows sent at or before time are skipped.
                if ((item.getMsgSeq() == mseq) &&
                        (isUp ? item.getSendTime() >= time : item.getSendTime() <= time)) {
                    continue;
                } else if (!item.isMyChat()) {
                    // 不是当前账号的消息，跳过
                } else {
                    amis.add(item);
                }
            }
        }
        return amis;
    }

    /**
     * Returns the newest message of the thread by Sendtime, not by MsgSeq, among rows with status
     * OK. Returns null when the thread is empty or the type cannot be mapped.
     */
    public static AbsChatMessageItem getLatestMessage(long ownerId, int type) {
        String key = ChatThreadItemCache.CacheKey.buildKey(ownerId, type);

        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(key),
                ChatMessageDao.Properties.MsgStatus.eq(MessageStatus.OK.getValue()))
                .orderDesc(ChatMessageDao.Properties.Sendtime)
                .limit(1)
                .build();
        List<ChatMessage> chatMessages = qb.list();
        AbsChatMessageItem chatMessageItem = null;
        if (chatMessages != null && chatMessages.size() > 0) {
            ChatMessage chatMessage = chatMessages.get(0);
            chatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (chatMessageItem != null) {
                chatMessageItem.fromChatMessageDao(chatMessage);
            }
        }
        return chatMessageItem;
    }

    /**
     * Collects rows from every thread whose msgId is greater than the given one, with send status
     * 2 or 4 and status OK, in ascending msgId order. A row whose type cannot be mapped adds a
     * null entry to the list.
     */
    public static List<AbsChatMessageItem> getPendingMessages(long msgId) {
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.MsgId.gt(msgId),
                ChatMessageDao.Properties.MsgSendStatus.in(2, 4),
                ChatMessageDao.Properties.MsgStatus.eq(MessageStatus.OK.getValue()))
                .orderAsc(ChatMessageDao.Properties.MsgId)
                .build();
        List<ChatMessage> chatMessages = qb.list();

        List<AbsChatMessageItem> absChatMessageItems = new ArrayList<>();
        AbsChatMessageItem absChatMessageItem = null;
        for (ChatMessage chatMessage : chatMessages) {
            absChatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (absChatMessageItem != null) {
                absChatMessageItem.fromChatMessageDao(chatMessage);
            }
            absChatMessageItems.add(absChatMessageItem);
        }

        return absChatMessageItems;
    }

    /**
     * Takes the single row with the highest MsgSeq in the thread, whatever its status. Returns
     * null when the thread has no rows.
     */
    public static AbsChatMessageItem getMaxSeqMessage(long targetId, int targetType) {
        MyLog.infoWithTag(TAG, "query max seq message  target=" + targetId + " targetType=" + targetType);
        String key = ChatThreadItemCache.CacheKey.buildKey(targetId, targetType);

        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(key)).orderDesc(ChatMessageDao.Properties.MsgSeq).limit(1).build();
        List<ChatMessage> chatMessages = qb.list();
        Iterator<ChatMessage> chatMessageIterator = chatMessages.iterator();
        AbsChatMessageItem chatMessageItem = null;
        if (chatMessageIterator.hasNext()) {
            ChatMessage chatMessage = chatMessageIterator.next();
            chatMessageItem = ChatMessageItemFactory.create(chatMessage.getMsgType());
            if (chatMessageItem != null) {
                chatMessageItem.fromChatMessageDao(chatMessage);
            }
        }
        return chatMessageItem;
    }

    /**
     * 取得所有会话的摘要，最多100条
     */
    public static List<QueryResult> getConversationSummaries() {
        List<QueryResult> rs = new ArrayList<>();

        // Groups the table by thread key. Each row holds the message count, the maximum and
        // minimum MsgSeq, the latest Sendtime and the key, sorted by latest Sendtime descending
        // and capped at 100 rows.
        String sql = String.format("select count(%s),max(%s), min(%s),max(%s) as max_sendtime,%s from %s group by %s ORDER BY max_sendtime DESC limit 100",
                ChatMessageDao.Properties.MsgId.columnName,
                ChatMessageDao.Properties.MsgSeq.columnName,
                ChatMessageDao.Properties.MsgSeq.columnName,
                ChatMessageDao.Properties.Sendtime.columnName,
                ChatMessageDao.Properties.ChatThreadBelongTo.columnName,
                "CHAT_MESSAGE", ChatMessageDao.Properties.ChatThreadBelongTo.columnName);
        Cursor cursor = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getChatMessageDao().getDatabase().rawQuery(sql, null);
        // Each column is read as a string and parsed, in the order the SELECT lists them. The
        // cursor is closed on both branches.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            do {
                QueryResult item = new QueryResult();
                item.count = Integer.parseInt(cursor.getString(0));
                item.maxSeq = Long.parseLong(cursor.getString(1));
                item.minSeq = Long.parseLong(cursor.getString(2));
                item.maxSendTime = Long.parseLong(cursor.getString(3));
                item.belongTo = cursor.getString(4);
                rs.add(item);
            } while (cursor.moveToNext());
            cursor.close();
        } else {
            cursor.close();
        }
        return rs;
    }

    /**
     * Returns raw ChatMessage rows rather than items, keeping only status OK, newest MsgSeq first,
     * with no limit and no isMyChat check.
     */
    public static List<ChatMessage> getConversationMessages(long ownerId, int type) {
        String key = ChatThreadItemCache.CacheKey.buildKey(ownerId, type);
        if (key == null) {
            MyLog.debug(TAG + " getAllConversationBySendTimeDesc key is null, target == " + ownerId + " targetType " + type);
            return new ArrayList<>();
        }
        QueryBuilder qb = GreenDaoManager.getDaoSession(GlobalData.getApplication())
                .getChatMessageDao().queryBuilder();
        qb.where(ChatMessageDao.Properties.ChatThreadBelongTo.eq(key),
                ChatMessageDao.Properties.MsgStatus.eq(AbsChatMessageItem.STATUS_OK))
                .orderDesc(ChatMessageDao.Properties.MsgSeq).build();
        return qb.list();
    }

    /**
     * One summary row per conversation, filled by getConversationSummaries from the grouped query.
     */
    public static class QueryResult {
        public int count;
        public long maxSeq;
        public long minSeq;
        public long maxSendTime;
        public String belongTo;

        @Override
        public String toString() {
            return "QueryResult{" +
                    "count=" + count +
                    ", maxSeq=" + maxSeq +
                    ", minSeq=" + minSeq +
                    ", maxSendTime=" + maxSendTime +
                    ", belongTo='" + belongTo + '\'' +
                    '}';
        }
    }

}
