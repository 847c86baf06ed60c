/*
 * Keeps wall posts in a SQLite table that WallDBOpenHelper supplies, through one shared instance.
 * Each write first reads the rows it affects as Wall objects. When any row changes, it posts a
 * WallDbChangeEvent whose pairs carry a change code (1 insert, 2 update, 3 delete) and the walls
 * involved, then notifies CONTENT_URI. Inserts are upserts keyed on act_id, so a post already
 * stored is merged and rewritten rather than duplicated. After registerEventBus, it listens for
 * buddy-cache deletions and removes the walls of deleted users or groups. getGroupWall reads a
 * group's posts by joining the wall table with its index table on act_id.
 */
package com.xiaomi.channel.dao;

import android.content.ContentValues;
import android.net.Uri;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.database.openhelper.WallDBOpenHelper;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 墙的数据访问对象
 */
public class WallDao extends Dao<Wall> implements IEventBus {

    /**
     * Change-notification address of the wall table (no ContentProvider serves it: it is only the key that
     * ContentObservers of the older screens register on). Every write that posts the EventBus change event
     * also calls notifyChange on it.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + WallDao.class.getName() + "/wall");

    /** Tells the ContentObservers registered on CONTENT_URI that the table changed. */
    private static void notifyContentChanged() {
        // GlobalData.app() can be null before the application object exists; in that case the
        // notification is skipped rather than throwing.
        if (GlobalData.app() != null) {
            GlobalData.app().getContentResolver().notifyChange(CONTENT_URI, null);
        }
    }

    //-----------------------------墙一般属性
    /**
     * 本地Id
     */
    public static final String WALL_COLUMN_ID = BaseColumns._ID;
    /**
     * Each *_INDEX value equals the column's position in FULL_PROJECTION, so a cursor built with
     * that projection can be read by index. A new column must be appended to FULL_PROJECTION and
     * given the next index.
     */
    public static final int WALL_COLUMN_ID_INDEX = 0;

    /**
     * 墙的Id
     */
    public static final String WALL_COLUMN_ACTIVITY_ID = "act_id";
    public static final int WALL_COLUMN_ACTIVITY_ID_INDEX = 1;

    /**
     * 墙的内容
     */
    public static final String WALL_COLUMN_CONTENT = "content";
    public static final int WALL_COLUMN_CONTENT_INDEX = 2;

    /**
     * 发送时间
     */
    public static final String WALL_COLUMN_POST_TIME = "post_time";
    public static final int WALL_COLUMN_POST_TIME_INDEX = 3;

    /**
     * 发送者的id
     */
    public static final String WALL_COLUMN_POSTER_ID = "poster_id";
    public static final int WALL_COLUMN_POSTER_ID_INDEX = 4;

    /**
     * 原始Id,用在转发的地方
     */
    public static final String WALL_COLUMN_ORIGINAL_ID = "ori_act_id";
    public static final int WALL_COLUMN_ORIGINAL_ID_INDEX = 5;

    /**
     * 状态
     */
    public static final String WALL_COLUMN_MSG_STATUS = "status";
    public static final int WALL_COLUMN_MSG_STATUS_INDEX = 6;

    /**
     * 转发次数
     */
    public static final String WALL_COLUMN_FORWARD_COUNT = "fwd_count";
    public static final int WALL_COLUMN_FORWARD_COUNT_INDEX = 7;

    /**
     * 回复次数
     */
    public static final String WALL_COLUMN_REPLY_COUNT = "rpl_count";
    public static final int WALL_COLUMN_REPLY_COUNT_INDEX = 8;

    /**
     * 出处内容
     */
    public static final String WALL_COLUMN_ORIGINAL_CONTENT = "ori_content";
    public static final int WALL_COLUMN_ORIGINAL_CONTENT_INDEX = 9;

    /**
     * 出处用户id
     */
    public static final String WALL_COLUMN_ORIGINAL_ACCOUNT = "ori_account";
    public static final int WALL_COLUMN_ORIGINAL_ACCOUNT_INDEX = 10;

