package com.xiaomi.channel.ui.muc;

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
import com.xiaomi.channel.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.namecardv6.PrivateGroupSetting;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.base.FloatInputDialog;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.ui.basev6.SwitchButton;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Card view for a group (muc) shown inside the compose tab. It binds group info, members and
 * settings switches, and reacts to buddy-cache and member-database changes. Callers must call
 * setCovertAndHeaderBgIv, setParentListView and setTitleHeadView as needed, then initView, before
 * the card is used.
 */
public class ComposeTabMucCardView extends BasicComposeTabNameCardView {

    private static final String TAG = "ComposeTabMucCardView";
    public static final String EXTRA_KEY_GROUP_ICON = "groupIcon";
    public static final String EXTRA_KEY_GOURP_NAME = "groupName";
    public static final String EXTRA_KEY_GROUP_MEMBER_COUNT = "groupMemberCount";
    public static final String EXTRA_KEY_GROUP_CATEGORY = "category";
    private final int NUM_CLOUMN_ADMIN = 5;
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
    public static final int REQUEST_CODE_PICK_IMAGE = 111101;
    public static final int REQUEST_CODE_TAKE_IMAGE = 111102;
    public static final int REQUEST_CODE_CROP = 111103;
    public static final int REQUEST_CODE_JOIN_VALIDATE_GROUP = 2007;
    public static final int TYPE_EDIT_GROUP_INFO = 200;
    public static final int TYPE_CHANGE_NICK = 201;
    public static final int TYPE_EXIT_GROUP = 202;
    public static final int TYPE_APPLY_TO_JOIN = 203;
    public static final int TYPE_GET_FRIENDS_IN_GROUP = 204;
    public static final int TYPE_CHANGE_NEED_CHECK = 205;
    public static final int TYPE_DELETE_GROUP = 206;
    public static final int TYPE_SET_RECEIVE_HISTORY_MESSAGE = 207;
    /**
     * Converted to pixels once, when the class loads, using the display density at that time.
     */
    private static final int FOUR_DIP = DisplayUtils.dip2px(4f);

    private ViewGroup mHeaderArea;
    private TextView mHeaderTagTv;
    private ImageView mHeaderBgIv;
    private int mHeaderBgColor;// 追踪颜色
    private BouncingListView mParentListView;
    private View mTitleBar;
    private View mCoverView;
    private LayoutInflater mInflater;
    private Bundle mExtraBundle;
    private Bundle mExtraNotifiBundle;
    private ImageView mMainAvatarIv;
    private View mViewPage0;
    private TextView mNickNameTv;
    private TextView mGroupNameTv;
    private TextView mGroupNameValueTv;
    private TextView mMemberCountTv;
    private View mGroupAnnounceIv;
    private TextView mGroupAnnouceTv;
    private TextView mGroupIdTv;
    private TextView mGroupLevTv;
    private View mMemberInfoArea;
    private View mUnMemberInfoArea;
    private ViewGroup mGroupAnnouceArea;
    /**
     * These sizes are set in pixels at construction from dip values, so they follow the screen
     * density.
     */
    private int mMainAvatarSize = DisplayUtils.dip2px(57f);
    private View mGroupDesArea;
    private View[] mMemberRows;
    private View mMemberRow0;
    private View mMemberRow1;
    private ViewGroup mBodyContainer;
    private View mReportMucBtn;
    private View mExportRecordBtn;
    private View mChangeNickBtn;// 修改我的昵称

    private BottomOperationViewV6 mBottomArea;
    private TextView mBottomTv;
    private ProgressBar mLoadingPb;
    private ImageView mGroupPoiClickableIv;
    private TextView mGroupPoiNameTv;
    private View mMemberArea;
    private View mViewAllMemberBtn;
    private View mAlbumAllArea;
    private View mGroupPoiNameArea;
    private DoudouViewV6 mBottomDoudouView;
    private SwitchButton mReceiveMsgCb;
    private SwitchButton mIsNotifyTb;
    private View mOffenGoesArea;
    private TextView[] mTagLabelViews;
    private PopupWindow mPopupWindow;

    private boolean mHasSetBg = false;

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
    private View mManageBtn;
    /*
     * context
     */
    private boolean mIsExitGroup = false;
    private boolean mIsFromMucCompose = false;
    private boolean mIsFromHintSettingBar = false;
    private boolean mIsAddMeInGroup = false;
    private ImageWorker mImageWorker;

