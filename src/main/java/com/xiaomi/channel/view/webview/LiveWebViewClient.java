package com.xiaomi.channel.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.log.MyLog;

/**
 * 把页面加载事件转给 {@link WebViewListener}；http(s) 以外的链接（mitalk://、walilive:// 等）交给系统按 scheme 打开
 */
public class LiveWebViewClient extends WebViewClient {
    private static final String TAG = "LiveWebViewClient";

    protected final WebViewListener mWebViewListener;

    public LiveWebViewClient(WebViewListener listener) {
        mWebViewListener = listener;
    }

    /**
     * 带 scheme 和主机的 http(s) 地址才算有效
     */
    public static boolean isValidUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        return ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) && !TextUtils.isEmpty(uri.getHost());
    }

    /**
     * 缺少 scheme 的地址补上 http://
     */
    public static String getCheckedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        url = url.trim();
        if (Uri.parse(url).getScheme() == null) {
            return "http://" + url;
        }
        return url;
    }

    /**
     * 去掉可被用来注入脚本的内容：javascript:/file: 地址整个丢弃，其余地址去掉引号和尖括号
     */
    public static String filterOutVulnerableContentInUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String lower = url.trim().toLowerCase();
        if (lower.startsWith("javascript:") || lower.startsWith("file:")) {
            MyLog.w(TAG, "filterOutVulnerableContentInUrl drop " + url);
            return "";
        }
        return url.replaceAll("[<>\"']", "");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        String scheme = Uri.parse(url).getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        return openByScheme(view.getContext(), url);
    }

    protected boolean openByScheme(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyLog.w(TAG, "no activity for " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mWebViewListener != null) {
            mWebViewListener.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mWebViewListener != null) {
            mWebViewListener.onPageFinished(url);
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (mWebViewListener != null) {
            mWebViewListener.onLoadResource(url);
        }
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        if (mWebViewListener != null) {
            mWebViewListener.onPageCommitVisible(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // M 及以上由下面的重载上报，这里只处理旧版本
        if (mWebViewListener != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mWebViewListener.onReceivedError(String.valueOf(errorCode), description + " " + failingUrl);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // 只报主页面的错误，子资源失败不替换页面
        if (request != null && request.isForMainFrame() && mWebViewListener != null) {
            mWebViewListener.onReceivedError(String.valueOf(error.getErrorCode()), error.getDescription() + " " + request.getUrl());
        }
    }
}
