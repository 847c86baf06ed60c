package com.xiaomi.channel.mucinfo.activity;

import com.xiaomi.channel.ui.muc.MucRequestJoinActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.statistic.StatisticUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.ui.muc.ComposeTabMucCardView;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.notification.biz.NotificationMessageBiz;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.notification.data.UserInfo;
import com.xiaomi.channel.proto.HighRiskUser;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.FloatInputActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Confirmation screen for an invite or apply-to-join group notification. The notification item,
 * group info, status fields and message handler come from the parent class; this class only fills
 * views and runs the accept, reject and join requests.
 */
public class MucReceiveInviteConfirmActivity extends ShowNotificatinDetailActivity implements View.OnClickListener {
    private static final String TAG = "MucReceiveInviteConfirmActivity";

    private XMTitleBar2 mTitleBar;
    private View mLoadingZone;
    private View mContentZone;
    private MLDraweeView mAvatarIv;
    private TextView mGroupNameTv;
    private View mGroupInfoZone;
    private MLTextView mInviteInfo;
    private MLTextView mAlreadyOperTv;
    private MLTextView mDateTv;
    private View mHighRiskHintZone;
    private MLTextView mHighRiskHint;
    private View mBottomBtnZone;
    private MLTextView mLeftBottomBtn;
    private MLTextView mRightBottomBtn;

