/*
 * Passes a QRCodeModel result to the onGroupInfo method of the GroupInfoCallback given at
 * construction, and does nothing when that callback is null.
 */
package com.evteria.live.communication.group;

import com.evteria.live.communication.group.data.model.QRCodeModel;

import rx.functions.Action1;

class ResultCallbackAction implements Action1<QRCodeModel> {
    final CurrentGroupInfoManager manager;
    final CurrentGroupInfoManager.GroupInfoCallback callback;

    ResultCallbackAction(CurrentGroupInfoManager manager, CurrentGroupInfoManager.GroupInfoCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void call(QRCodeModel info) {
        onResult(info);
    }

    public void onResult(QRCodeModel model) {
        if (callback != null) {
            callback.onGroupInfo(model);
        }
    }
}
