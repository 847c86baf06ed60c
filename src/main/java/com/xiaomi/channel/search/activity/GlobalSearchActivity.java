/*
 * Runs a global search screen that queries as the user types: each edit restarts a 300 ms delay on
 * a Handler message, and when it fires the trimmed, lower-cased text goes to
 * GlobalSearchAdapter.doSearch. The adapter reports back through mCallBack, which shows either the
 * result list or an empty tip depending on the adapter's row count. onPause cancels any running
 * task and drops a queued message, remembering in mIsNeedRedo whether either was active so
 * onResume can queue the search again after 500 ms. onStop also cancels the adapter's task.
 */
package com.xiaomi.channel.search.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.search.GlobalSearchAdapter;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLBaseListView;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.utils.ICallBack;
import com.xiaomi.channel.utils.TextSizeUtils;

public class GlobalSearchActivity extends BaseActivity implements View.OnClickListener {

    private SearchEditText mSearchEditor;
    private MLBaseListView mListView;
    private GlobalSearchAdapter mAdapter;
    private View mEmptyView;
    // 搜索的空view
    private View searchEmptyView;
    TextView mEmptyTipsTv;
    private final int MSG_SEARCH = 10;
    private Handler mHandler;
    boolean mIsFront = false;
    /**
     * Called by the adapter after a search; result is cast to Boolean, where true selects the
     * searching tip and false the no_content tip, shown only when the adapter holds no rows.
     */
    private ICallBack mCallBack = new ICallBack() {

        @Override
        public void onPostExecute(Object result) {
            // Skips view updates once the activity is finishing, since the callback can arrive
            // after finish.
            if (!isFinishing()) {
                if (mAdapter.getCount() == 0) {
                    String tips = getString(((Boolean)result) ? R.string.searching : R.string.no_content);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.global_search_activity);
        mListView = (MLBaseListView) findViewById(R.id.listview);
        mListView.setPullDownEnabled(false);
        mSearchEditor = (SearchEditText) findViewById(R.id.search_text);
        mSearchEditor.setHint(R.string.global_search);
        // When the shared font size value is 0 or 1 the editor text is set to 19 dp converted to
        // pixels; other values keep the layout's size.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            mSearchEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
        }
        mEmptyView = findViewById(R.id.search_empty);
        // 搜索时的空提示语
        searchEmptyView = findViewById(R.id.search_empty_hint);
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            TextView mTipsTv = (TextView) searchEmptyView.findViewById(R.id.search_empty_tips);
            mTipsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(19));
        }
        mEmptyTipsTv = (TextView) mEmptyView.findViewById(R.id.empty_tips);
        mAdapter = new GlobalSearchAdapter(this, mCallBack);
        // Created on the main thread in onCreate, so the delayed search runs on the UI thread.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case MSG_SEARCH:
                    String keyword = getSearchKeyWord();
                    // An empty keyword hides the list and the result-empty view and shows the
                    // initial hint instead of querying.
                    if (TextUtils.isEmpty(keyword)) {
                        mListView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        searchEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        // Visibility of the empty view is left to mCallBack, which runs once the
                        // adapter has results.
                        mAdapter.doSearch(keyword);
                        mListView.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
                }
            }
        };

        findViewById(R.id.back_image).setOnClickListener(this);
        // Tapping the body outside the list closes the screen, the same as the back arrow.
        findViewById(R.id.body_container).setOnClickListener(this);
        mEmptyView.setVisibility(View.GONE);
        // Initial state before any typing: only the search hint is visible.
        searchEmptyView.setVisibility(View.VISIBLE);
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change, including the start of a drag, hides the keyboard.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mSearchEditor.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mSearchEditor.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit resets the 300 ms timer, so typing "abc" quickly issues one search for
                // "abc" rather than three.
                startDoSearchDelayed(300);
            }
        });
        MiliaoStatistic.recordAction(20150040);
        setTheme(R.style.Theme_Translucent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the adapter's running task once the screen is hidden; the boolean result is
        // ignored here, unlike in onPause.
        mAdapter.cancelTask(true);
    }

    private void startDoSearchDelayed(int time) {
        // Removing first keeps at most one search message queued, which is what makes the delay a
        // debounce.
        mHandler.removeMessages(MSG_SEARCH);
        Message message = new Message();
        message.what = MSG_SEARCH;
        mHandler.sendMessageDelayed(message, time);
    }

    private String getSearchKeyWord() {
        // The adapter always receives lower-case text, e.g. " Hello " becomes "hello".
        return mSearchEditor.getText().toString().trim().toLowerCase();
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
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard using the editor's window token before finishing.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditor.getWindowToken(), 0);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsFront = false;
        // The flag is true if the adapter had a task to cancel or a search message was still
        // queued; e.g. pausing 100 ms after typing leaves a queued message, so the flag is set.
        mIsNeedRedo = mAdapter.cancelTask(true) | mHandler.hasMessages(MSG_SEARCH); // 搜索过程中去到后台，cancel，回来继续search一次
        // A debounced search still queued must not run while paused; onResume requeues it.
        mHandler.removeMessages(MSG_SEARCH);
    }

    /**
     * Reassigned on every pause and not cleared in onResume, so each resume requeues a search
     * until a pause finds nothing pending.
     */
    boolean mIsNeedRedo = false;

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;
        if (mIsNeedRedo) {
            // The delayed search re-reads the editor when it fires, so the redo uses whatever text
            // the field holds on return.
            startDoSearchDelayed(500);
        }
    }
}
