package com.xiaomi.channel.view.webview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 进度和标题转给 {@link WebViewListener}；网页视频全屏时把视频放进 videoLayout，退出全屏时还原网页
 */
public class LiveWebChromeClient extends WebChromeClient {
    private final Activity mActivity;
    private final WebViewListener mWebViewListener;
    private final ViewGroup mWebViewContainer;
    private final ViewGroup mVideoLayout;
    private final View mLoadingView;
    private final WebView mWebView;

    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    public LiveWebChromeClient(Activity activity, WebViewListener listener, ViewGroup webViewContainer,
                               ViewGroup videoLayout, View loadingView, WebView webView) {
        mActivity = activity;
        mWebViewListener = listener;
        mWebViewContainer = webViewContainer;
        mVideoLayout = videoLayout;
        mLoadingView = loadingView;
        mWebView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mWebViewListener != null) {
            mWebViewListener.onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (mWebViewListener != null) {
            mWebViewListener.onReceivedTitle(title);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return mLoadingView != null ? mLoadingView : super.getVideoLoadingProgressView();
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (mCustomView != null || mVideoLayout == null) {
            callback.onCustomViewHidden();
            return;
        }
        mCustomView = view;
        mCustomViewCallback = callback;
        if (mWebViewContainer != null) {
            mWebViewContainer.setVisibility(View.GONE);
        } else if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
        }
        mVideoLayout.addView(view);
        mVideoLayout.setVisibility(View.VISIBLE);
        if (mActivity != null) {
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        mVideoLayout.removeView(mCustomView);
        mVideoLayout.setVisibility(View.GONE);
        mCustomView = null;
        if (mWebViewContainer != null) {
            mWebViewContainer.setVisibility(View.VISIBLE);
        } else if (mWebView != null) {
            mWebView.setVisibility(View.VISIBLE);
        }
        if (mActivity != null) {
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
            mCustomViewCallback = null;
        }
    }
}
