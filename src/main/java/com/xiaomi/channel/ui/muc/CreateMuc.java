/*
 * Adds members to a newly created group for a host Activity. The caller stores the group id with
 * setNewCreateGroupId and opens the recipient picker with gotoSelectMember. The host then forwards
 * onActivityResult here, and the picked entries are split into user ids and group ids and sent to
 * MucManager on an AsyncTask. The outcome is shown as a toast or a dialog, and the host may be
 * finished with a result. mActivity, mNewCreateGroupId and mMyUid are shared by all steps, so the
 * group id must be set before the picker returns.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.utils.channel.MLBuildSettings;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建群时添加成员: 拿到groupId后, 在选择成员界面选择好成员再拿着groupId添加
 */


public class CreateMuc {
    /**
     * Key under which finishOnSuccess puts the group id into the host's result intent.
     */
    public static final String CREATED_GROUP_ID = "created_group_id";
    /**
     * Request code used to start the picker, and the only code that onActivityResult acts on.
     */
    public static final int REQUEST_FOR_CHOSE_MEMEBER = 200101;
    public static final int REQUEST_FOR_GET_MORE_GROUP = 200102;
    private Activity mActivity;
    /**
     * Stays empty until setNewCreateGroupId is called, and is sent as the target group of the
     * invite.
     */
    private String mNewCreateGroupId = "";
    private final int extraNum = 10;
    /**
     * Holds 10 in debug builds and 0 otherwise.
     */
    private int mCanCreateGroupNum = MLBuildSettings.IsDebugBuild ? extraNum: 0;
    /**
     * Read once in the constructor from the signed-in account, then passed to
     * inviteMembersToGroup.
     */
    private String mMyUid = "";
    /**
     * Only one task is kept, and it is replaced each time a new selection arrives.
     */
    private AddGroupMemberTask mAddGroupMemberTask;
    /**
     * When false, finishOnCanceled and finishOnSuccess leave the host activity open.
     */
    private boolean mIsFinishOnResultOfChoseMember = true;
    private ICallBack mCallBack = null;

    public CreateMuc(Activity activity){
        mActivity = activity;
        mMyUid = XiaoMiJID.getInstance(mActivity).getUUID();

    }

