/*
 * Hosts the three-tab main screen of the messaging client and ties the signed-in session to its
 * lifecycle. onCreate hands off to the launcher when no account and password are stored. Otherwise
 * it builds the tabs, registers broadcast receivers, a thread content observer and a connection
 * listener, and initializeChannel queues delayed startup work on background executors. Start,
 * resume, stop and destroy drive unread badges, upgrade and storage checks, usage-time statistics
 * and cleanup, with sInstance, sForground and mLastResumeTime as shared static state. Incoming
 * intents go through processIntent, and share flows park their payload in mShareText or
 * mFilePathUri until onActivityResult passes it to a compose screen.
 */
package com.xiaomi.channel.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.VersionManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.account.MLAccountManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.utils.ShareIntentProcessor;
import com.xiaomi.channel.control.ShareTask;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.gkv.business.PromotionGkvBusiness;
import com.xiaomi.channel.gkv.result.PromotionGkvBusinessResult;
import com.xiaomi.channel.messagesearch.GlobalSearchActivity;
import com.xiaomi.channel.launch.LauncherFragment;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MyLinkMonitor;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.account.activity.PassportLoginNotificationActivity;
import com.xiaomi.channel.gift.datas.MLPlayerInfoManager;
import com.xiaomi.channel.providers.ConversationListDataProvider;
import com.xiaomi.channel.providers.SmsDatabaseHelper;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.rouse.RouseJobUtil;
import com.xiaomi.channel.rouse.SpRouse;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.tongUi.service.MLSdcardCleanUpService;
import com.xiaomi.channel.ui.anime.AnimeDescUtil;
import com.xiaomi.channel.ui.base.BaseFragmentActivity;
import com.xiaomi.channel.ui.fragment.BaseTabHostFragment;
import com.xiaomi.channel.ui.view.XMTabHost;
import com.xiaomi.channel.ui.basev6.MLWebViewActivity;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.ui.fragments.CommonConversationFragment;
import com.xiaomi.channel.ui.fragments.ContactFragment;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.xiaomi.channel.ui.fragments.FriendFragment;
import com.xiaomi.channel.sixin.NewFriendUtil;
import com.xiaomi.channel.ui.preference.SettingsActivity;
import com.xiaomi.channel.ui.preference.XMSharedPreference;
import com.xiaomi.channel.ui.voip.controller.CallStateManager;
import com.xiaomi.channel.utils.AdvertisementImageUtils;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MitalkUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.util.StartupImageUtils;
import com.xiaomi.channel.statistic.StatisticsWorker;
import com.xiaomi.channel.account.UserDenyUtil;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;
import com.xiaomi.channel.webservice.GlobalMessageManager;
import com.xiaomi.channel.webservice.MLBuddyDownloader;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.channel.webservice.SubscribeManager;
import com.xiaomi.channel.webservice.TimerManager;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.webview.view.MLWebViewV6;
import com.xiaomi.network.HostManager;
import com.xiaomi.network.HttpHelper;
import com.xsj.crasheye.Crasheye;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

public class XMMainTabActivity extends BaseFragmentActivity {
    /**
     * True only between a normal onResumeFragments pass and the next onPause, and exposed through
     * isTabForground. The connection listener reads it to skip the unread notification while this
     * screen is showing. A resume that meets a pending wrong password leaves it false.
     */
    private static boolean sForground = false;
    /**
     * Start of the current usage span in elapsedRealtime. It is reset in onStart and on screen-on
     * or user-present broadcasts, and subtracted from the current time wherever usage time is
     * recorded: back exit, home key, screen off, quit and destroy. Because it is static, it starts
     * at class load.
     */
    private static long mLastResumeTime = SystemClock.elapsedRealtime();

    private static final int REQUEST_SHARE_TO_FRIEND = CommonApplication.getRequestCode();
    /**
     * Fixed value, unlike the neighbouring generated codes; onActivityResult matches it to route
     * results from the picker opened by shareFileToMiqun.
     */
    private static final int REQUEST_SHARE_TO_MIQUN_SELECT_RECIPIENT = 10001;

    private static final int REQUEST_COMPLETE_USER_INFO = CommonApplication.getRequestCode();
    /**
     * Request codes matched in onActivityResult; the advertisement code is tested before every
     * other route.
     */
    private static final int REQUEST_SHOW_ADVERTISEMENT = CommonApplication.getRequestCode();

    /**
     * Intent extra holding a tab index to select; processIntent reads it with the conversation tab
     * as default and switches only when that tab is not already current.
     */
    public static final String EXTRA_START_ACTIVITY = "start_activity";
    public static final String EXTRA_SHARE_TEXT = "share_text";
    /**
     * A true value makes processIntent open OtherNotificationActivity and pass extra_noti_type
     * along to it.
     */
    public static final String EXTRA_OPEN_OTHER_NOTIFICATION_CENTER = "extra_open_other_notification_center";
    /**
     * A positive int under this key is recorded as a statistic action by forwardIntentIfExist; the
     * default -1 records nothing.
     */
    public static final String EXTRA_NOTIFICATION_STATISTIC_TYPE = "extra_notification_statistic_type";
    /**
     * Two back presses less than 2000 ms apart send the task to the background; see
     * performOriginalBackPressed.
     */
    private static final int BACK_KEY_PRESSED_INTERVAL = 2000;
    public static final String EXTRA_SHARE_TYPE = "share_type";
    public static final int EXTRA_SHARE_TYPE_WALL = 0;
    public static final int EXTRA_SHARE_TYPE_FRIEND = 1;
    public static final int EXTRA_SHARE_TYPE_GROUP = 2;
    /**
     * The mere presence of this extra makes processIntent show the user-denied dialog, and
     * startMainTabActivity sets it for exactly that purpose.
     */
    public static final String EXTRA_SOURCE = "extra_source";
    public static final String EXTRA_REFRESH_WALL = "refresh_wall";
    public static final String EXTRA_TRANSMIT_MESSAGE_TYPE = "transmit_message_type";
    /**
     * Bundles read by forwardIntentIfExist: the first is copied whole into a compose intent, and
     * the second only supplies account_name for the group compose screen.
     */
    public static final String EXTRA_FORWARD_BUNDLE = "forward_bundle";
    public static final String EXTRA_FORWARD_MUC_BUNDLE = "forward_muc_bundle";
    public static final String EXTRA_INVITE_NUMBERS = "phone_numbers";
    /**
     * Int extra read once in onCreate into mStartupSource; later intents delivered through
     * onNewIntent do not update it.
     */
    public static final String STARTUP_SOURCE = "startup_source";
    /**
     * When true, processIntent opens SixinConversationActivity, unless the other-notification
     * extra took precedence.
     */
    public static final String EXTRA_SIXIN_CONVERSATION_LIST = "extra_sixin_conversation";

    public static final String ADD_ACCOUNT_PREFERENCE = "add_acconut_preference";
    public static final String ADD_ACCOUNT_IS_FIRST_LOGIN_KEY = "is_first_login_key";
    public static final String SYNC_ACCOUNT_PREFERENCE = "sync_acconut_preference";

    /**
     * Milliseconds the startup advertisement stays fully visible before its fade-out animation
     * begins.
     */
    public static final int ADVERTISEMENT_TIME = 2500;

    /**
     * Action and extras of a kick-off intent; processIntent shows the dialog only when both extras
     * are non-empty.
     */
    public static final String KickOff = "com.xiaomi.channel.action.KickOff";
    public static final String KickOffDevice = "com.xiaomi.channel.extra.KickOffDevice";
    public static final String KickOffTime = "com.xiaomi.channel.extra.KickOffTime";

    /**
     * Broadcast sent on each successful onResumeFragments; MainReceiver uses it to throttle
     * connection-alive checks to one per minute.
     */
    public static final String ACTION_APPLICATION_RESUMED = "com.xiaomi.channel.APPLICATION_RESUME";

    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms, two days, which still fits in an int;
     * checkSdcardAndUpgrade measures free space at most this often.
     */
    private final static int CHECK_SD_CARD_SPACE_TIME_INTERVAL = 2 * 24 * 60 * 60 * 1000;
    /**
     * 50 * 1024 * 1024 = 52,428,800 bytes; less free space than this offers the clean-up dialog.
     */
    private final static int MIN_SD_CARD_SPACE = 50 * 1024 * 1024;

    /**
     * Message codes handled by MyHandler; the thread-change code is sent by the content observer
     * with a 300 ms debounce.
     */
    private static final int MESSAGE_SCHEDULE_CHECK_XMPP_SERVER = 0;
    private static final int MESSAGE_HANDLE_ON_THEAD_DATA_CHANGED = 10;

    private static final String TAG = "XMMainTabActivity";
    public static final String UPGRADE_TAG = "CheckUpgrade";

    /**
     * Index 0 is the ConversationFragment tab, 1 the FriendFragment tab and 2 the ContactFragment
     * tab, matching the order of the addTab calls in onCreate. These are static but not final.
     */
    public static int TAB_INDEX_CONVERATION = 0;
    public static int TAB_INDEX_CONTACT = 1;
    public static int TAB_INDEX_DISCOVERY = 2;
    /** The favourites (collected buddies) are listed on the contact tab. */
    public static int TAB_FAVOURITE = TAB_INDEX_CONTACT;

    /**
     * Runs SerializedAsyncTask jobs one after another. MyHandler queues archived-thread refreshes
     * here, and onDestroy queues the processor's own shutdown on it so that earlier jobs finish
     * first.
     */
    private SerializedAsyncTaskProcessor mAsyncProcessor;

    /** 收到分享的数据后进行处理的任务 */
    private ShareTask mShareTask;

    /**
     * Kept from addTab so the mark-all-read menu item can call onClickClearUnread on it directly.
     */
    private ConversationFragment mConversationFragment;

    private MainReceiver mReceiver;
    private MLActionBar mActionBar;

    public MLActionBar getMLActionBar() {
        return mActionBar;
    }

    /**
     * Backed by the common_image_cache_2 cache. It is paused in onPause, resumed in onResume and
     * stopped in onDestroy.
     */
    private ImageWorker mImageWorker;

    /**
     * A MyHandler, which reaches the activity only through sInstance, so messages arriving after
     * onDestroy are dropped.
     */
    private Handler mHandler;
    /**
     * Registered with XMPushBroadcastReceiver in initReceiver and removed again in onDestroy.
     */
    private XMPushBroadcastReceiver.ChannelConnListener mChannelConnListener;
    /**
     * Watches the thread table and debounces every change into one
     * MESSAGE_HANDLE_ON_THEAD_DATA_CHANGED message.
     */
    private ContentObserver mContentChangedListener = null;

    /**
     * Counts successful onResumeFragments passes. checkSdcardAndUpgrade starts the automatic
     * upgrade check only once this exceeds 1, so the first resume after creation skips it.
     */
    private int mResumeTimes = 0;
    /**
     * Wall-clock time of the previous back press. It is written at the end of performBackPressed,
     * so performOriginalBackPressed always compares against the earlier press, not the current
     * one.
     */
    private long mLastPressBackTime;

    /**
     * Listeners fanned out by the tab host callback set in onCreate; registerOnTabChangedListener
     * keeps duplicates out.
     */
    private List<XMTabHost.XMOnTabChangedListener> mTabChangedListeners = new ArrayList<XMTabHost.XMOnTabChangedListener>();
    /**
     * Menu labels. The full array has five entries; the part array holds entries 1 to 4, leaving
     * out mark-all-read, and is shown on tabs other than conversations.
     */
    private String[] mAllOptionMenuItems;
    private String[] mPartOptionMenuItems;

    /**
     * Kept so checkUpgrade can cancel an unfinished check before starting another, which lets only
     * the newest check report.
     */
    private VersionCheckTask mVersionCheckTask;
    private InfoCheckTask mInfoCheckTask;

    /**
     * Registered in onStart and dropped on home key, screen off, back exit or destroy; null means
     * it is not currently registered.
     */
    private SystemKeyEventReceiver mSystemKeyEventReceiver;

    /**
     * Share payload parked between shareToFriends or shareFileToMiqun and onActivityResult. Both
     * fields are cleared once a single-recipient compose screen has been started.
     */
    private Uri mFilePathUri;
    private String mShareText;

    private TimerManager mTimerManager;
    /**
     * Read before initReceiver, which records a startup statistic from it; values 1 to 254 also
     * make initializeChannel call syncUserSettings.
     */
    private int mStartupSource;

    /**
     * Set in onCreate and onResume and cleared in onDestroy; MyHandler and the share helpers reach
     * the activity through it.
     */
    public static XMMainTabActivity sInstance;
    /**
     * Set when the user leaves by double back or the home key, after that path has already
     * recorded usage time. onDestroy then skips its own recording, and the next onStart or
     * onResume counts a fresh launch and clears the flag.
     */
    private boolean isExitApp = false;
    /**
     * Set when the advertisement is tapped or closed. It stops the delayed fade and lets onResume
     * remove the overlay.
     */
    boolean isClickAdvertise = false;

