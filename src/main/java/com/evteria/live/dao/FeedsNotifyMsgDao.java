package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "FEEDS_NOTIFY_MSG".
*/
public class FeedsNotifyMsgDao extends AbstractDao<FeedsNotifyMsg, Long> {

    public static final String TABLENAME = "FEEDS_NOTIFY_MSG";

    /**
     * Properties of entity FeedsNotifyMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Gender = new Property(1, Integer.class, "gender", false, "GENDER");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property FeedType = new Property(3, Integer.class, "feedType", false, "FEED_TYPE");
        public final static Property ToUid = new Property(4, Long.class, "toUid", false, "TO_UID");
        public final static Property ToUserNickName = new Property(5, String.class, "toUserNickName", false, "TO_USER_NICK_NAME");
        public final static Property LocalUserUid = new Property(6, Long.class, "localUserUid", false, "LOCAL_USER_UID");
    };


    public FeedsNotifyMsgDao(DaoConfig config) {
        super(config);
    }
    
    public FeedsNotifyMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'FEEDS_NOTIFY_MSG' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'GENDER' INTEGER," + // 1: gender
                "'LEVEL' INTEGER," + // 2: level
                "'FEED_TYPE' INTEGER," + // 3: feedType
                "'TO_UID' INTEGER," + // 4: toUid
                "'TO_USER_NICK_NAME' TEXT," + // 5: toUserNickName
                "'LOCAL_USER_UID' INTEGER);"); // 6: localUserUid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'FEEDS_NOTIFY_MSG'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, FeedsNotifyMsg entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(2, gender);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(3, level);
        }
 
        Integer feedType = entity.getFeedType();
        if (feedType != null) {
            stmt.bindLong(4, feedType);
        }
 
        Long toUid = entity.getToUid();
        if (toUid != null) {
            stmt.bindLong(5, toUid);
        }
 
        String toUserNickName = entity.getToUserNickName();
        if (toUserNickName != null) {
            stmt.bindString(6, toUserNickName);
        }
 
        Long localUserUid = entity.getLocalUserUid();
        if (localUserUid != null) {
            stmt.bindLong(7, localUserUid);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeedsNotifyMsg readEntity(Cursor cursor, int offset) {
        FeedsNotifyMsg entity = new FeedsNotifyMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // gender
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // feedType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // toUid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // toUserNickName
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // localUserUid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeedsNotifyMsg entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGender(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setFeedType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setToUid(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setToUserNickName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLocalUserUid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(FeedsNotifyMsg entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FeedsNotifyMsg entity) {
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
