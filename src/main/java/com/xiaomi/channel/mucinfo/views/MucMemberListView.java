/*
 * Shows a group chat's member list as a view inside a host Activity, and lets the user browse it,
 * pick members to @-mention, or, with enough rights, delete members, grant or revoke admin rights,
 * mute and unmute members, and invite new ones. Every change to the inputs (sort mode, manager
 * mode, search text, a member-database change event) queues one MSG_LOAD_ALL_DATAS message on
 * mHandler. That message runs resetAdapterDataSet, which reads members from the local database on
 * a background task, sorts them, excludes and filters them, and hands the result to
 * GroupMemberAdapter. It then posts MSG_FRESH_ALL_VIEWS to rebuild the title and bottom bars.
 * Server operations work on a copy of mSelectedMemberSet, run an incremental member sync on
 * success, and return to view mode, which queues another reload. The host must call
 * initView(MucInfo, Bundle) before the other onView* callbacks have any effect.
 */
package com.xiaomi.channel.mucinfo.views;

import org.apache.http.NameValuePair;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.base.utils.PinyinUtils;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.mucinfo.utils.MucInviteController;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.view.BottomOpBar;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.search.BuddySearchIndexDao;
import com.xiaomi.channel.search.BuddySearchResult;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.adapter.PinYinSortSearchBuddyListAdapter;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.view.MLActionBar;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.ui.view.XMTitleBar;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextViewAlphaUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Must be inflated with an Activity context, because the constructor casts getContext() to
 * Activity, and dialogs, results and finish() all go through that Activity.
 */
public class MucMemberListView extends BasicComposeTabNameCardView {
    private static final String TAG = "MucMemberListView";
    /**
     * Bundle key read into mIsSetAdminFromIntent after the views are built.
     */
    public static final String FOR_SETTING_ADMIN = "for_setting_admin";
    @SuppressWarnings("unused")
    private static int LIMIT = 400;
    /**
     * Keys read from the bundle given to onCreate. GROUP_ID is required: without it onCreate shows
     * a toast and finishes the activity.
     */
    public static final String GROUP_ID = "group_id";
    public static final String MEMBER_ID_LIST = "member_id_list";
    public static final String MEMBER_NAME_LIST = "member_name_list";
    public static final String MEMBER_AVATAR_LIST = "member_avatar_list";
    public static final String KEY_EXTRA_GROUP_NAME = "group_name";
    public static final String KEY_EXTRA_SORT_MODE = "key_extra_sort_mode";
    public static final String KEY_STRANGER_MODE = "stranger_mode";

    private static final int MSG_EDIT_MODE_CHANGED = 100;
    /**
     * Posted after every finished reload and every manager-mode change, to rebuild the title and
     * bottom bars through handleMsgFreshAllViews.
     */
    private static final int MSG_FRESH_ALL_VIEWS = 101;

    /**
     * Member ids that are left out of the list and cannot be selected. onCreate creates the list
     * and, in @-selection mode, adds the current user's own id so nobody can mention themselves.
     */
    private List<Long> mExcludeIdList;
    /**
     * Result extras. KEY_SELECTED_MEMBER carries the chosen member ids as strings.
     * KEY_SELECTED_ALL_MEMBER is set to true when the at-all zone is tapped.
     */
    public static final String KEY_SELECTED_MEMBER = "selected_member";
    public static final String KEY_SELECTED_ALL_MEMBER = "selected_all_member";
    public static final String KEY_LAST_GET_ALL_GROUP_MEMBER = "last_get_all_group_member";
    public static final String KEY_MAX_SELECT_NUM = "max_select_num";
    public static final String KEY_FOR_SELECT_AT_MEMBER = "for_select_at_member";

    public static final String KEY_HIDE_TITLE_BAR = "key_hide_title_bar";

    /**
     * Manager modes. Each one picks a row filter in resetAdapterDataSet and an action in
     * onClickOkBtn. Every mode except VIEW also turns on edit mode with checkboxes.
     */
    public static final int KEY_MANAGER_MEMBER_VIEW = 199;
    public static final int KEY_MANAGER_MEMBER_DELETE = 200;
    public static final int KEY_MANAGER_MEMBER_CANCEL_ADMIN = 201;
    public static final int KEY_MANAGER_MEMBER_SET_ADMIN = 202;
    public static final int KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN = 203;
    public static final int KEY_MANAGER_MEMBER_FORBIDDEN = 204;
    
    /**
     * Sort modes. Only SORT_BY_AZ keeps the letter index bar visible; the other two hide it and
     * show a header tip.
     */
    public static final int SORT_BY_AZ = 100;
    public static final int SORT_BY_SPEAK_TIME = 101;
    public static final int SORT_BY_ONLINE = 102;
    
    /**
     * Request code for the recipient picker. onActivityResult routes only this code to
     * onResultFromSelectRecipients.
     */
    private final int REQUEST_FOR_CHOSE_MEMEBER = 1001;

    /**
     * Changed only through setManagerMode, which also clears the selection and queues a reload.
     */
    private int mManagerMode = KEY_MANAGER_MEMBER_VIEW;
    private int mSortMode = SORT_BY_AZ;
    
    boolean mIsSetAdminFromIntent;

    private String mMiId;
    private MucInfo mMucInfo;
    private MucInviteController mInviteController;
    private AddGroupMemberTask mAddGroupMemberTask;
    private MLProgressDialog mDialog;

    /**
     * 入参数groupId
     */
    private String mGroupId = "";

    private int mRoleTypeOperted = 3;

    private HashMap<String, CharSequence> mNameCache = new HashMap<String, CharSequence>();

    private boolean mHasLoadData = false;

    private boolean mHasGotoAddMember = false;
    
    private boolean mIsScrollToEnd = false;
    private GroupMemberAdapter mGroupMemberAdapter;

    private boolean mIsStrangerMode = false;

    private List<MucMember> mStrangerModeMemberList;
    private boolean mIsForAtMucMember = false;
    /**
     * Members ticked in edit mode, in tap order. Confirmation dialogs quote the first entry's nick
     * plus the count. Background tasks copy or iterate it before they run, and a successful
     * operation clears it.
     */
    private final ArrayList<MucMember> mSelectedMemberSet = new ArrayList<MucMember>();
    /**
     * Upper bound on selections in @-selection mode. If the bundle has no KEY_MAX_SELECT_NUM it
     * stays 0, and onMemberClicked then refuses every selection.
     */
    private int mMaxCanSelectNum = 0;

    private boolean mIsFront = false;
    private boolean mIsBuddyDirty = false;
    
    private boolean mIsMemberDirty = false;

    /**
     * This starts at 1 and is overwritten by every reload with the number of admins and creators
     * it finds, which may be 0. The section indexer uses it
     * as the first adapter position for its letter search.
     */
    private int mAdminCnt = 1;
    
    /**
     * Last speaking time per member, keyed by the member id as a string and read as epoch
     * milliseconds by getTalkTimeStr. Replaced on each speak-time reload.
     */
    private HashMap<String, Long> mTalkTimeMap = new HashMap<String, Long>();
    /**
     * Read by GroupMemberOfflineComparator to decide which side counts as offline.
     */
    private List<String> mOfflineMemberList = new ArrayList<String>();
    private boolean mIsLoading = false;
    private boolean mIsGeningCursor = false;
    private boolean mHasShowNew = false;
    private SearchEditText mSearchEt;
    private boolean indexHide = false;

    private SimpleTitleBar mTitleBar;
    private GroupHeaderV6 mHeader;
    /**
     * 频道名称，由入参得到
     */
    private String mGroupName = "";
    private TextView mTitleTextView;
    private View mTitleLeftTv;
    private TextView mTitleMiddleTv;

    private ViewGroup mTitleContainer;
    private ViewGroup mBottomContainer;

    /**
     * 是否做了初始化
     */
    private boolean mIsInit = false;

    private IndexableListView mMemberListView;
    private View mAtAllZone;
    private SectionIndexer mSectionIndexer;
    View mLoadingArea;
    ProgressBar mLoadingPb;
    TextView mLoadingTv;
    private View mBottomArea;
    private BottomOperationViewV6 mBottomOpArea;
    private BottomOperationViewV6 mBottomManager;
    private LinearLayout mBottomSelectedPeopleZone;
    private LinearLayout mBottomSelectedPeopleScrollLayout;
    private TextView mBottomMiddleTv;
    private TextView mBottomRightTv;
    private TextView mBottomLeftTv;
    private View mAddMemberBtn;
    private View mEditMemberBtn;
    private View mSearchBox;
    private MLActionBar mActionBar;
    private XMTitleBar mEditTitleBar;
    private BottomOperationViewV6 mBottomBatchEditLayout;
    private TextView mAtBottomDone;

    private boolean mIsInComposeTab = false;

    private boolean mHasChecked = false;

    /**
     * The whole group as last read from the database, before any sort, exclusion or mode filter.
     * It is passed as the exclusion list when inviting, so current members cannot be picked again.
     */
    private List<MucMember> mAllMucMembers = new ArrayList<MucMember>();
    private boolean mIsEditMode = false;
    private boolean mIsGotoAddMember = false;
    /**
     * Member id to member, rebuilt from the filtered adapter data after each successful reload
     * that returns at least one row.
     */
    private HashMap<Long, MucMember> mAllMucMemberMap = new HashMap<Long, MucMember>();
    /**
     * Member id string to the avatar item in the bottom strip, so a deselect can remove exactly
     * that view. When it becomes empty, the strip is hidden.
     */
    private HashMap<String, LinearLayout> bottomImageViewMap = new HashMap<String, LinearLayout>();

    private final int EVENT_MSG_CODE_UPDATE_MEMBERS = 120;
    private final int EVENT_MSG_CODE_SEARCH_MEMBERS = 121;
    private final int EVENT_MSG_CODE_RESORT_MEMBERS = 122;
    private final int MAX_AMDIN_NUM = 3;

    View mFooterView;
    View mEmptyArea;
    TextView mEmptyTv;

