/*
 * Collects a phone number for registration: the user picks a country calling code, types a number,
 * accepts the license links and taps next. The number is normalized with the calling code, then a
 * background task checks the phone's quota and, if quota remains, requests a verification code.
 * The JSON reply leads to the verification-code screen, to RegisterIcodeActivity for code 20031,
 * to a dialog for code 25001, or to a toast. onActivityResult chains the follow-up screens and
 * finishes with RESULT_OK once verification succeeds, while mIsGetting blocks overlapping
 * requests.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterBindPhoneActivity extends BaseActivity {
    /**
     * The request code comes from CommonApplication.getRequestCode() and is assigned once, when
     * the class is initialized.
     */
    public static final int Token = CommonApplication.getRequestCode();

    private EditText mPhoneField;
    private TextView mNextStepTv;
    private TextView mSelectedCountry;
    private String mSelectedCountryISO;
    private CheckBox mAgreeLicenseCb;

    /**
     * The normalized number from the last accepted tap; the verification, RegisterIcodeActivity
     * and password screens receive this value.
     */
    private String mPhone;
    /**
     * True from a next-step tap until the request ends; it is cleared on empty input, on an empty
     * result and after any non-empty result.
     */
    private boolean mIsGetting = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_bind_phone_activity);
        MiliaoStatistic.recordAction(20150008);

        mPhoneField = (EditText) findViewById(R.id.input_phone);
        mPhoneField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only with a non-empty field and a checked license box, and the
                // checkbox listener applies the same rule. Both views are assigned later in
                // onCreate, which completes before any typing is delivered.
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPhoneField.getText().toString()) && 
                        mAgreeLicenseCb.isChecked());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mPhoneField.requestFocus();

        mSelectedCountry = (TextView) findViewById(R.id.selected_country);
        mSelectedCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterBindPhoneActivity.this, AreaCodeActivity.class);
                startActivityForResult(intent, AreaCodeActivity.Token);
            }
        });
        // Country precedence: a non-empty mNewISO from ChannelLauncherActivity.sInputContainer,
        // then the SIM's ISO, then CN for a Chinese locale and US otherwise.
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
                // Taps are ignored while a request is running. When normalization returns null it
                // has already shown a toast, so the flag is reset to allow another try.
                if (!mIsGetting) {
                    mIsGetting = true;
                    KeyBoardUtils.hideSoftInput(mContext);
                    mPhone = getNormalizedPhone();
                    if (!TextUtils.isEmpty(mPhone)) {
                        getVerificationCode();
                    } else {
                        mIsGetting = false;
                    }
                }
            }
        });

        setPrivateLinkView();
    }

    private void setPrivateLinkView() {
        TextView privateLink = (TextView) findViewById(R.id.license_link);
        privateLink.setMovementMethod(LinkMovementMethod.getInstance());
        String keyWord1 = getString(R.string.privacy_policy);
        String keyWord2 = getString(R.string.user_agreement);
        String part1 = String.format(getString(R.string.login_copy_right_part1), keyWord1);
        // The second format string receives keyWord2 and an empty string as its arguments.
        String part2 = String.format(getString(R.string.login_copy_right_part2), keyWord2, "");
        // addClickableSpan makes keyWord1 inside part1 clickable; the result is cast to
        // SpannableStringBuilder so the two parts can be appended with their spans kept.
        SpannableStringBuilder part1AddedClick = (SpannableStringBuilder) CommonUtils.addClickableSpan(
                part1, keyWord1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(mContext, mPhoneField);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.login_privacy_url)));
                // The URL is opened only if some activity can handle the view intent; otherwise a
                // toast is shown.
                if (CommonUtils.isIntentAvailable(RegisterBindPhoneActivity.this, intent)) {
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, R.string.unsupported_intent);
                }
            }
        }, false, R.color.class_G);

        SpannableStringBuilder part2AddedClick = (SpannableStringBuilder) CommonUtils.addClickableSpan(
                part2, keyWord2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(mContext, mPhoneField);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getString(R.string.user_agreement_url)));
                if (CommonUtils.isIntentAvailable(RegisterBindPhoneActivity.this, intent)) {
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(mContext, R.string.unsupported_intent);
                }
            }
        }, false, R.color.class_G);
        // The LinkMovementMethod set at the top is what lets the appended spans receive clicks.
        privateLink.setText(part1AddedClick.append(part2AddedClick));

        mAgreeLicenseCb = (CheckBox) findViewById(R.id.agree_license);
        mAgreeLicenseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPhoneField.getText().toString()) &&
                        isChecked);
            }
        });
    }

    private String getNativePhoneNumber() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    /**
     * Shows the calling code with a plus sign, e.g. countryCode 1 becomes "+1"; an empty ISO, or
     * one without country data, leaves the label as it was.
     */
    private void refreshSelectedCountry() {
        if (!TextUtils.isEmpty(mSelectedCountryISO)) {
            PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);
            if (data != null) {
                mSelectedCountry.setText(String.format("+%1$s", data.countryCode));
            }
        }
    }

    /**
     * Returns null when the field is empty or normalization fails, showing a toast either way
     * unless the activity is finishing. A typed "5551234" with calling code 1 is passed on as
     * "+15551234".
     */
    private String getNormalizedPhone() {
        String phone = null;
        PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);
        String number = mPhoneField.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            if (!isFinishing()) {
                ToastUtils.showToast(this, R.string.input_phone_tips);
                mPhoneField.requestFocus();
            }
        } else {
            // A selected ISO without known country data is treated as an invalid number.
            phone = data == null ? null
                    : PhoneNumUtils.normalizePhoneNumber(this, "+" + data.countryCode + number);
            if (TextUtils.isEmpty(phone)) {
                if (!isFinishing()) {
                    ToastUtils.showToast(this, R.string.input_phone_error_tips);
                    mPhoneField.requestFocus();
                }
            }
        }
        return phone;
    }

    private void getVerificationCode() {
        AsyncTaskUtils.exe(2,
                new AsyncTask<Void, Void, String>() {
            // The quota value from the server; it is forced to 1 when the quota reply is empty or
            // not valid JSON, so onPostExecute shows the network message rather than the quota
            // message.
            int info;
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(
                        mContext, null, getString(R.string.getting_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                // Two network calls in sequence: the code is requested only when quota info is
                // above 0, so info of 0 or below leaves result null.
                String quotaResult = MLUserBindHelper.getPhoneQuota(mContext, mPhone);
                if (!TextUtils.isEmpty(quotaResult)) {
                    try {
                        JSONObject quotaObj = new JSONObject(quotaResult);
                        info = quotaObj.getInt("info");
                        if (info > 0) {
                            result = MLUserBindHelper.getPhoneVerificationCode(mContext, mPhone);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        info = 1;
                    }
                } else {
                    info = 1;
                }
                return result;
            }
            
            @Override
            protected void onPostExecute(String result) {
                // Dismisses the dialog only while it is still showing and the activity is not
                // finishing.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // An empty result means no code was requested or the request returned nothing; the
                // flag is reset so next can be tapped again.
                if (TextUtils.isEmpty(result)) {
                    mIsGetting = false;
                    // info 0 means the quota is used up. A JSON failure in the quota parse sets
                    // info to 1 and shows the network message.
                    ToastUtils.showToast(mContext, info == 0 ? R.string.register_verification_code_quota 
                            : R.string.vpa_get_code_no_network);
                    info = 0;
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // A result of "ok" in any letter case opens the verification screen with
                        // the number under extra_phone_number.
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            Intent intent = new Intent(RegisterBindPhoneActivity.this, RegisterInputVerificationCodeActivity.class);
                            intent.putExtra("extra_phone_number", mPhone);
                            startActivityForResult(intent, RegisterInputVerificationCodeActivity.Token);
                        } else {
                            if (20031 == resObj.getInt("code")) {
                                Intent intent = new Intent(RegisterBindPhoneActivity.this, RegisterIcodeActivity.class);
                                // This screen receives the number under extra_register_phone, a
                                // different key from the one the verification screen uses.
                                intent.putExtra("extra_register_phone", mPhone);
                                startActivityForResult(intent, RegisterIcodeActivity.TOKEN);
                            } else {
                                // description is read before the 25001 check, so a reply without
                                // it throws, and neither the dialog nor a toast appears.
                                String description = resObj.getString("description");
                                if(resObj.getInt("code") == 25001){         // phone bound to another account
                                    showResetDialog();
                                } else {
                                    ToastUtils.showToast(mContext, description);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // This is reached after the catch too, so a malformed reply still frees the
                    // next-step button.
                    mIsGetting = false;
                }
                
            }
        });
    }

    /**
     * Builds the dialog for the 25001 reply: a positive button, and a reset-password button that
     * opens FindPwdInputFromPhoneActivity with mPhone as extra_phone. The builder turns
     * auto-dismiss off, and each button turns it back on for the dialog.
     */
    private void showResetDialog() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
        builder.setMessage(R.string.phone_has_binded);
        builder.setPositiveButton(R.string.register_quota_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MLAlertDialog) dialog).setAudoDismiss(true);
            }
        });
        builder.setNegativeButton(R.string.reset_password, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MLAlertDialog) dialog).setAudoDismiss(true);
                Intent intent = new Intent(mContext, FindPwdInputFromPhoneActivity.class);
                intent.putExtra("extra_phone", mPhone);
                startActivity(intent);
            }
        });
        builder.setAudoDismiss(false).show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled; a cancelled screen leaves the current state
        // untouched.
        if (RESULT_OK == resultCode) {
            if (requestCode == AreaCodeActivity.Token) {
                // The country_iso extra is read from the reply; if it is missing, the ISO becomes
                // null and refreshSelectedCountry leaves the label as it was.
                mSelectedCountryISO = data.getStringExtra("country_iso");
                refreshSelectedCountry();
            } else if (requestCode == RegisterIcodeActivity.TOKEN) {
                // After RegisterIcodeActivity succeeds, the same number goes on to the
                // verification screen.
                Intent intent = new Intent(this, RegisterInputVerificationCodeActivity.class);
                intent.putExtra("extra_phone_number", mPhone);
                startActivityForResult(intent, RegisterInputVerificationCodeActivity.Token);
            } else if (requestCode == RegisterInputVerificationCodeActivity.Token){
                // Verification success is passed up to this activity's caller as RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
