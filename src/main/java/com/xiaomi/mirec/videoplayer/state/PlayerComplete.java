/*
 * Playback-finished overlay: it inflates its layout into the container and forwards taps on its
 * restart view to PlayerClickListenerManager as a complete click carrying the view id.
 */
package com.xiaomi.mirec.videoplayer.state;

import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.mirec.videoplayer.R;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;

/**
 * 播放完成view
 */
public class PlayerComplete extends PlayerStatusViewBase implements View.OnClickListener {
    @Override
    public View createView(ViewGroup playerView) {
        View result = super.createView(playerView);
        // createView returns the container, so this lookup searches the whole container for the
        // restart view.
        View complete = result.findViewById(R.id.player_compete_restart);
        complete.setOnClickListener(this);
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_compelete;
    }

    @Override
    public void onClick(View v) {
        PlayerClickListenerManager.getInstance().onCompleteClick(v.getId());
    }
}
