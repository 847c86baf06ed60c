/*
 * Actions a group screen forwards to its presenter.
 */
package com.evteria.live.communication.group.base;

public interface GroupActionListener {
    // 设置群名称
    void setGroupName(String name);


    // 添加群成员
    void onClickAddMember();

    // 打开群管理
    void onClickGroupManager();
}
