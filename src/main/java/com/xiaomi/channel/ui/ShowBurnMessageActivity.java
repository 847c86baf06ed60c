/*
 * Shows one self-destructing message, either text or an audio attachment, on a screen that blocks
 * screenshots. onCreate reads the message id, buddy id, body, attachment and direction from the
 * intent, and closes the screen when anything needed is absent. For a sent message, a content
 * observer closes the screen once the database row disappears. For a received message, leaving
 * through the close button or back runs SendReadAndDeleteAckTask once the content has been seen;
 * the task sends a read ack and a delete request, then removes the local row and audio file. Audio
 * status reaches the layout through mHandler and the status callback, and sForeground gates
 * auto-play after a download.
 */
package com.xiaomi.channel.ui;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.SmsContentProvider;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.util.WallUtils;

import java.io.File;

public class ShowBurnMessageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Both ids default to -1 when absent, so a missing message or buddy id ends the screen in
     * onCreate.
     */
    public static final String EXTRA_MESSAGE_ID = "extra_message_id";
    public static final String EXTRA_BUDDY_ID = "extra_buddy_id";

    public static final String EXTRA_TEXT = "extra_text";
    public static final String EXTRA_AUDIO_ATTACHMENT = "extra_audio_attachment";
    public static final String EXTRA_MESSAGE_IS_INBOUND = "extra_message_is_inbound";

    private TextView mCloseBtn;
    private TextView mText;

    private BuddyEntry mBuddyEntry;

    private String mBody = null;
    private Attachment mAudioAtt = null;
    private boolean mIsInbound = false;

    /**
     * Static, so it is shared by every instance and reflects only the most recent
     * onResume/onPause. onCompleted reads it so that a download finishing while the screen is
     * paused does not start playback.
     */
    private static boolean sForeground = false;

    private long mMsgId;

    private ContentObserver mSmsContentObserver;

    private WallAudioPlayLayout mAudioPlayLayout;

    private Utils.OnDownloadProgress mOnDownloadProgress = null;
    private MediaPlayerObserver mMediaPlayerObserver;

    /**
     * Set only by mStatusUpdateCallback and never cleared. A received audio message is acked and
     * deleted only after this becomes true, so closing before listening leaves it in place.
     */
    private boolean mHasAudioStarted = false;

    /**
     * Bound to the thread that builds the activity, so its runnables and messages run on the UI
     * thread. Only PlayerStatus payloads from the MediaPlayerObserver refresh the audio layout.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object o = msg.obj;
            if (o instanceof PlayerStatus) {
                mAudioPlayLayout.updateStatus(mAudioAtt);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE stops screenshots and screen recording of the message, and is applied only
        // on API levels above HONEYCOMB_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.show_burn_msg_activity);

        mMsgId = getIntent().getLongExtra(EXTRA_MESSAGE_ID, -1);
        mIsInbound = getIntent().getBooleanExtra(EXTRA_MESSAGE_IS_INBOUND, false);

        long buddyId = getIntent().getLongExtra(EXTRA_BUDDY_ID, -1);
        mBuddyEntry = BuddyCache.getBuddyEntry(buddyId, this);

        if (mBuddyEntry == null || mMsgId <= 0) {
            finish();
        }

        if (!mIsInbound) {
            // Close the screen once the sent message has been removed from the database
            mSmsContentObserver = new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    // The query runs on a background task because onChange fires for any change
                    // under SMS_CONTENT_URI, not just this message. Each change rechecks whether
                    // row mMsgId still exists.
                    AsyncTaskUtils.exe(0, new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            Cursor cursor = null;
                            try {
                                cursor = getContentResolver().query(SmsContentProvider.SMS_CONTENT_URI,
                                        new String[]{"_id"},
                                        "_id=?",
                                        new String[]{String.valueOf(mMsgId)}, null);
                                // A returned cursor with zero rows means the message was deleted;
                                // a null cursor is treated as not deleted and leaves the screen
                                // open.
                                if (cursor != null  && cursor.getCount() == 0) {
                                    if(mAudioAtt != null && !TextUtils.isEmpty(mAudioAtt.localPath)){
                                        File file = new File(mAudioAtt.localPath);
                                        file.delete();
                                    }
                                    // The toast and finish are posted to mHandler because this
                                    // code runs on a worker thread.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(ShowBurnMessageActivity.this, R.string.burn_mode_been_destroyed, Toast.LENGTH_SHORT).show();
                                            finish();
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
            };
            // The true argument also delivers changes to descendant URIs, which is why the
            // callback filters by id itself.
            getContentResolver().registerContentObserver(SmsContentProvider.SMS_CONTENT_URI, true, mSmsContentObserver);
        }

        mCloseBtn = (TextView) findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);

        mText = (TextView) findViewById(R.id.text);
        mAudioPlayLayout = (WallAudioPlayLayout) findViewById(R.id.audio_play_layout);


        mBody = getIntent().getStringExtra(EXTRA_TEXT);

        mAudioAtt = (Attachment) getIntent().getSerializableExtra(EXTRA_AUDIO_ATTACHMENT);

        // Text takes priority: if both a body and an attachment are supplied, only the text is
        // shown. Received messages label the button as destroy, sent ones as close.
        if (!TextUtils.isEmpty(mBody)) {
            mText.setVisibility(View.VISIBLE);
            mAudioPlayLayout.setVisibility(View.GONE);

            mText.setText(WallUtils.convertToDisplayFormat(mBody, false, mText.getTextSize(), this, R.color.class_B));
            // Lets long text scroll inside the TextView.
            mText.setMovementMethod(ScrollingMovementMethod.getInstance());

            mCloseBtn.setText(mIsInbound ? R.string.burn_mode_destroy : R.string.show_burn_msg_text_close_button);
        }
        else if (mAudioAtt != null){
            mText.setVisibility(View.GONE);
            mAudioPlayLayout.setVisibility(View.VISIBLE);
            mCloseBtn.setText(mIsInbound ? R.string.burn_mode_destroy : R.string.show_burn_msg_audio_close_button);

            // Player status updates are routed to mHandler, which refreshes mAudioPlayLayout.
            mMediaPlayerObserver = new MediaPlayerObserver(mHandler);
            mAudioPlayLayout.setStatusUpdateCallback(mStatusUpdateCallback);

            mOnDownloadProgress = new Utils.OnDownloadProgress() {
                // Captured when the listener is created and compared in onCompleted, so only a
                // download of this same resource can start playback.
                private final String resId = mAudioAtt.resourceId;
                @Override
                public void onFailed() {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAudioPlayLayout.updateStatus(mAudioAtt);
                            // A failure with no network ends the screen; with a network present,
                            // only the layout status is refreshed.
                            if(!Network.hasNetwork(getApplicationContext())){
                                Toast.makeText(getApplicationContext(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                    });
                }

                @Override
                public void onDownloaded(long downloadedLength, long totalLength) {
                }

                @Override
                public void onCompleted(String filePath) {
                    AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(mContext);
                    // Playback starts only when the resource still matches, the screen is in the
                    // foreground and the player is idle. The entry is queued under id 0L, the same
                    // id onDestroy removes.
                    if(resId != null && resId.equals(mAudioAtt.resourceId) && sForeground && !player.isPlaying()){
                        player.addToPlayList(0L, mAudioAtt.attId, AttachmentUtils.getMessageTypeFromMimeType(mAudioAtt.mimeType), filePath, null, mMediaPlayerObserver, false);
                        player.playNext();
                    }
                }

                @Override
                public void onCanceled() {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAudioPlayLayout.updateStatus(mAudioAtt);
                        }
                    });
                }

            };

            // Hands the attachment to the layout, wires its play button with the same observer and
            // progress listener, then refreshes the displayed status.
            mAudioPlayLayout.operateOnAttachment(mAudioAtt, mMediaPlayerObserver, mOnDownloadProgress);
            mAudioPlayLayout.setPlayButtonClickListener(mAudioAtt, mMediaPlayerObserver, mOnDownloadProgress);
            mAudioPlayLayout.updateStatus(mAudioAtt);

        }
        else{
            // With neither text nor audio there is nothing to show.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sForeground = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared player only when it is playing this attachment's file, then removes the
        // 0L queue entry added in onCompleted.
        if(mAudioAtt != null) {
            if (AudioTalkMediaPlayer.getInstance(this).isPlaying(mAudioAtt.localPath)) {
                AudioTalkMediaPlayer.getInstance(this).stop();
            }
            AudioTalkMediaPlayer.getInstance(this).removeFromPlayList(0L);        }
        // The observer exists only for sent messages, matching the registration in onCreate.
        if (!mIsInbound &&mSmsContentObserver != null) {
            getContentResolver().unregisterContentObserver(mSmsContentObserver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn: {
                // Acks only received messages whose content was shown. Text counts as seen on
                // opening; audio counts only once playback has started. For example, closing a
                // received voice note before pressing play sends nothing.
                if(mIsInbound && (!TextUtils.isEmpty(mBody) || (mHasAudioStarted && mAudioAtt != null))) {
                    AsyncTaskUtils.exe(0, new SendReadAndDeleteAckTask(mMsgId, mBuddyEntry));
                }
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Same rule as the close button, so leaving with back also destroys a seen message.
        if(mIsInbound && (!TextUtils.isEmpty(mBody) || (mHasAudioStarted && mAudioAtt != null))) {
            AsyncTaskUtils.exe(0, new SendReadAndDeleteAckTask(mMsgId, mBuddyEntry));
        }
        super.onBackPressed();
    }

    /**
     * Static and built on GlobalData.app(), so it holds no reference to the activity and can
     * finish after the screen closes.
     */
    public static class SendReadAndDeleteAckTask extends AsyncTask<Void, Void, Boolean>{
        private long mMsgId;
        private BuddyEntry mBuddyEntry;

        public SendReadAndDeleteAckTask(long msgId, BuddyEntry buddyEntry){
            mMsgId = msgId;
            mBuddyEntry = buddyEntry;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Cursor cursor = null;
            try {
                cursor = GlobalData.app().getContentResolver().query(MessageDatabase.CONTENT_URI,
                        MessageDatabase.SMS_PROJECTION, "_id = ?", new String[]{String.valueOf(mMsgId)}, null);
                // Proceeds only when the row exists and column 1 of SMS_PROJECTION equals 1. Later
                // index reads also follow SMS_PROJECTION order.
                if (cursor != null && cursor.moveToNext() && cursor.getInt(1) == 1) {
                    XmppMessageProcessor.AckData ackData = new XmppMessageProcessor.AckData();
                    ackData.ext = "read";
                    ackData.extId = cursor.getString(13);
                    String senderRes = cursor.getString(15);
                    // The target is the buddy account plus "/resource" when a sender resource is
                    // stored: account "a" with resource "r" gives "a/r", and an empty resource
                    // gives "a".
                    ackData.toAccountSmtp = new StringBuilder().append(mBuddyEntry.accountName).append(TextUtils.isEmpty(senderRes) ? "" : "/" + senderRes).toString();
                    ackData.seq = cursor.getString(12);
                    ackData.fseq = cursor.getString(16);
                    ackData.deliverRequired = true;

                    MLServiceClient.batchSendAckMessage(new XmppMessageProcessor.AckData[]{ackData});

                    // The delete request is sent only when the message has a seq value.
                    if(!TextUtils.isEmpty(ackData.seq)) {
                            MLServiceClient.sendDeleteMessage(mBuddyEntry.accountName, ackData.extId, ackData.seq, true);
                    }

                    // The local audio file is removed only when deleteSms reports success.
                    boolean isDeleted = MessageDatabase.deleteSms(GlobalData.app(), mMsgId, mBuddyEntry.accountName);
                    if (isDeleted) {
                        Attachment att = MessageDatabase.getAttachment(mMsgId, GlobalData.app());
                        if (att != null && !TextUtils.isEmpty(att.localPath)) {
                            File f = new File(att.localPath);
                            f.delete();
                        }
                    }
                }
            } finally {
                if(cursor != null){
                    cursor.close();
                }
            }
            return null;
        }
    }

    /**
     * onStart and onUpdate both mark playback as started, and onStop leaves the flag set, so once
     * audio has begun the message is acked on close.
     */
    private WallAudioPlayLayout.StatusUpdateCallback mStatusUpdateCallback = new WallAudioPlayLayout.StatusUpdateCallback() {
        @Override
        public void onStart() {
            mHasAudioStarted = true;
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onUpdate() {
            mHasAudioStarted = true;
        }
    };

}
