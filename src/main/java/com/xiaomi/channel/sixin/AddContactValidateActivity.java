/*
 * Shows a captcha image, collects a four-character answer and sends it with a friend request,
 * returning RESULT_OK to the caller only when the server accepts. onCreate reads the target
 * account, refer code, greeting and optional SV message from the intent, wires up the title bar,
 * text watcher and length filter, then fetches the first captcha through loadValidateCode. The
 * confirm handler runs a background task that calls SixinManager.accostPrivateMsgRelation and maps
 * the server's error code onto a FriendRequestResult. onPostExecute then either finishes through
 * mRefresh or, on a captcha mismatch, reloads the image and clears the input. Cancel finishes with
 * RESULT_CANCELED.
 */
package com.xiaomi.channel.sixin;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.proto.MiliaoRelation;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.io.ByteArrayInputStream;

public class AddContactValidateActivity extends BaseActivity {
    
    private XMTitleBar mTitleBar;
    private EditText mInput;
    /**
     * Serves both as the maximum input length passed to the input filter and as the exact length
     * that enables the confirm button.
     */
    public static final int SEND_HI_CHAR_LIMIT = 4;
    private String mRecmRefer;
    private String mAccount;
    private String mHiContent;
    private MLTextView textView;
    private String mSVMsg;
    private ImageView multiImageView;

