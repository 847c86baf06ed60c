/*
 * Lists the phone's contacts and lets the user open a profile, send an SMS invite, or pick
 * contacts to invite or add in bulk. Loading starts from onCreate or after the permission screen
 * returns, and loaded() receives the contacts. It splits them into category lists, orders them
 * into allContacts, and builds the normal adapter, the ContactsSearch and three search adapters.
 * The title bar's right view opens a dialog that swaps in the batch top bar and a selectable
 * adapter; picked rows collect in batchContacts until confirm sends SMS or runs
 * PhoneBulkInviteTask. Search text, the add-friend broadcast and profile results each rebuild or
 * trim the list shown.
 */
package com.xiaomi.channel.localcontact.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.base.utils.PinyinUtils;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.localcontact.ContactsAdapter;
import com.xiaomi.channel.localcontact.ContactsBatchAdapter;
import com.xiaomi.channel.localcontact.ContactsBatchSearchAdapter;
import com.xiaomi.channel.localcontact.ContactsSeachAdapter;
import com.xiaomi.channel.localcontact.ContactsSearch;
import com.xiaomi.channel.localcontact.UpdateKeysAdapter;
import com.xiaomi.channel.localcontact.data.PhoneContact;
import com.xiaomi.channel.localcontact.utils.AsyncRequestContacts;
import com.xiaomi.channel.localcontact.utils.BulkInviteTask;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.ui.view.XMTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class PhoneContactsActivity extends BaseListActivity
		implements OnLoadedListener<ArrayList<PhoneContact>>, View.OnClickListener, AbsListView.OnScrollListener {

	public static final int TOKEN = Utils.getRequestCode();

	protected SimpleTitleBar mTitleBarCommon;
	protected LinearLayout mContainer;
	protected LinearLayout mTopBar;
	protected SearchEditText mSearchEditText;
	protected View mSearchContainer;

	private View mEmptyView;

	/**
	 * Ordered list behind the normal ContactsAdapter and the search source; loaded() replaces it
	 * with a new list, so anything holding the old reference keeps the old contents.
	 */
	ArrayList<PhoneContact> allContacts = new ArrayList<PhoneContact>();
	/**
	 * Filled by PhoneContact.filter in loaded() and again in the batch dialog; the source for "add
	 * all" and for batch-add search.
	 */
	ArrayList<PhoneContact> addContacts = new ArrayList<PhoneContact>(); // 已开通MIUI用户
	ArrayList<PhoneContact> inviteContacts = new ArrayList<PhoneContact>(); // 邀请用户
	ArrayList<PhoneContact> chatContacts = new ArrayList<PhoneContact>();
	ArrayList<PhoneContact> sixinContacts = new ArrayList<PhoneContact>(); // 已经私信用户

	/**
	 * The same list object is passed to both batch search adapters and to ContactsBatchAdapter, so
	 * clear() is used instead of reassignment to keep them in step with the title count.
	 */
	ArrayList<PhoneContact> batchContacts = new ArrayList<PhoneContact>(); // 选中用户
	ContactsSearch mContactsSearch = null;
	BaseAdapter mBaseAdapter;
	ContactsSeachAdapter mSearchAdapter;
	ContactsBatchSearchAdapter mContactsBatchAddSearchAdapter; // 已开通MIUI用户 Adpater
	ContactsBatchSearchAdapter mContactsBatchInviteSearchAdapter; // 邀请用户Adapter
	/**
	 * Set from the batch dialog choice (item 0 means true); decides whether confirm sends SMS or
	 * adds friends, and which list the section indexer reads.
	 */
	boolean isBatchInvite = false;
	boolean isSelectedAll = false;

	public static final String EXTRA_IS_FRIST_USE = "extra_is_first_use";

	/**
	 * Guide mode: hides back and search, shows skip and an "add all" bottom button, leaves invite
	 * contacts out of allContacts, and makes skip or back return RESULT_OK.
	 */
	private boolean mIsFirstUseMiliao = false;

	protected int getLayoutId() {
		return R.layout.base_fragment_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before createView, whose findViewById calls need the inflated
		// layout.
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		mIsFirstUseMiliao = getIntent().getBooleanExtra(EXTRA_IS_FRIST_USE, false);
		createView();
		// buildActionBar inflates the top bar into the mTopBar found by createView, and
		// setupListener then looks up the title bar inside it, so these three calls must keep this
		// order.
		buildActionBar();
		setupListener();
		setupSearchView();
		// Without the read-contacts permission nothing is loaded here; loading waits for
		// onActivityResult after the permission screen.
		if (!CommonUtils.checkHasReadContactsPermission(this)) {
			getListView().setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			((TextView) mEmptyView.findViewById(R.id.empty_tips))
					.setText(R.string.recommend_friend_read_contacts_permisson);
			showOpenPermissonDialog(this);
		} else {
			asyncLoadData();
		}
		// Registered for the whole activity lifetime and unregistered in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_ADD_FRIEND);
		registerReceiver(broadcastReceiver, intentFilter);

	}

	protected void createView() {
		mTitleBarCommon = (SimpleTitleBar) findViewById(R.id.title_bar);
		mContainer = (LinearLayout) findViewById(R.id.container);
		mTopBar = (LinearLayout) findViewById(R.id.top_bar);
		mSearchContainer = findViewById(R.id.search_id);
		mSearchEditText = (SearchEditText) mSearchContainer.findViewById(R.id.search_edit_text);
		mSearchEditText.setHint(R.string.search);
		// In guide mode the title is centred; this cast requires the title view's parent to be a
		// RelativeLayout.
		if (mIsFirstUseMiliao) {
			mTitleBarCommon.getLeftView().setVisibility(View.GONE);
			mTitleBarCommon.getRightView().setText(R.string.skip);
			mTitleBarCommon.getTitleView().setText(R.string.guide_contact_friend);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTitleBarCommon.getTitleView()
					.getLayoutParams();
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			mTitleBarCommon.getTitleView().setLayoutParams(params);
			mSearchContainer.setVisibility(View.GONE);
			BottomOperationViewV6 bottomOv = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
			bottomOv.setVisibility(View.VISIBLE);
			BottomOperationViewV6.OperationViewData addData = new BottomOperationViewV6.OperationViewData(
					R.drawable.action_button_add, R.string.add_batch_friends, 0, "", new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							addAllMLFriends();
						}
					});
			bottomOv.addOperationView(addData);
		}
		// The empty view's default text; loaded() and the permission path overwrite it for their
		// own cases.
		mEmptyView = findViewById(R.id.empty);
		((TextView) mEmptyView.findViewById(R.id.empty_tips)).setText(R.string.no_phone_friends);
		mEmptyView.setVisibility(View.GONE);

		// The hint is cleared on focus and put back by restSearchEdit and onBackPressed.
		mSearchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mSearchEditText.setHint(null);
				}
			}
		});
		// The index bar asks mSectionIndexer to map letters to rows and rows to letters.
		getListView().setSectionIndexer(mSectionIndexer);
		getListView().enableHighlightIndexBar(true);
		getListView().setPullDownEnabled(false);

		// Scroll events are used only to hide the soft keyboard during a finger-driven scroll.
		getListView().setOnScrollListener(this);
	}

	/**
	 * True from ACTION_DOWN until ACTION_UP, so onScroll hides the keyboard only while a finger is
	 * on the screen.
	 */
	private boolean mTouch = false;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouch = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			mTouch = false;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Lazily caches the cast of the base list view; the layout's list must be an IndexableListView
	 * or the cast throws.
	 */
	public IndexableListView getListView() {
		if (mListView == null) {
			mListView = (IndexableListView) super.getListView();
		}
		return mListView;
	}

	private IndexableListView mListView;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Uses the focused view's window token when there is one, otherwise the list's own token,
		// since either belongs to this window.
		if (mTouch) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			View v = getCurrentFocus();
			if (v != null) {
				im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			} else {
				im.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	private SectionIndexer mSectionIndexer = new SectionIndexer() {

		// Section 0 is "+", section 1 is "#", sections 2 to 27 are A to Z; a letter not in this
		// string gives -1 from indexOf.
		private String mSections = "+#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		// Header rows return their position unchanged. Other rows subtract the header count to
		// index the active list; phone type 1 maps to section 0, and any other type maps to the
		// index of the pinyin first letter. For example, a first letter of 'C' gives 4 (+ 0, # 1,
		// A 2, B 3, C 4).
		@Override
		public int getSectionForPosition(int position) {
			if (position < PhoneContactsActivity.this.getListView().getHeaderViewsCount()) {

			} else {
				PhoneContact phoneContact = null;
				if (isBatchInvite && mBaseAdapter instanceof ContactsBatchAdapter) {
					phoneContact = ((ContactsBatchAdapter) mBaseAdapter).mPhoneContacts
							.get(position - getListView().getHeaderViewsCount());
				} else {
					phoneContact = allContacts.get(position - getListView().getHeaderViewsCount());
				}
				if (phoneContact.getPhoneType() == 1) {
					position = 0;
				} else {
					char firstLetter = PinyinUtils.getFirstLetterByName(phoneContact.displayName);
					position = mSections.indexOf(firstLetter);
				}

			}
			return position;
		}

		// Tries the requested section, then each earlier one, and returns the first row whose name
		// starts with that section's letter, plus the header count. Rows of phone types 1, 2 and 3
		// are skipped. So with one header, no C names and the first B name at list index 5,
		// touching C returns 6. Reaching section 0 returns 0.
		@Override
		public int getPositionForSection(int section) {
			int headers = getListView().getHeaderViewsCount();
			for (int i = section; i >= 0; i--) {
				if (i == 0) {
					return i;
				} else {
					// The loop is bounded by the size of the list the rows are read from, which is
					// the batch adapter's list in batch invite mode.
					int rowCount = isBatchInvite && mBaseAdapter instanceof ContactsBatchAdapter
							? ((ContactsBatchAdapter) mBaseAdapter).mPhoneContacts.size() : allContacts.size();
					for (int j = 0; j < rowCount; j++) {
						PhoneContact phoneContact = null;
						if (isBatchInvite && mBaseAdapter instanceof ContactsBatchAdapter) {
							phoneContact = ((ContactsBatchAdapter) mBaseAdapter).mPhoneContacts.get(j);
						} else {
							phoneContact = allContacts.get(j);
						}
						// mi 标志
						if (phoneContact.getPhoneType() == 1 && String
								.valueOf(mSections.charAt(i)).equalsIgnoreCase("+")) {
							return headers + 0;
						}
						if (phoneContact.getPhoneType() == 1
								|| phoneContact.getPhoneType() == 2
								|| phoneContact.getPhoneType() == 3) {
							continue;
						}

						String name = phoneContact.displayName;
						char firstLetter = PinyinUtils.getFirstLetterByName(name);

						if (String.valueOf(mSections.charAt(i)).equalsIgnoreCase(String.valueOf(firstLetter))) {
							return (j + headers);
						}
					}
				}
			}
			return 0;
		}
	};

	/**
	 * Empty text puts mBaseAdapter back; otherwise the source list and result adapter depend on
	 * the mode. Normal mode uses allContacts with mSearchAdapter. Batch invite uses
	 * inviteContacts, or allContacts when pref_match_all_contacts is off. Batch add uses
	 * addContacts, or an empty list when that setting is off.
	 */
	protected void setupSearchView() {
		mSearchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				if (TextUtils.isEmpty(s.toString())) {
					refreshAdapter(mBaseAdapter);
				} else {
					ArrayList<PhoneContact> refreshSearchKeyContacts = null;
					UpdateKeysAdapter baseAdapter = null;
					if (!isBatchState()) {
						refreshSearchKeyContacts = allContacts;
						baseAdapter = mSearchAdapter;
					} else if (isBatchInvite) {
						refreshSearchKeyContacts = inviteContacts;
						if (!MLPreferenceUtils
								.getSettingBoolean(PhoneContactsActivity.this, "pref_match_all_contacts", true)) {

							refreshSearchKeyContacts = allContacts;
						}
						baseAdapter = mContactsBatchInviteSearchAdapter;
					} else {
						refreshSearchKeyContacts = addContacts;
						if (!MLPreferenceUtils
								.getSettingBoolean(PhoneContactsActivity.this, "pref_match_all_contacts", true)) {

							refreshSearchKeyContacts = new ArrayList<PhoneContact>();
						}
						baseAdapter = mContactsBatchAddSearchAdapter;
					}
					final String searchKey = s.toString();
					final UpdateKeysAdapter updateAdapter = baseAdapter;
					// mContactsSearch and the search adapters are created in loaded(); before that
					// the search returns an empty list and onPostExecute stops at its null check.
					if (mContactsSearch != null) {
						// The source is replaced on the UI thread before the task starts, so
						// doSearch in the background sees the list for the current mode.
						mContactsSearch.replaceAllContacts(refreshSearchKeyContacts);
					}
					AsyncTask<Void, Void, ArrayList<PhoneContact>> task = new AsyncTask<Void, Void, ArrayList<PhoneContact>>() {

						@Override
						protected ArrayList<PhoneContact> doInBackground(Void... params) {
							return mContactsSearch == null ? new ArrayList<PhoneContact>()
									: mContactsSearch.doSearch(searchKey.toString());
						}

						protected void onPreExecute() {
							super.onPreExecute();
						};

						@Override
						protected void onPostExecute(ArrayList<PhoneContact> result) {
							if (updateAdapter == null || batchContacts == null) {
								return;
							}
							super.onPostExecute(result);
							updateAdapter.updateSearchKey(searchKey);
							// Selection is dropped on every new result, because the rows shown
							// change, and the title count is reset to match.
							batchContacts.clear();
							refreshTitleBar(batchContacts.size());
							refreshAdapter(updateAdapter);
						};
					};
					AsyncTaskUtils.exe(0, task);
					MiliaoStatistic.recordAction(GlobalData.app(), 4093);
				}
			}
		});
	}

	/**
	 * The empty view is chosen by the adapter's own row count, which does not include list
	 * headers; a null adapter changes nothing.
	 */
	private void refreshAdapter(BaseAdapter adapter) {

		if (adapter != null) {
			getListView().setAdapter(adapter);
			adapter.notifyDataSetChanged();
			if (adapter.getCount() == 0) {
				getListView().setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			} else {
				mEmptyView.setVisibility(View.GONE);
				getListView().setVisibility(View.VISIBLE);
			}

		}
	}

	protected void buildActionBar() {
		// Inflating with a non-null root attaches the layout to that root and returns the root, so
		// mTopBar still refers to the same container.
		mTopBar = (LinearLayout) getLayoutInflater().inflate(R.layout.top_bar, mTopBar);
		// Hidden until batch mode; isBatchState reads this visibility.
		mTopBar.setVisibility(View.GONE);
	}

	/**
	 * Skip or batch-menu, cancel and confirm all go to onClick, which tells them apart by view id.
	 */
	private void setupListener() {
		mTitleBarCommon.getRightView().setOnClickListener(this);

		XMTitleBar titleBar = (XMTitleBar) mTopBar.findViewById(R.id.titlebar);
		titleBar.setLeftTextOnClickListener(this);
		titleBar.setRightTextOnClickListener(this);
		titleBar.setLeftText(R.string.cancel);
		titleBar.setRightText(R.string.confirm);
		titleBar.setLeftTextVisibility(View.VISIBLE);
		titleBar.setRightTextVisibility(View.VISIBLE);
	}

	/**
	 * Passes this activity, which implements OnLoadedListener, so the contacts arrive in loaded(),
	 * where the progress dialog is dismissed.
	 */
	protected void asyncLoadData() {
		AsyncRequestContacts.request(this);
		mProgressDialog = MLProgressDialog.show(this, null, getString(R.string.get_lottery_info));
		mProgressDialog.setCancelable(true);
		// Cancelling the progress dialog gives up on the screen and finishes the activity.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (!isFinishing()) {
					PhoneContactsActivity.this.finish();
				}
			}
		});
	}

	MLProgressDialog mProgressDialog;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulled after unregistering so a second onDestroy pass does not unregister it twice.
		if (null != broadcastReceiver) {
			unregisterReceiver(broadcastReceiver);
			broadcastReceiver = null;
		}

	}

	@Override
	public void onBackPressed() {
		if (mSearchEditText.hasFocus()) {
			// Clearing the text fires afterTextChanged, which puts mBaseAdapter back on the list.
			mSearchEditText.setText("");
			mSearchEditText.setHint(R.string.search);
			mSearchContainer.requestFocus();
		}
		// In batch mode, back leaves batch mode and drops the selection instead of closing the
		// screen.
		if (mTopBar.isShown()) {
			postEdit();
			batchContacts.clear();
		} else {
			if (mIsFirstUseMiliao) {
				setResult(RESULT_OK);
			}
			super.onBackPressed();
		}
	}

	@Override
	public void loaded(ArrayList<PhoneContact> data) {
		// The load can finish after the screen is closing; isDestroyed exists only from API 17, so
		// older devices check isFinishing alone.
		if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
			return;
		}
		if ((mProgressDialog != null) && (mProgressDialog.isShowing())) {
			mProgressDialog.dismiss();
		}
		// On empty data the method returns early, so the adapters and mContactsSearch stay null.
		if ((data == null) || data.size() == 0) {
			getListView().setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			((TextView) mEmptyView.findViewById(R.id.empty_tips)).setText(R.string.contact_detail_is_empty);
			return;
		} else {
			mEmptyView.setVisibility(View.GONE);
			getListView().setVisibility(View.VISIBLE);
		}

		// With pref_match_all_contacts off, only the invite and chat lists are filled, so
		// addContacts stays as it was.
		if(!MLPreferenceUtils.getSettingBoolean(this, "pref_match_all_contacts", true)) {

		    PhoneContact.filter(data, inviteContacts,chatContacts);
		} else{
		    PhoneContact.filter(data, addContacts, inviteContacts, sixinContacts,chatContacts);

        }
		allContacts = PhoneContact.obtainOrderContacts(addContacts, mIsFirstUseMiliao ? null : inviteContacts, null,
				null);
		mBaseAdapter = new ContactsAdapter(allContacts, this);
		getListView().setAdapter(mBaseAdapter);

		// The three search adapters share the one result list from mContactsSearch, so a search
		// refreshes whichever adapter is shown.
		mContactsSearch = ContactsSearch.newContactsSearch(allContacts);
		mSearchAdapter = new ContactsSeachAdapter(mContactsSearch.getResultContacts(), this);
		mContactsBatchAddSearchAdapter = new ContactsBatchSearchAdapter(mContactsSearch.getResultContacts(),
				batchContacts, this, mRefresh);
		mContactsBatchInviteSearchAdapter = new ContactsBatchSearchAdapter(mContactsSearch.getResultContacts(),
				batchContacts, this, mRefresh);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The keyboard is hidden first for every click this handler receives.
		KeyBoardUtils.hideSoftInput(this, mSearchEditText);
		// Cancel in the batch top bar: back to the normal list with an empty selection.
		if (id == R.id.left_text) {
			postEdit();
			batchContacts.clear();
		} else if (id == R.id.right_text) {
			if (isBatchInvite) {
				MiliaoStatistic.recordAction(this, 4099);
				batchSmsInviteFriends();
			} else {
				MiliaoStatistic.recordAction(this, 4098);
				batchMLAddFriends();
			}

		} else if (id == R.id.titlebar_right_text) {
			if (mIsFirstUseMiliao) {
				MyLog.v("====== 3 ");
			    setResult(RESULT_OK);
				finish();
			} else {
				initMLAlertDialog();
			}
		}

	}

	/**
	 * True only while one of the two batch search adapters is set on the list.
	 */
	private boolean isSearching() {
		return getListView().getAdapter() == mContactsBatchAddSearchAdapter
				|| getListView().getAdapter() == mContactsBatchInviteSearchAdapter;
	}

	/**
	 * Joins the selected numbers with ';' into one SMS recipient string, for example "123" and
	 * "456" give "123;456". Batch mode and the selection stay as they are.
	 */
	private void batchSmsInviteFriends() {
		final ArrayList<String> phones = new ArrayList<String>();
		for (PhoneContact phoneContact : batchContacts) {
			phones.add(phoneContact.phoneNumber);
		}
		final String recipients = XMStringUtils.join(phones, ";");
		ContactsAdapter.launchSmsActivity(this, recipients);
	}

	/**
	 * Sends every contact in addContacts, by the local part of its miId, to PhoneBulkInviteTask. A
	 * missing network shows a toast and an empty list does nothing.
	 */
	private void addAllMLFriends() {
		if (!Network.hasNetwork(this)) {
			Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}
		MiliaoStatistic.recordAction(20150156);

		ArrayList<String> miids = new ArrayList<String>();
		for (PhoneContact phoneContact : addContacts) {
			miids.add(JIDUtils.getSmtpLocalPart(phoneContact.miId));
		}
		if ((miids.size() == 0)) {
			return;
		}
		// In guide mode the lists are emptied after miids is built, so the task still gets every
		// id, and skip now reads done.
		if (mIsFirstUseMiliao) {
			mTitleBarCommon.getRightView().setText(R.string.done);
			addContacts.clear();
			allContacts.clear();
			mBaseAdapter.notifyDataSetChanged();
		}
		PhoneBulkInviteTask task = new PhoneBulkInviteTask(miids, "", "hmc");
		AsyncTaskUtils.exe(1, task);
	}

	/**
	 * Same as addAllMLFriends but for the selected contacts only; the task's onPostExecute returns
	 * to the normal list.
	 */
	private void batchMLAddFriends() {
		if (!Network.hasNetwork(this)) {
			Toast.makeText(this, R.string.network_unavailable, Toast.LENGTH_SHORT).show();
			return;
		}

		ArrayList<String> miids = new ArrayList<String>();
		for (PhoneContact phoneContact : batchContacts) {
			miids.add(JIDUtils.getSmtpLocalPart(phoneContact.miId));
		}
		if ((miids.size() == 0)) {
			return;
		}
		PhoneBulkInviteTask task = new PhoneBulkInviteTask(miids, "", "hmc");
		AsyncTaskUtils.exe(1, task);
	}

	/**
	 * Each choice first re-filters allContacts into the category lists. Item 0 builds a
	 * ContactsBatchAdapter over inviteContacts, or over addContacts plus inviteContacts when
	 * pref_match_all_contacts is off. Item 1 keeps the current mBaseAdapter. The chosen adapter is
	 * then set and batch mode begins.
	 */
	private void initMLAlertDialog() {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
		builder.setItems(R.array.contacts_batch, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				PhoneContact.filter(allContacts, addContacts, inviteContacts, sixinContacts, chatContacts);
				switch (which) {
				case 0:
					// 过滤.
                    ArrayList<PhoneContact> phoneInviteContacts = null;
                    if(!MLPreferenceUtils.getSettingBoolean(PhoneContactsActivity.this, "pref_match_all_contacts", true)) {
                        phoneInviteContacts = new ArrayList<PhoneContact>();
                        phoneInviteContacts.addAll(addContacts);
                        phoneInviteContacts.addAll(inviteContacts);
                    } else {
                        phoneInviteContacts = inviteContacts;
                    }
					mBaseAdapter = new ContactsBatchAdapter(phoneInviteContacts, batchContacts,
							PhoneContactsActivity.this, mRefresh);
					break;
				case 1:
					break;
				default:
					break;
				}
				isBatchInvite = (which == 0);
				getListView().setAdapter(mBaseAdapter);
				preEdit();
			}
		});
		builder.show();
	}

	/**
	 * Batch adapters report their selection count here so the top bar title and confirm button
	 * stay in step.
	 */
	ContactsBatchAdapter.Refresh mRefresh = new ContactsBatchAdapter.Refresh() {

		@Override
		public void refresh(int count) {
			refreshTitleBar(count);
		}
	};

	/**
	 * Showing the top bar is what makes isBatchState true, so this switches the screen into batch
	 * mode.
	 */
	private void preEdit() {
		restSearchEdit();
		mTopBar.setVisibility(View.VISIBLE);
		mTitleBarCommon.setVisibility(View.GONE);
		refreshTitleBar(batchContacts.size());
		isSelectedAll = false;
		if (getListView().getAdapter().getCount() - getListView().getHeaderViewsCount() <= 0) {
			return;
		}
	}

	/**
	 * Rebuilds a plain ContactsAdapter over allContacts. It does not clear batchContacts; callers
	 * that cancel clear it themselves.
	 */
	private void postEdit() {
		restSearchEdit();
		mTopBar.setVisibility(View.GONE);
		getListView().setVisibility(View.VISIBLE);
		mTitleBarCommon.setVisibility(View.VISIBLE);
		mBaseAdapter = new ContactsAdapter(allContacts, this);
		getListView().setAdapter(mBaseAdapter);
		if (getListView().getAdapter().getCount() - getListView().getHeaderViewsCount() <= 0) {
			getListView().setVisibility(View.GONE);
		}
	}

	private void restSearchEdit() {
		// Clearing the text fires afterTextChanged, so this also puts mBaseAdapter back; focus
		// moves to the container so the hint shows again.
		mSearchEditText.getText().clear();
		mSearchContainer.requestFocus();
		mSearchEditText.setHint(R.string.search);
	}

	private boolean isBatchState() {
		// isShown is also false when the top bar's window or any ancestor is hidden.
		return mTopBar.isShown();
	}

	/**
	 * Zero selected shows the prompt title and disables confirm; for example, 3 selected shows the
	 * count title and enables it.
	 */
	private void refreshTitleBar(int count) {
		XMTitleBar title = (XMTitleBar) mTopBar.findViewById(R.id.titlebar);
		if (count == 0) {
			title.setTitle(R.string.please_select_items);
		} else {
			title.setTitle(getString(R.string.conversation_edit_title_middle, count));
		}

		title.setRightTextEnabled(count > 0);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		final int count = l.getHeaderViewsCount();
		// In batch mode a tap on a non-header row toggles its checkbox and adds or removes the
		// row's tagged contact, so the list and the selection move together.
		if (isBatchState() && position >= count) {

			CheckBox checkBox = (CheckBox) v.findViewById(R.id.batch_checkbox);
			checkBox.setChecked(!checkBox.isChecked());

			ArrayList<PhoneContact> refreashAllContacts = null;
			if (isSearching()) {
				refreashAllContacts = mContactsSearch.getResultContacts();
			} else {
				if (isBatchInvite) {
					refreashAllContacts = inviteContacts;
				} else {
					refreashAllContacts = addContacts;
				}
			}
			PhoneContact phoneContact = (PhoneContact) v.getTag(R.layout.base_fragment_layout);

			if (phoneContact != null) {
				if (checkBox.isChecked()) {
					batchContacts.add(phoneContact);
				} else {
					batchContacts.remove(phoneContact);
				}
				refreshTitleBar(batchContacts.size());
			}
		} else {
			PhoneContact phoneContact = (PhoneContact) v.getTag(R.layout.base_fragment_layout);
			if (phoneContact != null) {
				// Outside batch mode, the action depends on phone type. Types 2 and 3 open the
				// user profile. Type 0 opens an SMS. Type 1 opens the profile when
				// pref_match_all_contacts is on and an SMS when it is off.
				if (phoneContact.getPhoneType() == 2
						|| phoneContact.getPhoneType() == 3) {
					MiliaoStatistic.recordAction(this, 4091);
					HashMap<String, String> extras = new HashMap<String, String>();
					extras.put("account", JIDUtils.getFullSmtpName(phoneContact.miId));
					extras.put("refer", "hmc");
					if (!TextUtils.isEmpty(phoneContact.displayName)) {
						extras.put("nickname", phoneContact.displayName);
					}
					// Passes the known buddy entry when there is one; otherwise the profile is
					// opened from the extras alone.
					if (phoneContact.buddyEntry == null) {
						UserProfileFactory.startUserProfile(this, extras);
					} else {
						UserProfileFactory.startUserProfile(this, extras, phoneContact.buddyEntry);
					}
				} else if (phoneContact.getPhoneType() == 0) {
					MiliaoStatistic.recordAction(this, 4090);
					ContactsAdapter.launchSmsActivity(this, phoneContact.phoneNumber);
				} else if (phoneContact.getPhoneType() == 1) {
					if (MLPreferenceUtils.getSettingBoolean(this, "pref_match_all_contacts", true)) {
						MiliaoStatistic.recordAction(this, 4091);
						if (mIsFirstUseMiliao) {
							MiliaoStatistic.recordAction(20150155);
						}
						HashMap<String, String> extras = new HashMap<String, String>();
						extras.put("account", JIDUtils.getFullSmtpName(phoneContact.miId));
						extras.put("refer", "hmc");
						if (!TextUtils.isEmpty(phoneContact.displayName)) {
							extras.put("nickname", phoneContact.displayName);
						}
						if (phoneContact.buddyEntry == null) {
							UserProfileFactory.startUserProfile(this, extras);
						} else {
							UserProfileFactory.startUserProfile(this, extras, phoneContact.buddyEntry);
						}
					} else {
						MiliaoStatistic.recordAction(this, 4090);
						ContactsAdapter.launchSmsActivity(this, phoneContact.phoneNumber);
					}

				}
			}
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only ACTION_ADD_FRIEND broadcasts with a non-empty account change the list.
			if (intent == null
					|| !intent.getAction().equals(ACTION_ADD_FRIEND)) {
				return;
			}
			String miId = intent.getStringExtra("account");
			if (!TextUtils.isEmpty(miId)) {
				updateListview(miId);
			}
		}
	};

	/**
	 * Finds the first row, in the adapter now shown, whose miId equals the added account. It marks
	 * it contactType 3 and removes it. When search is active, the same contact is also removed
	 * from mBaseAdapter's list so the unfiltered list matches.
	 */
	private void updateListview(String miId) {
		ContactsAdapter adapter;
		// Empty search text means mBaseAdapter is on screen; otherwise the normal search adapter
		// is.
		if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
			adapter = (ContactsAdapter) mBaseAdapter;
		} else {
			adapter = mSearchAdapter;
		}
		int index = -1;
		for (int i = 0; i < adapter.mPhoneContacts.size(); i++) {
			String temp = adapter.mPhoneContacts.get(i).miId;
			if (TextUtils.isEmpty(temp)) {
				continue;
			}
			if (miId.equals(temp)) {
				index = i;
				break;
			}
		}
		if (index != -1) {
			PhoneContact contact = adapter.mPhoneContacts.get(index);
			contact.contactType = 3;
			adapter.mPhoneContacts.remove(contact);
			adapter.notifyDataSetChanged();
			if (adapter != mBaseAdapter) {
				((ContactsAdapter) mBaseAdapter).mPhoneContacts.remove(contact);
				mBaseAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == UserProfileUtils.ADD_CONTACT_REQUEST_CODE) {
			if (resultCode == Activity.RESULT_OK && data != null) {
				String miId = data.getStringExtra("account");
				if (!TextUtils.isEmpty(miId)) {
					updateListview(miId);
				}
			}
		} else if (requestCode == CommonUtils.OPEN_PERMISSON_REQUEST_CODE) {
			// The flag is cleared before checking, so a later result with this request code is
			// ignored unless the flag is set again.
			if (CommonUtils.toOpenPermisson) {
				CommonUtils.toOpenPermisson = false;
				// Still no permission: show the prompt again; otherwise start loading as onCreate
				// would have done.
				if (!CommonUtils.checkHasReadContactsPermission(this)) {
					getListView().setVisibility(View.GONE);
					mEmptyView.setVisibility(View.VISIBLE);
					((TextView) mEmptyView.findViewById(R.id.empty_tips))
							.setText(R.string.recommend_friend_read_contacts_permisson);
					showOpenPermissonDialog(this);
				} else {
					asyncLoadData();
				}
			}
		}
	}

	/**
	 * The dialog does not auto-dismiss, so only its one button closes it after opening the
	 * permission manager; any exception while building or showing it is logged.
	 */
	public static void showOpenPermissonDialog(final Activity mContext) {
		try {
			final MyAlertDialog dialog = new MyAlertDialog(mContext, false, null);
			dialog.setMessage(mContext.getString(R.string.to_open_read_contacts_permisson_tips));
			dialog.setAutoDismiss(false);
			dialog.setMessageGravity(Gravity.START);
			dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mContext.getString(R.string.to_open_permisson),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(final DialogInterface dialog, final int id) {
							CommonUtils.startPermissionManager(mContext);
							MyAlertDialog alertDialog = (MyAlertDialog) dialog;
							alertDialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			MyLog.e(e);
		}
	}

	/**
	 * Shows an uploading dialog while the bulk request runs, then toasts the success count or an
	 * error and returns to the normal list.
	 */
	class PhoneBulkInviteTask extends BulkInviteTask {

		public PhoneBulkInviteTask(List<String> miids, String verifyMsg, String refer) {
			super(miids, verifyMsg, refer);
		}

		MLProgressDialog progressDialog = null;

		@Override
		protected void onPostExecute(ResponseData data) {
			super.onPostExecute(data);
			// AsyncTask always runs onPreExecute before onPostExecute, so progressDialog is set by
			// the time it is dismissed here.
			progressDialog.dismiss();

			if (data != null && data.isOk()) {
				String temp = getString(R.string.invite_success_tips);
				String result = String.format(temp, data.numbers());

				Toast.makeText(PhoneContactsActivity.this, result, Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(PhoneContactsActivity.this, R.string.unknowerror, Toast.LENGTH_SHORT).show();
			}
			postEdit();
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = MLProgressDialog.show(PhoneContactsActivity.this, null,
					getString(R.string.uploading));
		}
	}

	/**
	 * The action for the receiver registered in onCreate; its "account" extra names the contact to
	 * remove.
	 */
	public static final String ACTION_ADD_FRIEND = "action_add_friend";

}
