package com.xiaomi.channel.chat.resend.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.base.log.MyLog;

/**
 * The outbox: packets sent but not yet acknowledged, one row each, kept until they are marked as
 * sent or given up after their retries. "message" is the table, "message/#" one row.
 */
public class OutboxMessageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.xiaomi.channel.providers.OutboxMessageProvider";
    private static final String TABLE_NAME = "outbox";

    private static final int MESSAGES = 1;
    private static final int MESSAGE_ID = 2;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        sUriMatcher.addURI(AUTHORITY, "message", MESSAGES);
        sUriMatcher.addURI(AUTHORITY, "message/#", MESSAGE_ID);
    }

    public interface OutboxMessageColumns extends BaseColumns {
        public static final String PACKET_ID = "packet_id";
        public static final String ACCOUNT_NAME = "ACCOUNT_NAME";
        public static final String EXTENSION_ELEMENT_NAME = "extension_element_name";
        public static final String EXTENSION_ID_ATTRIBUTE = "extension_id_attribute";
        public static final String EXTENSION_NAMESPACE = "extension_namespace";
        public static final String SENT_TIME = "sent_time";
        public static final String SEQ = "seq";
        public static final String FSEQ = "fseq";
        public static final String RETRY_COUNT = "retry_count";
    }

    public static class OutboxMessageDatabaseHelper extends SQLiteOpenHelper {
        public static final String DATABASE_NAME = "outbox.db";
        private static final int DATABASE_VERSION = 1;

        public OutboxMessageDatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + "("
                    + OutboxMessageColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + OutboxMessageColumns.PACKET_ID + " TEXT,"
                    + OutboxMessageColumns.ACCOUNT_NAME + " TEXT,"
                    + OutboxMessageColumns.EXTENSION_ELEMENT_NAME + " TEXT,"
                    + OutboxMessageColumns.EXTENSION_ID_ATTRIBUTE + " TEXT,"
                    + OutboxMessageColumns.EXTENSION_NAMESPACE + " TEXT,"
                    + OutboxMessageColumns.SENT_TIME + " LONG,"
                    + OutboxMessageColumns.SEQ + " TEXT,"
                    + OutboxMessageColumns.FSEQ + " TEXT,"
                    + OutboxMessageColumns.RETRY_COUNT + " INTEGER DEFAULT 0"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            dropAllTables(db);
            onCreate(db);
        }

        public static void dropAllTables(Context context) {
            OutboxMessageDatabaseHelper helper = new OutboxMessageDatabaseHelper(context);
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                dropAllTables(db);
                helper.onCreate(db);
            } finally {
                db.close();
            }
        }

        private static void dropAllTables(SQLiteDatabase db) {
            try {
                db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            } catch (SQLException ex) {
                MyLog.e("couldn't drop table in outbox database", ex);
                throw ex;
            }
        }
    }

    private SQLiteOpenHelper dbHelper;

    @Override
    public boolean onCreate() {
        dbHelper = new OutboxMessageDatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(TABLE_NAME);
        switch (sUriMatcher.match(uri)) {
        case MESSAGES:
            break;
        case MESSAGE_ID:
            qb.appendWhere(OutboxMessageColumns._ID + "=" + ContentUris.parseId(uri));
            break;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs,
                null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (sUriMatcher.match(uri) != MESSAGES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        long rowId = dbHelper.getWritableDatabase().insert(TABLE_NAME,
                OutboxMessageColumns.PACKET_ID, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into " + uri);
        }
        Uri rowUri = ContentUris.withAppendedId(uri, rowId);
        getContext().getContentResolver().notifyChange(rowUri, null);
        return rowUri;
    }

    @Override
    public int delete(Uri uri, String where, String[] whereArgs) {
        int count = dbHelper.getWritableDatabase().delete(TABLE_NAME, getWhere(uri, where), whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String where, String[] whereArgs) {
        int count = dbHelper.getWritableDatabase().update(TABLE_NAME, values, getWhere(uri, where),
                whereArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * The caller's clause for the table, or the row id and the caller's clause for one row.
     */
    private static String getWhere(Uri uri, String where) {
        switch (sUriMatcher.match(uri)) {
        case MESSAGES:
            return where;
        case MESSAGE_ID:
            String idWhere = OutboxMessageColumns._ID + "=" + ContentUris.parseId(uri);
            return TextUtils.isEmpty(where) ? idWhere : idWhere + " AND (" + where + ")";
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }
}
