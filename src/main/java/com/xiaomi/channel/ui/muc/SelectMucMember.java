/*
 * Lets the user pick members of the group named by the intent extra big_group_id and returns them
 * to the caller under SELECTED_MEMBER. onCreate resolves the group from the buddy cache;
 * FetchGroupTask then refreshes its profile, falls back to members stored on the phone and starts
 * paging from the server, and scrolling to the list end asks for further pages of 50. Typing
 * switches the list to a keyword search of the stored members, and clearing the field switches
 * back. The adapter draws shownMembers, while selectedMembers and selectedById hold the picks
 * whether or not they are shown.
 */
package com.xiaomi.channel.ui.muc;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMucMember extends Activity {

	private TitleBarCommon titleBar;
	SearchEditText searchEdit;
	ListView memberList;
	private TextView confirmButton;
	View loadingFooter;
	private LayoutInflater inflater;

	String groupId;
	BuddyEntry buddy;
	MucInfo mucInfo;
	/**
	 * Rebuilt on every refreshMemberList call from either searchResults or the group's held list;
	 * the adapter reads it directly.
	 */
	List<MucMember> shownMembers;
	List<MucMember> searchResults;
	MucMemberAdapter adapter;
	String selfJid;
	/**
	 * Carries only the user's own id, so that refreshMemberList can drop the user from the list.
	 */
	private MucMember selfMember;

	ArrayList<MucMember> selectedMembers;
	/**
	 * Mirrors selectedMembers keyed by member id, so a second object with the same id is not
	 * picked twice.
	 */
	private Map<String, MucMember> selectedById;

	public static final String SELECTED_MEMBER = "selected_member";
	public static final String MAX_SELECT_NUM = "max_select_num";
	/**
	 * Taken from the MAX_SELECT_NUM extra; zero or less means no limit on picks.
	 */
	int maxSelectNum = 0;

	GroupInfoTask groupInfoTask;
	private LoadMembersTask loadMembersTask;
	private SearchMembersTask searchTask;

	/**
	 * Set once a server page shorter than asked for arrives, which stops further scroll paging.
	 */
	boolean loaded = false;
	/**
	 * True while the field holds a non-blank query; it decides which list is shown and blocks
	 * scroll paging.
	 */
	boolean searching = false;
	private ImageLoader2 activityHelper;
	com.loopj.android.image.i imageLoader = new com.loopj.android.image.i();
	/**
	 * The latest trimmed query; SearchMembersTask compares against it to drop answers to older
	 * queries.
	 */
	String query = "";
	private View.OnClickListener confirmListener;
	private AbsListView.OnScrollListener scrollListener = new MemberScrollListener(
			this);

	/**
	 * Each early return leaves mucInfo null, and onCreate then finishes the screen. mucInfo is
	 * built only when the cached buddy has a bind value.
	 */
	private void initGroupData() {
		inflater = getLayoutInflater();
		groupId = getIntent().getStringExtra("big_group_id");

		if (TextUtils.isEmpty(this.groupId)) {
			return;
		}

		this.groupId = JIDUtils.normalize(this.groupId);
		this.buddy = BuddyCache.getBuddyEntryFromAccount(this.groupId);
		if (buddy == null) {
			return;
		}

		if (!TextUtils.isEmpty(this.buddy.getBindValue())) {
			this.mucInfo = new MucInfo(this.buddy.getBindValue());
		}
		this.shownMembers = new ArrayList<MucMember>();
		this.searchResults = new ArrayList<MucMember>();
		this.adapter = new MucMemberAdapter(this);

		this.selfJid = XiaoMiJID.getInstance().getJid();

		this.maxSelectNum = getIntent().getIntExtra(MAX_SELECT_NUM, 0);

		activityHelper = new ImageLoader2(this);
		selectedMembers = new ArrayList<MucMember>();
		selectedById = new HashMap<String, MucMember>();
		searchResults = new ArrayList<MucMember>();
		shownMembers = new ArrayList<MucMember>();
		selfMember = new MucMember();
		selfMember.setMemberId(XiaoMiJID.getInstance().getUUID());
	}

	/**
	 * The argument is the count of members already held, used as the server offset with a page
	 * size of 50. A call made while a page is still loading is dropped, so at most one page
	 * request runs at a time; for example, with 120 members held, the request is for offset 120.
	 */
	private void loadMembers(int lastSeq) {
		if (this.loadMembersTask == null
				|| this.loadMembersTask.getStatus() != AsyncTask.Status.RUNNING) {
			this.loadMembersTask = new LoadMembersTask(this, lastSeq, 50, false);
			AsyncTaskUtils.exe(this.loadMembersTask, new Void[0]);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_mucmember_activity);

		initGroupData();

		// The screen closes when the group id is missing, the group is not in the buddy cache, or
		// it has no bind value to build mucInfo from.
		if (TextUtils.isEmpty(this.groupId) || this.buddy == null
				|| this.mucInfo == null) {
			finish();
		} else {
			// Must run before setupViews, which hands confirmListener to the confirm button; in
			// the other order the button would get a null listener.
			initClickListener();
			setupViews();
			fetchGroupInfo();
		}
	}

	private void initClickListener() {
		confirmListener = new ConfirmClickListener(this);
	}

	/**
	 * A member is skipped when it is already in the list or its id is already picked. The title is
	 * refreshed in every case.
	 */
	private void addSelected(MucMember member) {
		if (member != null && !this.selectedMembers.contains(member)
				&& !this.selectedById.containsKey(member.getMemberId())) {
			this.selectedMembers.add(member);
			this.selectedById.put(member.getMemberId(), member);
		}
		refreshSelectionState();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onBackPressed() {
		// The first back press clears the query, which through SearchTextWatcher leaves the
		// search, and hides the keyboard. Only a back press with an empty field leaves the screen,
		// through the parent activity when there is one.
		if (!TextUtils.isEmpty(this.searchEdit.getText())) {
			this.searchEdit.setText(null);
			InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
			if (imm != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						2);
			}
		} else if (getParent() != null) {
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	private void fetchGroupInfo() {
		AsyncTaskUtils.exe(new FetchGroupTask(this), new Void[0]);
	}

	private void setupViews() {
		this.titleBar = ((TitleBarCommon) findViewById(R.id.title_bar));
		this.titleBar.setClickListener(new TitleBarClickListener(this));

		this.searchEdit = ((SearchEditText) findViewById(R.id.search_edit));
		this.searchEdit.requestFocus();
		this.searchEdit.requestFocusFromTouch();
		// The text is set before the watcher is added, so this does not start a search.
		this.searchEdit.setText("");
		this.memberList = ((ListView) findViewById(R.id.member_list));

		this.confirmButton = ((TextView) findViewById(R.id.confirm_btn));
		this.confirmButton.setOnClickListener(confirmListener);

		this.loadingFooter = LayoutInflater.from(this).inflate(
				R.layout.progress_loading, null);
		this.loadingFooter.setVisibility(View.GONE);

		this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		// The footer is added before setAdapter, which older ListView versions require; it stays
		// hidden except while a page loads.
		this.memberList.addFooterView(this.loadingFooter);
		this.memberList.setAdapter(this.adapter);
		this.memberList.setOnScrollListener(this.scrollListener);

		this.memberList.postDelayed(new DelayedFocusRunnable(this), 200L);

		hideFooter();
		// Sets the initial title and disables confirm, because nothing is picked yet.
		refreshSelectionState();
	}

	final void refreshMemberList() {
		this.shownMembers.clear();
		if (this.searching) {
			this.shownMembers.addAll(this.searchResults);
		} else if (this.mucInfo.getMemberList() != null) {
			this.shownMembers.addAll(this.mucInfo.getMemberList());
		}
		// 列表中不显示自己
		if (shownMembers.contains(selfMember)) {
			shownMembers.remove(selfMember);
		}

		this.adapter.notifyDataSetChanged();
	}

	final void showFooter() {
		this.loadingFooter.setVisibility(View.VISIBLE);
	}

	final void hideFooter() {
		this.loadingFooter.setVisibility(View.GONE);
	}

	final void cancelTasks() {
		// Only the search task and a plain group info task are cancelled; the group fetch and page
		// loading tasks are left to finish.
		if (this.searchTask != null
				&& this.searchTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.searchTask.cancel(true);
		}
		if (this.groupInfoTask != null && !(this.groupInfoTask instanceof FetchGroupTask)
				&& this.groupInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
			this.groupInfoTask.cancel(true);
		}
	}

	/**
	 * A full fetch is needed when the group reports no member update time (zero or less), or when
	 * the last recorded full fetch is older than that time. With no fetch recorded, lastUpdate is
	 * 0, so any positive update time gives true. The timestamp is written only by LoadMembersTask,
	 * when a page from offset 0 came back short.
	 */
	final boolean shouldFetchMembers() {
		long lastUpdate = PreferenceUtils.getLong(this, "last_get_all_group_member_"
				+ this.groupId, 0L);
		long updateTime = this.mucInfo.getMemberUpdateTime();
		return (updateTime <= 0L) || (lastUpdate < updateTime);
	}

	private void searchMembers(String query) {
		// Clearing the results and refreshing empties the list at once, before the new answer
		// arrives.
		cancelTasks();
		this.searchResults.clear();
		refreshMemberList();
		this.searchTask = new SearchMembersTask(this, query);
		AsyncTaskUtils.exe(this.searchTask, new Void[0]);
	}

	private void refreshSelectionState() {
		// With three picks the title shows the chosen-members text with 3. Confirm is enabled only
		// while at least one member is picked.
		int count = this.selectedMembers.size();

		if (count > 0) {
			titleBar.setTitle(getString(R.string.chosen_members, count));
			confirmButton.setEnabled(true);
		} else {
			titleBar.setTitle(getString(R.string.select_members));
			confirmButton.setEnabled(false);
		}
	}

	/**
	 * Drops the member from the id map and the list separately; list removal goes by MucMember
	 * equality.
	 */
	final void removeSelected(MucMember member) {
		if (this.selectedById.containsKey(member.getMemberId())) {
			this.selectedById.remove(member.getMemberId());
		}
		this.selectedMembers.remove(member);

		refreshSelectionState();
	}

	/** The confirm button: returns the chosen members to the caller (as MucMemberListView does). */
	private static class ConfirmClickListener implements View.OnClickListener {
		private final SelectMucMember activity;

		ConfirmClickListener(SelectMucMember activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			android.content.Intent data = new android.content.Intent();
			// The list itself is handed to the intent, so the members must be Parcelable.
			data.putParcelableArrayListExtra(SELECTED_MEMBER, activity.selectedMembers);
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}

	/**
	 * A typed query searches the group's members; an emptied field (as back does) leaves the search
	 * and shows all members again.
	 */
	private static class SearchTextWatcher implements android.text.TextWatcher {
		private final SelectMucMember activity;

		SearchTextWatcher(SelectMucMember activity) {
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
			// The input is trimmed, so text of only spaces counts as empty and leaves the search.
			String text = s.toString().trim();
			activity.query = text;
			if (TextUtils.isEmpty(text)) {
				activity.searching = false;
				activity.cancelTasks();
				activity.refreshMemberList();
			} else {
				activity.searching = true;
				activity.searchMembers(text);
			}
		}
	}

	/** Asks focus for the search field again, once the layout has settled. */
	private static class DelayedFocusRunnable implements Runnable {
		private final SelectMucMember activity;

		DelayedFocusRunnable(SelectMucMember activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.searchEdit.requestFocus();
		}
	}

	/** The left section leaves the screen (as the title bar's own icon does); the right one confirms. */
	private static class TitleBarClickListener implements View.OnClickListener {
		private final SelectMucMember activity;

		TitleBarClickListener(SelectMucMember activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Any view other than the right section, not only the left one, finishes the screen
			// without a result.
			if (v.getId() == R.id.right_section) {
				activity.confirmListener.onClick(v);
			} else {
				activity.finish();
			}
		}
	}

	/** At the end of the list (not while searching), the next page of members is asked for. */
	private static class MemberScrollListener implements AbsListView.OnScrollListener {
		private final SelectMucMember activity;

		MemberScrollListener(SelectMucMember activity) {
			this.activity = activity;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// Fires on every scroll callback while the last row is visible. Because loadMembers
			// drops calls while a page loads, repeated callbacks start only one request.
			if (!activity.searching && !activity.loaded && activity.mucInfo != null && totalItemCount > 0
					&& firstVisibleItem + visibleItemCount >= totalItemCount) {
				List<MucMember> members = activity.mucInfo.getMemberList();
				// The offset is the size of the group's held list, not of shownMembers, which
				// leaves out the user and may hold search results.
				activity.loadMembers(members == null ? 0 : members.size());
			}
		}
	}

	/**
	 * Asks the server for the group's profile (MucManager.getGroupInfo, with the held profile as the
	 * water mark) and keeps the answer as the screen's group.
	 */
	private static class GroupInfoTask extends AsyncTask<Void, Void, BuddyEntry> {
		final SelectMucMember activity;

		GroupInfoTask(SelectMucMember activity) {
			this.activity = activity;
			// Registers itself, so cancelTasks only ever sees the most recently created group
			// task.
			activity.groupInfoTask = this;
		}

		@Override
		protected BuddyEntry doInBackground(Void... params) {
			return com.xiaomi.channel.webservice.MucManager.getInstance(activity).getGroupInfo(activity.groupId,
					XiaoMiJID.getInstance().getUUID(), activity.mucInfo, true, false, null);
		}

		@Override
		protected void onPostExecute(BuddyEntry result) {
			// A null answer, or one without a bind value, keeps the current buddy and mucInfo.
			if (result != null && !TextUtils.isEmpty(result.getBindValue())) {
				// The old member list is taken before mucInfo is replaced; it is carried over when
				// the new profile has no members, so pages already loaded are kept.
				List<MucMember> members = activity.mucInfo.getMemberList();
				activity.buddy = result;
				activity.mucInfo = new MucInfo(result.getBindValue());
				if (activity.mucInfo.getMemberList() == null || activity.mucInfo.getMemberList().isEmpty()) {
					activity.mucInfo.setMemberList(members);
				}
			}
		}
	}

	/**
	 * Refreshes the group's profile, then shows its members: the ones stored on the phone, and the
	 * first page from the server when the group's members changed since the last full fetch.
	 */
	private static class FetchGroupTask extends GroupInfoTask {

		FetchGroupTask(SelectMucMember activity) {
			super(activity);
		}

		@Override
		protected void onPostExecute(BuddyEntry result) {
			super.onPostExecute(result);
			// The super call has already updated the group, but the list is not touched once the
			// screen is closing.
			if (activity.isFinishing()) {
				return;
			}
			if (activity.mucInfo.getMemberList() == null || activity.mucInfo.getMemberList().isEmpty()) {
				List<MucMember> stored = com.xiaomi.channel.providers.MucMemberDbAdapter.getInstance()
						.getMembersOfMuc(activity.mucInfo.getGroupId());
				// Falls back to an empty list, so later code can add pages to it without a null
				// check.
				activity.mucInfo.setMemberList(stored != null ? stored : new ArrayList<MucMember>());
			}
			activity.refreshMemberList();
			if (activity.shouldFetchMembers()) {
				activity.loadMembers(0);
			}
		}
	}

	/**
	 * One page of the group's members from the server (MucManager.getGroupMembers), stored on the
	 * phone and added to the group's list; a page shorter than asked for is the last one. With
	 * refresh the page replaces the members held.
	 */
	private static class LoadMembersTask extends AsyncTask<Void, Void, List<MucMember>> {
		private final SelectMucMember activity;
		private final int offset;
		private final int limit;
		private final boolean refresh;

		LoadMembersTask(SelectMucMember activity, int offset, int limit, boolean refresh) {
			this.activity = activity;
			this.offset = offset;
			this.limit = limit;
			this.refresh = refresh;
		}

		@Override
		protected void onPreExecute() {
			activity.showFooter();
		}

		@Override
		protected List<MucMember> doInBackground(Void... params) {
			List<MucMember> members = com.xiaomi.channel.webservice.MucManager.getInstance(activity)
					.getGroupMembers(activity.groupId, XiaoMiJID.getInstance().getUUID(), offset, limit);
			if (members != null && !members.isEmpty()) {
				// Pages are saved on the phone in the background thread, so later keyword searches
				// can find these members.
				com.xiaomi.channel.providers.MucMemberDbAdapter.getInstance().bulkInsertOrUpdateMemberList(members, true);
			}
			return members;
		}

		@Override
		protected void onPostExecute(List<MucMember> result) {
			// The footer is hidden even when the result is dropped.
			activity.hideFooter();
			if (result == null || activity.isFinishing()) {
				return;
			}
			List<MucMember> held = activity.mucInfo.getMemberList();
			// With refresh set, or with no list held, a fresh list replaces the held one before
			// the page is merged in.
			if (held == null || refresh) {
				held = new ArrayList<MucMember>();
				activity.mucInfo.setMemberList(held);
			}
			for (MucMember member : result) {
				// Duplicates are skipped by MucMember equality, so overlapping pages do not add a
				// member twice.
				if (!held.contains(member)) {
					held.add(member);
				}
			}
			// With limit 50, a page of 30 marks the list complete. Only when that short page came
			// from offset 0 was the whole list read in one request, so only then is the full-fetch
			// time recorded.
			if (result.size() < limit) {
				activity.loaded = true;
				if (offset == 0) {
					PreferenceUtils.setSettingLong(activity, "last_get_all_group_member_" + activity.groupId,
							System.currentTimeMillis());
				}
			}
			activity.refreshMemberList();
		}
	}

	/** The group's members whose name holds the query (the members stored on the phone). */
	private static class SearchMembersTask extends AsyncTask<Void, Void, List<MucMember>> {
		private final SelectMucMember activity;
		private final String query;

		SearchMembersTask(SelectMucMember activity, String query) {
			this.activity = activity;
			this.query = query;
		}

		@Override
		protected List<MucMember> doInBackground(Void... params) {
			List<MucMember> found = com.xiaomi.channel.providers.MucMemberDbAdapter.getInstance()
					.getMemberListByKeyword(query);
			List<MucMember> result = new ArrayList<MucMember>();
			if (found != null) {
				String groupId = JIDUtils.getAccountLocalPart(activity.mucInfo.getGroupId());
				for (MucMember member : found) {
					if (!TextUtils.isEmpty(member.getGroupId()) && groupId.equals(JIDUtils.getAccountLocalPart(member.getGroupId()))) {
						result.add(member);
					}
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(List<MucMember> result) {
			// Drops the answer if the screen is closing, the search was left, or the query changed
			// since this task started. For example, an answer for "a" that arrives after "ab" was
			// typed is discarded.
			if (activity.isFinishing() || !activity.searching || !query.equals(activity.query)) {
				return;
			}
			activity.searchResults.clear();
			activity.searchResults.addAll(result);
			activity.refreshMemberList();
		}
	}

	/** The members shown, each with its name and a check box; a tap picks or drops it (up to maxSelectNum). */
	private static class MucMemberAdapter extends android.widget.BaseAdapter {
		private final SelectMucMember activity;

		MucMemberAdapter(SelectMucMember activity) {
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return activity.shownMembers == null ? 0 : activity.shownMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return activity.shownMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so ids are not stable across list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, android.view.ViewGroup parent) {
			if (convertView == null) {
				convertView = activity.getLayoutInflater().inflate(R.layout.muc_member_list_item, null);
			}
			final MucMember member = activity.shownMembers.get(position);
			TextView nameView = (TextView) convertView.findViewById(R.id.member_item_name_view);
			// Shows the member id when the member has no nick.
			nameView.setText(TextUtils.isEmpty(member.getMemberNick()) ? member.getMemberId() : member.getMemberNick());
			final android.widget.CheckBox checkBox = (android.widget.CheckBox) convertView.findViewById(R.id.member_item_check);
			checkBox.setVisibility(View.VISIBLE);
			// Rows are recycled, so the check state is set from selectedMembers on every bind and
			// not left from the previous member.
			checkBox.setChecked(activity.selectedMembers.contains(member));
			// A new listener is bound on each call, capturing this row's member and check box, so
			// a recycled row never acts on the member it showed before.
			convertView.findViewById(R.id.member_item).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity.selectedMembers.contains(member)) {
						activity.removeSelected(member);
						checkBox.setChecked(false);
					} else if (activity.maxSelectNum <= 0 || activity.selectedMembers.size() < activity.maxSelectNum) {
						activity.addSelected(member);
						checkBox.setChecked(true);
					}
				}
			});
			return convertView;
		}
	}
}
