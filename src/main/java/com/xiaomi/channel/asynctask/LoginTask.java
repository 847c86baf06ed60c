/*
 * Logs in on a background thread and turns the outcome into UI on the activity. doInBackground
 * either reads a session from the system account, after invalidating its cached token, or logs in
 * with the account and password, then stores the new account and returns an integer code;
 * exceptions map to other codes. onPostExecute dismisses the progress dialog shown in onPreExecute
 * and passes the code to precessLoginResult. That method opens the main activity, shows toasts or
 * dialogs, opens a captcha screen, or starts a second-step prompt whose result comes back into it.
 * Fields such as captchaUrl, step1Token and kickedTime carry details from the background thread to
 * that handler.
 */
package com.xiaomi.channel.asynctask;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.account.fragment.SignInFragment;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.LoginActivity;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

public class LoginTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "LoginTask";
    /**
     * precessLoginResult stores these values in RegisterBindPhoneFragment.sInputContainer.mPattrn
     * to record which kind of successful login happened.
     */
    public static final int PATTERN_LOGIN_SUCCCEED = 0x101;
    public static final int PATTERN_LOGIN_SUCCCEED_EXISTING_USER = 0x102;
    public static final int PATTERN_LOGIN_MIUI = 0x107;
    public static final String PICTURE_URL = "captchaUrl";
    /**
     * Selects the branch in doInBackground: 0x01 reads the session from the system account, 0x02
     * logs in with the given account and password, and any other value ends in result 1.
     */
    public static final int TYPE_SYSTEM_ACCOUNT_LOGIN = 0x01;
    public static final int TYPE_USER_PASSWORD_LOGIN = 0x02;
    private final String account;
    private final String password;
    private final String pictureCode;
    private String pictureCodeIck;
    private String captchaUrl;
    private MLProgressDialog mProgressDialog;
    private Activity activity;

    private int loginType;
    private String step1Token;
    /**
     * Filled only on the captcha path (code 12); precessLoginResult shows it instead of a stock
     * message when it is non-empty.
     */
    private String errDescription;
    private boolean isKicked = false;
    /**
     * Time and device taken from AuthenticationFailureException and passed to the
     * re-enter-password dialog for result 13.
     */
    private String kickedTime, kickDevice;
    /**
     * Non-null only with the fragment constructor; it lets the captcha case show the code input
     * inside an existing SignInFragment instead of adding a new one.
     */
    private BaseFragment baseFragment;

    /**
     * if need input digital picture
     * 
     * @param activity
     * @param account
     * @param password
     * @param pictureCode
     */
    public LoginTask(Activity activity, int loginType, String account, String password, String pictureCode,
            String pictureCodeIck) {
        this.account = account;
        this.password = password;
        this.pictureCode = pictureCode;
        this.pictureCodeIck = pictureCodeIck;
        this.activity = activity;
        this.loginType = loginType;
    }

    /**
     * The fragment must already be attached, because its activity is captured here and used for
     * every UI step.
     */
    public LoginTask(BaseFragment fragment, int loginType, String account, String password, String pictureCode,
            String pictureCodeIck) {
        this.account = account;
        this.password = password;
        this.pictureCode = pictureCode;
        this.pictureCodeIck = pictureCodeIck;
        this.baseFragment = fragment;
        this.activity = fragment.getActivity();
        this.loginType = loginType;
    }

    /**
     * Leaves pictureCodeIck and baseFragment null, so a captcha result is handled through the
     * activity branch.
     */
    public LoginTask(Activity activity, int loginType, String account, String password) {
        this.account = account;
        this.password = password;
        this.pictureCode = null;
        this.activity = activity;
        this.loginType = loginType;
    }

    /**
     * when used by system login, there is no password.
     * 
     * @param activity
     * @param loginType
     * @param account
     */
    public LoginTask(Activity activity, int loginType, String account) {
        // With a null password, this form suits the system login, and it is the form used to retry
        // after the re-enter-password dialog.
        this.account = account;
        this.password = null;
        this.pictureCode = null;
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    protected void onPreExecute() {
        // The dialog is shown only while the activity is alive, and onPostExecute dismisses it.
        if (activity != null && !activity.isFinishing()) {
            mProgressDialog = MLProgressDialog.show(activity, null,
                    activity.getString(R.string.logining));
        }
    }

    @Override
    protected Integer doInBackground(Void... arg0) {
        MyLog.v(TAG, " doInBackground ");
        MLLoginSession loginSession = null;
        MLAccount newAccount = null;
        try {
            // Read before logging in, so the code can tell a first login from a re-login or an
            // account switch.
            boolean isExistAccount = MLAccount.hasAccount();
            if (loginType == TYPE_SYSTEM_ACCOUNT_LOGIN) {
                // Runs here, off the main thread, because getAuthtoken blocks on
                // AccountManagerFuture.getResult.
                clearSystemToken();
                loginSession = MLAccountHelper.getInstance().getLoginSessionFromSystem();
                if (loginSession != null) {
                    newAccount = MLAccount.createNewInstance(account, password, loginSession.miid, loginSession.nickName, null, null);
                } else {
                    MyLog.w("LoginTask TYPE_SYSTEM_ACCOUNT_LOGIN doInBackground loginSession == null");
                }
            } else if (loginType == TYPE_USER_PASSWORD_LOGIN) {
                loginSession = MLAccountHelper.getInstance().loginUsingPassword(account, password);
                if (loginSession != null) {
                    // Unlike the system path, the returned miid serves as both the account name
                    // and the id; the typed account string is kept only in the user data stored
                    // below.
                    newAccount = MLAccount.createNewInstance(loginSession.miid,password, loginSession.miid, loginSession.nickName, null, null);
                } else {
                    MyLog.w("LoginTask TYPE_USER_PASSWORD_LOGIN doInBackground loginSession == null");
                }
            }
            // A null newAccount (no session, or an unknown loginType) skips all storage and ends
            // at return 1.
            if (newAccount != null) {
                newAccount.setTokens(loginSession);
                // Also passes the session's time offset to the shared input container.
                RegisterBindPhoneFragment.sInputContainer.setAccount(newAccount, loginSession.timeOffSet);
                MLPreferenceUtils.setWrongPassword(GlobalData.app(), false);
                // Result 0: no account was cached, so the new one is simply added and made
                // current.
                if (!isExistAccount) {//当前不存在账号缓存 登录成功后，缓存数据 
                    MLAccountManager.getInstance().addAccount(newAccount);
                    MLAccount.resetInstance(newAccount);
                    MyLog.w("local not existed account, login success");
                    return 0;
                } else if (!TextUtils.equals(MLAccount.getInstance().getUUID(), loginSession.miid)) {
                    MLCommonUtils.clearData(GlobalData.app());
                    MLAccountManager.getInstance().addAccount(newAccount);
                    MLAccount.resetInstance(newAccount);
                    MyLog.w("local existed account, need clear data. login success");
                    return 2;
                }
                // Result 4 path: the same user as the cached account. Only the password login
                // stores the username and password; both login types store the userid and tokens.
                if(loginType == TYPE_USER_PASSWORD_LOGIN){
                 // 持久化存储用户账号，密码，userid；
                    MLAccountManager.getInstance().setUserData("username", account);
                    MLAccountManager.getInstance().setUserData("password", password);
                    MLAccountManager.getInstance().setUserData("userid", loginSession.miid);
                    MLAccountManager.getInstance().setTokens(loginSession);
                    
                }else{
                    MLAccountManager.getInstance().setUserData("userid", loginSession.miid);

                    MLAccountManager.getInstance().setTokens(loginSession);

                }
                MLAccount.resetInstance(newAccount);
                return 4;
            }
        } catch (InvalidResponseException e) {
            MyLog.e(e);
            // Code 3 is the generic failure, shown as a wrong-password toast.
            return 3;
        } catch (InvalidCredentialException e) {
            MyLog.e(e);
            // The exception code selects the result: "405" gives 8, "9" gives 9 with the
            // second-step token taken from the message, "12" gives 12 with the captcha URL from
            // the message, "11" gives 11, and any other code gives 3.
            if ("405".equalsIgnoreCase(e.code)) {
                return 8;
            } else if ("9".equalsIgnoreCase(e.code)) {
                // 二次密码
                step1Token = e.getMessage();
                return 9;
            } else if ("12".equalsIgnoreCase(e.code)) {
                // 验证碼
                captchaUrl = e.getMessage();
                errDescription = e.errDescription;
                return 12;
            } else if ("11".equalsIgnoreCase(e.code)) {
                // 验证密保
                return 11;
            }
            return 3;
        } catch (IOException e) {
            MyLog.e(e);
            // Only an SSL handshake failure whose message contains ExtCertPathValidatorException
            // becomes 6, which is shown as a wrong system time; other IOExceptions fall through to
            // 1.
            if (e instanceof SSLHandshakeException) {
                if (e.getMessage() != null && e.getMessage().contains("ExtCertPathValidatorException")) {
                    return 6;
                }
            }
        } catch (AccessDeniedException e) {
            return 7;
        } catch (AuthenticationFailureException e) {
            kickedTime = e.time;
            kickDevice = e.device;
            // isKicked is set only when the exception carries no time; in either case the result
            // is 13.
            if (TextUtils.isEmpty(kickedTime)) {
                isKicked = true;
            }
            return 13;
        } catch (AuthenticatorException e) {
            return 3;
        }
        // Reached when no account was created or an IOException was not mapped above;
        // precessLoginResult then checks the network and account state.
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Results are ignored once the activity is finishing, so nothing is shown on a closing
        // screen.
        if (!activity.isFinishing()) {
            mProgressDialog.dismiss();
            precessLoginResult(result);
        }
    }

    /**
     * Public so the second-step password callback can pass its own result code back in; each code
     * has one branch, and an unknown code does nothing.
     */
    public void precessLoginResult(Integer result) {
        // Example: a re-login by the cached user returns 4, which sets the pattern to existing
        // user and opens the main activity.
        if (4 == result.intValue()) {
            RegisterBindPhoneFragment.sInputContainer.mPattrn =  PATTERN_LOGIN_SUCCCEED_EXISTING_USER;
            // 登录成功
            MyLog.w("init milink from LoginActivity ");
            LoginActivity.launchMainActivity(activity);// 跳转到main
                                                       // activity；
            return;
        } else if (0 == result.intValue()) {
            // 登录成功
            if (loginType == TYPE_SYSTEM_ACCOUNT_LOGIN) {
                // A fresh login records the system-account pattern only for the system login type;
                // a password login leaves mPattrn unchanged.
                RegisterBindPhoneFragment.sInputContainer.mPattrn =  PATTERN_LOGIN_MIUI;
            }
            LoginActivity.launchMainActivity(activity);// 跳转到main
                                                       // activity；
            return;
        } else if (3 == result.intValue()) {
            // 密码错误
            Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
        } else if (11 == result.intValue()) {
            // 验证密保
            if (TextUtils.isEmpty(errDescription)) {
                Toast.makeText(activity, R.string.login_failed_verify_security_token, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, errDescription, Toast.LENGTH_SHORT).show();
            }
        } else if (12 == result.intValue()) {
            // A captcha is required. Without a URL only a failure toast shows; otherwise a
            // fragment host or a FragmentActivity presents the captcha.
            if (TextUtils.isEmpty(captchaUrl)) {
                // 没有验证碼图片URL
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            } else if (baseFragment != null) {
                if (baseFragment instanceof SignInFragment) {
                    ((SignInFragment) baseFragment).showInputPictureCode(captchaUrl);
                }
                // fragment的终端错误处理
                if (!TextUtils.isEmpty(errDescription) && !TextUtils.isEmpty(pictureCode)) {
                    // The server's description is shown only when the user had already entered a
                    // picture code, meaning that code was rejected.
                    Toast.makeText(activity, errDescription, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.login_failed_verify_picture_code, Toast.LENGTH_SHORT).show();
                }
            } else if (activity instanceof FragmentActivity) {
                // activity的终端错误处理
                if (!TextUtils.isEmpty(errDescription) && !TextUtils.isEmpty(pictureCode)) {
                    Toast.makeText(activity, errDescription, Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(R.string.login_verify_multi_times_failed);
                }
                // Resets the kick-off flag, then adds a SignInFragment with singleTask-like
                // navigation, carrying the captcha URL under PICTURE_URL.
                PreferenceUtils.setSettingBoolean(activity, "pref_user_isKickOff", false);
                Bundle bundle = new Bundle();
                bundle.putString(PICTURE_URL, captchaUrl);
                FragmentNaviUtils.addFragmentJustLikeSingleTask((FragmentActivity) activity,
                        R.id.login_activity_root, SignInFragment.class, bundle, true, true,
                        R.anim.compose_in, R.anim.compose_out);
            }
        } else if (2 == result.intValue()) {
            // 不同账号登录
            MiliaoStatistic.recordEventClick("80000");
            // An account switch also opens the main activity, after recording a click statistic.
            LoginActivity.launchMainActivity(activity);// 跳转到main activity；
        } else if (6 == result.intValue()) {
            // 显示时间错误
            Toast.makeText(activity, R.string.login_error_incorrect_system_time, Toast.LENGTH_SHORT).show();
        } else if (7 == result.intValue()) {
            // 你已经被BAN！
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
            builder.setMessage(R.string.block_notify_detail);
            builder.setPositiveButton(R.string.i_know, null);
            builder.show();
        } else if (8 == result.intValue()) {
            ToastUtils.showLongToast(activity,R.string.block_notify_detail);
        } else if (9 == result.intValue()) {// 二次密码登录
            if (TextUtils.isEmpty(step1Token)) {
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            } else {
                // Shows the second-step dialog with the token saved by doInBackground; the
                // dialog's result code is handled by this same method.
                MLCommonUtils.showLoginStep2Dialog(activity, account, password, step1Token,
                        new MLCommonUtils.LoginSetp2Result() {

                            @Override
                            public void onLoginSetp2Result(Integer result) {
                                precessLoginResult(result);
                            }
                        });
            }
        } else if (13 == result.intValue()) {
            // The re-enter-password dialog appears only when the kick-off preference is set;
            // otherwise result 13 shows nothing.
            if (PreferenceUtils.getSettingBoolean(GlobalData.app(), "pref_user_isKickOff",
                    false)) {
                showInputPasswordDialog(activity, account, kickedTime, kickDevice);
            }
        } else if (1 == result.intValue()) {
            // Result 1 is explained by its cause: no network is checked first, then, for a system
            // login, whether any account of that type exists on the device.
            if (!Network.hasNetwork(GlobalData.app())) {
                Toast.makeText(activity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
            } else if (loginType == TYPE_SYSTEM_ACCOUNT_LOGIN) {
                AccountManager accountManager = AccountManager.get(GlobalData.app());// 获取系统账号
                Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
                if (accounts != null && accounts.length != 0) {
                    Toast.makeText(activity, R.string.login_system_account_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, R.string.login_miui_no_accounts, Toast.LENGTH_LONG).show();
                }

            } else
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the miliaoapi token for the account, blocking on the future; any AccountManager
     * error is logged and null is returned.
     */
    private String getAuthtoken(Context context, Account account) {
        String authtoken = null;
        try {
            AccountManagerFuture<Bundle> future = AccountManager.get(context).getAuthToken(account,
                    "miliaoapi", true, null, null); // 得到token
            if (future != null) {
                Bundle result = future.getResult();// 获取token
                authtoken = result.getString(AccountManager.KEY_AUTHTOKEN);
            }
        } catch (OperationCanceledException e) {
            MyLog.e(e);
        } catch (AuthenticatorException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        }
        return authtoken;
    }

    private void clearSystemToken() {
        AccountManager accountManager = AccountManager.get(GlobalData.app());// 获取系统账号
        Account[] accounts = accountManager.getAccountsByType("com.xiaomi");
        // Only the first account of the type is used; its token is invalidated so the cache no
        // longer returns it.
        if (accounts.length > 0) {
            Account account = accounts[0];
            String authtoken = getAuthtoken(GlobalData.app(), account);
            if (!TextUtils.isEmpty(authtoken)) {
                AccountManager.get(GlobalData.app()).invalidateAuthToken("com.xiaomi", authtoken);
            }
        }
    }

    /**
     * Builds a centered 18dp TextView that names the account, with the account highlighted, then
     * shows it in MLCommonUtils' password dialog.
     */
    private void showInputPasswordDialog(Activity activity, final String account, String time,
            String devices) {
        TextView loginedAccount = new TextView(activity);
        loginedAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        loginedAccount.setGravity(Gravity.CENTER);
        loginedAccount.setTextColor(activity.getResources().getColor(R.color.black));
        String account_format = activity.getString(R.string.logined_account, account);

        loginedAccount.setMovementMethod(LinkMovementMethod.getInstance());
        loginedAccount.setTag(R.string.logined_account, account);

        String tempString;
        // Falls back to the default kick-off message unless both the time and the device are
        // known.
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(devices)) {
            tempString = activity.getString(R.string.openapp_auth_kick_off_default);
        } else {
            tempString = activity.getString(R.string.openapp_auth_kick_off, time, devices);
        }
        loginedAccount.setText(account_format);
        CommonUtils.highlightKeyword(loginedAccount, account_format, account,
                activity.getResources().getColor(R.color.login_text_color));
        MLCommonUtils.showInputPasswordDialog(activity,
                activity.getString(R.string.reinput_pwd_title), loginedAccount, tempString,
                new MLCommonUtils.SetPasswordResult() {

                    @Override
                    public void onSetPwdResult(boolean isLoginOK) {
                        // On success a new system-account login task starts, and its outcome goes
                        // through precessLoginResult again.
                        if (isLoginOK) {
                            LoginTask task = new LoginTask(activity,TYPE_SYSTEM_ACCOUNT_LOGIN, account);
                            AsyncTaskUtils.exe(1, task);
                        }
                    }
                });
    }
}
