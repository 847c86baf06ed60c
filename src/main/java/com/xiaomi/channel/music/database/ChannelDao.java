/*
 * Keeps two lists in a local SQLite database: channels, stored by type and read back sorted, and a
 * music list. Each read or write takes ChannelDatabaseHelper.DataBaseLock, opens the helper's
 * database and closes it again before the lock is released, so calls from different threads run
 * one at a time. Inserts and deletes run inside a transaction. Channel writes call notifyChange on
 * CONTENT_URI and music inserts post a MusicUpdateEvent on the default EventBus, which tells
 * readers to reload. Table creation, upgrade and dropping work on a database that the caller
 * passes in and do no locking of their own.
 */
package com.xiaomi.channel.music.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.music.datas.Music;
import com.xiaomi.channel.music.fragment.TopMusicFragment;
import com.xiaomi.channel.gift.datas.Channel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChannelDao {
    /**
     * getInstance creates this on first use. The constructor is public, so other instances, each
     * with its own helper, can also exist.
     */
    private static ChannelDao sInstance;

    /**
     * In this class it serves only as a change signal: insert, updateChannel and delete pass it to
     * notifyChange, and no query goes through it.
     */
    public static final Uri CONTENT_URI = Uri
            .parse("content://com.xiaomi.channel.dao.ChannelDao/uri");

    private static final String CHANNEL_TABLE_NAME = "channel";

    /**
     * Column type for numeric fields, so a row inserted without that column reads 0 rather than
     * null.
     */
    private static final String ZERO_BASED_INT = "INTEGER DEFAULT 0";

    public static final String CHANNEL_COLUMN_CHANNEL_ID = "c_id";

    public static final String CHANNEL_COLUMN_CHANNEL_NAME = "name";

    public static final String CHANNEL_COLUMN_CHANNEL_ICON = "icon";

    public static final String CHANNEL_COLUMN_CHANNEL_TYPE = "type";

    public static final String CHANNEL_COLUMN_POST_COUNT = "post_count";

    public static final String CHANNEL_COLUMN_FAVORITE_FLAG = "favorite";

    public static final String CHANNEL_COLUMN_USER_INFO = "user_info";

    /**
     * 不同的排序方式
     */
    public static final String CHANNEL_COLUMN_SORT_KEY = "sort"; //主要排序

    public static final String CHANNEL_COLUMN_SORT_KEY_2 = "sort_2"; //次要排序

    /**
     * Flat name, type pairs given to DBUtils.createTable, which gives the channel table nine
     * declared columns.
     */
    private static final String CHANNEL_COLUMNS[] = {
            // Define the columns in the channel" table.
            CHANNEL_COLUMN_CHANNEL_ID, "TEXT", CHANNEL_COLUMN_CHANNEL_NAME, "TEXT",
            CHANNEL_COLUMN_CHANNEL_ICON, "TEXT", CHANNEL_COLUMN_CHANNEL_TYPE, ZERO_BASED_INT,
            CHANNEL_COLUMN_POST_COUNT, ZERO_BASED_INT, CHANNEL_COLUMN_FAVORITE_FLAG, ZERO_BASED_INT,
            CHANNEL_COLUMN_USER_INFO, "TEXT", CHANNEL_COLUMN_SORT_KEY, ZERO_BASED_INT,
            CHANNEL_COLUMN_SORT_KEY_2, ZERO_BASED_INT
    };

    // 查询用的列
    private static final String[] PROJECTION = {
            CHANNEL_COLUMN_CHANNEL_ID, CHANNEL_COLUMN_CHANNEL_NAME, CHANNEL_COLUMN_CHANNEL_ICON,
            CHANNEL_COLUMN_CHANNEL_TYPE, CHANNEL_COLUMN_POST_COUNT, CHANNEL_COLUMN_FAVORITE_FLAG,
            CHANNEL_COLUMN_USER_INFO, CHANNEL_COLUMN_SORT_KEY, CHANNEL_COLUMN_SORT_KEY_2
    };

    /**
     * These are numbered from 1 in the same order as the placeholders bound in insert, so c_id is
     * 1 and sort_2 is 9. getChannels looks its columns up by name instead.
     */
    public static final int CHANNEL_COLUMN_CHANNEL_ID_INDEX = 1;

    public static final int CHANNEL_COLUMN_CHANNEL_NAME_INDEX = 2;

    public static final int CHANNEL_COLUMN_CHANNEL_ICON_INDEX = 3;

    public static final int CHANNEL_COLUMN_CHANNEL_TYPE_INDEX = 4;

    public static final int CHANNEL_COLUMN_POST_COUNT_INDEX = 5;

    public static final int CHANNEL_COLUMN_FAVORITE_FLAG_INDEX = 6;

    public static final int CHANNEL_COLUMN_USER_INFO_INDEX = 7;

    public static final int CHANNEL_COLUMN_SORT_KEY_INDEX = 8;

    public static final int CHANNEL_COLUMN_SORT_KEY_2_INDEX = 9;

    public static final String COLUMN_ID = "_id";

    /**
     * 不同的排序方式
     */

    public static final int SORT_KEY_FAVORITE = 1;

    public static final int SORT_KEY_FAVORITE_NEW = 2;

    public static final int SORT_KEY_MY = 3;

    public static final int SORT_KEY_MY_NEW = 4;

    /**
     * music
     */
    private static final String MUSIC_TABLE_NAME = "music";
    private static final String MUSIC_COLUMN_ID = "music_id";
    private final static String MUSIC_COLUMN_NAME = "music_name";
    private final static String MUSIC_COLUMN_ARTIST = "music_artist";
    /**
     * insertMusic writes Music.broadcastCount into this column and getMusic reads it back into the
     * same field, despite the differing names.
     */
    private final static String MUSIC_COLUMN_PLAY_TIME = "music_play_count";
    /**
     * Like the channel indices, these match the bind positions in insertMusic, from music_id at 1
     * to the play count at 4.
     */
    public static final int MUSIC_COLUMN_ID_INDEX = 1;
    public static final int MUSIC_COLUMN_NAME_INDEX = 2;
    public static final int MUSIC_COLUMN_ARTIST_INDEX = 3;
    public static final int MUSIC_COLUMN_PLAY_TIME_INDEX = 4;

    private static final String[] MUSIC_COLUMNS = {
            // Define the columns in the music" table.
            MUSIC_COLUMN_ID, ZERO_BASED_INT,
            MUSIC_COLUMN_NAME, "TEXT",
            MUSIC_COLUMN_ARTIST, "TEXT",
            MUSIC_COLUMN_PLAY_TIME, ZERO_BASED_INT,
    };

    /**
     * SQLiteOpenHelper hands back the same open database to every caller, and each operation here
     * closes it when done. That is why every operation holds DataBaseLock: without it, one thread
     * could close the database while another is still using it.
     */
    private SQLiteOpenHelper dbHelper;

    public ChannelDao() {
        dbHelper = new ChannelDatabaseHelper(GlobalData.app());
    }

    /**
     * Synchronized on the class, so concurrent first calls build only one instance.
     */
    public static synchronized ChannelDao getInstance() {
        if (null == sInstance) {
            sInstance = new ChannelDao();
        }
        return sInstance;
    }


    /**
     * The caller owns db and any transaction around it, and both tables are built from the column
     * arrays above.
     */
    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, CHANNEL_TABLE_NAME, CHANNEL_COLUMNS);
        DBUtils.createTable(db, MUSIC_TABLE_NAME, MUSIC_COLUMNS);
    }

    /**
     * Only the music table is created, and only when oldVersion is 3 or less. The channel table
     * and newVersion are not touched.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 3) {
            DBUtils.createTable(db, MUSIC_TABLE_NAME, MUSIC_COLUMNS);
        }
    }

    /**
     * IF EXISTS keeps the drop from failing when a table was never created.
     */
    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + CHANNEL_TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + MUSIC_TABLE_NAME);
    }


    /**
     * Returns an empty list when no row matches. After a SQLException, the rows read before the
     * failure are still returned.
     */
    public List<Channel> getChannels(int type) {
        List<Channel> contacts = new ArrayList<Channel>();
        // Sorts by sort, then by sort_2, both descending: rows with (sort, sort_2) of (5,1), (5,3)
        // and (7,0) come back as (7,0), (5,3), (5,1).
        String sql = "select * from channel where " + CHANNEL_COLUMN_CHANNEL_TYPE + "=? order by "
                + CHANNEL_COLUMN_SORT_KEY + " desc," + CHANNEL_COLUMN_SORT_KEY_2 + " desc";
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                // The writable handle serves for reading as well, and the finally block closes it
                // before the lock is released.
                db = dbHelper.getWritableDatabase();
                cursor = db.rawQuery(sql, new String[]{
                        Integer.toString(type)
                });
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Channel ch = new Channel();
                        ch.mChannelId = cursor.getString(cursor
                                .getColumnIndex(ChannelDao.CHANNEL_COLUMN_CHANNEL_ID));
                        ch.mName = cursor.getString(cursor
                                .getColumnIndex(ChannelDao.CHANNEL_COLUMN_CHANNEL_NAME));
                        ch.mIcon = cursor.getString(cursor
                                .getColumnIndex(ChannelDao.CHANNEL_COLUMN_CHANNEL_ICON));
                        ch.mType = cursor.getInt(cursor
                                .getColumnIndex(ChannelDao.CHANNEL_COLUMN_CHANNEL_TYPE));
                        ch.mNewCount = cursor.getInt(cursor
                                .getColumnIndex(ChannelDao.CHANNEL_COLUMN_POST_COUNT));
                        // Only a stored 1 counts as favorite; 0 or any other value reads as false.
                        ch.mIsFavorite = (cursor.getInt(cursor
                                .getColumnIndex(ChannelDao.CHANNEL_COLUMN_FAVORITE_FLAG)) == 1);
                        ch.setUser(cursor.getString(cursor
                                .getColumnIndex(ChannelDao.CHANNEL_COLUMN_USER_INFO)));

                        // Rows that fail isValidChannel are dropped rather than returned.
                        if (ch.isValidChannel()) {
                            contacts.add(ch);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get game", ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }

            return contacts;
        }
    }

    /**
     * With delete set, rows of the given type are removed and the new list is written in one
     * transaction, so a failure leaves the old rows in place. Each channel keeps its own mType,
     * which need not equal type.
     */
    public void insert(List<Channel> channels, boolean delete, int type) {
        boolean result = false;
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into channel(" + CHANNEL_COLUMN_CHANNEL_ID + ","
                        + CHANNEL_COLUMN_CHANNEL_NAME + "," + CHANNEL_COLUMN_CHANNEL_ICON + ","
                        + CHANNEL_COLUMN_CHANNEL_TYPE + "," + CHANNEL_COLUMN_POST_COUNT + ","
                        + CHANNEL_COLUMN_FAVORITE_FLAG + "," + CHANNEL_COLUMN_USER_INFO + ","
                        + CHANNEL_COLUMN_SORT_KEY + "," + CHANNEL_COLUMN_SORT_KEY_2
                        + ") values(?,?,?,?,?,?,?,?,?)";
                // The statement is compiled once and rebound for each channel, with bind positions
                // following the column list in the SQL.
                stat = db.compileStatement(sql);
                db.beginTransaction();
                if (delete) {
                    String where = CHANNEL_COLUMN_CHANNEL_TYPE + "=?";
                    String[] whereArgs = new String[]{
                            Integer.toString(type)
                    };
                    db.delete(CHANNEL_TABLE_NAME, where, whereArgs);
                }
                // An empty list with delete set still clears that type and commits. A null string
                // field makes bindString throw IllegalArgumentException, which this catch does not
                // handle: the finally block rolls back the whole batch and the exception reaches
                // the caller.
                for (Channel channel : channels) {
                    stat.bindString(1, channel.mChannelId);
                    stat.bindString(2, channel.mName);
                    stat.bindString(3, channel.mIcon);
                    stat.bindLong(4, channel.mType);
                    stat.bindLong(5, channel.mNewCount);
                    stat.bindLong(6, channel.mIsFavorite ? 1 : 0);
                    stat.bindString(7, channel.mUserJson);
                    stat.bindLong(8, channel.mSort);
                    stat.bindLong(9, channel.mSort2);
                    stat.executeInsert();
                }
                db.setTransactionSuccessful();
                // result becomes true only after the transaction is marked successful, so
                // notification follows only committed data.
                result = true;
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into game", ex);
            } finally {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    // endTransaction commits if setTransactionSuccessful ran and rolls back
                    // otherwise.
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        // Sent outside the lock and only after a commit.
        if (result) {
            GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }

    /**
     * Renames every row with this c_id and returns how many changed, or 0 when none match.
     */
    public int updateChannelName(String channelid, String name) {
        ContentValues cv = new ContentValues();
        cv.put(CHANNEL_COLUMN_CHANNEL_NAME, name);
        return updateChannel(cv, CHANNEL_COLUMN_CHANNEL_ID + "=?", new String[]{
                channelid
        });
    }

    /**
     * Returns the updated row count, or 0 after a SQLException, and notifies observers only when
     * at least one row changed. A single UPDATE is atomic in SQLite, so no explicit transaction is
     * used.
     */
    public int updateChannel(ContentValues values, String where, String[] wherevalue) {
        int ret = 0;
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                ret = db.update(CHANNEL_TABLE_NAME, values, where, wherevalue);
                if (ret > 0) {
                    GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
                }
                // The finally block closes the database before this value reaches the caller.
                return ret;
            } catch (SQLException ex) {
                MyLog.e("couldn't update channel", ex);
                return ret;
            } finally {
                if (db != null) {
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Notifies even when no row matched, and does so before endTransaction in finally commits.
     * Readers going through this DAO wait on the lock until the commit is done.
     */
    private void delete(String where, String[] wherevalue) {
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                db.delete(CHANNEL_TABLE_NAME, where, wherevalue);
                db.setTransactionSuccessful();
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't delete channel", ex);
            } finally {
                if (db != null) {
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
     * Removes every row with this c_id, whatever its type.
     */
    public void deleteChannelById(String channelId) {
        String where = CHANNEL_COLUMN_CHANNEL_ID + "=?";
        String[] whereArgs = new String[]{
                channelId
        };
        delete(where, whereArgs);
    }

    //music oper
    public void insertMusic(List<Music> musics, boolean delete) {
        // With delete set, the whole music table is emptied before the inserts, within the same
        // transaction.
        boolean result = false;
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            SQLiteStatement stat = null;
            try {
                db = dbHelper.getWritableDatabase();
                String sql = "insert into " + MUSIC_TABLE_NAME + "(" + MUSIC_COLUMN_ID + ","
                        + MUSIC_COLUMN_NAME + "," + MUSIC_COLUMN_ARTIST + ","
                        + MUSIC_COLUMN_PLAY_TIME + ") values(?,?,?,?)";
                stat = db.compileStatement(sql);
                db.beginTransaction();
                if (delete) {
                    db.delete(MUSIC_TABLE_NAME, null, null);
                }
                // A null name or artist makes bindString throw IllegalArgumentException, which
                // escapes the catch once the finally block has rolled back.
                for (Music music : musics) {
                    stat.bindLong(1, music.id);
                    stat.bindString(2, music.name);
                    stat.bindString(3, music.artist);
                    stat.bindLong(4, music.broadcastCount);
                    stat.executeInsert();
                }
                db.setTransactionSuccessful();
                result = true;
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into music", ex);
            } finally {
                if (stat != null) {
                    stat.close();
                }
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        // Posted outside the lock and only after a commit. An empty list with delete set still
        // posts, since the table was cleared.
        if (result) {
            EventBus.getDefault().post(new TopMusicFragment.MusicUpdateEvent());
        }
    }

    /**
     * The query has no ORDER BY, so rows come back in whatever order SQLite yields. A failure is
     * logged and the rows read so far are returned.
     */
    public List<Music> getMusic() {
        List<Music> musics = new ArrayList<>();
        String sql = "select * from " + MUSIC_TABLE_NAME;
        synchronized (ChannelDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                cursor = db.rawQuery(sql, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        Music ch = new Music();
                        ch.id = cursor.getLong(cursor
                                .getColumnIndex(ChannelDao.MUSIC_COLUMN_ID));
                        // actId is the decimal text of id, for example 42 becomes "42".
                        ch.actId = String.valueOf(ch.id);
                        ch.name = cursor.getString(cursor
                                .getColumnIndex(ChannelDao.MUSIC_COLUMN_NAME));
                        ch.artist = cursor.getString(cursor
                                .getColumnIndex(MUSIC_COLUMN_ARTIST));
                        ch.broadcastCount = cursor.getLong(cursor
                                .getColumnIndex(ChannelDao.MUSIC_COLUMN_PLAY_TIME));
                        musics.add(ch);
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get from music", ex);
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null) {
                    if (db.inTransaction()) {
                        db.endTransaction();
                    }
                    if (db.isOpen()) {
                        db.close();
                    }
                }
            }

            return musics;
        }

    }
}
