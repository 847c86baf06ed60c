/*
 * Wraps the Sina and QQ sign-in flows and turns a third-party access token into an app login
 * session. A reTakeToken is built with a token, app id, expiry and login type. Its take()
 * exchanges them through MLAccountHelper, stores the returned session's tokens in MLAccountManager
 * and tells the callback that the account changed. The two static reTake methods only start the
 * SDK sign-in dialogs. setFlags and getFlags keep one integer in the default shared preferences.
 */
package com.xiaomi.channel.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.common.network.NetworkUtilsCallback;
import com.base.log.MyLog;

import java.io.IOException;

public class SnsUtils {
	/**
	 * Holds everything one exchange needs; take() reads only these fields, so one instance can run
	 * the same exchange again.
	 */
	public static class reTakeToken {

		private Context mContext;
		private String mAccessToken;
		private String mAppId;
		private String mExpires;
		private String mLoginType;
		private NetworkUtilsCallback mNetworkUtilsCallback;

		public reTakeToken(Context context, NetworkUtilsCallback networkUtilsCallback, String appid, String accessToken,
				String expire, String loginType) {
			this.mContext = context;
			this.mNetworkUtilsCallback = networkUtilsCallback;
			this.mAccessToken = accessToken;
			this.mAppId = appid;
			this.mExpires = expire;
			this.mLoginType = loginType;
		}

		/**
		 * Returns null when the server gives no session or when any of the five caught exceptions
		 * occurs. Those are only logged, so callers must check for null rather than catch.
		 */
		public MLLoginSession take() {
			MLAccountHelper accountHelper = MLAccountHelper.getInstance();
			MLAccountManager accountManager = MLAccountManager.getInstance(this.mContext);
			MLLoginSession mlLoginSession = null;
			try {
				mlLoginSession = accountHelper.loginMiliaoViaAccessToken(this.mAppId, this.mAccessToken, this.mExpires,
						false, this.mLoginType);
				if (mlLoginSession != null) {
					// Tokens are stored before the callback fires, so a listener that reacts to
					// the account change already sees the new session.
					accountManager.setTokens(mlLoginSession);
					if (this.mNetworkUtilsCallback != null)
						this.mNetworkUtilsCallback.onAccountChanged(this.mContext);
				}
			} catch (InvalidCredentialException e) {
				MyLog.e(e);
			} catch (InvalidResponseException e) {
				MyLog.e(e);
			} catch (IOException e) {
				MyLog.e(e);
			} catch (AccessDeniedException e) {
				MyLog.e(e);
			} catch (AuthenticationFailureException e) {
				MyLog.e(e);
			}

			return mlLoginSession;
		}
	}

	public static void reTakeQQAccessToken(Activity context, AuthCompleteListener<TencentAccount, Void> listener) {
		TencentAuthorize tencentAuthorize = TencentAuthorize.getInstance(context);
		tencentAuthorize.authorize(context, listener);
	}

	/**
	 * Unlike the QQ variant, the Sina singleton is obtained without the activity, which is passed
	 * only to authorize.
	 */
	public static void reTakeSinaAccessToken(Activity context, AuthCompleteListener<SinaAccount, Void> listener) {
		SinaAuthorize sinaAuthorize = SinaAuthorize.getInstance();
		sinaAuthorize.authorize(context, listener);
	}

	public static void setFlags(Context context, int flags) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("pref_key_qq_login", flags);
		edit.commit();
	}

	public static int getFlags(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// Yields -1 until setFlags has stored a value under the same key.
		int flags = sp.getInt("pref_key_qq_login", -1);
		return flags;
	}
}
