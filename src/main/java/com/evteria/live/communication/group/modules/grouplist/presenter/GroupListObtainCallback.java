/*
 * Receives nearby-group results and merges them into the search presenter's groupList, skipping
 * any id already in groupIds. After merging, it reports empty or non-empty state to the search
 * state listener and refreshes the adapter. It then stores the list size in groupCount, which
 * loadNearbyGroups passes as the offset for the next page.
 */
package com.evteria.live.communication.group.modules.grouplist.presenter;

import com.base.callback.DataObtainListener;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

import java.util.List;

class GroupListObtainCallback implements DataObtainListener {
    final GroupSearchPresenter presenter;
    GroupListObtainCallback(GroupSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onObtain(Object dataKey, List newDataList, boolean isRefresh) {
        // The data key is cast to GroupInfoModel, though onGroupsObtained does not use it.
        this.onGroupsObtained((GroupInfoModel)dataKey, newDataList, isRefresh);
    }

    @Override
    public void onFailed(String failMsg) {
        if (presenter.searchStateListener != null){
            // A failure reports the empty state with type 0, the same as an empty result.
            presenter.searchStateListener.onSearchResultState(true, 0);
        }
    }

    public void onGroupsObtained(GroupInfoModel model, List<GroupInfoModel> groupBaseInfos, boolean isRefresh) {
        if (groupBaseInfos == null) {
            return;
        }
        if (!isRefresh) {
            // A non-refresh result replaces the list, but groupIds keeps its entries, so ids seen
            // earlier are still skipped.
            presenter.groupList.clear();
        }

        for (GroupInfoModel groupInfoModel : groupBaseInfos) {
            // For example, if id 7 is already known, a batch with ids 5, 7, 5 adds only the first
            // 5.
            if (!presenter.groupIds.contains(groupInfoModel.getGroupId())) {
                presenter.groupList.add(groupInfoModel);
                presenter.groupIds.add(groupInfoModel.getGroupId());
            }
        }

        if (presenter.searchStateListener != null) {
            if (presenter.groupList.size() == 0) {
                presenter.searchStateListener.onSearchResultState(true, 0);
            } else {
                // The type -1 is passed whenever the list has entries.
                presenter.searchStateListener.onSearchResultState(false, -1);
            }
        }

        if (presenter.adapter != null) {
            presenter.adapter.notifyDataSetChanged();
        }

        presenter.groupCount = presenter
                .groupList.size();
    }

}