    private ViewGroup mTitleContainer;
    private ViewGroup mBottomContainer;
    /**
     * Parent frame the advertisement overlay is added to and removed from.
     */
    FrameLayout rootLayout;
    ImageView advertiseImage;
    RelativeLayout advertiseLayout;
    /**
     * Only the value 0 lets showWrongPasswordDialog build its dialog. The counter is incremented
     * and never reset, so the dialog appears at most once per activity instance.
     */
    int needShowWrongPwdTimes = 0;

    /**
     * Hooked to the contact preferences by initContactReceivers and unhooked in
     * destroyContactReceivers from onDestroy.
     */
    private MLPreferenceUtils.PrefObserver mPrefObserver =  new MLPreferenceUtils.PrefObserver() {

        @Override
        public void notifyPrefChange(String key, Object value) {
            // Clears the wall-new marker when the wall download time reaches the newest item time
            // kept by ContactFragment. With maxTs 1000, a value of 1200 clears it and 900 does
            // not. When there is no stored record at all, the marker is also cleared.
            if (key.equals("pref_download_wall_latest_time")) {
                try {
                    // The value arrives as Object, so it is parsed from its string form;
                    // non-numeric text goes to the catch below and is only logged.
                    long time = Long.valueOf(value.toString());
                    ContactFragment.WallNewInfo wnf = ContactFragment.getLastWallNewInfo();
                    if (!(wnf == null || time < wnf.maxTs)) {
                        ContactFragment.onClearWallNew();
                    }
                } catch (NumberFormatException e) {
                    MyLog.e(e);
                }
            }
        }
    };

    @Override
    @TargetApi(11)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A kick-off stored in preferences is replayed on creation from the saved time and device
        // strings, with empty strings as defaults.
        if (MLPreferenceUtils.getIsKickOff(GlobalData.app(), false)) {
            String time = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_time", "");
            String device = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_device", "");
            showKickOffDialog(time, device);
        }

        // Counts a launch in both statistic sinks. onNewIntent repeats this, and so do onStart and
        // onResume after an exit.
        MiliaoStatistic.getInstance().recordAction("and_20150301");
        StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app", "and_20150301", 1);

        // Without stored credentials the screen cannot run, so it finishes and hands over to the
        // launcher, flagging that the call came from here. The early return leaves all fields
        // below unset, and onDestroy null-checks the ones it releases.
        if (!XiaoMiJID.hasXMAccountAndPassword(XMMainTabActivity.this)) {
            this.finish();
            Intent i = new Intent(this, ChannelLauncherActivity.class);
            i.putExtra("extra_is_from_maintab", true);
            this.startActivity(i);
            return ;
        }

        // Published before setup continues so that the static accessors see this instance.
        sInstance = this;
        this.setContentView(R.layout.main_tab_activity);
        mTabHost = (XMTabHost) findViewById(R.id.xm_tabhost);
        // Starts the advertisement decode now. rootLayout is assigned on the next line, well
        // before the asynchronous result is delivered back to the UI thread after onCreate
        // returns.
        showAdvertiseImage();
        rootLayout = (FrameLayout) findViewById(R.id.root);

        // Init Image Worker
        mImageWorker = new ImageWorker(this);
        // The worker uses the same named cache that trimDiskCache later flushes.
        mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
        ConversationFragment.resetInstance();

        mTitleContainer = (ViewGroup) findViewById(R.id.title_container);
        mBottomContainer = (ViewGroup) findViewById(R.id.bottom_container);

        mActionBar = new MLActionBar(mTitleContainer, mBottomContainer);
        mTabHost.setFragmentManager(getSupportFragmentManager());
        // Tab widget focus is turned off here and turned off again after every tab change in the
        // listener below.
        mTabHost.getTabWidget().setFocusable(false);
        mTabHost.getTabWidget().setFocusableInTouchMode(false);

