/*
 * WebView subclass that forwards each scroll change to a single optional listener after the normal
 * WebView handling has run.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports scroll changes to a listener.
 */
public class ScrollWebView extends WebView {
	
	public ScrollWebView(Context context) {
		super(context);
	}
	
	public ScrollWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * Call-back for Scroll-changed event
	 */
	private OnWebViewScrollListener mScrollListener;

	/**
	 * Only one listener is kept, so each call replaces the previous one, and passing null stops
	 * the callbacks.
	 */
	public void setWebViewScrollListener(OnWebViewScrollListener listerner){
		mScrollListener = listerner;
	}

	public interface OnWebViewScrollListener{ public void onWebViewScrollChanged( int l, int t, int oldl, int oldt); }

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if( mScrollListener != null){
			mScrollListener.onWebViewScrollChanged(l, t, oldl, oldt);
		}
	}
}
