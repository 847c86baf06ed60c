package com.xiaomi.channel.ppl;

import android.app.Activity;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.R;
import com.xiaomi.channel.providers.MessageDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * The messages of PPLComposeActivity, oldest at the top: the cursor is newest first, so list row
 * p is cursor row count-1-p. When older messages may exist (a full page) the first row is a
 * "load more" header. In edit mode rows can be selected; in select-all mode the selected ids hold
 * the exclusions.
 */
public class MessageListAdapter extends BaseAdapter {

    private static final long SHOW_TIME_GAP_MS = 300000;

    private final Activity activity;
    private final PPLComposeActivity host;
    private Cursor cursor;
    private boolean hasMore;
    private boolean editMode;
    private boolean selectAll;
    private final Set<Long> selectedIds = new HashSet<Long>();

    public MessageListAdapter(Activity activity, PPLComposeActivity host, Cursor cursor,
            boolean hasMore) {
        this.activity = activity;
        this.host = host;
        this.cursor = cursor;
        this.hasMore = hasMore;
    }

    public boolean hasHeader() {
        return hasMore;
    }

    public void updateCursor(Cursor cursor, boolean hasMore) {
        this.cursor = cursor;
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }

    public Activity getActivity() {
        return activity;
    }

    /** The buddy whose messages are shown. */
    public long getConversationId() {
        return host.buddy == null ? 0 : host.buddy.mBuddyId;
    }

    private int getMessageCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @Override
    public int getCount() {
        return getMessageCount() + (hasHeader() ? 1 : 0);
    }

    @Override
    public ComposeMessageEvent getItem(int position) {
        int pos = hasHeader() ? position - 1 : position;
        if (pos < 0 || pos >= getMessageCount()) {
            return null;
        }
        return readEvent(pos);
    }

    private ComposeMessageEvent readEvent(int pos) {
        if (!cursor.moveToPosition(getMessageCount() - 1 - pos)) {
            return null;
        }
        ComposeMessageEvent event = new ComposeMessageEvent();
        event.text = cursor.getString(MessageDatabase.BODY_INDEX);
        boolean inbound = cursor.getInt(1) == 1;
        event.status = cursor.getInt(3);
        event.time = cursor.getLong(4);
        event.buddyId = cursor.getLong(5);
        event.messageId = cursor.getLong(8);
        event.type = cursor.getInt(9);
        event.isWall = event.type == 28;
        event.direction = (event.type == 25 || event.type == 26) ? "2" : (inbound ? "1" : "0");
        if (pos == 0) {
            event.showTime = true;
        } else if (cursor.moveToPosition(getMessageCount() - pos)) {
            event.showTime = event.time - cursor.getLong(4) > SHOW_TIME_GAP_MS;
        }
        return event;
    }

    @Override
    public long getItemId(int position) {
        ComposeMessageEvent event = getItem(position);
        return event == null ? -1 : event.messageId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (hasHeader() && position == 0) {
            View header = convertView instanceof TextView ? convertView : null;
            if (header == null) {
                TextView text = new TextView(activity);
                text.setText(R.string.ppl_load_more_messages);
                header = text;
            }
            return header;
        }
        PPLComposeListItemLL item;
        if (convertView instanceof PPLComposeListItemLL) {
            item = (PPLComposeListItemLL) convertView;
        } else {
            item = (PPLComposeListItemLL) LayoutInflater.from(activity).inflate(
                    R.layout.ppl_compose_list_item, parent, false);
        }
        item.setHandler(host.handler);
        item.setSelectionMode(editMode);
        ComposeMessageEvent event = getItem(position);
        if (event != null) {
            item.bind(this, event);
        }
        return item;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    public boolean isSelectAll() {
        return selectAll;
    }

    public void clearSelection() {
        selectAll = false;
        selectedIds.clear();
    }

    public void selectAll() {
        selectAll = true;
        selectedIds.clear();
    }

    /** Checks or unchecks the message in the current selection. */
    public void toggleSelection(long messageId) {
        if (!selectedIds.remove(messageId)) {
            selectedIds.add(messageId);
        }
    }

    public boolean isSelected(long messageId) {
        return selectAll != selectedIds.contains(messageId);
    }

    public boolean isAllSelected() {
        return selectAll && selectedIds.isEmpty();
    }

    /** The ids of the checked messages. */
    public Set<Long> getCheckedIds() {
        Set<Long> ids = new HashSet<Long>();
        for (int i = 0; i < getMessageCount(); i++) {
            if (cursor.moveToPosition(i)) {
                long id = cursor.getLong(8);
                if (isSelected(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * Whether every checked message is a sent one (an outbound voice whose status is none of 0,
     * 1, 11 and 14, as PPLComposeActivity.countUnreadMessages counts them).
     */
    public boolean isSelectionSent() {
        boolean any = false;
        for (int i = 0; i < getMessageCount(); i++) {
            if (cursor.moveToPosition(i) && isSelected(cursor.getLong(8))) {
                any = true;
                int status = cursor.getInt(3);
                if (cursor.getInt(1) == 1 || status == 0 || status == 1 || status == 11
                        || status == 14) {
                    return false;
                }
            }
        }
        return any;
    }

    public void stopPlaying() {
        AudioPlayerManager.getInstance(activity).stop();
    }
}
