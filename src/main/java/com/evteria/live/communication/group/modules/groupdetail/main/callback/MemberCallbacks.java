/*
 * Declares the callbacks a member list screen receives: the loaded members plus loading-state
 * notifications.
 */
package com.evteria.live.communication.group.modules.groupdetail.main.callback;

import com.mi.live.data.profile.FriendsContactItem;

import java.util.List;

/**
 * Group member callback interface
 */

public class MemberCallbacks {
    /**
     * 成员查看页面接口回调
     */
    public interface MemberListener {

        /**
         * 成员查看回调
         */
        void onMembersLoaded(List<FriendsContactItem> list);

        /**
         * These loading hooks carry no data; only onMembersLoaded delivers the list.
         */
        void showLoading();
        void hideLoading();
        void onLoadError();
        void onLoadComplete();
    }
}
