/*
 * Lets a signed-in user set a new password and, once the server accepts it, resets the local
 * account. onCreate connects a show-password checkbox to the password field and connects the
 * confirm button to confirmPassword. confirmPassword checks the network and the password rules
 * before running the change in a background task. On success the activity returns RESULT_OK and
 * finishes; on failure it shows an alert and stays open.
 */
package com.xiaomi.channel.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountManager;
import com.evteria.live.common.view.MLEditText;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class ResetPasswordActivity extends BaseActivity {

    /**
     * Request code obtained once from GlobalData when the class is first loaded, and fixed from
     * then on.
     */
    public static final int Token = GlobalData.getRequestCode();

    private MLEditText mPwdField;
    private BottomButtonV6 mConfirmPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ml_reset_password);

        XMTitleBar2 title = (XMTitleBar2) findViewById(R.id.title_bar);
        title.setTitle(R.string.set_password);

        MLTextView miid = (MLTextView)findViewById(R.id.your_miid);
        miid.setText(MLAccount.getInstance().getUUID());

        mPwdField = (MLEditText) findViewById(R.id.new_password);

        CheckBox cb = (CheckBox) findViewById(R.id.show_pwd_cb);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Changing the input type can move the cursor, so its position is saved here and
                // restored after the switch.
                int currentPos = mPwdField.getSelectionStart();
                if (isChecked) {
                    mPwdField.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    mPwdField.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                mPwdField.setSelection(currentPos);
            }
        });
        // Applies the checkbox's initial state once, because the listener only fires on later
        // changes.
        if (cb.isChecked()) {
            mPwdField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mPwdField.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }

        mConfirmPassword = (BottomButtonV6)findViewById(R.id.confirm);
        mConfirmPassword.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput();
                confirmPassword();
            }
        });
    }

    private void confirmPassword() {
        // With no network the request is not attempted: an alert is shown and the field keeps its
        // text.
        if (!Network.hasNetwork(this)) {
            MLCommonUtils.alert(getString(R.string.search_fri_failed_network),
                    this);
            return;
        }
        final String password = mPwdField.getText().toString();
        // A positive result means the password was rejected and is passed to ToastUtils.showToast
        // as the message. Zero or less lets the change go ahead.
        int ret = CommonUtils.isValidUserPassword(password);
        if (ret > 0) {
            ToastUtils.showToast(mContext, ret);
            mPwdField.requestFocus();
        } else {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {

                private MLProgressDialog mProgressDialog;

                @Override
                protected void onPreExecute() {
                    mProgressDialog = MLProgressDialog.show(ResetPasswordActivity.this, null, getString(R.string.setting_pwd));
                    // Raises a shared flag on ChangePasswordActivity for the duration of the
                    // change. onPostExecute lowers it again on both success and failure.
                    ChangePasswordActivity.setSettingPassword(true);
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Only the MD5 digest of the new password is sent, together with the currently
                    // stored account password as the old one.
                    String newPwd = XMStringUtils.getMd5Digest(password);
                    boolean result = ChangePasswordActivity.setPassword(MLAccount.getInstance().getPassword(), newPwd);
                    // After a successful change, still on the background thread, the account data
                    // is marked with reset set to 1, the cached account is reset, and the network
                    // callbacks are told the account changed.
                    if (result) {
                        MLAccountManager.getInstance().setUserData(
                                "reset", 1);
                        MLAccount.resetAccount();
                        ChannelApplication.getNetworkCallbacks().onAccountChanged(GlobalData.app());
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    ChangePasswordActivity.setSettingPassword(false);
                    // If the activity is finishing, the dialog, toast and result are skipped, but
                    // the flag above has already been cleared.
                    if (!isFinishing()) {
                        mProgressDialog.dismiss();
                        if (result) {
                            Toast.makeText(ResetPasswordActivity.this,
                                    R.string.setting_pwd_succeed,
                                    Toast.LENGTH_SHORT).show();
                            setResult(Activity.RESULT_OK);
                            finish();
                        } else {
                            MLCommonUtils.alert(
                                    getString(R.string.setting_pwd_failed),
                                    ResetPasswordActivity.this);
                        }
                    }
                }
            }, new Void[0]);
        }
    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager  =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mPwdField.getWindowToken(), 0);
    }
}
