/*
 * Shows a location line from the model. Name and address are joined with a middle dot, and the
 * line is tappable only when an address exists, opening a map screen with the coordinates.
 */
package com.xiaomi.channel.microbroadcast.detail.holder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mi.live.data.location.LocationInfo;
import com.evteria.live.communication.chat.common.ui.activity.LocaitonShowActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.detail.model.DetailLocationModel;

/**
 * The raw supertype makes mViewModel a BaseViewModel, so bindView checks its runtime type. Any
 * other model leaves the line as it was.
 */
public class DetailLocationHolder extends BaseDetailHolder {

    TextView txtLocation;

    public DetailLocationHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        txtLocation = (TextView) itemView.findViewById(R.id.location);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof DetailLocationModel) {
            bindLocation(((DetailLocationModel) mViewModel).getLocation());
        }
    }

    protected void bindLocation(LocationInfo info) {
        // A null location or an empty name hides the line entirely.
        if (info == null || TextUtils.isEmpty(info.getName())) {
            txtLocation.setVisibility(View.GONE);
        } else {
            txtLocation.setVisibility(View.VISIBLE);
            String text = info.getName();
            if (!TextUtils.isEmpty(info.getAddress())) {
                // For example, name "Cafe" and address "Main St" give "Cafe·Main St". Latitude and
                // longitude are passed as strings, and the item's context must be an Activity.
                text += "·" + info.getAddress();
                txtLocation.setOnClickListener((v) -> {
                    Intent intent = new Intent(itemView.getContext(), LocaitonShowActivity.class);
                    intent.putExtra("extra_latitude",
                            String.valueOf(info.getLatitude()));
                    intent.putExtra("extra_longitude",
                            String.valueOf(info.getLongitude()));
                    intent.putExtra("extra_address",
                            info.getAddress());
                    LocaitonShowActivity.start((Activity) itemView.getContext(), intent);
                });
                txtLocation.setTextColor(itemView.getContext().getResources().getColor(R.color.color_14B9C7));
            } else {
                txtLocation.setTextColor(itemView.getContext().getResources().getColor(R.color.color_black_trans_50));
                // Clearing the listener stops a recycled row from keeping a previous location's
                // tap action.
                txtLocation.setOnClickListener(null);
            }
            txtLocation.setText(text);
        }
    }
}
