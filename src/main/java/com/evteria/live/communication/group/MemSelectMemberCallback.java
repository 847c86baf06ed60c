/*
 * Runs once the group members are loaded. For each contact in the activity's data holder, it sets
 * online to whether the member with the same uid is a colleague, then rebuilds the shown list.
 */
package com.evteria.live.communication.group;

import android.util.LongSparseArray;

import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.List;

/**
 * 群成员加载完成后更新联系人状态
 */

class MemSelectMemberCallback implements CurrentGroupInfoManager.GroupMemberCallback {
    final GroupMemSelectActivity activity;

    MemSelectMemberCallback(GroupMemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMembers(List<GroupMemberModel> membes) {
        if (activity.loadingGuide != null) {
            activity.loadingGuide.dismiss();
        }
        // Indexing the colleague flags by member id turns each contact's check into a keyed
        // lookup. A contact with no matching member reads null and is set not online.
        LongSparseArray<Boolean> statusLongSparseArray = new LongSparseArray<>();
        for (GroupMemberModel item : membes) {
            statusLongSparseArray.append(item.getMemberId(), item.isColleague());
        }

        for (FriendsContactItem item : activity.dataHolder.getContacts()) {
            Boolean isColleague = statusLongSparseArray.get(item.getUid());
            item.setOnline(isColleague != null && isColleague);
        }
        activity.loadingFilter = true;
        activity.nonColleagueCheck.setChecked(!activity.nonColleagueCheck.isChecked());

        // The list is rebuilt with the current trimmed search text, so the loaded statuses appear
        // without losing the user's filter.
        List<FriendsContactItem> tmpContacts = activity.filterMembers(activity.dataHolder.getContacts(), activity.searchEdit.getText().toString().trim());
        activity.showMembers(tmpContacts);
    }

    @Override
    public void onMembersChanged(List<GroupMemberModel> membes) {

    }
}
