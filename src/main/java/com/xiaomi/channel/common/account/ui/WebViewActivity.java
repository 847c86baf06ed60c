/*
 * Full-screen web view that opens the intent's data URL. It first sets any cookies passed in the
 * extras for the given domain, then sends a POST with the post_params extra when the method extra
 * is "POST", or a GET otherwise. AccountWebViewClient keeps link clicks in the same view and
 * copies each loaded page's title to the activity.
 */
package com.xiaomi.channel.common.account.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;

import java.util.ArrayList;

public class WebViewActivity extends Activity
{
  public static final String EXTRA_DOMAIN = "domain";
  public static final String EXTRA_METHOD = "method";
  public static final String EXTRA_POST_PARAMS = "post_params";
  public static final String EXTRA_SETTING_COOKIE = "setting_cookie";

  // The list alternates cookie names and values.
  private void setCookies(String domain, ArrayList<String> cookies)
  {
    CookieManager cookieManager = CookieManager.getInstance();
    cookieManager.setAcceptCookie(true);
    for (int i = 0; ; i += 2)
    {
      if (i >= cookies.size())
      {
        return;
      }
      String name = cookies.get(i);
      String value = cookies.get((i + 1));
      cookieManager.setCookie(domain, name + "=" + value);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    WebView webView = new WebView(this);
    webView.getSettings().setUseWideViewPort(true);
    webView.getSettings().setLoadWithOverviewMode(true);
    setContentView(webView);
    // The layout params exist only after setContentView attaches the view.
    ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    // Cookies are set only when both the domain and the list are given, and they are set before
    // loading so the first request carries them.
    if ((!TextUtils.isEmpty(getIntent().getStringExtra("domain"))) && (getIntent().getStringArrayListExtra("setting_cookie") != null))
      setCookies(getIntent().getStringExtra("domain"), getIntent().getStringArrayListExtra("setting_cookie"));
    webView.setWebViewClient(new AccountWebViewClient(this));
    if ("POST".equals(getIntent().getStringExtra("method")))
    {
      // The parameter string is sent as bytes in the platform default charset.
      webView.postUrl(getIntent().getDataString(), getIntent().getStringExtra("post_params").getBytes());
      return;
    }
    webView.loadUrl(getIntent().getDataString());
  }

  /** Keeps the account pages' links inside this web view. */
  static class AccountWebViewClient extends android.webkit.WebViewClient
  {
    private final Activity activity;

    AccountWebViewClient(Activity activity)
    {
      this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      // Loading the URL in the same view and returning true keeps navigation here instead of
      // handing it to another app.
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      // Each finished page's title becomes the activity title.
      activity.setTitle(view.getTitle());
    }
  }
}
