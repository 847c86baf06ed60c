package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.listview.BouncingListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.BoxBlurFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.namecard.assit.UserProfileImageViewDataAdapter;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.ImageViewData;
import com.xiaomi.channel.ui.MucComposeMessageActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.SwitchButton;
import com.xiaomi.channel.util.MLPreferenceUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.ToastUtils;
import java.util.ArrayList;
import java.util.List;

public class ComposeTabMucCardView extends BasicComposeTabNameCardView {
    private String mGroupId;


    private boolean mIsDataDirty;
    private BuddyEntry mGroupBuddy;
    private MucInfo mGroupInfo;
    private PrivateGroupSetting mPrivateGroupSetting;
    private Handler mMainHandler;

    private boolean mIsExitGroup;
    private Bundle mExtraBundle;

    private boolean mHasGetGroupInfo;
    private GetGroupInfoTask mGetGroupInfoTask;
    private String mGroupNameFromIntent;
    private String mGroupIconFromIntent;

    private View mTitleBar;

    private ViewGroup mHeaderArea;
    private ImageView mMainAvatarIv;
    private ProgressBar mLoadingPb;

    private ImageView mHeaderBgIv;
    private int mMainAvatarSize;
    private View mCoverView;

    private ImageWorker mImageWorker;
    private BouncingListView mParentListView;
    private int mGroupAvatarSize;

    private TextView mGroupNameTv;
    private TextView mGroupAnnouceTv;

    private TextView mMemberCountTv;
    private View mGroupAnnounceIv;
    private View mUnMemberInfoArea;
    private TextView mGroupIdTv;
    private TextView mNickNameTv;
    private View mManageBtn;
    private TextView mUnMemberDescriptionTv;

    private View mExitGroupBtn;
   private View mOffenGoesArea;

    private View mUnMemberVerifyProtectArea;
    private TextView mUnMemberVerifiedDomainTv;
    private View mUnMemberValidateTv;

    private SwitchButton mReceiveMsgCb;
    private SwitchButton mReceiveHistoryMsgCb;
    private DoudouViewV6 mBottomDoudouView;
    private View mGroupPoiNameArea;
    private TextView mGroupPoiNameTv;
    private ImageView mGroupPoiClickableIv;


    private final View.OnClickListener mClickListener;

    private void loadBuddy() {

        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mGroupId, mAct);
        if (be != null) {

            mGroupBuddy = be;

            // A buddy without a bind value is ignored here. mGroupInfo then stays as it was and
            // the data is still marked clean.
            if (!TextUtils.isEmpty(mGroupBuddy.getBindValue())) {
                // Cached data takes priority, so the intent extras are dropped and never used
                // again.
                mExtraBundle = null;

                mGroupInfo = mGroupBuddy.getMucInfo();

                if(mGroupInfo.isPrivate()){
                    setPrivateTitleHeader(R.color.private_group_bg_color);
                }

                checkNearByGroupUpdatePoiName();



                MyLog.e("ComposeTabMucCardView refreshBodyView in loadBuddy 1");

                MyLog.e("ComposeTabMucCardView refreshBodyView in loadBuddy 1" + mGroupInfo.toJson());
                refreshBodyView();

                loadIsSetTop(mGroupBuddy);

                loadMucMembers();

                sendLoadAdmins();

            }
        }

        else if (mExtraBundle != null) {

            mGroupNameFromIntent = mExtraBundle.getString("groupName");
            mGroupIconFromIntent = mExtraBundle.getString("groupIcon");
            int groupMemberCount = mExtraBundle.getInt("groupMemberCount", 0);

            mGroupInfo = new MucInfo();
            mGroupInfo.setGroupId(mGroupId);
            mGroupInfo.setGroupName(mGroupNameFromIntent);
            mGroupInfo.setGroupMemberCount(groupMemberCount);
            // The MucInfo built from extras gets a privilege entry of 1 and role -10, which are
            // below the admin roles 3 and 4.
            mGroupInfo.getMyPrivisList().add(Integer.valueOf(1));
            mGroupInfo.setMyRole(-10);
            if (mExtraBundle.containsKey("category")) {
                int category = mExtraBundle.getInt("category");
                // Any negative category is stored as 3. A non-negative value is kept as it is.
                if(category<0){
                    category = 3;
                }
                mGroupInfo.setGroupCategory(category);
            }
            // The icon is used only when it is a valid URL, so the avatar list holds either one
            // usable entry or none.
            if(!TextUtils.isEmpty(mGroupIconFromIntent)&& CommonUtils. isValidUrl(mGroupIconFromIntent)){
                mGroupInfo.getAvatarList().add(mGroupIconFromIntent);
                mGroupInfo.setGroupIcon(mGroupIconFromIntent);
            }
            refreshBodyView();
        }