    /**
     * 出处用户nick
     */
    public static final String WALL_COLUMN_ORIGINAL_NICK = "ori_nick";
    public static final int WALL_COLUMN_ORIGINAL_NICK_INDEX = 11;

    /**
     * 地址
     */
    public static final String WALL_COLUMN_LOCATION = "loc";
    public static final int WALL_COLUMN_LOCATION_INDEX = 12;

    /**
     * app链接
     */
    public static final String WALL_COLUMN_APP_METADATA = "appmetadata";
    public static final int WALL_COLUMN_APP_METADATA_INDEX = 13;

    /**
     * 点赞数
     */
    public static final String WALL_COLUMN_LIKE_COUNT = "like_count";
    public static final int WALL_COLUMN_LIKE_COUNT_INDEX = 14;

    /**
     * 来自
     */
    public static final String WALL_COLUMN_FROM = "where_from";
    public static final int WALL_COLUMN_FROM_INDEX = 15;

    /**
     * like_avatar_url
     */
    public static final String WALL_COLUMN_LIKE_AVATAR_URL = "like_avatar_url";
    public static final int WALL_COLUMN_LIKE_AVATAR_URL_INDEX = 16;

    /**
     * latest_reply
     */
    public static final String WALL_COLUMN_LATEST_REPLY = "latest_reply";
    public static final int WALL_COLUMN_LATEST_REPLY_INDEX = 17;

    /**
     * newer_reply
     */
    public static final String WALL_COLUMN_NEWER_REPLY = "newer_reply";
    public static final int WALL_COLUMN_NEWER_REPLY_INDEX = 18;

    /**
     * like_status
     */
    public static final String WALL_COLUMN_LIKE_STATUS = "like_status";
    public static final int WALL_COLUMN_LIKE_STATUS_INDEX = 19;

    /**
     * attachment info
     */
    public static final String WALL_COLUMN_ATTACHMENT_INFO = "att_info";
    public static final int WALL_COLUMN_ATTACHMENT_INFO_INDEX = 20;

    /**
     * sort
     */
    public static final String WALL_COLUMN_SORT = "sort";
    public static final int WALL_COLUMN_SORT_INDEX = 21;

    /**
     * subscribe_extension
     */
    public static final String WALL_COLUMN_SUBSCRIBE_EXTENSION = "sub_ext";
    public static final int WALL_COLUMN_SUBSCRIBE_EXTENSION_INDEX = 22;

    /**
     * extra
     */
    public static final String WALL_COLUMN_EXTRA = "extra";
    public static final int WALL_COLUMN_EXTRA_INDEX = 23;

    /**
     * poster_uuid
     */
    public static final String WALL_COLUMN_POSTER_UUID = "poster_uuid";
    public static final int WALL_COLUMN_POSTER_UUID_INDEX = 24;

    /**
     * channel location_name
     */
    public static final String WALL_COLUMN_LOCATION_NAME = "location_name";
    public static final int WALL_COLUMN_LOCATION_NAME_INDEX = 25;

    /**
     * vote
     */
    public static final String WALL_COLUMN_VOTE = "vote";
    public static final int WALL_COLUMN_VOTE_INDEX = 26;

    /**
     * channel att
     */
    public static final String WALL_COLUMN_CHANNEL_ATT = "channel_att";
    public static final int WALL_COLUMN_CHANNEL_ATT_INDEX = 27;

    /**
     * 存放channel的信息
     */
    public static final String WALL_COLUMN_CHANNEL_GROUP_INFO = "group_info";
    public static final int WALL_COLUMN_CHANNEL_GROUP_INFO_index = 28;

    /**
     * channel id
     */
    public static final String WALL_COLUMN_CHANNEL_GROUP_ID = "group_id";

    /**
     * wall的类型：发布/转发/转发一个已删除的，更新
     */
    public static final int WALL_TYPE_PUBLISH = 1;
    public static final int WALL_TYPE_FORWARD = 2;
    public static final int WALL_TYPE_FORWARD_DELETED = 3;
    public static final int WALL_TYPE_UPDATE_DELETED = 4;
    public static final String WALL_LIKE_AVATAR_URL_NONE = "none";
    public static final String WALL_LIKE_AVATAR_URL_SEPERATOR = ";";

