/*
 * Shows the members of one group chat who are friends of the user in an indexed, searchable list,
 * and lets the user tap one to hand the group over to them after confirming. A member load is
 * queued as a message on an EventWorker, whose listener calls loadLocalMembers. That method builds
 * a new BuddyListCursor and swaps it into mCursor through the main-thread handler, and both the
 * adapter and the section indexer read from mCursor. When the member database or the buddy cache
 * reports a change, the list reloads at once if the activity is in front (mIsFront). Otherwise a
 * dirty flag is set and onResume replays it. onDestroy removes the listeners registered during
 * creation, closes the cursor and stops the workers.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.providers.MucMemberDbAdapter;
import com.xiaomi.channel.relationservice.utils.MLWorker;
import com.xiaomi.channel.ui.BuddyListCursor;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * The launching Intent must carry the GROUP_ID extra. After a successful transfer the activity
 * finishes with RESULT_OK and an empty Intent.
 */
public class MucFriendActivity extends BaseActivity {
    /**
     * Message code on mHandler for the debounced reload of the group's buddy entry, scheduled by
     * loadBuddy.
     */
    private static final int UI_HANDLER_CODE_LOAD_BUDDY = 2001;

    /**
     * Message code on mWorker for a member reload. It is removed before each send, so at most one
     * reload is pending.
     */
    private static final int EVENT_MSG_CODE_UPDATE_MEMBERS = 120;
    public static final String GROUP_ID = "group_id";
    /**
     * Stays empty until initData reads the GROUP_ID extra.
     */
    private String mGroupId = "";
    private MucInfo mGroupInfo;
    private BuddyEntry mGroupBuddy;
    private IndexableListView mMemberListView;
    private ViewGroup mLoadMoreArea;
    private View mSearchView;
    private View mEmptyView;

    private SearchEditText mSearchEt;
    private XMTitleBar2 mTitleBar;

    private GroupMemberAdapter mGroupMemberAdapter;
    /**
     * Makes loadData run its work only on the first onStart of this activity instance.
     */
    private boolean mHasLoadData = false;

    private ImageWorker mImageWorker;

    /**
     * The member whose cached buddy entry has type 4, recorded by genNewCursor and kept out of the
     * list rows.
     */
    private MucMember mMyBuddyEntry;

    /**
     * The cursor behind the list. It is replaced only inside the Runnable posted by
     * loadLocalMembers, and the old one is closed at that point or in onDestroy.
     */
    private BuddyListCursor mCursor = null;

