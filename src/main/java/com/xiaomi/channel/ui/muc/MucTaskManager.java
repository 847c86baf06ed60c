/*
 * Drives the one-time setup prompts and quick edits for a single group chat screen. The
 * constructor adds the group id to most preference keys, so each "already done" flag is stored per
 * group. Dialogs and launched activities lead either to server updates or to results that
 * onActivityResult routes to the avatar setter, the create-group flow, the announcement and
 * category handlers, or the invite controller. Server calls run as background tasks whose
 * callbacks write the changed MucInfo, as JSON, back into the group's BuddyEntry and the database.
 * Calling destroy nulls the activity, and from then on every isActivityFinishing check returns
 * true.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.mucinfo.activity.CreateMucChoseTagCategoryActivity;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.domain.DomainInfo;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.domain.DomainSettingActivity;
import com.xiaomi.channel.domain.DomainUtils;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.ui.preference.PrivacySettingActivity;
import com.xiaomi.channel.util.AlertDialogUtil;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds per-group UI state. mGroupInfo and mGroupBuddy are shared by every callback, and those
 * callbacks mutate them after successful server calls.
 */
public class MucTaskManager {

    /**
     * Buddy row that carries the group: its bind value is refreshed from mGroupInfo.toJson() and
     * saved through MucUtils.updateToDB after each successful change.
     */
    private BuddyEntry mGroupBuddy;

    private MucInfo mGroupInfo;

    /**
     * Host activity. It is set to null by destroy, which makes isActivityFinishing return true, so
     * late callbacks skip their UI work.
     */
    private Activity mContext;

    /**
     * Current user's UUID, read once from the XiaoMiJID singleton and passed to the privilege
     * query.
     */
    private String mMyId;

    /**
     * Anchor view that showPopWindow drops the task pop window below.
     */
    private View mRootView;

    private ImageWorker mImageWorker;

    // /M 设置群头像需要修改上传群头像任务完成标志的key
    private String KEY_PREF_SET_GROUP_ICON_TASK = "pref_set_group_icon_task";

    /**
     * Like the icon key above, this key and the ones below get "_" plus the group id in the
     * constructor, except the add-me-in-group tips key, which is never suffixed.
     */
    private String KEY_PREF_VERIFY_PROTECT_TASK = "pref_verify_protect_task";

    private String KEY_PREF_ADD_MEMBER_TASK = "pref_add_member_task";

    private String KEY_PREF_INVITE_TASK = "pref_invite_task";

    private String KEY_PREF_SHOW_MUC_ANNOUNCE_MD5 = "pref_show_muc_announce_md5";

    private String KEY_PREF_GET_PRIVIL = "pref_get_privil";

    private String KEY_PREF_SET_PUBLIC_NEED_CHECK = "pref_set_public_need_check";

    private String KEY_PREF_SET_GROUP_CATEGORY = "pref_set_group_category";

    /**
     * Left unsuffixed, so this flag is shared by every group, not kept per group.
     */
    private String KEY_PREF_HAS_SHOW_ADD_ME_INGROUP_TIPS = "pref_has_show_add_me_ingroup_tips";

    private View mAddMemberView;

    private View mEditAnnounceView;

    private TextView mEarModeView;

    private View mNotifySettingView;

    private View mShowMucCardView;

    private PopupWindow mPopWindow;

    private PopupWindow mSettingPopWindow;

    private PopupWindow mAnnouncePopWindow;

    private CreateMuc mCreateGroup;

    /**
     * Receives image-pick and crop results only while it is non-null. When it is null, those
     * request codes are ignored.
     */
    private SetMucAvatar mSetGroupAvatar = null;

    /**
     * Static, so the value is shared by every manager in the process. Once it is true, the add-me
     * tip is not offered again until the process restarts.
     */
    private static boolean sHasShowAddMeInGroup = false;

    /**
     * Both showSetNeedCheckDialog and showAddMemberTipDialog build this dialog only when it is
     * null. After either one builds it, later calls from either method show that same dialog.
     */
    private MLAlertDialog mAddMemberDialog = null;

    public boolean needDoShowAddMeCheckTask = false;


