/*
 * Permission callback for ChatInputHandler.onInputFocused: once storage permission is granted, it
 * moves on to the chat fragment's camera permission check.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.permission.PermissionUtils;

class ChatPermissionCallback implements PermissionUtils.IPermissionCallback {
    final ChatInputHandler chatInputHandler;

    ChatPermissionCallback(ChatInputHandler chatInputHandler) {
        this.chatInputHandler = chatInputHandler;
    }

    @Override
    public void okProcess() {
        chatInputHandler.fragment.checkCameraPermission();
    }
}
