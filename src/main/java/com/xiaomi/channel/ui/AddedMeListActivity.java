/*
 * Lists the buddies of the added-me types, with a search mode that swaps the list's adapter.
 * onCreate builds the list, header, image loader and both adapters. onResume calls refreshData,
 * which refreshes the search adapter and runs RefreshTask to build a new cursor off the UI thread
 * and swap it in. Typing in the search bar routes the list to the search adapter, and clearing the
 * text or pressing back restores the list adapter. Row menus are tracked per account in
 * expandedMenus, plus expandedAccount and expandedMenu for the menu treated as open, which
 * expandMenu closes before opening another.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.buddysearch.BuddySearchAdapter;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItem;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItemPosition;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class AddedMeListActivity extends Activity {

    /**
     * Shared by the list adapter and the search adapter. It is paused on fling and in onPause, and
     * resumed when scrolling stops flinging and in onResume.
     */
    ImageLoader2 imageLoader;
    /**
     * Replaced as a whole by RefreshTask. The adapter reads this field on every call, and the
     * previous cursor is closed after the swap.
     */
    BuddyListCursor cursor = null;
    AddedMeListActivity$AddedMeListAdapter adapter = null;
    private PinnedHeaderListView listView = null;

    /**
     * Open or closed state per account name, kept across row recycling. As a ConcurrentHashMap, it
     * rejects null keys and values, so a null account name would throw on put.
     */
    final ConcurrentHashMap<String, Boolean> expandedMenus = new ConcurrentHashMap<String, Boolean>();
    // if we have an expanded menu now
    private String expandedAccount = null;
    /**
     * The menu view tracked as open, paired with expandedAccount. expandMenu sets both together
     * and collapseMenu clears both together.
     */
    private ExpandableMenu expandedMenu = null;

    BuddyCache.BuddyDataChangeListener buddyListener = new BuddyChangeListener(this);

    TextView headerText = null;
    SearchEditText searchInput = null;

    private View searchBar = null;
    /**
     * True from showSearchBar until hideSearchBar. onBackPressed uses it to leave search before
     * leaving the screen.
     */
    boolean searchMode = false;
    private View headerView = null;
    /**
     * Types 16 and 7 both map to group 0, whose title is the only entry in titles. Both the search
     * config and RefreshTask's cursors use this map.
     */
    protected SparseIntArray filterTypes = null;
    protected SparseArray<String> titles = null;
    BuddySearchAdapter searchAdapter = null;

    /**
     * Must run after listView is set, since it adds the header to it. onCreate calls it before
     * setAdapter, which older Android versions require for header views.
     */
    private void initHeaderView() {
        MiliaoStatistic.recordAction(this, 2112);

        headerView = LayoutInflater.from(this).inflate(2130903101, null);
        headerText = (TextView)headerView.findViewById(R.id.from_edittext);
        searchBar = findViewById(R.id.search_input_container);
        searchInput = (SearchEditText)searchBar.findViewById(R.id.main_search_edittext);
        listView.addHeaderView(headerView);
        // Removes the header text's right margin. The cast requires the text's parent to be a
        // LinearLayout.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)headerText.getLayoutParams();
        param.rightMargin = 0;
        headerText.setLayoutParams(param);

        headerText.setOnClickListener(new ShowSearchListener(this));

        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
    }

    /**
     * Hides the header's field, focuses the real input and asks for the soft keyboard. It does not
     * switch adapters; that happens only once text is typed.
     */
    protected void showSearchBar() {
        searchMode = true;
        searchBar.setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.from_edittext_container).setVisibility(View.GONE);
        searchInput.requestFocus();
        InputMethodManager methodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Sets a row's four optional views to GONE. getView relies on this before turning on only what
     * the entry has.
     */
    public static void hideHolderViews(AddedMeListActivity$ViewHolder holder) {
        holder.genderIcon.setVisibility(View.GONE);
        holder.timeView.setVisibility(View.GONE);
        holder.expandView.setVisibility(View.GONE);
        holder.statusContainer.setVisibility(View.GONE);
    }

    /**
     * Example: with account A open and B tapped, A collapses first, then expandedMenus becomes
     * {A:false, B:true} and expandedAccount becomes B.
     */
    protected void expandMenu(String account, ExpandableMenu views) {
        if (expandedAccount != null && expandedMenu != null) {
            collapseMenu(expandedAccount, expandedMenu);
        }
        expandedMenus.put(account, true);
        views.expand();

        expandedAccount = account;
        expandedMenu = views;
    }

    /**
     * Once headers exist, getAdapter returns a HeaderViewListAdapter wrapper, so the wrapped
     * adapter is compared instead. setAdapter runs only when the mode actually changes, so
     * repeated calls while typing do not reset the list.
     */
    protected void switchAdapter(boolean searching) {
        ListAdapter adp = listView.getAdapter();
        HeaderViewListAdapter hadp = adp instanceof HeaderViewListAdapter ? (HeaderViewListAdapter)adp : null;
        boolean inSearch = hadp == null ? (adp == searchAdapter) : (hadp.getWrappedAdapter() == searchAdapter);
        if (searching && !inSearch) {
            listView.setAdapter(searchAdapter);
            searchAdapter.notifyDataSetChanged();
        } else if (!searching && inSearch) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    protected void hideSearchBar() {
        searchMode = false;
        // Setting the text fires SearchTextWatcher2 with empty text, which sets a null search text
        // and switches back to the list adapter.
        searchInput.setText("");
        searchAdapter.setSearchText(null);
        searchBar.setVisibility(View.GONE);
        headerView.findViewById(R.id.from_edittext_container).setVisibility(View.VISIBLE);
        InputMethodManager methodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (methodManager != null) {
            // getCurrentFocus() can return null here, so the search input's window token is used.
            methodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The tracked open menu is cleared only when this account matches expandedAccount, ignoring
     * case. When nothing is tracked, expandedAccount is null and equalsIgnoreCase returns false.
     */
    protected void collapseMenu(String account, ExpandableMenu views) {
        expandedMenus.put(account, false);
        views.collapse();
        if (account.equalsIgnoreCase(expandedAccount)) {
            expandedAccount = null;
            expandedMenu = null;
        }
    }

    /**
     * Must run before the search config is built and before any refresh, since both read
     * filterTypes. onCreate calls it right after setContentView.
     */
    protected void initFilterData() {
        filterTypes = new SparseIntArray();
        filterTypes.put(16, 0);
        filterTypes.put(7, 0);
        titles = new SparseArray<String>();
        titles.put(0, getString(2131232810));
    }

    /**
     * Called from onResume, after a successful add and on buddy cache changes. Each call starts
     * its own RefreshTask, and each task installs its own cursor when it finishes.
     */
    protected void refreshData() {
        searchAdapter.refresh();
        RefreshTask refreshTask = new RefreshTask(this);
        refreshTask.execute();
    }

    @Override
    public void onBackPressed() {
        // In search mode, back leaves search and stays on this screen.
        if (searchMode) {
            hideSearchBar();
            if (!TextUtils.isEmpty(searchInput.getText())) {
                searchInput.setText("");
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order matters. filterTypes is built before the search config, listView is set before
        // initHeaderView adds the header, the cursor exists before the adapter reads it, and the
        // header is added before setAdapter.
        setContentView(2130903044);
        initFilterData();
        imageLoader = new ImageLoader2(this.getApplicationContext());
        imageLoader.setImageCache(ImageCacheFactory.get(this, "common_image_cache"));
        listView = (PinnedHeaderListView)findViewById(2131165210);
        listView.setPinnAll(false);
        listView.setDividerHeight(0);
        // Unlike RefreshTask's cursors, this one gets no setVisibleTypes call. onResume's
        // refreshData replaces it with one that does.
        cursor = new BuddyListCursor(this);
        initHeaderView();
        adapter = new AddedMeListActivity$AddedMeListAdapter(this);
        listView.setAdapter(adapter);
        BuddySearchConfig settings = new BuddySearchConfig();
        settings.mVisibleTypes = filterTypes;
        settings.mGroupNames = titles;
        searchAdapter = new BuddySearchAdapter(this, imageLoader, settings);
        View headerContainer = findViewById(R.id.add_me_list_header);
        View headerText = headerContainer.findViewById(R.id.add_me_list_header_text);
        headerText.setOnClickListener(new AddClickListener(this));
        View addButton = headerContainer.findViewById(R.id.add_xiaoming_friend);
        addButton.setOnClickListener(new HeaderActionListener(this));
        View backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new BackActionListener(this));
        listView.setOnScrollListener(new ListScrollListener2(this));
        listView.setOnTouchListener(new ListTouchListener2(this));
    }

    @Override
    protected void onDestroy() {
        // Closes only the current cursor; RefreshTask closed each cursor it replaced.
        if (searchAdapter != null) {
            searchAdapter.destroy();
        }
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (buddyListener != null) {
            BuddyCache.removeBuddyDataChangeListener(buddyListener);
        }
        imageLoader.pause();

        UserGuideDialogUtils.dismiss();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageLoader.resume();
        refreshData();
        BuddyCache.addBuddyDataChangeListener(buddyListener);
        // The guide shows once: the "add_me_first_enter" flag is set right after showing it, so
        // later resumes skip it.
        if (!PreferenceUtils.getBoolean(this, "add_me_first_enter", false)) {
            UserGuideDialogUtils.GuideItem[] items = new UserGuideDialogUtils.GuideItem[1];
            items[0] = new UserGuideDialogUtils.GuideItem(
                    2131232743,
                    2130838933,
                    UserGuideDialogUtils.GuideItemPosition.GUIDE_ITEM_POS_CENTER_TOP, 0,
                    getResources().getDimensionPixelSize(2131361919));

            ArrayList<UserGuideDialogUtils.GuideItem> itemList = new ArrayList<UserGuideDialogUtils.GuideItem>();
            itemList.add(items[0]);
            UserGuideDialogUtils.show(itemList, this);

            PreferenceUtils.setBoolean(this, "add_me_first_enter", true);
        }

    }

    /** The header's fake search field opens the real search bar. */
    static class ShowSearchListener implements View.OnClickListener {
        private final AddedMeListActivity activity;

        ShowSearchListener(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showSearchBar();
        }
    }

    /**
     * Typing sets the search adapter's text and shows it; an empty field goes back to the list (the
     * reverse of hideSearchBar's setSearchText(null)).
     */
    static class SearchTextWatcher2 implements android.text.TextWatcher {
        private final AddedMeListActivity activity;

        SearchTextWatcher2(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
            // The text is trimmed, so spaces alone count as empty. Example: "  " gives the key ""
            // and the list adapter, while " ab " gives the key "ab" and the search adapter.
            String key = s == null ? "" : s.toString().trim();
            if (TextUtils.isEmpty(key)) {
                activity.searchAdapter.setSearchText(null);
                activity.switchAdapter(false);
            } else {
                activity.searchAdapter.setSearchText(key);
                activity.switchAdapter(true);
            }
        }
    }

    /** The title bar's back button closes the screen. */
    static class BackActionListener implements View.OnClickListener {
        private final AddedMeListActivity activity;

        BackActionListener(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** Avatars are not loaded while the list flings (as MyAddressBookActivity.onScrollStateChanged). */
    static class ListScrollListener2 implements android.widget.AbsListView.OnScrollListener {
        private final AddedMeListActivity activity;

        ListScrollListener2(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            // Any other state, idle or touch scrolling, resumes loading.
            if (scrollState == SCROLL_STATE_FLING)
                activity.imageLoader.pause();
            else
                activity.imageLoader.resume();
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Buddy cache changes (delivered only while the screen is in front, see buddyListener) reload the
     * lists on the UI thread, as onResume does.
     */
    static class BuddyChangeListener implements BuddyCache.BuddyDataChangeListener {
        private final AddedMeListActivity activity;

        BuddyChangeListener(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
            // refreshData touches views and starts an AsyncTask, so it is posted to the UI thread.
            // The finishing check skips work for a closing screen.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.refreshData();
                    }
                }
            });
        }
    }

    /**
     * Touching the list hides the soft keyboard (as the list screens InviteFriendActivity and
     * PrivateMucListActivity do); returning false lets the list still handle the touch.
     */
    static class ListTouchListener2 implements View.OnTouchListener {
        private final AddedMeListActivity activity;

        ListTouchListener2(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            View focused = activity.getCurrentFocus();
            if (imm != null && focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            return false;
        }
    }

    /**
     * Loads the buddies of the screen's types (filterTypes: 16 and 7, the "added me" types
     * RecipientsSelectActivity's TAB_ADDED_ME loads the same way) into a new cursor off the UI thread,
     * then swaps it in and closes the old one, as RecipientsSelectActivity.resetAdapterDataSet.
     */
    static class RefreshTask extends android.os.AsyncTask<Void, Void, BuddyListCursor> {
        private final AddedMeListActivity activity;

        RefreshTask(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected BuddyListCursor doInBackground(Void... params) {
            // The cursor is built and queried here in the background. The activity's cursor is not
            // touched until onPostExecute runs on the UI thread.
            BuddyListCursor newCursor = new BuddyListCursor(activity);
            newCursor.setVisibleTypes(activity.filterTypes);
            newCursor.requery();
            return newCursor;
        }

        @Override
        protected void onPostExecute(BuddyListCursor newCursor) {
            // On a finishing screen, the new cursor is closed and never installed.
            if (activity.isFinishing()) {
                newCursor.close();
                return;
            }
            // Swap, notify, then close: the old cursor is closed only after the list has been told
            // to read the new one.
            BuddyListCursor oldCursor = activity.cursor;
            activity.cursor = newCursor;
            activity.adapter.notifyDataSetChanged();
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }

    /** The header's text opens the screen for adding a friend. */
    static class AddClickListener implements View.OnClickListener {
        private final AddedMeListActivity activity;

        AddClickListener(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new android.content.Intent(activity, com.xiaomi.channel.common.controls.AddFriendActivity.class));
        }
    }

    /** The header's add button opens the screen for adding a friend, as the header text does. */
    static class HeaderActionListener implements View.OnClickListener {
        private final AddedMeListActivity activity;

        HeaderActionListener(AddedMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new android.content.Intent(activity, com.xiaomi.channel.common.controls.AddFriendActivity.class));
        }
    }
}
