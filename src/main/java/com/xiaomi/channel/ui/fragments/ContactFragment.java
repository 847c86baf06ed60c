/*
 * Runs one tab of the main tab activity: a scrolling list of entry items (wall, group vote, game
 * center, gifts, nearby, scan, community), each of which opens another screen, plus a bottom post
 * button that offers common actions. Static methods such as onNewWallInfo, onNewMucVoteInfo and
 * onClearWallNew store the latest new-content state in static fields and send broadcasts. The
 * receivers registered in onAttach turn those broadcasts into red dots, alert images, icons and
 * count badges on the items. Most item updates end in updateTabNewAlert, which pushes the combined
 * state to the activity's tab indicator. Results from the pickers and the camera come back through
 * onActivityResult, which opens a chat, creates a group, publishes a photo post or starts a vote.
 */
package com.xiaomi.channel.ui.fragments;

import android.animation.IntEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.CaptureActivity;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.gkv.business.PromotionGkvBusiness;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.ui.AddNewFriendsActivity;
import com.xiaomi.channel.ui.BackgroundSelectActivity;
import com.xiaomi.channel.ui.BaseNotificationActivity;
import com.xiaomi.channel.ui.DynamicListActivity;
import com.xiaomi.channel.ui.FriendListActivity;
import com.xiaomi.channel.ui.GameCenterActivity;
import com.xiaomi.channel.game.activity.GameDetailActivity;
import com.xiaomi.channel.nearby.activity.NearByActivityNew;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.search.activity.SearchFriendActivity;
import com.xiaomi.channel.ui.StarListActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.ui.channel.ChannelActivity;
import com.xiaomi.channel.ui.channel.ChannelContentActivity;
import com.xiaomi.channel.vote.activity.ChannelPublishActivity;
import com.xiaomi.channel.music.activity.MusicActivity;
import com.xiaomi.channel.ui.gift.PromotionMainActivity;
import com.xiaomi.channel.ui.muc.CreateMucAddInfoActivity;
import com.xiaomi.channel.ui.muc.MucListActivity;
import com.xiaomi.channel.ui.preference.SettingsActivity;
import com.xiaomi.channel.ui.preference.XMSharedPreference;
import com.xiaomi.channel.ui.service.XMCommunityActivity;
import com.xiaomi.channel.util.ChannelUtil;
import com.xiaomi.channel.util.GameUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.PhotoUtil;
import com.xiaomi.channel.util.WallUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements the tab host's bottom-operation callback, so the host hands over its bottom bar,
 * split line and result container through setViews and asks for this tab's operation list through
 * getOperationViewDataList.
 */