    /**
     * True between onResume and onPause. Change listeners read it to decide whether to reload now
     * or set a dirty flag.
     */
    private boolean mIsFront = false;
    private boolean mIsBuddyDirty = false;
    private boolean mIsMemberDirty = false;
    /**
     * Admin count from the last genNewCursor, or 1 when the admin list is null.
     * getPositionForSection starts its letter scan at this row index.
     */
    private int mAdminCnt = 1;
    /**
     * True while genNewCursor runs. loadLocalMembers checks it so that a request arriving during a
     * build sets mIsMemberDirty instead of starting a second build.
     */
    private boolean mIsGeningCursor = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_contact_list);
        // initData must run before initView, because initView reads mGroupInfo to choose the
        // search hint.
        initData();
        initView();
        BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
    }

    private void initData() {
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        // Throws if the Intent has no extras. If the group id is empty, no member listener is
        // created.
        mGroupId = getIntent().getExtras().getString(GROUP_ID);
        // May be null, in which case mGroupInfo stays null until loadBuddyInUIThread reads the
        // entry again.
        mGroupBuddy = BuddyCache.getBuddyEntryFromAccount(mGroupId, this);
        if (mGroupBuddy != null) {
            mGroupInfo = mGroupBuddy.getMucInfo();
        }

        if(!TextUtils.isEmpty(mGroupId)) {
            // Reacts only to updates for this group. In front it reloads after a 300 ms delay,
            // which collapses bursts of updates. Otherwise it sets mIsMemberDirty for onResume to
            // replay.
            mMemberListener = new MucMemberDbAdapter.MucMemberListener(mGroupId) {

                @Override
                public void onMembersUpdated(String mucJid) {
                    if (mGroupId.equals(mucJid)) {
                        if (mIsFront) {
                            loadLocalMembersAsync(300);
                        } else {
                            mIsMemberDirty = true;
                        }
                    }
                }
            };
        }
        // Member loads are queued as messages on this worker and handled by mWorkerListener.
        mWorker = new EventWorker("MucMemberActivity");
        mWorker.addMessageListener(mWorkerListener);

        MucMemberDbAdapter.getInstance().registerMemberListener(mMemberListener);

    }

    private void initView() {
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.default_select_title);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                hideSoftInput();
                finish();
            }
        });

        mSearchView = this.findViewById(R.id.list_search_box);
        mSearchEt = (SearchEditText)mSearchView.findViewById(R.id.search_edit_text);
        // Private groups get a different search hint than other groups.
        if (mGroupInfo != null && mGroupInfo.isPrivate()) {
            mSearchEt.setHint(getString(R.string.group_member_list_et_hint));
        } else {
            mSearchEt.setHint(getString(R.string.muc_member_list_et_hint));
        }
        mSearchEt.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // Each text change filters the current cursor again, and empty text becomes the search key
        // "".
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchKey = TextUtils.isEmpty(s) ? "" : s.toString();
                doSearch(searchKey);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mMemberListView = (IndexableListView)findViewById(R.id.big_group_member_lv);
        // Maps the index bar letters to list positions, using the rows in mCursor.
        mMemberListView.setSectionIndexer(mSectionIndexer);
        mMemberListView.enableHighlightIndexBar(true);
        mMemberListView.setPullDownEnabled(false);
        mMemberListView.setFocusable(true);
        mMemberListView.setFocusableInTouchMode(true);
        mMemberListView.showIndexBar();

        // Touching the list hides the keyboard. Returning false lets the list still handle the
        // touch for scrolling and clicks.
        mMemberListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        mGroupMemberAdapter = new GroupMemberAdapter();

        mMemberListView.setAdapter(mGroupMemberAdapter);


        mLoadMoreArea = (ViewGroup)findViewById(R.id.big_group_member_loading_area);
        // Starts hidden. loadLocalMembersAsync shows the area and the cursor swap hides it.
        hideLoadingArea();
        mEmptyView = this.findViewById(R.id.empty_msg);
        TextView tipView = ((TextView)mEmptyView.findViewById(R.id.empty_tips));
        tipView.setText(getString(R.string.member_manager_no_member));
    }

    /**
     * Sorts higher member roles first. For example, role 4 compared with role 3 gives -1, so 4
     * comes first. Equal roles, or a null on either side, compare as 0.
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

    private MucMemberDbAdapter.MucMemberListener mMemberListener;
    private EventWorker mWorker;


    /**
     * Reads the group's members from the database and looks up each member's cached buddy entry by
     * full SMTP name. Members without a cached entry, or with a type other than 1 or 4, are
     * dropped. The kept members are loaded into a new cursor in role order.
     */
    private BuddyListCursor genNewCursor() {
        mIsGeningCursor = true;
        BuddyListCursor cursor = new BuddyListCursor(this);
        List<MucMember> members = MucMemberDbAdapter.getInstance()
                .getMembersOfMuc(mGroupId);
        List<MucMember> memList = new ArrayList<MucMember>();
        if (members != null) {
            for (MucMember bu : members) {
                BuddyEntry be = BuddyCache
                        .getCachedBuddyEntryFromAccount(JIDUtils
                                .getFullSmtpName(bu.getMemberId()));
                if (be != null) {
                    // type 1: friend, type 4: the current user
                    if (be.type == 1) {
                        memList.add(bu);
                    } else if (be.type == 4) {
                        mMyBuddyEntry = bu;
                    }
                }
            }
        }

        // If the database returns null, the cursor is returned without resetMucMembers and
        // mAdminCnt keeps its previous value.
        if (members != null) {
            cursor.resetMucMembers(memList, getCurrentComparator(), null);

            List<MucMember> admins = MucMemberDbAdapter.getInstance()
                    .getAdminsOfMuc(mGroupId);
            if (admins != null) {
                mAdminCnt = admins.size();
            } else {
                mAdminCnt = 1;
            }
        }
        mIsGeningCursor = false;

        return cursor;
    }

    /**
     * Filters mCursor in place, then posts a list refresh to the main handler. Before the first
     * cursor exists, only the refresh happens.
     */
    private void doSearch(String searchKey) {
        if (mCursor != null) {
            mCursor.setSearchKey(searchKey);
            mCursor.search();
        }

        if (mGroupMemberHandler != null) {
            mGroupMemberHandler.post(new Runnable() {

                @Override
                public void run() {
                    mGroupMemberAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Created while the activity is being constructed, so it posts to the main thread's looper.
     */
    private Handler mGroupMemberHandler = new Handler();

    /**
     * Runs from the worker message. If a build is already in progress, it only marks the data
     * dirty, and the running build's swap then starts another load.
     */
    private void loadLocalMembers() {
        if (mIsGeningCursor) {
            mIsMemberDirty = true;
            return;
        }


        final BuddyListCursor cursor = genNewCursor();


        if (mGroupMemberHandler != null) {
            mGroupMemberHandler.post(new Runnable() {

                @Override
                public void run() {
                    // A finishing activity closes the new cursor instead of keeping it, so no
                    // cursor is left open after onDestroy.
                    if (!isFinishing()) {
                        if (mCursor != null) {
                            mCursor.close();
                        }
                        mCursor = cursor;
                        // mIsMemberDirty is checked before it is cleared. A change that arrived
                        // during the build therefore triggers one more immediate load.
                        if (mIsMemberDirty) {
                            loadLocalMembersAsync(0);
                        }
                        mIsMemberDirty = false;
                        mGroupMemberAdapter.notifyDataSetChanged();
                        hideLoadingArea();
                    } else {
                        cursor.close();
                    }

                }
            });
        }
    }

    /**
     * Main-thread handler used only to run loadBuddyInUIThread after the debounce delay.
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


    /**
     * Cancels any pending reload and schedules a new one 150 ms later. For example, changes at 0,
     * 50 and 100 ms produce a single reload at 250 ms.
     */
    private void loadBuddy() {
        mHandler.removeMessages(UI_HANDLER_CODE_LOAD_BUDDY);
        mHandler.sendEmptyMessageDelayed(UI_HANDLER_CODE_LOAD_BUDDY, 150);
    }

    /**
     * Reads the group's buddy entry again and finishes the activity if it no longer exists. It
     * rebuilds mGroupInfo from the bind value, and asks MucMemberCache to refresh the members when
     * the info says they need an update.
     */
    private void loadBuddyInUIThread() {
        mGroupBuddy= BuddyCache.getBuddyEntryFromAccount(mGroupId, MucFriendActivity.this);
        if (mGroupBuddy == null) {
            MyLog.e(new Exception("mGroupBuddy is null!"));
            finish();
            return;
        }

        if (mGroupBuddy != null) {
            String extra = mGroupBuddy.getBindValue();
            if (!TextUtils.isEmpty(extra)) {
                // When the bind value is empty, mGroupInfo keeps its earlier value.
                mGroupInfo = new MucInfo(extra);  // 获取MucInfo数据
                if(mGroupInfo.isMemberNeedUpdate()) {
                    MucMemberCache.getInstance().updateMucMembers(mGroupBuddy);
                }
            }
        }
        // Clears the flag set by the buddy listener while the activity was in the background.
        mIsBuddyDirty = false;
    }

    /**
     * Shows the loading area through the main handler, then replaces any pending update message
     * with a new one. A delay of 0 or less sends it immediately, otherwise it is sent after the
     * delay, for example 300 ms from the member listener.
     */
    private void loadLocalMembersAsync(int delay) {
        if (isFinishing()) {
            return;
        }
        mGroupMemberHandler.post(new Runnable() {

            @Override
            public void run() {
                showLoadingArea();
            }
        });
        mWorker.removeMessage(EVENT_MSG_CODE_UPDATE_MEMBERS);
        Message msg = mWorker.obtainMessage();
        msg.what = EVENT_MSG_CODE_UPDATE_MEMBERS;
        if (delay <=0) {
            mWorker.sendMessage(msg);
        } else {
            mWorker.sendMessageDelayed(msg, delay);
        }

    }

    /**
     * Runs once per instance. It finishes the activity when no group info could be built. If
     * loadBuddyInUIThread has already called finish, loadLocalMembersAsync returns early through
     * isFinishing.
     */
    private void loadData() {
        if (!this.mHasLoadData) {
            loadBuddyInUIThread();
            if (mGroupInfo == null) {
                MyLog.e(new Exception("mGroupInfo is null!"));
                finish();
                return;
            }
            loadLocalMembersAsync(0);
            mHasLoadData = true;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mImageWorker.resume();
        mIsFront = true;
        // Replays changes that arrived while the activity was not in front, one buddy reload and
        // one member reload at most.
        if (mIsBuddyDirty) {
            loadBuddy();
        }
        if (mIsMemberDirty) {
            loadLocalMembersAsync(0);
        }

    }

    @Override
    protected void onPause() {
        // Image loading is paused while the activity is not visible and resumed in onResume.
        mImageWorker.pause();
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
        // The listeners are unregistered before the cursor is closed and the workers are stopped.
        BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
        MucMemberDbAdapter.getInstance().unRegisterMemberListener(mMemberListener);
        if (mCursor != null) {
            mCursor.close();
        }
        mImageWorker.stop();
        mHandler.removeMessages(UI_HANDLER_CODE_LOAD_BUDDY);
        if (this.mWorker != null) {
            mWorker.destroy();
        }
        super.onDestroy();
    }


    /**
     * Hides the keyboard only when some view has focus, using that view's window token.
     */
    private void hideSoftInput() {
        InputMethodManager im = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view != null) {

            im.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Turns each update message on the worker into a call to loadLocalMembers.
     */
    private MLWorker.HandlerMessageListener mWorkerListener = new MLWorker.HandlerMessageListener() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_MSG_CODE_UPDATE_MEMBERS:
                    loadLocalMembers();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Adapter over mCursor. getItem returns null and getItemId returns 0, so rows are only
     * reachable through getView.
     */
    private class GroupMemberAdapter extends BaseAdapter {
        private LayoutInflater mInflater = LayoutInflater.from(MucFriendActivity.this);

        @Override
        public int getCount() {
            // Before the first cursor swap the count is 0, which makes notifyDataSetChanged show
            // the empty view.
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.muc_member_list_item, null);
                holder = new Holder();
                holder.memberItem = convertView.findViewById(R.id.member_item);
                holder.avatarIv = (ImageView)convertView.findViewById(R.id.member_item_avatar);
                holder.roleIv = (ImageView)convertView.findViewById(R.id.member_item_avatar_role_iv);
                holder.nameTv = (TextView)convertView.findViewById(R.id.member_item_name_view);
                holder.checkBox = (CheckBox)convertView.findViewById(R.id.member_item_check);
                holder.lastSpeakTimeTv = (TextView) convertView.findViewById(R.id.last_speak_time_tv);
                holder.forbiddenTv = (TextView) convertView.findViewById(R.id.forbidden_tv);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            // The cursor was filled from MucMember objects, so each entry is cast back to a
            // MucMember.
            final MucMember member = (MucMember)mCursor.getBuddyEntry(position);
            if (member != null) {
                bindView(holder, member, position);
                // A new listener is attached on each bind, so a recycled row always targets the
                // member it currently shows.
                View.OnClickListener onClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(member != null) {
                            MLAlertDialog.Builder builder = new MLAlertDialog.Builder(MucFriendActivity.this);

                            // Private groups get their own confirmation text.
                            builder.setMessage(mGroupBuddy.isPrivateGroup() ? R.string.group_setting_transfer_dialog_content_private_gourp : R.string.group_setting_transfer_dialog_content);
                            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Shows a progress dialog, calls transferGroup with the group
                                    // id and the member id, then reports the result. On success it
                                    // shows a toast, sets RESULT_OK and finishes. On failure it
                                    // shows MucManager's error string as a toast.
                                    AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
                                        MLProgressDialog mDialog;

                                        @Override
                                        protected void onPreExecute() {
                                            mDialog = MLProgressDialog.show(MucFriendActivity.this, null, MucFriendActivity.this.getString(R.string.group_setting_transfer_wait));
                                            // The user can dismiss the progress dialog while the
                                            // transfer request is running.
                                            mDialog.setCancelable(true);
                                            super.onPreExecute();
                                        }


                                        @Override
                                        protected Boolean doInBackground(Void... params) {
                                            boolean res = MucManager.getInstance(mContext)
                                                    .transferGroup(mGroupId, member.getMemberId());
                                            return res;
                                        }

                                        @Override
                                        protected void onPostExecute(Boolean result) {
                                            super.onPostExecute(result);
                                            // When the activity is finishing, no toast is shown
                                            // and the dialog is not dismissed here.
                                            if (!MucFriendActivity.this.isFinishing()) {
                                                if (result) {
                                                    ToastUtils.showToast(mContext,
                                                            R.string.group_setting_transfer_success);
                                                    Intent data = new Intent();
                                                    setResult(Activity.RESULT_OK, data);
                                                    finish();

                                                } else {
                                                    ToastUtils.showToast(mContext, MucManager.getInstance(mContext)
                                                            .getErrorStr());
                                                }
                                                if(mDialog.isShowing()) {
                                                    mDialog.dismiss();
                                                }
                                            }

                                        }

                                    };
                                    AsyncTaskUtils.exe(2, task, new Void[0]);

                                }

                            });
                            builder.setNegativeButton(R.string.cancel, null);
                            builder.show();
                        }
                    }
                };
                    holder.memberItem.setOnClickListener(onClickListener);
            }


            return convertView;
        }

        /**
         * Shows the empty view when the count is 0, otherwise shows the list. This runs on every
         * refresh.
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
         * The avatar is loaded through the image worker only when the URL contains "http", with a
         * loading bitmap and an avatar filter. Otherwise the default bitmap is set directly, which
         * also replaces the image left in a recycled row.
         */
        private void bindView(Holder holder, MucMember gm, int pos) {
            String avatarHash = gm.getAvatarUrl();
            String avatarUrl = gm.getAvatarUrl();

            Drawable avatar = gm.isMale() ?
                    getResources().getDrawable(R.drawable.all_avatar_user_default) :
                    getResources().getDrawable(R.drawable.all_avatar_user_default);
            Bitmap bm = ((BitmapDrawable)avatar).getBitmap();

            Bitmap loadingBM = ((BitmapDrawable)getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();

            if (!TextUtils.isEmpty(avatarHash) && avatarHash.contains("http")) {
                SmartHttpImage shi = new SmartHttpImage(avatarUrl);
                shi.filter = new AvatarFilter();
                shi.loadingBitmap = loadingBM;
                mImageWorker.loadImage(shi, holder.avatarIv);
            } else {
                holder.avatarIv.setImageBitmap(bm);
            }
                holder.lastSpeakTimeTv.setVisibility(View.GONE);

            // roles: 2 user, 3 admin, 4 creator
            switch (gm.getMemberRole()) {
                case 2:
                    holder.roleIv.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.roleIv.setImageDrawable(
                            getResources().getDrawable(R.drawable.group_icon_admin));
                    holder.roleIv.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    holder.roleIv.setImageDrawable(
                            getResources().getDrawable(R.drawable.group_icon_creator));
                    holder.roleIv.setVisibility(View.VISIBLE);
                    break;
                default:
                    MyLog.e("illegal memberRole:" + gm.getMemberRole());
                    // For an unknown role no role icon is shown, and the rest of the row is
                    // still bound.
                    holder.roleIv.setVisibility(View.GONE);
                    break;
            }

            // The name is cleared first, so a recycled row whose member has no usable name shows
            // blank text instead of the old name.
            holder.nameTv.setText("");
            if (gm.isMemberDeleted()) {
                holder.nameTv.setText(getResources().getString(R.string.user_is_not_exist));
            } else {
                String name;
                // Falls back to the member id when there is no display name.
                if (TextUtils.isEmpty(gm.displayName)) {
                    name = gm.getMemberId();
                } else {
                    name = gm.displayName;
                }
                if(!TextUtils.isEmpty(name)) {
                    MucUtils.setTextViewWithSmileySpan(holder.nameTv, name);
                }
            }
            // This list never shows the check box or the forbidden label.
            holder.checkBox.setVisibility(View.GONE);
            holder.forbiddenTv.setVisibility(View.GONE);
        }

        /**
         * Caches a row's child views in the row tag, so recycled rows skip findViewById.
         */
        private class Holder {
            View memberItem;
            ImageView avatarIv;
            ImageView roleIv;
            TextView nameTv;
            CheckBox checkBox;
            TextView lastSpeakTimeTv;
            TextView forbiddenTv;
        }
    }


    private Comparator<MucMember> getCurrentComparator() {
        return GroupMemberComparator;
    }


    private void showLoadingArea() {
        mLoadMoreArea.setVisibility(View.VISIBLE);
    }

    private void hideLoadingArea() {
        mLoadMoreArea.setVisibility(View.GONE);
    }

    /**
     * Reacts only when the updated set contains this group. It moves to the UI thread before
     * reading mIsFront and either reloads through the debounce or sets mIsBuddyDirty.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
        @Override
        public void onBuddyDataChanged(int strategy, HashSet<String> updatedSet) {
            if (updatedSet != null && updatedSet.contains(mGroupId)) {
                MucFriendActivity.this.runOnUiThread(new Runnable() {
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

    private SectionIndexer mSectionIndexer = new SectionIndexer() {
        // Section i is the i-th character. getSections and indexOf both rely on this string.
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
            // Sections 0 and 1 return list positions 0 and 1 directly. For a later section, the
            // rows from mAdminCnt onward are scanned for the first name whose first letter
            // matches, ignoring case, and that row plus the header count is returned. If no name
            // matches, the previous section is tried. For example, 'C' with no C names but some B
            // names jumps to the first B row.
            if (mCursor != null) {
                for (int i = section; i >= 0; i--) {
                    if (i <= 1) {
                        return i;
                    }
                    int count = mCursor.getCount();
                    for (int j = mAdminCnt; j < count; j++) {
                        BuddyEntry be = mCursor.getBuddyEntry(j);
                        char firstLetter = BuddyCache.getFirstLetterByName(
                                be.getLocalDisplayName());
                        if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(
                                String.valueOf(firstLetter))) {
                            return j + mMemberListView.getHeaderViewsCount();
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Positions inside the header rows map to section 0. A first letter that is not in the
            // section string gives -1 from indexOf.
            int sectionIndex = 0;

            if (mCursor != null) {
                if (position >= mMemberListView.getHeaderViewsCount()) {
                    BuddyEntry be = mCursor.getBuddyEntry(
                            position - mMemberListView.getHeaderViewsCount());
                    char firstLetter = BuddyCache.getFirstLetterByName(
                            be.getLocalDisplayName());
                    sectionIndex = mSections.indexOf(firstLetter);
                }
            }
            return sectionIndex;
        }
    };
}
