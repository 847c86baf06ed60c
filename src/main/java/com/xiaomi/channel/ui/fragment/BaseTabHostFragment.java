package com.xiaomi.channel.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseTabHostFragment extends BaseFragment {
    private View mRootView;

    
    public void onDisselected() {}

    public void onSelected() {}
    
    protected abstract View createView(LayoutInflater inflater, ViewGroup container) ;   
    
    /**
     * The root view is built once per instance and returned again on later calls, so createView
     * runs only the first time.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = createView(inflater, container);
        }
        return mRootView;
    }

    public View getFragmentRootView() {
        return mRootView;
    }
    
    /**
     * Default returns false, leaving back handling to the caller.
     */
    public boolean onBackPressed() {
        return false;
    }
    
    public void onTitlePressed(){}
    
    public void onFilterChanged() {}
    
    public void refreshList() {}

    /** Whether the tab may be left by a swipe gesture. */
    public boolean isTabSwitchable() {
        return true;
    }

    public boolean isTitleBarHidden() {
        return false;
    }

    /** The tab's title was tapped again: back to the top of its content. */
    public void scrollToTop() {}

    /** The discovery filter or place changed. */
    public void onLocationChanged() {}

}
