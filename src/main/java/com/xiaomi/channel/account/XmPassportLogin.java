/*
 * Logs into the passport service with a stored passToken, either synchronously through loginSync
 * or in the background through UserLoginTask. Both paths call loginByPassToken, which sends a
 * service-login request and lets XMPassport.processLoginContent report each problem as a checked
 * exception. Each path maps those exceptions to its own int result code. A captcha requirement
 * saves the captcha URL and starts DownloadCaptchaTask, which stores the returned ick. A
 * notification requirement keeps the login content and launches PassportLoginNotificationActivity
 * for a result. On task success the token pair and session data are written into the shared
 * registration container and the account manager, then the callback receives a RegisterResult.
 */
package com.xiaomi.channel.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Pair;

import com.base.app.GlobalData;
import com.base.log.MyLog;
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
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.activity.PassportLoginNotificationActivity;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.account.sns.SnsLogin;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.ICallBack;

import java.io.IOException;

/**
 * Asynchronous Passport login
 *
 */
public class XmPassportLogin {
    /**
     * Result codes used both for retCode in loginSync and as the Integer result of UserLoginTask.
     * Only LOGIN_NEED_NOTIFICATION is public, so outside code can recognise that one.
     */
    private final static int LOGIN_SUCCEED = 0;
    private final static int LOGIN_FAILED = 1;
    private static final int LOGIN_NO_ACCOUNT  = 2;
    private static final int LOGIN_WRONG_PWD   = 3;
    private static final int LOGIN_TWO_STEP    = 4;
    private static final int LOGIN_CAPT_CHA    = 5;
    public static final int LOGIN_NEED_NOTIFICATION = 6;
    /**
     * Obtained once when the class is initialised. The activity passed to the constructor receives
     * the notification screen's result under this code.
     */
    public static final int REQUEST_NOTIFICATION_LOGIN = GlobalData.getRequestCode();
    
    private FragmentActivity mActivity;
    private MLLoginSession mMLLoginSession;
    private MLAccount account;
    private String mUserId;
    private String mPassword;
    private ICallBack mCallBack;
    //for captcha image
    private String mCaptchaUrl;
    private String mCaptchaCode;
    /**
     * Set only when a captcha download completes with a non-null result.
     */
    private String mIck;
    private DownloadCaptchaTask mDownloadCaptchaTask = null;
    /**
     * The sid that both login paths pass to loginByPassToken.
     */
    final String PASS_PORT_API_SID = "passportapi";
    public String mServiceTokenLocation;
    /**
     * Login content kept from NeedNotificationException when the notification screen is launched.
     */
    private SimpleRequest.StringContent mLoginContent;


    /**
     * 取登入结果
     * @return
     */
    public int getRetCode() {
        // Only loginSync updates this value. UserLoginTask returns its code as the task result
        // instead.
        return retCode;
    }

    private int retCode = 0;

    /**
     * Stores references only. The passToken is read from the session each time a login runs, so a
     * later change to the session is picked up.
     */
    public XmPassportLogin(FragmentActivity act,MLLoginSession loginSession,String userId,String password,MLAccount acc){
        this.mActivity = act;
        mMLLoginSession = loginSession;
        mUserId = userId;
        mPassword = password;
        account = acc;
    }


    public void setLoginCallBack(ICallBack cb){
        this.mCallBack = cb;
    }


    /**
     * 用 passToken 进行 Passport 登录
     *
     * @param userId  小米帐号号码
     * @param serviceId
     * @param deviceId
     * @param passToken token
     * @return
     * @throws InvalidResponseException
     * @throws InvalidCredentialException
     * @throws IOException
     * @throws AccessDeniedException
     * @throws AuthenticationFailureException
     * @throws InvalidUserNameException
     * @throws NeedVerificationException
     * @throws NeedCaptchaException
     * @throws NeedNotificationException
     */
    public static AccountInfo loginByPassToken(String userId, String serviceId, String deviceId, String passToken)
            throws InvalidResponseException, InvalidCredentialException, IOException, AccessDeniedException,
            AuthenticationFailureException, InvalidUserNameException, NeedVerificationException, NeedCaptchaException, NeedNotificationException {
        // A null or empty sid falls back to "passport".
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = "passport";
        }

        // sid and _json go as request parameters, while userId, deviceId and passToken go as
        // cookies.
        EasyMap<String, String> params = new EasyMap<String, String>().easyPutOpt("sid", serviceId)
                .easyPut("_json", "true");
        EasyMap<String, String> cookies = new EasyMap<String, String>().easyPut("userId",userId)
                .easyPutOpt("deviceId", deviceId).easyPutOpt("passToken", passToken);

