/*
 * Classifies URLs by host suffix against three fixed domain lists built in the constructor. The
 * whitelist gates which addresses the JavaScript bridge may request, the blacklist is checked on
 * its own, and the third list earns extra permission bits. Each check parses the URL with
 * java.net.URL and treats an unparseable URL as not matching.
 */
package com.xiaomi.channel.webview;

import android.text.TextUtils;

import com.base.log.MyLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class UrlChecker {

	private List<String> mWhiteDomains;
	private List<String> mBlackDomains;	
	private List<String> mReadFileDomains;
	
	public UrlChecker() {
		mWhiteDomains = new ArrayList<String>();
		mBlackDomains = new ArrayList<String>();
		mReadFileDomains = new ArrayList<String>();		
		
		// 安全域名
		mWhiteDomains.add(".miliao.xiaomi.com");
		mWhiteDomains.add(".miliao.com");
		mWhiteDomains.add(".mi.com");
		mWhiteDomains.add(".xiaomi.com");		
		mWhiteDomains.add(".xiaomi.net");
		mWhiteDomains.add(".mi-img.com");
		mWhiteDomains.add(".mibi.xiaomi.com");
		mWhiteDomains.add("download.yidianzixun.com");
		
		mBlackDomains.add(".360.com");
		
		// assets读取权限
		mReadFileDomains.add(".msxiaoice.com");
	}
	
	public boolean isInWhiteList(String url) {
		boolean isIn = false;
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("miliao://")) {
				isIn = true;
			} else {
				try {
					if (url.startsWith("http")) {
						URL u = new URL(url);
						String host = u.getHost();
						for (String domain : mWhiteDomains) {
							if (host.endsWith(domain) || host.equalsIgnoreCase(domain.substring(1))) {
								isIn = true;
								break;
							}
						}
					}
				} catch (MalformedURLException e) {
					MyLog.e(e);
				}
			}
		}
		return isIn;
	}
	
	public boolean isInBlackList(String url) {
		boolean isIn = false;
		if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
			try {
				URL u = new URL(url);
				String host = u.getHost();
				for (String domain : mBlackDomains) {
					if (host.endsWith(domain) || host.equalsIgnoreCase(domain.substring(1))) {
						isIn = true;
						break;
					}
				}
			} catch (MalformedURLException e) {
				MyLog.e(e);
			}
		}
		return isIn;
	}

	public int getPermissionOfUrl(String url) {
		int permision = 63;
		if (!TextUtils.isEmpty(url)) {
			if (url.startsWith("miliao://")) {
				permision |= 0x4000;
			} else if (url.startsWith("yidian://")) {
				permision |= 0x8000;

			} else if (url.startsWith("theme://")) {
				permision |= 0x10000;
			} else {
				// Any other scheme is parsed here too. An unknown protocol throws and leaves the
				// base value.
				try{
				URL u = new URL(url);
				String host = u.getHost();
				// assets读取权限
				for (String domain : mReadFileDomains) {
					if (host.endsWith(domain) || host.equalsIgnoreCase(domain.substring(1))) {
						permision |= 0xc0;
						break;
					}
				}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
		return permision;
	}

}
