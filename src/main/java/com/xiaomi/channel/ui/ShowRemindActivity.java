/*
 * Lists the user's reminds in three groups and keeps them current. reloadCursors splits the remind
 * table into repeating, upcoming and past cursors. It sums their sizes to choose between the list
 * and an empty view, then refreshes the adapter. It runs on every resume and whenever
 * RemindObserver sees the table change. RemindAdapter maps group positions 0 to 2 onto those
 * cursors and draws each row from the cursor's current position. Voice playback goes through
 * AudioPlayerManager and is stopped on pause.
 */
package com.xiaomi.channel.ui;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.providers.WifiMessage;

public class ShowRemindActivity extends ExpandableListActivity {
    public static final int GROUP_REPEATING = 0;
    /**
     * The TYPE_* values below double as group positions and must stay within 0 to GROUP_COUNT - 1
     * to map onto the three cursors.
     */
    private static final int GROUP_COUNT = 3;
    private static final int TYPE_PAST = 2;
    private static final int TYPE_REPEATING = 0;
    private static final int TYPE_UPCOMING = 1;
    MediaPlayerObserver audioPlayer;
    Context context;
    LayoutInflater inflater;
    long lastUpdateTime;
    Cursor pastCursor;
    /**
     * Total across the three cursors after the last reload; 0 shows emptyView instead of the list.
     */
    long remindCount = 0;
    RemindAdapter adapter;
    LinearLayout emptyView;
    Cursor repeatingCursor;
    Cursor upcomingCursor;
    private final Handler handler = new RemindHandler(this);
    ImageLoader2 imageLoader;
    private ContentObserver remindObserver;

