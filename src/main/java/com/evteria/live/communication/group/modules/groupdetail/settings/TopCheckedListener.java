/*
 * Passes each change of the settings view's top switch straight to the activity callback's
 * setStickTop; nothing is stored here.
 */
package com.evteria.live.communication.group.modules.groupdetail.settings;

import android.widget.CompoundButton;

class TopCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final GroupSettingView view;

    TopCheckedListener(GroupSettingView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.getActivityCallBack().setStickTop(isChecked);
    }
}
