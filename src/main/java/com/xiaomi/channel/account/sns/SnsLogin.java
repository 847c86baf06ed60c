/*
 * Signs a user in through QQ or Sina, then turns the returned access token into a local account.
 * loginViaQQ or loginViaSina sets a static flag and starts the provider's authorizer. Its callback
 * builds an SNSLoginTask, whose constructor saves the app id, token, expiry and login type into
 * this object's fields, and runs it on the network executor. In the background the task reuses a
 * matching local account, or clears local data, creates a new account and runs a passport login;
 * onPostExecute then maps the result code to a dialog, toast or launch of the main screen. The two
 * event handlers forward activity results to the active authorizer and rerun the task from the
 * saved fields, so a task must have been built first.
 */
package com.xiaomi.channel.account.sns;

import com.xiaomi.channel.sns.AuthCompleteListener;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.sns.SinaAuthorize;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.UserDenyUtil;
import com.xiaomi.channel.account.XmPassportLogin;
import com.xiaomi.channel.account.activity.PassportLoginNotificationActivity;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.LoginActivity;
import com.xiaomi.channel.ui.fragment.account.SnsBindPhoneFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.IOException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * QQ,sina登陆
 */
public class SnsLogin {
    /**
     * Result codes that SNSLoginTask returns in RegisterResult.resultCode and onPostExecute acts
     * on; ACCESS_TOKEN_EXPIRES is also the first argument to AsyncTaskUtils.exe when a login is
     * rerun.
     */
    public static final int LOGIN_BLOCKED = 7;
    public static final int ACCESS_TOKEN_EXPIRES = 1;
    public static final int LOGIN_FAILED = 0;
    public static final int NEED_NOTIFICATION = 4;
    public static final int LOGIN_SUCCESS = 3;
    public static final int LOGIN_SUCCESS_EXISTING = 2;
    public static final int LOGIN_KICK_OFF = 5;

    private XmPassportLogin mXmPassportLogin;
    /**
     * Static, so they are shared by every SnsLogin instance; each loginVia method sets one and
     * clears the other, and onPostExecute clears both.
     */
    public static boolean isQQLoginning = false;
    public static boolean isSinaLogining = false;
    private FragmentActivity mFragmentActivity;
    /**
     * Set only after a passport login returns a token; a 405 credential error checks it to choose
     * between the blocked dialog and the web page.
     */
    private String mMiid = null;

    public SnsLogin(FragmentActivity activity) {
        mFragmentActivity = activity;
    }


    /**
     * QQ sign-in: marks QQ as the active provider so onActivityResult results are routed to the
     * Tencent authorizer.
     */
    public void loginViaQQ() {
        isQQLoginning = true;
        isSinaLogining = false;

        MiliaoStatistic.recordAction(20150013);

        TencentAuthorize.getInstance(mFragmentActivity.getApplicationContext()).authorize(
                mFragmentActivity, new AuthCompleteListener<TencentAccount, Void>() {
                    @Override
                    public Void OnAuthCompleteListener(TencentAccount account) {
                        MyLog.v("qq OnAuthCompleteListener");

                        // Login type 3 means QQ here; the interval expiry is passed as a decimal
                        // string.
                        SNSLoginTask asyncTask = new SNSLoginTask("100267889", account.getAccessToken(),
                                String.valueOf(account.getIntervalExpires()), 3);
                        AsyncTaskUtils.exeNetWorkTask(asyncTask);

                        return null;
                    }
                });
    }



    /**
     * Sina sign-in: same flow as loginViaQQ, but with the Sina authorizer and login type 2.
     */
    public void loginViaSina() {
        isSinaLogining = true;
        isQQLoginning = false;

        MiliaoStatistic.recordAction(20150020);

        SinaAuthorize.getInstance().authorize(
                mFragmentActivity, new AuthCompleteListener<SinaAccount, Void>() {
                    @Override
                    public Void OnAuthCompleteListener(SinaAccount account) {
                        MyLog.v("sina OnAuthCompleteListener");

                        SNSLoginTask asyncTask = new SNSLoginTask("741740764", account.getAccessToken(),
                                String.valueOf(account.getExpires()), 2);
                        AsyncTaskUtils.exeNetWorkTask(asyncTask);

                        return null;
                    }
                });
    }

