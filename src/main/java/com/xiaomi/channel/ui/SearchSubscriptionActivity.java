/*
 * Searches subscription accounts by keyword against a remote service and lists paged results,
 * falling back to a list of recent keywords whenever the search box is empty. Keywords live in
 * mHisotryList: they are loaded from a comma-joined preference in onCreate, moved to the front on
 * each search, and written back in onDestroy. A single ListView switches between the history
 * adapter and the result adapter through switchAdapter, and between a loading footer and a
 * clear-history footer through switchFooter. Each SearchSubscriptionTask fetches one page in the
 * background. On the UI thread it fills mSearchList and advances mNext, which the scroll listener
 * uses to request the next page once the list comes to rest at its end.
 */
package com.xiaomi.channel.ui;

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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.AvatarBmpCache;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.pojo.SubscriptionItem;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.muc.MucListActivity;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSubscriptionActivity extends BaseActivity {
    /**
     * Preference key whose value is the history keywords joined by SPLIT, most recent first.
     */
    private static final String PREF_KEY_SEARCH_SUBSCRIPTION_HISTORY = "pref_key_search_subscription_history";
    private static final String SPLIT = ",";
    /**
     * Caps how many pieces the stored string is split into on load and how many keywords are saved
     * on destroy.
     */
    private static final int HISTORY_SIZE = 30;
    
    /**
     * Sent to the server as "count" for every page, both the first and each later one.
     */
    private static final int ONE_PAGE_SIZE = 20;
    
    private XMTitleBar2 mTitleBar;
    private SearchEditText mSearchEt;
    private ListView mResultListView;
    /**
     * Footer shown while a page is loading; it is swapped with mClearArea so that only one of them
     * is attached at a time.
     */
    private View mLoadingArea;
    private View mClearArea;
    private View mRootView;
    private GroupHeaderV6 mHeader;
    private TextView mSearchBtn;
    private TextView notExistTextView;
    
    private ImageWorker mImageWorker;
    
    private LayoutInflater mInflater;
    private List<SubscriptionItem> mSearchList;
    /**
     * Search keywords, newest at index 0, kept free of duplicates by loadHistory and search.
     */
    private List<String> mHisotryList;
    
    private SearchSubscriptionAdapter mSearchAdapter;
    private HistoryAdapter mHistoryAdapter;
    
    private String mKeyword;
    /**
     * True while mHistoryAdapter is attached; paging on scroll is allowed only when it is false.
     */
    private boolean mIsShowHistory = true;
    /**
     * Records which footer is attached. It starts false to match the loading footer that onCreate
     * adds first.
     */
    private boolean isFooterClear = false;
    private AvatarBmpCache mAvatarCache;
    
    /**
     * Server-provided start offset for the next page; -1 stops further page loads from the scroll
     * listener.
     */
    private int mNext;
    
    /**
     * Latest search task; starting a new search or page load cancels it if it is still running.
     */
    private SearchSubscriptionTask mSearchTask;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_subscription);
        mInflater = LayoutInflater.from(this);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        mRootView = findViewById(R.id.root);
        // Tapping empty space on the screen dismisses the keyboard.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(mContext, mSearchEt);               
            }
        });
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.search_subscription);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(mContext, mSearchEt);               
                finish();
            }
        });
        
        mSearchEt = (SearchEditText) findViewById(R.id.find_group_search_src_text);
        mSearchBtn = (TextView) findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mSearchEt.getEditableText().toString().trim());
            }
        });
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {           
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers Enter from a hardware keyboard. Returning false still lets the
                // editor run its default action handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    search(mSearchEt.getEditableText().toString().trim());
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
                String str = mSearchEt.getEditableText().toString();
                // Only clearing the box reacts here: it cancels any pending search and goes back
                // to the history view. Typing text on its own never starts a search.
                if(TextUtils.isEmpty(str)) {
                    if(mSearchTask != null && mSearchTask.mIsRunning) {
                        mSearchTask.cancel(true);
                    }
                    switchFooter(true);
                    switchAdapter(true);                    
                }
                
            }
        });//end mSearchET's TextChanedListener
        
        mHeader = (GroupHeaderV6) findViewById(R.id.header);
        mHeader.setText(R.string.search_subscription_header);
        // Stays hidden until loadHistory finds at least one keyword.
        mHeader.setVisible(View.GONE);
        
        mResultListView = (ListView) findViewById(R.id.search_subscription_result);
        mResultListView.setOnScrollListener(mScrollListener);
        notExistTextView=(TextView) findViewById(R.id.search_not_found_tip);
        mLoadingArea = mInflater.inflate(R.layout.find_muc_creat_footer, null);
        mClearArea = mInflater.inflate(R.layout.find_muc_clear_footer, null);
        mLoadingArea.setVisibility(View.GONE);
        mClearArea.setVisibility(View.GONE);
        // Only the loading footer is attached at first, which matches isFooterClear being false.
        // The footer is added before any adapter is set.
        mResultListView.addFooterView(mLoadingArea);
        mClearArea.setOnClickListener(new View.OnClickListener() {            
            @Override
            public void onClick(View arg0) {
                // Clears the keywords in memory only; the empty list is persisted as "" in
                // onDestroy.
                mHisotryList.clear();                
                mHistoryAdapter.notifyDataSetChanged();
                mHeader.setVisible(View.GONE);
                mClearArea.setVisibility(View.GONE);
            }
        });
        
        mSearchList = new ArrayList<SubscriptionItem>();
        mSearchAdapter = new SearchSubscriptionAdapter();        
        mHistoryAdapter = new HistoryAdapter();
        // Must run after the list, header, footers and history adapter exist, because loadHistory
        // uses all of them. mAvatarCache is created afterwards but is only read later, in getView.
        loadHistory(); 
        mAvatarCache = new AvatarBmpCache();
    }
    
    private void loadHistory() {
        String history = MLPreferenceUtils.getSettingString(mContext, PREF_KEY_SEARCH_SUBSCRIPTION_HISTORY,"");
        mHisotryList = new ArrayList<String>();
        if(!TextUtils.isEmpty(history)) {
            // Example: stored "cat,dog,,cat" splits into cat, dog, "" and cat; the empty piece and
            // the repeated cat are skipped, leaving [cat, dog].
            String[] words = history.split(SPLIT, HISTORY_SIZE);
            if(words != null) {
                for(String word : words) {
                    if(!TextUtils.isEmpty(word)&&!word.equals(SPLIT)&&!mHisotryList.contains(word)) {
                        mHisotryList.add(word);
                    }
                }
            }
        }
        // With saved keywords, switchFooter(true) swaps the initial loading footer for the clear
        // footer and makes it visible.
        if(mHisotryList.size()>0) {
            mHeader.setVisible(View.VISIBLE);
            switchFooter(true);
        }        
        // The history adapter is attached first, consistent with mIsShowHistory starting as true.
        mResultListView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.notifyDataSetChanged();
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String history = "";
        if(mHisotryList.size()>0) {
            // Keeps the newest entries. For example, 35 keywords are cut to indices 0..29 before
            // saving.
            if(mHisotryList.size()>HISTORY_SIZE) {
                mHisotryList = mHisotryList.subList(0, HISTORY_SIZE);
            }
            // An empty history saves "", which loadHistory then treats as having no keywords.
            history = XMStringUtils.join(mHisotryList, SPLIT);
        }
        mImageWorker.stop();
        MLPreferenceUtils.setSettingString(mContext, PREF_KEY_SEARCH_SUBSCRIPTION_HISTORY, history);
    }

    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
        // Set by onScroll, and read when scrolling stops to decide whether to fetch another page.
        boolean mIsScrollToEnd = false;
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Loads more only when scrolling has stopped at the end of a result list and the
                // server reported another page.
                if(!mIsShowHistory && mIsScrollToEnd && mNext != -1) {
                    loadNextPage();
                }
            } else { // scroll
                KeyBoardUtils.hideSoftInput(mContext, mSearchEt);
            }
            
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                // Image loading pauses during a fling and resumes for any other scroll state.
                mImageWorker.pause();
            } else {
                mImageWorker.resume();
            }
            
        }
        
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {           
            // totalItemCount includes the footer. Example: 20 items plus the footer give 21, so
            // firstVisibleItem 12 with 9 visible reaches 21 and counts as the end.
            // firstVisibleItem > 0 requires that the list has actually scrolled.
            if (firstVisibleItem > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                mIsScrollToEnd = true;
            } else {
                mIsScrollToEnd = false;
            }
        }
    };
        
    
    private void switchFooter(boolean FooterClear) {
        // The not-found tip is hidden on every call, even when the footer does not change.
        notExistTextView.setVisibility(View.GONE);
        // The footers are swapped only on a real change, so the same footer is never added twice.
        if (isFooterClear != FooterClear) {
            isFooterClear = FooterClear;
            if (FooterClear) {
                mResultListView.removeFooterView(mLoadingArea);
                mResultListView.addFooterView(mClearArea);
                // The clear footer becomes visible only when there is history to clear.
                if(mHisotryList.size() > 0 ){
                    mClearArea.setVisibility(View.VISIBLE);
                }
            } else {
                mResultListView.removeFooterView(mClearArea);
                mResultListView.addFooterView(mLoadingArea);
            }
        }        
    }
    
    private void switchAdapter(boolean showHistory) {
        if(showHistory) {
            // setAdapter runs only when the mode changes; otherwise the current adapter is simply
            // told to refresh.
            if(!mIsShowHistory) {                
                mResultListView.setAdapter(mHistoryAdapter);
                mIsShowHistory = true;
            }
            mHeader.setVisible(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        } else {
            if(mIsShowHistory) {
                mResultListView.setAdapter(mSearchAdapter);
                mIsShowHistory = false;
            }
            mHeader.setVisible(View.GONE);
            mSearchAdapter.notifyDataSetChanged();
        }
        // updateHeader runs last, so its visibility choice overrides the one set above. In result
        // mode the header ends up visible.
        updateHeader();
    }
        
    private void updateHeader() {
        if(mIsShowHistory) {
            if(mHisotryList.size()>0) {
                mHeader.setVisible(View.VISIBLE);
                mHeader.setText(R.string.search_subscription_header);
            } else {
                mHeader.setVisible(View.GONE); 
            }
        } else {
            mHeader.setVisible(View.VISIBLE);
            // Example: 25 loaded results show the total-count text with 25; zero results show the
            // initial text instead.
            if(mSearchList.size()>0) {
                mHeader.setText(getString(R.string.search_subscription_total_num, mSearchList.size()));    
            } else {
                mHeader.setText(R.string.search_initial_num);
            }
            
        }
    }
    
    /**
     * Empty keywords and no network only show a toast and leave the list as it is; mKeyword is
     * stored only when a search starts, since the task and highlighting read it.
     */
    private void search(String keyWord) {
        if(TextUtils.isEmpty(keyWord)) {
            ToastUtils.showToast(mContext, R.string.search_subscription_et_tips);
        } else if (!Network.hasNetwork(mContext)) {
            ToastUtils.showToast(mContext, R.string.search_fri_failed_network);
        } else {
            // Only one search runs at a time; a stale request is cancelled before the new one
            // starts.
            if(mSearchTask != null && mSearchTask.mIsRunning) {
                mSearchTask.cancel(true);
            }
            // Removing the keyword and then inserting it at 0 moves a repeated keyword to the
            // front: [a, b, c] searching b gives [b, a, c].
            if(mHisotryList.contains(keyWord)) {
                mHisotryList.remove(keyWord);
            }
            mKeyword = keyWord;
            mHisotryList.add(0,keyWord);
            if(mIsShowHistory) {
                mHistoryAdapter.notifyDataSetChanged();
            }
            // Old results are cleared right away, so the result list is empty while the first page
            // loads.
            mSearchList.clear();
            // The loading footer gets extra padding only for a first-page search; onPostExecute
            // resets it to zero.
            mLoadingArea.setPadding(0, getResources().getDimensionPixelSize(R.dimen.search_padding_top), 0, 
                    getResources().getDimensionPixelSize(R.dimen.search_padding_top));
            // Switches to the loading footer and the result adapter before the task's onPreExecute
            // shows the spinner.
            switchFooter(false);
            switchAdapter(false);
            mSearchTask = new SearchSubscriptionTask(false);            
            AsyncTaskUtils.exe(2, mSearchTask, new Void[0]);
        }
    }
    
    private void loadNextPage() {
        // Reuses mKeyword from the last search and asks for the page starting at mNext.
        if (!Network.hasNetwork(this)) {
            ToastUtils.showToast(this, R.string.search_fri_failed_network);
        } else {
            if(mSearchTask != null && mSearchTask.mIsRunning) {
                mSearchTask.cancel(true);
            }
            mSearchTask = new SearchSubscriptionTask(true);            
            AsyncTaskUtils.exe(2, mSearchTask, new Void[0]);
        }
    }
    
    private class SearchSubscriptionTask extends AsyncTask<Void, Void, List<SubscriptionItem>> {
        /**
         * Decides between appending to mSearchList and replacing it, and between offset mNext and
         * offset 0.
         */
        private boolean mIsLoadMore;
        /**
         * Set in onPreExecute and cleared in onPostExecute. A cancelled task never reaches
         * onPostExecute, so its results are never merged.
         */
        private boolean mIsRunning = false;

        private int mResultNext;

        public SearchSubscriptionTask(boolean isLoadMore) {
            mIsLoadMore = isLoadMore;
        }
        
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mLoadingArea.setVisibility(View.VISIBLE);
            mIsRunning = true;
        }

        @Override
        protected List<SubscriptionItem> doInBackground(Void... params) {
            // The request is skipped and null returned if the activity is already finishing.
            return isFinishing() ? null : searchSubscription(mKeyword, mIsLoadMore ? mNext:0, ONE_PAGE_SIZE);
        } 
        
        private List<SubscriptionItem> searchSubscription(String keyword, int start, int count) {
            // The account's SMTP local part goes both into the URL template and into the "uuid"
            // parameter.
            String uuid = JIDUtils.getSmtpLocalPart(XiaoMiJID.tryGetSmtpName(mContext));
            String url = String.format(XMConstants.SEARCH_SUBSCRIPTION, uuid);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("query", keyword));
            params.add(new BasicNameValuePair("start", String.valueOf(start)));
            params.add(new BasicNameValuePair("count", String.valueOf(count)));
            try {                
                String result = HttpHelper.httpRequest(GlobalData.app(), url, params, new HttpV3GetProcessorMilink(null));                
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resObj = new JSONObject(result);
                    // Expects result "ok" with data.list as an array of items and data.next as an
                    // int. An empty reply or any other result value falls through and returns
                    // null.
                    if (resObj.getString("result").equalsIgnoreCase("ok")) {
                        JSONObject dataObj = resObj.getJSONObject("data");
                         JSONArray subscriptionArray = dataObj.getJSONArray("list");
                         List<SubscriptionItem> list = new ArrayList<SubscriptionItem>();
                         for (int i = 0; i < subscriptionArray.length(); i++) {
                             list.add(new SubscriptionItem(subscriptionArray.getJSONObject(i)));
                         }
                         // The offset is kept in the task and copied to mNext on the UI thread
                         // only when this task's page is shown, so a cancelled task cannot move it.
                         mResultNext = dataObj.getInt("next");
                         return list;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and also produces null.
                MyLog.e("SearchSubscriptionAdapter.requery ", e);
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(List<SubscriptionItem> result) {
            super.onPostExecute(result);
            // UI updates are skipped once the activity is finishing.
            if (!isFinishing()) {
                mIsRunning = false;
                KeyBoardUtils.hideSoftInput(mContext, mSearchEt);
                mLoadingArea.setVisibility(View.GONE);
                mLoadingArea.setPadding(0, 0, 0, 0);
                // A null result leaves the existing list and mNext unchanged; a first-page result
                // replaces the list, and a load-more result is appended.
                if(result != null) {
                    if(!mIsLoadMore) {
                        mSearchList.clear();
                    }
                    mSearchList.addAll(result);
                    mNext = mResultNext;
                }
                // The not-found tip appears when the fetch returned nothing usable or the list is
                // still empty.
                if(result == null || mSearchList != null && mSearchList.size()==0) {
                    notExistTextView.setVisibility(View.VISIBLE);
                }
                // Re-attaches the result adapter if needed, refreshes the rows and updates the
                // header count.
                switchAdapter(false);
            }
        }
        
    }// SubscriptionTask END


    private class HistoryAdapter extends BaseAdapter {                
        
        @Override
        public int getCount() {
            return mHisotryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows read keywords straight from mHisotryList, so getItem is not used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            // Recycled rows reuse the Holder stored in the view's tag, which avoids repeated
            // findViewById calls.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.search_muc_history_item, null);
                holder = new Holder();
                holder.tv = (TextView) convertView.findViewById(R.id.content_tv);
                holder.deleteIv  = (ImageView) convertView.findViewById(R.id.delete_iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            final String keyWord = mHisotryList.get(position);
            holder.tv.setText(keyWord);
            // Listeners are rebound on every call because a recycled row may now show a different
            // keyword.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // Putting the keyword in the box means afterTextChanged sees non-empty text
                    // and does not switch back to history.
                    mSearchEt.setText(keyWord, TextView.BufferType.EDITABLE);
                    if (!TextUtils.isEmpty(keyWord)) {
                        mSearchEt.setSelection(keyWord.length());
                    }
                    search(keyWord);
                }
            });
            holder.deleteIv.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    // The keyword is removed in memory only; the change is saved in onDestroy.
                    // Once the last keyword is gone, the header and clear footer are hidden.
                    if(mHisotryList.contains(keyWord)) {
                        mHisotryList.remove(keyWord);
                       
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
        
        private class Holder {
            TextView tv;
            ImageView deleteIv;
        }
        
    }// History Adapter END


    private class SearchSubscriptionAdapter extends BaseAdapter {               
       
        public synchronized int getCount() {
            return mSearchList.size();
        }

        public synchronized SubscriptionItem getItem(int position) {
            return mSearchList.get(position);
        }

        public synchronized boolean hasStableIds() {
            return false;
        }

        public synchronized long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
           TextView info;
           ImageView avatar;
            if(convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.search_subscription_list_item, null);
                avatar = (ImageView) convertView.findViewById(R.id.avatar);
                info = (TextView) convertView.findViewById(R.id.info);
                // Text-size adjustments are applied only when a row is first inflated, and only
                // when sCurrentFontSize is 0.
                if(TextSizeUtils.sCurrentFontSize == 0) {
                    MucListActivity.updateViewParamsByTextSize(convertView, avatar);
                    info.setTextSize(0, TextSizeUtils.getFirstTextSize(SearchSubscriptionActivity.this));
                }
            } else {
                info = (TextView) convertView.findViewById(R.id.info);
                avatar = (ImageView) convertView.findViewById(R.id.avatar);
            }
            
            final SubscriptionItem item = getItem(position);
            // The row text is "name(id)" with the search keyword highlighted. Example: name News,
            // id 123 and keyword new give "News(123)" with "New" coloured.
            CommonUtils.highlightKeyword(info, item.name +"("+item.id+")", mKeyword, getResources().getColor(R.color.login_text_color));
            if(!TextUtils.isEmpty(item.icon)) {
                HttpImage httpImage = new HttpImage(item.icon);
                httpImage.filter = new AvatarFilter();
                httpImage.loadingBitmap = mAvatarCache.getLoadingVipBmp();
                mImageWorker.loadImage(httpImage, avatar);
            } else {
                // Any pending load for this recycled view is cancelled first, so an earlier
                // download cannot replace the default avatar.
                mImageWorker.cancel(avatar);
                avatar.setImageBitmap(mAvatarCache.getDefaultVipBmp());
            }
                        
            // Opens the profile using a full SMTP name built from the item id, passing its name,
            // icon and the "Vip_search" source.
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    NewVipProfileActivity.startVipProfile(mContext,
                            JIDUtils.getFullSmtpName(String.valueOf(item.id)), item.name, item.icon, "Vip_search");
                }
            });
            
            return convertView;
        }
        
    }//SubscriptionAdapter END
    


}
