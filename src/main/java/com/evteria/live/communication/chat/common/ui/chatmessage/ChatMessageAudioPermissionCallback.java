package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.activity.BaseActivity;
import com.base.permission.PermissionUtils;

/**
 * A granted permission leads on to RECORD_AUDIO, whose success opens the camera.
 */
class ChatMessageAudioPermissionCallback implements PermissionUtils.IPermissionCallback {
    final ChatMessageFragment fragment;

    ChatMessageAudioPermissionCallback(ChatMessageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void okProcess() {
        PermissionUtils.PermissionType type = PermissionUtils.PermissionType.RECORD_AUDIO;
        // The cast requires the host activity to be a BaseActivity.
        PermissionUtils.checkPermissionByType((BaseActivity) fragment.getActivity(),
                type,
                new ChatMessageCameraPermissionCallback(this));
    }
}
