/*
 * Keeps a process-wide static cache of the current user's clients and whether each is online, and
 * serves summaries from it. refreshStatus first reads the newest notification of type 14. If that
 * notification's type is 1 the cache is marked dirty; otherwise the client list is fetched and
 * replaces the cache. Server pushes patch the cache in place through onStatusNotify, and logoutPc
 * resets it. Each change stamps lastUpdateTime and posts StatusChangedEvent on the default
 * EventBus, and queries refresh again once the stamp is older than three minutes.
 */
package com.mi.live.data.status;

import android.support.annotation.WorkerThread;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.mi.live.data.R;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.network.rpc.MiliaoRpc;
import com.evteria.live.proto.Account.PcOfflineReq;
import com.evteria.live.proto.Account.PcOfflineRsp;
import com.evteria.live.proto.Notification.AckMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.AckMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.GetMiliaoNotificationRequest;
import com.evteria.live.proto.Notification.GetMiliaoNotificationResponse;
import com.evteria.live.proto.Notification.MiliaoNotification;
import com.evteria.live.proto.Notification.MiliaoNotificationBrief;
import com.evteria.live.proto.Notification.NotificationAckBrief;
import com.evteria.live.proto.Notification.OfflineNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.ClientStatus;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetOnlineStatusRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetOnlineStatusResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncOnlineStatusMessageNotify;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncOnlineStatusRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.SyncOnlineStatusResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Manage & serve the online/offline status.
 */

public class OnlineStatusManager {
    /**
     * Holds only client types 3 to 6, because both paths that add entries filter with
     * isSupportedClient. Null means the status is unknown, either never fetched or the last fetch
     * failed.
     */
    private static ArrayList<ClientStatusEntry> statuses;
    /**
     * Set by refreshStatus when the newest notification has type 1, and while true
     * queryOnlineState reports 0 whatever the entries hold. A pushed status or a refresh that gets
     * past that check clears it.
     */
    private static boolean dirty;
    /**
     * Millisecond time of the last postStatusChanged call, used as the clock for the three-minute
     * staleness check.
     */
    private static long lastUpdateTime;

    /**
     * Posted with no payload, so listeners must query the manager again for the new state.
     */
    public static class StatusChangedEvent {

    }

    /**
     * The status values compared in this class are 0, 1 and 2, and 1 outranks 2 when summarizing.
     */
    public static class ClientStatusEntry {
        public int clientType;
        public int status;

        public ClientStatusEntry(int clientType, int status) {
            this.clientType = clientType;
            this.status = status;
        }
    }

    /**
     * Returns 1 if any entry has status 1, else 2 if any has status 2, else 0; an unknown or dirty
     * cache gives 0. Example: statuses [2, 0] give 2, and [2, 1] give 1.
     */
    @WorkerThread
    private static int queryOnlineState() {
        if (statuses == null) {
            // 3 * 60 * 1000 is 180000 ms. Older data triggers a synchronous refresh, and the
            // recursive call then reads the refreshed cache, whose stamp postStatusChanged has
            // just renewed.
            if (System.currentTimeMillis() - lastUpdateTime > 3 * 60 * 1000) {
                refreshStatus();
                return queryOnlineState();
            }
            return 0;
        }
        if (dirty) {
            return 0;
        }
        int state = 0;

        for (ClientStatusEntry s : statuses) {
            if (s.status == 1) {
                // The staleness check runs only once a status-1 entry is found, so a stale 1 is
                // checked again before it is reported.
                if (System.currentTimeMillis() - lastUpdateTime > 3 * 60 * 1000) {
                    refreshStatus();
                    return queryOnlineState();
                }
                return 1;
            }
            if (s.status == 2) {
                state = 2;
            }
        }
        return state;
    }

    /**
     * The first entry with status 1 wins; without one, the last entry with status 2 is used;
     * otherwise the result is 6. Example: [(3,2),(5,2),(4,1)] gives 4, and [(3,2),(5,2)] gives 5.
     */
    private static int currentClientType() {
        if (statuses == null) {
            return 6;
        }
        int clientType = 6;
        for (ClientStatusEntry s : statuses) {
            if (s.status == 1) {
                clientType = s.clientType;
                break;
            }
            if (s.status == 2) {
                clientType = s.clientType;
            }
        }
        return clientType;
    }

    /**
     * 当前是否在线.
     */
    @WorkerThread
    public static boolean isOnPc() {
        return queryOnlineState() == 1;
    }

    public static String currentClientName() {
        // Stored entries have types 3 to 6, and 6 is also the fallback, which maps to the
        // unknown-client string.
        return clientName(currentClientType());
    }