    /**
     * Cancels any pending invite and drops the activity reference.
     */
    protected void onDestroy() {
        if (mAddGroupMemberTask != null) {
            mAddGroupMemberTask.cancel(true);
        }
        mActivity = null;
    }

    
    /**
     * With RESULT_OK and data, starts an invite for the selection; with RESULT_CANCELED, finishes
     * the host. RESULT_OK with null data does nothing.
     */
    private void onActivityResultFromRecipientsSelect(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
            case REQUEST_FOR_CHOSE_MEMEBER:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        String[] result = data.getStringArrayExtra("ext_sel_recips");
                        // An earlier task that is still running is cancelled, so only the latest
                        // selection reports back.
                        if (mAddGroupMemberTask != null && mAddGroupMemberTask.getStatus() != AsyncTask.Status.FINISHED) {
                            mAddGroupMemberTask.cancel(true);
                        }

                        mAddGroupMemberTask = new AddGroupMemberTask();
                        // The array is wrapped so that doInBackground receives it as params[0].
                        mAddGroupMemberTask.execute(new String[][]{result});
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    finishOnCanceled();
                }
                break;
        }  
    }
    
  
    /**
     * Shows a progress dialog, invites in the background, and reports on the UI thread.
     * description and rejectXi are passed to inviteMembersToGroup and then read in onPostExecute
     * to build messages.
     */
    private class AddGroupMemberTask extends AsyncTask<String[], Void, String> {
        private StringBuffer description;
        private MLProgressDialog mDialog;
        private StringBuffer rejectXi;

        @Override
        protected void onPreExecute() {
            mDialog = MLProgressDialog.show(mActivity, null, mActivity.getResources().getString(R.string.group_member_processing));
            description = new StringBuffer();
            rejectXi = new StringBuffer();
        }

        @Override
        protected void onCancelled() {
            if (mDialog != null && mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
                mDialog.cancel();
            }
        }

        /**
         * Entries that contain "@" go to idList as their SMTP local part, and the rest go to
         * gidList. Each list drops repeats, so "123" picked twice is sent once. Returns "" when
         * params is null.
         */
        @Override
        protected String doInBackground(String[]... params) {
            String bret = "";
            if (params != null) {
                String[] result = params[0];
                List<String> idList = new ArrayList<String>();
                List<String> gidList = new ArrayList<String>();
                if (result != null) {
                    for (String str : result) {
                        if (str.contains("@")) {
                            String localStr = JIDUtils.getSmtpLocalPart(str);
                            if (!idList.contains(localStr)) {
                                idList.add(localStr);
                            }
                        } else {
                            if (!gidList.contains(str)) {
                                gidList.add(str);
                            }
                        }
                    }

                }
                MucManager groupManager = MucManager.getInstance(mActivity);
                bret = groupManager.inviteMembersToGroup(mNewCreateGroupId, mMyUid, idList, gidList, "", description ,rejectXi);
            }

            return bret;
        }

        /**
         * For result "0", toasts rejectXi if it has text and otherwise the success text, and does
         * not finish. For any other non-empty result, shows a dialog, so "abc" with rejectXi "def"
         * shows "abc def". For an empty or null result, toasts description or the failure text and
         * finishes as cancelled.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
                mDialog.cancel();
            }
            // The callback gets every result except "0", including an empty one.
            if (mCallBack != null && !"0".equals(result)) {
                mCallBack.onPostExecute(result);
            }
            if ("0".equals(result)) {
                if(!TextUtils.isEmpty(rejectXi)) {
                    ToastUtils.showToast(mActivity, rejectXi.toString());
                } else {
                    ToastUtils.showToast(mActivity, R.string.create_group_add_member_success);
                }
            } else if(!TextUtils.isEmpty(result)){
                String s = result;
                if (!TextUtils.isEmpty(rejectXi)) {
                    s = result + " " + rejectXi.toString();
                }
                showAddMemberSuccess(s);
            } else {
                if(TextUtils.isEmpty(description)) {
                    ToastUtils.showToast(mActivity, R.string.create_group_add_member_failed);
                    finishOnCanceled();
                } else {
                    ToastUtils.showToast(mActivity, description.toString());
                    finishOnCanceled();
                }

            }
        }
    }
    
    /**
     * The dialog has an empty title. Its button finishes the host with RESULT_OK before closing
     * the dialog.
     */
    private void showAddMemberSuccess(String tips) {
        new MLAlertDialog.Builder(mActivity).setTitle("")
        .setMessage(tips)
        .setPositiveButton(mActivity.getString(R.string.verify_email_dialog_known),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishOnSuccess();
                        dialog.cancel();
                    }
                }).show();
    }
    
    public void setCallBack(ICallBack callBack ) {
        mCallBack = callBack;
    }
    
    /**
     * Sets RESULT_CANCELED and finishes the host only while the finish flag is true.
     */
    private void finishOnCanceled() {
        if (mIsFinishOnResultOfChoseMember) {
            mActivity.setResult(Activity.RESULT_CANCELED);
            mActivity.finish();
        }
    }
    
    /**
     * The result intent carries the group id under CREATED_GROUP_ID.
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
     * 如果设置成不退出界面，则你如果不退出界面的话，你应该在onDestroy里调用CreateMuc.onDestroy（）;
     */
    public void setIsFinishOnResultOfChoseMember(boolean isFinish) {
        mIsFinishOnResultOfChoseMember = isFinish;
    }
    
    
    
    /**
     * The host must forward its results here. Request codes other than the picker's are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        switch (requestCode) {
            case REQUEST_FOR_CHOSE_MEMEBER:
                onActivityResultFromRecipientsSelect(requestCode, resultCode, data);
                break;

        }
    }
    
    protected void setNewCreateGroupId(String gid) {
    	mNewCreateGroupId = gid;
    }
    
    /**
     * Shows the select-all button by default.
     */
    protected void gotoSelectMember(final int leftCount) {
    	gotoSelectMember(leftCount, View.VISIBLE);
    }
    
    /**
     * leftCount caps the selection through "ext_max_sel", and a picked group counts as a single
     * entry. Because the picker is started from mActivity, its result goes to the host's
     * onActivityResult, which has to pass it on.
     */
    protected void gotoSelectMember(final int leftCount, int selectAllBtnVisibility) {
    	 Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);
	        intent.putExtra("extra_selected_types", new int[]{8});
	        intent.putExtra("extra_selected_modes", new int[]{1});
	        intent.putExtra("extra_batch_mode_right_visilibity", selectAllBtnVisibility);
	        intent.putExtra("ext_max_sel", leftCount);
	        intent.putExtra("extra_is_group_as_a_whole_when_counting", false);
	        mActivity.startActivityForResult(intent, REQUEST_FOR_CHOSE_MEMEBER);
    }

}
