/*
 * Handles the system account screen for the "com.xiaomi.channel" account type by mirroring the
 * app's own login into AccountManager. onCreate checks the app login state. When signed in, it
 * removes a system account held by another user, finishes if the account already matches, or adds
 * the current user directly. When not signed in, it opens the login screen. Adding goes through
 * onAuthenticationResult to finishLogin, which creates the account, turns on contact sync and
 * returns the account name and type as the authenticator result. The removal callback joins the
 * same path once removal completes.
 */
package com.xiaomi.channel.synccontact;

import android.accounts.Account;
import android.accounts.AccountAuthenticatorActivity;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.LoginActivity;

public class AuthenticatorActivity extends AccountAuthenticatorActivity {
	public static final String PARAM_AUTHTOKEN_TYPE = "authtokenType";
	public static final String PARAM_CONFIRM_CREDENTIALS = "confirmCredentials";
	public static final String PARAM_USERNAME = "username";
	private static final String TAG = "AuthenticatorActivity";
	private AccountManager mAccountManager;
	private String mUsername;
	private String mPassword;
	private Boolean mConfirmCredentials = Boolean.valueOf(false);

	protected boolean mRequestNewAccount = false;
	private boolean isRunning = false;

	/**
	 * Runs after removeAccount finishes; the removal outcome is not read, and the new account is
	 * added regardless.
	 */
	AccountManagerCallback<Boolean> mCallback = new AccountManagerCallback<Boolean>() {
		public void run(AccountManagerFuture<Boolean> future) {
			AuthenticatorActivity.this.onAuthenticationResult("authtoken");
		}
	};

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.mAccountManager = AccountManager.get(this);
		MyLog.info("AuthenticatorActivity:loading data from Intent");
		Intent intent = getIntent();
		this.mUsername = intent.getStringExtra("username");
		this.mRequestNewAccount = (this.mUsername == null);
		// Defaults to false, which sends a successful result to finishLogin instead of
		// finishConfirmCredentials.
		this.mConfirmCredentials = Boolean.valueOf(intent.getBooleanExtra("confirmCredentials", false));
		Account[] accounts = this.mAccountManager.getAccountsByType("com.xiaomi.channel");
		try {
			if (hasLogin()) {
				this.isRunning = true;
				MLAccountManager maccountmanager = MLAccountManager.getInstance();
				this.mUsername = maccountmanager.getUserData("username");
				String passToken = maccountmanager.getPassToken();
				this.mPassword = maccountmanager.getPassword();
				// Any path below that reaches finishLogin has no matching system account left.
				this.mRequestNewAccount = true;
				if ((accounts != null) && (accounts.length > 0)) {
					// the system account belongs to another user: remove it, then add the current one
					if ((this.mUsername != null)
							&& (!this.mUsername.equals(accounts[0].name))) {
						this.mAccountManager.removeAccount(accounts[0], this.mCallback, new Handler());
						return;
					}
					// Reached when the names match or the app username is null; the existing
					// account is kept and the activity closes with no result set.
					finish();
					return;
				}
				MyLog.info("+++nameAuthenticatorActivity" + this.mUsername + "passToken:" + (passToken != null));
				onAuthenticationResult("authtoken");
				return;
			}
		} catch (Exception e) {
			MyLog.e(e);
		}
		// Reached when not signed in or when the signed-in branch threw. isRunning tells them
		// apart, sending the first to LoginActivity and the second to ChannelLauncherActivity.
		Intent mIntent = new Intent();
		if (!this.isRunning)
			mIntent.setClass(this, LoginActivity.class);
		else
			mIntent.setClass(this, ChannelLauncherActivity.class);
		startActivity(mIntent);
		finish();
	}

	private boolean hasLogin() {
		XiaoMiJID jid = XiaoMiJID.createInstance(this);
		if ((jid == null) || (!jid.isServiceAvailable())) {
			return false;
		}
		return true;
	}

	private void finishConfirmCredentials(boolean result) {
		MyLog.info("AuthenticatorActivity:finishConfirmCredentials()");
		Account account = new Account(this.mUsername, "com.xiaomi.channel");
		// Only updates the stored password of the account; the result bundle carries booleanResult
		// instead of account name and type.
		this.mAccountManager.setPassword(account, this.mPassword);
		Intent intent = new Intent();
		intent.putExtra("booleanResult", result);
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	private void finishLogin(String authToken) {
		MyLog.info("AuthenticatorActivity:finishLogin()");
		Account account = new Account(this.mUsername, "com.xiaomi.channel");
		if (this.mRequestNewAccount) {
			this.mAccountManager.addAccountExplicitly(account, this.mPassword, null);
			// New accounts sync with the contacts provider automatically; an existing account only
			// gets its password updated.
			ContentResolver.setSyncAutomatically(account, "com.android.contacts", true);
		} else {
			this.mAccountManager.setPassword(account, this.mPassword);
		}
		Intent intent = new Intent();
		intent.putExtra("authAccount", this.mUsername);
		intent.putExtra("accountType", "com.xiaomi.channel");
		// AccountAuthenticatorActivity passes this bundle back to the account request when the
		// activity finishes.
		setAccountAuthenticatorResult(intent.getExtras());
		setResult(Activity.RESULT_OK, intent);
		this.isRunning = false;
		finish();
	}

	public void onAuthenticationResult(String authToken) {
		// Both calls in this class pass the non-empty literal "authtoken", so they always count as
		// success; a null or empty token only logs.
		boolean success = (authToken != null) && (authToken.length() > 0);
		MyLog.info("AuthenticatorActivity:onAuthenticationResult(" + success + ")");

		if (success) {
			if (!this.mConfirmCredentials.booleanValue())
				finishLogin(authToken);
			else
				finishConfirmCredentials(success);
		} else
			MyLog.info("AuthenticatorActivity:onAuthenticationResult: failed to authenticate");
	}
}
