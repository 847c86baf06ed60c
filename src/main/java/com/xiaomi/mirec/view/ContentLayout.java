/*
 * Hosts an activity's tab content. initUI inflates the layout into this frame, builds a
 * FragmentHandler on the activity's FragmentManager, and registers one MainFragment per tab bundle
 * under the tags "0", "1" and so on. showTab then switches tabs by those tags. Call initUI before
 * showTab or getCurrentFragment, because both use the handler it creates. Back presses go first to
 * the shared video player, which may consume them.
 */
package com.xiaomi.mirec.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.xiaomi.mirec.R;
import com.xiaomi.mirec.fragment.FragmentHandler;
import com.xiaomi.mirec.fragment.MainFragment;
import com.xiaomi.mirec.utils.BarUtils;
import com.xiaomi.mirec.video.VideoPlayerManager;

import io.reactivex.functions.Action;

import java.util.List;

public class ContentLayout extends FrameLayout {
    private FragmentHandler fragmentHandler;

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The context must be an Activity because it is cast to reach the FragmentManager; any other
     * context throws ClassCastException here.
     */
    public void initUI(List<Bundle> tabConfig) {
        LayoutInflater.from(getContext()).inflate(R.layout.content_layout, this);
        FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
        fragmentHandler = new FragmentHandler(fragmentManager);
        registerFragment(tabConfig);
    }

    /**
     * 主 activity 调用tab切换
     */
    public void showTab(String tag) {
        // The tag must be a list index in string form as registered in registerFragment, for
        // example "1" for the second bundle.
        fragmentHandler.switchToFragment(tag, false);
    }

    /**
     * mainActivity 代理back事件, 如果消费掉,返回 true
     */
    public boolean onBackPressed() {
        // The back event counts as consumed only when the shared video player can go back.
        // Returning false leaves the event to the activity.
        if (VideoPlayerManager.getInstance().canGoBack()) {
            VideoPlayerManager.getInstance().goBack();
            return true;
        }
        return false;
    }

    public Fragment getCurrentFragment() {
        return fragmentHandler.getCurrentFragment();
    }

    private void registerFragment(List<Bundle> tabConfig) {
        int size = tabConfig.size();
        for (int i = 0; i < size; i++) {
            // Each tab gets the same callback, which turns on the status bar's dark mode through
            // changeStatusBarColor(true).
            Action statusBarChangeCallBack = this::statusBarDark;
            // Tags are list positions, so a list of three bundles yields "0", "1" and "2". Every
            // fragment goes into the same container, R.id.content_layout.
            fragmentHandler.registerFragment(String.valueOf(i), MainFragment.class, R.id.content_layout, tabConfig.get(i), statusBarChangeCallBack);
        }
    }

    private void statusBarLight() {
        changeStatusBarColor(false);
    }

    private void statusBarDark() {
        changeStatusBarColor(true);
    }

    private void changeStatusBarColor(boolean dark) {
        // Sets the status bar alpha to 0 first, then applies the dark mode flag passed in.
        BarUtils.setStatusBarAlpha((Activity) getContext(), 0, true);
        BarUtils.setStatusBarDarkMode((Activity) getContext(), dark);
    }
}
