/*
 * Reacts to the search switch. Turning it on shows the row and leaves the rest to
 * FindGroupInfoListener, which may undo it; turning it off sets mWay to 0 and hides and disables
 * the row at once. Either way the save button is re-checked right after, before any requested
 * detail is handled.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.view.View;
import android.widget.CompoundButton;

import com.evteria.live.communication.group.CurrentGroupInfoManager;

class FindSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final WayOfFindGroupActivity activity;

    FindSwitchListener(WayOfFindGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        if (isOpen) {

            activity.mWayOfFind.setVisibility(View.VISIBLE);
            CurrentGroupInfoManager.getInstance().requestGroupDetail(new FindGroupInfoListener(this,  isOpen));

        } else {

            activity.mWay = 0;
            activity.mOpen = isOpen;
            activity.mWayOfFind.setEnabled(isOpen);
            activity.mWayOfFind.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            activity.mWayOfFindTv.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        }
        activity.updateSaveBtn();
    }
}