        else if (!mAct.isFinishing()
                && !mIsExitGroup && mGroupInfo!=null && !mGroupInfo.isCreatedByMe() && isMeInMuc() && be == null) {
            if (mGroupInfo.isPrivate()) {
                ToastUtils.showToast(mAct, R.string.group_setting_be_removed);
            } else {
                ToastUtils.showToast(mAct, R.string.muc_setting_be_removed);
            }

            mAct.finish();
            return;
        }

        mIsDataDirty = false;
    }

    private void loadData() {

        loadBuddy();

        // The group info task is started only once for the lifetime of this view, even if loadData
        // runs again. The flag is set right after the task is scheduled.
        if (!mHasGetGroupInfo) {

            mGetGroupInfoTask = new GetGroupInfoTask();
            AsyncTaskUtils.exe(2, mGetGroupInfoTask);
            mHasGetGroupInfo = true;
        }
    }

    private void updateTitleBackBtn() {
        if (mGroupInfo != null) {
            if (mGroupInfo.isPrivate()) {
                ImageView backIv = (ImageView) mTitleBar.findViewById(R.id.back_btn);
                backIv.setImageDrawable(getResources().getDrawable(R.drawable.normal_back));
            }
        }
    }

    private void loadMucMembers() {
        if (isMeInMuc() && mGroupBuddy != null) {
            if (mGroupInfo.isMemberNeedUpdate()) {
                MucMemberCache.getInstance().updateMucMembers(mGroupBuddy);
            }
        }
    }

    @Deprecated
    public static boolean needUpdateGroupInfo(Context ctx, String groupId) {
        String key = "last_update_group_info_time_" + groupId;
        long lastUpdateTs = MLPreferenceUtils.getSettingLong(ctx, key, 0l);
        long now = System.currentTimeMillis();
        // stale after one day
        return lastUpdateTs + 24 * 3600 * 1000 < now;
    }

    /**
     * Stores the current time so that needUpdateGroupInfo reports false for the next 24 hours.
     */
    public static void setGroupInfoUpdateTime(Context ctx, String groupId) {
        String key = "last_update_group_info_time_" + groupId;
        long now = System.currentTimeMillis();
        MLPreferenceUtils.setSettingLong(ctx, key, now);
    }

    private boolean isMeCanAdmin() {
        // roles 4 and 3 may administer the group
        return (mGroupInfo.getMyRole() == 4)
                || (mGroupInfo.getMyRole() == 3);
    }

    /**
     * Draws a blurred, screen-width square copy of the group icon behind the header. The bound on
     * how far the list header can stretch is set in either case.
     */
    private void bindHeaderBg() {
        if (mCoverView != null && mHeaderBgIv != null) {

            if (!TextUtils.isEmpty(mGroupInfo.getGroupIcon())) {
                mHeaderBgIv.setBackgroundDrawable(null);
                HttpImage hi = new HttpImage(mGroupInfo.getGroupIcon(), mGroupInfo.getFullGroupIcon());
                hi.width = GlobalData.SCREEN_WIDTH;
                hi.height = GlobalData.SCREEN_WIDTH;

                BoxBlurFilter filter = new BoxBlurFilter();

                hi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                    @Override
                    public void onComplete(ImageView imageView, Bitmap bitmap) {

                    }
                });
                hi.filter = filter;
                mImageWorker.loadImage(hi, mHeaderBgIv);
                int color = getResources().getColor(R.color.color_black_tran_15);
                mCoverView.setBackgroundColor(color);
            }

            // The measure runs one second later, presumably once the header has been laid out, so
            // getMeasuredHeight is meaningful. It skips when the activity is finishing. Example:
            // screen width 1080, header 300 and title bar 144 give a max header height of 636.
            mMainHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (!mAct.isFinishing()) {
                        int maxOffset = GlobalData.SCREEN_WIDTH
                                - mHeaderArea.getMeasuredHeight()
                                - getResources()
                                .getDimensionPixelSize(
                                        R.dimen.title_bar_height);
                        mParentListView.setMaxHeaderHeight(maxOffset);
                    }
                }
            }, 1000);
        }
    }

    private void loadMainAvatar() {
        if (!TextUtils.isEmpty(mGroupInfo.getGroupIcon())) {
            HttpImage shi = new HttpImage(mGroupInfo.getGroupIcon(),
                    mGroupInfo.getFullGroupIcon());
            shi.filter = new RoundAvatarWithPaddingFilter();
            shi.width = mMainAvatarSize;
            shi.height = shi.width;
            shi.loadingBitmap = mImageWorker.avatarBmpCache
                    .getLoadingGroupBmp(true);
            // On completion the work is posted to the global handler with no delay, so
            // bindHeaderBg runs after this callback returns. The header background is set for
            // public groups we have a buddy for, and for any group without a buddy.
            shi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {

                @Override
                public void onComplete(ImageView imageView, Bitmap bitmap) {
                    ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if ((mGroupBuddy != null && (mGroupInfo!=null &&!mGroupInfo.isPrivate()))) {
                                bindHeaderBg();
                            } else if (mGroupBuddy == null && (mGroupInfo!=null )) {

                                bindHeaderBg();
                            }

                            if ((mGroupBuddy != null) && isMeInMuc()
                                    && isMeCanAdmin()) {


                            }
                        }
                    }, 0);

                }
            });
            mImageWorker.loadImage(shi, mMainAvatarIv);
        } else {
            mMainAvatarIv.setImageBitmap(mImageWorker.avatarBmpCache
                    .getDefaultGroupBmp(true));
        }
        // The click listener is attached whether or not an icon exists.
        mMainAvatarIv.setOnClickListener(mGroupIconClickListener);
    }

    private View.OnClickListener mGroupIconClickListener;

    private void deleteGroupIcon() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
        builder.setMessage(R.string.namecard_confirm_before_delete_avatar);
        builder.setPositiveButton(R.string.ppl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The network is checked before the local list is touched, so an offline tap
                // leaves the avatar list unchanged.
                if (!Network.hasNetwork(mAct)) {
                    ToastUtils.showToast(mAct, R.string.operation_failed_no_network);
                } else {
                    // Only the first avatar is removed, and only for admins with a non-empty list.
                    // The server update follows the local removal.
                    if (isMeCanAdmin() && mGroupInfo.getAvatarList().size() > 0) {
                        mGroupInfo.getAvatarList().remove(0);
                        updateGroupIconToServer();
                    }
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Rebuilds the memory-cache key at the avatar size minus FOUR_DIP, so the image viewer can
     * look up the cached thumbnail with the same key.
     */
    private static class MucSettingAvatarMemCacheComputer extends
            ImageViewAndDownloadActivity.MemCacheKeyComputer {
        private static final long serialVersionUID = 1L;
        private int gpAvatarSize;

        MucSettingAvatarMemCacheComputer(int avatarSize) {
            this.gpAvatarSize = avatarSize;
        }

        @Override
        public String computeMemCachKey(ImageViewData data) {
            String thumbnailUrl = data.getAttachment().thumbLink;
            HttpImage httpImg = new HttpImage(thumbnailUrl);
            httpImg.width = gpAvatarSize - FOUR_DIP;
            httpImg.height = gpAvatarSize - FOUR_DIP;
            return httpImg.getMemCacheKey();
        }
    }

    private void showLargeIcon() {

        // Only the first avatar is shown large. With an empty list or an invalid URL the method
        // does nothing.
        if (mGroupInfo.getAvatarList().isEmpty() || !CommonUtils.isValidUrl(mGroupInfo.getAvatarList().get(0))) {
            return;
        }
        ArrayList<String> list = new ArrayList<String>();
        list.add(mGroupInfo.getAvatarList().get(0));
        if (list == null || list.size() <= 0 || TextUtils.isEmpty(list.get(0))
                || !CommonUtils.isValidUrl(list.get(0))) {
            return;
        }

        UserProfileImageViewDataAdapter adapter = new UserProfileImageViewDataAdapter(list, 0);
        adapter.setMemCacheKeyComputer(new MucSettingAvatarMemCacheComputer(mGroupAvatarSize));

        Intent intent = new Intent(mAct, ImageViewAndDownloadActivity.class);
        intent.putExtra("ext_data_adapter", adapter);
        intent.putExtra("ext_doodle", false);

        mAct.startActivity(intent);

    }

    private void bindAnnounce() {
        if (mGroupAnnouceTv != null) {
            String annouce;
            // Roles 3 and above see an editing hint when the announcement is empty. Other roles
            // fall through to the "no announcement" text.
            if (mGroupInfo.getMyRole() >= 3) {
                if (TextUtils.isEmpty(mGroupInfo.getGroupAnnounce())) {
                    annouce = mAct.getString(R.string.muc_seting_announce_tips);
                } else {
                    annouce = mGroupInfo.getGroupAnnounce();
                }
            } else {
                annouce = mGroupInfo.getGroupAnnounce();
            }

            if (!TextUtils.isEmpty(annouce)) {
                // Runs of newlines collapse into one. For example, "a\n\n\nb" becomes "a\nb".
                MucUtils.setTextViewWithSmileySpan(mGroupAnnouceTv, annouce.replaceAll("[\n]+", "\n"));
                mGroupAnnounceIv.setVisibility(View.VISIBLE);

            } else {
                mGroupAnnouceTv.setText(mAct.getString(R.string.muc_setting_noannounce_tips));
                mGroupAnnounceIv.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void refreshMemberCntView() {
        // The member count is passed both as the quantity that picks the plural form and as the
        // format argument.
        mMemberCountTv.setText(getResources().
                getQuantityString(R.plurals.member_cnt_plurals,
                        mGroupInfo.getGroupMemberCount(), mGroupInfo.getGroupMemberCount()));
    }

    private void bindGroupNameView() {

        MucUtils.setTextViewWithSmileySpan(mGroupNameTv, mGroupInfo.getGroupName());

        if (mGroupInfo.isPrivate()) {
            mGroupIdTv.setText(mAct.getString(R.string.group_account)
                    + mGroupInfo.getGroupId());
        } else {
            mGroupIdTv.setText(mAct.getString(R.string.group_setting_head_group_id)
                    + mGroupInfo.getGroupId());
        }
    }

    private void refreshMemberArea() {
        // Both the buddy and the info are required. The data built from intent extras has no
        // buddy, so it never reaches the member area.
        if (mGroupBuddy == null || mGroupInfo == null) {
            return;
        }
        mLoadingPb.setVisibility(View.GONE);
        updateNormalCbArea();
        // Private groups are drawn by mPrivateGroupSetting. The public branch below applies only
        // while we are a member.
        if (mGroupInfo.isPrivate()) {

            mPrivateGroupSetting.bindView(mGroupBuddy, mImageWorker);
            mReceiveMsgCb.setChecked(mGroupInfo.isAcceptMsg());
            if (mReceiveHistoryMsgCb != null) {
                mReceiveHistoryMsgCb.setChecked(mGroupInfo.isAcceptHistoryMsg());
            }

        } else if (mGroupInfo.isInMuc()) {

            updateNormalCbArea();

            loadMucWall(1);

            bindAnnounce();
            refreshMemberCntView();
            bindGroupNameView();
            MucUtils.setTextViewWithSmileySpan(mNickNameTv, mGroupInfo.getMyNickName());
            mManageBtn.setVisibility(isMeCanAdmin() ? View.VISIBLE : View.GONE);
            if (mGroupInfo.getMyRole() >= 3) {

            }
            mReceiveMsgCb.setChecked(mGroupInfo.isAcceptMsg());
            if (mReceiveHistoryMsgCb != null) {
                mReceiveHistoryMsgCb.setChecked(mGroupInfo.isAcceptHistoryMsg());
            }
            // The role 4 member cannot exit, so the exit button is hidden for that role.
            if (mGroupInfo.getMyRole() == 4) {
                mExitGroupBtn.setVisibility(View.GONE);
            } else {
                mExitGroupBtn.setVisibility(View.VISIBLE);
            }

            updatePoiArea();
            updateTagArea();
            // The avatar is reloaded only when an icon is set, which leaves the previous image in
            // place otherwise.
            if (!TextUtils.isEmpty(mGroupInfo.getGroupIcon())) {
                MyLog.e("ComposeTabMucCardViewloadMainAvatar found refreshMemberArea");
                loadMainAvatar();
            }
        }
    }

    protected void onActivityResultFromSendMucCard(int requestCode,
                                                   int resultCode, Intent data) {
        // Only the first selected recipient is used. A group ID opens a group compose screen and
        // anything else opens a one-to-one screen. Either way, this group's ID is attached as the
        // card to share.
        if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS
                && resultCode == Activity.RESULT_OK && null != data) {
            String[] result = data
                    .getStringArrayExtra("ext_sel_recips");
            if (null != result) {
                String acct = result[0];
                if (MucUtils.isMucIdLegal(acct)) {
                    Intent intent = MucComposeMessageActivity
                            .createIntent(mAct, acct);
                    intent.putExtra("muc_card_account_to_share", mGroupId);
                    mAct.startActivity(intent);
                } else {
                    Intent intent = ComposeMessageActivity.createIntent(mAct, acct);
                    intent.putExtra("muc_card_account_to_share", mGroupId);
                    mAct.startActivity(intent);
                }
                return;
            }
        }
    }

    private void updateTagArea() {

        if (mGroupInfo != null) {
            if (mGroupInfo.isCreatedByMe()) {

            }
            MucInfo.MucTags mucTags = mGroupInfo.getGroupTags();
            if (mucTags == null || mucTags.getTagList() == null || mucTags.getTagList().size() == 0) {

            } else {
                MyLog.e("ComposeTabMucCardView mucTags.getTagList().size == " + mucTags.getTagList().size());
                String s = null;
                List<MucInfo.MucTag> mucList = mucTags.getTagList();
                // Tag names are joined with single spaces, for example "a", "b" becomes "a b".
                for (MucInfo.MucTag tag : mucList) {
                    if (s == null) {
                        s = tag.getTagName();
                    } else {
                        s += " ";
                        s += tag.getTagName();
                    }
                }

            }
        }

    }

    private void refreshUnMemberArea() {
        // Shown only to non-members.
        if (mGroupInfo != null && !mGroupInfo.isInMuc()) {

            initUnMemberArea();

            loadMembersFromServer(12);

            mUnMemberVerifyProtectArea.setVisibility(View.GONE);
            MyLog.e("ComposeTabMucCardViewloadMainAvatar found refreshUnMemberArea");

            loadMainAvatar();
            refreshMemberCntView();
            bindGroupNameView();

            if (mGroupInfo.isGroupVerified()
                    && !TextUtils.isEmpty(mGroupInfo.getGroupVerifiedEmail())) {
                String str = mAct
                        .getString(R.string.group_setting_unmember_verified_email);

                String domain = mGroupInfo.getGroupVerifiedEmail();
                int index = domain.indexOf("@");
                domain = domain.substring(index + 1);
                // The verify area appears only for a non-empty domain. It was hidden above so that
                // stale state is cleared.
                if (!TextUtils.isEmpty(domain)) {
                    str = String.format(str, domain);
                    CommonUtils.highlightKeyword(mUnMemberVerifiedDomainTv, str, domain,
                            getResources().getColor(R.color.title_pressed_color));
                    mUnMemberVerifyProtectArea.setVisibility(View.VISIBLE);
                }

                if (mGroupInfo.isGroupValidate()) {
                    mUnMemberValidateTv.setVisibility(View.VISIBLE);
                    mUnMemberVerifiedDomainTv
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                } else {
                    mUnMemberValidateTv.setVisibility(View.GONE);
                }
            }
            loadMucWall(1);
            MucUtils.setTextViewWithSmileySpan(mUnMemberDescriptionTv,
                    mGroupInfo.getDescription().replaceAll("[\n]+", "\n"));

            getFriendsInGroup();

            // A ViewStub can be inflated only once, so the inflated view is kept and reused on
            // later refreshes.
            if(mOffenGoesArea==null){
                ViewStub unMemberOffenGoVs = (ViewStub) mUnMemberInfoArea
                        .findViewById(R.id.group_setting_unmember_offengo_vs);
                mOffenGoesArea = unMemberOffenGoVs.inflate();
                mOffenGoesArea.setVisibility(View.GONE);
            }


            // The group counts as full when the count reaches or passes the limit.
            if (mGroupInfo.getGroupMemberLimit() <= mGroupInfo
                    .getGroupMemberCount()) {
                mBottomDoudouView.getDoudouNameTv().setText(
                        mAct.getString(R.string.muc_setting_member_is_full));
            }

            updateOffenGoesArea();
            updatePoiArea();
        }

    }

    private void updatePoiArea() {
        // A set POI name is shown read-only. Without one, only the creator sees a clickable area
        // to set it.
        if (mGroupInfo != null && !TextUtils.isEmpty(mGroupInfo.getPoiName())) {
            mGroupPoiNameArea.setVisibility(View.VISIBLE);
            mGroupPoiClickableIv.setVisibility(View.INVISIBLE);
            mGroupPoiNameTv.setText(mGroupInfo.getPoiName());
        } else if (mGroupInfo != null && mGroupInfo.isCreatedByMe()) {
            mGroupPoiNameArea.setVisibility(View.VISIBLE);
            mGroupPoiClickableIv.setVisibility(View.VISIBLE);
            mGroupPoiNameArea.setOnClickListener(mClickListener);
        } else {
            mGroupPoiNameArea.setVisibility(View.GONE);
        }
    }

}
