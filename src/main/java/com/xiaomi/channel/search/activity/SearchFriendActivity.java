/*
 * Lets the user search for people by keyword and pages through the results as the list is scrolled
 * to its end. The header's edit box and button, or a search_key intent extra, start a fresh
 * search: the keyword is stored, the result list, seen-id set and hit count are reset, and
 * doSearch launches a SearchTask at offset 0. Each later scroll-idle at the bottom of the list
 * calls doSearch again, using the current result count as the offset. SearchTask then appends new,
 * unseen results and updates the hit-count header. Tapping a result opens either a VIP info screen
 * or a user profile.
 */
package com.xiaomi.channel.search.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.activity.VipInfoActivity;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.search.FriendSearchItem;
import com.xiaomi.channel.search.SearchFriendAdapter;
import com.xiaomi.channel.search.SearchFriendTask;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.basev6.GroupHeaderV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendActivity extends BaseListActivity implements AbsListView.OnScrollListener, View.OnTouchListener {
    public static final String EXTRA_SEARCH_KEY = "search_key";
    private XMTitleBar2 mTitleBar;
    private EditText mSearchEdit;
    private View mSearchBtn;
    private View mSearchHeader;
    private SearchFriendAdapter mSearchResultAdapter;
    private ArrayList<FriendSearchItem> mResultArray = new ArrayList<FriendSearchItem>();
    /**
     * Ids already listed for the current keyword, so pages that overlap do not add the same person
     * twice.
     */
    private Set<String> mFriendSet = new HashSet<String>();

    private SearchTask mSearchTask;

    private View mFooterView;
    private LinearLayout mFooterWrapLayout;
    private GroupHeaderV6 mSearchHitView;
    private LinearLayout mRootLayout;
    // ========================
    // extra result
    private int mSearchHits = -1;
    // end extra
    // ========================

    private String mKeyword;
    /**
     * Set by onScroll when the last row, footer included, is visible; read when scrolling stops to
     * decide whether to load the next page.
     */
    private boolean mIsScrollEnd = false;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.find_friend);
        mRootLayout = (LinearLayout) findViewById(R.id.root);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.add_search_person);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtils.hideSoftInput(SearchFriendActivity.this);
                finish();
            }
        });
        // Assigned before the adapter is built; after this the list object is only cleared and
        // appended, never replaced, because the adapter holds this same list.
        mResultArray = new ArrayList<FriendSearchItem>();
        mSearchHeader = getHeaderView();
        // The header is inserted directly below the title bar in the root layout rather than as a
        // list header, so it stays in place while results scroll.
        mRootLayout.addView(mSearchHeader, mRootLayout.indexOfChild(mTitleBar) + 1);
        mSearchResultAdapter = new SearchFriendAdapter(this, mResultArray);

        // The load-more view sits inside a wrapper that is added as the list footer, so it can be
        // shown and hidden without removing the footer itself.
        mFooterWrapLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.wrap_header_container, null);
        mFooterView = LayoutInflater.from(this).inflate(R.layout.load_more_view, null);
        mFooterView.setVisibility(View.GONE);

        getListView().addFooterView(mFooterWrapLayout);
        mFooterWrapLayout.addView(mFooterView);
        setListAdapter(mSearchResultAdapter);
        getListView().setOnScrollListener(this);
        getListView().setOnTouchListener(this);
        // With a search_key extra the search runs at once; otherwise, after 300 ms, the edit box
        // is focused and the soft keyboard is forced open.
        if (getIntent().hasExtra(EXTRA_SEARCH_KEY)) {
            autoSearch(getIntent().getStringExtra(EXTRA_SEARCH_KEY));
        } else {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mSearchEdit.requestFocus();
                    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.toggleSoftInputFromWindow(mSearchEdit.getWindowToken(), InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }, 300);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // hide the soft input.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();

        if (currentFocus != null) {
            im.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Ignores empty text; otherwise it fills the edit box and resets state the same way the button
     * and keyboard action do, then starts the first page. Unlike those two paths, it does not
     * check the account first.
     */
    public void autoSearch(String searchTxt) {
        if (!TextUtils.isEmpty(searchTxt)) {
            EditText mSearchEditText = (EditText) mSearchHeader.findViewById(R.id.search_edit_text);
            mSearchEditText.setText(searchTxt);
            mKeyword = searchTxt;
            mResultArray.clear();
            mFriendSet.clear();
            setDefaultSize();
            doSearch(searchTxt);
        }
    }

    private View getHeaderView() {
        mSearchHeader = LayoutInflater.from(this).inflate(R.layout.find_friend_header, null);
        mSearchEdit = (EditText) mSearchHeader.findViewById(R.id.search_edit_text);
        mSearchEdit.setHint(R.string.hit_search_friend);
        // When the current font size setting is 0 or 1, the edit text is fixed at 19 dp converted
        // to pixels; other settings keep the layout's size.
        if (TextSizeUtils.sCurrentFontSize == 0 || TextSizeUtils.sCurrentFontSize == 1) {
            mSearchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils
                    .dip2px(19f));
        }
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the search action and to IME_NULL, which the Enter key produces; every
                // branch returns false, so default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == android.view.inputmethod.EditorInfo.IME_NULL) {
                    MiliaoStatistic.recordAction(SearchFriendActivity.this, 1026);
                    // A search needs an initialized account with a non-empty uuid; if either is
                    // missing, a toast is shown and the search stops.
                    if (MLAccount.getInstance() == null) {
                        showToastText(R.string.miID_uninitialized);
                        return false;
                    }
                    String uuid = MLAccount.getInstance().getUUID();
                    if (TextUtils.isEmpty(uuid)) {
                        showToastText(R.string.uuid_uninitialized);
                        return false;
                    }
                    String txt = mSearchEdit.getEditableText().toString().trim();
                    // Empty input only refocuses the box here, whereas the button also shows a
                    // toast.
                    if (TextUtils.isEmpty(txt)) {
                        mSearchEdit.requestFocus();
                    } else {
                        mKeyword = txt;
                        mResultArray.clear();
                        mFriendSet.clear();
                        setDefaultSize();
                        doSearch(txt);
                    }
                }
                return false;
            }
        });
        mSearchBtn = mSearchHeader.findViewById(R.id.btn);
        mSearchHitView = (GroupHeaderV6) mSearchHeader.findViewById(R.id.search_header_hits);
        mSearchHitView.setVisible(View.GONE);
        mSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MiliaoStatistic.recordAction(SearchFriendActivity.this, 1026);
                if (MLAccount.getInstance() == null) {
                    showToastText(R.string.miID_uninitialized);
                    return;
                }
                String uuid = MLAccount.getInstance().getUUID();

                if (TextUtils.isEmpty(uuid)) {
                    showToastText(R.string.uuid_uninitialized);
                    return;
                }
                String txt = mSearchEdit.getEditableText().toString().trim();
                if (TextUtils.isEmpty(txt)) {
                    showToastText(R.string.please_input_keywords);
                    mSearchEdit.requestFocus();
                } else {
                    mKeyword = txt;
                    mResultArray.clear();
                    mFriendSet.clear();
                    setDefaultSize();
                    doSearch(txt);
                }
            }

        });
        return mSearchHeader;
    }


    /**
     * Only the hit count is reset here; callers clear the result list and seen-id set themselves.
     */
    private void setDefaultSize() {
        mSearchHits = -1;
    }

    @Override
    public void onListItemClick(ListView l, View arg1, int position, long arg3) {
        // Positions include any list headers, so their count is subtracted; a position past the
        // results, such as the load-more footer, is ignored.
        if (position >= getListView().getHeaderViewsCount()) {
            int itemPos = position - getListView().getHeaderViewsCount();
            if (itemPos < mResultArray.size()) {
                FriendSearchItem item = mResultArray.get(itemPos);
                // VIP results open the VIP screen with the id parsed as a long. Other results open
                // a profile with the full account name, the refer tag "sch2", and whether a valid
                // avatar URL exists, plus the nickname and avatar URL when present.
                if (item.type == FriendSearchItem.USER_TYPE_VIP) {
                    VipInfoActivity.startVipInfoActivity(this, Long.parseLong(item.id), item.name, item.iconUrl);
                } else {
                    HashMap<String, String> maps = new HashMap<>();
                    boolean hasAvatar = !TextUtils.isEmpty(item.iconUrl) && CommonUtils.isValidUrl(item.iconUrl);
                    maps.put("account", JIDUtils.getFullSmtpName(item.id));
                    maps.put("refer", "sch2");
                    maps.put("has_photo", String.valueOf(hasAvatar));
                    if (!TextUtils.isEmpty(item.name)) {
                        maps.put("nickname", item.name);
                    }
                    if(hasAvatar){
                        maps.put("extra_avatar_url",item.iconUrl);
                    }
                    UserProfileFactory.startUserProfile(this, maps);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mSearchHeader != null) {
            EditText mSearchEditText = (EditText) mSearchHeader.findViewById(R.id.search_edit_text);
            mSearchEditText.clearFocus();
        }
    }

    private void showToastText(int stringId) {
        Toast.makeText(this, stringId, Toast.LENGTH_SHORT).show();
    }

    private void doSearch(String searchText) {
        // hide the soft input.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        // The adapter receives the keyword before the network check, so it is updated even when no
        // search runs.
        mSearchResultAdapter.updateSearchKey(searchText);
        if (currentFocus != null) {
            im.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }

        // Without a network a dialog is shown and no task starts, so the footer and button keep
        // their current state.
        if (!Network.hasNetwork(this)) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(
                    this);
            builder.setMessage(R.string.search_fri_failed_network);
            builder.setPositiveButton(R.string.ok_button, null);
            builder.show();
            return;
        }
        // A new task starts when none exists, the last one has started and finished, or the
        // keyword or offset differs from the last one. Repeated scroll-idle events while loading
        // are ignored, and a superseded task's result is dropped.
        if (mSearchTask == null || (mSearchTask.hasStart && !mSearchTask.isRunning)
                || !mSearchTask.isFor(searchText, mResultArray.size())) {
            // For example, with 20 results for "li", a scroll-idle starts a task for ("li", 20). A
            // second idle before onPreExecute (hasStart still false) or while the task runs
            // matches isFor and is skipped. Once the task finishes, the next idle uses the new
            // count as the offset.
            mSearchTask = new SearchTask(searchText, mResultArray.size());
            AsyncTaskUtils.exe(1, mSearchTask, new Void[0]);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // Loads the next page only when scrolling stops at the bottom; mKeyword holds the
                // last searched keyword, so paging continues that search.
                if (mIsScrollEnd) {
                    doSearch(mKeyword);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        //判断滚动到底部  
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            // totalItemCount includes the footer; for example, 5 visible rows starting at 10 out
            // of 15 gives 10 + 5 >= 15, which counts as the end.
            mIsScrollEnd = true;
        } else {
            mIsScrollEnd = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // hide the soft input.
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();

        if (currentFocus != null) {
            im.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        return false;
    }

    private class SearchTask extends SearchFriendTask {

        /**
         * Written on the main thread in onPreExecute and onPostExecute and read by doSearch.
         * hasStart stays true once set, while isRunning returns to false only when this task's own
         * result is handled.
         */
        volatile boolean hasStart = false;
        volatile boolean isRunning = false;

        public SearchTask(String searchKeyword, int currentNum) {

            super(searchKeyword, currentNum);
        }

        /**
         * Compares the keyword and start offset kept by the base task with those requested, so
         * doSearch can tell whether this task already covers that page.
         */
        boolean isFor(String keyword, int offset) {
            return TextUtils.equals(mKeyWord, keyword) && mStart == offset;
        }

        @Override
        protected void onPreExecute() {
            isRunning = true;
            hasStart = true;
            // The button stays disabled and the footer visible until a result arrives while this
            // task is still the current one.
            mSearchBtn.setEnabled(false);
            mFooterView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            // A task replaced by a newer one drops its result, so a page for an old keyword never
            // mixes into a new list.
            if (mSearchTask != this) {
                return;
            }
            mSearchBtn.setEnabled(true);
            mFooterView.setVisibility(View.GONE);
            if (result != null) {
                // mHits is the total count that the base task read from this response.
                mSearchHits = mHits;
                for (int index = 0; index < result.length(); index++) {
                    try {
                        JSONObject o = result.getJSONObject(index);
                        FriendSearchItem item = parse(o);
                        if ("115".equals(item.id)) {
                            continue;
                        }
                        // The seen-id set drops people already listed from an earlier overlapping
                        // page; a single bad JSON entry is logged and skipped without losing the
                        // rest.
                        if (!mFriendSet.contains(item.id)) {
                            mResultArray.add(item);
                            mFriendSet.add(item.id);
                        }
                    } catch (JSONException e) {
                        MyLog.e(e);
                    }

                }
                mSearchResultAdapter.notifyDataSetChanged();

            } else {
                // On failure the base task supplies the message text, and the list keeps the rows
                // it already has.
                Toast.makeText(SearchFriendActivity.this, getErrorStrFromCode(), Toast.LENGTH_SHORT).show();
            }

            // When hits are known but this page came back null or empty, the count is reduced to
            // the rows actually listed; for example, 50 reported with 37 listed becomes 37. A
            // positive count with nothing listed becomes 0.
            if ((mSearchHits >= 0 && result == null) || (mSearchHits >= 0 && result != null && result.length() == 0)) {
                mSearchHits = mResultArray.size();
            }
            if (mSearchHits > 0 && mResultArray.size() == 0) {
                mSearchHits = 0;
            }
            if (mSearchHits == mResultArray.size()) {

            }
            // The header appears once any search has produced a count; the formatted text shows 0
            // in place of -1.
            mSearchHitView.setVisible(mSearchHits != -1 ? View.VISIBLE : View.GONE);
            mSearchHitView.setText(String.format(getString(R.string.search_friend_hits), mSearchHits == -1 ? 0 : mSearchHits));
            // Cleared last, so doSearch sees this task as finished and a later scroll can start
            // the next page.
            isRunning = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful add-contact request, the rows are redrawn so they show the updated
        // state.
        if (requestCode == UserProfileUtils.ADD_CONTACT_REQUEST_CODE
                && resultCode == Activity.RESULT_OK) {
            // 刷新
            mSearchResultAdapter.notifyDataSetChanged();
        }
    }

}
