/*
 * Runs the app's main tabbed screen: four tabs whose contents are separate activities inside a
 * static TabHost, plus the start-up, resume and share handling around them. onCreate checks the
 * account, adds the tabs, registers a broadcast receiver, a push connection listener and a threads
 * content observer, passes the launching intent to handleIncomingIntent, and then calls initApp.
 * initApp queues login, push, contact and upgrade work on ChannelApplication's task runner, the
 * EventWorker and an EventDispatcher. Share intents leave their text or stream in pendingShareText
 * and pendingStreamUri until onActivityResult gets the recipients chosen in
 * RecipientsSelectActivity. onResume refreshes the tab badges, checks SD card space at most every
 * two days and schedules the automatic upgrade check; onDestroy undoes the registrations and
 * clears the static instance and tabHost.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.VersionManager;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.localcontact.data.ContactPhoneInfo;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.BackgroundSelectActivity;
import com.base.global.AppContext;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.base.preference.PrefUtils;
import com.xiaomi.channel.util.config.AppConfig;
import com.xiaomi.channel.core.runtime.EventDispatcher;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.data.VoipDataModel;
import com.xiaomi.channel.push.ActivityPushManager;
import com.xiaomi.channel.managers.AdsManager;
import com.xiaomi.channel.managers.ConnectivityMonitor;
import com.xiaomi.channel.managers.MessageSyncManager;
import com.xiaomi.channel.managers.UpgradePrefs;
import com.xiaomi.channel.namecard.NameCardLauncher;
import com.xiaomi.channel.namecard.NewVipProfileActivity;
import com.xiaomi.channel.openApp.MibaAppManager;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.Buddy;
import com.xiaomi.channel.providers.WifiMessage.Threads;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver.ChannelConnListener;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.ui.muc.CreateMucAddInfoActivity;
import com.xiaomi.channel.mucinfo.activity.FindMucByLabel;
import com.xiaomi.channel.mucinfo.datas.MucAdv;
import com.xiaomi.channel.ui.muc.MucAdvListActivity;
import com.xiaomi.channel.ui.muc.MucInviteActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.AttachmentUtil;
import com.xiaomi.channel.utils.DateTimeUtils;
import com.xiaomi.channel.util.EventWorker;
import com.xiaomi.channel.setting.utils.FileCleaner;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.upgrade.datas.XMChannelVersionChecker;
import com.xiaomi.network.HostManager;
import android.content.BroadcastReceiver;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.VipXMPPProcessor;
import com.xiaomi.channel.localcontact.utils.ContactInfoUploader;
import com.xiaomi.channel.setting.utils.UserSettings;
import com.xiaomi.channel.sixin.NewFriendUtil;
import com.xiaomi.channel.ui.preference.SettingsActivity;
import com.xiaomi.channel.util.StartupImageUtils;
import com.xiaomi.channel.webservice.NotificationManager;
import com.xiaomi.channel.webservice.SubscribeManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

public class XMTabActivity extends TabActivity {
    /**
     * Tab indices follow the order of the addTab calls in onCreate, which add four tabs; indices 4
     * and 5 get no tab there.
     */
    public static final int TAB_CONVERSATIONS = 0;
    public static final int TAB_CONTACTS = 1;
    public static final int TAB_WALL = 2;
    public static final int TAB_MORE = 3;
    public static final int TAB_RESERVED_4 = 4;
    public static final int TAB_RESERVED_5 = 5;
    /**
     * Intent extra holding a tab index; handleIncomingIntent selects that tab instead of the one
     * stored under PREF_LAST_INDEX.
     */
    public static final String EXTRA_START_ACTIVITY = "start_activity";
    public static final String EXTRA_FORWARD_BUNDLE = "forward_bundle";
    public static final String EXTRA_NOTIFICATION_STATISTIC_TYPE =
            "extra_notification_statistic_type";
    public static final String EXTRA_FORWARD_MUC_BUNDLE = "forward_muc_bundle";
    public static final String EXTRA_REFRESH_WALL = "refresh_wall";
    public static final String EXTRA_PHONE_NUMBERS = "phone_numbers";
    public static final String EXTRA_OPEN_NOTIFICATION_CENTER = "extra_open_notification_center";
    public static final String EXTRA_SIXIN_CONVERSATION = "extra_sixin_conversation";
    public static final String EXTRA_SHOW_FULL_APK_DOWNLOAD = "extra_show_full_apk_download";

    public final static String ACTION_COMPOSE_MESSAGE = "com.xiaomi.channel.COMPOSE_MESSAGE_XT";
    public final static String ACTION_NAME_CARD = "com.xiaomi.channel.NAME_CARD_XT";

    public final static String ACTION_SEND_INVITE_SMS = "com.xiaomi.channel"
            + ".SEND_INVITE_SMS_XT";
    private static final String PREF_TAB_ME_NEW = "pref_tab_me_new";
    private static final String PREF_TAB_MORE_NEW = "pref_tab_more_new";
    private static final String PREF_TAB_LBS_NEW = "pref_tab_lbs_new";
    /**
     * Written once the contacts tab has been selected (in TabChangeListener). While the key is
     * absent, addTab and setTabBadgeVisible keep the red dot on the contacts tab.
     */
    private static final String PREF_TAB_FRIENDS_NEW = "pref_tab_friends_new";

    /**
     * Tab index written by ShutdownTask from onDestroy and read back at the next onCreate, before
     * the tabs are added.
     */
    private static final String PREF_LAST_INDEX = "pref_last_index";

    /**
     * Set just before CommentSyncTask is queued in setupContactSync. That one-time upload is
     * therefore queued at most once while this preference exists, even if its run fails.
     */
    private static final String PREF_BUDDY_COMMENTS_SET = "pref_buddy_comments_set";
    /**
     * Request code of handleShareToRecipients. It must differ from
     * RecipientsSelectActivity.TOKEN_PICK_CONTACTS, because onActivityResult treats the two
     * results differently.
     */
    private static final int REQUEST_CODE_RECIPIENTS = 10001;
    /**
     * Broadcast from onResume each time the resume is not stopped by the kicked-off dialog.
     */
    public static final String ACTION_APPLICATION_RESUME = "com.xiaomi.channel.APPLICATION_RESUME";

    public static final String EXTRA_SHARE_TEXT = "share_text";
    public static final String EXTRA_TRANSMIT_MESSAGE_TYPE = "transmit_message_type";

    /**
     * Values of EXTRA_SHARE_TYPE: 0 goes to handleShareToWall, 1 to handleShareToChat and 2 to
     * handleShareToRecipients. A missing or other value shows the share chooser dialog.
     */
    public static final int SHARE_TYPE_TEXT = 0;
    public static final int SHARE_TYPE_IMAGE = 1;
    public static final int SHARE_TYPE_CHOOSE_RECIPIENT = 2;

    public final static String EXTRA_SHARE_TYPE = "share_type";
    public static final String EXTRA_ACCOUNT = "account";
    public static final String EXTRA_STARTUP_SOURCE = "startup_source";

    private static final int MAX_FILE_SIZE_BYTES = 10 * 1024 * 1024;
    /**
     * 2 × 24 × 3,600,000 = 172,800,000 ms; the smallest gap that onResume leaves between two SD
     * card space checks.
     */
    private static final int CACHE_MAX_AGE_MS = 172800000; // 2 days
    private static final int DEFAULT_FLAG = 0;


    /**
     * Index of the tab on screen: loaded from PREF_LAST_INDEX in onCreate, changed by
     * handleIncomingIntent and TabChangeListener, and saved by ShutdownTask.
     */
    int currentTabIndex;
    private TabReceiver tabReceiver;
    /**
     * Static so that static helpers such as setCurrentTab and findActivityOfClass can reach it. It
     * is set in onCreate and cleared in onDestroy, so findActivityOfClass may only be called while
     * this activity is alive.
     */
    static TabHost tabHost;
    public static XMTabActivity instance;
    /**
     * Only the manual check started from the menu is kept here, so checkForUpdate can cancel a
     * previous run; automatic checks are not stored.
     */
    private XMTabActivity$VersionCheckTask versionCheckTask;
    private ViewGroup actionBarRightView;
    private MLActionBar actionBar;
    private ViewGroup actionBarLeftView;
    /**
     * Six menu labels whose positions are the case numbers in TabMenuListener; otherMenuLabels
     * holds positions 2 to 5 of this array.
     */
    String[] homeMenuLabels;
    private String[] otherMenuLabels;
    /**
     * Pending share content: the share handlers set these before opening the recipient picker, and
     * onActivityResult uses and clears them.
     */
    private Uri pendingStreamUri;
    private String pendingShareText;
    private ContentObserver threadsObserver = null;
    /**
     * True from the end of a normal onResume until onPause; it stays false while the kicked-off
     * dialog is shown.
     */
    private static boolean sResumed = false;
    public static boolean sTabSwitchEnabled = false;

    /**
     * Created in onCreate before initApp, because registerListeners posts to it. onDestroy posts
     * ShutdownListener, which destroys it.
     */
    EventDispatcher eventDispatcher;
    private ConnectivityMonitor connectivityMonitor;
    /**
     * TabHandler created in onCreate; in this class it only delays DelayedCheckRunnable.
     */
    Handler handler;

    /**
     * Shared checker from XMChannelVersionChecker.getInstance(). It is set before
     * handleIncomingIntent, which may call showFullApkDownload on it, and it is passed to every
     * version check task.
     */
    XMChannelVersionChecker versionChecker;
    VersionManager versionManager;

    /**
     * Kept so that onDestroy can unregister them; buddyDataListener stays null when contact
     * matching is off.
     */
    private XMPushBroadcastReceiver.ChannelConnListener channelConnListener;
    private BuddyCache.BuddyDataChangeListener buddyDataListener;

    private static final int MAX_NOTIFY_COUNT = 10;

    // minimum free space on the SD card before the user is asked to clean up
    private static final int SD_CARD_MIN_BYTES = 52428800;

    /**
     * Delay before DelayedCheckRunnable runs after onCreate: 30,000 ms, that is 30 s.
     */
    public static final int INITIAL_DELAY_MS = 30000;

    private TitleBar titleBar;
    /**
     * Counts resumes since onCreate that were not kicked off. The automatic upgrade check is
     * scheduled only from the second such resume on.
     */
    private int resumeCount;
    /**
     * EXTRA_STARTUP_SOURCE of the launching intent, 0 when absent. initApp runs the preference
     * migration only for values 1 to 254, and onCreate records a statistic for some values.
     */
    private int startupSource;

    /**
     * Both deferred tasks are handed to ChannelApplication.runTaskDelayed with a 5000 ms delay and
     * are scheduled at the very end of onCreate.
     */
    private static void scheduleDeferredSync() {
        ChannelApplication.runTaskDelayed(new DeferredSyncTask(), 5000L, 1);
    }

    private static void scheduleDeferredCleanup() {
        ChannelApplication.runTaskDelayed(new DeferredCleanupTask(), 5000L, 1);
    }

    /**
     * Tab contents are child views of the tab host's content frame, and each view's context is the
     * activity of its tab. The method therefore returns the first child whose context is an
     * instance of cls. A tab whose content has not been created yet is not found, which is why
     * callers select the wall tab before looking up WallListActivity. The result is null when
     * nothing matches.
     */
    public static Activity findActivityOfClass(Class cls) {
        FrameLayout frameLayout = tabHost.getTabContentView();
        int childCount = frameLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = frameLayout.getChildAt(i);
            if (cls.isInstance(childAt.getContext())) {
                return (Activity) childAt.getContext();
            }
        }
        return null;
    }

    public static Intent createSelectorIntent(Context context, Class mClass) {
        Intent intent = new Intent(context, mClass);
        // Preselects type 2 in the recipient picker; handleShareToRecipients overwrites this extra
        // with type 3 and adds a mode list.
        intent.putExtra("extra_selected_types", new int[] {2});
        return intent;
    }

    public MLActionBar getMLActionBar() {
        return actionBar;
    }

    /**
     * Shown from onResume when the kick-off flag is set. The only button finishes the activity,
     * and setCancelable(false) keeps a back press from closing the dialog.
     * ExitDialogCancelListener also finishes the activity if the dialog is cancelled anyway.
     */
    public void showExitDialog() {
        AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(this);
        dialogBuilder.setTitle(R.string.dlg_confirm_title);
        dialogBuilder.setMessage(R.string.dlg_confirm_body);
        dialogBuilder.setPositiveButton(R.string.me_menu_quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialogBuilder.setCancelable(false);
        dialogBuilder.setOnCancelListener(new ExitDialogCancelListener(this));
        dialogBuilder.show();
    }

    /**
     * Becomes a no-op once onDestroy has cleared tabHost.
     */
    public static void setCurrentTab(int tab) {
        if (tabHost != null) {
            tabHost.setCurrentTab(tab);
        }
    }

    /**
     * The bottom margin of the tab content is set to 0 here and restored to title_bar_height in
     * showTabWidget, so the content covers the space of the hidden widget.
     */
    public void hideTabWidget() {
        getTabWidget().setVisibility(View.GONE);
        ((ViewGroup.MarginLayoutParams) findViewById(android.R.id.tabcontent).getLayoutParams()).bottomMargin = 0;
    }

    public void showTabWidget() {
        getTabWidget().setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) findViewById(android.R.id.tabcontent).getLayoutParams()).bottomMargin =
                getResources().getDimensionPixelSize(R.dimen.title_bar_height);
    }

    /**
     * Tabs get their index from the order of the calls, so the calls in onCreate must keep the
     * order of the TAB_ constants. The tab id given to newTabSpec is the label text. The content
     * is an intent for the given activity, with the optional bundle as its extras.
     */
    private void addTab(int img, int label, final Class<?> activity, Bundle bundle) {
        Context ctx = tabHost.getContext();
        LayoutInflater inflater = LayoutInflater.from(ctx);
        final View tabView = inflater.inflate(R.layout.custom_tab, null);
        ((ImageView) tabView.findViewById(R.id.tab_icon)).setBackgroundResource(img);
        ((TextView) tabView.findViewById(R.id.tab_label)).setText(label);

        // The contacts tab gets its red dot at creation only when contacts was not the last tab
        // viewed and the tab has never been opened.
        if (currentTabIndex != TAB_CONTACTS) {
            if (activity == MyAddressBookActivity.class
                    && !PrefUtils.contains(this, PREF_TAB_FRIENDS_NEW)) {
                tabView.findViewById(R.id.red_dot).setVisibility(View.VISIBLE);
            }
        }

        String string = getResources().getString(label);
        Intent intent = new Intent().setClass(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        TabHost.TabSpec spec = tabHost.newTabSpec(string).setIndicator(tabView).setContent(intent);
        tabHost.addTab(spec);
    }

    /**
     * The dot is shown when visible is true; for the contacts tab it is also forced on while
     * PREF_TAB_FRIENDS_NEW is absent. Example: the contacts tab with visible false, before it was
     * ever opened, still shows the dot.
     */
    private void setTabBadgeVisible(int tabIndex, boolean visible) {
        View childTabViewAt = tabHost.getTabWidget().getChildTabViewAt(tabIndex);
        View view = childTabViewAt.findViewById(R.id.red_dot);
        if (visible
                || (tabIndex == TAB_CONTACTS && !PrefUtils.contains(this, PREF_TAB_FRIENDS_NEW))) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Called from tasks passed to ChannelApplication.runTask, and each upload waits for its HTTP
     * response. A buddy qualifies when it is cached, has no external id and has a phone number.
     * The phone contact with that number must also have a non-empty display name that differs from
     * the buddy's comment. The local comment is updated only after the server has accepted the
     * upload.
     */
    private void syncBuddyComments(HashSet<String> hashSet) {
        int failed = 0; // How many times we tried and failed.
        for (String jid : hashSet) {
            final BuddyEntry buddyEntry = BuddyCache.getCachedBuddyEntryFromAccount(jid);
            if (buddyEntry != null && TextUtils.isEmpty(buddyEntry.externalId)
                    && !TextUtils.isEmpty(buddyEntry.phone)) { // not external id
                final ContactPhoneInfo contactPhoneInfo =
                        ContactCache.getByPhone(buddyEntry.phone);
                if (contactPhoneInfo != null
                        && !TextUtils.isEmpty(contactPhoneInfo.getDisplayName())
                        && !TextUtils.equals(contactPhoneInfo.getDisplayName(), buddyEntry.comments)) {
                    if (uploadBuddyComment(buddyEntry.accountName, contactPhoneInfo.getDisplayName())) {
                        final ContentValues contentValues = new ContentValues();
                        contentValues.put("comments", contactPhoneInfo.getDisplayName());
                        WifiMessage.Buddy.updateBuddy(XMTabActivity.this, contentValues, buddyEntry.accountName);
                    } else {
                        // Only failed uploads count, not skipped buddies. The first three failures
                        // are tolerated, and the fourth ends the loop and leaves the remaining
                        // accounts unprocessed.
                        ++failed;
                        if (failed > 3) { // Too many failures.
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts comments, uuid and friend as form fields to BUDDY_COMMENTS_URL, formatted with the
     * uuid and the account name. It returns true only when the response is non-empty JSON whose S
     * field equals ok in any letter case. An empty body, a missing field, another status, or an
     * IOException or JSONException all give false.
     */
    private boolean uploadBuddyComment(String jid, String comment) {
        String uuid = XiaoMiJID.getInstance().getUuid();
        String accountName = JIDUtils.toAccountName(jid);
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("comments", comment));
        list.add(new BasicNameValuePair("uuid", uuid));
        list.add(new BasicNameValuePair("friend", accountName));

        String requestUrl = String.format(NetworkUrls.BUDDY_COMMENTS_URL, uuid, accountName);
        String result = null;
        try {
            result = HttpClientUtils.doPost(requestUrl, list);
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                if (json.has("S")) {
                    String status = json.getString("S");
                    if (status.equalsIgnoreCase("ok"))
                        return true;
                }
            }

        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return false;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Handles only RESULT_OK results of the two recipient pickers. A cancelled picker leaves
     * pendingStreamUri and pendingShareText as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // Result of handleShareToChat. One recipient opens ComposeMessageActivity with the
            // pending text and stream. With several recipients, the image goes out through
            // shareToRecipients; if there is no image, the text is sent into each recipient's
            // thread with SmsUtils.sendText.
            if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
                String[] selections = data
                        .getStringArrayExtra("ext_sel_recips");
                // A missing or empty selection array ends here without clearing the pending
                // values.
                if (selections == null || selections.length <= 0 || selections.length == 0) {
                    return; // user selected nobody
                }
                if (selections.length == 1) {
                    Intent intent = new Intent(this, ComposeMessageActivity.class);
                    intent.putExtra("account_name", selections[0]);
                    intent.putExtra(EXTRA_SHARE_TEXT, pendingShareText);
                    intent.setData(pendingStreamUri);
                    // The compose screen opens only when there is something to share, and the
                    // pending values are cleared only in that case. In the several-recipient
                    // branch below they are cleared either way.
                    if (pendingStreamUri != null
                            || (pendingShareText != null && !TextUtils.isEmpty(pendingShareText))) {
                        startActivity(intent);
                        pendingStreamUri = null;
                        pendingShareText = null;
                    }
                } else {
                    // picture shared
                    if (pendingStreamUri != null) {
                        shareToRecipients(pendingStreamUri, selections, this);
                    } else if (!TextUtils.isEmpty(pendingShareText)) {
                        for (String to : selections) {
                            // Each recipient's thread id comes from BuddyCache, and the text is
                            // sent separately into every thread.
                            long threadId = BuddyCache.getThreadId(to, this);
                            SmsUtils.sendText(pendingShareText, threadId, 0L, true,
                                    this);
                        }
                    }
                    pendingStreamUri = null;
                    pendingShareText = null;
                }
            } else if (requestCode == REQUEST_CODE_RECIPIENTS) {
                // Result of handleShareToRecipients: only a single selection opens a compose
                // screen. Account names ending in .muc get the group compose screen, and the
                // pending text and stream follow the same rule as above.
                String[] selections = data
                        .getStringArrayExtra("ext_sel_recips");
                if (selections == null || selections.length <= 0) {
                    return; // user selected nobody
                }

                if (selections.length == 1) {
                    String accountName = selections[0];
                    Intent intent = null;
                    if (accountName.endsWith(".muc")) {
                        intent = new Intent(this, MucComposeMessageActivity.class);
                        intent.putExtra("account_name", accountName);
                    } else {
                        intent = new Intent(this, ComposeMessageActivity.class);
                        intent.putExtra("account_name", accountName);
                    }
                    intent.putExtra(EXTRA_SHARE_TEXT, pendingShareText);
                    intent.setData(pendingStreamUri);
                    if (pendingStreamUri != null
                            || (pendingShareText != null && !TextUtils.isEmpty(pendingShareText))) {
                        startActivity(intent);
                        pendingStreamUri = null;
                        pendingShareText = null;
                    }
                }

            }
        }
    }

    /**
     * Executes ShareUploadTask through AsyncTaskUtils; the bulk send itself starts in that task's
     * onPostExecute, with the given uri and recipient list.
     */
    public static void shareToRecipients(Uri uri, String[] recipients, Activity activity) {
        AsyncTaskUtils.execute(1, new ShareUploadTask(activity,
                uri, recipients), new Void[0]);
    }

    /**
     * A null intent type is treated as unsupported. Text is
     * opened in the wall input; for images, the file path is resolved first.
     */
    final void handleShareToWall(Intent intent) {
        // Text shares switch to the wall tab before findActivityOfClass, so that the wall activity
        // exists. They then open its input with EXTRA_TEXT, or with an empty string when the extra
        // is missing.
        if (intent.getType() != null && intent.getType().startsWith("text")) {
            tabHost.setCurrentTab(TAB_WALL);
            String msgSubject = intent.getStringExtra(Intent.EXTRA_TEXT);
            if (msgSubject == null) {
                msgSubject = "";
            }
            WallListActivity activity =
                (WallListActivity) findActivityOfClass(WallListActivity.class);
            activity.openInputWithText(msgSubject);
        } else if (intent.getType() != null && intent.getType().startsWith("image")) {
            tabHost.setCurrentTab(TAB_WALL);

            // Without EXTRA_STREAM, an image share only switches to the wall tab.
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri mShareStreamUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                Log.e("miliao", mShareStreamUri + "");
                // getScheme() may return null, and then it matches neither scheme.
                String scheme = mShareStreamUri.getScheme();
                String path = null;
                // content: URIs are resolved to a file path by AttachmentUtil.getAttachmentInfo,
                // which takes the first element. file: URIs are used as they are, unless they
                // point into this app's data directory. Any other scheme leaves path null, and
                // then nothing opens and no toast is shown.
                if ("content".equals(scheme)) {
                    String[] paths =
                            AttachmentUtil.getAttachmentInfo(this,
                                    2, mShareStreamUri);
                    path = paths != null ? paths[0] : null;
                } else if ("file".equals(scheme) && !isAppPrivateFile(mShareStreamUri)) {
                    path = mShareStreamUri.getPath();
                }

                if (!TextUtils.isEmpty(path)) {
                    WallListActivity activity =
                            (WallListActivity) findActivityOfClass(WallListActivity.class);
                    activity.openImageInput(path);
                }
            }
        } else {
            Toast.makeText(this, R.string.toast_not_support, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Text shares store EXTRA_TEXT, which may be null, and open the picker. Image shares need
     * EXTRA_STREAM with a content: URI or a file: URI outside the app's data directory; otherwise
     * no picker opens and no message is shown. The answer arrives in onActivityResult under
     * TOKEN_PICK_CONTACTS.
     */
    final void handleShareToChat(Intent intent) {
        Intent intent2 = createSelectorIntent(this, RecipientsSelectActivity.class);
        if (intent.getType() != null && intent.getType().startsWith("text")) {
            pendingShareText = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
            startActivityForResult(intent2, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
        } else if (intent.getType() != null && intent.getType().startsWith("image")) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);

                String scheme = imageUri.getScheme();
                if ("content".equals(scheme)) {
                    pendingStreamUri = imageUri;
                    startActivityForResult(intent2, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                } else if ("file".equals(scheme) && !isAppPrivateFile(imageUri)) {
                    pendingStreamUri = imageUri;
                    startActivityForResult(intent2, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
                }

            }
        } else {
            Toast.makeText(this, R.string.toast_not_support, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Works like handleShareToChat, but the picker gets type 3 and mode 0, and its answer comes
     * back under REQUEST_CODE_RECIPIENTS. An image intent without EXTRA_STREAM still opens the
     * picker, without setting pendingStreamUri.
     */
    private void handleShareToRecipients(Intent intent) {
        Intent intent2 = createSelectorIntent(this, RecipientsSelectActivity.class);
        intent2.putExtra("extra_selected_types", new int[] {
                3
        });
        intent2.putExtra("extra_selected_modes", new int[] {
                0
        });
        if (intent.getType() != null && intent.getType().startsWith("text")) {
            pendingShareText = intent.getStringExtra(android.content.Intent.EXTRA_TEXT);
        } else if (intent.getType() != null && intent.getType().startsWith("image")) {
            if (intent.hasExtra(Intent.EXTRA_STREAM)) {
                android.net.Uri imageUri = (android.net.Uri) intent
                        .getParcelableExtra(Intent.EXTRA_STREAM);
                String scheme = imageUri.getScheme();
                if ("content".equals(scheme)) {
                    pendingStreamUri = imageUri;
                } else if ("file".equals(scheme) && !isAppPrivateFile(imageUri)) {
                    pendingStreamUri = imageUri;
                } else {
                    // Other schemes, and files inside the app's data directory, end here without
                    // opening the picker.
                    return;
                }
            }
        } else {
            Toast.makeText(this, R.string.toast_not_support, Toast.LENGTH_SHORT).show();
            return;
        }
        startActivityForResult(intent2, REQUEST_CODE_RECIPIENTS);
    }

    /**
     * Canonical paths resolve . and .. segments and symbolic links before the comparison, so a
     * path that reaches the data directory only through them is still caught. The added separator
     * keeps a sibling directory from matching: with dataDir /d/app, /d/app2/f gives false and
     * /d/app/x/../f gives true. A null path or an IOException counts as private, so such URIs are
     * rejected.
     */
    private boolean isAppPrivateFile(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return true;
        }
        try {
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            MyLog.error(e);
            return true;
        }
    }

    public static boolean isActivityResumed() {
        return sResumed;
    }

    public static XMTabActivity getInstance() {
        return instance;
    }

    /**
     * Starts the initialization sequence of a newly launched application.
     */
    private void initApp() {
        // Called from onCreate after the tabs are set up and after eventDispatcher exists, which
        // registerListeners needs.
        MyLog.info("begin to initialize");

        versionManager.checkVersion();

        // Clearing both flags matters for later checks. onResume shows the exit dialog while the
        // kick-off flag is set, and the channel restarts in onResume, TabReceiver and
        // DelayedCheckRunnable are skipped while the log-off flag is set.
        MLPreferenceUtils.setIsLogOff(this, false);
        MLPreferenceUtils.setIsKickOff(this, false);

        // LoginInitTask, PushInitTask and DelayedInitTask go to ChannelApplication's runner, and
        // EventWorkerTask goes to the EventWorker. DelayedInitTask waits 5000 ms and then moves to
        // the UI handler.
        ChannelApplication.runTask(new LoginInitTask(this), 2);

        // check for upgrade
        if (shouldCheckUpgrade() || versionManager.isVersionUpdate()) {
            // MibaAppManager is refreshed only when an upgrade check is due or VersionManager
            // reports a version update.
            MibaAppManager.refresh(this);
        }

        // register all event listeners
        registerListeners();

        ChannelApplication.runTask(new PushInitTask(this), 1);

        EventWorker.getInstance().post(new EventWorkerTask(this));

        ChannelApplication.runTaskDelayed(new DelayedInitTask(this), 5000L, 2);


        // Migration runs only for sources 1 to 254; the default 0 and the sources 261 to 263
        // counted in onCreate skip it.
        if (startupSource > 0 && startupSource < 255) {
            checkPreferenceMigration();
        }
    }

    /**
     * Handles two legacy preferences. While pref_verify_inited is missing, a logged-in user
     * registers confirmfriend again at each such start, until VerifyFriendCallback stores the key
     * after a success. A pref_wall_mode_s value of PULL, in any letter case, registers activity,
     * and ActivityPullCallback removes the key on success; any other stored value is removed right
     * away.
     */
    private void checkPreferenceMigration() {
        if (!PreferenceManager.getDefaultSharedPreferences(XMTabActivity.this)
                .contains("pref_verify_inited")) {
            if (XiaoMiJID.isLoggedIn(XMTabActivity.this)) { // only logged in user will
                                                   // send async requests
                ActivityPushManager.register("confirmfriend", 1,
                        new VerifyFriendCallback(XMTabActivity.this));
            }
        }

        if (PreferenceManager.getDefaultSharedPreferences(XMTabActivity.this)
                .contains("pref_wall_mode_s")) {
            String oldMode = MLPreferenceUtils.getSettingString(XMTabActivity.this,
                    "pref_wall_mode_s", "PUSH");
            if (oldMode.equalsIgnoreCase("PULL")) {
                if (XiaoMiJID.isLoggedIn(XMTabActivity.this)) { // only logged in user
                                                       // will send async
                                                       // requests
                    ActivityPushManager.register("activity", 1,
                            new ActivityPullCallback(XMTabActivity.this));
                }
            } else {
                SharedPreferences.Editor editor = PreferenceManager
                        .getDefaultSharedPreferences(XMTabActivity.this).edit();
                editor.remove("pref_wall_mode_s");
                editor.commit();
            }
        }
    }

    /**
     * @return whether we should check for upgrade
     */
    private boolean shouldCheckUpgrade() {
        return versionManager.needsUpgradeCheck();
    }


    /**
     * all event listeners
     */
    private void registerListeners() {
        // SyncListener, then MatchListener only when contact matching is enabled, then
        // ResumeListener are posted to the dispatcher in that order.
        eventDispatcher.post(new SyncListener(this));
        if(MLCommonUtils.isContactMatchEnabled(this)) {
            eventDispatcher.post(new MatchListener(this));
        }
        eventDispatcher.post(new ResumeListener(this));
    }


    /**
     * Works only with pref_match_contacts on. The buddy listener is added here and removed in
     * onDestroy, and the one-time CommentSyncTask is queued when the network is available. The
     * preference is written before the task is queued, so a task that fails later is not queued
     * again.
     */
    private void setupContactSync() {
        if (PrefUtils.getBoolean(XMTabActivity.this,
                "pref_match_contacts", false)) {
            buddyDataListener = new BuddyDataChangeHandler(XMTabActivity.this);
            BuddyCache.addListener(buddyDataListener);
            if (!PrefUtils.getBoolean(XMTabActivity.this, PREF_BUDDY_COMMENTS_SET,
                    false) && CommonUtils.isNetworkAvailable(XMTabActivity.this)) {
                PrefUtils
                        .putBoolean(XMTabActivity.this, PREF_BUDDY_COMMENTS_SET, true);
                ChannelApplication.runTask(new CommentSyncTask(XMTabActivity.this), 1);
            }
        }
    }

    /**
     * Called from DelayedInitTask on the UI thread; runs BackgroundWorkTask through
     * AsyncTaskUtils.
     */
    final void startBackgroundWork() {
        AsyncTaskUtils.execute(2, new BackgroundWorkTask(this), new Void[0]);
    }

    /**
     * Prompts the user to bind a mobile number or verify an email when neither is done.
     */
    private void checkExternalIdPrompt() {
        // Guest accounts are skipped. A mobile entry counts only when it is verified and its value
        // does not start with a plus sign; an email counts only when verified. A verified email
        // implies a non-empty list, so the prompt appears exactly when there is neither a counting
        // mobile nor a verified email. It also needs a ConversationListActivity instance whose
        // notice bar can show it.
        if (!CommonUtils.isGuestAccount(XMTabActivity.this)) {
            BuddyEntry meBuddyEntry = BuddyCache.getBuddyEntryFromAccount(
                    XiaoMiJID.fromContext(XMTabActivity.this).getAccountName(),
                    XMTabActivity.this);
            // The user's own BuddyEntry must be in the cache here, since its settings are read
            // without a null check.
            BuddyEntry.ExternalIdSettings extras = meBuddyEntry.getExternalIdSettings();
            ArrayList<BuddyEntry.ExternalIdSetting> mobileList =
                    extras.get("PH");
            boolean hasModile = false;
            if (mobileList != null) {
                for (BuddyEntry.ExternalIdSetting setting : mobileList) {
                    if (setting.verified && !setting.contact_value.startsWith("+")) {
                        hasModile = true;
                        break;
                    }
                }
            }
            ArrayList<BuddyEntry.ExternalIdSetting> emailList =
                    extras.get("EM");
            boolean hasEmail = emailList != null && emailList.size() > 0;
            boolean hasVerifiedEmail = false;
            if (hasEmail) {
                for (BuddyEntry.ExternalIdSetting setting : emailList) {
                    if (setting.verified) {
                        hasVerifiedEmail = true;
                        break;
                    }
                }
            }
            if (!hasModile && (!hasEmail || !hasVerifiedEmail)) {
                ExternalIdPromptListener compoundBtnListener =
                        new ExternalIdPromptListener(
                                XMTabActivity.this);
                if (ConversationListActivity.getInstance() != null) {
                    ConversationListActivity.getInstance().getNoticeBar().show(
                            getString(R.string.warning_mobile_verify_first),
                            compoundBtnListener);
                }
            }
        }
    }



    /**
     * Called from onResume. It hides the notice bar as soon as the user's email list holds a
     * verified entry, does not look at mobile numbers, and never shows the bar.
     */
    private void refreshEmailBadge() {
        if (!CommonUtils.isGuestAccount(XMTabActivity.this)) {
            BuddyEntry meBuddyEntry = BuddyCache.getBuddyEntryFromAccount(
                    XiaoMiJID.fromContext(XMTabActivity.this).getAccountName(),
                    XMTabActivity.this);
            BuddyEntry.ExternalIdSettings extras = meBuddyEntry.getExternalIdSettings();
            ArrayList<BuddyEntry.ExternalIdSetting> emailList =
                    extras.get("EM");
            if (emailList != null) {
                for (BuddyEntry.ExternalIdSetting setting : emailList) {
                    if (setting.verified) {
                        // a verified email exists, hide the notice
                        if (ConversationListActivity.getInstance() != null) {
                            ConversationListActivity.getInstance().getNoticeBar().hide();
                        }
                    }
                }
            }
        }
    }


    private void noopHook() {
    }

    /**
     * Called from onResume, TabReceiver, TabChangeListener and ThreadsContentObserver. The
     * conversations dot follows the unread count, and the wall dot follows
     * WallListActivity.hasNewMessage.
     */
    private void refreshTabBadges() {
        // The contacts badge shows for system messages or a pending relation broadcast.
        setTabBadgeVisible(TAB_CONVERSATIONS,
                ConversationListActivity.getUnreadCount() > 0);
        setTabBadgeVisible(TAB_WALL,
                WallListActivity.hasNewMessage());
        setTabBadgeVisible(TAB_CONTACTS,
                FriendActivity.getSysMsgCount() > 0
                        || MyAddressBookActivity.hasPendingRelationBroadcast());
    }

    /**
     * On the conversations tab all six labels are listed, elsewhere only the last four. In the
     * second case TabMenuListener adds 2 to the clicked position, so both lists map to the same
     * actions.
     */
    private void showTabMenu() {
        new AlertDialogBuilder(this)
                .setItems(getTabHost().getCurrentTab() == TAB_CONVERSATIONS ? homeMenuLabels
                        : otherMenuLabels, new TabMenuListener(
                        XMTabActivity.this)).show();
    }


    /**
     * Stores the current time under pref_key_first_connection_time_in_daytime when the given time
     * is not on the same day as now and now lies between 7:00 (420 minutes) and 22:00 (1320
     * minutes), both ends included. Example: with a stored time from yesterday, now at 21:59 gives
     * 1319 and is stored, while 22:01 gives 1321 and is not. A stored 0 is the epoch, not today,
     * so the first daytime connection is recorded.
     */
    static boolean recordDaytimeConnection(long firstConnection, Context context) {
        boolean recorded = false;

        Calendar connectionTime = Calendar.getInstance();
        connectionTime.setTime(new Date(firstConnection));

        Calendar currentTime = Calendar.getInstance();
        currentTime.setTime(new Date());

        if (!DateTimeUtils.isSameDay(connectionTime, currentTime)) {
            int currentHour = currentTime.get(Calendar.HOUR_OF_DAY);
            int currentMinute = currentTime.get(Calendar.MINUTE);

            // only records user connect time during 7:00 AM to 10:00 PM
            if (currentHour*60 + currentMinute >= 420
                    && currentHour*60 + currentMinute <= 1320) {
                PrefUtils.putLong(context, "pref_key_first_connection_time_in_daytime",
                        currentTime.getTimeInMillis());
                recorded = true;
            }
        }
        return recorded;
    }

    /**
     * With pref_quit_confirm off, the app exits without a dialog. Otherwise the two boxes are log
     * off and don't ask again; the second starts unticked, because this branch needs the confirm
     * preference on. itemsChecked2 is a separate copy that QuitOptionListener updates and
     * QuitConfirmListener stores, so the choices are saved only when Quit is pressed and Cancel
     * drops them.
     */
    final void showQuitDialog() {
        if (MLPreferenceUtils.getSettingBoolean(this,
                "pref_quit_confirm", true)) {
            String[] items = {
                    getString(R.string.me_menu_logoff),
                    getString(R.string.me_menu_no_confirmation) };
            boolean[] itemsChecked = new boolean[] {
                    MLPreferenceUtils.getSettingBoolean(this,
                            "pref_quit_logoff", false),
                    !MLPreferenceUtils.getSettingBoolean(this,
                            "pref_quit_confirm", true) };
            boolean[] itemsChecked2 = new boolean[] {itemsChecked[0], itemsChecked[1]};
            new AlertDialogBuilder(XMTabActivity.this)
                    .setPositiveButton(R.string.me_menu_quit,
                            new QuitConfirmListener(this, itemsChecked2))
                    .setNegativeButton(R.string.cancel, new QuitCancelListener(this))
                    .setTitle(R.string.quit_dialog_title)
                    .setMultiChoiceItems(items, itemsChecked,
                            new QuitOptionListener(this, itemsChecked2)).show();

        } else {
            exitApp();
        }

    }

    /**
     * The VoIP media engine is released and its reference cleared before finishing. Quitting with
     * pref_quit_logoff set also sets the log-off flag, which keeps onResume, TabReceiver and
     * DelayedCheckRunnable from starting the channel again.
     */
    final void exitApp() {
        if (VoipDataModel.getInstance().mediaEngine != null) {
            VoipDataModel.getInstance().mediaEngine.release();
            VoipDataModel.getInstance().mediaEngine = null;
        }
        if (PrefUtils.getBoolean(XMTabActivity.this,
                "pref_quit_logoff", false)) { // if we want to quit completely
            MyLog.info("log off from the menu manually");
            MLPreferenceUtils.setIsLogOff(
                    XMTabActivity.this, true);
            MLServiceClient.tryDisconnectChannel(XMTabActivity.this);
            XMPushBroadcastReceiver.setDisconnected();
        }
        finish();
    }

    final void openFeedback() {
        startActivity(new Intent(XMTabActivity.this,
                FeedBackActivity.class));
    }



    /**
     * A new task is built each time, because an AsyncTask instance can be executed only once; an
     * unfinished earlier manual check is cancelled first. This task keeps showProgress on, so the
     * progress dialog and result toasts appear.
     */
    final void checkForUpdate() {
        if (versionCheckTask != null
                && versionCheckTask.getStatus() != AsyncTask.Status.FINISHED)
            versionCheckTask.cancel(true);
        versionCheckTask = new XMTabActivity$VersionCheckTask(this, versionChecker);
        versionCheckTask.execute();
    }


    final void autoCheckUpgrade() {
        // check for upgrade within the evening window at most every 3 hours,
        // and at least once a day
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        long lastCheckDone = PrefUtils.getLong(XMTabActivity.this,
                "pref_last_version_check_time", 0L);
        long diff = calendar.getTimeInMillis() - lastCheckDone;
        boolean shouldCheckForUpdate = false;

        int fromHour = AppConfig.isInternalBuild ? 13 : 19;
        int toHour = AppConfig.isInternalBuild ? 17 : 23;
        // The hour bounds are exclusive. Release builds pass only at hours 20, 21 and 22; internal
        // builds pass at 14, 15 and 16. 10,800,000 ms is 3 h and 86,400,000 ms is 24 h. Example: a
        // release build on Wi-Fi at 20:30 with the last check 4 h ago runs the check, but the same
        // on mobile data does not. With 25 h since the last check it runs at any hour and on any
        // network. A never-written time reads as 0, which passes the 24 h test.
        if ((!CommonUtils.isMobileNetwork(XMTabActivity.this)
                && hour > fromHour && hour < toHour && diff > 10800000L)
                || diff > 86400000L) {
            MyLog.debug("checking upgrade automatically");
            shouldCheckForUpdate = true;
        }

        if (shouldCheckForUpdate) {
            XMTabActivity$VersionCheckTask task = new XMTabActivity$VersionCheckTask(
                    this, versionChecker);
            // Must be cleared before execute(), because onPreExecute reads it; the automatic check
            // then shows no progress dialog and at most the SD-card-busy toast.
            task.showProgress = false;
            task.execute();
        }
    }

    /**
     * A new account only clears the ask flag. Otherwise the dialog appears when the ask flag is
     * set and matching is off, and the flag is cleared right after showing, so the user is asked
     * once. The accept listener sits in the negative slot with the ok label, and the decline
     * listener in the positive slot with the cancel label.
     */
    private void maybeShowContactMatchDialog() {
        Context ctx = AppContext.getContext();
        boolean matchContacts = PrefUtils.getBoolean(ctx,
                "pref_match_contacts", false);
        boolean shouldShowDialog = UpgradePrefs.shouldAskContactMatch(AppContext.getContext());
        if (ChannelLauncherActivity.launchInfo.isNewAccount) {
            UpgradePrefs.setAskContactMatch(AppContext.getContext(), false);
        } else if (shouldShowDialog && !matchContacts) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(R.string.contacts_setting_message);
            builder.setTitle(R.string.contacts_setting_title);
            builder.setNegativeButton(R.string.contacts_setting_ok_button,
                    new ContactMatchAcceptListener(this));
            builder.setPositiveButton(R.string.contacts_setting_cancel_button,
                    new ContactMatchDeclineListener(this));
            builder.show();
            UpgradePrefs.setAskContactMatch(AppContext.getContext(), false);
        }
    }


    /**
     * Main entry of the app execution logic
     */
    @Override
    public void onCreate(Bundle state) {
        overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
        if (ChannelApplication.traceLaunch) {
            Debug.startMethodTracing("launch");
        }
        super.onCreate(state);
        resumeCount = 0;

        // instance is set before the account check, so it is set even when onCreate finishes
        // early; onDestroy clears it.
        instance = this;
        setContentView(R.layout.main_ui);

        this.homeMenuLabels = new String[] { getString(R.string.me_menu_preference),
                getString(R.string.me_menu_clear_history), getString(R.string.txt_menu_exit),
                getString(R.string.show_timeline), getString(R.string.me_menu_new_feature),
                getString(R.string.check_update) };
        // otherMenuLabels gets positions 2 to 5, so it starts with the exit label and leaves out
        // preference and clear history.
        this.otherMenuLabels = new String[homeMenuLabels.length - 2];
        System.arraycopy(homeMenuLabels, 2, otherMenuLabels, 0, otherMenuLabels.length);

        int startupTime = MyLog.startTiming("XMTabActivity#OnCreate");

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Read before initApp and the statistics switch, which both depend on it.
        startupSource = getIntent().getIntExtra(EXTRA_STARTUP_SOURCE, 0);
        actionBarLeftView = (ViewGroup) findViewById(R.id.action_bar_container_left);
        actionBarRightView = (ViewGroup) findViewById(R.id.action_bar_container_right);
        this.actionBar = new MLActionBar(actionBarLeftView, actionBarRightView);

        versionManager = VersionManager.getIntance(this);

        // With an invalid account the activity finishes and the launcher opens. The method returns
        // before the tabs, receivers and listeners are set up, and the null checks in onDestroy
        // cover this case.
        if (!XiaoMiJID.isAccountValid(this)) {
            // if account is invalid, jump to launcher activity
            finish();
            startActivity(new Intent(this, ChannelLauncherActivity.class));
            return;
        }

        handler = new TabHandler(this);

        MessageSyncManager.init(this);
        MLPreferenceUtils.removePreference(this, "pref_sim_msg_with_miliao_suffix");
        MLPreferenceUtils.removePreference(this, "pref_msg_wifi_to_sim");

        // tabHost must be set and currentTabIndex loaded before addTab, which uses both.
        tabHost = getTabHost();

        currentTabIndex = PrefUtils.getInt(this, PREF_LAST_INDEX, TAB_CONVERSATIONS);
        // The order of these four calls fixes the tab indices TAB_CONVERSATIONS to TAB_MORE.
        addTab(R.drawable.tab_conversation, R.string.title_conversation, ConversationListActivity.class,
                null);
        addTab(R.drawable.tab_friends, R.string.tab_buddy, MyAddressBookActivity.class, null);
        addTab(R.drawable.tab_wall, R.string.tab_wall, WallListActivity.class, null);
        addTab(R.drawable.tab_more, R.string.account_profile_preference, MeActivity.class, null);

        tabReceiver = new TabReceiver(this);
        // Icon view of the wall tab, handed to TabChangeListener so that it can clear the icon's
        // animation when the wall tab is opened.
        final View wallTabImage =
                tabHost.getTabWidget().getChildTabViewAt(TAB_WALL)
                        .findViewById(R.id.tab_icon);
        tabHost.setOnTabChangedListener(new TabChangeListener(this, wallTabImage));

        // RECEIVE_MILIAO_MESSAGE, NEW_WALL_MESSAGE, sys_msg_received and NEW_RELATION_MESSAGE have
        // no branch of their own in TabReceiver and end in refreshTabBadges.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.xiaomi.channel.RECEIVE_MILIAO_MESSAGE");
        filter.addAction("com.xiaomi.channel.NEW_WALL_MESSAGE");
        filter.addAction("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES");
        filter.addAction("com.xiaomi.channel.sys_msg_received");
        filter.addAction(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction("com.xiaomi.channel.FORCE_UPGRADE");
        filter.addAction("com.xiaomi.channel.UPGRADE");
        filter.addAction("com.xiaomi.channel.connectivity_change");
        filter.addAction("com.xiaomi.channel.DISCOVERY_NEW_NETWORK");
        filter.addAction("com.xiaomi.channel.NEW_RELATION_MESSAGE");

        // From API 33 on, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent by this
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(tabReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(tabReceiver, filter);
        }

        // ACTION_MEDIA_UNMOUNTED is sent with a file: data URI, and a filter without data schemes
        // matches only intents without data. The action in the first filter therefore never
        // matches it, while this second registration with the file scheme does.
        IntentFilter mediaFilter = new IntentFilter(android.content.Intent.ACTION_MEDIA_UNMOUNTED);
        mediaFilter.addDataScheme("file");
        this.registerReceiver(tabReceiver, mediaFilter);

        channelConnListener = new ChannelConnHandler(this);
        // Removed again in onDestroy.
        XMPushBroadcastReceiver.addConnectionListener(channelConnListener);

        // the incoming intent may ask for the full apk download
        versionChecker = XMChannelVersionChecker.getInstance();

        // Runs before eventDispatcher and initApp; passing true lets ConversationListActivity know
        // it was launched from onCreate.
        handleIncomingIntent(getIntent(), true);

        eventDispatcher = new EventDispatcher();


        // initialize the app
        initApp();

        // Read after initApp has called versionManager.checkVersion.
        ConversationListActivity.setVersionUpgraded(versionManager.isVersionUpdate());

        // start up connectivity monitor service
        connectivityMonitor = new ConnectivityMonitor(new Handler());
        // Stopped in onDestroy; ConnectivityListener is scheduled on it below.
        connectivityMonitor.start(this.getApplicationContext());

        // Only guest accounts that have not read the ads yet load them.
        if (CommonUtils.isGuestAccount(XMTabActivity.this)
                && !MLPreferenceUtils.getSettingBoolean(this, "last_ads_readed", false)) {
            AdsManager.getInstance().loadAds(this);
        }

        // first run after 5 minutes, then every 24 hours
        connectivityMonitor.schedule(new ConnectivityListener(this), 300000L, 86400000L);

        // DelayedCheckRunnable starts the channel check only if the channel is still disconnected
        // and the user has not logged off.
        handler.postDelayed(new DelayedCheckRunnable (XMTabActivity.this),
                INITIAL_DELAY_MS);


        // check missing email or mobile
        checkExternalIdPrompt();

        // register to listen to incoming threads message
        threadsObserver = new ThreadsContentObserver(this, new Handler());
        // notifyForDescendants is true, so a change to any URI under Threads.CONTENT_URI calls
        // onChange. The observer's Handler was created here on the main thread, so
        // refreshTabBadges runs there.
        getContentResolver().registerContentObserver(WifiMessage.Threads.CONTENT_URI, true,
                threadsObserver);

        setupContactSync();

        PrefUtils.remove(this, "pref_tab_ppl_new");

        // track where the app was started from
        switch (startupSource) {
        // Sources 1, 2, 3 and 261 to 263 each record one statistic action. 261 and 262 choose
        // between two codes by CommonUtils.isChineseSimCard, and 263 first checks
        // NewCompleteUserInfoActivity.IS_USED. Other sources, including the default 0, record
        // nothing.
        case 1:
            MiliaoStatistic.getInstance().recordAction("90002D");
            break;
        case 2:
            MiliaoStatistic.getInstance().recordAction("90002E");
            break;
        case 3:
            MiliaoStatistic.getInstance().recordAction("90002J");
            break;
        case 261:
            MiliaoStatistic.getInstance().recordAction(CommonUtils.isChineseSimCard(AppContext.getContext()) ?
                    "90002F" : "90002G");
            break;
        case 262:
            MiliaoStatistic.getInstance().recordAction(CommonUtils.isChineseSimCard(AppContext.getContext()) ?
                    "90002I" : "90002H");
            break;
        case 263:
            if (NewCompleteUserInfoActivity.IS_USED) {
                MiliaoStatistic.getInstance().recordAction(CommonUtils.isChineseSimCard(AppContext.getContext()) ?
                        "90002B" : "90002C");
            } else {
                MiliaoStatistic.getInstance().recordAction("90002A");
            }
            break;
        default:
            break;
        }

        maybeShowContactMatchDialog();

        MyLog.endTiming(startupTime);

        scheduleDeferredCleanup();
        scheduleDeferredSync();
    }

    @Override
    protected void onDestroy() {
        // Every teardown of something created in onCreate is null-checked, because onCreate may
        // have returned early for an invalid account.
        if (tabReceiver != null)
            unregisterReceiver(tabReceiver);

        // ShutdownTask saves currentTabIndex as PREF_LAST_INDEX for the next onCreate.
        ChannelApplication.runTask(new ShutdownTask(this), 1);

        if (eventDispatcher != null) {
            // The dispatcher is destroyed from inside a runnable posted to it, not directly here.
            eventDispatcher.post(new ShutdownListener(this));
        }

        HostManager.getInstance().persist();
        if (buddyDataListener != null) {
            BuddyCache.removeListener(buddyDataListener);
        }
        ImageCacheFactory.releaseAll();
        // Clearing the statics makes setCurrentTab a no-op and makes getInstance return null once
        // this activity is gone.
        tabHost = null;
        instance = null;

        BackgroundSelectActivity.clearCache();
        MiLiaoPatterns.clear();

        if (titleBar != null) {
            titleBar.destroy();
        }

        if (null != connectivityMonitor)
            connectivityMonitor.stop();

        if (null != channelConnListener)
            XMPushBroadcastReceiver.removeConnectionListener(channelConnListener);

        super.onDestroy();
        if (threadsObserver != null) {
            getContentResolver().unregisterContentObserver(threadsObserver);
        }

    }

    @Override
    public void onBackPressed() {
        // Back first leaves the conversations list's edit mode. Otherwise the task moves to the
        // background instead of finishing, so this activity stays alive.
        if (getCurrentActivity() instanceof ConversationListActivity
                && ((ConversationListActivity) getCurrentActivity()).isInEditMode()) {
            ((ConversationListActivity) getCurrentActivity()).exitEditMode();
        } else {
            moveTaskToBack(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passing false leaves ConversationListActivity's launched-from-create flag untouched for
        // intents that reach a running instance.
        this.handleIncomingIntent(intent, false);
    }

    private void handleIncomingIntent(Intent inputIntent, boolean onCreate) {
        if (Intent.ACTION_SEND.equals(inputIntent.getAction())) {
            // A missing share type reads as -1, which falls to the chooser dialog.
            int shareType = inputIntent.getIntExtra(EXTRA_SHARE_TYPE, -1);
            switch (shareType) {
                case SHARE_TYPE_TEXT:
                    handleShareToWall(inputIntent);
                    break;
                case SHARE_TYPE_IMAGE:
                    handleShareToChat(inputIntent);
                    break;
                case SHARE_TYPE_CHOOSE_RECIPIENT:
                    handleShareToRecipients(inputIntent);
                    break;
                default:
                    // need to show a menu to ask user which to choose
                    String[] titles = new String[3];
                    // The title positions are the which values that ShareChooserListener switches
                    // on.
                    int i = 0;
                    titles[i++] = (String) getResources().getText(R.string.menu_navigate);
                    titles[i++] = (String) getResources().getText(R.string.menu_home);
                    titles[i++] = (String) getResources().getText(R.string.menu_sixin);

                    new AlertDialogBuilder(XMTabActivity.this)
                            .setTitle(R.string.choice_share_options).setItems(titles, new ShareChooserListener(
                                            this, inputIntent)).show();
                    break;
            }
        }
        // This chain is separate from the ACTION_SEND block above. A share intent therefore also
        // reaches the final else branch, which selects a tab and checks the forward and navigation
        // extras.
        if ("com.xiaomi.channel.SEND".equals(inputIntent.getAction())
                && XiaoMiJID.isLoggedIn(XMTabActivity.this)) {
            // The custom SEND and SUBSCRIBE actions work only for a logged-in user and switch to
            // the wall tab before looking up WallListActivity. For SEND, transmit type 1 or 7 (1
            // by default) opens text input; any other type reads EXTRA_TEXT as a long id for the
            // attachment input, 0 when missing.
            tabHost.setCurrentTab(TAB_WALL);
            int type = inputIntent.getIntExtra(EXTRA_TRANSMIT_MESSAGE_TYPE, 1);
            WallListActivity activity =
                    (WallListActivity) findActivityOfClass(WallListActivity.class);
            activity.setShowGuide(false);
            if (type == 1 || type == 7) {
                activity.openInputWithText(inputIntent.getStringExtra(Intent.EXTRA_TEXT));
            } else {
                activity.openAttachmentInput(inputIntent.getLongExtra(Intent.EXTRA_TEXT, 0L));
            }
        } else if ("com.xiaomi.channel.SUBSCRIBE".equals(inputIntent.getAction())
                && XiaoMiJID.isLoggedIn(XMTabActivity.this)) {
            // SUBSCRIBE reads EXTRA_TEXT as a long, 0 when missing, and passes it to startReply
            // together with extra_attachment.
            tabHost.setCurrentTab(TAB_WALL);
            WallListActivity activity =
                    (WallListActivity) findActivityOfClass(WallListActivity.class);
            activity.setShowGuide(false);
            activity
                    .startReply(inputIntent.getLongExtra(Intent.EXTRA_TEXT, 0L),
                            inputIntent.getStringExtra("extra_attachment"));
        } else if (Intent.ACTION_VIEW.equals(inputIntent.getAction())
                && "mitalk".equals(inputIntent.getScheme())) {
            Uri data = inputIntent.getData();
            // Deep links skip the tab selection and the forward handling below.
            handleDeepLink(data);
        } else {
            if (inputIntent.hasExtra(EXTRA_START_ACTIVITY)) {
                // An explicit tab index replaces the one from PREF_LAST_INDEX. For the wall tab,
                // EXTRA_REFRESH_WALL also refreshes its list after the tab has been selected.
                currentTabIndex = inputIntent.getIntExtra(EXTRA_START_ACTIVITY,
                        TAB_CONVERSATIONS);
                tabHost.setCurrentTab(currentTabIndex);
                if (currentTabIndex == TAB_WALL) {
                    if (inputIntent.getBooleanExtra(EXTRA_REFRESH_WALL, false)) {
                        ((WallListActivity) findActivityOfClass(WallListActivity.class))
                                .refreshList();
                    }
                }
            } else {
                // set to the lastly viewed tab by default
                tabHost.setCurrentTab(currentTabIndex);
            }

            // don't forward again when relaunched from the recent tasks
            if ((inputIntent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
                handleForwardBundle(inputIntent, currentTabIndex);
            }

            // Only the launch from onCreate sets ConversationListActivity's flag.
            if (onCreate) {
                ConversationListActivity.setLaunchedFromCreate(true);
            }

            // Only the first of these three extras that is set takes effect; the notification
            // center and sixin screens open on top of the selected tab.
            if (inputIntent.getBooleanExtra(EXTRA_OPEN_NOTIFICATION_CENTER, false)) {
                tabHost.setCurrentTab(currentTabIndex);
                startActivity(new Intent(XMTabActivity.this, NotificationCenterActivity.class));
            } else if (inputIntent.getBooleanExtra(EXTRA_SIXIN_CONVERSATION, false)) {
                tabHost.setCurrentTab(currentTabIndex);
                startActivity(new Intent(XMTabActivity.this, SixinConversationActivity.class));
            } else if (inputIntent.getBooleanExtra(EXTRA_SHOW_FULL_APK_DOWNLOAD, false)) {
                versionChecker.showFullApkDownload(this);
            }
        }
    }

    private void handleForwardBundle(Intent inputIntent, int currentTabIndex) {


            // The statistic and the forward only happen for a valid account. A positive
            // EXTRA_NOTIFICATION_STATISTIC_TYPE is recorded. EXTRA_FORWARD_BUNDLE opens
            // ComposeMessageActivity with its contents as extras, and only when it is missing is
            // EXTRA_FORWARD_MUC_BUNDLE tried for MucComposeMessageActivity.
            if (XiaoMiJID.isAccountValid(XMTabActivity.this)) {
                Bundle forwardBundle = inputIntent.getBundleExtra(EXTRA_FORWARD_BUNDLE);
                int statisticType =
                        inputIntent.getIntExtra(EXTRA_NOTIFICATION_STATISTIC_TYPE, -1);
                if (statisticType > 0) {
                    MiliaoStatistic.recordEvent(XMTabActivity.this, statisticType);
                }
                if (forwardBundle != null) {
                    Intent forwardIntent =
                            new Intent(XMTabActivity.this, ComposeMessageActivity.class);
                    forwardIntent.putExtras(forwardBundle);
                    startActivity(forwardIntent);
                } else {
                    forwardBundle = inputIntent.getBundleExtra(EXTRA_FORWARD_MUC_BUNDLE);
                    if (forwardBundle != null) {
                        Intent forwardIntent =
                                new Intent(XMTabActivity.this, MucComposeMessageActivity.class);
                        forwardIntent.putExtras(forwardBundle);
                        startActivity(forwardIntent);
                    }
                }
            }
    }

    /**
     * The host is compared without regard to letter case, and unknown hosts do nothing. Most known
     * hosts record their statistic event before checking their parameters and only build
     * newIntent, which is started at the end; namecard and my_namecard start their screens
     * directly. Example: host muc_profile with muc_id=123 opens MucSettingActivity with group_Id
     * 123, while an empty muc_id opens nothing.
     */
    private void handleDeepLink(Uri uri) {
        Intent newIntent = null;
        String host = uri.getHost();
        if ("muc_profile".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 5147);
            String mucId = uri.getQueryParameter("muc_id");
            if (!TextUtils.isEmpty(mucId)) {
                newIntent = new Intent(this, MucSettingActivity.class);
                newIntent.putExtra("group_Id", mucId);
            }
        } else if ("muc_create".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 5148);
            newIntent = new Intent(this, CreateMucAddInfoActivity.class);
        } else if ("muc_recommend".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 5149);
            newIntent = new Intent(this, FindMucByLabel.class);
        } else if ("muc_compose".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 5150);
            // muc_id is converted by JIDUtils.toMucFullId before the empty check, unlike for the
            // other muc hosts.
            String mucId = JIDUtils.toMucFullId(uri.getQueryParameter("muc_id"));
            if (!TextUtils.isEmpty(mucId)) {
                newIntent = MucComposeMessageActivity.createIntent(this, mucId);
            }
        } else if ("muc_invite".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 5151);
            String mucId = uri.getQueryParameter("muc_id");
            if (!TextUtils.isEmpty(mucId)) {
                newIntent = new Intent(this, MucInviteActivity.class);
                newIntent.putExtra("big_group_id", mucId);
            }
        } else if ("namecard".equalsIgnoreCase(host)) {
            // Type vip opens the VIP profile, and any other or missing type the plain name card.
            // Without a user_id, nothing is recorded and nothing opens.
            String userId = uri.getQueryParameter("user_id");
            String type = uri.getQueryParameter("type");
            if (!TextUtils.isEmpty(userId)) {
                if ("vip".equalsIgnoreCase(type)) {
                    MiliaoStatistic.recordEvent(this, 5152);
                    NewVipProfileActivity.startVipProfile(this, userId, "", "");
                } else {
                    MiliaoStatistic.recordEvent(this, 5153);
                    NameCardLauncher.showNameCard(this, userId);
                }
            }
        } else if ("my_namecard".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 2801);
            NameCardLauncher.showMyNameCard(this);
        } else if ("muc_topic".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 5154);
            String historyId = uri.getQueryParameter("history_id");
            String topic = uri.getQueryParameter("topic");
            if (!TextUtils.isEmpty(historyId)) {
                // history_id must parse as an int. A value such as abc throws
                // NumberFormatException, which is logged; newIntent stays null, so nothing opens.
                try {
                    MucAdv mucAdv = new MucAdv();
                    mucAdv.id = Integer.valueOf(historyId);
                    mucAdv.title = topic;

                    newIntent = new Intent();
                    newIntent.setClass(this, MucAdvListActivity.class);
                    newIntent.putExtra("key_muc_adv", mucAdv);
                    newIntent.putExtra("key_is_showhistory", true);
                } catch (NumberFormatException e) {
                    MyLog.error(e);
                }
            }
        } else if ("sync_history_message".equalsIgnoreCase(host)) {
            MiliaoStatistic.recordEvent(this, 5155);
            newIntent = new Intent(this, SyncHistoryMessageActivity.class);
        }

        if (newIntent != null) {
            startActivity(newIntent);
        }
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so isActivityResumed reports false from here on.
        sResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A kicked-off account only gets the exit dialog. Badges, checks and the channel start are
        // skipped, and sResumed stays false.
        if (MLPreferenceUtils.getIsKickOff(this, false)) {
            showExitDialog();
        } else {
            resumeCount++;
            // ACTION_APPLICATION_RESUME is broadcast on every resume that is not kicked off.
            sendBroadcast(new Intent(ACTION_APPLICATION_RESUME));
            MiliaoStatistic
                    .recordEvent(this, 1059);

            refreshTabBadges();

            DialogListManager.getInstance().showNextDialog();

            refreshEmailBadge();

            sResumed = true;

            long lastTimeCheckCardSpace = PrefUtils.getLong(this,
                    "pref_key_last_time_check_sd_card_space", 0L);
            long currentTimeMillis = System.currentTimeMillis();

            // Example: with the last check at time T, a resume at T + 1 day does nothing; at T + 2
            // days + 1 ms the time is stored and the space is checked. The time is stored before
            // the card state is tested, so with no card or a busy card the next try also waits two
            // days.
            if (currentTimeMillis - lastTimeCheckCardSpace > CACHE_MAX_AGE_MS) {
                PrefUtils.putLong(this,
                        "pref_key_last_time_check_sd_card_space", currentTimeMillis);
                if (!NetworkState.isSdCardUnavailable() && !NetworkState.isSdCardBusy()) {
                    long available = NetworkState.getSdCardAvailableBytes();
                    MyLog.debug("SD Card Available Bytes =" + available);
                    // ask to clean up if there is not enough free space
                    if (available < SD_CARD_MIN_BYTES) {
                        // Below 50 MiB free, a cleanup dialog is offered; OK runs
                        // CleanupConfirmListener, and cancel only closes the dialog.
                        AlertDialogBuilder dialogBuiledr = new AlertDialogBuilder(this);
                        dialogBuiledr.setTitle(R.string.file_size_exceed);
                        dialogBuiledr.setMessage(R.string.cleanup_message);
                        dialogBuiledr.setPositiveButton(R.string.ok_button, new CleanupConfirmListener(this));
                        dialogBuiledr.setNegativeButton(R.string.cancel_button, null);
                        dialogBuiledr.create().show();
                    }
                }
            }

            // The key is removed right after the install dialog is shown, so the dialog is offered
            // once per stored key.
            if (PrefUtils.contains(this, "key_pending_upgrade_file")) {
                XMChannelVersionChecker.getInstance().showInstallDialog(this);
                PrefUtils.remove(this, "key_pending_upgrade_file");
            }

            // The first resume after onCreate is skipped; later resumes run autoCheckUpgrade 200
            // ms after posting, through DelayedResumeRunnable.
            if (resumeCount > 1) {
                ChannelApplication.getUiHandler().postDelayed(
                        new DelayedResumeRunnable(XMTabActivity.this), 200L);
            }
            ChannelApplication.onAppResumed();

            // The channel is started again only when it is disconnected and the user did not log
            // off.
            if (!XMPushBroadcastReceiver.isChannelConnected()
                    && !MLPreferenceUtils.getIsLogOff(getApplicationContext())) {
                MLServiceClient.tryStartChannel(getApplicationContext());
            }

            // PostResumeTask runs 5000 ms after each resume that is not kicked off.
            ChannelApplication.runTaskDelayed(new PostResumeTask(this), 5000L, 2);
        }
    }


    /**
     * Opens the tab menu when the menu key is pressed.
     *
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the key-down of the menu key opens the menu; the event is passed to super in every
        // case.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
                showTabMenu();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * "Quit" in the quit dialog: stores the two choices (log off; don't ask again, which is the
     * inverse of "pref_quit_confirm", as showQuitDialog reads them) and quits.
     */
    static class QuitConfirmListener implements DialogInterface.OnClickListener {
        private final XMTabActivity activity;
        private final boolean[] checked;

        QuitConfirmListener(XMTabActivity activity, boolean[] checked) {
            this.activity = activity;
            this.checked = checked;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            MLPreferenceUtils.setSettingBoolean(activity, "pref_quit_logoff", checked[0]);
            MLPreferenceUtils.setSettingBoolean(activity, "pref_quit_confirm", !checked[1]);
            activity.exitApp();
        }
    }

    /** "Cancel" in the quit dialog: only closes it. */
    static class QuitCancelListener implements DialogInterface.OnClickListener {
        private final XMTabActivity activity;

        QuitCancelListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** Keeps the quit dialog's ticked choices in the array that QuitConfirmListener stores. */
    static class QuitOptionListener implements DialogInterface.OnMultiChoiceClickListener {
        private final XMTabActivity activity;
        private final boolean[] checked;

        QuitOptionListener(XMTabActivity activity, boolean[] checked) {
            this.activity = activity;
            this.checked = checked;
        }

        @Override
        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
            // which is the position among the dialog's items: 0 for log off, 1 for don't ask
            // again. The shared array is what QuitConfirmListener saves.
            checked[which] = isChecked;
        }
    }

    /**
     * "OK" in the low-space dialog of onResume: clears the app's image cache, downloads and
     * videos on the SD card with the file cleaner's task.
     */
    static class CleanupConfirmListener implements DialogInterface.OnClickListener {
        private final XMTabActivity activity;

        CleanupConfirmListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            new FileCleaner.CleanMultiTask(activity).execute();
        }
    }

    /** A change in the threads table can change the unread count, so the tab badges are redrawn. */
    static class ThreadsContentObserver extends ContentObserver {
        private final XMTabActivity activity;

        ThreadsContentObserver(XMTabActivity activity, Handler handler) {
            super(handler);
            this.activity = activity;
        }

        @Override
        public void onChange(boolean selfChange) {
            activity.refreshTabBadges();
        }
    }
    /** Five seconds after start: the subscriptions are loaded from the server. */
    static class DeferredSyncTask implements Runnable {
        @Override
        public void run() {
            SubscribeManager.loadAllSubed(AppContext.getContext());
        }
    }

    /** Five seconds after start: the image caches are trimmed. */
    static class DeferredCleanupTask implements Runnable {
        @Override
        public void run() {
            ImageCacheFactory.releaseAll();
        }
    }

    /** The kicked-off dialog can only be left by closing the app. */
    static class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
        private final XMTabActivity activity;

        ExitDialogCancelListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.finish();
        }
    }

    /** After sign-in: the subscriptions are set up and the notification refreshed. */
    static class LoginInitTask implements Runnable {
        private final XMTabActivity activity;

        LoginInitTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            SubscribeManager.initSubscribe(activity.getApplicationContext());
            NotificationManager.updateNotification(activity.getApplicationContext());
        }
    }

    /** Starts the push channel. */
    static class PushInitTask implements Runnable {
        private final XMTabActivity activity;

        PushInitTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ChannelApplication.startChannelCheck(activity);
        }
    }

    /** Uploads the phone contacts on the event worker when contact matching is on. */
    static class EventWorkerTask implements Runnable {
        private final XMTabActivity activity;

        EventWorkerTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (MLCommonUtils.isContactMatchEnabled(activity)) {
                ContactInfoUploader.uploadContacts(activity.getApplicationContext());
            }
        }
    }

    /** Five seconds after init: the background work starts on the UI thread. */
    static class DelayedInitTask implements Runnable {
        private final XMTabActivity activity;

        DelayedInitTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // startBackgroundWork starts an AsyncTask, so it is posted to the UI handler. If the
            // activity is finishing by then, nothing starts.
            ChannelApplication.getUiHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        activity.startBackgroundWork();
                    }
                }
            });
        }
    }

    /** Friend verification is on once the server stored it. */
    static class VerifyFriendCallback implements UserSettings.UpdateListener {
        private final XMTabActivity activity;

        VerifyFriendCallback(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateDone(boolean succeeded) {
            SharedPreferences.Editor ed =
                    PreferenceManager.getDefaultSharedPreferences(activity).edit();
            // On failure pref_verify_inited stays unset, so checkPreferenceMigration registers
            // again on a later start whose source is 1 to 254.
            if (succeeded) {
                ed.putBoolean("pref_validation", true);
                ed.putBoolean("pref_verify_inited", true);
            } else {
                ed.putBoolean("pref_validation", false);
            }
            ed.commit();
        }
    }

    /** The old wall pull mode is dropped once the server stored it. */
    static class ActivityPullCallback implements UserSettings.UpdateListener {
        private final XMTabActivity activity;

        ActivityPullCallback(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateDone(boolean succeeded) {
            // Only success removes pref_wall_mode_s. After a failure the PULL value stays, and the
            // next migration registers again.
            if (succeeded) {
                SharedPreferences.Editor ed =
                        PreferenceManager.getDefaultSharedPreferences(activity).edit();
                ed.remove("pref_wall_mode_s");
                ed.commit();
            }
        }
    }

    /** Loads the subscribed accounts and asks for the sync of the VIP messages. */
    static class SyncListener implements Runnable {
        private final XMTabActivity activity;

        SyncListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            SubscribeManager.loadAllSubed(activity.getApplicationContext());
            VipXMPPProcessor.getInstance(activity.getApplicationContext()).sendSyncIQOnLogin(0);
        }
    }

    /** Matches the phone contacts with the server. */
    static class MatchListener implements Runnable {
        private final XMTabActivity activity;

        MatchListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            NewFriendUtil.matchContactPhones();
        }
    }

    /** Refreshes the message notification. */
    static class ResumeListener implements Runnable {
        private final XMTabActivity activity;

        ResumeListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            NotificationManager.updateNotification(activity.getApplicationContext());
        }
    }

    /** The last listener on the dispatcher: its thread is stopped. */
    static class ShutdownListener implements Runnable {
        private final XMTabActivity activity;

        ShutdownListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.eventDispatcher.destroy();
        }
    }

    /** Changed buddies get their comment from the phone contacts. */
    static class BuddyDataChangeHandler implements BuddyCache.BuddyDataChangeListener {
        private final XMTabActivity activity;

        BuddyDataChangeHandler(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int dataChanged, final HashSet<String> accounts) {
            // Null or empty account sets are skipped. Other sets are synced in a
            // ChannelApplication task, since each upload waits for an HTTP response.
            if (accounts == null || accounts.isEmpty()) {
                return;
            }
            ChannelApplication.runTask(new Runnable() {
                @Override
                public void run() {
                    activity.syncBuddyComments(accounts);
                }
            }, 1);
        }
    }

    /** One-time upload of the contact names as comments of all buddies. */
    static class CommentSyncTask implements Runnable {
        private final XMTabActivity activity;

        CommentSyncTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Collects the account names of all contact buddies. A null list gives an empty set,
            // and syncBuddyComments then does nothing.
            HashSet<String> accounts = new HashSet<String>();
            List<BuddyEntry> buddies = BuddyCache.getAllContactBuddies();
            if (buddies != null) {
                for (BuddyEntry buddy : buddies) {
                    accounts.add(buddy.accountName);
                }
            }
            activity.syncBuddyComments(accounts);
        }
    }

    /** Uploads the phone contacts and refreshes the notification, off the UI thread. */
    static class BackgroundWorkTask extends AsyncTask<Void, Void, Void> {
        private final XMTabActivity activity;

        BackgroundWorkTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        protected Void doInBackground(Void... params) {
            ContactInfoUploader.uploadContacts(activity.getApplicationContext());
            NotificationManager.updateNotification(activity.getApplicationContext());
            return null;
        }
    }

    /** A tap on the bind notice opens the user's own name card, where mobile and email are bound. */
    static class ExternalIdPromptListener implements View.OnClickListener {
        private final XMTabActivity activity;

        ExternalIdPromptListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            NameCardLauncher.showMyNameCard(activity);
        }
    }

    /**
     * The menu key's list: homeMenuLabels on the conversations tab, otherwise the same list
     * without its first two entries.
     */
    static class TabMenuListener implements DialogInterface.OnClickListener {
        private final XMTabActivity activity;

        TabMenuListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Maps the clicked row back to its position in homeMenuLabels. Example: on the wall
            // tab the first row is the exit label, so which = 0 becomes item 2 and opens the quit
            // dialog.
            int item = activity.getTabHost().getCurrentTab() == TAB_CONVERSATIONS ? which : which + 2;
            switch (item) {
                case 0:
                    activity.startActivity(new Intent(activity, SettingsActivity.class));
                    break;
                case 1:
                    ConversationListActivity list = ConversationListActivity.getInstance();
                    if (list != null) {
                        // The clear-history action passes a copy of the list's data, not the
                        // list's own map.
                        list.onClickClearUnread(true,
                                new java.util.HashMap<String, ConversationListItemData>(list.getListData()),
                                null);
                    }
                    break;
                case 2:
                    activity.showQuitDialog();
                    break;
                case 3:
                    setCurrentTab(TAB_WALL);
                    break;
                case 4:
                    activity.openFeedback();
                    break;
                case 5:
                    activity.checkForUpdate();
                    break;
                default:
                    break;
            }
        }
    }

    /** The user lets the app match the phone contacts. */
    static class ContactMatchAcceptListener implements DialogInterface.OnClickListener {
        private final XMTabActivity activity;

        ContactMatchAcceptListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PrefUtils.putBoolean(activity, "pref_match_contacts", true);
            ChannelApplication.runTask(new Runnable() {
                @Override
                public void run() {
                    NewFriendUtil.matchContactPhones();
                }
            }, 2);
        }
    }

    /** The user declines contact matching. */
    static class ContactMatchDeclineListener implements DialogInterface.OnClickListener {
        private final XMTabActivity activity;

        ContactMatchDeclineListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            PrefUtils.putBoolean(activity, "pref_match_contacts", false);
        }
    }

    /** The UI handler of the screen. */
    static class TabHandler extends Handler {
        private final XMTabActivity activity;

        TabHandler(XMTabActivity activity) {
            this.activity = activity;
        }
    }

    /** The app's broadcasts that change the tabs. */
    static class TabReceiver extends BroadcastReceiver {
        private final XMTabActivity activity;

        TabReceiver(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // FORCE_UPGRADE shows the mandatory upgrade dialog and UPGRADE the normal one.
            // Unmounted media releases the image caches, and the two network actions start the
            // channel only when it is disconnected and the user has not logged off.
            if ("com.xiaomi.channel.FINISH_XIAOMI_ACTIVITIES".equals(action)) {
                activity.finish();
            } else if ("com.xiaomi.channel.FORCE_UPGRADE".equals(action)) {
                XMChannelVersionChecker.getInstance().showMandatoryUpgradeDialog(activity);
            } else if ("com.xiaomi.channel.UPGRADE".equals(action)) {
                XMChannelVersionChecker.getInstance().showUpgradeDialog(activity);
            } else if (Intent.ACTION_MEDIA_UNMOUNTED.equals(action)) {
                ImageCacheFactory.releaseAll();
            } else if ("com.xiaomi.channel.connectivity_change".equals(action)
                    || "com.xiaomi.channel.DISCOVERY_NEW_NETWORK".equals(action)) {
                if (!XMPushBroadcastReceiver.isChannelConnected()
                        && !MLPreferenceUtils.getIsLogOff(context.getApplicationContext())) {
                    MLServiceClient.tryStartChannel(context.getApplicationContext());
                }
            } else {
                // Every other registered action only redraws the badges.
                activity.refreshTabBadges();
            }
        }
    }

    /** Keeps the current tab, clears the new marks of the tab chosen and redraws the badges. */
    static class TabChangeListener implements TabHost.OnTabChangeListener {
        private final XMTabActivity activity;
        private final View wallTabImage;

        TabChangeListener(XMTabActivity activity, View wallTabImage) {
            this.activity = activity;
            this.wallTabImage = wallTabImage;
        }

        @Override
        public void onTabChanged(String tabId) {
            // The index is read from the host, not from tabId, since tab ids are label texts.
            // Opening contacts stores PREF_TAB_FRIENDS_NEW, which ends the forced contacts dot;
            // opening the wall stops the wall icon's animation.
            int tab = activity.getTabHost().getCurrentTab();
            activity.currentTabIndex = tab;
            if (tab == TAB_CONTACTS) {
                PrefUtils.putBoolean(activity, PREF_TAB_FRIENDS_NEW, true);
            } else if (tab == TAB_WALL) {
                wallTabImage.clearAnimation();
            }
            activity.refreshTabBadges();
        }
    }

    /** On each connection: the notification is refreshed and a daytime connection recorded. */
    static class ChannelConnHandler implements XMPushBroadcastReceiver.ChannelConnListener {
        private final XMTabActivity activity;

        ChannelConnHandler(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChannelConnChanged(boolean connected, int errorCode) {
            // Disconnects are ignored. On each connect, the stored daytime time (0 when never
            // stored) decides whether a new one is recorded.
            if (connected) {
                NotificationManager.updateNotification(activity);
                recordDaytimeConnection(PrefUtils.getLong(activity,
                        "pref_key_first_connection_time_in_daytime", 0L), activity);
            }
        }
    }

    /** The daily check of the connectivity monitor: an upgrade check when it is due. */
    static class ConnectivityListener implements Runnable {
        private final XMTabActivity activity;

        ConnectivityListener(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // A finishing activity skips the check.
            if (!activity.isFinishing()) {
                activity.autoCheckUpgrade();
            }
        }
    }

    /** Thirty seconds after start: the channel is started again if it is not connected. */
    static class DelayedCheckRunnable implements Runnable {
        private final XMTabActivity activity;

        DelayedCheckRunnable(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Checked again here, because the channel may have connected, or the user may have
            // logged off, during the 30 s wait.
            if (!XMPushBroadcastReceiver.isChannelConnected()
                    && !MLPreferenceUtils.getIsLogOff(activity.getApplicationContext())) {
                ChannelApplication.startChannelCheck(activity);
            }
        }
    }

    /** Stores the last viewed tab for the next start. */
    static class ShutdownTask implements Runnable {
        private final XMTabActivity activity;

        ShutdownTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Queued from onDestroy; saves the index last set by onCreate, TabChangeListener or
            // handleIncomingIntent.
            PrefUtils.putInt(activity, PREF_LAST_INDEX, activity.currentTabIndex);
        }
    }

    /** The share chooser: 0 wall, 1 chat, 2 recipients, in the order of its titles. */
    static class ShareChooserListener implements DialogInterface.OnClickListener {
        private final XMTabActivity activity;
        private final Intent intent;

        ShareChooserListener(XMTabActivity activity, Intent intent) {
            this.activity = activity;
            this.intent = intent;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the position in the chooser titles built by handleIncomingIntent.
            switch (which) {
                case 0:
                    activity.handleShareToWall(intent);
                    break;
                case 1:
                    activity.handleShareToChat(intent);
                    break;
                case 2:
                    activity.handleShareToRecipients(intent);
                    break;
                default:
                    break;
            }
        }
    }

    /** Shortly after a later resume: the automatic upgrade check. */
    static class DelayedResumeRunnable implements Runnable {
        private final XMTabActivity activity;

        DelayedResumeRunnable(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // A finishing activity skips the check, since the runnable is posted with a 200 ms
            // delay.
            if (!activity.isFinishing()) {
                activity.autoCheckUpgrade();
            }
        }
    }

    /** Five seconds after a resume: the startup image info is downloaded. */
    static class PostResumeTask implements Runnable {
        private final XMTabActivity activity;

        PostResumeTask(XMTabActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            StartupImageUtils.downloadStartupImageInfo(activity.getApplicationContext());
        }
    }

    /** Sends the shared picture to every recipient. */
    static class ShareUploadTask extends AsyncTask<Void, Void, Void> {
        private final Activity activity;
        private final Uri uri;
        private final String[] recipients;

        ShareUploadTask(Activity activity, Uri uri, String[] recipients) {
            this.activity = activity;
            this.uri = uri;
            this.recipients = recipients;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // No work is done off the main thread; the send starts in onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hands the stream URI and all recipients to SmsUtils in one call, with null as the
            // last argument.
            SmsUtils.bulkSendRichTextMessageAsync(uri, recipients, activity, null);
        }
    }
}
