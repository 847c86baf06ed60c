/*
 * Signs a user into the app with a QQ or Sina Weibo access token and routes the UI by the outcome.
 * loginViaQQ or loginViaSina first gets a token from that platform's authorizer, then runs
 * LoginTask. LoginTask's constructor stores the app id, token, expiry and login type in the outer
 * fields so later retries can reuse them. doInBackground exchanges the token for a session and a
 * passport token and maps each outcome or exception to a RegisterResult code. onPostExecute
 * dismisses the progress dialog, clears the static in-progress flags and opens the matching screen
 * or dialog.
 */
package com.xiaomi.channel.sns;

import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.account.sns.TencentAuthorize;
import com.xiaomi.channel.account.sns.TencentAccount;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.passport.XmPassportLogin;
import com.xiaomi.channel.tongUi.receiver.AccountChangeReceiver;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.IntroductionActivity;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.account.UserDenyUtil;

import java.io.IOException;

public class SnsLogin {
    /**
     * Result codes carried in RegisterResult.resultCode; onPostExecute has no branch for
     * ACCESS_TOKEN_EXPIRES, so that code would only dismiss the dialog.
     */
    public static final int LOGIN_SUCCESS = 3;
    static final int LOGIN_FAILED = 0;
    static final int ACCESS_TOKEN_EXPIRES = 1;
    static final int LOGIN_SUCCESS_EXISTING = 2;
    static final int LOGIN_KICK_OFF = 5;
    static final int NEED_NOTIFICATION = 4;
    private static final int LOGIN_BLOCKED = 7;
    /**
     * Static, so shared by every SnsLogin instance; set by loginViaQQ or loginViaSina and cleared
     * in onPostExecute.
     */
    public static boolean isQQLoginning = false;
    public static boolean isSinaLogining = false;
    /**
     * Set only after a successful passport login; the 405 handler in doInBackground uses it to
     * choose between the blocked dialog and the deny web page.
     */
    private String mMiid = null;
    private Activity mContext;
    private XmPassportLogin mXmPassportLogin;

    /**
     * Last credentials given to a LoginTask constructor, reused as they are when the login is
     * retried.
     */
    private String mAppId;
    private String mAccessToken;
    private String mExpires;
    private int mLoginType;

    /**
     * Outcome passed from doInBackground to onPostExecute; miId is -1 and nickName is empty for
     * every code other than the two success codes.
     */
    public static class RegisterResult {
        public int resultCode;
        public long miId;
        public String nickName;

        public RegisterResult(int resultCode, long miId, String nickName) {
            this.resultCode = resultCode;
            this.miId = miId;
            this.nickName = nickName;
        }
    }


    public SnsLogin(Activity context) {
        mContext = context;
    }

    public boolean isQQLoginning() {
        return isQQLoginning;
    }

    public boolean isSinaLogining() {
        return isSinaLogining;
    }

    /**
     * Started for result so the calling activity receives the reply under
     * SnsBindPhoneActivity.TOKEN.
     */
    private void startSnsInfoActivity(long miid, String nickName) {
        Intent intent = new Intent(mContext, SnsBindPhoneActivity.class);
        intent.putExtra("mi_id", miid);
        intent.putExtra("mi_name", nickName);
        mContext.startActivityForResult(intent, SnsBindPhoneActivity.TOKEN);
    }

    private void startIntroductionActivity() {
        IntroductionActivity.openIntroduction(mContext, 303);
    }

    /**
     * Marks QQ as the login in progress before authorizing; the listener runs LoginTask with login
     * type 3, which doInBackground sends as "QQ" and onPreExecute records under the QQ statistic.
     */
    public void loginViaQQ() {
        isQQLoginning = true;
        isSinaLogining = false;
        MiliaoStatistic.recordAction(20150013);
        TencentAuthorize.getInstance(mContext).authorize(mContext, new AuthCompleteListener<TencentAccount, Void>() {
            @Override
            public Void OnAuthCompleteListener(TencentAccount data) {
                LoginTask asyncTask = new LoginTask("YOUR_QQ_APP_ID", data.getAccessToken(), String.valueOf(data.getIntervalExpires()), 3);
                AsyncTaskUtils.exe(2, asyncTask, new Void[]{});
                return null;
            }
        });
    }

    /**
     * Same flow as loginViaQQ but with login type 2, which is sent as "SINA"; the expiry comes
     * from getExpires instead of getIntervalExpires.
     */
    public void loginViaSina() {
        isSinaLogining = true;
        isQQLoginning = false;
        MiliaoStatistic.recordAction(20150020);
        SinaAuthorize.getInstance().authorize(mContext, new AuthCompleteListener<SinaAccount, Void>() {
            @Override
            public Void OnAuthCompleteListener(SinaAccount data) {
                LoginTask asyncTask = new LoginTask("YOUR_SINA_APP_ID", data.getAccessToken(), String.valueOf(data.getExpires()), 2);
                AsyncTaskUtils.exe(2, asyncTask, new Void[]{});
                return null;
            }
        });
    }

