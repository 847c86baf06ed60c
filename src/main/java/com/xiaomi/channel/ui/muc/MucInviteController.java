/*
 * Runs the flow for inviting people into a group chat from an Activity. The constructor normalizes
 * the group id and reads the cached group entry to get its info and whether the user's role counts
 * as admin. invite() then opens either the CreateMuc member chooser or a recipient picker that
 * leaves out current members. The host Activity must forward onActivityResult so the picked
 * recipients or sent phone numbers reach InvitingTask, which calls the web service in the
 * background behind a progress dialog. The context is cast to Activity to start activities and to
 * check isFinishing, so it must be one.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucInviteEmailFriend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.ui.InvitePhoneContactsActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;

public class MucInviteController {
	private MucInfo mGroupInfo = null;
	private BuddyEntry mBuddyEntry = null;
	public static final int INVITE_TYPE_MILIAO = 1;
	public static final int INVITE_TYPE_SMS = 2;
	public static final int INVITE_TYPE_EMAIL = 3;
	/**
	 * Both codes are taken once, when the class loads, and onActivityResult compares incoming
	 * request codes against them.
	 */
	public static final int REQUEST_INVITE_BY_MILIAO = CommonApplication.getRequestCode();
	public static final int REQUEST_INVITE_BY_SMS = CommonApplication.getRequestCode();
	
	public static final String KEY_IS_ME_ADMIN = "is_me_admin";
	
	/**
	 * Set only in loadData; it stays false when the group info cannot be loaded.
	 */
	private boolean mIsMeAdmin = false;
	private Context mContext;
	private String mGroupId;

	public MucInviteController(Context context, String bigGid) {
		this.mContext = context;
		this.mGroupId = bigGid;
		initData();
		loadData();
	}

	private void initData() {
		if (!TextUtils.isEmpty(mGroupId)){
			// The formatted id replaces mGroupId, so every later intent and task receives the
			// formatted form.
			mGroupId = JIDUtils.formatMucAccount(mGroupId);
			mBuddyEntry = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.formatMucAccount(mGroupId));
		}

	}

	private void loadData() {
		// Expects the group to be in the buddy cache. mBuddyEntry is null when the id is empty or
		// when the cache misses. Without a bind value, mGroupInfo stays null.
		if (mBuddyEntry != null && !TextUtils.isEmpty(mBuddyEntry.getBindValue())) {
			mGroupInfo = mBuddyEntry.getMucInfo();
			mIsMeAdmin = (mGroupInfo.getMyRole() >= 3);
		}
	}
	
	private CreateMuc mCreateGroup = null;
	/**
	 * Keeps one CreateMuc per controller so its result can be forwarded from onActivityResult. The
	 * chooser is limited to the free slots: a limit of 500 with 480 members allows 20. invite()
	 * calls this only when mGroupInfo is loaded.
	 */
	private void onClickAddMember(){
		
		if(null == mCreateGroup){
			mCreateGroup = new CreateMuc((Activity)mContext);
		}
		
		mCreateGroup.setCallBack(null);
		mCreateGroup.setIsFinishOnResultOfChoseMember(false);
		mCreateGroup.setNewCreateGroupId(mGroupId);
		
		mCreateGroup.gotoSelectMember(
				mGroupInfo.getGroupMemberLimit() - mGroupInfo.getGroupMemberCount(),
				4);
	}
	
	/**
	 * Current members are passed as full account names in an exclusion list so they cannot be
	 * picked again. The extra is omitted when the member list is empty or not cached.
	 */
	private void onClickInviteMiliaoFriend(){
		Intent intent = new Intent(mContext, RecipientsSelectActivity.class);
		List<MucMember> memberList = MucMemberCache.getInstance().getMembersOfMuc(mGroupId);
		List<String> excludeList = new ArrayList<String>();
		if(memberList != null && memberList.size() > 0){
			for(MucMember member : memberList){
				excludeList.add(JIDUtils.getFullSmtpName(member.getMemberId()));
			}
		}
		if(excludeList.size() > 0){
			String[] excludAccounts = new String[excludeList.size()];
			excludeList.toArray(excludAccounts);
			intent.putExtra("ext_exc_lst", excludAccounts);
		}		
		intent.putExtra("extra_selected_types", new int[]{2});
		intent.putExtra("extra_selected_modes", new int[]{1});
		intent.putExtra("extra_is_group_as_a_whole_when_counting", false);
		((Activity)mContext).startActivityForResult(intent, REQUEST_INVITE_BY_MILIAO);
	}
	
	private void onClickInviteBySms(){
		Intent intent = new Intent();
		intent.setClass(mContext,
				InvitePhoneContactsActivity.class);
		intent.putExtra("invite_muc", true);
		intent.putExtra("big_group_id", mGroupId);
		((Activity)mContext).startActivityForResult(intent, REQUEST_INVITE_BY_SMS);
	}
	
	private void onClickInviteByEmail(){
		Intent intent = new Intent();
		intent.setClass(mContext,
				MucInviteEmailFriend.class);
		intent.putExtra("big_group_id", mGroupId);
		intent.putExtra(KEY_IS_ME_ADMIN, mIsMeAdmin);
		mContext.startActivity(intent);
	}
	
	public void invite() {
		// Admins, and users in a group whose category is 0, add members directly. Everyone else
		// invites friends through the picker, after a statistic is recorded.
		if (mIsMeAdmin || (mGroupInfo != null && mGroupInfo.getGroupCategory() == 0)) {
			onClickAddMember();
		} else {
			MiliaoStatistic.recordAction(2647);
			onClickInviteMiliaoFriend();
		} 

	}
	
	/**
	 * Sorts the picked recipients: accounts containing the domain suffix become local ids, and
	 * every other value goes into gidList. Duplicates are dropped and each list is joined with
	 * commas, e.g. two ids give "a,b". A task starts only if at least one list is non-empty.
	 */
	private void onActivitResultFromInviteMiliaoFriend(int requestCode,
			int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if(data != null){
				String[] result = data.getStringArrayExtra("ext_sel_recips");
				List<String> idList = new ArrayList<String>();
				List<String> gidList = new ArrayList<String>();
				if(result != null){
					for(String acc : result){

						if(acc.contains("@xiaomi.com")){
							String localStr = JIDUtils.getSmtpLocalPart(acc);
							if(!idList.contains(localStr)){
								idList.add(localStr);
							}
						}else{
							if(!gidList.contains(acc)){
								gidList.add(acc);
							}
						}
					}
				}
			
				String to = "";
				if(idList.size() > 0){
					to = XMStringUtils.join(idList, ",");
				}
				
				String toGid = "";
				if(gidList.size() > 0){
					toGid = XMStringUtils.join(gidList, ",");
				}
				if(!TextUtils.isEmpty(to) || !TextUtils.isEmpty(toGid)){
					InvitingTask task = new InvitingTask(MucInviteController.INVITE_TYPE_MILIAO, to, toGid, "", this.mContext, mGroupId, mIsMeAdmin);
					task.execute();
				}
				
			}
		}
		
	}
	
	
	/**
	 * Joins the phone numbers the SMS screen reports as sent into one comma-separated SMS invite.
	 * Nothing happens when none were sent.
	 */
	private void onResultFromInviteSms(int requestCode, int resultCode, Intent data){
		
		if(data != null){
			List<String> phoneNums = data.getStringArrayListExtra("has_sent_phone_num");
			if(phoneNums != null && phoneNums.size() > 0){
				String to = XMStringUtils.join(phoneNums, ",");

				InvitingTask task = new InvitingTask(
						MucInviteController.INVITE_TYPE_SMS, to, "",
						"", this.mContext, mGroupId, mIsMeAdmin);
				task.execute();
			
			}
		}
	}
	
	/**
	 * Only RESULT_OK results are handled. Request code 200101 goes to CreateMuc only if this
	 * controller opened the add-member flow.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(resultCode == Activity.RESULT_OK){
		if(requestCode == REQUEST_INVITE_BY_MILIAO){
			onActivitResultFromInviteMiliaoFriend(requestCode, resultCode, data);
		}else if(requestCode == REQUEST_INVITE_BY_SMS){
			onResultFromInviteSms(requestCode, resultCode, data);
		}
		else if(requestCode == 200101
				&& null != mCreateGroup){
			mCreateGroup.onActivityResult(requestCode, resultCode, data);
		}
		}
	}

	/**
	 * Each instance is built for one invite batch; all inputs are fixed at construction and
	 * AsyncTask allows only one execute.
	 */
	public static class InvitingTask extends AsyncTask<Void, Void, Boolean> {
		private final int type;
		private final String to;
		private final String toGid;
		private final String reason;
		private MLProgressDialog mDialog;
		/**
		 * Filled by shareGroup with error text. When it is non-empty it replaces the generic
		 * failure toast.
		 */
		private StringBuffer description;

		private Context mContext;
		private String mGroupId;
		private boolean mIsMeAdmin;
		InvitingTask(int type, String to, String toGid,
				String reason, Context ctx, String bigGid, boolean isMeAdim) {
			this.type = type;
			this.to = to;
			this.toGid = toGid;
			this.reason = reason;
			this.mContext = ctx;
			mGroupId = bigGid;
			mIsMeAdmin = isMeAdim;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MLProgressDialog.show(
					mContext,
					null,
					mContext.getResources().getString(
							R.string.sending_inviation));
			description = new StringBuffer("");
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String uuid = XiaoMiJID.getInstance().getUUID();
			boolean bret = false;
			// For admins, only SMS invites reach the server. Any other type leaves bret false, so
			// the failure toast is shown.
			if(mIsMeAdmin){
				if (type == INVITE_TYPE_SMS){
					MiliaoStatistic.recordAction(2627);
					bret = MucManager.getInstance(mContext)
							.sendInviteEmailOrSms(uuid, mGroupId, "", "", to);
				}
			} else{
				bret = MucManager
						.getInstance(mContext).shareGroup(uuid, mGroupId, to, toGid, type,
								reason, description);
			}

			
			return bret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// The dialog is dismissed only while the Activity is not finishing.
			if (!((Activity) mContext).isFinishing() && mDialog != null
					&& mDialog.isShowing()) {
				mDialog.dismiss();
			}

			if (result) {
				ToastUtils.showToast(mContext, R.string.muc_invite_success);
			} else {
				if (TextUtils.isEmpty(description))
					ToastUtils.showToast(mContext,
							R.string.muc_invite_failed);
				else
					ToastUtils.showToast(mContext, description.toString());
			}
		}
	}
}
