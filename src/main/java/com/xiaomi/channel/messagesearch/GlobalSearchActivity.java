/*
 * Runs a search screen in which typing drives a debounced search through GlobalSearchAdapter and
 * switches between the result list, the empty-result tips and a hint view. Each text change goes
 * through startDoSearchDelayed, which resets the adapter when the keyword really changed and posts
 * one MSG_SEARCH to mHandler. The handler then either starts the adapter's search or hides the
 * list for an empty keyword, and mCallBack picks the visible views once the adapter reports back.
 * onPause cancels work in flight and records in mIsNeedRedo whether a search was cut short, so
 * onResume can schedule it again.
 */
package com.xiaomi.channel.messagesearch;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.muc.ICallBack;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.HashSet;

public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener {
    private GlobalSearchAdapter mAdapter;

    private MLBaseListView mListView;
    private SearchEditText mSearchEditor;
    TextView mEmptyTipsTv;
    private View mEmptyView;
    private View searchEmptyView;
    
    /**
     * The only message mHandler acts on; removing it before every post keeps at most one search
     * pending.
     */
    private final int MSG_SEARCH = 10;
    private Handler mHandler;

    /**
     * Filled by setupVisibleTypes and handed unchanged to the adapter inside BuddySearchConfig.
     */
    protected SparseIntArray mVisibleTypes;
    protected SparseArray<String> mGroupNames;
    private ImageWorker mImageWorker;
    private BuddyCache.BuddyDataChangeListener mBuddyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_activity);
        // initData must run first: initViews sets mAdapter on the list and hides mEmptyView, and
        // both are assigned in initData.
        initData();
        initViews();
        MiliaoStatistic.recordAction(20150040);

        setTheme(R.style.Theme_Translucent);
    }

    private void initData() {
        mListView = (MLBaseListView) this.findViewById(R.id.listview);
        mListView.setPullDownEnabled(false);

        mSearchEditor = (SearchEditText) findViewById(R.id.search_text);
        mSearchEditor.setHint(R.string.global_search);
        mEmptyView = findViewById(R.id.search_empty);
        searchEmptyView = findViewById(R.id.search_empty_hint);
        mEmptyTipsTv = (TextView)mEmptyView.findViewById(R.id.empty_tips);

        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this,
                "common_image_cache_2"));

        mBuddyListener = new BuddyCache.BuddyDataChangeListener() {
			@Override
			public void onBuddyDataChanged(int flag, HashSet<String> accounts) {
				// Posting through runOnUiThread makes refreshData run on the UI thread whichever
				// thread delivers the change; a finishing screen skips the refresh.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!mContext.isFinishing()) {
							mAdapter.refreshData();
						}
					}
				});
			}
		};
		// Paired with the removal in onDestroy, without which the listener would stay registered
		// after the screen is gone.
		BuddyCache.addBuddyDataChangeListener(mBuddyListener);

        setupVisibleTypes();
        initSearchAdapter();

        // Created without a Looper argument, the Handler binds to the thread running onCreate, the
        // main thread, so handleMessage can touch views directly.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SEARCH:
                    // The keyword is read again on delivery instead of being carried in the
                    // message, so the search uses the text as it stands once the delay has passed.
                    String keyword = getSearchKeyWord();
                    if (TextUtils.isEmpty(keyword)) {
                        // UI操作
                        mListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                    } else {
                        mAdapter.doSearch(keyword);
                        mListView.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            };
        };
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The member cursor released here is created again in onResume, which runs when the screen
        // comes back after onStop.
        mAdapter.cancelTask(true);
        mAdapter.destoryMucMemberCursor();
    }

    private void initViews() {
        findViewById(R.id.back_image).setOnClickListener(this);
        findViewById(R.id.body_container).setOnClickListener(this);
        mEmptyView.setVisibility(View.GONE);
        searchEmptyView.setVisibility(View.VISIBLE);
        
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动列表的时候隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchEditor.getWindowToken(), 0);
                // 正在惯性滑动时，不加载图片
                if (OnScrollListener.SCROLL_STATE_FLING != scrollState)
                    mImageWorker.resume();
                else
                    mImageWorker.pause();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount) {
            }
        });

        // 输入框输入时，适配数据
        mSearchEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: every keystroke removes the pending search and posts a new one, so
                // typing "abc" quickly runs a single search for "abc" 300 ms after the last key.
                startDoSearchDelayed(300);
            }
        });
    }

    /**
     * Three cases against the adapter's stored keyword: empty text cancels, clears and hides the
     * list and empty view; different text cancels, clears and shows the list; identical text, such
     * as after adding a trailing space or changing letter case, keeps the current results. In
     * every case the keyword is stored and a fresh delayed search is posted.
     */
    private void startDoSearchDelayed(int time) {
        String keyword = getSearchKeyWord();
        String keywordOfAdapter = mAdapter.getmSearchKeyword().toLowerCase();
        if (TextUtils.isEmpty(keyword)) {
            mAdapter.cancelTask(true);
            mAdapter.clear();
            mListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
        } else if (!TextUtils.equals(keywordOfAdapter, keyword)) {
            mAdapter.cancelTask(true);
            mAdapter.clear();
            mListView.setVisibility(View.VISIBLE);
        }

        // Stored before the delay runs, so the next call compares against the newest text even if
        // no search has started yet.
        mAdapter.setmSearchKeyword(keyword);
        mAdapter.cancelTask(true);
        mHandler.removeMessages(MSG_SEARCH);
        Message message = new Message();
        message.what = MSG_SEARCH;
        mHandler.sendMessageDelayed(message, time);
    }

    /**
     * "  Foo " and "foo" both become "foo", so whitespace or case changes alone never count as a
     * new keyword.
     */
    private String getSearchKeyWord() {
        return mSearchEditor.getText().toString().trim().toLowerCase();
    }

    /**
     * Every listed type starts at value 0; the group names are keyed 0 and 1 for the friend and
     * private-letter headers.
     */
    private void setupVisibleTypes() {
        mVisibleTypes = new SparseIntArray();
        mVisibleTypes.put(1, 0);
        mVisibleTypes.put(18, 0);
        mVisibleTypes.put(12, 0);
        mVisibleTypes.put(114, 0);

        mGroupNames = new SparseArray<String>();
        mGroupNames.put(0,
                getString(com.xiaomi.channel.R.string.buddy_search_header_friend_types));
        mGroupNames.put(1,
                getString(com.xiaomi.channel.R.string.buddy_search_header_private_letter));
    }

    /**
     * Must run after setupVisibleTypes and after mImageWorker is assigned, since the config and
     * adapter take these references here.
     */
    private void initSearchAdapter() {
        BuddySearchConfig config = new BuddySearchConfig();
        config.mVisibleTypes = mVisibleTypes;
        config.mGroupNames = mGroupNames;
        mAdapter = new GlobalSearchAdapter(this, mImageWorker, config, mCallBack);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_image:
        case R.id.body_container:
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.destory();
        }
        mImageWorker.stop();
        BuddyCache.removeBuddyDataChangeListener(mBuddyListener);
    }

    @Override
    public void onBackPressed() {
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditor.getWindowToken(), 0);
        finish();
    }

    boolean mIsFront = false;

    @Override
    protected void onPause() {
        super.onPause();
        mIsFront = false;
        // True when cancelTask reports true or a search was still queued; the queued one is then
        // dropped so nothing runs while the screen is in the background.
        mIsNeedRedo = mAdapter.cancelTask(true) | mHandler.hasMessages(MSG_SEARCH);
        mHandler.removeMessages(MSG_SEARCH);
    }

    boolean mIsNeedRedo = false;

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;
        // Reruns the interrupted search from the current text after 500 ms.
        if (mIsNeedRedo) {
            startDoSearchDelayed(500);
        }
        mAdapter.initMucMemberSearchCursor();
    }

    /**
     * Runs when the adapter finishes a search. With zero rows it shows the tips, reading
     * "searching" while the adapter still reports a search in progress and "no content" otherwise;
     * with rows it shows the list and hides both empty views.
     */
    private ICallBack mCallBack = new ICallBack() {
        @Override
        public void onPostExecute(Object object) {
            if (!isFinishing()) {
                if (mAdapter.getCount() == 0) {
                    String tips = getString(mAdapter.isSearching() ? R.string.searching : R.string.no_content);
                    mEmptyTipsTv.setText(tips);
                    mEmptyView.setVisibility(View.VISIBLE);
                    searchEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    searchEmptyView.setVisibility(View.GONE);
                }
            }
        }
    };
}