    public static final String WALL_NICK_AND_CONTENT_SEPERATOR = "：";
    public static final String WALL_LOCATION_SEPERATOR = ",";

    // MSG_STATUS
    public static final int WALL_MSG_PULL_FROM_SERVER = 0;
    public static final int WALL_MSG_STATUS_SENT_SUCCEEDED = 0;             //发送成功
    public static final int WALL_MSG_STATUS_UNSENT = 1;                     //没有发送
    public static final int WALL_MSG_STATUS_SENT_FALIED = 3;                //发送失败
    public static final int WALL_MSG_STATUS_ORI_DELETED = 4;

    public static final int NOT_DO_LIKE_STATUS = 0; //没有喜欢
    public static final int HAD_DONE_LIKE_STATUS = 1;//已经喜欢了
    /**
     * 排序
     */
    public static final int SORT_KEY_COMMON_WALL = 0;   //普通墙
    public static final int SORT_KEY_SENDING = 1;       //正在发送的墙
    public static final int SORT_KEY_FAILED = 2;        //失败的墙

    /**
     * The order here defines the *_INDEX constants above. group_id is not part of this projection:
     * it is only used in WHERE clauses and is never read back into a Wall.
     */
    public static final String[] FULL_PROJECTION = new String[]{
            WALL_COLUMN_ID,                     //本地Id
            WALL_COLUMN_ACTIVITY_ID,            //墙的id
            WALL_COLUMN_CONTENT,                //墙的内容
            WALL_COLUMN_POST_TIME,              //发送时间
            WALL_COLUMN_POSTER_ID,              //发送者id
            WALL_COLUMN_ORIGINAL_ID,            //出处wall id
            WALL_COLUMN_MSG_STATUS,             //状态
            WALL_COLUMN_FORWARD_COUNT,          //转发次数
            WALL_COLUMN_REPLY_COUNT,            //回复次数
            WALL_COLUMN_ORIGINAL_CONTENT,       //出处内容
            WALL_COLUMN_ORIGINAL_ACCOUNT,       //出处账号
            WALL_COLUMN_ORIGINAL_NICK,          //出处nick
            WALL_COLUMN_LOCATION,               //地址
            WALL_COLUMN_APP_METADATA,           //外链
            WALL_COLUMN_LIKE_COUNT,             //赞总数
            WALL_COLUMN_FROM,                   //来源
            WALL_COLUMN_LIKE_AVATAR_URL,        //赞头像url
            WALL_COLUMN_LATEST_REPLY,           //最新回复
            WALL_COLUMN_NEWER_REPLY,            //之后回复
            WALL_COLUMN_LIKE_STATUS,            //是否赞过
            WALL_COLUMN_ATTACHMENT_INFO,        //图片的附件
            WALL_COLUMN_SORT,                   //排序
            WALL_COLUMN_SUBSCRIBE_EXTENSION,    //扩展字段
            WALL_COLUMN_EXTRA,                  //extra
            WALL_COLUMN_POSTER_UUID,            //发送者uuid
            WALL_COLUMN_LOCATION_NAME,          //位置
            WALL_COLUMN_VOTE,                   //墙的投票
            WALL_COLUMN_CHANNEL_ATT,             //channel att
            WALL_COLUMN_CHANNEL_GROUP_INFO,      //频道信息
    };

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static WallDao sInstance = new WallDao();

    /**
     * Looked up from the helper on every call rather than cached, so the queries below always use
     * the helper's current name.
     */
    public String getTableName() {
        return WallDBOpenHelper.getInstance().getWallTableName();
    }

    public SQLiteDatabase getWritableDatabase() {
        return WallDBOpenHelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return WallDBOpenHelper.getInstance().getReadableDatabase();
    }

    /**
     * Creates the table in db with the columns WallDBOpenHelper declares.
     */
    public void createTable(SQLiteDatabase db) {
        WallDBOpenHelper.getInstance().onCreate(db);
    }

