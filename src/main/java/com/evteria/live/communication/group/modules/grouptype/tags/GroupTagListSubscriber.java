/*
 * Receives the cached tag map on the main thread for GroupTypePresenter.loadGroupTagList and
 * forwards it to the presenter's view. A null map or a stream error becomes showGroupTagListError
 * instead of a list, and presenter.view is read fresh at each event.
 */
package com.evteria.live.communication.group.modules.grouptype.tags;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

import com.evteria.live.communication.group.data.model.GroupTagModel;

class GroupTagListSubscriber extends Subscriber<Map<GroupTagModel, List<GroupTagModel>>> {

    final GroupTypePresenter presenter;

    GroupTagListSubscriber(GroupTypePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Map<GroupTagModel, List<GroupTagModel>> map) {
        deliverGroupTagList(map);
    }

    /**
     * A null map is reported as an error text rather than shown as an empty list; both branches
     * skip the call when the view is null.
     */
    public void deliverGroupTagList(Map<GroupTagModel, List<GroupTagModel>> groupTagList) {
        if (groupTagList == null) {
            if (this.presenter.view != null) {
                this.presenter.view.showGroupTagListError("groupTagList == null");
            }
            return;
        }
        if (this.presenter.view != null) {
            this.presenter.view.showGroupTagList(groupTagList);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A null throwable carries no message, so nothing is shown for it.
        if (e == null) {
            return;
        }
        this.presenter.view.showGroupTagListError(e.getMessage());
    }

}
