/*
 * Error overlay whose tip text is chosen once, when the view is created: a data-error message if
 * NetworkUtils reports a connection, otherwise a network-error message. Taps on the retry view are
 * forwarded as error clicks with the tapped view's id.
 */
package com.xiaomi.mirec.videoplayer.state;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mirec.videoplayer.R;
import com.xiaomi.mirec.videoplayer.listener.PlayerClickListenerManager;
import com.xiaomi.mirec.videoplayer.util.NetworkUtils;
import com.xiaomi.mirec.videoplayer.util.PlayerViewUtil;

/**
 * 播放中出现异常
 */
public class PlayerError extends PlayerStatusViewBase implements View.OnClickListener {
    @Override
    public View createView(ViewGroup playerView) {
        View result = super.createView(playerView);
        TextView errorTip = result.findViewById(R.id.error_tip);
        // The text is not refreshed later, so a connection change after creation leaves the
        // earlier message showing.
        PlayerViewUtil.setTextContent(errorTip, NetworkUtils.isConnected(result.getContext())
                ? result.getResources().getString(R.string.player_data_error_tip) :
                result.getResources().getString(R.string.player_net_error));
        result.findViewById(R.id.player_error_retry).setOnClickListener(this);
        return result;
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_error_tip;
    }

    @Override
    public void onClick(View v) {
        PlayerClickListenerManager.getInstance().onErrorClick(v.getId());
    }
}