    /**
     * Invoked only when the request task ends with SUCCESS, so the caller sees RESULT_OK for an
     * accepted request and RESULT_CANCELED from the cancel button.
     */
    private BasicUpdateAsyncTask.Refresh mRefresh = new BasicUpdateAsyncTask.Refresh() {
        
        @Override
        public void refresh() {
            hideSoftInput();
            setResult(RESULT_OK);
            MyLog.v("AddContactActivity refresh");
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_validate_activity);
        final Intent intent = getIntent();
        mAccount = intent.getStringExtra(AddFriendActivity.EXTRA_ACCOUNT);
        mRecmRefer = intent.getStringExtra(AddFriendActivity.EXTRA_REFER);
        if(intent.hasExtra(AddFriendActivity.EXTRA_SVMSG)){
            mSVMsg = intent.getStringExtra(AddFriendActivity.EXTRA_SVMSG);
        }
        // A missing or empty extra becomes "", so the request always receives a non-null SV
        // message.
        if(TextUtils.isEmpty(mSVMsg)){
            mSVMsg = "";
        }
        mHiContent = intent.getStringExtra(AddFriendActivity.EXTRA_HI_STRING);
        mTitleBar = (XMTitleBar) findViewById(R.id.titlebar);
        mInput = (EditText) findViewById(R.id.input_edit);
        multiImageView = (ImageView)findViewById(R.id.code_image);
        multiImageView.setVisibility(View.VISIBLE);
        textView = ((MLTextView)findViewById(R.id.change_code));
        textView.setClickable(true);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadValidateCode();
            }
        });
        mTitleBar.setTitle(R.string.input_verification_code);
        mInput.setHint(R.string.please_input_verification_code);
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTitleBar.setRightText(R.string.confirm);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        // Confirm starts disabled; the text watcher below enables it once the input holds exactly
        // SEND_HI_CHAR_LIMIT characters.
        mTitleBar.setRightTextEnabled(false);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Checks run in order. With no network, a reconnection toast is shown. If the
                // input is empty after trimming, a prompt is shown. Only then is a request task
                // built, and neither early exit changes the button state.
                boolean hasNetwork = Network.hasNetwork(AddContactValidateActivity.this);
                if (!hasNetwork) {
                    Toast.makeText(AddContactValidateActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT)
                            .show();
                    return;
                }
                if(TextUtils.isEmpty(mInput.getText().toString().trim())){
                    ToastUtils.showToast(AddContactValidateActivity.this, R.string.please_input_verification_code);
                    return;
                }
                // The code is sent untrimmed: the trimmed check above rejects "    ", but " ab "
                // passes and goes out with its spaces.
                final String verlidateCode = mInput.getText().toString();
                AsyncTask<Void, Void, FriendRequestResult> mAddNewFriendsTask = new AsyncTask<Void, Void, FriendRequestResult>() {
                    
                    private MLProgressDialog mDialog;
                    protected void onPreExecute() {
                        mDialog = MLProgressDialog.show(AddContactValidateActivity.this,
                                null, getString(R.string.sixin_send_hi_wait));
                        super.onPreExecute();
                    }
                    
                    @Override
                    protected FriendRequestResult doInBackground(Void... params) {
                        SixinComposeItem item = new SixinComposeItem();
                        item.clientId = SixinManager.getInstance().generateNewSixinId(AddContactValidateActivity.this);
                        item.msgType = 0;
                        item.targetId = JIDUtils.getSmtpLocalPart(mAccount);
                        item.createdTime = System.currentTimeMillis();
                        // The timer starts after the compose item is built, so the profile record
                        // measures only the relation request; a reply after 850 ms records 850.
                        long now = System.currentTimeMillis();
                        FriendRequestResult bret = FriendRequestResult.FAILD;
                        // An empty or null refer falls back to REFER_UNKNOWN; the greeting, SV
                        // message and typed code are passed as they are.
                        MiliaoRelation.FriendResponse response = SixinManager.getInstance().accostPrivateMsgRelation(
                                AddContactValidateActivity.this, item.targetId,
                                !TextUtils.isEmpty(mRecmRefer) ? mRecmRefer : AddFriendActivity.REFER_UNKNOWN,
                                        mHiContent, mSVMsg , verlidateCode);
                        // bret starts as FAILD and keeps that value for a null response or for any
                        // code other than SUCCESS and CAPTCHA_NOT_MATCH.
                        if (response == null) {
                            // 请求失败
                            ToastUtils.showToast(AddContactValidateActivity.this, R.string.request_failed);
                        } else {
                            MiliaoRelation.ErrorCode errorCode = response.getCode();
                            MyLog.w("verlidate code error" + errorCode.getNumber());
                            if (MiliaoRelation.ErrorCode.SUCCESS.equals(errorCode)) {
                                bret = FriendRequestResult.SUCCESS;
                                ToastUtils.showToast(AddContactValidateActivity.this, R.string.sixin_send_hi_success);
                            } else if(MiliaoRelation.ErrorCode.CAPTCHA_NOT_MATCH.equals(errorCode)){
                                bret = FriendRequestResult.CAPTCHA_NOT_MATCH;
                            } else {// 失败了，需要做错误类型判定
                                // Any other error code is handed to SixinManager for its own user
                                // feedback, and bret remains FAILD.
                                SixinManager.getInstance().tomastAddFriendErrorCode(AddContactValidateActivity.this, errorCode);
                            }
                        }
                        // Only SUCCESS and FAILD are profiled; a captcha mismatch writes no timing
                        // record and triggers no status update.
                        if (FriendRequestResult.SUCCESS.equals(bret)) {
                            // 关系建立成功时
                            SixinBiz.getInstance().updateSixinStatusAsync(item.targetId, 7);
                            MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", true,
                                    System.currentTimeMillis() - now);
                        }
                        if (FriendRequestResult.FAILD.equals(bret)) {
                            MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", false,
                                    System.currentTimeMillis() - now);
                        }
                        return bret;
                    }
                    
                    @Override
                    protected void onPostExecute(FriendRequestResult result) {
                        super.onPostExecute(result);
                        // FAILD needs no action here, because its feedback was already given in
                        // doInBackground or by SixinManager.
                        if(result.equals(FriendRequestResult.SUCCESS)){
                            mRefresh.refresh();
                        }
                        // A mismatch discards the old captcha: a new image is requested, the input
                        // is cleared and confirm is disabled until four new characters are typed.
                        if(result.equals(FriendRequestResult.CAPTCHA_NOT_MATCH)){
                            // 提示用户
                            ToastUtils.showToast(AddContactValidateActivity.this, R.string.please_input_verification_code_again);
                            // 重新加载
                            loadValidateCode();
                            // 清空用户输入
                            mInput.setText("");
                            mTitleBar.setRightTextEnabled(false);
                        }
                        // The progress dialog is dismissed last, after any refresh or reload has
                        // been started.
                        if(mDialog.isShowing()){
                            mDialog.dismiss();
                        }
                    }
                };
                AsyncTaskUtils.exe(1, mAddNewFriendsTask);
            }
        });
        // All three callbacks apply the same rule to the current text. Empty input disables
        // confirm, and a length of exactly SEND_HI_CHAR_LIMIT enables it. Lengths 1 to 3 leave the
        // state unchanged, so deleting from four characters to three keeps confirm enabled.
        mInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mInput.getText())) {
                    mTitleBar.setRightTextEnabled(false);
                } else if (mInput.getText().length() == SEND_HI_CHAR_LIMIT){
                    mTitleBar.setRightTextEnabled(true);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(mInput.getText())) {
                    mTitleBar.setRightTextEnabled(false);
                } else if (mInput.getText().length() == SEND_HI_CHAR_LIMIT){
                    mTitleBar.setRightTextEnabled(true);
                }
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mInput.getText())) {
                    mTitleBar.setRightTextEnabled(false);
                } else if (mInput.getText().length() == SEND_HI_CHAR_LIMIT){
                    mTitleBar.setRightTextEnabled(true);
                }
            }
        });

        mInput.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                    int dstart, int dend) {

                // The incoming text and the current content are both passed to
                // MLTextUtils.getLengthLimitIndex together with SEND_HI_CHAR_LIMIT.
                int index = MLTextUtils.getLengthLimitIndex(source.toString(),
                        dest.toString(), SEND_HI_CHAR_LIMIT);

                // A result of -1 keeps the inserted text whole; any other index keeps only its
                // prefix up to that index and drops the rest of the insertion.
                return index != -1 ? source.subSequence(0, index) : source;
            }
        }});
        mInput.requestFocus();
        loadValidateCode();
    }
    
    private void hideSoftInput(){
        // Called on both the cancel and the success path before finish.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }
    /**
     * Fetches a fresh captcha over MiLink and shows it; it runs at start-up, from the change-code
     * link and after a mismatch. Each call starts its own task, so repeated taps can run several
     * fetches, and the image shown is whichever one finishes last.
     */
    private void loadValidateCode(){
        AsyncTask<Object, Object, Bitmap> loadValidateTask = new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                long userId = MLAccount.getInstance().getUUIDAsLong();
                // The request carries only the current account's numeric id.
                MiliaoRelation.CaptchaRequest captchaRequest = MiliaoRelation.CaptchaRequest.newBuilder().setUserId(userId).build();
                PacketData packetData = new PacketData();
                packetData.setCommand("miliao.relation.captcha");
                packetData.setData(captchaRequest.toByteArray());
                // Blocks the worker thread for up to 10 * 1000 = 10000 ms while waiting for the
                // reply.
                PacketData responseData = MiLinkClientAdapter.getInstance().sendSync(packetData, 10 * 1000);
                // A null reply, a non-SUCCESS code, a parse exception or undecodable bytes all end
                // in null. onPostExecute then leaves the previous image in place.
                if(responseData != null){
                    try {
                        MiliaoRelation.CaptchaResponse captchaResponse = MiliaoRelation.CaptchaResponse.parseFrom(responseData.getData());
                        if(captchaResponse != null){
                            if(captchaResponse.getCode().equals(MiliaoRelation.ErrorCode.SUCCESS)){
                                byte[] ret = captchaResponse.getImage().toByteArray();
                                ByteArrayInputStream bais = new ByteArrayInputStream(ret);
                                // BitmapFactory returns null for bytes it cannot decode, which
                                // leads to the same null outcome.
                                Bitmap captchaPic = BitmapFactory.decodeStream(bais);
                                
                                MyLog.v("validate code size" + ret.length);
                               return captchaPic;
                            }
                        }
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
                return null;
            }
            
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                if (result != null) {
                    multiImageView.setImageBitmap(result);
                }
            }
        };
        AsyncTaskUtils.exeNetWorkTask(loadValidateTask);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
