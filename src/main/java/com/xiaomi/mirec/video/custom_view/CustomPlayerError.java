/*
 * Status view shown on playback failure: when the view is created it picks its tip text by whether
 * the device is connected, and forwards taps on the retry area to PlayerClickListenerManager by
 * view id.
 */
package com.xiaomi.mirec.video.custom_view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.state.PlayerStatusViewBase;
import com.xiaomi.mirec.videoplayer.util.NetworkUtils;
import com.xiaomi.mirec.videoplayer.util.PlayerViewUtil;

public class CustomPlayerError extends PlayerStatusViewBase implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.custom_player_error_tip;
    }

    @Override
    public View createView(ViewGroup parentView) {
        View view = super.createView(parentView);
        TextView tip = view.findViewById(R.id.error_tip);
        // Connectivity is checked only once, when the view is built; the message does not update
        // if the network changes while it is shown.
        if (NetworkUtils.isConnected(view.getContext())) {
            PlayerViewUtil.setTextContent(tip, view.getResources().getString(R.string.player_data_error_tip));
        } else {
            PlayerViewUtil.setTextContent(tip, view.getResources().getString(R.string.player_net_error));
        }
        View errorLayout = view.findViewById(R.id.player_error_retry);
        errorLayout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        PlayerClickListenerManager.getInstance().onErrorClick(v.getId());
    }
}
