/*
 * Runs the screen where the user enters the SMS verification code for a phone number taken from
 * the fragment arguments. A Handler drives a 60-second countdown on the "get code" button, and the
 * countdown restarts whenever a new code is sent. A broadcast receiver watches incoming SMS and
 * fills the input box with the first run of digits it finds. Requesting a code first checks the
 * phone's quota, and a server code of 20031 moves the user to RegisterIcodeFragment. Checking a
 * code goes to RegisterInputPasswordFragment on success, and that fragment's result is relayed to
 * the target fragment before this one removes itself.
 */
package com.xiaomi.channel.ui.fragment.account;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLUserBindHelper;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.fragment.BaseFragment;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class InputVerificationCodeFragment extends BaseFragment implements View.OnClickListener{
    private static final String TAG = "InputVerificationCodeFragment";
    /**
     * Assigned once, when the class is initialised, and compared against the request codes that
     * come back through onActivityResult.
     */
    public final static int REQUEST_CODE = GlobalData.getRequestCode();
    private SimpleTitleBar mTitleBarCommon;
    private TextView mPhoneTv;
    private TextView mNextStepTv;
    private EditText mVerificationCodeEt;
    private TextView mGetVerificationCodeTv;
    
    private String mPhone;
    private String mVerificationCode;
    /**
     * Registered in onCreateView and unregistered in onDestroy; it is kept as a field so the same
     * instance can be unregistered.
     */
    private VerifcationCodeSmsReceiver mSmsReceiver;
    /**
     * Stops a second check request while one is in flight; every path that ends a check sets it
     * back to false.
     */
    private boolean mIsChecking = false;
    
    private static final int MESSAGE_COUNTING_DOWN = 1;
    /**
     * Delay in milliseconds between countdown ticks.
     */
    private static final int SECONDS = 1 * 1000;
    private static final int SEC_FOR_COUNTING_DOWN = 60;
    
    /**
     * Runs on the thread that created it; each countdown message schedules the next one until the
     * count reaches 1.
     */
    private Handler mHandler;
    
    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the argument is missing, mPhone stays null and is still shown and sent to the server
        // as it is.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_phone_number")) {
            mPhone = bundle.getString("extra_phone_number");
        }
        
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MESSAGE_COUNTING_DOWN:
                    {
                        // arg1 holds the seconds left. At 1 the button gets its "request again"
                        // text and is enabled; any other value is shown and the next tick, arg1 -
                        // 1, is posted one second later.
                        switch (msg.arg1) {
                            case 1:
                            {
                                if (mGetVerificationCodeTv != null) {
                                    mGetVerificationCodeTv.setText(R.string.login_request_for_verification_code_again);
                                    mGetVerificationCodeTv.setEnabled(true);
                                }
                            }
                            break;
                            
                            default:
                            {
                                if (mGetVerificationCodeTv != null) {
                                    mGetVerificationCodeTv.setText(getResources().getQuantityString(R.plurals.register_count_down_for_verification_code_plurals,
                                            msg.arg1, msg.arg1));
                                }
                                
                                // The message is bound to mHandler, so it comes back to this same
                                // switch.
                                Message newmsg = Message.obtain(mHandler, MESSAGE_COUNTING_DOWN, msg.arg1 - 1, 0);
                                mHandler.sendMessageDelayed(newmsg, SECONDS);
                            }
                            break;
                        }
                    }
                    break;
                }
            }
        };
    }
    
    /**
     * Picks one of two sets of text sizes; the null checks let it run before or without every view
     * being found.
     */
    private void setFontSize(View contentView) {
        if (contentView == null) {
            MyLog.w(TAG + " setFontSize contantView == null");
            return;
        }
        // The size setting is read again on each call, so a changed preference takes effect the
        // next time the view is created.
        TextSizeUtils.initCurrentTextSizeFromSp(GlobalData.app());
        // A setting of 0 or 1 selects the larger sizes (for example 16.67 dp title and 20 dp
        // input); any other value selects the smaller set.
        if (TextSizeUtils.sCurrentFontSize == 0
                || TextSizeUtils.sCurrentFontSize == 1) {
            if (mTitleBarCommon != null && mTitleBarCommon.getTitleView() != null) {
                // dip2px returns pixels, so the size is set in pixel units to avoid scaling it a
                // second time.
                mTitleBarCommon.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
            if (mPhoneTv != null) {
                mPhoneTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
            if (mVerificationCodeEt != null) {
                mVerificationCodeEt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(20.0f));
            }
            if (mGetVerificationCodeTv != null) {
                mGetVerificationCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(16.67f));
            }
            if (mNextStepTv != null) {
                mNextStepTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(20.0f));
            }
        } else {
            if (mTitleBarCommon != null && mTitleBarCommon.getTitleView() != null) {
                mTitleBarCommon.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(13.33f));
            }
            if (mPhoneTv != null) {
                mPhoneTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(12.0f));
            }
            if (mVerificationCodeEt != null) {
                mVerificationCodeEt.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(14.67f));
            }
            if (mGetVerificationCodeTv != null) {
                mGetVerificationCodeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(12.0f));
            }
            if (mNextStepTv != null) {
                mNextStepTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DisplayUtils.dip2px(14.67f));
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view to its
        // container.
        View contentView = inflater.inflate(R.layout.register_input_verification_code_activity, viewGroup, false);
        
        MiliaoStatistic.recordAction(20150009);
        
        mTitleBarCommon = (SimpleTitleBar) contentView.findViewById(R.id.title_bar);
        mTitleBarCommon.setLeftBtnOnClickListener(this);
        mPhoneTv = (TextView) contentView.findViewById(R.id.phone_tv);
        
        mPhoneTv.setText(getString(R.string.send_verification_code_to, mPhone));
      
        mNextStepTv = (TextView) contentView.findViewById(R.id.next_step_tv);
        mNextStepTv.setOnClickListener(this);
        
        mVerificationCodeEt = (EditText) contentView.findViewById(R.id.verification_code_et);
        mVerificationCodeEt.addTextChangedListener(new TextWatcher(){

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The next-step button is enabled only while the input holds at least one
                // character.
                mNextStepTv.setEnabled(!TextUtils.isEmpty(mVerificationCodeEt.getText().toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }});
        mVerificationCodeEt.requestFocus();
        
        mGetVerificationCodeTv = (TextView) contentView.findViewById(R.id.get_verification_code_tv);
        mGetVerificationCodeTv.setOnClickListener(this);
        
        //● 启动自动接收短信
        if (mSmsReceiver != null) {
            // If the view is built again while a receiver is still registered, the old one is
            // unregistered first so that SMS are not handled twice.
            getActivity().unregisterReceiver(mSmsReceiver);
        }
        mSmsReceiver = new VerifcationCodeSmsReceiver(mVerificationCodeEt);
        // The SMS_RECEIVED broadcast is delivered only when the app holds the permission to
        // receive SMS; without it, no auto-fill happens.
        getActivity().registerReceiver(mSmsReceiver, new IntentFilter("android.provider.Telephony.SMS_RECEIVED"));
        
        setFontSize(contentView);
        
        // The countdown starts as soon as the view is built, so the button stays disabled for the
        // first 60 seconds.
        updateUI();
        
        return contentView;
    }

    /**
     * Shows 60 at once, then posts 59 after one second. The handler goes on to show 58 down to 2,
     * and at 1 (after 59 seconds) it enables the button instead of showing the number.
     */
    private void updateUI() {
        mGetVerificationCodeTv.setText(getResources().getQuantityString(R.plurals.register_count_down_for_verification_code_plurals, SEC_FOR_COUNTING_DOWN, SEC_FOR_COUNTING_DOWN));
        mGetVerificationCodeTv.setEnabled(false);
        
        Message msg = Message.obtain();
        msg.what = MESSAGE_COUNTING_DOWN;
        msg.arg1 = SEC_FOR_COUNTING_DOWN - 1;
        mHandler.sendMessageDelayed(msg, SECONDS);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.get_verification_code_tv:
                getVerificationCode(getActivity());
                break;
                
            case R.id.next_step_tv:
                // A second tap during a check is ignored.
                if (!mIsChecking) {
                    mIsChecking = true;
                    mVerificationCode = mVerificationCodeEt.getText().toString();
                    if (TextUtils.isEmpty(mVerificationCode)) {
                        ToastUtils.showToast(getActivity(), R.string.verification_pls_enter_4_ver);
                        // Clears the flag on empty input, because no task was started that would
                        // clear it.
                        mIsChecking = false;
                        break;
                    }
                    checkVerificationCode(getActivity());
                }

                break;
                
            case R.id.titlebar_left_btn:
                FragmentNaviUtils.popFragmentFromStack(getActivity());
                break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending ticks are removed so that no delayed message updates the text view after the
        // fragment is gone.
        mHandler.removeMessages(MESSAGE_COUNTING_DOWN);
        
        if (mSmsReceiver != null) {
            // Set to null so that no later call unregisters the same receiver a second time.
            getActivity().unregisterReceiver(mSmsReceiver);
            mSmsReceiver = null;
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == RegisterIcodeFragment.REQUEST_CODE) {
                // Returning OK from the image-code screen means a new SMS was sent, so the
                // countdown starts again.
                updateUI();
                
            } else if (requestCode == RegisterInputPasswordFragment.REQUEST_CODE) {
                // The password step finished, so success is passed on to whichever fragment opened
                // this one, using this class's request code, before this screen removes itself.
                Fragment fragment = getTargetFragment();
                if (fragment != null) {
                    fragment.onActivityResult(REQUEST_CODE, Activity.RESULT_OK, null);
                }

                FragmentNaviUtils.removeFragment(this);
            }
        }
    }
    
    /**
     * 申请短信验证码
     */
    private void getVerificationCode(final Activity context) {
        
        // Runs a quota lookup and, only if quota remains, the actual code request, both off the
        // main thread; the UI updates happen in onPostExecute.
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {
        
            private MLProgressDialog dialog;
            // Carries the quota result from doInBackground to onPostExecute: the server's "info"
            // value, or 1 when the quota reply is empty or not valid JSON.
            private int info;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(context, null, getString(R.string.getting_verification_code));
            }
        
            @Override
            protected String doInBackground(Void... params) {
                String s = null;
                String quotaResult = MLUserBindHelper.getPhoneQuota(context, mPhone);
                if (!TextUtils.isEmpty(quotaResult)) {
                    try {
                        JSONObject quotaObj = new JSONObject(quotaResult);
                        info = quotaObj.getInt("info");
                        // When info is 0 or negative, no code is requested and s stays null.
                        if (info > 0) {
                            s = MLUserBindHelper.getPhoneVerificationCode(context, mPhone);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Forcing info to 1 makes onPostExecute show the network error rather than
                        // the quota message.
                        info = 1;
                    }
                } else {
                    info = 1;
                }
                return s;
            }
        
            @Override
            protected void onPostExecute(String result) {
                // The dialog is dismissed only while the activity is alive, so a finishing
                // activity does not have a window touched.
                if (dialog != null && dialog.isShowing() && !context.isFinishing()) {
                    dialog.dismiss();
                }

                // Empty result: if info is 0 (quota used up) the quota message is shown;
                // otherwise, for example info 1 after a failed lookup or a negative info, the
                // network message is shown.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(context, 
                            info == 0 ? R.string.register_verification_code_quota
                                    : R.string.vpa_get_code_no_network);
                    // Reset so that the next request does not start with this request's value.
                    info = 0;
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        // A reply of "ok" in any letter case means the SMS was sent, so the
                        // countdown restarts.
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            
                            updateUI();
                            
                        } else if (20031 == resObj.getInt("code")) {
                            // For server code 20031, the image-code screen opens with the same
                            // phone number, and its OK result restarts the countdown in
                            // onActivityResult.
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_phone_number", mPhone);
                            FragmentNaviUtils.addFragmentJustLikeSingleTask(getActivity(), R.id.login_activity_root, RegisterIcodeFragment.class, bundle, true, true, 
                                    R.anim.compose_in, R.anim.compose_out);
                       
                        } else {
                            // Any other failure shows the server's own description text.
                            String description = resObj.getString("description");
                            ToastUtils.showToast(context, description);
                        }
                            
                    } catch (JSONException e) {
                        // A reply that is not valid JSON, or lacks one of the keys read, is only
                        // logged; the user sees no message.
                        MyLog.e(e);
                    }
                }
            }
        }, new Void[0]);
    }
    
    /**
     * 校验短信验证码
     */
    private void checkVerificationCode(final Activity mContext) {
        
        // Sends mPhone and the code saved in mVerificationCode by onClick; the mIsChecking flag
        // set there is cleared in onPostExecute.
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, String>() {
            
            private MLProgressDialog dialog;

            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(mContext, null, getString(R.string.checking_verification_code));
            }

            @Override
            protected String doInBackground(Void... params) {
                return  MLUserBindHelper.checkPhoneVerificationCode(mContext, mPhone, mVerificationCode);
            }

            @Override
            protected void onPostExecute(String result) {
                if (dialog != null && dialog.isShowing() && !mContext.isFinishing()) {
                    dialog.dismiss();
                }
                if (TextUtils.isEmpty(result)) {
                    // An empty reply is treated as a network failure.
                    ToastUtils.showToast(mContext, R.string.vpa_complete_no_network);
                    mIsChecking = false;
                    
                } else {
                    try {
                        JSONObject resObj = new JSONObject(result);
                        
                        if (resObj.getString("result").equalsIgnoreCase("ok")) {
                            // The keyboard is hidden before the password screen opens, and both
                            // the phone and the code are passed to it in the arguments.
                            KeyBoardUtils.hideSoftInput(mContext, mVerificationCodeEt);
                            
                            Bundle bundle = new Bundle();
                            bundle.putString("extra_phone_number", mPhone);
                            bundle.putString("extra_verification_code", mVerificationCode);
                            FragmentNaviUtils.addFragmentJustLikeSingleTask(getActivity(), R.id.login_activity_root, RegisterInputPasswordFragment.class, bundle, true, true,
                                    R.anim.compose_in, R.anim.compose_out);
                            
                        } else {
                            String description = null;
                            // Server code 10017 gets a local wrong-code message; other codes show
                            // the server's description.
                            if (resObj.getInt("code") == 10017) {
                                description = getString(R.string.register_verification_code_wrong);
                            } else {
                                description = resObj.getString("description");
                            }
                            ToastUtils.showToast(mContext, description);
                        }
                            
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                    // Cleared after both the success and the failure replies, and also after a
                    // JSON error, since the catch falls through to here.
                    mIsChecking = false;
                }
            }
        }, new Void[0]);
        
    }
    
    /**
     * Turns incoming SMS into fill-ins of the code box; it holds its own reference to the EditText
     * given at construction.
     */
    public class VerifcationCodeSmsReceiver extends BroadcastReceiver {

        private EditText mVerificationCodeEt;
        
        public VerifcationCodeSmsReceiver(EditText mVerificationCodeEt) {
            this.mVerificationCodeEt = mVerificationCodeEt;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //● 获取短信内容
            if (intent != null && intent.getExtras() != null) {
                Bundle bundle = intent.getExtras();
                try {
                    // A missing "pdus" extra throws on .length, and the catch below only logs it.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    SmsMessage[] msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < pdus.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    }
                    
                    // Messages are checked in order, and only the first one with a keyword and a
                    // digit run is used.
                    for (SmsMessage msg : msgs) {
                        String sendRegex = msg.getMessageBody();
                        //● 短信内容包含应用关键词
                        if (sendRegex.contains("小米") || sendRegex.contains("米聊") || sendRegex.contains("MiTalk")) {
                            // Lowercasing only affects letters, so the digit search below gives
                            // the same result.
                            sendRegex = sendRegex.toLowerCase();
                            int start = 0;
                            int end = 0;
                            // Finds the index of the first digit, or the body length if there is
                            // none.
                            for (start = 0; start < sendRegex.length(); ++start) {
                                if (Character.isDigit(sendRegex.charAt(start))) {
                                    break;
                                }
                            }
            
                            // Extends from that digit to just past the last digit of the run; for
                            // example, in "code 4821, valid" start is 5 and end is 9, giving
                            // "4821".
                            end = start;
                            for (; end < sendRegex.length(); ++end) {
                                if (!Character.isDigit(sendRegex.charAt(end))) {
                                    break;
                                }
                            }
            
                            // end equals start when the body has no digit, and the next message is
                            // tried.
                            if (end > start) {
                                String verificationCode = sendRegex.substring(start, end);
                                //● 填写在短信框中
                                if (mVerificationCodeEt != null && !TextUtils.isEmpty(verificationCode)) {
                                    mVerificationCodeEt.setText(verificationCode);
                                    mVerificationCodeEt.setSelection(verificationCode.length());
                                }
            
                                // Returns after the first code is found, so later messages in the
                                // same broadcast are not read.
                                return;
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Any error while parsing is logged and the broadcast is otherwise ignored.
                    MyLog.e(e);
                }
            }
        }
        
    }
    
}
