/*
 * Callback contract for a view that receives a broadcast list or an error code.
 */
package com.xiaomi.channel.microbroadcast.moments.presenter;

import com.xiaomi.channel.microbroadcast.moments.model.BroadcastRsp;

public interface IBroadcastView {
    void onGetBroadcastListSuccess(BroadcastRsp result);

    void onGetBroadcastListFail(int errorCode);
}
