/*
 * Provides the change-password screen, which validates the old and new password fields, sends MD5
 * digests of both to the server off the UI thread, and then logs in again with the new digest to
 * refresh the session tokens. A checkbox switches both fields between masked and visible text, and
 * a link opens the retrieve-password screen. The static flag sSettingPassword is true from the
 * task's onPreExecute until its onPostExecute, so other code can ask whether a change is in
 * flight. The static setPassword does the server call and updates the locally stored password
 * according to the status it gets back.
 */
package com.xiaomi.channel.setting.activity;

import com.xiaomi.channel.passport.RetrievePasswordActivity;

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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.account.exception.AuthenticationFailureException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.IOException;

public class ChangePasswordActivity extends BaseActivity {

    public final static String ACTION = "com.xiaomi.channel.CHANGE_PASSWORD";
    /**
     * Request code taken once from GlobalData when the class loads, so it stays the same for the
     * life of the process.
     */
    public static final int Token = GlobalData.getRequestCode();
    /**
     * Written on the UI thread by the password task; volatile so readers on other threads see the
     * latest value.
     */
    private static volatile boolean sSettingPassword = false;
    private EditText mOldPwdField;
    private EditText mNewPwdField;
    private TextView mConfirmPassword;

    public static boolean isSettingPassword() {
        return sSettingPassword;
    }

    public static void setSettingPassword(boolean setting) {
        ChangePasswordActivity.sSettingPassword = setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password);
        XMTitleBar2 bar = (XMTitleBar2) findViewById(R.id.title_bar);
        bar.setTitle(R.string.change_pwd);

        mOldPwdField = (EditText) findViewById(R.id.old_password);
        mNewPwdField = (EditText) findViewById(R.id.new_password);
        mOldPwdField.requestFocus();

        CheckBox cb = (CheckBox) findViewById(R.id.show_pwd_cb);
        // Applies the checkbox's starting state before the listener is attached, so both fields
        // begin with the matching input type.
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
            public void onClick(View v) {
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
                Intent intent = new Intent(ChangePasswordActivity.this, RetrievePasswordActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Runs checks in this order: network, non-empty old password, non-empty new password, then
     * validity of the new password. The first check that fails shows a toast, focuses the field at
     * fault and stops; the network task starts only when every check passes.
     */
    private void confirmPassword() {
        if (!Network.hasNetwork(this)) {
            ToastUtils.showToast(this, getString(R.string.search_fri_failed_network));
            return;
        }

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
                // A positive result is used as the string resource id of the message to show; zero
                // or less means the new password is accepted.
                int ret = CommonUtils.isValidUserPassword(newPwd);
                if (ret > 0) {
                    ToastUtils.showToast(this, ret);
                    mNewPwdField.requestFocus();
                } else {
                    // Per AsyncTask, onPreExecute and onPostExecute run on the UI thread and
                    // doInBackground runs off it.
                    AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                        private MLProgressDialog dialog;

                        @Override
                        protected void onPreExecute() {
                            dialog = MLProgressDialog.show(ChangePasswordActivity.this, null,
                                    getResources().getText(R.string.changing_pwd).toString());
                            // The dialog can't be cancelled, so the user can't leave the screen
                            // mid-change; it stays until onPostExecute dismisses it.
                            dialog.setCancelable(false);
                            sSettingPassword = true;
                        }

                        @Override
                        protected Boolean doInBackground(Void... params) {
                            // Only the MD5 digests of the typed passwords are passed to
                            // setPassword and to the re-login.
                            String oldMd5 = XMStringUtils.getMd5Digest(oldPwd);
                            String newMd5 = XMStringUtils.getMd5Digest(newPwd);
                            Boolean result = setPassword(oldMd5, newMd5);
                            // After a successful change, logs in again with the new digest to get
                            // a fresh session. Any login exception is only logged and leaves ls
                            // null, and the task still reports success, because result comes from
                            // setPassword alone.
                            if (result) {
                                MLLoginSession ls = null;
                                try {
                                    ls = MLAccountHelper.getInstance().loginUsingPassword(MLAccount.getInstance().getUUID(), newMd5);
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
                                // With a new session, stores its tokens and server time offset and
                                // rebuilds the cached account, then tells the network layer the
                                // account changed so it reconnects with the new token.
                                if (ls != null) {
                                    MLAccountManager.getInstance().setTokens(ls);
                                    ChannelApplication.setServerTimeOffset(GlobalData.app(), ls.timeOffSet);
                                    MLAccount.resetAccount();
                                    // re-connect with new token
                                    ChannelApplication.getNetworkCallbacks().onAccountChanged(GlobalData.app());
                                }
                            }
                            return result;
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            // Cleared before the isFinishing check, so the flag is reset even when
                            // the activity is already gone.
                            sSettingPassword = false;
                            dialog.dismiss();
                            // Alerts are shown only while the activity is alive; on success the
                            // alert is given a runnable that sets RESULT_OK and finishes.
                            if (!isFinishing()) {
                                if (result) {
                                    Runnable finish = new Runnable() {
                                        @Override
                                        public void run() {
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    };
                                    MLCommonUtils.alert(getString(R.string.changing_pwd_succeed), ChangePasswordActivity.this, finish, null);
                                } else {
                                    MLCommonUtils.alert(getString(R.string.changing_pwd_failed), ChangePasswordActivity.this);
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The old-password field's window token identifies this activity's window, so the keyboard is
     * hidden whichever field has focus.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mOldPwdField.getWindowToken(), 0);
    }

    /**
     * Checked shows both passwords as plain text through the visible-password variation; unchecked
     * masks them again.
     */
    private void updataPasswordInputType(boolean isChecked) {
        if (isChecked) {
            mOldPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mNewPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mOldPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mNewPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Sends the change for the current account's UUID and acts on the returned status. Status 0
     * saves the new digest locally, clears any plain-text password and resets the cached account.
     * Status 1 changes nothing and returns false. Any other status does the same as 0 but also
     * keeps the old digest under the user-data key old_pwd, and it still returns true. Throws
     * IllegalStateException when there is no account.
     */
    public static boolean setPassword(String oldPasswordMD5, String newPasswordMD5) {
        if (MLAccount.hasAccount()) {
            boolean success = true;
            int status = MLAccountHelper.getInstance().setPassword(
                    MLAccount.getInstance().getUUID(), oldPasswordMD5, newPasswordMD5);
            if (status == 0) {
                // just set local pass
                MLAccountManager.getInstance().setPassword(newPasswordMD5);
                MLAccountManager.getInstance().clearPlainTextPassword();
                MLAccount.resetAccount();
            } else if (status == 1) {
                success = false;
            } else {
                // set server failed,put old\new pass in cache
                MLAccountManager.getInstance().setPassword(newPasswordMD5);
                MLAccountManager.getInstance().setUserData("old_pwd", oldPasswordMD5);
                MLAccountManager.getInstance().clearPlainTextPassword();
                MLAccount.resetAccount();
            }
            return success;
        } else {
            throw new IllegalStateException("no XMAccount found");
        }
    }
}
