/*
 * Runs the password step of registration by phone, using the phone number and verification code
 * from the intent. The Next button is enabled only for passwords of 8 to 16 characters, and
 * CommonUtils.isValidUserPassword checks the password again on click. A background task then
 * clears local data and creates the account. When the reply has code 0, it stores the new user id
 * and password in ChannelLauncherActivity.sInputContainer, adds an account holding the password's
 * MD5 digest to MLAccountManager, and registers the user with RouseUtil. On success the activity
 * returns RESULT_OK and closes. mIsRegistering stops a second submit while one is running.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.rouse.RouseUtil;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInputPasswordActivity extends BaseActivity {
    /**
     * Request code taken from the application once, when the class loads.
     */
    public static final int Token = CommonApplication.getRequestCode();
    
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_VERIFICATION_CODE = "extra_verification_code";
    
    private String mPhone;
    /**
     * Verification code passed in by the previous step, sent unchanged to the create-account call.
     */
    private String mVericationCode;
    /**
     * Captured on click and used both for the request and for the stored MD5 digest.
     */
    private String mPassword;
    /**
     * User id parsed from a successful create-account reply.
     */
    private String mUUID;
    private CheckBox mShowPwdBtn;
    private EditText mPasswordEt;
    
    private TextView mNextStepTv;
    /**
     * Set on click, and reset either when validation fails or when the background task finishes.
     */
    private boolean mIsRegistering = false;
    
    private MLAccountHelper mAccountHelper;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_input_password_activity);
        MiliaoStatistic.recordAction(20150010);
        Intent data = getIntent();
        mPhone = data.getStringExtra(EXTRA_PHONE_NUMBER);
        mVericationCode = data.getStringExtra(EXTRA_VERIFICATION_CODE);
        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int len = 0;
                if (mPasswordEt != null) {
                    len = mPasswordEt.getText().toString().length();
                }
                // The Next button is enabled only for lengths 8 through 16, inclusive: 7
                // characters disables it, 8 enables it, and 17 disables it again.
                mNextStepTv.setEnabled(len >= 8 && len <= 16);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPasswordEt.requestFocus();
        mShowPwdBtn = (CheckBox) findViewById(R.id.show_pwd_cb);
        mShowPwdBtn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type can move the cursor, so its position is saved and
                // restored around the switch.
                int currentPos = mPasswordEt.getSelectionStart();
                if (isChecked) {
                    // The visible-password variation shows the characters in plain text; the
                    // password variation masks them.
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mPasswordEt.setSelection(currentPos);
            }
        });
        // The password starts out visible.
        mShowPwdBtn.setChecked(true);
        mNextStepTv = (TextView) findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsRegistering) {
                    mIsRegistering = true;
                    mPassword = mPasswordEt.getText().toString();
                    // Any nonzero return is treated as invalid, and the same tip is shown whatever
                    // the specific code is.
                    int ret = CommonUtils.isValidUserPassword(mPassword);
                    if (ret != 0) {
                        ToastUtils.showToast(mContext, R.string.register_input_password_tips);
                        mPasswordEt.requestFocus();
                        // Reset here because no task was started, so the user can fix the password
                        // and tap again.
                        mIsRegistering = false;
                    } else {
                        createMLAccount();
                    }
                }
            }
        });
        mAccountHelper = new MLAccountHelper(mContext);
    }

    private void createMLAccount() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog dialog;
            
            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null,
                        getString(R.string.registering_new_account));
            }
            
            @Override
            protected Boolean doInBackground(Void... params) {
                // Local data is cleared on the background thread before the create request is
                // sent.
                MLCommonUtils.clearData(mContext);
                String result = mAccountHelper.createAccountByPhone(mPhone, mVericationCode, mPassword);
                if(TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(mContext, R.string.register_failure);
                    return false;
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // A missing code field makes getInt throw, which is caught below and
                        // reported as a registration failure.
                        if (resObj.getInt("code") == 0) {
                            mUUID = resObj.getString("userId");
                            // The user id and the plain password are kept in the static container
                            // on ChannelLauncherActivity, for use after this screen closes.
                            ChannelLauncherActivity.sInputContainer.mRegisterUUID = mUUID;
                            ChannelLauncherActivity.sInputContainer.mRegisterPassword = mPassword;
                            ToastUtils.showToast(mContext, R.string.register_succeed);

                            // add to account manager
                            MLAccountManager accountManger = MLAccountManager.getInstance();
                            // Only the MD5 digest of the password goes into the stored account,
                            // together with the new user id.
                            String pwdMD5 = XMStringUtils.getMd5Digest(mPassword);
                            MLAccount account = MLAccount.createNewInstance("", pwdMD5, mUUID, null, null, null);
                            accountManger.addAccount(account);
                            RouseUtil.registerUser(mUUID);
                            return true;
                        } else {
                            String description = resObj.getString("description");
                            ToastUtils.showToast(mContext, description);
                            // A nonzero code shows the server's description and leaves the screen
                            // open for another try.
                            return false;
                        } 
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, R.string.register_failure);
                        return false;
                    }
                }
            }
            
            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is dismissed only while it still shows and the activity is not
                // finishing.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                if (result) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                // Reset on both outcomes, so after a failure the user can edit the password and
                // submit again.
                mIsRegistering = false;
            }

        }, new Void[0]);
    }
    
    
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
