/*
 * Forwards the permission switch to updatePermitSwitch, which stores mCurrentIsOpen, shows or
 * hides the permission row and mask, and re-checks the save button.
 */
package com.evteria.live.communication.group.modules.groupdetail.main;

import android.widget.CompoundButton;

class JoinSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final WayOfJoinGroupActivity activity;

    JoinSwitchListener(WayOfJoinGroupActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isOpen) {
        activity.updatePermitSwitch(isOpen);
    }
}
