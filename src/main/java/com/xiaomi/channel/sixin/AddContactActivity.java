/*
 * Sends a friend request, with an optional greeting, to the account passed in the launching
 * intent. onCreate reads the account, referrer and extra message from the intent, restores the
 * last greeting from preferences and wires the title bar. Cancel finishes with RESULT_CANCELED;
 * Send checks the network, then runs an AsyncTask that calls SixinManager in the background. A
 * SUCCESS reply ends the screen through mRefresh with RESULT_OK and the account. A
 * NEED_CAPTCHA_CODE reply opens AddContactValidateActivity, whose result onActivityResult handles
 * the same way. While the screen lives, SixinManager messages reach handler, which shows
 * restriction toasts.
 */
package com.xiaomi.channel.sixin;

import com.xiaomi.channel.ui.AddContactValidateActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.proto.MiliaoRelation;
import com.xiaomi.channel.smileypick.EventDispatcher;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.util.BroadcastAuthorityUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

public class AddContactActivity extends BaseActivity {

    private XMTitleBar mTitleBar;
    private EditText mInput;
    private TextView mInputCount;
    private String mAccount;
    /**
     * Referrer taken from the intent. When it is null or empty, "unk2" is used instead wherever it
     * is sent to the server or passed on.
     */
    private String mRecmRefer;
    /**
     * Never null after onCreate, because a missing or empty extra becomes an empty string.
     */
    private String mSVMsg;

    /**
     * Preference key holding the last greeting typed. It is written on every send attempt, even an
     * empty one, and read back as the input's initial text.
     */
    public static final String SP_FRIEND_REASON = "sp_friend_reason";

    private SwitchButton mSeeMeSwitchButton;

    public static final int REQUEST_VALIDATE_CODE = 1;

