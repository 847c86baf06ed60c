/*
 * Lets a user raise a group's member limit. onCreate takes the group id from an OutParcel extra,
 * looks up the cached group info, and posts MSG_FRESH_ALL_VIEWS so handleMsgFreshAllViews fills in
 * the current count, limit, upgrade condition and button state. A button click runs
 * UpdateGroupMembersTask, which sends a protobuf upgrade request over MiLink; on success it
 * fetches the group info again through getGroupInfo, which also saves it to the database.
 * onPostExecute then toasts the result and, on success, posts another refresh, with mGroupInfo as
 * the state shared between these steps.
 */
package com.xiaomi.channel.ui;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.proto.GroupMemberLimitUpgrade;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class UpdateMemberCountActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UpdateMemberCountActivity";
	
	public static final String KEY_EXTRA_IN = "in";
	public static final String KEY_EXTRA_OUT = "out";
	
	private static final String MILINK_COMMAND_UPGRADE_GROUP_MEMBER_LIMIT_COMMAND = "miliao.muc.groupMemberLimitUpgrade";
	
	private static final int MSG_FRESH_ALL_VIEWS = 1001;
	
	public static final int MSG_SHOW_LOADING = 1006;
	public static final int MSG_DISMISS_LOADING = MSG_SHOW_LOADING + 1;
	
	private XMTitleBar2 mTitleBar;
	private MLTextView mCurrentMemberCountHintTv;
	/** update member count hint */
	private MLTextView mUpdateConditionHintTv;
	private MLTextView mUpdateButton;
	private OutParcel mDataFromIntent = null;
	private MucInfo mGroupInfo = null;
	/**
	 * Runs on the main thread, so view updates from onCreate and from the task's result both go
	 * through MSG_FRESH_ALL_VIEWS here.
	 */
	private Handler mMainHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_FRESH_ALL_VIEWS:
				handleMsgFreshAllViews();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_member_count_limit);
        
        Intent intent = getIntent();
        // The caller must put an OutParcel under KEY_EXTRA_OUT; a missing extra gives null, and
        // the log line below then throws NullPointerException.
        mDataFromIntent = (OutParcel) intent.getParcelableExtra(KEY_EXTRA_OUT);
        MyLog.v(TAG + " onCreate mDataFromIntent == " + mDataFromIntent.toString());
        
        // The cache lookup uses the id after JIDUtils.formatMucAccount, while the upgrade request
        // later uses it after JIDUtils.removeMucTail.
        String groupId = JIDUtils.formatMucAccount(mDataFromIntent.mGroupId);
		BuddyEntry buddyEntry = BuddyCache.getBuddyEntryFromAccount(groupId, this);
		// A group not in the cache leaves mGroupInfo null; the first refresh then shows an error
		// toast and finishes the activity.
		if (buddyEntry != null) {
			mGroupInfo = buddyEntry.getMucInfo();
		}
		
        initViews();
        
        // Sent after initViews so the views exist when the queued message is handled.
        mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
	}
	
	private void initViews() {
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		// This activity is the listener for both the back button and the bottom button; onClick
		// tells them apart by view id.
		mTitleBar.setBackBtnOnClickListener(this);
		
		mCurrentMemberCountHintTv = (MLTextView) findViewById(R.id.current_member_count);
		
		mUpdateButton = (MLTextView) findViewById(R.id.bottom_btn);
		mUpdateButton.setOnClickListener(this);
		
		mUpdateConditionHintTv = (MLTextView) findViewById(R.id.update_condition_hint);
	}
	
	private void handleMsgFreshAllViews() {
		if (mGroupInfo == null) {
			ToastUtils.showToast(this, R.string.muc_cancel_error);
			finish();
		} else {
			String type = null;
			if (mGroupInfo.isPrivate()) {
				type = getString(R.string.group);
			} else {
				type = getString(R.string.muc);
			}
			// The count and the limit use the same member_count format, so both strings can be
			// equal, e.g. a full group of 50 gives the same text twice; the highlight search below
			// copes with that.
			String currentMemberCount = String.format(getString(R.string.member_count), mGroupInfo.getGroupMemberCount());
			String currentMemberLimit = String.format(getString(R.string.member_count), mGroupInfo.getGroupMemberLimit());
			String currentMemberCountHint = String.format(getString(R.string.current_member_count_hint), type, currentMemberCount, currentMemberLimit);
			String title = null;
			String hintConditionHint = null;
			
			// At or above the top level the button is disabled, the condition hint hidden, and
			// hintConditionHint stays null.
			if (mGroupInfo.getGroupMemberLimit() >= MucInfo.getMaxLevelMemberCount(mGroupInfo)) {
				title = String.format(getString(R.string.member_count_already_max_level), type, MucInfo.getMaxLevelMemberCount(mGroupInfo));
				mUpdateConditionHintTv.setVisibility(View.GONE);
				mUpdateButton.setEnabled(false);
			} else {
				int nextLevel = MucInfo.getNextLevelMemberCount(mGroupInfo);
				title = String.format(getString(R.string.member_count_next_level_hint), nextLevel, type);
				
				mUpdateConditionHintTv.setVisibility(View.VISIBLE);
				// Below the top level the button is enabled only once the member count reaches the
				// condition; e.g. with a condition of 100, 80 members disables it and 100 enables
				// it.
				if (mGroupInfo.getGroupMemberCount() < MucInfo.getMemberCountUpdateCondition(mGroupInfo)) {
					mUpdateButton.setEnabled(false);
				} else {
					mUpdateButton.setEnabled(true);
				}
				hintConditionHint = String.format(getString(R.string.member_count_update_condition_hint), type, MucInfo.getMemberCountUpdateCondition(mGroupInfo));
			}
			
			String tiitle = String.format(getString(R.string.update_member_count_title), type);
			mTitleBar.setTitle(tiitle);
			if (!TextUtils.isEmpty(currentMemberCountHint)) {
				SpannableStringBuilder ssb = new SpannableStringBuilder(currentMemberCountHint);
				ForegroundColorSpan fs1 = new ForegroundColorSpan(getResources().getColor(R.color.search_friend_highlight));
				ForegroundColorSpan fs2 = new ForegroundColorSpan(getResources().getColor(R.color.search_friend_highlight));
				
				int index = 0;
				// indexOf finds the first match, so the first highlight lands on the count's text.
				// The second search starts after the count's text, so a limit with the same
				// formatted text is still found.
				index = currentMemberCountHint.indexOf(currentMemberCount);
				MyLog.v(TAG + " handleMsgFreshAllViews currentMemberCountHint : " + currentMemberCountHint);
				MyLog.v(TAG + " handleMsgFreshAllViews index01 : " + index);
				// A match at index 0 is treated like no match, so neither part is highlighted when
				// the hint starts with the count.
				if (index > 0) {
					ssb.setSpan(fs1, index, index + currentMemberCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					index = currentMemberCountHint.indexOf(currentMemberLimit, index + currentMemberCount.length());
					MyLog.v(TAG + " handleMsgFreshAllViews index02 : " + index);
					if (index > 0) {
						ssb.setSpan(fs2, index, index + currentMemberLimit.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mCurrentMemberCountHintTv.setText(ssb);
			}
			
			if (!TextUtils.isEmpty(title)) {
				mUpdateButton.setText(title);
			}
			// The visibility check keeps a hidden hint from getting text; at the top level
			// hintConditionHint is null anyway.
			if (!TextUtils.isEmpty(hintConditionHint) && mUpdateConditionHintTv.getVisibility() == View.VISIBLE) {
				mUpdateConditionHintTv.setText(hintConditionHint);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom_btn:
			// Runs the upgrade request off the UI thread; its result arrives in onPostExecute.
			AsyncTaskUtils.exe(2, new UpdateGroupMembersTask());
			
			break;
		case R.id.back_image:
			finish();
			break;
		}
	}
	
	private class UpdateGroupMembersTask extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected void onPreExecute() {
			if (!isFinishing()) {
				mMainHandler.sendEmptyMessage(MSG_SHOW_LOADING);
			}
		}
		
		@Override
		protected Boolean doInBackground(Void... params) {
			Boolean result = false;
			
			// Without a network the request is not sent and the result is false.
			if (!Network.hasNetwork(UpdateMemberCountActivity.this)) {
				result = false;
			} else {
				// create packetdata
				PacketData data = new PacketData();
				data.setCommand(MILINK_COMMAND_UPGRADE_GROUP_MEMBER_LIMIT_COMMAND);
				
				GroupMemberLimitUpgrade.UpgradeGroupMemberLimitRequest.Builder builder = GroupMemberLimitUpgrade.UpgradeGroupMemberLimitRequest.newBuilder();
				// The group id, after removeMucTail, must parse as a long; Long.valueOf throws
				// NumberFormatException otherwise, and nothing here catches it.
				builder.setGroupId(Long.valueOf(JIDUtils.removeMucTail(mDataFromIntent.mGroupId)));
				GroupMemberLimitUpgrade.UpgradeGroupMemberLimitRequest request = builder.build();
				data.setData(request.toByteArray());
				
				// Passes a 20000 ms (20 s) timeout; a null response counts as failure.
				PacketData responseData = MiLinkClientIpc.sendSync(data, 20000);
				if (responseData != null) {
					try {
						GroupMemberLimitUpgrade.UpgradeGroupMemberLimitResponse response = GroupMemberLimitUpgrade.UpgradeGroupMemberLimitResponse.parseFrom(responseData.getData());
						// Only the SUCCESS code counts; any other code is logged and gives false,
						// as does a reply that fails to parse.
						if (response.getCode().equals(GroupMemberLimitUpgrade.ErrorCode.SUCCESS)) {
							MyLog.v(TAG + " doUpdateGroupMember success");
							// keep the cached info when the refresh fails, onPostExecute still reads it
							MucInfo groupInfo = getGroupInfo();
							if (groupInfo != null) {
								// Written on the background thread and read in onPostExecute;
								// AsyncTask runs onPostExecute after doInBackground returns, so it
								// sees this value.
								mGroupInfo = groupInfo;
								result = true;
							} else {
								result = false;
							}
						} else {
							MyLog.v(TAG + " doUpdateGroupMember failed : " + response.getCode());
							result = false;
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
						result =  false;
					}
				} else {
					result = false;
				}
			}
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			if (!isFinishing()) {
				mMainHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
			}
			String type = null;
			// Reads mGroupInfo, either the info cached before the click or the refreshed one set
			// in doInBackground, to choose the group-type word.
			if (mGroupInfo.isPrivate()) {
				type = getString(R.string.group);
			} else {
				type = getString(R.string.muc);
			}
			
			if (result) {
				String successStr = String.format(getString(R.string.update_member_count_success), type);
				ToastUtils.showToast(UpdateMemberCountActivity.this, successStr);
				
				// Refreshing again shows the new limit and recomputes the next level and the
				// button state.
				mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
			} else {
				String failStr = String.format(getString(R.string.update_member_count_failed), type);
				ToastUtils.showToast(UpdateMemberCountActivity.this, failStr);
			}
		}
	}
	
	/**
	 * Fetches the group info from MucManager and saves it through MucUtils.updateToDB; returns
	 * null when there is no network or the fetch returns no entry.
	 */
	private MucInfo getGroupInfo() {
		MucInfo mi = null;
		BuddyEntry be = null;
		if (!Network.hasNetwork(this)) {
			ToastUtils.showToast(this, R.string.search_fri_failed_network);
		} else {
			ArrayList<NameValuePair> nameValues = null;
			// mi and nameValues are both still null here and are passed as they are.
			be = MucManager.getInstance(this).getGroupInfo(mDataFromIntent.mGroupId,
					XiaoMiJID.getInstance(this).getUUID(), mi, true, false, nameValues);
			if (be != null) {
				MyLog.v(TAG + " getGroupInfo be.getMucInfo() : " + be.getMucInfo().toJson());
				MucUtils.updateToDB(this, be);
			}
		}
		if (be != null) {
			mi = be.getMucInfo();
		} else {
			mi = null;
		}
		
		return mi;
	}

	
	/**
	 * Carries the group id into this activity under KEY_EXTRA_OUT; it writes one string, and
	 * CREATOR reads it back through the private constructor in the same order.
	 */
	public static final class OutParcel implements Parcelable {
		public String mGroupId;
		
		public OutParcel() {}
		
		public static final Parcelable.Creator<OutParcel> CREATOR =
				new Parcelable.Creator<OutParcel>() {

			@Override
			public OutParcel createFromParcel(Parcel source) {
				return new OutParcel(source);
			}

			@Override
			public OutParcel[] newArray(int size) {
				return new OutParcel[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(mGroupId);
		}
		
		private OutParcel(Parcel data) {
			this.mGroupId = data.readString();
		}
		
		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			
			sb.append("[");
			sb.append("GroupId == " + mGroupId);
			sb.append("]");
			
			return sb.toString();
		}
	}
	
	/**
	 * Carries a single success flag, written to the parcel as 1 or 0.
	 */
	public static final class InParcel implements Parcelable {
		
		public boolean mUpdateSuccess = false;
		
		public InParcel() {}
		
		public static final Parcelable.Creator<InParcel> CREATOR =
				new Parcelable.Creator<InParcel>() {

			@Override
			public InParcel createFromParcel(Parcel source) {
				return new InParcel(source);
			}

			@Override
			public InParcel[] newArray(int size) {
				return new InParcel[size];
			}
		};
		
		
		private InParcel(Parcel data) {
			// Any int other than 1 reads back as false.
			this.mUpdateSuccess = data.readInt() == 1 ? true : false;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mUpdateSuccess ? 1 : 0);
		}
	}
}
