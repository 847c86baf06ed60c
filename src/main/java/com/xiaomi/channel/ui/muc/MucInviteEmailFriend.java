/*
 * A screen where a group member collects email addresses and an invitation text, then sends the
 * invitation to every collected address. initData runs before initView and reads the group id from
 * the intent and the group's info from the buddy cache, finishing the screen if either is missing.
 * initView wires the title bar, the list footer and the body area to one shared click listener.
 * The addresses live in mEmailAddrList, which the adapter, the add and remove dialogs and the
 * background send task all share. updateTitle enables Send only while that list is non-empty, and
 * a successful send closes the screen.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.util.AlertDialogUtil;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;

public class MucInviteEmailFriend extends BaseActivity
{
	/**
	 * Request code taken from the application when the instance is created; onActivityResult uses
	 * it to recognise the body editor's result.
	 */
	private final int REQUEST_CODE_CONTENT = CommonApplication.getRequestCode();
	private ArrayList<String> mEmailAddrList;
	private EmailAddrAdapter mEmailAddrAdapter;
	private ListView mEmailAddrsLv;
	private LayoutInflater mInflater;
	private View mEmailAddrFooter;
	private String mGroupId;
	/**
	 * Set from the group role in initData; doInBackground uses it to choose between a direct
	 * invite and a group share.
	 */
	private boolean mIsMeAdmin = false;
	private String mGroupName;
	private TextView mEmailBodyTv;
	private View mInputEmailBodyView;
	private XMTitleBar stb;


	@Override
	protected void onResume() {
		super.onResume();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.muc_invite_email_friend);
		initData();
		initView();
	}
	

	/**
	 * Fills mGroupId, mGroupName, the address list and the adapter, or calls finish() when the id
	 * is empty or the cached entry has no bind value.
	 */
	private void initData() 
	{
		mGroupId = getIntent().getStringExtra("big_group_id");
		if (TextUtils.isEmpty(mGroupId)) {
			finish();
		} else {
			BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mGroupId, this);
			if (be != null && !TextUtils.isEmpty(be.getBindValue())) {
				MucInfo mi = new MucInfo(be.getBindValue());
				// roles from 3 upward may invite directly
				mIsMeAdmin = mi.getMyRole() >= 3;
				mGroupName = mi.getGroupName();
				mEmailAddrList = new ArrayList<String>();
				mEmailAddrAdapter = new EmailAddrAdapter();
			} else {
				finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies only an OK result from the body editor; empty returned text leaves the previous
		// body in place.
		if (REQUEST_CODE_CONTENT == requestCode && Activity.RESULT_OK == resultCode) {
			String content = data.getStringExtra("result_text");
			if (!TextUtils.isEmpty(content)) {
				mEmailBodyTv.setText(content);
			} 
		} 
	}


	private void initView() {
		mInputEmailBodyView = findViewById(R.id.muc_invite_email_friend_body_area);
		mEmailBodyTv = (TextView) findViewById(R.id.muc_invite_email_friend_body_value);
		mEmailAddrsLv = (ListView) findViewById(R.id.muc_invite_email_friend_lv);
		stb = (XMTitleBar) findViewById(R.id.title_bar);
		stb.setLeftText(R.string.cancel);
		stb.setRightText(R.string.send);
		stb.setLeftTextVisibility(View.VISIBLE);
		stb.setRightTextVisibility(View.VISIBLE);
		stb.setTitle(R.string.muc_invite_friend_title);
		mInflater = LayoutInflater.from(this);
		// The footer holds the add-address button and is added before setAdapter, which older
		// Android versions require for list footers.
		mEmailAddrFooter = mInflater.inflate(R.layout.mun_invite_email_footer, null);
		BottomButtonV6 tv = (BottomButtonV6) mEmailAddrFooter.findViewById(R.id.muc_chose_org_bottom_tv);
		tv.setOnClickListener(mClickListener);
		mEmailAddrsLv.addFooterView(mEmailAddrFooter);
		mEmailAddrsLv.setAdapter(mEmailAddrAdapter);
		mInputEmailBodyView.setOnClickListener(mClickListener);
		stb.setRightTextOnClickListener(mClickListener);
		stb.setLeftTextOnClickListener(mClickListener);
		// Default body text with the group name filled into the format string; the user can
		// replace it through the body editor.
		String body = String.format(getString(R.string.muc_invite_email_body_tips), mGroupName);
		mEmailBodyTv.setText(body);
		// The list is still empty here, so Send starts disabled.
		updateTitle();
	}

	/**
	 * Opens FloatInputActivity with the current body as its initial text and a 300-character
	 * limit; the edited text comes back through onActivityResult under REQUEST_CODE_CONTENT.
	 */
	private void onClickEmailContent() {
		Intent inputIntent = new Intent(mContext, FloatInputActivity.class);
		inputIntent.putExtra("extra_char_limit", 300);
		inputIntent.putExtra("extra_btn_text", getString(R.string.ok_button));
		inputIntent.putExtra("extra_hint_text",
				getString(R.string.muc_invite_email_friend_body_value));
		if (mEmailBodyTv != null) {
			inputIntent.putExtra("extra_text", mEmailBodyTv
					.getText().toString());
		}
		inputIntent.putExtra("extra_title",
				getString(R.string.muc_invite_email_friend_body_key));
		inputIntent.putExtra("extra_quit_confirm_dialog_content_string_id",
				R.string.namecard_confirm_before_back);
		inputIntent.putExtra("extra_min_len_enable_ok_button", 0);
		inputIntent.putExtra("extra_is_at_btn_visible", false);
		inputIntent.putExtra("extra_is_sina_btn_visible", false);
		inputIntent.putExtra("extra_is_show_left_avatar", false);
		startActivityForResult(inputIntent, REQUEST_CODE_CONTENT);
	}

	
	/**
	 * An empty body shows a toast, and an empty address list does nothing. Otherwise the send task
	 * starts, after a warning dialog's positive button when ReleaseChannelUtils.isMIUIPkg() is
	 * true and at once when it is false.
	 */
	private void onClickSend() {
		final String body = mEmailBodyTv.getText().toString();
		if (TextUtils.isEmpty(body)) {
			ToastUtils.showToast(MucInviteEmailFriend.this,
					R.string.please_input_email_content);
		} else if (mEmailAddrList.size() > 0){
				if (ReleaseChannelUtils.isMIUIPkg()) {
					new MLAlertDialog.Builder(this)
							.setTitle(R.string.send_sms_title)
							.setMessage(R.string.email_invite_warning)
							.setCancelable(false)
							.setPositiveButton(R.string.location_notify_ok,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											SendInviteEmailTask task = new SendInviteEmailTask();
											AsyncTaskUtils.exe(2, task);
										}
									})
							.setNegativeButton(R.string.location_notify_cancel,
									null).show();
				} else {

					SendInviteEmailTask task = new SendInviteEmailTask();
					AsyncTaskUtils.exe(2, task);
				}
			}
				
	}

	
	private class EmailAddrAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mEmailAddrList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup parent) {
			// holder stays null when a recycled row is passed in and is then read back from the
			// view's tag.
			Holder holder = null;
			if (v == null) {
				v = mInflater.inflate(R.layout.muc_invite_email_friend_list_item, null);
				holder = new Holder();
				holder.layout = v;
				holder.tv = (TextView) v.findViewById(R.id.muc_invite_email_friend_tv);
				holder.iv = (ImageView) v.findViewById(R.id.muc_invite_email_friend_iv);
				v.setTag(holder);
			}
			
			if (holder == null) {
				holder = (Holder) v.getTag();
			}
			// Rows outside the list bounds are returned without text or a click handler.
			if (position >= 0 && position < mEmailAddrList.size()) {
				String email = mEmailAddrList.get(position);
				holder.tv.setText(email);
				// tapping an address asks for confirmation before removing it
				holder.layout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IEvent<Void> positiveEvent = new IEvent<Void>() {
							@Override
							public Object run(Void... params) {
								// Removes by the position captured when the row was bound;
								// notifyDataSetChanged rebinds the rows, so each one gets a
								// listener with its new index. Removing index 1 of three addresses
								// leaves two, and the old index 2 becomes index 1.
								mEmailAddrList.remove(position);
								mEmailAddrAdapter.notifyDataSetChanged();
								updateTitle();
								return null;
							}
						};
						AlertDialogUtil.showAlertDialog(MucInviteEmailFriend.this, "",
								getString(R.string.confirm_to_delete),
								getString(R.string.ppl_ok),
								getString(R.string.ppl_cancel), null, positiveEvent);
					}
				});
			}
			return v;
		}
		
		class Holder {
			TextView tv;
			ImageView iv;
			View layout;
		}
		
	}


	/**
	 * One listener serves every clickable view and dispatches by view id; right_text and left_text
	 * are the title bar's Send and Cancel texts.
	 */
	private View.OnClickListener mClickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
					switch (v.getId()) {
					case R.id.muc_invite_email_friend_body_area:
						onClickEmailContent();
						break;
					case R.id.muc_chose_org_bottom_tv:
						onClickAddEmailAddr();
						break;
					case R.id.right_text:
						onClickSend();
						break;
					case R.id.left_text:
						finish();
						break;
					}
		}
	};

	private void onClickAddEmailAddr() {
		IEvent<String> positiveEvent = new IEvent<String>() {
			@Override
			public Object run(String... params) {
				if (params != null) {
					// Only the first parameter is read as the entered address.
					String text = params[0];
					if (TextUtils.isEmpty(text) || !text.matches("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")) {
						if (TextUtils.isEmpty(text)) {
							ToastUtils.showToast(MucInviteEmailFriend.this, R.string.email_address_can_not_emptey);
						} else {
							ToastUtils.showToast(MucInviteEmailFriend.this, R.string.illegal_email_address);
						}
					} else {
						mEmailAddrList.add(text);
						mEmailAddrAdapter.notifyDataSetChanged();
						updateTitle();
					}
				}
				return null;
			}
		};
		AlertDialogUtil.ShowEditDialog(this, 
				getString(R.string.muc_invite_email_input_email), 
				"", "", positiveEvent, getString(R.string.ppl_ok),
				128);
		// Toggles the soft keyboard 200 ms later, after the edit dialog has had time to appear.
		showInput();
	}
	
	private void showInput() {
		ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) GlobalData.app()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}
	

	/**
	 * Send is enabled exactly when the adapter reports at least one address; this runs at setup
	 * and after every add or remove.
	 */
	private void updateTitle() {
		if (mEmailAddrAdapter != null && stb != null) {
			stb.setRightTextEnabled(mEmailAddrAdapter.getCount() > 0);
		}
	}
	
	/**
	 * Shows a progress dialog, sends the collected addresses on a background thread and reports
	 * the outcome with a toast.
	 */
	private class SendInviteEmailTask extends AsyncTask<Void, Void, Boolean> {
		private MLProgressDialog mDialog;
		/**
		 * Passed to shareGroup, which can write a message into it; on failure a non-empty buffer
		 * is shown instead of the generic failure text.
		 */
		private StringBuffer description;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MLProgressDialog.show(MucInviteEmailFriend.this, null,
					getString(R.string.sending));
			description = new StringBuffer("");
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			boolean bret = false;
			String uuid = XiaoMiJID.getInstance().getUUID();
			int size = mEmailAddrList.size();
			if (size > 0) {
				String toEmail = XMStringUtils.join(mEmailAddrList, ",");
				// Users whose role allows it send a direct invite. Everyone else goes through
				// shareGroup with a type argument of 3, and each branch records its own statistic
				// action first.
				if (mIsMeAdmin) {
					MiliaoStatistic.recordAction(2630);
					bret = MucManager.getInstance(
							MucInviteEmailFriend.this).sendInviteEmailOrSms(uuid,
							mGroupId, toEmail, mEmailBodyTv.getText()
									.toString(),"");
				} else {
					// non-admins can only suggest the group by e-mail
					MiliaoStatistic.recordAction(2637);
					bret = MucManager.getInstance(
							MucInviteEmailFriend.this).shareGroup(uuid, mGroupId,
							toEmail, "",
							3,
							mEmailBodyTv.getText().toString(), description);
				}
			}
			// Stays false when the list is empty, which gives the generic failure toast.
			return bret;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// Dismisses only a dialog that is still showing, and only while the activity is not
			// finishing.
			if (mDialog != null && mDialog.isShowing()
					&& !MucInviteEmailFriend.this.isFinishing()) {
				mDialog.dismiss();
			}
			// On success the screen closes after the toast; on failure it stays open so the user
			// can retry.
			if (result) {
				ToastUtils.showToast(MucInviteEmailFriend.this,
						R.string.send_success);
				finish();
			} else {
				if (TextUtils.isEmpty(description)) {
					ToastUtils.showToast(MucInviteEmailFriend.this,
							R.string.send_failed);
				} else {
					ToastUtils.showToast(MucInviteEmailFriend.this, description.toString());
				}
			}
		}
		
	}

}
