/*
 * Binds each buddy row of the added-me list from the activity's cursor and wires the row's
 * expandable menu and avatar to actions. getView reuses a row through a holder stored as a keyed
 * tag. It resets the row's optional views with hideHolderViews, then shows only what the entry
 * has: gender icon, relation time, signature, message and avatar. Menu open or closed state lives
 * in the activity's expandedMenus map, keyed by account name, so a recycled row is expanded or
 * collapsed to match the entry it now shows. The nested listeners each capture the adapter and the
 * row's BuddyEntry and call back into the activity.
 */
package com.xiaomi.channel.ui;

import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderAdapter;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.image.source.AvatarImage;
import com.xiaomi.channel.common.namecard.BuddyNameView;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;

import java.util.HashMap;

public class AddedMeListActivity$AddedMeListAdapter extends BaseAdapter implements PinnedHeaderAdapter {
    /**
     * Owning activity. Its cursor, imageLoader and expandedMenus are read on every call, so when
     * RefreshTask swaps activity.cursor, getCount and getItem see the new data once
     * notifyDataSetChanged runs.
     */
    final AddedMeListActivity activity;

    protected AddedMeListActivity$AddedMeListAdapter(AddedMeListActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * getPinnedHeaderState returns 0 for every position and configurePinnedHeader does nothing, so
     * the pinned-header contract is met without any header work.
     */
    @Override
    public int getPinnedHeaderState(int sp) {
        return 0;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {

    }

    @Override
    public int getCount() {
        // onCreate creates the cursor before this adapter, so it is set by the first call.
        return activity.cursor.getCount();
    }

    @Override
    public Object getItem(int position) {
        return activity.cursor.getBuddyEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, which is why hasStableIds returns false: after a refresh the same id
        // can name a different buddy.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means a fresh row: inflate it, look up its child views once and build
        // its four menu items. Recycled rows skip this and keep the items they already have.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(2130903130, null);
            AddedMeListActivity$ViewHolder holder = new AddedMeListActivity$ViewHolder();
            holder.avatar = (SmartImageView)convertView.findViewById(R.id.buddy_icon);
            holder.genderIcon = (ImageView)convertView.findViewById(R.id.buddy_gender);
            holder.nameView = (BuddyNameView)convertView.findViewById(R.id.buddy_name);
            holder.statusView = (TextView)convertView.findViewById(R.id.buddy_status_text);
            holder.infoView = (TextView)convertView.findViewById(R.id.buddy_info_text);
            holder.timeView = (TextView)convertView.findViewById(R.id.added_me_time);
            holder.statusContainer = convertView.findViewById(R.id.status_container);
            holder.menuToggle = convertView.findViewById(R.id.xiaoming_menu_toggle);
            holder.menu = (ExpandableMenu)convertView.findViewById(R.id.expandable_menu);
            holder.expandView = convertView.findViewById(R.id.buddy_expand);
            // Items are registered under the names "add", "delete", "profile" and "mail", and
            // getView later fetches them with getItemView under the same strings, so the names
            // must match. Listeners are null here and are set on every bind below.
            holder.menu.addMiddleItem(2130838385, 2131232666, null, "add");
            holder.menu.addLeftItem(2130838387, 2131232667, null, "delete");
            holder.menu.addLeftItem(2130838389, 2131232669, null, "profile");
            holder.menu.addRightItem(2130838388, 2131232668, null, "mail");
            // The layout id doubles as the tag key, since setTag(int, Object) needs a resource id
            // as key. The getTag call below must use the same id.
            convertView.setTag(2130903130, holder);
        }
        final BuddyEntry entry = (BuddyEntry)getItem(position);
        final AddedMeListActivity$ViewHolder holder = (AddedMeListActivity$ViewHolder)convertView.getTag(2130903130);
        // A recycled row may still show the previous buddy's gender, time, expand arrow and status
        // container. All of them are hidden first, so each branch below only turns on what this
        // entry has.
        AddedMeListActivity.hideHolderViews(holder);

        // Only "M" or "F", in any case, shows a gender icon; any other value leaves the icon
        // hidden.
        if ((entry.getNormalizedSex()).equalsIgnoreCase("M")) {
            holder.genderIcon.setVisibility(View.VISIBLE);
            holder.genderIcon.setImageDrawable(activity.getResources().getDrawable(2130837641));
        } else if ((entry.getNormalizedSex()).equalsIgnoreCase("F")) {
            holder.genderIcon.setVisibility(View.VISIBLE);
            holder.genderIcon.setImageDrawable(activity.getResources().getDrawable(2130837653));
        }

        // A relationTS of 0 means no time is shown and the time view stays hidden.
        if (0 != entry.relationTS) {
            String time = XMDateUtils.formatTime(activity, entry.relationTS);
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(time);
        }

        holder.nameView.setName(entry.getLocalDisplayNameForAllType());
        holder.nameView.setVerified(entry.verifiedType);

        // With a signature, the status container is made visible. Without one, a fallback string
        // is set, but the container stays as hideHolderViews left it.
        String status = entry.signature;
        if (!TextUtils.isEmpty(status)) {
            holder.statusContainer.setVisibility(View.VISIBLE);
            holder.statusView.setText(status);
        } else {
            holder.statusView.setText(2131233557);
        }
        if (!TextUtils.isEmpty(entry.msg)) {
            holder.infoView.setText(entry.msg);
        } else {
            holder.infoView.setText(2131233555);
        }

        String avatar = PhotoNameUtil.getThumbnailAvatarUrl(entry.photoUrl);
        // Female entries get one default drawable and all others get another. When a thumbnail URL
        // exists and the network is not restricted, a second female/other pair is used as the
        // loading placeholder and the loader fetches the real avatar into the view. Otherwise the
        // default is set directly and no load starts.
        int defaultAvatar = entry.getNormalizedSex().equalsIgnoreCase("F") ? 2130838576 : 2130838572;
        if (!TextUtils.isEmpty(avatar) && !NetworkState.isRestricted()) {
            defaultAvatar = entry.getNormalizedSex().equalsIgnoreCase("F") ? 2130838577 : 2130838573;
            AvatarImage request = new AvatarImage(avatar);
            // The cast requires that getDrawable returns a BitmapDrawable for this resource, since
            // its bitmap becomes the request's loadingBitmap.
            BitmapDrawable bitmapDrawable = (BitmapDrawable)activity.getResources().getDrawable(defaultAvatar);
            request.loadingBitmap = bitmapDrawable.getBitmap();
            request.bitmapProcessor = new com.loopj.android.image.a();
            activity.imageLoader.loadImage(request, holder.avatar);
        } else {
            holder.avatar.setImageDrawable(activity.getResources().getDrawable(defaultAvatar));
        }

        holder.avatar.setOnClickListener(new AvatarClickListener2(this, entry));

        // A missing key counts as collapsed. Calling expandMenu or collapseMenu on every bind also
        // keeps the activity's tracked open menu in step with the row now shown.
        Boolean expanded = activity.expandedMenus.get(entry.accountName);
        boolean shouldExpand = expanded == null ? false : expanded;
        if (shouldExpand) {
            activity.expandMenu(entry.accountName, holder.menu);
        } else {
            activity.collapseMenu(entry.accountName, holder.menu);
        }

        TextView menuAddView = (TextView)holder.menu.getItemView("add").findViewById(R.id.menu_text);
        // The add item's label depends on the buddy type: type 16 uses one string, every other type
        // uses the other.
        menuAddView.setText((16 != entry.type) ? 2131232645 : 2131232666);

        // The listeners are rebuilt on every bind, so each one captures the BuddyEntry now in the
        // row, not the entry the recycled view was first built for.
        holder.menu.getItemView("add").setOnClickListener(new AddItemListener(this, entry));

        holder.menu.getItemView("delete").setOnClickListener(new DeleteItemListener(this, entry));

        holder.menu.getItemView("profile").setOnClickListener(new ProfileItemListener(this, entry));

        holder.menu.getItemView("mail").setOnClickListener(new MailItemListener(this, entry));

        // The toggle carries its row's menu in its tag, and MenuToggleListener reads it back from
        // the clicked view.
        holder.menuToggle.setTag(holder.menu);
        holder.menuToggle.setOnClickListener(new MenuToggleListener(this, entry));

        // hideHolderViews hid the expand view, so it is shown again here. ExpandItemListener finds
        // the menu through the view's parent rather than through this tag.
        holder.expandView.setTag(holder.expandView);
        holder.expandView.setVisibility(View.VISIBLE);
        holder.expandView.setOnClickListener(new ExpandItemListener(this, entry));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * The row's toggle opens its menu, or closes it when it is open; the menu rides on the toggle's
     * tag (getView), and the state is kept by account in expandedMenus.
     */
    static class MenuToggleListener implements View.OnClickListener {
        private final AddedMeListActivity$AddedMeListAdapter adapter;
        private final BuddyEntry entry;

        MenuToggleListener(AddedMeListActivity$AddedMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            ExpandableMenu menu = (ExpandableMenu) v.getTag();
            // A null entry counts as collapsed, so the first tap on a row expands its menu.
            Boolean expanded = adapter.activity.expandedMenus.get(entry.accountName);
            if (expanded != null && expanded) {
                adapter.activity.collapseMenu(entry.accountName, menu);
            } else {
                adapter.activity.expandMenu(entry.accountName, menu);
            }
        }
    }

    /**
     * A tap on the row's avatar opens that person's profile, by account (the avatar taps of the
     * A lists).
     */
    static class AvatarClickListener2 implements View.OnClickListener {
        private final AddedMeListActivity$AddedMeListAdapter adapter;
        private final BuddyEntry entry;

        AvatarClickListener2(AddedMeListActivity$AddedMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            // The profile screen receives only the "account" entry, holding the full account name.
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("account", entry.accountName);
            UserProfileFactory.startUserProfile(adapter.activity, maps);
        }
    }

    /**
     * The menu's "profile" item opens that person's profile, by account.
     */
    static class ProfileItemListener implements View.OnClickListener {
        private final AddedMeListActivity$AddedMeListAdapter adapter;
        private final BuddyEntry entry;

        ProfileItemListener(AddedMeListActivity$AddedMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> maps = new HashMap<String, String>();
            maps.put("account", entry.accountName);
            UserProfileFactory.startUserProfile(adapter.activity, maps);
        }
    }

    /** The menu's "add" item adds this person as a friend off the UI thread, then reloads the lists. */
    static class AddItemListener implements View.OnClickListener {
        private final AddedMeListActivity$AddedMeListAdapter adapter;
        private final BuddyEntry entry;

        AddItemListener(AddedMeListActivity$AddedMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            final AddedMeListActivity activity = adapter.activity;
            // The network call gets the value JIDUtils.getSmtpLocalPart derives from the account
            // name, plus the entry's referer.
            final String uuid = com.xiaomi.channel.common.utils.JIDUtils.getSmtpLocalPart(entry.accountName);
            new android.os.AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // Runs off the UI thread. The Boolean it returns may be null, and
                    // onPostExecute treats null like false.
                    return com.xiaomi.channel.webservice.AddFriendsTask.addFriend(uuid, activity, entry.referer, null);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The lists reload only after a successful add, and only while the activity is
                    // not finishing.
                    if (!activity.isFinishing() && result != null && result) {
                        activity.refreshData();
                    }
                }
            }.execute();
        }
    }

