package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.xiaomi.channel.BuildSettings;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.controls.TitleBarCommon;

import java.util.Map;

public class MlSnsAuthenticateActivity extends Activity {

    public static final String EXTRA_BIND_TYPE = "extra_bind_type";

    public final static int APP_VALUE = CommonApplication.getAppValue();

    protected String authUrl = null;
    protected Map<String, String> params;
    protected String bindType = null;
    protected WebView webView;
    private TitleBarCommon titleBar = null;

    /**
     * The auth endpoint is chosen by build type when the activity is constructed.
     */
    public MlSnsAuthenticateActivity() {
        if (BuildSettings.isPreviewBuild) {
            authUrl = "https://api-preview.messenger.example/authsts";
        } else {
            authUrl = "https://api.messenger.example/authsts";
        }
        bindType = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful child result finishes this screen with RESULT_OK too; other results keep it
        // open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ml_sns_authenticate);

        bindType = getIntent().getStringExtra(EXTRA_BIND_TYPE);
        // Without a bind type there is nothing to authenticate, so the activity closes at once.
        if (TextUtils.isEmpty(bindType)) {
            finish();
        } else {
            titleBar = (TitleBarCommon) findViewById(R.id.title_bar);
            titleBar.setTitle(getString(R.string.ml_sns_service_bind));

            webView = (WebView) findViewById(R.id.web_view);
            webView.requestFocus();

            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptEnabled(true);
            // Cookies are cleared so authentication starts without a prior session.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();

            // The client is set before the task starts so page loads started by the task go
            // through it.
            webView.setWebViewClient(new MlSnsAuthWebViewClient(this));
            (new MlSnsAuthTask(this)).execute(new Void[0]);
        }
    }
}
