package com.xiaomi.channel.providers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BatchSendSmsStatus;
import com.xiaomi.channel.providers.WifiMessage.GroupSendSmsColumns;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The per-recipient send status of group SMS, kept in the groupSendSms table of sms.db
 * (SmsDatabaseHelper.TABLE_GROUP_SMS, columns WifiMessage.GroupSendSmsColumns). One observer per
 * group SMS id may watch its rows (GroupSendStatusActivity).
 */
public class GroupSendSmsDAO {
    private static final String[] PROJECTION = new String[] {
            GroupSendSmsColumns._ID, GroupSendSmsColumns.SMS_ID, GroupSendSmsColumns.STATUS,
            GroupSendSmsColumns.ACCOUNT_NAME, GroupSendSmsColumns.PACKET_ID
    };

    private static final ConcurrentHashMap<String, GroupSendSmsDAO$GroupSendStatusObserver> sObservers =
            new ConcurrentHashMap<String, GroupSendSmsDAO$GroupSendStatusObserver>();

    public static void registerObserver(String smsId, GroupSendSmsDAO$GroupSendStatusObserver observer) {
        if (smsId != null && observer != null) {
            sObservers.put(smsId, observer);
        }
    }

    public static void unregisterObserver(String smsId) {
        if (smsId != null) {
            sObservers.remove(smsId);
        }
    }

    /**
     * All recipients' statuses of the group SMS smsId, in insertion order.
     */
    public static ArrayList<BatchSendSmsStatus> getStatusList(String smsId) {
        ArrayList<BatchSendSmsStatus> result = new ArrayList<BatchSendSmsStatus>();
        synchronized (SmsDatabaseHelper.DataBaseLock) {
            SmsDatabaseHelper helper = new SmsDatabaseHelper(GlobalData.app());
            Cursor c = null;
            try {
                SQLiteDatabase db = helper.getReadableDatabase();
                c = db.query(SmsDatabaseHelper.TABLE_GROUP_SMS, PROJECTION, GroupSendSmsColumns.SMS_ID + "=?",
                        new String[] { smsId }, null, null, GroupSendSmsColumns._ID + " ASC");
                while (c != null && c.moveToNext()) {
                    BatchSendSmsStatus status = new BatchSendSmsStatus();
                    status.id = c.getLong(0);
                    status.smsId = c.getString(1);
                    status.status = c.getInt(2);
                    status.accountName = c.getString(3);
                    status.parketId = c.getString(4);
                    result.add(status);
                }
            } catch (Exception e) {
                MyLog.e(e);
            } finally {
                if (c != null) {
                    c.close();
                }
                helper.close();
            }
        }
        return result;
    }
}
