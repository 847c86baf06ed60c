/*
 * Finishes turning the search switch on once FindSwitchListener has requested the group detail. If
 * the icon is not an http link and the group was not just edited, the switch is forced back off,
 * the find-way row is hidden and disabled, and the edit-group dialog is offered; otherwise the row
 * is shown and set to group-id-only lookup with mOpen taken from the switch.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;

import com.base.app.GlobalData;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.communication.group.data.model.GroupInfoModel;

class FindGroupInfoListener implements CurrentGroupInfoManager.GroupDetailCallback {
    final FindSwitchListener outer;
    final boolean isOpen;

    FindGroupInfoListener(FindSwitchListener outer,  boolean isOpen) {
        this.outer = outer;
        this.isOpen = isOpen;
    }

    @Override
    public void onGroupDetail(final GroupInfoModel model) {
        // modified is set by the activity's FlagEvent handler, so after an edit the link check is
        // skipped even if the fetched model still has no http icon.
        if (!outer.activity.isLinkValid(model) && !outer.activity.modified) {
            outer.activity.showEditGroupDialog(model);
            outer.activity.mOpenFindGroup.setChecked(false);
            outer.activity.mOpen = false;
            outer.activity.mWayOfFind.setEnabled(false);
            outer.activity.mWayOfFind.setVisibility(View.GONE);
            outer.activity.mWayOfFindTv.setVisibility(View.GONE);
        } else {
            outer.activity.mWayOfFind.setVisibility(View.VISIBLE);
            outer.activity.mWayOfFindTv.setVisibility(View.VISIBLE);
            outer.activity.mWayOfFindTv.setText(GlobalData.getApplication().
                    getResources().getString(R.string.group_id_only));
            outer.activity.mWay = 2;
            outer.activity.mOpen = isOpen;
            outer.activity.mWayOfFind.setEnabled(isOpen);
        }
    }
}
