/*
 * Adapter for the "added by me" list. Each row reads its BuddyEntry from the activity's cursor by
 * position and fills a recycled view with the gender icon, added time, name, signature, verify
 * message and avatar. Every row carries a three-item expandable menu (delete, block, unblock). Its
 * open state is looked up by account in the activity's expandedStates, so recycled views show the
 * right state. Block and unblock run in background AsyncTasks and reload the buddies on success.
 */
package com.xiaomi.channel.ui;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.advancedlistviews.PinnedHeaderAdapter;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.image.source.AvatarImage;
import com.xiaomi.channel.common.namecard.BuddyNameView;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;

import java.util.HashMap;

public class AddedByMeListActivity$AddedByMeListAdapter extends BaseAdapter implements PinnedHeaderAdapter {
    
    /**
     * All data is read from the activity on every call (cursor, imageLoader, expandedStates), so a
     * cursor swapped in there shows up after notifyDataSetChanged.
     */
    final AddedByMeListActivity activity;
    
    protected AddedByMeListActivity$AddedByMeListAdapter(AddedByMeListActivity a) {
        this.activity = a;
    }
    
    @Override
    public int getCount() {
        // The count comes from whatever cursor the activity holds at the moment.
        return activity.cursor.getCount();
    }
    
    @Override
    public Object getItem(int position) {
        return activity.cursor.getBuddyEntry(position);
    }
    
    @Override
    public long getItemId(int position) {
        // Positions serve as ids and change whenever rows move, which is why hasStableIds returns
        // false.
        return position;
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is built only when none is recycled. The menu's three items are added once
        // here under the keys "left", "center" and "right", which the click wiring below looks up.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.added_by_me_item, null);
            AddedMeListActivity$ViewHolder holder = new AddedMeListActivity$ViewHolder();
            holder.avatar = (SmartImageView)convertView.findViewById(R.id.avatar);
            holder.genderIcon = (ImageView)convertView.findViewById(R.id.gender_icon);
            holder.nameView = (BuddyNameView)convertView.findViewById(R.id.name);
            holder.statusView = (TextView)convertView.findViewById(R.id.status);
            holder.infoView = (TextView)convertView.findViewById(R.id.info);
            holder.timeView = (TextView)convertView.findViewById(R.id.addedTime);
            holder.statusContainer = convertView.findViewById(R.id.status_container);
            holder.menuToggle = convertView.findViewById(R.id.menu_toggle);
            holder.menu = (ExpandableMenu)convertView.findViewById(R.id.menu);
            holder.expandView = convertView.findViewById(R.id.expand);
            holder.menu.addLeftItem(
                R.drawable.contact_delete_button_image_host,
                R.string.delete_button,
                null,
                "left");
            holder.menu.addMiddleItem(
                R.drawable.contact_back_button_image_host,
                R.string.block_button,
                null,
                "center");
            holder.menu.addRightItem(
                R.drawable.management_unblock_image_host,
                R.string.unblock_button,
                null,
                "right");
            // Keyed tags must use resource ids, so the layout id doubles as the key that getView
            // reads back below.
            convertView.setTag(R.layout.added_by_me_item, holder);
        }
        BuddyEntry entry = (BuddyEntry)getItem(position);
        AddedMeListActivity$ViewHolder views = (AddedMeListActivity$ViewHolder)convertView.getTag(R.layout.added_by_me_item);
        // The views made visible below are never hidden again in this method, so hideHolderViews
        // is called on the recycled holder first.
        AddedMeListActivity.hideHolderViews(views);
        // Sex is compared ignoring case: "M" shows the boy icon, "F" the girl icon, and any other
        // value leaves the icon as hideHolderViews left it.
        if (entry.getNormalizedSex().equalsIgnoreCase("M")) {
            views.genderIcon.setVisibility(View.VISIBLE);
            views.genderIcon.setImageResource(R.drawable.boy);
        }
        else if (entry.getNormalizedSex().equalsIgnoreCase("F")) {
            views.genderIcon.setVisibility(View.VISIBLE);
            views.genderIcon.setImageResource(R.drawable.girl);
        }
        // A relationTS of 0 shows no time.
        if (0 != entry.relationTS) {
            String timeStr = XMDateUtils.formatDate(activity, entry.relationTS);
            views.timeView.setVisibility(View.VISIBLE);
            views.timeView.setText(timeStr);
        }
        views.nameView.setName(entry.getLocalDisplayNameForAllType());
        views.nameView.setVerified(entry.verifiedType);
        String statusText = entry.signature;
        if (!TextUtils.isEmpty(statusText)) {
            views.statusContainer.setVisibility(View.VISIBLE);
            views.statusView.setText(statusText);
        }
        
