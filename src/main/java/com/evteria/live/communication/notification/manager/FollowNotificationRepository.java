/*
 * Keeps the signed-in user's follow and add-friend notification table in line with what the server
 * sends. Incoming notifications enter through insertNotifications or
 * insertMLAddFriendsNotification. Each sets type 2 and then branches on subType: subType 1 gets
 * its action state from resolveFriendStatus and is written directly, subType 3 goes through
 * resolveDuplicates, and subType 2 copies state from the newest stored row of the same pair.
 * Queries pick rows by OwnerId plus a TargeterId/FollowerId pair. Status changes are spread to
 * every row of that pair, and for action 5 to the reverse pair as well. All methods are static and
 * hit the shared greenDAO session synchronously, except the two Async methods, which move their
 * work to the RxJava io scheduler.
 */
package com.evteria.live.communication.notification.manager;

import android.database.Cursor;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.greendao.GreenDaoManager;
import com.evteria.live.communication.R;
import com.evteria.live.communication.notification.NotificationCloud;
import com.evteria.live.dao.NewFollowerNotification;
import com.evteria.live.dao.NewFollowerNotificationDao;
import com.evteria.live.proto.Notification.MiliaoNotification;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 负责关注通知相关的数据库存取操作
 */
@WorkerThread
public class FollowNotificationRepository {
    private static final String TAG = "FollowNotificationRepository";

    /**
     * 插入拉取到的通知列表
     *
     * @param list 拉取到的通知列表
     */
    public static void insertNotifications(List<MiliaoNotification> list) {
        // A null list is logged and ignored; an empty list still reaches insertOrReplaceInTx with
        // nothing to write.
        if (list == null) {
            MyLog.warnWithTag(TAG, "insertNotifyFromPull list is null");
            return;
        }

        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        List<NewFollowerNotification> items = new ArrayList<>();
        for (MiliaoNotification notification : list) {
            // Only notifications of type 10 are handled here; every other type in the batch is
            // skipped.
            if (notification.getType() == 10) {
                NewFollowerNotification followerNotification = new NewFollowerNotification(notification);
                // Type is forced to 2 before any branch, because queryLatestNotifies returns only
                // rows with type 2.
                followerNotification.setType(2);
                if (followerNotification.getSubType() == 1) {
                    resolveFriendStatus(followerNotification);    // 关注类型的在这里处理状态
                    // Only subType 1 rows are batched. SubTypes 3 and 2 are written one by one
                    // inside their helpers, and any other subType is dropped.
                    items.add(followerNotification);
                } else if (followerNotification.getSubType() == 3) {
                    resolveDuplicates(followerNotification);
                } else if (followerNotification.getSubType() == 2) {
                    copyStatusFromExisting(followerNotification);
                }
            }
        }
        // All subType 1 rows are written in one transaction; insertOrReplace means a notification
        // whose key already exists overwrites the stored row.
        followerNotificationDao.insertOrReplaceInTx(items);
    }

    /**
     * 处理米聊添加好友需要单独插的通知
     *
     * @param notification 米聊添加好友的消息
     */
    public static void insertMLAddFriendsNotification(MiliaoNotification notification) {
        if (notification == null) {
            MyLog.warnWithTag(TAG, "insertMLAddFriendsNotification notification is null");
            return;
        }

        NewFollowerNotificationDao followerNotificationDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();

        NewFollowerNotification followerNotification = new NewFollowerNotification(notification);
        followerNotification.setType(2);
        MyLog.warnWithTag(TAG, "insertMLAddFriendsNotification id + " + followerNotification.getNotifyId()
                + " ts " + followerNotification.getTimestamp());

        // Unlike the batch path, the else branch takes every subType other than 3 and 2.
        // resolveFriendStatus changes only subType 1, so rows of any other subType are stored with
        // the state they were built with.
        if (followerNotification.getSubType() == 3) {
            resolveDuplicates(followerNotification);
        } else if (followerNotification.getSubType() == 2) {
            copyStatusFromExisting(followerNotification);
        } else {
            resolveFriendStatus(followerNotification);    // 关注类型的在这里处理状态
            followerNotificationDao.insertOrReplace(followerNotification);
            // Spreads the new actionType and sourceId to all stored rows of the same pair. The
            // empty info string leaves each row's extraInfo as it was. If actionType is 5,
            // reverse-pair rows become action 2 with deal_Added.
            refreshFollowNotification(followerNotification, "", followerNotification.getActionType());
        }

    }

