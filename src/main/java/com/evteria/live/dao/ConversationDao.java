package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "CONVERSATION".
*/
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsNotFocus = new Property(1, Boolean.class, "isNotFocus", false, "IS_NOT_FOCUS");
        public final static Property Ext = new Property(2, String.class, "ext", false, "EXT");
        public final static Property ReceiverType = new Property(3, Integer.class, "receiverType", false, "RECEIVER_TYPE");
        public final static Property TargetType = new Property(4, Integer.class, "targetType", false, "TARGET_TYPE");
        public final static Property ToId = new Property(5, Long.class, "toId", false, "TO_ID");
        public final static Property ReadType = new Property(6, String.class, "readType", false, "READ_TYPE");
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
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'IS_NOT_FOCUS' INTEGER," + // 1: isNotFocus
                "'EXT' TEXT," + // 2: ext
                "'RECEIVER_TYPE' INTEGER," + // 3: receiverType
                "'TARGET_TYPE' INTEGER," + // 4: targetType
                "'TO_ID' INTEGER," + // 5: toId
                "'READ_TYPE' TEXT);"); // 6: readType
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
 
        Boolean isNotFocus = entity.getIsNotFocus();
        if (isNotFocus != null) {
            stmt.bindLong(2, isNotFocus ? 1L: 0L);
        }
 
        String ext = entity.getExt();
        if (ext != null) {
            stmt.bindString(3, ext);
        }
 
        Integer receiverType = entity.getReceiverType();
        if (receiverType != null) {
            stmt.bindLong(4, receiverType);
        }
 
        Integer targetType = entity.getTargetType();
        if (targetType != null) {
            stmt.bindLong(5, targetType);
        }
 
        Long toId = entity.getToId();
        if (toId != null) {
            stmt.bindLong(6, toId);
        }
 
        String readType = entity.getReadType();
        if (readType != null) {
            stmt.bindString(7, readType);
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
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isNotFocus
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ext
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // receiverType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // targetType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // toId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // readType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsNotFocus(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setExt(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setReceiverType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setToId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setReadType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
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
