package com.xiaomi.channel.common.network;

import android.content.Context;
import android.text.TextUtils;

/**
 * Sends an item of the main wall list to a chat, through {@link SendManager}.
 */
public class WallRequestSender {

    public static void send(Context context, SendOptions options) {
        if (TextUtils.isEmpty(options.id)) {
            options.id = options.wallId;
        }
        SendManager.send(context, options);
    }
}
