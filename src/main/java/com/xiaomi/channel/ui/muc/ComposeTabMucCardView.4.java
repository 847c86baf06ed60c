package com.xiaomi.channel.ui.muc;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMember;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.SwitchButton;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ComposeTabMucCardView extends BasicComposeTabNameCardView {
    private LayoutInflater mInflater;
    private BottomOperationViewV6 mBottomArea;
    private TextView mHeadGroupNameTv;
    private View mOffenGoesArea;
    private View mUnMemberInfoArea;
    private View mGroupDesArea;
    private View mUnMemberFriendsArea;
    private TextView mUnMemberFriendsTv;
    private View mUnMemberValidateTv;
    private View mUnMemberVerifyProtectArea;
    private TextView mUnMemberVerifiedDomainTv;
    private ViewGroup mWallArea;
    private TextView mUnMemberDescriptionTv;
    private View mMemberArea;
    private View mCoverView;
    private View mTitleRightBtn;
    private BuddyEntry mGroupBuddy;
    private MucInfo mGroupInfo;
    private View mMemberRow0;
    private TextView mBottomTv;
    private DoudouViewV6 mBottomDoudouView;
    private MucMemberDbAdapter.MucMemberListener mMemberListener;
    private View mReportMucBtn;
    private SwitchButton mReceiveHistoryMsgCb;

    private ImageWorker mImageWorker;
    private String mGroupId;
    private String mMyMiD;
    private String mCode;
    private Bundle mExtraBundle;
    private boolean mHasGetOffenGo;
    private boolean mIsRunningGetOffenTask;
    private boolean mIsFromOtherNotification;
    private SetMucAvatar mSetGroupAvatar;
    private int mMemberItemWidth;
    private PopupWindow mPopupWindow;
    private PrivateGroupSetting mPrivateGroupSetting;
    private boolean mIsFromHintSettingBar;
    private boolean mIsFromMucCompose;
    private boolean mIsInComposeTab;
    private boolean mIsAddMeInGroup;
    private Bundle mExtraNotifiBundle;

    private EventWorker mWorker;
    private boolean mHasSetBg;
    private ICallBack mSetBgColorEvent;
    private final View.OnClickListener mClickListener;

    private boolean mIsComeFromGuide;
    private boolean mIsRegister;

    public abstract static class SwitchMsgCallBack implements ICallBack {
        protected int mNewMsgStatus;
        public SwitchMsgCallBack(int newStatus) {
            mNewMsgStatus = newStatus;
        }

        public abstract void onPostExecute(Object result);
    }

    private void updateOffenGoesArea() {
        // This runs at most once per view. It is skipped while a request is in flight, after one
        // has finished, or when the area is missing.
        if (mOffenGoesArea == null || mHasGetOffenGo || mIsRunningGetOffenTask) {
            return;
        }
        mIsRunningGetOffenTask = true;
        AsyncTask<Void, Void, List<MucInfo>> task = new AsyncTask<Void, Void, List<MucInfo>>() {
            @Override
            protected List<MucInfo> doInBackground(Void... params) {
                List<MucInfo> mucInfo = MucManager.getInstance(mAct).getOffenGoesOfGroup(mGroupId);
                return mucInfo;
            }

            /**
             * Fills one often-goes item view with the given group.
             */
            private void updateOffenGoView(final View view, final MucInfo mi) {
                if (view == null || mi == null) {
                    return;
                }
                ImageView siv = (ImageView) view.findViewById(R.id.group_setting_member_icon_iv);
                View roleiv = view.findViewById(R.id.member_item_avatar_role_iv);
                TextView nameTv = (TextView) view.findViewById(R.id.group_setting_member_name_tv);

                String url = PhotoNameUtil.getMiddleAvatarUrl(mi.getGroupIcon());
                int defaultResId = R.drawable.all_avatar_group_default;
                int loadingResId = R.drawable.all_avatar_group_loading;
                Bitmap bm = getBmp(defaultResId);
                Bitmap loadingBM = getBmp(loadingResId);

                // Only URLs containing "http" are fetched through the image worker. Anything else
                // shows the default group avatar straight away.
                if (!TextUtils.isEmpty(url) && url.contains("http")) {
                    HttpImage shi = new HttpImage(url);
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = loadingBM;
                    mImageWorker.loadImage(shi, siv);
                } else {
                    siv.setImageBitmap(bm);
                }

                roleiv.setVisibility(View.GONE);
                nameTv.setText(mi.getGroupName());
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MiliaoStatistic.recordAction(mAct, 2987);
                        Intent intent = new Intent();
                        intent.setClass(mAct, MucSettingActivity.class);
                        intent.putExtra("group_Id", mi.getGroupId());
                        intent.putExtra("code", "Union_profile");
                        Bundle b = new Bundle();
                        b.putString("groupName", mi.getGroupName());
                        b.putString("groupIcon", mi.getGroupIcon());
                        b.putInt("groupMemberCount",mi.getGroupMemberCount());
                        b.putInt("category",mi.getGroupCategory());
                        
                        intent.putExtra("extra_bundle_info", b);
                        mAct.startActivity(intent);
                    }
                });
            }

            @Override
            protected void onPostExecute(List<MucInfo> result) {
                super.onPostExecute(result);
                // The running and fetched flags stay set if the activity is finishing. The view is
                // going away, so no later call is expected.
                if (mAct.isFinishing()) return;
                mIsRunningGetOffenTask = false;
                mHasGetOffenGo = true;
                // A null result hides the whole area. An empty list keeps it visible with all five
                // slots hidden.
                if (result != null) {
                    mOffenGoesArea.setVisibility(View.VISIBLE);
                    View offenGoes1 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes1);
                    View offenGoes2 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes2);
                    View offenGoes3 = mOffenGoesArea.findViewById(R.id .group_setting_ummember_offengoes3);
                    View offenGoes4 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes4);
                    View offenGoes5 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes5);
                    View[] views = new View[]{offenGoes1, offenGoes2, offenGoes3, offenGoes4, offenGoes5};

                    // Only five slots exist in the layout. Extra results are dropped, and missing
                    // ones leave the trailing slots hidden by the loop below.
                    int maxSize = 5;
                    if (result.size() < 5) {
                        maxSize = result.size();
                    }

                    int i = 0;
                    // After this loop, i equals maxSize, and the cleanup below starts from that
                    // slot.
                    for (i = 0; i < maxSize; i++) {
                        updateOffenGoView(views[i], result.get(i));
                    }
                    // hide the slots left without a group
                    if (i < views.length) {
                        for (; i < views.length; i++) {
                            if (views[i] != null) {
                                views[i].setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    mOffenGoesArea.setVisibility(View.GONE);
                }
            }
        };
        task.execute();
    }

    private void refreshView() {
        if (mGroupBuddy != null && mGroupInfo != null) {
            // The private-group background is applied once. mHasSetBg stops it from being applied
            // again on later refreshes.
            if (!mHasSetBg && mSetBgColorEvent != null
                    && mGroupInfo.isPrivate()) {
                int colorId = R.color.private_group_bg_color;
                mHeadGroupNameTv.setTextColor(mAct.getResources().getColor(
                        R.color.color_black_tran_70));
                updateTitleBackBtn();
                mSetBgColorEvent.onPostExecute(colorId);
                mHasSetBg = true;
            }
            // There are three layouts. Non-members get the non-member area. Members of a
            // non-private group get the title, members and album. Members of a private group get
            // the bottom button, a title with the member count, members and album.
            if (!mGroupInfo.isInMuc()) {
                updateTitleAndBottom();
                if (mHeadGroupNameTv != null) {
                }
                refreshUnMemberArea();

            } else if (!mGroupInfo.isPrivate()) {
                updateTitleAndBottom();
                refreshMemberArea();
                loadAlbumPic();
            } else {
                updateBottomDoudou();
                if (mHeadGroupNameTv != null) {
                    // The title shows the name followed by the formatted member count in
                    // parentheses. The string is never empty, because the parentheses are always
                    // added.
                    String groupName = mGroupInfo.getGroupName()+ "(" + mAct.getString(R.string.member_count,Integer.valueOf(mGroupInfo.getGroupMemberCount())) + ")";
                    if (!TextUtils.isEmpty(groupName)) {
                        MucUtils.setTextViewWithSmileySpan(mHeadGroupNameTv,groupName);
                    }
                }
                refreshMemberArea();
                loadAlbumPic();
            }
        } else if (mExtraBundle != null) {
            if (mTitleRightBtn != null) {
                mTitleRightBtn.setVisibility(View.VISIBLE);
            }
            if (mHeadGroupNameTv != null) {
                mHeadGroupNameTv.setText(R.string.muc_card);
            }
            if (mCoverView != null && !mHasSetBg) {
                mCoverView.setBackgroundColor(getResources().getColor(
                        R.color.default_muc_card_head_bg));
                mHasSetBg = true;
            }
            refreshUnMemberArea();

        }

    }

    private void initData(boolean isFromMucCompose, String groupId, String code, Bundle extraBundle,boolean isComeFromGuide, boolean isRegister, boolean isFromOtherNotification, boolean isAddMeInGroup, Bundle extraNotifiBundle) {
        mIsFromMucCompose = isFromMucCompose;
        mIsFromOtherNotification = isFromOtherNotification;
        mGroupId = groupId;
        mCode = code;

        // An empty group id shows an error toast and finishes the activity. No listener, worker or
        // width is set up in that case.
        if (TextUtils.isEmpty(mGroupId)) {
            ToastUtils.showToast(mAct, R.string.big_group_member_list_nogroupid_error);
            mAct.finish();
        } else {
            mExtraBundle = extraBundle;
            mIsComeFromGuide = isComeFromGuide;
            mIsRegister = isRegister;
            mIsAddMeInGroup = isAddMeInGroup;
            mExtraNotifiBundle = extraNotifiBundle;
            initMemberListener();
            bindData();
            // Each member item takes one fifth of the screen width after 80dp is subtracted. For
            // example, a 1080px screen at density 3 gives (1080 - 240) / 5 = 168px.
            mMemberItemWidth=(GlobalData.SCREEN_WIDTH-DisplayUtils.dip2px(80.0F))/5;
        }
    }
    
    
    private void initMemberListener() {
        mMemberListener = new MucMemberDbAdapter.MucMemberListener(mGroupId) {
            @Override
            public void onMembersUpdated(String mucId) {
                // The listener is created for mGroupId, but it still checks the id it is called
                // with. Admins are reloaded only while the activity is alive.
                if (mGroupId.equals(mucId) && !mAct.isFinishing()) {
                    sendLoadAdmins();
                }
            }
        };
    }

    private void initData(BuddyEntry be) {
        mIsFromMucCompose = true;
        // The group id is derived from the buddy's account name. If it is empty, the same error
        // path as the other initData is taken.
        mGroupId = JIDUtils.formatMucAccount(be.accountName);
        if (TextUtils.isEmpty(mGroupId)) {
            ToastUtils.showToast(mAct, R.string.big_group_member_list_nogroupid_error);
            mAct.finish();
        } else {
            initMemberListener();
            bindData();
        }
    }
    
    private void bindData() {
    	mMyMiD = XiaoMiJID.getInstance(mAct).getUUID();
        mSetGroupAvatar = new SetMucAvatar(mAct);
    	// The worker is created only once, so repeated calls to bindData do not add a second
    	// listener.
    	if(mWorker == null)
    	{
    		mWorker = new EventWorker("MLDBWorker");
    		mWorker.addMessageListener(mWorkerListener);
    	}
    }
    private MLWorker.HandlerMessageListener mWorkerListener;
    
    private void updateGroupIconToServer() {
        final String groupIconsJson = MucUtils.groupAvatarListToJson(mGroupInfo.getAvatarList());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("icon", groupIconsJson));
        ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object result) {
                Boolean bret = (Boolean) result;
                // A null result would throw when unboxed here. Only a true result updates the icon
                // JSON, saves it to the database and reloads the main avatar.
                if (bret) {
                    mGroupInfo.setGroupIcon(groupIconsJson);
                    mGroupBuddy.setBindValue(mGroupInfo.toJson());
                    MucUtils.updateToDB(mAct, mGroupBuddy);
                    MyLog.e("ComposeTabMucCardViewloadMainAvatar found updateGroupIconToServer");
                    loadMainAvatar();
                }
            }
        };
        MucTask task = new MucTask(params, callBack,
                200, mGroupId, mAct);
        // ask for a location update when the stored coordinates look unset
        task.mNeedUpdateLocation = mGroupInfo.getLongitude() == mGroupInfo.getLatitude()
                || mGroupInfo.getLongitude() == 0 || mGroupInfo.getLatitude() == 0;
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    private void gotoMemberNameCard(MucMember gm) {
        if (gm != null) {
            String senderAccount = JIDUtils.getFullSmtpName(gm.getMemberId());
            gotoNameCard(senderAccount, gm.getLocalDisplayName(), gm.getAvatarUrl());
        }
    }

    private void gotoNameCard(String senderAccount, String nickname,
                              String photoUrl) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("account", JIDUtils.getFullSmtpName(senderAccount));
        // The refer value is "ssoc" by default, "mgc" for a private group, and "msoc" for a
        // non-private group the user is in. The private check is tested first.
        String refer = "ssoc";
        if (mGroupInfo != null) {
            if (mGroupInfo.isPrivate()) {
                refer = "mgc";
            } else if (mGroupInfo.isInMuc()) {
                refer = "msoc";
            }
        }
        maps.put("refer", refer);
        maps.put("nickname", nickname);
        // The avatar URL is passed on only when it is non-empty and valid.
        boolean hasPhoto = (!TextUtils.isEmpty(photoUrl) && CommonUtils
                .isValidUrl(photoUrl)) ? true : false;
        maps.put("has_photo", String.valueOf(hasPhoto));
        if (hasPhoto) {
            maps.put("extra_avatar_url", photoUrl);
        }
        if (mGroupInfo != null) {
            maps.put("svmsg", mGroupInfo.getGroupName());
        }
        UserProfileFactory.startUserProfileWithoutVipCheck(mAct, maps);
    }

    private View initUnMemberArea() {
        // The area is inflated and wired only once, and later calls return the cached view.
        if (mUnMemberInfoArea == null) {
            mUnMemberInfoArea = mInflater.inflate(R.layout.group_setting_body_unmember, null);
            initCommonView(mUnMemberInfoArea);

            mUnMemberVerifyProtectArea = mUnMemberInfoArea.findViewById(R.id.group_setting_unmember_verify_tips_area);
            mUnMemberVerifyProtectArea.setVisibility(View.GONE);
            mUnMemberVerifiedDomainTv = (TextView) mUnMemberInfoArea.findViewById(R.id.group_setting_unmember_verify_email_tips);

            mUnMemberFriendsArea = mUnMemberInfoArea.findViewById(R.id.group_setting_unmember_friends_area);
            mUnMemberFriendsTv = (TextView) mUnMemberInfoArea.findViewById(R.id.group_setting_unmember_friends_tv);
            mUnMemberFriendsArea.setVisibility(View.GONE);

            mGroupDesArea = mUnMemberInfoArea.findViewById(R.id.group_setting_description_area);
            mUnMemberDescriptionTv = (TextView) mUnMemberInfoArea.findViewById(R.id.group_setting_description_value);
            mGroupDesArea.setOnClickListener(mClickListener);
            mUnMemberValidateTv = mUnMemberInfoArea.findViewById(R.id.group_setting_unmember_verify_email_tips0);

            mMemberArea = mUnMemberInfoArea.findViewById(R.id.group_setting_member_area);
            mMemberRow0 = mUnMemberInfoArea.findViewById(R.id.group_setting_member_row0);
            mWallArea = (ViewGroup) mUnMemberInfoArea.findViewById(R.id.group_setting_wall_area);

            mReportMucBtn = mUnMemberInfoArea.findViewById(R.id.group_setting_report_muc_area);
            mReportMucBtn.setOnClickListener(mClickListener);
        }
        return mUnMemberInfoArea;
    }

    private void onClickChangeIsNotify(boolean isChecked) {
        // A toggle that matches the stored value does nothing, so re-setting the switch
        // programmatically sends no request. Checking sends status 201, unchecking sends 200.
        if (isChecked != mGroupInfo.isNotifyMsg()) {
            MiliaoStatistic.recordAction(2640);
            int status = 200;
            if (isChecked) {
                status = 201;
            }
            updateMsgNotifyStatus(status);
        }
    }

    private void onClickIsReceiveHistoryMessage(final boolean isChecked) {
        if (isChecked != mGroupInfo.isAcceptHistoryMsg()) {
            ICallBack callBack = new ICallBack () {
                public void onPostExecute(Object result) {
                    if (mAct.isFinishing()) return;

                    Boolean bret = (Boolean) result;
                    // When the call fails, the switch is set back to its old state so the UI
                    // matches the unchanged stored flag. The stored value is left alone.
                    if (true == bret) {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_success);
                        mGroupInfo.setAcceptHistoryMsg(isChecked);
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.updateToDB(mAct, mGroupBuddy);
                    } else {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_failed);
                        mReceiveHistoryMsgCb.setChecked(isChecked ? false : true);
                    }
                }
            };

            MucTask task = new MucTask(isChecked, callBack, 207, 
                            mGroupInfo.getGroupId(), mAct);
            AsyncTaskUtils.exe(2, task, new Void[0]);
        }
    }

    private void onClickChangeIsReceive(boolean isChecked) {
        // For receiving, checking sends status 201 and unchecking sends 100.
        if (isChecked != mGroupInfo.isAcceptMsg()) {
            MiliaoStatistic.recordAction(2640);
            int status = 100;
            if (isChecked) {
                status = 201;
            }
            updateMsgNotifyStatus(status);
        }
    }

    // statuses above 100 keep the thousands part of the current accept value
    private void updateMsgNotifyStatus(int newStatus) {
        // Only statuses above 100 are merged: the current accept value's thousands part is carried
        // over. Example: current value 3200 and new status 201 give head 3, so 3201 is sent.
        // Status 100 skips this block, so the inner check against 100 always holds here.
        if (newStatus > 100) {
            int head = mGroupInfo.getAcceptMsgValue() / 1000;
            if (newStatus != 100) {
                newStatus += head * 1000;
            }
        }

        SwitchMsgCallBack callBack = new SwitchMsgCallBack(newStatus) {
            public void onPostExecute(Object result) {
                Boolean bret = (Boolean) result;
                if (bret && !mAct.isFinishing()) {
                    boolean needSendSync = false;
                    // A sync request goes out only when messages were not accepted before and the
                    // new status is not 100, that is, when receiving is switched back on.
                    if (!mGroupInfo.isAcceptMsg()
                            && mNewMsgStatus != 100) {
                        needSendSync = true;
                    }
                    // Local state, the buddy's bind value and the database change only after the
                    // server call reports success. On failure the stored status stays as it was.
                    mGroupInfo.setAcceptMsg(mNewMsgStatus);
                    mGroupBuddy.setBindValue(mGroupInfo.toJson());
                    MucUtils.updateToDB(GlobalData.app(), mGroupBuddy);

                    if (needSendSync) {
                        List<BuddyEntry> buddyList = new ArrayList<BuddyEntry>();
                        buddyList.add(mGroupBuddy);
                        MucMessageProcessor.getInstance(GlobalData.app()).sendSyncIQAsync(buddyList);
                    }
                }
            }
        };

        SwitchMsgTask task = new SwitchMsgTask(mAct, newStatus, mGroupBuddy, callBack);
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    @Override
    public boolean onViewBackPressed() {
        MyLog.e("ComposeTabMucCardView onViewBackPressed. mIsFromHintSettingBar == " + mIsFromHintSettingBar);
        // The back key is handled in this order: first the private group setting, then an open
        // popup, then finishing the activity.
        if (mPrivateGroupSetting != null) {
            return mPrivateGroupSetting.onBackPressed();
        }else if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }else {
            return showVFPrevious();
        }
    }

    /**
     * This always finishes the activity and returns false, so the back press is reported as not
     * consumed.
     */
    private boolean showVFPrevious() {
         mAct.finish();
        return false;
    }

    private void updateBottomDoudou(){
        // The bottom bar is only changed when the view is not shown inside the compose tab.
        if(!mIsInComposeTab){
            mBottomArea.setVisibility(View.VISIBLE);
            if (!isMeInMuc()) {// 还不是群友
                if (mIsAddMeInGroup) {
                    mBottomTv.setText(mAct.getString(R.string.pass_validate));
                } else {
                    // Only category 3 groups that need no check offer a direct join. Every other
                    // group offers a join request.
                    if (mGroupInfo.getGroupCategory() == 3
                                    && !mGroupInfo.isNeedCheck()) {
                        mBottomTv.setText(mAct.getString(R.string.group_setting_join));
                    } else {
                        mBottomTv.setText(mAct.getString(R.string.group_setting_request_to_join));
                    }
                }
            } else {
                mBottomTv.setText(mAct.getString(R.string.muc_setting_goto_chat));
                mBottomDoudouView.getDoudouImageView().setImageDrawable(mAct.getResources().getDrawable(
                                R.drawable.action_button_talk_normal_light));
            }
        }
    }

}
