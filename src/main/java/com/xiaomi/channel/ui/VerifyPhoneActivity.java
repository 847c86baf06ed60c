package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils.CountryPhoneNumData;
import com.xiaomi.channel.util.MiliaoStatistic;

public class VerifyPhoneActivity extends Activity implements TextWatcher {
    public static final String EXTRA_SKIPPABLE = "skippable";
    private static final int MSG_TIMEOUT = 1;
    public static final int REQUEST_AREA_CODE;
    private static final int TICK_INTERVAL_MS = 1000;
    private static final int TIMEOUT_SEC = 30;
    private static final int VERIFY_CODE_LENGTH = 4;
    EditText codeInput;
    String countryIso;
    private TextView countryText;
    Handler handler;
    MLAccountHelper accountHelper;
    private boolean skippable;
    private TextView sendButton;
    EditText phoneInput;
    TextView resendButton;
    VerifyPhoneActivity$VerifcationCodeSmsReceiver smsReceiver;
    boolean pending;

    static {
        // Generated once at class load, so the value stays the same for the life of the process.
        REQUEST_AREA_CODE = CommonApplication.generateRequestCode();
    }

    public VerifyPhoneActivity() {
        this.pending = false;
    }

    /**
     * The send button is enabled only when both fields are non-empty. Whitespace counts as text
     * here because nothing is trimmed.
     */
    private void updateSubmitState() {
        if (TextUtils.isEmpty(this.phoneInput.getText().toString())) {
            this.sendButton.setEnabled(false);
        } else if (TextUtils.isEmpty(this.codeInput.getText().toString())) {
            this.sendButton.setEnabled(false);
        } else {
            this.sendButton.setEnabled(true);
        }
    }

    private void sendVerifyRequest(String account, String phoneNumber) {
        ProgressDialog dialog = ProgressDialog.show(this, null, getResources().getText(2131493553));
        dialog.setCancelable(true);
        SubmitCodeTask task = new SubmitCodeTask(this, this, account, phoneNumber, ChannelLauncherActivity.phoneVerifyInfo.gatewaySvcToken, phoneNumber, dialog);
        AsyncTaskUtils.execute(2, task, new Void[0]);
        // The dialog can be cancelled while the task runs, and the listener is handed that task.
        dialog.setOnCancelListener(new SubmitCancelListener(this, task));
    }

    private String verifyCode;

    /**
     * Both accessors lock on the activity, so a code written on one thread is seen whole by a
     * reader on another.
     */
    final synchronized void setVerifyCode(String code) {
        this.verifyCode = code;
    }

    final synchronized String getVerifyCode() {
        return this.verifyCode;
    }

    private void showCountryCode() {
        // When the ISO is empty or unknown, nothing changes and the label keeps its previous text.
        // The label reads name(+code), e.g. name X with code 1 gives "X(+1)".
        if (!TextUtils.isEmpty(this.countryIso)) {
            PhoneNumUtils.CountryPhoneNumData countryInfo = PhoneNumUtils.getCountryPhoneNumData(this.countryIso);
            if (countryInfo != null) {
                this.countryText.setText(String.format("%1$s(+%2$s)", new Object[]{countryInfo.countryName, countryInfo.countryCode}));
            }
        }
    }

    final void submitVerifyCode(String phoneNumber) {
        ProgressDialog dialog = ProgressDialog.show(this, null, getResources().getText(2131493553));
        dialog.setCancelable(true);
        VerifyCodeTask submitCodeTask = new VerifyCodeTask(this, phoneNumber, dialog);
        AsyncTaskUtils.execute(2, submitCodeTask, new Void[0]);
        dialog.setOnCancelListener(new CancelVerifyListener(this, submitCodeTask));
    }

