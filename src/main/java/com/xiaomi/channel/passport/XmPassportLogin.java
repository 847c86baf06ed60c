/*
 * Logs a user into the passport service with a stored pass token. This is done either by a
 * background task that shows a progress dialog or on the calling thread through loginSync. Both
 * paths call loginByPassToken and turn each exception into a status code. A captcha challenge
 * starts an image download whose second value is kept in mIck. A notification challenge keeps the
 * login content and opens PassportLoginNotificationActivity for a result. On success the task
 * stores the account and tokens, while loginSync returns the service token joined with the
 * security value.
 */
package com.xiaomi.channel.passport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.AccountInfo;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidUserNameException;
import com.xiaomi.accountsdk.account.exception.NeedCaptchaException;
import com.xiaomi.accountsdk.account.exception.NeedNotificationException;
import com.xiaomi.accountsdk.account.exception.NeedVerificationException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.request.SimpleRequest;
import com.xiaomi.accountsdk.utils.EasyMap;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.activity.PassportLoginNotificationActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.sns.SnsLogin;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.muc.ICallBack;

import java.io.IOException;

/**
 * 小米新版登录
 * 
 */


public class XmPassportLogin {
	/**
	 * The same code is passed to startActivityForResult on both login paths, so the host activity
	 * can recognise the notification screen's result.
	 */
	public static final int REQUEST_NOTIFICATION_LOGIN =  CommonApplication.getRequestCode();

	private String mUserId;
	private String mPassword;
	private Activity mActivity;
	private MLLoginSession mMLLoginSession;
	/**
	 * Sent as sid; loginByPassToken replaces it with the passport default only when it is empty.
	 */
	final String PASS_PORT_API_SID = "passportapi";
	/**
	 * Starts at LOGIN_SUCCEED (0); loginSync resets it to LOGIN_SUCCEED on each call and only
	 * changes it when the login call throws.
	 */
	private int retCode = 0;

	/**
	 * Status codes returned by UserLoginTask and stored in retCode; LOGIN_NEED_NOTIFICATION is
	 * public so callers can compare it with getRetCode.
	 */
	private static final int LOGIN_SUCCEED = 0;
	private static final int LOGIN_FAILED = 1;
	private static final int LOGIN_NO_ACCOUNT = 2;
	private static final int LOGIN_WRONG_PWD = 3;
	private static final int LOGIN_TWO_STEP = 4;
	private static final int LOGIN_CAPT_CHA = 5;
	public static final int LOGIN_NEED_NOTIFICATION = 6;
	private ICallBack mCallBack;
	private MLAccount account;
	private String mCaptchaCode;
	private String mCaptchaUrl;
	/**
	 * The second value of the captcha pair, set only when a download returns a non-null result.
	 */
	private String mIck;
	private DownloadCaptchaTask mDownloadCaptchaTask = null;

	/**
	 * Taken from a NeedNotificationException just before the notification screen is opened.
	 */
	private SimpleRequest.StringContent mLoginContent;

	public String mServiceTokenLocation;

	public XmPassportLogin(Activity activity, MLLoginSession mlLoginSession,
			String userId, String password, MLAccount account) {
		mActivity = activity;
		mMLLoginSession = mlLoginSession;
		mUserId = userId;
		mPassword = password;
		this.account = account;
	}
	
	public int getRetCode() {
		return retCode;
	}