    /**
     * Returns true only when a passport login object exists and the request code is the
     * notification-login one, so the caller knows the result was consumed. On RESULT_OK the login
     * is retried with the credentials saved by the last LoginTask; any other result code ends it
     * with no retry.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean onActivityResult = false;
        if (mXmPassportLogin != null) {
            if (requestCode == XmPassportLogin.REQUEST_NOTIFICATION_LOGIN) {
                onActivityResult = true;
                if (Activity.RESULT_OK == resultCode) {
                    //输入密码成功登陆成功
                    LoginTask asyncTask = new LoginTask(mAppId, mAccessToken, mExpires, mLoginType);
                    AsyncTaskUtils.exe(2, asyncTask, new Void[]{});
                }
            }
        }
        return onActivityResult;
    }

    /**
     * Uses the kick-off time and device in the message only when both are non-empty, otherwise the
     * default text. The parameter mContext shadows the field, and a successful password entry
     * starts a new LoginTask with the saved credentials.
     */
    public void showInputPasswordDialog(final Activity mContext, String account, String time, String devices) {
        String message = null;
        if (!TextUtils.isEmpty(time) && !TextUtils.isEmpty(devices)) {
            message = mContext.getString(R.string.openapp_auth_kick_off, time, devices);
        } else {
            message = mContext.getString(R.string.openapp_auth_kick_off_default);
        }
        MLCommonUtils.showInputPasswordDialog(mContext
                , mContext.getString(R.string.reinput_pwd_title)
                , null
                , message
                , new MLCommonUtils.SetPasswordResult() {

            @Override
            public void onSetPwdResult(boolean success) {
                if (success) {
                    LoginTask asyncTask = new LoginTask(mAppId, mAccessToken, mExpires, mLoginType);
                    AsyncTaskUtils.exe(2, asyncTask, new Void[]{});
                }
            }
        });
    }

    /**
     * One token login: onPreExecute records a statistic and shows a cancelable progress dialog,
     * doInBackground does the network work, and onPostExecute acts on the result on the UI thread.
     */
    class LoginTask extends AsyncTask<Void, Void, RegisterResult> {

        private MLProgressDialog mProgressDialog;
        /**
         * Cleared only when the server reports that the session was kicked off; onPostExecute
         * shows the password prompt only in that case.
         */
        private boolean ispwd = true;
        String kickedTime;
        String kickDevice;

        /**
         * Writes to the enclosing SnsLogin fields rather than to task fields, so the newest task's
         * credentials are the ones later retries use.
         */
        public LoginTask(String appid, String accessToken, String expires, int login) {
            mAppId = appid;
            mAccessToken = accessToken;
            mExpires = expires;
            mLoginType = login;
        }

        @Override
        protected void onPreExecute() {
            switch (mLoginType) {
                case 3:
                    MiliaoStatistic.recordAction(20150014);
                    break;
                case 2:
                    MiliaoStatistic.recordAction(20150021);
                    break;
                default:
                    break;

            }
            mProgressDialog = MLProgressDialog.show(mContext, null, mContext.getString(R.string.loading));
            mProgressDialog.setCancelable(true);
        }

