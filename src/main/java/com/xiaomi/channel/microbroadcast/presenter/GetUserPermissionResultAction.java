/*
 * Logs the retCode of a single-user privacy response and forwards the whole response to the
 * caller's ResultCallback.
 */
package com.xiaomi.channel.microbroadcast.presenter;

import com.base.callback.ResultCallback;
import com.base.log.MyLog;
import com.evteria.live.proto.FeedsCreate.FeedGetOnePrivacyRsp;

import rx.functions.Action1;

class GetUserPermissionResultAction implements Action1<FeedGetOnePrivacyRsp> {
    final BCPermissionPresenter presenter;
    final ResultCallback<FeedGetOnePrivacyRsp> listener;

    GetUserPermissionResultAction(BCPermissionPresenter presenter, ResultCallback<FeedGetOnePrivacyRsp> listener) {
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public void call(FeedGetOnePrivacyRsp result) {
        MyLog.infoWithTag("BCPermissionPresenter", "getUserBCPermission result : " + result.retCode);
        if (this.listener != null) {
            // The response goes to onObtain whatever its retCode, so the listener must check
            // retCode itself; onFailed is never called here.
            listener.onObtain(result);
        }
    }
}
