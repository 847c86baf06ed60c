package com.evteria.live.communication.notification;

import android.support.annotation.WorkerThread;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.Prefs;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.gson.Gson;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.status.OnlineStatusManager;
import com.evteria.live.communication.notification.manager.DiscussNotifyStore;
import com.evteria.live.communication.notification.manager.InteractNotifyRepository;
import com.evteria.live.communication.notification.manager.SysNotificationManager;
import com.evteria.live.statistics.ProtoRequestSender;
import com.evteria.live.proto.Notification.AckMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.AckMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.GetMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.GetMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.GetMiliaoNotifyCounterRequest;
import com.evteria.live.proto.Notification.GetMiliaoNotifyCounterResponse;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationBrief;
import com.evteria.live.proto.Notification.MiliaoNotificationType;
import com.evteria.live.proto.Notification.NotificationAckBrief;
import com.evteria.live.proto.Notification.NotifyCounterBrief;
import com.evteria.live.proto.Notification.SystemNotification;
import com.evteria.live.proto.Notification.SystemSubType;
import com.xiaomi.channel.proto.MitalkOfficial.GetOssNotifyReq;
import com.xiaomi.channel.proto.MitalkOfficial.GetOssNotifyRsp;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Static helpers that pull, acknowledge and count notifications through ProtoRequestSender, each
 * retrying by recursion with a decremented retry count. All blocking calls are meant for a worker
 * thread.
 */
public class NotificationCloud {
    private static final String TAG = "NotificationCloud";

    private static final Type longListType = new LongListTypeToken().getType();

    public static final int systemType = MiliaoNotificationType.SYSTEM.getValue();
    public static final int interactiveType = MiliaoNotificationType.INTERACTIVE.getValue();
    public static final int followType = MiliaoNotificationType.FOLLOW.getValue();
    public static final int discussType = MiliaoNotificationType.DISCUSS.getValue();
    public static final int encryptRabbitType = MiliaoNotificationType.ENCRYPT_RABBIT.getValue();
    public static long lastSyncTime;

    /**
     * Pages through one notify type, starting from the stored last timestamp. A page is handed to
     * the callback before its maxTs is saved, so a crash between the two can redeliver that page.
     * onFinished runs when retries run out or there are no more pages, but not when the uid is 0.
     */
    @WorkerThread
    public static void fetchNotifications(
            int retryCount, int type, NotificationPageCallback callback) {
        if (retryCount <= 0) {
            if (callback != null) {
                callback.onFinished();
            }
            return;
        }
        long curUserId = UserAccountManager.getInstance().getUid();
        // With no logged-in user there is no per-account key to load or save timestamps under, so
        // the call stops silently without calling onFinished.
        if (curUserId == 0) {
            return;
        }
        long inTimestamp = loadLastTs(type);
        MyLog.warnWithTag(TAG, "getNotificationFromServer timestamp=" + inTimestamp);

        GetMiliaoNotificationRequest req = new GetMiliaoNotificationRequest.Builder()
                .setUid(curUserId)
                .setNotifyType(type)
                .setLastTs(inTimestamp)
                .build();
        MyLog.infoWithTag(TAG, "getNotificationFromServer req = " + req);
        GetMiliaoNotificationResponse notificationResponse = ProtoRequestSender.send(
                req,
                "miliaov2.ntf.getNotification",
                GetMiliaoNotificationResponse.ADAPTER);
        MyLog.infoWithTag(TAG, "getNotificationFromServer rsp = " + notificationResponse);

        if (notificationResponse == null) {
            MyLog.warnWithTag(TAG, "getNotificationFromServer getResponse is null");
            fetchNotifications(retryCount - 1, type, callback);
            return;
        }
        if (notificationResponse.getRet().intValue() == 0) {// 消息正确返回
            MiliaoNotificationBrief notifyInfos = notificationResponse.getNotifyInfos();
            if (callback != null) {
                callback.onPageReceived(notifyInfos.getNotificationList());
            }
            // A maxTs of 0 is not saved, so the stored cursor never moves back to 0.
            if (notifyInfos.getMaxTs() > 0) {
                saveLastTs(notifyInfos.getMaxTs(), type);
            }
            // The next page resets the retry budget to 3, since the earlier failures belonged to
            // the previous page. Paging also needs a positive maxTs, because otherwise the same
            // lastTs would be requested again with no end.
            if (notifyInfos.getHasMore() && notifyInfos.getMaxTs() > 0) {
                fetchNotifications(3, type, callback);
            } else if (callback != null) {
                callback.onFinished();
            }
        } else {
            MyLog.warnWithTag(TAG, "getNotificationFromServer ret code=" +
                    notificationResponse.getRet() + "  msg=" + notificationResponse.getErrorMsg());
            fetchNotifications(retryCount - 1, type, callback);
        }
    }

