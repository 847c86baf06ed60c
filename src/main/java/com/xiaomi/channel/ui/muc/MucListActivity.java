/*
 * Shows the user's group chats in an indexable list, with a notification header row on top, a
 * search field and a bottom bar for creating or joining groups. A background task builds a
 * BuddyListCursor from BuddyCache's union buddies and stores it in mBuddyListCursor.
 * GroupListAdapter and the section indexer read that field on every call, so swapping the field
 * and notifying is enough to show new data. Reloads run one at a time through mIsRetrievingData
 * and mIsPendingRequest. BuddyCache change callbacks trigger them, delayed through a Handler while
 * the screen is in front, or recorded in mIsDirty and replayed in onResume otherwise. Typing a
 * query swaps the list to a BuddySearchAdapter, and resetGroupListBackground keeps the empty-state
 * footer and the search header in step with whichever adapter is showing.
 */
package com.xiaomi.channel.ui.muc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.buddysearch.BuddySearchAdapter;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.BuddyListCursor;
import com.xiaomi.channel.ui.FriendListSystemItemView;
import com.xiaomi.channel.ui.GroupManagerActivity;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.OtherNotificationActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.imageview.GroupAvatarImage;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.HashSet;
import java.util.List;

public class MucListActivity extends BaseActivity {

    /**
     * Read once in onCreate. When true, the bottom bar is hidden, the vote title is used, and
     * openThread returns without opening a chat.
     */
    public static final String EXTRA_IS_VOTE = "is_vote";
    /**
     * Tags handed to the bottom bar's operation data for the create and join buttons.
     */
    public static final String ACTION_BUTTON_CREATE_TAG = "action_button_create";
    public static final String ACTION_BUTTON_JOIN_TAG = "action_button_join";
    /**
     * Request codes are taken from CommonApplication.getRequestCode when the class initializes.
     * onActivityResult only checks REQUEST_CODE_CREATE_GROUP.
     */
    public static final int REQUEST_CODE_CREATE_GROUP = CommonApplication.getRequestCode();
    public static final int REQUEST_CODE_ORG = CommonApplication.getRequestCode();
    public static final int REQUEST_CODE_ADDRESS = CommonApplication.getRequestCode();
    public static final int REQUEST_CODE_VERIFY_EMAIL = CommonApplication.getRequestCode();
    private static final String TAG = "MucListActivity";
    /**
     * The message "what" value that mHandler uses for the delayed reload sent from
     * mBuddyDataChangeListener.
     */
    private static final int REFRESH_DATA = 1001;
    public static final int LIMIT = 20;
    /**
     * Evaluated in int arithmetic as 1,296,000,000. This is below Integer.MAX_VALUE, so nothing
     * overflows before the value widens to long.
     */
    private static final long FIFTEEN_DAYS = 15 * 24 * 60 * 60 * 1000;
    /**
     * The single data source for GroupListAdapter and mOffenUseSectionIndexer, and null until the
     * first load finishes. onPostExecute closes the old cursor when it installs a new one, and
     * onDestroy closes the last one.
     */
    private BuddyListCursor mBuddyListCursor = null;
    /**
     * True from beginRefreshData until endRefreshData. While it is set, refreshData only records a
     * pending request instead of starting a second load.
     */
    private boolean mIsRetrievingData = false;
    /**
     * Any number of refresh requests made during a load collapse into this one flag, which
     * endRefreshData replays as a single reload.
     */
    private boolean mIsPendingRequest = false;
    private GroupListAdapter mAdapter = null;
    /**
     * Empty-state row used as a list footer. onCreate adds it, and resetGroupListBackground
     * removes it or re-adds it depending on the item count.
     */
    private View groupEmpty = null;
    private TextView mEmptyText = null;
    private SimpleTitleBar mTitleBarCommon = null;

    /**
     * True between onResume and onPause. It decides whether a buddy-data change schedules a reload
     * now or only sets mIsDirty.
     */
    private boolean mIsFront = false;
    /**
     * Set by data changes that arrive while in the background. It is cleared only after a new
     * cursor is installed, so a failed or skipped load leaves it set.
     */
    private boolean mIsDirty = false;
    private SearchEditText mSearchEditText = null;

    /**
     * Set by showSearchEditText and cleared by hideSearchEditText. resetGroupListBackground and
     * onBackPressed read it together with isSearching.
     */
    private boolean mSearchMode = false; // 标记是否是在搜索模式中

    /**
     * Search bar taken from the activity layout, not a list header. It is hidden when the normal
     * list is empty and shown otherwise.
     */
    private View mClickableSearchHeader = null;

    private BuddySearchAdapter mBuddySearchAdapter = null;
    private IndexableListView mOffenUseListView;

    private View mHeader;
    /**
     * Notification row inside mHeader. Its badge is driven by setMucNotifyCount.
     */
    private FriendListSystemItemView mNotifyHeader;

    private boolean mIsVote = false;

    private BottomOperationViewV6 mBottomOperationView;
    private String mCreatedMucGid;

    private BottomOperationViewV6.OperationViewData mActionCreate;
    private BottomOperationViewV6.OperationViewData mActionJoin;

    /**
     * Supplies the loading placeholder bitmap for group avatars loaded over HTTP in bindMucView.
     */
    private AvatarBmpCache mAvatarBmpCache = new AvatarBmpCache();

