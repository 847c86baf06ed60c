/*
 * Shows the user's friends in a pinned-header list with a search box, switching the list between a
 * friend adapter fed by friendCursor and a search adapter as the search text changes. Friend rows
 * load in RefreshFriendsTask off the UI thread. loadFriends starts that task on resume and
 * whenever the buddy cache reports a change, and the friendsLoaded flag blocks a second load until
 * onPause or a change marks the data stale. searchMode and the adapter currently on the list
 * decide which footer prompt updateEmptyState shows and whether a row gets a context menu. List
 * positions are shifted by the header count before they index friendCursor, and a static instance
 * and counter let resetSysMsgCount clear the system message count and broadcast it.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.buddysearch.BuddySearchConfig;
import com.xiaomi.channel.buddysearch.BuddySearchAdapter;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.network.CallLauncher;
import com.xiaomi.channel.common.network.messaging.MessageSender;
import com.xiaomi.channel.common.titlebar.SimpleTitleBar;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.contacts.ContactManager;
import com.xiaomi.channel.util.MiliaoStatistic;

public class FriendActivity extends Activity {
  /**
   * Item ids added by FriendContextMenuListener and matched in onContextItemSelected;
   * MENU_ITEM_ADD_BUDDY is the send-message item.
   */
  private static final int MENU_ITEM_ADD_BUDDY = 0;
  private static final int MENU_ITEM_VOICE_CALL = 10;
  /**
   * Shared by all instances: getSysMsgCount reads it, and resetSysMsgCount and onResume set it to
   * zero and broadcast the change.
   */
  private static int sysMsgCount = 0;
  /**
   * Set in onCreate and cleared in onDestroy; resetSysMsgCount needs it to send its broadcast.
   */
  private static FriendActivity activeInstance = null;
  PinnedHeaderListView listView;
  FriendActivity$FriendListCursor friendCursor = null;
  TextView searchHintView = null;
  SearchEditText searchEdit = null;
  ContactManager contactManager;
  private View searchHeader = null;
  FriendDefaultAdapter defaultAdapter = null;
  BuddySearchAdapter searchAdapter = null;
  protected boolean needsRefresh = false;
  ImageLoader2 imageLoader = null;
  protected String pendingKeyword = null;
  /**
   * First visible position saved in onPause and restored with setSelection in onResume.
   */
  int listScrollPosition = 0;
  boolean paused = false;
  /**
   * True once RefreshFriendsTask has swapped in a fresh cursor; onPause and buddy changes set it
   * false so the next loadFriends queries again.
   */
  boolean friendsLoaded = false;
  private SimpleTitleBar titleBar;
  /**
   * Registered in onResume and removed in onPause.
   */
  private final BuddyCache.BuddyDataChangeListener buddyChangeListener = new BuddyChangeListener2(this);
  private SectionIndexer sectionIndexer = new FriendSectionIndexer(this);
  protected View headerView = null;
  protected View footerView = null;
  protected View pinnedHeaderView = null;
  /**
   * Filled by initSectionData and handed to the search adapter's config as its visible types and
   * group names.
   */
  protected SparseIntArray sectionTypeCounts = null;
  protected SparseArray<String> sectionTitles = null;
  /**
   * True between enterSearchMode and exitSearchMode. While the search text is empty the friend
   * adapter can still be on the list in this mode, so code that depends on the adapter asks
   * isSearchAdapterShown instead.
   */
  boolean searchMode = false;

  public static int getSysMsgCount() {
    return sysMsgCount;
  }

  /**
   * With no instance nothing happens and the counter keeps its value, because the broadcast is
   * sent through the instance.
   */
  public static void resetSysMsgCount() {
    if (activeInstance != null) {
      sysMsgCount = 0;
      Intent intent = new Intent("com.xiaomi.channel.sys_msg_received");
      activeInstance.sendBroadcast(intent);
    }
  }

  /**
   * Starts the friend refresh task unless friends are marked loaded (a buddy change or a pause
   * marks them stale again); otherwise only clears search results.
   */
  protected void loadFriends() {
    // While paused, only remember that a refresh is due.
    if (this.paused) {
      this.needsRefresh = true;
      return;
    }
    // Cleared here because this call does the pending refresh.
    this.needsRefresh = false;

    // Stale search results are dropped only while the friend list is on screen, so a visible
    // result list keeps its rows.
    if (!isSearchAdapterShown()) {
      this.searchAdapter.resetResults();
    }

    // friendsLoaded starts false, so the first resume always loads; after RefreshFriendsTask sets
    // it, further calls skip the query until onPause or a buddy change resets it.
    if (!this.friendsLoaded) {
      new RefreshFriendsTask(this).execute(new Void[0]);
    }
  }

  /**
   * Sets the footer's prompt row (view 2131231174) in one of three ways: a non-empty keyword shows
   * string 2131494106 formatted with it, and a tap searches for it in the friend finder; no
   * keyword and no friends (null cursor or zero rows) shows string 2131496151, and a tap opens the
   * finder; otherwise the row is hidden. For example, keyword "li" builds a
   * SearchResultClickListener holding "li". Each call replaces the previous click listener.
   */
  protected void updateEmptyState(String keyword) {
    if (!TextUtils.isEmpty(keyword)) {
      this.footerView.findViewById(2131231174).setVisibility(View.VISIBLE);
      TextView textView = (TextView)this.footerView.findViewById(2131231340);
      textView.setText(getString(2131494106, new Object[] { keyword }));
      textView.setOnClickListener(new SearchResultClickListener(this, keyword));
    } else if ((this.friendCursor == null) || (this.friendCursor.getCount() == 0)) {
      this.footerView.findViewById(2131231174).setVisibility(View.VISIBLE);
      TextView textView = (TextView)this.footerView.findViewById(2131231340);
      textView.setText(getString(2131496151));
      textView.setOnClickListener(new EmptyFriendsClickListener(this));
    } else {
      this.footerView.findViewById(2131231174).setVisibility(View.GONE);
    }
  }

  /**
   * Hides header row 2131231171 and footer row 2131231173 while search results show. The
   * comparison with the adapter currently set makes a repeated call with the same mode do nothing.
   */
  protected void setSearchMode(boolean newMode) {
    boolean currentMode = isSearchAdapterShown();

    if ((newMode) && (!currentMode)) {
      this.listView.setAdapter(this.searchAdapter);
      this.headerView.findViewById(2131231171).setVisibility(View.GONE);
      this.footerView.findViewById(2131231173).setVisibility(View.GONE);
      this.searchAdapter.notifyDataSetChanged();
    } else if ((!newMode) && (currentMode)) {
      this.listView.setAdapter(this.defaultAdapter);
      this.headerView.findViewById(2131231171).setVisibility(View.VISIBLE);
      this.footerView.findViewById(2131231173).setVisibility(View.VISIBLE);
      // Back on the friend list, the footer prompt is recomputed from the friend count instead of
      // the last keyword.
      updateEmptyState("");
      this.defaultAdapter.notifyDataSetChanged();
    }
  }

  protected void initPinnedHeader() {
    PinnedHeaderListView pinnedHeaderListView = this.listView;
    // Inflated with the list as parent but not attached, so the view gets the list's layout params
    // while the list draws it as the pinned header.
    this.pinnedHeaderView = LayoutInflater.from(this).inflate(2130903135, pinnedHeaderListView, false);
    pinnedHeaderListView.setPinnedHeaderView(this.pinnedHeaderView);
  }

  /**
   * Reuses an already inflated header. It is added as a non-selectable row, so it is not a
   * clickable list item; its search row has its own listener.
   */
  protected void initHeaderView() {
    if (this.headerView == null) {
      this.headerView = getLayoutInflater().inflate(2130903137, null);
    }
    this.headerView.findViewById(2131231172).findViewById(2131231164)
        .setOnClickListener(new HeaderSearchClickListener(this));
    this.listView.addHeaderView(this.headerView, null, false);
  }

  /**
   * Built like the list header; setSearchMode hides its search row (2131231173) while search
   * results show.
   */
  protected void initFooterView() {
    if (this.footerView == null) {
      this.footerView = getLayoutInflater().inflate(2130903138, null);
    }
    this.footerView.findViewById(2131231173).findViewById(2131231164)
        .setOnClickListener(new FooterSearchClickListener(this));
    this.listView.addFooterView(this.footerView, null, false);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }

  /**
   * Keys 1, 8, 18, 12 and 114 all start at 0 in a map sized for 16, and titles are keyed 0 and 1.
   * onCreate must call this before it builds the BuddySearchConfig that takes both maps.
   */
  protected void initSectionData() {
    this.sectionTypeCounts = new SparseIntArray(16);
    this.sectionTypeCounts.put(1, 0);
    this.sectionTypeCounts.put(8, 0);
    this.sectionTypeCounts.put(18, 0);
    this.sectionTypeCounts.put(12, 0);
    this.sectionTypeCounts.put(114, 0);

    this.sectionTitles = new SparseArray<>();
    this.sectionTitles.put(0, getString(2131493960));
    this.sectionTitles.put(1, getString(2131494870));
  }

  /**
   * onCreate adds header views before setting any adapter, so the adapter seen here is normally
   * the wrapper.
   */
  protected boolean isSearchAdapterShown() {
    ListAdapter listAdapter = this.listView.getAdapter();
    HeaderViewListAdapter headerViewListAdapter = null;

    // With headers or footers the list wraps the adapter that was set.
    if ((listAdapter instanceof HeaderViewListAdapter)) {
      headerViewListAdapter = (HeaderViewListAdapter)listAdapter;
    }
    if (headerViewListAdapter == null) {
      return listAdapter == this.searchAdapter;
    }
    return headerViewListAdapter.getWrappedAdapter() == this.searchAdapter;
  }

  /**
   * Records event 2105, hides the pinned header and the search header's row 2131231066, focuses
   * the box with the soft keyboard and shows view 2131230750. The search adapter is not set until
   * text is typed (SearchTextWatcher).
   */
  protected void enterSearchMode() {
    MiliaoStatistic.recordEvent(this, 2105);
    // Set before requestFocus, so SearchFocusChangeListener, which fires on that focus, sees
    // search mode already on and does not enter it again.
    this.searchMode = true;
    this.listView.hidePinnedHeader();
    this.searchHeader.findViewById(2131231066).setVisibility(View.GONE);
    this.searchEdit.requestFocus();
    InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
    imm.showSoftInput(this.searchEdit, InputMethodManager.SHOW_IMPLICIT);
    findViewById(2131230750).setVisibility(View.VISIBLE);
  }

  /**
   * Hides the soft keyboard only when a focused view exists; getCurrentFocus can return null.
   */
  protected void exitSearchMode() {
    // Undoes enterSearchMode in reverse: flag, keyboard, search header row and view 2131230750,
    // pinned header, then the friend adapter and a cleared keyword.
    this.searchMode = false;
    InputMethodManager imm = (InputMethodManager)getSystemService("input_method");
    if (imm != null) {
      View view = getCurrentFocus();
      if (view != null) {
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
    this.searchHeader.findViewById(2131231066).setVisibility(View.VISIBLE);
    findViewById(2131230750).setVisibility(View.GONE);
    this.listView.showPinnedHeader();
    setSearchMode(false);
    this.searchAdapter.setSearchKeyword(null);
  }

  /**
   * The search box itself (2131230751) is in the activity layout; only the hint header is a list
   * row. Tapping that header, focusing the box or typing all lead into search mode.
   */
  protected void initSearchBox() {
    this.searchHeader = LayoutInflater.from(this).inflate(2130903111, null);
    this.searchHintView = ((TextView)this.searchHeader.findViewById(2131231067));
    this.searchEdit = ((SearchEditText)findViewById(2131230751));
    this.listView.addHeaderView(this.searchHeader);
    this.searchHeader.setOnClickListener(new SearchHeaderClickListener(this));
    this.searchEdit.setOnFocusChangeListener(new SearchFocusChangeListener(this));

    this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
  }

  @Override
  public void onBackPressed() {
    // Here back only leaves search. Clearing the text then fires SearchTextWatcher with an empty
    // key, and its setSearchMode(false) finds the friend list already shown.
    if (this.searchMode) {
      exitSearchMode();
      if (!TextUtils.isEmpty(this.searchEdit.getText())) {
        this.searchEdit.setText("");
      }
      return;
    }
    // Inside a tab host the parent handles back. contactManager is told that the list closed in
    // both cases, after the back handling.
    if (getParent() != null) {
      getParent().onBackPressed();
    } else {
      super.onBackPressed();
    }
    this.contactManager.onFriendListClosed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    ContextMenuInfo menuInfo = item.getMenuInfo();
    // List positions include header rows. With the two headers onCreate adds, list position 2 is
    // friend 0, and a negative result is a header row, which has no entry.
    int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position -
        this.listView.getHeaderViewsCount();
    if (position < 0) {
      return false;
    }
    BuddyEntry buddyEntry = this.friendCursor.getBuddyEntry(position);

    switch (item.getItemId()) {
      // A customer service account only gets toast 2131493373; other friends are sent through
      // MessageSender after event 2107 is recorded. A null entry falls through to the superclass.
      case MENU_ITEM_ADD_BUDDY:
        if (buddyEntry != null) {
          String account = buddyEntry.accountName;
          if (MiliaoCustomerService.isMiliaoCustomerService(account)) {
            Toast.makeText(this, 2131493373, Toast.LENGTH_SHORT).show();
            return true;
          }
          MiliaoStatistic.recordEvent(this, 2107);
          MessageSender.send(BuddyCache.getBuddy(account, this), this, false,
              true);

          return true;
        }
        break;
      case MENU_ITEM_VOICE_CALL:
        CallLauncher.startCall(getParent(), buddyEntry.displayName,
            buddyEntry.accountName);

        return true;
    }

    return super.onContextItemSelected(item);
  }

  /**
   * The order of setup matters: section data comes before the search config that uses it, and
   * every header and footer view is added before setAdapter, so the list wraps the adapter in a
   * HeaderViewListAdapter.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    activeInstance = this;
    setContentView(2130903134);
    this.titleBar = ((SimpleTitleBar)findViewById(2131230876));
    this.titleBar.getRightView().setVisibility(View.INVISIBLE);
    this.titleBar.setTitle(2131494321);
    this.imageLoader = new ImageLoader2(this);
    this.imageLoader.setImageCache(
        ImageCacheFactory.getCache(this, "common_image_cache"));

    initSectionData();

    getWindow().setFormat(PixelFormat.RGBA_8888);
    this.listView = ((PinnedHeaderListView)findViewById(2131230752));
    this.listView.setIndexBarVisible(false);
    this.listView.setSectionIndexer(this.sectionIndexer);
    this.listView.setPinnedHeaderEnabled(true);

    initSearchBox();
    initPinnedHeader();
    initHeaderView();
    initFooterView();

    // RefreshFriendsTask, started from onResume, later swaps in a requeried cursor and closes this
    // one.
    this.friendCursor = new FriendActivity$FriendListCursor(this, this);
    this.defaultAdapter = new FriendDefaultAdapter(this);
    this.listView.setAdapter(this.defaultAdapter);

    BuddySearchConfig config = new BuddySearchConfig();
    config.mVisibleTypes = this.sectionTypeCounts;
    config.mGroupNames = this.sectionTitles;

    // The search adapter shares this activity's image loader and gets the section maps through
    // config.
    this.searchAdapter = new BuddySearchAdapter(this,
        this.imageLoader, config, true);

    this.titleBar.setBackClickListener(new TitleBarListener(this));

    this.listView.setOnCreateContextMenuListener(new FriendContextMenuListener(this));
    this.listView.setOnTouchListener(new FriendListTouchListener(this));
    this.listView.setOnScrollListener(new FriendListScrollListener2(this));

    this.contactManager = ContactManager.getInstance();
  }

  @Override
  protected void onDestroy() {
    // Frees the current cursor and the search adapter; a RefreshFriendsTask that finishes later
    // closes its own cursor because the activity is destroyed.
    super.onDestroy();
    activeInstance = null;
    if (this.friendCursor != null) {
      this.friendCursor.close();
    }
    if (this.searchAdapter != null) {
      this.searchAdapter.release();
    }
  }

  /**
   * The data listener is removed while paused and added back in onResume, so buddy changes only
   * reach a visible screen; the friends are marked stale so that onResume reloads them.
   */
  @Override
  protected void onPause() {
    if (this.buddyChangeListener != null) {
      BuddyCache.removeBuddyDataChangeListener(this.buddyChangeListener);
    }
    this.friendsLoaded = false;
    SmartImageView.a();
    this.imageLoader.pause();
    // Read back in onResume so the list returns to the same row.
    this.listScrollPosition = this.listView.getFirstVisiblePosition();
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloads the friends that onPause marked stale.
    loadFriends();

    if (activeInstance != null) {
      sysMsgCount = 0;
      Intent intent = new Intent("com.xiaomi.channel.sys_msg_received");
      activeInstance.sendBroadcast(intent);
    }
    // The footer prompt follows the current search text, so a resume in search mode keeps the
    // keyword prompt.
    if (!this.searchMode) {
      updateEmptyState("");
    } else {
      updateEmptyState(this.searchEdit.getText().toString());
    }
    // Pairs with the removal in onPause.
    BuddyCache.addBuddyDataChangeListener(this.buddyChangeListener);

    this.listView.setSelection(this.listScrollPosition);
    this.imageLoader.resume();
  }

  /**
   * The search row (2131231164) of the list header opens search mode, as the search header row
   * does (SearchHeaderClickListener).
   */
  static class HeaderSearchClickListener implements View.OnClickListener {
    private final FriendActivity activity;

    HeaderSearchClickListener(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.enterSearchMode();
    }
  }

  /** The same search row (2131231164) in the list footer opens search mode too. */
  static class FooterSearchClickListener implements View.OnClickListener {
    private final FriendActivity activity;

    FooterSearchClickListener(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.enterSearchMode();
    }
  }

  /** The search header row opens search mode. */
  static class SearchHeaderClickListener implements View.OnClickListener {
    private final FriendActivity activity;

    SearchHeaderClickListener(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.enterSearchMode();
    }
  }

  /**
   * Typing hands the keyword to the search adapter, shows it and the keyword's footer prompt
   * (updateEmptyState); an empty field goes back to the friend list (the reverse of exitSearchMode).
   */
  static class SearchTextWatcher implements android.text.TextWatcher {
    private final FriendActivity activity;

    SearchTextWatcher(FriendActivity activity) {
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
      // Trimmed, so text of only spaces returns to the friend list just as empty text does.
      String key = s == null ? "" : s.toString().trim();
      if (TextUtils.isEmpty(key)) {
        activity.searchAdapter.setSearchKeyword(null);
        activity.setSearchMode(false);
      } else {
        activity.searchAdapter.setSearchKeyword(key);
        activity.setSearchMode(true);
        activity.updateEmptyState(key);
      }
    }
  }

  /**
   * Buddy cache changes (delivered only while the screen is visible, see onPause) reload the
   * friends on the UI thread through loadFriends, as onResume does.
   */
  static class BuddyChangeListener2 implements BuddyCache.BuddyDataChangeListener {
    private final FriendActivity activity;

    BuddyChangeListener2(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
      activity.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          // A change arriving while the activity finishes is ignored.
          if (!activity.isFinishing()) {
            activity.friendsLoaded = false;
            activity.loadFriends();
          }
        }
      });
    }
  }

  /** Avatars are not loaded while the list flings (as MyAddressBookActivity.onScrollStateChanged). */
  static class FriendListScrollListener2 implements android.widget.AbsListView.OnScrollListener {
    private final FriendActivity activity;

    FriendListScrollListener2(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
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
   * Touching the list hides the soft keyboard (as the list screens InviteFriendActivity and
   * PrivateMucListActivity do); returning false lets the list still handle the touch.
   */
  static class FriendListTouchListener implements View.OnTouchListener {
    private final FriendActivity activity;

    FriendListTouchListener(FriendActivity activity) {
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
   * The footer's "search for the keyword" prompt (updateEmptyState) opens the friend finder, which
   * searches the keyword at once (InviteFriendActivity.startFindFriendActivity).
   */
  static class SearchResultClickListener implements View.OnClickListener {
    private final FriendActivity activity;
    private final String keyword;

    SearchResultClickListener(FriendActivity activity, String keyword) {
      this.activity = activity;
      this.keyword = keyword;
    }

    @Override
    public void onClick(View v) {
      InviteFriendActivity.startFindFriendActivity(activity, keyword);
    }
  }

  /** The footer's prompt shown while there are no friends opens the friend finder. */
  static class EmptyFriendsClickListener implements View.OnClickListener {
    private final FriendActivity activity;

    EmptyFriendsClickListener(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      InviteFriendActivity.startFindFriendActivity(activity);
    }
  }

  /**
   * The title bar's back button takes the screen's own back path (onBackPressed: leave search mode
   * first, else hand back to the parent tab), instead of SimpleTitleBar's default finish().
   */
  static class TitleBarListener implements View.OnClickListener {
    private final FriendActivity activity;

    TitleBarListener(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.onBackPressed();
    }
  }

  /**
   * The friend rows of friendCursor (type 1), as the friend tab's list draws them
   * (FriendListView's adapter): name, nickname subtitle and avatar; a tap opens the chat.
   */
  static class FriendDefaultAdapter extends android.widget.BaseAdapter {
    private final FriendActivity activity;
    private final com.xiaomi.channel.common.utils.AvatarBmpCache avatarBmpCache =
        new com.xiaomi.channel.common.utils.AvatarBmpCache();
    /**
     * Shared by all rows. It reads the buddy from the row's tag set in getView, records action
     * 2104 and opens the chat for that account.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (view.getTag() instanceof BuddyEntry) {
          BuddyEntry buddyEntry = (BuddyEntry) view.getTag();
          MiliaoStatistic.recordAction(activity, 2104);
          activity.startActivity(ComposeMessageActivity.createIntent(activity, buddyEntry.accountName));
        }
      }
    };

    FriendDefaultAdapter(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public int getCount() {
      // A null cursor counts as empty, which also keeps getView from running before any cursor
      // exists.
      return activity.friendCursor == null ? 0 : activity.friendCursor.getCount();
    }

    @Override
    public Object getItem(int position) {
      return activity.friendCursor == null ? null : activity.friendCursor.getBuddyEntry(position);
    }

    @Override
    public long getItemId(int position) {
      // Row ids are positions, so they do not stay stable across reloads.
      return position;
    }

    @Override
    public View getView(int position, View convertView, android.view.ViewGroup parent) {
      // Rows are recycled. For a non-null entry every bound field is rewritten: the subtitle is
      // hidden when empty and the avatar is either loaded or reset to the default.
      if (convertView == null) {
        convertView = activity.getLayoutInflater().inflate(com.xiaomi.channel.R.layout.friend_list_item, null);
      }
      android.widget.ImageView avatarIv = (android.widget.ImageView) convertView.findViewById(com.xiaomi.channel.R.id.avatar);
      TextView subTitleTv = (TextView) convertView.findViewById(com.xiaomi.channel.R.id.subtitle);
      com.xiaomi.channel.common.ui.BuddyNameView buddyNameView =
          (com.xiaomi.channel.common.ui.BuddyNameView) convertView.findViewById(com.xiaomi.channel.R.id.buddy_name_view);

      BuddyEntry buddyEntry = activity.friendCursor.getBuddyEntry(position);
      if (buddyEntry == null) {
        return convertView;
      }
      buddyNameView.getTextView().setText(buddyEntry.getLocalDisplayName());
      buddyNameView.setVerifiedImageByType(buddyEntry.verifiedType, false);

      String subtitle = buddyEntry.getLocalDisplaySubtitle();
      if (!TextUtils.isEmpty(subtitle)) {
        subTitleTv.setVisibility(View.VISIBLE);
        // Shown with the nick_name string as prefix.
        subTitleTv.setText(activity.getString(com.xiaomi.channel.R.string.nick_name) + subtitle);
      } else {
        subTitleTv.setVisibility(View.GONE);
      }

      // The thumbnail URL is loaded with the full photo URL beside it, through the avatar filter,
      // showing the loading bitmap meanwhile; an empty thumbnail URL gives the default bitmap
      // instead.
      String photoUrl = com.xiaomi.channel.common.utils.PhotoNameUtil.getThumbnailAvatarUrl(buddyEntry.photoUrl);
      if (!TextUtils.isEmpty(photoUrl)) {
        com.xiaomi.channel.common.imagecache.image.HttpImage httpImage =
            new com.xiaomi.channel.common.imagecache.image.HttpImage(photoUrl, buddyEntry.photoUrl);
        httpImage.filter = new com.xiaomi.channel.common.image.filter.AvatarFilter();
        httpImage.loadingBitmap = avatarBmpCache.getLoadingBoylBmp(false);
        activity.imageLoader.loadImage(httpImage, avatarIv);
      } else {
        avatarIv.setImageBitmap(avatarBmpCache.getDefaultBoyBmp(false));
      }
      // The tag is what itemClickListener reads to know which friend was tapped.
      convertView.setTag(buddyEntry);
      convertView.setOnClickListener(itemClickListener);
      return convertView;
    }
  }

  /**
   * Sections of the friend list: a star for the header rows, A to Z, '#' and the end of the list
   * (as the friend tab's list, FriendListView); positions count the list's header rows.
   */
  static class FriendSectionIndexer implements SectionIndexer {
    /**
     * 29 sections: index 0 is the star used for header rows, 1 to 26 are A to Z, 27 is '#', and
     * the last (28) is used for the list's last row.
     */
    private static final String SECTIONS = "\u2605ABCDEFGHIJKLMNOPQRSTUVWXYZ#\u9ed1";
    private final FriendActivity activity;

    FriendSectionIndexer(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public Object[] getSections() {
      String[] sections = new String[SECTIONS.length()];
      for (int i = 0; i < SECTIONS.length(); i++) {
        sections[i] = String.valueOf(SECTIONS.charAt(i));
      }
      return sections;
    }

    @Override
    public int getPositionForSection(int section) {
      FriendActivity$FriendListCursor cursor = activity.friendCursor;
      if (cursor == null) {
        return 0;
      }
      // Sections below 1 return themselves, so section 0 goes to the top row. The last section
      // goes to the last friend row: 10 friends under 2 header rows give 11. Letter sections go
      // through findNearestSection without the star, so 'A' (1) asks for 0, and the header count
      // is added back.
      if (section < 1) {
        return section;
      } else if (section == SECTIONS.length() - 1) {
        return cursor.getCount() + activity.listView.getHeaderViewsCount() - 1;
      }
      return cursor.findNearestSection(section - 1) + activity.listView.getHeaderViewsCount();
    }

    @Override
    public int getSectionForPosition(int position) {
      FriendActivity$FriendListCursor cursor = activity.friendCursor;
      int headerCount = activity.listView.getHeaderViewsCount();
      int section = 0;
      // Header rows and a missing cursor give section 0. The last friend row always reports the
      // last section, whatever its letter. Other rows use the index of the name's first letter, so
      // 'B' gives 2, and indexOf yields -1 for a letter not in SECTIONS.
      if (cursor != null && position >= headerCount) {
        if (position == cursor.getCount() + headerCount - 1) {
          section = SECTIONS.length() - 1;
        } else {
          BuddyEntry buddyEntry = cursor.getBuddyEntry(position - headerCount);
          if (buddyEntry != null) {
            section = SECTIONS.indexOf(BuddyCache.getFirstLetterByName(buddyEntry.getLocalDisplayName()));
          }
        }
      }
      return section;
    }
  }

  /**
   * Loads the friends into a new cursor off the UI thread (as FriendListView.refreshData), then
   * swaps it in, marks the friends loaded and updates the list and its footer prompt.
   */
  static class RefreshFriendsTask extends android.os.AsyncTask<Void, Void, FriendActivity$FriendListCursor> {
    private final FriendActivity activity;

    RefreshFriendsTask(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    protected FriendActivity$FriendListCursor doInBackground(Void... params) {
      // Built and requeried on the background thread so the query does not block the UI; no other
      // code can see it until onPostExecute.
      FriendActivity$FriendListCursor cursor = new FriendActivity$FriendListCursor(activity, activity);
      cursor.requery();
      return cursor;
    }

    @Override
    protected void onPostExecute(FriendActivity$FriendListCursor cursor) {
      // Too late to use: the new cursor is closed so it does not leak, and the current one is left
      // to onDestroy.
      if (activity.isFinishing() || activity.isDestroyed()) {
        cursor.close();
        return;
      }
      FriendActivity$FriendListCursor oldCursor = activity.friendCursor;
      // Swapped in before the old one is closed, so the adapter never reads a closed cursor.
      activity.friendCursor = cursor;
      activity.friendsLoaded = true;
      if (oldCursor != null) {
        oldCursor.close();
      }
      activity.defaultAdapter.notifyDataSetChanged();
      // In search mode the footer shows the keyword prompt, so it is left alone.
      if (!activity.searchMode) {
        activity.updateEmptyState("");
      }
    }
  }

  /** Focus on the search box opens search mode. */
  static class SearchFocusChangeListener implements View.OnFocusChangeListener {
    private final FriendActivity activity;

    SearchFocusChangeListener(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
      // The search-mode check stops the focus that enterSearchMode itself requests from entering
      // search mode a second time.
      if (hasFocus && !activity.searchMode) {
        activity.enterSearchMode();
      }
    }
  }

  /**
   * The context menu of a friend row: send a message (MENU_ITEM_ADD_BUDDY) and a voice call
   * (MENU_ITEM_VOICE_CALL), handled in onContextItemSelected; header and footer rows get none.
   */
  static class FriendContextMenuListener implements View.OnCreateContextMenuListener {
    private final FriendActivity activity;

    FriendContextMenuListener(FriendActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(android.view.ContextMenu menu, View v, ContextMenuInfo menuInfo) {
      // Search result positions do not index friendCursor, so no menu is offered while results
      // show.
      if (activity.isSearchAdapterShown()) {
        return;
      }
      int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position
          - activity.listView.getHeaderViewsCount();
      // Header rows and positions without an entry get no menu.
      if (position < 0 || activity.friendCursor == null
          || activity.friendCursor.getBuddyEntry(position) == null) {
        return;
      }
      menu.add(0, MENU_ITEM_ADD_BUDDY, 0, com.xiaomi.channel.R.string.send_message);
      menu.add(0, MENU_ITEM_VOICE_CALL, 1, com.xiaomi.channel.R.string.audio_call);
    }
  }
}
