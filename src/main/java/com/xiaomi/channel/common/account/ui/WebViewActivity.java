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
  private void setCookies(String paramString, ArrayList<String> paramArrayList)
  {
    CookieManager localCookieManager = CookieManager.getInstance();
    localCookieManager.setAcceptCookie(true);
    for (int i = 0; ; i += 2)
    {
      if (i >= paramArrayList.size())
      {
        return;
      }
      String str1 = paramArrayList.get(i);
      String str2 = paramArrayList.get((i + 1));
      localCookieManager.setCookie(paramString, str1 + "=" + str2);
    }
  }

  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    WebView localWebView = new WebView(this);
    localWebView.getSettings().setUseWideViewPort(true);
    localWebView.getSettings().setLoadWithOverviewMode(true);
    setContentView(localWebView);
    ViewGroup.LayoutParams localLayoutParams = localWebView.getLayoutParams();
    localLayoutParams.width = -1;
    localLayoutParams.height = -1;
    if ((!TextUtils.isEmpty(getIntent().getStringExtra("domain"))) && (getIntent().getStringArrayListExtra("setting_cookie") != null))
      setCookies(getIntent().getStringExtra("domain"), getIntent().getStringArrayListExtra("setting_cookie"));
    localWebView.setWebViewClient(new AccountWebViewClient(this));
    if ("POST".equals(getIntent().getStringExtra("method")))
    {
      localWebView.postUrl(getIntent().getDataString(), getIntent().getStringExtra("post_params").getBytes());
      return;
    }
    localWebView.loadUrl(getIntent().getDataString());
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
      view.loadUrl(url);
      return true;
    }

    @Override
    public void onPageFinished(WebView view, String url)
    {
      super.onPageFinished(view, url);
      activity.setTitle(view.getTitle());
    }
  }
}
