package com.xiaomi.channel.mucinfo.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.datas.MucRecommendList;
import com.xiaomi.channel.mucinfo.datas.MucTagCategory;
import com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.webservice.MucManager;

/**
 * The groups of one group label. Written from its callers, CreateMucLableListActivity (a tapped
 * label of a category) and MiTalkProcessor (a game's group link), which put "key_tag_category" (the
 * label's category), "key_chosen_label_name", "key_chosen_label_id" and "key_category_id". It lists
 * the groups found for the label's name as SearchTagMucActivity lists a tag's groups (the same
 * layout, adapter and paging of 40, MucManager.searchRecommendGroups), titled with the label name.
 */
public class FindMucByLabel extends BaseActivity {
    private static final int PAGE_SIZE = 40;

    private MucTagCategory.TagCategoryLevel1 mTagCategory;
    private String mLabelName;
    private SearchGroupsTask mSearchGroupsTask;
    private MucRecommendList mGroupsListToShow;
    private RecommendMucAdapter mGroupAdapter;
    private ImageWorker mImageWorker;
    private ListView mList;
    private View mLoadMoreArea;
    private View mEmptyHintView;
    private boolean mIsScrollToEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mTagCategory = intent.getParcelableExtra("key_tag_category");
        mLabelName = intent.getStringExtra(CreateMucLableListActivity.RESULT_KEY_CHOSEN_LABEL_NAME);
        if (TextUtils.isEmpty(mLabelName) && mTagCategory != null) {
            mLabelName = mTagCategory.getName();
        }
        setContentView(R.layout.search_tag_muc_activity);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mGroupsListToShow = new MucRecommendList();
        mGroupAdapter = new RecommendMucAdapter(this, mGroupsListToShow.getList());
        SimpleTitleBar titleBar = (SimpleTitleBar) findViewById(R.id.titlebar);
        titleBar.setTitle(mLabelName);
        mEmptyHintView = findViewById(R.id.empty_view);
        mList = (ListView) findViewById(R.id.search_muc_list);
        mLoadMoreArea = LayoutInflater.from(this).inflate(R.layout.find_muc_creat_footer, null);
        mList.addFooterView(mLoadMoreArea);
        mList.setAdapter(mGroupAdapter);
        mList.setOnScrollListener(mScrollListener);
        loadNextPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mImageWorker.stop();
    }

    private void loadNextPage() {
        if (mSearchGroupsTask != null && mSearchGroupsTask.getStatus() != AsyncTask.Status.FINISHED) {
            mSearchGroupsTask.cancel(true);
        }
        refreshView();
        mSearchGroupsTask = new SearchGroupsTask(mGroupsListToShow.getStartIndex());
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
        private final int mStartIndex;
        boolean mIsRunning = true;

        SearchGroupsTask(int startIndex) {
            mStartIndex = startIndex;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadMoreArea.setVisibility(View.VISIBLE);
        }

        @Override
        protected MucRecommendList doInBackground(Void... params) {
            return MucManager.getInstance(FindMucByLabel.this).searchRecommendGroups(mLabelName, mStartIndex,
                    PAGE_SIZE, 0);
        }

        @Override
        protected void onPostExecute(MucRecommendList result) {
            super.onPostExecute(result);
            mIsRunning = false;
            if (!isFinishing()) {
                mLoadMoreArea.setVisibility(View.GONE);
                if (result != null && result.getList() != null && result.getList().size() > 0) {
                    if (mStartIndex == 0) {
                        mGroupsListToShow.clearAll();
                    }
                    mGroupsListToShow.addOnePageResult(result.getList());
                    if (result.isReachEnd()) {
                        mGroupsListToShow.reachEnd();
                    }
                    mGroupAdapter.notifyDataSetChanged();
                }
                refreshView();
            }
        }
    }

    private final AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (mIsScrollToEnd && !mGroupsListToShow.isReachEnd()) {
                    loadNextPage();
                }
            }
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                mImageWorker.pause();
            } else {
                mImageWorker.resume();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mIsScrollToEnd = firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount;
        }
    };
}
