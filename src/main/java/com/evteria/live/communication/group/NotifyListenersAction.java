/*
 * Hands a loaded group detail to each pending callback in the manager's mGetGroupInfoCallbackList,
 * in list order. Null entries are skipped, and the list itself is left unchanged.
 */
package com.evteria.live.communication.group;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.functions.Action1;

class NotifyListenersAction implements Action1<GroupInfoModel> {
    final CurrentGroupInfoManager manager;
    NotifyListenersAction(CurrentGroupInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void call(GroupInfoModel infoModel) {
        notifyListeners(infoModel);
    }

    public void notifyListeners(GroupInfoModel detail) {
        for (CurrentGroupInfoManager.GroupDetailCallback each : manager.mGetGroupInfoCallbackList) {
            if (each != null) {
                each.onGroupDetail(detail);
            }
        }
    }
}