    private boolean mIsHighRiskUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Message 408 is handled by the parent class; it is sent once the layout is set so the
        // first handler step can touch the views.
        mMainHandler.sendEmptyMessage(408);
    }

    @Override
    public View getContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_muc_receive_invite_confirm, null);
    }

    @Override
    public void initViews() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(getString(R.string.invite_join_muc));

        mLoadingZone = findViewById(R.id.loading_zone);
        mContentZone = findViewById(R.id.content_zone);
        mAvatarIv = (MLDraweeView) findViewById(R.id.avatar);
        mGroupNameTv = (TextView) findViewById(R.id.group_name);
        mGroupInfoZone = findViewById(R.id.group_info_zone);
        mGroupInfoZone.setOnClickListener(this);
        mInviteInfo = (MLTextView) findViewById(R.id.invite_info);
        mAlreadyOperTv = (MLTextView) findViewById(R.id.already_oper_hint);
        mDateTv = (MLTextView) findViewById(R.id.date);
        mHighRiskHintZone = findViewById(R.id.high_risk_hint_zone);
        mHighRiskHint = (MLTextView) findViewById(R.id.high_risk_hint);
        mBottomBtnZone = findViewById(R.id.disagree_accept_Layout);

        mLeftBottomBtn = (MLTextView) findViewById(R.id.bottom_left_btn);
        mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
        mLeftBottomBtn.setOnClickListener(this);

        mRightBottomBtn = (MLTextView) findViewById(R.id.bottom_right_btn);
        mRightBottomBtn.setText(R.string.notification_center_agree_btn);
        mRightBottomBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_image:
                finishSelf();
                break;
            case R.id.right_arrow_btn:
            case R.id.group_info_zone:
                // 群简介页面
                doShowGroupDetail();
                break;
            case R.id.bottom_right_btn:
                doAcceptInvite(mNotificationItemFromIntent);
                break;
            case R.id.bottom_left_btn:
                runConfirmJoinMucTask(false, mNotificationItemFromIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessageShowLoading() {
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
        // The high-risk lookup runs off the main thread; its result only sets a flag, and the view
        // refresh is sent with message 404 when it finishes.
        AsyncTaskUtils.exe(1, new GetHighRiskMucInfoTask(), new Void[0]);
    }

    @Override
    public void handleMessageFreshAllViews() {
        loadAvatar();
        mGroupNameTv.setText(mNotificationItemFromIntent.gname);
        MLTextUtils.setTextViewWithSmileySpan(mInviteInfo, mNotificationItemFromIntent.txt);
        if (mNotificationItemFromIntent.timestamp > 0) {
            mDateTv.setText(XMDateUtils.getRelativeDateTimeString(this, mNotificationItemFromIntent.timestamp));
        }

        // 处理状态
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

        // 判断是否是高黑群
        if (mIsHighRiskUser) {
            mHighRiskHintZone.setVisibility(View.VISIBLE);
            mHighRiskHint.setText(R.string.high_risk_muc_hint);
        } else {
            mHighRiskHintZone.setVisibility(View.GONE);
        }

        // Button labels only matter while the buttons are visible. For type 1206 with jump_extra
        // "invitation" (compared without case), the buttons read ignore and join; every other case
        // uses disagree and agree.
        if (mBottomBtnZone.getVisibility() == View.VISIBLE) {
            if (mNotificationItemFromIntent.msgType == 1204) {
                mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
                mRightBottomBtn.setText(R.string.notification_center_agree_btn);
            } else if (mNotificationItemFromIntent.msgType == 1206) {
                if (!TextUtils.isEmpty(mNotificationItemFromIntent.jump_extra) && mNotificationItemFromIntent.jump_extra
                        .toLowerCase().equals("invitation".toLowerCase())){
                    mLeftBottomBtn.setText(R.string.notification_center_ignore_btn);
                    mRightBottomBtn.setText(R.string.notification_center_join_muc_btn);
                } else {
                    mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
                    mRightBottomBtn.setText(R.string.notification_center_agree_btn);
                }
            } else {
                mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
                mRightBottomBtn.setText(R.string.notification_center_agree_btn);
            }
        }
    }

    /**
     * A dismissed group blocks the accept path with a toast. Type 1204 confirms the invite
     * directly, and 1206 goes through the join-request flow. Any other type does nothing here.
     */
    private void doAcceptInvite(NotificationMessageItemData notificationMessageItemData) {
        if (isGroupAlreadyDismiss()) {
            ToastUtils.showToast(this, getString(R.string.muc_dismiss));
        } else {
            if (notificationMessageItemData.msgType == 1204) {
                runConfirmJoinMucTask(true, notificationMessageItemData);
            } else if (notificationMessageItemData.msgType == 1206) {
                onClickApplyForJoin();
            }
        }
    }

    /**
     * Checks run in order: group info present, already a member (which just confirms), network,
     * free member slot, then verification rules. Each failed check returns after at most one
     * toast.
     */
    public void onClickApplyForJoin() {
        if (mGroupInfo == null) {
            return;
        }
        // A member already in the group needs no join request, so the notification is only marked
        // agreed.
        if (MucInfoUtils.isMeInMuc(mGroupInfo)) {
            runConfirmJoinMucTask(true, mNotificationItemFromIntent);
            return;
        }

        if (!Network.hasNetwork(this)) {
            ToastUtils.showToast(this, R.string.voip_local_no_network);
            return;
        }

        int memberLimit = MucInfoUtils.getMucMemberLimit(mGroupInfo);
        int memberCount = MucInfoUtils.getMucMemberCount(mGroupInfo);
        // A limit equal to the count counts as full, so for example 500 of 500 members stops here.
        if (memberLimit <= memberCount) {
            ToastUtils.showToast(this, R.string.muc_setting_member_is_full);
            return;
        }

        // A group whose type holds neither "needCheck" nor "validate" is joined at once with an
        // empty reason and email, and runJoinTask then records status 3.
        boolean needCheck = MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "needCheck");
        boolean needValidate = MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "validate");
        if (needCheck || needValidate) {
            // A "validate" group must itself be verified before anyone can apply; otherwise only a
            // toast is shown.
            if (needValidate && !MucInfoUtils.isMucVerified(mGroupInfo)) {
                ToastUtils.showToast(this, R.string.private_muc_group_name_valid_tip);
                return;
            }
            String verifyEmailDomains = MucInfoUtils.getMucVerifyingEmailDomains(mGroupInfo);
            // The email-domain form is used only when the group needs validation and lists
            // domains. A "needCheck" group, or one with no domains, asks for a typed reason
            // instead.
            if (!TextUtils.isEmpty(verifyEmailDomains) && needValidate) {
                String verifyingEmailDomains = MucInfoUtils.getMucVerifyingEmailDomains(mGroupInfo);
                ArrayList<String> domains = new ArrayList<String>();
                if (!TextUtils.isEmpty(verifyingEmailDomains)) {
                    try {
                        // The domains come as a JSON array of strings. If parsing fails, the error
                        // is logged and the list stays empty, so nothing is opened.
                        JSONArray jsonArray = new JSONArray(verifyingEmailDomains);
                        if (jsonArray != null) {
                            int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                String domainStr = jsonArray.getString(i);
                                domains.add(domainStr);
                            }
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }
                }
                if (domains.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(this, MucRequestJoinActivity.class);
                    intent.putStringArrayListExtra("domains", domains);
                    intent.putExtra("description",
                            MucInfoUtils.getMucDescription(mGroupInfo));
                    intent.putExtra("groupId", mGroupInfo.getUuid());
                    intent.putExtra("isNeedCheck",
                            MucInfoUtils.isNeedCheck(mGroupInfo));
                    intent.putExtra("question", MucInfoUtils.getQuestion(mGroupInfo));
                    // The result comes back through onActivityResult as request code 2007, which
                    // reads the reason and email.
                    startActivityForResult(intent, 2007);
                }
            } else {
                showInputJoinReasonDialog();
            }
        } else {
            runJoinTask("", "", false, String.valueOf(mNotificationItemFromIntent.notiId));
        }
    }

    /**
     * Sends a join request for the current group. On success, the new status is stored on the item
     * and in the database, and a view refresh is sent.
     */
    private void runJoinTask(final String reason, final String email, boolean costMD, String msgId) {
        StatisticUtils.recordAction(MucReceiveInviteConfirmActivity.this, 5118);

        List<NameValuePair> nameValue = new ArrayList<NameValuePair>();
        nameValue.add(new BasicNameValuePair("reason", reason));
        if (!TextUtils.isEmpty(email)) {
            nameValue.add(new BasicNameValuePair("email", email));
        }
        nameValue.add(new BasicNameValuePair("costMD", String.valueOf(costMD)));
        nameValue.add(new BasicNameValuePair("nick", MLAccount.getInstance().getFullName()));
        nameValue.add(new BasicNameValuePair("msgid", msgId));

        ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object obj) {
                Boolean bret = (Boolean) obj;
                if (bret) {
                    int status;
                    // A join to a group needing neither check nor validation is taken as immediate
                    // (status 3). Any other request waits for review (status 7).
                    if (!MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "needCheck")
                            && !MucInfoUtils.isMucTypeContainsSomeValue(mGroupInfo, "validate")) {
                        status = 3;
                    } else {
                        status = 7;
                    }

                    // newStatus and mOperatorSuccess are set so the parent class can report the
                    // change; the database write keeps the stored notification in step.
                    mNotificationItemFromIntent.status = status;
                    newStatus = mNotificationItemFromIntent.status;
                    mOperatorSuccess = true;
                    // 成功，写status到数据库
                    NotificationMessageBiz.setStatusColumn(String.valueOf(mNotificationItemFromIntent.notiId),
                            mNotificationItemFromIntent.status);

                    mMainHandler.sendEmptyMessage(404);
                }
            }
        };
        // Operation code 203 and the group uuid select the join request. The call runs on the task
        // executor, and the callback gets a Boolean result.
        ComposeTabMucCardView.MucTask task = new ComposeTabMucCardView.MucTask(nameValue,
                callBack, 203, "" + mGroupInfo.getUuid(), MucReceiveInviteConfirmActivity.this);
        AsyncTaskUtils.exe(1, task, new Void[0]);
    }

    /**
     * 显示输入入群理由的对话框
     */
    private void showInputJoinReasonDialog() {
        // The reply is capped at 300 characters. A minimum length of 0 lets an empty reason be
        // sent.
        int max_length = 300;
        Intent inputIntent = new Intent(MucReceiveInviteConfirmActivity.this, FloatInputActivity.class);
        inputIntent.putExtra("extra_char_limit", max_length);
        inputIntent.putExtra("extra_btn_text", this.getString(R.string.ok_button));
        String hint;
        // When the group sets a question, the question is shown with the input and the user is
        // asked to answer it. Private and union groups use different titles.
        if (!TextUtils.isEmpty(MucInfoUtils.getQuestion(mGroupInfo))) {
            inputIntent.putExtra("extra_forward_ori_content",
                    this.getString(R.string.question) + MucInfoUtils.getQuestion(mGroupInfo));
            int title = R.string.answer_question;
            if (!MucInfoUtils.isPrivate(mGroupInfo)) {
                title = R.string.answer_question_union;
            }
            inputIntent.putExtra("extra_title", this.getString(title));
            inputIntent.putExtra("extra_is_muc_join_answer_question", true);
            hint = this.getString(R.string.muc_join_please_answer);
        } else {
            // 私密群与联合群使用不同的标题
            inputIntent.putExtra(
                    "extra_title",
                    this.getString(MucInfoUtils.isPrivate(mGroupInfo) ? R.string.join_muc_title
                            : R.string.join_union_title));
            hint = this.getString(R.string.apply_reason);
        }
        inputIntent.putExtra("extra_hint_text",
                hint);
        inputIntent.putExtra(
                "extra_quit_confirm_dialog_content_string_id",
                R.string.namecard_confirm_before_back);
        inputIntent.putExtra("extra_is_at_btn_visible", false);
        inputIntent.putExtra("extra_is_sina_btn_visible", false);
        inputIntent.putExtra("extra_is_show_left_avatar", false);
        inputIntent.putExtra("extra_min_len_enable_ok_button", 0);
        // The typed text returns as "result_text" under request code 1004.
        startActivityForResult(inputIntent, 1004);
    }

    private void loadAvatar() {
        int resId = OtherNotificationActivity.getDefaultAvatarResource(mNotificationItemFromIntent.msgType);

        Bitmap defaultBimtmap = AvatarBmpCache.getInstance().getRoundBmp(resId, true);
        String photoUrl = null;
        // Only some message types use the notification's own image (oriResId). For "new" items the
        // id is used as given. Ids containing "avatar" map to a thumbnail URL, and other ids are
        // scaled to 320.
        if (OtherNotificationActivity.isNeedSetAvatarOnClickListener(mNotificationItemFromIntent.msgType)) {
            if (mNotificationItemFromIntent.oriResId != null) {
                if ("new".equals(mNotificationItemFromIntent.extra)) {
                    photoUrl = mNotificationItemFromIntent.oriResId;
                } else {
                    if (mNotificationItemFromIntent.oriResId.contains("avatar")) {
                        photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.oriResId);
                    } else {
                        if (!TextUtils.isEmpty(mNotificationItemFromIntent.oriResId)) {
                            photoUrl = MLCommonUtils.getImageAutoScaleSize(mNotificationItemFromIntent.oriResId, 320);
                        }
                    }
                }
            }
        }
        // The image is not loaded while the SD card is busy, and user_icon is tried next. The
        // default round bitmap is the placeholder, and it is also the final fallback.
        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(photoUrl);
            shi.filter = new AvatarFilter();
            shi.loadingBitmap = defaultBimtmap;
            FrescoImageWorker.loadImage(shi, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else if (!TextUtils.isEmpty(mNotificationItemFromIntent.user_icon)) {
            String newphotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.user_icon);
            HttpImage httpImage = new HttpImage(newphotoUrl, mNotificationItemFromIntent.user_icon);
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = defaultBimtmap;
            FrescoImageWorker.loadImage(httpImage, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            mAvatarIv.setImageBitmap(defaultBimtmap);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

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
        if (resultCode == RESULT_OK) {
            MyLog.e("MucReceiveInviteConfirmActivity handleRequestCodeJoinValidateGroup Result_OK");
            if (data != null) {
                String reason = data.getStringExtra("reason");
                String email = data.getStringExtra("email");
                // A validated join needs both a reason and an email; if either is missing, nothing
                // is sent.
                if (!TextUtils.isEmpty(reason) && !TextUtils.isEmpty(email)) {
                    runJoinTask(reason, email, false, String.valueOf(mNotificationItemFromIntent.notiId));
                }
            }
        } else if (resultCode == RESULT_CANCELED) {
            MyLog.e("MucReceiveInviteConfirmActivity handleRequestCodeJoinValidateGroup RESULT_CANCELED");
        } else {
            MyLog.e("MucReceiveInviteConfirmActivity handleRequestCodeJoinValidateGroup resultCode == " + resultCode);
        }
    }

    /**
     * 处理输入入群理由后返回的结果
     */
    private void handleRequestCodeJoinGroup(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) { // 点了确定
            MyLog.e("MucReceiveInviteConfirmActivity handleRequestCodeJoinGroup Result_OK");
            if (data != null) {
                String content = data.getStringExtra("result_text");
                // The typed reason is trimmed before sending. Even if the trimmed reason is empty,
                // runJoinTask records the join as pending (status 7) for a group needing review.
                runJoinTask(content.trim(), "", false, String.valueOf(mNotificationItemFromIntent.notiId));
            }
        } else if (resultCode == RESULT_CANCELED) { // 点了取消
            MyLog.e("MucReceiveInviteConfirmActivity handleRequestCodeJoinGroup RESULT_CANCELED");
        } else {
            MyLog.e("MucReceiveInviteConfirmActivity handleRequestCodeJoinGroup resultCode == " + resultCode);
        }
    }

    /**
     * Sends an agree (3) or disagree (4) for the notification to the server, tagged with the first
     * user in userInfos. On success the same code is stored locally.
     */
    private void runConfirmJoinMucTask(final boolean isAgree, final NotificationMessageItemData notiMsgItemData) {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
            return;
        }
        // Network is checked before the dismissed-group check, so an offline user sees only the
        // reconnection toast.
        if (isGroupAlreadyDismiss()) {
            ToastUtils.showToast(this, getString(R.string.muc_dismiss));
        } else {
            AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
                private MLProgressDialog mDialog;
                int oriStatus;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mDialog = MLProgressDialog.show(MucReceiveInviteConfirmActivity.this, null,
                            MucReceiveInviteConfirmActivity.this.getString(R.string.group_list_updating));
                    // The dialog can be cancelled, but the request still runs and onPostExecute
                    // still applies the result.
                    mDialog.setCancelable(true);
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    return MucManager.getInstance().confirmNotification(
                            notiMsgItemData.userInfos.get(0).uuid,
                            notiMsgItemData.gid, notiMsgItemData.notiId, notiMsgItemData.extra, isAgree ?
                                    3
                                    : 4);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    mDialog.dismiss();
                    if (result) {
                        notiMsgItemData.status = isAgree ? 3
                                : 4;
                        newStatus = notiMsgItemData.status;
                        mOperatorSuccess = true;
                        // 成功，写status到数据库
                        NotificationMessageBiz.setStatusColumn(String.valueOf(notiMsgItemData.notiId),
                                notiMsgItemData.status);

                        mMainHandler.sendEmptyMessage(404);
                    } else {
                        // On failure, the error string is read from the shared helper after the
                        // call.
                        ToastUtils.showToast(MucReceiveInviteConfirmActivity.this,
                                MucManager.getInstance().getErrorStr());
                    }
                }
            }, new Void[0]);
        }
    }

    /**
     * Asks the antispam service whether the group (by gid, sent as a MUC id) is high risk. Any
     * missing network, item or gid, any error code, any parse error, or no reply within 20000 ms
     * counts as not high risk.
     */
    private class GetHighRiskMucInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!Network.hasNetwork(MucReceiveInviteConfirmActivity.this) || mNotificationItemFromIntent == null) {
                return false;
            }

            PacketData packetData = new PacketData();
            packetData.setCommand("antispam.archives.highriskuser");

            HighRiskUser.HighRiskUserRequest.Builder requestBuilder = HighRiskUser.HighRiskUserRequest.newBuilder();
            UserInfo info = mNotificationItemFromIntent.userInfos.get(0);

            String userId = mNotificationItemFromIntent.gid;
            if (TextUtils.isEmpty(userId)) {
                MyLog.v(TAG + " GetHighRiskMucInfoTask doInBackground userId : null");
                return false;
            }
            MyLog.v(TAG + " GetHighRiskMucInfoTask doInBackground userId : " + userId);
            // gid must be a decimal number that fits in a long; the empty case has already
            // returned above.
            requestBuilder.setUserId(Long.parseLong(userId));
            requestBuilder.setType(HighRiskUser.HighRiskUserRequest.userIdType.MUC);
            HighRiskUser.HighRiskUserRequest request = requestBuilder.build();

            packetData.setData(request.toByteArray());
            PacketData returnData = MiLinkClientAdapter.getInstance().sendSync(packetData, 20000);

            if (returnData != null) {
                try {
                    HighRiskUser.HighRiskUserResponse resp = HighRiskUser.HighRiskUserResponse.parseFrom(returnData.getData());
                    MyLog.v(TAG + " GetHighRiskUserInfoTask getErrcode return : " + resp.getErrcode());
                    if (resp.getErrcode() == 0) {
                        MyLog.v(TAG + " GetHighRiskUserInfoTask getIsHighRisk return : " + resp
                                .getIsHighRisk());
                        if (resp.getIsHighRisk()) {
                            return true;
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                    return false;
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            boolean r = result.booleanValue();
            if (r) {
                mIsHighRiskUser = true;
            } else {
                mIsHighRiskUser = false;
            }

            // Message 404 redraws all views, so the hint appears or disappears with the new flag.
            mMainHandler.sendEmptyMessage(404);
        }
    }
}
