package com.xiaomi.channel.main.myinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;

/**
 * Only inflates its layout. It binds no views, and request code 0 marks it as not waiting for any
 * result.
 */
public class MyInfoFragment extends BaseFragment {
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_my_info, container, false);
    }

    @Override
    protected void bindView() {

    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
