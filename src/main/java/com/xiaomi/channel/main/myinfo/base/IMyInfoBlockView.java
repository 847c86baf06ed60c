/*
 * Callbacks for a view of blocked users: list-load results with a refresh flag, search-result
 * updates, and the outcome of removing a user.
 */
package com.xiaomi.channel.main.myinfo.base;

import com.mi.live.data.repository.model.BlockedUserModel;

import java.util.List;

public interface IMyInfoBlockView {

    void onGetUserListSuccess(List<BlockedUserModel> list, boolean refresh);

    void onGetUserListFailed();

    void notifySearchDataSetChanged(List<BlockedUserModel> userBase);

    void onRemoveSuccess();

    void onRemoveFailed();

}