        // Rows without a message show the no_verify_message text instead, so the info line is set
        // on every bind.
        if (!TextUtils.isEmpty(entry.msg)) {
            views.infoView.setText(entry.msg);
        }
        else {
            views.infoView.setText(R.string.no_verify_message);
        }
        String avatarUrl = PhotoNameUtil.getThumbnailAvatarUrl(entry.photoUrl);
        // Female entries get the female drawables and all others the default ones, both for the
        // fallback here and for the loading placeholder below.
        int defaultAvatar = entry.getNormalizedSex().equalsIgnoreCase("F") ? 
            R.drawable.female_avatar :
            R.drawable.default_avatar;
        // With no thumbnail URL, or while NetworkState reports a restricted network, the default
        // drawable is set directly and no load starts.
        if (TextUtils.isEmpty(avatarUrl) || NetworkState.isRestricted()) {
            Drawable drawable = activity.getResources().getDrawable(defaultAvatar);
            views.avatar.setImageDrawable(drawable);
        }
        else {
            int placeholderAvatar = entry.getNormalizedSex().equalsIgnoreCase("F") ? 
                R.drawable.female_avatar_c :
                R.drawable.default_avatar_c;
            AvatarImage request = new AvatarImage(avatarUrl);
            request.bitmapProcessor = new com.loopj.android.image.a();
            // The placeholder is cast to BitmapDrawable to hand the loader a Bitmap, so
            // female_avatar_c and default_avatar_c must be bitmap drawables or the cast throws.
            request.loadingBitmap = ((BitmapDrawable)activity.getResources().getDrawable(placeholderAvatar)).getBitmap();
            activity.imageLoader.loadImage(request, views.avatar);
        }
        // The listeners are made fresh on every bind and capture this row's entry, so a recycled
        // view never acts on the entry it showed before.
        views.avatar.setOnClickListener(new AvatarClickListener(this, entry));
        // The stored state decides, not the view. A null or false entry collapses the menu, which
        // also records false for this account. Expanding here closes any other open menu, because
        // expandMenu keeps only one open.
        Boolean expanded = activity.expandedStates.get(entry.accountName);
        if (expanded != null && expanded.booleanValue()) {
            activity.expandMenu(entry.accountName, views.menu);
        }
        else {
            activity.collapseMenu(entry.accountName, views.menu);
        }
        views.menu.getItemView("left").setOnClickListener(new LeftMenuClickListener(this, entry));
        views.menu.getItemView("center").setOnClickListener(new CenterMenuClickListener(this, entry));
        views.menu.getItemView("right").setOnClickListener(new RightMenuClickListener(this, entry));
        views.menuToggle.setTag(views.menu);
        views.menuToggle.setOnClickListener(new RowClickListener(this, entry));
        return convertView;
    }
    
    @Override
    public int getPinnedHeaderState(int section) {
        // Every section gets 0 and configurePinnedHeader does nothing; the activity turns header
        // pinning off.
        return 0;
    }
    
    @Override
    public void configurePinnedHeader(View headerView, int section, int position) {

    }

    /**
     * The row's toggle opens its menu, or closes it when it is open; the menu rides on the toggle's
     * tag (getView), and the state is kept by account in expandedStates.
     */
    static class RowClickListener implements View.OnClickListener {
        private final AddedByMeListActivity$AddedByMeListAdapter adapter;
        private final BuddyEntry entry;

        RowClickListener(AddedByMeListActivity$AddedByMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            // The state is read again at click time rather than at bind time, so a menu closed
            // because another row expanded counts as closed.
            ExpandableMenu menu = (ExpandableMenu) v.getTag();
            Boolean expanded = adapter.activity.expandedStates.get(entry.accountName);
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
    static class AvatarClickListener implements View.OnClickListener {
        private final AddedByMeListActivity$AddedByMeListAdapter adapter;
        private final BuddyEntry entry;

        AvatarClickListener(AddedByMeListActivity$AddedByMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            HashMap<String, String> maps = new HashMap<String, String>();
            // The profile is started with a single "account" key holding the entry's account name.
            maps.put("account", entry.accountName);
            UserProfileFactory.startUserProfile(adapter.activity, maps);
        }
    }

    /** The menu's left item (delete) deletes this buddy after the user confirms. */
    static class LeftMenuClickListener implements View.OnClickListener {
        private final AddedByMeListActivity$AddedByMeListAdapter adapter;
        private final BuddyEntry entry;

        LeftMenuClickListener(AddedByMeListActivity$AddedByMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            com.xiaomi.channel.webservice.relationutils.DeleteFriendUtils.deleteFriend(entry, adapter.activity, false, true);
        }
    }

    /** The menu's center item (block) blocks this buddy off the UI thread, then reloads the list. */
    static class CenterMenuClickListener implements View.OnClickListener {
        private final AddedByMeListActivity$AddedByMeListAdapter adapter;
        private final BuddyEntry entry;

        CenterMenuClickListener(AddedByMeListActivity$AddedByMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            final AddedByMeListActivity activity = adapter.activity;
            // The friend's id is the local part of the account name, taken on the UI thread before
            // the task starts; the user's own UUID is fetched in the background.
            final String friendUuid = com.xiaomi.channel.common.utils.JIDUtils.getSmtpLocalPart(entry.accountName);
            new android.os.AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    String myUuid = com.xiaomi.channel.common.account.XiaoMiJID.getInstance(activity).getUUID();
                    return com.xiaomi.channel.webservice.relationutils.BlockUserUtils.blockUser(activity, friendUuid, myUuid);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // The list reloads only on a true result and only while the screen is not
                    // finishing; a null or false result changes nothing on screen.
                    if (!activity.isFinishing() && result != null && result) {
                        activity.reloadBuddies();
                    }
                }
            }.execute();
        }
    }

    /**
     * The menu's right item (unblock) asks the server to unblock this buddy (the request
     * BlacklistManagementActivity.unblockUserAsync sends), then reloads the list.
     */
    static class RightMenuClickListener implements View.OnClickListener {
        private final AddedByMeListActivity$AddedByMeListAdapter adapter;
        private final BuddyEntry entry;

        RightMenuClickListener(AddedByMeListActivity$AddedByMeListAdapter adapter, BuddyEntry entry) {
            this.adapter = adapter;
            this.entry = entry;
        }

        @Override
        public void onClick(View v) {
            final AddedByMeListActivity activity = adapter.activity;
            final String friendUuid = com.xiaomi.channel.common.utils.JIDUtils.getSmtpLocalPart(entry.accountName);
            new android.os.AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    String myUuid = com.xiaomi.channel.common.account.XiaoMiJID.getInstance(activity).getUUID();
                    // Posts uuid and friendId to the UNBLOCK_USER URL, which is formatted with the
                    // user's own UUID.
                    java.util.List<org.apache.http.NameValuePair> paramList = new java.util.ArrayList<org.apache.http.NameValuePair>();
                    paramList.add(new org.apache.http.message.BasicNameValuePair("uuid", myUuid));
                    paramList.add(new org.apache.http.message.BasicNameValuePair("friendId", friendUuid));
                    String url = String.format(com.xiaomi.channel.common.network.XMConstants.UNBLOCK_USER, myUuid);
                    try {
                        String jsonString = com.xiaomi.network.HttpHelper.httpRequest(com.base.app.GlobalData.app(), url, paramList,
                                new com.xiaomi.channel.network.HttpV3GetProcessorMilink(null));
                        // An empty response counts as failure. Success needs the JSON's "S" field
                        // to equal "ok", ignoring case; otherwise its "R" field is logged. A parse
                        // error is logged and also returns false.
                        if (TextUtils.isEmpty(jsonString)) {
                            return false;
                        }
                        org.json.JSONObject jObj = new org.json.JSONObject(jsonString);
                        if ("ok".equalsIgnoreCase(jObj.optString("S"))) {
                            return true;
                        }
                        com.base.log.MyLog.e(jObj.optString("R"));
                    } catch (org.json.JSONException e) {
                        com.base.log.MyLog.e(e);
                    }
                    return false;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (!activity.isFinishing() && result != null && result) {
                        activity.reloadBuddies();
                    }
                }
            }.execute();
        }
    }
}
