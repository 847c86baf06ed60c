/*
 * Shows a request to join a group chat, taken from the notification item in
 * mNotificationItemFromIntent, and lets the viewer accept or refuse it. Startup queues a handler
 * message. A background MiLink call asks whether the requester is flagged high risk, stores the
 * answer in mIsHighRiskUser and then queues message 404. handleMessageFreshAllViews draws the
 * avatar, name, ID, reason, date, risk hint and status from the item and that flag. User details
 * are read from the local buddy table and then refreshed from the server into the database, while
 * the two bottom buttons post a permission change over HTTP and write any changed status back into
 * the shared item.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.milink.sdk.aidl.PacketData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.ui.MLTextView;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.namecard.AsyncUserProfile;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.UserProfileProxy;
import com.xiaomi.channel.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.notification.activity.OtherNotificationActivity;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.notification.data.UserInfo;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.proto.HighRiskUser;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends ShowNotificatinDetailActivity, which provides mMainHandler, mNotificationItemFromIntent
 * and the overridden view and handleMessage callbacks used here; the view fields below are looked
 * up once in initViews and used directly by those callbacks.
 */
public class MucReceiveJoinRequestActivity extends ShowNotificatinDetailActivity implements View.OnClickListener {
    private static final String TAG = "MucReceiveJoinRequestActivity";

    private XMTitleBar2 mTitleBar;
    private View mLoadingZone;
    private View mContentZone;

    private View mUserInfoZone;
    private TextView mUserNameTv;
    private TextView mMiLiaoIdTv;
    private MLDraweeView mAvatarIv;
    private TextView mUserInfoTv;

    private MLTextView mApplyTypeTv;
    private MLTextView mAlreadyOperTv;
    private MLTextView mApplyReasonTv;
    private MLTextView mValidateInfoTv;
    private MLTextView mDateTv;
    private MLTextView mHighRiskHint;

    private View mHighRiskHintZone;

    //邀请／申请时候使用的底部按钮
    private View mBottomBtnZone;
    private MLTextView mLeftBottomBtn;
    private MLTextView mRightBottomBtn;

    /**
     * mIsLoadingFromDb is true while a refreshFromDb task runs; a call made meanwhile only sets
     * mIsDirty, and the running task starts one more load when it finishes, so at most one
     * database task runs at a time and a burst of calls collapses into one extra load.
     */
    private boolean mIsLoadingFromDb = false;
    private boolean mIsDirty = false;


