/*
 * Collects the SMS verification code that binds a phone number to the signed-in account. onCreate
 * reads the phone and passport token from the launching intent. It registers an SMS receiver that
 * fills the code field, and starts a 60-second countdown that keeps the resend button disabled.
 * Resend and confirm each run a background request whose JSON reply has a "result" field. On a
 * successful bind the own buddy entry gets a bound phone record written to the provider, and the
 * activity finishes with RESULT_OK. The Handler, the receiver and mIsChecking are the shared
 * state; onDestroy stops the first two.
 */
package com.xiaomi.channel.ui;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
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
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.WifiMessage;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RequireInputVerificationCodeActivity extends BaseActivity {
    /**
     * Request code taken once, at class load, from CommonApplication.getRequestCode; it is public
     * and not read inside this class.
     */
    public static final int TOKEN = CommonApplication.getRequestCode();
    private TextView mPhoneTv;
    private EditText mVerificationCodeEt;
    private TextView mGetVerificationCodeTv;
    private TextView mOkTv;
    private TextView mSkipTv;
    private String mPhone;
    private String mPassportToken;
    private String mVerificationCode;
    /**
     * Length of each resend countdown in seconds; updateUI shows this value first and queues the
     * next tick with one less.
     */
    private static final int SEC_FOR_COUNTING_DOWN = 60;
    private static final int MESSAGE_COUNTING_DOWN = 0x01;
    private Handler mHandler;
    private VerifcationCodeSmsReceiver mSmsReceiver;
    /**
     * Delay in milliseconds between two countdown ticks.
     */
    private static final int SECONDS = 1000;
    // 正在检查验证码中，用于防止重复点击
    private boolean mIsChecking = false;
    /**
     * Set true in onResume and false only in onDestroy, so it stays true while the activity is
     * paused but not yet destroyed.
     */
    public static boolean sIsForeground = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.require_input_verification_code_activity);

        Intent data = getIntent();
        mPhone = data.getStringExtra("extra_phone");
        mPassportToken = data.getStringExtra("extra_passport_token");

        mPhoneTv = (TextView) findViewById(R.id.phone_tv);
        mPhoneTv.setText(getString(R.string.send_verification_code_to, mPhone));
        mVerificationCodeEt = (EditText) findViewById(R.id.verification_code_et);
        mVerificationCodeEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only while the field is non-empty. mOkTv is assigned further
                // down in onCreate, and this runs only on later text changes, after it is set.
                mOkTv.setEnabled(!TextUtils.isEmpty(mVerificationCodeEt.getText().toString()));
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
                getVerificationCode();
            }
        });
        mOkTv = (TextView) findViewById(R.id.ok_tv);
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIsChecking blocks a second check while one is running; it is cleared here on
                // empty input and otherwise by checkVerificationCode once the reply arrives.
                if (!mIsChecking) {
                    mIsChecking = true;
                    // The code is copied to a field so the background thread in
                    // checkVerificationCode reads this snapshot rather than the live EditText.
                    mVerificationCode = mVerificationCodeEt.getText().toString();
                    if (TextUtils.isEmpty(mVerificationCode)) {
                        ToastUtils.showToast(mContext, R.string.verification_pls_enter_4_ver);
                        mIsChecking = false;
                    } else {
                        checkVerificationCode();
                    }
                }
            }
        });
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_COUNTING_DOWN) {
                    // arg1 holds the seconds still to show; each tick displays it and reposts
                    // itself with arg1 - 1 one second later, and arg1 == 1 ends the chain.
                    // Starting from updateUI's 59, the button reads 59 down to 2 and is re-enabled
                    // about 59 seconds after the start.
                    switch (msg.arg1) {
                        case 1:
                            // 最后一秒计数完毕，把按钮设置为可用，按钮上显示“再次获取验证码”
                            mGetVerificationCodeTv.setText(R.string.login_request_for_verification_code_again);
                            mGetVerificationCodeTv.setEnabled(true);
                            break;
                        default:
                            // 还在计数，按钮上显示倒计时
                            mGetVerificationCodeTv.setText(getResources().getQuantityString(
                                    R.plurals.register_count_down_for_verification_code_plurals, msg.arg1,
                                    msg.arg1));
                            Message newmsg = Message.obtain(mHandler, MESSAGE_COUNTING_DOWN, msg.arg1 - 1, 0);
                            mHandler.sendMessageDelayed(newmsg, SECONDS);
                    }
                }
            }
        };
        // Puts a code parsed from an incoming SMS into the field and moves the cursor to its end;
        // setText also fires the TextWatcher, which enables confirm.
        mSmsReceiver = new VerifcationCodeSmsReceiver() {
            @Override
            public void onReveiceVerificationCode(String verificationCode) {
                if (!TextUtils.isEmpty(verificationCode)) {
                    mVerificationCodeEt.setText(verificationCode);
                    mVerificationCodeEt.setSelection(verificationCode.length());
                }
            }
        };
        // Registered in code for SMS_RECEIVED for the lifetime of this activity; onDestroy
        // unregisters it.
        registerReceiver(mSmsReceiver, new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED"));

        // The countdown starts at once, so the resend button begins disabled for a full countdown.
        updateUI();

        mSkipTv = (TextView)findViewById(R.id.skip_tv);
        mSkipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(RequireInputVerificationCodeActivity.this, mVerificationCodeEt);
                // The preference counts skip clicks. The screen finishes only while fewer than two
                // are recorded, and the counter is incremented on every click either way: a stored
                // 0 finishes and becomes 1, and a stored 1 finishes and becomes 2.
                int requireCount = PreferenceUtils.getSettingInt(mContext, "pref_key_require_bind_phone", 0);
                if (requireCount < 2) {
                    setResult(RESULT_OK);
                    finish();
                }
                MLPreferenceUtils.setSettingInt(mContext, "pref_key_require_bind_phone", ++requireCount);
            }
        });

        // 最多只能显示跳过按钮2次
        if (PreferenceUtils.getSettingInt(this, "pref_key_require_bind_phone", 0) < 2) {
            mSkipTv.setText(R.string.skip);
            mSkipTv.setVisibility(View.VISIBLE);
        } else {
            mSkipTv.setText(R.string.login_change_account);
            mSkipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to send a new code to mPhone for the current UUID and passport token while a
     * progress dialog shows. An empty reply or a JSON parse error shows the no-network toast. A
     * result of "ok", in any case, restarts the countdown through updateUI, and any other result
     * shows the server's description.
     */
    private void getVerificationCode() {
        // 点击获取验证码
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.getting_verification_code));
            }
            @Override
            protected String doInBackground(Void... params) {
                return MLUserBindHelper.sendPhoneVerificationCode(mContext,
                        XiaoMiJID.getInstance().getUUID(), mPhone,
                        mPassportToken);
            }
            @Override
            protected void onPostExecute(String result) {
                // The dialog is dismissed only while the activity is not finishing.
                if (dialog != null && dialog.isShowing() && !RequireInputVerificationCodeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(mContext,
                            R.string.vpa_get_code_no_network);
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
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
            }}, new Void[0]);
    }
    
    // 将按钮设置为不可用状态，并且打开定时器更新按钮文字
    private void updateUI() {
        // Shows the full 60 now and queues 59 one second later, so from the second tick on, the
        // Handler drives the text.
        mGetVerificationCodeTv.setText(getResources().getQuantityString(
                R.plurals.register_count_down_for_verification_code_plurals, SEC_FOR_COUNTING_DOWN,
                SEC_FOR_COUNTING_DOWN));
        mGetVerificationCodeTv.setEnabled(false);
        Message msg = Message.obtain();
        msg.what = MESSAGE_COUNTING_DOWN;
        msg.arg1 = SEC_FOR_COUNTING_DOWN - 1;
        mHandler.sendMessageDelayed(msg, SECONDS);
    }

    /**
     * Sends the typed code with the numeric UUID and passport token to bind the phone. On "ok" it
     * records the binding locally and finishes with RESULT_OK. Otherwise it shows an error toast
     * and clears mIsChecking so the user can retry.
     */
    private void checkVerificationCode() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, String> () {
            private MLProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.checking_verification_code));
            }
            @Override
            protected String doInBackground(Void... params) {
                return MLUserBindHelper.bindPhone(mContext,
                        Long.parseLong(XiaoMiJID.getInstance().getUUID()),
                        mVerificationCode, mPassportToken);
            }
            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing() && !RequireInputVerificationCodeActivity.this.isFinishing()) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(mContext,
                            R.string.vpa_complete_no_network);
                    mIsChecking = false;
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            ToastUtils.showToast(mContext, R.string.require_bind_phone_success);
                            // Adds a phone entry of type "PH", marked bound, with mPhone to the
                            // cached own buddy's external-id settings. It serializes them to JSON
                            // and stores that string in the bind_values column of the buddy row
                            // keyed by accountName.
                            BuddyEntry myBuddy = BuddyCache.getMyBuddyEntry(mContext);
                            BuddyEntry.ExternalIdSettings extSettings = myBuddy.getExternalIdSettings();
                            BuddyEntry.ExternalIdSetting setting = new BuddyEntry.ExternalIdSetting();
                            setting.bind_type = "PH";
                            setting.binded = true;
                            setting.contact_value = mPhone;
                            extSettings.addExternalId(setting);
                            String extSettingStr = BuddyEntry.getJsonStringFromExternalIdSettings(extSettings);
                            ContentValues cv = new ContentValues();
                            cv.put("bind_values", extSettingStr);
                            WifiMessage.Buddy.updateBuddy(getApplicationContext(), cv, myBuddy.accountName);
                            KeyBoardUtils.hideSoftInput(mContext, mVerificationCodeEt);
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            String description;
                            // Server code 10017 is shown with the local wrong-code string; other
                            // failures show the server's description. A reply lacking code or
                            // description ends in the JSONException branch.
                            if (resObj.getInt("code") == 10017) {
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
                    // Reached for every non-empty reply, success included, so the guard is
                    // released whichever branch ran.
                    mIsChecking = false;
                }
            }
        }, new Void[0]);
    }
    
    /**
     * Abstract so the activity decides what to do with a parsed code; onReceive passes on at most
     * one code per broadcast.
     */
    public abstract class VerifcationCodeSmsReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                try {
                    // Each PDU in the pdus extra becomes one SmsMessage; a missing extra or a bad
                    // PDU throws and is logged by the catch below.
                    Object[] smsObjs = (Object[]) bundle.get("pdus");
                    SmsMessage[] messages = new SmsMessage[smsObjs.length];
                    for (int i = 0; i < smsObjs.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) smsObjs[i]);
                    }
                    for (SmsMessage message : messages) {
                        String msg = message.getMessageBody();
                        // Only bodies containing one of three fixed keywords are parsed. The code
                        // is the first run of digits: for "code 4821, valid", s stops at the 4 and
                        // e at the comma, giving "4821". A body with no digit leaves e equal to s,
                        // and the next message is tried.
                        if (msg.contains("小米") || msg.contains("米聊") || msg.contains("MiTalk")) {
                            // 截取验证码
                            msg = msg.toLowerCase();
                            int s, e;
                            for (s = 0; s < msg.length(); s ++) {
                                if (Character.isDigit(msg.charAt(s))) {
                                    break;
                                }
                            }
                            for (e = s; e < msg.length(); e ++) {
                                if (!Character.isDigit(msg.charAt(e))) {
                                    break;
                                }
                            }
                            if (e > s) {
                                onReveiceVerificationCode(msg.substring(s, e));
                                return;
                            }
                        }
                    }
                } catch (Throwable t) {
                    MyLog.e(t);
                }
            }
        }

        public abstract void onReveiceVerificationCode(String verificationCode);
    }

    @Override
    public void onResume() {
        super.onResume();
        sIsForeground = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sIsForeground = false;
        // Pending countdown ticks are dropped so the Handler stops updating views after destroy.
        mHandler.removeMessages(MESSAGE_COUNTING_DOWN);
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
            // Nulled so the receiver is unregistered at most once.
            mSmsReceiver = null;
        }
    }
}
