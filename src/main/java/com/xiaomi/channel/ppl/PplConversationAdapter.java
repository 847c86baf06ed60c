package com.xiaomi.channel.ppl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.caches.BuddyCache;

/**
 * The rows of PPLConversationActivity's shared list: the buddy's name (with the unread count) and
 * the last message; in edit mode the selected rows are shown selected.
 */
public class PplConversationAdapter extends BaseAdapter {

    private final PPLConversationActivity activity;

    public PplConversationAdapter(PPLConversationActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return PPLConversationActivity.list.size();
    }

    @Override
    public PplConversation getItem(int position) {
        return PPLConversationActivity.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).buddyId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2,
                    parent, false);
        }
        PplConversation conversation = getItem(position);
        BuddyEntry buddy = BuddyCache.getBuddyEntry(conversation.buddyId, activity);
        String name = buddy == null ? String.valueOf(conversation.buddyId)
                : buddy.getLocalDisplayNameForAllType();
        if (conversation.unreadCount > 0) {
            name = name + " (" + conversation.unreadCount + ")";
        }
        ((TextView) view.findViewById(android.R.id.text1)).setText(name);
        ((TextView) view.findViewById(android.R.id.text2)).setText(conversation.smsBody);
        view.setSelected(PPLConversationActivity.isEditMode
                && activity.selectedIds.contains(String.valueOf(conversation.buddyId)));
        return view;
    }
}