    public static final String EXTRA_KEY_OUT_LATEST_ITEM_STATUS = "extra_key_out_has_operatored";
    public static final String EXTRA_KEY_NOTIFICATION_ITEM = "extra_key_notification_item";
    /**
     * MiLink command sent by GetHighRiskUserInfoTask to ask the server whether a user is flagged
     * high risk.
     */
    public static final String MILINK_COMMAND_HIGH_RISK_USER = "antispam.archives.highriskuser";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Queues message 408 on the shared main handler only after base setup in super.onCreate
        // has finished.
        mMainHandler.sendEmptyMessage(408);
    }

    @Override
    public View getContentView() {
        // Inflated with no parent, so the layout parameters of the XML root are not applied at
        // this point.
        return LayoutInflater.from(this).inflate(R.layout.activity_muc_receive_join_request, null);
    }

    @Override
    public void initViews() {
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setBackBtnOnClickListener(this);
        mTitleBar.setTitle(R.string.apply_join_muc);
        mLoadingZone = findViewById(R.id.loading_zone);
        mContentZone = findViewById(R.id.content_zone);
        // 用户信息
        mUserInfoZone = findViewById(R.id.user_info_zone);
        mUserInfoZone.setOnClickListener(this);
        mUserNameTv = (TextView) findViewById(R.id.user_name);
        mMiLiaoIdTv = (TextView) findViewById(R.id.miliao_id);
        mAvatarIv = (MLDraweeView) findViewById(R.id.avatar);
        mUserInfoTv = (TextView) findViewById(R.id.user_short_info);

        // 申请说明文字
        mApplyTypeTv = (MLTextView) findViewById(R.id.apply_type);
        mAlreadyOperTv = (MLTextView) findViewById(R.id.already_oper_hint);
        mApplyReasonTv = (MLTextView)findViewById(R.id.reason_hint);
        // Lets a long reason scroll inside its own text view.
        mApplyReasonTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        mValidateInfoTv = (MLTextView) findViewById(R.id.validate_info);
        mDateTv = (MLTextView)findViewById(R.id.date);
        mHighRiskHintZone = findViewById(R.id.high_risk_hint_zone);
        mHighRiskHint = (MLTextView)findViewById(R.id.high_risk_hint);

        // 底部按钮
        mBottomBtnZone = findViewById(R.id.disagree_accept_Layout);
        mLeftBottomBtn = ((MLTextView) findViewById(R.id.bottom_left_btn));
        // Both bottom buttons share onClick, which tells them apart by view ID.
        mLeftBottomBtn.setOnClickListener(this);
        mRightBottomBtn = ((MLTextView) findViewById(R.id.bottom_right_btn));
        mRightBottomBtn.setOnClickListener(this);
    }

    @Override
    public void handleMessageShowLoading() {
        mLoadingZone.setVisibility(View.VISIBLE);
        mContentZone.setVisibility(View.GONE);
    }

    @Override
    public void handleMessageDismissLoading() {
        mLoadingZone.setVisibility(View.GONE);
        mContentZone.setVisibility(View.VISIBLE);
    }

    @Override
    public void handleMessageGetHighRiskUserInfo() {
        // Runs the risk check off the UI thread; the answer reaches the views only after
        // onPostExecute has stored it and queued a message.
        AsyncTaskUtils.exe(1, new GetHighRiskUserInfoTask());
    }

    /**
     * Written only in GetHighRiskUserInfoTask.onPostExecute on the UI thread and read by
     * handleMessageFreshAllViews; it stays false until a check completes.
     */
    private boolean mIsHighRiskUser = false;
    private class GetHighRiskUserInfoTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // With no network the check gives up at once and the requester counts as not high
            // risk.
            if (!Network.hasNetwork(MucReceiveJoinRequestActivity.this)) {
                return false;
            }
            PacketData packetData = new PacketData();
            packetData.setCommand(MILINK_COMMAND_HIGH_RISK_USER);
            HighRiskUser.HighRiskUserRequest.Builder request = HighRiskUser.HighRiskUserRequest.newBuilder();
            UserInfo userInfo = mNotificationItemFromIntent.userInfos.get(0);
            // The uuid must be a decimal number that fits in a long. Any other value makes
            // Long.valueOf throw inside the background task.
            long userId = Long.valueOf(userInfo.uuid);
            MyLog.v(TAG + " GetHighRiskUserInfoTask doInBackground userId : " + userId);
            request.setUserId(userId);
            request.setType(HighRiskUser.HighRiskUserRequest.userIdType.USER);
            HighRiskUser.HighRiskUserRequest body = request.build();
            packetData.setData(body.toByteArray());
            // Blocks this worker thread for up to 20000 ms waiting for the reply; a null response
            // falls through to false.
            PacketData response = MiLinkClientAdapter.getInstance().sendSync(packetData, 20000);
            if(response != null){
                try {
                    HighRiskUser.HighRiskUserResponse responseBody = HighRiskUser.HighRiskUserResponse.parseFrom(response.getData());
                    MyLog.v(TAG + " GetHighRiskUserInfoTask getErrcode return : " + responseBody.getErrcode());
                    // Only error code 0 trusts the flag; any other code, or a body that fails to
                    // parse, counts as not high risk.
                    if( responseBody.getErrcode() == 0 ){
                        MyLog.v(TAG + " GetHighRiskUserInfoTask getIsHighRisk return : " + responseBody.getIsHighRisk());
                        return responseBody.getIsHighRisk();
                    }
                } catch (InvalidProtocolBufferException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }

         @Override
    protected void onPostExecute(Boolean result) {
        if (result) {
            mIsHighRiskUser = true;
        } else {
            mIsHighRiskUser = false;
        }
        // The flag is stored first and message 404 queued after, so handler code run for that
        // message reads the new value.
        mMainHandler.sendEmptyMessage(404);
    }
    }


    /**
     * Redraws the whole screen from mNotificationItemFromIntent and mIsHighRiskUser, so it can run
     * again whenever either changes; the first entry of userInfos is taken as the requester, so
     * that list must hold at least one user.
     */
    @Override
    public void handleMessageFreshAllViews() {
        // 设置头像
        loadAvatar();

        // 设置用户信息
        UserInfo userInfo = mNotificationItemFromIntent.userInfos.get(0);
        MLTextUtils.setTextViewWithSmileySpan(mUserNameTv, userInfo.nick);
        // 先显示ID，避免异步获取用户信息失败时ID不显示
        mMiLiaoIdTv.setText(getResources().getString(R.string.my_id) + userInfo.uuid);
        MLTextUtils.setTextViewWithSmileySpan(mApplyTypeTv, mNotificationItemFromIntent.txt);
        // Starts the local user lookup; the short info line is filled later by showUserDetailInfo
        // when the database task finishes.
        refreshFromDb(userInfo.uuid, JIDUtils.getFullSmtpName(userInfo.nick));

        // A non-empty extra is shown as verification info; an empty one hides that view.
        if (!TextUtils.isEmpty(mNotificationItemFromIntent.extra)) {
            mValidateInfoTv.setVisibility(View.VISIBLE);
            mValidateInfoTv.setText(mNotificationItemFromIntent.extra);
        } else {
            mValidateInfoTv.setVisibility(View.GONE);
        }
        // 设置申请理由
        if (TextUtils.isEmpty(mNotificationItemFromIntent.extra_2)) {
            // With no reason the label is followed by the fixed no-reason text; otherwise the
            // label and reason go through smiley span conversion.
            mApplyReasonTv.setText(getResources().getString(R.string.apply_reason_key) + " " + getResources().getString(R.string.muc_no_reason));
        } else {
            mApplyReasonTv.setText(MLTextUtils.setTextViewWithSmileySpan(mApplyReasonTv,
                    getString(R.string.apply_reason_key) + " " + mNotificationItemFromIntent.extra_2));
        }
        
        // 时间
        if (mNotificationItemFromIntent.timestamp > 0) {
            // Only a positive timestamp is shown; for zero or less the date view keeps the text it
            // already had.
            mDateTv.setText(XMDateUtils.getRelativeDateTimeString(this, mNotificationItemFromIntent.timestamp));
        }

        if (mIsHighRiskUser) {
            mHighRiskHintZone.setVisibility(View.VISIBLE);
            mHighRiskHint.setText(R.string.high_risk_user_hint);
        } else {
            mHighRiskHintZone.setVisibility(View.GONE);
        }

        // 如果该邀请／申请已经被处理过
        if (mNotificationItemFromIntent.status == 3) {
            // Status 3 shows the agreed text, 4 and 6 the rejected text and 5 the
            // handled-by-someone-else text, while any other value leaves the request open; 3, 4
            // and 5 are the values changeOthersMucRole writes back.
            mAlreadyOperTv.setVisibility(View.VISIBLE);
            mAlreadyOperTv.setText(getString(R.string.muc_notification_status_agree));
            mBottomBtnZone.setVisibility(View.GONE);
        } else if (mNotificationItemFromIntent.status == 4
                || mNotificationItemFromIntent.status == 6) {
            mAlreadyOperTv.setVisibility(View.VISIBLE);
            mAlreadyOperTv.setText(getString(R.string.muc_notification_status_rejected));
            mBottomBtnZone.setVisibility(View.GONE);
        } else if (mNotificationItemFromIntent.status == 5) {
            mAlreadyOperTv.setVisibility(View.VISIBLE);
            mAlreadyOperTv.setText(getString(R.string.notification_center_handled_by_other_status));
            mBottomBtnZone.setVisibility(View.GONE);
        } else {
            // Only this branch shows the buttons, so a request already handled cannot be answered
            // again from this screen.
            mAlreadyOperTv.setVisibility(View.GONE);
            mBottomBtnZone.setVisibility(View.VISIBLE);
            mLeftBottomBtn.setText(R.string.notification_center_disagree_btn);
            mRightBottomBtn.setText(R.string.notification_center_agree_btn);
        }
    }

    /**
     * Loads the requester from the local buddy table by numeric UUID, falling back to the
     * BuddyPair in intent extra extra_userbuddy; mNick is only passed on to the repeat call.
     * Example: a second call during a load sets mIsDirty, and when the first load ends it starts
     * exactly one more.
     */
    private void refreshFromDb(final String mAccount, final String mNick) {
        if (mIsLoadingFromDb) {
            mIsDirty = true;
            return;
        }
        AsyncTask<Void, Void, UserBuddy> task = new AsyncTask<Void, Void, UserBuddy>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected UserBuddy doInBackground(Void... params) {
                UserBuddy bed = null;
                if (!TextUtils.isEmpty(mAccount)) {
                    // mAccount must be a decimal long here, else parseLong throws on the worker
                    // thread.
                    bed = UserBuddyBiz.getUserBuddyByUUID(Long.parseLong(mAccount));
                }
                if (bed  == null) {
                    BuddyPair buddyPair = (BuddyPair) getIntent().getParcelableExtra("extra_userbuddy");
                    if (buddyPair  != null) {
                        bed = UserBuddyBiz.getUserBuddyByUUID(buddyPair .getUuid());
                    }
                }
                return bed;
            }

            @Override
            protected void onPostExecute(UserBuddy result) {
                super.onPostExecute(result);
                // A result for a finishing activity is dropped and mIsLoadingFromDb then stays
                // true, so later calls only set mIsDirty.
                if (!isFinishing()) {
                    mIsLoadingFromDb = false;
                    UserBuddy bed = result;
                    if (bed  != null) {
                        showUserDetailInfo(bed );
                    }
                    // Called even with a null buddy; loadFromServer then only logs an error.
                    loadFromServer(bed);
                    // mIsLoadingFromDb was cleared above, so this call starts a real task instead
                    // of only setting mIsDirty; both steps run on the UI thread, so no new call
                    // can arrive between the call and clearing the flag.
                    if (mIsDirty) {
                        refreshFromDb(mAccount, mNick);
                        mIsDirty = false;
                    }
                }
            }
        };
        mIsLoadingFromDb = true;
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Fetches the latest profile of a known buddy and writes it to the database through
     * UserProfileProxy.updateDB; it does not touch the views, and errors are ignored.
     */
    private void loadFromServer(UserBuddy buddyEntry) {
        if (buddyEntry != null) {
            AsyncUserProfile.launchAsyncUserProfileTask(buddyEntry,
                    new AsyncUserProfile.Status<UserBuddy>() {
                        @Override
                        public void pre() {
                            // 不显示进度条
                        }

                        @Override
                        public void post(UserBuddy data) {
                            if (data != null) {
                                UserProfileProxy.updateDB(data, MucReceiveJoinRequestActivity.this);
                            }
                        }

                        @Override
                        public void error(int errorCode) {
                        }
            });
        } else {
            MyLog.e("mBed should not be null!");
        }
    }

    /**
     * Builds the short info line from constellation, sex, age and location, with count telling
     * whether a part comes first or needs a leading space. Example: constellation Leo, a male
     * buddy aged 25 and location "Guangdong-Shenzhen" give Leo, the male text, the age string for
     * 25, then "GuangdongShenzhen", since the part after the dash is appended with no space.
     */
    private void showUserDetailInfo(UserBuddy buddyEntry) {
        String info = null;
        int count = 0;

        String constellation = getConstellation(buddyEntry);
        if (!TextUtils.isEmpty(constellation)) {
            count++;
            if (count == 1) {
                info = constellation;
            } else {
                info = info + " " + constellation;
            }
        }

        String sex;
        String[] localSexArr = getResources().getStringArray(R.array.namecard_sex_choices);
        if (buddyEntry.isMale()) {
            // Index 0 of namecard_sex_choices is used for a male buddy, index 1 for any other.
            sex = localSexArr[0];
        } else {
            sex = localSexArr[1];
        }
        if (!TextUtils.isEmpty(sex)) {
            count++;
            if (count == 1) {
                info = sex;
            } else {
                info = info + " " + sex;
            }
        }

        int age =  AstrologyUtils.date2Age(buddyEntry.getBirthday());
        // A result of -1 leaves the age out of the line.
        if (age != -1) {
            count++;
            if (count == 1) {
                info = GlobalData.app().getString(R.string.age, age);
            } else {
                info = info + " " + GlobalData.app().getString(R.string.age, age);
            }
        }

        String location = buddyEntry.getLocation();
        if (!TextUtils.isEmpty(location)) {
            // Only the first two dash-separated parts of the location are used; any further parts
            // are ignored.
            String[] strs = location.split("-");
            if (strs != null && strs.length > 0) {
                String str = strs[0];
                count++;
                if (count == 1) {
                    info = str;
                } else {
                    info = info + " " + str;
                }
                if (strs.length > 1) {
                    count++;
                    if (count == 1) {
                        info = strs[1];
                    } else {
                        info = info + strs[1];
                    }
                }
            }
        }

        if(!TextUtils.isEmpty(info)) {
            mUserInfoTv.setText(info);
        } else {
            // Hidden rather than emptied; nothing in this class makes it visible again.
            mUserInfoTv.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null, which showUserDetailInfo skips, when there is no buddy or no birthday.
     */
    private String getConstellation(UserBuddy bed) {
        if (bed != null && !TextUtils.isEmpty(bed.getBirthday())) {
            return AstrologyUtils.date2Constellation(GlobalData.app(), bed.getBirthday());
        }
        return null;
    }

    /**
     * Picks the avatar source in order: a large photo from oriResId when the message type allows
     * it, then a thumbnail of user_icon, then the default avatar bitmap.
     */
    private void loadAvatar(){
        int defaultRes = OtherNotificationActivity.getDefaultAvatarResource(mNotificationItemFromIntent.msgType);
        Bitmap errBitmap = AvatarBmpCache.getInstance().getRoundBmp(defaultRes, true);
        String photoUrl = null;
        //是否需要点击头像查看大图
        if (OtherNotificationActivity.isNeedSetAvatarOnClickListener(mNotificationItemFromIntent.msgType)) {
            if (mNotificationItemFromIntent.oriResId != null) {
                // When extra is "new" oriResId is used unchanged; a value containing "avatar" is
                // turned into its thumbnail URL; any other non-empty value is requested scaled to
                // 320.
                if ("new".equals(mNotificationItemFromIntent.extra)) {
                    photoUrl = mNotificationItemFromIntent.oriResId;
                } else if (mNotificationItemFromIntent.oriResId.contains("avatar")) {
                    photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.oriResId);
                } else if(!TextUtils.isEmpty(mNotificationItemFromIntent.oriResId)){
                    photoUrl = MLCommonUtils.getImageAutoScaleSize(mNotificationItemFromIntent.oriResId, 320);
                }
            }
        }

        // A busy SD card skips the large photo and falls through to the small icon.
        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage httpImage = new HttpImage(photoUrl);
            httpImage.filter = new AvatarFilter();
            // errBitmap, a round copy of the message type's default avatar, is shown while the
            // large photo loads.
            httpImage.loadingBitmap = errBitmap;
            FrescoImageWorker.loadImage(httpImage, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else if (!TextUtils.isEmpty(mNotificationItemFromIntent.user_icon)) {// 没有头像大图的情况使用头像小图显示。
            photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(mNotificationItemFromIntent.user_icon);
            HttpImage httpImage = new HttpImage(photoUrl,mNotificationItemFromIntent.user_icon);
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(false);
            FrescoImageWorker.loadImage(httpImage, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            mAvatarIv.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(false));
        }
    }

    @Override
    public void onClick(View v) {
        // The left button refuses and the right button accepts; both act on the item from the
        // intent.
        switch (v.getId()) {
            case R.id.back_image:
                finishSelf();
                break;
            case R.id.bottom_left_btn://拒绝建群或者请求加入
                changeOthersMucRole(mNotificationItemFromIntent, "refuse");
                break;
            case R.id.bottom_right_btn://建群或者请求加入
                changeOthersMucRole(mNotificationItemFromIntent, "member");
                break;
            case R.id.user_info_zone:
            case R.id.right_arrow_btn:
                doShowUserDetail();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finishSelf();
    }

    /**
     * Opens the profile of the first user in the item, keyed by account and nickname.
     */
    private void doShowUserDetail() {
        UserInfo userInfo = mNotificationItemFromIntent.userInfos.get(0);
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("account", userInfo.uuid);
        maps.put("nickname", userInfo.nick);
        UserProfileFactory.startUserProfile(this, maps);
    }

    /**
     * 改变群成员或者被邀请人或者请求加入者的状态.
     *
     * @param notiMsgItemData 对应的通知
     * @param role            将要更改的角色
     */
    public void changeOthersMucRole(final NotificationMessageItemData notiMsgItemData, final String role) {
        // Checks run in order: no network shows a reconnect toast, a dismissed group shows a toast
        // and closes the screen, and an empty or unknown role does nothing; only admin, member,
        // refuse and none, in any letter case, reach the server.
        if (!Network.hasNetwork(getApplication())) {
            Toast.makeText(getApplication(), R.string.reconnection_notification,
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (isGroupAlreadyDismiss()) {
            ToastUtils.showToast(this, getString(R.string.muc_dismiss));
            finishSelf();
            return;
        }
        if (TextUtils.isEmpty(role)) {
            return;
        }
        if (role.equalsIgnoreCase("admin")
                || role.equalsIgnoreCase("member")
                || role.equalsIgnoreCase("refuse")
                || role.equalsIgnoreCase("none")) {

            AsyncTask<Void, Void, Integer>  task= new AsyncTask<Void, Void, Integer>() {
                private MLProgressDialog mDialog;
                String[] resultArray;
                int oriStatus;

                protected void onPreExecute() {
                    mDialog = MLProgressDialog.show(MucReceiveJoinRequestActivity.this, null,
                            getString(R.string.group_list_updating));
                    mDialog.setCancelable(true);
                    // The status is captured on the UI thread before the request, so onPostExecute
                    // can tell a changed status from an unchanged one.
                    oriStatus = notiMsgItemData.status;
                };

                @Override
                protected Integer doInBackground(Void... params) {
                    // Sends the item's gid, the first user's UUID, the role and notiId to
                    // changePermission, which blocks on HTTP.
                    resultArray = changePermission(notiMsgItemData.gid, notiMsgItemData.userInfos.get(0).uuid, role, String.valueOf(notiMsgItemData.notiId));
                    int newStatus = oriStatus;
                    // Code 0 maps refuse to 4 and member to 3, while admin and none keep
                    // oriStatus; code 45009 maps to 5 for any role; a missing or other code keeps
                    // oriStatus. Example: refuse with code 0 yields 4, and the rejected text.
                    if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 0) {
                        if (role.equalsIgnoreCase("refuse")) {
                            newStatus = 4;
                        } else if (role.equalsIgnoreCase("member")) {
                            newStatus = 3;
                        }
                    } else if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 45009) {//45009 - 群通知被处理过
                        newStatus = 5;
                    }
                    return newStatus;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    mDialog.dismiss();
                    // A status equal to oriStatus counts as no change and shows the server
                    // description, or handle_failure when that is null or empty.
                    if (result == oriStatus) {
                        ToastUtils.showToast(getApplicationContext(),!TextUtils.isEmpty(this.resultArray[1])?this.resultArray[1] :getString(R.string.handle_failure));
                    }
                    else {
                        newStatus = result;
                        // The new status is stored in the shared item, so the next
                        // handleMessageFreshAllViews shows the handled text instead of the
                        // buttons.
                        mNotificationItemFromIntent.status = newStatus;
                        mOperatorSuccess = true;
                        mMainHandler.sendEmptyMessage(404);
                        ToastUtils.showToast(getApplicationContext(),R.string.handle_success);
                    }
                };
            };
            AsyncTaskUtils.exe(1, task);
        }
    }

    /**
     * Posts the permission change for the signed-in user and returns code and description.
     * Example: a reply {"code":45009,"description":"done"} gives ["45009", "done"]. Entry 0 stays
     * null when the reply is empty, has no code or fails to parse; entry 1 is empty when
     * description is missing and null when no reply was parsed.
     */
    private String[] changePermission(String gid, String id, String role, String notiId) {
        String[] resultArray = new String[2];
        try {
            String userId = MLAccount.getInstance().getUUID();
            List<NameValuePair> paramArray = new ArrayList<NameValuePair>();
            String url;
            // The URL template is filled with the signed-in user's UUID and the group ID, in that
            // order.
            url = String.format(XMConstants.BIG_GROUP_CHANGE_PERMISSION, userId, gid);
            paramArray.add(new BasicNameValuePair("type", role));
            paramArray.add(new BasicNameValuePair("id", id));
            paramArray.add(new BasicNameValuePair("uuid", userId));
            paramArray.add(new BasicNameValuePair("gid", gid));
            if (!TextUtils.isEmpty(notiId)) {
                paramArray.add(new BasicNameValuePair("msgid", notiId));
            }
            String result = HttpHelper.httpRequest(GlobalData.app(), url, paramArray,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("code")) {
                    resultArray[0] = String.valueOf(json.getInt("code"));
                }
                resultArray[1] = json.optString("description");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return resultArray;
    }
}
