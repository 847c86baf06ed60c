/*
 * Maps rows of the DUOLIAO_CHAT_THREAD SQLite table to and from DuoliaoChatThread objects through
 * greenDAO's AbstractDao. TARGET and TARGET_TYPE are NOT NULL, are held as primitives and together
 * form a unique index, while the other thirteen columns are nullable. bindValues fills a prepared
 * statement for writes, and the two readEntity methods build or refresh objects from a cursor.
 * Column order, Properties ordinals, bind indexes and cursor offsets must therefore stay aligned.
 * No primary key is declared, so the key hooks return null.
 */
package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DUOLIAO_CHAT_THREAD.
*/
public class DuoliaoChatThreadDao extends AbstractDao<DuoliaoChatThread, Void> {

    /**
     * createTable and dropTable repeat this name as literals rather than using the constant, so a
     * rename must change every one of those strings.
     */
    public static final String TABLENAME = "DUOLIAO_CHAT_THREAD";

    /**
     * Properties of entity DuoliaoChatThread.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Target and TargetType use primitive types to match their NOT NULL columns, and every
         * later property is a nullable wrapper. As in the message DAO, bind index is ordinal plus
         * one and cursor column is offset plus ordinal.
         */
        public final static Property Target = new Property(0, long.class, "target", false, "TARGET");
        public final static Property TargetType = new Property(1, int.class, "targetType", false, "TARGET_TYPE");
        /**
         * IsGreet is a Boolean kept in an INTEGER column, written as 1 or 0.
         */
        public final static Property IsGreet = new Property(2, Boolean.class, "isGreet", false, "IS_GREET");
        public final static Property TargetName = new Property(3, String.class, "targetName", false, "TARGET_NAME");
        public final static Property UnreadCount = new Property(4, Integer.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property SendTime = new Property(5, Long.class, "sendTime", false, "SEND_TIME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property LastMsgSeq = new Property(7, Long.class, "lastMsgSeq", false, "LAST_MSG_SEQ");
        public final static Property LastMsgId = new Property(8, Long.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property LastMsgFromId = new Property(9, Long.class, "lastMsgFromId", false, "LAST_MSG_FROM_ID");
        public final static Property LastMsgType = new Property(10, Integer.class, "lastMsgType", false, "LAST_MSG_TYPE");
        public final static Property ReadSeq = new Property(11, Long.class, "readSeq", false, "READ_SEQ");
        public final static Property MaxSeq = new Property(12, Long.class, "maxSeq", false, "MAX_SEQ");
        /**
         * Status is a Long, so its INTEGER column is read with getLong rather than getInt.
         */
        public final static Property Status = new Property(13, Long.class, "status", false, "STATUS");
        public final static Property Extra = new Property(14, String.class, "extra", false, "EXTRA");
    };


    /**
     * Builds the DAO from its config alone; the second constructor also passes a DaoSession to the
     * base class.
     */
    public DuoliaoChatThreadDao(DaoConfig config) {
        super(config);
    }
    
    public DuoliaoChatThreadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One prefix guards both the table statement and the index statement. Called with true on
        // an existing schema, both do nothing; called with false, a repeat call throws an
        // SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DUOLIAO_CHAT_THREAD' (" + //
                "'TARGET' INTEGER NOT NULL ," + // 0: target
                "'TARGET_TYPE' INTEGER NOT NULL ," + // 1: targetType
                "'IS_GREET' INTEGER," + // 2: isGreet
                "'TARGET_NAME' TEXT," + // 3: targetName
                "'UNREAD_COUNT' INTEGER," + // 4: unreadCount
                "'SEND_TIME' INTEGER," + // 5: sendTime
                "'CONTENT' TEXT," + // 6: content
                "'LAST_MSG_SEQ' INTEGER," + // 7: lastMsgSeq
                "'LAST_MSG_ID' INTEGER," + // 8: lastMsgId
                "'LAST_MSG_FROM_ID' INTEGER," + // 9: lastMsgFromId
                "'LAST_MSG_TYPE' INTEGER," + // 10: lastMsgType
                "'READ_SEQ' INTEGER," + // 11: readSeq
                "'MAX_SEQ' INTEGER," + // 12: maxSeq
                "'STATUS' INTEGER," + // 13: status
                "'EXTRA' TEXT);"); // 14: extra
        // Both indexed columns are NOT NULL, so every duplicate pair is rejected. For example,
        // after one row with TARGET 42 and TARGET_TYPE 1, a second insert with that pair fails
        // with a constraint error.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DUOLIAO_CHAT_THREAD_TARGET_TARGET_TYPE ON DUOLIAO_CHAT_THREAD" +
                " (TARGET,TARGET_TYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. SQLite removes the unique index
        // together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DUOLIAO_CHAT_THREAD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DuoliaoChatThread entity) {
        // Clears earlier bindings so that nullable fields skipped below are stored as NULL instead
        // of a value left over from a previous use.
        stmt.clearBindings();
        // Target and target type are bound without a null check: as primitives they always have a
        // value, and the NOT NULL columns require one.
        stmt.bindLong(1, entity.getTarget());
        stmt.bindLong(2, entity.getTargetType());
 
        Boolean isGreet = entity.getIsGreet();
        if (isGreet != null) {
            // true is written as 1 and false as 0. A null Boolean stays unbound and is stored as
            // NULL, so the column keeps three states.
            stmt.bindLong(3, isGreet ? 1l: 0l);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(4, targetName);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            stmt.bindLong(5, unreadCount);
        }
 
        Long sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindLong(6, sendTime);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        Long lastMsgSeq = entity.getLastMsgSeq();
        if (lastMsgSeq != null) {
            stmt.bindLong(8, lastMsgSeq);
        }
 
        Long lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindLong(9, lastMsgId);
        }
 
