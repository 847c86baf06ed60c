/*
 * Shows a burn-after-reading video message. onCreate reads the message id, direction, buddy and
 * attachment from the intent, blocks screenshots, and then plays the local file, starts a
 * download, or shows the download already in progress. A download observer calls loadVideo on
 * every change. For sent messages, an SMS observer closes the screen once the message row is gone.
 * For received ones, the handler polls each second until playback begins and sets played; leaving
 * by back, touch or playback end then sends the read-and-delete ack.
 */
package com.xiaomi.channel.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.providers.SmsContentProvider;
import com.xiaomi.channel.ui.base.BaseActivity;
import com.xiaomi.channel.ui.video.VideoPlayView;
import com.xiaomi.channel.util.AttachmentManagerUtils;
import com.xiaomi.channel.utils.MLCommonUtils;

import java.io.File;

/**
 * 展示阅后即焚视频消息的activity
 */
public class ShowBurnVideoMessageActivity extends BaseActivity {
    /**
     * The only message BurnVideoHandler acts on; it is resent every second until the video plays.
     */
    private static final int MSG_CHECK = 1;

    /**
     * Callers must supply a message id above 0 and the id of a cached buddy, or onCreate closes
     * the screen.
     */
    public static final String EXTRA_MESSAGE_ID = "extra_message_id";
    public static final String EXTRA_MESSAGE_IS_INBOUND = "extra_message_is_inbound";
    public static final String EXTRA_BUDDY_ID = "extra_buddy_id";
    public static final String EXTRA_VIDEO_ATTACHMENT = "extra_video_attachment";

    long messageId;
    BuddyEntry buddy;
    Attachment attachment = null;

    VideoPlayerView videoPlayer;
    TextView statusText;

    private boolean isInbound = false;
    private ContentObserver smsObserver;
    private ContentObserver downloadObserver;
    /**
     * Set by BurnVideoPlayListener; it ends the handler's polling and lets onBackPressed send the
     * ack.
     */
    boolean played = false;

    private VideoPlayView.onStartPauseListener playPauseListener = new BurnVideoStartPauseListener(this);

    final Handler handler = new BurnVideoHandler(this);

