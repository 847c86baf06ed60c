package com.evteria.live.communication.group.base;

import com.base.activity.RxActivity;

/**
 * Implemented by the host activity; presenters and views reach the activity only through this.
 */
public interface GroupActivityCallback {

    // 获取activity
    RxActivity getActivity();

    void setLoading(boolean loading);

    void setEditable(boolean isOwner, boolean isSave);

    // 获取群id
    long getGroupId();

    // 获取群成员
    void refreshMembers();

    //打开群管理
    void showManager();

    // 离开群聊需要关闭
    void onLeaveGroup();

    // 完成
    void finishActivity();

    // 刷新view
    void onRefresh();

    // 免打扰; restoring is true when only the stored state is shown again
    void setNoDisturb(boolean noDisturb, boolean restoring);

    // 置顶
    void setStickTop(boolean top);

    // 导出聊天记录
    void exportChatRecord();

    // 清空聊天记录
    void clearChatRecord();

    // 聊天背景
    void openBackgroundSetting();

    // 删除并退出群
    void deleteGroup();
}