    public void upgradeTable(SQLiteDatabase db, int oldVersion, int newVersion) {
        WallDBOpenHelper.getInstance().onUpgrade(db, oldVersion, newVersion);
    }

    public void dropTable(SQLiteDatabase db) {
        // IF EXISTS makes this a no-op when the table is absent.
        db.execSQL("DROP TABLE IF EXISTS " + getTableName());
    }

    private WallDao() {
    }

    /**
     * 获取该类单实例
     */
    public static WallDao getInstance() {
        return sInstance;
    }

    /**
     * Upserts by act_id. Values without act_id are dropped. Rows already stored are read, merged
     * with the incoming values and rewritten in full; the rest are inserted. For updates,
     * resultList receives the number of rows changed; for inserts it receives the new row id.
     * Returns the number of successful writes, or 0 when an exception aborted the transaction.
     */
    @Override
    protected synchronized int bulkInsert(ContentValues[] aryValues, List resultList) {
        int count = 0;
        ArrayList<Wall> insertedWall = new ArrayList<>();   //插入的墙
        ArrayList<Wall> updatedWall = new ArrayList<>();   //更新的墙
        if (null != aryValues && aryValues.length > 0) {

            // 记录需要插入与更新的id列表.
            HashMap<String, ContentValues> map = new HashMap<>();
            ArrayList<ContentValues> toBeUpdateded = new ArrayList<>();

            // Deduplicates by act_id; for input ids "a", "b", "a" the map holds two entries and
            // the later "a" wins.
            for (ContentValues contentValues : aryValues) {
                if (!contentValues.containsKey(WALL_COLUMN_ACTIVITY_ID)) {
                    continue;
                } else {
                    map.put(contentValues.getAsString(WALL_COLUMN_ACTIVITY_ID), contentValues);
                }
            }
            // 如果为空直接跳过
            if (null != map && map.size() > 0) {
                // Builds e.g. act_id IN ( 'a', 'b'), with each id quoted by sqlEscapeString. The
                // map is non-empty here, so there is always a trailing comma for deleteCharAt to
                // remove.
                StringBuilder sb = new StringBuilder();
                sb.append(WALL_COLUMN_ACTIVITY_ID).append(" IN (");
                Set<String> keySet = map.keySet();
                for (String id : keySet) {
                    sb.append(" ").append(DatabaseUtils.sqlEscapeString(String.valueOf(id))).append(",");
                }
                sb.deleteCharAt(sb.length() - 1);
                sb.append(")");
                Cursor cursor = null;
                try {
                    cursor = getReadableDatabase().query(getTableName(), getFullProjection(), sb.toString(), null, null, null, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            Wall wall = new Wall(cursor);
                            // Removing the entry leaves in the map only the ids not yet stored,
                            // which become the inserts. It returns null when a row carries an
                            // act_id already taken off the map, for example a second stored row
                            // with the same id.
                            ContentValues data = map.remove(wall.getActId());
                            if (data == null) {
                                MyLog.v("wall bulkInsert map.remove() return null");
                            } else {
                                wall.updateByContentValues(data);
                                updatedWall.add(wall);
                                // The whole merged wall is written back, not just the incoming
                                // columns.
                                toBeUpdateded.add(wall.toContentValues());
                            }
                        } while (cursor.moveToNext());
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // 数据库中没有的墙需要插入
            Collection<ContentValues> toBeInserted =  map.values();

            // Updates and inserts share one transaction. A SQLException from a single update is
            // logged and only skips that row. Any other exception resets count to 0, and because
            // setTransactionSuccessful was never reached, endTransaction rolls back every write.
            try {
                getWritableDatabase().beginTransaction();
                for (ContentValues contentValues : toBeUpdateded) {
                    if (contentValues != null) {
                        String id = contentValues.getAsString(WALL_COLUMN_ACTIVITY_ID);
                        try {
                            long ret = getWritableDatabase().update(getTableName(), contentValues,
                                    WALL_COLUMN_ACTIVITY_ID + " =?",
                                    new String[]{id});
                            if (ret > 0) {
                                count++;
                                if (null != resultList) {
                                    // ret is the number of rows updated, not a row id, so
                                    // resultList mixes counts and row ids.
                                    resultList.add(ret);
                                }
                            }
                        } catch (SQLException e) {
                            MyLog.e(e);
                        }
                    }
                }

                for (ContentValues contentValues : toBeInserted) {
                    long rowId = getWritableDatabase().insert(getTableName(), null, contentValues);
                    // insert returns -1 on failure; that row is neither counted nor reported.
                    if (rowId == -1) {
                        continue;
                    }
                    count++;
                    if (null != resultList) {
                        resultList.add(rowId);
                    }
                    // The inserted wall is rebuilt from the row id and its values instead of being
                    // re-read from the database.
                    Wall wall = new Wall();
                    wall.setLocalId(rowId);
                    wall.updateByContentValues(contentValues);
                    insertedWall.add(wall);
                }
                getWritableDatabase().setTransactionSuccessful();
            } catch (Exception e) {
                MyLog.e(e);
                count = 0;
            } finally {
                // Checked because beginTransaction itself may have thrown, leaving no transaction
                // to end.
                if (getWritableDatabase().inTransaction()) {
                    getWritableDatabase().endTransaction();
                }
            }
        }
        // Both pairs are posted even when one list is empty; with 2 updates and no inserts the
        // event carries (1, []) and (2, [w1, w2]).
        if (count > 0) {
            //广播：1 插入，2 更新
            ArrayList<Pair<Integer, ArrayList<Wall>>> changedList = new ArrayList<>();
            changedList.add(new Pair(1, insertedWall));
            changedList.add(new Pair(2, updatedWall));
            EventBus.getDefault().post(new MLEvent.WallDbChangeEvent(changedList));
            notifyContentChanged();
         }
        return count;
    }

    /**
     * 与query相对应，这里是在query的选项基础上再加一个groupby，having
     * @param where
     * @param whereArgs
     * @param groupBy
     * @param having
     * @param orderBy
     * @param limit
     * @return
     */
    @Override
    public synchronized List<Wall> query(String where, String[] whereArgs, String groupBy,
                                         String having, String orderBy, String limit) {

        Cursor cursor = null;
        List<Wall> walls = new ArrayList<>();
        try {
            cursor = query(FULL_PROJECTION, where, whereArgs, groupBy, having, orderBy, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Wall wall = new Wall(cursor);
                    walls.add(wall);
                } while (cursor.moveToNext());
            }
            return walls;

        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return walls;
    }
    //执行真正查询
    @Override
    protected Cursor query(String[] projection, String selection, String[] selectionArgs, String groupby, String having, String orderBy, String limit) {
        return getReadableDatabase().query(getTableName(), projection, selection, selectionArgs, groupby, having, orderBy, limit);
    }

    /**
     * 更新
     * @param wall
     * @return
     */
    @Override
    public int update(Wall wall) {
        int count = 0;
        if (wall != null && wall.getLocalId() >= 0) {
            StringBuilder selection = new StringBuilder();
            selection.append(WALL_COLUMN_ID).append(" =?");
            count = update(wall.toContentValues(), selection.toString(), new String[]{String.valueOf(wall.getLocalId())});
        }
        return count;
    }

    @Override
    public long insert(Wall wall) {
        long rowId = 0;
        if (wall != null) {
            List<Long> resultList = new ArrayList<>();
            ContentValues[] aryValues = new ContentValues[]{wall.toContentValues()};
            int count = bulkInsert(aryValues, resultList);
            if (count > 0 && resultList.size() > 0) {
                rowId = resultList.get(0);
            }
        }
        return rowId;
    }

    @Override
    public int delete(Wall wall) {
        // Only a non-null wall with a non-negative local id is deleted, by _id, through
        // delete(String, String[]), which posts the delete event.
        int count = 0;
        if (wall != null && wall.localId >= 0) {
            StringBuilder selection = new StringBuilder();
            selection.append(WALL_COLUMN_ID).append(" =? ");
            count = delete(selection.toString(), new String[]{String.valueOf(wall.getLocalId())});
        }
        return count;
    }

    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        int count = 0;
        ArrayList<Wall> updatedWall = new ArrayList<>();   //更新的墙
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(getTableName(), getFullProjection(), selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Wall wall = new Wall(cursor);
                    wall.updateByContentValues(values);
                    updatedWall.add(wall);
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
            getWritableDatabase().beginTransaction();
            try {
                // Done inside its own transaction. On an exception count stays 0, so no event or
                // notification is sent.
                count = getWritableDatabase().update(getTableName(), values, selection, selectionArgs);
                getWritableDatabase().setTransactionSuccessful();
            } finally {
                getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        if (count > 0) {
            //广播：2 更新
            ArrayList<Pair<Integer, ArrayList<Wall>>> changedList = new ArrayList<>();
            changedList.add(new Pair(2, updatedWall));
            EventBus.getDefault().post(new MLEvent.WallDbChangeEvent(changedList));
            notifyContentChanged();
        }
        return count;
    }

    /**
     * Stores a wall item of the older screens: the same fields as a Wall, written with its index
     * rows for groupIds (comma-separated). Returns the new row id.
     */
    public long insertGroupWall(WallUtils.WallItemData item, String groupIds) {
        // Item fields are passed positionally; reordering arguments here silently swaps stored
        // fields.
        Wall wall = new Wall(item.localId, item.actId, item.content, item.posterId, item.posterNick,
                item.posterUUID, item.postTime, item.att, item.localAttId, item.lon, item.lat,
                item.forwardCount, item.replyCount, item.likeCount, item.from, item.hadDoneLike,
                item.newerReply, item.latestReply, item.likeAvatarUrls, item.status, item.oriActId,
                item.oriContent, item.oriNick, item.oriUUID, item.metadata, item.oriMetadata,
                item.app_metadata, item.openAppWallMetaData, item.subExt, item.location, item.vote,
                item.channelAtt, item.groupInfo);
        // attInfo and privacyType are not among the constructor arguments, so they are copied
        // afterward; without these lines they would be lost.
        wall.attInfo = item.attInfo;
        wall.privacyType = item.privacyType;
        return WallBiz.insertGroupWall(wall, groupIds);
    }

    /**
     * Updates rows of the wall table alone; the index rows stay as they are.
     */
    public int updateWallOnly(ContentValues values, String selection, String[] selectionArgs) {
        // Goes through update, so it also posts the update event and notifies CONTENT_URI when
        // rows change.
        return update(values, selection, selectionArgs);
    }

    @Override
    public int delete(String selection, String[] selectionArgs) {
        int count = 0;
        ArrayList<Wall> deletedWall = new ArrayList<>();   //删除的墙
        Cursor cursor = null;
        try {
            cursor = getReadableDatabase().query(getTableName(), getFullProjection(), selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    Wall wall = new Wall(cursor);
                    deletedWall.add(wall);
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
            getWritableDatabase().beginTransaction();
            try {
                count = getWritableDatabase().delete(getTableName(), selection, selectionArgs);
                getWritableDatabase().setTransactionSuccessful();
            } finally {
                getWritableDatabase().endTransaction();
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        if(count>0){
            //广播：3 删除
            ArrayList<Pair<Integer, ArrayList<Wall>>> changedList = new ArrayList<>();
            changedList.add(new Pair(3, deletedWall));
            EventBus.getDefault().post(new MLEvent.WallDbChangeEvent(changedList));
            notifyContentChanged();
        }
        return count;
    }
    /**
     * 获取本地群的墙
     */

    public List<Wall> getGroupWall(String groupId){
        int requestID = MyLog.ps("load wall from db");
        List<Wall> result = new ArrayList<Wall>();
        StringBuilder projectionSB = new StringBuilder();
        for (String projection : FULL_PROJECTION) {
            // Each column is qualified with the wall table name because act_id exists in both
            // joined tables; e.g. "wall._id ,wall.act_id ," with the last comma then removed.
            projectionSB.append(getTableName()).append(".").append(projection).append(" ").append(",");
        }
        projectionSB.deleteCharAt(projectionSB.length() - 1);

        // groupId is bound through ? rather than concatenated; the table names come from the
        // helper.
        String sql = "select " + projectionSB.toString() + " from " + WallDBOpenHelper.getInstance().getWallIndexTableName() + "," + getTableName() + " where " + WallDBOpenHelper.getInstance().getWallIndexTableName() + ".act_id=" + getTableName() + ".act_id and " + WallDBOpenHelper.getInstance().getWallIndexTableName() + ".group_id=? order by sort desc,post_time desc";
        Cursor mCursor = null;
        try {
            // Each MyLog.ps returns an id that the matching MyLog.pe is given, so the nested
            // timings stay paired.
            int requestID2 = MyLog.ps("load wall cursor");
            mCursor = getWritableDatabase().rawQuery(sql, new String[]{groupId});
            MyLog.pe(requestID2);

            if (null != mCursor && mCursor.moveToFirst()) {
                do {
                    int requestID3 = MyLog.ps("load wall create wall");
                    Wall data = new Wall(mCursor);
                    MyLog.pe(requestID3);
                    result.add(data);
                } while (mCursor.moveToNext());
            }
        } catch (SQLException exception) {
            MyLog.e("couldn't update wall", exception);
        } finally {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
        MyLog.pe(requestID);
        return result;
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String[] getFullProjection() {
        return FULL_PROJECTION;
    }


    /**
     * 当联系人数据库发生变化时调用，
     *
     * @param buddyCacheChangeEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent buddyCacheChangeEvent) {
        if (buddyCacheChangeEvent == null) {
            return;
        }
        int buddyType = buddyCacheChangeEvent.getBuddyType();
        // 0 用户，1 群
        if (buddyCacheChangeEvent.getChangedList() != null && buddyType == 0) {
            ArrayList<Pair<Integer, ArrayList<Long>>> changedList = buddyCacheChangeEvent.getChangedList();
            for (Pair<Integer, ArrayList<Long>> pair : changedList) {
                Integer changeType = pair.first;
                //删除
                if (changeType == 3 && pair.second != null) {
                    deleteUsersWall(pair.second);
                }
            }
        } else if (buddyCacheChangeEvent.getChangedList() != null && buddyType == 1) {
            ArrayList<Pair<Integer, ArrayList<Long>>> changedList = buddyCacheChangeEvent.getChangedList();
            for (Pair<Integer, ArrayList<Long>> pair : changedList) {
                Integer changeType = pair.first;
                //删除
                if (changeType == 3 && pair.second != null) {
                    deleteGroupVote(pair.second);
                }
            }
        }
    }

    /**
     * 删除这些用户发的不属于频道的墙
     *
     * @param uuids
     */
    private void deleteUsersWall(ArrayList<Long> uuids) {
        if (uuids == null || uuids.size() == 0) {
            return;
        }
        // The ids are Longs, so they are joined without quoting; for [5, 7] the clause is
        // poster_uuid IN(5,7) AND group_id=0.
        String idColection = XMStringUtils.join(uuids, ",");
        StringBuilder where = new StringBuilder();
        where.append(WALL_COLUMN_POSTER_UUID).append(" IN(").append(idColection).append(")")
                .append(" AND ").append(WALL_COLUMN_CHANNEL_GROUP_ID).append("=0");
        // delete posts its own change event with the removed walls.
        getInstance().delete(where.toString(), null);
    }

    private void deleteGroupVote(ArrayList<Long> mucIds) {
    if (mucIds == null || mucIds.size() == 0) {
            return;
        }
        // For [12, 34] the clause is group_id IN(12,34); every wall stored under those groups is
        // removed.
        String idCollection = XMStringUtils.join(mucIds, ",");
        StringBuilder where = new StringBuilder();
        where.append(WALL_COLUMN_CHANNEL_GROUP_ID).append(" IN(").append(idCollection).append(")");
        getInstance().delete(where.toString(), null);
    }

}
