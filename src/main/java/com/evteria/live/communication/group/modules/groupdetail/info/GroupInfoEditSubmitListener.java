package com.evteria.live.communication.group.modules.groupdetail.info;

import android.text.TextUtils;
import android.view.View;

import com.mi.live.data.account.UserInfoManager2;

/**
 * Done button of the edit page: sends the group's name, description, avatar, type and location
 * (GroupServerDataStore.updateGroupData, flag 8 in nearby mode, which also asks to show the group
 * nearby, else 6); the result comes back through onEditSucceeded / onEditFailed.
 */
class GroupInfoEditSubmitListener implements View.OnClickListener {

    /** Update flags of miliao.groupmanage.updateGroupInfo (see GroupInfoUpdater). */
    private static final int FLAG_INFO = 6;
    private static final int FLAG_NEARBY = 8;

    final GroupInfoEditActivity activity;

    GroupInfoEditSubmitListener(GroupInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String name = activity.menuView.nameText.getText().toString().trim();
        String desc = activity.menuView.detailText.getText().toString();
        String tags = activity.typeChanged ? activity.groupKey + "," + activity.childKey : null;
        String icon = TextUtils.isEmpty(activity.avatarUrl) ? null : activity.avatarUrl;
        activity.presenter.updateGroupInfo(UserInfoManager2.getInstance().getUid(), activity.groupId, null,
                activity.nearBy ? FLAG_NEARBY : FLAG_INFO, name, desc, icon, tags, activity.locationInfo);
    }
}
