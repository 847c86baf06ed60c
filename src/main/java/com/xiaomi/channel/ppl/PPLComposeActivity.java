/*
 * Runs a push-to-talk voice chat screen with one buddy: it lists that buddy's voice and text
 * messages from the WifiMessage.Sms provider, records new voice clips and uploads them.
 * handleIntent resolves the buddy from the intent, sets the background and title, may store an
 * opening audio message and a random opening text, and builds the cursor-backed list; it then
 * creates the handler before the recorder that needs it. A finished recording flows through
 * finishRecording to SaveVoiceTask and then SendMessageTask, which moves outbound_status from 1 to
 * 2 or 14 and reloads the list. Receivers and listeners are paired across onCreate/onDestroy and
 * onResume/onPause, and the static fields visibleBuddyId, sIsForeground and sLastActiveTime expose
 * the chat's state to other classes.
 */
package com.xiaomi.channel.ppl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import android.app.AlertDialog;
import com.xiaomi.channel.common.network.SendOptions;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.control.AudioRecorderRing;
import com.base.log.MyLog;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.MessageData;
import com.xiaomi.channel.miui.stat.MiuiStatParams;
import com.xiaomi.channel.namecard.NameCardLauncher;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.ui.AudioListenerHelper;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.UserGuideDialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PPLComposeActivity extends Activity {

    /**
     * Set to the buddy id in handleIntent and onResume and reset to 0 in onPause, so it is nonzero
     * only while a chat screen is in front or being set up; it is static and shared by every
     * instance.
     */
    public static long visibleBuddyId = 0;
    public static final String EXTRA_BUDDY_ID = "buddyIdFromIntent";
    public static final String EXTRA_IS_FIRST_PENG = "isFirstPeng";
    /**
     * Written only by AppStateTask, which copies resumed on the application executor, so it can
     * lag a moment behind the real lifecycle.
     */
    static boolean sIsForeground = false;
    public static final String EXTRA_VOICE_URL = "voice_url";
    public static final int PREVIEW_LIMIT = 5;
    public static final String ACTION_PPL_NEW_AUDIO = "com.xiaomi.channel.PPL_NEW_AUDIO";
    public static final String KEY_BUDDY_ID = "buddy_id";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_TARGET_ACCOUNT = "target_account";
    public static final String KEY_AUDIO_TYPE = "audio_type";
    public static final String KEY_ATTACHMENT = "attachment";
    private static final long FIVE_MINUTES_MS = 300000;
    private static final int MILLIS_PER_MINUTE = 60000;
    private static final int SECONDS_PER_MINUTE = 60;
    /**
     * Filled once, lazily, inside the synchronized insertOpeningMessage; its 16 entries match the
     * bound of nextInt(16) there.
     */
    private static final ArrayList<Integer> randomTextResIds = new ArrayList<>();
    private static final int PLAY_MODE_EARPIECE = 0;
    private static final int PLAY_MODE_SPEAKER = 1;
    private static final int MAX_SELECTION_COUNT = 5;
    /**
     * Stamped by AppStateTask on every resume and every pause.
     */
    public static long sLastActiveTime;

    private ImageView closeButton;
    private ImageView menuButton;
    TextView titleText;
    View recordPanel;
    ImageView recordIcon;
    TextView recordHint;
    View recordDivider;
    AudioRecorderRing recordRing;
    ListView messageList;
    PPLUpdateBtn updateButton;
    ImageView recordButton;
    private ImageView playButton;
    LinearLayout guideLayout;
    private LinearLayout playModeLayout;
    private LinearLayout backgroundLayout;
    LinearLayout pressToTalkLayout;
    private LinearLayout dimLayout;
    private RelativeLayout bottomBar;
    private LinearLayout selectionBar;
    Button selectAllButton;
    private Button selectToggleButton;
    ImageView slideUpHint;
    ImageView slideLeftHint;
    ImageView deleteIcon;
    ImageView extraHintIcon;
    AudioListenerHelper audioListener;
    /**
     * True between onResume and onPause; BuddyChangeListener uses it to choose between acting at
     * once and setting pendingReload.
     */
    boolean resumed;

    /**
     * Owned by the activity: it is closed before each requery and in onDestroy, read by the
     * adapter, and repositioned by onContextItemSelected, so a new cursor must always go to the
     * adapter too.
     */
    Cursor messageCursor;
    /**
     * Set by BuddyChangeListener while paused; onResume clears it and then checks whether the
     * buddy is still there.
     */
    boolean pendingReload;
    BuddyEntry buddy;
    String buddyJid;
    MessageListAdapter messageAdapter;
    /**
     * Captured in onCreate before any recording locks the orientation; onEndingRecord puts it
     * back.
     */
    int originalOrientation;
    /**
     * Last result of countUnreadMessages; it drives the update button's progress and the threshold
     * of 6 in checkRecordPermission.
     */
    int messageCount;

    Handler handler;
    Context appContext;
    /**
     * Removes the file at the recorder's current path; with a null or empty path nothing is
     * touched. Used for recordings that are too short and for failed ones.
     */
    private void deleteRecordingFile() {
        if (!TextUtils.isEmpty(this.recorder.getAudioPath())) {
            new File(this.recorder.getAudioPath()).delete();
        }
    }
    private AlertDialog permissionDialog;
    private AlertDialog cancelDialog;
    TouchableXMAudioRecord recorder;
    Vibrator vibrator;
    private final int recordRequestCode = 101;
    private final int playRequestCode = 3;
    private final int sendRequestCode = 4;
    /**
     * Each flag is true when the next entry into its slide area should vibrate; updateTouchHint
     * clears it after one 40 ms buzz and sets both again once the finger returns to the neutral
     * zone, so each entry buzzes once.
     */
    private boolean vibratedOnRecord = true;
    private boolean vibratedOnCancel = true;
    private ComposingReceiver composingReceiver = null;
    private BuddyCache.BuddyDataChangeListener buddyChangeListener;
    /**
     * Row limit of the list query: it starts at 20 and loadMoreMessages adds 20 per click;
     * handleIntent does not reset it.
     */
    int messageLimit = PAGE_SIZE;
    boolean isFirstPengFromIntent = false;

    /**
     * Registered in onResume and unregistered in onPause, so it only hears broadcasts while the
     * chat is in front.
     */
    private final BroadcastReceiver newAudioReceiver = new NewAudioReceiver(this);

    /**
     * A compile-time constant, so the messageLimit initializer above already sees 20 even though
     * this line comes later.
     */
    private static final int PAGE_SIZE = 20;
    private static final int OUTBOUND_STATUS_SENT = 100;

    /**
     * Called while recording when the finger moves: over the record panel it shows the close icon
     * and the cancel guide, anywhere else the amplitude ring and the release hint.
     */
    private void showRecordingState(int x, int y) {
        if (isPointInRecordPanel(x, y)) {
            recordRing.setVisibility(View.GONE);
            findViewById(R.id.record_close).setVisibility(View.VISIBLE);
            recordHint.setText(R.string.ppl_cancel_record_guide);
        } else {
            recordRing.setVisibility(View.VISIBLE);
            findViewById(R.id.record_close).setVisibility(View.GONE);
            recordHint.setText(R.string.xiaoliao_release_to_play);
        }
    }

    /**
     * The attachment lookup runs in PullAudioTask's background thread and the list refresh runs on
     * the main thread when it returns.
     */
    private void pullAndPlayAudio(long msgId, String audioId) {
        PullAudioTask pullAudioTask2 = new PullAudioTask(this, msgId, audioId);
        pullAudioTask2.execute(new Void[0]);
    }

    /**
     * Locks the screen to its current landscape or portrait orientation while recording; any other
     * orientation value leaves the request as it is. onEndingRecord restores originalOrientation.
     */
    private void fixOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Synchronized on the class, so the check for an existing opening text and the insert cannot
     * interleave between handleIntent on the main thread and LoadMessagesTask's background thread.
     * It does nothing if the buddy already has a text message matched by "001$"; otherwise it
     * stores one type-25 message with a randomly chosen text.
     */
    public static synchronized void insertOpeningMessage(Context context, long buddyId2) {
        if (WifiMessage.Sms.getInstance().hasTextMessage(context, String.valueOf(buddyId2), "001$")) {
            MyLog.debug("已经存在随机文案，放弃插入操作");
        } else {
            if (randomTextResIds.size() == 0) {
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset1));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset11));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset2));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset3));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset4));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset5));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset6));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset7));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset8));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset9));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset10));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset12));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset13));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset14));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset15));
                randomTextResIds.add(Integer.valueOf(R.string.xiaoliao_array_inset16));
            }
            // Picks an index from 0 to 15, the same range as the list: for example 0 gives inset1,
            // 1 gives inset11 and 3 gives inset3, following the order of the adds above.
            int randomNumber = new Random().nextInt(16);
            String content = null;
            try {
                content = context.getString(randomTextResIds.get(randomNumber).intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If the lookup throws, for example on a missing resource, the first text is used
            // instead, so a message is still inserted.
            if (content == null) {
                content = context.getString(R.string.xiaoliao_array_inset1);
            }
            // The sent and received times are the same instant; type 25 is one of the types that
            // the list query and loadMessagePrefixes read.
            long receivedtime = System.currentTimeMillis();
            WifiMessage.Sms.getInstance().insertMessage(new MessageData(content, true, true, 0, receivedtime, receivedtime, buddyId2, null, 0, 25, null, 0, 1, null, null, null), context);
        }
    }

    /**
     * Shared by onCreate and onNewIntent. A missing or non-positive buddy id, or a buddy not in
     * BuddyCache, finishes the activity and returns before any field below is set.
     */
    private void handleIntent(Intent intent) {
        long buddyId2 = intent.getLongExtra(EXTRA_BUDDY_ID, 0);
        if (buddyId2 <= 0) {
            finish();
            return;
        }
        this.buddy = BuddyCache.getBuddyEntry(buddyId2, this);
        if (this.buddy == null) {
            finish();
            return;
        }
        visibleBuddyId = this.buddy.mBuddyId;
        this.buddyJid = JIDUtils.getLocalPart(this.buddy.accountName);
        setBuddyBackground();
        updateTitle();
        // Also passed later by LoadMessagesTask as the recommended flag of the opening audio.
        this.isFirstPengFromIntent = intent.getBooleanExtra(EXTRA_IS_FIRST_PENG, false);
        // The opening audio is parsed from EXTRA_VOICE_URL of the intent passed in, which is the
        // new intent when called from onNewIntent.
        if (intent.hasExtra(EXTRA_IS_FIRST_PENG)) {
            String openingContent = intent.getStringExtra(EXTRA_VOICE_URL);
            // parseAndSaveOpeningAudio also returns true when an opening audio already exists, so
            // the text insert is reached again; insertOpeningMessage's own check keeps that from
            // adding a second text.
            if (parseAndSaveOpeningAudio(this, openingContent, this.buddyJid, this.buddy.mBuddyId, true)) {
                insertOpeningMessage(this, this.buddy.mBuddyId);
            }
        }
        // When no opening audio is stored yet, including after the intent step failed, it is
        // fetched from the server in the background; the list below is shown at once and refreshed
        // again if that fetch saves something.
        if (!WifiMessage.Sms.getInstance().hasOpeningAudio(this, String.valueOf(this.buddy.mBuddyId))) {
            new LoadMessagesTask(this).execute(new Void[0]);
        }
        refreshMessageList(true);
        // The handler is created here on the first call from onCreate, before the recorder needs
        // it.
        createHandler();
        // A new recorder is made on each call, so after onNewIntent it belongs to the new buddy.
        this.recorder = new RecorderSetupTask(this, this, this.handler, this.buddy);
    }

    /**
     * Forwards to the instance method so the nested classes can reach it.
     */
    static void pullAndPlayAudioOf(PPLComposeActivity owner, long msgId, String audioId) {
        owner.pullAndPlayAudio(msgId, audioId);
    }

    static void fixOrientationOf(PPLComposeActivity owner, Activity activity) {
        owner.fixOrientation(activity);
    }

    /**
     * Sends the given text to ServerTextRepository and expects JSON such as
     * {"result":"ok","data":{"url":...}}; the url value is itself JSON that
     * parseAndSaveOpeningAudio parses. Returns false on a null response, a result other than "ok",
     * or any parse error. The same text is passed on as the jid argument. Called from
     * LoadMessagesTask's background thread.
     */
    public static boolean pullOpeningAudio(Context context, String openingMessge, long buddyId, boolean hasHasrecommendedTag2) {
        boolean saved = false;
        String response = ServerTextRepository.getInstance().requestOpeningSound(context, openingMessge);
        if (response != null) {
            try {
                JSONObject object = new JSONObject(response);
                if (object.getString("result").equals("ok")) {
                    saved = parseAndSaveOpeningAudio(context, object.getJSONObject("data").getString("url"), openingMessge, buddyId, hasHasrecommendedTag2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLog.debug("JSONException in pullSoundAndNewMsg e = " + e);
            } catch (Exception ex) {
                MyLog.debug("catch Exception in pullSoundAndNewMsg e = " + ex);
            }
        } else {
            MyLog.debug("拉取开场白 response == null");
        }
        return saved;
    }

    /**
     * Returns true without inserting when an opening audio already exists, and false when url is
     * null, a key is missing, a number does not parse, or the play time or size is 0. The url
     * string is JSON with datasize, mimetype, playtime and ext, and ext is JSON text holding
     * R.resid: for example datasize "2048", playtime "3" and resid "abc" give a 2048-byte, 3-unit
     * attachment whose resid fills both name arguments.
     */
    public static boolean parseAndSaveOpeningAudio(Context context, String url, String jid, long buddyId, boolean hasHasrecommendedTag2) {
        if (WifiMessage.Sms.getInstance().hasOpeningAudio(context, String.valueOf(buddyId))) {
            MyLog.debug("已经存在开场录音，放弃插入操作");
            return true;
        } else if (url == null) {
            MyLog.debug("拉取开场白 content == null");
            return false;
        } else {
            long size;
            int length;
            String ext;
            String resid;
            try {
                JSONObject object = new JSONObject(url);
                size = Long.parseLong(object.getString("datasize"));
                // The value is not kept, but a missing mimetype key still throws and makes the
                // method return false.
                object.getString("mimetype");
                length = Integer.parseInt(object.getString("playtime"));
                ext = object.getString("ext");
                resid = new JSONObject(ext).getJSONObject("R").getString("resid");
            } catch (JSONException e) {
                e.printStackTrace();
                MyLog.debug("JSONException in parseUrlAndNewSms e = " + e);
                return false;
            } catch (Exception ex) {
                MyLog.debug("catch Exception in parseUrlAndNewSms e = " + ex);
                return false;
            }
            // getString throws rather than returning null, so in practice a zero play time or a
            // zero size is what ends up here.
            if (ext == null || length == 0 || size == 0) {
                MyLog.debug("extension == null || filename == null || playTime == 0 || length == 0");
                return false;
            }
            Attachment attachment = new Attachment(0, "audio/x-speex", resid, resid, null, size, 0, length, ext);
            long receivedtime = System.currentTimeMillis();
            // Stored as type 28 with the attachment's filename as body; true only when the
            // provider returns a positive row id.
            return WifiMessage.Sms.getInstance().insertMessage(new MessageData(attachment.filename, true, hasHasrecommendedTag2, 0, receivedtime, receivedtime, buddyId, null, 0, 28, attachment, 0, 2, null, null, null), context) > 0;
        }
    }

    /**
     * Must run after setContentView: the record views are looked up inside the record panel and
     * the press-to-talk view inside the guide layout, so both parents must exist first.
     */
    private void findViews() {
        this.backgroundLayout = findViewById(R.id.background_layout);
        this.closeButton = findViewById(R.id.close);
        this.menuButton = findViewById(R.id.ibtn_menu);
        this.titleText = findViewById(R.id.body);
        this.recordPanel = findViewById(R.id.ppl_record_panel);
        this.recordIcon = this.recordPanel.findViewById(R.id.record_close);
        this.recordDivider = this.recordPanel.findViewById(R.id.ppl_record_divider);
        this.recordRing = this.recordPanel.findViewById(R.id.ppl_record_ring);
        this.recordRing.init(R.id.ppl_record_normal, R.id.ppl_record_cancel);
        this.recordHint = this.recordPanel.findViewById(R.id.ppl_record_hint);
        this.guideLayout = findViewById(R.id.ppl_guide_layout);
        this.dimLayout = findViewById(R.id.dimLayout);
        this.pressToTalkLayout = this.guideLayout.findViewById(R.id.layout_press_to_talk);
        this.messageList = findViewById(R.id.messages);
        this.messageList.setDivider(null);
        this.bottomBar = findViewById(R.id.ppl_bottom_bar);
        this.playButton = findViewById(R.id.btn_play);
        this.recordButton = findViewById(R.id.btn_record);
        this.updateButton = findViewById(R.id.btn_update);
        this.playModeLayout = findViewById(R.id.play_mode_switch_container);
        this.audioListener = new AudioListenerHelper(this, findViewById(R.id.new_float_window));
        this.selectionBar = findViewById(R.id.ppl_selection_bar);
        this.selectAllButton = findViewById(R.id.btn_select_all);
        this.selectToggleButton = findViewById(R.id.btn_select_send);
        this.menuButton.setImageResource(R.drawable.navbar_action_more_selector);
        this.closeButton.setOnClickListener(new CloseClickListener(this));
        this.menuButton.setOnClickListener(new MenuClickListener(this));
    }

    /**
     * Checks four zones in order: the record panel, the slide-up hint, the slide-left hint, and
     * anything else. The first match wins, so a point inside both the panel and a hint counts as
     * the panel.
     */
    final void updateTouchHint(int x, int y) {
        if (isPointInRecordPanel(x, y)) {
            this.slideUpHint.setVisibility(View.INVISIBLE);
            this.slideLeftHint.setVisibility(View.INVISIBLE);
            this.recordPanel.setVisibility(View.VISIBLE);
            this.recordRing.setVisibility(View.GONE);
            findViewById(R.id.record_close).setVisibility(View.VISIBLE);
            this.recordHint.setText(R.string.ppl_cancel_record_guide);
        } else if (isPointInSlideUpArea(x, y)) {
            if (this.vibratedOnRecord) {
                this.vibrator.vibrate(40);
                this.vibratedOnRecord = false;
            }
            this.recordPanel.setVisibility(View.INVISIBLE);
            this.slideUpHint.setVisibility(View.VISIBLE);
            this.slideLeftHint.setVisibility(View.INVISIBLE);
        } else if (isPointInSlideLeftArea(x, y)) {
            if (this.vibratedOnCancel) {
                this.vibrator.vibrate(40);
                this.vibratedOnCancel = false;
            }
            this.recordPanel.setVisibility(View.INVISIBLE);
            this.slideUpHint.setVisibility(View.INVISIBLE);
            this.slideLeftHint.setVisibility(View.VISIBLE);
        } else {
            // Back in the neutral zone, both flags are set again so the next entry into either
            // slide area vibrates once more.
            this.vibratedOnRecord = true;
            this.vibratedOnCancel = true;
            this.slideUpHint.setVisibility(View.INVISIBLE);
            this.slideLeftHint.setVisibility(View.INVISIBLE);
            this.recordPanel.setVisibility(View.VISIBLE);
            this.recordRing.setVisibility(View.VISIBLE);
            findViewById(R.id.record_close).setVisibility(View.GONE);
            this.recordHint.setText(R.string.xiaoliao_release_to_play);
        }
    }

    static void showRecordingStateOf(PPLComposeActivity owner, int x, int y) {
        owner.showRecordingState(x, y);
    }

    /**
     * With no adapter yet or force set, it requeries and builds a new adapter, then scrolls to the
     * end. Otherwise it only scrolls when the last visible row is among the last three: with 30
     * rows, positions 27 to 29 scroll and 26 does not.
     */
    final void refreshMessageList(boolean force) {
        boolean equals = false;
        if (this.messageAdapter == null || force) {
            if (this.buddy.mBuddyId > 0) {
                if (this.messageCursor != null) {
                    this.messageCursor.close();
                }
                // Rows for this buddy's one-to-one chat of types 23, 24, 25, 26 and 28, leaving
                // out outbound_status 100, newest first within remind_mes_id, at most messageLimit
                // of them. Because the cursor is newest first, onContextItemSelected maps list
                // position p to cursor row count-1-p.
                this.messageCursor = getContentResolver().query(WifiMessage.Sms.CONTENT_URI, WifiMessage.Sms.PROJECTION,
                        "(outbound_status!=100) AND (sender_id = ? AND multi_sender_id = 0) AND (type = 23 OR type = 24 OR type = 28 OR type = 25 OR type = 26)",
                        new String[]{String.valueOf(this.buddy.mBuddyId)}, "remind_mes_id ASC, received_time DESC limit " + this.messageLimit);
            }
            // A full page, such as 20 rows with a limit of 20, means older rows may remain; the
            // adapter receives this flag, and ItemClickListener treats position 0 as the load-more
            // header when hasHeader() is true.
            if (this.messageCursor.getCount() >= this.messageLimit) {
                equals = true;
            }
            this.messageAdapter = new MessageListAdapter(this, this, this.messageCursor, equals);
            this.messageList.setAdapter(this.messageAdapter);
            this.messageList.setItemsCanFocus(false);
            this.messageList.setVisibility(View.VISIBLE);
            scrollToBottom();
        } else if (this.messageList.getLastVisiblePosition() > this.messageList.getCount() - 4) {
            scrollToBottom();
        }
    }

    /**
     * The preference defaults to true, so the warning appears until the user confirms it with the
     * box checked.
     */
    private void showWarnDialogIfNeeded() {
        if (MLPreferenceUtils.getSettingBoolean(this, "ppl_warn_switch", true)) {
            View container = getLayoutInflater().inflate(R.layout.cb_alert_dialog_get_sensor_warn, null);
            CheckBox checkBox = (CheckBox) container.findViewById(R.id.checkbox_show_alert);
            new AlertDialogBuilder(this).setTitle(getString(R.string.ppl_warn)).setView(container).setPositiveButton(getString(R.string.cb_got_it), new WarnDialogListener(this, checkBox)).show();
        }
    }

    /**
     * A recording under 1000 ms is deleted with a toast. Otherwise a file under 1000 bytes is
     * deleted, with a toast only if it is not empty. Only a larger file with save true starts
     * SaveVoiceTask, which reads the same recorder path and time in the background.
     */
    final void finishRecording(boolean save) {
        if (((int) this.recorder.getRecordTime()) < 1000) {
            deleteRecordingFile();
            Toast.makeText(this, R.string.audio_time_too_short, Toast.LENGTH_SHORT).show();
            return;
        }
        File f = new File(this.recorder.getAudioPath());
        if (f.length() < 1000) {
            if (f.length() > 0) {
                Toast.makeText(this, R.string.xiaoliao_small_audio, Toast.LENGTH_SHORT).show();
                MyLog.info("small recording file");
            }
            f.delete();
        } else if (save) {
            MiliaoStatistic.recordAction(this, 2350);
            SaveVoiceTask saveVoiceTask2 = new SaveVoiceTask(this);
            saveVoiceTask2.execute(new Void[0]);
        }
    }

    /**
     * Compares raw screen coordinates with the panel's on-screen bounds, edges included: a panel
     * at (100, 500) sized 200 by 80 accepts x from 100 to 300 and y from 500 to 580.
     */
    final boolean isPointInRecordPanel(int x, int y) {
        int w = this.recordPanel.getWidth();
        int h = this.recordPanel.getHeight();
        int[] location = new int[2];
        this.recordPanel.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + w && y >= location[1] && y <= location[1] + h;
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so title updates also arrive while the
     * chat is paused.
     */
    private void registerComposingReceiver() {
        IntentFilter filter = new IntentFilter("com.xiaomi.channel.composing_received");
        this.composingReceiver = new ComposingReceiver(this);
        registerReceiver(this.composingReceiver, filter);
    }

    final boolean isPointInSlideUpArea(int x, int y) {
        int w = this.slideUpHint.getWidth();
        int h = this.slideUpHint.getHeight();
        int[] location = new int[2];
        this.slideUpHint.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + w && y >= location[1] && y <= location[1] + h;
    }

    /**
     * Reads the buddy from BuddyCache again; it is false when the buddy is no longer cached or its
     * type is 5, 9, 14 or 15.
     */
    private boolean isBuddyContactable() {
        BuddyEntry currentBuddy = BuddyCache.getBuddyEntry(this.buddy.mBuddyId, this);
        return (currentBuddy == null || currentBuddy.type == 9 || currentBuddy.type == 14 || currentBuddy.type == 15 || currentBuddy.type == 5) ? false : true;
    }

    final boolean isPointInSlideLeftArea(int x, int y) {
        int w = this.slideLeftHint.getWidth();
        int h = this.slideLeftHint.getHeight();
        int[] location = new int[2];
        this.slideLeftHint.getLocationOnScreen(location);
        return x >= location[0] && x <= location[0] + w && y >= location[1] && y <= location[1] + h;
    }

    /**
     * The dialog is built once and reused, and it is shown only if it is not already showing, so
     * repeated calls never stack dialogs.
     */
    final void showCancelDialog() {
        if (this.cancelDialog == null) {
            this.cancelDialog = new AlertDialogBuilder(this).setMessage(getString(R.string.ppl_cancel_talking_text)).setPositiveButton(getString(R.string.cb_got_it), new CancelDialogListener(this)).setNegativeButton(getString(R.string.cb_cancel), null).create();
        }
        if (!this.cancelDialog.isShowing()) {
            this.cancelDialog.show();
        }
    }

    /**
     * A buddy id of 0 or less never closes the chat here.
     */
    final void finishIfBuddyGone() {
        if (this.buddy.mBuddyId > 0 && !isBuddyContactable()) {
            finish();
        }
    }

    /**
     * Picks one of eight backgrounds from the last character of the jid, read as a digit modulo 8.
     * For example "…5" gives 5 and bg6, "…9" gives 1 and bg2, and a non-digit keeps the default 1
     * and also gives bg2.
     */
    private void setBuddyBackground() {
        ArrayList<Integer> bgs = new ArrayList<>();
        bgs.add(Integer.valueOf(R.drawable.bg1));
        bgs.add(Integer.valueOf(R.drawable.bg2));
        bgs.add(Integer.valueOf(R.drawable.bg3));
        bgs.add(Integer.valueOf(R.drawable.bg4));
        bgs.add(Integer.valueOf(R.drawable.bg5));
        bgs.add(Integer.valueOf(R.drawable.bg6));
        bgs.add(Integer.valueOf(R.drawable.bg7));
        bgs.add(Integer.valueOf(R.drawable.bg8));
        int number = 1;
        try {
            number = Integer.parseInt(this.buddyJid.substring(this.buddyJid.length() - 1));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        this.backgroundLayout.setBackgroundResource(bgs.get(number % 8).intValue());
    }

    /**
     * With one row or none there is nothing to scroll to.
     */
    private void scrollToBottom() {
        if (this.messageList.getCount() > 1) {
            this.messageList.setSelection(this.messageList.getCount() - 1);
        }
    }

    /**
     * With 6 or more counted messages it either opens the name card (buddy type 798) or shows the
     * press-to-talk guide; below 6, for example 5, it shows the permission dialog, which is built
     * once and whose button opens PPLSettingActivity.
     */
    final void checkRecordPermission() {
        if (this.messageCount >= 6) {
            if (WifiMessage.Buddy.tryGetBuddyTypeFromId(this.buddy.mBuddyId, this) == 798) {
                HashMap<String, String> params = MiuiStatParams.createParams();
                params.put("account", JIDUtils.getAccount(this.buddy.accountName));
                params.put("refer", "ppl");
                NameCardLauncher.launch(this, params);
                return;
            }
            this.guideLayout.setVisibility(View.VISIBLE);
        } else {
            if (this.permissionDialog == null) {
                this.permissionDialog = new AlertDialogBuilder(this).setMessage(getString(R.string.xiaoliao_first_warning_text)).setNegativeButton(getString(R.string.permission_text), new OpenSettingsListener(this)).create();
            }
            if (!this.permissionDialog.isShowing()) {
                this.permissionDialog.show();
            }
        }
    }

    /**
     * Idempotent: handleIntent calls it first, then onCreate calls it again, and only the first
     * call creates the handler.
     */
    private void createHandler() {
        if (this.handler == null) {
            this.handler = new UiMessageHandler(this);
        }
    }

    /**
     * Falls back to the unknown-name text when there is no buddy or its display name is null or
     * empty.
     */
    final void updateTitle() {
        this.titleText.setText((this.buddy == null || this.buddy.getLocalDisplayNameForAllType() == null || this.buddy.getLocalDisplayNameForAllType().equals("")) ? getString(R.string.unknown_name) : this.buddy.getLocalDisplayNameForAllType());
    }

    /**
     * Loads the fade-in and attaches AnimationEndListener, which hides extraHintIcon when the
     * animation ends.
     */
    final void playHintAnimation() {
        AnimationUtils.loadAnimation(this, R.anim.fade_in).setAnimationListener(new AnimationEndListener(this));
    }

    /**
     * Adds 20 to the limit, requeries and hands the new cursor to the adapter. The selection moves
     * to the number of rows added, so with 20 rows before and 35 after it lands on position 15.
     * The == in the query means the same as = in SQLite, so it selects the same rows as
     * refreshMessageList.
     */
    final void loadMoreMessages() {
        int oldCount = this.messageCursor.getCount();
        this.messageLimit += 20;
        if (this.buddy.mBuddyId > 0) {
            this.messageCursor.close();
            this.messageCursor = getContentResolver().query(WifiMessage.Sms.CONTENT_URI, WifiMessage.Sms.PROJECTION,
                    "(outbound_status!=100) AND (sender_id = ? AND multi_sender_id = 0) AND (type == 23 OR type == 24 OR type == 28 OR type == 25 OR type == 26)",
                    new String[]{String.valueOf(this.buddy.mBuddyId)}, "remind_mes_id ASC, received_time DESC limit " + this.messageLimit);
        }
        this.messageAdapter.updateCursor(this.messageCursor, this.messageCursor.getCount() >= this.messageLimit);
        this.messageList.setSelection(this.messageCursor.getCount() - oldCount);
    }

    /**
     * Edit mode with at least one row shows the selection bar in place of the bottom bar;
     * otherwise edit mode is switched off and the bottom bar comes back. The list is redrawn in
     * both cases.
     */
    final void refreshSelectionBar() {
        if (!this.messageAdapter.isEditMode() || this.messageAdapter.getCount() == 0) {
            this.selectionBar.setVisibility(View.GONE);
            this.messageAdapter.setEditMode(false);
            this.bottomBar.setVisibility(View.VISIBLE);
        } else {
            this.selectionBar.setVisibility(View.VISIBLE);
            this.messageAdapter.setEditMode(true);
            this.bottomBar.setVisibility(View.GONE);
            // Select-all is disabled once everything is selected, and the toggle's label depends
            // on whether the selection has already been sent.
            this.selectAllButton.setEnabled(!this.messageAdapter.isAllSelected());
            this.selectToggleButton.setText(getResources().getString(this.messageAdapter.isSelectionSent() ? R.string.selector_edit_unpeng : R.string.selector_edit_send_peng));
        }
        this.messageAdapter.notifyDataSetChanged();
    }

    /**
     * The one menu item's label follows the stored play_mode, which defaults to 3; clicking it
     * calls togglePlayMode, which flips the mode.
     */
    private void showPlayModeMenu() {
        String[] items = new String[1];
        if (canShowPlayMode() && !CommonUtils.isTablet()) {
            if (MLPreferenceUtils.getSettingInt(this, "play_mode", 3) == 3) {
                items[0] = getString(R.string.ppl_menu_in_speaker_mode);
            } else {
                items[0] = getString(R.string.ppl_menu_in_earpiece_mode);
            }
        }
        new AlertDialogBuilder(this).setItems(items, new PlayModeClickListener(this)).show();
    }

    /**
     * True for ordinary buddies and for voice customer-service accounts; false only for other
     * customer-service accounts.
     */
    private boolean canShowPlayMode() {
        return !MiliaoCustomerService.isMiliaoCustomerService(this.buddy.accountName) || MiliaoCustomerService.isVoiceCustomerService(this.buddy.accountName);
    }

    /**
     * Collects the first three characters of the body of every type-25 message from this buddy, in
     * the provider's default order.
     */
    final ArrayList<String> loadMessagePrefixes() {
        ArrayList<String> prefixes = new ArrayList<>();
        Cursor cursor = getContentResolver().query(WifiMessage.Sms.CONTENT_URI, new String[]{"body"}, "sender_id = ? AND type = 25", new String[]{String.valueOf(this.buddy.mBuddyId)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    prefixes.add(cursor.getString(0).substring(0, 3));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return prefixes;
    }

    // The smaller of the received voice messages and the successfully sent ones.
    final int countUnreadMessages() {
        // A buddy id of 0 or less counts as nothing, as does any SQLite error below. For example,
        // 7 received and 4 sent give 4.
        if (this.buddy.mBuddyId <= 0) {
            return 0;
        }
        Cursor inboundCursor = null;
        Cursor outboundCursor = null;
        int inboundCount = 0;
        int outboundCount = 0;
        try {
            inboundCursor = getContentResolver().query(WifiMessage.Sms.CONTENT_URI, new String[]{"COUNT(_ID)"}, "(outbound_status!=100) AND (sender_id = ? AND multi_sender_id = 0) AND  type= 23 AND is_inbound = 1", new String[]{String.valueOf(this.buddy.mBuddyId)}, null);
            if (inboundCursor.moveToFirst()) {
                inboundCount = inboundCursor.getInt(0);
            }
            // Leaves out outbound statuses 0, 1, 11 and 14; SendMessageTask writes 1 while sending
            // and 14 on failure, so those voice messages are not counted.
            outboundCursor = getContentResolver().query(WifiMessage.Sms.CONTENT_URI, new String[]{"COUNT(_ID)"}, "(outbound_status!=100) AND (sender_id = ? AND multi_sender_id = 0) AND  type= 23 AND is_inbound = 0 AND outbound_status != 0 AND outbound_status != 1 AND outbound_status != 11 AND outbound_status != 14", new String[]{String.valueOf(this.buddy.mBuddyId)}, null);
            if (outboundCursor.moveToFirst()) {
                outboundCount = outboundCursor.getInt(0);
            }
        } catch (SQLiteException e) {
            MyLog.error(e);
            return 0;
        } finally {
            if (inboundCursor != null) {
                inboundCursor.close();
            }
            if (outboundCursor != null) {
                outboundCursor.close();
            }
        }
        return inboundCount > outboundCount ? outboundCount : inboundCount;
    }

    /**
     * Acts only on status "0" with action 0 or 1; without a network it shows a toast and stops,
     * and only type-23 messages are then uploaded to the buddy's account.
     */
    public void onComposeEvent(ComposeMessageEvent composeMessageEvent) {
        if (composeMessageEvent != null && composeMessageEvent.status.equals("0")) {
            int type = composeMessageEvent.action;
            if (type == 0 || type == 1) {
                long mId = composeMessageEvent.messageId;
                int msgType = composeMessageEvent.messageType;
                if (!CommonUtils.isNetworkConnected(this)) {
                    Toast.makeText(this, R.string.nonet_warn, Toast.LENGTH_SHORT).show();
                    return;
                }
                String mTaget = this.buddy.accountName;
                if (msgType == 23) {
                    new SendMessageTask(this, mId, mTaget).execute(new Void[0]);
                }
            }
        }
    }

    /**
     * On key down, the menu key also opens the play-mode menu, the same one as the title bar's
     * more button.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The event is still passed on to the superclass.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                showPlayModeMenu();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // With a header row, list positions are one ahead of message positions, so 1 is subtracted
        // first.
        int pos = this.messageAdapter.hasHeader() ? info.position - 1 : info.position;
        // The cursor is newest first, so with 10 rows and no header list position 0 reads cursor
        // row 9; out-of-range positions do nothing.
        if (pos < this.messageCursor.getCount() && pos >= 0 && this.messageCursor.moveToPosition((this.messageCursor.getCount() - 1) - pos)) {
            switch (item.getItemId()) {
                case 0:
                    long messageId = this.messageCursor.getLong(this.messageCursor.getColumnIndexOrThrow("_id"));
                    AlertDialogBuilder builder = new AlertDialogBuilder(this);
                    builder.setMessage(R.string.ppl_delete_message_title);
                    builder.setPositiveButton(R.string.delete, new ConfirmDeleteListener(this, messageId));
                    builder.setNegativeButton(R.string.cancel, null);
                    builder.show();
                    break;
                case 1:
                    // Columns 8 and 9 of PROJECTION are read by index as the message id and its
                    // type; only types 23 and 28 offer a resend.
                    long messageId2 = this.messageCursor.getLong(8);
                    int messageType = this.messageCursor.getInt(9);
                    if (23 == messageType || 28 == messageType) {
                        AlertDialogBuilder builder2 = new AlertDialogBuilder(this);
                        String[] labels = getResources().getStringArray(R.array.send_text_message_label);
                        builder2.setTitle(R.string.xiaoliao_resend_message_title);
                        SendOptions options = new SendOptions();
                        options.label = labels[0];
                        builder2.setPositiveButton(R.string.sure, new ResendListener(this, messageId2, options));
                        builder2.setNegativeButton(R.string.button_cancel, null);
                        // Item 0 starts checked, matching the default label set in options above.
                        builder2.setSingleChoiceItems(R.array.send_text_message_label, 0, new SingleChoiceListener(this, options, labels));
                        builder2.show();
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * findViews must come before handleIntent, which writes the title and background and builds
     * the list; a handleIntent that calls finish() still lets the setup below run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ppl_compose);
        findViews();
        registerComposingReceiver();
        // "vibrator" is Context.VIBRATOR_SERVICE, and stream 3 is AudioManager.STREAM_MUSIC for
        // the volume keys.
        this.vibrator = (Vibrator) getSystemService("vibrator");
        this.originalOrientation = getRequestedOrientation();
        this.appContext = getBaseContext();
        setVolumeControlStream(3);
        handleIntent(getIntent());
        this.messageList.setOnItemClickListener(new ItemClickListener(this));
        this.messageList.setOnCreateContextMenuListener(new ContextMenuListener(this));
        this.playButton.setOnClickListener(new PlayButtonListener(this));
        this.playModeLayout.setOnClickListener(new PlayModeSwitchListener(this));
        // play_mode defaults to 3; only mode 0 shows the switch icon, which is the same rule
        // togglePlayMode applies.
        if (MLPreferenceUtils.getSettingInt(this, "play_mode", 3) == 0) {
            findViewById(R.id.play_mode_switch).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.play_mode_switch).setVisibility(View.INVISIBLE);
        }
        this.guideLayout.setOnClickListener(new GuideClickListener(this));
        this.dimLayout.setOnClickListener(new DismissClickListener(this));
        createHandler();
        this.recordButton.setOnTouchListener(new RecordButtonTouchListener(this));
        this.pressToTalkLayout.setOnTouchListener(new RecordTouchListener(this));
        this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        this.selectToggleButton.setOnClickListener(new SendClickListener(this));
        showWarnDialogIfNeeded();
        // Removed again in onDestroy.
        this.buddyChangeListener = new BuddyChangeListener(this);
        BuddyCache.addBuddyDataChangeListener(this.buddyChangeListener);
    }

    /**
     * Releases in reverse the things onCreate took: the cursor, the buddy listener, the composing
     * receiver and playback.
     */
    @Override
    protected void onDestroy() {
        if (this.messageCursor != null) {
            this.messageCursor.close();
        }
        if (this.buddyChangeListener != null) {
            BuddyCache.removeBuddyDataChangeListener(this.buddyChangeListener);
        }
        if (this.composingReceiver != null) {
            unregisterReceiver(this.composingReceiver);
        }
        if (this.messageAdapter != null) {
            AudioPlayerManager.getInstance(this).stop();
            this.messageAdapter.stopPlaying();
        }
        super.onDestroy();
    }

    /**
     * Back first hides the guide, then leaves edit mode with the selection cleared, and only after
     * that closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.guideLayout.getVisibility() == View.VISIBLE) {
                this.guideLayout.setVisibility(View.GONE);
                return true;
            } else if (this.messageAdapter == null || !this.messageAdapter.isEditMode()) {
                return super.onKeyDown(keyCode, event);
            } else {
                this.messageAdapter.clearSelection();
                this.messageAdapter.setEditMode(false);
                refreshSelectionBar();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * handleIntent may finish the activity for a bad id, but it still rebuilds the list and
     * recorder for a good one before the adapter is redrawn.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
        this.messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // The static buddy id, the player, the headset and sensor listeners and the new-audio
        // receiver are all released here, and AppStateTask records the pause.
        super.onPause();
        visibleBuddyId = 0;
        this.resumed = false;
        if (AudioPlayerManager.getInstance(this).isPlaying()) {
            AudioPlayerManager.getInstance(this).stop();
        }
        if (this.audioListener != null) {
            this.audioListener.unregister();
        }
        AudioPlayerManager.getInstance(this).unregisterHeadsetAndSensor();
        if (this.messageAdapter != null) {
            this.messageAdapter.stopPlaying();
        }
        // Pairs with the registration in onResume; each pause unregisters once what each resume
        // registered.
        unregisterReceiver(this.newAudioReceiver);
        ChannelApplication.execute(new AppStateTask(this), 2);
        UserGuideDialogUtils.dismissGuideDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Assumes handleIntent has set buddy; it reinstates the id that onPause cleared.
        visibleBuddyId = this.buddy.mBuddyId;
        this.resumed = true;
        // Buddy changes seen while paused are applied now: the chat closes if the buddy is gone.
        if (this.pendingReload) {
            this.pendingReload = false;
            finishIfBuddyGone();
        }
        // Recounted on every resume, since messages may have been sent or received while paused.
        this.messageCount = countUnreadMessages();
        this.updateButton.setProgress(this.messageCount);
        IntentFilter filter = new IntentFilter(ACTION_PPL_NEW_AUDIO);
        registerReceiver(this.newAudioReceiver, filter);
        ChannelApplication.execute(new AppStateTask(this), 1);
    }

    /** The title bar's close button leaves the screen. */
    static class CloseClickListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        CloseClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The title bar's more button opens the play-mode menu, as the menu key does (dispatchKeyEvent). */
    static class MenuClickListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        MenuClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showPlayModeMenu();
        }
    }

    /** A compose event for a message of this chat: send (action 0 or 1) when status is "0". */
    public static class ComposeMessageEvent {
        public String status;
        public int action;
        public long messageId;
        public int messageType;
    }

    /** The buddy's "composing" notice: the title is shown again for the buddy. */
    static class ComposingReceiver extends BroadcastReceiver {
        private final PPLComposeActivity activity;

        ComposingReceiver(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing from the broadcast is read; it only triggers a title refresh.
            activity.updateTitle();
        }
    }

    /** A new ppl audio arrived (ACTION_PPL_NEW_AUDIO): reload the list when it is this buddy's. */
    static class NewAudioReceiver extends BroadcastReceiver {
        private final PPLComposeActivity activity;

        NewAudioReceiver(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            long buddyId = intent.getLongExtra(KEY_BUDDY_ID, 0);
            // A broadcast without a buddy id (0) refreshes any open chat; one with an id refreshes
            // only that buddy's chat, and the count and progress are redone too.
            if (activity.buddy != null && (buddyId == 0 || buddyId == activity.buddy.mBuddyId)) {
                activity.refreshMessageList(true);
                activity.messageCount = activity.countUnreadMessages();
                activity.updateButton.setProgress(activity.messageCount);
            }
        }
    }

    /** Reloads the message's attachment (audioId) and shows the list again, so its row can play it. */
    static class PullAudioTask extends android.os.AsyncTask<Void, Void, Attachment> {
        private final PPLComposeActivity activity;
        private final long msgId;
        private final String audioId;

        PullAudioTask(PPLComposeActivity activity, long msgId, String audioId) {
            this.activity = activity;
            this.msgId = msgId;
            this.audioId = audioId;
        }

        @Override
        protected Attachment doInBackground(Void... params) {
            // Runs off the main thread; a null result means the message has no attachment row.
            return WifiMessage.Sms.getAttachment(msgId, activity);
        }

        @Override
        protected void onPostExecute(Attachment attachment) {
            if (attachment == null) {
                MyLog.debug("pull audio " + audioId + ": no attachment for message " + msgId);
                return;
            }
            // A non-forced refresh only scrolls when near the end; notifyDataSetChanged then
            // redraws the rows with the loaded attachment.
            activity.refreshMessageList(false);
            activity.messageAdapter.notifyDataSetChanged();
        }
    }

    /** Pulls the buddy's opening audio from the server; when it is saved, the opening text goes in too. */
    static class LoadMessagesTask extends android.os.AsyncTask<Void, Void, Boolean> {
        private final PPLComposeActivity activity;

        LoadMessagesTask(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // The buddy's jid is sent as the request text, and the intent's first-peng flag
            // becomes the recommended flag of the saved audio.
            boolean saved = pullOpeningAudio(activity, activity.buddyJid, activity.buddy.mBuddyId,
                    activity.isFirstPengFromIntent);
            if (saved) {
                insertOpeningMessage(activity, activity.buddy.mBuddyId);
            }
            return saved;
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            // A finishing activity is not touched, and nothing is redrawn when nothing was saved.
            if (saved && !activity.isFinishing()) {
                activity.refreshMessageList(true);
            }
        }
    }

    /** Press-to-talk recording of a voice message for the buddy. */
    static class RecorderSetupTask extends TouchableXMAudioRecord {
        /**
         * Passed to the base recorder as its time limit in milliseconds, 60 seconds.
         */
        private static final int MAX_RECORD_MS = 60000;
        private final PPLComposeActivity activity;
        private final BuddyEntry buddy;

        RecorderSetupTask(Context context, PPLComposeActivity activity, Handler handler,
                BuddyEntry buddy) {
            super(context, MAX_RECORD_MS, handler);
            this.activity = activity;
            this.buddy = buddy;
        }

        @Override
        public void onRecordStart() {
            // Locks the current orientation so it stays put during recording; onEndingRecord
            // undoes this.
            fixOrientationOf(activity, activity);
            activity.recordPanel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRecordInitializationSucceed() {
            if (mHandler != null) {
                // Starts the amplitude loop in UiMessageHandler, which repeats every 100 ms while
                // recording lasts.
                mHandler.sendEmptyMessage(UiMessageHandler.MSG_UPDATE_AMP);
            }
        }

        @Override
        public void onRecordInitializationFailed() {
            Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRecordInitializationCancelled() {
        }

        @Override
        public void onRecordFinished() {
            activity.finishRecording(true);
        }

        @Override
        public void onRecordFailed() {
            Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
            activity.deleteRecordingFile();
        }

        @Override
        public void onEndingRecord() {
            if (mHandler != null) {
                // Stops the amplitude loop before the panel is hidden and the orientation
                // restored.
                mHandler.removeMessages(UiMessageHandler.MSG_UPDATE_AMP);
            }
            activity.recordPanel.setVisibility(View.GONE);
            activity.setRequestedOrientation(activity.originalOrientation);
        }

        @Override
        public String creatAudioPath() {
            // Names the file with the date as yyyyMMdd plus .spx in storage directory 3, made
            // unique by CommonUtils.getUniqueFileName.
            return CommonUtils.getUniqueFileName(
                    com.xiaomi.channel.common.network.StoragePaths.getStorageDir(3),
                    android.text.format.DateFormat.format("yyyyMMdd", System.currentTimeMillis())
                            .toString() + ".spx");
        }
    }

    /** Shows the recording's loudness on the ring while recording. */
    static class UiMessageHandler extends Handler {
        static final int MSG_UPDATE_AMP = 1;
        private final PPLComposeActivity activity;

        UiMessageHandler(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Each pass updates the ring and schedules the next one 100 ms later; once the
            // recorder stops, the next pass does nothing and the loop ends.
            if (msg.what == MSG_UPDATE_AMP && activity.recorder != null
                    && activity.recorder.isRecording()) {
                activity.recordRing.update(activity.recorder.getPCMAmplitude());
                sendEmptyMessageDelayed(MSG_UPDATE_AMP, 100);
            }
        }
    }

    /** Saves the recording as an outgoing voice message (type 23) and sends it. */
    static class SaveVoiceTask extends android.os.AsyncTask<Void, Void, Long> {
        private final PPLComposeActivity activity;

        SaveVoiceTask(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Long doInBackground(Void... params) {
            String path = activity.recorder.getAudioPath();
            File file = new File(path);
            // Whole seconds, truncated: 2900 ms gives 2.
            int seconds = (int) (activity.recorder.getRecordTime() / 1000);
            Attachment attachment = new Attachment("audio/x-speex", file.getName(), null, path,
                    file.length(), 0, seconds);
            long now = System.currentTimeMillis();
            // Stored as an outbound type-23 message with the file name as body; the provider's row
            // id is returned.
            return WifiMessage.Sms.getInstance().insertMessage(new MessageData(file.getName(), false,
                    true, 1, now, now, activity.buddy.mBuddyId, null, 0, 23, attachment, 0, 0, null,
                    null, null), activity);
        }

        @Override
        protected void onPostExecute(Long msgId) {
            activity.refreshMessageList(true);
            // Only a positive row id is uploaded; the list is refreshed either way so the new row
            // appears.
            if (msgId != null && msgId > 0) {
                new SendMessageTask(activity, msgId, activity.buddy.accountName).execute(new Void[0]);
            }
        }
    }

    /**
     * Uploads the voice of the message to the buddy (target); the message is marked sending (1),
     * then sent (2) or failed (14).
     */
    static class SendMessageTask extends android.os.AsyncTask<Void, Void, Boolean> {
        private final PPLComposeActivity activity;
        private final long msgId;
        private final String target;

        SendMessageTask(PPLComposeActivity activity, long msgId, String target) {
            this.activity = activity;
            this.msgId = msgId;
            this.target = target;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Status 1 is written before the upload, so the row shows as sending right away.
            setStatus(1);
            Attachment attachment = WifiMessage.Sms.getAttachment(msgId, activity);
            boolean ok = false;
            if (attachment != null) {
                try {
                    com.xiaomi.channel.common.network.AttachmentUtils.AttachmentRemoteInfo info =
                            com.xiaomi.channel.webservice.AttachmentManager.uploadWifiSmsAttachment(
                                    activity, new String[] { target }, attachment, false);
                    // Success requires a returned info with a non-empty resId; an exception or a
                    // missing attachment leaves ok false.
                    ok = info != null && !TextUtils.isEmpty(info.resId);
                } catch (Exception e) {
                    MyLog.error(e);
                }
            }
            // Always ends at 2 or 14, so no row stays at 1 after the task has run.
            setStatus(ok ? 2 : 14);
            return ok;
        }

        private void setStatus(int status) {
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("outbound_status", status);
            // Updates only the row whose _id equals msgId.
            activity.getContentResolver().update(WifiMessage.Sms.CONTENT_URI, values, "_id = ?",
                    new String[] { String.valueOf(msgId) });
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (!activity.isFinishing()) {
                activity.refreshMessageList(true);
            }
        }
    }

    /** Notes when the chat was last in front (1 resumed, 2 paused). */
    static class AppStateTask implements Runnable {
        private final PPLComposeActivity activity;

        AppStateTask(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Executed on the application executor, so the values reflect resumed as it is when
            // this runs.
            sLastActiveTime = System.currentTimeMillis();
            sIsForeground = activity.resumed;
        }
    }

    /** "Got it" on the warning: a checked box stops the warning from showing again. */
    static class WarnDialogListener implements android.content.DialogInterface.OnClickListener {
        private final PPLComposeActivity activity;
        private final CheckBox checkBox;

        WarnDialogListener(PPLComposeActivity activity, CheckBox checkBox) {
            this.activity = activity;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // An unchecked box leaves the setting on, so the warning appears again next time.
            if (checkBox.isChecked()) {
                MLPreferenceUtils.setSettingBoolean(activity, "ppl_warn_switch", false);
            }
        }
    }

    /** Confirms leaving the talk: the chat closes. */
    static class CancelDialogListener implements android.content.DialogInterface.OnClickListener {
        private final PPLComposeActivity activity;

        CancelDialogListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    /** The permission dialog's button opens the ppl settings. */
    static class OpenSettingsListener implements android.content.DialogInterface.OnClickListener {
        private final PPLComposeActivity activity;

        OpenSettingsListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            activity.startActivity(new Intent(activity, PPLSettingActivity.class));
        }
    }

    /** At the end of the hint animation the extra hint is hidden. */
    static class AnimationEndListener implements android.view.animation.Animation.AnimationListener {
        private final PPLComposeActivity activity;

        AnimationEndListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAnimationStart(android.view.animation.Animation animation) {
        }

        @Override
        public void onAnimationEnd(android.view.animation.Animation animation) {
            if (activity.extraHintIcon != null) {
                activity.extraHintIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(android.view.animation.Animation animation) {
        }
    }

    /** Switches the play mode between speaker (3) and earpiece (0). */
    static void togglePlayMode(PPLComposeActivity activity) {
        // Mode 3 becomes 0 and any other stored value becomes 3: a stored 1, for example, also
        // becomes 3.
        int mode = MLPreferenceUtils.getSettingInt(activity, "play_mode", 3) == 3 ? 0 : 3;
        MLPreferenceUtils.setSettingInt(activity, "play_mode", mode);
        activity.findViewById(R.id.play_mode_switch).setVisibility(
                mode == 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /** The menu's one item switches the play mode. */
    static class PlayModeClickListener implements android.content.DialogInterface.OnClickListener {
        private final PPLComposeActivity activity;

        PlayModeClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            togglePlayMode(activity);
        }
    }

    /** The play mode switch switches the play mode. */
    static class PlayModeSwitchListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        PlayModeSwitchListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            togglePlayMode(activity);
        }
    }

    /** Deletes one message after confirmation. */
    static class ConfirmDeleteListener implements android.content.DialogInterface.OnClickListener {
        private final PPLComposeActivity activity;
        private final long messageId;

        ConfirmDeleteListener(PPLComposeActivity activity, long messageId) {
            this.activity = activity;
            this.messageId = messageId;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // Deletes by _id and then forces a requery, since the old cursor still holds the
            // deleted row.
            activity.getContentResolver().delete(WifiMessage.Sms.CONTENT_URI, "_id = ?",
                    new String[] { String.valueOf(messageId) });
            activity.refreshMessageList(true);
        }
    }

    /** Sends the message again. */
    static class ResendListener implements android.content.DialogInterface.OnClickListener {
        private final PPLComposeActivity activity;
        private final long messageId;
        private final SendOptions options;

        ResendListener(PPLComposeActivity activity, long messageId, SendOptions options) {
            this.activity = activity;
            this.messageId = messageId;
            this.options = options;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // The chosen label is only logged; SendMessageTask uploads the same message to the
            // same target whatever label was picked.
            MyLog.debug("resend " + messageId + " as " + options.label);
            new SendMessageTask(activity, messageId, activity.buddy.accountName).execute(new Void[0]);
        }
    }

    /** The picked label goes into the send options. */
    static class SingleChoiceListener implements android.content.DialogInterface.OnClickListener {
        private final PPLComposeActivity activity;
        private final SendOptions options;
        private final String[] labels;

        SingleChoiceListener(PPLComposeActivity activity, SendOptions options, String[] labels) {
            this.activity = activity;
            this.options = options;
            this.labels = labels;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            // which is the index of the checked item in the same string array.
            options.label = labels[which];
        }
    }

    /**
     * A click on the header loads older messages; in edit mode a row is checked or unchecked;
     * otherwise the row handles it (PPLComposeListItemLL.onItemClick).
     */
    static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final PPLComposeActivity activity;

        ItemClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MessageListAdapter adapter = activity.messageAdapter;
            // The header exists only when the adapter reports one; position 0 then loads older
            // rows.
            if (adapter.hasHeader() && position == 0) {
                activity.loadMoreMessages();
                return;
            }
            com.xiaomi.channel.ppl.ComposeMessageEvent event = adapter.getItem(position);
            if (event == null) {
                return;
            }
            // In edit mode a click only toggles the selection and updates the bar, and the row's
            // own click is not run.
            if (adapter.isEditMode()) {
                adapter.toggleSelection(event.messageId);
                activity.refreshSelectionBar();
            } else if (view instanceof PPLComposeListItemLL) {
                ((PPLComposeListItemLL) view).onItemClick(event);
            }
        }
    }

    /** The long-press menu of a message: delete (0) and resend (1). */
    static class ContextMenuListener implements View.OnCreateContextMenuListener {
        private final PPLComposeActivity activity;

        ContextMenuListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCreateContextMenu(android.view.ContextMenu menu, View v,
                android.view.ContextMenu.ContextMenuInfo menuInfo) {
            // No menu is offered in edit mode or before the list exists.
            if (activity.messageAdapter == null || activity.messageAdapter.isEditMode()) {
                return;
            }
            // Item ids 0 and 1 are the cases handled in onContextItemSelected.
            menu.add(0, 0, 0, R.string.delete);
            menu.add(0, 1, 0, R.string.xiaoliao_resend_message_title);
        }
    }

    /** Plays the newest message, as a click on the last row does. */
    static class PlayButtonListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        PlayButtonListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            ListView list = activity.messageList;
            int last = list.getCount() - 1;
            // Only rows on screen have a child view: with 30 rows and the first visible at 22,
            // child 7 is the last row; if it is off screen the child is null and nothing happens.
            View row = list.getChildAt(last - list.getFirstVisiblePosition());
            if (last >= 0 && row != null) {
                list.performItemClick(row, last, list.getItemIdAtPosition(last));
            }
        }
    }

    /** A click on the guide hides it. */
    static class GuideClickListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        GuideClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.guideLayout.setVisibility(View.GONE);
        }
    }

    /** A click on the dim layer hides it. */
    static class DismissClickListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        DismissClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hides the clicked view itself, which is the dim layer.
            v.setVisibility(View.GONE);
        }
    }

    /** A press on the record button checks whether the user may record (checkRecordPermission). */
    static class RecordButtonTouchListener implements View.OnTouchListener {
        private final PPLComposeActivity activity;

        RecordButtonTouchListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Only the finger lifting acts; returning true consumes every event, so the button
            // never gets its own click.
            if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                activity.checkRecordPermission();
            }
            return true;
        }
    }

    /**
     * Press-to-talk on the guide: the recorder takes the touch; while the finger moves the record
     * panel shows whether releasing there cancels.
     */
    static class RecordTouchListener implements View.OnTouchListener {
        private final PPLComposeActivity activity;

        RecordTouchListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, android.view.MotionEvent event) {
            // Raw coordinates are used because the area checks compare against
            // getLocationOnScreen.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Moves while recording only update the panel and are not passed to the recorder.
            if (event.getAction() == android.view.MotionEvent.ACTION_MOVE && activity.recorder.isRecording()) {
                showRecordingStateOf(activity, x, y);
                return true;
            }
            // Lifting the finger over the panel ends the recording through endRecord(true); every
            // other event goes to the recorder's own touch handling.
            if (event.getAction() == android.view.MotionEvent.ACTION_UP
                    && activity.isPointInRecordPanel(x, y)) {
                activity.recorder.endRecord(true);
                return true;
            }
            return activity.recorder.onTouch(v, event);
        }
    }

    /** Selects all messages. */
    static class SelectAllClickListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        SelectAllClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.messageAdapter.selectAll();
            activity.refreshSelectionBar();
        }
    }

    /** Sends the checked messages that are not sent yet, then leaves edit mode. */
    static class SendClickListener implements View.OnClickListener {
        private final PPLComposeActivity activity;

        SendClickListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            MessageListAdapter adapter = activity.messageAdapter;
            // An already-sent selection is not uploaded again, but the selection is cleared and
            // edit mode left in both cases.
            if (!adapter.isSelectionSent()) {
                // Each checked id gets its own SendMessageTask, so uploads run and fail
                // independently.
                for (Long id : adapter.getCheckedIds()) {
                    new SendMessageTask(activity, id, activity.buddy.accountName).execute(new Void[0]);
                }
            }
            adapter.clearSelection();
            adapter.setEditMode(false);
            activity.refreshSelectionBar();
        }
    }

    /** When buddies change, the title is shown again and a removed buddy closes the chat. */
    static class BuddyChangeListener implements BuddyCache.BuddyDataChangeListener {
        private final PPLComposeActivity activity;

        BuddyChangeListener(PPLComposeActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, java.util.HashSet<String> changedBuddyList) {
            // While paused, the work is deferred: onResume sees pendingReload and checks the buddy
            // then.
            if (activity.resumed) {
                activity.updateTitle();
                activity.finishIfBuddyGone();
            } else {
                activity.pendingReload = true;
            }
        }
    }
}
