/*
 * Display contract for a member list: member count, contact items, and loading and error states.
 */
package com.evteria.live.communication.group.base;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

public interface GroupMemberView {
    // 设置群大小
    void setMemberCount(int paramInt);

    // 设置群成员
    void setMembers(List<FriendsContactItem>  members);

    // 显示等待
    void showLoading();

    // 隐藏等待
    void hideLoading();

    // 显示错误
    void showError();
}
