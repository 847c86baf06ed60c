/*
 * Gets the user to bind a phone number to the signed-in account. The country is picked from
 * AreaCodeActivity, the SIM or the locale, and its dialing code is put in front of the typed
 * digits to form a normalized number. Tapping Next chains two background requests. checkExternalId
 * first asks whether the number already belongs to a user. If it does not, getVerificationCode
 * gets a passport token and asks for an SMS code, then opens RequireInputVerificationCodeActivity.
 * onActivityResult finishes this screen, or goes on to NewCompleteUserInfoActivity, once that code
 * is verified. mPhone, mPassportToken, mDialog and the mIsGetting flag are shared across these
 * steps.
 */
package com.xiaomi.channel.ui;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.preference.SettingsActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要求用户绑定手机或补充用户信息
 */
public class RequireBindPhoneActivity extends BaseActivity {
    /**
     * Values for EXTRA_BIND_INFO_TYPE. Only TPPE_REQUIRE_BOTH changes behavior in this class:
     * after verification it sends the user on to NewCompleteUserInfoActivity, while any other
     * value just finishes.
     */
    public static final int TYPE_HAS_BINDED_INFO = 0;
    public static final int TYPE_REQUIRE_BIND_PHONE = 1;
    public static final int TYPE_REQUIRE_COMPLETE_INFO = 2;
    public static final int TYPE_BUDDY_NULL = -1;
    public static final int TPPE_REQUIRE_BOTH = 3;


    public static final String EXTRA_BIND_INFO_TYPE = "extra_bind_info_type";
    /**
     * Keys for the extras handed to RequireInputVerificationCodeActivity: the normalized phone
     * number and the passport token used to request the code.
     */
    public static final String EXTRA_PHONE_NUMBER = "extra_phone";
    public static final String EXTRA_PASSPORT_TOKEN = "extra_passport_token";

    /**
     * Set in onResume and cleared only in onDestroy, so it stays true while the screen is paused
     * but not destroyed.
     */
    public static boolean sIsForeground = false;

