/*
 * Maps ChatThread objects to rows of an SQLite table through the greenDAO AbstractDao base, which
 * calls the overridden hooks here while inserting, updating and loading. One column order is
 * shared by four places: the Properties ordinals, the CREATE TABLE column list, the 1-based bind
 * indexes in bindValues and the cursor offsets in both readEntity methods. Adding or moving a
 * column therefore means changing all four together. The table has no primary key column and its
 * key type is Void, so rows are kept distinct only by a unique index on the target and target type
 * pair.
 */
package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CHAT_THREAD.
*/
public class ChatThreadDao extends AbstractDao<ChatThread, Void> {

    /**
     * Same name that createTable and dropTable quote in their SQL, so changing one without the
     * others points queries at a different table than the one created.
     */
    public static final String TABLENAME = "CHAT_THREAD";

    /**
     * Properties of entity ChatThread.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset and is one less than its bind index; for
         * example ChatType has ordinal 19, is read at offset + 19 and bound at index 20. The false
         * argument marks that none of these properties is a primary key.
         */
        public final static Property Target = new Property(0, long.class, "target", false, "TARGET");
        public final static Property TargetType = new Property(1, int.class, "targetType", false, "TARGET_TYPE");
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
        public final static Property Status = new Property(13, Long.class, "status", false, "STATUS");
        public final static Property PeerReadSeq = new Property(14, Long.class, "peerReadSeq", false, "PEER_READ_SEQ");
        public final static Property BelongUuid = new Property(15, Long.class, "belongUuid", false, "BELONG_UUID");
        public final static Property Extra = new Property(16, String.class, "extra", false, "EXTRA");
        public final static Property GroupName = new Property(17, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupId = new Property(18, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ChatType = new Property(19, Integer.class, "chatType", false, "CHAT_TYPE");
    };


    /**
     * Builds a DAO without a session; the overload below also hands a DaoSession to the base
     * class.
     */
    public ChatThreadDao(DaoConfig config) {
        super(config);
    }
    
    public ChatThreadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix guards both the table and the index statement, so with ifNotExists true
        // a repeat call on an existing database does nothing instead of failing on either
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only TARGET and TARGET_TYPE are NOT NULL, matching the primitive long and int they load
        // into; every other column accepts NULL, which the readers turn into a null wrapper. The
        // unique index created next means SQLite refuses a plain insert of a second row with the
        // same target and target type pair.
        db.execSQL("CREATE TABLE " + constraint + "'CHAT_THREAD' (" + //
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
                "'PEER_READ_SEQ' INTEGER," + // 14: peerReadSeq
                "'BELONG_UUID' INTEGER," + // 15: belongUuid
                "'EXTRA' TEXT," + // 16: extra
                "'GROUP_NAME' TEXT," + // 17: groupName
                "'GROUP_ID' INTEGER," + // 18: groupId
                "'CHAT_TYPE' INTEGER);"); // 19: chatType
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_THREAD_TARGET_TARGET_TYPE ON CHAT_THREAD" +
                " (TARGET,TARGET_TYPE);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite drops a table's indexes along with it, so no separate statement is needed to
        // remove the unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CHAT_THREAD'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ChatThread entity) {
        // The statement can be reused across entities, and a null field below is skipped rather
        // than bound; without this reset a skipped index would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();
        // Target and targetType come from primitives and are always bound, so they are never NULL,
        // which the NOT NULL columns require.
        stmt.bindLong(1, entity.getTarget());
        stmt.bindLong(2, entity.getTargetType());
 
        Boolean isGreet = entity.getIsGreet();
        if (isGreet != null) {
            // The boolean is stored as 1 or 0 in the INTEGER column; both readEntity methods
            // reverse this with a nonzero test.
            stmt.bindLong(3, isGreet ? 1l: 0l);
        }
 
        String targetName = entity.getTargetName();
        if (targetName != null) {
            stmt.bindString(4, targetName);
        }
 
        Integer unreadCount = entity.getUnreadCount();
        if (unreadCount != null) {
            // Integer and Long wrappers unbox into bindLong; an Integer widens to long without
            // loss.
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
 
        Long peerReadSeq = entity.getPeerReadSeq();
        if (peerReadSeq != null) {
            stmt.bindLong(15, peerReadSeq);
        }
 
        Long belongUuid = entity.getBelongUuid();
        if (belongUuid != null) {
            stmt.bindLong(16, belongUuid);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(17, extra);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(18, groupName);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(19, groupId);
        }
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            // Index 20 is the last column, one more than the chatType ordinal 19.
            stmt.bindLong(20, chatType);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the Void key is always null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ChatThread readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row whose columns start at offset; with offset 0
        // target comes from column 0 and chatType from column 19, with offset 5 from columns 5 and
        // 24. A NULL column becomes a null argument rather than 0 or false, so an unset value
        // stays distinct from zero.
        ChatThread entity = new ChatThread( //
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
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // peerReadSeq
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // belongUuid
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // extra
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // groupName
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // groupId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // chatType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatThread entity, int offset) {
        // Refills an existing entity instead of allocating one, with the same offsets and NULL
        // handling as the method above; target and targetType skip the isNull check because their
        // columns are NOT NULL.
        entity.setTarget(cursor.getLong(offset + 0));
        entity.setTargetType(cursor.getInt(offset + 1));
        // Any nonzero stored value reads back as true, not only the 1 that bindValues writes.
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
        entity.setPeerReadSeq(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setBelongUuid(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setExtra(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setGroupName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setGroupId(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setChatType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ChatThread entity, long rowId) {
        // The entity has no key field to receive the generated rowId, so nothing is copied into
        // it.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ChatThread entity) {
        // With no key column, every entity yields a null key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that entities of this type may be updated in place.
        return true;
    }
    
}
