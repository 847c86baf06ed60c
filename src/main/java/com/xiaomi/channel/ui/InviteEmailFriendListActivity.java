/*
 * Shows the contacts cached by FindExternalContactsTask with a check box each, tracks the chosen
 * ones as a set of emails, and sends invitations to them with SendInvitationTask. onCreate reads
 * the account, password and action settings from the intent and preselects contacts. It then
 * builds the adapter and adds a select-all header before setting the list adapter. Row taps, the
 * select-all box and the adapter all read or write selectedEmails, and updateSelectedCount
 * refreshes the header's count after each change. Cancel returns to the tab activity or simply
 * finishes, depending on mainAction.
 */
package com.xiaomi.channel.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.util.FindExternalContactsTask;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.SendInvitationTask;
import com.xiaomi.channel.webservice.ExternalContactsQuery.ExternalConstactInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * This activity displays the contacts found via email for a specific account
 * and allows the user to invite the selected ones.
 */
public final class InviteEmailFriendListActivity extends ListActivity implements
        View.OnClickListener {
    private static final String TAG = "InviteEmailFriendListActivity";

    /**
     * When this preference is true, nothing is preselected; when it is false or missing, every
     * contact starts selected.
     */
    private static final String SELECT_ALL_KEY = "select_all_email_contacts";

    private String accountName;
    private String password;
    /**
     * Main action from the intent (1 when not given); 0 makes cancel return
     * to the tab activity instead of just finishing.
     */
    private int mainAction;
    /**
     * Read from "key_sns_type", with 1 when absent, and passed unchanged to SendInvitationTask.
     */
    private int snsType;
    LayoutInflater inflater;
    InviteContactAdapter contactAdapter;
    ExternalConstactInfo[] contacts;
    /**
     * A set of emails, so contacts sharing an email count once and are checked or unchecked
     * together.
     */
    Set<String> selectedEmails;
    private CompoundButton.OnCheckedChangeListener selectAllListener;
    private String countFormat;

    /**
     * The header is added before setListAdapter, which older Android versions require.
     */
    private void setupList() {
        getListView().setDividerHeight(0);
        addSelectAllHeader();
        setListAdapter(contactAdapter);
    }

    private void addSelectAllHeader() {
        View headerView = getLayoutInflater().inflate(2130903097, null);
        getListView().addHeaderView(headerView, null, true);

        View header = findViewById(R.id.contact_list_selectall_header);
        TextView headerText = (TextView) header.findViewById(R.id.contact_list_selectall_text);
        int count = selectedEmails.size();
        headerText.setText(String.format(countFormat, count));
        header.setVisibility(View.VISIBLE);
        CheckBox checkBox = (CheckBox) header.findViewById(R.id.contact_list_selectall_checkbox);
        checkBox.setOnCheckedChangeListener(selectAllListener);
        // With nothing preselected, the box is forced unchecked; otherwise it is left as it is.
        if (selectedEmails.size() == 0) {
            checkBox.setChecked(false);
        }
    }

    /**
     * Updates the "Selected x contacts" view text.
     */
    /* package */final void updateSelectedCount() {
        View view = findViewById(R.id.contact_list_selectall_text);
        // Skips the update when the text view is not VISIBLE.
        if (view.getVisibility() == View.VISIBLE) {
            int count = selectedEmails.size();
            TextView text = (TextView) view;
            text.setText(String.format(countFormat, count));
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.contact_list_next_button) {
            // Nothing is sent unless at least one email is selected and the network is available;
            // each failure shows a toast instead.
            if (selectedEmails.size() > 0) {
                if (CommonUtils.isNetworkAvailable(this)) {
                    new SendInvitationTask(this, accountName, password, selectedEmails, mainAction,
                            snsType).execute();
                } else {
                    Toast.makeText(this, 2131231580,
                            Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, 2131231101, Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.contact_list_cancel_button) {
            // With mainAction 0, the tab activity is started with CLEAR_TOP and start_activity 4,
            // clearing the activities above it. Any other value just finishes this screen.
            if (mainAction == 0) {
                Intent intent = new Intent(this, XMTabActivity.class);
                intent.putExtra("start_activity", 4);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2130903402);

        Intent intent = getIntent();
        accountName = intent.getStringExtra("key_account_name");
        password = intent.getStringExtra("key_password");
        mainAction = intent.getIntExtra("key_main_action", 1);
        snsType = intent.getIntExtra("key_sns_type", 1);
        selectedEmails = new HashSet<String>();
        countFormat = getResources().getString(2131231529);
        // The contacts come from the finder task's static cache, not from the intent.
        contacts = FindExternalContactsTask.getCachedInfos();
        if (!MLPreferenceUtils.getBoolean(this, SELECT_ALL_KEY, false)) {
            for (ExternalConstactInfo c : contacts) {
                selectedEmails.add(c.email);
            }
        }

        contactAdapter = new InviteContactAdapter(this, this, 2130903243,
                R.id.contact_item_name, contacts);
        getWindow().setFormat(PixelFormat.RGBA_8888);
        inflater = LayoutInflater.from(this);
        selectAllListener = new SelectAllListener(this);
        setupList();
        TextView submitButton = (TextView) findViewById(R.id.contact_list_next_button);
        submitButton.setOnClickListener(this);
        TextView cancelButton = (TextView) findViewById(R.id.contact_list_cancel_button);
        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // List positions include the select-all header, so the contact index is the position minus
        // the header count. With one header, position 3 is contacts[2]. Taps on the header itself
        // are ignored.
        if (position >= getListView().getHeaderViewsCount()) {
            String email = contacts[position - getListView().getHeaderViewsCount()].email;
            CheckBox cb = (CheckBox) v.findViewById(R.id.contact_item_checkbox);
            // Toggles the email in the set and sets the tapped row's box directly, without
            // notifying the adapter.
            if (selectedEmails.contains(email)) {
                selectedEmails.remove(email);
                cb.setChecked(false);
            } else {
                selectedEmails.add(email);
                cb.setChecked(true);
            }
            updateSelectedCount();
        }
    }

    /**
     * One row per found contact: its name, and a box that is checked while the contact's email is
     * selected.
     */
    static class InviteContactAdapter extends ArrayAdapter<ExternalConstactInfo> {
        private final InviteEmailFriendListActivity activity;
        private final int nameViewId;

        InviteContactAdapter(Context context, InviteEmailFriendListActivity activity, int resource,
                int textViewResourceId, ExternalConstactInfo[] objects) {
            super(context, resource, textViewResourceId, objects);
            this.activity = activity;
            this.nameViewId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // super.getView inflates or reuses the row and fills the name view with the item's
            // toString(), which is then replaced by contact.name.
            View view = super.getView(position, convertView, parent);
            ExternalConstactInfo contact = getItem(position);
            TextView nameView = (TextView) view.findViewById(nameViewId);
            nameView.setText(contact.name);
            CheckBox cb = (CheckBox) view.findViewById(R.id.contact_item_checkbox);
            // The box is set from the set on every bind, so recycled rows show the right state.
            cb.setChecked(activity.selectedEmails.contains(contact.email));
            return view;
        }
    }

    /**
     * The header's select-all box selects every contact's email, or clears the selection; the rows
     * and the "Selected x contacts" text follow.
     */
    static class SelectAllListener implements CompoundButton.OnCheckedChangeListener {
        private final InviteEmailFriendListActivity activity;

        SelectAllListener(InviteEmailFriendListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The set is cleared first, so unchecking leaves nothing selected. Checking adds every
            // contact's email, and a null contacts array leaves the set empty.
            activity.selectedEmails.clear();
            if (isChecked && activity.contacts != null) {
                for (int i = 0; i < activity.contacts.length; i++) {
                    activity.selectedEmails.add(activity.contacts[i].email);
                }
            }
            activity.contactAdapter.notifyDataSetChanged();
            activity.updateSelectedCount();
        }
    }
}
