/*
 * Adds chosen contacts and groups to an existing group chat. A caller sets the target group id
 * with setNewCreateGroupId and then calls gotoSelectMember, which opens the recipient picker. The
 * host activity must forward its onActivityResult here; an OK result starts AddGroupMemberTask,
 * which sends the invite on a background thread and reports the server's counts in a toast.
 * mIsFinishOnResultOfChoseMember decides whether the host is finished with a result after a cancel
 * or an acknowledged success. mActivity is used by every step until onDestroy clears it.
 */
package com.xiaomi.channel.mucinfo.utils;

import com.xiaomi.channel.webservice.MucManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.utils.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateMuc {

	private final static String TAG = CreateMuc.class.getSimpleName();
	
	public final static int REQUEST_FOR_CHOSE_MEMEBER = 200101;
	public final static int REQUEST_FOR_GET_MORE_GROUP = 200102;
	/**
	 * Intent extra key that carries the target group id back to the host's caller on success.
	 */
	public final static String CREATED_GROUP_ID = "created_group_id";
	
	private Activity mActivity;
	
	private ICallBack mCallBack;
	
	
	private final int extraNum = 10;
	private int mCanCreateGroupNum = 0;
	/**
	 * mMyUid is read once at construction and sent as the inviter. mNewCreateGroupId is the group
	 * the task adds to, and it stays empty until setNewCreateGroupId is called.
	 */
	private String mMyUid = "", mNewCreateGroupId = "";
	/**
	 * When false, neither a cancel nor a success finishes the host activity, so it stays open
	 * after adding.
	 */
	private boolean mIsFinishOnResultOfChoseMember = true;
	
	public CreateMuc(Activity activity) {
		if (MLBuildSettings.IsDebugBuild) {
			mCanCreateGroupNum = extraNum;
		} else {
			mCanCreateGroupNum = 0;
		}
		mCallBack = null;
		mActivity = activity;
		mMyUid = MLAccount.getInstance().getUUID();
	}
	
	/**
	 * Cancels a running add task, so it does not reach the dropped Activity reference in its
	 * dialog and toast code.
	 */
	protected void onDestroy() {
		if (mAddGroupMemberTask != null) {
			mAddGroupMemberTask.cancel(true);
		}
		mActivity = null;
	}
	
	private void onActivityResultFromRecipientsSelect(int requestCode,
			int resultCode, Intent data) {
		if (requestCode == REQUEST_FOR_CHOSE_MEMEBER) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					// Selections come back as parcelables under "ext_sel_recips" and are turned
					// into BuddyPair entries before being handed to the task.
					final BuddyPair[] result = BuddyPair
							.parseBuddyPairArray(data
									.getParcelableArrayExtra("ext_sel_recips"));
					
					// Only one add task is kept: an unfinished earlier one is cancelled before the
					// new pick is sent.
					if (mAddGroupMemberTask != null
							&& (mAddGroupMemberTask.getStatus() != AsyncTask.Status.FINISHED)) {
						mAddGroupMemberTask.cancel(true);
					}
					mAddGroupMemberTask = new AddGroupMemberTask();
					AsyncTaskUtils.exe(
							1,
							mAddGroupMemberTask, new BuddyPair[][] { result });
					
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				finishOnCanceled();
			}
		}
	}
	
	private void showAddMemberSuccess(String tips) {
		// The acknowledge button first runs finishOnSuccess, which only finishes the host when
		// mIsFinishOnResultOfChoseMember allows it, and then closes the dialog.
		new MyAlertDialog.Builder(mActivity).setTitle("")
				.setMessage(tips)
				.setPositiveButton(
						mActivity.getString(R.string.verify_email_dialog_known),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								finishOnSuccess();
								dialog.cancel();
							}
						}).show();
	}
	
	public void setCallBack(ICallBack callBack) {
		this.mCallBack = callBack;
	}
	
	private void finishOnCanceled() {
		if (mIsFinishOnResultOfChoseMember) {
			mActivity.setResult(Activity.RESULT_CANCELED);
			mActivity.finish();
		}		
	}
	
	/**
	 * Returns RESULT_OK with the group id under CREATED_GROUP_ID, so the value given to
	 * setNewCreateGroupId must already be in place.
	 */
	private void finishOnSuccess() {
		if (mIsFinishOnResultOfChoseMember) {
			Intent data = new Intent();
			data.putExtra(CREATED_GROUP_ID, mNewCreateGroupId);
			mActivity.setResult(Activity.RESULT_OK, data);
			mActivity.finish();
		}
	}
	
	/**
	 * Must be called before the picker result arrives, because doInBackground reads this id when
	 * it sends the invite.
	 */
	protected void setNewCreateGroupId(String gid) {
		mNewCreateGroupId = gid;
	}
	
	
	public void setIsFinishOnResultOfChoseMember(boolean isFinish) {
		this.mIsFinishOnResultOfChoseMember = isFinish;
	}
	
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		// Only REQUEST_FOR_CHOSE_MEMEBER is handled and other request codes are ignored, so a host
		// can forward all its results here.
		switch(requestCode) {
		case REQUEST_FOR_CHOSE_MEMEBER:
			onActivityResultFromRecipientsSelect(requestCode, resultCode, data);
			break;
		}		
	}
	
	private AddGroupMemberTask mAddGroupMemberTask;
	
	private class AddGroupMemberTask
			extends
			AsyncTask<BuddyPair[], Void, Map<String, String>> {

		private MLProgressDialog mDialog;

		@Override
		protected void onPreExecute() {
			// The progress dialog is bound to mActivity, so the task has to start while the
			// activity is still set.
			mDialog = MLProgressDialog.show(mActivity,
					null,
					mActivity.getResources().getString(
							R.string.group_member_processing));
		}

		@Override
		protected void onCancelled() {
			// mActivity is checked for null because onDestroy clears it while the task may still
			// be cancelling. A finishing activity's dialog is left alone.
			if (mDialog != null && mDialog.isShowing()
					&& mActivity != null && !mActivity.isFinishing()) {
				mDialog.cancel();
			}
		}

		@Override
		protected Map<String, String> doInBackground(
				BuddyPair[]... params) {
			// With no params the empty map is returned, which gives onPostExecute zero counts and
			// no toast.
			Map<String, String> bret = new HashMap<String, String>();
			if (params != null) {
				final BuddyPair[] result = params[0];

				List<String> idList = new ArrayList<String>();
				List<String> gidList = new ArrayList<String>();

				if (result != null) {
					// Type 0 entries go to idList and all other types go to gidList, with
					// duplicates dropped. For example, picks 11 (type 0), 22 (other type) and 11
					// again give idList [11] and gidList [22].
					for (BuddyPair buddy : result) {
						if (buddy.getBuddyType() == 0) {
							String localStr = "" + buddy.getUuid();
							if (!idList.contains(localStr)) {
								idList.add(localStr);
							}
						} else {
							String gidStr = "" + buddy.getUuid();
							if (!gidList.contains(gidStr)) {
								gidList.add(gidStr);
							}
						}
					}
				}
				bret = MucManager
				.getInstance()
				.inviteMembersToGroup(
						mNewCreateGroupId,
						mMyUid,
						idList, gidList, "");
			}
			return bret;
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			if (mDialog != null && mDialog.isShowing()
					&& mActivity != null && !mActivity.isFinishing()) {
				mDialog.cancel();
			}
			// When a callback is set, it receives the raw server map before any toast is shown.
			if (mCallBack != null && !"0".equals(result)) {
				mCallBack.onPostExecute(result);
			}
			// A missing count is read as zero.
			int addCount = 0, inviteCount = 0;
			if (!result.containsKey("addCount")) {
				addCount = 0;
			} else {
				addCount = Integer.valueOf(result.get("addCount"));
			}

			if (!result.containsKey("inviteCount")) {
				inviteCount = 0;
			} else {
				inviteCount = Integer.valueOf(result.get("inviteCount"));
			}

			// requestReturn selects the feedback. "0" shows either the server's rejection text or
			// a count toast. "-2" shows the server's description, or the generic failure text if
			// it is empty. Any other value, or a missing key, shows nothing.
			if (result.containsKey("requestReturn")) {
				String requestReturn = result.get("requestReturn");
				if (requestReturn.equals("-1")) {

				}else if(requestReturn.equals("0")){
					String rejectXi = result.get("rejectiveXiCount");
					if(!TextUtils.isEmpty(rejectXi)){
						Toast.makeText(GlobalData.app(), rejectXi
								.toString(), Toast.LENGTH_SHORT).show();
					}else{
						String toastStr = "";
						// The message depends on which counts are non-zero: addCount 3 with
						// inviteCount 2 uses add_invite_count with both values, 0 with 2 uses
						// invite_count, and 3 with 0 uses add_count.
						if (addCount == 0 && inviteCount == 0) {
							// 此种状态不正常，不予处理
							MyLog.e("CreateMuc onPostExecute requestReturn == 0, but addCount == 0 && inviteCount == 0. is wrong Status");
						} else {
							if (addCount != 0 && inviteCount != 0) {
								toastStr = GlobalData.app()
										.getResources()
										.getString(
												R.string.add_invite_count,
												addCount,
												inviteCount);
							} else if(addCount == 0){
								toastStr = GlobalData.app()
										.getResources()
										.getString(
												R.string.invite_count,
												inviteCount);
							}else if(inviteCount == 0){
								toastStr = GlobalData.app()
										.getResources()
										.getString(
												R.string.add_count,
												addCount);
							}
							
							if(!TextUtils.isEmpty(toastStr)){
								Toast.makeText(GlobalData.app(), toastStr, Toast.LENGTH_SHORT)
						        .show();
							}
						}
					}
				}else if(requestReturn.equals("-2")){
					String description = result.get("description");
					if(TextUtils.isEmpty(description)){
						Toast.makeText(GlobalData.app(), R.string.create_group_add_member_failed,
								Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(GlobalData.app(),description.toString(), Toast.LENGTH_SHORT)
						.show();
					}
				}
			}

		}
	}
	
	/**
	 * The batch-select button is visible.
	 */
	protected void gotoSelectMember(int leftCount) {
		gotoSelectMember(leftCount, View.VISIBLE);
	}
	
	/**
	 * leftCount is sent to the picker as "ext_max_sel". The answer returns under
	 * REQUEST_FOR_CHOSE_MEMEBER, so the host must forward its onActivityResult here for the add to
	 * happen.
	 */
	protected void gotoSelectMember(int leftCount, int selectAllBtnVisibility) {
		Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);
		intent.putExtra("extra_selected_types", 8);
		intent.putExtra("extra_selected_mode", 1);
		intent.putExtra("extra_batch_mode_right_visilibity",selectAllBtnVisibility);
		intent.putExtra("ext_max_sel",
				leftCount);
		intent.putExtra(
				"extra_is_group_as_a_whole_when_counting",
				false);
		mActivity.startActivityForResult(intent, REQUEST_FOR_CHOSE_MEMEBER);
	}
}
