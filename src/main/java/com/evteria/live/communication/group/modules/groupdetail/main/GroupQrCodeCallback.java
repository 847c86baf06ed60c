/*
 * When the group's QR code data arrives, builds an RqCodeDialog from it and stores it in the
 * activity's waitingDialog field, without showing it here.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.qrcode.RqCodeDialog;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.data.model.QRCodeModel;

class GroupQrCodeCallback implements CurrentGroupInfoManager.GroupInfoCallback {
    final GroupLoadedCallback parent;
    final GroupInfoModel group;

    GroupQrCodeCallback(GroupLoadedCallback parent, GroupInfoModel group) {
        this.parent = parent;
        this.group = group;
    }

    @Override
    public void onGroupInfo(QRCodeModel qrCodeModel) {
        // The name comes from the model captured at construction, which GroupLoadedCallback has
        // already given its fallback name. The account id is the group id appended to an empty
        // string, e.g. 7788 gives "7788".
        parent.activity.waitingDialog = new RqCodeDialog(parent.activity)
                .setQrBitmap(qrCodeModel.qrCode)
                .setGroupName(group.getGroupName())
                .setUid2(parent.activity.groupId)
                .setType2(2)
                .setAccountId("" + parent.activity.groupId)
                .setTips(GlobalData.getApplication().getString(R.string.miliao_qrcode_join));
    }
}
