package com.xiaomi.channel.tasks;

import android.app.Activity;

import com.xiaomi.channel.webservice.SubscribeManager;

/**
 * Subscribes to a VIP account from its profile screen: the subscribe flow of
 * {@link SubscribeManager.AlertAndSubscribeTask} (progress dialog, subscribe, reload of the
 * subscribed list, toast), as the VIP card of the chat screen (namecard/ComposeTabVipCardView)
 * starts it for an account that is not subscribed. Written from its caller
 * namecard/VipProfileActivity (new VipDetailTask(activity, account).execute()).
 */
public class VipDetailTask extends SubscribeManager.AlertAndSubscribeTask {

    public VipDetailTask(Activity activity, String accountName) {
        super(activity, accountName);
    }
}
