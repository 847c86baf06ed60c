/*
 * Shows the address book screen: a header with the user's own name and avatar and two entries,
 * followed by a short list of menu rows (all friends, phone contact matching, invite, group chat),
 * each of which opens another screen. The row counts come from ReloadAddressBookTask, which reads
 * the buddy cache and the matched phone contacts off the UI thread. It then rebuilds items, and
 * listItems, the visible subset that the adapter draws. onResume and changes from the buddy cache
 * or ContactManager all go through reloadAddressBook, and its isLoading flag stops a second reload
 * while one is pending. The static isResumed flag and pendingRelationBroadcast let
 * notifyNewRelation either refresh contacts at once or hold a broadcast back until the next
 * resume.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.image.source.AvatarImage;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.contacts.ContactManager;
import com.xiaomi.channel.contacts.ContactsListener;
import com.base.log.MyLog;
import com.xiaomi.channel.base.network.NetworkState;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.UserGuideDialogUtils;
import com.evteria.live.communication.PhoneContacts.sync.ContactUtils;
import com.xiaomi.channel.contacts.EnabledPhoneActivity;
import com.xiaomi.channel.contacts.PhoneContactsActivity;
import com.xiaomi.channel.namecard.UserProfileFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MyAddressBookActivity extends ListActivity implements AbsListView.OnScrollListener {

    /**
     * Set when a new relation is reported while no instance is resumed; onResume clears it and
     * sends the broadcast once more. It is static, so it outlives any one instance, and
     * hasPendingRelationBroadcast reads the same flag.
     */
    private static AtomicBoolean pendingRelationBroadcast = new AtomicBoolean(false);
    AddressBookAdapter adapter;
    private BuddyCache.BuddyDataChangeListener buddyChangeListener = new BuddyChangeListener(this);
    ImageLoader2 imageLoader;
    private ContactsListener contactsListener = new ContactsChangeListener(this);
    ContactManager contactManager;
    ListView listView;
    /**
     * Every row built by the last reload, visible or not; listItems holds only the visible ones,
     * and the adapter draws listItems.
     */
    ArrayList<AddressBookItem> items = new ArrayList<AddressBookItem>();
    List<AddressBookItem> listItems = new ArrayList<AddressBookItem>();
    /**
     * Static, so it is true only while some instance sits between onResume and onPause;
     * notifyNewRelation reads it to choose between an immediate refresh and a deferred broadcast.
     */
    static boolean isResumed = false;
    /**
     * True from the construction of a ReloadAddressBookTask until its onPostExecute;
     * reloadAddressBook returns without doing anything while it is set.
     */
    boolean isLoading = false;
    /**
     * Rows per page for LoadContactsTask: page 0 covers items 0 to 19, and page 1 covers items 20
     * to 39.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Appends page pageNum of items to listItems through LoadContactsTask, run by AsyncTaskUtils
     * with the same first argument that reloadAddressBook uses.
     */
    private void loadContacts(int pageNum) {
        LoadContactsTask task = new LoadContactsTask(this, pageNum);
        AsyncTaskUtils.execute(1, task, new Void[0]);
    }

    /**
     * With no instance resumed, the flag is set and the broadcast goes out now, and the next
     * onResume sends it again. With an instance resumed, no broadcast is sent and a contact
     * refresh is started instead.
     */
    public static void notifyNewRelation(Context ctx) {
        if (!isResumed) {
            pendingRelationBroadcast.set(true);
            ctx.sendBroadcast(new Intent("com.xiaomi.channel.NEW_RELATION_MESSAGE"));
        } else {
            ContactManager.getInstance().refresh();
        }
    }

    public static boolean hasPendingRelationBroadcast()
    {
        return pendingRelationBroadcast.get();
    }

    @SuppressLint("NewApi")
    private void setupTitleBar()
    {
        // The title bar comes from getGlobalTitleBar, so it is set up again on each resume to
        // restore this screen's title and listeners on the shared bar.
        TitleBar titleBar = TitleBar.getGlobalTitleBar(this);
        titleBar.setTitle(getString(R.string.text_get_more_friends));
        // Clears any left-button listener that was set on the shared bar before.
        titleBar.setLeftButtonListener((View.OnClickListener) null);
        titleBar.setRightViewVisible();
        titleBar.setOnClickListener(new TitleBarClickListener(this));
        titleBar.getRightButton().setOnClickListener(new SelfHeaderClickListener(this));
    }

    /**
     * A call made while a reload is pending is dropped, not queued, so a change that arrives
     * during loading is picked up only by the next trigger.
     */
    final void reloadAddressBook() {
        if (isLoading)
            return;
        ReloadAddressBookTask task = new ReloadAddressBookTask(this);
        AsyncTaskUtils.execute(1, task, new Void[0]);
    }

    /**
     * If the user's own entry is missing from the buddy cache, the name and avatar keep whatever
     * they showed before and only a debug line is logged.
     */
    private void updateSelfHeader() {
        TextView selfNameView = (TextView) findViewById(R.id.name);
        ImageView selfAvatarView = (ImageView) findViewById(R.id.avatar);
        XiaoMiJID jid = XiaoMiJID.getInstance(this);
        BuddyEntry buddyEntry = BuddyCache.getBuddy(jid.getAccountId(), this);
        if (buddyEntry == null) {
            MyLog.d("unable to find self in buddy cache.");
            return;
        }
        SmileyTextUtils.setSmileyText(selfNameView, buddyEntry.getLocalDisplayName());
        Bitmap avatar;
        Bitmap placeholderAvatar;
        // Any sex that isMale rejects gets the first pair of drawables and male gets the second;
        // each pair holds a default avatar and a placeholder that shows while loading.
        if (!CommonUtils.isMale(buddyEntry.getNormalizedSex())) {
            avatar = ((BitmapDrawable) getResources().getDrawable(2130838695)).getBitmap();
            placeholderAvatar = ((BitmapDrawable) getResources().getDrawable(2130838696)).getBitmap();
        } else {
            avatar = ((BitmapDrawable) getResources().getDrawable(2130838699)).getBitmap();
            placeholderAvatar = ((BitmapDrawable) getResources().getDrawable(2130838700)).getBitmap();
        }
        String url = PhotoNameUtil.getThumbnailAvatarUrl(buddyEntry.photoUrl);
        // With no thumbnail URL, or with the network restricted, the default avatar is set
        // directly and no download is started.
        if (TextUtils.isEmpty(url) || NetworkState.isRestricted())
            selfAvatarView.setImageBitmap(avatar);
        else {
            // Otherwise the image loader fetches the thumbnail into the view, with the placeholder
            // shown until it arrives and the bitmap passed through the given processor.
            AvatarImage request = new AvatarImage(url);
            request.loadingBitmap = placeholderAvatar;
            request.bitmapProcessor = new com.loopj.android.image.a();
            imageLoader.loadImage(request, selfAvatarView);
        }
    }

    public void onBackPressed() {
        // When hosted inside a parent activity, back is handed to the parent; otherwise this
        // screen handles it normally.
        if (getParent() != null)
            getParent().onBackPressed();
        else
            super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_address_book_layout);
        setupTitleBar();
        // The header is added before setAdapter, which ListView requires on older platform
        // versions. It takes list position 0, so the row at listItems index 0 sits at position 1.
        View addressBookHeader = LayoutInflater.from(this).inflate(R.layout.self_info_header, null);
        getListView().addHeaderView(addressBookHeader);
        getListView().setDivider(null);
        getListView().setDividerHeight(0);
        adapter = new AddressBookAdapter(this);
        listView = getListView();
        listView.setAdapter(adapter);
        // The image loader and its cache must exist before updateSelfHeader and the scroll
        // listener use them.
        imageLoader = new ImageLoader2(this);
        contactManager = ContactManager.getInstance();
        contactManager.addListener(contactsListener);
        imageLoader.setImageCache(ImageCacheFactory.get(this, "common_image_cache"));
        findViewById(R.id.friends_container).setOnClickListener(new FirstEntryClickListener(this));
        findViewById(R.id.buddy_container).setOnClickListener(new SecondEntryClickListener(this));
        findViewById(R.id.avatar).setOnClickListener(new AvatarClickListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // Removed again in onDestroy, unlike the contacts listener, which onPause removes.
        BuddyCache.addListener(buddyChangeListener);
        listView.setOnScrollListener(this);
        // Starts contact matching so that the matched-contacts count can be filled in; onResume
        // asks for this again.
        ContactManager.getInstance().refresh();
    }

    protected void onDestroy()
    {
        super.onDestroy();
        // Only the buddy cache listener is detached here; the contacts listener was already
        // removed in onPause.
        BuddyCache.removeListener(buddyChangeListener);
    }

    protected void onPause()
    {
        super.onPause();
        // From here on, notifyNewRelation defers to a broadcast, and contact change callbacks stop
        // while the screen is hidden.
        isResumed = false;
        UserGuideDialogUtils.dismissDialog();
        ContactManager.getInstance().removeListener(contactsListener);
    }

    protected void onResume()
    {
        super.onResume();
        isResumed = true;
        // The flag is cleared before sending, so the deferred broadcast goes out once even if the
        // screen resumes again.
        if (pendingRelationBroadcast.get()) {
            pendingRelationBroadcast.set(false);
            sendBroadcast(new Intent("com.xiaomi.channel.NEW_RELATION_MESSAGE"));
        }
        // The contacts listener is re-added because onPause removed it; then the title, self
        // header and rows are redrawn from current data each time the screen returns.
        ContactManager.getInstance().addListener(contactsListener);
        ContactManager.getInstance().refresh();
        setupTitleBar();
        updateSelfHeader();
        reloadAddressBook();
    }

    public void onScroll(AbsListView absListView, int i, int j, int k) {

    }

    public void onScrollStateChanged(AbsListView absListView, int i) {
        // Image loading pauses only during a fling and resumes on any other state (idle or touch
        // scroll), so loading waits until scrolling slows.
        if (i == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
            imageLoader.pause();
        else
            imageLoader.resume();
    }

    /**
     * Builds four rows in a fixed order, all of them visible. The friends row and the contacts row
     * carry counts, and a count of 0 is hidden by the adapter.
     */
    final List<AddressBookItem> buildMenuItems(int totalFriends, int totalContacts)
    {
        boolean flag = MLPreferenceUtils.getBoolean(this, "pref_match_contacts", false);
        List<AddressBookItem> menuItems = new ArrayList<AddressBookItem>();

        AddressBookItem openAllFriendsItem = new AddressBookItem(this);
        openAllFriendsItem.action = new OpenContactsAction(this);
        openAllFriendsItem.title = getString(R.string.text_buddy_all);
        openAllFriendsItem.iconResId = R.drawable.circle_icon_friends;
        openAllFriendsItem.showSubtitle = true;
        openAllFriendsItem.subtitle = getString(R.string.subtitle_buddy_all);
        openAllFriendsItem.visible = true;
        openAllFriendsItem.count = totalFriends;
        menuItems.add(openAllFriendsItem);

        AddressBookItem matchContactItem = new AddressBookItem(this);
        matchContactItem.action = new MatchContactsAction(this, flag);
        matchContactItem.title = getString(R.string.text_import_friends_from_system_contacts);
        matchContactItem.iconResId = R.drawable.ic_add_friend_using_contacts;
        matchContactItem.visible = true;
        // With matching off (pref_match_contacts false), the contacts count is forced to 0 and so
        // is hidden. For example, totalContacts 12 shows "12" only when matching is on.
        int count = (flag) ? totalContacts : 0;
        matchContactItem.count = count;
        menuItems.add(matchContactItem);

        AddressBookItem inviteFriendsItem = new AddressBookItem(this);
        inviteFriendsItem.action = new InviteFriendsAction(this);
        inviteFriendsItem.title = getString(R.string.text_invite);
        inviteFriendsItem.iconResId = R.drawable.circle_icon_invite;
        inviteFriendsItem.showSubtitle = true;
        inviteFriendsItem.subtitle = getString(R.string.subtitle_invite_online_friends);
        inviteFriendsItem.visible = true;
        // The invite row keeps count 0, so no count is shown on it.
        menuItems.add(inviteFriendsItem);

        AddressBookItem groupsItem = new AddressBookItem(this);
        groupsItem.action = new OpenGroupsAction(this);
        groupsItem.title = getString(R.string.text_group_chat);
        groupsItem.iconResId = R.drawable.circle_icon_groups;
        groupsItem.visible = true;
        // The last row has no divider below it.
        groupsItem.showDivider = false;
        menuItems.add(groupsItem);

        return menuItems;
    }

    /**
     * One row of the address book menu (buildMenuItems): icon, title, optional subtitle, a count,
     * whether it shows and whether a divider follows it, and what a tap on it runs.
     */
    static class AddressBookItem {
        final MyAddressBookActivity activity;
        Runnable action;
        String title;
        int iconResId;
        boolean showSubtitle = false;
        String subtitle;
        /**
         * Rows start hidden; only rows with visible set to true are copied into listItems by the
         * tasks.
         */
        boolean visible = false;
        /**
         * The adapter shows the count only when it is above 0.
         */
        int count = 0;
        boolean showDivider = true;

        AddressBookItem(MyAddressBookActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Buddy cache changes refresh, on the UI thread, what onResume shows from the cache: the self
     * header and the address book counts.
     */
    static class BuddyChangeListener implements BuddyCache.BuddyDataChangeListener {
        private final MyAddressBookActivity activity;

        BuddyChangeListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
            // Posted to the UI thread, because updateSelfHeader touches views and
            // reloadAddressBook reads and sets isLoading there; a screen that is already finishing
            // is skipped.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.updateSelfHeader();
                        activity.reloadAddressBook();
                    }
                }
            });
        }
    }

    /**
     * New matches of the phone book (ContactManager) reload the address book counts; the call
     * comes on the UI thread.
     */
    static class ContactsChangeListener implements ContactsListener {
        private final MyAddressBookActivity activity;

        ContactsChangeListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onContactsChanged() {
            // A finishing screen is not reloaded; the listener stays registered until onPause
            // removes it.
            if (!activity.isFinishing()) {
                activity.reloadAddressBook();
            }
        }
    }

    /** The invite row (text_invite) opens the invite-friends screen. */
    static class InviteFriendsAction implements Runnable {
        private final MyAddressBookActivity activity;

        InviteFriendsAction(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.startActivity(new Intent(activity, InviteFriendActivity.class));
        }
    }

    /** The group chat row (text_group_chat) opens the list of groups. */
    static class OpenGroupsAction implements Runnable {
        private final MyAddressBookActivity activity;

        OpenGroupsAction(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.startActivity(new Intent(activity, GroupListActivity.class));
        }
    }

    /** A tap on an address book row runs that row's action (AddressBookItem.action, set in buildMenuItems). */
    static class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final MyAddressBookActivity activity;

        ItemClickListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            // getItemAtPosition counts the header, whose item is null. A tap on the header
            // therefore fails the instanceof check and runs nothing, while position 1 maps to
            // listItems index 0.
            Object item = parent.getItemAtPosition(position);
            if (item instanceof AddressBookItem && ((AddressBookItem) item).action != null) {
                ((AddressBookItem) item).action.run();
            }
        }
    }

    /**
     * The address book rows (activity.listItems): icon, title, the subtitle when showSubtitle, the
     * count when above 0, and the divider when showDivider.
     */
    static class AddressBookAdapter extends android.widget.BaseAdapter {
        private final MyAddressBookActivity activity;

        AddressBookAdapter(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.listItems.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.listItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, android.view.ViewGroup parent) {
            // Recycled views keep the settings of an earlier row, so every field below, including
            // each visibility, is set on every call.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.address_book_item, parent, false);
            }
            AddressBookItem item = activity.listItems.get(position);
            ((ImageView) convertView.findViewById(R.id.item_icon)).setImageResource(item.iconResId);
            ((TextView) convertView.findViewById(R.id.item_title)).setText(item.title);
            TextView subtitleView = (TextView) convertView.findViewById(R.id.subtitle);
            subtitleView.setVisibility(item.showSubtitle ? View.VISIBLE : View.GONE);
            subtitleView.setText(item.subtitle);
            TextView countView = (TextView) convertView.findViewById(R.id.item_count);
            countView.setVisibility(item.count > 0 ? View.VISIBLE : View.GONE);
            // The count text is set even when it is hidden; only its visibility depends on the
            // value.
            countView.setText(String.valueOf(item.count));
            convertView.findViewById(R.id.divider).setVisibility(item.showDivider ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    /**
     * Rebuilds the rows from the current counts: friends (buddy type 1) and the phone contacts
     * matched to users. isLoading is held from start to the delivered result.
     */
    static class ReloadAddressBookTask extends android.os.AsyncTask<Void, Void, int[]> {
        private final MyAddressBookActivity activity;

        ReloadAddressBookTask(MyAddressBookActivity activity) {
            this.activity = activity;
            // Set in the constructor on the caller's thread, so the flag is already up when
            // reloadAddressBook's check runs again, before the background work starts.
            activity.isLoading = true;
        }

        @Override
        protected int[] doInBackground(Void... params) {
            // Index 0 holds the count of buddies of type 1 and index 1 holds the number of matched
            // phone contacts; onPostExecute passes them to buildMenuItems in that order.
            return new int[]{BuddyCache.getBuddyCount(1), ContactUtils.getMatchedContacts().size()};
        }

        @Override
        protected void onPostExecute(int[] counts) {
            // Cleared before the finishing check, so the flag never stays set after the task ends.
            activity.isLoading = false;
            if (activity.isFinishing()) {
                return;
            }
            // Both lists are replaced rather than appended to, so repeated reloads do not add
            // duplicate rows. listItems changes on the UI thread just before notifyDataSetChanged,
            // as ListView requires.
            activity.items.clear();
            activity.items.addAll(activity.buildMenuItems(counts[0], counts[1]));
            activity.listItems.clear();
            for (AddressBookItem item : activity.items) {
                if (item.visible) {
                    activity.listItems.add(item);
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** Shows page pageNum (PAGE_SIZE rows) of the built rows (activity.items) after those shown. */
    static class LoadContactsTask extends android.os.AsyncTask<Void, Void, List<AddressBookItem>> {
        private final MyAddressBookActivity activity;
        private final int pageNum;

        LoadContactsTask(MyAddressBookActivity activity, int pageNum) {
            this.activity = activity;
            this.pageNum = pageNum;
        }

        @Override
        protected List<AddressBookItem> doInBackground(Void... params) {
            List<AddressBookItem> page = new ArrayList<AddressBookItem>();
            // For example, with 45 items and pageNum 2, start is 40 and end is min(60, 45) = 45,
            // giving 5 rows. A page past the end has start at or beyond end and yields an empty
            // list.
            int start = pageNum * PAGE_SIZE;
            int end = Math.min(start + PAGE_SIZE, activity.items.size());
            for (int i = start; i < end; i++) {
                page.add(activity.items.get(i));
            }
            return page;
        }

        @Override
        protected void onPostExecute(List<AddressBookItem> page) {
            if (activity.isFinishing()) {
                return;
            }
            // Visible rows are appended after those already shown, never replacing them.
            for (AddressBookItem item : page) {
                if (item.visible) {
                    activity.listItems.add(item);
                }
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** A tap on the title bar scrolls the list back to the top. */
    static class TitleBarClickListener implements View.OnClickListener {
        private final MyAddressBookActivity activity;

        TitleBarClickListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Position 0 is the header, so the self header scrolls into view as well.
            activity.listView.setSelection(0);
        }
    }

    /** The title bar's right button opens the user's own profile. */
    static class SelfHeaderClickListener implements View.OnClickListener {
        private final MyAddressBookActivity activity;

        SelfHeaderClickListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            UserProfileFactory.startSelfUserProfile(activity);
        }
    }

    /** The self header's avatar opens the user's own profile. */
    static class AvatarClickListener implements View.OnClickListener {
        private final MyAddressBookActivity activity;

        AvatarClickListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            UserProfileFactory.startSelfUserProfile(activity);
        }
    }

    /** The header's first entry (friends_container) opens the list of people who added the user. */
    static class FirstEntryClickListener implements View.OnClickListener {
        private final MyAddressBookActivity activity;

        FirstEntryClickListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, AddedMeListActivity.class));
        }
    }

    /** The header's second entry (buddy_container) opens the list of people the user added. */
    static class SecondEntryClickListener implements View.OnClickListener {
        private final MyAddressBookActivity activity;

        SecondEntryClickListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, AddedByMeListActivity.class));
        }
    }

    /** Rows have no long-press action: the press is left to the list. */
    static class ItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
        private final MyAddressBookActivity activity;

        ItemLongClickListener(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onItemLongClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
            return false;
        }
    }

    /** The all-friends row (text_buddy_all) opens the friend list. */
    static class OpenContactsAction implements Runnable {
        private final MyAddressBookActivity activity;

        OpenContactsAction(MyAddressBookActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.startActivity(new Intent(activity, FriendActivity.class));
        }
    }

    /**
     * The phone contacts row: with matching on (pref_match_contacts) it opens the matched contacts,
     * otherwise the screen that turns matching on.
     */
    static class MatchContactsAction implements Runnable {
        private final MyAddressBookActivity activity;
        private final boolean matchEnabled;

        MatchContactsAction(MyAddressBookActivity activity, boolean matchEnabled) {
            this.activity = activity;
            this.matchEnabled = matchEnabled;
        }

        @Override
        public void run() {
            // The flag is captured when the rows are built, so a change to the preference takes
            // effect only after the next reload.
            if (matchEnabled) {
                activity.startActivity(new Intent(activity, PhoneContactsActivity.class));
            } else {
                activity.startActivity(new Intent(activity, EnabledPhoneActivity.class));
            }
        }
    }
}
