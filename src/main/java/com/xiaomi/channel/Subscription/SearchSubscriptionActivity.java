/*
 * Lets the user search subscription accounts by keyword, showing either a list of recent search
 * words or a paged list of results in one ListView. A typed or tapped keyword goes through
 * search(), which records it in the history and starts a background task that fetches one page and
 * hands it back on the main thread. Scrolling to the end of the results fetches the next page from
 * the offset the server returned. The history is read from preferences when the screen is created
 * and written back when it is destroyed. The two adapters, the two list footers, the header text
 * and the not-found tip are kept in step through switchFooter(), switchAdapter() and
 * updateHeader().
 */
package com.xiaomi.channel.Subscription;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.mucinfo.activity.MucListActivity;
import com.xiaomi.channel.namecard.activity.VipInfoActivity;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.pojo.SubscriptionBuddy;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;
import com.xiaomi.network.Network;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchSubscriptionActivity extends BaseActivity {

    /**
     * Used both as the split limit when reading the stored history and as the cap on entries saved
     * in onDestroy.
     */
    private static final int HISTORY_SIZE = 30;

    /**
     * Number of results asked for in each request, sent as the "count" parameter.
     */
    private static final int ONE_PAGE_SIZE = 20;

    private static final String PREF_KEY_SEARCH_SUBSCRIPTION_HISTORY = "pref_key_search_subscription_history";

    private static final String SPLIT = ",";

    private View mRootView;

    private XMTitleBar2  mTitleBar;

    private SearchEditText mSearchEt;

    private TextView  mSearchBtn;

    private GroupHeaderV6  mHeader;

    private SearchSubscriptionTask mSearchTask;

    private ListView  mResultListView;

    private SearchSubscriptionAdapter mSearchAdapter;

    private HistoryAdapter mHistoryAdapter;

    private List<String> mHisotryList;

    private List<SubscriptionBuddy> mSearchList;

    private LayoutInflater mInflater;

    private View mLoadingArea;

    private View mClearArea;

    /**
     * True while mHistoryAdapter is attached to the list. It starts true because loadHistory()
     * attaches the history adapter first.
     */
    private boolean mIsShowHistory = true;

    /**
     * Tracks which footer is attached. It starts false because onCreate adds the loading footer
     * first, so the first switchFooter(true) does the swap.
     */
    private boolean isFooterClear = false;

    private String mKeyword;

    /**
     * Offset sent as "start" when loading the next page. It is copied from the last successful
     * response, and -1 stops further paging.
     */
    private int mNext;
    private TextView notExistTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_subscription);
        mInflater = LayoutInflater.from(this);

        mRootView = findViewById(R.id.root);
        // Tapping empty space outside the input dismisses the soft keyboard.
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
        mSearchBtn = (TextView)findViewById(R.id.search_btn);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(mSearchEt.getEditableText().toString().trim());
            }
        });

        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the hardware Enter key. Returning false lets the editor keep its
                // default handling.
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
                // Only an empty field reacts here: any running request is cancelled and the list
                // goes back to the history. Non-empty edits do nothing until a search is
                // triggered.
                if (TextUtils.isEmpty(str)) {
                    if (mSearchTask != null) {
                        if (mSearchTask.mIsRunning) {
                            mSearchTask.cancel(true);
                        }
                    }
                    switchFooter(true);
                    switchAdapter(true);
                }
            }
        });

        mHeader = (GroupHeaderV6)findViewById(R.id.header);
        mHeader.setText(R.string.search_subscription_header);
        mHeader.setVisible(View.GONE);

        mResultListView = (ListView) findViewById(R.id.search_subscription_result);
        mResultListView.setOnScrollListener(mScrollListener);
        
        notExistTextView = (TextView) findViewById(R.id.search_not_found_tip);

        // Both footers are inflated once and swapped in and out by switchFooter(). Only the
        // loading footer is attached at first.
        mLoadingArea = mInflater.inflate(R.layout.find_muc_creat_footer, null);
        mClearArea = mInflater.inflate(R.layout.find_muc_clear_footer, null);
        mLoadingArea.setVisibility(View.GONE);
        mClearArea.setVisibility(View.GONE);
        mResultListView.addFooterView(mLoadingArea);
        // Clearing only empties the in-memory list. The empty history is written to preferences
        // when onDestroy runs.
        mClearArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mHisotryList.clear();
                mHistoryAdapter.notifyDataSetChanged();
                mHeader.setVisible(View.GONE);
                mClearArea.setVisibility(View.GONE);
            }
        });

        // Lists and adapters must exist before loadHistory(), which attaches the history adapter
        // and may call switchFooter().
        mSearchList = new ArrayList<SubscriptionBuddy>();
        mSearchAdapter = new SearchSubscriptionAdapter();
        mHistoryAdapter = new HistoryAdapter();
        loadHistory();
    }

    private void loadHistory() {
        // History is stored as one comma-joined string, most recent first.
        String history = MLPreferenceUtils.getSettingString(mContext, PREF_KEY_SEARCH_SUBSCRIPTION_HISTORY, "");
        mHisotryList = new ArrayList<String>();
        if (!TextUtils.isEmpty(history)) {
            // With a limit of 30, split returns at most 30 pieces. Empty pieces and repeated words
            // are dropped, so "a,,b,a" gives [a, b].
            String[] words = history.split(SPLIT, HISTORY_SIZE);
            if (words != null) {
                for (String word : words) {
                    if (!TextUtils.isEmpty(word) && !word.equals(SPLIT) && !mHisotryList.contains(word)) {
                        mHisotryList.add(word);
                    }
                }
            }
        }
        // With saved words, the header is shown and the clear footer replaces the loading footer.
        if (mHisotryList.size() > 0) {
            mHeader.setVisible(View.VISIBLE);
            switchFooter(true);
        }
        mResultListView.setAdapter(mHistoryAdapter);
        mHistoryAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        String history = "";
        // An empty history writes "", which clears the stored value. With 35 entries, only the
        // first 30 (the newest) are kept.
        if (mHisotryList.size() > 0) {
            if (mHisotryList.size() > HISTORY_SIZE) {
                mHisotryList = mHisotryList.subList(0, HISTORY_SIZE);
            }
            history = XMStringUtils.join(mHisotryList, SPLIT);
        }
        MLPreferenceUtils.setSettingString(mContext, PREF_KEY_SEARCH_SUBSCRIPTION_HISTORY, history);
    }

    /**
     * The not-found tip is always hidden, but footers are swapped only when the requested footer
     * differs from the current one. The clear footer is made visible only when there is history to
     * clear.
     */
    private void switchFooter(boolean FooterClear) {
        notExistTextView.setVisibility(View.GONE);
        if (isFooterClear != FooterClear) {
            isFooterClear = FooterClear;
            if (FooterClear) {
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
     * The adapter is replaced only when the view actually changes mode. The current adapter is
     * still notified, and the header is recomputed for the new mode.
     */
    private void switchAdapter(boolean showHistory) {
        if (showHistory) {
            if (!mIsShowHistory) {
                mResultListView.setAdapter(mHistoryAdapter);
                mIsShowHistory = true;
            }
            mHeader.setVisible(View.VISIBLE);
            mHistoryAdapter.notifyDataSetChanged();
        } else {
            if (mIsShowHistory) {
                mResultListView.setAdapter(mSearchAdapter);
                mIsShowHistory = false;
            }
            mHeader.setVisible(View.GONE);
            mSearchAdapter.notifyDataSetChanged();
        }
        updateHeader();
    }

    private void updateHeader() {
        if (mIsShowHistory) {
            if (mHisotryList.size() > 0) {
                mHeader.setVisible(View.VISIBLE);
                mHeader.setText(R.string.search_subscription_header);
            } else {
                mHeader.setVisible(View.GONE);
            }
        } else {
            // Result mode always shows the header: the total count when results exist, otherwise
            // the initial text while a search is loading.
            mHeader.setVisible(View.VISIBLE);
            if (mSearchList.size() > 0) {
                mHeader.setText(getString(R.string.search_subscription_total_num, mSearchList.size()));
            } else {
                mHeader.setText(R.string.search_initial_num);
            }
        }
    }

    /**
     * mKeyword is stored only when a search starts, since the background task and keyword
     * highlighting read it.
     */
    private void search(String keyWord) {
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showToast(mContext, R.string.search_subscription_et_tips);
        } else if (!Network.hasNetwork(mContext)) {
            ToastUtils.showToast(mContext, R.string.search_fri_failed_network);
        } else {
            // A request still in flight is cancelled, so it cannot deliver a stale page after the
            // new search starts.
            if (mSearchTask != null && mSearchTask.mIsRunning) {
                mSearchTask.cancel(true);
            }

            // Moves a repeated keyword to the front instead of adding a duplicate. For example,
            // [a, b, c] searching "b" becomes [b, a, c].
            if (mHisotryList.contains(keyWord)) {
                mHisotryList.remove(keyWord);
            }
            mKeyword = keyWord;
            mHisotryList.add(0, keyWord);

            if (mIsShowHistory) {
                mHistoryAdapter.notifyDataSetChanged();
            }

            // Old results are cleared before switching, so the header shows its initial text until
            // the first page arrives.
            mSearchList.clear();
            // The loading footer gets vertical padding for the first page. onPostExecute resets it
            // to zero so later page loads show a compact footer.
            mLoadingArea.setPadding(0,
                                    getResources().getDimensionPixelSize(R.dimen.search_padding_top),
                                    0,
                                    getResources().getDimensionPixelSize(R.dimen.search_padding_top));
            switchFooter(false);
            switchAdapter(false);
            mSearchTask = new SearchSubscriptionTask(false);
            AsyncTaskUtils.exe(1, mSearchTask);
        }
    }

    /**
     * Unlike search(), this keeps the current results and history and starts a task that appends
     * the page at offset mNext.
     */
    private void loadNextPage() {
        if (!Network.hasNetwork(this)) {
            ToastUtils.showToast(this, R.string.search_fri_failed_network);
        } else {
            if (mSearchTask != null && mSearchTask.mIsRunning) {
                mSearchTask.cancel(true);
            }
            mSearchTask = new SearchSubscriptionTask(true);
            AsyncTaskUtils.exe(1, mSearchTask);
        }
    }

    /**
     * Runs one page request off the main thread. mIsLoadMore chooses between replacing the results
     * and appending to them. The next-page offset is held in mResultNext until onPostExecute
     * publishes it on the main thread.
     */
    private class SearchSubscriptionTask extends AsyncTask<Void, Void, List<SubscriptionBuddy>> {

        private boolean mIsLoadMore;

        /**
         * Set in onPreExecute and cleared in onPostExecute. search(), loadNextPage() and the text
         * watcher check it before cancelling.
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
        protected List<SubscriptionBuddy> doInBackground(Void... params) {
            // The first page always starts at offset 0. A page load starts at mNext. A finishing
            // activity skips the request and returns null.
            return isFinishing() ? null : searchSubscription(mKeyword, mIsLoadMore ? mNext : 0, ONE_PAGE_SIZE);
        }
        
        /**
         * Sends uuid, query, start and count to the search endpoint. It expects a JSON body whose
         * "result" equals "ok" in any case, with "data.list" entries and "data.next". It returns
         * null for an empty body, any other result value or a JSONException.
         */
        private List<SubscriptionBuddy> searchSubscription(String keyword, int start, int count) {
            String uuid = MLAccount.getInstance().getUUID();
            String url = String.format(XMConstants.SEARCH_SUBSCRIPTION, uuid);
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("query", keyword));
            params.add(new BasicNameValuePair("start", String.valueOf(start)));
            params.add(new BasicNameValuePair("count", String.valueOf(count)));

            try {
                String result = HttpHelper.httpRequest(GlobalData.app(), url, params,
                        new HttpV3GetProcessorMilink(null));
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resObj = new JSONObject(result);
                    if (resObj.getString("result").equalsIgnoreCase("ok")) {
                        JSONObject dataObj = resObj.getJSONObject("data");
                        JSONArray subscriptionArray = dataObj.getJSONArray("list");
                        List<SubscriptionBuddy> list = new ArrayList<SubscriptionBuddy>();
                        for (int i = 0; i < subscriptionArray.length(); i++) {
                            JSONObject subscriptionObj = subscriptionArray.getJSONObject(i);
                            SubscriptionBuddy sb = new SubscriptionBuddy();
                            // optLong and optString give 0 or "" for missing fields instead of
                            // throwing, so one incomplete entry does not fail the whole page.
                            sb.setUuid(subscriptionObj.optLong("id"));
                            sb.setName(subscriptionObj.optString("name"));
                            sb.setAvatarUrl(subscriptionObj.optString("icon"));
                            // Non-empty icon URLs are rewritten to their middle-size avatar form.
                            // Empty ones stay empty so the adapter uses the default bitmap.
                            if (!TextUtils.isEmpty(sb.getAvatarUrl())) {
                                sb.setAvatarUrl(PhotoNameUtil.getMiddleAvatarUrl(sb.getAvatarUrl()));
                            }
                            list.add(sb);
                        }
                        // mNext is only updated from a successful, not cancelled task, so a failed
                        // page leaves the old offset for a retry. The scroll listener treats -1 as
                        // no further pages.
                        mResultNext = dataObj.getInt("next");
                        return list;
                    }
                }
            } catch (JSONException e) {
                MyLog.e("SearchSubscriptionAdapter.requery ", e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(List<SubscriptionBuddy> result) {
            super.onPostExecute(result);
            // When the activity is finishing, nothing is touched, including mIsRunning.
            if (!isFinishing()) {
                mIsRunning = false;
                KeyBoardUtils.hideSoftInput(mContext, mSearchEt);
                mLoadingArea.setVisibility(View.GONE);
                mLoadingArea.setPadding(0, 0, 0, 0);
                if (result != null) {
                    // A first page replaces the list and a later page appends to it. mNext
                    // advances only when a result came back.
                    if (!mIsLoadMore) {
                        mSearchList.clear();
                    }
                    mSearchList.addAll(result);
                    mNext = mResultNext;
                }
                
                // The tip appears when the request yields null, including for a later page, or
                // when the list ends up empty.
                if (result ==null || (mSearchList != null && mSearchList.size() == 0)) {
                    notExistTextView.setVisibility(View.VISIBLE);
                }

                switchAdapter(false);
            }
        }

    }

    /**
     * Shows the saved keywords straight from mHisotryList. getItem and getItemId are not used by
     * the row clicks, which read the word directly.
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
                holder.tv = (TextView)convertView.findViewById(R.id.content_tv);
                holder.deleteIv = (ImageView)convertView.findViewById(R.id.delete_iv);
                convertView.setTag(holder);
            } else {
                holder = (Holder)convertView.getTag();
            }
            final String keyWord = mHisotryList.get(position);
            holder.tv.setText(keyWord);
            // Listeners are rebound on every call because recycled rows are reused for other
            // positions. Each click handler captures this position's keyword.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-empty word does not reach the empty-text branch of the watcher. The
                    // cursor goes to the end before search() runs.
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
                    if (mHisotryList.contains(keyWord)) {
                        mHisotryList.remove(keyWord);
                        // Removing the last word hides the header and the clear footer, matching
                        // what the clear button does.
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

        private class Holder {

            TextView tv;

            ImageView deleteIv;
        }
    }

    /**
     * Shows the fetched SubscriptionBuddy results from mSearchList. Rows are recycled without a
     * holder, so child views are looked up again on each reuse.
     */
    private class SearchSubscriptionAdapter extends BaseAdapter {
        @Override
        public synchronized int getCount() {
            return mSearchList.size();
        }

        @Override
        public synchronized SubscriptionBuddy getItem(int position) {
            return  mSearchList.get(position);
        }

        @Override
        public synchronized boolean hasStableIds() {
            return false;
        }

        @Override
        public synchronized long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView info;
            MLDraweeView avatar;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.search_subscription_list_item, null);

                avatar = (MLDraweeView) convertView.findViewById(R.id.avatar);
                info = (TextView) convertView.findViewById(R.id.info);
                // Size adjustments apply only to newly inflated rows. Recycled rows keep the
                // settings they were created with.
                MucListActivity.updateViewParamsByTextSize(
                        convertView, avatar);

                info.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        TextSizeUtils.getFirstTextSize(SearchSubscriptionActivity.this));
            } else {
                info = (TextView) convertView.findViewById(R.id.info);
                avatar = (MLDraweeView) convertView.findViewById(R.id.avatar);
            }
            
            final SubscriptionBuddy item = getItem(position);

            // The label is the name followed by the id in parentheses, for example "News(123)",
            // with the current keyword highlighted.
            CommonUtils.highlightKeyword(info, item.getName() + "(" +item.getUuid()+")", mKeyword,
                    getResources().getColor(R.color.login_text_color));

            if (!TextUtils.isEmpty(item.getAvatarUrl())) {
                HttpImage httpImage = new HttpImage(item.getAvatarUrl());
                httpImage.filter = new AvatarFilter();
                httpImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingVipBmp();
                // The avatar is loaded with the avatar filter and a loading placeholder, then
                // center-cropped.
                FrescoImageWorker.loadImage(httpImage, avatar, ScalingUtils.ScaleType.CENTER_CROP);
            } else {
                avatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultVipBmp());
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the account's info page, passing its id, name and avatar along with
                    // the "Vip_search" source tag.
                    VipInfoActivity.startVipInfoActivity(mContext, item.getUuid(), item.getName(),
                            item.getAvatarUrl(), "Vip_search");
                }
            });

            return convertView;
        }
    }

    /**
     * Pages are loaded only when scrolling stops at the end of the result list. Any other scroll
     * state hides the keyboard.
     */
    private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {

        boolean mIsScrollToEnd = false;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Paging is skipped in history mode and after the server has sent -1 as the next
                // offset.
                if (!mIsShowHistory && mIsScrollToEnd && mNext != -1) {
                    loadNextPage();
                }
                break;
            default:
                KeyBoardUtils.hideSoftInput(mContext, mSearchEt);
                break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            // totalItemCount counts the footer too. For example, first=15, visible=6, total=21
            // gives 21 >= 21, so the end is reached. Requiring firstVisibleItem > 0 means a list
            // that fits on one screen never triggers paging.
            if (firstVisibleItem > 0 && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                mIsScrollToEnd = true;
            } else {
                mIsScrollToEnd = false;
            }
        }
    };
}
