package com.evteria.live.communication.group.modules.memberlist;

import com.base.utils.PinyinUtils;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

import java.util.Comparator;

/**
 * Orders members by the pinyin of their display name, so the list matches its letter index.
 */
class MemberNameComparator implements Comparator<GroupMemberModel> {

    final GroupMemberListExActivity activity;

    MemberNameComparator(GroupMemberListExActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(GroupMemberModel a, GroupMemberModel b) {
        return PinyinUtils.sortName(a.getDisplayName(), b.getDisplayName());
    }
}
