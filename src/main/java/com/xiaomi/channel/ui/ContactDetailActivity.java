/*
 * Lists one system contact's phone numbers and email addresses as checkable rows, all checked at
 * first, and returns the checked values to the caller. onCreate reads the contact id and display
 * name, then refreshData queries the Contacts provider on a background task and, back on the main
 * thread, installs the list and reveals it. Check state is a set of unchecked positions shared by
 * the adapter and onListItemClick, and the done button turns off when that set covers every row.
 * Done and discard both set RESULT_OK and differ only in EXTRA_RESULT, while tapping the outer
 * view just finishes without a result.
 */
package com.xiaomi.channel.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.ui.base.BaseListActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactDetailActivity extends BaseListActivity {
	public static final int DETAIL_RESULT_DEFAULT = -1;
	public static final int DETAIL_RESULT_CANCEL = 0 ;
	public static final int DETAIL_RESULT_OK = 1;
	
	public static final String EXTRA_CONTACT_ID = "ext_contact_id";
	public static final String EXTRA_CONTACT_DISPLAY_NAME = "ext_contact_display_name";
	public static final String EXTRA_RESULT = "ext_result";
	public static final String EXTRA_RESULT_DISPLAY_NAME = "ext_result_display_name";
	public static final String EXTRA_RESULT_PHONES = "ext_result_phones";
	public static final String EXTRA_RESULT_EMAILS = "ext_result_emails";
	private ContactDetailAdapter contactDetailAdapter = null;
	private String displayName = null;
	
	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		contactDetailAdapter = new ContactDetailAdapter();
		this.setContentView(R.layout.contact_detail);
		// If the extra is absent this is -1, and the queries then filter on contact id -1.
		long contactID = getIntent().getLongExtra(EXTRA_CONTACT_ID, -1);
		displayName = getIntent().getStringExtra(EXTRA_CONTACT_DISPLAY_NAME);
		
		setListAdapter(contactDetailAdapter);
		this.getListView().setDividerHeight(0);
		emptyMsg = this.findViewById(R.id.empty_msg);
		
		okButton = (TextView) this.findViewById(R.id.btn_done);
		okButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Splits the checked rows by type. contactList is already loaded here, because the
				// button is first enabled only after the load or by the adapter, which draws rows
				// only when the list exists.
				List<String> phoneList = new ArrayList<String>();
				List<String> emailList = new ArrayList<String>();
				for (int i = 0 ; i < contactList.size() ; i ++) {
					if ( contactDetailAdapter.isChecked(i)) {
						if (contactList.get(i).type == ContactItem.CONTACT_TYPE_PHONE) {
							phoneList.add(contactList.get(i).contactValue);
						} else {
							emailList.add(contactList.get(i).contactValue);
						}
					}
				}
				
				Intent intent = new Intent();
				intent.putExtra(EXTRA_RESULT, DETAIL_RESULT_OK);
				intent.putExtra(EXTRA_RESULT_DISPLAY_NAME, displayName);
				intent.putExtra(EXTRA_RESULT_PHONES, XMStringUtils.toStrArray(phoneList));
				intent.putExtra(EXTRA_RESULT_EMAILS, XMStringUtils.toStrArray(emailList));
				// The caller has to read EXTRA_RESULT to tell this apart from discard, which
				// reports RESULT_OK too.
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		// Stays disabled until the load finds at least one row.
		okButton.setEnabled(false);
		refreshData(contactID);
		
		this.findViewById(R.id.btn_discard).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_RESULT, DETAIL_RESULT_CANCEL);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		
		this.findViewById(R.id.click_view).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		CheckedTextView checkboxTextView = (CheckedTextView) v.findViewById(R.id.contact_checked_tv);
		// The new state is the opposite of the stored one. The set, not the recycled row view,
		// holds the truth.
		checkboxTextView.setChecked(!contactDetailAdapter.isChecked(position));
		if(checkboxTextView.isChecked()){
			unCheckedItems.remove(position);
			okButton.setEnabled(true);
		}else{
			unCheckedItems.add(position);
			// For example, with 3 rows and the set {0,1,2}, nothing is checked, so done is
			// disabled.
			if(unCheckedItems.size() == contactDetailAdapter.getCount())
				okButton.setEnabled(false);
		}
	}
	
	private TextView okButton = null;
	public static final int TOKEN_CONTACT_DETAIL = CommonApplication.getRequestCode();
	private List<ContactItem> contactList = null;
	/**
	 * Positions missing from this set count as checked, so every row starts out selected.
	 */
	private HashSet<Integer> unCheckedItems =  new HashSet<Integer>();
	private void refreshData(final long contactId) {
		AsyncTask<Void,Void,List<ContactItem>> task = new AsyncTask<Void,Void,List<ContactItem>>(){
			@Override
			protected List<ContactItem> doInBackground(Void... params) {
				List<ContactItem> result = requeryLocalContact(contactId);
				return result;
			}
			
			@Override
			protected void onPostExecute(List<ContactItem> result) {
				super.onPostExecute(result);
				// On a null result the spinner stays visible, the list stays hidden and only a
				// toast is shown.
				if (result != null) {
					ProgressBar loadingPb = (ProgressBar) ContactDetailActivity.this.findViewById(R.id.contact_detail_loading);
					loadingPb.setVisibility(View.GONE);
					ContactDetailActivity.this.contactList = result;
					contactDetailAdapter.notifyDataSetChanged();
					
					ContactDetailActivity.this.getListView().setVisibility(View.VISIBLE);
					TextView contactNameTV = (TextView)ContactDetailActivity.this.findViewById(R.id.contact_name);
					contactNameTV.setText(ContactDetailActivity.this.displayName);
					// An empty list leaves done disabled and shows the empty message instead.
					if (contactList.size() > 0) {
						okButton.setEnabled(true);
					} else {
						emptyMsg.setVisibility(View.VISIBLE);
					}
				} 
				else {
					String errorMsg = getString(R.string.sns_unknown_error);
					Toast.makeText(ContactDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		AsyncTaskUtils.exe(1, task, new Void[0]);
	}
	
	/**
	 * Runs on the background thread. It builds the list from two queries, phones first and then
	 * emails, each sorted by the primary sort key with localized collation. Duplicates are dropped
	 * through ContactItem.equals.
	 */
	private List<ContactItem> requeryLocalContact(long contactId) {
		String projection[] = null;
		String sortKey = null;

		List<ContactItem> list = new ArrayList<ContactItem>();
		projection = new String[] { 
				ContactsContract.CommonDataKinds.Phone._ID,
				ContactsContract.CommonDataKinds.Phone.NUMBER,
				ContactsContract.CommonDataKinds.Phone.LABEL,
				ContactsContract.CommonDataKinds.Phone.MIMETYPE };
		String selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID
				+ "=?";
		String[] selectionArgs = new String[] { Long.toString(contactId) };
		sortKey = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY;
		ContentResolver cr = this.getContentResolver();
		Cursor phones = cr
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						projection, selection, selectionArgs, sortKey
								+ " COLLATE LOCALIZED");

		// An empty cursor is already past its last row after moveToFirst, so the loop body never
		// runs.
		phones.moveToFirst();
		String phone= null;
		while (!phones.isAfterLast()) {
			phone = phones.getString(phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			ContactItem contactItem = new ContactItem();
			contactItem.contactValue = phone ;
			contactItem.type = ContactItem.CONTACT_TYPE_PHONE;
			// contains uses ContactItem.equals, so numbers that normalize the same are kept once,
			// under the text of the first one seen.
			if (!list.contains(contactItem)) {
				list.add(contactItem);
			}
			phones.moveToNext();
		}
		if (phones != null && !phones.isClosed()) {
			phones.close();
			phones = null;
		}
		
		projection = new String[] { ContactsContract.CommonDataKinds.Email._ID,
				ContactsContract.CommonDataKinds.Email.DATA, 
				ContactsContract.CommonDataKinds.Email.LABEL,
				ContactsContract.CommonDataKinds.Email.MIMETYPE };
		// The contact id column is shared by every data kind, so the Phone constant also filters
		// the email rows.
		selection = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?";
		selectionArgs = new String[] { Long.toString(contactId) };
		sortKey = ContactsContract.CommonDataKinds.Email.SORT_KEY_PRIMARY;
		cr = this.getContentResolver();
		phones = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				projection, selection, selectionArgs, sortKey
						+ " COLLATE LOCALIZED");
		phones.moveToFirst();
		phone = null;
		while (!phones.isAfterLast()) {
			phone = phones.getString(phones
					.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
			ContactItem contactItem = new ContactItem();
			contactItem.contactValue = phone ;
			contactItem.type = ContactItem.CONTACT_TYPE_EMAIL;
			if (!list.contains(contactItem)) {
				list.add(contactItem);
			}
			phones.moveToNext();
		}
		if (phones != null && !phones.isClosed()) {
			phones.close();
			phones = null;
		}
		return list;
	}
	
	private class ContactDetailAdapter extends BaseAdapter{
		
		/**
		 * A row is checked exactly when its position is absent from unCheckedItems.
		 */
		public boolean isChecked(int pos){
			return !unCheckedItems.contains(pos);
		}

		@Override
		public int getCount() {
			// Reports 0 rows until the background load has set contactList.
			return contactList == null ? 0 : contactList.size();
		}

		@Override
		public ContactItem getItem(int arg0) {
			return contactList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup arg2) {
			if(view == null){
				view = getLayoutInflater().inflate(R.layout.contact_detail_list_item, null);
			}
			
			CheckedTextView checkboxTextView = (CheckedTextView) view.findViewById(R.id.contact_checked_tv);
			checkboxTextView.setText(getItem(pos).contactValue);
			// Reapplies the stored state to a row that may be recycled. The branch below then
			// resyncs the set and the done button with what is drawn.
			checkboxTextView.setChecked(isChecked(pos));
			
			if(checkboxTextView.isChecked()){
				unCheckedItems.remove(pos);
				okButton.setEnabled(true);
			}else{
				unCheckedItems.add(pos);
				if(unCheckedItems.size() == getCount())
					okButton.setEnabled(false);
			}
			
			return view;
		}
	}
	
	private View emptyMsg;
	
	/**
	 * Two items are equal under these rules: for a phone item, the normalized numbers match, or
	 * the raw text matches when this item's number does not normalize. For any other item, the raw
	 * values must match exactly.
	 */
	private class ContactItem {
		public static final int CONTACT_TYPE_PHONE = 0;
		public static final int CONTACT_TYPE_EMAIL = 1;
		public String contactValue;
		public int type;
		
		@Override
		public boolean equals(Object o) {
			// The branch depends only on this item's type; the other item's type is never
			// compared.
			if (type == ContactItem.CONTACT_TYPE_PHONE) {
				String s1 = PhoneNumUtils.normalizeTelephoneNumber(contactValue);
				boolean res = false;
				
				if (s1 != null) {
					String s2 = PhoneNumUtils.normalizeTelephoneNumber(((ContactItem)o).contactValue);
					res = s1.equals(s2);
				} else {
					res = contactValue.equals(((ContactItem)o).contactValue);
				}
				return res;
			} else {
				return contactValue.equals(((ContactItem)o).contactValue);
			}
		}
	}
}
