/*
 * Configures the generic single-table provider to keep one SQLite table that pairs an original
 * value with its MD5 value. It supplies the database name, table name, column pairs, MIME type and
 * authority that the base class reads when it starts and when it creates the table. dropAllTables
 * wipes and rebuilds that table directly, without going through the provider.
 */
package com.xiaomi.channel.localcontact.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class MD5CacheContentProvider extends SimpleContentProvider {
    public static final String DATABASE_NAME = "MD5Caches.db";
    public static final String TABLE_NAME = "md5maps";
    
    public static final String CONTENT_TYPE = "vnd.android.cursor.item/vnd.xiaomi.md5value";
    public static final String AUTHORITY ="com.xiaomi.channel.providers.MD5CacheContentProvider";
    public static final String COLUMN_ORIGINAL_VALUE = "original_value";
    public static final String COLUMN_MD5_VALUE = "md5_value";
    public static final Uri CONTENT_URL = Uri.withAppendedPath(
            Uri.parse("content://" + AUTHORITY), TABLE_NAME);
    
    @Override
    protected String getDatabaseName() {
        return DATABASE_NAME;
    }
    
    @Override
    protected String getTableName() {
        return TABLE_NAME;
    }

    @Override
    protected String[] getColumnMaps() {
        // Name/type pairs that DatabaseHelper.onCreate reads two at a time, giving original_value
        // TEXT and md5_value TEXT after the _id key.
        String[] columns = { COLUMN_ORIGINAL_VALUE, 
                TEXT,
                COLUMN_MD5_VALUE,
                TEXT};
        return columns;
    }

    @Override
    protected String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    protected String getAuthority() {
        return AUTHORITY;
    }
    
    public static void dropAllTables(Context context) {
        // A new, unattached provider instance is enough, because the helper only calls its name,
        // version, table and column getters.
        SimpleContentProvider.DatabaseHelper helper = new SimpleContentProvider.DatabaseHelper(context, new MD5CacheContentProvider());
        SQLiteDatabase dB = helper.getWritableDatabase();
        try {
            helper.dropAllTables(dB);
            helper.onCreate(dB);
        } finally {
            helper.close();
        }
    }
}
