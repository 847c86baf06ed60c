/*
 * Shows the detail page for a group notification and lets a user who was removed from the group
 * ask to join again. The parent activity drives the page through the overridden hooks, which bind
 * views, switch between the loading and content zones, and fill in the avatar, texts and buttons
 * from mNotificationItemFromIntent and mGroupInfo. A click on the bottom button goes one of three
 * ways: a direct join, an email-validation page (request 2007) or a reason/answer input page
 * (request 1004). The results of the two pages come back through onActivityResult into
 * runJoinTask. After a successful server call, the new status is stored on the item, in newStatus
 * and in the local notification table, mOperatorSuccess is set, and message 404 goes to
 * mMainHandler.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.OtherNotificationActivity;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * View fields are all looked up in initViews, so the other hooks and click handlers expect
 * initViews to have run first.
 */
public class MucReceiveTipsNotificationActivity extends ShowNotificatinDetailActivity implements View.OnClickListener {
    private static final String TAG = "MucReceiveTipsNotificationActivity";
    private View mLoadingZone;
    private View mContentZone;
    private XMTitleBar2 mTitleBar;
    private ImageView mAvatarIv;
    private TextView mGroupNameTv;
    private MLTextView mInviteInfo;
    private MLTextView mAlreadyOperTv;
    private MLTextView mDateTv;
    private MLTextView mBottomBtn;
    private View mBottomBtnZone;
    private View mGroupInfoZone;

    @Override
    public View getContentView() {
        // Inflated with a null root, so the layout's own root layout params are not resolved
        // against a parent here.
        return LayoutInflater.from(this).inflate(R.layout.activity_muc_receive_tips_notification, null);
    }

