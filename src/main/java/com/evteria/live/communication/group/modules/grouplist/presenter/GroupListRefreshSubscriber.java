/*
 * Main-thread subscriber for the paged full load. A list goes to view.showGroupList, a null list
 * is shown as an error message, and a thrown error shows its message. Completion does nothing.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.List;

import rx.Subscriber;

class GroupListRefreshSubscriber extends Subscriber<List<GroupInfoModel>> {

    final GroupListPresenter presenter;

    GroupListRefreshSubscriber(GroupListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e != null){
            // view is used here without a null check, so it must still be set when an error
            // arrives.
            presenter.view.showError(e.getMessage());
        }
    }

    @Override
    public void onNext(List<GroupInfoModel> groupBaseInfos) {
        handleRefreshResult(groupBaseInfos);
    }

    public void handleRefreshResult(List<GroupInfoModel> groupBaseInfos) {
        // A null list is reported with a fixed error text, but an empty list still goes to
        // showGroupList.
        if (groupBaseInfos == null) {
            if (presenter.view != null) {
                presenter.view.showError("groupBaseInfos == null");
            }
        } else {
            if (presenter.view != null) {
                presenter.view.showGroupList(groupBaseInfos);
            }
        }
    }
}
