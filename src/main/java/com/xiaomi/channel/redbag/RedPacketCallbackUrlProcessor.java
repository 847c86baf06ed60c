/*
 * Recognises red packet callback URLs and turns each match into a broadcast that asks receivers to
 * show tips. The boolean result tells the caller whether the URL was handled.
 */
package com.xiaomi.channel.redbag;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.log.MyLog;

public class RedPacketCallbackUrlProcessor {

    public static final String ACTION_RED_PACKET_URL_CALLBACK = "com.xiaomi.channel.action.redpacket.callback";
    public static final String RED_PACKET_CALLBACK_SHOWTIPS = "com.xiaomi.channel.redpacket.callback.showtips";
    private static final String CALL_BACK_URL = "redpacket.chat.mi.com/redpacket/callback";
    private static final String CALL_BACK_TEST_URL = "wcc";

    public static boolean process(String url, Context context) {
        boolean result = false;
        // Matching is by substring anywhere in the URL, not by host or prefix, so either constant
        // inside a query string also matches; a null or empty URL returns false with no broadcast.
        if (!TextUtils.isEmpty(url) && (url.contains(CALL_BACK_URL) || url.contains(CALL_BACK_TEST_URL))) {
            MyLog.v("RedPacketCallbackUrlProcessor process url=" + url);

            Intent intent = new Intent(ACTION_RED_PACKET_URL_CALLBACK);
            intent.putExtra(RED_PACKET_CALLBACK_SHOWTIPS, true);
            context.sendBroadcast(intent);
            result = true;
        }

        return result;
    }

}
