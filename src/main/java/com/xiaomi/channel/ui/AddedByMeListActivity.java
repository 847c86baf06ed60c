/*
 * A screen listing the buddies of the types set in groupFlags, with a search header, row menus and
 * finish and skip buttons. Buddies load off the UI thread in BuddyLoadTask, which swaps in the
 * cursor the row adapter reads. A load runs on every resume and on every buddy cache change while
 * the screen is in front. Typing in the search field switches the list to a BuddySearchAdapter
 * filtered by the text, and clearing the text switches back. expandMenu and collapseMenu keep at
 * most one row menu open and record each account's state in expandedStates. On first entry a
 * one-item guide is shown, and a preference records that it was.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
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

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.image.ImageCacheParams;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItem;
import com.xiaomi.channel.util.UserGuideDialogUtils.GuideItemPosition;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class AddedByMeListActivity extends Activity {

    BuddyListCursor cursor = null;
    AddedByMeListActivity$AddedByMeListAdapter adapter = null;

    private PinnedHeaderListView listView = null;
    /**
     * Maps each account name to whether its menu is open; rows read it when bound, since views are
     * recycled. expandedKey and expandedMenu point at the one open menu, or are both null.
     */
    final ConcurrentHashMap<String, Boolean> expandedStates = new ConcurrentHashMap<String, Boolean>();
    private String expandedKey = null;

    BuddyCache.BuddyDataChangeListener buddyListener = new AddedByMeBuddyListener(this);

    TextView headerText = null;

    ImageLoader2 imageLoader;

    SearchEditText searchEditText = null;
    private View searchContainer = null;
    boolean searchMode = false;

    private View headerView = null;

    com.xiaomi.channel.buddysearch.BuddySearchAdapter buddyAdapter = null;

    /**
     * groupFlags maps each buddy type to show to group 0, and groupTitles names group 0; both feed
     * the search adapter, and groupFlags also feeds every BuddyLoadTask.
     */
    protected SparseIntArray groupFlags = null;
    protected SparseArray<String> groupTitles = null;

    private ExpandableMenu expandedMenu = null;

    private void initHeader() {

        headerView = LayoutInflater.from(this).inflate(R.layout.buddy_suggestion_header, null);
        headerText = (TextView)headerView.findViewById(R.id.search_hint);
        searchContainer = findViewById(R.id.search_container);
        searchEditText = (SearchEditText)searchContainer.findViewById(R.id.search_edit);

        // The header is added before any adapter is set, so setAdapter wraps adapters in a
        // HeaderViewListAdapter, which switchAdapter unwraps.
        listView.addHeaderView(headerView);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)headerText.getLayoutParams();
        // The hint's right margin is cleared in code, which overrides the layout's value.
        params.rightMargin = 0;
        headerText.setLayoutParams(params);
        headerText.setOnClickListener(new SearchHintClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    /**
     * Shows the search field and hides the suggestion row, then focuses the field and asks for the
     * soft keyboard. The list itself changes only once text is typed.
     */
    protected void enterSearchMode() {
        MiliaoStatistic.recordAction(this, 2108);
        searchMode = true;
        searchContainer.setVisibility(View.VISIBLE);
        View suggestionContainer = headerView.findViewById(R.id.suggestion_container);
        suggestionContainer.setVisibility(View.GONE);
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);

    }

    protected void expandMenu(String key, ExpandableMenu menu) {
        // Only one menu stays open: the one recorded before is collapsed first, which clears
        // expandedKey and expandedMenu, and then this one is recorded. Example: with A open,
        // expanding B stores false for A and true for B.
        if (expandedKey != null && expandedMenu != null) {
            collapseMenu(expandedKey, expandedMenu);
        }
        expandedStates.put(key, true);
        menu.expand();
        expandedKey = key;
        expandedMenu = menu;
    }

    protected void switchAdapter(boolean useBuddy) {
        // The ListView may return the header wrapper, so the wrapped adapter is compared.
        // setAdapter and a notify run only when the wanted adapter differs, so repeated calls with
        // the same choice set nothing again.
        ListAdapter currentAdapter = listView.getAdapter();
        HeaderViewListAdapter headerAdapter = null;
        if (currentAdapter instanceof HeaderViewListAdapter) {
            headerAdapter = (HeaderViewListAdapter)currentAdapter;
        }
        boolean buddyAdapterInUse = headerAdapter == null ? (currentAdapter == buddyAdapter) :
            (headerAdapter.getWrappedAdapter() == buddyAdapter);
        if (useBuddy && !buddyAdapterInUse) {
            listView.setAdapter(buddyAdapter);
            buddyAdapter.notifyDataSetChanged();
        }
        else if (!useBuddy && buddyAdapterInUse) {
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    protected void exitSearchMode() {
        searchMode = false;
        // When the field held text, clearing it here fires SearchTextWatcher, which clears the
        // filter and switches back to the row adapter.
        searchEditText.setText("");
        buddyAdapter.setFilter(null);
        searchContainer.setVisibility(View.GONE);
        View suggestionContainer = headerView.findViewById(R.id.suggestion_container);
        suggestionContainer.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The search field's window token is used, since hiding the container may leave no
            // view holding focus.
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void collapseMenu(String key, ExpandableMenu menu) {
        expandedStates.put(key, false);
        menu.collapse();
        // The record is cleared only when the collapsed account is the recorded one, compared
        // ignoring case, so collapsing other rows' menus during binding leaves the open menu
        // recorded.
        if (key.equalsIgnoreCase(expandedKey)) {
            expandedKey = null;
            expandedMenu = null;
        }
    }

    protected void initSortMaps() {
        // Both types map to group 0, the only group given a title.
        groupFlags = new SparseIntArray();
        groupFlags.put(17, 0);
        groupFlags.put(6, 0);
        groupTitles = new SparseArray<String>();
        groupTitles.put(0, getString(R.string.contacts_group_title));
    }

    protected void reloadBuddies() {
        // Nothing stops an earlier load: each task that finishes swaps in its own cursor and
        // closes the one it replaces.
        buddyAdapter.reset();
        BuddyLoadTask buddyLoadTask = new BuddyLoadTask(this);
        buddyLoadTask.execute();
    }

    @Override
    public void onBackPressed() {
        // In search mode, back only leaves search and the screen stays open.
        if (searchMode) {
            exitSearchMode();
            if (!TextUtils.isEmpty(searchEditText.getText())) {
                searchEditText.setText("");
            }
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_added_by_me_list);
        // The sort maps are built first because the BuddySearchConfig below and every
        // BuddyLoadTask read them.
        initSortMaps();
        imageLoader = new ImageLoader2(this.getApplicationContext());
        imageLoader.setImageCache(ImageCacheParams.create(this, "common_image_cache"));
        listView = (PinnedHeaderListView)findViewById(2131165210);
        listView.setPinHeaders(false);
        listView.setDividerHeight(0);
        // An initial cursor is made here so the row adapter's getCount has a cursor to read before
        // the first load finishes; BuddyLoadTask closes it when it swaps in its own.
        cursor = new BuddyListCursor(this);
        // initHeader must run before the setAdapter below, since it adds the list header.
        initHeader();
        adapter = new AddedByMeListActivity$AddedByMeListAdapter(this);
        BuddySearchConfig adapterParams = new BuddySearchConfig();
        adapterParams.mVisibleTypes = groupFlags;
        adapterParams.mGroupNames = groupTitles;
        buddyAdapter = new com.xiaomi.channel.buddysearch.BuddySearchAdapter(this, imageLoader, adapterParams);
        listView.setAdapter(adapter);
        View addContainer = findViewById(R.id.add_container);
        View finishBtn = addContainer.findViewById(R.id.add_finish);
        finishBtn.setOnClickListener(new AddButtonClickListener(this));
        View skipBtn = addContainer.findViewById(R.id.add_skip);
        skipBtn.setOnClickListener(new SecondButtonClickListener(this));
        View titleBackBtn = findViewById(2131165570);
        titleBackBtn.setOnClickListener(new ThirdButtonClickListener(this));
        listView.setOnScrollListener(new ListScrollListener(this));
        listView.setOnTouchListener(new ListTouchListener(this));
    }

    @Override
    protected void onDestroy() {
        // The search adapter is released and the current cursor closed; a load that finishes while
        // the screen is finishing closes its own cursor in onPostExecute.
        if (buddyAdapter != null) {
            buddyAdapter.release();
        }
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Image loading pauses and cache updates stop while the screen is not in front. onResume
        // undoes both and reloads, so changes made in the meantime still show up.
        imageLoader.pause();
        if (buddyListener != null) {
            BuddyCache.removeListener(buddyListener);
        }
        UserGuideDialogUtils.dismiss();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadBuddies();
        BuddyCache.addListener(buddyListener);
        imageLoader.resume();
        // The guide appears only while the "added_by_me_first_enter" preference is unset or false.
        // The flag is written right after show, so the guide appears once even if onPause
        // dismisses it.
        if (!PreferenceUtils.getBoolean(this, "added_by_me_first_enter", false)) {
            UserGuideDialogUtils.GuideItem item1 = new UserGuideDialogUtils.GuideItem(
                R.string.added_by_me_item_guide_tip, 
                R.drawable.talk_guild_one,
                UserGuideDialogUtils.GuideItemPosition.GUIDE_ITEM_POS_CENTER_TOP,
                0,
                getResources().getDimensionPixelSize(
                R.dimen.added_by_me_first_enter_guide_item1_margin_right));
            ArrayList<UserGuideDialogUtils.GuideItem> list = new ArrayList<UserGuideDialogUtils.GuideItem>();
            list.add(item1);
            UserGuideDialogUtils.show(list, this);
            PreferenceUtils.putBoolean(this, "added_by_me_first_enter", true);
        }
    }

    /** The header's search hint opens the search field. */
    static class SearchHintClickListener implements View.OnClickListener {
        private final AddedByMeListActivity activity;

        SearchHintClickListener(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.enterSearchMode();
        }
    }

    /**
     * Typing filters the buddy search adapter and shows it; an empty field goes back to the list
     * (the reverse of exitSearchMode's setFilter(null)).
     */
    static class SearchTextWatcher implements android.text.TextWatcher {
        private final AddedByMeListActivity activity;

        SearchTextWatcher(AddedByMeListActivity activity) {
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
            // The text is trimmed, so spaces alone count as empty: "  " clears the filter, and "
            // ab " filters by "ab".
            String key = s == null ? "" : s.toString().trim();
            if (TextUtils.isEmpty(key)) {
                activity.buddyAdapter.setFilter(null);
                activity.switchAdapter(false);
            } else {
                activity.buddyAdapter.setFilter(key);
                activity.switchAdapter(true);
            }
        }
    }

    /** The title bar's back button closes the screen. */
    static class ThirdButtonClickListener implements View.OnClickListener {
        private final AddedByMeListActivity activity;

        ThirdButtonClickListener(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** Avatars are not loaded while the list flings (the pause/resume MyAddressBookActivity.onScrollStateChanged does). */
    static class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final AddedByMeListActivity activity;

        ListScrollListener(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            // Any state other than a fling, including idle and touch scrolling, resumes loading.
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
     * Buddy cache changes (delivered only while the screen is in front, see onPause) reload the
     * buddies on the UI thread, as onResume does.
     */
    static class AddedByMeBuddyListener implements BuddyCache.BuddyDataChangeListener {
        private final AddedByMeListActivity activity;

        AddedByMeBuddyListener(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
            // runOnUiThread runs the reload at once when called on the UI thread and queues it
            // otherwise; isFinishing is checked when the reload runs, not when it is posted.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.reloadBuddies();
                    }
                }
            });
        }
    }

    /**
     * Touching the list hides the soft keyboard (as the list screens InviteFriendActivity and
     * PrivateMucListActivity do); returning false lets the list still handle the touch.
     */
    static class ListTouchListener implements View.OnTouchListener {
        private final AddedByMeListActivity activity;

        ListTouchListener(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            // Hiding needs the window token of a focused view; with nothing focused the touch does
            // nothing but pass through.
            View focused = activity.getCurrentFocus();
            if (imm != null && focused != null) {
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
            return false;
        }
    }

    /**
     * Loads the buddies of the screen's types (groupFlags: 17 and 6, the "added by me" types
     * RecipientsSelectActivity's TAB_ADDED_BY_ME loads the same way) into a new cursor off the UI
     * thread, then swaps it in and closes the old one, as RecipientsSelectActivity.resetAdapterDataSet.
     */
    static class BuddyLoadTask extends android.os.AsyncTask<Void, Void, BuddyListCursor> {
        private final AddedByMeListActivity activity;

        BuddyLoadTask(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        protected BuddyListCursor doInBackground(Void... params) {
            // A new cursor is built and queried in the background for the types in groupFlags; the
            // activity's own cursor is left alone until onPostExecute.
            BuddyListCursor newCursor = new BuddyListCursor(activity);
            newCursor.setVisibleTypes(activity.groupFlags);
            newCursor.requery();
            return newCursor;
        }

        @Override
        protected void onPostExecute(BuddyListCursor newCursor) {
            // On a finishing screen the new cursor is closed at once and not stored, since
            // onDestroy closes only the cursor held in the field.
            if (activity.isFinishing()) {
                newCursor.close();
                return;
            }
            // The new cursor is stored and the adapter notified before the old one is closed, so
            // the list never reads a closed cursor.
            BuddyListCursor oldCursor = activity.cursor;
            activity.cursor = newCursor;
            activity.adapter.notifyDataSetChanged();
            if (oldCursor != null) {
                oldCursor.close();
            }
        }
    }

    /** The add bar's finish button ends this step with a positive result. */
    static class AddButtonClickListener implements View.OnClickListener {
        private final AddedByMeListActivity activity;

        AddButtonClickListener(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /** The add bar's skip button leaves the screen without a result. */
    static class SecondButtonClickListener implements View.OnClickListener {
        private final AddedByMeListActivity activity;

        SecondButtonClickListener(AddedByMeListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
    }
}
