/*
 * Lets the user pick numbers from the device address book and invite them by SMS, either to the
 * app or, with KEY_INVITE_MUC set, to a group. onResume reloads contacts on a background task into
 * mContactsCursor, and the inner adapter reads its rows from that cursor. The adapter keeps the
 * selected phone numbers in mCheckedHashSet, and each tap refreshes the title and confirm button.
 * Confirm posts MD5 hashes of the normalised numbers to the server on a worker thread, then opens
 * the SMS composer for the raw numbers and finishes. When inviting to a group, it also returns the
 * sent numbers.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.chat.SmsUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邀请手机本地联系人
 */
public class InvitePhoneContactsActivity extends BaseActivity {

	/**
	 * Owned here: each refresh replaces it and closes the old one, and onDestroy closes the last.
	 */
	private Cursor mContactsCursor = null;
	private ListView mListView = null;
	private View mLoadingView = null;
	private View mEmptyView = null;
	private TextView mEmptyTextView = null;
	private XMTitleBar mTitleBarCommon = null;
	private boolean mIsInviteMuc = false;
	/**
	 * Numbers put in the result; filled only in onFinish.
	 */
	private ArrayList<String> mInvitePhoneNumList = new ArrayList<String>();
	
	public static final String KEY_INVITE_MUC = "invite_muc";
	public static final String KEY_HAS_SENT_PHONE_NUM = "has_sent_phone_num";
	private String mGroupId = "";
	private String mGroupName = "";

