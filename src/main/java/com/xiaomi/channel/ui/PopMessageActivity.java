/*
 * Shows a buddy's newly received chat messages in a full-width window pinned to the top of the
 * screen, drawn over the lock screen and wallpaper, and lets the user reply by text, smileys or a
 * held-down voice recording without opening the main screens. Buddies with new messages live in an
 * in-memory stack whose last entry is displayed: pushToStack and popFromStack change the stack,
 * refresh loads the top buddy's unread rows into PopListAdapter, and the activity finishes once
 * the stack is empty. Buddies that arrive while the user is typing or recording, or through the
 * static newBuddyMessage, wait in the shared sPendingBuddy list and are merged into the stack on
 * the next pop. One Handler drives the recording countdown, the amplitude ring and the delayed
 * release of the blank area's locked height. Replying, closing or sending audio marks messages
 * read and queues a serialized background task that sends read acknowledgements.
 */
package com.xiaomi.channel.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.audio.MLAudioRecord;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.Utils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.control.AudioRecorderRing;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.FriendInfo;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.basev6.InputPanelViewV6;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.ui.preference.AccessibilitySettingActivity;
import com.xiaomi.channel.util.AudioCallUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.SmsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PopMessageActivity extends BaseListActivity implements View.OnClickListener, TextWatcher, Utils.OnDownloadProgress {
    /**
     * Intent extra naming the buddy to show; a missing or negative value makes onCreate finish at
     * once.
     */
    public final static String POP_BUDDY_ID = "buddy_id";
    /**
     * Intent extra holding the earliest received time to include, stored in mStartUpTime and used
     * by both the list query and the read receipt query.
     */
    public final static String POP_RECEIVED_TIME = "received_time";

    private static final int MESSAGE_CODE_UNLOCK = 10;
    /**
     * Selection with two placeholders, bound in initMessageList to the buddy id and mStartUpTime;
     * it keeps inbound rows with multi_sender_id 0, drops one type, and keeps rows of two listed
     * types even when they are already read.
     */
    private static final String UN_READ_MESSAGE = "is_inbound = 1 AND multi_sender_id = 0 AND sender_id= ? AND received_time >= ? AND type != 13 AND (is_read = 0 OR type = 10 OR type = 3)";
    /**
     * Preference key for the last measured keyboard height, which is reused as the smiley picker's
     * height.
     */
    private static final String PREF_KEY_KEBOARD_HEIGHT = "pref_key_keboard_height2";
    private View mClose;
    private View mSettingBtn;
    /**
     * Height in pixels the smiley picker opens at, updated whenever onClick measures a different
     * keyboard height.
     */
    private int smileyPickerSavedHeight;
    private LinearLayout blank;
    /**
     * Full display height in pixels, the resting minimum height that switchLockBlank(false) gives
     * back to the blank area.
     */
    private int originHeight;
    private FrameLayout mFrameLayout;

    private View mContentArea;

    private SmileyPicker mSmileyPicker;

    // for input panel
    private InputPanelViewV6 mInputPanelView;
    private BuddyEntry mBuddyEntry;
    private ContentObserver mAttachmentContentObserver;

    private Cursor mCursor;
    private PopListAdapter mMessageListAdapter;

    /**
     * Stack of buddies waiting to be shown, with the top at the end; after refresh, mBuddyEntry is
     * that last entry.
     */
    private final List<BuddyEntry> mBuddies = new ArrayList<BuddyEntry>();
    /**
     * Shared by all instances and by the static newBuddyMessage; each add, remove and clear on it
     * runs inside synchronized (sPendingBuddy).
     */
    private static ArrayList<BuddyEntry> sPendingBuddy = new ArrayList<BuddyEntry>();

    /**
     * True while the editor has text or a recording is running, exposed to other classes through
     * isComposing().
     */
    private static boolean sIsComposing = false;
    /**
     * Id of the buddy on display, -1 before the first refresh and after onDestroy; read through
     * getCurrentBuddy().
     */
    private static long sCurrentBuddyId = -1;

    private Vibrator mVibrator;
    private View mRecordingTag;
    private AudioRecorderRing mRecordRing;
    private View mPreparing;
    private TextView mPlsTalking;
    private TouchableXMAudioRecord mAudioRecorder;
    /**
     * Set on touch-up when the finger lifts inside the recording overlay; sendRecordedAudio then
     * skips the send but still cleans up and pops.
     */
    private boolean mIsCancelSendAudio = false;
    /**
     * Orientation requested before recording, restored on touch-up and in onPause after
     * closeRotateSensor has locked it.
     */
    private int mOriginalOrientation;

    private long mStartUpTime;
    private Handler mHandler;
    private static final int MESSAGE_CODE_COUNTING_DOWN_RECORD = 2;
    private static final int MESSAGE_CODE_RECORD_ERROR = 3;
    private static final int MESSAGE_CODE_UPDATE_AMP = 4;

    /**
     * Delay in milliseconds between amplitude polls for the recording ring.
     */
    private static final int UPDATE_AMP = 100;
    /**
     * Seconds left at which the countdown text starts replacing the talk prompt.
     */
    private static final int COUNT_DOWN_THRESHOLD = 5;

    private static final int MAX_AUDIO_IN_SEC = 60;
    private static final int MAX_AUDIO_DURATION = MAX_AUDIO_IN_SEC * 1000;
    private ImageWorker mImageWorker;
    /**
     * Row count seen at the last scroll, so the list jumps to the bottom only when rows are added
     * or removed.
     */
    private int mPreviousMsgCnt = 0;

    /**
     * Holds the blank area at its current height as its minimum, then posts MESSAGE_CODE_UNLOCK to
     * restore originHeight 500 ms later, so the area keeps its size while the smiley picker hides.
     * A pending unlock is cancelled first, so repeated calls restart the 500 ms window instead of
     * releasing early.
     */
    private void switchLockBlank(boolean lock) {
        if (mHandler.hasMessages(MESSAGE_CODE_UNLOCK)) {
            mHandler.removeMessages(MESSAGE_CODE_UNLOCK);
        }
        if (lock) {
            blank.setMinimumHeight(blank.getHeight());
            mHandler.sendEmptyMessageDelayed(MESSAGE_CODE_UNLOCK, 500);
        } else {
            blank.setMinimumHeight(originHeight);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Window attributes are set once the window is attached: top gravity and match-parent
        // width.
        super.onAttachedToWindow();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);
    }

    @Override
    protected boolean isDoSetStausBar() {
        // Returning false opts this window out of the base class's status bar handling.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the popup show over the keyguard and turn the screen on; the wallpaper flag and the
        // wallpaper drawable as window background make the wallpaper appear behind the content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaperDrawable = wallpaperManager.getFastDrawable();
        getWindow().setBackgroundDrawable(wallpaperDrawable);
        setContentView(R.layout.pop_message_activity);
        blank = (LinearLayout)findViewById(R.id.blank_area);
        window = getWindow();
        originHeight = window.getWindowManager().getDefaultDisplay().getHeight();
        blank.setMinimumHeight(originHeight);
        // Starts from the keyboard height saved in onClick, falling back to the default picker
        // height dimension when none is stored.
        smileyPickerSavedHeight = PreferenceUtils.getSettingInt(this, PREF_KEY_KEBOARD_HEIGHT,
                (int) getResources().getDimension(R.dimen.smileypicker_default_height));
        long buddyId = getIntent().getLongExtra(POP_BUDDY_ID, -1);
        if (buddyId < 0) {
            finish();
        } else {
            mImageWorker = new ImageWorker(this);
            mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
            // A missing extra gives 0, so received_time >= 0 admits any non-negative receive time.
            mStartUpTime = getIntent().getLongExtra(POP_RECEIVED_TIME, 0);
            // load buddyEntry
            mBuddyEntry = BuddyCache.getBuddyEntryFromId(buddyId, this);
            if (mBuddyEntry == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
                finish();
            } else {
                // The bubble font size is shared static state; when it is unset it is loaded off
                // the UI thread, and a stored index past the end of sMsgFontSizes falls back to
                // the default index.
                if (BaseComposeActivity.sMsgBubbleFontSize <= 0) {
                    ChannelApplication.execute(new Runnable() {

                        @Override
                        public void run() {
                            int fontSizeIndex = MLPreferenceUtils.getSettingInt(PopMessageActivity.this,
                                    "pref_msg_bubble_text_size",
                                    AccessibilitySettingActivity.sDefaultMsgFontSizeIndex);
                            BaseComposeActivity.sMsgBubbleFontSize = AccessibilitySettingActivity.sMsgFontSizes[fontSizeIndex < AccessibilitySettingActivity.sMsgFontSizes.length ? fontSizeIndex
                                    : AccessibilitySettingActivity.sDefaultMsgFontSizeIndex];
                        }
                    }, 1);
                }

                // initialize views
                mFrameLayout = (FrameLayout) findViewById(R.id.framelayout_area);
                mContentArea = findViewById(R.id.content_area);
                mContentArea.setOnClickListener(this);
                mClose = findViewById(R.id.pop_close);
                mClose.setOnClickListener(this);
                mSettingBtn = findViewById(R.id.pop_setting);
                mSettingBtn.setOnClickListener(this);
                mInputPanelView = (InputPanelViewV6)findViewById(R.id.input_pannel);
                mInputPanelView.setInputModeChangeListener(mModeChangeListener);

                mInputPanelView.getSendBtn().setOnClickListener(this);
                mInputPanelView.getSmilyOrKeyboradBtn().setOnClickListener(this);
                mInputPanelView.getTextEditor().addTextChangedListener(this);
                mInputPanelView.getTextEditor().setOnClickListener(this);
                mInputPanelView.getTextEditor().requestFocus();
                // Focusing the editor while the smiley picker is open hides the picker, locking
                // the blank height first so the layout does not jump; mSmileyPicker is assigned
                // below, before any later focus change can fire this.
                mInputPanelView.getTextEditor().setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            if (mSmileyPicker.isShown()) {
                                switchLockBlank(true);
                                mSmileyPicker.hide();
                            }
                        }
                    }
                });

                mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
                mSmileyPicker.setEditText(mInputPanelView.getTextEditor(),true);
                mSmileyPicker.initSmiley(false);

                // With the enter-to-send preference on, an Enter key-down sends the text, or shows
                // a toast when it is empty, and is consumed in both cases; other keys fall through
                // to default handling.
                if (MLPreferenceUtils.getSettingBoolean(this, "pref_enter_send_msg", false)) {
                    mInputPanelView.getTextEditor().setImeOptions(EditorInfo.IME_ACTION_SEND);
                    mInputPanelView.getTextEditor().setOnKeyListener(new View.OnKeyListener() {

                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                                if (TextUtils.isEmpty(mInputPanelView.getTextEditor().getText().toString())) {
                                    Toast.makeText(PopMessageActivity.this, getString(R.string.sms_body_cannot_empty), Toast.LENGTH_LONG).show();
                                } else {
                                    sendMessage();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                }

                mSmileyPicker.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

                mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mRecordingTag = findViewById(R.id.recording_tag);
                mRecordRing = (AudioRecorderRing) mRecordingTag.findViewById(R.id.recorder_ring);
                mRecordRing.init(R.id.foreground_image, R.id.background_image);
                mPreparing = mRecordingTag.findViewById(R.id.preparing);
                mPlsTalking = (TextView) mRecordingTag.findViewById(R.id.pls_say_sth);

                // An ACTION_DOWN is refused with a toast while the SD card is busy or full, so
                // recording does not start. Otherwise every event goes to mAudioRecorder first,
                // and the switch then handles the orientation lock and the cancel hint.
                mInputPanelView.getAudioRecordBtn().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (SDCardUtils.isSDCardBusy()) {
                                Toast.makeText(PopMessageActivity.this, R.string.sdcard_unmounted_download_disabled,
                                        Toast.LENGTH_SHORT).show();
                                return true;
                            } else if (SDCardUtils.isSDCardFull()) {
                                Toast.makeText(PopMessageActivity.this, R.string.sdcard_is_full, Toast.LENGTH_SHORT).show();
                                return true;
                            }
                        }

                        int action = event.getAction();
                        mAudioRecorder.onTouch(v, event);
                        // Masking the action sends a second finger's pointer-up into the move
                        // branch, so it also refreshes the cancel hint.
                        switch (action & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                // press recording
                                mIsCancelSendAudio = false;
                                closeRotateSensor(PopMessageActivity.this);
                                mPlsTalking.setText(R.string.pls_talk);
                                break;
                            case MotionEvent.ACTION_UP:
                                PopMessageActivity.this.setRequestedOrientation(mOriginalOrientation);
                                // release recording
                                mIsCancelSendAudio = isInAudioCancelArea((int) event.getRawX(), (int) event.getRawY());
                                break;
                            case MotionEvent.ACTION_MOVE:
                            case MotionEvent.ACTION_POINTER_UP:
                                moveRecordingBarAction((int) event.getRawX(), (int) event.getRawY());
                                break;
                        }
                        return true;
                    }
                });
                // initHandler runs before pushToStack, so the attachment ContentObserver built in
                // initMessageList gets this handler, and before the recorder, which is constructed
                // with it.
                initHandler();
                // Pushing the first buddy triggers refresh; if the buddy has no unread rows,
                // initMessageList pops it again and the activity can finish right here.
                pushToStack(mBuddyEntry);
                // Any broadcast of the application-resume action closes the popup.
                mReceiver = new BroadcastReceiver() {
                    public void onReceive(Context context, Intent intent) {
                        finish();
                    }
                };
                registerReceiver(mReceiver, new IntentFilter("com.xiaomi.channel.APPLICATION_RESUME"));
                MiliaoStatistic.recordAction(this, 1059);
                // Recorder callbacks drive the overlay. Start marks composing and shows the
                // preparing state. A successful init starts amplitude polling and the countdown at
                // MAX_AUDIO_IN_SEC, pauses list playback and vibrates for 40 ms. Finishing hands
                // off to sendRecordedAudio, failure deletes the file, and ending hides the overlay
                // and stops the countdown.
                mAudioRecorder = new MLAudioRecord(PopMessageActivity.this, mHandler, BaseComposeActivity.toBuddy(mBuddyEntry)) {

                    @Override
                    public void onRecordStart() {
                        sIsComposing = true;
                        mRecordingTag.setVisibility(View.VISIBLE);
                        mPreparing.setVisibility(View.VISIBLE);
                        mPlsTalking.setText(R.string.pls_wait);
                    }

                    @Override
                    public void onRecordInitializationSucceed() {
                        mPreparing.setVisibility(View.GONE);
                        mRecordRing.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(MESSAGE_CODE_UPDATE_AMP);
                        Message msg = mHandler.obtainMessage();
                        msg.what = MESSAGE_CODE_COUNTING_DOWN_RECORD;
                        msg.arg1 = MAX_AUDIO_IN_SEC;
                        mHandler.sendMessage(msg);
                        mPlsTalking.setText(R.string.pls_talk);
                        mMessageListAdapter.pausePlay();
                        mVibrator.vibrate(40);
                    }

                    @Override
                    public void onRecordInitializationFailed() {
                        Toast.makeText(PopMessageActivity.this, AudioCallUtils.getRecordFailedMsg(), Toast.LENGTH_SHORT).show();
                        mRecordingTag.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRecordInitializationCancelled() {
                    }

                    @Override
                    public void onRecordFinished() {
                        sendRecordedAudio();
                    }

                    @Override
                    public void onRecordFailed() {
                        Toast.makeText(PopMessageActivity.this, AudioCallUtils.getRecordFailedMsg(), Toast.LENGTH_SHORT).show();
                        removeObsoleteRecordFile();
                    }

                    @Override
                    public void onEndingRecord() {
                        sIsComposing = false;
                        mRecordingTag.setVisibility(View.GONE);
                        mHandler.removeMessages(MESSAGE_CODE_COUNTING_DOWN_RECORD);
                    }

                    @Override
                    public String creatAudioPath() {
                        // Names the recording after today's date with a .spx extension inside the
                        // attachment directory, with CommonUtils making the name unique.
                        return CommonUtils.getUniqueFileName(AttachmentUtils.makeDirsIfNeeded(3), DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".spx");
                    }
                };
                mOriginalOrientation = getRequestedOrientation();
                if (mBuddyEntry.getFriendInfo() != null) {
                    mInputPanelView.setInputMode(mBuddyEntry.getFriendInfo().getInputMode());
                }
            }
        }
    }
    
    /**
     * Writes the new input mode into the buddy's FriendInfo, reserializes it into the entry's
     * extra JSON and saves the entry to the database; buddies without FriendInfo are left
     * untouched.
     */
    private void updateInputModeInBuddyEntry(int inputMode) {
        if (mBuddyEntry != null) {
            FriendInfo friendInfo = mBuddyEntry.getFriendInfo();
            if (friendInfo != null) {
                friendInfo.setInputMode(inputMode);
                mBuddyEntry.setExtra(friendInfo.toJSON());
                MucUtils.updateToDB(this, mBuddyEntry);
            }
        }
    }
    
    /**
     * Locks the requested orientation to the current landscape or portrait, so the screen does not
     * rotate while the record button is held; other configuration values change nothing.
     */
    private void closeRotateSensor(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Hit-tests raw screen coordinates against the overlay's on-screen bounds with inclusive
     * edges; an overlay at (100, 400) sized 300x200 contains (400, 600) but not (401, 600).
     */
    private boolean isInAudioCancelArea(int x, int y) {
        int width = mRecordingTag.getWidth();
        int height = mRecordingTag.getHeight();
        int[] location = new int[2];
        mRecordingTag.getLocationOnScreen(location);
        return x >= location[0] && x <= (location[0] + width) &&
                y >= location[1] && y <= (location[1] + height) ;
    }

    /**
     * Over the overlay, the level ring is swapped for the remove icon and the release-to-cancel
     * hint appears; elsewhere the ring and the talk prompt come back.
     */
    private void moveRecordingBarAction(int x, int y) {
        if (isInAudioCancelArea(x, y)) {
            mRecordRing.setVisibility(View.GONE);
            findViewById(R.id.remove_recording_imageview).setVisibility(View.VISIBLE);
            mPlsTalking.setText(R.string.recording_release_cancel_hint);
        } else {
            mRecordRing.setVisibility(View.VISIBLE);
            findViewById(R.id.remove_recording_imageview).setVisibility(View.GONE);
            mPlsTalking.setText(R.string.pls_talk);
        }
    }

    /**
     * Assigned in onCreate and used by onClick to read the display height and the visible display
     * frame.
     */
    Window window;

    /**
     * Queries the top buddy's matching rows, oldest first. The first call builds the adapter, a
     * data observer and an attachment ContentObserver. Later calls swap the buddy and cursor into
     * the same adapter, so the observers are registered only once. An empty result pops the buddy
     * immediately.
     */
    private void initMessageList() {
        mCursor = getContentResolver().query(MessageDatabase.CONTENT_URI,
                MessageDatabase.SMS_PROJECTION, UN_READ_MESSAGE,
                new String[] {String.valueOf(mBuddyEntry.mBuddyId), String.valueOf(mStartUpTime)},
                "sent_time ASC");

        if (mMessageListAdapter == null) {
            mMessageListAdapter = new PopListAdapter(this, mCursor, true, mBuddyEntry, mImageWorker);
            getListView().setAdapter(mMessageListAdapter);
            mMessageListAdapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    int currentCnt = mMessageListAdapter.getCount();
                    if (mPreviousMsgCnt != currentCnt) {
                        // Selecting position currentCnt, one past the last row, scrolls to the
                        // bottom; an emptied list pops this buddy, and every change resizes the
                        // frame.
                        getListView().setSelection(currentCnt);
                        mPreviousMsgCnt = currentCnt;
                    }
                    if (currentCnt == 0) {
                        popFromStack();
                    }
                    setContentViewHeight();
                }
            });
            mAttachmentContentObserver = new ContentObserver(mHandler) {
                @Override
                public void onChange(boolean selfChange) {
                    mMessageListAdapter.notifyDataSetChanged();
                    setContentViewHeight();
                }
            };
            // Passing true also delivers changes to URIs below ATTACHMENT_URI, so attachment
            // downloads redraw the rows.
            getContentResolver().registerContentObserver(MessageDatabase.ATTACHMENT_URI, true, mAttachmentContentObserver);
        } else {
            mMessageListAdapter.changeBuddy(mBuddyEntry);
            mMessageListAdapter.changeCursor(mCursor);
        }
        if (mMessageListAdapter.getCount() == 0) {
            popFromStack();
        }
    }

    private InputPanelViewV6.InputModeChangeListener mModeChangeListener = new InputPanelViewV6.InputModeChangeListener() {

        @Override
        public void onInputModeChanged(int newInputMode) {
            // Mode 2 closes both the keyboard and the smiley picker; every mode change is saved on
            // the buddy.
            if (2 == newInputMode) {
                hideSoftInput();
                if (mSmileyPicker.isShown()) {
                    mSmileyPicker.hide();
                }
            }
            updateInputModeInBuddyEntry(newInputMode);
        }
    };

    /**
     * markAsRead must run before popFromStack, because the pop moves mBuddyEntry and the adapter
     * to the next buddy, which would change both the count subtracted and the buddy the receipt
     * task captures.
     */
    private void sendMessage() {
        sendMessage(mInputPanelView.getTextEditor().getText().toString());
        hideSoftInput();
        mInputPanelView.setText(null);
        markAsRead();
        popFromStack();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.smily_keyborad_switch_btn:
                if (mSmileyPicker.isShown()) {
                    mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
                    switchLockBlank(true);
                    mSmileyPicker.hide();
                    KeyBoardUtils.showKeyBoard(getApplicationContext(), mInputPanelView.getTextEditor());
                } else {
                    // Keyboard height is the display height minus the visible frame's top and
                    // height; 1920 - 72 - 1048 gives 800. A positive value that differs from the
                    // saved one is stored, so the picker opens as tall as the keyboard was; 0 or
                    // less keeps the saved height.
                    Rect r = new Rect();
                    int temp = window.getWindowManager().getDefaultDisplay().getHeight();
                    window.getDecorView().getWindowVisibleDisplayFrame(r);
                    int mInputSoftHeight = (temp - r.top - r.height());
                    if (mInputSoftHeight > 0 && mInputSoftHeight != smileyPickerSavedHeight) {
                        smileyPickerSavedHeight = mInputSoftHeight;
                        PreferenceUtils.setSettingInt(this, PREF_KEY_KEBOARD_HEIGHT, smileyPickerSavedHeight);
                    }
                    mSmileyPicker.show(this, smileyPickerSavedHeight);
                }
                break;
            case R.id.send_btn:
                sendMessage();
                break;
            case R.id.text_editor:
                if (mSmileyPicker.isShown()) {
                    switchLockBlank(true);
                    mSmileyPicker.hide();
                }
                break;
            case R.id.pop_setting:
                //关闭pop
                startSettingsDialogActivity();
                break;
            case R.id.pop_close:
                markAsRead();
                popFromStack();
                break;
            case R.id.content_area:
                startComposeMessageActivity();
                break;
        }
    }

    /**
     * Opens the settings dialog with its title, message and button labels passed as extras, then
     * closes this popup.
     */
    private void startSettingsDialogActivity() {
        Intent i = new Intent(this, PopMessageSettingAlertDialogActivity.class);
        i.putExtra("extra_set_title_string", getString(R.string.graffiti_dialog_title));
        i.putExtra("extra_set_message_string", getString(R.string.pop_message_settings_dialog_content));
        i.putExtra("extra_set_positive_button_string", getString(R.string.ok_button));
        i.putExtra("extra_set_negative_button_string", getString(R.string.btn_cancel));
        startActivity(i);
        finish();
    }

    /**
     * Opens the main tab activity with the buddy's account name in a forward bundle; the popup
     * itself is not finished here.
     */
    private void startComposeMessageActivity() {
        Intent intent = new Intent(this, XMMainTabActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("account_name", mBuddyEntry.accountName);
        intent.putExtra("forward_bundle", bundle);
        // dismiss the message notification
        MLNotificationUtils.dismissNotification(this, 1);
        startActivity(intent);
    }

    /**
     * Fits the frame to at most four rows by measuring each row unconstrained, adding dividers
     * between rows and 36 dp of padding, and applying the total only between 160 and 200 dp. At
     * density 2, three 90 px rows with 2 px dividers give 270 + 4 + 72 = 346 px, inside 320 to
     * 400, so the frame becomes 346 px. More rows, or a total out of range, leave the height
     * unchanged.
     */
    public void setContentViewHeight() {
        PopListAdapter mAdapter = (PopListAdapter) getListView().getAdapter();
        if (mAdapter != null) {
            int mAdapterCount = mAdapter.getCount();
            if (mAdapterCount > 4) {
                return;
            }
            int mHeight = 0;
            for (int i = 0; i < mAdapterCount; i++) {
                // Passing no convertView asks the adapter for a separate row to measure, instead
                // of a view the list is displaying.
                View listItem = mAdapter.getView(i, null, getListView());
                listItem.measure(0, 0);
                mHeight += listItem.getMeasuredHeight();
            }
            DisplayMetrics metric = new DisplayMetrics();
            this.getWindowManager().getDefaultDisplay().getMetrics(metric);
            float density = metric.density;
            float dividerHeight = getListView().getDividerHeight();
            mHeight += dividerHeight * (mAdapter.getCount() - 1);
            mHeight = (int)(mHeight + 36 * density);
            if (mHeight < density * 160 || mHeight > density * 200) {
                return;
            }
            LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) mFrameLayout.getLayoutParams();
            lp.height = mHeight;
            mFrameLayout.setLayoutParams(lp);
            return;
        }
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mInputPanelView.getTextEditor().getWindowToken(), 0);
    }

    /**
     * SmileyParser converts smileys in the text first; a group's id goes in the second id argument
     * with 0 first, and a single buddy's id goes first with 0 second.
     */
    private void sendMessage(String message) {
        CharSequence chars = SmileyParser.getInstance().convertString(message, 1);
        message = chars.toString();

        if (mBuddyEntry.isGroup()) {
            SmsUtils.sendPlanTextMessage(message, 0, mBuddyEntry.mBuddyId, true, PopMessageActivity.this, mBuddyEntry.accountName);
        } else {
            SmsUtils.sendPlanTextMessage(message, mBuddyEntry.mBuddyId, 0, true, this, mBuddyEntry.accountName);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is enabled only for non-empty text, and sIsComposing mirrors that state
        // for isComposing().
        if (TextUtils.isEmpty(mInputPanelView.getTextEditor().getText().toString())) {
            mInputPanelView.getSendBtn().setEnabled(false);
            sIsComposing = false;
        } else {
            mInputPanelView.getSendBtn().setEnabled(true);
            sIsComposing = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every message is ignored once the activity is finishing.
                if (!isFinishing()) {
                    int what = msg.what;
                    switch (what) {
                        case MESSAGE_CODE_COUNTING_DOWN_RECORD:
                            // Counts down one second per message from MAX_AUDIO_IN_SEC: from 5
                            // seconds down it shows the plural time-is-up text, and at 0 it calls
                            // endRecord(false), where the error path passes true; starting at 60,
                            // that takes 60 re-posts, about a minute.
                            int seconds = msg.arg1;
                            if (seconds <= COUNT_DOWN_THRESHOLD) {
                                mPlsTalking.setText(getResources().
                                        getQuantityString(R.plurals.time_is_up_plurals, seconds, seconds));
                            }
                            if (seconds > 0) {
                                Message next = obtainMessage();
                                next.what = MESSAGE_CODE_COUNTING_DOWN_RECORD;
                                next.arg1 = --seconds;
                                sendMessageDelayed(next, 1000);
                            } else {
                                mAudioRecorder.endRecord(false);
                            }
                            break;
                        case MESSAGE_CODE_RECORD_ERROR:
                            mAudioRecorder.endRecord(true);
                            break;
                        case MESSAGE_CODE_UPDATE_AMP:
                            // Feeds the recorder's amplitude into the ring and re-posts itself
                            // every UPDATE_AMP ms while a recorder exists.
                            if (PopMessageActivity.this.mAudioRecorder != null) {
                                int amp = mAudioRecorder.getPCMAmplitude();
                                mRecordRing.update(amp);
                                sendEmptyMessageDelayed(MESSAGE_CODE_UPDATE_AMP, UPDATE_AMP);
                            }
                            break;
                        case MESSAGE_CODE_UNLOCK:
                            switchLockBlank(false);
                            break;
                        default:
                            MyLog.v("invalid message code " + what);
                    }
                }
            }
        };
    }

    /**
     * Deletes the recorder's file when it has a path; used for recordings that are too short or
     * have failed.
     */
    private void removeObsoleteRecordFile() {
        if (!TextUtils.isEmpty(mAudioRecorder.getAudioPath())) {
            new File(mAudioRecorder.getAudioPath()).delete();
        }
    }

    /**
     * Rejects audio shorter than 1000 ms with a toast and deletes its file. Rejects files under
     * 1000 bytes, with a toast only when the file is not empty, and deletes them too. Otherwise
     * the length is clamped to 60 s and the audio is sent unless the finger was released over the
     * cancel area.
     */
    private void sendRecordedAudio() {
        long audioLen = mAudioRecorder.getAudioLen();
        if (audioLen < 1000) {
            Toast.makeText(PopMessageActivity.this, R.string.audio_too_short, Toast.LENGTH_SHORT).show();
            removeObsoleteRecordFile();
            return;
        }
        File recordFile = new File(mAudioRecorder.getAudioPath());
        if (recordFile.length() < 1000) {
            if (recordFile.length() > 0) {
                Toast.makeText(PopMessageActivity.this, R.string.recording_error, Toast.LENGTH_SHORT).show();
                MyLog.v("small recording file");
            }
            recordFile.delete();
            return;
        }

        // clamp to the maximum recording length
        if (audioLen > 60*1000) {
            audioLen = 60*1000;
        }
        if (!mIsCancelSendAudio) {
            // Group entries that are MUC are not sent from here; other groups pass their id
            // second, and single buddies pass theirs first.
            if (mBuddyEntry.isGroup()) {
                if (!mBuddyEntry.isMuc()) {
                    // Seconds round to nearest: 1499 ms gives (1499 + 500) / 1000 = 1, 1500 ms
                    // gives 2, and a clamped 60000 ms gives 60.
                    SmsUtils.sendAudioMessage(0, mBuddyEntry.mBuddyId,
                            mAudioRecorder.getAudioPath(), ((int) audioLen + 500) / 1000, true,
                            getApplicationContext(), mBuddyEntry.accountName);
                }
            } else {
                SmsUtils.sendAudioMessage(mBuddyEntry.mBuddyId, 0,
                        mAudioRecorder.getAudioPath(), ((int) audioLen + 500) / 1000, true,
                        getApplicationContext(), mBuddyEntry.accountName);
            }
        }
        // Resumes the playback that was paused when recording began and plays the next queued
        // item, then marks read and pops, as a text reply does.
        mMessageListAdapter.resume();
        if (mMessageListAdapter.hasNext()) {
            mMessageListAdapter.playNext();
        }
        markAsRead();
        popFromStack();
    }

    /**
     * Lowers the conversation and application unread counters by the number of rows shown for the
     * current buddy, then queues a receipt task bound to that buddy at this moment.
     */
    private void markAsRead() {
        ConversationFragment.descreaseUnreadMsgCount(mMessageListAdapter.getCount());
        ChannelApplication.decreaseUnreadMsgCount(mMessageListAdapter.getCount());
        ChannelApplication.execute(new SendReadReportAsyncTask(mBuddyEntry), 1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long buddyId = intent.getLongExtra(POP_BUDDY_ID, -1);
        if (mBuddyEntry != null && buddyId >= 0 && buddyId != mBuddyEntry.mBuddyId) {
            BuddyEntry entry = BuddyCache.getBuddyEntryFromId(buddyId, this);
            if (entry == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
            } else {
                if (!TextUtils.isEmpty(mInputPanelView.getTextEditor().getText().toString())
                        || (mAudioRecorder != null && mAudioRecorder.isRecording())) {
                    synchronized (sPendingBuddy) {
                        sPendingBuddy.add(entry);
                    }
                } else {
                    pushToStack(entry);
                }
            }
        }
    }

    /**
     * Static entry point that queues a buddy into sPendingBuddy without an activity instance; a
     * running popup picks it up on its next popFromStack, and onDestroy discards it.
     */
    public static void newBuddyMessage(Context context, long buddyId) {
        if (buddyId >= 0) {
            BuddyEntry entry = BuddyCache.getBuddyEntryFromId(buddyId, context);
            if (entry == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
            } else {
                synchronized (sPendingBuddy) {
                    sPendingBuddy.add(entry);
                }
            }
        }
    }

    public static boolean isComposing() {
        return sIsComposing;
    }

    public static long getCurrentBuddy() {
        return sCurrentBuddyId;
    }

    private void pushToStack(BuddyEntry buddy) {
        pushToStack(buddy, true);
    }

    /**
     * Moves an existing entry with the same id to the top instead of adding a duplicate, so each
     * id appears at most once. With animate false nothing is refreshed, which lets popFromStack
     * push several buddies before a single refresh.
     */
    private void pushToStack(BuddyEntry buddy, boolean animate) {
        for (int i = 0; i < mBuddies.size(); ++i) {
            if (mBuddies.get(i).mBuddyId == buddy.mBuddyId) {
                mBuddies.remove(i);
                break;
            }
        }
        mBuddies.add(buddy);
        if (animate) {
            refresh();
        }
    }

    public BroadcastReceiver mReceiver;

    /**
     * Removes the top buddy and stops audio playback. Under the lock, pushes each pending buddy
     * whose id differs from the removed one, then clears the list. With stack [A, B] and pending
     * [B, C, A], B is popped, the pending B is dropped, C is pushed, A moves to the top, and
     * refresh shows A. When nothing was popped, all pending entries are skipped and cleared.
     */
    private void popFromStack() {
        BuddyEntry b = null;
        if (!mBuddies.isEmpty()) {
            b = mBuddies.remove(mBuddies.size() - 1);
        } else {
            MyLog.v("sth is wrong: " + sPendingBuddy.size());
        }
        AudioTalkMediaPlayer.getInstance(this).stop();

        synchronized (sPendingBuddy) {
            for (int i = 0; i < sPendingBuddy.size(); ++i) {
                BuddyEntry be = sPendingBuddy.get(i);
                if (b == null || b.mBuddyId == be.mBuddyId) {
                    continue;
                }
                sPendingBuddy.remove(be);
                --i;
                pushToStack(be, false);
            }
            sPendingBuddy.clear();
        }
        refresh();
    }

    private void refresh() {
        // An empty stack finishes the activity; otherwise the editor is cleared, sCurrentBuddyId
        // is published and the top buddy's list is reloaded.
        if (mBuddies.isEmpty()) {
            finish();
        } else {
            mInputPanelView.setText(null);
            mBuddyEntry = mBuddies.get(mBuddies.size() - 1);
            sCurrentBuddyId = mBuddyEntry.mBuddyId;
            initMessageList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers for auto-download callbacks only while in the foreground, so onCompleted,
        // onFailed and onCanceled refresh the list; onPause removes the registration.
        XmppMessageProcessor.addAutoDownloadListeners(this);
    }

    @Override
    protected void onPause() {
        // Before leaving the foreground, stops any recording through endRecord(true), restores the
        // saved orientation, drops the download listener and hides the keyboard.
        mInputPanelView.getAudioRecordBtn().setSelected(false);
        if (mAudioRecorder.isRecording()) {
            mAudioRecorder.endRecord(true);
        }
        PopMessageActivity.this.setRequestedOrientation(mOriginalOrientation);
        XmppMessageProcessor.removeAutoDownloadListeners(this);
        hideSoftInput();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the observer, receiver and cursor, clears the shared pending list and resets
        // sCurrentBuddyId to -1, so no stale buddy is reported after the popup is gone.
        if (mAttachmentContentObserver != null) {
            getContentResolver().unregisterContentObserver(mAttachmentContentObserver);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        MyLog.v("pop message activity destroyed");
        if (mCursor != null && !mCursor.isClosed()) {
            mCursor.close();
        }
        MiLiaoPatterns.clearMemoryLeak();
        synchronized (sPendingBuddy) {
            sPendingBuddy.clear();
        }
        sCurrentBuddyId = -1;
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
        MLNotificationUtils.dismissNotification(this, 1);
        super.onDestroy();
    }

    /**
     * Serialized background task that acknowledges one buddy's unread inbound messages received
     * since mStartUpTime and then flags those rows as read.
     */
    private class SendReadReportAsyncTask extends SerializedAsyncTaskProcessor.SerializedAsyncTask {

        private final BuddyEntry mReadBuddy;

        public SendReadReportAsyncTask(BuddyEntry buddyEntry) {
            mReadBuddy = buddyEntry;
        }

        @Override
        public void process() {
            Set<String> localIds = new HashSet<String>();
            String accountName = mReadBuddy.accountName;
            if (mReadBuddy.mBuddyId > 0 && !TextUtils.isEmpty(accountName)) {
                Cursor c = getContentResolver().query(
                                MessageDatabase.CONTENT_URI,
                                new String[] {
                                        "_id",
                                        "sender_sms_id",
                                        "sender_device_id",
                                        "server_seq",
                                        "fseq"},
                                "sender_id= ? AND multi_sender_id = 0 AND is_read=0 AND is_inbound=1 "
                                        + "AND type!=3 AND type!=10 AND type!=47 AND type!=48 AND type!=49 AND type!=50"
                                        + " AND received_time >= ? ",
                                new String[]{String.valueOf(mReadBuddy.mBuddyId), String.valueOf(mStartUpTime)
                                        }, null);

                ArrayList<XmppMessageProcessor.AckData> smsSenderIdsDeviceIdsPair = new ArrayList<XmppMessageProcessor.AckData>();
                try {
                    if (c.moveToFirst()) {
                        do {
                            XmppMessageProcessor.AckData data = new XmppMessageProcessor.AckData();
                            data.ext = "read";
                            data.extId = c.getString(1);

                            String senderRes = c.getString(2);
                            // The ack goes to the account name, followed by /device when the row
                            // carries a sender device id.
                            StringBuilder accBuilder = new StringBuilder().append(mReadBuddy.accountName);
                            if (!TextUtils.isEmpty(senderRes)) {
                                accBuilder.append("/").append(c.getString(2));
                            }
                            data.toAccountSmtp = accBuilder.toString();
                            data.seq = c.getString(3);
                            data.fseq = c.getString(4);
                            data.deliverRequired = true;
                            smsSenderIdsDeviceIdsPair.add(data);

                            String rowId = c.getString(0);
                            localIds.add(rowId);
                        } while (c.moveToNext());
                    }
                } finally {
                    c.close();
                }

                if (smsSenderIdsDeviceIdsPair.size() > 0) {
                    MyLog.v(String.format("本对话中有(%d)条未读消息，发送已读回执",
                            smsSenderIdsDeviceIdsPair.size()));
                    XmppMessageProcessor.AckData[] array = new XmppMessageProcessor.AckData[smsSenderIdsDeviceIdsPair.size()];
                    MLServiceClient.batchSendAckMessage(smsSenderIdsDeviceIdsPair.toArray(array));
                    ContentValues cvs = new ContentValues();
                    cvs.put("is_read", 1);
                    getContentResolver().update(MessageDatabase.CONTENT_URI, cvs,
                            "_id in (" + XMStringUtils.join(localIds, ",") + ")", null);
                }
                WifiMessage.Threads.updateThreadUnreadCount(
                        mReadBuddy.accountName, getApplicationContext());
                MLNotificationUtils.dismissNotification(PopMessageActivity.this, 1);
            }
        }
    }

    @Override
    protected void onStop() {
        // The text is captured before the background task starts, so a non-empty unsent reply is
        // saved as this buddy's draft as it stood when the activity stopped.
        final String message = mInputPanelView.getTextEditor().getText().toString();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(PopMessageActivity.this, R.string.draft_message_saved, Toast.LENGTH_SHORT).show();
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (!TextUtils.isEmpty(message)) {
                        MessageDatabase.updateDraftSms(message,
                                1, null, mBuddyEntry,
                                PopMessageActivity.this.getApplicationContext());
                    }
                    return null;
                }
            }.execute();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open smiley picker; only a press with the picker closed runs the
        // default handling.
        if (mSmileyPicker.isShown()) {
            mSmileyPicker.hide();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Download cancel, completion and failure all refresh the list; progress updates are ignored.
     */
    @Override
    public void onCanceled() {
        refreshList();
    }

    @Override
    public void onCompleted(String localPath) {
        refreshList();
    }

    @Override
    public void onDownloaded(long downloaded, long total) {

    }

    @Override
    public void onFailed() {
        refreshList();
    }

    /**
     * Redraws the rows 500 ms later on mHandler; nothing happens before the adapter exists.
     */
    private void refreshList() {
        if (mMessageListAdapter != null) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mMessageListAdapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }
}
