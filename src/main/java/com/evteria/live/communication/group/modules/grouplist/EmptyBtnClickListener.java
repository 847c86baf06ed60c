/*
 * Handles the empty view's button on the nearby-groups screen by reloading nearby groups, unless
 * button 1 is pressed while offline.
 */
package com.evteria.live.communication.group.modules.grouplist;

import com.base.utils.toast.ToastHelper2;
import com.base.view.EmptyView;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.R;

class EmptyBtnClickListener implements EmptyView.OnEmptyBtnClickListener {
    final GroupNearbyActivity activity;

    EmptyBtnClickListener(GroupNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBtnClick(int btnId) {
        // Only button id 1 is checked against connectivity; any other id reloads without the
        // check, and id 1 offline just shows a toast.
        if (btnId == 1 && !PacketSender.getInstance().isConnected()) {
            ToastHelper2.showResId(R.string.network_offline_warning);
            return;
        }
        this.activity.loadNearbyGroups();
    }
}
