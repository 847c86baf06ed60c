/*
 * Success handler for the group-info load: passes the fetched model to the view's onGroupInfo on
 * the main thread, and does nothing once GroupInfoPresenter.destroy has cleared the view.
 */
package com.evteria.live.communication.group.modules.info;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.functions.Action1;

class GroupInfoSuccessAction implements Action1<GroupInfoModel> {
    final GroupInfoPresenter presenter;

    GroupInfoSuccessAction(GroupInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(GroupInfoModel groupInfoModel) {
        handleGroupInfo(groupInfoModel);
    }

    public void handleGroupInfo(GroupInfoModel groupInfoModel) {
        if (presenter.view != null) {
            presenter.view.onGroupInfo(groupInfoModel);
        }
    }
}
