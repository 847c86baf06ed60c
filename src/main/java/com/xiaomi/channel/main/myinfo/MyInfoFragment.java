package com.xiaomi.channel.main.myinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.view.NavHeaderView;

/**
 * The "me" tab: its header loads and shows the signed-in user's profile. Request code 0 marks it
 * as not waiting for any result.
 */
public class MyInfoFragment extends BaseFragment {
    private NavHeaderView mHeader;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_info, container, false);
    }

    @Override
    protected void bindView() {
        mHeader = $(R.id.my_info_header);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the header stays on the event bus until its host lets it go
        mHeader.onActivityDestroy();
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
