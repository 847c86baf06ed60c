/*
 * Shows a captcha image and collects the code that a friend request must carry. onCreate reads the
 * target account, refer, server message and greeting from the intent. It then calls
 * loadValidateCode to fetch the captcha bitmap and keeps the confirm button disabled until the
 * input reaches SEND_HI_CHAR_LIMIT characters. Confirm runs a background task that sends the
 * request through SixinManager.accostPrivateMsgRelation with the typed code. On success, mRefresh
 * finishes with RESULT_OK; on a captcha mismatch, the image is reloaded and the input cleared;
 * other error codes are reported through a toast. Cancel finishes with RESULT_CANCELED.
 */
package com.xiaomi.channel.ui;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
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

import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.namecard.utils.BasicUpdateAsyncTask;
import com.xiaomi.channel.proto.MiliaoRelation;
import com.xiaomi.channel.sixin.SixinComposeItem;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.ByteArrayInputStream;
import com.xiaomi.channel.ui.view.XMTitleBar;

public class AddContactValidateActivity extends BaseActivity {
    private XMTitleBar mTitleBar;
    private EditText mInput;

    private ImageView multiImageView;
    private MLTextView textView;

    /**
     * Account of the person being added; its SMTP local part, taken with JIDUtils, becomes the
     * request's target id.
     */
    private String mAccount;
    /**
     * Where the request came from; when it is null or empty, AddFriendActivity.REFER_UNKNOWN is
     * sent instead.
     */
    private String mRecmRefer;
    /**
     * Never null after onCreate: a missing or empty extra is turned into "", so the request always
     * gets a string here.
     */
    private String mSVMsg;
    /**
     * Greeting text passed to the request unchanged; it stays null when the intent has no
     * EXTRA_HI_STRING.
     */
    private String mHiContent;
    // 验证码字符数上限
    public static final int SEND_HI_CHAR_LIMIT = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_validate_activity);

        Intent intent = getIntent();
        mAccount = intent.getStringExtra(AddFriendActivity.EXTRA_ACCOUNT);
        mRecmRefer = intent.getStringExtra(AddFriendActivity.EXTRA_REFER);
        if (intent.hasExtra(AddFriendActivity.EXTRA_SVMSG)) {
            mSVMsg = intent.getStringExtra(AddFriendActivity.EXTRA_SVMSG);
        }
        if (TextUtils.isEmpty(mSVMsg))
            mSVMsg = "";
        mHiContent = intent.getStringExtra(AddFriendActivity.EXTRA_HI_STRING);

        mTitleBar = (XMTitleBar) findViewById(R.id.titlebar);

        mInput = (EditText) findViewById(R.id.input_edit);

        multiImageView = (ImageView) findViewById(R.id.code_image);
        // The image starts visible but empty; the bitmap is set later, on the UI thread, in
        // loadValidateCode's onPostExecute.
        multiImageView.setVisibility(View.VISIBLE);

        textView = (MLTextView) findViewById(R.id.change_code);
        textView.setClickable(true);
        // Tapping this text requests a new captcha. The old image stays on screen until a new
        // bitmap decodes, and is kept if the fetch fails.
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
                // The keyboard is hidden before finishing, so it does not stay open over the
                // calling screen.
                hideSoftInput();
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mTitleBar.setRightText(R.string.confirm);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        // Confirm starts disabled; only the text watcher below turns it on.
        mTitleBar.setRightTextEnabled(false);

        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A request task is created only when there is a network and the trimmed input is
                // non-blank; each failed check shows its own toast and returns.
                boolean haveNetwork = Network.hasNetwork(AddContactValidateActivity.this);
                if (!haveNetwork) {
                    Toast.makeText(AddContactValidateActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(mInput.getText().toString().trim())) {
                    ToastUtils.showToast(AddContactValidateActivity.this, R.string.please_input_verification_code);
                } else {
                    // The code is sent as typed, untrimmed, even though the blank check above used
                    // the trimmed text.
                    final String verlidateCode = mInput.getText().toString();

                    AsyncTask<Void, Void, FriendRequestResult> task = new AsyncTask<Void, Void, FriendRequestResult>() {
                        // Created in onPreExecute on the UI thread and dismissed in onPostExecute,
                        // whatever the result.
                        MLProgressDialog mDialog;

                        @Override
                        protected void onPreExecute() {
                            mDialog = MLProgressDialog.show(AddContactValidateActivity.this, null,
                                    getString(R.string.sixin_send_hi_wait));
                            super.onPreExecute();
                        }

                        @Override
                        protected FriendRequestResult doInBackground(Void... params) {
                            SixinComposeItem item = new SixinComposeItem();
                            // A fresh client id is generated for each attempt. The item mainly
                            // carries the target id used in the request and the status update.
                            item.clientId = SixinManager.getInstance().generateNewSixinId(AddContactValidateActivity.this);
                            item.msgType = 0;
                            item.targetId = JIDUtils.getSmtpLocalPart(mAccount);
                            item.createdTime = System.currentTimeMillis();
                            long nowTime = System.currentTimeMillis();
                            FriendRequestResult bret;
                            // Starts as FAILD and stays so when the response is null or its error
                            // code is neither SUCCESS nor CAPTCHA_NOT_MATCH.
                            bret = FriendRequestResult.FAILD;
                            com.xiaomi.channel.proto.MiliaoRelation.FriendResponse response = SixinManager.getInstance()
                                    .accostPrivateMsgRelation(AddContactValidateActivity.this, item.targetId,
                                            !TextUtils.isEmpty(mRecmRefer) ? mRecmRefer : AddFriendActivity.REFER_UNKNOWN, mHiContent, mSVMsg,
                                            verlidateCode);

                            if (response == null) {
                                ToastUtils.showToast(AddContactValidateActivity.this, R.string.request_failed);
                            } else {
                                com.xiaomi.channel.proto.MiliaoRelation.ErrorCode errorCode = response.getCode();
                                MyLog.warn("verlidate code error" + errorCode.getNumber());

                                // There are three outcomes: SUCCESS shows a success toast,
                                // CAPTCHA_NOT_MATCH is left for onPostExecute to handle, and any
                                // other code goes to tomastAddFriendErrorCode for its message.
                                if (MiliaoRelation.ErrorCode.SUCCESS.equals(errorCode)) {
                                    bret = FriendRequestResult.SUCCESS;
                                    ToastUtils.showToast(AddContactValidateActivity.this, R.string.sixin_send_hi_success);
                                } else if (MiliaoRelation.ErrorCode.CAPTCHA_NOT_MATCH.equals(errorCode)) {
                                    bret = FriendRequestResult.CAPTCHA_NOT_MATCH;
                                } else {
                                    SixinManager.getInstance().tomastAddFriendErrorCode(AddContactValidateActivity.this, errorCode);
                                }
                            }

                            // Only SUCCESS updates the conversation status (to 7) and records a
                            // successful timing, and only FAILD records a failed one; a captcha
                            // mismatch records nothing. nowTime is taken before the request, so
                            // the elapsed time covers the whole round trip.
                            if (FriendRequestResult.SUCCESS.equals(bret)) {
                                SixinBiz.getInstance().updateSixinStatusAsync(item.targetId, 7);
                                MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", true,
                                        System.currentTimeMillis() - nowTime);
                            }
                            if (FriendRequestResult.FAILD.equals(bret)) {
                                MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", false,
                                        System.currentTimeMillis() - nowTime);
                            }

                            return bret;
                        }

                        @Override
                        protected void onPostExecute(FriendRequestResult result) {
                            super.onPostExecute(result);
                            // On success, mRefresh sets RESULT_OK and finishes this screen.
                            if (result.equals(FriendRequestResult.SUCCESS)) {
                                mRefresh.refresh();
                            }
                            // On a mismatch, a new image is loaded, the input is cleared and
                            // confirm is disabled, so the user must type a fresh full-length code.
                            if (result.equals(FriendRequestResult.CAPTCHA_NOT_MATCH)) {
                                ToastUtils.showToast(AddContactValidateActivity.this, R.string.please_input_verification_code_again);
                                loadValidateCode();
                                mInput.setText("");
                                mTitleBar.setRightTextEnabled(false);
                            }
                            // The dialog is dismissed last, after the result has been handled.
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    };

                    AsyncTaskUtils.exe(2, task);
                }
            }
        });
        // All three callbacks run the same check. Empty text disables confirm and a length equal
        // to the limit enables it. Lengths in between change nothing, so the button keeps whatever
        // state it had.
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(mInput.getText())) {
                    mTitleBar.setRightTextEnabled(false);
                } else if (mInput.getText().length() == SEND_HI_CHAR_LIMIT) {
                    mTitleBar.setRightTextEnabled(true);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (TextUtils.isEmpty(mInput.getText())) {
                    mTitleBar.setRightTextEnabled(false);
                } else if (mInput.getText().length() == SEND_HI_CHAR_LIMIT) {
                    mTitleBar.setRightTextEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(mInput.getText())) {
                    mTitleBar.setRightTextEnabled(false);
                } else if (mInput.getText().length() == SEND_HI_CHAR_LIMIT) {
                    mTitleBar.setRightTextEnabled(true);
                }
            }
        });
        // Whenever getLengthLimitIndex returns something other than -1, the inserted text is cut
        // to that many characters; -1 lets the whole insertion through.
        mInput.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                int rightLimitIndex = MLTextUtils.getLengthLimitIndex(source.toString(), dest.toString(), SEND_HI_CHAR_LIMIT);
                if (rightLimitIndex != -1) {
                    return source.subSequence(0, rightLimitIndex);
                }
                return source;
            }
        } });

        mInput.requestFocus();
        // The first captcha is fetched as soon as the screen is built, with focus already on the
        // input.
        loadValidateCode();
    }

    private void hideSoftInput() {
        // The input field's window token is used, so this works whichever view currently has
        // focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    /**
     * Runs only on the success path. It sets RESULT_OK, so the caller can tell a sent request from
     * a cancel.
     */
    private BasicUpdateAsyncTask.Refresh mRefresh = new BasicUpdateAsyncTask.Refresh() {

        @Override
        public void refresh() {
            hideSoftInput();
            AddContactValidateActivity.this.setResult(RESULT_OK);
            MyLog.v("AddContactActivity refresh");
            AddContactValidateActivity.this.finish();
        }
    };

    private void loadValidateCode() {
        // Runs as a network task. It builds a CaptchaRequest with the current user's id as a long
        // and sends it synchronously under the "miliao.relation.captcha" command. It returns the
        // decoded bitmap, or null on any failure.
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Object... params) {
                long userId = XiaoMiJID.getInstance().getUUIDAsLong();
                MiliaoRelation.CaptchaRequest request = MiliaoRelation.CaptchaRequest.newBuilder().setUserId(userId).build();
                PacketData data = new PacketData();
                data.setCommand("miliao.relation.captcha");
                data.setData(request.toByteArray());
                // Waits up to 10 * 1000 = 10000 ms; a null response skips parsing and returns
                // null.
                PacketData response = MiLinkClientIpc.sendSync(data, 10 * 1000);
                if (response != null) {
                    try {
                        MiliaoRelation.CaptchaResponse cpa = MiliaoRelation.CaptchaResponse.parseFrom(response.getData());
                        // An image is decoded only for a SUCCESS code. Any other code, or a parse
                        // exception caught below, ends in a null return.
                        if (cpa != null && cpa.getCode().equals(MiliaoRelation.ErrorCode.SUCCESS)) {
                            byte[] codyeByte = cpa.getImage().toByteArray();
                            ByteArrayInputStream is = new ByteArrayInputStream(codyeByte);
                            // BitmapFactory.decodeStream returns null when the bytes are not a
                            // decodable image, so a SUCCESS response can still yield null.
                            Bitmap valideateCodeBitmap = BitmapFactory.decodeStream(is);
                            MyLog.v("validate code size" + codyeByte.length);
                            return valideateCodeBitmap;
                        }

                    } catch (Exception e) {
                        MyLog.e(e);

                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                // A null result leaves the previous captcha image in place.
                if (result != null) {
                    multiImageView.setImageBitmap(result);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
