/*
 * Lists device contacts ordered by their sort key, lets the user filter them through a search box
 * and jump by letter with an index bar, and passes the chosen contact's result back to its own
 * caller. refreshData queries the contacts provider on a background task and swaps the resulting
 * cursor into ContactsAdapter. resetScrollerIndex then counts rows per first letter into
 * mCountFirstLetter, which the SectionIndexer uses to map index-bar sections to list positions.
 * Tapping a row opens ContactDetailActivity for a result, and an ext_result of 1 from it is
 * forwarded with setResultByEventBus before this screen finishes. isSearching and searchingKey
 * keep one query in flight and let a finished query rerun with the latest search text.
 */
package com.xiaomi.channel.localcontact.activity;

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
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ResourceCursorAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.base.utils.PinyinUtils;
import com.evteria.live.common.view.listview.IndexableListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.view.SearchEditText;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class ContactsSelectActivity extends BaseListActivity implements AbsListView.OnScrollListener {
    public static final String EXTRA_RESULT_DISPLAY_NAME = "ext_result_display_name";
    public static final String EXTRA_RESULT_PHONES = "ext_result_phones";
    public static final String EXTRA_RESULT_EMAILS = "ext_result_emails";
    public static final int TOKEN_SEND_CONTACT = GlobalData.getRequestCode();
    public static final String CONTACT_SELECTED = "contact_selected";
    
    /**
     * The sort_key column must stay in this projection, because resetScrollerIndex and
     * getSectionForPosition read it by name.
     */
    public static final String[] CONTACT_PROJECTION = new String[] {
            Contacts._ID,
            Contacts.DISPLAY_NAME,
            Contacts.PHOTO_ID,
            "sort_key",
    };
    
    private View emptyMsg;
    private IndexableListView mListView; 
    private Cursor contactsCursor = null;
    private ContactsAdapter contactsAdapter = null;
	/**
	 * True between ACTION_DOWN and ACTION_UP, as tracked in dispatchTouchEvent.
	 */
	private boolean mTouch = false;
    private boolean  isSearching = false;
    private String searchingKey = null;
    private SearchEditText searchEditor = null;
    

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mTouch = true;
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			mTouch = false;
		}

		return super.dispatchTouchEvent(ev);
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
    	// The keyboard is hidden only while a finger is down, so scrolling driven by the user
    	// closes it but scrolls caused by data refreshes do not.
    	if (mTouch) {
    	    InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View focusedView = getCurrentFocus();
            if (focusedView != null) {
                im.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
            }
    	}
    }

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
    
    /**
     * Sections are indexed as follows: 0 is the first character, 1 to 26 are A to Z, and 27 is
     * '#'. mCountFirstLetter is offset by one from these, so the count for section s sits at slot
     * s-1, and its slot 26 matches '#'.
     */
    private SectionIndexer mSectionIndexer = new SectionIndexer() {

        private String mSections = "搜ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

        @Override
        public Object[] getSections() {
            String[] sections = new String[mSections.length()];
            for (int i = 0; i < mSections.length(); i++)
                sections[i] = String.valueOf(mSections.charAt(i));
            return sections;
        }

        @Override
        public int getPositionForSection(int section) {
            if (contactsCursor != null) {
            	// Section 0 always maps to the top of the list.
            	if (section < 1) {
            		return section;
            	} else {
	                // The last section, '#', jumps to the final row, with footer views counted in.
	                if (section == (mSections.length() - 1))
	                    return contactsCursor.getCount() + mListView.getFooterViewsCount() - 1;
	                // Example: for section 3 ('C'), findNearestSection(2) is called. With counts
	                // A=2, B=0, C=3 it returns 2, and header rows are added to that.
	                int position = findNearestSection(section - 1);
	                return position + mListView.getHeaderViewsCount();
            	}
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Header rows are not backed by cursor rows, so they report section 0.
            int header = mListView.getHeaderViewsCount();
            if (contactsCursor == null) {
            	return 0;
            } else if (position < header) {
            	return 0;
            } else {
            	// The last cursor row always reports the '#' section, whatever its name.
            	if (position == contactsCursor.getCount() + header - 1) {
            		return mSections.length()-1;
            	} else {
		            // This moves the shared contactsCursor. onListItemClick repositions the cursor
		            // itself before reading it.
		            contactsCursor.moveToPosition(position - header);
		            String name = contactsCursor.getString(contactsCursor.getColumnIndex("sort_key"));
		            char firstLetter = PinyinUtils.getFirstLetterByName(name);
		            // A first letter that is not one of the section characters falls under '#'.
		            int section = mSections.indexOf(firstLetter);
		            return section < 0 ? mSections.indexOf('#') : section;
            	}
            }
        }
    };
    /**
     * Holds 26 letter slots plus slot 26 for every first letter outside A to Z.
     */
    private final int[] mCountFirstLetter = new int[27];
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contactsCursor is still null here, so the adapter starts empty until the first
        // refreshData result arrives.
        contactsAdapter = new ContactsAdapter(this,
                R.layout.contacts_selection_list_item, contactsCursor, true);
        setContentView(R.layout.contacts_selection);
        ((XMTitleBar2) findViewById(R.id.title_bar)).setTitle(R.string.choose_phone_contact);
        mListView = (IndexableListView) getListView();
        setListAdapter(contactsAdapter);
        emptyMsg = findViewById(R.id.empty_msg);
        // onResume also calls refreshData, so a fresh launch starts a load from both places.
        refreshData();
        
        mListView.setDividerHeight(0);
        mListView.setOnScrollListener(this);
        mListView.setSectionIndexer(mSectionIndexer);
        mListView.enableHighlightIndexBar(true);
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
                // Text typed while a query runs is not lost: onPostExecute compares the editor
                // text with searchingKey and reruns the query when they differ.
                if(!isSearching){
                    String key = searchEditor.getText().toString();
                    refreshData(key);
                }
            }
        });
        
        searchEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action only hides the keyboard; filtering already happens through the
                // text watcher.
                if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                    KeyBoardUtils.hideSoftInput(ContactsSelectActivity.this, searchEditor);
                    return true;
                }
                return false;
            }});
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(contactsCursor != null && !contactsCursor.isClosed()) {
            contactsCursor.close();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with no key even when the search box holds text. onPostExecute then sees the
        // difference and reloads with that text.
        refreshData();
    }
    @Override
    protected void onPause() {
        super.onPause();
        KeyBoardUtils.hideSoftInput(this);
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // List positions include header rows and cursor rows do not, so the header count is
        // subtracted.
        contactsCursor.moveToPosition(position - mListView.getHeaderViewsCount());
        Intent intent = new Intent(this, ContactDetailActivity.class);
        intent.putExtra("ext_contact_id",
                contactsCursor.getLong(contactsCursor.getColumnIndex(Contacts._ID)));
        intent.putExtra("ext_contact_display_name",
                contactsCursor.getString(contactsCursor.getColumnIndex(Contacts.DISPLAY_NAME)));
        startActivityForResult(intent, ContactDetailActivity.TOKEN_CONTACT_DETAIL);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only an ext_result of 1 forwards the data and finishes; any other value leaves this
            // screen open.
            int result = data.getIntExtra("ext_result", -1);
            switch(result) {
            case 1:
                setResultByEventBus(RESULT_OK, data);
                finish();
                break;
            
            }
        }
    }
    
    private class ContactsAdapter extends ResourceCursorAdapter {

        public ContactsAdapter(Context context, int layout, Cursor c, boolean autoRequery) {
            super(context, layout, c);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView displayNameTextView = (TextView) view.findViewById(R.id.contact_display_name);
            String name = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
            // A null or empty display name shows the no_name string instead.
            if (!TextUtils.isEmpty(name)) {
                displayNameTextView.setText(name);
            } else {
                displayNameTextView.setText(R.string.no_name);
            }
        }
    }
    
    private void refreshData(){
        refreshData(null);
    }
    private void refreshData(final String key) {
        AsyncTask<Void, Void, Cursor> task = new AsyncTask<Void, Void, Cursor>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Set on the main thread before the query starts, so afterTextChanged stops
                // launching new queries. The index bar stays hidden while loading.
                isSearching = true;
                searchingKey = key;
                mListView.hideIndexBar();
            }
            @Override
            protected Cursor doInBackground(Void... params) {
                if(TextUtils.isEmpty(key)) {
                    return requeryLocalContacts();
                } else {
                    return requeryLocalContacts(key);
                }
            }
            @Override
            protected void onPostExecute(Cursor result) {
                super.onPostExecute(result);
                // The activity is gone and the cursor would never be attached to the adapter, so
                // it is closed here.
                if (isDestroyed()) {
                    if (result != null && !result.isClosed()) {
                        result.close();
                    }
                    return;
                }
                if (result != null) {
                    contactsCursor = result;
                    // Letter counts are rebuilt from the new cursor before the adapter and index
                    // bar use it.
                    resetScrollerIndex();
                    ProgressBar loadingProgressBar = (ProgressBar) findViewById(R.id.contacts_selection_loading);
                    loadingProgressBar.setVisibility(View.GONE);
                    // changeCursor closes the previous cursor, so only contactsCursor needs
                    // closing in onDestroy.
                    contactsAdapter.changeCursor(contactsCursor);
                    contactsAdapter.notifyDataSetChanged();
                    getListView().setVisibility(View.VISIBLE);
                    isSearching = false;
                    String editorValue = searchEditor.getText().toString();
                    // moveToFirst returns false only for an empty result, which shows the empty
                    // message.
                    if(!contactsCursor.moveToFirst()){
                        emptyMsg.setVisibility(View.VISIBLE);
                    }else{
                        emptyMsg.setVisibility(View.GONE);
                    }
                    // The index bar appears only for the unfiltered, non-empty list.
                    if(TextUtils.isEmpty(searchingKey) && contactsCursor.moveToFirst()) {
                        mListView.showIndexBar();
                    }
                    // Example: after a load started with a null key and an empty editor, "" does
                    // not equal null. One more load with "" runs, finds an empty key, queries the
                    // full list again, and then the values match.
                    if(!editorValue.equals(searchingKey)) {    //搜索内容发生变化...
                        refreshData(editorValue);
                    }
                } else {
                    // A null cursor from the provider shows an error toast and does not rerun with
                    // newer search text.
                    isSearching = false;
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(ContactsSelectActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }
    
    
    /** 
     * 找出现在最近的一个不为0的section 
     *  
     * @param section 
     *            Section位置 
     * @return 该section之前的联系人数量，超出范围时返回-1
     */  
    public int findNearestSection(int section) {  
          
        // 如果超出了范围  
        if (section >= mCountFirstLetter.length || section < 0)  
            return -1;  
  
        // forward walks up from section and backward walks down, each stopping at the first slot
        // with a count above zero.
        int i = 0, forward = section, backward = section;  
        // forward和backward分别向前向后查找 直到不为0  
        while (forward < mCountFirstLetter.length  
                && mCountFirstLetter[forward] <= 0)  
            forward++;  
        // backward stops at 0 even when slot 0 is empty.
        while (backward > 0 && mCountFirstLetter[backward] <= 0)  
            backward--;  
        // 选择离这个最近的section  
        if (forward == mCountFirstLetter.length  
                || forward - section >= section - backward) {  
            section = backward;  
        } else {  
            section = forward;  
        }  
        // On a tie the lower slot wins, and backward is taken when no non-empty slot lies above.
        // Example: counts A=2, B=0, C=0, D=4 with section 2 gives forward 3 (distance 1) and
        // backward 0 (distance 2), so D is chosen and the sum of slots 0 to 2, which is 2, is
        // returned.
        int countBeforeSection = 0;
        for (i = 0; i < section; i++)  
            countBeforeSection += mCountFirstLetter[i];  
        return countBeforeSection;  
    }
    /**
     * Recounts from scratch for each new cursor. A row whose first letter is 'C' adds one to slot
     * 2, and a letter outside A to Z adds one to slot 26.
     */
    public void resetScrollerIndex() {
        if (contactsCursor != null) {
            for (int i = 0; i < mCountFirstLetter.length; i++) {
                mCountFirstLetter[i] = 0;
            }
            for (int i = 0; i < contactsCursor.getCount(); i++) {
                contactsCursor.moveToPosition(i);
                String name = contactsCursor.getString(contactsCursor.getColumnIndex("sort_key"));
                // Rows with a blank sort key are not counted in any slot, not even slot 26.
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                char firstLetter = PinyinUtils.getFirstLetterByName(name);
                if (firstLetter >= 'A' && firstLetter <= 'Z') {
                    mCountFirstLetter[firstLetter - 'A']++;
                } else {
                	mCountFirstLetter[26]++; 
                }
            }
        }
    }
    
    private Cursor requeryLocalContacts() {
        Cursor cursor = getContentResolver().query(Contacts.CONTENT_URI,
                CONTACT_PROJECTION, null, null, "sort_key COLLATE LOCALIZED");
        return cursor;
    }
    private Cursor requeryLocalContacts(String key){
        // The key is URI-encoded and appended to the provider's filter URI, and the provider
        // decides which contacts match.
        Uri uri = Uri.withAppendedPath(Contacts.CONTENT_FILTER_URI, Uri.encode(key));
        Cursor cursor = getContentResolver().query(uri, CONTACT_PROJECTION, null, 
                null, "sort_key COLLATE LOCALIZED");
        return cursor;
    }
}
