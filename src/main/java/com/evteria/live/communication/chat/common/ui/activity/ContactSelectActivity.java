/*
 * Lets the user pick a phone contact and returns its id and display name to the caller. initViews
 * wires the title bar, the indexed RecyclerView with its scroller view and adapter, and the search
 * box, and asks for READ_CONTACTS through a permission callback. queryContacts cancels any running
 * load and subscribes a ContactCursorLoader on an io thread, with results delivered to
 * ContactCursorSubscriber on the main thread and tied to the activity's lifecycle. readContacts
 * turns a cursor into SelectionItems sorted by PinyinUtils, and returnContact sets the result and
 * closes. start opens this screen with request code 3344.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.PinyinUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.ContactSelectionAdapter;
import com.evteria.live.communication.view.CommonEmptyView;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 选择联系人
 */
public class ContactSelectActivity extends BaseActivity {

    protected BackTitleBar titleBar;
    ContactIndexedRecyclerView contactList;
    protected ContactIndexData indexHeader;
    CommonEmptyView emptyView;
    ContactSelectionAdapter contactAdapter;
    SearchEditText searchEditText;
    /**
     * Read from the "share_contact_in_chat" extra; in this class it is only logged.
     */
    private boolean shareFromChat = false;
    /**
     * Closed in destroy if still open.
     */
    Cursor contactCursor = null;
    boolean pendingLoad = false;
    /**
     * queryActive becomes true on the first queryContacts call and query keeps its string.
     */
    boolean queryActive = false;
    private Subscription loadSubscription;
    String query;

    /* 联系人查询字段 */
    public static final String[] contactProjection = new String[]{
            ContactsContract.Contacts._ID,
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.Contacts.PHOTO_ID,
            ContactsContract.Contacts.SORT_KEY_PRIMARY
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_select);

        initViews();
    }

    /**
     * 初始化
     */
    protected void initViews() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            shareFromChat = args.getBoolean("share_contact_in_chat", false);
        }
        MyLog.infoWithTag(TAG, "bindView() isShareFromChat : " + shareFromChat);

        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.choose_phone_contact);
        titleBar.getBackBtn().setOnClickListener(this::onBackClick);

        indexHeader = new ContactIndexData();

        ContactIndexScrollerView indexView = (ContactIndexScrollerView) findViewById(R.id.scroll_view);
        contactList = (ContactIndexedRecyclerView) findViewById(R.id.recycler_view);
        contactAdapter = new ContactSelectionAdapter();
        LiveLinearLayoutManager manager = new LiveLinearLayoutManager(this);

        // Header count 0 on both the index data and the index view, so index positions map
        // straight onto list positions.
        indexHeader.setHeaderCount(0);

        indexView.setRecyclerView(contactList);
        indexView.setHeaderNum(0);
        contactList.setScroller(indexView);
        contactList.setAdapter(contactAdapter);
        contactList.setLayoutManager(manager);
        contactList.setHasFixedSize(true);
        contactList.bindIndexer(indexHeader, indexView);
        // A tapped contact is returned at once through returnContact.
        contactAdapter.setListener(this::onContactPicked);

        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        // The permission is requested before the scroll listener and search box are attached; the
        // outcome arrives through ContactSelectPermissionCallback.
        requestContactPermission();

        contactList.addOnScrollListener(new ContactIndexScrollListener(this, manager, indexView));
        contactList.setScrollerEnabled(true);

        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        searchEditText.addTextChangedListener(new ContactSearchTextWatcher(this));

        searchEditText.setOnEditorActionListener(this::onEditorAction);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onContactPicked(long contactId, String displayName) {
        returnContact(contactId, displayName);
    }

    /**
     * The search key only hides the keyboard and is consumed; other actions return false and keep
     * default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            KeyboardUtils.hideKeyboard(this, searchEditText);
            return true;
        }
        return false;
    }

    /**
     * Finishing without setResult gives the caller RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The result carries show_mode 14 with the contact's display name and id, under the extra keys
     * the caller reads.
     */
    private void returnContact(long contactId, String displayName) {
        Intent data = new Intent();
        data.putExtra("show_mode", 14);
        data.putExtra("ext_result_display_name", displayName);
        data.putExtra("extra_result_contact_id", contactId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void destroy() {
        super.destroy();
        if (contactCursor != null && !contactCursor.isClosed()) {
            contactCursor.close();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardUtils.hideKeyboardDelayed(this);
    }


    /* 请求联系人权限 */
    private void requestContactPermission() {
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.READ_CONTACTS, new ContactSelectPermissionCallback(this));
    }

    /**
     * Hides the scroller and empty view, then unsubscribes any earlier load so only the latest
     * query's result is delivered.
     */
    void queryContacts(final String query) {
        queryActive = true;
        this.query = query;
        contactList.hideScroller();

        emptyView.setVisibility(View.GONE);

        if (loadSubscription != null && !loadSubscription.isUnsubscribed()) {
            loadSubscription.unsubscribe();
        }
        loadSubscription = Observable.create(new ContactCursorLoader(ContactSelectActivity.this, query))
                .subscribeOn(Schedulers.io())
                .compose(this.bindUntilEvent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ContactCursorSubscriber(this));
    }

    /**
     * 读取联系人信息
     **/
    ArrayList<ContactSelectionAdapter.SelectionItem> readContacts(Cursor cursor) {
        ArrayList<ContactSelectionAdapter.SelectionItem> result = new ArrayList<>();
        while (cursor.moveToNext()) {
            long id = cursor.getLong(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            ContactSelectionAdapter.SelectionItem item = new ContactSelectionAdapter.SelectionItem(id, displayName);
            result.add(item);
        }
        Collections.sort(result, (lhs, rhs) -> compareContacts(lhs, rhs));

        return result;
    }

    /**
     * Orders two items by display name only; ids play no part.
     */
    private static int compareContacts(ContactSelectionAdapter.SelectionItem left, ContactSelectionAdapter.SelectionItem right) {
        return PinyinUtils.sortName(left.displayName, right.displayName);
    }

    /**
     * Names come out in the same order as the items.
     */
    ArrayList<String> extractNames(ArrayList<ContactSelectionAdapter.SelectionItem> selectionItems) {
        ArrayList<String> journalList = new ArrayList<>();
        for (ContactSelectionAdapter.SelectionItem i : selectionItems) {
            journalList.add(i.displayName);
        }
        return journalList;
    }

    /* 获取所有联系人 */
    final Cursor queryAllContacts() {
        // All contacts with a null selection, ordered by the primary sort key with localized
        // collation.
        return getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI,
                contactProjection,
                null,
                null,
                ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED"
        );
    }

    /**
     * 过滤联系人
     *
     * @param query 过滤条件
     */
    final Cursor queryContactsByFilter(String query) {
        // The query is URI-encoded before being appended as a path segment, so "a b" becomes
        // "a%20b".
        Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_FILTER_URI, Uri.encode(query));
        return getContentResolver().query(
                uri,
                contactProjection,
                null,
                null,
                ContactsContract.Contacts.SORT_KEY_PRIMARY + " COLLATE LOCALIZED"
        );
    }

    /**
     * 选择联系人
     *
     * @param activity 宿主Activity
     * @param bundle   参数
     */
    public static void start(BaseActivity activity, Bundle bundle) {
        // Bundle extras are copied only when non-null; the caller gets the result in
        // onActivityResult under request code 3344.
        Intent intent = new Intent(activity, ContactSelectActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivityForResult(intent, 3344);
    }

}
