/*
 * Looks up whether a chat peer is online through a blocking proto request and keeps results in an
 * in-memory map keyed by peer uid. getOnlineStatus first asks isStatusFresh whether a cached entry
 * is under 60 seconds old and, if so, returns it. Otherwise fetchOnlineStatus sends the request,
 * parses the device info string into model, network and manufacturer, then stamps and caches the
 * result. Failed requests are not cached and yield null.
 */
package com.evteria.live.communication.chat.common.api;

import android.support.annotation.WorkerThread;

import com.base.log.MyLog;
import com.mi.live.data.account.UserAccountManager;
import com.evteria.live.statistics.ProtoRequestSender;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetChatPeerOnlineStatusRequest;
import com.xiaomi.channel.proto.MiTalkChatMessage.GetChatPeerOnlineStatusResponse;
import com.xiaomi.channel.proto.MiTalkChatMessage.OnlineStatusBrief;

import java.util.HashMap;
import java.util.Map;

/**
 * 好友在线状态查询，结果缓存一分钟
 */
public class OnlineStatusManager {
    private String TAG = "OnLineStatusManager";

    /**
     * Only responses that carried device info are stored; an entry for a uid is replaced on each
     * new fetch and never removed.
     */
    private Map<Long, OnlineStatus> statusCache;

    private final String MODEL_KEY = "model";
    private final String DEVICE_KEY = "device";
    private final String NETWORK_KEY = "network";
    private final String MANU_KEY = "manu";


    private OnlineStatusManager() {
        statusCache = new HashMap<>();

    }

    public static final OnlineStatusManager getInstance() {
        return OnlineStatusManagerHolder.instance;
    }

    /**
     * A cache miss performs a network request on the calling thread, so this must be called off
     * the main thread.
     */
    @WorkerThread
    public OnlineStatus getOnlineStatus(long uid) {
        boolean fresh = isStatusFresh(uid);
        if (fresh) {
            MyLog.debug(TAG + " get online status already exist , return");
            return statusCache.get(uid);
        } else {
            return fetchOnlineStatus(uid);
        }

    }

    private OnlineStatus fetchOnlineStatus(long uid) {
        MyLog.debug(TAG + " send request to obtain online status ");
        long myUid = UserAccountManager.getInstance().getUid();
        GetChatPeerOnlineStatusRequest rsp = new GetChatPeerOnlineStatusRequest.Builder()
                .setPeer(uid).setUid(myUid).build();
        GetChatPeerOnlineStatusResponse response = ProtoRequestSender
                .sendRequest(rsp, "miliaov2.chat.getPeerOnlineStatus", GetChatPeerOnlineStatusResponse.ADAPTER);
        OnlineStatus onlineStatus = new OnlineStatus();
        if (response != null && response.getRet() == 0) {
            onlineStatus.setOnline(response.getOnline());
            OnlineStatusBrief briefStatus = response.getStatus();
            // Without device info the result holds only the online flag: uid and updateTime stay 0
            // and nothing is cached, so the next call asks the server again.
            if (briefStatus == null || briefStatus.getDeviceinfo() == null) {
                return onlineStatus;
            }
            String info = briefStatus.getDeviceinfo();
            // Device info is a list of key=value pairs separated by '&', e.g.
            // "model=X&network=wifi" sets model to X and network to wifi; unrecognised keys are
            // ignored.
            String[] infos = info.split("&");
            for (int i = 0; i < infos.length; i++) {
                String subInfoStr = infos[i];
                int pos = subInfoStr.indexOf("=");
                // Keys are compared after trimming; values are everything after the first '=' and
                // are not trimmed.
                if (subInfoStr.substring(0, pos).trim().equals(MODEL_KEY)) {
                    onlineStatus.setModel(subInfoStr.substring(pos + 1));
                }
                if (subInfoStr.substring(0, pos).trim().equals(NETWORK_KEY)) {
                    onlineStatus.setNetwork(subInfoStr.substring(pos + 1));
                }
                if (subInfoStr.substring(0, pos).trim().equals(MANU_KEY)) {
                    onlineStatus.setManufacturer(subInfoStr.substring(pos + 1));
                }

                // A device pair sets the model and fixes the manufacturer to a constant,
                // overriding an earlier manu pair; a later model or manu pair overrides it in
                // turn.
                if (subInfoStr.substring(0, pos).trim().equals(DEVICE_KEY)) {
                    onlineStatus.setModel(subInfoStr.substring(pos + 1));
                    onlineStatus.setManufacturer("Apple");
                }
            }
            onlineStatus.setUid(uid);
            onlineStatus.setUpdateTime(System.currentTimeMillis());
            statusCache.put(uid, onlineStatus);
            return onlineStatus;
        }

        // A null response or a non-zero ret returns null and leaves the cache unchanged.
        return null;
    }

    private boolean isStatusFresh(long uid) {
        long now = System.currentTimeMillis();
        for (OnlineStatus entry : statusCache.values()) {
            // Scans all cached entries instead of looking up the key. Fresh means younger than
            // 2*30*1000 = 60000 ms: an entry stamped 59 s ago is returned, while one stamped 61 s
            // ago triggers a new request.
            if (entry.getUid() == uid && (now - entry.getUpdateTime()) < 2 * 30 * 1000) {
                return true;
            }
        }
        return false;
    }

    private static class OnlineStatusManagerHolder {
        private static final OnlineStatusManager instance = new OnlineStatusManager();
    }

}