    BroadcastReceiver mReceiver;
    /**
     * Both maps are handed by reference to BuddySearchConfig in onCreate, so setupVisibleTypes
     * must run before that config is built.
     */
    protected SparseIntArray mVisibleTypes;
    protected SparseArray<String> mGroupNames;

    private String mMucCategory;

    /**
     * Maps type key 18 to result group 0, and gives group 0 the group-search header title, so the
     * search adapter files matches of that type under a single titled group.
     */
    protected void setupVisibleTypes() {
        mVisibleTypes = new SparseIntArray();
        mVisibleTypes.put(18, 0);

        mGroupNames = new SparseArray<String>();
        mGroupNames.put(0,
                getString(R.string.muc_search_header_groups));
    }

    /**
     * When no load is running, the search adapter's data is refreshed and a new cursor load
     * starts. Otherwise the request is parked. For example, three change messages during one load
     * produce exactly one more load after it, and that reload never shows a progress dialog.
     */
    protected void refreshData(boolean isShowDialog) {
        if (!mIsRetrievingData) {
            mBuddySearchAdapter.refreshData();
            refreshNormalBuddyAsync(isShowDialog);
        } else {
            mIsPendingRequest = true;
        }
    }

    /**
     * Marks a load as running. It must be called before the task starts so that refreshData calls
     * made meanwhile are deferred.
     */
    private void beginRefreshData() {
        mIsRetrievingData = true;
    }

    /**
     * The flag is cleared before the pending request is replayed. Otherwise the replayed
     * refreshData would see a load still running and only park the request again.
     */
    private void endRefreshData() {
        mIsRetrievingData = false;
        if (mIsPendingRequest) {
            mIsPendingRequest = false;
            refreshData(false);
        }
    }

    protected void setupSystemPanelFooter() {

    }

