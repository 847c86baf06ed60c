/*
 * Screen for choosing where to share a card. It lists recent chat threads, offers friend, group
 * and phone-contact pickers, and searches by text. initData starts a group-list load; both of its
 * callbacks then load chat threads on the io scheduler and append them to contacts on the main
 * thread. Picking a row or finishing a picker fills selectedItems and opens a share dialog. The
 * dialogShowing flag keeps a second dialog from opening until a key listener, Back or a dialog
 * callback clears it. A phone contact goes through onActivityResult and a multi-choice address
 * dialog instead. The screen ends with either an item list and a show mode, or result code 3345.
 */
package com.evteria.live.communication.share;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.WorkerThread;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.dialog.MyAlertDialog;
import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.common.utils.PhoneNumUtils;
import com.base.utils.toast.ToastHelper2;
import com.base.view.BackTitleBar;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.buddycache.BuddyCache;
import com.mi.live.data.buddycache.RemarkNameManager;
import com.mi.live.data.profile.FriendsContactItem;
import com.umeng.commonsdk.statistics.common.MLog;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.SearchEditText;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.contract.ListLoader;
import com.evteria.live.communication.chat.common.dbload.ContactsPresenter;
import com.evteria.live.communication.chat.common.ui.activity.ContactSelectActivity;
import com.evteria.live.communication.chat.common.ui.activity.SelectFriendActivity;
import com.evteria.live.communication.chat.common.ui.adapter.SelectFriendsAdapter;
import com.evteria.live.communication.chat.common.ui.selection.ChatSelectionState;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.event.ChatThreadEvents;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.group.data.GroupLocalDataStore;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.grouplist.presenter.GroupListPresenter;
import com.evteria.live.communication.view.CommonEmptyView;
import com.evteria.live.image.SearchIndexUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Acts as its own click, list-loader, adapter-check, friend-picker and group-list callback, so
 * every listener set in initData and initViews reports back here.
 */
public class ShareCardActivity extends BaseActivity implements View.OnClickListener, ListLoader.Callback, SelectFriendsAdapter.ItemCheckChangeListener, SelectFriendsAdapter.ItemCheckedListener, SelectFriendActivity.FriendSelectCallback, GroupListPresenter.GroupListView {
    private TextView selectFriendText;
    private TextView selectGroupText;
    private TextView phoneFriendText;
    private TextView contactsTitle;
    private BackTitleBar titleBar;
    private LinearLayout selectFriendLayout;
    private LinearLayout selectGroupLayout;
    private LinearLayout phoneFriendLayout;
    private RecyclerView contactsView;
    private CommonEmptyView emptyView;
    ContactsPresenter contactPresenter;
    SelectFriendsAdapter contactAdapter;
    private LiveLinearLayoutManager layoutManager;
    /**
     * Grows by one batch of chat-thread rows per loadItems call, and is the list that
     * showSelectorLayouts restores after a search.
     */
    private List<FriendsContactItem> contacts = new ArrayList<>();

    /**
     * Holds the current share targets. Each new selection clears it first, so it never mixes two
     * selections.
     */
    private Set<FriendsContactItem> selectedItems = new HashSet<>();

    SearchEditText searchEditText;
    /**
     * Created with the field so destroy can remove exactly the instance added in initViews.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);
    private View searchDivider;
    private String sendToName;

    private GroupListPresenter groupListPresenter;
    /**
     * True when the targets are groups (chat type 2). It sets show_mode 13 instead of 1 in the
     * result and skips remark-name handling.
     */
    boolean groupMode = false;

