/*
 * Lets the user set a password for the account held in the shared
 * ChannelLauncherActivity.registerInfo. Opening the screen with EXTRA_SEND_SMS_NEEDED sends an SMS
 * to the account's number and marks smsSent on that shared object. Next runs checkAndConfirm,
 * which asks for confirmation unless the skip-SMS box is already ticked. Then submitPassword
 * validates the text, records the box's state on registerInfo and starts PasswordSaveTask. Only a
 * successful save leaves the screen, with RESULT_OK.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.evteria.live.proto.Account.UpdatePwdRsp;
import com.mi.live.data.account.UserAccountApi;
import com.xiaomi.channel.R;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.passport.RetrievePasswordActivity;
import com.xiaomi.channel.tongUi.service.ContactActionHelper;
import com.xiaomi.channel.util.MiliaoStatistic;

public class SetPasswordActivity extends Activity {
    public static final String EXTRA_SEND_SMS_NEEDED = "send_sms_needed";
    /**
     * Read once, when the class is loaded.
     */
    public static final int appVersionCode = CommonApplication.getVersionCode();
    MLAccount account;
    private Button nextButton;
    EditText passwordInput;
    boolean smsEnabled = true;

    final void checkAndConfirm() {
        // The skip-SMS box is looked up here and again in submitPassword; its checked state alone
        // decides the branch below.
        CheckBox skipSmsBox = (CheckBox) findViewById(2131231862);
        if (!skipSmsBox.isChecked()) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            // The positive button ticks the box and submits; the negative one only dismisses the
            // dialog, so the user stays with the typed password.
            dialog.setPositiveButton(getString(2131495199), new SkipSmsConfirmListener(this, skipSmsBox)).setNegativeButton(getString(2131493976), new PasswordCancelListener(this));
            dialog.setTitle(getString(2131493311));
            dialog.setMessage(getString(2131494523));
            dialog.show();
            return;
        }
        // Only this direct path records event 9011; confirming through the dialog calls
        // submitPassword without recording it.
        MiliaoStatistic.recordEvent(this, 9011);
        submitPassword();
    }

    final void submitPassword() {
        String password = this.passwordInput.getText().toString();
        // A positive result is the string resource of the validation error.
        int errorRes = CommonUtils.isValidUserPassword(password);
        // Zero or a negative value means the password passed; on an error the message goes on the
        // field and no save starts.
        if (errorRes > 0) {
            this.passwordInput.setError(getString(errorRes));
            this.passwordInput.requestFocus();
            MiliaoStatistic.recordEvent(this, 9010);
            return;
        }
        // Stored before the save starts, so the shared registration state holds the choice whether
        // or not the save succeeds.
        ChannelLauncherActivity.registerInfo.skipSmsChecked = ((CheckBox) findViewById(2131231862)).isChecked();
        PasswordSaveTask task = new PasswordSaveTask(this, password);
        task.execute(new Void[0]);
    }

    // Back is ignored on this screen.
    public void onBackPressed() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903317);
        // phoneNumber is read just below and uuid later by the save task, so registerInfo must
        // hold a registered account before this screen starts.
        this.account = ChannelLauncherActivity.registerInfo.registeredAccount;
        ((TextView) findViewById(2131231818)).setText(this.account.phoneNumber);
        this.passwordInput = (EditText) findViewById(2131231861);
        TextView forgotBtn = (TextView) findViewById(2131231044);
        forgotBtn.setOnClickListener(new ForgotPasswordListener(this, forgotBtn));
        // The SMS is sent once per creation of the activity when the extra is true; smsSent
        // records this on the shared registration state.
        if (getIntent().getBooleanExtra(EXTRA_SEND_SMS_NEEDED, false)) {
            ContactActionHelper.sendSms(this, this.account.phoneNumber);
            ChannelLauncherActivity.registerInfo.smsSent = true;
        }
        this.nextButton = (Button) findViewById(2131230920);
        this.nextButton.setOnClickListener(new PasswordNextListener(this));
    }

    /** "Next": checks the skip-SMS choice, then submits the password. */
    static class PasswordNextListener implements View.OnClickListener {
        private final SetPasswordActivity activity;

        PasswordNextListener(SetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.checkAndConfirm();
        }
    }

    /** Confirm in the skip-SMS dialog: the box is ticked and the password is submitted. */
    static class SkipSmsConfirmListener implements DialogInterface.OnClickListener {
        private final SetPasswordActivity activity;
        private final CheckBox skipSmsBox;

        SkipSmsConfirmListener(SetPasswordActivity activity, CheckBox skipSmsBox) {
            this.activity = activity;
            this.skipSmsBox = skipSmsBox;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            skipSmsBox.setChecked(true);
            activity.submitPassword();
        }
    }

    /** Cancel in the skip-SMS dialog: the dialog closes and the user stays on the screen. */
    static class PasswordCancelListener implements DialogInterface.OnClickListener {
        private final SetPasswordActivity activity;

        PasswordCancelListener(SetPasswordActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
    /** "Forgot password": opens the password-retrieval screen. */
    static class ForgotPasswordListener implements View.OnClickListener {
        private final SetPasswordActivity activity;
        private final TextView forgotBtn;

        ForgotPasswordListener(SetPasswordActivity activity, TextView forgotBtn) {
            this.activity = activity;
            this.forgotBtn = forgotBtn;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, RetrievePasswordActivity.class));
        }
    }

    /**
     * Sets the chosen password on the new account (the account service's password update); on
     * success this step ends with RESULT_OK, otherwise the user stays to try again.
     */
    static class PasswordSaveTask extends AsyncTask<Void, Void, Boolean> {
        private final SetPasswordActivity activity;
        private final String password;

        PasswordSaveTask(SetPasswordActivity activity, String password) {
            this.activity = activity;
            this.password = password;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            try {
                // uuid is parsed as a decimal long; a non-numeric value lands in the catch and
                // counts as a failure.
                UpdatePwdRsp rsp = UserAccountApi.setPassword(Long.parseLong(activity.account.uuid), password);
                // Success needs a response and a return code of 0; a null response counts as a
                // failure.
                return rsp != null && rsp.getRetCode() == 0;
            } catch (NumberFormatException e) {
                MyLog.e(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean succeeded) {
            // onPostExecute runs on the UI thread, so finishing and the toast happen here and not
            // in doInBackground.
            if (succeeded) {
                activity.setResult(RESULT_OK);
                activity.finish();
            } else {
                Toast.makeText(activity, R.string.setting_pwd_failed, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