    /**
     * Builds the cursor on a background thread and installs it on the UI thread. The optional
     * progress dialog is shown only for the first load from onCreate.
     */
    private void refreshNormalBuddyAsync(final boolean isShowDialog) {

        beginRefreshData();

        AsyncTask<Void, Void, BuddyListCursor[]> task = new AsyncTask<Void, Void, BuddyListCursor[]>() {

            // Created only when isShowDialog is true, so it stays null for silent reloads.
            MLProgressDialog mDialog;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                if (isShowDialog) {
                    mDialog = MLProgressDialog.show(MucListActivity.this, "", getString(R.string.loading));
                    // Cancelling only dismisses the dialog. The task keeps running and
                    // onPostExecute still installs its result.
                    mDialog.setCancelable(true);
                }
            }

            @Override
            protected BuddyListCursor[] doInBackground(Void... params) {
                // Constructed off the UI thread with the activity as context. It is filled from
                // BuddyCache's union buddies, the list that holds the user's groups.
                BuddyListCursor c = new BuddyListCursor(MucListActivity.this);
                // 我的群群组，都在union表中
                List<BuddyEntry> unionList = BuddyCache.getAllUnionBuddies();
                for (int i = 0; i < unionList.size(); i++) {
                    BuddyEntry buddyEntry = unionList.get(i);
                    if (buddyEntry.getMucInfo() == null) {
                        continue;
                    }
                }
                // Fills the new cursor with the union entries. This cursor is what the adapter and
                // the section indexer read once installed.
                c.resetLatestMucAndGroupBuddy(unionList);
                return new BuddyListCursor[] {
                    c
                };
            }

            @Override
            protected void onPostExecute(BuddyListCursor[] result) {
                super.onPostExecute(result);
                // Once the activity is finishing, the new cursor is closed instead of installed,
                // and the dialog is dismissed. endRefreshData is also skipped, so mIsRetrievingData
                // stays true.
                if (!MucListActivity.this.isFinishing()) {
                    // The previous cursor is closed before the field is replaced, so each cursor
                    // is closed exactly once: here, in the finishing branch below, or in
                    // onDestroy.
                    if (mBuddyListCursor != null) {
                        mBuddyListCursor.close();
                    }
                    mBuddyListCursor = result[0];
                    // The adapter is notified before endRefreshData, so the list shows the new
                    // data before any parked reload starts.
                    notifyDataSetChanged();
                    endRefreshData();
                    if (mDialog != null && mDialog.isShowing() && isShowDialog) {
                        mDialog.dismiss();
                    }
                    // The search hint shows the loaded count. With 7 groups, total_muc_cnt is
                    // formatted with 7.
                    mSearchEditText.setHint(getString(R.string.total_muc_cnt, mBuddyListCursor.getCount()));
                    mIsDirty = false;
                } else {
                    result[0].close();
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                }
            }
        };
        AsyncTaskUtils.exe(1, task);
    }

    /**
     * Does nothing until a cursor exists. This keeps the empty-state footer from being judged on a
     * list that has not loaded yet.
     */
    private void notifyDataSetChanged() {
        if (mBuddyListCursor != null) {
            mAdapter.notifyDataSetChanged();
            resetGroupListBackground();
        }
    }

    @Override
    protected void onResume() {
        // Image loading resumes and mIsFront is set before the dirty check. Changes recorded while
        // the screen was hidden are then reloaded once, without a dialog.
        mImageWorker.resume();
        mIsFront = true;
        super.onResume();
        if (mIsDirty) {
            refreshData(false);
        }
    }

    protected void onPause() {
        super.onPause();
        // Image loading stops while hidden. After this, data changes only set mIsDirty.
        mImageWorker.stop();
        mIsFront = false;
    }

    /**
     * Built with the no-argument Handler constructor during field initialization, so it posts to
     * the thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_DATA:
                    MyLog.e(TAG + " mHandler handleMessage REFRESH_DATA");
                    refreshData(false);
                    break;
                default:
                    break;
            }
        }
    };

    BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {

        // Called by BuddyCache after buddy data changes. The operation and changed set are not
        // inspected; any change counts.
        @Override
        public void onBuddyDataChanged(int operation, HashSet<String> changedBuddySet) {
            // In the background, changes are only recorded in mIsDirty rather than reloading.
            // onResume reloads when this flag is set.
            if (mIsFront) {
                // Removing before sending restarts the 800 ms delay. A burst of changes spaced
                // less than 800 ms apart causes one refresh, 800 ms after the last of them.
                mHandler.removeMessages(REFRESH_DATA);
                mHandler.sendEmptyMessageDelayed(REFRESH_DATA, 800);
            } else {
                mIsDirty = true;
            }
        }

    };
    private ImageWorker mImageWorker;

    /**
     * Drives the fast-scroll index bar of mOffenUseListView. It translates between section indexes
     * of mSections and list positions that include the header rows.
     */
    private SectionIndexer mOffenUseSectionIndexer = new SectionIndexer() {
        // 29 sections in all: two leading characters at indexes 0 and 1, A to Z at 2 to 27, and #
        // at 28. Index 1 is where getSectionForPosition files groups whose role is 3 or above.
        private String mSections = "搜管ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        @Override
        public Object[] getSections() {
            // Each character of mSections becomes a one-character section label, in the same order
            // as the indexes used below.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            // Walks down from the requested section until one has a matching row. For example,
            // asking for C (index 4) with no C groups, but a B group at cursor index 5 and one
            // header, returns 5 + 1 = 6. Each step scans the whole cursor, so the cost is sections
            // times rows.
            if (mBuddyListCursor == null) {
                return 0;
            }
            for (int i = section; i >= 0; i--) {
                // Indexes 0 and 1 are returned as list positions themselves, which lands on the
                // top rows.
                if (i <= 1) {
                    return i;
                }
                for (int j = 0; j < mBuddyListCursor.getCount(); j++) {
                    BuddyEntry buddyEntry = mBuddyListCursor.getBuddyEntry(j);
                    if (buddyEntry.getMucInfo() != null
                            && buddyEntry.getMucInfo().getMyRole() >= 3) {
                        // 自己管理的群归在“管”分区，不按首字母匹配
                        continue;
                    }
                    char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
                    if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(String.valueOf(firstLetter))) {
                        return j + mOffenUseListView.getHeaderViewsCount();
                    }
                }
                // The last section can only be reached as the starting section. When nothing
                // matches it, it maps to count + header count + footer count - 1, the end of the
                // list.
                if (i == mSections.length() - 1) {
                    return mBuddyListCursor.getCount() + mOffenUseListView.getHeaderViewsCount()
                            + mOffenUseListView.getFooterViewsCount() - 1;
                }
            }
            // Reached only when the loop does not run, that is for a negative section index.
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Positions inside the header rows return the position itself. The last cursor row
            // maps to the last section. Rows with role 3 or above map to section 1, and the rest
            // map by the index of their first letter, which String.indexOf reports as -1 when the
            // letter is not in mSections.
            if (mOffenUseListView == null) {
                return 0;
            } else if (position >= mOffenUseListView.getHeaderViewsCount()) {
                // 最后一个Char
                if (position == mBuddyListCursor.getCount() + mOffenUseListView.getHeaderViewsCount() - 1) {
                    return mSections.length() - 1;
                } else {
                    BuddyEntry buddyEntry = mBuddyListCursor.getBuddyEntry(position
                            - mOffenUseListView.getHeaderViewsCount());
                    if (buddyEntry.getMucInfo() != null
                            && buddyEntry.getMucInfo().getMyRole() >= 3) {
                        return 1;
                    }
                    char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
                    return mSections.indexOf(firstLetter);
                }
            }
            return position;
        }
    };

    public IndexableListView getListView() {
        return mOffenUseListView;
    }

    /**
     * Headers and footers are added before setAdapter, which ListView requires on older platform
     * versions. setupVisibleTypes must run before the search config is filled, and the data change
     * listener is registered before the first refresh.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsVote = getIntent().getBooleanExtra(EXTRA_IS_VOTE, false);
        setContentView(R.layout.muc_list);
        setupVisibleTypes();
        groupEmpty = LayoutInflater.from(this).inflate(R.layout.group_empty, null);
        mEmptyText = (TextView) groupEmpty.findViewById(R.id.empty_text);
        groupEmpty.setVisibility(View.GONE);
        mImageWorker = new ImageWorker(getApplicationContext());
        // Thumbnails go through a shared image cache looked up by name.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mAdapter = new GroupListAdapter(false);
        // ListView
        mOffenUseListView = (IndexableListView) findViewById(R.id.offen_list);
        // The footer is added once here, before any adapter is set. Later visibility changes go
        // through resetGroupListBackground.
        mOffenUseListView.addFooterView(groupEmpty);
        mOffenUseListView.setDividerHeight(0);
        mOffenUseListView.setPullDownEnabled(false); // remove pull down avatars feature
        mOffenUseListView.setSectionIndexer(mOffenUseSectionIndexer);
        mOffenUseListView.enableHighlightIndexBar(true);
        registerForContextMenu(mOffenUseListView);
        BuddySearchConfig config = new BuddySearchConfig();
        config.mVisibleTypes = mVisibleTypes;
        config.mGroupNames = mGroupNames;
        // The search adapter shares mImageWorker, so the pause, resume and stop calls in this
        // activity also govern search result avatars.
        mBuddySearchAdapter = new BuddySearchAdapter(MucListActivity.this, mImageWorker, config);
        setupSearchView();
        setupSystemPanelFooter();

        mOffenUseListView.setAdapter(mAdapter);
        // Any touch on the list closes the soft keyboard. Returning false leaves scrolling and
        // clicks to the list itself.
        View.OnTouchListener touchListener = new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // 如果输入法开着,则关闭
                InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (im != null && getCurrentFocus() != null) {
                    im.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }

                return false;
            }
        };
        mOffenUseListView.setOnTouchListener(touchListener);
        AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading pauses during any scroll or fling and resumes when idle. Scrolling
                // in search mode with an empty query also leaves search mode.
                if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    mImageWorker.pause();
                    CharSequence searchEditText = mSearchEditText.getText();
                    if (mSearchMode && TextUtils.isEmpty(searchEditText)) {
                        hideSearchEditText();
                    }
                } else {
                    mImageWorker.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {

            }
        };
        mOffenUseListView.setOnScrollListener(scrollListener);

        mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        // Create button. Its listener starts CreateMucAddInfoActivity for a result.
        mActionCreate = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_new_union,
                R.string.action_button_create, 0,
                ACTION_BUTTON_CREATE_TAG, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCreateGroupActivity();
                    }
                });
        mBottomOperationView.addOperationView(mActionCreate);

        // Join button. It opens the group category list and records a statistic action.
        mActionJoin = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                R.string.action_button_join, 0,
                ACTION_BUTTON_JOIN_TAG, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(MucListActivity.this, MucCategoryListActivity.class));
                        MiliaoStatistic.recordAction(MucListActivity.this, 20150070);
                    }
                });
        mBottomOperationView.addOperationView(mActionJoin);

        if (mIsVote) {
            mBottomOperationView.setVisibility(View.GONE);
        }

        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
        if (mIsVote) {
            mTitleBarCommon.setTitle(R.string.muc_vote);
        } else {
            mTitleBarCommon.setTitle(R.string.my_groups);
        }
        // INVISIBLE rather than GONE, so the title bar keeps the space of the right view.
        mTitleBarCommon.getRightView().setVisibility(View.INVISIBLE);
        mTitleBarCommon.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button in the title bar closes the keyboard and finishes the activity,
                // whatever the search state.
                hideSearchEditText();
                showVFPrevious();
                MiliaoStatistic.recordAction(GlobalData.app(), 2555);
            }
        });

        // Paired with removeBuddyDataChangeListener in onDestroy.
        if (mBuddyDataChangeListener != null) {
            BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
        }
        // The first load shows the progress dialog. Every later reload passes false.
        refreshData(true);
        initReceiver();
    }


    /**
     * SINGLE_TOP plus REQUEST_CODE_CREATE_GROUP routes the result back to onActivityResult.
     */
    private void startCreateGroupActivity() {
        Intent intent = new Intent(MucListActivity.this, CreateMucAddInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, REQUEST_CODE_CREATE_GROUP);
        MiliaoStatistic.recordAction(GlobalData.app(), 20150069);
    }

    /**
     * Caps the badge at 99: a count of 150 shows "99". Zero or negative counts hide the badge,
     * though its text is still set.
     */
    private void setMucNotifyCount(int count) {
        if (count > 99) {
            count = 99;
        }
        mNotifyHeader.getItemCountTv().setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mNotifyHeader.getItemCountTv().setText(String.valueOf(count));
    }

    /**
     * The null check keeps the receiver from being registered twice. onDestroy unregisters it.
     * Each broadcast rereads the static notification count instead of using data from the intent.
     */
    private void initReceiver() {
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("muc_noti_count_changed")) {
                        setMucNotifyCount(OtherNotificationActivity.sMucData.count);
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("muc_noti_count_changed");
            registerReceiver(mReceiver, filter);
        }

    }

    /**
     * Builds the list header holding the notification row and adds it to the list. It also wires
     * the search field found in the activity layout. This runs in onCreate before setAdapter and
     * before the header is toggled by switchAdapter.
     */
    private void setupSearchView() {
        mHeader = LayoutInflater.from(this).inflate(R.layout.muc_list_header, null);
        mNotifyHeader = (FriendListSystemItemView) mHeader.findViewById(R.id.muc_notification);
        // Opens the notification list filtered to the notification types passed in the extra.
        mNotifyHeader.getTouchableItem().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(mContext, OtherNotificationActivity.class);
                i.putExtra("extra_noti_type", "1201,1204,1206");
                mContext.startActivity(i);
            }
        });
        getListView().addHeaderView(mHeader);
        // Seeds the badge from the static count, because the receiver only reacts to later
        // broadcasts.
        setMucNotifyCount(OtherNotificationActivity.sMucData.count);
        mClickableSearchHeader = findViewById(R.id.search_view);
        mSearchEditText = (SearchEditText) mClickableSearchHeader.findViewById(R.id.search_edit_text);
        mSearchEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(GlobalData.app(), 2558);
            }
        });
        // An empty query restores the group list. Any other text clears earlier results for that
        // keyword, switches to the search adapter, and starts the search.
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String keyword;
                if (TextUtils.isEmpty(s)) {
                    keyword = "";
                } else {
                    keyword = s.toString();
                }

                // 输入0个,显示原始的
                if (TextUtils.isEmpty(keyword)) {
                    switchAdapter(false);
                } else {
                    // Cleared before switching, so the newly installed search adapter does not
                    // show results from the previous keyword.
                    mBuddySearchAdapter.clearSearchResults(keyword);
                    switchAdapter(true);
                    mBuddySearchAdapter.doSearch(keyword, mSearchEditText);
                    resetGroupListBackground();
                    mSearchEditText.requestFocus();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only acts when the requested mode differs from the adapter currently installed, so repeated
     * calls with the same argument change nothing. Entering search removes mHeader, and leaving it
     * adds mHeader back, so the notification row never appears among search results.
     */
    protected void switchAdapter(boolean search) {
        if (search) {
            if (!isSearching()) {
                mOffenUseListView.setAdapter(mBuddySearchAdapter);
                showSearchEditText();
                getListView().removeHeaderView(mHeader);
                mBuddySearchAdapter.notifyDataSetChanged();
                resetGroupListBackground();
            }
        } else {
            if (isSearching()) {
                mOffenUseListView.setAdapter(mAdapter);
                hideSearchEditText();
                getListView().addHeaderView(mHeader);
                mAdapter.notifyDataSetChanged();
                resetGroupListBackground();
            }
        }
    }

    /**
     * Once headers or footers exist, ListView wraps the adapter in a HeaderViewListAdapter. The
     * wrapped adapter therefore has to be compared to tell which mode is active.
     */
    private boolean isSearching() {
        ListAdapter adapter = mOffenUseListView.getAdapter();
        HeaderViewListAdapter headerAdapter = null;
        if (adapter instanceof HeaderViewListAdapter) {
            headerAdapter = (HeaderViewListAdapter) adapter;
        }

        if (headerAdapter == null) {
            return adapter == mBuddySearchAdapter;
        } else {
            return headerAdapter.getWrappedAdapter() == mBuddySearchAdapter;
        }
    }

    /**
     * Hides the index bar while searching, since the sections only describe the group list.
     */
    protected void showSearchEditText() {
        mSearchMode = true;
        mOffenUseListView.hideIndexBar();
        KeyBoardUtils.showKeyBoard(mContext, mSearchEditText);
    }

    /**
     * 隐藏出现的输入框
     */
    protected void hideSearchEditText() {
        mSearchMode = false;
        mOffenUseListView.showIndexBar();
        KeyBoardUtils.hideSoftInput(this);
    }

    /**
     * 根据联系人数量显示背景
     */
    private void resetGroupListBackground() {
        // In search mode with the search adapter installed, zero results show the footer with the
        // list_is_empty text. In normal mode, zero groups show the footer with the no-group hint
        // and hide the search bar. The footer is added only when the footer count is zero, so it
        // is never added twice.
        if (mSearchMode && isSearching()) {

            if (mBuddySearchAdapter.getCount() > 0) {
                mOffenUseListView.removeFooterView(groupEmpty);
                groupEmpty.setVisibility(View.GONE);
                mClickableSearchHeader.setVisibility(View.VISIBLE);

            } else {
                if (mOffenUseListView.getFooterViewsCount() == 0) {
                    // 当前界面是盛放搜索结果
                    groupEmpty.setVisibility(View.VISIBLE);
                    mOffenUseListView.addFooterView(groupEmpty);
                }
                mEmptyText.setText(R.string.list_is_empty);
                mClickableSearchHeader.setVisibility(View.VISIBLE);
            }
        } else {
            int groupnum = mAdapter.getCount();
            if (groupnum <= 0) {
                if (mOffenUseListView.getFooterViewsCount() == 0) {
                    groupEmpty.setVisibility(View.VISIBLE);
                    mOffenUseListView.addFooterView(groupEmpty);
                }
                mEmptyText.setText(R.string.muc_list_no_group_hint);
                mClickableSearchHeader.setVisibility(View.GONE);
            } else {
                mOffenUseListView.removeFooterView(groupEmpty);
                groupEmpty.setVisibility(View.GONE);
                mClickableSearchHeader.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press leaves search mode and clears the query, and the text watcher then
        // switches back to the group list. A back press outside search mode finishes.
        if (mSearchMode) {
            hideSearchEditText();
            CharSequence searchEditText = mSearchEditText.getText();
            if (!TextUtils.isEmpty(searchEditText)) {
                mSearchEditText.setText("");
            }
        } else {
            showVFPrevious();
        }
    }

    private void showVFPrevious() {
        finish();
    }

    /**
     * Pending REFRESH_DATA messages are removed so no reload starts after teardown. The cursor,
     * image worker, receiver and BuddyCache listener are released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(REFRESH_DATA);
        if (mBuddySearchAdapter != null) {
            mBuddySearchAdapter.destory();
        }
        if (mBuddyListCursor != null) {
            mBuddyListCursor.close();
        }

        mImageWorker.stop();

        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        if (mBuddyDataChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        }
    }

    /**
     * Does nothing for a null entry or in vote mode. Otherwise it hides the keyboard and opens the
     * group chat by account name.
     */
    private void openThread(BuddyEntry be) {
        if (be == null || mIsVote) {
            return;
        }
        KeyBoardUtils.hideSoftInput(this);
        startActivity(MucComposeMessageActivity.createIntent(this, be.accountName));

    }


    /**
     * Passes the group account under the "group_id" extra.
     */
    private void gotoVerify(final BuddyEntry be) {
        Intent intent = new Intent();
        intent.setClass(this, MucVerifyEmailActivity.class);
        intent.putExtra("group_id", be.accountName);
        startActivity(intent);
    }

    /**
     * Opens the create-group form with the group account under "big_group_id".
     */
    private void gotoCreateMucAddInfo(final String accountName) {
        Intent intent = new Intent();
        intent.setClass(this, CreateMucAddInfoActivity.class);
        intent.putExtra("big_group_id", accountName);
        startActivity(intent);
    }

    /**
     * Skipped when the id is empty. The settings screen reads it under the "group_Id" extra.
     */
    private void gotoGroupSettingActivity(final String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            Intent intent = new Intent(this, MucSettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("group_Id", groupId);
            startActivity(intent);
        }
    }

    /**
     * Asks how to handle a group that failed verification. The edit choice reopens the create form
     * for that group, and the delete choice leads to deleteConfirm.
     */
    private void onClickVerifyFailed(final BuddyEntry be) {
        new MLAlertDialog.Builder(MucListActivity.this).setTitle(R.string.miliao)
                .setMessage(R.string.muc_list_verify_failed_hint)
                .setPositiveButton(R.string.muc_list_verify_failed_edit_info, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        gotoCreateMucAddInfo(be.accountName);
                    }
                }).setNegativeButton(R.string.muc_list_verifing_hint_cancel, null)
                .setNegativeButton(R.string.muc_list_verify_failed_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteConfirm(be);
                    }
                }).show();
    }

    /**
     * Shown when the user taps a group they are no longer a member of. Confirming deletes the
     * group's buddy, thread and member data locally on a background executor.
     */
    private void shwoNotInMucDialog(final BuddyEntry be) {
        new MLAlertDialog.Builder(MucListActivity.this).setTitle(R.string.miliao)
                .setMessage(R.string.public_group_list_not_in_tips)
                .setPositiveButton(R.string.ppl_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        ChannelApplication.execute(new Runnable() {
                            @Override
                            public void run() {
                                MucUtils.deleteMucBuddyAndThreadSmsMucMemberDb(GlobalData.app(),
                                        be.accountName);
                            }

                        }, 1);

                    }
                }).setNegativeButton(R.string.muc_list_verifing_hint_cancel, null)
                .setNegativeButton(R.string.ppl_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Confirming deletes the group through deleteMuc; cancelling only closes the dialog.
     */
    private void deleteConfirm(final BuddyEntry be) {

        new MLAlertDialog.Builder(MucListActivity.this).setTitle(R.string.miliao)
                .setMessage(R.string.muc_list_drop_create)
                .setPositiveButton(R.string.muc_list_drop_create_ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deleteMuc(be);
                    }
                }).setNegativeButton(R.string.muc_list_drop_create_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Asks the server to delete the group using the current account's UUID. Local data is removed
     * only when the server reports success and the activity is not finishing.
     */
    private void deleteMuc(final BuddyEntry be) {
        if (be == null) {
            return;
        }
        UpdatingTask task = new UpdatingTask(this) {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean bret = MucManager.getInstance(mContext).deleteGroup(
                        XiaoMiJID.getInstance().getUUID(), be.accountName);
                return bret;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result && !MucListActivity.this.isFinishing()) {
                    MucUtils.deleteMucBuddyAndThreadSmsMucMemberAsync(be.accountName);
                }
            }
        };
        AsyncTaskUtils.exe(2, task);
    }

    /**
     * Forces the row to the big item height and the avatar to a square of the big avatar size. An
     * avatar that already has layout params must have LinearLayout params, because they are cast.
     * Without params, new ones of those sizes are created.
     */
    public static void updateViewParamsByTextSize(View convertView, ImageView mAvatar) {
        if (convertView == null || mAvatar == null) {
            return;
        }

        Resources resources = convertView.getResources();
        int mItemViewHeight = resources.getDimensionPixelSize(R.dimen.friend_tab_item_height_big);
        int mAvatarHeight = resources.getDimensionPixelSize(R.dimen.friend_tab_avatar_size_big);
        LinearLayout.LayoutParams mAvatarViewParams = null;
        AbsListView.LayoutParams contentViewParams = (AbsListView.LayoutParams) convertView.getLayoutParams();

        if (contentViewParams == null) {
            contentViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mItemViewHeight);
        } else {
            contentViewParams.height = mItemViewHeight;
        }

        convertView.setLayoutParams(contentViewParams);
        mAvatarViewParams = (LinearLayout.LayoutParams) mAvatar.getLayoutParams();

        if (mAvatarViewParams == null) {
            mAvatarViewParams = new LinearLayout.LayoutParams(mAvatarHeight, mAvatarHeight);
        } else {
            mAvatarViewParams.width = mAvatarHeight;
            mAvatarViewParams.height = mAvatarHeight;
        }
        mAvatar.setLayoutParams(mAvatarViewParams);

    }

    private void onResultFromCreateMuc(Intent data) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful create-group result is forwarded. Other request codes and cancelled
        // results are ignored.
        if (requestCode == REQUEST_CODE_CREATE_GROUP && RESULT_OK == resultCode) {
            onResultFromCreateMuc(data);
        }
    }

    /**
     * Reads mBuddyListCursor on every call instead of holding a reference. Replacing the field and
     * calling notifyDataSetChanged is therefore all a reload needs.
     */
    private class GroupListAdapter extends BaseAdapter {

        private boolean mIsUnUsed = false;
        public GroupListAdapter(boolean isUnUsed) {
            mIsUnUsed = isUnUsed;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.muc_list_item, parent, false);
                holder = new ViewHolder();
                holder.mAvatar = (ImageView) convertView.findViewById(R.id.group_item_avatar);
                holder.mName = (TextView) convertView.findViewById(R.id.group_item_name);
                holder.mMemberNum = (TextView) convertView.findViewById(R.id.group_item_mem_num);
                holder.mShieldView = convertView.findViewById(R.id.icon_shield);
                holder.mVerifyStatus = (TextView) convertView.findViewById(R.id.icon_verified_status);
                holder.mRoleTv = (TextView) convertView.findViewById(R.id.group_item_role_tv);
                convertView.setTag(holder);
                if (TextSizeUtils.sCurrentFontSize == 0) {
                    updateViewParamsByTextSize(convertView, holder.mAvatar);
                }
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final BuddyEntry buddyEntry = (BuddyEntry) getItem(position);
            if (buddyEntry.isMuc()) {
                bindMucView(buddyEntry, holder, convertView, position);
            } else {
                bindGroupView(holder, convertView, buddyEntry, position);
            }
            holder.mName.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(MucListActivity.this));
            return convertView;
        }

        /**
         * Binds only entries whose bind value is non-empty. Verified groups hide the status label,
         * and unverified ones show the failed text when the group status is 2, or the verifying
         * text otherwise. Role 4 shows the creator label, role 3 the admin label, and any other
         * role hides it.
         */
        private void bindMucView(final BuddyEntry buddyEntry, ViewHolder holder, View convertView, final int position) {
            if (!TextUtils.isEmpty(buddyEntry.getBindValue())) {
                final MucInfo bgi = buddyEntry.getMucInfo();
                if (bgi.isGroupVerified()) {
                    holder.mVerifyStatus.setVisibility(View.GONE);
                } else {
                    holder.mVerifyStatus.setVisibility(View.VISIBLE);
                    if (bgi.getGroupStatus() == 2) {
                        holder.mVerifyStatus.setText(getString(R.string.muc_verify_failed));
                    } else {
                        holder.mVerifyStatus.setText(getString(R.string.muc_list_is_verifing));
                    }
                }
                // Overwrites the entry's displayName with the group name, so the row always shows
                // the current name from MucInfo.
                buddyEntry.displayName = bgi.getGroupName();
                SmileyParser.setText(holder.mName, buddyEntry.displayName);
                if (!TextUtils.isEmpty(bgi.getGroupIcon())) {
                    HttpImage shi = new HttpImage(bgi.getGroupIcon());
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = mAvatarBmpCache.getLoadingGroupBmp(false);
                    shi.doLoadInUiThread = true;
                    // With a group icon URL, the avatar loads through the image worker with a
                    // placeholder. Without one, the default group bitmap is set directly.
                    mImageWorker.loadImage(shi, holder.mAvatar);
                } else {
                    holder.mAvatar.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultGroupBmp(true));
                }
                holder.mMemberNum.setVisibility(View.VISIBLE);

                String creator = getString(R.string.creator);
                String admin = getString(R.string.group_setting_admin);
                String extra = "";

                if (bgi.getMyRole() == 4) {
                    extra = creator;
                } else if (bgi.getMyRole() == 3) {
                    extra = admin;
                }

                holder.mRoleTv.setVisibility(TextUtils.isEmpty(extra) ? View.GONE : View.VISIBLE);
                holder.mRoleTv.setText(extra);

                String memberCnt = getResources().getQuantityString(
                        R.plurals.muc_member_number_plurals,
                        bgi.getGroupMemberCount(),
                        bgi.getGroupMemberCount());
                holder.mMemberNum.setText(memberCnt);
                if (bgi.isAcceptMsg()) {
                    holder.mShieldView.setVisibility(View.GONE);
                } else {
                    holder.mShieldView.setVisibility(View.VISIBLE);
                }
                // Listeners are set on every bind so a recycled row acts on its current entry. A
                // tap opens the chat only while the user is still in the group; otherwise it shows
                // the not-in-group dialog.
                convertView.findViewById(R.id.clickable_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MucInfo bgi = buddyEntry.getMucInfo();
                        if (!bgi.isInMuc()) {
                            shwoNotInMucDialog(buddyEntry);
                        } else {
                            openThread(buddyEntry);
                        }
                    }
                });

                holder.mAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final MucInfo bgi = buddyEntry.getMucInfo();
                        // The avatar opens group settings only for verified groups, but the
                        // statistic is recorded on every tap.
                        if (bgi != null && bgi.isGroupVerified()) {
                            gotoGroupSettingActivity(buddyEntry.accountName);
                        }
                        MiliaoStatistic.recordAction(GlobalData.app(), 2559);
                    }
                });

                // Group-chat rows never show the letter sub-header.
                convertView.findViewById(R.id.header).setVisibility(View.GONE);
            }
        }

        /**
         * Member count comes from the commas in the bind value: "a,b,c" gives 3, shown as 4. An
         * empty bind value gives 0, shown as 1. When that shown number reaches
         * Constants.MAX_BIG_GROUP_MEMBER_NUM, the full-group text replaces it.
         */
        private void bindGroupView(ViewHolder holder, View convertView, final BuddyEntry buddyEntry,
                final int position) {
            final GroupAvatarImage groupAvatarImage = new GroupAvatarImage(buddyEntry);
            mImageWorker.loadImage(groupAvatarImage, holder.mAvatar);
            // When bit value 2 of flags is clear, the shield icon is INVISIBLE and keeps its
            // space. When the bit is set, the icon is shown.
            boolean notifyAlert = ((buddyEntry.flags & 2) == 0);
            if (notifyAlert) {
                holder.mShieldView.setVisibility(View.INVISIBLE);
            } else {
                holder.mShieldView.setVisibility(View.VISIBLE);
            }

            holder.mVerifyStatus.setVisibility(View.GONE);

            holder.mName.setText(SmileyParser.getInstance().addSmileySpans(MucListActivity.this,
                    (buddyEntry.getLocalDisplayName() != null) ? (buddyEntry.getLocalDisplayName())
                            : ("")
                    , holder.mName.getTextSize(), true, false, true));
            int groupNum = 0;
            if ((buddyEntry != null) && (!TextUtils.isEmpty(buddyEntry.getBindValue()))) {
                groupNum = 1;
                for (int i = 0; i < buddyEntry.getBindValue().length(); i++) {
                    if (',' == buddyEntry.getBindValue().charAt(i)) {
                        groupNum++;
                    }
                }
            }

            holder.mRoleTv.setVisibility(View.GONE);

            if ((groupNum + 1) >= Constants.MAX_BIG_GROUP_MEMBER_NUM) {
                holder.mMemberNum.setText(getString(R.string.group_chat_full));
            } else {
                holder.mMemberNum.setText(getResources().getQuantityString(
                        R.plurals.muc_member_number_plurals,
                        (groupNum + 1),
                        (groupNum + 1)));
            }
            convertView.findViewById(R.id.clickable_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openThread(buddyEntry);
                }
            });
            holder.mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The avatar opens the group manager with the account looked up from the buddy
                    // id.
                    Intent intent = new Intent(MucListActivity.this, GroupManagerActivity.class);
                    String gid = WifiMessage.Buddy.tryGetAccount((int) buddyEntry.mBuddyId, MucListActivity.this);
                    intent.putExtra("g_id", gid);
                    startActivity(intent);

                }
            });

            View header = convertView.findViewById(R.id.header);
            TextView headerTextView = (TextView) header.findViewById(R.id.sub_header_first_letter);

            // 判断显示Header
            header.setVisibility(View.GONE);
            // The letter sub-header shows on the first row and whenever this row's first letter
            // differs from the previous row's. For a previous group-chat row, the letter comes
            // from its group name.
            char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
            headerTextView.setText(firstLetter + "");
            if (position == 0) {
                header.setVisibility(View.VISIBLE);
            } else {
                BuddyEntry preBe = (BuddyEntry) getItem(position - 1);
                String preName;
                if (preBe.isMuc()) {
                    MucInfo preMuc = preBe.getMucInfo();
                    preName = preMuc.getGroupName();
                } else {
                    preName = preBe.getLocalDisplayName();
                }
                char firstLetterPre = BuddyCache.getFirstLetterByName(preName);
                if (firstLetter != firstLetterPre) {
                    header.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getCount() {
            // Zero before the first load completes, so the list and resetGroupListBackground see
            // an empty list.
            BuddyListCursor cursor = getCursor();
            return cursor == null ? 0 : cursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            BuddyListCursor cursor = getCursor();
            return cursor == null ? null : cursor.getBuddyEntry(position);
        }

        @Override
        public long getItemId(int position) {
            BuddyEntry be = (BuddyEntry) getItem(position);
            // Uses the buddy id as the row id, or 0 when there is no cursor.
            return be == null ? 0 : be.mBuddyId;
        }

        private BuddyListCursor getCursor() {
            return mBuddyListCursor;
        }
    }

    /**
     * Caches the row's child views in the view tag, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public ImageView mAvatar;
        public TextView mName;
        public TextView mMemberNum;
        public View mShieldView;
        public TextView mVerifyStatus;
        public TextView mRoleTv;
    }
}
