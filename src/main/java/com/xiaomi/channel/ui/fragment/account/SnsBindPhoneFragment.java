/*
 * Binds a phone number for an SNS login, starting the verification-code step. The country prefix
 * comes from the SIM card, the shared sInputContainer or the locale. The user can change it
 * through AreaCodeFragment, and the choice comes back as an AreaCodeChangeEvent or an activity
 * result. On next step, the typed number is normalized to international form, then checkExternalId
 * asks the server whether the number already belongs to an account. A userId of -1 chains into
 * getVerificationCode, which opens SnsInputVerificationCodeFragment with the phone number, mi id
 * and nickname. Any other userId offers a reset-password dialog. mIsGetting and one progress
 * dialog span both network tasks, and the verification result is forwarded to the target fragment.
 */
package com.xiaomi.channel.ui.fragment.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.base.fragment.AreaCodeFragment;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.account.fragment.SnsInputVerificationCodeFragment;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsBindPhoneFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Taken once from GlobalData when the class loads and returned by getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();

    /**
     * These keys are used for the incoming arguments, for the bundle passed to the
     * verification-code fragment, and for the result intent sent to the target fragment.
     */
    public static final String MIID = "mi_id";
    public static final String MI_NAME = "mi_name";

    private EditText mPhoneField;

    private TextView mNextStepTv;

    private CheckBox mAgreeLicenseCb;

    private TextView mSelectedCountry;

    private String mSelectedCountryISO;

    private String mPhone;

    /**
     * Stays 0 when the argument is absent, and is sent as a string to sendPhoneVerificationCode.
     */
    private long mMiid;

    private String mNickName;

    private MLProgressDialog mDialog;

    /**
     * Set when next step starts. It is cleared when normalization fails or when the network chain
     * ends, so only one check or send runs at a time.
     */
    private boolean mIsGetting = false;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // 统计
        final int loginType = SnsUtils.getFlags(getActivity());
        // Records a statistics action only for flag values 2 and 3; any other value records
        // nothing.
        switch(loginType) {
        case 2:
            MiliaoStatistic.recordAction(20150022);
            break;
        case 3:
            MiliaoStatistic.recordAction(20150015);
            break;
        default:
            break;
        }

        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.containsKey(MIID)) {
                mMiid = bundle.getLong(MIID, -1);
            }

            if(bundle.containsKey(MI_NAME)) {
                mNickName = bundle.getString(MI_NAME);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = inflater.inflate(R.layout.register_bind_phone_activity, viewGroup, false);

        mPhoneField = (EditText)contentView.findViewById(R.id.input_phone);
        mPhoneField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button needs a non-empty number and a checked license box. The checkbox
                // listener, by contrast, sets it from the checked state alone.
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPhoneField.getText().toString()) && mAgreeLicenseCb.isChecked());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        KeyBoardUtils.showKeyBoard(getActivity(), mPhoneField);

        mSelectedCountry = (TextView)contentView.findViewById(R.id.selected_country);
        mSelectedCountry.setOnClickListener(this);

        // 获取默认的国情ISO
        mSelectedCountryISO = CommonUtils.getCountryISOFromSimCard(getActivity());
        if(!TextUtils.isEmpty(RegisterBindPhoneFragment.sInputContainer.mNewISO)) {
            mSelectedCountryISO = RegisterBindPhoneFragment.sInputContainer.mNewISO;
        } else if(TextUtils.isEmpty(mSelectedCountryISO)) {
            // 检测当前手机的Locale，如果为中文，就是CHINA
            if(CommonUtils.isChineseLocale()) {
                mSelectedCountryISO = "CN";
            } else {
                mSelectedCountryISO = "US";
            }
        }
        // Shows the prefix for the chosen ISO; for example, a lookup returning countryCode 86
        // makes the label read "+86".
        refreshSelectedCountry();

        mNextStepTv = (TextView)contentView.findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(this);

        setPrivateLinkView(contentView);

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the register call in onCreate so that events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.selected_country:
            // Opens the area-code picker. The chosen country returns through onEventMainThread or
            // onActivityResult, and both refresh the prefix label.
            FragmentNaviUtils.addFragmentJustLikeSingleTask(
                    getActivity(),
                    R.id.login_activity_root,
                    AreaCodeFragment.class,
                    null,
                    true,
                    true,
                    R.anim.compose_in,
                    R.anim.compose_out);
            break;
        case R.id.next_step_tv:
            if(!mIsGetting) {
                mIsGetting = true;
                // getNormalizedPhone has already shown a toast when it returns null, so only the
                // guard needs releasing here. On success, the async chain releases it instead.
                mPhone = getNormalizedPhone();
                if(!TextUtils.isEmpty(mPhone)) {
                    // 先检测手机号码有没有注册过帐号
                    checkExternalId();
                } else {
                    mIsGetting = false;
                }
            }
            break;
        }
    }

    private void setPrivateLinkView(View contentView) {
        TextView privateLink = (TextView) contentView.findViewById(R.id.license_link);
        privateLink.setMovementMethod(LinkMovementMethod.getInstance());
        String keyWord1 = getString(R.string.privacy_policy);
        String keyWord2 = getString(R.string.user_agreement);
        String part1 = String.format(getString(R.string.login_copy_right_part1), keyWord1);
        // The second format call receives an extra empty-string argument after the agreement
        // keyword.
        String part2 = String.format(getString(R.string.login_copy_right_part2), keyWord2, "");
        // The result of addClickableSpan is cast to SpannableStringBuilder so the second span can
        // be appended, making both links clickable in one TextView.
        SpannableStringBuilder part1AddedClick = (SpannableStringBuilder) CommonUtils.addClickableSpan(
                part1,
                keyWord1, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.login_privacy_url)));
                        // The browser intent starts only if some activity can handle it; otherwise
                        // the unsupported-intent toast is shown.
                        if (CommonUtils.isIntentAvailable(getActivity(), intent)) {
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.unsupported_intent);

                        }
                    }
                }, false, R.color.class_G);
        SpannableStringBuilder part2AddedClick = (SpannableStringBuilder) CommonUtils.addClickableSpan(
                part2,
                keyWord2, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.user_agreement_url)));
                        if (CommonUtils.isIntentAvailable(getActivity(), intent)) {
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(getActivity(), R.string.unsupported_intent);

                        }
                    }
                }, false, R.color.class_G);
        privateLink.setText(part1AddedClick.append(part2AddedClick));

        // The checkbox is assigned here, within onCreateView, and the phone text watcher reads its
        // state.
        mAgreeLicenseCb = (CheckBox)contentView.findViewById(R.id.agree_license);
        mAgreeLicenseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNextStepTv.setEnabled(isChecked);
            }
        });
    }

    /**
     * If the ISO is empty or has no phone data, the label keeps its previous text.
     */
    private void refreshSelectedCountry() {
        if(!TextUtils.isEmpty(mSelectedCountryISO)) {
            PhoneNumUtils.CountryPhoneNumData data =
                    PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);
            if(data != null) {
                mSelectedCountry.setText(String.format("+%1$s", data.countryCode));
            }
        }
    }

    /**
     * Returns null after showing a toast when the field is empty or cannot be normalized. A valid
     * result is the country code, prefixed with "+", followed by the trimmed digits; for example,
     * countryCode 86 and input "5551234" pass "+865551234" to normalizePhoneNumber.
     */
    private String getNormalizedPhone() {
        PhoneNumUtils.CountryPhoneNumData data =
                PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);

        String phone = mPhoneField.getText().toString().trim();
        if(TextUtils.isEmpty(phone)) {
            if(!getActivity().isFinishing()) {
                ToastUtils.showToast(getActivity(), R.string.input_phone_tips);
                mPhoneField.requestFocus();
            }
            return null;
        }

        // An unknown ISO (data null) yields null, which leads to the same error toast as an
        // invalid number.
        phone = data == null ? null : PhoneNumUtils.normalizePhoneNumber(getActivity(), "+" + data.countryCode + phone);
        if(TextUtils.isEmpty(phone)) {
            if(!getActivity().isFinishing()) {
                ToastUtils.showToast(getActivity(), R.string.input_phone_error_tips);
                mPhoneField.requestFocus();
            }
            return null;
        }

        return phone;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaCodeFragment.AreaCodeChangeEvent event) {
        if(event != null) {
            mSelectedCountryISO = event.getCountryISO();
            refreshSelectedCountry();
        }
    }

    private void showProgressDialog() {
        // The dialog is kept in a field because it stays open across both checkExternalId and
        // getVerificationCode.
        mDialog = MLProgressDialog.show(getActivity(), null, getString(R.string.getting_verification_code));
    }

    private void dismissProgressDialog() {
        Activity activity = getActivity();
        // Dismisses only while the dialog is showing and the fragment still has a live,
        // non-finishing activity.
        if (mDialog != null && mDialog.isShowing() && activity != null && !activity.isFinishing()) {
            mDialog.dismiss();
        }
    }

    private void checkExternalId() {
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog();
            }

            @Override
            protected String doInBackground(Void... params) {
                return MLUserBindHelper.checkExternalId(getActivity(), mPhone);
            }

            @Override
            protected void onPostExecute(String result) {
                // If the fragment is detached, only the guard is reset; the dialog is not touched.
                if(getActivity() == null) {
                    mIsGetting = false;
                    return;
                }
                if(TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(getActivity(), R.string.vpa_get_code_no_network);
                    dismissProgressDialog();
                    mIsGetting = false;
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // When the result is "ok" and userId is -1, the method returns early,
                        // leaving the dialog open and the guard set for getVerificationCode to
                        // clear. Any other userId shows the reset dialog. A non-ok result or a
                        // parse error falls through to dismiss and release the guard.
                        if(resObj.getString("result").equalsIgnoreCase("ok")) {
                            JSONObject dataObj = resObj.getJSONObject("data");
                            if(dataObj != null) {
                                int userId = dataObj.getInt("userId");
                                if(userId == -1) {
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
                    dismissProgressDialog();
                    mIsGetting = false;
                }
            }
        }, new Void[0]);
    }

    private void getVerificationCode() {
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Sends the mi id, the normalized phone number and mPassportSecurity from the
                // shared container.
                return MLUserBindHelper.sendPhoneVerificationCode(getActivity(),
                        String.valueOf(mMiid), mPhone,
                        RegisterBindPhoneFragment.sInputContainer.mPassportSecurity);
            }

            @Override
            protected void onPostExecute(String result) {
                // Dismissed first, because this task ends the progress dialog opened by
                // checkExternalId.
                dismissProgressDialog();

                if(TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(getActivity(), R.string.vpa_get_code_no_network);
                    mIsGetting = false;
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // On "ok", opens the code-entry fragment with the phone number, mi id and
                        // nickname. Otherwise the server's description is shown.
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_phone_number", mPhone);
                            bundle.putLong(MIID, mMiid);
                            bundle.putString(MI_NAME, mNickName);

                            FragmentNaviUtils.addFragmentJustLikeSingleTask(
                                    getActivity(),
                                    R.id.login_activity_root,
                                    SnsInputVerificationCodeFragment.class,
                                    bundle, true, true, R.anim.compose_in, R.anim.compose_out);
                        } else {
                            String description = resObj.getString("description");
                            ToastUtils.showToast(getActivity(), description);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(getActivity(), R.string.vpa_get_code_no_network);
                    }
                    // Released on every non-empty outcome; the empty branch above releases it as
                    // well.
                    mIsGetting = false;
                }
            }
        }, new Void[0]);
    }

    /**
     * The builder is set to autoDismiss false, and each button handler sets autoDismiss true on
     * the dialog before acting.
     */
    private void showResetDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.phone_has_binded);
        builder.setPositiveButton(R.string.register_quota_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MyAlertDialog)dialog).setAutoDismiss(true);
            }

        });
        builder.setNegativeButton(R.string.reset_password, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MyAlertDialog)dialog).setAutoDismiss(true);
                // The reset-password button opens RetrievePasswordActivity.
                Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
                startActivity(intent);
            }
        });
        builder.setAutoDismiss(false).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or verification leaves the screen
        // unchanged.
        if(Activity.RESULT_OK == resultCode) {
            if(requestCode == AreaCodeFragment.REQUEST_CODE) {
                // This is the activity-result path for the area-code picker, alongside the
                // EventBus path in onEventMainThread.
                mSelectedCountryISO = data.getStringExtra("country_iso");
                refreshSelectedCountry();
            } else if(requestCode == InputVerificationCodeFragment.REQUEST_CODE) {
                // Forwards the mi id and nickname to the target fragment as a
                // RegisterBindPhoneFragment result, then removes this fragment.
                Intent intent = new Intent();
                intent.putExtra(MIID, mMiid);
                intent.putExtra(MI_NAME, mNickName);
                Fragment fragment = getTargetFragment();
                if(fragment != null) {
                    fragment.onActivityResult(RegisterBindPhoneFragment.REQUEST_CODE, Activity.RESULT_OK, intent);
                }

                FragmentNaviUtils.removeFragment(SnsBindPhoneFragment.this);
            }
        }
    }

    public static class SnsBindPhoneResultEvent {

    }

}
