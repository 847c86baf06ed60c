/*
 * Data access object for the FTS_MAIL full-text table, which holds one row per friend uuid with
 * two search-key columns and the owner's uid. Writers either replace a single record, deleting its
 * uuid first and then inserting, or bulk-load a list, deleting every listed uuid and then
 * inserting them all in one transaction. searchMails runs a MATCH query on both key columns,
 * limited to the current uid, and then re-checks each row with a plain lowercase substring test.
 * Every method opens its own transaction on the one shared database handle and ends it in a
 * finally block, so a failed step rolls back and is only logged.
 */
package com.mi.live.data.ftsmail;

import android.content.ContentValues;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.ChineseTextChecker;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.db.LiveDatabaseHelper;
import com.mi.live.data.util.SearchKeyFormatter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

public class FtsMailDao {
    private static final String TAG = "FTSMailDao";

    private static final String TABLE_NAME = "FTS_MAIL";
    private static final String MAIL_FRIEND_UUID = "MAIL_FRIEND_UUID";
    private static final String MAIL_ACCOUNT_KEY = "MAIL_ACCOUNT_KEY";
    private static final String MAIL_MEMBER_KEY = "MAIL_MEMBER_KEY";
    private static final String MAIL_OWNER = "MAIL_OWNER";

    /**
     * The helper and handle are both taken once in the constructor and shared by every call on the
     * singleton.
     */
    private LiveDatabaseHelper dbHelper;
    private SQLiteDatabase database;



    /**
     * Runs on the first getInstance call, which is the moment the holder class is loaded, and
     * obtains the handle from the application-wide helper.
     */
    private FtsMailDao() {
        dbHelper = LiveDatabaseHelper.getInstance(GlobalData.getApplication());
        database = dbHelper.getReadableDatabase();
    }


    /**
     * Holder idiom: the JVM initialises this class lazily and only once, so a single FtsMailDao
     * exists without explicit locking.
     */
    private static class FtsMailDaoHolder {
        private static FtsMailDao instance = new FtsMailDao();
    }

    public static FtsMailDao getInstance() {
        return FtsMailDaoHolder.instance;
    }