	public void setLoginCallBack(ICallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Captures the captcha URL when constructed, so a later change to the outer mCaptchaUrl does
	 * not affect a running download.
	 */
	private class DownloadCaptchaTask extends
			AsyncTask<Void, Void, Pair<Bitmap, String>> {
		private final String mCaptchaUrl;

		public DownloadCaptchaTask(String captchaUrl) {
			mCaptchaUrl = captchaUrl;
		}

		@Override
		protected Pair<Bitmap, String> doInBackground(Void... params) {
			return XMPassport.getCaptchaImage(mCaptchaUrl);
		}

		@Override
		protected void onPostExecute(Pair<Bitmap, String> result) {
			// A null result leaves the previous mIck in place.
			if (result != null) {
				mIck = result.second;
			}
		}
	}

	/**
	 * 通过passToken登录
	 */
	public class UserLoginTask extends AsyncTask<Void, Void, Integer> {

		MLProgressDialog mDialog;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MLProgressDialog.show(mActivity,
            		"",
            		mActivity.getString(R.string.logining));
            mDialog.setCancelable(true);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Starts as success; only a caught exception or a missing token pair changes it.
			int status = LOGIN_SUCCEED;
			String deviceId = PassportUtils.getDeviceId(mActivity);
			AccountInfo accountInfo = null;

			try {
				accountInfo = loginByPassToken(mUserId, PASS_PORT_API_SID,
						deviceId, mMLLoginSession.passToken);
			} catch (InvalidCredentialException e) {
				status = LOGIN_WRONG_PWD;
			} catch (NeedVerificationException e) {
				// setPackage limits the two-step intent to components of this app, and the meta
				// login data is cached in PassportUtils before the activity starts.
				Intent intent = new Intent(
						"com.xiaomi.passportsdkdemo.action.XIAOMI_ACCOUNT_TWO_STEP");
				intent.setPackage(mActivity.getPackageName());
				intent.putExtra("userId", e.getUserId());
				intent.putExtra("step1Token", e.getStep1Token());

				PassportUtils.setCachedData(e.getMetaLoginData());
				mActivity.startActivity(intent);
				status = LOGIN_TWO_STEP;
			} catch (NeedCaptchaException e) {
				mCaptchaUrl = e.getCaptchaUrl();
				status = LOGIN_CAPT_CHA;
			} catch (InvalidUserNameException e) {
				status = LOGIN_NO_ACCOUNT;
			} catch (IOException e) {
				e.printStackTrace();
				status = LOGIN_FAILED;
			} catch (InvalidResponseException e) {
				e.printStackTrace();
				status = LOGIN_FAILED;
			} catch (AccessDeniedException | AuthenticationFailureException e) {
				status = LOGIN_FAILED;
			} catch (NeedNotificationException e) {
				Intent intent = new Intent(mActivity, PassportLoginNotificationActivity.class);
				mLoginContent = e.getLoginContent();
				intent.putExtra("notification_url", e.getNotificationUrl());
				mActivity.startActivityForResult(intent, REQUEST_NOTIFICATION_LOGIN);
				status = LOGIN_NEED_NOTIFICATION;
			}

			// Success needs both a service token and a security value, joined with a comma; for
			// example, a token st and security sec give st,sec. If either one is empty, status
			// becomes LOGIN_FAILED and nothing is stored.
			if (status == LOGIN_SUCCEED) {
				String token = "";
				if (!TextUtils.isEmpty(accountInfo.getServiceToken())
						&& !TextUtils.isEmpty(accountInfo.getSecurity())) {
					token = accountInfo.getServiceToken() + ","
							+ accountInfo.getSecurity();
				}
				if (!TextUtils.isEmpty(token)) {
					account.setAttributes(mMLLoginSession.reset,
							mMLLoginSession.isNew);
					ChannelLauncherActivity.sInputContainer.setAccount(account,
							mMLLoginSession.timeOffSet);
					ChannelLauncherActivity.sInputContainer.mPattrn = 257;
					ChannelLauncherActivity.sInputContainer.mPassportSecurity = token;
					MLAccountManager mananger = MLAccountManager.getInstance();
					// Both the username and userid entries are set to the session's miid.
					mananger.setUserData("username",
							mMLLoginSession.miid);
					mananger.setUserData("userid",
							mMLLoginSession.miid);
					mananger.setTokens(mMLLoginSession);
				} else {
					status = LOGIN_FAILED;
				}
			}
			return status;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Dismisses the dialog only while the activity is not finishing and the dialog is
			// still showing.
			if (!mActivity.isFinishing() && mDialog.isShowing())
			{
				mDialog.dismiss();
			}
			if (result == LOGIN_SUCCEED) {
				if (mCallBack != null) {
					// The local part of the miid must parse as a long, or Long.valueOf throws
					// NumberFormatException.
					String uuid = JIDUtils.getSmtpLocalPart(mMLLoginSession.miid);
					SnsLogin.RegisterResult ret = new SnsLogin.RegisterResult(
							3, Long.valueOf(uuid),
							mMLLoginSession.nickName);
					mCallBack.onPostExecute(ret);
				}
			} else if (LOGIN_CAPT_CHA == result) {
				// The captcha download starts here on the main thread, where onPostExecute runs;
				// the other failure codes have no handling.
				startDownloadingCaptcha();
			} else if (LOGIN_TWO_STEP == result) {

			} else if (LOGIN_NO_ACCOUNT == result) {

			} else if (LOGIN_WRONG_PWD == result) {

			}

		}

		@Override
		protected void onCancelled() {
		}
	}

