package com.xiaomi.channel.view.webview.jsbridge;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.view.webview.LiveWebViewClient;
import com.xiaomi.channel.view.webview.WebViewListener;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 页面加载完后注入 window.MiTalkBridge：页面调用 share/close/login/pickImage，经 mitalkbridge:// 地址回到这里处理；
 * 分享结果和选中的图片再通过 MiTalkBridge 的回调交还页面。同时记录站内跳转的页数，供返回键逐页后退。
 */
public class InjectedWebViewClient extends LiveWebViewClient {
    private static final String TAG = "InjectedWebViewClient";

    static final String BRIDGE_SCHEME = "mitalkbridge";

    static final int REQUEST_CODE_PICK_IMAGE = 1101;

    private static final String BRIDGE_JS = "javascript:(function(){if(window.MiTalkBridge){return;}"
            + "function call(a,o){window.location.href='" + BRIDGE_SCHEME + "://'+a+'?data='+encodeURIComponent(JSON.stringify(o||{}));}"
            + "window.MiTalkBridge={share:function(o){call('share',o);},close:function(){call('close');},"
            + "login:function(){call('login');},pickImage:function(){call('pickImage');}};"
            + "document.dispatchEvent(new Event('MiTalkBridgeReady'));})()";

    private BaseActivity mActivity;
    private WebView mWebView;
    private String mCurrentUrl;
    private String mTrustedHost;
    /**
     * 为 true 时每次站内跳转都计一页，返回键据此逐页后退
     */
    private final boolean mCountPages;
    private int mWebViewCount;
    private boolean mDestroyed;

    public InjectedWebViewClient(WebViewListener listener, BaseActivity activity, boolean countPages) {
        super(listener);
        mActivity = activity;
        mCountPages = countPages;
    }

    /**
     * 检查无法直接判定的地址：有 scheme 的照原样加载（onNext），缺 scheme 的交给调用方补全（onError）
     */
    public void checkUrl(final String url, Subscriber<Integer> subscriber) {
        Observable.fromCallable(() -> {
            if (TextUtils.isEmpty(url) || Uri.parse(url.trim()).getScheme() == null) {
                throw new IllegalArgumentException("url without scheme: " + url);
            }
            return 0;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        mWebView = view;
        if (url != null && url.startsWith(BRIDGE_SCHEME + "://")) {
            if (isTrustedUrl(mCurrentUrl)) {
                handleBridgeCall(Uri.parse(url));
            }
            return true;
        }
        boolean handled = super.shouldOverrideUrlLoading(view, url);
        if (!handled && mCountPages) {
            mWebViewCount++;
        }
        return handled;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        mWebView = view;
        mCurrentUrl = url;
        if (mTrustedHost == null && url != null) {
            mTrustedHost = Uri.parse(url).getHost();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mWebView = view;
        mCurrentUrl = url;
        if (isTrustedUrl(url)) {
            view.loadUrl(BRIDGE_JS);
        }
        super.onPageFinished(view, url);
    }

    private boolean isTrustedUrl(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(mTrustedHost);
    }

    void handleBridgeCall(Uri uri) {
        if (mDestroyed) {
            return;
        }
        String action = uri.getHost();
        JSONObject data;
        try {
            String raw = uri.getQueryParameter("data");
            data = new JSONObject(TextUtils.isEmpty(raw) ? "{}" : raw);
        } catch (JSONException e) {
            MyLog.w(TAG, "bridge call " + action + " bad data " + e);
            return;
        }
        MyLog.d(TAG, "bridge call " + action);
        if ("share".equals(action)) {
            EventClass.H5ShareEvent event = new EventClass.H5ShareEvent();
            event.title = data.optString("title");
            event.desc = data.optString("desc");
            event.link = data.optString("link", mCurrentUrl);
            event.img_url = data.optString("img_url");
            EventBus.getDefault().post(event);
        } else if ("close".equals(action)) {
            EventBus.getDefault().post(new EventClass.CloseWebEvent());
        } else if ("login".equals(action)) {
            EventBus.getDefault().post(new EventClass.H5UnloginEvent());
        } else if ("pickImage".equals(action)) {
            pickImage();
        } else {
            MyLog.w(TAG, "unknown bridge call " + action);
        }
    }

    private void pickImage() {
        if (mActivity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        try {
            mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            MyLog.w(TAG, "pickImage no picker");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            addMultiMediaItem(data.getData().toString(), true);
        }
    }

    /**
     * 把选中的图片或视频交给页面
     */
    public void addMultiMediaItem(String path, boolean isPhoto) {
        callPage("onMediaSelected", JSONObject.quote(path) + "," + isPhoto);
    }

    /**
     * @param code      0 成功，-1 失败或取消
     * @param clickType 分享去向
     */
    public void shareCallBack(int code, String clickType) {
        callPage("onShareResult", code + "," + JSONObject.quote(clickType == null ? "" : clickType));
    }

    /**
     * 页面重新可见时告诉页面
     */
    public void refresh(WebView webView) {
        if (webView != null) {
            mWebView = webView;
        }
        callPage("onResume", "");
    }

    private void callPage(String callback, String args) {
        if (mDestroyed || mWebView == null || !isTrustedUrl(mCurrentUrl)) {
            return;
        }
        mWebView.loadUrl("javascript:window.MiTalkBridge&&MiTalkBridge." + callback + "&&MiTalkBridge." + callback + "(" + args + ")");
    }

    public boolean goBack(WebView webView) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            if (mWebViewCount > 0) {
                mWebViewCount--;
            }
            return true;
        }
        return false;
    }

    public int getWebViewCount() {
        return mWebViewCount;
    }

    public void setWebViewCount(int count) {
        mWebViewCount = count;
    }

    public boolean currentPageAccount() {
        String host = mCurrentUrl == null ? null : Uri.parse(mCurrentUrl).getHost();
        return host != null && host.startsWith("account.");
    }

    public boolean currentPageVip() {
        return mCurrentUrl != null && mCurrentUrl.contains("vip.osforum.example");
    }

    public void onDestroy() {
        mDestroyed = true;
        mActivity = null;
        mWebView = null;
    }
}
