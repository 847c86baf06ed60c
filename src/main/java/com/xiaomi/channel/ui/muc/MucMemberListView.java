/*
 * Shows the members of one group chat in an indexed, searchable list. Users can sort the list,
 * open a member's profile or, in edit mode, pick members to return to the caller, remove them,
 * promote or demote admins, and mute or unmute them. Setup runs in a fixed order: initData reads
 * the launch bundle and creates the EventWorker and listeners, onCreate builds the letter index
 * and views, and loadData (from onStart or the tab entry initView) loads the group entry and its
 * members. genNewCursor builds member cursors on the worker thread and posts them to
 * mBigGroupMemberHandler, which swaps mAllMemberCursor and mCursor and refreshes
 * GroupMemberAdapter. In stranger mode members come from the server one page of LIMIT at a time
 * instead of from the local database.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.BuddyListCursor;
import com.xiaomi.channel.ui.MLActionBar;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.BasicComposeTabNameCardView;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.util.BuddySearchUtils;
import com.xiaomi.channel.util.EventWorker;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.TextViewAlphaUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MucMemberListView extends BasicComposeTabNameCardView implements XMTabHost.ControlBottomOperationViewsCallBack {
    private static final String TAG = "MucMemberListView";
    /**
     * Bundle keys read by initData and onCreate, and written into intents that start another
     * member screen; callers must use these exact strings.
     */
    public static final String GROUP_ID = "group_id";
    public static final String MEMBER_AVATAR_LIST = "member_avatar_list";
    public static final String MEMBER_NAME_LIST = "member_name_list";
    public static final String MEMBER_ID_LIST = "member_id_list";
    public static final String KEY_FOR_SELECT_AT_MEMBER = "for_select_at_member";
    public static final String KEY_EXTRA_GROUP_NAME = "group_name";
    public static final String KEY_MANAGER_MEMBER = "key_manager_member";
    public static final String KEY_HIDE_TITLE_BAR = "key_hide_title_bar";

    /**
     * When true in the launch bundle, onCreate hides the normal title bar and opens edit mode at
     * once, the same way the @ and manage flows do.
     */
    public static final String FOR_SETTING_ADMIN = "for_setting_admin";
    
    /**
     * Result extra holding the chosen members as a parcelable list; onClickConfirmForSelect puts
     * it in the RESULT_OK intent.
     */
    public static final String KEY_SELECTED_MEMBER = "selected_member";
    public static final String KEY_SELECTED_ALL_MEMBER = "selected_all_member";
    /**
     * Upper bound on selections, stored in mMaxCanSelectNum; onMemberClicked enforces it only in @
     * mode and in set-admin mode.
     */
    public static final String KEY_MAX_SELECT_NUM = "max_select_num";
    public static final String KEY_LAST_GET_ALL_GROUP_MEMBER = "last_get_all_group_member";
    /**
     * Launch flag for stranger mode: members are paged in from the server and the local member
     * database is not read.
     */
    public static final String KEY_STRANGER_MODE = "stranger_mode";
    /**
     * Launch value for the first sort mode; it must be one of the SORT_BY_* constants, and any
     * other value is treated like SORT_BY_AZ by getCurrentComparator.
     */
    public static final String KEY_EXTRA_SORT_MODE = "key_extra_sort_mode";


    /**
     * Values carried under KEY_MANAGER_MEMBER. They choose the action the confirm button runs in
     * onClickOkBtn and which members mMemberFilter hides. Zero, the default, means plain member
     * selection.
     */
    public static final int KEY_MANAGER_MEMBER_DELETE = 200;
    public static final int KEY_MANAGER_MEMBER_CANCEL_ADMIN = 201;
    public static final int KEY_MANAGER_MEMBER_SET_ADMIN = 202;
    public static final int KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN = 203;
    public static final int KEY_MANAGER_MEMBER_FORBIDDEN = 204;

    /**
     * Sort modes. getCurrentComparator maps speak time and online to their own comparators; every
     * other value uses the role-based GroupMemberComparator, and only A-Z shows the letter index
     * bar.
     */
    public static final int SORT_BY_AZ = 100;
    public static final int SORT_BY_SPEAK_TIME = 101;
    public static final int SORT_BY_ONLINE = 102;

    /**
     * Request code for the recipient picker; onActivityResult routes only this code to
     * onResultFromSelectRecipients.
     */
    private final int REQUEST_FOR_CHOSE_MEMEBER = 1001;

    /**
     * Message codes for mWorker. mWorkerListener handles them on the worker thread: reload from
     * the database, run a queued SearchTask, or resort in place.
     */
    private final int EVENT_MSG_CODE_UPDATE_MEMBERS = 120;
    private final int EVENT_MSG_CODE_SEARCH_MEMBERS = 121;
    private final int EVENT_MSG_CODE_RESORT_MEMBERS = 122;

    /**
     * Page size for LoadGroupMemberTask. Each stranger-mode page asks the server for at most this
     * many members.
     */
    private static int LIMIT = 400;

    /** 群成员管理权限 */
    private int mKeyManagerMember = 0;

    /**
     * Starts empty so that onCreate can tell a missing group id apart and finish the activity.
     */
    private String mGroupId = "";
    private MucInfo mBigGroupInfo;
    private ImageWorker mImageWorker;
    private String mMiId;
    private boolean mIsEditMode = false;
    /**
     * Caller's role in the group. bindView draws role 4 with the creator icon and role 3 with the
     * admin icon, and a row is selectable in edit mode only when this value is greater than that
     * member's role.
     */
    private int mMyRole = 0;

    private MLActionBar mActionBar;
    private SectionIndexer mSectionIndexer;
    private MucInviteController mInviteController;
    private IndexableListView mMemberListView;
    private View mBottomArea;
    private HashMap<String, CharSequence> mNameCache = new HashMap<String, CharSequence>();

    private BottomOperationViewV6 mBottomManager;

    private BottomOperationViewV6 mBottomBatchEditLayout;
    private View mAtAllZone;

    private BottomOperationViewV6 mBottomOpArea;

    private boolean mHasLoadData = false;
    /**
     * Comes from the goto_add_group_member extra. checkIsGotoAddMember opens the picker once and
     * then sets mHasGotoAddMember so the picker is not opened again.
     */
    private boolean mIsGotoAddMember = false;
    private boolean mHasGotoAddMember = false;
    /**
     * Written by onScroll and read by onScrollStateChanged to decide whether an idle list sits at
     * its last row.
     */
    private boolean mIsScrollToEnd = false;
    private boolean mIsStrangerMode = false;
    private boolean mIsForAtMucMember = false;

    private int mSortMode = SORT_BY_AZ;

    /**
     * Created only in stranger mode. Each server page is appended here, and its size is the offset
     * for the next page.
     */
    private List<MucMember> mStrangerModeMemberList;

    /**
     * Cursor over the full member list. mCursor is either this same object or a separate
     * search-result cursor, which is why code closes mCursor only when it differs from this one.
     */
    private BuddyListCursor mAllMemberCursor = null;

    private BuddyListCursor mCursor = null;

    /**
     * Members picked in edit mode, kept in tap order; the confirm dialogs name the first entry and
     * show the total count.
     */
    private final ArrayList<MucMember> mSelectedMemberSet = new ArrayList<MucMember>();
    /**
     * Selection cap from KEY_MAX_SELECT_NUM. With the default 0, @ mode rejects every pick,
     * because a size of 0 already reaches the cap.
     */
    private int mMaxCanSelectNum = 0;

    /**
     * Set by onResume and cleared by onPause. While it is false, buddy changes only set
     * mIsBuddyDirty, and onResume replays them.
     */
    private boolean mIsFront = false;
    private boolean mIsBuddyDirty = false;
    private boolean mIsMemberDirty = false;

    private TextView mTitleTextView;
    private String mGroupName = "";
    /**
     * Set at the end of the tab-entry initView; every onView* callback does nothing until it is
     * true.
     */
    private boolean mIsInit = false;
    /**
     * Set before onCreate runs in the tab-entry path, so initView adds the extra tab header above
     * mHeader.
     */
    private boolean mIsInComposeTab = false;

    View mEmptyArea;
    TextView mEmptyTv;
    ProgressBar mLoadingPb;
    TextView mLoadingTv;
    View mFooterView;
    View mLoadingArea;

    private GroupMemberAdapter mGroupMemberAdapter;
    private GroupHeaderV6 mHeader;

    private View mAddMemberBtn;

    private View mEditMemberBtn;

    private BuddyEntry mGroupBuddy;

    private TextView mTitleMiddleTv;

    private MLProgressDialog mDialog;

    private XMTitleBar mEditTitleBar;

    private ViewGroup mBottomContainer;

    private ViewGroup mTitleContainer;

    private SimpleTitleBar mTitleBar;

    private View mSearchBox;

    private SearchEditText mSearchEt;

    private MucManager mGroupManager;

    private LoadGroupMemberTask mLoadGroupMemberTask;

    private AddGroupMemberTask mAddGroupMemberTask;

    /**
     * Admin count from the database. getPositionForSection starts its letter scan at this cursor
     * index to skip the admins listed at the top; it falls back to 1 when no admin list is
     * available.
     */
    private int mAdminCnt = 1;

    private View.OnClickListener mManagerListener;

    /**
     * Member id to last speak time in milliseconds, filled by GetMemberBySpeakTask and read by the
     * talk-time comparator and by bindView.
     */
    private HashMap<String, Long> mTalkTimeMap = new HashMap<String, Long>();

    /**
     * Ids of offline members from GetMemberOfflineTask; genOffLineCursor and the offline
     * comparator test membership against it.
     */
    private List<String> mOfflineMemberList = new ArrayList<String>();

    private MucMemberDbAdapter.MucMemberListener mMemberListener;

    private TextView mBottomLeftTv;
    private TextView mBottomMiddleTv;
    private TextView mBottomRightTv;
    private TextView mAtBottomDone;
    
    /**
     * Background event thread created in initData. Cursor builds and searches run on it, and
     * onDestroy destroys it.
     */
    private EventWorker mWorker;

    /**
     * Keeps stranger-mode page loads from overlapping; loadNextPageFrom sets it and
     * LoadGroupMemberTask.onPostExecute clears it.
     */
    private boolean mIsLoading = false;

    /**
     * True while a cursor is being built. loadLocalMembers sees it and marks the data dirty
     * instead of starting a second build.
     */
    private boolean mIsGeningCursor = false;

    private boolean mHasShowNew = false;

    private Activity mActivity;

    /**
     * Allows one resync from the server per view when the local member count is below the server
     * count; see genNewCursor.
     */
    private boolean mHasChecked = false;

    /**
     * Inflates the member-list layout into this view. The context must be an Activity, because the
     * cast fails for any other context.
     */
    public MucMemberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.big_group_member_manager, this);
        mActivity = (Activity) context;
    }

    /**
     * The list header shows a label for online and speak-time order and stays hidden for A-Z
     * order; setSortMode calls this after every accepted mode change.
     */
    private void updateHeaderTipTv() {
        if (mSortMode == SORT_BY_ONLINE) {
            mHeader.setVisible(View.VISIBLE);
            mHeader.setText(mActivity.getString(R.string.offline));
        } else if (mSortMode == SORT_BY_SPEAK_TIME) {
            mHeader.setVisible(View.VISIBLE);
            mHeader.setText(mActivity.getString(R.string.muc_member_sort_by_last_msg_time));
        } else {
            mHeader.setVisible(View.GONE);
        }
    }

    

    /**
     * Runs the confirm action for the current manage mode. Role codes 2 and 3 go to
     * onClickChangePermission, which maps 3 to "admin" and 2 to "member"; without a manage mode
     * the selection is returned to the caller.
     */
    private void onClickOkBtn() {
        switch (mKeyManagerMember) {
            case KEY_MANAGER_MEMBER_DELETE: // 删除群成员
                onClickEditLeftBtn();
                break;
            case KEY_MANAGER_MEMBER_CANCEL_ADMIN: // 取消管理员
                onClickChangePermission(2);
                break;
            case KEY_MANAGER_MEMBER_SET_ADMIN: // 设置管理员
                onClickChangePermission(3);
                break;
            case KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN: //解除禁言
                onClickPermitChat();
                break;
            case KEY_MANAGER_MEMBER_FORBIDDEN: //禁言
                onClickForbiddenChat();
                break;
            default:
                // 选择成员
                onClickConfirmForSelect();
                break;
        }
    }

    /**
     * 确认选择的成员，返回给调用方
     */
    private void onClickConfirmForSelect() {
        // Copies the selection into a new list for the result extra, then closes the screen with
        // RESULT_OK.
        Intent data = new Intent();
        ArrayList<MucMember> memberList = new ArrayList<MucMember>(mSelectedMemberSet);
        data.putParcelableArrayListExtra(KEY_SELECTED_MEMBER, memberList);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }


    /**
     * Built lazily once and reused. In edit mode it offers a single sort action, and showEditMode
     * uses it only for callers with role 3 or higher.
     */
    private View getBottomEditBar() {
        if (mBottomBatchEditLayout == null) {  
            mBottomBatchEditLayout = new BottomOperationViewV6(mActivity, null);
            BottomOperationViewV6.OperationViewData data = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_rank, R.string.member_list_sort, 0, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickSortBtn();
                }
            });
            mBottomBatchEditLayout.addOperationView(data);
            
        }
        return mBottomBatchEditLayout;
    }

   

    /**
     * 得到TitleBar
     *
     * @return
     */
    public View getTitleEditBar() {
        // Built lazily on first use. The title is picked once from mGroupBuddy, and both text
        // buttons share mEditModeListener, which tells them apart by view id.
        if (mEditTitleBar == null) {
            mEditTitleBar = new XMTitleBar(mActivity, null);
            mEditTitleBar.setTitle(R.string.choose_defult);
            if (mGroupBuddy != null) {
                int i = mGroupBuddy.isPrivateGroup() ? R.string.choose_group_member : R.string.choose_muc_member;
                mEditTitleBar.setTitle(i);
            }
            mEditTitleBar.setLeftText(R.string.cancel);
            mEditTitleBar.setRightText(R.string.confirm);
            mEditTitleBar.setLeftTextVisibility(View.VISIBLE);
            mEditTitleBar.setRightTextVisibility(View.VISIBLE);
            mEditTitleBar.setLeftTextOnClickListener(mEditModeListener);
            mEditTitleBar.setRightTextOnClickListener(mEditModeListener);
        }
        return mEditTitleBar;
    }

    /**
     * 初始化数据和界面，注册成员和好友数据的监听
     * 
     * @param extra 启动参数
     * @param imageWorker 用于加载头像的ImageWorker
     */
    public void onCreate(Bundle extra, final ImageWorker imageWorker) {
        // initData has to run first: it sets mGroupBuddy, which the section string below reads,
        // and it creates mWorker and mManagerListener, which initView and later loads depend on.
        initData(extra, imageWorker);

        mSectionIndexer = new SectionIndexer() {
            // Index alphabet. The entries before 'A' are not letters, and the private-group string
            // has one such entry where the other has two. Member rows map onto the letters 'A'
            // through '#'.
            private String mSections = (mGroupBuddy != null && mGroupBuddy.isPrivateGroup()) ? "搜ABCDEFGHIJKLMNOPQRSTUVWXYZ#" : "搜管ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

            // Splits the alphabet into one-character strings for the index bar.
            @Override
            public Object[] getSections() {
                String[] sections = new String[mSections.length()];
                for (int i = 0; i < mSections.length(); i++) {
                    sections[i] = String.valueOf(mSections.charAt(i));
                }
                return sections;
            }

            @Override
            public int getSectionForPosition(int position) {
                // Subtracts the header count to turn a list position into a cursor index. Header
                // rows fall into section 0, and a first letter missing from the alphabet yields -1
                // from indexOf.
                int i = 0;
                if (null != mCursor && position >= mMemberListView.getHeaderViewsCount()) {
                    BuddyEntry buddyEntry = mCursor.getBuddyEntry(position - mMemberListView.getHeaderViewsCount());
                    char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
                    i = mSections.indexOf(firstLetter);
                }
                return i;
            }

            // Walks back from the requested section until a member's first letter matches. For
            // example, if 'C' has no members, 'B' is tried next, and a match at cursor index 5
            // with two headers returns 7. Sections before 'A' return their own index, and a
            // missing cursor returns 0.
            @Override
            public int getPositionForSection(int section) {
                if (null != mCursor) {
                    for (; section >= 0; section--) {
                        if (section < mSections.indexOf('A')) {
                            return section;
                        }
                        int count = mCursor.getCount();
                        for (int j = mAdminCnt; j < count; j++) {
                            BuddyEntry buddyEntry = mCursor.getBuddyEntry(j);
                            char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
                            if (String.valueOf(mSections.charAt(section)).equalsIgnoreCase(String.valueOf(firstLetter))) {
                                return (j + mMemberListView.getHeaderViewsCount());
                            }
                        }
                    }
                }
                return 0;
            }
        };
        // Without a group id nothing gets registered and the activity closes; every later step
        // assumes mGroupId is non-empty.
        if (TextUtils.isEmpty(mGroupId)) {
            MyLog.e(new Exception("MucMemberActivity,传入的groupId为空！"));
            mActivity.finish();
        } else {
            // Reloads this group's members 300 ms after the database reports a change. Ids of
            // other groups are ignored, and repeated changes collapse because
            // loadLocalMembersAsync replaces the pending message.
            mMemberListener = new MucMemberDbAdapter.MucMemberListener(mGroupId) {
                @Override
                public void onMembersUpdated(String mucId) {
                    if (mGroupId.equals(mucId)) {
                        loadLocalMembersAsync(300);
                    }
                }
            };
            MucMemberDbAdapter.getInstance().registerMemberListener(mMemberListener);
            initView();

            boolean isSetAdmin = extra.getBoolean(FOR_SETTING_ADMIN, false);

            //选择成员
            if (isSetAdmin || mIsForAtMucMember || mKeyManagerMember != 0) {
                // Every select or manage flow starts directly in edit mode with the normal title
                // bar hidden. @ mode also hides the bottom area, because picks are confirmed from
                // the edit title bar.
                mTitleBar.setVisibility(View.GONE);

                showEditMode();

                if (mIsForAtMucMember) {
                    mBottomArea.setVisibility(View.GONE);
                }
            }

            // Registered here and removed in onDestroy; callbacks reload the group entry only when
            // mGroupId is among the changed accounts.
            BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);

            // Applies the initial mode. Since mSortMode already equals the mode, isChanged is
            // false and nothing reloads here, but the speak-time and online modes still start
            // their server fetch tasks.
            setSortMode(mSortMode);
        }
    }

    private void initView() {
        // Headers must be added before setAdapter. The optional tab header comes first and mHeader
        // second, so getHeaderViewsCount is 1 or 2, and the section math depends on that count.
        mMemberListView = (IndexableListView) findViewById(R.id.big_group_member_lv);
        mMemberListView.setSectionIndexer(mSectionIndexer);
        mMemberListView.enableHighlightIndexBar(true);
        mMemberListView.setPullDownEnabled(false);
        mMemberListView.setFocusable(true);
        mMemberListView.setFocusableInTouchMode(true);

        if (mIsInComposeTab) {
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.ml_tab_header, null);
            mMemberListView.addHeaderView(headerView);
        }

        // Any touch on the list hides the keyboard. Returning false leaves scrolling and row
        // clicks to the list.
        mMemberListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        mMemberListView.setClickable(true);
        mMemberListView.setOnScrollListener(mScrollListener);
        setupSearchView();

        // Header used by updateHeaderTipTv for the sort-mode label; it stays hidden until an
        // online or speak-time sort.
        mHeader = new GroupHeaderV6(mActivity, null);
        mHeader.setVisible(View.GONE);
        mMemberListView.addHeaderView(mHeader);

        mAtAllZone = findViewById(R.id.at_all_zone);
        // Tapping the @all zone returns KEY_SELECTED_ALL_MEMBER instead of a member list.
        mAtAllZone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(KEY_SELECTED_ALL_MEMBER, true);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        });
        // The @all zone appears only in @ mode: for non-private groups when my role is 3 or more,
        // and for private groups only when my role is 4. mBigGroupInfo must be non-null here.
        if (mIsForAtMucMember
                && (!mBigGroupInfo.isPrivate() && mBigGroupInfo.getMyRole() >= 3
                    || mBigGroupInfo.isPrivate() && mBigGroupInfo.getMyRole() == 4 )) {
            MyLog.v("MucMemberListViewinitView need show mAtAllZone");
            mAtAllZone.setVisibility(View.VISIBLE);
        }
        mMemberListView.requestFocus();

        // The footer holds both the loading row and the empty-list message. Both start hidden; the
        // load methods toggle the first, and the adapter's notifyDataSetChanged toggles the
        // second.
        mFooterView = LayoutInflater.from(getContext()).inflate(R.layout.ml_list_view_loading_footer, null);
        mLoadingArea = mFooterView.findViewById(R.id.loading_area);
        mLoadingPb = (RotateProgressBar) mLoadingArea.findViewById(R.id.loading_pb);
        mLoadingTv = (TextView) mLoadingArea.findViewById(R.id.loading_tv);

        mEmptyArea = mFooterView.findViewById(R.id.empty);
        mEmptyTv = (TextView) mEmptyArea.findViewById(R.id.empty_tips);

        mMemberListView.addFooterView(mFooterView);
        mEmptyArea.setVisibility(View.GONE);
        mLoadingArea.setVisibility(View.GONE);
        mGroupMemberAdapter = new GroupMemberAdapter();
        mMemberListView.setAdapter(mGroupMemberAdapter);
        mBottomArea = (ViewGroup) findViewById(R.id.big_group_member_edit_ll);

        // The back button goes to mClickListener, which hides the keyboard and finishes the
        // activity.
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        View backBtn = mTitleBar.getLeftView();
        backBtn.setOnClickListener(mClickListener);


        hideLoadingArea();

        mTitleTextView = mTitleBar.getTitleView();

        mTitleBar.getRightView().setVisibility(View.GONE);

        mTitleContainer = (ViewGroup) findViewById(R.id.title_container);

        mBottomContainer = (ViewGroup) findViewById(R.id.bottom_container);

        // MLActionBar swaps these containers for the edit-mode title and bottom bars passed to its
        // init in showEditMode.
        mActionBar = new MLActionBar(mTitleContainer, mBottomContainer);

        mBottomOpArea = (BottomOperationViewV6) findViewById(R.id.bottom_op_area);

        mBottomManager = (BottomOperationViewV6) findViewById(R.id.bottom_manager);
        // Add opens the recipient picker with a null list, so everyone in mAllMemberCursor is
        // excluded from the choices.
        mBottomManager.addOperationView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, R.string.muc_invite_email_firend_add, 0, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(2620);
                gotoRecipientsSelectActivity(null);
            }
        }));

        // Uses mManagerListener, which initData creates; that is another reason initData must run
        // before initView.
        mBottomManager.addOperationView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_manage, R.string.action_button_manage, 0, null, mManagerListener));
    }

    /**
     * Each text change calls doSearch, and doSearch debounces through the worker, so typing fast
     * does not start one search per key.
     */
    private void setupSearchView() {
        mSearchBox = findViewById(R.id.list_search_box);
        mSearchEt = (SearchEditText) mSearchBox.findViewById(R.id.search_edit_text);
        mSearchEt.setHint(mActivity.getString(R.string.hit_all_search));
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key only hides the keyboard; returning false leaves the editor's own
                // handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyBoardUtils.hideSoftInput(mActivity, mSearchEt);
                }
                return false;
            }
        });
        mSearchEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A null or empty text becomes "", which makes doSearch restore the full list.
                String keyword = TextUtils.isEmpty(s) ? "" : s.toString();
                doSearch(keyword);
            }
        });
    }

    public BottomOperationViewV6 getBottomArea() {
        return mBottomOpArea;
    }

    /**
     * The controller is created lazily and kept, so onActivityResult can forward results to it
     * later.
     */
    private void onClickInviteMember() {
        MiliaoStatistic.recordAction(2577);
        if (mInviteController == null) {
            mInviteController = new MucInviteController(mAct, mGroupId);
        }
        mInviteController.invite();
    }

    /**
     * Shows the bottom operation bar; the tab-entry initView calls it after loading data.
     */
    public void setupBottomAddDDV() {
        mBottomOpArea.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the worker thread from loadLocalMembers and SearchTask, synchronized on this view;
     * GetMemberOfflineTask locks the same monitor. Exclusions apply only in @ and manage modes,
     * and the cursor is ordered by the current comparator and filtered by mMemberFilter.
     */
    private synchronized BuddyListCursor genNewCursor() {
        mIsGeningCursor  = true;
        BuddyListCursor cursor = new BuddyListCursor(mActivity);
        if ((mIsForAtMucMember || mKeyManagerMember != 0) && mExcludeIdList != null) {
            cursor.setExculdedAccounts(mExcludeIdList);
        }

        if (!mIsStrangerMode) {
            // Online mode discards the plain cursor and builds one limited to offline members
            // instead; that path does not set the exclusion list.
            if (mSortMode == SORT_BY_ONLINE) {
                cursor.close();
                cursor = genOffLineCursor();
                return cursor;
            } else {
                List<MucMember> mucMembers = MucMemberDbAdapter.getInstance().getMembersOfMuc(mGroupId);
                // In plain mode, when the database holds fewer members than the server count, the
                // first pass flags the group for a resync, persists it and refreshes the cache.
                // Later passes take the local count as the truth. Example: server 120, local 100
                // leads to a resync; if the database still has 100 on a later pass, the group
                // count becomes 100.
                if (null != mucMembers) {
                    //本地成员数量少于服务器的数量时,需要重新更新
                    if (mKeyManagerMember == 0 && mucMembers.size() < mBigGroupInfo.getGroupMemberCount()) {
                        // 只尝试更新一次
                        if (!mHasChecked) {
                            MyLog.v("本地群成员的数目与服务器上的不一致，重新同步！");
                            mBigGroupInfo.setMemberNeedUpdate(true);
                            mBigGroupInfo.setMemberUpdateTime(0);
                            mGroupBuddy.setBindValue(mBigGroupInfo.toJson());
                            MucUtils.updateToDB(mActivity, mGroupBuddy);
                            MucMemberCache.getInstance().updateMucMembers(mGroupBuddy);
                            mHasChecked = true;
                        } else{
                            mBigGroupInfo.setGroupMemberCount(mucMembers.size());
                        }
                    }
                    // Pushes the fresh rows into the shared member cache before the cursor takes
                    // them in sorted and filtered order.
                    MucMemberCache.getInstance().bulkUpdateMucMembersToCache(mucMembers);
                    cursor.resetMucMembers(mucMembers, getCurrentComparator(), mMemberFilter);

                    // Refreshes mAdminCnt for the index bar's letter scan; a null admin list falls
                    // back to 1.
                    List<MucMember> adminList = MucMemberDbAdapter.getInstance().getAdminsOfMuc(mGroupId);
                    if (null != adminList) {
                        mAdminCnt = adminList.size();
                    } else {
                        mAdminCnt = 1;
                    }
                }
            }
        } else {
            // Stranger mode passes a copy of the paged list without any filter, so pages appended
            // later do not change this cursor's input.
            cursor.resetMucMembers(new ArrayList<MucMember>(mStrangerModeMemberList), getCurrentComparator(), null);
        }
        mIsGeningCursor = false;
        return cursor;
    }

    /**
     * 获取离线状态成员列表
     * @return
     */
    private BuddyListCursor genOffLineCursor() {
        // Keeps only members whose id is in mOfflineMemberList. An empty list gives an empty
        // cursor, and the adapter then shows the no-offline-members text.
        mIsGeningCursor = true;
        BuddyListCursor cursor = new BuddyListCursor(mActivity);
        List<MucMember> mucMembers = MucMemberDbAdapter.getInstance().getMembersOfMuc(mGroupId);
        if (null != mucMembers) {
            List<MucMember> memberList = new ArrayList<MucMember>();
            for (MucMember member : mucMembers) {
                if (mOfflineMemberList.contains(member.getMemberId())) {
                    memberList.add(member);
                }
            }
            cursor.resetMucMembers(memberList, getCurrentComparator(), mMemberFilter);
        }
        mIsGeningCursor = false;
        return cursor;
    }

    private MLWorker.HandlerMessageListener mWorkerListener = new MLWorker.HandlerMessageListener() {

        // Runs on mWorker's thread, so every branch here may block on database or search work
        // without touching views directly.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_MSG_CODE_UPDATE_MEMBERS:
                    loadLocalMembers();
                    break;
                case EVENT_MSG_CODE_SEARCH_MEMBERS:
                    // The queued SearchTask travels in msg.obj; doSearch removes any earlier one
                    // before sending a new one.
                    SearchTask task = (SearchTask) msg.obj;
                    if (task != null) {
                        task.run();
                    }
                    break;
                case EVENT_MSG_CODE_RESORT_MEMBERS:
                    resortMucMembers();
                    break;
            }
        }
    };


    /**
     * Bound to the looper of the thread that constructs this view. It is used only to post
     * Runnables back from worker threads, and its messages carry no work.
     */
    private Handler mBigGroupMemberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * 重新获取群成员cursor
     */
    private void loadLocalMembers() {
        // If a build is already running, this only marks the data dirty. The running build's
        // posted swap sees the flag and schedules one more load, so no change is lost.
        if (mIsGeningCursor) {
            mIsMemberDirty = true;
            return;
        }
        // The cursor is built on the calling worker thread, while the swap, the closing of old
        // cursors and the adapter refresh happen on the handler's thread.
        final BuddyListCursor cursor = genNewCursor();
        if (null != mBigGroupMemberHandler) {
            mBigGroupMemberHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!mActivity.isFinishing()) {
                        //先关闭以前的cursor
                        if (null != mAllMemberCursor) {
                            mAllMemberCursor.close();
                        }
                        if (null != mCursor) {
                            mCursor.close();
                        }

                        mAllMemberCursor = cursor;
                        mCursor = cursor;
                        // A change reported during the build triggers one more immediate reload
                        // before the flag is cleared.
                        if (mIsMemberDirty) {
                            loadLocalMembersAsync(0);
                        }
                        mIsMemberDirty = false;
                        mGroupMemberAdapter.notifyDataSetChanged();
                        hideLoadingArea();
                    }
                }
            });
        }
    }

    /**
     * 排序群成员
     */
    private void resortMucMembers() {
        // Reorders the current cursor in place on the worker thread, then posts the adapter
        // refresh; the boolean tells the cursor whether A-Z order is active.
        if (mCursor != null) {
            mCursor.reSortMucMembers(getCurrentComparator(), mSortMode == SORT_BY_AZ);
            if (mBigGroupMemberHandler != null) {
                mBigGroupMemberHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mActivity.isFinishing()) {
                            mGroupMemberAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }
    }

    /**
     * A keyword cancels any queued search and schedules a new one after 300 ms, so typing "a" then
     * "ab" quickly runs only "ab". An empty keyword goes back to the full cursor and closes a
     * separate search cursor; the index bar returns only in A-Z mode.
     */
    private void doSearch(final String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            mMemberListView.hideIndexBar();
            mWorker.removeMessage(EVENT_MSG_CODE_SEARCH_MEMBERS);
            SearchTask task = new SearchTask(keyword);
            final Message msg = mWorker.obtainMessage();
            msg.obj = task;
            msg.what = EVENT_MSG_CODE_SEARCH_MEMBERS;
            mWorker.sendMessageDelayed(msg, 300);
        } else {
            mWorker.removeMessage(EVENT_MSG_CODE_SEARCH_MEMBERS);
            if (null != mCursor && mCursor != mAllMemberCursor) {
                mCursor.close();
            }
            mCursor = mAllMemberCursor;
            mGroupMemberAdapter.notifyDataSetChanged();
            if (mSortMode == SORT_BY_AZ) {
                mMemberListView.showIndexBar();
            }
        }
    }

    /**
     * 打开编辑成员的功能
     */
    private void showEditMode() {
        // Callers with role 3 or higher also get the sort bar in edit mode. mIsEditMode changes
        // only when the show animation finishes, so repeat calls before then run the setup again.
        if (!mIsEditMode) {
            if (mMyRole >= 3) {
                // 编辑模式和非编辑模式的底部不一样
                mActionBar.init(getTitleEditBar(), getBottomEditBar());
            } else {
                mActionBar.init(getTitleEditBar(), null);
            }
            mActionBar.setOnHideListener(mOnHideListener);
            mActionBar.setOnShowListener(mOnShowListener);
            mActionBar.show();
        }
    }

    private MLActionBar.OnShowListener mOnShowListener = new MLActionBar.OnShowListener() {

        @Override
        public void onShowStart() {
        }

        // Edit mode starts with an empty selection; the flag flips here, so rows gain checkboxes
        // only after the bar has fully appeared.
        @Override
        public void onShowFinished() {
            mSelectedMemberSet.clear();
            udpateEditTitle();
            mIsEditMode = true;
            mGroupMemberAdapter.notifyDataSetChanged();
            mBottomArea.setVisibility(View.GONE);
        }
    };

    private MLActionBar.OnHideListener mOnHideListener = new MLActionBar.OnHideListener() {

        @Override
        public void onHideStart() {
        }

        // Leaving edit mode restores the normal bottom area, resets the action bar and clears the
        // selection, which removes the checkboxes.
        @Override
        public void onHideFinished() {
            mIsEditMode = false;
            updateBottomArea();
            mActionBar.reset();
            mSelectedMemberSet.clear();
            mGroupMemberAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Only starts the hide animation; state is reset in mOnHideListener.onHideFinished.
     */
    private void exitEditMode() {
        mActionBar.hide();
    }

    /**
     * 处理后退事件
     *
     * @return
     */
    public boolean onBackPressed() {
        // In manage modes this returns false, so the host handles back. Otherwise edit mode
        // (outside @ mode) is closed first, then a non-empty or focused search box is cleared;
        // true means the press was used.
        boolean ret = false;
        if (mKeyManagerMember == 0) {
            if (mIsEditMode && !mIsForAtMucMember) {
                exitEditMode();
                ret = true;
            } else if (!TextUtils.isEmpty(mSearchEt.getText().toString()) || mSearchEt.isFocused()) {
                mSearchEt.setText("");
                mMemberListView.requestFocus();
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Does nothing in stranger mode. Free slots are the member limit minus the current count, for
     * example 500 - 498 = 2 picks. Members of the given list are excluded, or everyone in
     * mAllMemberCursor when the list is null or empty, with duplicate accounts removed.
     */
    private void gotoRecipientsSelectActivity(List<MucMember> memberList) {
        if (!mIsStrangerMode) {
            if (null == mBigGroupInfo && !TextUtils.isEmpty(mGroupBuddy.getBindValue())) {
                mBigGroupInfo = new MucInfo(mGroupBuddy.getBindValue());
            }
            int count = mBigGroupInfo.getGroupMemberCount();
            int leftCount = mBigGroupInfo.getGroupMemberLimit() - count;
            if (leftCount <= 0) {
                ToastUtils.showToast(mActivity,
                        mGroupBuddy.isPrivateGroup() ? R.string.big_group_member_cannot_add_more : R.string.muc_group_member_cannot_add_more);
            } else {
                if (leftCount < 0) {
                    leftCount = 0;
                }
                Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);
                List<String> excludeList = new ArrayList<String>();
                if (memberList != null && memberList.size() > 0) {
                    for (MucMember member : memberList) {
                        excludeList.add(JIDUtils.getFullSmtpName(member.getMemberId()));
                    }
                } else if (mBigGroupInfo != null && mAllMemberCursor != null) {
                    int cnt = mAllMemberCursor.getCount();
                    for (int i = 0; i < cnt; i++) {
                        MucMember gm = (MucMember) mAllMemberCursor.getBuddyEntry(i);
                        String account = JIDUtils.getFullSmtpName(gm.getMemberId());
                        if (!excludeList.contains(account)) {
                            excludeList.add(account);
                        }
                    }
                }
                // The exclusion extra is sent only when there is something to exclude.
                if (excludeList.size() > 0) {
                    String[] excludes = new String[excludeList.size()];
                    excludeList.toArray(excludes);
                    intent.putExtra("ext_exc_lst", excludes);
                }
                // Extras that shape the picker: the pick cap is the number of free slots, and the
                // type, mode and visibility arrays configure the picker's filters.
                intent.putExtra("ext_max_sel", leftCount);
                intent.putExtra("extra_is_group_as_a_whole_when_counting", false);
                intent.putExtra("extra_selected_types", new int[] {8});
                intent.putExtra("extra_selected_modes", new int[] {1});
                intent.putExtra("extra_batch_mode_right_visilibity", View.INVISIBLE);
                mActivity.startActivityForResult(intent, REQUEST_FOR_CHOSE_MEMEBER);
            }
        }
    }

    /**
     * Checks the network first and needs at least one selected member. Promotion (3) runs at once,
     * while demotion (2) first asks for confirmation naming the first selected member and the
     * count.
     */
    private void onClickChangePermission(int roleType) {
        if (MucUtils.hasNetworkAndShowTips(mActivity)) {
            if (mSelectedMemberSet.size() > 0) {
                switch (roleType) {
                    case 3:
                        MiliaoStatistic.recordAction(2622);
                        changePermision("admin");
                        break;
                    case 2:
                        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
                        builder.setMessage(mActivity.getString(R.string.muc_remove_admin_confirm, mSelectedMemberSet.get(0).getMemberNick(), String.valueOf(mSelectedMemberSet.size())));
                        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MiliaoStatistic.recordAction(2624);
                                changePermision("member");
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                        break;
                }
            }
        }
    }

    /**
     * Works on a snapshot of the selection. On server success the local roles become 3 for "admin"
     * or 2 for "member" and are written back to the member database. Stranger mode skips the call
     * and reports failure.
     */
    private void changePermision(final String type) {
        if (mSelectedMemberSet.size() > 0) {
            final List<MucMember> memberList = new ArrayList<MucMember>(mSelectedMemberSet);
            final List<String> memberIdList = getMemberIdList(memberList);
            final MLProgressDialog dialog = MLProgressDialog.show(mActivity, null, mActivity.getString(R.string.group_member_processing));
            final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean bret = false;
                    if (!mIsStrangerMode) {
                        MucManager manager = MucManager.getInstance(mActivity);
                        bret = manager.batchChangeMemberPermission(mGroupId, memberIdList, type);
                        if (true == bret) {
                            if ("admin".equals(type)) {
                                for (MucMember member : memberList) {
                                    member.setMemberRole(3);
                                }
                                MucMemberDbAdapter.getInstance().bulkInsertOrUpdateMemberList(memberList, true);
                            } else if ("member".equals(type)) {
                                for (MucMember member : memberList) {
                                    member.setMemberRole(2);
                                }
                                MucMemberDbAdapter.getInstance().bulkInsertOrUpdateMemberList(memberList, true);
                            }
                        }
                    }
                    return bret;
                }

                // The dialog is dismissed first. On failure the manager's last error text is shown
                // when there is one, otherwise a generic message.
                @Override
                protected void onPostExecute(Boolean result) {
                    if(null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    if (true == result && !mIsStrangerMode) {
                        mSelectedMemberSet.clear();
                        mGroupMemberAdapter.notifyDataSetChanged();
                        ToastUtils.showToast(mActivity, R.string.group_member_operation_success);
                    } else {
                        String err = MucManager.getInstance(mActivity).getErrorStr();
                        if (!TextUtils.isEmpty(err)) {
                            ToastUtils.showToast(mActivity, err);
                        } else {
                            ToastUtils.showToast(mActivity, R.string.group_member_operation_failed);
                        }
                    }

                    // The dedicated set-admin and cancel-admin screens close after a success;
                    // other screens stay open.
                    if ((mKeyManagerMember == KEY_MANAGER_MEMBER_SET_ADMIN || mKeyManagerMember == KEY_MANAGER_MEMBER_CANCEL_ADMIN) && result) {
                        mActivity.finish();
                    }
                }
            };
            AsyncTaskUtils.exe(2, task, new Void[0]);
        }
    }

    /**
     * Private groups show a plain label; others append the server count, for example "(120)".
     * mBigGroupInfo must be set first.
     */
    private void updateTitle() {
        String num = String.format("(%d)", mBigGroupInfo.getGroupMemberCount());
        boolean isPrivate = false;
        if (mGroupBuddy != null && mGroupBuddy.getMucInfo() != null) {
            isPrivate = mGroupBuddy.getMucInfo().isPrivate();
        }
        mTitleTextView.setText(isPrivate ? mActivity.getString(R.string.group_setting_member_key) : mActivity.getString(R.string.big_group_member_title) + num);
    }

    /**
     * Converts members to their ids in the same order, for server calls that take id lists.
     */
    private List<String> getMemberIdList(List<MucMember> memberList) {
        List<String> memberIdList = new ArrayList<String>();
        for (MucMember member : memberList) {
            memberIdList.add(member.getMemberId());
        }
        return memberIdList;
    }

    /**
     * 删除选中的群成员
     */
    private void deleteGroupMember() {
        // Stranger mode cannot delete. Deletion needs a non-empty selection and network, and it
        // works on a snapshot of the selection.
        if (mSelectedMemberSet != null && !mIsStrangerMode) {
            if (mSelectedMemberSet.size() > 0 && MucUtils.hasNetworkAndShowTips(mActivity)) {
                final List<MucMember> memberList = new ArrayList<MucMember>(mSelectedMemberSet);
                final List<String> memberIdList = getMemberIdList(memberList);
                final MLProgressDialog dialog = MLProgressDialog.show(mActivity, null,
                        mActivity.getString(R.string.group_member_processing));
                final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                    @Override
                    protected Boolean doInBackground(Void... params) {
                        // The local rows are removed only after the server confirms the deletion.
                        boolean bret = mGroupManager.batchDeleteGroupMembers(mGroupId, memberIdList);
                        if (bret && !mIsStrangerMode) {
                            MucMemberDbAdapter.getInstance().batchDeleteMucMembers(memberList);
                        }
                        return bret;
                    }

                    @Override
                    protected void onPostExecute(Boolean result) {
                        if(null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // On success the selection is cleared and both titles are refreshed; the
                        // dedicated delete screen then closes.
                        if (result) {
                            mSelectedMemberSet.clear();
                            updateTitle();
                            udpateEditTitle();
                            mGroupMemberAdapter.notifyDataSetChanged();
                            ToastUtils.showToast(mActivity, R.string.group_member_delete_member_success);
                        } else {
                            ToastUtils.showToast(mActivity, R.string.group_member_delete_member_failed);
                        }
                        if (mKeyManagerMember == KEY_MANAGER_MEMBER_DELETE && result) {
                            mActivity.finish();
                        }
                    }
                };
                AsyncTaskUtils.exe(2, task, new Void[0]);
            }
        }
    }

    private View.OnClickListener mEditModeListener = new View.OnClickListener() {

        // Right confirms through onClickOkBtn. Left cancels: @ mode returns RESULT_CANCELED and
        // closes, manage modes close, and plain select mode just leaves edit mode.
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.right_text:
                    onClickOkBtn();
                    break;
                case R.id.left_text:
                    if (mIsForAtMucMember) {
                        hideSoftInput();
                        mActivity.setResult(Activity.RESULT_CANCELED);
                        mActivity.finish();
                    } else {
                        if (mKeyManagerMember != 0) {
                            hideSoftInput();
                            mActivity.finish();
                        } else {
                            exitEditMode();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Asks for confirmation, naming the first selected member and the count, before removing; with
     * nothing selected it does nothing.
     */
    private void onClickEditLeftBtn() {
        if (mSelectedMemberSet.size() > 0) {
            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
            builder.setMessage(mActivity.getString(R.string.muc_remove_member_confirm, mSelectedMemberSet.get(0).getMemberNick(),
                    String.valueOf(mSelectedMemberSet.size())));
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 删除群成员
                    MiliaoStatistic.recordAction(2625);
                    deleteGroupMember();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    private void resetMemberListOnEditModeChanged() {
    }

    private void updateEditableMemList() {
    }

    /**
     * Opens the add picker once, excluding members already in the cache, and reports whether it
     * has been opened.
     */
    private boolean checkIsGotoAddMember() {
        if (mIsGotoAddMember && !mHasGotoAddMember) {
            gotoRecipientsSelectActivity(MucMemberCache.getInstance().getMembersOfMuc(mGroupId));
            mHasGotoAddMember = true;
        }
        return mHasGotoAddMember;
    }

    /**
     * Runs on the looper of the constructing thread; it debounces group entry reloads requested by
     * loadBuddy.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_HANDLER_CODE_LOAD_BUDDY:
                    loadBuddyInUIThread();
                    break;

                default:
                    break;
            }
        }
    };

    private static final int UI_HANDLER_CODE_LOAD_BUDDY = 2001;

    /**
     * Replaces any pending reload, so several buddy changes within 150 ms cause a single
     * loadBuddyInUIThread.
     */
    private void loadBuddy() {
        mHandler.removeMessages(UI_HANDLER_CODE_LOAD_BUDDY);
        mHandler.sendEmptyMessageDelayed(UI_HANDLER_CODE_LOAD_BUDDY, 150);
    }

    /**
     * Reloads the group entry from the cache. A missing entry closes the screen except in stranger
     * mode, which builds a minimal MucInfo with role -10, so no member role is below it and no row
     * becomes selectable. A bind value on the entry replaces that info and may start a member
     * refresh.
     */
    private void loadBuddyInUIThread() {
        mGroupBuddy = BuddyCache.getCachedBuddyEntryFromAccount(mGroupId);
        //陌生人模式mGroupBuddy为空也是合法的
        if (null == mGroupBuddy && !mIsStrangerMode) {
            MyLog.e(new Exception("mGroupBuddy is null!"));
            mActivity.finish();
        } else {
            if (mIsStrangerMode) {
                mBigGroupInfo = new MucInfo();
                mBigGroupInfo.setGroupId(mGroupId);
                mBigGroupInfo.setMyRole(-10);
                mBigGroupInfo.setGroupName(mGroupName);
            }

            if (null != mGroupBuddy) {
                String bindValue = mGroupBuddy.getBindValue();
                if (!TextUtils.isEmpty(bindValue)) {
                    mBigGroupInfo = mGroupBuddy.getMucInfo();
                    if (mBigGroupInfo.isMemberNeedUpdate()) {
                        MucMemberCache.getInstance().updateMucMembers(mGroupBuddy);
                    }
                    mMyRole = mBigGroupInfo.getMyRole();
                    updateTitle();
                }
            } else {
                mMyRole = mBigGroupInfo.getMyRole();
            }
            mIsBuddyDirty = false;
            updateBottomArea();
        }
    }

    /**
     * Shows the loading row, then replaces any queued reload with one sent now or after the delay;
     * loadLocalMembers later hides the row.
     */
    private void loadLocalMembersAsync(int delay) {
        if (!mActivity.isFinishing()) {
            mBigGroupMemberHandler.post(new Runnable() {
                @Override
                public void run() {
                    showLoadingArea();
                }
            });
            mWorker.removeMessage(EVENT_MSG_CODE_UPDATE_MEMBERS);
            Message msg = mWorker.obtainMessage();
            msg.what = EVENT_MSG_CODE_UPDATE_MEMBERS;
            if (delay <= 0) {
                mWorker.sendMessage(msg);
            } else {
                mWorker.sendMessageDelayed(msg, delay);
            }
        }
    }

    /**
     * Runs once per view even though onStart and the tab-entry initView both call it. Without
     * group info outside stranger mode the screen closes.
     */
    private void loadData() {
        if (!mHasLoadData) {
            loadBuddyInUIThread();

            if (null == mBigGroupInfo && !mIsStrangerMode) {
                MyLog.e(new Exception("mBigGroupInfo is null!"));
                mActivity.finish();
            } else {
                if (mIsStrangerMode) {
                    // Stranger mode starts paging from offset 0, the size of the still-empty list;
                    // other modes read the local database.
                    loadNextPage();
                } else if (null != mBigGroupInfo){
                    loadLocalMembersAsync(0);
                    if (mBigGroupInfo.isInMuc()) {
                    }
                }
                // Called only after a load has been started, so the add picker can build its
                // exclusion list.
                checkIsGotoAddMember();
                mHasLoadData = true;
            }
        }
    }

    /**
     * Records in preferences that the sort option has been seen. Dialog rows 0, 1 and 2 map to
     * A-Z, speak time and online.
     */
    private void onClickSortBtn() {
        if (!mHasShowNew) {
            mHasShowNew = true;
            MLPreferenceUtils.setSettingBoolean(mActivity, "muc_member_new", true);
        }

        String[] items = {mActivity.getString(R.string.muc_member_sort_by_alpha), mActivity.getString(R.string.muc_member_sort_by_last_msg_time),
                mActivity.getString(R.string.muc_member_sort_by_online)};

        MLAlertDialog dialog = new MLAlertDialog.Builder(mActivity).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        MiliaoStatistic.recordAction(5022);
                        setSortMode(SORT_BY_AZ);
                        break;
                    case 1:
                        MiliaoStatistic.recordAction(5023);
                        setSortMode(SORT_BY_SPEAK_TIME);
                        break;
                    case 2:
                        setSortMode(SORT_BY_ONLINE);
                        break;
                    default:
                        break;
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * Speak-time and online sorts need the network; without it a toast is shown and the mode stays
     * as it was. A-Z and speak time reload and resort only on a real change, while both server
     * modes refetch on every call.
     */
    private void setSortMode(int mode) {
        if (!Network.hasNetwork(mActivity) && (mode == SORT_BY_ONLINE || mode == SORT_BY_SPEAK_TIME)) {
            Toast.makeText(mActivity, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        } else {
            boolean isChanged = (mSortMode != mode);
            mSortMode = mode;
            switch (mSortMode) {
                case SORT_BY_SPEAK_TIME:
                    if (isChanged) {
                        loadLocalMembersAsync(0);
                        resortMucMemberAsync();
                    }
                    mMemberListView.hideIndexBar();
                    GetMemberBySpeakTask task = new GetMemberBySpeakTask();
                    AsyncTaskUtils.exe(2, task, new Void[0]);
                    break;
                // Online mode does not reload here; GetMemberOfflineTask reloads once the offline
                // ids arrive.
                case SORT_BY_ONLINE:
                    mMemberListView.hideIndexBar();
                    GetMemberOfflineTask task1 = new GetMemberOfflineTask();
                    AsyncTaskUtils.exe(2, task1, new Void[0]);
                    break;
                default:
                    mMemberListView.showIndexBar();
                    if (isChanged) {
                        loadLocalMembersAsync(0);
                        resortMucMemberAsync();
                    }
                    break;
            }
            updateHeaderTipTv();
        }
    }

    /**
     * 异步排序群成员
     */
    private void resortMucMemberAsync() {
        // Resorts the current cursor on the calling thread and refreshes the adapter; without a
        // cursor it does nothing.
        if (mCursor != null) {
            mCursor.reSortMucMembers(getCurrentComparator(), mSortMode == SORT_BY_AZ);
            mGroupMemberAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载下一页
     */
    private void loadNextPage() {
        // The next offset equals the number already loaded; after one full page of 400, the next
        // request starts at 400.
        loadNextPageFrom(mStrangerModeMemberList.size());
    }

    /**
     * 从某个位置加载
     * 
     * @param offset
     */
    private void loadNextPageFrom(int offset) {
        // Ignored while a page is loading, so repeated end-of-list scrolls cannot start parallel
        // requests.
        if (!mIsLoading) {
            mIsLoading = true;
            showLoadingArea();
            mLoadGroupMemberTask = new LoadGroupMemberTask(offset, LIMIT, false);
            AsyncTaskUtils.exe(2, mLoadGroupMemberTask, new Void[0]);
        }
    }

    /**
     * Accounts hidden from the cursor in @ and manage modes; in @ mode it holds the caller's own
     * id so nobody can @ themselves.
     */
    private List<String> mExcludeIdList;

    /**
     * Reads the launch bundle. A missing group id logs, toasts and closes. When the bundle is null
     * the method returns before the worker, manager, exclusion list and manager listener are
     * created.
     */
    private void initData(Bundle b, ImageWorker imageWorker) {
        mImageWorker = imageWorker;
        mMiId = XiaoMiJID.getInstance(mActivity).getUUID();
        if (b != null && b.containsKey(GROUP_ID)) {
            mGroupId = b.getString(GROUP_ID);
            // Group info and role are taken from the cached group entry when one exists;
            // loadBuddyInUIThread later refreshes them.
            mGroupBuddy = BuddyCache.getBuddyEntryFromAccount(mGroupId, mActivity);
            if (null != mGroupBuddy) {
                mBigGroupInfo = mGroupBuddy.getMucInfo();
                mMyRole = mBigGroupInfo.getMyRole();
            }
        } else {
            MyLog.e(new Exception("there is no groupId passed in"));
            ToastUtils.showToast(mActivity, R.string.big_group_member_list_nogroupid_error);
            mActivity.finish();
        }

        if (b != null && b.containsKey("goto_add_group_member")) {
            mIsGotoAddMember = b.getBoolean("goto_add_group_member");
        }

        // The remaining options are read only when a bundle was passed in.
        if (b == null) {
            return;
        }
        mGroupName = b.getString(KEY_EXTRA_GROUP_NAME);

        mIsStrangerMode = b.getBoolean(KEY_STRANGER_MODE, false);

        mKeyManagerMember = b.getInt(KEY_MANAGER_MEMBER, 0);

        mSortMode = b.getInt(KEY_EXTRA_SORT_MODE, SORT_BY_AZ);

        mMaxCanSelectNum = b.getInt(KEY_MAX_SELECT_NUM, 0);

        mIsForAtMucMember = b.getBoolean(KEY_FOR_SELECT_AT_MEMBER, false);

        // Only stranger mode uses the page list; other modes leave it null.
        if (mIsStrangerMode) {
            mStrangerModeMemberList = new ArrayList<MucMember>();
        }

        mGroupManager = MucManager.getInstance(mActivity);

        // The worker and its listener must exist before any load or search posts to it.
        mWorker = new EventWorker("MucMemberActivity");
        mWorker.addMessageListener(mWorkerListener);

        mExcludeIdList = new ArrayList<String>();
        if (mIsForAtMucMember) {
            mExcludeIdList.add(XiaoMiJID.getInstance().getUUID());
        }

        mManagerListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Creators get the longer action list and admins the shorter one. The index the
                // user taps is mapped below to a KEY_MANAGER_MEMBER value for a new member screen.
                new MLAlertDialog.Builder(mActivity).setItems(
                        mActivity.getResources().getStringArray(mBigGroupInfo.isCreatedByMe() ? R.array.muc_member_manager : R.array.muc_member_admin_manager),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(mActivity, MucMemberActivity.class);
                                if(mBigGroupInfo.isCreatedByMe()){
                                    switch (i) {
                                        case 0:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_DELETE);
                                            break;
                                        case 1:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_SET_ADMIN);
                                            break;
                                        case 2:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_CANCEL_ADMIN);
                                            break;
                                        case 3:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_FORBIDDEN);
                                            break;
                                        case 4:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN);
                                            break;
                                    }
                                }else{
                                    switch (i) {
                                        case 0:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_DELETE);
                                            break;
                                        case 1:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_FORBIDDEN);
                                            break;
                                        case 2:
                                            intent.putExtra(KEY_MANAGER_MEMBER, KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN);
                                            break;
                                    }
                                }
                                intent.putExtra(MucMemberListView.GROUP_ID, mGroupId);
                                // Without group member info no cap is sent. Otherwise the cap is
                                // the member count, or for a creator choosing set admin (index 1),
                                // the admin limit minus current admins: a limit of 5 with 3 admins
                                // allows 2, and 0 or less shows a toast and opens nothing.
                                if (mGroupBuddy != null && mGroupBuddy.getMucInfo() != null && mGroupBuddy.getMucInfo().getMemberList() != null) {
                                    int max = mGroupBuddy.getMucInfo().getMemberList().size();
                                    if (mBigGroupInfo.isCreatedByMe() && i == 1) {
                                        int limit = mGroupBuddy.getMucInfo().getAdminLimit();
                                        for (MucMember member : mGroupBuddy.getMucInfo().getMemberList()) {
                                            if (member.getMemberRole() == 3) {
                                                limit--;
                                            }
                                        }
                                        if(limit <= 0){
                                            ToastUtils.showToast(mActivity, String.format(mActivity.getString(R.string.the_number_of_admin_is_bigger_than_limit)));
                                            return;
                                        }else{
                                            max = limit;
                                        }
                                    }
                                    intent.putExtra(MucMemberListView.KEY_MAX_SELECT_NUM, max);
                                }
                                mActivity.startActivity(intent);
                            }
                        }).show();
                        
            }
        };
    }

    /**
     * Left title button hides the keyboard and closes; the right title text opens the sort dialog.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            if (v != null) {
                switch (v.getId()) {
                    case R.id.titlebar_left_btn:
                        hideSoftInput();
                        mActivity.finish();
                        break;
                    case R.id.titlebar_right_text:
                        onClickSortBtn();
                        break;
                }
            }
        }
    };

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // When idle at the end of the list in stranger mode, the next page loads until the loaded
        // count equals the group count. Image loading pauses during flings and resumes in any
        // other scroll state.
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // 陌生人模式下滑到底部且成员未加载完时加载下一页
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && mIsScrollToEnd && mIsStrangerMode
                    && mBigGroupInfo.getGroupMemberCount() != mStrangerModeMemberList.size()) {
                loadNextPage();
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mImageWorker.pause();
            } else {
                mImageWorker.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list is at its end when the last visible row is the last item, for example first
            // 90 plus 10 visible with 100 total.
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                mIsScrollToEnd = true;
            } else {
                mIsScrollToEnd = false;
            }
        }
    };

    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
        // The check is cheap and done on the callback's thread; the reload or the dirty flag is
        // applied on the UI thread.
        @Override
        public void onBuddyDataChanged(int change, HashSet<String> accountsChanged) {
            if (accountsChanged != null && accountsChanged.contains(mGroupId)) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsFront) {
                            loadBuddy();
                        } else {
                            mIsBuddyDirty = true;
                        }
                    }
                });

            }
        }
    };

    /**
     * Starts the one-time load; later calls do nothing because loadData checks mHasLoadData.
     */
    public void onStart() {
        loadData();
    }

    /**
     * Applies reloads that were deferred while the view was hidden.
     */
    public void onResume() {
        mImageWorker.resume();
        mIsFront = true;
        if (mIsBuddyDirty) {
            loadBuddy();
        }
        if (mIsMemberDirty) {
            loadLocalMembersAsync(0);
        }
    }

    public void onPause() {
        mImageWorker.pause();
        mIsFront = false;
    }

    public void onStop() {
        hideSoftInput();
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view it does nothing.
     */
    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity.getSystemService(mActivity.INPUT_METHOD_SERVICE);
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Undoes onCreate's registrations, closes both cursors, drops pending buddy reloads and stops
     * the worker thread.
     */
    public void onDestroy() {
        mImageWorker.stop();
        BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        MucMemberDbAdapter.getInstance().unRegisterMemberListener(mMemberListener);
        if (null != mAllMemberCursor) {
            mAllMemberCursor.close();
        }
        if (null != mCursor) {
            mCursor.close();
        }
        mHandler.removeMessages(UI_HANDLER_CODE_LOAD_BUDDY);

        if (mWorker != null) {
            mWorker.destroy();
        }
    }

    /**
     * @ mode hides the bottom area. Admins and creators see it outside edit mode. Others see it
     * only in invitational groups of category 0 that they are in, with the second operation
     * (manage) hidden.
     */
    private void updateBottomArea() {
        if (mIsForAtMucMember) {
            mBottomArea.setVisibility(View.GONE);
        } else {
            switch (mMyRole) {
                case 3:
                case 4:
                    if (mIsEditMode) {
                        mBottomArea.setVisibility(View.GONE);
                    } else {
                        mBottomArea.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    if (mIsEditMode) {
                        mBottomArea.setVisibility(View.GONE);
                    } else {
                        if (mBigGroupInfo != null && mBigGroupInfo.isInMuc() && mBigGroupInfo.getGroupCategory() == 0 && mBigGroupInfo.isGroupInvitational()) {
                            mBottomArea.setVisibility(View.VISIBLE);
                            (mBottomManager.getOperationView(1)).setVisibility(View.GONE);
                        } else {
                            mBottomArea.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Reads rows straight from mCursor; items are not exposed through getItem or getItemId.
     */
    private class GroupMemberAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(mActivity);

        @Override
        public int getCount() {
            return mCursor == null ? 0 : mCursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Caches the row's child views in the view tag so recycled rows skip repeated lookups.
         */
        class Holder {
            View memberItem;
            ImageView avatarIv;
            ImageView roleIv;
            TextView nameTv;
            CheckBox checkBox;
            TextView lastSpeakTimeTv;
            TextView forbiddenTv;
        }

        /**
         * Reuses recycled rows, picks a taller background in A-Z mode, then binds the member. A
         * new click handler is attached per bind: outside edit mode it opens the member's profile,
         * and in edit mode it toggles selection.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_member_list_item, null);
                holder = new Holder();
                holder.memberItem = convertView.findViewById(R.id.member_item);
                holder.avatarIv = (ImageView) convertView.findViewById(R.id.member_item_avatar);
                holder.roleIv = (ImageView) convertView.findViewById(R.id.member_item_avatar_role_iv);
                holder.nameTv = (TextView) convertView.findViewById(R.id.member_item_name_view);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.member_item_check);
                holder.lastSpeakTimeTv = (TextView) convertView.findViewById(R.id.last_speak_time_tv);
                holder.forbiddenTv = (TextView) convertView.findViewById(R.id.forbidden_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            int i = (mSortMode == SORT_BY_AZ) ? R.drawable.list_item_first_bg_70 : R.drawable.list_item_first_bg_40;

            convertView.setBackgroundDrawable(getResources().getDrawable(i));
            final MucMember member = (MucMember) mCursor.getBuddyEntry(position);
            if (null != member) {
                bindView(holder, member, position);
                final Holder holderCopy = holder;
                holder.forbiddenTv.setVisibility(View.GONE);

                View.OnClickListener listener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (member != null) {
                            if (!mIsEditMode) {
                                MiliaoStatistic.recordAction(2618);
                                String senderAccount = JIDUtils.getFullSmtpName(member.getMemberId());
                                boolean hasPhoto = false;
                                if (!TextUtils.isEmpty(member.getAvatarUrl()) && CommonUtils.isValidUrl(member.getAvatarUrl())) {
                                    hasPhoto = true;
                                }
                                
                                // Profile parameters: the full account, group name, a referral tag
                                // depending on group membership, the display name, and the avatar
                                // URL when it is a valid URL.
                                HashMap<String, String> maps = new HashMap<String, String>();
                                maps.put("account", senderAccount);
                                maps.put("svmsg", mBigGroupInfo.getGroupName());
                                maps.put("refer", mBigGroupInfo.isInMuc()? "msoc":"ssoc");
                                maps.put("nickname", member.getLocalDisplayName());
                                maps.put("has_photo", String.valueOf(hasPhoto));
                                maps.put("refer", mBigGroupInfo.isInMuc()? "msoc":"ssoc");
                                if (hasPhoto) {
                                    maps.put("extra_avatar_url", member.getAvatarUrl());
                                }
                                
                                UserProfileFactory.startUserProfile(mActivity, maps);
                            } else {
                                onMemberClicked(holderCopy, member);
                            }
                        }
                    }
                };
                holder.memberItem.setOnClickListener(listener);
            }

            return convertView;
        }

        /**
         * Only selectable rows toggle (in @ mode, or when my role is above the member's). Adding
         * past mMaxCanSelectNum in @ or set-admin mode shows a toast; with a cap of 3 and 3
         * picked, a fourth tap is refused.
         */
        private void onMemberClicked(Holder holder, MucMember gm) {
            if (mIsEditMode && (mIsForAtMucMember || mMyRole > gm.getMemberRole())) {
                if (mSelectedMemberSet.contains(gm)) {
                    mSelectedMemberSet.remove(gm);
                    holder.checkBox.setChecked(false);
                } else {
                    if (mIsForAtMucMember) {
                        if (mSelectedMemberSet.size() >= mMaxCanSelectNum) {
                            ToastUtils.showToast(mActivity,
                                    String.format(mActivity.getString(R.string.select_muc_member_none_left), String.valueOf(mMaxCanSelectNum)));
                            return;
                        }
                    } else if (mKeyManagerMember == KEY_MANAGER_MEMBER_SET_ADMIN && mSelectedMemberSet.size() >= mMaxCanSelectNum) {
                        ToastUtils.showToast(mActivity, String.format(mActivity.getString(R.string.select_muc_admin_none_left), mMaxCanSelectNum));
                        return;
                    }
                    mSelectedMemberSet.add(gm);
                    holder.checkBox.setChecked(true);
                }
                udpateEditTitle();
                hideSoftInput();
                mGroupMemberAdapter.notifyDataSetChanged();
            }
        }

        /**
         * After each refresh the footer shows an empty message when there are no rows, with
         * different text in online mode.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if (getCount() == 0) {
                if (mSortMode == SORT_BY_ONLINE) {
                    mEmptyTv.setText(mActivity.getString(R.string.no_offline_muc_member));
                } else {
                    mEmptyTv.setText(mActivity.getString(R.string.list_is_empty));
                }
                mEmptyArea.setVisibility(View.VISIBLE);
            } else {
                mEmptyArea.setVisibility(View.GONE);
            }
        }

        /**
         * Cancels any earlier image load on the recycled avatar first. Only URLs containing "http"
         * are fetched through the avatar filter; other rows get the default bitmap.
         */
        private void bindView(Holder holder, MucMember gm, int pos) {
            String avatarUrl = gm.getAvatarUrl();
            Bitmap bm = mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
            Bitmap loadingBM = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);
            mImageWorker.cancel(holder.avatarIv);

            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                HttpImage shi = new HttpImage(avatarUrl);
                shi.filter = new AvatarFilter();
                shi.loadingBitmap = loadingBM;
                mImageWorker.loadImage(shi, holder.avatarIv);
            } else {
                holder.avatarIv.setImageBitmap(bm);
            }

            // The time column appears only in speak-time mode: "-" when no time is known, and the
            // forbidden label replaces the time for muted members.
            if (mSortMode == SORT_BY_ONLINE) {
                holder.lastSpeakTimeTv.setVisibility(View.GONE);
            } else if (mSortMode == SORT_BY_SPEAK_TIME) {
                holder.lastSpeakTimeTv.setVisibility(View.VISIBLE);
                long time = 0;
                if (mTalkTimeMap.containsKey(gm.getMemberId())) {
                    time = mTalkTimeMap.get(gm.getMemberId());
                }
                if (time > 0) {
                    holder.lastSpeakTimeTv.setText(getTalkTimeStr(time));
                } else {
                    holder.lastSpeakTimeTv.setText("-");
                }
                if(!gm.isEnableChat()){
                    holder.lastSpeakTimeTv.setText(R.string.item_forbidden);
                }
            } else {
                holder.lastSpeakTimeTv.setVisibility(View.GONE);
            }

            // Role 2 shows no icon, 4 the creator icon, and 3 the admin icon except in private
            // groups. Other roles are logged and the method returns before the name and checkbox
            // are set.
            switch (gm.getMemberRole()) {
                case 2:
                    holder.roleIv.setVisibility(View.GONE);
                    break;
                case 4:
                    if(gm.getMemberRole() == 4){
                        holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_creator));
                        holder.roleIv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    boolean isPrivate = false;
                    if (mGroupBuddy != null && !mIsStrangerMode) {
                        isPrivate = mGroupBuddy.getMucInfo().isPrivate();
                    }
                    if (!isPrivate) {
                        holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_admin));
                        holder.roleIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.roleIv.setVisibility(View.GONE);
                    }
                    break;
                default:
                    MyLog.e("illegal memberRole:" + gm.getMemberRole());
                    return;
            }

            // Deleted users get a placeholder name. Otherwise the nick is shown, or the id when
            // there is no nick, with any comment added in parentheses, for example "Tom(work)".
            holder.nameTv.setText("");
            if (gm.isMemberDeleted()) {
                holder.nameTv.setText(getResources().getString(R.string.user_is_not_exist));
            } else {
                String memberId = "";
                if (TextUtils.isEmpty(gm.getMemberNick())) {
                    memberId = gm.getMemberId();
                } else {
                    memberId = gm.getMemberNick();
                }
                if(!TextUtils.isEmpty(gm.comments)){
                    String comment = gm.comments;
                    memberId = memberId + "(" + comment + ")";
                }
                if(!TextUtils.isEmpty(memberId)){
                    MucUtils.setTextViewWithSmileySpan(holder.nameTv, memberId);
                }
            }

            // The checkbox is not clickable itself, so row taps drive it. Rows that cannot be
            // selected hide it as INVISIBLE in edit mode, reserving its space, and as GONE
            // otherwise.
            if (mIsEditMode &&(mIsForAtMucMember || mMyRole > gm.getMemberRole())) {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setClickable(false);
                if (mSelectedMemberSet.contains(gm)) {
                    holder.checkBox.setChecked(true);
                }else{
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setVisibility(mIsEditMode ? View.INVISIBLE : View.GONE);
            }
        }
    }

    /**
     * 加载muc成员, 先一页一页地加载，回来了再重新加载本地cursor
     */
    private class LoadGroupMemberTask extends AsyncTask<Void, Void, List<MucMember>> {
        /**
         * The dialog is optional; the stranger-mode paging passes false and relies on the footer
         * loading row instead.
         */
        private boolean mShowDialog = false;
        private MLProgressDialog mDialog;
        private int mOffset = 0;
        private int mLimit = LIMIT;

        LoadGroupMemberTask(int offset, int limit, boolean showDialog) {
            mShowDialog = showDialog;
            mOffset = offset;
            mLimit = limit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mShowDialog) {
                mDialog = MLProgressDialog.show(mActivity, null,
                        mActivity.getString(R.string.big_group_member_list_loading), true, true);
            }
        }

        /**
         * Appends the page in stranger mode and reloads the cursor. mIsLoading is cleared even
         * when the activity is finishing, so the flag is not left set.
         */
        @Override
        protected void onPostExecute(List<MucMember> result) {
            hideLoadingArea();
            if (!mActivity.isFinishing()) {
                if (mIsStrangerMode && result != null) {
                    mStrangerModeMemberList.addAll(result);
                }
                // 重新加载本地cursor
                loadLocalMembersAsync(0);
                if (mShowDialog && mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
            mIsLoading = false;
        }

        /**
         * Fetches one page from the server at mOffset with up to mLimit members.
         */
        @Override
        protected List<MucMember> doInBackground(Void... params) {
            List<MucMember> retList = mGroupManager.getGroupMembersOnePage(mBigGroupInfo, mMiId, mOffset, mLimit);
            return retList;
        }
    }

    /**
     * Adds members after the picker returns. The two buffers are handed to the manager call, and
     * the text they end up holding is shown in the result toasts.
     */
    private class AddGroupMemberTask extends AsyncTask<String[], Void, String> {
        private MLProgressDialog mDialog;
        private StringBuffer description;
        private StringBuffer rejectXi;

        @Override
        protected void onPreExecute() {
            mDialog = MLProgressDialog.show(mActivity, null, getResources().getString(R.string.group_member_processing));
            description = new StringBuffer("");
            rejectXi = new StringBuffer("");
        }

        /**
         * Entries with the person account suffix are individual users, keyed by their numeric
         * local part; non-numeric parts are logged and skipped. Other entries are groups whose
         * bind value lists comma-separated member ids. Duplicates are removed before the invite
         * call.
         */
        @Override
        protected String doInBackground(String[]... params) {
            String bret = "";
            if (params != null && params[0] != null) {
                String[] result = params[0];
                List<String> idList = new ArrayList<String>();
                List<String> personIdList = new ArrayList<String>();
                List<String> groupIdList = new ArrayList<String>();
                List<String> memberIds = new ArrayList<String>();
                if (result != null) {
                    for (String str : result) {
                        if (str.contains("@xiaomi.com")) {
                            String localStr = JIDUtils.getSmtpLocalPart(str);
                            try {
                                if (!idList.contains(localStr)) {
                                    if (!memberIds.contains(Long.parseLong(localStr))) {
                                        idList.add(localStr);
                                        personIdList.add(localStr);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                            }
                        } else {
                            if (!groupIdList.contains(str)) {
                                groupIdList.add(str);
                            }
                            BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(str, mActivity);
                            String[] members = buddy.getBindValue().split(",");
                            for (String id : members) {
                                if (!idList.contains(id)) {
                                    idList.add(id);
                                }
                            }
                        }
                    }
                }

                MucManager groupManager = MucManager.getInstance(mActivity);
                // 群成员部分传空
                bret = groupManager.inviteMembersToGroup(mGroupId, mMiId, personIdList, groupIdList, "", description, rejectXi);
            }
            return bret;
        }

        /**
         * Closes the dialog and, in goto-add mode, the screen. A result of "0" or any non-empty
         * result counts as success (rejection text wins over the generic message); an empty result
         * is a failure, explained by the description text when present.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (mDialog != null && mDialog.isShowing() && !mActivity.isFinishing()) {
                mDialog.cancel();
            }
            if (mIsGotoAddMember) {
                mActivity.finish();
            }
            if ("0".equals(result)) {
                if (!TextUtils.isEmpty(rejectXi)) {
                    ToastUtils.showToast(mActivity, rejectXi.toString());
                } else {
                    ToastUtils.showToast(mActivity, R.string.create_group_add_member_success);
                }
            } else if (!TextUtils.isEmpty(result)) {
                if (!TextUtils.isEmpty(rejectXi)) {
                    ToastUtils.showToast(mActivity, rejectXi.toString());
                } else {
                    ToastUtils.showToast(mActivity, R.string.create_group_add_member_success);
                }
            } else {
                if (TextUtils.isEmpty(description)) {
                    ToastUtils.showToast(mActivity, R.string.create_group_add_member_failed);
                } else {
                    ToastUtils.showToast(mActivity, description.toString());
                }
            }
        }
    }

    /**
     * Shows the footer loading row; hideLoadingArea is its counterpart.
     */
    private void showLoadingArea() {
        mLoadingArea.setVisibility(View.VISIBLE);
    }

    private void hideLoadingArea() {
        mLoadingArea.setVisibility(View.GONE);
    }

    /**
     * @return 是否加全量的成员
     */
    private boolean hasLoadAllMembers() {
        return mBigGroupInfo != null && !mBigGroupInfo.isMemberNeedUpdate();
    }

    /**
     * Maps the sort mode to its comparator; any unknown mode falls back to role order.
     */
    private Comparator<MucMember> getCurrentComparator() {
        Comparator<MucMember> comparator;
        switch (mSortMode) {
            case SORT_BY_SPEAK_TIME:
                comparator = GroupMemberByTalkTimeComparator;
                break;
            case SORT_BY_ONLINE:
                comparator = GroupMemberOfflineComparator;
                break;
            default:
                comparator = GroupMemberComparator;
                break;
        }
        return comparator;
    }

    /**
     * 更新编辑页面的title
     */
    private void udpateEditTitle() {
        // Shows the selected count and enables confirm only when at least one member is picked.
        // mEditTitleBar must already exist, which getTitleEditBar ensures in showEditMode.
        int size = mSelectedMemberSet.size();
        if (size > 0) {
            mEditTitleBar.setTitle(mActivity.getString(R.string.conversation_edit_title_middle, size));
            mEditTitleBar.setRightTextEnabled(true);
        } else {
            if (mGroupBuddy != null) {
                int i = mGroupBuddy.isPrivateGroup() ? R.string.choose_group_member : R.string.choose_muc_member;
                mEditTitleBar.setTitle(mActivity.getString(i));
            } else {
                mEditTitleBar.setTitle(R.string.choose_defult);
            }
            mEditTitleBar.setRightTextEnabled(false);
        }
    }

    /**
     * Hides members the current manage action cannot apply to: cancel admin hides role 2, set
     * admin hides 3 and 4, unmute hides members who can chat, and mute hides those already muted.
     * Entries that are not members, and plain mode, pass.
     */
    private BuddySearchUtils.BuddySearchFilter mMemberFilter = new BuddySearchUtils.BuddySearchFilter() {
        @Override
        public boolean isLegal(BuddyEntry be) {
            if (be instanceof MucMember) {
                MucMember member = (MucMember) be;
                if (mKeyManagerMember != 0) {
                    switch (mKeyManagerMember) {
                        case KEY_MANAGER_MEMBER_CANCEL_ADMIN:
                            if (member.getMemberRole() == 2)
                                return false;
                            break;
                        case KEY_MANAGER_MEMBER_SET_ADMIN:
                            if (member.getMemberRole() == 3 || member.getMemberRole() == 4)
                                return false;
                            break;
                        case KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN:
                            if(member.isEnableChat()){
                                return false;
                            }
                            break;
                        case KEY_MANAGER_MEMBER_FORBIDDEN:
                            if(!member.isEnableChat()){
                                return false;
                            }
                            break;
                    }
                }
            }
            return true;
        }
    };

    /**
     * Runs on the worker thread and builds a fresh cursor before indexing and searching it, so the
     * full-list cursor is left untouched.
     */
    private class SearchTask implements EventWorker.Event {
        private String mKeyWord;

        private SearchTask(String keyword) {
            mKeyWord = keyword;
        }

        @Override
        public void run() {
            //新建cursor
            final BuddyListCursor cursor = genNewCursor();
            if (!TextUtils.isEmpty(mKeyWord)) {
                cursor.rebuildMucMemberSearchIndex();
                cursor.setSearchKey(mKeyWord);
                cursor.newDoSearch(false);
            }
            if (null != mBigGroupMemberHandler) {
                mBigGroupMemberHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops stale results: if the box now reads "abc" while this task searched
                        // "ab", the new cursor is closed and ignored.
                        if (!mKeyWord.equals(mSearchEt.getText().toString())) {
                            cursor.close();
                            return;
                        }
                        // Replaces an earlier search cursor but never closes the full-list cursor.
                        if (null != mCursor && mCursor != mAllMemberCursor) {
                            mCursor.close();
                        }
                        mCursor = cursor;
                        mGroupMemberAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Fetches offline member ids. The list is replaced under the same monitor genNewCursor holds,
     * so a cursor build never sees it half-filled, and a reload then rebuilds the offline view.
     */
    private class GetMemberOfflineTask extends AsyncTask<Void, Void, List<String>> {
        MLProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = MLProgressDialog.show(mActivity, "", mActivity.getString(R.string.group_member_processing));
            mDialog.setCancelable(true);
        }

        @Override
        protected List<String> doInBackground(Void... params) {
            return MucManager.getInstance(GlobalData.app()).getOfflineMemberList(mGroupId);
        }

        @Override
        protected void onPostExecute(List<String> result) {
            super.onPostExecute(result);
            if (!mActivity.isFinishing()) {
                synchronized (MucMemberListView.this) {
                    mOfflineMemberList.clear();
                    if (result != null && result.size() > 0) {
                        mOfflineMemberList.addAll(result);
                    }
                }
                loadLocalMembersAsync(0);
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Fetches last speak times. A null or empty result keeps the previous map; otherwise the map
     * is replaced under the view's monitor and the list is resorted.
     */
    private class GetMemberBySpeakTask extends AsyncTask<Void, Void, Map<String, Long>> {
        MLProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog = MLProgressDialog.show(mActivity, "", mActivity.getString(R.string.group_member_processing));
            mDialog.setCancelable(true);
        }

        @Override
        protected Map<String, Long> doInBackground(Void... params) {
            return MucManager.getInstance(GlobalData.app()).getGroupMembersBySpeak(mGroupId);
        }

        @Override
        protected void onPostExecute(Map<String, Long> result) {
            super.onPostExecute(result);
            if (!mActivity.isFinishing()) {
                if (result != null && result.size() > 0) {
                    synchronized (MucMemberListView.this) {
                        mTalkTimeMap.clear();
                        mTalkTimeMap.putAll(result);
                    }
                    resortMucMemberAsync();
                }
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        }
    }

    /**
     * Same-year times show month and day, others also show the year. Calendar months start at 0,
     * hence the +1, so a March time gives "3".
     */
    private String getTalkTimeStr(long talkTime) {
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.setTimeInMillis(System.currentTimeMillis());
        Calendar talkCalendar = Calendar.getInstance();
        talkCalendar.setTimeInMillis(talkTime);

        int curYear = curCalendar.get(Calendar.YEAR);
        int talkYear = talkCalendar.get(Calendar.YEAR);
        int talkMonth = talkCalendar.get(Calendar.MONTH) + 1;
        int day = talkCalendar.get(Calendar.DAY_OF_MONTH);

        if (curYear == talkYear) {
            return mActivity.getString(R.string.muc_member_day_time, String.valueOf(talkMonth), String.valueOf(day));
        } else {
            return mActivity.getString(R.string.muc_member_year_time, String.valueOf(talkYear), talkMonth, day);
        }
    }

    private void updateGroupBuddyToDB(BuddyEntry groupBuddy) {
        if (null != groupBuddy) {
            List<BuddyEntry> buddies = new ArrayList<BuddyEntry>();
            buddies.add(groupBuddy);
            WifiMessage.Buddy.bulkInsert(mActivity, buddies, false);
        }

    }

    private void updateTextViewAlpha() {
        TextViewAlphaUtils.setDrawableTopAlpha(mBottomLeftTv, (int)(255*0.5f));
        TextViewAlphaUtils.setDrawableTopAlpha(mBottomMiddleTv, (int)(255*0.5f));
        TextViewAlphaUtils.setDrawableTopAlpha(mBottomRightTv, (int)(255*0.5f));
        TextViewAlphaUtils.setDrawableTopAlpha(mAtBottomDone, (int)(255*0.5f));
    }

    /**
     * Any add task still running is cancelled before a new one starts with the picked recipients.
     * A cancelled picker in goto-add mode closes the screen.
     */
    private void onResultFromSelectRecipients(final int requestCode, int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                if (!mActivity.isFinishing()) {
                    String[] result = data.getStringArrayExtra("ext_sel_recips");
                    if (mAddGroupMemberTask != null && mAddGroupMemberTask.getStatus() != AsyncTask.Status.FINISHED) {
                        mAddGroupMemberTask.cancel(true);
                    }
                    mAddGroupMemberTask = new AddGroupMemberTask();
                    AsyncTaskUtils.exe(2, mAddGroupMemberTask, new String[][] { result });
                }
            }
        } else {
            if (mIsGotoAddMember) {
                mActivity.finish();
            }
        }
    }

    /**
     * Only the picker's request code is handled here, but every result is also forwarded to the
     * invite controller when one exists.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FOR_CHOSE_MEMEBER) {
            onResultFromSelectRecipients(requestCode, resultCode, data);
        }
        if (mInviteController != null) {
            mInviteController.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    /**
     * Needs a selection, asks for confirmation naming the first member and the count, then checks
     * the network before muting.
     */
    private void onClickForbiddenChat() {
        if (mSelectedMemberSet == null || mSelectedMemberSet.size() <=0) {
            return;
        }
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
        builder.setMessage(mActivity.getString(R.string.forbidden_confirm_str, mSelectedMemberSet.get(0).getMemberNick(), String.valueOf(mSelectedMemberSet.size())));

        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MiliaoStatistic.recordAction(GlobalData.app(), 11171);
                if (Network.hasNetwork(mAct)) {
                    forbiddenChat();
                } else {
                    ToastUtils.showToast(mAct, R.string.network_error_forbidden);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }
    
    // 执行禁言操作
    private void forbiddenChat() {
        // Sends the ids as one comma-joined string with a trailing comma, for example "11,22,".
        // The progress dialog field is created once and reused across calls.
        StringBuilder toUids = new StringBuilder();
        for (MucMember mucMember : mSelectedMemberSet) {
            toUids.append(mucMember.getMemberId() + ",");
        }

        AsyncTaskUtils.exe(2, new AsyncTask<String, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                if (mDialog == null) {
                    mDialog = MLProgressDialog.show(mActivity, null, getResources().getString(R.string.processing), true, true);
                    mDialog.setCancelable(true);
                } else {
                    mDialog.show();
                }
            }

            @Override
            protected Boolean doInBackground(String... params) {
                return MucManager.getInstance(mActivity).forbiddenChat(mGroupId, params[0]);
            }

            // The member cache is refreshed on success even if the screen is closing; UI feedback
            // runs only while the activity is alive, and the dedicated mute screen then closes.
            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    MucMemberCache.getInstance().updateMucMembers(mGroupBuddy);
                }
                if (!mActivity.isFinishing()) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    if (result) {
                        ToastUtils.showToast(mActivity, R.string.handle_success);
                    } else {
                        ToastUtils.showToast(mActivity, R.string.handle_failure);
                    }

                    if (result) {
                        mSelectedMemberSet.clear();
                        mGroupMemberAdapter.notifyDataSetChanged();
                    }
                    if(mKeyManagerMember == KEY_MANAGER_MEMBER_FORBIDDEN && result){
                        mActivity.finish();
                    }
                }
            }

        }, new String[] { toUids.toString() });
    }
    
    /**
     * Same flow as muting, but for lifting a mute; confirmation names the first selected member
     * and the count.
     */
    private void onClickPermitChat() {
        if (mSelectedMemberSet == null || mSelectedMemberSet.size() <=0) {
            return;
        }

        if (mSelectedMemberSet == null || mSelectedMemberSet.size() <= 0) {
            return;
        }
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
        builder.setMessage(mActivity.getString(R.string.muc_permit_member_confirm, mSelectedMemberSet.get(0).getMemberNick(), String
                .valueOf(mSelectedMemberSet.size())));

        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (Network.hasNetwork(mAct)) {
                    permitChat();
                } else {
                    ToastUtils.showToast(mAct, R.string.network_error_forbidden);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        builder.show();
    }


    // 执行解除禁言操作
    private void permitChat() {
        // Builds the same trailing-comma id string as forbiddenChat and shares its progress dialog
        // field.
        StringBuilder toUids = new StringBuilder();
        for (MucMember mucMember : mSelectedMemberSet) {
            toUids.append(mucMember.getMemberId() + ",");
        }

        AsyncTaskUtils.exe(2, new AsyncTask<String, Void, Boolean>() {

            @Override
            protected void onPreExecute() {
                if (mDialog == null) {
                    mDialog = MLProgressDialog.show(mActivity, null, getResources().getString(R.string.processing), true, true);
                    mDialog.setCancelable(true);
                } else {
                    mDialog.show();
                }
            }

            @Override
            protected Boolean doInBackground(String... params) {
                return MucManager.getInstance(mActivity).permitChat(mGroupId, params[0]);
            }

            // On success the member cache is refreshed and the selection cleared; the dedicated
            // unmute screen closes afterwards.
            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    MucMemberCache.getInstance().updateMucMembers(mGroupBuddy);
                }
                if (!mActivity.isFinishing()) {
                    if (mDialog != null) {
                        mDialog.dismiss();
                    }

                    if (result) {
                        ToastUtils.showToast(mActivity, R.string.handle_success);
                    } else {
                        ToastUtils.showToast(mActivity, R.string.handle_failure);
                    }

                    if (result) {
                        mSelectedMemberSet.clear();
                        mGroupMemberAdapter.notifyDataSetChanged();
                    }
                    if(mKeyManagerMember == KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN && result){
                        mActivity.finish();
                    }

                }
            }

        }, new String[] { toUids.toString() });
    }
    
    /**
     * Hides the normal title bar; the tab entry calls it when KEY_HIDE_TITLE_BAR is set.
     */
    public void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
    }



    @Override
    public void setViews(BottomOperationViewV6 bottomOperationView, View bottomSplitLineView, ViewGroup opeationResultContainer) {
    }



    @Override
    public void onClickBottomOperationView() {
    }

    /**
     * Orders by role, highest first, so creator (4) comes before admins (3) and members (2). Equal
     * roles and null entries compare as 0.
     */
    public static final Comparator<MucMember> GroupMemberComparator = new Comparator<MucMember>() {
        @Override
        public int compare(MucMember lhs, MucMember rhs) {
            if (lhs == null || rhs == null) {
                return 0;
            }
            if (lhs.getMemberRole() > rhs.getMemberRole()) {
                return -1;
            } else if (lhs.getMemberRole() < rhs.getMemberRole()) {
                return 1;
            }
            return 0;
        }
    };

    /**
     * Tab entry point: sets the tab flag before onCreate so the extra header is added, loads data
     * at once instead of waiting for onStart, and only then allows lifecycle forwarding through
     * mIsInit. The bundle must be non-null.
     */
    @Override
    public void initView(BuddyEntry be, ImageWorker imageWorker, Bundle extraBundle) {
        mIsInComposeTab = true;
        onCreate(extraBundle, imageWorker);
        if(extraBundle.getBoolean(KEY_HIDE_TITLE_BAR, false)){
            hideTitleBar();
        }
        loadData();
        setupBottomAddDDV();
        mIsInit = true;

    }



    /**
     * Each onView* callback forwards to its matching lifecycle method only after the tab-entry
     * initView has finished.
     */
    @Override
    public void onViewResume() {
        if(mIsInit){
            onResume();
        }
    }



    @Override
    public void onViewPause() {
        if(mIsInit){
            onPause();
        }
    }



    @Override
    public void onViewDestroy() {
        if(mIsInit){
            onDestroy();
        }
    }



    @Override
    public boolean onViewBackPressed() {
        if(mIsInit){
            return onBackPressed();
        }
        return false;
    }



    @Override
    public void onViewActivityResult(int requestCode, int resultCode, Intent data) {
        if(mIsInit){
            onActivityResult(requestCode, resultCode, data);
        }
        
    }



    @Override
    public void setCurrentBottomOperationView() {
    }



    /**
     * Admins and creators get an add action, which opens a member screen in goto-add mode, plus
     * the manage action. Other members get a single invite action handled by onClickInviteMember.
     */
    @Override
    public ArrayList<BottomOperationViewV6.OperationViewData> getOperationViewDataList() {
        final boolean isMeAdmin = mBigGroupInfo.isMeAdmin() || mBigGroupInfo.isCreatedByMe();
        int addTitleRes = isMeAdmin ? R.string.muc_invite_email_firend_add : R.string.muc_invite;
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMeAdmin) {
                    Intent intent = new Intent();
                    intent.setClass(mAct, MucMemberActivity.class);
                    intent.putExtra("goto_add_group_member", true);
                    intent.putExtra(GROUP_ID, mBigGroupInfo.getGroupIdWithMuc());
                    mAct.startActivity(intent);
                } else {
                    onClickInviteMember();
                }
            }
        };
        BottomOperationViewV6.OperationViewData showMsgData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, addTitleRes, 0, null, listener);

        ArrayList<BottomOperationViewV6.OperationViewData> list = new ArrayList<BottomOperationViewV6.OperationViewData>();
        list.add(showMsgData);
        if (isMeAdmin) {
            BottomOperationViewV6.OperationViewData managerData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_manage, R.string.action_button_manage, 0, null, mManagerListener);
            list.add(managerData);
        }
        return list;
    }
    
    /**
     * Offline members come first, ordered by last speak time; online members follow in role order.
     * For example, an offline member with role 2 sorts before an online creator.
     */
    private final Comparator<MucMember> GroupMemberOfflineComparator = new Comparator<MucMember>() {
        @Override
        public int compare(MucMember lhs, MucMember rhs) {
            boolean isLoffLine = mOfflineMemberList.contains(lhs.getMemberId());
            boolean isRoffLine = mOfflineMemberList.contains(rhs.getMemberId());
            return (isLoffLine && isRoffLine) ? GroupMemberByTalkTimeComparator.compare(lhs, rhs) : (isLoffLine ? -1 : (isRoffLine ? 1 : GroupMemberComparator.compare(lhs, rhs)));
        }
    };
    
    /**
     * More recent speakers come first. Members with no recorded time count as 0, so they end up at
     * the bottom.
     */
    public final Comparator<MucMember> GroupMemberByTalkTimeComparator = new Comparator<MucMember>() {
        @Override
        public int compare(MucMember lhs, MucMember rhs) {
            long lTime = 0;
            long rTime = 0;
            if (mTalkTimeMap.containsKey(lhs.getMemberId())) {
                lTime = mTalkTimeMap.get(lhs.getMemberId());
            }
            if (mTalkTimeMap.containsKey(rhs.getMemberId())) {
                rTime = mTalkTimeMap.get(rhs.getMemberId());
            }
            return (lTime > rTime) ? -1 : (lTime < rTime ? 1 : 0);
        }
    };
}
