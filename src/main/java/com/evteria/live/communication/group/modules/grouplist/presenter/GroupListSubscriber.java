/*
 * Main-thread subscriber for the single-batch load started by loadGroupListAsync. A list is shown,
 * a null list is reported as an error, and a thrown error shows its message.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.List;

import rx.Subscriber;

class GroupListSubscriber extends Subscriber<List<GroupInfoModel>> {
    final GroupListPresenter presenter;
    GroupListSubscriber(GroupListPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        if (e != null){
            // view is used without a null check, and a null message from e is passed on as it is.
            presenter.view.showError(e.getMessage());
        }

    }

    @Override
    public void onNext(List<GroupInfoModel> groupBaseInfos) {
        handleGroupList(groupBaseInfos);
    }

    public void handleGroupList(List<GroupInfoModel> groupBaseInfos) {
        // An empty list, including the one emitted after a failed server response, is shown as a
        // list rather than as an error.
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
