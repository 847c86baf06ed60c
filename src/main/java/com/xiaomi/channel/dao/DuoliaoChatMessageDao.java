/*
 * Maps rows of the DUOLIAO_CHAT_MESSAGE SQLite table to and from DuoliaoChatMessage objects on top
 * of greenDAO's AbstractDao. createTable builds sixteen nullable columns and a unique index over
 * FROM_ID, TO_ID, MSG_TARGET_TYPE and MSG_ID. dropTable removes the table. For writes the base
 * class calls bindValues to fill a prepared statement, and for reads it calls readEntity to build
 * or refresh objects from cursor columns. The column order in createTable, the Properties
 * ordinals, the bind indexes and the cursor offsets must therefore stay aligned. No primary key is
 * declared, so every key hook returns null.
 */
package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DUOLIAO_CHAT_MESSAGE.
*/
public class DuoliaoChatMessageDao extends AbstractDao<DuoliaoChatMessage, Void> {

    /**
     * The SQL in createTable and dropTable spells the table name out literally instead of using
     * this constant, so a rename must change every one of those strings.
     */
    public static final String TABLENAME = "DUOLIAO_CHAT_MESSAGE";

    /**
     * Properties of entity DuoliaoChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position. bindValues binds a column at its ordinal plus
         * one, and readEntity reads it at offset plus ordinal, so FromId (ordinal 0) is bind index
         * 1 and cursor column offset.
         */
        public final static Property FromId = new Property(0, Long.class, "fromId", false, "FROM_ID");
        public final static Property ToId = new Property(1, Long.class, "toId", false, "TO_ID");
        public final static Property MsgTargetType = new Property(2, Integer.class, "msgTargetType", false, "MSG_TARGET_TYPE");
        /**
         * MsgId has ordinal 3 and is the last column of the unique index. With a cursor offset of
         * 5 it is read from column 8, and it is bound at index 4.
         */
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
        /**
         * Despite its name, KeyInDB is a plain nullable TEXT column, and this table declares no
         * primary key.
         */
        public final static Property KeyInDB = new Property(13, String.class, "keyInDB", false, "KEY_IN_DB");
        public final static Property BusiKey = new Property(14, String.class, "busiKey", false, "BUSI_KEY");
        public final static Property Extra = new Property(15, String.class, "extra", false, "EXTRA");
    };


    /**
     * Builds the DAO from its config alone; the second constructor also hands a DaoSession to the
     * base class.
     */
    public DuoliaoChatMessageDao(DaoConfig config) {
        super(config);
    }
    
    public DuoliaoChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // One prefix guards both the table statement and the index statement. Called with true on
        // an existing schema, both statements do nothing; called with false, a repeat call throws
        // an SQLException.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DUOLIAO_CHAT_MESSAGE' (" + //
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
                "'EXTRA' TEXT);"); // 15: extra
        // A second row with the same four values fails with a constraint error. SQLite treats
        // NULLs in a unique index as distinct, so rows with any of these four values null never
        // collide. For example, two rows with MSG_ID null and equal other values both insert.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_DUOLIAO_CHAT_MESSAGE_FROM_ID_TO_ID_MSG_TARGET_TYPE_MSG_ID ON DUOLIAO_CHAT_MESSAGE" +
                " (FROM_ID,TO_ID,MSG_TARGET_TYPE,MSG_ID);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table throws. SQLite drops the unique index
        // along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DUOLIAO_CHAT_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DuoliaoChatMessage entity) {
        // A prepared statement may be reused, so earlier bindings are cleared first. Any parameter
        // left unbound below is then NULL, which is how null fields get into the database.
        stmt.clearBindings();
 
        Long fromId = entity.getFromId();
        if (fromId != null) {
            // Statement parameters are 1-based, one above the Properties ordinal.
            stmt.bindLong(1, fromId);
        }
 
        Long toId = entity.getToId();
        if (toId != null) {
            stmt.bindLong(2, toId);
        }
 
        Integer msgTargetType = entity.getMsgTargetType();
        if (msgTargetType != null) {
            // The Integer is widened to long for binding, and it is read back with getInt.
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
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The key type is Void and there is no key column, so nothing is read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DuoliaoChatMessage readEntity(Cursor cursor, int offset) {
        // Builds a new entity from sixteen consecutive columns starting at offset. Each column is
        // checked with isNull first because getLong and getInt return primitives and cannot give
        // null. For example, a row whose MSG_SEQ is NULL yields msgSeq null, not 0.
        DuoliaoChatMessage entity = new DuoliaoChatMessage( //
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
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // extra
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DuoliaoChatMessage entity, int offset) {
        // Uses the same mapping as the constructor-based readEntity but refreshes an existing
        // object in place. Every field is overwritten, so a NULL column clears the field.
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
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DuoliaoChatMessage entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DuoliaoChatMessage entity) {
        // Returns null for every entity because the table declares no primary key.
        return null;
    }
    
    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that these entities may be changed after loading. The
        // setters used by the in-place readEntity cover every column.
        return true;
    }
    
}