    // returns the number in international form, or null after flagging the input as invalid
    final String validatePhoneNumber() {
        String phoneNumber = null;
        PhoneNumUtils.CountryPhoneNumData phoneNumUtils = PhoneNumUtils.getCountryPhoneNumData(this.countryIso);
        // Input is trimmed, so an all-space entry takes the empty-input error path.
        String phoneNum = this.phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            this.phoneInput.setError(getString(2131493334));
            this.phoneInput.requestFocus();
        } else {
            // The country code is prefixed with "+", e.g. code 1 and "5551234" become "+15551234".
            // An empty result from the formatter gets the same error as empty input.
            String formatted = PhoneNumUtils.formatPhoneNumber(this, "+" + phoneNumUtils.countryCode + phoneNum);
            if (TextUtils.isEmpty(formatted)) {
                this.phoneInput.setError(getString(2131493334));
                this.phoneInput.requestFocus();
            } else {
                phoneNumber = formatted;
            }
        }
        return phoneNumber;
    }

    final void sendCodeToPhone() {
        String phoneNumber = validatePhoneNumber();
        // A null result means the error is already shown on the field, so no request is sent.
        if (!TextUtils.isEmpty(phoneNumber)) {
            sendVerifyRequest(ChannelLauncherActivity.phoneVerifyInfo.account, phoneNumber);
        }
    }

    final void requestCallbackCall() {
        ProgressDialog dialog = ProgressDialog.show(this, null, getResources().getText(2131495245));
        dialog.setCancelable(true);
        AsyncTaskUtils.execute(2, new CodeRequestTask(this, dialog), new Void[0]);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All three watcher callbacks refresh the button. beforeTextChanged still sees the old
        // text, so onTextChanged and afterTextChanged settle the final state.
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        updateSubmitState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AreaCodeActivity.Token) {
            // -1 is RESULT_OK. The returned data is read only on that path.
            if (-1 == resultCode) {
                this.countryIso = data.getStringExtra("country_iso");
                showCountryCode();
            }
        } else if (requestCode == IntroductionActivity.Token && resultCode == -1) {
            // Passes the OK result on to this activity's caller and closes the screen.
            setResult(-1);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903638);
        this.handler = new Handler();
        findViewById(2131230747).setOnClickListener(new BackClickListener(this));
        this.skippable = getIntent().getBooleanExtra(EXTRA_SKIPPABLE, false);
        TextView skip = (TextView) findViewById(2131231706);
        // Skip is offered only when the intent allows it and a listener exists. INVISIBLE (4)
        // keeps its layout space.
        if (!this.skippable || ChannelLauncherActivity.phoneVerifyInfo.listener == null) {
            skip.setVisibility(4);
        } else {
            skip.setVisibility(0);
            skip.setOnClickListener(new SkipClickListener(this));
        }
        this.phoneInput = (EditText) findViewById(2131230919);
        this.phoneInput.setText(ChannelLauncherActivity.phoneVerifyInfo.phoneNumber);
        this.countryText = (TextView) findViewById(2131231708);
        this.countryText.setOnClickListener(new CountryClickListener(this));
        // Priority order: the ISO from phoneVerifyInfo, then the device ISO, then CN or US
        // depending on isInChina.
        this.countryIso = CommonUtils.getCountryIso(this);
        if (!TextUtils.isEmpty(ChannelLauncherActivity.phoneVerifyInfo.countryIso)) {
            this.countryIso = ChannelLauncherActivity.phoneVerifyInfo.countryIso;
        } else if (TextUtils.isEmpty(this.countryIso)) {
            if (CommonUtils.isInChina(this)) {
                this.countryIso = "CN";
            } else {
                this.countryIso = "US";
            }
        }
        showCountryCode();
        this.sendButton = (TextView) findViewById(2131230920);
        this.sendButton.setOnClickListener(new SubmitClickListener(this));
        this.codeInput = (EditText) findViewById(2131232646);
        this.resendButton = (TextView) findViewById(2131232647);
        // From here on, handler is a VerifyHandler. onDestroy removes pending MSG_TIMEOUT messages
        // from it.
        this.handler = new VerifyHandler(this);
        this.resendButton.setOnClickListener(new ResendClickListener(this));
        this.phoneInput.addTextChangedListener(this);
        this.codeInput.addTextChangedListener(this);
        // Sets the starting button state, since the phone field may already be filled above.
        updateSubmitState();
        this.accountHelper = new MLAccountHelper();
        // record which entry point opened this screen
        switch (ChannelLauncherActivity.phoneVerifyInfo.source) {
            case 2:
                MiliaoStatistic.getInstance().recordAction("30006C");
                break;
            case 261:
                MiliaoStatistic.getInstance().recordAction("30006G");
                break;
            case 263:
                MiliaoStatistic.getInstance().recordAction("30006E");
                break;
            // Other sources record nothing.
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued timeout so it cannot arrive after destroy.
        this.handler.removeMessages(MSG_TIMEOUT);
        if (this.smsReceiver != null) {
            unregisterReceiver(this.smsReceiver);
            // Nulled so the receiver is unregistered at most once.
            this.smsReceiver = null;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
    }

    /** The title bar's back button closes the screen. */
    static class BackClickListener implements View.OnClickListener {
        private final VerifyPhoneActivity activity;

        BackClickListener(VerifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The country label opens the area-code list; its result comes back in onActivityResult. */
    static class CountryClickListener implements View.OnClickListener {
        private final VerifyPhoneActivity activity;

        CountryClickListener(VerifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivityForResult(new Intent(activity, AreaCodeActivity.class), AreaCodeActivity.Token);
        }
    }

    /** The send button (enabled once phone and code are typed): submits the code for the checked number. */
    static class SubmitClickListener implements View.OnClickListener {
        private final VerifyPhoneActivity activity;

        SubmitClickListener(VerifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String phoneNumber = activity.validatePhoneNumber();
            if (!TextUtils.isEmpty(phoneNumber)) {
                activity.submitVerifyCode(phoneNumber);
            }
        }
    }

    /** The resend button asks the server again to send a code to the number. */
    static class ResendClickListener implements View.OnClickListener {
        private final VerifyPhoneActivity activity;

        ResendClickListener(VerifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.sendCodeToPhone();
        }
    }

    /** Cancelling the progress dialog of the code request cancels its task. */
    static class SubmitCancelListener implements DialogInterface.OnCancelListener {
        private final VerifyPhoneActivity activity;
        private final AsyncTask<?, ?, ?> task;

        SubmitCancelListener(VerifyPhoneActivity activity, AsyncTask<?, ?, ?> task) {
            this.activity = activity;
            this.task = task;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            task.cancel(true);
        }
    }

    /** Cancelling the progress dialog of the code check cancels its task. */
    static class CancelVerifyListener implements DialogInterface.OnCancelListener {
        private final VerifyPhoneActivity activity;
        private final AsyncTask<?, ?, ?> task;

        CancelVerifyListener(VerifyPhoneActivity activity, AsyncTask<?, ?, ?> task) {
            this.activity = activity;
            this.task = task;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            task.cancel(true);
        }
    }
}
