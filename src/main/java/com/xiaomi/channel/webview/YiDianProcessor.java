package com.xiaomi.channel.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.util.List;

public class YiDianProcessor implements IWebViewProcessor {

    final String LAUNCH = "launch";
    final String OPEN_CHANNEL = "open_channel";
    final String OPEN_NEWS = "open_news";
    static final String YIDIANZIXUN_PACKAGE = "com.yidian.xiaomi";
    static final String YIDIANZIXUN_PAD_PACKAGE = "com.yidian.zxpad"; //平板版一点资讯
    static final String YIDIANZIXUN_HOST = ".yidianzixun.com";
    private Context mContext;

    public YiDianProcessor(Context context) {
        mContext = context;
    }

    @Override
    public boolean processUrl(WebView webView, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("yidian://")) {
            MyLog.v("yidian the uri = " + url);
            Uri uri = Uri.parse(url);
            String ydUri = uri.getHost();
            if (LAUNCH.equalsIgnoreCase(ydUri)
                    || OPEN_CHANNEL.equalsIgnoreCase(ydUri)
                    || OPEN_NEWS.equalsIgnoreCase(ydUri)) {
                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager pm = mContext.getPackageManager();
                // The view intent is started only if some installed activity resolves it, so a
                // missing app returns false rather than failing in startActivity.
                List<ResolveInfo> list = pm.queryIntentActivities(i, 0);
                if (list != null && list.size() > 0) {
                    mContext.startActivity(i);
                } else {
                    //TODO Toast
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * 公共接口，预处理一点检测
     */
    public static String preProcessYidianHost(String url, Context context) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // 一点资讯相关,注入安装字段
            if (host != null && host.endsWith(YiDianProcessor.YIDIANZIXUN_HOST)) {
                // Either the phone or the pad package counts as installed. The cookie is set for
                // this URL with the host suffix as its domain, in the form isappinstalled=false;
                // domain=<suffix>; path=/, and then synced so the page can read it.
                boolean installed = CommonUtils.isPackageInstalled(context, YiDianProcessor.YIDIANZIXUN_PACKAGE) ||
                        CommonUtils.isPackageInstalled(context, YiDianProcessor.YIDIANZIXUN_PAD_PACKAGE);
                CookieManager cm = CookieManager.getInstance();
                cm.setCookie(url, "isappinstalled=" + installed + "; domain=" + YIDIANZIXUN_HOST + "; path=/");
                CookieSyncManager.getInstance().sync();
            }
        }
        return url;
    }
}