    /**
     * Handles a subType 3 notification. It records the timestamp in NotificationCloud.lastSyncTime
     * and re-derives the state of every stored row between the two users in both directions. It
     * stores the new notification only when no row in its own direction exists yet, so that
     * direction keeps a single row.
     */
    public static void resolveDuplicates(NewFollowerNotification notification) {
        // Set before any database work, so lastSyncTime moves forward even when nothing is
        // inserted.
        NotificationCloud.lastSyncTime = notification.getTimestamp();

        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();

        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId()),
                NewFollowerNotificationDao.Properties.TargeterId.eq(notification.getTargeterId()),
                NewFollowerNotificationDao.Properties.FollowerId.eq(notification.getFollowerId())
        ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);
        List<NewFollowerNotification> list = qb.list();

        // Both directions are rewritten. For example, if the user follows B, rows (targeter B,
        // follower user) become action 2 and rows (targeter user, follower B) become action 5.
        updateRelatedStatus(list);

        QueryBuilder<NewFollowerNotification> anotherQb = followerNotificationDao.queryBuilder();
        anotherQb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId()),
                NewFollowerNotificationDao.Properties.FollowerId.eq(notification.getTargeterId()),
                NewFollowerNotificationDao.Properties.TargeterId.eq(notification.getFollowerId())
        ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);
        List<NewFollowerNotification> anotherList = anotherQb.list();

        updateRelatedStatus(anotherList);

        //保证添加好友的通知只有一条
        if (list.isEmpty()) {
            // Reached only when no stored row matches this direction; those rows were already
            // updated above. The new row is stored already marked action 2 with deal_Added.
            notification.setActionType(2);
            notification.setExtraInfo(GlobalData.getApplication().getString(R.string.deal_Added));
            followerNotificationDao.insertOrReplace(notification);
        }
    }

    /**
     * Sets each row's state by which side the current user is on: as follower it gets action 2 and
     * deal_Added, as targeter it gets action 5 and deal_positive. A row with the user at both ends
     * ends with 5, because that check runs second. A row with the user at neither end is written
     * back unchanged. Each row is written on its own, outside a transaction.
     */
    private static void updateRelatedStatus(List<NewFollowerNotification> list) {
        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        long myUid = UserAccountManager.getInstance().getUserId();
        if (list != null && list.size() > 0) {
            for (NewFollowerNotification aList : list) {
                if (aList.getFollowerId() == myUid) {
                    aList.setActionType(2);
                    aList.setExtraInfo(GlobalData.getApplication().getString(R.string.deal_Added));
                }
                if (aList.getTargeterId() == myUid) {
                    aList.setActionType(5);
                    aList.setExtraInfo(GlobalData.getApplication().getString(R.string.deal_positive));
                }
                followerNotificationDao.insertOrReplace(aList);
            }
        }
    }

    /**
     * 复制旧的数据中状态部分
     */
    private static void copyStatusFromExisting(NewFollowerNotification notification) {
        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();

        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId()),
                NewFollowerNotificationDao.Properties.TargeterId.eq(notification.getTargeterId()),
                NewFollowerNotificationDao.Properties.FollowerId.eq(notification.getFollowerId())
        ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);

        List<NewFollowerNotification> list = qb.list();
        if (list != null && list.size() > 0) {
            // The list is sorted newest first, so index 0 is the latest row of the pair, and its
            // actionType, extraInfo and sourceId are copied. When no earlier row exists, the
            // notification is not stored at all.
            NewFollowerNotification n = list.get(0);
            notification.setActionType(n.getActionType());
            notification.setExtraInfo(n.getExtraInfo());
            notification.setSourceId(n.getSourceId());
            followerNotificationDao.insertOrReplace(notification);
        }
    }

    /**
     * 插入添加好友通知
     */
    public static void insertAddFriendsNotification(NewFollowerNotification notification) {
        if (notification == null) {
            MyLog.warnWithTag(TAG, "insertAddFriendsNotification notification is null");
            return;
        }

        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();

        // Type 2 is set here, as in the other insert paths, so the row shows up in
        // queryLatestNotifies.
        notification.setType(2);
        followerNotificationDao.insertOrReplace(notification);

        MyLog.warnWithTag(TAG, "insertAddFriendsNotification id + "
                + notification.getNotifyId()
                + " ts " + notification.getTimestamp()
                + " statusCode " + notification.getActionType());

        // Only subType 1 spreads its extraInfo and actionType to the pair's other rows; rows of
        // any other subtype are stored alone.
        if (notification.getSubType() == 1) {
            refreshFollowNotification(notification, notification.getExtraInfo(), notification.getActionType());
        }
    }

    /**
     * 更新某对用户的全部关注相关的通知
     *
     * @param notification 要更新的通知(用此指示targeterId, fromUserId)
     * @param statusCode   更新的状态
     */
    public static void refreshFollowNotification(NewFollowerNotification notification, String info, int statusCode) {
        if (notification == null) {
            MyLog.warnWithTag(TAG, "refreshFollowNotification notification is null");
            return;
        }

        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        // 处理 targeterId - fromUserId
        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId()),
                NewFollowerNotificationDao.Properties.TargeterId.eq(notification.getTargeterId()),
                NewFollowerNotificationDao.Properties.FollowerId.eq(notification.getFollowerId())
        ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);
        List<NewFollowerNotification> list = qb.list();
        if (list != null && list.size() > 0) {
            // Every row of the pair in the notification's direction gets the same actionType and
            // sourceId. extraInfo is replaced only when info is non-empty; for example, passing ""
            // with status 4 changes only the action and the source.
            for (NewFollowerNotification n : list) {
                if (!TextUtils.isEmpty(info)) {
                    n.setExtraInfo(info);
                }
                n.setActionType(statusCode);
                n.setSourceId(notification.getSourceId());
                followerNotificationDao.insertOrReplace(n);
            }
        }
        // 处理 fromUserId - targeterId
        if (statusCode == 5) {
            // Only status 5 touches the reverse direction, with targeter and follower swapped.
            // Those rows are set to action 2 with deal_Added and the notification's sourceId; any
            // other status leaves them alone.
            QueryBuilder<NewFollowerNotification> anotherQb = followerNotificationDao.queryBuilder();
            anotherQb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId()),
                    NewFollowerNotificationDao.Properties.FollowerId.eq(notification.getTargeterId()),
                    NewFollowerNotificationDao.Properties.TargeterId.eq(notification.getFollowerId())
            ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);
            List<NewFollowerNotification> anotherList = anotherQb.list();
            if (anotherList != null && anotherList.size() > 0) {
                String info1 = GlobalData.getApplication().getString(R.string.deal_Added);
                for (NewFollowerNotification n : anotherList) {
                    if (!TextUtils.isEmpty(info1)) {
                        n.setExtraInfo(info1);
                    }
                    n.setActionType(2);
                    n.setSourceId(notification.getSourceId());
                    followerNotificationDao.insertOrReplace(n);
                }
            }
        }
    }

    /**
     * 删除这条通知
     *
     * @param notification 要删除的通知(用此指示targeterId, fromUserId)
     */
    public static void deleteNotify(NewFollowerNotification notification) {
        if (notification == null) {
            MyLog.warnWithTag(TAG, "deleteNotify notification is null");
            return;
        }

        long myUid = UserAccountManager.getInstance().getUserId();
        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(myUid),
                NewFollowerNotificationDao.Properties.TargeterId.eq(notification.getTargeterId()),
                NewFollowerNotificationDao.Properties.FollowerId.eq(notification.getFollowerId())
        );
        // Removes every row of this pair in this one direction; rows in the reverse direction
        // remain. Entities already loaded into the session stay cached after the delete.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 删除与用户相关的通知
     *
     * @param uid 用户id
     */
    public static void deleteNotifiesByUid(long uid) {
        // A uid of 0 deletes nothing.
        if (uid == 0) {
            return;
        }
        long myUid = UserAccountManager.getInstance().getUserId();

        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();

        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(myUid),
                NewFollowerNotificationDao.Properties.TargeterId.eq(myUid),
                NewFollowerNotificationDao.Properties.FollowerId.eq(uid)
        );
        // The two deletes cover both directions between the current user and uid: first rows where
        // uid followed the user, then rows where the user followed uid.
        qb.buildDelete().executeDeleteWithoutDetachingEntities();

        QueryBuilder<NewFollowerNotification> anotherQb = followerNotificationDao.queryBuilder();
        anotherQb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(myUid),
                NewFollowerNotificationDao.Properties.TargeterId.eq(uid),
                NewFollowerNotificationDao.Properties.FollowerId.eq(myUid)
        );
        anotherQb.buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * 取每对用户间最新的一条通知
     *
     * @return the newest records
     */
    public static List<NewFollowerNotification> queryLatestNotifies() {
        List<Long> tsList = new ArrayList<>();
        // Groups the user's type-2 rows by (TargeterId, FollowerId) and takes each group's newest
        // timestamp. The table name is a literal, while the column names come from the DAO
        // properties. The owner id is bound as the single ? argument.
        String sql = String.format("SELECT max(%s) FROM %s WHERE %s = 2 AND %s = ? group by %s,%s ORDER BY %s DESC ",
                NewFollowerNotificationDao.Properties.Timestamp.columnName,
                "NEW_FOLLOWER_NOTIFICATION",
                NewFollowerNotificationDao.Properties.Type.columnName,
                NewFollowerNotificationDao.Properties.OwnerId.columnName,
                NewFollowerNotificationDao.Properties.TargeterId.columnName,
                NewFollowerNotificationDao.Properties.FollowerId.columnName,
                NewFollowerNotificationDao.Properties.Timestamp.columnName
        );
        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        Cursor c = followerNotificationDao.getDatabase().rawQuery(sql,
                new String[]{String.valueOf(UserAccountManager.getInstance().getUserId())});
        // The cursor is closed on both branches; an empty result leaves tsList empty.
        if (c.getCount() > 0) {
            c.moveToFirst();
            do {
                tsList.add(c.getLong(0));
            } while (c.moveToNext());
            c.close();
        } else {
            c.close();
        }

        // Rows are fetched back by those maximum timestamps, so each pair appears through its
        // newest row, newest pair first. For example, a pair with rows at 100 and 250 yields only
        // the 250 row.
        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId()),
                NewFollowerNotificationDao.Properties.Timestamp.in(tsList),
                NewFollowerNotificationDao.Properties.Type.eq(2)
        ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);
        List<NewFollowerNotification> list = qb.list();

        return list;
    }

    /**
     * Runs updateStatuses for uid on the RxJava io scheduler and returns at once; the emitted 0
     * only triggers the call.
     */
    public static void updateStatusAsync(final long uid) {
        Observable.just(0)
                .observeOn(Schedulers.io())
                .subscribe((whatever) ->
                        updateStatuses(uid, whatever));
    }

    private static void updateStatuses(final long uid, Integer whatever) {
        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();

        // Rows with the current user as targeter and uid as follower become action 5 with
        // deal_positive. Rows in the reverse direction become action 2 with deal_Added. This is
        // the same pairing refreshFollowNotification applies for status 5, here written with
        // updateInTx on freshly loaded entities.
        List<NewFollowerNotification> list = queryNotifies(UserInfoManager2.getInstance().getUserId(), uid);
        if (list != null) {
            String info = GlobalData.getApplication().getString(R.string.deal_positive);
            for (NewFollowerNotification NewFollowerNotification : list) {
                NewFollowerNotification.setExtraInfo(info);
                NewFollowerNotification.setActionType(5);
            }
            followerNotificationDao.updateInTx(list);
        }

        List<NewFollowerNotification> anotherList =
                queryNotifies(uid, UserInfoManager2.getInstance().getUserId());
        if (anotherList != null) {
            String info1 = GlobalData.getApplication().getString(R.string.deal_Added);
            for (NewFollowerNotification NewFollowerNotification : anotherList) {
                NewFollowerNotification.setExtraInfo(info1);
                NewFollowerNotification.setActionType(2);
            }
            followerNotificationDao.updateInTx(anotherList);
        }
    }

    public static List<NewFollowerNotification> queryNotifies(long fromUid, long targeterId) {
        // Clearing the session cache first makes the query return rows read fresh from the
        // database rather than instances cached by earlier calls. fromUid is matched against
        // TargeterId and targeterId against FollowerId.
        GreenDaoManager.getDaoSession(GlobalData.getApplication()).clear();
        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();

        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId()),
                NewFollowerNotificationDao.Properties.TargeterId.eq(fromUid),
                NewFollowerNotificationDao.Properties.FollowerId.eq(targeterId)
        ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);
        List<NewFollowerNotification> list = qb.list();

        return list;
    }

    /**
     * 取表中最新的一条
     */
    public static NewFollowerNotification queryLatestNotify() {
        NewFollowerNotificationDao followerNotificationDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        // Picks the current user's newest row regardless of pair or type. limit(1) lets unique()
        // return that row, or null when the user has none.
        QueryBuilder<NewFollowerNotification> queryBuilder = followerNotificationDao.queryBuilder()
                .where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId())
                ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp).limit(1);
        NewFollowerNotification notification = queryBuilder.unique();
        return notification;
    }

    /**
     * 删除所有通知
     */
    public static long deleteAllNotifies() {
        NewFollowerNotificationDao followerNotificationDao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        QueryBuilder<NewFollowerNotification> queryBuilder = followerNotificationDao.queryBuilder()
                .where(NewFollowerNotificationDao.Properties.OwnerId.eq(UserAccountManager.getInstance().getUserId())
                );
        // Counted before the delete, so the returned value and the log show how many rows were
        // removed.
        long count = queryBuilder.count();

        MyLog.infoWithTag(TAG, "deleteAllNotifies " + count + " records");

        DeleteQuery<NewFollowerNotification> deleteQuery = queryBuilder
                .buildDelete();
        deleteQuery.executeDeleteWithoutDetachingEntities();
        return count;
    }

    public static void updateNotificationAsync(final NewFollowerNotification notification) {
        if (notification == null) {
            MyLog.warnWithTag(TAG, "updateNotificationAsync notification is null");
            return;
        }
        // The write runs on the io scheduler via subscribeOn, so the caller returns before the row
        // is saved.
        Observable.just(0).subscribeOn(Schedulers.io()).subscribe((whatever) -> saveNotification(notification, whatever));
    }

    private static void saveNotification(NewFollowerNotification notification, Integer whatever) {
        NewFollowerNotificationDao dao = GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        dao.insertOrReplace(notification);
    }

    @Deprecated
    public static List<NewFollowerNotification> getAllNotifies() {
        NewFollowerNotificationDao followerNotificationDao =
                GreenDaoManager.getDaoSession(GlobalData.getApplication()).getNewFollowerNotificationDao();
        long myUid = UserAccountManager.getInstance().getUserId();

        // Returns every row of the current user, newest first, with no per-pair grouping; an empty
        // list is returned in place of null.
        QueryBuilder<NewFollowerNotification> qb = followerNotificationDao.queryBuilder();
        qb.where(NewFollowerNotificationDao.Properties.OwnerId.eq(myUid)
        ).orderDesc(NewFollowerNotificationDao.Properties.Timestamp);
        List<NewFollowerNotification> list = qb.list();
        if (list != null) {
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 处理好友关系状态
     */
    public static void resolveFriendStatus(NewFollowerNotification notification) {
        // Has effect only for subType 1; notifications of any other subtype pass through
        // untouched.
        if (notification.getSubType() == 1) {
            // Incoming case, where the current user is the targeter: action 4, unless sourceId is
            // 13 and the follower is already a contact, which gives action 5 with status 3. For
            // example, sourceId 13 with the follower in ContactsStore gives 5/3, and without gives
            // 4.
            if (notification.getTargeterId() == UserInfoManager2.getInstance().getUserId()) {
                if (notification.getSourceId() == 13) {
                    if (ContactsStore.getInstance().hasContact(notification.getFollowerId())) {    // 判断已经是在通讯录了，表示自己已经通过了
                        notification.setActionType(5);
                        notification.setStatus(3);
                    } else {
                        notification.setActionType(4);
                    }
                } else {
                    notification.setActionType(4);
                }

            } else {
                // Outgoing case: a targeter already in contacts gives action 2 with deal_Added,
                // otherwise action 1 with add_friend_wait. Unlike the incoming branch, sourceId
                // plays no part here.
                if (ContactsStore.getInstance().hasContact(notification.getTargeterId())) {
                    notification.setActionType(2);
                    notification.setExtraInfo(GlobalData.getApplication().getResources().getString(R.string.deal_Added));
                } else {
                    notification.setActionType(1);
                    String str = GlobalData.getApplication().getResources().getString(R.string.add_friend_wait);
                    notification.setExtraInfo(str);
                }
            }
        }
    }
}
