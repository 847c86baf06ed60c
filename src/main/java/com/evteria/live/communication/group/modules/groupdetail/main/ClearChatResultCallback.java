/*
 * Shows a toast for the result of clearing a group's chat: the done message on success and the
 * clear-failed message otherwise.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.base.utils.toast.ToastHelper2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

class ClearChatResultCallback implements ChatThreadSettingPresenter.ResultCallback {
    /**
     * Refers to the ClearChatDialogProcessor that started the clear request, as passed to the
     * constructor.
     */
    final ClearChatDialogProcessor activity;

    ClearChatResultCallback(ClearChatDialogProcessor processor) {
        this.activity = processor;
    }

    @Override
    public void onResult(boolean isSuccess) {
        if (isSuccess) {
            ToastHelper2.showResId(R.string.done_finish);
        } else {
            ToastHelper2.showResId(R.string.clear_failed);
        }
    }
}
