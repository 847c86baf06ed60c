/*
 * Keeps one row of download status and package details per anime id in a SQLite table, and exposes
 * reads and updates on it through a lazily created singleton. Every method takes the lock object
 * shared through AnimeDataBaseHelper, opens the database, runs one query, insert or update, and
 * closes the database again in finally, so no handle outlives a call. Status codes are the
 * AnimeUtil STATUS_ constants, and -1 from getAnimeStatusById means no row exists. Each write then
 * fires a change notification on CONTENT_URI after the lock is released, so registered observers
 * can reload.
 */
package com.xiaomi.channel.smileypick.anime;

import com.xiaomi.channel.ui.anime.AnimeStatus;
import com.xiaomi.channel.ui.anime.AnimeInfo;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class AnimeStatusDao {

  /**
   * Used here only as the key for notifyChange; observers registered on it hear of every insert
   * and update this class makes.
   */
  public static final Uri CONTENT_URI = Uri.parse(
      "content://com.xiaomi.channel.dao.AnimeStatusDao/uri");

  public static final String COLUMN_ID = "_id";

  public static final String COLUMN_ANIME_ID = "anime_id";

  private static final int COLUMN_ANIME_ID_INDEX = 1;

  public static final String COLUMN_ANIME_MAX_SUBID = "anime_max_subid";

  private static final int COLUMN_ANIME_MAX_SUBID_INDEX = 2;

  public static final String COLUMN_ANIME_STATUS = "anime_status";

  public static final int COLUMN_ANIME_STATUS_INDEX = 3;

  public static final String COLUMN_ANIME_TIMESTAMP = "anime_timestamp";

  private static final int COLUMN_ANIME_TIMESTAMP_INDEX = 4;

  public static final String COLUMN_ANIME_TABICON = "anime_max_tabicon";

  private static final int COLUMN_ANIME_TABICON_INDEX = 5;

  public static final String COLUMN_ANIME_NAME = "anime_name";

  private static final int COLUMN_ANIME_NAME_INDEX = 6;

  public static final String COLUMN_ANIME_SIZE = "anime_size";

  private static final int COLUMN_ANIME_SIZE_INDEX = 7;

  public static final String COLUMN_ANIME_URL = "anime_url";

  private static final int COLUMN_ANIME_URL_INDEX = 8;

  public static final String COLUMN_ANIME_BASEURL = "anime_baseurl";

  private static final int COLUMN_ANIME_BASEURL_INDEX = 9;

  public static final String COLUMN_EXTEND = "_extend";

  /**
   * Column order here fixes the *_INDEX constants: _id is 0, anime_id 1 and so on up to
   * anime_baseurl at 9, so reordering this array without them reads the wrong columns. _extend is
   * not selected.
   */
  public static final String[] PROJECTION = new String[] { COLUMN_ID, COLUMN_ANIME_ID,
      COLUMN_ANIME_MAX_SUBID, COLUMN_ANIME_STATUS, COLUMN_ANIME_TIMESTAMP, COLUMN_ANIME_TABICON,
      COLUMN_ANIME_NAME, COLUMN_ANIME_SIZE, COLUMN_ANIME_URL, COLUMN_ANIME_BASEURL };

  /**
   * Created on the first getInstance call; the constructor takes the helper singleton once.
   */
  private static AnimeStatusDao sInstance;

  private AnimeDataBaseHelper dbHelper;

  private AnimeStatusDao() {
    dbHelper = AnimeDataBaseHelper.getInstance();
  }

  /**
   * Synchronized so two threads making the first call cannot build two instances.
   */
  public static synchronized AnimeStatusDao getInstance() {
    if (sInstance == null) {
      sInstance = new AnimeStatusDao();
    }
    return sInstance;
  }

  public String getTableName() {
    return AnimeDataBaseHelper.geAnimeStatusTableName();
  }

  /**
   * Reconciles a fresh AnimeInfo with the stored row and returns the status the caller should use.
   * With no row (-1) the info is inserted and its own status returned. A stored STATUS_NORMAL row
   * is overwritten, status included, so the info's status wins. Any other stored status is kept
   * and only the details are refreshed; for example, stored 2 with info status 1 returns 2.
   */
  public int insertAnimeStatusIfNotExist(AnimeInfo info) {
    int status = getAnimeStatusById(info.getId());
    if (-1 == status) {
      insertAnimeStatus(info);
      status = info.getStatus();
    } else {
      if (AnimeUtil.STATUS_NORMAL == status) {
        updateAnimeStatusById(info, true);
        status = info.getStatus();
      } else {
        updateAnimeStatusById(info, false);
      }
    }
    return status;
  }

  /**
   * True only for STATUS_DOWNLOADED; a missing row reads as -1 and therefore gives false.
   */
  public boolean isAnimeInUse(int id) {
    return AnimeUtil.STATUS_DOWNLOADED == getAnimeStatusById(id);
  }

  /**
   * Max sub id is left out, so a new row holds whatever default the table gives it until a later
   * update sets it. The timestamp is set only for STATUS_DOWNLOADED.
   */
  private void insertAnimeStatus(AnimeInfo info) {
    synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
      SQLiteDatabase db = null;
      try {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ANIME_ID, info.getId());
        values.put(COLUMN_ANIME_STATUS, info.getStatus());
        if (AnimeUtil.STATUS_DOWNLOADED == info.getStatus()) {
          values.put(COLUMN_ANIME_TIMESTAMP, System.currentTimeMillis());
        }
        values.put(COLUMN_ANIME_TABICON, info.getTabIcon());
        values.put(COLUMN_ANIME_NAME, info.getName());
        values.put(COLUMN_ANIME_SIZE, info.getSize());
        values.put(COLUMN_ANIME_URL, info.getUrl());
        values.put(COLUMN_ANIME_BASEURL, info.getBaseUrl());
        db.insert(getTableName(), null, values);
      } catch (SQLException e) {
        // A failed insert is only logged; insertAnimeStatusIfNotExist still returns the info's
        // status.
        MyLog.e(e);
      } finally {
        if (null != db && db.isOpen()) {
          db.close();
        }
      }
    }
    // Sent after the lock is released, and also when the insert failed.
    GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
  }

  /**
   * Builds a full AnimeStatus from the row for this anime id, taking the lowest _id if several
   * match. Returns null when no row matches or an SQLException is logged.
   */
  public AnimeStatus getAnimeStatusInfoById(int id) {
    AnimeStatus status = null;
    synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
      String[] selectionArgs = { String.valueOf(id) };
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
        db = dbHelper.getReadableDatabase();
        cursor = db.query(getTableName(), PROJECTION, COLUMN_ANIME_ID + " = ?", selectionArgs, null,
            null, COLUMN_ID);
        if (null != cursor && cursor.moveToFirst()) {
          status = new AnimeStatus();
          status.setId(cursor.getInt(COLUMN_ANIME_ID_INDEX));
          status.setMax_subid(cursor.getInt(COLUMN_ANIME_MAX_SUBID_INDEX));
          status.setStatus(cursor.getInt(COLUMN_ANIME_STATUS_INDEX));
          status.setTimestamp(cursor.getLong(COLUMN_ANIME_TIMESTAMP_INDEX));
          status.setTabIcon(cursor.getString(COLUMN_ANIME_TABICON_INDEX));
          status.setName(cursor.getString(COLUMN_ANIME_NAME_INDEX));
          status.setSize(cursor.getInt(COLUMN_ANIME_SIZE_INDEX));
          status.setUrl(cursor.getString(COLUMN_ANIME_URL_INDEX));
          status.setBaseUrl(cursor.getString(COLUMN_ANIME_BASEURL_INDEX));
        }
      } catch (SQLException e) {
        MyLog.e(e);
        status = null;
      } finally {
        // The cursor is closed before the database it came from.
        if (null != cursor && !cursor.isClosed()) {
          cursor.close();
        }
        if (null != db && db.isOpen()) {
          db.close();
        }
      }
    }
    return status;
  }

  /**
   * Reads only the status column; -1 stands both for no matching row and for a logged
   * SQLException, which callers cannot tell apart.
   */
  public int getAnimeStatusById(int animeId) {
    int res = -1;
    synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
      String[] selectionArgs = { String.valueOf(animeId) };
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
        db = dbHelper.getReadableDatabase();
        cursor = db.query(getTableName(), PROJECTION, COLUMN_ANIME_ID + " = ?", selectionArgs, null,
            null, COLUMN_ID);
        if (null != cursor && cursor.moveToFirst()) {
          res = cursor.getInt(COLUMN_ANIME_STATUS_INDEX);
        }
      } catch (SQLException e) {
        MyLog.e(e);
      } finally {
        if (null != cursor && !cursor.isClosed()) {
          cursor.close();
        }
        if (null != db && db.isOpen()) {
          db.close();
        }
      }
    }
    return res;
  }

  /**
   * Passing -1 leaves the max sub id untouched, because the three-argument form writes it only
   * when positive.
   */
  public boolean updateAnimeStatusById(int groupId, int status) {
    return updateAnimeStatusById(groupId, status, -1);
  }

  /**
   * Updates an existing row only and never creates one for an unknown id. Returns true when at
   * least one row matched, false when none did or an SQLException was logged.
   */
  public boolean updateAnimeStatusById(int groupId, int status, int maxSubId) {
    boolean res = false;
    synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
      String selection = COLUMN_ANIME_ID + " = ?";
      String[] selectionArgs = new String[] { String.valueOf(groupId) };
      SQLiteDatabase db = null;
      try {
        db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_ANIME_STATUS, status);
        // Moving to downloaded stamps the current time, which selectAnimeStatusInUse sorts by, so
        // the latest download comes first.
        if (AnimeUtil.STATUS_DOWNLOADED == status) {
          values.put(COLUMN_ANIME_TIMESTAMP, System.currentTimeMillis());
        }
        if (maxSubId > 0) {
          values.put(COLUMN_ANIME_MAX_SUBID, maxSubId);
        }
        if (db.update(getTableName(), values, selection, selectionArgs) > 0) {
          res = true;
        } else {
          res = false;
        }
      } catch (SQLException e) {
        MyLog.e(e);
      } finally {
        if (null != db && db.isOpen()) {
          db.close();
        }
      }
    }
    // Fires even when no row changed.
    GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
    return res;
  }

  /**
   * Partial update: each column is written only when the info carries a usable value, so blank or
   * zero fields never wipe stored data. With updateStatus false the stored status and timestamp
   * stay as they are. Returns false for null info, no matching row or any caught exception; null
   * info also skips the notification.
   */
  public boolean updateAnimeStatusById(AnimeInfo info, boolean updateStatus) {
    boolean res = false;
    if (null != info) {
      synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
        String selection = COLUMN_ANIME_ID + " = ?";
        String[] selectionArgs = new String[] { String.valueOf(info.getId()) };
        SQLiteDatabase db = null;
        try {
          db = dbHelper.getWritableDatabase();
          ContentValues values = new ContentValues();
          if (updateStatus) {
            values.put(COLUMN_ANIME_STATUS, info.getStatus());
            if (AnimeUtil.STATUS_DOWNLOADED == info.getStatus()) {
              values.put(COLUMN_ANIME_TIMESTAMP, System.currentTimeMillis());
            }
          }
          // The info's picture count is what is stored as max sub id, and only when it is
          // positive.
          if (info.getPicCount() > 0) {
            values.put(COLUMN_ANIME_MAX_SUBID, info.getPicCount());
          }
          if (!TextUtils.isEmpty(info.getTabIcon())) {
            values.put(COLUMN_ANIME_TABICON, info.getTabIcon());
          }
          if (!TextUtils.isEmpty(info.getName())) {
            values.put(COLUMN_ANIME_NAME, info.getName());
          }
          if (info.getSize() > 0) {
            values.put(COLUMN_ANIME_SIZE, info.getSize());
          }
          if (!TextUtils.isEmpty(info.getUrl())) {
            values.put(COLUMN_ANIME_URL, info.getUrl());
          }
          if (!TextUtils.isEmpty(info.getBaseUrl())) {
            values.put(COLUMN_ANIME_BASEURL, info.getBaseUrl());
          }

          if (db.update(getTableName(), values, selection, selectionArgs) > 0) {
            res = true;
          } else {
            res = false;
          }
        } catch (Exception e) {
          MyLog.e(e);
        } finally {
          if (null != db && db.isOpen()) {
            db.close();
          }
        }
      }
      GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
    }
    return res;
  }

  /**
   * Wraps the size in a new AnimeInfo and reuses the partial update with the status left out. The
   * int cast keeps only the low 32 bits, so a size above Integer.MAX_VALUE is not stored as given,
   * and a result of 0 or less is not written.
   */
  public void updateAnimeSize(int id, long size) {
    AnimeInfo info = new AnimeInfo(id);
    info.setSize((int) size);
    updateAnimeStatusById(info, false);
  }

  /**
   * Returns every downloaded row, most recently downloaded first. The list is empty, never null,
   * when nothing matches or the query fails.
   */
  public List<AnimeStatus> selectAnimeStatusInUse() {
    List<AnimeStatus> statusList = new ArrayList<AnimeStatus>();
    synchronized (AnimeDataBaseHelper.getInstance().getDatabaseLockObject()) {
      String[] selectionArgs = { String.valueOf(AnimeUtil.STATUS_DOWNLOADED) };
      SQLiteDatabase db = null;
      Cursor cursor = null;
      try {
        db = dbHelper.getReadableDatabase();
        cursor = db.query(getTableName(), PROJECTION, COLUMN_ANIME_STATUS + " = ?", selectionArgs,
            null, null, COLUMN_ANIME_TIMESTAMP + " DESC");
        if (null != cursor && cursor.moveToFirst()) {
          do {
            AnimeStatus status = new AnimeStatus();
            status.setId(cursor.getInt(COLUMN_ANIME_ID_INDEX));
            status.setMax_subid(cursor.getInt(COLUMN_ANIME_MAX_SUBID_INDEX));
            status.setStatus(cursor.getInt(COLUMN_ANIME_STATUS_INDEX));
            status.setTimestamp(cursor.getLong(COLUMN_ANIME_TIMESTAMP_INDEX));
            status.setTabIcon(cursor.getString(COLUMN_ANIME_TABICON_INDEX));
            status.setName(cursor.getString(COLUMN_ANIME_NAME_INDEX));
            status.setSize(cursor.getInt(COLUMN_ANIME_SIZE_INDEX));
            status.setUrl(cursor.getString(COLUMN_ANIME_URL_INDEX));
            status.setBaseUrl(cursor.getString(COLUMN_ANIME_BASEURL_INDEX));
            statusList.add(status);
          } while (cursor.moveToNext());
        }
      } catch (SQLException e) {
        MyLog.e(e);
      } finally {
        if (null != cursor && !cursor.isClosed()) {
          cursor.close();
        }
        if (null != db && db.isOpen()) {
          db.close();
        }
      }
    }
    return statusList;
  }

}