    /**
     * Inflates the layout into this view itself, so findViewById in initView() finds the list,
     * search box and bars as children.
     */
    public MucMemberListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.big_group_member_manager, this);
        mActivity = (Activity) getContext();
    }

    /**
     * Opens the manage dialog shown to admins and creators. The position in
     * R.array.muc_member_manager maps straight to a manager mode, so the order of that string
     * array must match the switch below.
     */
    private View.OnClickListener mManagerListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
            builder.setItems(mActivity.getResources().getStringArray(R.array.muc_member_manager),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which){
                                case 0:
                                    setManagerMode(KEY_MANAGER_MEMBER_DELETE);
                                break;
                                case 1:
                                    setManagerMode(KEY_MANAGER_MEMBER_SET_ADMIN);
                                break;
                                case 2:
                                    setManagerMode(KEY_MANAGER_MEMBER_CANCEL_ADMIN);
                                break;
                                case 3:
                                    setManagerMode(KEY_MANAGER_MEMBER_FORBIDDEN);
                                break;
                                case 4:
                                    setManagerMode(KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN);
                                break;
                            }
                            
                        }
                    });
            builder.show();
        }
    };
    
    /**
     * Reads the bundle, sets up the section indexer and views, and queues the first local load.
     * initView() must come after mSectionIndexer is built, because it installs that indexer on the
     * list view.
     */
    public void onCreate(Bundle bundle){
    	
    	mMiId = MLAccount.getInstance().getUUID();
        // A missing bundle or a missing GROUP_ID finishes the activity. A null bundle also returns
        // early below, so no views are built and no load is queued.
        if (bundle != null && bundle.containsKey(GROUP_ID)) {
            mGroupId = bundle.getString(GROUP_ID);
        }else{
            MyLog.e("MucMemberListView onCreate there is no groupId passed in");
            ToastUtils.showToast(mActivity, R.string.big_group_member_list_nogroupid_error);
            mActivity.finish();
        }
        if (bundle != null && bundle.containsKey("goto_add_group_member")) {
            mIsGotoAddMember = bundle.getBoolean("goto_add_group_member");
        }
        if (bundle == null) {
            return;
        }
        mGroupName = bundle.getString(KEY_EXTRA_GROUP_NAME);
        mIsStrangerMode = bundle.getBoolean(KEY_STRANGER_MODE, false);
        mSortMode = bundle.getInt(KEY_EXTRA_SORT_MODE, SORT_BY_AZ);
        mMaxCanSelectNum = bundle.getInt(KEY_MAX_SELECT_NUM, 0);
        mIsForAtMucMember = bundle.getBoolean(KEY_FOR_SELECT_AT_MEMBER, false);
        // Creates the stranger-mode list only when the bundle asks for stranger mode.
        if (mIsStrangerMode) {
            mStrangerModeMemberList = new ArrayList<MucMember>();
        }
        mExcludeIdList = new ArrayList<Long>();
        if(mIsForAtMucMember){
            mExcludeIdList.add(MLAccount.getInstance().getUUIDAsLong());
        }
        // @-selection always starts in edit mode, so checkboxes show from the first frame and back
        // or cancel leaves the screen instead of returning to view mode.
        if(mIsForAtMucMember){
            mIsEditMode = true;
        }else{
            mIsEditMode = false;
        }
        // Maps the index bar letters in mSections to list positions and back. Positions include
        // the list header views, so they are offset by getHeaderViewsCount().
        mSectionIndexer = new SectionIndexer() {

            @Override
            public Object[] getSections() {
                String[] sections = new String[mSections.length()];
                for (int i = 0; i < mSections.length(); i++) {
                    sections[i] = String.valueOf(mSections.charAt(i));
                }
                return sections;
            }

            @Override
            public int getPositionForSection(int section) {
                // Before the adapter exists, every section maps to the top of the list.
                if (mGroupMemberAdapter == null) {
                    return 0;
                } else {
                    // Walks from the touched section back toward the start and returns the first
                    // row whose display name starts with that letter. The scan starts at
                    // mAdminCnt, which skips the leading admin rows. Example: touching C with no C
                    // names tries B, then A, then reaches index 1, which is returned as is. The
                    // first two section characters always map to positions 0 and 1.
                    for (int i = section; i >= 0; i--) {
                        if (i <= 1) {
                            return i;
                        } else {
                            int data_size = mGroupMemberAdapter.getCount();
                            int pos = mAdminCnt;
                            for (; pos < data_size; pos++) {
                                Buddy user = mGroupMemberAdapter.getItem(pos);
                                char local_first_char = PinyinUtils
                                        .getFirstLetterByName(user.getDisplayName());

                                if (String.valueOf(mSections.charAt(i))
                                        .equalsIgnoreCase(String.valueOf(local_first_char))) {
                                    return pos + mMemberListView.getHeaderViewsCount();
                                }
                            }
                            if (pos >= data_size) {
                                continue;
                            }
                        }
                        break;
                    }
                }

                return 0;
            }

            @Override
            public int getSectionForPosition(int position) {
                // Header rows map to section 0. Other rows map to the index of their first pinyin
                // letter in mSections, which is -1 when the letter is not present.
                int charPos = 0;
                if (mGroupMemberAdapter == null
                        || position < mMemberListView.getHeaderViewsCount()) {
                    return charPos;
                } else {
                    Buddy user = mGroupMemberAdapter.getItem(position
                            - mMemberListView.getHeaderViewsCount());
                    char local_first_char = PinyinUtils.getFirstLetterByName(user.getDisplayName());
                    charPos = mSections.indexOf(local_first_char);
                }
                return charPos;
            }

        };

        // Edit mode has to get its title bar here, after initView() has created mActionBar.
        initView();
        mIsSetAdminFromIntent = bundle.getBoolean(FOR_SETTING_ADMIN, false);
        if (mIsEditMode) {
            if (!mActionBar.isTitleShowing()) {
                mActionBar.init(getTitleEditBar(), null);
                mActionBar.showTitle();
                mActionBar.hideBottom();
            }
        } else {
            mActionBar.hideTitle();
        }
        // The hasMessages guard keeps at most one pending load in the queue. needReloadData false
        // means only the local database is read, with no server sync.
        if(!mHandler.hasMessages(MSG_LOAD_ALL_DATAS)){
            Message msg = mHandler.obtainMessage(MSG_LOAD_ALL_DATAS);
            Bundle data = new Bundle();
            data.putBoolean("needReloadData", false);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
        // Paired with the unregister in onDestroy. onEventMainThread reloads the list when this
        // group's member rows change.
        EventBus.getDefault().register(this);
    }

    /**
     * Message carrying an optional boolean "needReloadData". An empty message reads as false, so
     * it only reloads from the local database.
     */
    private static final int MSG_LOAD_ALL_DATAS = 100;
    
    /**
     * mIsResettingDataSet is true while a reload task runs. mIsResetPending records that another
     * reload was asked for in the meantime, and onPostExecute turns it into one more queued
     * message.
     */
    boolean mIsResettingDataSet;
    boolean mIsResetPending;

    /**
     * Rebuilds the adapter list from the database in the background: sort by mSortMode, drop
     * mExcludeIdList, filter by mManagerMode, then match against the search box. A call made while
     * another run is still in flight is remembered, and one more local reload is queued when that
     * run finishes. When isNeedReloadDate is true, the group info is fetched
     * if missing and an incremental member sync runs first. Any failure toasts and finishes the
     * activity.
     */
    private void resetAdapterDataSet(final boolean isNeedReloadDate) {
        // Collapses overlapping calls into a single follow-up run, so two tasks never write the
        // adapter list at the same time.
        if(mIsResettingDataSet){
            mIsResetPending = true;
            return;
        }
        mIsResettingDataSet = true;
        MyLog.v("MucMemberListView resetAdapterDataSet mManagerMode : " + mManagerMode);
        AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog mProgressDialog;
            List<Buddy> dataListsForAdapter= new ArrayList<Buddy>() ;
            List<Buddy> mSearchLists = new ArrayList<Buddy>();
            String keyWord = "";
            @Override
            protected void onPreExecute() {
                if (isNeedReloadDate) {
                    if (mProgressDialog == null) {
                        mProgressDialog = MLProgressDialog.show(mAct,
                                getResources().getString(R.string.loading));
                    } else {
                        mProgressDialog.show();
                    }
                    mProgressDialog.setCancelable(false);
                }
                // The search text is captured on the UI thread before the task starts.
                // onPostExecute compares it with the current text to see whether it is stale.
                keyWord = mSearchEt != null && !TextUtils.isEmpty(mSearchEt.getText())? mSearchEt
                        .getText().toString() : "";
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                if (isNeedReloadDate) {
                    // The group info is read before the empty-id check, so an empty mGroupId still
                    // costs one lookup before returning false.
                    MucInfo m = MucInfoBiz.queryMucInfo(mGroupId);
                    if(TextUtils.isEmpty(mGroupId)){
                        return false;
                    }
                    // Fetches the group info from the server only when it is not in the local
                    // database. Still null afterwards means failure, which toasts and finishes the
                    // activity.
                    if (m == null) {
                        m = BuddyDownloadManager.getInstance().getGroupInfo(m, mGroupId,
                                MLAccount.getInstance().getUUID(), true, false,
                                new ArrayList<NameValuePair>());
                    }
                    if (m == null) {
                        return false;
                    }
                    // Runs an incremental sync from the group's stored member update time before
                    // the members are read, so the local query below sees the synced rows.
                    mMucInfo = m;
                    MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(
                            mMucInfo.getUuid(),
                            MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
                } else {
                    mMucInfo = MucInfoBiz.queryMucInfo(mGroupId);
                }
                if(mMucInfo == null){
                    return false;
                }else{
                    List<MucMember> filteredMucMembers;
                    // Reads every member of the group; all sorting and filtering below works on a
                    // fresh list, not on this one.
                    mAllMucMembers = MucMemberBiz.queryAllMembersOfMuc(MucInfoUtils.getMucId(mMucInfo), true);
                    MyLog.v("MucMemberListView resetAdapterDataSet doInBackground mManagerMode : " + mManagerMode
                            + " mAllMucMembers.size() : " + mAllMucMembers.size());
                    filteredMucMembers = new ArrayList<MucMember>();
                    // A-Z copies every member and orders them with
                    // MucManager.sortMemberListByRole.
                    if(mSortMode==SORT_BY_AZ){
                        if(mAllMucMembers!=null){
                            for(MucMember mucMember : mAllMucMembers){
                                filteredMucMembers.add(mucMember);
                            }
                        }
                        filteredMucMembers = MucManager.sortMemberListByRole(filteredMucMembers);
                    }else if(mSortMode==SORT_BY_SPEAK_TIME){
                        // Insertion sort by speaking time. A member with a time is inserted before
                        // the first entry already in the list whose key is in the map and whose
                        // time is not larger, and members without a time are appended in query
                        // order. Example: times A=50 then B=80: A goes to index 0, then B beats
                        // A's 50 and lands at index 0, giving B, A.
                        mTalkTimeMap = MucManager.getInstance().getGroupMembersBySpeak(mGroupId);
                        for(MucMember mucMember : mAllMucMembers){
                            String tmpMemberId = String.valueOf(mucMember.getMemberId());
                            if(mTalkTimeMap.containsKey(tmpMemberId)){
                                long speaktime = mTalkTimeMap.get(tmpMemberId);
                                int k = 0;
                                for(k=0;k<filteredMucMembers.size();k++){
                                    MucMember indexMember = filteredMucMembers.get(k);
                                    if(mTalkTimeMap.containsKey(String.valueOf(indexMember.getUuid()))
                                            &&speaktime>=mTalkTimeMap.get(String.valueOf(indexMember.getUuid()))){
                                        break;
                                    }
                                }
                                filteredMucMembers.add(k, mucMember);
                            }else{
                                filteredMucMembers.add(mucMember);
                            }
                        }
                    }else if(mSortMode == SORT_BY_ONLINE){
                    	// Keeps only the members whose ids appear in the server's offline list, in
                    	// that list's order. Everyone else is dropped, so this mode shows no
                    	// online members at all.
                    	List<String> tmp = MucManager.getInstance().getOfflineMemberList(mGroupId);
    					for(int i=0; i<tmp.size(); i++){
    						String tmpMemberId = tmp.get(i);
    						boolean founded = false;
    						for(int j=0; j<mAllMucMembers.size() && !founded; j++){
    							MucMember tmpMucMember = mAllMucMembers.get(j);
    							if(String.valueOf(tmpMucMember.getMemberId()).equals(tmpMemberId)){
    								filteredMucMembers.add(tmpMucMember);
    								founded = true;
    							}
    						}
    					}
                    }
                    // The index advances only when nothing is removed, so two excluded members
                    // next to each other are both dropped.
                    for(int i=0; i<filteredMucMembers.size();){
                    	MucMember mucMember = filteredMucMembers.get(i);
                    	if(mExcludeIdList.contains(mucMember.getMemberId())){
                    		filteredMucMembers.remove(i);
                    	}else{
                    		i++;
                    	}
                    }
                    MyLog.v("MucMemberListView resetAdapterDataSet doInBackground mManagerMode : " + mManagerMode
                            + " filteredMucMembers.size() : " + filteredMucMembers.size());
                    // Applies the manager-mode filter. Each branch keeps only the members the
                    // matching operation can act on.
                    dataListsForAdapter.clear();
                    if (mManagerMode == KEY_MANAGER_MEMBER_DELETE) {
                        if(filteredMucMembers!=null){
                            // Delete mode hides the current user, so nobody can remove themselves.
                            long meUuid = UserBuddyBiz.getMeBuddy().getUuid();
                            for(int i=0;i<filteredMucMembers.size();i++){
                                MucMember mucMember = filteredMucMembers.get(i);
                                if(mucMember.getUuid()!=meUuid){
                                    dataListsForAdapter.add(mucMember);
                                }
                            }
                        }
                    }else if (mManagerMode == KEY_MANAGER_MEMBER_SET_ADMIN) {
                        if(filteredMucMembers!=null){
                            for(int i=0;i<filteredMucMembers.size();i++){
                                MucMember mucMember = filteredMucMembers.get(i);
                                // Set-admin lists only plain members (role below 3). Cancel-admin
                                // below lists only admins (role 3), never the creator (role 4).
                                if(mucMember.getMemberRole()<3){
                                    dataListsForAdapter.add(mucMember);
                                }
                            }
                        }
                    }else if (mManagerMode == KEY_MANAGER_MEMBER_CANCEL_ADMIN) {
                        if(filteredMucMembers!=null){
                            for(int i=0;i<filteredMucMembers.size();i++){
                                MucMember mucMember = filteredMucMembers.get(i);
                                if(mucMember.getMemberRole()==3){
                                    dataListsForAdapter.add(mucMember);
                                }
                            }
                        }
                    }else if (mManagerMode == KEY_MANAGER_MEMBER_FORBIDDEN) {
                        if(filteredMucMembers!=null){
                            for(int i=0;i<filteredMucMembers.size();i++){
                                MucMember mucMember = filteredMucMembers.get(i);
                                // Mute mode lists members who can still chat; unmute mode below
                                // lists those who cannot.
                                if(mucMember.isEnableChat()){
                                    dataListsForAdapter.add(mucMember);
                                }
                            }
                        }
                    }else if (mManagerMode == KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN) {
                        if(filteredMucMembers!=null){
                            for(int i=0;i<filteredMucMembers.size();i++){
                                MucMember mucMember = filteredMucMembers.get(i);
                                if(!mucMember.isEnableChat()){
                                    dataListsForAdapter.add(mucMember);
                                }
                            }
                        }
                    }else if (mManagerMode == KEY_MANAGER_MEMBER_VIEW) {
                        if(filteredMucMembers!=null){
                            for(int i=0;i<filteredMucMembers.size();i++){
                                dataListsForAdapter.add(i,filteredMucMembers.get(i));
                            }
                        }
                    }
                    MyLog.v("MucMemberListView resetAdapterDataSet doInBackground mManagerMode : " + mManagerMode
                            + " dataListsForAdapter.size() : " + dataListsForAdapter.size());
                    // Search narrows the filtered rows to those whose uuid and buddy type both
                    // match a search-index hit. The filtered order is kept, not the search
                    // ranking.
                    if (!TextUtils.isEmpty(keyWord)) {

                        List<BuddySearchResult> source = BuddySearchIndexDao.getInstance().search(keyWord);
                        for (Buddy buddy : dataListsForAdapter) {
                            for (BuddySearchResult buddySearchResult : source) {
                                if (buddy.getUuid() == buddySearchResult.getUuid() && buddy.getBuddyType() == buddySearchResult.getBuddyType()) {
                                    mSearchLists.add(buddy);
                                    break;
                                }
                            }
                        }
                    } else {
                        mSearchLists.clear();
                    }

                    return true;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // Cleared before anything else, so a pending reload can start even if this run
                // failed.
                mIsResettingDataSet = false;
                if (mIsResetPending) {
                    mIsResetPending = false;
                    if (!mHandler.hasMessages(MSG_LOAD_ALL_DATAS)) {
                        mHandler.sendEmptyMessage(MSG_LOAD_ALL_DATAS);
                    }
                }
                if (result) {
                    int adminCount = 0;
                    // An empty result leaves the previous member map in place and sets the admin
                    // count to 0.
                    if (dataListsForAdapter.size() > 0) {
                        mAllMucMemberMap.clear();
                        for (Buddy buddy : dataListsForAdapter) {
                            if (buddy instanceof MucMember) {
                                MucMember mucMember = (MucMember)buddy;
                                mAllMucMemberMap.put(mucMember.getMemberId(), mucMember);
                                if (mucMember.getMemberRole() >= 3) {
                                    adminCount++;
                                }
                            }
                        }
                    }

                    // When the result has no admins, mAdminCnt drops to 0.
                    mAdminCnt = 0;
                    if (adminCount > 0) {
                        mAdminCnt = adminCount;
                    } 
                    

                    MyLog.v("MucMemberListView resetAdapterDataSet onPostExecute mManagerMode : " + mManagerMode
                            + " dataListsForAdapter.size() : " + dataListsForAdapter.size());
                    // The full list and the search subset both go to the adapter. The search-mode
                    // flag below decides which one is displayed.
                    mGroupMemberAdapter.setDataSource(dataListsForAdapter);
                    mGroupMemberAdapter.setSearchDataSource(mSearchLists);
                    mGroupMemberAdapter.notifyDataSetChanged();
                    mHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
                    // If the search text changed while the task ran, search mode and the empty
                    // hint are not touched; the reload queued by that text change updates them.
                    if(mSearchEt!=null&&TextUtils.equals(keyWord, mSearchEt.getText().toString())){
                        if(!TextUtils.isEmpty(keyWord)){
                            mGroupMemberAdapter.setInSearchMode(true);
                        }else{
                            mGroupMemberAdapter.setInSearchMode(false);
                        }
                        if (!isNeedReloadDate) {
                            mGroupMemberAdapter.setSearchDataSource(mSearchLists);
                            mGroupMemberAdapter.notifyDataSetChanged();
                        }

                        // Resets the index letters to their default set on every successful,
                        // current reload.
                        mSections = "搜管ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
                        
                        // The empty area is shown with its text when the list is empty, and hidden
                        // otherwise.
                        if (mGroupMemberAdapter.getCount() == 0) {
                            mEmptyArea.setVisibility(View.VISIBLE);
                            if (mSortMode == SORT_BY_ONLINE) {
                                mEmptyTv.setText(mActivity.getString(R.string.no_offline_muc_member));
                                
                            } else {
                                mEmptyTv.setText(mActivity.getString(R.string.list_is_empty));
                            }

                        } else {
                            mEmptyArea.setVisibility(View.GONE);
                        }
                    }
                    // The progress dialog is shown only when the reload included a server sync.
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                } else {
                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                        mProgressDialog.dismiss();
                    }
                    // Any failure, such as a missing group or a failed group fetch, ends the
                    // screen after a toast.
                    ToastUtils.showToast(R.string.sync_failed_network);
                    mAct.finish();
                }
                
            }

        }, new Void[] {});
    
    }

    /**
     * Looks up and wires the child views and creates the adapter. It needs mSectionIndexer and, in
     * a compose tab, mIsInComposeTab set before it runs.
     */
    private void initView(){
        mMemberListView = (IndexableListView) this.findViewById(R.id.big_group_member_lv);
        mMemberListView.setSectionIndexer(mSectionIndexer);
        mMemberListView.enableHighlightIndexBar(true);
        mMemberListView.setPullDownEnabled(false);
        mMemberListView.setFocusable(true);
        mMemberListView.setFocusableInTouchMode(true);
        // The tab header is added before mHeader, so in a compose tab mHeader is the second header
        // row and indexer positions shift by two.
        if (mIsInComposeTab) {
            View headerView = LayoutInflater.from(mActivity).inflate(R.layout.ml_tab_header, null);
            mMemberListView.addHeaderView(headerView);
        }
        // Any touch on the list hides the keyboard. Returning false lets the list still scroll and
        // handle clicks.
        mMemberListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        mMemberListView.setClickable(true);
        // The sort-tip header starts hidden; updateHeaderTipTv shows it for the speak-time and
        // offline sorts.
        mHeader = new GroupHeaderV6(mActivity, null);
        mHeader.setVisible(View.GONE);
        mMemberListView.addHeaderView(mHeader);

        mSearchBox = this.findViewById(R.id.list_search_box);
        mSearchEt = (SearchEditText) mSearchBox.findViewById(R.id.search_edit_text);
        mSearchEt.setHint(mActivity.getString(R.string.hit_all_search));

        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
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
                // Each text edit queues a local reload, unless one is already queued, and that
                // reload reads the search box itself.
                if(!mHandler.hasMessages(MSG_LOAD_ALL_DATAS)){
                    Message msg = mHandler.obtainMessage(MSG_LOAD_ALL_DATAS);
                    Bundle data = new Bundle();
                    data.putBoolean("needReloadData", false);
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            }
        });
        mAtAllZone = this.findViewById(R.id.at_all_zone);
        // Returns "all members selected" to the caller at once, without a member list.
        mAtAllZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(KEY_SELECTED_ALL_MEMBER, true);
                mActivity.setResult(Activity.RESULT_OK, data);
                mActivity.finish();
            }
        });
        

        mMemberListView.requestFocus();
        // The footer holds both the loading row and the empty hint. resetAdapterDataSet toggles
        // the empty hint after each current reload.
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
        mGroupMemberAdapter.setSortMode(2);
        mMemberListView.setAdapter(mGroupMemberAdapter);
        mBottomArea = (ViewGroup) this.findViewById(R.id.big_group_member_edit_ll);
        mTitleBar = (SimpleTitleBar) this.findViewById(R.id.title_bar);
        View backBtn = mTitleBar.getLeftView();
        backBtn.setOnClickListener(mClickListener);
        hideLoadingArea();
        mTitleTextView = mTitleBar.getTitleView();
        mTitleBar.getRightView().setVisibility(View.GONE);
        mTitleContainer = (ViewGroup) this.findViewById(R.id.title_container);
        mBottomContainer = (ViewGroup) this.findViewById(R.id.bottom_container);
        // mActionBar manages the edit title bar in mTitleContainer; handleMsgFreshAllViews shows
        // or resets it when the edit mode changes.
        mActionBar = new MLActionBar(mTitleContainer, null);

        mActionBar.setOnHideListener(mOnHideListener);
        mActionBar.setOnShowListener(mOnShowListener);
        mBottomManager = (BottomOperationViewV6) findViewById(R.id.bottom_manager);
        mBottomSelectedPeopleZone = (LinearLayout) findViewById(R.id.bottom_selected_people_zone);
        mBottomSelectedPeopleScrollLayout = (LinearLayout) findViewById(R.id.hori_scr_content);
    }
    
    /**
     * 更新firstview下的提示文字
     */
    private void updateHeaderTipTv() {
        // Only the speak-time and offline sorts show a tip; A-Z relies on the index bar.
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
     * Does nothing until a reload has set mMucInfo, which is why resetAdapterDataSet posts
     * MSG_FRESH_ALL_VIEWS after every successful run.
     */
    private void handleMsgFreshAllViews(){
        if(mMucInfo!=null){
            // The at-all zone shows in @-selection mode only when the current user has admin
            // rights in this group.
            if (mIsForAtMucMember) {
                if (MucInfoUtils.isMeCanAdmin(mMucInfo)) {
                    MyLog.v("MucMemberListViewinitView need show mAtAllZone");
                    mAtAllZone.setVisibility(View.VISIBLE);
                }
            }else{
                mAtAllZone.setVisibility(View.GONE);
            }
            if (mIsEditMode) {
                if (!mActionBar.isTitleShowing()) {
                    mActionBar.init(getTitleEditBar(), null);
                    mActionBar.showTitle();
                    mActionBar.hideBottom();
                }
            } else {
                mActionBar.reset();
            }
            MyLog.v("MucMemberListView handleMsgFreshAllViews mIsEditMode == " + mIsEditMode + " mManagerMode == " + mManagerMode);
            // Bottom bar choices: in edit mode, or for a user with role 3 or 4 outside edit mode,
            // or for any other user in view mode. Each branch calls removeAllViews first, so
            // refreshing again does not stack duplicate buttons.
            if (mIsEditMode) {
                if (mManagerMode == KEY_MANAGER_MEMBER_VIEW) {
                    mBottomArea.setVisibility(View.VISIBLE);
                    mBottomManager.removeAllViews();
                    mBottomManager.addView(BottomOpBar.createDoudouTextView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_rank,
                        R.string.member_list_sort, 0, null,
                        new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onClickSortBtn();
                            }
                        }), mBottomManager));
                } else {
                    mBottomArea.setVisibility(View.GONE);
                }
            } else {
                // Roles 3 and 4 get the invite and manage buttons. Invite passes mAllMucMembers so
                // current members are excluded from the picker.
                int myRole = MucInfoUtils.getMyRole(mMucInfo);
                if(myRole == 3 || myRole == 4){
                    mBottomArea.setVisibility(View.VISIBLE);
                    mBottomManager.removeAllViews();
                    mBottomManager.addView(BottomOpBar.createDoudouTextView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                            R.string.muc_invite_email_firend_add, 0, null,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                	MiliaoStatistic.recordAction(2620);
                                    gotoRecipientsSelectActivity(mAllMucMembers);
                                }
                            }), mBottomManager));

                    mBottomManager.addView(BottomOpBar.createDoudouTextView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_manage,
                            R.string.action_button_manage, 0, null,
                            mManagerListener), mBottomManager));
                }else{
                    if (mManagerMode == KEY_MANAGER_MEMBER_VIEW) {
                        mBottomArea.setVisibility(View.VISIBLE);
                        mBottomManager.removeAllViews();
                        mBottomManager.addView(BottomOpBar.createDoudouTextView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_rank,
                            R.string.member_list_sort, 0, null,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onClickSortBtn();
                                }
                            }), mBottomManager));
                    } else {
                        mBottomArea.setVisibility(View.GONE);
                    }
                }
            }
        }
        
    }
    
    /**
     * Confirm button dispatch. Cancel-admin asks for role 2 and set-admin for role 3;
     * onClickChangePermission turns these into the "member" and "admin" types.
     */
    private void onClickOkBtn(){
        switch (mManagerMode) {
            case KEY_MANAGER_MEMBER_VIEW:
                onClickConfirmForSelect();
                break;
            case KEY_MANAGER_MEMBER_DELETE:
                onClickDeleteMember();
                break;
            case KEY_MANAGER_MEMBER_CANCEL_ADMIN:
                onClickChangePermission(2);
                break;
            case KEY_MANAGER_MEMBER_SET_ADMIN:
                onClickChangePermission(3);
                break;
            case KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN:
                onClickPermitChat();
                break;
            case KEY_MANAGER_MEMBER_FORBIDDEN:
                onClickForbiddenChat();
                break;
            default:
                MyLog.v("MucMemberListView onClickOkBtn mManagerMode == " + mManagerMode);
                break;
        }
    }
    
    /**
     * Returns the selected member ids as strings and finishes. Used by @-selection, which stays in
     * view manager mode.
     */
    private void onClickConfirmForSelect(){
        Intent data = new Intent();
        ArrayList<String> memberList = new ArrayList<String>();
        for(MucMember mucMember : mSelectedMemberSet){
            memberList.add(String.valueOf(mucMember.getMemberId()));
        }
        data.putStringArrayListExtra(KEY_SELECTED_MEMBER, memberList);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    /**
     * Builds the sort bar only once and reuses it on later calls.
     */
    private View getBottomEditBar(){
        if(mBottomBatchEditLayout == null){
            mBottomBatchEditLayout = new BottomOperationViewV6(mActivity, null);
            BottomOperationViewV6.OperationViewData data = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_rank, R.string.member_list_sort, 0, null,
                    new View.OnClickListener() {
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
     * Creates a new title bar on every call and replaces mEditTitleBar, which udpateEditTitle then
     * updates. Confirm starts disabled until a member is selected.
     */
    public View getTitleEditBar() {
        mEditTitleBar = new XMTitleBar(mActivity, null);

        mEditTitleBar.setTitle(R.string.choose_defult);
        if(mMucInfo!=null){
            int i = MucInfoUtils.isPrivate(mMucInfo) ? R.string.choose_group_member : R.string.choose_muc_member;
            mEditTitleBar.setTitle(i);
        }
        
        mEditTitleBar.setLeftText(R.string.cancel);
        mEditTitleBar.setRightText(R.string.confirm);
        mEditTitleBar.setLeftTextVisibility(View.VISIBLE);
        mEditTitleBar.setRightTextVisibility(View.VISIBLE);
        mEditTitleBar.setRightTextEnabled(false);
        mEditTitleBar.setLeftTextOnClickListener(mEditModeListener);
        mEditTitleBar.setRightTextOnClickListener(mEditModeListener);
        return mEditTitleBar;
    }
    
    /**
     * 添加群成员
     */
    private void onClickInviteMember() {
        // The controller is created once, from the adapter rows at the time of the first tap;
        // later taps reuse it even if the list has changed. It assumes every row is a MucMember,
        // which holds for lists built by resetAdapterDataSet.
        MiliaoStatistic.recordAction(2577);
        if (mInviteController == null) {
            List<MucMember> list = new ArrayList<MucMember>();
            List<Buddy> slist = mGroupMemberAdapter.getDataSource();
            for (Buddy buddy : slist) {
                list.add((MucMember) buddy);
            }
            mInviteController = new MucInviteController(mAct, mMucInfo, list);
        }
        mInviteController.invite();
    }

    public void setupBottomAddDDV() {
    }

    /**
     * Returns true (consumed) only when it leaves a manage mode for view mode. In @-selection mode
     * the host handles back.
     */
    public boolean onBackPressed() {
        if (mIsEditMode && !mIsForAtMucMember) {
            setManagerMode(KEY_MANAGER_MEMBER_VIEW);
            return true;
        } else {
            return false;
        }
        
    }
    
    /**
     * The left button closes the screen. The right text opens the sort dialog, but initView()
     * hides that view.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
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
    
    private View.OnClickListener mEditModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.left_text:
                    // Cancel in a manage mode returns to view mode. In view or @-selection mode it
                    // returns RESULT_CANCELED and finishes.
                    if (mIsEditMode && !mIsForAtMucMember) {
                        setManagerMode(KEY_MANAGER_MEMBER_VIEW);
                        mSelectedMemberSet.clear();
                    } else {
                        hideSoftInput();
                        mActivity.setResult(Activity.RESULT_CANCELED);
                        mActivity.finish();
                    }
                    break;
                case R.id.right_text:
                	onClickOkBtn();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Public groups show the member count, e.g. "(25)" after the title; private groups show only
     * the label.
     */
    private void updateTitle() {
        String num = String.format("(%d)", MucInfoUtils.getMucMemberCount(mMucInfo));
        mTitleTextView.setText(MucInfoUtils.isPrivate(mMucInfo) ? mActivity.getString(R.string.group_setting_member_key)
                : mActivity.getString(R.string.big_group_member_title) + num);
    }

    /**
     * Converts member ids to strings in the same order as the members, for the batch server calls.
     */
    private List<String> getMemberIdList(List<MucMember> memberList) {
        List<String> memberIdList = new ArrayList<String>();
        for (MucMember member : memberList) {
            memberIdList.add(String.valueOf(member.getMemberId()));
        }
        return memberIdList;
    }
    
    /**
     * Returns without doing anything in stranger mode or when nothing is selected, and stops with
     * a toast when offline.
     */
    private void deleteGroupMember() {
        if (mSelectedMemberSet == null||mIsStrangerMode || mSelectedMemberSet.size()<=0) {
            return;
        }
        if (!Network.hasNetwork(GlobalData.app())) {
            ToastUtils.showToast(R.string.voip_local_no_network);
            return;
        }
        // The selection is copied before the task starts, so the ids sent do not change if the
        // user ticks more rows meanwhile.
        final List<MucMember> memberList = new ArrayList<MucMember>(mSelectedMemberSet);
        final List<String> memberIdList = getMemberIdList(memberList);
        final MLProgressDialog dialog = MLProgressDialog.show(mActivity, null,
                mActivity.getString(R.string.group_member_processing));
        AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean bret = false;
                // Syncs only after a successful delete. Returning to view mode below queues a
                // reload from the database.
                bret = MucManager.getInstance().batchDeleteGroupMembers(mGroupId, memberIdList);
                if (bret) {
                    MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(
                            mMucInfo.getUuid(),
                            MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
                }
                return bret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                boolean bret = result;
                if (bret) {
                        mSelectedMemberSet.clear();
                        ToastUtils.showToast(mActivity, R.string.group_member_delete_member_success);
                        setManagerMode(KEY_MANAGER_MEMBER_VIEW);
                } else {
                    ToastUtils.showToast(mActivity, R.string.group_member_delete_member_failed);
                }
            }
        };
        AsyncTaskUtils.exe(1, task, new Void[] {});
    }

    /**
     * Asks for confirmation, quoting the first selected nick and the total count, before deleting.
     */
    private void onClickDeleteMember() {
        if (mSelectedMemberSet.size() > 0) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
            builder.setMessage(mActivity.getString(
                    R.string.muc_remove_member_confirm, mSelectedMemberSet.get(0).getMemberNick(),
                    String.valueOf(mSelectedMemberSet.size())));
            builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    MiliaoStatistic.recordAction(2625);
                    deleteGroupMember();
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }

    /**
     * Falls back to the role comparator for any unknown sort mode.
     */
    public Comparator<Buddy> getCurrentComparator() {
        Comparator<Buddy> comparator = SortGroupMemberByRoleComparator;
        switch (this.mSortMode) {
        case SORT_BY_AZ:
            comparator = SortGroupMemberByRoleComparator;
            break;
        case SORT_BY_SPEAK_TIME:
            comparator = GroupMemberByTalkTimeComparator;
            break;
        case SORT_BY_ONLINE:
            comparator = GroupMemberOfflineComparator;
            break;
        default:
            break;
        }
        return comparator;
    }

    /**
     * Puts higher roles first (e.g. role 4 before 3 before 2) and orders equal roles with
     * compareBuddy. Throws a ClassCastException if given a Buddy that is not a MucMember.
     */
    public static final Comparator<Buddy> SortGroupMemberByRoleComparator = new Comparator<Buddy>() {
        @Override
        public int compare(Buddy blhs, Buddy brhs) {
            MucMember lhs = (MucMember) blhs;
            MucMember rhs = (MucMember) brhs;
            if (lhs != null && rhs != null) {
                if (lhs.getMemberRole() > rhs.getMemberRole()) {
                    return -1;
                } else if (lhs.getMemberRole() < rhs.getMemberRole()) {
                    return 1;
                }
            }
            return compareBuddy(blhs, brhs);
        }
    };

    /**
     * The preference flag is written once per view instance; mHasShowNew stops repeated writes.
     */
    private void onClickSortBtn(){
        if (!mHasShowNew) {
            mHasShowNew = true;
            MLPreferenceUtils.setSettingBoolean(mActivity, "muc_member_new", true);
        }
        String[] items = new String[] {
                mActivity.getString(R.string.muc_member_sort_by_alpha),
                mActivity.getString(R.string.muc_member_sort_by_last_msg_time),
                mActivity.getString(R.string.muc_member_sort_by_online)
        };
        MyAlertDialog dialog = new MyAlertDialog.Builder(mActivity)
        .setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        MiliaoStatistic.recordAction(5022);
                        // Index bar calls and indexHide are set here and again in setSortMode.
                        // showIndexBar does nothing while indexHide is true, so when switching
                        // back to A-Z the call inside setSortMode, made after indexHide is
                        // cleared, is the one that shows the bar.
                        mGroupMemberAdapter.showIndexBar();
                        indexHide = false;
                        setSortMode(SORT_BY_AZ);
                    break;
                    case 1:
                        MiliaoStatistic.recordAction(5023);
                        mGroupMemberAdapter.hideIndexBar();
                        indexHide = true;
                        setSortMode(SORT_BY_SPEAK_TIME);
                    break;
                    case 2:
                        mGroupMemberAdapter.hideIndexBar();
                        indexHide = true;
                        setSortMode(SORT_BY_ONLINE);
                    break;
                }
            }
        }).create();
        dialog.show();
    }

    /**
     * Setting the same mode again does nothing; otherwise the selection is dropped, because rows
     * valid for one operation may not be valid for another.
     */
    private void setManagerMode(int managerMode) {
        if (mManagerMode != managerMode) {
            mManagerMode = managerMode;
            MyLog.v("MucMemberListView setManagerMode mManagerMode : " + mManagerMode);
            mSelectedMemberSet.clear();
            switch(managerMode){
                // Leaving a manage mode also empties the selected-avatar strip and its map, so no
                // avatars are left for members who are no longer selected.
                case KEY_MANAGER_MEMBER_VIEW:
                    mIsEditMode = false;
                    if (mActionBar != null) {
                        mActionBar.hide();
                    }
                    mBottomSelectedPeopleZone.setVisibility(View.GONE);
                    mBottomSelectedPeopleScrollLayout.removeAllViews();
                    mSelectedMemberSet.clear();
                    bottomImageViewMap.clear();
                break;
                case KEY_MANAGER_MEMBER_DELETE:
                case KEY_MANAGER_MEMBER_SET_ADMIN:
                case KEY_MANAGER_MEMBER_CANCEL_ADMIN:
                case KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN:
                case KEY_MANAGER_MEMBER_FORBIDDEN:
                    mIsEditMode = true;
                break;
            }
            // The new mode's filter needs fresh rows, and the bar refresh is posted right after,
            // so it runs before that reload finishes and uses the current mode flags.
            if(!mHandler.hasMessages(MSG_LOAD_ALL_DATAS)){
                Message msg = mHandler.obtainMessage(MSG_LOAD_ALL_DATAS);
                Bundle data = new Bundle();
                data.putBoolean("needReloadData", false);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
            mHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
        }
    }
    
    /**
     * Re-selecting the current sort does nothing, so the list is not reloaded.
     */
    private void setSortMode(int mode){
        MyLog.v("MucMemberListView setSortMode mode == " + mode);
        if(mode!=mSortMode){
            mSortMode = mode;
            if(mSortMode == SORT_BY_AZ){
                mGroupMemberAdapter.showIndexBar();
                indexHide = false;
            }else if (mSortMode == SORT_BY_ONLINE) {
                mGroupMemberAdapter.hideIndexBar();
                indexHide = true;
            }else if(mSortMode == SORT_BY_SPEAK_TIME){
                mGroupMemberAdapter.hideIndexBar();
                indexHide = true;
            }
            if(!mHandler.hasMessages(MSG_LOAD_ALL_DATAS)){
                Message msg = mHandler.obtainMessage(MSG_LOAD_ALL_DATAS);
                Bundle data = new Bundle();
                data.putBoolean("needReloadData", false);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
            updateHeaderTipTv();
        }
    }

    public void onResume() {
    }
    
    /**
     * mIsFront is cleared here.
     */
    public void onPause() {
        mIsFront = false;
    }
    
    public void onStop() {
        hideSoftInput();
    }
    
    /**
     * Uses the window token of whatever view has focus; with no focused view nothing is done.
     */
    private void hideSoftInput(){
        InputMethodManager inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = mActivity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
    }
    
    /**
     * Both sides in mOfflineMemberList: ordered by talk time. Only one side: that side comes
     * first. Neither side: role order, then name.
     */
    private final Comparator<Buddy> GroupMemberOfflineComparator = new Comparator<Buddy>() {
        @Override
        public int compare(Buddy blhs, Buddy brhs) {
            MucMember lhs = (MucMember) blhs;
            MucMember rhs = (MucMember) brhs;
            boolean isLoffLine = mOfflineMemberList.contains(lhs.getMemberId());
            boolean isRoffLine = mOfflineMemberList.contains(rhs.getMemberId());
            return (isLoffLine && isRoffLine) ? GroupMemberByTalkTimeComparator.compare(lhs, rhs)
                    : isLoffLine ? -1 : isRoffLine ? 1 : SortGroupMemberByRoleComparator.compare(lhs,
                            rhs);
        }
    };

    /**
     * Null sorts before non-null, and the same uuid counts as equal. Otherwise it compares the
     * first-character pinyin: equal pinyin falls back to ascending uuid, a pinyin containing "#"
     * sorts after one without, and the rest use the default-locale Collator. Example: pinyins "li"
     * and "#" give "li" first.
     */
    public static int compareBuddy(Buddy b1, Buddy b2) {
        if (b1 == null && b2 != null) {
            return -1;
        } else if (b1 != null && b2 == null) {
            return 1;
        } else if (b1 == null && b2 == null) {
            return 0;
        } else if (b1.getUuid() == b2.getUuid()) {
            return 0;
        } else {
            String LocalName1 = b1.getDisplayName();
            String LocalName2 = b2.getDisplayName();

            String pinyin1 = PinyinUtils.getFirstHanziPinyinByName(LocalName1);
            String pinyin2 = PinyinUtils.getFirstHanziPinyinByName(LocalName2);
            pinyin1 = pinyin1 == null ? "" : pinyin1;
            pinyin2 = pinyin2 == null ? "" : pinyin2;

            if (pinyin1 != null && pinyin2 != null && pinyin1.equals(pinyin2)) {
                return b1.getUuid() > b2.getUuid() ? 1 : -1;
            } else if (pinyin1.contains("#") && !pinyin2.contains("#")) {
                return 1;
            } else if (!pinyin1.contains("#") && pinyin2.contains("#")) {
                return -1;
            } else {
                return Collator.getInstance().compare(pinyin1, pinyin2);
            }
        }
    }

    /**
     * Newest speaker first. A member missing from mTalkTimeMap counts as time 0 and sorts last;
     * equal times return 0.
     */
    public final Comparator<Buddy> GroupMemberByTalkTimeComparator = new Comparator<Buddy>() {
        public int compare(Buddy blhs, Buddy brhs) {
            MucMember lhs = (MucMember) blhs;
            MucMember rhs = (MucMember) brhs;
            long lTime = 0;
            long rTime = 0;
            if(mTalkTimeMap.containsKey(String.valueOf(lhs.getMemberId()))){
                lTime = mTalkTimeMap.get(String.valueOf(lhs.getMemberId()));
            }
            if(mTalkTimeMap.containsKey(String.valueOf(rhs.getMemberId()))){
                rTime = mTalkTimeMap.get(String.valueOf(rhs.getMemberId()));
            }
            return lTime>rTime?-1:lTime<rTime?1:0;
        }
    };

    /**
     * Chinese-locale collator shared by SortGroupMemberByAZComparator.
     */
    static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    /**
     * Orders by pinyin of the member nick, with "#" entries last. Equal pinyin puts the later join
     * timestamp first, and equal timestamps also return -1.
     */
    private final Comparator<Buddy> SortGroupMemberByAZComparator = new Comparator<Buddy>() {
        @Override
        public int compare(Buddy blhs, Buddy brhs) {
            MucMember lhs = (MucMember) blhs;
            MucMember rhs = (MucMember) brhs;

            String LocalName1 = lhs.getMemberNick();
            String LocalName2 = rhs.getMemberNick();
            String pinyin1 = PinyinUtils.getFirstHanziPinyinByName(LocalName1);
            String pinyin2 = PinyinUtils.getFirstHanziPinyinByName(LocalName2);
            pinyin1 = pinyin1 == null ? "" : pinyin1;
            pinyin2 = pinyin2 == null ? "" : pinyin2;
            return pinyin1.equals(pinyin2) ? (lhs.getJoinTimestamp() >= rhs.getJoinTimestamp() ? -1
                    : 1) : (pinyin1.contains("#") && !pinyin2.contains("#")) ? 1 : (!pinyin1
                    .contains("#") && pinyin2.contains("#")) ? -1 : COLLATOR.compare(pinyin1,
                    pinyin2);
        }
    };

    private void showLoadingArea(){
        mLoadingArea.setVisibility(View.VISIBLE);
    }

    private void hideLoadingArea(){
        mLoadingArea.setVisibility(View.GONE);
    }

    /**
     * Index bar characters. getPositionForSection maps the first two straight to positions 0 and 1
     * and searches names for the rest; resetAdapterDataSet resets it on each current reload.
     */
    private String mSections = "搜管ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    /**
     * With a selection the title shows the count and confirm is enabled; with none it shows the
     * private or public prompt, or the default one before the group info is loaded.
     */
    private void udpateEditTitle() {
        int size = mSelectedMemberSet.size();
        if (size > 0) {
            mEditTitleBar.setTitle(mActivity.getString(
                    R.string.conversation_edit_title_middle, size));
            mEditTitleBar.setRightTextEnabled(true);
        } else {
            if(mMucInfo!=null){
                int i = MucInfoUtils.isPrivate(mMucInfo) ? R.string.choose_group_member : R.string.choose_muc_member;
                mEditTitleBar.setTitle(mActivity.getString(i));
            }else{
                mEditTitleBar.setTitle(R.string.choose_defult);
            }
            mEditTitleBar.setRightTextEnabled(false);
        }
    }

    /**
     * Same year shows month and day, other years add the year. Calendar.MONTH is zero-based, hence
     * the +1: a time on 5 March gives month "3" and day "5".
     */
    private String getTalkTimeStr(long talkTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        Calendar talkTimeCalendar = Calendar.getInstance();
        talkTimeCalendar.setTimeInMillis(talkTime);
        int curYear = calendar.get(Calendar.YEAR);
        int talYear = talkTimeCalendar.get(Calendar.YEAR);
        int talMon = talkTimeCalendar.get(Calendar.MONTH) + 1;
        int talDay = talkTimeCalendar.get(Calendar.DAY_OF_MONTH);
        return (curYear == talYear) ? mActivity.getString(R.string.muc_member_day_time,
                String.valueOf(talMon), String.valueOf(talDay)) : mActivity.getString(
                R.string.muc_member_year_time, String.valueOf(talYear), talMon, talDay);
    }

    private void updateTextViewAlpha() {
        TextViewAlphaUtils.setDrawableTopAlpha(mBottomLeftTv, 127);
        TextViewAlphaUtils.setDrawableTopAlpha(mBottomMiddleTv, 127);
        TextViewAlphaUtils.setDrawableTopAlpha(mBottomRightTv, 127);
        TextViewAlphaUtils.setDrawableTopAlpha(mAtBottomDone, 127);
    }
    
    /**
     * Does nothing in stranger mode. Otherwise the picker can select at most the free seats: limit
     * minus current count, e.g. 500 - 498 = 2. A full group only gets a toast.
     */
    private void gotoRecipientsSelectActivity(List<MucMember> memberList) {
        if (!mIsStrangerMode) {
            int count = MucInfoUtils.getMucMemberCount(mMucInfo);
            int leftCount = MucInfoUtils.getMucMemberLimit(mMucInfo) - count;
            if (leftCount <= 0) {
                ToastUtils.showToast(mActivity,
                		MucInfoUtils.isPrivate(mMucInfo) ? R.string.big_group_member_cannot_add_more
                                : R.string.muc_group_member_cannot_add_more);
            } else {
                if (leftCount < 0) {
                    leftCount = 0;
                }
                Intent intent = new Intent(mActivity, RecipientsSelectActivity.class);
                List<String> excludeList = new ArrayList<String>();
                // Current members are passed as string ids so the picker cannot offer them again.
                if (memberList != null && memberList.size() > 0) {
                    for (MucMember member : memberList) {
                        excludeList.add(String.valueOf(member.getMemberId()));
                    }
                }
                if (excludeList.size() > 0) {
                    String[] excludes = new String[excludeList.size()];
                    excludeList.toArray(excludes);
                    intent.putExtra("ext_exc_lst", excludes);
                }
                intent.putExtra("ext_max_sel", leftCount);
                intent.putExtra("extra_is_group_as_a_whole_when_counting", false);
                intent.putExtra("extra_selected_types", 8);
                intent.putExtra("extra_selected_mode", 1);
                intent.putExtra("extra_batch_mode_right_visilibity",
                        View.INVISIBLE);
                mActivity.startActivityForResult(intent, REQUEST_FOR_CHOSE_MEMEBER);
            }
        }
    }

    /**
     * Offline use only gets a toast. Revoking admin (role 2) asks for confirmation first; granting
     * admin (role 3) runs at once.
     */
    private void onClickChangePermission(int roleType) {
        if(!Network.hasNetwork(GlobalData.app())){
            ToastUtils.showToast(R.string.network_error_forbidden);
        }else{
            if(mSelectedMemberSet.size()>0){
                switch (roleType) {
                    case 2:
                        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
                        builder.setMessage(mActivity.getString(
                                R.string.muc_remove_admin_confirm, mSelectedMemberSet.get(0).getMemberNick(),
                                String.valueOf(mSelectedMemberSet.size())));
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
                    case 3:
                        MiliaoStatistic.recordAction(2622);
                        changePermision("admin");
                        break;
                }
            }
        }

    }

    /**
     * The type string goes as is to the batch permission call; onClickChangePermission passes
     * "member" or "admin".
     */
    private void changePermision(final String type){
        if (mSelectedMemberSet.size() > 0) {
            final List<MucMember> memberList = new ArrayList<MucMember>(mSelectedMemberSet);
            final List<String> memberIdList = getMemberIdList(memberList);
            final MLProgressDialog dialog = MLProgressDialog.show(mActivity, null,
                    mActivity.getString(R.string.group_member_processing));
            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    boolean bret = false;
                    // In stranger mode no request is sent, and the result stays false, so the
                    // failure toast shows.
                    if (!mIsStrangerMode) {
                        bret = MucManager.getInstance().batchChangeMemberPermission(mGroupId,memberIdList,type);
                    }
                    if (bret) {
                        MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(
                                mMucInfo.getUuid(),
                                MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
                    }
                    return bret;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (null != dialog && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    boolean bret = result;
                    if (true == bret && !mIsStrangerMode) {
                        mSelectedMemberSet.clear();
                        ToastUtils.showToast(mActivity, R.string.group_member_operation_success);
                        setManagerMode(KEY_MANAGER_MEMBER_VIEW);
                    } else {
                        // Shows the server's error text when MucManager has one, and a generic
                        // failure message otherwise.
                        String err = MucManager.getInstance().getErrorStr();
                        if(!TextUtils.isEmpty(err)){
                            ToastUtils.showToast(mActivity, err);
                        }else{
                            ToastUtils.showToast(mActivity, R.string.group_member_operation_failed);
                        }
                    }
                }
            };
            AsyncTaskUtils.exe(1, task, new Void[] {});
        }
    }

    /**
     * Runs on the thread that built the view, so resetAdapterDataSet and view updates always start
     * on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_ALL_DATAS:
                    boolean needReloadData = false;
                    // Messages sent with sendEmptyMessage carry no flag and read as false, which
                    // means a local-only reload.
                    if(msg.getData()!=null){
                        needReloadData = msg.getData().getBoolean("needReloadData", false);
                    }
                    resetAdapterDataSet(needReloadData);
                break;
                case MSG_FRESH_ALL_VIEWS:{
                    handleMsgFreshAllViews();
                    break;
                }
                default:
                    break;
            }
        }
    };

    private MLActionBar.OnShowListener mOnShowListener = new MLActionBar.OnShowListener() {

        @Override
        public void onShowStart() {
        }

        @Override
        public void onShowFinished() {
        }
    };

    private MLActionBar.OnHideListener mOnHideListener = new MLActionBar.OnHideListener() {
        @Override
        public void onHideStart() {
        }

        @Override
        public void onHideFinished() {
        }
    };

    /**
     * Rows are MucMember objects from resetAdapterDataSet. getView and bindView cast each row
     * without checking.
     */
    private class GroupMemberAdapter extends PinYinSortSearchBuddyListAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(mActivity);

        /**
         * Keeps a reference to the given list instead of copying it; null empties the current
         * list. Either way the scroller index is rebuilt for the new rows.
         */
        @Override
        public void setDataSource(List<Buddy> list) {
            if (list != null) {
                this.mDataList = list;
            } else {
                this.mDataList.clear();
            }
            resetScrollerIndex();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through the Holder tag. Every bind resets each recycled field, so no state
         * from an earlier member stays on the row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
        	if (convertView == null) {
        		convertView = mInflater.inflate(R.layout.muc_member_list_item, null);
        		holder = new Holder();
        		holder.memberItem = convertView.findViewById(R.id.member_item);
        		holder.avatarIv = (MLDraweeView) convertView.findViewById(R.id.member_item_avatar);
        		holder.roleIv = (ImageView) convertView.findViewById(R.id.member_item_avatar_role_iv);
        		holder.nameTv = (TextView) convertView.findViewById(R.id.member_item_name_view);
        		holder.checkBox = (CheckBox) convertView.findViewById(R.id.member_item_check);
        		holder.lastSpeakTimeTv = (TextView) convertView.findViewById(R.id.last_speak_time_tv);
        		holder.forbiddenTv = (TextView) convertView.findViewById(R.id.forbidden_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            {
                // Row background depends on the sort mode: the A-Z sort uses one drawable, the
                // other sorts another.
                int resId;
                if (mSortMode == SORT_BY_AZ) {
                    resId = R.drawable.list_item_first_bg_70;
                } else {
                    resId = R.drawable.list_item_first_bg_40;
                }
                convertView.setBackgroundDrawable(getResources().getDrawable(resId));
            }

            final MucMember member = (MucMember) this.getItem(position);

            if (member != null) {
                bindView(holder, member, position);
                
                holder.forbiddenTv.setVisibility(View.GONE);
                final Holder h = holder;

                // A new listener is made for each bind, so a recycled row always acts on its
                // current member.
                OnClickListener listener = new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (member != null) {
                            // In edit mode a tap toggles selection. Otherwise it opens the
                            // member's profile with their account, group name, nickname and avatar
                            // flag.
                            if (mIsEditMode) {
                                onMemberClicked(h, member);
                            } else {
                                MiliaoStatistic.recordAction(2618);
                                String senderAccount = JIDUtils.getFullSmtpName(String
                                        .valueOf(member.getMemberId()));
                                // has_photo needs a non-empty URL that CommonUtils also accepts as
                                // valid.
                                boolean hasPhoto = !TextUtils.isEmpty(member.getAvatarUrl()) &&
                                        CommonUtils.isValidUrl(member.getAvatarUrl());
                                HashMap<String, String> maps = new HashMap<String, String>();
                                maps.put("account", senderAccount);
                                maps.put("svmsg", MucInfoUtils.getMucName(mMucInfo));
                                maps.put("refer", (MucInfoUtils.isMeInMuc(mMucInfo) ? "msoc" : "ssoc"));
                                maps.put("nickname", member.getDisplayName());
                                maps.put("has_photo", String.valueOf(hasPhoto));
                                maps.put("refer",
                                        (MucInfoUtils.isMeInMuc(mMucInfo) ? "msoc" : "ssoc"));
                                if (hasPhoto) {
                                    maps.put("extra_avatar_url", member.getAvatarUrl());
                                }
                                UserProfileFactory.startUserProfile(mActivity, maps);
                            }
                        }
                    }
                };
                holder.memberItem.setOnClickListener(listener);
            }
            return convertView;
        }

        @Override
        public void hideIndexBar() {
            if (mMemberListView != null) {
                mMemberListView.hideIndexBar();
            }
        }

        @Override
        public void showIndexBar() {
            if (mMemberListView != null && !indexHide) {
                mMemberListView.showIndexBar();
            }
        }

        /**
         * Excluded ids, such as your own id in @-selection mode, ignore taps. Otherwise the tap
         * toggles the member in mSelectedMemberSet and keeps the checkbox, the avatar strip, the
         * title and the list in step.
         */
        private void onMemberClicked(Holder holder, MucMember gm) {
        	if (mExcludeIdList.contains(gm.getMemberId())) {
        		return;
			} 
            if (mSelectedMemberSet.contains(gm)) {
                mSelectedMemberSet.remove(gm);
                holder.checkBox.setChecked(false);
                String memberId = String.valueOf(gm.getMemberId());
                if(mBottomSelectedPeopleScrollLayout!=null){
                    mBottomSelectedPeopleScrollLayout
                            .removeView(bottomImageViewMap.get(memberId));
                }
                bottomImageViewMap.remove(memberId);
                if (bottomImageViewMap == null || bottomImageViewMap.size() == 0) {
                    mBottomSelectedPeopleZone.setVisibility(View.GONE);
                }
            } else {
            	// In @-selection mode, adding is refused with a toast once the selection reaches
            	// mMaxCanSelectNum. Removing a member is always allowed.
            	if (mIsForAtMucMember && mSelectedMemberSet.size() >= mMaxCanSelectNum) {
                    ToastUtils
                            .showToast(
                                    mActivity,
                                    String.format(
                                            mActivity
                                                    .getString(R.string.select_muc_member_none_left),
                                            String.valueOf(mMaxCanSelectNum)));
                    return;
                }
                mSelectedMemberSet.add(gm);
                holder.checkBox.setChecked(true);
                if (bottomImageViewMap == null || bottomImageViewMap.size() == 0) {
                    MyLog.v("MucMemberListView onMemberClicked bottomImageViewMap == null || bottomImageViewMap.size() == 0");
                    mBottomSelectedPeopleZone.setVisibility(View.VISIBLE);
                }

                // The strip item is stored under this string id so deselecting from the list or
                // from the strip removes the same view.
                String memberId = String.valueOf(gm.getMemberId());

                // set recipient_item to Linearlayout
                LinearLayout layoutItem = (LinearLayout) LayoutInflater.from(GlobalData.app())
                        .inflate(R.layout.recipients_sel_add_friend_item, null);
                // Tapping an avatar in the strip deselects that member. The checkbox referenced
                // here may by now belong to a recycled row, so the title and the list are
                // refreshed afterwards.
                layoutItem.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        mSelectedMemberSet.remove(gm);
                        holder.checkBox.setChecked(false);
                        String memberId = String.valueOf(gm.getMemberId());
                        if(mBottomSelectedPeopleScrollLayout!=null){
                            mBottomSelectedPeopleScrollLayout
                                    .removeView(bottomImageViewMap.get(memberId));
                        }
                        bottomImageViewMap.remove(memberId);
                        if (bottomImageViewMap == null || bottomImageViewMap.size() == 0) {
                            mBottomSelectedPeopleZone.setVisibility(View.GONE);
                        }
                        udpateEditTitle();
                        mGroupMemberAdapter.notifyDataSetChanged();
                    }
                });

                MLDraweeView imageViewItem = (MLDraweeView) layoutItem
                        .findViewById(R.id.select_friend_item);
                // The strip loads a thumbnail of the avatar with the full URL as a second source,
                // and uses the default avatar when the member has none.
                String fullPhotoUrl = gm.getAvatarUrl();
                String photoUrl = null;
                if (!TextUtils.isEmpty(fullPhotoUrl)) {
                    photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(fullPhotoUrl);
                }
                if (!TextUtils.isEmpty(photoUrl)) {
                    HttpImage shi = new HttpImage(photoUrl, fullPhotoUrl);
                    shi.loadingBitmap = AvatarBmpCache.getInstance().getRoundBmp(
                            R.drawable.all_avatar_user_loading, true);
                    shi.filter = new AvatarFilter();
                    FrescoImageWorker.loadImage(shi, imageViewItem, ScalingUtils.ScaleType.CENTER_CROP);
                } else {
                    Bitmap defaultBitmap = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
                    imageViewItem.setImageBitmap(defaultBitmap);
                }

                mBottomSelectedPeopleScrollLayout.addView(layoutItem);

                bottomImageViewMap.put(memberId, layoutItem);
            }
            udpateEditTitle();
            hideSoftInput();
            mGroupMemberAdapter.notifyDataSetChanged();
        }

        /**
         * Fills one row: avatar, speak-time label, role badge, name, and checkbox state for edit
         * mode.
         */
        private void bindView(Holder holder, MucMember mucMember, int pos) {

            String avatarUrl = mucMember.getAvatarUrl();
            Bitmap bm = AvatarBmpCache.getInstance().getDefaultBoyBmp(true);
            Bitmap loadingBM = AvatarBmpCache.getInstance().getLoadingBoylBmp(true);
            // Loads an avatar only when its URL contains "http"; anything else shows the default
            // bitmap.
            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                HttpImage shi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(avatarUrl));
                shi.filter = new AvatarFilter();
                shi.loadingBitmap = loadingBM;
                FrescoImageWorker.loadImage(shi, holder.avatarIv, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                holder.avatarIv.setImageBitmap(bm);
            }
            if(mSortMode == SORT_BY_ONLINE){
            	holder.lastSpeakTimeTv.setVisibility(View.GONE);
            }else{
                // The speak-time label shows "-" for no recorded time. A muted member gets the
                // muted text instead of a time.
                if(mSortMode == SORT_BY_SPEAK_TIME){
                    holder.lastSpeakTimeTv.setVisibility(View.VISIBLE);
                    long time = 0;
                    // the talk time map is keyed by the member id as a string
                    String memberIdKey = String.valueOf(mucMember.getMemberId());
                    if(mTalkTimeMap.containsKey(memberIdKey)){
                        time = mTalkTimeMap.get(memberIdKey);
                    }
                    if(time>0){
                        holder.lastSpeakTimeTv.setText(getTalkTimeStr(time));
                    }else{
                        holder.lastSpeakTimeTv.setText("-");
                    }
                    if (!mucMember.isEnableChat()) {
                        holder.lastSpeakTimeTv.setText(R.string.item_forbidden);
                    }
                }else{
                    holder.lastSpeakTimeTv.setVisibility(View.GONE);
                }
            }

            
            // Role 4 shows the creator badge and role 2 none. Any other value is logged and leaves
            // the badge as the recycled row had it.
            switch (mucMember.getMemberRole()) {
                case 4:
                	holder.roleIv.setImageDrawable(getResources().getDrawable(
                            R.drawable.group_icon_creator));
                    holder.roleIv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    boolean isPrivate = false;
                    // In private groups admins get no badge, so roleIv is hidden.
                    if (!mIsStrangerMode && MucInfoUtils.isPrivate(mMucInfo)) {
                        isPrivate = true;
                    }
                    if (isPrivate) {
                        holder.roleIv.setVisibility(View.GONE);
                        break;
                    } else {
                    	holder.roleIv.setImageDrawable(getResources().getDrawable(
                                R.drawable.group_icon_admin));
                        holder.roleIv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                	holder.roleIv.setVisibility(View.GONE);
                    break;
                default:
                    MyLog.e("illegal memberRole:" + mucMember.getMemberRole());
                    break;
            }
            holder.nameTv.setText("");
            // Deleted members show the "not exist" text. An empty nick leaves the name blank,
            // since it was cleared just above.
            if (mucMember.isMemberDeleted()) {
                holder.nameTv.setText(getResources().getString(R.string.user_is_not_exist));
            } else {
                String nick = mucMember.getDisplayName();

                if (!TextUtils.isEmpty(nick))
                MLTextUtils.setTextViewWithSmileySpan(holder.nameTv, nick);
            }

            if (mIsEditMode) {
            	if (mExcludeIdList.contains(mucMember.getMemberId())) {
            		holder.checkBox.setVisibility(View.GONE);
				}else{
					holder.checkBox.setVisibility(View.VISIBLE);
					// The checkbox itself does not take clicks, so every tap goes through the row
					// listener and onMemberClicked.
					holder.checkBox.setClickable(false);
	                // 当前对象有没有被选中
	                if (mSelectedMemberSet.contains(mucMember)) {
	                    // 当前行显示选中的按钮
	                    holder.checkBox.setChecked(true);
	                } else {
	                    // 当前行显示未被选中的按钮
	                    holder.checkBox.setChecked(false);
	                }
				}
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }

        /**
         * View holder cached in each row's tag.
         */
        class Holder {
            View memberItem;
            MLDraweeView avatarIv;
            ImageView roleIv;
            TextView nameTv;
            CheckBox checkBox;
            TextView lastSpeakTimeTv;
            TextView forbiddenTv;
        }
    }
    
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(MLEvent.MucMemberDbChangeEvent event) {
        // Reacts only to event types 1, 2 and 3, and only after group info has loaded. A reload is
        // queued if any changed member belongs to this group.
        if (event != null && (event.getEventType() == 1 || event.getEventType() == 2 || event.getEventType() == 3) && mMucInfo != null) {
        	boolean hasChanged = false;
        	for(MucMember member : event.getChangedList()){
        		if(member.getGroupId() == mMucInfo.getUuid()) hasChanged = true;
        	}
            if (hasChanged && !mHandler.hasMessages(MSG_LOAD_ALL_DATAS)) {
                Message msg = mHandler.obtainMessage(MSG_LOAD_ALL_DATAS);
                Bundle data = new Bundle();
                data.putBoolean("needReloadData", false);
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Invites the picked people and groups, syncs members after a clean add, then toasts a result
     * message based on the server's counts.
     */
    private class AddGroupMemberTask extends AsyncTask<BuddyPair[], Void, Map<String, String>> {
        private MLProgressDialog mDialog;

        @Override
        protected void onPreExecute() {
            mDialog = MLProgressDialog.show(mActivity, null,
                    MucMemberListView.this.getResources().getString(R.string.group_member_processing));
        }

        @Override
        protected Map<String, String> doInBackground(BuddyPair[]... params) {
            Map<String, String> bret = new HashMap<String, String>();
            if (params != null && params[0] != null) {
                BuddyPair[] result = params[0];
                List<String> idList = new ArrayList<String>();
                List<String> personIdList = new ArrayList<String>();
                List<String> groupIdList = new ArrayList<String>();
                List<String> memberIds = new ArrayList<String>();
                if (result != null) {

                    // Buddy type 0 goes to the person list and every other type to the group list,
                    // with duplicate uuids dropped in both lists.
                    for (BuddyPair str : result) {
                        if (str.getBuddyType() == 0) {
                            String localStr = "" + str.getUuid();
                            try {
                                if (!idList.contains(localStr)
                                        && !memberIds.contains(Long.parseLong(localStr))) {
                                    idList.add(localStr);
                                    personIdList.add(localStr);
                                }
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                                continue;
                            }
                        } else {
                            if (!groupIdList.contains("" + str.getUuid())) {
                                groupIdList.add("" + str.getUuid());
                            }
                        }
                    }
                }
                // The result map drives everything after this. The sync runs only when
                // requestReturn is "0", there is no rejection text and addCount is above zero.
                bret = MucManager.getInstance().inviteMembersToGroup(mGroupId, mMiId, personIdList, groupIdList, "");
                if (bret.containsKey("requestReturn") && bret.get("requestReturn").equals("0")
                        && TextUtils.isEmpty(bret.get("rejectiveXiCount"))
                        && bret.containsKey("addCount")
                        && Integer.valueOf(bret.get("addCount")) > 0) {
                    MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(
                            mMucInfo.getUuid(),
                            MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
                }
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Map<String, String> result) {
            // The dialog is not cancelled once the activity is finishing.
            if (null != mDialog && mDialog.isShowing()
                    && !mActivity.isFinishing()) {
                mDialog.cancel();
            }

            // When the screen was opened just to add members, it closes as soon as the invite
            // finishes, whatever the result.
            if (mIsGotoAddMember) {
                mActivity.finish();
            }
            // Missing counts read as 0. The toast text is chosen from them: both non-zero gives
            // the combined message, e.g. addCount 2 with inviteCount 0 gives the add-only message.
            int addCount = !result.containsKey("addCount") ? 0 : Integer.valueOf(result.get("addCount"));
            int inviteCount = !result.containsKey("inviteCount") ? 0 : Integer.valueOf(result.get("inviteCount"));
            if(result.containsKey("requestReturn")){
                String requestReturn = result.get("requestReturn");
                // "-1" shows nothing, "0" shows a rejection text or the counts, and "-2" shows the
                // server description or a generic failure.
                if(!requestReturn.equals("-1")){
                    if(requestReturn.equals("0")){
                        String rejectXi = result.get("rejectiveXiCount");
                        if (!TextUtils.isEmpty(rejectXi)) {
                            Toast.makeText(mActivity, rejectXi.toString()
                                       , Toast.LENGTH_SHORT).show();
                        }else{
                            String toastStr = "";
                            if(addCount==0&&inviteCount==0){
                                MyLog.e("MucMemberListView onPostExecute requestReturn == 0, but addCount == 0 && inviteCount == 0. is wrong Status");
                            }else{
                                if(addCount!=0&&inviteCount!=0){
                                    toastStr = getResources().getString(R.string.add_invite_count, addCount, inviteCount);
                                }else if(addCount==0){
                                    toastStr = getResources().getString(R.string.invite_count, inviteCount);
                                }else if(inviteCount==0){
                                    toastStr = getResources().getString(R.string.add_count, addCount);
                                }
                                if(!TextUtils.isEmpty(toastStr)){
                                    Toast.makeText(mActivity, toastStr, Toast.LENGTH_SHORT).show();
                                }
                                setManagerMode(KEY_MANAGER_MEMBER_VIEW);
                            }
                        }
                    }else if(requestReturn.equals("-2")){
                        // Shows the server's description when it is not empty, else the generic
                        // add-failure text.
                        String description = result.get("description");
                        if (TextUtils.isEmpty(description)) {
                            Toast.makeText(mActivity, R.string.create_group_add_member_failed
                                    , Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mActivity, description.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * On OK, any invite task still running is cancelled and replaced by a new one. On cancel, the
     * add-member flow closes the screen.
     */
    private void onResultFromSelectRecipients(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (data == null || mActivity.isFinishing()) {
                return;
            }
            Parcelable[] pp = data
                    .getParcelableArrayExtra("ext_sel_recips");
            BuddyPair[] result = BuddyPair.parseBuddyPairArray(pp);
            if (mAddGroupMemberTask != null
                    && mAddGroupMemberTask.getStatus() != AsyncTask.Status.FINISHED) {
                mAddGroupMemberTask.cancel(true);
            }
            mAddGroupMemberTask = new AddGroupMemberTask();
            AsyncTaskUtils.exe(1, mAddGroupMemberTask, new BuddyPair[][] {result});
        } else {
            if (mIsGotoAddMember) {
                mActivity.finish();
            }
        }
    }
    
    /**
     * The invite controller also sees every result, including this view's own picker request.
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
     * The host Activity, taken from the constructor's context.
     */
    private Activity mActivity;

    /**
     * Confirms before muting. The network check runs when the user confirms, not when the dialog
     * opens.
     */
    private void onClickForbiddenChat(){
    	
        if(mSelectedMemberSet!=null&&mSelectedMemberSet.size()>0){
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
            builder.setMessage(mActivity.getString(
                    R.string.forbidden_confirm_str,
                    mSelectedMemberSet.get(0).getMemberNick(),
                    String.valueOf(mSelectedMemberSet.size())));
            builder.setPositiveButton(R.string.ok_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            MiliaoStatistic.recordAction(GlobalData.app(), 11171);
                            if (Network.hasNetwork(GlobalData.app())) {
                                forbiddenChat();
                            } else {
                                ToastUtils.showToast(R.string.network_error_forbidden);
                            }
                        }
                    });

            builder.setNegativeButton(R.string.cancel, null);
            builder.show();
        }
    }
    
    private void forbiddenChat() {
		// Ids are joined with a trailing comma, e.g. members 11 and 22 give "11,22,", and sent as
		// one string.
		StringBuilder toUids = new StringBuilder();
		for (MucMember mucMember : mSelectedMemberSet) {
			toUids.append(mucMember.getMemberId() + ",");
		}
		AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				// The progress dialog field is shared with permitChat. It is created once and
				// shown again on later runs.
				if (mDialog == null) {
					mDialog = MLProgressDialog
							.show(mActivity,
									null,
									getResources()
											.getString(R.string.processing),
									true, true);
					mDialog.setCancelable(true);
				} else {
					mDialog.show();
				}
			}

			@Override
			protected Boolean doInBackground(String... params) {
				boolean ret = MucManager.getInstance().forbiddenChat(
						mGroupId, params[0]);
				if (ret) {
					MucMemberSyncManager.getInstance()
							.getMucMembersOfGroupIncrement(mMucInfo.getUuid(),
									MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				// Skips the dialog dismiss and toasts when the activity is already finishing.
				if (!mActivity.isFinishing()) {
	
					if (mDialog != null) {
						mDialog.dismiss();
					}
					if (result) {
						mSelectedMemberSet.clear();
						ToastUtils.showToast(mActivity, R.string.handle_success);
						setManagerMode(KEY_MANAGER_MEMBER_VIEW);
					} else {
						ToastUtils.showToast(mActivity, R.string.handle_failure);
					}
				}
			}

		};
		AsyncTaskUtils.exe(1, task, toUids.toString());
	}

    /**
     * Confirms before unmuting; the network check runs when the user confirms.
     */
    private void onClickPermitChat(){
        if(mSelectedMemberSet!=null&&mSelectedMemberSet.size()>0){
            if(mSelectedMemberSet!=null&&mSelectedMemberSet.size()>0){
                MyAlertDialog.Builder builder = new MyAlertDialog.Builder(mActivity);
                builder.setMessage(mActivity.getString(
                        R.string.muc_permit_member_confirm, mSelectedMemberSet.get(0).getMemberNick(),
                        String.valueOf(mSelectedMemberSet.size())));
                builder.setPositiveButton(R.string.ok_button,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (Network.hasNetwork(GlobalData.app())) {
                                    permitChat();
                                } else {
                                    ToastUtils.showToast(R.string.network_error_forbidden);
                                }
                            }
                        });
    
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
        }
        
    }
    
    /**
     * Same flow as forbiddenChat, but calls permitChat on the server.
     */
    private void permitChat() {
		StringBuilder toUids = new StringBuilder();
		for (MucMember mucMember : mSelectedMemberSet) {
			toUids.append(mucMember.getMemberId() + ",");
		}
		AsyncTask<String, Void, Boolean> task = new AsyncTask<String, Void, Boolean>() {
			@Override
			protected void onPreExecute() {
				if (mDialog == null) {
					mDialog = MLProgressDialog
							.show(mActivity,
									null,
									getResources()
											.getString(R.string.processing),
									true, true);
					mDialog.setCancelable(true);
				} else {
					mDialog.show();
				}
			}

			@Override
			protected Boolean doInBackground(String... params) {
				boolean ret = MucManager.getInstance().permitChat(mGroupId, params[0]);
				if (ret) {
					MucMemberSyncManager.getInstance()
							.getMucMembersOfGroupIncrement(mMucInfo.getUuid(),
									MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
				}
				return ret;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (!mActivity.isFinishing()) {
	
					if (mDialog != null) {
						mDialog.dismiss();
					}
					if (result) {
						mSelectedMemberSet.clear();
						ToastUtils.showToast(mActivity, R.string.handle_success);
						setManagerMode(KEY_MANAGER_MEMBER_VIEW);
					} else {
						ToastUtils.showToast(mActivity, R.string.handle_failure);
					}
				}
			}

		};
		AsyncTaskUtils.exe(1, task, toUids.toString());
	}

	/**
	 * Host entry point. The compose-tab flag must be set before onCreate so initView() adds the
	 * tab header. mIsInit then lets the pause, destroy, back and result callbacks through.
	 */
	@Override
	public void initView(MucInfo be, Bundle extraBundle) {
		mIsInComposeTab = true;
		onCreate(extraBundle);
	    setupBottomAddDDV();
	    mIsInit = true;
    }
    
    /**
     * Not gated by mIsInit, since onResume does nothing.
     */
    @Override
    public void onViewResume() {
        onResume();
    }
    
    @Override
    public void onViewPause() {
        // Lifecycle callbacks before initialization are ignored, so onDestroy never unregisters
        // from the event bus before onCreate has registered.
        if (mIsInit) {
            onPause();
        }
    }

    @Override
    public void onViewDestroy() {
        if (mIsInit) {
            onDestroy();
        }
    }
	
	/**
	 * Before initialization the view never consumes back.
	 */
	@Override
	public boolean onViewBackPressed() {
	    return !mIsInit ? false : onBackPressed();
	}
	
	/**
	 * Results that arrive before initialization are dropped.
	 */
	@Override
	public void onViewActivityResult(int requestCode, int resultCode, Intent data) {
	    if (mIsInit) {
            onActivityResult(requestCode, resultCode, data);
	    }
	}

}
