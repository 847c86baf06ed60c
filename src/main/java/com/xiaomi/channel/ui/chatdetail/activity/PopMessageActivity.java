package com.xiaomi.channel.ui.chatdetail.activity;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.asynctask.SendRichTextMessageTask;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.audio.MLAudioRecord;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.biz.ConversationBiz;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.xiaomi.channel.biz.SubscriptionBuddyBiz;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.xiaomi.channel.chat.SmsUtils;
import com.xiaomi.channel.chat.xmppmessages.action.ChatIqActionOperation;
import com.xiaomi.channel.common.audio.AudioRecorderRing;
import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.launch.JumpActivity;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.setting.activity.AccessibilitySettingActivity;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.statistic.StatisticsWorker;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.activity.XMMainTabActivity;
import com.xiaomi.channel.ui.basev6.InputPanelViewV6;
import com.xiaomi.channel.ui.chatdetail.ComposeMessageFragment;
import com.xiaomi.channel.ui.chatdetail.PopListAdapter;
import com.xiaomi.channel.ui.chatdetail.SoftKeyboardMonitorView;
import com.xiaomi.channel.utils.AttachmentUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PopMessageActivity extends BaseListActivity implements View.OnClickListener,
        TextWatcher, Utils.OnDownloadProgress {
    private static final int UPDATE_AMP = 100;
    private static final int COUNT_DOWN_THRESHOLD = 5;
    private static final int MAX_AUDIO_IN_SEC = 60;
    private static final int MESSAGE_CODE_COUNTING_DOWN_RECORD = 2;
    private static final int MESSAGE_CODE_RECORD_ERROR = 3;
    private static final int MESSAGE_CODE_UPDATE_AMP = 4;
    private static final int MAX_AUDIO_DURATION = 60000;
    public static final String POP_BUDDY_ID = "buddy_id";
    public static final String POP_RECEIVED_TIME = "received_time";
    private static boolean sIsComposing = false;
    private static long sCurrentBuddyId = -1;
    private List<ChatMessage> mChatMessages;
    private ContentObserver mAttachmentContentObserver;
    private Buddy mBuddyEntry;
    private View mContentArea;
    private View mClose;
    private View mSettingBtn;
    private InputPanelViewV6 mInputPanelView;
    private PopListAdapter mMessageListAdapter;
    private long mStartUpTime;
    private static ArrayList<Buddy> sPendingBuddy = new ArrayList<Buddy>();
    private final List<Buddy> mBuddies = new ArrayList<Buddy>();
    private View mEmptyView;
    private FrameLayout mFrameLayout;
    private int mPreviousMsgCnt = 0;
    private boolean mSoftInputStatusVisible = false;
    private SmileyPicker mSmileyPicker;
    private Vibrator mVibrator;
    private AudioRecorderRing mRecordRing;
    private View mRecordingTag;
    private TextView mPlsTalking;
    private boolean mIsCancelSendAudio = false;
    private View mPreparing;
    private Handler mHandler;
    private TouchableXMAudioRecord mAudioRecorder;
    private SoftKeyboardMonitorView mSoftKeyboardMonitorView;
    private int mOriginalOrientation;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        WindowManager.LayoutParams window = getWindow().getAttributes();
        window.gravity = Gravity.TOP;
        window.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(window);
    }

    @Override
    protected boolean isDoSetStausBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER);
        setContentView(R.layout.pop_message_activity);
        mSoftKeyboardMonitorView = new SoftKeyboardMonitorView(this);
        mSoftKeyboardMonitorView.setSoftKeyboardChangeListener(mSoftKeyboardChangeListener);
        mSoftKeyboardMonitorView.attach();

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
        Drawable wallpaper = wallpaperManager.getDrawable();
        this.findViewById(R.id.root_area).setBackgroundDrawable(wallpaper);
        mEmptyView = findViewById(R.id.pop_empty_view);
        long buddyId = getIntent().getLongExtra(POP_BUDDY_ID, -1);
        if (buddyId < 0) {
            finish();
        } else {
            mStartUpTime = getIntent().getLongExtra(POP_RECEIVED_TIME, 0);
            mBuddyEntry = BuddyCacheManager.getInstance().getBuddy(buddyId, 0);
            if (mBuddyEntry == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
                finish();
            } else {
                if (ComposeMessageFragment.sMsgBubbleFontSize <= 0) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            int savedSize = MLPreferenceUtils
                                    .getSettingInt(PopMessageActivity.this,
                                            "pref_msg_bubble_text_size",
                                            AccessibilitySettingActivity.sDefaultMsgFontSizeIndex);
                            ComposeMessageFragment.sMsgBubbleFontSize = AccessibilitySettingActivity.sMsgFontSizes[savedSize < AccessibilitySettingActivity.sMsgFontSizes.length ? savedSize
                                    : AccessibilitySettingActivity.sDefaultMsgFontSizeIndex];
                        }
                    };
                    AsyncTaskUtils.exeIOTask(runnable);
                }
                mFrameLayout = (FrameLayout) this.findViewById(R.id.framelayout_area);
                mContentArea = this.findViewById(R.id.content_area);
                mContentArea.setOnClickListener(this);
                mClose = this.findViewById(R.id.pop_close);
                mClose.setOnClickListener(this);
                mSettingBtn = this.findViewById(R.id.pop_setting);
                mSettingBtn.setOnClickListener(this);
                mInputPanelView = (InputPanelViewV6) findViewById(R.id.input_pannel);
                mInputPanelView.setInputModeChangeListener(mModeChangeListener);
                mInputPanelView.getSendBtn().setOnClickListener(this);
                mInputPanelView.getSendBtn().setText(R.string.send);

                mInputPanelView.getAddBtn().setText(R.string.send);
                mInputPanelView.getSmilyOrKeyboradBtn().setOnClickListener(this);
                mInputPanelView.getTextEditor().addTextChangedListener(this);
                mInputPanelView.getTextEditor().setOnClickListener(this);
                mInputPanelView.getTextEditor().requestFocus();
                mInputPanelView.getTextEditor().setOnFocusChangeListener(
                        new View.OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v,
                                    boolean hasFocus) {
                                if (hasFocus) {
                                    hideSmileyPicker();
                                }
                            }
                        });
                mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
                mSmileyPicker.setEditText(mInputPanelView.getTextEditor(), true);
                mSmileyPicker.initSmiley(false);
                mInputPanelView.getTextEditor().setOnTouchListener(
                        new View.OnTouchListener() {
                            public boolean onTouch(View v, MotionEvent event) {
                                if (MotionEvent.ACTION_DOWN == event
                                        .getAction()) {
                                    if (null != mSmileyPicker
                                            && mSmileyPicker.isPickerShowed()) {
                                        hideSmileyPicker();
                                    }

                                    showSoftInput();
                                }
                                return false;
                            }
                        });
                if (MLPreferenceUtils.getSettingBoolean(this,
                        "pref_enter_send_msg", false)) {
                    mInputPanelView
                            .getTextEditor()
                            .setImeOptions(EditorInfo.IME_ACTION_SEND);
                    mInputPanelView.getTextEditor().setOnKeyListener(
                            new View.OnKeyListener() {
                                public boolean onKey(View v, int keyCode,
                                        KeyEvent event) {
                                    if (KeyEvent.KEYCODE_ENTER == keyCode
                                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                                        if (TextUtils.isEmpty(mInputPanelView
                                                .getTextEditor().getText()
                                                .toString())) {
                                            Toast.makeText(
                                                    PopMessageActivity.this,
                                                    getString(R.string.sms_body_cannot_empty),
                                                    Toast.LENGTH_LONG).show();
                                        } else {
                                            sendMessage();
                                        }

                                        return true;
                                    }

                                    return false;
                                }
                            });
                }
                mSmileyPicker.getEditText().setImeOptions(
                        EditorInfo.IME_ACTION_DONE);
                mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                mRecordingTag = findViewById(R.id.recording_tag);
                mRecordRing = (AudioRecorderRing) mRecordingTag.findViewById(R.id.recorder_ring);
                mRecordRing.init(R.id.foreground_image, R.id.background_image);
                mPreparing = mRecordingTag.findViewById(R.id.preparing);
                mPlsTalking = (TextView) mRecordingTag.findViewById(R.id.pls_say_sth);
                mInputPanelView.getAudioRecordBtn().setOnTouchListener(
                        new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                    if (SDCardUtils.isSDCardBusy()) {
                                        Toast.makeText(PopMessageActivity.this,
                                                R.string.sdcard_unmounted_download_disabled,
                                                Toast.LENGTH_SHORT).show();
                                        return true;
                                    } else if (SDCardUtils.isSDCardFull()) {
                                        Toast.makeText(PopMessageActivity.this,
                                                R.string.sdcard_is_full,
                                                Toast.LENGTH_SHORT).show();
                                        return true;
                                    }
                                }

                                mAudioRecorder.onTouch(v, event);

                                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                                    case MotionEvent.ACTION_DOWN:
                                        mIsCancelSendAudio = false;
                                        closeRotateSensor(PopMessageActivity.this);
                                        mPlsTalking.setText(R.string.pls_talk);
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        setRequestedOrientation(mOriginalOrientation);
                                        mIsCancelSendAudio = isInAudioCancelArea(
                                                (int) event.getRawX(),
                                                (int) event.getRawY());
                                        break;

                                    case MotionEvent.ACTION_MOVE:
                                    case MotionEvent.ACTION_POINTER_UP:
                                        moveRecordingBarAction((int) event.getRawX(),
                                                (int) event.getRawY());
                                        break;

                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                initHandler();
                pushToStack(mBuddyEntry);
                MiliaoStatistic.recordAction(this, 1059);
                mAudioRecorder = new MLAudioRecord(this, mHandler, mBuddyEntry) {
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
                        Toast.makeText(PopMessageActivity.this,
                                R.string.recording_error, Toast.LENGTH_SHORT).show();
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
                        Toast.makeText(PopMessageActivity.this,
                                R.string.recording_error, Toast.LENGTH_SHORT).show();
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
                        return CommonUtils.getUniqueFileName(AttachmentUtils
                                .makeDirsIfNeeded(3),
                                DateFormat.format("yyyyMMdd",
                                        System.currentTimeMillis())
                                        .toString()
                                        + ".spx");
                    }
                };
                mOriginalOrientation = getRequestedOrientation();
                if (mBuddyEntry != null) {
                    mInputPanelView.setInputMode(mBuddyEntry.getInputMode());
                }
            }
        }
    }

    private InputPanelViewV6.InputModeChangeListener mModeChangeListener = new InputPanelViewV6.InputModeChangeListener() {
        @Override
        public void onInputModeChanged(int newMode) {
            if (2 == newMode) {
                hideSoftInput();
                hideSmileyPicker();
            }
            updateInputModeInBuddyEntry(newMode);
        }
    };

    private void updateInputModeInBuddyEntry(int newMode) {
        if (null != mBuddyEntry) {
            mBuddyEntry.setInputMode(newMode);
            if (mBuddyEntry.isMucBuddy()) {
                MucInfoBiz.updateInputMode(mBuddyEntry.getUuid(), newMode);
            } else if (mBuddyEntry.isUserBuddy()) {
                UserBuddyBiz.updateInputMode(mBuddyEntry.getUuid(), newMode);
            } else if (mBuddyEntry.isSubscriptionBuddy()) {
                SubscriptionBuddyBiz.updateInputMode(mBuddyEntry.getUuid(), newMode);
            }
        }
    }

    /**
     * close Rotate Sensor when press view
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
     * 判断触摸点是不是在录音浮动面板上
     */
    private boolean isInAudioCancelArea(int x, int y) {
        int width = mRecordingTag.getWidth();
        int height = mRecordingTag.getHeight();
        int[] location = new int[2];
        mRecordingTag.getLocationOnScreen(location);
        if (x >= location[0] && x <= location[0] + width && y >= location[1]
                && y <= location[1] + height) {
            return true;
        }
        return false;
    }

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

    private void initMessageList() {
        mChatMessages = ChatMessageBiz.getUnReadMessageByTargetAndReceiveTime(
                mBuddyEntry.getUuid(), mBuddyEntry.getBuddyType(), mStartUpTime);
        if (mMessageListAdapter == null) {
            mMessageListAdapter = new PopListAdapter(this, mChatMessages,
                    true, mBuddyEntry);
            getListView().setAdapter(mMessageListAdapter);
            mMessageListAdapter.registerDataSetObserver(new DataSetObserver() {
                public void onChanged() {
                    int currentCnt = mMessageListAdapter.getCount();
                    if (mPreviousMsgCnt != currentCnt) {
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
                public void onChange(boolean selfChange) {
                    mMessageListAdapter.notifyDataSetChanged();
                    setContentViewHeight();
                }
            };
        } else {
            mMessageListAdapter.changeBuddy(mBuddyEntry);
            mMessageListAdapter.changeMessages(mChatMessages);
            mMessageListAdapter.notifyDataSetChanged();
        }
        if (mMessageListAdapter.getCount() == 0) {
            popFromStack();
        }
    }

    private void sendMessage() {
        sendMessage(mInputPanelView.getTextEditor().getText().toString());
        hideSoftInput();
        mInputPanelView.setText(null);
        markAsRead();
        popFromStack();
        StatisticsWorker.getsInstance().sendCommand("commandAddTimes",
                "ml_app",
                "and_20150301", 1L);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.content_area:
                startComposeMessageFragment();
                XMMainTabActivity.sNeedUnlockScreen = true;
                break;
            case R.id.pop_close:
                markAsRead();
                popFromStack();
                break;
            case R.id.pop_setting:
                startSettingsDialogActivity();
                break;
            case R.id.send_btn:
                sendMessage();
                break;
            case R.id.smily_keyborad_switch_btn:
                if (mSmileyPicker.isShown()) {
                    mInputPanelView.getSmilyOrKeyboradBtn().setImageDrawable(
                            getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));

                    hideSmileyPicker();

                    showSoftInput();
                } else {
                    hideSoftInput();
                    showSmileyPicker();
                }
                break;
            case R.id.text_editor: {
                hideSmileyPicker();
                break;
            }
            default:
                break;
        }
    }

    final protected void showSmileyPicker() {
        if (null != mSmileyPicker) {
            mSmileyPicker
                    .show(this, mSoftKeyboardMonitorView.getSoftKeyboardHeight());
        }
    }

    private final void hideSmileyPicker() {
        if (null != mSmileyPicker) {
            mSmileyPicker.hide();
        }
    }

    private void startSettingsDialogActivity() {
        Intent i = new Intent(this, PopMessageSettingAlertDialogActivity.class);
        i.putExtra("extra_set_title_string", getString(R.string.graffiti_dialog_title));
        i.putExtra("extra_set_message_string",
                getString(R.string.pop_message_settings_dialog_content));
        i.putExtra("extra_set_positive_button_string", getString(R.string.ok_button));
        i.putExtra("extra_set_negative_button_string", getString(R.string.btn_cancel));
        startActivity(i);
        finish();
    }

    private void startComposeMessageFragment() {
        MLNotificationUtils.dismissNotification(1);
        JumpActivity.jumpComposeMessageFragment(this, mBuddyEntry.getUuid(),
                mBuddyEntry.getBuddyType());
    }

    public void setContentViewHeight() {
        PopListAdapter listAdapter = (PopListAdapter) getListView().getAdapter();
        if (listAdapter == null) {
            return;
        }
        int listCount = listAdapter.getCount();
        if (listCount <= 4) {
            int totalHeight = 0;
            for (int i = 0; i < listCount; i++) {
                View listItem = listAdapter.getView(i, null, getListView());
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            float dividerHeight = getListView().getDividerHeight();
            totalHeight = (int) ((int) (totalHeight + ((listAdapter
                    .getCount() - 1) * dividerHeight)) + metric.density * 36);
            if (totalHeight < 160.0F * metric.density
                    || totalHeight > 200.0F * metric.density) {
                return;
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mFrameLayout
                    .getLayoutParams();
            params.height = totalHeight;
            mFrameLayout.setLayoutParams(params);
        }
    }

    private void sendMessage(String message) {
        SmsUtils.sendPlanTextMessage(SmileyParser.getInstance()
                .convertString(message, 1).toString(),
                mBuddyEntry.getUuid(), mBuddyEntry.getBuddyType(), true);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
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

    private void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isFinishing()) {
                    switch (msg.what) {
                        case MESSAGE_CODE_COUNTING_DOWN_RECORD: {
                            int cnt = msg.arg1;
                            if (cnt <= COUNT_DOWN_THRESHOLD) {
                                mPlsTalking.setText(getResources().getQuantityString(
                                        R.plurals.time_is_up_plurals, cnt, cnt));
                            }
                            if (cnt > 0) { // keep counting
                                Message newMsg = obtainMessage();
                                newMsg.what = MESSAGE_CODE_COUNTING_DOWN_RECORD;
                                cnt--;
                                newMsg.arg1 = cnt;
                                sendMessageDelayed(newMsg, DateUtils.SECOND_IN_MILLIS);
                            } else { // timer is up
                                mAudioRecorder.endRecord(false);
                            }
                            break;
                        }
                        case MESSAGE_CODE_RECORD_ERROR: {
                            mAudioRecorder.endRecord(true);
                            break;
                        }
                        case MESSAGE_CODE_UPDATE_AMP: {
                            if (mAudioRecorder != null) {
                                int amp = mAudioRecorder.getPCMAmplitude();
                                mRecordRing.update(amp);
                                sendEmptyMessageDelayed(MESSAGE_CODE_UPDATE_AMP, UPDATE_AMP);
                            }
                            break;
                        }
                        default: {
                            MyLog.v("invalid message code " + msg.what);
                            break;
                        }
                    }
                }
            }
        };
    }

    private void removeObsoleteRecordFile() {
        if (!TextUtils.isEmpty(mAudioRecorder.getAudioPath())) {
            new File(mAudioRecorder.getAudioPath()).delete();
        }
    }

    private void sendRecordedAudio() {
        long audioLen = mAudioRecorder.getAudioLen();
        /*
         * 语音过短
         */
        if (audioLen < DateUtils.SECOND_IN_MILLIS) {
            Toast.makeText(this, R.string.audio_too_short, Toast.LENGTH_SHORT).show();
            removeObsoleteRecordFile();
        } else {
            File recordFile = new File(mAudioRecorder.getAudioPath());
            if (recordFile.length() < DateUtils.SECOND_IN_MILLIS) {
                if (recordFile.length() > 0) {
                    Toast.makeText(this, R.string.recording_error, Toast.LENGTH_SHORT).show();
                    MyLog.v("small recording file");
                }
                recordFile.delete();
            } else {
                if (audioLen > MAX_AUDIO_DURATION) {
                    audioLen = MAX_AUDIO_DURATION;
                }
                if (!mIsCancelSendAudio && !mBuddyEntry.isMucBuddy()) {
                    Uri uri = Uri.fromFile(new File(mAudioRecorder.getAudioPath()));
                    String[] infos = AttachmentUtils.getAttachmentInfo(
                            PopMessageActivity.this, 10, uri);
                    if (infos == null || TextUtils.isEmpty(infos[0])) {
                        return;
                    }
                    File file = new File(infos[0]);
                    String filename = file.getName();
                    Attachment att = new Attachment();
                    att.mimeType = infos[1];
                    att.filename = filename;
                    att.localPath = infos[0];
                    att.fileSize = file.length();
                    att.duration = ((int) audioLen + 500) / 1000;
                    long target = mBuddyEntry.getUuid();
                    int type = mBuddyEntry.getBuddyType();
                    AsyncTaskUtils
                            .exeUrgentTask(new SendRichTextMessageTask(this, target, type,
                                    10, 0, true, att, false, null), new Void[0]);
                }
                mMessageListAdapter.resume();
                if (mMessageListAdapter.hasNext()) {
                    mMessageListAdapter.playNext();
                }
                markAsRead();
                popFromStack();
            }
        }
    }

    private void markAsRead() {
        ConversationBiz.markConversationAsRead(mBuddyEntry.getBuddyType(),
                mBuddyEntry.getUuid());
        ChatIqActionOperation.sendReadMessageAysnc(mBuddyEntry.getUuid());
        MLNotificationUtils.dismissNotification(1);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        long buddyId = intent.getLongExtra(POP_BUDDY_ID, -1);
        if (mBuddyEntry != null && buddyId >= 0 && buddyId != mBuddyEntry.getUuid()) {
            Buddy buddy = BuddyCacheManager.getInstance().getBuddy(buddyId, 0);
            if (buddy == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
                return;
            }
            if (TextUtils.isEmpty(mInputPanelView.getTextEditor().getText().toString())
                    && (mAudioRecorder == null || mAudioRecorder.isRecording() == false)) {
                // replace current page or pending it 
                pushToStack(buddy);
            } else {
                synchronized (sPendingBuddy) {
                    sPendingBuddy.add(buddy);
                }
            }
        }
    }

    public static void newBuddyMessage(Context context, long buddyId) {
        if (buddyId >= 0) {
            Buddy buddy = BuddyCacheManager.getInstance()
                    .getBuddy(buddyId, 0);
            if (buddy == null) {
                MyLog.v("buddy id" + buddyId + "对应的buddy entry为空！");
                return;
            }
            synchronized (sPendingBuddy) {
                sPendingBuddy.add(buddy);
            }
        }
    }

    public static boolean isComposing() {
        return sIsComposing;
    }

    public static long getCurrentBuddy() {
        return sCurrentBuddyId;
    }

    private void pushToStack(Buddy buddy) {
        pushToStack(buddy, true);
    }

    private void pushToStack(Buddy buddy, boolean updateUI) {
        for (int i = 0; i < mBuddies.size(); i++) {
            if (mBuddies.get(i).getUuid() == buddy.getUuid()) {
                mBuddies.remove(i);
                break;
            }
        }
        mBuddies.add(buddy);
        if (updateUI) {
            refresh();
        }
    }

    private void popFromStack() {
        Buddy removedBuddy = null;
        if (!mBuddies.isEmpty()) {
            removedBuddy = mBuddies.remove(mBuddies.size() - 1);
        } else {
            MyLog.v("sth is wrong: " + sPendingBuddy.size());
        }
        AudioTalkMediaPlayer.getInstance(this).stop();
        synchronized (sPendingBuddy) {
            for (int i = 0; i < sPendingBuddy.size(); i++) {
                Buddy be = sPendingBuddy.get(i);
                if (removedBuddy == null || removedBuddy.getUuid() == be.getUuid()) {
                    continue;
                }
                sPendingBuddy.remove(be);
                i--;
                pushToStack(be, false);
            }
            sPendingBuddy.clear();
        }
        refresh();
    }

    private void refresh() {
        if (mBuddies.isEmpty()) {
            finish();
        } else {
            mInputPanelView.setText(null);
            mBuddyEntry = mBuddies.get(mBuddies.size() - 1);
            sCurrentBuddyId = mBuddyEntry.getUuid();
            initMessageList();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        mInputPanelView.getAudioRecordBtn().setSelected(false);
        if (mAudioRecorder.isRecording()) {
            mAudioRecorder.endRecord(true);
        }
        setRequestedOrientation(mOriginalOrientation);
        hideSoftInput();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mAttachmentContentObserver != null) {
            this.getContentResolver().unregisterContentObserver(mAttachmentContentObserver);
        }
        MyLog.v("pop message activity destroyed");
        mSoftKeyboardMonitorView.detach();

        MiLiaoPatterns.clearMemoryLeak();
        synchronized (sPendingBuddy) {
            sPendingBuddy.clear();
        }
        sCurrentBuddyId = -1;
        MLNotificationUtils.dismissNotification(1);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        final String message = mInputPanelView.getTextEditor().getText().toString();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, R.string.draft_message_saved,
                    Toast.LENGTH_SHORT).show();
            AsyncTask<Void, Void, Void> oneTask = new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    if (!TextUtils.isEmpty(message)) {
                        ChatMessageBiz.saveDraftMessageAsPlainText(message,
                                mBuddyEntry.getUuid(),
                                mBuddyEntry.getBuddyType());
                    }
                    return null;
                }
            };
            AsyncTaskUtils.exe(1, oneTask, new Void[0]);
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (mSoftInputStatusVisible) {
            hideSoftInput();
        } else if (mSmileyPicker.isShown()) {
            hideSmileyPicker();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCanceled() {
        refreshList();

    }

    @Override
    public void onCompleted(String localPath) {
        refreshList();

    }

    @Override
    public void onDownloaded(long downloaded, long totalLength) {
    }

    @Override
    public void onFailed() {
        refreshList();

    }

    private void refreshList() {
        if (mMessageListAdapter != null) {
            mHandler.postDelayed(new Runnable() {
                public void run() {
                    mMessageListAdapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }

    final protected void showSoftInput() {
        FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                mSoftKeyboardMonitorView.getSoftKeyboardHeight());
        MyLog.v("ComposeMessageFragment emptyViewHeight="
                + mSoftKeyboardMonitorView.getSoftKeyboardHeight());
        mEmptyView.setLayoutParams(layoutPara);
        mEmptyView.setVisibility(View.VISIBLE);
        mSoftInputStatusVisible = true;
        mInputPanelView.getTextEditor().requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                InputMethodManager.SHOW_FORCED, 1);
    }

    private SoftKeyboardMonitorView.SoftKeyboardChangeListener mSoftKeyboardChangeListener = new SoftKeyboardMonitorView.SoftKeyboardChangeListener() {

        @Override
        public void onSoftKeyboardVisibilityChange(boolean isKeyboardOpen, int keyboardHeight) {
            if (!isKeyboardOpen) {
                hideSoftInput();

            } else {
                if (mEmptyView.getVisibility() == View.VISIBLE) {
                    if (mEmptyView.getHeight() != keyboardHeight) {
                        MyLog.v("ComposeMessageFragment keyboardHeight=" + keyboardHeight
                                + ", mEmptyView.getHeight()=" + mEmptyView.getHeight());
                        FrameLayout.LayoutParams layoutPara = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                keyboardHeight);
                        mEmptyView.setLayoutParams(layoutPara);
                    }
                }
            }

        }
    };

    private void hideSoftInput() {
        if (!isFinishing() && null != mInputPanelView) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(mInputPanelView.getTextEditor()
                    .getWindowToken(), 0);
            mSoftInputStatusVisible = false;
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(XMMainTabActivity.FinishAllActivitiesBeforeKillProcessEvent event) {
        if (event != null) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(MLEvent.ChatMessageDbChangeEvent event) {
        if (event == null) {
            return;
        }
        HashSet<Buddy> changedTargetSet = event.getChangedTargetSet();
        if (changedTargetSet != null && changedTargetSet.size() > 0) {
            for (Buddy buddy : changedTargetSet) {
                if (buddy.equals(mBuddyEntry)) {
                    GlobalData.getGlobalUIHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            initMessageList();
                        }
                    });
                    return;
                }
            }
        }
    }

    public static class FinishPopMessageActivityEvent {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishPopMessageActivityEvent event) {
        if (event != null) {
            finish();
        }
    }
}
