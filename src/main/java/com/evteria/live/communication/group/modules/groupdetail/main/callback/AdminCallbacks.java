package com.evteria.live.communication.group.modules.groupdetail.main.callback;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

/**
 * Group admin callback interface
 */

public class AdminCallbacks {
    /**
     * 管理员界面接口回调
     */
    public interface AdminListener {
        /**
         * 数据加载成功
         * @param members: 成员列表，用于管理员添加
         * @param admins 管理员列表
         */
        void onAdminListLoaded(List<FriendsContactItem> members, List<FriendsContactItem> admins);

        /**
         * 管理员添加或删除
         * @param operation：1， 添加，2删除
         * @param uids 成员列表id
         */
        void onAdminOperated(int operation, List<Long> uids);

        /**
         * 请求失败
         * @param operation：1， 添加，2删除
         */
        void onSendFail(int operation);
    }
}
