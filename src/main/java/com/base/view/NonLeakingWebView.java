package com.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Web view that lets go of its page and parent when destroyed, so the hosting page is not kept.
 * A page that scrolls sideways (see {@link #setHorizonScrollable}) keeps its touches from the
 * parent.
 */
public class NonLeakingWebView extends WebView {

    private boolean horizonScrollable = false;

    public NonLeakingWebView(Context context) {
        super(context);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonLeakingWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param scrollable 页面自己横向滚动时为 true, 这时父控件不拦截触摸
     */
    public void setHorizonScrollable(boolean scrollable) {
        horizonScrollable = scrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (horizonScrollable && event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void destroy() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        stopLoading();
        setWebChromeClient(null);
        removeAllViews();
        super.destroy();
    }
}