    /**
     * Types 1 to 5 map to named string resources; every other value, including 6, maps to
     * client_unknown.
     */
    private static String clientName(int type) {
        int resid;
        switch (type) {
            case 1:
                resid = R.string.client_android;
                break;
            case 2:
                resid = R.string.client_ios;
                break;
            case 3:
                resid = R.string.client_win;
                break;
            case 4:
                resid = R.string.client_linux;
                break;
            case 5:
                resid = R.string.client_mac;
                break;
            default:
                resid = R.string.client_unknown;
                break;
        }
        return GlobalData.getApplication().getResources().getString(resid);
    }

    /**
     * 在线状态改变的通知.
     */
    public static void onStatusNotify(SyncOnlineStatusMessageNotify message) {
        if (message == null) {
            return;
        }
        if (!isSupportedClient(message.fromClient)) {
            return;
        }

        // The sender's entry takes the new status. A non-zero status resets every other entry to
        // 0, while a zero status leaves the others unchanged. Example: [(3,1),(5,0)] plus a push
        // from client 5 with status 2 gives [(3,0),(5,2)].
        if (statuses == null) {
            statuses = new ArrayList<>();
            statuses.add(new ClientStatusEntry(message.fromClient, message.status));
        } else {
            boolean found = false;
            for (ClientStatusEntry entry : statuses) {
                entry.status = entry.clientType == message.fromClient ?
                        message.status :
                        message.status != 0 ?
                                0 :
                                entry.status;
                // Records whether the sender already had an entry, so a client not seen before is
                // appended instead of dropped.
                found |= entry.clientType == message.fromClient;
            }
            if (!found) {
                statuses.add(new ClientStatusEntry(message.fromClient, message.status));
            }
        }
        // A pushed status clears any dirty flag left by refreshStatus, so queries read the entries
        // again.
        dirty = false;
        postStatusChanged();
    }

    private static void postStatusChanged() {
        // Stamping here means every change, including logoutPc and a dirty refresh, restarts the
        // three-minute staleness window.
        lastUpdateTime = System.currentTimeMillis();
        EventBus.getDefault().post(new OnlineStatusManager.StatusChangedEvent());
    }

    /**
     * 同步我的online状态.
     */
    public static void syncStatus(int status) {
        // Without a positive uid no request is sent. A failed sync is only logged and the cache is
        // not touched.
        if (UserInfoManager2.getInstance().getUid() <= 0) {
            return;
        }
        final SyncOnlineStatusResponse message = MiliaoRpc.request(
                new SyncOnlineStatusRequest(UserInfoManager2.getInstance().getUid(), status),
                "miliaov2.chat.syncOnlineStatus", SyncOnlineStatusResponse.ADAPTER);
        if (message == null || message.getRet() != 0) {
            MyLog.d("sendStatus failed");
        }
    }

    /**
     * 通知服务器我要退出pc登录. true:成功 false:失败
     */
    public static boolean logoutPc() {
        if (UserInfoManager2.getInstance().getUid() <= 0) {
            return false;
        }
        final PcOfflineRsp message = MiliaoRpc.request(
                new PcOfflineReq(UserInfoManager2.getInstance().getUid()),
                "miliao.account.pcoffline", PcOfflineRsp.ADAPTER);

        // Only a successful response resets the cache; on failure the entries stay as they were.
        if (message == null || message.getRetCode() != 0) {
            MyLog.d("logoutPc failed");
            return false;
        } else {
            // A null list means the status is unknown, so there is nothing to reset.
            if (statuses != null) {
                for (ClientStatusEntry s : statuses) {
                    s.status = 0;
                }
            }
            postStatusChanged();
            return true;
        }
    }

    /**
     * request and update status from server.
     */
    @WorkerThread
    public static void refreshStatus() {
        // A newest notification of type 1 short-circuits the refresh: the old entries are kept,
        // dirty makes queries return 0, and listeners are still notified. Any other result,
        // including 2 for no notification or an unreadable one, goes on to fetch.
        if (queryNetworkState() == 1) {
            dirty = true;
            postStatusChanged();
            return;
        } else {
            dirty = false;
        }
        // A failed fetch yields null, which applyOnlineStatuses turns into an unknown, null cache.
        List<ClientStatus> statusList = fetchOnlineStatuses();
        applyOnlineStatuses(statusList);
        postStatusChanged();
    }

    public static List<MiliaoNotification> fetchNotifications() {
        // Starting from timestamp 0 requests the whole available history of type-14 notifications.
        List<MiliaoNotification> list = fetchNotificationsSince(0);
        return list;
    }