        SimpleRequest.StringContent loginContent = SimpleRequest.getAsString("https://account.xiaomi.com/pass/serviceLogin",
                params, cookies, true);

        // A missing response is turned into an IOException, so both callers map it to LOGIN_FAILED
        // like any network error.
        if (loginContent == null) {
            throw new IOException("failed to get response from service server");
        }

        return XMPassport.processLoginContent(loginContent, serviceId, true);
    }


    /**
     * 同步登录，成功时返回 serviceToken,security
     * @return
     */
    public String loginSync(){
        String deviceId = PassportUtils.getDeviceId(mActivity);
        AccountInfo accountInfo = null;
        // Reset before each attempt so an earlier call's code does not carry over. Each catch
        // overwrites it.
        retCode = LOGIN_SUCCEED;
        try {
            accountInfo = loginByPassToken(this.mUserId,PASS_PORT_API_SID,deviceId,mMLLoginSession.passToken);
        } catch (InvalidCredentialException e) {
            retCode = LOGIN_WRONG_PWD;
        } catch (NeedVerificationException e) {
            retCode = LOGIN_TWO_STEP;
        } catch (NeedCaptchaException e) {
            mCaptchaUrl = e.getCaptchaUrl();
            // The download is posted to the UI handler because an AsyncTask must be started from
            // the main thread, and loginSync may be running elsewhere.
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    startDownloadingCaptcha();
                }
            });
            retCode = LOGIN_CAPT_CHA;
        } catch (InvalidUserNameException e) {
            retCode = LOGIN_NO_ACCOUNT;
        }catch (IOException e) {
            e.printStackTrace();
            retCode = LOGIN_FAILED;
        }catch (InvalidResponseException e) {
            e.printStackTrace();
            retCode = LOGIN_FAILED;
        }catch (AccessDeniedException | AuthenticationFailureException e) {
            retCode = LOGIN_FAILED;
        } catch (NeedNotificationException e) {
            Intent intent = new Intent(mActivity,PassportLoginNotificationActivity.class);
            mLoginContent = e.getLoginContent();
            intent.putExtra("notification_url", e.getNotificationUrl());
            // The result arrives in the caller's activity under REQUEST_NOTIFICATION_LOGIN, while
            // this method returns "".
            mActivity.startActivityForResult(intent,REQUEST_NOTIFICATION_LOGIN);
            retCode = LOGIN_NEED_NOTIFICATION;
        }
        // pSecurity is stored on any success. A token is returned only when both parts are
        // non-empty, e.g. "tok,sec". Otherwise "" is returned while retCode stays LOGIN_SUCCEED,
        // so callers must check the string as well as the code.
        if(retCode == LOGIN_SUCCEED){
            mMLLoginSession.pSecurity = accountInfo.getPsecurity();
            String passportToken = "";
            if(!TextUtils.isEmpty(accountInfo.getServiceToken()) && !TextUtils.isEmpty(accountInfo.getSecurity())){
                passportToken = accountInfo.getServiceToken() + "," + accountInfo.getSecurity();
                return passportToken;
            }
        }

        return "";
     }

    private void startDownloadingCaptcha() {
        // Cancels an earlier download so a stale task is less likely to overwrite mIck after a
        // newer captcha is requested.
        if (mDownloadCaptchaTask != null) {
            mDownloadCaptchaTask.cancel(true);
        }
        mDownloadCaptchaTask = new DownloadCaptchaTask(mCaptchaUrl);
        AsyncTaskUtils.exeNetWorkTask(mDownloadCaptchaTask);
    }

    private class DownloadCaptchaTask extends AsyncTask<Void, Void, Pair<Bitmap, String>> {

        private final String mCaptchaUrl;

        public DownloadCaptchaTask(String captchaUrl) {
            mCaptchaUrl = captchaUrl;
        }

        @Override
        protected Pair<Bitmap, String> doInBackground(Void... voids) {
            return XMPassport.getCaptchaImage(mCaptchaUrl);
        }

        @Override
        protected void onPostExecute(Pair<Bitmap, String> result) {
            if (result != null) {
                // Only the ick half of the pair is kept and the bitmap is dropped. A null result
                // leaves the previous mIck in place.
                mIck = result.second;
            }
        }
    }

    // Uses an AsyncTask to create a task that generates a token from the server.
    public class UserLoginTask extends AsyncTask<Void, Void, Integer> {

        MLProgressDialog mDialog ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown in onPreExecute, which runs on the UI thread before doInBackground starts.
            mDialog = MLProgressDialog.show(mActivity,"",mActivity.getString(R.string.logining));
            mDialog.setCancelable(true);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            String deviceId = PassportUtils.getDeviceId(mActivity);
            AccountInfo accountInfo ;
            try {
                accountInfo = loginByPassToken(mUserId,PASS_PORT_API_SID,deviceId,mMLLoginSession.passToken);
            } catch (InvalidCredentialException e) {
                return LOGIN_WRONG_PWD;
            } catch (NeedVerificationException e) {
                // For two-step verification, the step-1 token and user id go to a screen inside
                // this package, and the meta login data is cached through PassportUtils for that
                // screen to read.
                Intent intent = new Intent("com.xiaomi.passportsdkdemo.action.XIAOMI_ACCOUNT_TWO_STEP");
                intent.setPackage(mActivity.getPackageName());
                intent.putExtra("userId", e.getUserId());
                intent.putExtra("step1Token", e.getStep1Token());
                PassportUtils.setCachedData(e.getMetaLoginData());
                mActivity.startActivity(intent);
                return LOGIN_TWO_STEP;
            } catch (NeedCaptchaException e) {
                // Only the URL is stored here. The download itself starts from onPostExecute on
                // the UI thread.
                mCaptchaUrl = e.getCaptchaUrl();
                return LOGIN_CAPT_CHA;
            } catch (InvalidUserNameException e) {
                return LOGIN_NO_ACCOUNT;
            }catch (IOException e) {
                MyLog.e(e);
                return LOGIN_FAILED;
            }catch (InvalidResponseException e) {
                MyLog.e(e);
                return LOGIN_FAILED;
            }catch (AccessDeniedException | AuthenticationFailureException e) {
                return LOGIN_FAILED;
            }catch (NeedNotificationException e) {
                Intent intent = new Intent(mActivity,PassportLoginNotificationActivity.class);
                mLoginContent = e.getLoginContent();
                intent.putExtra("notification_url", e.getNotificationUrl());
                mActivity.startActivityForResult(intent,REQUEST_NOTIFICATION_LOGIN);
                return LOGIN_NEED_NOTIFICATION;
            }
            String passportToken = "";
            // Builds the same "serviceToken,security" pair as loginSync. If either part is empty,
            // the task falls through to LOGIN_FAILED.
            if(!TextUtils.isEmpty(accountInfo.getServiceToken()) && !TextUtils.isEmpty(accountInfo.getSecurity())){
                passportToken = accountInfo.getServiceToken() + "," + accountInfo.getSecurity();
            }
            if(!TextUtils.isEmpty(passportToken)){
                // These writes happen on the background thread before success is returned. They
                // update the static registration container and the account manager, which
                // onPostExecute and later screens rely on.
                account.setAttributes(mMLLoginSession.reset,mMLLoginSession.isNew);
                RegisterBindPhoneFragment.sInputContainer.setAccount(account,mMLLoginSession.timeOffSet);
                RegisterBindPhoneFragment.sInputContainer.mPattrn = 257;

                RegisterBindPhoneFragment.sInputContainer.mPassportSecurity = passportToken;

                MLAccountManager accountManager = MLAccountManager.getInstance();
                // The same miid is stored under both the username and userid keys.
                accountManager.setUserData("username", mMLLoginSession.miid);
                accountManager.setUserData("userid", mMLLoginSession.miid);
                accountManager.setTokens(mMLLoginSession);
                return LOGIN_SUCCEED;
            }

            return LOGIN_FAILED;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is dismissed only while the activity is not finishing and the dialog is
            // still showing.
            if(!mActivity.isFinishing() && mDialog.isShowing()){
                mDialog.dismiss();
            }
            if(result.intValue() == LOGIN_SUCCEED){
                if(mCallBack != null){
                    // Long.valueOf needs the local part returned for miid to be decimal digits.
                    // Otherwise it throws NumberFormatException here on the UI thread.
                    String uuid = JIDUtils.getSmtpLocalPart(mMLLoginSession.miid);
                    SnsLogin.RegisterResult ret = new SnsLogin.RegisterResult(3,
                            Long.valueOf(uuid),mMLLoginSession.nickName) ;
                    mCallBack.onPostExecute(ret);
                }
            }else if(LOGIN_CAPT_CHA == result.intValue()){
                // Runs on the UI thread with the mCaptchaUrl saved in doInBackground. The
                // remaining codes cause no action in this method.
                startDownloadingCaptcha();
            }else if(LOGIN_TWO_STEP == result.intValue()){

            }else if(LOGIN_NO_ACCOUNT == result.intValue()){

            }else if(LOGIN_WRONG_PWD == result.intValue()){

            }
        }

        @Override
        protected void onCancelled() {
        }
    }


}