    /**
     * ISO region whose dialing code is shown in mSelectedCountry and prepended to the typed number
     * in getNormalizedPhone.
     */
    private String mSelectedCountryISO;
    private TextView mSelectedCountry;
    private EditText mPhoneField;
    private TextView mNextStepTv;
    private TextView mSkipTv;
    private int mBindInfoType = TYPE_HAS_BINDED_INFO;
    /**
     * Normalized number set when Next is tapped and read later by both background tasks, so it
     * must be set before checkExternalId runs.
     */
    private String mPhone;
    /**
     * Cached once obtained. A retry from the same activity instance skips the token lookup and
     * reuses this value.
     */
    private String mPassportToken;
    private MLAccountHelper mAccountHelper;
    private MLProgressDialog mDialog;
    /**
     * Set when Next starts a request chain, so repeated taps are ignored until a failure or the
     * end of getVerificationCode clears it.
     */
    private boolean mIsGetting = false;
    /**
     * Request code taken from CommonApplication once, when the class is initialized.
     */
    public static final int TOKEN = CommonApplication.getRequestCode();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.require_bind_phone_activity);

        // A missing extra falls back to TYPE_HAS_BINDED_INFO, which behaves like every type other
        // than TPPE_REQUIRE_BOTH.
        mBindInfoType = getIntent().getIntExtra(EXTRA_BIND_INFO_TYPE, TYPE_HAS_BINDED_INFO);
        mPhoneField = (EditText) findViewById(R.id.input_phone);
        // Next is enabled only while the field has text. mNextStepTv is assigned further down in
        // onCreate, which works because the listener fires only on later edits.
        mPhoneField.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPhoneField.getText().toString()));
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        mPhoneField.requestFocus();
        KeyBoardUtils.showKeyBoard(mContext, mPhoneField);
        mSelectedCountry = (TextView) findViewById(R.id.selected_country);
        mSelectedCountry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RequireBindPhoneActivity.this,
                        AreaCodeActivity.class);
                startActivityForResult(intent, AreaCodeActivity.Token);
            }
        });
        // The region is chosen in this order: an ISO stored in
        // ChannelLauncherActivity.sInputContainer.mNewISO, then the SIM's country, then "CN" for a
        // Chinese locale and "US" otherwise. For example, an empty SIM ISO on a non-Chinese locale
        // gives "US".
        mSelectedCountryISO = CommonUtils.getCountryISOFromSimCard(this);
        if (!TextUtils.isEmpty(ChannelLauncherActivity.sInputContainer.mNewISO)) {
            mSelectedCountryISO = ChannelLauncherActivity.sInputContainer.mNewISO;
        } else if (TextUtils.isEmpty(mSelectedCountryISO)) {
            if (CommonUtils.isChineseLocale(this)) {
                mSelectedCountryISO = "CN";
            } else {
                mSelectedCountryISO = "US";
            }
        }

        refreshSelectedCountry();

        mNextStepTv = (TextView) findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is cleared again when normalization fails, since no request was started
                // and the user must be able to retry.
                if (!mIsGetting) {
                    mIsGetting = true;
                    mPhone = getNormalizedPhone();
                    if (!TextUtils.isEmpty(mPhone)) {
                        checkExternalId();
                    } else {
                        mIsGetting = false;
                    }
                }
            }
        });

        mSkipTv = (TextView) findViewById(R.id.skip_tv);
        mSkipTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                KeyBoardUtils.hideSoftInput(RequireBindPhoneActivity.this,
                        mPhoneField);
                // Counts skips across launches. Counts 0 and 1 let the user leave with RESULT_OK.
                // From 2 on, skip logs the account off. The counter goes up in both cases, so the
                // first skip stores 1, the second stores 2, and the third press logs off.
                int requireCount = PreferenceUtils.getSettingInt(mContext, "pref_key_require_bind_phone", 0);
                if (requireCount < 2) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    SettingsActivity.logoffAccount(RequireBindPhoneActivity.this);
                }
                MLPreferenceUtils.setSettingInt(mContext, "pref_key_require_bind_phone", requireCount + 1);
            }
        });

        // The label is chosen from the same counter as the click handler, so it reads "change
        // account" exactly when a tap will log off.
        if (PreferenceUtils.getSettingInt(this, "pref_key_require_bind_phone", 0) < 2) {
            mSkipTv.setText(R.string.skip);
        } else {
            mSkipTv.setText(R.string.login_change_account);
        }

        mAccountHelper = new MLAccountHelper();
    }

    private String getNativePhoneNumber() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String phone = tm.getLine1Number();
        return phone;
    }

    /**
     * An empty ISO, or one PhoneNumUtils has no data for, leaves the previously shown code
     * unchanged.
     */
    private void refreshSelectedCountry() {
        if (!TextUtils.isEmpty(mSelectedCountryISO)) {
            PhoneNumUtils.CountryPhoneNumData countryPhoneNumData = PhoneNumUtils
                    .getCounrtyPhoneDataFromIso(mSelectedCountryISO);
            if (countryPhoneNumData != null) {
                mSelectedCountry.setText(String.format("+%1$s",
                        countryPhoneNumData.countryCode));
            }

        }

    }

    /**
     * Returns null, after a toast and refocusing the field, when the input is empty or cannot be
     * normalized. Otherwise "+" plus the country code plus the trimmed input goes to
     * PhoneNumUtils. For example, code "1" and input " 5551234 " are passed as "+15551234".
     */
    private String getNormalizedPhone() {
        String ret = null;

        // An ISO unknown to PhoneNumUtils yields no country data; the number is then treated as
        // not normalizable.
        PhoneNumUtils.CountryPhoneNumData countryPhoneNumData = PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);
        String currentPhone = mPhoneField.getText().toString().trim();
        if (TextUtils.isEmpty(currentPhone)) {
            // Toasts and focus changes are skipped once the activity is finishing.
            if (!isFinishing()) {
                ToastUtils.showToast(this, R.string.input_phone_tips);
                mPhoneField.requestFocus();
            }
        } else {
            String normalizedPhone = countryPhoneNumData == null ? null : PhoneNumUtils.normalizePhoneNumber(this,
                    "+" + countryPhoneNumData.countryCode + currentPhone);
            if (TextUtils.isEmpty(normalizedPhone)) {
                if (!isFinishing()) {
                    ToastUtils.showToast(this, R.string.input_phone_error_tips);
                    mPhoneField.requestFocus();
                }
            } else {
                ret = normalizedPhone;
            }
        }
        return ret;

    }

    private void showProgressDialog() {
        mDialog = MLProgressDialog.show(mContext, null,
                getString(R.string.getting_verification_code));
    }

    /**
     * Asks the server whether the number is already bound. A response with result "ok" and
     * data.userId of -1 is treated as a free number and moves on to getVerificationCode. Any other
     * userId shows showResetDialog. A non-ok result or malformed JSON ends silently.
     */
    private void checkExternalId() {
        AsyncTaskUtils.exe(
                2, new AsyncTask<Void, Void, String>() {

                    @Override
                    protected void onPreExecute() {
                        showProgressDialog();
                    }

                    @Override
                    protected String doInBackground(Void... params) {
                        return MLUserBindHelper.checkExternalId(mContext, mPhone);
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // An empty response means the request failed, so the user gets the
                        // no-network toast and may tap Next again.
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                            dismissProgressDialog();
                            mIsGetting = false;
                        } else {
                            try {
                                JSONObject resObj = new JSONObject(result);
                                if (resObj.getString("result").equalsIgnoreCase("ok")) {
                                    JSONObject dataObj = resObj.getJSONObject("data");
                                    if (dataObj != null) {
                                        int userId = dataObj.getInt("userId");
                                        if (userId == -1) {
                                            // Returning here leaves the progress dialog up and
                                            // mIsGetting set, because getVerificationCode
                                            // continues the same request and dismisses the dialog
                                            // itself.
                                            getVerificationCode();
                                            return;
                                        } else {
                                            showResetDialog();
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Reached for an already bound number, a non-ok result and a JSON
                            // parse failure alike.
                            dismissProgressDialog();
                            mIsGetting = false;
                        }
                    }

                });
    }

    /**
     * Blocks on AccountManagerFuture.getResult, so it is called only from doInBackground. It uses
     * the first account of type "com.xiaomi" and returns "" when there is no such account or when
     * any step throws.
     */
    private String getPassportApiServiceToken() {
        String token = "";
        try {
            String type = "com.xiaomi";
            Account[] accounts = AccountManager.get(GlobalData.app())
                    .getAccountsByType(type);
            if (accounts != null && accounts.length > 0) {
                Account account = accounts[0];
                AccountManagerFuture<Bundle> future = AccountManager.get(
                        GlobalData.app()).getAuthToken(account, "passportapi", null, null, null, null);
                if (future != null) {
                    try {
                        token = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                    } catch (OperationCanceledException e) {
                        MyLog.e(e);
                    } catch (AuthenticatorException e) {
                        MyLog.e(e);
                    } catch (IOException e) {
                        MyLog.e(e);
                    } catch (NullPointerException e) {
                        MyLog.e(e);
                    }
                    // Logs only whether a token was obtained, not the token itself.
                    MyLog.v("getServiceTokenByServiceId:serviceId=passportapi,hasToken=" + !TextUtils.isEmpty(token));
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        }
        return token;
    }

    /**
     * Gets a passport token if none is cached. With no pass token in XiaoMiJID it asks the system
     * account. Otherwise it exchanges the pass token through mAccountHelper, with failures only
     * logged. The code is requested only with a non-empty token. A null result, including the
     * no-token case, shows the no-network toast.
     */
    private void getVerificationCode() {

        AsyncTaskUtils.exe(
                2, new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        if (TextUtils.isEmpty(mPassportToken)) {
                            if (TextUtils.isEmpty(XiaoMiJID.getInstance().getPassToken())) {
                                mPassportToken = getPassportApiServiceToken();
                            } else {
                                try {
                                    mPassportToken = mAccountHelper.getServiceTokenUsingPassToken(
                                            XiaoMiJID.getInstance().getUUID(), XiaoMiJID.getInstance().getPassToken(), "passportapi");
                                } catch (InvalidResponseException e) {
                                    MyLog.e(e);
                                } catch (InvalidCredentialException e) {
                                    MyLog.e(e);
                                } catch (IOException e) {
                                    MyLog.e(e);
                                } catch (AccessDeniedException e) {
                                    MyLog.e(e);
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(mPassportToken)) {
                            return MLUserBindHelper.sendPhoneVerificationCode(mContext, XiaoMiJID.getInstance().getUUID(), mPhone, mPassportToken);
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(String result) {
                        // Closes the progress dialog opened by checkExternalId, which stayed up
                        // across both tasks.
                        dismissProgressDialog();
                        if (TextUtils.isEmpty(result)) {
                            ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                            mIsGetting = false;
                        } else {
                            try {
                                JSONObject resObj = new JSONObject(result);
                                // On "ok" the code screen opens for a result, and onActivityResult
                                // handles it. Any other result shows the server's "description"
                                // text to the user.
                                if (resObj.getString("result").equalsIgnoreCase("ok")) {
                                    Intent intent = new Intent(RequireBindPhoneActivity.this,
                                            RequireInputVerificationCodeActivity.class);
                                    intent.putExtra(EXTRA_PHONE_NUMBER, mPhone);
                                    intent.putExtra(EXTRA_PASSPORT_TOKEN, mPassportToken);
                                    startActivityForResult(intent, RequireInputVerificationCodeActivity.TOKEN);
                                } else {
                                    String description =  resObj.getString("description");
                                    ToastUtils.showToast(mContext, description);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Cleared after the code screen is launched, so the user can request
                            // again after coming back from it.
                            mIsGetting = false;
                        }
                    }

                });
    }

    private void dismissProgressDialog() {
        // Skips the dismiss when the dialog was never shown, is already closed, or the activity is
        // finishing.
        if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
            mDialog.dismiss();
        }

    }

    /**
     * Shown when the number already belongs to a user. Auto-dismiss is off when the dialog is
     * built and is switched on in each button handler. The reset-password button opens
     * FindPwdInputFromPhoneActivity on top of this screen without finishing it.
     */
    private void showResetDialog() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
        builder.setMessage(R.string.phone_has_binded);
        builder.setPositiveButton(R.string.register_quota_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ((MLAlertDialog)dialog).setAudoDismiss(true);
                    }
                });
        builder.setNegativeButton(R.string.reset_password, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,
                    int which) {
                ((MLAlertDialog)dialog).setAudoDismiss(true);
                Intent intent = new Intent(mContext, FindPwdInputFromPhoneActivity.class);
                startActivity(intent);
            }
        });
        builder.setAudoDismiss(false).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        sIsForeground = true;
        //清除后台的Notification
        MLNotificationUtils.dismissNotification(1);
        MLNotificationUtils.dismissNotification(2);
        MLNotificationUtils.dismissNotification(3);
    }

    @Override
    public void onBackPressed() {
        //Do nothing
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sIsForeground = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. A cancelled country pick or verification leaves the screen as
        // it was.
        if (RESULT_OK == resultCode) {
            if (requestCode == AreaCodeActivity.Token) {
                // Expects the picker to return its ISO in "country_iso", and data must not be null
                // here.
                mSelectedCountryISO = data.getStringExtra("country_iso");

                refreshSelectedCountry();
            } else if (requestCode == RequireInputVerificationCodeActivity.TOKEN) {
                // When phone and profile info are both required, the flow goes on to the profile
                // screen. Otherwise the keyboard is hidden before finishing.
                if (mBindInfoType == TPPE_REQUIRE_BOTH) {
                    Intent intent = new Intent(this, NewCompleteUserInfoActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    KeyBoardUtils.hideSoftInput(RequireBindPhoneActivity.this,
                            mPhoneField);
                    finish();
                }
            }
        }
    }
}
