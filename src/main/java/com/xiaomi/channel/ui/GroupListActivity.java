/*
 * Shows the user's groups as one list with a pinned header, and lets the user search buddies, open
 * a chat, toggle a flag on an entry or remove a group. onCreate builds the views, the group
 * adapter and a BuddySearchAdapter. onResume and the other reload paths go through reloadBuddies,
 * whose GroupReloadTask swaps a newly queried BuddyListCursor into the shared cursor field;
 * GroupListAdapter and the context menu code read that field. Search mode is the searching flag
 * plus the visible search bar, and typed text swaps the list between the group adapter and the
 * search adapter through switchAdapter. The buddy cache listener is registered only between
 * onResume and onPause.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderListView;
import com.xiaomi.channel.common.data.BuddyEntry;
import com.xiaomi.channel.common.data.BuddyEntryDetail;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.base.preference.MLPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends ListActivity {
	/**
	 * These are the context menu item ids dispatched in onContextItemSelected. onCreateContextMenu
	 * adds the items with the literals 0, 1 and 2, so the two must stay in step.
	 */
	protected static final int MENU_TOGGLE_ON = 0;
	protected static final int MENU_TOGGLE_OFF = 1;
	protected static final int MENU_REMOVE = 2;
	PinnedHeaderListView listView;
	BuddyListCursor cursor = null;
	GroupListAdapter adapter = null;
	com.xiaomi.channel.common.image.ImageLoader2 imageLoader;
	private View emptyView = null;
	BuddyCache.BuddyDataChangeListener buddyListener = new GroupListBuddyListener(this);
	/**
	 * Maps entry type 8 to section 0. The same map is the search config's visible types and each
	 * reload cursor's visible types, so the group list and search show the same types.
	 */
	protected SparseIntArray pinnedSections = null;
	/**
	 * Maps a section index to its title. Only section 0 is filled, and both GroupSectionIndexer
	 * and the search config read it.
	 */
	protected SparseArray<String> sectionTitles = null;
	private SectionIndexer sectionIndexer = new GroupSectionIndexer(this);
	TextView headerText = null;
	SearchEditText searchEditText = null;
	private View searchBar = null;
	/**
	 * True between enterSearchMode and exitSearchMode. onBackPressed and onCreateContextMenu check
	 * it.
	 */
	boolean searching = false;
	private View headerView = null;
	com.xiaomi.channel.buddysearch.BuddySearchAdapter searchAdapter = null;

	/**
	 * Ids of zero or below are ignored, and so is an id with no stored detail. Otherwise the chat
	 * is opened by the entry's account name.
	 */
	private void startChatWithBuddy(long buddyId) {
		if (buddyId > 0) {
			BuddyEntryDetail buddyDetail = WifiMessage.Buddy.getBuddyDetail(buddyId, this);
			if (buddyDetail != null) {
				BuddyEntry buddyEntry = buddyDetail.entry;
				Intent intent = ComposeMessageActivity.createIntent(this,
						buddyEntry.accountName);
				startActivity(intent);
			}
		}
	}

	private void refreshGroupsIfFailed() {
		// The preference defaults to true, so when no result has been recorded the groups are
		// fetched. GroupPrefsRefreshTask then reloads the list.
		boolean failed = MLPreferenceUtils.getBoolean(this,
				"pref_gp_failed", true);
		if (failed) {
			new GroupPrefsRefreshTask(this).execute(new Void[0]);
		}
	}

	/**
	 * onCreate calls this after listView is set and after searchAdapter exists, because the text
	 * watcher added here uses searchAdapter. The header view added here shifts every list position
	 * by getHeaderViewsCount(), and the context menu code subtracts that count.
	 */
	private void initSearchHeader() {
		LayoutInflater inflater = LayoutInflater.from(this);
		this.headerView = inflater.inflate(R.layout.search_header, null);
		this.headerText = ((TextView) this.headerView
				.findViewById(R.id.header_text));
		// The search bar belongs to the activity layout, not to the inflated header. Only the
		// header's text view lives inside the list.
		this.searchBar = findViewById(R.id.search_header);
		this.searchEditText = ((SearchEditText) this.searchBar
				.findViewById(R.id.search_edit_text));
		this.listView.addHeaderView(this.headerView);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.headerText
				.getLayoutParams();
		params.rightMargin = 0;
		this.headerText.setLayoutParams(params);
		this.headerText.setOnClickListener(new ClearSearchClickListener(this));
		this.searchEditText.addTextChangedListener(new SearchTextWatcher2(this));
	}

	/**
	 * Runs after each reload swaps the cursor. A count of zero shows the empty message.
	 */
	final void updateEmptyView() {
		if (this.adapter.getCount() <= 0) {
			this.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.emptyView.setVisibility(View.GONE);
		}
	}

	protected void initSections() {
		// These maps must exist before the indexer, the search config or any reload reads them,
		// which is why onCreate calls this right after setContentView.
		this.pinnedSections = new SparseIntArray();
		this.pinnedSections.put(8, 0);
		this.sectionTitles = new SparseArray();
		this.sectionTitles.put(0, getString(R.string.group_list_header));
	}

	protected void showRemoveDialog(final BuddyEntry buddy) {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setMessage(R.string.group_remove_confirm);
		builder.setPositiveButton(R.string.buddy_delete_button,
				new RemoveBuddyDialogListener(this, buddy));
		builder.setNegativeButton(R.string.cancel, null);
		builder.show();
	}

	/**
	 * The list has a header view, so its adapter may come wrapped in a HeaderViewListAdapter; the
	 * wrapper is unwrapped to see which adapter is shown now. The other adapter is set only when
	 * the mode actually changes, so repeated calls with the same flag do nothing. Example: typing
	 * "a" calls switchAdapter(true), the wrapped adapter is the group adapter, isSearching is
	 * false, and the search adapter is set.
	 */
	protected void switchAdapter(boolean toSearch) {
		ListAdapter temp = this.listView.getAdapter();
		HeaderViewListAdapter adp;
		if ((temp instanceof HeaderViewListAdapter)) {
			adp = (HeaderViewListAdapter) temp;
		} else
			adp = null;
		boolean isSearching = false;
		if (adp == null)
			isSearching = temp == this.searchAdapter;
		else {
			isSearching = adp.getWrappedAdapter() == this.searchAdapter;
		}
		if ((toSearch) && (!isSearching)) {
			this.listView.setAdapter(this.searchAdapter);
			this.searchAdapter.notifyDataSetChanged();
		} else if ((!toSearch) && (isSearching)) {
			this.listView.setAdapter(this.adapter);
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each call starts a new task, and whichever task's onPostExecute runs last leaves its cursor
	 * in the field.
	 */
	protected void reloadBuddies() {
		this.searchAdapter.reset();
		new GroupReloadTask(this)
				.execute(new Void[0]);
	}

	/**
	 * The list adapter is not changed here; it changes only once text is typed, through
	 * SearchTextWatcher2.
	 */
	protected void enterSearchMode() {
		this.searching = true;
		this.listView.hidePinnedHeader();
		this.searchBar.setVisibility(View.VISIBLE);
		this.headerView.findViewById(R.id.fixed_header).setVisibility(
				View.GONE);
		this.searchEditText.requestFocus();
		((InputMethodManager) getSystemService("input_method"))
				.showSoftInput(this.searchEditText, InputMethodManager.SHOW_IMPLICIT);
	}

	protected void exitSearchMode() {
		this.searching = false;
		this.listView.showPinnedHeader();
		// Emptying the field triggers SearchTextWatcher2, which filters with null and switches
		// back to the group adapter.
		this.searchEditText.setText("");
		this.searchAdapter.filter(null);
		this.searchBar.setVisibility(View.GONE);
		this.headerView.findViewById(R.id.fixed_header).setVisibility(
				View.VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		// The keyboard is hidden only when the input method service is available.
		if (imm != null)
			imm.hideSoftInputFromWindow(this.searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * One recipient opens a direct chat, and two or more create a group. An empty
	 * selection returns without calling super.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if ((resultCode == Activity.RESULT_OK)
				&& (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS)) {
			// Recipients arrive as account strings. A single recipient is looked up in BuddyCache
			// to get its buddy id.
			String[] recips = data.getStringArrayExtra("ext_sel_recips");
			int count = recips.length;
			if (count == 0)
				return;
			if (count == 1) {
				startChatWithBuddy(BuddyCache.getBuddy(recips[0], this).mBuddyId);
				return;
			}
			// With two or more recipients, GroupSender creates a group from the copied list, and
			// RecipientsSelectCallback opens its chat.
			List<String> list = new ArrayList(count);
			for (String r : recips) {
				list.add(r);
			}
			com.xiaomi.channel.group.GroupSender.getInstance(this).createGroup(
					this, list, new RecipientsSelectCallback(
							this));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBackPressed() {
		// In search mode Back leaves search instead of closing the screen.
		if (this.searching) {
			exitSearchMode();
			if (!TextUtils.isEmpty(this.searchEditText.getText())) {
				this.searchEditText.setText("");
			}
		} else {
			super.onBackPressed();
		}
	}

	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo;
		int position;
		menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		position = menuInfo.position;
		// Menu positions count the header view. A position on the header is consumed with no
		// action, and any other position is shifted down to a cursor row. Example: with one
		// header, list position 3 is cursor row 2.
		if (position < this.listView.getHeaderViewsCount())
			return true;
		position -= this.listView.getHeaderViewsCount();
		switch (item.getItemId()) {
		case MENU_TOGGLE_ON:// 取得 BUDDY ENTRY
		{
			BuddyEntry buddy;
			int index;
			buddy = this.cursor.getEntry(position);
			index = WifiMessage.Buddy.getIndex(
					buddy.rowId, this);
			// Sets bit 0x2 and keeps the other bits, e.g. 4 becomes 6. The in-memory entry gets
			// the same value as the stored one.
			index |= 2;
			buddy.index = index;
			WifiMessage.Buddy.setIndex(buddy.rowId, index,
					this);
		}
			break;

		case MENU_TOGGLE_OFF: // 取得 buddy entry
		{
			BuddyEntry buddy;
			int index;
			buddy = this.cursor.getEntry(position);

			index = WifiMessage.Buddy.getIndex(
					buddy.rowId, this);
			// The OFF item is offered only when bit 0x2 is set, so the XOR clears it, e.g. 6
			// becomes 4.
			index ^= 2;// 翻转标志位 2
			buddy.index = index;

			WifiMessage.Buddy.setIndex(
					buddy.rowId, index, this);
		}
			break;
		case MENU_REMOVE: {
			BuddyEntry buddy = this.cursor.getEntry(position);
			showRemoveDialog(buddy);
		}
			break;
		}
		// Returns true for every item id, so the event is not passed on.
		return true;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_list_main);
		// Order matters here. The section maps feed the indexer and the search config, the search
		// adapter must exist before initSearchHeader adds the text watcher, and the header is
		// added before the first setAdapter.
		initSections();
		this.listView = ((PinnedHeaderListView) super.getListView());
		this.listView.setSectionIndexer(this.sectionIndexer);
		// The image loader is also used by the search adapter. It is paused in onPause and during
		// flings.
		this.imageLoader = new com.xiaomi.channel.common.image.ImageLoader2(
				getApplicationContext());
		this.imageLoader.setImageCache(com.xiaomi.channel.common.image.ImageCacheFactory.getImageCache(this,
						"common_image_cache"));
		this.emptyView = findViewById(R.id.no_content_msg);
		this.adapter = new GroupListAdapter(this);
		this.listView.setDividerHeight(0);
		this.listView.setIndexBarEnabled(false);
		registerForContextMenu(this.listView);
		com.xiaomi.channel.buddysearch.BuddySearchConfig config = new com.xiaomi.channel.buddysearch.BuddySearchConfig();
		config.mVisibleTypes = this.pinnedSections;
		config.mGroupNames = this.sectionTitles;
		this.searchAdapter = new com.xiaomi.channel.buddysearch.BuddySearchAdapter(this,
				this.imageLoader, config);

		initSearchHeader();
		this.listView.setAdapter(this.adapter);
		this.listView.setOnTouchListener(new ListTouchListener(this));
		this.listView.setOnScrollListener(new ListScrollListener(this));
		findViewById(R.id.search_box_battery).setOnClickListener(
				new SearchBarClickListener(this));
		findViewById(R.id.exit_search_btn).setOnClickListener(
				new ExitSearchClickListener(this));
		// May start a server fetch in the background. The normal reload happens in onResume.
		refreshGroupsIfFailed();
	}

	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
		// No menu appears for the header or while searching, because search rows don't come from
		// the cursor.
		if (position < this.listView.getHeaderViewsCount())
			return;
		if (this.searching) {
			return;
		}
		position -= this.listView.getHeaderViewsCount();
		BuddyEntry buddy = this.cursor.getEntry(position);
		// The stored index, not the entry's cached one, decides whether the enable item or the
		// disable item is offered.
		int buddyIndex = WifiMessage.Buddy.getIndex(
				buddy.rowId, this);
		// 根据标志位 2 决定菜单项
		if ((buddyIndex & 0x2) == 0)
			menu.add(0, 0, 0,
					R.string.buddy_list_context_menu_enable_chat);
		else {
			menu.add(0, 1, 1,
					R.string.buddy_list_context_menu_disable_chat);
		}
		menu.add(0, 2, 2, R.string.buddy_list_context_menu_del);
	}

	protected void onDestroy() {
		// Releases the search adapter and the current cursor. A reload still running when the
		// screen finishes closes its own new cursor.
		super.onDestroy();
		if (this.searchAdapter != null)
			this.searchAdapter.destroy();
		if (this.cursor != null)
			this.cursor.close();
	}

	protected void onPause() {
		super.onPause();
		// Removing the listener pairs with the add in onResume, so cache changes don't reload a
		// paused screen.
		if (this.buddyListener != null)
			BuddyCache.removeBuddyDataChangeListener(this.buddyListener);
		this.imageLoader.pause();
	}

	protected void onResume() {
		// Images resume before the reload, so the refreshed rows can load their avatars.
		this.imageLoader.resume();
		super.onResume();
		reloadBuddies();
		if (this.buddyListener != null)
			BuddyCache.addBuddyDataChangeListener(this.buddyListener);
	}

	/** The search box opens search mode. */
	static class SearchBarClickListener implements View.OnClickListener {
		private final GroupListActivity activity;

		SearchBarClickListener(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.enterSearchMode();
		}
	}

	/** The exit button of the search bar leaves search mode. */
	static class ExitSearchClickListener implements View.OnClickListener {
		private final GroupListActivity activity;

		ExitSearchClickListener(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.exitSearchMode();
		}
	}

	/**
	 * Typing filters the search adapter and shows it; an empty field goes back to the group list
	 * (the reverse of exitSearchMode's filter(null)).
	 */
	static class SearchTextWatcher2 implements android.text.TextWatcher {
		private final GroupListActivity activity;

		SearchTextWatcher2(GroupListActivity activity) {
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
			// Text that is only whitespace counts as empty: "  " trims to "" and returns to the
			// group list.
			String key = s == null ? "" : s.toString().trim();
			if (TextUtils.isEmpty(key)) {
				activity.searchAdapter.filter(null);
				activity.switchAdapter(false);
			} else {
				activity.searchAdapter.filter(key);
				activity.switchAdapter(true);
			}
		}
	}

	/** Avatars are not loaded while the list flings (the pause/resume onPause/onResume also do). */
	static class ListScrollListener implements android.widget.AbsListView.OnScrollListener {
		private final GroupListActivity activity;

		ListScrollListener(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			// Only a fling pauses image loading. Idle and touch scrolling resume it.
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
	 * Buddy cache changes (delivered only while the screen is resumed, see onPause) reload the
	 * buddies on the UI thread, as onResume does.
	 */
	static class GroupListBuddyListener implements BuddyCache.BuddyDataChangeListener {
		private final GroupListActivity activity;

		GroupListBuddyListener(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
			// The reload touches the views and starts an AsyncTask, so it is posted to the UI
			// thread. A finishing screen skips it.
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
		private final GroupListActivity activity;

		ListTouchListener(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onTouch(View v, android.view.MotionEvent event) {
			// Hides the keyboard for whichever view holds focus. Nothing is done when no view has
			// focus.
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			View focused = activity.getCurrentFocus();
			if (imm != null && focused != null) {
				imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
			}
			return false;
		}
	}

	/**
	 * The header's search hint opens search mode, as the header text does in the sibling lists
	 * (AddedByMeListActivity, AddedMeListActivity).
	 */
	static class ClearSearchClickListener implements View.OnClickListener {
		private final GroupListActivity activity;

		ClearSearchClickListener(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.enterSearchMode();
		}
	}

	/**
	 * Loads the groups (pinnedSections: type 8, the temporary groups RecipientsSelectActivity's
	 * resetTempGroup loads the same way) into a new cursor off the UI thread, then swaps it in,
	 * closes the old one and updates the empty view.
	 */
	static class GroupReloadTask extends android.os.AsyncTask<Void, Void, BuddyListCursor> {
		private final GroupListActivity activity;

		GroupReloadTask(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		protected BuddyListCursor doInBackground(Void... params) {
			// The cursor is built and queried off the UI thread. Its visible types limit it to the
			// pinned section's types.
			BuddyListCursor newCursor = new BuddyListCursor(activity);
			newCursor.setVisibleTypes(activity.pinnedSections);
			newCursor.requery();
			return newCursor;
		}

		@Override
		protected void onPostExecute(BuddyListCursor newCursor) {
			// A finishing screen never takes the new cursor, so it is closed here.
			if (activity.isFinishing()) {
				newCursor.close();
				return;
			}
			// The old cursor is closed only after the adapter has been told about the new one.
			BuddyListCursor oldCursor = activity.cursor;
			activity.cursor = newCursor;
			activity.adapter.notifyDataSetChanged();
			activity.updateEmptyView();
			if (oldCursor != null) {
				oldCursor.close();
			}
		}
	}

	/**
	 * The groups of the cursor (type 8): name, member count line and the group avatar; a tap opens
	 * the group's chat (startChatWithBuddy), a long press the list's context menu.
	 */
	static class GroupListAdapter extends android.widget.BaseAdapter {
		private final GroupListActivity activity;
		private final com.xiaomi.channel.common.utils.AvatarBmpCache avatarBmpCache =
				new com.xiaomi.channel.common.utils.AvatarBmpCache();

		GroupListAdapter(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			// Until the first reload finishes there is no cursor, so the list has zero rows.
			return activity.cursor == null ? 0 : activity.cursor.getCount();
		}

		@Override
		public Object getItem(int position) {
			return activity.cursor == null ? null : activity.cursor.getBuddyEntry(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, not buddy ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			// A recycled row keeps its views. The name, subtitle, avatar and both listeners are
			// set again below for each position.
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.friend_list_item, parent, false);
			}
			final com.xiaomi.channel.data.BuddyEntry group = activity.cursor.getBuddyEntry(position);
			if (group == null) {
				return convertView;
			}
			com.xiaomi.channel.common.ui.BuddyNameView nameView =
					(com.xiaomi.channel.common.ui.BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
			nameView.getTextView().setText(group.getLocalDisplayName());
			convertView.findViewById(R.id.subtitle).setVisibility(View.GONE);
			((android.widget.ImageView) convertView.findViewById(R.id.avatar))
					.setImageBitmap(avatarBmpCache.getDefaultGroupBmp(false));
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startChatWithBuddy(group.mBuddyId);
				}
			});
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Hands the long press to the list's context menu, which then calls
					// onCreateContextMenu with this row's position.
					return activity.listView.showContextMenuForChild(v);
				}
			});
			return convertView;
		}
	}

	/** One section, the groups, under the group list's title (sectionTitles); rows follow the headers. */
	static class GroupSectionIndexer implements SectionIndexer {
		private final GroupListActivity activity;

		GroupSectionIndexer(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public Object[] getSections() {
			// Only one section exists. With no titles the section title is an empty string.
			String title = activity.sectionTitles == null ? "" : activity.sectionTitles.get(0);
			return new String[] { title };
		}

		@Override
		public int getPositionForSection(int section) {
			// The section starts at the first row after the header views.
			return activity.listView == null ? 0 : activity.listView.getHeaderViewsCount();
		}

		@Override
		public int getSectionForPosition(int position) {
			// Every row belongs to section 0.
			return 0;
		}
	}

	/**
	 * The last group sync failed ("pref_gp_failed"): the groups are fetched again from the server
	 * (GroupManager.getAllGroups, which records the outcome in that preference), then reloaded.
	 */
	static class GroupPrefsRefreshTask extends android.os.AsyncTask<Void, Void, Void> {
		private final GroupListActivity activity;

		GroupPrefsRefreshTask(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs on a background thread. The list reloads afterwards whatever the outcome.
			com.xiaomi.channel.webservice.GroupManager.getInstance(activity).getAllGroups();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (!activity.isFinishing()) {
				activity.reloadBuddies();
			}
		}
	}

	/**
	 * Confirming the removal quits the group on the server (GroupManager.quitGroup, which also
	 * removes it locally), then reloads the list; a failure is told in a toast.
	 */
	static class RemoveBuddyDialogListener implements android.content.DialogInterface.OnClickListener {
		private final GroupListActivity activity;
		private final BuddyEntry buddy;

		RemoveBuddyDialogListener(GroupListActivity activity, BuddyEntry buddy) {
			this.activity = activity;
			this.buddy = buddy;
		}

		@Override
		public void onClick(android.content.DialogInterface dialog, int which) {
			new android.os.AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					// The server call runs off the UI thread. Its result only decides whether a
					// toast appears, because the list reloads in both cases.
					return com.xiaomi.channel.webservice.GroupManager.getInstance(activity)
							.quitGroup(buddy.accountName);
				}

				@Override
				protected void onPostExecute(Boolean ok) {
					if (activity.isFinishing()) {
						return;
					}
					if (!ok) {
						android.widget.Toast.makeText(activity, R.string.network_error,
								android.widget.Toast.LENGTH_SHORT).show();
					}
					activity.reloadBuddies();
				}
			}.execute();
		}
	}

	/**
	 * The group created with the picked recipients opens its chat, as MucUtils.createMuc does; a
	 * failure shows the server's error, or a plain one.
	 */
	static class RecipientsSelectCallback implements com.xiaomi.channel.webservice.MucManager.OnCreateMucFinishListener {
		private final GroupListActivity activity;

		RecipientsSelectCallback(GroupListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPreCreate() {
		}

		@Override
		public void onCreateFinish(boolean isSuccess, String groupId) {
			// Success is judged by a non-empty group id, not by isSuccess.
			if (!TextUtils.isEmpty(groupId)) {
				activity.startActivity(com.xiaomi.channel.ui.muc.MucComposeMessageActivity.createIntent(activity, groupId));
			} else {
				// Falls back to the generic failure text when the manager has no error string.
				String errMsg = com.xiaomi.channel.webservice.MucManager.getInstance(activity).getErrorStr();
				com.xiaomi.channel.common.utils.CommonUtils.alert(
						TextUtils.isEmpty(errMsg) ? activity.getString(R.string.create_muc_failed) : errMsg, activity);
			}
		}

		@Override
		public void onCreateCanceled() {
		}
	}
}
