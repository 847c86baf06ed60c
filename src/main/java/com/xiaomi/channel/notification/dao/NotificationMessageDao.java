/*
 * Stores notification records in a SQLite table and announces changes made through this class on
 * the default EventBus. One eagerly created instance gets its table name and databases from
 * NotificationMessageDBOpenHelper on every call. Each write runs in a transaction. When it touches
 * at least one row, a NotificationMessageDbChangeEvent is posted holding a single pair: the tag 1
 * for inserts, 2 for updates or 3 for deletes, plus the affected messages. Delete and update read
 * the matching rows before writing so the event can carry them, and the object-level methods match
 * rows on the id column.
 */
package com.xiaomi.channel.notification.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.dao.Dao;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.notification.db.NotificationMessageDBOpenHelper;
import com.xiaomi.channel.notification.pojo.NotificationMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class NotificationMessageDao extends Dao<NotificationMessage> {
    /**
     * Column names of the notification table. Every query here reads them in the order of
     * NOTIFICATION_PROJECTION.
     */
    public static final String NOTIFICATION_ID = "id";
    public static final String TYPE = "msg_type";
    public static final String STATUS = "status";
    public static final String RESOURCE = "resource";
    public static final String TIMESTAMP = "create_time";
    public static final String MSG_DATA = "msg_data"; // 和item里面内容相关的一些extra信息

    /**
     * Values stored in the status column. The handled, handling and not-handled states are
     * negative, so they never equal the positive outcome codes below.
     */
    public static final int NOTIFICATION_STATUS_UNREAD = 0;
    public static final int NOTIFICATION_STATUS_ACCEPTED = 3;
    public static final int NOTIFICATION_STATUS_REJECTED = 4;
    /**
     * 请求已经被处理过了
     */
    public static final int NOTIFICATION_STATUS_HAS_BEEN_HANDLED = -1;
    public static final int NOTIFICATION_STATUS_HANDLED_BY_OTHER = 5;/*已被其他人处理*/
    public static final int NOTIFICATION_STATUS_REJECTED_MUC_APPLY = 6;/*拒绝加入公开群的申请*/
    /*
     * 等待验证消息
     */
    public static final int NOTIFICATION_STATUS_WAITING_VERIFY = 7;

    public static final int NOTIFICATION_STATUS_ADDED = 8;
    /**
     * 正在处理的消息
     */
    public static final int NOTIFICATION_STATUS_HANDLING = -3;
    /**
     * 未处理的消息
     */
    public static final int NOTIFICATION_STATUS_HAS_NOT_BEEN_HANDLED = -2;

    /**
     * Values stored in the msg_type column.
     */
    public static final int NOTIFICATION_TYPE_COMMON = 1;
    /**
     * @ 的提醒
     */
    public static final int NOTIFICATION_TYPE_WALL_AT = 1100;
    /**
     * 回复消息中@的提醒
     */
    public static final int NOTIFICATION_TYPE_WALL_REPLAY_AT = 1101;
    /**
     * 被赞提醒
     */
    public static final int NOTIFICATION_TYPE_WALL_LIKE = 1102;
    /**
     * 被回复提醒
     */
    public static final int NOTIFICATION_TYPE_WALL_REPLAY = 1103;
    /**
     * 添加好友成功
     */
    public static final int NOTIFICATION_TYPE_FRIEND_ADD_SUCCESS = 1104;
    /**
     * 文本格式
     */
    public static final int NOTIFICATION_TYPE_TEXT = 1105;
    @Deprecated
    public static final int NOTIFICATION_TYPE_I_KNOW = 1106;
    /**
     * 添加好友请求的提醒
     */
    public static final int NOTIFICATION_TYPE_FRIEND_REQUEST = 1107;
    public static final int NOTIFICATION_TYPE_FRIEND_RECOMMEND = 1108;
    public static final int NOTIFICATION_TYPE_VOTE = 1109;
    /**
     * 投票回复的提醒
     */
    public static final int NOTIFICATION_TYPE_VOTE_REPLY = 1110;
    public static final int NOTIFICATION_TYPE_VOTE_AT = 1111;




    //群组邀请了自己加群提醒
    public static final int NOTIFICATION_TYPE_BIG_GROUP_APPLY = 1201;
    //群组点赞最佳发言的提醒
    public static final int NOTIFICATION_TYPE_BIG_GROUP_LIKE = 1202;
    //群组提醒可以升级为公开群
    public static final int NOTIFICATION_TYPE_MUC_CAN_UPGRADE = 1203;
    //群组收到别邀请的加群提醒
    public static final int NOTIFICATION_TYPE_ADDME_INGROUP_CONFIRM = 1204;
    //群at信息
    public static final int NOTIFICATION_TYPE_GROUP_AT = 1205;
    //群管理器的提醒
    public static final int NOTIFICATION_TYPE_GROUP_MANAGER = 1206; //与 NOTIFICATION_TYPE_BIG_GROUP_TIP 同号
    /**
     * Shares 1206 with NOTIFICATION_TYPE_GROUP_MANAGER, so a switch cannot use both as case
     * labels; the language rejects duplicate case constants.
     */
    @Deprecated //用上面这个
    public static final int NOTIFICATION_TYPE_BIG_GROUP_TIP = 1206;

    public static final int NOTIFICATION_TYPE_GROUP_TIPS = 1200;



    /**
     * Extra keys of type String, kept next to the jump targets declared further down.
     */
    public static final String JUMP_EXTRA_ADD_ME_IN_GROUP = "addMeInGroup";//用户被人拉入公开群
    public static final String JUMP_EXTRA_INVITATION_SUCCESS = "invitationSuccess";//公开群的邀请成功



    /**
     * Cursor column positions that match NOTIFICATION_PROJECTION: create_time 0, msg_type 1, id 2,
     * status 3, resource 4, msg_data 5. Reordering the projection without changing these makes
     * readers take the wrong column.
     */
    public static final int TYPE_INDEX = 1;
    public static final int STATUS_INDEX = 3;
    public static final int TIMESTAMP_INDEX = 0;
    public static final int MSG_DATA_INDEX = 5;
    public static final int NOTIFICATION_ID_INDEX = 2;
    public static final int RESOURCE_INDEX = 4;
    public static final String[] NOTIFICATION_PROJECTION = new String[]{
            TIMESTAMP,
            TYPE,
            NOTIFICATION_ID,
            STATUS,
            RESOURCE,
            MSG_DATA
    };

    /**
     * Looked up from the helper singleton on every call rather than cached in this object.
     */
    public String getTableName() {
        return NotificationMessageDBOpenHelper.getInstance().getNotificationTableName();
    }

    public SQLiteDatabase getWritableDatabase() {
        return NotificationMessageDBOpenHelper.getInstance().getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase() {
        return NotificationMessageDBOpenHelper.getInstance().getReadableDatabase();
    }

    /**
     * Created when the class loads. Together with the private constructor, this makes it the only
     * instance.
     */
    private static NotificationMessageDao sInstance = new NotificationMessageDao();

    public static NotificationMessageDao getInstance() {
        return sInstance;
    }

    private NotificationMessageDao() {

    }

    public static final String JUMP_CHAT = "chat";
    public static final String JUMP_CARD = "card";
    public static final String JUMP_LIST ="list";
    public static final String JUMP_INFO ="info";
    public static final String JUMP_NEW ="new";

    /**
     * Inserts a batch so that each id ends up with only the new row. Rows whose ids appear in the
     * batch are deleted first, then each ContentValues is inserted, all inside one transaction.
     * Returns how many inserts succeeded and adds each new row id to resultList when that list is
     * given. A null or empty array returns 0 without opening a transaction or posting an event.
     */
    @Override
    protected int bulkInsert(ContentValues[] aryValues, List<Object> resultList) {
        int count = 0;
        if (aryValues != null && aryValues.length > 0) {
            ArrayList<NotificationMessage> notificationMessageList = new ArrayList<>();
            getWritableDatabase().beginTransaction();
            // The set holds each id once. For the ids 7, 9, 7 the IN clause lists two ids, and all
            // three values are still inserted afterwards.
            Set<Long> services = new HashSet<Long>();
            for (int i = 0; i < aryValues.length; i++) {
                services.add(aryValues[i].getAsLong(NOTIFICATION_ID));
            }
            // 先删除同id的旧记录再插入
            String where = NOTIFICATION_ID + " IN(" + XMStringUtils.join(services, ",") + ")";
            getWritableDatabase().delete(getTableName(), where, null);
            for (ContentValues contentValue : aryValues) {
                long rowId = getWritableDatabase().insert(getTableName(), null, contentValue);
                // SQLiteDatabase.insert returns -1 on failure. A failed row is therefore left out
                // of the count, the result list and the event.
                if (rowId > 0) {
                    count++;
                    // Rebuilt from the inserted values, so listeners see exactly what was written.
                    NotificationMessage notificationMessage = new NotificationMessage();
                    notificationMessage.updateByContentValues(contentValue);
                    notificationMessageList.add(notificationMessage);
                    if (resultList != null) {
                        resultList.add(rowId);
                    }
                }
            }
            getWritableDatabase().setTransactionSuccessful();
            getWritableDatabase().endTransaction();
            // Posted only after the transaction has ended, and only when something was inserted.
            // The tag 1 marks the event as an insert.
            if (count > 0) {
                ArrayList<Pair<Integer, ArrayList<NotificationMessage>>> l = new ArrayList<Pair<Integer, ArrayList<NotificationMessage>>>();
                l.add(new Pair<Integer, ArrayList<NotificationMessage>>(1, notificationMessageList));
                EventBus.getDefault().post(new MLEvent.NotificationMessageDbChangeEvent(l));
            }
        }
        return count;
    }

    /**
     * Raw cursor over the notification table; the caller must close it. The list-returning query
     * below wraps this and closes it.
     */
    @Override
    protected Cursor query(String[] projection, String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        return getReadableDatabase().query(getTableName(), projection, selection, selectionArgs, groupBy, having, sortOrder, limit);
    }

    /**
     * The matching rows are read before deleting because afterwards they no longer exist to
     * describe in the event. A failure in this read is logged and leaves the list partial, but the
     * delete still runs.
     */
    @Override
    public int delete(String selection, String[] selectionArgs) {
        Cursor cursor = null;
        ArrayList<NotificationMessage> deletedNotificationMessages = new ArrayList<NotificationMessage>();
        try {
            cursor = getReadableDatabase().query(getTableName(), NOTIFICATION_PROJECTION, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    NotificationMessage notificationMessage = new NotificationMessage(cursor);
                    deletedNotificationMessages.add(notificationMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        getWritableDatabase().beginTransaction();
        int rowNums = getWritableDatabase().delete(getTableName(), selection, selectionArgs);
        getWritableDatabase().setTransactionSuccessful();
        getWritableDatabase().endTransaction();
        // The tag 3 marks a delete. Nothing is posted when no row matched.
        if (rowNums > 0) {
            ArrayList<Pair<Integer, ArrayList<NotificationMessage>>> l = new ArrayList<Pair<Integer, ArrayList<NotificationMessage>>>();
            l.add(new Pair<Integer, ArrayList<NotificationMessage>>(3, deletedNotificationMessages));
            EventBus.getDefault().post(new MLEvent.NotificationMessageDbChangeEvent(l));
        }
        return rowNums;
    }

    /**
     * Reads the matching rows and applies the new values to each copy in memory, so the posted
     * event shows the rows as they look after the update. A failed read is logged and leaves that
     * list partial.
     */
    @Override
    public int update(ContentValues values, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        ArrayList<NotificationMessage> updatedNotification = new ArrayList<>();
        try {
            cursor = getReadableDatabase().query(getTableName(), NOTIFICATION_PROJECTION, selection, selectionArgs, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    NotificationMessage notificationMessage = new NotificationMessage(cursor);
                    notificationMessage.updateByContentValues(values);
                    updatedNotification.add(notificationMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Stays 0 if the write throws. The exception is only logged, so the caller sees 0 and no
        // event is posted.
        int rowNums = 0;
        try {
            getWritableDatabase().beginTransaction();
            rowNums = getWritableDatabase().update(getTableName(), values, selection, selectionArgs);
            getWritableDatabase().setTransactionSuccessful();
            getWritableDatabase().endTransaction();
        } catch (Exception e) {
            MyLog.e(e);
        }
        // The tag 2 marks an update.
        if (rowNums > 0) {
            ArrayList<Pair<Integer, ArrayList<NotificationMessage>>> l = new ArrayList<>();
            l.add(new Pair<>(2, updatedNotification));
            EventBus.getDefault().post(new MLEvent.NotificationMessageDbChangeEvent(l));
        }
        return rowNums;
    }

    /**
     * Deletes the row whose id equals the object's id by delegating to the selection-based delete,
     * so the delete event is still posted. A null object returns 0 and touches nothing.
     */
    @Override
    public int delete(NotificationMessage object) {
        if (object != null) {

            StringBuilder selection = new StringBuilder();
            selection.append(NOTIFICATION_ID).append(" =?");
            String[] selectionArgs = new String[]{String.valueOf(object.getId())};
            return delete(selection.toString(), selectionArgs);
        }
        return 0;
    }

    /**
     * Wraps the object in a one-element list and hands it to the list bulk insert. A null object
     * returns 0 without touching the database.
     */
    @Override
    public long insert(NotificationMessage object) {
        if (object == null) {
            return 0;
        }
        List<NotificationMessage> notificationMessages = new ArrayList<>(1);
        notificationMessages.add(object);
        return bulkInsert(notificationMessages);
    }

    /**
     * Writes every field from toContentValues into the row with the same id, through the
     * selection-based update, which also posts the event.
     */
    @Override
    public int update(NotificationMessage object) {
        if (object != null) {
            StringBuilder selection = new StringBuilder();
            selection.append(NOTIFICATION_ID).append(" =?");
            String[] selectionArgs = new String[]{String.valueOf(object.getId())};
            return update(object.toContentValues(), selection.toString(), selectionArgs);
        }
        return 0;
    }

    /**
     * Turns each cursor row into a NotificationMessage, always closing the cursor. An exception is
     * logged and returns the rows read so far, so callers get an empty list rather than null when
     * nothing matches or the query fails.
     */
    @Override
    public List<NotificationMessage> query(String selection, String[] selectionArgs, String groupBy, String having, String sortOrder, String limit) {
        Cursor cursor = null;
        List<NotificationMessage> notificationMessages = new ArrayList<>();
        try {
            cursor = query(NOTIFICATION_PROJECTION, selection, selectionArgs, groupBy, having, sortOrder, limit);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    NotificationMessage notificationMessage = new NotificationMessage(cursor);
                    notificationMessages.add(notificationMessage);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return notificationMessages;
    }

    /**
     * The same array as NOTIFICATION_PROJECTION, so the index constants above also apply to
     * cursors built from it.
     */
    @Override
    public String[] getFullProjection() {
        return NOTIFICATION_PROJECTION;
    }

    /**
     * Delegates directly to the base class list implementation.
     */
    @Override
    public int bulkInsert(List<NotificationMessage> list) {
        return super.bulkInsert(list);
    }

}
