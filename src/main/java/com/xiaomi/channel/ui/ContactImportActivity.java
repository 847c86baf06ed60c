/*
 * Imports a stored Card into the device contacts. It loads the card by id, lists its phones and
 * emails as checkable rows, all checked at first, and on confirmation writes one new raw contact
 * holding the name and the checked values in a single batch. Loading and saving each run on a
 * background task, and results are applied in onPostExecute on the main thread. isSaving blocks
 * row toggling while a save runs and keeps the adapter from re-enabling the import button. Success
 * finishes the screen; failure re-enables the button so the user can retry.
 */
package com.xiaomi.channel.ui;

import android.content.ContentProviderOperation;
import android.content.DialogInterface;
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
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.base.utils.channel.ReleaseChannelUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactImportActivity extends BaseListActivity {
	public static final String EXTRA_CARD_ID = "ext_card_id";
	/**
	 * Status codes returned by save and checked in onPostExecute.
	 */
	private static final int IMPORT_SUCCESSED = 1;
	private static final int IMPORT_FAILED = -1;
	public static final int TOKEN_CONTACT_IMPORT = CommonApplication.getRequestCode();
	private String displayName = null;
	/**
	 * Starts empty rather than null, so the adapter reports 0 rows before the card loads.
	 */
	private List<ContactItem> contactList = new ArrayList<ContactItem>();
	private HashSet<Integer> unCheckedItems =  new HashSet<Integer>();
	private ContactImportAdapter contactImportAdapter = null;
	private TextView okButton = null;
	/**
	 * Set when an insert starts and cleared only when that insert fails.
	 */
	private boolean isSaving = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactImportAdapter = new ContactImportAdapter();
		this.setContentView(R.layout.contact_detail);
		// If the extra is absent this is -1, and that id is passed to CardDao as-is.
		long cardID = getIntent().getLongExtra(EXTRA_CARD_ID, -1);
		this.getListView().setDividerHeight(0);
		
		setListAdapter(contactImportAdapter);
		okButton = (TextView) this.findViewById(R.id.btn_done);
		okButton.setText(getResources().getText(R.string.contact_import));
		okButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// The confirmation dialog appears only when isMIUIPkg is true. Its negative button
				// just dismisses the dialog, and nothing is inserted.
				if (ReleaseChannelUtils.isMIUIPkg()) {
		    		new MLAlertDialog.Builder(ContactImportActivity.this)
		    		.setTitle(R.string.send_sms_title)
		    		.setMessage(R.string.contact_insert_warning)
		    		.setCancelable(false)
		    		.setPositiveButton(R.string.location_notify_ok, new DialogInterface.OnClickListener() {
		    			@Override
		    			public void onClick(DialogInterface dialog, int which) {
		    				insertIntoContacts();
		    			}
		    		}).setNegativeButton(R.string.location_notify_cancel, null).show();
		    	} else {
		    		insertIntoContacts();
		    	}
			}
		});
		// Stays disabled until a card is found.
		okButton.setEnabled(false);
		
		this.findViewById(R.id.btn_discard).setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		this.findViewById(R.id.click_view).setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
			
		});
		
		refreshData(cardID);
	}
	
	@Override
	protected boolean isDoSetStausBar() {
		return false;
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Ignoring taps while saving keeps the checked set stable while save reads it on the
		// background thread.
		if (isSaving) return;
		CheckedTextView checkboxTextView = (CheckedTextView) v.findViewById(R.id.contact_checked_tv);
		checkboxTextView.setChecked(!contactImportAdapter.isChecked(position));
		if(checkboxTextView.isChecked()){
			unCheckedItems.remove(position);
			okButton.setEnabled(true);
		}else{
			unCheckedItems.add(position);
			if(unCheckedItems.size() == contactImportAdapter.getCount())
				okButton.setEnabled(false);
		}
	}
	
	private void insertIntoContacts() {
		// Disabling the button and setting the flag before the task starts stops a second tap from
		// queuing a duplicate insert.
		okButton.setEnabled(false);
		isSaving = true;
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
            	return save();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                if (result == IMPORT_FAILED) {
                	isSaving = false;
                	okButton.setEnabled(true);
                	Toast.makeText(ContactImportActivity.this, R.string.contact_import_failed,
                            Toast.LENGTH_SHORT).show();
                } else {
                	Toast.makeText(ContactImportActivity.this, R.string.contact_import_successed,
                            Toast.LENGTH_SHORT).show();
                	ContactImportActivity.this.finish();
                }
            }
		};
		AsyncTaskUtils.exe(1, task, new Void[0]);
	}
	
	/**
	 * Runs on the background thread. Operation 0 inserts a raw contact with a null account type
	 * and name, and every later insert refers back to index 0, so it is attached to the new raw
	 * contact's id. For example, 2 checked phones and 1 checked email give 5 operations. The whole
	 * list goes to one applyBatch call, and any exception becomes IMPORT_FAILED.
	 */
	public int save() {
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        // This is 0 because the list is still empty, and it is the index the back references point
        // at.
        int rawContactInsertIndex = operationList.size();
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // The name row is always written, even when no value is checked.
        operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, displayName)
                .build());

        for (int i = 0; i < contactList.size(); i ++) {
        	if (contactImportAdapter.isChecked(i)) {
        		ContactItem contactItem = contactList.get(i);
                if (contactItem.type == ContactItem.CONTACT_TYPE_PHONE) {
                		operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, contactItem.contactValue)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_OTHER)
                        .build());
                } else {
                		operationList.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, rawContactInsertIndex)
                        .withValue(ContactsContract.Data.MIMETYPE,ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Email.DATA, contactItem.contactValue)
                        .build());
                }
        	}
        }

        try {
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, operationList);
            return IMPORT_SUCCESSED;
        } catch (Exception e) {
            return IMPORT_FAILED;
        }
    }
	
	/**
	 * Fetches the card off the main thread. Phones and emails are then merged into contactList on
	 * the main thread, phones first, skipping items that equal an earlier one.
	 */
	private void refreshData(final long id) {
		AsyncTask<Void,Void,Card> task = new AsyncTask<Void,Void,Card>(){
			@Override
			protected Card doInBackground(Void... params) {
				Card card = CardDao.getInstance().getCardById(id);
				return card;
			}
			
			@Override
			protected void onPostExecute(Card result) {
				super.onPostExecute(result);
				if (result != null) {
					displayName = result.name;
					String[] phones = result.getPhones();
					if (phones != null) {
						for (int i = 0 ; i < phones.length ; i ++ ) {
							ContactItem contactItem = new ContactItem();
							contactItem.contactValue = phones[i];
							contactItem.type = ContactItem.CONTACT_TYPE_PHONE;
							if (!contactList.contains(contactItem)) {
								contactList.add(contactItem);
							}
						}
					}
					String[] emails = result.getEmails();
					if (emails != null) {
						for (int i = 0 ; i < emails.length ; i ++ ) {
							ContactItem contactItem = new ContactItem();
							contactItem.contactValue = emails[i];
							contactItem.type = ContactItem.CONTACT_TYPE_EMAIL;
							if (!contactList.contains(contactItem)) {
								contactList.add(contactItem);
							}
						}
					}
					ProgressBar loadingPb = (ProgressBar) ContactImportActivity.this.findViewById(R.id.contact_detail_loading);
					loadingPb.setVisibility(View.GONE);

					contactImportAdapter.notifyDataSetChanged();
					
					ContactImportActivity.this.getListView().setVisibility(View.VISIBLE);
					TextView contactNameTV = (TextView)findViewById(R.id.contact_name);
					contactNameTV.setText(displayName);
					// This is enabled whenever a card is found, even one with no values, in which
					// case save writes only the raw contact and the name.
					okButton.setEnabled(true);
				} 
				else {
					// For a null card the spinner stays visible, the button stays disabled and
					// only a toast is shown.
					String errorMsg = getString(R.string.contact_import_failed);
					Toast.makeText(ContactImportActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				}
			}
		};
		AsyncTaskUtils.exe(1, task, new Void[0]);
	}
	
	private class ContactImportAdapter extends BaseAdapter{
		
		/**
		 * A row is checked exactly when its position is absent from unCheckedItems.
		 */
		public boolean isChecked(int pos){
			return !unCheckedItems.contains(pos);
		}
		
		@Override
		public int getCount() {
			return contactList.size();
		}

		@Override
		public ContactItem getItem(int position) {
			return contactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id.
			return position;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup parent) {
			if(view == null){
				view = getLayoutInflater().inflate(R.layout.contact_detail_list_item, null);
			}
			
			CheckedTextView checkboxTextView = (CheckedTextView) view.findViewById(R.id.contact_checked_tv);
			checkboxTextView.setText(getItem(pos).contactValue);
			checkboxTextView.setChecked(isChecked(pos));
			if(checkboxTextView.isChecked()){
				unCheckedItems.remove(pos);
				// getView can run during a save, for example on a redraw, so the saving flag keeps
				// it from turning the button back on.
				if (!isSaving) okButton.setEnabled(true);
			}else{
				unCheckedItems.add(pos);
				// For example, with 2 rows and the set {0,1}, nothing is checked, so import is
				// disabled.
				if(unCheckedItems.size() == getCount())
					okButton.setEnabled(false);
			}
			return view;
		}
	}
	
	/**
	 * Equality follows the same rules as the detail screen. For a phone item, normalized numbers
	 * are compared, falling back to the raw text when this item's number does not normalize. Other
	 * items compare their raw values exactly.
	 */
	private class ContactItem {
		public static final int CONTACT_TYPE_PHONE = 0;
		public static final int CONTACT_TYPE_EMAIL = 1;
		public String contactValue;
		public int type;
		
		@Override
		public boolean equals(Object o) {
			// Only this item's type picks the rule; the other item's type is not compared.
			if (type == ContactItem.CONTACT_TYPE_PHONE) {
				String normalizedNumber = PhoneNumUtils.normalizeTelephoneNumber(contactValue);
				boolean res = false;
				
				if (normalizedNumber != null) {
					String otherNormalizedNumber = PhoneNumUtils.normalizeTelephoneNumber(((ContactItem)o).contactValue);
					res = normalizedNumber.equals(otherNormalizedNumber);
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
