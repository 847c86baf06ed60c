/*
 * Stores interactive notifications for the signed-in user in the InteractNotifyDao table and
 * announces new arrivals. Each MiliaoNotification becomes a NotificationItem and is written with
 * insertOrReplace. A NotifyTexts event carrying initiator avatar URLs and their count is then
 * posted on the default EventBus. Reads and deletes filter by the current user's OwnerId and run
 * synchronously on the calling thread.
 */
package com.evteria.live.communication.notification.manager;

import android.support.annotation.WorkerThread;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.avatar.AvatarUtils;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.communication.notification.NotifyTexts;
import com.evteria.live.dao.InteractNotifyDao;
import com.evteria.live.dao.NotificationItem;
import com.evteria.live.proto.Notification.InactiveSubType;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationType;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 负责拉取与取出互动通知的数据库操作
 */
@WorkerThread
public class InteractNotifyRepository {
    private static final String TAG = "InteractNotifyRepositor";

    public static boolean isDeleteDiscuss(MiliaoNotification notification) {
        // Builds a NotificationItem only to read the type it derives from the notification;
        // nothing is stored.
        NotificationItem entity = new NotificationItem(notification);
        return entity.getType() == InactiveSubType.DELETE_DISCUSS.getValue();
    }

    public static void insertNotifyItem(MiliaoNotification notification) {
        if (notification == null) {
            MyLog.warnWithTag(TAG, "insertNotifyItem notification is null");
            return;
        }
        InteractNotifyDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getInteractNotifyDao();
        NotificationItem entity = new NotificationItem(notification);
        dao.insertOrReplace(entity);

        // A single avatar URL is sent with count 1. The initiator avatar string is parsed as a
        // long to build that URL.
        String[] useridAry = new String[1];
        useridAry[0] = AvatarUtils.getAvatarUrl(entity.getInitiatorId(), 1, Long.parseLong(entity.getInitiatorAvatar()));
        EventBus.getDefault().post(new NotifyTexts(useridAry, 1));
    }

    public static void bulkInsertNotifyItems(List<MiliaoNotification> list) {
        if (list == null) {
            MyLog.warnWithTag(TAG, "bulkInsertNotifyItems list is null");
            return;
        }

        InteractNotifyDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getInteractNotifyDao();
        List<NotificationItem> entities = new ArrayList<>();
        for (MiliaoNotification notification : list) {
            // Only INTERACTIVE notifications are kept; any others in the list are skipped.
            if (notification.getType() == MiliaoNotificationType.INTERACTIVE.getValue()) {
                NotificationItem entity = new NotificationItem(notification);
                entities.add(entity);
            }
        }
        MyLog.warnWithTag(TAG, "list size = " + entities.size());
        dao.insertOrReplaceInTx(entities);

        // Holds avatar URLs of at most the first three stored entities, in list order, and num
        // ends at min(size, 3). With 5 entities that gives 3 URLs and num 3. With 1 entity, slots
        // 1 and 2 stay null and num is 1. With none, the event is still posted with num 0.
        String[] userIdAry = new String[3];
        int num = 0;
        for (int i = 0; i < entities.size() && i < 3; i++) {
            userIdAry[i] = AvatarUtils.getAvatarUrl(entities.get(i).getInitiatorId(), 1,
                    Long.parseLong(entities.get(i).getInitiatorAvatar()));
            num = i + 1;
        }
        EventBus.getDefault().post(new NotifyTexts(userIdAry, num));
    }

    public static List<NotificationItem> getAllInteractNotifies() {
        InteractNotifyDao interactNotifyDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getInteractNotifyDao();
        long myUid = UserAccountManager.getInstance().getUserId();
        QueryBuilder<NotificationItem> qb = interactNotifyDao.queryBuilder();
        // Returns the current user's rows newest first, or an empty list in place of null.
        qb.where(InteractNotifyDao.Properties.OwnerId.eq(myUid)
        ).orderDesc(InteractNotifyDao.Properties.Timestamp);
        List<NotificationItem> list = qb.list();
        if (list != null) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    public static long deleteAllInteractNotifies() {
        InteractNotifyDao interactNotifyDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getInteractNotifyDao();
        long myUid = UserAccountManager.getInstance().getUserId();
        QueryBuilder<NotificationItem> qb = interactNotifyDao.queryBuilder();
        qb.where(InteractNotifyDao.Properties.OwnerId.eq(myUid)
        );
        // The count is taken before the delete, so it reports how many rows were removed.
        long count = qb.count();
        DeleteQuery<NotificationItem> bd = qb.buildDelete();
        bd.executeDeleteWithoutDetachingEntities();
        MyLog.infoWithTag(TAG, "deleteAllInteractNotifies " + count + " records");
        return count;
    }
}