    private static List<MiliaoNotification> fetchNotificationsSince(long lastTs) {
        GetMiliaoNotificationResponse message = MiliaoRpc
                .request(
                        new GetMiliaoNotificationRequest.Builder()
                                .setUid(UserAccountManager.getInstance().getUid())
                                .setNotifyType(14)
                                .setLastTs(lastTs)
                                .build(),
                        "miliaov2.ntf.getNotification",
                        GetMiliaoNotificationResponse.ADAPTER);

        if (message != null && message.getRet() == 0) {
            MiliaoNotificationBrief briefs = message.getNotifyInfos();

            // When the server reports more, the call recurses with maxTs as the new lastTs. It
            // returns the list of the page that reports no more, or whose maxTs is not positive. A
            // failed request gives an empty list.
            if (briefs.getHasMore() && briefs.getMaxTs() > 0) {
                return fetchNotificationsSince(briefs.getMaxTs());
            }
            return briefs.getNotificationList();
        }
        return new ArrayList<>();
    }

    /**
     * pull online/offline type from server.
     */
    private static int queryNetworkState() {
        // Only the newest notification, the last in the list, is parsed, and its type field
        // becomes the result. An empty list or a parse failure gives 2.
        final List<MiliaoNotification> list = fetchNotifications();

        if (list.isEmpty()) {
            return 2;
        } else {
            try {
                OfflineNotify b = OfflineNotify.parseFrom(list.get(list.size() - 1)
                        .getContent().toByteArray());
                // Acknowledges up to one millisecond before the newest notification's timestamp,
                // with at most three attempts.
                ackNotifications(3, 14,
                        list.get(list.size() - 1).getTs() - 1);
                return b.type;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return 2;
    }

    /**
     * ask for clients & related status.
     */
    private static List<ClientStatus> fetchOnlineStatuses() {
        // Returns null both for a missing uid and for a failed or non-zero response.
        if (UserInfoManager2.getInstance().getUid() <= 0) {
            return null;
        }
        final GetOnlineStatusResponse message = MiliaoRpc.request(
                new GetOnlineStatusRequest(UserInfoManager2.getInstance().getUid()),
                "miliaov2.chat.getOnlineStatus", GetOnlineStatusResponse.ADAPTER);

        if (message != null && message.getRet() == 0) {
            return message.getClientStatusList();
        }
        return null;
    }

    private static void applyOnlineStatuses(List<ClientStatus> statusList) {
        // Without a uid the cache is left as it was. Otherwise it is rebuilt from scratch, and
        // unsupported client types are dropped.
        if (UserInfoManager2.getInstance().getUid() <= 0) {
            return;
        }
        if (statusList == null) {
            statuses = null;
            return;
        }
        statuses = new ArrayList<>();
        for (ClientStatus s : statusList) {
            if (!isSupportedClient(s.getClientType())) {
                continue;
            }
            statuses.add(new ClientStatusEntry(s.clientType, s.status));
        }
    }

    private static void ackNotifications(final int maxRetry, final int notifyType,
                                         long timestamp) {
        // maxRetry counts total attempts: with 3, a request that keeps failing is sent three times
        // and then silently given up.
        if (maxRetry <= 0) {
            return;
        }
        // A zero timestamp is replaced once by the current time. The replaced value is passed to
        // each retry, so every attempt acknowledges the same point.
        if (timestamp == 0) {
            timestamp = System.currentTimeMillis();
        }
        List<NotificationAckBrief> msgs = new ArrayList<>();
        msgs.add(new NotificationAckBrief.Builder()
                .setAckTs(timestamp)
                .setNotifyType(notifyType).build());

        AckMiliaoNotificationResponse message = MiliaoRpc
                .request(
                        new AckMiliaoNotificationRequest.Builder()
                                .setUid(UserAccountManager.getInstance().getUid())
                                .addAllAckInfos(msgs)
                                .build(),
                        "miliaov2.ntf.ackNotification",
                        AckMiliaoNotificationResponse.ADAPTER);

        if (message == null || message.getRet() != 0) {
            ackNotifications(maxRetry - 1, notifyType, timestamp);
        }
    }

    public static void refreshInBackground() {
        // observeOn moves delivery of the single item to the io scheduler, so the synchronous
        // refresh does not run on the caller's thread.
        Observable.just(0).observeOn(Schedulers.io())
                .subscribe(o -> refreshStatus());
    }

    private static boolean isSupportedClient(int client) {
        // Accepts only client types 3, 4, 5 and 6.
        return client == 3 ||
                client == 4 ||
                client == 5 ||
                client == 6;
    }
}
