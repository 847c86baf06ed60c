/*
 * Delivers the server-fetched tag map from GroupTypesFetcher to the view's group-type methods on
 * the main thread, mapping a null map or a stream error to showGroupTypesError.
 */
package com.evteria.live.communication.group.modules.grouptype.tags;

import java.util.List;
import java.util.Map;

import rx.Subscriber;

import com.evteria.live.communication.group.data.model.GroupTagModel;

class GroupTagsSubscriber extends Subscriber<Map<GroupTagModel, List<GroupTagModel>>> {

    final GroupTypePresenter presenter;

    GroupTagsSubscriber(GroupTypePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Map<GroupTagModel, List<GroupTagModel>> map) {
        deliverTags(map);
    }

    /**
     * The map arrives null when the server reply was missing or its ret code was non-zero, so this
     * path is the usual failure case, not only a programming error.
     */
    public void deliverTags(Map<GroupTagModel, List<GroupTagModel>> groupTags) {
        if (groupTags == null) {
            if (presenter.view != null) {
                presenter.view.showGroupTypesError("groupTags == null");
            }
            return;
        }
        if (presenter.view != null) {
            presenter.view.showGroupTypes(groupTags);
        }
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        // A null throwable is dropped with nothing shown.
        if (e == null) {
            return;
        }

        presenter.view.showGroupTypesError(e.getMessage());
    }

}
