/*
 * Declares a callback contract with methods to record traffic, network access and cost, to react
 * to account, login and user-denied events, and to answer boolean or int questions keyed by a tag
 * or key string.
 */
package com.xiaomi.channel.common.network;

import android.content.Context;

public interface NetworkUtilsCallback{
	public void recordTraffic(Context context,int size,long traffic);
    public void recordNetworkAccess(int type,String spec,boolean success,Context context);
    public void recordNetworkCost(int type, String spec,long cost, long traffic, Context context);
    public void updateClientInfo(Context context);
    public boolean continueDownloading(String tag); 
    public void onAccountChanged(Context context);
    public boolean overrideRefreshToken(Context context,boolean isExplicity);
    public int  getRecordType(String tag);
    public void onLoginFailed(Context context);
    public boolean isNeedTracePerf(String key);
    public void onUserDenied(Context context);
}
