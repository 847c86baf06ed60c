/*
 * Runs Weibo single sign-on and turns its result into a SinaAccount. authorize builds a fresh
 * WeiboAuth and SsoHandler and starts sign-on with an AuthSinaDialogListener; the host activity
 * must pass its onActivityResult to this object so the handler can deliver the result. The
 * listener saves the account to preferences and then calls the caller's callback, or shows a
 * failure toast.
 */
package com.xiaomi.channel.sns;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.xiaomi.channel.R;
import com.base.log.MyLog;

public class SinaAuthorize {

	private WeiboAuth mWeibo;
	private SsoHandler mSsoHandler;

	/**
	 * Created on the first getInstance call and kept afterwards; the handler from its last
	 * authorize call is the one onActivityResult forwards to.
	 */
	private static SinaAuthorize mSinaAuthorize;

	public static SinaAuthorize getInstance() {

		if (mSinaAuthorize == null) {
			mSinaAuthorize = new SinaAuthorize();
		}
		return mSinaAuthorize;
	}

	private SinaAuthorize() {

	}

	public void authorize(Activity activity,
			AuthCompleteListener<SinaAccount, Void> authCompleteListener) {

		mWeibo = new WeiboAuth(activity, "YOUR_SINA_APP_KEY",
				"https://account.example/pass/sns/login/load", "all");
		// SSO 授权
		mSsoHandler = new SsoHandler(activity, mWeibo);
		// Each call replaces the previous handler, so only the most recent sign-on can receive its
		// result.
		mSsoHandler.authorize(new AuthSinaDialogListener(activity,
				authCompleteListener));
	}

	public static class AuthSinaDialogListener implements WeiboAuthListener {

		private Context mContext;
		private AuthCompleteListener<SinaAccount, Void> mAuthCompleteListener;
		public AuthSinaDialogListener(Context context, AuthCompleteListener<SinaAccount,Void> authCompleteListener) {

			mContext = context;
			mAuthCompleteListener = authCompleteListener;
		}

		@Override
		public void onComplete(Bundle values) {

			if (values != null) {
				MyLog.info("AuthSinaDialogListener  :" + values.keySet());
				// 从 Bundle 中解析 Token
				String token = values.getString("access_token");
				String uid = values.getString("uid");
				String userName = values.getString("userName");
				String expires_in = values.getString("expires_in");
				String remind_in = values.getString("remind_in");
				// Absent or empty expiry strings become -1, and "86400" becomes 86400; a
				// non-numeric string makes Long.valueOf throw NumberFormatException.
				SinaAccount sinaAccount = new SinaAccount(token, !TextUtils
						.isEmpty(expires_in) ? Long.valueOf(expires_in)
						: -1L, !TextUtils.isEmpty(remind_in) ? Long
						.valueOf(remind_in) : -1L, userName,uid);
				
				// Saved before the callback runs, so the callback can already read the account
				// from preferences.
				SinaAccount.setAuth(mContext, sinaAccount);
				
				if(mAuthCompleteListener!=null){
					mAuthCompleteListener.OnAuthCompleteListener(sinaAccount);
				}

			} else {
				// A null bundle counts as failure, and the callback is not called.
				Toast.makeText(mContext, R.string.sns_bind_failed,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onWeiboException(WeiboException e) {

			MyLog.info("AuthSinaDialogListener onWeiboException :" + e);
			// Clears the shared login-in-progress flag before reporting failure.
			com.xiaomi.channel.account.sns.SnsLogin.isSinaLogining = false;
			Toast.makeText(mContext, R.string.sns_bind_failed,
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {

			// Clears the login-in-progress flag; the exception path clears it too.
			com.xiaomi.channel.account.sns.SnsLogin.isSinaLogining = false;
		}
	}

	/**
	 * 当 SSO 授权 Activity 退出时，该函数被调用。
	 * 
	 * @see {@link Activity#onActivityResult}
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 32973 为微博 SSO 授权使用的请求码
		if (mSsoHandler != null
				&& requestCode == 32973) {
			// Forwarded only when authorize has run at least once, since mSsoHandler is null until
			// then.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
