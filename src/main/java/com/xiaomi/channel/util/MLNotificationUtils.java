/*
 * Builds, filters and posts the app's status-bar notifications, and cancels them. A caller builds
 * an MLNotificationData, whose setType runs setNotificationType to derive four alert flags from
 * the type, that type's settings, do-not-disturb and the global switches. doNotify then sets the
 * unread count and drops the notification for blocking screens, disabled settings, archived
 * buddies or a visible conversation. It passes the rest to showNotificationWithAvatar, which may
 * fetch an avatar on a worker thread before showNotification posts it. Static state links the
 * calls: the stored account list, isFold, the last notified buddy and account, and the last alert
 * time. A separate path drives the ongoing music notification.
 */
package com.xiaomi.channel.util;

import com.base.preference.MLPreferenceUtils;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.ArchivedBuddyManagement;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.setting.utils.MLDonotDisturbModeManager;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.ArchivedConversationListActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.RequireBindPhoneActivity;
import com.xiaomi.channel.ui.RequireInputVerificationCodeActivity;
import com.xiaomi.channel.ui.XMMainTabActivity;
import com.xiaomi.channel.ui.channel.FriendCollectionActivity;
import com.xiaomi.channel.music.activity.MusicActivity;
import com.xiaomi.channel.music.utils.MusicEngine;
import com.xiaomi.channel.ui.fragments.ConversationFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MLNotificationUtils {

    /**
     * Joins names in the stored new-message account list. setNewMessageAccountNames also wraps the
     * whole list in it, so a lookup matches only whole names.
     */
    private static final String ACCOUNT_NAME_SEPARATOR = ";";

    /**
     * Id of the shared message notification. doNotify, dismissNotification, setContentIntent and
     * the folded path all still key on it.
     */
    @Deprecated
    public static final int NOTIFICATION_ID_MESSAGE = 1;

    public static final int NOTIFICATION_ID_OTHER = 1;

    /**
     * Used by the MLNotificationData constructor that takes a plain content string.
     */
    public static final int NOTIFICATION_ID_VOIP = 2;

    public static final int NOTIFICATION_ID_UPGRADE = 3;

    public static final int NOTIFICATION_ID_GAME_DOWNLOAD_COMPLETED = 4;

    /**
     * Fixed id of the ongoing music notification, so each showMusicCustomNotification call
     * replaces the previous one instead of adding another.
     */
    public static final int NOTIFICATION_ID_MUSIC_PLAYING = 5;

    /**
     * doNotify forces this id onto gift-tips notifications, whatever id they were built with.
     */
    public static final int NOTIFICATION_ID_GIFT = 6;

    public static final int NOTIFICATION_ID_ROUSE = 7;

    /**
     * setUnionText switches to the exceedTenStringId text once buddyNum reaches this value.
     */
    public static final int MAX_ACCOUNTS = 10;

    /**
     * Minimum gap in ms between two notifications that carry sound, vibration or light.
     * Notifications inside the gap are still posted, only without those alerts.
     */
    private static final int NOTIFICATION_SOUND_INTERVAL_MSEC = 5000;

    /**
     * True when the "notify_fold_detail" setting is off; it defaults to on, which gives false. It
     * is read once when the class loads. Folded, every sender shares NOTIFICATION_ID_MESSAGE;
     * unfolded, each sender gets its own id and the account-count helpers return 1.
     */
    public static boolean isFold = !MLPreferenceUtils.getSettingBoolean(GlobalData
            .app(), "notify_fold_detail", true);

    /**
     * Whether the launcher icon shows the unread count; mirrors the "launcher_unread_count_enabled"
     * setting (default true) so a synced change applies at once.
     */
    public static boolean showDesktopUnread = MLPreferenceUtils.getSettingBoolean(GlobalData
            .app(), "launcher_unread_count_enabled", true);

    /**
     * Full JID of the latest sender behind the folded notification, set by
     * createFoldedNotification. dismissNotificationById compares against it, and
     * dismissNotification resets it.
     */
    public static String lastNotificationAccount = "";

    /**
     * Wall-clock time of the last notification that was allowed to alert. showNotification checks
     * and updates it for the throttle window.
     */
    private static long mLastSoundTime = 0;

    /**
     * buddyId of the last posted notification. showNotification writes it and dismissal resets it
     * to 0; dismissNotification(int, Context) cancels only when the buddy matches it.
     */
    private static long mLastNotifyBuddyId = 0;
    public static long getLastNotifyBuddyId() {
        return mLastNotifyBuddyId;
    }

    /**
     * Content and alert settings of one notification
     */
    public static class MLNotificationData {
        /**
         * type selects which settings setNotificationType reads and which branch of doNotify
         * decides whether the notification is shown.
         */
        public static final int TYPE_DISPLAY_TIPS = 0;
        public static final int TYPE_NEW_SINGLE_MSG = 1;
        public static final int TYPE_NEW_GROUP_MSG = 2;
        public static final int TYPE_NEW_MUC_MSG = 3;
        @Deprecated
        public static final int TYPE_NEW_PPL_MSG = 4;
        public static final int TYPE_NEW_SIXIN_MSG = 5;
        public static final int TYPE_NEW_WALL_MSG = 6;
        public static final int TYPE_NEW_NOTIFICATION_MSG = 7;
        public static final int TYPE_NEW_RECOMMEND_MSG = 8;
        public static final int TYPE_UNREAD_MSG = 9;
        public static final int TYPE_AGGREGATION = 10;
        public static final int TYPE_NEW_SUBCRIBE_MSG = 11;
        public static final int TYPE_NEW_FRIEND_MSG = 12;

        public static final int TYPE_NEW_GROUP_TALK_MSG = 13;
        public static final int TYPE_GIFT_ACTIVITY_OPEN_TIPS = 14;
        public static final int TYPE_NEW_VOIP_MESSAGE = 15;

        /**
         * Small icon resource. showNotification uses it only when the bar alert is on.
         */
        public int defaultIcon;
        public CharSequence tickerText;
        public CharSequence contentTitle;
        public CharSequence contentText;

        /**
         * When avatarBmp is null and this is not empty, showNotificationWithAvatar loads the image
         * before posting.
         */
        public String avatarUrl;
        public Bitmap avatarBmp;

        /**
         * Id the notification is posted under. showNotification drops the notification when this
         * is 0 or less, which is the default constructor's value.
         */
        public int notificationID;
        /**
         * Full JID of the sender. When it is set, doNotify prefixes the unread count to the text;
         * when unfolded, it also picks the thread whose unread count is used.
         */
        public String accountName = null;
        /**
         * Filled in by doNotify. The reflection step in showNotification passes it on as the
         * message count, using 1 when it is 0 or less.
         */
        public int unreadCount = 0;
        /**
         * Notification flags ORed onto the built notification after everything else.
         */
        public int flags;

        /**
         * -1 means no buddy. It is compared against the archived list, the active chat buddy and
         * mLastNotifyBuddyId.
         */
        public long buddyId = -1;
        /** Uid of the member who sent the group message this notification is for. */
        public long sender;
        /**
         * Never null after construction. The default constructor gives it an empty intent, which
         * stays whenever setContentIntent declines to replace it.
         */
        public PendingIntent contentIntent;
        /**
         * buddyNum, stringId and exceedTenStringId stay -1 except in the aggregation constructor.
         * doNotify treats both string ids above 0 as marking an aggregated notification.
         */
        public int buddyNum = -1;
        public int stringId = -1;
        public int exceedTenStringId = -1;
        public int statisticType = -1;
        /**
         * The four alert flags are private but are written by the outer class's
         * setNotificationType, which normally overrides what setType stored.
         */
        private boolean soundAlert = true;
        private boolean vibrateAlert = true;
        private boolean ledAlert = true;
        private boolean barAlert = true;
        public int type = TYPE_NEW_SINGLE_MSG;

        /** Sets the id the notification is posted and cancelled under. */
        public void setNotificationId(int notificationId, Context context) {
            this.notificationID = notificationId;
        }

        /**
         * Types that bypass do-not-disturb and the new-message switch. It holds only
         * TYPE_DISPLAY_TIPS, so mustNotify is true for that type alone.
         */
        private static final Set<Integer> NEED_NOTIFY_TYPES = new HashSet<Integer>();

        static {
            NEED_NOTIFY_TYPES.add(TYPE_DISPLAY_TIPS);
        }

        public MLNotificationData() {
            // Every other constructor calls this one first to get these defaults. The empty
            // PendingIntent, with request code 0 and FLAG_UPDATE_CURRENT, gives contentIntent a
            // value before any real intent is attached.
            defaultIcon = R.drawable.new_message_notification;
            tickerText = null;
            contentTitle = null;
            contentText = null;
            avatarUrl = null;
            avatarBmp = null;
            notificationID = 0;
            flags = 0;
            buddyId = -1;
            contentIntent = PendingIntent.getActivity(GlobalData.app(), 0,
                    new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        public MLNotificationData(CharSequence title, CharSequence content,
                                  Intent intent, boolean soundAlert, boolean vibrateAlert, boolean ledAlert, boolean barAlert,
                                  Context context) {
            // Posts under NOTIFICATION_ID_MESSAGE.
            this(title, content, NOTIFICATION_ID_MESSAGE, intent, soundAlert, vibrateAlert, ledAlert, barAlert, context);
        }

        public MLNotificationData(CharSequence title, CharSequence content,
                                  int nofificationId, Intent intent, boolean soundAlert, boolean vibrateAlert, boolean ledAlert, boolean barAlert,
                                  Context context) {
            this();
            this.contentTitle = title;
            this.contentText = content;
            // The ticker repeats the content text, here and in the other constructors.
            this.tickerText = this.contentText;
            this.notificationID = nofificationId;
            this.avatarBmp = null;
            this.avatarUrl = null;

            // Must come after notificationID is set, since setContentIntent checks it. The type is
            // TYPE_DISPLAY_TIPS, so setNotificationType then leaves only the bar alert on,
            // replacing the sound, vibrate and LED values passed in.
            setContentIntent(context, notificationID, intent);
            setType(TYPE_DISPLAY_TIPS, soundAlert, vibrateAlert, ledAlert, barAlert, context);
        }

        public MLNotificationData(int type,long buddyId, CharSequence title, CharSequence content,
                int notificationID, boolean soundAlert, boolean vibrateAlert, boolean ledAlert, boolean barAlert,Context context) {
            this();
            // buddyId is set before setContentIntent below, which looks it up in the archived
            // list.
            this.buddyId = buddyId;
            this.contentTitle = title;
            this.contentText = content;
            this.tickerText = this.contentText;
            this.notificationID = notificationID;
            Intent notificationIntent = new Intent(context, XMMainTabActivity.class);
            Bundle bundle = new Bundle();
            // May be null when the buddy is not cached; the bundle then goes out without an
            // account name.
            BuddyEntry be =  BuddyCache.getBuddyEntry(buddyId, context);
            notificationIntent.putExtra("start_activity", XMMainTabActivity.TAB_INDEX_CONVERATION);

            if (be != null){
                bundle.putString("account_name", be.accountName);
            }
            notificationIntent.putExtra("forward_bundle", bundle);
            // NEW_TASK lets the activity start from a PendingIntent outside any activity. Combined
            // with it, CLEAR_TASK clears an existing task before the main tab activity starts.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            this.setContentIntent(context, this.notificationID, notificationIntent);
            // setType stores the passed flags, then setNotificationType may replace them with the
            // settings for this type.
            setType(type, soundAlert, vibrateAlert, ledAlert, barAlert, context);
        }

        public MLNotificationData(int type, int buddyNum, int stringId,int exceedTenStringId,  Context context) {
            this();
            this.defaultIcon = R.drawable.new_message_notification;
            this.buddyId = -1;
            this.buddyNum = buddyNum;
            this.stringId = stringId;
            this.exceedTenStringId = exceedTenStringId;
            // The title is two strings joined with no space between them.
            this.contentTitle = context.getString(R.string.miliao) + context.getString(R.string.msg);
            // Needs buddyNum and the two string ids set just above. It reads the unread total from
            // the stored account list.
            setUnionText(context);
            this.tickerText = this.contentText;
            this.notificationID = NOTIFICATION_ID_MESSAGE;
            this.avatarBmp = null;
            this.avatarUrl = null;

            Intent notificationIntent = new Intent(context, XMMainTabActivity.class);
            notificationIntent.putExtra("start_activity", XMMainTabActivity.TAB_INDEX_CONVERATION);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            this.setContentIntent(context, notificationID, notificationIntent);
            // Sound, vibrate and LED start off and bar starts on. For types that
            // setNotificationType handles, such as TYPE_AGGREGATION, the per-type settings replace
            // these.
            setType(type, false, false, false, true, context);
        }

        public MLNotificationData(int type, int buddyNum, Context context) {
            // Uses the two aggregation texts, so doNotify treats the result as an aggregated
            // notification.
            this(type, buddyNum, R.string.new_message_aggregation_notification_content, 
                R.string.new_message_aggregation_when_exceed_ten_notification_content, context);
        }
        
        public MLNotificationData(int type, String content, Context context) {
            this();
            this.defaultIcon = R.drawable.new_message_notification;
            this.contentTitle = context.getString(R.string.miliao) + context.getString(R.string.msg);
            this.contentText = content;
            this.tickerText = this.contentText;
            // Posts under the VoIP id rather than the message id, so it neither replaces chat
            // notifications nor is replaced by them.
            this.notificationID = NOTIFICATION_ID_VOIP;
            this.avatarBmp = null;
            this.avatarUrl = null;

            Intent notificationIntent = new Intent(context, XMMainTabActivity.class);
            notificationIntent.putExtra("start_activity", XMMainTabActivity.TAB_INDEX_CONVERATION);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.setContentIntent(context, notificationID, notificationIntent);
            // Starts with sound and vibrate off and LED and bar on. Types that setNotificationType
            // does not handle keep these until the global switches apply.
            setType(type, false, false, true, true, context);
        }

        public void setType(int type, Context context) {
            // All four alerts start on, and then the type's settings apply.
            setType(type, true, true, true, true, context);
        }

        public void setType(boolean soundAlert, boolean vibrateAlert, boolean ledAlert, boolean barAlert, Context context) {
            // Keeps the current type and reruns the settings step.
            setType(this.type, soundAlert, vibrateAlert, ledAlert, barAlert, context);
        }

        public void setType(int type, boolean soundAlert, boolean vibrateAlert, boolean ledAlert, boolean barAlert, Context context) {
            this.type = type;
            this.barAlert = barAlert;
            this.soundAlert = soundAlert;
            this.vibrateAlert = vibrateAlert;
            this.ledAlert = ledAlert;
            // Must run last: it reads type and buddyId and overwrites the flags just stored.
            setNotificationType(this,context);
        }

        public void setUnionText(Context context) {

            try {

                // Computed first so both branches format the same total.
                int unreadMsgNum = getNewMSGUnreadCount();
                // For example, buddyNum 12 with exceedTenStringId set formats only the unread
                // total, while buddyNum 3 formats both 3 and the total. When neither string id is
                // above 0, contentText is left as it is.
                if (buddyNum >= MAX_ACCOUNTS && exceedTenStringId > 0) {
                    this.contentText = context.getString(exceedTenStringId,
                            unreadMsgNum);
                } else if (stringId > 0) {
                    this.contentText = context.getString(stringId, buddyNum,
                            unreadMsgNum);
                }
            } catch (Resources.NotFoundException e) {
                // A missing string resource leaves contentText unchanged.
                MyLog.e(e);
            }

        }

        public void setContentIntent(Context context, int requestCode, Intent notificationIntent) {
            // The request code helps make a PendingIntent distinct. Passing the notification id
            // keeps the intents of different notifications from overwriting one another under
            // FLAG_UPDATE_CURRENT.
            boolean isArchivedBuddy = ArchivedBuddyManagement.getInstance().isContains(this.buddyId);
            // Skips the replacement only for the message notification of an archived buddy while
            // archived buddies are not notified; the default empty intent then stays.
            if (notificationID != NOTIFICATION_ID_MESSAGE || !isArchivedBuddy || ArchivedBuddyManagement.getInstance().shouldNotifiy()) {
                this.contentIntent = PendingIntent.getActivity(context,requestCode,
                        notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }

        public boolean mustNotify() {
            // True only for TYPE_DISPLAY_TIPS.
            return NEED_NOTIFY_TYPES.contains(this.type);
        }

        public boolean giftNotify() {
            // Gift tips skip both do-not-disturb and the global alert switches in
            // setNotificationType.
            return this.type == TYPE_GIFT_ACTIVITY_OPEN_TIPS;
        }
    }

    /**
     * Cancels a notification; for the message notification also clears the
     * stored account names and cancels their per-account notifications.
     * 
     * @param context
     * @param cancelId
     */
    public static void dismissNotification(Context context, int cancelId) {
        // A null context does nothing, not even resetting the last-notified state.
        if (context != null) {
            NotificationManager mNotificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(cancelId);
            // Folded or not, cancelling the message id also cancels each per-sender notification
            // recorded in the account list.
            if (cancelId == NOTIFICATION_ID_MESSAGE) {
                // The list is copied before it is cleared, so the loop below still sees every
                // name.
                StringBuilder accs = new StringBuilder(NewMessageAccountUtil.getNewsMsgAccountNames());
                // Both the helper's list and the stored preference are emptied, so the next sender
                // starts a fresh count.
                NewMessageAccountUtil.updateNewMsgAccountNames("");
                PreferenceUtils.setSettingString(GlobalData.app(),"key_new_message_account_names","");
                String[] accounts = accs.toString().split(ACCOUNT_NAME_SEPARATOR);
                for (String curAcc : accounts) {
                    // Each account's local part is parsed as an int and cancelled as a
                    // notification id; empty parts are skipped.
                    String sid = JIDUtils.getAccountLocalPart(curAcc);
                    if (!TextUtils.isEmpty(sid))
                        mNotificationManager.cancel(Integer.parseInt(sid));
                }
            }
            // Runs for every cancelled id, not just the message one.
            mLastNotifyBuddyId = 0;
            lastNotificationAccount = "";
        }
    }

    public static void dismissNotificationById(int notifiyId) {
        // Unfolded, each sender has its own notification, so only this id is cancelled.
        if (!isFold) {
            NotificationManager mNotificationManager = (NotificationManager) GlobalData.app().getSystemService(
                Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(notifiyId);
        } else {
            // Folded, the shared notification is cleared only when no latest sender is recorded or
            // when that sender's local part equals this id. For example, id 123 clears it when the
            // last account's local part is "123"; any other id leaves it.
            if (TextUtils.isEmpty(lastNotificationAccount) || JIDUtils.getAccountLocalPart(lastNotificationAccount).equals("" + notifiyId)) {
                dismissNotification(GlobalData.app(), MLNotificationUtils.NOTIFICATION_ID_MESSAGE);
            }
        }
        

    }
    
    public static void dismissNotification(int cancelId) {
        dismissNotification(GlobalData.app(), cancelId);
    }
    
    public static void dismissNotification(int buddyId, Context context) {
        // The int buddyId is widened to long for the comparison.
        if (buddyId == mLastNotifyBuddyId) {
            dismissNotification(context, MLNotificationUtils.NOTIFICATION_ID_MESSAGE);
        }
    }

    /**
     * Records the account with new messages and returns the notification number
     * 
     * @param accountName
     * @return
     */
    public static int setNewMessageAccountNames(String accountName) {
        // Worked example: with "a;b" stored and accountName "c", the split gives num 2, then "c"
        // is appended to make "a;b;c" and 3 is returned. With accountName "a", nothing is stored
        // and 2 is returned.
        int num = 0;
        if (!TextUtils.isEmpty(accountName)) {
            StringBuilder accs = new StringBuilder(NewMessageAccountUtil.getNewsMsgAccountNames());
            String []existingAccounts = accs.toString().split(ACCOUNT_NAME_SEPARATOR);
            // Only a non-empty list is counted.
            if (!TextUtils.isEmpty(accs.toString())) {
                num = existingAccounts.length;
            }
            // Wrapping both sides in the separator makes the match exact. ";a;abc;" does not
            // contain ";ab;", so "ab" is added as a new name.
            if (!(ACCOUNT_NAME_SEPARATOR + accs + ACCOUNT_NAME_SEPARATOR).contains(ACCOUNT_NAME_SEPARATOR + accountName + ACCOUNT_NAME_SEPARATOR)) {
                // An archived account is left out while archived buddies are not notified. The
                // list is still written back unchanged, and num is not raised.
                boolean skipNotiy = ArchivedBuddyManagement.getInstance().isContains(accountName) && !ArchivedBuddyManagement.getInstance().shouldNotifiy();
                if (!skipNotiy) {
                    // The separator goes only between names, so the first name has none before it.
                    if (accs.length() > 0) {
                        accs.append(ACCOUNT_NAME_SEPARATOR);
                    }
                    accs.append(accountName);
                    num++;
                }
                NewMessageAccountUtil.updateNewMsgAccountNames(accs.toString());
            }    
        }
        // Each unfolded notification stands for one sender, so the count is forced to 1.
        if (!isFold) {
            num = 1;
        }

        return num;
    }

    /**
     * Records that the buddy or group with this uuid has a new message waiting in the notification
     * bar, in the same account list as setNewMessageAccountNames (so dismissNotification clears it),
     * and returns how many senders are waiting; 1 when notifications are not folded.
     */
    public static int setNotificationUuidsAndGetCount(long uuid, int buddyType) {
        return setNewMessageAccountNames(JIDUtils.toFullJid(String.valueOf(uuid)));
    }

    /**
     * One notification for one sender's messages. Unfolded, each sender gets its own notification,
     * keyed by its uuid (which dismissNotificationById cancels); folded, all share the message one.
     * tag names the sender's thread ("uuid.chat", "uuid.group"); the notification itself is keyed by uuid.
     */
    public static MLNotificationData createSingleNotification(int type, long uuid, int buddyType, String name,
            String content, boolean soundAlert, boolean vibrateAlert, boolean ledAlert, boolean barAlert,
            int msgType, String tag) {
        // The cast keeps only the low 32 bits of uuid, and those bits become the unfolded id.
        int notificationId = isFold ? NOTIFICATION_ID_MESSAGE : (int) uuid;
        MLNotificationData data = new MLNotificationData(type, uuid, name, content, notificationId,
                soundAlert, vibrateAlert, ledAlert, barAlert, GlobalData.app());
        // Set after construction. doNotify uses it to choose the unread count and to prefix the
        // text.
        data.accountName = JIDUtils.toFullJid(String.valueOf(uuid));
        return data;
    }

    public static MLNotificationData createSingleNotification(int type, long uuid, int buddyType, String name,
            String content, int msgType, String tag) {
        return createSingleNotification(type, uuid, buddyType, name, content, true, true, true, true, msgType, tag);
    }

    public static MLNotificationData createSingleNotification(int type, long uuid, int buddyType, String name,
            String content) {
        return createSingleNotification(type, uuid, buddyType, name, content, 0, null);
    }

    /**
     * The shared message notification that stands for count senders; uuid is the latest of them.
     */
    public static MLNotificationData createFoldedNotification(int type, int count, long uuid) {
        // Uses the aggregation constructor, which supplies the title, the union text and the
        // message notification id.
        MLNotificationData data = new MLNotificationData(type, count, GlobalData.app());
        lastNotificationAccount = JIDUtils.toFullJid(String.valueOf(uuid));
        return data;
    }

    /**
     * Same steps and return value as setNewMessageAccountNames, writing to the same stored list.
     */
    public static int setVoipMessageAccountNames(String accountName) {
        int num = 0;
        if (!TextUtils.isEmpty(accountName)) {
            StringBuilder accs = new StringBuilder(NewMessageAccountUtil.getNewsMsgAccountNames());
            String []existingAccounts = accs.toString().split(ACCOUNT_NAME_SEPARATOR);
            if (!TextUtils.isEmpty(accs.toString())) {
                num = existingAccounts.length;
            }
            if (!(ACCOUNT_NAME_SEPARATOR + accs + ACCOUNT_NAME_SEPARATOR).contains(ACCOUNT_NAME_SEPARATOR + accountName + ACCOUNT_NAME_SEPARATOR)) {
                boolean skipNotiy = ArchivedBuddyManagement.getInstance().isContains(accountName) && !ArchivedBuddyManagement.getInstance().shouldNotifiy();
                if (!skipNotiy) {
                    if (accs.length() > 0) {
                        accs.append(ACCOUNT_NAME_SEPARATOR);
                    }
                    accs.append(accountName);
                    num++;
                }
                NewMessageAccountUtil.updateNewMsgAccountNames(accs.toString());
            }    
        }
        if (!isFold) {
            num = 1;
        }

        return num;
    }

    public static void showNotificationWithAvatar(final MLNotificationData notiData,
            final boolean sound, final boolean vibrate, final boolean led, final boolean bar,
            final Context context) {

        if (notiData != null) {
            // An avatar needs fetching only when no bitmap is set and a URL is.
            if (null == notiData.avatarBmp
                    && !TextUtils.isEmpty(notiData.avatarUrl)) {
                // The fetch runs on ChannelApplication's executor and posts the notification from
                // there, so the caller returns before the notification appears.
                ChannelApplication.execute(new Runnable() {
                    @Override
                    public void run() {
                        ImageCache imgCache = ImageCacheManager.get(context,
                                "common_image_cache_2");
                        HttpImage image = new HttpImage(notiData.avatarUrl);
                        Bitmap result = image.getBitmap(imgCache);
                        if (null != result) {
                            notiData.avatarBmp = result;
                        } else {
                            // A failed fetch falls back to the default user avatar, so the
                            // notification still gets a large icon.
                            notiData.avatarBmp = BitmapFactory.decodeResource(
                                    context.getResources(),
                                    R.drawable.all_avatar_user_default);
                        }
                        showNotification(notiData, sound, vibrate, led, bar, context);
                    }
                }, 1);

            } else {
                // With a bitmap already set, or no URL, the notification is posted on the calling
                // thread.
                showNotification(notiData, sound, vibrate, led, bar, context);
            }
        }
    }

    @SuppressLint("NewApi")
    public static void showMusicCustomNotification(Context context, String title, String des, boolean showPause) {
        // A null context or a missing NotificationManager posts nothing.
        if (context != null) {
            NotificationManager notifManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifManager == null) {
                MyLog.warn("showNotification() return!!!");
                return;
            }
            Notification notification = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Notification.Builder nb = new Notification.Builder(context);
                // Ongoing and not auto-cancelled, so neither a tap nor clear-all removes it.
                nb.setOngoing(true);
                nb.setAutoCancel(false);
                nb.setSmallIcon(R.drawable.new_message_notification);
                // Notification.Builder.build exists from API 16; older versions use
                // getNotification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    notification = nb.build();
                } else {
                    notification = nb.getNotification();
                }
                // The custom layout replaces the content view after the notification is built.
                notification.contentView = new RemoteViews(context.getPackageName(), R.layout.music_notification);
                setMusicNotifiationView(notification, title, des, showPause);
                notifManager.notify(NOTIFICATION_ID_MUSIC_PLAYING, notification);
            } else {
                // Before API 11, the same effect comes from setting the flags by hand.
                notification = new Notification();
                notification.contentView = new RemoteViews(context.getPackageName(), R.layout.music_notification);
                notification.icon = R.drawable.new_message_notification;
                notification.flags |= Notification.FLAG_ONGOING_EVENT;
                notification.flags |= Notification.FLAG_NO_CLEAR;
                setMusicNotifiationView(notification, title, des, showPause);
                notifManager.notify(NOTIFICATION_ID_MUSIC_PLAYING, notification);
            }
        }
    }

    private static void setMusicNotifiationView(Notification notification, String title, String des, boolean showPause) {
        Bitmap icon = ((BitmapDrawable) GlobalData.app().getResources().getDrawable(
                R.drawable.logo)).getBitmap();
        // The app logo fills the icon view of the custom layout.
        notification.contentView.setImageViewBitmap(R.id.icon, icon);
        notification.contentView.setTextViewText(R.id.title, title);
        notification.contentView.setTextViewText(R.id.des, des);
        Intent intent;
        PendingIntent pi;

        // When showPause is true, the button shows a stop icon and broadcasts MUSIC_PAUSE; when
        // false, a play icon that broadcasts MUSIC_PLAY. The broadcasts share request code 0 but
        // differ by action, so they stay separate PendingIntents.
        if (showPause) {
            notification.contentView.setImageViewResource(R.id.play_btn, R.drawable.interest_system_music_icon_stop);
            intent = new Intent("com.xiaomi.channel.MUSIC_PAUSE");
            pi = PendingIntent.getBroadcast(GlobalData.app(), 0, intent, 0);
            notification.contentView.setOnClickPendingIntent(R.id.play_btn, pi);
        } else {
            notification.contentView.setImageViewResource(R.id.play_btn, R.drawable.interest_system_music_icon_play);
            intent = new Intent("com.xiaomi.channel.MUSIC_PLAY");
            pi = PendingIntent.getBroadcast(GlobalData.app(), 0, intent, 0);
            notification.contentView.setOnClickPendingIntent(R.id.play_btn, pi);
        }

        // The close button always broadcasts MUSIC_CLOSE.
        intent = new Intent("com.xiaomi.channel.MUSIC_CLOSE");
        pi = PendingIntent.getBroadcast(GlobalData.app(), 0, intent, 0);
        notification.contentView.setOnClickPendingIntent(R.id.close_btn, pi);

        // A tap on the body leads to a screen chosen by MusicEngine's owner. Three fixed owner
        // values open MusicActivity with no index, index 1 or index 2; any other owner opens
        // FriendCollectionActivity for that owner's collection.
        if ("-2".equals(MusicEngine.getInstance().getOwner())) {
            intent = new Intent(GlobalData.app(), MusicActivity.class);
            pi = PendingIntent.getActivity(GlobalData.app(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.body, pi);
        }else if ("-3".equals(MusicEngine.getInstance().getOwner())) {
            intent = new Intent(GlobalData.app(), MusicActivity.class);
            intent.putExtra("index", 1);
            pi = PendingIntent.getActivity(GlobalData.app(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.body, pi);
        }else if ("-4".equals(MusicEngine.getInstance().getOwner())) {
            intent = new Intent(GlobalData.app(), MusicActivity.class);
            intent.putExtra("index", 2);
            pi = PendingIntent.getActivity(GlobalData.app(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.body, pi);
        } else {
            intent = new Intent(GlobalData.app(), FriendCollectionActivity.class);
            intent.putExtra("title", MusicEngine.getInstance().getCollectionName());
            // The owner string also serves as the user_id extra here.
            intent.putExtra("user_id", MusicEngine.getInstance().getOwner());
            pi = PendingIntent.getActivity(GlobalData.app(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentView.setOnClickPendingIntent(R.id.body, pi);
        }
    }
    

    @SuppressLint({ "NewApi", "NewApi", "NewApi", "NewApi" })
    private static void showNotification(final MLNotificationData notiData, final boolean sound, final boolean vibrate,
            final boolean led, final boolean bar, final Context context) {

        // Ids of 0 or less, such as the default constructor's 0, are never posted.
        if (context == null || notiData == null || notiData.notificationID <= 0) {
            return;
        }

        NotificationManager notifManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifManager == null) {
            MyLog.warn("showNotification() return!!!");
            return;
        }

        // Checked here as well, since the public showNotificationWithAvatar reaches this method
        // without passing doNotify's archived check.
        if (ArchivedBuddyManagement.getInstance().isContains(notiData.buddyId) && !ArchivedBuddyManagement.getInstance().shouldNotifiy()) {
            return;
        }

        // The LED colour is stored as hex text. The default "0" gives 0, which selects the system
        // default lights below; a value such as "ff00" gives 65280.
        int color = Integer.valueOf(MLPreferenceUtils.getSettingString(context,
                "pref_led_color", "0"), 16);
        // Any value other than "default_ring" is treated as a file path for the sound.
        String ring = MLPreferenceUtils.getSettingString(context,
                "pref_sound", "default_ring");
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				
            Notification.Builder nb = new Notification.Builder(context);
            nb.setContentText( SmileyParser.getInstance().convertString(notiData.contentText ,2) );
            nb.setContentTitle(SmileyParser.getInstance().convertString(notiData.contentTitle ,2));

            // Without the bar alert, no small icon is set.
            if (bar) {
                nb.setSmallIcon(notiData.defaultIcon);
            }
            // Auto-cancel removes the notification when it is tapped.
            nb.setAutoCancel(true);
            nb.setContentIntent(notiData.contentIntent);

            if (bar && notiData.avatarBmp != null) {
                nb.setLargeIcon(notiData.avatarBmp);
            }

            long nowTime = System.currentTimeMillis();
            // Throttle: only a notification posted more than 5000 ms after the last alerting one
            // gets sound, vibration or light. For example, after an alert at t=0, a post at t=3000
            // is silent and one at t=6000 alerts again. The window restarts whenever this block
            // runs, even if all three flags are false.
            if (nowTime - mLastSoundTime > NOTIFICATION_SOUND_INTERVAL_MSEC) {
                int defaults = 0;
                if (sound) {
	                if("default_ring".equals(ring)) {
	                    defaults |= Notification.DEFAULT_SOUND;
	                } else {
	                    nb.setSound(Uri.fromFile(new File(ring)));	
                }
                }

                if (vibrate) {
                    defaults |= Notification.DEFAULT_VIBRATE;
                }
                if (led) {
                    if (color != 0) {
                    // A custom colour blinks on for 7 ms and off for 15000 ms.
                    nb.setLights(color, 7, 15000);
                    } else {
                        defaults |= Notification.DEFAULT_LIGHTS;
                    }
                }
                // Called only inside the throttle block, so posts inside the window get no
                // defaults.
                nb.setDefaults(defaults);
                mLastSoundTime = nowTime;
            }
            // Same API 16 split as in the music notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = nb.build();
            }
            else {
                notification = nb.getNotification();
            }
            // MIUI Notification number display
            if (CommonUtils.isMIUIRom(context)) {
                // Reflection sets a message count on the ROM's extra notification object:
                // unreadCount, or 1 when that is 0 or less. Any Exception or Error, such as the
                // class being absent, is swallowed and the plain notification is posted.
                try {
                    Class<?> miuiNotificationClass = Class.forName("android.app.MiuiNotification");
                    Object miuiNotification = miuiNotificationClass.newInstance();
                    Field field = miuiNotification.getClass().getDeclaredField("messageCount");
                    field.setAccessible(true);
                    field.set(miuiNotification, notiData.unreadCount > 0 ? notiData.unreadCount : 1);
                    notification.getClass().getField("extraNotification").set(notification, miuiNotification);
                }
                catch (Exception e) {
                }
                catch (Error e) {
                }
            }

        } else {
            // Before API 11, the notification is filled field by field, and setLatestEventInfo
            // supplies the title, text and intent.
            notification = new Notification();
            if (bar) {
                notification.icon = notiData.defaultIcon;
            }
            notification.when = System.currentTimeMillis();
            notification.setLatestEventInfo(context, SmileyParser.getInstance().convertString(
                    notiData.contentTitle, 2), SmileyParser.getInstance()
                    .convertString(notiData.contentText, 2),
                    notiData.contentIntent);

            long nowTime = System.currentTimeMillis();
            if (nowTime - mLastSoundTime > NOTIFICATION_SOUND_INTERVAL_MSEC) {
                if (sound) {
	                if ("default_ring".equals(ring)) {
	                    notification.defaults |= Notification.DEFAULT_SOUND;
	                } else {
	                    notification.sound = Uri.fromFile(new File(ring));
                }
                }
                if (vibrate) {
                    // On this path, vibration runs directly for 500 ms instead of going through
                    // the notification defaults.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator != null) {
                        vibrator.vibrate(500);
                    }
                }
                if (led) {
                    if (color != 0) {
                    notification.ledARGB = color;
                    notification.ledOnMS = 7;
                    notification.ledOffMS = 15000;
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    } else {
                        notification.defaults |= Notification.DEFAULT_LIGHTS;
                    }
                }
                mLastSoundTime = nowTime;
            }
        }

        if (notification == null) {
            return;
        }

        // Caller flags are added after building, so they combine with auto-cancel and any flags
        // the builder set.
        notification.flags |= notiData.flags;

        notifManager.notify(notiData.notificationID, notification);

        // Recorded only after notify is called; the early returns leave the previous value.
        mLastNotifyBuddyId = notiData.buddyId;
    }


    private static void setNotificationType(MLNotificationData notificationData, Context context) {
        // Per-type step: records a statistics action and reads the type's four settings,
        // overwriting whatever setType stored. Types with no case here (tips, recommend, gift and
        // VoIP) keep the caller's flags.
        switch (notificationData.type) {
        case MLNotificationData.TYPE_NEW_SINGLE_MSG:
            MiliaoStatistic.recordAction(context, 11105);
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_chat_enable", true);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_chat_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_chat_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context, "pref_bar_chat_enable",
                    true);
            break;
        case MLNotificationData.TYPE_NEW_GROUP_MSG:
            MiliaoStatistic.recordAction(context, 11106);
            // Group flags come from the stored buddy row for buddyId.
            int flags = WifiMessage.Buddy.getFlags(notificationData.buddyId, context);
            // buddy flag 2 turns every alert of this group off
            boolean notify = (flags & 2) == 0;
            if (!notify) {
                notificationData.soundAlert = false;
                notificationData.vibrateAlert = false;
                notificationData.ledAlert = false;
                notificationData.barAlert = false;
                // Returns before the global step below, which would also leave all four off.
                return;
            } else {
                notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                        "pref_sound_muc_group_enable", true);
                notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                        "pref_vibrate_muc_group_enable", false);
                notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                        "pref_led_muc_group_enable", true);
                notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context,
                        "pref_bar_muc_group_enable", true);
            }
            break;
        case MLNotificationData.TYPE_NEW_MUC_MSG:
            MiliaoStatistic.recordAction(context, 11108);
            // Same keys as the group case, but sound defaults to off here.
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_muc_group_enable", false);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_muc_group_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_muc_group_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_bar_muc_group_enable", true);
            break;
        case MLNotificationData.TYPE_NEW_PPL_MSG:
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_ppl_enable", true);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_ppl_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_ppl_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_bar_ppl_enable", true);
            break;
        case MLNotificationData.TYPE_NEW_SIXIN_MSG:
            MiliaoStatistic.recordAction(context, 11109);
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_say_hello_enable", true);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_say_hello_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_say_hello_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_bar_say_hello_enable", true);
            break;
        case MLNotificationData.TYPE_NEW_WALL_MSG:
            MiliaoStatistic.recordAction(context, 11110);
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_wall_enable", false);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_wall_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_wall_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_bar_wall_enable", true);
            break;
        case MLNotificationData.TYPE_NEW_NOTIFICATION_MSG:
            MiliaoStatistic.recordAction(context, 11111);
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_notification_center_enable", false);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_notification_center_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_notification_center_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_bar_notification_center_enable", true);
            break;
        case MLNotificationData.TYPE_UNREAD_MSG:
            // Unread reminders never ring or vibrate. LED and bar stay on unless the global step
            // turns them off.
            notificationData.soundAlert = false;
            notificationData.vibrateAlert = false;
            notificationData.ledAlert = true;
            notificationData.barAlert = true;
            break;
        case MLNotificationData.TYPE_AGGREGATION:
            // Aggregated notifications follow the single-chat settings.
            MiliaoStatistic.recordAction(context, 11112);
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_chat_enable", true);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_chat_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_chat_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context, "pref_bar_chat_enable",
                    true);
            break;
        case MLNotificationData.TYPE_NEW_SUBCRIBE_MSG:
            MiliaoStatistic.recordAction(context, 11107);
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_subcribe_enable", true);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_subcribe_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_subcribe_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context, "pref_bar_subcribe_enable",
                    true);
            break;
        case MLNotificationData.TYPE_NEW_FRIEND_MSG:
            MiliaoStatistic.recordAction(context, 11111);
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_sound_new_friend_enable", true);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_vibrate_new_friend_enable", false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_led_new_friend_enable", true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context,
                    "pref_bar_new_friend_enable", true);
            break;
        case MLNotificationData.TYPE_NEW_GROUP_TALK_MSG:
            notificationData.soundAlert = MLPreferenceUtils.getSettingBoolean(context, "pref_sound_group_talk_enable", false);
            notificationData.vibrateAlert = MLPreferenceUtils.getSettingBoolean(context, "pref_vibrate_group_talk_enable",
                    false);
            notificationData.ledAlert = MLPreferenceUtils.getSettingBoolean(context, "pref_led_group_talk_enable",
                    true);
            notificationData.barAlert = MLPreferenceUtils.getSettingBoolean(context, "pref_bar_group_talk_enable", true);
            break;
        default:
            break;
        }
        // Global step: tips keep only the bar alert, and gift tips keep the per-type result as it
        // is. Every other type is cleared under do-not-disturb, or else ANDed with the four global
        // switches. For example, a single chat with pref_sound_chat_enable true but
        // pref_sound_enable false ends with no sound.
        if (notificationData.mustNotify()) {
            notificationData.barAlert = true;
            notificationData.soundAlert = false;
            notificationData.vibrateAlert = false;
            notificationData.ledAlert = false;

        } else if (!notificationData.giftNotify()) {
            if(MLDonotDisturbModeManager.isInDonotDisturbStatus()) {
                notificationData.barAlert = false;
                notificationData.soundAlert = false;
                notificationData.vibrateAlert = false;
                notificationData.ledAlert = false;
            } else {
                // The non-short-circuit & still reads each global setting even when the flag is
                // already false.
                notificationData.soundAlert = notificationData.soundAlert

                        & MLPreferenceUtils.getSettingBoolean(context, "pref_sound_enable", true);
                notificationData.vibrateAlert = notificationData.vibrateAlert & MLPreferenceUtils.getSettingBoolean(context,
                        "pref_vibrate_enable", false);
                notificationData.ledAlert = notificationData.ledAlert

                        & MLPreferenceUtils.getSettingBoolean(context, "pref_led_enable", true);
                notificationData.barAlert = notificationData.barAlert & MLPreferenceUtils.getSettingBoolean(context, "pref_bar_enable", true);
            }
        }

    }

    private static int getNewMSGUnreadCount() {
        int unreadTotalCount = 0;
        // Sums the per-thread unread counts over the names stored by setNewMessageAccountNames, so
        // senders not in that list are not counted.
        String[] accounts = NewMessageAccountUtil.getNewsMsgAccountNames().split(ACCOUNT_NAME_SEPARATOR);
        for (String curAccount : accounts) {
            int unreadCount = WifiMessage.Threads.getThreadUnReadCount(curAccount, GlobalData.app());
            unreadTotalCount += unreadCount;
        }
        return unreadTotalCount;
    }

    public static void doNotify(MLNotificationData notificationData, Context context) {
        if (notificationData == null) {
            return;
        }

        int unreadCount = 0;
        boolean isForeground = false;
        // Folded, the count covers every sender in the stored list; unfolded, it covers only this
        // notification's thread.
        if(isFold) {
            unreadCount = getNewMSGUnreadCount();
        } else {
            unreadCount = WifiMessage.Threads.getThreadUnReadCount(notificationData.accountName, GlobalData.app());
        }

        notificationData.unreadCount = unreadCount;

        if (notificationData.accountName != null) {
            // With 3 unread, the new_message_unread_count text for 3 goes before the content. The
            // prefix is written into contentText itself, so each doNotify call on the same object
            // adds another one.
            if (unreadCount > 1) {
                notificationData.contentText = GlobalData.app().getString(R.string.new_message_unread_count, unreadCount)
                        + notificationData.contentText;
            }
        } else {
            // Without an account name, the folded message notification recomputes its union text
            // so the total is current; subscription messages keep their text.
            if (isFold && notificationData.notificationID == MLNotificationUtils.NOTIFICATION_ID_MESSAGE
                    && notificationData.type != MLNotificationData.TYPE_NEW_SUBCRIBE_MSG) {
                notificationData.setUnionText(context);
            }
        }

        // Nothing is posted while either phone-binding screen is in front, not even tips that
        // mustNotify.
        if (RequireBindPhoneActivity.sIsForeground || RequireInputVerificationCodeActivity.sIsForeground) {
            return;
        }

        // The new-message switch silences every type except tips.
        if (!notificationData.mustNotify()) {
            if (!MLPreferenceUtils.getSettingBoolean(context, "notify_settings_new_messgae", true)) {
                return;
            }
        }

        // aggregated notifications are only shown while the unread count covers the buddy count
        if (notificationData.stringId > 0 && notificationData.exceedTenStringId > 0) {
            // Example: buddyNum 3 with 5 unread is shown, while buddyNum 6 with 5 unread, or
            // either value at zero, is dropped.
            int unreadMsgNum = ConversationFragment.getUnreadMsgNewCount();
            if (notificationData.buddyNum <= 0 || unreadMsgNum <= 0
                    || notificationData.buddyNum > unreadMsgNum) {
                return;
            }
        }

        boolean isArchivedBuddy = false;
        // Tips skip the archived check, so isArchivedBuddy stays false for them.
        if (!notificationData.mustNotify()) {
            isArchivedBuddy = ArchivedBuddyManagement.getInstance().isContains(notificationData.buddyId);
            if (isArchivedBuddy && !ArchivedBuddyManagement.getInstance().shouldNotifiy()) {
                return;
            }
        }
        
        // Foreground means the list where this buddy's conversation would appear is on screen: the
        // archived list for archived buddies, the conversation list otherwise.
        if (isArchivedBuddy && ArchivedConversationListActivity.sForground) {
            isForeground = true;
        } else if (!isArchivedBuddy && ConversationFragment.isForground()) {
            isForeground = true;
        }

        switch (notificationData.type) {
        // These types are posted whatever screen is in front.
        case MLNotificationData.TYPE_DISPLAY_TIPS:
        case MLNotificationData.TYPE_NEW_SIXIN_MSG:
        case MLNotificationData.TYPE_NEW_NOTIFICATION_MSG:
        case MLNotificationData.TYPE_UNREAD_MSG:
        case MLNotificationData.TYPE_NEW_FRIEND_MSG:
        case MLNotificationData.TYPE_NEW_VOIP_MESSAGE:
            showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                    notificationData.ledAlert, notificationData.barAlert, context);
            break;
        case MLNotificationData.TYPE_NEW_SINGLE_MSG:
        case MLNotificationData.TYPE_NEW_GROUP_MSG:
        case MLNotificationData.TYPE_AGGREGATION:
        case MLNotificationData.TYPE_NEW_SUBCRIBE_MSG:
            // Chat-like types are suppressed while that buddy's chat is open and not idle past the
            // limit, and also while the matching list is in front.
            if (notificationData.buddyId != ComposeMessageActivity.getActiveChattingBuddyId()
                    || ComposeMessageActivity.isExceedMaxIdleTime()) {
                if (!isForeground) {
                    showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                            notificationData.ledAlert, notificationData.barAlert, context);
                }
            }
            break;
        case MLNotificationData.TYPE_NEW_MUC_MSG:
            if (!isForeground) {
                showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                        notificationData.ledAlert, notificationData.barAlert, context);
                // The time is stored only when the notification is actually passed on.
                PreferenceUtils.setSettingLong(context,
                        "pref_muc_last_notify_time", System.currentTimeMillis());
            }
            break;
        case MLNotificationData.TYPE_NEW_PPL_MSG:
            if (!isForeground) {
                if (!ConversationFragment.isForground()) {
                    showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                            notificationData.ledAlert, notificationData.barAlert, context);
                }
            }
            break;
        case MLNotificationData.TYPE_NEW_WALL_MSG:
            if (!isForeground) {
                showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                        notificationData.ledAlert, notificationData.barAlert, context);
            }
            break;
        case MLNotificationData.TYPE_GIFT_ACTIVITY_OPEN_TIPS:
            // Gift tips always post under their own id, replacing any earlier gift tip.
            notificationData.notificationID = NOTIFICATION_ID_GIFT;
            showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                    notificationData.ledAlert, notificationData.barAlert, context);
            break;
        case MLNotificationData.TYPE_NEW_GROUP_TALK_MSG:
            if (!isForeground) {
                showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                        notificationData.ledAlert, notificationData.barAlert, context);
            }
            break;
        case MLNotificationData.TYPE_NEW_RECOMMEND_MSG:
            // Recommendations also need their own rec_alert_enable switch.
            if (MLPreferenceUtils.getSettingBoolean(context, "rec_alert_enable", true) && !isForeground) {
                showNotificationWithAvatar(notificationData, notificationData.soundAlert, notificationData.vibrateAlert,
                        notificationData.ledAlert, notificationData.barAlert, context);
            }
            break;
        // Unknown types post nothing.
        default:
            break;
        }
    }
}
