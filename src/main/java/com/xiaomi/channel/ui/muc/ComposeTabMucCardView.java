/*
 * Shows a group card inside a screen and runs the actions a viewer can take on that group.
 * initView stores the group id and starts an event worker. bindView then registers buddy-cache and
 * member-database listeners and calls loadData, which reads the local buddy at once and starts
 * GetGroupInfoTask for server data whenever mHasGetGroupInfo is false. refreshBodyView picks one
 * body layout from mGroupInfo (private group settings, public member area or non-member area), and
 * refreshView fills it. Clicks either start activities whose results come back through
 * onViewActivityResult, or send MucTask requests whose callbacks update mGroupInfo, copy its JSON
 * into mGroupBuddy and save it. onViewDestroy removes the listeners and stops the worker, so the
 * host must call it.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;

import com.xiaomi.channel.mucinfo.activity.CreateMucLableListActivity;
import com.xiaomi.channel.mucinfo.activity.MucAlbumActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.ui.listview.BouncingListView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ComposeHttpImage;
import com.xiaomi.channel.webservice.MucManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewStub;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.image.filter.BoxBlurFilter;
import com.xiaomi.channel.common.image.filter.RoundAvatarWithPaddingFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.namecard.UserProfileImageViewDataAdapter;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.image.activity.ImageViewAndDownloadActivity;
import com.xiaomi.channel.data.ImageViewData;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.namecard.UserProfileFactory;
import java.util.HashMap;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import android.widget.Toast;
import com.xiaomi.channel.common.data.MessageType;
import com.xiaomi.channel.common.network.InformMessageItem;
import com.xiaomi.channel.common.network.InformUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.tongUi.service.ExportChatRecordService;
import com.xiaomi.channel.util.AlertDialogUtil;
import com.xiaomi.channel.webservice.AttachmentManager;
import java.util.Collections;
import org.json.JSONArray;
import org.json.JSONException;
import com.xiaomi.channel.ui.FloatInputActivity;
import com.xiaomi.channel.ui.UpdateMemberCountActivity;
import android.widget.EditText;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.ui.MapActivity;
import org.json.JSONObject;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.xiaomi.channel.ui.channel.PersonalVoteActivity;
import com.xiaomi.network.HttpHelper;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * Card view for a group (muc) shown inside the compose tab. It binds group info, members and
 * settings switches, and reacts to buddy-cache and member-database changes. Callers must call
 * setCovertAndHeaderBgIv, setParentListView and setTitleHeadView as needed, then initView, before
 * the card is used.
 *
 * Group name card view: shows a group's details and runs the actions a member, owner or outsider
 * can take from it, such as joining, exiting, reporting, transferring, exporting and editing tags.
 */
public class ComposeTabMucCardView extends BasicComposeTabNameCardView {

    private static final String TAG = "ComposeTabMucCardView";
    /**
     * Bundle keys for the placeholder card. loadBuddy reads the same literal strings from
     * mExtraBundle when no local buddy exists, and updateOffenGoesArea writes them when it opens
     * another group's card, so both sides must keep the same names.
     */
    public static final String EXTRA_KEY_GROUP_ICON = "groupIcon";
    public static final String EXTRA_KEY_GOURP_NAME = "groupName";
    public static final String EXTRA_KEY_GROUP_MEMBER_COUNT = "groupMemberCount";
    public static final String EXTRA_KEY_GROUP_CATEGORY = "category";
    /**
     * Five matches the five slot views per member row that bindMemberRowView and
     * bindUnMemberRowView fill.
     */
    private final int NUM_CLOUMN_ADMIN = 5;
    /**
     * Request codes for startActivityForResult. onViewActivityResult tests them in one if-else
     * chain together with 200101, 30001 and the invite controller's codes, so a new code must not
     * equal any of those, or the earlier branch would take its result.
     */
    private static final int REQUEST_FOR_GROUP_DESCIPITION = 1001;
    private static final int REQUEST_FOR_GROUP_ANNOUNCE = 1002;
    private static final int REQUEST_FOR_GROUP_QUESTION = 1003;
    private static final int REQUEST_FOR_MUC_ALBUM_NONMEMBER = 1006;
    public static final int REQUEST_FOR_JOIN_GROUP = 1004;
    public static final int REQUEST_FOR_UPDATE_MEMBER_COUNT_LIMIT = 1007;
    private static final int REQUEST_FOR_MUC_MANAGER = 2006;
    private static final int REQUEST_FOR_CHOSE_LABEL = 2002;
    private static final int REQUEST_FOR_CHOSE_TAG = 2001;
    private static final int REQUEST_FOR_CHOOSE_POI = 2005;
    private static final int REQUEST_FOR_UPGRADE_GROUP = 2004;
    private static final int REQUEST_FOR_TRANSFER_GROUP = 2003;
    /**
     * The pick and take codes go to mSetGroupAvatar.onActivityResult, and the crop code starts the
     * avatar upload, so these values have to agree with what the avatar helper starts.
     */
    public static final int REQUEST_CODE_PICK_IMAGE = 111101;
    public static final int REQUEST_CODE_TAKE_IMAGE = 111102;
    public static final int REQUEST_CODE_CROP = 111103;
    public static final int REQUEST_CODE_JOIN_VALIDATE_GROUP = 2007;
    /**
     * MucTask type codes. MucTask.doInBackground switches on the same literal values: 200 edits
     * group fields, 201 changes my nickname, 202 removes a member, 203 asks to join, 204 fetches
     * friends in the group, 205 sets need-check, 206 deletes the group and 207 sets
     * history-message delivery.
     */
    public static final int TYPE_EDIT_GROUP_INFO = 200;
    public static final int TYPE_CHANGE_NICK = 201;
    public static final int TYPE_EXIT_GROUP = 202;
    public static final int TYPE_APPLY_TO_JOIN = 203;
    public static final int TYPE_GET_FRIENDS_IN_GROUP = 204;
    public static final int TYPE_CHANGE_NEED_CHECK = 205;
    public static final int TYPE_DELETE_GROUP = 206;
    public static final int TYPE_SET_RECEIVE_HISTORY_MESSAGE = 207;
    /**
     * Four dip in pixels. MucSettingAvatarMemCacheComputer subtracts it from the avatar size when
     * it builds a cache key, so the key is computed for an image that much smaller than the
     * avatar.
     */
    private static final int FOUR_DIP = DisplayUtils.dip2px(4f);

    private ViewGroup mHeaderArea;
    private TextView mHeaderTagTv;
    private ImageView mHeaderBgIv;
    /**
     * Header background color given by the host. It is stored so getPrivateGroupSetting can apply
     * it when the private settings view is built after the color arrives.
     */
    private int mHeaderBgColor;// 追踪颜色
    private BouncingListView mParentListView;
    private View mTitleBar;
    private View mCoverView;
    private LayoutInflater mInflater;
    private Bundle mExtraBundle;
    private Bundle mExtraNotifiBundle;
    /** 群主图标 */
    private ImageView mMainAvatarIv;
    private View mViewPage0;
    private TextView mNickNameTv;
    /** 群名称 */
    private TextView mGroupNameTv;
    private TextView mGroupNameValueTv;
    private TextView mMemberCountTv;
    /** 群公告内容箭头 */
    private View mGroupAnnounceIv;
    /** 群公告内容 */
    private TextView mGroupAnnouceTv;
    /** 群号 */
    private TextView mGroupIdTv;
    /** 群等级 */
    private TextView mGroupLevTv;
    private View mMemberInfoArea;
    private View mUnMemberInfoArea;
    /** 群公告 */
    private ViewGroup mGroupAnnouceArea;
    /**
     * Pixel size of the round main avatar that loadMainAvatar requests from the image worker.
     */
    private int mMainAvatarSize = DisplayUtils.dip2px(57f);
    private View mGroupDesArea;
    /**
     * The two member rows of the member layout. With five slots each, the member area holds at
     * most ten slots, and refreshAdminArea hides any row it does not fill.
     */
    private View[] mMemberRows;
    private View mMemberRow0;
    private View mMemberRow1;
    /** 主区域的容器 */
    private ViewGroup mBodyContainer;
    private View mReportMucBtn;
    private View mExportRecordBtn;
    /** 我的群昵称 */
    private View mChangeNickBtn;// 修改我的昵称

    private BottomOperationViewV6 mBottomArea;
    private TextView mBottomTv;
    /** 加载进度 */
    private ProgressBar mLoadingPb;
    private ImageView mGroupPoiClickableIv;
    private TextView mGroupPoiNameTv;
    /** 群成员区域 */
    private View mMemberArea;
    /** 查看全部群成员按钮 */
    private View mViewAllMemberBtn;
    /** 群相册 */
    private View mAlbumAllArea;
    private View mGroupPoiNameArea;
    private DoudouViewV6 mBottomDoudouView;
    private SwitchButton mReceiveMsgCb;
    /** 消息提醒开关 */
    private SwitchButton mIsNotifyTb;
    private View mOffenGoesArea;
    private TextView[] mTagLabelViews;
    private PopupWindow mPopupWindow;

    /**
     * Set once the header or cover color has been applied, so refreshView and getBodyView do not
     * recolor on every refresh.
     */
    private boolean mHasSetBg = false;

    /**
     * Set before the album task starts and not cleared afterwards. initCommonView, refreshView and
     * getPrivateGroupSetting all call loadAlbumPic, and this flag keeps the album to at most one
     * fetch per view.
     */
    private boolean mHasLoadAlbumPic = false;
    private TextView mHeadGroupNameTv;
    private View mTitleRightBtn;
    private FloatInputDialog mEditDescriptionDialog;
    private FloatInputDialog mEditGroupAnnouceDialog;
    private FloatInputDialog mUnMemberInputJoinReason;

    private TextView mUnMemberVerifiedDomainTv;
    private View mUnMemberVerifyProtectArea;
    private TextView mUnMemberDescriptionTv;
    private View mUnMemberValidateTv;
    /** 群管理按钮 */
    private View mManageBtn;
    /*
     * context
     */
    private boolean mIsExitGroup = false;
    private boolean mIsFromMucCompose = false;
    private boolean mIsFromHintSettingBar = false;
    private boolean mIsAddMeInGroup = false;
    /**
     * Image loader handed in by the host. It also supplies the avatar bitmap cache used for
     * default, loading and round images.
     */
    private ImageWorker mImageWorker;

    /**
     * Lets checkNearByGroupUpdatePoiName start its extra info fetch only once.
     */
    private boolean mHasCheckPoiName = false;
    /**
     * 是否是转让并且退群
     */
    private boolean mIsTransferAndExit = false;
    /**
     * 创建群聊的Activity
     */
    private CreateMuc mCreateGroup = null;
    /**
     * Created on the first invite click and then kept, so invite activity results can be routed
     * back to the same controller.
     */
    private MucInviteController mInviteController;
    /**
     * 设置群主头像的Activity
     */
    private SetMucAvatar mSetGroupAvatar;
    /**
     * Host callback that receives a color resource id once, when a private group is first shown.
     */
    private ICallBack mSetBgColorEvent;

    /*
     * field
     */
    private String mGroupId = "";
    /**
     * Optional code. It is sent as the code parameter with both the group info request and the
     * join request whenever it is not empty.
     */
    private String mCode = "";
    private String mGroupNameFromIntent;
    private String mGroupIconFromIntent;
    /**
     * Member page loaded for non-members. Once it is set, loadMembersFromServer rebinds from it
     * instead of fetching again.
     */
    private List<MucMember> mMemberList;
    /**
     * Current user's id, filled in bindData. It is compared with the owner id to tell the owner
     * from other members.
     */
    private String mMyMiD = "";
    /**
     * True once a server fetch has been started or has finished. loadData starts GetGroupInfoTask
     * only while this is false, so callers clear it to force a refetch.
     */
    private boolean mHasGetGroupInfo = false;
    /**
     * Tracks whether the view is in front. onViewResume sets it and onViewPause clears it.
     */
    private boolean mIsInFront = false;
    /**
     * When set, onViewResume reloads the admins. loadLocalAdmins clears it after it rebinds them.
     */
    private boolean mIsMemberDirty = false;
    private int mGroupAvatarSize = DisplayUtils.dip2px(53.33f);
    private TextView mUnMemberFriendsTv;
    private View mUnMemberFriendsArea;
    /**
     * Limits the admin member request in getGroupInfo to a single fetch per view.
     */
    private boolean mHasLoadAdminMembers = false;

    /** 退出群按钮 */
    private View mExitGroupBtn;
    /**
     * Kept so onViewDestroy can cancel a fetch that has not finished.
     */
    private GetGroupInfoTask mGetGroupInfoTask;
    // data model
    private MucInfo mGroupInfo;
    /**
     * Wall items from the last fetch. Null means not loaded, and onViewResume sets it back to null
     * to force a reload.
     */
    private List<WallUtils.WallItemData> mWallList;
    private BuddyEntry mGroupBuddy;
    /**
     * mHasGetOffenGo marks a finished fetch and mIsRunningGetOffenTask marks a running one.
     * updateOffenGoesArea returns early when either is set.
     */
    private boolean mHasGetOffenGo = false;
    private boolean mIsRunningGetOffenTask = false;
    private SwitchButton mSetTopCb;
    /**
     * Pinned state of the conversation. loadIsSetTop and onClickSetIsSetTop write it on the worker
     * thread, and the main thread reads it to set the switch.
     */
    private boolean mIsSetTop = false;
    /**
     * Guards the non-member member fetch. It is reset to false when that fetch returns null, so
     * the next call retries.
     */
    private boolean mHasLoadUnMemberMembers = false;

    /**
     * Guards the wall fetch. It is cleared when a fetch returns null and when the wall is opened,
     * so the wall is fetched again later.
     */
    private boolean mHasLoadWall = false;
    private ViewGroup mWallArea;

    /**
     * Album images shown in the album strip. loadAlbumPic appends to this list, so only the
     * once-only flag keeps entries from repeating.
     */
    private List<MucMessage> mAlbumPicList = new ArrayList<MucMessage>();

    /**
     * Member-database listener built in initMemberListener for this group id. bindView registers
     * it and onViewDestroy removes it.
     */
    private MucMemberDbAdapter.MucMemberListener mMemberListener;
    private boolean mHasGetFriendsInGroup = false;
    /**
     * When set, onViewResume reloads using the same member and category rule as the buddy
     * listener. loadBuddy clears it.
     */
    private boolean mIsDataDirty = false;
    private boolean mIsComeFromGuide = false;
    private boolean mIsRegister = false;
    private boolean mIsFromOtherNotification = false;
    private SwitchButton mReceiveHistoryMsgCb;
    /**
     * Width of one member slot: the screen width less 80dp, split five ways. At 1080px wide and
     * density 3 this is (1080 - 240) / 5 = 168px.
     */
    private int mMemberItemWidth = 0;
    /**
     * True when the card is shown inside the compose tab through initView(BuddyEntry, ...). In
     * that mode the bottom action area is neither shown nor changed.
     */
    private boolean mIsInComposeTab = false;
    public static final int MAX_NAME_LEN = 20;
    /**
     * Name length bounds from integer resources, read in the constructor. The group name dialog
     * uses them in its title, its hint and its validation.
     */
    private int mMaxNameInputCharactersCount = 0;
    private int mMinNameInputCharactersCount = 0;
    /**
     * 设置私密群的页面
     */
    private PrivateGroupSetting mPrivateGroupSetting;