    /**
     * Shared success exit, used after a direct SUCCESS reply and after the validation screen
     * returns RESULT_OK. It hides the keyboard, returns the account to the caller and finishes,
     * then dispatches event 3 tagged tag_sixin_add_friend with the account.
     */
    private BasicUpdateAsyncTask.Refresh mRefresh = new BasicUpdateAsyncTask.Refresh() {
        @Override
        public void refresh() {
            hideSoftInput();
            Intent data = new Intent();
            data.putExtra("account", mAccount);
            AddContactActivity.this.setResult(RESULT_OK, data);
            MyLog.v("AddContactActivity refresh");
            finish();
            EventDispatcher.dispatch(3, "tag_sixin_add_friend", mAccount);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_contact_activity);
        Intent intent = getIntent();
        mAccount = intent.getStringExtra("account");
        // miId is the local part of the account JID. If it is still empty at send time,
        // doInBackground derives it again.
        if (!TextUtils.isEmpty(mAccount))
            miId = JIDUtils.getSmtpLocalPart(mAccount);
        mRecmRefer = intent.getStringExtra("refer");
        if (intent.hasExtra("svmsg")) {
            mSVMsg = intent.getStringExtra("svmsg");
        }
        if (TextUtils.isEmpty(mSVMsg))
            mSVMsg = "";

        mTitleBar = (XMTitleBar) findViewById(R.id.titlebar);
        mInput = (EditText) findViewById(R.id.input_edit);
        mInputCount = (TextView) findViewById(R.id.input_count);
        mInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        mTitleBar.setTitle(R.string.add_contact_title);
        mInput.setHint(R.string.add_contact_hint);
        // Prefills the input with the greeting saved by the previous send, or leaves it empty when
        // none was saved.
        String reason = PreferenceUtils.getSettingString(this, SP_FRIEND_REASON, "");
        mInput.setText(reason);
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        mTitleBar.setRightText(R.string.send);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                boolean networkAvailable = Network.hasNetwork(AddContactActivity.this);
                if (!networkAvailable) {
                    Toast.makeText(AddContactActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                } else {


                    final String hiContent = mInput.getText().toString();
                    // Stored in a field so onPostExecute can forward it to the validation screen
                    // as hi_string.
                    mHiContent = hiContent;
                    AsyncTask<Void, Void, FriendRequestResult> sendInviteTask = new AsyncTask<Void, Void, FriendRequestResult>() {

                        MLProgressDialog mDialog;

                        boolean isSeeMeSwitchChecked = false;

                        @Override
                        protected void onPreExecute() {
                            mDialog = MLProgressDialog.show(AddContactActivity.this,
                                    null,
                                    getString(R.string.sixin_send_hi_wait));
                            // The switch is read here, on the UI thread, and copied, so
                            // doInBackground never touches the view.
                            isSeeMeSwitchChecked = mSeeMeSwitchButton.isChecked();
                            super.onPreExecute();
                        }

                        @Override
                        protected FriendRequestResult doInBackground(Void... voids) {
                            // The item gets a fresh client id, a target and a timestamp, but only
                            // its targetId and msg are passed to the request below.
                            SixinComposeItem item = new SixinComposeItem();
                            item.clientId = SixinManager.getInstance().
                                    generateNewSixinId(AddContactActivity.this);
                            item.msgType = 0;

                            if (TextUtils.isEmpty(miId)) {
                                miId = JIDUtils.getSmtpLocalPart(mAccount);
                            }
                            item.targetId = miId;
                            item.createdTime = System.currentTimeMillis();

                            // An empty greeting is replaced by a default text formatted with the
                            // user's nickname, or with the UUID when the nickname is empty. The
                            // preference still stores the raw, possibly empty, input.
                            if (TextUtils.isEmpty(hiContent)) {
                                String name = MLAccount.getInstance().getNickname();
                                if (TextUtils.isEmpty(name)) {
                                    name = MLAccount.getInstance().getUUID();
                                }
                                item.msg = getString(R.string.recommend_add_new_friend, name);
                            } else {
                                item.msg = hiContent;
                            }
                            PreferenceUtils.setSettingString(AddContactActivity.this, SP_FRIEND_REASON, hiContent);
                            // Registers this screen's handler so SixinManager can post restriction
                            // messages during the request; onDestroy unregisters it.
                            SixinManager.getInstance().setHandler(handler);
                            long now = System.currentTimeMillis();
                            // Starts as FAILD, so a null response or any unlisted error code
                            // counts as a failure. NEED_VALIDATE counts as neither success nor
                            // failure and is recorded in neither statistic below.
                            FriendRequestResult bret = FriendRequestResult.FAILD;
                            MiliaoRelation.FriendResponse response = SixinManager.getInstance().accostPrivateMsgRelation(
                                    AddContactActivity.this, item.targetId, TextUtils.isEmpty(mRecmRefer) ? "unk2" : mRecmRefer,
                                    item.msg, mSVMsg, null);
                            if (response == null) {
                                ToastUtils.showToast(AddContactActivity.this, R.string.request_failed);
                            } else {
                                MiliaoRelation.ErrorCode errorCode = response.getCode();
                                MyLog.w("Add friend response code " + errorCode.getNumber());
                                if (MiliaoRelation.ErrorCode.SUCCESS.equals(errorCode)) {
                                    bret = FriendRequestResult.SUCCESS;
                                    ToastUtils.showToast(AddContactActivity.this, R.string.sixin_send_hi_success);
                                } else if (MiliaoRelation.ErrorCode.NEED_CAPTCHA_CODE.equals(errorCode)) {
                                    bret = FriendRequestResult.NEED_VALIDATE;
                                } else {
                                    SixinManager.getInstance().tomastAddFriendErrorCode(AddContactActivity.this, errorCode);
                                }
                            }
                            // The time elapsed since just before the request is recorded under one
                            // key, with a flag for success or failure.
                            if (FriendRequestResult.SUCCESS.equals(bret)) {
                                SixinBiz.getInstance().updateSixinStatusAsync(item.targetId, 7);
                                MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", true, System.currentTimeMillis() - now);
                            }

                            if (FriendRequestResult.FAILD.equals(bret)) {
                                MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", false, System.currentTimeMillis() - now);
                            }
                            // The switch state is applied to the target whatever the request's
                            // outcome. Both the user's own UUID and the target id are parsed as
                            // longs, and the target's cached entry is cleared afterwards.
                            try {
                                BroadcastAuthorityUtil.addMeBlacker(
                                        Long.parseLong(MLAccount.getInstance().getUUID()),
                                        Long.parseLong(miId),
                                        isSeeMeSwitchChecked);
                                BroadcastAuthorityUtil.clearCacheById(miId);
                            } catch (InvalidProtocolBufferException e) {
                                e.printStackTrace();
                            }

                            return bret;
                        }

                        @Override
                        protected void onPostExecute(FriendRequestResult bret) {
                            super.onPostExecute(bret);
                            if (FriendRequestResult.SUCCESS.equals(bret)) {
                                //TODO 发邀请成功;

                            }

                            // If the screen is already finishing, the success exit and dialog
                            // dismissal are skipped, but the validation check below still runs.
                            if (!isFinishing()) {
                                if (bret.equals(FriendRequestResult.SUCCESS)) {
                                    mRefresh.refresh();
                                }
                                if (mDialog.isShowing()) {
                                    mDialog.dismiss();
                                }
                            }
                            // The validation screen receives the same account, the referrer with
                            // the unk2 default, the extra message and the greeting; each of the
                            // last two becomes an empty string when empty.
                            if (bret.equals(FriendRequestResult.NEED_VALIDATE)) {
                                Intent i = new Intent(AddContactActivity.this, AddContactValidateActivity.class);
                                i.putExtra("account", mAccount);
                                i.putExtra("refer", TextUtils.isEmpty(mRecmRefer) ? "unk2" : mRecmRefer);
                                i.putExtra("svmsg", TextUtils.isEmpty(mSVMsg) ? "" : mSVMsg);
                                i.putExtra("hi_string", TextUtils.isEmpty(mHiContent) ? "" : mHiContent);
                                startActivityForResult(i, REQUEST_VALIDATE_CODE);
                            }
                        }
                    };
                    // Runs the task through AsyncTaskUtils with the first argument 1.
                    AsyncTaskUtils.exe(1, sendInviteTask);
                }
            }
        });

        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateCountView();
            }
        });
        // Input is limited to 30 characters by a length filter, the same limit updateCountView
        // counts against.
        final int SEND_HI_CHAR_LIMIT = 30;
        InputFilter[] filters = new InputFilter[]{new InputFilter.LengthFilter(SEND_HI_CHAR_LIMIT)};
        mInput.setFilters(filters);
        mInput.requestFocus();
        mSeeMeSwitchButton = (SwitchButton) findViewById(R.id.forbid_see_me_toggle);

        updateCountView();
    }

    /**
     * Shows how many of 30 characters remain: 12 typed gives 18, and empty text shows 30. Text
     * longer than 30 hides the counter instead of showing a negative number.
     */
    private void updateCountView() {
        final int LIMIT = 30;
        Editable s = mInput.getText();
        if (TextUtils.isEmpty(s.toString())) {
            mInputCount.setText(String.valueOf(LIMIT));
            return;
        }
        final int leftChar = LIMIT - s.length();
        if (leftChar < 0) {
            mInputCount.setVisibility(View.GONE);
        } else {
            mInputCount.setVisibility(View.VISIBLE);
            mInputCount.setText(String.valueOf(leftChar));
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the handler from the SixinManager singleton and drops its pending messages,
        // so no toast is posted for a destroyed screen.
        SixinManager.getInstance().setHandler(null);
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Target id, also parsed with Long.parseLong in doInBackground for the switch update.
     */
    String miId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A validation success finishes exactly like a direct success, and a cancelled validation
        // also cancels this screen. Any other request or result code leaves the screen open.
        if (requestCode == REQUEST_VALIDATE_CODE && resultCode == RESULT_OK) {
            //验证码成功后可以进行数据下一步的刷新数据、步骤同添加成功
            MyLog.v("aaaavalidate code success ,and notify obersever");
            mRefresh.refresh();
        } else if (requestCode == REQUEST_VALIDATE_CODE && resultCode == RESULT_CANCELED) {
            hideSoftInput();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Only message 2 is handled; its data bundle is passed to makeForbiddenMsg.
                case 2:
                    makeForbiddenMsg(message.getData());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a long toast from the bundle's code, description and reason. Codes 85000 and 85001
     * format the reason into a string resource, 85002 shows a fixed string and 85005 shows the
     * reason. Every other code, including a null one, shows the description. A null bundle shows
     * nothing.
     */
    public static void makeForbiddenMsg(Bundle b) {
        if (b == null) return;

        String code = b.getString("code");
        String description = b.getString("description");
        String reason = b.getString("reason");

        String showDescription = description;

        if ("85001".equals(code)) {
            showDescription = String.format(GlobalData.app().getString(R.string.sixin_number_limit), reason);
        } else if ("85000".equals(code)) {
            showDescription = String.format(GlobalData.app().getString(R.string.sixin_sender_limit), reason);
        } else if ("85002".equals(code)) {
            showDescription = GlobalData.app().getString(R.string.sixin_private_limit);
        } else if ("85004".equals(code)) {
            showDescription = description;
        } else if ("85005".equals(code)) {
            showDescription = reason;
        } else if ("85006".equals(code)) {
            showDescription = description;
        }
        Toast.makeText(GlobalData.app(), showDescription, Toast.LENGTH_LONG).show();
    }

    private String mHiContent;

    public static final int SEND_HI_CHAR_LIMIT = 30;
}
