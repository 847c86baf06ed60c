/*
 * Re-authenticates the current account on a background thread and reports the outcome on the UI
 * thread. doInBackground tries the stored pass token first and falls back to the stored password
 * only when the token is empty. onPostExecute either stores the new session or, on a null session,
 * shows the password dialog with the same callback.
 */
package com.xiaomi.channel.setting.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.IOException;

/**
 * 用Passtoken或密码重新登录，失败时弹出密码验证对话框
 */
public class TryDownloadPassTokenTask extends AsyncTask <Void, Void, MLLoginSession> {
	Activity mContext;
	MLCommonUtils.SetPasswordResult mSetPasswordResult;

	public TryDownloadPassTokenTask(Activity context, MLCommonUtils.SetPasswordResult result) {
		mContext = context;
		mSetPasswordResult = result;
	}

	@Override
	protected MLLoginSession doInBackground(Void... voids) {
		MLLoginSession ls = null;
		String uuId = MLAccount.getInstance().getUUID();
		String passToken = MLAccount.getInstance().getPassToken();
		String passwd = MLAccount.getInstance().getPassword();

		MLAccountHelper mlAccountHelper = MLAccountHelper.getInstance();
		try {
			// With both token and password empty, no login is tried and the result stays null.
			if(!TextUtils.isEmpty(passToken)) {
				ls = mlAccountHelper.loginUsingPassToken(uuId, passToken);
			} else if(!TextUtils.isEmpty(passwd)) {
                ls = mlAccountHelper.loginUsingPassword(uuId, passwd);
            }
		} catch (InvalidResponseException e) {
            MyLog.e("SnsBindActivity loginUsingPassToken ",e);
        } catch (InvalidCredentialException e) {
            MyLog.e("SnsBindActivity loginUsingPassToken ",e);
        } catch (IOException e) {
            MyLog.e("SnsBindActivity loginUsingPassToken ",e);
        } catch (AccessDeniedException e) {
            MyLog.e("SnsBindActivity loginUsingPassToken ",e);
        } catch (AuthenticationFailureException e) {
            MyLog.e(e);
        }
		return ls;
	}
	@Override
	protected void onPostExecute(MLLoginSession mlLoginSession) {
		if(mlLoginSession == null) {
			// mContext must still be usable here, since both the strings and the dialog depend on
			// it.
			MLCommonUtils.showVerifyPasswordDialog(mContext, mContext.getString(R.string.reinput_pwd_title),
					mContext.getString(R.string.openapp_auth_failed_desc), mSetPasswordResult);
		} else {
			// Tokens and the server time offset are saved before the account is reset, and only
			// then is the caller told of success through onSetPwdResult(true).
			MLAccountManager.getInstance().setTokens(mlLoginSession);
			ChannelApplication.setServerTimeOffset(mContext, mlLoginSession.timeOffSet);
			MLAccount.resetAccount();
			mSetPasswordResult.onSetPwdResult(true);
		}
	}
}
