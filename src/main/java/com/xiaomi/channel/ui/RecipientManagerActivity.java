/*
 * Shows the members of one group, named by the OutParcel passed in the intent, and lets the user
 * search them and, in edit mode, tick members and delete them in one batch. onCreate builds the
 * views and a cursor of all members; mCursor points either at that cursor or at a search result,
 * and the adapter and the section indexer read only mCursor. Every UI change goes through
 * mMainHandler's two messages: one redraws the title, confirm button, index bar and bottom bar,
 * the other reloads the list rows. Searches run on the EventWorker thread after a 300 ms debounce
 * and post their cursor back to the main thread. Deletion runs on an AsyncTask: the network call
 * first, then the local database, then a full reload.
 */
package com.xiaomi.channel.ui;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.evteria.live.communication.chat.common.ui.RotateProgressBar;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.util.BuddySearchUtils;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 群成员列表，支持浏览、搜索以及批量删除成员
 */
public class RecipientManagerActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private static final String TAG = "RecipientManagerActivity";
    /**
     * Request read from the KEY_EXTRA_OUT extra. When it is null no group id is known, so
     * genNewCursor never loads members and handleMsgFreshAllViews leaves the bottom bar as it is.
     */
    private OutParcel mDataFromIntent = null;

    private SimpleTitleBar mTitleBar;
    private TextView mRightButtonOfTitleBar;

    private SearchEditText mSearchEt;

    private IndexableListView mDataListView;

    private View mFooterView;

    private View mLoadingArea;
    private ProgressBar mLoadingPb;
    private TextView mLoadingTv;

    private View mEmptyArea;
    private TextView mEmptyTv;

    /**
     * Entered from the bottom button and left only after a successful delete; while set, rows show
     * checkboxes, the confirm button is visible, and the bottom bar and index bar are hidden.
     */
    private boolean mIsEditMode = false;

    /**
     * True while the search box holds a non-empty keyword; its only effect is hiding the index
     * bar.
     */
    private boolean mIsSearchMode = false;

    // 全部成员的数据
    private BuddyListCursor mAllMemberCursor = null;
    // 当前显示的数据来源，全部成员或搜索结果
    private BuddyListCursor mCursor = null;

    private RecipientAdapter mRecipientAdapter;

    /**
     * Performs the network side of batch deletion in doDeleteMember.
     */
    private MucManager mGroupManager;

    /**
     * KEY_EXTRA_OUT is the extra that onCreate reads into mDataFromIntent.
     */
    public static final String KEY_EXTRA_IN = "in";
    public static final String KEY_EXTRA_OUT = "out";

    /**
     * Values that mKeyManagerMember may hold; mMemberFilter matches against them, and because 200
     * has no case in the filter, it lets every member through.
     */
    public static final int KEY_MANAGER_MEMBER_DELETE = 200;
    public static final int KEY_MANAGER_MEMBER_CANCEL_ADMIN = 201;
    public static final int KEY_MANAGER_MEMBER_SET_ADMIN = 202;
    public static final int KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN = 203;
    public static final int KEY_MANAGER_MEMBER_FORBIDDEN = 204;

    /**
     * May be null if the group is not cached yet; bindView checks it before reading the private
     * flag.
     */
    private BuddyEntry mGroupBuddy;

    /**
     * Message codes handled by mMainHandler: the first redraws the chrome around the list, the
     * second calls the adapter's notifyDataSetChanged.
     */
    private static final int MSG_FRESH_ALL_VIEWS = 1001;
    private static final int MSG_ADAPTER_NOTIFY_DATASET_CHANGED = 1002;

    /**
     * Loads avatars for rows; onScrollStateChanged pauses it during a fling and resumes it
     * otherwise.
     */
    private ImageWorker mImageWorker;

    /**
     * Background thread that runs SearchTask events sent by doSearch.
     */
    private EventWorker mWorker;

    public static final int SORT_BY_AZ = 100;

    // 管理员数量，索引定位时从此位置开始查找
    private int mAdminCnt = 1;

    /**
     * Members ticked in edit mode. It is a list, so contains and remove rely on MucMember
     * equality, and it is cleared only after a successful delete.
     */
    private final ArrayList<MucMember> mSelectedMemberSet = new ArrayList<MucMember>();

    private BottomOperationViewV6 mBottomOperatorZone;
    private DoudouViewV6 mBottomDoudouView;
    private TextView mBottomTv;

    /**
     * Zero means mMemberFilter keeps every member; otherwise it holds one of the
     * KEY_MANAGER_MEMBER_* values.
     */
    private int mKeyManagerMember = 0;

    /**
     * Request parcel written as groupId, member list, action; the private constructor must read
     * the fields back in exactly that order.
     */
    public static final class OutParcel implements Parcelable {
        public String groupId = null;
        public List<String> mMembers = new ArrayList<String>();

        public static final String ACTION_VIEW = "view";
        public static final String ACTION_DELETE = "delete";

        // 可以是浏览列表 也可以是删除列表
        public String action = null;

        public OutParcel() {
        }

        /**
         * Reads in the same order writeToParcel writes; swapping any two reads would shift every
         * later field.
         */
        private OutParcel(Parcel data) {
            this.groupId = data.readString();
            data.readStringList(this.mMembers);
            this.action = data.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(groupId);
            dest.writeStringList(mMembers);
            dest.writeString(action);
        }

        public static final Parcelable.Creator<OutParcel> CREATOR = new Parcelable.Creator<OutParcel>() {
            public OutParcel createFromParcel(Parcel source) {
                return new OutParcel(source);
            }

            public OutParcel[] newArray(int size) {
                return new OutParcel[size];
            }
        };

        /**
         * Logs the member count rather than the member ids, so the log line stays short.
         */
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            sb.append(" groupId == " + groupId);
            sb.append(" mMembers.size() == " + mMembers.size());
            sb.append(" action == " + action);
            sb.append("]");
            return sb.toString();
        }

    }

    /**
     * Result parcel carrying a single success flag, encoded as the int 1 or 0.
     */
    public static final class InParcel implements Parcelable {

        public boolean mUpdateSuccess = false;

        public InParcel() {
        }

        private InParcel(Parcel data) {
            // Only the value 1 reads as true; any other int gives false.
            this.mUpdateSuccess = data.readInt() == 1;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(mUpdateSuccess ? 1 : 0);
        }

        public static final Parcelable.Creator<InParcel> CREATOR = new Parcelable.Creator<InParcel>() {
            public InParcel createFromParcel(Parcel source) {
                return new InParcel(source);
            }

            public InParcel[] newArray(int size) {
                return new InParcel[size];
            }
        };
    }

    // 按角色值从大到小排序
    public static final Comparator<MucMember> GroupMemberComparator = new Comparator<MucMember>() {
        @Override
        public int compare(MucMember lhs, MucMember rhs) {
            // A null on either side counts as equal, so nulls stay where the sort puts them
            // instead of throwing.
            if (lhs == null || rhs == null) {
                return 0;
            }
            // Higher role values sort first; for example, roles 2, 4, 3 come out as 4, 3, 2, and
            // equal roles return 0.
            if (lhs.getMemberRole() > rhs.getMemberRole()) {
                return -1;
            } else if (lhs.getMemberRole() < rhs.getMemberRole()) {
                return 1;
            }

            return 0;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra leaves mDataFromIntent null, which later code checks before use.
        mDataFromIntent = getIntent().getParcelableExtra(KEY_EXTRA_OUT);
        if (mDataFromIntent != null) {
            MyLog.v("RecipientManagerActivity onCreate mDataFromIntent == " + mDataFromIntent);
            // group还未读入时可能返回null
            mGroupBuddy = BuddyCache.getBuddyEntryFromAccount(mDataFromIntent.groupId, this);
        }
        setContentView(R.layout.activity_recipient_manager);

        initViews();

        mGroupManager = MucManager.getInstance(this);

        // The image cache name is shared, so avatars cached elsewhere under it can be reused here.
        mImageWorker = new ImageWorker(this.getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));

        // The listener is registered before any text change can call doSearch, so no search
        // message is sent before a handler exists.
        mWorker = new EventWorker("RecipitenManagerActivity");
        mWorker.addMessageListener(mWorkerListener);

        // The adapter must exist before loadLocalMembers, because the swap it posts sends a
        // dataset-changed message to the adapter.
        mRecipientAdapter = new RecipientAdapter();
        mDataListView.setAdapter(mRecipientAdapter);

        // loadLocalMembers queues its cursor swap before the refresh message below, so
        // mAllMemberCursor is set by the time handleMsgFreshAllViews calls getCount on it.
        loadLocalMembers();
        // 刷新所有数据
        mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
    }

    private void initViews() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mRightButtonOfTitleBar = mTitleBar.getRightView();
        mRightButtonOfTitleBar.setText(R.string.confirm);
        mRightButtonOfTitleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm button does nothing outside edit mode or with an empty selection;
                // handleMsgFreshAllViews also disables it when nothing is selected.
                if (mIsEditMode) {
                    if (mSelectedMemberSet == null || mSelectedMemberSet.size() <= 0) {
                        return;
                    } else {
                        doDeleteMember();
                    }
                }
            }
        });

        mSearchEt = (SearchEditText) findViewById(R.id.contacts_search_editor);
        mSearchEt.setHint(getString(R.string.hit_all_search));
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done only hides the keyboard. The search already runs on every text change, and
                // returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    KeyBoardUtils.hideSoftInput(RecipientManagerActivity.this, mSearchEt);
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
                // Every edit, including clearing the box, goes through doSearch; a null or empty
                // text becomes "", which switches back to the full list.
                String keyword = TextUtils.isEmpty(s) ? "" : s.toString();
                doSearch(keyword);
            }
        });

        mDataListView = (IndexableListView) findViewById(R.id.data_listview);
        mDataListView.setPullDownEnabled(false);
        mDataListView.setDividerHeight(0);
        mDataListView.setOnScrollListener(this);
        // The index bar gets its letters and jump targets from mSectionIndexer, which reads
        // mCursor.
        mDataListView.setSectionIndexer(mSectionIndexer);
        mDataListView.enableHighlightIndexBar(true);

        // The footer holds both the loading area, hidden on each refresh, and the empty-list hint
        // that the adapter's notifyDataSetChanged toggles.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.ml_list_view_loading_footer, null);
        mLoadingArea = mFooterView.findViewById(R.id.loading_area);
        mLoadingPb = (RotateProgressBar) mLoadingArea.findViewById(R.id.loading_pb);
        mLoadingTv = (TextView) mLoadingArea.findViewById(R.id.loading_tv);

        mEmptyArea = mFooterView.findViewById(R.id.empty);
        mEmptyTv = (TextView) mEmptyArea.findViewById(R.id.empty_tips);

        mDataListView.addFooterView(mFooterView);

        // operation views
        mBottomOperatorZone = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
        BottomOperationViewV6.OperationViewData Data = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add,
                R.string.add_friend, 0, null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Entering edit mode needs both messages: one to show the confirm button
                        // and hide the bars, the other to redraw rows with checkboxes.
                        mIsEditMode = true;
                        mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
                        mMainHandler.sendEmptyMessage(MSG_ADAPTER_NOTIFY_DATASET_CHANGED);
                    }
                });
        mBottomOperatorZone.addOperationView(Data);
        // Index 0 is the single operation view added just above; its label is then replaced with
        // the remove-member text.
        mBottomDoudouView = mBottomOperatorZone.getOperationView(0);

        mBottomTv = mBottomDoudouView.getDoudouNameTv();
        mBottomTv.setText(R.string.group_member_remove_member);

    }

    /**
     * Builds the title from mAllMemberCursor rather than mCursor, so the count stays the group
     * total while a search narrows the list. mAllMemberCursor must already be non-null.
     */
    private void handleMsgFreshAllViews() {
        // Title

        String titleText = getString(R.string.group) + String.format(getString(R.string.big_group_member_list_members),
                mAllMemberCursor.getCount() + getString(R.string.group_setting_people));
        mTitleBar.setTitle(titleText);

        // footer
        mLoadingArea.setVisibility(View.GONE);

        // In edit mode the confirm button is shown but is enabled, with the light background, only
        // when at least one member is ticked.
        if (mIsEditMode) {
            mRightButtonOfTitleBar.setVisibility(View.VISIBLE);

            if (mSelectedMemberSet.isEmpty()) {
                mRightButtonOfTitleBar.setEnabled(false);
                mRightButtonOfTitleBar.setBackgroundResource(R.drawable.action_mode_title_default_button_bg_disable_dark);

            } else {
                mRightButtonOfTitleBar.setEnabled(true);
                mRightButtonOfTitleBar.setBackgroundResource(R.drawable.action_mode_title_default_button_bg_normal_light);
            }
        } else {
            mRightButtonOfTitleBar.setVisibility(View.GONE);
        }
        // sidebar
        if (mIsEditMode || mIsSearchMode) {
            // The letter index is hidden in edit and search modes and shown only on the plain full
            // list.
            mDataListView.hideIndexBar();
        } else {
            mDataListView.showIndexBar();
        }

        // bottom

        if (mIsEditMode) {
            // Edit mode always hides the bottom bar; otherwise the action decides: view hides it,
            // delete shows it, and any other or empty action leaves it unchanged.
            mBottomOperatorZone.setVisibility(View.GONE);
        } else if (mDataFromIntent != null && !TextUtils.isEmpty(mDataFromIntent.action)) {
            if (mDataFromIntent.action.equals(OutParcel.ACTION_VIEW)) {
                mBottomOperatorZone.setVisibility(View.GONE);
            } else if (mDataFromIntent.action.equals(OutParcel.ACTION_DELETE)) {
                mBottomOperatorZone.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the cursor on the calling thread, then posts the swap to the main queue. The old
     * cursors are closed only inside that posted block, so the adapter never sees a closed cursor
     * between the two steps.
     */
    private void loadLocalMembers() {
        final BuddyListCursor cursor = genNewCursor();

        if (mMainHandler != null) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the swap once the activity is finishing, so a late post does not touch
                    // views that are going away.
                    if (!isFinishing()) {
                        // Both current cursors are closed and both fields then point at the new
                        // cursor, so any search result is replaced by the full list.
                        if (mAllMemberCursor != null) {
                            mAllMemberCursor.close();
                        }
                        if (mCursor != null) {
                            mCursor.close();
                        }
                        mAllMemberCursor = cursor;
                        mCursor = cursor;
                        mMainHandler.sendEmptyMessage(MSG_ADAPTER_NOTIFY_DATASET_CHANGED);
                    }
                }
            });
        }
    }

    /**
     * Does nothing but show a toast when there is no network. Otherwise it shows a progress dialog
     * and deletes the ticked members in the background.
     */
    private void doDeleteMember() {

        if (!MucUtils.hasNetworkAndShowTips(this)) {
            ToastUtils.showToast(this, R.string.network_unavailable);
        } else {
            // Member ids are collected on the main thread before the task starts, so the request
            // uses the selection as it was at the tap.
            final List<String> memberIdList = getMemberIdList(mSelectedMemberSet);

            final MLProgressDialog dialog = MLProgressDialog.show(this, null, getString(R.string.group_member_processing));

            AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Void... params) {
                    // The server call comes first; the local rows are deleted only if it succeeds,
                    // so a failed request leaves the database and list untouched.
                    boolean success = mGroupManager.batchDeleteGroupMembers(mDataFromIntent.groupId, memberIdList);
                    // 网络请求成功才去更新数据库
                    if (success) {
                        MucMemberDbAdapter.getInstance().batchDeleteMucMembers(mSelectedMemberSet);
                    }
                    return success;
                }

                @Override
                protected void onPostExecute(Boolean result) {

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // On success the selection is cleared and both modes are left before
                    // reloading, so the redraw shows the plain full list with the deleted members
                    // gone.
                    boolean success = result.booleanValue();
                    if (success) {
                        mSelectedMemberSet.clear();
                        mIsEditMode = false;
                        mIsSearchMode = false;
                        mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
                        // 重新加载本地成员
                        loadLocalMembers();
                        ToastUtils.showToast(RecipientManagerActivity.this, R.string.group_member_delete_member_success);
                    } else {
                        ToastUtils.showToast(RecipientManagerActivity.this, R.string.group_member_delete_member_failed);
                    }
                }
            };
            // The task is handed to AsyncTaskUtils instead of being executed directly.
            AsyncTaskUtils.exe(2, task);
        }
    }

    /**
     * Maps members to their ids in list order; an empty list gives an empty id list.
     */
    private List<String> getMemberIdList(List<MucMember> memberList) {

        List<String> memberIdList = new ArrayList<String>();
        for (MucMember member : memberList) {
            memberIdList.add(member.getMemberId());
        }

        return memberIdList;
    }

    /**
     * A non-empty keyword enters search mode at once, but the query is debounced: each call first
     * cancels any pending search and then queues a new one 300 ms later. For example, typing "a"
     * then "ab" within 300 ms runs only the "ab" search.
     */
    private void doSearch(String keyword) {

        if (!TextUtils.isEmpty(keyword)) {
            // 进入搜索模式并刷新界面
            mIsSearchMode = true;
            mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);

            mWorker.removeMessage(EVENT_MSG_CODE_SEARCH_MEMBERS);
            SearchTask task = new SearchTask(keyword);
            Message msg = mWorker.obtainMessage();
            msg.obj = task;
            msg.what = EVENT_MSG_CODE_SEARCH_MEMBERS;
            mWorker.sendMessageDelayed(msg, 300);
        } else {
            // An empty keyword cancels any pending search and points mCursor back at the
            // full-member cursor without reloading from the database.
            mWorker.removeMessage(EVENT_MSG_CODE_SEARCH_MEMBERS);
            mCursor = mAllMemberCursor;
            mMainHandler.sendEmptyMessage(MSG_ADAPTER_NOTIFY_DATASET_CHANGED);
            mIsSearchMode = false;
            mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
        }

    }

    private static final int EVENT_MSG_CODE_SEARCH_MEMBERS = 121;

    /**
     * Runs on the EventWorker thread, so SearchTask.run does its database work off the main
     * thread.
     */
    private MLWorker.HandlerMessageListener mWorkerListener = new MLWorker.HandlerMessageListener() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case EVENT_MSG_CODE_SEARCH_MEMBERS: {
                    SearchTask task = (SearchTask) msg.obj;
                    if (task != null) {
                        task.run();
                    }
                }
                    break;
            }

        }

    };

    /**
     * One debounced search: it builds a fresh cursor from the database, filters it by the keyword,
     * and hands it to the main thread.
     */
    private class SearchTask implements EventWorker.Event {
        private String mKeyWord;

        private SearchTask(String keyword) {
            this.mKeyWord = keyword;
        }

        @Override
        public void run() {
            // Each search starts from a newly loaded member list instead of narrowing the current
            // cursor. This also refreshes mAdminCnt.
            final BuddyListCursor cursor = genNewCursor();
            // The index is rebuilt before the key is set and the search runs; with an empty
            // keyword the cursor keeps the full list.
            if (!TextUtils.isEmpty(mKeyWord)) {
                cursor.rebuildMucMemberSearchIndex();
                cursor.setSearchKey(mKeyWord);
                cursor.newDoSearch(false);
            }
            // 在主线程中用搜索结果替换当前显示的数据
            if (mMainHandler != null) {
                // mCursor is swapped on the main thread because the adapter and the section
                // indexer read it there.
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mCursor = cursor;
                        mMainHandler.sendEmptyMessage(MSG_ADAPTER_NOTIFY_DATASET_CHANGED);
                    }
                });
            }
        }
    }

    /**
     * Reads the group's members from the local database on the calling thread and loads them into
     * the cursor, sorted by GroupMemberComparator and filtered by mMemberFilter. mAdminCnt becomes
     * the admin list size, or 1 if that list is null. With no group id or a null member list,
     * resetMucMembers is not called and mAdminCnt keeps its old value.
     */
    private BuddyListCursor genNewCursor() {
        BuddyListCursor cursor = new BuddyListCursor(this);

        if (mDataFromIntent != null && !TextUtils.isEmpty(mDataFromIntent.groupId)) {
            List<MucMember> mucMembers = MucMemberDbAdapter.getInstance().getMembersOfMuc(mDataFromIntent.groupId);
            if (mucMembers != null) {
                // 通知 cursor 改变 list
                cursor.resetMucMembers(mucMembers, GroupMemberComparator, mMemberFilter);
                // 计算管理员个数
                List<MucMember> adminList = MucMemberDbAdapter.getInstance().getAdminsOfMuc(mDataFromIntent.groupId);
                if (adminList != null) {
                    mAdminCnt = adminList.size();
                } else {
                    mAdminCnt = 1;
                }
            }
        }

        return cursor;
    }

    private class RecipientAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        private RecipientAdapter() {
            this.mInflater = LayoutInflater.from(RecipientManagerActivity.this);
        }

        @Override
        public int getCount() {
            // A null cursor shows zero rows, so the list can be bound before the first load lands.
            return mCursor == null ? 0 : mCursor.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Rows take their data straight from mCursor by position, so getItem is not used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled through the Holder tag, so every field a row sets must be
            // reset or set again on each bind.
            Holder holder;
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
            // Clears the name, the check state and the forbidden label left by the previous member
            // shown in this recycled view.
            holder.reset();

            // The entry may be null; the click listener below still captures it, and only bindView
            // is skipped for it.
            final MucMember member = (MucMember) mCursor.getBuddyEntry(position);

            // Outside edit mode a tap opens the member's profile by full account name; in edit
            // mode it toggles the member in the selection.
            View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!mIsEditMode) {
                        String senderAccount = JIDUtils.getFullSmtpName(member.getMemberId());
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("account", senderAccount);
                        UserProfileFactory.startUserProfile(RecipientManagerActivity.this, maps);

                    } else {
                        // memberItem 和 CheckBox 的点击事件完全等价，自己不能被选中

                        if (member.isMe()) {
                            // The current user cannot be ticked, matching bindView, which hides
                            // that row's checkbox.
                            return;
                        }

                        // Toggling uses list contains and remove, so a member tapped twice ends up
                        // unselected.
                        if (mSelectedMemberSet.contains(member)) {
                            mSelectedMemberSet.remove(member);
                        } else {
                            mSelectedMemberSet.add(member);
                        }
                        MyLog.v("RecipientManagerActivity holder.memberItem.setOnClickListener"
                                + " mSelectedMemberSet.size() == " + mSelectedMemberSet.size());
                        // Both messages are sent so the confirm button's enabled state and the row
                        // checkboxes follow the new selection.
                        mMainHandler.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);
                        mMainHandler.sendEmptyMessage(MSG_ADAPTER_NOTIFY_DATASET_CHANGED);

                    }
                }

            };
            // The row and the checkbox share one listener, so tapping either toggles the same way.
            holder.memberItem.setOnClickListener(itemClickListener);
            holder.checkBox.setOnClickListener(itemClickListener);

            if (member != null) {
                bindView(holder, member, position);
            }
            return convertView;
        }

        /**
         * After the normal refresh, the footer's empty hint is shown only when the current cursor,
         * either all members or the search result, has no rows.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (getCount() == 0) {

                mEmptyArea.setVisibility(View.VISIBLE);
                mEmptyTv.setText(getString(R.string.list_is_empty));
            } else {
                mEmptyArea.setVisibility(View.GONE);
            }
        }

        /**
         * Caches a row's child views, found once when the row is inflated.
         */
        class Holder {
            ImageView avatarIv;
            ImageView roleIv;
            TextView nameTv;
            CheckBox checkBox;
            TextView lastSpeakTimeTv;
            TextView forbiddenTv;
            View memberItem;

            public void reset() {
                nameTv.setText("");
                checkBox.setChecked(false);
                forbiddenTv.setVisibility(View.GONE);
            }
        }

        /**
         * Fills one row: the avatar, the role icon, the display name and, in edit mode, the
         * checkbox state.
         */
        private void bindView(final Holder holder, final MucMember mucMember, int position) {

            String avatarUrl = mucMember.getAvatarUrl();

            // The loading bitmap is shown while a remote avatar loads; the default bitmap is used
            // when the URL is empty or has no "http".
            final Bitmap defaultBitmap = mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
            final Bitmap loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(true);

            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.contains("http")) {
                HttpImage httpImage = new HttpImage(avatarUrl);
                httpImage.filter = new AvatarFilter();
                httpImage.loadingBitmap = loadingBitmap;
                mImageWorker.loadImage(httpImage, holder.avatarIv);
            } else {
                holder.avatarIv.setImageBitmap(defaultBitmap);
            }
            // 群成员管理处无此需求
            holder.lastSpeakTimeTv.setVisibility(View.GONE);

            // Role 4 shows the creator icon, role 3 the admin icon unless the group is private,
            // and role 2 no icon. Any other value is logged and returns early, so that row keeps
            // the blank name from reset and skips the checkbox setup.
            switch (mucMember.getMemberRole()) {
                case 2:
                    holder.roleIv.setVisibility(View.GONE);
                    break;
                case 3:
                    // 私密群不显示管理员图标
                    boolean isPrivate = false;
                    // Without a cached group entry the group is treated as not private, so the
                    // admin icon is shown.
                    if (mGroupBuddy != null && mGroupBuddy.getMucInfo().isPrivate()) {
                        isPrivate = true;
                    }
                    if (!isPrivate) {
                        holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_admin));
                        holder.roleIv.setVisibility(View.VISIBLE);
                    } else {
                        holder.roleIv.setVisibility(View.GONE);
                    }
                    break;

                case 4:
                    // 群主图标
                    holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_creator));
                    holder.roleIv.setVisibility(View.VISIBLE);
                    break;

                default:
                    MyLog.e("illegal memberRole:" + mucMember.getMemberRole());
                    return;
            }
            // Deleted members show a fixed placeholder instead of a nick or id.
            if (mucMember.isMemberDeleted()) {
                holder.nameTv.setText(getResources().getString(R.string.user_is_not_exist));
            } else {
                String memberId;
                // The nick wins over the raw id, and any comment is appended in parentheses; for
                // example, nick "Tom" with comment "work" shows "Tom(work)".
                if (TextUtils.isEmpty(mucMember.getMemberNick())) {
                    memberId = mucMember.getMemberId();
                } else {
                    memberId = mucMember.getMemberNick();
                }
                if (!TextUtils.isEmpty(mucMember.comments)) {
                    String comment = mucMember.comments;
                    memberId += "(" + comment + ")";
                }
                // Names go through the smiley-span helper so emoticon codes in nicks render as
                // images.
                if (!TextUtils.isEmpty(memberId)) {
                    MucUtils.setTextViewWithSmileySpan(holder.nameTv, memberId);
                }
            }

            // 编辑模式下显示 CheckBox，自己不显示
            if (mIsEditMode) {
                // The checkbox is shown first and then hidden again for the current user, and its
                // checked state mirrors mSelectedMemberSet.
                holder.checkBox.setVisibility(View.VISIBLE);
                if (mucMember.isMe()) {
                    holder.checkBox.setVisibility(View.GONE);
                }

                if (mSelectedMemberSet.contains(mucMember)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }
            else {
                holder.checkBox.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Avatar loading is paused only while the list flings and resumes on idle or touch
        // scrolling.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * Decides which members the cursor keeps for the current management action. Non-MucMember
     * entries and a zero key always pass.
     */
    private BuddySearchUtils.BuddySearchFilter mMemberFilter = new BuddySearchUtils.BuddySearchFilter() {

        @Override
        public boolean isLegal(BuddyEntry be) {
            // 按当前的管理操作过滤成员
            if (be instanceof MucMember) {
                MucMember member = (MucMember) be;
                if (mKeyManagerMember != 0) {
                    switch (mKeyManagerMember) {
                        case KEY_MANAGER_MEMBER_CANCEL_ADMIN:
                            // Cancel-admin hides role 2; set-admin hides roles 3 and 4;
                            // cancel-forbidden hides members who can chat; forbid hides members
                            // who cannot.
                            if (member.getMemberRole() == 2) {
                                return false;
                            }
                            break;
                        case KEY_MANAGER_MEMBER_SET_ADMIN:
                            if (member.getMemberRole() == 3 || member.getMemberRole() == 4) {
                                return false;
                            }
                            break;
                        case KEY_MANAGER_MEMBER_CANCEL_FORBIDDEN:
                            if (member.isEnableChat()) {
                                return false;
                            }
                            break;
                        case KEY_MANAGER_MEMBER_FORBIDDEN:
                            if (!member.isEnableChat()) {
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
     * Created without a Looper argument in a field initializer, so it runs on the thread that
     * constructed the activity, which is the main thread. Both message types touch views.
     */
    private Handler mMainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_FRESH_ALL_VIEWS:
                    handleMsgFreshAllViews();
                    break;
                case MSG_ADAPTER_NOTIFY_DATASET_CHANGED:
                    mRecipientAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Maps list rows to the index bar and back. It always reads mCursor, so in search mode it
     * works on the search result.
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {
        /**
         * 索引字符：搜、A-Z、#，共28个
         */
        private String mSections = "搜" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "#";

        @Override
        public Object[] getSections() {

            // Splits the index string into 28 one-character strings in order, so the section
            // number is the character's position in mSections.
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++) {
                sections[i] = String.valueOf(mSections.charAt(i));
            }
            return sections;
        }

        // 根据列表位置返回对应的索引，列表位置包含头部
        @Override
        public int getSectionForPosition(int position) {

            // Header rows map to section 0; other positions are shifted by the header count before
            // the cursor is read.
            if (mCursor != null && position >= mDataListView.getHeaderViewsCount()) {

                BuddyEntry buddyEntry = mCursor.getBuddyEntry(position - mDataListView.getHeaderViewsCount());

                char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
                // A first letter that is not in mSections gives -1 from indexOf.
                return mSections.indexOf(firstLetter);

            }
            // 头部位置返回0，表示 搜
            return 0;
        }

        /**
         * 获取某个索引的第一个条目在列表中的位置，找不到时依次尝试前一个索引
         */
        @Override
        public int getPositionForSection(int section) {
            // Returns the list position of the first member whose first letter matches the
            // section, falling back to earlier sections when none match.
            if (mCursor != null) {
                while (section >= 0) {

                    // Sections 0 and 1 return their own number directly, without searching or
                    // adding the header offset.
                    if (section <= 1) {
                        return section;
                    }

                    int count = mCursor.getCount();
                    // The scan starts at mAdminCnt, skipping the top rows, where the descending
                    // role sort places the higher-role members.
                    for (int i = mAdminCnt; i < count; i++) {
                        BuddyEntry buddyEntry = mCursor.getBuddyEntry(i);
                        char firstLetter = BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName());
                        // The match ignores case, so a lower-case first letter still matches its
                        // upper-case section.
                        if (String.valueOf(mSections.charAt(section)).equalsIgnoreCase(String.valueOf(firstLetter))) {
                            // The cursor index is shifted by the header count to get a list
                            // position.
                            return i + mDataListView.getHeaderViewsCount();
                        }
                    }

                    // With no match the previous section is tried. For example, section 3 ("C")
                    // with no C names tries 2 ("B"); with no B names either it reaches 1 and
                    // returns 1.
                    --section;
                }
            }
            // With a null cursor the index jumps to position 0.
            return 0;
        }
    };

}
