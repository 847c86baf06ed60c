/*
 * Stores rows of key, local path and last-use time in a SQLite table whose name and connection
 * come from the AttachmentLocalDBOpenHelper singleton, and is reached through the eager static
 * instance because the constructor is private. Inserts go through bulkInsert, which upserts by
 * key: it finds which keys already exist, updates those rows and inserts the rest in one
 * transaction. The entity versions of update and delete build a key=? clause and delegate to the
 * where-based versions, which each wrap their write in a transaction of its own. query returns
 * entities read with FULL_PROJECTION.
 */
package com.xiaomi.channel.attachmentLocal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.base.log.MyLog;
import com.xiaomi.channel.attachmentLocal.db.AttachmentLocalDBOpenHelper;
import com.xiaomi.channel.attachmentLocal.pojo.AttachmentLocal;
import com.xiaomi.channel.dao.Dao;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 临时存放图片保存位置数据库
 *
 */
public class AttachmentLocalDao extends Dao<AttachmentLocal> {

    public static final String ATTACHEMENT_LOCAL_PATH = "localpath";
    public static final String ATTACHEMENT_LOCAL_KEY = "key";
    public static final String ATTACHMENT_LOCAL_RECENT_TIME = "recent_time";


    /**
     * projection column index.
     */
    public static final int ATTACHEMENT_LOCAL_KEY_INDEX = 1;
    /**
     * These positions match FULL_PROJECTION, where _id sits at 0 and the key, path and time
     * columns follow in that order.
     */
    public static final int ATTACHEMENT_LOCAL_PATH_INDEX = 2;
    public static final int ATTACHMENT_LOCAL_RECENT_TIME_INDEX = 3;
    

    /**
     * The column order here must stay in step with the *_INDEX constants above, since rows are
     * read by position.
     */
    public static final String[] FULL_PROJECTION = {
        "_id",
        ATTACHEMENT_LOCAL_KEY,
        ATTACHEMENT_LOCAL_PATH,
        ATTACHMENT_LOCAL_RECENT_TIME,
    };

    /**
     * The table name and both database handles are fetched from the helper singleton on every call
     * rather than cached here.
     */
    public String getTableName() {
        return AttachmentLocalDBOpenHelper.getInstance().getAttachementLocalTableName();
    }

    public SQLiteDatabase getWritableDatabase() {
        return AttachmentLocalDBOpenHelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return AttachmentLocalDBOpenHelper.getInstance().getReadableDatabase();
    }