    private boolean mHasCheckPoiName = false;
    private boolean mIsTransferAndExit = false;
    private CreateMuc mCreateGroup = null;
    private MucInviteController mInviteController;
    private SetMucAvatar mSetGroupAvatar;
    private ICallBack mSetBgColorEvent;

    /*
     * field
     */
    private String mGroupId = "";
    private String mCode = "";
    private String mGroupNameFromIntent;
    private String mGroupIconFromIntent;
    private List<MucMember> mMemberList;
    private String mMyMiD = "";
    private boolean mHasGetGroupInfo = false;
    private boolean mIsInFront = false;
    private boolean mIsMemberDirty = false;
    private int mGroupAvatarSize = DisplayUtils.dip2px(53.33f);
    private TextView mUnMemberFriendsTv;
    private View mUnMemberFriendsArea;
    private boolean mHasLoadAdminMembers = false;

    private View mExitGroupBtn;
    private GetGroupInfoTask mGetGroupInfoTask;
    // data model
    private MucInfo mGroupInfo;
    private List<WallUtils.WallItemData> mWallList;
    private BuddyEntry mGroupBuddy;
    private boolean mHasGetOffenGo = false;
    private boolean mIsRunningGetOffenTask = false;
    private SwitchButton mSetTopCb;
    private boolean mIsSetTop = false;
    private boolean mHasLoadUnMemberMembers = false;

    private boolean mHasLoadWall = false;
    private ViewGroup mWallArea;

    private List<MucMessage> mAlbumPicList = new ArrayList<MucMessage>();

    private MucMemberDbAdapter.MucMemberListener mMemberListener;
    private boolean mHasGetFriendsInGroup = false;
    private boolean mIsDataDirty = false;
    private boolean mIsComeFromGuide = false;
    private boolean mIsRegister = false;
    private boolean mIsFromOtherNotification = false;
    private SwitchButton mReceiveHistoryMsgCb;
    /**
     * Starts at 0 until a member item width has been measured and set.
     */
    private int mMemberItemWidth = 0;
    private boolean mIsInComposeTab = false;
    public static final int MAX_NAME_LEN = 20;
    private int mMaxNameInputCharactersCount = 0;
    private int mMinNameInputCharactersCount = 0;
    private PrivateGroupSetting mPrivateGroupSetting;

