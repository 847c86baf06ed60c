/*
 * Screen that shows a group's member count and member limit and lets the user ask the server to
 * raise the limit. onCreate reads the group id from an OutParcel extra, loads the locally stored
 * MucInfo, and posts a refresh to mMainHandler. handleMsgFreshAllViews then derives every label,
 * and whether the upgrade button is enabled, from that MucInfo. Tapping the button runs
 * UpdateGroupMembersTask. The task sends a protobuf upgrade request over MiLink, reloads the group
 * info on success, stores it, and posts another refresh. OutParcel and InParcel are Parcelable
 * holders for the group id and an update-success flag.
 */
package com.xiaomi.channel.mucinfo.activity;

import com.xiaomi.channel.manager.BuddyDownloadManager;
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

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.proto.GroupMemberLimitUpgrade;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class UpdateMemberCountActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UpdateMemberCountActivity";
	/**
	 * KEY_EXTRA_OUT is the extra that onCreate reads the OutParcel from.
	 */
	public static final String KEY_EXTRA_OUT = "out";
	public static final String KEY_EXTRA_IN = "in";
	
	public static final int MSG_SHOW_LOADING = 1006;
	public static final int MSG_DISMISS_LOADING = 1007;
	
	private OutParcel mDataFromIntent = null;
	private MucInfo mMucInfo = null;
	
	private XMTitleBar2 mTitleBar;
	private MLTextView mCurrentMemberCountHintTv;
	private MLTextView mUpdateConditionHintTv;
	private MLTextView mUpdateButton;
	
	private static final int MSG_FRESH_ALL_VIEWS = 1001;
	/**
	 * Command name set on the MiLink packet so the request reaches the group-member-limit upgrade
	 * handler.
	 */
	private static final String MILINK_COMMAND_UPGRADE_GROUP_MEMBER_LIMIT_COMMAND = "miliao.muc.groupMemberLimitUpgrade";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_member_count_limit);
		mDataFromIntent = (OutParcel) getIntent().getParcelableExtra(KEY_EXTRA_OUT);
		MyLog.v(TAG + " onCreate mDataFromIntent == " + mDataFromIntent.toString());
		// The raw group id is turned into the account string that MucInfoBiz.queryMucInfo looks
		// up.
		String mucInfo = JIDUtils.formatMucAccount(mDataFromIntent.mGroupId);
		if (TextUtils.isEmpty(mucInfo)) {
			MyLog.e(TAG + " onCreate groupId is null. activity finish");
			finish();
		}
		// This can be null when the group is not stored locally. The refresh then shows an error
		// toast and finishes.
		mMucInfo = MucInfoBiz.queryMucInfo(mucInfo);
		initViews();
		// The first refresh goes through the handler, so it runs after onCreate and initViews have
		// finished.
		mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
	}
	
	private void initViews() {
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setBackBtnOnClickListener(this);
		
		mCurrentMemberCountHintTv = (MLTextView) findViewById(R.id.current_member_count);
		
		mUpdateButton = (MLTextView) findViewById(R.id.bottom_btn);
		mUpdateButton.setOnClickListener(this);
		
		mUpdateConditionHintTv = (MLTextView) findViewById(R.id.update_condition_hint);
	}
	
	/**
	 * Builds every label from mMucInfo alone, so it can run again after an upgrade to show the new
	 * limit. It also decides the button state: disabled at the top level or below the size
	 * condition, enabled otherwise.
	 */
	private void handleMsgFreshAllViews() {
		String memberCountUpdate = null;
		String needMemberCount = null;
		String nextLevelHint = null;
		String updateConditionHint = null;
		String titileBarText = null;
		if (mMucInfo == null) {
			ToastUtils.showToast(this, R.string.muc_cancel_error);
			finish();
		} else {
			String secondString = null;
			// The group-type word, group for private and muc otherwise, is placed in every text on
			// the screen.
			if (MucInfoUtils.isPrivate(mMucInfo)) {
				secondString = getString(R.string.group);
			} else {
				secondString = getString(R.string.muc);
			}
			int groupMemberCount = MucInfoUtils.getMucMemberCount(mMucInfo);
			int groupMemberLimit = MucInfoUtils.getMucMemberLimit(mMucInfo);
			// The count and the limit are formatted with the same member_count pattern. The
			// highlighting below searches the sentence for exactly these two strings.
			needMemberCount = String.format(getString(R.string.member_count), groupMemberCount);
			String max = String.format(getString(R.string.member_count), groupMemberLimit);
			memberCountUpdate = String.format(getString(R.string.current_member_count_hint),
					new Object[]{secondString, needMemberCount, max });
			// At or above the top level there is nothing to upgrade. The button is disabled and
			// shows the max-level text, and the condition hint is hidden. For example, with limit
			// 500 and top level 500, the button is off.
			if (groupMemberLimit >= MucInfoUtils.getMaxLevelMemberCount(mMucInfo)) {
				nextLevelHint = String.format(getString(R.string.member_count_already_max_level), secondString, MucInfoUtils.getMaxLevelMemberCount(mMucInfo));
				mUpdateConditionHintTv.setVisibility(View.GONE);
				mUpdateButton.setEnabled(false);
			} else {
				// Below the top level the button names the next level's size. It is enabled only
				// once the member count reaches the update condition. For example, with 180
				// members and a condition of 200 the button is off; with 200 members it is on.
				int nextUpdateMemberCount = MucInfoUtils.getNextLevelMemberCount(mMucInfo);
				nextLevelHint = String.format(getString(R.string.member_count_next_level_hint), nextUpdateMemberCount, secondString);
				mUpdateConditionHintTv.setVisibility(View.VISIBLE);
				if (groupMemberCount < MucInfoUtils.getMemberCountUpdateCondition(mMucInfo)) {
					mUpdateButton.setEnabled(false);
				} else {
					mUpdateButton.setEnabled(true);
				}
				updateConditionHint = String.format(getString(R.string.member_count_update_condition_hint), secondString, MucInfoUtils.getMemberCountUpdateCondition(mMucInfo));
			}
			titileBarText = String.format(getString(R.string.update_member_count_title), secondString);
			mTitleBar.setTitle(titileBarText);
			if (!TextUtils.isEmpty(memberCountUpdate)) {
				SpannableStringBuilder currentMemberCount = new SpannableStringBuilder(memberCountUpdate);
				ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.search_friend_highlight));
				ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.search_friend_highlight));
				// The two counts are highlighted by locating their formatted text inside the
				// sentence. The second search starts after the first match so it finds the limit
				// after the count even if both read the same. An index of 0 is skipped as well as
				// -1.
				int firstIndex = memberCountUpdate.indexOf(needMemberCount);
				MyLog.v(TAG + " handleMsgFreshAllViews currentMemberCountHint : " + memberCountUpdate);
				MyLog.v(TAG + " handleMsgFreshAllViews index01 : " + firstIndex);
				if (firstIndex > 0) {
					currentMemberCount.setSpan(span, firstIndex,
							firstIndex + needMemberCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					int secondIndex = memberCountUpdate.indexOf(max, firstIndex + needMemberCount.length());
					MyLog.v(TAG + " handleMsgFreshAllViews index02 : " + secondIndex);
					if (secondIndex > 0) {
						currentMemberCount.setSpan(span1, secondIndex,
								secondIndex + max.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				mCurrentMemberCountHintTv.setText(currentMemberCount);
			}
			if (!TextUtils.isEmpty(nextLevelHint)) {
				mUpdateButton.setText(nextLevelHint);
			}
			// The condition text is only set while the hint is visible, which is the
			// below-top-level branch where it was built.
			if (!TextUtils.isEmpty(updateConditionHint) && mUpdateConditionHintTv.getVisibility() == View.VISIBLE) {
				mUpdateConditionHintTv.setText(updateConditionHint);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The title bar's back listener is this activity, so its back image arrives here.
		case R.id.back_image:
			finish();
			break;
		case R.id.bottom_btn:
			// A new task is created per tap because an AsyncTask instance can execute only once.
			AsyncTaskUtils.exe(1, new UpdateGroupMembersTask(), new Void[0]);
			break;
		default:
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
			// This stays false when there is no network, the reply is null, the code is not
			// SUCCESS, the reply fails to parse, or the group info cannot be reloaded.
			Boolean success = false;
			if (!Network.hasNetwork(UpdateMemberCountActivity.this)) {
				
			} else {
				PacketData packetData = new PacketData();
				packetData.setCommand(MILINK_COMMAND_UPGRADE_GROUP_MEMBER_LIMIT_COMMAND);
				GroupMemberLimitUpgrade.UpgradeGroupMemberLimitRequest.Builder builder = GroupMemberLimitUpgrade.UpgradeGroupMemberLimitRequest.newBuilder();
				// The MUC suffix is removed so the remaining id can be parsed as a long.
				// Long.valueOf throws NumberFormatException if what remains is not a number.
				String groupId = JIDUtils.removeMucTail(mDataFromIntent.mGroupId);
				builder.setGroupId(Long.valueOf(groupId));
				GroupMemberLimitUpgrade.UpgradeGroupMemberLimitRequest requestBody = builder.build();
				packetData.setData(requestBody.toByteArray());
				// sendSync blocks this background thread until a reply arrives. A null reply is
				// treated as failure.
				PacketData response = MiLinkClientAdapter.getInstance().sendSync(packetData, 20 * 1000);
				if (response != null) {
					try {
						GroupMemberLimitUpgrade.UpgradeGroupMemberLimitResponse responseBody = GroupMemberLimitUpgrade.UpgradeGroupMemberLimitResponse.parseFrom(response.getData());
						if (responseBody.getCode().equals(GroupMemberLimitUpgrade.ErrorCode.SUCCESS)) {
							MyLog.v(TAG + " doUpdateGroupMember success");
							// After the server accepts the upgrade, the group info is downloaded
							// again so the new limit can be shown. A null download turns the whole
							// attempt into a failure.
							mMucInfo = BuddyDownloadManager.getInstance().getGroupInfo(mMucInfo, groupId, MLAccount.getInstance().getUUID(), false, false, null);
							if (mMucInfo != null) {
								success = true;
							}
						} else {
							MyLog.v(TAG + " doUpdateGroupMember failed : " + responseBody.getCode());
						}
					} catch (InvalidProtocolBufferException e) {
						e.printStackTrace();
					}
				}
			}
			return success;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (!isFinishing()) {
				mMainHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
			}
			String type = null;
			if (MucInfoUtils.isPrivate(mMucInfo)) {
				type = getString(R.string.group);
			} else {
				type = getString(R.string.muc);
			}
			// On success the reloaded info is saved and the screen is redrawn. Either way, a toast
			// names the group type.
			if (result) {
				// The refreshed info is saved and the views are refreshed from it.
				MucInfoBiz.insertOrUpdateMucInfo(mMucInfo);
				mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
				String hint = String.format(getString(R.string.update_member_count_success), type);
				ToastUtils.showToast(UpdateMemberCountActivity.this, hint);
			} else {
				String hint = String.format(getString(R.string.update_member_count_failed), type);
				ToastUtils.showToast(UpdateMemberCountActivity.this, hint);
			}
		}
		
	}
	
	/**
	 * Only MSG_FRESH_ALL_VIEWS has an action here; any other code falls to the default branch and
	 * does nothing.
	 */
	private Handler mMainHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_FRESH_ALL_VIEWS:
					handleMsgFreshAllViews();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Carries the group id into this activity under KEY_EXTRA_OUT. mGroupId is the only field
	 * written to or read from the parcel.
	 */
	public static final class OutParcel implements Parcelable {

		public OutParcel() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// writeToParcel and the private Parcel constructor must write and read fields in the
			// same order. Any new field must be added to both.
			dest.writeString(mGroupId);
		}
		
		private OutParcel(Parcel data) {
			mGroupId = data.readString();
		}

		public final static Parcelable.Creator<OutParcel> CREATOR = new Creator<OutParcel>() {

			@Override
			public OutParcel createFromParcel(Parcel source) {
				return new OutParcel(source);
			}

			@Override
			public OutParcel[] newArray(int size) {
				return new OutParcel[size];
			}

		};

		public String mGroupId;

		@Override
		public String toString() {
			StringBuffer sb = new StringBuffer();
			sb.append("[GroupId == " + mGroupId);
			sb.append("]");
			return sb.toString();
		}
	}
	
	/**
	 * Carries an update-success flag. It is written to the parcel as an int, 1 for true and 0 for
	 * false.
	 */
	public static final class InParcel implements Parcelable {
		public InParcel() {
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(mUpdateSuccess == true ? 1 : 0);
		}
		
		private InParcel(Parcel data) {
			// Any stored value other than 1 reads back as false.
			mUpdateSuccess = data.readInt() == 1 ? true : false;
		}

		public final static Parcelable.Creator<InParcel> CREATOR = new Creator<InParcel>() {

			@Override
			public InParcel createFromParcel(Parcel source) {
				return new InParcel(source);
			}

			@Override
			public InParcel[] newArray(int size) {
				return new InParcel[size];
			}

		};
		
		public boolean mUpdateSuccess = false;
	}

}
