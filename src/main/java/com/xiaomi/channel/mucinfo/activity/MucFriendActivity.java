/*
 * Lists the group members who are the user's contacts so the user can pick one and hand group
 * ownership to them. onCreate reads the group id from the launching intent, builds the title bar,
 * search box and indexed list, then calls resetAdapterDataSet(true), which loads group info and
 * syncs members on a worker thread before filling GroupMemberAdapter. Each search-text change
 * requests resetAdapterDataSet(false), which reads only local tables and filters through the
 * search index. A flag lets only one load run at a time, and a finished load runs again if the
 * search text changed meanwhile. Tapping a row asks for confirmation, calls the transfer service,
 * rewrites both members' local roles and finishes with RESULT_OK.
 */
package com.xiaomi.channel.mucinfo.activity;

import org.apache.http.NameValuePair;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.base.utils.PinyinUtils;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.mucinfo.utils.MucMemberSyncManager;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.pojo.MucMember;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.search.BuddySearchIndexDao;
import com.xiaomi.channel.search.BuddySearchResult;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.adapter.PinYinSortSearchBuddyListAdapter;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MucFriendActivity extends BaseActivity {
    /**
     * Intent extra key for the group id. initData reads it through getIntent().getExtras(), which
     * is null when the intent has no extras, so the launching intent must carry an extras bundle
     * or onCreate throws.
     */
    public static final String GROUP_ID = "group_id";

    private static String TAG = "MucFriendActivity";

    private static final int MSG_NOTIFY_DATA_CHANGED = 121;
    private static final int EVENT_MSG_CODE_UPDATE_MEMBERS = 120;
    private static final int MSG_FRESH_ALL_VIEWS = 122;
    /**
     * Sorts members by role, higher first: with roles 4 and 2, compare returns -1, so the creator
     * sorts ahead. Equal roles, or a null on either side, return 0 and leave the order unchanged.
     */
    public static final Comparator<MucMember> GroupMemberComparator = new Comparator<MucMember>() {

        @Override
        public int compare(MucMember lhs, MucMember rhs) {
            if (lhs != null && rhs != null) {
                if (lhs.getMemberRole() > rhs.getMemberRole()) {
                    return -1;
                }
                if (lhs.getMemberRole() < rhs.getMemberRole()) {
                    return 1;
                }
            }
            return 0;
        }
    };
    private static final int UI_HANDLER_CODE_LOAD_BUDDY = 2001;

    private String mGroupId = "";
    private IndexableListView mMemberListView;
    private GroupMemberAdapter mGroupMemberAdapter;
    private boolean mHasLoadData = false;
    private boolean mIsFront = false;
    private boolean mIsBuddyDirty = false;
    private boolean mIsMemberDirty = false;
    /**
     * Each load resets this to 0 and recounts it on the worker thread. The section indexer reads
     * it as the adapter index where its letter scan begins.
     */
    private int mAdminCnt = 1;
    private MucMember mMyBuddyEntry;
    /**
     * Each load sets this to the group's entry for the current user (buddy type 100). That entry
     * is never added to mBuddyList, so the user cannot pick themselves as the new owner.
     */
    private MucMember mMyBuddy = null;
    private ViewGroup mLoadMoreArea;
    private View mSearchView;
    private SearchEditText mSearchEt;
    private View mEmptyView;
    private XMTitleBar2 mTitleBar;
    /**
     * Only MSG_NOTIFY_DATA_CHANGED is handled here, and any other code sent to this handler is
     * ignored. Posting that code refreshes the adapter again on a later pass of the main loop.
     */
    private Handler mMainHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY_DATA_CHANGED:
                    mGroupMemberAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Written by the load task's worker thread and null until the first load finds the group. The
     * UI thread reads it to pick the dialog wording for private groups.
     */
    private MucInfo mMucInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_contact_list);
        initData();
        initView();
        // Passing true makes the first load show a blocking progress dialog and refresh the group
        // from the server. Later calls pass false.
        resetAdapterDataSet(true);

    }

    private void initData() {
        mGroupId = getIntent().getExtras().getString(GROUP_ID);
    }

    private void initView() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.default_select_title);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideSoftInput();
                finish();
            }
        });

        mSearchView = findViewById(R.id.list_search_box);
        mSearchEt = (SearchEditText) mSearchView.findViewById(R.id.search_edit_text);
        if (mMucInfo != null && MucInfoUtils.isPrivate(mMucInfo)) {
            mSearchEt.setHint(getString(R.string.group_member_list_et_hint));
        } else {
            mSearchEt.setHint(getString(R.string.muc_member_list_et_hint));
        }
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit requests a reload. If one is already running, the request is dropped
                // inside resetAdapterDataSet, and the running load's onPostExecute sees the
                // changed text and starts another.
                resetAdapterDataSet(false);
            }
        });

        mMemberListView = (IndexableListView) findViewById(R.id.big_group_member_lv);
        // The indexer maps side-bar letters to list positions and back (see mSectionIndexer
        // below).
        mMemberListView.setSectionIndexer(mSectionIndexer);
        mMemberListView.enableHighlightIndexBar(true);
        mMemberListView.setPullDownEnabled(false);
        mMemberListView.setFocusable(true);
        mMemberListView.setFocusableInTouchMode(true);
        mMemberListView.showIndexBar();
        mMemberListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false hides the keyboard on any touch and still lets the list scroll
                // and handle clicks as usual.
                hideSoftInput();
                return false;
            }
        });
        mGroupMemberAdapter = new GroupMemberAdapter();
        mMemberListView.setAdapter(mGroupMemberAdapter);

        mLoadMoreArea = (ViewGroup) findViewById(R.id.big_group_member_loading_area);
        hideLoadingArea();
        mEmptyView = findViewById(R.id.empty_msg);
        ((TextView)mEmptyView.findViewById(R.id.empty_tips)).setText(getString(R.string.member_manager_no_member));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsFront = false;

    }

    @Override
    protected void onStop() {
        super.onStop();
        hideSoftInput();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void hideSoftInput() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        // Without a focused view there is no window token to hide the keyboard against, so nothing
        // is done.
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void showLoadingArea() {
    	mLoadMoreArea.setVisibility(View.VISIBLE);
    }
    
    private void hideLoadingArea() {
    	mLoadMoreArea.setVisibility(View.GONE);
    }
    
    /**
     * Set when a load task is started and cleared first thing in its onPostExecute.
     * resetAdapterDataSet ignores calls while it is set. It is only touched on the UI thread.
     */
    boolean mIsResettingDataSet = false;

    /**
     * Loads members on a worker thread and refills the adapter. With isNeedReloadDate true, the
     * group info may be downloaded and members synced from the server behind a progress dialog.
     * With false, only local tables are read. In both cases the search text captured in
     * onPreExecute filters the results.
     */
    private void resetAdapterDataSet(final boolean isNeedReloadDate) {
        if (!mIsResettingDataSet) {
            mIsResettingDataSet = true;
            // Each call builds a new task, so its member list, search list and keyword start empty
            // on every run.
            AsyncTaskUtils.exe(1,
                    new AsyncTask<Object, Object, Boolean>() {
                        private MLProgressDialog mProgressDialog;
                        List<Buddy> mBuddyList = new ArrayList<Buddy>();
                        List<Buddy> mSearchLists = new ArrayList<Buddy>();
                        String keyWord = "";

                        @Override
                        protected void onPreExecute() {
                            // The blocking dialog appears only for the server load, so search
                            // refreshes never block typing. setCancelable(false) keeps the user
                            // from dismissing it mid-load.
                            if (isNeedReloadDate) {
                                if (mProgressDialog == null) {
                                    mProgressDialog = MLProgressDialog.show(MucFriendActivity.this,
                                            getResources().getString(R.string.loading));
                                } else {
                                    mProgressDialog.show();
                                }
                                mProgressDialog.setCancelable(false);
                            }
                            // The text is read here on the UI thread. doInBackground filters with
                            // this copy, and onPostExecute compares it with the live text to
                            // detect edits made during the load.
                            keyWord = mSearchEt != null && !TextUtils.isEmpty(mSearchEt.getText()) ? mSearchEt.getText().toString() : "";
                        }

                        @Override
                        protected Boolean doInBackground(Object... params) {
                            if (isNeedReloadDate) {//需要从服务器下载数据
                                // With no group id nothing can be fetched. Returning false makes
                                // onPostExecute show a toast and finish the activity.
                                if (TextUtils.isEmpty(mGroupId)) {
                                    return false;
                                }
                                MucInfo m = MucInfoBiz.queryMucInfo(mGroupId);
                                if (m == null) {
                                    // No local copy exists, so the group info is requested from
                                    // the server. m is still null when it is passed in.
                                    m = BuddyDownloadManager.getInstance().getGroupInfo(m, mGroupId, MLAccount.getInstance().getUUID(), true, false, new ArrayList<NameValuePair>());
                                }
                                if (m == null) {
                                    return false;
                                }
                                mMucInfo = m;
                                // Requests the members changed since the group's recorded member
                                // update time, before the local member query below reads them.
                                MucMemberSyncManager.getInstance().getMucMembersOfGroupIncrement(mMucInfo.getUuid(), MucInfoUtils.getMucMemberUpdateTime(mMucInfo));
                            } else {//不需要从服务器下载数据
                                // Search refreshes re-read the group from the local table only. If
                                // it is missing there, the task returns false and the activity
                                // closes.
                                mMucInfo = MucInfoBiz.queryMucInfo(mGroupId);
                            }

                            if (mMucInfo == null) {
                                return false;
                            }

                            List<MucMember> mucMembers = MucMemberBiz.queryAllMembersOfMuc(MucInfoUtils.getMucId(mMucInfo), true);
                            if (mucMembers == null) {
                                MyLog.e(TAG + " mInitMucInfoTask mucMembers null");
                                return false;
                            } else {
                                MyLog.v(TAG + " mInitMucTask mucMembersList.size() == " + mucMembers.size());
                                mAdminCnt = 0;
                                for (MucMember mucMember : mucMembers) {
                                    // Each member is matched to a local user record by id. Members
                                    // with no record are left out of both the list and the admin
                                    // count.
                                    long uuid = mucMember.getMemberId();
                                    UserBuddy userBuddy = UserBuddyBiz.getUserBuddyByUUID(uuid);
                                    if (userBuddy != null) {
                                        // roles above a plain member (2) are admins or the creator
                                        if (mucMember.getMemberRole() > 2 && userBuddy.getType() == 1) {
                                            mAdminCnt++;
                                        }
                                        // type 1: a valid contact, type 100: the current user
                                        if (userBuddy.getType() == 1) {
                                            mBuddyList.add(mucMember);
                                        }else if(userBuddy.getType() == 100){
                                            mMyBuddy = mucMember;
                                        }
                                    }
                                }
                                // A member is kept only if some search hit has the same uuid and
                                // buddy type. The inner loop breaks at the first match, so each
                                // member is added at most once. The cost is the number of members
                                // times the number of hits.
                                if (!TextUtils.isEmpty(keyWord)) {
                                    List<BuddySearchResult> source = BuddySearchIndexDao.getInstance().search(keyWord);
                                    for (Buddy buddy : mBuddyList) {
                                        for (BuddySearchResult buddySearchResult : source) {
                                            if (buddy.getUuid() == buddySearchResult.getUuid()
                                                    && buddy.getBuddyType() == buddySearchResult.getBuddyType()) {
                                                mSearchLists.add(buddy);
                                                break;
                                            }
                                        }
                                    }
                                } else {
                                    // With no keyword the search list stays empty, and
                                    // onPostExecute turns search mode off.
                                    mSearchLists.clear();
                                }
                                return true;
                            }
                        }

                        @Override
                        protected void onPostExecute(Boolean result) {
                            super.onPostExecute(result);
                            // Cleared before anything else so that the rerun further down can
                            // start a new task.
                            mIsResettingDataSet = false;
                            if (result) {
                                mMainHander.sendEmptyMessage(MSG_FRESH_ALL_VIEWS);

                                MyLog.v(TAG + " mInitMucTask mMucMembersOfMyContact.size() : " + mBuddyList.size());
                                //默认按照照membermodel的值排
                                mGroupMemberAdapter.setSortMode(2);
                                mGroupMemberAdapter.setDataSource(mBuddyList);
                                mGroupMemberAdapter.setSearchDataSource(mSearchLists);

                                // The adapter refreshes now, and again from the handler message
                                // after this callback returns.
                                mGroupMemberAdapter.notifyDataSetChanged();
                                mMainHander.sendEmptyMessage(MSG_NOTIFY_DATA_CHANGED);

                                if (mSearchEt != null) {
                                    // The text may have changed while the task ran. If it still
                                    // equals the captured keyword, the results and search mode are
                                    // applied. Otherwise another local-only load starts with the
                                    // new text, which the flag cleared above allows.
                                    if (TextUtils.equals(keyWord, mSearchEt.getText().toString())) {
                                        if (!TextUtils.isEmpty(keyWord)) {
                                            mGroupMemberAdapter.setInSearchMode(true);
                                        } else {
                                            mGroupMemberAdapter.setInSearchMode(false);
                                        }
                                        if (!isNeedReloadDate) {
                                            mGroupMemberAdapter.setSearchDataSource(mSearchLists);
                                            mGroupMemberAdapter.notifyDataSetChanged();
                                        }
                                        // An empty result only resets the tip text. Showing or
                                        // hiding the empty view and the list is done in
                                        // GroupMemberAdapter.notifyDataSetChanged.
                                        if (mGroupMemberAdapter.getCount() == 0) {
                                            ((TextView) mEmptyView.findViewById(R.id.empty_tips)).setText(getString(R.string.member_manager_no_member));
                                        }else {
                                            mEmptyView.setVisibility(View.GONE);
                                        }
                                    } else {
                                        resetAdapterDataSet(false);
                                    }
                                }
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                            } else {
                                // Any failure dismisses the dialog, shows the network-failure
                                // toast and closes the activity. This includes a search refresh
                                // that cannot find the group locally.
                                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                    mProgressDialog.dismiss();
                                }
                                ToastUtils.showToast(MucFriendActivity.this, R.string.sync_failed_network);
                                finish();
                            }
                        }
                    }
            );
        }

    }

    private Comparator<MucMember> getCurrentComparator() {
        return GroupMemberComparator;
    }

    /**
     * setSortMode, setDataSource, setSearchDataSource and setInSearchMode are inherited from
     * PinYinSortSearchBuddyListAdapter. This class binds the rows, opens the ownership-transfer
     * dialog on a click, and switches between the empty view and the list on every refresh.
     */
    private class GroupMemberAdapter extends PinYinSortSearchBuddyListAdapter {
        private LayoutInflater mInflater;

        public GroupMemberAdapter() {
            super();
            mInflater = LayoutInflater.from(MucFriendActivity.this);
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view has its children looked up once and stored in a Holder
            // tag, and a reused view gets them back from that tag.
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_member_list_item, null);
                holder = new Holder();
                holder.memberItem = convertView.findViewById(R.id.member_item);
                holder.avatarIv = (MLDraweeView) convertView
                        .findViewById(R.id.member_item_avatar);
                holder.roleIv = (ImageView) convertView.findViewById(R.id.member_item_avatar_role_iv);
                holder.nameTv = (TextView) convertView
                        .findViewById(R.id.member_item_name_view);
                holder.checkBox = (CheckBox) convertView
                        .findViewById(R.id.member_item_check);
                holder.lastSpeakTimeTv = (TextView) convertView.findViewById(R.id.last_speak_time_tv);
                holder.forbiddenTv = (TextView) convertView.findViewById(R.id.forbidden_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The item is cast to MucMember, so both data sources must hold MucMember objects,
            // which the load task supplies.
            final MucMember member = (MucMember) mGroupMemberAdapter.getItem(position);
            if (member != null) {
                bindView(holder, member, position);
                // A new listener is attached on each bind so it captures this row's member. A
                // click only shows a confirmation dialog, and only its positive button starts the
                // transfer.
                final View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (member != null ) {
                            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(MucFriendActivity.this);
                            // Private groups get their own confirmation wording, chosen from the
                            // group info the last load stored.
                            builder.setMessage(MucInfoUtils.isPrivate(mMucInfo)?
                                    R.string.group_setting_transfer_dialog_content_private_gourp:
                                    R.string.group_setting_transfer_dialog_content);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                                        MLProgressDialog mDialog;

                                        @Override
                                        protected void onPreExecute() {
                                            mDialog = MLProgressDialog.show(
                                                    MucFriendActivity.this, null,
                                                    getString(R.string.group_setting_transfer_wait));
                                            // The wait dialog can be cancelled. That only hides
                                            // the dialog: no listener stops the task, so the
                                            // transfer call keeps running.
                                            mDialog.setCancelable(true);
                                            super.onPreExecute();
                                        }

                                        @Override
                                        protected Boolean doInBackground(
                                                Void... params) {
                                            // Sends the group id and the chosen member's uuid as a
                                            // string. The boolean result says whether the handover
                                            // succeeded.
                                            boolean result = MucManager
                                                    .getInstance()
                                                    .transferGroup(mGroupId,
                                                            String.valueOf(member.getUuid()));

                                            // Local roles are rewritten only after a successful
                                            // transfer, using the group id passed through
                                            // removeMucOrGroupTail.
                                            if (result) {
                                                // the current user becomes an admin (2), the chosen member the creator (4)
                                                MucMemberBiz.updateMucMemberRole((MucInfoUtils.removeMucOrGroupTail(mGroupId)), MLAccount.getInstance().getUUIDAsLong(), 2);
                                                MucMemberBiz.updateMucMemberRole((MucInfoUtils.removeMucOrGroupTail(mGroupId)), member.getUuid(), 4);
                                            }
                                            return result;
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean result) {
                                            super.onPostExecute(result);
                                            // If the activity is already finishing, this block is
                                            // skipped as a whole, including the toast and the
                                            // dialog dismissal.
                                            if (!isFinishing()) {
                                                if (result) {
                                                    ToastUtils.showToast(
                                                            mContext,
                                                            R.string.group_setting_transfer_success);
                                                    Intent data = new Intent();
                                                    // On success the caller receives RESULT_OK with an
                                                    // empty intent. On failure the activity stays open
                                                    // and shows MucManager's error text.
                                                    setResult(RESULT_OK, data);
                                                    finish();
                                                } else {
                                                    ToastUtils
                                                            .showToast(
                                                                    mContext,
                                                                    MucManager
                                                                            .getInstance()
                                                                            .getErrorStr());
                                                }
                                                if (mDialog.isShowing()) {
                                                    mDialog.dismiss();
                                                }
                                            }
                                        }
                                    };
                                    AsyncTaskUtils.exe(
                                            1,
                                            task);
                                }
                            });
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.show();
                        }
                    }
                };
                holder.memberItem.setOnClickListener(listener);
            }
            return convertView;

        }

        /**
         * Besides redrawing rows, this shows the empty view and hides the list when there are no
         * rows, and does the reverse otherwise. Direct calls and the handler message both end
         * here.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();

            if (getCount() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
                mMemberListView.setVisibility(View.GONE);
            } else {
                mEmptyView.setVisibility(View.GONE);
                mMemberListView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Fills one recycled row from a member. Every child view is given a value or a visibility
         * on each call, so nothing from the row's previous member stays visible.
         */
        private void bindView(Holder holder, MucMember gm, int pos) {

            String avatarUrl = gm.getAvatarUrl();
            Bitmap bm;
            if (gm.isMale()) {
            }
            if (gm.isMale()) {
            }
            bm = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.all_avatar_user_default)).getBitmap();

            Bitmap defaultBitmap = bm;
            Bitmap loadingBM = ((BitmapDrawable) getResources().getDrawable(
                    R.drawable.all_avatar_user_loading)).getBitmap();
            // An avatar URL that is empty or lacks "http" gets the default bitmap. Any other URL
            // loads through Fresco with the avatar filter and shows the loading bitmap until the
            // image arrives.
            if (TextUtils.isEmpty(avatarUrl) || !avatarUrl.contains("http")) {

                holder.avatarIv.setImageBitmap(defaultBitmap);

            } else {
                HttpImage shi = new HttpImage(avatarUrl);
                shi.filter = new AvatarFilter();
                shi.loadingBitmap = loadingBM;
                FrescoImageWorker.loadImage(shi, holder.avatarIv, ScalingUtils.ScaleType.CENTER_CROP);

            }

            holder.lastSpeakTimeTv.setVisibility(View.GONE);
            // 4: creator, 3: admin, 2: plain member
            switch (gm.getMemberRole()) {
                case 4:
                    holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_creator));
                    holder.roleIv.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    holder.roleIv.setImageDrawable(getResources().getDrawable(R.drawable.group_icon_admin));
                    holder.roleIv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.roleIv.setVisibility(View.GONE);
                    break;
                // An unknown role logs and shows no role icon; the rest of the row is still bound.
                default:
                    MyLog.e("illegal memberRole:" + gm.getMemberRole());
                    holder.roleIv.setVisibility(View.GONE);
                    break;
            }
            // Cleared first so a recycled row never keeps an older member's name.
            holder.nameTv.setText("");
            if (gm.isMemberDeleted()) {
                holder.nameTv.setText(getResources().getString(
                        R.string.user_is_not_exist));
            } else {
                // With no display name set, the numeric member id is shown instead: id 12345
                // displays as "12345".
                String s = TextUtils.isEmpty(gm.getDisplayName()) ?
                           String.valueOf(gm.getMemberId()) :
                           gm.getDisplayName();
                if (!TextUtils.isEmpty(s)) {
                    MLTextUtils.setTextViewWithSmileySpan(holder.nameTv, s);
                }
            }
            // This screen never shows the row layout's check box or forbidden label.
            holder.checkBox.setVisibility(View.GONE);
            holder.forbiddenTv.setVisibility(View.GONE);
        }

        /**
         * The adapter's index-bar calls are passed on to the list view and skipped if the list has
         * not been built yet.
         */
        @Override
        public void hideIndexBar() {
            if (mMemberListView != null) {
                mMemberListView.hideIndexBar();
            }
        }

        @Override
        public void showIndexBar() {
            if (mMemberListView != null) {
                mMemberListView.showIndexBar();
            }
        }

        private class Holder {
            View memberItem;
            MLDraweeView avatarIv;
            ImageView roleIv;
            TextView nameTv;
            TextView lastSpeakTimeTv;
            CheckBox checkBox;
            TextView forbiddenTv;
        }
    }


    /**
     * Backs the list's side index. A section number maps to one character of mSections, and a list
     * position maps through the pinyin first letter of that member's display name.
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {

        // Sections 0 and 1 are the two leading symbols, 2 to 27 are A to Z, and 28 is '#', which
        // makes 29 sections in all.
        private String mSections = "搜★ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            if (mGroupMemberAdapter == null)
                return 0;
            if (section < 0) {
                return 0;
            }

            // The two leading sections return their own number, 0 or 1, as the position.
            if (section <= 1) {
                return section;
            }

            int mGroupMemberCount = mGroupMemberAdapter.getCount();
            // The scan starts at index mAdminCnt: admins and the creator are listed first and
            // should not count under a letter. mAdminCnt counts only the listed ones (contacts
            // above role 2), so the scan starts at the first regular entry.
            for (int i = mAdminCnt; i < mGroupMemberCount; i++) {
                Buddy buddy = mGroupMemberAdapter.getItem(i);
                char firstChar = PinyinUtils
                        .getFirstLetterByName(buddy.getDisplayName());

                // Letters are compared case-insensitively, and the adapter index is shifted by the
                // header count to give a list position. For example, section 4 (C) with no C names
                // falls back to section 3 (B); if the first B name is at index 5 and there is one
                // header, the result is 6.
                if (String.valueOf(mSections.charAt(section)).equalsIgnoreCase(
                        String.valueOf(firstChar)))
                    return i + mMemberListView.getHeaderViewsCount();
            }

            // no member under this letter: fall back to the previous section
            return getPositionForSection(section - 1);
        }

        @Override
        public int getSectionForPosition(int position) {
            // Positions inside the header views map to section 0. Other positions become adapter
            // indices by subtracting the header count.
            if (mGroupMemberAdapter == null
                    || position < mMemberListView.getHeaderViewsCount()) {
                return 0;
            }

            Buddy buddy = mGroupMemberAdapter.getItem(position
                    - mMemberListView.getHeaderViewsCount());
            char firstChar = PinyinUtils.getFirstLetterByName(buddy.getDisplayName());

            // A first letter that is not among the section characters makes indexOf return -1.
            return mSections.indexOf(firstChar);

        }
    };
}