    /**
     * If info is null the keys keep their base names. With group id 123, for example, the icon key
     * becomes "pref_set_group_icon_task_123".
     */
    public MucTaskManager(BuddyEntry groupBuddy, MucInfo info, Activity context, View rootView, ImageWorker imageWorker){
        mGroupBuddy = groupBuddy;
        mGroupInfo = info;
        if(mGroupInfo != null){
            KEY_PREF_SET_GROUP_ICON_TASK = KEY_PREF_SET_GROUP_ICON_TASK + "_"+ mGroupInfo.getGroupId();
            KEY_PREF_VERIFY_PROTECT_TASK = KEY_PREF_VERIFY_PROTECT_TASK+"_"+mGroupInfo.getGroupId();
            KEY_PREF_ADD_MEMBER_TASK = KEY_PREF_ADD_MEMBER_TASK+"_"+mGroupInfo.getGroupId();
            KEY_PREF_INVITE_TASK = KEY_PREF_INVITE_TASK+"_"+mGroupInfo.getGroupId();
            KEY_PREF_SHOW_MUC_ANNOUNCE_MD5 = KEY_PREF_SHOW_MUC_ANNOUNCE_MD5 +"_"+mGroupInfo.getGroupId();
            KEY_PREF_GET_PRIVIL = KEY_PREF_GET_PRIVIL + "_"+mGroupInfo.getGroupId();
            KEY_PREF_SET_PUBLIC_NEED_CHECK = KEY_PREF_SET_PUBLIC_NEED_CHECK +"_"+mGroupInfo.getGroupId();
            KEY_PREF_SET_GROUP_CATEGORY = KEY_PREF_SET_GROUP_CATEGORY + "_"+mGroupInfo.getGroupId();
        }
        mContext = context;
        mMyId = XiaoMiJID.getInstance().getUUID();
        mRootView = rootView;
        mImageWorker = imageWorker;
    }

    /**
     * Closes the task pop window while the context is still set, then drops the context. The
     * setting pop window is released only if it was showing.
     */
    public void destroy(){

        dissmissPopWindow();

        mContext = null;

        if(mSettingPopWindow != null && mSettingPopWindow.isShowing()){
            mSettingPopWindow.dismiss();
            mSettingPopWindow = null;
        }
    }

    public void checkTask(){
    }

