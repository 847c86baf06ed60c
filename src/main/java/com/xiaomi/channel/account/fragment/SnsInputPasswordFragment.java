/*
 * Lets a user who arrived through a social sign-in choose a password. The password is set on the
 * account held in RegisterBindPhoneFragment.sInputContainer, and the user is then logged in with
 * it. The next-step button is enabled only for 8 to 16 characters, and a validity check runs on
 * click. A background task then changes the password and stores the new login tokens; on success
 * it posts SnsRegisterSuccessEvent and moves on to RegisterCompleteInfoActivity. mIsRegistering is
 * shared by the click handler and the task so that only one submission runs at a time.
 */
package com.xiaomi.channel.account.fragment;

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
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.activity.RegisterCompleteInfoActivity;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.setting.activity.ChangePasswordActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class SnsInputPasswordFragment extends BaseFragment implements View.OnClickListener{
    private EditText mPasswordEt;
    private TextView mNextStepTv;
    private String mPassword;
    private long mUUID;
    private CheckBox mShowPwdBtn;
    /**
     * True from an accepted click until validation fails or the task finishes; clicks in between
     * are ignored.
     */
    private boolean mIsRegistering = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the default EventBus as soon as it is created.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        // mUUID stays 0 when the mi_id key is absent; -1 is only the getLong default when the key
        // is present.
        if (bundle != null && bundle.containsKey("mi_id")) {
            mUUID = bundle.getLong("mi_id", -1);
        }
        // Records one statistic action according to the flag value from SnsUtils; any other value
        // records nothing.
        int loginType = SnsUtils.getFlags(GlobalData.app());
        switch (loginType) {
            case 2:
                MiliaoStatistic.recordAction(20150024);
                break;
            case 3:
                MiliaoStatistic.recordAction(20150017);
                break;

            default:
                break;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = inflater.inflate(R.layout.register_input_password_activity, viewGroup, false);
        mPasswordEt = (EditText) contentView.findViewById(R.id.password_et);
        mPasswordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The length comes from the field itself rather than from s. Lengths of 8 to 16
                // inclusive enable the button, so 7 or 17 disable it while 8 or 16 enable it.
                int len = 0;
                if(mPasswordEt != null){
                    len = mPasswordEt.getText().toString().length();
                }
                mNextStepTv.setEnabled(len>=8&&len<=16);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPasswordEt.requestFocus();
        mShowPwdBtn = (CheckBox) contentView.findViewById(R.id.show_pwd_cb);

        mShowPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type can move the cursor, so its position is saved first and
                // put back after the switch.
                int currentPos = mPasswordEt.getSelectionStart();
                if (isChecked) {
                    mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
                } else {
                    mPasswordEt.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                }
                mPasswordEt.setSelection(currentPos);
            }
        });
        // Starts with the password shown; because the listener is attached first, a change from
        // unchecked applies the visible input type.
        mShowPwdBtn.setChecked(true);
        mNextStepTv = (TextView) contentView.findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_tv:
                if(!mIsRegistering) {
                    mIsRegistering = true;
                    mPassword = mPasswordEt.getText().toString();
                    // A non-zero result is treated as invalid: the tip is shown, and the guard is
                    // released so the user can try again.
                    int ret = CommonUtils.isValidUserPassword(mPassword);
                    if (ret != 0) {
                        ToastUtils.showToast(getActivity(), R.string.register_input_password_tips);
                        mPasswordEt.requestFocus();
                        mIsRegistering = false;
                    } else {
                        setPassword(getActivity());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a progress dialog and raises ChangePasswordActivity's setting-password flag before the
     * task runs. In the background it changes the password and signs in again with it. The flag is
     * lowered five minutes after the task ends, whatever the result.
     */
    private void setPassword(final Activity context) {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
            String newPassword;
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(context, null, getString(R.string.registering_new_account));
                ChangePasswordActivity.setSettingPassword(true);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                MLAccountHelper accountHelper = MLAccountHelper.getInstance();
                // Only the MD5 digest of the typed password is sent, and later stored on the
                // account record.
                newPassword = XMStringUtils.getMd5Digest(mPassword);
                // The old password comes from the new account record, falling back to the current
                // MLAccount when that is empty.
                String oldPassword = RegisterBindPhoneFragment.sInputContainer.mNewAccount.getPassword();
                if (TextUtils.isEmpty(oldPassword)) {
                    oldPassword = MLAccount.getInstance().getPassword();
                }
                // A return of 0 from setPassword counts as success; any other value fails the
                // whole task.
                boolean isChanged = accountHelper.setPassword(RegisterBindPhoneFragment.sInputContainer.mNewAccount.getUUID(),
                        oldPassword, newPassword) == 0;
                if (isChanged) {
                    MLLoginSession ls = null;
                    // Each listed exception is logged and leaves ls null; the task still returns
                    // true, because the password change itself succeeded.
                    try {
                        ls = accountHelper.loginUsingPassword(RegisterBindPhoneFragment.sInputContainer.mNewAccount.getUUID(), newPassword);
                    } catch (InvalidResponseException e) {
                        MyLog.e("ChangePasswordActivity loginUsingPassword ", e);
                    } catch (InvalidCredentialException e) {
                        MyLog.e("ChangePasswordActivity loginUsingPassword ", e);
                    } catch (IOException e) {
                        MyLog.e("ChangePasswordActivity loginUsingPassword ", e);
                    } catch (AccessDeniedException e) {
                        MyLog.e("ChangePasswordActivity loginUsingPassword ", e);
                    } catch (AuthenticationFailureException e) {
                        MyLog.e(e);
                    }
                    // Tokens are stored and the account reset only when the login returned a
                    // session; the network callbacks are then told that the account changed.
                    if (ls != null) {
                        MLAccountManager xm = MLAccountManager.getInstance();
                        xm.setTokens(ls);
                        MLAccount.resetAccount();
                        ChannelApplication.getNetworkCallbacks().onAccountChanged(GlobalData.app());
                    }
                }
                return isChanged;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Dismissed only while the dialog is showing and the activity is not finishing.
                if (dialog != null && dialog.isShowing() && !context.isFinishing()) {
                    dialog.dismiss();
                }
                // 5 * 60 * 1000 = 300000 ms, so the flag raised in onPreExecute is cleared five
                // minutes after completion.
                GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChangePasswordActivity.setSettingPassword(false);
                    }
                }, 5 * 60 * 1000);
                if (result) {
                    // On success the account record keeps the new digest and the event is posted.
                    // If the fragment is still attached, its activity then opens
                    // RegisterCompleteInfoActivity and finishes.
                    RegisterBindPhoneFragment.sInputContainer.mNewAccount.setAttributes(1, 0);
                    RegisterBindPhoneFragment.sInputContainer.mNewAccount.setPassword(newPassword);
                    EventBus.getDefault().post(new SnsRegisterSuccessEvent());
                    if(getActivity() != null) {
                        getActivity().startActivity(new Intent(getActivity(), RegisterCompleteInfoActivity.class));
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.showToast(context, R.string.setting_pwd_failed);
                }
                // Released on both outcomes so that another attempt can be made.
                mIsRegistering = false;
            }
        });
    }
    /**
     * Carries no data; subscribers react to its type alone.
     */
    public static class SnsRegisterSuccessEvent{
        public SnsRegisterSuccessEvent() {
        }
    }

}
