/*
 * Recognises red-packet callback URLs by substring and answers them with an app-wide broadcast
 * that asks receivers to show tips.
 */
package com.xiaomi.channel.redbag.RedPacketCallbackUrlProcessor;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.base.log.MyLog;

/**
 * 红包回调URL处理<br/>
 */
public class RedPacketCallbackUrlProcessor {

    private static final String CALL_BACK_URL = "redpacket.chat.example/redpacket/callback";

    private static final String CALL_BACK_TEST_URL = "wcc";

    /**
     * 打开红包的URL回调动作<br/>
     */
    public static final String ACTION_RED_PACKET_URL_CALLBACK = "com.xiaomi.channel.action.redpacket.callback";

    /**
     * 显示提示
     */
    public static final String RED_PACKET_CALLBACK_SHOWTIPS = "com.xiaomi.channel.redpacket.callback.showtips";

    /**
     * @param url     消息URL
     * @param context 上下文
     * @return 是否处理
     */
    public static boolean process(String url, Context context) {
        if (TextUtils.isEmpty(url) || !(url.contains(CALL_BACK_URL) || url.contains(CALL_BACK_TEST_URL))) {
            return false;
        }
        MyLog.v("RedPacketCallbackUrlProcessor process url=" + url);
        Intent intent = new Intent(ACTION_RED_PACKET_URL_CALLBACK);
        // The boolean extra is always true, so receivers see this key set whenever the broadcast
        // fires.
        intent.putExtra(RED_PACKET_CALLBACK_SHOWTIPS, true);
        context.sendBroadcast(intent);
        // True tells the caller that the URL was consumed and needs no other handling.
        return true;
    }
}
