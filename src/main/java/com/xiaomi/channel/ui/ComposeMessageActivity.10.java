package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Annotation;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.WidgetDrawableSpan;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.data.RecommendAssistantExtensionData;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sns.SinaAuthorize;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.ui.muc.MucRequestJoinActivity;
import com.xiaomi.channel.util.AddCustomerService;
import com.xiaomi.channel.util.DeleteMessageTask;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

@TargetApi(16)
public class ComposeMessageActivity extends BaseComposeActivity {

    private BuddyEntry mPKBuddyEntry;

    private String compressFile;

    /**
     * 保存需要转发的message Id 等待选择账户完成后，进行转发
     */
    private static long sTransmitMessageId;

    public MessageListAdapter mMsgListAdapter;
    
    private Cursor mCursor = null;
    
    private boolean isBuddyEntryDetailRefreshed;
    private FloatInputDialog mInputJoinReason;

    private boolean mIsFirstQuery;
    
    private MessageData mLocatedMsgData;
    
    @Override
    protected void onNewIntent(Intent intent) {
        // 通过url（miid、msgto、puttxt）可以进入该界面
        if (Intent.ACTION_VIEW.equals(intent.getAction())  && "miid".equals(intent.getScheme())) {
            String dataString = intent.getDataString();
            String mId = dataString.substring("miid".length() + 1);
            if (Network.hasNetwork(this)) {
				if (MiliaoCustomerService.isReservableCustomerService(mId)) {
					new AddCustomerService(this, mId).execute();
				}
			} else {
				Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
			}
            
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())  && "msgto".equals(intent.getScheme())){
            String txt = intent.getData().getQueryParameter("txt");
            SmsUtils.sendPlanTextMessage(txt, mBuddyEntry.mBuddyId, -1, true, this, mBuddyEntry.accountName);
        }else if (Intent.ACTION_VIEW.equals(intent.getAction())  && "puttxt".equals(intent.getScheme())){
            String txt = intent.getData().getQueryParameter("txt");
            publicToTextEditor(txt);
        }else {
			super.onNewIntent(intent);
			long wifiThreadId = 0;
			if (intent.hasExtra("account_name")) {
				String account = intent.getStringExtra("account_name");
				BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, this);
				if (be == null) {
					if (intent.getBooleanExtra("from_phone_contacts", false)) {
						ToastUtils.showToast(mContext, R.string.no_friend_tips);
					}
					finish();
					return;
				}
				wifiThreadId = be.mBuddyId;
			}
			mSearchKey = getIntent().getStringExtra("extra_search_key");
			mLocatedMsgData = (MessageData) getIntent().getSerializableExtra(
					"extra_messagedata_located");
			mBuddyEntry = BuddyCache.getBuddyEntryFromId(wifiThreadId, this);
			if (mBuddyEntry == null) {
				MyLog.v("buddy id" + wifiThreadId + "对应的buddy entry为空！");
				finish();
				return;
			}
			mBuddyType = mBuddyEntry.type;
			this.isBuddyEntryDetailRefreshed = false;
			if (mBuddyType == 1) {
				mInputMode = mBuddyEntry.getFriendInfo().getInputMode();
			} else if (mBuddyType == 8) {
				mInputMode = mBuddyEntry.getGroupInfo().getInputMode();
			} else {
				mInputMode = 1;
			}
			mMsgListAdapter = null;
			mIsFirstQuery = true;
			requery();

		}
    }

    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SinaAuthorize.getInstance().onActivityResult(requestCode, resultCode, data);
		final int position = mClickedPosition;
		mClickedPosition = -1;
		if (resultCode != Activity.RESULT_OK) {
			sTransmitMessageId = 0;
			if (requestCode == MucRequestJoinActivity.class.hashCode()) {
                runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mMsgListAdapter.notifyDataSetChanged();
					}

				});
			}
		} else {
			if (requestCode == ShowPicToSubmitOrCancel.TOKEN) {
				if (resultCode == Activity.RESULT_OK) {
					boolean fromPick = data.getBooleanExtra("from_pick", false);
					Uri selectedImage = data.getData();
					needCompress = data.getBooleanExtra("pic_high_quality", false);
					compressFile = data.getStringExtra("compress_path");
					int ttl = data.getIntExtra("result_extra_ttl", 0);
					if (fromPick) {
						if (selectedImage != null) {
							moveToLastItem();
							sendImageFromUri(selectedImage,
									ttl > 0 ? String.valueOf(ttl) : null);
						}
					} else if (!TextUtils.isEmpty(mCapturedImagePath)) {
						moveToLastItem();
						File outFile = new File(mCapturedImagePath);
						if (outFile.isFile()) {
							Uri file = Uri.fromFile(outFile);
							sendImageFromUri(file, ttl > 0 ? String
									.valueOf(ttl) : null);
						} else if (selectedImage != null) {
							sendImageFromUri(selectedImage,
									ttl > 0 ? String.valueOf(ttl) : null);
						}
					}
				}
			} else if (requestCode == 5) {
				if (!TextUtils.isEmpty(mCapturedImagePath)) {
					moveToLastItem();
					File outFile = new File(mCapturedImagePath);
					if (outFile.isFile()) {
						if (mBuddyEntry.accountName
								.equalsIgnoreCase("200@xiaomi.com")) {
							startComposeImageActivityForWeiboImage(Uri.fromFile(outFile));
						} else if (mBuddyType == 8) {
							SmsUtils
									.sendRichTextMessage(
											0,
											mBuddyEntry.mBuddyId,
											17,
											2,
											mCapturedImagePath,
											true,
											this,
											mBuddyEntry.accountName);
						} else {
							SmsUtils
									.sendRichTextMessage(
											mBuddyEntry.mBuddyId,
											0,
											17,
											2,
											mCapturedImagePath,
											true,
											this,
											mBuddyEntry.accountName);
						}
					}
				}
			} else if (requestCode == RecipientsSelectActivity.TOKEN_CREATE_GROUP) {
				List<String> recipients = new ArrayList<String>();
				recipients.addAll(Arrays.asList(data.getStringArrayExtra("ext_sel_recips")));
				recipients.add(mBuddyEntry.accountName);
				MucUtils.createMuc(recipients,this);

			} else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
				final String[] recipients = data.getStringArrayExtra("ext_sel_recips");
				if (recipients.length == 0) {
					sTransmitMessageId = 0;
				} else {
					AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							bulkTransmitMsg(sTransmitMessageId, recipients);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							sTransmitMessageId = 0;
							ToastUtils.showToast(mContext, R.string.transmit_msg_success);
						}
					};
					AsyncTaskUtils.exe(1, task);
				}
			} else if (requestCode == 3) {
				String path = data.getStringExtra("ext_path");
				if (mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com")) {
					startComposeImageActivityForWeiboImage(Uri.fromFile(new File(path)));
				} else if (mBuddyType == 8) {
					moveToLastItem();
					SmsUtils.sendRichTextMessage(0,
							mBuddyEntry.mBuddyId,
							12,
							0, path, true, this,
							mBuddyEntry.accountName);
				} else if (mBuddyType == 20) {
					moveToLastItem();
					compressFile = null;
					trySendMessage(null, 12,
							0, Uri.fromFile(new File(path)),
							null);
				} else {
					SmsUtils.sendRichTextMessage(mBuddyEntry.mBuddyId, 0,
							12,
							0, path, true, this,
							mBuddyEntry.accountName);
					moveToLastItemDelayed(50);
				}

			} else if (requestCode == ComposeImageActivity.Token) {

				moveToLastItem();
				String message = data.getStringExtra("text_message");
				String filePath = data.getStringExtra("image_path");
				CommonUtils.DebugAssert(mBuddyEntry.accountName.equalsIgnoreCase("200@xiaomi.com"));

				publishRichTextWeibo(9,
						filePath, 2, 0, message);
			} else if (requestCode == RecipientsSelectActivity.TOKEN_SEND_CONTACT) {
				String[] recipients = data.getStringArrayExtra("ext_sel_recips");
                int from = data.getIntExtra("ext_from", 0);
				if (data.getIntExtra("ext_from", 0) == 11) {
					sendMucCard(mContext, recipients[0], mBuddyEntry);
				} else {
					sendCard(mContext, recipients[0], mBuddyEntry);
				}
            } else if (requestCode == RecipientsSelectActivity.TOKEN_SEND_GROUP) {
				String[] recipients = data.getStringArrayExtra("ext_sel_recips");
				sendMucCard(mContext, recipients[0], mBuddyEntry);
            } else if (requestCode == ContactsSelectActivity.TOKEN_SEND_CONTACT) {
                String displayName = data.getStringExtra("ext_result_display_name");
                String[] phones = data.getStringArrayExtra("ext_result_phones");
                String[] emails = data.getStringArrayExtra("ext_result_emails");
                sendContactCard(mContext, displayName, phones, emails, mBuddyEntry);
            } else if (requestCode == MucRequestJoinActivity.class.hashCode()) {
				if (data != null) {
					final String reason = data.getStringExtra("reason");
					final String email = data.getStringExtra("email");
					final String groupId = data.getStringExtra("groupId");
					final String code = data.getStringExtra("code");
					if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(groupId)) {
						joinMuc(reason, email, groupId,code);
					}
				}
			} else if (requestCode == REQUEST_CODE_VIEW_VIDEO) {
				if (data == null || position == -1) {
					return;
				}
				final int operation = data.getIntExtra("operation", -1);
				String account = data.getStringExtra("data");
				if (operation != -1) {
					int index = position - mMsgListView.getHeaderViewsCount();
					if(index > mCursor.getCount() || index < 0) {
						return;
					}
					if (mCursor.moveToPosition(mCursor.getCount() - 1 - index)) {
						if (operation == 0x2) {
							// 删除该记录
							long msgLocId = mCursor.getLong(mCursor
									.getColumnIndexOrThrow("_id"));
							long sId = mCursor
									.getLong(11);

							String account1 = mBuddyEntry.type == 8 ? JIDUtils
									.getFullGroupAccountName(mBuddyEntry.accountName)
									: mBuddyEntry.accountName;
									String seq = mCursor.getString(12);
									String smsId = mCursor.getString(13);
									if (TextUtils.isEmpty(smsId)) {
										smsId = String.valueOf(msgLocId);
									}

									int msgType = mCursor.getInt(9);
									DeleteMessageTask task = new DeleteMessageTask(this,
											account1, seq, msgLocId,smsId,
											mBuddyEntry.mBuddyId, mBuddyEntry.type, sId, msgType);
									AsyncTaskUtils.exe(1, task);
						} else {
							finish();
							BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, this);
							long id = mCursor.getLong(mCursor
									.getColumnIndexOrThrow("_id"));
							Intent intent;
							if (be.isMuc()) {
								Intent i = MucComposeMessageActivity
										.createIntent(this, be.accountName);
								i.putExtra("transmit_common_msg_id", id);
								intent = i;
							} else {
								Intent i = ComposeMessageActivity.createIntent(this,
										be.accountName);
								i.putExtra("transmit_message_id", id);
								intent = i;
							}
							startActivity(intent);
						}
					}
				}

			}else if (requestCode == RecipientsSelectActivity.TOKEN_ICE_PK_FRIEND) {
				int lastSel = mInputPanelView.getTextEditor().getSelectionStart();
				if (lastSel>=1) {
					String oldText = mInputPanelView.getTextEditor().getEditableText().toString();
					String pre = oldText.substring(lastSel-1, lastSel);
					if ("@".equals(pre) || "＠".equals(pre)) {
						mInputPanelView.getTextEditor().setText(
								mInputPanelView.getTextEditor().getEditableText()
										.replace(lastSel-1, lastSel, ""));
						mInputPanelView.getTextEditor().setSelection(lastSel-1);
						String[] recipients = data.getStringArrayExtra("ext_sel_recips");
						if (recipients != null && recipients.length > 0) {
							// append上去
							mPKBuddyEntry = BuddyCache.getBuddyEntryFromAccount(recipients[0]);
							SpannableStringBuilder ssb = new SpannableStringBuilder();
							String name = mPKBuddyEntry.displayName;
							String uuid = JIDUtils.getSmtpLocalPart(mPKBuddyEntry.accountName);
							String atcontent = "@" + name + "<" + uuid + ">";
							ssb.append(contactToToken(name, atcontent));
							Editable edit = mInputPanelView.getTextEditor().getEditableText();
							int pos;
							int lastSelect = mInputPanelView.getTextEditor().getSelectionStart();
							pos = lastSelect + ssb.length();
							if (lastSelect < 0 || lastSelect >= edit.length()) {
								edit.append(ssb).append(" ");
								pos += 1;
							} else {
								edit.insert(lastSelect, ssb);
								edit.insert(pos, " ");
								pos += 1;
							}
							mInputPanelView.setText(edit);
							if (pos > mInputPanelView.getTextEditor().getText().toString()
									.length()) {
								pos = mInputPanelView.getTextEditor().getText().toString()
										.length();
							}
							mInputPanelView.getTextEditor().setSelection(pos);
						}
					}
				}
			}
		}
	}

    
    private CharSequence contactToToken(String name, String atcontent) {
        SpannableString s = new SpannableString("@" + name);
        int len = s.length();
        if (len == 0) {
            return s;
        }
        s.setSpan(new Annotation("at_content", atcontent), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        @SuppressWarnings("ConstantConditions")
        TextView tv = (TextView) lif.inflate(R.layout.input_at_view, null, false);
        tv.setMaxEms(tv.getMaxEms() - 4);
        SmileyParser parser = SmileyParser.getInstance();
        CharSequence smileyCs = parser.addSmileySpans(this, s.toString(), tv.getTextSize(), true, true);
        tv.setText(smileyCs);
        s.setSpan(new WidgetDrawableSpan(this, tv), 0, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
    
    
    protected final void pickFriendToPK() {
        Intent intent = new Intent(this, RecipientsSelectActivity.class);
        intent.putExtra("ext_exc_lst", new String[] {mBuddyEntry.accountName });
        intent.putExtra("extra_selected_types", new int[] { 8 });
        intent.putExtra("extra_selected_modes", new int[] { 0, });
        intent.putExtra("ext_sel_recips_title", getString(R.string.recipient_title_select_friend));
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_ICE_PK_FRIEND);
    }
    
	/**
	 * 弹出输入申请理由的输入框，提交后发送加入群的请求
	 */
	private void inputReason(final RecommendAssistantExtensionData.RecommendCardItem item) {
		BuddyEntryDetail bed = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
		String s1 = bed != null ? bed.basicEntry.photoUrl : "";
		if (mInputJoinReason == null) {
			mInputJoinReason = new FloatInputDialog(ComposeMessageActivity.this, true, s1,
					getString(R.string.namecard_confirm_before_back),
					new FloatInputDialog.OnFloatActionListener() {
						@Override
						public void onPost(CharSequence text, int syncFlag) {
							String reason = String.valueOf(text);
							reason = reason.trim();
							joinMuc(reason, "", item.getUUID(),item.getCode());
						}

						@Override
						public void onDialogHide(CharSequence text) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mMsgListAdapter.notifyDataSetChanged();
								}

							});
						}

					}, mImageWorker);

		}
		mInputJoinReason.setCharLimit(30);
		mInputJoinReason.setAvatarIsGone();
		mInputJoinReason.setHint(item.getDescription());
		mInputJoinReason.show("", getString(R.string.apply_reason));
	}

	private void verifyEmail(final RecommendAssistantExtensionData.RecommendCardItem item) {
		final String domainsJson = item.getGroupVerifyingEmailDomains();
		ArrayList<String> domainList = new ArrayList<String>();
		if (!TextUtils.isEmpty(domainsJson)) {
			try {
				JSONArray array = new JSONArray(domainsJson);
				int len = array.length();
				for (int i = 0; i < len; i++) {
					domainList.add(array.getString(i));
				}
			} catch (JSONException e) {
				MyLog.e(e);
			}
		}
		if (domainList.size() > 0) {
			Intent intent = new Intent();
			intent.setClass(ComposeMessageActivity.this, MucRequestJoinActivity.class);
			intent.putStringArrayListExtra("domains", domainList);
			intent.putExtra("description", item.getDescription());
			intent.putExtra("groupId", item.getUUID());
			startActivityForResult(intent, MucRequestJoinActivity.class.hashCode());
		}

	}

	/**
	 * 发送加入群的请求
	 */
	private void joinMuc(String reason, String email, final String groupId, final String code) {
		List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
		nameValues.add(new BasicNameValuePair("reason", reason));
		if (!TextUtils.isEmpty(email)) {
			nameValues.add(new BasicNameValuePair("email", email));
		}
		if(!TextUtils.isEmpty(code)){
			nameValues.add(new BasicNameValuePair("code", code));
		}
		nameValues.add(new BasicNameValuePair("nick", XiaoMiJID.getInstance().getUsername()));
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				int result = MucManager.getInstance(ComposeMessageActivity.this).requestToJoinGroup(
						groupId, XiaoMiJID.getInstance().getUUID(), nameValues);
				return result;
			}

			@Override
			protected void onPostExecute(Integer result) {
				super.onPostExecute(result);
				if (result == 0) {
					Toast.makeText(ComposeMessageActivity.this, R.string.muc_add_member_success_only, Toast.LENGTH_SHORT).show();
				} else {
					String errString = MucManager.getInstance(ComposeMessageActivity.this)
							.getErrorStr();
					Toast.makeText(ComposeMessageActivity.this, errString, Toast.LENGTH_SHORT).show();
				}
				String groupType = MucManager.getInstance(ComposeMessageActivity.this).getGroupTypeStr();
				if (result == 0 && (!TextUtils.isEmpty(groupType) && groupType.contains("public") && !groupType.contains("needCheck"))) {
				} else {
					mMsgListAdapter.notifyDataSetChanged();
				}
			}
		};
		AsyncTaskUtils.exe(2, task);
	}

	public void requestJoinMuc(final RecommendAssistantExtensionData.RecommendCardItem item) {
		final int type = item.joinType();
		switch (type) {
		case 0:
			verifyEmail(item);
			break;
		case 1:
			inputReason(item);
			break;
		case 2:
			joinMuc("", "", item.getUUID(), item.getCode());
			break;
		}

	}
}
