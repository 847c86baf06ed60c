/*
 * Lets the user tick phone numbers in a list and returns them to the calling activity. On create
 * it loads the first ten rows: the numbers called most often followed by the contacts, merged and
 * stripped of duplicate numbers. Typing in the search box runs the adapter's filter, which queries
 * the contacts filter URI on a background thread. Ticks are kept in selectedUnits and matched by
 * number ignoring case, and each row's checkbox is worked out from that list when the row is
 * bound. OK returns either a ResultUnit array or a joined number string, depending on the fragment
 * flag; Cancel returns a cancelled result.
 */
package com.xiaomi.channel.common.controls;

import com.xiaomi.channel.ui.view.SearchEditText;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CursorAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;
import com.xiaomi.channel.common.StringIds;
import com.xiaomi.channel.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A list activity which shows phone contacts and recent calls and returns the
 * selected recipients to the caller.
 */
public class PhoneContactsListActivity extends ListActivity implements TextWatcher, View.OnClickListener {
    public static final String KEY_TMP_ID = "tmpid";
    public static final String KEY_DOWN_URL = "downurl";
    public static final String KEY_CHUNK_SIZE = "chunksize";
    public static final String KEY_REC_SRC = "rec_src";
    public static final String KEY_TITLE = "title";
    public static final String KEY_SUBTITLE = "subtitle";
    /**
     * The extra holds a ResultUnit array when fromContactFragment is set, otherwise a single
     * string of numbers.
     */
    public static final String KEY_RECIPIENTS_RESULT = "recipients_result";
    public static final String KEY_RECIPIENT_TYPE = "recipient_type";

    /**
     * Padded with spaces so it can be joined directly between column names and AND in selections.
     */
    public static final String SQL_NOT_NULL = " NOT NULL ";
    
    public static final int REC_SRC_DEFAULT = 0;
    /**
     * Opened from the SMS source, the footer's choose-more text is hidden.
     */
    public static final int REC_SRC_SMS = 1;
    public static final int REC_SRC_CALL_LOG = 2;
    
    public static final int RESULT_MODE_DEFAULT = 0;
    
    public static final int RESULT_MODE_ALT = 1;

    public static final String KEY_UN_SELECTED_ALL = "un_selected_all";
    
    public static final String KEY_SELECT_CONTACT_FR = "extra_select_contact_fr";
    
    private static final Uri PHONES_URI =
        Uri.withAppendedPath(ContactsContract.Data.CONTENT_URI, "phones");

    @SuppressWarnings("deprecation")
    public static final String[] PHONE_PROJECTION = new String[] {
        Phone._ID,
        Phone.NUMBER,
        Phone.DISPLAY_NAME
    };

    /**
     * The count(*) alias only works with the group-by appended to the selection on older
     * platforms; on newer ones these names just label the rows built in queryRecentCalls.
     */
    public static final String[] CALL_LOG_PROJECTION = new String[] {
        CallLog.Calls._ID,
        Calls.NUMBER,
        Calls.CACHED_NAME,
        "count(*) as count"
    };

    private int recSrc;

    LayoutInflater inflater;

    ContactsCursorAdapter adapter;

    List<PhoneContactsListActivity$ResultUnit> selectedUnits;

    private CompoundButton.OnCheckedChangeListener selectAllListener;

    private SearchEditText searchEditText;

    /**
     * Becomes true after the first non-empty search; from then on, clearing the search queries
     * again instead of reusing the adapter's cursor, which would still hold filtered rows.
     */
    private boolean searchUsed;

    private String countFormat;

    private View footerView;

    /**
     * Both the row limit of the first list and the number of frequent callers kept.
     */
    private final int searchLimit = 10;
    
    private boolean fromContactFragment = false;

