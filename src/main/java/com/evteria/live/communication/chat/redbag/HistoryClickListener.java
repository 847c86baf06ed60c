/*
 * On click, opens RedPackageHistoryActivity when PacketSender is connected, and shows a no-network
 * toast otherwise.
 */
package com.evteria.live.communication.chat.redbag;

import android.content.Intent;
import android.view.View;

import com.base.utils.toast.ToastHelper2;
import com.mi.live.data.network.PacketSender;
import com.evteria.live.communication.R;

class HistoryClickListener implements View.OnClickListener {
    final RedbagReceiveActivity activity;

    HistoryClickListener(RedbagReceiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PacketSender.getInstance().isConnected()) {
            final Intent intent = new Intent(this.activity, RedPackageHistoryActivity.class);
            // The activity's redbag must be set before any click, because its mode is read without
            // a null check. Mode 4 sends extra_show_mode 1, and every other mode, such as 1 or 3,
            // sends 2.
            if(this.activity.redbag.mode == 4) {
                intent.putExtra("extra_show_mode", 1);
            } else {
                intent.putExtra("extra_show_mode", 2);
            }
            this.activity.startActivity(intent);
        } else {
            ToastHelper2.show(R.string.voip_network_no_tip, 2000L);
        }
    }
}
