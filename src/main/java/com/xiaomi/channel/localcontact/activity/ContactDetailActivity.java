/*
 * Shows one contact's phone numbers and email addresses as a checkable list and returns the
 * checked values to the calling screen. The data loads in the background, either from the system
 * contacts provider by contact id or by scanning a text file for TEL and EMAIL lines, and the
 * result is stored in contactList for the adapter to display. unCheckedItems holds the positions
 * the user has unchecked, so every row starts out checked. The done button sends the checked
 * phones and emails back in the result intent, discard sends a cancel code, and tapping the
 * outside view simply closes. The done button stays disabled until at least one item has loaded,
 * and it is disabled again once every row is unchecked.
 */
package com.xiaomi.channel.localcontact.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.xiaomi.channel.ui.activity.BaseListActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ContactDetailActivity extends BaseListActivity {

    /**
     * Input extras from the caller. A positive contact id takes priority over the file path.
     */
    public static final String EXTRA_CONTACT_ID = "ext_contact_id";
    public static final String EXTRA_CONTACT_DISPLAY_NAME = "ext_contact_display_name";
    public static final String EXTRA_CONTACT_FILE_PATH = "ext_contact_file_path";

    /**
     * Result extras. EXTRA_RESULT carries DETAIL_RESULT_OK or DETAIL_RESULT_CANCEL, because the
     * activity result code itself is RESULT_OK in both cases.
     */
    public static final String EXTRA_RESULT = "ext_result";
    public static final String EXTRA_RESULT_DISPLAY_NAME = "ext_result_display_name";
    public static final String EXTRA_RESULT_PHONES = "ext_result_phones";
    public static final String EXTRA_RESULT_EMAILS = "ext_result_emails";

    public static final int DETAIL_RESULT_CANCEL = 0;
    public static final int DETAIL_RESULT_OK = 1;
    public static final int DETAIL_RESULT_DEFAULT = -1;

    /**
     * The request code is taken from GlobalData once, when this class is initialised, and callers
     * use it to start this screen for a result.
     */
    public static final int TOKEN_CONTACT_DETAIL = GlobalData.getRequestCode();

    private ContactDetailAdapter contactDetailAdapter = null;

    private String displayName = null;

    private TextView okButton = null;

    /**
     * This stays null until a load task's onPostExecute assigns it. getCount treats null as zero
     * rows, so the list draws nothing before loading ends.
     */
    private List<ContactItem> contactList = null;

    /**
     * Stores list positions, not values. A position that is absent counts as checked, so freshly
     * loaded rows all appear selected.
     */
    private HashSet<Integer> unCheckedItems = new HashSet<Integer>();

    private View emptyMsg;

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.activity_bottom_in, 0);

        contactDetailAdapter = new ContactDetailAdapter();

        setContentView(R.layout.contact_detail);

        // The -1 default makes a missing id fail the check below. If neither an id nor a path is
        // given, nothing loads, and the progress bar and the disabled done button stay as they
        // are.
        final long contactId = getIntent().getLongExtra(EXTRA_CONTACT_ID, -1);
        final String contactFilePath = getIntent().getStringExtra(EXTRA_CONTACT_FILE_PATH);

        displayName = getIntent().getStringExtra(EXTRA_CONTACT_DISPLAY_NAME);
        setListAdapter(contactDetailAdapter);
        getListView().setDividerHeight(0);

        emptyMsg = findViewById(R.id.empty_msg);

        okButton = (TextView) findViewById(R.id.btn_done);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                List<String> phoneList = new ArrayList<String>();
                List<String> emailList = new ArrayList<String>();

                // contactList is non-null here because the button is only enabled after a load has
                // set it. Every checked row that is not a phone goes to the email list.
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactDetailAdapter.isChecked(i)) {
                        if (contactList.get(i).type == ContactItem.CONTACT_TYPE_PHONE) {
                            phoneList.add(contactList.get(i).contactValue);
                        }
                        else {
                            emailList.add(contactList.get(i).contactValue);
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT, DETAIL_RESULT_OK);
                intent.putExtra(EXTRA_RESULT_DISPLAY_NAME, displayName);
                intent.putExtra(EXTRA_RESULT_PHONES, XMStringUtils.toStrArray(phoneList));
                intent.putExtra(EXTRA_RESULT_EMAILS, XMStringUtils.toStrArray(emailList));
                // The discard handler below also uses RESULT_OK, so callers must read EXTRA_RESULT
                // to tell confirm from cancel.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The button starts disabled so it cannot be pressed before contactList exists, and
        // onPostExecute or getView enables it.
        okButton.setEnabled(false);

        if (contactId > 0) {
            refreshData(contactId);
        }
        else if (!TextUtils.isEmpty(contactFilePath)) {
            refreshData(contactFilePath);
        }

        findViewById(R.id.btn_discard).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(EXTRA_RESULT, DETAIL_RESULT_CANCEL);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Finishing without setResult leaves the activity's default RESULT_CANCELED for the
        // caller, with no extras.
        findViewById(R.id.click_view).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);
        // The new state is the inverse of the adapter's isChecked for this position, not of the
        // view's own flag. This keeps unCheckedItems as the single source of truth.
        CheckedTextView contactCheckedTv = (CheckedTextView) view.findViewById(R.id.contact_checked_tv);
        contactCheckedTv.setChecked(!contactDetailAdapter.isChecked(position));

        if (contactCheckedTv.isChecked()) {
            unCheckedItems.remove(position);
            okButton.setEnabled(true);
        }
        else {
            unCheckedItems.add(position);
            // Done is disabled only when every row is unchecked. For example, with 3 rows,
            // unchecking the third makes the set size 3, which equals getCount, so the button
            // turns off. Re-checking any row turns it back on.
            if (unCheckedItems.size() == contactDetailAdapter.getCount())
                okButton.setEnabled(false);
        }
    }

    /**
     * Adapter over the outer contactList. It reads and updates the outer unCheckedItems and
     * okButton, so its state is shared with onListItemClick.
     */
    private class ContactDetailAdapter extends BaseAdapter {

        public boolean isChecked(int position) {
            return !unCheckedItems.contains(position);
        }

        @Override
        public int getCount() {
            return contactList == null ? 0 : contactList.size();
        }

        @Override
        public ContactItem getItem(int position) {
            return contactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every id is 0, so rows are identified only by position, which is also the key in
            // unCheckedItems.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Recycled views are reused as they are, and the text and checked state are reset
                // below on every call.
                convertView = getLayoutInflater().inflate(R.layout.contact_detail_list_item, null);
            }
            CheckedTextView contactCheckedTv = (CheckedTextView) convertView.findViewById(R.id.contact_checked_tv);

            contactCheckedTv.setText(getItem(position).contactValue);
            contactCheckedTv.setChecked(isChecked(position));

            // The checked state just came from isChecked, so this leaves the set unchanged. What
            // it does is reapply the done-button state each time a row is drawn.
            if (contactCheckedTv.isChecked()) {
                unCheckedItems.remove(position);
                okButton.setEnabled(true);
            }
            else {
                unCheckedItems.add(position);
                if (unCheckedItems.size() == getCount())
                    okButton.setEnabled(false);
            }

            return convertView;
        }
    }

    /**
     * Loads the items by contact id off the main thread through AsyncTaskUtils.exe. onPostExecute
     * then updates the views on the UI thread.
     */
    private void refreshData(final long contactId) {
        AsyncTask<Void, Void, List<ContactItem>> task = new AsyncTask<Void, Void, List<ContactItem>>() {

            @Override
            protected List<ContactItem> doInBackground(Void... params) {
                List<ContactItem> result = requeryLocalContact(contactId);
                return result;
            }

            @Override
            protected void onPostExecute(List<ContactItem> result) {
                super.onPostExecute(result);
                // On success it hides the spinner, publishes the list to the adapter and shows the
                // contact name. An empty list shows emptyMsg and leaves done disabled. A null
                // result only shows an error toast.
                if (result != null) {
                    ((ProgressBar) findViewById(R.id.contact_detail_loading)).setVisibility(View.GONE);
                    contactList = result;
                    contactDetailAdapter.notifyDataSetChanged();
                    getListView().setVisibility(View.VISIBLE);

                    TextView contactNameTv = (TextView) findViewById(R.id.contact_name);
                    contactNameTv.setText(displayName);

                    if (contactList.size() > 0) {
                        okButton.setEnabled(true);
                    }
                    else {
                        emptyMsg.setVisibility(View.VISIBLE);
                    }

                }
                else {
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(ContactDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Loads the items by reading the file at contactFilePath line by line. The result is published
     * exactly as the id-based load does it.
     */
    private void refreshData(final String contactFilePath) {
        AsyncTask<Void, Void, List<ContactItem>> task = new AsyncTask<Void, Void, List<ContactItem>>() {

            @Override
            protected List<ContactItem> doInBackground(Void... params) {
                List<ContactItem> result = new ArrayList<ContactItem>();
                File file = new File(contactFilePath);
                BufferedReader reader = null;
                try {
                    reader = new BufferedReader(new FileReader(file));
                    String tempString = null;
                    while ((tempString = reader.readLine()) != null) {
                        ContactItem contactItem = new ContactItem();
                        // For lines starting with TEL, the value is the text after the last colon,
                        // with hyphens removed. For example, "TEL;TYPE=CELL:555-0100" gives
                        // "5550100". A line without a colon splits into one piece and is skipped.
                        if (tempString.startsWith("TEL")) {
                            String[] str = tempString.split(":");
                            if (str.length >= 2) {
                                String temp = str[str.length - 1];
                                contactItem.contactValue = temp.replace("-", "");
                                contactItem.type = ContactItem.CONTACT_TYPE_PHONE;

                                // contains relies on ContactItem.equals, so a number whose
                                // normalised form is already in the list is dropped. The first
                                // spelling found is kept.
                                if (!result.contains(contactItem))
                                    result.add(contactItem);
                            }
                        }

                        if (tempString.startsWith("EMAIL")) {
                            String[] str = tempString.split(":");
                            if (str.length >= 2) {
                                String temp = str[str.length - 1];
                                contactItem.contactValue = temp;
                                contactItem.type = ContactItem.CONTACT_TYPE_EMAIL;

                                if (!result.contains(contactItem))
                                    result.add(contactItem);
                            }
                        }

                    }
                    reader.close();
                    return result;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                    return result;
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            @Override
            protected void onPostExecute(List<ContactItem> result) {
                super.onPostExecute(result);
                if (result != null) {
                    ((ProgressBar) findViewById(R.id.contact_detail_loading)).setVisibility(View.GONE);
                    contactList = result;
                    contactDetailAdapter.notifyDataSetChanged();
                    getListView().setVisibility(View.VISIBLE);

                    TextView contactNameTv = (TextView) findViewById(R.id.contact_name);
                    contactNameTv.setText(displayName);

                    if (contactList.size() > 0) {
                        okButton.setEnabled(true);
                    }
                    else {
                        emptyMsg.setVisibility(View.VISIBLE);
                    }

                }
                else {
                    String errorMsg = getString(R.string.sns_unknown_error);
                    Toast.makeText(ContactDetailActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                }
            }
        };
        AsyncTaskUtils.exe(0, task);
    }

    /**
     * Runs on the background thread. It queries the phone rows and then the email rows of the
     * given contact id, each ordered by sort_key, so all phones come before all emails in the
     * returned list.
     */
    private List<ContactItem> requeryLocalContact(long id) {
        List<ContactItem> list = new ArrayList<ContactItem>();
        final String[] PHONE_PROJECTION = new String[] {
                "_id", Phone.NUMBER, Phone.LABEL, Phone.MIMETYPE
        };
        final String[] PHONE_SELECT_ARGS = new String[] {
            Long.toString(id)
        };

        final Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, PHONE_PROJECTION, "contact_id=?",
                PHONE_SELECT_ARGS, "sort_key COLLATE LOCALIZED");
        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body is skipped and
        // no phones are added.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            ContactItem contactItem = new ContactItem();
            contactItem.contactValue = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
            contactItem.type = ContactItem.CONTACT_TYPE_PHONE;
            // Duplicates are judged by ContactItem.equals, so two spellings of the same normalised
            // number become one entry.
            if (!list.contains(contactItem))
                list.add(contactItem);
            cursor.moveToNext();
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        final String[] EMAIL_PROJECTION = new String[] {
                "_id", Email.DATA, Email.LABEL, Email.MIMETYPE
        };
        final String[] EMAIL_SELECT_ARGS = new String[] {
            Long.toString(id)
        };

        Cursor emailCursor = getContentResolver().query(Email.CONTENT_URI, EMAIL_PROJECTION, "contact_id=?",
                EMAIL_SELECT_ARGS, "sort_key COLLATE LOCALIZED");
        emailCursor.moveToFirst();
        while (!emailCursor.isAfterLast()) {
            ContactItem contactItem = new ContactItem();
            contactItem.contactValue = emailCursor.getString(emailCursor.getColumnIndex(Email.DATA));
            contactItem.type = ContactItem.CONTACT_TYPE_EMAIL;
            // Emails are compared as exact strings, so addresses that differ only in letter case
            // are both kept.
            if (!list.contains(contactItem))
                list.add(contactItem);
            emailCursor.moveToNext();
        }

        if (emailCursor != null && !emailCursor.isClosed()) {
            emailCursor.close();
        }
        return list;
    }

    /**
     * Every close path goes through here, which plays the slide-down exit animation matching the
     * slide-up entry in onCreate.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    /**
     * One row of the list, holding the raw value and whether it is a phone or an email. Its equals
     * drives the duplicate checks in both loaders.
     */
    private class ContactItem {

        public static final int CONTACT_TYPE_PHONE = 0;
        public static final int CONTACT_TYPE_EMAIL = 1;

        public String contactValue;
        public int type;

        @Override
        public boolean equals(Object o) {
            // For phones, items match when the normalised forms are equal. If normalisation
            // returns null, the raw strings are compared instead. The other item's type is never
            // checked, and o is cast to ContactItem without a test.
            if (type == CONTACT_TYPE_PHONE) {
                String phone = PhoneNumUtils.normalizeTelephoneNumber(contactValue);
                if (phone != null)
                    return phone.equals(PhoneNumUtils.normalizeTelephoneNumber(((ContactItem) o).contactValue));
                return contactValue.equals(((ContactItem) o).contactValue);
            }
            else {
                return contactValue.equals(((ContactItem) o).contactValue);
            }
        }

    }

}
