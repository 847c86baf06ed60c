/*
 * Success subscriber for loadGroupInfo, run on the main thread. A non-null model overwrites both
 * the original and current join settings, so the loaded values become the new baseline, any
 * selection made before the load is replaced, and the save button ends disabled; a null model
 * leaves the intent values in place.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.evteria.live.communication.group.data.model.GroupInfoModel;

import rx.functions.Action1;

class JoinInfoCallback implements Action1 {
    final WayOfJoinGroupActivity activity;

    JoinInfoCallback(WayOfJoinGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object o) {
        onInfoLoaded((GroupInfoModel) o);
    }

    public void onInfoLoaded(GroupInfoModel model) {
        if (model != null) {
            activity.mOriginalFirst = model.getJoinWaySetting().getFirstGateWay();
            activity.mOriginalIsOpen = model.getJoinWaySetting().isOn();
            activity.mOriginalSecond = model.getJoinWaySetting().getSecondGateWay();

            activity.mCurrentFirst = activity.mOriginalFirst;
            activity.mCurrentIsOpen = activity.mOriginalIsOpen;
            activity.mCurrentSecond = activity.mOriginalSecond;

            activity.refreshWayIcons();
            activity.updatePermitSwitch(activity.mOriginalIsOpen);

        }
    }
}
