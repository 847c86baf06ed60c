/*
 * Opens a full-screen web view that signs the current account in through the passport verify
 * endpoint, with a callback to the bind page for the requested bind type. onCreate reads the bind
 * type through parseIntent, which sets the title or finishes, and then starts a background task
 * that fetches a login session. If that task returns a session, the tokens are stored and
 * loadWebView runs. If it returns none, the user is asked for the password and loadWebView runs
 * with the credentials held by XiaoMiJID. loadWebView builds the callback URL, signs the parameter
 * map with pSecurity, URL-encodes some values only after signing, and loads the sorted query
 * string.
 */
package com.xiaomi.channel.sns;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.commonutils.string.CloudCoder;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.namecard.utils.TryDownloadPassTokenTask;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class SnsBindActivity extends BaseActivity {

	private ViewGroup mWebViewContainer = null;
	private WebView mWebView = null;
	private View mLoadingProgress = null;
	private XMTitleBar2 mTitleBar = null;
	// One of "SINA_WEIBO", "RE", "FB", "OPEN_QQ"
	private String mBindType = "";
	
	/**
	 * Extra key shared with SnsBindLoadingActivity, used both in the launch intent and in the
	 * result intent it returns.
	 */
	public static final String EXTRA_BIND_TYPE = "extra_bind_type";
	
	/**
	 * Launches SnsBindLoadingActivity, not this class, and that activity then starts this one.
	 * From an Activity the result arrives under request code MLSnsAuth.Token; from any other
	 * context no result is delivered.
	 */
	public static void start(Context context, String bindType) {
		Intent intent = new Intent(context, SnsBindLoadingActivity.class);
		intent.putExtra(EXTRA_BIND_TYPE, bindType);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, MLSnsAuth.Token);
		} else {
			context.startActivity(intent);
		}
	}
	
    /**
     * Stretches the window to the full display size, pinned to the top, then focuses the web view
     * so it takes key input; relies on mWebView having been created in onCreate.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        params.gravity = Gravity.TOP;
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;

        getWindow().setAttributes(params);
        
        mWebView.setFocusable(true);
        mWebView.requestFocus();
    }
	
    
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);	

		this.setContentView(R.layout.sns_bind_activity);
        findViewById(R.id.oauth_loading).setVisibility(View.GONE);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        
		mLoadingProgress = findViewById(R.id.oauth_loading);
		mWebViewContainer = (ViewGroup) findViewById(R.id.webview_container);
        // The web view is built in code and added to the container rather than inflated from the
        // layout.
        mWebView = new WebView(this);
        mWebViewContainer.addView(mWebView);        
        mWebView.setVisibility(View.VISIBLE);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps every navigation, including the redirect to the callback
        // URL, inside this web view instead of handing it to an external browser.
        mWebView.setWebViewClient(new WebViewClient());
        
        // Must run before loadWebView, because getApiKey and getExtraParams both read mBindType.
        parseIntent();

        TryDownloadPassTokenTask task = new TryDownloadPassTokenTask(SnsBindActivity.this, null) {
            @Override
            protected void onPostExecute(final MLLoginSession result) {
                // A null session means no pass token could be obtained; the isFinishing check
                // avoids showing a dialog on an activity that is closing.
                if (result == null && !isFinishing()) { // need to re-input pwd
                    MLCommonUtils.showInputPasswordDialog(SnsBindActivity.this,
                            getString(R.string.reinput_pwd_title), null, getString(R.string.openapp_auth_failed_desc),
                            new MLCommonUtils.SetPasswordResult() {
                        @Override
                        public void onSetPwdResult(boolean succeed) {
                            // Credentials are read from the XiaoMiJID singleton after the dialog
                            // closes, not taken from the task result.
                            XiaoMiJID id = XiaoMiJID.getInstance();
                            String userId = id.getUUID();
                            String passToken = id.getPassToken();
                            String pSecurity = id.getPSecurity();
                            loadWebView(userId, passToken, pSecurity);
                        }
                    });
                } else if (result != null) {
                    final MLAccountManager xm = MLAccountManager.getInstance(SnsBindActivity.this);
                    xm.setTokens(result);
                    CommonApplication.setServerTimeOffset(SnsBindActivity.this, result.timeOffSet);
                    // The account is reset before getUUID is read below, so the user id is taken
                    // after the new tokens and time offset have been applied.
                    XiaoMiJID.resetAccount();
                    ChannelApplication.sNetworkCallbacks.onAccountChanged(GlobalData.app());

                    String userId = XiaoMiJID.getInstance().getUUID();
                    loadWebView(userId, result.passToken, result.pSecurity);
                }
            }
        };
        AsyncTaskUtils.exe(2, task);
	}
	
	/**
	 * Matching ignores case; a missing extra gives null, which no equalsIgnoreCase branch matches,
	 * so a debug assert fires and the activity finishes.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		mBindType = intent.getStringExtra(EXTRA_BIND_TYPE);
		if ("SINA_WEIBO".equalsIgnoreCase(mBindType)) {
			mTitleBar.setTitle(R.string.sns_sina_weibo);
		} else if ("RE".equalsIgnoreCase(mBindType)) {
			mTitleBar.setTitle(R.string.sns_renren);
		} else if ("FB".equalsIgnoreCase(mBindType)) {
			mTitleBar.setTitle(R.string.sns_facebook);
		} else if ("OPEN_QQ".equalsIgnoreCase(mBindType)) {
			mTitleBar.setTitle(R.string.sns_qq);
		} else {
			CommonUtils.DebugAssert(false);
			finish();
		}
	}

    /**
     * The result begins with '&' because it is appended directly to the callback query; for
     * example SINA_WEIBO yields "&display=mobile", and every other type yields an empty string.
     */
    private String getExtraParams() {
        String extra = "";
        if ("SINA_WEIBO".equalsIgnoreCase(mBindType)) {
            extra = "&display=mobile";
        } else if ("RE".equalsIgnoreCase(mBindType)) {
            extra = "&scope=read_user_album+read_user_feed+read_user_status";
        } else if ("FB".endsWith(mBindType)) {

        } else if ("OPEN_QQ".endsWith(mBindType)) {
        }
        return extra;
    }

    /**
     * Any unrecognized bind type throws IllegalStateException, which propagates out of
     * loadWebView.
     */
    private String getApiKey() {
        String apiKey = "";
        if ("SINA_WEIBO".equalsIgnoreCase(mBindType)) {
            apiKey = CommonApplication.getSinaOpenKey();
        } else if ("FB".equalsIgnoreCase(mBindType)) {
            apiKey = "YOUR_FACEBOOK_APP_ID";
        } else if ("OPEN_QQ".equalsIgnoreCase(mBindType)) {
            apiKey = "YOUR_QQ_APP_ID";
        } else if ("RE".equalsIgnoreCase(mBindType)) {
            apiKey = "YOUR_RENREN_APP_ID";
        } else {
            throw new IllegalStateException("SnsType not supported yet.");
        }
        return apiKey;
    }

    private void loadWebView(String userId, String passToken, String pSecurity) {
        mLoadingProgress.setVisibility(View.GONE);
        mWebViewContainer.setVisibility(View.VISIBLE);
    	
        // Built without encoding; for example userId "123", type SINA_WEIBO and key K give
        // PASSPORT_SNS_BIND + "?userId=123&sid=miliao&appid=K&display=mobile".
        final String callbackUri = XMConstants.PASSPORT_SNS_BIND
            + "?userId="
            + userId
            + "&sid=miliao"
            + "&appid="
            + getApiKey()
            + getExtraParams();

        String url = XMConstants.PASSPORT_VERIFY;

        Random random = new Random();
        // Math.abs keeps the nonce non-negative except for Integer.MIN_VALUE, which stays
        // negative.
        final int nonce = Math.abs(random.nextInt());

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("passToken", passToken);
        params.put("callback", callbackUri);
        params.put("userLogin", "true");
        params.put("sid", "passport");
        // Timestamp in milliseconds, the local clock adjusted by LOCAL_SERVER_TIME_OFFSET.
        params.put("ts", String.valueOf(System.currentTimeMillis() - CommonApplication.LOCAL_SERVER_TIME_OFFSET));
        params.put("nonce", String.valueOf(nonce));
        // The signature covers GET /pass/clientVerify and the raw, unencoded values, keyed by
        // pSecurity. Encoding must therefore wait until after this call, or the sent values would
        // differ from the signed ones.
        String signature = CloudCoder.generateSignature("GET", "/pass/clientVerify", params, pSecurity);
        signature = URLEncoder.encode(signature);

        // Only callback, passToken and signature are encoded; userId, ts, nonce, sid and userLogin
        // go out as they are.
        params.put("callback", URLEncoder.encode(callbackUri));
        params.put("passToken", URLEncoder.encode(passToken));
        params.put("signature", signature);

        url = url + "?" + getQueryString(params);
        // Clears every cookie in the app's shared web view cookie store, so the page loads with no
        // earlier session cookies.
        CookieManager.getInstance().removeAllCookie();
        mWebView.loadUrl(url);
    }

    /**
     * The TreeMap orders keys in natural String order and the values are joined unencoded; for
     * example {ts=5, nonce=7} becomes "nonce=7&ts=5".
     */
    private static String getQueryString(Map<String, String> params) {
        TreeMap<String, String> sortedParams = new TreeMap<String, String>(params);
        ArrayList<String> sortedParamsList = new ArrayList<String>();
        Set<Map.Entry<String, String>> paramsEntrySet = sortedParams.entrySet();
        for (Map.Entry<String, String> param : paramsEntrySet) {
            sortedParamsList.add(String.format("%s=%s", param.getKey(), param.getValue()));
        }
        return XMStringUtils.join(sortedParamsList, "&");
    }
}
