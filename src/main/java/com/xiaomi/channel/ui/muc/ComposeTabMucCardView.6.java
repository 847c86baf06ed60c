package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import com.xiaomi.channel.R;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.UpdateMemberCountActivity;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ComposeTabMucCardView extends BasicComposeTabNameCardView {

    private MucInviteController mInviteController;
    
    private MucInfo mGroupInfo;
    private TextView mGroupAnnouceTv;
    private BuddyEntry mGroupBuddy;
    
    private String mGroupId;
    
    /**
     * 创建群聊的Activity
     */
    private CreateMuc mCreateGroup;
    
    /**
     * 设置群主头像的Activity
     */
    private SetMucAvatar mSetGroupAvatar;
    
    /**
     * 设置私密群的页面
     */
    private PrivateGroupSetting mPrivateGroupSetting;
    
    /**
     * 是否是转让并且退群
     */
    private boolean mIsTransferAndExit;

    private FloatInputDialog mEditDescriptionDialog;

    private FloatInputDialog mEditGroupAnnouceDialog;

    private ICallBack mSetGroupAvatarCallBack;
    
    /**
     * 群公告
     */
    private void postAnnounce(String content){
        // String.valueOf turns a null result into the text "null" instead of throwing, so this
        // line never sees a null string.
        final String str = String.valueOf(content);
        final String result = SmileyParser.getInstance().convertString(str, 1).toString();
        // The edited text is compared after smiley conversion, so unchanged input sends no
        // request. The comparison runs before trim(), so text that differs only by surrounding
        // spaces still produces a request.
        if (!mGroupInfo.getGroupAnnounce().equals(result)) {
            final String announce = result.trim();
            final List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("announce", announce));
            ICallBack callBack = new ICallBack() {
                @Override
                public void onPostExecute(Object obj) {
                    MiliaoStatistic.recordAction(2609);
                    Boolean bret = (Boolean) obj;
                    // The dialog is dismissed before the result toast, whether or not the update
                    // succeeded. The finishing check avoids touching a window whose activity is
                    // going away.
                    if (mEditGroupAnnouceDialog != null && mEditGroupAnnouceDialog.isShowing() && !mAct.isFinishing()) {
                        mEditGroupAnnouceDialog.dismiss();
                    }

                    if (true == bret) {
                        ToastUtils.showToast(mAct, R.string.update_announce_success);
                        // The local copy is updated only after the server reports success. It is
                        // serialised into the buddy's bind value and then written to the DB, so
                        // the cached JSON and the stored row stay the same.
                        mGroupInfo.setGroupAnnounce(announce);
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.setTextViewWithSmileySpan(mGroupAnnouceTv, announce);
                        MucUtils.updateToDB(mAct, mGroupBuddy);
                    } else {
                        ToastUtils.showToast(mAct, R.string.update_announce_failed);
                    }
                }
            };
            // Request type 200 sends the parameters for this group. The callback receives a
            // Boolean success flag, and exe(2, …) queues the task.
            MucTask task = new MucTask(params, callBack, 200, mGroupId, mAct);
            // The location is flagged for refresh when longitude equals latitude or either one is
            // zero. All three cases are treated as a missing or placeholder position. For example,
            // (0, 0) and (30.5, 0) are both flagged.
            task.mNeedUpdateLocation = ((mGroupInfo.getLongitude() == mGroupInfo.getLatitude()) ||
                    (mGroupInfo.getLongitude() == 0) || (mGroupInfo.getLatitude() == 0));
            AsyncTaskUtils.exe(2, task);
        }
    }

    private void onClickChangeGroupAnnounce() {
        // Only a role of 3 or more may edit. Other members who are in the group see a read-only
        // view, and only when an announcement exists.
        if (mGroupInfo != null && mGroupInfo.getMyRole() >= 3) {
            String hint;
            if (mGroupInfo.isPrivate()) {
                hint = mAct.getString(R.string.private_group_setting_announce_input_tips);
            } else {
                hint = mAct.getString(R.string.muc_setting_announce_input_tips);
            }
            String text = mGroupInfo.getGroupAnnounce();
            // Announcements allow up to 2000 characters. Descriptions use a 300 character limit
            // below.
            int charLimit = 2000;
            Intent intent = new Intent(mAct, FloatInputActivity.class);
            intent.putExtra("extra_char_limit", charLimit);
            intent.putExtra("extra_min_len_enable_ok_button", 0); // 群公告可以为空（即可删除群公告）
            intent.putExtra("extra_is_show_char_limit", false);
            intent.putExtra("extra_btn_text", mAct.getString(R.string.ok_button));
            intent.putExtra("extra_hint_text", hint);
            intent.putExtra("extra_text", text);
            intent.putExtra("extra_title", mGroupInfo.isPrivate() ? mAct.getString(R.string.private_group_change_group_announce) : mAct.getString(R.string.muc_change_group_announce));
            intent.putExtra("extra_quit_confirm_dialog_content_string_id", R.string.namecard_confirm_before_back);
            intent.putExtra("extra_is_at_btn_visible", false);
            intent.putExtra("extra_is_show_quit_confirm", true);
            intent.putExtra("extra_is_sina_btn_visible", false);
            intent.putExtra("extra_is_show_left_avatar", false);
            // Request code 1002 brings the text back through onViewActivityResult into
            // postAnnounce.
            mAct.startActivityForResult(intent, 1002);
        } else if (isMeInMuc() && !TextUtils.isEmpty(mGroupInfo.getGroupAnnounce())) {
            MucAnnouceActivity.showMucAnnounceView(mAct, mGroupId);
        }
    }

    private void onClickUpdateMemberCountLimit() {
        // Only the creator may change the member limit. Everyone else gets a toast and no screen
        // opens.
        if (mGroupInfo != null && mGroupInfo.isCreatedByMe()) {
            Intent intent = new Intent(mAct, UpdateMemberCountActivity.class);
            UpdateMemberCountActivity.OutParcel out = new UpdateMemberCountActivity.OutParcel();
            out.mGroupId = mGroupId;
            intent.putExtra("out", out);
            mAct.startActivityForResult(intent, 1007);
        } else {
            ToastUtils.showToast(mAct, R.string.no_right_to_update_member_count);
        }
    }

    /**
     * 群描述
     */
    private void onClickChangeGroupDescription() {
        // Editors, meaning role 3 or more, get the input screen, whose result returns under
        // request code 1001. Members get the in-group description view. Non-members get a plain
        // text view of the description. Nothing opens when the description is empty.
        if (mGroupInfo != null && mGroupInfo.getMyRole() >= 3) {
            String hint = mAct.getString(R.string.create_muc_group_description_hint);
            String text = mGroupInfo.getDescription();
            int charLimit = 300;
            Intent intent = new Intent(mAct, FloatInputActivity.class);
            intent.putExtra("extra_char_limit", charLimit);
            intent.putExtra("extra_btn_text", mAct.getString(R.string.ok_button));
            intent.putExtra("extra_hint_text", hint);
            intent.putExtra("extra_text", text);
            intent.putExtra("extra_title", mAct.getString(R.string.intput_group_description));
            intent.putExtra("extra_min_len_enable_ok_button", 0); //群描述可以为空
            intent.putExtra("extra_is_show_quit_confirm", false);
            intent.putExtra("extra_is_at_btn_visible", false);
            intent.putExtra("extra_is_sina_btn_visible", false);
            intent.putExtra("extra_is_show_left_avatar", false);
            mAct.startActivityForResult(intent, 1001);
        } else if (mGroupInfo != null && mGroupInfo.isInMuc() && !TextUtils.isEmpty(mGroupInfo.getDescription())) {
            MucAnnouceActivity.showMucDesView(mAct, mGroupId);
        } else if (mGroupInfo != null && !mGroupInfo.isInMuc() && !TextUtils.isEmpty(mGroupInfo.getDescription())) {
            MucAnnouceActivity.showDesTextView(mAct, null, mGroupInfo.getDescription());
        }
    }

    
    private void postChangeDescription(String content){
        final String str = String.valueOf(content);
        final String result = SmileyParser.getInstance().convertString(str, 1).toString();
        if (!mGroupInfo.getDescription().equals(result)) {
            // Runs of newlines collapse to one, so "a\n\n\nb" is sent as "a\nb". The trimmed form
            // is what is stored locally on success.
            final String description = result.trim().replaceAll("[\n]+", "\n");    //将连续的多个\n替换为一个\n，以去掉多余的空白行
            final List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("description", description));
            ICallBack callBack = new ICallBack() {
                @Override
                public void onPostExecute(Object obj) {
                    MiliaoStatistic.recordAction(2611);
                    Boolean bret = (Boolean) obj;
                    if (mEditDescriptionDialog != null && mEditDescriptionDialog.isShowing()) {
                        mEditDescriptionDialog.dismiss();
                    }
                    if (true == bret) {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_success);
                        mGroupInfo.setDescription(description);
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.updateToDB(mAct, mGroupBuddy);
                    } else {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_failed);
                    }
                }
            };
            MucTask task = new MucTask(params, callBack, 200, mGroupId, mAct);
            // Same location rule as the announcement update: equal coordinates or any zero
            // coordinate marks the location for refresh along with this change.
            task.mNeedUpdateLocation = ((mGroupInfo.getLongitude() == mGroupInfo.getLatitude()) ||
                    (mGroupInfo.getLongitude() == 0) || (mGroupInfo.getLatitude() == 0));
            AsyncTaskUtils.exe(2, task);
        }
    }

    /**
     * 拿到群升级的结果后更新群信息并关闭页面
     */
    private void postUpgradeGroup(Intent data) {
        String iconJson = data.getStringExtra("extra_icon_json");
        if (iconJson != null) {
            mGroupInfo.setGroupIcon(iconJson);
        }

        String mucType = data.getStringExtra("extra_key_muc_type");
        if (mucType != null) {
            // The type string "3,0,0" maps to category 3 and is the only case that carries tag
            // data. "1,0,0" and "2,0,0" instead carry a verified organisation. Any other value
            // changes nothing here.
            if (mucType.equals("3,0,0")) {
                mGroupInfo.setGroupCategory(3);
                Bundle bundle = data.getBundleExtra("extra_tag_bundle");
                if (bundle != null) {
                    String categoryId = bundle.getString("result_chosen_category_id");
                    String categoryName = bundle.getString("result_chosen_category_name");
                    String labelId = bundle.getString("result_chosen_label_id");
                    String labelName = bundle.getString("result_chosen_label_name");
                    ArrayList<MucInfo.MucTag> arrayList= new ArrayList<MucInfo.MucTag>();
                    if (!TextUtils.isEmpty(labelId) && !TextUtils.isEmpty(labelName)) {
                        String[] idArray = labelId.split(",");
                        String[] nameArray = labelName.split(",");
                        // Ids and names are paired by position, so lists of different lengths are
                        // dropped entirely. A single id that does not parse skips only that tag.
                        // For example, ids "5,x,7" with names "a,b,c" keep tags 5/a and 7/c.
                        if (idArray.length == nameArray.length) {
                            for (int i = 0; i < idArray.length; i++) {
                                try {
                                    int tagId = Integer.parseInt(idArray[i]);
                                    MucInfo.MucTag tag = new MucInfo.MucTag();
                                    tag.setTagId(tagId);
                                    tag.setTagName(nameArray[i]);
                                    arrayList.add(tag);
                                } catch (NumberFormatException e) {
                                    MyLog.e(e);
                                }
                            }
                        }
                    }

                    // Tags are replaced even when the list is empty, as long as the bundle is
                    // present. The count passed in is the number of tags that parsed.
                    MucInfo.MucTags tags = new MucInfo.MucTags(categoryId, categoryName, arrayList.size(), arrayList);
                    mGroupInfo.setGroupTags(tags);
                }
            } else {
                if (mucType.equals("1,0,0")) {
                    mGroupInfo.setGroupCategory(1);
                } else if (mucType.equals("2,0,0")) {
                    mGroupInfo.setGroupCategory(2);
                }

                String tagOrg = data.getStringExtra("extra_tag_org");
                mGroupInfo.setGroupVerifiedOrg(tagOrg);
            }
        }

        // The place fields are set only when present, so a result without them keeps the current
        // values.
        String poiId = data.getStringExtra("result_poi_id");
        String poiName = data.getStringExtra("result_poi_name");
        if (poiId != null) {
            mGroupInfo.setPoiId(poiId);
        }
        if (poiName != null) {
            mGroupInfo.setPoiName(poiName);
        }

        // The changes here are made to the in-memory object only. The page closes straight after.
        mAct.finish();
    }

    private void postTransferGroup() {
        // Both branches reload the group info in the background. Transfer-and-exit runs the exit
        // event only after that reload finishes. A plain transfer closes the page immediately,
        // without waiting for the reload.
        if(mIsTransferAndExit){
            AsyncTask<Void, Void, MucInfo> task = new AsyncTask<Void, Void, MucInfo>() {

                @Override
                protected MucInfo doInBackground(Void... params) {
                    return getGroupInfo();
                }

                @Override
                protected void onPostExecute(MucInfo result) {
                    super.onPostExecute(result);
                    ExitGroupEvent event = new ExitGroupEvent(202);
                    event.run();
                }
                
            };
            AsyncTaskUtils.exeNetWorkTask(task);
        }else{
            AsyncTask<Void, Void, MucInfo> task = new AsyncTask<Void, Void, MucInfo>() {

                @Override
                protected MucInfo doInBackground(Void... params) {
                    return getGroupInfo();
                }

                @Override
                protected void onPostExecute(MucInfo result) {
                    super.onPostExecute(result);
                }
                
            };
            AsyncTaskUtils.exeNetWorkTask(task);
            mAct.finish();
        }
    }

    private void onResultFromRequestJoin(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String reason = data.getStringExtra("reason");
            String email = data.getStringExtra("email");
            // A join request is sent only when both a reason and an email came back. Either one
            // empty means nothing is sent.
            if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(email)) {
                runJoinTask(reason, email, false);
            }
        }
    }

    /**
     * @param requestCode 请求码
     * @param resultCode   结果码
     * @param data 返回的包含结果信息的Intent
     * 
     */
    @Override
    public void onViewActivityResult(int requestCode, int resultCode, Intent data) {
        // Every branch below needs RESULT_OK. Cancelled results are ignored for every request
        // code, so the inner resultCode checks never fail.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 111101 || requestCode == 111102) {  // 设置群头像
                mSetGroupAvatar.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == 111103) {  // 上传群头像
                if (resultCode == Activity.RESULT_OK) {
                    // Request code 111103 has no data check. The upload uses what the avatar
                    // helper already holds, and its outcome goes to mSetGroupAvatarCallBack.
                    mSetGroupAvatar.uploadAvatarToServer(mSetGroupAvatarCallBack);
                }
            } else if(requestCode == 200101){
                if(mCreateGroup != null){   //创建群聊
                    mCreateGroup.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2007) {
                onResultFromRequestJoin(requestCode, resultCode, data);
            } else if (requestCode == 1001) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("result_text");
                    postChangeDescription(result);
                }
            } else if (requestCode == 1002) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("result_text");
                    postAnnounce(result);
                }
            } else if (requestCode == 1003) {
            } else if (requestCode == 1004) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("result_text");
                    postJoinMuc(result);
                }
            } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                onActivityResultFromSendMucCard(requestCode, resultCode, data);
            } else if (requestCode == 2001) {
                onActivityResultFromChoseTagCategory(requestCode, resultCode, data);
            } else if (requestCode == 2002) {
                onActivityResultFromChoseLabel(requestCode, resultCode, data);
            } else if (requestCode == 1006) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean requestForJoin = data.getBooleanExtra("request_for_join", false);
                    if (requestForJoin) {
                        onClickApplyForJoin();
                    }
                }
            } else if (requestCode == 2004) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    postUpgradeGroup(data);
                }
            } else if (requestCode == 2003) {
                if(resultCode == Activity.RESULT_OK){
                    postTransferGroup();
                }
            } else if (requestCode == 30001) {
                if (mPrivateGroupSetting != null) {
                    mPrivateGroupSetting.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == MucInviteController.REQUEST_INVITE_BY_MILIAO || requestCode == MucInviteController.REQUEST_INVITE_BY_SMS) {
                if (mInviteController != null) {
                    mInviteController.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == 2005) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String poiId = data.getStringExtra("result_poi_id");
                    String poiName = data.getStringExtra("result_poi_name");
                    if (!TextUtils.isEmpty(poiId) && !TextUtils.isEmpty(poiName)) {
                        runUpdatePoiTask(poiId, poiName);
                    }
                }
            } else if (requestCode == 2006) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean hasChangedGroupAvatar = data.getBooleanExtra("extra_value_has_change_avatar", false);
                    String operatorType = null;
                    if (data.hasExtra("extra_key_operator_type")) {
                        operatorType = data.getStringExtra("extra_key_operator_type");
                    }
                    if (!TextUtils.isEmpty(operatorType)) {
                        // Destroying or transferring the group closes the page without reloading.
                        // Any other result from the settings screen reloads the card data.
                        if (operatorType.equals("extra_value_operator_destroy")) {
                            mAct.finish();
                            return;
                        } else if (operatorType.equals("extra_value_operator_transfer")) {
                            mAct.finish();
                            return;
                        }
                    }
                    loadData();
                }
            }
        }
    }

    private void onActivityResultFromChoseLabel(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String labelId = data.getStringExtra("key_chosen_label_id");
            String labelName = data.getStringExtra("key_chosen_label_name");
            String labelType = data.getStringExtra("key_chosen_label_TYPE");

            MucInfo.MucTags tag = mGroupInfo.getGroupTags();
            if (tag != null) {
                // The category is sent as "id1,id2", built from the current tags. No request is
                // made when the group has no tags yet.
                String categoryId = tag.getCategoryId1() + "," + tag.getCategoryId2();
                MyLog.e("ComposeTabMucCardView" + "onActivityResultFromChoseLabel : categoryId == " + categoryId + " labelName == " + labelName + " labelType == "
                        + labelType + " labelId == " + labelId);
                runUpdateTagCategoryTask(categoryId, labelId, labelName, labelType, true);
            }
        }
    }

    private void onActivityResultFromChoseTagCategory(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String mucType = data.getStringExtra("extra_key_muc_type");
            Bundle bundle = data.getBundleExtra("extra_tag_bundle");
            String categoryId = bundle.getString("result_chosen_category_id");
            String labelId = bundle.getString("key_chosen_label_id");
            String labelName = bundle.getString("key_chosen_label_name");
            String labelType = bundle.getString("key_chosen_label_TYPE");
            
            MyLog.e("ComposeTabMucCardView" + "onActivityResultFromChoseTagCategory" + " part 1 : categoryId == " + categoryId + " labelName == " + labelName
                    + " labelType == " + labelType + " labelId == " + labelId);
            // A tag or label update is sent only when a category was chosen.
            if (!TextUtils.isEmpty(categoryId)) {
                runUpdateTagCategoryTask(categoryId, labelId, labelName, labelType, true);
            }
        }
    }

    private void runUpdateTagCategoryTask(String categoryId, String labelId, final String tagsName, String labelType, boolean isPublic) {
        MyLog.e("ComposeTabMucCardView" + " runUpdateTagCategoryTask : tagsName == " + tagsName);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Empty values are left out of the request instead of being sent as blank fields.
        if (!TextUtils.isEmpty(categoryId)) {
            params.add(new BasicNameValuePair("tagCategory", categoryId));
        }
        
        if (!TextUtils.isEmpty(labelId)) {
            params.add(new BasicNameValuePair("tagLab", labelId));
        }
        
        if (!TextUtils.isEmpty(tagsName)) {
            params.add(new BasicNameValuePair("tags", tagsName));
        }
        
        ICallBack callback = null;
        // Only public updates get a callback that refreshes local state. With isPublic false the
        // task runs with a null callback.
        if (isPublic) {
            callback = new ICallBack() {
                @Override
                public void onPostExecute(Object obj) {
                    boolean bret = (Boolean) obj;
                    if (bret) {
                        MucInfo.MucTags tags = mGroupInfo.getGroupTags();
                        ArrayList<MucInfo.MucTag> arrayList = new ArrayList<MucInfo.MucTag>();
                        if (!TextUtils.isEmpty(tagsName)) {
                            String[] nameArray = tagsName.split(",");
                            String[] idArray = TextUtils.isEmpty(labelId) ? null : labelId.split(",");
                            String[] typeArray = TextUtils.isEmpty(labelType) ? null : labelType.split(",");
                            // Names decide how many tags are built. Ids and types are matched by
                            // position and may be shorter than the names. A type of 0 maps to
                            // status 0 and any other number maps to 1. A tag whose id or type does
                            // not parse is dropped entirely.
                            for (int i = 0; i < nameArray.length; i++) {
                                try {
                                    MucInfo.MucTag label = new MucInfo.MucTag();
                                    String name = nameArray[i];
                                    label.setTagName(name);
                                    if (idArray != null && idArray.length > i) {
                                        label.setTagId(Integer.parseInt(idArray[i]));
                                    }
                                    if (typeArray != null && typeArray.length > i) {
                                        int type = Integer.parseInt(typeArray[i]);
                                        label.setStatus(type == 0 ? 0 : 1);
                                    }
                                    arrayList.add(label);
                                } catch (NumberFormatException e) {
                                    MyLog.e(e);

                                }
                            }
                        }

                        // The list is set on the existing tags object, so the category stays the
                        // same and only the labels change.
                        tags.setTagList(arrayList);
                        mGroupInfo.setGroupTags(tags);
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.updateToDB(mAct, mGroupBuddy);
                        refreshView();
                    }
                }
            };
        }
        
        MucTask task = new MucTask(params, callback, 200, mGroupId, mAct);
        AsyncTaskUtils.exe(2, task);
    }

    private void runUpdatePoiTask(final String poiId, final String poiName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Empty fields are left out of the request. The caller only sends a pair where both the id
        // and the name are non-empty.
        if (!TextUtils.isEmpty(poiId)) {
            params.add(new BasicNameValuePair("poiId", poiId));
        }

        if (!TextUtils.isEmpty(poiName)) {
            params.add(new BasicNameValuePair("poiName", poiName));
        }

        ICallBack callback = new ICallBack() {
            @Override
            public void onPostExecute(Object obj) {
                boolean bret = (Boolean) obj;
                // The place is stored locally, written to the DB and shown only after the server
                // confirms the change.
                if (bret) {
                    mGroupInfo.setPoiId(poiId);
                    mGroupInfo.setPoiName(poiName);
                    mGroupBuddy.setBindValue(mGroupInfo.toJson());
                    MucUtils.updateToDB(mAct, mGroupBuddy);
                    refreshView();
                }
            }
        };

        MucTask task = new MucTask(params, callback, 200, mGroupId, mAct);
        AsyncTaskUtils.exe(2, task);
    }
}
