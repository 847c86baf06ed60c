package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "RELEASE_POST".
*/
public class ReleasePostDao extends AbstractDao<ShareRecord, Long> {

    public static final String TABLENAME = "RELEASE_POST";

    /**
     * Properties of entity ShareRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property clientId = new Property(0, Long.class, "clientId", true, "CLIENT_ID");
        public final static Property userId = new Property(1, Long.class, "userId", false, "USER_ID");
        public final static Property status = new Property(2, Integer.class, "status", false, "STATUS");
        public final static Property title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property type = new Property(4, Integer.class, "type", false, "TYPE");
    };


    public ReleasePostDao(DaoConfig config) {
        super(config);
    }
    
    public ReleasePostDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'RELEASE_POST' (" + //
                "'CLIENT_ID' INTEGER PRIMARY KEY," + // 0: clientId
                "'USER_ID' INTEGER," + // 1: userId
                "'STATUS' INTEGER," + // 2: status
                "'TITLE' TEXT," + // 3: title
                "'TYPE' INTEGER);"); // 4: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'RELEASE_POST'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShareRecord entity) {
        stmt.clearBindings();
 
        Long clientId = entity.getClientId();
        if (clientId != null) {
            stmt.bindLong(1, clientId);
        }
 
        Long userId = entity.getUserId();
        if (userId != null) {
            stmt.bindLong(2, userId);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ShareRecord readEntity(Cursor cursor, int offset) {
        ShareRecord entity = new ShareRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // clientId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShareRecord entity, int offset) {
        entity.setClientId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShareRecord entity, long rowId) {
        entity.setClientId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ShareRecord entity) {
        if(entity != null) {
            return entity.getClientId();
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
