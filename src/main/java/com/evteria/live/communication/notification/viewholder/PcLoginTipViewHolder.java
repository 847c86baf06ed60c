package com.evteria.live.communication.notification.viewholder;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ClickUtils;
import com.mi.live.data.status.OnlineStatusManager;
import com.evteria.live.communication.R;

public class PcLoginTipViewHolder extends RecyclerView.ViewHolder {
    private TextView tipView;

    public PcLoginTipViewHolder(View itemView) {
        super(itemView);
        tipView = (TextView) itemView.findViewById(R.id.tip);
        itemView.setOnClickListener((view) -> onTipClicked(view));
    }

    private static void onTipClicked(View view) {
        if (ClickUtils.isFastDoubleClick()) return;
        Intent i = new Intent();
        i.setAction("com.evteria.live.main.pcLogin");
        i.putExtra("key_type",2);
        view.getContext().startActivity(i);
    }

    public void bindTip() {
        String clientName = OnlineStatusManager.currentClientName();
        tipView.setText(itemView.getResources().getString(R.string.pc_notify_tip, clientName));
    }
}
