/*
 * Shows the registration-success screen with the account's user id and a message taken from the
 * launching intent, and lets the user leave only through the Done button. Done calls
 * confirmAgreement, which requires the terms checkbox to be ticked. If it is not, a dialog opens:
 * its accept button ticks the box and calls confirmAgreement again, and its close button only
 * dismisses the dialog. Once the box is ticked, the method marks the shared login state confirmed,
 * sends the SMS when the intent asked for it, finishes and records a statistic.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.tongUi.service.ContactActionHelper;
import com.xiaomi.channel.util.MiliaoStatistic;

/**
 * 注册成功界面,需要判断是否需要以及判断是否需要发送短信
 * 
 */
public class RegisterSucceedActivity extends Activity {

    //注册成功提示语
    public static final String EXTRA_REGISTER_SUCCEED_INFO = "register_succeed_info";
    //是否需要发送短信
    public static final String EXTRA_SEND_SMS = "send_sms";

    
    public static final int APP_SETTING_FLAG = CommonApplication.getAppSettingFlag();
    
    /**
     * Read from EXTRA_SEND_SMS in onCreate, defaulting to false; confirmAgreement sends the SMS
     * for the account's user id only when this is true.
     */
    boolean sendSmsEnabled;

    //确定按钮
    final void confirmAgreement() {
        //同意相关条款
        CheckBox agreeCheckBox = (CheckBox) findViewById(R.id.agree_check);
        // When the dialog's accept button ticks the box and calls back in, the second pass always
        // takes the else branch, so accepting the dialog confirms in one tap.
        if (!agreeCheckBox.isChecked()) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setPositiveButton(getString(R.string.accept_terms_confirm), new ConfirmCheckBoxListener(this, agreeCheckBox))
                    .setNeutralButton(getString(R.string.dialog_close), new SkipClickListener(this));
            builder.setTitle(getString(R.string.restore_setting_title));
            builder.setMessage(getString(R.string.message));
            builder.show();
        } else {
            // The flag goes on the shared ChannelLauncherActivity.loginState before finish(), so
            // it is already set when this screen closes.
            ChannelLauncherActivity.loginState.registerConfirmed = true;
            if (sendSmsEnabled) {
                ContactActionHelper.sendSms(this, ChannelLauncherActivity.loginState.account.userId);
            }
            finish();
            MiliaoStatistic.recordAction(this, 9011);
        }
    }
    
    /**
     * The empty body swallows the back key, so back neither finishes nor leaves this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_succeed_activity);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        String registerInfo = getIntent().getStringExtra(EXTRA_REGISTER_SUCCEED_INFO);
        // The success message and the SMS flag both come from the launching intent; a missing
        // message leaves the text view empty.
        sendSmsEnabled = getIntent().getBooleanExtra(EXTRA_SEND_SMS, false);
        ((TextView)findViewById(R.id.phone_register_succeed_jid)).setText(ChannelLauncherActivity.loginState.account.userId);
        ((TextView)findViewById(R.id.register_succeed_info)).setText(registerInfo);
        
        // The Done button is the only control that leads out of the screen, through
        // confirmAgreement.
        View registerDone = findViewById(R.id.register_done);
        registerDone.setOnClickListener(new RegisterDoneClickListener(this));
    }

    /** "Done": confirms the registration, gated on the terms checkbox. */
    static class RegisterDoneClickListener implements View.OnClickListener {
        private final RegisterSucceedActivity activity;

        RegisterDoneClickListener(RegisterSucceedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.confirmAgreement();
        }
    }

    /** "Accept the terms" in the terms dialog: ticks the checkbox and confirms again. */
    static class ConfirmCheckBoxListener implements DialogInterface.OnClickListener {
        private final RegisterSucceedActivity activity;
        private final CheckBox agreeCheckBox;

        ConfirmCheckBoxListener(RegisterSucceedActivity activity, CheckBox agreeCheckBox) {
            this.activity = activity;
            this.agreeCheckBox = agreeCheckBox;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            agreeCheckBox.setChecked(true);
            activity.confirmAgreement();
        }
    }

    /** "Close" in the terms dialog: only the dialog closes; the screen stays until the terms are accepted. */
    static class SkipClickListener implements DialogInterface.OnClickListener {
        private final RegisterSucceedActivity activity;

        SkipClickListener(RegisterSucceedActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