	/**
	 * Sends sid and _json=true as parameters and userId, deviceId and passToken as cookies to the
	 * service login endpoint. XMPassport.processLoginContent then turns the response into an
	 * AccountInfo.
	 */
	public static AccountInfo loginByPassToken(String userId, String serviceId,
			String deviceId, String passToken) throws InvalidResponseException,
			InvalidCredentialException, IOException, AccessDeniedException,
			AuthenticationFailureException, InvalidUserNameException,
			NeedVerificationException, NeedCaptchaException,
			NeedNotificationException {
		// Both null and empty service ids fall back to PassportUtils.serviceId.
		if (TextUtils.isEmpty(serviceId)) {
			serviceId = PassportUtils.serviceId;
		}

		EasyMap<String, String> params = new EasyMap<String, String>()
				.easyPutOpt("sid", serviceId).easyPut("_json", "true");
		EasyMap<String, String> cookies = new EasyMap<String, String>()
				.easyPut("userId", userId)
				.easyPutOpt("deviceId", deviceId)
				.easyPutOpt("passToken", passToken);

		SimpleRequest.StringContent loginContent = SimpleRequest.getAsString(
				"https://account.xiaomi.com/pass/serviceLogin", params, cookies, true);
		// A missing response is reported as an IOException, so callers treat it like a network
		// failure.
		if (loginContent == null) {
			throw new IOException("failed to get response from service server");
		}

		return XMPassport.processLoginContent(loginContent, serviceId, true);
	}

	/**
	 * Runs the same pass-token login on the calling thread and returns token,security or an empty
	 * string. Unlike UserLoginTask, the two-step case only sets the code, and a success saves
	 * pSecurity on the session but stores no account data.
	 */
	public String loginSync() {
		String deviceId = PassportUtils.getDeviceId(mActivity);
		AccountInfo accountInfo = null;
		retCode = LOGIN_SUCCEED;
		
		try {
			accountInfo = loginByPassToken(mUserId, PASS_PORT_API_SID, deviceId, mMLLoginSession.passToken);
		}  catch (InvalidCredentialException e) {
			retCode = LOGIN_WRONG_PWD;
		} catch (NeedVerificationException e) {
			retCode = LOGIN_TWO_STEP;
		}  catch (NeedCaptchaException e) {
			mCaptchaUrl = e.getCaptchaUrl();
			// The captcha download is posted to the global handler, so its AsyncTask is started
			// from that handler's thread instead of the caller's.
			ChannelApplication.getGlobalHandler().post(new Runnable() {
				@Override
				public void run() {
					startDownloadingCaptcha();
				}
			});
			retCode = LOGIN_CAPT_CHA;
		} catch (InvalidUserNameException e) {
			retCode = LOGIN_NO_ACCOUNT;
		} catch (IOException e) {
			e.printStackTrace();
			retCode = LOGIN_FAILED;
		} catch (InvalidResponseException e) {
			e.printStackTrace();
			retCode = LOGIN_FAILED;
		} catch (AccessDeniedException | AuthenticationFailureException e) {
			retCode = LOGIN_FAILED;
		}catch (NeedNotificationException e) {
			Intent intent = new Intent(mActivity, PassportLoginNotificationActivity.class);
			mLoginContent = e.getLoginContent();
			intent.putExtra("notification_url", e.getNotificationUrl());
			mActivity.startActivityForResult(intent, REQUEST_NOTIFICATION_LOGIN);
			retCode = LOGIN_NEED_NOTIFICATION;
		}

		if (retCode == LOGIN_SUCCEED) {
			// pSecurity is saved on every success, even when the token pair is incomplete and an
			// empty string is returned.
			mMLLoginSession.pSecurity = accountInfo.getPsecurity();
			if (!TextUtils.isEmpty(accountInfo.getServiceToken()) && !TextUtils.isEmpty(accountInfo.getSecurity())) {
				return accountInfo.getServiceToken() + ","
						+ accountInfo.getSecurity();
			}
		}
		return "";
	}

	/**
	 * Any earlier download is cancelled before being replaced, so a cancelled task does not run
	 * onPostExecute and cannot overwrite mIck.
	 */
	private void startDownloadingCaptcha() {
		if (mDownloadCaptchaTask != null) {
			mDownloadCaptchaTask.cancel(true);
		}
		mDownloadCaptchaTask = new DownloadCaptchaTask(mCaptchaUrl);
		mDownloadCaptchaTask.execute();
	}
}
