package com.xiaomi.channel.sns;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.ui.AreaCodeActivity;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * First step of binding a phone to an account made by a social (QQ / Weibo) sign-in: pick a
 * country code, enter the number, accept the license; the verification code is sent to it and
 * the flow goes on to SnsInputVerificationCodeActivity (then SnsInputPasswordActivity), whose
 * success is handed back to the caller. Written from its callers sns/SnsLogin (extras "mi_id",
 * "mi_name", request code TOKEN) and ui/WelcomeRegisterOrLoginActivity (RESULT_OK for TOKEN), and
 * from its twin ui/RegisterBindPhoneActivity, on whose layout it is built.
 */
public class SnsBindPhoneActivity extends BaseActivity {
    public static final int TOKEN = CommonApplication.getRequestCode();

    private EditText mPhoneField;
    private TextView mNextStepTv;
    private TextView mSelectedCountry;
    private CheckBox mAgreeLicenseCb;
    private String mSelectedCountryISO;

    private long mMiid;
    private String mNickName;
    private String mPhone;
    private boolean mIsGetting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_bind_phone_activity);
        mMiid = getIntent().getLongExtra("mi_id", -1);
        mNickName = getIntent().getStringExtra("mi_name");

        mNextStepTv = (TextView) findViewById(R.id.next_step_tv);
        mAgreeLicenseCb = (CheckBox) findViewById(R.id.agree_license);
        mPhoneField = (EditText) findViewById(R.id.input_phone);
        mPhoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPhoneField.getText().toString())
                        && mAgreeLicenseCb.isChecked());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mAgreeLicenseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPhoneField.getText().toString()) && isChecked);
            }
        });
        mPhoneField.requestFocus();

        mSelectedCountry = (TextView) findViewById(R.id.selected_country);
        mSelectedCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SnsBindPhoneActivity.this, AreaCodeActivity.class),
                        AreaCodeActivity.Token);
            }
        });
        mSelectedCountryISO = CommonUtils.getCountryISOFromSimCard(this);
        if (TextUtils.isEmpty(mSelectedCountryISO)) {
            mSelectedCountryISO = CommonUtils.isChineseLocale(this) ? "CN" : "US";
        }
        refreshSelectedCountry();

        mNextStepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsGetting) {
                    mIsGetting = true;
                    KeyBoardUtils.hideSoftInput(SnsBindPhoneActivity.this);
                    mPhone = getNormalizedPhone();
                    if (!TextUtils.isEmpty(mPhone)) {
                        sendVerificationCode();
                    } else {
                        mIsGetting = false;
                    }
                }
            }
        });
    }

    private void refreshSelectedCountry() {
        PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);
        if (data != null) {
            mSelectedCountry.setText(String.format("+%1$s", data.countryCode));
        }
    }

    /** The typed number with the country code, normalized; null (after a toast) when empty or invalid. */
    private String getNormalizedPhone() {
        String phone = null;
        String number = mPhoneField.getText().toString().trim();
        PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showToast(this, R.string.input_phone_tips);
            mPhoneField.requestFocus();
        } else if (data != null) {
            phone = PhoneNumUtils.normalizePhoneNumber(this, "+" + data.countryCode + number);
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showToast(this, R.string.input_phone_error_tips);
                mPhoneField.requestFocus();
            }
        }
        return phone;
    }

    /** Sends the code to the number for this account, as the code screen's "send again" does, then opens it. */
    private void sendVerificationCode() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(SnsBindPhoneActivity.this, null,
                        getString(R.string.getting_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                return MLUserBindHelper.sendPhoneVerificationCode(SnsBindPhoneActivity.this, String.valueOf(mMiid),
                        mPhone, ChannelLauncherActivity.sInputContainer.mPassportSecurity);
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                mIsGetting = false;
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(SnsBindPhoneActivity.this, R.string.vpa_get_code_no_network);
                    return;
                }
                try {
                    JSONObject resObj = new JSONObject(result);
                    if (resObj.getString("result").equalsIgnoreCase("ok")) {
                        Intent intent = new Intent(SnsBindPhoneActivity.this, SnsInputVerificationCodeActivity.class);
                        intent.putExtra(SnsInputPasswordActivity.EXTRA_PHONE_NUMBER, mPhone);
                        intent.putExtra("mi_id", mMiid);
                        intent.putExtra("mi_name", mNickName);
                        startActivityForResult(intent, SnsInputVerificationCodeActivity.Token);
                    } else {
                        ToastUtils.showToast(SnsBindPhoneActivity.this, resObj.getString("description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(SnsBindPhoneActivity.this, R.string.vpa_get_code_no_network);
                }
            }
        }, new Void[] {});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            if (requestCode == AreaCodeActivity.Token) {
                mSelectedCountryISO = data.getStringExtra("country_iso");
                refreshSelectedCountry();
            } else if (requestCode == SnsInputVerificationCodeActivity.Token) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
