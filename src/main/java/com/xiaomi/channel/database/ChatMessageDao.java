package com.xiaomi.channel.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.log.MyLog;
import com.xiaomi.channel.dao.Dao;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.database.openhelper.ChatMessageDbOpenHelper;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.ui.chatdetail.MessageItemData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 聊天消息表（Chat.db 的 chat 表）的数据访问对象
 */
public class ChatMessageDao extends Dao<ChatMessage> implements IEventBus {

    private static final String CHAT_COLUMN_ID = "_id";
    private static final String CHAT_COLUMN_TARGET = "target";
    private static final String CHAT_COLUMN_BUDDY_TYPE = "buddy_type";
    private static final String CHAT_COLUMN_SENT_TIME = "sent_time";
    private static final String CHAT_COLUMN_CONTENT = "content";
    private static final String CHAT_COLUMN_FOR_SEARCH = "for_search";

    /**
     * 列顺序与 ChatMessage(Cursor) 和 MessageItemData(Cursor) 读取的下标一致
     */
    private static final String[] FULL_PROJECTION = new String[]{
            CHAT_COLUMN_ID,
            CHAT_COLUMN_TARGET,
            "sender",
            CHAT_COLUMN_BUDDY_TYPE,
            "msg_type",
            "server_seq",
            "fseq",
            "sender_msg_id",
            CHAT_COLUMN_SENT_TIME,
            "received_time",
            "is_inbound",
            "msg_status",
            "outbound_status",
            CHAT_COLUMN_FOR_SEARCH,
            CHAT_COLUMN_CONTENT,
            "ext",
            "is_unread_impact"};

    private static ChatMessageDao sInstance = new ChatMessageDao();

    private String getTableName() {
        return ChatMessageDbOpenHelper.geChatTableName();
    }

    private SQLiteDatabase getWritableDatabase() {
        return ChatMessageDbOpenHelper.getInstance().getWritableDatabase();
    }

    private SQLiteDatabase getReadableDatabase() {
        return ChatMessageDbOpenHelper.getInstance().getReadableDatabase();
    }

    private ChatMessageDao() {
    }

    /**
     * 每次使用只需要调用此方法即可
     */
    public static ChatMessageDao getInstance() {
        return sInstance;
    }

    @Override
    public synchronized long insert(ChatMessage message) {
        long l = 0;
        if (message != null) {
            List<Object> rows = new ArrayList<Object>();
            ContentValues[] datas = new ContentValues[]{message.toContentValues()};
            int row = bulkInsert(datas, rows);
            if (row > 0 && rows.size() > 0) {
                l = (Long) rows.get(0);
            }
        }
        return l;
    }

    /**
     * 批量写入消息，needPostDbChangeEvent 为 false 时不发 ChatMessageDbChangeEvent
     */
    public int bulkInsert(List<ChatMessage> messages, boolean needPostDbChangeEvent) {
        int row = 0;
        if (messages != null && messages.size() > 0) {
            ArrayList<ContentValues> datas = new ArrayList<ContentValues>(messages.size());
            for (ChatMessage message : messages) {
                if (message != null) {
                    datas.add(message.toContentValues());
                }
            }
            row = bulkInsert(datas.toArray(new ContentValues[datas.size()]), null, needPostDbChangeEvent);
        }
        return row;
    }

    @Override
    protected int bulkInsert(ContentValues[] aryValues, List<Object> resultList) {
        return bulkInsert(aryValues, resultList, true);
    }

