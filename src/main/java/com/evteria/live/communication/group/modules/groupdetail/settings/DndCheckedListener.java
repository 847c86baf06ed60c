/*
 * Passes each change of the no-disturb switch to the activity callback with false as the second
 * argument. The receive-setting detail shows only while the switch is on.
 */
package com.evteria.live.communication.group.modules.groupdetail.settings;

import android.view.View;
import android.widget.CompoundButton;

class DndCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final GroupSettingView view;

    DndCheckedListener(GroupSettingView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        view.getActivityCallBack().setNoDisturb(isChecked, false);
        view.msgDetailLayout.setVisibility(isChecked ? View.VISIBLE : View.GONE); //根据开关决定是否展示屏蔽类别
    }
}
