/*
 * Drives QQ sign-in through the Tencent SDK and persists the result. A single shared instance owns
 * the Tencent object. authorize opens the login with scope "all" and an AuthQQDialogListener. On
 * success the listener builds a TencentAccount from the JSON answer, saves it with setAuth and
 * then calls the caller's listener. onActivityResult passes activity results on to the SDK.
 */
package com.xiaomi.channel.sns;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONObject;

public class TencentAuthorize {
	/**
	 * The activity is used only when the instance is first created; later calls return the
	 * existing one and ignore their argument.
	 */
	public static TencentAuthorize getInstance(Activity activity) {
		if (mTencentAuthorize == null) {
			mTencentAuthorize = new TencentAuthorize(activity);
		}
		return mTencentAuthorize;
	}

	private TencentAuthorize(Activity context) {
		this.mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
	}

	public Tencent getTencent() {
		return this.mTencent;
	}

	public void authorize(Activity context, AuthCompleteListener<TencentAccount, Void> authCompleteListener) {
		this.mTencent.login(context, "all", new TencentAuthorize.AuthQQDialogListener(context, authCompleteListener));
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			this.mTencent.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			ToastUtils.showToast(GlobalData.app(), R.string.qq_login_error);
			MyLog.e(e);
		}
	}

	private static TencentAuthorize mTencentAuthorize;
	Tencent mTencent;

	public static class AuthQQDialogListener implements IUiListener {
		private Activity mActivity;
		private AuthCompleteListener<TencentAccount, Void> mAuthCompleteListener;

		public AuthQQDialogListener(Activity activity, AuthCompleteListener<TencentAccount, Void> authCompleteListener) {
			this.mActivity = activity;
			this.mAuthCompleteListener = authCompleteListener;
		}

		/** The SDK hands the answer as an Object; for the sign-in dialog it is the JSON answer. */
		@Override
		public void onComplete(Object response) {
			// A non-JSON answer becomes null, which the JSON overload ignores.
			onComplete(response instanceof JSONObject ? (JSONObject) response : null);
		}

		public void onComplete(JSONObject values) {
			if (values != null) {
				MyLog.info("AuthQQDialogListener  :" + values.optString("openid"));
				String token = values.optString("access_token");
				// optLong yields 0 when expires_in is missing, giving a deadline of the current
				// time, so the account counts as expired at once.
				long expires_interval = values.optLong("expires_in");
				String openid = values.optString("openid");
				final TencentAccount auth = new TencentAccount(openid, token, expires_interval);
				// Saved before the listener runs, so a listener that reloads the account from
				// preferences gets this one.
				TencentAccount.setAuth(this.mActivity, auth);
				if (this.mAuthCompleteListener != null) {
					this.mAuthCompleteListener.OnAuthCompleteListener(auth);
				}
			}
		}

		public void onError(UiError e) {
			Toast.makeText(this.mActivity, e.errorMessage, 0).show();
		}

		public void onCancel() {
			com.xiaomi.channel.account.sns.SnsLogin.isQQLoginning = false;
		}
	}
}
