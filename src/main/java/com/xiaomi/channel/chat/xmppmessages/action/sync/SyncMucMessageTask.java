/*
 * Starts group (type 1) message sync by sending "sync" IQs in batches of 20 and tracks each group
 * in two shared maps keyed by the id string. When a batch IQ is sent, the callback records its
 * send time in syncGidStore. A result moves each id from syncGidStore to mucSyncSuccessStore,
 * while a failure leaves the entry in place. The query methods let other code decide whether a
 * group's max sequence may be updated, and whether a pending sync older than 60 seconds should be
 * requested again. Every public entry point except sendSyncIQ requires login and a network before
 * sending.
 */
package com.xiaomi.channel.chat.xmppmessages.action.sync;

import com.base.app.GlobalData;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.ui.muc.MucIQBuilder;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.manager.IQTimeOutStateManager;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.voip.utils.VoipStatisticUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SyncMucMessageTask {

    /**
     * muc 同步的时间超时时间，一分钟，60 * 1000
     */
    public static final long SYNC_TIME_OUT = 60 * 1000;

    /** 同步Muc 发送iq 了所有的gid的存储 **/
    public static Map<String, Long> syncGidStore = new ConcurrentHashMap<String, Long>();

    /**
     * 记录已经同步了的群
     */
    public static Map<String, Boolean> mucSyncSuccessStore = new ConcurrentHashMap<String, Boolean>();

    /**
     * 同步全部的聊天消息
     */
    public static void syncAllMucMessage() {

        // Nothing is sent while logged out or without a network.
        if (MiLinkStatusObserver.getInstance().isLogin() && Network.hasNetwork(GlobalData.app())) {
            List<MucInfoForCache> buddies = MucInfoCache.getInstance().getAllMucInfoForCache();
            if (buddies != null && buddies.size() != 0) {
                sendSyncIQ(buddies);
                new Runnable() {
                    @Override
                    public void run() {
                    }
                };
            }
        }
    }

    /**
     * 同步某个群的消息
     */
    public static void syncMucMessageById(long gid) {

        if (MiLinkStatusObserver.getInstance().isLogin() && Network.hasNetwork(GlobalData.app())) {
            // A group missing from the buddy cache results in no request.
            MucInfoForCache mucInfoForCache = (MucInfoForCache) BuddyCacheManager.getInstance()
                    .getBuddy(gid, 1);
            if (mucInfoForCache != null) {
                List<MucInfoForCache> buddies = new ArrayList<MucInfoForCache>();
                buddies.add(mucInfoForCache);
                sendSyncIQ(buddies);
                new Runnable() {
                    @Override
                    public void run() {
                    }
                };
            }
        }
    }

    /**
     * 同步某批群的消息
     */
    public static void syncMucMessageByIds(List<Long> gids) {

        if (MiLinkStatusObserver.getInstance().isLogin() && Network.hasNetwork(GlobalData.app())) {
            if (gids != null && gids.size() > 0) {
                List<MucInfoForCache> mucInfoForCaches = new ArrayList<MucInfoForCache>();
                // Ids with no cached group are skipped silently.
                for (Long gid : gids) {
                    MucInfoForCache mucInfoForCache = (MucInfoForCache) BuddyCacheManager.getInstance()
                            .getBuddy(gid, 1);
                    if (mucInfoForCache != null) {
                        mucInfoForCaches.add(mucInfoForCache);
                    }
                }
                if (mucInfoForCaches != null && mucInfoForCaches.size() > 0) {
                    sendSyncIQ(mucInfoForCaches);
                    new Runnable() {
                        @Override
                        public void run() {
                        }
                    };
                }

            }
        }
    }

    /**
     * 对接收消息的群分批（每批最多20个）发送同步iq
     */
    public static void sendSyncIQ(List<MucInfoForCache> buddyList) {

        if (buddyList == null || buddyList.size() == 0) {
            return;
        }

        // Groups that do not accept messages are removed in place, so the caller's list is changed
        // too.
        Iterator<MucInfoForCache> iter = buddyList.iterator();
        while (iter.hasNext()) {
            MucInfoForCache muc = iter.next();
            if (!muc.isAcceptMsg()) {
                iter.remove();
            }
        }

        int index = 0;
        int length = buddyList.size();
        // Splits the list into batches of at most 20. For example, 45 groups give the ranges
        // [0,20), [20,40) and [40,45), and exactly 20 groups give one batch.
        while (index < length) {
            int next = index;
            if (next + 20 < length) {
                next += 20;
            } else {
                next = length;
            }
            List<MucInfoForCache> groupBuddyList = buddyList.subList(index, next);
            index = next;
            List<String> buddyStrList = new ArrayList<String>();
            for (MucInfoForCache be : groupBuddyList) {
                buddyStrList.add(be.getUuid() + "");
                // Clears any earlier success flag, so shouldUpdateMucMaxSeq stays false for the
                // group until the new result arrives.
                SyncMucMessageTask.mucSyncSuccessStore.remove(String.valueOf(be.getUuid()));
            }
            if (buddyStrList.size() > 0) {
                MucIQBuilder mucIQ = new MucIQBuilder(buddyStrList, "sync");
                // A fresh callback per batch, so each batch records its own send time.
                MucSyncIQCallBack iqCallBack = new MucSyncIQCallBack();
                IQTimeOutStateManager.getInstance().onSentIq(mucIQ, iqCallBack);
            }

        }

    }

    private static void onSuccessHost() {
        VoipStatisticUtils.addToMiLinkMonitor("ml_sync_muc_hist", 0);
    }

    private static void onFailedHost() {
        VoipStatisticUtils.addToMiLinkMonitor("ml_sync_muc_hist", -9999);
    }

    /**
     * 判断当前群的同步状态：是否已经发送网络请求中
     */
    public static boolean isContain(String mucId) {
        // Presence means a sync IQ was sent and neither a result nor a clear has removed it yet.
        Long statue = syncGidStore.get(mucId);
        return statue != null;
    }

    /**
     * 判断当前群的同步状态，并删除已经同步成功的状态，返回整个状态是否为真
     */
    public static boolean isContainAndDelete(String mucId) {
        // The returned flag tells whether the group was in flight, so a result for an untracked
        // group marks nothing as succeeded.
        boolean status = isContain(mucId);
        if (status) {
            try {
                syncGidStore.remove(mucId);
                mucSyncSuccessStore.put(mucId, true);
            } catch (Exception e) {

            }
        }

        return status;

    }

    /**
     * 返回该消息的maxSeq是否需要更新
     */
    public static boolean shouldUpdateMucMaxSeq(long targetGid) {

        // True only when the group has no outstanding request and its last request succeeded.
        return !SyncMucMessageTask.isContain("" + targetGid) && SyncMucMessageTask.mucSyncSuccessStore.containsKey(String.valueOf(targetGid));
    }

    /**
     * 返回群组消息是否需要重新发起同步网络请求
     */

    public static boolean shouldSyncAgain(long targetGid) {
        String id = String.valueOf(targetGid);
        boolean status = SyncMucMessageTask.isContain(id);
        // A missing entry reads as time 0, but the in-flight check then makes the result false.
        // For example, a request sent at t becomes true for resync from t + 60001 ms.
        long lastTime = SyncMucMessageTask.syncGidStore.get(id) == null ? 0 : SyncMucMessageTask.syncGidStore.get(id);
        boolean timeOut = System.currentTimeMillis() - lastTime > SyncMucMessageTask.SYNC_TIME_OUT;

        return status && timeOut;
    }

    /**
     * 清除所有群组同步成功的标记
     */
    public static void resetUpdateMucMaxSeqFlag() {
        // After this call, shouldUpdateMucMaxSeq is false for every group until new results
        // arrive.
        mucSyncSuccessStore.clear();
    }

    private static class MucSyncIQCallBack extends IQTimeOutStateManager.IqCallBack {

        /**
         * The send time, set in onSent and shared by every group in the batch.
         */
        long	start;

        public MucSyncIQCallBack() {
            // Sets the inherited maxRetryTimes to 1 and timeOut to 60 s, the same span as
            // SYNC_TIME_OUT.
            maxRetryTimes = 1;
            timeOut = 60 * 1000;// 60秒超时
        }

        @Override
        public void onSent(List<Object> keyList, String id) {

            start = System.currentTimeMillis();

            // Keys are turned into strings so they match the id strings used by the query methods.
            for (Object gid : keyList) {
                String strGid = String.valueOf(gid);
                SyncMucMessageTask.syncGidStore.put(strGid, start);
            }

        }

        @Override
        public void onResult(List<Object> keyList, String id) {

            // Reports success once for each group that was still in flight.
            for (Object gid : keyList) {
                String strGid = String.valueOf(gid);
                boolean containAndDelete = SyncMucMessageTask.isContainAndDelete(strGid);
                if (containAndDelete) {
                    onSuccessHost();
                }
            }
        }

        @Override
        public void onFailed(List<Object> keyList, String id) {
            // The entry stays in syncGidStore, so shouldSyncAgain becomes true once 60 s have
            // passed since the send.
            for (Object gid : keyList) {
                String strGid = String.valueOf(gid);
                boolean contain = SyncMucMessageTask.isContain(strGid);
                if (contain) {
                    onFailedHost();
                }
            }
        }

    }
}
