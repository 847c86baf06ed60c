/*
 * Lets the user check members of a group passed in by id and returns the chosen accounts. onCreate
 * resolves the group through BuddyCache and finishes at once when it is unknown. Otherwise it
 * binds the members to GroupMemberAdapter, which shares the selectedAccounts list with the
 * activity, toggles accounts in it and refreshes the confirm button's count. Confirm returns the
 * group id and a copy of the selection with RESULT_OK, while cancel returns RESULT_CANCELED with
 * no data.
 */
package com.xiaomi.channel.ui;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.base.log.MyLog;

import java.util.ArrayList;
import java.util.List;

public class SelectGroupMemberActivity extends ListActivity {
    /**
     * Read from the starting intent and sent back unchanged in the result.
     */
    public static final String GROUP_ID_EXTRA = "group_id";
    /** The accounts chosen, given back with RESULT_OK (a key of our own: the tree names none). */
    public static final String SELECTED_ACCOUNTS_EXTRA = "selected_accounts";

    private TextView titleView;
    private TextView confirmView;
    private TextView cancelView;

    private ListView listView;
    private BaseAdapter memberAdapter;

    private Context activityContext;

    /**
     * Mutated by the adapter's row clicks and read by ConfirmClickListener; it holds each selected
     * account once.
     */
    final List<String> selectedAccounts = new ArrayList<String>();

    private List<BuddyEntry> groupMembers;

    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activityContext = this;

        setContentView(R.layout.select_member_activity);

        titleView = (TextView) findViewById(R.id.title);

        confirmView = (TextView) findViewById(R.id.confirm);
        // The count starts at 0 because nothing is selected yet.
        confirmView.setText(getString(R.string.dialog_button_member_comfirm, 0));

        cancelView = (TextView) findViewById(R.id.cancel);

        listView = getListView();

        groupId = getIntent().getStringExtra(GROUP_ID_EXTRA);

        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(groupId, this);
        // An unknown group is logged and ends the screen with result code -100, returning before
        // the list or buttons are set up.
        if (entry == null) {
            MyLog.log("不存在的群,id = " + groupId);
            setResult(-100);
            finish();
            return;
        }

        // May be null; the adapter then shows an empty list.
        groupMembers = BuddyCache.getGroupMemebers(groupId);

        memberAdapter = new GroupMemberAdapter(this, groupMembers, selectedAccounts, confirmView);

        listView.setAdapter(memberAdapter);

        // The title is filled with the group's display name.
        titleView.setText(getString(R.string.title_add_group_member, entry.getLocalDisplayNameForAllType()));

        confirmView.setOnClickListener(new ConfirmClickListener(this));
        cancelView.setOnClickListener(new CancelClickListener(this));
    }

    /** The cancel button closes the screen without a selection. */
    static class CancelClickListener implements View.OnClickListener {
        private final SelectGroupMemberActivity activity;

        CancelClickListener(SelectGroupMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // No data intent goes with the cancel result.
            activity.setResult(RESULT_CANCELED);
            activity.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The group's members, each a row that can be checked; a tap adds or removes the member's account
     * in the shared selection and the confirm button shows how many are chosen.
     */
    static class GroupMemberAdapter extends BaseAdapter {
        private final Context context;
        private final List<BuddyEntry> members;
        private final List<String> selected;
        private final TextView confirmView;

        GroupMemberAdapter(Context context, List<BuddyEntry> members, List<String> selected, TextView confirmView) {
            this.context = context;
            // A null member list becomes an empty one, so getCount never sees null.
            this.members = members == null ? new ArrayList<BuddyEntry>() : members;
            this.selected = selected;
            this.confirmView = confirmView;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public BuddyEntry getItem(int position) {
            return members.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        /**
         * Recycled rows get a fresh checked state and listener each bind, so a reused row shows
         * and toggles the member now at this position. A click adds the account if absent or
         * removes it, then re-reads the list for the check mark and the count shown on confirm.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
                    : View.inflate(context, android.R.layout.simple_list_item_multiple_choice, null));
            final BuddyEntry member = getItem(position);
            row.setText(member.getLocalDisplayNameForAllType());
            row.setChecked(selected.contains(member.accountName));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.contains(member.accountName)) {
                        selected.remove(member.accountName);
                    } else {
                        selected.add(member.accountName);
                    }
                    ((CheckedTextView) v).setChecked(selected.contains(member.accountName));
                    confirmView.setText(context.getString(R.string.dialog_button_member_comfirm, selected.size()));
                }
            });
            return row;
        }
    }

    /** The confirm button gives back the chosen accounts and closes the screen. */
    static class ConfirmClickListener implements View.OnClickListener {
        private final SelectGroupMemberActivity activity;

        ConfirmClickListener(SelectGroupMemberActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent data = new Intent();
            data.putExtra(GROUP_ID_EXTRA, activity.groupId);
            // Copied into an ArrayList because putStringArrayListExtra takes that type; later
            // changes to the selection do not reach the result.
            data.putStringArrayListExtra(SELECTED_ACCOUNTS_EXTRA, new ArrayList<String>(activity.selectedAccounts));
            activity.setResult(RESULT_OK, data);
            activity.finish();
        }
    }
}
