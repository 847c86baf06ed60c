/*
 * Runs the screen where a user enters an SMS verification code to bind a phone number to the
 * account ID passed in the fragment arguments. A Handler counts down once a second and keeps the
 * resend label disabled until the countdown ends. A successful resend restarts the countdown. A
 * broadcast receiver, registered when the view is built, watches incoming SMS and copies the first
 * run of digits from a matching message into the input. Submitting sends the code and account ID
 * to MLUserBindHelper.bindPhone on a network AsyncTask. On an ok result it opens
 * SnsInputPasswordFragment with the phone and code. Both network tasks read the passport security
 * value held statically by RegisterBindPhoneFragment.
 */
package com.xiaomi.channel.account.fragment;

import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the single click listener for the title bar back button, the next-step label and the
 * resend label, and onClick picks the action by view ID.
 */
public class SnsInputVerificationCodeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Marks countdown messages; onDestroy removes messages with this same what value, so no tick
     * fires after the fragment is destroyed.
     */
    private static final int MESSAGE_COUNTING_DOWN = 1;
    /**
     * Delay between countdown ticks, in milliseconds.
     */
    private static final int SECONDS = 1 * 1000;
    /**
     * Length of the countdown in seconds; the label shows this number first, and updateUI traces
     * how the later ticks run.
     */
    private static final int SEC_FOR_COUNTING_DOWN = 60;

    private SimpleTitleBar mTitleBarCommon;
    private TextView mPhoneTv;
    private TextView mNextStepTv;
    private TextView mGetVerificationCodeTv;
    private EditText mVerificationCodeEt;

    private Handler mHandler;
    private String mPhone;
    private long mMiid;
    private String mNickName;
    private VerifcationCodeSmsReceiver mSmsReceiver;

    /**
     * Copy of the input text taken when the next-step label is tapped; both the bind request and
     * the next fragment's arguments use this copy, not the live field.
     */
    private String mVerificationCode;

    /**
     * Blocks a second submission: set before a check starts, and cleared on empty input, on an
     * empty server reply and after any reply has been handled, whether or not it parsed.
     */
    private boolean mIsChecking = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each value is read only if its key is present; otherwise mPhone and mNickName stay null
        // and mMiid stays 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("extra_phone_number")) {
                mPhone = bundle.getString("extra_phone_number");
            }
            if (bundle.containsKey("mi_id")) {
                mMiid = bundle.getLong("mi_id", -1);
            }
            if (bundle.containsKey("mi_name")) {
                mNickName = bundle.getString("mi_name");
            }
        }

        // Each countdown message carries the remaining seconds in arg1. A value above 1 updates
        // the plural label and posts the next message, with arg1 minus one, after a second. The
        // value 1 ends the chain: it restores the resend text and enables the label again.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_COUNTING_DOWN) {
                    switch (msg.arg1) {
                    case 1:
                        if (mGetVerificationCodeTv != null) {
                            mGetVerificationCodeTv
                                    .setText(R.string.login_request_for_verification_code_again);
                            mGetVerificationCodeTv.setEnabled(true);
                        }
                        break;

                    default:
                        if (mGetVerificationCodeTv != null) {
                            mGetVerificationCodeTv.setText(getResources().getQuantityString(
                                    R.plurals.register_count_down_for_verification_code_plurals,
                                    msg.arg1, msg.arg1));
                        }

                        // Message.obtain takes a pooled message that already targets this handler,
                        // so it can be posted directly with sendMessageDelayed.
                        Message newmsg = Message.obtain(mHandler, MESSAGE_COUNTING_DOWN,
                                msg.arg1 - 1, 0);
                        mHandler.sendMessageDelayed(newmsg, SECONDS);
                        break;
                    }
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View contentView = inflater.inflate(R.layout.register_input_verification_code_activity, viewGroup, false);
        MiliaoStatistic.recordAction(20150009);
        
        mTitleBarCommon = (SimpleTitleBar) contentView.findViewById(R.id.title_bar);
        mTitleBarCommon.setLeftBtnOnClickListener(this);

        mPhoneTv = (TextView) contentView.findViewById(R.id.phone_tv);
        mPhoneTv.setText(getString(R.string.send_verification_code_to, mPhone));

        mNextStepTv = (TextView) contentView.findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(this);

        mVerificationCodeEt = (EditText) contentView.findViewById(R.id.verification_code_et);
        // Keeps the next-step label enabled only while the input is non-empty; this also fires
        // when the SMS receiver fills the field.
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
        mVerificationCodeEt.requestFocus();

        mGetVerificationCodeTv = (TextView) contentView.findViewById(R.id.get_verification_code_tv);
        mGetVerificationCodeTv.setOnClickListener(this);

        // The receiver is handed the EditText so it can write a parsed code into it. It is
        // registered on the activity for the SMS-received broadcast and unregistered in onDestroy.
        mSmsReceiver = new VerifcationCodeSmsReceiver(mVerificationCodeEt);
        getActivity().registerReceiver(mSmsReceiver,
                new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));

        // Starts the countdown as soon as the view exists, so the resend label is disabled for the
        // first period even though no request is made here.
        updateUI();
        return contentView;
    }

    /**
     * Requests a new SMS code for mPhone and mMiid in the background while a progress dialog is
     * shown. An empty reply, or one that is not valid JSON, shows the no-network toast. A result
     * of ok, in any letter case, restarts the countdown through updateUI. Any other result shows
     * the server's description text.
     */
    private void getVerificationCode(final Activity mContext) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null,
                        getString(R.string.getting_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                // Dereferences RegisterBindPhoneFragment.sInputContainer on the worker thread, so
                // that static container has to be set before the task runs.
                return MLUserBindHelper.sendPhoneVerificationCode(mContext, String.valueOf(mMiid),
                        mPhone, RegisterBindPhoneFragment.sInputContainer.mPassportSecurity);
            }

            @Override
            protected void onPostExecute(String result) {
                // The dialog is dismissed only while it is still showing and the activity is not
                // finishing.
                if (dialog != null && dialog.isShowing() && !mContext.isFinishing()) {
                    dialog.dismiss();
                }

                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(mContext, R.string.vpa_get_code_no_network);
                } else {
                    JSONObject resObj;
                    try {
                        resObj = new JSONObject(result);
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
        };
        AsyncTaskUtils.exeNetWorkTask(task);
    }

    /**
     * Shows 60 at once, disables the label and posts the first tick, with arg1 59, one second
     * later. The handler then shows 59, 58 and so on down to 2, one per second. The tick with arg1
     * 1 arrives 59 seconds after this call and enables the label again.
     */
    private void updateUI() {
        mGetVerificationCodeTv.setText(getResources().getQuantityString(
                R.plurals.register_count_down_for_verification_code_plurals,
                SEC_FOR_COUNTING_DOWN, SEC_FOR_COUNTING_DOWN));
        mGetVerificationCodeTv.setEnabled(false);
        Message msg = Message.obtain();
        msg.what = MESSAGE_COUNTING_DOWN;
        msg.arg1 = SEC_FOR_COUNTING_DOWN - 1;
        mHandler.sendMessageDelayed(msg, SECONDS);
    }

    /**
     * Sends mVerificationCode with mMiid to MLUserBindHelper.bindPhone. On ok it opens
     * SnsInputPasswordFragment in the login root container, passing the phone and the code under
     * the extra keys. Any other result shows a toast chosen from the returned code and
     * description.
     */
    private void checkVerificationCode(final Activity context) {
        AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(context, null,
                        getString(R.string.checking_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                return MLUserBindHelper.bindPhone(context, mMiid, mVerificationCode,
                        RegisterBindPhoneFragment.sInputContainer.mPassportSecurity);
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing() && !context.isFinishing()) {
                    dialog.dismiss();
                }
                // An empty reply means the request failed. The no-network toast is shown and the
                // guard is released here, because the release at the end of the else branch is not
                // reached on this path.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(context, R.string.vpa_complete_no_network);
                    mIsChecking = false;
                } else {
                    JSONObject resObj;
                    try {
                        resObj = new JSONObject(result);
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_phone_number",
                                    mPhone);
                            bundle.putString(
                                    "extra_verification_code",
                                    mVerificationCode);
                            FragmentNaviUtils.addFragmentJustLikeSingleTask(getActivity(),
                                            R.id.login_activity_root,
                                            SnsInputPasswordFragment.class, bundle, true, true,
                                            R.anim.compose_in, R.anim.compose_out);
                        } else {
                            // Code 10017 is replaced with a local string; any other code shows the
                            // server's description. getInt and getString throw JSONException when
                            // a key is missing, and that exception is only printed.
                            int code = resObj.getInt("code");
                            String description = "";
                            if (code == 10017) { // [10017]验证码不正确
                                description = getString(R.string.register_verification_code_wrong);
                            } else {
                                description = resObj.getString("description");
                            }
                            ToastUtils.showToast(context, description);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after success, failure and parse errors alike, so the next-step label
                    // accepts another tap afterwards.
                    mIsChecking = false;
                }
            }
        };
        AsyncTaskUtils.exeNetWorkTask(task);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.get_verification_code_tv:
            getVerificationCode(getActivity());
            break;

        case R.id.next_step_tv:
            // Taps are ignored while a check is in flight. An empty field releases the guard at
            // once and shows a prompt toast instead of calling the server.
            if (!mIsChecking) {
                mIsChecking = true;
                mVerificationCode = mVerificationCodeEt.getText().toString();
                if (TextUtils.isEmpty(mVerificationCode)) {
                    ToastUtils.showToast(getActivity(), R.string.verification_pls_enter_4_ver);
                    mIsChecking = false;
                } else {
                    checkVerificationCode(getActivity());
                }
            }
            break;

        case R.id.titlebar_left_btn:
            // The title bar's left button pops this fragment from the back stack.
            FragmentNaviUtils.popFragmentFromStack(getActivity());
            break;

        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending countdown messages stops the self-reposting tick chain from
        // outliving the fragment.
        mHandler.removeMessages(MESSAGE_COUNTING_DOWN);
        if (mSmsReceiver != null) {
            // The field is set to null after unregistering, so the null check above stops a second
            // unregister call.
            getActivity().unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }
    }

    /**
     * Pulls a code out of incoming SMS and writes it into the EditText given at construction.
     */
    public class VerifcationCodeSmsReceiver extends BroadcastReceiver {

        private EditText mVerificationCodeEt;

        public VerifcationCodeSmsReceiver(EditText mVerificationCodeEt) {
            this.mVerificationCodeEt = mVerificationCodeEt;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Builds SmsMessage objects from the raw PDUs in the broadcast extras and scans them
            // in order. Only bodies containing one of three fixed keywords are examined, and the
            // first run of digits in such a body becomes the code. For example, if the digits
            // start at index 5 and four digits follow, s is 5 and i stops at 9, giving
            // substring(5, 9). The first message that yields digits ends the loop.
            if (intent != null && intent.getExtras() != null) {
                Bundle extras = intent.getExtras();
                try {
                    // A missing pdus extra throws at pdus.length; that error, like any other here,
                    // is caught below and only logged.
                    Object[] pdus = (Object[]) extras.get("pdus");
                    final SmsMessage[] messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < pdus.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    if (messages.length > 0) {
                        for (SmsMessage message : messages) {
                            String msg = message.getMessageBody();
                            if (msg.contains("小米") || msg.contains("米聊") || msg.contains("MiTalk")) {
                                // Lowercasing leaves digits unchanged, so it does not change the
                                // extracted code.
                                msg = msg.toLowerCase();
                                int i = 0;
                                for (i = 0; i < msg.length(); i++) {
                                    if (Character.isDigit(msg.charAt(i))) {
                                        break;
                                    }
                                }
                                int s = i;

                                for (; i < msg.length(); i++) {
                                    if (!Character.isDigit(msg.charAt(i))) {
                                        break;
                                    }
                                }

                                // A body with a keyword but no digit leaves i equal to s, so it is
                                // skipped and the next message is tried.
                                if (i > s) {
                                    String verificationCode = msg.substring(s, i);
                                    if (mVerificationCodeEt != null
                                            && !TextUtils.isEmpty(verificationCode)) {
                                        mVerificationCodeEt.setText(verificationCode);
                                        // Moves the cursor to the end of the inserted code.
                                        mVerificationCodeEt.setSelection(verificationCode.length());
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } catch (Throwable t) {
                    MyLog.e(t);
                }
            }
        }
    }

    /**
     * Immutable holder for whether a phone bind succeeded, exposed through isBindSuccess.
     */
    public static class SnsBindPhoneVerificationCodeResultEvent {
        private boolean isBindSuccess;
        
        public SnsBindPhoneVerificationCodeResultEvent(boolean isBindSuccess) {
            this.isBindSuccess = isBindSuccess;
        }

        public boolean isBindSuccess() {
            return isBindSuccess;
        }
    }
}
