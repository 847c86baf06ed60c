/*
 * Shows a pop-up for reminds, one at a time, from a stack of PopRemindItem entries. onCreate and
 * onNewIntent each build an item from the intent's uri, remind type and received time and pass it
 * to addRemind, which drops any queued item with the same uri and type, pushes the new one to the
 * end and calls showCurrent. showCurrent queries the last item's remind row and binds the contact,
 * time, repeat days and either the text or a voice clip; an empty queue, a missing row or an
 * unknown buddy finishes the activity. Clicks end in dismissCurrent, which pops the last item and
 * shows the one below it, so reminds are shown last in, first out. Trigger reminds also vibrate
 * and play the notification sound, and onStop writes remind_status 20 to every trigger item still
 * queued.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.loopj.android.image.a;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.evteria.live.common.player.AudioPlayerManager;
import com.base.log.MyLog;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.AudioPlayConfig;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.receiver.RemindManagerReceiver;
import com.xiaomi.channel.ui.imageview.GroupAvatarImage;
import com.base.preference.MLPreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

public class PopRemindActivity extends Activity implements View.OnClickListener {

    private TextView nameView;
    private TextView companyView;
    private SmartImageView avatarView;
    private TextView acceptButton;
    private TextView dismissButton;
    private View closeView;
    private TextView timeView;
    private TextView textContentView;
    private FrameLayout audioContainer;

    /**
     * Row of the remind being shown; it stays open between showCurrent calls and is closed before
     * the next query and in onDestroy.
     */
    private Cursor cursor;
    private LinearLayout weekLayout;
    private LinearLayout contactLayout;
    private BuddyEntry buddyEntry;
    /**
     * Buddy column (index 4) of the shown remind; a value below 1 finishes the activity, and
     * onClick compares it with the user's own buddy id.
     */
    private long buddyId;
    /**
     * Column 3 of the remind row; above 0 it makes the remind a voice remind and is the value
     * passed to getAttachment, otherwise the remind shows as text.
     */
    long audioDuration;
    MediaPlayerObserver audioPlayer;
    Attachment attachment;
    /**
     * Ringtone player of the latest trigger remind; it is released before a new one replaces it
     * and in onDestroy.
     */
    private MediaPlayer mediaPlayer;
    SoundPlayLayout soundPlayLayout;
    private Vibrator vibrator;
    private long remindTime;

    /**
     * Values of EXTRA_REMIND_TYPE; a missing extra reads as TYPE_NEW (0). For a type other than
     * TYPE_NEW or TYPE_TRIGGER, showCurrent leaves the buttons and time text as they were.
     */
    public static final int TYPE_NEW = 0;
    public static final int TYPE_TRIGGER = 1;
    public static final int TYPE_OTHER = 2;
    public static final String EXTRA_RECEIVED_TIME = "received_time";
    public static final String EXTRA_REMIND_TYPE = "pop_remind_type";
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_DONE = 1;

    /**
     * Stored true while a TYPE_NEW remind is on top, and false while another type is on top or
     * after onStop.
     */
    public static final String PREF_FOREGROUND = "new_remind_pop_is_forground";

    private static final int VIBRATE_DURATION_MS = 2000;

    /**
     * Top of remindQueue as last set by showCurrent. Being static, it is one value shared by all
     * instances, and onDestroy clears it.
     */
    static PopRemindItem currentRemind;
    /**
     * Stack of pending reminds: the last element is the one on screen, and addRemind keeps at most
     * one entry per uri and type pair.
     */
    private List<PopRemindItem> remindQueue = new ArrayList<PopRemindItem>();

    private ImageLoader2 imageLoader;

    private final Handler handler = new PopRemindHandler(this);

    /**
     * Example: with the queue [A/new, B/trigger], a new A/new removes the old entry at index 0,
     * giving [B/trigger, A/new], so A is shown again on top.
     */
    private void addRemind(PopRemindItem remind) {
        for (int i = 0; i < remindQueue.size(); i++) {
            if (remindQueue.get(i).uri.equals(remind.uri) && remindQueue.get(i).type == remind.type) {
                remindQueue.remove(i);
                break;
            }
        }
        // Stops a voice clip of the remind being covered so that it does not keep playing under
        // the new one.
        AudioPlayerManager.getInstance(this).stop();
        remindQueue.add(remind);
        showCurrent();
    }

    /**
     * Plays the default notification sound once on the notification stream, and only when that
     * stream's volume is not 0. On any failure it logs and still returns the player; the caller
     * owns it and must release it.
     */
    private MediaPlayer startRingtone() {
        Uri notify = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(this, notify);
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null && audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) != 0) {
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (Exception e) {
            MyLog.error(e.toString());
        }
        return mediaPlayer;
    }

    /**
     * Pops the shown remind and shows the next one, or finishes when none are left. A TYPE_NEW
     * remind first has its message marked read in the background by NewRemindDismissTask, using
     * the buddyEntry loaded by the last showCurrent.
     */
    private void dismissCurrent() {
        if (!remindQueue.isEmpty()) {
            if (currentRemind.type == TYPE_NEW) {
                NewRemindDismissTask task = new NewRemindDismissTask(this, buddyEntry, currentRemind.receivedTime);
                ChannelApplication.execute(task, 1);
            }
            remindQueue.remove(remindQueue.size() - 1);
        }
        // This runs even on an empty queue, so any clip stops before showCurrent finishes the
        // activity.
        AudioPlayerManager.getInstance(this).stop();
        showCurrent();
    }

    /**
     * Binds the last queued remind. Columns are read in WifiMessage.Remind.PROJECTION order: 1 is
     * the time, 2 the text, 3 the audio value, 4 the buddy id and 7 the repeat days.
     */
    private void showCurrent() {
        if (remindQueue.isEmpty()) {
            finish();
        } else {
            currentRemind = remindQueue.get(remindQueue.size() - 1);

            if (currentRemind.type == TYPE_NEW) {
                MLPreferenceUtils.putBoolean(this, PREF_FOREGROUND, true);
            } else {
                MLPreferenceUtils.putBoolean(this, PREF_FOREGROUND, false);
            }

            // Only one cursor is kept, so the previous remind's row is closed before it is
            // replaced.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            cursor = getContentResolver().query(currentRemind.uri, WifiMessage.Remind.PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The repeat-days mask is read as a long and cut to int for DaysOfWeek.
                WifiMessage.Remind.DaysOfWeek daysOfWeek = new WifiMessage.Remind.DaysOfWeek((int) cursor.getLong(7));
                buddyId = cursor.getLong(4);
                remindTime = cursor.getLong(1);
                audioDuration = cursor.getLong(3);
                // A row without a buddy (id below 1) finishes the whole activity, even while other
                // reminds are queued.
                if (buddyId < 1) {
                    finish();
                } else {
                    buddyEntry = BuddyCache.getBuddyEntry(buddyId, this);
                    if (buddyEntry == null) {
                        MyLog.info("buddy id" + buddyId + "对应的buddy entry为空！");
                        finish();
                    } else {
                        // The label follows the same preference (default true) that onClick reads
                        // to choose between cancelling and adding the alarm.
                        acceptButton.setText(
                                MLPreferenceUtils.getBoolean(this, "pref_accept_single_remind_enable", true) ?
                                        R.string.remind_reminded_announce : R.string.remind_action_accept);
                        nameView.setText(WifiMessage.Buddy.getDisplayName(buddyEntry.mBuddyId, this));
                        // Only accounts in that one mail domain get the company line, built from
                        // the prefix string and the JID's local part; for all other accounts the
                        // line is hidden.
                        if (buddyEntry.accountName.endsWith("@xiaomi.com")) {
                            companyView.setText(getString(R.string.remind_company_name_prefix) + JIDUtils.getLocalPart(buddyEntry.accountName));
                        } else {
                            companyView.setVisibility(View.GONE);
                        }

                        String url = PhotoNameUtil.getThumbnailAvatarUrl(buddyEntry.photoUrl);
                        // The avatar source depends on buddyEntry.type. Type 8 draws a
                        // GroupAvatarImage through imageLoader. Type 18 hands the group icon of
                        // the MucInfo parsed from the bind value to avatarView, or sets the
                        // default group picture when the bind value is empty. Any other type hands
                        // over the thumbnail url only when it is non-empty and the device is
                        // online, and otherwise sets the default contact picture.
                        if (8 == buddyEntry.type) {
                            GroupAvatarImage image = new GroupAvatarImage(buddyEntry);
                            imageLoader.loadImage(image, avatarView);
                        } else if (18 == buddyEntry.type) {
                            if (!TextUtils.isEmpty(buddyEntry.getBindValue())) {
                                MucInfo groupInfo = new MucInfo(buddyEntry.getBindValue());
                                avatarView.a(groupInfo.getThumbGroupIcon(), R.drawable.default_avatar_group,
                                        new a());
                            } else {
                                avatarView.setImageResource(R.drawable.default_avatar_group);
                            }
                        } else {
                            if (!TextUtils.isEmpty(url) && !NetworkState.isOffline()) {
                                avatarView.a(url, R.drawable.default_avatar_contact, new a());
                            } else {
                                avatarView.setImageResource(R.drawable.default_avatar_contact);
                            }
                        }

                        // The repeat row is shown only when some weekday is set, with the text
                        // from DaysOfWeek.getDescription.
                        if (daysOfWeek.isRepeatSet()) {
                            weekLayout.setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.view_remind_details_repeat)).setText(daysOfWeek.getDescription((Context) this));
                        } else {
                            weekLayout.setVisibility(View.GONE);
                        }

                        // A voice remind hides the text and binds the attachment found for the
                        // audio value to soundPlayLayout, played on the music stream. The label
                        // shows, for example, 5" for a duration of 5, or ... while the duration is
                        // still 0.
                        if (audioDuration > 0) {
                            textContentView.setVisibility(View.GONE);
                            audioContainer.setVisibility(View.VISIBLE);
                            attachment = WifiMessage.Sms.getInstance().getAttachment(audioDuration, this);
                            TextView audioText = (TextView) findViewById(R.id.audio_text);
                            if (attachment.duration != 0) {
                                audioText.setText(String.format("%d\"", attachment.duration));
                            } else {
                                audioText.setText("...");
                            }
                            soundPlayLayout.setAttachment(attachment);
                            soundPlayLayout.setPlayConfig(new AudioPlayConfig(AudioManager.STREAM_MUSIC), SoundPlayLayout.MODE_NORMAL);
                            audioContainer.setOnClickListener(new AudioPlayClickListener(this));
                        } else {
                            textContentView.setVisibility(View.VISIBLE);
                            audioContainer.setVisibility(View.GONE);
                            // A text remind shows column 2, with smileys rendered by
                            // SmileyTextUtils.
                            String content = cursor.getString(2);
                            SmileyTextUtils.setSmileyText(textContentView, content);
                        }

                        // A new remind offers accept and shows its schedule as formatted by
                        // RemindSetTimeActivity. A trigger remind offers dismiss and shows only
                        // the 24-hour clock time, for example 14:30.
                        if (currentRemind.type == TYPE_NEW) {
                            acceptButton.setVisibility(View.VISIBLE);
                            dismissButton.setVisibility(View.GONE);
                            this.timeView.setText(RemindSetTimeActivity.formatRemindTime(remindTime, daysOfWeek, this));
                        } else if (currentRemind.type == TYPE_TRIGGER) {
                            acceptButton.setVisibility(View.GONE);
                            dismissButton.setVisibility(View.VISIBLE);
                            this.timeView.setText(DateUtils.formatDateTime(this, remindTime, DateUtils.FORMAT_24HOUR | DateUtils.FORMAT_SHOW_TIME));
                        }

                        MyLog.info((currentRemind.type == TYPE_NEW ? "NEW_POP_REMIND" : "TRIGGER_POP_REMIND") +
                                " activity is showing. Uri= " + currentRemind.uri + ", Time=" + timeView.getText() +
                                ", RemindType=" + (audioDuration > 0 ? "audioRemind" : "textRemind"));
                    }
                }
            } else {
                finish();
            }
        }
    }

    /**
     * Read by AudioPlayClickListener at click time; it stays null until onCreate gets past the
     * intent and activation checks.
     */
    public MediaPlayerObserver getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Pins the window to the top of the screen and makes it as wide as the display.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.gravity = Gravity.TOP;
        wl.width = display.getWidth();
        getWindow().setAttributes(wl);
    }

    /**
     * Accept stores is_accepted, sends an alarm broadcast and dismisses. Close and contact on a
     * TYPE_NEW remind just dismiss. The dismiss button, and close or contact on other reminds,
     * fall through to the status write below the switch. Any other id just dismisses.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_remind_accept:
                // With the preference on (the default), accepting stores 1 and asks
                // RemindManagerReceiver to cancel the remind's alarm; with it off, it stores 0 and
                // asks the receiver to add the alarm instead.
                boolean accept = MLPreferenceUtils.getBoolean(this, "pref_accept_single_remind_enable", true);
                ContentValues values = new ContentValues();
                values.put("is_accepted", accept ? 1 : 0);
                getContentResolver().update(currentRemind.uri, values, null, null);

                Intent intent = new Intent(PopRemindActivity.this, RemindManagerReceiver.class);
                intent.setAction(accept ? "com.xiaomi.channel.cancel_remind_alarm" : "com.xiaomi.channel.add_remind_alarm");
                intent.setData(currentRemind.uri);
                sendBroadcast(intent);

                dismissCurrent();
                return;
            case R.id.popup_remind_dismiss:
                break;
            case R.id.popup_remind_close:
                if (currentRemind.type == TYPE_NEW) {
                    dismissCurrent();
                    return;
                }
                break;
            case R.id.popup_remind_contact:
                // A remind from the user's own buddy id opens the remind list. Otherwise the
                // buddy's group chat or one-to-one chat opens, chosen by isMuc on the stored
                // detail.
                if (buddyId == WifiMessage.Buddy.getMyBuddyId(this)) {
                    startActivity(new Intent(this, ShowRemindActivity.class));
                } else {
                    BuddyEntryDetail detail = WifiMessage.Buddy.getBuddyEntryDetailFromId(buddyId, this);
                    String accountName = detail.basicEntry.accountName;
                    if (detail.basicEntry.isMuc()) {
                        startActivity(MucComposeMessageActivity.createIntent(this, accountName));
                    } else {
                        startActivity(ComposeMessageActivity.createIntent(this, accountName));
                    }
                }
                if (currentRemind.type == TYPE_NEW) {
                    dismissCurrent();
                    return;
                }
                break;
            default:
                dismissCurrent();
                return;
        }
        // Mark the remind as shown and drop its pending new-remind entry before dismissing it.
        ContentValues dismiss = new ContentValues();
        dismiss.put("remind_status", 20);
        getContentResolver().update(currentRemind.uri, dismiss, null, null);
        // The loop stops one short of the end, so the top entry is left for dismissCurrent to pop.
        // Example: [A/new, B/new, A/trigger] becomes [B/new, A/trigger] here and [B/new] after
        // dismissCurrent.
        for (int i = 0; i < remindQueue.size() - 1; i++) {
            if (remindQueue.get(i).uri.equals(currentRemind.uri) && remindQueue.get(i).type == TYPE_NEW) {
                remindQueue.remove(i);
                break;
            }
        }
        dismissCurrent();
    }

    /**
     * With no intent data the activity finishes at once. When a JID exists but is not activated,
     * onCreate returns after setting the layout, with no views bound and vibrator still null,
     * which onNewIntent checks for.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pop_remind_page);

        if (getIntent().getData() == null) {
            finish();
        } else {
            XiaoMiJID jid = XiaoMiJID.getInstance(this);
            if (jid != null && !jid.isActivated()) {
                return;
            }
            imageLoader = new ImageLoader2(
                    getApplicationContext());
            imageLoader.setImageCache(ImageCacheFactory.getImageCache(this, "common_image_cache"));

            // This is a local item, not the static field; addRemind and then showCurrent set
            // currentRemind from the queue. A missing time extra reads as 0.
            PopRemindItem currentRemind = new PopRemindItem();
            currentRemind.set(getIntent().getData(), getIntent().getIntExtra(EXTRA_REMIND_TYPE, 0),
                    getIntent().getLongExtra(EXTRA_RECEIVED_TIME, 0));

            audioPlayer = new MediaPlayerObserver(handler);

            avatarView = (SmartImageView) findViewById(R.id.contact_photo);

            contactLayout = (LinearLayout) findViewById(R.id.popup_remind_contact);
            contactLayout.setOnClickListener(this);
            closeView = findViewById(R.id.popup_remind_close);
            closeView.setOnClickListener(this);

            nameView = (TextView) findViewById(R.id.contact_name);
            companyView = (TextView) findViewById(R.id.contact_company);
            timeView = (TextView) findViewById(R.id.popup_remind_time);
            textContentView = (TextView) findViewById(R.id.popup_remind_text);
            audioContainer = (FrameLayout) findViewById(R.id.audio_container);
            audioContainer.setOnClickListener(new AudioPlayClickListener(this));
            soundPlayLayout = (SoundPlayLayout) findViewById(R.id.sound_play_layout);

            acceptButton = (TextView) findViewById(R.id.popup_remind_accept);
            acceptButton.setOnClickListener(this);
            dismissButton = (TextView) findViewById(R.id.popup_remind_dismiss);
            dismissButton.setOnClickListener(this);

            weekLayout = (LinearLayout) findViewById(R.id.popup_remind_week);
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            // Only trigger reminds alert: a 2-second vibration plus one play of the notification
            // sound.
            if (currentRemind.type == TYPE_TRIGGER) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
                mediaPlayer = startRingtone();
            }

            MyLog.info((currentRemind.type == TYPE_NEW ? "NEW_POP_REMIND" : "TRIGGER_POP_REMIND") +
                    " activity is created. Uri= " + currentRemind.uri);
            addRemind(currentRemind);
        }
    }

    /**
     * Releases the cursor and the ringtone player, and clears the static currentRemind so that a
     * later instance starts with none.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (remindQueue != null) {
            remindQueue.clear();
            remindQueue = null;
        }
        currentRemind = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Nothing is bound when onCreate returned early, so there is nothing to show the intent in.
        if (vibrator == null) {
            return;
        }
        // An intent is ignored when it has no data, or when it names the same uri and type as the
        // remind on top. A different type for the same uri is queued as its own entry.
        if (intent.getData() != null && (currentRemind == null
                || !currentRemind.uri.equals(intent.getData()) || currentRemind.type != intent.getIntExtra(EXTRA_REMIND_TYPE, 0))) {
            PopRemindItem currentRemind = new PopRemindItem();
            currentRemind.set(intent.getData(), intent.getIntExtra(EXTRA_REMIND_TYPE, 0), intent.getLongExtra(EXTRA_RECEIVED_TIME, 0));

            if (currentRemind.type == TYPE_TRIGGER) {
                vibrator.vibrate(VIBRATE_DURATION_MS);
                // The previous player is released before mediaPlayer is replaced.
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = startRingtone();
            }

            MyLog.info((currentRemind.type == TYPE_NEW ? "NEW_POP_REMIND" : "TRIGGER_POP_REMIND") +
                    " activity is foreground( onNewIntent() is called ). Uri= " + currentRemind.uri);

            addRemind(currentRemind);
        }
    }

    /**
     * Stops any voice clip and clears PREF_FOREGROUND. The queue itself is kept; only the rows of
     * its trigger reminds are updated.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (AudioPlayerManager.getInstance(this).isPlaying()) {
            AudioPlayerManager.getInstance(PopRemindActivity.this).stop();
        }
        MLPreferenceUtils.putBoolean(this, PREF_FOREGROUND, false);
        for (PopRemindItem remind : remindQueue) {
            if (remind.type == TYPE_TRIGGER) {
                Cursor c = null;
                try {
                    // Each row is queried first so that only rows that still exist are updated;
                    // finally closes the cursor even if the update throws.
                    c = getContentResolver().query(remind.uri, WifiMessage.Remind.PROJECTION, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        ContentValues values = new ContentValues();
                        values.put("remind_status", 20);
                        getContentResolver().update(remind.uri, values, null, null);
                    }
                } finally {
                    if (c != null && !c.isClosed()) {
                        c.close();
                    }
                }
            }
        }
    }

    /** One remind of the pop-up queue: its remind row uri, TYPE_NEW or TYPE_TRIGGER, and when it was received. */
    static class PopRemindItem {
        Uri uri;
        /**
         * Compared together with uri by addRemind, onClick and onNewIntent to tell queued entries
         * apart.
         */
        int type;
        /**
         * Comes from EXTRA_RECEIVED_TIME, 0 when the extra is absent; only a TYPE_NEW dismissal
         * uses it, to find the message to mark read.
         */
        long receivedTime;

        void set(Uri uri, int type, long receivedTime) {
            this.uri = uri;
            this.type = type;
            this.receivedTime = receivedTime;
        }
    }

    /** Takes the player's states (sent by audioPlayer) to the voice remind's play button. */
    static class PopRemindHandler extends Handler {
        private final PopRemindActivity activity;

        PopRemindHandler(PopRemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without a PlayerStatus, or arriving before soundPlayLayout is bound, are
            // ignored.
            if (msg.obj instanceof PlayerStatus && activity.soundPlayLayout != null) {
                activity.soundPlayLayout.updateStatus((PlayerStatus) msg.obj, SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
            }
        }
    }

    /** A tap on a voice remind plays its clip (downloading it first when needed), or stops it. */
    static class AudioPlayClickListener implements View.OnClickListener {
        private final PopRemindActivity activity;

        AudioPlayClickListener(PopRemindActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Reads audioPlayer at click time: the observer built in onCreate around this
            // activity's handler.
            activity.soundPlayLayout.operateOnAttachment(activity.getAudioPlayer(), null, false);
        }
    }

    /** A new remind seen on the pop-up: its message from the buddy, received at that time, is marked read. */
    static class NewRemindDismissTask implements Runnable {
        private final Context context;
        private final BuddyEntry buddyEntry;
        private final long receivedTime;

        NewRemindDismissTask(Context context, BuddyEntry buddyEntry, long receivedTime) {
            // Keeps the application context, so the queued task holds no reference to the
            // activity.
            this.context = context.getApplicationContext();
            this.buddyEntry = buddyEntry;
            this.receivedTime = receivedTime;
        }

        @Override
        public void run() {
            // With no buddy there is no account to match, so nothing is marked.
            if (buddyEntry == null) {
                return;
            }
            // Marks read every message whose buddy account and received time both match. For
            // example, a remind whose time extra was missing (0) matches only rows stored with
            // time 0.
            ContentValues values = new ContentValues();
            values.put(WifiMessage.SmsColumns.IS_READ, 1);
            context.getContentResolver().update(WifiMessage.Sms.CONTENT_URI, values,
                    WifiMessage.SmsColumns.BUDDY_ACCOUNT + "=? AND " + WifiMessage.SmsColumns.RECEIVED_TIME + "=?",
                    new String[] {
                            buddyEntry.accountName, String.valueOf(receivedTime)
                    });
        }
    }
}
