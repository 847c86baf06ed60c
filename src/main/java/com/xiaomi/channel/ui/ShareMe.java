/*
 * Maps a share type constant to a click listener that shares through a chosen target. Three types
 * are bound to a fixed application package name, and the other two use the system share and SMS.
 * An unknown type is logged and yields null, so callers must check the result before using it.
 */
package com.xiaomi.channel.ui;

import android.view.View;

import com.base.log.MyLog;

public class ShareMe {
	public static final int TYPE_WEIBO = 1;
	public static final int TYPE_RENREN = 2;
	public static final int TYPE_KAIXIN = 3;
	public static final int TYPE_SYSTEM = 4;
	public static final int TYPE_SMS = 5;

	public static View.OnClickListener createShareReceiver(int type) {
		ShareReceiver r = null;
		switch (type) {
		case TYPE_WEIBO:
			r = new WeiboShareReceiver("com.sina.weibo");
			break;
		case TYPE_RENREN:
			r = new RenrenShareReceiver("com.renren.mobile.android");
			break;
		case TYPE_KAIXIN:
			r = new KaixinShareReceiver("com.kaixin001.activity");
			break;
		case TYPE_SYSTEM:
			r = new SystemShareReceiver();
			break;
		case TYPE_SMS:
			r = new SmsShareReceiver();
			break;
		default:
			MyLog.log("The share receiver type is not implemented: " + type);
			break;
		}
		return r;
	}
}
