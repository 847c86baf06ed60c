/*
 * Keeps the sixin_conversation rows in SQLite through a single shared instance, and turns each
 * successful write into change notices. bulkInsert keys incoming rows by sender_id and reads the
 * rows that already exist. It merges the incoming values into those rows and writes them back, and
 * it inserts the rest, all in one transaction. insert and insertOrUpdateSixinList both funnel into
 * bulkInsert, while delete and update read the affected rows before writing. After a write that
 * changes at least one row, each path posts a SixinDbChangeEvent with the rows involved and calls
 * notifyContentChanged.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.net.Uri;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.database.openhelper.SixinDbOpenHelper;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.Sixin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SixinDao extends Dao<Sixin> implements IEventBus {

    /**
     * Change-notification address of the sixin_conversation table (no ContentProvider serves it: it is only the key that
     * ContentObservers of the older screens register on). Every write that posts the EventBus change event
     * also calls notifyChange on it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + SixinDao.class.getName() + "/sixin_conversation");

    /** Tells the ContentObservers registered on CONTENT_URI that the table changed. */
    private static void notifyContentChanged() {
        // The application object can be null, in which case the notice is skipped without an
        // error.
        if (GlobalData.app() != null) {
            GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }


    public static final String SIXIN_COLUMN_ID = "_id";
    public static final String SIXIN_COLUMN_SENDER_ID = "sender_id";
    public static final String SIXIN_COLUMN_CONTENT = "content";
    /**
     * Sixin(Cursor) is built from cursors queried with this array, and the column order here is
     * the order of the cursor's columns.
     */
    public static final String[] FULL_PROJECTION = new String[]{SIXIN_COLUMN_ID, SIXIN_COLUMN_SENDER_ID, SIXIN_COLUMN_CONTENT};

    /**
     * Created eagerly when the class loads, and the constructor is private, so getInstance always
     * returns this one object.
     */
    private static SixinDao sInstance = new SixinDao();

    /**
     * Table name and database handles all come from the SixinDbOpenHelper singleton, so this DAO
     * holds no database state of its own.
     */
    public String getTableName() {
        return SixinDbOpenHelper.getInstance().getTableName();
    }

    public SQLiteDatabase getWritableDatabase() {
        return SixinDbOpenHelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return SixinDbOpenHelper.getInstance().getReadableDatabase();
    }

    /**
     * Creates the table in db with the columns SixinDbOpenHelper declares.
     */
    public void createTable(SQLiteDatabase db) {
        SixinDbOpenHelper.getInstance().onCreate(db);
    }

    /**
     * Upgrade logic lives entirely in the helper's onUpgrade; this method only passes the versions
     * through.
     */
    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        SixinDbOpenHelper.getInstance().onUpgrade(db, oldVersion, newVersion);
    }

    public void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this a no-op when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
    }

    private SixinDao() {
    }

    /**
     * 每次使用只需要调用此方法即可
     */
    public static SixinDao getInstance() {
        return sInstance;
    }


    /**
     * 批量更新（有则更新，无则插入）
     *
     * @return 改变行数
     */
    @Override
    protected synchronized int bulkInsert(ContentValues[] aryValues, List<Object> resultList) {
        ArrayList<Sixin> inserted = new ArrayList<Sixin>();
        ArrayList<Sixin> updated = new ArrayList<Sixin>();
        int updateRows = 0;
        if (aryValues != null && aryValues.length > 0) {
            // Keyed by the sender_id text, so if two entries share a sender_id the later one
            // replaces the earlier, and entries without a sender_id are dropped and neither
            // inserted nor updated.
            HashMap<String, ContentValues> hms = new HashMap<String, ContentValues>();
            Collection<ContentValues> toBeInserted;
            ArrayList<ContentValues> toBeUpdateded = new ArrayList<ContentValues>();
            for (ContentValues cv : aryValues) {
                if (cv.containsKey(SIXIN_COLUMN_SENDER_ID)) {
                    hms.put(cv.getAsString(SIXIN_COLUMN_SENDER_ID), cv);
                }
            }
            if (hms != null && hms.size() > 0) {
                StringBuilder selection = new StringBuilder();
                selection.append(SIXIN_COLUMN_SENDER_ID).append(" IN (");

                String[] selectionArgs = new String[hms.size()];
                int argIndex = 0;
                for (String key : hms.keySet()) {
                    selection.append(" ?").append(",");
                    selectionArgs[argIndex++] = String.valueOf(key);
                }
                // Removes the trailing comma; with two keys the clause reads "sender_id IN ( ?,
                // ?)".
                selection.deleteCharAt(selection.length() - 1);
                selection.append(")");
                // 查出有的
                Cursor c = null;
                try {
                    c = getReadableDatabase().query(getTableName(), getFullProjection(), selection.toString(),
                            selectionArgs,
                            null,
                            null,
                            null);
                    if (c != null && c.moveToFirst()) {
                        do {
                            Sixin sixin = new Sixin(c);
                            // Removing the match leaves only unknown sender ids in the map, and
                            // those become the inserts; the key must equal the string form of
                            // getSenderId for the match to happen.
                            ContentValues cvs = hms.remove("" + sixin.getSenderId());
                            if (cvs != null) {
                                // The stored row is merged with the incoming values and then
                                // written back whole, so columns absent from the input keep their
                                // stored values.
                                sixin.updateByContentValues(cvs);
                                updated.add(sixin);
                                toBeUpdateded.add(sixin.toContentValues());
                            }
                        } while (c.moveToNext());
                    }
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
            // A view over the map's remaining values, taken after the lookup has removed every
            // existing sender id.
            toBeInserted = hms.values();

            try {
                // 开启事务
                getWritableDatabase().beginTransaction();
                // 批量更新
                for (ContentValues cvs : toBeUpdateded) {
                    if (cvs != null) {
                        String uuid = cvs.getAsString(SIXIN_COLUMN_SENDER_ID);
                        try {
                            // The update is matched on sender_id rather than _id, using the value
                            // carried in the merged row.
                            long rowId = getWritableDatabase().update(getTableName(), cvs,
                                    SIXIN_COLUMN_SENDER_ID + " =?",
                                    new String[]{uuid});
                            // update returns a count of affected rows, not a row id, so resultList
                            // receives the stored row id of the matched sixin for updated rows.
                            if (rowId > 0) {
                                ++updateRows;
                                if (resultList != null) {
                                    // updated and toBeUpdateded are filled in step, so an index in
                                    // one names the same sixin in the other; updated ids come
                                    // before inserted row ids in resultList.
                                    resultList.add(updated.get(toBeUpdateded.indexOf(cvs)).getId());
                                }
                            }
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                    }
                }
                // 批量插入
                for (ContentValues contentValue : toBeInserted) {
                    // insert returns -1 on failure; such rows are skipped and neither counted
                    // nor recorded.
                    long row = getWritableDatabase().insert(getTableName(), null, contentValue);
                    if (row == -1) {
                        continue;
                    }
                    ++updateRows;
                    if (resultList != null) {
                        resultList.add(row);
                    }
                    Sixin sixin = new Sixin();
                    // The new row id is narrowed to int to fit the Sixin id.
                    sixin.setId((int) row);
                    sixin.updateByContentValues(contentValue);
                    inserted.add(sixin);
                }
                // 设置事务标志为成功，当结束事务时就会提交事务
                getWritableDatabase().setTransactionSuccessful();
                // endTransaction runs in the finally block, so a failed batch is rolled back.
            } catch (Exception e) {
                MyLog.e(e);
                // The whole batch is rolled back, so the returned count is 0 and no event is
                // posted.
                updateRows = 0;
            } finally {
                if (getWritableDatabase().inTransaction()) {
                    getWritableDatabase().endTransaction();
                }
            }
        }

        // The event is posted whenever the count is positive; a failed transaction resets the
        // count to 0. Pair key 1 marks inserted rows and key 2 marks updated rows; delete uses
        // key 3.
        if (updateRows > 0) {
            ArrayList<Pair<Integer, ArrayList<Sixin>>> result = new ArrayList<Pair<Integer, ArrayList<Sixin>>>();
            result.add(new Pair<Integer, ArrayList<Sixin>>(1, inserted));
            result.add(new Pair<Integer, ArrayList<Sixin>>(2, updated));
            EventBus.getDefault().post(new MLEvent.SixinDbChangeEvent(result));
            notifyContentChanged();
        }
        return updateRows;
    }

    @Override
    protected Cursor query(String[] projection, String selection, String[] selectionArgs,
                           String groupBy, String having, String sortOrder, String limit) {
        // Returns the raw cursor; the caller owns it and must close it.
        return getReadableDatabase().query(getTableName(), projection, selection, selectionArgs,
                groupBy, having, sortOrder, limit);
    }

    @Override
    public int delete(String where, String[] whereArgs) {
        int row = 0;
        ArrayList<Sixin> deletedSixins = new ArrayList<Sixin>();
        Cursor cursor = null;
        try {
            // The matching rows are read before deleting, so the event can carry the removed Sixin
            // objects; if this read fails, the deletion still runs with an empty list.
            cursor = getReadableDatabase().query(getTableName(), FULL_PROJECTION, where, whereArgs,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Sixin sixin = new Sixin(cursor);
                    deletedSixins.add(sixin);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            // 开启事务
            getWritableDatabase().beginTransaction();
            // If the delete throws, row stays 0, so the caller gets 0 and no event is posted.
            row = getWritableDatabase().delete(getTableName(), where, whereArgs);
            // 设置事务标志为成功，当结束事务时就会提交事务
            getWritableDatabase().setTransactionSuccessful();

        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (getWritableDatabase().inTransaction()) {
                getWritableDatabase().endTransaction();
            }
        }
        if (row > 0) {
            ArrayList<Pair<Integer, ArrayList<Sixin>>> result = new ArrayList<Pair<Integer, ArrayList<Sixin>>>();
            result.add(new Pair<Integer, ArrayList<Sixin>>(3, deletedSixins));
            EventBus.getDefault().post(new MLEvent.SixinDbChangeEvent(result));
            notifyContentChanged();
        }
        return row;
    }

    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {
        int row = 0;
        ArrayList<Sixin> updatedWall = new ArrayList<Sixin>();
        Cursor cursor = null;
        try {
            // The snapshot is taken with the same where clause as the write, so the event lists
            // exactly the rows the update targets.
            cursor = getReadableDatabase().query(getTableName(), FULL_PROJECTION, where, whereArgs,
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Sixin sixin = new Sixin(cursor);
                    // The values are applied to each snapshot in memory, so the event carries the
                    // post-update state without a second query.
                    sixin.updateByContentValues(values);
                    updatedWall.add(sixin);

                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 执行更新
        try {
            // 开启事务
            getWritableDatabase().beginTransaction();
            // row counts the rows SQLite changed; an exception leaves it at 0, which suppresses
            // the event.
            row = getWritableDatabase().update(getTableName(), values, where, whereArgs);
            // 设置事务标志为成功，当结束事务时就会提交事务
            getWritableDatabase().setTransactionSuccessful();

        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (getWritableDatabase().inTransaction()) {
                getWritableDatabase().endTransaction();
            }
        }
        if (row > 0) {
            ArrayList<Pair<Integer, ArrayList<Sixin>>> result = new ArrayList<Pair<Integer, ArrayList<Sixin>>>();
            result.add(new Pair<Integer, ArrayList<Sixin>>(2, updatedWall));
            EventBus.getDefault().post(new MLEvent.SixinDbChangeEvent(result));
            notifyContentChanged();
        }
        return row;
    }


    // ------------------------------------------------------------------
    // 私信操作相关接口

    /**
     * 按本地id删除，默认已经存在
     */
    @Override
    public int delete(Sixin sixin) {
        int row = 0;
        // A null sixin or a negative id returns 0 without touching the database; id 0 is accepted.
        if (sixin != null && sixin.getId() >= 0) {
            StringBuilder where = new StringBuilder();
            where.append(SIXIN_COLUMN_ID)
                    .append(" =? ");
            // For id 7 this runs delete("_id =? ", {"7"}), which posts the key-3 event when a row
            // goes.
            row = delete(where.toString(), new String[]{String.valueOf(sixin.getId())});
        }
        return row;

    }

    @Override
    public synchronized long insert(Sixin sixin) {
        // Stays 0 when sixin is null or bulkInsert changed nothing.
        long l = 0;
        if (sixin != null) {
            List<Object> rows = new ArrayList<Object>();
            ContentValues[] datas = new ContentValues[]{sixin.toContentValues()};
            // Because bulkInsert upserts by sender_id, a sixin whose sender_id already exists
            // updates that row instead of adding one.
            int row = bulkInsert(datas, rows);
            if (row > 0 && rows.size() > 0) {
                // The first recorded entry is either the new row id or the id of the matched
                // existing row.
                l = (Long) rows.get(0);
            }
        }

        return l;
    }

    /**
     * Returns how many rows bulkInsert recorded as changed, not the input size; for three sixins
     * where two share a sender_id, at most two are recorded.
     */
    public synchronized long insertOrUpdateSixinList(List<Sixin> sixins) {
        long l = 0;
        if (sixins != null && sixins.size() != 0) {
            List<Object> rows = new ArrayList<Object>();
            int size = sixins.size();
            ContentValues[] datas = new ContentValues[size];
            for (int i = 0; i < size; i++) {
                // Every element is converted, so a null element fails here before any write.
                datas[i] = sixins.get(i).toContentValues();
            }
            int row = bulkInsert(datas, rows);
            if (row > 0 && rows.size() > 0) {
                l = rows.size();
            }
        }
        return l;
    }

    @Override
    public int update(Sixin sixin) {
        int i = 0;
        // 执行更新
        if (sixin.getId() >= 0) {
            StringBuilder where = new StringBuilder();
            where.append(SIXIN_COLUMN_ID)
                    .append(" =?");
            // All of the sixin's columns are written, not only the changed ones, and the row is
            // matched on _id.
            i = update(sixin.toContentValues(), where.toString(),
                    new String[]{String.valueOf(sixin.getId())});
        }
        return i;
    }

    @Override
    public synchronized List<Sixin> query(String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        // The result list is never null; on a query error the error is logged and the rows read so
        // far are returned.
        List<Sixin> list = new ArrayList<Sixin>();
        Cursor cursor = null;
        try {
            // The projection is fixed to FULL_PROJECTION, because Sixin(Cursor) expects those
            // columns.
            cursor = query(FULL_PROJECTION, selection, selectionArgs, groupBy, having, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Sixin sixin = new Sixin(cursor);
                    list.add(sixin);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    public String[] getFullProjection() {
        // bulkInsert queries with this projection, so overriding it changes which columns
        // Sixin(Cursor) sees there.
        return FULL_PROJECTION;
    }

    @Override
    public void registerEventBus() {
        // Registers the shared instance with the default EventBus; call unregisterEventBus once
        // for each registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }
    /**
     * Receives the conversation list that SixinManager.getSixinListFromDb reads from this table,
     * on the UI thread (SixinListActivity implements it).
     */
    public interface ISixinListHandler {
        void onGetSixinList(java.util.List<com.xiaomi.channel.sixin.SixinConversationItem> dataList);
    }
}
