/*
 * Stores game records in the game table of game.db, where each row keeps a game id, the game's
 * data text, a flag and a rank. Writes arrive in two ways: in batches from a JSONArray, which can
 * optionally replace the whole table, or one game at a time, where an existing game id is updated
 * instead of inserted. Reads return GameInfo objects built from the stored data text, with the
 * rank column copied in. Every read and write method holds the static
 * GameDatabaseHelper.DataBaseLock, which the other table objects of the same database share. Each
 * of these methods opens the database and closes it again in a finally block, so no connection
 * stays open between calls.
 */
package com.xiaomi.channel.game.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.DBUtils;
import com.xiaomi.channel.game.datas.GameInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameDao {
    /**
     * Change notifications go to this URI. Within this class only the batch insert sends one, so
     * single-game inserts and rank updates are not announced to observers.
     */
    public final static Uri CONTENT_URI = Uri.parse("content://com.xiaomi.channel.dao.GameDao/uri");
    private final static String TABLE_NAME = "game";

    private final static String ZERO_BASED_LONG = "LONG DEFAULT 0";
    /*
     * game table 
     */
    private final static String COLUMN_ID = "_id";
    private final static String COLUMN_GAME_ID = "game_id";
    private final static String COLUMN_GAME_DATA = "game_data";
    private final static String COLUMN_GAME_FLAG = "game_flag";
    private final static String COLUMN_GAME_RANK = "game_rank";
    /**
     * Laid out as column name, column type pairs and handed to DBUtils.createTable. The _id column
     * is not listed here.
     */
    private final static String[] COLUMNS = new String[]{
            COLUMN_GAME_ID,
            ZERO_BASED_LONG,
            COLUMN_GAME_DATA,
            "TEXT",
            COLUMN_GAME_FLAG,
            ZERO_BASED_LONG,
            COLUMN_GAME_RANK,
            ZERO_BASED_LONG
    };
    /**
     * The *_INDEX constants below are positions in this array, with _id at 0. Reordering or adding
     * columns here means updating those constants too.
     */
    private final static String[] PROJECTION = new String[]{
            COLUMN_ID,
            COLUMN_GAME_ID,
            COLUMN_GAME_DATA,
            COLUMN_GAME_FLAG,
            COLUMN_GAME_RANK
    };

    private final static int COLUMN_GAME_DATA_INDEX = 2;
    private final static int COLUMN_GAME_FLAG_INDEX = 3;
    private final static int COLUMN_GAME_ID_INDEX = 1;
    private final static int COLUMN_GAME_RANK_INDEX = 4;
    
    private static GameDao sInstance;
    /**
     * Rows written by the batch insert carry GAME_FLAG_ANDROID, and getAndroidGames returns only
     * those rows. Rows created by the single-game insert carry GAME_FLAG_OTHER.
     */
    private final static int GAME_FLAG_ANDROID = 0;
    private final static int GAME_FLAG_OTHER = 1;
    
    private SQLiteOpenHelper dbHelper;
    
    /**
     * Creates one shared instance on first use. The method is synchronized so that two concurrent
     * first callers cannot build two instances.
     */
    public static synchronized GameDao getInstance() {
        if (sInstance == null) {
            sInstance = new GameDao();
        }
        return sInstance;
    }

    public GameDao() {
        // Only the helper is built here. The database file is opened, and created or upgraded if
        // needed, on the first getWritableDatabase call.
        dbHelper = new GameDatabaseHelper(GlobalData.app());
    }

    public void createTable(SQLiteDatabase db) {
        DBUtils.createTable(db, TABLE_NAME, COLUMNS);
    }

    /**
     * Chooses a path by the stored version. From version 3 or below, the flag and rank columns are
     * added and existing rows are kept. From 4 through 8, the table is dropped and recreated, so
     * every game row is lost. From 9 on, nothing changes. For example, oldVersion 5 takes the
     * second branch and ends with an empty table.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion <= 3) {
            StringBuilder sb = new StringBuilder();
            sb.append("ALTER ").append("table ").append(TABLE_NAME).append(" ADD COLUMN ")
                    .append(COLUMN_GAME_FLAG).append(" ").append(ZERO_BASED_LONG);
            db.execSQL(sb.toString());
            sb.setLength(0);
            sb.append("ALTER ").append("table ").append(TABLE_NAME).append(" ADD COLUMN ")
                    .append(COLUMN_GAME_RANK).append(" ").append(ZERO_BASED_LONG);
            db.execSQL(sb.toString());
        }
        else if (oldVersion <= 8) {
            dropTable(db);
            createTable(db);
        }
    }

    public void dropTable(SQLiteDatabase db) {
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
    }

    /**
     * Acts as an upsert keyed by game_id. The lookup runs in its own locked section and closes the
     * database before either branch below reopens it.
     */
    public void insert(long gameId, String gameData, int rank) {
        GameInfo gi = getGameInfoByGameId(gameId); 
        if (gi != null) {
            synchronized (GameDatabaseHelper.DataBaseLock) {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    ContentValues cv = new ContentValues();
                    // Only the data and rank change; the existing row keeps its flag. Every row
                    // sharing this game_id is updated.
                    cv.put(COLUMN_GAME_DATA, gameData);
                    cv.put(COLUMN_GAME_RANK, rank);
                    String[] whereArgs = new String[] {
                            String.valueOf(gameId)
                    };
                    String whereClause = COLUMN_GAME_ID + "=?";  
                    db.update(TABLE_NAME, cv, whereClause, whereArgs);
                } catch (SQLException ex) {
                    MyLog.e("couldn't update game", ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
        else {
            synchronized (GameDatabaseHelper.DataBaseLock) {
                SQLiteDatabase db = null;
                try {
                    db = dbHelper.getWritableDatabase();
                    StringBuilder sb = new StringBuilder();
                    sb.append("insert into ").append(TABLE_NAME).append("(")
                            .append(COLUMN_GAME_ID).append(",")
                            .append(COLUMN_GAME_DATA).append(",")
                            .append(COLUMN_GAME_FLAG).append(",")
                            .append(COLUMN_GAME_RANK)
                            .append(") values(?,?,?,?)");
                    SQLiteStatement stat = db.compileStatement(sb.toString());
                    stat.bindLong(1, gameId);
                    // bindString rejects a null gameData with IllegalArgumentException, which the
                    // SQLException catch does not handle.
                    stat.bindString(2, gameData);
                    // A game that was not already present gets GAME_FLAG_OTHER, so getAndroidGames
                    // will not return it.
                    stat.bindLong(3, GAME_FLAG_OTHER); 
                    stat.bindLong(4, rank);
                    stat.executeInsert();
                } catch (SQLException ex) {
                    MyLog.e("couldn't insert into game", ex);
                } finally {
                    if (db != null && db.isOpen()) {
                        db.close();
                    }
                }
            }
        }
    }

    /**
     * Writes each JSON object with a non-zero gameId as a new row holding its full JSON text and
     * GAME_FLAG_ANDROID. Rank is not in the column list, so it takes the column default of 0. With
     * isClear, the table is emptied first inside the same transaction, so the old rows return if a
     * SQLException occurs before the transaction is marked successful.
     */
    public void insert(JSONArray array, boolean isClear) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("insert into ").append(TABLE_NAME).append("(")
                        .append(COLUMN_GAME_ID).append(",")
                        .append(COLUMN_GAME_DATA).append(",")
                        .append(COLUMN_GAME_FLAG)
                        .append(") values(?,?,?)");
                SQLiteStatement stat = db.compileStatement(sb.toString());
                // The clear and all inserts commit as one unit in endTransaction below. Without
                // this transaction, each insert would commit on its own.
                db.beginTransaction();
                if (isClear) {
                    db.delete(TABLE_NAME, null, null);
                }
                // No duplicate check is made, so with isClear false the same gameId can end up in
                // several rows. getAndroidGames keeps only the first of them.
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject item = array.getJSONObject(i);
                        // optString yields an empty string for a missing key, which leaves gameId
                        // at 0 and skips the item. For example, {"gameId":"123"} produces a row
                        // with game_id 123, while {"name":"x"} writes nothing.
                        String gameIdStr = item.optString("gameId");
                        long gameId = 0;
                        if (!TextUtils.isEmpty(gameIdStr)) {
                            gameId = Long.valueOf(gameIdStr);
                            MyLog.v("insert gameIdStr=" + gameIdStr + ",gameId=" + gameId);
                        }     
                        if (gameId != 0) {
                            // The compiled statement is reused for every item. All three arguments
                            // are bound anew each time, so no value carries over from the previous
                            // row.
                            stat.bindLong(1, gameId);
                            stat.bindString(2, item.toString());
                            stat.bindLong(3, GAME_FLAG_ANDROID);
                            stat.executeInsert();
                        }
                    } catch (JSONException ex) {
                        MyLog.e(ex);
                    }
                }
                db.setTransactionSuccessful();
                // Reached only when no SQLException was thrown above.
                GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
            } catch (SQLException ex) {
                MyLog.e("couldn't insert into game", ex);
            } finally {
                if (db != null) {
                    // Ending the transaction here commits it when it was marked successful and
                    // rolls it back otherwise. This must happen before the database is closed.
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
     * Returns the flag-0 games in _id order, dropping later rows whose parsed gameId was already
     * seen, so the earliest row for each game wins. For example, rows _id 1 (game 7), _id 2 (game
     * 9) and _id 3 (game 7) give [7, 9], using the data of row 1. An empty table gives an empty
     * list, but a SQLException gives null, so callers must handle both.
     */
    public List<GameInfo> getAndroidGames() {
        List<GameInfo> result = new ArrayList<GameInfo>();
        Set<Long> ids = new HashSet<Long>();
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String[] whereArgs = new String[] {
                        Integer.toString(GAME_FLAG_ANDROID)
                };
                String whereClause = COLUMN_GAME_FLAG + " = ?";
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs,
                        null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String data = cursor.getString(COLUMN_GAME_DATA_INDEX);
                        GameInfo gameInfo = new GameInfo(data);
                        // Rank comes from its own column, not from the stored data text, so
                        // updateGameRankByGameId can change it without rewriting the data.
                        gameInfo.rank = cursor.getInt(COLUMN_GAME_RANK_INDEX);
                        if (!ids.contains(gameInfo.gameId)) {
                        	ids.add(gameInfo.gameId);
                            result.add(gameInfo);
                        }
                    } while (cursor.moveToNext());
                }
            } catch (SQLException ex) {
                MyLog.e("couldn't get game", ex);
                return null;
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
        return result;
    }
    
    /**
     * Returns the earliest row (lowest _id) with this game id, or null when none matches or a
     * SQLException occurs. The return inside try still runs the finally block, so the cursor and
     * database are closed before the result is returned.
     */
    public GameInfo getGameInfoByGameId(long gameId) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                db = dbHelper.getWritableDatabase();
                String[] whereArgs = new String[] {
                        String.valueOf(gameId)
                };
                String whereClause = COLUMN_GAME_ID + " = ?";
                cursor = db.query(TABLE_NAME, PROJECTION, whereClause, whereArgs,
                        null, null, COLUMN_ID);
                if (cursor != null && cursor.moveToFirst()) {
                    String data = cursor.getString(COLUMN_GAME_DATA_INDEX);
                    GameInfo gameInfo = new GameInfo(data);
                    gameInfo.rank = cursor.getInt(COLUMN_GAME_RANK_INDEX);
                    return gameInfo;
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
        }
        return null;
    }
    
    /**
     * Changes the rank of every row with this game_id. When no row matches, nothing is written and
     * no row is created.
     */
    public void updateGameRankByGameId(long gameId, int rank) {
        synchronized (GameDatabaseHelper.DataBaseLock) {
            SQLiteDatabase db = null;
            try {
                db = dbHelper.getWritableDatabase();
                ContentValues cv = new ContentValues();
                cv.put(COLUMN_GAME_RANK, rank);
                String[] whereArgs = new String[] {
                        String.valueOf(gameId)
                };
                String whereClause = COLUMN_GAME_ID + "=?";  
                db.update(TABLE_NAME, cv, whereClause, whereArgs);
            } catch (SQLException ex) {
                MyLog.e("couldn't update game", ex);
            } finally {
                if (db != null && db.isOpen()) {
                    db.close();
                }
            }
        }
    }
}