    /**
     * Receives a page of notifications, in server order, for each successful response. The default
     * onFinished lets lambdas implement only onPageReceived.
     */
    public interface NotificationPageCallback {
        void onPageReceived(List<MiliaoNotification> notifications);

        default void onFinished() {
        }
    }

    public static void clearCache() {
        OnlineStatusManager.refreshStatus();
    }

    @WorkerThread
    public static void ackLastTimestamp(int retryCount, int type) {
        long timestamp = loadLastTs(type);
        ackNotification(retryCount, type, timestamp);
    }

    /**
     * Acknowledges every notification of the type up to millisTs. A millisTs of 0 is replaced by
     * the current time, which acknowledges everything received so far.
     */
    public static void ackNotification(int retryCount, int type, long millisTs) {
        MyLog.warnWithTag(TAG, "ack notification retry:" + retryCount);
        if (retryCount <= 0) {
            return;
        }
        MyLog.warnWithTag(TAG, "ack notification type=" + type + " timestamp=" + millisTs);
        long timestamp = millisTs;
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        List<NotificationAckBrief> ackBriefs = new ArrayList<>();
        ackBriefs.add(new NotificationAckBrief.Builder()
                .setAckTs(timestamp)
                .setNotifyType(type)
                .build());
        AckMiliaoNotificationRequest req = new AckMiliaoNotificationRequest.Builder()
                .setUid(UserAccountManager.getInstance().getUid())
                .addAllAckInfos(ackBriefs)
                .build();
        MyLog.infoWithTag(TAG, "ack notification request = " + req);

        AckMiliaoNotificationResponse ackResponse = ProtoRequestSender.send(
                req,
                "miliaov2.ntf.ackNotification",
                AckMiliaoNotificationResponse.ADAPTER);
        // A retry goes through ackLastTimestamp, so it sends the stored cursor for the type
        // instead of the millisTs given by the caller.
        if (ackResponse == null) {
            MyLog.warnWithTag(TAG, "ack notification ackResponse is null");
            ackLastTimestamp(retryCount - 1, type);
            return;
        }
        if (ackResponse.getRet().intValue() == 0) {
            MyLog.warnWithTag(TAG, "ack notification success");
            return;
        }
        MyLog.warnWithTag(TAG, "ack notification ret=" + ackResponse.getRet() + " msg:" + ackResponse.getErrorMsg());
        ackLastTimestamp(retryCount - 1, type);
    }

