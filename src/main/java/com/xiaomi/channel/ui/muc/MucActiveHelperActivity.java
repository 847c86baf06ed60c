/*
 * Shows a titled screen whose WebView loads a remote page built from the current user's id, or
 * shows a network-error toast when there is no network.
 */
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

public class MucActiveHelperActivity extends BaseActivity {
    /**
     * Test builds use a fixed path with no placeholder, which String.format leaves as it is. Other
     * builds put the user id in place of %s when onCreate formats the pattern.
     */
    private static final String URL = MLBuildSettings.IsTestBuild? "http://staging.api.chat-service.example/muc/user/1/rate/how":"http://muc.chat-service.example/muc/user/%s/rate/how";

    private WebView mWebView;
    private SimpleTitleBar mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_helper_active);
        mTitleBar = (SimpleTitleBar) findViewById(R.id.titlebar);
        mTitleBar.setTitle(R.string.muc_active_helper);
        // INVISIBLE hides the right-hand control of the title bar but keeps its space.
        mTitleBar.getRightView().setVisibility(View.INVISIBLE);
        mWebView = (WebView) findViewById(R.id.active_webview);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        // Setting a WebViewClient keeps page navigation inside this WebView instead of handing
        // links to another app.
        mWebView.setWebViewClient(new WebViewClient() {
        });
        // The network is checked once, here; when there is none, this screen shows the toast and
        // loads no page.
        if (Network.hasNetwork(this)) {
            mWebView.loadUrl(String.format(URL, XiaoMiJID.getInstance().getUUID()));
        } else {
            ToastUtils.showToast(this, R.string.search_fri_failed_network);
        }
    }
}
