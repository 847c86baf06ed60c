/*
 * Keeps a local copy of channel lists and a music list in two tables of the database opened by
 * ChannelDatabaseHelper. createTable builds both tables, and upgradeTable adds columns or tables
 * step by step for older schema versions. The read methods return freshly built Channel or Music
 * lists; the write methods replace, update or delete rows and also call notifyChange on
 * CONTENT_URI so registered observers can reload. Every row read or write runs under
 * ChannelDatabaseHelper.DataBaseLock and closes the database in finally, so the next call reopens
 * it through getWritableDatabase.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.music.database.ChannelDatabaseHelper;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.providers.SmsDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelDao {
    /**
     * Notification key passed to notifyChange after writes to either table; observers register on
     * it to learn that stored channels or music changed.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.ChannelDao/uri");

    private static ChannelDao sInstance;

    public static final String COLUMN_ID = "_id";

    public static final String CHANNEL_COLUMN_CHANNEL_ID = "c_id";

    public static final String CHANNEL_COLUMN_CHANNEL_NAME = "name";

    public static final String CHANNEL_COLUMN_CHANNEL_ICON = "icon";

    public static final String CHANNEL_COLUMN_CHANNEL_TYPE = "type";

    public static final String CHANNEL_COLUMN_POST_COUNT = "post_count";

    public static final String CHANNEL_COLUMN_FAVORITE_FLAG = "favorite";

    public static final String CHANNEL_COLUMN_USER_INFO = "user_info";

    public static final String CHANNEL_COLUMN_SORT_KEY = "sort";

    public static final String CHANNEL_COLUMN_SORT_KEY_2 = "sort_2";

    public static final int SORT_KEY_FAVORITE = 1;

    public static final int SORT_KEY_FAVORITE_NEW = 2;

    public static final int SORT_KEY_MY = 3;

    public static final int SORT_KEY_MY_NEW = 4;

    private static final String CHANNEL_TABLE_NAME = "channel";

    private static final String MUSIC_TABLE_NAME = "music";

    private static final String MUSIC_COLUMN_ID = "music_id";

    private static final String MUSIC_COLUMN_NAME = "music_name";

    private static final String MUSIC_COLUMN_ARTIST = "music_artist";

    private static final String MUSIC_COLUMN_PLAY_TIME =  "music_play_count";

    private static final String ZERO_BASED_INT = "INTEGER DEFAULT 0";

    /**
     * Name and type pairs consumed two at a time by CommonUtils.createTable; user_info and both
     * sort columns are also added by upgradeTable for older databases, so a new column needs an
     * entry here and an ALTER step there.
     */
    private static final String[] CHANNEL_COLUMNS = {
            CHANNEL_COLUMN_CHANNEL_ID, "TEXT",
            CHANNEL_COLUMN_CHANNEL_NAME, "TEXT",
            CHANNEL_COLUMN_CHANNEL_ICON, "TEXT",
            CHANNEL_COLUMN_CHANNEL_TYPE, ZERO_BASED_INT,
            CHANNEL_COLUMN_POST_COUNT, ZERO_BASED_INT,
            CHANNEL_COLUMN_FAVORITE_FLAG, ZERO_BASED_INT,
            CHANNEL_COLUMN_USER_INFO, "TEXT",
            CHANNEL_COLUMN_SORT_KEY, ZERO_BASED_INT,
            CHANNEL_COLUMN_SORT_KEY_2, ZERO_BASED_INT,
    };

    private static final String[] PROJECTION = {
            CHANNEL_COLUMN_CHANNEL_ID,
            CHANNEL_COLUMN_CHANNEL_NAME,
            CHANNEL_COLUMN_CHANNEL_ICON,
            CHANNEL_COLUMN_CHANNEL_TYPE,
            CHANNEL_COLUMN_POST_COUNT,
            CHANNEL_COLUMN_FAVORITE_FLAG,
            CHANNEL_COLUMN_USER_INFO,
            CHANNEL_COLUMN_SORT_KEY,
            CHANNEL_COLUMN_SORT_KEY_2,
    };

    /**
     * The music_play_count column holds Music.broadcastCount, written by insertMusic and read back
     * by getMusic.
     */
    private static final String[] MUSIC_COLUMNS = {
        MUSIC_COLUMN_ID, ZERO_BASED_INT,
        MUSIC_COLUMN_NAME, "TEXT",
        MUSIC_COLUMN_ARTIST, "TEXT",
        MUSIC_COLUMN_PLAY_TIME, ZERO_BASED_INT,
    };

    /**
     * Kept for the object's lifetime, while the database it opens is closed at the end of each
     * data method.
     */
    private SQLiteOpenHelper dbHelper;

    public static final int CHANNEL_COLUMN_CHANNEL_ID_INDEX = 1;

    public static final int CHANNEL_COLUMN_CHANNEL_NAME_INDEX = 2;

    public static final int CHANNEL_COLUMN_CHANNEL_ICON_INDEX = 3;

    public static final int CHANNEL_COLUMN_CHANNEL_TYPE_INDEX = 4;

    public static final int CHANNEL_COLUMN_POST_COUNT_INDEX = 5;

    public static final int CHANNEL_COLUMN_FAVORITE_FLAG_INDEX = 6;

    public static final int CHANNEL_COLUMN_USER_INFO_INDEX = 7;

    public static final int CHANNEL_COLUMN_SORT_KEY_INDEX = 8;

    public static final int CHANNEL_COLUMN_SORT_KEY_2_INDEX = 9;

    public static final int MUSIC_COLUMN_ID_INDEX = 1;

    public static final int MUSIC_COLUMN_NAME_INDEX = 2;

    public static final int MUSIC_COLUMN_ARTIST_INDEX = 3;

    public static final int MUSIC_COLUMN_PLAY_TIME_INDEX = 4;

    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls do not build two.
     * The public constructor can still create separate instances, which lock the same static
     * DataBaseLock.
     */
    public static synchronized ChannelDao getInstance() {
        if (null == sInstance) {
            sInstance = new ChannelDao();
        }
        return sInstance;
    }

    public ChannelDao() {
        // Each instance builds its own ChannelDatabaseHelper from the application object.
        dbHelper = new ChannelDatabaseHelper(GlobalData.app());
    }

    public void createTable(SQLiteDatabase db) {
        CommonUtils.createTable(db, CHANNEL_TABLE_NAME, CHANNEL_COLUMNS);
        CommonUtils.createTable(db, MUSIC_TABLE_NAME, MUSIC_COLUMNS);
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Steps fall through cumulatively. From version 1 all three run, from 2 the sort columns
        // and the music table are added, from 3 only the music table is created, and 4 or later
        // changes nothing; newVersion is not consulted.
        if (oldVersion <= 1) {
            String sql = "ALTER table "
                    + CHANNEL_TABLE_NAME
                    + " ADD COLUMN "
                    + CHANNEL_COLUMN_USER_INFO
                    + " "
                    + "TEXT";
            SmsDatabaseHelper.safeExecuteSQL(db, sql);
        }

        // Both sort columns are declared with DEFAULT 0, so rows that already exist read 0 until
        // they are re-inserted.
        if (oldVersion <= 2) {
            String sql = "ALTER table "
                    + CHANNEL_TABLE_NAME
                    + " ADD COLUMN "
                    + CHANNEL_COLUMN_SORT_KEY
                    + " "
                    + ZERO_BASED_INT;
            SmsDatabaseHelper.safeExecuteSQL(db, sql);
            sql = "ALTER table "
                    + CHANNEL_TABLE_NAME
                    + " ADD COLUMN "
                    + CHANNEL_COLUMN_SORT_KEY_2
                    + " "
                    + ZERO_BASED_INT;
            SmsDatabaseHelper.safeExecuteSQL(db, sql);
        }

        if (oldVersion <= 3) {
            CommonUtils.createTable(db, MUSIC_TABLE_NAME, MUSIC_COLUMNS);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        // IF EXISTS lets this run against a database where either table was never created.
        db.execSQL("DROP TABLE IF EXISTS " + CHANNEL_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MUSIC_TABLE_NAME);
    }

    public List<Channel> getChannels(int type) {
        // Rows of one type, highest sort first, with sort_2 breaking ties; a row with sort 2 comes
        // before any row with sort 1, whatever their sort_2 values.
        String sql = "select * from " + CHANNEL_TABLE_NAME + " where " + CHANNEL_COLUMN_CHANNEL_TYPE + "=? order by "
                + CHANNEL_COLUMN_SORT_KEY + " desc," + CHANNEL_COLUMN_SORT_KEY_2 + " desc";
        List<Channel> channelList = new ArrayList<Channel>();
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                // type is bound as text; the column's integer affinity makes SQLite compare it as
                // a number, so "3" matches stored 3.
                cursor = db.rawQuery(sql, new String[] { Integer.toString(type) });
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        Channel channel = new Channel();
                        // Columns are looked up by name, so the column order of select * does not
                        // matter; the sort keys are not copied into the Channel.
                        channel.mChannelId = cursor.getString(cursor.getColumnIndex(CHANNEL_COLUMN_CHANNEL_ID));
                        channel.mName = cursor.getString(cursor.getColumnIndex(CHANNEL_COLUMN_CHANNEL_NAME));
                        channel.mIcon = cursor.getString(cursor.getColumnIndex(CHANNEL_COLUMN_CHANNEL_ICON));
                        channel.mType = cursor.getInt(cursor.getColumnIndex(CHANNEL_COLUMN_CHANNEL_TYPE));
                        channel.mNewCount = cursor.getInt(cursor.getColumnIndex(CHANNEL_COLUMN_POST_COUNT));
                        // Only the stored value 1 counts as favorite; any other number reads as
                        // false.
                        channel.mIsFavorite = 1 == cursor.getInt(cursor.getColumnIndex(CHANNEL_COLUMN_FAVORITE_FLAG));
                        channel.setUser(cursor.getString(cursor.getColumnIndex(CHANNEL_COLUMN_USER_INFO)));
                        // Rows that fail isValidChannel are dropped, so the list can be shorter
                        // than the number of matching rows.
                        if (channel.isValidChannel()) {
                            channelList.add(channel);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                // On a query error the list built so far is returned, possibly partial or empty,
                // instead of throwing.
                MyLog.e("couldn't get game", ex);
            } finally {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
                // The database is closed after every read; the next call reopens it through
                // getWritableDatabase.
                if (null != db && db.isOpen()) {
                    db.close();
                }
            }
            return channelList;
        }
    }

    /**
     * Writes channelList in one transaction. When delete is true, the existing rows of the given
     * type are removed first in the same transaction, so the new list replaces them as one unit.
     * type is used only for that delete; each inserted row takes its type from channel.mType.
     */
    public void insert(final List<Channel> channelList, final boolean delete, final int type) {
        boolean bSuccess = false;
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into "
                        + CHANNEL_TABLE_NAME
                        + "("
                        + CHANNEL_COLUMN_CHANNEL_ID + ","
                        + CHANNEL_COLUMN_CHANNEL_NAME + ","
                        + CHANNEL_COLUMN_CHANNEL_ICON + ","
                        + CHANNEL_COLUMN_CHANNEL_TYPE + ","
                        + CHANNEL_COLUMN_POST_COUNT + ","
                        + CHANNEL_COLUMN_FAVORITE_FLAG + ","
                        + CHANNEL_COLUMN_USER_INFO + ","
                        + CHANNEL_COLUMN_SORT_KEY + ","
                        + CHANNEL_COLUMN_SORT_KEY_2
                        + ") values(?,?,?,?,?,?,?,?,?)";
                stat = db.compileStatement(sql);

                db.beginTransaction();
                if (delete) {
                    String whereClause = CHANNEL_COLUMN_CHANNEL_TYPE + "=?";
                    String[] whereArgs = new String[] { Integer.toString(type) };
                    db.delete(CHANNEL_TABLE_NAME, whereClause, whereArgs);
                }
                for (Channel channel : channelList) {
                    // String fields must be non-null, because SQLiteStatement.bindString rejects
                    // null; each pass overwrites the previous channel's bindings before
                    // executeInsert.
                    stat.bindString(1, channel.mChannelId);
                    stat.bindString(2, channel.mName);
                    stat.bindString(3, channel.mIcon);
                    stat.bindLong(4, channel.mType);
                    stat.bindLong(5, channel.mNewCount);
                    stat.bindLong(6, channel.mIsFavorite ? 1 : 0);
                    stat.bindString(7, channel.mUserJson);
                    // mSort and mSort2 decide the order in which getChannels returns these rows.
                    stat.bindLong(8, channel.mSort);
                    stat.bindLong(9, channel.mSort2);
                    stat.executeInsert();
                }
                // Marking success lets endTransaction commit; if any insert throws before this
                // point, endTransaction rolls back the delete and every insert together.
                db.setTransactionSuccessful();
                bSuccess = true;
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into game", ex);
            } finally {
                if (null != stat) {
                    stat.close();
                }
                if (null != db) {
                    // inTransaction covers the case where the exception came before
                    // beginTransaction, for example from compileStatement.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }

                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        // Observers are notified only after a committed write, and outside the lock.
        if (bSuccess) {
            GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }

    /**
     * Returns the number of rows renamed: 0 when no row has that channel id or when the update
     * failed.
     */
    public int updateChannelName(final String channelGid, final String name) {
        ContentValues values = new ContentValues();
        int nUpdate = 0;

        values.put(CHANNEL_COLUMN_CHANNEL_NAME, name);
        nUpdate = updateChannel(values, CHANNEL_COLUMN_CHANNEL_ID + "=?", new String[] { channelGid });
        return nUpdate;
    }

    public int updateChannel(final ContentValues values, final String whereClause, final String[] whereArgs) {
        SQLiteDatabase db = null;
        int nUpdated = 0;

        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();
                nUpdated = db.update(CHANNEL_TABLE_NAME, values, whereClause, whereArgs);
                // Observers are notified only when at least one row changed.
                if (nUpdated > 0) {
                    GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
                }
            } catch (SQLException ex) {
                // Errors are logged and reported to the caller as 0 rows updated.
                MyLog.e("couldn't update channel", ex);
            } finally {
                if (null != db && db.isOpen()) {
                    db.close();
                }
            }
            return nUpdated;
        }
    }

    /**
     * Wraps a single delete in a transaction and notifies observers whether or not any row
     * matched; errors are only logged.
     */
    private void delete(final String whereClause, final String[] whereArgs) {
        SQLiteDatabase db = null;

        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                db.delete(CHANNEL_TABLE_NAME, whereClause, whereArgs);
                db.setTransactionSuccessful();
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't delete channel", ex);
            } finally {
                if (null != db) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * channelGid is matched against the c_id column, not _id.
     */
    public void deleteChannelById(final String channelGid) {
        String whereClause = CHANNEL_COLUMN_CHANNEL_ID + "=?";
        String[] whereArgs = new String[] { channelGid };
        delete(whereClause, whereArgs);
      }

    /**
     * Follows the same pattern as insert. When delete is true, the whole music table is cleared
     * first within the same transaction, so a failed insert leaves the old list in place.
     */
    public void insertMusic(final List<Music> musicList, final boolean delete) {
        boolean bSuccess = false;
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + MUSIC_TABLE_NAME + "(" + MUSIC_COLUMN_ID + "," + MUSIC_COLUMN_NAME + ","
                        + MUSIC_COLUMN_ARTIST + "," + MUSIC_COLUMN_PLAY_TIME + ") values(?,?,?,?)";
                stat = db.compileStatement(sql);

                db.beginTransaction();
                if (delete) {
                    // A null where clause removes every row, unlike the channel insert, which
                    // deletes only one type.
                    db.delete(MUSIC_TABLE_NAME, null, null);
                }

                for (Music music : musicList) {
                    stat.bindLong(1, music.id);
                    // name and artist must be non-null for bindString, as with the channel
                    // strings.
                    stat.bindString(2, music.name);
                    stat.bindString(3, music.artist);
                    stat.bindLong(4, music.broadcastCount);
                    stat.executeInsert();
                }
                db.setTransactionSuccessful();
                bSuccess = true;
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into music", ex);
            } finally {
                if (null != stat) {
                    stat.close();
                }
                if (null != db) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }

                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        // Music writes notify the same CONTENT_URI as channel writes, so observers cannot tell
        // which table changed.
        if (bSuccess) {
            GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }

    public List<Music> getMusic() {
        // No ORDER BY, so rows come back in whatever order SQLite scans them.
        String sql = "select * from " + MUSIC_TABLE_NAME;
        List<Music> musicList = new ArrayList<Music>();
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.rawQuery(sql, null);
                if (null != cursor && cursor.moveToFirst()) {
                    do {
                        Music music = new Music();
                        music.id = cursor.getLong(cursor.getColumnIndex(MUSIC_COLUMN_ID));
                        // actId is the id as text; id 42 gives "42".
                        music.actId = String.valueOf(music.id);
                        music.name = cursor.getString(cursor.getColumnIndex(MUSIC_COLUMN_NAME));
                        music.artist = cursor.getString(cursor.getColumnIndex(MUSIC_COLUMN_ARTIST));
                        music.broadcastCount = cursor.getLong(cursor.getColumnIndex(MUSIC_COLUMN_PLAY_TIME));
                        musicList.add(music);
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                // Errors are logged, and the rows read so far are returned.
                MyLog.e("couldn't get from music", ex);
            } finally {
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }

                if (null != db) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }

                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
            return musicList;
        }
    }
}