    /**
     * Queries the phone contacts, filtered by the given key when it is not empty;
     * otherwise the recent calls are put in front of the contacts.
     * A limit of 0 or less means no limit.
     */
    private Cursor queryContacts(int limit, String filterKey) {
        // build the selection statement
        StringBuilder baseSelection = new StringBuilder();
        // Builds "number NOT NULL AND display_name NOT NULL", so rows lacking either are never
        // listed.
        baseSelection.append(Phone.NUMBER)
            .append(SQL_NOT_NULL)
            .append(" AND ")
            .append(Phone.DISPLAY_NAME)
            .append(SQL_NOT_NULL);

        // The limit is appended to the sort order as a LIMIT clause. The unique wrapper applies it
        // again, since removing duplicates can change the row count.
        Uri baseUri = PHONES_URI;
        if (!TextUtils.isEmpty(filterKey)) {
            // A non-empty key switches to the provider's filter URI, with the key encoded as a
            // path segment.
            baseUri = Uri.withAppendedPath(Phone.CONTENT_FILTER_URI, Uri.encode(filterKey));
        }

        // query contacts
        Cursor phoneCursor = getContentResolver().query(
                baseUri,
                PHONE_PROJECTION,
                baseSelection.toString(),
                null,
                Phone.DISPLAY_NAME +  " COLLATE LOCALIZED" + (limit > 0 ? " LIMIT " + limit : ""));

        /*
         * in searching mode, we only interested in the phone contacts which should match
         * the search keyword
         */
        if (!TextUtils.isEmpty(filterKey)) {
            // Search results hold only contacts, with duplicates removed and at most limit rows
            // when limit is above 0.
            return wrapUniqueCursor(phoneCursor, limit);
        } else {
            Cursor callLogCursor;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                // From this version on, grouping and counting are done in Java over the latest
                // calls.
                callLogCursor = queryRecentCalls();
            } else {
                StringBuilder callLogSelection = new StringBuilder();
                callLogSelection.append(Calls.CACHED_NAME)
                        .append(SQL_NOT_NULL)
                        .append(" AND ")
                        .append(Calls.NUMBER)
                        // numbers ending in a 1 followed by ten more characters
                        .append(" like '%1__________'");
                // The text closes the provider's parenthesis around the WHERE clause and opens a
                // new one, so the GROUP BY lands between them. The result is "(cached_name NOT
                // NULL AND number like '%1__________') group by (number)". This relies on the
                // provider wrapping the selection in parentheses.
                callLogSelection.append(" ) group by ( ").append(CallLog.Calls.NUMBER);

                callLogCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                        CALL_LOG_PROJECTION,
                        callLogSelection.toString(),
                        null,
                        "count DESC " + (limit > 0 ? " LIMIT " + limit : ""));
            }