    @Override
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }
    
    
    
    
    private static AttachmentLocalDao sInstance = new AttachmentLocalDao();

    private AttachmentLocalDao() {
    }

    public static AttachmentLocalDao getInstance() {
        return sInstance;
    }

    @Override
    protected synchronized int bulkInsert(ContentValues[] aryValues, List resultList) {
        int sucCount = 0;
        // 新插入的记录
        final ArrayList<AttachmentLocal> insertedWall = new ArrayList<AttachmentLocal>();
        // 已更新的本地记录
        final ArrayList<AttachmentLocal> updatedWall = new ArrayList<AttachmentLocal>();
        if (null != aryValues && aryValues.length > 0) {
            // 需要insert到数据库的列表
            Collection<ContentValues> toBeInserted = null;
            // 需要update到数据库的列表
            final ArrayList<ContentValues> toBeUpdateded = new ArrayList<ContentValues>();

            // 遍历要插入的列表，创建map，用于查找重复的key
            ContentValues cv;
            final HashMap<String, ContentValues> map = new HashMap<String, ContentValues>();
            for (ContentValues temp : aryValues) {
                cv = temp;
                if (cv.containsKey(ATTACHEMENT_LOCAL_KEY)) {
					map.put(cv.getAsString(ATTACHEMENT_LOCAL_KEY), cv);
                }
            }

            // 按key查询本地已存在、需要更新的记录
            Cursor cursor = null;
            if (null != map && map.size() > 0) {
                StringBuilder sb = new StringBuilder();
                final List<String> args = new ArrayList<String>();
				// Builds one placeholder per distinct key; for two keys the loop gives "key IN (
				// ?, ?," and deleteCharAt removes the trailing comma before ")" closes the list.
				sb.append(ATTACHEMENT_LOCAL_KEY).append(
                        " IN (");
                for (String key : map.keySet()) {
                    sb.append(" ?").append(",");
                    args.add(key);
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
                try {
                    // Reads from the readable handle before the write transaction starts, so it
                    // sees the rows stored before this call.
                    cursor = getReadableDatabase().query(getTableName(), getFullProjection(), sb.toString(),
                            args.toArray(new String[args.size()]), null, null, null);
                    if (null != cursor) {
                        if (cursor.moveToFirst()) {

                            do {
                                final AttachmentLocal attachmentLocal = new AttachmentLocal(cursor);
                                // Removing the key from the map marks it as existing, so after the
                                // loop the map holds only keys that have no row yet.
                                final ContentValues temp = map.remove(attachmentLocal.getKey());
                                if (temp == null) {
                                    // 发现map.remove()返回null,应该不可能出现吧
                                    MyLog.v("wall bulkInsert map.remove() return null");
                                } else {
                                    // The stored row is merged with the incoming values, and the
                                    // merged values become the update.
                                    attachmentLocal.updateByContentValues(temp);
                                    updatedWall.add(attachmentLocal);
                                    // 将来要update到数据库的列表
                                    toBeUpdateded.add(attachmentLocal.toContentValues());
                                }
                            } while (cursor.moveToNext());
                        }
                    }
                } finally
                {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
            }
            // 剩余的就是需要自己新增到数据库的列表
            toBeInserted = map.values();

            
            // 在一个事务中更新和插入数据库
            try {
                // Updates run before inserts, all inside one transaction on the writable handle.
                getWritableDatabase().beginTransaction();
                for (ContentValues value : toBeUpdateded) {
                    if (value != null) { // just in case;)
                        final String key = value.getAsString(ATTACHEMENT_LOCAL_KEY);
                        long row = 0;
                        try {
                            // The result of update is the number of affected rows rather than a
                            // row id, and that number is what goes into resultList.
                            row = (long) getWritableDatabase().update(getTableName(), value,
                                    ATTACHEMENT_LOCAL_KEY + " =?",
                                    new String[] {
                                        key
                                    });
                            if (row > 0) {
                                sucCount++;
                                if (resultList != null) {
                                    resultList.add(Long.valueOf(row));
                                }
                            }
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                    }
                }
                // 把新的列表插入数据库
                long row = 0;
                for (ContentValues temp : toBeInserted) {
                    // insert returns -1 on failure, which is not counted, though -1 is still
                    // added to resultList.
                    row = getWritableDatabase().insert(getTableName(), null, temp);
                    if (row != -1) {
                        sucCount++;
                    }

                    if (resultList != null) {
                        resultList.add(Long.valueOf(row));
                    }
                    final AttachmentLocal attachmentLocal = new AttachmentLocal();
                    attachmentLocal.updateByContentValues(temp);
                    insertedWall.add(attachmentLocal);
                }
                
                getWritableDatabase().setTransactionSuccessful();
                getWritableDatabase().endTransaction();

            } catch (Exception e) {
                MyLog.e(e);
            }
        }
        return sucCount;
    }

    @Override
    public synchronized List<AttachmentLocal> query(String selection, String[] selectionArgs,
            String groupBy, String having, String sortOrder, String limit) {
        final List<AttachmentLocal> arrayList = new ArrayList<AttachmentLocal>();
        Cursor cursor = null;
        try {
            cursor = query(FULL_PROJECTION, selection, selectionArgs, groupBy, having, sortOrder, limit);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        arrayList.add(new AttachmentLocal(cursor));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally
        {
            if (null != cursor) {
                cursor.close();
            }
        }
        return arrayList;
    }

    @Override
    protected Cursor query(final String[] projection, final String selection,
            final String[] selectionArgs, final String groupBy, final String having,
            final String sortOrder, final String limit) {
        return getReadableDatabase().query(getTableName(),
                projection,
                selection,
                selectionArgs, groupBy, having, sortOrder, limit);
    }

    @Override
    public int update(AttachmentLocal T) {
        if (null != T) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(ATTACHEMENT_LOCAL_KEY).append(" =?");
            return update(T.toContentValues(), sBuilder.toString(),
                    new String[] {
                        String.valueOf(T.getKey())
            });
        }
        return 0;
    }

    @Override
    public long insert(AttachmentLocal T) {
        if (null != T) {
            final List<Long> rows = new ArrayList<Long>();
            final ContentValues[] datas = new ContentValues[] {
                T.toContentValues()
            };
            if (bulkInsert(datas, rows) > 0 && rows.size() > 0) {
                return rows.get(0);
            }
        }
        return 0;
    }

    @Override
    public int delete(AttachmentLocal T) {
        if (null != T) {
            StringBuilder sBuilder = new StringBuilder();
            sBuilder.append(ATTACHEMENT_LOCAL_KEY).append(" =? ");
            return delete(sBuilder.toString(),
                    new String[] {
                        String.valueOf(T.getKey())
            });
        }
        return 0;
    }

    @Override
    public int update(ContentValues values, String where, String[] whereArgs) {

        final ArrayList<AttachmentLocal> updatedAttachmentLocals = new ArrayList<AttachmentLocal>();

        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(getTableName(), FULL_PROJECTION, where, whereArgs,
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        // 读出将被更新的本地记录
                        final AttachmentLocal attachmentLocal = new AttachmentLocal(cursor);
                        attachmentLocal.updateByContentValues(values);
                        updatedAttachmentLocals.add(attachmentLocal);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally
        {
            if (null != cursor) {
                cursor.close();
            }
        }

        int count = 0;
        try {
            getWritableDatabase().beginTransaction();
            try {
                // 更新database中的数据
                count = getWritableDatabase().update(getTableName(), values, where, whereArgs);
                // 设置事务处理成功，不设置会自动回滚不提交
                getWritableDatabase().setTransactionSuccessful();
            } finally {
                // The transaction is ended even when update throws.
                getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            MyLog.e(e);
        }

        return count;
    }

    @Override
    public int delete(String where, String[] whereArgs) {

        // 将被删除的记录
        final ArrayList<AttachmentLocal> delAttachmentLocals = new ArrayList<AttachmentLocal>();

        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(getTableName(), FULL_PROJECTION, where, whereArgs,
                    null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    do {
                        final AttachmentLocal attachmentLocal = new AttachmentLocal(cursor);
                        delAttachmentLocals.add(attachmentLocal);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally
        {
            if (null != cursor) {
                cursor.close();
            }
        }

        int count = 0;
        try {
            getWritableDatabase().beginTransaction();
            try {
                // 删除数据库中的记录
                count = getWritableDatabase().delete(getTableName(), where, whereArgs);
                // 设置事务处理成功，不设置会自动回滚不提交
                getWritableDatabase().setTransactionSuccessful();
            } finally {
                // The transaction is ended even on an exception, and then 0 is returned.
                getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            MyLog.e(e);
        }

        return count;
    }
}
