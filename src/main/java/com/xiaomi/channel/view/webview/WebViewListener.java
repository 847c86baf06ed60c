package com.xiaomi.channel.view.webview;

/**
 * 网页加载过程的回调，由 {@link LiveWebViewClient} 和 {@link LiveWebChromeClient} 转给页面宿主；宿主只覆写关心的方法
 */
public abstract class WebViewListener {

    public void onProgressChanged(int progress) {
    }

    public void onReceivedTitle(String title) {
    }

    /**
     * @param errorCode   错误码
     * @param description 错误描述，含出错的地址
     */
    public void onReceivedError(String errorCode, String description) {
    }

    public void onPageStarted(String url) {
    }

    public void onPageFinished(String url) {
    }

    public void onLoadResource(String url) {
    }

    public void onPageCommitVisible(String url) {
    }
}
