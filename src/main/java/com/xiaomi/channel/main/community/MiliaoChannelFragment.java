/*
 * A ChannelFragment preset to one fixed channel code and name, with its content pushed down below
 * the title bar. The arguments are set in the constructor, so every instance gets the same
 * channel, including one the system recreates.
 */
package com.xiaomi.channel.main.community;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.utils.display.ScreenUtils;
import com.evteria.live.main.R;
import com.xiaomi.mirec.fragment.ChannelFragment;

public class MiliaoChannelFragment extends ChannelFragment {
    public MiliaoChannelFragment() {
        super();
        Bundle bundle = new Bundle();
        bundle.putString("channel_code", "5b2cf5c050a0442d9c9e5b0e4e9e1191");
        bundle.putString("channel_name", "首页");
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (BaseActivity.isProfileMode()) {
            // Same offset rule as the community page: status bar plus title bar height in profile
            // mode, title bar height alone otherwise.
            view.setPadding(0, ScreenUtils.getStatusBarHeight() + ScreenUtils.resIdToPixelSize(R.dimen.title_bar_height_new), 0, 0);
        } else {
            view.setPadding(0, ScreenUtils.resIdToPixelSize(R.dimen.title_bar_height_new), 0, 0);
        }
        return view;
    }
}
