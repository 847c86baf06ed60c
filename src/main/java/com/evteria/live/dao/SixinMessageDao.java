package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "SIXIN_MESSAGE".
*/
public class SixinMessageDao extends AbstractDao<SixinMessage, Long> {

    public static final String TABLENAME = "SIXIN_MESSAGE";

    /**
     * Properties of entity SixinMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "ownerId", false, "OWNER_ID");
        public final static Property MsgStatus = new Property(2, Integer.class, "msgStatus", false, "MSG_STATUS");
        public final static Property ReceiverType = new Property(3, Integer.class, "receiverType", false, "RECEIVER_TYPE");
        public final static Property TargetType = new Property(4, Integer.class, "targetType", false, "TARGET_TYPE");
        public final static Property ToId = new Property(5, Long.class, "toId", false, "TO_ID");
        public final static Property GroupCupId = new Property(6, Long.class, "groupCupId", false, "GROUP_CUP_ID");
        public final static Property GroupCsId = new Property(7, String.class, "groupCsId", false, "GROUP_CS_ID");
        public final static Property OriginalClientSeq = new Property(8, Long.class, "originalClientSeq", false, "ORIGINAL_CLIENT_SEQ");
    };


    public SixinMessageDao(DaoConfig config) {
        super(config);
    }
    
    public SixinMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'SIXIN_MESSAGE' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'OWNER_ID' INTEGER," + // 1: ownerId
                "'MSG_STATUS' INTEGER," + // 2: msgStatus
                "'RECEIVER_TYPE' INTEGER," + // 3: receiverType
                "'TARGET_TYPE' INTEGER," + // 4: targetType
                "'TO_ID' INTEGER," + // 5: toId
                "'GROUP_CUP_ID' INTEGER," + // 6: groupCupId
                "'GROUP_CS_ID' TEXT," + // 7: groupCsId
                "'ORIGINAL_CLIENT_SEQ' INTEGER);"); // 8: originalClientSeq
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SIXIN_MESSAGE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SixinMessage entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindLong(2, ownerId);
        }
 
        Integer msgStatus = entity.getMsgStatus();
        if (msgStatus != null) {
            stmt.bindLong(3, msgStatus);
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
 
        Long groupCupId = entity.getGroupCupId();
        if (groupCupId != null) {
            stmt.bindLong(7, groupCupId);
        }
 
        String groupCsId = entity.getGroupCsId();
        if (groupCsId != null) {
            stmt.bindString(8, groupCsId);
        }
 
        Long originalClientSeq = entity.getOriginalClientSeq();
        if (originalClientSeq != null) {
            stmt.bindLong(9, originalClientSeq);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SixinMessage readEntity(Cursor cursor, int offset) {
        SixinMessage entity = new SixinMessage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ownerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // msgStatus
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // receiverType
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // targetType
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // toId
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // groupCupId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // groupCsId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // originalClientSeq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SixinMessage entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMsgStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setReceiverType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTargetType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setToId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setGroupCupId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setGroupCsId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setOriginalClientSeq(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SixinMessage entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SixinMessage entity) {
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
