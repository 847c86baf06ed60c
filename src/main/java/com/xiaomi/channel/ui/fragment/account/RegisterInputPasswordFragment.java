/*
 * Collects the password for a phone-number registration, then creates the account on a background
 * task. The phone number and verification code come from the fragment arguments. The next-step
 * button is enabled only for 8 to 16 characters, and a submission is checked again with
 * CommonUtils.isValidUserPassword. When the server accepts the account, the new user id and
 * password go into the static RegisterBindPhoneFragment.sInputContainer, and an MLAccount holding
 * the password's MD5 digest is added. A RegisterSuccessEvent is then posted, which this fragment
 * handles by removing itself, and RegisterCompleteInfoActivity is started. mIsRegistering stops a
 * second submission while one is running.
 */
package com.xiaomi.channel.ui.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.activity.RegisterCompleteInfoActivity;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInputPasswordFragment extends BaseFragment
        implements View.OnClickListener {

    /**
     * Fetched once when the class loads and returned by getRequestCode, so every instance shares
     * it.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();

    private EditText mPasswordEt;

    private TextView mNextStepTv;

    private String mPassword;

    private String mUUID;

    private String mPhone;

    private String mVericationCode;

    private CheckBox mShowPwdBtn;

    /**
     * Set on click, and cleared either when validation fails or at the end of onPostExecute, so
     * only one createMLAccount task runs at a time.
     */
    private boolean mIsRegistering = false;  // 注册过程标志

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here lets onEventMainThread receive the RegisterSuccessEvent posted from
        // onPostExecute.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if(bundle != null) {
            if(bundle.containsKey("extra_phone_number")) {
                mPhone = bundle.getString("extra_phone_number");
                // The verification code is read only when a phone number is present; otherwise
                // both fields stay null and are passed that way to createAccountByPhone.
                if(bundle.containsKey("extra_verification_code")) {
                    mVericationCode = bundle.getString("extra_verification_code");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = inflater.inflate(R.layout.register_input_password_activity, viewGroup, false);

        MiliaoStatistic.recordAction(20150010);

        mPasswordEt = (EditText)contentView.findViewById(R.id.password_et);
        mPasswordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Length is counted from the field rather than from s. For example, 7 characters
                // keep the button disabled, 8 or 16 enable it, and 17 disables it again.
                int len = 0;
                if(mPasswordEt != null) {
                    len = mPasswordEt.getText().toString().length();
                }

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

        mShowPwdBtn = (CheckBox)contentView.findViewById(R.id.show_pwd_cb);
        mShowPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The caret position is saved before setInputType and restored afterwards, so
                // toggling visibility does not move the cursor.
                int currentPos = mPasswordEt.getSelectionStart();

                if(isChecked) {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                mPasswordEt.setSelection(currentPos);
            }
        });
        // The screen starts with the password shown, through the visible-password input type
        // applied by the listener above.
        mShowPwdBtn.setChecked(true);

        mNextStepTv = (TextView)contentView.findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(this);

        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.next_step_tv:
            if(!mIsRegistering) {
                mIsRegistering = true;
                mPassword = mPasswordEt.getText().toString();
                // A return value of 0 means the password is valid; any other value shows the tip,
                // refocuses the field and releases the guard so the user can retry.
                int ret = CommonUtils.isValidUserPassword(mPassword);
                if (ret != 0) {
                    ToastUtils.showToast(getActivity(), R.string.register_input_password_tips);
                    mPasswordEt.requestFocus();
                    mIsRegistering = false;
                } else {
                    createMLAccount(getActivity());
                }
            }
            break;
        }
    }

    private void createMLAccount(final Activity context) {
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(context, null, getString(R.string.registering_new_account));
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Local data is cleared before the new account is requested.
                MLCommonUtils.clearData(context);

                String result = new MLAccountHelper(context).createAccountByPhone(mPhone,
                        mVericationCode, mPassword);

                // An empty response is treated as failure, and no account is stored.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(context, R.string.register_failure);
                    return false;
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // A code of 0 is success. The returned userId becomes the UUID and,
                        // together with the plain password, is stored in the shared
                        // sInputContainer for later registration steps.
                        if (resObj.getInt("code") == 0) {
                            mUUID = resObj.getString("userId");
                            RegisterBindPhoneFragment.sInputContainer.mRegisterUUID = mUUID;
                            RegisterBindPhoneFragment.sInputContainer.mRegisterPassword = mPassword;

                            ToastUtils.showToast(context, R.string.register_succeed);

                            // Only the MD5 digest of the password goes into the stored MLAccount,
                            // which is created with an empty first argument.
                            String pwdMD5 = XMStringUtils.getMd5Digest(mPassword);

                            MLAccount account = MLAccount.createNewInstance("", pwdMD5, mUUID, null, null, null);
                            MLAccountManager.getInstance().addAccount(account);
                        } else {
                            // For a non-zero code, the server's description text is shown as the
                            // toast.
                            String description = resObj.getString("description");
                            ToastUtils.showToast(context, description);
                            return false;
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                        return false;
                    }
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is dismissed only while it is showing and the activity is not
                // finishing.
                if (dialog != null && dialog.isShowing() && !context.isFinishing()) {
                    dialog.dismiss();
                }

                if(result) {
                    // Posting the event triggers onEventMainThread, which removes this fragment
                    // from navigation.
                    EventBus.getDefault().post(new RegisterSuccessEvent());

                    // 需要启动一个Activity来设置个人信息
                    if (getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), RegisterCompleteInfoActivity.class));
                        getActivity().finish();
                    }
                }

                // The guard is released on both success and failure.
                mIsRegistering = false;
            }
        }, new Void[0]);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RegisterSuccessEvent event) {
        if(event != null) {
            FragmentNaviUtils.removeFragment(RegisterInputPasswordFragment.this);
        }
    }

    public static class RegisterSuccessEvent {

    }
}
