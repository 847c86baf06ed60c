/*
 * Starts an invitation to a group chat and handles the results that come back. invite chooses the
 * path: admins or groups of category 0 go through CreateMuc to add members directly, and everyone
 * else picks friends in RecipientsSelectActivity with current members excluded. The host activity
 * must forward onActivityResult here. An OK friend or SMS result builds an InvitingTask, which
 * shares or sends the invite in the background and shows the outcome in a toast. The context is
 * cast to Activity on these paths, so it must be one.
 */
package com.xiaomi.channel.mucinfo.utils;

import com.xiaomi.channel.webservice.MucManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.base.app.GlobalData;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.ui.InvitePhoneContactsActivity;
import com.xiaomi.channel.mucinfo.activity.MucInviteEmailFriend;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 群邀请分享功能
 * 
 * 1、米聊好友邀请 2、短信邀请 3、邮件邀请
 * 
 */
public class MucInviteController {
	/**
	 * Both codes come from GlobalData.getRequestCode when the class loads, and onActivityResult
	 * tells the two flows apart by them.
	 */
	public static final int REQUEST_INVITE_BY_MILIAO = GlobalData.getRequestCode();
	public static final int REQUEST_INVITE_BY_SMS = GlobalData.getRequestCode();

	public static final int INVITE_TYPE_MILIAO = 1;
	public static final int INVITE_TYPE_SMS = 2;
	public static final int INVITE_TYPE_EMAIL = 3;

	public static final String KEY_IS_ME_ADMIN = "is_me_admin";

	private MucInfo mMucInfo;
	/**
	 * Starts false. invite and every InvitingTask choose their path by it.
	 */
	private boolean mIsMeAdmin = false;
	private CreateMuc mCreateGroup = null;
	private Context mContext;
	/**
	 * Current members, used to build the picker's exclude list. The code allows this to be null.
	 */
	private List<MucMember> mMucMembers = new ArrayList<MucMember>();

	public MucInviteController(Context context, MucInfo mucInfo,
			List<MucMember> mucMembers) {
		mContext = context;
		mMucInfo = mucInfo;
		mMucMembers = mucMembers;

	}

	/**
	 * 邀请任务
	 */
	public static class InvitingTask extends AsyncTask<Void, Void, Boolean> {
		private Context mContext;
		private MLProgressDialog mDialog;
		private final int type;
		private final String to, toGid, reason;
		/**
		 * Handed to shareGroup. On failure, any text it holds is shown instead of the generic
		 * failure message.
		 */
		private StringBuffer description;
		private String mGroupId;
		private boolean mIsMeAdmin;

		InvitingTask(int type, String to, String toGid, String reason,
				Context ctx, String mucGroupId, boolean isMeAdim) {
			this.type = type;
			this.to = to;
			this.toGid = toGid;
			this.reason = reason;
			this.mContext = ctx;
			mGroupId = mucGroupId;
			mIsMeAdmin = isMeAdim;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MLProgressDialog.show(mContext, null, mContext
					.getResources().getString(R.string.sending_inviation));
			description = new StringBuffer("");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			final String uuid = MLAccount.getInstance().getUUID();
			boolean bret = false;
			// As admin, only the SMS type sends anything, through sendInviteEmailOrSms to the
			// numbers in to; any other type leaves bret false. Non-admins share the group with the
			// given user and group ids for every type.
			if (mIsMeAdmin) {
				if (type == INVITE_TYPE_SMS) {
					MiliaoStatistic
							.recordAction(2627);
					bret = MucManager.getInstance()
							.sendInviteEmailOrSms(uuid, mGroupId, "", "", to);
				}
			} else {
				bret = MucManager.getInstance().shareGroup(uuid,
						mGroupId, to, toGid, type, reason, description);
			}
			return bret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// mContext must be an Activity here. The dialog is dismissed only while that activity
			// is not finishing.
			if (!((Activity) mContext).isFinishing() && mDialog != null
					&& mDialog.isShowing()) {
				mDialog.dismiss();
			}
			if (result) {
				ToastUtils.showToast(mContext, R.string.muc_invite_success);
			} else {
				if (TextUtils.isEmpty(description)) {
					ToastUtils.showToast(mContext, R.string.muc_invite_failed);
				} else {
					ToastUtils.showToast(mContext, description.toString());
				}
			}
		}
	}

	private void onClickAddMember() {
		// Nothing happens unless the context is an Activity. The CreateMuc is built once and
		// reused, so its pick result can be routed back through onActivityResult.
		if (mCreateGroup == null && mContext instanceof Activity) {
			mCreateGroup = new CreateMuc((Activity) mContext);
		}
		if (mCreateGroup != null) {
			mCreateGroup.setCallBack(null);
			// The host must stay open, so finishing after the add is turned off. The target is the
			// group id after removeMucOrGroupTail.
			mCreateGroup.setIsFinishOnResultOfChoseMember(false);
			mCreateGroup
					.setNewCreateGroupId(MucInfoUtils.removeMucOrGroupTail(MucInfoUtils
					        .getMucId(mMucInfo)));
			// The picker limit is the free slots: for example, a limit of 500 with 480 members
			// allows 20. The batch-select button is invisible.
			mCreateGroup.gotoSelectMember(MucInfoUtils.getMucMemberLimit(mMucInfo)
					- MucInfoUtils.getMucMemberCount(mMucInfo),
					View.INVISIBLE);
		}
	}



