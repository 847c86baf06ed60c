package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DISCUSS_NOTIFICATION".
*/
public class DiscussNotificationDao extends AbstractDao<DiscussNotification2, String> {

    public static final String TABLENAME = "DISCUSS_NOTIFICATION";

    /**
     * Properties of entity DiscussNotification2.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property UserId = new Property(1, Long.class, "uid", false, "USER_ID");
        public final static Property SubType = new Property(2, Integer.class, "action", false, "SUB_TYPE");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Scheme = new Property(4, String.class, "orgUrl", false, "SCHEME");
        public final static Property InitiatorId = new Property(5, Long.class, "initiatorId", false, "INITIATOR_ID");
        public final static Property InitiatorNick = new Property(6, String.class, "initiatorNick", false, "INITIATOR_NICK");
        public final static Property InitiatorAvatar = new Property(7, Long.class, "initiatorAvatar", false, "INITIATOR_AVATAR");
        public final static Property Timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
        public final static Property CountNum = new Property(9, Integer.class, "countNum", false, "COUNT_NUM");
        public final static Property ExtraFlag = new Property(10, Integer.class, "extraFlag", false, "EXTRA_FLAG");
    };


    public DiscussNotificationDao(DaoConfig config) {
        super(config);
    }
    
    public DiscussNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DISCUSS_NOTIFICATION' (" + //
                "'ID' TEXT PRIMARY KEY NOT NULL," + // 0: id
                "'USER_ID' INTEGER," + // 1: uid
                "'SUB_TYPE' INTEGER," + // 2: action
                "'TITLE' TEXT," + // 3: title
                "'SCHEME' TEXT," + // 4: orgUrl
                "'INITIATOR_ID' INTEGER," + // 5: initiatorId
                "'INITIATOR_NICK' TEXT," + // 6: initiatorNick
                "'INITIATOR_AVATAR' INTEGER," + // 7: initiatorAvatar
                "'TIMESTAMP' INTEGER," + // 8: timestamp
                "'COUNT_NUM' INTEGER," + // 9: countNum
                "'EXTRA_FLAG' INTEGER);"); // 10: extraFlag
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DISCUSS_NOTIFICATION'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DiscussNotification2 entity) {
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        Long uid = entity.getUid();
        if (uid != null) {
            stmt.bindLong(2, uid);
        }
 
        Integer action = entity.getAction();
        if (action != null) {
            stmt.bindLong(3, action);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String orgUrl = entity.getOrgUrl();
        if (orgUrl != null) {
            stmt.bindString(5, orgUrl);
        }
 
        Long initiatorId = entity.getInitiatorId();
        if (initiatorId != null) {
            stmt.bindLong(6, initiatorId);
        }
 
        String initiatorNick = entity.getInitiatorNick();
        if (initiatorNick != null) {
            stmt.bindString(7, initiatorNick);
        }
 
        Long initiatorAvatar = entity.getInitiatorAvatar();
        if (initiatorAvatar != null) {
            stmt.bindLong(8, initiatorAvatar);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
 
        Integer countNum = entity.getCountNum();
        if (countNum != null) {
            stmt.bindLong(10, countNum);
        }
 
        Integer extraFlag = entity.getExtraFlag();
        if (extraFlag != null) {
            stmt.bindLong(11, extraFlag);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiscussNotification2 readEntity(Cursor cursor, int offset) {
        DiscussNotification2 entity = new DiscussNotification2();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiscussNotification2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAction(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrgUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInitiatorId(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setInitiatorNick(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setInitiatorAvatar(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setTimestamp(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setCountNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExtraFlag(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(DiscussNotification2 entity, long rowId) {
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(DiscussNotification2 entity) {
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
