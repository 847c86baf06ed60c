package com.xiaomi.channel.managers;

import android.content.Context;

import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;

/**
 * Starts the message sync of a signed-in session: the sync request is sent once the channel is up.
 */
public class MessageSyncManager {
    private static final long SYNC_DELAY_MS = 5000L;

    public static void init(Context context) {
        VipXMPPProcessor.getInstance(context.getApplicationContext()).sendSyncIQOnLogin(SYNC_DELAY_MS);
    }
}
