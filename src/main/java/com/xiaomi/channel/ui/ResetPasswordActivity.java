/*
 * Lets the signed-in user set a new password for the account whose UUID is shown. A checkbox
 * switches the field between hidden and visible password input. Confirm checks the network and the
 * local password rules. A background task then disconnects the channel, digests the new password
 * with MD5 and sends it together with the stored current password. On success the account's
 * "reset" user data becomes 1, account listeners are notified and the activity finishes with
 * RESULT_OK; on failure an alert is shown.
 */
package com.xiaomi.channel.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.tongUi.receiver.AccountChangeReceiver;
import com.xiaomi.channel.utils.ToastUtils;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Request code obtained once at class load; it is not read inside this class.
     */
    public static final int Token = CommonApplication.getRequestCode();

    private MLEditText mPwdField;
    private BottomButtonV6 mConfirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ml_reset_password);
        XMTitleBar2 xmTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        xmTitleBar.setTitle(R.string.set_password);
        MLTextView miid = (MLTextView) findViewById(R.id.your_miid);
        miid.setText(XiaoMiJID.getInstance(this).getUUID());
        mPwdField = (MLEditText) findViewById(R.id.new_password);
        CheckBox cb = (CheckBox) findViewById(R.id.show_pwd_cb);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type can move the cursor, so its position is saved here and
                // restored after the switch.
                int currentPos = mPwdField.getSelectionStart();
                if (isChecked) {
                    mPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mPwdField.setSelection(currentPos);
            }
        });
        // Applies the checkbox's starting state, since the listener fires only on later changes.
        if (cb.isChecked()) {
            mPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mPwdField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        mConfirmPassword = (BottomButtonV6) findViewById(R.id.confirm);
        mConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                confirmPassword();
            }
        });

    }


    private void confirmPassword() {
        // With no network, only an alert is shown and nothing is sent.
        if (!Network.hasNetwork(this)) {
            CommonUtils.alert(getString(R.string.search_fri_failed_network), ResetPasswordActivity.this);
        } else {
            final String password = mPwdField.getText().toString();
            // A positive return is a string resource id for the broken rule and is shown as a
            // toast; zero or less lets the password be sent.
            int ret = CommonUtils.isValidUserPassword(password);
            if (ret > 0) {
                ToastUtils.showToast(mContext, ret);
                mPwdField.requestFocus();
            } else {
                new AsyncTask<Void, Void, Boolean>() {
                    private MLProgressDialog mProgressDialog;
                    @Override
                    protected void onPreExecute() {
                        mProgressDialog = MLProgressDialog.show(ResetPasswordActivity.this,
                                null, getString(R.string.setting_pwd));
                        // setSettingPassword is set true before the request and set back to false
                        // in onPostExecute, whatever the result.
                        ChangePasswordActivity.setSettingPassword(true);
                    }

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The channel is disconnected before the change is sent.
                        MLServiceClient.tryDisconnectChannel(mContext);
                        String newPwd = XMStringUtils.getMd5Digest(password);
                        XiaoMiJID jid = XiaoMiJID.getInstance(ResetPasswordActivity.this);
                        // Sends the stored current password and the MD5 digest of the new one; the
                        // Boolean reply decides success.
                        return com.xiaomi.channel.setting.activity.ChangePasswordActivity.setPassword(jid.getPassword(), newPwd);
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        ChangePasswordActivity.setSettingPassword(false);
                        // The flag above is cleared first, but the dialog, toast and finish are
                        // skipped once the activity is finishing.
                        if (!isFinishing()) {
                            mProgressDialog.dismiss();
                            if (result) {
                                Toast.makeText(ResetPasswordActivity.this, R.string.setting_pwd_succeed,
                                        Toast.LENGTH_SHORT).show();
                                // Marks the account with "reset" = 1 and notifies account-change
                                // listeners before returning RESULT_OK.
                                MLAccountManager.getInstance(ResetPasswordActivity.this).setUserData("reset", 1);
                                AccountChangeReceiver.onAccountChanged(ResetPasswordActivity.this);
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                CommonUtils.alert(getString(R.string.setting_pwd_failed), ResetPasswordActivity.this);
                            }
                        }
                    }

                }.execute();
            }
        }
    }


    /**
     * Hides the keyboard using the password field's window token before the confirm flow runs.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mPwdField.getWindowToken(), 0);
    }

}
