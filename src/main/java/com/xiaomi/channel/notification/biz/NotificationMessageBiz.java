package com.xiaomi.channel.notification.biz;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.notification.dao.NotificationMessageDao;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.notification.pojo.NotificationMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** * 公共通知的数据操作类 */
public class NotificationMessageBiz {

    /**
     * 从json数组里面创建消息实体数据， 并把源json保存到数据库
     * 
     * @param jsonArray
     * @param msgType
     * @param context
     * @return
     * @throws JSONException
     */
    public static int createNotificationMessageFromJSONArray(JSONArray jsonArray, String msgType, Context context)
            throws JSONException {
        // 先获取未读的消息id
        String key = "";
        // The msgType string must equal one of these comma lists exactly, ignoring case; any other
        // value, including a different order, falls back to the general key.
        if ("1104,1107,1108".equalsIgnoreCase(msgType)) {
            key = "pref_unread_friend_request_notification_ids";
        } else if ("1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204".equalsIgnoreCase(msgType)) {
            key = "pref_unread_other_notification_ids";
        } else {
            key = "pref_unread_notification_ids";
        }
        String str = MLPreferenceUtils.getSettingString(context, key, "");
        // Splitting an empty preference gives a single empty entry, which never matches a numeric
        // id.
        String[] unReadNotiIds = str.split(",");

        int result = 0;

        List<NotificationMessage> notificationMessageList = new ArrayList<NotificationMessage>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject notiItem = jsonArray.getJSONObject(i);
            ContentValues values = new ContentValues();
            long id = notiItem.getLong("id");
            long creatTime = notiItem.getLong("create_time");
            int msgTypeInt = notiItem.getInt("msg_type");
            int status = notiItem.getInt("status");
            String resource = notiItem.getString("resource");
            JSONObject msgData = notiItem.getJSONObject("msg_data");

            values.put("id", id);
            values.put("create_time", creatTime);
            values.put("msg_type", msgTypeInt);
            // An id still listed as unread locally forces status 0, overriding the server's
            // status.
            if (isExistInArray(String.valueOf(id), unReadNotiIds)) {
                // 如果缓存的未读数据中存在，就设置为未读
                status = 0;
            }
            values.put("status", status);
            values.put("resource", resource);
            values.put("msg_data", msgData.toString());

            NotificationMessage notiMsg = new NotificationMessage();
            notiMsg.updateByContentValues(values);
            notificationMessageList.add(notiMsg);
        }
        // The DAO is called only when there is at least one item; an empty array returns 0.
        if (notificationMessageList.size() > 0) {
            result = NotificationMessageDao.getInstance().bulkInsert(notificationMessageList);
        }
        return result;
    }

    /**
     * Exact string match; a null arrays or a null entry in it is not allowed for entries, as
     * equals is called on each element.
     */
    public static boolean isExistInArray(String key, String[] arrays) {
        if (arrays != null && arrays.length > 0) {
            for (String one : arrays) {
                if (one.equals(key)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 修改本地通知数据的状态,逻辑id
     * 
     * @param notiId
     */
    public static void setStatusColumn(String notiId, int status) {
        ContentValues values = new ContentValues();
        values.put("status", status);
        StringBuilder where = new StringBuilder();
        where.append("id").append("=?");
        int updateRows = NotificationMessageDao.getInstance().update(values, where.toString(),
                new String[] { notiId });
        MyLog.e("NotificationMessage setStatusColumn updateRows == " + updateRows);
    }

    /**
     * 删除本地的通知消息，逻辑id
     * 
     * @param notiId
     * @return
     */
    public static boolean deleteNotificationMessageByNotiId(String notiId) {
        StringBuilder builder = new StringBuilder();
        builder.append("id").append("=?");
        int deleteRow = NotificationMessageDao.getInstance().delete(builder.toString(), new String[] { notiId });
        return deleteRow > 0;
    }

    /**
     * 清除未读状态
     * 
     * @param context
     * @param msgType
     */
    public static void clearUnreadStatus(Context context, String msgType) {
        String key = "";
        String where;
        // msgType is pasted into the IN clause as is, so it must be a comma list of integers.
        if ("1104,1107,1108".equalsIgnoreCase(msgType)) {
            key = "pref_unread_friend_request_notification_ids";
            where = "status= ? AND msg_type IN (" + msgType + ")";
        } else if ("1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204".equalsIgnoreCase(msgType)) {
            key = "pref_unread_other_notification_ids";
            where = "status= ? AND msg_type IN (" + msgType + ")";
        } else {
            key = "pref_unread_notification_ids";
            where = "status= ?";
        }
        // The stored unread ids are cleared first, then rows with status 0 are set to -1.
        MLPreferenceUtils.setSettingString(context, key, "");

        String[] whereArgs = new String[] { String.valueOf(0) };
        ContentValues values = new ContentValues();
        values.put("status", -1);
        NotificationMessageDao.getInstance().update(values, where, whereArgs);
    }

    /**
     * 获取本地通知的最大的id
     * 
     * @param msgType
     * @return
     */
    public static long getNotificationMessageMaxId(String msgType) {
        long maxId = 0;
        StringBuilder builder = new StringBuilder();
        // Fetches at most one row ordered by id descending; with no rows the result is 0.
        builder.append("msg_type").append(" IN(").append(msgType).append(")");
        List<NotificationMessage> list = NotificationMessageDao.getInstance().query(builder.toString(), null, null,
                null, "id DESC", "1");
        if (list != null && list.size() > 0) {
            maxId = list.get(0).getId();
        }
        return maxId;
    }

    //抽出数据
    public static ArrayList<NotificationMessageItemData> getNotificationMessageItemDataFromJSONArray(JSONArray jsonArray, String msgType,
            Context context) throws JSONException {
        ArrayList<NotificationMessageItemData> items = new ArrayList<NotificationMessageItemData>();
        // 先获取未读的消息id
        String key = "";
        // Same key choice as createNotificationMessageFromJSONArray, so both paths read the same
        // unread list.
        if ("1104,1107,1108".equalsIgnoreCase(msgType)) {
            key = "pref_unread_friend_request_notification_ids";
        } else if ("1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204".equalsIgnoreCase(msgType)) {
            key = "pref_unread_other_notification_ids";
        } else {
            key = "pref_unread_notification_ids";
        }
        String str = MLPreferenceUtils.getSettingString(context, key, "");
        String[] unReadNotiIds = str.split(",");

        // A null jsonArray yields an empty list rather than an exception.
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject notiItem = jsonArray.getJSONObject(i);
                long id = notiItem.getLong("id");
                long creatTime = notiItem.getLong("create_time");
                int msgTypeInt = notiItem.getInt("msg_type");
                // 如果缓存的未读数据中存在，就设置为未读
                int status = isExistInArray(String.valueOf(id), unReadNotiIds) ? 0 : notiItem.getInt("status");
                String resource = notiItem.getString("resource");
                JSONObject msgData = notiItem.getJSONObject("msg_data");
                NotificationMessageItemData item = new NotificationMessageItemData(creatTime, msgTypeInt, id, status, resource, msgData.toString());
                items.add(item);

            }
        }

        return items;
    }

    /**
     * 清理通知数据
     * 
     * @param msgType
     */
    public static void cleanAllData(Context context, String msgType) {
        String where;
        String key = "";
        // Any msgType other than the friend-request list uses the "other" key, unlike the
        // three-way choice elsewhere.
        if ("1104,1107,1108".equalsIgnoreCase(msgType)) {
            where = "msg_type IN (" + msgType + ")";
            key = "pref_unread_friend_request_notification_ids";
        } else {
            where = "msg_type IN (" + msgType + ")";
            key = "pref_unread_other_notification_ids";
        }

        String str = MLPreferenceUtils.getSettingString(context, key, "");
        Set<String> unReadNotiIds = new HashSet<String>();
        // Empty entries are skipped so the rebuilt list holds no blank ids.
        if (!TextUtils.isEmpty(str)) {
            String[] idAry = str.split(",");
            for (String one : idAry) {
                if (!TextUtils.isEmpty(one)) {
                    unReadNotiIds.add(one);
                }
            }
        }
        List<NotificationMessage> list = NotificationMessageDao.getInstance().query(where, null, null, null, null,
                null);
        if (list != null && list.size() > 0) {
            // Unread state in the database is merged into the saved list before deletion, so
            // unread ids survive the delete; read rows are dropped from it.
            for (NotificationMessage one : list) {
                if (one.getStatus() == 0) {
                    unReadNotiIds.add(String.valueOf(one.getId()));
                } else {
                    // 已经读过，就从未读列表中移除
                    unReadNotiIds.remove(String.valueOf(one.getId()));
                }
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String one : unReadNotiIds) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(one);
        }

        MLPreferenceUtils.setSettingString(context, key, sb.toString());

        where = "create_time> ? AND msg_type IN (" + msgType + ")";
        // With create_time greater than 0, this removes every row of these types that has a
        // positive creation time.
        int count = NotificationMessageDao.getInstance().delete(where, new String[] { String.valueOf(0) });
        MyLog.v("清理了" + count + "条旧数据, 类型：" + msgType);
    }

}
