/*
 * Handles a pick in the receive-setting dialog. It updates the settings view's receive texts at
 * once, then asks ChatThreadSettingPresenter to set the group chat's no-disturb type
 * asynchronously. A RecvSettingResultListener reports the result.
 */
package com.evteria.live.communication.group.modules.groupdetail.settings;

import android.content.DialogInterface;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chatthread.common.async.ChatThreadSettingPresenter;

/**
 * 接收消息设置点击
 */
class RecvSettingDialogListener implements DialogInterface.OnClickListener {

    final GroupSettingView view;

    RecvSettingDialogListener(GroupSettingView view) {
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int position) {
        // Index 0 shows the texts setUpData uses for type 1, and index 1 those for type 2. The
        // type sent is position + 1, so tapping the second item (index 1) saves type 2, matching
        // how setUpData reads it back.
        if (position == 0) {
            view.msgReceiveInfoText.setText(GlobalData.getApplication().getResources()
                    .getText(R.string.group_msg_recv_without_notify));
            view.msgReceiveDescText.setText(GlobalData.getApplication().getResources()
                    .getText(R.string.group_msg_without_notify_desc));

        } else if (position == 1) {
            view.msgReceiveInfoText.setText(GlobalData.getApplication().getResources()
                    .getText(R.string.group_ban_msg));
            view.msgReceiveDescText.setText(GlobalData.getApplication().getResources()
                    .getText(R.string.group_ban_msg_desc));
        }
        //更改对应CONVERSATION的noDisturbType_
        ChatThreadSettingPresenter.setGroupChatNoDisturbAsync(view.activityCallBack.getGroupId(),
                2, true, position + 1, new RecvSettingResultListener(this, position + 1));
    }
}