    /**
     * Each old cursor is closed before its field is replaced, so a reload leaves no earlier query
     * open; managedQuery ties the new cursors to the activity's lifecycle.
     */
    final void reloadCursors() {
        if (this.repeatingCursor != null && !this.repeatingCursor.isClosed()) {
            this.repeatingCursor.close();
        }
        this.repeatingCursor = managedQuery(WifiMessage.Remind.CONTENT_URI, WifiMessage.Remind.PROJECTION, "repeat_mode > 0 ", null, "is_accepted, remind_time desc");
        // One timestamp serves both the upcoming and past queries, so each non-repeating remind
        // lands in exactly one group: a remind_time equal to now counts as past (<=), and a later
        // one as upcoming.
        String time = String.valueOf(System.currentTimeMillis());
        if (this.upcomingCursor != null && !this.upcomingCursor.isClosed()) {
            this.upcomingCursor.close();
        }
        // Upcoming reminds sort by is_accepted first, then newest remind_time first within each
        // is_accepted value.
        this.upcomingCursor = managedQuery(WifiMessage.Remind.CONTENT_URI, WifiMessage.Remind.PROJECTION, "repeat_mode= 0 AND remind_time>? ", new String[]{time}, "is_accepted, remind_time desc");
        if (this.pastCursor != null && !this.pastCursor.isClosed()) {
            this.pastCursor.close();
        }
        this.pastCursor = managedQuery(WifiMessage.Remind.CONTENT_URI, WifiMessage.Remind.PROJECTION, "repeat_mode= 0 AND remind_time<=? ", new String[]{time}, "remind_time desc");
        // Example: 2 repeating, 0 upcoming and 5 past give 7, which shows the list; three empty
        // cursors give 0 and show emptyView.
        this.remindCount = this.repeatingCursor.getCount() + this.upcomingCursor.getCount() + this.pastCursor.getCount();
        // On the first resume the adapter is still null, because onResume reloads before it
        // creates the adapter.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.remindCount > 0) {
            this.emptyView.setVisibility(View.GONE);
            getExpandableListView().setVisibility(View.VISIBLE);
            return;
        }
        this.emptyView.setVisibility(View.VISIBLE);
        getExpandableListView().setVisibility(View.GONE);
    }

    /**
     * Both playback methods fetch the AudioPlayerManager instance for this context on each call
     * instead of keeping it in a field.
     */
    public void startPlayback() {
        AudioPlayerManager.getInstance(this).playNext();
    }

    public boolean isPlaying() {
        return AudioPlayerManager.getInstance(this).isPlaying();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903535);
        this.imageLoader = new ImageLoader2(getApplicationContext());
        this.imageLoader.setImageCache(ImageCacheFactory.getImageCache(this, "common_image_cache"));
        this.emptyView = (LinearLayout) findViewById(2131232397);
        // The observer gets this activity's handler, so its messages arrive on the UI thread in
        // RemindHandler.
        this.audioPlayer = new MediaPlayerObserver(this.handler);
        this.context = this;
        this.inflater = LayoutInflater.from(this);
        // Registered once with descendants included, so a change to any uri under the remind
        // content uri triggers a reload; onDestroy unregisters it.
        if (this.remindObserver == null) {
            // This Handler is created on the main thread, so onChange and the reload it starts run
            // on the UI thread.
            this.remindObserver = new RemindObserver(this, new Handler());
            getContentResolver().registerContentObserver(WifiMessage.Remind.CONTENT_URI, true, this.remindObserver);
        }
    }

    protected void onDestroy() {
        if (this.remindObserver != null) {
            getContentResolver().unregisterContentObserver(this.remindObserver);
        }
        super.onDestroy();
    }

    protected void onPause() {
        super.onPause();
        // Playback is stopped outright when the screen leaves the foreground.
        if (AudioPlayerManager.getInstance(this).isPlaying()) {
            AudioPlayerManager.getInstance(this).stop();
        }
    }

    protected void onResume() {
        super.onResume();
        // Cursors are reloaded before the adapter is built, so the new adapter's first counts come
        // from fresh queries.
        reloadCursors();
        // A new adapter replaces the old one on every resume; expandGroup is then called only for
        // group 0, the repeating reminds.
        this.adapter = new RemindAdapter(this);
        getExpandableListView().setAdapter(this.adapter);
        getExpandableListView().setGroupIndicator(null);
        getExpandableListView().expandGroup(0);
        getExpandableListView().setDividerHeight(0);
        getExpandableListView().setOnScrollListener(new RemindScrollListener(this));
    }

    /** Any change under the reminds uri reloads the three groups (reloadCursors refreshes the adapter). */
    static class RemindObserver extends ContentObserver {
        private final ShowRemindActivity activity;

        RemindObserver(ShowRemindActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            activity.reloadCursors();
        }
    }

    /** Avatars are not loaded while the list flings, as in the other list screens. */
    static class RemindScrollListener implements AbsListView.OnScrollListener {
        private final ShowRemindActivity activity;

        RemindScrollListener(ShowRemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Only a fling pauses image loading; idle and touch scrolling both resume it.
            if (scrollState == SCROLL_STATE_FLING)
                activity.imageLoader.pause();
            else
                activity.imageLoader.resume();
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /** The voice player's states (sent by audioPlayer) redraw the list, so the playing remind shows it. */
    static class RemindHandler extends Handler {
        private final ShowRemindActivity activity;

        RemindHandler(ShowRemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Only PlayerStatus payloads cause a redraw, and only after onResume has created the
            // adapter.
            if (msg.obj instanceof PlayerStatus && activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The three groups of reminds (GROUP_COUNT: repeating, upcoming, past, the cursors that
     * reloadCursors queries), one row per remind: its text (or the voice remind label) and its
     * time, a repeating remind with its days as RemindSetTimeActivity writes them. The group rows
     * have no title of their own (the tree has no strings for them) and take no room.
     */
    static class RemindAdapter extends BaseExpandableListAdapter {
        private final ShowRemindActivity activity;

        RemindAdapter(ShowRemindActivity activity) {
            this.activity = activity;
        }

        /**
         * Any position other than 0, 1 or 2 has no cursor, which the callers below treat as empty.
         */
        private Cursor getCursor(int groupPosition) {
            switch (groupPosition) {
                case TYPE_REPEATING:
                    return activity.repeatingCursor;
                case TYPE_UPCOMING:
                    return activity.upcomingCursor;
                case TYPE_PAST:
                    return activity.pastCursor;
                default:
                    return null;
            }
        }

        @Override
        public int getGroupCount() {
            return GROUP_COUNT;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            Cursor cursor = getCursor(groupPosition);
            // A closed cursor counts as empty, so the list does not read from a cursor that a
            // reload has just closed.
            return cursor == null || cursor.isClosed() ? 0 : cursor.getCount();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getCursor(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            Cursor cursor = getCursor(groupPosition);
            // The shared group cursor itself is returned, moved to the row; the next getChild call
            // moves it again, so callers must read it right away.
            if (cursor != null && !cursor.isClosed() && cursor.moveToPosition(childPosition)) {
                return cursor;
            }
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            Cursor cursor = (Cursor) getChild(groupPosition, childPosition);
            // The id is the row's column 0 value; if the row can't be reached, it falls back to
            // the child position.
            return cursor != null ? cursor.getLong(0) : childPosition;
        }

        @Override
        public boolean hasStableIds() {
            // The stable ids are the column 0 values from getChildId, not row positions.
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled convertView is returned as is; only a freshly created view needs the
                // zero-height layout params.
                view = new View(activity);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
            }
            return view;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // Uses the platform's two-line list item: text1 holds the content and text2 the
                // time.
                view = activity.inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            TextView contentView = (TextView) view.findViewById(android.R.id.text1);
            TextView timeView = (TextView) view.findViewById(android.R.id.text2);
            Cursor cursor = (Cursor) getChild(groupPosition, childPosition);
            if (cursor != null) {
                // Columns follow WifiMessage.Remind.PROJECTION: 1 the time, 2 the text, 3 the
                // voice attachment, 7 the days-of-week bits.
                long remindTime = cursor.getLong(1);
                String text = cursor.getString(2);
                // A positive value in the voice column replaces the stored text with the voice
                // remind label.
                if (cursor.getLong(3) > 0) {
                    contentView.setText(R.string.thread_message_type_reminder_audio);
                } else {
                    contentView.setText(text);
                }
                if (groupPosition == TYPE_REPEATING) {
                    // The day bits are narrowed from long to int before the DaysOfWeek is built.
                    WifiMessage.Remind.DaysOfWeek daysOfWeek = new WifiMessage.Remind.DaysOfWeek((int) cursor.getLong(7));
                    timeView.setText(RemindSetTimeActivity.formatRemindTime(remindTime, daysOfWeek, activity));
                } else {
                    // Past and upcoming reminds show both date and time in the device's locale
                    // format.
                    timeView.setText(DateUtils.formatDateTime(activity, remindTime,
                            DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
                }
            }
            return view;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are for display only; none can be selected.
            return false;
        }
    }
}