    @Override
    public void initViews() {

        // Only group_info_zone and bottom_btn get this activity as click listener here; back_image
        // and right_arrow_btn are handled in onClick but are not registered in this method.
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.notification_center_notify_title));
        mLoadingZone = findViewById(R.id.loading_zone);
        mContentZone = findViewById(R.id.content_zone);

        mAvatarIv = (ImageView) findViewById(R.id.avatar);
        mGroupNameTv = (TextView) findViewById(R.id.group_name);
        mGroupInfoZone = findViewById(R.id.group_info_zone);
        mGroupInfoZone.setOnClickListener(this);
        mInviteInfo = (MLTextView) findViewById(R.id.info);
        mAlreadyOperTv = (MLTextView) findViewById(R.id.already_oper_hint);
        mDateTv = (MLTextView) findViewById(R.id.date);
        mBottomBtnZone = findViewById(R.id.disagree_accept_Layout);
        mBottomBtn = (MLTextView) findViewById(R.id.bottom_btn);
        mBottomBtn.setOnClickListener(this);


    }

    @Override
    public void handleMessageShowLoading() {
        // The loading and content zones are always toggled as a pair, so exactly one of them is
        // visible after either call.
        mLoadingZone.setVisibility(View.VISIBLE);
        mContentZone.setVisibility(View.GONE);
    }

    @Override
    public void handleMessageDismissLoading() {
        mLoadingZone.setVisibility(View.GONE);
        mContentZone.setVisibility(View.VISIBLE);
    }


    @Override
    public void handleMessageFreshAllViews() {
        loadAvatar();
        mGroupNameTv.setText(mNotificationItemFromIntent.gname);
        mInviteInfo.setText(mNotificationItemFromIntent.txt);
        // A timestamp of zero or less leaves the date view with whatever text it already had.
        if (mNotificationItemFromIntent.timestamp > 0) {
            mDateTv.setText(XMDateUtils.getRelativeDateTimeString(this, mNotificationItemFromIntent.timestamp));
        }

        if (mGroupInfo != null && mGroupInfo.isInMuc()) {
            // 已经在群中
            mAlreadyOperTv.setVisibility(View.GONE);
            mBottomBtnZone.setVisibility(View.GONE);

        } else if (!TextUtils.isEmpty(mNotificationItemFromIntent.jump_extra) && mNotificationItemFromIntent.jump_extra.trim().toLowerCase().equals("kicked".toLowerCase())) {
            // 被群踢出
            if (mNotificationItemFromIntent.status == -1 ||
                    mNotificationItemFromIntent.status == 0) {
                // 没申请过，替换按钮
                mAlreadyOperTv.setVisibility(View.GONE);
                mBottomBtnZone.setVisibility(View.VISIBLE);
                mBottomBtn.setText(R.string.muc_apply_again);

            } else {
                mAlreadyOperTv.setVisibility(View.VISIBLE);
                mBottomBtnZone.setVisibility(View.GONE);
                mAlreadyOperTv.setText(getString(R.string.notification_center_already_apply_again));

            }
        } else {

            // Any notice that is neither about a current member nor about a kick shows no action
            // at all.
            mAlreadyOperTv.setVisibility(View.GONE);
            mBottomBtnZone.setVisibility(View.GONE);
        }
    }

    private void loadAvatar() {
        // The default round bitmap is only the placeholder while a remote URL loads; the final
        // fallbacks use other cached bitmaps.
        int defaultAvatarResource = OtherNotificationActivity.getDefaultAvatarResource(mNotificationItemFromIntent.msgType);
        Bitmap defaultBmp = mImageWorker.avatarBmpCache.getRoundBmp(defaultAvatarResource, true);
        String photoUrl = null;
        // Only message types for which OtherNotificationActivity wants an avatar listener get a
        // URL from oriResId; for other types photoUrl stays null and the user_icon or default
        // branches decide.
        if (OtherNotificationActivity.isNeedSetAvatarOnClickListener(mNotificationItemFromIntent.msgType)) {
            if (mNotificationItemFromIntent.oriResId != null) {
                // "new" is checked before emptiness, so an empty oriResId with extra "new" yields
                // an empty URL and falls through to the user_icon branch.
                if ("new".equals(mNotificationItemFromIntent.extra)) {
                    // new 消息为发新多群，只有群id，无avatarkey与boy,直接使用oriresid
                    photoUrl = mNotificationItemFromIntent.oriResId;

                } else if (mNotificationItemFromIntent.oriResId.contains("avatar")) {
                    photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.oriResId);
                } else if (!TextUtils.isEmpty(mNotificationItemFromIntent.oriResId)) {
                    // Any non-empty oriResId without "avatar" is treated as an image path and
                    // requested scaled to 320.
                    photoUrl = MLCommonUtils.getImageAutoScaleSize(mNotificationItemFromIntent.oriResId, 320);
                }
            }
        }
        // Even with a valid URL, a busy SD card skips this branch, and the user_icon branch is
        // tried instead.
        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(photoUrl);
            shi.filter = new AvatarFilter();
            shi.loadingBitmap = defaultBmp;
            mImageWorker.loadImage(shi, mAvatarIv);
        } else if (!TextUtils.isEmpty(mNotificationItemFromIntent.user_icon)) {
            String newphotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.user_icon);
            HttpImage httpImage = new HttpImage(newphotoUrl, mNotificationItemFromIntent.user_icon);
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(false);
            mImageWorker.loadImage(httpImage, mAvatarIv);
        } else {
            // With no usable URL and no user_icon, the default boy bitmap is set directly, with no
            // loading step.
            mAvatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(false));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the two request codes this activity starts itself are handled; other codes are left
        // to the parent call above.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1004:
                // 输入申请理由
                handleRequestCodeJoinGroup(resultCode, data);

                break;
            case 2007:
                // 验证输入邮箱
                handleRequestCodeJoinValidateGroup(resultCode, data);
                break;


            default:
                break;
        }
    }

    private void handleRequestCodeJoinValidateGroup(int resultCode, Intent data) {
        // Sends a join request only when the validation page returns both a reason and an email.
        // If either is empty, nothing is sent and no message is shown.
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeJoinValidateGroup Result_OK");
            if (data != null) {
                String reason = data.getStringExtra("reason");
                String email = data.getStringExtra("email");
                if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(email)) {
                    // Passes the email, so the join request carries the "email" parameter as well
                    // as the reason.
                    runJoinTask(reason, email, false, String.valueOf(mNotificationItemFromIntent.notiId));
                }
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeJoinValidateGroup RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeJoinValidateGroup resultCode == " + resultCode);
        }
    }

    private void handleRequestCodeJoinGroup(int resultCode, Intent data) {
        // Handles the text from FloatInputActivity. The trimmed text becomes the reason and the
        // email is empty, so the "email" parameter is left out.
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeJoinGroup Result_OK");
            if (data != null) {
                String content = data.getStringExtra("result_text");
                // The minimum length of 0 set in showInputJoinReasonDialog lets the text be empty.
                // In that case the reason sent is "".
                runJoinTask(content.trim(), "", false, String.valueOf(mNotificationItemFromIntent.notiId));
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeJoinGroup RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeJoinGroup resultCode == " + resultCode);
        }
    }

    /**
     * A dismissed group shows a toast and closes the page before any join attempt.
     */
    public void doBottomButtonClick() {
        if (isGroupAlreadyDismiss()) {
            ToastUtils.showToast(this, getString(R.string.muc_dismiss));
            finishSelf();
            return;
        }
        // jump_extra is dereferenced without an emptiness check. handleMessageFreshAllViews makes
        // the button zone visible only in its branch where jump_extra is non-empty and equals
        // "kicked".
        if (mNotificationItemFromIntent.jump_extra.trim().toLowerCase().equals("kicked".toLowerCase())) {
            // 被踢了
            onClickApplyForJoin();
        }
    }


    public void onClickApplyForJoin() {
        // Does nothing while mGroupInfo is null. The checks run in order and each failure returns
        // after a toast. A group that is already joined is confirmed through runConfirmJoinMucTask
        // with agree set.
        if (mGroupInfo != null) {
            if (mGroupInfo.isInMuc()) {
                // 已经在群中
                runConfirmJoinMucTask(true, mNotificationItemFromIntent);
            } else {
                if (!Network.hasNetwork(this)) {
                    ToastUtils.showToast(this, R.string.voip_local_no_network);
                    return;
                }
                // The group counts as full when the count has reached the limit. For example, a
                // limit of 500 with 500 members stops here.
                if (mGroupInfo.getGroupMemberLimit() <= mGroupInfo.getGroupMemberCount()) {
                    ToastUtils.showToast(this, R.string.muc_setting_member_is_full);
                    return;
                }
                // A group with neither "needCheck" nor "validate" in its type is joined at once
                // with an empty reason and email. runJoinTask then stores status 3.
                if (!mGroupInfo.isGroupTypeContainsSomeKey("needCheck") && !mGroupInfo.isGroupTypeContainsSomeKey("validate")) {
                    // 不需要验证
                    runJoinTask("", "", false, String.valueOf(mNotificationItemFromIntent.notiId));
                    // 有验证
                } else {
                    // A "validate" group that is not itself verified cannot be joined from here at
                    // all.
                    if (mGroupInfo.isGroupTypeContainsSomeKey("validate") && !mGroupInfo.isGroupVerified()) {
                        // 公司群没有验证是不行的
                        ToastUtils.showToast(getApplicationContext(), R.string.private_muc_group_name_valid_tip);
                        return;
                    }


                    // The email page is chosen only for "validate" groups that have a domain list.
                    // "needCheck"-only groups, and "validate" groups with no domains, go to the
                    // reason/answer input instead.
                    if (!TextUtils.isEmpty(mGroupInfo.getGroupVerifyingEmailDomains())
                            && mGroupInfo.isGroupTypeContainsSomeKey("validate")) {
                        String domainsJson = mGroupInfo.getGroupVerifyingEmailDomains();
                        ArrayList<String> domainList = new ArrayList<String>();
                        if (!TextUtils.isEmpty(domainsJson)) {
                            // The domains are expected as a JSON array of strings. A parse error
                            // is logged and leaves the list with whatever entries were read before
                            // it.
                            try {
                                JSONArray array = new JSONArray(domainsJson);
                                if (null != array) {
                                    int len = array.length();
                                    for (int i = 0; i < len; i++) {
                                        domainList.add(array.getString(i));
                                    }
                                }
                            } catch (JSONException e) {
                                MyLog.e(e);
                            }
                        }
                        // If the JSON produced no domains, no page is opened and no message is
                        // shown, so the click has no visible effect.
                        if (domainList.size() > 0) {
                            // 验证公司邮箱
                            Intent intent = new Intent();
                            intent.setClass(this, MucRequestJoinActivity.class);
                            intent.putStringArrayListExtra("domains", domainList);
                            intent.putExtra("description", mGroupInfo.getDescription());
                            intent.putExtra("groupId", mGroupInfo.getGroupId());
                            intent.putExtra("isNeedCheck", mGroupInfo.isNeedCheck());
                            intent.putExtra("question", mGroupInfo.getQuestion());
                            // The result returns as request 2007 and is handled by
                            // handleRequestCodeJoinValidateGroup, which needs both "reason" and
                            // "email".
                            startActivityForResult(intent, 2007);
                        }
                        // 非公司邮件
                    } else {// 其他的情况，简单输入一个提示，后续流程不变。
                        showInputJoinReasonDialog();
                    }
                }
            }
        }
    }

    private void showInputJoinReasonDialog() {
        // Opens the shared float input page as a join form. With a group question, the question
        // text appears above the input and the title asks for an answer. Without one, the title is
        // a join title and the hint asks for a reason. In both cases private groups get their own
        // title string.
        Intent intent = new Intent(this, FloatInputActivity.class);
        int maxChar = 300;
        intent.putExtra("extra_char_limit", maxChar);
        intent.putExtra("extra_btn_text", getApplicationContext().getString(R.string.ok_button));

        String hintStr = "";
        if (!TextUtils.isEmpty(mGroupInfo.getQuestion())) {//有验证需输入
            intent.putExtra("extra_forward_ori_content", getApplicationContext().getString(R.string.question) + mGroupInfo.getQuestion());//问题增在输入框上面

            int tittleStrId = R.string.answer_question_union;
            if (mGroupInfo.isPrivate()) {
                tittleStrId = R.string.answer_question;
            }
            intent.putExtra("extra_title", getApplicationContext().getString(tittleStrId));
            intent.putExtra("extra_is_muc_join_answer_question", true);
            hintStr = getString(R.string.muc_join_please_answer);
        } else {//没有验证问题，只靠一个申请理由

            int tittleStrId = R.string.join_union_title;
            if (mGroupInfo.isPrivate()) {
                tittleStrId = R.string.join_muc_title;
            }
            intent.putExtra("extra_title", getApplicationContext().getString(tittleStrId));

            hintStr = getApplicationContext().getString(R.string.apply_reason);

        }

        intent.putExtra("extra_hint_text", hintStr);
        intent.putExtra("extra_quit_confirm_dialog_content_string_id", R.string.namecard_confirm_before_back);
        intent.putExtra("extra_is_at_btn_visible", false);

        intent.putExtra("extra_is_sina_btn_visible", false);

        intent.putExtra("extra_is_show_left_avatar", false);//不显示自己头像
        // A minimum length of 0 keeps OK enabled on empty input, so an empty reason can reach
        // runJoinTask.
        intent.putExtra("extra_min_len_enable_ok_button", 0);

        // The entered text comes back as "result_text" under request 1004.
        startActivityForResult(intent, 1004);
    }

    private void runJoinTask(String reason, String email, final boolean costMD, String msgId) {
        // Builds the form for the join call. Every caller in this class passes costMD as false and
        // msgId as the notification id as text. "reason" is always sent, even when empty, while
        // "email" is sent only when non-empty.
        StatisticUtils.recordAction(this, 5118);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();//传的参数

        nameValues.add(new BasicNameValuePair("reason", reason));
        if (!TextUtils.isEmpty(email)) {
            nameValues.add(new BasicNameValuePair("email", email));
        }
        nameValues.add(new BasicNameValuePair("costMD", String.valueOf(costMD)));

        nameValues.add(new BasicNameValuePair("nick", XiaoMiJID.getInstance().getUsername()));

        nameValues.add(new BasicNameValuePair("msgid", msgId));

        ICallBack callBack = new ICallBack() {

            @Override
            public void onPostExecute(Object result) {
                // The task result is cast and unboxed, so it must be a non-null Boolean. A false
                // result leaves every status unchanged and shows nothing here.
                Boolean bret = (Boolean) result;
                if (bret) {
                    int status;
                    // A join with no reason and no email to a group needing no check or
                    // validation is taken as accepted at once (3). Otherwise it waits for review
                    // (7). This status is stored locally and the page redraws.
                    if (TextUtils.isEmpty(reason) && TextUtils.isEmpty(email)
                            && !mGroupInfo.isGroupTypeContainsSomeKey("needCheck") && !mGroupInfo.isGroupTypeContainsSomeKey("validate")) {
                        status = 3;//已赞成
                    } else {
                        status = 7; //待验证
                    }
                    // The status is kept in three places: the in-memory item, newStatus and the
                    // notification table row keyed by notiId. All are set before message 404 is
                    // sent, so whatever handles it sees the new values.
                    mNotificationItemFromIntent.status = status;
                    newStatus = mNotificationItemFromIntent.status;
                    mOperatorSuccess = true;
                    WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(mNotificationItemFromIntent.notiId), mNotificationItemFromIntent.status, getApplicationContext());
                    //hand notification detail page
                    mMainHandler.sendEmptyMessage(404);
                }
            }
        };

        // Runs the join as a MucTask for the current group id, with the callback above and this
        // activity passed in.
        AsyncTaskUtils.exe(2, new ComposeTabMucCardView.MucTask(nameValues, callBack, 203, mGroupInfo.getGroupId(), MucReceiveTipsNotificationActivity.this), new Void[0]);

    }

    /**
     * Reports the user's answer on a group notice to the server: 3 when agreeing and 4 otherwise.
     * This class only calls it with agree set, for a user already in the group. Without a network
     * it shows a toast and starts no task.
     */
    private void runConfirmJoinMucTask(final boolean isAgree, final BaseNotificationActivity.NotificationMessageItemData notiMsgItemData) {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
            return;
        } else {
            AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                private MLProgressDialog mDialog;
                int oriStatus;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The progress dialog is skipped when the activity is finishing, so mDialog
                    // can stay null. That is why onPostExecute checks it before dismissing.
                    if (!MucReceiveTipsNotificationActivity.this.isFinishing()) {
                        mDialog = MLProgressDialog.show(MucReceiveTipsNotificationActivity.this, null,
                                getApplicationContext().getString(R.string.group_list_updating));
                        // Being cancelable, the dialog can be closed by the user while the request
                        // keeps running. The isShowing check then avoids a second dismiss.
                        mDialog.setCancelable(true);
                    }
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Uses the uuid of the first entry in userInfos, so the item must carry at
                    // least one user.
                    return MucManager.getInstance(getApplicationContext()).confirmNotification(notiMsgItemData.userInfos.get(0).uuid, notiMsgItemData.gid, notiMsgItemData.notiId, notiMsgItemData.extra, (isAgree ? 3 : 4));
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (!MucReceiveTipsNotificationActivity.this.isFinishing()) {
                        if (mDialog != null) {
                            if (mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    }
                    // On success the status is recorded exactly as in runJoinTask. On failure the
                    // status is left unchanged and the last error text from MucManager is shown.
                    if (result) {
                        notiMsgItemData.status = (isAgree ? 3 : 4);
                        newStatus = notiMsgItemData.status;
                        mOperatorSuccess = true;
                        WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(notiMsgItemData.notiId), notiMsgItemData.status, getApplicationContext());
                        //hand notification detail page
                        mMainHandler.sendEmptyMessage(404);
                    } else {
                        ToastUtils.showToast(getApplicationContext(), MucManager.getInstance(getApplicationContext()).getErrorStr());
                    }
                }
            }, new Void[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // Both the group info zone and the arrow open the group details. The back image only
        // closes the page.
        switch (v.getId()) {
            case R.id.bottom_btn:
                // 重新申请
                doBottomButtonClick();
                break;
            case R.id.back_image:
                finishSelf();
                break;
            case R.id.group_info_zone:
            case R.id.right_arrow_btn:
                doShowGroupDetail();
                break;
            default:
                break;
        }
    }
}
