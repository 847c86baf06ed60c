/*
 * Routes an authorization request by type code, with each supported code opening SnsBindActivity
 * with that same code.
 */
package com.xiaomi.channel.sns;

import android.content.Context;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.utils.CommonUtils;

public class MLSnsAuth {

	/**
	 * Request code obtained once, when the class is initialized.
	 */
	public static final int Token = CommonApplication.getRequestCode();

	/***
	 * 开始授权
	 * @param context
	 * @param snsType
	 */
	public void doAuth(Context context, String snsType) {
		if("RE".equals(snsType)) {
			doRenrenAuth(context);
		} else if("FB".equals(snsType)) {
			doFacebookAuth(context);
		} else if("SINA_WEIBO".equals(snsType)) {
			doSinaWeiboAuth(context, snsType);
		} else if("OPEN_QQ".equals(snsType)) {
			doQQAuth(context);
		} else {
		    // Any other code, including null, fails a debug assertion and starts nothing.
		    CommonUtils.DebugAssert(false);
		}
	}
	
	protected void doQQAuth(Context context) {
		SnsBindActivity.start(context, "OPEN_QQ");
	}

	protected void doFacebookAuth(Context context) {
		SnsBindActivity.start(context, "FB");
	}

	/**
	 * When reached through doAuth, snsType is always "SINA_WEIBO".
	 */
	protected void doSinaWeiboAuth(Context context, String snsType) {
		SnsBindActivity.start(context, snsType);
	}

	protected void doRenrenAuth(Context context) {
		SnsBindActivity.start(context, "RE");
	}
}
