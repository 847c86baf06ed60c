/*
 * Receives one filtered list from GroupListFragment.searchGroupsAsync on the main thread and shows
 * it in place of the full list. It hides the tips view, shows the empty-result view when nothing
 * matched, and otherwise scrolls back to the first row. Completion and errors produce no visible
 * change.
 */
package com.evteria.live.communication.group.modules.grouplist.ui;

import android.view.View;

import java.util.List;

import rx.Subscriber;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

class SearchSubscriber extends Subscriber {
    final GroupListFragment mFragment;

    SearchSubscriber(GroupListFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onNext(Object o) {
        // The cast is unchecked because this Subscriber is raw, but the only producer,
        // filterGroups, emits a List of GroupInfoModel.
        List<GroupInfoModel> searchGroup = (List<GroupInfoModel>) o;
        showResult(searchGroup);
    }

    public void showResult(List<GroupInfoModel> searchGroup) {
        if (mFragment.mAdapter != null) {
            mFragment.mAdapter.setGroups(searchGroup);
            mFragment.mAdapter.notifyDataSetChanged();
        }
        mFragment.mTipsView.setVisibility(View.GONE);
        // When results exist, scrolling to position 0 keeps the first match in view after the
        // adapter contents change.
        if (searchGroup.isEmpty()) {
            mFragment.mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mFragment.mEmptyView.setVisibility(View.GONE);
            mFragment.mRecyclerView.scrollToPosition(0);
        }
    }
}