        // The left title button opens the profile screen and the right one opens global search.
        mTabHost.setTitleLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opening the profile clears the persistent red-dot flag and hides the dot at
                // once; updateLeftAlert reads the same flag later.
                MLPreferenceUtils.setSettingBoolean(XMMainTabActivity.this, "pref_key_show_red_me", false);
                mTabHost.setTitleLeftAlertVisibility(false);
                Intent i = new Intent(XMMainTabActivity.this, MeActivity.class);
                startActivity(i);
            }
        });

        mTabHost.setTitleRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(XMMainTabActivity.this, GlobalSearchActivity.class);
                startActivity(i);
            }

        });

        mAsyncProcessor = new SerializedAsyncTaskProcessor();
        mHandler = new MyHandler();

        // Tabs are added in index order, so the return value for position 0 is the conversation
        // fragment that the menu needs.
        mConversationFragment = (ConversationFragment) addTab(
                R.string.main_tab_conersation, "ConversationFragment", ConversationFragment.class,
                null);
        addTab(R.string.address_book, "FriendFragment",
                FriendFragment.class, null);
        addTab(R.string.discovery_tab_nearby, "ContactFragment", ContactFragment.class, null);

        // One listener on the tab host forwards the new tab id to every registered listener and
        // then disables widget focus again.
        mTabHost.setOnTabChangedListener(new XMTabHost.XMOnTabChangedListener() {
            @Override
            public void onTabChanged(int newTabId) {
                for (XMTabHost.XMOnTabChangedListener l: mTabChangedListeners) {
                    l.onTabChanged(newTabId);
                }
                mTabHost.getTabWidget().setFocusable(false);
                mTabHost.getTabWidget().setFocusableInTouchMode(false);
            }
        });

        // Conversations is selected before the intent is processed, so an EXTRA_START_ACTIVITY
        // index can still switch away from it.
        mTabHost.setCurrentTab(TAB_INDEX_CONVERATION);
        Intent launchIntent = this.getIntent();
        // Read here because initReceiver, called below, records a statistic from this value.
        mStartupSource = launchIntent.getIntExtra(STARTUP_SOURCE, 0);
        processIntent(launchIntent);
        
        mContentChangedListener = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // Debounce: each change cancels the pending message and re-arms it 300 ms out. A
                // burst of writes 100 ms apart therefore triggers a single refresh 300 ms after
                // the last write.
                mHandler.removeMessages(MESSAGE_HANDLE_ON_THEAD_DATA_CHANGED);
                mHandler.sendEmptyMessageDelayed(MESSAGE_HANDLE_ON_THEAD_DATA_CHANGED, 300);
                super.onChange(selfChange);
            }
        };
        // Passing true also reports changes to URIs below the thread table URI.
        this.getContentResolver().registerContentObserver(
                WifiMessage.Threads.CONTENT_URI, true, mContentChangedListener);
        ConversationListDataProvider.getInstance().addConversationDataListChangeListener(ConversationFragment.sConversationDataListChangeListener);
        // 注册收到消息进行统计处理
        initReceiver();
        // Init Channel
        this.initializeChannel();

        mAllOptionMenuItems = new String[] {
                getString(R.string.all_marked_readed), getString(R.string.send_report),
                getString(R.string.ppl_pop_setting), getString(R.string.check_upgrade),
                getString(R.string.quit_miliao)
        };
        mPartOptionMenuItems = new String[mAllOptionMenuItems.length - 1];
        System.arraycopy(mAllOptionMenuItems, 1, mPartOptionMenuItems, 0, mPartOptionMenuItems.length);
        MyLinkMonitor.getInstance().init(this);
        Crasheye.setUserIdentifier(XiaoMiJID.getInstance().getUUID());
        // The map SDK is initialized 500 ms later on the global handler, and any exception it
        // throws is swallowed so that startup continues.
        ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
            public void run() {
                try {
                    SDKInitializer.initialize(getApplicationContext());
                } catch (Exception e) {
                }
            }
        }, 500);
    }

    /**
     * Registers MainReceiver for app and system actions, the channel connection listener and the
     * contact preference observer, then records which entry point launched the app.
     */
    private void initReceiver() {
        // Init Receiver
        mReceiver = new MainReceiver();
        IntentFilter i = new IntentFilter();
        i.addAction("com.xiaomi.channel.RECEIVE_MILIAO_MESSAGE");
        i.addAction("ml_action_open_url");
        i.addAction("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
        i.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        i.addAction("com.xiaomi.channel.FORCE_UPGRADE");
        i.addAction("com.xiaomi.channel.UPGRADE");
        i.addAction(Intent.ACTION_SCREEN_ON);
        i.addAction(XMMainTabActivity.ACTION_APPLICATION_RESUMED);
        // 晓冰闹钟alert消失
        i.addAction("clear_xiaoice_alert");
        
        // On API 33 and later the receiver is registered as not exported, so only this app's
        // broadcasts and system broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(mReceiver, i, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(mReceiver, i);
        }
        // This second registration is needed because media broadcasts carry a file data URI. A
        // filter with no data scheme does not match an intent that has data, so the action listed
        // in the first filter alone would not fire.
        IntentFilter mediaFilter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addDataScheme("file");
        this.registerReceiver(mReceiver, mediaFilter);

        // wifi message
        mChannelConnListener = new XMPushBroadcastReceiver.ChannelConnListener() {
            @Override
            public void onChannelConnChanged(boolean connected, int errorCode) {
                 // Only a successful connection matters. It refreshes the notification, and the
                 // first connection inside the daytime window of a new day may also raise an
                 // aggregated unread notification.
                 if (connected) {
                     NotificationManager.updateNotification(XMMainTabActivity.this);
                     long lastConnetionTime = PreferenceUtils.getSettingLong(XMMainTabActivity.this, "pref_key_first_connection_time_in_daytime", 0);
                     // This call also stores the current time when it returns true, so later
                     // connections on the same day return false.
                     if (currentConnetionTimeIsFirstTimeInDaytime(lastConnetionTime, XMMainTabActivity.this)) {
                         // The unread query is skipped while the main screen is in front.
                         if (!isTabForground()) {
                             AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, Integer>() {

                                 @Override
                                 protected Integer doInBackground(Void... params) {
                                     // The unread-thread count is taken under the shared database
                                     // lock. Each row is a thread with unread_count above zero,
                                     // and a null cursor counts as zero.
                                     synchronized(SmsDatabaseHelper.DataBaseLock) {
                                         Cursor unreadThreadsPointCursor = XMMainTabActivity.this.getContentResolver().query(
                                                 WifiMessage.Threads.CONTENT_URI,
                                                 new String[]{"unread_count"},
                                                 "unread_count" + "> 0",
                                                 null, null);
                                         int unreadThreads = 0;
                                         if (unreadThreadsPointCursor != null) {
                                             unreadThreads = unreadThreadsPointCursor.getCount();
                                             unreadThreadsPointCursor.close();
                                         }
                                         return unreadThreads;
                                     }
                                 }

                                 @Override
                                 protected void onPostExecute(Integer result) {
                                     super.onPostExecute(result);
                                     MyLog.v("arouse unread notification, unreadThreads=" + result);
                                     // Zero unread threads raise nothing. The foreground test is
                                     // repeated because the screen may have come to the front
                                     // while the query ran.
                                     if (result > 0) {
                                         // 不在当前tab页面
                                         if (!isTabForground()) {
                                             // Builds the aggregated notification from the thread
                                             // count, using a plural resource and a separate text
                                             // resource for large counts.
                                             MLNotificationUtils.MLNotificationData notiData = new MLNotificationUtils.MLNotificationData(9, result, R.plurals.unread_message_aggregation_notification_content_plurals, R.string.unread_aggregation_when_exceed_ten_notification_content, XMMainTabActivity.this);
                                             MLNotificationUtils.doNotify(notiData, XMMainTabActivity.this);
                                         }
                                     }
                                 }
                             });
                         }
                     }
                 }
             }
         };

         // Removed again in onDestroy.
         XMPushBroadcastReceiver.addConnectionListener(mChannelConnListener);

        // 通讯录UI更新
        initContactReceivers();
         
        // 统计入口
        if (mStartupSource == 1) {
            // Each known startup source records one click event. Sources 261 and 262 pick their
            // event by whether the SIM is Chinese, and 263 also by whether
            // NewCompleteUserInfoActivity has been used. Any other value, including the default 0,
            // records nothing.
            MiliaoStatistic.recordEventClick("90002D");
            
        } else if (mStartupSource == 2) {
            MiliaoStatistic.recordEventClick("90002E");
            
        } else if (mStartupSource == 3) {
            MiliaoStatistic.recordEventClick("90002J");
            
        } else if (mStartupSource == 261) {
            if (CommonUtils.isChineseSimCard(GlobalData.app())) {
                MiliaoStatistic.recordEventClick("90002F");
            } else {
                MiliaoStatistic.recordEventClick("90002G");
            }
            
        } else if (mStartupSource == 262) {
            if (CommonUtils.isChineseSimCard(GlobalData.app())) {
                MiliaoStatistic.recordEventClick("90002I");
            } else {
                MiliaoStatistic.recordEventClick("90002H");
            }
            
        } else if (mStartupSource == 263) {
            if (NewCompleteUserInfoActivity.IS_USED) {
                if (CommonUtils.isChineseSimCard(GlobalData.app())) {
                    MiliaoStatistic.recordEventClick("90002B");
                } else {
                    MiliaoStatistic.recordEventClick("90002C");
                }
            } else {
                MiliaoStatistic.recordEventClick("90002A");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyLog.v("XMMainTabActivity onResume");
        // After an advertisement tap the web page returns here with the tab host still hidden, so
        // the overlay is removed.
        if (isClickAdvertise && mTabHost.getVisibility() == View.GONE) {
            removeAdvertisementLayout();
        }
        // Returning after a double-back or home-key exit counts as a new launch, and the flag is
        // cleared so the launch is counted once.
        if (isExitApp) {
            MiliaoStatistic.getInstance().recordAction("and_20150301");
            StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app", "and_20150301", 1);
            isExitApp = false;
        }


        // Resumes the image loading that onPause paused.
        mImageWorker.resume();
        // Set again on every resume so the static field points at the visible instance.
        sInstance = this;
        CommonUtils.callRunningStatusChangeHandler(true);
        // Refreshes the profile dot from the current preferences.
        updateLeftAlert();
        // A promotion check runs on every resume; see CheckPromotionTask.
        AsyncTaskUtils.exeNetWorkTask(new CheckPromotionTask());
    }

    private void startImageCacheWatching() {
    }

    class ImageCacheObserver extends FileObserver {

        public ImageCacheObserver(String path) {

            super(path, DELETE);
        }

        final static int mask = FileObserver.DELETE;

        @Override
        public void onEvent(int event, String path) {

            event &= ALL_EVENTS;

            MyLog.v("ImageCacheObserver floder path=" + path + ",event="+ event);
            switch (event) {
                case FileObserver.DELETE:
                    android.os.Process.killProcess(android.os.Process.myPid());
                    finish();
                    break;

                default:

                    break;
            }

        }
    }

    /**
     * Shows the profile-button dot when the red-me flag is on and either the adopt tip is pending
     * while the SubscribeManager switch is open, or both upgrade flags written by VersionCheckTask
     * are set. With red-me true, the adopt tip true but the switch closed, and both upgrade flags
     * false, the dot stays hidden.
     */
    private void updateLeftAlert() {
        boolean isShowMe = MLPreferenceUtils.getSettingBoolean(this,
                "pref_key_show_red_me", true);
        
        final boolean isLeftAlert = isShowMe
                && ((MLPreferenceUtils.getSettingBoolean(this, "pref_key_show_adopt_xiaoice_tip", true) && SubscribeManager.isXiaoIceOpen(this))
                        || (MLPreferenceUtils.getSettingBoolean(this,
                                "pref_key_show_upgrade_red_me_set", false) && MLPreferenceUtils
                                .getSettingBoolean(this, "pref_key_show_upgrade_new_tip", false)));
        // The dot is set through the global handler rather than directly, so this method can also
        // be called from the work queued in initializeChannel. mTabHost is null-checked when the
        // runnable runs.
        ChannelApplication.getGlobalHandler().post(new Runnable() {

            @Override
            public void run() {
                if (mTabHost != null) {
                    MyLog.v("updateLeftAlert isLeftAlert=" + isLeftAlert);
                    mTabHost.setTitleLeftAlertVisibility(isLeftAlert);
                }
            }
        });
    }

    /**
     * Shows a downloaded startup advertisement over the tabs. The file is decoded off the UI
     * thread, then an overlay hides mTabHost for ADVERTISEMENT_TIME ms before fading out. Tapping
     * opens the advertised URL, and the close button hides the overlay at once.
     */
    private void showAdvertiseImage() {
        try {
            // An advertisement is shown only when it is flagged as present and its local path is
            // non-empty.
            if (LauncherFragment.isAdvertiseExisting()
                    && !TextUtils.isEmpty(LauncherFragment.getLocalAdvertisePath())) {
                AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Bitmap>() {
                    @Override
                    protected Bitmap doInBackground(Void... params) {
                        Bitmap bitmap = BitmapReader
                                .decodeBmpFromFile(LauncherFragment.getLocalAdvertisePath());
                        // On a successful decode, the present flag is cleared and the show time
                        // stored before the UI is touched, so this method will not show the image
                        // again while the flag stays false.
                        if (bitmap != null) {
                            LauncherFragment.setIsAdvertiseExisting(false);
                            AdvertisementImageUtils.setSettingLong(XMMainTabActivity.this,
                                    "pref_last_show_advertise_time", System.currentTimeMillis());
                            MiliaoStatistic.getInstance().recordAction("a_2015070001");
                        }
                        return bitmap;
                    }

                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        // A null bitmap leaves the tabs untouched.
                        if (bitmap != null) {
                            advertiseLayout = (RelativeLayout) XMMainTabActivity.this.getLayoutInflater()
                                    .inflate(R.layout.advertisement_layout, null);
                            advertiseImage = (ImageView) advertiseLayout.findViewById(R.id.advertiseImage);
                            // The overlay is added to the root frame and the tab host is hidden,
                            // so only the image is visible.
                            rootLayout.addView(advertiseLayout);
                            isClickAdvertise = false;
                            mTabHost.setVisibility(View.GONE);
                            advertiseLayout.setVisibility(View.VISIBLE);
                            advertiseImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            advertiseImage.setImageBitmap(bitmap);

                            // Fades from full opacity to 10% over 1000 ms. At the end the tabs
                            // return and the overlay is hidden, but it stays attached until
                            // removeAdvertisementLayout runs.
                            final AlphaAnimation animationGone = new AlphaAnimation(1, 0.1f);
                            animationGone.setStartOffset(0);
                            animationGone.setDuration(1000);
                            animationGone.setInterpolator(new AccelerateDecelerateInterpolator());
                            animationGone.setAnimationListener(new Animation.AnimationListener() {

                                @Override
                                public void onAnimationStart(Animation animation) {
                        
                                }
                        
                                @Override
                                public void onAnimationRepeat(Animation animation) {
                        
                                }
                        
                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    
                                    if (mTabHost != null) {
                                        mTabHost.setVisibility(View.VISIBLE);
                                    }
                                    
                                    if (advertiseLayout != null) {
                                        advertiseLayout.setVisibility(View.GONE);
                                    }
                                }
                            });

                            final ImageButton cancelAdvertise = (ImageButton) advertiseLayout
                                    .findViewById(R.id.cancelAdvertise);

                            // The image is clickable only when an action URL is stored.
                            if (!TextUtils.isEmpty(LauncherFragment.getLocalAdvertiseActionUrl())) {
                                advertiseImage.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        MiliaoStatistic.getInstance().recordAction("a_2015070002");
                                        // Marking the click stops the pending fade and lets
                                        // onResume remove the overlay when the web page closes.
                                        isClickAdvertise = true;
                                        Intent intent = new Intent(XMMainTabActivity.this, MLWebViewActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("extra_title_left_as_back", true);
                                        intent.putExtra("extra_code",
                                                "ChannelLauncherActivity");
                                        intent.putExtra("extra_url",
                                                LauncherFragment.getLocalAdvertiseActionUrl());
                                        // Started for a result so that onActivityResult can match
                                        // REQUEST_SHOW_ADVERTISEMENT.
                                        XMMainTabActivity.this.startActivityForResult(intent, REQUEST_SHOW_ADVERTISEMENT);
                                    }
                                });
                            }

                            // Closing hides the overlay without detaching it; a later back press
                            // removes it through removeAdvertisementLayout.
                            cancelAdvertise.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    isClickAdvertise = true;
                                    if (advertiseLayout != null) {
                                        advertiseLayout.setVisibility(View.GONE);
                                    }
                                    if (mTabHost != null) {
                                        mTabHost.setVisibility(View.VISIBLE);
                                    }
                                    MiliaoStatistic.getInstance().recordAction("a_2015070003");
                                }
                            });

                            // Fires after 2500 ms and fades the overlay only if nothing was
                            // clicked, the activity is not finishing, and the overlay is still
                            // attached and visible.
                            Runnable mRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (!isClickAdvertise && !isFinishing()
                                            && advertiseLayout != null
                                            && advertiseLayout.getVisibility() == View.VISIBLE) {
                                        advertiseLayout.startAnimation(animationGone);
                                    }
                                }
                            };
                            advertiseImage.postDelayed(mRunnable, ADVERTISEMENT_TIME);
                        }
                    }
                }, new Void[] {});
            }
        } catch (Exception e) {
            // An exception thrown while starting the work leaves the tabs visible.
            mTabHost.setVisibility(View.VISIBLE);
            MyLog.e(e);
        }
    }

    /**
     * Starts the session work. A timer is set up for statistics uploads. After a short delay, a
     * serialized background job loads server data, connects, syncs profile and subscription state,
     * and queues further delayed jobs. The image size map and status bar height are set on the
     * calling thread before this method returns.
     */
    private void initializeChannel() {
        MyLog.v("begin to initialize");

        // The timer is driven by the global handler and registered against the application
        // context. Its task receives 5 * 60 * 1000 and 60 * 60 * 1000 ms arguments, and each run
        // only queues MiliaoStatistic.uploadIfNeeded.
        mTimerManager = new TimerManager(ChannelApplication.getGlobalHandler());
        mTimerManager.register(getApplicationContext());
        if (mTimerManager != null) {
            mTimerManager.registerTask(new TimerTask() {
                @Override
                public void run() {
                    ChannelApplication.execute(new Runnable() {
                        @Override
                        public void run() {
                            MiliaoStatistic.uploadIfNeeded(getApplicationContext());
                        }
                    }, 2);
                }
            }, 5 * 60 * 1000, 60 * 60 * 1000);
        }
        // Startup work waits 2000 ms normally, or 200 ms right after the introduction screen. The
        // flag is cleared so only that first pass gets the shorter delay.
        int initChannelDelayed = 2000;
        if (IntroductionActivity.firstLaunch) {
            IntroductionActivity.firstLaunch = false;
            initChannelDelayed = 200;
        }
        // Posted on mHandler; the job itself runs through ChannelApplication.execute as a
        // SerializedAsyncTask.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ChannelApplication.execute(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                    @Override
                    public void process() {
                        // The archived-buddy load flag is reset before the reload starts.
                        ArchivedBuddyManagement.sHasLoadSuccess = false;
                        ArchivedBuddyManagement.getInstance().loadFromServer();
                        // Reaching this point clears any earlier log-off mark before the link is
                        // initialized.
                        MLPreferenceUtils.setIsLogOff(XMMainTabActivity.this, false);
                        MiLinkClientAdapter.getInstance().initMiLink(true);
                        UserProfileUtils.updateVipIdsScope();
                        UserDenyUtil.setDialogStatus(0);
                        trimDiskCache();
                        MLWebViewV6.setCookies(true);

                        SubscribeManager.initSubscribe(XMMainTabActivity.this);

                        VersionManager.getIntance(XMMainTabActivity.this).onVersionUpdate();
                        ChannelApplication.startChannelCheck(XMMainTabActivity.this);
                        NotificationManager.updateNotification(XMMainTabActivity.this.getApplicationContext());

                        // The SubscribeManager status query comes before updateLeftAlert in the
                        // same runnable, because updateLeftAlert's result depends on
                        // SubscribeManager.isXiaoIceOpen.
                        ChannelApplication.execute(new Runnable() {
                            
                            public void run() {
                                SubscribeManager.getXiaoIceSwitchStatus(XMMainTabActivity.this.getApplicationContext());
                                updateLeftAlert();
                                ContactInfoUploader.uploadContacts(getApplicationContext());
                            }
                        }, 2);
                        
                        //初始化音乐信息
                        MLPlayerInfoManager.getInstance(XMMainTabActivity.this).updatePlayerInfo();
                        
                        // load vipInfo if needed
                        ArrayList<BuddyEntry> buddies = BuddyCache.getAllContactBuddies();
                        // When contacts are already cached, the subscription load and the VIP sync
                        // wait 5000 ms and the sync is passed 5000. With no cached contacts, both
                        // run at once and the sync is passed 0.
                        if (buddies != null && !buddies.isEmpty()) {
                            ChannelApplication.executeDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    SubscribeManager.loadAllSubed(XMMainTabActivity.this);
                                    VipXMPPProcessor.getInstance(XMMainTabActivity.this).sendSyncIQOnLogin(5000);
                                }
                            }, 5000, 2);
                        } else {
                            ChannelApplication.execute(new Runnable() {
                                @Override
                                public void run() {
                                    SubscribeManager.loadAllSubed(XMMainTabActivity.this);
                                    VipXMPPProcessor.getInstance(XMMainTabActivity.this).sendSyncIQOnLogin(0);
                                }
                            }, 2);
                        }
                        
                        //初始化补完“我”的资料
                        BuddyEntryDetail detail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
                        // A missing display name or sex on the user's own profile opens the
                        // completion screen. IS_USED then changes which event startup source 263
                        // records.
                        if (detail != null && detail.basicEntry != null && ( TextUtils.isEmpty(detail.basicEntry.displayName) || TextUtils.isEmpty(detail.basicEntry.sex) ) ) {
                            Intent i = new Intent(XMMainTabActivity.this, NewCompleteUserInfoActivity.class);
                            XMMainTabActivity.this.startActivityForResult(i, NewCompleteUserInfoActivity.Token);
                            //记录点击补常
                            NewCompleteUserInfoActivity.IS_USED = true;
                        }

                        // Upload user settings that need to be set up before account exists.
                        if (mStartupSource > 0 && mStartupSource < 255) {
                            // Only sources 1 to 254 sync here; 0, the value used when the extra is
                            // missing, and 261 to 263 do not.
                            syncUserSettings();
                        }

                     // rouse
                     RouseJobUtil.checkNeedStartRouseJob();
                     AnimeDescUtil.checkHasNewAnimemoji();
                     // The wrong-password flag is cleared once startup work has reached this
                     // point.
                     MLPreferenceUtils.setWrongPassword(GlobalData.app(), false);
                     
                     //匹配联系人逻辑
                     final String uuid = XiaoMiJID.getInstance().getUUID();
                     // Per-account key: while pref_match_contacts followed by the uuid is unset or
                     // true, the match dialog is shown through the global handler. Otherwise the
                     // shared pref_match_contacts flag decides whether phones are matched without
                     // asking.
                     if (PreferenceUtils.getSettingBoolean(XMMainTabActivity.this, "pref_match_contacts" + uuid, true)) {
                         ChannelApplication.getGlobalHandler().post(new Runnable() {
                             @Override
                             public void run() {
                                 MLCommonUtils.showMatchContactDialog(XMMainTabActivity.this, uuid);
                             }
                         });
                     } else {
                         if (PreferenceUtils.getSettingBoolean(XMMainTabActivity.this, "pref_match_contacts", true)) {
                             NewFriendUtil.matchContactPhones();
                         }
                     }
                     
                     // The advertisement download waits 100000 ms, that is 100 s after this job
                     // runs, and then runs as a network task.
                     ChannelApplication.executeDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Void> (){
                                @Override
                                protected Void doInBackground(Void... params) {
                                    AdvertisementImageUtils.loadAdvertiseFromServer(
                                            XMMainTabActivity.this);
                                    return null;
                                }
                            });
                        }
                    }, 100000, 2);
                     
                    }
                }, 2);
            }
        }, initChannelDelayed);

        BaseComposeActivity.initImageSizeMap();
        GlobalData.statusBarHeight = SmileyPicker.getStatusBarHeight(this);
    }

    private void updateResotredTab() {
    }

    /**
     * Uploads two settings chosen before the account existed. Friend confirmation is uploaded
     * until one success sets pref_verify_inited. A failure writes pref_validation false and leaves
     * the marker absent, so the next qualifying startup tries again.
     */
    private void syncUserSettings() {
        if (!PreferenceManager.getDefaultSharedPreferences(XMMainTabActivity.this)
                .contains("pref_verify_inited")) {
            if (XiaoMiJID.hasAccount(XMMainTabActivity.this)) {
                UserSettings.syncUserSettingsUpload("confirmfriend",
                        1, new UserSettings.UpdateListener() {
                            @Override
                            public void onUpdateDone(boolean succeeded) {
                                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(
                                        XMMainTabActivity.this).edit();
                                if (succeeded) {
                                    ed.putBoolean("pref_validation", true);
                                    ed.putBoolean("pref_verify_inited", true);
                                } else {
                                    ed.putBoolean("pref_validation", false);
                                }
                                ed.commit();
                            }
                        });
            }
        }

        // The wall-mode key is removed once handled. A PULL value is uploaded and removed only on
        // success; any other value is removed straight away. The PUSH default is never used,
        // because the key's presence was checked first.
        if (PreferenceManager.getDefaultSharedPreferences(this).contains(
                "pref_wall_mode_s")) {
            if (MLPreferenceUtils.getSettingString(XMMainTabActivity.this,
                    "pref_wall_mode_s", "PUSH")
                    .equalsIgnoreCase("PULL")) {
                // Upload the pull mode. If successful, remove the old flag from the shared preferences.
                if (XiaoMiJID.hasAccount(XMMainTabActivity.this)) {
                    UserSettings.syncUserSettingsUpload("activity",
                        1, new UserSettings.UpdateListener() {
                            @Override
                            public void onUpdateDone(boolean succeeded) {
                                if (succeeded) {
                                    SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(
                                            XMMainTabActivity.this).edit();
                                    ed.remove("pref_wall_mode_s");
                                    ed.commit();
                                }
                            }
                        });
                }
            } else {
                // Not pull mode. Remove the old flag from the shared preferences.
                SharedPreferences.Editor ed = PreferenceManager.getDefaultSharedPreferences(
                        XMMainTabActivity.this).edit();
                ed.remove("pref_wall_mode_s");
                ed.commit();
            }
        }
    }

    /**
     * Called from the background check, so runOnUiThread moves the dialog onto the UI thread. The
     * positive button starts the clean-up service unless it is already running, and shows a toast
     * in either case.
     */
    private void showNoDiskTip() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new MLAlertDialog.Builder(XMMainTabActivity.this)
                        .setTitle(R.string.auto_check_sd_card_space_dialog_title)
                        .setMessage(R.string.auto_check_sd_card_space_dialog_content)
                        .setPositiveButton(R.string.auto_check_sd_card_space_dialog_ok_btn,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (!MLSdcardCleanUpService.isRunning()) { // 清理缓存服务没有运行
                                            Toast.makeText(XMMainTabActivity.this,
                                                    R.string.sdcard_clean_begin_toast_tip,
                                                    Toast.LENGTH_SHORT).show();
                                            Intent service = new Intent(XMMainTabActivity.this,
                                                    MLSdcardCleanUpService.class);
                                            startService(service);
                                        } else {
                                            Toast.makeText(XMMainTabActivity.this,
                                                    R.string.sdcard_clean_is_running_toast_tip,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                })
                        .setNegativeButton(R.string.auto_check_sd_card_space_dialog_cancel_btn,
                                null).create().show();
            }
        });
    }

    /**
     * Work queued on every successful resume: a throttled free-space check, any pending upgrade
     * dialog, the automatic upgrade check from the second resume on, clearing unread counts,
     * restarting the channel when it is down and the user has not logged off, and a delayed
     * startup image download.
     */
    private void checkSdcardAndUpgrade() {
        ChannelApplication.execute(new Runnable() {
            public void run() {
                // Nothing runs once the activity is finishing. The space check repeats only when
                // more than two days separate now from the stored time in either direction, so a
                // clock set back three days also triggers it. The stored time is updated before
                // the card is inspected, so an unavailable or busy card is not checked again for
                // two days.
                if (!XMMainTabActivity.this.isFinishing()) {
                    // 计算上次检测time
                    long lastTimeCheckSdCardSpace = PreferenceUtils.getSettingLong(
                            XMMainTabActivity.this,
                            "pref_key_last_time_check_sd_card_space", 0);
                    // 计算当前检测time
                    long currentTimeCheckSdCardSpace = System.currentTimeMillis();
                    // 如果超过间隔时间,检测
                    if (Math.abs(currentTimeCheckSdCardSpace - lastTimeCheckSdCardSpace) > CHECK_SD_CARD_SPACE_TIME_INTERVAL) {
                        // 更新检测时间
                        PreferenceUtils.setSettingLong(XMMainTabActivity.this,
                                "pref_key_last_time_check_sd_card_space",
                                currentTimeCheckSdCardSpace);
                        if (!SDCardUtils.isSDCardUnavailable() && !SDCardUtils.isSDCardBusy()) {
                            // 计算SD卡剩余大小
                            long sdCardAvailBytes = SDCardUtils.getSDCardAvailableBytes();
                            MyLog.warn("SD Card Available Bytes =" + sdCardAvailBytes);
                            // 小于50M提示信息
                            if (sdCardAvailBytes < MIN_SD_CARD_SPACE) {
                                // The clean-up dialog is offered below 52,428,800 free bytes; for
                                // example, 40 MB free triggers it.
                                showNoDiskTip();
                            }
                        }
                    }
                    // 我们先显示升级提示，根据用户选择选择是否立即升级
                    if (PreferenceUtils.hasKey(XMMainTabActivity.this,
                            "pref_key_pending_show_upgrade_dialog")) {
                        // The pending flag set by VersionCheckTask from a dialog display type is
                        // consumed here: the dialog is shown once and then the key is removed.
                        XMChannelVersionChecker.getInstance().showUpgradeDialog(
                                XMMainTabActivity.this);
                        PreferenceUtils.removePreference(XMMainTabActivity.this,
                                "pref_key_pending_show_upgrade_dialog");
                    }
                    // onResumeFragments has already incremented mResumeTimes, so the first resume,
                    // with a value of 1, skips the automatic check.
                    if (mResumeTimes > 1) {
                        ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tryCheckUpgradeAutomatically();
                            }
                        }, 200);
                    }
                    ChannelApplication.clearUnreadMsgCount();
                    // The channel is restarted only when it is disconnected and the user did not
                    // log off through quit.
                    if (!XMPushBroadcastReceiver.isChannelConnected()  && !MLPreferenceUtils.getIsLogOff(getApplicationContext())) {
                    	MyLog.warn("tryStartChannel  from  XMMainTabActivity");
                        MLServiceClient.tryStartChannel(GlobalData.app());
                    }
                    // The startup image info download waits 5000 ms.
                    ChannelApplication.executeDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StartupImageUtils.downloadStartupImageInfo(XMMainTabActivity.this);
                        }
                    }, 5000, 2);
                }
            }
        }, 1);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // A pending wrong password shows its dialog and skips all of the foreground bookkeeping
        // below, leaving sForground false.
        if (MLPreferenceUtils.getIsWrongPassword(this)) {
            showWrongPasswordDialog();
        } else {
            MyLog.v("======================");
            mResumeTimes++;
            // The resume broadcast lets MainReceiver run a throttled connection-alive check.
            // mResumeTimes is counted before checkSdcardAndUpgrade reads it.
            Intent intent = new Intent(ACTION_APPLICATION_RESUMED);
            this.sendBroadcast(intent);
            checkAllUnread();
            // sForground is set to true only here.
            sForground = true;
            checkSdcardAndUpgrade();
        }


    }
    @Override
    protected void onPause() {
        super.onPause();
        // Image loading is paused while the screen is hidden and resumed in onResume.
        mImageWorker.pause();
        sForground = false;
    }

    /**
     * Flushes the image disk cache at most once per AlarmManager.INTERVAL_DAY (86,400,000 ms). It
     * runs from initializeChannel and from onStop. The timestamp is stored right after queuing, so
     * a flush that throws is not retried until a day later.
     */
    private void trimDiskCache() {
        long trimTime = MLPreferenceUtils.getSettingLong(this,
                "pref_key_trim_disk_time", 0);
        long now = System.currentTimeMillis();
        if ((now - trimTime) >= AlarmManager.INTERVAL_DAY) {
            ChannelApplication.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        MyLog.v("trimDiskCache");
                        ImageCacheManager.get(GlobalData.app(),
                                "common_image_cache_2").getDiskLruCache().flush();
                    } catch (Exception e) {
                        MyLog.e(e);
                    }
                }
            }, 2);     
            MLPreferenceUtils.setSettingLong(this, "pref_key_trim_disk_time", now);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the screen is another chance to run the once-a-day flush.
        trimDiskCache();
    }

    public ImageWorker getImageWorker() {
        return mImageWorker;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Exit paths record usage time themselves and then set isExitApp, so usage is recorded
        // here only when the activity is destroyed some other way.
        if (!isExitApp) {
            MiliaoStatistic.getInstance().recordUseTime("and_20150302",
                    SystemClock.elapsedRealtime() - mLastResumeTime);
            StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app",
                    "and_20150302", SystemClock.elapsedRealtime() - mLastResumeTime);
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        // unregisterReceiver throws when the receiver is no longer registered, so the call is
        // wrapped and the field nulled either way.
        if (mSystemKeyEventReceiver != null) {  
            try {
                unregisterReceiver(mSystemKeyEventReceiver);
            } catch (Exception e) {
                MyLog.e(e);
            }
            mSystemKeyEventReceiver = null;
        }
        // Removes the contact preference observer added in initReceiver.
        destroyContactReceivers();
        ChannelApplication.execute(new Runnable() {

            @Override
            public void run() {
                StartupImageUtils.saveBirthdayToPreference(GlobalData.app());
            }
        }, 1);
        
        // The processor destroys itself from a task queued behind any pending work, so refreshes
        // already queued run first; that task also nulls the field.
        if (mAsyncProcessor != null) {
            mAsyncProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {

                @Override
                public void process() {
                    mAsyncProcessor.destroy();
                    mAsyncProcessor = null;
                }
            });
        }

        if (mImageWorker != null) {
            mImageWorker.stop();
        }

        HostManager.getInstance().persist();
        MiLiaoPatterns.clearMemoryLeak();
        if (mTimerManager != null) {
            mTimerManager.cancel();
        }
        // The connection listener and the thread observer are removed so they stop calling into
        // this activity.
        if (mChannelConnListener != null) {
            XMPushBroadcastReceiver.removeConnectionListener(mChannelConnListener);
        }
        if (mContentChangedListener != null) {
            this.getContentResolver().unregisterContentObserver(mContentChangedListener);
        }
        // Cleared so MyHandler and getInstance stop reaching this activity.
        sInstance = null;
        XMPushBroadcastReceiver.setDisconnected();
        CallStateManager.getsInstance().reset();
        showKickOffDialogTimes = 0;
    }

    @Override
    public void onBackPressed() {
        // 对TabHost里面加一层Container：BaseTabHostFragment，重写里面的onBackPressed，原有调用一定要保留
        BaseTabHostFragment f = (BaseTabHostFragment)mTabHost.getCurrentFragment();
        // The current tab's fragment may consume back. Only a null fragment or a false return from
        // its onBackPressed falls through to the activity's handling.
        if (f == null || ((f != null) && !f.onBackPressed())) {
        	performBackPressed();
        }
    }

    /**
     * When the rouse feature is enabled and performRouseJobs handles the press, the double-back
     * logic is skipped. In every case the press time is then stored both in mLastPressBackTime and
     * in SpRouse for the current uuid.
     */
    public void performBackPressed() {
    	String self_uuid = XiaoMiJID.getInstance().getUUID();
        boolean job_enable = RouseJobUtil.isEnableRouseJob();
        if (!job_enable || !RouseJobUtil.performRouseJobs(this, self_uuid)) {
            performOriginalBackPressed();   
        }
        
        // notify rouse params
        mLastPressBackTime = System.currentTimeMillis();
        SpRouse.getInstance().putLastBackTime(self_uuid, mLastPressBackTime);
    }
    
    /**
     * A second press within 2000 ms of the previous one sends the task to the back, records usage
     * time and marks isExitApp. Otherwise the press removes a showing advertisement overlay or
     * shows the press-again toast. For example, presses at 0 and 1500 ms exit, while presses at 0
     * and 2500 ms only show the toast.
     */
    public void performOriginalBackPressed() {
        if ((System.currentTimeMillis() - mLastPressBackTime) < BACK_KEY_PRESSED_INTERVAL) {
            try {
                // The home and screen receiver is dropped here, since this exit path has already
                // recorded the usage span.
                if (mSystemKeyEventReceiver != null) {
                    unregisterReceiver(mSystemKeyEventReceiver);
                    mSystemKeyEventReceiver = null;
                }
            } catch (Exception e) {
                MyLog.e(e);
            }
            // Passing true moves the task back even when this activity is not at the root of the
            // task.
            moveTaskToBack(true);
            MiliaoStatistic.getInstance().recordUseTime("and_20150302",
                    SystemClock.elapsedRealtime() - mLastResumeTime);
            StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app",
                    "and_20150302", SystemClock.elapsedRealtime() - mLastResumeTime);
            isExitApp = true;
            
        } else {
            if (advertiseLayout != null) {
                removeAdvertisementLayout();
                mLastPressBackTime = 0;
            } else {
                Toast.makeText(this, R.string.first_press_back_key_tip, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Detaches the overlay and nulls the field, which performOriginalBackPressed uses to tell
     * whether an advertisement is still attached.
     */
    private void removeAdvertisementLayout() {
        if (advertiseLayout != null) {
            rootLayout.removeView(advertiseLayout);
            advertiseLayout = null;
            mTabHost.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Show option menu directly.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The menu key opens the custom dialog, and the event still goes on to the default
            // dispatch.
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                showOptionMenuDialog();
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Handle the activity result code.
     *
     * @param requestCode
     * @param resultCode
     * @param data Intent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are routed in order: the advertisement page first, then the share processor,
        // which switches to conversations when it consumed the result, and otherwise the current
        // tab fragment followed by this activity's own request codes.
        if (LauncherFragment.isAdvertiseExisting() && requestCode == REQUEST_SHOW_ADVERTISEMENT) {
            removeAdvertisementLayout();
        } else if (ShareIntentProcessor.onActivityResult(this, requestCode, resultCode, data)) {
            mTabHost.setCurrentTab(TAB_INDEX_CONVERATION);
        } else {
            ((BaseTabHostFragment)mTabHost.getCurrentFragment()).onActivityResult(requestCode, resultCode, data);
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_SHARE_TO_FRIEND) {
                    if (data != null) {
                        String[] accounts = data.getStringArrayExtra("ext_sel_recips");
                        // A single picked recipient gets a compose screen prefilled with the
                        // parked text or file URI; several recipients get a bulk send.
                        if (accounts != null && accounts.length > 0 && accounts.length != 0) {
                            if (accounts.length == 1) { //单选
                                Intent intent = new Intent(this, ComposeMessageActivity.class);
                                intent.putExtra("account_name", accounts[0]);
                                intent.putExtra("share_text", mShareText);
                                intent.setData(mFilePathUri); 
                                // Nothing is started when neither payload is set. Both are cleared
                                // after starting, so a later result does not send them again.
                                if (mFilePathUri != null || (mShareText != null && !TextUtils.isEmpty(mShareText))) {
                                    this.startActivity(intent);
                                    mFilePathUri = null;
                                    mShareText = null;
                                }
                            } else { //多选
                                // For several recipients a file URI takes precedence; only when
                                // there is none is the text sent, one plain message per account.
                                if (mFilePathUri != null) {
                                    SmsUtils.bulkSendRichTextMessageAsync(mFilePathUri, accounts, XMMainTabActivity.this, null);
                                } else {
                                    if (!TextUtils.isEmpty(mShareText)) {
                                        for (String account: accounts) {
                                            long buddyId = BuddyCache.getBuddyIdFromAccount(account, this);
                                            // Each account's buddy id is looked up from the cache
                                            // before its message is sent.
                                            SmsUtils.sendPlanTextMessage(mShareText, buddyId, 0, true, this, account);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (requestCode == REQUEST_SHARE_TO_MIQUN_SELECT_RECIPIENT) {
                    if (data != null) {
                        String[] accounts = data.getStringArrayExtra("ext_sel_recips");
                        if (accounts != null && accounts.length > 0) {
                            if (accounts.length == 1) { //单选
                                Intent intent;
                                // An account ending in .muc opens the group compose screen; any
                                // other account opens the one-to-one screen.
                                if (accounts[0].endsWith(".muc")) {
                                    intent = new Intent(this, MucComposeMessageActivity.class);
                                    intent.putExtra("account_name", accounts[0]);
                                } else {
                                    intent = new Intent(this, ComposeMessageActivity.class);
                                    intent.putExtra("account_name", accounts[0]);
                                }
                                intent.putExtra("share_text", mShareText);
                                intent.setData(mFilePathUri); 
                                if (mFilePathUri != null || (mShareText != null && !TextUtils.isEmpty(mShareText))) {
                                    this.startActivity(intent);
                                    mFilePathUri = null;
                                    mShareText = null;
                                }
                            }
                        }
                    }
                } else if (requestCode == REQUEST_COMPLETE_USER_INFO) {
                   // The notification-permission flow in processIntent starts its page with this
                   // code, and an OK result here logs the account off.
                   SettingsActivity.logoffAccount(this);
                } else if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                    String[] accounts = data.getStringArrayExtra("ext_sel_recips");
                    // Several picked contacts form a new group only when the picker was in talk
                    // mode; otherwise nothing happens.
                    boolean shouldCreateGroup = data.getBooleanExtra("extra_is_select_to_talk_mode", false);
                    if (accounts.length != 0) {
                        // A single contact opens its thread when the cache knows the account.
                        if (accounts.length == 1) {
                            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(accounts[0], this);
                            if (be != null) {
                                CommonConversationFragment.openThread(be.accountName, this);
                            }
                        } else {
                            if (shouldCreateGroup) {
                                List<String> recipients = new ArrayList<String>();
                                recipients.addAll(Arrays.asList(accounts));
                                MucUtils.createMuc(recipients, this);
                            }
                        }
                    }
                }
            }
        }
    }

    
    /**
     * Called when the activity is started again with a new intent.
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Each new intent counts as a launch and is then processed exactly like the first one.
        MiliaoStatistic.getInstance().recordAction("and_20150301");
        StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app", "and_20150301", 1);
        processIntent(intent);
    }
    
    /**
     * Show option menu alert dialog.
     */
    private void showOptionMenuDialog() {
        // The items depend on the tab: all five on conversations, and the four without
        // mark-all-read elsewhere. Clicks are matched by label text rather than position, so one
        // handler serves both arrays.
        new MLAlertDialog.Builder(this).setItems((mTabHost.getCurrentTab() == TAB_INDEX_CONVERATION ? mAllOptionMenuItems : mPartOptionMenuItems),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[0])) {
                            MiliaoStatistic.recordAction(20150034);
                            // Collects every conversation with unread messages, keyed by buddy
                            // account, and asks the conversation fragment to clear them; an empty
                            // list does nothing.
                            List<ConversationListItemData> dataList = new ArrayList<ConversationListItemData>(ConversationListDataProvider.getInstance().getConversationDataList().values());
                            if (dataList != null && dataList.size() != 0) {
                                final HashMap<String, ConversationListItemData> unReadMessageCountMap = new HashMap<String, ConversationListItemData>();
                                ConversationListItemData entry;
                                for (int i = 0; i < dataList.size(); i++) {
                                    entry = dataList.get(i);
                                    if (entry.getUnreadMessageCount() > 0) {
                                        unReadMessageCountMap.put(entry.getBuddyAccount(), entry);
                                    }
                                }
                                mConversationFragment.onClickClearUnread(true, unReadMessageCountMap, null);
                            }
                        } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[1])) {
                            MiliaoStatistic.recordAction(XMMainTabActivity.this, 2922);
                            Intent i = new Intent(XMMainTabActivity.this,
                                    FeedBackActivity.class);
                            startActivity(i);
                        } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[2])) {
                            MiliaoStatistic.recordAction(XMMainTabActivity.this, 2923);
                            Intent i = new Intent(XMMainTabActivity.this,
                                    SettingsActivity.class);
                            startActivity(i);
                        } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[3])) {
                            MiliaoStatistic.recordAction(20150096);
                            // A manual check shows progress and gives toast feedback for every
                            // outcome.
                            checkUpgrade(true);
                        } else if (((MLAlertDialog) dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[4])) {
                            MiliaoStatistic.recordAction(20150036);
                            // Chinese locales get the confirm dialog with the log-off checkbox;
                            // other locales quit at once using the stored preference.
                            if (CommonUtils.isChineseLocale(XMMainTabActivity.this)) {
                                showQuitDialog();
                            } else {
                                quit();
                            }
                        }
                    }
                }).show();
    }

    public void registerOnTabChangedListener(XMTabHost.XMOnTabChangedListener listener) {
        // Adding the same listener twice has no effect.
        if (!mTabChangedListeners.contains(listener)) {
            mTabChangedListeners.add(listener);
        }
    }

    /**
     * Show the unread count or the alert dot on a tab.
     * @param index TAB index
     * @param hasAlert show the alert dot when there is no unread count
     * @param newCount unread count
     */
    /** Shows or clears the alert dot of a tab. */
    public void setTabNewFlag(int index, boolean hasNew) {
        // A zero count makes showNewAlert fall back to the dot logic.
        showNewAlert(index, hasNew, 0);
    }

    public void showNewAlert(int index, boolean hasAlert, int newCount) {
        this.showNewAlert(index, hasAlert, newCount, true);
    }
    /**
     * A positive count shows the number and hides the dot, and counts above 99 show the
     * unread_num_more text: 5 shows 5, while 150 shows that text. With no count, hasAlert shows
     * the dot, except that with considerForground the dot stays hidden on the selected tab.
     */
    public void showNewAlert(int index, boolean hasAlert, int newCount,  boolean considerForground) {
        View container = mTabHost.getTabView(index);
        View view = container.findViewById(R.id.alert_image);
        final TextView tv = (TextView) container.findViewById(R.id.new_count_tv);

        boolean show = newCount > 0;
        tv.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (newCount > 0) {
            view.setVisibility(View.GONE);
            tv.setText(newCount > 99 ? getString(R.string.unread_num_more) : String.valueOf(newCount));
        } else {
            if (hasAlert) {
                // if this tab is selected, no need show the alert
                if (considerForground) {
                    if (index != mTabHost.getCurrentTab()) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                } else {
                    view.setVisibility(View.VISIBLE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Show quit confirm dialog.
     */
    private void showQuitDialog() {
        // A single checkbox whose state lives in selected[0]. It starts from pref_quit_logoff,
        // which defaults to true here.
        final String[] itemTexts = new String[] { getString(R.string.one_day_no_more_message) };
        final boolean[] selected = new boolean[1];
        selected[0] = MLPreferenceUtils.getSettingBoolean(XMMainTabActivity.this, "pref_quit_logoff", true);
        new MLAlertDialog.Builder(this)
                .setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        MLPreferenceUtils.setSettingBoolean(XMMainTabActivity.this,
                                "pref_quit_logoff", selected[0]);
                        if (selected[0]) {
                            MiliaoStatistic.recordAction(11219);
                        } else {
                            MiliaoStatistic.recordAction(11218);
                        }
                        // The checkbox state is saved before quit runs, and quit reads the same
                        // key.
                        quit();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                }).setTitle(R.string.app_name)
                .setMultiChoiceItems(itemTexts, selected, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        selected[which] = isChecked;
                    }

                }).show();
    }

    /**
     * Each call replaces mVersionCheckTask. A cancelled AsyncTask does not reach onPostExecute, so
     * only the newest check shows its outcome.
     */
    private void checkUpgrade(boolean manual) {
        MyLog.warn(UPGRADE_TAG + (manual ? "checking upgrade manually" : "checking upgrade automatically"));
        if (mVersionCheckTask != null && (mVersionCheckTask.getStatus() != AsyncTask.Status.FINISHED)) {
            mVersionCheckTask.cancel(true);
        }

        mVersionCheckTask = new VersionCheckTask(this);
        mVersionCheckTask.setManualCheck(manual);
        AsyncTaskUtils.exe(2, mVersionCheckTask);
    }

    /**
     * With pref_quit_logoff set, the session is logged off, the channel disconnected and the app's
     * processes killed. Chinese locales also store a return time of now plus
     * GlobalMessageManager.getOneDayExtraTime(). killAllMiLiaoProcess ends by killing this
     * process, so stopMusic and finish below run only when the preference is false.
     */
    private void quit() {
        StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app",
                        "and_20150302", SystemClock.elapsedRealtime() - mLastResumeTime);
        
        if (PreferenceUtils.getSettingBoolean(this, "pref_quit_logoff", false)) {
            MyLog.v("log off from the menu manually");
            if (CommonUtils.isChineseLocale(this)) {
                MLPreferenceUtils.setIsLogOff(this, true);
                MLServiceClient.tryDisconnectChannel(this);
                long timeAfterOneDay = System.currentTimeMillis() + GlobalMessageManager.getOneDayExtraTime();
                PreferenceUtils.setSettingLong(this,
                        "pref_quit_miliao_time",
                        timeAfterOneDay);
                killAllMiLiaoProcess(this, false);
            } else {
                MLPreferenceUtils.setIsLogOff(this, true);
                MLServiceClient.tryDisconnectChannel(this);
                XMPushBroadcastReceiver.setDisconnected();
                killAllMiLiaoProcess(this, false);

            }
        }
        MusicEngine.getInstance().stopMusic();
        this.finish();
    }

    /**
     * The conversation tab shows the provider's unread count and the contact tab shows
     * FriendFragment's new count. Since hasAlert is false, a zero count hides both the badge and
     * the dot.
     */
    private void checkAllUnread() {
        showNewAlert(TAB_INDEX_CONVERATION, false, ConversationListDataProvider.getUnreadCount());
        showNewAlert(TAB_INDEX_CONTACT, false, FriendFragment.getTotalNewCount());
    }

    /**
     *  wrong password dialog
     */
    public void showWrongPasswordDialog() {
		// Only the first call per activity instance shows the dialog. The dialog cannot be
		// cancelled, and dismissing it clears the password, resets the account, logs off and
		// clears the wrong-password flag.
		if (needShowWrongPwdTimes == 0) {
			needShowWrongPwdTimes++;
			MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
			builder.setTitle(R.string.security_alarm);
			builder.setMessage(R.string.wrong_password_alert);
			builder.setPositiveButton(R.string.ok_button, null);
			builder.setCancelable(false);
			builder.setDismissCallBack(new MLAlertDialog.DismissCallBack() {
				@Override
				public void beforeDismissCallBack() {
		
				}
		
				@Override
				public void afterDismissCallBack() {
					MLAccountManager xm = MLAccountManager.getInstance(getApplicationContext());
			        xm.clearPassword();
			        XiaoMiJID.resetAccount();
			        MLPreferenceUtils.setIsLogOff(getApplicationContext(), true);
			        SettingsActivity.logoffAccount(XMMainTabActivity.this);
					MLPreferenceUtils.setWrongPassword(getApplicationContext(), false);
				}
			});
			builder.show();
		}
    }

    //Main UI message loop
    private static class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // This static handler reaches the activity only through sInstance; with no live
            // instance, every message is ignored.
            if (sInstance != null) {
                switch (msg.what) {
                case MESSAGE_SCHEDULE_CHECK_XMPP_SERVER:
                    sInstance.doCheckXMPPServerAsync();
                    break;
                // Thread-table changes queue an archived-thread refresh on the serial processor.
                // Once the processor has been nulled, nothing is queued.
                case MESSAGE_HANDLE_ON_THEAD_DATA_CHANGED:
                    if (sInstance.mAsyncProcessor != null) {
                        sInstance.mAsyncProcessor.addNewTask(new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
                            @Override
                            public void process() {
                                ArchivedBuddyManagement.getInstance().refreshArchivedThread();
                            }
                        });
                    }
                default:
                    break;
                }
            }
        }
    }
    
    private void checkInfoAutomatically() {
    }

    /**
     * Runs an automatic check when more than 3 hours (10,800,000 ms) separate now from the stored
     * last check time, in either direction.
     */
    private void tryCheckUpgradeAutomatically() {
        long lastCheckTime = PreferenceUtils.getSettingLong(this,
                "pref_last_version_check_time", 0);
        if (Math.abs(System.currentTimeMillis() - lastCheckTime) > 3 * 60 * 60 * 1000L) {
            checkUpgrade(false);
        }
    }

    /**
     * Dispatches on the intent action. Kick-off, subscription share and the VIEW links checked
     * here are each handled on their own. Any other intent may switch tab, forward a message,
     * accept a share, ask for notification permission and open one follow-up screen.
     */
    private void processIntent(final Intent intent) {
        if (KickOff.equals(intent.getAction())) { // 用户被踢
            String device = intent.getStringExtra(KickOffDevice);
            String time = intent.getStringExtra(KickOffTime);
            // A kick-off needs both device and time; if either is empty, no dialog appears.
            if (!TextUtils.isEmpty(device) && !TextUtils.isEmpty(time)) {
                showKickOffDialog(time, device);
            }
        } else if ("com.xiaomi.channel.SUBSCRIBE".equals(intent.getAction())
                && XiaoMiJID.hasAccount(this)) {
            mTabHost.setCurrentTab(TAB_INDEX_CONTACT);
            Intent dynamicIntent = new Intent();
            dynamicIntent.setClass(sInstance, DynamicListActivity.class);
            // The subscription id defaults to 0 when the extra is missing.
            long subscriptionId = intent.getLongExtra(Intent.EXTRA_TEXT, 0);
            String attachment = intent.getStringExtra("extra_attachment"); 
            dynamicIntent.putExtra("extra_share_msg_id", subscriptionId);
            dynamicIntent.putExtra("extra_share_msg_txt", attachment);
            this.startActivity(dynamicIntent);
        } else if (Intent.ACTION_VIEW.equals(intent.getAction())
                && "mitalk".equals(intent.getScheme())) { //mitalk://把Data取出，做转发
            // VIEW intents with this scheme hand their data URI to MitalkUtils.
            MitalkUtils.processMitalkUri(intent.getData(), this);
        } else {
            if (intent.hasExtra(EXTRA_START_ACTIVITY)) {
                final int index = intent.getIntExtra(EXTRA_START_ACTIVITY, TAB_INDEX_CONVERATION);
                MyLog.v("processIntent EXTRA_START_ACTIVITY index=");
                // The tab switch is posted through the global handler, and skipped when that tab
                // is already current.
                if (mTabHost.getCurrentTab() != index) {
                    ChannelApplication.getGlobalHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            mTabHost.setCurrentTab(index);
                        }
                    });
                }
            }
            // Intent type is forward intent
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                // Forwarding is skipped for intents relaunched from recents, which would otherwise
                // open the forward compose screen again.
                forwardIntentIfExist(intent);
            }
            // A share action goes to ShareIntentProcessor; its return value only affects logging.
            if ("com.xiaomi.channel.share".equals(intent.getAction())) { // 收到消息分享
                if (ShareIntentProcessor.onShareIntent(intent, this)) {
                    MyLog.v("ShareIntentProcessor.onShareIntent success");
                } 
            }
            // 用户打开xiaomi通知权限
            if ("com.xiaomi.channel.VIEW_NOTIFICATION".equals(intent.getAction())) {
            	
                // The positive button opens the login-notification page under
                // REQUEST_COMPLETE_USER_INFO, and an OK result there logs off in onActivityResult.
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
                builder.setMessage(R.string.miliao_login_needs_notification);
                builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                            Intent i = new Intent(XMMainTabActivity.this,
                                    PassportLoginNotificationActivity.class);
                            i.putExtra("notification_url", intent.getStringExtra("notification_url"));
                            startActivityForResult(i, REQUEST_COMPLETE_USER_INFO);
                    }
                });
                builder.setNegativeButton(R.string.cancel, null);
                builder.show();
            }
            
            // At most one follow-up screen opens: other notifications first, then the Sixin list,
            // and otherwise the user-denied check.
            if (intent.getBooleanExtra(EXTRA_OPEN_OTHER_NOTIFICATION_CENTER, false)) {
                Intent i = new Intent(this, OtherNotificationActivity.class);
                i.putExtra("extra_noti_type", intent.getStringExtra("extra_noti_type"));
                this.startActivity(i);
            } else if (intent.getBooleanExtra(EXTRA_SIXIN_CONVERSATION_LIST, false)) {
                Intent i = new Intent(this, SixinConversationActivity.class);
                this.startActivity(i);
            } else { // 用户拒绝后重新启动的情况
                // EXTRA_SOURCE is set by startMainTabActivity, and its presence shows the
                // user-denied dialog.
                if (intent.hasExtra(EXTRA_SOURCE)) {
                    UserDenyUtil.showUserDeniedDialog(this);
                }
            }
        }
    }

    /**
     * Runs only with stored credentials. A positive statistic type is recorded. A one-to-one
     * forward bundle opens the compose screen with its extras; otherwise a group bundle opens the
     * group compose screen for its account_name.
     */
    private void forwardIntentIfExist(Intent intent) {
        // Intent type is forward intent, EXTRA_FORWARD_BUNDLE数据值为Bundle，存在时则转接到发消息界面
        if (XiaoMiJID.hasXMAccountAndPassword(this)) {
            Bundle forwardBundle = intent.getBundleExtra(EXTRA_FORWARD_BUNDLE);
            int statisticsType = intent.getIntExtra(EXTRA_NOTIFICATION_STATISTIC_TYPE, -1);
            if (statisticsType > 0) {
                MiliaoStatistic.recordAction(this, statisticsType);
            }
            if (forwardBundle != null) {
                Intent forwardIntent = new Intent(this, ComposeMessageActivity.class);
                forwardIntent.putExtras(forwardBundle);
                this.startActivity(forwardIntent);
            } else { //Muc Bundle检查
                forwardBundle = intent.getBundleExtra(EXTRA_FORWARD_MUC_BUNDLE);
                if (forwardBundle != null) {
                    Intent forwardIntent = MucComposeMessageActivity.createIntent(this,
                            forwardBundle.getString("account_name"));
                    this.startActivity(forwardIntent);
                }
            }
        }
    }
    
    /**
     * 动态分享 至我的圈
     */
    public void shareToWall(Intent intent, boolean isCustomShare) {
        // Text and image shares switch to the contact tab and open DynamicListActivity; a null
        // text becomes an empty string.
        if (intent.getType().startsWith("text")) {
            mTabHost.setCurrentTab(TAB_INDEX_CONTACT);
            String text = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (text == null) text = "";
            Intent dynamicIntent = new Intent();
            dynamicIntent.setClass(sInstance, DynamicListActivity.class);
            dynamicIntent.putExtra("extra_share_txt", text);
            this.startActivity(dynamicIntent);
        } else if (intent.getType().startsWith("image")) {
            mTabHost.setCurrentTab(TAB_INDEX_CONTACT);
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
                MyLog.v("miliao uri=" + uri);
                String scheme = uri.getScheme();
                String filePath = null;
                // Content URIs are resolved to a file path by AttachmentUtil, and file URIs give
                // their path directly. Any other scheme, or an empty result, opens nothing.
                if (scheme.equals("content")) {
                    String[] info = AttachmentUtil.getAttachmentInfo(this, 2, uri);
                    if (info != null)
                        filePath = info[0];
                } else if (scheme.equals("file")) {
                    filePath = uri.getPath();
                }
                if (!TextUtils.isEmpty(filePath)) {
                    Intent dynamicIntent = new Intent();
                    dynamicIntent.setClass(sInstance, DynamicListActivity.class);
                    dynamicIntent.putExtra("extra_share_file_path", filePath);
                    this.startActivity(dynamicIntent);
                }
            }
        } else {
            // Types other than text or image show the unsupported-format toast.
            Toast.makeText(this, R.string.file_format_not_supported, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Parks the text or image URI in the share fields and opens the buddy picker, and
     * onActivityResult later delivers the payload. An image with another scheme or without a
     * stream starts nothing.
     */
    public void shareToFriends(Intent intent, boolean isCustomShare) {
        Intent it = new Intent(this, RecipientsSelectActivity.class);
        it.putExtra("extra_selected_types", new int[] {2});
        if (intent.getType().startsWith("text")) {
            mShareText = intent.getStringExtra(Intent.EXTRA_TEXT);
            startActivityForResult(it, REQUEST_SHARE_TO_FRIEND);
        } else if (intent.getType().startsWith("image")) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri uri = (Uri)intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String scheme = uri.getScheme();
                if (scheme.equals("content")) {
                    mFilePathUri = uri;
                    this.startActivityForResult(it, REQUEST_SHARE_TO_FRIEND);
                } else if (scheme.equals("file")) {
                    mFilePathUri = uri;
                    this.startActivityForResult(it, REQUEST_SHARE_TO_FRIEND);
                }
            } 
        } else {
            Toast.makeText(this, R.string.file_format_not_supported, Toast.LENGTH_SHORT).show();
        }
        return;
    }
    
    /**
     * @param intent 其它应用的分享
     * @param isCustomShare
     * 分享到米群
     */
    public void shareFileToMiqun(Intent intent, boolean isCustomShare) {
        // Parks the payload the same way as shareToFriends, but results come back under
        // REQUEST_SHARE_TO_MIQUN_SELECT_RECIPIENT. An image share without a stream still opens the
        // picker with nothing parked, and the single-recipient branch then starts no screen.
        Intent it = new Intent(this, RecipientsSelectActivity.class);
        it.putExtra("extra_selected_types", new int[] {2});
        it.putExtra("extra_selected_types", new int[] {3});
        it.putExtra("extra_selected_modes", new int[] {0});
        if (intent.getType().startsWith("text")) {
            mShareText = intent.getStringExtra(Intent.EXTRA_TEXT);
        } else if (intent.getType().startsWith("image")) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                String scheme = uri.getScheme();
                if (scheme.equals("content")) {
                    mFilePathUri = uri;
                } else if (scheme.equals("file")) {
                    mFilePathUri = uri;
                } else {
                    // An image URI with an unknown scheme returns without opening the picker.
                    return;
                }
            }
        } else {
            Toast.makeText(this, R.string.file_format_not_supported, Toast.LENGTH_SHORT).show();
            return;
        }
        this.startActivityForResult(it, REQUEST_SHARE_TO_MIQUN_SELECT_RECIPIENT);
        return;
    }

    /**
     * Known tags map to their title strings; any other tag is returned unchanged.
     */
    public String getTitleText(String tabTag) {
        String ret = tabTag;
        if ("ConversationFragment".equals(tabTag)) {
            ret = getString(R.string.main_tab_conersation);
        } else if ("NearbyFragment".equals(tabTag)) {
            ret = getString(R.string.main_tab_discovery);
        } else if ("ContactFragment".equals(tabTag)) {
            ret = getString(R.string.main_tab_contact);
        }
        return ret;
    }

    /**
     * Run by MyHandler for MESSAGE_SCHEDULE_CHECK_XMPP_SERVER. It sends uuid, os and app id to the
     * GET_ADVERTISEMENT URL, and for a response such as {"S":"ok","R":{"ads":[{"content":"x"}]}}
     * it returns x. A non-ok status, an empty ad list, an empty response or a JSON error gives
     * null.
     */
    private void doCheckXMPPServerAsync() {
        final AsyncTask<Void, Void, String> checkTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                String result = null;
                String uuid = XiaoMiJID.getInstance(XMMainTabActivity.this).getUUID();
                String url = String.format(XMConstants.GET_ADVERTISEMENT, uuid);
                List<NameValuePair> params2 = new ArrayList<NameValuePair>();
                params2.add(new BasicNameValuePair("uuid", uuid));
                params2.add(new BasicNameValuePair("os", "android"));
                params2.add(new BasicNameValuePair("appid", "YOUR_APP_ID"));
                try {
                    String response = HttpHelper.httpRequest(GlobalData.app(), url, params2,
                            new HttpV3GetProcessorMilink(null));
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        if ("ok".equalsIgnoreCase(json.getString("S"))
                                && json.has("R")) {
                            JSONArray ads = json.getJSONObject("R").getJSONArray("ads");
                            if (ads.length() > 0) {
                                return ads.getJSONObject(0).getString("content");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return result;
            }
        };
        AsyncTaskUtils.exe(2, checkTask);

    }
    
    /**
     * Returns true only when DateTimeUtils.isSameDay says the stored time and now differ and the
     * current minute of day is between 420 (07:00) and 1320 (22:00) inclusive; now is then stored.
     * Stored yesterday with now at 08:15 gives 495 and true, and a 09:00 reconnect is the same
     * day, so false. A 06:30 connection gives 390, so false with nothing stored, and 07:05 still
     * qualifies.
     */
    private static boolean currentConnetionTimeIsFirstTimeInDaytime(long lastConnetionTime, Context context) {
        Calendar lastConnetionTimeCal = Calendar.getInstance();
        Date lastConnetionTimeD = new Date(lastConnetionTime);
        lastConnetionTimeCal.setTime(lastConnetionTimeD);
        Calendar currectTime = Calendar.getInstance();
        Date currectTimeD = new Date();
        currectTime.setTime(currectTimeD);
        if (!DateTimeUtils.isSameDay(lastConnetionTimeCal, currectTime)) {
            int hournow = currectTime.get(Calendar.HOUR_OF_DAY);
            int minutenow = currectTime.get(Calendar.MINUTE);
            
            // 7点到22点之间，才返回true
            if (hournow * 60 + minutenow >= 7 * 60 && hournow * 60 + minutenow <= 22 * 60) {
                PreferenceUtils.setSettingLong(context, "pref_key_first_connection_time_in_daytime", currectTime.getTimeInMillis());
                return true;
            }
        }
        return false;
    }


    /**
     * Reports sForground, which is true between a normal onResumeFragments and onPause.
     */
    public static boolean isTabForground() {
        return sForground;
    }

    public static XMMainTabActivity getInstance() {
        return sInstance;
    }

    /**
     * Runs checkNewVersion off the UI thread and acts on its integer code. Manual checks show a
     * cancellable progress dialog and give toast feedback. Automatic checks show nothing and store
     * flags for later display instead.
     */
    public static class VersionCheckTask extends AsyncTask<Void, Void, Integer> {

        private MLProgressDialog mProgressDialog;
        private final Activity mContext;
        private boolean mIsManualCheck = true;
        /**
         * Held so the progress dialog's cancel listener can cancel this task.
         */
        private final VersionCheckTask mVersionCheckTask;

        public VersionCheckTask(Activity context) {
            mContext = context;
            mVersionCheckTask = this;
        }

        public void setManualCheck(boolean manual) {
            mIsManualCheck = manual;
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            return XMChannelVersionChecker.getInstance().checkNewVersion();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (mIsManualCheck) {
                mProgressDialog = MLProgressDialog.show(mContext, null, mContext.getResources()
                        .getText(R.string.check_upgrading).toString());
                mProgressDialog.setCancelable(true);
                mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        if (mVersionCheckTask != null) {
                            mVersionCheckTask.cancel(true);
                        }
                        // Cancelling the dialog also clears the checker's upgrading state.
                        XMChannelVersionChecker.getInstance().setUpgrading(false);
                    }
                });
                mProgressDialog.show();
            }
        }

        @Override
        protected void onPostExecute(Integer isVersionUpdated) {
            if ((mIsManualCheck) && (mProgressDialog != null)) {
                // For every code, the progress dialog is dismissed first.
                mProgressDialog.dismiss();
            }
            // Code 3: a manual check with a live activity shows the mandatory dialog or installs
            // the local package. Otherwise, a non-mandatory result is remembered in
            // key_pending_upgrade_file.
            if (isVersionUpdated == 3) {
                if (mIsManualCheck && !mContext.isFinishing()) {
                    MyLog.warn(UPGRADE_TAG
                            + "is mannual, show install dialog");
                    if (XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
                        XMChannelVersionChecker.getInstance().showMandatoryUpgradeDialog(mContext);
                    } else {
                        XMChannelVersionChecker.getInstance().installLocalPackage();
                    }
                } else {
                    MyLog.warn(UPGRADE_TAG
                            + "pending show install dialog : mIsManualCheck="
                            + mIsManualCheck);
                    if (!XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
                        PreferenceUtils.setSettingBoolean(mContext,
                                "key_pending_upgrade_file", true);
                    }
                }
            } else if (isVersionUpdated == 0) {
                // Code 0 with a newer version: a full card on a manual check, an unavailable card
                // on a manual check, or a busy card on any check only shows a toast. A manual
                // check otherwise opens the dialog, and an automatic one turns the stored display
                // info into flags.
                if (XMChannelVersionChecker.getInstance().hasNewAppVersion(mContext)) {
                    if (mIsManualCheck && SDCardUtils.isSDCardFull()) {
                        Toast.makeText(mContext.getApplicationContext(),
                                mContext.getString(R.string.SDcard_tip_is_full), Toast.LENGTH_LONG).show();
                    } else if ((mIsManualCheck && SDCardUtils.isSDCardUnavailable())
                            || SDCardUtils.isSDCardBusy()) {
                        Toast.makeText(mContext.getApplicationContext(),
                                mContext.getString(R.string.SDcard_tip_when_upgrade), Toast.LENGTH_LONG).show();
                    } else if (mIsManualCheck && !mContext.isFinishing()) {
                        MyLog.warn(UPGRADE_TAG + "is mannual, show upgrade dialog");
                        if (XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
                            XMChannelVersionChecker.getInstance().showMandatoryUpgradeDialog(mContext);
                        } else {
                            XMChannelVersionChecker.getInstance().showUpgradeDialog(mContext);
                        }
                    } else {
                        MyLog.warn(UPGRADE_TAG
                                + "pending show upgrade dialog redPoint: mIsManualCheck="
                                + mIsManualCheck);
                        if (!XMChannelVersionChecker.getInstance().isMandatoryUpgrade()) {
                            // Old flags are cleared first and then set from the display info.
                            // redPoint turns on the three dot flags read by updateLeftAlert, and
                            // dialog sets the pending flag shown by checkSdcardAndUpgrade; a value
                            // containing both sets all four. The info is removed afterwards so it
                            // applies once.
                            PreferenceUtils.removePreference(mContext,
                                    "pref_key_show_upgrade_red_me_set");
                            PreferenceUtils.removePreference(mContext,
                                    "pref_key_show_upgrade_new_tip");
                            String displayTypeInfo = PreferenceUtils.getSettingString(mContext,
                                    "pref_key_show_upgrade_new_info", "");
                            if (!TextUtils.isEmpty(displayTypeInfo)) {
                                MyLog.warn(UPGRADE_TAG + " displayTypeInfo=" + displayTypeInfo);
                                // 判断显示类型
                                if (displayTypeInfo.contains("redPoint")) {
                                    PreferenceUtils.setSettingBoolean(mContext,
                                            "pref_key_show_red_me", true);
                                    PreferenceUtils.setSettingBoolean(mContext,
                                            "pref_key_show_upgrade_red_me_set", true);
                                    PreferenceUtils.setSettingBoolean(mContext,
                                            "pref_key_show_upgrade_new_tip", true);
                                }
                                if (displayTypeInfo.contains("dialog")) {
                                    PreferenceUtils.setSettingBoolean(mContext,
                                            "pref_key_pending_show_upgrade_dialog",
                                            true);
                                }
                            }
                            PreferenceUtils.removePreference(mContext,
                                    "pref_key_show_upgrade_new_info");
                        }
                    }
                } else {
                    // Code 0 without a newer version shows no_upgrading, on manual checks only.
                    if (mIsManualCheck) {
                        Toast.makeText(mContext, R.string.no_upgrading, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (isVersionUpdated == 2) {
                // Code 2 gives feedback only for manual checks: a network-unavailable toast when
                // offline, otherwise no_upgrading.
                if (mIsManualCheck) {
                    if (!Network.hasNetwork(mContext)) {
                        Toast.makeText(mContext, R.string.network_unavailable, Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        Toast.makeText(mContext, R.string.no_upgrading, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (isVersionUpdated == 1) {
                // Code 1 shows the is_upgrading toast, on manual checks only.
                if (mIsManualCheck) {
                    Toast.makeText(mContext, R.string.is_upgrading, Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(isVersionUpdated);
        }
    }

    /**
     * Returns -1 without an own buddy entry, 0 when a phone is known, and 1 when neither the
     * cached entry nor a downloaded profile has a phone. A download that returns null also yields
     * 0.
     */
    public static class InfoCheckTask extends AsyncTask<Void, Void, Integer> {
        private final Activity mAct;

        public InfoCheckTask(Activity act) {
            mAct = act;
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            int result = -1;
            // 0 正常, 1 手机没有填,需要填手机
            BuddyEntry myBuddy = BuddyCache.getMyBuddyEntry(mAct);
            if (myBuddy == null) {
                return result;
            }
            result = 0;
            List<BuddyEntry.ExternalIdSetting> externalIds = myBuddy.getPhoneList();
            if (externalIds == null || externalIds.size() == 0) {
                // An empty phone list triggers a profile download before the result is decided.
                BuddyEntryDetail detail = MLBuddyDownloader.tryDownloadMyProfile(
                        mAct, myBuddy, 0, true);
                if (detail != null) {
                    externalIds = detail.basicEntry.getPhoneList();
                    if (externalIds == null || externalIds.size() == 0) {
                        result += 1;
                    }
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            MyLog.v("check info result : " + result);
            // 1 or 3 opens the bind-phone screen with the result as its type, 2 opens profile
            // completion, and any other value does nothing.
            if (result == 1 || result == 3) {
                Intent intent = new Intent(mAct, RequireBindPhoneActivity.class);
                intent.putExtra("extra_bind_info_type", result);
                mAct.startActivity(intent);
            } else if (result == 2) {
                Intent intent = new Intent(mAct, NewCompleteUserInfoActivity.class);
                mAct.startActivity(intent);
            }
        }

    }

    /**
     * Schedules the launcher activity through a one-shot pending intent on an RTC alarm 100 ms
     * ahead, so it fires after the caller kills the process; the launch starts a new task and
     * clears the old one. Any failure is only logged.
     */
    public static void doRestart(Context c) {
        try {
            // check if the context is given
            if (c != null) {
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    // check if we got the PackageManager
                    Intent mStartActivity = new Intent(c,
                            ChannelLauncherActivity.class);
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        // Fixed request code that identifies this pending intent.
                        int mPendingIntentId = 223344;
                        PendingIntent mPendingIntent = PendingIntent
                                .getActivity(c, mPendingIntentId,
                                        mStartActivity,
                                        PendingIntent.FLAG_ONE_SHOT);
                        AlarmManager mgr = (AlarmManager) c
                                .getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100,
                                mPendingIntent);
                    } else {
                        MyLog.e("Was not able to restart application, mStartActivity null");
                    }
                } else {
                    MyLog.e("Was not able to restart application, PM null");
                }
            } else {
                MyLog.e("Was not able to restart application, Context null");
            }
        } catch (Exception ex) {
            MyLog.e("Was not able to restart application");
        }
    }

    /**
     * Stops music and kills every other running process whose name starts with the package prefix,
     * except the :pushservice process. It then optionally schedules a restart and finally kills
     * its own process, so code after the call does not run.
     */
    public static void killAllMiLiaoProcess(Context context,
            boolean restartMiLiao) {
        MusicEngine.getInstance().stopMusic(); //为了停止音乐
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : apps) {
            // The push service process survives because this test runs before the prefix test that
            // would otherwise kill it.
            if (info.pid != android.os.Process.myPid()
                    && info.processName.equals("com.xiaomi.channel:pushservice")) {
                continue;
            } 
            if (info.pid != android.os.Process.myPid()
                    && info.processName.startsWith("com.xiaomi.channel")) {
                android.os.Process.killProcess(info.pid);
                MyLog.v("kill miliaoProcess name=" + info.processName + ",pid=" + info.pid);
            }
        }
        if (restartMiLiao) {
            XMMainTabActivity.doRestart(context);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void handleMusicNewInfo(ContactFragment.CollectionNewInfo cni) { 
    }

    private void handleClearMusicNew() { 
    }

    /**
     * Pairs with destroyContactReceivers; the same observer instance is added here and removed
     * there.
     */
    private void initContactReceivers() { 
        XMSharedPreference.getContactSp().addPrefObserver(mPrefObserver);
    }

    private void destroyContactReceivers() {
        XMSharedPreference.getContactSp().removePrefObserver(mPrefObserver);
    }
    
    public void setShareTask(ShareTask shareTask) {
        mShareTask = shareTask;
    }
    public ShareTask getShareTask() {
        return mShareTask;
    }
    
    public void setScrollable(boolean enable) {
        mTabHost.setScrollable(enable);
    }
    
    /**
     * Relaunches this activity on top of the task with extra_source set, which processIntent
     * answers with the user-denied dialog.
     */
    public void startMainTabActivity() {
    	Intent intent = new Intent();
    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    	intent.putExtra("extra_source", "user denied");
    	intent.setClass(this, XMMainTabActivity.class);
    	startActivity(intent);
    }

    /**
     * Ends the usage span on the home key or screen off, by recording the time and unregistering
     * itself; screen on or user present starts a new span. The home key also marks isExitApp, so
     * the next start counts as a launch.
     */
    public class SystemKeyEventReceiver extends BroadcastReceiver {

        String SYSTEM_REASON = "reason";  
        String SYSTEM_HOME_KEY = "homekey";  
        String SYSTEM_HOME_KEY_LONG = "recentapps";  

        @Override
        public void onReceive(Context context, Intent intent) {
            // The reason extra of the close-system-dialogs broadcast tells a home press apart from
            // the recent-apps key, and the recent-apps key does nothing here.
            final String action = intent.getAction();   
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {    
                String reason = intent.getStringExtra(SYSTEM_REASON);    
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    isExitApp = true;
                    MiliaoStatistic.getInstance().recordUseTime("and_20150302",
                            SystemClock.elapsedRealtime() - mLastResumeTime);
                    StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app",
                                    "and_20150302", SystemClock.elapsedRealtime() - mLastResumeTime);
                    // The receiver unregisters itself from inside onReceive, and onStart registers
                    // it again.
                    if (mSystemKeyEventReceiver != null) {  
                        unregisterReceiver(mSystemKeyEventReceiver);
                        mSystemKeyEventReceiver = null;
                    }    
                } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
                    //表示长按home键,显示最近使用的程序列表   

                }    
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Screen off records usage like a home press but leaves isExitApp unchanged.
                MiliaoStatistic.getInstance().recordUseTime("and_20150302",
                        SystemClock.elapsedRealtime() - mLastResumeTime);
                StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app",
                                "and_20150302", SystemClock.elapsedRealtime() - mLastResumeTime);
                if (mSystemKeyEventReceiver != null) {  
                    unregisterReceiver(mSystemKeyEventReceiver);
                    mSystemKeyEventReceiver = null;
                }    
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mLastResumeTime = SystemClock.elapsedRealtime();
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mLastResumeTime = SystemClock.elapsedRealtime();
            }
        }
    }
    
    // Register SystemKeyEventReceiver
    private void registerSystemKeyListener() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            // The receiver object is reused when it exists, and registration happens on every
            // onStart.
            if (mSystemKeyEventReceiver == null) {
                mSystemKeyEventReceiver = new SystemKeyEventReceiver();
            }
            registerReceiver(mSystemKeyEventReceiver, filter);
        } catch (Exception e) {
            MyLog.e(e);
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Each start begins a new usage span; after an exit, the start also counts as a new launch
        // and clears the flag.
        mLastResumeTime = SystemClock.elapsedRealtime();
        registerSystemKeyListener();
        if (isExitApp) {
            MiliaoStatistic.getInstance().recordAction("and_20150301");
            StatisticsWorker.getsInstance().sendCommand("commandAddTimes", "ml_app", "and_20150301", 1);
            isExitApp = false;
        }
    }
    
    /**
     * Handles app broadcasts for the main screen: finish requests, unread refresh, storage and
     * upgrade notices, throttled connection checks, opening URLs and clearing the profile dot.
     */
    private class MainReceiver extends BroadcastReceiver {
        /**
         * Minimum spacing of connection-alive checks: 20000 ms after screen on and 60000 ms after
         * an app resume, each tracked by its own timestamp.
         */
        public static final int CHECK_CONN_ALIVE_INTERVAL_SCREEM_ON = 20000;
        public static final int CHECK_CONN_ALIVE_INTERVAL_ON_RESUME = 60000;
        private long mLastCheckAliveTimeScreenOn;
        private long mLastCheckAliveTimeOnResume;
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            MyLog.v("onReceive action=" + action);
            if ("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES".equals(action)) {
                XMMainTabActivity.this.finish();
                // A finish request also kills the app's processes with a restart, unless the user
                // has logged off.
                if (!MLPreferenceUtils.getIsLogOff(context)) {
                    killAllMiLiaoProcess(context, true);
                }
            } else if ("com.xiaomi.channel.RECEIVE_MILIAO_MESSAGE".equals(action)) {
                showNewAlert(TAB_INDEX_CONVERATION, false, ConversationListDataProvider.getUnreadCount());
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                Toast.makeText(context, R.string.sdcard_unmounted_no_avatar,
                        Toast.LENGTH_SHORT).show();
            } else if ("com.xiaomi.channel.FORCE_UPGRADE".equals(action)) {
                // Force-upgrade dialog: accepting starts the forced upgrade, while cancelling or
                // dismissing it closes the main screen.
                final String desc = intent.getStringExtra("desc");
                new MLAlertDialog.Builder(XMMainTabActivity.this).setMessage(desc)
                        .setPositiveButton(R.string.app_upgradeYes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        XMChannelVersionChecker.getInstance().forceUpgrade(XMMainTabActivity.this);
                    }
                }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            XMMainTabActivity.this.finish();
                          }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                          public void onCancel(DialogInterface dialog) {
                              XMMainTabActivity.this.finish();
                          }
                      }).show();
            } else if ("com.xiaomi.channel.UPGRADE".equals(action)) {
                String desc = intent.getStringExtra("desc");
                // A plain upgrade notice shows the desc extra as a long toast.
                Toast.makeText(context, desc, Toast.LENGTH_LONG).show();
            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                // Broadcasts at 0 s and 15 s check once, and one at 25 s checks again. The
                // timestamp advances only when a check runs, so while logged off every screen-on
                // evaluates the condition again.
                if (System.currentTimeMillis() - mLastCheckAliveTimeScreenOn > CHECK_CONN_ALIVE_INTERVAL_SCREEM_ON) {
                    if (!MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
                        MyLog.warn("Screen on, check the connection alive");
                        MLServiceClient.checkConnectionAlive();
                        mLastCheckAliveTimeScreenOn = System.currentTimeMillis();
                    }
                }
            } else if (intent.getAction().equals(ACTION_APPLICATION_RESUMED)) {
                // Same throttling as screen on, with a 60000 ms gap.
                if (System.currentTimeMillis() - mLastCheckAliveTimeOnResume > CHECK_CONN_ALIVE_INTERVAL_ON_RESUME) {
                    if (!MLPreferenceUtils.getIsLogOff(GlobalData.app())) {
                        MyLog.warn("XMMainTabActivity onResume, check the connection alive");
                        MLServiceClient.checkConnectionAlive();
                        mLastCheckAliveTimeOnResume = System.currentTimeMillis();
                    }
                }
            } else if (action.equals("ml_action_open_url")) {
                String url = intent.getStringExtra("url"); 
                if (!TextUtils.isEmpty(url)) {
                    // A non-empty URL opens a single-top web view; an empty one is ignored.
                    MLWebViewActivity.openNewWindowUrlSingleTop(context, url);
                }
            } else if (action.equalsIgnoreCase("clear_xiaoice_alert")) {
               if (mTabHost != null)  {
                   mTabHost.setTitleLeftAlertVisibility(false);
               }
            }
        }
    }
    
    public int showKickOffDialogTimes = 0;
    /**
     * Shows the kicked-off notice once; its OK button logs off and resets the counter, and
     * onDestroy resets it too. The key listener consumes every key, so back cannot close the
     * dialog.
     */
    public void showKickOffDialog(String time, String device) {
        if (showKickOffDialogTimes == 0) {
            try {
                MLAlertDialog dialog = new MLAlertDialog(this, false, null);
          
                dialog.setTitle(R.string.offline_notification);
                // The message is formatted with the kick time and the device name, in that order.
                dialog.setMessage(getString(R.string.app_exit_on_kick_off, time, device));
                dialog.setMessageGravity(Gravity.START);
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.ok_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SettingsActivity.logoffAccount(XMMainTabActivity.this);
                        showKickOffDialogTimes = 0;
                    }
                });
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {
                        return true;
                    }
                });
                dialog.show();
                showKickOffDialogTimes = 1;
            } catch (Exception e) {
                MyLog.e(e);
            }
        }
    }
    
    /**
     * Fetches promotions in the background, and any negative result code gives false. Otherwise
     * the results are saved locally and true is returned whatever their number, which makes
     * onPostExecute broadcast action_new_promotion.
     */
    private class CheckPromotionTask extends AsyncTask<Void, Void, Boolean> {
        
        @Override
        protected Boolean doInBackground(Void... params) {
            final PromotionGkvBusiness promotionGkvBusiness = new PromotionGkvBusiness();
            List<PromotionGkvBusinessResult> allNewPromotion = null;
            allNewPromotion = promotionGkvBusiness.requestFromServer();
            if (promotionGkvBusiness.code == -222) {
                return false;
            } else if (promotionGkvBusiness.code < 0) {
                return false;
            }
            promotionGkvBusiness.allBusinessResult = allNewPromotion;
            promotionGkvBusiness.haveNewPromotion = true;
            promotionGkvBusiness.saveBusinessToLocal();
            return promotionGkvBusiness.haveNewPromotion;
        }
        
        @Override
        protected void onPostExecute(Boolean haveNewPromotion) {
            if (haveNewPromotion) {
                Intent intent = new Intent();
                intent.setAction("action_new_promotion");
                XMMainTabActivity.this.sendBroadcast(intent);
            }
        }
    }
}