    public List<MailRecord> searchMails(String key) {
        Cursor cursor = null;
        // The formatted key drives both the MATCH argument and the later substring filter, so the
        // two stages test the same text.
        String result = SearchKeyFormatter.format(key);

        String mailKey;
        // A key made only of Chinese text is quoted as a phrase; any other key gets a trailing
        // asterisk and becomes a prefix query, for example "zhang" becomes zhang*.
        if (ChineseTextChecker.isAllChinese(result)) {
            mailKey = "\"" + result + "\"";
        } else if (ChineseTextChecker.containsChinese(result)) {
            mailKey = result + "*";
        } else {
            mailKey = result + "*";
        }

        // The opening parenthesis is in sql below and closes here, so the owner condition applies
        // to both MATCH alternatives. The final statement reads: where (MAIL_ACCOUNT_KEY MATCH ?
        // or MAIL_MEMBER_KEY MATCH ? ) and MAIL_OWNER = uid.
        String selection = "MAIL_ACCOUNT_KEY MATCH ?"
                + " or MAIL_MEMBER_KEY MATCH ? ";
        selection += ") and MAIL_OWNER = " + UserInfoManager2.getInstance().getUid() + ";";
        String sql = "SELECT MAIL_FRIEND_UUID , MAIL_ACCOUNT_KEY ,MAIL_MEMBER_KEY from FTS_MAIL where (";
        sql += selection;
        MyLog.infoWithTag(TAG, "FTS SQL is " + sql);
        List<MailRecord> mails = new ArrayList<>();
        try {
            // The read is wrapped in a transaction that is marked successful right after the
            // query, and it is ended in the finally block.
            database.beginTransaction();
            cursor = database.rawQuery(sql, new String[]{mailKey, mailKey});
            database.setTransactionSuccessful();
            // MATCH works on whole tokens or prefixes, so each hit is kept only if one of its key
            // strings, lowercased, contains the lowercased key anywhere. For example, the key "an"
            // matches a row whose account key is "zhangsan  zs".
            String matchstring = result.toLowerCase();
            while (cursor.moveToNext()) {
                long mailFriendUuid = cursor.getLong(cursor.getColumnIndex(MAIL_FRIEND_UUID));
                // Rows for these two friend uuids are always skipped and never returned.
                if (mailFriendUuid == 2323 || mailFriendUuid == 798) {
                    continue;
                }
                MyLog.infoWithTag(TAG, "friend uid is " + mailFriendUuid);
                String accountKey = cursor.getString(cursor.getColumnIndex(MAIL_ACCOUNT_KEY));
                String memberKey = cursor.getString(cursor.getColumnIndex(MAIL_MEMBER_KEY));
                MailRecord record = new MailRecord();
                record.mailFriendUuid = mailFriendUuid;
                record.mailAccountNameKey = accountKey;
                record.mailMemberNameKey = memberKey;
                if ((accountKey != null && accountKey.toLowerCase().contains(matchstring))
                        || (memberKey != null && memberKey.toLowerCase().contains(matchstring))) {
                    mails.add(record);
                }

            }
        } catch (SQLiteException e) {
            // On a SQLite error the records gathered so far are returned, not an exception, and
            // the cursor and transaction are still closed.
            MyLog.errorWithTag(TAG, e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
        return mails;
    }

    /**
     * Replaces the index row of one friend. The delete runs in its own committed transaction
     * before the insert, so a failed insert leaves that uuid with no row.
     */
    public void insertOrUpdateMail(MailRecord record) {
        MyLog.infoWithTag(TAG, "insertOrUpdate " + record);
        deleteMailByUuid(record.mailFriendUuid);
        ContentValues values = new ContentValues();
        values.put(MAIL_FRIEND_UUID, record.mailFriendUuid);
        values.put(MAIL_ACCOUNT_KEY, record.mailAccountNameKey);
        values.put(MAIL_MEMBER_KEY, record.mailMemberNameKey);
        values.put(MAIL_OWNER,record.mailOwner);
        if (database != null) {
            try {
                database.beginTransaction();
                // CONFLICT_REPLACE overwrites any row that still conflicts; the uuid delete above
                // is what keeps one row per friend uuid.
                database.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                database.setTransactionSuccessful();
                MyLog.infoWithTag(TAG, "insert mail success");
            } catch (SQLiteException e) {
                MyLog.errorWithTag(TAG, e.getMessage());
            } finally {
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
                values.clear();
            }
        }
    }

    /**
     * Bulk load: every uuid in the list is first deleted in one transaction, then all records are
     * inserted in a second one. An error during the inserts rolls back the whole batch but not the
     * deletes. An empty list commits two empty transactions.
     */
    public void insertMails(List<MailRecord> mails) {
        MyLog.infoWithTag(TAG, "insertOrUpdate mail list mails size is " + mails.size());
        deleteMails(mails);
        if (database != null) {
            try {
                database.beginTransaction();
                for (MailRecord record : mails) {
                    ContentValues values = new ContentValues();
                    values.put(MAIL_FRIEND_UUID, record.mailFriendUuid);
                    values.put(MAIL_ACCOUNT_KEY, record.mailAccountNameKey);
                    values.put(MAIL_MEMBER_KEY, record.mailMemberNameKey);
                    values.put(MAIL_OWNER,record.mailOwner);
                    database.insertWithOnConflict(getTableName(), null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
                database.setTransactionSuccessful();
                MyLog.infoWithTag(TAG, "insert mail list success");
            } catch (SQLiteException e) {
                MyLog.errorWithTag(TAG, e.getMessage());
            } finally {
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * All deletes share one transaction, so an exception on any uuid undoes the deletes already
     * made in this call.
     */
    public void deleteMails(List<MailRecord> mails) {
        if (database != null) {
            try {
                database.beginTransaction();
                for (MailRecord record : mails) {
                    // The uuid is a long, so the SQL is built by string concatenation and not with
                    // bind arguments.
                    String sql = "delete from " + getTableName() + " where " + MAIL_FRIEND_UUID
                            + "=" + record.mailFriendUuid + ";";
                    database.execSQL(sql);
                }

                database.setTransactionSuccessful();
                MyLog.infoWithTag(TAG, "delete Mail List success");
            } catch (SQLiteException e) {
                MyLog.errorWithTag(TAG, e.getMessage());
            } finally {
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * Deletes every row for that friend uuid whatever its owner, in its own transaction; it is
     * used before each single-record insert.
     */
    public void deleteMailByUuid(long uuid) {
        MyLog.infoWithTag(TAG, "delete mail uuid is " + uuid);
        if (database != null) {
            try {
                database.beginTransaction();
                String sql = "delete from " + getTableName() + " where " + MAIL_FRIEND_UUID
                        + "=" + uuid + ";";
                database.execSQL(sql);

                database.setTransactionSuccessful();
                MyLog.infoWithTag(TAG, "delete mail success");
            } catch (SQLiteException e) {
                MyLog.errorWithTag(TAG, e.getMessage());
            } finally {
                if (database != null && database.inTransaction()) {
                    database.endTransaction();
                }
            }
        }
    }

    /**
     * A null record is logged and does nothing.
     */
    public void deleteMail(MailRecord record) {
        MyLog.infoWithTag(TAG, "delete mail uuid is " + record);
        if (record != null) {
            deleteMailByUuid(record.mailFriendUuid);
        }
    }

    /**
     * Unlike the other writers, this method does not test database for null before starting its
     * transaction.
     */
    public void deleteAll() {
        MyLog.infoWithTag(TAG, "deleteAll");
        try {
            database.beginTransaction();
            // With a null where clause, SQLiteDatabase.delete removes every row of the table.
            database.delete(getTableName(), null, null);
            database.setTransactionSuccessful();
            MyLog.infoWithTag(TAG, "deleteAll success");
        } catch (SQLiteException e) {
            MyLog.errorWithTag(TAG, e.getMessage());
        } finally {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }



    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Plain holder for one FTS_MAIL row. The two key fields carry the space-separated token
     * strings built by GroupSearchKeyUtil, and they are what the MATCH query searches.
     */
    public static class MailRecord {
        public long mailFriendUuid;
        public String mailAccountNameKey;
        public String mailMemberNameKey;
        /**
         * Stored in MAIL_OWNER and compared with the current uid in searchMails; writers set it to
         * that uid when they build the record.
         */
        public long mailOwner;

        @Override
        public String toString() {
            return "Mail{" +
                    "mailFriendUuid=" + mailFriendUuid +
                    ", mailAccountNameKey='" + mailAccountNameKey + '\'' +
                    ", mailMemberNameKey='" + mailMemberNameKey + '\'' +
                    ", mailOwner=" + mailOwner +
                    '}';
        }

    }
}
