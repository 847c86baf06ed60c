/*
 * Hooks that the network layer calls back into the app for traffic, access and cost records,
 * download continuation, per-url trace choices, and account, login, denial, client-info and
 * token-refresh events.
 */
package com.xiaomi.channel.network;

import android.content.Context;

public interface NetworkUtilsCallback {

    void recordTraffic(Context context, int total, long downlad);

    void recordNetworkAccess(int result, String errorMsg, boolean isWifi, Context context);

    void recordNetworkCost(int method, String url, long expTimeMs, long completeTimeMs, Context context);

    boolean continueDownloading(String attachmentPath);

    boolean isNeedTracePerf(String url);

    int getRecordType(String url);

    void onAccountChanged(Context context);

    void onLoginFailed(Context context);

    void onUserDenied(Context context);

    void updateClientInfo(Context context);

    boolean overrideRefreshToken(Context context, boolean retry);
}