    /**
     * Set when a share or phone-contact dialog opens; checked before opening another one.
     */
    boolean dialogShowing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_card_layout);

        if (getIntent() != null) {
            // The name may be absent, in which case sendToName stays null and the dialog titles
            // omit it.
            sendToName = getIntent().getStringExtra("send_to_name");
        }
        // Views must exist first, because initData wires the adapter into contactsView and sets
        // the title on titleBar.
        initViews();
        initData();
    }

    @Override
    public void destroy() {
        super.destroy();
        this.contactsTitle = null;
        this.contactAdapter = null;
        this.layoutManager = null;
        // Detaches the watcher added in initViews, so edits during teardown do not start new
        // searches.
        this.searchEditText.removeTextChangedListener(this.textWatcher);
    }

    @Override
    public void onBackPressed() {
        // The default handling closes the activity. The flag is reset afterwards as well.
        super.onBackPressed();
        if (dialogShowing) {
            dialogShowing = false;
        }
    }

    @Override
    public <T> Observable.Transformer<T, T> applyTransformer() {
        // Used by the group-selector chain in openShareSelector, tying that subscription to the
        // base activity's lifecycle.
        return bindUntilEvent();
    }

    @Override
    public void onLoaded(List<FriendsContactItem> data) {
        // Loader results and search results share one display path.
        onSearchResult(data);
    }

    public void onSearchResult(List<FriendsContactItem> result) {
        // A null or empty result shows the empty view with the no-results tip, and the divider
        // stays visible above it.
        if (result == null || result.size() <= 0) {
            setEmptyTip(R.string.empty_search_none, R.drawable.default_empty_content);
            this.setEmptyVisible(true);
            searchDivider.setVisibility(View.VISIBLE);
        } else {
            // Copies the adapter's current check marks onto the new rows before replacing the
            // data, so checks survive a new result.
            List<FriendsContactItem> newResult = this.contactPresenter.markChecked(result, this.contactAdapter.getItemCheckStatus());
            this.contactAdapter.updateDataList(newResult);
            // Jumps back to the top, so a shorter result list does not open scrolled past its end.
            this.contactsView.scrollToPosition(0);
            this.setEmptyVisible(false);
            searchDivider.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemChecked(FriendsContactItem item) {
        // Tapping a row always opens the share dialog for that single item.
        KeyboardUtils.hideKeyboardImmediately(this);
        if (item instanceof ShareChatData) {
            MLog.d(TAG, "onItemSelected type : " + ((ShareChatData) item).getChatType());
            // Only ShareChatData rows carry a chat type. For other items groupMode keeps its
            // previous value.
            groupMode = ((ShareChatData) item).getChatType() == 2;
        }

        selectedItems.clear();
        selectedItems.add(item);
        showShareDialog();
    }

    @Override
    public void onFriendsSelected(List<FriendsContactItem> list) {
        // A null or empty pick is ignored, and the previous selection and groupMode stay as they
        // were.
        if (list == null || list.size() <= 0) {
            return;
        }

        selectedItems.clear();
        if (!groupMode) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                FriendsContactItem item = (FriendsContactItem) iterator.next();
                ShareChatData sData = ShareChatData.fromDataObject(item);
                // Friends from the picker are wrapped as chat type 1, matching the non-group rows
                // that buildChatThreadItems produces.
                sData.setChatType(1);
                selectedItems.add(sData);
            }
        } else {
            // Group picks are added unchanged.
            selectedItems.addAll(list);
        }
        showShareDialog();
    }

    @Override
    public void showGroupList(List<GroupInfoModel> list) {
        MyLog.d(TAG, "onGetGroupListFromServerSuccess");
        // Chat-thread loading starts here, after the group list request returns, whether it
        // succeeded or not.
        loadItems();
    }

    @Override
    public void showError(String errMsg) {
        MyLog.d(TAG, "onGetGroupListFromServerFail");
        // A failed group fetch still shows the recent chat threads.
        loadItems();
    }

    @Override
    public void onClick(View view) {
        KeyboardUtils.hideKeyboardImmediately(this);

        if (view.getId() == R.id.share_txt_select_friends) {
            // true opens the friend picker and false the group picker; see openShareSelector.
            openShareSelector(true);
        } else if (view.getId() == R.id.share_txt_select_group) {
            openShareSelector(false);
        } else if (view.getId() == R.id.share_to_phone_friend) {
            Bundle bundle = new Bundle();
            // Tells the contact picker that the pick is for sharing in chat. Its answer arrives in
            // onActivityResult.
            bundle.putBoolean("share_contact_in_chat", true);
            ContactSelectActivity.start(this, bundle);
        }
    }

    @Override
    public void onItemCheckChanged(FriendsContactItem item, boolean isCheck) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 3344 is handled. Any other result is dropped
        // silently.
        if (requestCode == 3344 && resultCode == RESULT_OK) {
            // A missing contact id reads as 0, which goes on to query contacts with that id.
            long contactID = data.getLongExtra("extra_result_contact_id", 0L);
            String displayName = data.getStringExtra("ext_result_display_name");
            showPhoneContactDialog(contactID, displayName);
        }
    }

    private void openShareSelector(boolean loadFriend) {
        // The state passes the adapter's current check marks to the picker, so rows checked here
        // show as checked there.
        ChatSelectionState state = new ChatSelectionState();
        state.setPosition(6);
        state.setRecentContacts(contactAdapter.getItemCheckStatus());
        state.setLoading(loadFriend);
        if (loadFriend) {
            // The friend path resets groupMode here. The group path leaves it for the selection
            // callback to set.
            groupMode = false;
            SelectFriendActivity.startWithMode(this, true, false, this, state);
        } else {
            // The group items are built on the io scheduler, and ShareFriendsCallback runs on the
            // main thread.
            Observable
                    .fromCallable(this::fetchGroupItems)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(applyTransformer())
                    .subscribe(new ShareFriendsCallback(this, state), this::logSelectError);
        }
    }

    private List fetchGroupItems() {
        // Wrapper that lets fromCallable reference the worker-thread builder.
        return buildGroupItems();
    }

    private void logSelectError(Throwable throwable) {
        MyLog.infoWithThrowable(TAG, throwable);
    }

    private List fetchChatThreadItems() {
        return buildChatThreadItems();
    }

    void loadItems() {
        // fromCallable runs fetchChatThreadItems on the io scheduler. After observeOn, map appends
        // the rows to contacts on the main thread. ShareListUpdater then receives the whole
        // accumulated list, not just this batch.
        Observable
                .fromCallable(this::fetchChatThreadItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::appendChatThreadItems)
                .subscribe(new ShareListUpdater(this), this::logLoadError);
    }

    private List<FriendsContactItem> appendChatThreadItems(List<FriendsContactItem> items) {
        // Mutates and returns the shared list itself, so the subscriber and later searches see the
        // same object.
        contacts.addAll(items);
        return contacts;
    }

    private void logLoadError(Throwable throwable) {
        MyLog.infoWithThrowable(TAG, throwable);
    }

    @WorkerThread
    private List<FriendsContactItem> buildGroupItems() {
        // Runs off the main thread because it reads the local group store.
        List<GroupInfoModel> groups = GroupLocalDataStore.queryAllUnDeleteGroupList();
        List<FriendsContactItem> contacts = new ArrayList<>();
        for (GroupInfoModel group : groups) {
            ShareChatData data = new ShareChatData();
            data.setUid(group.getGroupId());
            data.setName(group.getGroupName());
            data.setIcon(group.getGroupIcon());
            // Chat type 2 marks a group. onItemChecked turns groupMode on when it sees this value.
            data.setChatType(2);
            // The group's member count goes into the send-type field of the row.
            data.setSendType(group.getGroupCount());
            contacts.add(data);
        }
        return contacts;
    }

    /**
     * Returns the rows only; loadItems appends them to the shared contacts field on the main
     * thread, so each load adds to the earlier rows rather than replacing them.
     */
    private List<FriendsContactItem> buildChatThreadItems() {
        List<ChatThreadItem> items = ChatThreadItemCache.getInstance().getNonGreetItems();
        // Sorts in place before conversion, so the share rows keep the comparator's order.
        Collections.sort(items, new ChatThreadComparator(this));

        List<FriendsContactItem> result = new ArrayList<>();
        for (ChatThreadItem item : items) {
            // Threads that fail isValidChatThread are skipped, so the result may have fewer rows
            // than the cache.
            if (item.isValidChatThread()) {
                ShareChatData data = new ShareChatData();
                data.setUid(item.getTarget2());
                data.setName(item.getTargetName2());
                data.setAvatar(item.getAvatarTimestamp());
                data.setIcon(item.displayInfo.getIcon());
                data.setChatType(item.getTargetType());
                data.setSendType(item.displayInfo.getSendType());
                // Search keywords are built from the display name, which is what lets search match
                // these rows.
                data.setAlias(SearchIndexUtils.buildSearchKeywords(data.getName()));
                // The thread flag decides the muted mark on the row.
                data.setMuted(item.isThreadFlagSet());
                result.add(data);
            }
        }
        return result;
    }

    public void hideSelectorLayouts() {
        // Called while search text is present, leaving only the result list and the empty view.
        contactsTitle.setVisibility(View.GONE);
        selectFriendLayout.setVisibility(View.GONE);
        selectGroupLayout.setVisibility(View.GONE);
        phoneFriendLayout.setVisibility(View.GONE);
    }

    public void showSelectorLayouts() {
        contactsTitle.setVisibility(View.VISIBLE);
        selectFriendLayout.setVisibility(View.VISIBLE);
        selectGroupLayout.setVisibility(View.VISIBLE);
        phoneFriendLayout.setVisibility(View.VISIBLE);
        // Hides the empty view left behind by a search with no matches.
        setEmptyVisible(false);

        // Rebuilds from the full contacts list and re-applies the adapter's check marks, so checks
        // made during a search carry over.
        List<FriendsContactItem> newResult = contactPresenter.resetAndMarkChecked(contacts, contactAdapter.getItemCheckStatus());
        contactAdapter.updateDataList(newResult);
    }

    private void setEmptyVisible(boolean visible) {
        // The empty view and the list are never both visible.
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            contactsView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contactsView.setVisibility(View.VISIBLE);
        }
    }

    private void setEmptyTip(int textResId, int drawableResId) {
        emptyView.setTipText(textResId);
        emptyView.setTipImg(drawableResId);
    }

    final void confirmSelection() {
        // Collects the selection on the io scheduler, because remark and buddy lookups may touch
        // storage, then delivers the result on the main thread.
        Observable
                .fromCallable(this::collectSelectedItems)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::setResultItems, this::logConfirmError);
    }

    private List collectSelectedItems() {
        // Copies the set, so later changes to selectedItems do not alter the list being returned.
        List<FriendsContactItem> list = new ArrayList<>(selectedItems);

        // 对于好友处理备注名
        if (!groupMode) {
            for (FriendsContactItem item : list) {
                // Only items that have a non-empty remark name get the cached nickname written
                // into their location field. Items without a cache entry are left unchanged.
                if (!TextUtils.isEmpty(RemarkNameManager.getInstance().getRemarkName(item.getUid()))) {
                    final BuddyCache.BuddyCacheEntry entry = BuddyCache.getInstance().getCachedEntry(item.getUid());
                    if (entry != null) {
                        // Changes the item object itself, which selectedItems holds too.
                        item.setLocation(entry.getNickname());
                    }
                }
            }
        }
        return list;
    }

    private void setResultItems(List list) {
        Intent intent = new Intent();
        // The list is cast to Serializable for the extra, so the list type must support it.
        intent.putExtra("extra_friend_item_list", (Serializable) list);
        if (groupMode) {
            // 13 for group targets and 1 for friends. The caller reads this extra as show_mode.
            intent.putExtra("show_mode", 13);
        } else {
            intent.putExtra("show_mode", 1);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    private void logConfirmError(Throwable throwable) {
        MyLog.e(TAG, throwable.getMessage());
    }

    private void showShareDialog() {
        // A second request while a dialog is open is ignored, and the new selection waits in
        // selectedItems.
        if (dialogShowing) {
            return;
        }

        // Set before show, so a tap that lands during setup cannot open a second dialog.
        dialogShowing = true;
        ShareContactList shareContactList = new ShareContactList(this, selectedItems);
        ShareCardDialog shareCardDialog = new ShareCardDialog(this);
        // Touching outside does not close it, so the flag is only cleared through the callback,
        // the key listener or Back.
        shareCardDialog.setCanceledOnTouchOutside(false);
        shareCardDialog.setCardInfo(shareContactList);
        shareCardDialog.setSendTo(sendToName);
        shareCardDialog.setCallback(new ShareDialogCallback(this, shareCardDialog));
        shareCardDialog.setOnKeyListener(new ShareDialogKeyListener(this));
        shareCardDialog.show();
    }

    private void showPhoneContactDialog(long contactId, String name) {
        // Same guard as showShareDialog; this picked contact is then dropped.
        if (dialogShowing) {
            return;
        }

        final List<ContactEntry> list = queryPhoneContacts(contactId);
        if (list != null && list.size() > 0) {
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            String[] items = new String[list.size()];
            boolean[] itemsChecked = new boolean[list.size()];
            for (int i = 0; i < list.size(); i++) {
                items[i] = list.get(i).address;
                // Every address starts checked, so Send is enabled until the user unchecks all of
                // them.
                itemsChecked[i] = true;
            }

            // The same array goes to the multi-choice listener and the Send listener, keeping
            // their state shared.
            final boolean[] checked = itemsChecked;

            View view = LayoutInflater.from(this).inflate(R.layout.phone_contact_dialog_title, null, false);
            TextView sendToView = (TextView) view.findViewById(R.id.send_to);
            StringBuffer sendTo = new StringBuffer();
            sendTo.append(getResources().getString(R.string.send_to_single));
            sendTo.append("  ");
            if (sendToName != null) {
                sendTo.append(sendToName);
            }
            sendToView.setText(sendTo);
            ((TextView) view.findViewById(R.id.title1)).setText(name);
            ((TextView) view.findViewById(R.id.title2)).setVisibility(View.GONE);
            builder.setCustomView(view);
            builder.setCanceledOnTouchOutside(false);
            builder.setMultiChoiceItems(items, itemsChecked, new MultiChoiceListener(this, checked, list));

            builder.setPositiveButtonRes(R.string.send, new ShareResultClickListener(this, list, checked, name));
            builder.setNegativeButtonRes(R.string.cancel_button, new ShareDialogDismissListener(this));

            builder.setOnKeyListener(new DialogKeyListener(this));
            builder.create().show();
            // Set after show, unlike showShareDialog, because the builder path has no earlier
            // return.
            dialogShowing = true;
        } else {
            // Also reached when the contact has no numbers and no emails.
            ToastHelper2.showResId(R.string.query_phone_num_failed);
        }
    }

    /**
     * Collects the contact's phone numbers (type 0) and then its email addresses (type 1) into one
     * list, in sort-key order within each part. Duplicates are dropped through
     * ContactEntry.equals. The result may be empty but is never null.
     */
    private List<ContactEntry> queryPhoneContacts(long contactId) {
        List<ContactEntry> entries = new ArrayList<>();

        String[] projection = {ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.LABEL,
                ContactsContract.CommonDataKinds.Phone.MIMETYPE};
        String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        String[] args = {Long.toString(contactId)};
        String sort = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED";

        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, where, args, sort);

        if (cursor != null) {
            // On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final ContactEntry entry = new ContactEntry();
                entry.address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                entry.type = 0;

                // contains calls the new entry's equals, so phone numbers that normalize to the
                // same string are kept only once.
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }

        projection = new String[]{ContactsContract.CommonDataKinds.Email._ID,
                ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.LABEL,
                ContactsContract.CommonDataKinds.Email.MIMETYPE};
        where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
        args = new String[]{Long.toString(contactId)};
        sort = ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED";

        // Same contact id filter as the phone query, applied to the email table.
        cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, where, args, sort);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                final ContactEntry entry = new ContactEntry();
                entry.address = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                entry.type = 1;

                // Emails are type 1, so they are compared as exact strings, both with each other
                // and with phone entries.
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
                cursor.moveToNext();
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return entries;
    }

    private void initViews() {
        titleBar = (BackTitleBar) findViewById(R.id.title_bar);
        // Back on the title bar ends the screen with "send" = false, not with the ordinary back
        // handling.
        titleBar.getBackBtn().setOnClickListener(new CancelClickListener(this));

        selectFriendText = (TextView) findViewById(R.id.share_txt_select_friends);
        selectGroupText = (TextView) findViewById(R.id.share_txt_select_group);
        phoneFriendText = (TextView) findViewById(R.id.share_to_phone_friend);

        selectFriendLayout = (LinearLayout) findViewById(R.id.share_txt_select_friends_layout);
        selectGroupLayout = (LinearLayout) findViewById(R.id.share_txt_select_group_layout);
        phoneFriendLayout = (LinearLayout) findViewById(R.id.share_to_phone_friend_layout);

        contactsView = (RecyclerView) findViewById(R.id.share_contacts_view);
        // Scrolling the list hides the keyboard opened by the search field.
        contactsView.addOnScrollListener(new KeyboardHidingScrollListener(this));

        contactsTitle = (TextView) findViewById(R.id.share_txt_title_contacts);
        emptyView = (CommonEmptyView) findViewById(R.id.empty_view);

        selectGroupText.setOnClickListener(this);
        selectFriendText.setOnClickListener(this);
        phoneFriendText.setOnClickListener(this);

        searchEditText = (SearchEditText) findViewById(R.id.search_edit_text);
        searchEditText.setHint(GlobalData.getApplication().getString(R.string.search));
        searchEditText.addTextChangedListener(textWatcher);
        // Added with the text watcher, so both key and text events on the field reach this
        // activity.
        searchEditText.setOnKeyListener(new SearchDeleteKeyListener(this));
        searchDivider = findViewById(R.id.search_divider);
    }

    private void initData() {
        // Must exist before any search text arrives, because SearchTextWatcher calls it.
        contactPresenter = new ContactsPresenter(this);
        titleBar.setTitle(R.string.recommend_card);

        contactAdapter = new SelectFriendsAdapter(true, false, false, false, null);
        contactAdapter.setRecyclerView(contactsView);
        contactAdapter.setCheckedListener(this);
        contactAdapter.setCheckChangeListener(this);
        // With the header hidden, adapter positions line up with list rows.
        contactAdapter.setHeaderHidden(true);
        contactsView.setAdapter(contactAdapter);
        layoutManager = new LiveLinearLayoutManager(this);

        contactsView.setLayoutManager(layoutManager);
        contactsView.setHasFixedSize(true);

        groupListPresenter = new GroupListPresenter(this);
        // Starts the chain that ends in showGroupList or showError, both of which call loadItems.
        groupListPresenter.loadGroupListAsync(UserAccountManager.getInstance().getUid(), true, 500);
    }

    /**
     * One phone number or email address of a picked contact, with type 0 for a phone number and 1
     * for an email. Only equals is overridden, and dedupe in queryPhoneContacts rests on it.
     */
    class ContactEntry {
        public String address;
        public int type;

        private ContactEntry() {
        }

        @Override
        public boolean equals(Object obj) {
            // For phone entries, both addresses are normalized and compared, so two formats of one
            // number count as equal.
            if (this.type == 0) {
                String number1 = PhoneNumUtils.normalize(address);
                if (number1 != null) {
                    String number2 = PhoneNumUtils.normalize(((ContactEntry) obj).address);
                    // If the other address cannot be normalized, number2 is null and the entries
                    // differ.
                    return number1.equals(number2);
                }
            }

            // Emails, and phone numbers that fail to normalize, fall back to exact string
            // comparison.
            return this.address.equals(((ContactEntry) obj).address);
        }
    }

    void finishWithSend(boolean send) {
        Intent intent = new Intent();
        // CancelClickListener passes false here; any other caller decides the flag itself.
        intent.putExtra("send", send);
        // Uses the custom code 3345 instead of RESULT_OK, so the caller can tell this path apart
        // from setResultItems.
        setResult(3345, intent);
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateGroupAvatar(ChatThreadEvents.IdNameEvent event) {
        MyLog.infoWithTag(TAG, "onUpdateGroupAvatar");
        // Only the first contact whose uid matches the event's target is updated, then the loop
        // stops.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getUid() == event.getTargetId()) {
                // The event's name value is stored as the icon, and the same value is sent to the
                // adapter row at the same index.
                contacts.get(i).setIcon(event.getName());
                contactAdapter.setItemRemark(i, event.getName());
                break;
            }
        }
    }
}
