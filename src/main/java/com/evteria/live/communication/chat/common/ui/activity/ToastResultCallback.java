/*
 * Shows a success or failure toast for a chat setting call, choosing the string from the boolean
 * result and changing no other state.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

class ToastResultCallback implements ChatThreadSettingPresenter.ResultCallback {
    final SingleDetailActivity activity;

    ToastResultCallback(SingleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean result) {
        if (result) {
            ToastHelper2.showResId(R.string.done_finish);
        } else {
            ToastHelper2.showResId(R.string.do_faild);
        }
    }
}
