/*
 * Hosts a KnightsWebView inside a fragment. On first view creation, handleUrl reads the "url"
 * argument, clears it if the domain check rejects it, and reads the "hacc" query flag before the
 * web view is built. The fragment then registers itself as the web view client's url processor.
 * loadUrl sends .apk links to an ACTION_VIEW intent and loads everything else in the web view.
 * doOverrideUrlLoading can move links from blank-mode pages into a new KnightsWebKitActivity, and
 * onDestroy releases drawables and the web view.
 */
package com.xiaomi.channel.comic.comicreader.webkit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.base.log.MyLog;
import com.xiaomi.channel.base.fragment.BaseFragment;
import com.xiaomi.channel.comic.utils.ViewUtils;

/**
 * webView fragment
 */
public class KnightsWebViewFragment extends BaseFragment implements IWebKitUrlProcessor, IWebViewEvent {

    /**
     * 标识是否关闭硬件加速
     */
    public static final String HACC = "hacc";    

    private String mUrl;

    /**
     * True only when the url's hacc query parameter equals "no" in any letter case; it is passed
     * to setHardawareAcc exactly as it is.
     */
    boolean isDisableHACC = false;

    protected KnightsWebView mKnightsWebView;

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
    	if(getActivity() == null){
    		return null;
    	}
    	
        // The web view is built once and the same instance is returned on later calls, so a
        // recreated view keeps the loaded page.
        if(mKnightsWebView != null) {
            return mKnightsWebView;
        }
        handleUrl();
        doOpenWebViewDebug(mUrl);
        mKnightsWebView = new KnightsWebView(getActivity(), this);
        mKnightsWebView.setHardawareAcc(isDisableHACC);
        mKnightsWebView.getWebView().setHorizontalScrollBarEnabled(false);
        mKnightsWebView.getWebView().setVerticalFadingEdgeEnabled(false);
        // mRootView points at the web view so that onDestroy can unbind its drawables.
        mRootView = mKnightsWebView;
        // Registers this fragment with the client as its url processor, the role for which
        // doOverrideUrlLoading is implemented here.
        mKnightsWebView.getBaseWebViewClient().setUrlProcessor(this);
        return mKnightsWebView;
    }

    @Override
    protected void bindView() {
    }

    private void handleUrl() {
        Bundle args = getArguments();
        if(args != null) {
            mUrl = args.getString("url");
        }

        // The uri is parsed before the domain check, so a rejected url still sets isDisableHACC
        // even though mUrl is cleared.
        Uri uri = null;
        if(!TextUtils.isEmpty(mUrl)) {
            uri = Uri.parse(mUrl);
        }
        if(!isValidDomain(mUrl)) {
            Log.e("knightsweb", "DENY ACCESS!!! Unsupported url.");
            mUrl = null;
        }
        if(uri != null) {
            isDisableHACC = "no".equalsIgnoreCase(uri.getQueryParameter(HACC));
        }
    }

    /**
     * load url
     * 
     * @param url
     */
    protected void loadUrl(final String url) {
        // Calls made before createView has built the web view are dropped, as are null urls.
        if(mKnightsWebView == null || url == null) {
            return;
        }
        MyLog.error("load url=" + url);
        // The trim lets "a.apk " match as well; such links are opened with ACTION_VIEW instead of
        // inside the page.
        if(url.trim().endsWith(".apk")){
              MyLog.infoWithTag("downloadURL", url);
              Intent intent = new Intent();
              intent.setAction(Intent.ACTION_VIEW);
              Uri uri = Uri.parse(url);
              intent.setData(uri);
              startActivity(intent);
        }else{
            mKnightsWebView.loadUrl(url);
        }
    }

    protected void doOpenWebViewDebug(String url) {
        if(!TextUtils.isEmpty(url)) {
        }
    }

    @Override
    public void onPageFinish(WebView view, String url) {
    }

    @Override
    public void onPageStart(WebView view, String url, Bitmap favicon) {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
    }

    @Override
    public void closeWebkit() {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
    

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	if(mRootView != null){
    		ViewUtils.unbindDrawables(mRootView);
    	}
    
    	// The web view is destroyed and detached first, then removed from the activity's decor
    	// view in case it was attached there.
    	if (mKnightsWebView != null) {
    		mKnightsWebView.destroy();
    		mKnightsWebView.removeWebview();
    		View decor = getActivity().getWindow().getDecorView();
    		if (decor instanceof ViewGroup) {
    			MyLog.error("remove webview");
    			((ViewGroup) decor).removeView(mKnightsWebView);
    		}
    	}
    }

    @Override
    public boolean onKeyBackPageBack() {
        // The result comes entirely from the client's check of whether the current page can go
        // back, and createView must have run first.
        return mKnightsWebView.getBaseWebViewClient().currpageCanGoback();
    }

    protected boolean isValidDomain(String url) {
        return HtmlHelperUtils.isValidDomain(url)
                || HtmlHelperUtils.isKsyunDomain(url); 
    }

    @Override
    public boolean doOverrideUrlLoading(BaseWebView webView, String url, int urlSize) {
        // A new activity is opened only for blank-mode pages with urlSize above 1 and a url that
        // is not an external application url. For example, urlSize 1 returns false and leaves the
        // load to the web view.
        if(webView.getOpenMethod() == BaseWebView.UrlOpenMethod.blank) {
            if(urlSize > 1) {
                if(HtmlHelperUtils.isExternalApplicationUrl(url) == false) { 
                    Intent intent = new Intent(webView.getContext(), KnightsWebKitActivity.class);
                    intent.putExtra("Url", url);
                    getActivity().startActivity(intent);
                    return true;
                }
            }
        }
        return false;
    }    

	public String getUrl() {
		return mUrl;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home button is consumed without any action; other items go to the superclass.
		case android.R.id.home:
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
