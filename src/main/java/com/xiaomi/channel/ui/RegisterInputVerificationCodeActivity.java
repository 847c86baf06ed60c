/*
 * Collects the verification code for the phone number passed in the intent, checks it with the
 * server, and on success moves on to the password screen. onCreate starts a 60-second countdown
 * right away, during which the resend button is disabled. Resending goes through
 * getVerificationCode, which first asks for a quota, then requests a code; on success it restarts
 * the countdown, driven by handler messages that each post the next one a second later. An SMS
 * receiver, registered in onCreate and removed in onDestroy, fills the input box from a matching
 * message. mIsChecking keeps more than one check from running at a time.
 */
package com.xiaomi.channel.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterInputVerificationCodeActivity extends BaseActivity {

    /**
     * Request code taken once, when the class loads.
     */
    public static final int Token = CommonApplication.getRequestCode();

    private static final int MESSAGE_COUNTING_DOWN = 1;

    private static final int SECONDS = 1000;

    private TextView mPhoneTv;

    private EditText mVerificationCodeEt;

    private TextView mGetVerificationCodeTv;

    private TextView mNextStepTv;

    private String mPhone;

    private String mVerificationCode;

    private static final int SEC_FOR_COUNTING_DOWN = 60;

    private Handler mHandler;

    private VerifcationCodeSmsReceiver mSmsReceiver;

    private boolean mIsChecking = false;

    private static final int VERIFICATION_CODE_LEN = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_input_verification_code_activity);

        MiliaoStatistic.recordAction(20150009);

        mPhone = getIntent().getStringExtra("extra_phone_number");
        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mPhoneTv.setText(getString(R.string.send_verification_code_to, mPhone));

        mVerificationCodeEt = (EditText) findViewById(R.id.verification_code_et);
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled as soon as any text is present; the length is not compared with
                // VERIFICATION_CODE_LEN here.
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mVerificationCodeEt.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mVerificationCodeEt.requestFocus();

        mGetVerificationCodeTv = (TextView) findViewById(R.id.get_verification_code_tv);
        mGetVerificationCodeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getVerificationCode();
            }

        });

        mNextStepTv = (TextView) findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps while a check is running; the flag is cleared on empty input or at
                // the end of checkVerificationCode's post step.
                if (!mIsChecking) {
                    mIsChecking = true;

                    mVerificationCode = mVerificationCodeEt.getText().toString();
                    if (TextUtils.isEmpty(mVerificationCode)) {
                        ToastUtils.showToast(mContext, R.string.verification_pls_enter_4_ver);
                        // Cleared so the next tap can try again after the toast.
                        mIsChecking = false;
                        return;
                    }
                    checkVerificationCode();
                }
            }

        });

        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MESSAGE_COUNTING_DOWN:
                    // arg1 is the number of seconds still shown. updateUI shows 60 and posts 59;
                    // each message shows arg1 and posts arg1 - 1. So 2 is shown about 58 seconds
                    // in, and the message carrying 1 re-enables the button about 59 seconds in.
                    switch (msg.arg1) {
                    case 1:
                        mGetVerificationCodeTv.setText(R.string.login_request_for_verification_code_again);
                        mGetVerificationCodeTv.setEnabled(true);
                        break;
                    default:
                        mGetVerificationCodeTv.setText(getResources().getQuantityString(R.plurals.register_count_down_for_verification_code_plurals, msg.arg1,
                                msg.arg1));
                        // The message targets mHandler, so the chain keeps running until arg1
                        // reaches 1 or onDestroy removes it.
                        Message newmsg = Message.obtain(mHandler, MESSAGE_COUNTING_DOWN, msg.arg1 - 1, 0);
                        mHandler.sendMessageDelayed(newmsg, SECONDS);
                        break;
                    }
                    break;
                default:
                    break;
                }
            }
        };

        mSmsReceiver = new VerifcationCodeSmsReceiver() {

            @Override
            public void onReveiceVerificationCode(String verificationCode) {
                // A null or empty code is ignored, leaving the user's typing in place.
                if (!TextUtils.isEmpty(verificationCode)) {
                    mVerificationCodeEt.setText(verificationCode);
                    // Puts the cursor after the filled-in code.
                    mVerificationCodeEt.setSelection(verificationCode.length());
                }
            }

        };
        // Listens to the system SMS broadcast for as long as the activity lives; onDestroy
        // unregisters it.
        registerReceiver(mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        updateUI();
    }

    private void getVerificationCode() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;

            private int info;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.getting_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                // A request for a code is only made when the quota reply parses and its "info" is
                // above zero. For example, {"info":0} sends no request and leaves info 0, which
                // shows the quota toast. {"info":3} sends the request; if that returns nothing,
                // info is 3 and the network toast shows.
                String phoneQuota = MLUserBindHelper.getPhoneQuota(mContext, mPhone);
                String response = null;

                if (!TextUtils.isEmpty(phoneQuota)) {
                    try {
                        JSONObject respObj = new JSONObject(phoneQuota);
                        // getInt throws when "info" is missing or not a number, which lands in the
                        // catch and counts as a network failure.
                        info = respObj.getInt("info");
                        if (info > 0) {
                            response = MLUserBindHelper.getPhoneVerificationCode(mContext, mPhone);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        info = 1;
                    }
                } else {
                    // An empty quota reply also counts as a network failure.
                    info = 1;
                }
                return response;
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog is only dismissed while it is still showing and the activity is not
                // finishing.
                if (null != dialog && dialog.isShowing() && !RegisterInputVerificationCodeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(result)) {
                    // info is 0 only after a quota reply of 0, which shows the quota message. It
                    // is reset so the next attempt does not carry over the old value.
                    ToastUtils.showToast(mContext, info == 0 ? R.string.register_verification_code_quota : R.string.vpa_get_code_no_network);
                    info = 0;
                    return;
                }

                JSONObject resObj;
                try {
                    resObj = new JSONObject(result);
                    // A result of "ok", in any case, restarts the countdown.
                    if (resObj.getString("result").equalsIgnoreCase("ok")) {
                        updateUI();
                    } else {
                        // For code 20031, the flow goes to RegisterIcodeActivity with the phone
                        // number; a RESULT_OK from it restarts the countdown in onActivityResult.
                        if (20031 == resObj.getInt("code")) {
                            Intent intent = new Intent(RegisterInputVerificationCodeActivity.this, RegisterIcodeActivity.class);
                            intent.putExtra("extra_register_phone", mPhone);
                            startActivityForResult(intent, RegisterIcodeActivity.TOKEN);
                        } else {
                            // Any other failure shows the server's own description text.
                            String description = resObj.getString("description");
                            ToastUtils.showToast(mContext, description);
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key is only logged, and no toast is shown.
                    e.printStackTrace();
                }
            }

        }, new Void[] {});
    }

    private void updateUI() {
        // Shows the full 60 at once and disables resend; the first queued message then carries 59.
        mGetVerificationCodeTv.setText(getResources().getQuantityString(R.plurals.register_count_down_for_verification_code_plurals, SEC_FOR_COUNTING_DOWN,
                SEC_FOR_COUNTING_DOWN));
        mGetVerificationCodeTv.setEnabled(false);

        // 每秒倒计时一次，到1时恢复可重新获取
        Message msg = Message.obtain();
        msg.what = MESSAGE_COUNTING_DOWN;
        msg.arg1 = SEC_FOR_COUNTING_DOWN - 1;
        mHandler.sendMessageDelayed(msg, SECONDS);
    }

    private void checkVerificationCode() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.checking_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                // mVerificationCode was set on the UI thread by the click handler before this task
                // started.
                return MLUserBindHelper.checkPhoneVerificationCode(mContext, mPhone, mVerificationCode);
            }

            @Override
            protected void onPostExecute(String result) {
                if (null != dialog && dialog.isShowing() && !RegisterInputVerificationCodeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                // An empty reply means the request failed. The flag is released here because the
                // return skips the later reset.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(mContext, R.string.vpa_complete_no_network);
                    mIsChecking = false;
                    return;
                }

                JSONObject resObj;
                try {
                    resObj = new JSONObject(result);
                    // On success, the phone number and the code both go to the password screen.
                    if (resObj.getString("result").equalsIgnoreCase("ok")) {
                        Intent intent = new Intent(RegisterInputVerificationCodeActivity.this, RegisterInputPasswordActivity.class);
                        intent.putExtra("extra_phone_number", mPhone);
                        intent.putExtra("extra_verification_code", mVerificationCode);
                        startActivityForResult(intent, RegisterInputPasswordActivity.Token);
                    } else {
                        String description;
                        int code = resObj.getInt("code");
                        // Code 10017 gets a local wrong-code message; every other code shows the
                        // server's description.
                        if (code == 10017) {
                            description = getString(R.string.register_verification_code_wrong);
                        } else {
                            description = resObj.getString("description");
                        }
                        ToastUtils.showToast(mContext, description);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after any non-empty reply, including one whose JSON failed to parse, so
                // the button works again.
                mIsChecking = false;
            }

        }, new Void[] {});
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown message, so the handler does not update views after the
        // activity is destroyed.
        mHandler.removeMessages(MESSAGE_COUNTING_DOWN);
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
            // Nulled so a repeated onDestroy does not unregister the receiver twice.
            mSmsReceiver = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, which leaves the user on this screen.
        if (RESULT_OK == resultCode) {
            if (requestCode == RegisterIcodeActivity.TOKEN) {
                updateUI();
            } else if (requestCode == RegisterInputPasswordActivity.Token) {
                setResult(RESULT_OK);
                // Passes the password screen's success back to whoever started this activity.
                finish();
            }
        }
    }

    /**
     * Inner abstract receiver: the activity's anonymous subclass decides what to do with the
     * extracted code.
     */
    public abstract class VerifcationCodeSmsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // The "pdus" extra holds one raw byte array per message part; each is turned
                    // into an SmsMessage.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < pdus.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    for (SmsMessage msg : msgs) {
                        String msgContent = msg.getMessageBody();
                        // Only bodies containing one of three fixed keywords are scanned. The
                        // first such message that has a digit run wins, and the return skips the
                        // rest.
                        if (msgContent.contains("小米")
                                || msgContent.contains("米聊")
                                || msgContent.contains("MiTalk")) {
                            msgContent = msgContent.toLowerCase();
                            // 取第一段连续数字作为验证码
                            int endIndex = 0;
                            // Skips to the first digit, then extends over the run that follows.
                            // For "MiTalk code 4821, valid 10 min", startIndex points at '4' and
                            // endIndex stops at ',', which yields "4821". Character.isDigit also
                            // accepts non-ASCII digits.
                            while (endIndex < msgContent.length() && !Character.isDigit(msgContent.charAt(endIndex))) {
                                endIndex++;
                            }
                            int startIndex = endIndex;
                            while (endIndex < msgContent.length() && Character.isDigit(msgContent.charAt(endIndex))) {
                                endIndex++;
                            }

                            if (endIndex > startIndex) {
                                onReveiceVerificationCode((msgContent.substring(startIndex, endIndex)));
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // A missing pdus array, which throws on pdus.length, or a bad PDU is logged
                    // here instead of escaping onReceive.
                    MyLog.e(e);
                }
            }
        }

        public abstract void onReveiceVerificationCode(String verificationCode);

    }
}
