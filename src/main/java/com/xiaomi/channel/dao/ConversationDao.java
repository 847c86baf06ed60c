package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CONVERSATION.
*/
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Target = new Property(1, long.class, "target", false, "TARGET");
        public final static Property BuddyType = new Property(2, int.class, "buddyType", false, "BUDDY_TYPE");
        public final static Property UnreadCount = new Property(3, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property SendTime = new Property(4, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property ReceivedTime = new Property(5, Long.class, "receivedTime", false, "RECEIVED_TIME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property SetTopStatus = new Property(7, Integer.class, "setTopStatus", false, "SET_TOP_STATUS");
        public final static Property SetTopTime = new Property(8, Long.class, "setTopTime", false, "SET_TOP_TIME");
        public final static Property LastMsgSeq = new Property(9, Long.class, "lastMsgSeq", false, "LAST_MSG_SEQ");
    };


    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CONVERSATION' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TARGET' INTEGER NOT NULL ," + // 1: target
                "'BUDDY_TYPE' INTEGER NOT NULL ," + // 2: buddyType
                "'UNREAD_COUNT' INTEGER," + // 3: unreadCount
                "'SEND_TIME' INTEGER," + // 4: sendTime
                "'RECEIVED_TIME' INTEGER," + // 5: receivedTime
                "'CONTENT' TEXT," + // 6: content
                "'SET_TOP_STATUS' INTEGER," + // 7: setTopStatus
                "'SET_TOP_TIME' INTEGER," + // 8: setTopTime
                "'LAST_MSG_SEQ' INTEGER);"); // 9: lastMsgSeq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CONVERSATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Conversation entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getTarget());
        stmt.bindLong(3, entity.getBuddyType());
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(4, unreadCount);
        }
 
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(5, sendTime);
        }
 
        Long receivedTime = entity.getReceivedTime();
        if (receivedTime != null) {
            stmt.bindLong(6, receivedTime);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        Integer setTopStatus = entity.getSetTopStatus();
        if (setTopStatus != null) {
            stmt.bindLong(8, setTopStatus);
        }
 
        Long setTopTime = entity.getSetTopTime();
        if (setTopTime != null) {
            stmt.bindLong(9, setTopTime);
        }
 
        Long lastMsgSeq = entity.getLastMsgSeq();
        if (lastMsgSeq != null) {
            stmt.bindLong(10, lastMsgSeq);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        Conversation entity = new Conversation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // target
            cursor.getInt(offset + 2), // buddyType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // unreadCount
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // sendTime
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // receivedTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // setTopStatus
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // setTopTime
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // lastMsgSeq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTarget(cursor.getLong(offset + 1));
        entity.setBuddyType(cursor.getInt(offset + 2));
        entity.setUnreadCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSendTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setReceivedTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSetTopStatus(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setSetTopTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastMsgSeq(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Conversation entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversation entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
