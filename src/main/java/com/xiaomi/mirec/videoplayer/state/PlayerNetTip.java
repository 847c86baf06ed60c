/*
 * Overlay shown when playback would use a mobile network, with a retry view whose taps go out as
 * net-tip clicks carrying the view id.
 */
package com.xiaomi.mirec.videoplayer.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mirec.videoplayer.R;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;

import java.util.ArrayList;

/**
 * 非wifi环境播放
 */
public class PlayerNetTip extends PlayerStatusViewBase implements View.OnClickListener {

    /**
     * Each construction passes the retry view's id to SdkContext.registerPlayEventViewId again, so
     * every new instance repeats the registration.
     */
    public PlayerNetTip() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.player_mobile_net_retry);
        SdkContext.getInstance().registerPlayEventViewId(ids);
    }

    @Override
    public View createView(ViewGroup playerView) {
        View result = super.createView(playerView);
        // The lookup covers the whole container, since createView returns it.
        TextView retry = result.findViewById(R.id.player_mobile_net_retry);
        retry.setOnClickListener(this);
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_mobile_net_tip;
    }

    @Override
    public void onClick(View v) {
        PlayerClickListenerManager.getInstance().onNetTipClick(v.getId());
    }
}
