/*
 * Loads the group icon into the dialog's avatar view once CurrentGroupInfoManager returns the
 * group details. RqCodeDialog uses it when the chat-thread cache has no entry for the uid, and the
 * icon path goes through a FileUri with non-local loading and auto-rotation.
 */
package com.evteria.live.communication.addfriends.qrcode;

import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

class GroupAvatarCallback implements CurrentGroupInfoManager.GroupDetailCallback {
    final RqCodeDialog dialog;

    GroupAvatarCallback(RqCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGroupDetail(GroupInfoModel model) {
        FileUri fileUri = new FileUri(model.getGroupIcon());
        fileUri.setLocalOnly(false);
        fileUri.setAutoRotate(true);

        FrescoImageLoader.loadImage(dialog.avatarView, fileUri);
    }
}
