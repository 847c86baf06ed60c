/*
 * Shows one group-chat invitation or join-request notification and lets the user accept or decline
 * it. The inherited handler drives the screen: initViews binds the widgets,
 * handleMessageFreshAllViews renders them from mNotificationItemFromIntent by status and msgType,
 * and GetHighRiskMucInfoTask asks the server whether the group is high-risk before posting 404.
 * Declining, and accepting a 1204 invite, go through runConfirmJoinMucTask. Accepting a 1206
 * request goes through onClickApplyForJoin, which may open a validation or reason screen whose
 * result returns via onActivityResult into runJoinTask. Each successful path updates status,
 * newStatus and mOperatorSuccess, stores the status and posts 404.
 */
package com.xiaomi.channel.ui.muc;


import com.xiaomi.channel.ui.BaseNotificationActivity.NotificationMessageItemData;
import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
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
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.proto.HighRiskUser;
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
 * 群被邀请，邀请确认
 */
public class MucReceiveInviteConfirmActivity extends ShowNotificatinDetailActivity implements View.OnClickListener {

    private static final String TAG = "MucReceiveInviteConfirmActivity";

    /**
     * Shown instead of the button bar once the notification has been handled; its text is picked
     * from status in handleMessageFreshAllViews.
     */
    private MLTextView mAlreadyOperTv;//disagree or agree
    /**
     * Relative time of the notification; left untouched when timestamp is 0 or negative.
     */
    private MLTextView mDateTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Posts message 408 to the inherited handler only after the base class has finished its
        // own onCreate work.
        mMainHandler.sendEmptyMessage(408);
    }

    @Override
    public View getContentView() {
        // Inflated without a parent, so the root element's layout attributes are not applied at
        // inflation time.
        return LayoutInflater.from(this).inflate(R.layout.activity_muc_receive_invite_confirm, null);
    }

    private XMTitleBar2 mTitleBar;

    @Override
    public void initViews() {
        // Must run before any handleMessage method, since those dereference the views bound here.
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.invite_join_muc));

        mLoadingZone = findViewById(R.id.loading_zone);
        mContentZone = findViewById(R.id.content_zone);

        mAvatarIv = (ImageView) findViewById(R.id.avatar);
        mGroupNameTv = (TextView) findViewById(R.id.group_name);
        mGroupInfoZone = findViewById(R.id.group_info_zone);
        // Tapping the group header opens the group detail through onClick.
        mGroupInfoZone.setOnClickListener(this);

        mInviteInfo = (MLTextView) findViewById(R.id.invite_info);
        mAlreadyOperTv = (MLTextView) findViewById(R.id.already_oper_hint);

        mDateTv = (MLTextView) findViewById(R.id.date);
        mHighRiskHintZone = findViewById(R.id.high_risk_hint_zone);
        mHighRiskHint = (MLTextView) findViewById(R.id.high_risk_hint);

        mBottomBtnZone = findViewById(R.id.disagree_accept_Layout);
        mLeftBottomBtn = (MLTextView) findViewById(R.id.bottom_left_btn);
        // Default labels; handleMessageFreshAllViews may relabel both buttons to ignore/join for a
        // 1206 invitation.
        mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
        mLeftBottomBtn.setOnClickListener(this);

        mRightBottomBtn = (MLTextView) findViewById(R.id.bottom_right_btn);
        mRightBottomBtn.setText(R.string.notification_center_agree_btn);
        mRightBottomBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Decline always goes straight to runConfirmJoinMucTask with false whatever the msgType,
        // while accept branches on msgType in doAcceptInvite.
        switch (v.getId()) {
            case R.id.back_image:
                finishSelf();
                break;
            case R.id.group_info_zone:
            case R.id.right_arrow_btn:
                doShowGroupDetail();
                break;
            case R.id.bottom_left_btn://不同意
                runConfirmJoinMucTask(false, mNotificationItemFromIntent);
                break;
            case R.id.bottom_right_btn://加入
                doAcceptInvite(mNotificationItemFromIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessageShowLoading() {
        // The loading and content zones are kept mutually exclusive; this method and
        // handleMessageDismissLoading are the only places here that toggle them.
        mContentZone.setVisibility(View.GONE);
        mLoadingZone.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessageDismissLoading() {
        mLoadingZone.setVisibility(View.GONE);
        mContentZone.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessageGetHighRiskUserInfo() {
        // Runs the high-risk lookup off the main thread; its onPostExecute posts 404 whatever the
        // outcome.
        AsyncTaskUtils.exe(2, new GetHighRiskMucInfoTask(), new Void[0]);
    }

    /**
     * 刷新所有view
     */
    @Override
    public void handleMessageFreshAllViews() {
        loadAvatar();

        mGroupNameTv.setText(mNotificationItemFromIntent.gname);
        mInviteInfo.setText(mNotificationItemFromIntent.txt);

        if (mNotificationItemFromIntent.timestamp > 0) {
            mDateTv.setText(XMDateUtils.getRelativeDateTimeString(this, mNotificationItemFromIntent.timestamp));
        }

        // Status picks the hint: 3 shows the agreed text, 4 and 6 the rejected text, 5 handled by
        // someone else, 7 awaiting verification, and each of these hides the button bar. Any other
        // value, for example 0, hides the hint and shows the buttons. So status 6 sets the
        // rejected text and the user can no longer act.
        if (mNotificationItemFromIntent.status == 3) {
            mAlreadyOperTv.setVisibility(View.VISIBLE);
            mAlreadyOperTv.setText(getString(R.string.notification_center_agree_status));
            mBottomBtnZone.setVisibility(View.GONE);
        } else if (mNotificationItemFromIntent.status == 4
                || mNotificationItemFromIntent.status == 6) {
            mAlreadyOperTv.setVisibility(View.VISIBLE);
            mAlreadyOperTv.setText(getString(R.string.notification_center_request_status_rejected));
            mBottomBtnZone.setVisibility(View.GONE);
        } else if (mNotificationItemFromIntent.status == 5) {
            mAlreadyOperTv.setVisibility(View.VISIBLE);
            mAlreadyOperTv.setText(getString(R.string.notification_center_handled_by_other_status));
            mBottomBtnZone.setVisibility(View.GONE);
        } else if (mNotificationItemFromIntent.status == 7) {
            mAlreadyOperTv.setVisibility(View.VISIBLE);
            mAlreadyOperTv.setText(getString(R.string.notification_center_waiting_verify_status));
            mBottomBtnZone.setVisibility(View.GONE);
        } else {
            mAlreadyOperTv.setVisibility(View.GONE);
            mBottomBtnZone.setVisibility(View.VISIBLE);
        }

        // mIsHighRiskUser stays false until GetHighRiskMucInfoTask reports true, so the warning
        // can appear only on a later refresh.
        if(mIsHighRiskUser) {
            mHighRiskHintZone.setVisibility(View.VISIBLE);
            mHighRiskHint.setText(R.string.high_risk_muc_hint);
        } else {
            mHighRiskHintZone.setVisibility(View.GONE);
        }

        // Labels matter only while the buttons are visible, which happens only in the final else
        // above. A case-insensitive match applies: jump_extra "Invitation" lowercases to
        // "invitation" and selects the ignore/join labels, while a 1206 without that extra falls
        // through to disagree/agree.
        if(mBottomBtnZone.getVisibility() == View.VISIBLE) {
            if(mNotificationItemFromIntent.msgType == 1204) {
                mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
                mRightBottomBtn.setText(R.string.notification_center_agree_btn);
            } else if(mNotificationItemFromIntent.msgType == 1206
                    && !TextUtils.isEmpty(mNotificationItemFromIntent.jump_extra)
                    && mNotificationItemFromIntent.jump_extra.toLowerCase().equals("invitation".toLowerCase())) {
                mLeftBottomBtn.setText(R.string.notification_center_ignore_btn);
                mRightBottomBtn.setText(R.string.notification_center_join_muc_btn);
            } else {
                mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
                mRightBottomBtn.setText(R.string.notification_center_agree_btn);
            }
        }
    }

    private void doAcceptInvite(NotificationMessageItemData data) {
        // Dismissed groups are turned away with a toast before anything else; a msgType other than
        // 1204 or 1206 does nothing.
        if (isGroupAlreadyDismiss()) {
            ToastUtils.showToast(this, getString(R.string.muc_dismiss));
        } else {
            if (data.msgType == 1204) {//同意邀请，直接加入
                runConfirmJoinMucTask(true, data);
            } else if (data.msgType == 1206) {//申请加入
                //加入群
                onClickApplyForJoin();
            }
        }
    }

    /**
     * 点击申请加入按钮
     */
    public void onClickApplyForJoin() {
        // With no group info loaded the tap does nothing; when isInMuc is true the notification is
        // simply confirmed as agreed, status 3.
        if (mGroupInfo != null) {
            if (mGroupInfo.isInMuc()) {
                runConfirmJoinMucTask(true, mNotificationItemFromIntent);
            } else {
                if (!Network.hasNetwork(this)) {
                    ToastUtils.showToast(MucReceiveInviteConfirmActivity.this, R.string.voip_local_no_network);
                    return;
                }
                // Full when the limit is not above the count: limit 500 and count 500 gives 500 <=
                // 500, so the toast shows and no request is sent.
                if (mGroupInfo.getGroupMemberLimit() <= mGroupInfo.getGroupMemberCount()) {
                    ToastUtils.showToast(MucReceiveInviteConfirmActivity.this, R.string.muc_setting_member_is_full);
                    return;
                }
                // Three outcomes by group type: neither "needCheck" nor "validate" joins at once
                // with an empty reason, "validate" without verification shows a toast, and
                // anything else needs user input first.
                if (!mGroupInfo.isGroupTypeContainsSomeKey("needCheck")
                        && !mGroupInfo.isGroupTypeContainsSomeKey("validate")) {
                    runJoinTask("", "", false, String.valueOf(mNotificationItemFromIntent.notiId));
                } else if (!mGroupInfo.isGroupTypeContainsSomeKey("validate") || mGroupInfo.isGroupVerified()) {
                    if (!TextUtils.isEmpty(mGroupInfo.getGroupVerifyingEmailDomains())
                            && mGroupInfo.isGroupTypeContainsSomeKey("validate")) {
                        // Domains arrive as a JSON array of strings; a JSONException is logged and
                        // keeps whatever entries were added before it.
                        String domainsJson = mGroupInfo.getGroupVerifyingEmailDomains();
                        ArrayList<String> domainList = new ArrayList<String>();
                        if (!TextUtils.isEmpty(domainsJson)) {
                            JSONArray array;
                            try {
                                array = new JSONArray(domainsJson);
                                if (array != null) {
                                    int len = array.length();
                                    for (int i = 0; i < len; i++) {
                                        domainList.add(array.getString(i));
                                    }
                                }
                            } catch (JSONException e) {
                                MyLog.e(e);
                            }
                        }

                        // Only a non-empty list opens MucRequestJoinActivity: an array of two
                        // domains gives size 2 and continues, while an empty or unparsable one
                        // leaves the tap with no visible effect. The result comes back under
                        // request code 2007.
                        if (domainList.size() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(MucReceiveInviteConfirmActivity.this, MucRequestJoinActivity.class);
                            intent.putStringArrayListExtra("domains", domainList);
                            intent.putExtra("description", mGroupInfo.getDescription());
                            intent.putExtra("groupId", mGroupInfo.getGroupId());
                            intent.putExtra("isNeedCheck", mGroupInfo.isNeedCheck());
                            intent.putExtra("question", mGroupInfo.getQuestion());
                            startActivityForResult(intent, 2007);
                        }
                    } else {
                        showInputJoinReasonDialog();
                    }

                } else {
                    // Tip shown for a "validate" group whose isGroupVerified reports false.
                    ToastUtils.showToast(MucReceiveInviteConfirmActivity.this, R.string.private_muc_group_name_valid_tip);
                }
            }
        }
    }

    /**
     * Sends the join request for the group. The group type decides the stored status: a
     * "needCheck" or "validate" group's request waits for verification as 7, otherwise the user
     * joined directly as 3.
     */
    private void runJoinTask(String reason, String email, boolean costMD, String msgId) {
        StatisticUtils.recordAction(MucReceiveInviteConfirmActivity.this, 5118);
        // The form carries reason, an optional email, costMD, the current username as nick and the
        // notification id as msgid; email is left out when empty.
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("reason", reason));
        if (!TextUtils.isEmpty(email)) {
            nameValues.add(new BasicNameValuePair("email", email));
        }
        nameValues.add(new BasicNameValuePair("costMD", String.valueOf(costMD)));
        nameValues.add(new BasicNameValuePair("nick", XiaoMiJID.getInstance().getUsername()));
        nameValues.add(new BasicNameValuePair("msgid", msgId));
        ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object obj) {
                Boolean bret = (Boolean) obj;
                // Only a true result updates anything; false leaves the status unchanged and this
                // callback shows nothing.
                if (bret) {
                    int status = 0;
                    if (mGroupInfo.isGroupTypeContainsSomeKey("needCheck") || mGroupInfo.isGroupTypeContainsSomeKey("validate")) {
                        status = 7;
                    } else {//直接加入成功
                        status = 3;
                    }
                    mNotificationItemFromIntent.status = status;
                    newStatus = mNotificationItemFromIntent.status;
                    mOperatorSuccess = true;
                    // Persisted by notification id, so the stored row matches the in-memory status
                    // before the refresh message is posted.
                    WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(mNotificationItemFromIntent.notiId), mNotificationItemFromIntent.status, MucReceiveInviteConfirmActivity.this);
                    mMainHandler.sendEmptyMessage(404);
                }
            }
        };
        // Needs mGroupInfo loaded, since it supplies the group id here and the group type inside
        // the callback.
        ComposeTabMucCardView.MucTask task = new ComposeTabMucCardView.MucTask(nameValues, callBack, 203, mGroupInfo.getGroupId(), MucReceiveInviteConfirmActivity.this);
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    private void showInputJoinReasonDialog() {
        // The input screen is configured entirely by extras: a 300-character cap, question mode
        // when the group has a question, and titles that differ for private groups. Its text
        // returns under request code 1004 as result_text.
        int maxLetterSize = 300;
        Intent intent = new Intent(this, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", maxLetterSize);
        intent.putExtra("extra_btn_text", getString(R.string.ok_button));
        String hintText = getString(R.string.apply_reason);
        // A group question is shown as the original content and switches the title and hint to
        // answer mode; without one the title says join group or join union depending on isPrivate.
        if (!TextUtils.isEmpty(mGroupInfo.getQuestion())) {
            intent.putExtra("extra_forward_ori_content", getString(R.string.question) + mGroupInfo.getQuestion());
            intent.putExtra("extra_title", getString(mGroupInfo.isPrivate() ? R.string.answer_question : R.string.answer_question_union));
            intent.putExtra("extra_is_muc_join_answer_question", true);
            hintText = getString(R.string.muc_join_please_answer);
        } else {
            intent.putExtra("extra_title", getString(mGroupInfo.isPrivate() ? R.string.join_muc_title : R.string.join_union_title));
        }
        intent.putExtra("extra_hint_text", hintText);
        intent.putExtra("extra_quit_confirm_dialog_content_string_id", R.string.namecard_confirm_before_back);
        intent.putExtra("extra_is_at_btn_visible", false);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        // A minimum length of 0 keeps OK enabled even when the input is empty, so an empty reason
        // can be sent; it is still saved as status 7.
        intent.putExtra("extra_min_len_enable_ok_button", 0);
        startActivityForResult(intent, 1004);
    }

    private View mLoadingZone;

    private View mContentZone;

    private ImageView mAvatarIv;
    private TextView mGroupNameTv;
    private View mGroupInfoZone;
    private MLTextView mInviteInfo;

    private View mHighRiskHintZone;
    private MLTextView mHighRiskHint;
    /**
     * Written by GetHighRiskMucInfoTask on the main thread and read by handleMessageFreshAllViews.
     */
    private boolean mIsHighRiskUser = false;

    private View mBottomBtnZone;
    private MLTextView mLeftBottomBtn;//disagree
    private MLTextView mRightBottomBtn;//accept

    private void loadAvatar() {
        // Three fallbacks in order: an image derived from oriResId, then the user_icon thumbnail,
        // then the default bitmap. The msgType's default bitmap is used only as the placeholder
        // while the first kind loads.
        int defaultResouceId = OtherNotificationActivity.getDefaultAvatarResource(mNotificationItemFromIntent.msgType);
        Bitmap defaultIcon = mImageWorker.avatarBmpCache.getRoundBmp(defaultResouceId, true);
        String photoUrl = null;
        // oriResId is used only for msgTypes that allow an avatar click and only when non-null:
        // extra "new" takes it as given, a value containing "avatar" becomes a thumbnail URL, and
        // anything else is requested scaled to 320.
        if (OtherNotificationActivity.isNeedSetAvatarOnClickListener(mNotificationItemFromIntent.msgType) && mNotificationItemFromIntent.oriResId != null) {
            if ("new".equals(mNotificationItemFromIntent.extra)) {
                photoUrl = mNotificationItemFromIntent.oriResId;
            } else if (mNotificationItemFromIntent.oriResId.contains("avatar")) {
                //url是由我们自己的Avatar格式
                photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.oriResId);
            } else {//url是外部图片
                if (!TextUtils.isEmpty(mNotificationItemFromIntent.oriResId)) {
                    photoUrl = MLCommonUtils.getImageAutoScaleSize(mNotificationItemFromIntent.oriResId, 320);
                }
            }
        }
        // A busy SD card skips the oriResId image and drops to user_icon, which is still loaded
        // through mImageWorker.
        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi1 = new HttpImage(photoUrl);
            shi1.filter = new AvatarFilter();
            shi1.loadingBitmap = defaultIcon;
            mImageWorker.loadImage(shi1, mAvatarIv);
        } else if (!TextUtils.isEmpty(mNotificationItemFromIntent.user_icon)) {
            String newphotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.user_icon);
            HttpImage shi = new HttpImage(newphotoUrl, mNotificationItemFromIntent.user_icon);
            shi.filter = new AvatarFilter();
            shi.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(false);
            mImageWorker.loadImage(shi, mAvatarIv);
        } else {
            mAvatarIv.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(false));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }

    /**
     * 同意/不同意 加入群
     *
     * @param isAgree
     */
    private void runConfirmJoinMucTask(final boolean isAgree,
                                       final NotificationMessageItemData notiMsgItemData) {
        // Network and group dismissal are checked before any dialog shows; either failure toasts
        // and returns without touching the status.
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isGroupAlreadyDismiss()) {
            ToastUtils.showToast(this, getString(R.string.muc_dismiss));
            return;
        }

        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {

            private MLProgressDialog mDialog;
            int oriStatus;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog = MLProgressDialog.show(MucReceiveInviteConfirmActivity.this, null,
                        MucReceiveInviteConfirmActivity.this.getString(R.string.group_list_updating));
                // Cancelable lets the user dismiss the dialog with back; the background call still
                // runs and onPostExecute still calls dismiss.
                mDialog.setCancelable(true);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                // Sends the first user's uuid, so userInfos must hold at least one entry; the
                // status sent is the one stored on success, 3 for agree and 4 for decline.
                return MucManager.getInstance(MucReceiveInviteConfirmActivity.this).confirmNotification(
                        notiMsgItemData.userInfos.get(0).uuid,
                        notiMsgItemData.gid, notiMsgItemData.notiId, notiMsgItemData.extra,
                        isAgree ? 3 : 4);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                mDialog.dismiss();
                // On failure the status stays as it was and MucManager's last error text is shown.
                if (result) {
                    notiMsgItemData.status = isAgree ? 3 : 4;
                    newStatus = notiMsgItemData.status;
                    mOperatorSuccess = true;

                    WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(notiMsgItemData.notiId), notiMsgItemData.status, MucReceiveInviteConfirmActivity.this);
                    mMainHandler.sendEmptyMessage(404);
                } else {
                    ToastUtils.showToast(MucReceiveInviteConfirmActivity.this, MucManager.getInstance(MucReceiveInviteConfirmActivity.this).getErrorStr());
                }
            }
        }, new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1004 is the reason or answer screen from showInputJoinReasonDialog and 2007 the
        // email-domain screen from onClickApplyForJoin; other codes are ignored after the base
        // class sees them.
        switch (requestCode) {
            case 1004:
                handleRequestCodeJoinGroup(resultCode, data);
                break;
            case 2007:
                handleRequestCodeJoinValidateGroup(resultCode, data);
                break;
            default:
                break;
        }
    }

    private void handleRequestCodeJoinValidateGroup(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeJoinValidateGroup Result_OK");
            if (data != null) {
                String reason = data.getStringExtra("reason");
                String email = data.getStringExtra("email");
                // Both reason and email must be non-empty, otherwise the OK result is dropped with
                // no request and no message.
                if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(email)) {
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
        if (resultCode == Activity.RESULT_OK) {
            MyLog.e(TAG + " handleRequestCodeJoinGroup Result_OK");
            if (data == null) {
                return;
            }
            // The text is trimmed before sending, so "  hi " is sent as "hi" and an all-space
            // answer becomes an empty reason.
            String content = data.getStringExtra("result_text");
            // A null result_text would throw here.
            runJoinTask(content.trim(), "", false, String.valueOf(mNotificationItemFromIntent.notiId));

        } else if (resultCode == Activity.RESULT_CANCELED) {
            MyLog.e(TAG + " handleRequestCodeJoinGroup RESULT_CANCELED");
        } else {
            MyLog.e(TAG + " handleRequestCodeJoinGroup resultCode == " + resultCode);
        }
    }

    /**
     * Asks MiLink synchronously whether the notification's group is high-risk and stores the
     * answer; false covers every failure.
     */
    private class GetHighRiskMucInfoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Starts false and becomes true only when the reply parses, errcode is 0 and
            // isHighRisk is set. No network, a null item, an empty gid, a null reply or a parse
            // error all return false.
            boolean bRet = false;

            //检查网络
            if (Network.hasNetwork(MucReceiveInviteConfirmActivity.this) && mNotificationItemFromIntent != null) {
                PacketData packetData = new PacketData();
                packetData.setCommand("antispam.archives.highriskuser");

                HighRiskUser.HighRiskUserRequest.Builder requestBuilder = HighRiskUser.HighRiskUserRequest.newBuilder();
                NotificationMessageItemData.UserInfo info = mNotificationItemFromIntent.userInfos.get(0);
                // The group id, not a user id, is sent with type MUC, so gid must parse as a long.
                String userId = mNotificationItemFromIntent.gid;
                if(TextUtils.isEmpty(userId)) {
                    MyLog.v(TAG + " GetHighRiskMucInfoTask doInBackground userId : null");
                    return bRet;
                }
                MyLog.v(TAG + " GetHighRiskMucInfoTask doInBackground userId : " + userId);
                requestBuilder.setUserId(Long.parseLong(userId));
                requestBuilder.setType(HighRiskUser.HighRiskUserRequest.userIdType.MUC);
                HighRiskUser.HighRiskUserRequest request = requestBuilder.build();
                packetData.setData(request.toByteArray());
                // Blocks this background thread for up to the 20000 timeout passed here; a null
                // result counts as not high-risk.
                PacketData resultPacketData = MiLinkClientIpc.sendSync(packetData, 20000);

                if (resultPacketData != null) {
                    try {
                        HighRiskUser.HighRiskUserResponse responce = HighRiskUser.HighRiskUserResponse.parseFrom(resultPacketData.getData());
                        MyLog.v(TAG + " GetHighRiskUserInfoTask getErrcode return : " + responce.getErrcode());
                        if(responce.getErrcode() == 0) {
                            MyLog.v(TAG + " GetHighRiskUserInfoTask getIsHighRisk return : " + responce.getIsHighRisk());
                            if(responce.getIsHighRisk()) {
                                bRet = true;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        e.printStackTrace();
                    }
                }
            }

            return bRet;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The flag is overwritten on each run and 404 is posted even on false, so a failed
            // lookup hides the warning.
            if(result) {
                mIsHighRiskUser = true;
            } else {
                mIsHighRiskUser = false;
            }
            mMainHandler.sendEmptyMessage(404);
        }

    }
}
