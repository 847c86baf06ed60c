/*
 * Runs a full-screen group search: a text box, a list that shows either the saved keyword history
 * or paged search results, and a footer that is either a loading row or a "clear history" row.
 * Typing a keyword, tapping a history row or pressing the search key calls search(), which updates
 * the history and starts a SearchGroupTask. Each task fetches one page through MucManager and
 * appends it to mSearchResultList. Scrolling to the bottom of the results calls loadNextPage() for
 * more. The history is read from preferences in loadHistory() and written back in onDestroy() as a
 * comma-joined string.
 */
package com.xiaomi.channel.mucinfo.activity;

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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.mucinfo.datas.MucRecommendList;
import com.xiaomi.channel.mucinfo.datas.RecommendMucAdapter;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.List;

public class SearchMucPopUpActivity extends BaseActivity {
    
    /**
     * Intent extra key for the caller's origin; EXTRA_FROM_SEARCH_MUC_TAG is one value a caller
     * can pass with it.
     */
    public static final String EXTRA_FROM = "extra_from";
    public static final int EXTRA_FROM_SEARCH_MUC_TAG = 101;
    /**
     * Preference key under which the history list is stored as one string joined with SPLIT.
     */
    private static final String PREF_KEY_SEARCH_MUC_HISTORY = "pref_key_search_muc_history";
    
    private SearchEditText mSearchEt;
    private TextView mCancelBtn;
    private ListView mResultListView;
    
    private GroupHeaderV6 mHeader;
    private Activity mAct;
    
    private RecommendMucAdapter mGroupAdapter;
    private HistoryAdapter mHistoryAdapter;
    private View mLoadingArea;
    private View mClearArea;
   
    private TextView notExistTextView;
    /**
     * Most recent keyword first, with no duplicates. It is the backing list of HistoryAdapter and
     * is edited in place by search(), the row delete buttons and the clear footer.
     */
    private List<String> mHisotryList;
    
    private LayoutInflater mInflater;
    
    /**
     * Results of the current keyword, built up page by page. mGroupAdapter is built on its
     * getList(), so the list is cleared and appended to in place and never replaced.
     */
    private MucRecommendList mSearchResultList;

    /**
     * Upper bound on saved keywords. It is used both as the split limit when loading and as the
     * cut-off when saving, so a saved string never yields more than 30 words.
     */
    private final int HISTORY_SIZE = 30;
    /**
     * Number of groups asked for in each server request.
     */
    private final int ONE_PAGE_SIZE = 40;
    private final String SPLIT = ",";
    
