/*
 * Runs the group chat screen: it reads the group account from its launch intent, builds a MucInfo
 * and a per-group status from the shared MucMessageCache, and shows the group's messages from its
 * own MucMsgCacheManager through a MucMsgListAdapter. Background AsyncTasks load history from the
 * cache and database, hand the list to showLoadedMessages, and keep older-page and newer-page
 * pulls going through "pullold"/"pullnew" IQs whose 15 second timeouts end on the screen's
 * handler. Text, @ mentions, pictures, GIFs, handwriting, voice, video, cards and forwards are all
 * turned into MucMessage objects and passed to the MucMessageProcessor singleton for sending.
 * onCreate must find the buddy before any view or data setup runs; onStart and onResume publish
 * static state (current buddy id, foreground flag, mucId) that other code reads; onDestroy undoes
 * the registrations and saves the draft and the read position.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucMemberActivity;
import com.xiaomi.channel.mucinfo.utils.MucReadModeManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Annotation;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechConfig;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.audio.AudioRecordController;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.BackgroundSelectActivity;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.controls.gif_record.GIFDataModel;
import com.xiaomi.channel.gifrecorder.activity.GifRecorderActivity;
import com.xiaomi.channel.data.BuddyEntry;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.data.MessageTypes;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.loader.CityDataLoader;
import com.xiaomi.channel.common.loader.DataQuery;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.common.network.RequestHandle;
import com.xiaomi.channel.common.network.TransferListener;
import com.xiaomi.channel.common.network.Utils;
import com.xiaomi.channel.common.network.UserInfoRequest;
import com.xiaomi.channel.common.network.UserInfoRequestSender;
import com.xiaomi.channel.common.smiley.SmileyHelper;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.smiley.SmileyPicker;
import com.xiaomi.channel.common.smiley.types.Animemoji;
import com.xiaomi.channel.ui.WidgetDrawableSpan;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.base.log.MyLog;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.common.utils.StatisticUtils;
import com.xiaomi.channel.control.AudioRecorderRing;
import com.xiaomi.channel.dao.CardDao;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.ExtensionDataFactory;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.common.data.MucMember;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.data.SubscribeExtensionData;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.openApp.OpenAppMenuDialog;
import com.xiaomi.channel.openApp.OpenAppMenuItem;
import com.xiaomi.channel.utils.AttachmentDownloadProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.MessageDatabase;
import com.xiaomi.channel.service.ReceiveHandler.XmppMessageProcessor;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.ui.ChannelLauncherActivity;
import com.xiaomi.channel.ui.ComposeLinearLayout;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.ContactsSelectActivity;
import com.xiaomi.channel.ui.ContextAnimotionHelper;
import com.xiaomi.channel.ui.GroupManagerActivity;
import com.xiaomi.channel.handwrite.activity.HandWriteActivity;
import com.xiaomi.channel.ui.ImageViewAndDownloadActivity;
import com.xiaomi.channel.ui.NotificationBarHelper;
import com.xiaomi.channel.ui.RecipientsSelectActivity;
import com.xiaomi.channel.ui.ShowPicToSubmitOrCancel;
import com.xiaomi.channel.ui.VideoPlayerView;
import com.xiaomi.channel.ui.VideoRecordingController;
import com.xiaomi.channel.ui.VideoRecordingView;
import com.xiaomi.channel.ui.base.AnimMovie;
import com.xiaomi.channel.ui.basev6.WallPublisherActivity;
import com.xiaomi.channel.util.AddCustomerService;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.util.AudioCallUtils;
import com.xiaomi.channel.util.CameraUtils;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.DebugLogUtils;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.regex.Pattern;

import org.json.JSONException;

/**
 * Each interface is served here directly: TextWatcher keeps the send button and the @ member map
 * in step with the input box, OnClickListener dispatches the bottom bar buttons by view id, the
 * recognizer listener fills the input with speech results, and TransferListener redraws the list
 * shortly after an upload starts, ends or is cancelled.
 */