    /**
     * Acknowledges the single notification id with delWay 2. A failed attempt retries the same
     * ack by id.
     */
    public static void ackNotificationById(int retryCount, int type,
                                           long millisTs, String id) {
        MyLog.warnWithTag(TAG, "ack notification retry:" + retryCount);
        if (retryCount <= 0) {
            return;
        }
        MyLog.warnWithTag(TAG, "ack notification type=" + type + " timestamp=" + millisTs);
        long timestamp = millisTs;
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        List<NotificationAckBrief> ackBriefs = new ArrayList<>();
        ackBriefs.add(new NotificationAckBrief.Builder()
                .setAckTs(timestamp)
                .setDelWay(2)
                .addAllNotifyId(Collections.singletonList(id))
                .setNotifyType(type)
                .build());
        AckMiliaoNotificationRequest req = new AckMiliaoNotificationRequest.Builder()
                .setUid(UserAccountManager.getInstance().getUid())
                .addAllAckInfos(ackBriefs)
                .build();
        MyLog.infoWithTag(TAG, "ack notification request = " + req);

        AckMiliaoNotificationResponse ackResponse = ProtoRequestSender.send(
                req,
                "miliaov2.ntf.ackNotification",
                AckMiliaoNotificationResponse.ADAPTER);
        if (ackResponse == null) {
            MyLog.warnWithTag(TAG, "ack notification ackResponse is null");
            ackNotificationById(retryCount - 1, type, millisTs, id);
            return;
        }
        if (ackResponse.getRet().intValue() == 0) {
            MyLog.warnWithTag(TAG, "ack notification success");
            return;
        }
        MyLog.warnWithTag(TAG, "ack notification ret=" + ackResponse.getRet() + " msg:" + ackResponse.getErrorMsg());
        ackNotificationById(retryCount - 1, type, millisTs, id);
    }

    /**
     * Type 13 is requested directly here and is not one of the named type constants. Nothing here
     * calls onFinished, so the interface default applies.
     */
    public static void syncNotifications() {
        fetchNotifications(3, 13, notifications -> {
            dispatchNotifications(notifications);
        });
    }

    private static void dispatchNotifications(List<MiliaoNotification> notifications) {
        for (MiliaoNotification notification : notifications) {
            NotificationProcessor.getInstance().processNotification(notification);
        }
    }

    /**
     * Refreshes unread counters for the named types and for type 10, and stores the notifications
     * that come back with each counter. Types in the response that were not requested are ignored.
     */
    @WorkerThread
    public static void syncUnreadCount(int retryCount) {
        MyLog.infoWithTag(TAG, "getUnreadCountFromServer retry:" + retryCount);
        if (retryCount <= 0) {
            return;
        }
        List<Integer> requestTypes = new ArrayList<>();
        requestTypes.add(systemType);
        requestTypes.add(interactiveType);
        requestTypes.add(followType);
        requestTypes.add(discussType);
        requestTypes.add(10);

        GetMiliaoNotifyCounterRequest req = new GetMiliaoNotifyCounterRequest.Builder()
                .setUid(UserAccountManager.getInstance().getUid())
                .addAllNotifyType(requestTypes)
                .build();
        GetMiliaoNotifyCounterResponse response = ProtoRequestSender
                .send(req, "miliaov2.ntf.getNotifyCounter", GetMiliaoNotifyCounterResponse.ADAPTER);
        if (response == null) {
            MyLog.infoWithTag(TAG, "getUnreadCountFromServer response is null");
            syncUnreadCount(retryCount - 1);
            return;
        }
        if (response.getRet().intValue() != 0) {
            MyLog.infoWithTag(TAG, "syncUnreadCountFromServer with error code: " + response.getRet());
            syncUnreadCount(retryCount - 1);
            return;
        }
        List<NotifyCounterBrief> briefs = response.getCounterInfosList();
        for (NotifyCounterBrief counterBrief : briefs) {
            // Follow counters are requested but nothing is done with them, so no follow unread
            // count is ever set from here.
            if (counterBrief.getNotifyType().intValue() == followType) {
                // follow counters are skipped
            } else if (counterBrief.getNotifyType().intValue() == interactiveType) {
                UnreadCountManager.setUnreadCount(counterBrief.getNotifyType().intValue(), counterBrief.getNotifyCnt());
                InteractNotifyRepository.bulkInsertNotifyItems(counterBrief.getNotificationList());
            } else if (counterBrief.getNotifyType().intValue() == systemType) {
                UnreadCountManager.setUnreadCount(counterBrief.getNotifyType().intValue(), counterBrief.getNotifyCnt());
                SysNotificationManager.batchInsertNotifications(counterBrief.getNotificationList());
            } else if (counterBrief.getNotifyType().intValue() == discussType) {
                UnreadCountManager.setUnreadCount(counterBrief.getNotifyType().intValue(), counterBrief.getNotifyCnt());
                DiscussNotifyStore.bulkInsertNotifies(counterBrief.getNotificationList());
            } else if (counterBrief.getNotifyType().intValue() == 10) {
                MyLog.warnWithTag(TAG, " sync add friends UnreadCount: " + counterBrief.getNotifyCnt());
                List<MiliaoNotification> notifications = counterBrief.getNotificationList();
                if (notifications != null) {
                    MyLog.warnWithTag(TAG, " sync add friends data list size: " + notifications.size());
                    for (MiliaoNotification notification : notifications) {
                        NotificationProcessor.getInstance().processAddFriendsPush(notification);
                    }
                }
            }
        }

    }