    /**
     * Inflates the card layout into this view and reads the name length bounds. No data is loaded
     * until initView runs.
     */
    public ComposeTabMucCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.group_card_view, this);
        mMaxNameInputCharactersCount = getResources()
                .getInteger(R.integer.muc_max_name_length);
        mMinNameInputCharactersCount = getResources()
                .getInteger(R.integer.muc_min_name_length);
    }

    public void setIsFromHintSettingBar(boolean fromHintSettingbar) {
        this.mIsFromHintSettingBar = fromHintSettingbar;
    }

    /**
     * Header view that setPrivateTitleHeader colors. That method uses it without a null check, so
     * it must be set before a private group loads.
     */
    View titleHeadView;

    public void setTitleHeadView(View v) {
        titleHeadView = v;
    }

    /**
     * Entry point for a standalone card. initData runs first because it sets mGroupId and the
     * worker that loading needs, and bindView then loads data. titleBar must contain a
     * titlebar_title BuddyNameView; its text view becomes the head name label, and no right button
     * is used.
     */
    public void initView(boolean isFromMucCompose, String groupId, String code, Bundle extraBundle,
                         boolean isComeFromGuide, boolean isRegister, boolean isFromOtherNotification, boolean isAddMeInGroup, Bundle extraNotifiBundle, ImageWorker imageWorker, View titleBar) {
        initData(isFromMucCompose, groupId, code, extraBundle, isComeFromGuide, isRegister, isFromOtherNotification, isAddMeInGroup, extraNotifiBundle);
        mTitleBar = titleBar;
        BuddyNameView bnv = (BuddyNameView) mTitleBar.findViewById(R.id.titlebar_title);
        // Caps the title width before its text is cleared; refreshView fills the text later.
        bnv.setMaxWidth(200.0F);
        bnv.setText("");
        TextView h = bnv.getTextView();
        bindView(imageWorker, h, null);
    }

    /**
     * bindHeaderBg needs both views. If either is null, the blurred header background is skipped.
     */
    public void setCovertAndHeaderBgIv(View coverView, ImageView headerBgIv) {
        mCoverView = coverView;
        this.mHeaderBgIv = headerBgIv;
    }

    /**
     * List whose maximum header height bindHeaderBg sets one second after the header is drawn. It
     * must be set whenever the header background views are set, because that delayed step uses it
     * without a check.
     */
    public void setParentListView(BouncingListView lv) {
        mParentListView = lv;
    }

    /**
     * Stores the image worker and head views, finds the body container, then starts listening and
     * loading. When a right button is given, it starts hidden and opens the report dialog on
     * click.
     */
    private void bindView(ImageWorker imageWorker, TextView headGroupNameTv, ImageView titleRightBtn) {
        mImageWorker = imageWorker;
        initViews();
        mHeadGroupNameTv = headGroupNameTv;
        mTitleRightBtn = titleRightBtn;
        if (mTitleRightBtn != null) {
            mTitleRightBtn.setVisibility(View.INVISIBLE);
            mTitleRightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickReportGroup();
                }
            });
        }
        // The listeners are added before loadData, so a change that lands during loading still
        // reaches this view. onViewDestroy removes both.
        BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
        MucMemberDbAdapter.getInstance().registerMemberListener(mMemberListener);
        loadData();
        // With neither a local buddy nor a placeholder bundle there is nothing to show offline, so
        // the screen closes when there is no network. With a network, the server fetch started by
        // loadData fills the card.
        if (mGroupBuddy == null && mExtraBundle == null) {
            if (!Network.hasNetwork(mAct)) {
                mAct.finish();
            }
        }
    }

    /**
     * One listener for most clickable areas, including those in the private group settings view,
     * which receives it through setters. It dispatches on view id, so two ids share a branch when
     * they trigger the same action.
     */
    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.muc_tag_zone:
                    onClickChooseTag();
                    break;
                case R.id.muc_poi_zone:
                case R.id.group_setting_poi_area:
                    onClickChoosePoi();
                    break;
                case R.id.group_setting_description_area:
                    onClickChangeGroupDescription();
                    break;
                case R.id.update_member_count_zone:
                    onClickUpdateMemberCountLimit();
                    break;
                case R.id.group_setting_transfer_group_btn:
                case R.id.group_setting_transfer_btn:
                    onClickTransferGroup();
                    break;
                case R.id.group_setting_destroy_group_btn:
                case R.id.group_setting_exit_btn:
                    onClickExitGroup();
                    break;
                case R.id.group_setting_announce_area:
                    onClickChangeGroupAnnounce();
                    break;
                case R.id.group_setting_bar_code:
                    MiliaoStatistic.recordAction(11173);
                    onClickGotoBarCode();
                    break;
                case R.id.muc_setting_view_all:
                    gotoGroupMemberActivity(false);
                    break;
                case R.id.group_album_area:
                case R.id.group_album_container:
                    onClickMemberGroupAlbum();
                    break;
                case R.id.group_setting_my_nickname_area:
                    onClickChangeMyNickName();
                    break;
                case R.id.group_setting_export_record_area:
                    onClickExportRecord();
                    break;
                case R.id.group_setting_report_muc_area:
                    onClickReportGroup();
                    break;
                case R.id.group_setting_manage_btn:
                    onClickMemberMoreSetting();
                    break;
                case R.id.group_setting_name_area:
                    onClickShowInputGorupNameDialog();
                    break;
                case R.id.private_group_annouce_content_zone:
                    onClickChangeGroupAnnounce();
                    break;
                // The back control closes the whole screen through showVFPrevious.
                case R.id.group_setting_back_btn:
                    MyLog.e("ComposeTabMucCardView group_setting_back_btn ");
                    showVFPrevious();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handler created with the no-argument constructor, so it runs on the looper of the thread
     * that builds this view. Background work posts its view updates here.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REFRESH_VIEW:
                    MyLog.e("ComposeTabMucCardView refreshBodyView after MSG_REFRESH_VIEW");
                    refreshBodyView();
                    break;
                default:
                    break;
            }
        }
    };

    private final boolean TRACE = false;

    /**
     * Buddy-cache changes may arrive off the main thread, so handling is posted to mMainHandler.
     * Nothing happens before mGroupInfo exists, or when the changed accounts do not include this
     * group.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
        @Override
        public void onBuddyDataChanged(int change, final HashSet<String> accountsChanged) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mGroupInfo != null) {
                        if (accountsChanged.contains(mGroupId)) {
                            // members, and open groups of category 3 without approval, only need the local buddy reloaded
                            if (isMeInMuc() || (mGroupInfo.getGroupCategory() == 3 && !mGroupInfo.isNeedCheck())) {
                                MyLog.e("ComposeTabMucCardView loadBuddy2 after BuddyDataChangeListener onBuddyDataChanged");
                                loadBuddy();
                            } else {
                                // Other viewers need fresh server data, so the fetch guard is
                                // cleared before loadData.
                                mHasGetGroupInfo = false;
                                MyLog.e("ComposeTabMucCardView loadBuddy1 after BuddyDataChangeListener onBuddyDataChanged");
                                loadData();
                            }
                        } else {
                            return;
                        }
                    }
                }
            });
        }
    };

    /**
     * Group icon click. Role 3 and above may change the icon: with no icon, avatar setup starts at
     * once; with an icon and a non-empty avatar list, an options dialog opens. Other roles only
     * see the large icon. If an icon is set but the avatar list is empty, neither branch runs and
     * the click does nothing.
     */
    private OnClickListener mGroupIconClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 如果是管理员，则显示大图可以设置和编辑，否则只显示大图
            if (mGroupInfo.getMyRole() >= 3) {
                int position = 0;
                if (TextUtils.isEmpty(mGroupInfo.getGroupIcon())) {
                    MiliaoStatistic.recordAction(2564);
                    mSetGroupAvatar.onClickSetAvatar();// 设置群图像
                } else if (position == 0 && mGroupInfo.getAvatarList().size() > 0) {
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
                    builder.setItems(R.array.namecard_remain_one_photo_choices, firstGroupIconListener);
                    builder.show();
                }
            } else {
                ComposeTabMucCardView.this.showLargeIcon();
            }
        }
    };

    /**
     * Handles the options dialog from mGroupIconClickListener. Index 0 shows the large icon, 1
     * takes a photo, 2 picks a local photo and 3 deletes the icon, so reordering the
     * namecard_remain_one_photo_choices array needs the same change here.
     */
    final DialogInterface.OnClickListener firstGroupIconListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case 0:
                    ComposeTabMucCardView.this.showLargeIcon();
                    break;
                case 1:
                    mSetGroupAvatar.takeCameraPhoto();
                    break;
                case 2:
                    mSetGroupAvatar.pickLocalPhoto();
                    break;
                case 3:
                    deleteGroupIcon();
                    break;
            }
            dialog.dismiss();
        }
    };

    /**
     * Background event worker, created in bindData and destroyed in onViewDestroy. It runs the pin
     * queries and the delayed admin reload.
     */
    private EventWorker mWorker;

    // workers

    private static final int WORKER_CODE_LOAD_ADMIN = 1100;

    // worker listener

    private MLWorker.HandlerMessageListener mWorkerListener = new MLWorker.HandlerMessageListener() {
        // Ignores messages once the activity is finishing. The admin load code must equal the
        // literal 1100 that sendLoadAdmins posts.
        @Override
        public void handleMessage(Message msg) {
            if (mAct.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case WORKER_CODE_LOAD_ADMIN:
                    loadLocalAdmins();
                    break;
            }
        }
    };
    /**
     * One day in milliseconds, 86,400,000. needUpdateGroupInfo writes the same span out in full.
     */
    @Deprecated
    public static final long GROUP_INFO_OUT_DATE_TIME = 1000 * 60 * 60 * 24;
    /**
     * Prefix of the per-group preference key. The static helpers append an underscore and the
     * group id.
     */
    public static final String KEY_LAST_UPDATE_GROUP_INFO_TIME = "last_update_group_info_time";

    /**
     * Upload callback for a new group avatar. A valid URL replaces the first avatar, or becomes
     * the first one when the list is empty, and then the whole list is sent. For a list [a, b] and
     * a new URL c, the list becomes [c, b]. Invalid URLs are ignored.
     */
    private ICallBack mSetGroupAvatarCallBack = new ICallBack() {
        @Override
        public void onPostExecute(Object newUrl) {
            String avatarUrl = String.valueOf(newUrl);
            if (CommonUtils.isValidUrl(avatarUrl)) {
                int pos = 0;
                // 如果大于等于0，则说明有图像要更新
                if (pos >= 0) {
                    if (mGroupInfo.getAvatarList().size() > 0) {
                        mGroupInfo.getAvatarList().remove(pos);
                    }
                    mGroupInfo.getAvatarList().add(pos, avatarUrl);
                }
                updateGroupIconToServer();
            }
        }
    };

    /** group是否接收消息等开关的监听 */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Refresh code also sets these switches. Need-check and pin therefore compare against the
        // stored state, so only a real change sends a request; the receive, notify and history
        // handlers make the same comparison inside.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.group_setting_needcheck_checkbox:
                    if (isChecked != mGroupInfo.isNeedCheck()) {
                        onClickSetNeedCheck();
                    }
                    break;
                case R.id.group_setting_isaccept_msg_cb:
                    onClickChangeIsReceive(isChecked);
                    break;
                case R.id.group_notify_setting_receivemsg_tb:
                    onClickChangeIsNotify(isChecked);
                    break;
                case R.id.group_setting_set_top_cb:
                    if (isChecked != mIsSetTop) {
                        onClickSetIsSetTop();
                    }
                    break;
                case R.id.group_setting_history_msg_cb:// 是否接收历史消息
                    onClickIsReceiveHistoryMessage(isChecked);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Broadcast action and extra used when leaving or deleting a group. ExitGroupEvent sends them
     * with the same literal strings.
     */
    public static final String DELETE_OR_EXIT_GROUP_ID = "delete_or_exit_group_id";
    public static final String DELETE_OR_EXIT_GROUP = "delete_or_exit_group";
    /**
     * runJoinTask compares the server error code with the literal 92011 to offer a paid retry.
     */
    public static final int JOIN_GROUP_ERROR_CODE_CANNOT_JOIN_FREE = 92011;

    /**
     * Message code on which mMainHandler redraws the body.
     */
    public static final int MSG_REFRESH_VIEW = 100;
    public static final String GOTO_ADD_GROUP_MEMBER = "goto_add_group_member";
    public static final int UN_MEMBER = 45004;

    /**
     * Looks up the views shared by the member and non-member layouts inside the given parent, so
     * these fields point into whichever layout was built last. mGroupInfo must be non-null. The
     * album fetch starts here because the album area has just been found.
     */
    private void initCommonView(View parentView) {
        mGroupPoiNameArea = parentView.findViewById(R.id.group_setting_poi_area);
        mGroupPoiNameTv = (TextView) parentView.findViewById(R.id.group_setting_poi_name_value);
        mGroupPoiClickableIv = (ImageView) parentView.findViewById(R.id.group_setting_poi_iv);
        // Hidden here for the creator. updatePoiArea later shows it again, with the choose icon
        // when no place is set.
        if (mGroupInfo.isCreatedByMe()) {
            mGroupPoiNameArea.setVisibility(View.GONE);
        }
        mMemberCountTv = (TextView) parentView.findViewById(R.id.group_setting_member_count);
        mMainAvatarIv = (ImageView) parentView.findViewById(R.id.group_setting_main_icon);
        mGroupNameTv = (TextView) parentView.findViewById(R.id.group_setting_name_tv);
        mGroupIdTv = (TextView) parentView.findViewById(R.id.group_setting_id_tv);
        mGroupLevTv = (TextView) parentView.findViewById(R.id.group_setting_level_tv);
        mHeaderTagTv = (TextView) parentView.findViewById(R.id.group_setting_tag_tv);
        mHeaderArea = (ViewGroup) parentView.findViewById(R.id.group_setting_header);
        mViewAllMemberBtn = parentView.findViewById(R.id.muc_setting_view_all);
        mViewAllMemberBtn.setOnClickListener(mClickListener);
        mAlbumAllArea = parentView.findViewById(R.id.group_album_area);
        loadAlbumPic();
    }

    /**
     * Fetches up to four album images in the background, then shows or hides the album strip
     * depending on whether any came back.
     */
    private void loadAlbumPic() {
        if (mHasLoadAlbumPic) {
            return;
        }
        if (mAlbumAllArea == null) {
            return;
        }
        mHasLoadAlbumPic = true;
        AsyncTask<Void, Void, List<MucMessage>> task = new AsyncTask<Void, Void, List<MucMessage>>() {

            @Override
            protected List<MucMessage> doInBackground(Void... params) {
                // Members first ask the local database for four images. If fewer than four are
                // stored, the server is asked instead.
                if (isMeInMuc()) {
                    // 本地图片足够时直接使用，否则从服务器获取
                    List<MucMessage> localImages = MessageDatabase.getMucImageMsgListOfGroupBySeq(mGroupId,
                            4, -1L, mAct);
                    if (localImages != null && localImages.size() >= 4) {
                        return localImages;
                    } else {
                        // If this server result is null, the code falls through to the
                        // privilege-based request below.
                        MucAlbumActivity.MucImageResult result = MucManager.getInstance(mAct).getMucImageResult(
                                mGroupId, 4, -1L, 0);
                        if (result != null) {
                            return MucMessage.fromChatMessages(result.mucMessageList);
                        }
                    }
                }

                // Reached by non-members, and by members whose server request returned null. A
                // privilege of -1 skips the request and leaves a null result.
                if (mGroupInfo.getAlbumPrivilege() != -1) {
                    MucAlbumActivity.MucImageResult result = MucManager.getInstance(mAct).getMucImageResult(mGroupId,
                            4, -1L, 0, mGroupInfo.getAlbumPrivilege());
                    if (result != null) {
                        return MucMessage.fromChatMessages(result.mucMessageList);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<MucMessage> result) {
                super.onPostExecute(result);
                // The view may be gone by now, so nothing is touched once the activity is
                // finishing.
                if (mAct.isFinishing()) {
                    return;
                }
                if (result != null) {
                    mAlbumPicList.addAll(result);
                }
                // With nothing to show, the whole album area is hidden. Otherwise it becomes
                // clickable and its thumbnails are built.
                if (mAlbumPicList.size() == 0) {
                    if (mAlbumAllArea != null) {
                        mAlbumAllArea.setVisibility(View.GONE);

                    }
                } else {
                    if (mAlbumAllArea != null) {
                        mAlbumAllArea.setVisibility(View.VISIBLE);
                        mAlbumAllArea.setOnClickListener(mClickListener);
                        bindAlbumArea();
                    }
                }
            }

        };
        AsyncTaskUtils.exe(2, task);
    }

    private boolean isMeInMuc() {
        return mGroupInfo != null && mGroupInfo.isInMuc();
    }

    /**
     * 绑定相册区域
     */
    private void bindAlbumArea() {
        // Rebuilds the thumbnail strip from scratch: up to four 50dp square images, each with 1dp
        // padding and a 5dp right margin. A message without an attachment adds no view, so the
        // strip can hold fewer images than the list.
        ViewGroup albumContainer = (ViewGroup) mAlbumAllArea.findViewById(R.id.group_album_container);
        albumContainer.removeAllViews();

        LinearLayout.LayoutParams layoutParam;
        DisplayMetrics dm = new DisplayMetrics();

        int padding = DisplayUtils.dip2px(1f);
        int viewWidth = DisplayUtils.dip2px(50f);
        mAct.getWindowManager().getDefaultDisplay().getMetrics(dm);
        ImageView iv;
        int count = 0;
        if (mAlbumPicList.size() > 0) {
            // Caps the strip at four; with seven images, only the first four appear.
            count = mAlbumPicList.size() > 4 ? 4 : mAlbumPicList.size();
            for (int i = 0; i < count; i++) {
                layoutParam = new LinearLayout.LayoutParams(viewWidth, viewWidth);
                iv = new ImageView(mAct);
                iv.setBackgroundResource(R.color.white_30_transparent);
                layoutParam.setMargins(0, 0, DisplayUtils.dip2px(5f), 0);
                iv.setPadding(padding, padding, padding, padding);
                MucMessage mucImage = mAlbumPicList.get(i);

                Attachment attachment = mucImage.getAttachment();
                iv.setImageBitmap(null);
                if (attachment != null) {
                    ComposeHttpImage mhi = new ComposeHttpImage(attachment, mucImage.getMsgId(), true);
                    mhi.getFromHttp = true;
                    mhi.width = viewWidth;
                    mhi.height = viewWidth;
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    mhi.setNeedResetParam(false);
                    mImageWorker.loadImage(mhi, iv);
                    albumContainer.addView(iv, layoutParam);
                }

            }
        }
        // The container is clickable too, so a tap between thumbnails also opens the album.
        albumContainer.setOnClickListener(mClickListener);
    }

    /**
     * Forwards the color to the private settings view when it exists. Otherwise
     * getPrivateGroupSetting applies the stored value when it builds that view.
     */
    public void setHeaderBgColor(int headerBgColor) {
        mHeaderBgColor = headerBgColor;
        if (mPrivateGroupSetting != null) {
            mPrivateGroupSetting.setMemberAreaBg(mHeaderBgColor);
        }
    }

    /**
     * Builds the public-member layout once and wires its controls. mBottomTv must already be set
     * through initBottomArea, and mGroupInfo must be loaded, because both are used here without a
     * check.
     */
    private View initMemberArea() {
        if (mMemberInfoArea == null) {
            mMemberInfoArea = mInflater.inflate(R.layout.group_setting_body_member_mainarea_v6, null);
            mViewPage0 = mMemberInfoArea.findViewById(R.id.group_setting_body_main_area_sv);

            initCommonView(mMemberInfoArea);
            // 群公告条
            mGroupAnnouceArea = (ViewGroup) mMemberInfoArea.findViewById(R.id.group_setting_announce_area);
            mGroupAnnouceTv = (TextView) mMemberInfoArea.findViewById(R.id.group_setting_annouce_value);
            mGroupAnnounceIv = mMemberInfoArea.findViewById(R.id.group_setting_annouce_iv);
            mGroupAnnouceArea.setOnClickListener(mClickListener);

            // 消息提醒
            mIsNotifyTb = (SwitchButton) mMemberInfoArea.findViewById(R.id.group_notify_setting_receivemsg_tb);
            mIsNotifyTb.setOnCheckedChangeListener(mCheckedChangeListener);

            // 置顶
            mSetTopCb = (SwitchButton) mMemberInfoArea.findViewById(R.id.group_setting_set_top_cb);
            mSetTopCb.setOnCheckedChangeListener(mCheckedChangeListener);

            View barcodeArea = mMemberInfoArea.findViewById(R.id.group_setting_bar_code);
            barcodeArea.setOnClickListener(mClickListener);

            // 群管理
            mManageBtn = mMemberInfoArea.findViewById(R.id.group_setting_manage_btn);
            mManageBtn.setOnClickListener(mClickListener);
            // Hidden until refreshMemberArea shows it for admins.
            mManageBtn.setVisibility(View.GONE);

            mMemberArea = mMemberInfoArea.findViewById(R.id.group_setting_member_area);
            mMemberRow0 = mMemberInfoArea.findViewById(R.id.group_setting_member_row0);
            mMemberRow1 = mMemberInfoArea.findViewById(R.id.group_setting_member_row1);
            mMemberRows = new View[] { mMemberRow0, mMemberRow1 };
            mWallArea = (ViewGroup) mMemberInfoArea.findViewById(R.id.group_setting_wall_area);

            // 退出群按钮
            mExitGroupBtn = mMemberInfoArea.findViewById(R.id.group_setting_exit_btn);
            mExitGroupBtn.setOnClickListener(mClickListener);

            // 接受消息
            mReceiveMsgCb = (SwitchButton) mMemberInfoArea.findViewById(R.id.group_setting_isaccept_msg_cb);
            mReceiveMsgCb.setOnCheckedChangeListener(mCheckedChangeListener);

            mBottomTv.setText(mAct.getString(R.string.muc_setting_goto_chat));

            mChangeNickBtn = mMemberInfoArea.findViewById(R.id.group_setting_my_nickname_area);
            mNickNameTv = (TextView) mMemberInfoArea.findViewById(R.id.group_setting_my_nickname_value);
            mChangeNickBtn.setOnClickListener(mClickListener);

            mExportRecordBtn = mMemberInfoArea.findViewById(R.id.group_setting_export_record_area);
            mExportRecordBtn.setOnClickListener(mClickListener);

            mReportMucBtn = mMemberInfoArea.findViewById(R.id.group_setting_report_muc_area);
            mReportMucBtn.setOnClickListener(mClickListener);

            // The creator gets no report entry for their own group.
            mReportMucBtn.setVisibility(mGroupInfo.isCreatedByMe() ? View.GONE : View.VISIBLE);
        }
        return mMemberInfoArea;
    }

    public void initSetBgColorEvent(ICallBack setBgColorEvent) {
        mSetBgColorEvent = setBgColorEvent;
    }

    /**
     * Installs one bottom action whose click runs onClickApplyForJoin. That method also handles
     * going to chat for members, so only the label changes with membership. The area stays hidden
     * until group data loads.
     */
    public void initBottomArea(BottomOperationViewV6 bottomArea) {
        mBottomArea = bottomArea;
        BottomOperationViewV6.OperationViewData data = new BottomOperationViewV6.OperationViewData(
                R.drawable.action_button_add, R.string.add_friend, 0, null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onClickApplyForJoin();
                    }
                });

        mBottomArea.removeAllViews();
        mBottomArea.addOperationView(data);
        mBottomDoudouView = mBottomArea.getOperationView(0);
        mBottomTv = mBottomDoudouView.getDoudouNameTv();
        mBottomArea.setVisibility(View.GONE);
    }

    /**
     * Gets the inflater, plus the container and loading bar that refreshBodyView and
     * GetGroupInfoTask use.
     */
    private void initViews() {
        mInflater = LayoutInflater.from(mAct);
        mBodyContainer = (ViewGroup) findViewById(R.id.group_setting_container);

        mLoadingPb = (ProgressBar) findViewById(R.id.group_setting_loading_pb);
    }

    /**
     * True only for a loaded buddy whose info says the group is not private. When the buddy or its
     * info is missing this is false, so callers treat the group as private.
     */
    public boolean isNotPrivate() {
        return mGroupBuddy != null && mGroupBuddy.getMucInfo() != null && !mGroupBuddy.getMucInfo().isPrivate();
    }

    /**
     * Marks the view as in front and reloads whatever went stale while it was hidden: group data,
     * the admin list and the wall.
     */
    @Override
    public void onViewResume() {
        mIsInFront = true;
        if (mIsDataDirty) {
            // Non-members of any group other than an open category 3 group need server data.
            // Members and open groups only reload the local buddy.
            if (!isMeInMuc() && (mGroupInfo.getGroupCategory() != 3 || mGroupInfo.isNeedCheck())) {
                mHasGetGroupInfo = false;
                loadData();
            } else {
                loadBuddy();
            }
        }

        if (mIsMemberDirty) {
            sendLoadAdmins();
        }

        // A non-null list with mHasLoadWall cleared means the wall was opened. Dropping the list
        // makes loadMucWall fetch it again.
        if (mWallList != null && !mHasLoadWall) {
            mWallList.clear();
            mWallList = null;
            loadMucWall(1);
        }
    }

    @Override
    public void onViewPause() {
        mIsInFront = false;
    }

    /**
     * Cancels the server fetch, closes open dialogs, removes both listeners, and stops the worker
     * and the private settings view, so nothing calls back into a dead screen.
     */
    @Override
    public void onViewDestroy() {
        if (mGetGroupInfoTask != null && mGetGroupInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetGroupInfoTask.cancel(true);
        }

        if (mEditGroupAnnouceDialog != null && mEditGroupAnnouceDialog.isShowing()) {
            mEditGroupAnnouceDialog.dismiss();
        }

        if (mEditDescriptionDialog != null && mEditDescriptionDialog.isShowing()) {
            mEditDescriptionDialog.dismiss();
        }

        if (mUnMemberInputJoinReason != null && mUnMemberInputJoinReason.isShowing()) {
            mUnMemberInputJoinReason.dismiss();
        }

        if (mBuddyDataChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        MucMemberDbAdapter.getInstance().unRegisterMemberListener(mMemberListener);

        if (mWorker != null) {
            mWorker.removeMessageListener(mWorkerListener);
            mWorker.destroy();
        }
        if (mPrivateGroupSetting != null) {
            mPrivateGroupSetting.destroy();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 从本地数据库读取成员，再回到主线程刷新管理员区域
     */
    private void loadLocalAdmins() {
        // Reads up to 500 members for this group and pushes them into the member cache off the
        // main thread. On the main thread it then swaps them into mGroupInfo's member list in
        // place and redraws the rows. A null read leaves the old list.
        final List<MucMember> memberList = MucMemberDbAdapter.getInstance().getMembersOfMucWithLimit(mGroupId,
                500);
        if (memberList != null) {
            MucMemberCache.getInstance().bulkUpdateMucMembersToCache(memberList);
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (memberList == null || mGroupInfo == null || mAct.isFinishing()
                        || mGroupInfo.getMemberList() == null) {
                    return;
                }
                mGroupInfo.getMemberList().clear();
                mGroupInfo.getMemberList().addAll(memberList);
                mIsMemberDirty = false;
                refreshAdminArea(memberList);
            }
        });

    }

    /**
     * 公开群通过工作线程延迟加载管理员，私有群直接刷新成员区域
     */
    private void sendLoadAdmins() {
        // Public groups reload admins on the worker 500 ms later. Removing a pending 1100 message
        // first collapses bursts: three updates 100 ms apart give one load, 500 ms after the last.
        // Private groups rebind the settings member area at once.
        if (mWorker != null && isNotPrivate()) {
            mWorker.removeMessage(1100);
            Message msg = mWorker.obtainMessage();
            msg.what = 1100;
            mWorker.sendMessageDelayed(msg, 500L);
        } else if (!isNotPrivate() && mPrivateGroupSetting != null) {
            mPrivateGroupSetting.bindMemberArea();
        }
    }

    /**
     * Sets the pin and notify switches from the stored state. Each handler compares with that
     * state, so this does not send a request.
     */
    private void updateNormalCbArea() {
        if (mSetTopCb != null) {
            mSetTopCb.setChecked(mIsSetTop);
        }
        if (mIsNotifyTb != null) {
            mIsNotifyTb.setChecked(mGroupInfo.isNotifyMsg());
        }
    }

    /**
     * Reads is_set_top for the buddy's thread on the worker; a value above zero means pinned. With
     * no row, the flag keeps its value. The switch is updated on the main thread unless the
     * activity is finishing.
     */
    private void loadIsSetTop(final BuddyEntry be) {
        if (be != null) {
            EventWorker.Event event = new EventWorker.Event() {

                @Override
                public void run() {
                    Cursor c = null;
                    try {
                        c = GlobalData.app().getContentResolver()
                                .query(WifiMessage.Threads.CONTENT_URI,
                                           new String[]{"is_set_top"},
                                           "buddy_id=?", new String[]{String.valueOf(be.mBuddyId)}, null);
                        if (c.moveToFirst()) {
                            mIsSetTop = c.getInt(c.getColumnIndex("is_set_top")) > 0;
                        }
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!mAct.isFinishing() && mSetTopCb != null) {
                                    mSetTopCb.setChecked(mIsSetTop);
                                }
                            }
                        });
                    } catch (Exception e) {
                        MyLog.e(e);
                    } finally {
                        if (c != null) {
                            c.close();
                        }
                    }

                }
            };
            if (mWorker != null) {
                mWorker.runEventAsync(event);
            }
        }
    }

    /**
     * 改变置顶状态
     */
    private void onClickSetIsSetTop() {
        // Flips the flag, writes the new pin state with the current time to the thread, then
        // rereads it through loadIsSetTop so the switch shows what was stored. This runs on the
        // worker, so mWorker must exist.
        EventWorker.Event event = new EventWorker.Event() {
            @Override
            public void run() {
                try {
                    mIsSetTop = !mIsSetTop;
                    ContentValues values = new ContentValues();
                    values.put("is_set_top", mIsSetTop);
                    WifiMessage.Threads.updateThreadSetTop(
                            mGroupBuddy.accountName,
                            GlobalData.app(), mIsSetTop, System.currentTimeMillis());
                    loadIsSetTop(mGroupBuddy);
                } catch (SQLException e) {
                    MyLog.e(e);
                }
            }

        };
        mWorker.runEventAsync(event);
    }

    /**
     * For a category 4 group the user belongs to, with an empty place name, one extra server fetch
     * is started to fill the name.
     */
    private void checkNearByGroupUpdatePoiName() {
        if (mGroupInfo != null && mGroupInfo.getGroupCategory() == 4 && isMeInMuc()
                && TextUtils.isEmpty(mGroupInfo.getPoiName()) && !mHasCheckPoiName) {
            GetGroupInfoTask task = new GetGroupInfoTask();
            AsyncTaskUtils.exe(2, task);
            mHasCheckPoiName = true;
        }
    }

    /**
     * Applies the private header color and the profile status bar only when BaseActivity.isMIUIV6
     * is set.
     */
    private void setPrivateTitleHeader(int ctlId) {
        if (BaseActivity.isMIUIV6) {
            titleHeadView.setBackgroundColor(getResources().getColor(ctlId));
            if (getContext() instanceof Activity) {
                BaseActivity.setStatusBarOfProfile((Activity) getContext(), true);
            }

        }
    }

    /**
     * Fills mGroupInfo from the best local source. A cached buddy with bind data wins. Otherwise a
     * placeholder is built from the extra bundle. Otherwise, if the user was known as a member of
     * a group they did not create and the buddy is now gone, the user was removed and the screen
     * closes.
     */
    private void loadBuddy() {

        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mGroupId, mAct);
        if (be != null) {

            mGroupBuddy = be;

            // A buddy without bind data has no group info to parse, so nothing is redrawn here and
            // the server fetch fills the card.
            if (!TextUtils.isEmpty(mGroupBuddy.getBindValue())) {
                // The bundle is cleared so that refreshView takes the buddy path from now on.
                mExtraBundle = null;

                mGroupInfo = mGroupBuddy.getMucInfo();

                if(mGroupInfo.isPrivate()){
                    setPrivateTitleHeader(R.color.private_group_bg_color);
                }

                checkNearByGroupUpdatePoiName();



                MyLog.e("ComposeTabMucCardView refreshBodyView in loadBuddy 1");

                MyLog.e("ComposeTabMucCardView refreshBodyView in loadBuddy 1" + mGroupInfo.toJson());
                // The body is drawn before the pin, member and admin loads, so those async steps
                // find their views in place.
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

            // Placeholder info for a group that is not stored locally. Role -10 and a privilege
            // list holding 1 stand in until the server answers. A negative category becomes 3, and
            // the icon is kept only when it is a valid URL.
            mGroupInfo = new MucInfo();
            mGroupInfo.setGroupId(mGroupId);
            mGroupInfo.setGroupName(mGroupNameFromIntent);
            mGroupInfo.setGroupMemberCount(groupMemberCount);
            mGroupInfo.getMyPrivisList().add(Integer.valueOf(1));
            mGroupInfo.setMyRole(-10);
            if (mExtraBundle.containsKey("category")) {
                int category = mExtraBundle.getInt("category");
                if(category<0){
                    category = 3;
                }
                mGroupInfo.setGroupCategory(category);
            }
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

        // Cleared on every path except the removal path, which returns after finishing.
        mIsDataDirty = false;
    }

    /**
     * Shows local data first so the card appears at once, then fetches from the server unless a
     * fetch has already been made.
     */
    private void loadData() {

        loadBuddy();

        if (!mHasGetGroupInfo) {

            mGetGroupInfoTask = new GetGroupInfoTask();
            AsyncTaskUtils.exe(2, mGetGroupInfoTask);
            mHasGetGroupInfo = true;
        }
    }

    /**
     * Private groups get the normal back icon in the title bar.
     */
    private void updateTitleBackBtn() {
        if (mGroupInfo != null) {
            if (mGroupInfo.isPrivate()) {
                ImageView backIv = (ImageView) mTitleBar.findViewById(R.id.back_btn);
                backIv.setImageDrawable(getResources().getDrawable(R.drawable.normal_back));
            }
        }
    }

    /**
     * For members only: asks the member cache to refresh from the buddy when the stored info flags
     * its members as outdated.
     */
    private void loadMucMembers() {
        if (isMeInMuc() && mGroupBuddy != null) {
            if (mGroupInfo.isMemberNeedUpdate()) {
                MucMemberCache.getInstance().updateMucMembers(mGroupBuddy);
            }
        }
    }

    /**
     * True when the stored time for this group is more than a day old. The key is the prefix plus
     * an underscore and the id, so group 123 uses last_update_group_info_time_123. A missing value
     * reads as 0, which counts as stale.
     */
    @Deprecated
    public static boolean needUpdateGroupInfo(Context ctx, String groupId) {
        String key = "last_update_group_info_time_" + groupId;
        long lastUpdateTs = MLPreferenceUtils.getSettingLong(ctx, key, 0l);
        long now = System.currentTimeMillis();
        // stale after one day
        return lastUpdateTs + 24 * 3600 * 1000 < now;
    }

    /**
     * Stores the current time as the group's last update, under the same key that
     * needUpdateGroupInfo reads.
     */
    public static void setGroupInfoUpdateTime(Context ctx, String groupId) {
        String key = "last_update_group_info_time_" + groupId;
        long now = System.currentTimeMillis();
        MLPreferenceUtils.setSettingLong(ctx, key, now);
    }

    /**
     * mGroupInfo must be non-null here.
     */
    private boolean isMeCanAdmin() {
        // roles 4 and 3 may administer the group
        return (mGroupInfo.getMyRole() == 4)
                || (mGroupInfo.getMyRole() == 3);
    }

    /**
     * Loads the group icon, blurred and square at screen width, as the header background, and
     * darkens the cover. One second later, once the header has been measured, the list's maximum
     * header height is set to screen width minus header height minus title bar height, for example
     * 1080 - 300 - 144 = 636px.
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

    /**
     * Shows the group icon as a round avatar with a loading image, or the default group bitmap
     * when there is no icon. When the download ends, the blurred header is drawn for public groups
     * with a buddy, or when no buddy is loaded yet. The click listener is attached in both cases.
     */
    private void loadMainAvatar() {
        if (!TextUtils.isEmpty(mGroupInfo.getGroupIcon())) {
            HttpImage shi = new HttpImage(mGroupInfo.getGroupIcon(),
                    mGroupInfo.getFullGroupIcon());
            shi.filter = new RoundAvatarWithPaddingFilter();
            shi.width = mMainAvatarSize;
            shi.height = shi.width;
            shi.loadingBitmap = mImageWorker.avatarBmpCache
                    .getLoadingGroupBmp(true);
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
        mMainAvatarIv.setOnClickListener(mGroupIconClickListener);
    }

    /**
     * Asks for confirmation, then removes the first avatar and sends the remaining list. This
     * needs a network and the admin role; without a network, only a toast appears.
     */
    private void deleteGroupIcon() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
        builder.setMessage(R.string.namecard_confirm_before_delete_avatar);
        builder.setPositiveButton(R.string.ppl_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!Network.hasNetwork(mAct)) {
                    ToastUtils.showToast(mAct, R.string.operation_failed_no_network);
                } else {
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
     * Gives the image viewer the memory-cache key of the thumbnail at the avatar size less
     * FOUR_DIP, so the viewer can look up the cached small image under that key.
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
            // At density 2, 53.33dp is about 107px and FOUR_DIP is 8px, so the key is for an image
            // about 99px square.
            httpImg.width = gpAvatarSize - FOUR_DIP;
            httpImg.height = gpAvatarSize - FOUR_DIP;
            return httpImg.getMemCacheKey();
        }
    }

    /**
     * Opens the full-screen viewer on the first avatar only. An empty list or an invalid first URL
     * does nothing.
     */
    private void showLargeIcon() {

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

    /**
     * Role 3 and above see a prompt when there is no announcement; everyone else sees the
     * announcement as it is. Runs of newlines collapse to one, so a line, two blank lines and
     * another line show as two lines. With no text, the fallback tip appears and the arrow is
     * hidden.
     */
    private void bindAnnounce() {
        if (mGroupAnnouceTv != null) {
            String annouce;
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
                MucUtils.setTextViewWithSmileySpan(mGroupAnnouceTv, annouce.replaceAll("[\n]+", "\n"));
                mGroupAnnounceIv.setVisibility(View.VISIBLE);

            } else {
                mGroupAnnouceTv.setText(mAct.getString(R.string.muc_setting_noannounce_tips));
                mGroupAnnounceIv.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * The count both picks the plural form and is the number shown.
     */
    private void refreshMemberCntView() {
        mMemberCountTv.setText(getResources().
                getQuantityString(R.plurals.member_cnt_plurals,
                        mGroupInfo.getGroupMemberCount(), mGroupInfo.getGroupMemberCount()));
    }

    /**
     * Shows the name with smileys, and the group id behind a prefix that differs for private and
     * public groups.
     */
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

    /**
     * Redraws the member view after loading. Private groups are bound by the private settings
     * view. Public groups bind announcement, count, name, nickname, switches, admin button, exit
     * button, place and tags. Does nothing before both the buddy and the info exist.
     */
    private void refreshMemberArea() {
        if (mGroupBuddy == null || mGroupInfo == null) {
            return;
        }
        mLoadingPb.setVisibility(View.GONE);
        updateNormalCbArea();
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
            // Role 4 is the role that bindMemberView draws with the creator badge. That role
            // cannot leave, so the exit button is hidden.
            if (mGroupInfo.getMyRole() == 4) {
                mExitGroupBtn.setVisibility(View.GONE);
            } else {
                mExitGroupBtn.setVisibility(View.VISIBLE);
            }

            updatePoiArea();
            updateTagArea();
            if (!TextUtils.isEmpty(mGroupInfo.getGroupIcon())) {
                MyLog.e("ComposeTabMucCardViewloadMainAvatar found refreshMemberArea");
                loadMainAvatar();
            }
        }
    }

    /**
     * Handles a share-card pick and uses only the first chosen account. A group account opens the
     * group chat and any other account opens a single chat, each carrying this group id as the
     * card to share.
     */
    protected void onActivityResultFromSendMucCard(int requestCode,
                                                   int resultCode, Intent data) {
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

    /**
     * Builds a space-separated string from the tag names, so tags a and b give "a b".
     */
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

    /**
     * Fills the non-member view: the first page of twelve members, avatar, count, name,
     * verification note, wall, description, friends in the group, often-visited groups and place.
     * It runs only when the user is not in the group.
     */
    private void refreshUnMemberArea() {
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

                // Keeps the text after the first @. With no @, indexOf returns -1 and substring(0)
                // keeps the whole string.
                String domain = mGroupInfo.getGroupVerifiedEmail();
                int index = domain.indexOf("@");
                domain = domain.substring(index + 1);
                if (!TextUtils.isEmpty(domain)) {
                    str = String.format(str, domain);
                    CommonUtils.highlightKeyword(mUnMemberVerifiedDomainTv, str, domain,
                            getResources().getColor(R.color.title_pressed_color));
                    mUnMemberVerifyProtectArea.setVisibility(View.VISIBLE);
                }

                // When joining needs validation, the validate hint is shown and the domain text
                // loses its icons.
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

            // A ViewStub can be inflated only once, so the inflated area is kept and later calls
            // reuse it.
            if(mOffenGoesArea==null){
                ViewStub unMemberOffenGoVs = (ViewStub) mUnMemberInfoArea
                        .findViewById(R.id.group_setting_unmember_offengo_vs);
                mOffenGoesArea = unMemberOffenGoVs.inflate();
                mOffenGoesArea.setVisibility(View.GONE);
            }


            // A full group changes the bottom label. onClickApplyForJoin checks the same limit and
            // refuses with a toast.
            if (mGroupInfo.getGroupMemberLimit() <= mGroupInfo
                    .getGroupMemberCount()) {
                mBottomDoudouView.getDoudouNameTv().setText(
                        mAct.getString(R.string.muc_setting_member_is_full));
            }

            updateOffenGoesArea();
            updatePoiArea();
        }

    }

    /**
     * A known place is shown read-only. A creator without a place gets a clickable area with the
     * choose icon. Everyone else sees nothing.
     */
    private void updatePoiArea() {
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

    /**
     * Callback that carries the status that was sent, so onPostExecute can store exactly that
     * value once the server agrees.
     */
    public abstract static class SwitchMsgCallBack implements ICallBack {
        protected int mNewMsgStatus;
        public SwitchMsgCallBack(int newStatus) {
            mNewMsgStatus = newStatus;
        }

        public abstract void onPostExecute(Object result);
    }

    private void updateOffenGoesArea() {
        // Runs once per view, and only after the non-member layout has inflated the often-visited
        // area.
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
                // Fills one slot with the group's avatar and name. A click opens that group's card
                // with a bundle, so the new card can draw a placeholder before its own fetch
                // returns.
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

                // Only URLs containing http are loaded; otherwise the default group bitmap is
                // used.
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
                if (mAct.isFinishing()) return;
                mIsRunningGetOffenTask = false;
                mHasGetOffenGo = true;
                if (result != null) {
                    mOffenGoesArea.setVisibility(View.VISIBLE);
                    View offenGoes1 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes1);
                    View offenGoes2 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes2);
                    View offenGoes3 = mOffenGoesArea.findViewById(R.id .group_setting_ummember_offengoes3);
                    View offenGoes4 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes4);
                    View offenGoes5 = mOffenGoesArea.findViewById(R.id.group_setting_ummember_offengoes5);
                    View[] views = new View[]{offenGoes1, offenGoes2, offenGoes3, offenGoes4, offenGoes5};

                    // Up to five groups fill the five slots in order. With three results, slots
                    // four and five are hidden by the loop below.
                    int maxSize = 5;
                    if (result.size() < 5) {
                        maxSize = result.size();
                    }

                    int i = 0;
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

    /**
     * Sets header, title and bottom for the current state. With buddy and info loaded, it splits
     * into non-member, public member and private member cases. With only the placeholder bundle,
     * it shows the generic card title and the non-member view.
     */
    private void refreshView() {
        if (mGroupBuddy != null && mGroupInfo != null) {
            // Private groups get their header color once; the host callback receives the color
            // resource id.
            if (!mHasSetBg && mSetBgColorEvent != null
                    && mGroupInfo.isPrivate()) {
                int colorId = R.color.private_group_bg_color;
                mHeadGroupNameTv.setTextColor(mAct.getResources().getColor(
                        R.color.color_black_tran_70));
                updateTitleBackBtn();
                mSetBgColorEvent.onPostExecute(colorId);
                mHasSetBg = true;
            }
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
                    // Title for private groups: the name followed by the member count text in
                    // brackets.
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

    /**
     * Stores the launch arguments. An empty group id shows an error and closes the screen,
     * skipping all setup. Otherwise the member listener and the worker are created and the member
     * slot width is computed.
     */
    private void initData(boolean isFromMucCompose, String groupId, String code, Bundle extraBundle,boolean isComeFromGuide, boolean isRegister, boolean isFromOtherNotification, boolean isAddMeInGroup, Bundle extraNotifiBundle) {
        mIsFromMucCompose = isFromMucCompose;
        mIsFromOtherNotification = isFromOtherNotification;
        mGroupId = groupId;
        mCode = code;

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
            mMemberItemWidth=(GlobalData.SCREEN_WIDTH-DisplayUtils.dip2px(80.0F))/5;
        }
    }
    
    
    /**
     * Reloads admins when the member table changes. The id check skips updates that belong to
     * other groups.
     */
    private void initMemberListener() {
        mMemberListener = new MucMemberDbAdapter.MucMemberListener(mGroupId) {
            @Override
            public void onMembersUpdated(String mucId) {
                if (mGroupId.equals(mucId) && !mAct.isFinishing()) {
                    sendLoadAdmins();
                }
            }
        };
    }

    /**
     * Compose-tab variant: the group id comes from the buddy's account name, formatted as a group
     * account.
     */
    private void initData(BuddyEntry be) {
        mIsFromMucCompose = true;
        mGroupId = JIDUtils.formatMucAccount(be.accountName);
        if (TextUtils.isEmpty(mGroupId)) {
            ToastUtils.showToast(mAct, R.string.big_group_member_list_nogroupid_error);
            mAct.finish();
        } else {
            initMemberListener();
            bindData();
        }
    }
    
    /**
     * Reads my id and creates the avatar helper. The worker is created only once, so calling this
     * again keeps the existing worker and its listener.
     */
    private void bindData() {
    	mMyMiD = XiaoMiJID.getInstance(mAct).getUUID();
        mSetGroupAvatar = new SetMucAvatar(mAct);
    	if(mWorker == null)
    	{
    		mWorker = new EventWorker("MLDBWorker");
    		mWorker.addMessageListener(mWorkerListener);
    	}
    }
    
    /**
     * Sends the whole avatar list as JSON in the icon field. On success that JSON is stored as the
     * group icon, the buddy is saved and the main avatar reloads.
     */
    private void updateGroupIconToServer() {
        final String groupIconsJson = MucUtils.groupAvatarListToJson(mGroupInfo.getAvatarList());
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("icon", groupIconsJson));
        ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object result) {
                Boolean bret = (Boolean) result;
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

    /**
     * Opens a member's profile, using the member id converted to a full account.
     */
    private void gotoMemberNameCard(MucMember gm) {
        if (gm != null) {
            String senderAccount = JIDUtils.getFullSmtpName(gm.getMemberId());
            gotoNameCard(senderAccount, gm.getLocalDisplayName(), gm.getAvatarUrl());
        }
    }

    /**
     * Opens a profile with a refer value chosen by context: private group, member of a public
     * group, or other. has_photo is true only for a valid URL, and the group name is passed when
     * it is known.
     */
    private void gotoNameCard(String senderAccount, String nickname,
                              String photoUrl) {
        HashMap<String, String> maps = new HashMap<String, String>();
        maps.put("account", JIDUtils.getFullSmtpName(senderAccount));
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

    /**
     * Builds the non-member layout once. It reuses the member fields for the member area, first
     * row and wall, so afterwards those fields point into the non-member layout.
     */
    private View initUnMemberArea() {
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

    /**
     * Sends 201 to turn notifications on and 200 to turn them off, but only when the switch
     * differs from the stored state.
     */
    private void onClickChangeIsNotify(boolean isChecked) {
        if (isChecked != mGroupInfo.isNotifyMsg()) {
            MiliaoStatistic.recordAction(2640);
            int status = 200;
            if (isChecked) {
                status = 201;
            }
            updateMsgNotifyStatus(status);
        }
    }

    /**
     * Sends a type 207 request when the switch differs from the stored state. Success saves the
     * new state. Failure sets the switch back; that new position matches the stored state, so no
     * new request follows.
     */
    private void onClickIsReceiveHistoryMessage(final boolean isChecked) {
        if (isChecked != mGroupInfo.isAcceptHistoryMsg()) {
            ICallBack callBack = new ICallBack () {
                public void onPostExecute(Object result) {
                    if (mAct.isFinishing()) return;

                    Boolean bret = (Boolean) result;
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

    /**
     * Sends 201 to accept messages and 100 to stop them, but only when the switch differs from the
     * stored state.
     */
    private void onClickChangeIsReceive(boolean isChecked) {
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
        // Example: a stored accept value of 3100 and a new status of 201 give head 3, so 3201 is
        // sent. A status of 100 is sent unchanged.
        if (newStatus > 100) {
            int head = mGroupInfo.getAcceptMsgValue() / 1000;
            if (newStatus != 100) {
                newStatus += head * 1000;
            }
        }

        // On success, stores the status and saves the buddy. Going from not accepting to accepting
        // also starts a sync request for this group.
        SwitchMsgCallBack callBack = new SwitchMsgCallBack(newStatus) {
            public void onPostExecute(Object result) {
                Boolean bret = (Boolean) result;
                if (bret && !mAct.isFinishing()) {
                    boolean needSendSync = false;
                    if (!mGroupInfo.isAcceptMsg()
                            && mNewMsgStatus != 100) {
                        needSendSync = true;
                    }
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

        // SwitchMsgTask skips the server when the stored value already equals the new one.
        SwitchMsgTask task = new SwitchMsgTask(mAct, newStatus, mGroupBuddy, callBack);
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    /**
     * The private settings view handles back first, then an open popup is closed. Otherwise the
     * screen closes and false is returned.
     */
    @Override
    public boolean onViewBackPressed() {
        MyLog.e("ComposeTabMucCardView onViewBackPressed. mIsFromHintSettingBar == " + mIsFromHintSettingBar);
        if (mPrivateGroupSetting != null) {
            return mPrivateGroupSetting.onBackPressed();
        }else if(mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return true;
        }else {
            return showVFPrevious();
        }
    }

    private boolean showVFPrevious() {
         mAct.finish();
        return false;
    }

    /**
     * Not used inside the compose tab. Non-members see the pass-validate label when invited, join
     * for open category 3 groups without approval, and request-to-join otherwise. Members see
     * go-to-chat with a chat icon.
     */
    private void updateBottomDoudou(){
        if(!mIsInComposeTab){
            mBottomArea.setVisibility(View.VISIBLE);
            if (!isMeInMuc()) {// 还不是群友
                if (mIsAddMeInGroup) {
                    mBottomTv.setText(mAct.getString(R.string.pass_validate));
                } else {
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

    /**
     * Shows the card title, sets the bottom action, and shows the report button to everyone except
     * the creator.
     */
    private void updateTitleAndBottom() {
        boolean hideBottomView = false;
        if (isMeInMuc()) {
        }

        if (hideBottomView) {
            if (mHeadGroupNameTv != null) {
                mHeadGroupNameTv.setText(mAct.getString(R.string.manage_guild));
            }

            if (mTitleRightBtn != null) {
                mTitleRightBtn.setVisibility(View.INVISIBLE);
            }
            mBottomArea.setVisibility(View.GONE);
        } else {
            if (mHeadGroupNameTv != null) {
                mHeadGroupNameTv.setText(mAct.getString(R.string.muc_card));
            }

            updateBottomDoudou();

            if (mTitleRightBtn != null) {
                if (mGroupInfo.isCreatedByMe()) {
                    mTitleRightBtn.setVisibility(View.INVISIBLE);
                } else {
                    mTitleRightBtn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Exports chat history only when a usable SD card has more than 100 MB (104,857,600 bytes)
     * free. The dialog shows the target path, and the started service does the export.
     */
    private void onClickExportRecord() {
        MiliaoStatistic.recordAction(mAct, 5158);

        if (SDCardUtils.isSDCardUnavailable() || SDCardUtils.isSDCardBusy()) {
            Toast.makeText(mAct, R.string.export_chat_record_sd_tip_2,
                    Toast.LENGTH_SHORT).show();
        } else if (SDCardUtils.getSDCardAvailableBytes() <= 100 * 1024 * 1024) {
            Toast.makeText(mAct, R.string.export_chat_record_sd_tip_1,
                    Toast.LENGTH_SHORT).show();
        } else {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
            builder.setTitle(R.string.export_chat_record_title);
            builder.setMessage(mAct.getString(R.string.export_chat_record_content,
                    ExportChatRecordService.getChatRecordFilePath(mGroupBuddy)));
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent exportService = new Intent(mAct, ExportChatRecordService.class);
                    long buddyId = mGroupBuddy.mBuddyId;
                    // A buddy id of -1 is replaced with the id from the buddy cache.
                    if (buddyId == -1) {
                        BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(mGroupId, mAct);
                        buddyId = be.mBuddyId;
                    }
                    exportService.putExtra("extra_buddy_id", buddyId);
                    exportService.setAction("action_start_service");
                    mAct.startService(exportService);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * For the creator, with network and a second-level category above zero, opens the label editor
     * with the current tags as comma lists. Tags 5 "a" with status 1 and 7 "b" with status 2 give
     * ids "5,7", names "a,b" and types "1,0".
     */
    private void onClickTagArea() {
        if (isCreatedByMe() && MucUtils.hasNetworkAndShowTips(mAct)) {
            MucInfo.MucTags tag = mGroupInfo.getGroupTags();
            if (tag != null && tag.getCategoryId2() > 0) {
                final Intent intent = new Intent();
                intent.setClass(mAct, CreateMucLableListActivity.class);
                intent.putExtra("key_is_from_create", true);

                final List<String> labelList = new ArrayList<String>();
                final List<String> nameList = new ArrayList<String>();
                final List<String> typeList = new ArrayList<String>();
                for (MucInfo.MucTag mt : tag.getTagList()) {
                    labelList.add(String.valueOf(mt.getTagId()));
                    nameList.add(mt.getTagName());
                    typeList.add(String.valueOf(mt.getStatus() == 1 ? 1 : 0));
                }

                String labelId = TextUtils.join(",", labelList);
                String labelName = TextUtils.join(",", nameList);
                String labelType = TextUtils.join(",", typeList);

                intent.putExtra("extra_label_id", labelId);
                intent.putExtra("extra_label_name", labelName);
                intent.putExtra("extra_label_TYPE", labelType);
                intent.putExtra("key_category_id", tag.getCategoryId2());

                mAct.startActivityForResult(intent, REQUEST_FOR_CHOSE_LABEL);
            }
        }
    }

    private boolean isCreatedByMe() {
        return mGroupInfo != null && mGroupInfo.isCreatedByMe();
    }

    /**
     * Opens the owner's profile. The photo argument is the text false, which is not a valid URL,
     * so the profile opens with has_photo false.
     */
    private void gotoCreatorNameCard() {
        if (mGroupInfo == null || TextUtils.isEmpty(mGroupInfo.getOwnerId())) {
            return;
        }
        String senderAccount = JIDUtils.getFullSmtpName(mGroupInfo.getOwnerId());
        gotoNameCard(senderAccount, mGroupInfo.getOwnerName(), String.valueOf(false));
    }

    private void onClickGotoBarCode() {
        Intent intent = new Intent();
        intent.setClass(mAct, GenMucBarCodeActivity.class);
        intent.putExtra("big_group_id", mGroupId);
        mAct.startActivity(intent);
    }

    /**
     * The album page opens with applicant type 1 for members and 0 for others, plus the private
     * flag from the buddy.
     */
    private void onClickMemberGroupAlbum() {
        MiliaoStatistic.recordAction(5026);
        Intent intent = new Intent(mAct, MucAlbumActivity.class);
        intent.putExtra("typeApplicant", isMeInMuc() ? 1 : 0);
        intent.putExtra("groupId", mGroupId);
        intent.putExtra("typeAlbum", 0);
        intent.putExtra("is_private", mGroupBuddy.isPrivateGroup());
        mAct.startActivity(intent);
    }

    /**
     * Opens the management page; its result comes back under REQUEST_FOR_MUC_MANAGER.
     */
    public void onClickMemberMoreSetting() {
        Intent intent = new Intent(mAct, MucManagerActivity.class);
        intent.putExtra("group_Id", mGroupId);
        intent.putExtra("extra_is_from_muc_compose", true);
        intent.putExtra("extra_bundle_info", mExtraBundle);
        mAct.startActivityForResult(intent, REQUEST_FOR_MUC_MANAGER);
    }

    /**
     * Sets the title bar text from a string resource when the title view exists.
     */
    private void setTitleText(int res) {
        if (mTitleBar != null) {
            BuddyNameView bnv = (BuddyNameView) mTitleBar.findViewById(R.id.titlebar_title);
            if (bnv != null) {
                bnv.setText(mAct.getResources().getString(res));
            }
        }
    }

    /**
     * Toggle group mode: need-check join or free join
     */
    private void onClickSetNeedCheck() {
        // The local need-check flag is flipped, redrawn and saved to the DB only when the server
        // reports success.
        final ICallBack callBack = new ICallBack() {
            @Override
            public void onPostExecute(Object result) {
                if (!mAct.isFinishing()) {
                    if (true == (Boolean) result) {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_success);
                        mGroupInfo.switchNeedCheck();
                        refreshView();
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.updateToDB(mAct, mGroupBuddy);
                    } else {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_failed);
                    }
                }
            }
        };

        // Sends the opposite of the current flag, as the text true or false.
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("name", String.valueOf(!mGroupInfo.isNeedCheck())));

        MucTask task = new MucTask(nameValues, callBack, 205, mGroupId, mAct);
        AsyncTaskUtils.exe(2, task);
    }

    /**
     * The controller is created once and reused, so invite results in onViewActivityResult reach
     * the same instance.
     */
    private void onClickInviteMember() {
        MiliaoStatistic.recordAction(2577);
        if (mInviteController == null) {
            mInviteController = new MucInviteController(mAct, mGroupId);
        }

        mInviteController.invite();
    }

    /**
     * Owners cannot report their own group. Members attach their last six messages and get an
     * extra option that also leaves the group.
     */
    private void onClickReportGroup() {
        if (mGroupInfo != null && !mMyMiD.equals(mGroupInfo.getOwnerId())) {
            MiliaoStatistic.recordAction(GlobalData.app(), 11165);

            final InformUtils.InformData data = new InformUtils.InformData();
            data.checkType = 10061;
            data.sourceId = MucUtils.getMucNumId(mGroupId);
            data.defendantId = mGroupInfo.getOwnerId();
            data.defendantName = mGroupInfo.getOwnerName();

            if (isMeInMuc()) {
                data.metadata = getLastSixMsg(6);
                doReportMuc(mAct, data, true, mAct.getString(R.string.inform_exit_muc), new InformUtils.OnInformListener() {

                    @Override
                    public void onInform() {
                        onClickExitGroup();
                    }
                });
            } else {
                doReportMuc(mAct, data, false, null, null);
            }
        }
    }

    /**
     * The report type starts as the first choice and follows the selection. Confirming runs
     * ReportMucTask with the filled data.
     */
    public void doReportMuc(final Activity context, final InformUtils.InformData data, final boolean isAttachInform,
            final String informText, final InformUtils.OnInformListener onInformListener) {
        final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(context);
        final String[] informTypes = context.getResources().getStringArray(
                R.array.new_namecard_inform_choices);
        builder.setTitle(R.string.name_card_blacklist_inform);
        data.reportType = informTypes[0];
        builder.setPositiveButton(R.string.name_card_inform_ok_btn_msg,
                new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ReportMucTask reportMucTask = new ReportMucTask(context, data);
                reportMucTask.execute();
            }
        });
        builder.setNegativeButton(R.string.name_card_cancel_btn_msg, null);

        builder.setSingleChoiceItems(R.array.new_namecard_inform_choices, 0,
                new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                data.reportType = informTypes[which];
            }
        });

        builder.show();
    }

    /**
     * Sorts the cached messages by ascending seq, walks back from the newest, and keeps up to
     * count messages that have a body, then reverses them so the oldest comes first. With seqs 1
     * to 10 and seq 10 empty, seqs 4 to 9 are kept. Returns null when the group has no cache.
     */
    private String getLastSixMsg(int count) {
        String metadata = null;
        MucMsgCacheManager mucMsgCacheManager = MucMessageCache.getInstance().getMucMsgCacheManager(mGroupId);
        if (mucMsgCacheManager != null) {
            List<MucMessage> mucMessageList = mucMsgCacheManager.getMsgList();
            Collections.sort(mucMessageList, MucMessageCache.getInstance().getAscSeqComparator());

            List<InformMessageItem> msgList = new ArrayList<InformMessageItem>();
            for (int i = mucMessageList.size() - 1; i >= 0; i--) {
                if (msgList.size() >= count) {
                    break;
                }

                MucMessage msg = mucMessageList.get(i);
                if (msg == null || TextUtils.isEmpty(msg.getBody())) {
                    continue;
                }
                int type = msg.getMessageType();
                // text-like message types are reported as plain text
                if (type == 1 || type == 7 || type == 37) {
                    // Smileys are converted to plain text; if the conversion is empty, the raw
                    // body is used.
                    CharSequence cs = SmileyParser.getInstance().convertString(msg.getBody(), 2);
                    String s = !TextUtils.isEmpty(cs) ? cs.toString() : msg.getBody();
                    msgList.add(new InformMessageItem(s, 0, MucUtils.getMucNumId(mGroupId), msg.getMsgSeq()));
                } else if (MessageType.isImage(type) || MessageType.isAudio(type) || MessageType.isVideo(type)) {
                    Attachment att = AttachmentManager.getAttachment(msg);
                    // The link is parsed from the extension only when it is empty. A message
                    // without an attachment is skipped.
                    if (att != null) {
                        if (TextUtils.isEmpty(att.link)) {
                            att.parseExtension();
                        }
                        // Item types: 1 image, 2 audio, 3 video. Text items above use type 0.
                        int itemType = MessageType.isImage(type) ? 1 : MessageType.isAudio(type) ? 2 : 3;
                        msgList.add(new InformMessageItem(att.link, itemType, MucUtils.getMucNumId(mGroupId), msg.getMsgSeq()));
                    }
                }
            }

            Collections.reverse(msgList);
            metadata = InformUtils.createMetadata(msgList);
        }
        return metadata;
    }

    /**
     * Shows the transfer conditions, then opens the friend picker; the pick comes back under
     * REQUEST_FOR_TRANSFER_GROUP.
     */
    private void onClickTransferGroup() {
        MiliaoStatistic.recordAction(GlobalData.app(), 11172);
        final MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
        builder.setTitle(mGroupBuddy.isPrivateGroup() ? R.string.private_group_setting_transfer_condition : R.string.group_setting_transfer_condition);
        builder.setMessage(mGroupBuddy.isPrivateGroup() ? R.string.private_group_setting_transfer_condition_content : R.string.group_setting_transfer_condition_content);
        builder.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mAct, MucFriendActivity.class);
                        intent.putExtra("group_id", mGroupId);
                        mAct.startActivityForResult(intent, REQUEST_FOR_TRANSFER_GROUP);
                    }
                });

        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }

    /**
     * Opens the upgrade page with the group id and name; its result feeds postUpgradeGroup.
     */
    private void onClickUpgradeGroup() {
        Intent intent = new Intent(mAct, MucUpgradeActivity.class);
        intent.putExtra("extra_gid", mGroupId);
        intent.putExtra("extra_gname", mGroupInfo.getGroupName());
        mAct.startActivityForResult(intent, REQUEST_FOR_UPGRADE_GROUP);
    }

    /**
     * Needs a network, my id and group info. Members leave with command 202. The owner, compared
     * case-insensitively, deletes the group with 206. The confirm text depends on the command and
     * on whether the group is private.
     */
    private void onClickExitGroup() {
        if (!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.network_error_notify);
        } else if (!TextUtils.isEmpty(mMyMiD) && mGroupInfo != null) {
            int msg = R.string.group_setting_confirm_exit_union;
            int command = 202;

            if (mGroupInfo.isPrivate()) {
                msg = R.string.group_setting_confirm_exit_group;
            }

            // the owner disbands the group instead of leaving it
            if (mMyMiD.equalsIgnoreCase(mGroupInfo.getOwnerId())) {
                command = 206;
                if (mGroupInfo.isPrivate()) {
                    msg = R.string.group_setting_delete_confirm;
                } else {
                    msg = R.string.union_setting_delete_confirm;
                }
            }
            final ExitGroupEvent ge = new ExitGroupEvent(command);
            AlertDialogUtil.showAlertDialog(mAct, null, getResources().getString(msg),
                    mAct.getString(R.string.ppl_ok), mAct.getString(R.string.cancel), null, ge);
        }
    }

    /**
     * Confirms an invitation using the sender, message id and key from the notification bundle.
     * Success clears the fetch flags and reloads, so the card redraws as a member. Failure shows
     * the server error, if there is one.
     */
    private void onClickConfirmJoin() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mDialog = MLProgressDialog.show(mAct, "",
                        mAct.getString(R.string.ma_tip_processing));
                mDialog.setCancelable(true);
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return MucManager.getInstance(mAct).confirmNotification(mExtraNotifiBundle.getString("senderId"), mGroupId, mExtraNotifiBundle.getLong("msgId"), mExtraNotifiBundle.getString("key"), 3);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);

                if (!mAct.isFinishing()) {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }

                    if (result) {
                        ToastUtils.showToast(mAct, R.string.group_member_operation_success);

                        mHasGetGroupInfo = false;
                        mHasGetOffenGo = false;
                        loadData();
                    } else {
                        String err = MucManager.getInstance(mAct).getErrorStr();
                        if (!TextUtils.isEmpty(err)) {
                            ToastUtils.showToast(mAct, err);
                        }
                    }
                }
            }
        });
    }

    /**
     * Click button to join muc.
     */
    public void onClickApplyForJoin() {
        // Members go to chat: back to the calling chat when opened from it, otherwise a new chat
        // screen. Non-members pass the network, invite and full-group checks, then join directly,
        // go through domain validation, or enter a reason.
        if (mGroupInfo == null) {
            return;
        }

        if (mGroupInfo.isInMuc()) {
            Intent intent;
            if (mIsFromMucCompose) {
                mAct.setResult(Activity.RESULT_OK);
                mAct.finish();
            } else {
                intent = MucComposeMessageActivity.createIntent(mAct, mGroupId);
                mAct.startActivity(intent);
            }
            return;
        }

        if (!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.voip_local_no_network);
            return;
        }

        if (mIsAddMeInGroup && mExtraNotifiBundle != null) {
            onClickConfirmJoin();
            return;
        }

        if (mGroupInfo.getGroupMemberLimit() <= mGroupInfo.getGroupMemberCount()) {
            ToastUtils.showToast(mAct, R.string.muc_setting_member_is_full);
            return;
        }

        if (mIsComeFromGuide) {
            MiliaoStatistic.recordAction(mAct, mIsRegister ? 2778 : 2763);
        }

        if (mGroupInfo.getGroupCategory() == 2) {
            MiliaoStatistic.recordAction(2503);
        } else if (mGroupInfo.getGroupCategory() == 1) {
            MiliaoStatistic.recordAction(2678);
        } else if (mGroupInfo.getGroupCategory() == 4) {
            MiliaoStatistic.recordAction(11121);
        }

        // No approval and no validation: join at once with an empty reason and email.
        if (!mGroupInfo.isNeedCheck() && !mGroupInfo.isGroupValidate()) {
            runJoinTask("", "", false);
        } else {
            // The domains come from a JSON string array. A parse error is logged and leaves the
            // list empty, and with no domains nothing opens.
            if (mGroupInfo.isGroupVerified() && !TextUtils.isEmpty(mGroupInfo.getGroupVerifiedEmail()) && mGroupInfo.isGroupValidate()) {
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

                if (domainList.size() > 0) {
                    Intent intent = new Intent();
                    intent.setClass(mAct, MucRequestJoinActivity.class);
                    intent.putStringArrayListExtra("domains", domainList);
                    intent.putExtra("description",
                            mGroupInfo.getDescription());
                    intent.putExtra("groupId",
                            mGroupInfo.getGroupId());
                    intent.putExtra("isNeedCheck",
                            mGroupInfo.isNeedCheck());
                    intent.putExtra("question",
                            mGroupInfo.getQuestion());

                    mAct.startActivityForResult(intent, REQUEST_CODE_JOIN_VALIDATE_GROUP);
                }
            } else {
                showInputJoinReasonDialog();
            }
        }
    }

    /**
     * Opens the member list with sort mode 100; non-members get stranger mode. An empty group id
     * shows an error instead.
     */
    private void gotoGroupMemberActivity(boolean settingAdmin) {
        if (!TextUtils.isEmpty(mGroupId)) {
            MiliaoStatistic.recordAction(2586);
            Intent intent = new Intent(mAct, MucMemberActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("group_id", mGroupId);
            if (settingAdmin) {
                intent.putExtra("for_setting_admin", true);
            }
            intent.putExtra("stranger_mode", isMeInMuc() ? false : true);
            intent.putExtra("key_extra_sort_mode", 100);
            mAct.startActivity(intent);
        } else {
            ToastUtils.showToast(mAct,
                    mAct.getString(R.string.muc_get_groupid_failed));
        }
    }
    
    /**
     * 群公告
     */
    private void postAnnounce(String content){
        // Smileys are converted before comparing with the stored announcement. Only a changed text
        // is sent, trimmed. On success the text is stored, shown and saved.
        final String str = String.valueOf(content);
        final String result = SmileyParser.getInstance().convertString(str, 1).toString();
        if (!mGroupInfo.getGroupAnnounce().equals(result)) {
            final String announce = result.trim();
            final List<NameValuePair> params = new ArrayList();
            params.add(new BasicNameValuePair("announce", announce));
            ICallBack callBack = new ICallBack() {
                @Override
                public void onPostExecute(Object obj) {
                    MiliaoStatistic.recordAction(2609);
                    Boolean bret = (Boolean) obj;
                    if (mEditGroupAnnouceDialog != null && mEditGroupAnnouceDialog.isShowing() && !mAct.isFinishing()) {
                        mEditGroupAnnouceDialog.dismiss();
                    }

                    if (true == bret) {
                        ToastUtils.showToast(mAct, R.string.update_announce_success);
                        mGroupInfo.setGroupAnnounce(announce);
                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                        MucUtils.setTextViewWithSmileySpan(mGroupAnnouceTv, announce);
                        MucUtils.updateToDB(mAct, mGroupBuddy);
                    } else {
                        ToastUtils.showToast(mAct, R.string.update_announce_failed);
                    }
                }
            };
            MucTask task = new MucTask(params, callBack, 200, mGroupId, mAct);
            task.mNeedUpdateLocation = ((mGroupInfo.getLongitude() == mGroupInfo.getLatitude()) ||
                    (mGroupInfo.getLongitude() == 0) || (mGroupInfo.getLatitude() == 0));
            AsyncTaskUtils.exe(2, task);
        }
    }

    /**
     * Role 3 and above edit in an input screen with a 2000-character limit, where empty text is
     * allowed. Members may only view an announcement that is not empty.
     */
    private void onClickChangeGroupAnnounce() {
        if (mGroupInfo != null && mGroupInfo.getMyRole() >= 3) {
            String hint;
            if (mGroupInfo.isPrivate()) {
                hint = mAct.getString(R.string.private_group_setting_announce_input_tips);
            } else {
                hint = mAct.getString(R.string.muc_setting_announce_input_tips);
            }
            String text = mGroupInfo.getGroupAnnounce();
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
            // REQUEST_FOR_GROUP_ANNOUNCE brings the text back through onViewActivityResult into
            // postAnnounce.
            mAct.startActivityForResult(intent, REQUEST_FOR_GROUP_ANNOUNCE);
        } else if (isMeInMuc() && !TextUtils.isEmpty(mGroupInfo.getGroupAnnounce())) {
            MucAnnouceActivity.showMucAnnounceView(mAct, mGroupId);
        }
    }

    /**
     * Only the creator may open the member limit page; others get a toast.
     */
    private void onClickUpdateMemberCountLimit() {
        if (mGroupInfo != null && mGroupInfo.isCreatedByMe()) {
            Intent intent = new Intent(mAct, UpdateMemberCountActivity.class);
            UpdateMemberCountActivity.OutParcel out = new UpdateMemberCountActivity.OutParcel();
            out.mGroupId = mGroupId;
            intent.putExtra("out", out);
            mAct.startActivityForResult(intent, REQUEST_FOR_UPDATE_MEMBER_COUNT_LIMIT);
        } else {
            ToastUtils.showToast(mAct, R.string.no_right_to_update_member_count);
        }
    }

    /**
     * 群描述
     */
    private void onClickChangeGroupDescription() {
        // Editors, meaning role 3 or more, get the input screen, whose result returns under
        // REQUEST_FOR_GROUP_DESCIPITION. Members get the in-group description view. Non-members
        // get a plain text view of the description. Nothing opens when the description is empty.
        if (mGroupInfo != null && mGroupInfo.getMyRole() >= 3) {
            // The input allows up to 300 characters, accepts empty text and closes without a quit
            // confirmation.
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
            mAct.startActivityForResult(intent, REQUEST_FOR_GROUP_DESCIPITION);
        } else if (mGroupInfo != null && mGroupInfo.isInMuc() && !TextUtils.isEmpty(mGroupInfo.getDescription())) {
            MucAnnouceActivity.showMucDesView(mAct, mGroupId);
        } else if (mGroupInfo != null && !mGroupInfo.isInMuc() && !TextUtils.isEmpty(mGroupInfo.getDescription())) {
            MucAnnouceActivity.showDesTextView(mAct, null, mGroupInfo.getDescription());
        }
    }

    
    /**
     * Converts smileys and compares with the stored description. A changed text is sent trimmed,
     * with runs of newlines collapsed, so a line, two blank lines and a second line with a
     * trailing space become two lines.
     */
    private void postChangeDescription(String content){
        final String str = String.valueOf(content);
        final String result = SmileyParser.getInstance().convertString(str, 1).toString();
        if (!mGroupInfo.getDescription().equals(result)) {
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
            task.mNeedUpdateLocation = ((mGroupInfo.getLongitude() == mGroupInfo.getLatitude()) ||
                    (mGroupInfo.getLongitude() == 0) || (mGroupInfo.getLatitude() == 0));
            AsyncTaskUtils.exe(2, task);
        }
    }

    /**
     * 拿到群升级的结果后更新群信息并关闭页面
     */
    private void postUpgradeGroup(Intent data) {
        // Copies the upgrade result into mGroupInfo in memory and closes the screen; nothing is
        // saved to the database here.
        String iconJson = data.getStringExtra("extra_icon_json");
        if (iconJson != null) {
            mGroupInfo.setGroupIcon(iconJson);
        }

        String mucType = data.getStringExtra("extra_key_muc_type");
        if (mucType != null) {
            // Type 3,0,0 sets category 3 and rebuilds tags from comma lists of ids and names. Ids
            // 5,7 with names a,b give two tags. Lists of different lengths give no tags, and a
            // non-numeric id skips that tag.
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

                    MucInfo.MucTags tags = new MucInfo.MucTags(categoryId, categoryName, arrayList.size(), arrayList);
                    mGroupInfo.setGroupTags(tags);
                }
            } else {
                // Types 1,0,0 and 2,0,0 set categories 1 and 2. Any type other than 3,0,0 also
                // stores the verified organization from the result.
                if (mucType.equals("1,0,0")) {
                    mGroupInfo.setGroupCategory(1);
                } else if (mucType.equals("2,0,0")) {
                    mGroupInfo.setGroupCategory(2);
                }

                String tagOrg = data.getStringExtra("extra_tag_org");
                mGroupInfo.setGroupVerifiedOrg(tagOrg);
            }
        }

        String poiId = data.getStringExtra("result_poi_id");
        String poiName = data.getStringExtra("result_poi_name");
        if (poiId != null) {
            mGroupInfo.setPoiId(poiId);
        }
        if (poiName != null) {
            mGroupInfo.setPoiName(poiName);
        }

        mAct.finish();
    }

    /**
     * Refetches group info after a transfer. With transfer-and-exit, the leave request (202) runs
     * after the fetch. Otherwise the fetch runs in the background and the screen closes at once.
     */
    private void postTransferGroup() {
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

    /**
     * Joins only when both a reason and an email came back.
     */
    private void onResultFromRequestJoin(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String reason = data.getStringExtra("reason");
            String email = data.getStringExtra("email");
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
        // Only RESULT_OK results are handled. Each code is passed to the helper or action that
        // started it.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_PICK_IMAGE || requestCode == REQUEST_CODE_TAKE_IMAGE) {  // 设置群头像
                mSetGroupAvatar.onActivityResult(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_CODE_CROP) {  // 上传群头像
                if (resultCode == Activity.RESULT_OK) {
                    // REQUEST_CODE_CROP has no data check. The upload uses what the avatar
                    // helper already holds, and its outcome goes to mSetGroupAvatarCallBack.
                    mSetGroupAvatar.uploadAvatarToServer(mSetGroupAvatarCallBack);
                }
            } else if(requestCode == 200101){
                if(mCreateGroup != null){   //创建群聊
                    mCreateGroup.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == REQUEST_CODE_JOIN_VALIDATE_GROUP) {
                onResultFromRequestJoin(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_FOR_GROUP_DESCIPITION) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("result_text");
                    postChangeDescription(result);
                }
            } else if (requestCode == REQUEST_FOR_GROUP_ANNOUNCE) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("result_text");
                    postAnnounce(result);
                }
            } else if (requestCode == REQUEST_FOR_GROUP_QUESTION) {
            } else if (requestCode == REQUEST_FOR_JOIN_GROUP) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("result_text");
                    postJoinMuc(result);
                }
            } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                onActivityResultFromSendMucCard(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_FOR_CHOSE_TAG) {
                onActivityResultFromChoseTagCategory(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_FOR_CHOSE_LABEL) {
                onActivityResultFromChoseLabel(requestCode, resultCode, data);
            } else if (requestCode == REQUEST_FOR_MUC_ALBUM_NONMEMBER) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean requestForJoin = data.getBooleanExtra("request_for_join", false);
                    if (requestForJoin) {
                        onClickApplyForJoin();
                    }
                }
            } else if (requestCode == REQUEST_FOR_UPGRADE_GROUP) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    postUpgradeGroup(data);
                }
            } else if (requestCode == REQUEST_FOR_TRANSFER_GROUP) {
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
            } else if (requestCode == REQUEST_FOR_CHOOSE_POI) {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String poiId = data.getStringExtra("result_poi_id");
                    String poiName = data.getStringExtra("result_poi_name");
                    if (!TextUtils.isEmpty(poiId) && !TextUtils.isEmpty(poiName)) {
                        runUpdatePoiTask(poiId, poiName);
                    }
                }
            } else if (requestCode == REQUEST_FOR_MUC_MANAGER) {
                // Destroy and transfer close the screen. Any other result calls loadData, which
                // rereads the local buddy and fetches from the server only if mHasGetGroupInfo was
                // cleared.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    boolean hasChangedGroupAvatar = data.getBooleanExtra("extra_value_has_change_avatar", false);
                    String operatorType = null;
                    if (data.hasExtra("extra_key_operator_type")) {
                        operatorType = data.getStringExtra("extra_key_operator_type");
                    }
                    if (!TextUtils.isEmpty(operatorType)) {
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

    /**
     * Sends both category ids joined as id1,id2, for example 3,12, together with the chosen
     * labels. Nothing is sent when there are no current tags.
     */
    private void onActivityResultFromChoseLabel(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String labelId = data.getStringExtra("key_chosen_label_id");
            String labelName = data.getStringExtra("key_chosen_label_name");
            String labelType = data.getStringExtra("key_chosen_label_TYPE");

            MucInfo.MucTags tag = mGroupInfo.getGroupTags();
            if (tag != null) {
                String categoryId = tag.getCategoryId1() + "," + tag.getCategoryId2();
                MyLog.e("ComposeTabMucCardView" + "onActivityResultFromChoseLabel : categoryId == " + categoryId + " labelName == " + labelName + " labelType == "
                        + labelType + " labelId == " + labelId);
                runUpdateTagCategoryTask(categoryId, labelId, labelName, labelType, true);
            }
        }
    }

    /**
     * The bundle is read without a null check, so the result must include it. An empty category id
     * sends nothing.
     */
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
            if (!TextUtils.isEmpty(categoryId)) {
                runUpdateTagCategoryTask(categoryId, labelId, labelName, labelType, true);
            }
        }
    }

    /**
     * Sends only the non-empty fields as a type 200 edit. On success the tag list is rebuilt from
     * the comma lists: names a,b with ids 5 and types 0,1 give a (id 5, status 0) and b (no id,
     * status 1). A non-numeric id or type drops that tag. With isPublic false, no callback runs.
     */
    private void runUpdateTagCategoryTask(String categoryId, String labelId, final String tagsName, String labelType, boolean isPublic) {
        MyLog.e("ComposeTabMucCardView" + " runUpdateTagCategoryTask : tagsName == " + tagsName);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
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
                                        // Any type other than 0 is stored as status 1.
                                        label.setStatus(type == 0 ? 0 : 1);
                                    }
                                    arrayList.add(label);
                                } catch (NumberFormatException e) {
                                    MyLog.e(e);

                                }
                            }
                        }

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

    /**
     * Sends the place as a type 200 edit. On success it stores the place, saves the buddy and
     * redraws.
     */
    private void runUpdatePoiTask(final String poiId, final String poiName) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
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

    private MucInfo getGroupInfo() {
        MucInfo mucInfo = new MucInfo();
        BuddyEntry mucBuddy = null;
        if (!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.search_fri_failed_network);
            mucInfo = null;
        } else {
            ArrayList<NameValuePair> keyValues = null;
            // The code parameter is added only when one was passed in.
            if (!TextUtils.isEmpty(mCode)) {
                keyValues = new ArrayList<NameValuePair>();
                keyValues.add(new BasicNameValuePair("code", mCode));
            }
            mucBuddy = MucManager.getInstance(mAct).getGroupInfo(mGroupId, mMyMiD, mucInfo, true, false, keyValues);
            if (mucBuddy != null && mucInfo != null && mucInfo.isInMuc()) {
                MucUtils.updateToDB(mAct, mucBuddy);
            }
        }

        if (mucBuddy != null) {
            final BuddyEntry fetchedBuddy = mucBuddy;
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mExtraBundle = null;
                    mGroupBuddy = fetchedBuddy;
                }
            });
        } else {
            mucInfo = null;
        }

        if (mucBuddy != null && mucInfo != null && !mHasLoadAdminMembers && mucInfo.isInMuc()) {
            List<MucMember> members = MucManager.getInstance(mAct).getGroupMembers(mGroupId, mMyMiD, 0, 4);
            if (members != null) {
                mucInfo.getMemberList().clear();
                mucInfo.getMemberList().addAll(members);
            }
            mHasLoadAdminMembers = true;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mHasGetGroupInfo = true;
            }
        });
        return mucInfo;
    }

    /**
     * Rows = (members + 5) / 5, which leaves room for an add slot: 3 members give 1 row, 5 give 2,
     * 12 give 3. Only two row views exist, so bindMemberRowView skips a third row. Unused rows are
     * hidden. A missing group icon also triggers loadMainAvatar here.
     */
    private void refreshAdminArea(List<MucMember> memberList) {
        if (isMeInMuc() && memberList.size() > 0) {
            if(TextUtils.isEmpty(mGroupInfo.getGroupIcon())){
                MyLog.e("ComposeTabMucCardViewloadMainAvatar found refreshAdminArea");
                loadMainAvatar();
            }
            MucUtils.sortMemberList(memberList);
            // one slot more than the members, for the add button
            int rows = (memberList.size() + 5) / 5;
            int index = 0;
            for (; index < rows; index++) {
                bindMemberRowView(index, memberList);
            }
            for (; index < mMemberRows.length; index++) {
                if (mMemberRows[index] != null)
                    mMemberRows[index].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets the slot width in place on the view's existing LinearLayout params.
     */
    private void setMemberItemLayoutParams(View v) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v.getLayoutParams();
        params.width = mMemberItemWidth;
    }

    /**
     * Non-member view: the first five members fill row 0, with no add slot, and leftover slots are
     * made invisible. An empty or null list hides the whole area.
     */
    private void bindUnMemberRowView(List<MucMember> adminList) {
        if (adminList != null && adminList.size() > 0) {
            mMemberArea.setVisibility(View.VISIBLE);
            View rowView = mMemberRow0;
            rowView.setVisibility(View.VISIBLE);
            View admin0 = rowView.findViewById(R.id.group_setting_member_admin0);
            View admin1 = rowView.findViewById(R.id.group_setting_member_admin1);
            View admin2 = rowView.findViewById(R.id.group_setting_member_admin2);
            View admin3 = rowView.findViewById(R.id.group_setting_member_admin3);
            View admin4 = rowView.findViewById(R.id.group_setting_member_admin4);

            View[] adminsView = {admin0, admin1, admin2, admin3, admin4};
            for (View view : adminsView) {
                setMemberItemLayoutParams(view);
            }
            int rowItemCount = adminsView.length;
            int rowStartIndex = 0 * rowItemCount;
            int adminSize = adminList.size();
            List<MucMember> memberList = adminList;
            for (int i = 0; i < rowItemCount; i++) {
                int adminIndex = rowStartIndex + i;
                MucMember admin = null;
                if (adminIndex < adminSize) {
                    admin = memberList.get(adminIndex);
                    bindMemberView(adminsView[i], admin, false);
                } else {
                    bindMemberView(adminsView[i], admin, false);
                }
            }

        } else {
            mMemberArea.setVisibility(View.GONE);
        }

    }

    /**
     * The slot index is row * 5 + column. The first empty slot holds the add button; with ten or
     * more members, slot 9 holds it in place of the tenth member. Three members: slots 0 to 2 show
     * members, slot 3 the add button, slot 4 stays invisible. Twelve: row 1 shows members 5 to 8
     * and the add button.
     */
    private void bindMemberRowView(int rowIndex, List<MucMember> memberList) {
        if (mMemberRows != null && rowIndex >= 0 && rowIndex < mMemberRows.length) {
            View rowView = mMemberRows[rowIndex];
            rowView.setVisibility(View.VISIBLE);
            View admin0 = rowView.findViewById(R.id.group_setting_member_admin0);
            View admin1 = rowView.findViewById(R.id.group_setting_member_admin1);
            View admin2 = rowView.findViewById(R.id.group_setting_member_admin2);
            View admin3 = rowView.findViewById(R.id.group_setting_member_admin3);
            View admin4 = rowView.findViewById(R.id.group_setting_member_admin4);

            View[] adminsView = {admin0, admin1, admin2, admin3, admin4};
            for (View view : adminsView) {
                setMemberItemLayoutParams(view);
            }
            int rowItemCount = adminsView.length;
            int rowStartIndex = rowIndex * rowItemCount;
            int adminSize = memberList.size();
            List<MucMember> adminList = memberList;
            for (int i = 0; i < rowItemCount; i++) {
                int adminIndex = rowStartIndex + i;
                MucMember admin = null;
                if (adminIndex < adminSize) {
                    // the tenth slot always holds the add button
                    if (adminIndex == 9) {
                        bindMemberView(adminsView[i], admin, true);
                    } else {
                        admin = adminList.get(adminIndex);
                        bindMemberView(adminsView[i], admin, false);
                    }
                } else {
                    if (adminIndex == memberList.size()) {
                        bindMemberView(adminsView[i], admin, true);
                    } else {
                        bindMemberView(adminsView[i], admin, false);
                    }
                }
            }

        }
    }

    /**
     * Round bitmap of a drawable, taken from the avatar cache.
     */
    private Bitmap getBmp(int resId) {
        return mImageWorker.avatarBmpCache.getRoundBmp(resId, true);
    }

    /**
     * A null member with isAddBtn becomes the add or invite slot. A null member without it is made
     * invisible, so the row keeps its spacing. A real member opens their profile on click.
     */
    private void bindMemberView(View memberView, final MucMember member, boolean isAddBtn) {
        if (memberView != null) {
            if (member == null) {
                if (isAddBtn) {
                    memberView.setVisibility(View.VISIBLE);
                    memberView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Admins add members directly; everyone else invites.
                            if (isMeCanAdmin()) {
                                if (!Network.hasNetwork(mAct)) {
                                    ToastUtils.showToast(mAct, R.string.network_error_forbidden);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(mAct, MucMemberActivity.class);
                                    intent.putExtra("goto_add_group_member", true);
                                    intent.putExtra("group_id", mGroupInfo.getGroupIdWithMuc());
                                    mAct.startActivity(intent);
                                }
                            } else {
                                onClickInviteMember();
                            }
                        }
                    });

                    ImageView siv = (ImageView) memberView
                            .findViewById(R.id.group_setting_member_icon_iv);
                    TextView tv = (TextView) memberView.findViewById(R.id.group_setting_member_name_tv);
                    ImageView roleIv = (ImageView) memberView.findViewById(R.id.member_item_avatar_role_iv);
                    siv.setImageDrawable(mAct.getResources().getDrawable(R.drawable.action_button_group_add));
                    tv.setText(isMeCanAdmin() ? R.string.muc_invite_email_firend_add : R.string.muc_invite);
                    roleIv.setVisibility(View.GONE);
                } else {
                    memberView.setVisibility(View.INVISIBLE);
                }

            } else {
                memberView.setVisibility(View.VISIBLE);
                memberView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoMemberNameCard(member);
                    }
                });

                ImageView siv = (ImageView) memberView
                        .findViewById(R.id.group_setting_member_icon_iv);
                TextView tv = (TextView) memberView.findViewById(R.id.group_setting_member_name_tv);
                ImageView roleIv = (ImageView) memberView.findViewById(R.id.member_item_avatar_role_iv);

                String avatarUrl = member.getAvatarUrl();
                int maleIcon = R.drawable.all_avatar_user_default;
                int femaleIcon = R.drawable.all_avatar_user_default;
                int maleLoadingIcon = R.drawable.all_avatar_user_loading;
                int femaleLoadingIcon = R.drawable.all_avatar_user_loading;

                int imgRes = member.isMale() ? maleIcon : femaleIcon;
                int imgLoadingRes = member.isMale() ? maleLoadingIcon : femaleLoadingIcon;

                Bitmap bm = getBmp(imgRes);
                Bitmap loadingBM = getBmp(imgLoadingRes);
                if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                    HttpImage shi = new HttpImage(avatarUrl);
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = loadingBM;
                    mImageWorker.loadImage(shi, siv);
                } else {
                    siv.setImageBitmap(bm);
                }

                // Name priority: the buddy's comment for this member, then the member nick, then
                // the member id.
                String nick = "";
                String account = JIDUtils.getFullSmtpName(member.getMemberId());
                BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, mAct);
                if (be != null) {
                    String comments = be.comments;
                    if (!TextUtils.isEmpty(comments)) {
                        nick = comments;
                    }
                }
                if (TextUtils.isEmpty(nick)) {
                    if (TextUtils.isEmpty(member.getMemberNick())) {
                        nick = member.getMemberId();
                    } else {
                        nick = member.getMemberNick();
                    }
                }

                MucUtils.setTextViewWithSmileySpan(tv, nick);
                // Role 2 gets no badge, 3 the admin badge and 4 the creator badge; other values
                // are logged.
                switch (member.getMemberRole()) {
                    case 2:
                        roleIv.setVisibility(View.GONE);
                        break;
                    case 3:
                        roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_admin));
                        roleIv.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_creator));
                        roleIv.setVisibility(View.VISIBLE);
                        break;
                    default:
                        MyLog.e("illegal memberRole:" + member.getMemberRole());
                }

            }
        }
    }

    /**
     * Members change their group nickname in a dialog that stays open on invalid input. An empty
     * name falls back to the account nick, and a request goes out only when the name differs from
     * the current one.
     */
    private void onClickChangeMyNickName() {
        if (MucUtils.hasNetworkAndShowTips(mAct) && isMeInMuc()) {
            String title = mAct.getString(mGroupBuddy.isPrivateGroup() ? R.string.group_setting_change_nickname_private
                    : R.string.group_setting_change_nickname);
            String oldText = mGroupInfo.getMyNickName();
            MLAlertDialog.Builder b = new MLAlertDialog.Builder(mAct);
            b.setTitle(title);
            final View inputView = LayoutInflater.from(mAct).inflate(R.layout.namecard_edit_dialog, null);
            b.setView(inputView);
            final EditText ed = (EditText) inputView.findViewById(R.id.edit_content);
            ed.setHint(R.string.group_setting_change_nickname);
            ed.setText(oldText);

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String nickName = "";
                    MLAlertDialog mDialog = (MLAlertDialog) dialog;
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        nickName = ed.getText().toString().trim();
                    }
                    // A non-empty name must pass the length and character checks; on failure the
                    // dialog stays open and shows a tip.
                    if (!TextUtils.isEmpty(nickName)
                            && (!MucUtils.isMucNameLenLegal(nickName) || !MucUtils.isMucNameLegal(nickName))) {
                        mDialog.setAudoDismiss(false);
                        ToastUtils.showToast(mAct, R.string.group_setting_nickname_invalid_tips);
                    } else {
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = XiaoMiJID.getInstance().getNick();
                        }
                        mDialog.setAudoDismiss(true);
                        if (!TextUtils.isEmpty(nickName) && !nickName.equals(mGroupInfo.getMyNickName())) {
                            List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
                            final String name = nickName.trim();
                            keyValues.add(new BasicNameValuePair("name", name));
                            ICallBack callBack = new ICallBack() {

                                @Override
                                public void onPostExecute(Object result) {
                                    Boolean bret = (Boolean) result;
                                    if (bret) {
                                        mNickNameTv.setText(name);
                                        mGroupInfo.setMyNickName(name);
                                        mGroupBuddy.setBindValue(mGroupInfo.toJson());
                                        MucUtils.updateToDB(mAct, mGroupBuddy);
                                    }
                                }
                            };
                            MucTask task = new MucTask(keyValues, callBack, 201, mGroupId, mAct);
                            task.mNeedUpdateLocation = mGroupInfo.getLongitude() == mGroupInfo.getLatitude()
                                    || mGroupInfo.getLongitude() == 0 || mGroupInfo.getLatitude() == 0;
                            AsyncTaskUtils.exe(2, task, new Void[0]);
                        }
                        MiliaoStatistic.recordAction(GlobalData.app(), 2526);
                    }
                }
            };
            b.setPositiveButton(R.string.ok_button, clickListener);
            b.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((MLAlertDialog) dialog).setAudoDismiss(true);
                }
            });
            b.setAudoDismiss(false).show();
            ed.setSelection(ed.getEditableText().length());
            showInput();
        }
    }

    /**
     * Admins rename the group. Checks run in this order: network, non-empty, not digits only, then
     * legality with twice the configured maximum as the limit. The dialog was built without
     * auto-dismiss, so it stays open on the digits-only and invalid paths.
     */
    private void onClickShowInputGorupNameDialog() {
        if (isMeCanAdmin()) {
            MiliaoStatistic.recordAction(2568);
            String title = "";
            if (mGroupBuddy.isPrivateGroup()) {
                title = String.format(mAct.getString(R.string.input_private_group_name),
                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);
            } else {
                title = String.format(mAct.getString(R.string.input_public_group_name),
                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);
            }
            String oldText = mGroupInfo.getGroupName();
            MLAlertDialog.Builder b = new MLAlertDialog.Builder(mAct);
            b.setTitle(title);
            final View inputView = LayoutInflater.from(mAct).inflate(R.layout.namecard_edit_dialog, null);
            b.setView(inputView);
            final EditText ed = (EditText) inputView.findViewById(R.id.edit_content);

            ed.setHint(mGroupBuddy.isPrivateGroup()? String.format(mAct.getString(R.string.input_private_group_name),
                    mMinNameInputCharactersCount, mMaxNameInputCharactersCount): String.format(mAct.getString(R.string.input_public_group_name),
                    mMinNameInputCharactersCount, mMaxNameInputCharactersCount));
            ed.setText(oldText);
            String inputText = ed.getText().toString();
            if (!TextUtils.isEmpty(inputText)) {
                ed.setSelection(inputText.length());
            }

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String groupName = "";
                    MLAlertDialog mDialog = (MLAlertDialog) dialog;
                    if (!Network.hasNetwork(mAct)) {
                        ToastUtils.showToast(mAct, R.string.network_unavailable);
                        mDialog.setAudoDismiss(true);
                        dialog.dismiss();
                    } else {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            groupName = ed.getText().toString();
                            if (TextUtils.isEmpty(groupName)) {
                                ToastUtils.showToast(mAct, R.string.name_cannot_be_empty);
                                return;
                            }
                        }
                        if (TextUtils.isDigitsOnly(groupName)) {
                            if (mGroupInfo.isPrivate()) {
                                ToastUtils.showToast(mAct, R.string.group_name_can_not_digits_only);
                            } else {
                                ToastUtils.showToast(mAct, R.string.muc_name_can_not_digits_only);
                            }
                        } else if (!MucUtils.isMucNameLegal(groupName, mMaxNameInputCharactersCount * 2,
                                mMinNameInputCharactersCount)) {
                            mDialog.setAudoDismiss(false);
                            String s = "";

                            if (mGroupBuddy.isPrivateGroup()) {
                                s = String.format(mAct.getString(R.string.muc_private_group_name_valid_tip),
                                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);
                            } else {
                                s = String.format(mAct.getString(R.string.muc_public_group_name_valid_tip),
                                        mMinNameInputCharactersCount, mMaxNameInputCharactersCount);

                            }
                            ToastUtils.showToast(mAct, s);
                        } else {
                            mDialog.setAudoDismiss(true);
                            if (!TextUtils.isEmpty(groupName)) {
                                List<NameValuePair> keyValues = new ArrayList<NameValuePair>();
                                final String name = groupName.trim();
                                keyValues.add(new BasicNameValuePair("name", name));
                                ICallBack callBack = new ICallBack() {

                                    @Override
                                    public void onPostExecute(Object result) {
                                        Boolean bret = (Boolean) result;
                                        // The name is updated only when it changed. Then the
                                        // private view is rebound, or else the name label is
                                        // updated.
                                        if (bret && !TextUtils.isEmpty(name)
                                                && !name.equals(mGroupInfo.getGroupName())) {
                                            mGroupInfo.setGroupName(name);
                                            mGroupBuddy.displayName = name;
                                            mGroupBuddy.setBindValue(mGroupInfo.toJson());
                                            MucUtils.updateToDB(mAct, mGroupBuddy);
                                            if (mPrivateGroupSetting != null) {
                                                mPrivateGroupSetting.bindView(mGroupBuddy, mImageWorker);
                                            } else if (mGroupNameValueTv != null) {
                                                mGroupNameValueTv.setText(name);
                                            }
                                        }
                                    }
                                };
                                MucTask task = new MucTask(keyValues, callBack, 200, mGroupId, mAct);
                                task.mNeedUpdateLocation = mGroupInfo.getLongitude() == mGroupInfo.getLatitude()
                                        || mGroupInfo.getLongitude() == 0 || mGroupInfo.getLatitude() == 0;
                                AsyncTaskUtils.exe(2, task, new Void[0]);
                            }
                            MiliaoStatistic.recordAction(GlobalData.app(), 2526);
                        }
                    }

                }
            };
            b.setPositiveButton(R.string.ok_button, clickListener);
            b.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(GlobalData.app(), 2525);
                    ((MLAlertDialog) dialog).setAudoDismiss(true);
                }
            });
            b.setAudoDismiss(false).show();
            showInput();
        }
    }

    /**
     * Only a creator without a place can pick one on the map.
     */
    private void onClickChoosePoi() {
        if (mGroupInfo != null) {
            if (mGroupInfo.isCreatedByMe()
                    && TextUtils.isEmpty(mGroupInfo.getPoiName())) {
                Intent intent = new Intent(mAct, MapActivity.class);
                intent.putExtra(
                        "extra_can_no_chose",
                        true);
                intent.putExtra(
                        "extra_right_btn_text",
                        mAct.getString(R.string.commit));
                intent.putExtra(
                        "extra_enabled_gestrures",
                        false);
                intent.putExtra(
                        "extra_enabled_search",
                        false);
                intent.putExtra(
                        "extra_title_text",
                        mAct.getString(R.string.choose_muc_poi));
                intent.putExtra(
                        "extra_commit_hit_title",
                        mAct.getString(R.string.choose_muc_poi));
                intent.putExtra(
                        "extra_commit_hit_text",
                        mAct.getString(R.string.commit_chose_position_message));
                // The chosen place comes back to the activity under REQUEST_FOR_CHOOSE_POI.
                mAct.startActivityForResult(intent, REQUEST_FOR_CHOOSE_POI);
            }
        }
    }

    /**
     * Creators edit the tags. A first tag with id 0 or less cannot be changed. Existing tags open
     * the label editor with comma lists.
     */
    private void onClickChooseTag() {
        if (isCreatedByMe()) {
            MucInfo.MucTags tag = mGroupInfo.getGroupTags();
            MyLog.e("ComposeTabMucCardView onClickChooseTag getGroupTags : "
                    + (tag != null ? tag.toJson() : null));
            if (tag != null && tag.getTagList() != null
                    && tag.getTagList().size() > 0) {
                MucInfo.MucTag mt = tag.getTagList().get(0);
                if (mt.getTagId() <= 0) {
                    ToastUtils.showToast(mAct, R.string.can_not_change);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(mAct, CreateMucLableListActivity.class);
                    intent.putExtra(
                            "key_is_from_create", true);
                    List<String> labelList = new ArrayList<String>();
                    List<String> nameList = new ArrayList<String>();
                    List<String> typeList = new ArrayList<String>();
                    for (MucInfo.MucTag mucTag : tag.getTagList()) {
                        labelList.add(String.valueOf(mucTag.getTagId()));
                        nameList.add(mucTag.getTagName());
                        typeList.add(String.valueOf(mucTag.getStatus() == 1 ? 1
                                : 0));
                    }
                    String labelId = android.text.TextUtils.join(",", labelList);
                    String labelName = android.text.TextUtils.join(",", nameList);
                    String labelType = android.text.TextUtils.join(",", typeList);
                    intent.putExtra(
                            "extra_label_id", labelId);
                    intent.putExtra(
                            "extra_label_name",
                            labelName);
                    intent.putExtra(
                            "extra_label_TYPE",
                            labelType);
                    intent.putExtra(
                            "key_category_id",
                            tag.getCategoryId2());
                    mAct.startActivityForResult(intent, REQUEST_FOR_CHOSE_LABEL);
                }
            } else {
                // With no tags yet the tag chooser opens instead of the edit list, returning under
                // REQUEST_FOR_CHOSE_TAG.
                Intent intent = new Intent(mAct,
                        CreateMucChoseTagActivity.class);
                // With no tags yet, the tag chooser opens for this group id.
                intent.putExtra("group_id", mGroupInfo.getGroupId());
                mAct.startActivityForResult(intent, REQUEST_FOR_CHOSE_TAG);
            }
        }
    }

    /**
     * Posted, so the keyboard toggles after the dialog is shown.
     */
    private void showInput() {
        mMainHandler.post(new Runnable() {

            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) mAct
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
    }


    /**
     * Builds the private settings view once and wires its controls. On each call it then reloads
     * the album and rebinds the buddy data.
     */
    private View getPrivateGroupSetting() {
        if (mPrivateGroupSetting == null) {
            mPrivateGroupSetting = new PrivateGroupSetting(mAct, null);
            mPrivateGroupSetting
                    .setGroupNameClickListener(mClickListener);
            mPrivateGroupSetting
                    .setGroupBarCodeClickListener(mClickListener);
            mPrivateGroupSetting
                    .setUpgradeAreaClickListener(mClickListener);
            mPrivateGroupSetting.setExitBtnClickListener(mClickListener);
            mPrivateGroupSetting
                    .setTransferBtnClickListener(mClickListener);
            mPrivateGroupSetting
                    .setEditAnnounceClickListener(mClickListener);
            mPrivateGroupSetting.setUpdateGroupMemberCountLimit(mClickListener);
            mPrivateGroupSetting.setCreatorAreaClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    gotoCreatorNameCard();
                }
            });
            mSetTopCb = mPrivateGroupSetting.getSetTopSb();
            mIsNotifyTb = mPrivateGroupSetting.getMsgNotifySb();
            // the tags tell the shared listener which switch changed
            mSetTopCb.setTag(0);
            // Tag 0 is the pin switch and tag 2 the notify switch.
            mIsNotifyTb.setTag(2);
            CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                        boolean isChecked) {
                    int t = Integer.valueOf(buttonView.getTag().toString());
                    switch (t) {
                    case 0:
                        if (isChecked != mIsSetTop) {
                            onClickSetIsSetTop();
                        }
                        break;
                    case 2:
                        onClickChangeIsNotify(isChecked);
                        break;
                    default:
                        break;
                    }
                }
            };
            mSetTopCb.setOnCheckedChangeListener(checkedChangeListener);
            mIsNotifyTb.setOnCheckedChangeListener(checkedChangeListener);
            mPrivateGroupSetting.setMemberAreaBg(mHeaderBgColor);
            mAlbumAllArea = mPrivateGroupSetting.getAlbumArea();
            mReceiveMsgCb = mPrivateGroupSetting.getReceiveMsgCb();
            mReceiveMsgCb.setOnCheckedChangeListener(mCheckedChangeListener);
            mReceiveHistoryMsgCb = mPrivateGroupSetting.getReceiveHistoryMsgCb();
            mReceiveHistoryMsgCb.setOnCheckedChangeListener(mCheckedChangeListener);
        }
        loadAlbumPic();
        mPrivateGroupSetting.setHeadGroupNameTv(mHeadGroupNameTv);
        mPrivateGroupSetting.bindData(mGroupBuddy, mImageWorker);
        return mPrivateGroupSetting;
    }

    /**
     * Members get either the private settings or the public member layout; everyone else gets the
     * non-member layout. The layout not in use is hidden. Public groups also get the default cover
     * color once.
     */
    private View getBodyView() {
        View convertView = null;
        boolean isInMuc = false;
        if (mGroupInfo != null) {
            if (mGroupInfo.isInMuc()) {
                isInMuc = true;
                if (mGroupInfo.isPrivate()) {
                    convertView = getPrivateGroupSetting();
                    if (isCreatedByMe()) {
                        convertView.findViewById(R.id.group_setting_show_history_msg)
                                .setVisibility(View.VISIBLE);
                    }
                } else {
                    convertView = initMemberArea();
                    mMemberInfoArea.setVisibility(View.VISIBLE);
                }
                if (mUnMemberInfoArea != null && mUnMemberInfoArea.getVisibility() == View.VISIBLE) {
                    mUnMemberInfoArea.setVisibility(View.GONE);
                }
            }
            if (!mGroupInfo.isPrivate() && mCoverView != null && !mHasSetBg) {
                mCoverView.setBackgroundColor(getResources().getColor(
                        R.color.default_muc_card_head_bg));
                mHasSetBg = true;
            }
        }
        if (!isInMuc) {
            convertView = initUnMemberArea();
            if (mMemberInfoArea != null && mMemberInfoArea.getVisibility() == View.VISIBLE) {
                mMemberInfoArea.setVisibility(View.GONE);
            }
            mUnMemberInfoArea.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Sends a type 203 join with the reason, the optional email and code, the paid-join flag and
     * my username. Success shows a toast, reloads for open category 3 groups and closes the
     * screen.
     */
    private void runJoinTask(final String reason, final String email,
            final boolean costMD) {
        StatisticUtils.recordAction(mAct, 5118);
        List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
        nameValues.add(new BasicNameValuePair("reason", reason));
        if (!TextUtils.isEmpty(email))
            nameValues.add(new BasicNameValuePair("email", email));
        if (!TextUtils.isEmpty(mCode)) {
            nameValues.add(new BasicNameValuePair("code", mCode));
        }
        nameValues.add(new BasicNameValuePair("costMD", String.valueOf(costMD)));
        nameValues.add(new BasicNameValuePair("nick", XiaoMiJID.getInstance()
                .getUsername()));
        ICallBack callBack = new ICallBack() {

            @Override
            public void onPostExecute(Object result) {
                if (true == (Boolean) result) {
                    ToastUtils
                            .showToast(mAct, R.string.group_member_operation_success);
                    if (mGroupInfo.getGroupCategory() == 3
                            && !mGroupInfo.isNeedCheck()) {
                        mHasGetGroupInfo = false;
                        mHasGetOffenGo = false;
                        loadData();
                    }
                    mAct.finish();
                } else if (MucManager.getInstance(GlobalData.app())
                        .getErrorCode() == 92011) {
                    // joining costs MiDian: ask first, then retry with costMD set
                    MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mAct);
                    // Cancel only records the choice. OK repeats the same request with costMD
                    // true.
                    builder.setNegativeButton(
                            mAct.getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    StatisticUtils.recordAction(mAct, 5119);
                                }
                            }).setPositiveButton(mAct.getString(R.string.ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    runJoinTask(reason, email, true);
                                }
                            }).setMessage(mAct.getString(R.string.muc_setting_join_use_midian_tips)).show();
                } else {
                    // Other failures show the server error text, or a generic failure message.
                    String error = MucManager.getInstance(GlobalData.app())
                            .getErrorStr();
                    if (!TextUtils.isEmpty(error)) {
                        ToastUtils.showToast(mAct, error);
                    } else {
                        ToastUtils
                                .showToast(mAct, R.string.group_member_operation_failed);
                    }
                }
            }

        };
        MucTask task = new MucTask(nameValues, callBack, 203,
                mGroupId, mAct);
        AsyncTaskUtils.exe(2, task, new Void[0]);
    }

    /**
     * Records category stats, trims the reason and joins without an email.
     */
    private void postJoinMuc(final String reason1) {
        if (mGroupInfo.getGroupCategory() == 2) {
            MiliaoStatistic.recordAction(2510);
        } else if (mGroupInfo.getGroupCategory() == 1) {
            MiliaoStatistic.recordAction(2683);
        }

        String reason = reason1.trim();
        runJoinTask(reason, "", false);
    }

    /**
     * Opens the reason input with a 300-character limit. If the group has a question, the question
     * is shown and the title asks for an answer.
     */
    private void showInputJoinReasonDialog() {
        int length = 300;
        Intent intent = new Intent(mAct, FloatInputActivity.class);
        intent.putExtra("extra_char_limit", length);
        intent.putExtra("extra_btn_text",
                mAct.getString(R.string.ok_button));
        String hint;
        if (!TextUtils.isEmpty(mGroupInfo.getQuestion())) {
            intent.putExtra("extra_forward_ori_content",
                    mAct.getString(R.string.question)
                            + mGroupInfo.getQuestion());
            int resId;
            if (mGroupInfo.isPrivate()) {
                resId = R.string.answer_question;
            } else {
                resId = R.string.answer_question_union;
            }
            intent.putExtra("extra_title",
                    mAct.getString(resId));
            intent.putExtra("extra_is_muc_join_answer_question", true);
            hint = mAct.getString(R.string.muc_join_please_answer);
        } else {
            int i = mGroupInfo.isPrivate() ? R.string.join_muc_title
                    : R.string.join_union_title;
            intent.putExtra("extra_title",
                    mAct.getString(i));
            hint = mAct.getString(R.string.apply_reason);
        }
        intent.putExtra("extra_hint_text", hint);
        intent.putExtra(
                "extra_quit_confirm_dialog_content_string_id",
                R.string.namecard_confirm_before_back);
        intent.putExtra("extra_is_at_btn_visible", false);
        intent.putExtra("extra_is_sina_btn_visible", false);
        intent.putExtra("extra_is_show_left_avatar", false);
        intent.putExtra("extra_min_len_enable_ok_button", 0);
        // The entered text returns to the activity under REQUEST_FOR_JOIN_GROUP.
        mAct.startActivityForResult(intent, REQUEST_FOR_JOIN_GROUP);
    }

    /**
     * Runs once per view. Type 204 calls back on the background thread, so view work is posted to
     * mMainHandler. The JSON holds cnt and a list of entries with memberNick; with cnt 5 and nicks
     * A, B, C, the text names A,B and 5.
     */
    private void getFriendsInGroup() {
        if (!mHasGetFriendsInGroup) {

            ICallBack callBack = new ICallBack() {

                @Override
                public void onPostExecute(Object result) {
                        final String data = String.valueOf(result);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject obj;
                            try {
                                obj = new JSONObject(
                                        data);
                                final int cnt = obj.optInt("cnt");
                                if (cnt > 0 && mMainHandler != null) {
                                    mMainHandler.post(new Runnable() {

                                        @Override
                                        public void run() {
                                            String str = mAct.getString(R.string.group_setting_unmember_friends);
                                            String friendsName = "";
                                            JSONArray list = obj.optJSONArray("list");
                                            int len = list.length();
                                            // show at most the first two friends' nicknames
                                            if (len > 0) {
                                                // Shows at most the first two nicknames, separated
                                                // by a comma.
                                                for (int i = 0; i < len && i < 2; i++) {
                                                    if (i > 0) {
                                                        friendsName = friendsName + ",";
                                                    }
                                                    JSONObject buddy = list.optJSONObject(i);
                                                    friendsName = friendsName + buddy.optString("memberNick");
                                                }
                                            }
                                            str = String.format(str, friendsName, String.valueOf(cnt));
                                            CommonUtils.highlightKeyword(mUnMemberFriendsTv, str, friendsName, getResources()
                                                    .getColor(R.color.title_pressed_color));
                                            mUnMemberFriendsArea.setVisibility(View.VISIBLE);
                                            mUnMemberFriendsArea.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {
                                                    if (mGroupInfo.getGroupCategory() == 2) {
                                                        MiliaoStatistic.recordAction(2494);
                                                    } else if (mGroupInfo.getGroupCategory() == 1) {
                                                        MiliaoStatistic.recordAction(2669);
                                                    }
                                                    Intent intent = new Intent();
                                                    intent.setClass(mAct, FriendsInMucActivity.class);
                                                    intent.putExtra("group_id", mGroupId);
                                                    intent.putExtra("members_count", cnt);
                                                    mAct.startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                }
                            } catch (JSONException e1) {
                                MyLog.e(e1);
                            }
                        }
                }

            };
            MucTask task = new MucTask(null, callBack, 204,
                    mGroupId, mAct);
            task.mIsShowDialog = false;
            AsyncTaskUtils.exe(2, task, new Void[0]);
            mHasGetFriendsInGroup = true;
        }
    }
    
    /**
     * Replaces the container content with the chosen body, full size and aligned to the top, then
     * refreshes it.
     */
    private void refreshBodyView() {
        MyLog.e("ComposeTabMucCardView" + "refreshBodyView");
        View bodyView = getBodyView();
        if (bodyView != null) {
            mBodyContainer.removeAllViews();
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            bodyView.setLayoutParams(lp);
            mBodyContainer.addView(bodyView);
        }
        refreshView();
    }

    /**
     * Rebinds a cached list. Otherwise, for non-members, fetches one page of up to limit members.
     * A null result clears the guard, so the next call retries.
     */
    public void loadMembersFromServer(final int limit) {
        if (mMemberList != null) {
                bindUnMemberRowView(mMemberList);
        } else if (!mHasLoadUnMemberMembers && mGroupInfo != null
                && !isMeInMuc()) {
            mHasLoadUnMemberMembers = true;
            AsyncTask<Void, Void, List<MucMember>> task = new AsyncTask<Void, Void, List<MucMember>>() {

                @Override
                protected List<MucMember> doInBackground(Void... params) {
                    return MucManager.getInstance(GlobalData.app())
                            .getGroupMembersOnePage(
                                    mGroupInfo,
                                    XiaoMiJID.getInstance().getUUID(), 0, limit);
                }

                @Override
                protected void onPostExecute(List<MucMember> result) {
                    super.onPostExecute(result);
                    if (!mAct.isFinishing()) {
                            mMemberList = result;
                            bindUnMemberRowView(result);
                            mHasLoadUnMemberMembers = result == null ? false
                                    : true;
                    }
                }

            };
            AsyncTaskUtils.exe(3, task,
                    new Void[0]);
        }
    }

    /**
     * Reuses a cached wall list, or fetches up to limit wall items of type 4 over the full time
     * range. A null result clears the guard.
     */
    public void loadMucWall(final int limit) {
        if (mWallList != null) {
                bindWall(mWallList);
        } else if (!mHasLoadWall && mGroupInfo != null) {
            mHasLoadWall = true;
            List<Integer> typeList = new ArrayList<Integer>();
            typeList.add(4);
            final String senseType = TextUtils
                    .join(",", typeList);
            AsyncTask<Void, Void, List<WallUtils.WallItemData>> task = new AsyncTask<Void, Void, List<WallUtils.WallItemData>>() {

                @Override
                protected List<WallUtils.WallItemData> doInBackground(Void... params) {
                    return WallUtils.getIndividualMucWall(0L, Long.MAX_VALUE,
                            limit, mAct, 2,
                            mGroupInfo.getGroupId(), senseType);
                }

                @Override
                protected void onPostExecute(List<WallUtils.WallItemData> result) {
                    super.onPostExecute(result);
                    if (!mAct.isFinishing()) {
                            mWallList = result;
                            bindWall(mWallList);
                            mHasLoadWall = result == null ? false : true;
                    }
                }

            };
            AsyncTaskUtils.exe(3, task,
                    new Void[0]);
        }
    }

    
    /**
     * Shows the first wall item: its text in up to three lines and a vote icon. A click opens the
     * vote page and clears mHasLoadWall, so onViewResume fetches again. An empty list hides the
     * area.
     */
    private void bindWall(List<WallUtils.WallItemData> dataList) {
    	if (dataList != null && dataList.size() > 0) {
    		mWallArea.setVisibility(View.VISIBLE);
    		TextView tv = (TextView)mWallArea.findViewById(R.id.group_setting_wall_content_value);
    		tv.setText("");
    		tv.setVisibility(View.INVISIBLE);
    		WallUtils.WallItemData wallItem = dataList.get(0);
    		if (!TextUtils.isEmpty(wallItem.spannableContent)) {
    			tv.setMaxLines(3);
        		tv.setText(wallItem.spannableContent);
        		tv.setVisibility(View.VISIBLE);
    		}
    		ImageView iv = (ImageView) mWallArea.findViewById(R.id.group_setting_wall_item_pic);
    		iv.setImageDrawable(getResources().getDrawable(R.drawable.share_vote_icon));
    		iv.setVisibility(View.VISIBLE);
    		
    		mWallArea.setOnClickListener(new View.OnClickListener() {

    				@Override
    				public void onClick(View v) {
    					if (mGroupBuddy != null) {
    						Intent intent= new Intent(mAct, PersonalVoteActivity.class);
    						String display  = mGroupBuddy.displayName;
    						if (TextUtils.isEmpty(display)) {
    							if(TextUtils.isEmpty(mGroupBuddy.accountName)){
    								display = mGroupBuddy.getMiId();
    							}else{
    								display = mGroupBuddy.accountName;
    							}
    						}
    						intent.putExtra("title", mAct.getString(R.string.vote_from, display));
    						intent.putExtra("user_id", JIDUtils.getAccountLocalPart(mGroupBuddy.accountName));
    						intent.putExtra("buddy", mGroupBuddy);
    						intent.putExtra("isMuc", true);
    						mAct.startActivity(intent);
    						mHasLoadWall = false;
    					}
    				}
    			}
			);
    	} else {
    		mWallArea.setVisibility(View.GONE);
    	}
    }

    /**
     * Compose-tab entry: sets the tab mode and binds without head or title views.
     */
    @Override
    public void initView(BuddyEntry be, ImageWorker imageWorker, Bundle extraBundle) {
        mIsInComposeTab = true;
        initData(be);
        bindView(imageWorker, null, null);
    }
    

    /**
     * Sends a report as a form to the inform URL for my id. A progress dialog is shown, and
     * dismissing it cancels the task.
     */
    class ReportMucTask extends AsyncTask<Void, Void, Boolean> {
        final protected Activity mContext;
        protected MLProgressDialog mProgressDialog;
        protected int mUpdatingMsgResId = R.string.namecard_updating;
        protected int mUpdatingSucceededResId = R.string.namecard_updating_succeeded;
        protected int mUpdatingFailedResId = R.string.namecard_updating_failed;
        protected boolean mCancelable = true;
        InformUtils.InformData mData;
        
        public ReportMucTask(Activity context, InformUtils.InformData data){
            mContext = context;
            mData = data;
            mUpdatingFailedResId = R.string.name_card_inform_failed;
            mUpdatingMsgResId = R.string.name_card_informing;
            mUpdatingSucceededResId = R.string.name_card_inform_secceeded;
        }

        public void setCancelable(boolean cancel){
            mCancelable = cancel;
        }

        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            mProgressDialog = MLProgressDialog.show(mContext, "",
                    mContext.getString(mUpdatingMsgResId), true);
            mProgressDialog.setCancelable(mCancelable);
            if(mCancelable){
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
                    public void onCancel(DialogInterface dialog) {
                        ReportMucTask.this.cancel(true);
                    }
                });
            }
        }

        protected Boolean doInBackground(Void... params) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();

            String myId = XiaoMiJID.getInstance(mContext).getUUID();
            String myNick = XiaoMiJID.getInstance(mContext).getNick();
            NameValuePair pair =  new BasicNameValuePair("uuid", myId);             
            list.add(pair);
            pair =  new BasicNameValuePair("checkType", String.valueOf(mData.checkType));   
            list.add(pair);
            pair =  new BasicNameValuePair("sourceId", mData.sourceId); 
            list.add(pair);
            pair =  new BasicNameValuePair("defendantId", mData.defendantId);   
            list.add(pair);
            pair =  new BasicNameValuePair("defendantName", mData.defendantName);
            list.add(pair);
            pair =  new BasicNameValuePair("reporterId", myId);                 
            list.add(pair);
            pair =  new BasicNameValuePair("reporterName", myNick);             
            list.add(pair);
            pair =  new BasicNameValuePair("reportType", mData.reportType);             
            list.add(pair); 
            
            
            try {
                // When a resource id is set, its remote URL is looked up and stored as audio or
                // picture according to its MIME type. A failed lookup returns false.
                if (!TextUtils.isEmpty(mData.resId)) {
                    AttachmentUtils.AttachmentRemoteInfo info = AttachmentUtils.getRemoteAttachmentInfo(mContext, mData.resId);

                    if (info == null) {
                        return false;
                    }
                    int type = AttachmentUtils.getMessageTypeFromMimeType(info.mimeType);
                    if(MessageType.isAudio(type)) {
                        mData.audioUrl = info.remoteUrl;
                    } else {
                        mData.picUrl = info.remoteUrl;
                    }
                } 
                
                if(!TextUtils.isEmpty(mData.content)){
                	pair =  new BasicNameValuePair("content", mData.content);        
                	list.add(pair);
                }
                else{
                	// An empty JSON object is sent as content when none is given.
                	pair =  new BasicNameValuePair("content", new JSONObject().toString());        
                	list.add(pair);
                }
                
            
                pair =  new BasicNameValuePair("richType", String.valueOf(mData.richType));                                       
                list.add(pair); 

                if (!TextUtils.isEmpty(mData.context)) {
                    pair =  new BasicNameValuePair("context", mData.context);           
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.audioUrl)) {
                    pair =  new BasicNameValuePair("audioUrl", mData.audioUrl);         
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.groupId)) {
                    pair =  new BasicNameValuePair("groupId", mData.groupId);           
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.picUrl)) {
                    pair =  new BasicNameValuePair("picUrl", mData.picUrl);         
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.videoUrl)) {
                    pair =  new BasicNameValuePair("videoUrl", mData.videoUrl);         
                    list.add(pair); 
                }
                if (!TextUtils.isEmpty(mData.remark)) {
                    pair =  new BasicNameValuePair("remark", mData.remark);
                    list.add(pair); 
                }
                

                if(!TextUtils.isEmpty(mData.metadata)) {
                    pair = new BasicNameValuePair("metadata", mData.metadata);
                    list.add(pair);
                }
                
                String url = String.format(XMConstants.INFORM_USER, myId);
                String result = HttpHelper.httpRequest(GlobalData.app(), url, list,
                        new HttpV3PostProcessorMilink(), true);
                if (TextUtils.isEmpty(result)) return false;
                
                JSONObject retObj = new JSONObject(result);
                // Success means an S field equal to ok, ignoring case; otherwise the R field is
                // logged.
                if ("ok".equalsIgnoreCase(retObj.optString("S")))
                    return true;
                MyLog.e(retObj.optString("R"));
                return false;
            } catch (MalformedURLException e) {
            	MyLog.e(e);
            } catch (IOException e) {
            	MyLog.e(e);
            } catch (JSONException e) {
            	MyLog.e(e);
            }
            // Reached only after an IO, URL or JSON exception was caught and logged, so the
            // failed request returns false here.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Nothing is shown once the activity is finishing.
            if (mContext.isFinishing()) return;
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            
            // The success toast is shown only for a true result; a false return shows the failure
            // message.
            ToastUtils.showToast(mAct, result ? R.string.report_muc_success : mUpdatingFailedResId);
            
        }
    }

	/**
	 * Runs one group operation chosen by mTaskType, with an optional cancelable progress dialog.
	 * The callback gets the Boolean result on the main thread unless the activity is finishing.
	 */
	public static class MucTask extends AsyncTask<Void, Void, Boolean> {
    	private MLProgressDialog mDialog;
    	private List<NameValuePair> mParams = null;
    	private final ICallBack mCallBack;
    	private int mTaskType = 0;
    	private boolean mIsShowDialog = true;
    	public  boolean mNeedUpdateLocation = false;
    	public int mTipsResId = R.string.group_list_updating;
    	private String mGroupId;
        private String mMyMiD;
        private Activity mActivity;
        public boolean isAcceptHistoryMsg;

		/**
		 * Parameter form. Types 201, 202 and 205 read the first parameter's value, so they need at
		 * least one parameter.
		 */
		public MucTask(List<NameValuePair> params, ICallBack callBack, int type, String groupId,Activity activity) {
			mParams = params;
			mCallBack = callBack;
			mTaskType = type;
			mGroupId = groupId;
			mMyMiD = XiaoMiJID.getInstance().getUUID();
            mActivity = activity;
		}
		
		/**
		 * History form for type 207; mParams stays null.
		 */
		public MucTask(boolean isAcceptHistoryMsg, ICallBack callBack, int type, String groupId,Activity activity){
			this.isAcceptHistoryMsg = isAcceptHistoryMsg;
			mCallBack = callBack;
			mTaskType = type;
			mGroupId = groupId;
			mMyMiD = XiaoMiJID.getInstance().getUUID();
            mActivity = activity;

		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shows only when it is enabled and the activity is alive.
			// getFriendsInGroup turns it off.
			if (mIsShowDialog && mActivity != null && !mActivity.isFinishing()) {
				mDialog = MLProgressDialog.show(mActivity, null, mActivity.getString(mTipsResId));
				mDialog.setCancelable(true);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
    		if (mIsShowDialog && mDialog != null && mDialog.isShowing() && mActivity != null && !mActivity.isFinishing()) {
				mDialog.dismiss();
			}
			
			// type 204 hands its result to the callback from doInBackground
			if (mCallBack != null && mTaskType != 204 && mActivity != null && !mActivity.isFinishing()) {
				mCallBack.onPostExecute(result);
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean bret = false;
			switch (mTaskType) {
				case 200:
					if (mParams != null && mParams.size() > 0) {
						bret = MucManager.getInstance(GlobalData.app()).editGroupInfo(mGroupId, mMyMiD, mParams, mNeedUpdateLocation,mActivity);
					}
					
					break;
				case 201:
					bret = MucManager.getInstance(GlobalData.app()).changeMyGroupNickName(mGroupId, mMyMiD, mParams.get(0).getValue());
					break;
				case 202:
					bret = MucManager.getInstance(GlobalData.app()).deleteGroupMember(mGroupId, mParams.get(0).getValue());
					break;
				case 203:
					// A return value of 0 means the join request succeeded.
					bret = MucManager.getInstance(GlobalData.app()).requestToJoinGroup(mGroupId, mMyMiD, mParams) == 0;
					break;
				case 204:
					{
						// Type 204 hands the raw string to the callback on this background thread
						// and returns false.
						String data = MucManager.getInstance(GlobalData.app()).getFriendsInGroupLimit(mMyMiD, mGroupId, 2, 0);
	        		 	if (mCallBack != null) {
	        		 		mCallBack.onPostExecute(data);
	        		 	}
					}
					break;
				case 205:
					bret = MucManager.getInstance(GlobalData.app()).setNeedCheckForPublicMuc(mGroupId, mParams.get(0).getValue());
					break;
					
				case 206:
					bret = MucManager.getInstance(GlobalData.app()).deleteGroup(mMyMiD, mGroupId) ;
					break;
				case 207:
					bret = MucManager.getInstance(GlobalData.app()).setShowGroupHistoryMessage(mActivity, mMyMiD, mGroupId, isAcceptHistoryMsg);
					break;

				default:
					break;
			}
			
			return bret;
		}

	}

    /**
     * Server fetch that shows the loading bar while it runs.
     */
    private class GetGroupInfoTask extends AsyncTask<Void, Void, MucInfo>{

        protected void onPreExecute(){
            mLoadingPb.setVisibility(View.VISIBLE);
        }

        @Override
        protected MucInfo doInBackground(Void... params) {
        	MyLog.e("ComposeTabMucCardView GetGroupInfoTask doInBackground");
        	return getGroupInfo();
        }

        protected void onPostExecute(MucInfo result){
        	if (mAct.isFinishing()) {
				return;
			}

        	mLoadingPb.setVisibility(View.GONE);
        	if (null != result) {
            	// The first data becomes mGroupInfo. Later data is merged into the existing
            	// object, so the same instance is kept.
            	if (mGroupInfo == null) {
            		mGroupInfo = result;
            	}
            	else {
            		mGroupInfo.updateWithJSON(result.toJson(), true);
            	}
            	MyLog.e("ComposeTabMucCardViewrefreshBodyView in GetGroupInfoTask 1");
            	refreshBodyView();
            	// A stranger may not view a private group, so the card closes after the body has
            	// been drawn.
            	if (!isMeInMuc() && !isNotPrivate()) {
            		ToastUtils.showToast(mAct, R.string.stranger_cannot_see_private_group);
            		mAct.finish();
            		return;
            	}
            	if (!mIsInComposeTab) {
            		mBottomArea.setVisibility(View.VISIBLE);
            	}
        	} else {
        		// With a network, the error is shown, or returned as the result when opened from
        		// another notification, and the screen closes. Without a network, the card stays
        		// open.
        		if (Network.hasNetwork(mAct)) {
        			String err = MucManager.getInstance(GlobalData.app()).getErrorStr();
            		if (!TextUtils.isEmpty(err)) {
            			if (mIsFromOtherNotification) {
            		    	Intent data = new Intent();
            		    	data.putExtra("extra_error_str", err);
            		    	mAct.setResult(Activity.RESULT_OK, data);
            			} else {
            				ToastUtils.showToast(mAct, err);
            			}
            		}
                	mAct.finish();
        		}
        	}
        	if (null != mGroupInfo) {
        		MyLog.e("ComposeTabMucCardView GetGroupInfoTask onPostExecute mGroupInfo.getGroupVerifiedOrg() == " + mGroupInfo.getGroupVerifiedOrg());
        	}
        }
    }

    /**
     * Leave or delete request: 202 removes my own id from the group, and 206 deletes the group. On
     * success, the local buddy, thread and member rows are removed after 1000 ms, a broadcast
     * names the group, and the screen closes.
     */
    class ExitGroupEvent implements IEvent<Void> {

    	int type = 0;
    	
    	ExitGroupEvent(int type) {
    		this.type = type;
    	}
    	@Override
    	public Object run(Void... params) {
    		
			MiliaoStatistic.recordAction(2644);
			List<NameValuePair> map = new ArrayList<NameValuePair>();
	    	map.add(new BasicNameValuePair("deleteId", mMyMiD));
	    	ICallBack callBack = new ICallBack() {

					@Override
					public void onPostExecute(Object result) {
						Boolean bret = (Boolean) result;
						if (true == bret) {
							ToastUtils.showToast(mAct,  R.string.group_member_operation_success);
							ChannelApplication.executeDelayed(new Runnable() {
									@Override
									public void run() {
										MucUtils.deleteMucBuddyAndThreadSmsMucMemberDb(GlobalData.app(), mGroupBuddy.accountName);
										mIsExitGroup = true;
										List<String> accounts = new ArrayList<String>();
										accounts.add(mGroupBuddy.accountName);
                                        WifiMessage.Buddy.batchDelete(
                                                GlobalData.app(),
                                                accounts);
									}
								},
								1000, 1
							);
							Intent broadIntent = new Intent("delete_or_exit_group");
							broadIntent.putExtra("delete_or_exit_group_id", mGroupId);
							mAct.sendBroadcast(broadIntent);
							mAct.finish();
						} else {
							ToastUtils.showToast(mAct,  R.string.group_member_operation_failed);
						}
					}
	    		
    		};
			MucTask task = new MucTask(map, callBack, type, mGroupId,mAct);
			AsyncTaskUtils.exe(2, task);
			return null;
    	}

    }

    /**
     * Changes the group's message accept value on the server when it differs from the stored one.
     * Equal values return true without a request. Setting 100 also clears the cached sync state.
     */
    public static class SwitchMsgTask extends UpdatingTask {
        
        private final int mIsAccept;

        private BuddyEntry mGroupBuddy;
        private MucInfo mGroupInfo;
        private ICallBack mCallBack;

        protected SwitchMsgTask(Activity context, int isAccept,
                BuddyEntry groupBuddy, ICallBack callBack) {
            super(context);
            mIsAccept = isAccept;
            mGroupBuddy = groupBuddy;
            mGroupInfo = mGroupBuddy.getMucInfo();
            mCallBack = callBack;
        }

        protected Boolean doInBackground(Void... params) {
        	boolean bret = true;
            if (mGroupInfo.getAcceptMsgValue() != mIsAccept) {
                bret = MucManager.getInstance(mContext).switchGroupMsg(
                		XiaoMiJID.getInstance().getUUID(), mGroupInfo.getGroupId(), mIsAccept);
                if (bret) {
                    if (mIsAccept == 100) {
                        MucMessageCache.getInstance().removeSyncState(mGroupInfo.getGroupId());
                    }
                }
            }
            
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result){
        	// The callback runs before the base class's post step.
        	if (mCallBack != null) {
        		mCallBack.onPostExecute(result);
        	}
        	super.onPostExecute(result);
        }
    }
}
