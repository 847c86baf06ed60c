/*
 * Shows recommended broadcasts in a MomentsView under a back title bar, added over the activity's
 * content view by openFragment. createView supplies the layout, and bindView then finds the views,
 * labels the back button and starts the first refresh.
 */
package com.xiaomi.channel.microbroadcast.fragment;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.view.BackTitleBar;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.moments.MomentsView;
import com.xiaomi.channel.utils.FragmentNaviUtils;

/**
 * 推荐微博
 */
public class RecommendBroadcastFragment extends BaseBroadcastFragment implements View.OnClickListener {
    private BackTitleBar mTitleBar;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_recommend_broadcast_list, container, false);
    }

    @Override
    protected void bindView() {
        MyLog.infoWithTag(TAG, "bindView");
        momentsView = (MomentsView) mRootView.findViewById(R.id.moments_view);
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBar.getBackBtn().setText(GlobalData.getApplication().getResources().getString(R.string.new_broadcast));
        mTitleBar.getBackBtn().setOnClickListener(this);

        momentsView.setNoteStyle(false);
        momentsView.doRefresh();
    }

    @Override
    public void onClick(View v) {
        // Only a view with id back_iv pops the fragment; the title bar's back button is the only
        // view given this listener here.
        if (v.getId() == R.id.back_iv) {
            FragmentUtils.popFragmentImmediate(getActivity());
        }
    }

    /**
     * Passes no arguments; the three flags go straight to FragmentNaviUtils.addFragment.
     */
    public static void openFragment(FragmentActivity activity) {
        FragmentNaviUtils.addFragment(activity, android.R.id.content, RecommendBroadcastFragment.class, null, true,
                true,true);
    }
}
