/*
 * Maps ChatMessage entities to and from rows of the CHAT_MESSAGE SQLite table for greenDAO's
 * AbstractDao, and hands out increasing local ids through a counter shared by the whole process.
 * The nineteen columns keep one fixed order. The Properties ordinals, the CREATE TABLE statement,
 * the 1-based bind positions in bindValues and the cursor offsets in both readEntity methods all
 * depend on it, so adding or moving a column means changing all four together. The entity has no
 * key: the key type is Void and every key hook returns null. Rows are kept distinct only by the
 * unique index over FROM_ID, TO_ID, MSG_TARGET_TYPE and MSG_ID.
 */
package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ChatMessageDao extends AbstractDao<ChatMessage, Void> {

    public static final String TABLENAME = "CHAT_MESSAGE";

    /**
     * Last id returned by getNewId, shared by every thread in the process; it starts at 0, so the
     * first call simply returns the current time.
     */
    private static final java.util.concurrent.atomic.AtomicLong sLastNewId = new java.util.concurrent.atomic.AtomicLong();

    /**
     * A fresh local id for a new message or attachment: the current time in milliseconds, moved up by one
     * where needed so that no two calls in this process get the same id and the ids keep increasing.
     */
    public static long getNewId() {
        // Compare-and-set loop: if another thread moves the counter between the read and the
        // write, the CAS fails and the step is retried with the newer value, so two threads never
        // return the same id.
        while (true) {
            long last = sLastNewId.get();
            // Example: with last = 1000 and the clock at 1000 (two calls in one millisecond), next
            // is 1001; if the clock later reads 1500, the id jumps to 1500. A clock set backwards
            // still yields last + 1, so ids keep rising.
            long next = Math.max(last + 1, System.currentTimeMillis());
            if (sLastNewId.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    /**
     * Properties of entity ChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its column position, 0 to 18, matching the CREATE
         * TABLE order; the false argument marks that none of them is a primary key.
         */
        public final static Property FromId = new Property(0, Long.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(1, Long.class, "toId", false, "TO_ID");
        public final static Property MsgTargetType = new Property(2, Integer.class, "msgTargetType", false, "MSG_TARGET_TYPE");
        public final static Property MsgId = new Property(3, Long.class, "msgId", false, "MSG_ID");
        public final static Property ToNickname = new Property(4, String.class, "toNickname", false, "TO_NICKNAME");
        public final static Property MsgSeq = new Property(5, Long.class, "msgSeq", false, "MSG_SEQ");
        public final static Property MsgType = new Property(6, Integer.class, "msgType", false, "MSG_TYPE");
        public final static Property Sendtime = new Property(7, Long.class, "sendtime", false, "SENDTIME");
        public final static Property MsgSendStatus = new Property(8, Integer.class, "msgSendStatus", false, "MSG_SEND_STATUS");
        public final static Property MsgStatus = new Property(9, Integer.class, "msgStatus", false, "MSG_STATUS");
        public final static Property Body = new Property(10, String.class, "body", false, "BODY");
        public final static Property ErrorInfo = new Property(11, String.class, "errorInfo", false, "ERROR_INFO");
        public final static Property ChatThreadBelongTo = new Property(12, String.class, "chatThreadBelongTo", false, "CHAT_THREAD_BELONG_TO");
        public final static Property KeyInDB = new Property(13, String.class, "keyInDB", false, "KEY_IN_DB");
        public final static Property BusiKey = new Property(14, String.class, "busiKey", false, "BUSI_KEY");
        public final static Property Extra = new Property(15, String.class, "extra", false, "EXTRA");
        public final static Property GroupName = new Property(16, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupId = new Property(17, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ChatType = new Property(18, Integer.class, "chatType", false, "CHAT_TYPE");
    };


    public ChatMessageDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index, so with ifNotExists true a
        // repeated call on an existing database fails on neither statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is nullable and there is no PRIMARY KEY clause. The unique index created
        // next makes an insert fail with a constraint error when its FROM_ID, TO_ID,
        // MSG_TARGET_TYPE and MSG_ID combination already exists. SQLite treats NULLs in a unique
        // index as distinct, so a row with any of those four columns null is never rejected as a
        // duplicate.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_MESSAGE' (" + //
                "'FROM_ID' INTEGER," + // 0: fromId
                "'TO_ID' INTEGER," + // 1: toId
                "'MSG_TARGET_TYPE' INTEGER," + // 2: msgTargetType
                "'MSG_ID' INTEGER," + // 3: msgId
                "'TO_NICKNAME' TEXT," + // 4: toNickname
                "'MSG_SEQ' INTEGER," + // 5: msgSeq
                "'MSG_TYPE' INTEGER," + // 6: msgType
                "'SENDTIME' INTEGER," + // 7: sendtime
                "'MSG_SEND_STATUS' INTEGER," + // 8: msgSendStatus
                "'MSG_STATUS' INTEGER," + // 9: msgStatus
                "'BODY' TEXT," + // 10: body
                "'ERROR_INFO' TEXT," + // 11: errorInfo
                "'CHAT_THREAD_BELONG_TO' TEXT," + // 12: chatThreadBelongTo
                "'KEY_IN_DB' TEXT," + // 13: keyInDB
                "'BUSI_KEY' TEXT," + // 14: busiKey
                "'EXTRA' TEXT," + // 15: extra
                "'GROUP_NAME' TEXT," + // 16: groupName
                "'GROUP_ID' INTEGER," + // 17: groupId
                "'CHAT_TYPE' INTEGER);"); // 18: chatType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_MESSAGE_FROM_ID_TO_ID_MSG_TARGET_TYPE_MSG_ID ON CHAT_MESSAGE" +
                " (FROM_ID,TO_ID,MSG_TARGET_TYPE,MSG_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // In SQLite, dropping the table also removes the unique index created with it; with
        // ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatMessage entity) {
        // The statement may be reused for several entities, so clearing it first makes every field
        // skipped below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long fromId = entity.getFromId();
        if (fromId != null) {
            // Bind positions are 1-based, one more than the Property ordinal: fromId (ordinal 0)
            // binds at 1, and chatType (ordinal 18) binds at 19 below.
            stmt.bindLong(1, fromId);
        }
 
        Long toId = entity.getToId();
        if (toId != null) {
            stmt.bindLong(2, toId);
        }
 
        Integer msgTargetType = entity.getMsgTargetType();
        if (msgTargetType != null) {
            // Integer fields are widened and bound with bindLong because SQLiteStatement has no
            // int binder; readEntity narrows them back with getInt.
            stmt.bindLong(3, msgTargetType);
        }
 
        Long msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindLong(4, msgId);
        }
 
        String toNickname = entity.getToNickname();
        if (toNickname != null) {
            stmt.bindString(5, toNickname);
        }
 
        Long msgSeq = entity.getMsgSeq();
        if (msgSeq != null) {
            stmt.bindLong(6, msgSeq);
        }
 
        Integer msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindLong(7, msgType);
        }
 
        Long sendtime = entity.getSendtime();
        if (sendtime != null) {
            stmt.bindLong(8, sendtime);
        }
 
        Integer msgSendStatus = entity.getMsgSendStatus();
        if (msgSendStatus != null) {
            stmt.bindLong(9, msgSendStatus);
        }
 
        Integer msgStatus = entity.getMsgStatus();
        if (msgStatus != null) {
            stmt.bindLong(10, msgStatus);
        }
 
        String body = entity.getBody();
        if (body != null) {
            stmt.bindString(11, body);
        }
 
        String errorInfo = entity.getErrorInfo();
        if (errorInfo != null) {
            stmt.bindString(12, errorInfo);
        }
 
        String chatThreadBelongTo = entity.getChatThreadBelongTo();
        if (chatThreadBelongTo != null) {
            stmt.bindString(13, chatThreadBelongTo);
        }
 
        String keyInDB = entity.getKeyInDB();
        if (keyInDB != null) {
            stmt.bindString(14, keyInDB);
        }
 
        String busiKey = entity.getBusiKey();
        if (busiKey != null) {
            stmt.bindString(15, busiKey);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(16, extra);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(17, groupName);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(18, groupId);
        }
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(19, chatType);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so null is the only key this DAO can report.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ChatMessage readEntity(Cursor cursor, int offset) {
        // Columns are read at offset + ordinal, so the same mapping can read a row whose
        // CHAT_MESSAGE columns start after other columns, as in a joined query. Each isNull check
        // keeps a SQL NULL as a Java null instead of a 0 from getLong or getInt.
        ChatMessage entity = new ChatMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // fromId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // toId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // msgTargetType
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // msgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toNickname
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // msgSeq
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // msgType
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // sendtime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // msgSendStatus
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // msgStatus
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // body
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // errorInfo
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // chatThreadBelongTo
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // keyInDB
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // busiKey
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // extra
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // groupName
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // groupId
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18) // chatType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatMessage entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor form
        // above. It overwrites every field, setting a field to null where its column is NULL.
        entity.setFromId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMsgTargetType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMsgId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setToNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgSeq(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setMsgType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSendtime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMsgSendStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMsgStatus(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setBody(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setErrorInfo(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setChatThreadBelongTo(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setKeyInDB(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setBusiKey(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtra(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setGroupName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGroupId(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setChatType(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ChatMessage entity, long rowId) {
        // The rowid returned by the insert is discarded, since the entity has no field to hold it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ChatMessage entity) {
        // Every entity reports a null key, matching the Void key type; identity lives only in the
        // four indexed columns.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