            Cursor mergeCursor = new PhoneContactsListActivity$RecipientsListCursor(callLogCursor, phoneCursor);
            // Duplicates keep their first row, so a number in both sources keeps its call-log row
            // and name.
            return wrapUniqueCursor(mergeCursor, limit);
        }
    }

    private void setupListView() {
        ListView listView = getListView();
        listView.setDividerHeight(0);
        setupSearchHeader();
        // Header and footer are added before the adapter is set, the order older ListView versions
        // require.
        setupFooter();
        setListAdapter(adapter);
    }

    private void setupSearchHeader() {
        View v = getLayoutInflater().inflate(LayoutIds.search_header, null);
        getListView().addHeaderView(v, null, true);
        // Found through the activity because the header has just been attached to the list.
        searchEditText = (SearchEditText) findViewById(ResIds.search_edit);
        searchEditText.setHint(StringIds.search_hint);
        searchEditText.addTextChangedListener(this);
        // Needs selectedUnits, countFormat and selectAllListener to be set already, as onCreate
        // does.
        showSelectionBar();
    }

    private void setupFooter() {
        footerView = getLayoutInflater().inflate(LayoutIds.contacts_list_footer, null);
        getListView().addFooterView(footerView, null, true);
        TextView button = (TextView) footerView.findViewById(ResIds.footer_button);
        button.setOnClickListener(new FooterClickListener(this));
        TextView chooseMore = (TextView) footerView.findViewById(ResIds.choose_more);
        // Only the choose-more text is hidden; the footer button stays usable.
        if (recSrc == REC_SRC_SMS || fromContactFragment)
            chooseMore.setVisibility(View.GONE);
    }

    final void hideFooter() {
        if (footerView != null)
            footerView.setVisibility(View.GONE);
    }

    private void showSelectionBar() {
        View mSelectLayout = findViewById(ResIds.select_layout);
        int subTitleResId = getIntent().getIntExtra(KEY_SUBTITLE, StringIds.default_subtitle);
        TextView textView = (TextView) findViewById(ResIds.subtitle);
        textView.setText(subTitleResId);

        TextView count = (TextView) mSelectLayout.findViewById(ResIds.selected_count);
        int selectedCount = selectedUnits.size();
        // Example: 3 selected units fill the count format with 3.
        count.setText(String.format(countFormat, selectedCount));
        mSelectLayout.setVisibility(View.VISIBLE);
        CheckBox selectAll = (CheckBox) mSelectLayout.findViewById(ResIds.select_all);
        selectAll.setOnCheckedChangeListener(selectAllListener);
        if (selectedUnits.size() == 0) {
            // If the box was checked, unchecking it runs the listener, which clears an already
            // empty selection and redraws.
            selectAll.setChecked(false);
        }
    }

    final void refreshSelectedCount() {
        TextView countView = (TextView) findViewById(ResIds.selected_count);
        if (countView.getVisibility() == View.VISIBLE) {
            int size = selectedUnits.size();
            // The text is only rewritten while the count view itself is visible.
            countView.setText(String.format(countFormat, size));
        }
    }

    private void hideSelectionBar() {
        findViewById(ResIds.select_layout).setVisibility(View.GONE);
        // The footer is also hidden here, and showSelectionBar never shows it again, so it stays
        // gone after a search.
        hideFooter();
    }

    /**
     * Groups the latest 100 calls by number and returns the most frequent
     * {@link #searchLimit} numbers in the {@link #CALL_LOG_PROJECTION} layout.
     */
    private Cursor queryRecentCalls() {
        // Column 1 is the number and column 2 the cached name in the rows read below.
        String[] projection = new String[] {"_id", "number", "name"};

        StringBuilder callLogSelection = new StringBuilder();
        callLogSelection.append(Calls.CACHED_NAME)
            .append(SQL_NOT_NULL)
            .append(" AND ")
            .append(Calls.NUMBER)
            .append(" like '%1__________'");

        Cursor callLogCursor = null;
        MatrixCursor groupedCursor = null;
        // 根据同样的电话号码归类
        List<Object[]> set = new ArrayList<Object[]>();
        try {
            // Only the newest 100 calls, in the provider's default order, are counted.
            callLogCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI,
                    projection,
                    callLogSelection.toString(),
                    null,
                    CallLog.Calls.DEFAULT_SORT_ORDER + " limit 100");
            // Returned even when no calls match, as an empty cursor with the four call-log
            // columns.
            groupedCursor = new MatrixCursor(CALL_LOG_PROJECTION);
            if (callLogCursor != null && callLogCursor.moveToFirst()) {
                do {
                    String number = callLogCursor.getString(1);

                    // 看set里面是否已经包含了这个号码
                    boolean found = false;
                    Object[] foundRow = null;
                    for (int i = 0; i < set.size(); i++) {
                        Object[] row = set.get(i);
                        // Numbers must match exactly; no normalization is done before this merge.
                        if (number.equals(row[0])) {
                            found = true;
                            foundRow = row;
                            break;
                        }
                    }
                    if (found && foundRow != null) {
                        int count = (Integer) foundRow[2];
                        // Repeats only raise the count; the name from the first row seen is kept.
                        foundRow[2] = count + 1;
                    } else {
                        set.add(new Object[] {number, callLogCursor.getString(2), 1});
                    }
                } while (callLogCursor.moveToNext());
                // 排序set
                Collections.sort(set, new RecipientCountComparator(this));

                // 将前searchLimit转换成cursor
                int i = 0;
                // Sorted by count, so the first searchLimit rows are the most frequent. Example:
                // counts A 3, B 5, C 1 give B, A, C.
                for (Object[] row : set) {
                    if (i >= searchLimit) {
                        break;
                    }
                    i++;
                    // Id and count are written as 0, so every call-log row reports id 0.
                    groupedCursor.addRow(new Object[] {0, row[0], row[1], 0});
                }
            }
        } finally {
            if (callLogCursor != null) {
                callLogCursor.close();
            }
        }
        return groupedCursor;
    }

    private void filterContacts() {
        clearEmptyView();
        String text = getSearchText();
        // An empty search shows the selection bar again; any text hides it and the footer.
        if (TextUtils.isEmpty(text)) {
            showSelectionBar();
        } else {
            hideSelectionBar();
        }
        final Filter filter = adapter.getFilter();
        // Filtering runs asynchronously and ends in
        // ContactsCursorAdapter.runQueryOnBackgroundThread.
        filter.filter(text);
    }

    private String getSearchText() {
        if (searchEditText != null) {
            return searchEditText.getText().toString();
        }
        // Null before the header and its search box are set up.
        return null;
    }

    private void clearEmptyView() {
        String constraint = getSearchText();
        if (!TextUtils.isEmpty(constraint)) {
            // During a search the empty view is detached from the list.
            getListView().setEmptyView(null);
        }
    }

    /**
     * build a new cursor in which every phone number appears only once,
     * with at most {@code limit} rows when limit is greater than 0
     */
    protected Cursor wrapUniqueCursor(Cursor original, int limit) {
        return new PhoneContactsListActivity$UniqueListCursor(this, original, limit);
    }

    Cursor getCursorForQuery(String constraint) {
        if (TextUtils.isEmpty(constraint)) {
            if (!searchUsed) {
                // Before any search, an empty query reuses the current cursor rather than querying
                // again.
                return adapter.getCursor();
            }
        } else {
            searchUsed = true;
        }
        // Limit 0 means no limit: filtered contacts for text, or all contacts after the most
        // called ones for empty text.
        return queryContacts(0, constraint);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit filters again, including deletions that empty the box.
        filterContacts();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // no-op
    }

    @Override
    public void onClick(View view) {
        // Any other clicked view, here the OK button, returns the selection.
        if (view.getId() == ResIds.cancel_button) {
            setResult(Activity.RESULT_CANCELED, null);
        } else {
            StringBuilder mRecipients = new StringBuilder();
            Intent intent = new Intent();
            if (fromContactFragment) {
                intent.putExtra(KEY_RECIPIENTS_RESULT, selectedUnits.toArray(new PhoneContactsListActivity$ResultUnit[selectedUnits.size()]));
                setResult(Activity.RESULT_OK, intent);
            } else {
                boolean first = true;
                for (PhoneContactsListActivity$ResultUnit unit : selectedUnits) {
                    if (!first) {
                        // A separator goes between numbers, never before the first: "123" and
                        // "456" give "123", separator, "456".
                        mRecipients.append(CommonUtils.getRecipientSeparator());
                    }
                    mRecipients.append(unit.number);
                    first = false;
                }
                intent.putExtra(PhoneContactsListActivity.KEY_RECIPIENTS_RESULT, mRecipients.toString());
                setResult(Activity.RESULT_OK, intent);
            }
        }
        // Both buttons close the screen after setting the result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created first because the setup below reads it.
        selectedUnits = new ArrayList<PhoneContactsListActivity$ResultUnit>();
        recSrc = getIntent().getIntExtra(KEY_REC_SRC, REC_SRC_DEFAULT);

        fromContactFragment = getIntent().getBooleanExtra(KEY_SELECT_CONTACT_FR, false);
        countFormat = getResources().getString(StringIds.selected_count_format);
        // The views and the list are built only while no adapter exists.
        if (adapter == null) {
            adapter = new ContactsCursorAdapter(this, this);
            setContentView(LayoutIds.phone_contacts_list);
            getWindow().setFormat(PixelFormat.RGBA_8888);
            inflater = LayoutInflater.from(this);
            Cursor cursor;
            /*
             * when launch the activity, the cursor will NOT be filtered
             */
            cursor = queryContacts(searchLimit, null);
            adapter.changeCursor(cursor);
            // Must exist before setupListView, since showSelectionBar attaches it to the
            // select-all box.
            selectAllListener = new SelectAllCheckListener(this);

            TextView title = (TextView) findViewById(ResIds.title);
            int titleResId = getIntent().getIntExtra(KEY_TITLE, StringIds.default_title);
            title.setText(titleResId);
            setupListView();
            TextView okButton = (TextView) findViewById(ResIds.ok_button);
            okButton.setOnClickListener(this);
            TextView cancelButton = (TextView) findViewById(ResIds.cancel_button);
            cancelButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null && adapter.getCursor() != null) {
            // Only the current cursor is closed here; changeCursor closes each replaced one.
            adapter.getCursor().close();
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // get the data of this row
        ContactViewHolder holder = (ContactViewHolder) v.getTag();
        // A row without a ContactViewHolder tag is ignored.
        if (holder == null)
            return;
        String number = holder.numberView.getText().toString();
        String name = holder.nameView.getText().toString();

        boolean found = false;
        PhoneContactsListActivity$ResultUnit foundUnit = null;
        // check has been added
        for (PhoneContactsListActivity$ResultUnit unit : selectedUnits) {
            // The row's displayed number is compared without regard to case, so clicking a
            // selected number removes it and clicking a new one adds it.
            if (unit.number.equalsIgnoreCase(number)) {
                found = true;
                foundUnit = unit;
                break;
            }
        }
        if (found) {
            selectedUnits.remove(foundUnit);
            holder.checkBox.setChecked(false);
        } else {
            PhoneContactsListActivity$ResultUnit unit = new PhoneContactsListActivity$ResultUnit();
            unit.name = name;
            unit.number = number;
            selectedUnits.add(unit);
            holder.checkBox.setChecked(true);
        }
        // The count is redrawn after either change.
        refreshSelectedCount();
    }

    /**
     * Orders the call-log rows {number, name, count} by count, most called first, so the first
     * searchLimit rows are the most frequent numbers.
     */
    static class RecipientCountComparator implements Comparator<Object[]> {
        private final PhoneContactsListActivity activity;

        RecipientCountComparator(PhoneContactsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public int compare(Object[] lhs, Object[] rhs) {
            // Descending order: comparing rhs to lhs puts a count of 5 before 3.
            return ((Integer) rhs[2]).compareTo((Integer) lhs[2]);
        }
    }

    /**
     * Select-all adds every listed number that is not chosen yet (column 1 is the number and
     * column 2 the name, in both the contact and the call-log layouts); clearing it drops the whole
     * selection. The rows and the count are redrawn afterwards.
     */
    static class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {
        private final PhoneContactsListActivity activity;

        SelectAllCheckListener(PhoneContactsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Walks the adapter's current cursor, so only rows in the list as it stands are
                // added; after the first ten, more need the footer.
                Cursor cursor = activity.adapter.getCursor();
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        String number = cursor.getString(1);
                        boolean found = false;
                        for (PhoneContactsListActivity$ResultUnit unit : activity.selectedUnits) {
                            if (unit.number.equalsIgnoreCase(number)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            PhoneContactsListActivity$ResultUnit unit = new PhoneContactsListActivity$ResultUnit();
                            unit.name = cursor.getString(2);
                            unit.number = number;
                            activity.selectedUnits.add(unit);
                        }
                    } while (cursor.moveToNext());
                }
            } else {
                // Unchecking clears every selection, including numbers not shown in the current
                // list.
                activity.selectedUnits.clear();
            }
            // Rows are rebound so their checkboxes match the new selection.
            activity.adapter.notifyDataSetChanged();
            activity.refreshSelectedCount();
        }
    }

    /**
     * The list opens with only the first searchLimit rows (see onCreate); the footer button below
     * them lists all the contacts (no limit, recent calls first as before) and the footer goes.
     */
    static class FooterClickListener implements View.OnClickListener {
        private final PhoneContactsListActivity activity;

        FooterClickListener(PhoneContactsListActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Limit 0 and no filter lists every contact after the most called numbers;
            // changeCursor closes the previous cursor.
            activity.adapter.changeCursor(activity.queryContacts(0, null));
            activity.hideFooter();
        }
    }

    /**
     * The views of one contact row, kept as the row's tag: the number, the name and the box that
     * shows whether the number is selected.
     */
    static class ContactViewHolder {
        TextView numberView;
        TextView nameView;
        CheckBox checkBox;
    }

    /**
     * The rows of the contacts cursor (column 1 the number, 2 the name, in both the contact and
     * the call-log layouts) on the phone contacts row layout, the box checked when the number is
     * selected; the search filter runs getCursorForQuery.
     */
    static class ContactsCursorAdapter extends CursorAdapter {
        private final PhoneContactsListActivity activity;

        ContactsCursorAdapter(Context context, PhoneContactsListActivity activity) {
            // Starts without a cursor and without auto-requery; onCreate supplies the first
            // cursor.
            super(context, null, false);
            this.activity = activity;
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.phone_contacts_list_item, parent, false);
            ContactViewHolder holder = new ContactViewHolder();
            holder.nameView = (TextView) view.findViewById(R.id.sns_contact_name);
            holder.numberView = (TextView) view.findViewById(R.id.mi_nickname);
            holder.checkBox = (CheckBox) view.findViewById(R.id.batch_checkbox);
            // The box cannot take clicks or focus, so the row click reaches onListItemClick and
            // the box only mirrors the selection.
            holder.checkBox.setClickable(false);
            holder.checkBox.setFocusable(false);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            String number = cursor.getString(1);
            holder.numberView.setText(number);
            holder.nameView.setText(cursor.getString(2));
            // Worked out again on each bind, so a recycled row never keeps another number's check
            // state.
            boolean selected = false;
            for (PhoneContactsListActivity$ResultUnit unit : activity.selectedUnits) {
                if (unit.number.equalsIgnoreCase(number)) {
                    selected = true;
                    break;
                }
            }
            holder.checkBox.setChecked(selected);
        }

        @Override
        public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
            // A null constraint stays null, which getCursorForQuery treats as an empty search.
            return activity.getCursorForQuery(constraint == null ? null : constraint.toString());
        }
    }
}
