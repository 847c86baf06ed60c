/*
 * Shows one forum board's threads as a paged list and opens the publish screen from the title bar.
 * onCreate needs a board id and otherwise finishes. It restores the board's cached posting
 * permission, shows posts cached in the database, then starts a pull-down refresh. The refresh and
 * load-more listeners fetch one page through pullOnePage off the UI thread and pass the reply to
 * onPostPull. onPostPull merges the reply into mPostList, which PostAdapter shares, advances mPage
 * and stores the posting permission. Thread types come first from the database and are then
 * replaced by a server reply when one arrives.
 */
package com.xiaomi.channel.ui.bbs;

import com.xiaomi.channel.community.database.BbsPostDbAdapter;
import com.xiaomi.channel.community.datas.BbsPostInfo;
import com.xiaomi.channel.community.datas.BbsUserInfo;
import com.xiaomi.channel.community.datas.ThreadTypeInfo;
import com.xiaomi.channel.community.activity.BbsThreadDetailActivity;
import com.xiaomi.channel.community.utils.BbsApiManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.community.database.BbsThreadTypeDao;
import com.xiaomi.channel.community.database.BbsUserInfoDao;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.utils.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BbsThreadListActivity extends BaseActivity {

    /**
     * The same list instance is handed to PostAdapter in initData, so changing it and then calling
     * notifyDataSetChanged updates the rows.
     */
    private List<BbsPostInfo> mPostList = new ArrayList<BbsPostInfo>();

    private BbsPostDbAdapter mDbAdapter;

    private XMTitleBar2 mTitleBar;

    private MLBaseListView mListView;

    private PostAdapter mPostAdapter;

    private View mNoContentView;

    private ImageWorker mImageWorker;

    /**
     * Set true only by GetThreadListTask and cleared in onPostPull; the pull-down refresh refuses
     * to start while it is true.
     */
    private boolean mIsLoading = false;

    /**
     * Next page to request, starting at 1; onPostPull sets it to the reply's page plus one.
     */
    private int mPage = 1;

    private boolean mHasReachToMax = false;

    private String mBoardId;

    private String mBoardName = "";

    /**
     * Copied from each non-empty successful reply; while true, the load-more listener refuses to
     * start.
     */
    private boolean mIsLastPage = false;

    public static final String EXTRA_KEY_BOARD_ID = "extra_board_id";

    public static final String EXTRA_KEY_BOARD_NAME = "extra_board_name";

    private static final int FOOTER_MODE_LOADING = 0;

    private static final int FOOTER_MODE_FAILED = 1;

    private static final int FOOTER_MODE_ALL = 2;

    private final int SIZE = 20;

    /**
     * Posting permission for this board: -1 means not yet known, 0 or less means not allowed, and
     * a positive value allows posting.
     */
    private int mAllowPost = -1;

    /**
     * Preference key holding a JSON object that maps each board id to its last known permission,
     * e.g. {"<board>":1}, so one entry exists per board.
     */
    private String FID_ALLOWED_KEY = "fid_allowed_key";

    private List<ThreadTypeInfo> mThreadTypeList = new ArrayList<ThreadTypeInfo>();

    /**
     * Does nothing when the activity is null or the board id is empty, so callers need no checks
     * of their own.
     */
    public static void openThreadListOfBoard(String boardId, Activity act, String boardName) {
        if (act != null && !TextUtils.isEmpty(boardId)) {
            Intent intent = new Intent();
            intent.setClass(act, BbsThreadListActivity.class);
            intent.putExtra(EXTRA_KEY_BOARD_ID, boardId);
            intent.putExtra(EXTRA_KEY_BOARD_NAME, boardName);
            act.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bbs_thread_list);
        mBoardId = getIntent().getStringExtra(EXTRA_KEY_BOARD_ID);
        mBoardName = getIntent().getStringExtra(EXTRA_KEY_BOARD_NAME);

        // Without a board id there is nothing to query or cache, so the screen closes before any
        // view is set up.
        if (TextUtils.isEmpty(mBoardId)) {
            finish();
        } else {
            initData();
            initView();
            // loadFromLocal ends by triggering the server refresh, so the cached rows show first
            // and are replaced once the server replies.
            loadFromLocal();
            mThreadTypeList = BbsThreadTypeDao.getInstance().getThreadTypeById(mBoardId);
            ThreadTypeTaskFromServer task = new ThreadTypeTaskFromServer();
            AsyncTaskUtils.exe(2, task, new Void[0]);
            
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageWorker != null) {
            // Stops the shared image worker when the screen goes away.
            mImageWorker.stop();
        }
    }

    private void initData() {
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mPostAdapter = new PostAdapter(mPostList, this, mImageWorker, mBoardName);
        mDbAdapter = new BbsPostDbAdapter(mContext);
        // A saved permission for this board lets the publish button work before any server reply;
        // a missing key leaves it at -1.
        String allowedString = MLPreferenceUtils.getSettingString(mContext, FID_ALLOWED_KEY, null);
        if (allowedString != null) {
            try {
                JSONObject data = new JSONObject(allowedString);
                if (data != null) {
                    mAllowPost = data.optInt(mBoardId, -1);
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
    }

    private void initView() {
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        // The title bar's right image serves as the publish button.
        mTitleBar.getRightFirstImage().setVisibility(View.VISIBLE);
        mTitleBar.getRightFirstImage().setImageDrawable(getResources().getDrawable(R.drawable.all_icon_post_btn));
        mTitleBar.setSubTitleVisibility(View.GONE);
        mTitleBar.getRightFirstImage().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                MiliaoStatistic.recordAction(20150082);
                BbsUserInfo userInfo = BbsUserInfoDao.getInstance().getUserInfoByUUId(XiaoMiJID.getInstance().getUUID());

                // A user with no forum profile is sent to set a nickname before anything else is
                // checked.
                if (userInfo == null) {
                    BbsThreadDetailActivity.SetBbsNickName(BbsThreadListActivity.this);
                    return;
                }

                // Permission is still unknown, so the tap is ignored until a successful reply
                // stores a value.
                if (mAllowPost == -1) {
                    return;
                }
                if (mAllowPost <= 0) {
                    Toast.makeText(mContext, R.string.bbs_publish_not_allow, Toast.LENGTH_SHORT).show();
                    return;
                }
                // A null type list makes the tap do nothing; an empty list opens the publish
                // screen with an empty type name and id.
                if (mThreadTypeList != null) {
                    if (mThreadTypeList.size() > 0) {
                        // Captured so the dialog's names and its click handler use the same list
                        // even if the server task replaces mThreadTypeList while the dialog is
                        // open.
                        final List<ThreadTypeInfo> typeList = mThreadTypeList;
                        String[] nameList = new String[typeList.size()];
                        for (int i = 0; i < typeList.size(); ++i) {
                            ThreadTypeInfo info = typeList.get(i);
                            nameList[i] = info.getName();
                        }
                        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(BbsThreadListActivity.this);
                        builder.setTitle(R.string.bbs_publish_category);
                        builder.setItems(nameList, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Bounds check against the list the dialog was built from, even if
                                // the server task has replaced the current list since.
                                if (which >= 0 && which < typeList.size()) {
                                    ThreadTypeInfo selectType = typeList.get(which);
                                    Intent intent = new Intent(mContext, BbsPublishActivity.class);
                                    intent.putExtra("extra_is_show_bottom_animation", true);
                                    intent.putExtra("extra_board_id", mBoardId);
                                    intent.putExtra("extra_select_type_name", selectType.getName());
                                    intent.putExtra("extra_select_type_id", selectType.getTypeid());
                                    // onActivityResult reloads the first page when the publish
                                    // screen asks for it.
                                    startActivityForResult(intent, BbsPublishActivity.TOKEN_PICK_CONTACTS);
                                }
                            }
                        });
                        builder.setNegativeButton(R.string.cancel, null);
                        builder.show();
                    } else {
                        Intent intent = new Intent(mContext, BbsPublishActivity.class);
                        intent.putExtra("extra_is_show_bottom_animation", true);
                        intent.putExtra("extra_board_id", mBoardId);
                        intent.putExtra("extra_select_type_name", "");
                        intent.putExtra("extra_select_type_id", "");
                        startActivityForResult(intent, BbsPublishActivity.TOKEN_PICK_CONTACTS);
                    }
                }
            }
        });
        mTitleBar.setTitle(mBoardName);
        mListView = (MLBaseListView)findViewById(R.id.list_view);
        mListView.setAdapter(mPostAdapter);
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setOnScrollListener(mRecPostScrollListener);
        mListView.setRefreshListener(mRefreshListener);
        mNoContentView = findViewById(R.id.no_content_display_area);

    }

    /**
     * Changes only the footer's loading text; FOOTER_MODE_LOADING leaves the text as it is.
     */
    private void changeFooter(int mode) {
        switch (mode) {
            case FOOTER_MODE_FAILED:
                mListView.setLoadingText(getString(R.string.discovery_nearby_load_failed));
                break;
            case FOOTER_MODE_ALL:
                mListView.setLoadingText(getString(R.string.discovery_nearby_load_all));
            default:
                break;
        }

    }

    /**
     * Builds one row per post, showing a top, hot or digest badge, the subject, author, date and
     * view count, and opens the thread when the row is tapped.
     */
    public static class PostAdapter extends BaseAdapter {

        /**
         * The badge drawables are loaded once from application resources when the class is first
         * used and are shared by every row.
         */
        private static final Drawable HOT_DRAWABLE = GlobalData.app().getResources()
                .getDrawable(R.drawable.bbs_list_icon_hot);

        private static final Drawable TOP_DRAWABLE = GlobalData.app().getResources()
                .getDrawable(R.drawable.bbs_list_icon_top);

        private static final Drawable GOOD_DRAWABLE = GlobalData.app().getResources()
                .getDrawable(R.drawable.bbs_list_icon_jing);

        private List<BbsPostInfo> postList;

        private LayoutInflater mInflater;

        private ImageWorker mImageWorker;

        private String mBoardName;

        private Activity mAct;

        /**
         * Shared by all adapter instances; a date is formatted as year-month-day.
         */
        private static SimpleDateFormat mDf = new SimpleDateFormat("yyyy-MM-dd");

        public PostAdapter(List<BbsPostInfo> list, Activity ctx, ImageWorker worker, String boardName) {
            mAct = ctx;
            postList = list;
            mInflater = LayoutInflater.from(ctx);
            mImageWorker = worker;
            mBoardName = boardName;
        }

        @Override
        public int getCount() {
            return postList != null ? postList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return postList != null ? postList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getTag() returns the Holder set in getView; the post itself is stored under the
                // R.id.post_tag_Iv key.
                if (v.getTag() != null) {
                    BbsPostInfo post = (BbsPostInfo)v.getTag(R.id.post_tag_Iv);
                    if (null != post) {
                        String tid = post.getTid();
                        if (!TextUtils.isEmpty(tid)) {
                            MiliaoStatistic.recordAction(20150081);
                            BbsThreadDetailActivity.openThreadDetail(mAct, tid, mBoardName, post.getAuthorid(),
                                    post.getFid(), 1);
                        }
                    }
                }
            }
        };


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // A recycled view already has its Holder, so the findViewById lookups run only once
            // per inflated row.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.bbs_post_list_item, null);
                holder = new Holder();
                holder.subjectTv = (TextView)convertView.findViewById(R.id.post_subject_tv);
                holder.posterTv = (TextView)convertView.findViewById(R.id.poster_tv);
                holder.postDateTv = (TextView)convertView.findViewById(R.id.postdate_tv);
                holder.readCntTv = (TextView)convertView.findViewById(R.id.read_num_tv);
                holder.tagIv = (ImageView)convertView.findViewById(R.id.post_tag_Iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            // The subject's left margin in dp depends on whether a badge is shown: 8.33 beside a
            // badge and 23.33 without one.
            float subjectLeft = 8.33f;
            holder.tagIv.setVisibility(View.VISIBLE);
            BbsPostInfo post = postList.get(position);
            // Only one badge is shown, in priority order: a pinned post (displayorder above 0)
            // wins over hot, and hot wins over digest.
            if (post.getDisplayorder() > 0) {
                holder.tagIv.setBackgroundDrawable(TOP_DRAWABLE);
            } else if (post.getHeats() > 0) {
                holder.tagIv.setBackgroundDrawable(HOT_DRAWABLE);
            } else if (post.getDigest() > 0) {
                holder.tagIv.setBackgroundDrawable(GOOD_DRAWABLE);
            } else {
                subjectLeft = 23.33f;
                holder.tagIv.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.subjectTv.getLayoutParams();
            // The margin is reset only when the recycled view's margin differs, which avoids a
            // layout pass on every bind.
            if (params.leftMargin != DisplayUtils.dip2px(subjectLeft)) {
                params.setMargins(DisplayUtils.dip2px(subjectLeft), 0, 0, 0);
                holder.subjectTv.setLayoutParams(params);
            }
            // An empty subject clears the recycled view's previous text.
            if (!TextUtils.isEmpty(post.getSubject())) {
                holder.subjectTv.setText(post.getSubject().trim());
            } else {
                holder.subjectTv.setText("");
            }
            holder.posterTv.setText(post.getAuthor());
            // The dateline is treated as milliseconds since the epoch, as the Date constructor
            // expects.
            Date date = new Date(post.getDateline());
            holder.postDateTv.setText(mDf.format(date));
            holder.readCntTv.setText(GlobalData.app().getString(R.string.view_cnt, post.getViews()));
            // Stores the row's post so the shared click listener can find which thread to open.
            convertView.setTag(R.id.post_tag_Iv, post);
            convertView.setOnClickListener(mClickListener);

            return convertView;
        }

        static class Holder {
            TextView subjectTv;

            TextView posterTv;

            TextView postDateTv;

            TextView readCntTv;

            ImageView tagIv;
        }

    }

    /**
     * Fetches one page off the UI thread for loadPageOfThread; isClear decides whether the current
     * rows are replaced or appended to.
     */
    private class GetThreadListTask extends AsyncTask<Void, Void, BbsApiManager.BbsPostInfoResult> {

        int page = 1;

        String typeId = "";

        boolean isClear = false;

        BbsApiManager.BbsPostInfoResult result = null;

        GetThreadListTask(int page, String typeId, boolean isClear) {
            this.page = page;
            this.typeId = typeId;
            this.isClear = isClear;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            mIsLoading = true;
        }

        protected BbsApiManager.BbsPostInfoResult doInBackground(Void... arg0) {
            result = pullOnePage(page, typeId);
            return result;
        }

        protected void onPostExecute(BbsApiManager.BbsPostInfoResult result) {
            super.onPostExecute(result);
            onPostPull(result, isClear, page);
            mIsLoading = false;
        }
    }

    /**
     * Runs on the UI thread for every fetch path. A successful non-empty reply updates the rows
     * and paging. A failure shows a full-screen message when no rows exist, and otherwise sets the
     * footer to a failure text. requestPage is only passed through.
     */
    private void onPostPull(BbsApiManager.BbsPostInfoResult result, boolean isClear, final int requestPage) {
        mIsLoading = false;
        // The activity may be finishing by the time the background fetch returns, so no views are
        // touched then.
        if (isFinishing()) {
            return;
        }
        mNoContentView.setVisibility(View.GONE);
        // Re-enabled here because an earlier failure with no rows disables the publish button.
        mTitleBar.getRightFirstImage().setEnabled(true);
        mListView.hideLoading();
        if (result != null) {
            if (result.code == 200) {
                // Any successful reply can change the stored posting permission for this board.
                insertFidAllowed(result.allowdirectpost);
                // An OK reply with an empty list changes no rows, so a refresh that returns no
                // posts leaves the old rows visible instead of clearing them.
                if (result.retList != null && result.retList.size() > 0) {
                    if (isClear) {
                        mPostList.clear();
                    }
                    mIsLastPage = result.isLastPage;
                    mPostList.addAll(result.retList);
                    mPostAdapter.notifyDataSetChanged();
                    // Paging follows the page number the server reports, so a reply for page 3
                    // makes the next load-more ask for page 4.
                    mPage = result.page + 1;
                    if (result.isLastPage) {
                        changeFooter(FOOTER_MODE_ALL);
                    }
                }
            } else {
                if (mPostList.size() == 0) {
                    TextView textTip = (TextView)mNoContentView.findViewById(R.id.no_content_tip);
                    // The tip tells a lost connection apart from a server error.
                    if (!Network.hasNetwork(this)) {
                        textTip.setText(getString(R.string.bbs_detail_net_error));
                    } else {
                        textTip.setText(getString(R.string.bbs_detail_content_error));
                    }
                    mNoContentView.setVisibility(View.VISIBLE);
                    mTitleBar.getRightFirstImage().setEnabled(false);
                } else {
                    changeFooter(FOOTER_MODE_FAILED);
                }
            }
        } else {
            if (mPostList.size() == 0) {
                TextView textTip = (TextView)mNoContentView.findViewById(R.id.no_content_tip);
                if (!Network.hasNetwork(this)) {
                    textTip.setText(getString(R.string.bbs_detail_net_error));
                } else {
                    textTip.setText(getString(R.string.bbs_detail_content_error));
                }
                mNoContentView.setVisibility(View.VISIBLE);
                mTitleBar.getRightFirstImage().setEnabled(false);
            } else {
                changeFooter(FOOTER_MODE_FAILED);
            }
            // Only a null result, such as a request that failed outright, shows this toast; a
            // non-200 code does not.
            ToastUtils.showToast(this, R.string.wall_refresh_failed);
        }
    }

    /**
     * Writes only when the value changes. It keeps the other boards' entries by merging into the
     * stored JSON, e.g. stored {"a":1} plus board "b" set to 0 gives {"a":1,"b":0}.
     */
    private void insertFidAllowed(int allowed) {
        if (mAllowPost != allowed) {
            mAllowPost = allowed;
            String allowedString = MLPreferenceUtils.getSettingString(mContext, FID_ALLOWED_KEY, null);
            JSONObject root = null;
            try {
                if (allowedString != null) {
                    root = new JSONObject(allowedString);
                } else {
                    root = new JSONObject();
                }
                root.put(mBoardId, allowed);
            } catch (JSONException e) {
                MyLog.e(e);
            }
            MLPreferenceUtils.setSettingString(mContext, FID_ALLOWED_KEY, root.toString());
        }
    }

    private AbsListView.OnScrollListener mRecPostScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Image loading is paused during a fling and resumed in every other scroll state.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mImageWorker.pause();
            } else {
                mImageWorker.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    };

    /**
     * Loads this board's thread types from the server.
     */
    private class ThreadTypeTaskFromServer extends AsyncTask<Void, Void, List<ThreadTypeInfo>> {

        protected List<ThreadTypeInfo> doInBackground(Void... arg0) {
            return BbsApiManager.getTypeListByBoardId(mBoardId);
        }

        protected void onPostExecute(List<ThreadTypeInfo> result) {
            super.onPostExecute(result);
            if (result != null) {
                // Assigned on the UI thread, which reads it; a null server reply keeps the list
                // read from the database in onCreate.
                mThreadTypeList = result;
            }
            if (!isFinishing()) {
            }
        }
    }

    /**
     * Runs on a background thread. When a non-empty reply comes while mPage is 1, the board's
     * cached rows are deleted and replaced by this page, so the database mirrors the first page.
     */
    private BbsApiManager.BbsPostInfoResult pullOnePage(int page, String typeId) {
        BbsApiManager.BbsPostInfoResult result = BbsApiManager.getThreadListByBoardId(mBoardId, typeId, page, SIZE);
        if (result != null && result.retList != null && result.retList.size() > 0 && mPage == 1) {
            mDbAdapter.deletePostListByBoardId(mBoardId);
            mDbAdapter.insertSecretBuddyList(result.retList);
        }
        return result;
    }

    // 下拉刷新
    private PullDownRefreshListView.OnRefreshListener mRefreshListener = new PullDownRefreshListView.OnRefreshListener() {

        BbsApiManager.BbsPostInfoResult result = null;

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public boolean onBeforeRefresh() {
            // Refuses to refresh while GetThreadListTask is running.
            return !mIsLoading;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Reset before the fetch so that pullOnePage sees page 1 and rewrites the database
            // cache.
            mPage = 1;
            result = pullOnePage(mPage, "");
            return true;
        }

        @Override
        public void onPostRefresh(boolean ret) {
            // isClear is true, so a non-empty first page replaces all the rows shown.
            onPostPull(result, true, 1);
        }

    };

    // 上拉加载更多
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener() {

        BbsApiManager.BbsPostInfoResult result = null;

        private int requestPage;

        @Override
        public void onPullDownStarted() {

        }

        @Override
        public boolean onBeforeRefresh() {
            // No further page is requested once the last page has arrived; the page number is
            // saved only when loading goes ahead.
            boolean res = !mIsLastPage;
            if (res) {
                requestPage = mPage;
            }
            return res;
        }

        @Override
        public boolean doRefreshInBackground() {
            // Uses the current mPage, so the database cache is not rewritten unless paging is back
            // at 1.
            result = pullOnePage(mPage, "");
            return true;
        }

        @Override
        public void onPostRefresh(boolean ret) {
            onPostPull(result, false, requestPage);
        }

    };

    /**
     * Does nothing while a fetch task is running or once mHasReachToMax is set.
     */
    private void loadPageOfThread(boolean isClear) {
        if (!mIsLoading) {
            if (!mHasReachToMax) {
                GetThreadListTask task = new GetThreadListTask(mPage, "", isClear);
                AsyncTaskUtils.exe(2, task, new Void[0]);
            }
        }
    }

    private void loadFromLocal() {
        AsyncTask<Void, Void, List<BbsPostInfo>> task = new AsyncTask<Void, Void, List<BbsPostInfo>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected List<BbsPostInfo> doInBackground(Void... params) {
                // Reads this board's cached posts on a background thread.
                return mDbAdapter.getPostListByBoradId(mBoardId);
            }

            @Override
            protected void onPostExecute(List<BbsPostInfo> result) {
                super.onPostExecute(result);
                if (!isFinishing()) {
                    if (result != null && result.size() > 0) {
                        // Cached rows are appended as they are; the refresh that follows clears
                        // them if the server returns a first page with posts.
                        mPostList.addAll(result);
                        mPostAdapter.notifyDataSetChanged();
                    }
                    mListView.hideLoading();
                    // Starts the pull-down refresh, which runs mRefreshListener to fetch page 1
                    // from the server.
                    mListView.doRefresh();
                }
            }
        };
        AsyncTaskUtils.exeIOTask(task, new Void[0]);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only a successful result carrying extra_refresh_data set to true reloads the list from
        // page 1, clearing the old rows.
        if (resultCode == Activity.RESULT_OK) {
            boolean isRefresh = intent.getBooleanExtra("extra_refresh_data", false);
            if (isRefresh) {
                mPage = 1;
                loadPageOfThread(true);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
