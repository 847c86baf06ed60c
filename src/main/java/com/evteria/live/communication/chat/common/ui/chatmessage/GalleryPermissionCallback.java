/*
 * Runs after storage permission is granted from onPicPanelOpened: opens a HalfGalleryFragment in
 * main_act_container and stores it on the chat fragment.
 */
package com.evteria.live.communication.chat.common.ui.chatmessage;

import com.base.permission.PermissionUtils;
import com.evteria.live.communication.R;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.HalfGalleryFragment;

class GalleryPermissionCallback implements PermissionUtils.IPermissionCallback {
    final ChatInputHandler chatInputHandler;

    GalleryPermissionCallback(ChatInputHandler chatInputHandler) {
        this.chatInputHandler = chatInputHandler;
    }

    @Override
    public void okProcess() {
        // Camera off, select type 4, at most 9 items, original option shown; results return to the
        // chat fragment under HalfGalleryFragment.REQUEST_CODE.
        chatInputHandler.fragment.halfGalleryFragment = Gallery.from(chatInputHandler.fragment.getActivity())
                .enableCamera(false)
                .setSelectType(4)
                .setMaxTotalNum(9)
                .showOriginal(true)
                .openInView(R.id.main_act_container)
                .select(HalfGalleryFragment.REQUEST_CODE, chatInputHandler.fragment, true);
        // Snap chat mode is on only for target type 3 and set off otherwise, including when
        // chatHolder is null.
        if (chatInputHandler.fragment.chatHolder != null &&
                chatInputHandler.fragment.chatHolder.targetType == 3) {
            chatInputHandler.fragment.halfGalleryFragment.setSnapChatMode(true);
        } else {
            chatInputHandler.fragment.halfGalleryFragment.setSnapChatMode(false);
        }
    }
}