    public ComposeTabMucCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.group_card_view, this);
        // The name-length limits come from resources and are fixed for the life of the view.
        // MAX_NAME_LEN is a separate constant.
        mMaxNameInputCharactersCount = getResources()
                .getInteger(R.integer.muc_max_name_length);
        mMinNameInputCharactersCount = getResources()
                .getInteger(R.integer.muc_min_name_length);
    }

    public void setIsFromHintSettingBar(boolean fromHintSettingbar) {
        this.mIsFromHintSettingBar = fromHintSettingbar;
    }

    View titleHeadView;

    public void setTitleHeadView(View v) {
        titleHeadView = v;
    }

    /**
     * Entry point after construction. initData must run before bindView, because bindView calls
     * loadData, which reads the group id, code and bundles stored by initData. titleBar must not
     * be null, since its title view is looked up directly.
     */
    public void initView(boolean isFromMucCompose, String groupId, String code, Bundle extraBundle,
                         boolean isComeFromGuide, boolean isRegister, boolean isFromOtherNotification, boolean isAddMeInGroup, Bundle extraNotifiBundle, ImageWorker imageWorker, View titleBar) {
        initData(isFromMucCompose, groupId, code, extraBundle, isComeFromGuide, isRegister, isFromOtherNotification, isAddMeInGroup, extraNotifiBundle);
        mTitleBar = titleBar;
        // The title bar must contain a BuddyNameView with id titlebar_title; otherwise this cast
        // or the next call fails.
        BuddyNameView bnv = (BuddyNameView) mTitleBar.findViewById(R.id.titlebar_title);
        bnv.setMaxWidth(200.0F);
        bnv.setText("");
        TextView h = bnv.getTextView();
        // A null right button is passed, so the report button branch in bindView is skipped on
        // this path.
        bindView(imageWorker, h, null);
    }

    public void setCovertAndHeaderBgIv(View coverView, ImageView headerBgIv) {
        mCoverView = coverView;
        this.mHeaderBgIv = headerBgIv;
    }

    public void setParentListView(BouncingListView lv) {
        mParentListView = lv;
    }

    /**
     * Order matters here. Views are initialised first, then both listeners are registered, then
     * data is loaded, so changes that arrive during loading are still seen.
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
        // These registrations stay in place until they are removed; whatever tears the card down
        // has to remove them, or the card stays referenced by the cache and the adapter.
        BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
        MucMemberDbAdapter.getInstance().registerMemberListener(mMemberListener);
        loadData();
        // With no cached group buddy and no extra bundle there is nothing to show offline, so
        // without a network the hosting activity is closed rather than left empty.
        if (mGroupBuddy == null && mExtraBundle == null) {
            if (!Network.hasNetwork(mAct)) {
                mAct.finish();
            }
        }
    }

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
     * Runs on the thread whose looper is current when the view is built, normally the main thread,
     * so refreshBodyView can touch views. Only MSG_REFRESH_VIEW (100) is handled and other codes
     * are ignored.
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
     * The cache may call this from any thread, so the work is posted to mMainHandler. Nothing is
     * done until mGroupInfo has loaded, and changes that do not include this group id are ignored.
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
                                // Clearing this flag makes loadData fetch group info again instead
                                // of reusing the earlier result, because a non-member's view can
                                // be out of date.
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
     * mGroupInfo must be loaded before this listener can fire, since it is read without a null
     * check.
     */
    private OnClickListener mGroupIconClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // 如果是管理员，则显示大图可以设置和编辑，否则只显示大图
            if (mGroupInfo.getMyRole() >= 3) {
                // position is fixed at 0, so only the first avatar is ever acted on and the
                // position == 0 test is always true.
                int position = 0;
                if (TextUtils.isEmpty(mGroupInfo.getGroupIcon())) {
                    MiliaoStatistic.recordAction(2564);
                    mSetGroupAvatar.onClickSetAvatar();// 设置群图像
                } else if (position == 0 && mGroupInfo.getAvatarList().size() > 0) {
                    // The item order in namecard_remain_one_photo_choices must match the cases in
                    // firstGroupIconListener: 0 shows the large icon, 1 takes a photo, 2 picks a
                    // local photo, 3 deletes the icon.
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
     * Any other index only dismisses the dialog.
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

    private EventWorker mWorker;

    // workers

    private static final int WORKER_CODE_LOAD_ADMIN = 1100;

    // worker listener

    private MLWorker.HandlerMessageListener mWorkerListener = new MLWorker.HandlerMessageListener() {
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
    @Deprecated
    public static final long GROUP_INFO_OUT_DATE_TIME = 1000 * 60 * 60 * 24;
    public static final String KEY_LAST_UPDATE_GROUP_INFO_TIME = "last_update_group_info_time";

    /**
     * newUrl goes through String.valueOf, so a null result becomes the text "null". The URL check
     * then rejects it, and nothing is sent to the server.
     */
    private ICallBack mSetGroupAvatarCallBack = new ICallBack() {
        @Override
        public void onPostExecute(Object newUrl) {
            String avatarUrl = String.valueOf(newUrl);
            if (CommonUtils.isValidUrl(avatarUrl)) {
                // pos is always 0, so the first avatar is replaced. When the list is empty the new
                // URL is just added at index 0. Either way the list ends up with the new URL
                // first.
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

    /**
     * Handles all the settings switches. The need-check and set-top cases only act when the new
     * state differs from the stored one, which keeps a programmatic setChecked that matches the
     * current state from starting a server request. The receive, notify and history switches act
     * on every change.
     */
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.group_setting_needcheck_checkbox:
                    // mGroupInfo must be loaded before this switch is enabled, because it is read
                    // without a null check.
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

    public static final String DELETE_OR_EXIT_GROUP_ID = "delete_or_exit_group_id";
    public static final String DELETE_OR_EXIT_GROUP = "delete_or_exit_group";
    /**
     * Error code used when joining a group fails with the cannot-join-free case.
     */
    public static final int JOIN_GROUP_ERROR_CODE_CANNOT_JOIN_FREE = 92011;

    public static final int MSG_REFRESH_VIEW = 100;
    public static final String GOTO_ADD_GROUP_MEMBER = "goto_add_group_member";
    public static final int UN_MEMBER = 45004;
}