    /**
     * 批量更新（有则更新，无则插入），按 _id 判断是否已存在
     *
     * @return 改变行数
     */
    private synchronized int bulkInsert(ContentValues[] aryValues, List<Object> resultList,
                                        boolean needPostDbChangeEvent) {
        HashSet<ChatMessage> inserted = new HashSet<ChatMessage>();
        HashSet<ChatMessage> updated = new HashSet<ChatMessage>();
        int updateRows = 0;
        if (aryValues != null && aryValues.length > 0) {
            LinkedHashMap<Long, ContentValues> hms = new LinkedHashMap<Long, ContentValues>();
            ArrayList<ContentValues> toBeInserted = new ArrayList<ContentValues>();
            ArrayList<ContentValues> toBeUpdateded = new ArrayList<ContentValues>();
            for (ContentValues cv : aryValues) {
                if (cv == null) {
                    continue;
                }
                Long id = cv.getAsLong(CHAT_COLUMN_ID);
                if (id == null) {
                    toBeInserted.add(cv);
                } else {
                    hms.put(id, cv);
                }
            }
            if (hms.size() > 0) {
                StringBuilder selection = new StringBuilder();
                selection.append(CHAT_COLUMN_ID).append(" IN (");
                String[] selectionArgs = new String[hms.size()];
                int argIndex = 0;
                for (Long key : hms.keySet()) {
                    selection.append(" ?").append(",");
                    selectionArgs[argIndex++] = String.valueOf(key);
                }
                selection.deleteCharAt(selection.length() - 1);
                selection.append(")");
                // 查出有的
                Cursor c = null;
                try {
                    c = query(FULL_PROJECTION, selection.toString(), selectionArgs, null, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        do {
                            ChatMessage message = new ChatMessage(c);
                            ContentValues cvs = hms.remove(message.getMsgId());
                            if (cvs != null) {
                                message.updateByContentValues(cvs);
                                updated.add(message);
                                toBeUpdateded.add(cvs);
                            }
                        } while (c.moveToNext());
                    }
                } catch (Exception e) {
                    MyLog.e(e);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            toBeInserted.addAll(0, hms.values());

            SQLiteDatabase db = getWritableDatabase();
            try {
                // 开启事务
                db.beginTransaction();
                try {
                    // 批量更新
                    for (ContentValues cvs : toBeUpdateded) {
                        try {
                            long rowId = db.update(getTableName(), cvs, CHAT_COLUMN_ID + " =?",
                                    new String[]{cvs.getAsString(CHAT_COLUMN_ID)});
                            if (rowId > 0) {
                                ++updateRows;
                                if (resultList != null) {
                                    resultList.add(cvs.getAsLong(CHAT_COLUMN_ID));
                                }
                            }
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                    }
                    // 批量插入
                    for (ContentValues contentValue : toBeInserted) {
                        long row = db.insert(getTableName(), null, contentValue);
                        if (row != -1) {
                            ++updateRows;
                            if (resultList != null) {
                                resultList.add(row);
                            }
                            ChatMessage message = new ChatMessage();
                            message.updateByContentValues(contentValue);
                            inserted.add(message);
                        }
                    }
                    // 设置事务标志为成功，当结束事务时就会提交事务
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
            } catch (Exception e) {
                MyLog.e(e);
                updateRows = 0;
                inserted.clear();
                updated.clear();
                if (resultList != null) {
                    resultList.clear();
                }
            }
        }
        if (updateRows > 0 && needPostDbChangeEvent) {
            if (!inserted.isEmpty()) {
                postDbChangeEvent(MLEvent.DbChangeEvent.EVENT_TYPE_INSERT, inserted);
            }
            if (!updated.isEmpty()) {
                postDbChangeEvent(MLEvent.DbChangeEvent.EVENT_TYPE_UPDATE, updated);
            }
        }
        return updateRows;
    }

    /**
     * 发送消息表变更事件：改变的会话目标，插入时还有我主动发消息的目标，删除时还有被删消息的 senderMsgId
     */
    private void postDbChangeEvent(int eventType, Collection<ChatMessage> messages) {
        MLEvent.ChatMessageDbChangeEvent event = new MLEvent.ChatMessageDbChangeEvent(eventType);
        HashSet<Buddy> changedTargetSet = new HashSet<Buddy>();
        HashSet<Buddy> targetContactedByMe = new HashSet<Buddy>();
        HashMap<BuddyPair, HashSet<String>> deletedSenderMsgIdMap = new HashMap<BuddyPair, HashSet<String>>();
        for (ChatMessage message : messages) {
            Buddy buddy = new Buddy(message.getBuddyType(), message.getTarget());
            changedTargetSet.add(buddy);
            if (eventType == MLEvent.DbChangeEvent.EVENT_TYPE_INSERT && !message.isInbound()) {
                targetContactedByMe.add(buddy);
            }
            if (eventType == MLEvent.DbChangeEvent.EVENT_TYPE_DELETE) {
                BuddyPair pair = new BuddyPair(message.getBuddyType(), message.getTarget());
                HashSet<String> senderMsgIds = deletedSenderMsgIdMap.get(pair);
                if (senderMsgIds == null) {
                    senderMsgIds = new HashSet<String>();
                    deletedSenderMsgIdMap.put(pair, senderMsgIds);
                }
                senderMsgIds.add(message.getSenderMsgId());
            }
        }
        event.setChangedMessageSet(new HashSet<ChatMessage>(messages));
        event.setChangedTargetSet(changedTargetSet);
        if (eventType == MLEvent.DbChangeEvent.EVENT_TYPE_INSERT) {
            event.setTargetContactedByMe(targetContactedByMe);
        }
        if (eventType == MLEvent.DbChangeEvent.EVENT_TYPE_DELETE) {
            event.setDeletedSenderMsgIdMap(deletedSenderMsgIdMap);
        }
        EventBus.getDefault().post(event);
    }

    @Override
    protected Cursor query(String[] projection, String selection, String[] selectionArgs,
                           String groupBy, String having, String sortOrder, String limit) {
        return getReadableDatabase().query(getTableName(), projection, selection, selectionArgs,
                groupBy, having, sortOrder, limit);
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        int row = 0;
        List<ChatMessage> deletedMessages = query(where, whereArgs, null, null, null, null);
        SQLiteDatabase db = getWritableDatabase();
        try {
            // 开启事务
            db.beginTransaction();
            try {
                row = db.delete(getTableName(), where, whereArgs);
                // 设置事务标志为成功，当结束事务时就会提交事务
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            MyLog.e(e);
            row = 0;
        }
        if (row > 0) {
            postDbChangeEvent(MLEvent.DbChangeEvent.EVENT_TYPE_DELETE, deletedMessages);
        }
        return row;
    }

    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        int row = 0;
        List<ChatMessage> updatedMessages = query(where, whereArgs, null, null, null, null);
        // 执行更新
        SQLiteDatabase db = getWritableDatabase();
        try {
            // 开启事务
            db.beginTransaction();
            try {
                row = db.update(getTableName(), values, where, whereArgs);
                // 设置事务标志为成功，当结束事务时就会提交事务
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            MyLog.e(e);
            row = 0;
        }
        if (row > 0) {
            try {
                for (ChatMessage message : updatedMessages) {
                    message.updateByContentValues(values);
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
            postDbChangeEvent(MLEvent.DbChangeEvent.EVENT_TYPE_UPDATE, updatedMessages);
        }
        return row;
    }

    /**
     * 按本地id删除
     */
    @Override
    public int delete(ChatMessage message) {
        int row = 0;
        if (message != null) {
            row = delete(CHAT_COLUMN_ID + " =? ", new String[]{String.valueOf(message.getMsgId())});
        }
        return row;
    }

    /**
     * 按本地id更新
     */
    @Override
    public int update(ChatMessage message) {
        int i = 0;
        if (message != null) {
            i = update(message.toContentValues(), CHAT_COLUMN_ID + " =?",
                    new String[]{String.valueOf(message.getMsgId())});
        }
        return i;
    }

    @Override
    public synchronized List<ChatMessage> query(String selection, String[] selectionArgs, String groupBy,
                                                String having, String sortOrder, String limit) {
        List<ChatMessage> list = new ArrayList<ChatMessage>();
        Cursor cursor = null;
        try {
            cursor = query(FULL_PROJECTION, selection, selectionArgs, groupBy, having, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(new ChatMessage(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 直接读成聊天界面的消息数据
     */
    public synchronized List<MessageItemData> queryForMessageItemData(String selection, String[] selectionArgs,
                                                                      String sortOrder, String limit) {
        List<MessageItemData> list = new ArrayList<MessageItemData>();
        Cursor cursor = null;
        try {
            cursor = query(FULL_PROJECTION, selection, selectionArgs, null, null, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    list.add(new MessageItemData(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 按关键字统计每个会话的消息数：每个 (buddy_type, target) 一行，含 target、buddy_type、count，
     * 以及该会话最新一条匹配消息的 content、sent_time；按时间倒序
     */
    public synchronized List<ContentValues> queryMessageCountByKeyWord(String keyWord) {
        List<ContentValues> list = new ArrayList<ContentValues>();
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT ").append(CHAT_COLUMN_TARGET).append(", ").append(CHAT_COLUMN_BUDDY_TYPE)
                .append(", COUNT(*), ").append(CHAT_COLUMN_CONTENT)
                .append(", MAX(").append(CHAT_COLUMN_SENT_TIME).append(") AS ").append(CHAT_COLUMN_SENT_TIME)
                .append(" FROM ").append(getTableName())
                .append(" WHERE ").append(CHAT_COLUMN_FOR_SEARCH)
                .append(" LIKE '%").append(DBUtils.sqliteEscape(keyWord)).append("%'")
                .append(" GROUP BY ").append(CHAT_COLUMN_BUDDY_TYPE).append(", ").append(CHAT_COLUMN_TARGET)
                .append(" ORDER BY ").append(CHAT_COLUMN_SENT_TIME).append(" DESC");
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().rawQuery(sql.toString(), null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    ContentValues cv = new ContentValues();
                    cv.put(CHAT_COLUMN_TARGET, cursor.getLong(0));
                    cv.put(CHAT_COLUMN_BUDDY_TYPE, cursor.getInt(1));
                    cv.put("count", cursor.getInt(2));
                    cv.put(CHAT_COLUMN_CONTENT, cursor.getString(3));
                    cv.put(CHAT_COLUMN_SENT_TIME, cursor.getLong(4));
                    list.add(cv);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
}