    /**
     * 手机设备异地登录时，如果存在账号，显示正确的密码dialog mContext
     */
    public void showInputPasswordDialog(final Activity mContext, final String account, final String time,
                                        String device) {
        // Uses the default text when either the kick-off time or the device is empty; otherwise
        // both are formatted into the message.
        String message;
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(device)) {
            message = mContext.getString(R.string.openapp_auth_kick_off_default);
        } else {
            message = mContext.getString(R.string.openapp_auth_kick_off, time, device);
        }
        MLCommonUtils.showInputPasswordDialog(mContext,
                mContext.getString(R.string.reinput_pwd_title), null, message,
                new MLCommonUtils.SetPasswordResult() {

                    @Override
                    public void onSetPwdResult(boolean bSucceed) {
                        if (bSucceed) {
                            // Reruns the login with the fields saved by the last SNSLoginTask
                            // constructor, so a task must have run before this dialog can succeed.
                            SNSLoginTask asyncTask = new SNSLoginTask(mAppId, mAccessToken,
                                    mExpires, mLoginType);
                            AsyncTaskUtils.exe(ACCESS_TOKEN_EXPIRES, asyncTask);
                        }
                    }
                });
    }

    /**
     * After the passport notification screen returns RESULT_OK, repeats the last login from the
     * saved fields; any other result code does nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(PassportLoginNotificationActivity.PassportNotificationResultEvent e) {
        if (e != null) {
            MyLog.v("PassportNotificationResultEvent isQQLoginning="
                    + isQQLoginning + ", isSinaLogining=" + isSinaLogining);
                if (Activity.RESULT_OK == e.getResultCode()) {
                    SNSLoginTask asyncTask = new SNSLoginTask(mAppId, mAccessToken,
                            mExpires, mLoginType);
                    AsyncTaskUtils.exe(ACCESS_TOKEN_EXPIRES, asyncTask);
                }
        }
    }


    /**
     * Passes the activity result to whichever provider's flag is set; when both flags are false,
     * for example after a task finishes, the result is dropped.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(LoginActivity.LoginActivityOnActivityResultEvent e) {
        if (e != null) {
            MyLog.v("LoginActivityOnActivityResultEvent isQQLoginning="
                    + isQQLoginning + ", isSinaLogining=" + isSinaLogining);
                if (isQQLoginning) {
                    TencentAuthorize.getInstance(mFragmentActivity.getApplicationContext())
                            .onActivityResult(e.requestCode, e.resultCode,
                                    e.data);
                } else if (isSinaLogining) {
                    SinaAuthorize.getInstance().onActivityResult(e.requestCode, e.resultCode, e.data);
                }
        }
    }

    /**
     * Written only by the SNSLoginTask constructor and shared by all tasks, so a newer task
     * replaces the values an older one will read.
     */
    private String mAppId;
    private String mAccessToken;
    private String mExpires;
    private int mLoginType;

    /**
     * Opens SnsBindPhoneFragment in the login root container, passing the id and nickname as
     * "mi_id" and "mi_name".
     */
    private void startSnsInfoActivity(long miId, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putLong("mi_id", miId);
        bundle.putString("mi_name", nickName);

        FragmentNaviUtils.addFragmentJustLikeSingleTask(mFragmentActivity,
                R.id.login_activity_root, SnsBindPhoneFragment.class,
                bundle, true, true, R.anim.compose_in, R.anim.compose_out);
    }

    /**
     * Runs one token login: a progress dialog before, the account work on a background thread, and
     * the result handling on the UI thread.
     */
    class SNSLoginTask extends AsyncTask<Void, Void, RegisterResult> {
        private MLProgressDialog mProgressDialog;
        /**
         * Stays true unless an AuthenticationFailureException sets it false; onPostExecute can
         * only show the password dialog when it is false.
         */
        private boolean ispwd = true;
        String kickedTime;
        String kickDevice;

        /**
         * Stores the arguments in the outer SnsLogin fields, not in the task, so retries and the
         * event handlers can rebuild the same login.
         */
        public SNSLoginTask(String appid, String accesstoken, String expires,
                            int login) {
            mAppId = appid;
            mAccessToken = accesstoken;
            mExpires = expires;
            mLoginType = login;
        }

        @Override
        protected void onPreExecute() {
            // Records a different statistic for Sina (2) and QQ (3); other types record nothing.
            switch (mLoginType) {
                case 2:
                    MiliaoStatistic.recordAction(20150021);
                    break;
                case 3:
                    MiliaoStatistic.recordAction(20150014);
                    break;
                default:
                    break;
            }

            // Cancelable, so the user can dismiss the dialog while the task keeps running;
            // onPostExecute dismisses it only if it is still showing.
            mProgressDialog = MLProgressDialog.show(mFragmentActivity, null,
                    mFragmentActivity.getString(R.string.loading));
            mProgressDialog.setCancelable(true);
        }

        @Override
        protected RegisterResult doInBackground(Void... params) {
            /**
             * sns login
             */
            MLLoginSession session = null;
            try {
                // The provider name is "QQ" for login type 3 and "SINA" for any other type; a null
                // session skips to the LOGIN_FAILED result.
                session = MLAccountHelper.getInstance().loginMiliaoViaAccessToken(mAppId, mAccessToken, mExpires, true, (mLoginType == 3 ? "QQ" : "SINA"));
                if (session != null) {
                    // A successful token login clears any saved wrong-password flag.
                    MLPreferenceUtils.setWrongPassword(mFragmentActivity.getApplicationContext(), false);
                    String localPartJiid = JIDUtils.getSmtpLocalPart(session.miid);
                    // When the server id matches the signed-in account, only the stored
                    // credentials and tokens are refreshed, and no passport login or data wipe
                    // takes place.
                    if (MLAccount.getInstance() != null && TextUtils.equals(session.miid, MLAccount.getInstance().getUUID())) {
                        MyLog.w("local existed same account, sns login success");
                        RegisterResult result = new RegisterResult(SnsLogin.LOGIN_SUCCESS_EXISTING, Long.valueOf(localPartJiid), session.nickName);
                        MLAccountManager accountManager = MLAccountManager.getInstance();
                        accountManager.setUserData("username", session.miid);
                        accountManager.setUserData("password", session.password);
                        accountManager.setUserData("userid", session.miid);
                        accountManager.setTokens(session);
                        MLAccount.resetAccount();
                        ChannelApplication.getNetworkCallbacks().onAccountChanged(GlobalData.app());
                        return result;
                    }

                    MyLog.w("local not existed account, sns login success");
                    //先将缓存和数据库清空
                    MLCommonUtils.clearData(GlobalData.app());
                    MLAccount account = MLAccount.createNewInstance(session.miid, session.password, session.miid,
                            session.nickName, null, null);
                    mXmPassportLogin = new XmPassportLogin(mFragmentActivity, session, session.miid, session.password, account);

                    // Runs the passport login on this thread; an empty token counts as failure.
                    String token = mXmPassportLogin.loginSync();
                    // login success
                    if (!TextUtils.isEmpty(token)) {
                        account.setTokens(session);
                        account.setAttributes(session.reset, session.isNew);
                        // Hands the new account, server time offset, pattern 257 and passport
                        // token to the shared input container that RegisterBindPhoneFragment
                        // reads.
                        RegisterBindPhoneFragment.sInputContainer.setAccount(account, session.timeOffSet);
                        RegisterBindPhoneFragment.sInputContainer.mPattrn = 257;
                        RegisterBindPhoneFragment.sInputContainer.mPassportSecurity = token;
                        mMiid = session.miid;

                        MLAccountManager accountManager = MLAccountManager.getInstance();
                        accountManager.setUserData("username", session.miid);
                        accountManager.setUserData("userid", session.miid);
                        accountManager.setTokens(session);
                        // Unlike the existing-account path, no "password" entry is written to the
                        // account manager here; the password lives in the MLAccount built above.
                        MLAccount.resetInstance(account);
                        ChannelApplication.getNetworkCallbacks().onAccountChanged(GlobalData.app());
                        RegisterResult result = new RegisterResult(SnsLogin.LOGIN_SUCCESS, Long.valueOf(localPartJiid), session.nickName);
                        return result;
                    } else {
                        // A return code of 6 asks for the passport notification flow; any other
                        // failure without a token ends in LOGIN_FAILED.
                        if (mXmPassportLogin.getRetCode() == 6) {
                            return new RegisterResult(SnsLogin.NEED_NOTIFICATION, -1, "");
                        }
                    }
                }
            } catch (InvalidCredentialException ie) {
                // A 405 credential error gives LOGIN_BLOCKED if no passport login has succeeded
                // yet; otherwise a web page opens for the saved id and the task returns
                // LOGIN_FAILED.
                if ("405".equalsIgnoreCase(ie.code)) {
                    if (TextUtils.isEmpty(mMiid)) {
                        return new RegisterResult(SnsLogin.LOGIN_BLOCKED, -1, "");
                    } else {
                        UserDenyUtil.startWebViewActivity(mFragmentActivity, mMiid);
                    }
                }
            } catch (InvalidResponseException ie) {
            } catch (IOException e) {
            } catch (AccessDeniedException e) {
                return new RegisterResult(SnsLogin.LOGIN_BLOCKED, -1, "");
            } catch (AuthenticationFailureException e) {
                // Saves the kick-off time and device for the password dialog in onPostExecute.
                kickedTime = e.time;
                kickDevice = e.device;
                ispwd = false;
                MyLog.e(e);
                return new RegisterResult(SnsLogin.LOGIN_KICK_OFF, -1, "");
            }
            // Reached on a null session, a failed passport login with any code but 6, any
            // credential error, a 405 when an id is saved, an invalid response or an IOException.
            return new RegisterResult(SnsLogin.LOGIN_FAILED, -1, "");
        }

        @Override
        protected void onPostExecute(RegisterResult result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }

            // Clears both flags so later activity results are not sent to a finished authorizer.
            isQQLoginning = false;
            isSinaLogining = false;

            // Nothing happens here; the login is rerun from the PassportNotificationResultEvent
            // handler when that screen returns RESULT_OK.
            if (result.resultCode == SnsLogin.NEED_NOTIFICATION) {
            } else if (result.resultCode == SnsLogin.LOGIN_BLOCKED) {
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mFragmentActivity);
                builder.setMessage(R.string.block_notify_detail);
                builder.setPositiveButton(R.string.i_know, null);
                builder.show();
            } else if (result.resultCode == SnsLogin.LOGIN_SUCCESS) {
                // Provider flags are saved only on the new-account path, before the main screen
                // opens.
                SnsUtils.setFlags(mFragmentActivity, mLoginType);
                MyLog.v(" SnsLogin launchMainActivity ");
                LoginActivity.launchMainActivity(mFragmentActivity);
            } else if (result.resultCode == SnsLogin.LOGIN_SUCCESS_EXISTING) {
                MyLog.w("init milink from SnsLogin ");
                // MiLink starts on an IO task while the main screen opens at once, without waiting
                // for it.
                AsyncTaskUtils.exeIOTask(new AsyncTask() {

                    @Override
                    protected Object doInBackground(Object[] params) {
                        MiLinkClientAdapter.getInstance().initMiLink(true);
                        return null;
                    }
                });
                LoginActivity.launchMainActivity(mFragmentActivity);
            } else if (result.resultCode == SnsLogin.LOGIN_FAILED) {
                Toast.makeText(mFragmentActivity, R.string.login_failed, Toast.LENGTH_SHORT)
                        .show();
            } else if (result.resultCode == SnsLogin.LOGIN_KICK_OFF) {
                // The password dialog appears only when ispwd is false and the
                // "pref_user_isKickOff" setting is true; the dialog gets a null account.
                if (ispwd) {
                    // 密码被修改
                } else {
                    // 异地登陆
                    if (PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isKickOff", false)) {
                        showInputPasswordDialog(mFragmentActivity, null, kickedTime, kickDevice);
                    }
                }
            }
        }
    }

    /**
     * Value returned by SNSLoginTask; outcomes that are not a success carry miId -1 and an empty
     * nickname.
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


}
