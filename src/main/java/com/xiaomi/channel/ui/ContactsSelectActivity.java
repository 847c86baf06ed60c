/*
 * Shows the device's contacts in a list sorted by their localized sort key, with a letter index
 * bar and a search box that filters through the contacts provider. Every query runs in one
 * AsyncTask built by refreshData. That task swaps the result into ContactsAdapter and into the
 * contactsCursor field, which the section indexer and the click handler also read and move.
 * Tapping a row opens ContactDetailActivity for that contact; when it returns RESULT_OK with
 * ext_result 1, its intent becomes this activity's result and the activity finishes.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.localcontact.activity.ContactDetailActivity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.Contacts;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.ui.base.BaseListActivity;

public class ContactsSelectActivity extends BaseListActivity implements AbsListView.OnScrollListener {
	private IndexableListView mListView;
	// result
	public static final String CONTACT_SELECTED = "contact_selected";
	/**
	 * Request code taken from CommonApplication.getRequestCode() once, when the class is loaded.
	 */
	public static final int TOKEN_SEND_CONTACT = CommonApplication.getRequestCode();
	public static final String EXTRA_RESULT_DISPLAY_NAME = "ext_result_display_name";
	public static final String EXTRA_RESULT_PHONES = "ext_result_phones";
	public static final String EXTRA_RESULT_EMAILS = "ext_result_emails";
	
	/**
	 * Columns are read by name through getColumnIndex, so their order here does not matter;
	 * SORT_KEY_PRIMARY is needed by mSectionIndexer.
	 */
	public static final String[] CONTACT_PROJECTION = new String[] {
	    Contacts._ID, // 0
	    Contacts.DISPLAY_NAME, // 1
	    Contacts.PHOTO_ID, // 2
	    Contacts.SORT_KEY_PRIMARY,
	};
	
	private Cursor contactsCursor = null;
	private ContactsAdapter contactsAdapter = null;
	private View emptyMsg;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts with a null cursor; the first finished query supplies one through changeCursor.
		contactsAdapter = new ContactsAdapter(this, R.layout.contacts_selection_list_item, contactsCursor, true);
		this.setContentView(R.layout.contacts_selection);
		XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.choose_phone_contact);
		
		mListView = (IndexableListView) getListView();
        this.setListAdapter(contactsAdapter);
        emptyMsg = findViewById(R.id.empty_msg);
        // onPreExecute runs at once on this thread and calls mListView.hideIndexBar, so mListView
        // must already be assigned before this call.
        refreshData();
		mListView.setDividerHeight(0);
        mListView.setOnScrollListener(this);
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true); // enable highlighting
        mListView.setPullDownEnabled(false);
        
        searchEditor = (SearchEditText) findViewById(R.id.search_edit_text);
        searchEditor.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Text typed while a query runs is not queried at once; onPostExecute compares the
				// editor text with searchingKey and starts one more query for the latest text.
				if (!isSearching) {
					String key = searchEditor.getText().toString();
					refreshData(key);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The adapter holds this same cursor, so closing it here ends both.
		if (contactsCursor != null && !contactsCursor.isClosed()) {
			contactsCursor.close();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Requeries on every resume so contact edits made elsewhere appear; on first start this
		// comes right after the query from onCreate.
		refreshData();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		KeyBoardUtils.hideSoftInput(this);
	}
	
	/**
	 * True between ACTION_DOWN and ACTION_UP, so onScroll hides the keyboard only for scrolls the
	 * user drags, not for scrolls caused by data changes.
	 */
	private boolean mTouch = false;
	
	// trigger action when scroll listview
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			mTouch = true;
		} else if (ev.getAction()==MotionEvent.ACTION_UP){
			mTouch = false;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mTouch) {
			InputMethodManager im = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
			View v = getCurrentFocus();
			if (v != null) {
				im.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// List positions count header views and cursor rows do not, so the header count is
		// subtracted; this moves the same cursor the section indexer moves.
		contactsCursor.moveToPosition(position - mListView.getHeaderViewsCount());
		Intent intent = new Intent(this, ContactDetailActivity.class);
		intent.putExtra("ext_contact_id", contactsCursor.getLong(contactsCursor.getColumnIndex(Contacts._ID)));
		intent.putExtra("ext_contact_display_name", contactsCursor.getString(contactsCursor.getColumnIndex(Contacts.DISPLAY_NAME)));
		startActivityForResult(intent, ContactDetailActivity.TOKEN_CONTACT_DETAIL);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// An ext_result of 1 forwards the detail screen's intent unchanged as this activity's
			// result; any other value, or a non-OK result, leaves the list open.
			int result = data.getIntExtra("ext_result", -1);
			switch (result) {
				case 1:
					setResult(RESULT_OK, data);
					finish();
					break;
			}
		}
	}
	
	// //////////////////// private methods /////////////////////////////
	/**
	 * requery local contacts info
	 */
	private void refreshData() {
		refreshData(null);
	}
	
	private String searchingKey = null;
	private boolean isSearching = false;
	private SearchEditText searchEditor = null;
	/**
	 * requery local contacts info by key
	 */
	private void refreshData(final String key) {
		// Every query goes through this task. isSearching stays true from onPreExecute until the
		// result arrives, whether or not it is null.
		AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				isSearching = true;
				searchingKey = key;
				// The bar stays hidden during the query; onPostExecute shows it again only for an
				// unfiltered, non-empty result.
				mListView.hideIndexBar();
			}
			
			@Override
			protected Cursor doInBackground(Void... params) {
				// A null or empty key lists every contact; anything else goes through the
				// provider's filter URI.
				return TextUtils.isEmpty(key) ? requeryLocalContacts() : requeryLocalContacts(key);
			}
			
			@Override
			protected void onPostExecute(Cursor result) {
				super.onPostExecute(result);
				// The activity may be gone by the time the query ends; the cursor is closed here
				// because nothing else will take it over.
				if (isDestroyed()) {
					if (result != null && !result.isClosed()) {
						result.close();
					}
					return;
				}
				if (result != null) {
					contactsCursor = result;
					ProgressBar loadingProgressBar = (ProgressBar)findViewById(R.id.contacts_selection_loading);
					loadingProgressBar.setVisibility(View.GONE);
					// changeCursor closes the previous cursor, which is the old contactsCursor, so
					// the field is replaced just before and never left pointing at a closed
					// cursor.
					contactsAdapter.changeCursor(contactsCursor);
					contactsAdapter.notifyDataSetChanged();
					getListView().setVisibility(View.VISIBLE);
					isSearching = false;
					String editorValue = searchEditor.getText().toString();
					if (contactsCursor.moveToFirst()) {
						emptyMsg.setVisibility(View.GONE);
					} else {
						emptyMsg.setVisibility(View.VISIBLE);
					}
					// make sure show indexview can use cursor properly.
					if (TextUtils.isEmpty(searchingKey) && contactsCursor.moveToFirst()) {
						mListView.showIndexBar();
					}
					// Example: the user types "a", starting a query for "a", then "ab" while it
					// runs; here editorValue "ab" differs from "a", so "ab" is queried next. For
					// the first unfiltered load searchingKey is null and the editor holds "",
					// which also differ, so one more full query with "" follows, after which they
					// match.
					if (!editorValue.equals(searchingKey)) {
						refreshData(editorValue);
					}
					
				} else {
					// A null cursor keeps the current list and cursor, and only shows an error
					// toast.
					isSearching = false;
					String errorMsg = getString(R.string.sns_unknown_error);
					Toast.makeText(ContactsSelectActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		AsyncTaskUtils.exe(1, task);
	}

	/**
	 * query local contacts info
	 */
	private Cursor requeryLocalContacts() {
		// COLLATE LOCALIZED orders rows by the device locale, which keeps rows with the same first
		// sort-key letter together as contiguous runs for the index bar.
		Cursor cursor =  getContentResolver().query(Contacts.CONTENT_URI, CONTACT_PROJECTION, null, null, Contacts.SORT_KEY_PRIMARY +" COLLATE LOCALIZED");
		return cursor;
	}

	/**
	 * query local contacts info by key
	 */
	private Cursor requeryLocalContacts(String key) {
		// The key is URL-encoded before being appended, so spaces or slashes in it stay one path
		// segment; the provider does the matching.
		Uri uri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(key));
		Cursor cursor = getContentResolver().query(uri, CONTACT_PROJECTION, null, null, Contacts.SORT_KEY_PRIMARY +" COLLATE LOCALIZED");
		return cursor;
	}
	
	private SectionIndexer mSectionIndexer = new SectionIndexer() {
		// 28 sections: index 0 is the first character, 1 to 26 are A to Z, and 27 is '#'.
		private String mSections = "搜" + "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
		
		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@Override
		public int getSectionForPosition(int position) {
			int section = 0;
			// Moves the shared contactsCursor as a side effect. Positions inside the header end up
			// in section 0, and sort keys whose first letter is not in mSections end up in '#'.
			if (contactsCursor != null && position >= mListView.getHeaderViewsCount()) {
				contactsCursor.moveToPosition(position - mListView.getHeaderViewsCount());
				String sortKey = contactsCursor.getString(contactsCursor.getColumnIndex(Contacts.SORT_KEY_PRIMARY));
				if (!TextUtils.isEmpty(sortKey)) {
					// Example: sort key "zhang" becomes 'Z', section 26; "1abc" gives '1', which
					// is not found, so it falls to section 27 for '#'.
					char theFirstLetter = sortKey.toUpperCase().charAt(0);
					section = mSections.indexOf(theFirstLetter);
					if (section < 0) {
						section = mSections.indexOf('#');
					}
				}
			}
			return section;
		}		
		
		@Override
		public int getPositionForSection(int section) {
			// Scans every row from the top for the first sort key starting with the section's
			// letter, ignoring case; if none matches, it retries with the section before. Example:
			// tapping C with no C rows but B rows from row 5 returns 5 plus the header count.
			// Section 0, or falling back to it, returns 0. Each attempt moves contactsCursor and
			// can cost a full pass, up to 27 passes.
			if (contactsCursor != null) {
				while (section >= 0) {
					if (section == 0) {
						return section;
					}
					for (int j = 0; j < contactsCursor.getCount(); j++) {
						contactsCursor.moveToPosition(j);
						String sortKey = contactsCursor.getString(contactsCursor.getColumnIndex(Contacts.SORT_KEY_PRIMARY));
						if (!TextUtils.isEmpty(sortKey)) {
							char first = sortKey.charAt(0);
							if (String.valueOf(mSections.charAt(section)).equalsIgnoreCase(
									String.valueOf(first))) {
								return j + mListView.getHeaderViewsCount();
							}
						}
					}
					section--;
				}
			}
			return 0;
		}
	};
	
	/**
	 * contacts adpater
	 */
	private class ContactsAdapter extends ResourceCursorAdapter {

		public ContactsAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
			super(context, layout, c);
		}

		/**
		 * Shows only the display name; an empty or null name falls back to the no_name string.
		 */
		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			TextView displayNameTextView = (TextView) view.findViewById(R.id.contact_display_name);
			String displayName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
			if (!TextUtils.isEmpty(displayName)) {
				displayNameTextView.setText(displayName);
			} else {
				displayNameTextView.setText(R.string.no_name);
			}
		}
	}
}
