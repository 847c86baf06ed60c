/*
 * Drives a password sign-in screen: onCreate wires the account and password fields, a
 * show-password toggle, links to password recovery and registration, and a receiver for upgrade
 * broadcasts, then shows a picture captcha if the launching intent carries its URL. Tapping login
 * checks the input, hashes the password with MD5 and runs LoginTask, which calls the account
 * helper off the main thread and turns the outcome or exception into an integer code. Its
 * onPostExecute routes that code to a toast, a dialog, the captcha panel, the second login step or
 * the main screen. The captcha views are looked up lazily by showInputPictureCode and shared
 * through fields with the login click handler, which reads the typed code and the image's tag.
 * Registration results come back through onActivityResult as a chain of two request tokens.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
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
import com.xiaomi.channel.network.HttpV2GetProcessorMilink;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.tongUi.receiver.AccountChangeReceiver;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.network.HttpHelper;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    /**
     * Intent extra key for a captcha image URL; LoginTask sets it when it has to reopen this
     * screen from another activity, and onCreate reads it back to show the captcha panel at once.
     */
    public static final String PICTURE_URL = "captchaUrl";

    /**
     * Request code taken from the application when the class loads.
     */
    public static final int Token = CommonApplication.getRequestCode();
    private AutoCompleteTextView mAccount;
    private EditText mPassword;
    private TextView mLogin;
    private TextView mGetPassword;
    private SimpleTitleBar mTitleBarCommon;
    /**
     * Drop-down suggestions for the account field; getOldAccount replaces the adapter as a whole
     * rather than changing its contents.
     */
    private ArrayAdapter<String> mHintAdapter;
    private boolean mShowPassword = false;
    private BroadcastReceiver mReceiver;
    private MLAccountManager accountManager;
    /**
     * Latest captcha URL; the refresh button reloads from this field, so each new URL passed to
     * showInputPictureCode changes what a later refresh fetches.
     */
    private String pictureUrl;
    /**
     * These captcha views stay null until showInputPictureCode first runs, which is why the login
     * handler checks them for null before reading them.
     */
    private MLEditText inputPictureCode;

    ImageView pictureCode;
    RelativeLayout verifyPictureCodeLayout;
    private MLTextView refreshPictureCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.login);
        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
        mAccount = (AutoCompleteTextView) findViewById(R.id.my_account);
        mPassword = (EditText) findViewById(R.id.my_password);
        // The suggestion list holds at most the one stored username; with no stored account the
        // array stays empty and the field is left blank.
        String[] accts = new String[0];
        if (XiaoMiJID.hasAccount(this)) {
            accts = new String[] {
                XiaoMiJID.getInstance(this).getUsername()
            };
        }
        if (accts.length > 0) {
            mAccount.setText(accts[0]);
            // With the username already filled in, focus moves straight to the password field.
            mPassword.requestFocus();
        }
        mHintAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_item, accts);
        mAccount.setAdapter(mHintAdapter);

        mLogin = (TextView) findViewById(R.id.login);
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shared launcher field is set before any check, so it changes even when the
                // click then returns early for empty input or no network.
                ChannelLauncherActivity.sInputContainer.mPattrn = 257;
                String strAcc = mAccount.getText().toString();
                if (TextUtils.isEmpty(strAcc)) {
                    ToastUtils.showToast(mContext, R.string.err_input_account_hint);
                    mAccount.requestFocus();
                    return;
                }
                String strPwd = mPassword.getText().toString();
                if (TextUtils.isEmpty(strPwd)) {
                    ToastUtils.showToast(mContext, R.string.err_pls_input_pwd);
                    mPassword.requestFocus();
                    return;
                }
                // The network check comes after the field checks, so the empty-field hints still
                // appear while offline.
                if (!Network.hasNetwork(LoginActivity.this)) {
                    Toast.makeText(LoginActivity.this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                    return;
                }

                // No focus, no show input method.
                mPassword.clearFocus();
                mAccount.clearFocus();

                // Focus was cleared just above so the forced hide is not undone by a focused field
                // reopening the keyboard.
                KeyBoardUtils.forceHideSoftInput(mContext, mPassword);

                // The captcha only counts while its input is visible; a hidden or never-created
                // panel leaves the code null, so the four-argument task without captcha is used.
                String captureCode = null;
                if (null != inputPictureCode && View.VISIBLE == inputPictureCode.getVisibility()) {
                    captureCode = inputPictureCode.getText().toString();
                }

                if (TextUtils.isEmpty(captureCode)) {
                    // Only the MD5 digest of the password reaches the task; the same digest is
                    // later stored as the account's password.
                    new LoginTask(LoginActivity.this, accountManager, strAcc, XMStringUtils.getMd5Digest(strPwd))
                            .execute();
                } else {
                    String pictureCodeIck = "";
                    // The image view's tag, keyed by its own id, is read as the value sent with
                    // the captcha code; if no tag is set an empty string is sent instead.
                    if (null != pictureCode && null != pictureCode.getTag(pictureCode.getId())) {
                        pictureCodeIck = (String) pictureCode.getTag(pictureCode.getId());
                    }
                    new LoginTask(LoginActivity.this, accountManager, strAcc, XMStringUtils.getMd5Digest(strPwd),
                            captureCode, pictureCodeIck).execute();
                }
            }
        });
        mGetPassword = (TextView) findViewById(R.id.forgot_password);
        mGetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RetrievePasswordActivity.class);
                startActivity(intent);
            }
        });
        mTitleBarCommon.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegisterBindPhoneActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started for a result so onActivityResult can continue the registration chain
                // when this request code returns with RESULT_OK.
                startActivityForResult(intent, RegisterBindPhoneActivity.Token);
            }
        });
        if (mShowPassword) {
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        } else {
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // Setting a password input type can switch a field to a monospace face, so both fields are
        // reset to sans-serif to keep them alike.
        mAccount.setTypeface(Typeface.SANS_SERIF);
        mPassword.setTypeface(Typeface.SANS_SERIF);

        CheckBox showPwdBtn = (CheckBox) findViewById(R.id.show_pwd_cb);
        showPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The caret position is saved before and restored after the input-type change, so
                // toggling visibility does not move the cursor.
                int currentPos = mPassword.getSelectionStart();
                if (isChecked) {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

                } else {
                    mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mPassword.setSelection(currentPos);
            }
        });
        // Starts unchecked, matching the masked input type chosen above.
        showPwdBtn.setChecked(false);
        // Assigned after the login listener is installed, which is fine because clicks are
        // delivered only after onCreate returns.
        accountManager = MLAccountManager.getInstance(this);

        IntentFilter filterUpgrade = new IntentFilter();
        filterUpgrade.addAction("com.xiaomi.channel.FORCE_UPGRADE");
        filterUpgrade.addAction("com.xiaomi.channel.UPGRADE");
        // On a forced upgrade a dialog offers the upgrade; choosing cancel or dismissing it
        // finishes the activity and kills the whole process. A normal upgrade only shows the
        // broadcast's description as a long toast.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("com.xiaomi.channel.FORCE_UPGRADE")) {
                    String extra = intent.getStringExtra("desc");
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(LoginActivity.this);
                    builder.setMessage(extra);
                    builder.setPositiveButton(R.string.app_upgradeYes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    XMChannelVersionChecker.getInstance().forceUpgrade(LoginActivity.this);
                                }
                            });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            finish();
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    });
                    builder.show();
                } else if (intent.getAction().equals("com.xiaomi.channel.UPGRADE")) {
                    String extra = intent.getStringExtra("desc");
                    Toast.makeText(context, extra, Toast.LENGTH_LONG).show();
                }
            }
        };
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        registerReceiver(mReceiver, filterUpgrade);

        // A captcha URL in the launch intent means a login attempt started elsewhere was asked for
        // a picture code.
        pictureUrl = getIntent().getStringExtra(PICTURE_URL);

        if (!TextUtils.isEmpty(pictureUrl)) {
            showInputPictureCode(pictureUrl);
        } else {
            if (null != verifyPictureCodeLayout) {
                verifyPictureCodeLayout.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Asks a server for user ids seen before on this device and replaces the account suggestions
     * with them. The background step builds a comma-separated hints value that starts with the
     * device id, sends it to the history endpoint and, when the status field "S" equals "ok"
     * ignoring case, collects the "userid" of entries whose "deviceid" is empty. onPostExecute
     * turns the collected ids into a new adapter.
     */
    private void getOldAccount() {
        new AsyncTask<Void, Void, Void>() {
            private ArrayList<String> ids = new ArrayList<String>();
            // Cap on collected ids; entries past six are skipped silently rather than treated as
            // an error.
            private static final int MAX_HINT_CNT = 6;

            @Override
            protected Void doInBackground(Void... params) {

                TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String imei = tm.getDeviceId();
                String imsi = "";
                StringBuilder hintBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(imei)) {
                    hintBuilder.append(imei).append(",");
                }
                if (!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(imsi)) {
                    String line1Num = tm.getLine1Number();
                    hintBuilder.append(XMStringUtils.getMd5Digest(imei + imsi
                            + (TextUtils.isEmpty(line1Num) ? "" : line1Num)));
                    // Appends a 16-character slice, indices 8 to 23, of the same digest after a
                    // comma.
                    hintBuilder.append(",").append(
                            XMStringUtils.getMd5Digest(imei + imsi + (TextUtils.isEmpty(line1Num) ? "" : line1Num))
                                    .substring(8, 24));
                }
                ArrayList<NameValuePair> pm = new ArrayList<NameValuePair>();
                String hint = hintBuilder.toString();
                // Drops a trailing separator; for example a device id "123" with nothing else
                // builds "123," and is sent as "123".
                if (hint.endsWith(",")) {
                    hint = hint.substring(0, hint.length() - 1);
                }
                pm.add(new BasicNameValuePair("hints", hint));
                try {
                    String result = HttpHelper.httpRequest(GlobalData.app(), XMConstants.GET_HISTORY_ID, pm,
                            new HttpV2GetProcessorMilink(null));

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject obj = new JSONObject(result);
                        String status = obj.getString("S");
                        if (status.equalsIgnoreCase("ok")) {
                            JSONArray resultAry = obj.getJSONArray("R");
                            for (int i = 0; i < resultAry.length(); i++) {
                                JSONObject json = resultAry.getJSONObject(i);
                                // Only entries whose deviceid is empty are kept, and only until
                                // the list reaches MAX_HINT_CNT.
                                if (TextUtils.isEmpty(json.getString("deviceid"))) {
                                    if (ids.size() < MAX_HINT_CNT) {
                                        ids.add(json.getString("userid"));
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // The views are updated only while the screen is not finishing; otherwise the
                // fetched ids are dropped.
                if (!isFinishing()) {
                    String[] results = new String[ids.size()];
                    ids.toArray(results);
                    mHintAdapter = new ArrayAdapter<String>(LoginActivity.this, R.layout.dropdown_item, results);
                    mAccount.setAdapter(mHintAdapter);
                    super.onPostExecute(result);
                }
            }

        }.execute();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Uses the application context so hiding the keyboard does not depend on this activity's
        // window.
        KeyBoardUtils.forceHideSoftInput(GlobalData.app(), mPassword);
    }

    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        super.onDestroy();
    }

    /**
     * Shows a chooser of password-recovery methods whose list depends on the locale. Item 0 always
     * opens FindPwdInputActivity with approach 0; item 2 always goes by email. Item 1 opens phone
     * recovery in a Chinese locale and email otherwise; for example, in a non-Chinese locale
     * tapping index 1 calls getPasswordByEmail, which starts FindPwdInputActivity with approach 1.
     * The dialog is dismissed before any screen is started.
     */
    public static void showGetPasswordDialog(final Activity context) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(context);
        final boolean isLocal = CommonUtils.isChineseLocale(context);
        builder.setItems(isLocal ? R.array.get_password : R.array.get_password_no_phone,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        switch (which) {
                            case 0:
                                Intent i = new Intent(context, FindPwdInputActivity.class);
                                i.putExtra("find_pwd_approach", 0);
                                context.startActivity(i);
                                break;
                            case 1:
                                if (isLocal) {
                                    context.startActivity(new Intent(context, FindPwdInputFromPhoneActivity.class));
                                } else {
                                    getPasswordByEmail();
                                }
                                break;
                            case 2:
                                getPasswordByEmail();
                                break;
                        }
                    }

                    private void getPasswordByEmail() {
                        Intent i = new Intent(context, FindPwdInputActivity.class);
                        i.putExtra("find_pwd_approach", 1);
                        context.startActivity(i);
                    }
                });
        builder.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Registration runs as a chain: a successful phone bind starts the complete-info screen,
        // and a successful complete-info opens the introduction. Any other request returning
        // RESULT_OK ends this screen with RESULT_OK.
        if (requestCode == RegisterBindPhoneActivity.Token) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, RegisterCompleteInfoActivity.class);
                startActivityForResult(intent, RegisterCompleteInfoActivity.Token);
            }
        } else if (requestCode == RegisterCompleteInfoActivity.Token) {
            if (resultCode == RESULT_OK) {
                // Passes on the extra_from value from the returned intent, or -1 when it is
                // absent.
                IntroductionActivity.openIntroduction(mContext, data.getIntExtra("extra_from", -1));
            }
        } else {
            if (resultCode == RESULT_OK) {
                onResultOk(this);
            }
        }
    }

    /**
     * Reports success to whoever started this activity and then closes it.
     */
    private void onResultOk(Activity activity) {
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    /**
     * Runs the password login in the background and turns the outcome into an integer code that
     * precessLoginResult dispatches on. doInBackground produces 0 when login works and no account
     * is stored, 4 when the stored account has the same id, 2 when it has a different id, 3 for a
     * bad response or an unrecognised credential code, 8, 9, 11 or 12 for the matching credential
     * codes, 6 for a specific SSL handshake failure, 7 for access denied, and 1 otherwise. It is
     * static so any Activity can run it, and precessLoginResult is public so the second-step
     * dialog can feed its result back in.
     */
    public static class LoginTask extends AsyncTask<Void, Void, Integer> {
        private final String account;
        private final String password;
        private final String pictureCode;
        /**
         * Set only by the six-argument constructor; the four-argument one leaves it null.
         */
        String pictureCodeIck;
        private MLProgressDialog mProgressDialog;
        Activity activity;
        private MLAccountManager accountManager;
        /**
         * captchaUrl, errDescription and step1Token are filled in doInBackground from a credential
         * error and read later in precessLoginResult.
         */
        String captchaUrl;
        String errDescription;
        String step1Token;

        public LoginTask(Activity activity, MLAccountManager accountManager, String account, String password) {
            this.account = account;
            this.password = password;
            this.pictureCode = null;
            this.activity = activity;
            this.accountManager = accountManager;
        }

        public LoginTask(Activity activity, MLAccountManager accountManager, String account, String password,
                String pictureCode, String pictureCodeIck) {
            this.account = account;
            this.password = password;
            this.pictureCode = pictureCode;
            this.pictureCodeIck = pictureCodeIck;
            this.activity = activity;
            this.accountManager = accountManager;
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog is created only for a live activity; onPostExecute dismisses it
            // only if it was created.
            if (null != activity && !activity.isFinishing()) {
                mProgressDialog = MLProgressDialog.show(activity, null, activity.getString(R.string.logining));
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The default 1 remains when the session is null, for IO errors other than the matched
            // SSL case, and for authentication failures.
            int result = 1;
            MLAccountHelper helper = MLAccountHelper.getInstance();
            try {
                MLLoginSession loginSession = helper.loginUsingPassword(account, password);
                if (loginSession != null) {
                    // The new account combines the typed name and hashed password with the
                    // session's id and nickname.
                    MLAccount xmAccount = MLAccount.createNewInstance(account, password, loginSession.miid,
                            loginSession.nickName, null, null);
                    xmAccount.setTokens(loginSession);
                    // The account is handed to the shared launcher container before the
                    // stored-account comparison decides the outcome.
                    ChannelLauncherActivity.sInputContainer.setAccount(xmAccount, loginSession.timeOffSet);

                    MLPreferenceUtils.setWrongPassword(GlobalData.app(), false);
                    if (XiaoMiJID.hasAccount(GlobalData.app())) {
                        // For example, a stored UUID "a" with session miid "a" updates the stored
                        // name, password, id and tokens and gives 4; a stored "a" with miid "b"
                        // changes nothing stored and gives 2.
                        if (TextUtils.equals(XiaoMiJID.getInstance(GlobalData.app()).getUUID(), loginSession.miid)) {
                            accountManager.setUserData("username", account);
                            accountManager.setUserData("password", password);
                            accountManager.setUserData("userid", loginSession.miid);
                            accountManager.setTokens(loginSession);

                            // notify the account is changed
                            AccountChangeReceiver.onAccountChanged(GlobalData.app());
                            result = 4;
                        } else {
                            result = 2;
                        }
                    } else {
                        result = 0;
                    }
                }
            } catch (InvalidResponseException e) {
                MyLog.e(e);
                result = 3;
            } catch (InvalidCredentialException e) {
                MyLog.e(e);
                // Server codes are compared as strings, and the exception message means something
                // different per code: the step-one token for "9" and the captcha URL for "12".
                if ("405".equalsIgnoreCase(e.code)) {
                    result = 8;
                } else if ("9".equalsIgnoreCase(e.code)) {
                    result = 9;
                    step1Token = e.getMessage();
                } else if ("12".equalsIgnoreCase(e.code)) {
                    result = 12;
                    captchaUrl = e.getMessage();
                    errDescription = e.errDescription;
                } else if ("11".equalsIgnoreCase(e.code)) {
                    result = 11;
                } else {
                    result = 3;
                }
            } catch (IOException e) {
                MyLog.e(e);
                // Only handshake failures whose message contains that validator exception name
                // become 6; every other IO error keeps the default 1.
                if (e instanceof SSLHandshakeException) {
                    if (e.getMessage() != null && e.getMessage().contains("ExtCertPathValidatorException")) {
                        result = 6;
                    }
                }
            } catch (AccessDeniedException e) {
                result = 7;
            } catch (AuthenticationFailureException e) {
                MyLog.e(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is not dismissed once the activity is destroyed, since its window would
            // no longer be attached.
            if (null != mProgressDialog && !activity.isDestroyed()) {
                mProgressDialog.dismiss();
            }
            // Results reaching a finishing activity are dropped, so no toast or navigation happens
            // after the screen closes.
            if (!activity.isFinishing()) {
                precessLoginResult(result);
            }
        }

        public void precessLoginResult(Integer result) {
            if (4 == result) {
                // The connection client is started on an IO task so the main thread is not
                // blocked, while the main tabs open straight away.
                ChannelLauncherActivity.sInputContainer.mPattrn = 258;
                MyLog.warn("init milink from LoginActivity ");
                AsyncTaskUtils.exeIOTask(
                        new AsyncTask() {
                            @Override
                            protected Object doInBackground(Object[] params) {
                                MiLinkClientAdapter.getInstance().initMiLink(true);
                                return null;
                            }
                        }
                        );
                ChannelLauncherActivity.enterMainTabActivity(activity);
            } else if (1 == result) {
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            } else if (3 == result) {
                Toast.makeText(activity, R.string.wrong_password, Toast.LENGTH_SHORT).show();
            } else if (11 == result) {
                // Shows the server's description when present, otherwise a fixed security-token
                // message.
                if (TextUtils.isEmpty(errDescription)) {
                    Toast.makeText(activity, R.string.login_failed_verify_security_token, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, errDescription, Toast.LENGTH_SHORT).show();
                }
            } else if (12 == result) {
                if (TextUtils.isEmpty(captchaUrl)) {
                    Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    // When the caller is this screen the captcha panel is shown in place;
                    // otherwise this screen is brought forward with FLAG_ACTIVITY_CLEAR_TOP and
                    // the URL extra, which onCreate turns into the panel.
                    if (activity instanceof LoginActivity) {
                        ((LoginActivity) activity).showInputPictureCode(captchaUrl);
                    } else {
                        Intent target = new Intent(activity, LoginActivity.class);
                        target.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        target.putExtra(PICTURE_URL, captchaUrl);
                        activity.startActivity(target);
                    }

                    // The server's description is shown only when the user already typed a
                    // captcha, that is after a rejected code; a first request shows the generic
                    // prompt.
                    if (!TextUtils.isEmpty(errDescription) && !TextUtils.isEmpty(pictureCode)) {
                        Toast.makeText(activity, errDescription, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, R.string.login_failed_verify_picture_code,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (2 == result) {
                // The runnable is built and run at once on this thread; it clears stored
                // backgrounds, sets RESULT_OK, opens the introduction and finishes the activity.
                Runnable confirm = new Runnable() {

                    @Override
                    public void run() {
                        MiliaoStatistic.recordEventClick("80000");
                        BackgroundSelectActivity.removeAllBackgrounds();
                        activity.setResult(RESULT_OK);
                        IntroductionActivity.openIntroduction(activity, 303);
                        activity.finish();
                    }
                };
                confirm.run();
            } else if (result == 0) {
                // Unlike code 2, this opens the introduction but leaves the activity open and its
                // result unset.
                IntroductionActivity.openIntroduction(activity,
                        303);
            } else if (6 == result) {
                Toast.makeText(activity, R.string.login_error_incorrect_system_time, Toast.LENGTH_SHORT)
                        .show();
            } else if (7 == result) {
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(activity);
                builder.setMessage(R.string.block_notify_detail);
                builder.setPositiveButton(R.string.i_know, null);
                builder.show();
            } else if (8 == result) {

            } else if (9 == result) {
                // Step two needs the token taken from the code-9 exception; the dialog's result is
                // sent back through this same method, so it goes through the same branches.
                if (TextUtils.isEmpty(step1Token)) {
                    Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    MLCommonUtils.showLoginStep2Dialog(activity, account, password, step1Token,
                            new MLCommonUtils.LoginSetp2Result() {

                                @Override
                                public void onLoginSetp2Result(Integer result) {
                                    precessLoginResult(result);
                                }
                            });
                }

            }
        }
    }

    /**
     * Shows the captcha panel for a non-empty URL and ignores an empty one. The first call looks
     * up the panel views and wires the refresh button, which reloads from the pictureUrl field;
     * later calls reuse those views and only update the URL.
     */
    public void showInputPictureCode(final String pictureCodeUrl) {
        if (!TextUtils.isEmpty(pictureCodeUrl)) {
            pictureUrl = pictureCodeUrl;
            if (null == pictureCode) {
                verifyPictureCodeLayout = (RelativeLayout) findViewById(R.id.verifyPictureCodeLayout);
                verifyPictureCodeLayout.setVisibility(View.VISIBLE);
                inputPictureCode = (MLEditText) findViewById(R.id.inputPictureCode);
                refreshPictureCode = (MLTextView) findViewById(R.id.refreshPictureCode);
                pictureCode = (ImageView) findViewById(R.id.pictureCode);

                refreshPictureCode.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Utils.setPictureCodeAsync(refreshPictureCode.getContext(),
                                pictureUrl, pictureCode);
                    }
                });
            }

            // The image is loaded on every call, including repeat calls where the views already
            // exist, so a new URL replaces the old picture.
            Utils.setPictureCodeAsync(
                    refreshPictureCode.getContext(),
                    pictureCodeUrl,
                    pictureCode);
        }
    }

}
