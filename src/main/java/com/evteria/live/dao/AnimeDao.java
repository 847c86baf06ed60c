/*
 * Maps NotifyInfo entities to rows of the ANIME SQLite table for greenDAO. createTable and
 * dropTable issue DDL, while bindValues, readKey and both readEntity methods convert between an
 * entity and statement parameters or cursor columns. All of them use one column order: _id,
 * USER_ID, ANIME_ID, DATA. The entity's type is stored in ANIME_ID and its content in DATA, and
 * the row id is written back into the entity after an insert.
 */
package com.evteria.live.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AnimeDao extends AbstractDao<NotifyInfo, Long> {
    public static final String TABLENAME = "ANIME";

    public static class Properties {
        /**
         * The first Property argument is the column ordinal that matches the cursor offsets in
         * readEntity, so DATA is column 3 even though it is declared first.
         */
        public final static Property dataProperty = new Property(3, String.class, "data", false, "DATA");
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property animeIdProperty = new Property(2, Integer.class, "animeId", false, "ANIME_ID");
        public final static Property userIdProperty = new Property(1, Long.class, "userId", false, "USER_ID");
    }

    public AnimeDao(DaoConfig daoConfig, DaoSession daoSession) {
        super(daoConfig, daoSession);
    }

    /**
     * When ifNotExists is true, "IF NOT EXISTS" makes the call a no-op on an existing table. Without it, an
     * existing table makes execSQL throw.
     */
    public static void createTable(SQLiteDatabase sqLiteDatabase, boolean ifNotExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("CREATE TABLE ");
        stringBuilder.append(ifNotExists ? "IF NOT EXISTS " : "");
        stringBuilder.append("\'ANIME\' (");
        stringBuilder.append("\'_id\' INTEGER PRIMARY KEY AUTOINCREMENT ,");
        stringBuilder.append("\'USER_ID\' INTEGER,");
        stringBuilder.append("\'ANIME_ID\' INTEGER,");
        stringBuilder.append("\'DATA\' TEXT);");
        sqLiteDatabase.execSQL(stringBuilder.toString());
    }

    /**
     * With ifExists false, dropping a table that does not exist makes execSQL throw; with true the
     * statement does nothing.
     */
    public static void dropTable(SQLiteDatabase sqLiteDatabase, boolean ifExists) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("DROP TABLE ");
        stringBuilder.append(ifExists ? "IF EXISTS " : "");
        stringBuilder.append("\'ANIME\'");
        sqLiteDatabase.execSQL(stringBuilder.toString());
    }

    @Override
    protected void bindValues(SQLiteStatement sQLiteStatement, NotifyInfo NotifyInfo) {
        // Null fields are skipped rather than bound, so clearing first leaves them NULL instead of
        // reusing a value from the statement's previous use.
        sQLiteStatement.clearBindings();
        Long id = NotifyInfo.getId();
        if (id != null) {
            // SQLite parameters start at 1, so column ordinal n binds at index n + 1; a null id
            // leaves _id NULL, and SQLite then assigns the row id.
            sQLiteStatement.bindLong(1, id.longValue());
        }
        Long userId = NotifyInfo.getUserId();
        if (userId != null) {
            sQLiteStatement.bindLong(2, userId.longValue());
        }
        Integer type = NotifyInfo.getType();
        if (type != null) {
            sQLiteStatement.bindLong(3, (long) type.intValue());
        }
        String content = NotifyInfo.getContent();
        if (content != null) {
            sQLiteStatement.bindString(4, content);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int i) {
        // The key is the column at offset i, returned as null when the cursor holds NULL there.
        return cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0));
    }

    @Override
    public NotifyInfo readEntity(Cursor cursor, int i) {
        // Each column is read at i plus its ordinal; for example, with offset 5 the content comes
        // from cursor column 8. NULL columns become null fields.
        return new NotifyInfo(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)), cursor.isNull(i + 1) ? null : Long.valueOf(cursor.getLong(i + 1)), cursor.isNull(i + 2) ? null : Integer.valueOf(cursor.getInt(i + 2)), cursor.isNull(i + 3) ? null : cursor.getString(i + 3));
    }

    @Override
    public void readEntity(Cursor cursor, NotifyInfo NotifyInfo, int i) {
        String content = null;
        // Every field is overwritten, so a NULL column clears a value the entity already held.
        NotifyInfo.setId(cursor.isNull(i + 0) ? null : Long.valueOf(cursor.getLong(i + 0)));
        NotifyInfo.setUserId(cursor.isNull(i + 1) ? null : Long.valueOf(cursor.getLong(i + 1)));
        NotifyInfo.setType(cursor.isNull(i + 2) ? null : Integer.valueOf(cursor.getInt(i + 2)));
        if (!cursor.isNull(i + 3)) {
            content = cursor.getString(i + 3);
        }
        NotifyInfo.setContent(content);
    }

    @Override
    protected Long updateKeyAfterInsert(NotifyInfo NotifyInfo, long rowId) {
        // The inserted row id is written back as the entity's id.
        NotifyInfo.setId(Long.valueOf(rowId));
        return Long.valueOf(rowId);
    }

    @Override
    public Long getKey(NotifyInfo NotifyInfo) {
        // A null entity yields a null key.
        return NotifyInfo != null ? NotifyInfo.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the framework refresh an existing entity in place through the
        // three-argument readEntity.
        return true;
    }
}
