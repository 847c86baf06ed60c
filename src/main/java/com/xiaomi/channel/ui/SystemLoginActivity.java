/*
 * Offers a one-tap login with an account already registered in the device's AccountManager, whose
 * name arrives as an intent extra and is shown highlighted. Tapping login first checks a stored
 * kick-off flag, and if that same account was kicked off elsewhere it asks for the password again
 * instead of logging in. Otherwise, and after a successful password re-entry, LoginTask runs: in
 * the background it invalidates the cached system token and fetches a session, then on the main
 * thread it either reports failure or installs the account and opens the main tabs or the
 * introduction. Choosing another account through the change link closes this screen once that flow
 * returns OK.
 */
package com.xiaomi.channel.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.SystemUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.tongUi.receiver.AccountChangeReceiver;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.io.IOException;

public class SystemLoginActivity extends BaseActivity{
    /**
     * Extra key for the account name shown here; onClick calls equalsIgnoreCase on that value when
     * the kick-off flag is set, so it must then be non-null.
     */
    public final static String INTENT_KEY_ACCOUNT = "intent_key_account";
    /**
     * Request code obtained from CommonApplication once, when the class is loaded.
     */
    public static final int Token = CommonApplication.getRequestCode();

    /**
     * Read once in onCreate and shared by the login click handler, the password dialog and
     * LoginTask's failure branch.
     */
    String account;
    /**
     * Kept as a field so onDestroy can pass it to the keyboard helper when hiding the soft input.
     */
    TextView loginedAccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.system_login_activity);
        account = getIntent().getStringExtra(INTENT_KEY_ACCOUNT);

        MLTextView forgotPpassword = (MLTextView)findViewById(R.id.forgot_password);
        forgotPpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SystemLoginActivity.this, RetrievePasswordActivity.class);
                startActivity(intent);
            }
        });

        loginedAccount = (TextView)findViewById(R.id.logined_account);
        TextView changeAccount = (TextView)findViewById(R.id.change_account);

        // The account is formatted into a resource string, then highlighted inside that string
        // with the login text color.
        String loginedAccountStr = getString(R.string.login_logined_account, account);
        loginedAccount.setMovementMethod(LinkMovementMethod.getInstance());
        CommonUtils.highlightKeyword(loginedAccount, loginedAccountStr, account
                , getResources().getColor(R.color.login_text_color));

        changeAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	MiliaoStatistic.recordEventClick("10010");
            	
                // The outcome arrives in onActivityResult, where RESULT_OK from the other flow
                // also closes this screen with RESULT_OK.
                Intent intent = new Intent(SystemLoginActivity.this, WelcomeRegisterOrLoginActivity.class);
                startActivityForResult(intent, WelcomeRegisterOrLoginActivity.Token);
            }
        });

        TextView loginBtn = (TextView)findViewById(R.id.go);
        loginBtn.setTextColor(getResources().getColor(R.color.login_text_color));
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(20150001);
                // The stored kicked id is preferred, and when it is empty the current JID's UUID
                // is used instead. Only when that id equals the shown account, ignoring case, is
                // the password dialog shown with the stored kick time and device. For example,
                // flag set, stored id empty and a JID UUID equal to the account leads to the
                // dialog, and no login task starts.
                if (MLPreferenceUtils.getIsKickOff(GlobalData.app(), false)) {
                    String kickUid = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_uuid", "");
                    if( TextUtils.isEmpty(kickUid) ) {
                        if( XiaoMiJID.getInstance(mContext) != null ) {
                            kickUid = XiaoMiJID.getInstance(mContext).getUUID();
                        }
                    }
                    if( account.equalsIgnoreCase(kickUid) ){
                        String time = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_time", "");
                        String device = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_device", "");
                        showInputPasswordDialog(account, time, device);
                        return;
                    }
                }
                // Reached when no kick-off is recorded, or when the kicked-off id belongs to a
                // different account.
                new LoginTask<Void, Void, MLLoginSession>().execute();
            }
        });
        MiliaoStatistic.recordEventClick("10012");

        BaseActivity.setStatusBar(this, getResources().getColor(R.color.friend_list_bg), true);
    }

    
    @Override
    protected boolean isDoSetStausBar() {		
    	return false;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Assigned on every resume, so returning to this screen puts this value back on the shared
        // launcher container.
        ChannelLauncherActivity.sInputContainer.mPattrn = 263;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancelled flow, leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // On tablets the whole task moves to the background instead of the default back handling.
        if( SystemUtils.isTablet() ) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyBoardUtils.forceHideSoftInput(GlobalData.app(), loginedAccount);
    }

    /**
     * Builds its own centered 18dip label naming the account, separate from the field, and stores
     * the account as a tag keyed by the string id. The dialog callback starts a new LoginTask only
     * when the password was set successfully.
     */
    public void showInputPasswordDialog(String account, String time, String devices) {
        TextView loginedAccount = new TextView(this);
        loginedAccount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        loginedAccount.setGravity(Gravity.CENTER);
        loginedAccount.setTextColor(getResources().getColor(R.color.black));
        String loginedAccountStr = getString(R.string.logined_account, account);
        loginedAccount.setMovementMethod(LinkMovementMethod.getInstance());
        loginedAccount.setTag(R.string.logined_account, account);
        String message;
        // Kick time and device appear only when both are non-empty; for example, a time with an
        // empty device falls back to the default message.
        if (!TextUtils.isEmpty(time)&&!TextUtils.isEmpty(devices)){
            message = this.getString(R.string.openapp_auth_kick_off, time, devices);
        }else {
            message = this.getString(R.string.openapp_auth_kick_off_default);
        }
        CommonUtils.highlightKeyword(loginedAccount, loginedAccountStr, account
                , getResources().getColor(R.color.login_text_color));
        MLCommonUtils.showInputPasswordDialog(
                this,
                this.getString(R.string.reinput_pwd_title), loginedAccount
                , message, new MLCommonUtils.SetPasswordResult() {
                    @Override
                    public void onSetPwdResult(boolean isSucc) {
                        if( isSucc ) {
                            new LoginTask<Void, Void, MLLoginSession>().execute();
                        }
                    }
                });
    }

    /**
     * Runs one login attempt, and its result type is always MLLoginSession whatever the third type
     * argument is. Cancelling the progress dialog calls cancel(false), which lets doInBackground
     * finish but makes AsyncTask call onCancelled instead of onPostExecute.
     */
    class LoginTask<Params, Progress, Result> extends AsyncTask<Params, Progress, MLLoginSession> {

        private MLProgressDialog mProgress;
		/**
		 * Filled only from an AuthenticationFailureException and later passed to the password
		 * dialog.
		 */
		String kickedTime;
		String kickDevice;
        
        /**
         * Cleared only when authentication fails with that exception; onPostExecute uses it with
         * the kick-off flag to choose the password dialog over a toast.
         */
        private boolean ispwd = true;

        /**
         * Blocks on future.getResult(), so it may only run off the main thread, here from
         * doInBackground through clearSystemToken. Returns null when the request is cancelled, the
         * authenticator fails or I/O fails; each of these is logged.
         */
        private String getAuthtoken(Context context, Account account) {
            String token = null;
            try {
                AccountManager accountManager = AccountManager.get(context);
                AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, 
                        "miliaoapi", true, null, null);
                if (future != null) {
                    Bundle bundle = future.getResult();
                    token = bundle.getString(AccountManager.KEY_AUTHTOKEN);
                }
            } catch (OperationCanceledException ex) {
                MyLog.e(ex);
            } catch (AuthenticatorException e) {
                MyLog.e(e);
            } catch (IOException e) {
                MyLog.e(e);
            }
            return token;
        }

        /**
         * Invalidates the current token of the first account of this type; with no accounts, or an
         * empty token, nothing changes.
         */
        private void clearSystemToken(){
            AccountManager am =  AccountManager.get(SystemLoginActivity.this);
            Account[] miAccounts = am.getAccountsByType("com.xiaomi");
            if(miAccounts.length > 0){
                Account account = miAccounts[0];
                String accountToken = getAuthtoken(SystemLoginActivity.this, account);
                if(!(TextUtils.isEmpty(accountToken))){
                    am.invalidateAuthToken("com.xiaomi", accountToken);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            mProgress = MLProgressDialog.show(SystemLoginActivity.this, 
            		null, getString(R.string.logining));
            mProgress.setCancelable(true);
            mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    LoginTask.this.cancel(false);
                }
            });
        }

        @Override
        protected MLLoginSession doInBackground(Params... params) {
            // Stays null on any of the three caught exceptions, which onPostExecute treats as
            // failure; only the authentication failure records any details.
            MLLoginSession ls = null;
            try {
                //clear token
                clearSystemToken();
                ls = MLAccountHelper.getInstance().getLoginSessionFromSystem();
            } catch (AuthenticatorException e) {
			} catch (InvalidCredentialException e) {
			} catch (AuthenticationFailureException e) {
				kickedTime = e.time;
				kickDevice = e.device;
				ispwd = false;
			}
            return ls;
        }

        @Override
        protected void onPostExecute(MLLoginSession ls) {
            // The dialog is dismissed only while the activity is not finishing and the dialog is
            // still showing.
            if( !isFinishing() && mProgress.isShowing() ) {
                mProgress.dismiss();
            }
            if (ls == null) {
                // The password dialog is chosen only when authentication failed and the kick-off
                // flag is still set. Otherwise a toast is picked in order: no network first, then
                // no accounts of this type, then a generic failure.
                if(!ispwd && MLPreferenceUtils.getIsKickOff(GlobalData.app(), false)) {
                    showInputPasswordDialog(account, kickedTime, kickDevice);
                } else {
                    AccountManager am = AccountManager.get(GlobalData.app());
                    Account[] miAccounts = am.getAccountsByType("com.xiaomi");
                    if (!Network.hasNetwork(GlobalData.app())) {
                        Toast.makeText(SystemLoginActivity.this,
                                R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    } else if (miAccounts == null || miAccounts.length == 0) {
                        Toast.makeText(SystemLoginActivity.this, R.string.login_miui_no_accounts,
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SystemLoginActivity.this,
                                R.string.login_system_account_failed, Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            } else {
                // The new account is built from the session and handed to the launcher container
                // with the session's time offset, and then the wrong-password flag is cleared.
                MLAccount xmAccount = MLAccount.createNewInstance(ls.miid, null, ls.miid, ls.nickName, null, null);
                xmAccount.setTokens(ls);
                ChannelLauncherActivity.sInputContainer.setAccount(xmAccount, ls.timeOffSet);
                boolean ispwd = false;
				MLPreferenceUtils.setWrongPassword(getApplicationContext(), ispwd);
                // Three outcomes: a stored JID with the same UUID updates the account manager's
                // data and tokens, signals the change, starts MiLink and enters the main tabs; a
                // different UUID records a click and opens the introduction; no stored JID opens
                // the introduction directly.
                if (XiaoMiJID.hasAccount(SystemLoginActivity.this)) {
                    if (TextUtils.equals(XiaoMiJID.getInstance().getUUID(), xmAccount.getUUID())) {
                        MLAccountManager mlAccountManager = MLAccountManager.getInstance();
                        mlAccountManager.setUserData("userid", ls.miid);
                        mlAccountManager.setTokens(ls);
                        AccountChangeReceiver.onAccountChanged(SystemLoginActivity.this);
                        MyLog.warn("init milink from SystemLoginActivity");
                        // MiLink is initialised on an I/O task so the main thread is not blocked.
                        AsyncTaskUtils.exeIOTask(new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] objects) {
                                MiLinkClientAdapter.getInstance().initMiLink(true);
                                return null;
                            }
                        });
                        ChannelLauncherActivity.enterMainTabActivity(SystemLoginActivity.this);
                    } else {
                        //Miliao account changed
                        Runnable confirm = new Runnable() {
                            @Override
                            public void run() {
                            	MiliaoStatistic.recordEventClick("80004");
                            	
                                IntroductionActivity.openIntroduction(mContext, 304);
                            }
                        };
                        new Runnable() {
                            @Override
                            public void run() {
                            	MiliaoStatistic.recordEventClick("80005");
                            }
                        };
                        confirm.run();
                    }
                } else {
                    //First login
                    IntroductionActivity.openIntroduction(mContext, 304);
                }
            }
        }
    }
}
