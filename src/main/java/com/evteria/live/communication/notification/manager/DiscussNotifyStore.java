/*
 * Stores discussion notifications taken from protobuf messages in a greenDAO table, then reads and
 * deletes them for the signed-in user. Both insert paths use insertOrReplace, so a row whose key
 * already exists is overwritten. The bulk path keeps only DISCUSS-type messages, while the single
 * insert accepts any type. Reads and the full delete filter on UserAccountManager's uid and sort
 * newest first by Timestamp. Every method is static and fetches the DAO session itself on the
 * caller's thread.
 */
package com.evteria.live.communication.notification.manager;

import android.database.sqlite.SQLiteDatabase;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.dao.DiscussNotification2;
import com.evteria.live.dao.DiscussNotificationDao;
import com.evteria.live.proto.Notification.DiscussSubType;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationType;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class DiscussNotifyStore {
    private static final String TAG = "k";

    public static void insertNotify(MiliaoNotification proto) {
        // A null message is logged and ignored rather than thrown.
        if (proto == null) {
            MyLog.warnWithTag(TAG, "insertFollowNotification notification is null");
            return;
        }
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).getDiscussNotificationDao().insertOrReplace(new DiscussNotification2(proto));
    }

    public static void bulkInsertNotifies(List<MiliaoNotification> list) {
        if (list == null) {
            MyLog.warnWithTag(TAG, "bulkInsertNotifyItems list is null");
            return;
        }
        DiscussNotificationDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getDiscussNotificationDao();
        List<DiscussNotification2> notifications = new ArrayList<>();
        for (MiliaoNotification miliaoNotification : list) {
            // Entries of any other type are skipped without a log, so the batch can end up empty
            // and is still handed to the DAO.
            if (miliaoNotification.getType().intValue() == MiliaoNotificationType.DISCUSS.getValue()) {
                notifications.add(new DiscussNotification2(miliaoNotification));
            }
        }
        // Writes the whole converted batch in a single DAO transaction.
        dao.insertOrReplaceInTx(notifications);
    }

    public static List<DiscussNotification2> getDiscussNotifies() {
        List<DiscussNotification2> result =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getDiscussNotificationDao().queryBuilder()
                        .where(DiscussNotificationDao.Properties.UserId.eq(UserAccountManager.getInstance().getUid()))
                        .orderDesc(DiscussNotificationDao.Properties.Timestamp)
                        .list();
        // Callers always get a list back, which is empty when the user has no rows.
        if (result != null) {
            return result;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Returns the current user's row with the largest Timestamp, or null if there is none;
     * limit(1) keeps unique() from seeing more than one match.
     */
    public static DiscussNotification2 getLatestNotify() {
        return GreenDaoManager.getDaoSession(GlobalData.getApplication()).getDiscussNotificationDao().queryBuilder()
                .where(DiscussNotificationDao.Properties.UserId.eq(UserAccountManager.getInstance().getUid()))
                .orderDesc(DiscussNotificationDao.Properties.Timestamp)
                .limit(1)
                .unique();
    }

    // Deletes the audit-failure notifications that link to the edit page of the given question.
    public static void removeUnverifiedNotifies(String discussId) {
        DiscussNotificationDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getDiscussNotificationDao();
        // The raw database is fetched so the query and the delete share one explicit transaction.
        SQLiteDatabase database = dao.getDatabase();
        try {
            database.beginTransaction();
            String baseUrl = "mitalk://questions/questionEdit?feedid=" + discussId + "&unverified=true";
            QueryBuilder<DiscussNotification2> builder = dao.queryBuilder();
            // The user filter here comes from UserInfoManager2, while the other queries use
            // UserAccountManager's uid.
            List<DiscussNotification2> notifications = builder.where(DiscussNotificationDao.Properties.UserId.eq(UserInfoManager2.getInstance().getUserId()), DiscussNotificationDao.Properties.Scheme.eq(baseUrl), DiscussNotificationDao.Properties.SubType.in(
                    DiscussSubType.CREATE_AUDIT_NOT_PASS.getValue(),
                    DiscussSubType.MODIFY_AUDIT_NOT_PASS.getValue())).list();
            if (notifications != null && !notifications.isEmpty()) {
                dao.deleteInTx(notifications);
            }
            // Reached only if the query and delete did not throw; an exception is logged and
            // swallowed, and endTransaction then ends without this mark, so the delete is rolled
            // back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            MyLog.infoWithThrowable(TAG, e);
        } finally {
            // The inTransaction check skips endTransaction when beginTransaction itself threw.
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    public static long deleteAllNotifies() {
        QueryBuilder<DiscussNotification2> builder =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getDiscussNotificationDao().queryBuilder()
                        .where(DiscussNotificationDao.Properties.UserId.eq(UserAccountManager.getInstance().getUid()));
        // The count is read before the delete and returned to the caller, and the log line reports
        // it.
        long count = builder.count();
        MyLog.infoWithTag(TAG, "deleteAllNotifies " + count + " records");
        // Runs a direct SQL delete with the same user filter but leaves any already-loaded
        // entities in the session cache.
        builder.buildDelete().executeDeleteWithoutDetachingEntities();
        return count;
    }
}