    /**
     * Offers to join the domain named by the group's two category names. Confirming builds a
     * DomainInfo with flag 0, the second category id and both names, then opens the domain editor
     * with DomainSettingActivity's request code. Each button records its own statistic action.
     */
    @SuppressWarnings("unused")
    private void showJoinDomain(){
        if(!isActivityFinishing()){
            new MLAlertDialog.Builder(mContext).setTitle(R.string.new_namecard_add_domain).setMessage(mContext.getResources().getString(R.string.join_domain_msg, mGroupInfo.getCategoryName1(), mGroupInfo.getCategoryName2())).setPositiveButton(R.string.join_domain_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(mContext, 5020);
                    DomainInfo domainInfo = new DomainInfo();
                    domainInfo.setFlag(0);
                    domainInfo.setId(mGroupInfo.getGroupTags().getCategoryId2());
                    domainInfo.setCategoryName(mGroupInfo.getCategoryName1());
                    domainInfo.setName(mGroupInfo.getCategoryName2());
                    DomainUtils.editDomainInfo(domainInfo, mContext, DomainSettingActivity.REQUEST_CODE_EDIT_SETTING, false);
                }
            }).setNegativeButton(R.string.join_domain_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(mContext, 5021);
                }
            }).show();
        }
    }

    /**
     * Returns true only for a category-3 group created by this user whose tags are missing or have
     * both category ids at 0. If such a group already has tags, the task pop window is closed
     * instead and false is returned.
     */
    private boolean checkSetCategoryTask(){
        if(mGroupInfo != null){
            if(mGroupInfo.getGroupCategory() == 3 && mGroupInfo.isCreatedByMe()){
                if(mGroupInfo.getGroupTags() == null || (mGroupInfo.getGroupTags().getCategoryId1() == 0 && mGroupInfo.getGroupTags().getCategoryId2() == 0)){
                    return true;
                }
                else{
                    if(mPopWindow != null && mPopWindow.isShowing()){
                        dissmissPopWindow();
                    }
                }
            }
        }
        return false;
    }

    /**
     * @deprecated
     */
    public void getMyPrivileage(final ICallBack cb){
        // Throttled: the request runs only when more than 300000 ms (five minutes) have passed
        // since the last stored success. For example, a stored 1,000,000 and now 1,200,000 give
        // 200,000, so nothing runs and cb is not called.
        long time = MLPreferenceUtils.getSettingLong(mContext, KEY_PREF_GET_PRIVIL, 0l);
        long now = System.currentTimeMillis();
        if(now-time > 300000){
            AsyncTask<Void, Void, Boolean> getPri = new AsyncTask<Void, Void, Boolean>(){

                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean bret = false;
                    // A return code of 0 from the server call counts as success. The call is given
                    // mGroupInfo, and on success that object is serialized into the buddy row and
                    // saved.
                    int ret = MucManager.getInstance(mContext).getMyPrivilege(mGroupInfo.getGroupId(), mMyId, mGroupInfo);
                    if(ret == 0){
                        bret = true;
                    }
                    if(bret && mGroupInfo != null && mGroupBuddy != null){
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.updateToDB(GlobalData.app(), mGroupBuddy);
                    }
                    return bret;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if(result && !(mContext == null || mContext.isFinishing())){
                        // The timestamp is written only after a success, so a failed fetch is
                        // retried on the next call instead of waiting five minutes.
                        MLPreferenceUtils.setSettingLong(mContext, KEY_PREF_GET_PRIVIL, System.currentTimeMillis());
                    }
                    super.onPostExecute(result);
                    if(cb != null){
                        cb.onPostExecute(result);
                    }
                }
            };
            AsyncTaskUtils.exe(2, getPri, new Void[0]);
        }
    }

    /**
     * Shows the window only if the anchor and the window exist, the window is hidden and the
     * activity is alive.
     */
    private void showPopWindow() {
        if (mRootView != null && mPopWindow != null && !mPopWindow.isShowing() && !isActivityFinishing()) {
            mPopWindow.showAsDropDown(mRootView, 0, 0);
        }
    }

    /**
     * Clears the reference after dismissing, so showPopWindow does nothing until a new window is
     * assigned.
     */
    public void dissmissPopWindow() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
    }

    /**
     * Opens the verify-email screen for this group. is_open tells it whether protection is being
     * turned on.
     */
    private void gotoSetVerifyProtect(boolean isOpen){
        if (!isActivityFinishing()) {
            Intent intent = new Intent();
            intent.setClass(mContext, MucVerifyEmailActivity.class);
            intent.putExtra("group_id",mGroupInfo.getGroupId());
            intent.putExtra("is_open", isOpen);
            mContext.startActivity(intent);
        }
    }

    private void setHasShowSetGroupCategory(){
        MLPreferenceUtils.setSettingBoolean(mContext, KEY_PREF_SET_GROUP_CATEGORY, true);
    }

    @SuppressWarnings("unused")
    private void setHasShwoVerifyProtect(){
        if (!isActivityFinishing()) {
            MLPreferenceUtils.setSettingBoolean(GlobalData.app(), KEY_PREF_VERIFY_PROTECT_TASK, true);
        }
    }

    /**
     * Confirming runs the event, which opens the verify screen with isOpen true. The cancel button
     * gets no action.
     */
    @SuppressWarnings("unused")
    private void showVerifyProtectDialog(){
        if(!isActivityFinishing()){
            IEvent<Void> event = new IEvent<Void>(){

                @Override
                public Object run(Void... v) {
                    gotoSetVerifyProtect(true);
                    return null;
                }
            };
            AlertDialogUtil.showAlertDialog(mContext, null, mContext.getString(R.string.muc_task_verify_dialog_tips), mContext.getString(R.string.muc_task_verify_open), mContext.getString(R.string.ppl_cancel), null,
                    event);
        }
    }

    /**
     * Uses request code 100. The result is handled by the matching branch of onActivityResult,
     * which posts the chosen category.
     */
    private void gotoSetGroupCategory(){
        Intent intent = new Intent();
        intent.setClass(mContext, CreateMucChoseTagCategoryActivity.class);
        mContext.startActivityForResult(intent, 100);
    }


    /**
     * The controller is created only when none exists. Once it exists, later calls do nothing, so
     * the invite flow starts once per manager, and the same controller receives the invite
     * results.
     */
    private void gotoInviteActivity() {
        if (!isActivityFinishing()){
            if (mController == null) {
                mController = new MucInviteController(mContext, mGroupInfo.getGroupId());
                mController.invite();
            }
        }
    }

    private MucInviteController mController;

    private boolean isActivityFinishing(){
        if(mContext == null || mContext.isFinishing()){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Adds the uploaded image's URL to the group's avatar list, then pushes the whole list to the
     * server. An empty string adds nothing.
     */
    private ICallBack mSetGroupAvatarCallBack = new ICallBack() {

        @Override
        public void onPostExecute(Object result) {
            String url = String.valueOf(result);
            if (!TextUtils.isEmpty(url)) {
                mGroupInfo.getAvatarList().add(url);
                updateGroupIconToServer();
            }
        }
    };

    /**
     * Sends the entire avatar list as JSON under "icon", not just the new URL.
     */
    private void updateGroupIconToServer() {
        if (isActivityFinishing() == false) {
            final String groupIconsJson = MucUtils.groupAvatarListToJson(mGroupInfo.getAvatarList());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("icon", groupIconsJson));

            ICallBack callBack = new ICallBack() {

                @Override
                public void onPostExecute(Object result) {
                    Boolean bret = (Boolean) result;
                    // On success the same JSON becomes the group icon and the buddy row is saved.
                    // The icon-task flag is then set, so checkAvatarTask stops returning true for
                    // this group.
                    if (bret == true) {
                        mGroupInfo.setGroupIcon(groupIconsJson);
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.updateToDB(mContext, mGroupBuddy);
                        MLPreferenceUtils.setSettingBoolean(GlobalData.app(), KEY_PREF_SET_GROUP_ICON_TASK, true);
                        dissmissPopWindow();
                        checkTask();
                    }
                }
            };

            ComposeTabMucCardView.MucTask task = new ComposeTabMucCardView.MucTask(params, callBack, 200, mGroupInfo.getGroupId(), mContext);
            // also send the location when the stored coordinates look unset
            task.mNeedUpdateLocation = mGroupInfo.getLongitude()==mGroupInfo.getLatitude() || mGroupInfo.getLongitude()==0 | mGroupInfo.getLatitude()==0;
            AsyncTaskUtils.exe(2, task, new Void[0]);
        }
    }

    /**
     * Branches are tested in order, and a code matched by an earlier branch (such as 200101) is
     * handled only there. Pick and crop codes 111101 and 111102 are forwarded whatever the result
     * code. Code 111103 starts the upload only on RESULT_OK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 111101){
            if(mSetGroupAvatar != null ){
                mSetGroupAvatar.onActivityResult(requestCode, resultCode, data);
            }
        }else if(requestCode == 111102){
            if(mSetGroupAvatar != null){
                mSetGroupAvatar.onActivityResult(requestCode, resultCode, data);
            }
        }else if(requestCode == 111103){
            if(mSetGroupAvatar != null && resultCode == Activity.RESULT_OK){
                mSetGroupAvatar.uploadAvatarToServer(mSetGroupAvatarCallBack);
            }
        }else if(requestCode == 200101){
            if(mCreateGroup != null ){
                mCreateGroup.onActivityResult(requestCode, resultCode, data);
            }
        }else if(requestCode == 9){
            if(resultCode == Activity.RESULT_OK){
                onResultFromChangeAnnounce(requestCode, resultCode, data);
            }
        }else if(requestCode == 100){
            // Posts only when a category id came back; the label is optional. For example,
            // category "5" with no label sends just tagCategory=5. No callback is passed, so the
            // local group info is not updated.
            if(resultCode == Activity.RESULT_OK && data != null){
                String category0 = data.getStringExtra("result_chosen_category_id");
                String category1 = data.getStringExtra("result_chosen_label_id");
                if(!TextUtils.isEmpty(category0)){
                    List<NameValuePair> params = new ArrayList<NameValuePair>();
                    if(!TextUtils.isEmpty(category0)){
                        params.add(new BasicNameValuePair("tagCategory", category0));
                    }
                    if (!TextUtils.isEmpty(category1)) {
                        params.add(new BasicNameValuePair("tagLab", category1));
                    }
                    ComposeTabMucCardView.MucTask task = new ComposeTabMucCardView.MucTask(params, null, 200, mGroupInfo.getGroupId(),mContext);
                    AsyncTaskUtils.exe(2, task, new Void[0]);
                }
            }
        }else if(requestCode == MucInviteController.REQUEST_INVITE_BY_MILIAO || requestCode == MucInviteController.REQUEST_INVITE_BY_SMS || requestCode == 200101){
            if (mController != null) {
                mController.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Does nothing if the text is unchanged after smiley conversion. The comparison runs before
     * newlines are collapsed, so text that differs only in blank lines is still sent.
     */
    private void onResultFromChangeAnnounce(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK && !isActivityFinishing()) {
            String announce = data.getStringExtra("result_text");
            SmileyParser smileyParser = SmileyParser.getInstance();
            announce = smileyParser.convertString(announce, 1).toString();
            if (!mGroupInfo.getGroupAnnounce().equals(announce)) {
                // Collapses runs of line breaks: "a\n\n\nb" is sent and saved as "a\nb".
                announce = announce.replaceAll("[\n]+", "\n");
                final String announce0 = announce;
                List<NameValuePair> params = new ArrayList<NameValuePair>();
                params.add(new BasicNameValuePair("announce", announce));

                ICallBack callBack = new ICallBack() {

                    @Override
                    public void onPostExecute(Object result) {
                        Boolean bret = (Boolean) result;
                        // The input dialog is closed on either outcome, but only while the
                        // activity is alive.
                        if (mFloatInputDlg != null && mFloatInputDlg.isShowing()) {
                            if (!isActivityFinishing()) {
                                mFloatInputDlg.dismiss();
                            }
                        }
                        if (true == bret) {
                            if (!isActivityFinishing()) {
                                ToastUtils.showToast(mContext, R.string.group_member_operation_success);
                            }
                            // Saves announce0, the collapsed text that was actually sent, not the
                            // raw dialog result.
                            mGroupInfo.setGroupAnnounce(announce0);
                            mGroupBuddy.setBindValue(mGroupInfo.toJson());
                            MucUtils.updateToDB(GlobalData.app(), mGroupBuddy);
                        }else {
                            if (!isActivityFinishing()) {
                                ToastUtils.showToast(mContext, R.string.group_member_operation_failed);
                            }
                        }
                    }
                };
                ComposeTabMucCardView.MucTask task = new ComposeTabMucCardView.MucTask(params, callBack, 200, mGroupInfo.getGroupId(),mContext);
                task.mNeedUpdateLocation = mGroupInfo == null ? false : mGroupInfo.getLongitude()==mGroupInfo.getLatitude() || mGroupInfo.getLongitude()==0 | mGroupInfo.getLatitude()==0;
                AsyncTaskUtils.exe(2, task, new Void[0]);
            }
        }
    }

    private FloatInputDialog mFloatInputDlg;

    /**
     * Returns true when this group's icon task is not yet done, its category is not 0 and it has
     * no avatars. In every other case it returns false.
     */
    private boolean checkAvatarTask(){
        if(!isActivityFinishing()){
            boolean bret = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), KEY_PREF_SET_GROUP_ICON_TASK, false);
            if(!bret){
                if(mGroupInfo != null && mGroupInfo.getGroupCategory() != 0 && mGroupInfo.getAvatarList().size() == 0){
                    return true;
                }else{
                    if(mGroupInfo != null && mGroupInfo.getAvatarList().size() > 0){
                        if(mPopWindow != null && !mPopWindow.isShowing()){
                            mPopWindow.dismiss();
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Opens the member screen in add mode. Unlike the other screens, it passes the MUC-qualified
     * group id rather than the plain one.
     */
    public void gotoAddMember() {
        Intent intent = new Intent();
        intent.setClass(mContext, MucMemberActivity.class);
        intent.putExtra("goto_add_group_member", true);
        intent.putExtra("group_id", mGroupInfo.getGroupIdWithMuc());
        mContext.startActivity(intent);
    }

    private void showSetNeedCheckDialog(){

        if(isActivityFinishing()){
            return;
        }
        // The flag is stored before the dialog shows, so the prompt appears at most once per group
        // even if it is dismissed without a choice.
        MLPreferenceUtils.setSettingBoolean(GlobalData.app(), KEY_PREF_SET_PUBLIC_NEED_CHECK, true);
        if (mContext == null || mContext.isFinishing()){
            return;
        }
        if(mAddMemberDialog == null){
            // The negative button turns join checking on (true) and the positive button turns it
            // off (false). Each records its own statistic action.
            mAddMemberDialog = new MLAlertDialog.Builder(mContext).setNegativeButton(R.string.muc_need_check_hint, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(mContext, 2758);
                    dialog.dismiss();
                    executeSetNeedCheckTask(true);
                }
            }).setPositiveButton(R.string.muc_need_disable_check_hint, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(mContext, 2757);
                    dialog.dismiss();
                    executeSetNeedCheckTask(false);
                }
            }).setMessage(R.string.muc_need_check_to_join).create();
        }
        if(mAddMemberDialog != null && !mAddMemberDialog.isShowing()){
            mAddMemberDialog.show();
        }
    }

    /**
     * Returns at once when there is no network; the helper shows the tips. Only the server is
     * changed here, and mGroupInfo is left as it was.
     */
    private void executeSetNeedCheckTask(final boolean enableCheck){
        if(!MucUtils.hasNetworkAndShowTips(mContext)){
            return;
        }
        AsyncTask<Void, Void, Boolean> setPublic = new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog mProgressDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mProgressDialog = MLProgressDialog.show(mContext, null, GlobalData.app().getString(R.string.uploading));
                mProgressDialog.setCancelable(true);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                mProgressDialog.dismiss();
                if(result){
                    // Toasts use the application context, so they still show after the activity is
                    // gone.
                    Toast.makeText(GlobalData.app(), R.string.update_succeed, Toast.LENGTH_SHORT).show();
                }
                else{
                    Toast.makeText(GlobalData.app(), R.string.update_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return MucManager.getInstance(GlobalData.app()).setNeedCheckForPublicMuc(mGroupInfo.getGroupId(), enableCheck);
            }
        };
        AsyncTaskUtils.exe(2, setPublic,
                new Void[0]);
    }

    /**
     * Unlike the need-check prompt, the done flag is set only when the add button is pressed.
     * Closing the dialog any other way leaves the prompt free to show again.
     */
    private void showAddMemberTipDialog() {
        if(isActivityFinishing()){
            return;
        }
        if (mContext == null || mContext.isFinishing()){
            return;
        }
        if(mAddMemberDialog == null){
            mAddMemberDialog = new MLAlertDialog.Builder(mContext).setPositiveButton(R.string.group_setting_add_member_key, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(), KEY_PREF_ADD_MEMBER_TASK, true);
                    gotoAddMember();
                }
            }).setMessage(R.string.muc_task_add_member_tips).create();
        }
        if(mAddMemberDialog != null && !mAddMemberDialog.isShowing()){
            mAddMemberDialog.show();
        }
    }

    /**
     * Targets category-2 groups with at most one member, for example a group holding only its
     * creator. It shows the tip and returns true; in every other case it returns false.
     */
    private boolean checkCompanyAddMemberTask(){
        if(!isActivityFinishing()){
            boolean hasShow = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), KEY_PREF_ADD_MEMBER_TASK, false);
            if(!hasShow && mGroupInfo != null && mGroupInfo.getGroupCategory() == 2 && mGroupInfo.getGroupMemberCount() <= 1){
                showAddMemberTipDialog();
                return true;
            }
        }

        return false;
    }

    /**
     * For category-3 groups that do not yet require join checks, it shows the prompt and returns
     * true. If checking is already on, it marks the task done so it is skipped from then on.
     */
    private boolean checkPubicNeedCheckSetting(){
        if(!isActivityFinishing()){
            boolean hasShow = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), KEY_PREF_SET_PUBLIC_NEED_CHECK, false);
            if(!hasShow && mGroupInfo != null && mGroupInfo.getGroupCategory() == 3){
                if(!mGroupInfo.isNeedCheck()){
                    showSetNeedCheckDialog();
                    return true;
                }else{
                    MLPreferenceUtils.setSettingBoolean(GlobalData.app(), KEY_PREF_SET_PUBLIC_NEED_CHECK, true);
                }
            }
        }
        return false;
    }

    /**
     * @deprecated
     */
    private boolean checkOtherTask(){
        // Returns true for any group info whenever the invite flag is unset; no other condition
        // applies.
        if(!isActivityFinishing()){
            boolean hasShow = MLPreferenceUtils.getSettingBoolean(GlobalData.app(), KEY_PREF_INVITE_TASK, false);
            if(!hasShow && mGroupInfo != null){
                return true;
            }
        }
        return false;
    }

    /**
     * v must be an ImageView or null, because it is cast directly. On dismissal it resets the
     * arrow to the unfold drawable and returns true.
     */
    public boolean hideSettingPopWindow(View v){
        boolean ret = false;
        if(mSettingPopWindow != null && mSettingPopWindow.isShowing() && !isActivityFinishing()){
            ImageView iv = (ImageView) v;
            mSettingPopWindow.dismiss();
            if(iv != null){
                iv.setImageDrawable(mContext.getResources().getDrawable(R.drawable.muc_compose_unfold_btn));
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Closes whichever of the manager's own windows is open (the add-member dialog, the input
     * dialog, the task pop window); true when one was, so the back key only closes it.
     */
    public boolean dismissDialog(){
        // There is no early return, so all three windows are checked and more than one can close
        // in a single call.
        boolean ret = false;
        if(mAddMemberDialog != null && mAddMemberDialog.isShowing()){
            mAddMemberDialog.dismiss();
            ret = true;
        }
        if(mFloatInputDlg != null && mFloatInputDlg.isShowing()){
            mFloatInputDlg.dismiss();
            ret = true;
        }
        if(mPopWindow != null && mPopWindow.isShowing()){
            dissmissPopWindow();
            ret = true;
        }
        return ret;
    }

    /**
     * An empty id is ignored. The progress dialog opens on the calling thread. After the server
     * confirms the delete, the background step sets the member's local delete status to 2.
     */
    private void deleteGroupMember(final String memberId) {
        if(!TextUtils.isEmpty(memberId)){
            final MLProgressDialog dialog = MLProgressDialog.show(mContext, null, mContext.getString(R.string.group_member_processing));
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    MucManager manager = MucManager.getInstance(mContext);
                    boolean bret = manager.deleteGroupMember(mGroupInfo.getGroupId(), memberId);
                    if (bret) {
                        MucMemberDbAdapter.getInstance().updateMemberDeleteStatus(mGroupInfo.getGroupId(), memberId, 2);
                    }
                    return bret;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                    }
                    Boolean bret = result;
                    if (true == bret ) {
                        if(!isActivityFinishing()){
                            ToastUtils.showToast(mContext, R.string.group_member_operation_success);
                        }
                    }else {
                        if(!isActivityFinishing()){
                            ToastUtils.showToast(mContext, R.string.group_member_operation_failed);
                        }
                    }
                }
            };
            AsyncTaskUtils.exe(2, task, new Void[0]);
        }
    }

    /**
     * The confirmation names the group as a group talk or a group depending on isPrivate. Any
     * exception thrown while building or showing the dialog is logged, not rethrown.
     */
    public void removeMember(final String memberId, String memberNick) {
        try {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
            builder.setMessage(mContext.getString(R.string.muc_remove_one_member_confirm,
                    mGroupInfo.isPrivate() ? mContext.getString(R.string.people_group_talk) : mContext.getString(R.string.settings_muc_group),
                    memberNick));
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    MiliaoStatistic.recordAction(2625);
                    deleteGroupMember(memberId);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        } catch (Exception e) {
            MyLog.e(e);
        }
    }

    /**
     * Checks the static flag first, then the global preference. Returns true only when the dialog
     * is actually shown.
     */
    public boolean showAddMeInGroupSettingTipDialog(){
        if(!sHasShowAddMeInGroup){
            sHasShowAddMeInGroup = MLPreferenceUtils.getSettingBoolean(mContext, KEY_PREF_HAS_SHOW_ADD_ME_INGROUP_TIPS, false);
            if(!sHasShowAddMeInGroup){
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mContext);
                    builder.setPositiveButton(mContext.getString(R.string.lbs_settings), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, PrivacySettingActivity.class);
                            mContext.startActivity(intent);
                            dialog.dismiss();
                            MLPreferenceUtils.setSettingBoolean(mContext, KEY_PREF_HAS_SHOW_ADD_ME_INGROUP_TIPS, true);
                            sHasShowAddMeInGroup = true;
                        }
                    }).setNegativeButton(mContext.getString(R.string.wall_cancel), null).setMessage(mContext.getString(R.string.muc_task_friend_can_add_me_to_group)).create().show();
                    // Set as soon as the dialog shows, so a cancel also stops it within this
                    // process. The preference is saved only from the settings button, so after a
                    // restart a user who cancelled sees the tip again.
                    sHasShowAddMeInGroup = true;
                    return true;
            }
        }
        return false;
    }
}
