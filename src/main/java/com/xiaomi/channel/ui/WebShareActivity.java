/*
 * Shows a web page in an embedded WebView, with the content chosen by the launching intent. That
 * content is either a URL fetched by GET or POST, or a raw HTML string rendered directly. The
 * WebViewClient keeps ordinary navigation inside the view and hands sms: and miliao: links to
 * other activities. It shows a progress bar between page start and page finish. Downloads are
 * passed to whichever app handles the URL.
 */
package com.xiaomi.channel.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;

public class WebShareActivity extends BaseActivity {

	/**
	 * MIME type passed to loadDataWithBaseURL when the intent carries HTML in KEY_DATA instead of
	 * a URL.
	 */
	public static final String HTML_MIMETYPE = "text/html";
	public static final String KEY_SHARE_URL="share_url";
	/**
	 * Defaults to true, so an intent without this extra is treated as URL mode.
	 */
	public static final String KEY_IS_URL="key_is_url";
	public static final String KEY_TYPE="key_type";
	public static final String KEY_POST_PARAMETERS="key_post_params";
	public static final String KEY_DATA="key_data";
	/**
	 * Any KEY_TYPE value other than TYPE_GET, not only TYPE_POST, takes the POST branch in
	 * onCreate.
	 */
	public static final int TYPE_GET=1;
	public static final int TYPE_POST=2;
	private WebView mShareWebView;
    private ProgressBar mProgressBar;
    private boolean mIsFromURL = true;
    private String mUrl;
    private int mRequestType;
    private String mParams;
    private String mData;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_share);

        mProgressBar = (ProgressBar) findViewById(R.id.open_app_item_loading_progress);
        // Hidden until onPageStarted fires for the first load.
        mProgressBar.setVisibility(View.INVISIBLE);

        mShareWebView = (WebView) findViewById(R.id.open_app_item_webview);
        mShareWebView.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its declared width, then zooms out
        // so it fits the screen.
        mShareWebView.getSettings().setUseWideViewPort(true);
        mShareWebView.getSettings().setLoadWithOverviewMode(true);
        mShareWebView.getSettings().setSupportZoom(true);
        mShareWebView.getSettings().setBuiltInZoomControls(true);

        mShareWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true here cancels the navigation, so the current page stays on screen.
                if (url.equalsIgnoreCase("about:blank")) {
                    return true;
                }
                // SMS links go to a messaging app through ACTION_SENDTO; if no app can take it,
                // the exception is swallowed and nothing happens.
                if (url.startsWith("sms:")) {
                    Uri smsUri = Uri.parse(url);  
                    Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);  
                    try {
                        startActivity(intent);  
                    } catch (ActivityNotFoundException e) {
                    }
                } else if(url.startsWith("miliao:")){
	                    Uri miliaoUri=Uri.parse(url);
	                    Intent intent=new Intent(Intent.ACTION_VIEW,miliaoUri);
	                    startActivity(intent);
                }else {
                    // Every other URL is reloaded in this same WebView, so links never open an
                    // external browser; the true returned below tells WebView the load was handled
                    // here.
                    view.loadUrl(url);
                }
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.INVISIBLE);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // The URL is handed to ACTION_VIEW so another app fetches the file; the MIME type and
        // content length are not used.
        mShareWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        Intent intent=getIntent();
        mIsFromURL=intent.getBooleanExtra(KEY_IS_URL, true);
        if(mIsFromURL){
        		mUrl=intent.getStringExtra(KEY_SHARE_URL);
        		mRequestType=intent.getIntExtra(KEY_TYPE, TYPE_GET);
        		if(mRequestType==TYPE_GET){
        	        // mUrl is whatever the intent carried under KEY_SHARE_URL.
        	        mShareWebView.loadUrl(mUrl);
        		}else{
        			mParams=intent.getStringExtra(KEY_POST_PARAMETERS);
        			// The parameter string becomes the raw POST body, encoded with the platform
        			// default charset by getBytes().
        			mShareWebView.postUrl(mUrl, mParams.getBytes());
        		}
        	}else{
        		mData=intent.getStringExtra(KEY_DATA);
                // With no base URL and no history URL, the HTML string is rendered as given and
                // decoded as UTF-8.
                mShareWebView.loadDataWithBaseURL(null, mData, HTML_MIMETYPE, "utf-8", null);
        	}
    }
}
