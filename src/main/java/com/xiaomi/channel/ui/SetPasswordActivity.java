package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.tongUi.service.ContactActionHelper;
import com.xiaomi.channel.util.MiliaoStatistic;

public class SetPasswordActivity extends Activity {
    public static final String EXTRA_SEND_SMS_NEEDED = "send_sms_needed";
    public static final int appVersionCode = CommonApplication.getVersionCode();
    MLAccount account;
    private Button nextButton;
    EditText passwordInput;
    boolean smsEnabled = true;

    /**
     * An unchecked skip-SMS box asks for confirmation first; only a checked box records the event
     * and submits at once.
     */
    final void checkAndConfirm() {
        CheckBox skipSmsBox = (CheckBox) findViewById(2131231862);
        if (!skipSmsBox.isChecked()) {
            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setPositiveButton(getString(2131495199), new SkipSmsConfirmListener(this, skipSmsBox)).setNegativeButton(getString(2131493976), new PasswordCancelListener(this));
            dialog.setTitle(getString(2131493311));
            dialog.setMessage(getString(2131494523));
            dialog.show();
            return;
        }
        MiliaoStatistic.recordEvent(this, 9011);
        submitPassword();
    }

    final void submitPassword() {
        String password = this.passwordInput.getText().toString();
        // A positive result is the string resource of the validation error.
        int errorRes = CommonUtils.isValidUserPassword(password);
        if (errorRes > 0) {
            this.passwordInput.setError(getString(errorRes));
            this.passwordInput.requestFocus();
            MiliaoStatistic.recordEvent(this, 9010);
            return;
        }
        // Recorded before saving so the shared register info carries the choice when the task
        // runs.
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
        this.account = ChannelLauncherActivity.registerInfo.account;
        ((TextView) findViewById(2131231818)).setText(this.account.phoneNumber);
        this.passwordInput = (EditText) findViewById(2131231861);
        TextView forgotBtn = (TextView) findViewById(2131231044);
        forgotBtn.setOnClickListener(new ForgotPasswordListener(this, forgotBtn));
        // The SMS is sent only when the caller asks, and smsSent records it in the shared register
        // info.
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
}
