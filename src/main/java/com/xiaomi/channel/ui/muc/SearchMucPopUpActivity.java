/*
 * Searches group chats by keyword and keeps a list of recent searches in preferences. One ListView
 * swaps between two adapters: the history adapter, and the result adapter backed by the shared
 * mSearchResultList. SearchGroupTask fills that list page by page from MucManager. search() starts
 * a fresh query, and loadNextPage() appends from the list's start index, either by itself for
 * short results or when the scroll listener sees the bottom. Only one footer is attached at a
 * time, the loading footer for results or the clear-history footer. History is loaded in onCreate
 * and written back, capped and comma-joined, in onDestroy.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;
import android.widget.TextView.OnEditorActionListener;

import com.xiaomi.channel.R;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.util.ArrayList;
import java.util.List;

public class SearchMucPopUpActivity extends BaseActivity {
    /**
     * Preference key that holds the history as one string, joined with SPLIT in onDestroy and
     * split again in loadHistory.
     */
    private static final String PREF_KEY_SEARCH_MUC_HISTORY = "pref_key_search_muc_history";
    public static final int EXTRA_FROM_SEARCH_MUC_TAG       = 101;
    public static final String EXTRA_FROM                   = "extra_from";
    
    private String CANCEL;
    private String SEARCH;
    
    private ListView           mResultListView;
    private RecommendMucAdapter         mGroupAdapter;
    private HistoryAdapter     mHistoryAdapter;
    // 搜索历史最多保存条数
    private final int          HISTORY_SIZE    = 30;
    /**
     * Number of groups asked of the server per request; pages pile up in mSearchResultList until
     * the server flags the end.
     */
    private final int          ONE_PAGE_SIZE   = 40;
    private final String       SPLIT           = ",";

    private SearchEditText     mSearchEt;
    private List<String>       mHisotryList;

    private Activity           mAct;
    /**
     * Shared result list: a fresh search clears it and load-more tasks append to it, and its end
     * flag and total drive paging and the header text.
     */
    private MucRecommendList     mSearchResultList;
    /**
     * Holds only the latest task; each new search or page cancels it first if it is still running,
     * and loadNextPage reuses its keyword.
     */
    private SearchGroupTask    mSearchGroupTask;

    private View            mLoadingArea;
    private View            mClearArea;
    private TextView           mCancelBtn;
    private GroupHeaderV6      mHeader;
    private TextView notExistTextView;

    // 控制显示历史记录或搜索记录
    private boolean            mIsShowHistory  = true;
    /**
     * Mirrors which footer is attached; it starts false because onCreate attaches the loading
     * footer first.
     */
    private boolean            isFooterClear   = false;
    private ImageWorker mImageWorker;
    private LayoutInflater     mInflater;
    
    private XMTitleBar2        mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().getIntExtra(EXTRA_FROM, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_muc_pop);

        CANCEL = getString(R.string.cancel);
        SEARCH = getString(R.string.search);
        
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.add_search_group);
        mTitleBar.setBackBtnOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay on screen over the
                // previous activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                imm.hideSoftInputFromWindow(mSearchEt.getWindowToken(), 0); 
                finish();
            }
        });
        
        mAct = this;
        
        mInflater = LayoutInflater.from(mAct);
        mSearchEt = (SearchEditText) findViewById(R.id.find_group_search_src_text);
        mResultListView = (ListView) findViewById(R.id.search_muc_result);
        mResultListView.setOnScrollListener(mScrollListener);
        mCancelBtn = (TextView) this.findViewById(R.id.cancel_btn);
        // Goes to mClickListener, where cancel_btn starts a search with the trimmed box text
        // rather than closing the screen.
        mCancelBtn.setOnClickListener(mClickListener);
        View v = findViewById(R.id.root);
        // Tapping the root area only hides the keyboard; it does not finish the activity.
        v.setOnClickListener(mClickListener);
        mSearchEt.setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘搜索键或回车
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    String keyWord = mSearchEt.getEditableText().toString();
                    search(keyWord);
                }
                // Returning false leaves the editor action unconsumed, so the IME's default
                // handling still runs.
                return false;
            }
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing never searches on its own; only an emptied box acts here, stopping a
                // running query and bringing back the history list and its footer.
                String str = mSearchEt.getEditableText().toString();
                if (TextUtils.isEmpty(str)) {
                    if (mSearchGroupTask != null && mSearchGroupTask.isRunning) {
                        mSearchGroupTask.cancel(true);
                    }
                    switchFooter(true);
                    switchAdapter(true);
                }

            }
        });
        mHeader = (GroupHeaderV6) this.findViewById(R.id.header);
        mHeader.setText(R.string.search_muc_header);
        // Hidden until loadHistory or a search decides what the header should show.
        mHeader.setVisible(View.GONE);
        mImageWorker = new ImageWorker(mAct);
        mImageWorker.setImageCache(ImageCacheManager.get(mAct,
                "common_image_cache_2"));
        // Must exist before the result adapter below is built from its getList().
        mSearchResultList = new MucRecommendList();
        notExistTextView = (TextView) findViewById(R.id.search_not_found_tip);
        
        // 创建加载中和清空历史的footer
        mLoadingArea = LayoutInflater.from(mAct).inflate(
                R.layout.find_muc_creat_footer, null);
        mClearArea = LayoutInflater.from(mAct).inflate(
                R.layout.find_muc_clear_footer, null);
        // Both footers start hidden, and only the loading footer is attached, which matches
        // isFooterClear starting false.
        mLoadingArea.setVisibility(View.GONE);
        mClearArea.setVisibility(View.GONE);
        mResultListView.addFooterView(mLoadingArea);

        mClearArea.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Only empties the in-memory list; onDestroy then stores an empty string, so the
                // cleared history persists.
                mHisotryList.clear();
                mHistoryAdapter.notifyDataSetChanged();
                mHeader.setVisible(View.GONE);
                mClearArea.setVisibility(View.GONE);
            }
        });

        mGroupAdapter = new RecommendMucAdapter(mAct,
                mSearchResultList.getList(), mImageWorker, "Union_search");
        mGroupAdapter.setFontProposalType("font_proposal_type_b2");
        mHistoryAdapter = new HistoryAdapter();

        // Runs last because it may start a search, which needs the adapters, footers and image
        // worker set up above.
        loadHistory();

    }

    private void loadHistory() {
        // 加载历史记录
        String history = MLPreferenceUtils.getSettingString(mAct,
                PREF_KEY_SEARCH_MUC_HISTORY, "");

        mHisotryList = new ArrayList<String>();
        if (!TextUtils.isEmpty(history)) { // 如果搜索历史不为空
            // Splits into at most HISTORY_SIZE pieces and drops empty pieces and repeats, keeping
            // first-seen order; for example "a,,b,a" gives [a, b].
            String[] arr = history.split(this.SPLIT, HISTORY_SIZE);
            if (arr != null) {
                for (String str : arr) {
                    if (!TextUtils.isEmpty(str) && !str.equals(this.SPLIT)
                            && !mHisotryList.contains(str)) {
                        mHisotryList.add(str);
                    }
                }
            }
        }
        String keyWord = getIntent().getStringExtra(
                "key_search_muc_keyword");
        // A keyword passed in the intent is searched at once and the history view is skipped;
        // switchAdapter then attaches the result adapter because mIsShowHistory starts true.
        if (!TextUtils.isEmpty(keyWord)) {
            mSearchEt.setText(keyWord);
            search(keyWord);
        } else {
            // With no history the loading footer stays attached but hidden, so no clear button
            // appears.
            if (mHisotryList.size() > 0) {
                this.mHeader.setVisible(View.VISIBLE);
                switchFooter(true);
            }
            mResultListView.setAdapter(mHistoryAdapter);
            mHistoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 保存历史记录
        String history = "";
        if (mHisotryList.size() > 0) {
            // Keeps the first HISTORY_SIZE entries, which are the newest because search() inserts
            // at index 0; for example 32 entries keep indexes 0 to 29.
            if (mHisotryList.size() > HISTORY_SIZE) {
                mHisotryList = mHisotryList.subList(0, HISTORY_SIZE);
            }
            history = XMStringUtils.join(mHisotryList, SPLIT);
        }
        mImageWorker.stop();
        MLPreferenceUtils.setSettingString(mAct, PREF_KEY_SEARCH_MUC_HISTORY,
                history);
    }

    /**
     * Reads mHisotryList directly by position; each row's click and delete behaviour comes from
     * listeners set in getView.
     */
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHisotryList.size();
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
                convertView = mInflater.inflate(R.layout.search_muc_history_item, null);
                holder = new Holder();
                holder.tv = (TextView) convertView.findViewById(R.id.content_tv);
                holder.deleteIv = (ImageView) convertView
                        .findViewById(R.id.delete_iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final String keyWord = mHisotryList.get(position);
            holder.tv.setText(keyWord);
            // Listeners are set again on every bind because a recycled row may have shown another
            // keyword before.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    mSearchEt.setText(keyWord, BufferType.EDITABLE);
                    if (!TextUtils.isEmpty(keyWord)) {
                        // Puts the cursor after the text so the user can go on editing the
                        // keyword.
                        mSearchEt.setSelection(keyWord.length());
                    }
                    search(keyWord);
                }
            });
            holder.deleteIv.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removes by value; loadHistory and search() keep the list free of repeats, so
                    // exactly one entry goes.
                    if (mHisotryList.contains(keyWord)) {
                        mHisotryList.remove(keyWord);
                        // When the last entry is deleted, the header and clear footer are hidden
                        // as well.
                        if (mHisotryList.size() == 0) {
                            mHeader.setVisible(View.GONE);
                            mClearArea.setVisibility(View.GONE);
                        }
                        mHistoryAdapter.notifyDataSetChanged();
                    }
                }
            });
            return convertView;
        }

        class Holder {
            TextView tv;
            ImageView deleteIv;
        }

    }

    private OnClickListener mClickListener       = new OnClickListener() {

                                                     @Override
                                                     public void onClick(View v) {
                                                         switch (v.getId()) {
                                                         case R.id.root:
                                                             onClickFinish();
                                                             break;
                                                         case R.id.cancel_btn:
                                                             search(mSearchEt
                                                                     .getEditableText()
                                                                     .toString().trim());
                                                             break;
                                                         default:
                                                             break;
                                                         }
                                                     }
                                                 };

    private OnScrollListener mScrollListener     = new OnScrollListener() {
                                                     // Set in onScroll and read when scrolling stops, so
                                                     // a page is requested only once the list comes to
                                                     // rest at its end.
                                                     boolean mIsScrollToEnd = false;

                                                     @Override
                                                     public void onScrollStateChanged(
                                                             AbsListView view,
                                                             int scrollState) {
                                                         if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
                                                             // Only search results are paged; the history list
                                                             // never loads more, and a result list flagged at its
                                                             // end stops asking.
                                                             if (!mIsShowHistory
                                                                     && (mIsScrollToEnd)) {
                                                                 if (!mSearchResultList
                                                                         .isReachEnd()) {
                                                                     loadNextPage();
                                                                 }
                                                             }
                                                         } else {
                                                             // Any drag or fling hides the keyboard.
                                                             KeyBoardUtils
                                                                     .hideSoftInput(
                                                                             mAct,
                                                                             mSearchEt);
                                                         }

                                                         // Image loading pauses during a fling and resumes in
                                                         // every other scroll state.
                                                         if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
                                                             mImageWorker
                                                                     .pause();
                                                         } else {
                                                             mImageWorker
                                                                     .resume();
                                                         }
                                                     }

                                                     @Override
                                                     public void onScroll(
                                                             AbsListView view,
                                                             int firstVisibleItem,
                                                             int visibleItemCount,
                                                             int totalItemCount) {
                                                         // True when the last visible row reaches the total,
                                                         // which counts the footer; for example first 25,
                                                         // visible 15, total 40 gives 40 >= 40. Requiring
                                                         // firstVisibleItem > 0 keeps a list that fits on
                                                         // screen without scrolling from counting as being at
                                                         // its end.
                                                         if ((firstVisibleItem > 0)
                                                                 && (firstVisibleItem
                                                                         + visibleItemCount >= totalItemCount)) {
                                                             mIsScrollToEnd = true;
                                                         } else {
                                                             mIsScrollToEnd = false;
                                                         }
                                                     }                                                     
                                                 };

    private void switchFooter(boolean isFooterClear) {
        // Hides the not-found tip on every call, so a previous empty result does not linger into
        // the next mode.
        notExistTextView.setVisibility(View.GONE);
        // 避免重复add、remove
        if (this.isFooterClear != isFooterClear) {
            this.isFooterClear = isFooterClear;
            if (isFooterClear) {
                // Swaps one footer for the other; the clear footer becomes visible only when there
                // is history to clear.
                mResultListView.removeFooterView(mLoadingArea);
                mResultListView.addFooterView(mClearArea);
                if (mHisotryList.size() > 0) {
                    mClearArea.setVisibility(View.VISIBLE);
                }
            } else {
                mResultListView.removeFooterView(mClearArea);
                mResultListView.addFooterView(mLoadingArea);
            }
        }
    }

    /**
     * 切换搜索历史记录和搜索结果adapter
     */
    private void switchAdapter(boolean isShowHistory) {
        // The adapter is replaced only on a real mode change, while notifyDataSetChanged runs on
        // every call.
        if (isShowHistory) {
            if (!mIsShowHistory) {
                mResultListView.setAdapter(mHistoryAdapter);
                mIsShowHistory = true;
            }
            this.mHeader.setVisible(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();

        } else {
            if (mIsShowHistory) {
                mResultListView.setAdapter(mGroupAdapter);
                mIsShowHistory = false;
            }
            this.mHeader.setVisible(View.GONE);
            mGroupAdapter.notifyDataSetChanged();
        }
        // Runs last, so its choice of header visibility overrides the one set in either branch
        // above.
        updateHeader();
    }

    private void onClickFinish() {
        KeyBoardUtils.hideSoftInput(mAct, mSearchEt);
    }

    private void updateHeader() {
        if (mIsShowHistory) {
            if (mHisotryList.size() > 0) {
                mHeader.setVisible(View.VISIBLE);
                mHeader.setText(R.string.search_muc_header);
            } else {
                mHeader.setVisible(View.GONE);
            }

        } else {
            this.mHeader.setVisible(View.VISIBLE);
            // Total comes from the last page received; zero shows the search_initial_num string,
            // otherwise the count is formatted into search_muc_total_num.
            if (mSearchResultList.total > 0) {
                this.mHeader.setText(getString(R.string.search_muc_total_num,
                        mSearchResultList.total));
            } else {
                this.mHeader.setText(R.string.search_initial_num);
            }
        }
    }

    private void search(String text) {
        // Checks run in order, empty text and then network; either one shows a toast and leaves
        // the list and the history untouched.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(mAct, R.string.find_muc_et_tips);
        } else if (!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.search_fri_failed_network);
        } else {
            if (mSearchGroupTask != null && mSearchGroupTask.isRunning) {
                mSearchGroupTask.cancel(true);
            }
            // 加入到历史记录中
            if (mHisotryList.contains(text)) {
                mHisotryList.remove(text);
            }
            mHisotryList.add(0, text);
            if (mIsShowHistory) {
                mHistoryAdapter.notifyDataSetChanged();
            }
            // Old results and the total are cleared before the adapter switch, so stale rows do
            // not show while the new query runs.
            mSearchResultList.clearAll();
            mSearchResultList.total = 0;
            // The loading footer is padded only for a fresh query; onPostExecute resets the
            // padding to zero, so load-more spinners show unpadded.
            mLoadingArea.setPadding(0, getResources().getDimensionPixelSize(R.dimen.search_padding_top), 0, 
                    getResources().getDimensionPixelSize(R.dimen.search_padding_top));
            switchFooter(false);
            switchAdapter(false);
            mSearchGroupTask = new SearchGroupTask(false);
            AsyncTaskUtils.exe(2,
                    mSearchGroupTask, new Void[] {});
        }
    }

    /**
     * 加载新的一页
     */
    private void loadNextPage() {
        if (!Network.hasNetwork(this)) {
            ToastUtils.showToast(this, R.string.search_fri_failed_network);
        } else {
            // A cancelled AsyncTask skips onPostExecute, so the replaced task's page never reaches
            // the list.
            if (mSearchGroupTask != null && mSearchGroupTask.isRunning) {
                mSearchGroupTask.cancel(true);
            }
            // A load-more task asks the server to start at the current start index of the result
            // list, not at 0, for the keyword of the previous request.
            String lastKeyword = mSearchGroupTask != null ? mSearchGroupTask.keyword : null;
            mSearchGroupTask = new SearchGroupTask(true);
            mSearchGroupTask.keyword = lastKeyword;
            AsyncTaskUtils.exe(2,
                    mSearchGroupTask, new Void[] {});
        }
    }

    class SearchGroupTask extends AsyncTask<Void, Void, MucRecommendList> {
        /**
         * True from onPreExecute until onPostExecute; search, loadNextPage and the text watcher
         * check it before cancelling.
         */
        private boolean isRunning = false;

        private boolean mIsLoadMore = false;
        private String keyword;
        private int start;
        public SearchGroupTask() {
            this.mIsLoadMore = false;
        }
        public SearchGroupTask(boolean isLoadMore) {
            this.mIsLoadMore = isLoadMore;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingArea.setVisibility(View.VISIBLE);
            if (!mIsLoadMore) {
                mSearchResultList.total = 0;
            }
            isRunning = true;
            // The keyword is read from the edit box when the task starts, not taken from the
            // argument passed to search(); a load-more keeps the previous request's keyword.
            if (!mIsLoadMore || keyword == null) {
                keyword = mSearchEt.getEditableText().toString();
            }
            // A fresh search always asks from index 0; a load-more asks from wherever the
            // accumulated list says the next page begins.
            start = mIsLoadMore ? mSearchResultList.getStartIndex() : 0;
        }

        @Override
        protected MucRecommendList doInBackground(Void... params) {
            // When the screen is finishing, returns null without making the request.
            if (mAct.isFinishing()) {
                return null;
            } else {
                mGroupAdapter.setSearchWords(keyword);
                // Runs on the worker thread; the answer is converted into this package's list
                // type, and a null answer stays null.
                return toMucRecommendList(MucManager.getInstance(mAct).searchRecommendGroups(keyword, start, ONE_PAGE_SIZE, 0));
            }
        }

        @Override
        protected void onPostExecute(MucRecommendList result) {
            super.onPostExecute(result);
            // Results that arrive while the screen is finishing are dropped without touching any
            // views.
            if (mAct.isFinishing()) {
                return;
            } else {
                isRunning = false;
                KeyBoardUtils.hideSoftInput(mAct, mSearchEt);
                // A fresh search replaces the list here, while a load-more appends its page to the
                // groups already held.
                if (!mIsLoadMore) {
                    mSearchResultList.clearAll();
                }
                mLoadingArea.setVisibility(View.GONE);
                mLoadingArea.setPadding(0, 0, 0, 0);
                // On a null result the current list is shown again with its header, and no
                // not-found tip appears.
                if (result == null) {
                    switchAdapter(false);
                    return;
                }
                
                mSearchResultList.addOnePageResult(result.getList());
                mSearchResultList.total = result.total;
                if (result.isReachEnd()) {
                    mSearchResultList.reachEnd();
                } else {
                    // Auto-fill: when more pages exist and fewer than 20 groups are held, another
                    // page is requested at once; for example a first page of 12 groups triggers
                    // loadNextPage with the latest task's keyword. From 20 groups on, further
                    // pages wait for the user to scroll.
                    if (mSearchResultList.getList().size() > 0 && mSearchResultList.getList().size() < 20) {
                        loadNextPage();
                    }
                }
                // The not-found tip shows when the page's list is null or nothing is held at all;
                // an empty load-more page after earlier results does not show it.
                if (result.getList() == null || (mSearchResultList) != null 
                        && (mSearchResultList.getList().size() == 0)) {
                    notExistTextView.setVisibility(View.VISIBLE);
                }
                // Refreshes the list and the header, which now shows the new total.
                switchAdapter(false);
            }
        }
    }

    /**
     * MucManager answers with the mucinfo.datas MucRecommendList; this screen keeps this package's
     * copy, so the page is carried over (groups, total, end flag). A null answer stays null.
     */
    private static MucRecommendList toMucRecommendList(com.xiaomi.channel.mucinfo.datas.MucRecommendList page) {
        if (page == null) {
            return null;
        }
        MucRecommendList result = new MucRecommendList();
        result.addOnePageResult(MucAdvListActivity.toRecommendGroupBuddyList(page.getList()));
        result.total = page.total;
        // The end flag is copied only when the page sets it.
        if (page.isReachEnd()) {
            result.reachEnd();
        }
        return result;
    }
}
