package com.xiaomi.channel.ui.muc;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.utils.ToastUtils;

/**
 * The activity rating of the group named by the "big_group_id" extra (opened from the
 * notification that a group can be upgraded), shown as the rate page of the group service, in the
 * same web screen as MucActiveHelperActivity's "how the rate works" page.
 */
public class MucActiveActivity extends BaseActivity {
    // path of our own, beside MucActiveHelperActivity's page: the tree names none
    /** Filled with the user's uuid and the group id. */
    private static final String URL = MLBuildSettings.IsTestBuild ? "http://staging.api.chat-service.example/muc/user/%s/rate/%s"
            : "http://muc.chat-service.example/muc/user/%s/rate/%s";

    private WebView mWebView;
    private SimpleTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_helper_active);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.muc_active);
        mTitleBar.getRightView().setVisibility(View.INVISIBLE);
        mWebView = (WebView) findViewById(R.id.active_webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setWebViewClient(new WebViewClient() {
        });
        String groupId = getIntent().getStringExtra("big_group_id");
        if (Network.hasNetwork(this)) {
            mWebView.loadUrl(String.format(URL, XiaoMiJID.getInstance().getUUID(), groupId));
        } else {
            ToastUtils.showToast(this, R.string.search_fri_failed_network);
        }
    }
}
