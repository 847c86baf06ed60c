/*
 * Phone-binding step that shows the number from the starting intent, lets the user request an SMS
 * code and submit it, then hands off to SnsInputPasswordActivity. Requesting and checking a code
 * both call MLUserBindHelper on background tasks, which return JSON replies whose "result" field
 * is "ok" on success. A Handler ticks a once-per-second countdown on the request button. An SMS
 * broadcast receiver fills in the code field from incoming messages. The receiver and any pending
 * countdown message are released in onDestroy, and a RESULT_OK from the password screen is passed
 * on to this activity's caller.
 */
package com.xiaomi.channel.sns;

import com.xiaomi.channel.account.sns.SnsUtils;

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
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsInputVerificationCodeActivity extends BaseActivity {
    public static final int Token = CommonApplication.getRequestCode();
    private static final int MESSAGE_COUNTING_DOWN = 1;
    /**
     * Length of the countdown in seconds. The button is enabled again when the count reaches 1,
     * which is 59 seconds after it starts.
     */
    private static final int SEC_FOR_COUNTING_DOWN = 60;
    /**
     * Delay between countdown steps, in milliseconds.
     */
    private static final int SECONDS = 1000;
    private TextView mNextStepTv;
    private TextView mPhoneTv;
    private EditText mVerificationCodeEt;
    private TextView mGetVerificationCodeTv;
    private Handler mHandler;
    private String mPhone;
    /**
     * Account id from the "mi_id" extra, or -1 when the extra is absent. It is sent as a string
     * when requesting a code and as a long when binding.
     */
    private long mMiid;

    private String mNickName;
    private VerifcationCodeSmsReceiver mSmsReceiver;
    private String mVerificationCode;

    /**
     * Prevents overlapping checks: it is set on click and cleared when the input is empty or when
     * the check task finishes.
     */
    private boolean mIsChecking = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_input_verification_code_activity);
        int loginType = SnsUtils.getFlags(this);
        switch (loginType) {
            case 2:
                MiliaoStatistic.recordAction(20150023);
                break;
            case 3:
                MiliaoStatistic.recordAction(20150016);
                break;
            default:
                break;
        }
        Intent data = getIntent();
        mPhone = data.getStringExtra(SnsInputPasswordActivity.EXTRA_PHONE_NUMBER);
        mMiid = data.getLongExtra("mi_id", -1);
        mNickName = data.getStringExtra("mi_name");

        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mPhoneTv.setText(getString(R.string.send_verification_code_to, mPhone));

        mVerificationCodeEt = (EditText) findViewById(R.id.verification_code_et);
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mVerificationCodeEt.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        KeyBoardUtils.showKeyBoard(mContext, mVerificationCodeEt);

        mGetVerificationCodeTv = (TextView) findViewById(R.id.get_verification_code_tv);
        mGetVerificationCodeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled during the countdown, so a new request is possible only
                // after the countdown ends.
                getVerificationCode();
            }
        });

        mNextStepTv = (TextView) findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!mIsChecking) {
                    mIsChecking = true;
                    mVerificationCode = mVerificationCodeEt.getText().toString();
                    if (TextUtils.isEmpty(mVerificationCode)) {
                        // Empty input never reaches the server, and the flag is cleared at once.
                        ToastUtils.showToast(mContext, R.string.verification_pls_enter_4_ver);
                        mIsChecking = false;
                    } else {
                        checkVerificationCode();
                    }
                }
            }
        });

        mHandler = new Handler() {

            @SuppressWarnings("deprecation")
            @Override
            public void handleMessage(Message msg) {
                // arg1 holds the number of seconds to show. Case 1 ends the countdown; any other
                // value is displayed and a message carrying arg1 - 1 is posted one second later.
                // For example, 59 shows 59 and queues 58.
                if (msg.what == MESSAGE_COUNTING_DOWN) {
                    switch (msg.arg1) {
                        case 1:
                            mGetVerificationCodeTv.setText(R.string.login_request_for_verification_code_again);
                            mGetVerificationCodeTv.setEnabled(true);
                            break;
                        default:
                            mGetVerificationCodeTv.setText(getResources().getQuantityString(R.plurals.register_count_down_for_verification_code_plurals,
                                    msg.arg1, msg.arg1));
                            // A fresh message is obtained because the Looper recycles msg once
                            // handleMessage returns.
                            Message newmsg = Message.obtain(mHandler, MESSAGE_COUNTING_DOWN, msg.arg1 - 1, 0);
                            mHandler.sendMessageDelayed(newmsg, SECONDS);
                            break;
                    }
                }
            }
        };
        // The receiver only fills in the field; the user still submits with the next-step button.
        mSmsReceiver = new VerifcationCodeSmsReceiver() {

            @Override
            public void onReveiceVerificationCode(String verificationCode) {
                if (!TextUtils.isEmpty(verificationCode)) {
                    mVerificationCodeEt.setText(verificationCode);
                    mVerificationCodeEt.setSelection(verificationCode.length());
                }
            }
        };
        // Stays registered for the life of the activity and is unregistered in onDestroy.
        registerReceiver(mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        // Starts the countdown on entry without sending a code; getVerificationCode restarts it
        // only after an "ok" reply.
        updateUI();
    }

    private void getVerificationCode() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.getting_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                // The security value comes from the shared launcher container. An empty reply is
                // treated as a network failure below.
                return MLUserBindHelper.sendPhoneVerificationCode(mContext, String.valueOf(mMiid), mPhone, ChannelLauncherActivity.sInputContainer.mPassportSecurity);
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing() && !isFinishing()) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // Only "ok", compared case-insensitively, restarts the countdown; any
                        // other result shows the server's description.
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            updateUI();
                        } else {
                            String description = resObj.getString("description");
                            ToastUtils.showToast(mContext, description);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                    }
                }
            }
        }, new Void[] {});
    }

    private void updateUI() {
        // Shows the full 60 seconds at once; the first queued message, one second later, carries
        // 59.
        mGetVerificationCodeTv.setText(getResources().getQuantityString(R.plurals.register_count_down_for_verification_code_plurals, SEC_FOR_COUNTING_DOWN,
                SEC_FOR_COUNTING_DOWN));
        mGetVerificationCodeTv.setEnabled(false);
        Message msg = Message.obtain();
        msg.what = MESSAGE_COUNTING_DOWN;
        msg.arg1 = SEC_FOR_COUNTING_DOWN - 1;
        mHandler.sendMessageDelayed(msg, SECONDS);
    }
	
	private void checkVerificationCode() {
	    AsyncTaskUtils.exe(2,new AsyncTask<Void, Void, String>() {
	        private MLProgressDialog dialog;
	
	        @Override
	        protected void onPreExecute() {
	            dialog = MLProgressDialog.show(mContext, null, getString(R.string.checking_verification_code));
	        }
	
	        @Override
	        protected String doInBackground(Void... params) {
	            return MLUserBindHelper.bindPhone(mContext, mMiid, mVerificationCode,  ChannelLauncherActivity.sInputContainer.mPassportSecurity);
	        }
	
	        @Override
	        protected void onPostExecute(String result) {
	            if (dialog != null && dialog.isShowing() && !isFinishing()) {
	                dialog.dismiss();
	            }
	            // On an empty reply the flag is cleared here, because the clear at the end of the
	            // else branch is not reached.
	            if (TextUtils.isEmpty(result)) {
	                ToastUtils.showToast(mContext, R.string.vpa_complete_no_network);
	                mIsChecking = false;
	            } else {
	                try {
	                    JSONObject resObj = new JSONObject(result);
	                    // On "ok" the password screen opens, and its RESULT_OK comes back through
	                    // onActivityResult.
	                    if (resObj.getString("result").equalsIgnoreCase("ok")) {
	                        Intent intent = new Intent(SnsInputVerificationCodeActivity.this, SnsInputPasswordActivity.class);
	                        startActivityForResult(intent, SnsInputPasswordActivity.Token);
	                    } else {
	                        String description = null;
	                        int ec = resObj.getInt("code");
	                        // Server code 10017 shows the local wrong-code string; any other
	                        // failure shows the server's own description.
	                        if (ec == 10017) {
	                            description = getString(R.string.register_verification_code_wrong);
	                        } else {
	                            description = resObj.getString("description");
	                        }
	                        ToastUtils.showToast(mContext, description);
	                    }
	                } catch (JSONException e) {
	                    e.printStackTrace();
	                    ToastUtils.showToast(mContext, R.string.vpa_complete_no_network);
	                }
	                // Cleared after every non-empty reply, including a successful bind, so the
	                // button works again.
	                mIsChecking = false;
	            }
	        }
	    }, new Void[] {});
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Drops the pending countdown step so the handler no longer updates views of a destroyed
	    // activity.
	    mHandler.removeMessages(MESSAGE_COUNTING_DOWN);
	    if (mSmsReceiver != null) {
	        unregisterReceiver(mSmsReceiver);
	        // Nulled so that the null check above prevents a second unregister.
	        mSmsReceiver = null;
	    }
	}
	
	/**
	 * A non-static inner receiver; the subclass decides what to do with the extracted code.
	 */
	public abstract class VerifcationCodeSmsReceiver extends BroadcastReceiver {
	
	    public abstract void onReveiceVerificationCode(String verificationCode);
	
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        Bundle bundle = intent.getExtras();
	        if (bundle != null) {
	            try {
	                // SMS_RECEIVED extras carry raw PDUs. Each PDU is parsed into its own message
	                // and checked separately.
	                Object[] pdus = (Object[]) bundle.get("pdus");
	                SmsMessage[] messages = new SmsMessage[pdus.length];
	                for (int i = 0; i < pdus.length; i++) {
	                    messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
	                }
	                for (SmsMessage message : messages) {
	                    String msg = message.getMessageBody();
	                    // Only bodies that contain one of the three keywords are scanned; all
	                    // other messages are skipped.
	                    if (msg.contains("小米") || msg.contains("米聊") || msg.contains("MiTalk")) {
	                        msg = msg.toLowerCase();
	                        int s = 0;
	                        // find first digit
	                        for (; s < msg.length(); s++) {
	                            if (Character.isDigit(msg.charAt(s))) {
	                                break;
	                            }
	                        }
	                        // For the body "code 4821 ok", s stops at 5 and e at 9, giving "4821".
	                        // A body with no digits leaves e equal to s, so the message is
	                        // skipped.
	                        int e;
	                        for (e = s; e < msg.length(); e++) {
	                            if (!Character.isDigit(msg.charAt(e))) {
	                                break;
	                            }
	                        }
	                        // first run of digits is taken as the code
	                        if (e > s) {
	                            onReveiceVerificationCode(msg.substring(s, e));
	                            // Stops at the first message that yields a code, so any later
	                            // messages in the same broadcast are ignored.
	                            return;
	                        }
	                    }
	                }
	            } catch (Throwable t) {
	                // Any failure, such as a missing "pdus" extra, is logged and the broadcast is
	                // otherwise ignored.
	                MyLog.e(t);
	            }
	        }
	    }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only a successful password step closes this screen and passes RESULT_OK on to its
	    // caller; a cancelled step leaves the user here.
	    if (requestCode == SnsInputPasswordActivity.Token  && resultCode == RESULT_OK) {
	        setResult(RESULT_OK);
	        finish();
	    }
	}
}