	/**
	 * Holds the selection set, which outlives cursor swaps, so checked numbers survive a refresh.
	 */
	private final SnsContactListAdapter mAdapter = new SnsContactListAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_invite_phone_activity);
		// In group mode the search header is skipped and the SMS text names the group instead of
		// the inviter.
		mIsInviteMuc = getIntent().getBooleanExtra(KEY_INVITE_MUC, false);
		if (mIsInviteMuc) {
			mGroupId = getIntent().getStringExtra("big_group_id");
			if (!TextUtils.isEmpty(mGroupId)) {
			}
		}
		mLoadingView = findViewById(R.id.loading);
		mEmptyView = findViewById(R.id.empty);
		mEmptyTextView = (TextView) findViewById(R.id.empty_tips);
		mEmptyTextView.setText(getString(R.string.no_phone_friends));
        
		mListView = (ListView) findViewById(R.id.sns_contacts_list);
		
		View header = LayoutInflater.from(this).inflate(R.layout.invite_phone_contacts_list_header, null);
		mListView.addHeaderView(header);
		if (!mIsInviteMuc) {
			setupSearchViewHeader();			
		}

		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);

		mTitleBarCommon = (XMTitleBar) findViewById(R.id.titlebar);
		mTitleBarCommon.setLeftText(R.string.cancel);
		mTitleBarCommon.setLeftTextVisibility(View.VISIBLE);
		mTitleBarCommon.setRightText(R.string.confirm);
		mTitleBarCommon.setRightTextVisibility(View.VISIBLE);

		mTitleBarCommon.setRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendInviteInfoAsync();
			}
		});
		
		mTitleBarCommon.setLeftTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		
		// Nothing is selected yet, so confirm starts disabled and the title asks for a pick.
		refreshBatchBtn();
	}

	/**
	 * Joins the hashes with commas, for example ["a","b","c"] gives "a,b,c"; an empty list yields
	 * null, not an empty string.
	 */
	private String md5ArrayToString(List<String> phoneMd5s) {
		String phones = null;
		int size = phoneMd5s.size();

		if(size == 1) {
			phones = phoneMd5s.get(0);
		} else if(size > 1) {
			phones = phoneMd5s.get(0);
			for(int i=1; i<size; i++) {
				phones = phones + "," + phoneMd5s.get(i);
			}
		}
		return phones;
	}

	/** 发送短信邀请好友 */
	private void sendInviteInfoAsync() {
    	// Dismissing the dialog, opening the SMS screen and finishing happen in onProgressUpdate
    	// on the UI thread after the post, and only while the progress dialog is still showing.
    	AsyncTask<Void, Void, String> oneTask = new AsyncTask<Void, Void, String>() {
    		MLProgressDialog pd;
    		List<String> list = new ArrayList<String>();
    		@Override
    		protected void onPreExecute() {
    			pd = MLProgressDialog.show(InvitePhoneContactsActivity.this, null,
					getString(R.string.requesting_short_url));
				// Walks the cursor on the UI thread so the selected numbers follow the list's
				// display order.
				for (int i = 0; i < mAdapter.getCount(); i++) {
					if (mAdapter.mCheckedHashSet.contains(mAdapter
							.getItem(i).getSnsId())) {
						list.add(mAdapter.getItem(i).getSnsId());
					}
				}
            }
			@Override
			protected String doInBackground(Void... voids) {
				String phones = null;
				// The size check uses the set, while the loop uses the list built from it in
				// onPreExecute.
				if (mAdapter != null && mAdapter.mCheckedHashSet.size() > 0) {
					/** 传递md5加密过的手机号码 */
					List<String> phoneMd5s = new ArrayList<String>();
					int size = list.size();
					for (int i=0; i<size; i++) {
						String phone = PhoneNumUtils.normalizePhoneNumber(
								InvitePhoneContactsActivity.this, list.get(i));
						// A number that normalises to empty gets no hash but still receives the
						// SMS, which uses the raw selection.
						if (!TextUtils.isEmpty(phone)) {
							phoneMd5s.add(XMStringUtils.getMd5Digest(phone));
						}
					}
					phones = md5ArrayToString(phoneMd5s);
					if (phones != null && !TextUtils.isEmpty(phones)) {
						postMiliBySms(phones);
					}
				}
				// The follow-up is driven from here, so the SMS screen opens whether or not the
				// post succeeded.
				publishProgress();
				return phones;
			}
			@Override
			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
				if (pd != null && pd.isShowing()) {
					pd.dismiss();
					launchSmsActivity();
					onFinish();
				}
			}
        };
        AsyncTaskUtils.exe(1, oneTask, new Void[0]);
	}

	/**
	 * 邀请好友发送短信
	 */
	private void launchSmsActivity() {
		// Group mode fills the message with the group name and the group id with its tail removed;
		// otherwise the invite URL, own nickname and own id fill it.
		String myMiId = MLAccount.getInstance().getUUID();
		String url = MLCommonUtils.getInviteReferenceUrl();
		String msg;
		if (mIsInviteMuc) {
			msg = String.format(
					getString(R.string.muc_invite_sms),
					mGroupName,
					MucInfoUtils.removeMucOrGroupTail(mGroupId));
		} else {		
			msg = String.format(GlobalData.app().getString(
					R.string.invite_other_message), url,
					MLAccount.getInstance().getNickname(), myMiId);
		}
		// Numbers are joined with ';' in the set's iteration order, which need not match the list
		// order.
		String phones = XMStringUtils.join(mAdapter.mCheckedHashSet, ";");
		SmsUtils.sendSMSByMessageActivity(this, phones,
				msg);
	}
	
	/**
	 * For example, three checked numbers enable confirm and put 3 into the title format; zero
	 * disables confirm.
	 */
	private void refreshBatchBtn() {
		int size = mAdapter.mCheckedHashSet.size();
		mTitleBarCommon.setRightTextEnabled(size > 0);
		if (size > 0) {
			mTitleBarCommon.setTitle(getString(R.string.conversation_edit_title_middle, size));
		} else {
			mTitleBarCommon.setTitle(getString(R.string.please_select_items));
		}
	}

	/**
	 * Only group mode with a non-empty selection sets RESULT_OK with the numbers; otherwise the
	 * caller gets the default result.
	 */
	private void onFinish() {
		if (mIsInviteMuc && mAdapter.mCheckedHashSet.size() > 0) {
			Intent intent = new Intent();
			mInvitePhoneNumList.addAll(mAdapter.mCheckedHashSet);
			intent.putStringArrayListExtra(KEY_HAS_SENT_PHONE_NUM, mInvitePhoneNumList);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up contacts changed while the screen was hidden; the
		// selection set is kept.
		refreshData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mContactsCursor != null) {
			mContactsCursor.close();
		}
	}
	
	private Cursor requeryLocalContacts(String where) {
        // Phone rows with id, number (data1) and display name, skipping rows missing a number or
        // name, ordered by localized name. The adapter reads columns 1 and 2 by index, so the
        // projection order must stay.
        Uri PHONE_URI = Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "phones");
        String[] PHONE_PROJECTION = new String[] {
                "_id",
                "data1",
                "display_name",
        };
        
        StringBuilder sb = new StringBuilder();
        if (TextUtils.isEmpty(where)) {          
            sb.append("data1").append(" NOT NULL ")
              .append(" AND ")
              .append("display_name").append(" NOT NULL ");
        } else {
            sb.append("data1").append(" NOT NULL ")
              .append(" AND ")
              .append("display_name").append(" NOT NULL ");
        }
        Cursor cursor = getContentResolver().query(PHONE_URI, PHONE_PROJECTION, sb.toString(), null,
                "display_name COLLATE LOCALIZED");
		return cursor;
    }

	/** 
	 * 列表视图的显示状态 
	 */
	private enum ViewStatus {
		E_LOADING, E_LOADED, E_EMPTY
	} 

	/**
	 * Shows the loading view, queries on a worker thread, then swaps the cursor and picks the
	 * final view on the UI thread.
	 */
	private void refreshData() {
		refreshStatus(ViewStatus.E_LOADING);
		AsyncTask<Void, Void, Cursor> asyncTask = new AsyncTask<Void, Void, Cursor>() {
			@Override
			protected Cursor doInBackground(Void... voids) {
				Cursor cursor = requeryLocalContacts(null);
				return cursor;
			}

			@Override
			protected void onPostExecute(Cursor cursor) {
				if (cursor != null) {
					Cursor oldCursor = mContactsCursor;
					mContactsCursor = cursor;
					mAdapter.notifyDataSetChanged();
					// The old cursor is closed only after the adapter has been pointed at the new
					// one.
					if (oldCursor != null && oldCursor != cursor) {
						oldCursor.close();
					}
				} else {
                    String unknownString = getString(R.string.sns_unknown_error);
                    Toast.makeText(InvitePhoneContactsActivity.this, unknownString, Toast.LENGTH_SHORT).show();
				}
				// A failed query keeps any earlier cursor, so the list can still show as loaded
				// after the error toast.
				if (mAdapter != null && mAdapter.getCount() > 0) {
					refreshStatus(ViewStatus.E_LOADED);
				} else {
					refreshStatus(ViewStatus.E_EMPTY);
				}
			}
		};
		AsyncTaskUtils.exe(0, asyncTask, new Void[0]);
	}

	/** 添加搜索栏列表头 */
	private void setupSearchViewHeader() {
		View header = getLayoutInflater().inflate(R.layout.sns_invite_friends_header, null);
		mListView.addHeaderView(header, null, true);
	}

	/**
	 * Sends the local part of the account's SMTP id as uuid, with the comma-joined hashes. Returns
	 * true only when the JSON reply has an empty description, and false on an empty reply, another
	 * description, or a JSON error.
	 */
	private boolean postMiliBySms(String phones) {
		boolean flag = true;
		String uuid = JIDUtils.getSmtpLocalPart(MLAccount.getInstance().getSmtpID());
		String url = String.format(XMConstants.GET_MIDIAN_BY_SMS, uuid);
		List<NameValuePair> params = new ArrayList<NameValuePair>();

		String bizkey = "YOUR_BIZ_KEY";
		params.add(new BasicNameValuePair("uuid", uuid));
		params.add(new BasicNameValuePair("bizkey", bizkey));
		params.add(new BasicNameValuePair("phone", phones));

		try {
			Context context = GlobalData.app();
			String response = HttpHelper.httpRequest(context, url, params,
					new HttpV3PostProcessorMilink(), true);
			if (!TextUtils.isEmpty(response)) {
				JSONObject joResponse = new JSONObject(response);
				if ("".equalsIgnoreCase(joResponse.getString("description"))) {
					MyLog.v("Invited success");
					return flag;
				} else {
					int code = joResponse.optInt("code");
					MyLog.e("code " + code);
					return !flag;
				}							
			}
		} catch(JSONException e) {
			MyLog.e("RecipientsListActivity.postMiliBySms()", e);
		}
		return !flag;
	}

	/**
	 * Each status leaves exactly one of the loading, list and empty views visible.
	 */
	private void refreshStatus(ViewStatus status) {
		switch (status) {
		case E_LOADING:
			mLoadingView.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			break;
		case E_LOADED:
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			break;
		case E_EMPTY:
			mLoadingView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Back always finishes directly, skipping the base class handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	/**
	 * Rows come straight from mContactsCursor; each getItem call builds a fresh SnsContact.
	 */
	private class SnsContactListAdapter extends BaseAdapter {
		/**
		 * Keyed by the raw phone number, so two contacts sharing a number toggle together.
		 */
		public HashSet<String> mCheckedHashSet = new HashSet<String>();

		@Override
		public int getCount() {
			return (mContactsCursor == null ? 0 : mContactsCursor.getCount());
		}

		/**
		 * Repositions the shared cursor, then reads the number from column 1 and the name from
		 * column 2; type 2 makes getView show the number as the second line.
		 */
		@Override
		public Sns.SnsContact getItem(int position) {
			Sns.SnsContact contact = new Sns.SnsContact();
			mContactsCursor.moveToPosition(position);
			String phone = mContactsCursor.getString(1);
			String name = mContactsCursor.getString(2);
			contact.setSnsName(name);
			contact.setSnsId(phone);
			contact.setType(2);
			return contact;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public long getItemId(int position) {
			return -1;
		}

		/**
		 * Toggles the number in the selection, then redraws the rows and the title bar.
		 */
		private void onItemClicked(int position) {			
			Sns.SnsContact contact = mAdapter.getItem(position);
			if (!mAdapter.mCheckedHashSet.contains(contact.getSnsId())) {
				mAdapter.mCheckedHashSet.add(contact.getSnsId());
			} else {
				mAdapter.mCheckedHashSet.remove(contact.getSnsId());
			}
			mAdapter.notifyDataSetChanged();
			refreshBatchBtn();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v;
			Holder holder;
			final int index = position;
			if (convertView != null) {
				v = convertView;
				holder = (Holder) v.getTag();
			} else {
				v = getLayoutInflater().inflate(
						R.layout.invite_phone_contacts_list_item, null);
				v.setTag(new Holder());
				holder = (Holder) v.getTag();
				holder.snsContactName = (TextView) v
						.findViewById(R.id.sns_contact_name);
				holder.nickname = (TextView) v
						.findViewById(R.id.mi_nickname);
				holder.checkBox = (CheckBox) v
						.findViewById(R.id.batch_checkbox);
			}

			Sns.SnsContact contact = getItem(position);
			int type = contact.getType();
			holder.snsContactName.setText(contact.getSnsName());
			String nickName = contact.getMiNickName();
			// Rows from getItem have type 2, so unless a nickname is set the second line shows the
			// phone number.
			if (type == 0 || 1 == type
					|| !TextUtils.isEmpty(nickName)) {
				holder.nickname.setVisibility(View.VISIBLE);
				SmileyParser.setText(holder.nickname, getString(R.string.mi_nickname, 
						contact.getMiNickName()));				
			} else {
				if (2 == type) {
					holder.nickname.setVisibility(View.VISIBLE);
					holder.nickname.setText(contact.getSnsId());
				} else {
					holder.nickname.setVisibility(View.GONE);
				}
			}
			if (mCheckedHashSet.contains(contact.getSnsId())) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}

			// Set on every bind, because a recycled view still carries the listener for its
			// previous position.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onItemClicked(index);
				}
			});
			return v;
		}

		private class Holder {
			public TextView snsContactName = null;
			public TextView nickname = null;
			public CheckBox checkBox = null;
		}
	} 
}
