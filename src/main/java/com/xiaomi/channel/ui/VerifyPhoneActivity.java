/*
 * Binds a phone number to the account held in ChannelLauncherActivity.phoneVerifyInfo: the user
 * picks a country, types the number and the texted code, and submits. The resend button goes
 * through validatePhoneNumber and SubmitCodeTask, and requestCallbackCall runs CodeRequestTask.
 * When the server answers ok, either task calls onCodeSent. That restarts the VerifyHandler
 * countdown keeping the resend button disabled, and registers an SMS receiver that fills in a
 * 4-digit code. The send button runs VerifyCodeTask, which tells the phoneVerifyInfo listener or
 * finishes with RESULT_OK. onDestroy stops the countdown and unregisters the receiver.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils.CountryPhoneNumData;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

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
    /**
     * Replaced in onCreate by a VerifyHandler. onCodeSent and onDestroy post and remove
     * MSG_TIMEOUT through this field.
     */
    Handler handler;
    MLAccountHelper accountHelper;
    private boolean skippable;
    private TextView sendButton;
    EditText phoneInput;
    TextView resendButton;
    VerifyPhoneActivity$VerifcationCodeSmsReceiver smsReceiver;
    /**
     * Set by onCodeSent and cleared by VerifyHandler when the countdown reaches 0.
     */
    boolean pending;

    static {
        REQUEST_AREA_CODE = CommonApplication.generateRequestCode();
    }

    public VerifyPhoneActivity() {
        this.pending = false;
    }

    /**
     * Send is enabled only when both the number and the code are non-empty. Every TextWatcher
     * callback re-runs this; beforeTextChanged still sees the old text, so the later callbacks
     * settle the state.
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
        // The validated number is also the number shown in the sent notice; the gateway token is
        // read here on the UI thread.
        SubmitCodeTask task = new SubmitCodeTask(this, this, account, phoneNumber, ChannelLauncherActivity.phoneVerifyInfo.gatewaySvcToken, phoneNumber, dialog);
        AsyncTaskUtils.execute(2, task, new Void[0]);
        // Cancelling the dialog cancels the task, and a cancelled AsyncTask does not run
        // onPostExecute, so no toast or countdown follows.
        dialog.setOnCancelListener(new SubmitCancelListener(this, task));
    }

    /**
     * Written on the UI thread, by VerifyCodeTask.onPreExecute and the SMS receiver, and read in
     * VerifyCodeTask.doInBackground; hence the synchronized accessors.
     */
    private String verifyCode;

    final synchronized void setVerifyCode(String code) {
        this.verifyCode = code;
    }

    final synchronized String getVerifyCode() {
        return this.verifyCode;
    }

    private void showCountryCode() {
        if (!TextUtils.isEmpty(this.countryIso)) {
            PhoneNumUtils.CountryPhoneNumData countryInfo = PhoneNumUtils.getCountryPhoneNumData(this.countryIso);
            if (countryInfo != null) {
                // A countryName of Canada and a countryCode of 1 give "Canada(+1)". An empty or
                // unknown ISO code leaves the label as it was.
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
        String phoneNum = this.phoneInput.getText().toString().trim();
        // An empty field and an ISO code the table doesn't know both end here, with the same error
        // as a number that can't be formatted.
        if (TextUtils.isEmpty(phoneNum) || phoneNumUtils == null) {
            this.phoneInput.setError(getString(2131493334));
            this.phoneInput.requestFocus();
        } else {
            // The trimmed input is prefixed with + and the dialling code: for code 86 and input
            // 12345 the formatter gets "+8612345". An empty result means the number was not
            // accepted.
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
        if (!TextUtils.isEmpty(phoneNumber)) {
            sendVerifyRequest(ChannelLauncherActivity.phoneVerifyInfo.account, phoneNumber);
        }
    }

    final void requestCallbackCall() {
        // No cancel listener is set here, so cancelling this dialog only hides it and
        // CodeRequestTask still runs.
        ProgressDialog dialog = ProgressDialog.show(this, null, getResources().getText(2131495245));
        dialog.setCancelable(true);
        // Building CodeRequestTask validates the number here on the UI thread, so an invalid
        // number gets its field error before the task runs.
        AsyncTaskUtils.execute(2, new CodeRequestTask(this, dialog), new Void[0]);
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        updateSubmitState();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AreaCodeActivity.Token is the request code CountryClickListener starts the country list
        // with.
        if (requestCode == AreaCodeActivity.Token) {
            // The returned data is read only on that path.
            if (Activity.RESULT_OK == resultCode) {
                this.countryIso = data.getStringExtra("country_iso");
                showCountryCode();
            }
        } else if (requestCode == IntroductionActivity.Token && resultCode == Activity.RESULT_OK) {
            // A successful IntroductionActivity result is passed on to this screen's caller, and
            // the screen closes.
            setResult(Activity.RESULT_OK);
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
        // The skip button appears only when the intent allows skipping and there is a listener to
        // tell.
        if (!this.skippable || ChannelLauncherActivity.phoneVerifyInfo.listener == null) {
            skip.setVisibility(View.INVISIBLE);
        } else {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(new SkipClickListener(this));
        }
        this.phoneInput = (EditText) findViewById(2131230919);
        this.phoneInput.setText(ChannelLauncherActivity.phoneVerifyInfo.phoneNumber);
        this.countryText = (TextView) findViewById(2131231708);
        this.countryText.setOnClickListener(new CountryClickListener(this));
        // Country order: the one in phoneVerifyInfo, else the device's, else CN when
        // CommonUtils.isInChina says so and US otherwise.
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
        // From here on, MSG_TIMEOUT messages reach VerifyHandler; the plain Handler created above
        // is no longer used.
        this.handler = new VerifyHandler(this);
        this.resendButton.setOnClickListener(new ResendClickListener(this));
        this.phoneInput.addTextChangedListener(this);
        this.codeInput.addTextChangedListener(this);
        // Sets the starting state: with a prefilled number but no code yet, send starts disabled.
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
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued countdown tick so VerifyHandler stops updating the resend button once
        // the screen is gone. The receiver is unregistered once and the field cleared.
        this.handler.removeMessages(MSG_TIMEOUT);
        if (this.smsReceiver != null) {
            unregisterReceiver(this.smsReceiver);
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

    /**
     * Starts the resend countdown (TIMEOUT_SEC seconds, one tick a second) and listens for the
     * code SMS, as after a code has been sent to the number.
     */
    static void onCodeSent(final VerifyPhoneActivity activity) {
        activity.pending = true;
        // Clearing queued ticks first restarts the countdown instead of running a second chain.
        // The first message has arg1 = 30 and is handled right away, showing 30; VerifyHandler
        // then posts 29, 28 and so on.
        activity.handler.removeMessages(MSG_TIMEOUT);
        activity.handler.sendMessage(Message.obtain(activity.handler, MSG_TIMEOUT, TIMEOUT_SEC, 0));
        // The receiver is registered only on the first send; later sends reuse it until onDestroy
        // unregisters it.
        if (activity.smsReceiver == null) {
            activity.smsReceiver = new VerifyPhoneActivity$VerifcationCodeSmsReceiver() {
                @Override
                public void onCodeExtracted(String code) {
                    // Only a code of the length the server sends is filled in.
                    if (code != null && code.length() == VERIFY_CODE_LENGTH) {
                        activity.setVerifyCode(code);
                        activity.codeInput.setText(code);
                        activity.codeInput.setSelection(code.length());
                    }
                }
            };
            // Every incoming SMS broadcast reaches the receiver, which does its own filtering for
            // the code message.
            activity.registerReceiver(activity.smsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        }
    }

    /**
     * Asks the server to text a verification code to the number for the account
     * (MLUserBindHelper.sendPhoneVerificationCode); when sent, the resend countdown starts.
     */
    static class SubmitCodeTask extends AsyncTask<Void, Void, String> {
        private final Context context;
        private final VerifyPhoneActivity activity;
        private final String account;
        private final String phoneNumber;
        private final String token;
        /** The number shown in the "sent to" notice. */
        private final String shownNumber;
        private final ProgressDialog dialog;

        SubmitCodeTask(Context context, VerifyPhoneActivity activity, String account, String phoneNumber,
                String token, String shownNumber, ProgressDialog dialog) {
            this.context = context;
            this.activity = activity;
            this.account = account;
            this.phoneNumber = phoneNumber;
            this.token = token;
            this.shownNumber = shownNumber;
            this.dialog = dialog;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Without an account or its token (phoneVerifyInfo not filled in) nothing is sent.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
                return null;
            }
            return MLUserBindHelper.sendPhoneVerificationCode(context, account, phoneNumber, token);
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only if it is still showing and the activity isn't
            // finishing.
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            // An empty result covers both a missing account or token and a request that returned
            // nothing.
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showToast(context, R.string.vpa_get_code_no_network);
                return;
            }
            try {
                JSONObject resObj = new JSONObject(result);
                // A reply without "result" throws JSONException, which is only logged, so the user
                // sees no message.
                if (resObj.getString("result").equalsIgnoreCase("ok")) {
                    ToastUtils.showToast(context, context.getString(R.string.send_verification_code_to, shownNumber));
                    onCodeSent(activity);
                } else {
                    ToastUtils.showToast(context, resObj.getString("description"));
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Binds the number to the account with the code typed in (MLUserBindHelper.bindPhone). When
     * bound, the listener of phoneVerifyInfo is told; without one the screen closes with RESULT_OK.
     */
    static class VerifyCodeTask extends AsyncTask<Void, Void, String> {
        private final VerifyPhoneActivity activity;
        private final String phoneNumber;
        private final ProgressDialog dialog;

        VerifyCodeTask(VerifyPhoneActivity activity, String phoneNumber, ProgressDialog dialog) {
            this.activity = activity;
            this.phoneNumber = phoneNumber;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the code is taken from the field at
            // submit time.
            activity.setVerifyCode(activity.codeInput.getText().toString().trim());
        }

        @Override
        protected String doInBackground(Void... params) {
            String account = ChannelLauncherActivity.phoneVerifyInfo.account;
            String token = ChannelLauncherActivity.phoneVerifyInfo.gatewaySvcToken;
            // Without an account or its token (phoneVerifyInfo not filled in) nothing is sent.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
                return null;
            }
            // The account must be a decimal string, since it is parsed to a long for the bind
            // request.
            return MLUserBindHelper.bindPhone(activity, Long.parseLong(account), activity.getVerifyCode(), token);
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showToast(activity, R.string.vpa_complete_no_network);
                return;
            }
            try {
                JSONObject resObj = new JSONObject(result);
                if (resObj.getString("result").equalsIgnoreCase("ok")) {
                    ChannelLauncherActivity.PhoneVerifyListener listener = ChannelLauncherActivity.phoneVerifyInfo.listener;
                    if (listener != null) {
                        listener.onPhoneVerified(activity, phoneNumber);
                    } else {
                        activity.setResult(RESULT_OK);
                        activity.finish();
                    }
                } else if (resObj.getInt("code") == MLUserBindHelper.ERROR_VARIFICATION_CODE_WRONG) {
                    ToastUtils.showToast(activity, R.string.register_verification_code_wrong);
                } else {
                    ToastUtils.showToast(activity, resObj.getString("description"));
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /**
     * Asks again for a code for the number in the phone field, through the account's phone-bind
     * request (MLAccountHelper.sendPhoneVerifyCode); when the server answers "S":"OK", the resend
     * countdown starts.
     */
    static class CodeRequestTask extends AsyncTask<Void, Void, String> {
        private final VerifyPhoneActivity activity;
        private final ProgressDialog dialog;
        private final String phoneNumber;

        CodeRequestTask(VerifyPhoneActivity activity, ProgressDialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
            // Validated when the task is built, on the UI thread. Null here makes doInBackground
            // skip the request and onPostExecute return without a toast.
            this.phoneNumber = activity.validatePhoneNumber();
        }

        @Override
        protected String doInBackground(Void... params) {
            String token = ChannelLauncherActivity.phoneVerifyInfo.gatewaySvcToken;
            if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(token)) {
                return null;
            }
            // The request's cookie takes the service token, the part before the ",".
            String serviceToken = token.split(",")[0];
            String account = ChannelLauncherActivity.phoneVerifyInfo.account;
            // The account id is passed as both of the helper's first two arguments.
            return activity.accountHelper.sendPhoneVerifyCode(account, account, serviceToken, phoneNumber);
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            // Without a valid number the error is already shown on the field.
            if (TextUtils.isEmpty(phoneNumber)) {
                return;
            }
            if (TextUtils.isEmpty(result)) {
                ToastUtils.showToast(activity, R.string.vpa_get_code_no_network);
                return;
            }
            try {
                JSONObject resObj = new JSONObject(result);
                // optString returns an empty string for a missing key, so a reply without "S" or
                // "description" ends in the no-network toast instead of throwing.
                if (resObj.optString("S").equalsIgnoreCase("OK")) {
                    onCodeSent(activity);
                } else if (!TextUtils.isEmpty(resObj.optString("description"))) {
                    ToastUtils.showToast(activity, resObj.optString("description"));
                } else {
                    ToastUtils.showToast(activity, R.string.vpa_get_code_no_network);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    /** The skip button: the listener of phoneVerifyInfo (set whenever the button shows) is told. */
    static class SkipClickListener implements View.OnClickListener {
        private final VerifyPhoneActivity activity;

        SkipClickListener(VerifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ChannelLauncherActivity.PhoneVerifyListener listener = ChannelLauncherActivity.phoneVerifyInfo.listener;
            if (listener != null) {
                listener.onSkipped(activity);
            }
        }
    }

    /**
     * Counts the resend button down: each MSG_TIMEOUT carries the seconds left in arg1 and shows
     * them; at 0 the button can be pressed again.
     */
    static class VerifyHandler extends Handler {
        private final VerifyPhoneActivity activity;

        VerifyHandler(VerifyPhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what != MSG_TIMEOUT) {
                return;
            }
            int secondsLeft = msg.arg1;
            if (secondsLeft > 0) {
                activity.resendButton.setEnabled(false);
                activity.resendButton.setText(activity.getResources().getQuantityString(
                        R.plurals.register_count_down_for_verification_code_plurals, secondsLeft, secondsLeft));
                // Each tick shows the seconds left and posts the next, one lower, after 1000 ms.
                // From 30 the button shows 30, 29 and down to 1, and is enabled again by the
                // message carrying 0, about 30 seconds after the code was sent.
                sendMessageDelayed(Message.obtain(this, MSG_TIMEOUT, secondsLeft - 1, 0), TICK_INTERVAL_MS);
            } else {
                activity.pending = false;
                activity.resendButton.setText(R.string.login_request_for_verification_code_again);
                activity.resendButton.setEnabled(true);
            }
        }
    }
}
