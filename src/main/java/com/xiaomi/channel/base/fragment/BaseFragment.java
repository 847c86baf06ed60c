package com.xiaomi.channel.base.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evteria.live.common.BaseFragment2;

/**
 * Base of the app's fragments, the same base as {@link BaseFragment2} (views, $(id), result
 * listener, back press), so the shared fragment helpers that look fragments up as BaseFragment2
 * also find these. It adds the hooks for fragments that are pages of a ViewPager:
 * onFragmentVisible/onFragmentInvisible run when the page is shown or hidden after its view exists.
 */
public abstract class BaseFragment extends BaseFragment2 {

    /**
     * True once the view has been created.
     */
    protected boolean fragmentOnCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        fragmentOnCreated = true;
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = this.isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // Only a change counts, and only once there is a view to show or hide.
        if (!fragmentOnCreated || wasVisible == isVisibleToUser) {
            return;
        }
        if (isVisibleToUser) {
            onFragmentVisible();
        } else {
            onFragmentInvisible();
        }
    }

    protected void onFragmentVisible() {
    }

    protected void onFragmentInvisible() {
    }

    /**
     * @return true when the fragment draws under the status bar itself
     */
    public boolean isOverrideStatusBar() {
        return false;
    }

    /**
     * @return true when the status bar text should be dark over this fragment
     */
    public boolean isStatusBarDark() {
        return false;
    }
}
