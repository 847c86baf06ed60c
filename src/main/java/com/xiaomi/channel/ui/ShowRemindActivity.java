package com.xiaomi.channel.ui;

import android.app.ExpandableListActivity;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.providers.WifiMessage;

public class ShowRemindActivity extends ExpandableListActivity {
    public static final int GROUP_REPEATING = 0;
    private static final int GROUP_COUNT = 3;
    private static final int TYPE_PAST = 2;
    private static final int TYPE_REPEATING = 0;
    private static final int TYPE_UPCOMING = 1;
    MediaPlayerObserver audioPlayer;
    Context context;
    LayoutInflater inflater;
    long lastUpdateTime;
    Cursor pastCursor;
    long remindCount = 0;
    RemindAdapter adapter;
    LinearLayout emptyView;
    Cursor repeatingCursor;
    Cursor upcomingCursor;
    private final Handler handler = new RemindHandler(this);
    ImageLoader2 imageLoader;
    private ContentObserver remindObserver;

    /**
     * Splits reminders into three groups: repeating, one-off after now and one-off at or before
     * now. The same timestamp is used for both one-off queries, so every one-off reminder lands in
     * exactly one group.
     */
    final void reloadCursors() {
        if (this.repeatingCursor != null && !this.repeatingCursor.isClosed()) {
            // Old cursors are closed before being replaced so each reload does not leave them
            // open.
            this.repeatingCursor.close();
        }
        this.repeatingCursor = managedQuery(WifiMessage.Remind.CONTENT_URI, WifiMessage.Remind.PROJECTION, "repeat_mode > 0 ", null, "is_accepted, remind_time desc");
        String time = String.valueOf(System.currentTimeMillis());
        if (this.upcomingCursor != null && !this.upcomingCursor.isClosed()) {
            this.upcomingCursor.close();
        }
        this.upcomingCursor = managedQuery(WifiMessage.Remind.CONTENT_URI, WifiMessage.Remind.PROJECTION, "repeat_mode= 0 AND remind_time>? ", new String[]{time}, "is_accepted, remind_time desc");
        if (this.pastCursor != null && !this.pastCursor.isClosed()) {
            this.pastCursor.close();
        }
        this.pastCursor = managedQuery(WifiMessage.Remind.CONTENT_URI, WifiMessage.Remind.PROJECTION, "repeat_mode= 0 AND remind_time<=? ", new String[]{time}, "remind_time desc");
        // The sum decides whether the list or the empty view shows; zero shows only the empty
        // view.
        this.remindCount = this.repeatingCursor.getCount() + this.upcomingCursor.getCount() + this.pastCursor.getCount();
        // The adapter is null on the first reload in onResume, since it is created after this
        // call.
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
        if (this.remindCount > 0) {
            this.emptyView.setVisibility(8);
            getExpandableListView().setVisibility(0);
            return;
        }
        this.emptyView.setVisibility(0);
        getExpandableListView().setVisibility(8);
    }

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
        this.audioPlayer = new MediaPlayerObserver(this.handler);
        this.context = this;
        this.inflater = LayoutInflater.from(this);
        // Registered once, covering descendant URIs as well; onDestroy removes it.
        if (this.remindObserver == null) {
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
        // Playback is stopped when the screen leaves the foreground.
        if (AudioPlayerManager.getInstance(this).isPlaying()) {
            AudioPlayerManager.getInstance(this).stop();
        }
    }

    protected void onResume() {
        super.onResume();
        reloadCursors();
        // A new adapter on every resume; group 0, the repeating group, starts expanded.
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
            if (msg.obj instanceof PlayerStatus && activity.adapter != null) {
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