    /**
     * 加载视频
     */
    final void loadVideo() {
        // Does anything only while the player shows this message's attachment: a running download
        // updates the progress with its byte count, otherwise a known local path is played. With
        // neither, nothing happens.
        if (videoPlayer.isAttachment(messageId)) {
            if (AttachmentManagerUtils.isDownloading(attachment.resourceId)) {
                long downloaded = AttachmentManagerUtils.getDownloadedBytes(attachment.resourceId);
                videoPlayer.updateProgress(downloaded);
            } else if (!TextUtils.isEmpty(attachment.localPath)) {
                Uri uri = Uri.parse(attachment.localPath);
                videoPlayer.play(uri);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only a received message that has played sends the ack; sent or unplayed messages just
        // close.
        if (isInbound && played) {
            AsyncTaskUtils.executeTask(0, new ShowBurnMessageActivity.SendReadAndDeleteAckTask(messageId, buddy));
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // FLAG_SECURE is set above HONEYCOMB_MR1 (API 12), which keeps the video out of
        // screenshots.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.bn_show_burn_video_message);
        // The -1 defaults make a missing id fail the check below.
        messageId = getIntent().getLongExtra(EXTRA_MESSAGE_ID, -1);
        isInbound = getIntent().getBooleanExtra(EXTRA_MESSAGE_IS_INBOUND, false);
        buddy = BuddyCache.getBuddy(getIntent().getLongExtra(EXTRA_BUDDY_ID, -1), this);
        // finish() does not return from onCreate, so the setup stops here for an invalid message.
        if (buddy == null || messageId <= 0) {
            finish();
            return;
        }
        // Only sent messages watch the SMS table for the receiver's burn.
        if (!isInbound) {
            smsObserver = new BurnMessageObserver(this, null);
            getContentResolver().registerContentObserver(SmsContentProvider.SMS_CONTENT_URI, true, smsObserver);
        }
        statusText = (TextView) findViewById(R.id.status_text_view);
        videoPlayer = new VideoPlayerView(this);
        videoPlayer.setStartPauseListener(playPauseListener);

        // The Handler is created on the main thread, so onChange, and with it loadVideo, runs on
        // the UI thread.
        downloadObserver = new BurnVideoDownloadObserver(this, new Handler());
        getContentResolver().registerContentObserver(AttachmentDownloadProvider.CONTENT_URI, true, downloadObserver);

        attachment = (Attachment) getIntent().getSerializableExtra(EXTRA_VIDEO_ATTACHMENT);
        if (attachment != null) {
            // The play listener and the polling are set up only for received messages.
            if (isInbound) {
                videoPlayer.setOnPlayListener(new BurnVideoPlayListener(this));
                handler.sendEmptyMessage(MSG_CHECK);
            }

            // An existing local file is played at once, provided canPlayVideo allows it.
            if (!TextUtils.isEmpty(attachment.localPath) && new File(attachment.localPath).exists()) {
                if (MLCommonUtils.canPlayVideo()) {
                    Uri uri = Uri.parse(attachment.localPath);
                    videoPlayer.play(uri);
                }
            } else if (!AttachmentManagerUtils.isDownloading(attachment.resourceId)) {
                if (MLCommonUtils.canPlayVideo()) {
                    // When no download is running, one is started and the player is given this
                    // message's attachment, which loadVideo checks through isAttachment.
                    com.xiaomi.channel.webservice.AttachmentManager.downloadResource(this, attachment, messageId,
                            4, new BurnVideoDownloadListener(this));
                    videoPlayer.showAttachment(messageId, attachment);
                }
            } else {
                videoPlayer.showAttachment(messageId, attachment);
            }
        } else {
            // Without an attachment there is nothing to show.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // downloadObserver is null when onCreate finished early; smsObserver exists only for sent
        // messages.
        if (downloadObserver != null) {
            getContentResolver().unregisterContentObserver(downloadObserver);
        }
        if (!isInbound && smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event of a touch lands here; only the first one closes the screen and acks.
        if (!isFinishing()) {
            onBackPressed();
        }
        // Returning false leaves the event unconsumed.
        return false;
    }

    /**
     * Watches a sent message: once its row is gone from the SMS table (the receiver has burned it),
     * the local video file is deleted and the screen closes, as ShowBurnMessageActivity does for
     * text and audio.
     */
    static class BurnMessageObserver extends ContentObserver {
        private final ShowBurnVideoMessageActivity activity;

        BurnMessageObserver(ShowBurnVideoMessageActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            // No handler is given, so the query runs in a background task.
            AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    Cursor cursor = null;
                    try {
                        // Looks up the message by _id; a non-null cursor with no rows means the
                        // message was deleted.
                        cursor = activity.getContentResolver().query(SmsContentProvider.SMS_CONTENT_URI,
                                new String[]{"_id"}, "_id=?",
                                new String[]{String.valueOf(activity.messageId)}, null);
                        if (cursor != null && cursor.getCount() == 0) {
                            if (activity.attachment != null && !TextUtils.isEmpty(activity.attachment.localPath)) {
                                // The file is deleted on the background thread; the toast and
                                // finish run on the UI thread.
                                new File(activity.attachment.localPath).delete();
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, R.string.burn_mode_been_destroyed, Toast.LENGTH_SHORT).show();
                                    activity.finish();
                                }
                            });
                        }
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * A change in the attachment downloads reloads the video: loadVideo hands a running download
     * to the player, or the finished file.
     */
    static class BurnVideoDownloadObserver extends ContentObserver {
        private final ShowBurnVideoMessageActivity activity;

        BurnVideoDownloadObserver(ShowBurnVideoMessageActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            activity.loadVideo();
        }
    }

    /**
     * Start, pause and end of the burn video: once it has played to the end the screen closes as
     * Back closes it, so a received message that was played sends its read-and-delete ack.
     */
    static class BurnVideoStartPauseListener implements VideoPlayView.onStartPauseListener {
        private final ShowBurnVideoMessageActivity activity;

        BurnVideoStartPauseListener(ShowBurnVideoMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onVideoStart() {
        }

        @Override
        public void onVideoPause() {
        }

        @Override
        public void onVideoCompletion() {
            // Going through onBackPressed applies its ack rule to a finished video.
            activity.onBackPressed();
        }

        @Override
        public void onPauseShowOption(boolean option) {
        }
    }

    /** A received video began to play: it counts as played (see onBackPressed). */
    static class BurnVideoPlayListener implements VideoPlayerView.OnPlayListener {
        private final ShowBurnVideoMessageActivity activity;

        BurnVideoPlayListener(ShowBurnVideoMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPlay() {
            activity.played = true;
        }
    }

    /**
     * MSG_CHECK (received messages): loads the video (a running download, or the file once it is
     * there) and checks again every second until it has played.
     */
    static class BurnVideoHandler extends Handler {
        private static final long CHECK_INTERVAL = 1000;
        private final ShowBurnVideoMessageActivity activity;

        BurnVideoHandler(ShowBurnVideoMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Polling stops for good once the screen is finishing or the video has played, because
            // no further message is sent.
            if (msg.what == MSG_CHECK && !activity.isFinishing() && !activity.played) {
                if (activity.attachment != null) {
                    activity.loadVideo();
                }
                // With CHECK_INTERVAL at 1000 ms, checks run at roughly 0 s, 1 s, 2 s and so on,
                // counted from onCreate.
                sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL);
            }
        }
    }

    /**
     * The video's download: the finished file is loaded into the player; a failure without a
     * network closes the screen, as ShowBurnMessageActivity does for audio.
     */
    static class BurnVideoDownloadListener implements Utils.OnDownloadProgress {
        private final ShowBurnVideoMessageActivity activity;

        BurnVideoDownloadListener(ShowBurnVideoMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDownloaded(long downloaded, long contentBytes) {
        }

        @Override
        public void onCompleted(String localPath) {
            // Both outcomes move to the UI thread before touching the player or finishing.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.loadVideo();
                }
            });
        }

        @Override
        public void onFailed() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // While a network is available, a failure leaves the screen open.
                    if (!Network.hasNetwork(activity.getApplicationContext())) {
                        Toast.makeText(activity.getApplicationContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                        activity.finish();
                    }
                }
            });
        }

        @Override
        public void onCanceled() {
        }
    }
}
