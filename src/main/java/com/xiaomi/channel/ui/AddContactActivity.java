/*
 * Sends a friend request, with an optional greeting, to the account passed in the intent. Pressing
 * send starts a background task that builds a compose item, sends the relation request, records
 * timing stats and updates the "see me" authority setting. The server's answer leads to one of
 * three outcomes: finishing with RESULT_OK, opening a validation-code screen, or staying open
 * after a toast. The validation screen's result comes back through onActivityResult, which either
 * reuses the same success callback or cancels. The handler is given to SixinManager during a send
 * and detached and nulled in onDestroy.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.R;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.EventDispatcher;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.biz.SixinBiz;
import com.xiaomi.channel.namecard.utils.BasicUpdateAsyncTask;
import com.xiaomi.channel.proto.MiliaoRelation;
import com.xiaomi.channel.sixin.SixinComposeItem;
import com.xiaomi.channel.sixin.SixinManager;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.util.BroadcastAuthorityUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.ui.view.XMTitleBar;

public class AddContactActivity extends BaseActivity {

    public static final int REQUEST_VALIDATE_CODE = 1;

	/**
	 * Preference key for the last greeting. onCreate prefills the input from it, and each send
	 * overwrites it with the raw input, even when that input is empty.
	 */
	public static final String SP_FRIEND_REASON = "sp_friend_reason";

    /**
     * Greeting length cap. A LengthFilter on the input enforces it, and updateCountView uses it as
     * the remaining-count base.
     */
    public static final int SEND_HI_CHAR_LIMIT = 30;
	/**
	 * miId is derived from mAccount with getSmtpLocalPart, and recomputed in the background task
	 * if it is still empty. It is the request target, the broadcast extra, and is parsed as a long
	 * for the authority update.
	 */
	String miId;
	private String mAccount;

    /**
     * Shared success path for a direct success and for a successful validation round trip. It
     * hides the keyboard, returns the account to the caller with RESULT_OK, finishes, then
     * dispatches an event carrying the account.
     */
    private BasicUpdateAsyncTask.Refresh mRefresh = new BasicUpdateAsyncTask.Refresh() {

        @Override
        public void refresh() {
            hideSoftInput();
            Intent data = new Intent();
            data.putExtra("account", mAccount);
            setResult(Activity.RESULT_OK, data);
            MyLog.v("AddContactActivity refresh");
            finish();
			EventDispatcher.dispatch(3, "tag_sixin_add_friend", mAccount);
        }
    };
    private XMTitleBar mTitleBar;
    private EditText mInput;
    private TextView mInputCount;
	private SwitchButton mSeeMeSwitchButton;
	private String mHiContent;
    private String mRecmRefer;
    private String mSVMsg;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_contact_activity);

        Intent intent = getIntent();

        mAccount = intent.getStringExtra("account");
		if (!TextUtils.isEmpty(mAccount)) {
			miId = JIDUtils.getSmtpLocalPart(mAccount);
		}
        mRecmRefer = intent.getStringExtra("refer");
        if (intent.hasExtra("svmsg")) mSVMsg = intent.getStringExtra("svmsg");
        // Normalizing to "" means a null svmsg is never passed to the request or the validation
        // intent.
        if (TextUtils.isEmpty(mSVMsg)) mSVMsg = "";

        mTitleBar = (XMTitleBar) findViewById(R.id.titlebar);
        mInput = (EditText) findViewById(R.id.input_edit);
        mInputCount = (TextView) findViewById(R.id.input_count);

        mInput.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        mTitleBar.setTitle(R.string.add_contact_title);
        mInput.setHint(R.string.add_contact_hint);
		mInput.setText(PreferenceUtils.getSettingString(AddContactActivity.this, SP_FRIEND_REASON, ""));
        mTitleBar.setLeftText(R.string.cancel);
        mTitleBar.setLeftTextVisibility(View.VISIBLE);
        mTitleBar.setLeftTextOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideSoftInput();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        mTitleBar.setRightText(R.string.send);
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightTextOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
				// Without a network only a toast appears; nothing is sent and the screen stays
				// open.
				boolean hasNetwork = Network.hasNetwork(AddContactActivity.this);
				if (!hasNetwork) {
					Toast.makeText(AddContactActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
				}else{
					final String hiContent = mInput.getText().toString();
					// mHiContent keeps the raw input so onPostExecute can forward it to the
					// validation screen.
					mHiContent = hiContent;
					AsyncTask<Void, Void, FriendRequestResult> task =
							new AsyncTask<Void, Void, FriendRequestResult> (){

								MLProgressDialog mDialog;
								boolean isSeeMeSwitchChecked = false;

								@Override
								protected void onPreExecute() {
									mDialog = MLProgressDialog.show(
											AddContactActivity.this,
											null,
											getString(R.string.sixin_send_hi_wait));
									// The switch is read on the UI thread before doInBackground
									// runs, and the captured value is later passed to
									// addMeBlacker.
									isSeeMeSwitchChecked = mSeeMeSwitchButton.isChecked();
									super.onPreExecute();
								}

								@Override
								protected FriendRequestResult doInBackground(
										Void... params) {
									SixinComposeItem item = new SixinComposeItem();
									item.clientId = SixinManager.getInstance().generateNewSixinId(AddContactActivity.this);
									item.msgType = 0;
									if (TextUtils.isEmpty(miId)){
										miId = JIDUtils.getSmtpLocalPart(mAccount);
									}
									item.targetId = miId;
									item.createdTime = System.currentTimeMillis();
									// An empty greeting is replaced with recommend_add_new_friend
									// formatted with the user's nick, or with the UUID when there
									// is no nick. The saved preference still receives the raw
									// empty input, not this default.
									if ( TextUtils.isEmpty(hiContent) ) {
										String nick = XiaoMiJID.getInstance(mContext).getNick();
										if (TextUtils.isEmpty(nick)) {
											nick = XiaoMiJID.getInstance(mContext).getUUID();
										}
										item.msg = getString(R.string.recommend_add_new_friend, nick);
									} else {
										item.msg = hiContent;
									}
									PreferenceUtils.setSettingString(AddContactActivity.this, SP_FRIEND_REASON, hiContent);
									// Registering the handler lets messages with what == 2 from
									// SixinManager reach makeForbiddenMsg while the request is in
									// flight.
									SixinManager.getInstance().setHandler(handler);
									long now = System.currentTimeMillis();
									// bret stays FAILD when the response is null or when the code
									// is neither SUCCESS nor NEED_CAPTCHA_CODE. The request itself
									// uses "unk2" as the refer when none was passed.
									FriendRequestResult bret = FriendRequestResult.FAILD;
									//send hi request, send requset to server to be friend.
                                    MiliaoRelation.FriendResponse response = SixinManager.getInstance().accostPrivateMsgRelation(
                                            AddContactActivity.this, item.targetId,
                                            TextUtils.isEmpty(mRecmRefer) ? "unk2" : mRecmRefer,
                                            item.msg, mSVMsg,
                                            null);
                                    if (null == response) {
										ToastUtils.showToast(AddContactActivity.this,R.string.request_failed);
									} else {
										MiliaoRelation.ErrorCode errorCode = response.getCode();
										MyLog.warn("Add friend response code "+errorCode.getNumber());
										if (MiliaoRelation.ErrorCode.SUCCESS.equals(errorCode)){
											bret = FriendRequestResult.SUCCESS;
											ToastUtils.showToast(AddContactActivity.this,R.string.sixin_send_hi_success);
										} else if (MiliaoRelation.ErrorCode.NEED_CAPTCHA_CODE.equals(errorCode)){
											bret = FriendRequestResult.NEED_VALIDATE;
										} else {
											//toast the error code returned by the server
											SixinManager.getInstance().tomastAddFriendErrorCode(AddContactActivity.this,errorCode);
										}
									}
									if (FriendRequestResult.SUCCESS.equals(bret)) {
										SixinBiz.getInstance().updateSixinStatusAsync(item.targetId, 7);
									}
									if (FriendRequestResult.SUCCESS.equals(bret)) {
										MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", true, System.currentTimeMillis() - now);
									}
									// A NEED_VALIDATE result records no profile entry, since only
									// the SUCCESS and FAILD branches log timing.
									if (FriendRequestResult.FAILD.equals(bret)) {
										MiliaoProfile.getInstance().addRecord("ml_2015_addnewfriend", false, System.currentTimeMillis() - now);
									}
                                    // This runs whatever the request result. It passes the own
                                    // UUID and the target id, both parsed as longs, plus the
                                    // switch state, then clears the cached entry for the target.
                                    try {
                                        BroadcastAuthorityUtil.addMeBlacker(
                                                Long.parseLong(XiaoMiJID.getInstance().getUUID()),
                                                Long.parseLong(miId),
                                                isSeeMeSwitchChecked);
                                        BroadcastAuthorityUtil.clearCacheById(miId);
                                    } catch (InvalidProtocolBufferException e) {
                                        e.printStackTrace();
                                    }
									return bret;
								}

								@Override
								protected void onPostExecute(
										FriendRequestResult result) {
									super.onPostExecute(result);

									//only send request success, then broadcast
									if(FriendRequestResult.SUCCESS.equals(result)) {
										// The broadcast carries miId, the local part, rather than
										// the full account that the result intent returns.
										Intent intent = new Intent("action_add_friend");
										intent.putExtra("account", miId);
										sendBroadcast(intent);
									}

									// Refresh and dialog dismissal are skipped once the activity
									// is finishing. The validation screen below is still launched
									// on NEED_VALIDATE.
									if (!isFinishing()) {
										if (result.equals(FriendRequestResult.SUCCESS)) {
											mRefresh.refresh();
										}
										if (mDialog.isShowing()) {
											mDialog.dismiss();
										}
									}
									if (result.equals(FriendRequestResult.NEED_VALIDATE)) {
										// The validation screen receives the same account, refer,
										// svmsg and greeting, with the same empty defaults used
										// for the send, so it can repeat the request.
										Intent goValidateCodeIntent = new Intent(
												AddContactActivity.this,
												AddContactValidateActivity.class);
										goValidateCodeIntent.putExtra("account",
																	  mAccount);
										goValidateCodeIntent.putExtra("refer",
												TextUtils.isEmpty(mRecmRefer) ? "unk2" : mRecmRefer);
										goValidateCodeIntent.putExtra("svmsg",
												TextUtils.isEmpty(mSVMsg) ? "" : mSVMsg);
										goValidateCodeIntent.putExtra("hi_string",
												TextUtils.isEmpty(mHiContent) ? "" : mHiContent);
										startActivityForResult(goValidateCodeIntent,
															   REQUEST_VALIDATE_CODE);
									}
								}
							};
					AsyncTaskUtils.exe(2, task, new Void[0]);
				}
            }
        });
        mInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the remaining-character counter.
                updateCountView();

            }
        });
        InputFilter[] filters = {new InputFilter.LengthFilter(SEND_HI_CHAR_LIMIT)};
        mInput.setFilters(filters);
        mInput.requestFocus();
        // The switch is looked up after the send listener is installed. The listener reads it only
        // in onPreExecute, which runs after onCreate has returned.
        mSeeMeSwitchButton = (SwitchButton)findViewById(R.id.forbid_see_me_toggle);

		updateCountView();
	}

    /**
     * Shows how many characters remain. With empty input it shows 30; with 12 characters it shows
     * 30 - 12 = 18. A negative count hides the counter instead of showing it.
     */
    private void updateCountView() {
        Editable s = mInput.getText();
        if (TextUtils.isEmpty(s.toString())) {
            mInputCount.setText(String.valueOf(SEND_HI_CHAR_LIMIT));
        } else {
            int count = SEND_HI_CHAR_LIMIT - s.length();
            if (count < 0) {
                mInputCount.setVisibility(View.GONE);
            } else {
                mInputCount.setVisibility(View.VISIBLE);
                mInputCount.setText(String.valueOf(count));
            }
        }
    }

   private void hideSoftInput() {
       InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
       imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
   }

	/**
	 * Detaching the handler from SixinManager and removing queued messages stops makeForbiddenMsg
	 * from firing after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SixinManager.getInstance().setHandler(null);
		handler.removeCallbacksAndMessages(null);
		handler = null;
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from validation goes through mRefresh like a direct success; RESULT_CANCELED
        // cancels and finishes. Any other result code for this request leaves the screen open.
        if (requestCode == REQUEST_VALIDATE_CODE && resultCode == RESULT_OK) {

            MyLog.v("aaaavalidate code success ,and notify obersever");
            mRefresh.refresh();

        } else if (requestCode == REQUEST_VALIDATE_CODE && resultCode == RESULT_CANCELED){
            hideSoftInput();
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 2 is handled; other messages are ignored.
			switch (msg.what) {
				case 2:
					makeForbiddenMsg(msg.getData());
					break;
			}
		}
	};

	/**
	 * The toast text defaults to description. Some codes substitute a resource string formatted
	 * with reason, a fixed resource string, or reason alone, while 85004, 85006 and unknown codes
	 * keep description. A null bundle shows nothing. The toast uses the application context, so it
	 * does not depend on this activity.
	 */
	public static void makeForbiddenMsg(Bundle data) {
		if (null != data) {
			String errCode = data.getString("code");
			String description = data.getString("description");
			String reason= data.getString("reason");
			String toastText = description;
			if ("85001".equals(errCode)) {
				toastText = String.format(GlobalData.app().getString(R.string.sixin_number_limit), reason);
			} else if ("85000".equals(errCode)) {
				toastText = String.format(GlobalData.app().getString(R.string.sixin_sender_limit), reason);
			} else if ("85002".equals(errCode)) {
				toastText = GlobalData.app().getString(R.string.sixin_private_limit);
			} else if ("85004".equals(errCode)) {
				toastText = description;
			} else if ("85005".equals(errCode)) {
				toastText = reason;
			} else if ("85006".equals(errCode)) {
				toastText = description;
			}
			Toast.makeText(GlobalData.app(), toastText, Toast.LENGTH_LONG).show();
		}
	}


}
