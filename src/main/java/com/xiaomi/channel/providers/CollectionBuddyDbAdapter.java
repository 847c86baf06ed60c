package com.xiaomi.channel.providers;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.data.CollectionBuddy;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected (bookmarked) people, in the collectionBuddyTable of the SmsDatabaseHelper database.
 */
public class CollectionBuddyDbAdapter {

    private static final String TABLE_NAME = "collectionBuddyTable";

    private static CollectionBuddyDbAdapter sInstance = null;

    private final SmsDatabaseHelper mDBHelper;

    public static final class CollectionBuddyColumns implements BaseColumns {
        public static final String MI_ID = "mi_id";
        public static final String NAME = "name";
        public static final String SEX = "sex";
        public static final String ICON = "icon";
        public static final String TYPE = "type";
        public static final String AGE = "age";
        public static final String STATUS = "status";
        public static final String CREATE_TIME = "create_time";
        public static final String EXTRA = "extra";
    }

    private static final String[] COLUMNS = new String[] {
            CollectionBuddyColumns.MI_ID, //0
            CollectionBuddyColumns.NAME, //1
            CollectionBuddyColumns.SEX, //2
            CollectionBuddyColumns.ICON, //3
            CollectionBuddyColumns.TYPE, //4
            CollectionBuddyColumns.AGE, //5
            CollectionBuddyColumns.STATUS, //6
            CollectionBuddyColumns.CREATE_TIME, //7
            CollectionBuddyColumns.EXTRA, //8
    };

    private CollectionBuddyDbAdapter() {
        mDBHelper = new SmsDatabaseHelper(GlobalData.app());
    }

    public static synchronized CollectionBuddyDbAdapter getInstance() {
        if (sInstance == null) {
            sInstance = new CollectionBuddyDbAdapter();
        }
        return sInstance;
    }

    public static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + CollectionBuddyColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + CollectionBuddyColumns.MI_ID + " TEXT UNIQUE, "
                + CollectionBuddyColumns.NAME + " TEXT, "
                + CollectionBuddyColumns.SEX + " TEXT, "
                + CollectionBuddyColumns.ICON + " TEXT, "
                + CollectionBuddyColumns.TYPE + " INTEGER DEFAULT 21, "
                + CollectionBuddyColumns.AGE + " INTEGER DEFAULT 0, "
                + CollectionBuddyColumns.STATUS + " INTEGER DEFAULT " + CollectionBuddy.STATUS_NORMAL + ", "
                + CollectionBuddyColumns.CREATE_TIME + " LONG DEFAULT 0, "
                + CollectionBuddyColumns.EXTRA + " TEXT)");
    }

    /**
     * Returns the stored entry of this Mi ID, or null.
     */
    public CollectionBuddy getCollectionBuddyByMiId(String miId) {
        List<CollectionBuddy> list = query(CollectionBuddyColumns.MI_ID + " = ?", new String[] {
            String.valueOf(miId)
        }, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * Returns up to count entries not deleted and created before maxCreateTime, skipping the first
     * offset ones, ordered by create time.
     */
    public List<CollectionBuddy> getCollectionBuddyListByCreateTime(long maxCreateTime, int count,
            int offset, boolean desc) {
        return query(CollectionBuddyColumns.CREATE_TIME + " < ? AND " + CollectionBuddyColumns.STATUS
                + " <> ?", new String[] {
                String.valueOf(maxCreateTime), String.valueOf(CollectionBuddy.STATUS_DELETE)
        }, CollectionBuddyColumns.CREATE_TIME + (desc ? " DESC" : " ASC"), offset + "," + count);
    }

    private List<CollectionBuddy> query(String selection, String[] args, String orderBy, String limit) {
        List<CollectionBuddy> result = new ArrayList<CollectionBuddy>();
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            Cursor c = null;
            try {
                SQLiteDatabase db = mDBHelper.getReadableDatabase();
                c = db.query(TABLE_NAME, COLUMNS, selection, args, null, null, orderBy, limit);
                while (c.moveToNext()) {
                    CollectionBuddy buddy = new CollectionBuddy();
                    buddy.setMiId(c.getString(0));
                    buddy.setName(c.getString(1));
                    buddy.setSex(c.getString(2));
                    buddy.setIcon(c.getString(3));
                    buddy.setType(c.getInt(4));
                    buddy.setAge(c.getInt(5));
                    buddy.setStatus(c.getInt(6));
                    buddy.setCreateTime(c.getLong(7));
                    buddy.setExtra(c.getString(8));
                    result.add(buddy);
                }
            } catch (SQLException e) {
                MyLog.e(e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return result;
    }
}
