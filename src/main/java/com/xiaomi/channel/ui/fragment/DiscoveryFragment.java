/*
 * Drives the discovery tab: a scrollable list of entries (wall, group votes, nearby, scan, game
 * center) whose badges, red dots and avatar icons reflect new-content state, plus that tab's alert
 * in the main tab bar. Static entry points such as onNewWallInfo, onClearWallNew, onNewMucVoteInfo
 * and onClearMucVoteNew update static state and send broadcasts limited to this app's package. The
 * receiver registered in onAttach turns those broadcasts into view updates. Notification-count
 * changes arrive as EventBus events and are re-posted to the UI handler. Every view change ends in
 * updateTabNewAlert, which reads the red dots of the wall, game and vote items to set the main
 * tab's alert.
 */
package com.xiaomi.channel.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.barcodescanner.CaptureActivity;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.game.activity.GameCenterActivity;
import com.xiaomi.channel.gift.activity.PromotionMainActivity;
import com.xiaomi.channel.gkv.business.PromotionGkvBusiness;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.nearby.activity.NearByActivityNew;
import com.xiaomi.channel.notification.activity.BaseNotificationActivity;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.vote.activity.ChannelContentActivity;
import com.xiaomi.channel.vote.data.MucVoteNewInfo;
import com.xiaomi.channel.vote.manager.VoteManager;
import com.xiaomi.channel.wall.activity.DynamicListActivity;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.ui.fragments.ContactFragment.WallNewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiscoveryFragment extends BaseTabHostFragment implements
        XMTabHost.ControlBottomOperationViewsCallBack, IEventBus {

    public static final String TAG = "DiscoveryFragment";

    /**
     * Taken once, when the class is initialised, and returned by getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.getRequestCode();

    /**
     * Despite the name this is a pixel size, converted from 27 dp, used as both width and height
     * of each wall avatar icon.
     */
    private static final int WALL_AVATAR_ICON_SIZE_DIP = DisplayUtils.dip2px(27);

    /**
     * Preference key under which setGameCenterHasNew stores the game-center alert flag.
     */
    private static final String GAME_CENTER_HAS_NEW = "has_view_game_center";

    public static final String ACTION_BUTTON_COMMON_TAG = "action_button_common";
    public static final String ACTION_WALL_NEW_INFO = "action_wall_new_info";
    public static final String ACTION_CLEAR_WALL_NEW = "action_clear_wall_new";
    public static final String ACTION_MUC_VOTE_NEW_INFO = "action_muc_vote_new_info";
    public static final String ACTION_CLEAR_MUC_VOTE_NEW = "action_clear_muc_vote_new";
    public static final String ACTION_GIFT_NEW_SKILL = "action_gift_new_skill";
    public static final String ACTION_GIFT_NEW_GAME = "action_gift_new_game";
    public static final String KEY_NEW_YOULE_VERSION = "key_new_youle_version";
    public static final String KEY_WALL_NEW_INFO = "wall_new_info";
    public static final String KEY_MUC_VOTE_NEW_INFO = "muc_vote_new_info";

    // for game icon
    static boolean showGameNew = false;
    /**
     * Separate set of action and key names beside the ones above; none of the shown receiver code
     * listens for them.
     */
    public static final String ACTION_MUUSIC_NEW_INFO = "action_music_new_info";
    public static final String ACTION_CLEAR_MUSIC_NEW = "action_clear_music_new";
    public static final String KEY_MUSIC_NEW_INFO = "music_new_info";
    public static final String ACTION_NEW_PROMOTION = "action_new_promotion";


    /**
     * Static, so it is shared with the static entry points and outlives any one fragment instance;
     * it holds the last merged wall info, or null once cleared.
     */
    private static WallNewInfo mLastWallNewInfo = null;
    private static MucVoteNewInfo mLastMucVoteNewInfo = null;
    /**
     * Set by onClearWallNew when the wall list is not in the foreground, so the clearing is
     * deferred to the next tap on the wall item; reset by onNewWallInfo and by that tap.
     */
    private static boolean mPendingNeedClearWallNewInfo = false;
    private View mCommonActionsView;

    private ListItemV6 mWallItem;
    private ListItemV6 mUnionVoteItem;
    private ListItemV6 mScanItem;
    private ListItemV6 mGiftItem;
    private ListItemV6 mGameItem;
    private ArrayList<BottomOperationViewV6.OperationViewData> mOpList = null;
    private TextView mBottomCreateGroup;
    private TextView mBottomAddFriendItem;
    private TextView mBottomBarcode;
    private View mBottomSplitLine;
    private TextView mBottomSharePhoto;
    private ScrollView mScrollView;
    private BroadcastReceiver mReceiver = null;
    private BottomOperationViewV6.OperationViewData mActionCommonUp;
    private BottomOperationViewV6 mBottomOperationView;
    private ViewGroup mOperationResultContainer;
    /**
     * Height of the common-actions layout, measured once in initView before that layout is
     * attached to any parent.
     */
    private int mCommonActionsViewHeight;
    private ListItemV6 mNearByItem;

    @Override
    protected View createView(LayoutInflater layoutInflater, ViewGroup container) {
        View v = layoutInflater.inflate(R.layout.discovery_list_screen, container, false);
        initView(layoutInflater, v);
        return v;
    }

    /**
     * Binds the list items and their click handling, styles the badge text views, builds the
     * detached common-actions view, and finally syncs the badges and the tab alert from the
     * current notification data.
     */
    private void initView(LayoutInflater inflater, View rootView) {
        mScrollView = (ScrollView) rootView.findViewById(R.id.contact_scrollview);
        mScrollView.setHorizontalFadingEdgeEnabled(false);

        // Badge bottom padding is 1 dp, except on 1.5-density screens where it is 0.
        float padding_bottom = 1f;
        float density = getResources().getDisplayMetrics().density;
        if (1.5 == density) {
            padding_bottom = 0;
        }

        mWallItem = (ListItemV6) rootView.findViewById(R.id.dynamic_item);
        TextView notiTv = mWallItem.getNotiValueTv();
        notiTv.setTextColor(getResources().getColor(R.color.class_A));
        notiTv.setGravity(Gravity.CENTER);
        notiTv.setMinWidth(DisplayUtils.dip2px(13.33f));
        // Badge text is centred, at least 13.33 dp wide, with 3 dp padding on each side, so
        // one-digit and multi-digit counts stay readable.
        notiTv.setPadding(DisplayUtils.dip2px(3), 0, DisplayUtils.dip2px(3),
                DisplayUtils.dip2px(padding_bottom));

        mGameItem = (ListItemV6) rootView.findViewById(R.id.game_item);
        mGameItem.setOnClickListener(mClickListener);

        mUnionVoteItem = (ListItemV6) rootView.findViewById(R.id.union_item);
        notiTv = mUnionVoteItem.getNotiValueTv();
        notiTv.setTextColor(getResources().getColor(R.color.class_A));
        notiTv.setGravity(Gravity.CENTER);
        notiTv.setMinWidth(DisplayUtils.dip2px(13.33f));
        notiTv.setPadding(DisplayUtils.dip2px(3), 0, DisplayUtils.dip2px(3),
                DisplayUtils.dip2px(padding_bottom));

        // The vote item's value text gets the same styling as its badge.
        TextView valueTv = mUnionVoteItem.getItemValueTv();
        valueTv.setTextColor(getResources().getColor(R.color.class_A));
        valueTv.setGravity(Gravity.CENTER);
        valueTv.setMinWidth(DisplayUtils.dip2px(13.33f));
        valueTv.setPadding(DisplayUtils.dip2px(3), 0, DisplayUtils.dip2px(3),
                DisplayUtils.dip2px(padding_bottom));

        mScanItem = (ListItemV6) rootView.findViewById(R.id.scan_item);
        if (mScanItem != null) {
            mScanItem.setOnClickListener(mClickListener);
        }
        updateTabAlert();


        mWallItem.setOnClickListener(mClickListener);
        mUnionVoteItem.setOnClickListener(mClickListener);

        mActionCommonUp = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                R.string.action_button_post, 0, ACTION_BUTTON_COMMON_TAG, mClickListener);

        // Inflated with no parent, so its measured height is still 0 here and the branch below
        // measures it with UNSPECIFIED specs to get its natural height.
        mCommonActionsView = inflater.inflate(R.layout.contact_common_actions_layout, null);
        int measuredHeight = mCommonActionsView.getMeasuredHeight();
        if (measuredHeight == 0) {// 计算view的高度
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mCommonActionsView.measure(w, h);
            measuredHeight = mCommonActionsView.getMeasuredHeight();
        }
        mCommonActionsViewHeight = measuredHeight;

        mBottomCreateGroup = (TextView) mCommonActionsView.findViewById(R.id.bottom_create_group);
        mBottomAddFriendItem = (TextView) mCommonActionsView.findViewById(R.id.bottom_add_friend_item);
        mBottomBarcode = (TextView) mCommonActionsView.findViewById(R.id.bottom_barcode);
        mBottomSharePhoto = (TextView) mCommonActionsView.findViewById(R.id.bottom_share_photo);

        mBottomCreateGroup.setOnClickListener(mClickListener);
        mBottomAddFriendItem.setOnClickListener(mClickListener);
        mBottomBarcode.setOnClickListener(mClickListener);
        mBottomSharePhoto.setOnClickListener(mClickListener);

        mScanItem = (ListItemV6) rootView.findViewById(R.id.scan_item);
        mScanItem.setOnClickListener(mClickListener);

        mNearByItem = (ListItemV6) rootView.findViewById(R.id.nearby_item);
        mNearByItem.setOnClickListener(mClickListener);

        mGameItem = (ListItemV6) rootView.findViewById(R.id.game_item);
        mGameItem.setOnClickListener(mClickListener);

        // Must come after the wall, game and vote items are bound, since updateTabNewAlert reads
        // the red dots of all three.
        updateCurrentFragmentNewCount();
    }


    /**
     * The receiver and the EventBus subscription are made here and undone in onDetach, so each
     * attach has exactly one of each.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        initReceiver();
        registerEventBus();
    }

    /**
     * One listener is shared by every clickable item and dispatches on the view id; any other id
     * falls through with no action. The vote, nearby and game branches record a statistic before
     * navigating.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.dynamic_item: {
                    onClickGotoDynamicList();
                    break;
                }
                case R.id.union_item: {
                    MiliaoStatistic.recordAction(getActivity(), 20150058);
                    onClickGotoUnionVoteList();
                    break;
                }
                case R.id.nearby_item: {
                    //附近的人
                    MiliaoStatistic.getInstance().recordAction("and_20150318");
                    startActivity(new Intent(getActivity(),
                            NearByActivityNew.class));
                    break;
                }
                case R.id.scan_item: {
                    //二维码
                    startActivity(new Intent(getActivity(),
                            CaptureActivity.class));
                    break;
                }
                case R.id.game_item: {
                    MiliaoStatistic.recordAction(getActivity(), 20150054);
                    onClickGotoGameCenter();
                    break;
                }
            }
        }
    };

    /**
     * Opens the wall list and decides whether it should refresh and whether the wall item's
     * new-content icons should be cleared.
     */
    private void onClickGotoDynamicList() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), DynamicListActivity.class);
        // Deferred clear from onClearWallNew: the stored info is dropped, the flag reset and the
        // saved "last_view_pos" set to 0 before the activity starts.
        if (mPendingNeedClearWallNewInfo && mLastWallNewInfo != null) {
            mLastWallNewInfo = null;
            mPendingNeedClearWallNewInfo = false;
            MLPreferenceUtils.setSettingInt(getActivity(), "last_view_pos", 0);
            //若200ms后没收到新信息提醒，则隐藏新信息
            GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (mLastWallNewInfo == null) {
                        clearWallItem();
                    }
                }
            }, 200);
        } else {
            // With no stored info, icons still visible from an earlier broadcast are hidden right
            // away.
            if (mLastWallNewInfo == null && mWallItem.getIconContainer1().getVisibility() == View.VISIBLE) {
                clearWallItem();
            }
        }

        // True only when stored info survived the branch above; after a deferred clear it is
        // always false, since the info was just set to null.
        intent.putExtra("extra_do_refresh", mLastWallNewInfo != null);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(intent);
    }

    /**
     * Opens a channel screen for group votes, described by a Channel object built here instead of
     * loaded.
     */
    private void onClickGotoUnionVoteList() {
        Intent intent = new Intent(getActivity(), ChannelContentActivity.class);
        Channel channel = new Channel();
        channel.mName = getString(R.string.muc_vote);
        channel.mType = 4;
        channel.mChannelId = "-1";
        // Asks the target screen to load on its own only when the last vote info reports new
        // content.
        if (mLastMucVoteNewInfo != null && mLastMucVoteNewInfo.hasNew) {
            intent.putExtra("auto_load", true);
        }
        intent.putExtra("channel", channel);
        intent.putExtra("show_bottom_bar", true);
        startActivity(intent);
    }

    /**
     * Clears the game item's alert image and red dot and recomputes the tab alert before storing
     * false, so the tab alert stops counting the game item.
     */
    private void onClickGotoGameCenter() {
        if (showGameNew) {
            mGameItem.setAlertImage(false);
            mGameItem.setRedDotted(false);
            updateTabNewAlert();
            setGameCenterHasNew(false);
        }

        Intent intent = new Intent(getActivity(), GameCenterActivity.class);
        startActivity(intent);
    }

    private void onClickGotoGift() {
        Intent intent = new Intent(getActivity(), PromotionMainActivity.class);
        startActivity(intent);
    }

    /**
     * Keeps the stored preference and the static flag in step; onClickGotoGameCenter reads only
     * the static flag.
     */
    public static void setGameCenterHasNew(boolean value) {
        MLPreferenceUtils.setSettingBoolean(GlobalData.app(), GAME_CENTER_HAS_NEW, value);
        showGameNew = value;
    }

    /**
     * Reads the shared wall notification data: a positive count is shown as the badge text, while
     * null data or a count of 0 hides the badge.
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

    /**
     * Same rule as updateWallNoti, for the shared vote notification data and the vote item's
     * badge.
     */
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
     * Builds and registers the receiver once per attach, against the hosting activity. onDetach
     * unregisters it from that same activity.
     */
    public void initReceiver() {
        if (null == mReceiver) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts that arrive before createView has bound the items are ignored,
                    // which also keeps the handlers below from touching null views.
                    if (mWallItem == null) {
                        return;
                    }
                    String action = intent.getAction();
                    MyLog.v("ContactFragment onReceive action=" + action);
                    // Action names are compared case-insensitively. The gift-new-game action is in
                    // the filter, but its branch has no statements.
                    if (action.equalsIgnoreCase(ACTION_WALL_NEW_INFO)) {
                        WallNewInfo wni = (WallNewInfo) intent.getSerializableExtra(KEY_WALL_NEW_INFO);
                        handleWallNewInfo(wni);
                    } else if (action.equalsIgnoreCase(ACTION_CLEAR_WALL_NEW)) {
                        handleClearWallNew();
                    } else if (action.equalsIgnoreCase(ACTION_CLEAR_MUC_VOTE_NEW)) {
                        handleClearMucVoteNew();
                    } else if (action.equalsIgnoreCase(ACTION_MUC_VOTE_NEW_INFO)) {
                        MucVoteNewInfo mvni = (MucVoteNewInfo) intent.getSerializableExtra(KEY_MUC_VOTE_NEW_INFO);
                        handleMucVoteNewInfo(mvni);
                    } else if (action.equalsIgnoreCase(ACTION_GIFT_NEW_SKILL)) {
                        handleGiftNewSkill();
                    } else if (action.equalsIgnoreCase(ACTION_GIFT_NEW_GAME)) {
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_WALL_NEW_INFO);
            intentFilter.addAction(ACTION_CLEAR_WALL_NEW);
            intentFilter.addAction(ACTION_CLEAR_MUC_VOTE_NEW);
            intentFilter.addAction(ACTION_MUC_VOTE_NEW_INFO);
            intentFilter.addAction(ACTION_GIFT_NEW_SKILL);
            intentFilter.addAction(ACTION_GIFT_NEW_GAME);
            // From API 33 (TIRAMISU) the flag form is used and the receiver is marked not
            // exported, so only broadcasts from this app reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    /**
     * Shows up to two avatar icons for new wall content and sets the wall red dot. A null info
     * changes nothing.
     */
    private void handleWallNewInfo(WallNewInfo wni) {
        if (null != wni) {
            // Both icon slots are hidden first so slots left over from an earlier broadcast do not
            // stay shown.
            resetIconIv();
            removeDuplicateIcon(wni.iconList);
            int size = wni.iconList.size();
            // Two or more icons fill both slots from entries 0 and 1. Exactly one icon fills slot
            // 1 and hides slot 2. An empty list shows no icons but still sets the red dot.
            if (size >= 2) {
                MLDraweeView iconIv = mWallItem.getIconIv1();
                mWallItem.setIconContainer1Visible(true);
                WallNewInfo.IconInfo ii = wni.iconList.get(0);
                setWallIcon(iconIv, ii);
                iconIv = mWallItem.getIconIv2();
                mWallItem.setIconContainer2Visible(true);
                WallNewInfo.IconInfo ii1 = wni.iconList.get(1);
                setWallIcon(iconIv, ii1);
            } else if (size >= 1) {
                MLDraweeView iconIv = mWallItem.getIconIv1();
                mWallItem.setIconContainer1Visible(true);
                WallNewInfo.IconInfo ii = wni.iconList.get(0);
                setWallIcon(iconIv, ii);
                iconIv = mWallItem.getIconIv2();
                mWallItem.setIconContainer2Visible(false);
            }
            // The item's value text is hidden only when at least one icon is shown.
            if (size > 0) {
                mWallItem.getItemValueTv().setVisibility(View.GONE);
            }
            setHasNewWall(true);
        }
    }

    private void resetIconIv() {
        if (mWallItem != null) {
            mWallItem.setIconContainer1Visible(false);
            mWallItem.setIconContainer2Visible(false);
        }
    }

    /**
     * Removes later entries whose icon string was already seen, keeping the first of each in
     * place; for example [A, B, A] becomes [A, B]. Lists that are null or have fewer than two
     * entries are left as they are. The list is changed through its iterator, so it must support
     * removal.
     */
    public static void removeDuplicateIcon(List<WallNewInfo.IconInfo> infos) {
        if (infos != null && infos.size() > 1) {
            Map<String, Integer> maps = new HashMap<String, Integer>();
            for (Iterator<WallNewInfo.IconInfo> iteratorInfos = infos.iterator(); iteratorInfos.hasNext(); ) {
                WallNewInfo.IconInfo iconInfo = iteratorInfos.next();
                if (maps.get(iconInfo.icon) == null) {
                    maps.put(iconInfo.icon, 1);
                } else {
                    iteratorInfos.remove();
                }

            }

        }
    }


    /**
     * An empty or null icon gets the default avatar bitmap at once. Otherwise the middle-size
     * avatar URL is loaded through Fresco at the fixed icon size, with an avatar filter, a loading
     * placeholder and centre-crop scaling.
     */
    private void setWallIcon(MLDraweeView iv, WallNewInfo.IconInfo ii) {

        if (!TextUtils.isEmpty(ii.icon)) {
            HttpImage hi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(ii.icon));
            hi.width = WALL_AVATAR_ICON_SIZE_DIP;
            hi.height = WALL_AVATAR_ICON_SIZE_DIP;
            hi.filter = new AvatarFilter();
            hi.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
            FrescoImageWorker.loadImage(hi, iv, ScalingUtils.ScaleType.CENTER_CROP);
        } else {
            iv.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(true));
        }

    }

    /**
     * The wall red dot is one of the three inputs to updateTabNewAlert, so the tab alert is
     * recomputed each time it changes.
     */
    private void setHasNewWall(boolean hasNewWall) {
        mWallItem.setRedDotted(hasNewWall);
        updateTabNewAlert();
    }

    private void handleClearWallNew() {
        clearWallItem();
    }

    private void clearWallItem() {
        mWallItem.setIconContainer1Visible(false);
        mWallItem.setIconContainer2Visible(false);
        setHasNewWall(false);
    }

    private void handleClearMucVoteNew() {
        clearMucVoteItem();
    }

    private void clearMucVoteItem() {
        setVoteCnt(0);
    }

    /**
     * A positive count shows the vote item's alert image and 0 hides it, but the red dot is always
     * cleared. The vote item therefore stops counting toward updateTabNewAlert whatever the count
     * is.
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
     * The count comes from VoteManager.sNewVoteNum, not from the info object; the object only has
     * to be non-null.
     */
    private void handleMucVoteNewInfo(MucVoteNewInfo mvni) {
        if (null != mvni) {
            setVoteCnt(VoteManager.sNewVoteNum);
        }
    }

    private void handleGiftNewSkill() {
        setGiftAlert();
    }

    private void handleGiftNewGame() {
        setGiftAlert();
    }

    private void setGiftAlert() {
        updateTabNewAlert();
    }

    /**
     * Creates a PromotionGkvBusiness only to log its haveNewPromotion field; the tab alert itself
     * is recomputed from the red dots as usual.
     */
    private void setPromotionAlert() {
        PromotionGkvBusiness promotionGkvBusiness = new PromotionGkvBusiness();
        MyLog.v("DiscoveryFragment setPromotionAlert promotionGkvBusiness.haveNewPromotion : " + promotionGkvBusiness.haveNewPromotion);
        updateTabNewAlert();
    }

    /**
     * Merges the new info into the static state, then broadcasts the same object, already merged,
     * to any attached receiver. Clearing the pending flag afterwards cancels a deferred clear that
     * has not yet run.
     */
    public static void onNewWallInfo(WallNewInfo wni) {
        if (null != wni) {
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
     * Fills a single-icon update up to two icons from the previous info. This happens only when
     * the update has exactly one icon, a previous info with at least one icon exists, and the
     * update's maxTs is strictly greater. For a previous [A, B] and an update [C], the list
     * becomes [C, A]. For an update [A], it becomes [A, B]. For a previous [A] and an update [A],
     * it stays [A]. The argument's list is changed in place.
     */
    private static WallNewInfo mergeWallNewInfo(WallNewInfo wni) {
        if (mLastWallNewInfo != null && wni != null) {
            if (wni.iconList.size() == 1 && mLastWallNewInfo.iconList.size() >= 1 && wni.maxTs > mLastWallNewInfo.maxTs) {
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
        }
        return wni;
    }

    public static void onClearWallNew() {
        // When the wall list is in the foreground the clear is applied now and broadcast;
        // otherwise only the pending flag is set and the next tap on the wall item applies it.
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
     * Resets both the stored info and the shared new-vote count before broadcasting, so later
     * reads of VoteManager.sNewVoteNum also see 0.
     */
    public static void onClearMucVoteNew() {
        mLastMucVoteNewInfo = null;
        VoteManager.sNewVoteNum = 0;
        Intent data = new Intent();
        data.setAction(ACTION_CLEAR_MUC_VOTE_NEW);
        data.setPackage(GlobalData.app().getPackageName());
        GlobalData.app().sendBroadcast(data);
    }

    /**
     * Unlike the wall version, the broadcast carries the stored field. It holds the same object as
     * the argument, because the merge returns its argument.
     */
    public static void onNewMucVoteInfo(MucVoteNewInfo mvni) {
        if (null != mvni) {
            mLastMucVoteNewInfo = mergeMucVoteNewInfo(mvni);
            Intent data = new Intent();
            data.setAction(ACTION_MUC_VOTE_NEW_INFO);
            data.putExtra(KEY_MUC_VOTE_NEW_INFO, mLastMucVoteNewInfo);
            data.setPackage(GlobalData.app().getPackageName());
            GlobalData.app().sendBroadcast(data);
        }
    }

    /**
     * Same merge rule as mergeWallNewInfo, applied to plain icon strings compared with equals.
     */
    private static MucVoteNewInfo mergeMucVoteNewInfo(MucVoteNewInfo mvni) {
        if (mLastMucVoteNewInfo != null && mvni != null) {
            if (mvni.iconList.size() == 1 && mLastMucVoteNewInfo.iconList.size() >= 1 && mvni.maxTs > mLastMucVoteNewInfo.maxTs) {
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
        }
        return mvni;
    }


    @Override
    public void onSelected() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDisselected() {
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * Must be called before setCurrentBottomOperationView, which uses the bottom view and split
     * line without checking them for null.
     */
    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView,
                         ViewGroup opeationResultContainer) {
        mBottomOperationView = bottomOperationView;
        mBottomSplitLine = bottomSplitLineView;
        mOperationResultContainer = opeationResultContainer;
    }

    /**
     * Created lazily; the same list instance is returned on every later call.
     */
    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        if (mOpList == null) {
            mOpList = new ArrayList<BottomOperationViewV6.OperationViewData>();
        }
        return mOpList;
    }

    @Override
    public void setCurrentBottomOperationView() {
        mBottomOperationView.setVisibility(View.VISIBLE);
        mBottomSplitLine.setVisibility(View.VISIBLE);
        mBottomOperationView.changeOperationViews(getOperationViewDataList());
    }

    /**
     * Tapping the bottom operation view scrolls the list back to its top, and does nothing if the
     * view has not been created yet.
     */
    @Override
    public void onClickBottomOperationView() {
        if (mScrollView != null) {
            mScrollView.scrollTo(0, 0);
        }
    }

    private void updateTabAlert() {

    }

    /**
     * Unregisters from getActivity(), so it runs before the fragment loses its activity. Setting
     * mReceiver to null lets the next onAttach register a new one.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        unregisterEventBus();
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * POSTING runs this on the poster's thread, so the view updates are posted to the global UI
     * handler. Each runnable checks that its item is bound, since the event can arrive before
     * createView.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final MLEvent.NotificationCountChangeEvent notificationCountChangeEvent) {
        if (notificationCountChangeEvent != null && !TextUtils.isEmpty(notificationCountChangeEvent.getAction())) {
            if (notificationCountChangeEvent.getAction().equals("wall_noti_count_changed")) {
                GlobalData.getGlobalUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (mWallItem != null) {
                            updateWallNoti();
                        }
                    }
                });
            } else if (notificationCountChangeEvent.getAction().equals(
                    "vote_noti_count_changed")) {
                GlobalData.getGlobalUIHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        if (mUnionVoteItem != null) {
                            updateVoteNoti();
                        }
                    }
                });
            }
        }
    }


    /**
     * Brings both badges and the tab alert in line with the shared notification data; it needs the
     * wall, vote and game items to be bound.
     */
    public void updateCurrentFragmentNewCount() {

        updateVoteNoti();
        updateWallNoti();
        updateTabNewAlert();
    }

    /**
     * The tab alert is on if any of the wall, game or vote items has a red dot. The badge count
     * from getTotalNewCount is passed either way, with the last argument set to the opposite of
     * the alert state.
     */
    public void updateTabNewAlert() {
        boolean mHasNewAlert;
        if (mWallItem.isRedDotted() || mGameItem.isRedDotted() || mUnionVoteItem.isRedDotted()) {
            mHasNewAlert = true;
        } else {
            mHasNewAlert = false;
        }
        if (mHasNewAlert) {
            MainTabFragment.getInstance().showNewAlert(MainTabFragment.TAB_INDEX_DISCOVERY, true, getTotalNewCount(), false);
        } else {
            MainTabFragment.getInstance().showNewAlert(MainTabFragment.TAB_INDEX_DISCOVERY, false, getTotalNewCount(), true);
        }
    }

    /**
     * Sums the shared wall and vote counts and treats null data as 0; for example, a wall count of
     * 3 and a vote count of 2 give 5.
     */
    private int getTotalNewCount() {
        final int wallCount = (BaseNotificationActivity.sWallData != null) ? BaseNotificationActivity.sWallData.count : 0;
        final int voteCount = (BaseNotificationActivity.sVoteData != null) ? BaseNotificationActivity.sVoteData.count : 0;
        return wallCount + voteCount;
    }

}
