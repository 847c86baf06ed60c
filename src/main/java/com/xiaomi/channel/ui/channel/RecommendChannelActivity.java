/*
 * Shows a paged list of recommended channels of the type passed in the launching intent. A
 * pull-down listener fetches a first page of 20 and replaces the list, and a load-more listener
 * fetches the next page from a saved offset and appends it. Both listeners share mHasMore and
 * mOffset, which each background pull rewrites from its result code. The adapter is built on
 * mChannelList itself, so each change to that list is followed by setList and a notify.
 */
package com.xiaomi.channel.ui.channel;

import android.os.Bundle;
import android.util.Pair;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.pojo.Channel;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.util.ChannelUtil;

import java.util.ArrayList;
import java.util.List;

public class RecommendChannelActivity extends BaseActivity {
    public static final String EXTRA_TYPE = "type";
    private XMTitleBar2 mTitleBar;
    private MLBaseListView mListView;
    private ChannelAdapter mAdapter;
    /**
     * Changed only in the two onPostRefresh methods; the background pulls fill each listener's own
     * buffer instead.
     */
    private List<Channel> mChannelList = new ArrayList<Channel>();
    private boolean mHasMore = true;
    /**
     * Paging cursor for load-more; replaced only when a pull returns -2, taking the result's
     * second value, and otherwise kept from earlier pulls.
     */
    private String mOffset = null;
    private ImageWorker mImageWorker;
    private int mType;

    private PullDownRefreshListView.OnRefreshListener mPullDownRefreshListener = new PullDownRefreshListView.OnRefreshListener() {
        private List<Channel> channels = new ArrayList<Channel>();

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean isSuccess) {
            // On failure the list is left as it was, and the failure text shows only when there is
            // nothing loaded to display.
            if (isSuccess == false) {
                if(mChannelList != null && mChannelList.size()>0) {
                    mListView.hideEmptyView();
                } else {
                    mListView.setEmptyText(getString(R.string.recommend_channel_failed));
                    mListView.showEmptyView();
                }
            } else {
            	// A successful pull replaces rather than appends, so pages loaded earlier collapse
            	// back to this first page.
            	mChannelList.clear();
            	mChannelList.addAll(channels);
            	mAdapter.setList(mChannelList);
            	mAdapter.notifyDataSetChanged();
                if(mChannelList != null && mChannelList.size()>0) {
                    mListView.hideEmptyView();
                } else {
                    mListView.setEmptyText(getString(R.string.recommend_channel_empty));
                    mListView.showEmptyView();
                }
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            channels.clear();
            // Asks for 20 channels from the start (null offset): -1 means failure, -3 means no
            // more pages, -2 brings a new offset, and any other code keeps mHasMore true. Example:
            // (-3, x) sets mHasMore false yet returns true, so the fetched items are still shown.
            Pair<Integer, String> result = ChannelUtil.pullRecommendChannelList(RecommendChannelActivity.this, mType,
                    null, 20, channels);
            if (result.first == -3) {
                // no result
                mHasMore = false;
            } else {
                mHasMore = true;
            }
            if (result.first == -2) {
                mOffset = result.second;
            }
            return result.first != -1;
        }
    };
    
    private PullDownRefreshListView.OnRefreshListener mLoadMoreListener = new PullDownRefreshListView.OnRefreshListener()
    {
        private List<Channel> channels = new ArrayList<Channel>();

        @Override
        public void onPullDownStarted() {
        }

        @Override
        public void onPostRefresh(boolean isSuccess) {
            if(isSuccess) {
                mChannelList.addAll(channels);
                mAdapter.setList(mChannelList);
                mAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public boolean onBeforeRefresh() {
            // Load-more runs only after a first page is shown and while the last pull has not
            // reported -3.
            return mChannelList.size()>0&&mHasMore;
        }

        @Override
        public boolean doRefreshInBackground() {
            channels.clear();
            // Continues from mOffset, which stays null until some pull has returned -2.
            Pair<Integer, String> result = ChannelUtil.pullRecommendChannelList(RecommendChannelActivity.this, mType,
                    mOffset, 20, channels);
            if (result.first == -3) {
                // no result
                mHasMore = false;
            } else {
                mHasMore = true;
            }
            if(result.first == -2) {
                mOffset = result.second;
            }
            return result.first != -1;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.channel_activity);
        // 0 is both the default for a missing extra and the value that closes the activity at
        // once.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        if (mType == 0) {
            finish();
            return;
        }
        mImageWorker = new ImageWorker(this.getApplicationContext());
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mTitleBar = (XMTitleBar2)findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.recommend_channel);
        mListView =(MLBaseListView)findViewById(R.id.channel_list);
        mAdapter = new ChannelAdapter(this, mChannelList, getLayoutInflater(), mImageWorker, false);
        mListView.setAdapter(mAdapter);
        mListView.setLoadMoreListener(mLoadMoreListener);
        mListView.setRefreshListener(mPullDownRefreshListener);
        // Starts the first-page pull, so the adapter and both listeners must already be set.
        mListView.doRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume is not reached when onCreate finished early, so mImageWorker is set here.
        mImageWorker.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mImageWorker.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // not created when the activity finished early for a missing type
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }
}
