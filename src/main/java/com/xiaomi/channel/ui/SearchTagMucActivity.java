/*
 * Shows a paged list of recommended group chats found for a keyword and type passed in the
 * launching intent, with the keyword as the screen title. onCreate reads the extras, builds the
 * adapter over the shared MucRecommendList, sets up the list with a loading footer and requests
 * the first page. Each SearchGroupsTask fetches one page of 40 off the main thread and appends it
 * to that shared list. The scroll listener asks for the next page when scrolling stops at the
 * bottom and the list has not reached its end, and refreshView switches between the list and the
 * empty hint.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.mucinfo.datas.MucRecommendList;
import com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter;
import com.xiaomi.channel.webservice.MucManager;

public class SearchTagMucActivity extends BaseActivity {
    public static final String EXTRA_MUC_SEARCH_KEYWORD = "muc_search_keyword";
    public static final String EXTRA_MUC_SEARCH_TYPE = "muc_search_type";

    /**
     * The latest page request; loadNextPage cancels it if it is unfinished before starting
     * another, so a cancelled task never reaches onPostExecute and only the newest one delivers
     * results.
     */
    private SearchGroupsTask mSearchGroupsTask;

    /**
     * Holds every page received so far; the adapter is handed its inner list, and a task whose
     * start index is 0 clears it first.
     */
    private MucRecommendList mGroupsListToShow;
    private RecommendMucAdapter mGroupAdapter;
    private ImageWorker mImageWorker;
    private ListView mList;
    private String mKeyword;
    private View mLoadMoreArea;
    private View mEmptyHintView;
    /**
     * Set by onScroll when the last row, footer included, is on screen, and read when scrolling
     * stops.
     */
    private boolean mIsScrollToEnd = false;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_tag_muc_activity);
        initData();
        initViews();
        loadNextPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }

    private void initData() {
        Intent intent = getIntent();
        mKeyword = intent.getStringExtra(EXTRA_MUC_SEARCH_KEYWORD);
        // Falls back to -1 when the intent has no type extra.
        mType = intent.getIntExtra(EXTRA_MUC_SEARCH_TYPE, -1);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mGroupsListToShow = new MucRecommendList();
        mGroupAdapter = new RecommendMucAdapter(this, mGroupsListToShow.getList());

    }

    private void initViews() {
        mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.titlebar);
        mTitleBarCommon.setTitle(mKeyword);
        mEmptyHintView = findViewById(R.id.empty_view);
        mList = (ListView) findViewById(R.id.search_muc_list);
        // Footer that holds the loading indicator, shown while a task runs and hidden when it
        // finishes.
        mLoadMoreArea = LayoutInflater.from(this).inflate(R.layout.find_muc_creat_footer, null);
        mList.addFooterView(mLoadMoreArea);
        mList.setAdapter(mGroupAdapter);
        mList.setOnScrollListener(mScrollListener);
    }

    private void showLoadingArea() {
        mLoadMoreArea.setVisibility(View.VISIBLE);
    }

    private void hideLoadingArea() {
        mLoadMoreArea.setVisibility(View.GONE);
    }

    private void loadNextPage() {
        // Cancelling with interruption means an unfinished older request will not append a stale
        // page.
        if (mSearchGroupsTask != null && mSearchGroupsTask.getStatus() != AsyncTask.Status.FINISHED)
            mSearchGroupsTask.cancel(true);
        // Runs before the new task is assigned, so it reflects the previous task's state.
        refreshView();
        // The start index is read from the accumulated list at request time; a start of 0 makes
        // the task replace the list instead of appending to it.
        mSearchGroupsTask = new SearchGroupsTask(mGroupsListToShow.getStartIndex(), mType, mKeyword);
        AsyncTaskUtils.exe(2, mSearchGroupsTask, new Void[0]);
    }

    private void refreshView() {
        if (mGroupsListToShow.getList() != null && mGroupsListToShow.getList().size() > 0) {
            mEmptyHintView.setVisibility(View.GONE);
            mList.setVisibility(View.VISIBLE);
        } else if (mSearchGroupsTask != null && !mSearchGroupsTask.mIsRunning) {
            mEmptyHintView.setVisibility(View.VISIBLE);
            mList.setVisibility(View.GONE);
        }
    }

    class SearchGroupsTask extends AsyncTask<Void, Void, MucRecommendList> {
        private int mStartIndex;
        /**
         * Cleared in onPostExecute; refreshView reads it to tell no results apart from still
         * loading.
         */
        boolean mIsRunning = true;

        SearchGroupsTask(int startIndex, int type, String keyword) {
            mStartIndex = startIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showLoadingArea();
        }

        @Override
        protected MucRecommendList doInBackground(Void... params) {
            // Runs off the main thread and asks for 40 groups from mStartIndex, using the
            // activity's keyword and type.
            return MucManager.getInstance(SearchTagMucActivity.this).searchRecommendGroups(mKeyword, mStartIndex, 40, mType);
        }

        @Override
        protected void onPostExecute(MucRecommendList result) {
            super.onPostExecute(result);
            mIsRunning = false;
            // Skips all UI updates once the activity is finishing.
            if (!isFinishing()) {
                hideLoadingArea();
                // A null or empty page leaves the list untouched; only the footer and the view
                // state change.
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    if (mStartIndex == 0) {
                        mGroupsListToShow.clearAll();
                    }
                    mGroupsListToShow.addOnePageResult(result.getList());
                    // Marks the list complete so the scroll listener stops requesting pages.
                    if (result.isReachEnd()) {
                        mGroupsListToShow.reachEnd();
                    }
                }
                refreshView();
            }
        }
    }

    private SimpleTitleBar mTitleBarCommon = null;

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mIsScrollToEnd && !mGroupsListToShow.isReachEnd()) {
                    loadNextPage();
                }
            }
            // Image loading pauses during a fling and resumes in any other scroll state.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mImageWorker.pause();
            } else {
                mImageWorker.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: first visible 30, 11 visible, 41 in total counting the footer gives 41 >=
            // 41, so true. Requiring firstVisibleItem > 0 keeps a list resting at its top from
            // counting as the end.
            if (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                mIsScrollToEnd = true;
            } else {
                mIsScrollToEnd = false;
            }
        }
    };
}
