/*
 * Inflates the under_construction_tab layout as the tab's content, and keeps a static flag, shared
 * by all instances, that is set on selection and cleared on deselection.
 */
package com.xiaomi.channel.ui.fragments;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;

public class UnderConstructionFragment extends  BaseTabHostFragment {

    public static final String TAG = "ServiceFragment";

    private XMMainTabActivity mActivity;
    private static boolean mIsForground =false;

    @Override
    protected View createView(LayoutInflater inflater, final ViewGroup container) {
        View root = inflater.inflate(R.layout.under_construction_tab, container, false);
        initView(root);
        return root;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        mIsForground=true;
    }
    
    @Override
    public void onDisselected() {
        super.onDisselected();
        mIsForground=false;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be an XMMainTabActivity or this cast throws.
        mActivity = (XMMainTabActivity) getActivity();
    }

    private void initView(View rootView) {
    	
    }
}