    private String SEARCH;
    private String CANCEL;
    /**
     * True while mHistoryAdapter is the list's adapter. switchAdapter() reads it so that
     * setAdapter is only called when the mode really changes.
     */
    private boolean mIsShowHistory = true;
    /**
     * True when the clear footer is attached, false when the loading footer is. It starts false
     * because onCreate attaches the loading footer.
     */
    private boolean isFooterClear = false;
    private SearchGroupTask mSearchGroupTask;
    private XMTitleBar2 mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().getIntExtra(EXTRA_FROM, 0);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_muc_pop);
        
        CANCEL = getString(R.string.cancel);
        SEARCH = getString(R.string.search);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
            mTitleBar.setTitle(R.string.add_search_group);
            mTitleBar.setBackBtnOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    InputMethodManager  inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
                    inputManager.hideSoftInputFromWindow(mSearchEt.getWindowToken(),0);
                    finish();
                }
            });
        mAct = SearchMucPopUpActivity.this;
        mInflater = LayoutInflater.from(mAct);
        mSearchEt = (SearchEditText)this.findViewById(R.id.find_group_search_src_text);
        mResultListView = (ListView)this.findViewById(R.id.search_muc_result);
        mResultListView.setOnScrollListener(mScrollListener);
        mCancelBtn = (TextView)this.findViewById(R.id.cancel_btn);
        mCancelBtn.setOnClickListener(mClickListener);
        View root = this.findViewById(R.id.root);
        root.setOnClickListener(mClickListener);
        
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // KeyEvent.KEYCODE_UNKNOWN is 0, so an action id of 0 also starts a search.
                // Returning false lets the default editor handling run as well.
                if(actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == KeyEvent.KEYCODE_UNKNOWN) {
                    String keyWord = SearchMucPopUpActivity.this.mSearchEt.getEditableText().toString();
                    search(keyWord);
                }
                return false;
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
                String str = SearchMucPopUpActivity.this.mSearchEt.getEditableText().toString();
                // Emptying the box stops any running search and goes back to history mode.
                // Non-empty text does nothing here; a search only starts on an explicit action.
                if(TextUtils.isEmpty(str)) {
                    if(mSearchGroupTask != null && mSearchGroupTask.isRunning) {
                        mSearchGroupTask.cancel(true);
                    }
                    switchFooter(true);
                    switchAdapter(true);
                }
            }
        });
        
        mHeader = (GroupHeaderV6)this.findViewById(R.id.header);
        mHeader.setText(R.string.search_muc_header);
        mHeader.setVisible(View.GONE);
        mSearchResultList = new MucRecommendList();
        notExistTextView = (TextView) this.findViewById(R.id.search_not_found_tip);
        mLoadingArea = LayoutInflater.from(mAct).inflate(R.layout.find_muc_creat_footer, null);
        mClearArea = LayoutInflater.from(mAct).inflate(R.layout.find_muc_clear_footer, null);
        mLoadingArea.setVisibility(View.GONE);
        mClearArea.setVisibility(View.GONE);
        // Only the loading footer is attached at first. switchFooter() later swaps it for
        // mClearArea and back.
        mResultListView.addFooterView(mLoadingArea);
        mClearArea.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                // Clearing only empties the in-memory list. onDestroy then writes an empty string,
                // so the history is gone for good only when the activity ends.
                mHisotryList.clear();
                mHistoryAdapter.notifyDataSetChanged();
                mHeader.setVisible(View.GONE);
                mClearArea.setVisibility(View.GONE);
            }
        });
        
        mGroupAdapter = new RecommendMucAdapter(mAct, mSearchResultList.getList(), "Union_search");
        mGroupAdapter.setFontProposalType("font_proposal_type_b2");
        mHistoryAdapter = new HistoryAdapter();
        loadHistory();
    }
    
    private void loadHistory() {
        String history = MLPreferenceUtils.getSettingString(mAct, PREF_KEY_SEARCH_MUC_HISTORY, "");
        mHisotryList = new ArrayList<String>();
        if(!TextUtils.isEmpty(history)) {
            // With limit 30 the string is split into at most 30 pieces. For example, "a,b,a" gives
            // "a","b","a", and the contains check keeps only "a","b", in order.
            String[] words = history.split(SPLIT, HISTORY_SIZE);
            if(words != null) {
                for(String word : words) {
                    if(!TextUtils.isEmpty(word) && !word.equals(SPLIT) && !mHisotryList.contains(word)) {
                        mHisotryList.add(word);
                    }
                }
            }
        }
        // When the caller passes a keyword, the screen opens straight on its results. The text is
        // put in the box first because SearchGroupTask reads the keyword from the box, not from
        // the argument.
        String keyWord = getIntent().getStringExtra("key_search_muc_keyword");
        if(!TextUtils.isEmpty(keyWord)) {
            mSearchEt.setText(keyWord);
            search(keyWord);
        }
        else {
            // The history adapter is set directly here rather than through switchAdapter, because
            // mIsShowHistory already starts true.
            if(mHisotryList.size() > 0) {
                mHeader.setVisible(View.VISIBLE);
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
        // An empty history saves as "", which loadHistory treats as no history.
        String history = "";
        if(mHisotryList.size() > 0) {
            // search() adds keywords to the front without a cap, so the list is cut to the 30
            // newest entries only here, when saving.
            if(mHisotryList.size() > HISTORY_SIZE) {
                mHisotryList = mHisotryList.subList(0, HISTORY_SIZE);
            }
            history = XMStringUtils.join(mHisotryList, SPLIT);
        }
        MLPreferenceUtils.setSettingString(mAct, PREF_KEY_SEARCH_MUC_HISTORY, history);
    }
    
    private void switchFooter(boolean FooterClear) {
        // The "not found" tip is hidden on every call, even when the footer mode does not change.
        notExistTextView.setVisibility(View.GONE);
        if(isFooterClear == FooterClear) {
            return ;
        }
        isFooterClear = FooterClear;
        // The clear footer is attached even with no history, but it only becomes visible when at
        // least one keyword exists.
        if(FooterClear) {
            mResultListView.removeFooterView(mLoadingArea);
            mResultListView.addFooterView(mClearArea);
            if(mHisotryList.size() > 0) {
                mClearArea.setVisibility(View.VISIBLE);
            }
        }
        else {
            mResultListView.removeFooterView(mClearArea);
            mResultListView.addFooterView(mLoadingArea);
        }
    }
    
    private void switchAdapter(boolean showHistory) {
        if(showHistory) {
            // setAdapter is skipped when the mode is unchanged, so refreshing the same mode only
            // notifies the adapter and keeps the list position.
            if(!mIsShowHistory) {
                mResultListView.setAdapter(mHistoryAdapter);
                mIsShowHistory = true;
            }
            mHeader.setVisible(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        }
        else {
            if(mIsShowHistory) {
                mResultListView.setAdapter(mGroupAdapter);
                mIsShowHistory = false;
            }
            mHeader.setVisible(View.GONE);
            mGroupAdapter.notifyDataSetChanged();
        }
        // updateHeader runs last and decides the header's final visibility and text, overriding
        // the setVisible calls above.
        updateHeader();
    }
    
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // The button with this id starts a search with the trimmed text. The task itself still
            // reads the untrimmed text from the box.
            case R.id.cancel_btn:
                search(mSearchEt.getEditableText().toString().trim());
                break;
            // Tapping the root view only hides the keyboard; the screen stays open.
            case R.id.root:
                onClickFinish();
                break;
            default:
                break;
            }
        }
    };
    
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        // Set by onScroll and read when scrolling stops, so a new page is asked for only once per
        // fling that ends at the bottom.
        boolean mIsScrollToEnd = false;
        
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Paging applies only in results mode, and only until the result list reports that
                // its end has been reached.
                if(!mIsShowHistory && mIsScrollToEnd && !mSearchResultList.isReachEnd()) {
                    loadNextPage();
                }
            }
            else {
                // Any state other than idle, meaning touch scrolling or a fling, hides the
                // keyboard.
                KeyBoardUtils.hideSoftInput(mAct, mSearchEt);
            }
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
          // The end is reached when the last row, footers included, is on screen and the list is
          // not at its very top. For example, first 30 plus 11 visible against 41 total is true. A
          // short list shown from row 0 is never treated as scrolled to the end.
          if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
              mIsScrollToEnd = true;
          }
          else  {
              mIsScrollToEnd = false;
          }
        }
    };
  
    private class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHisotryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are bound directly from mHisotryList by position, so getItem and getItemId are
            // not used for data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if(convertView == null) {
                convertView = mInflater.inflate(R.layout.search_muc_history_item, null);
                holder = new Holder();
                holder.tv = (TextView)convertView.findViewById(R.id.content_tv);
                holder.deleteIv = (ImageView)convertView.findViewById(R.id.delete_iv);
                convertView.setTag(holder);
            }
            else {
                holder = (Holder)convertView.getTag();
            }
            final String keyWord = mHisotryList.get(position);
            holder.tv.setText(keyWord);
            // Listeners are set again on every bind because recycled rows get a new keyword. Each
            // listener captures the keyword shown when the row was bound.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    mSearchEt.setText(keyWord, TextView.BufferType.EDITABLE);
                    if(!TextUtils.isEmpty(keyWord)) {
                        // The cursor is put after the filled-in text. search() then moves this
                        // keyword to the front of the history.
                        mSearchEt.setSelection(keyWord.length());
                    }
                    search(keyWord);
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    if(mHisotryList.contains(keyWord)) {
                        mHisotryList.remove(keyWord);
                        // When the last keyword is deleted, the header and the clear footer are
                        // hidden to match the empty list.
                        if(mHisotryList.size() == 0) {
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
    };
    
    private void onClickFinish() {
        KeyBoardUtils.hideSoftInput(mAct, mSearchEt);
    }
    
    private void updateHeader() {
        if(mIsShowHistory) {
            // In history mode the header is only shown when there is history. In results mode it
            // is always shown, with the total or the initial text.
            if(mHisotryList.size() > 0) {
                mHeader.setVisible(View.VISIBLE);
                mHeader.setText(R.string.search_muc_header);
            }
            else {
                mHeader.setVisible(View.GONE); 
            }
        }
        else {
            mHeader.setVisible(View.VISIBLE);  
            if(mSearchResultList.total > 0) {
                mHeader.setText(getString(R.string.search_muc_total_num, mSearchResultList.total));
            }
            else {
                mHeader.setText(R.string.search_initial_num);
            }
        }
        
    }
    
    private void search(String keyWord) {
        if(TextUtils.isEmpty(keyWord)) {
            ToastUtils.showToast(mAct, R.string.find_muc_et_tips);
        }
        else if(!Network.hasNetwork(mAct)) {
            ToastUtils.showToast(mAct, R.string.search_fri_failed_network);
        }
        else {
            // A new search replaces any task still running, so an older response cannot overwrite
            // the new results.
            if(mSearchGroupTask != null && mSearchGroupTask.isRunning) {
                mSearchGroupTask.cancel(true);
            }
            // Removing the keyword before inserting it at index 0 moves a repeated keyword to the
            // front instead of storing it twice.
            if(mHisotryList.contains(keyWord)) {
                mHisotryList.remove(keyWord);
            }
            mHisotryList.add(0, keyWord);
            if(mIsShowHistory) {
                mHistoryAdapter.notifyDataSetChanged();
            }
            
            // Results and total are reset before the task starts, so the results adapter, shown
            // right away, starts empty with the loading footer padded below.
            mSearchResultList.clearAll();
            mSearchResultList.total = 0;
            mLoadingArea.setPadding(0, getResources().getDimensionPixelSize(R.dimen.search_padding_top), 0, getResources().getDimensionPixelSize(R.dimen.search_padding_top));
            switchFooter(false);
            switchAdapter(false);
            mSearchGroupTask = new SearchGroupTask(false);
            AsyncTaskUtils.exe(1, mSearchGroupTask);
        }
    }
    
    /**
     * A next-page request reuses the keyword of the previous request, so it stays on the same
     * results.
     */
    private void loadNextPage() {
        if(!Network.hasNetwork(this)) {
            ToastUtils.showToast(this, R.string.search_fri_failed_network);
        }
        else {
            if(mSearchGroupTask != null && mSearchGroupTask.isRunning) { 
                mSearchGroupTask.cancel(true);
            }
            // If no task has run yet, the keyword stays null and onPreExecute falls back to the
            // text in the box.
            String lastKeyword = mSearchGroupTask != null ? mSearchGroupTask.keyword : null;
            mSearchGroupTask = new SearchGroupTask(true);
            mSearchGroupTask.keyword = lastKeyword;
            AsyncTaskUtils.exe(1, mSearchGroupTask);
        }
    }
    
    class SearchGroupTask extends AsyncTask<Void, Void, MucRecommendList> {
        
        /**
         * Set true in onPreExecute and false in onPostExecute. search() and loadNextPage() check
         * it to decide whether to cancel this task.
         */
        private boolean isRunning;
        private boolean mIsLoadMore;
        private String keyword;
        /**
         * Server offset of the first item requested: 0 for a fresh search, otherwise
         * mSearchResultList.getStartIndex().
         */
        private int start;
        public SearchGroupTask() {
            isRunning = false;
            keyword = null;
            mIsLoadMore = false;
        }

        public SearchGroupTask(boolean isLoadMore) {
            isRunning = false;
            keyword = null;
            mIsLoadMore = isLoadMore;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingArea.setVisibility(View.VISIBLE);
            if(!mIsLoadMore) {
                mSearchResultList.total = 0;
            }
            // A fresh search always takes the current text of the box. A next-page task keeps the
            // keyword carried over by loadNextPage.
            if(!mIsLoadMore || keyword == null) {
                keyword = mSearchEt.getEditableText().toString();
            }
            start = mIsLoadMore ? mSearchResultList.getStartIndex() : 0;
            isRunning = true;
        }
        
        @Override
        protected MucRecommendList doInBackground(Void... params) {
            MucRecommendList result = null;
            // If the activity is closing, no request is made and null is returned.
            if(mAct.isFinishing()) {
                return result;
            }
            else {
                mGroupAdapter.setSearchWords(keyword);
                result = MucManager.getInstance().
                        searchRecommendGroups(keyword, start, ONE_PAGE_SIZE, 0);
                return result;
            }
        }
        
        @Override
        protected void onPostExecute(MucRecommendList result) {
                super.onPostExecute(result);
                if(!mAct.isFinishing()) {
                    isRunning = false;
                    KeyBoardUtils.hideSoftInput(mAct, mSearchEt);
                    // A fresh search clears any stale results before adding the first page. A next
                    // page is appended to what is already there.
                    if(!mIsLoadMore) {
                        mSearchResultList.clearAll();
                    }
                    mLoadingArea.setVisibility(View.GONE);
                    mLoadingArea.setPadding(0, 0, 0, 0);
                    // The list's total is replaced by the server's total on every page, not
                    // summed.
                    mSearchResultList.addOnePageResult(result.getList());
                    mSearchResultList.total = result.total;
                    // 这里有坑爹的bug，如果当前页数不够20个，是需要加载第二页的，如果当前页数是20个，是不需要加载第二页的，。
                    if(result.isReachEnd()) {
                        mSearchResultList.reachEnd();
                    }else if(mSearchResultList.getList().size() > 0 && mSearchResultList.getList().size() < 20) {
                        SearchMucPopUpActivity.this.loadNextPage();
                    }
                    // The "not found" tip shows when the returned list is null or nothing has been
                    // collected. This runs after the automatic next-page call, which does not
                    // change the list yet.
                    if(result.getList() == null  || mSearchResultList != null && mSearchResultList.getList().size() == 0) {
                        notExistTextView.setVisibility(View.VISIBLE);
                    }

                    // Refreshing in results mode also rewrites the header with the new total
                    // through updateHeader.
                    switchAdapter(false);
                }
        }
    }
}
