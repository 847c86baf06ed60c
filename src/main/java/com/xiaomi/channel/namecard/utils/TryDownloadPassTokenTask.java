/*
 * Logs in again in the background with the stored account credentials, and the outcome drives a
 * password callback. doInBackground reads the id, pass token and password from the XiaoMiJID
 * singleton and returns a login session or null. onPostExecute, on the main thread, either asks
 * the user for the password again or saves the new session and reports success.
 */
package com.xiaomi.channel.namecard.utils;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.log.MyLog;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.IOException;

public class TryDownloadPassTokenTask extends AsyncTask<Void, Void, MLLoginSession> {

    Activity mContext;
    /**
     * Handed to the password dialog on failure, and told true directly on success.
     */
    MLCommonUtils.SetPasswordResult mSetPasswordResult;

    public TryDownloadPassTokenTask(Activity activity, MLCommonUtils.SetPasswordResult setPwdResult) {
        mContext = activity;
        mSetPasswordResult = setPwdResult;
    }

    @Override
    protected MLLoginSession doInBackground(Void... arg0) {
        MLLoginSession ls = null;
        String uuid = XiaoMiJID.getInstance().getUUID();
        String passToken = XiaoMiJID.getInstance().getPassToken();
        String password = XiaoMiJID.getInstance().getPassword();

        MLAccountHelper helper = MLAccountHelper.getInstance();
        try {
            // The pass token is tried first. The password is used only when no token is stored,
            // and with neither the result is null.
            if (!TextUtils.isEmpty(passToken)) {
                ls = helper.loginUsingPassToken(uuid, passToken);
            } else if (!TextUtils.isEmpty(password)) {
                ls = helper.loginUsingPassword(uuid, password);
            } else {
                ls = null;
            }

        } catch (InvalidResponseException e) {
            // Each listed login failure is logged and leaves ls null, which sends onPostExecute to
            // the password dialog.
            MyLog.e("SnsBindActivity loginUsingPassToken ", e);
        } catch (InvalidCredentialException e) {
            MyLog.e("SnsBindActivity loginUsingPassToken ", e);
        } catch (IOException e) {
            MyLog.e("SnsBindActivity loginUsingPassToken ", e);
        } catch (AccessDeniedException e) {
            MyLog.e("SnsBindActivity loginUsingPassToken ", e);
        } catch (AuthenticationFailureException e) {
            MyLog.e(e);
        }
        return ls;
    }

    @Override
    protected void onPostExecute(MLLoginSession ls) {
        if (ls == null) {
            // On failure the callback is not called here; the dialog receives it instead.
            MLCommonUtils.showVerifyPasswordDialog(mContext, mContext.getString(R.string.reinput_pwd_title), mContext
                    .getString(R.string.openapp_auth_failed_desc), mSetPasswordResult);
        } else {
            MLAccountManager xm = MLAccountManager.getInstance(mContext);
            // The account state is reset only after the new tokens and the server time offset are
            // stored, and then the caller is told of success.
            xm.setTokens(ls);
            CommonApplication.setServerTimeOffset(mContext, ls.timeOffSet);

            XiaoMiJID.resetAccount();
            mSetPasswordResult.onSetPwdResult(true);
        }
    }
}