    /**
     * Reads its cursor from its own preference key, separate from the indexed list that saveLastTs
     * writes, and never writes it back. As a result, every call requests from the same timestamp.
     */
    @WorkerThread
    public static void syncGroupNotify(int retry) {
        MyLog.infoWithTag(TAG, "sync group notify from server retry: " + retry);
        if (retry <= 0) {
            return;
        }
        long curUserId = UserAccountManager.getInstance().getUid();
        String saveKey = "notification_ts_list_pre_group" + UserAccountManager.getInstance().getAccountKey();
        String jsonStr = Prefs.getString2(GlobalData.getApplication(), saveKey, "0");
        // A stored value that is not a number makes Long.parseLong throw NumberFormatException,
        // and this method does not catch it.
        long lastTimestamp = Long.parseLong(jsonStr);

        GetMiliaoNotificationResponse notificationResponse = ProtoRequestSender.send(
                new GetMiliaoNotificationRequest.Builder()
                        .setUid(curUserId)
                        .setNotifyType(MiliaoNotificationType.SYSTEM.getValue())
                        .setLastTs(lastTimestamp)
                        .build(),
                "miliaov2.ntf.getNotification",
                GetMiliaoNotificationResponse.ADAPTER);
        if (notificationResponse == null) {
            MyLog.infoWithTag(TAG, "sync group notify from server response is null");
            syncGroupNotify(retry - 1);
            return;
        }
        if (notificationResponse.getRet().intValue() != 0) {
            MyLog.infoWithTag(TAG, "sync group notify from server with error code: " + notificationResponse.getRet());
            syncGroupNotify(retry - 1);
            return;
        }

        MiliaoNotificationBrief notifyInfos = notificationResponse.getNotifyInfos();
        if (notifyInfos != null && notifyInfos.getNotificationList() != null) {
            MyLog.warnWithTag(TAG, "sync group notify notification size : " + notifyInfos.getNotificationList().size());
            for (MiliaoNotification notification : notifyInfos.getNotificationList()) {
                if (notification == null) {
                    continue;
                }
                try {
                    // The content bytes are parsed as a SystemNotification. Only the GROUP_NORMAL
                    // and GROUP_MGR subtypes are forwarded. A parse failure skips only that
                    // notification and does not stop the loop.
                    SystemNotification systemNotification = SystemNotification.parseFrom(notification.getContent().toByteArray());
                    MyLog.warnWithTag(TAG, "sync group notify parse notification type : " + systemNotification.getType());
                    if (systemNotification.getType().intValue() == SystemSubType.GROUP_NORMAL.getValue() ||
                            systemNotification.getType().intValue() == SystemSubType.GROUP_MGR.getValue()) {
                        NotificationProcessor.getInstance().processGroupNotify(notification.getId(),systemNotification, notification.getTs());
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Same pattern as syncGroupNotify, for ENCRYPT_RABBIT, under its own key. This cursor is also
     * never advanced here.
     */
    @WorkerThread
    public static void syncBunnyNotify(int retry) {
        MyLog.infoWithTag(TAG, "sync bunny notify from server retry:" + retry);
        if (retry <= 0) {
            return;
        }
        long curUserId = UserAccountManager.getInstance().getUid();
        String saveKey = "notification_ts_list_pre_bunny" + UserAccountManager.getInstance().getAccountKey();
        String jsonStr = Prefs.getString2(GlobalData.getApplication(), saveKey, "0");
        long lastTimestamp = Long.parseLong(jsonStr);

        GetMiliaoNotificationResponse notificationResponse = ProtoRequestSender.send(
                new GetMiliaoNotificationRequest.Builder()
                        .setUid(curUserId)
                        .setNotifyType(MiliaoNotificationType.ENCRYPT_RABBIT.getValue())
                        .setLastTs(lastTimestamp)
                        .build(),
                "miliaov2.ntf.getNotification",
                GetMiliaoNotificationResponse.ADAPTER);

        if (notificationResponse == null) {
            MyLog.infoWithTag(TAG, "sync bunny notify from server response is null");
            syncBunnyNotify(retry - 1);
            return;
        }
        if (notificationResponse.getRet().intValue() != 0) {
            MyLog.infoWithTag(TAG, "sync bunny notify from server with error code: " + notificationResponse.getRet());
            syncBunnyNotify(retry - 1);
            return;
        }

        MiliaoNotificationBrief notifyInfos = notificationResponse.getNotifyInfos();
        if (notifyInfos != null && notifyInfos.getNotificationList() != null) {
            MyLog.warnWithTag(TAG, "sync bunny notify notification size : " + notifyInfos.getNotificationList().size());
            for (MiliaoNotification notification : notifyInfos.getNotificationList()) {
                if (notification == null) {
                    continue;
                }
                NotificationProcessor.getInstance().processRabbitPush(notification);
            }
        }
    }

    /**
     * Performs a single attempt with no retry. The result is only logged.
     */
    @WorkerThread
    public static void pullOfficialNotify() {
        MyLog.verboseWithTag(TAG, "pull MiTalk official message");
        GetOssNotifyReq getNotifyReq = new GetOssNotifyReq.Builder()
                .setUuid(UserAccountManager.getInstance().getUid())
                .build();
        GetOssNotifyRsp getUnreadCountResponse = ProtoRequestSender
                .send(getNotifyReq, "miliao.cms.getOssNotify",
                        GetOssNotifyRsp.ADAPTER);
        if (getUnreadCountResponse == null) {
            return;
        }
        if (getUnreadCountResponse.getRetCode().intValue() == 0) {
            MyLog.verboseWithTag(TAG, String.format("%s , notify count: %d",
                    "miliao.cms.getOssNotify", getUnreadCountResponse.getNotifyCount()));
        } else {
            MyLog.warnWithTag(TAG, "miliao.cms.getOssNotifyretcode: " +
                    getUnreadCountResponse.getRetCode());
        }
    }

    // The last timestamp of each notify type is kept in a JSON list indexed by the type.
    private static void saveLastTs(long ts, int type) {
        ArrayList<Long> longList = new Gson().fromJson(Prefs
                .getString2(GlobalData.getApplication(), "notification_ts_list_pre_" + UserAccountManager.getInstance().getAccountKey(), ""), longListType);
        if (longList == null) {
            longList = new ArrayList<>(Arrays.asList(0L, 0L, 0L, 0L, 0L, 0L));
        }
        if (longList.size() > type) {
            longList.set(type, ts);
        } else {
            for (int i = longList.size(); i < type; i++) {
                longList.add(0L);
            }
            longList.add(ts);
        }

        String json = new Gson().toJson(longList, longListType);
        Prefs.putString2(GlobalData.getApplication(), "notification_ts_list_pre_" + UserAccountManager.getInstance().getAccountKey(),
                json);
    }

    /**
     * Returns 0 for an unknown, missing or out-of-range type, and fetchNotifications sends 0 as
     * the starting timestamp.
     */
    private static long loadLastTs(int type) {
        ArrayList<Long> longList = new Gson().fromJson(Prefs
                .getString2(GlobalData.getApplication(), "notification_ts_list_pre_" + UserAccountManager.getInstance().getAccountKey(), ""), longListType);
        if (longList != null && longList.size() > type) {
            return longList.get(type);
        }
        return 0;
    }
}
