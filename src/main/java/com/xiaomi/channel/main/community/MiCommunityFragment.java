/*
 * Web page fragment that loads one fixed community address inside the inherited WebViewFragment
 * and reloads it when the account status changes. handleArgs injects the address before passing
 * the arguments on to the base class, and bindView hides the title bar and pushes the web view
 * container down. EventBus registration spans onCreate to onDestroy, so the subscriber method
 * receives status events on the main thread while the fragment exists.
 */
package com.xiaomi.channel.main.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.base.activity.BaseActivity;
import com.base.event.AccountHelper;
import com.base.utils.display.ScreenUtils;
import com.evteria.live.communication.R;
import com.xiaomi.channel.activity.WebViewFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 社区网页页面
 */
public class MiCommunityFragment extends WebViewFragment {
    public static final String MI_COMMUNITY_URL = "https://community.example/page/info/mio?isInMiliao=1";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check keeps the fragment from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void bindView() {
        super.bindView();
        this.mTitleBar.setVisibility(View.GONE);
        updateUpMargin();
    }

    /**
     * profile模式下需要把mWebView容器额外往下移状态栏的高度
     */
    private void updateUpMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mWebViewContainer.getLayoutParams();
        if (BaseActivity.isProfileMode()) {
            params.topMargin = ScreenUtils.getStatusBarHeight() + ScreenUtils.resIdToPixelSize(R.dimen.title_bar_height_new);
        } else {
            params.topMargin = ScreenUtils.resIdToPixelSize(R.dimen.title_bar_height_new);
        }
        mWebViewContainer.setLayoutParams(params);
    }

    public void refresh() {
        // mWebView can still be null before the view is bound; the reload is skipped then.
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    protected void handleArgs(Bundle bundle) {
        // A missing bundle is replaced so the address can still be supplied; any extra_url passed
        // in by the caller is overwritten.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("extra_url", MI_COMMUNITY_URL);
        super.handleArgs(bundle);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AccountHelper.StatusChangedEvent event) {
        // The base handler runs first, then the page reloads to reflect the new account state.
        super.onEvent(event);
        refresh();
    }

    @Override
    protected boolean finish() {
        return false;
    }
}
