package com.xiaomi.channel.webview;

import android.text.TextUtils;
import android.webkit.WebView;

import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.webview.view.MLWebViewV6;

public class XiaomiThemeProcessor implements IWebViewProcessor {

	@Override
	public boolean processUrl(WebView webView, String url) {
		// The empty check comes first, so a null URL never reaches startsWith.
		if (!TextUtils.isEmpty(url) && 
				url.startsWith("theme://zhuti.xiaomi.com") &&
				CommonUtils.isMIUIRom(webView.getContext())) {
			// 交给系统处理主题链接
			MLWebViewV6.openUrlInSystemBrowser(url, webView.getContext(), true);
		} else {
			// Empty URLs, other prefixes and contexts that isMIUIRom rejects all end here.
			return false;
		}
		return true;
	}

}
