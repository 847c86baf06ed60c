/*
 * Maps a URL to a package name by prefix. WHITE_LIST and WHITE_PACKAGENAME_LIST are parallel, so
 * entry i of one pairs with entry i of the other.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

public class VipUrlWhiteList {
	public static final String XIAOMI_APP_STORE_URL = "http://app.xiaomi.com/";
	public static final String XIAOMI_APP_STORE_PACKAGENAME = "com.xiaomi.market";
	public static final String[] WHITE_LIST = {XIAOMI_APP_STORE_URL};
	public static final String[] WHITE_PACKAGENAME_LIST = {XIAOMI_APP_STORE_PACKAGENAME};

	public static String getInWhiteListPackageName(String urlString){
		if (!TextUtils.isEmpty(urlString)) {
			int i = 0;
			for(String url: WHITE_LIST) {
				if (urlString.startsWith(url)) {
					return WHITE_PACKAGENAME_LIST[i];
				}
				i++;
			}
		}
		// Null, empty or unmatched input gives an empty string, never null.
		return "";
	}
}
