/*
 * Lets the user enter a phone number, pick a country prefix and accept the license text, then
 * fetches a verification code for that number in a background task and opens the next registration
 * screen chosen from the server reply. Two listeners keep the Next button enabled only while the
 * field is non-empty and the license box is checked. A click normalizes the number, and mIsGetting
 * blocks further requests until the task ends. Country changes arrive as EventBus events from
 * AreaCodeFragment, and a RegisterSuccessEvent removes this screen. The static RegisterContainer
 * holds registration input shared across screens: its ISO overrides the SIM default here, and
 * persist writes its values to preferences and the account manager.
 */
package com.xiaomi.channel.account.fragment;

import com.xiaomi.channel.base.fragment.AreaCodeFragment;
import android.app.Activity;
import android.content.Context;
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.ui.fragment.account.InputVerificationCodeFragment;
import com.xiaomi.channel.ui.fragment.account.RegisterIcodeFragment;
import com.xiaomi.channel.ui.fragment.account.RegisterInputPasswordFragment;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the phone field and as the click listener for Next, the country
 * label and the title bar back button, so onClick dispatches on view id.
 */
public class RegisterBindPhoneFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

    private static final String TAG = "RegisterBindPhoneFragment";

    /**
     * Bundle key that carries the normalized phone, with country prefix, to the code-entry and
     * RegisterIcodeFragment screens.
     */
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    public static final String EXTRA_VERIFICATION_CODE = "extra_verification_code";

    /**
     * Taken once when the class loads. The code-entry branch of onActivityResult passes it to the
     * target fragment so that fragment can tell this screen's result apart.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();

    /**
     * One static instance shared by every screen that reads sInputContainer. It lives as long as
     * the process, so values stay until clear is called.
     */
    public static RegisterContainer sInputContainer = new RegisterContainer();

    private SimpleTitleBar mTitleBarCommon;

    private EditText mPhoneField;
    private TextView mSelectedCountry;
    private String mSelectedCountryISO;
    private TextView mNextStepTv;//next step btn
    private TextView privateLink;
    private CheckBox mAgreeLicenseCb;
    /**
     * Set before the code request starts and reset on every way out: empty phone, empty reply, or
     * a parsed reply, whether or not parsing failed. While true, further Next clicks do nothing.
     */
    private boolean mIsGetting = false;
    /**
     * Normalized number from the last Next click. The async task and onActivityResult read it
     * later, so it must be set before getVerificationCode runs.
     */
    private String mPhone;

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Resizes the title, hint, country label, phone field, Next button and license text in pixels
     * converted from dip. Views that are null are skipped.
     */
    private void setFontSize(View contentView) {
        if (contentView == null) {
            MyLog.w(TAG + " setFontSize contantView == null");
            return;
        }

        TextSizeUtils.getSubjectTextSize(GlobalData.app());
        // Only the static sCurrentFontSize decides the branch. The result of the call above is
        // discarded. Values 0 and 1 get the larger sizes (16.67 and 20 dip), and any other value
        // gets the smaller set (12 to 14.67 dip).
        if ((TextSizeUtils.sCurrentFontSize == 0) || (TextSizeUtils.sCurrentFontSize == 1)) {
            if (mTitleBarCommon != null && mTitleBarCommon.getTitleView() != null) {
                mTitleBarCommon.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }
            View tmp = contentView.findViewById(R.id.hint);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }

            if (mSelectedCountry != null) {
                mSelectedCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
            }

            if (mPhoneField != null) {
                mPhoneField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
            }

            if (mNextStepTv != null) {
                mNextStepTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(20));
            }

            if (privateLink != null) {
                privateLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
            }

        } else {
            if (mTitleBarCommon != null && mTitleBarCommon.getTitleView() != null) {
                mTitleBarCommon.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
            }
            View tmp = contentView.findViewById(R.id.hint);
            if (tmp != null && tmp instanceof TextView) {
                ((TextView) tmp).setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12f));
            }

            if (mSelectedCountry != null) {
                mSelectedCountry.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }

            if (mPhoneField != null) {
                mPhoneField.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }

            if (mNextStepTv != null) {
                mNextStepTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(14.67f));
            }

            if (privateLink != null) {
                privateLink.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(12f));
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Views are looked up from the inflated layout, and the setup calls below depend on them.
        // refreshSelectedCountry needs mSelectedCountry, and setPrivateLinkView needs privateLink
        // and mAgreeLicenseCb.
        View contentView = inflater.inflate(R.layout.register_bind_phone_activity, viewGroup, false);
        mTitleBarCommon = (SimpleTitleBar) contentView.findViewById(R.id.title_bar);
        //set input phone视图编辑框等
        mPhoneField = (EditText) contentView.findViewById(R.id.input_phone);
        mPhoneField.addTextChangedListener(this);
        mPhoneField.requestFocus();
        mSelectedCountry = (TextView) contentView.findViewById(R.id.selected_country);
        mSelectedCountry.setOnClickListener(this);
        mTitleBarCommon.setLeftBtnOnClickListener(this);
        //end
        mSelectedCountryISO = CommonUtils.getCountryISOFromSimCard(getActivity());
        // Country choice order: an ISO already stored in the shared container wins, then the SIM
        // ISO, then a locale default. Example: with no container value and no SIM ISO, a Chinese
        // locale gives "CN" and any other locale gives "US".
        if (!TextUtils.isEmpty(sInputContainer.mNewISO)) {
            mSelectedCountryISO = sInputContainer.mNewISO;
        } else if (TextUtils.isEmpty(mSelectedCountryISO)) {
            if (CommonUtils.isChineseLocale()) {
                mSelectedCountryISO = "CN";
            } else {
                mSelectedCountryISO = "US";
            }

        }

        refreshSelectedCountry();

        mNextStepTv = (TextView) contentView.findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(this);
        privateLink = (TextView) contentView.findViewById(R.id.license_link);
        mAgreeLicenseCb = (CheckBox) contentView.findViewById(R.id.agree_license);
        setPrivateLinkView(getActivity());
        // Runs last so every field it resizes has already been assigned.
        setFontSize(contentView);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped before any branch runs, so a double tap cannot open
        // AreaCodeFragment twice or pop two screens.
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.next_step_tv:
                // The flag is set before normalizing so that re-entry is blocked at once. If
                // normalization returns null, the toast has been shown and the flag is cleared so
                // the user can retry.
                if (!mIsGetting) {
                    mIsGetting = true;
                    KeyBoardUtils.hideSoftInput(getActivity());
                    mPhone = getNormalizedPhone(getActivity());
                    if (!TextUtils.isEmpty(mPhone)) {
                        getVerificationCode(getActivity());
                    } else {
                        mIsGetting = false;
                    }
                }
                break;
            case R.id.selected_country:
                // The area-code picker goes into the same container as this screen. Its pick comes
                // back through the AreaCodeChangeEvent handler, not through a result.
                FragmentNaviUtils.addFragmentJustLikeSingleTask(getActivity(), R.id.login_activity_root, AreaCodeFragment.class, null, true, true,
                        R.anim.compose_in, R.anim.compose_out);
                break;
            case R.id.titlebar_left_btn:
                KeyBoardUtils.hideSoftInput(getActivity());
                FragmentNaviUtils.popFragmentFromStack(getActivity());
                break;
        }
    }

    /**
     * Builds the license sentence from two formatted parts. Each part has a clickable span on its
     * keyword that opens a URL from resources, or shows a toast when no activity can handle the
     * view intent.
     */
    private void setPrivateLinkView(final Activity mContext) {
        if (privateLink == null || mAgreeLicenseCb == null || mContext == null) {
            return;
        }
        // LinkMovementMethod is what lets taps reach the ClickableSpans. Without it the keywords
        // show styled but do nothing.
        privateLink.setMovementMethod(LinkMovementMethod.getInstance());

        String keyWord1 = this.getString(R.string.privacy_policy);
        String keyWord2 = this.getString(R.string.user_agreement);

        String part1 = String.format(this.getString(R.string.login_copy_right_part1), keyWord1);
        // The second format argument is an empty string, so any second placeholder in
        // login_copy_right_part2 comes out blank.
        String part2 = String.format(this.getString(R.string.login_copy_right_part2), keyWord2, "");
        SpannableStringBuilder part1AddedClick = (SpannableStringBuilder) CommonUtils.addClickableSpan(
                part1,
                keyWord1,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyBoardUtils.hideSoftInput(mContext, mPhoneField);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.login_privacy_url)));
                        if (CommonUtils.isIntentAvailable(mContext, intent)) {
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(mContext, R.string.unsupported_intent);
                        }
                    }
                },
                false,
                R.color.class_G
        );

        SpannableStringBuilder part2AddedClick = (SpannableStringBuilder) CommonUtils.addClickableSpan(
                part2,
                keyWord2,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KeyBoardUtils.hideSoftInput(mContext, mPhoneField);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(getString(R.string.user_agreement_url)));
                        if (CommonUtils.isIntentAvailable(mContext, intent)) {
                            startActivity(intent);
                        } else {
                            ToastUtils.showToast(mContext, R.string.unsupported_intent);
                        }
                    }
                },
                false,
                R.color.class_G
        );

        // append changes part1AddedClick in place, and the joined builder becomes the text with
        // both clickable keywords.
        privateLink.setText(part1AddedClick.append(part2AddedClick));

        // Mirrors onTextChanged with the roles swapped. Either change re-checks both conditions,
        // so the order of typing and checking does not matter.
        mAgreeLicenseCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPhoneField.getText().toString()) && isChecked);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so the fragment gets events for its whole lifetime,
        // including while its view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AreaCodeFragment.AreaCodeChangeEvent event) {
        if (event != null) {
            mSelectedCountryISO = event.getCountryISO();
            refreshSelectedCountry();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterInputPasswordFragment.RegisterSuccessEvent event) {
        if (event != null) {
            FragmentNaviUtils.removeFragment(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result is ignored.
        if (Activity.RESULT_OK == resultCode) {
            // After RegisterIcodeFragment succeeds, the flow resumes at code entry with the same
            // mPhone, as if the code request had returned ok.
            if (requestCode == RegisterIcodeFragment.REQUEST_CODE) {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_PHONE_NUMBER, mPhone);
                FragmentNaviUtils.addFragmentJustLikeSingleTask(
                        getActivity(),
                        R.id.login_activity_root,
                        InputVerificationCodeFragment.class,
                        bundle,
                        true,
                        true,
                        R.anim.compose_in, R.anim.compose_out
                );
            } else if (requestCode == InputVerificationCodeFragment.REQUEST_CODE) {
                // Forwards completion to whoever set this fragment as target, using this class's
                // REQUEST_CODE and -1 (the value of Activity.RESULT_OK), then leaves the screen.
                Fragment fragment = getTargetFragment();
                if (fragment != null) {
                    fragment.onActivityResult(REQUEST_CODE, -1, null);
                }
                FragmentNaviUtils.popFragmentFromStack(getActivity());
            }
        }
    }

    /**
     * If the ISO is empty or has no phone data, the label keeps its previous text. Example: ISO
     * "CN" with country code 86 shows "+86".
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
     * Returns null when the field is empty or normalization fails, and shows a toast unless the
     * activity is finishing. The country code is prefixed, so "+86" plus "13800000000" is passed
     * as "+8613800000000". If the selected ISO has no phone data, the number counts as invalid.
     */
    private String getNormalizedPhone(Activity attachedActivity) {
        // Looked up before the field is read. A null result is handled below by treating the
        // number as invalid.
        PhoneNumUtils.CountryPhoneNumData data = PhoneNumUtils.getCounrtyPhoneDataFromIso(mSelectedCountryISO);
        String normalizedPhone = null;
        String phone = mPhoneField.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            if (!attachedActivity.isFinishing()) {
                ToastUtils.showToast(attachedActivity, R.string.input_phone_tips);
                mPhoneField.requestFocus();
            }
        } else {
            // The raw input is joined to the prefix without a separator, so the normalizer gets
            // one international-style string.
            normalizedPhone = data == null ? null
                    : PhoneNumUtils.normalizePhoneNumber(attachedActivity, "+" + data.countryCode + phone);
            if (TextUtils.isEmpty(normalizedPhone)) {
                if (!attachedActivity.isFinishing()) {
                    ToastUtils.showToast(attachedActivity, R.string.input_phone_error_tips);
                    mPhoneField.requestFocus();
                }
                normalizedPhone = null;
            }
        }
        return normalizedPhone;
    }

    private void getVerificationCode(final Activity attachedActivity) {
        // The task runs two network calls in sequence off the main thread. The first checks the
        // quota and the second sends the code. onPostExecute then picks the next screen on the
        // main thread.
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;
            private int info;

            @Override
            protected void onPreExecute() {
                // Shown on the main thread before the network calls and dismissed in
                // onPostExecute.
                dialog = MLProgressDialog.show(attachedActivity, null, getString(R.string.getting_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                // request a code only while the phone's quota allows it
                String result = MLUserBindHelper.getPhoneQuota(attachedActivity, mPhone);
                String sendCodeResult = null;
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);

                        // A missing "info" key throws and lands in the catch below, which sets
                        // info to 1.
                        info = obj.getInt("info");
                        if (info > 0) {
                            sendCodeResult = MLUserBindHelper.getPhoneVerificationCode(attachedActivity, mPhone);
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                        // A quota reply that is empty or cannot be parsed sets info to 1. With no
                        // send result, onPostExecute then shows the network message, not the quota
                        // message.
                        info = 1;
                    }
                } else {
                    info = 1;
                }
                return sendCodeResult;
            }

            @Override
            protected void onPostExecute(String result) {
                // Dismissed only while the activity is alive, so a finishing activity's window is
                // not touched.
                if (null != dialog && dialog.isShowing() && !attachedActivity.isFinishing()) {
                    dialog.dismiss();
                }
                // An empty result means no code was sent. Only info 0, a quota reply that blocked
                // the request, shows the quota toast. Any other value, including a negative one,
                // shows the network toast. info is then reset for the next run.
                if (TextUtils.isEmpty(result)) {
                    mIsGetting = false;
                    ToastUtils.showToast(attachedActivity, info == 0 ? R.string.register_verification_code_quota : R.string.vpa_get_code_no_network);
                    info = 0;
                } else {
                    try {
                        MyLog.v(TAG + " getVerificationCode onPostExecute result : " + result);
                        JSONObject resObj = new JSONObject(result);
                        // A reply without a "result" key throws JSONException. It is logged, no
                        // screen or toast follows, and mIsGetting is still cleared below.
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            Bundle bundle = new Bundle();
                            bundle.putString(EXTRA_PHONE_NUMBER, mPhone);
                            FragmentNaviUtils.addFragmentJustLikeSingleTask(
                                    getActivity(),
                                    R.id.login_activity_root,
                                    InputVerificationCodeFragment.class,
                                    bundle,
                                    true,
                                    true,
                                    R.anim.compose_in, R.anim.compose_out
                            );
                        } else if (20031 == resObj.getInt("code")) {
                            // Code 20031 in a non-ok reply routes to RegisterIcodeFragment with
                            // the phone. Its result later returns through onActivityResult.
                            Bundle bundle = new Bundle();
                            bundle.putString(EXTRA_PHONE_NUMBER, mPhone);
                            FragmentNaviUtils.addFragmentJustLikeSingleTask(
                                    getActivity(),
                                    R.id.login_activity_root,
                                    RegisterIcodeFragment.class,
                                    bundle,
                                    true,
                                    true,
                                    R.anim.compose_in, R.anim.compose_out
                            );
                        } else {
                            // "description" is read before the code is checked, so a reply missing
                            // it throws even when the code would have chosen a local message.
                            String description = resObj.getString("description");
                            // Code 25001 shows the reset-password dialog. Code 70022 swaps in a
                            // local string. Any other code shows the server's description as is.
                            if (resObj.getInt("code") == 25001) {
                                showResetDialog(attachedActivity);
                            } else {
                                if (resObj.getInt("code") == 70022) {
                                    description = attachedActivity.getString(R.string.register_phone_verification_exceed_limit);
                                }
                                ToastUtils.showToast(attachedActivity, description);
                            }
                        }

                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                    // Cleared after every non-empty reply, whichever branch ran, so the button can
                    // be used again. Opening the next screen does not depend on this flag.
                    mIsGetting = false;
                }
            }
        });
    }

    /**
     * The dialog is built with auto-dismiss off. Each button turns it back on inside its handler,
     * and the negative button also opens RetrievePasswordActivity.
     */
    private void showResetDialog(final Activity activity) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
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
                Intent intent = new Intent(getActivity(), RetrievePasswordActivity.class);
                startActivity(intent);
            }
        });
        builder.setAutoDismiss(false).show();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads the field itself rather than s, so it matches the license listener. Both
        // conditions must hold for Next to be enabled.
        boolean enabled = !TextUtils.isEmpty(mPhoneField.getText().toString()) && mAgreeLicenseCb.isChecked();
        mNextStepTv.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //donothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        //donothing
    }

    /**
     * Mutable holder for registration input, used through the static sInputContainer. Fields are
     * public or protected and read or written directly. There is no locking, so callers are
     * expected to touch it only from the main thread.
     */
    public static class RegisterContainer {
        //手机是否发送验证码
        protected boolean mSmsSent = false;
        //是否匹配手机 添加联系人
        public boolean mMatchingContacts = true;

        //昵称
        public String mNewName;
        //国家iso
        public String mNewISO;
        //手机号
        protected String mNewPhone;
        //密码
        protected String mNewPassword;
        /**
         * Set by setAccount, zeroed by clear, and handed to ChannelApplication by persist.
         */
        protected long mServerTimeOffset;
        //attribute
        public int mPattrn;
        /**
         * Null until setAccount runs. persist only adds the account and applies the time offset
         * when it is non-null.
         */
        public MLAccount mNewAccount;
        //性别
        public String mGender;
        //是否注册
        public boolean mIsRegister = false;
        public String mPassportSecurity;
        public String mRegisterPassword;
        //小米号通行证UUID
        public String mRegisterUUID;
        //头像下载地址
        public String mMainAvatarUrl;
        protected String mNewEmail;

        public String mMainAvatarFilePath;

        /**
         * Besides storing the account and offset, clears the log-off flag and the
         * pref_user_isKickOff setting, so a new account does not start in a logged-off state.
         */
        public void setAccount(MLAccount xmAccount, long serverTimeOffset) {
            mNewAccount = xmAccount;
            mServerTimeOffset = serverTimeOffset;
            MLPreferenceUtils.setIsLogOff(GlobalData.app(), false);
            PreferenceUtils.setSettingBoolean(GlobalData.app(), "pref_user_isKickOff", false);
        }

        /**
         * Resets only the fields listed. mNewPassword, mIsRegister, mPassportSecurity,
         * mRegisterPassword, mRegisterUUID and both avatar fields keep their values.
         */
        public void clear() {
            mNewISO = null;
            mNewName = null;
            mNewPhone = null;
            mNewEmail = null;
            mSmsSent = false;
            mMatchingContacts = true;
            mServerTimeOffset = 0;
            mPattrn = 0;
            mNewAccount = null;
            mGender = null;
        }

        public boolean checkData() {
            return true;
        }

        /**
         * Builds a one-line dump for logging. A null password prints "null" and any other value
         * prints "***".
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();

            sb.append(" mNewISO: ").append(mNewISO);
            sb.append(" mNewName: ").append(mNewName);
            sb.append(" mNewPhone: ").append(mNewPhone);
            sb.append(" mNewEmail: ").append(mNewEmail);
            // never expose the password itself, this string is logged
            sb.append(" mNewPassword: ").append(mNewPassword == null ? null : "***");
            sb.append(" mSmsSent: ").append(mSmsSent);
            sb.append(" mMatchingContacts: ").append(mMatchingContacts);
            sb.append(" mPattrn: ").append(mPattrn);
            sb.append(" mNewAccount: ").append(mNewAccount);
            sb.append(" mNGender: ").append(mGender);
            return sb.toString();
        }

        /**
         * Reads from the static sInputContainer, not from this instance, so calling it on another
         * instance still saves the shared values. Country and contact matching are always written.
         * The account, offset and account reset run only when an account is set.
         */
        public void persist(Context context) {
            MyLog.v(toString());
            MLPreferenceUtils.setSettingString(context, "country", sInputContainer.mNewISO);
            MLPreferenceUtils.setSettingBoolean(context, "pref_match_all_contacts", sInputContainer.mMatchingContacts);
            MLAccount xmAccount = sInputContainer.mNewAccount;

            if (xmAccount != null) {
                MLAccountManager.getInstance().addAccount(xmAccount);
                ChannelApplication.setServerTimeOffset(context, sInputContainer.mServerTimeOffset);
                // Called after the account is added and the offset is stored.
                MLAccount.resetAccount();
            }
        }
    }
}