        Long lastMsgFromId = entity.getLastMsgFromId();
        if (lastMsgFromId != null) {
            stmt.bindLong(10, lastMsgFromId);
        }
 
        Integer lastMsgType = entity.getLastMsgType();
        if (lastMsgType != null) {
            stmt.bindLong(11, lastMsgType);
        }
 
        Long readSeq = entity.getReadSeq();
        if (readSeq != null) {
            stmt.bindLong(12, readSeq);
        }
 
        Long maxSeq = entity.getMaxSeq();
        if (maxSeq != null) {
            stmt.bindLong(13, maxSeq);
        }
 
        Long status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(14, status);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(15, extra);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void and there is no key column, so nothing is read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DuoliaoChatThread readEntity(Cursor cursor, int offset) {
        // Reads fifteen consecutive columns starting at offset. The first two skip the isNull
        // check because the schema forbids NULL there, while every later column maps NULL to null.
        DuoliaoChatThread entity = new DuoliaoChatThread( //
            cursor.getLong(offset + 0), // target
            cursor.getInt(offset + 1), // targetType
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isGreet
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // targetName
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // unreadCount
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // sendTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastMsgSeq
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastMsgId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastMsgFromId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // lastMsgType
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11), // readSeq
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // maxSeq
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // status
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DuoliaoChatThread entity, int offset) {
        // Refreshes an existing object in place with the same mapping as the constructor-based
        // readEntity, overwriting every field including with null.
        entity.setTarget(cursor.getLong(offset + 0));
        entity.setTargetType(cursor.getInt(offset + 1));
        // Any nonzero stored value reads as true, so 1 gives true and 0 gives false, while NULL
        // stays null.
        entity.setIsGreet(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setTargetName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnreadCount(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setSendTime(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMsgSeq(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setLastMsgId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastMsgFromId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLastMsgType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setReadSeq(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setMaxSeq(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        entity.setStatus(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setExtra(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DuoliaoChatThread entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DuoliaoChatThread entity) {
        // Returns null for every entity because the table declares no primary key.
        return null;
    }
    
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that these entities may be changed after loading, which
        // the setter-based readEntity supports.
        return true;
    }
    
}
