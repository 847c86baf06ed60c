/*
 * Runs the notification center: a pull-to-refresh list of server notifications, fetched page by
 * page over HTTP, copied into NotificationMessageProvider, and kept in the static items list that
 * the adapter reads. Inside the screen, background tasks make the requests and hand their results
 * to UI-thread callbacks, which change items, call notifyDataSetChanged and update the footer. The
 * refreshing, loadingMore, hasMore and lastMessageId fields keep loads from overlapping and tell
 * the next page where to start. Tapping a row marks it read and opens a screen chosen by its type;
 * long-press deletes a row, and friend-request rows accept or reject. Static helpers fetch the
 * unread count, post the system notification with id 1 and tell registered listeners when the
 * count changes.
 */
package com.xiaomi.channel.ui;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.BuddyCache.BuddyDataChangeListener;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.WebShareActivity;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.global.AppContext;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.titlebar.TextTitleBar;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.namecard.NameCardLauncher;
import com.xiaomi.channel.providers.NotificationMessageProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.providers.WifiMessage.NotificationMessage;
import com.xiaomi.channel.ui.muc.MucActiveActivity;
import com.xiaomi.channel.ui.muc.MucListActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.util.MLNotificationUtils.MLNotificationData;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.util.WallUtils.WallItemData;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCenterActivity extends ListActivity implements OnScrollListener {
    /**
     * When the starting intent sets this extra to true, onCreate and finish both swap in custom
     * transitions, so the enter and exit animations come as a pair; without the extra the platform
     * defaults apply.
     */
    public static final String EXTRA_PLAY_ANIMATION = "extra_is_play_animation";
    /**
     * Serves as the limit of every list request and as the end-of-data test in showPage: a page
     * with fewer rows than this is taken to be the last.
     */
    public static final int PAGE_SIZE = 20;
    public static final int TYPE_FETCH_LIMIT = 12;
    public static final int TYPE_MAX_PREVIEW = 8;
    private static final int TYPE_RESERVED_1 = 0;
    private static final int TYPE_RESERVED_2 = 0;
    private static final int TYPE_RESERVED_3 = 0;
    private static final int TYPE_GROUP_ONE = 1;
    private static final int TYPE_GROUP_TWO = 2;
    private static final int TYPE_GROUP_THREE = 3;
    private static final int TYPE_GROUP_FOUR = 4;
    /**
     * Comma-separated msg_type codes sent as "types" with the list, count and clear-all requests,
     * and handed to createNotificationMessageFromJSONArray. onListItemClick and
     * NotificationMessageItemData switch on the same codes, so a new type needs an entry here as
     * well as a branch there.
     */
    private static final String ALL_MESSAGE_TYPES = "1,1100,1101,1102,1103,1104,1105,1106,1107,1200,1201,1202,1203,1204";
    /**
     * cleanupReadNotifications counts only status 0 as unread and any other value as read;
     * parseMessages forces 0 for ids in the unread preference, and MarkReadTask writes STATUS_READ
     * once the server agrees.
     */
    private static final int STATUS_UNREAD = 0;
    private static final int STATUS_READ = 1;

    /**
     * The last positive count given to setUnreadCount, mirrored in the
     * "last_new_notification_count" preference; resetUnreadCount sets both to 0 when the screen is
     * created or destroyed.
     */
    private static int unreadCount = 0;
    /**
     * True from onResume to onPause. setUnreadCount reads it to pick a listener update over a
     * system notification, and fetchUnreadCount reads it to skip the prefetch while the list is in
     * front.
     */
    private static boolean resumed = false;
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no list screen exists;
     * onListItemClick uses it as the intent context for type 1203.
     */
    static NotificationCenterActivity instance = null;
    /**
     * A plain ArrayList with no locking: notifyUnreadCountChanged walks it on the caller's thread
     * or on the global handler. Duplicates are kept, and listeners must stay off the list while a
     * walk runs.
     */
    private static List<NotificationCenterActivity$NewNotificationCountChangeListener> newCountListeners =
            new ArrayList<NotificationCenterActivity$NewNotificationCountChangeListener>();
    /**
     * Static and shared: the adapter's count and rows come straight from this list. Each change
     * made while the screen is alive is followed by notifyDataSetChanged, and onDestroy clears it
     * so a later screen does not start with stale rows.
     */
    public static ArrayList<NotificationMessageItemData> items =
            new ArrayList<NotificationMessageItemData>();
    
    /**
     * Id of the last row in items, set by showPage. LoadMoreTask sends it as idend, so with rows
     * 120 down to 101 shown the next request asks for the page below 101. It keeps its old value
     * when a page leaves items empty.
     */
    public long lastMessageId = 0;
    /**
     * Added once as the list footer; it holds both emptyView and loadingView, which are shown or
     * hidden in place instead of adding and removing footers.
     */
    private View footerView;
    View emptyView;
    private TextView emptyText;
    View loadingView;
    NotificationListAdapter adapter;
    /**
     * Written by onScroll and read by onScrollStateChanged, so loading more waits until a scroll
     * that reached the end comes to rest.
     */
    private boolean scrolledToEnd = false;

    /**
     * True while the first load or a pull refresh is in flight; onBeforeRefresh turns down a
     * second refresh and onScrollStateChanged skips load-more while it holds.
     */
    boolean refreshing = false;

    /**
     * Starts true so the first scroll to the end may load; showPage recomputes it from each page's
     * size, and clearing all sets it to false so an empty list does not fetch again.
     */
    boolean hasMore = true;
    /**
     * True while a LoadMoreTask is in flight, so a second idle scroll event at the end does not
     * start a duplicate request for the same lastMessageId.
     */
    boolean loadingMore;

    ImageLoader2 imageLoader;
    /**
     * Loaded from resources in onCreate; getItemText is static and reads the action and
     * description arrays again on each call rather than these fields.
     */
    String[] typeNames;
    String[] typeActions;
    String[] typeDescriptions;
    private TextTitleBar titleBar;
    View clearView;
    ProgressDialog progressDialog;
    /**
     * Registered with the static BuddyCache in onCreate and removed in onDestroy; the removal
     * stops the cache from calling a destroyed screen.
     */
    private BuddyCache.BuddyDataChangeListener buddyListener = new NotificationBuddyChangeListener(this);

    /**
     * Linear search with equals. A miss returns 0, the same as a match at position 0, so
     * getItemText then shows the first description: searching for "1105" in an array without it
     * gives 0.
     */
    static int indexOfString(String item, String[] array) {
        for (int i = 0; i < array.length; i++) {
            if (array[i].equals(item)) return i;
        }
        return 0;
    }

    /**
     * The sort clause carries "limit 1", so the provider query returns only the row with the
     * largest id. No rows or a null cursor gives 0, which the count and clear-all requests then
     * send as msgId.
     */
    public static long getLatestMessageId(Context context) {
        long lastId = 0;
        Cursor c = context.getContentResolver().query(NotificationMessageProvider.CONTENT_URI,
                null, null, null, "id DESC limit 1");
        if (c != null) {
            if (c.moveToFirst()) {
                lastId = c.getLong(c.getColumnIndex("id"));
            }
            c.close();
        }
        return lastId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish checks the same extra, so a screen that entered with the custom animation also
        // leaves with its paired one.
        if (getIntent().getBooleanExtra(EXTRA_PLAY_ANIMATION, false)) {
            overridePendingTransition(2130968576, 2130968580);
        }
        super.onCreate(savedInstanceState);
        // Set before any other setup, so code that reads instance, such as the 1203 branch of
        // onListItemClick, finds this screen for its whole life.
        instance = this;
        // The loader shares a cache with the rest of the app; onScrollStateChanged pauses it
        // during flings and onResume resumes it.
        imageLoader = new ImageLoader2(this);
        imageLoader.setImageCache(ImageCacheFactory.getCache(this, "common_image_cache"));

        // getItemText pairs the action and description arrays by position, so entry i of one must
        // match entry i of the other.
        typeNames = getResources().getStringArray(2131165232);
        typeActions = getResources().getStringArray(2131165220);
        typeDescriptions = getResources().getStringArray(2131165221);
        setContentView(2130903419);
        titleBar = (TextTitleBar) findViewById(2131230794);
        titleBar.setLeftButtonText(2131493397);
        titleBar.setRightButtonText(2131494665);
        titleBar.setTitle(2131493869);
        clearView = findViewById(2131232110);
        // The footer is added here, before setAdapter below; on older platform versions ListView
        // accepts footers only when they are added before an adapter is set.
        initFooterView();

        // The layout's list view must be a PullDownRefreshListView, or this cast throws; the
        // header, refresh and footer settings below depend on it.
        PullDownRefreshListView lv = (PullDownRefreshListView) getListView();
        adapter = new NotificationListAdapter(this, this);
        lv.setAdapter(adapter);
        lv.setDividerHeight(0);
        lv.setOnScrollListener(this);

        lv.setHeaderBackground(new ColorDrawable(Color.TRANSPARENT));
        lv.setRefreshHeaderBackground(getResources().getDrawable(2130839529));
        lv.setFooterEnabled(false);

        lv.setPullDownTextColor(getResources().getColor(2131296360));
        lv.setPullDownTextColorLine2(getResources().getColor(2131296360));
        lv.setRefreshListener(new PullRefreshListener(this));

        lv.setOnCreateContextMenuListener(new ItemContextMenuListener(this));
        // The first page loads in the background; InitialLoadTask sets refreshing before it
        // starts, so pull refresh and load-more stay off until it returns.
        AsyncTaskUtils.execute(1, new InitialLoadTask(this), new Void[0]);
        titleBar.setLeftButtonListener(new TitleBarLeftClickListener(this));
        titleBar.setRightButtonListener(new TitleBarRightClickListener(this));
        clearView.setOnClickListener(new ClearViewClickListener(this));
        BuddyCache.addBuddyDataChangeListener(buddyListener);
        // Opening the screen clears the stored count and tells each listener 0, so badges drop as
        // soon as the list is shown.
        resetUnreadCount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing instance, items and the count here leaves the static helpers working with no
        // screen present; the next onCreate starts from an empty list.
        instance = null;
        items.clear();
        resetUnreadCount();
        BuddyCache.removeBuddyDataChangeListener(buddyListener);
        // Pairs with the notification message state used by this screen; called last, after the
        // listener is removed.
        WifiMessage.NotificationMessage.release(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the transition it sets replaces the default exit animation;
        // it mirrors the check at the start of onCreate.
        if (getIntent().getBooleanExtra(EXTRA_PLAY_ANIMATION, false)) {
            overridePendingTransition(2130968580, 2130968577);
        }
    }

    /**
     * Inflates the footer with no parent and hides both indicators; InitialLoadTask and
     * LoadMoreTask show loadingView while they run, and updateEmptyView shows emptyView when items
     * is empty.
     */
    private void initFooterView() {
        footerView = LayoutInflater.from(this).inflate(2130903422, null);
        getListView().addFooterView(footerView);
        emptyView = footerView.findViewById(2131231755);
        emptyText = (TextView) footerView.findViewById(2131231757);
        loadingView = footerView.findViewById(2131231341);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // The pull-down list adds header rows above the items; positions below the header count
        // are not notifications.
        if (position < getListView().getHeaderViewsCount()) return;
        // getView tags each row with its item; the footer is never tagged, so a tap on it reads
        // null and does nothing.
        NotificationMessageItemData item =
                (NotificationMessageItemData) v.getTag();
        if (item != null) {
            // Offline taps only show a toast: the row is not marked read and nothing opens, since
            // every destination below needs the network.
            if (!NetworkUtils3.isNetworkConnected(this)) {
                Toast.makeText(this, 2131493701, Toast.LENGTH_SHORT).show();
                return;
            }
            // Marking read runs in the background and does not hold up the navigation that
            // follows.
            markItemRead(item);
            // Dispatch by msg_type. These branches read senders.get(0), so the message must name
            // at least one user in "uuid" or "users".
            if (item.type == 1107 || item.type == 1201) {
                NameCardLauncher.open(this, JIDUtils.getFullJid(item.senders.get(0).id));
            } else if (item.type == 1204) {
                // For 1204 the sender, the moredata "key" (kept in extra) and the message id go to
                // MucUtils with the "addMeInGroup" tag.
                Bundle data = new Bundle();
                data.putString("senderId", item.senders.get(0).id);
                data.putString("key", item.extra);
                data.putLong("msgId", item.id);
                MucUtils.jumpFromNotification(item.groupId, this, false, -1, "addMeInGroup", data);
            } else if (item.type == 1203) {
                Intent intent = new Intent();
                // instance is this screen while it lives, so the intent starts from this context.
                intent.setClass(NotificationCenterActivity.instance, MucActiveActivity.class);
                intent.putExtra("big_group_id", JIDUtils.toBigGroupId(item.groupId));
                startActivity(intent);
            } else if (item.type == 1202) {
                // An empty or non-numeric msgId leaves 0: "abc" makes Long.valueOf throw, the
                // error is logged and 0 is sent.
                long referInviteMsgId = 0;
                if (!TextUtils.isEmpty(item.referMsgId)) {
                    try {
                        referInviteMsgId = Long.valueOf(item.referMsgId);
                    } catch (NumberFormatException e) {
                        MyLog.error(e);
                    }
                }
                MucUtils.jumpFromNotification(item.groupId, this, false, referInviteMsgId, "");
            } else if (item.type == 1200) {
                // For 1200, extra holds moredata "jump" and is matched without regard to case:
                // list, chat, new, card and info each open a different place, and any other value
                // does nothing.
                if (item.extra.equalsIgnoreCase("list")) {
                    Intent intent = new Intent(this, MucListActivity.class);
                    // SINGLE_TOP makes the platform reuse a group list already at the top of the
                    // task instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                } else if (item.extra.equalsIgnoreCase("chat")) {
                    long referInviteMsgId = 0;
                    if (!TextUtils.isEmpty(item.referMsgId)) {
                        try {
                            referInviteMsgId = Long.valueOf(item.referMsgId);
                        } catch (NumberFormatException e) {
                            MyLog.error(e);
                        }
                    }
                    MucUtils.jumpFromNotification(item.groupId, this, false, referInviteMsgId, item.mucExtra);
                } else if (item.extra.equalsIgnoreCase("new")) {
                    // "new" passes an empty group id and true, so no particular group is opened.
                    MucUtils.jumpFromNotification("", this, true, 0, "");
                } else if (item.extra.equalsIgnoreCase("card")) {
                    // Unlike the other name-card branches, this one checks senders first and does
                    // nothing when the message named no user.
                    if (!item.senders.isEmpty()) {
                        NameCardLauncher.open(this, JIDUtils.getFullJid(item.senders.get(0).id));
                    }
                } else if (item.extra.equalsIgnoreCase("info")) {
                    Intent intent = new Intent(this, MucSettingActivity.class);
                    intent.putExtra("group_Id", item.groupId);
                    startActivity(intent);
                }
            } else if (item.type == 1106) {
                NameCardLauncher.open(this, JIDUtils.getFullJid(item.senders.get(0).id));
            } else if (item.type == 1) {
                // extra is moredata "type" as text: "0" opens url in WebShareActivity, "1" hands
                // it to any app for ACTION_VIEW, other values do nothing. A missing type reads as
                // 0, so it opens in WebShareActivity.
                if ("0".equals(item.extra)) {
                    Intent intent = new Intent(this, WebShareActivity.class);
                    intent.putExtra("share_url", item.url);
                    startActivity(intent);
                } else if ("1".equals(item.extra)) {
                    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(item.url));
                    startActivity(market);
                }
            } else if (item.type == 1104) {
                NameCardLauncher.open(this, JIDUtils.getFullJid(item.senders.get(0).id));
            } else if (item.type == 1103 || item.type == 1100 || item.type == 1101 || item.type == 1102) {
                // Wall types open through OpenLinkTask, which turns the notiAbbr url into a
                // fetched post in the background.
                AsyncTaskUtils.execute(2, new OpenLinkTask(this), new String[]{item.url});
            }
        }
    }

    /**
     * Only status -2 or 0 sends a request; once MarkReadTask succeeds the status is STATUS_READ,
     * so later taps on the same row send nothing, while a failed request leaves the status and the
     * next tap tries again.
     */
    public void markItemRead(NotificationMessageItemData data) {
        if (data.status == -2 || data.status == 0) {
            AsyncTaskUtils.execute(2, new MarkReadTask(this, data), new Long[]{data.id});
        }
    }

    /**
     * Rows are recycled, so getView calls this first: it hides every optional part, sets the
     * content text back to two lines and drops the button listeners. Without it a reused row would
     * keep the previous item's buttons and click targets.
     */
    void resetItemView(NotificationCenterActivity$ViewHolder holder) {
        holder.itemContent.setVisibility(View.GONE);
        holder.extraText.setVisibility(View.GONE);
        holder.thumbnailView.setVisibility(View.GONE);
        holder.previewView.setVisibility(View.GONE);
        holder.actionBar.setVisibility(View.GONE);
        holder.requestButtons.setVisibility(View.GONE);
        holder.cardButton.setVisibility(View.GONE);
        holder.contentText.setSingleLine(false);
        holder.contentText.setMaxLines(2);
        holder.extraText.setSingleLine(true);
        holder.acceptButton.setOnClickListener(null);
        holder.rejectButton.setOnClickListener(null);
        holder.cardButton.setOnClickListener(null);
    }

    /**
     * Called by the adapter for 1104 and 1107. The status chain is checked in order: status 3 or
     * type 1104 gives an enabled card button and a sentence with the first sender's name, -3 a
     * disabled card button with its icon, 4 only the sentence, and any other status the accept and
     * reject buttons.
     */
    final void bindContentItem(NotificationCenterActivity$ViewHolder holder, 
        final NotificationMessageItemData data, final Context context) {
        // extra is shown only when non-empty; for 1107 it holds moredata "source".
        if (!TextUtils.isEmpty(data.extra)) {
            holder.extraText.setVisibility(View.VISIBLE);
            holder.extraText.setText(data.extra);
        }
        if (data.type != 1106) {
            holder.contentText.setSingleLine(true);
            holder.contentText.setEllipsize(TruncateAt.END);
            // Type 1104 takes this branch whatever its status, so a 1104 row never shows the
            // request buttons.
            if (data.status == 3 || data.type == 1104) {
                holder.actionBar.setVisibility(View.VISIBLE);
                holder.cardButton.setVisibility(View.VISIBLE);
                holder.cardButton.setEnabled(true);
                holder.cardButtonIcon.setVisibility(View.GONE);
                holder.cardButtonText.setText(2131495681);

                holder.contentText.setText(WallUtils.convertToDisplayFormat(
                        context.getString(2131495216, data.senders.get(0).name),
                        false,
                        holder.contentText.getTextSize(),
                        context, 2131296361));
                // The card button opens the first sender's name card; senders must not be empty
                // here, since the sentence above already reads senders.get(0).
                holder.cardButton.setOnClickListener(new ContactCardClickListener(this, data, context));
            } else if (data.status == -3) {
                holder.actionBar.setVisibility(View.VISIBLE);
                holder.cardButton.setVisibility(View.VISIBLE);
                holder.cardButton.setEnabled(false);
                holder.cardButtonIcon.setVisibility(View.VISIBLE);
                holder.cardButtonText.setText(2131494244);
            } else if (data.status == 4) {
                holder.contentText.setText(WallUtils.convertToDisplayFormat(
                        context.getString(2131495228, data.senders.get(0).name),
                        false,
                        holder.contentText.getTextSize(),
                        context, 2131296361));
            } else {
                holder.actionBar.setVisibility(View.VISIBLE);
                holder.requestButtons.setVisibility(View.VISIBLE);
            }
            // resetItemView does not touch layout params, so the action bar is placed again on
            // each bind: full width, a fixed height, side margins and below itemContent.
            RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                      getResources().getDimensionPixelSize(2131361931));
            rlParam.leftMargin = getResources().getDimensionPixelSize(2131361929);
            rlParam.rightMargin = getResources().getDimensionPixelSize(2131361930);
            rlParam.addRule(RelativeLayout.BELOW, holder.itemContent.getId());
            holder.actionBar.setLayoutParams(rlParam);
        }
        // Only 1107 rows get accept and reject listeners here; a 1104 row keeps the null listeners
        // set by resetItemView.
        if (data.type == 1107) {
            holder.acceptButton.setOnClickListener(new ImportAcceptClickListener(this, context, data));
            holder.rejectButton.setOnClickListener(new ImportRejectClickListener(this, context, data));
        }
    }

    /**
     * The 1106 version of the status chain: the same order and card button, but the sentence uses
     * senderName and its own strings, and the accept and reject listeners are set whatever the
     * status.
     */
    private void bindItemView(NotificationCenterActivity$ViewHolder holder, 
        final NotificationMessageItemData data, final Context context) {
        holder.contentText.setSingleLine(true);
        holder.contentText.setEllipsize(TruncateAt.END);
        if (data.status == 3 || data.type == 1104) {
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.cardButton.setVisibility(View.VISIBLE);
            holder.cardButton.setEnabled(true);
            holder.cardButtonIcon.setVisibility(View.GONE);
            holder.cardButtonText.setText(2131495681);

            holder.contentText.setText(WallUtils.convertToDisplayFormat(
                    context.getString(2131496498, data.senderName),
                    false,
                    holder.contentText.getTextSize(),
                    context, 2131296361));
            holder.cardButton.setOnClickListener(new FriendCardClickListener(this, data));
        } else if (data.status == -3) {
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.cardButton.setVisibility(View.VISIBLE);
            holder.cardButton.setEnabled(false);
            holder.cardButtonIcon.setVisibility(View.VISIBLE);
            holder.cardButtonText.setText(2131494244);
        } else if (data.status == 4) {
            holder.contentText.setText(WallUtils.convertToDisplayFormat(
                    context.getString(2131496499, data.senderName),
                    false,
                    holder.contentText.getTextSize(),
                    context, 2131296361));
        } else {
            holder.actionBar.setVisibility(View.VISIBLE);
            holder.requestButtons.setVisibility(View.VISIBLE);
        }
        RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                  getResources().getDimensionPixelSize(2131361931));
        rlParam.leftMargin = getResources().getDimensionPixelSize(2131361929);
        rlParam.rightMargin = getResources().getDimensionPixelSize(2131361930);
        rlParam.addRule(RelativeLayout.BELOW, holder.itemContent.getId());
        holder.actionBar.setLayoutParams(rlParam);
        holder.acceptButton.setOnClickListener(new FriendAcceptClickListener(this, context, data));
        holder.rejectButton.setOnClickListener(new FriendRejectClickListener(this, context, data));
    }

    /**
     * Static so OpenLinkTask can call it with the screen as context; the fetched post goes in
     * "ext_ori_itm" and 0 goes in "extra_from".
     */
    public static void openWallDetail(WallUtils.WallItemData itemData, Context context) {
        Intent wallDetailAct = new Intent(context, WallDetailActivity.class);
        wallDetailAct.putExtra("ext_ori_itm", itemData);
        wallDetailAct.putExtra("extra_from", 0);
        context.startActivity(wallDetailAct);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // Menu positions count the header rows too, so positions inside the header go straight to
        // the default handling.
        if (info.position < getListView().getHeaderViewsCount()) return super.onContextItemSelected(item);
        final NotificationMessageItemData data =
                items.get(info.position - getListView().getHeaderViewsCount());
        // Offline, the choice only shows a toast and nothing is deleted.
        if (!NetworkUtils3.isNetworkConnected(this)) {
            Toast.makeText(this, 2131493701, Toast.LENGTH_SHORT).show();
            return super.onContextItemSelected(item);
        }
        switch(item.getItemId()) {
        // Id 0 is the delete entry added by ItemContextMenuListener; the dialog's positive button
        // starts the delete, and the negative button has no listener, so it only closes the
        // dialog.
        case 0:
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage(2131494353);
            builder.setPositiveButton(2131493440, new DeleteItemConfirmListener(this, data));
            builder.setNegativeButton(2131493397, null);
            builder.show();
            break;
        default:
            break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Once attached, the window is pinned to the top, as wide as the display in pixels and as tall
     * as its parent; the width is read from the display metrics at that moment.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.gravity = Gravity.TOP;

        lp.width = dm.widthPixels; 
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT; 

        getWindow().setAttributes(lp);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK redraws the rows; other results change nothing.
        if (resultCode == RESULT_OK && requestCode == 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        imageLoader.resume();
        // Notification id 1 is the one showUnreadNotification posts, so bringing the screen to the
        // front removes it.
        MLNotificationUtils.dismissNotification(this, 1);
    }

    @Override
    public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The counts include header and footer rows. First visible 10 with 8 visible out of 18
        // gives 18 >= 18, so the end is reached; 17 out of 18 is not.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            scrolledToEnd = true;
        } else {
            scrolledToEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, int scrollState) {
        // Image loading stops during a fling and starts again for any other scroll state.
        if (scrollState == OnScrollListener.SCROLL_STATE_FLING)
            imageLoader.pause();
        else
            imageLoader.resume();
        // Loads more only when the list has come to rest at its end, the last page was full, no
        // refresh or load is running and rows already exist; the last test keeps the empty screen
        // from paging before the first load has produced rows.
        if (scrolledToEnd && scrollState == OnScrollListener.SCROLL_STATE_IDLE
            && hasMore && !refreshing && !loadingMore && !items.isEmpty()) {
            loadMore();
        }
    }

    private void loadMore() {
        // Runs on the same executor as the other row tasks; LoadMoreTask sets loadingMore before
        // fetching.
        AsyncTaskUtils.execute(2, new LoadMoreTask(this), new Void[0]);
    }

    /**
     * Shows a fetched page: it replaces the items (first page, refresh) or is appended to them (more),
     * and sets whether another page may follow and where it starts. A null page (a failed fetch)
     * leaves the items as they are.
     */
    final void showPage(ArrayList<NotificationMessageItemData> result, boolean replace) {
        if (result != null) {
            if (replace) {
                items.clear();
            }
            items.addAll(result);
            // A full page of 20 allows another load; 13 ends paging. If the last page has exactly
            // 20 rows, the next load returns none and ends paging then.
            hasMore = result.size() >= PAGE_SIZE;
            if (!items.isEmpty()) {
                // Only the last row's id matters because pages come newest first and the next
                // request asks for ids below it.
                lastMessageId = items.get(items.size() - 1).id;
            }
            adapter.notifyDataSetChanged();
        }
        // Runs even for a null page, so a failed first load still shows the empty text.
        updateEmptyView();
    }

    /**
     * The text is chosen by network state at the time of the call, so the same empty list reads
     * differently online and offline.
     */
    final void updateEmptyView() {
        if (items.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            if (NetworkUtils3.isNetworkConnected(this)) {
                emptyText.setText(2131496108);
            } else {
                emptyText.setText(2131495254);
            }
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    final void showClearDialog() {
        // Confirming runs ClearAllConfirmListener, which deletes on the server before touching the
        // list or the database.
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessage(2131495120);
        builder.setPositiveButton(2131493440, new ClearAllConfirmListener(this));
        builder.setNegativeButton(2131493397, new ClearAllCancelListener(this));
        builder.show();
    }

    /**
     * Merges the stored unread id preference with the provider rows: each stored row with status 0
     * is added, every other stored row is removed, and ids with no row are kept. The merged set is
     * written back before the rows are deleted, so parseMessages can still mark those ids unread
     * after fresh rows replace them.
     */
    static void cleanupReadNotifications(Context context) {
        String[] unreadIds = MLPreferenceUtils.getSettingString(context, "pref_unread_notification_ids", "").split(",");
        Set<String> idSet = new HashSet<String>();
        for (String id : unreadIds) {
            idSet.add(id);
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(NotificationMessageProvider.CONTENT_URI,
                    new String[] { "id", "status" }, null, null, null);
            // A null cursor leaves the set as read from the preference; the finally block closes
            // any cursor opened.
            if (c != null) while (c.moveToNext()) {
                if (c.getInt(c.getColumnIndex("status")) == STATUS_UNREAD) {
                    idSet.add(c.getString(c.getColumnIndex("id")));
                } else {
                    idSet.remove(c.getString(c.getColumnIndex("id")));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // The ids are joined with commas in the set's own order, which may differ from the stored
        // order.
        StringBuilder unreadIdStr = new StringBuilder();
        for (String id : idSet) {
            if (unreadIdStr.length() > 0) {
                unreadIdStr.append(",");
            }
            unreadIdStr.append(id);
        }
        MLPreferenceUtils.setSettingString(context, "pref_unread_notification_ids", unreadIdStr.toString());
        // Deletes the stored rows whose create_time is above 0; the method logs how many rows
        // went.
        int rows = context.getContentResolver().delete(NotificationMessageProvider.CONTENT_URI,
                "create_time> ?", new String[] { String.valueOf(0) });
        MyLog.info("清理了" + rows + "条旧数据");
    }

    /**
     * GETs the unread count with msgId set to the newest stored id. An empty reply, a non-zero
     * code or any caught exception gives -1. A positive count returns the larger of the server
     * count and the local unread count: server 3 and local 5 give 5. Zero or below is returned
     * unchanged. It does network I/O on the caller's thread.
     */
    public static int fetchUnreadCount(Context context) {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        params.add(new BasicNameValuePair("types",
                ALL_MESSAGE_TYPES));
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("msgId", String.valueOf(getLatestMessageId(context))));
        String url = String.format("http://" + NetworkUrls.HOST + "/notify/v3.1/user/%s/notread", uuid);
        try {
            String s_res = HttpClientUtils.doGet(url, params);
            if (TextUtils.isEmpty(s_res)) return -1;
            JSONObject res = new JSONObject(s_res);
            if (res.getInt("code") != 0) return -1;
            JSONObject data = res.getJSONObject("data");
            int apiResult = data.getInt("count");
            if (apiResult > 0) {
                // With neither notification screen visible, the first page is fetched with
                // includeUnread, which stores its rows, so the local count read next can include
                // them; its returned list is not used.
                if (!resumed && !NotificationCenterBatchHandleActivity.isActivityVisible()) {
                    fetchNotifications(0, PAGE_SIZE, context, true, true);
                }
                int unreadCount0 = WifiMessage.NotificationMessage.getUnreadCount(context);
                if (apiResult > unreadCount0) {
                    unreadCount0 = apiResult;
                }
                return unreadCount0;
            } else {
                return apiResult;
            }
        } catch (MalformedURLException e) {
            MyLog.error(e);
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return -1;
    }

    /**
     * Builds the list request: idstart 0, idend lastmsgId (0 asks for the newest page), limit and
     * isall. On code 0 the page is stored in the provider and returned parsed; any caught
     * exception or other code leaves the result null.
     */
    public static ArrayList<NotificationMessageItemData> fetchNotifications(long lastmsgId,
            int pageSize, Context context, boolean fetchAll, boolean includeUnread) {
        // stays null when the request fails
        ArrayList<NotificationMessageItemData> ret = null;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        params.add(new BasicNameValuePair("types",
                ALL_MESSAGE_TYPES));
        params.add(new BasicNameValuePair("idstart", String
                .valueOf(0)));
        params.add(new BasicNameValuePair("idend", String
                .valueOf(lastmsgId)));
        params.add(new BasicNameValuePair("limit", String.valueOf(pageSize)));
        params.add(new BasicNameValuePair("isall", String.valueOf(fetchAll)));
        params.add(new BasicNameValuePair("uuid", uuid));
        String url = String.format("http://" + NetworkUrls.HOST + "/notify/v3/user/%s/list", uuid);
        try {
            String s_res = HttpClientUtils.doGet(url, params);
            if (!TextUtils.isEmpty(s_res)) {
                JSONObject res = new JSONObject(s_res);
                if (res.getInt("code") == 0) {
                    JSONObject data = res.getJSONObject("data");
                    JSONArray list = data.getJSONArray("list");
                    if (list != null) {
                        // Both branches store the page; includeUnread only adds the cleanup first,
                        // which saves the unread ids and removes the old rows before the new ones
                        // are written.
                        if (includeUnread) {
                            cleanupReadNotifications(context);
                            WifiMessage.NotificationMessage.createNotificationMessageFromJSONArray(list, ALL_MESSAGE_TYPES, context);
                        } else {
                            WifiMessage.NotificationMessage.createNotificationMessageFromJSONArray(list, ALL_MESSAGE_TYPES, context);
                        }
                        // Parsing comes after the cleanup, so it reads the unread id preference
                        // that the cleanup has just written.
                        ret = parseMessages(list, context);
                    } else {
                        ret = new ArrayList<NotificationMessageItemData>();
                    }
                }
            }
        } catch (MalformedURLException e) {
            MyLog.error(e);
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return ret;
    }

    /**
     * Any id listed in the unread preference gets status 0 whatever the server says: with "17,42"
     * stored, message 42 sent as status 1 is built as 0. A missing id, create_time, msg_type,
     * status, resource or msg_data field throws and ends the whole page, and fetchNotifications
     * then returns null.
     */
    public static ArrayList<NotificationMessageItemData> parseMessages(JSONArray messages,
            Context context) throws JSONException {
        String[] unreadIds = MLPreferenceUtils.getSettingString(context, "pref_unread_notification_ids", "").split(",");
        ArrayList<NotificationMessageItemData> ret =
                new ArrayList<NotificationMessageItemData>();
        if (messages != null) {
            for (int i = 0; i < messages.length(); i++) {
                JSONObject jItemData = messages.getJSONObject(i);
                long api_id = jItemData.getLong("id");
                long api_createTime = jItemData.getLong("create_time");
                int api_type = jItemData.getInt("msg_type");
                int status = WifiMessage.NotificationMessage.isExistInArray(String.valueOf(api_id), unreadIds) ?
                        STATUS_UNREAD : jItemData.getInt("status");
                String api_resource = jItemData.getString("resource");
                JSONObject msgData = jItemData.getJSONObject("msg_data");
                ret.add(new NotificationMessageItemData(api_createTime, api_type, api_id,
                        status, api_resource, msgData.toString()));
            }
        }
        return ret;
    }

    /**
     * Joins the ids with commas, so {"5","9"} is sent as "5,9", and POSTs them; true only when the
     * reply has code 0, false on an empty reply or any caught exception.
     */
    public static boolean deleteMessages(String[] msgIds, Context context) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < msgIds.length; i++) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(msgIds[i]);
        }
        boolean ret = false;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        params.add(new BasicNameValuePair("ids", String.valueOf(ids.toString())));
        params.add(new BasicNameValuePair("uuid", uuid));
        String url = "http://" + NetworkUrls.HOST + "/notify/v3/user/" + uuid + "/delete";
        try {
            String s_res = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(s_res)) {
                JSONObject res = new JSONObject(s_res);
                if (res.getInt("code") == 0) {
                    ret = true;
                }
            }
        } catch (MalformedURLException e) {
            MyLog.error(e);
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return ret;
    }

    /**
     * Asks the server to delete all messages of the given types; clear-all passes the newest
     * stored id as msgId. True only for a reply with code 0.
     */
    public static boolean deleteAllMessages(long msgId, String types, Context context) {
        boolean ret = false;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        params.add(new BasicNameValuePair("msgId", String.valueOf(msgId)));
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("types", types));
        String url = "http://" + NetworkUrls.HOST + "/notify/v3/user/" + uuid + "/deleteall";
        try {
            String s_res = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(s_res)) {
                JSONObject res = new JSONObject(s_res);
                if (res.getInt("code") == 0) {
                    ret = true;
                }
            }
        } catch (MalformedURLException e) {
            MyLog.error(e);
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return ret;
    }

    /**
     * A failed count request returns -1, which reads here as having none.
     */
    public static boolean hasUnreadNotifications(Context context) {
        return fetchUnreadCount(context) > 0;
    }

    /**
     * The message id goes in the URL path and in the msgid parameter; true only for a reply with
     * code 0.
     */
    public static boolean markMessageRead(long msgId, Context context) {
        boolean ret = false;
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        params.add(new BasicNameValuePair("msgid", String
                .valueOf(msgId)));
        params.add(new BasicNameValuePair("uuid", uuid));
        String url = "http://" + NetworkUrls.HOST + "/notify/v3/user/" + uuid + "/msg/" + msgId;
        try {
            String s_res = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(s_res)) {
                JSONObject res = new JSONObject(s_res);
                if (res.getInt("code") == 0) {
                    ret = true;
                }
            }
        } catch (MalformedURLException e) {
            MyLog.error(e);
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return ret;
    }

    public static boolean isActivityResumed() {
        return resumed;
    }

    /**
     * Counts of 0 or less are ignored, so only resetUnreadCount brings the count back to 0. With a
     * notification screen in front, listeners hear of the new count through the global handler and
     * no notification appears; otherwise the notification is posted and listeners are told on the
     * caller's thread.
     */
    public static void setUnreadCount(int count) {
        if (count > 0) {
            unreadCount = count;
            MLPreferenceUtils.setSettingInt(AppContext.getContext(), "last_new_notification_count",
                    unreadCount);
            if (resumed || NotificationCenterBatchHandleActivity.isActivityVisible()) {
                CommonApplication.getGlobalHandler().post(new UnreadCountChangedRunnable());
            } else {
                showUnreadNotification(AppContext.getContext(), unreadCount);
                notifyUnreadCountChanged();
            }
        }
    }

    /**
     * Posts under id 1, the id onResume dismisses; tapping opens XMTabActivity with
     * "extra_open_notification_center" set. A count of 0 or below posts nothing.
     */
    public static void showUnreadNotification(Context context, int unreadCount) {
        if (unreadCount > 0) {
            MLNotificationUtils.MLNotificationData notification = new MLNotificationUtils.MLNotificationData();
            notification.contentTitle = context.getString(2131494806);
            notification.contentText = context.getString(2131496287, unreadCount);
            notification.tickerText = notification.contentText;
            notification.notificationID = 1;
            notification.setType(7, context);
            Intent intent = new Intent(context, XMTabActivity.class);
            intent.putExtra("extra_open_notification_center", true);
            notification.setContentIntent(context, notification.notificationID, intent);
            MLNotificationUtils.doNotify(notification, context);
            return;
        }
    }

    /**
     * Passes the current static count to each listener in order. A listener that adds or removes a
     * listener during its callback changes the list mid-walk, and the ArrayList iterator then
     * throws.
     */
    private static void notifyUnreadCountChanged() {
        for (NotificationCenterActivity$NewNotificationCountChangeListener listener : newCountListeners) {
            listener.onCountChanged(unreadCount);
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice for each change.
     */
    public static void addNewNotificationCountListener(NotificationCenterActivity$NewNotificationCountChangeListener l) {
        newCountListeners.add(l);
    }

    public static void removeNewNotificationCountListener(NotificationCenterActivity$NewNotificationCountChangeListener l) {
        // Removes only the first occurrence of the listener.
        newCountListeners.remove(l);
    }

    /**
     * Clears the count and its preference and tells every listener 0 on the caller's thread, with
     * no handler post.
     */
    static void resetUnreadCount() {
        unreadCount = 0;
        MLPreferenceUtils.setSettingInt(AppContext.getContext(), "last_new_notification_count", 0);
        notifyUnreadCountChanged();
    }

    // returns 1 when added, 2 when the friend limit is reached, 0 otherwise
    static int addFriend(Context context, String xiaomiId) {
        int ret = 0;
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        String url = String.format(NetworkUrls.ADD_FRIEND_URL, uuid, xiaomiId);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("friend", xiaomiId));
        params.add(new BasicNameValuePair("verifyMsg", ""));
        params.add(new BasicNameValuePair("referer", "f"));
        try {
            // Success needs "S" equal to "ok" in any case; "E_TooManyFriends" in "R" gives 2, and
            // other replies, an empty body, an IOException or a JSONException give 0.
            String s_res = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(s_res)) {
                JSONObject res = new JSONObject(s_res);
                if (res.has("S") && res.getString("S").equalsIgnoreCase("ok")) {
                    ret = 1;
                } else if ("E_TooManyFriends".equalsIgnoreCase(res.optString("R"))) {
                    ret = 2;
                }
            }
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return ret;
    }

    /**
     * POSTs the removal of the friend; true only when "S" is "ok" in any case, false on an empty
     * reply or any caught exception.
     */
    static boolean deleteFriend(Context context, String xiaomiId) {
        boolean ret = false;
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        String url = String.format(NetworkUrls.DELETE_FRIEND_URL, uuid, xiaomiId);
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("friend", xiaomiId));
        try {
            String s_res = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(s_res)) {
                JSONObject res = new JSONObject(s_res);
                if (res.has("S") && res.getString("S").equalsIgnoreCase("ok")) {
                    ret = true;
                }
            }
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return ret;
    }

    // returns 1 on success, 2 friend limit reached, 3 user not found, 4 cannot add self, 0 otherwise
    static int checkFriendResult(Context context, String xiaomiId) {
        // ret starts at 1, so a reply whose "S" is "ok" keeps 1. result is copied only after the
        // try block finishes, so an exception returns 0 whatever ret was; an empty reply also
        // gives 0.
        int ret = 1;
        int result = 0;
        String uuid = XiaoMiJID.getInstance(context).getUuid();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("uuid", uuid));
        params.add(new BasicNameValuePair("friend", xiaomiId));
        params.add(new BasicNameValuePair("action", String.valueOf(0)));
        String url = String.format(NetworkUrls.FRIEND_ACTION_URL, uuid, xiaomiId);
        try {
            String s_res = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(s_res)) {
                JSONObject res = new JSONObject(s_res);
                if (!res.has("S") || !res.getString("S").equalsIgnoreCase("ok")) {
                    if ("E_UserNotFound".equalsIgnoreCase(res.optString("R"))) {
                        ret = 3;
                    } else if ("E_CannotAddSelf".equalsIgnoreCase(res.optString("R"))) {
                        ret = 4;
                    } else if ("E_TooManyFriends".equalsIgnoreCase(res.optString("R"))) {
                        ret = 2;
                    } else {
                        ret = 0;
                    }
                }
            } else {
                ret = 0;
            }
            result = ret;
        } catch (IOException e) {
            MyLog.error(e);
        } catch (JSONException e) {
            MyLog.error(e);
        }
        return result;
    }

    /**
     * Finds the first 1107 row whose first sender id starts targetId, sets status 3 in memory and
     * in the provider, redraws through runOnUiThread, and stops at that row; other matches are
     * left alone.
     */
    private void onReplySent(String targetId) {
        for (int i = 0; i < items.size(); i++) {
            NotificationMessageItemData data = items.get(i);
            if (data.type == 1107
                    && targetId.startsWith(data.senders.get(0).id)) {
                data.status = 3;
                WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(data.id),
                        3, this);
                runOnUiThread(new RefreshListRunnable(this));
                break;
            }
        }
    }

    private void handleFriendAction(boolean isAccept, NotificationMessageItemData data) {
        // The row's status changes in FriendActionTask before and after the request, so the list
        // shows progress and the outcome.
        AsyncTaskUtils.execute(2, new FriendActionTask(this, data, isAccept), new Void[0]);
    }

    /**
     * POSTs a group share and returns a two-slot array: slot 0 is the reply's code as text, null
     * when the reply has no "code"; slot 1 is "description", empty when absent. An empty reply or
     * any exception leaves both slots null. It does network I/O on the caller's thread.
     */
    final String[] postAndParseResult(String shareId, String shareSource, String shareSourceName, String friendXiaomiId) {
        String[] result = new String[2];
        try {
            String uuid = XiaoMiJID.getInstance(this).getUuid();
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The group id from JIDUtils.getGroupId goes both into the URL and into the gid
            // parameter.
            String encodedShareId = JIDUtils.getGroupId(shareId);
            String url = String.format(NetworkUrls.GROUP_SHARE_URL, uuid, encodedShareId);
            params.add(new BasicNameValuePair("type", shareSource));
            params.add(new BasicNameValuePair("id", shareSourceName));
            params.add(new BasicNameValuePair("uuid", uuid));
            params.add(new BasicNameValuePair("gid", encodedShareId));
            // msgid is sent only when a non-empty value is given.
            if(!TextUtils.isEmpty(friendXiaomiId)){
                params.add(new BasicNameValuePair("msgid", friendXiaomiId));
            }
            String jsonResult = HttpClientUtils.doPost(url, params);
            if (!TextUtils.isEmpty(jsonResult)) {
                JSONObject json = new JSONObject(jsonResult);
                if(json.has("code")) 
                    result[0] = String.valueOf(json.getInt("code"));
                
                result[1] = json.optString("description");
            }
        } catch (JSONException e) {
            MyLog.error(e);
        } catch (Exception e) {
            MyLog.error(e);
        }
        return result;
    }

    /**
     * Inflates one notification row (used by this list and the batch screen) and keeps its
     * ViewHolder under the tag key R.id.notification_item_content; the plain tag is left for the
     * row's NotificationMessageItemData.
     */
    static View newItemView(Context context, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.notification_center_list_item, parent, false);
        NotificationCenterActivity$ViewHolder holder = new NotificationCenterActivity$ViewHolder();
        holder.itemContent = view.findViewById(R.id.notification_item_content);
        holder.contentText = (TextView) view.findViewById(R.id.notification_content_text);
        holder.extraText = (TextView) view.findViewById(R.id.notification_extra_text);
        holder.thumbnailView = view.findViewById(R.id.notification_thumbnail);
        holder.previewView = view.findViewById(R.id.notification_preview);
        holder.actionBar = view.findViewById(R.id.notification_action_bar);
        holder.requestButtons = view.findViewById(R.id.notification_request_buttons);
        holder.acceptButton = view.findViewById(R.id.notification_accept_button);
        holder.rejectButton = view.findViewById(R.id.notification_reject_button);
        holder.cardButton = view.findViewById(R.id.notification_card_button);
        holder.cardButtonIcon = view.findViewById(R.id.notification_card_button_icon);
        holder.cardButtonText = (TextView) view.findViewById(R.id.notification_card_button_text);
        holder.selectionBox = view.findViewById(R.id.select_checkbox);
        view.setTag(R.id.notification_item_content, holder);
        return view;
    }

    /**
     * The row's main text: the first sender's name followed by the description of the message
     * type (the type's position in the type-action array picks the description).
     */
    static CharSequence getItemText(Context context, NotificationMessageItemData data) {
        // Reads both arrays on each call. For type 1104 listed third in the actions the third
        // description is used; if the descriptions array is shorter the text is empty, and with no
        // senderName only the description shows.
        String[] actions = context.getResources().getStringArray(2131165220);
        String[] descriptions = context.getResources().getStringArray(2131165221);
        int index = indexOfString(String.valueOf(data.type), actions);
        String description = index < descriptions.length ? descriptions[index] : "";
        return TextUtils.isEmpty(data.senderName) ? description : data.senderName + " " + description;
    }

    /**
     * The list's rows: each shows items[position], its tag is the item (onListItemClick), and the
     * friend rows get their request/card buttons from bindContentItem (1104, 1107) or bindItemView
     * (1106). The selection box belongs to the batch screen and stays hidden here.
     */
    static class NotificationListAdapter extends BaseAdapter {
        private final NotificationCenterActivity activity;
        private final Context context;

        NotificationListAdapter(NotificationCenterActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public int getCount() {
            // The count comes straight from the static list, so every change to items must be
            // followed by notifyDataSetChanged before the list lays out again.
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled views keep their holder under the keyed tag from newItemView, so only new
            // rows pay for the inflate and lookups.
            View view = convertView != null ? convertView : newItemView(context, parent);
            NotificationCenterActivity$ViewHolder holder =
                    (NotificationCenterActivity$ViewHolder) view.getTag(R.id.notification_item_content);
            NotificationMessageItemData data = items.get(position);
            // The plain tag is replaced with this position's item before binding, so
            // onListItemClick reads the item now shown and not the one the view held before.
            view.setTag(data);
            // Reset comes before any bind, so the binders below only turn on what their item
            // needs.
            activity.resetItemView(holder);
            holder.selectionBox.setVisibility(View.GONE);
            holder.contentText.setText(getItemText(context, data));
            // Rows of other types keep only the text from getItemText, with every optional part
            // hidden.
            if (data.type == 1104 || data.type == 1107) {
                activity.bindContentItem(holder, data, context);
            } else if (data.type == 1106) {
                activity.bindItemView(holder, data, context);
            }
            return view;
        }
    }

    /** Long-pressing a message row offers delete (item 0, handled by onContextItemSelected). */
    static class ItemContextMenuListener implements View.OnCreateContextMenuListener {
        private final NotificationCenterActivity activity;

        ItemContextMenuListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            int index = info.position - activity.getListView().getHeaderViewsCount();
            // Header and footer positions fall outside items, so they get no menu.
            if (index < 0 || index >= items.size()) {
                return;
            }
            // Id 0 matches the single case in onContextItemSelected.
            menu.add(0, 0, 0, R.string.delete);
        }
    }

    /** The title bar's right button asks before clearing all notifications (showClearDialog). */
    static class TitleBarRightClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;

        TitleBarRightClickListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showClearDialog();
        }
    }

    /**
     * Opens the post a wall notification (1100-1103) links to: the post id is the link's last path
     * segment, the post is fetched with WallUtils.pullWallMsgByActIds and shown by openWallDetail.
     * A failed fetch shows the network toast.
     */
    static class OpenLinkTask extends AsyncTask<String, Void, WallUtils.WallItemData> {
        private final NotificationCenterActivity activity;

        OpenLinkTask(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        protected WallUtils.WallItemData doInBackground(String... urls) {
            // A missing url or one with no last path segment gives null, which shows the network
            // toast.
            if (TextUtils.isEmpty(urls[0])) {
                return null;
            }
            // The post id is the last path segment: a url ending in "/act/123" gives "123".
            String actId = Uri.parse(urls[0]).getLastPathSegment();
            if (TextUtils.isEmpty(actId)) {
                return null;
            }
            // The post is pulled in the background by its id; an empty or null result gives null.
            List<WallUtils.WallItemData> result = WallUtils.pullWallMsgByActIds(new String[] { actId }, activity, 0);
            return result == null || result.isEmpty() ? null : result.get(0);
        }

        @Override
        protected void onPostExecute(WallUtils.WallItemData itemData) {
            if (itemData != null) {
                openWallDetail(itemData, activity);
            } else {
                Toast.makeText(activity, 2131493701, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The title bar's left button (the dialogs' cancel text) closes the screen. */
    static class TitleBarLeftClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;

        TitleBarLeftClickListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /** The clear view asks before clearing all notifications (showClearDialog). */
    static class ClearViewClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;

        ClearViewClickListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showClearDialog();
        }
    }

    /** The clear dialog's cancel button closes the dialog; nothing is cleared. */
    static class ClearAllCancelListener implements android.content.DialogInterface.OnClickListener {
        private final NotificationCenterActivity activity;

        ClearAllCancelListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Shows the newest page when the screen opens: the list replaces the items, and the footer
     * shows loading until the request ends and the empty text after it.
     */
    static class InitialLoadTask extends AsyncTask<Void, Void, ArrayList<NotificationMessageItemData>> {
        private final NotificationCenterActivity activity;

        InitialLoadTask(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // refreshing is set on the UI thread before the request so that an early pull-down is
            // turned down while this load runs.
            activity.refreshing = true;
            activity.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<NotificationMessageItemData> doInBackground(Void... params) {
            // fetchAll true and includeUnread false: the newest page is stored and parsed without
            // first cleaning up the stored rows.
            return fetchNotifications(0, PAGE_SIZE, activity, true, false);
        }

        @Override
        protected void onPostExecute(ArrayList<NotificationMessageItemData> result) {
            activity.refreshing = false;
            activity.loadingView.setVisibility(View.GONE);
            // refreshing and the loading view are cleared before showPage, so its footer state and
            // any following scroll see the load as finished.
            activity.showPage(result, true);
        }
    }

    /** Pull-down refresh fetches the newest page again and replaces the items with it. */
    static class PullRefreshListener implements PullDownRefreshListView.OnRefreshListener {
        private final NotificationCenterActivity activity;
        private ArrayList<NotificationMessageItemData> result;

        PullRefreshListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onBeforeRefresh() {
            // A refresh already running, the first load included, makes this return false and the
            // pull does nothing.
            if (activity.refreshing) {
                return false;
            }
            activity.refreshing = true;
            return true;
        }

        @Override
        public boolean doRefreshInBackground() {
            // The page is kept in a field for onPostRefresh; success means only that the request
            // returned a list.
            result = fetchNotifications(0, PAGE_SIZE, activity, true, false);
            return result != null;
        }

        @Override
        public void onPostRefresh(boolean success) {
            activity.refreshing = false;
            // A failed refresh passes null, so the shown rows stay and only the empty view is
            // checked.
            activity.showPage(success ? result : null, true);
        }

        @Override
        public void onPullDownStarted() {
        }
    }

    /** Loads the page after lastMessageId when the list is scrolled to its end, and appends it. */
    static class LoadMoreTask extends AsyncTask<Void, Void, ArrayList<NotificationMessageItemData>> {
        private final NotificationCenterActivity activity;

        LoadMoreTask(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            activity.loadingMore = true;
            activity.loadingView.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<NotificationMessageItemData> doInBackground(Void... params) {
            // Continues below the current last row; the value is read when the task runs, so it is
            // the one set by the last showPage.
            return fetchNotifications(activity.lastMessageId, PAGE_SIZE, activity, true, false);
        }

        @Override
        protected void onPostExecute(ArrayList<NotificationMessageItemData> result) {
            activity.loadingMore = false;
            activity.loadingView.setVisibility(View.GONE);
            // Appends, never replaces, so rows already shown keep their places.
            activity.showPage(result, false);
        }
    }

    /** Marks one message read on the server; on success the row and its stored status become read. */
    static class MarkReadTask extends AsyncTask<Long, Void, Boolean> {
        private final NotificationCenterActivity activity;
        private final NotificationMessageItemData data;

        MarkReadTask(NotificationCenterActivity activity, NotificationMessageItemData data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        protected Boolean doInBackground(Long... ids) {
            // The server is asked first; the stored status becomes STATUS_READ only after it
            // agrees, so local and server state do not part on failure.
            boolean ok = markMessageRead(ids[0], activity);
            if (ok) {
                WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(ids[0]), STATUS_READ, activity);
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // On failure the row keeps its old status, and markItemRead will send again on the
            // next tap.
            if (ok) {
                data.status = STATUS_READ;
                activity.adapter.notifyDataSetChanged();
            }
        }
    }

    /** The contact card button of a row opens the first sender's name card. */
    static class ContactCardClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;
        private final NotificationMessageItemData data;
        private final Context context;

        ContactCardClickListener(NotificationCenterActivity activity, NotificationMessageItemData data, Context context) {
            this.activity = activity;
            this.data = data;
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // Opens the name card of the first sender; the row reaches this button only when it
            // has a sender.
            NameCardLauncher.open(context, JIDUtils.getFullJid(data.senders.get(0).id));
        }
    }

    /** The card button of an accepted friend request opens the sender's name card. */
    static class FriendCardClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;
        private final NotificationMessageItemData data;

        FriendCardClickListener(NotificationCenterActivity activity, NotificationMessageItemData data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            NameCardLauncher.open(activity, JIDUtils.getFullJid(data.senders.get(0).id));
        }
    }

    /** Accept button of an imported contact's friend request (type 1107). */
    static class ImportAcceptClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;
        private final Context context;
        private final NotificationMessageItemData data;

        ImportAcceptClickListener(NotificationCenterActivity activity, Context context, NotificationMessageItemData data) {
            this.activity = activity;
            this.context = context;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            activity.handleFriendAction(true, data);
        }
    }

    /** Reject button of an imported contact's friend request (type 1107). */
    static class ImportRejectClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;
        private final Context context;
        private final NotificationMessageItemData data;

        ImportRejectClickListener(NotificationCenterActivity activity, Context context, NotificationMessageItemData data) {
            this.activity = activity;
            this.context = context;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            activity.handleFriendAction(false, data);
        }
    }

    /** Accept button of a friend request row. */
    static class FriendAcceptClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;
        private final Context context;
        private final NotificationMessageItemData data;

        FriendAcceptClickListener(NotificationCenterActivity activity, Context context, NotificationMessageItemData data) {
            this.activity = activity;
            this.context = context;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            activity.handleFriendAction(true, data);
        }
    }

    /** Reject button of a friend request row. */
    static class FriendRejectClickListener implements View.OnClickListener {
        private final NotificationCenterActivity activity;
        private final Context context;
        private final NotificationMessageItemData data;

        FriendRejectClickListener(NotificationCenterActivity activity, Context context, NotificationMessageItemData data) {
            this.activity = activity;
            this.context = context;
            this.data = data;
        }

        @Override
        public void onClick(View v) {
            activity.handleFriendAction(false, data);
        }
    }

    /**
     * Accepts (adds the sender as friend) or rejects (deletes the sender) a friend request. While
     * it runs the row shows as handling; on success the row and its stored status become accepted
     * or rejected, otherwise the row goes back to not handled.
     */
    static class FriendActionTask extends AsyncTask<Void, Void, Boolean> {
        private final NotificationCenterActivity activity;
        private final NotificationMessageItemData data;
        private final boolean isAccept;

        FriendActionTask(NotificationCenterActivity activity, NotificationMessageItemData data, boolean isAccept) {
            this.activity = activity;
            this.data = data;
            this.isAccept = isAccept;
        }

        @Override
        protected void onPreExecute() {
            // The in-progress status is set on the UI thread before the request so the redraw
            // shows it at once; the binders' status chain then decides which buttons appear.
            data.status = WifiMessage.NotificationMessage.NOTIFICATION_STATUS_HANDLING;
            activity.adapter.notifyDataSetChanged();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String xiaomiId = data.senders.get(0).id;
            // Accept counts as done only when addFriend returns 1, so a friend-limit reply (2) is
            // a failure; reject counts as done when deleteFriend succeeds.
            boolean ok = isAccept ? addFriend(activity, xiaomiId) == 1 : deleteFriend(activity, xiaomiId);
            // The provider is updated only on success and before returning, so the stored status
            // matches what onPostExecute shows.
            if (ok) {
                WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(data.id), isAccept
                        ? WifiMessage.NotificationMessage.NOTIFICATION_STATUS_ACCEPTED
                        : WifiMessage.NotificationMessage.NOTIFICATION_STATUS_REJECTED, activity);
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (ok) {
                data.status = isAccept ? WifiMessage.NotificationMessage.NOTIFICATION_STATUS_ACCEPTED
                        : WifiMessage.NotificationMessage.NOTIFICATION_STATUS_REJECTED;
            } else {
                // Any failure puts the row back to not handled, so its buttons come back and the
                // user can try again.
                data.status = WifiMessage.NotificationMessage.NOTIFICATION_STATUS_HAS_NOT_BEEN_HANDLED;
            }
            activity.adapter.notifyDataSetChanged();
        }
    }

    /** Confirming the delete dialog deletes the message on the server, then from the list and the database. */
    static class DeleteItemConfirmListener implements android.content.DialogInterface.OnClickListener {
        private final NotificationCenterActivity activity;
        private final NotificationMessageItemData data;

        DeleteItemConfirmListener(NotificationCenterActivity activity, NotificationMessageItemData data) {
            this.activity = activity;
            this.data = data;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    String id = String.valueOf(data.id);
                    // The server delete comes first; the local row goes only if it succeeded, so a
                    // failed delete leaves both the list and the database as they were.
                    boolean ok = deleteMessages(new String[] { id }, activity);
                    if (ok) {
                        WifiMessage.NotificationMessage.deleteNotificationMessageByNotiId(id, activity);
                    }
                    return ok;
                }

                @Override
                protected void onPostExecute(Boolean ok) {
                    if (ok) {
                        // The item is removed by object and not by position, so rows added or
                        // dropped while the request ran do not shift the target.
                        items.remove(data);
                        activity.adapter.notifyDataSetChanged();
                        activity.updateEmptyView();
                    }
                }
            }, new Void[0]);
        }
    }

    /**
     * Confirming the clear dialog deletes all messages up to the newest stored one on the server,
     * then empties the list and the database.
     */
    static class ClearAllConfirmListener implements android.content.DialogInterface.OnClickListener {
        private final NotificationCenterActivity activity;

        ClearAllConfirmListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Void... params) {
                    // The newest stored id bounds the server clear; only after success are all
                    // provider rows deleted, with no selection.
                    boolean ok = deleteAllMessages(getLatestMessageId(activity), ALL_MESSAGE_TYPES, activity);
                    if (ok) {
                        activity.getContentResolver().delete(NotificationMessageProvider.CONTENT_URI, null, null);
                    }
                    return ok;
                }

                @Override
                protected void onPostExecute(Boolean ok) {
                    if (ok) {
                        items.clear();
                        // hasMore goes false so that scrolling the now-empty list does not start a
                        // load.
                        activity.hasMore = false;
                        activity.adapter.notifyDataSetChanged();
                        activity.updateEmptyView();
                    }
                }
            }, new Void[0]);
        }
    }

    /** Posted after an item's status changed (onReplySent): redraws the list on the UI thread. */
    static class RefreshListRunnable implements Runnable {
        private final NotificationCenterActivity activity;

        RefreshListRunnable(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Redraws from the current items without changing them; both the reply handler and the
            // buddy listener post it to the UI thread.
            activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Posted by setUnreadCount while the notification screens are in front: the listeners are told
     * the new count on the main thread, and no notification is shown.
     */
    static class UnreadCountChangedRunnable implements Runnable {
        @Override
        public void run() {
            notifyUnreadCountChanged();
        }
    }

    /** Buddy cache changes redraw the list on the UI thread, so the senders' names and avatars stay current. */
    static class NotificationBuddyChangeListener implements BuddyCache.BuddyDataChangeListener {
        private final NotificationCenterActivity activity;

        NotificationBuddyChangeListener(NotificationCenterActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onBuddyDataChanged(int change, HashSet<String> changedBuddyList) {
            // Any buddy change, whatever its kind or list, redraws the whole list on the UI
            // thread.
            activity.runOnUiThread(new RefreshListRunnable(activity));
        }
    }

    /**
     * One notification row of the list API: id, type, status, create time and resource, plus what
     * the row shows and opens, read from msg_data and its moredata object per message type. Fields
     * a type does not use stay null.
     */
    public static class NotificationMessageItemData {
        public final long createTime;
        public final int type;
        public final long id;
        /**
         * The only mutable state of a row: marking read, friend actions and onReplySent change it,
         * and the binders read it to pick the buttons.
         */
        public int status;
        public final String resource;
        /**
         * Filled in order: the top-level "uuid" sender first, then each entry of "users".
         */
        public final ArrayList<Sender> senders = new ArrayList<Sender>();
        /**
         * The first sender's name, or null when the message named no one.
         */
        public String senderName;
        public String extra;
        public String groupId;
        public String referMsgId;
        public String mucExtra;
        public String url;

        /** A user named by the message: id is the user's uuid, name the nick. */
        public static class Sender {
            public final String id;
            public final String name;

            public Sender(String id, String name) {
                this.id = id;
                this.name = name;
            }
        }

        public NotificationMessageItemData(long createTime, int type, long id, int status, String resource,
                String msgData) {
            this.createTime = createTime;
            this.type = type;
            this.id = id;
            this.status = status;
            this.resource = resource;
            // A JSONException is logged and the fields keep what they held when it was thrown: bad
            // moredata text throws before any sender is read, leaving senders empty and every text
            // field null.
            try {
                JSONObject msgDataObj = new JSONObject(msgData);
                JSONObject mdObj = null;
                // moredata comes as JSON text inside msg_data, so it is parsed a second time; an
                // absent or empty value leaves mdObj null and skips the per-type fields.
                if (!TextUtils.isEmpty(msgDataObj.optString("moredata"))) {
                    mdObj = new JSONObject(msgDataObj.optString("moredata"));
                }
                if (msgDataObj.has("uuid")) {
                    // optLong reads the uuid as a number, so a value that is not numeric becomes
                    // "0".
                    senders.add(new Sender(String.valueOf(msgDataObj.optLong("uuid")), msgDataObj.optString("name")));
                }
                JSONArray users = msgDataObj.optJSONArray("users");
                if (users != null) {
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject userObj = users.getJSONObject(i);
                        if (userObj != null) {
                            senders.add(new Sender(String.valueOf(userObj.optLong("uuid")), userObj.optString("name")));
                        }
                    }
                }
                if (!senders.isEmpty()) {
                    senderName = senders.get(0).name;
                }
                // notiAbbr from msg_data wins over the one inside moredata; its url may later be
                // replaced by the type 1 case below.
                JSONObject abbrObj = msgDataObj.optJSONObject("notiAbbr");
                if (abbrObj == null && mdObj != null) {
                    abbrObj = mdObj.optJSONObject("notiAbbr");
                }
                if (abbrObj != null) {
                    url = abbrObj.optString("url");
                }
                if (mdObj != null) {
                    switch (type) {
                    case 1:
                        // Type 1 takes url from "value" and extra from "type" as text, so a type
                        // of 1 gives "1", which onListItemClick sends to ACTION_VIEW.
                        url = mdObj.optString("value");
                        extra = String.valueOf(mdObj.optLong("type"));
                        break;
                    case 1107:
                        extra = mdObj.optString("source");
                        break;
                    case 1200:
                        // Type 1200 keeps the group, the "jump" target that onListItemClick
                        // switches on, the msgId it parses as a number and "jump-extra" for the
                        // chat target.
                        groupId = mdObj.optString("gid");
                        extra = mdObj.optString("jump");
                        referMsgId = mdObj.optString("msgId");
                        mucExtra = mdObj.optString("jump-extra");
                        break;
                    case 1202:
                        groupId = mdObj.optString("gid");
                        referMsgId = mdObj.optString("msgId");
                        break;
                    case 1201:
                    case 1203:
                        groupId = mdObj.optString("gid");
                        break;
                    case 1204:
                        groupId = mdObj.optString("gid");
                        extra = mdObj.optString("key");
                        break;
                    default:
                        break;
                    }
                }
            } catch (JSONException e) {
                MyLog.error(e);
            }
        }
    }
}
