/*
 * greenDAO data access object that maps BackgroundSetting to the BACKGROUND_SETTING SQLite table.
 * createTable and dropTable manage the schema. bindValues writes an entity into a prepared
 * statement, and the readEntity and readKey methods rebuild it from a cursor. All of them rely on
 * the same fixed column order, from _id at 0 to IS_ONLY_GLOBAL at 6. After an insert,
 * updateKeyAfterInsert stores the new row id on the entity, so later updates and deletes can find
 * it by key.
 */
package com.xiaomi.channel.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "BACKGROUND_SETTING".
*/
public class BackgroundSettingDao extends AbstractDao<BackgroundSetting, Long> {

    public static final String TABLENAME = "BACKGROUND_SETTING";

    /**
     * Properties of entity BackgroundSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. It matches the cursor offset and is
         * one less than the statement bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Userid = new Property(1, Long.class, "userid", false, "USERID");
        public final static Property SettingType = new Property(2, Integer.class, "settingType", false, "SETTING_TYPE");
        public final static Property ThreadId = new Property(3, String.class, "threadId", false, "THREAD_ID");
        public final static Property OriginUrl = new Property(4, String.class, "originUrl", false, "ORIGIN_URL");
        public final static Property BgUrl = new Property(5, String.class, "bgUrl", false, "BG_URL");
        public final static Property IsOnlyGlobal = new Property(6, Boolean.class, "isOnlyGlobal", false, "IS_ONLY_GLOBAL");
    };


    public BackgroundSettingDao(DaoConfig config) {
        super(config);
    }
    
    public BackgroundSettingDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, an existing table is left as is instead of causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'BACKGROUND_SETTING' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'USERID' INTEGER," + // 1: userid
                "'SETTING_TYPE' INTEGER," + // 2: settingType
                "'THREAD_ID' TEXT," + // 3: threadId
                "'ORIGIN_URL' TEXT," + // 4: originUrl
                "'BG_URL' TEXT," + // 5: bgUrl
                "'IS_ONLY_GLOBAL' INTEGER);"); // 6: isOnlyGlobal
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists set, a missing table does not cause an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'BACKGROUND_SETTING'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BackgroundSetting entity) {
        // Statements can be reused between entities. Clearing first means a null field binds as
        // SQL NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the insert lets SQLite assign the autoincrement key.
            stmt.bindLong(1, id);
        }
 
        Long userid = entity.getUserid();
        if (userid != null) {
            stmt.bindLong(2, userid);
        }
 
        Integer settingType = entity.getSettingType();
        if (settingType != null) {
            stmt.bindLong(3, settingType);
        }
 
        String threadId = entity.getThreadId();
        if (threadId != null) {
            stmt.bindString(4, threadId);
        }
 
        String originUrl = entity.getOriginUrl();
        if (originUrl != null) {
            stmt.bindString(5, originUrl);
        }
 
        String bgUrl = entity.getBgUrl();
        if (bgUrl != null) {
            stmt.bindString(6, bgUrl);
        }
 
        Boolean isOnlyGlobal = entity.getIsOnlyGlobal();
        if (isOnlyGlobal != null) {
            // A Boolean is stored as 1 or 0, because the column is INTEGER.
            stmt.bindLong(7, isOnlyGlobal ? 1l: 0l);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, which is 0 unless columns
        // come before them. A NULL _id yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public BackgroundSetting readEntity(Cursor cursor, int offset) {
        // Each column is read as null when it is SQL NULL, so the entity's boxed fields
        // round-trip. IS_ONLY_GLOBAL becomes true for any nonzero stored value.
        BackgroundSetting entity = new BackgroundSetting( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // userid
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // settingType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // threadId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // originUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // bgUrl
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // isOnlyGlobal
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BackgroundSetting entity, int offset) {
        // Refills an existing entity in place with the same null handling as the constructing
        // overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUserid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSettingType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setThreadId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsOnlyGlobal(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected Long updateKeyAfterInsert(BackgroundSetting entity, long rowId) {
        // Copies the new row id onto the entity so it and the DAO agree on the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BackgroundSetting entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows entities of this type to be updated, not only inserted.
        return true;
    }
    
}