@SuppressLint("HandlerLeak")
@TargetApi(11)
public class MucComposeMessageActivity extends Activity implements TextWatcher, View.OnClickListener,
        RecognizerDialogListener, TransferListener {

    public static final String EXTRA_RESOURCE_ID = "resource_id";
    /**
     * Read by MucAudioReceiver; a broadcast with no target account is dropped before any download
     * starts.
     */
    public static final String EXTRA_TARGET_ACCOUNT = "target_account";
    /**
     * MucAudioReceiver falls back to type 3 when the broadcast leaves this out.
     */
    public static final String EXTRA_AUDIO_TYPE = "audio_type";
    public static final String EXTRA_FILE_SIZE = "file_size";
    /**
     * Compared against currentBuddyId, so only broadcasts for the group on screen are acted on.
     */
    public static final String EXTRA_BUDDY_ID = "buddy_id";
    /**
     * Carried as a Serializable Attachment; a missing attachment or one without a resource id ends
     * the receiver early.
     */
    public static final String EXTRA_ATTACHMENT = "attachment";
    /**
     * Same value as REQUEST_RECORD_GIF, which is the code onActivityResult actually tests, so a
     * result under either name reaches the GIF branch.
     */
    public static final int REQUEST_GIF_RECORD = 5;
    /**
     * Key of the Annotation span that buildAtSpan puts on each @ chip; removeDeletedAtMembers and
     * replaceAnnotations read every Annotation in the input, whatever its key.
     */
    private static final String KEY_AT_CONTENT = "at_content";
    /**
     * Upper bound on distinct @ members: handed to the member picker as its selection limit and
     * enforced again in insertAtMembers when members are added from the context menu or an avatar
     * press.
     */
    private static final int MAX_AT_MEMBERS = 15;
    private static final boolean DEBUG_ENABLED = false;

    public static final String EXTRA_SHOW_AT_FROM_NOTIFICATION = "is_show_at_from_notification";
    /**
     * Bundle key for capturedImagePath, so a photo or GIF path chosen before the camera app took
     * over survives the activity being recreated.
     */
    private static final String KEY_CAPTURED_IMAGE_PATH = "captured_image_path";

    /**
     * A value above zero opens the screen in read mode positioned on that message sequence
     * (loadBuddyFromIntent sets hasAtMessageSeq from it).
     */
    public static final String EXTRA_AT_MSG_SEQ = "at_msg_seq";

    private static final int RECORD_TIMEOUT_SEC = 60;
    /**
     * 60 * 1000 = 60000 ms, the recording limit handed to the AudioRecordController superclass by
     * MucAudioRecordController.
     */
    private static final int RECORD_TIMEOUT_MS = RECORD_TIMEOUT_SEC * 1000;
    private static final int MIN_RECORD_SEC = 5;
    private static final int FLAG_NONE = 0;

    private static final int FLAG_TWO = 2;
    private static final int FLAG_FOUR = 4;
    private static final int FLAG_FIVE = 5;
    private static final int FLAG_SIX = 6;
    private static final int FLAG_SEVEN = 7;
    private static final int FLAG_EIGHT = 8;
    private static final int FLAG_NINE = 9;
    /**
     * 10 * 1024 * 1024 = 10485760 bytes; sendPickedImage refuses any picked file larger than this.
     */
    private static final int MAX_FILE_BYTES = 10 * 1024 * 1024;

    private static final int REQUEST_TAKE_VIDEO = 3;
    private static final int MAX_RECORD_SECONDS = 100;

    /**
     * The three transmit extras are read once in onCreate; each non-empty one starts its own
     * background task that forwards a stored message into this group.
     */
    public static final String EXTRA_TRANSMIT_COMMON_MSG_ID = "transmit_common_msg_id";
    public static final String EXTRA_TRANSMIT_MUC_MSG_ID = "transmit_muc_msg_id";
    public static final String EXTRA_TRANSMIT_SUBSCRIBE_STRING = "transmit_subscribe_message_string";
    public static final int REQUEST_CONTACTS_MAX = 16;

    /**
     * Fixed request codes for startActivityForResult; onActivityResult tests them in an if-chain,
     * so where two constants share a value the first branch that matches is the one that runs.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_CAPTURE_IMAGE = 2;
    public static final int REQUEST_HAND_WRITE = 3;
    public static final int REQUEST_SHOW_PIC = 4;
    public static final int REQUEST_RECORD_GIF = 5;
    public static final int REQUEST_INVITE = 6;
    public static final int REQUEST_BACKGROUND = 7;
    public static final int REQUEST_SELECT_MEMBER = 8;
    public static final int REQUEST_RECIPIENTS = 9;
    public static final int REQUEST_CONTACTS = 10;

    /**
     * Set by createIntent and read by loadBuddyFromIntent, which resolves it through BuddyCache;
     * an intent without it leaves buddyEntry as it was.
     */
    public static final String EXTRA_ACCOUNT_NAME = "account_name";

    @Deprecated
    public static final String EXTRA_WIFI_THREAD_ID = "wifi_thread_id";

    public static final String EXTRA_TRANSMIT_MESSAGE_ID = "transmit_message_id";

    /**
     * Broadcast that MucAudioReceiver listens for; it is registered in onResume and unregistered
     * in onPause, so it is only heard while the screen is resumed.
     */
    public static final String ACTION_MUC_NEW_AUDIO = "com.xiaomi.channel.MUC_NEW_AUDIO";

    public static final String EXTRA_MESSAGE_ID = "message_id";
    public static final String EXTRA_ATTACHMENT_ID = "attachment_id";
    private static final String TAG = MucComposeMessageActivity.class.getSimpleName();

    /**
     * Set from buddyEntry in onStart and reset to 0 in onDestroy; MucAudioReceiver matches
     * broadcasts against it both on receipt and again when the download completes.
     */
    static long currentBuddyId = 0L;
    /**
     * Static, so every group screen shares one set; any instance's onDestroy clears it for all.
     */
    private static final Set<Long> pendingMsgIds = new HashSet<Long>();
    /**
     * Set true in onStart and false in onStop; MucChannelConnListener only re-announces the screen
     * to the server while it is true.
     */
    public static boolean isActivityStarted = true;
    /** True while a group chat screen is resumed; the message processor toasts / skips notifications then. */
    public static boolean mIsInFront = false;
    /** The group shown by the resumed chat screen ("" before any). */
    public static String mucId = "";
    /**
     * These codes come from ChannelApplication at class load time rather than being compile-time
     * constants, which is why onActivityResult compares them in an if-chain instead of a switch.
     */
    public static final int REQUEST_FOR_MUC_SETTING = ChannelApplication.getRequestCode();
    private static final int REQUEST_SHARE_BUDDY = ChannelApplication.getRequestCode();
    private static final int REQUEST_SHARE_GROUP = ChannelApplication.getRequestCode();
    private static final int REQUEST_FORWARD = ChannelApplication.getRequestCode();

    /**
     * Both observers are registered in onCreate only after the buddy is found; onDestroy
     * unregisters them only when non-null, so a screen that finished early does not touch the
     * resolver.
     */
    private ContentObserver attachmentObserver;
    private ContentObserver remindObserver;
    BuddyEntry buddyEntry;
    /**
     * Guards refreshBuddyInfo so a second refresh task is not started while one is running;
     * loadBuddyFromIntent resets it to false.
     */
    private boolean isRefreshingBuddy;
    /**
     * File path of the chat wallpaper; loaded into backgroundImageView in initViews and replaced
     * after BackgroundSelectActivity returns.
     */
    String backgroundPath;
    EditText inputEditText;
    private View sendButton;
    ImageView smileyToggleButton;
    PullDownRefreshListView messageListView;
    private PopupWindow loadingPopup;
    private ImageView backgroundImageView;
    private RequestHandle requestHandle;
    private TextView titleTextView;
    private SmileyPicker smileyPickerView;
    private LinearLayout inputContainer;
    private View contentView;
    private View loadingView;
    /**
     * The screen's own message list; created in initData, refilled by copy() in
     * showLoadedMessages, and its list object is the one the adapter was built over, so changes
     * show after notifyDataSetChanged.
     */
    MucMsgCacheManager msgCacheManager;
    MucInfo mucInfo;
    /**
     * Per-group status object owned by MucMessageCache; isInReadMode and the pull-in-progress and
     * pulled-all flags live here and are shared with any other holder of the same group's status.
     */
    MucMessageCache.GroupStatus groupStatus;
    private View rootView;
    MucPullManager pullManager;
    MucReadModeManager readModeManager;
    private String compressedPicPath;
    /**
     * @ members chosen for the next text, keyed by member id; created lazily in insertAtMembers,
     * pruned on every text change by removeDeletedAtMembers and cleared after each @ message is
     * sent.
     */
    HashMap<String, MucMember> atMembers;
    private PullDownRefreshListView.OnRefreshListener refreshListener;
    Context appContext;
    Handler uiHandler;
    /**
     * Target file of the last photo or GIF capture; kept across recreation through
     * KEY_CAPTURED_IMAGE_PATH and read when the capture result comes back.
     */
    private String capturedImagePath;
    private ScheduledExecutorService scheduledExecutor;
    private BuddyCache.BuddyDataChangeListener buddyChangeListener;
    private SendingMsgCache.SendingStatusChangeListener sendingStatusListener;
    int buddyType;
    Vibrator vibrator;
    /**
     * Starts as the orientation at creation; onConfigurationChanged only reassigns it with the
     * value it already holds.
     */
    private int lastOrientation;
    CityDataLoader cityDataLoader;
    DataQuery dataQuery;
    ProgressDialog progressDialog;
    /**
     * The message picked for forwarding from the context menu; ForwardMessageRunnable sends it,
     * and any result that is not RESULT_OK clears it first.
     */
    MucMessage pendingForwardMessage;
    ImageView moreButton;
    private ImageView attachButton;
    private SensorManager sensorManager;
    private NotificationBarHelper notificationBarHelper;
    /**
     * Requested orientation at creation; recording, the smiley panel and onPause put it back after
     * anything that changed it.
     */
    private int savedOrientation;
    String mucAccount;
    View audioRingContainer;
    AudioRecorderRing audioRecorderRing;
    TextView recordHintText;
    AudioRecordController audioRecorder;
    private TextView videoModeText;
    private LinearLayout atLayout;
    private VideoRecordingController videoController;
    private VideoRecordingView videoRecordingView;
    View scrollBottomView;
    private Button hideButton;
    ImageLoader2 imageLoader;
    View smileyContainer;
    View videoBackground;
    View recordingRing;
    /**
     * onLayoutChanged uses it to skip the first size change after a rotation, so a rotation is not
     * taken for the keyboard appearing or leaving.
     */
    private int lastConfigOrientation;
    /**
     * Speech recognition appends partial results here; speechPrefix keeps the text that was in the
     * input when recognition started.
     */
    private StringBuffer speechBuffer;
    private String speechPrefix;
    public MucMsgListAdapter msgListAdapter;
    public SmileyHelper smileyPicker;
    public VideoPlayerView videoPlayerView;
    private boolean hasBuddyAttachment = false;
    /**
     * Double.MAX_VALUE marks "no position yet"; both coordinates go unchanged to
     * sendLocationMucMsg in sendRecordedMessage.
     */
    double latitude = Double.MAX_VALUE;
    double longitude = Double.MAX_VALUE;
    String locationProvider = "b";
    private boolean isGroupChat = false;
    private SensorEventListener sensorListener = null;
    /**
     * Lets initData start the history load once per screen.
     */
    private boolean hasLoadedHistory = false;
    private long lastSyncTime = 0L;
    private View emptyPlaceholder = null;
    /**
     * Both handler message ids and the 15000 ms delay are instance fields, so MucComposeHandler
     * compares against them through its activity reference.
     */
    private final int MSG_LOAD_TIMEOUT = 1201;
    private final int MSG_SEND_TIMEOUT = 1202;
    private final int LOAD_TIMEOUT_MS = 15 * 1000;
    /**
     * Adapter row count taken just before an older page is requested; onMessagesLoaded uses it to
     * keep the rows the user was looking at in place once older rows are prepended.
     */
    private int lastMessageCount = 0;
    float rotationAngle = -1.0F;
    MucTaskManager taskManager = null;
    boolean buddyFetched = false;
    private boolean isHighQualityPic = false;
    private ContextAnimotionHelper animationHelper = new ContextAnimotionHelper();
    /**
     * atMessageSeq is the sequence of the message that @ mentioned the user; hasAtMessageSeq is
     * true when it is above zero, and atMessageIndex is the list index AtReadModeEvent found for
     * it.
     */
    private boolean hasAtMessageSeq = false;
    long atMessageSeq = 0L;
    int atMessageIndex = 0;
    /**
     * Kept so reloadHistoryTask and onDestroy can cancel a load still running.
     */
    private AsyncTask<Void, Void, MucMsgCacheManager> loadHistoryTask = null;
    private final XMPushBroadcastReceiver.ChannelConnListener channelConnListener = new MucChannelConnListener(this);
    private final BroadcastReceiver mucAudioReceiver = new MucAudioReceiver(this);
    private final int MODE_TEXT = 1;
    private final int MODE_VOICE = 3;
    private final int MODE_IMAGE = 4;
    private final int MODE_FILE = 6;
    private final int MODE_CONTACT = 7;
    public final int MODE_LOCATION = 8;
    private final int MODE_GIF = 9;
    public final int MODE_VIDEO = 10;
    private final int MODE_SHARE = 11;
    private final int MODE_SUBSCRIBE = 12;
    private VideoRecordingController.VideoRecordingCallBack videoRecordingCallback = new MucVideoRecordingCallBack(this);
    /**
     * Persisted in "pref_key_is_recording_video_mode" (default true); RecordTouchListener sends
     * presses to the video or the audio path by this flag.
     */
    boolean isVideoMode = false;
    /**
     * Auto-scrolling after loads is skipped while this is true; onResume sets it false and
     * isLoading returns it.
     */
    boolean isPaused = false;
    private final int STATE_IDLE = 0;
    private final int STATE_RECORDING = 1;
    private final int STATE_CANCEL = 2;
    private final int STATE_PREVIEW = 3;
    private final int STATE_SENT = 4;
    /**
     * Unregistered from MucMessageCache in unregisterListeners when non-null.
     */
    MucMessageCache.MucMessageListener messageListener = null;
    /**
     * Last keyboard state derived in onLayoutChanged; the shown/hidden runnables are posted only
     * when this flips.
     */
    private boolean isKeyboardShown = false;
    MucMessageCache.MucIQListener iqListener = null;

    /**
     * Chats of buddyType 18 open MucSettingActivity keyed by the group account; any other type
     * opens GroupManagerActivity keyed by the account looked up from the buddy id.
     */
    final void openGroupSettings() {
        if (buddyType == 18) {
            Intent intent = new Intent(this, MucSettingActivity.class);
            intent.putExtra("group_Id", buddyEntry.accountName);
            // SINGLE_TOP with REORDER_TO_FRONT reuses an existing settings screen and brings it
            // forward instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        } else {
            MiliaoStatistic.recordAction(this, 1022);
            Intent intent = new Intent(this, GroupManagerActivity.class);
            // The buddy id is cast to int for the lookup, so only the low 32 bits of the id are
            // passed.
            intent.putExtra("g_id", WifiMessage.Buddy.tryGetAccount((int) buddyEntry.mBuddyId, this));
            startActivity(intent);
        }
    }

    private void openNameCard() {
        Intent intent = new Intent(this, UserInfoActivity.class);
        intent.putExtra("account", buddyEntry.accountName);
        intent.putExtra("refer", "a");
        // CLEAR_TOP drops any activities above an existing profile screen so the back stack does
        // not grow on repeated taps.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    private void loadMessagesTask() {
        // Reads the group's messages from the database in the background; the result goes to
        // showLoadedMessages, which replaces the screen's list and scrolls to the bottom.
        AsyncTaskUtils.exe(new LoadMessagesTask(this), new Void[0]);
    }

    private void reloadHistoryTask() {
        // A still-running load is cancelled first; a cancelled AsyncTask does not run
        // onPostExecute, so only the newest load copies into msgCacheManager.
        if (loadHistoryTask != null
                && loadHistoryTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadHistoryTask.cancel(true);
        }
        loadHistoryTask = new LoadHistoryTask(this);
        AsyncTaskUtils.exe(loadHistoryTask, new Void[0]);
    }

    /**
     * Runs on a background thread from LoadRecentMessagesTask. After refreshing the cache it looks
     * at the last held message; when its sequence is below the group's last sequence, a "pullold"
     * IQ is sent carrying the group's last sequence. Example: last held 120, group last 150 gives
     * "pullold" with 150; an empty list sends nothing.
     */
    private void loadOlderMessages() {
        msgCacheManager.refresh();
        int count = msgCacheManager.getMsgList().size();
        if (count > 0) {
            List<MucMessage> list = msgCacheManager.getMsgList();
            count--;
            MucMessage msg = list.get(count);
            if (msg != null && msg.getMsgSeq() < mucInfo.getLastMsgSeq()) {
                MucMessageProcessor.getInstance(appContext).sendIqWithAction(mucAccount, "pullold", mucInfo.getLastMsgSeq());
            }
        }
    }

    /**
     * Sends a sync IQ for this one group off the UI thread; onCreate calls it only when the buddy
     * id is positive.
     */
    private void fetchMessagesAsync() {
        AsyncTaskUtils.exe(new FetchMessagesTask(this), (Void[]) null);
    }

    /**
     * Takes the larger of the newest held sequence and the group's last sequence and reports it as
     * read only when it moves past the stored read sequence. Example: newest held 98, group last
     * 100, readSeq 95 gives position 100, which is sent; with readSeq 100 nothing is sent. Called
     * from onDestroy.
     */
    private void updateReadPosition() {
        int count = msgCacheManager.getMsgList().size();
        if (count > 0 && buddyEntry != null) {
            List<MucMessage> list = msgCacheManager.getMsgList();
            count--;
            MucMessage message = list.get(count);
            long position;
            if (message.getMsgSeq() > mucInfo.getLastMsgSeq()) {
                position = message.getMsgSeq();
            } else {
                position = mucInfo.getLastMsgSeq();
            }
            if (position > mucInfo.getReadSeq()) {
                // The read IQ goes on the network executor so onDestroy does not wait on it.
                ChannelApplication.execute(new UpdateReadPositionRunnable(this, position), CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
            }
        }
    }

    private void initSmileyPicker() {
        // The picker is bound once; after that getEditText() is non-null and repeated toggles do
        // not register the listeners again.
        if (smileyPickerView.getEditText() == null) {
            smileyPickerView.bindEditText(inputEditText, false);
            smileyPickerView.setOnSmileySelectListener(new SmileySelectListener(this));
            smileyPickerView.setOnStateListener(new SmileyStateListener(this));
            smileyPickerView.setShowRecent(true);
        }
    }

    private void initPullRefresh() {
        // Pull-down texts, icon and colour of the list header; MucRefreshListener then asks
        // loadRecentMessages whether a pull can start.
        messageListView.setPullDownText(getString(2131233152), getString(2131233153));
        messageListView.setPullDownLine2Text("");
        messageListView.setRefreshDrawable(getResources().getDrawable(2130839341));
        refreshListener = new MucRefreshListener(this);
        messageListView.setRefreshListener(refreshListener);
        messageListView.setDividerHeight(0);
        messageListView.setPullDownEnabled(true);
        messageListView.setPullDownTextColor(getResources().getColor(2131296362));
    }

    /**
     * Must run after loadBuddyFromIntent has set buddyEntry and after appContext is set, since
     * both are read here; onCreate keeps that order.
     */
    private void initViews() {
        rootView = findViewById(2131165565);
        backgroundImageView = (ImageView) findViewById(2131165566);
        // Loading a large wallpaper can exhaust memory; on OutOfMemoryError a plain colour
        // drawable replaces it so the screen still opens.
        try {
            backgroundImageView.setImageDrawable(new BitmapDrawable(
                    Resources.getSystem(),
                    BackgroundSelectActivity.loadBitmap(backgroundPath, this)));
        } catch (OutOfMemoryError e) {
            backgroundImageView.setImageDrawable(new ColorDrawable(getResources().getColor(2131296364)));
        }

        messageListView = (PullDownRefreshListView) findViewById(2131165577);
        messageListView.setOnItemClickListener(new MessageItemClickListener(this));
        messageListView.setDivider(null);

        inputEditText = (EditText) findViewById(2131165564);
        smileyPickerView = (SmileyPicker) findViewById(2131165591);
        inputContainer = (LinearLayout) findViewById(2131165568);
        inputEditText.addTextChangedListener(this);
        inputEditText.setOnTouchListener(new InputTouchListener(this));
        inputEditText.setOnClickListener(new InputClickListener(this));
        inputEditText.setOnEditorActionListener(new InputEditorActionListener(this));

        sendButton = findViewById(2131165584);
        // Enabled only when the input already has text; onTextChanged keeps it in step afterwards.
        sendButton.setEnabled(!TextUtils.isEmpty(inputEditText.getText().toString()));
        sendButton.setOnClickListener(this);

        smileyToggleButton = (ImageView) findViewById(2131165585);
        smileyToggleButton.setOnClickListener(this);

        attachButton = (ImageView) findViewById(2131165583);
        attachButton.setOnClickListener(this);

        titleTextView = (TextView) findViewById(2131165573);
        titleTextView.setOnClickListener(this);
        // The title stays in its layout state unless the buddy id is positive.
        if (buddyEntry.mBuddyId > 0L) {
            titleTextView.setVisibility(View.VISIBLE);
        }

        videoBackground = findViewById(2131165586);
        recordingRing = findViewById(2131165578);
        videoBackground.setBackgroundResource(2130838143);
        audioRingContainer = recordingRing.findViewById(2131165298);
        audioRecorderRing = (AudioRecorderRing) recordingRing.findViewById(2131165304);
        recordHintText = (TextView) recordingRing.findViewById(2131165297);
        audioRecorderRing.init(2131165306, 2131165305);

        videoModeText = (TextView) findViewById(2131165589);
        // Reads the persisted record mode (default video) before updateVideoButtons draws the
        // buttons for it.
        isVideoMode = MLPreferenceUtils.getBoolean(appContext, "pref_key_is_recording_video_mode", true);
        updateVideoButtons();
        findViewById(2131165590).setOnClickListener(this);
        findViewById(2131165588).setOnClickListener(this);
        findViewById(2131165277).setOnClickListener(this);

        videoModeText.setOnTouchListener(new RecordTouchListener(this));
        // Same view id as videoBackground above, so both fields hold one view and showing or
        // hiding one affects the other.
        smileyContainer = findViewById(2131165586);
        moreButton = (ImageView) findViewById(2131166209);
        moreButton.setOnClickListener(new MoreButtonClickListener(this));
        findViewById(2131165570).setOnClickListener(new BackButtonClickListener(this));

        // The animation view from the layout receives the keyword animations that
        // checkAndPlayAnimotion starts.
        animationHelper.setAnimotionContainer((AnimMovie) findViewById(2131165581));

        videoPlayerView = new VideoPlayerView(this);
        videoPlayerView.init();

        videoRecordingView = new VideoRecordingView(this);
        videoRecordingView.init();
    }

    private void updateVideoButtons() {
        // Without video support only the voice label shows and all three video controls are gone.
        // With support, the label and icon follow isVideoMode, the mode switch shows the other
        // mode's button, and the camera flip button shows only in video mode with more than one
        // camera.
        if (CameraUtils.isVideoSupported(buddyType, buddyEntry)) {
            videoModeText.setText(isVideoMode ? 2131233798 : 2131231606);

            // With a single camera this is false whatever the preference says, so the back-camera
            // icon is used.
            final boolean isFrontCamera = CameraUtils.getCameraCount() > 1
                    && MLPreferenceUtils.getBoolean(appContext, "pref_key_video_recording_is_front_camera", true);
            final int cameraIcon = isFrontCamera ? 2130838079 : 2130838078;
            videoModeText.setCompoundDrawablesWithIntrinsicBounds(!isVideoMode ? 2130838080 : cameraIcon, 0, 0, 0);
            findViewById(2131165588).setVisibility(isVideoMode ? View.VISIBLE : View.GONE);
            findViewById(2131165590).setVisibility(isVideoMode ? View.GONE : View.VISIBLE);

            final ImageView inversionButton = (ImageView) findViewById(2131165277);
            inversionButton.setImageDrawable(appContext.getResources().getDrawable(isFrontCamera
                    ? 2130837915
                    : 2130837914));
            // Example: video mode with 2 cameras shows the flip button; voice mode, or video mode
            // with 1 camera, hides it.
            inversionButton.setVisibility(!isVideoMode || CameraUtils.getCameraCount() <= 1 ? View.GONE : View.VISIBLE);
        } else {
            videoModeText.setText(2131231606);
            findViewById(2131165590).setVisibility(View.GONE);
            findViewById(2131165588).setVisibility(View.GONE);
            findViewById(2131165277).setVisibility(View.GONE);
        }
    }

    final void takePhoto() {
        // The SD card must be mounted and not busy; a full card gets its own toast and no camera
        // launch.
        if (!CommonUtils.isSdCardUnmounted() && !CommonUtils.isSdCardBusy()) {
            if (CommonUtils.isSdCardFull()) {
                Toast.makeText(getApplicationContext(), getString(2131231420), Toast.LENGTH_SHORT).show();
            } else {
                final Intent photoIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // The photo goes into the attachment directory created for type 2 under a
                // timestamp name; the path is kept in capturedImagePath for the
                // REQUEST_CAPTURE_IMAGE result.
                capturedImagePath = CommonUtils.getFilePath(AttachmentUtils.makeDirsIfNeeded(2),
                        DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()).toString() + ".jpg");
                // "output" is the value of MediaStore.EXTRA_OUTPUT, telling the camera app where
                // to write the full-size picture.
                photoIntent.putExtra("output", Uri.fromFile(new File(capturedImagePath)));
                // When isIntentAvailable reports false a toast is shown instead of launching.
                if (!CommonUtils.isIntentAvailable(appContext, photoIntent)) {
                    Toast.makeText(appContext, 2131231079, Toast.LENGTH_SHORT).show();
                } else {
                    startActivityForResult(photoIntent, REQUEST_CAPTURE_IMAGE);
                }
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(2131231131), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picked image does not go straight out: REQUEST_PICK_IMAGE opens ShowPicToSubmitOrCancel
     * first, and only its confirmation sends it.
     */
    final void pickImage() {
        if (!CommonUtils.isSdCardUnmounted() && !CommonUtils.isSdCardBusy()) {
            Intent intent = new Intent("android.intent.action.PICK");
            intent.setType("image/*");
            if (!CommonUtils.isIntentAvailable(appContext, intent)) {
                Toast.makeText(appContext, 2131231079, Toast.LENGTH_SHORT).show();
            } else {
                // Wrapped in a chooser titled from resources so the user picks the gallery app.
                startActivityForResult(Intent.createChooser(intent, appContext.getString(2131231287)),
                        REQUEST_PICK_IMAGE);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(2131231106), Toast.LENGTH_SHORT).show();
        }
    }

    final void recordGif() {
        if (!CommonUtils.isSdCardUnmounted() && !CommonUtils.isSdCardBusy()) {
            if (CommonUtils.isSdCardFull()) {
                Toast.makeText(getApplicationContext(), getString(2131231295), Toast.LENGTH_SHORT).show();
            } else if (!getPackageManager().hasSystemFeature("android.hardware.camera")) {
                Toast.makeText(this, 2131231070, Toast.LENGTH_SHORT).show();
            } else {
                // The GIF path is written into the GIFDataModel singleton, which
                // GifRecorderActivity reads from; REQUEST_RECORD_GIF then sends that file as type
                // 17 if it exists.
                capturedImagePath = CommonUtils.getFilePath(AttachmentUtils.makeDirsIfNeeded(2),
                        DateFormat.format("yyyyMMdd_kkmmss", System.currentTimeMillis()).toString() + ".gif");
                GIFDataModel.getInstance().saveFilePath = capturedImagePath;
                startActivityForResult(new Intent(appContext, GifRecorderActivity.class), REQUEST_RECORD_GIF);
            }
        } else {
            Toast.makeText(getApplicationContext(), getString(2131231543), Toast.LENGTH_SHORT).show();
        }
    }

    final void selectMucMembers() {
        Intent intent = new Intent();
        intent.setClass(this, MucMemberActivity.class);
        // The picker gets the formatted group account, the 15-member limit and the flag for @
        // selection; the result returns through REQUEST_SELECT_MEMBER.
        intent.putExtra(MucMemberActivity.GROUP_ID, JIDUtils.formatMucAccount(mucAccount));
        intent.putExtra(MucMemberActivity.KEY_MAX_SELECT_NUM, MAX_AT_MEMBERS);
        intent.putExtra(MucMemberActivity.KEY_FOR_SELECT_AT_MEMBER, true);
        startActivityForResult(intent, REQUEST_SELECT_MEMBER);
    }

    /**
     * getDuration is in milliseconds (onRecordFinished divides it by 1000). Under 1000 ms the file
     * is deleted with a toast; otherwise a file under 1000 bytes is deleted, with a toast only if
     * it held anything. Example: a 3 s recording of 600 bytes is deleted with a toast;
     * onRecordFinished then finds no file and sends nothing.
     */
    final void checkRecordingFile() {
        if ((int) audioRecorder.getDuration() < 1000) {
            deleteRecordingFile();
            Toast.makeText(this, 2131232344, Toast.LENGTH_SHORT).show();
        } else {
            final File recordingFile = new File(audioRecorder.getFilePath());
            if (recordingFile.length() < 1000L) {
                if (recordingFile.length() > 0L) {
                    Toast.makeText(this, 2131231607, Toast.LENGTH_SHORT).show();
                    MyLog.info("small recording file");
                }
                recordingFile.delete();
            }
        }
    }

    private void deleteRecordingFile() {
        // An empty path means nothing was recorded, so no file is touched.
        if (!TextUtils.isEmpty(audioRecorder.getFilePath())) {
            new File(audioRecorder.getFilePath()).delete();
        }
    }

    private void setupListAdapter() {
        // Later calls only scroll, and only when the last visible row is within two rows of the
        // end. Example: 50 rows, last visible 48 or 49 scrolls; 47 does not.
        if (msgListAdapter != null) {
            if (messageListView.getLastVisiblePosition() > messageListView.getCount() - 3) {
                scrollToBottom();
            }
        } else {
            msgListAdapter = new MucMsgListAdapter(this,
                    mucAccount,
                    Pattern.compile("https*://"),
                    buddyEntry,
                    true,
                    msgCacheManager.getMsgList(),
                    imageLoader);
            msgListAdapter.setLoadedAll(false);
            msgListAdapter.setMucInfo(mucInfo);
            // When opened at an @ message, the adapter is handed that sequence as its last
            // timestamp.
            if (hasAtMessageSeq) {
                msgListAdapter.setLastTimestamp(atMessageSeq);
            }
            messageListView.setAdapter(msgListAdapter);
            messageListView.setStackFromBottom(false);
            // Registers the list for long presses; onCreateContextMenu builds the per-message
            // items.
            registerForContextMenu(messageListView);
            messageListView.setItemsCanFocus(false);
            messageListView.setVisibility(View.VISIBLE);
            messageListView.setOnScrollListener(new MessageListScrollListener(this));
            scrollToBottom();
        }
    }

    final void scrollToBottom() {
        // Targets position size + header count, one past the last message's position. Example: 20
        // messages and 1 header give setSelection(21), the last message sitting at 20; lists of 0
        // or 1 rows are left alone.
        if (messageListView.getCount() > 1) {
            messageListView.setSelection(
                    msgCacheManager.getMsgList().size() + messageListView.getHeaderViewsCount());
        }
    }

    private void showSmileyPanel() {
        // -1 means no known keyboard height, so showSmileyPanelAt takes the show2 path.
        showSmileyPanelAt(-1);
    }

    final void hideSmileyPanel() {
        smileyToggleButton.setImageDrawable(getResources().getDrawable(2130838063));
        smileyPickerView.hide();
        // Restores the requested orientation and gives the input area its weight back after the
        // panel.
        setRequestedOrientation(savedOrientation);
        restoreInputWeight();
    }

    final void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so the keyboard is left as it is.
        final View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    final void sendTextMessage() {
        String body = inputEditText.getEditableText().toString();
        // An empty input gets a long toast and sends nothing.
        if (TextUtils.isEmpty(body)) {
            Toast.makeText(this, getString(2131231645), Toast.LENGTH_LONG).show();
        } else {
            // Smiley spans are converted back to their plain text form (mode 1) before sending as
            // a type 1 text.
            sendTextOrUri(SmileyParser.getInstance().toPlainText(body, 1).toString(), 1, 0, null);
        }
    }

    private void refreshHeader() {
        updateTitleText();
    }

    private void updateTitleText() {
        // Only group chats set the title here; it is the group name from mucInfo.
        if (isGroupChat && buddyEntry != null) {
            String displayName = mucInfo.getGroupName();
            titleTextView.setText(displayName);
        }
    }

    // Drops @-members whose annotation span was removed from the input
    private void removeDeletedAtMembers() {
        // Each Annotation value has the form "@name<id>"; the id between the last "<" and the last
        // ">" is struck from a copy of the map, and ids left in the copy are removed from
        // atMembers. Example: map {12345, 678} with only "@Ann<12345>" left in the text removes
        // 678. Annotations without "<" are ignored.
        if (atMembers != null && atMembers.size() > 0) {
            Editable editable = inputEditText.getText();
            Annotation[] annotations = editable.getSpans(0, editable.length(), Annotation.class);
            HashMap<String, MucMember> temp = new HashMap<String, MucMember>(atMembers);
            for (int i = 0; i < annotations.length; i++) {
                if (annotations[i].getValue().lastIndexOf("<") > -1) {
                    String key = annotations[i].getValue().substring(annotations[i].getValue().lastIndexOf("<") + 1,
                            annotations[i].getValue().lastIndexOf(">"));
                    if (temp.containsKey(key)) {
                        temp.remove(key);
                    }
                }
            }
            if (temp.size() > 0) {
                Set<String> keys = temp.keySet();
                for (String key : keys) {
                    atMembers.remove(key);
                }
            }
        }
    }

    /**
     * Launch intent for a group; only EXTRA_ACCOUNT_NAME is set, which loadBuddyFromIntent
     * resolves.
     */
    public static Intent createIntent(Context context, String buddyAccount) {
        final Intent intent = new Intent(context, MucComposeMessageActivity.class);
        intent.putExtra(EXTRA_ACCOUNT_NAME, buddyAccount);
        return intent;
    }

    /**
     * Null buddy gives null and a non-positive buddy id gives "". Otherwise types 2 and 7 share
     * one template pair, type 1 has another and every other type a third, each filled with the
     * display name and the id taken from the account name. Used where a message body is a fixed
     * marker string.
     */
    public static String describeBuddy(final Context context, final BuddyEntry buddy) {
        String result;
        if (buddy == null) {
            result = null;
        } else {
            final String account = buddy.accountName;
            final String nickname = WifiMessage.Buddy.tryGetBuddyDisplayName(buddy.mBuddyId, context);
            final String shortName = String.valueOf(CommonUtils.getMiIDFromAccountName(account));
            if (buddy.mBuddyId > 0L) {
                if (2 != buddy.type && 7 != buddy.type) {
                    if (1 == buddy.type) {
                        result = context.getString(2131231664, nickname, shortName) + context.getString(2131231666);
                    } else {
                        result = context.getString(2131231665, nickname, shortName) + context.getString(2131231666);
                    }
                } else {
                    result = context.getString(2131231668, nickname, shortName) + context.getString(2131231669);
                }
            } else {
                result = "";
            }
        }
        return result;
    }

    /**
     * Builds the "+" menu in a fixed order; each item's listener dismisses the dialog before
     * acting. Invite is left out for buddyType 12, 114 and 18, the history item's action depends
     * on the buddy's type, and the card share item appears only when
     * CommonUtils.isCardShareEnabled allows it.
     */
    private List<Object> buildMenuItems(final OpenAppMenuDialog menuDialog) {
        final List<Object> items = new ArrayList<Object>();
        new OpenAppMenuItem();

        OpenAppMenuItem captureItem = new OpenAppMenuItem();
        captureItem.title = appContext.getString(2131232335);
        captureItem.iconResId = 2130838845;
        captureItem.listener = new CaptureMenuListener(this, menuDialog);
        items.add(captureItem);

        OpenAppMenuItem pickItem = new OpenAppMenuItem();
        pickItem.title = appContext.getString(2131232336);
        pickItem.iconResId = 2130838851;
        pickItem.listener = new PickImageMenuListener(this, menuDialog);
        items.add(pickItem);

        OpenAppMenuItem gifItem = new OpenAppMenuItem();
        gifItem.title = getString(2131231754);
        gifItem.iconResId = 2130838810;
        gifItem.listener = new GifMenuListener(this, menuDialog);
        items.add(gifItem);

        OpenAppMenuItem atItem = new OpenAppMenuItem();
        atItem.title = "@";
        atItem.iconResId = 2130838844;
        atItem.listener = new AtMenuListener(this, menuDialog);
        items.add(atItem);

        OpenAppMenuItem contactItem = new OpenAppMenuItem();
        contactItem.title = getString(2131233584);
        contactItem.iconResId = 2130838846;
        contactItem.listener = new ContactMenuListener(this, menuDialog);
        items.add(contactItem);

        OpenAppMenuItem buddyCardItem = new OpenAppMenuItem();
        buddyCardItem.title = getString(2131232634);
        buddyCardItem.iconResId = 2130838808;
        buddyCardItem.listener = new BuddyCardMenuListener(this, menuDialog);
        items.add(buddyCardItem);

        OpenAppMenuItem groupCardItem = new OpenAppMenuItem();
        groupCardItem.title = appContext.getString(2131232337);
        groupCardItem.iconResId = 2130838848;
        groupCardItem.listener = new GroupCardMenuListener(this, menuDialog);
        items.add(groupCardItem);

        OpenAppMenuItem backgroundItem = new OpenAppMenuItem();
        backgroundItem.title = getString(2131232700);
        backgroundItem.iconResId = 2130838847;
        backgroundItem.listener = new BackgroundMenuListener(this, menuDialog);
        items.add(backgroundItem);

        // Group voice-call invites are offered for every buddyType except 12, 114 and 18.
        if (buddyType != 12 && buddyType != 114 && buddyType != 18) {
            OpenAppMenuItem inviteItem = new OpenAppMenuItem();
            inviteItem.title = getString(2131232026);
            inviteItem.iconResId = 2130838849;
            inviteItem.listener = new InviteCallMenuListener(this, menuDialog);
            items.add(inviteItem);
        }

        OpenAppMenuItem historyItem = new OpenAppMenuItem();
        historyItem.title = getString(2131232340);
        historyItem.iconResId = 2130838807;
        // Type 8 opens the one-to-one ComposeMessageActivity for the account; every other type
        // reloads messages through onMenuRefresh.
        if (buddyEntry.type == 8) {
            historyItem.listener = new HistoryActivityMenuListener(this, menuDialog);
            items.add(historyItem);
        } else {
            historyItem.listener = new HistoryReloadMenuListener(this, menuDialog);
            items.add(historyItem);
        }

        if (CommonUtils.isCardShareEnabled(appContext)) {
            OpenAppMenuItem cardShareItem = new OpenAppMenuItem();
            cardShareItem.title = getString(2131232339);
            cardShareItem.iconResId = 2130838809;
            cardShareItem.listener = new CardShareMenuListener(this, menuDialog);
            items.add(cardShareItem);
        }
        return items;
    }

    private void setInputHeight(int height) {
        // Only while the smiley panel is open: the input area gets a fixed height and weight 0 so
        // it does not stretch; restoreInputWeight sets the weight back to 1.
        if (smileyPickerView.isShowing()) {
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputContainer.getLayoutParams();
            params.height = height;
            params.weight = 0.0F;
        }
    }

    /**
     * Works only in portrait, matching handleVideoTouch, which starts recording only in portrait.
     * x == -1 marks a call from MucVideoRecordingCallBack, which never counts as a cancel. A
     * hardware error turns video recording off in preferences, redraws the buttons and shows a
     * dialog; a release in the cancel area records a statistic and toasts; a duration the
     * controller rejects toasts; otherwise the file goes out through sendImageMessage.
     */
    private void handleVideoRecordingResult(int x, int y) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(savedOrientation);
            final boolean isCancel = x != -1 ? videoRecordingView.isInCancelArea(x, y) : false;
            videoBackground.setBackgroundResource(2130838143);
            // Only a controller that is still running is stopped and judged, so a second release
            // after the callback already stopped it does nothing.
            if (videoController != null && !videoController.isStopped()) {
                videoController.stop();
                if (!videoController.hasHardwareError()) {
                    if (!isCancel) {
                        if (videoController.isDurationValid()) {
                            Uri videoUri;
                            if (!TextUtils.isEmpty(videoController.getVideoPath())) {
                                videoUri = Uri.fromFile(new File(videoController.getVideoPath()));
                            } else {
                                videoUri = null;
                            }
                            if (videoUri != null) {
                                sendImageMessage(videoUri, videoController.getDuration());
                            }
                        } else {
                            Toast.makeText(appContext, 2131233805, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        MiliaoStatistic.recordAction(this, 3002);
                        Toast.makeText(appContext, 2131233835, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    MLPreferenceUtils.putBoolean(appContext, "pref_key_disable_video_recording", true);
                    updateVideoButtons();
                    new AlertDialog.Builder(this)
                            .setTitle(2131231191)
                            .setMessage(2131233864)
                            .setPositiveButton(2131233865, new VideoErrorDialogListener(this))
                            .setNegativeButton(2131233866, null)
                            .show();
                }
            }
        }
    }

    // Detects the soft keyboard showing or hiding from layout height changes
    private void onLayoutChanged(int left, int top, int right, int bottom) {
        // The wallpaper keeps the full display height on every size change instead of shrinking
        // with the window.
        backgroundImageView.getLayoutParams().height = getWindowManager().getDefaultDisplay().getHeight();
        final int orientation = getResources().getConfiguration().orientation;
        // The first size change after a rotation only records the orientation, so rotating is not
        // read as the keyboard moving.
        if (lastConfigOrientation != orientation) {
            lastConfigOrientation = orientation;
        } else {
            final int gap = getResources().getDimensionPixelSize(2131361828);
            // A zero height on either side is a first layout, not a keyboard change, and is
            // skipped.
            if (Math.abs(top - bottom) >= gap && top != 0 && bottom != 0) {
                if (top < bottom) {
                    if (!isKeyboardShown) {
                        uiHandler.post(new KeyboardShownRunnable(this));
                    }
                    isKeyboardShown = true;
                } else if (top > bottom) {
                    // A hide is only acted on when the smiley panel is not open, since the panel
                    // replaces the keyboard's space.
                    if (isKeyboardShown && !smileyPickerView.isShowing()) {
                        uiHandler.post(new KeyboardHiddenRunnable(this));
                    }
                    isKeyboardShown = false;
                }
                // 50 ms lets the relayout finish before the list scrolls to its end.
                scrollToBottomDelayed(50L);
            }
        }
    }

    private void handleMemberSelection(int requestCode, int resultCode, Intent data) {
        // Only an OK result for the member picker adds members; null data becomes a null list,
        // which insertAtMembers ignores.
        if (requestCode == REQUEST_SELECT_MEMBER && resultCode == RESULT_OK) {
            insertAtMembers(data != null ? data.<MucMember>getParcelableArrayListExtra("selected_member") : null);
        }
    }

    public static void addPendingMsgId(long id) {
        // Static set shared by every group screen; containsPendingMsgId reads it and onDestroy
        // clears it.
        pendingMsgIds.add(id);
    }

    public static void hideSoftInput(Activity activity) {
        CommonUtils.hideSoftInput(activity);
    }

    /**
     * Used for recorded video: type 4, outbound status 1, sent from the file uri with the duration
     * the controller reported.
     */
    private void sendImageMessage(Uri uri, int duration) {
        final MucMessage msg = new MucMessage(mucAccount);
        msg.setOutboundStatus(1);
        msg.setMessageType(4);
        msg.setToId(mucAccount);
        msg.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
        msg.setGroupId(String.valueOf(mucAccount));
        msg.setSendTime(System.currentTimeMillis());
        MucMessageProcessor.getInstance(appContext).sendRichTextMucMsg(msg, uri, 1, duration);
    }

    /**
     * Sent as a rich text message from the uri; msgType is whatever the caller decided (2 for
     * picked images, the original type when forwarding).
     */
    private void sendAttachmentMessage(Uri uri, String body, int msgType) {
        final MucMessage msg = new MucMessage(mucAccount);
        msg.setOutboundStatus(1);
        msg.setBody(body);
        msg.setMessageType(msgType);
        msg.setToId(mucAccount);
        msg.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
        msg.setGroupId(String.valueOf(mucAccount));
        msg.setSendTime(System.currentTimeMillis());
        MucMessageProcessor.getInstance(appContext).sendRichTextMucMsg(msg, uri, 1, false);
    }

    private void replaceAnnotations(Editable editable) {
        // Changes the Editable in place: each @ chip's visible "@name" is replaced by its stored
        // value "@name<id>". Callers that need the displayed text must read it before calling
        // this, as sendTextWithAt and onDestroy do.
        if (editable != null && editable.length() > 0) {
            Annotation[] annotations =
                    editable.getSpans(0, editable.length(), Annotation.class);
            for (int i = 0; i < annotations.length; i++) {
                editable.replace(editable.getSpanStart(annotations[i]),
                        editable.getSpanEnd(annotations[i]), annotations[i].getValue());
            }
        }
    }

    private void handleAudioTouch(View v, MotionEvent event) {
        // The controller sees every touch first; the switch only adds the screen's reactions on
        // top.
        audioRecorder.onTouch(v, event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                MiliaoStatistic.recordAction(this, buddyType == 8 ? 2062 : 2036);
                hideSoftInput(this);
                recordHintText.setText(2131231611);
                break;
            case MotionEvent.ACTION_UP:
                // On release the orientation is restored and the recording is cancelled when the
                // finger is lifted inside the recording ring.
                setRequestedOrientation(savedOrientation);
                audioRecorder.setCancelled(isInsideView((int) event.getRawX(), (int) event.getRawY()));
                audioRecorder.stopRecording();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_UP:
                // While moving, the ring swaps to its cancel view whenever the finger is over it.
                updateRecordingViewVisibility((int) event.getRawX(), (int) event.getRawY());
                break;
            default:
                break;
        }
    }

    private void onNewMessage(MucMessage message) {
        // In read mode the list holds a window pulled from the server, so incoming messages are
        // not merged; the user's own message ends read mode and reloads from the database. Outside
        // read mode a message that addMucMsg accepts is merged, sorted and drawn.
        if (message != null && msgCacheManager != null) {
            if (groupStatus.isInReadMode) {
                if (!message.isInbound()) {
                    groupStatus.isInReadMode = false;
                    loadMessagesTask();
                }
            } else if (msgCacheManager.addMucMsg(message, true)) {
                msgCacheManager.sortMsgList();
                msgListAdapter.notifyDataSetChanged();
                final int lastVisibleItem = messageListView.getLastVisiblePosition();
                final int totalItemCount = messageListView.getCount();
                // Example: with 40 rows, a last visible position of 37 or more counts as at the
                // bottom.
                final boolean isAtBottom = lastVisibleItem >= totalItemCount - 3;
                // Own messages always scroll into view; received ones only when the user is
                // already near the end.
                if (!message.isInbound() || isAtBottom) {
                    scrollToBottom();
                }
            }
        }
    }

    /**
     * Only outbound messages with status 0 or 1 are resent, and only while the push channel is
     * connected. The resend state is marked on the UI handler first; the branch then depends on
     * the message type, from remind messages through cards and @ texts to attachments that need a
     * fresh upload.
     */
    public static void resendMessage(MucMessage msg, Context context) {
        if (msg != null && !msg.isInbound()) {
            int status = msg.getOutboundStatus();
            if (status == 0 || status == 1) {
                String body = msg.getBody();
                long id = msg.getMsgId();
                int msgType = msg.getMessageType();
                if (!XMPushBroadcastReceiver.isChannelConnected()) {
                    Toast.makeText(context, 2131231885, Toast.LENGTH_SHORT).show();
                } else {
                    ChannelApplication.getUiHandler().post(new ResendStatusRunnable(msg));
                    String filePath = msg.getFilePath();
                    // Remind messages read their remind row first; with no row nothing is resent.
                    if (MessageTypes.isRemindType(msgType)) {
                        long remindId = msg.getRemindId();
                        ContentValues values = WifiMessage.Remind.toContentValues(context.getContentResolver()
                                .query(ContentUris.withAppendedId(WifiMessage.Remind.CONTENT_URI, remindId),
                                        WifiMessage.Remind.PROJECTION, null, null, null));
                        if (values != null) {
                            if (msgType == 18) {
                                MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                            } else if (msgType == 19) {
                                Attachment attachment = WifiMessage.Sms.getAttachmentById(
                                        values.getAsLong("attachment_id").longValue(), context);
                                // An attachment that already has a url is reused; without one the
                                // local file is uploaded again in ResendRemindAttachmentTask.
                                if (!TextUtils.isEmpty(attachment.url)) {
                                    msg.setAttachment(attachment);
                                    MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                                } else {
                                    new ResendRemindAttachmentTask(filePath, context, attachment, msg, id)
                                            .execute(new Void[0]);
                                }
                            }
                        }
                    } else if (msgType == 35) {
                        MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                    } else if (msgType == 34) {
                        MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                    } else if (msgType == 33) {
                        MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                    } else if (msgType == 16) {
                        MyLog.info("------------------------------resend openAppMessage!!!--------------------------------");
                    } else if (msgType == 37) {
                        MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                    } else if (MessageTypes.isAttachmentType(msgType)) {
                        // Attachment types go through ResendAttachmentTask, which uploads the
                        // local file again off the UI thread.
                        new ResendAttachmentTask(context, body, filePath, msg, id).execute(new Void[0]);
                    } else if (msgType == 6) {
                        // Type 6 is resent only when AttachmentManager still has its attachment.
                        Attachment attachment = AttachmentManager.getAttachment(id, context);
                        if (attachment != null) {
                            msg.setAttachment(attachment);
                            MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                        }
                    } else {
                        MucMessageProcessor.getInstance(context).sendMucMsg(msg, true);
                        DebugLogUtils.log(context, 1);
                    }
                }
            }
        }
    }

    /**
     * Static so transmitMsg and sendCard can use it without a screen; the sender comes from
     * XiaoMiJID.getDefault() and the card rides on the message itself.
     */
    private static void sendSystemMessage(
            final Card shareInfo,
            final int msgType,
            final String buddyAccount) {
        final MucMessage msg = new MucMessage(buddyAccount);
        msg.setOutboundStatus(1);
        msg.setMessageType(msgType);
        msg.setFromId(XiaoMiJID.getDefault().getUUID());
        msg.setGroupId(String.valueOf(buddyAccount));
        msg.setSendTime(System.currentTimeMillis());
        msg.setCard(shareInfo);
        MucMessageProcessor.getInstance(GlobalData.getAppContext()).sendMucMsg(msg, true);
    }

    private void sendTextOrUri(String body, int msgType, int flag, Uri uri) {
        // A non-empty text of type 1 goes through the @-aware sender and clears the input;
        // otherwise a non-null uri is sent as an attachment. A text of any other type with a null
        // uri sends nothing.
        if (!TextUtils.isEmpty(body) && 1 == msgType) {
            if (isGroupChat) {
                sendTextWithAt(body);
                inputEditText.setText("");
            } else {
                // This screen is only meant for groups; a non-group buddy logs an exception
                // instead of sending.
                MyLog.error(new Exception("\u4e0d\u662f\u5927\u7fa4\uff0c\u4e0d\u53ef\u80fd\u8fdb\u5165\u8be5\u9875\u9762\uff01"));
            }
        } else if (uri != null) {
            if (isGroupChat) {
                sendAttachmentMessage(uri, body, msgType);
            } else {
                MyLog.error(new Exception("\u4e0d\u662f\u5927\u7fa4\uff0c\u4e0d\u53ef\u80fd\u8fdb\u5165\u8be5\u9875\u9762\uff01"));
            }
        }
    }

    /**
     * Group category 1 maps to card type 2, category 2 to card type 3, anything else to 1.
     * Example: category 2 gives 3. The card is stored first so its generated id is on it when the
     * type 35 message goes out.
     */
    private static void shareMucCard(String targetAccount, String mucAccount) {
        BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(targetAccount);
        if (entry != null) {
            MucInfo info = new MucInfo(entry.getBindValue());
            int cardType = info.getGroupCategory() != 1 ? (info.getGroupCategory() == 2 ? 3 : 1) : 2;
            Card shareInfo = new Card(JIDUtils.toMucJid(targetAccount), entry.getLocalDisplayNameForAllType(),
                    info.getGroupIcon(), null, null, null, null, info.getDescription(),
                    info.getGroupMemberCount(), cardType);
            shareInfo.id = CardDao.getInstance().insert(shareInfo);
            sendSystemMessage(shareInfo, 35, mucAccount);
        }
    }

    /**
     * Used for GIF (type 17) and handwriting (type 12) files, sent from a path rather than a uri.
     */
    private void sendMessageWithPath(String filePath, String body, int msgType, int duration) {
        final MucMessage msg = new MucMessage(mucAccount);
        msg.setOutboundStatus(1);
        msg.setBody(body);
        msg.setMessageType(msgType);
        msg.setToId(mucAccount);
        msg.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
        msg.setGroupId(String.valueOf(mucAccount));
        msg.setSendTime(System.currentTimeMillis());
        MucMessageProcessor.getInstance(appContext).sendRichTextMucMsg(msg, filePath, msgType, duration, false);
    }

    /**
     * The contact card has no account, only name, phones and emails; stored first, then sent as
     * type 36.
     */
    private void sendContactMessage(String name, String[] phones, String[] emails, String targetAccount) {
        Card shareInfo = new Card(null, name, null, null, null, phones, emails, null, 0, Card.CARD_TYPE_CONTACT_CARD);
        shareInfo.id = CardDao.getInstance().insert(shareInfo);
        sendSystemMessage(shareInfo, 36, targetAccount);
    }

    /**
     * The first result (fill flag unset) merges into the list and keeps the user's place: after a
     * prepend the selection moves by the number of new rows. Example: 30 rows before and 50 after
     * give setSelection(21). It then sets the flag and asks for the next page; later results go to
     * pullManager.onPullOldResult.
     */
    private void onMessagesLoaded(List<MucMessage> msgs) {
        if (groupStatus != null) {
            if (!pullManager.isFillCache()) {
                if (msgs != null && msgs.size() > 0) {
                    msgCacheManager.addMucMsgList(msgs);
                    msgCacheManager.sortMsgList();
                    msgListAdapter.notifyDataSetChanged();
                }
                if (!isPaused) {
                    if (lastMessageCount == 0) {
                        scrollToBottom();
                    } else if (msgListAdapter.getCount() > lastMessageCount) {
                        messageListView.setSelection(msgListAdapter.getCount() - lastMessageCount + 1);
                    }
                }
                // Set before loadRecentMessages so the next result is routed to the pull manager
                // rather than merged here.
                pullManager.setFillCache(true);
                loadRecentMessages();
            } else {
                pullManager.onPullOldResult(msgs, groupStatus.isHasPulledAllOldMsg() ? 0L : 1L, mucAccount);
            }
            // Once every older message has been pulled, the adapter is told so.
            if (groupStatus.isHasPulledAllOldMsg()) {
                msgListAdapter.setLoadedAll(true);
            }
        }
    }

    private void scheduleScroll() {
        if (msgListAdapter != null) {
            // 500 ms gives the transfer state time to settle before the list is redrawn and
            // scrolled.
            uiHandler.postDelayed(new NotifyListRunnable(this), 500L);
        }
    }

    private CharSequence buildAtSpan(String name, String at) {
        final SpannableString spannable = new SpannableString("@" + name);
        final int len = spannable.length();
        if (len != 0) {
            spannable.setSpan(new Annotation(KEY_AT_CONTENT, at), 0, len, 33);
            final TextView textView = (TextView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(2130903234, null, false);
            textView.setText(SmileyParser.getInstance().parse(
                    this, spannable.toString(), textView.getTextSize(), true));
            spannable.setSpan(new WidgetDrawableSpan(this, textView), 0, len, 33);
        }
        return spannable;
    }

    private void scrollToPosition(int position) {
        // Posted so the selection applies after the list has laid out any rows just added.
        messageListView.post(new ScrollToPositionRunnable(this, position));
    }

    private void updateRecordingViewVisibility(int x, int y) {
        // Inside the ring the cancel view replaces the level ring and the hint text changes;
        // outside, the ring and the normal hint come back.
        if (isInsideView(x, y)) {
            audioRecorderRing.setVisibility(View.GONE);
            findViewById(2131165296).setVisibility(View.VISIBLE);
            recordHintText.setText(2131232715);
        } else {
            audioRecorderRing.setVisibility(View.VISIBLE);
            findViewById(2131165296).setVisibility(View.GONE);
            recordHintText.setText(2131231611);
        }
    }

    /**
     * No buddy for the account, or a MucInfo that is not valid, ends the screen; the invalid case
     * also deletes that buddy row. On success every group-scoped field is set and the pull flags
     * are reset, since this screen starts from fresh.
     */
    private void loadBuddyFromIntent(Intent intent) {
        if (intent.hasExtra(EXTRA_ACCOUNT_NAME)) {
            buddyEntry = BuddyCache.getBuddy(intent.getStringExtra(EXTRA_ACCOUNT_NAME), this);
        }
        if (buddyEntry == null) {
            MyLog.info("buddy id" + 0L + "\u5bf9\u5e94\u7684buddy entry\u4e3a\u7a7a\uff01");
            finish();
        } else {
            mucInfo = new MucInfo(buddyEntry.getBindValue());
            if (!mucInfo.isValid()) {
                List<String> accounts = new ArrayList<String>();
                accounts.add(buddyEntry.accountName);
                WifiMessage.Buddy.batchDelete(this, accounts);
                finish();
            } else {
                buddyType = buddyEntry.type;
                isGroupChat = buddyEntry.isMuc();
                mucAccount = buddyEntry.accountName;
                isRefreshingBuddy = false;
                pullManager = new MucPullManager(mucAccount);
                // Needs contentView and imageLoader, which onCreate sets before calling this.
                taskManager = new MucTaskManager(buddyEntry, mucInfo, this, contentView, imageLoader);
                atMessageSeq = intent.getLongExtra(EXTRA_AT_MSG_SEQ, 0L);
                // Any positive @ sequence turns on the @ jump, which then drives read mode and the
                // hint shown.
                if (atMessageSeq > 0L) {
                    hasAtMessageSeq = true;
                }
                groupStatus = MucMessageCache.getInstance().getStatusOfGroup(mucAccount);
                // The shared status may carry "pulled all" flags from an earlier visit; they are
                // cleared so both directions can be pulled again.
                groupStatus.setHasPulledAllOldMsg(false);
                groupStatus.setHasPulledAllNewMsg(false);
                // Read mode starts on only when the screen opens at an @ message.
                setLoadingFlag(hasAtMessageSeq);
                readModeManager = new MucReadModeManager(this, mucInfo, hasAtMessageSeq, loadingView);
            }
        }
    }

    /**
     * params[0] is the file path and params[1] its mime type; a null result sends nothing. A mime
     * type that maps to type 4 is refused, as is a file over 10485760 bytes (a 12 MB file is
     * 12582912 bytes and gets the toast); anything else is sent as type 2 from the uri.
     */
    private void sendPickedImage(Uri result) {
        final String[] params = AttachmentUtil.getAttachmentInfo(this, 2, result);
        if (params != null) {
            if (AttachmentUtils.getMessageTypeFromMimeType(params[1]) == 4) {
                Toast.makeText(this, 2131232012, Toast.LENGTH_SHORT).show();
            } else if (new File(params[0]).length() > MAX_FILE_BYTES) {
                Toast.makeText(this, 2131232011, Toast.LENGTH_SHORT).show();
            } else {
                sendTextOrUri(null, 2, 1, result);
            }
        }
    }

    /**
     * Recording starts only on a press in portrait; in landscape the press only toasts. Release
     * hands the end point to handleVideoRecordingResult, and moves update the recording view's
     * touch feedback.
     */
    private void handleVideoTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                MiliaoStatistic.recordAction(this, 2997);
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    hideSoftInput(this);
                    videoBackground.setBackgroundResource(2130838144);
                    recordHintText.setText(2131231611);
                    videoController = new VideoRecordingController(this, videoRecordingView, videoRecordingCallback);
                    videoController.start();
                    break;
                }
                Toast.makeText(appContext, 2131233804, Toast.LENGTH_SHORT).show();
                break;
            case MotionEvent.ACTION_UP:
                handleVideoRecordingResult((int) event.getRawX(), (int) event.getRawY());
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_POINTER_UP:
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    videoRecordingView.updateTouch((int) event.getRawX(), (int) event.getRawY());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only acts in read mode. The first result merges and, when the list was empty before it,
     * scrolls to the @ message or to the first unread one; it then pulls more newer messages or,
     * when all are held, ends read mode and reloads from the database. Later results go to
     * pullManager.onPullNewResult.
     */
    private void onHistoryLoaded(List<MucMessage> msgs) {
        readModeManager.hideProgress();
        if (groupStatus != null && groupStatus.isInReadMode) {
            if (!pullManager.isFillPullNewCache()) {
                boolean isLocalLoading;
                if (msgCacheManager.getMsgList().size() == 0) {
                    readModeManager.showEmpty();
                    isLocalLoading = true;
                } else {
                    isLocalLoading = false;
                }
                if (msgs != null && msgs.size() > 0) {
                    msgCacheManager.addMucMsgList(msgs);
                    msgCacheManager.sortMsgList();
                    msgListAdapter.notifyDataSetChanged();
                    if (!isPaused && isLocalLoading) {
                        // Positions count from the first held message. Example: readSeq 100, head
                        // sequence 95 and 1 header row give 100 + 1 - 95 + 1 = 7, the row of
                        // sequence 101.
                        long headSeq = msgCacheManager.getMsgList().get(0).getMsgSeq();
                        if (hasAtMessageSeq) {
                            scrollToPosition((int) (atMessageSeq - headSeq + messageListView.getHeaderViewsCount()));
                        } else {
                            scrollToPosition((int) (mucInfo.getReadSeq() + 1L - headSeq
                                    + messageListView.getHeaderViewsCount()));
                        }
                    }
                }
                // Set before the next pull so its result is routed to the pull manager rather than
                // merged here.
                pullManager.setFillPullNewCache(true);
                if (!groupStatus.isHasPulledAllNewMsg()) {
                    loadNewerMessages(0L);
                } else {
                    groupStatus.isInReadMode = false;
                    loadMessagesTask();
                }
            } else {
                pullManager.onPullNewResult(msgs, groupStatus.isHasPulledAllNewMsg() ? 0L : 2147483646L, mucAccount);
            }
        }
    }

    private void setLoadingFlag(boolean isLoaded) {
        // The status is fetched if not yet held, so the flag always lands on the shared per-group
        // object.
        if (groupStatus == null) {
            groupStatus = MucMessageCache.getInstance().getStatusOfGroup(mucAccount);
        }
        groupStatus.isInReadMode = isLoaded;
    }

    public static boolean containsPendingMsgId(long id) {
        return pendingMsgIds.contains(id);
    }

    private void showSmileyPanelAt(int keyboardHeight) {
        // A known positive keyboard height opens the panel in that space; otherwise the default
        // show path is used.
        if (keyboardHeight > 0) {
            smileyPickerView.showWithTab(this, -1, keyboardHeight);
        } else {
            smileyPickerView.show2(this);
        }
        hideSoftInput(this);
        // Once a keyboard height has been measured, the input area is pinned to the available
        // height so the panel and the input share the screen.
        if (SmileyPicker.getKeyboardHeight(this) != 0) {
            setInputHeight(SmileyPicker.getAvailableHeight(this));
        }
        smileyToggleButton.setImageDrawable(getResources().getDrawable(2130837740));
        // Hides the view found by the same id as videoBackground while the panel is up; closing
        // the panel from back or a touch sets it visible again.
        smileyContainer.setVisibility(View.GONE);
        scrollToBottomDelayed(0L);
    }

    // Re-sends a stored one-to-one message into this group
    private void transmitCommonMessage(long id) {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(WifiMessage.Sms.CONTENT_URI, WifiMessage.Sms.PROJECTION, "_id= ?",
                    new String[]{String.valueOf(id)}, null);
            // Exactly one row must match the id; anything else sends nothing.
            if (cursor.getCount() == 1 && cursor.moveToFirst()) {
                String body = cursor.getString(0);
                int msgType = cursor.getInt(9);
                if (msgType != 44 && msgType != 45) {
                    if (msgType == 1) {
                        // Text goes to the UI thread because sendTextWithAt may read and rewrite
                        // the input box.
                        runOnUiThread(new ForwardTextRunnable(this, body));
                    } else if (!MessageTypes.isAudioType(msgType)
                            && !MessageTypes.isAttachmentType(msgType)
                            && !MessageTypes.isFileType(msgType)) {
                        if (msgType == 34) {
                            long cardId = cursor.getLong(11);
                            sendSystemMessage(CardDao.getInstance().getCardById(cardId), 34, mucAccount);
                        } else if (msgType == 35) {
                            long cardId = cursor.getLong(11);
                            sendSystemMessage(CardDao.getInstance().getCardById(cardId), 35, mucAccount);
                        } else if (msgType == 36) {
                            long cardId = cursor.getLong(11);
                            sendSystemMessage(CardDao.getInstance().getCardById(cardId), 36, mucAccount);
                        } else if (msgType == 33) {
                            sendShareMessage(body);
                        }
                    } else if (buddyEntry.isMuc()) {
                        Attachment attachment = WifiMessage.Sms.getAttachment(id, appContext);
                        if (attachment == null) {
                            return;
                        }
                        long now = System.currentTimeMillis();
                        long uploadTime = WifiMessage.Sms.getUploadTime(id, appContext);
                        boolean needUpload = false;
                        // Uploads older than a week are sent again from the local file
                        if (uploadTime != 0L && uploadTime < now && now - uploadTime <= 604800000L) {
                            needUpload = false;
                        } else {
                            // Outside the one-week window the server is asked for the resource; a
                            // missing record or an attachment with no url means uploading the
                            // local file. If the check throws, the error is logged and the stored
                            // attachment is sent as is.
                            try {
                                if (AttachmentUtils.getRemoteAttachmentInfo(appContext, attachment.resourceId) == null
                                        || TextUtils.isEmpty(attachment.url)) {
                                    needUpload = true;
                                }
                            } catch (MalformedURLException e) {
                                MyLog.error(e);
                            } catch (IOException e) {
                                MyLog.error(e);
                            } catch (JSONException e) {
                                MyLog.error(e);
                            }
                        }
                        if (!needUpload) {
                            MucMessage message = new MucMessage(mucAccount);
                            message.setSendTime(System.currentTimeMillis());
                            message.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
                            message.setGroupId(mucAccount);
                            message.setToId(mucAccount);
                            message.setBody(body);
                            message.setMessageType(msgType);
                            // A copy of the attachment is put on the new message, not the stored
                            // object.
                            message.setAttachment(new Attachment(attachment));
                            MucMessageProcessor.getInstance(appContext).sendMucMsg(message, true);
                        } else {
                            sendAttachmentMessage(Uri.fromFile(new File(attachment.localPath)), "", msgType);
                        }
                    }
                } else {
                    String extension = cursor.getString(14);
                    String key = SubscribeExtensionData.getOwnerFromExtensionString(extension);
                    MucMessage message = new MucMessage(mucAccount);
                    message.setSendTime(System.currentTimeMillis());
                    message.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
                    message.setGroupId(mucAccount);
                    message.setToId(mucAccount);
                    message.setBody(getString(2131233715));
                    message.setMessageType(45);
                    message.setExtensionData(ExtensionDataFactory.createExtensionData(msgType,
                            SubscribeExtensionData.getForwardString(key, extension, appContext)));
                    MucMessageProcessor.getInstance(appContext).sendMucMsg(message, true);
                }
            }
        } catch (SQLiteException e) {
            MyLog.error(e);
        } finally {
            if (cursor != null) {
                // The cursor is closed in finally so a SQLiteException or an early return does not
                // leave it open.
                cursor.close();
            }
        }
    }

    /**
     * Forwards the stored one-to-one message with _id transmitMsgId into the group groupAccount, for the
     * group recipients of ComposeMessageActivity.bulkTransmitMsg: the same sends as transmitCommonMessage,
     * without a screen of the group open.
     */
    public static void transmitMsg(long transmitMsgId, String groupAccount) {
        final Context context = GlobalData.app();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(WifiMessage.Sms.CONTENT_URI, WifiMessage.Sms.PROJECTION, "_id= ?",
                    new String[]{String.valueOf(transmitMsgId)}, null);
            // Unlike transmitCommonMessage this tolerates a null cursor and needs exactly one row.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                String body = cursor.getString(0);
                int msgType = cursor.getInt(9);
                // The shared fields are filled once up front; each branch only adds type, body and
                // payload.
                MucMessage message = new MucMessage(groupAccount);
                message.setOutboundStatus(1);
                message.setSendTime(System.currentTimeMillis());
                message.setFromId(XiaoMiJID.getDefault().getUUID());
                message.setGroupId(groupAccount);
                message.setToId(groupAccount);
                if (msgType == 44 || msgType == 45) {
                    String extension = cursor.getString(14);
                    String key = SubscribeExtensionData.getOwnerFromExtensionString(extension);
                    message.setBody(context.getString(2131233715));
                    message.setMessageType(45);
                    message.setExtensionData(ExtensionDataFactory.createExtensionData(msgType,
                            SubscribeExtensionData.getForwardString(key, extension, context)));
                    MucMessageProcessor.getInstance(context).sendMucMsg(message, true);
                } else if (msgType == 1 || msgType == 33) {
                    message.setBody(body);
                    message.setMessageType(msgType);
                    MucMessageProcessor.getInstance(context).sendMucMsg(message, true);
                } else if (msgType == 34 || msgType == 35 || msgType == 36) {
                    sendSystemMessage(CardDao.getInstance().getCardById(cursor.getLong(11)), msgType, groupAccount);
                } else if (MessageTypes.isAudioType(msgType) || MessageTypes.isAttachmentType(msgType)
                        || MessageTypes.isFileType(msgType)) {
                    Attachment attachment = WifiMessage.Sms.getAttachment(transmitMsgId, context);
                    if (attachment != null) {
                        long now = System.currentTimeMillis();
                        long uploadTime = WifiMessage.Sms.getUploadTime(transmitMsgId, context);
                        boolean needUpload = false;
                        // Uploads older than a week are sent again from the local file
                        if (uploadTime == 0L || uploadTime >= now || now - uploadTime > 604800000L) {
                            // Outside the recent-upload window, a missing server record or empty
                            // url forces a fresh upload from the local file; a failed check is
                            // logged and the stored attachment is reused.
                            try {
                                if (AttachmentUtils.getRemoteAttachmentInfo(context, attachment.resourceId) == null
                                        || TextUtils.isEmpty(attachment.url)) {
                                    needUpload = true;
                                }
                            } catch (MalformedURLException e) {
                                MyLog.error(e);
                            } catch (IOException e) {
                                MyLog.error(e);
                            } catch (JSONException e) {
                                MyLog.error(e);
                            }
                        }
                        message.setMessageType(msgType);
                        if (!needUpload) {
                            message.setBody(body);
                            message.setAttachment(new Attachment(attachment));
                            MucMessageProcessor.getInstance(context).sendMucMsg(message, true);
                        } else {
                            // A re-upload sends an empty body; the stored body is used only when
                            // the attachment is reused.
                            message.setBody("");
                            MucMessageProcessor.getInstance(context).sendRichTextMucMsg(message,
                                    Uri.fromFile(new File(attachment.localPath)), 1, false);
                        }
                    }
                }
            }
        } catch (SQLiteException e) {
            MyLog.error(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void forwardToRecipients(final Intent data) {
        // Needs both a message chosen from the context menu and the picker's data; sending runs on
        // the network executor.
        if (pendingForwardMessage != null && data != null) {
            ChannelApplication.execute(new ForwardMessageRunnable(this, data), CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
        }
    }

    /**
     * Sent as type 33 with the given body; SmileySelectListener passes a sticker's name here.
     */
    private void sendShareMessage(String body) {
        final MucMessage msg = new MucMessage(mucAccount);
        msg.setOutboundStatus(1);
        msg.setBody(body);
        msg.setMessageType(33);
        msg.setToId(mucAccount);
        msg.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
        msg.setGroupId(String.valueOf(mucAccount));
        msg.setSendTime(System.currentTimeMillis());
        MucMessageProcessor.getInstance(appContext).sendMucMsg(msg, true);
    }

    private void insertAtMembers(List<MucMember> members) {
        if (atMembers == null) {
            atMembers = new HashMap<String, MucMember>();
        }
        if (members != null && members.size() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            for (MucMember member : members) {
                // Members already in the map pass the limit check, so repeating one adds another
                // chip without a new entry.
                if (atMembers.size() >= MAX_AT_MEMBERS && !atMembers.containsKey(member.getMemberId())) {
                    ToastUtils.showToast(this, String.format(getString(2131233636), String.valueOf(MAX_AT_MEMBERS)));
                    break;
                }
                if (!atMembers.containsKey(member.getMemberId())) {
                    atMembers.put(member.getMemberId(), member);
                }
                String account = member.getMemberId();
                String name;
                if (!TextUtils.isEmpty(member.getMemberNick())) {
                    name = member.getMemberNick();
                } else {
                    name = account;
                }
                builder.append(buildAtSpan(name, "@" + name + "<" + account + ">"));
            }
            Editable editable = inputEditText.getEditableText();
            int selectionStart = inputEditText.getSelectionStart();
            if (selectionStart >= 0 && selectionStart < editable.length()) {
                editable.insert(selectionStart, builder);
            } else {
                editable.append(builder);
            }
            // setText fires onTextChanged, which prunes the map against the chips now in the text.
            inputEditText.setText(editable);
            // Example: input "hi " (length 3) with the cursor at 3 and one chip "@Ann" appends it
            // and sets the cursor to 3 + 4 = 7; the result is capped at the text length.
            int selection = builder.length() + selectionStart;
            int textLength = inputEditText.getText().toString().length();
            inputEditText.setSelection(selection > textLength ? textLength : selection);
        }
    }

    /**
     * Runs when a pull timed out: true ends a "pullnew" (toast and progress hidden if one was
     * running), false ends a "pullold" (toast if one was running); either way the flag is cleared
     * so a new pull may start.
     */
    private void setMessageReadMode(boolean isAllMsgRead) {
        if (isAllMsgRead) {
            if (groupStatus != null && groupStatus.isPullNewing()) {
                ToastUtils.showToast(this, 2131233105);
                readModeManager.hideProgress();
            }
            groupStatus.setPullNewing(false);
        } else {
            if (groupStatus != null && groupStatus.isPullOlding()) {
                ToastUtils.showToast(this, 2131233105);
            }
            groupStatus.setPullOlding(false);
        }
    }

    /**
     * Screen coordinates, edges included. Example: ring at (100, 500) sized 200 x 200 counts x
     * 100..300 and y 500..700 as inside.
     */
    private boolean isInsideView(int x, int y) {
        int width = recordingRing.getWidth();
        int height = recordingRing.getHeight();
        int[] location = new int[2];
        recordingRing.getLocationOnScreen(location);
        return x >= location[0] && x <= width + location[0] && y >= location[1] && y <= location[1] + height;
    }

    private void requestNewerMessages(long past) {
        // Marks the pull before sending so loadNewerMessages will not start a second one.
        groupStatus.setPullNewing(true);
        readModeManager.showProgress();
        ChannelApplication.execute(new RequestNewerMessagesRunnable(this, past), CommonApplication.ASYNC_EXECUTOR_LEVEL_NETWORK);
        // Any earlier timeout is removed first so only one 15 s timeout is pending for the newest
        // request.
        uiHandler.removeMessages(MSG_SEND_TIMEOUT);
        uiHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, LOAD_TIMEOUT_MS);
    }

    private void shareBuddyCard(final String targetAccount) {
        // Nothing is sent when the chosen account is not in BuddyCache; otherwise the user card is
        // stored first, then sent as type 34.
        final BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(targetAccount);
        if (entry != null) {
            final Card shareInfo = new Card(targetAccount,
                    entry.getLocalDisplayNameForAllType(), entry.photoUrl, entry.company, null, null, null,
                    entry.signature, 0, Card.CARD_TYPE_USER_CARD);
            shareInfo.id = CardDao.getInstance().insert(shareInfo);
            sendSystemMessage(shareInfo, 34, mucAccount);
        }
    }

    private void refreshMessageList(boolean scrollToBottom) {
        // Both must exist; before initData the list has nothing to redraw. The scroll is skipped
        // while isPaused is set.
        if (msgListAdapter != null && msgCacheManager != null) {
            msgListAdapter.notifyDataSetChanged();
            if (scrollToBottom && !isPaused) {
                scrollToBottom();
            }
        }
    }

    private void sendRecordedMessage(String body) {
        // The progress dialog is dismissed only while the activity is not finishing, and the
        // message then goes out as a type 6 location message with the stored coordinates and
        // provider.
        if (progressDialog.isShowing() && !isFinishing()) {
            progressDialog.dismiss();
        }
        scrollToBottom();
        final MucMessage msg = new MucMessage(mucAccount);
        msg.setMessageType(6);
        msg.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
        msg.setGroupId(mucAccount);
        msg.setToId(mucAccount);
        msg.setBody(body);
        msg.setSendTime(System.currentTimeMillis());
        MucMessageProcessor.getInstance(appContext).sendLocationMucMsg(msg, longitude, latitude, locationProvider, true);
    }

    private void sendRecordState(final boolean isStart) {
        // Nothing is sent for a closed group. The IQ carries the group's last sequence; "start" is
        // sent from onStart and on reconnect, "stop" from onDestroy.
        if (mucInfo != null && !mucInfo.isClosed()) {
            long sequence = 0L;
            if (mucInfo != null) {
                sequence = mucInfo.getLastMsgSeq();
            }
            if (isStart) {
                MucMessageProcessor.getInstance(appContext).sendIqWithAction(mucAccount, "start", sequence);
            } else {
                MucMessageProcessor.getInstance(appContext).sendIqWithAction(mucAccount, "stop", sequence);
            }
        }
    }

    /**
     * Returns true only when a "pullnew" request went out. Transcript mode is turned off first so
     * arriving rows do not pull the list to its end. Without network a toast is shown; a pull
     * already running or all newer messages held sends nothing.
     */
    private boolean loadNewerMessages(long past) {
        boolean async = false;
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        if (!CommonUtils.isNetworkConnected(appContext)) {
            ToastUtils.showToast(this, 2131230865);
        } else if ((groupStatus == null || !groupStatus.isPullNewing()) && !groupStatus.isHasPulledAllNewMsg()) {
            // Pulling newer messages means the list is a server window, so read mode is turned on
            // before the request.
            groupStatus.isInReadMode = true;
            requestNewerMessages(past);
            async = true;
        }
        return async;
    }

    public static long getCurrentBuddyId() {
        return currentBuddyId;
    }

    /**
     * Callers pass 0, 50 or 250 ms to let a keyboard or panel change settle before scrolling.
     */
    private void scrollToBottomDelayed(long delay) {
        messageListView.clearFocus();
        uiHandler.postDelayed(new ScrollToBottomRunnable(this), delay);
    }

    private void copyToClipboard(String text) {
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
    }

    private void sendTextWithAt(String body) {
        final MucMessage msg = new MucMessage(mucAccount);
        msg.setOutboundStatus(1);
        if (atMembers != null && atMembers.size() > 0) {
            msg.setMessageType(37);
            DebugLogUtils.log(this, 37);
            // A copy of the members goes on the message so clearing the map does not empty it.
            msg.setAtMemberList(new ArrayList<MucMember>(atMembers.values()));
            final Editable inputEditable = inputEditText.getEditableText();
            replaceAnnotations(inputEditable);
            final String inputBody = SmileyParser.getInstance().toPlainText(inputEditable.toString(), 1).toString();
            msg.setExtension(body);
            msg.setBody(inputBody);
            atMembers.clear();
        } else {
            msg.setBody(body);
            DebugLogUtils.log(this, 1);
            msg.setMessageType(1);
        }
        msg.setToId(mucAccount);
        msg.setFromId(XiaoMiJID.getInstance(appContext).getUUID());
        msg.setGroupId(String.valueOf(mucAccount));
        msg.setSendTime(System.currentTimeMillis());
        MucMessageProcessor.getInstance(appContext).sendMucMsg(msg, true);
    }

    final void showPopup() {
        // Created once, full size (-1 is MATCH_PARENT both ways), and shown centred (17 is
        // Gravity.CENTER) over the root view.
        if (loadingPopup == null) {
            View almostThereView = LayoutInflater.from(this).inflate(2130903288, null);
            loadingPopup = new PopupWindow(almostThereView, -1, -1);
        }
        if (!loadingPopup.isShowing()) {
            loadingPopup.showAtLocation(rootView, 17, 0, 0);
        }
    }

    final void hidePopup() {
        if (loadingPopup != null && loadingPopup.isShowing()) {
            loadingPopup.dismiss();
        }
    }

    final void showReadModeHint() {
        // Without an @ jump the unread hint shows only when more than 8 messages are unread.
        // Example: last 120, read 100 gives 20, so it shows; last 105 does not. With an @ jump the
        // @ hint shows and the jump runs at once, finding the message if it is already held.
        if (readModeManager != null && !hasAtMessageSeq && !readModeManager.isHintShown()) {
            if (mucInfo.getLastMsgSeq() - mucInfo.getReadSeq() > 8L) {
                ReadModeConfirmListener onYesClick = new ReadModeConfirmListener(this);
                readModeManager.showHint(contentView, onYesClick);
            }
        } else if (readModeManager != null && hasAtMessageSeq && !readModeManager.isHintShown()) {
            EventWorker.Event onDoneClick = new AtReadModeEvent(this);
            readModeManager.showAtHint(contentView, onDoneClick);
            onDoneClick.run();
        }
    }

    /**
     * The list changed (ui/MucMsgListAdapter.notifyDataSetChanged): once the message that @ me
     * (atMessageSeq) is among the rows on screen, its "someone @ me" window is closed.
     */
    public void checkHideAtWindow() {
        if (readModeManager == null || !hasAtMessageSeq || !readModeManager.isHintShown()
                || readModeManager.isDone() || msgCacheManager == null || messageListView == null) {
            return;
        }
        List<MucMessage> list = msgCacheManager.getMsgList();
        // Linear scan for the @ message; the list's header rows shift its position.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMsgSeq() == atMessageSeq) {
                int position = i + messageListView.getHeaderViewsCount();
                if (position >= messageListView.getFirstVisiblePosition()
                        && position <= messageListView.getLastVisiblePosition()) {
                    readModeManager.dismissJumpUnreadWindow();
                }
                // The scan stops at the first match whether or not that row is on screen; a later
                // list change checks again.
                return;
            }
        }
    }

    /** The "last read" mark is on screen (ui/MucMsgListItem): the unread count window is closed. */
    public void hideUnReadTipWindown() {
        if (readModeManager != null && !hasAtMessageSeq) {
            readModeManager.dismissJumpUnreadWindow();
        }
    }

    /** Plays the keyword animation a received text asks for (ui/MucMsgListItem), as the input does. */
    public void checkMessageContext(String text, long receiveTime, boolean useCacheData, int inputViewType) {
        animationHelper.checkAndPlayAnimotion(text, receiveTime, useCacheData, inputViewType);
    }

    /**
     * An unread received message was shown (ui/MucMsgListItem): when it is the first unread one, the
     * unread count window that leads to it is no longer needed and is closed.
     */
    public void removeMucmsgFromNew(MucMessage message) {
        // Only the message right after the read position, the first unread one, closes the window.
        if (message != null && readModeManager != null && !hasAtMessageSeq && mucInfo != null
                && message.getMsgSeq() == mucInfo.getReadSeq() + 1L) {
            readModeManager.dismissJumpUnreadWindow();
        }
    }

    /** Deletes a message from the list, the caches and the store (the row's resend menu), as the context menu does. */
    public void deleteItem(MucMessage message) {
        msgCacheManager.removeMucMsg(message);
        // Removed from both the screen's copy and the shared group cache so a reload does not
        // bring it back, then from the database.
        MucMessageCache.getInstance().getMucMsgCacheManager(mucAccount).removeMucMsg(message);
        msgListAdapter.notifyDataSetChanged();
        WifiMessage.Sms.delete(mucAccount, appContext, message.getMsgId());
    }

    /** @s the given members in the input (a long press on a sender's avatar); atText is not used (null). */
    public void addAtMucMembers(String atText, List<MucMember> members) {
        insertAtMembers(members);
    }

    final void onMenuRefresh() {
        MiliaoStatistic.recordAction(this, 2984);
        // In read mode the whole list is reloaded from the database; otherwise it just scrolls to
        // the end.
        if (groupStatus.isInReadMode) {
            loadMessagesTask();
        } else {
            scrollToBottom();
        }
    }

    private void registerChannelListener() {
        XMPushBroadcastReceiver.addConnectionListener(channelConnListener);
    }

    private void unregisterListeners() {
        // Each listener is removed only if it was set; the connection listener is always non-null,
        // being a final field.
        if (iqListener != null) {
            MucMessageCache.getInstance().unRegisterMucIQListener(mucAccount, iqListener);
        }
        if (channelConnListener != null) {
            XMPushBroadcastReceiver.removeConnectionListener(channelConnListener);
        }
        if (messageListener != null) {
            MucMessageCache.getInstance().unRegisterMucMsgListener(mucAccount, messageListener);
        }
    }

    final void restoreInputWeight() {
        ((LinearLayout.LayoutParams) inputContainer.getLayoutParams()).weight = 1.0F;
    }

    /**
     * Valid when BuddyCache still has the id and its stored type is none of 9, 14, 15 or 5.
     */
    private boolean isBuddyValid() {
        boolean valid = false;
        if (BuddyCache.buddyExists(buddyEntry.mBuddyId)) {
            int type = WifiMessage.Buddy.tryGetBuddyTypeFromId(buddyEntry.mBuddyId, this);
            if (type != 9 && type != 14 && type != 15 && type != 5) {
                valid = true;
            }
        }
        return valid;
    }

    final void refreshBuddyState() {
        // Chats without a positive buddy id are not checked. An invalid buddy closes the screen; a
        // valid one refreshes its type and the title.
        if (buddyEntry.mBuddyId > 0L) {
            if (!isBuddyValid()) {
                finish();
            } else {
                int newBuddyType = WifiMessage.Buddy.tryGetBuddyTypeFromId(buddyEntry.mBuddyId, this);
                if (newBuddyType != buddyType) {
                    buddyType = newBuddyType;
                }
                refreshHeader();
            }
        }
    }

    private void initHandler() {
        uiHandler = new MucComposeHandler(this);
    }

    final void onGroupDisbanded() {
        ToastUtils.showToast(this, 2131233121);
        finish();
    }

    final void openContactsSelect() {
        startActivityForResult(new Intent(this, ContactsSelectActivity.class), ContactsSelectActivity.TOKEN_SEND_CONTACT);
    }

    final void openRecipientsSelect() {
        // Picks one buddy, excluding this group; the first selected account is shared as a user
        // card in onActivityResult.
        Intent openRecipientsDialog = new Intent(this, RecipientsSelectActivity.class);
        openRecipientsDialog.putExtra("ext_exc_lst", new String[]{buddyEntry.accountName});
        openRecipientsDialog.putExtra("ext_max_sel", Constants.MAX_SELECTION - 1);
        openRecipientsDialog.putExtra("extra_selected_types", new int[]{2});
        openRecipientsDialog.putExtra("extra_selected_modes", new int[]{0});
        openRecipientsDialog.putExtra("ext_sel_recips_title", getString(2131233807));
        startActivityForResult(openRecipientsDialog, REQUEST_SHARE_BUDDY);
    }

    final void openRecipientsSelectForGroup() {
        // Same picker limited to type 7 entries; the first selected account is shared as a group
        // card.
        Intent openRecipientsDialog = new Intent(this, RecipientsSelectActivity.class);
        openRecipientsDialog.putExtra("ext_exc_lst", new String[]{buddyEntry.accountName});
        openRecipientsDialog.putExtra("ext_max_sel", Constants.MAX_SELECTION - 1);
        openRecipientsDialog.putExtra("extra_selected_types", new int[]{7});
        openRecipientsDialog.putExtra("extra_selected_modes", new int[]{0});
        openRecipientsDialog.putExtra("ext_sel_recips_title", getString(2131233808));
        startActivityForResult(openRecipientsDialog, REQUEST_SHARE_GROUP);
    }

    @Override
    public void onStarted() {
        // Upload progress callbacks only trigger a delayed redraw and scroll.
        scheduleScroll();
    }

    @Override
    public void onProgress(long rangeStart, long rangeEnd) {
    }

    public void handleShareIntent(final Intent intent) {
        // A shared uri passes the size check (2 in the toast is the size number shown) and then
        // the same checks as a picked image; shared text is only put into the input, not sent.
        Uri uri = intent.getData();
        String text = intent.getStringExtra("share_text");
        if (uri != null) {
            if (MLCommonUtils.isImageTooLarge(appContext, uri)) {
                Toast.makeText(appContext, appContext.getString(2131232607, Integer.valueOf(2)),
                        Toast.LENGTH_SHORT).show();
            } else {
                sendPickedImage(uri);
            }
        }
        if (!TextUtils.isEmpty(text) && text != null) {
            inputEditText.setText(text);
        }
    }

    public void playVideo(Uri uri) {
        videoPlayerView.play(uri);
    }

    /**
     * The manager must exist before setupListAdapter, since the adapter is built over its list;
     * the history load starts once.
     */
    public void initData(Bundle savedInstanceState) {
        refreshHeader();
        msgCacheManager = new MucMsgCacheManager();
        setupListAdapter();
        if (!TextUtils.isEmpty(mucAccount) && !hasLoadedHistory) {
            reloadHistoryTask();
            hasLoadedHistory = true;
        }
    }

    @Override
    public void a(SpeechError error) {
    }

    @Override
    public void onCompleted(String path) {
        scheduleScroll();
    }

    public void recordInput(String body, long timestamp) {
        animationHelper.checkAndPlayAnimotion(body, timestamp, true, 1);
    }

    @Override
    public void a(ArrayList<RecognizerResult> results, boolean isLast) {
        for (RecognizerResult result : results) {
            speechBuffer.append(result.a);
        }
        inputEditText.setText(speechPrefix + speechBuffer);
        inputEditText.setSelection(inputEditText.length());
    }

    public void setAdapterFlag(final boolean showDetails) {
        // Turns the adapter's detail display on or off and redraws every row.
        msgListAdapter.setShowDetails(showDetails);
        msgListAdapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onCancelled() {
        scheduleScroll();
    }

    public void setInputText(String text) {
        // The cursor moves to the end of the new text.
        inputEditText.setText(text);
        inputEditText.setSelection(text.length());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public PullDownRefreshListView getListView() {
        return messageListView;
    }

    public void registerSensor() {
        // Skipped on devices that MLCommonUtils says should not use the proximity sensor; a second
        // call while a listener is held registers nothing.
        if (!MLCommonUtils.shouldAvoidProximitySensor()) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            }
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (sensor != null && sensorListener == null) {
                sensorListener = new ProximitySensorListener(this);
                sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    public void unregisterSensor() {
        // Also leaves full screen and removes the cover popup, so the screen is not left covered
        // when the sensor stops.
        if (sensorListener != null) {
            sensorManager.unregisterListener(sensorListener);
            sensorListener = null;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hidePopup();
        }
    }

    public void refreshBuddyInfo() {
        // Only one refresh task at a time; isRefreshingBuddy stays set until loadBuddyFromIntent
        // resets it.
        if (!isRefreshingBuddy) {
            isRefreshingBuddy = true;
            new MucComposeMessageActivity$RefreshBuddyInfo(this).execute(new Void[0]);
        }
    }

    public boolean isLoading() {
        // Returns isPaused.
        return isPaused;
    }

    /**
     * Answers the pull-down: false while an older pull runs. When every older message is held it
     * returns true without a request; otherwise it records the current row count, starts the
     * background request, resets the 15 s load timeout and returns true.
     */
    public boolean loadRecentMessages() {
        boolean async = false;
        messageListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
        if (groupStatus == null || !groupStatus.isPullOlding()) {
            if (groupStatus.isHasPulledAllOldMsg()) {
                async = true;
            } else {
                lastMessageCount = msgListAdapter.getCount();
                // A negative count is treated as 0, which onMessagesLoaded takes as "scroll to the
                // end".
                if (lastMessageCount < 0) {
                    lastMessageCount = 0;
                }
                AsyncTaskUtils.exe(new LoadRecentMessagesTask(this), new Void[0]);
                uiHandler.removeMessages(MSG_LOAD_TIMEOUT);
                uiHandler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, LOAD_TIMEOUT_MS);
                async = true;
            }
        }
        return async;
    }

    public void startVoiceRecognition() {
        MiliaoStatistic.recordAction(this, 2041);
        speechBuffer = new StringBuffer();
        // The current input is kept as a prefix; recognised text is appended after it.
        speechPrefix = inputEditText.getText().toString();
        RecognizerDialog recognizerDialog = new RecognizerDialog(this, "appid=YOUR_APP_ID");
        recognizerDialog.a(this);
        recognizerDialog.a("sms", null, null);
        // The literal comparisons select the 16 kHz sampling rate.
        if ("rate16k".equals("rate8k")) {
            recognizerDialog.a(SpeechConfig.RATE.rate8k);
        } else if ("rate16k".equals("rate11k")) {
            recognizerDialog.a(SpeechConfig.RATE.rate11k);
        } else if ("rate16k".equals("rate16k")) {
            recognizerDialog.a(SpeechConfig.RATE.rate16k);
        } else if ("rate16k".equals("rate22k")) {
            recognizerDialog.a(SpeechConfig.RATE.rate22k);
        }
        recognizerDialog.show();
    }

    public int getInputWidth() {
        return inputEditText.getWidth();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result clears the pending forward and nothing else runs.
        if (resultCode != RESULT_OK) {
            pendingForwardMessage = null;
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            Uri uri = data.getData();
            if (uri != null) {
                // The size check runs before the preview; 2 is the number filled into the toast.
                if (MLCommonUtils.isImageTooLarge(appContext, uri)) {
                    Toast.makeText(appContext, appContext.getString(2131232607, Integer.valueOf(2)),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent showPicIntent = new Intent(this, ShowPicToSubmitOrCancel.class);
                    showPicIntent.putExtra("from_pick", true);
                    showPicIntent.setData(uri);
                    startActivityForResult(showPicIntent, ShowPicToSubmitOrCancel.TOKEN);
                }
            }
        } else if (requestCode == ShowPicToSubmitOrCancel.TOKEN) {
            if (resultCode == RESULT_OK) {
                boolean fromPick = data.getBooleanExtra("from_pick", false);
                Uri picUri = data.getData();
                isHighQualityPic = data.getBooleanExtra("pic_high_quality", false);
                compressedPicPath = data.getStringExtra("compress_path");
                Uri fileUri = null;
                File destination;
                // destination is only set for a camera photo and is only read in the camera
                // branch, so it is never null where used.
                if (!fromPick) {
                    destination = new File(capturedImagePath);
                    fileUri = Uri.fromFile(destination);
                } else {
                    destination = null;
                }
                // A compressed copy from the preview replaces both the picked uri and the camera
                // file uri.
                if (!TextUtils.isEmpty(compressedPicPath)) {
                    picUri = Uri.fromFile(new File(compressedPicPath));
                    fileUri = Uri.fromFile(new File(compressedPicPath));
                }
                if (fromPick) {
                    if (picUri != null) {
                        scrollToBottom();
                        sendPickedImage(picUri);
                    }
                } else if (!TextUtils.isEmpty(capturedImagePath)) {
                    scrollToBottom();
                    // The camera's file is sent when it exists; otherwise whatever uri came back
                    // from the preview.
                    if (destination.isFile()) {
                        sendPickedImage(fileUri);
                    } else if (picUri != null) {
                        sendPickedImage(picUri);
                    }
                }
            }
        } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (!TextUtils.isEmpty(capturedImagePath)) {
                // Some camera apps write to the requested file, others only return a uri; both
                // cases go through the preview screen.
                if (new File(capturedImagePath).isFile()) {
                    final Intent intent = new Intent(this, ShowPicToSubmitOrCancel.class);
                    intent.putExtra("from_pick", false);
                    intent.putExtra("take_pic", capturedImagePath);
                    startActivityForResult(intent, ShowPicToSubmitOrCancel.TOKEN);
                } else {
                    Uri picUri = data.getData();
                    if (picUri != null) {
                        final Intent intent = new Intent(this, ShowPicToSubmitOrCancel.class);
                        intent.putExtra("from_pick", false);
                        intent.setData(picUri);
                        startActivityForResult(intent, ShowPicToSubmitOrCancel.TOKEN);
                    }
                }
            }
        } else if (requestCode == REQUEST_RECORD_GIF) {
            if (!TextUtils.isEmpty(capturedImagePath)) {
                scrollToBottom();
                if (new File(capturedImagePath).isFile() && buddyEntry.isMuc()) {
                    // GIFs go out as type 17 from their path; 2 is passed as the duration.
                    sendMessageWithPath(capturedImagePath, "", 17, 2);
                }
            }
        } else if (requestCode == REQUEST_HAND_WRITE) {
            String fileName = data.getStringExtra(HandWriteActivity.EXTRA_FILE_PATH);
            if (buddyEntry.isMuc()) {
                scrollToBottom();
                // The handwriting file is sent as type 12.
                sendMessageWithPath(fileName, "", 12, 0);
            }
        } else if (requestCode == ImageViewAndDownloadActivity.TOKEN) {
            Uri uri = data.getData();
            if (uri != null) {
                String filePath = uri.getPath();
                final Intent intent = new Intent(this, HandWriteActivity.class);
                intent.putExtra("ext_img_path", filePath);
                startActivityForResult(intent, REQUEST_HAND_WRITE);
            }
            // The viewer can ask this screen to close by returning "flag" equal to "close".
            if (data.hasExtra("flag") && data.getStringExtra("flag").equals("close")) {
                finish();
            }
        } else if (requestCode == REQUEST_INVITE) {
            final String[] invitedCallUsers = data.getStringArrayExtra("ext_sel_recips");
            // One group call invitation per selected user, each naming this group's id.
            if (invitedCallUsers.length > 0) {
                for (String user : invitedCallUsers) {
                    MyLog.info("GVOIP: send invitation to " + user);
                    AudioCallUtils.sendInvite(user, "group_invite", JIDUtils.getGroupId(buddyEntry.accountName),
                            GlobalData.getAppContext());
                }
            }
        } else if (requestCode == REQUEST_BACKGROUND) {
            // The background picker stores its choice in preferences; an empty value keeps the
            // current wallpaper.
            final String newPath = PreferenceUtils.getString(this, "pref_current_wh_background_path", "");
            if (!TextUtils.isEmpty(newPath)) {
                backgroundPath = newPath;
                try {
                    backgroundImageView.setImageDrawable(new BitmapDrawable(
                            Resources.getSystem(),
                            BackgroundSelectActivity.loadBitmap(backgroundPath, this)));
                } catch (OutOfMemoryError e) {
                    backgroundImageView.setImageDrawable(new ColorDrawable(getResources().getColor(2131296364)));
                }
            }
        } else if (requestCode != 111103 && requestCode != 111101 && requestCode != 111102
                && requestCode != REQUEST_RECIPIENTS) {
            if (requestCode == 200101) {
                if (taskManager != null) {
                    taskManager.onActivityResult(requestCode, resultCode, data);
                }
            } else if (requestCode == REQUEST_SHARE_BUDDY) {
                // Only the first selected account is used.
                shareBuddyCard(data.getStringArrayExtra("ext_sel_recips")[0]);
            } else if (requestCode == REQUEST_SHARE_GROUP) {
                shareMucCard(data.getStringArrayExtra("ext_sel_recips")[0], mucAccount);
            } else if (requestCode == REQUEST_SELECT_MEMBER) {
                handleMemberSelection(requestCode, resultCode, data);
            } else if (requestCode == ContactsSelectActivity.TOKEN_SEND_CONTACT) {
                sendContactMessage(data.getStringExtra("ext_result_display_name"),
                        data.getStringArrayExtra("ext_result_phones"),
                        data.getStringArrayExtra("ext_result_emails"), mucAccount);
            } else if (requestCode == REQUEST_FORWARD) {
                forwardToRecipients(data);
            }
        } else if (taskManager != null) {
            taskManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the first open thing in this order: video player, smiley panel, task manager
        // popup or dialog, selection mode; only then does the screen close.
        if (videoPlayerView.isContainerVisible()) {
            videoPlayerView.stop();
        } else if (smileyPickerView.isShowing()) {
            hideSmileyPanel();
            smileyContainer.setVisibility(View.VISIBLE);
            smileyToggleButton.setImageDrawable(getResources().getDrawable(2130838063));
        } else if (taskManager == null || !taskManager.hideSettingPopWindow(moreButton) && !taskManager.dismissDialog()) {
            if (msgListAdapter != null && msgListAdapter.isInSelectMode()) {
                msgListAdapter.exitSelectMode();
                setAdapterFlag(false);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Flips the camera preference (default front), records which way, redraws the buttons
            // and toasts the new choice.
            case 2131165277: {
                boolean isFrontCamera = MLPreferenceUtils.getBoolean(appContext,
                        "pref_key_video_recording_is_front_camera", true);
                MiliaoStatistic.recordAction(this, isFrontCamera ? 2998 : 2999);
                boolean useFrontCamera = !isFrontCamera;
                MLPreferenceUtils.putBoolean(appContext, "pref_key_video_recording_is_front_camera", useFrontCamera);
                updateVideoButtons();
                Toast.makeText(appContext, useFrontCamera ? 2131233799 : 2131233800, Toast.LENGTH_SHORT).show();
                break;
            }
            // Statistics differ by the adapter's offline state; groups open settings, other chats
            // the profile.
            case 2131165573:
                MiliaoStatistic.recordAction(this, msgListAdapter.isOffline() ? 2078 : 2053);
                if (isGroupChat) {
                    openGroupSettings();
                    break;
                }
                openNameCard();
                break;
            case 2131165583: {
                MiliaoStatistic.recordAction(this, msgListAdapter.isOffline() ? 2064 : 2038);
                if (!buddyEntry.isVipAccount() && JIDUtils.toShortAccount(buddyEntry.accountName).length() <= 3) {
                }
                // The app menu is told the chat type: "g" with the group id for groups, "t" with
                // the short account otherwise.
                String chatTypeExt = isGroupChat ? "g" : "t";
                String buddyIdExt = isGroupChat ? null : JIDUtils.toShortAccount(buddyEntry.accountName);
                String groupIdExt = isGroupChat ? buddyEntry.accountName : null;
                OpenAppMenuDialog menuDialog = new OpenAppMenuDialog(this, chatTypeExt, buddyIdExt, groupIdExt, false);
                menuDialog.setItems(0, buildMenuItems(menuDialog));
                menuDialog.show();
                break;
            }
            case 2131165584:
                // Sending needs text; the keyword animation is checked with the current time
                // before the text is sent.
                if (!TextUtils.isEmpty(inputEditText.getText().toString())) {
                    MiliaoStatistic.recordAction(this, 2037);
                    animationHelper.checkAndPlayAnimotion(inputEditText.getText().toString(), System.currentTimeMillis(), false, 1);
                    sendTextMessage();
                    scrollToBottom();
                }
                break;
            case 2131165585:
                MiliaoStatistic.recordAction(this, 2035);
                initSmileyPicker();
                // Open panel: close it and bring up the keyboard, scrolling after 250 ms; closed
                // panel: open it.
                if (smileyPickerView.isShowing()) {
                    StatisticUtils.recordAction(getApplicationContext(), 2382);
                    smileyToggleButton.setImageDrawable(getResources().getDrawable(2130838063));
                    hideSmileyPanel();
                    KeyBoardUtils.show(getApplicationContext(), inputEditText);
                    scrollToBottomDelayed(250L);
                    break;
                }
                StatisticUtils.recordAction(getApplicationContext(), 2381);
                showSmileyPanel();
                break;
            case 2131165588:
            case 2131165590:
                // The new mode is persisted and the mode views animate with the matching pair
                // before the buttons are redrawn.
                isVideoMode = !isVideoMode;
                MiliaoStatistic.recordAction(this, isVideoMode ? 3001 : 3000);
                MLPreferenceUtils.putBoolean(appContext, "pref_key_is_recording_video_mode", isVideoMode);
                if (!isVideoMode) {
                    VideoRecordingController.switchMode(findViewById(2131165587), 2130968614, 2130968613);
                } else {
                    VideoRecordingController.switchMode(findViewById(2131165587), 2130968618, 2130968617);
                }
                updateVideoButtons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == lastOrientation) {
            lastOrientation = newConfig.orientation;
        }
        // The wallpaper follows the new display height after a rotation.
        backgroundImageView.getLayoutParams().height = getWindowManager().getDefaultDisplay().getHeight();
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // position counts the list's header rows too, since it comes from the ListView.
        final int index = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        if (index < messageListView.getCount() && index >= 0) {
            final MucMessage message = (MucMessage) msgListAdapter.getItem(index);
            switch (item.getItemId()) {
                case 0: {
                    String copyStr;
                    // For @ messages the extension holds the text as shown, so it is copied
                    // instead of the body with ids.
                    if (message.getMessageType() == 37) {
                        copyStr = message.getExtension();
                    } else {
                        copyStr = message.getBody();
                    }
                    // The fixed marker body is replaced by describeBuddy's text before copying.
                    copyToClipboard("?&*__@@@com.xm.wm@@@__*&?".equals(copyStr)
                            ? describeBuddy(this, buddyEntry) : copyStr);
                    break;
                }
                case 2: {
                    msgCacheManager.removeMucMsg(message);
                    MucMessageCache.getInstance().getMucMsgCacheManager(mucAccount).removeMucMsg(message);
                    msgListAdapter.notifyDataSetChanged();
                    WifiMessage.Sms.delete(mucAccount, appContext, message.getMsgId());
                    break;
                }
                case 4: {
                    String body;
                    if (message.getMessageType() == 37) {
                        body = message.getExtension();
                    } else {
                        body = message.getBody();
                    }
                    message.getMsgId();
                    int msgType;
                    // @ messages are shared as plain text (type 1) using their shown text.
                    if (message.getMessageType() == 37) {
                        msgType = 1;
                    } else {
                        msgType = message.getMessageType();
                    }
                    if ("?&*__@@@com.xm.wm@@@__*&?".equals(body)) {
                        body = describeBuddy(this, buddyEntry);
                    }
                    Attachment shareAtt = null;
                    if (MessageTypes.isAttachmentType(msgType)) {
                        Attachment att = message.getAttachment();
                        if (att == null) {
                            MyLog.warn("att is null!");
                        } else {
                            shareAtt = new Attachment(att);
                        }
                    } else if (message.isInbound()) {
                        // Received text is prefixed with the sender's nick and short account, e.g.
                        // " @Ann<12345>：hello".
                        body = String.format(" @%1$s<%2$s>\uff1a%3$s", message.getSenderNick(),
                                JIDUtils.toShortAccount(message.getFromAccount(appContext)), body);
                    }
                    // share to my wall: the wall publisher with the text or the attachment (as the one-to-one
                    // chat's ComposeMessageActivity.onClickShareToWall)
                    Intent intent = new Intent(appContext, WallPublisherActivity.class);
                    intent.putExtra(WallPublisherActivity.EXTRA_TITLE, getString(R.string.wall_publish_new_wall));
                    intent.putExtra(WallPublisherActivity.EXTRA_BTN_TEXT, getString(R.string.publish));
                    intent.putExtra(WallPublisherActivity.EXTRA_TARGET_ID, "0");
                    intent.putExtra(WallPublisherActivity.EXTRA_WALL_TYPE, 3);
                    // Texts share the body; any other type shares the attachment copy, which is
                    // null when the message had none.
                    if (msgType != 1 && msgType != 37 && msgType != 7) {
                        intent.putExtra(WallPublisherActivity.EXTRA_SHARE_ATT, shareAtt);
                    } else {
                        intent.putExtra(WallPublisherActivity.EXTRA_SHARE_TEXT, body);
                    }
                    startActivity(intent);
                    break;
                }
                case 5:
                case 9: {
                    Intent intent = new Intent(this, RecipientsSelectActivity.class);
                    // Kept for ForwardMessageRunnable when REQUEST_FORWARD comes back; item 5 asks
                    // the picker for type 2 entries, item 9 for type 3.
                    pendingForwardMessage = message;
                    if (item.getItemId() == 5) {
                        intent.putExtra("extra_selected_types", new int[]{2});
                        intent.putExtra("extra_selected_modes", new int[]{0});
                    } else {
                        intent.putExtra("extra_selected_types", new int[]{3});
                        intent.putExtra("extra_selected_modes", new int[]{0});
                    }
                    startActivityForResult(intent, REQUEST_FORWARD);
                    int type = message.getMessageType();
                    // Statistic code by kind: audio, then attachment types split by 12, 17 and the
                    // rest, then other messages.
                    MiliaoStatistic.recordAction(this,
                            MessageTypes.isAudioType(type) ? 1127
                                    : MessageTypes.isAttachmentType(type)
                                    ? (type == 12 ? 1128 : type == 17 ? 1129 : 1126)
                                    : 1125);
                    break;
                }
                case 6: {
                    MiliaoStatistic.recordAction(this, 2989);
                    final String account = message.getFromId();
                    final String name = message.getSenderNick();
                    // A member built from the sender's id and nick goes through the same insertion
                    // as the @ picker.
                    final MucMember mucMember = new MucMember();
                    mucMember.setMemberId(account);
                    mucMember.setMemberNick(name);
                    final List<MucMember> members = new ArrayList<MucMember>();
                    members.add(mucMember);
                    insertAtMembers(members);
                    break;
                }
                case 7:
                    // Only admins or the creator can remove; the task manager is created here when
                    // it was not yet.
                    if (mucInfo.isMeAdmin() || mucInfo.isCreatedByMe()) {
                        MiliaoStatistic.recordAction(appContext, 2985);
                        final String memberAccount = message.getFromAccount(appContext);
                        final String memberName = message.getSenderNick();
                        if (taskManager == null) {
                            taskManager = new MucTaskManager(buddyEntry, mucInfo, this, rootView, imageLoader);
                        }
                        taskManager.removeMember(message.getFromId(), memberName);
                    }
                    break;
                case 8:
                    // Non-admins get item 8, which sends a UserInfoRequest of type 31 for the
                    // sender.
                    if (!(mucInfo.isMeAdmin() || mucInfo.isCreatedByMe())) {
                        MiliaoStatistic.recordAction(appContext, 2986);
                        final String memberAccount = message.getFromAccount(appContext);
                        final String memberName = message.getSenderNick();
                        StatisticUtils.recordAction(appContext, 2243);
                        UserInfoRequest request = new UserInfoRequest();
                        request.type = 31;
                        request.account = memberAccount;
                        request.uid = memberAccount;
                        request.nickname = memberName;
                        UserInfoRequestSender.send(this, request);
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The image loader is set up first because loadBuddyFromIntent hands it to MucTaskManager.
        overridePendingTransition(2130968578, 2130968579);
        imageLoader = new ImageLoader2(getApplicationContext());
        imageLoader.setImageCache(ImageCacheManager.get(this, "common_image_cache"));
        imageLoader.setLoadingImage(2130837899);
        imageLoader.setImageFadeIn(true);
        final int commandId = MyLog.startTiming(TAG + "oncreate");
        super.onCreate(savedInstanceState);
        // Without an account the screen closes and the launcher starts.
        if (!XiaoMiJID.hasAccount(this)) {
            finish();
            startActivity(new Intent(this, ChannelLauncherActivity.class));
        } else {
            lastOrientation = getResources().getConfiguration().orientation;
            if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CAPTURED_IMAGE_PATH)) {
                capturedImagePath = savedInstanceState.getString(KEY_CAPTURED_IMAGE_PATH);
            }
            setContentView(2130903290);
            getWindow().setFormat(PixelFormat.RGBA_8888);

            backgroundPath = PreferenceUtils.getString(this, "pref_current_wh_background_path", "");
            // With no chosen wallpaper, a preset index from preferences is used; an out-of-range
            // index falls back to 0.
            if (TextUtils.isEmpty(backgroundPath)) {
                int bkgId = MLPreferenceUtils.getInt(this, "pref_compose_bkg", 0);
                backgroundPath = BackgroundSelectActivity.getBackgroundPath(
                        bkgId < 0 || bkgId >= BackgroundSelectActivity.whUrls.size() ? 0 : bkgId, 2, this);
            }
            pendingForwardMessage = null;

            ((ComposeLinearLayout) findViewById(2131165567)).setOnSizeChangedListener(new ComposeLayoutListener(this));
            atLayout = (LinearLayout) findViewById(2131165592);
            atLayout.setVisibility(View.GONE);
            hideButton = (Button) findViewById(2131165593);
            hideButton.setVisibility(View.GONE);

            // appContext and the handler are set before loadBuddyFromIntent and initViews, which
            // both use them.
            appContext = getBaseContext();
            initHandler();
            Intent intent = getIntent();
            contentView = findViewById(2131165569);
            loadingView = findViewById(2131166210);

            // Must come before initViews and initData, which read buddyEntry, mucAccount and the
            // managers it creates.
            loadBuddyFromIntent(getIntent());
            if (buddyEntry == null) {
                Toast.makeText(this, 2131233563, Toast.LENGTH_SHORT).show();
            } else {
                initViews();
                // initData runs after initViews because setupListAdapter needs messageListView.
                initData(savedInstanceState);
                initPullRefresh();
                remindObserver = new RemindObserver(this, new Handler());
                getContentResolver().registerContentObserver(WifiMessage.Remind.CONTENT_URI, true, remindObserver);
                attachmentObserver = new AttachmentDownloadObserver(this, uiHandler);
                inputEditText.addTextChangedListener(this);
                inputEditText.requestFocus();
                lastConfigOrientation = getResources().getConfiguration().orientation;
                getContentResolver().registerContentObserver(
                        AttachmentDownloadProvider.CONTENT_URI, true, attachmentObserver);
                hasBuddyAttachment = buddyEntry.mBuddyId > 0L;

                buddyChangeListener = new MucBuddyDataChangeListener(this);
                BuddyCache.addListener(buddyChangeListener);
                sendingStatusListener = new MucSendingStatusChangeListener(this);
                SendingMsgCache.addListener(sendingStatusListener);

                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

                long resendCommonSeq = intent.getLongExtra(EXTRA_TRANSMIT_COMMON_MSG_ID, 0L);
                if (resendCommonSeq != 0L) {
                    // Each transmit extra starts its own task: the one-to-one message id, the
                    // group message id, and the subscription string.
                    new TransmitCommonMessageTask(this).execute(new Long[]{Long.valueOf(resendCommonSeq)});
                }
                long resendMucSeq = intent.getLongExtra(EXTRA_TRANSMIT_MUC_MSG_ID, 0L);
                if (resendMucSeq > 0L) {
                    AsyncTaskUtils.exe(new TransmitMucMessageTask(this), new Long[]{resendMucSeq});
                }
                String subscribeString = intent.getStringExtra(EXTRA_TRANSMIT_SUBSCRIBE_STRING);
                if (!TextUtils.isEmpty(subscribeString)) {
                    new TransmitSubscribeMessageTask(this).execute(new String[]{subscribeString});
                }

                // play_mode 0 shows the earpiece indicator; 3 (the default) hides it.
                if (MLPreferenceUtils.getInt(this, "play_mode", 3) == 0) {
                    findViewById(2131165579).setVisibility(View.VISIBLE);
                } else {
                    findViewById(2131165579).setVisibility(View.GONE);
                }

                messageListView.setFastScrollEnabled(false);
                audioRecorder = new MucAudioRecordController(this, this, uiHandler, buddyEntry);
                // 3 is AudioManager.STREAM_MUSIC, so the volume keys adjust playback volume here.
                setVolumeControlStream(3);

                notificationBarHelper = new NotificationBarHelper(this);
                if (!XMPushBroadcastReceiver.isChannelConnected()) {
                    notificationBarHelper.checkXmppConnectionOnResume();
                }

                savedOrientation = getRequestedOrientation();
                scrollBottomView = findViewById(2131166211);
                scrollBottomView.setOnClickListener(new ScrollBottomClickListener(this));

                MyLog.endTiming(Integer.valueOf(commandId));
                registerChannelListener();
                hasBuddyAttachment = buddyEntry.mBuddyId > 0L;
                if (hasBuddyAttachment) {
                    fetchMessagesAsync();
                }
                handleShareIntent(intent);
                // 2 * 1024 * 1024 = 2097152 is set as the shared image cache's maximum size.
                ImageCacheManager.get(this, "common_image_cache").setMaxSize(2 * 1024 * 1024);
            }
        }
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v,
            final ContextMenu.ContextMenuInfo menuInfo) {
        if (v == messageListView) {
            int index = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
            // The position is checked against the message count after removing header rows.
            if (index - messageListView.getHeaderViewsCount() < msgCacheManager.getMsgList().size()
                    && index - messageListView.getHeaderViewsCount() >= 0) {
                MucMessage message = (MucMessage) msgListAdapter.getItem(index);
                if (message != null) {
                    int status = message.getOutboundStatus();
                    boolean isInbound = message.isInbound();
                    message.getBody();
                    int msgType = message.getMessageType();
                    // Forward items are not offered for types 6, 16, 13, 14, 15, 21, 22, 37 or
                    // remind types. Plain messages offer them unless a type 44 subscription is
                    // expired; attachments and files only when a local file exists.
                    if (msgType != 6 && msgType != 16 && msgType != 13 && msgType != 14
                            && !MessageTypes.isRemindType(msgType)
                            && msgType != 21 && msgType != 37 && msgType != 15 && msgType != 22) {
                        if (!MessageTypes.isAttachmentType(msgType) && !MessageTypes.isFileType(msgType)) {
                            if (msgType != 44 || !((SubscribeExtensionData) message.getExtensionData()).isExpired()) {
                                menu.add(0, 5, 0, 2131233830);
                                menu.add(0, 9, 0, 2131233831);
                            }
                        } else {
                            Attachment att = message.getAttachment();
                            if (att != null && !TextUtils.isEmpty(att.localPath)) {
                                menu.add(0, 5, 0, 2131233830);
                                menu.add(0, 9, 0, 2131233831);
                            }
                        }
                    }
                    // Copy and share are offered for text and @ text; attachments offer share when
                    // received or not in status 1.
                    if (msgType != 1 && msgType != 37) {
                        if (MessageTypes.isAttachmentType(msgType) && (isInbound || status != 1)) {
                            menu.add(0, 4, 1, 2131231975);
                        }
                    } else {
                        menu.add(0, 0, 0, 2131231629);
                        menu.add(0, 4, 1, 2131231975);
                    }
                    // Delete (item 2) appears for the user's own messages in status 1.
                    if (!isInbound && status == 1) {
                        menu.add(0, 2, 0, 2131231630);
                    }
                    // Received messages other than type 15 get the @ item and one member item:
                    // remove for admins or the creator, item 8 for others.
                    if (isInbound && msgType != 15) {
                        menu.add(0, 6, 2, "@" + getResources().getString(2131233718));
                    }
                    if (isInbound && msgType != 15) {
                        if (mucInfo.isMeAdmin() || mucInfo.isCreatedByMe()) {
                            menu.add(0, 7, 3, getString(2131233813));
                        } else {
                            menu.add(0, 8, 3, getString(2131233814));
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        super.onCreateOptionsMenu(menu);
        menu.add(0, 2, 0, getString(2131233094)).setIcon(2130838804);
        // The speaker/earpiece item appears only on non-tablets, titled for the current play_mode.
        if (!CommonUtils.isTablet()) {
            if (MLPreferenceUtils.getInt(this, "play_mode", 3) == 3) {
                menu.add(0, 3, 0, getString(2131232084)).setIcon(2130838803);
            } else {
                menu.add(0, 3, 0, getString(2131232085)).setIcon(2130838803);
            }
        }
        menu.add(0, 4, 0, getString(2131232700)).setIcon(2130838799);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Reset first so MucAudioReceiver ignores broadcasts for this group from here on.
        currentBuddyId = 0L;
        if (remindObserver != null) {
            getContentResolver().unregisterContentObserver(remindObserver);
        }
        if (attachmentObserver != null) {
            getContentResolver().unregisterContentObserver(attachmentObserver);
        }
        if (sendingStatusListener != null) {
            SendingMsgCache.removeListener(sendingStatusListener);
        }
        if (buddyChangeListener != null) {
            BuddyCache.removeListener(buddyChangeListener);
        }
        // The full teardown runs only when the screen got a group; otherwise only the connection
        // listener is removed.
        if (!TextUtils.isEmpty(mucAccount) && buddyEntry != null) {
            if (loadHistoryTask != null
                    && loadHistoryTask.getStatus() != AsyncTask.Status.FINISHED) {
                loadHistoryTask.cancel(true);
            }
            unregisterListeners();
            sendRecordState(false);
            // Reports the read position before the manager is destroyed, while the list is still
            // held.
            updateReadPosition();
            groupStatus.setPullOlding(false);
            hideKeyboard();
            // Clears the static set shared by every group screen.
            pendingMsgIds.clear();
            if (notificationBarHelper != null) {
                notificationBarHelper.destory();
            }
            MucMessageCache.getInstance().setGroupActive(mucAccount, false);

            // Read before replaceAnnotations expands the chips, so currentSmsBody is the text as
            // shown and atText the text with ids; they differ only when chips existed, which makes
            // SaveDraftCallback save an @ draft.
            String currentSmsBody = inputEditText.getText().toString();
            MucMessage latest = null;
            int count = msgCacheManager.getMsgList().size();
            if (count > 0) {
                List<MucMessage> list = msgCacheManager.getMsgList();
                count--;
                latest = list.get(count);
            }
            Editable editable = inputEditText.getEditableText();
            replaceAnnotations(editable);
            String atText = editable.toString();
            SaveDraftCallback draftCallback = new SaveDraftCallback(this, currentSmsBody, atText, latest);
            MucMessageProcessor.getInstance(appContext).saveDraft(draftCallback);
            if (!TextUtils.isEmpty(currentSmsBody)) {
                Toast.makeText(this, 2131231660, Toast.LENGTH_SHORT).show();
            }
            if (taskManager != null) {
                taskManager.destroy();
            }
            msgCacheManager.destroy();
            animationHelper.destroy();
            // readModeManager is released last, after everything that could still use it.
            readModeManager.release();
        } else {
            XMPushBroadcastReceiver.removeConnectionListener(channelConnListener);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MyLog.info("GVOIP: Enter Compose message activity OnNewIntent");
        if ("android.intent.action.VIEW".equals(intent.getAction()) && "miid".equals(intent.getScheme())) {
            // The id is the data after "miid:"; the extra 1 skips the colon. Example: "miid:12345"
            // gives "12345".
            String addId = intent.getDataString().substring("miid".length() + 1);
            if (CommonUtils.isNetworkConnected(this)) {
                if (MiliaoCustomerService.isMiliaoCustomerServiceWithUUID(addId)) {
                    new AddCustomerService(this, addId).execute(new String[0]);
                }
            } else {
                Toast.makeText(this, 2131231580, Toast.LENGTH_SHORT).show();
            }
        } else if ("android.intent.action.VIEW".equals(intent.getAction()) && "msgto".equals(intent.getScheme())) {
            // The text from the link is shown in a dialog and sent only when the user confirms.
            final String txt = intent.getData().getQueryParameter("txt");
            new AlertDialog.Builder(this)
                    .setMessage(txt)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendTextWithAt(txt);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        } else if ("android.intent.action.VIEW".equals(intent.getAction()) && "puttxt".equals(intent.getScheme())) {
            setInputText(intent.getData().getQueryParameter("txt"));
        } else {
            super.onNewIntent(intent);
        }
        // Runs for every new intent; an intent with the account extra switches the screen to that
        // group's data.
        loadBuddyFromIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case 0:
                openNameCard();
                break;
            case 1:
                setAdapterFlag(true);
                break;
            case 2:
                if (isGroupChat) {
                    openGroupSettings();
                }
                break;
            case 3:
                // Toggles between play_mode 3 (speaker) and 0 (earpiece), shows the matching toast
                // and indicator, and switches the player to match.
                if (MLPreferenceUtils.getInt(this, "play_mode", 3) == 3) {
                    Toast.makeText(this, 2131232086, Toast.LENGTH_SHORT).show();
                    MLPreferenceUtils.putInt(this, "play_mode", 0);
                    findViewById(2131165579).setVisibility(View.VISIBLE);
                    AudioTalkMediaPlayer.getInstance(this).switchEarphoneMode(AudioTalkMediaPlayer.MODE_EARPIECE);
                    break;
                }
                Toast.makeText(this, 2131232087, Toast.LENGTH_SHORT).show();
                MLPreferenceUtils.putInt(this, "play_mode", 3);
                findViewById(2131165579).setVisibility(View.GONE);
                AudioTalkMediaPlayer.getInstance(this).switchEarphoneMode(AudioTalkMediaPlayer.MODE_SPEAKER);
                break;
            case 4: {
                MiliaoStatistic.recordAction(appContext, msgListAdapter.isOffline() ? 2082 : 2058);
                final Intent backgroundIntent = new Intent(getBaseContext(), BackgroundSelectActivity.class);
                backgroundIntent.putExtra("extra_background_size_type", 2);
                backgroundIntent.putExtra("extra_background_current_used_path", backgroundPath);
                startActivityForResult(backgroundIntent, REQUEST_BACKGROUND);
                break;
            }
            default:
                // Unknown ids return false so the menu system keeps looking; handled ids return
                // true.
                return result;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first so the message processor stops treating this group as on screen.
        mIsInFront = false;
        if (videoPlayerView.isVideoShowing()) {
            videoPlayerView.stop();
        }
        SmartImageView.a();
        XmppMessageProcessor.detach(this);
        // A recording in progress is stopped and marked cancelled only if the ring covers screen
        // point (0, 0).
        if (audioRecorder.isRecording()) {
            audioRecorder.setRecording(false);
            audioRecorder.setCancelled(isInsideView(0, 0));
        }
        MucMsgListItem$AnimemojiHolder.clearCache();
        setRequestedOrientation(savedOrientation);
        if (AudioTalkMediaPlayer.getInstance(this).isPlaying()) {
            AudioTalkMediaPlayer.getInstance(this).stop();
        }
        AudioTalkMediaPlayer.getInstance(this).unregisterProximitySensor();
        unregisterSensor();
        if (msgListAdapter != null) {
            msgListAdapter.pauseAudio();
        }
        // Paired with the registration in onResume; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(mucAudioReceiver);
        if (scheduledExecutor != null) {
            // shutdownNow stops scheduled work and the field is nulled so it is not shut down
            // twice.
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
        ComposeMessageActivity.setComposeMessageActivityForeground(false);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean result = super.onPrepareOptionsMenu(menu);
        int count = menu.size();
        for (int i = 0; i < count; i++) {
            // Item 3's title and icon are refreshed on every menu open to follow play_mode.
            if (3 == menu.getItem(i).getItemId()) {
                if (MLPreferenceUtils.getInt(this, "play_mode", 3) == 3) {
                    menu.getItem(i).setTitle(getString(2131232084)).setIcon(2130838378);
                } else {
                    menu.getItem(i).setTitle(getString(2131232085)).setIcon(2130839177);
                }
            }
        }
        return result;
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        mIsInFront = true;
        // the same form as MucMessage.getGroupId(), which the processor compares it with
        mucId = TextUtils.isEmpty(mucAccount) ? "" : JIDUtils.formatMucAccount(JIDUtils.getSmtpLocalPart(mucAccount));
        // Resumes image loading and attaches to the message processor before the audio receiver is
        // registered.
        imageLoader.resume();
        XmppMessageProcessor.attach(this);
        IntentFilter filter = new IntentFilter(ACTION_MUC_NEW_AUDIO);
        registerReceiver(mucAudioReceiver, filter);
        // The notification id is the buddy id cast to int.
        MLNotificationUtils.dismissNotification((int) buddyEntry.mBuddyId, this);
        ComposeMessageActivity.setComposeMessageActivityForeground(true);
        ChannelApplication.updateActiveTime();
        // In video mode the camera is prepared ahead so a press can start recording at once.
        if (isVideoMode) {
            VideoRecordingController.prepareCamera(buddyType, buddyEntry, this);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved only when set, so an empty path is not restored.
        if (!TextUtils.isEmpty(capturedImagePath)) {
            outState.putString(KEY_CAPTURED_IMAGE_PATH, capturedImagePath);
        }
    }

    @Override
    protected void onStart() {
        isActivityStarted = true;
        super.onStart();
        // Published for MucAudioReceiver; the "start" IQ follows only when the buddy carries bind
        // data.
        currentBuddyId = buddyEntry.mBuddyId;
        if (buddyEntry != null && !TextUtils.isEmpty(buddyEntry.getBindValue())) {
            sendRecordState(true);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityStarted = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change re-enables or disables send and prunes @ members whose chips were
        // deleted.
        sendButton.setEnabled(!TextUtils.isEmpty(s));
        removeDeletedAtMembers();
    }

    /** Scrolls the list to its last row (posted by scrollToBottomDelayed). */
    private static class ScrollToBottomRunnable implements Runnable {
        private final MucComposeMessageActivity activity;

        ScrollToBottomRunnable(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Posted with a delay so the scroll lands after the pending relayout.
            activity.scrollToBottom();
        }
    }

    /** Shows the row at {@code position} (posted by scrollToPosition). */
    private static class ScrollToPositionRunnable implements Runnable {
        private final MucComposeMessageActivity activity;
        private final int position;

        ScrollToPositionRunnable(MucComposeMessageActivity activity, int position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void run() {
            // Sets the selection only; the caller already added the header offset.
            activity.messageListView.setSelection(position);
        }
    }

    /** The "to the newest message" button over the list. */
    private static class ScrollBottomClickListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;

        ScrollBottomClickListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.scrollToBottom();
        }
    }

    /** The title bar's back button: the same as the back key. */
    private static class BackButtonClickListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;

        BackButtonClickListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onBackPressed();
        }
    }

    /** The root layout's size change: keyboard shown / hidden (new height against old height). */
    private static class ComposeLayoutListener implements ComposeLinearLayout.OnSizeChangedListener {
        private final MucComposeMessageActivity activity;

        ComposeLayoutListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Heights are passed as the second and fourth arguments; onLayoutChanged compares
            // them.
            activity.onLayoutChanged(w, h, oldw, oldh);
        }
    }

    /** Press-to-record button: a video while in video mode, else a voice message. */
    private static class RecordTouchListener implements View.OnTouchListener {
        private final MucComposeMessageActivity activity;

        RecordTouchListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true keeps the whole gesture with this view.
            if (activity.isVideoMode) {
                activity.handleVideoTouch(v, event);
            } else {
                activity.handleAudioTouch(v, event);
            }
            return true;
        }
    }

    /** Pull-down at the top of the list: asks for older messages (loadRecentMessages). */
    private static class MucRefreshListener implements PullDownRefreshListView.OnRefreshListener {
        private final MucComposeMessageActivity activity;

        MucRefreshListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onBeforeRefresh() {
            // The list only refreshes when loadRecentMessages returns true.
            return activity.loadRecentMessages();
        }

        @Override
        public boolean doRefreshInBackground() {
            return true;
        }

        @Override
        public void onPostRefresh(boolean success) {
        }

        @Override
        public void onPullDownStarted() {
        }
    }

    /**
     * The screen's handler: the load timeout (pull of older messages) and the send timeout (request of newer
     * messages) that loadRecentMessages / requestNewerMessages schedule end the waiting state.
     */
    private static class MucComposeHandler extends Handler {
        private final MucComposeMessageActivity activity;

        MucComposeHandler(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // The load timeout ends an older-page pull and the send timeout a newer-page pull,
            // both through setMessageReadMode.
            if (msg.what == activity.MSG_LOAD_TIMEOUT) {
                activity.setMessageReadMode(false);
            } else if (msg.what == activity.MSG_SEND_TIMEOUT) {
                activity.setMessageReadMode(true);
            }
        }
    }

    /** Redraws the list after an upload started / ended (posted by scheduleScroll). */
    private static class NotifyListRunnable implements Runnable {
        private final MucComposeMessageActivity activity;

        NotifyListRunnable(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Redraws and scrolls to the end unless paused.
            activity.refreshMessageList(true);
        }
    }

    /** Sends a forwarded text into this group (transmitCommonMessage, on the UI thread). */
    private static class ForwardTextRunnable implements Runnable {
        private final MucComposeMessageActivity activity;
        private final String body;

        ForwardTextRunnable(MucComposeMessageActivity activity, String body) {
            this.activity = activity;
            this.body = body;
        }

        @Override
        public void run() {
            activity.sendTextWithAt(body);
        }
    }

    /** Forwards the one-to-one message with the given row id into this group off the UI thread. */
    private static class TransmitCommonMessageTask extends AsyncTask<Long, Void, Void> {
        private final MucComposeMessageActivity activity;

        TransmitCommonMessageTask(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Long... ids) {
            // Only the first id is used; a missing id does nothing.
            if (ids != null && ids.length > 0 && ids[0] != null) {
                activity.transmitCommonMessage(ids[0]);
            }
            return null;
        }
    }

    /** A message's sending state changed: redraw the rows. */
    private static class MucSendingStatusChangeListener implements SendingMsgCache.SendingStatusChangeListener {
        private final MucComposeMessageActivity activity;

        MucSendingStatusChangeListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSendingStatusChanged(int changeType, String msgId) {
            // Status changes can come from other threads, so the redraw is posted to the UI thread
            // without scrolling.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.refreshMessageList(false);
                }
            });
        }
    }

    /** The buddy table changed: the group may be gone or its type changed (refreshBuddyState). */
    private static class MucBuddyDataChangeListener implements BuddyCache.BuddyDataChangeListener {
        private final MucComposeMessageActivity activity;

        MucBuddyDataChangeListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, HashSet<String> changedBuddyList) {
            // The check may close the screen, so it runs on the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.refreshBuddyState();
                }
            });
        }
    }

    /** An attachment download changed (AttachmentDownloadProvider): redraw the rows. */
    private static class AttachmentDownloadObserver extends ContentObserver {
        private final MucComposeMessageActivity activity;

        AttachmentDownloadObserver(MucComposeMessageActivity activity, Handler handler) {
            // The handler passed in is the screen's, so onChange runs on the UI thread.
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            activity.refreshMessageList(false);
        }
    }

    /** A remind changed: redraw the remind rows. */
    private static class RemindObserver extends ContentObserver {
        private final MucComposeMessageActivity activity;

        RemindObserver(MucComposeMessageActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            activity.refreshMessageList(false);
        }
    }

    /**
     * Proximity sensor while a voice message plays: near the ear the screen is covered (full screen + the
     * "almost there" popup), away from it uncovered again; unregisterSensor undoes the same.
     */
    private static class ProximitySensorListener implements SensorEventListener {
        private final MucComposeMessageActivity activity;

        ProximitySensorListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSensorChanged(android.hardware.SensorEvent event) {
            // A reading below the sensor's maximum range counts as near. Example: max range 5 with
            // value 0 is near, value 5 is far.
            if (event.values != null && event.values.length > 0
                    && event.values[0] < event.sensor.getMaximumRange()) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.showPopup();
            } else {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.hidePopup();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    /** Touching the input box closes the smiley panel (as the back key does). */
    private static class InputTouchListener implements View.OnTouchListener {
        private final MucComposeMessageActivity activity;

        InputTouchListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the input box still handle the touch and show the keyboard.
            if (event.getAction() == MotionEvent.ACTION_UP && activity.smileyPickerView.isShowing()) {
                activity.hideSmileyPanel();
                activity.smileyContainer.setVisibility(View.VISIBLE);
            }
            return false;
        }
    }

    /** A click in the input box brings the newest message into view above the keyboard. */
    private static class InputClickListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;

        InputClickListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // 250 ms leaves time for the keyboard to open before scrolling.
            activity.scrollToBottomDelayed(250L);
        }
    }

    /** The keyboard's send action sends the text (as the send button does). */
    private static class InputEditorActionListener implements TextView.OnEditorActionListener {
        private final MucComposeMessageActivity activity;

        InputEditorActionListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
            // Only the send action is consumed; other actions go on to the default handling.
            if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEND) {
                activity.sendTextMessage();
                return true;
            }
            return false;
        }
    }

    /** Shows the "to the newest message" button while the list is scrolled away from its end. */
    private static class MessageListScrollListener implements android.widget.AbsListView.OnScrollListener {
        private final MucComposeMessageActivity activity;

        MessageListScrollListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(android.widget.AbsListView view, int firstVisibleItem, int visibleItemCount,
                int totalItemCount) {
            if (activity.scrollBottomView != null) {
                // Example: 50 rows, first visible 40 and 7 visible give 47 ≥ 47, so the button is
                // hidden.
                boolean atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 3;
                activity.scrollBottomView.setVisibility(atBottom ? View.GONE : View.VISIBLE);
            }
        }
    }

    /** Moves the group's read position to {@code position} and tells the server ("read" IQ). */
    private static class UpdateReadPositionRunnable implements Runnable {
        private final MucComposeMessageActivity activity;
        private final long position;

        UpdateReadPositionRunnable(MucComposeMessageActivity activity, long position) {
            this.activity = activity;
            this.position = position;
        }

        @Override
        public void run() {
            // The local read sequence moves before the IQ so a later updateReadPosition does not
            // send it again.
            activity.mucInfo.setReadSeq(position);
            MucMessageProcessor.getInstance(activity.appContext).sendIqWithAction(activity.mucAccount, "read", position);
        }
    }

    /** Asks the server for the messages after the newest one held (read mode; "pullnew" IQ). */
    private static class RequestNewerMessagesRunnable implements Runnable {
        private final MucComposeMessageActivity activity;
        private final long past;

        RequestNewerMessagesRunnable(MucComposeMessageActivity activity, long past) {
            this.activity = activity;
            this.past = past;
        }

        @Override
        public void run() {
            long seq = past;
            // A positive past is used as is; otherwise the newest held message's sequence, or the
            // read sequence when nothing is held.
            if (seq <= 0L) {
                List<MucMessage> list = activity.msgCacheManager.getMsgList();
                seq = list.isEmpty() ? activity.mucInfo.getReadSeq() : list.get(list.size() - 1).getMsgSeq();
            }
            MucMessageProcessor.getInstance(activity.appContext).sendIqWithAction(activity.mucAccount, "pullnew", seq);
        }
    }

    /** Asks for older messages off the UI thread (loadRecentMessages). */
    private static class LoadRecentMessagesTask extends AsyncTask<Void, Void, Void> {
        private final MucComposeMessageActivity activity;

        LoadRecentMessagesTask(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs loadOlderMessages off the UI thread, since it refreshes the cache.
            activity.loadOlderMessages();
            return null;
        }
    }

    /**
     * Loads the group's messages (cache merged with the database) and shows them (initData; reloadHistoryTask).
     */
    private static class LoadHistoryTask extends AsyncTask<Void, Void, MucMsgCacheManager> {
        private final MucComposeMessageActivity activity;

        LoadHistoryTask(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        protected MucMsgCacheManager doInBackground(Void... params) {
            // Merges the cache with the database in the background; the UI update happens in
            // onPostExecute.
            return MucMessageCache.getInstance().getMucMsgListMergeWithDb(activity.mucAccount);
        }

        @Override
        protected void onPostExecute(MucMsgCacheManager result) {
            activity.showLoadedMessages(result);
        }
    }

    /** Reloads the group's messages from the database after read mode ended (loadMessagesTask). */
    private static class LoadMessagesTask extends AsyncTask<Void, Void, MucMsgCacheManager> {
        private final MucComposeMessageActivity activity;

        LoadMessagesTask(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        protected MucMsgCacheManager doInBackground(Void... params) {
            // Reads only from the database, unlike LoadHistoryTask.
            return MucMessageCache.getInstance().getMucMsgListFromDb(activity.mucAccount);
        }

        @Override
        protected void onPostExecute(MucMsgCacheManager result) {
            activity.showLoadedMessages(result);
        }
    }

    /** Puts a loaded message list on screen (LoadHistoryTask / LoadMessagesTask). */
    final void showLoadedMessages(MucMsgCacheManager loaded) {
        // A result arriving after the screen started finishing is dropped.
        if (loaded != null && msgCacheManager != null && !isFinishing()) {
            msgCacheManager.copy(loaded);
            msgCacheManager.sortMsgList();
            refreshMessageList(true);
        }
    }

    /** "+" menu item: closes the menu and takes a photo. */
    private static class CaptureMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        CaptureMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.takePhoto();
        }
    }

    /** "+" menu item: closes the menu and picks an image. */
    private static class PickImageMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        PickImageMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.pickImage();
        }
    }

    /** "+" menu item: closes the menu and records a GIF. */
    private static class GifMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        GifMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.recordGif();
        }
    }

    /** "+" menu item: closes the menu and chooses members to @. */
    private static class AtMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        AtMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.selectMucMembers();
        }
    }

    /** "+" menu item: closes the menu and chooses a phone contact to send. */
    private static class ContactMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        ContactMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.openContactsSelect();
        }
    }

    /** "+" menu item: closes the menu and chooses a buddy whose card is sent. */
    private static class BuddyCardMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        BuddyCardMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.openRecipientsSelect();
        }
    }

    /** "+" menu item: closes the menu and chooses a group whose card is sent. */
    private static class GroupCardMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        GroupCardMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.openRecipientsSelectForGroup();
        }
    }

    /** "+" menu item: closes the menu and chooses the chat background (as the options menu's background item). */
    private static class BackgroundMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        BackgroundMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            // Same request as the options menu's background item, so the result goes through
            // REQUEST_BACKGROUND.
            final Intent backgroundIntent = new Intent(activity.getBaseContext(), BackgroundSelectActivity.class);
            backgroundIntent.putExtra("extra_background_size_type", 2);
            backgroundIntent.putExtra("extra_background_current_used_path", activity.backgroundPath);
            activity.startActivityForResult(backgroundIntent, REQUEST_BACKGROUND);
        }
    }

    /** Sends the message chosen for forwarding to the recipients picked in RecipientsSelectActivity. */
    private static class ForwardMessageRunnable implements Runnable {
        private final MucComposeMessageActivity activity;
        private final Intent data;

        ForwardMessageRunnable(MucComposeMessageActivity activity, Intent data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        public void run() {
            String[] recipients = data.getStringArrayExtra("ext_sel_recips");
            // No recipients means nothing is sent; the pending message is read at run time.
            if (recipients != null && recipients.length > 0) {
                MucMessageProcessor.getInstance(activity.appContext).batchTransmitMucMsg(activity.pendingForwardMessage, recipients);
            }
        }
    }

    /** The soft keyboard came up: an open smiley panel gives way to it (as a touch in the input box does). */
    private static class KeyboardShownRunnable implements Runnable {
        private final MucComposeMessageActivity activity;

        KeyboardShownRunnable(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Acts only when the panel is open; otherwise the keyboard simply shows.
            if (activity.smileyPickerView.isShowing()) {
                activity.hideSmileyPanel();
                activity.smileyContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The soft keyboard went away with no smiley panel open: the input area takes its normal weight again. */
    private static class KeyboardHiddenRunnable implements Runnable {
        private final MucComposeMessageActivity activity;

        KeyboardHiddenRunnable(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.restoreInputWeight();
        }
    }

    /** "+" menu item (chats other than type 8): closes the menu and reloads the messages (onMenuRefresh). */
    private static class HistoryReloadMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        HistoryReloadMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            activity.onMenuRefresh();
        }
    }

    /** Marks a message that is sent again as sending (its row shows the sending state again). */
    private static class ResendStatusRunnable implements Runnable {
        private final MucMessage message;

        ResendStatusRunnable(MucMessage message) {
            this.message = message;
        }

        @Override
        public void run() {
            // Marks the message as sending now so status rows redraw through the sending listener.
            SendingMsgCache.putWithNotification(message.getMsgId(), System.currentTimeMillis());
        }
    }

    /** The channel came back: the group is told again that this screen is open ("start" IQ, as onStart does). */
    private static class MucChannelConnListener implements XMPushBroadcastReceiver.ChannelConnListener {
        private final MucComposeMessageActivity activity;

        MucChannelConnListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChannelConnChanged(boolean connected, int errorType) {
            // Re-announces the screen only while it is started and has a buddy.
            if (connected && isActivityStarted && activity.buddyEntry != null) {
                activity.sendRecordState(true);
            }
        }
    }

    /**
     * A new voice message of this group (ACTION_MUC_NEW_AUDIO): it is downloaded and queued for playing (as the
     * one-to-one chat's new audio receiver in BaseComposeActivity).
     */
    private static class MucAudioReceiver extends BroadcastReceiver {
        private final MucComposeMessageActivity activity;

        MucAudioReceiver(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            // Defaults of -1 never match a set buddy id, so incomplete broadcasts are dropped
            // here.
            final long buddyId = intent.getLongExtra(EXTRA_BUDDY_ID, -1L);
            if (buddyId != currentBuddyId) {
                return;
            }
            final long msgId = intent.getLongExtra(EXTRA_MESSAGE_ID, -1L);
            final String targetAccount = intent.getStringExtra(EXTRA_TARGET_ACCOUNT);
            final int messageType = intent.getIntExtra(EXTRA_AUDIO_TYPE, 3);
            final Attachment attachment = (Attachment) intent.getSerializableExtra(EXTRA_ATTACHMENT);
            // Any missing piece, or no adapter yet, drops the broadcast without downloading.
            if (attachment == null || msgId <= 0L || TextUtils.isEmpty(attachment.resourceId)
                    || TextUtils.isEmpty(targetAccount) || activity.msgListAdapter == null) {
                return;
            }
            AttachmentManager.downloadResource(context.getApplicationContext(), attachment, msgId, messageType,
                    new Utils.OnDownloadProgress() {
                        @Override
                        public void onFailed() {
                        }

                        @Override
                        public void onDownloaded(long downloadedSize, long totalLength) {
                        }

                        @Override
                        public void onCompleted(String localPath) {
                            // Checked again on completion because the user may have switched
                            // groups during the download.
                            if (buddyId == currentBuddyId && activity.msgListAdapter != null) {
                                activity.msgListAdapter.playAudio(msgId, attachment.attId, messageType, localPath,
                                        targetAccount, true);
                            }
                        }

                        @Override
                        public void onCanceled() {
                        }
                    });
        }
    }

    /** A tap on a message row: the row handles it for its message (as the one-to-one chat's item click). */
    private static class MessageItemClickListener implements AdapterView.OnItemClickListener {
        private final MucComposeMessageActivity activity;

        MessageItemClickListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only message rows handle taps; header rows and other views are skipped.
            if (view instanceof MucMsgListItem && activity.msgListAdapter != null) {
                MucMessage message = (MucMessage) activity.msgListAdapter.getItem(position);
                if (message != null) {
                    ((MucMsgListItem) view).onItemClick(message);
                }
            }
        }
    }

    /** The title bar's "more" button: closes the group's setting window if open, else opens the group settings. */
    private static class MoreButtonClickListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;

        MoreButtonClickListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // When a settings popup was open, the tap only closes it.
            if (activity.taskManager == null || !activity.taskManager.hideSettingPopWindow(v)) {
                activity.openGroupSettings();
            }
        }
    }

    /** "+" menu item: closes the menu and chooses the buddies invited to a group voice call (REQUEST_INVITE). */
    private static class InviteCallMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        InviteCallMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            Intent intent = new Intent(activity, RecipientsSelectActivity.class);
            intent.putExtra("ext_exc_lst", new String[]{activity.buddyEntry.accountName});
            intent.putExtra("ext_max_sel", Constants.MAX_SELECTION - 1);
            intent.putExtra("extra_selected_types", new int[]{2});
            // Mode 1 here, where the card pickers use 0; the result goes through REQUEST_INVITE.
            intent.putExtra("extra_selected_modes", new int[]{1});
            activity.startActivityForResult(intent, REQUEST_INVITE);
        }
    }

    /** Forwards the group message with the given id into this group (EXTRA_TRANSMIT_MUC_MSG_ID). */
    private static class TransmitMucMessageTask extends AsyncTask<Long, Void, Void> {
        private final MucComposeMessageActivity activity;

        TransmitMucMessageTask(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Long... ids) {
            if (ids != null && ids.length > 0 && ids[0] != null) {
                // The message is looked up by its id as a string; when found it is forwarded to
                // this group as the only recipient.
                MucMessage msg = MessageDatabase.getMucMessageById(String.valueOf(ids[0]), activity.appContext);
                if (msg != null) {
                    MucMessageProcessor.getInstance(activity.appContext).batchTransmitMucMsg(msg,
                            new String[]{activity.mucAccount});
                }
            }
            return null;
        }
    }

    /** Forwards a subscription message (its extension string) into this group, as transmitCommonMessage does. */
    private static class TransmitSubscribeMessageTask extends AsyncTask<String, Void, Void> {
        private final MucComposeMessageActivity activity;

        TransmitSubscribeMessageTask(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(String... extensions) {
            if (extensions != null && extensions.length > 0 && !TextUtils.isEmpty(extensions[0])) {
                MucMessage message = new MucMessage(activity.mucAccount);
                message.setSendTime(System.currentTimeMillis());
                message.setFromId(XiaoMiJID.getInstance(activity.appContext).getUUID());
                message.setGroupId(activity.mucAccount);
                message.setToId(activity.mucAccount);
                message.setBody(activity.getString(2131233715));
                message.setMessageType(45);
                // The owner key taken from the extension string is used to build the forwardable
                // extension.
                String key = SubscribeExtensionData.getOwnerFromExtensionString(extensions[0]);
                message.setExtensionData(ExtensionDataFactory.createExtensionData(45,
                        SubscribeExtensionData.getForwardString(key, extensions[0], activity.appContext)));
                MucMessageProcessor.getInstance(activity.appContext).sendMucMsg(message, true);
            }
            return null;
        }
    }

    /** Sends a failed attachment message again: its local file is uploaded anew and sent (resendMessage). */
    private static class ResendAttachmentTask extends AsyncTask<Void, Void, Void> {
        private final Context context;
        private final String body;
        private final String filePath;
        private final MucMessage msg;
        private final long id;

        ResendAttachmentTask(Context context, String body, String filePath, MucMessage msg, long id) {
            this.context = context;
            this.body = body;
            this.filePath = filePath;
            this.msg = msg;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The file is uploaded with the message's own type and duration 0.
            MucMessageProcessor.getInstance(context).sendRichTextMucMsg(msg, filePath, msg.getMessageType(), 0, false);
            return null;
        }
    }

    /** Asks the server for this group's message state (a sync IQ for the group), as the cache does for a group not yet synced. */
    private static class FetchMessagesTask extends AsyncTask<Void, Void, Void> {
        private final MucComposeMessageActivity activity;

        FetchMessagesTask(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A single-entry list is passed since sendSyncIQAsync takes a list.
            if (activity.buddyEntry != null) {
                List<BuddyEntry> buddyList = new ArrayList<BuddyEntry>();
                buddyList.add(activity.buddyEntry);
                MucMessageProcessor.getInstance(activity.appContext).sendSyncIQAsync(buddyList);
            }
            return null;
        }
    }

    /**
     * Sends a failed remind message again whose attachment never reached the server: the local file is uploaded
     * anew (as the attachment's own type) and the message sent with it (resendMessage).
     */
    private static class ResendRemindAttachmentTask extends AsyncTask<Void, Void, Void> {
        private final String filePath;
        private final Context context;
        private final Attachment attachment;
        private final MucMessage msg;
        private final long id;

        ResendRemindAttachmentTask(String filePath, Context context, Attachment attachment, MucMessage msg, long id) {
            this.filePath = filePath;
            this.context = context;
            this.attachment = attachment;
            this.msg = msg;
            this.id = id;
        }

        @Override
        protected Void doInBackground(Void... params) {
            MucMessageProcessor.getInstance(context).sendRichTextMucMsg(msg, filePath,
                    AttachmentUtils.getMessageTypeFromMimeType(attachment.mimeType), 0, false);
            return null;
        }
    }

    /** The video recording ended by itself (time limit or camera failure): handled as a release that sends. */
    private static class MucVideoRecordingCallBack implements VideoRecordingController.VideoRecordingCallBack {
        private final MucComposeMessageActivity activity;

        MucVideoRecordingCallBack(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRecordingStopped() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // -1, -1 means no end point, so the result is never treated as cancelled.
                    activity.handleVideoRecordingResult(-1, -1);
                }
            });
        }
    }

    /** A sticker tapped in the smiley panel is sent to the group (an animemoji message, type 33, named by its body). */
    private static class SmileySelectListener implements SmileyPicker.StickerListener {
        private final MucComposeMessageActivity activity;

        SmileySelectListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onStickerSelected(Animemoji animemoji) {
            if (animemoji != null) {
                // A null sticker sends nothing; otherwise the sticker's name goes out as a type 33
                // message.
                activity.sendShareMessage(animemoji.getName());
                activity.scrollToBottom();
            }
        }
    }

    /** The smiley panel was hidden (by a tap in the input box too): the toggle and the input area return to normal. */
    private static class SmileyStateListener implements SmileyPicker.SmileyPickerListener {
        private final MucComposeMessageActivity activity;

        SmileyStateListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onHide() {
            // Restores the closed-panel icon and the input weight after the picker hides itself.
            activity.smileyToggleButton.setImageDrawable(activity.getResources().getDrawable(2130838063));
            activity.restoreInputWeight();
        }
    }

    /**
     * "+" menu item of an old (type 8) group: closes the menu and opens the group's message history, which such a
     * group keeps in the one-to-one chat store (ComposeMessageActivity).
     */
    private static class HistoryActivityMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        HistoryActivityMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            // Opens the one-to-one compose screen for this account.
            activity.startActivity(ComposeMessageActivity.createIntent(activity, activity.buddyEntry.accountName));
        }
    }

    /**
     * "+" menu item: closes the menu and chooses a subscription account whose card is sent (the one-to-one chat's
     * fourth card type, pickSubscribeToSend); the choice comes back as the buddy card's (REQUEST_SHARE_BUDDY).
     */
    private static class CardShareMenuListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;
        private final OpenAppMenuDialog menuDialog;

        CardShareMenuListener(MucComposeMessageActivity activity, OpenAppMenuDialog menuDialog) {
            this.activity = activity;
            this.menuDialog = menuDialog;
        }

        @Override
        public void onClick(View v) {
            menuDialog.dismiss();
            Intent intent = new Intent(activity, RecipientsSelectActivity.class);
            intent.putExtra("ext_exc_lst", new String[]{activity.buddyEntry.accountName});
            intent.putExtra("extra_selected_types", new int[]{9});
            intent.putExtra("extra_selected_modes", new int[]{0});
            intent.putExtra("ext_sel_recips_title", activity.getString(R.string.recipient_title_select_subcrib));
            // Returns through REQUEST_SHARE_BUDDY, so the first chosen account is shared with
            // shareBuddyCard.
            activity.startActivityForResult(intent, REQUEST_SHARE_BUDDY);
        }
    }

    /** "OK" of the camera failure dialog: video recording is off now, the record button goes back to voice. */
    private static class VideoErrorDialogListener implements DialogInterface.OnClickListener {
        private final MucComposeMessageActivity activity;

        VideoErrorDialogListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The mode is switched off and persisted before the buttons are redrawn.
            activity.isVideoMode = false;
            MLPreferenceUtils.putBoolean(activity.appContext, "pref_key_is_recording_video_mode", false);
            activity.updateVideoButtons();
            dialog.dismiss();
        }
    }

    /**
     * A tap on the unread hint: shows the first unread message (the one after the read position), asking the
     * server for the messages from the read position on (read mode) when it is not held yet.
     */
    private static class ReadModeConfirmListener implements View.OnClickListener {
        private final MucComposeMessageActivity activity;

        ReadModeConfirmListener(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The first unread message follows the read position. Example: readSeq 100 looks for
            // 101; if it is not held, newer messages are requested starting from 100.
            long firstUnreadSeq = activity.mucInfo.getReadSeq() + 1L;
            List<MucMessage> list = activity.msgCacheManager.getMsgList();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getMsgSeq() == firstUnreadSeq) {
                    activity.scrollToPosition(i + activity.messageListView.getHeaderViewsCount());
                    return;
                }
            }
            activity.loadNewerMessages(activity.mucInfo.getReadSeq());
        }
    }

    /** Back to the message that @ me (EXTRA_AT_MSG_SEQ): its row, once held, is remembered and shown. */
    private static class AtReadModeEvent implements EventWorker.Event {
        private final MucComposeMessageActivity activity;

        AtReadModeEvent(MucComposeMessageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            List<MucMessage> list = activity.msgCacheManager.getMsgList();
            for (int i = 0; i < list.size(); i++) {
                // Stops at the first match; when the message is not held yet nothing moves.
                if (list.get(i).getMsgSeq() == activity.atMessageSeq) {
                    activity.atMessageIndex = i;
                    activity.scrollToPosition(i + activity.messageListView.getHeaderViewsCount());
                    break;
                }
            }
        }
    }

    /**
     * The press-to-talk recorder of this screen (as the one-to-one chat's ComposeMessageAudioRecord): the recording
     * ring shows the input level while recording, and a kept recording is sent to the group as a voice message.
     */
    private static class MucAudioRecordController extends AudioRecordController {
        private final MucComposeMessageActivity activity;
        private final BuddyEntry buddyEntry;
        private final Runnable amplitudeUpdater = new Runnable() {
            @Override
            public void run() {
                // Repeats every 100 ms until onEndingRecord removes this runnable.
                activity.audioRecorderRing.update(getPCMAmplitude());
                mHandler.postDelayed(this, 100L);
            }
        };

        MucAudioRecordController(MucComposeMessageActivity activity, Context context, Handler handler,
                BuddyEntry buddyEntry) {
            // The superclass gets the 60000 ms limit and the screen's handler, used for posting.
            super(context, RECORD_TIMEOUT_MS, handler);
            this.activity = activity;
            this.buddyEntry = buddyEntry;
        }

        @Override
        public void onRecordStart() {
            MyLog.info("start recording..");
            activity.recordingRing.setVisibility(View.VISIBLE);
            // The ring shows at once but its level view stays hidden until initialisation
            // succeeds.
            activity.audioRingContainer.setVisibility(View.GONE);
        }

        @Override
        public void onRecordInitializationSucceed() {
            activity.audioRingContainer.setVisibility(View.VISIBLE);
            if (activity.msgListAdapter != null) {
                // Playback pauses so it is not recorded; onRecordFinished resumes it.
                activity.msgListAdapter.pauseAudio();
            }
            mHandler.post(amplitudeUpdater);
            // A short vibration marks the moment recording really starts.
            activity.vibrator.vibrate(40);
        }

        @Override
        public void onRecordInitializationFailed() {
            Toast.makeText(activity, AudioCallUtils.getRecordFailedMsg(), Toast.LENGTH_SHORT).show();
            activity.recordingRing.setVisibility(View.GONE);
        }

        @Override
        public void onRecordInitializationCancelled() {
            activity.recordingRing.setVisibility(View.GONE);
        }

        @Override
        public void onRecordFinished() {
            // checkRecordingFile may delete a recording that is too short or too small; the isFile
            // check below then sends nothing.
            activity.checkRecordingFile();
            final File recordFile = new File(getFilePath());
            if (recordFile.isFile()) {
                final MucMessage msg = new MucMessage(buddyEntry.accountName);
                msg.setOutboundStatus(1);
                msg.setMessageType(10);
                msg.setToId(buddyEntry.accountName);
                msg.setFromId(XiaoMiJID.getInstance(activity.appContext).getUUID());
                msg.setGroupId(buddyEntry.accountName);
                msg.setSendTime(System.currentTimeMillis());
                MucMessageProcessor.getInstance(activity.appContext).sendRichTextMucMsg(msg, Uri.fromFile(recordFile), 1,
                        ((int) getDuration() + 500) / 1000);
            }
            if (activity.msgListAdapter != null) {
                activity.msgListAdapter.resumeAudio();
            }
        }

        @Override
        public void onRecordFailed() {
            Toast.makeText(activity, AudioCallUtils.getRecordFailedMsg(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onEndingRecord() {
            // Stops the level updates before hiding the ring.
            mHandler.removeCallbacks(amplitudeUpdater);
            activity.recordingRing.setVisibility(View.GONE);
        }
    }

    /**
     * Saves what is left in the input box as the group's draft when the screen closes (the one-to-one chat's
     * saveDraftMessage, for a group; run on the group message worker): a text with @ members is kept as an @
     * message (its body with the members' accounts, the text as shown in its extension); an empty input removes
     * the draft, and the group's thread then shows its newest message again.
     */
    private static class SaveDraftCallback implements Runnable {
        private final MucComposeMessageActivity activity;
        private final String body;
        private final String atText;
        private final MucMessage latest;

        SaveDraftCallback(MucComposeMessageActivity activity, String body, String atText, MucMessage latest) {
            this.activity = activity;
            this.body = body;
            this.atText = atText;
            this.latest = latest;
        }

        @Override
        public void run() {
            final Context context = activity.appContext;
            if (!TextUtils.isEmpty(body)) {
                MucMessage draft = new MucMessage(activity.mucAccount);
                draft.setFromId(XiaoMiJID.getInstance(context).getUUID());
                draft.setGroupId(activity.mucAccount);
                draft.setToId(activity.mucAccount);
                // A text that differs from its id form held @ chips and is saved as a type 37
                // draft; otherwise as type 1.
                if (!TextUtils.isEmpty(atText) && !atText.equals(body)) {
                    draft.setMessageType(37);
                    draft.setBody(atText);
                    draft.setExtension(body);
                } else {
                    draft.setMessageType(1);
                    draft.setBody(body);
                }
                // The latest held message is passed too, with the buddy id.
                MessageDatabase.updateMucDraftSms(draft, activity.buddyEntry.mBuddyId, context, latest);
            } else {
                // Empty input removes any stored draft for this group.
                MessageDatabase.removeMucDraftSms(activity.mucAccount, activity.buddyEntry.mBuddyId, context);
            }
        }
    }

    /**
     * Sends a card into the group buddyAccount as a message of msgType (34 a user card, 35 a group
     * card), the way shareBuddyCard and shareMucCard send theirs; the card is already stored
     * (CardDao). Called by namecardv6.UserInfoActivity when a profile card is shared to a group.
     */
    public static void sendCard(Card card, int msgType, String buddyAccount) {
        // Only forwards to sendSystemMessage; storing the card is the caller's job.
        sendSystemMessage(card, msgType, buddyAccount);
    }
}
