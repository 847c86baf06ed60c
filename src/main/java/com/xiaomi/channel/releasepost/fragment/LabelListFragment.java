/*
 * Shows a LabelListView under a back title bar, and leaving the screen finishes the whole hosting
 * activity instead of popping the fragment.
 */
package com.xiaomi.channel.releasepost.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.releasepost.adapter.LabelListAdapter;
import com.xiaomi.channel.releasepost.view.LabelListView;
import com.xiaomi.channel.utils.FragmentNaviUtils;

public class LabelListFragment extends BaseFragment {
    public static final int REQUEST_CODE = GlobalData.nextSequence();
    private BackTitleBar mTitleBar;
    private LabelListView mLabelListView;
    private LabelListAdapter mAdapter;


    @Override
    public int getRequestCode() {
        // Returns the fixed code taken from the global sequence when the class loads.
        return REQUEST_CODE;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_label_list, container, false);
    }

    @Override
    protected void bindView() {
        mTitleBar = (BackTitleBar) mRootView.findViewById(R.id.back_title_bar);
        // The title string is set as the back button's text, not as the bar's title.
        mTitleBar.getBackBtn().setText(R.string.label_list_title);
        mTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only looked up here; this fragment gives it no data.
        mLabelListView = (LabelListView) mRootView.findViewById(R.id.label_list_view);
    }

    /**
     * 返回键按下. 当fragment模拟activity的时候可以使用
     * 实现true
     */
    @Override
    public boolean onBackPressed() {
        // Finishes the activity rather than removing only this fragment.
        getActivity().finish();
        return true;
    }

    public static void openFragment(BaseActivity activity, int requestCode) {
        // Adds the fragment with slide-in and slide-out animations and no arguments.
        FragmentNaviUtils.addFragment(activity, requestCode, LabelListFragment.class, null, true, true,
                new int[]{R.anim.slide_right_in, R.anim.slide_right_out, R.anim.slide_right_in, R.anim.slide_right_out}, true);
    }
}
