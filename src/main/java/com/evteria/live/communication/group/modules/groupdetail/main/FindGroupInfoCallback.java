/*
 * Re-syncs the search switch when WayOfFindGroupActivity restarts and re-requests the group
 * detail. A model without an http icon link unchecks the switch; otherwise the switch is checked,
 * mWay is taken from the search-way setting, and the label and save button are redrawn.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

class FindGroupInfoCallback implements CurrentGroupInfoManager.GroupDetailCallback {
    final WayOfFindGroupActivity activity;

    FindGroupInfoCallback(WayOfFindGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupDetail(final GroupInfoModel model) {
        if (!activity.isLinkValid(model) ) {
            activity.mOpenFindGroup.setChecked(false);
        } else {
            activity.mOpenFindGroup.setChecked(true);
            activity.mWay = model.getSearchWaySetting().getSearchWay();
            activity.updateWayText();
        }
    }
}
