/*
 * Status view asking whether to keep playing on mobile data: it registers its continue button's id
 * as a play-event view with SdkContext when constructed, and forwards taps on that button to
 * PlayerClickListenerManager by view id.
 */
package com.xiaomi.mirec.video.custom_view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.videoplayer.base.SdkContext;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.state.PlayerStatusViewBase;

import java.util.ArrayList;
import java.util.List;

public class CustomPlayerNetTip extends PlayerStatusViewBase implements View.OnClickListener {
    public CustomPlayerNetTip() {
        // Registration happens in the constructor, before any view exists, and runs again for
        // every new instance.
        ArrayList<Integer> playEventViewId = new ArrayList<>();
        playEventViewId.add(R.id.player_mobile_net_retry);
        SdkContext.getInstance().registerPlayEventViewId(playEventViewId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.custom_player_mobile_net_tip;
    }

    @Override
    public View createView(ViewGroup parentView) {
        View view = super.createView(parentView);

        TextView playerGoonView = view.findViewById(R.id.player_mobile_net_retry);
        playerGoonView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        PlayerClickListenerManager.getInstance().onNetTipClick(v.getId());
    }
}
