/*
 * Lets the signed-in user change their password. onCreate wires up the two password fields, the
 * show-password checkbox, the confirm button and the forgot-password link. confirmPassword checks
 * the input on the UI thread and then starts an AsyncTask. That task asks MLAccountHelper to set
 * the new password, logs in again with it to refresh the stored account state, and then reports
 * success or failure back on the UI thread. The static sSettingPassword flag is true from
 * onPreExecute until onPostExecute, so other code can ask isSettingPassword whether a change is in
 * progress.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;

public class ChangePasswordActivity extends BaseActivity {
    public static final String ACTION = "com.xiaomi.channel.CHANGE_PASSWORD";
    /**
     * Request code for callers that start this screen for a result; a successful change ends with
     * RESULT_OK.
     */
    public static final int Token = CommonApplication.getRequestCode();
    private EditText mOldPwdField;
    private EditText mNewPwdField;
    private TextView mConfirmPassword;

    /**
     * Process-wide flag, marked volatile because the UI thread writes it and it is read through a
     * static accessor; the task below sets it while the change request runs.
     */
    private static volatile boolean sSettingPassword = false;

    public static boolean isSettingPassword() {
        return sSettingPassword;
    }

    /**
     * Lets other code set or clear the flag directly, alongside the writes made by the task in
     * confirmPassword.
     */
    public static void setSettingPassword(boolean setting) {
        sSettingPassword = setting;
    }

    private static volatile boolean sRegistering = false;

    /** Set while the sign-up screen (NewRegisterActivity) is creating a new account. */
    public static void setRegistering(boolean registering) {
        sRegistering = registering;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_password);
        
        XMTitleBar2 title_bar=(XMTitleBar2)findViewById(R.id.title_bar);
    	title_bar.setTitle(R.string.change_pwd);

        mOldPwdField = (EditText) findViewById(R.id.old_password);
        mNewPwdField = (EditText) findViewById(R.id.new_password);
        mOldPwdField.requestFocus();

        CheckBox cb = (CheckBox) findViewById(R.id.show_pwd_cb);
        // The checkbox's initial state is applied before the listener is attached, so both fields
        // match it from the start.
        updataPasswordInputType(cb.isChecked());
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updataPasswordInputType(isChecked);
            }
        });

        mConfirmPassword = (TextView) findViewById(R.id.confirm);

        mConfirmPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The keyboard is hidden first so it does not cover the progress dialog or the
                // alert that follows.
                hideSoftInput();
                confirmPassword();
            }
        });

        TextView forgetPwd = (TextView) findViewById(R.id.forget_pwd);
       
        String forgetStr = getString(R.string.forget_pwd);
        forgetPwd.setText(forgetStr);
        forgetPwd.setTextColor(getResources().getColor(R.color.forget_password));
        forgetPwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(ChangePasswordActivity.this,
                        RetrievePasswordActivity.class);
                startActivity(intent);
            }
        });
    }

 
    private void confirmPassword() {
        // The checks run in order: network, then a non-empty old password, then a non-empty new
        // password, then the validity of the new password. The first failing check shows a message
        // and, for the field checks, focuses the offending field. The background task starts only
        // when every check passes.
        if (!Network.hasNetwork(this)) {
            CommonUtils.alert(getString(R.string.search_fri_failed_network), this);
        } else {
            // The field texts are read on the UI thread and captured as finals so the background
            // task can use them.
            final String oldPwd = mOldPwdField.getText().toString();
            if (TextUtils.isEmpty(oldPwd)) {
                ToastUtils.showToast(this, R.string.err_input_curent_password);
                mOldPwdField.requestFocus();
            } else {
                final String newPwd = mNewPwdField.getText().toString();
                if (TextUtils.isEmpty(newPwd)) {
                    ToastUtils.showToast(this, R.string.err_input_new_password);
                    mNewPwdField.requestFocus();
                } else {
                    // A positive return is used directly as a string resource id for the toast;
                    // zero or less counts as an acceptable password.
                    int ret = CommonUtils.isValidUserPassword(newPwd);
                    if (ret > 0) {
                        ToastUtils.showToast(this, ret);
                        mNewPwdField.requestFocus();
                    } else {

                        new AsyncTask<Void, Void, Boolean>() {
                            private MLProgressDialog dialog;

                            @Override
                            protected void onPreExecute() {
                                dialog = MLProgressDialog
                                        .show(ChangePasswordActivity.this, null,
                                                ChangePasswordActivity.this.getResources()
                                                        .getText(R.string.changing_pwd).toString());
                                // The dialog cannot be cancelled, so it stays up until
                                // onPostExecute dismisses it.
                                dialog.setCancelable(false);
                                sSettingPassword = true;
                            }

                            @Override
                            protected Boolean doInBackground(Void... params) {
                                XiaoMiJID xiaoMiJID = XiaoMiJID.getInstance();
                                String uuid = xiaoMiJID.getUUID();
                                // Both passwords go to the server as outputs of
                                // XMStringUtils.getMd5Digest, and the same new digest is reused
                                // for the re-login below.
                                String oldMd5=XMStringUtils.getMd5Digest(oldPwd);
                                String newMd5=XMStringUtils.getMd5Digest(newPwd);
                                // A return code of 0 from setPassword is success; any other code
                                // leaves result false and skips the re-login.
                                Boolean result = MLAccountHelper.getInstance().setPassword(uuid, oldMd5, newMd5) == 0;
                                if (result) {
                                    // Log in again with the new password to refresh the account tokens
                                    MLLoginSession ls = null;
                                    MLAccountHelper helper = MLAccountHelper.getInstance();
                                    // Each login failure is only logged. The password change has
                                    // already succeeded, so result stays true and the user still
                                    // sees success even if no session was obtained.
                                    try {
                                        ls = helper.loginUsingPassword(uuid, newMd5);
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
                                    // Only a session that is not null replaces the stored tokens,
                                    // updates the server time offset, resets the cached XiaoMiJID
                                    // account and notifies the network callbacks that the account
                                    // changed.
                                    if (ls != null) {
                                        MLAccountManager xm = MLAccountManager.getInstance();
                                        xm.setTokens(ls);
                                        CommonApplication.setServerTimeOffset(ls.timeOffSet);
                                        XiaoMiJID.resetAccount();
                                        ChannelApplication.sNetworkCallbacks.onAccountChanged(GlobalData.app());
                                    }
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // The flag is cleared and the dialog dismissed before the
                                // isFinishing check, so cleanup happens even when the screen is
                                // already closing.
                                sSettingPassword = false;
                                dialog.dismiss();
                                // When the activity is finishing, no alert is shown, but the work
                                // done in doInBackground has already been applied.
                                if (!isFinishing()) {
                                    if (result) {
                                        // Setting RESULT_OK and finishing are deferred to the
                                        // alert's callback, so the success message stays visible
                                        // until the user responds.
                                        Runnable finish = new Runnable() {

                                            @Override
                                            public void run() {
                                                ChangePasswordActivity.this.setResult(RESULT_OK);
                                                ChangePasswordActivity.this.finish();
                                            }
                                        };
                                        MyLog.warn("tryStartChannel  from  ChangePasswordActivity");
                                        // The channel is started after tokens may have been
                                        // refreshed by the re-login.
                                        MLServiceClient.tryStartChannel(ChangePasswordActivity.this);
                                        CommonUtils.alert(
                                                getString(R.string.changing_pwd_succeed),
                                                ChangePasswordActivity.this, finish,
                                                null);
                                    } else {
                                        CommonUtils.alert(
                                                getString(R.string.changing_pwd_failed),
                                                ChangePasswordActivity.this);
                                    }
                                }
                            }
                        }.execute();
                    }
                }
            }
        }

    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both fields are in the same window, so the old field's token hides the keyboard
        // whichever field has focus.
        inputMethodManager.hideSoftInputFromWindow(mOldPwdField.getWindowToken(), 0);
    }

    // Shows the passwords as plain text when checked, masks them otherwise
    private void updataPasswordInputType(boolean isChecked) {
        // Both fields are always switched together, so they never differ in visibility.
        if (isChecked) {
            mOldPwdField.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mNewPwdField.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mOldPwdField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mNewPwdField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

}
