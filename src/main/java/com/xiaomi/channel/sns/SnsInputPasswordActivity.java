/*
 * Collects a new password for the account in ChannelLauncherActivity.sInputContainer.mNewAccount
 * and checks it locally. A background task then replaces the account's old password with the MD5
 * digest of the new one and logs in with it. The next-step button is enabled only while the field
 * has text. mIsCompleting allows one submission at a time: it is set on click and cleared after a
 * local rejection or in onPostExecute. On success the account's cached password is updated,
 * RESULT_OK goes back to the caller and the screen closes; on failure a toast is shown and the
 * user can retry.
 */
package com.xiaomi.channel.sns;

import com.xiaomi.channel.account.sns.SnsUtils;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.rouse.RouseUtil;
import com.xiaomi.channel.tongUi.receiver.AccountChangeReceiver;
import com.xiaomi.channel.ui.ChangePasswordActivity;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;

public class SnsInputPasswordActivity extends BaseActivity {
    public static final String EXTRA_VERIFICATION_CODE = "extra_verification_code";
    /**
     * Key under which SnsInputVerificationCodeActivity reads the phone number from its starting
     * intent.
     */
    public static final String EXTRA_PHONE_NUMBER = "extra_phone_number";
    /**
     * Request code that SnsInputVerificationCodeActivity uses to start this screen and to match
     * its result; it is obtained once, when the class loads.
     */
    public static final int Token = CommonApplication.getRequestCode();
    private EditText mPasswordEt;
    private TextView mNextStepTv;
    private CheckBox mShowPwdBtn;
    /**
     * True from the start of a submission until it is rejected locally or the background task
     * finishes; clicks in between are ignored.
     */
    private boolean mIsCompleting = false;


    /**
     * Plain text captured on the UI thread so that doInBackground can hash it.
     */
    private String mPassword;
    private MLAccount mAccount;

    private MLAccountHelper mAccountHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_input_password_activity);
        // Only login types 2 and 3 record a statistics action; any other value records nothing.
        int loginType = SnsUtils.getFlags(this);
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

        mPasswordEt = (EditText) findViewById(R.id.password_et);
        mPasswordEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recomputed on every edit, so clearing the field disables the button again.
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mPasswordEt.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        KeyBoardUtils.showKeyBoard(mContext, mPasswordEt);

        mShowPwdBtn = (CheckBox) findViewById(R.id.show_pwd_cb);
        mShowPwdBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setInputType moves the cursor, so its position is saved first and restored
                // afterwards.
                int currentPos = mPasswordEt.getSelectionStart();
                if (isChecked) {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPasswordEt.setInputType(InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mPasswordEt.setSelection(currentPos);
            }
        });
        // Checking the box fires the listener above, so the field starts in visible-text mode.
        mShowPwdBtn.setChecked(true);

        mNextStepTv = (TextView) findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsCompleting) {
                    mIsCompleting = true;


                    mPassword = mPasswordEt.getText().toString();
                    // The validator returns a code, and any non-zero value counts as a rejection;
                    // the flag is released so the user can correct the password and resubmit.
                    int ret = CommonUtils.isValidUserPassword(mPassword);
                    if (ret != 0) {
                        ToastUtils.showToast(mContext, R.string.register_input_password_tips);
                        mPasswordEt.requestFocus();
                        mIsCompleting = false;
                    } else {
                        setPassword();
                    }
                }

            }
        });
        mAccountHelper = MLAccountHelper.getInstance();


    }

    private void setPassword() {
        AsyncTaskUtils.exe(2,new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog dialog;
            private String newPassword;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.registering_new_account));
                // The flag stays set while the change runs and for five minutes after it finishes;
                // see onPostExecute.
                ChangePasswordActivity.setSettingPassword(true);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                MLAccountHelper accountHelper = MLAccountHelper.getInstance();
                // Only the digest is sent and stored. newPassword is a field so that onPostExecute
                // can reuse it.
                newPassword = XMStringUtils.getMd5Digest(mPassword);
                String oldPassword = ChannelLauncherActivity.sInputContainer.mNewAccount.getPassword();
                // When the new account carries no password, the one held by XiaoMiJID is used as
                // the old password.
                if(TextUtils.isEmpty(oldPassword)){
                    oldPassword =  XiaoMiJID.getInstance().getPassword() ;
                }
                // A return of 0 from setPassword means success; any other value makes the whole
                // task report failure.
                boolean isChanged = accountHelper.setPassword(ChannelLauncherActivity.sInputContainer.mNewAccount.getUUID(), oldPassword, newPassword) == 0;

                if (isChanged) {
                    MLLoginSession ls = null;
                    // Every login exception is only logged and leaves ls null. Tokens are then not
                    // updated, but the task still reports success because the password did change.
                    try {
                        ls = accountHelper.loginUsingPassword(ChannelLauncherActivity.sInputContainer.mNewAccount.getUUID(), newPassword);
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
                    if (ls != null) {
                        MLAccountManager xm = MLAccountManager.getInstance();
                        // Tokens from the new session are stored first, and account-change
                        // listeners are notified after that.
                        xm.setTokens(ls);
                        AccountChangeReceiver.onAccountChanged(SnsInputPasswordActivity.this);
                    }
                }

                return isChanged;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog is dismissed only while the activity is still alive, because the task
                // can outlive it.
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                // 5 * 60 * 1000 ms is 300000 ms, or five minutes. The flag is cleared on the
                // global handler whatever the result, so the reset still happens after this
                // activity has finished.
                CommonApplication.getGlobalHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ChangePasswordActivity.setSettingPassword(false);
                    }
                }, 5 * 60 * 1000);
                if (result) {


                    // The local account gets the same digest that was sent to the server, so a
                    // later change reads it back as the old password in doInBackground.
                    ChannelLauncherActivity.sInputContainer.mNewAccount.setAttributes(1, 0);
                    ChannelLauncherActivity.sInputContainer.mNewAccount.setPassword(newPassword);
                    RouseUtil.registerUser(ChannelLauncherActivity.sInputContainer.mNewAccount.getUUID());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(mContext, R.string.setting_pwd_failed);
                }
                // Released in both outcomes; after a success the activity is already finishing.
                mIsCompleting = false;
            }
        }, new Void[]{});
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
