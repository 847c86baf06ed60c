package com.xiaomi.channel.common.network;

import android.text.TextUtils;

import com.evteria.live.communication.chat.common.api.OnlineStatus;
import com.evteria.live.communication.chat.common.api.OnlineStatusManager;
import com.xiaomi.channel.common.utils.JIDUtils;

/**
 * The request for one buddy's online status. Written from its only caller,
 * com.xiaomi.channel.common.namecard.OnlineStatusActivity, which keeps the request of the account
 * it shows and fetches it each time the screen comes back; the fetch goes through the app's
 * OnlineStatusManager (the peer-online-status query, cached for a minute).
 */
public class StatusRequest {
    private final String accountName;

    public StatusRequest(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Blocking: asks for the status of the account's uid (the local part of its account name).
     * Null when the account name holds no uid or the request fails.
     */
    public OnlineStatus fetch() {
        String uuid = JIDUtils.getSmtpLocalPart(accountName);
        if (TextUtils.isEmpty(uuid) || !TextUtils.isDigitsOnly(uuid)) {
            return null;
        }
        return OnlineStatusManager.getInstance().getOnlineStatus(Long.parseLong(uuid));
    }
}