	/**
	 * 通过米聊好友邀请
	 */
	private void onClickInviteMiliaoFriend() {
		Intent intent = new Intent(mContext, RecipientsSelectActivity.class);
		List<String> excludeList = new ArrayList<String>();
		// Each current member id is turned into its full SMTP name and passed as "ext_exc_lst".
		// The extra is left out when there are no members.
		if (mMucMembers != null && mMucMembers.size() > 0) {
			for (MucMember member : mMucMembers) {
				excludeList.add(JIDUtils.getFullSmtpName(String
						.valueOf(member.getMemberId())));
			}
		}
		if (excludeList.size() > 0) {
			String[] excludes = new String[excludeList.size()];
			excludeList.toArray(excludes);
			intent.putExtra("ext_exc_lst",
					excludes);
		}
		intent.putExtra("extra_selected_types",
				2);
		intent.putExtra("extra_selected_mode",
				1);
		intent.putExtra(
				"extra_is_group_as_a_whole_when_counting",
				false);
		((Activity) mContext).startActivityForResult(intent,
				REQUEST_INVITE_BY_MILIAO);
	}

	/**
	 * 短信邀请
	 */
	private void onClickInviteBySms() {
		Intent intent = new Intent();
		intent.setClass(mContext, InvitePhoneContactsActivity.class);
		intent.putExtra("invite_muc", true);
		intent.putExtra("big_group_id", MucInfoUtils.removeMucOrGroupTail(MucInfoUtils
		        .getMucId(mMucInfo)));
		((Activity) mContext)
				.startActivityForResult(intent, REQUEST_INVITE_BY_SMS);
	}

	/**
	 * 邮件邀请
	 */
	private void onClickInviteByEmail() {
		Intent intent = new Intent();
		intent.setClass(mContext, MucInviteEmailFriend.class);
		intent.putExtra("big_group_id", MucInfoUtils.removeMucOrGroupTail(MucInfoUtils
		        .getMucId(mMucInfo)));
		// Unlike the other flows, this screen is started without a request code, so nothing comes
		// back through onActivityResult.
		intent.putExtra(KEY_IS_ME_ADMIN, mIsMeAdmin);
		mContext.startActivity(intent);
	}

	/**
	 * 通过米聊好友选择之后回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	private void onActivitResultFromInviteMiliaoFriend(int requestCode,
			int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data != null) {
				final BuddyPair[] result = BuddyPair
						.parseBuddyPairArray(data
								.getParcelableArrayExtra("ext_sel_recips"));

				List<String> idList = new ArrayList<String>();
				List<String> gidList = new ArrayList<String>();
				// Only type 0 entries are collected, with duplicates dropped. gidList is never
				// filled here, so toGid is always empty. For picks 5, 7 and 5, idList is [5, 7],
				// which is joined with "," into to.
				if (result != null) {
					for (BuddyPair acc : result) {
						if (acc.getBuddyType() == 0) {
							String localStr = "" + acc.getUuid();
							if (!idList.contains(localStr)) {
								idList.add(localStr);
							}
						}
					}
				}

				final String to = idList.size() > 0 ? XMStringUtils.join(
						idList, ",") : "";
				final String toGid = gidList.size() > 0 ? XMStringUtils.join(
						gidList, ",") : "";
				// When nothing usable was picked, no task starts and no toast appears.
				if (TextUtils.isEmpty(to) && TextUtils.isEmpty(toGid)) {
					return;
				}
				InvitingTask task = new InvitingTask(INVITE_TYPE_MILIAO, to,
						toGid, "", mContext, MucInfoUtils.removeMucOrGroupTail(MucInfoUtils
						        .getMucId(mMucInfo)), mIsMeAdmin);
				AsyncTaskUtils.exe(1, task);
			}
		}

	}

	/**
	 * 选择短信之后回调
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	private void onResultFromInviteSms(int requestCode, int resultCode,
			final Intent data) {
		if (data != null) {
			// Only numbers listed under "has_sent_phone_num" are invited. A missing or empty list
			// starts no task.
			List<String> phoneNums = data
					.getStringArrayListExtra("has_sent_phone_num");
			if (phoneNums != null && phoneNums.size() > 0) {
				final String to = XMStringUtils.join(phoneNums, ",");
				InvitingTask task = new InvitingTask(INVITE_TYPE_SMS, to, "",
						"", mContext, MucInfoUtils.removeMucOrGroupTail(MucInfoUtils
						        .getMucId(mMucInfo)), mIsMeAdmin);
				AsyncTaskUtils.exe(1, task);
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are dropped for all three codes, so a cancelled member pick
		// never reaches CreateMuc.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_INVITE_BY_MILIAO) {
				// 通过米聊好友邀请
				onActivitResultFromInviteMiliaoFriend(requestCode, resultCode,
						data);
			} else if (requestCode == REQUEST_INVITE_BY_SMS) {
				// 短信邀请
				onResultFromInviteSms(requestCode, resultCode, data);
			} else if (requestCode == CreateMuc.REQUEST_FOR_CHOSE_MEMEBER) {
				// 邀请添加成员
				if (mCreateGroup != null) {
					mCreateGroup.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}

	public void invite() {
		if (mIsMeAdmin || MucInfoUtils.getMucCategory(mMucInfo) == 0) {
			// 管理员或类别为0的群，以添加成员的方式邀请
			onClickAddMember();
		} else {
			// 其余情况通过米聊好友分享邀请
			MiliaoStatistic.recordAction(2647);

			onClickInviteMiliaoFriend();
			
		}
	}

}
