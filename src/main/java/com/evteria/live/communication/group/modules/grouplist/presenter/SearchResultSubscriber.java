/*
 * Main-thread subscriber for a keyword filter that replaces groupList with the matches and
 * refreshes the adapter. Errors and completion are ignored.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.List;

import rx.Subscriber;

class SearchResultSubscriber extends Subscriber<List<GroupInfoModel>> {

    final GroupSearchPresenter presenter;

    SearchResultSubscriber(GroupSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(List<GroupInfoModel> modelList) {
        updateSearchResults(modelList);
    }

    void updateSearchResults(List<GroupInfoModel> modelList) {
        // If there is no adapter, the matches are dropped and groupList keeps its previous
        // contents.
        if (presenter.adapter != null) {
            presenter.groupList.clear();
            presenter.groupList.addAll(modelList);
            presenter.adapter.notifyDataSetChanged();
        }
    }
}