    /** The menu's "delete" item deletes this person after the user confirms. */
    static class DeleteItemListener implements View.OnClickListener {
        private final AddedMeListActivity$AddedMeListAdapter adapter;
        private final BuddyEntry entry;

        DeleteItemListener(AddedMeListActivity$AddedMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            com.xiaomi.channel.webservice.relationutils.DeleteFriendUtils.deleteFriend(entry, adapter.activity, false, true);
        }
    }

    /**
     * The menu's "mail" item opens a private message to this person (as BuddySearchAdapter does
     * for types 16 and 7).
     */
    static class MailItemListener implements View.OnClickListener {
        private final AddedMeListActivity$AddedMeListAdapter adapter;
        private final BuddyEntry entry;

        MailItemListener(AddedMeListActivity$AddedMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            android.content.Intent intent = new android.content.Intent(adapter.activity, com.xiaomi.channel.sixin.NewSixinComposeActivity.class);
            // The compose screen gets the same local part AddItemListener derives, under
            // "target_id".
            intent.putExtra("target_id", com.xiaomi.channel.common.utils.JIDUtils.getSmtpLocalPart(entry.accountName));
            adapter.activity.startActivity(intent);
        }
    }

    /** The row's expand arrow opens its menu, or closes it when it is open, as the menu toggle does. */
    static class ExpandItemListener implements View.OnClickListener {
        private final AddedMeListActivity$AddedMeListAdapter adapter;
        private final BuddyEntry entry;

        ExpandItemListener(AddedMeListActivity$AddedMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            // The menu is looked up among the children of the expand view's parent, so both must
            // share a parent in the row layout. If no menu is found, the tap does nothing.
            ExpandableMenu menu = (ExpandableMenu) ((View) v.getParent()).findViewById(R.id.expandable_menu);
            if (menu == null) {
                return;
            }
            Boolean expanded = adapter.activity.expandedMenus.get(entry.accountName);
            if (expanded != null && expanded) {
                adapter.activity.collapseMenu(entry.accountName, menu);
            } else {
                adapter.activity.expandMenu(entry.accountName, menu);
            }
        }
    }
}
