/*
 * Handles clicks from MemberAdapter for the GroupMembersView it holds. A member tap opens the
 * personal page through an implicit intent carrying the user, the group and possibly the caller's
 * role. The more item asks the view's presenter to load members, and the invite item asks it to
 * start adding a member. The member tap reads the view's members, groupId and groupName at click
 * time, and the presenter actions do nothing while presenter is null.
 */
package com.evteria.live.communication.group.modules.groupdetail.members;

import android.content.Intent;

import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.group.data.model.GroupMemberModel;

/**
 * 成员(adapter中)的各个item的点击响应
 */
class MemberItemListener implements MemberAdapter.OnMemberActionListener {

    final GroupMembersView view;

    MemberItemListener(GroupMembersView view) {
        this.view = view;
    }

    @Override
    public void onMemberClick(long uuid) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.evteria.live.main.personal");
        intent.putExtra("key_user_uid", uuid);
        intent.putExtra("key_add_resource", 9);
        BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getOrFetch(uuid);
        GroupMemberModel self = null;
        GroupMemberModel target = null;
        // Scans every member once, matching both the signed-in user and the tapped uuid. If either
        // is missing or members is null, no role extra is added. Tapping yourself makes self and
        // target the same model, so equal roles keep the extra out.
        if (view.members != null) {
            for (final GroupMemberModel member : view.members) {
                if (member.getMemberId() == UserAccountManager.getInstance().getUuid()) {
                    self = member;
                }
                if (member.getMemberId() == uuid) {
                    target = member;
                }
            }
        }
        // Example: self role 4 and target role 2 adds key_group_mem_role = 4. An equal or lower
        // self role leaves the extra out.
        if (self != null && target != null && self.getMemberRole() > target.getMemberRole()) {
            intent.putExtra("key_group_mem_role", self.getMemberRole());  //特权人可以控制普通人
        }
        intent.putExtra("key_from_group_id", view.groupId);
        intent.putExtra("key_group_id", view.groupId);
        intent.putExtra("key_user_info", new UserProfile(uuid, entry.avatarTimestamp, entry.getDisplayName()));
        intent.putExtra("key_from_group_name", view.groupName);
        view.getActivityCallBack().getActivity().startActivity(intent);
    }

    @Override
    public void onMoreClick() {
        if (view.presenter != null) {
            view.presenter.loadMembers();
        }
    }

    @Override
    public void onInviteClick() {
        if (view.presenter != null) {
            view.presenter.onClickAddMember();
        }
    }
}
