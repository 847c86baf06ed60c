/*
 * Shows the phone numbers and email addresses of a Card passed in the intent as a checklist, then
 * writes the checked ones, under the card's name, into the device address book as one new contact.
 * onStart fills contactList from the card and drops duplicates, and the adapter renders it.
 * unCheckedItems holds the positions the user cleared, so every row starts out checked. The done
 * button runs insertIntoContacts, after a confirmation dialog when ReleaseChannelUtils.isMIUIPkg()
 * is true; that runs save on a background task, then finishes on success or re-enables the button
 * on failure. isSaving blocks row toggling and button re-enabling while the write runs.
 */
package com.xiaomi.channel.localcontact.activity;

import android.content.ContentProviderOperation;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.utils.channel.ReleaseChannelUtils;
import com.xiaomi.channel.R;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.data.Card;
import com.xiaomi.channel.ui.activity.BaseListActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactImportActivity extends BaseListActivity {
    public static final String EXTRA_CARD = "ext_card";
    public static final int TOKEN_CONTACT_IMPORT = GlobalData.getRequestCode();
    private Card card;
    private String displayName = null;
    private List<ContactItem> contactList = new ArrayList<ContactItem>();
    /**
     * Holds positions, not items, that the user has unchecked. A position missing from this set
     * counts as checked, so an empty set means every row is selected.
     */
    private HashSet<Integer> unCheckedItems = new HashSet<Integer>();
    private ContactImportAdapter contactImportAdapter = null;
    private TextView okButton = null;
    private boolean isSaving = false;

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contactImportAdapter = new ContactImportAdapter();
        setContentView(R.layout.contact_detail);
        // getCardInfo reads this card's name, phones and emails in onStart.
        card = (Card) getIntent().getSerializableExtra(EXTRA_CARD);
        getListView().setDividerHeight(0);
        setListAdapter(contactImportAdapter);
        okButton = ((TextView) findViewById(R.id.btn_done));
        okButton.setText(getResources().getText(R.string.contact_import));
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ReleaseChannelUtils.isMIUIPkg()) {
                    new MyAlertDialog.Builder(ContactImportActivity.this)
                            .setTitle(R.string.send_sms_title)
                            .setMessage(R.string.contact_insert_warning)
                            .setCancelable(false)
                            .setPositiveButton(R.string.location_notify_ok,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            insertIntoContacts();
                                        }
                                    })
                            .setNegativeButton(R.string.location_notify_cancel, null)
                            .show();
                } else {
                    insertIntoContacts();
                }
            }
        });
        // Starts disabled; getCardInfo and the adapter's getView decide the real state once rows
        // exist.
        okButton.setEnabled(false);
        findViewById(R.id.btn_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.click_view).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
     }
    
    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }
    
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // Toggling is ignored while a save runs, because save reads the checked state from a
        // background thread.
        if (isSaving) return;
        CheckedTextView contactCheckedTv = (CheckedTextView) v.findViewById(R.id.contact_checked_tv);
        // The new state is the inverse of what the adapter reports for this position, not of the
        // view's own flag, so the view and unCheckedItems stay in step.
        contactCheckedTv.setChecked(!contactImportAdapter.isChecked(position));
        if (contactCheckedTv.isChecked()) {
            unCheckedItems.remove(position);
            okButton.setEnabled(true);
        } else {
            unCheckedItems.add(position);
            // Disables only when every row is unchecked: with 3 rows, the third uncheck makes the
            // set size 3, which equals the count 3.
            if (unCheckedItems.size() == contactImportAdapter.getCount()) {
                okButton.setEnabled(false);
            }
        }
    }
    
    private static final int IMPORT_SUCCESSED = 1;
    private static final int IMPORT_FAILED = -1;
    private void insertIntoContacts() {
        // The button is disabled and isSaving set before the task starts, so a second tap cannot
        // queue a second import.
        okButton.setEnabled(false);
        isSaving = true;
        AsyncTask<Void, Void, Integer> task = 
            new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                return save();
            }
            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // A failure resets isSaving and the button so the user can retry. Any other result
                // shows the success toast and closes the screen.
                if (result == IMPORT_FAILED) {
                    isSaving = false;
                    okButton.setEnabled(true);
                    Toast.makeText(ContactImportActivity.this,
                            R.string.contact_import_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ContactImportActivity.this,
                            R.string.contact_import_successed, Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }
    
    /**
     * Builds one batch. Operation 0 inserts a raw contact with null account type and name,
     * operation 1 adds the name row, and each checked item adds one phone or email row. Every data
     * row points at operation 0 through a back reference, so all rows land on the new raw contact.
     * Example: two phones and one email with the email unchecked gives 4 operations. Any exception
     * from applyBatch is caught and returned as IMPORT_FAILED, so callers only ever see one of the
     * two result codes.
     */
    public int save() {
        // Put all the deltas into a set of ContentProviderOperations
        ArrayList<ContentProviderOperation> ops =
            new ArrayList<ContentProviderOperation>();

        // This is 0 because the list is still empty. The back references below resolve it to the
        // id generated by that first insert.
        int rawContactInsertIndex = ops.size();
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                .withValue(RawContacts.ACCOUNT_TYPE, null)
                .withValue(RawContacts.ACCOUNT_NAME, null)
                .build());

        ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                .withValueBackReference(Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                .withValue(Data.MIMETYPE,
                        StructuredName.CONTENT_ITEM_TYPE)
                .withValue(StructuredName.DISPLAY_NAME, displayName)
                .build());

        // Iterates by position so that i matches the positions stored in unCheckedItems.
        for (int i = 0; i < contactList.size(); i++) {
            if (contactImportAdapter.isChecked(i)) {
                ContactItem item = contactList.get(i);
                // Any type other than phone is written as an email row.
                if (item.type == ContactItem.CONTACT_TYPE_PHONE) {
                    ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValueBackReference(
                                    Data.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(Data.MIMETYPE,
                                    Phone.CONTENT_ITEM_TYPE)
                            .withValue(Phone.NUMBER, item.contactValue)
                            .withValue(Data.DATA2, 7)
                            .build());
                } else {
                    ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
                            .withValueBackReference(
                                    Data.RAW_CONTACT_ID,
                                    rawContactInsertIndex)
                            .withValue(Data.MIMETYPE,
                                    Email.CONTENT_ITEM_TYPE)
                            .withValue(
                                    Email.DATA, item.contactValue)
                            .build());
                }
            }
        }

        // Ask the Contact provider to create a new contact
        try {
            // The provider applies the whole list in one applyBatch call, and an exception from it
            // ends up in the catch below.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            return IMPORT_SUCCESSED;
        } catch (Exception e) {
            return IMPORT_FAILED;
        }
    }
    
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart. Repeated runs add no duplicate rows because contains filters out
        // items that are already present.
        getCardInfo();
    }
    
    private void getCardInfo() {
        displayName = card.name;
        String[] phones = card.getPhones();
        if (phones != null) {
            for (int i = 0; i < phones.length; i++) {
                ContactItem item = new ContactItem();
                item.contactValue = phones[i];
                item.type = ContactItem.CONTACT_TYPE_PHONE;
                // contains calls equals on this new item, so phone numbers are compared after
                // normalization. Two spellings of the same number that normalize to the same
                // string keep only the first.
                if (!contactList.contains(item)) {
                    contactList.add(item);
                }
            }
        }
        String[] emails = card.getEmails();
        if (emails != null) {
            for (int i = 0; i < emails.length; i++) {
                ContactItem item = new ContactItem();
                item.contactValue = emails[i];
                item.type = ContactItem.CONTACT_TYPE_EMAIL;
                if (!contactList.contains(item)) {
                    contactList.add(item);
                }
            }
        }
        ((ProgressBar) findViewById(R.id.contact_detail_loading)).setVisibility(View.GONE);
        contactImportAdapter.notifyDataSetChanged();
        getListView().setVisibility(View.VISIBLE);
        TextView contactNameTv = (TextView) findViewById(R.id.contact_name);
        contactNameTv.setText(displayName);
        // Enabled only when no save is running and at least one row is checked, or when there are
        // no rows. Example: 3 rows with all 3 unchecked gives 3 < 3, false, so the button stays
        // disabled.
        okButton.setEnabled(!isSaving
                && (contactList.isEmpty() || unCheckedItems.size() < contactList.size()));
    }
    
    /**
     * One checklist row, holding a phone number or an email address together with its kind.
     */
    private class ContactItem {
        public static final int CONTACT_TYPE_PHONE = 0;
        public static final int CONTACT_TYPE_EMAIL = 1;
        public String contactValue;
        public int type;

        @Override
        public boolean equals(Object o) {
            // Only this item's type picks the rule. A phone is compared by
            // PhoneNumUtils.normalizeTelephoneNumber output when that is non-null, otherwise by
            // the raw string; emails always compare raw strings.
            if (type == ContactItem.CONTACT_TYPE_PHONE) {
                String phoneValue = PhoneNumUtils.normalizeTelephoneNumber(contactValue);
                if (phoneValue != null) {
                    return phoneValue.equals(PhoneNumUtils.normalizeTelephoneNumber(((ContactItem) o).contactValue));
                } else {
                    return contactValue.equals(((ContactItem) o).contactValue);
                }
            } else {
                return contactValue.equals(((ContactItem) o).contactValue);
            }
        }
    }
    
    /**
     * Adapter over contactList. Positions double as item ids, and the checked state lives in the
     * activity's unCheckedItems rather than in the rows.
     */
    private class ContactImportAdapter extends BaseAdapter {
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.contact_detail_list_item, null);
            }
            CheckedTextView contactCheckedTv = (CheckedTextView) convertView.findViewById(R.id.contact_checked_tv);
            contactCheckedTv.setText(getItem(position).contactValue);
            contactCheckedTv.setChecked(isChecked(position));
            // Checked state is read back from unCheckedItems, so the remove or add below leaves
            // the set unchanged. Its real effect is to re-sync the done button each time a row
            // binds: enabled unless isSaving, disabled once every row is unchecked.
            if (contactCheckedTv.isChecked()) {
                unCheckedItems.remove(position);
                if (!isSaving) okButton.setEnabled(true);
            } else {
                unCheckedItems.add(position);
                if (unCheckedItems.size() == getCount()) {
                    okButton.setEnabled(false);
                }
            }
            return convertView;
        }
        public boolean isChecked(int index) {
            return !unCheckedItems.contains(index);
        }
    }
}