        @Override
        protected RegisterResult doInBackground(Void... param) {
            MLAccountHelper accountHelper = MLAccountHelper.getInstance();
            try {
                // Login type 3 is sent as "QQ" and any other type as "SINA". A null session falls
                // through to LOGIN_FAILED.
                MLLoginSession mlLoginSession = accountHelper.loginMiliaoViaAccessToken(mAppId, mAccessToken, mExpires, true, mLoginType == 3 ? "QQ" : "SINA");
                if (mlLoginSession != null) {
                    MLPreferenceUtils.setWrongPassword(mContext.getApplicationContext(), false);
                    String uuid = JIDUtils.getSmtpLocalPart(mlLoginSession .miid);
                    // When the session belongs to the account already stored on the device, only
                    // the stored credentials and tokens are refreshed and the passport step is
                    // skipped.
                    if (XiaoMiJID.getInstance() != null && TextUtils.equals(mlLoginSession.miid, XiaoMiJID.getInstance().getUUID())) {
                        RegisterResult result = new RegisterResult(LOGIN_SUCCESS_EXISTING, Long.valueOf(uuid), mlLoginSession.nickName);
                        MLAccountManager accountManager = MLAccountManager.getInstance();
                        accountManager.setUserData("username", mlLoginSession.miid);
                        accountManager.setUserData("password", mlLoginSession.password);
                        accountManager.setUserData("userid", mlLoginSession.miid);
                        accountManager.setTokens(mlLoginSession);
                        AccountChangeReceiver.onAccountChanged(mContext);
                        return result;
                    }

                    // For a different or first-time account, a passport login must succeed before
                    // the account is handed to ChannelLauncherActivity's input container.
                    MLAccount account = MLAccount.createNewInstance(mlLoginSession.miid, mlLoginSession.password, mlLoginSession.miid, mlLoginSession.nickName, null, null);
                    mXmPassportLogin = new XmPassportLogin(mContext, mlLoginSession, mlLoginSession.miid, mlLoginSession.password, account);
                    String passportToken = mXmPassportLogin.loginSync();
                    // A non-empty passport token counts as success: the account and its tokens are
                    // staged in sInputContainer, mMiid is set, user data is saved without the
                    // password, and the current JID is reset.
                    if (!TextUtils.isEmpty(passportToken)) {
                        account.setTokens(mlLoginSession);
                        account.setAttributes(mlLoginSession.reset, mlLoginSession.isNew);
                        ChannelLauncherActivity.sInputContainer.setAccount(account , mlLoginSession.timeOffSet);
                        ChannelLauncherActivity.sInputContainer.mPattrn = 257;
                        ChannelLauncherActivity.sInputContainer.mPassportSecurity = passportToken;
                        mMiid = mlLoginSession.miid;
                        MLAccountManager accountManager = MLAccountManager.getInstance();
                        accountManager.setUserData("username", mlLoginSession.miid);
                        accountManager.setUserData("userid", mlLoginSession.miid);
                        accountManager.setTokens(mlLoginSession);
                        XiaoMiJID.resetAccount();
                        RegisterResult result = new RegisterResult(LOGIN_SUCCESS, Long.valueOf(uuid), mlLoginSession.nickName);
                        return result;
                    } else {
                        // Return code 6 gives NEED_NOTIFICATION, whose retry comes back through
                        // onActivityResult; any other code ends as LOGIN_FAILED.
                        if (mXmPassportLogin.getRetCode() == 6) {
                            return new RegisterResult(NEED_NOTIFICATION, -1, "");
                        }
                    }
                }
            } catch (InvalidCredentialException e) {
                // Code "405" gives LOGIN_BLOCKED when no miid has been recorded; otherwise the
                // deny web page opens and the result falls through to LOGIN_FAILED, as it does for
                // other codes.
                if ("405".equalsIgnoreCase(e.code)) {
                    if (TextUtils.isEmpty(mMiid)) {
                        return new RegisterResult(LOGIN_BLOCKED, -1, "");
                    } else {
                        UserDenyUtil.startWebViewActivity(mContext, mMiid);
                    }
                }
            } catch (AccessDeniedException e) {
                return new RegisterResult(LOGIN_BLOCKED, -1, "");
            } catch (AuthenticationFailureException e) {
                // Keeps the kick-off details for the prompt text and clears ispwd so onPostExecute
                // may show the password prompt.
                kickedTime = e.time;
                kickDevice = e.device;
                ispwd = false;
                MyLog.e(e);
                return new RegisterResult(LOGIN_KICK_OFF, -1, "");
            } catch (InvalidResponseException e) {

            } catch (IOException e) {

            }
            // Reached on a null session, on a failed passport login with a code other than 6, and
            // on InvalidResponseException, IOException or a non-405 InvalidCredentialException.
            return new RegisterResult(LOGIN_FAILED, -1, "");
        }

        @Override
        protected void onPostExecute(RegisterResult ret) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            isQQLoginning = false;
            isSinaLogining = false;
            // NEED_NOTIFICATION gets no UI here because onActivityResult drives its retry.
            if (ret.resultCode != NEED_NOTIFICATION) {
                if (ret.resultCode == LOGIN_BLOCKED) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                    builder.setMessage(R.string.block_notify_detail);
                    builder.setPositiveButton(R.string.i_know, null);
                    builder.show();
                } else if (ret.resultCode == LOGIN_SUCCESS) {
                    // Saves the platform flags for the login type. New accounts (isNew equal to 1)
                    // and accounts whose reset attribute is 0 go to phone binding; all others go
                    // to the introduction screen.
                    SnsUtils.setFlags(mContext, mLoginType);
                    if (ChannelLauncherActivity.sInputContainer.mNewAccount.getIsNewAttributes() == 1 || ChannelLauncherActivity.sInputContainer.mNewAccount.getResetAttributes() == 0) {
                        MyLog.v(" SnsLogin startSnsInfoActivity ");
                        startSnsInfoActivity(ret.miId, ret.nickName);
                                               
                    } else {
                        MyLog.v(" SnsLogin startIntroductionActivity ");
                        startIntroductionActivity();
                    }

                } else if (ret.resultCode == LOGIN_SUCCESS_EXISTING) {
                    // For a returning user, MiLink is initialized on an IO task while the main
                    // tabs open at once, without waiting for it.
                    MyLog.warn("init milink from SnsLogin ");
                    AsyncTaskUtils.exeIOTask(new AsyncTask(){
                        @Override
                        protected Object doInBackground(Object... params) {
                            MiLinkClientAdapter.getInstance().initMiLink(true);
                            return null;
                        }                        
                    });
                    ChannelLauncherActivity.enterMainTabActivity(mContext);

                } else if (ret.resultCode == LOGIN_FAILED) {
                    Toast.makeText(mContext, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else if (ret.resultCode == LOGIN_KICK_OFF && !ispwd && MLPreferenceUtils.getIsKickOff(GlobalData.app(), false)) {
                    showInputPasswordDialog(mContext, null, kickedTime, kickDevice);
                }
            }
        }

    }

}