@SuppressLint("NewApi")
public class ContactFragment extends BaseTabHostFragment implements
        XMTabHost.ControlBottomOperationViewsCallBack {

    /**
     * Preference key for the game center's new flag. updateNews reads it with a default of true,
     * setGameCenterHasNew writes it, and mPrefObserver watches for changes to it.
     */
    private static final String              GAME_CENTER_HAS_NEW                 = "has_view_game_center";
    /**
     * Static and package-visible. It is written on the background thread in updateNews and by
     * setGameCenterHasNew, and read in onPostExecute and onClickGotoGameCenter to decide the game
     * item's alert state.
     */
    static boolean                           showGameNew                         = false;

    /**
     * Broadcast actions sent by the static notifiers below. Only the actions added to the filter
     * in initReceiver reach mReceiver.
     */
    public static final String               ACTION_CLEAR_WALL_NEW               = "action_clear_wall_new";
    public static final String               ACTION_CLEAR_MUC_VOTE_NEW           = "action_clear_muc_vote_new";
    public static final String               ACTION_CLEAR_MUSIC_NEW              = "action_clear_music_new";
    public static final String               ACTION_WALL_NEW_INFO                = "action_wall_new_info";
    public static final String               ACTION_MUC_VOTE_NEW_INFO            = "action_muc_vote_new_info";
    public static final String               ACTION_MUUSIC_NEW_INFO              = "action_music_new_info";
    // Gift
    public static final String               ACTION_GIFT_NEW_SKILL               = "action_gift_new_skill";
    public static final String               ACTION_GIFT_NEW_GAME                = "action_gift_new_game";
    public static final String               ACTION_NEW_PROMOTION                = "action_new_promotion";

    /**
     * These two actions and the two music actions are not in mReceiver's filter; their branches in
     * onReceive do nothing.
     */
    public static final String               ACTION_NEW_SIXIN_CNT = "action_new_sixin_cnt";
    public static final String               ACTION_OTHER_NOTIFY_CNT = "action_other_notify_cnt";
    /**
     * Tag on the bottom post button. mClickListener compares a view's tag with it before anything
     * else, so any view carrying this tag toggles the common actions instead of being handled by
     * its id.
     */
    public static final String               ACTION_BUTTON_COMMON_TAG     = "action_button_common";

    /**
     * Request code for the camera launch. onActivityResult answers it by opening the wall
     * publisher with mCapturedImagePath.
     */
    public static final int                  REQUEST_CODE_TAKE_IMAGE             = 2;

    /**
     * Number of integer steps the hide animation runs through; the animated value divided by this
     * gives the animation fraction.
     */
    private static final int                 COMMON_ACTIONS_ANIMATION_STEP       = 20;
    /**
     * Duration of the hide animation in milliseconds.
     */
    private static final int                 COMMON_ACTIONS_ANIMATION_ELAPSE     = 200;

    /**
     * Intent extra keys under which the static notifiers put their Serializable info objects for
     * mReceiver to read back.
     */
    public static final String               KEY_WALL_NEW_INFO                   = "wall_new_info";
    public static final String               KEY_MUC_VOTE_NEW_INFO               = "muc_vote_new_info";
    public static final String               KEY_MUSIC_NEW_INFO                  = "music_new_info";

    private static final String VIDEO_URL = "http://video.example/filmfest/";

    /**
     * Static, so the last known state outlives any one fragment view; updateTabAlert replays
     * mLastWallNewInfo into a freshly built view.
     */
    private static WallNewInfo               mLastWallNewInfo                    = null;
    private static MucVoteNewInfo            mLastMucVoteNewInfo                 = null;
    private static CollectionNewInfo         mLastMusicNewInfo                   = null;
    /**
     * Set when a wall clear is requested while DynamicListActivity is not in the foreground. It is
     * consumed the next time the wall item is clicked and reset by any new wall info.
     */
    private static boolean                   mPendingNeedClearWallNewInfo        = false;

    public static final String TAG = "ContactFragment";

    /**
     * Start of the current timed usage span. It is reset in createView, onResume and onSelected,
     * and read by onPause and onDisselected to record elapsed time.
     */
    private long mLastResumeTime;
    /**
     * Pixel size of the wall avatar icons, computed once when the class loads from 27 dip.
     */
    private static final int WALL_AVATAR_ICON_SIZE_DIP = DisplayUtils.dip2px(27);

    /**
     * The list items are looked up in initView and stay null until then, which is why the
     * receivers check mWallItem before touching any item.
     */
    private ListItemV6                       mWallItem;
    private ListItemV6                       mUnionVoteItem;
    private ListItemV6                       mGameItem;
    private ListItemV6                       mNearByItem;
    private ListItemV6                       mGiftItem;
    private ListItemV6                       mScanItem;
    private ListItemV6                       mXmCommunityItem;
    /**
     * These three views come from the tab host through setViews. Clicks on the post button and
     * onBackPressed dereference mOperationResultContainer, so setViews must come first.
     */
    private BottomOperationViewV6            mBottomOperationView;
    private View                             mBottomSplitLine;
    private ViewGroup                        mOperationResultContainer;

    /**
     * Data for the single post button that hideCommonActions puts back into the bottom bar.
     */
    private BottomOperationViewV6.OperationViewData mActionCommonUp;

    /**
     * Panel of common actions, inflated in initView without a parent. Its measured height is the
     * starting height of the hide animation.
     */
    private View                             mCommonActionsView;
    private int                              mCommonActionsViewHeight;

    private TextView                         mBottomCreateGroup;
    private TextView                         mBottomAddFriendItem;
    private TextView                         mBottomBarcode;
    private TextView                         mBottomSharePhoto;

    private ScrollView                       mScrollView;

    /**
     * Path of the photo being captured. It is set just before the camera launches and read when
     * the REQUEST_CODE_TAKE_IMAGE result returns.
     */
    private String                           mCapturedImagePath;

    /**
     * Reacts to wall count changes by refreshing the wall badge. It is registered in onAttach,
     * before the view exists, so it returns early while mWallItem is still null.
     */
    private BroadcastReceiver                mWallNotiChangedReceiver            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWallItem == null) {
                return;
            }
            updateWallNoti();
        }
    };
    /**
     * Checks mWallItem, not mUnionVoteItem. Both are assigned in the same initView call, so once
     * mWallItem is set the vote item is set too.
     */
    private BroadcastReceiver                mVoteNotiChangedReceiver            = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mWallItem == null) {
                return;
            }
            updateVoteNoti();
        }
    };

    /**
     * Null means the receiver is not registered. initReceiver creates and registers it, and
     * destroyReceiver unregisters it and sets it back to null.
     */
    private BroadcastReceiver                mReceiver                           = null;
    /**
     * Only the game-center key matters here. The value is turned into a string and parsed with
     * Boolean.valueOf, so both Boolean true and the text "true" in any case count as true, and
     * anything else counts as false. A false value never clears the alert here.
     */
    MLPreferenceUtils.PrefObserver                         mPrefObserver                       = new
		MLPreferenceUtils.PrefObserver() {
        @Override
        public void notifyPrefChange(String key, final Object value) {
            // game center new
            if (key.equals(GAME_CENTER_HAS_NEW)) {
                // The work is posted to the global handler instead of running inside the observer
                // callback.
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        boolean hasNew = Boolean.valueOf(String.valueOf(value));
                        if (hasNew) {
                            if (mGameItem != null) {
                                mGameItem.setAlertImage(true);
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * Taken from the activity in initData and used by setWallIcon to load avatars.
     */
    private ImageWorker mWorker;

    // flag to see if we are in updateNews status
    private boolean                          mIsUpdatingNew                      = false;

    // flag indicating new data needs to be refresh
    private boolean                          mIsNewDirty                         = false;

    /**
     * Builds the view, then fills the wall and vote badges from the static notification counters,
     * because no count broadcast may arrive after the view appears. It also starts the usage
     * timer.
     */
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.contact_tab, container, false);
        initView(inflater, view);
        updateWallNoti();
        updateVoteNoti();
        mLastResumeTime = SystemClock.elapsedRealtime();
        return view;
    }

    /**
     * Registers the two count receivers for wall and vote count changes. On Android 13 and later
     * the RECEIVER_NOT_EXPORTED flag keeps them from receiving broadcasts sent by other apps. It
     * is called from onAttach, and onDestroy unregisters both receivers.
     */
    private void initFilter(){
        IntentFilter filter = new IntentFilter();
        filter.addAction("wall_noti_count_changed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mWallNotiChangedReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mWallNotiChangedReceiver, filter);
        }
        IntentFilter voteFilter = new IntentFilter();
        voteFilter.addAction("vote_noti_count_changed");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(mVoteNotiChangedReceiver, voteFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(mVoteNotiChangedReceiver, voteFilter);
        }
    }

    /**
     * Needs mActivity, so it must run after onAttach has assigned it.
     */
    private void initData() {
        mWorker = mActivity.getImageWorker();
    }

    /**
     * Assigned in onAttach by casting the host activity, so hosting this fragment in any other
     * activity type throws a ClassCastException.
     */
    private XMMainTabActivity mActivity;

    /**
     * Lights the tab's alert if any of the wall, game, vote or gift items has a red dot, and
     * passes the total of the wall and vote counts either way. For example, with only the gift dot
     * on, sWallData.count at 3 and sVoteData null, it calls showNewAlert with true and 3. All four
     * items must exist, so it is only valid after initView.
     */
    public void updateTabNewAlert() {
        boolean mHasNewAlert = mWallItem.isRedDotted() || mGameItem.isRedDotted() || mUnionVoteItem.isRedDotted() ||
                mGiftItem.isRedDotted();
        if (mHasNewAlert) {
            mActivity.showNewAlert(XMMainTabActivity.TAB_INDEX_DISCOVERY, true, getTotalNewCount(), false);
        } else {
            mActivity.showNewAlert(XMMainTabActivity.TAB_INDEX_DISCOVERY, false, getTotalNewCount());
        }
    }

    /**
     * A missing counter object counts as zero. For example, a wall count of 2 and a vote count of
     * 5 give 7.
     */
    private int getTotalNewCount() {
        int wallCount = BaseNotificationActivity.sWallData != null ? BaseNotificationActivity.sWallData.count : 0;
        return wallCount + (BaseNotificationActivity.sVoteData != null ? BaseNotificationActivity.sVoteData.count : 0);
    }

    public static WallNewInfo getLastWallNewInfo() {
        return mLastWallNewInfo;
    }

    /**
     * A non-empty icon id is loaded as a middle-size avatar through mWorker, with the avatar
     * filter and a loading bitmap. An empty or null id shows the default bitmap at once. ii.sex is
     * not read here.
     */
    private void setWallIcon(ImageView iv, WallNewInfo.IconInfo ii){
        HttpImage hi;
        if(!TextUtils.isEmpty(ii.icon)) {
            hi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(ii.icon));
            hi.width = WALL_AVATAR_ICON_SIZE_DIP;
            hi.height = WALL_AVATAR_ICON_SIZE_DIP;
            hi.filter = new AvatarFilter();
            hi.loadingBitmap = mWorker.avatarBmpCache.getLoadingBoylBmp(true);
            mWorker.loadImage(hi, iv);
        } else {
            iv.setImageBitmap(mWorker.avatarBmpCache.getDefaultBoyBmp(true));
        }

    }

    /**
     * Every change to the wall dot also refreshes the tab alert, so the tab indicator stays in
     * step with the item.
     */
    private void setHasNewWall(boolean hasNewWall) {
        mWallItem.setRedDotted(hasNewWall);
        updateTabNewAlert();
    }

    /**
     * Clears both the stored wall info and any pending clear. It touches no views, so it can be
     * called without a fragment.
     */
    public static void resetWallNewInfo() {
        mLastWallNewInfo = null;
        mPendingNeedClearWallNewInfo = false;
    }

    /**
     * A count of zero turns off the vote item's alert image.
     */
    private void clearMucVoteItem() {
        setVoteCnt(0);
    }

    /**
     * Hides both wall avatar slots and the red dot. The value text hidden by handleWallNewInfo is
     * left as it is.
     */
    private void clearWallItem() {
        mWallItem.setIconContainer1Visible(false);
        mWallItem.setIconContainer2Visible(false);
        setHasNewWall(false);
    }

    private void handleClearMucVoteNew() {
        clearMucVoteItem();
    }

    private void handleClearWallNew() {
        clearWallItem();
    }

    /**
     * Only checks that the info is present. The count shown comes from the shared
     * ChannelUtil.sNewVoteNum, not from mvni.
     */
    private void handleMucVoteNewInfo(MucVoteNewInfo mvni) {
        if (mvni != null) {
            setVoteCnt(ChannelUtil.sNewVoteNum);
        }
    }

    // 礼品中心
    private void handleGiftNewSkill() {
        setGiftAlert();
    }

    // 礼品中心
    private void handleGiftNewGame() {
        setGiftAlert();
    }

    /**
     * Used by both gift handlers. It turns the gift item's alert image and red dot off, then
     * refreshes the tab alert.
     */
    private void setGiftAlert() {
        mGiftItem.setAlertImage(false);
        mGiftItem.setRedDotted(false);
        updateTabNewAlert();
    }

    /**
     * Builds a fresh PromotionGkvBusiness and copies its haveNewPromotion flag to both the gift
     * item's alert image and its red dot. It runs on every resume and on ACTION_NEW_PROMOTION.
     */
    private void setPromotionAlert() {
        PromotionGkvBusiness promotionGkvBusiness = new PromotionGkvBusiness();
        MyLog.v(TAG + " setPromotionAlert promotionGkvBusiness.haveNewPromotion : " +
                promotionGkvBusiness.haveNewPromotion);
        mGiftItem.setAlertImage(promotionGkvBusiness.haveNewPromotion);
        mGiftItem.setRedDotted(promotionGkvBusiness.haveNewPromotion);
        updateTabNewAlert();
    }

    /**
     * Only the alert image follows the count. For example, 3 shows it and 0 hides it. The red dot
     * is cleared every time, so the vote item adds to updateTabNewAlert only if something else
     * sets its dot.
     */
    private void setVoteCnt(int newCount) {
        if (newCount > 0) {
            mUnionVoteItem.setAlertImage(true);
        } else {
            mUnionVoteItem.setAlertImage(false);
        }
        mUnionVoteItem.setRedDotted(false);
        updateTabNewAlert();
    }

    /**
     * Null-safe form of hiding both wall icon slots, since it can run before initView.
     */
    private void resetIconIv(){
        if(mWallItem!=null) {
            mWallItem.setIconContainer1Visible(false);
            mWallItem.setIconContainer2Visible(false);
        }
    }

    /**
     * Shows up to two distinct avatars of new wall posters. For example, icons [a, b, a, c] become
     * [a, b, c] after deduplication, so a and b are shown. A single icon fills only the first
     * slot. An empty list shows no icons and keeps the value text, but the red dot is still turned
     * on.
     */
    private void handleWallNewInfo(WallNewInfo wni) {
        if (wni != null) {
            resetIconIv();
            // Removes duplicates from wni's own list, so the caller's object is changed; for
            // updateTabAlert that object is the static mLastWallNewInfo.
            removeDuplicateIcon(wni.iconList);
            int size = wni.iconList.size();
            if (size >= 2) {
                WallNewInfo.IconInfo ii;
                ImageView iconIv = mWallItem.getIconIv1();
                mWallItem.setIconContainer1Visible(true);
                ii = wni.iconList.get(0);
                setWallIcon(iconIv, ii);
                iconIv = mWallItem.getIconIv2();
                mWallItem.setIconContainer2Visible(true);
                ii = wni.iconList.get(1);
                setWallIcon(iconIv, ii);
            } else if (size >= 1) {
                WallNewInfo.IconInfo ii;
                ImageView iconIv = mWallItem.getIconIv1();
                mWallItem.setIconContainer1Visible(true);
                ii = wni.iconList.get(0);
                setWallIcon(iconIv, ii);
                iconIv = mWallItem.getIconIv2();
                mWallItem.setIconContainer2Visible(false);
            }

            // The value text gives way as soon as at least one avatar is shown.
            if (size > 0) {
                mWallItem.getItemValueTv().setVisibility(View.GONE);
            }
            setHasNewWall(true);
        }
    }

    /**
     * Removes later entries whose icon string was already seen and keeps the first of each in the
     * original order. For example, [x, y, x] becomes [x, y]. Null icons are keys like any other,
     * so a second null is removed as well. The list's iterator must support remove, as the
     * ArrayList defaults of the info classes do.
     */
    public static void removeDuplicateIcon(List<WallNewInfo.IconInfo> infos){
        if(infos==null||infos.size()<=1){
            return;
        }
        Map<String,Integer> maps = new HashMap<String,Integer>();
        WallNewInfo.IconInfo iconInfo;
        Iterator<WallNewInfo.IconInfo> iteratorInfos = infos.iterator();
        while (iteratorInfos.hasNext()){
            iconInfo = iteratorInfos.next();
            if(maps.get(iconInfo.icon)==null){
                maps.put(iconInfo.icon,1);
            } else {
                iteratorInfos.remove();
            }
        }
    }

    /**
     * Serializable so that it can travel as a broadcast extra. hasNew is what hasNewMusic reports.
     */
    public static final class CollectionNewInfo implements Serializable {
        private static final long serialVersionUID = -2214722584229945371L;
        public boolean            hasNew           = false;
        public long               maxTs            = 0;
    }

    /**
     * Serializable vote info carried under KEY_MUC_VOTE_NEW_INFO. maxTs orders updates, and
     * iconList is extended by mergeMucVoteNewInfo.
     */
    public static final class MucVoteNewInfo implements Serializable {
        private static final long serialVersionUID = 340500034596712735L;
        public boolean            hasNew           = false;
        public long               maxTs            = 0;
        public List<String>       iconList         = new ArrayList<String>();
    }

    /**
     * Serializable wall info carried under KEY_WALL_NEW_INFO. maxTs decides whether a newer update
     * may absorb icons from the stored one.
     */
    public static final class WallNewInfo implements Serializable {
        private static final long          serialVersionUID = -1500167905381575873L;
        public boolean                     hasNew           = false;
        public long                        maxTs            = 0;
        public List<IconInfo>              iconList         = new ArrayList<WallNewInfo.IconInfo>();
        public static class IconInfo implements Serializable {
            private static final long serialVersionUID = 4515521592272954602L;
            public String             icon;
            public String             sex;

            /**
             * Anything that BuddyEntry.isFemale rejects counts as male.
             */
            public boolean isMale() {
                return !BuddyEntry.isFemale(sex);
            }
        }
    }

    /**
     * Serializable holder for a new-message summary: the overall time and count, plus per-sender
     * entries with their own counts.
     */
    public static final class SixinNewInfo implements Serializable {
        private static final long        serialVersionUID = -5893460152761745227L;
        public long                      lastTime         = 0;
        public int                       totalNewMsgCount = 0;
        public List<SixinSenderInfo>     senderList       = new ArrayList<SixinNewInfo.SixinSenderInfo>();
        public static class SixinSenderInfo implements Serializable {
            private static final long serialVersionUID = 1453254442186193772L;
            public String             uuid;
            public String             icon;
            public String             nickName;
            public int                newMsgCount;
        }
    }

    /**
     * Does nothing unless wall info has been stored and Wi-Fi is connected; then it runs the wall
     * check through ChannelApplication.execute instead of on the caller's thread.
     */
    @Deprecated
    public static void pullWall() {
        if(mLastWallNewInfo!=null&&Network.isWIFIConnected(GlobalData.app())){
            ChannelApplication.execute(new Runnable() {

                @Override
                public void run() {
                    WallUtils.checkNewWallMsg(GlobalData.app());
                }

            }, 2);

        }
    }

    /**
     * mReceiver handles this action by clearing the gift item's alert through setGiftAlert.
     */
    public static void onNewGiftSkill() {
        Intent data = new Intent();
        data.setAction(ACTION_GIFT_NEW_SKILL);
        GlobalData.app().sendBroadcast(data);
    }

    /**
     * mReceiver's filter includes this action, but its branch does nothing.
     */
    public static void onNewGiftGame() {
        Intent data = new Intent();
        data.setAction(ACTION_GIFT_NEW_GAME);
        GlobalData.app().sendBroadcast(data);
    }

    /**
     * Merges with the stored info, stores the result, and broadcasts it inside this app's package
     * so that handleMucVoteNewInfo can refresh the vote item.
     */
    public static void onNewMucVoteInfo(MucVoteNewInfo mvni) {
        if (mvni != null) {
            mLastMucVoteNewInfo = mergeMucVoteNewInfo(mvni);
            Intent data = new Intent();
            data.setAction(ACTION_MUC_VOTE_NEW_INFO);
            data.putExtra(KEY_MUC_VOTE_NEW_INFO, mLastMucVoteNewInfo);
            data.setPackage(GlobalData.app().getPackageName());
            GlobalData.app().sendBroadcast(data);
        }
    }

    /**
     * False both when nothing is stored and when the stored info says there is nothing new.
     */
    public static boolean hasNewMusic() {
        return mLastMusicNewInfo != null && mLastMusicNewInfo.hasNew;
    }

    /**
     * Stores the info and broadcasts it. mReceiver does not list this action, so this fragment
     * only exposes the stored value through hasNewMusic.
     */
    public static void onNewMusicInfo(CollectionNewInfo cni) {
        if (cni != null) {
            mLastMusicNewInfo = cni;
            Intent data = new Intent();
            data.setAction(ACTION_MUUSIC_NEW_INFO);
            data.putExtra(KEY_MUSIC_NEW_INFO, mLastMusicNewInfo);
            GlobalData.app().sendBroadcast(data);
        }
    }

    /**
     * Lets a single-icon update carry one earlier icon as well. This happens only when the update
     * is newer than the stored info and the stored info has an icon. For example, stored [A, B] at
     * 10 and new [C] at 12 give [C, A]. New [A] at 12 gives [A, B], because A matches the stored
     * first icon and the stored second icon is used. If maxTs is not greater, mvni comes back
     * unchanged. mvni itself is changed and returned.
     */
    private static MucVoteNewInfo mergeMucVoteNewInfo(MucVoteNewInfo mvni) {
        if (mLastMucVoteNewInfo != null && mvni != null && mvni.iconList.size() == 1
                && mLastMucVoteNewInfo.iconList.size() >= 1
                && mvni.maxTs > mLastMucVoteNewInfo.maxTs) {
            String icon0 = mvni.iconList.get(0);
            String icon1 = mLastMucVoteNewInfo.iconList.get(0);
            if (!icon0.equals(icon1)) {
                mvni.iconList.add(mLastMucVoteNewInfo.iconList.get(0));
            } else if (mLastMucVoteNewInfo.iconList.size() == 2) {
                String icon11 = mLastMucVoteNewInfo.iconList.get(1);
                if (!icon0.equals(icon11)) {
                    mvni.iconList.add(mLastMucVoteNewInfo.iconList.get(1));
                }
            }
        }
        return mvni;
    }

    /**
     * mergeWallNewInfo returns wni itself, so the broadcast carries the merged list. New content
     * cancels any pending clear.
     */
    public static void onNewWallInfo(WallNewInfo wni) {
        if (wni != null) {
            mLastWallNewInfo = mergeWallNewInfo(wni);
            Intent data = new Intent();
            data.setAction(ACTION_WALL_NEW_INFO);
            data.putExtra(KEY_WALL_NEW_INFO, wni);
            data.setPackage(GlobalData.app().getPackageName());
            GlobalData.app().sendBroadcast(data);
            mPendingNeedClearWallNewInfo = false;
        }
    }

    /**
     * Shows the wall count badge when the shared counter is positive and hides it otherwise.
     * mWallItem must exist, which the receivers ensure by checking it first.
     */
    private void updateWallNoti() {
        if (BaseNotificationActivity.sWallData != null && BaseNotificationActivity.sWallData.count > 0) {
            mWallItem.getNotiValueTv().setText(String.valueOf(BaseNotificationActivity.sWallData.count));
            mWallItem.getNotiValueTv().setVisibility(View.VISIBLE);
        } else {
            mWallItem.getNotiValueTv().setVisibility(View.GONE);
        }
        updateTabNewAlert();
    }

    private void updateVoteNoti() {
        if (BaseNotificationActivity.sVoteData != null && BaseNotificationActivity.sVoteData.count > 0) {
            mUnionVoteItem.getNotiValueTv().setText(String.valueOf(BaseNotificationActivity.sVoteData.count));
            mUnionVoteItem.getNotiValueTv().setVisibility(View.VISIBLE);
        } else {
            mUnionVoteItem.getNotiValueTv().setVisibility(View.GONE);
        }
        updateTabNewAlert();
    }

    /**
     * Same rule as mergeMucVoteNewInfo, but it compares IconInfo.icon with TextUtils.equals, so
     * null icons compare without throwing. For example, stored [p, q] at 5 and new [r] at 8 give
     * [r, p].
     */
    private static WallNewInfo mergeWallNewInfo(WallNewInfo wni) {
        if (mLastWallNewInfo != null && wni != null && wni.iconList.size() == 1
                && mLastWallNewInfo.iconList.size() >= 1 && wni.maxTs > mLastWallNewInfo.maxTs) {
            String icon0 = wni.iconList.get(0).icon;
            String icon1 = mLastWallNewInfo.iconList.get(0).icon;
            if (!TextUtils.equals(icon0, icon1)) {
                wni.iconList.add(mLastWallNewInfo.iconList.get(0));
            } else if (mLastWallNewInfo.iconList.size() == 2) {
                String icon11 = mLastWallNewInfo.iconList.get(1).icon;
                if (!TextUtils.equals(icon0, icon11)) {
                    wni.iconList.add(mLastWallNewInfo.iconList.get(1));
                }
            }
        }
        return wni;
    }

    /**
     * Clears at once only while DynamicListActivity is in the foreground; otherwise it just marks
     * the clear as pending. The stored info stays in that case, so the avatars remain until the
     * wall item is clicked.
     */
    public static void onClearWallNew() {
        if (DynamicListActivity.isForGround) {
            MyLog.v("onClearWallNew");
            mLastWallNewInfo = null;
            Intent data = new Intent();
            data.setAction(ACTION_CLEAR_WALL_NEW);
            data.setPackage(GlobalData.app().getPackageName());
            GlobalData.app().sendBroadcast(data);
        } else {
            mPendingNeedClearWallNewInfo = true;
        }
    }

    /**
     * Also zeroes the shared vote counter, so that a later handleMucVoteNewInfo does not bring the
     * alert back from a stale count. The broadcast makes this fragment turn off the vote alert.
     */
    public static void onClearMucVoteNew() {
        mLastMucVoteNewInfo = null;
        ChannelUtil.sNewVoteNum = 0;
        Intent data = new Intent();
        data.setAction(ACTION_CLEAR_MUC_VOTE_NEW);
        data.setPackage(GlobalData.app().getPackageName());
        GlobalData.app().sendBroadcast(data);
    }

    /**
     * Drops the stored music info, so hasNewMusic returns false, and announces the clear.
     */
    public static void onClearMusicNew() {
        mLastMusicNewInfo = null;
        Intent data = new Intent();
        data.setAction(ACTION_CLEAR_MUSIC_NEW);
        GlobalData.app().sendBroadcast(data);
    }

    /**
     * Calls after the first do nothing until destroyReceiver resets mReceiver. The preference
     * observer is added and removed together with the receiver.
     */
    public void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Registered in onAttach, before the items exist, so broadcasts that arrive
                    // earlier are dropped.
                    if (mWallItem == null) {
                        return;
                    }
                    // Actions are compared without regard to case.
                    String action = intent.getAction();
                    MyLog.v("ContactFragment onReceive action=" + action);
                    if (action.equalsIgnoreCase(ACTION_NEW_SIXIN_CNT)) {
                        // no-op
                    } else if (action.equalsIgnoreCase(ACTION_OTHER_NOTIFY_CNT)) {
                        // no-op
                    } else if (action.equalsIgnoreCase(ACTION_WALL_NEW_INFO)) {
                        // The extra may be missing, giving null, which handleWallNewInfo ignores.
                        WallNewInfo wni = (WallNewInfo)intent
                                .getSerializableExtra(KEY_WALL_NEW_INFO);
                        handleWallNewInfo(wni);
                    } else if (action.equalsIgnoreCase(ACTION_CLEAR_WALL_NEW)) {
                        handleClearWallNew();
                    } else if (action.equalsIgnoreCase(ACTION_CLEAR_MUC_VOTE_NEW)) {
                        handleClearMucVoteNew();
                    } else if (action.equalsIgnoreCase(ACTION_CLEAR_MUSIC_NEW)) {
                        // no-op
                    } else if (action.equalsIgnoreCase(ACTION_MUC_VOTE_NEW_INFO)) {
                        MucVoteNewInfo mvni = (MucVoteNewInfo)intent
                                .getSerializableExtra(KEY_MUC_VOTE_NEW_INFO);
                        handleMucVoteNewInfo(mvni);
                    } else if (action.equalsIgnoreCase(ACTION_MUUSIC_NEW_INFO)) {
                        // no-op
                    } else if (action.equalsIgnoreCase(ACTION_GIFT_NEW_SKILL)) {
                        handleGiftNewSkill();
                    } else if (action.equalsIgnoreCase(ACTION_GIFT_NEW_GAME)) {
                        // no-op
                    } else if (action.equalsIgnoreCase(ACTION_NEW_PROMOTION)) {
                        setPromotionAlert();
                    }
                }
            };

            // ACTION_NEW_SIXIN_CNT, ACTION_OTHER_NOTIFY_CNT and the two music actions are not in
            // the filter, so their branches above are never reached through this registration.
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_WALL_NEW_INFO);
            filter.addAction(ACTION_CLEAR_WALL_NEW);
            filter.addAction(ACTION_CLEAR_MUC_VOTE_NEW);
            filter.addAction(ACTION_MUC_VOTE_NEW_INFO);
            filter.addAction(ACTION_GIFT_NEW_SKILL);
            filter.addAction(ACTION_GIFT_NEW_GAME);
            filter.addAction(ACTION_NEW_PROMOTION);
            // On Android 13 and later the flag form keeps this receiver from getting broadcasts
            // sent by other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(mReceiver, filter);
            }
            MLPreferenceUtils.addPrefObserver(mPrefObserver);
        }
    }

    /**
     * mReceiver is reset to null here, so a later initReceiver on the same instance registers again.
     */
    public void destroyReceiver() {
        // The null check makes a repeated call, for example from onDetach after an explicit call,
        // do nothing.
        if (mReceiver != null) {
            mActivity.unregisterReceiver(mReceiver);
            MLPreferenceUtils.removePrefObserver(mPrefObserver);
            mReceiver = null;
        }
    }

    /**
     * Creates the post button data only when it is missing. initView builds its own copy
     * unconditionally.
     */
    private void initActionUp() {
        if (mActionCommonUp == null) {
            mActionCommonUp = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                    R.string.action_button_post, 0, ACTION_BUTTON_COMMON_TAG, mClickListener);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Removes only mReceiver and the preference observer here; the two count receivers stay
     * registered until onDestroy.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        destroyReceiver();
    }

    /**
     * Opens settings and records a usage statistic through the application context.
     */
    private void gotoSetting() {
        Intent intent = new Intent();
        intent.setClass(mActivity, SettingsActivity.class);
        mActivity.startActivity(intent);
        MiliaoStatistic.recordAction(GlobalData.app(), 11030);
    }

    /**
     * Records time spent only when the host's current tab index is 2, measuring from the last
     * resume or select.
     */
    @Override
    public void onPause() {
        super.onPause();
        if(mActivity.getTabHost().getCurrentTab()==2){
            MiliaoStatistic.getInstance().recordUseTime("and_20150305",SystemClock.elapsedRealtime()-mLastResumeTime);
        }
    }

    /**
     * Restarts the usage timer and refreshes the gift and game alerts, since they may have changed
     * while the fragment was away.
     */
    @Override
    public void onResume() {
        super.onResume();
        MyLog.v(TAG + " onResume");
        mLastResumeTime = SystemClock.elapsedRealtime();
        setPromotionAlert();
        updateNews();
    }

    /**
     * Saves the contact tab index as the tab to restore, restarts the timer and refreshes the game
     * alert and tab indicator.
     */
    @Override
    public void onSelected() {
        super.onSelected();
        mLastResumeTime = SystemClock.elapsedRealtime();
        if(mActivity!=null) {
            MLPreferenceUtils.setSettingInt(mActivity, "pref_resotred_tab_index_new",
                    XMMainTabActivity.TAB_INDEX_CONTACT);
        }
        updateNews();
        updateTabNewAlert();
    }

    /**
     * Records time spent from the last resume or select until the tab lost selection.
     */
    @Override
    public void onDisselected() {
        super.onDisselected();
        MiliaoStatistic.getInstance().recordUseTime("and_20150305",SystemClock.elapsedRealtime() - mLastResumeTime);
    }

    /**
     * Undoes initFilter. Both receivers are field initializers, so they are registered by the time
     * this runs.
     */
    @Override
    public void onDestroy() {
        if (mWallNotiChangedReceiver != null) {
            mActivity.unregisterReceiver(mWallNotiChangedReceiver);
        }

        if (mVoteNotiChangedReceiver != null) {
            mActivity.unregisterReceiver(mVoteNotiChangedReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts getActivity() instead of the parameter. Both refer to the same host once
        // super.onAttach has run.
        mActivity = (XMMainTabActivity)getActivity();
        // The receivers are registered in onAttach, before createView, but handlers such as
        // updateWallNoti touch list items that only exist after initView. A broadcast arriving
        // before the view is created is skipped by the receivers.
        initReceiver();
        initData();
        initFilter();
    }

    /**
     * Keeps at most one refresh task running. A call made while a task runs only marks the data
     * dirty, and the finished task starts exactly one more. For example, three calls during one
     * task cause a single rerun. The background part reads the game-center flag, with a default of
     * true, and runs GameUtils.checkHasNewGame; the UI part shows or hides the game alert and dot.
     */
    public void updateNews() {
        if (mIsUpdatingNew) {
            mIsNewDirty = true;
            return;
        } else {
            mIsUpdatingNew = true;
        }
        AsyncTask<Void, Void, Void> task = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                Set<Integer> types = new HashSet<Integer>();
                types.add(1);

                // check new game center
                showGameNew = MLPreferenceUtils.getSettingBoolean(mActivity, GAME_CENTER_HAS_NEW, true);
                GameUtils.checkHasNewGame();
                return null;
            }

            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // A task that finishes after the activity is gone or finishing skips all view
                // work.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
           
                if (showGameNew) {
                    mGameItem.setAlertImage(true);
                } else {
                    mGameItem.setAlertImage(false);
                }
                mGameItem.setRedDotted(showGameNew);
                updateTabNewAlert();
                // Cleared before the dirty check, so the rerun below is not treated as an
                // overlapping call.
                mIsUpdatingNew = false;
                
                if (mIsNewDirty) {
                    updateNews();
                    mIsNewDirty = false;
                }
            }
        };
        AsyncTaskUtils.exeIOTask(task);
    }

    /**
     * Looks up the entry items, styles the count badges on the wall and vote items, wires every
     * click to mClickListener, replays stored wall info and builds and measures the common actions
     * panel. It must run before any receiver or refresh touches the items.
     */
    private void initView(final LayoutInflater inflater, View rootView) {
        mScrollView = (ScrollView) rootView.findViewById(R.id.contact_scrollview);
        mScrollView.setHorizontalFadingEdgeEnabled(false);

        // Bottom badge padding is 1 dip, except on screens with a density of exactly 1.5, where it
        // is 0.
        float padding_bottom = 1.0f;
        if (this.getResources().getDisplayMetrics().density == 1.5) {
            padding_bottom = 0.0f;
        }

        mNearByItem = (ListItemV6) rootView.findViewById(R.id.nearby_item);
        mNearByItem.setOnClickListener(mClickListener);

        mWallItem = (ListItemV6) rootView.findViewById(R.id.dynamic_item);
        // Sets a fixed main-area height on the wall item from a dimension resource, so there is
        // room for the avatar slots.
        int mainHeight = GlobalData.app().getResources().getDimensionPixelSize(R.dimen.contact_tab_wall_height);
        mWallItem.setMainAreaHeight(mainHeight);
        TextView notiTv = mWallItem.getNotiValueTv();
        notiTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_message_bg_light));
        notiTv.setTextColor(getResources().getColor(R.color.class_A));
        notiTv.setGravity(Gravity.CENTER);
        notiTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        notiTv.setMinWidth(DisplayUtils.dip2px(13.33f));
        notiTv.setPadding(DisplayUtils.dip2px(3f), 0, DisplayUtils.dip2px(3f),
                DisplayUtils.dip2px(padding_bottom));
        mGameItem = (ListItemV6) rootView.findViewById(R.id.game_item);
        mGiftItem = (ListItemV6) rootView.findViewById(R.id.gift_item);
        mUnionVoteItem = (ListItemV6) rootView.findViewById(R.id.union_item);

        notiTv = mUnionVoteItem.getNotiValueTv();
        notiTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_message_bg_light));
        notiTv.setTextColor(getResources().getColor(R.color.class_A));
        notiTv.setGravity(Gravity.CENTER);
        notiTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        notiTv.setMinWidth(DisplayUtils.dip2px(13.33f));
        notiTv.setPadding(DisplayUtils.dip2px(3f), 0, DisplayUtils.dip2px(3f),
                DisplayUtils.dip2px(padding_bottom));
        TextView valueTv = mUnionVoteItem.getItemValueTv();
        valueTv.setBackgroundDrawable(getResources().getDrawable(R.drawable.list_item_message_bg_light));
        valueTv.setTextColor(getResources().getColor(R.color.class_A));
        valueTv.setGravity(Gravity.CENTER);
        valueTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        valueTv.setMinWidth(DisplayUtils.dip2px(13.33f));
        valueTv.setPadding(DisplayUtils.dip2px(3f), 0, DisplayUtils.dip2px(3f),
                DisplayUtils.dip2px(padding_bottom));
        // The scan item may be missing from the layout, so it is wired only when found.
        mScanItem = (ListItemV6)rootView.findViewById(R.id.scan_item); // 扫一扫。。。
        if(mScanItem!=null){
            mScanItem.setOnClickListener(mClickListener);
        }

        mXmCommunityItem = (ListItemV6) rootView.findViewById(R.id.xmcommunity_item);
        mXmCommunityItem.setOnClickListener(mClickListener);

        mWallItem.setOnClickListener(mClickListener);
                mGameItem.setOnClickListener(mClickListener);
                mGiftItem.setOnClickListener(mClickListener);
        mUnionVoteItem.setOnClickListener(mClickListener);

        // Replays the stored wall info, if any, into the new view.
        updateTabAlert();

        // operation
        mActionCommonUp = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                R.string.action_button_post, 0, ACTION_BUTTON_COMMON_TAG, mClickListener);

        // Inflated without a parent, so nothing has measured it yet. An unspecified measure pass
        // gives its natural height, which hideCommonActions uses as the starting height.
        mCommonActionsView = inflater.inflate(R.layout.contact_common_actions_layout, null);
        int height = mCommonActionsView.getMeasuredHeight();
        if (height == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mCommonActionsView.measure(w, h);
            height = mCommonActionsView.getMeasuredHeight();
        }
        mCommonActionsViewHeight = height;

        mBottomCreateGroup = (TextView) mCommonActionsView.findViewById(R.id.bottom_create_group);
        mBottomAddFriendItem = (TextView) mCommonActionsView.findViewById(R.id.bottom_add_friend_item);
        mBottomBarcode = (TextView) mCommonActionsView.findViewById(R.id.bottom_barcode);
        mBottomSharePhoto = (TextView) mCommonActionsView.findViewById(R.id.bottom_share_photo);

        mBottomCreateGroup.setOnClickListener(mClickListener);
        mBottomAddFriendItem.setOnClickListener(mClickListener);
        mBottomBarcode.setOnClickListener(mClickListener);
        mBottomSharePhoto.setOnClickListener(mClickListener);
    }
    /**
     * Runs handleWallNewInfo on the static info, which also removes duplicates from its icon list.
     */
    private void updateTabAlert() {
        if (mLastWallNewInfo != null) {
            handleWallNewInfo(mLastWallNewInfo);
        }
    }

    private void onClickGotoBackgoundSelect(){
        Intent intent = new Intent(this.getActivity(),BackgroundSelectActivity.class);
        this.getActivity().startActivity(intent);
    }

    /**
     * Opens the group list and records a usage statistic.
     */
    private void onClickGotoGroupList(){
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), MucListActivity.class);
        this.getActivity().startActivity(intent);
        MiliaoStatistic.recordAction(GlobalData.app(), 11029);
    }

    /**
     * Opens the friend list and records a usage statistic.
     */
    private void onClickGotoFriendList(){
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), FriendListActivity.class);
        this.getActivity().startActivity(intent);
        MiliaoStatistic.recordAction(GlobalData.app(), 11027);
    }

    /**
     * Shared by the list items and the panel buttons. A view tagged with ACTION_BUTTON_COMMON_TAG
     * toggles the common actions based on whether the result container is showing. Every other
     * view is dispatched by id, usually recording a statistic and then opening a screen.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {
            if (v.getTag() != null && v.getTag().equals(ACTION_BUTTON_COMMON_TAG)) {
                if (mOperationResultContainer.getVisibility() == View.VISIBLE) {
                    hideCommonActions();
                } else {
                    showCommonActions();
                }
            } else {
                switch (v.getId()) {
                    case R.id.bottom_create_group:
                        MiliaoStatistic.recordAction(mActivity, 20150028);
                        startChoosePeople();
                        break;
                    case R.id.bottom_add_friend_item:
                        MiliaoStatistic.recordAction(mActivity, 20150029);
                        mActivity.startActivity(new Intent(mActivity, SearchFriendActivity.class));
                        break;
                    case R.id.bottom_barcode:
                        // Barcode
                        MiliaoStatistic.recordAction(mActivity, 20150032);
                        mActivity.startActivity(new Intent(mActivity, CaptureActivity.class));
                        break;
                    case R.id.bottom_share_photo:
                        MiliaoStatistic.recordAction(mActivity, 20150033);
                        // Builds a unique file name from a date stamp and the attachments
                        // directory, and keeps the path so that onActivityResult can hand the
                        // photo to the publisher.
                        mCapturedImagePath = CommonUtils.getUniqueFileName(AttachmentUtils
                                .makeDirsIfNeeded(2), DateFormat.format(
                                "yyyyMMdd", System.currentTimeMillis()).toString()
                                + ".jpg");
                        PhotoUtil.startTakePhotoActivity(mActivity, mCapturedImagePath,
                                REQUEST_CODE_TAKE_IMAGE);
                        break;
                    // The wall item goes through onClickGotoDynamicList, which may apply a pending
                    // clear before opening the list.
                    case R.id.dynamic_item:
                        MiliaoStatistic.getInstance().recordAction("and_20150323");
                        onClickGotoDynamicList();
                        break;

                    // 最新礼品列表的新闻
                    case R.id.gift_item:
                        MiliaoStatistic.recordAction(mActivity, 20150097);
                        onClickGotoGift();
                        break;
                    case R.id.game_item:
                        MiliaoStatistic.recordAction(mActivity, 20150054);
                        onClickGotoGameCenter();
                        break;

                    case R.id.union_item:
                        MiliaoStatistic.recordAction(mActivity, 20150058);
                        onClickGotoUnionVoteList();
                        break;  
                    
                    case R.id.nearby_item:
                        MiliaoStatistic.getInstance().recordAction("and_20150318");
                        onClickGotoNearByActivity();
                        break;
                    case R.id.scan_item:
                        startActivity(new Intent(mActivity,CaptureActivity.class));
                        break;
                    case R.id.xmcommunity_item:
                        MiliaoStatistic.recordAction(mActivity, 20150055);
                        onClickGotoXmCommunity();
                        break;
                    case R.id.group_item:
                        onClickGotoGroupList();
                        break;
                    case R.id.personal_info_item:
                        MiliaoStatistic.recordAction(mActivity, 20150051);
                        onClickPersonInfoList();
                        break;
                    case R.id.setting_background_item:
                        MiliaoStatistic.recordAction(20150110);
                        onClickGotoBackgoundSelect();
                        break;
                    case R.id.setting_item:
                        MiliaoStatistic.recordAction(mActivity, 20150059);
                        gotoSetting();
                    default:
                        break;
                }
            }
        }
    };

    /**
     * While the result container is showing, Back only hides the common actions and reports the
     * event as consumed. Otherwise it defers to the base class.
     */
    @Override
    public boolean onBackPressed() {
        boolean ret = false;

        if (mOperationResultContainer.getVisibility() == View.VISIBLE) {
            ret = true;
            hideCommonActions();
        } else {
            ret = super.onBackPressed();
        }

        return ret;
    }

    /**
     * Shows a four-entry dialog: group chat, take a photo to post, start a group vote and create a
     * group. It does not show the result container.
     */
    private void showCommonActions() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this.getActivity());
        builder.setItems(new String[] { getString(R.string.contact_bottom_common_group),
                getString(R.string.contact_bottom_common_post_share),
                getString(R.string.contact_bottom_common_post_vote),
                getString(R.string.contact_bottom_common_muc) },
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 群聊
                                MiliaoStatistic.recordAction(mActivity, 20150028);
                                startChoosePeople();
                                break;
                            case 1:
                                MiliaoStatistic.recordAction(mActivity, 20150033);
                                mCapturedImagePath = CommonUtils.getUniqueFileName(AttachmentUtils
                                        .makeDirsIfNeeded(2),
                                        DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()
                                                + ".jpg");
                                PhotoUtil.startTakePhotoActivity(mActivity, mCapturedImagePath,
                                        REQUEST_CODE_TAKE_IMAGE);
                                break;
                            case 2:
                                // Picks the group for the vote. The result comes back under
                                // REQUEST_CODE_PICK_MUC and goes to startPublishVote.
                                Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);
                                intent.putExtra("extra_selected_types",
                                        new int[] { 12 });
                                intent.putExtra("extra_selected_modes",
                                        new int[] { 0 });
                                intent.putExtra("ext_sel_recips_title",
                                        getString(R.string.vote_select_union_title));
                                intent.putExtra("vote_emp_show_flag", true);
                                startActivityForResult(intent,
                                        ChannelContentActivity.REQUEST_CODE_PICK_MUC);
                                break;
                            case 3:
                                Intent intent1 = new Intent(mActivity,
                                        CreateMucAddInfoActivity.class);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent1);
                                MiliaoStatistic.recordAction(GlobalData.app(), 20150069);
                                break;
                            default:
                                break;
                        }
                    }
                });
        builder.show();
    }

    /**
     * Disables the result container, lets the host scroll again, resets the bottom bar to the
     * single post button, and then collapses the panel with an animation.
     */
    private void hideCommonActions() {
        mOperationResultContainer.setEnabled(false);
        ((XMMainTabActivity)getActivity()).setScrollable(true);

        mBottomOperationView.removeAllViews();
        mBottomOperationView.addOperationView(mActionCommonUp);

        final View maskView = mOperationResultContainer
                .findViewById(R.id.bottom_operation_result_mask);

        // The animator runs from 1 to 20 over 200 ms. The fraction is value/20, which is 0.05 to
        // 1.0, so the mask fades and the height shrinks from the measured height down to 1 px.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(1, COMMON_ACTIONS_ANIMATION_STEP);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private IntEvaluator mEvaluator = new IntEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                int currentValue = (Integer) animator.getAnimatedValue();
                float fraction = currentValue / (float) COMMON_ACTIONS_ANIMATION_STEP;
                maskView.setAlpha(1 - fraction);
                // IntEvaluator gives start plus fraction times (end minus start), cut to an int.
                // With a measured height of 300 and a value of 10, the fraction is 0.5 and the
                // height is 300 + 0.5 × (1 − 300) = 150.5, so 150.
                mCommonActionsView.getLayoutParams().height = mEvaluator.evaluate(fraction,
                        mCommonActionsViewHeight, 1);
                mCommonActionsView.requestLayout();
                // The container is hidden only on the last frame, so the fade and the shrink
                // finish first.
                if (currentValue == COMMON_ACTIONS_ANIMATION_STEP) {
                    mOperationResultContainer.setVisibility(View.GONE);
                }
            }
        });
        valueAnimator.setDuration(COMMON_ACTIONS_ANIMATION_ELAPSE).start();
    }

    private void onClickGotoStarList() {
        Intent intent = new Intent(mActivity, StarListActivity.class);
        mActivity.startActivity(intent);
    }

    /**
     * Opens the channel screen for the given type, passed as an extra.
     */
    private void onClickGotoChannel(int type) {
        Intent intent = new Intent(mActivity, ChannelActivity.class);
        intent.putExtra("channel_type", type);
        mActivity.startActivity(intent);
    }

    private void onClickGotoMusic() {
        Intent intent = new Intent(mActivity, MusicActivity.class);
        mActivity.startActivity(intent);
    }

    private void onClickAddFriend() {
        mActivity.startActivity(new Intent(mActivity, AddNewFriendsActivity.class));
    }

    /**
     * Opens the user's own profile.
     */
    private void onClickPersonInfoList(){
        UserProfileFactory.startSelfUserProfile(this.getActivity());
    }


    /**
     * When a clear is pending, it drops the stored info, resets the saved list position to 0 and
     * clears the item after 200 ms, unless new info has arrived by then. When nothing is stored
     * but the avatars are still showing, it clears them at once. extra_do_refresh is true only if
     * info is still stored, so in the pending case it is false.
     */
    private void onClickGotoDynamicList() {
        Intent intent = new Intent();
        intent.setClass(this.getActivity(), DynamicListActivity.class);
        if (mPendingNeedClearWallNewInfo && mLastWallNewInfo != null) {
            mLastWallNewInfo = null;
            mPendingNeedClearWallNewInfo = false;
            XMSharedPreference.getContactSp().setSettingInt("last_view_pos", 0);
            CommonApplication.getGlobalHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mLastWallNewInfo == null) {
                        clearWallItem();
                    }
                }
            }, 200);
        } else if (mLastWallNewInfo == null && mWallItem.getIconContainer1().getVisibility() == View.VISIBLE) {
            clearWallItem();
        }
        intent.putExtra("extra_do_refresh", mLastWallNewInfo != null ? true : false);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.getActivity().startActivity(intent);
    }

    private void onClickGotoNearByActivity() {
        mActivity.startActivity(new Intent(mActivity, NearByActivityNew.class));
    }

    /**
     * Opens the gift and promotion screen; the gift alert is refreshed from the promotion flag on
     * the next resume.
     */
    private void onClickGotoGift() {
        Intent intent = new Intent(mActivity, PromotionMainActivity.class);
        startActivity(intent);
    }

    /**
     * If the game alert was showing, it clears the dot and image and saves false, so the alert
     * does not return on the next updateNews.
     */
    private void onClickGotoGameCenter() {
        if (showGameNew) {
            mGameItem.setAlertImage(false);
            mGameItem.setRedDotted(false);
            updateTabNewAlert();
            setGameCenterHasNew(false);
        }

        mActivity.startActivity(new Intent(mActivity, GameCenterActivity.class));
    }

    /**
     * Keeps the preference and the static flag in step. Writing true also turns the alert on
     * through mPrefObserver's branch.
     */
    public static void setGameCenterHasNew(boolean hasNew) {
        MLPreferenceUtils.setSettingBoolean(GlobalData.app(), GAME_CENTER_HAS_NEW, hasNew);
        showGameNew = hasNew;
    }

    /**
     * Opens the vote channel content with fixed channel values. auto_load is added only when the
     * stored vote info says there is something new.
     */
    private void onClickGotoUnionVoteList() {
        Intent intent = new Intent(mActivity, ChannelContentActivity.class);
        Channel ch = new Channel();
        ch.mName = getString(R.string.muc_vote);
        ch.mType = 4;
        ch.mChannelId = "-1";
        if (mLastMucVoteNewInfo != null && mLastMucVoteNewInfo.hasNew) {
            intent.putExtra("auto_load", true);
        }
        intent.putExtra("channel", ch);
        intent.putExtra("show_bottom_bar", true);
        startActivity(intent);
    }

    /**
     * Opens batch contact selection limited to 199 people. The result comes back under
     * TOKEN_PICK_CONTACTS, where one pick opens a chat and more create a group.
     */
    public void startChoosePeople() {
        Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);
        intent.putExtra("extra_selected_types",
                new int[] { 2 });
        intent.putExtra("extra_selected_modes",
                new int[] { 1 });
        intent.putExtra("ext_batch_select_title",
                getString(R.string.select_people_to_talk));
        intent.putExtra("extra_is_show_bottom_animation", true);
        intent.putExtra("extra_is_select_to_talk_mode", true);
        intent.putExtra("extra_is_show_muc_item", true);
        intent.putExtra("extra_batch_mode_right_visilibity", View.GONE);

        intent.putExtra("ext_max_sel", 199);
        startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
    }

    /**
     * Opens a game's detail screen for the given id.
     */
    private void startGameDetailActivity(int gameId) {
        Intent intent = new Intent();
        intent.setClass(this.getActivity(),
        GameDetailActivity.class);
        intent.putExtra("extra_game_id", gameId);
        startActivity(intent);
    }


    private void onClickGotoXmCommunity() {
        mActivity.startActivity(new Intent(mActivity, XMCommunityActivity.class));
    }

    /**
     * Called by the tab host to hand over its shared bottom views. These references are what the
     * post button, onBackPressed and hideCommonActions work on.
     */
    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
            ViewGroup opeationResultContainer) {
        mBottomOperationView = bottomOperationView;
        mBottomSplitLine = bottomSplitLineView;
        mOperationResultContainer = opeationResultContainer;
    }

    /**
     * Created empty on first request and the same instance is returned afterwards. This fragment
     * adds nothing to it, so setCurrentBottomOperationView passes an empty list.
     */
    ArrayList<BottomOperationViewV6.OperationViewData> mOpList = null;

    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        if (mOpList == null) {
            mOpList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        }

        return mOpList;
    }

    /**
     * Shows the bottom bar and split line and loads this tab's operation list into the bar.
     */
    @Override
    public void setCurrentBottomOperationView() {
        mBottomOperationView.setVisibility(View.VISIBLE);
        mBottomSplitLine.setVisibility(View.VISIBLE);
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
    }

    /**
     * Ignores every result except RESULT_OK. For contact picks, zero accounts do nothing, one
     * account opens a chat if BuddyCache knows it, and two or more create a group with all of
     * them. For the camera, the single captured path goes to the wall publisher. For a group pick,
     * the first selected account starts a vote.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                String[] accounts = data
                        .getStringArrayExtra("ext_sel_recips");

                if (accounts.length == 0) {
                    return;
                }

                if (accounts.length == 1) {
                    BuddyEntry be = BuddyCache
                            .getBuddyEntryFromAccount(accounts[0], mActivity);
                    if (be != null) {
                        CommonConversationFragment.openThread(be.accountName, mActivity);
                    }
                } else {
                    List<String> recipients = new ArrayList<String>();
                    recipients.addAll(Arrays.asList(accounts));
                    MucUtils.createMuc(recipients, mActivity);
                }
            } else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
                ArrayList<String> imagePathList = new ArrayList<String>();
                imagePathList.add(mCapturedImagePath);
                
                Intent i = new Intent(this.getActivity(), WallPublisherActivity.class);
                i.putExtra("max_selected_count", 30);
                i.putExtra("title", getString(R.string.wall_publish_new_wall));
                i.putExtra("btn_text", getString(R.string.publish));
                i.putExtra("target_id", "0");
                i.putExtra("share_lock", 1);
                i.putExtra("publish_immediately", true);
                i.putExtra("max_selected_count", 30);
                i.putExtra("wall_type", 1);
                i.putExtra("photo_list", imagePathList);
                startActivity(i);
            }  else if (requestCode == ChannelContentActivity.REQUEST_CODE_PICK_MUC && data != null) {
                // Uses only the first selected account; the array must hold at least one element.
                String account = (data.getStringArrayExtra("ext_sel_recips"))[0];
                startPublishVote(account);
            }
        }
    }

    /**
     * Passes the local part of the account's JID as the channel id.
     */
    private void startPublishVote(String account) {
        Intent intent = new Intent(mActivity, ChannelPublishActivity.class);
        intent.putExtra("channel_type", 4);
        intent.putExtra("channel_id", JIDUtils.getAccountLocalPart(account));
        startActivity(intent);
    }

    /**
     * Tapping the bottom bar scrolls the list back to the top.
     */
    @Override
    public void onClickBottomOperationView() {
        mScrollView.scrollTo(0, 0);
    }
}
