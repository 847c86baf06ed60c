/*
 * Abstract list screen for one category of server notifications, plus the static helpers that talk
 * to the notification web service and the local notification provider. Subclasses supply the
 * adapter, the live item list and a comma-separated type string. onCreate wires a pull-down list
 * whose refresh fetches the newest page with idEnd 0, wipes and repopulates the local rows for
 * those types, and resets the category's unread counter; scrolling to the end then pages further
 * back from mLastPulledNotificationMessageId. Item JSON becomes NotificationMessageItemData, whose
 * constructor fills display fields per message type. Static NotReadData holders for the wall, vote
 * and group categories are refreshed by pullNewNotiCount and reported either to the instance in
 * sInstance or by broadcast.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.caches.ContactCache;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.statistic.MiliaoProfile;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.network.HttpV3GetProcessorMilink;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.providers.NotificationMessageProvider;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.network.HttpHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseNotificationActivity extends BaseListActivity implements AbsListView.OnScrollListener {
    /**
     * Opens the wall detail screen for one item, passing the item under the "ext_ori_itm" extra
     * with "extra_from" fixed at 0. It is static, so callers need only a Context.
     */
    public static void startWallDetailActivity(WallUtils.WallItemData data, Context context) {
        Intent intent = new Intent(context, WallDetailActivity.class);
        intent.putExtra("ext_ori_itm", data);
        intent.putExtra("extra_from", 0);
        context.startActivity(intent);
    }

    /**
     * Page size. The instance getNotificationMessages sends it as limit1, and
     * loadMoreNotifications compares each page against it: a page shorter than 20 turns automatic
     * paging off.
     */
    public static final int PER_PAGE_COUNT = 20;
    private static final String TAG = "BaseNotificationActivity";
    private static final int MENU_DELETE = 0;

    /**
     * Type lists are comma-separated codes that go straight into SQL IN clauses and request
     * parameters. The category checks compare whole strings, so getNotificationTypes must return
     * one of these constants exactly, with the codes in the same order, for a check to match.
     */
    public static final String OTHER_NOTIFICATION_TYPES = "1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204";
    public static final String FRIEND_REQUEST_NOTIFICATION_TYPES = "1104,1107,1108";
    public static final int TYPE_FRIEND_REQUEST_NOTIFICAITON = 0;
    public static final int TYPE_OTHER_NOTIFICAITON = 1;
    /**
     * Intent extra read in onCreate. When it is true, refreshes keep only items with status 0,
     * pages are requested with isall1 false, and an extra footer offers to load the older
     * messages.
     */
    public static final String EXTRA_ONLY_SHOW_UNREAD = "only_show_unread";

    /**
     * Asks the server how many notifications are newer than the local copy, in up to three type
     * groups. Each non-empty typesN is sent with msgIdN, and reply entries named types1..types3
     * land at indices 0..2. Returns an empty list when there is no account instance. Returns null
     * when the reply is empty or its code is not 0. Returns whatever was collected before a JSON
     * error.
     */
    public static ArrayList<NotReadData> getNewNotificationCount(Context context, String types1, String types2, String types3) {
        ArrayList<NotReadData> countList = new ArrayList<NotReadData>();
        if (XiaoMiJID.getInstance() != null) {
            ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
            String uuid = XiaoMiJID.getInstance().getUUID();
            if (!TextUtils.isEmpty(types1)) {
                values.add(new BasicNameValuePair("types1", types1));

                // msgId is the highest id stored locally for these types, which tells the server
                // where the device's copy ends. It is 0 when nothing of these types is stored.
                values.add(new BasicNameValuePair("msgId1", String.valueOf(getNotificationMessageMaxId(context, types1))));
            }
            if (!TextUtils.isEmpty(types2)) {
                values.add(new BasicNameValuePair("types2", types2));
                values.add(new BasicNameValuePair("msgId2", String.valueOf(getNotificationMessageMaxId(context, types2))));
            }
            if (!TextUtils.isEmpty(types3)) {
                values.add(new BasicNameValuePair("types3", types3));
                values.add(new BasicNameValuePair("msgId3", String.valueOf(getNotificationMessageMaxId(context, types3))));
            }
            NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
            values.add(uuidPair);
            // The account UUID appears both in the path and as the uuid parameter.
            String partUrl = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/%s/notread/group";
            String url = String.format(partUrl, uuid);
            long now1 = System.currentTimeMillis();
            try {
                String result = HttpHelper.httpRequest(GlobalData.app(),
                        url, values, new HttpV3GetProcessorMilink(null));
                if (TextUtils.isEmpty(result)) {
                    countList = null;
                } else {
                    JSONObject resObj = new JSONObject(result);
                    // optInt with a -1 default treats a missing code as a failure instead of
                    // throwing.
                    if (resObj.optInt("code", -1) != 0) {
                        countList = null;
                    } else {
                        JSONObject rObj = resObj.getJSONObject("data");
                        JSONArray listAry = rObj.getJSONArray("list");
                        for (int i = 0; i < listAry.length(); i++) {
                            JSONObject listObj = listAry.getJSONObject(i);
                            String name = listObj.getString("name");
                            int newCount = listObj.getInt("count");
                            // The icon is optional: it is read from
                            // lastest.msg_data.moredata.user_icon and stays null if any level is
                            // missing. name and count are required, and getString/getInt throw
                            // when they are absent.
                            JSONObject lastest = listObj.optJSONObject("lastest");
                            String icon = null;
                            if (lastest != null) {
                                JSONObject msgData = lastest.optJSONObject("msg_data");
                                if (msgData != null) {
                                    JSONObject moreData = msgData.optJSONObject("moredata");
                                    if (moreData != null) {
                                        icon = moreData.optString("user_icon");
                                    }
                                }
                            }
                            NotReadData data = new NotReadData();
                            data.count = newCount;
                            data.icon = icon;
                            // Entries are placed by name, not by their order in the array, and
                            // unknown names are ignored. Because putCountAt pads with empty
                            // NotReadData, a reply holding only types3 still yields three
                            // elements, the first two with count 0.
                            if ("types1".equalsIgnoreCase(name)) {
                                putCountAt(countList, 0, data);
                            } else if ("types2".equalsIgnoreCase(name)) {
                                putCountAt(countList, 1, data);
                            } else if ("types3".equalsIgnoreCase(name)) {
                                putCountAt(countList, 2, data);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }
        return countList;
    }

    /**
     * Pads the list with blank NotReadData until index exists, then overwrites that slot. Example:
     * for an empty list and index 2, three blanks are added (sizes 1, 2, 3) and slot 2 is
     * replaced. Afterwards the size is at least index + 1.
     */
    private static void putCountAt(ArrayList<NotReadData> list, int index, NotReadData data) {
        while (list.size() <= index) {
            list.add(new NotReadData());
        }
        list.set(index, data);
    }

    /**
     * Same padding rule as putCountAt, applied to per-group item lists. So lists.get(0) exists
     * whenever any group was placed; a reply with only types2 leaves an empty list at index 0.
     */
    private static void putListAt(ArrayList<ArrayList<NotificationMessageItemData>> lists, int index, ArrayList<NotificationMessageItemData> list) {
        while (lists.size() <= index) {
            lists.add(new ArrayList<NotificationMessageItemData>());
        }
        lists.set(index, list);
    }

    /**
     * Subclass hooks. The base class adds to, removes from, clears and replaces the list returned
     * by getNotiMsgItemDataList, and then only calls notifyDataSetChanged. The adapter must
     * therefore render that same list.
     */
    protected abstract BaseAdapter getBaseAdapter();

    protected abstract ArrayList<NotificationMessageItemData> getNotiMsgItemDataList();

    protected abstract void setNotiMsgItemDataList(ArrayList<NotificationMessageItemData> dataList);
    
    /**
     * Deletes on the server only. Because isDeleteDbData is false, the local row and the on-screen
     * item both stay.
     */
    protected void deleteNotificationMessageItemFromServer(final NotificationMessageItemData data) {
        deleteNotificationMessageItem(data, false);
    }
    
    /**
     * Deletes one item on the server in the background. When isDeleteDbData is true and the server
     * agrees, it also removes the local row and the list entry. Without a network it only shows a
     * toast. The progress dialog and result toasts appear only for the friend-request category,
     * and cancelling that dialog cancels the task.
     */
    protected void deleteNotificationMessageItem(final NotificationMessageItemData data, final boolean isDeleteDbData) {
        if (Network.hasNetwork(this)) {
            if (isFriendRequestNotifications()) {
                MiliaoStatistic.recordAction(this, 11102);
            } else {
                MiliaoStatistic.recordAction(this, 11104);
            }
            // Network and provider calls run in doInBackground; the item list is touched only in
            // onPostExecute, on the main thread.
            AsyncTaskUtils.exe(2, new AsyncTask<String, Void, Boolean>() {
                MLProgressDialog progressDialog;

                @Override
                protected void onPreExecute() {
                    if (isFriendRequestNotifications()) {
                        progressDialog = MLProgressDialog.show(BaseNotificationActivity.this,
                                null, getString(R.string.wall_deleting));
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                cancel(true);
                            }
                        });
                    }
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    boolean result = BaseNotificationActivity.deleteNotificationMessageByIds(new String[] { String.valueOf(data.notiId) },
                            BaseNotificationActivity.this);
                    // The local row is removed only after the server confirms, so a failed request
                    // leaves both the database and the screen unchanged.
                    if (result && isDeleteDbData) {
                        WifiMessage.NotificationMessage.deleteNotificationMessageByNotiId(String.valueOf(data.notiId), BaseNotificationActivity.this);
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    // progressDialog is created only in the friend-request branch of onPreExecute,
                    // so the same condition guards the dismiss. The dismiss is also skipped once
                    // the activity is finishing.
                    if (isFriendRequestNotifications() && !BaseNotificationActivity.this.isFinishing()) {
                        progressDialog.dismiss();
                    }
                    if (result) {
                        if (isDeleteDbData) {
                            getNotiMsgItemDataList().remove(data);
                            getBaseAdapter().notifyDataSetChanged();
                        }
                        if (isFriendRequestNotifications()) {
                            Toast.makeText(BaseNotificationActivity.this, R.string.wall_deleting_success, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isFriendRequestNotifications()) {
                            Toast.makeText(BaseNotificationActivity.this, R.string.wall_deleting_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new String[0]);
        } else {
            Toast.makeText(BaseNotificationActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Maps the menu position back to the item list by subtracting the header count: with one
     * pull-down header, position 3 is item 2. Header rows go to the superclass untouched.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (info.position < getListView().getHeaderViewsCount()) {
            return super.onContextItemSelected(item);
        } else {
            final NotificationMessageItemData data = getNotiMsgItemDataList().get(info.position - getListView().getHeaderViewsCount());
            switch (item.getItemId()) {
            case MENU_DELETE:
                deleteNotificationMessageItem(data, true);
                break;
            }
            return super.onContextItemSelected(item);
        }
    }

    /**
     * True only when the type string equals the friend-request list, ignoring case. This flag
     * turns on the dialogs and toasts, the delete menu and the friend-request preference key.
     */
    protected boolean isFriendRequestNotifications() {
        return FRIEND_REQUEST_NOTIFICATION_TYPES.equalsIgnoreCase(getNotificationTypes());
    }
    
    /**
     * Besides the other list, the group, vote and wall lists also count as other notifications.
     * This decides whether the empty state gets the image layout in refreshListViewShowInfoArea.
     */
    protected boolean isOtherNotifications() {
        return OTHER_NOTIFICATION_TYPES.equalsIgnoreCase(getNotificationTypes()) || isMucNotification() ||
                isVote() || isWall();
    }
    
    /**
     * Marks an item as handled. Only items with status -2 or 0 are posted. On server success the
     * local row and the in-memory item both get status -1, and the adapter redraws. A failed post
     * changes nothing, so the item can be posted again later.
     */
    public void doPostNotiMsgHasBeenHandledStatus(final NotificationMessageItemData notiMsgItemData) {
        if (notiMsgItemData.status == -2 || notiMsgItemData.status == 0) {
            AsyncTaskUtils.exe(2, new AsyncTask<Long, Void, Boolean>() {
                @Override
                protected Boolean doInBackground(Long... values) {
                    boolean result = doPostNotificationMessageStatus(values[0], BaseNotificationActivity.this);
                    if (result) {
                        WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(values[0]), -1, BaseNotificationActivity.this);
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (result) {
                        notiMsgItemData.status = -1;
                        getBaseAdapter().notifyDataSetChanged();
                    }
                }

            }, notiMsgItemData.notiId);
        }
    }

    /**
     * Last created instance, set in onCreate. The static count updaters post banner updates to it,
     * so it can point at an activity that is no longer on screen.
     */
    private static BaseNotificationActivity sInstance;

    /**
     * Order matters here. The image worker exists before the adapter can request images, and the
     * content view is set before any findViewById. mIsOnlyShowUnread is read before addNoMsgFooter
     * decides whether to add the extra footer. Footers are added before setAdapter, which older
     * ListView versions require.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sInstance = this;
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(getApplicationContext(), "common_image_cache_2"));
        setContentView(R.layout.base_notification_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        initNotificationListTitleBar();
        mIsOnlyShowUnread = getIntent().getBooleanExtra(EXTRA_ONLY_SHOW_UNREAD, false);
        mHasNewNotiView = (TextView) findViewById(R.id.has_new_notifications);
        initListViewShowInfoArea();
        addNoMsgFooter();
        final PullDownRefreshListView listView = (PullDownRefreshListView) getListView();
        listView.setAdapter(getBaseAdapter());
        listView.setOnScrollListener(this);
        // Refresh cycle: onBeforeRefresh runs on the main thread, doRefreshInBackground runs off
        // it, then onPostRefresh receives its result. The fetched lists pass between the two
        // through the list field.
        listView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {
            ArrayList<ArrayList<NotificationMessageItemData>> list;

            @Override
            public void onPullDownStarted() {
            }

            // Scrolls to the top and hides the empty-state area and the new-items banner before
            // the spinner shows. Returning true lets the refresh go ahead.
            @Override
            public boolean onBeforeRefresh() {
                setSelection(0);
                mListViewShowInfoArea.setVisibility(View.GONE);
                mHasNewNotiView.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean doRefreshInBackground() {
                // idEnd 0 with isCleanAllData true fetches the newest page and replaces the local
                // rows of these types with it. cleanAllData first saves which of the old rows were
                // unread.
                list = getNotificationMessages(getApplication(), getNotificationTypes(),
                        0, true);
                // The counter reset and the clearing of unread flags run before the result is
                // checked, so they happen even when the request failed.
                resetNewNotificationCount(getNotificationTypes());
                WifiMessage.NotificationMessage.clearUnreadStatus(getApplication(), getNotificationTypes());
                // A null list means the request failed; an empty one means the reply held no
                // group. Either way onPostRefresh reports failure.
                if (list == null || list.isEmpty()) {
                    return false;
                }
                return true;
            }

            @Override
            public void onPostRefresh(boolean refreshSuccess) {
                if (refreshSuccess) {
                    mNeedAutoPaging = true;
                    ArrayList<NotificationMessageItemData> retList = new ArrayList<BaseNotificationActivity.NotificationMessageItemData>();
                    // In unread-only mode only items with status 0 are kept. Otherwise, or when
                    // the first group is missing or empty, the group is used as fetched. Example:
                    // five items with statuses 0, -1, 0, 1, 0 leave three.
                    if (list.get(0) == null || list.get(0).size() <= 0 || !mIsOnlyShowUnread) {
                        retList = list.get(0);
                    } else {
                        for (NotificationMessageItemData data : list.get(0)) {
                            if (data.status == 0) {
                                retList.add(data);
                            }
                        }
                    }
                    setNotiMsgItemDataList(retList);
                    // The id of the last kept item becomes the paging cursor. When nothing is kept
                    // the cursor is 0, which a later page load would send as idend -1.
                    if (retList.size() == 0) {
                        mLastPulledNotificationMessageId = 0;
                    } else {
                        mLastPulledNotificationMessageId = retList.get(retList.size() - 1).notiId;
                    }
                    getBaseAdapter().notifyDataSetChanged();
                    Toast.makeText(BaseNotificationActivity.this, R.string.wall_refresh_succeeded, Toast.LENGTH_SHORT).show();
                } else {
                    // On failure the list is left as it was, and refreshListViewShowInfoArea
                    // decides whether the empty state shows.
                    Toast.makeText(BaseNotificationActivity.this, R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                    refreshListViewShowInfoArea();
                }
            }
        });
        // This class registers the delete menu only for friend requests.
        if (isFriendRequestNotifications()) {
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    // The menu is offered only when the position maps inside the item list.
                    // Header, footer and out-of-range positions get no menu, which keeps the index
                    // computed in onContextItemSelected in range.
                    if (!notiMsgItemDataListIsEmpty() && info.position >= getListView().getHeaderViewsCount()
                            && info.position - getListView().getHeaderViewsCount() < getNotiMsgItemDataList().size()) {
                        menu.add(0, MENU_DELETE, 0, R.string.notification_center_menu_delete);
                    }
                }
            });
        }
        // Tapping the new-items banner starts the same pull-down refresh, which also hides the
        // banner.
        mHasNewNotiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PullDownRefreshListView) getListView()).doRefresh();
            }
        });       
        // An empty type string skips the first refresh, so the list stays empty until the user
        // pulls.
        if (!TextUtils.isEmpty(getNotificationTypes())) {
            listView.doRefresh();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        mImageWorker.resume();
        // Removes the status-bar notification with id 1, the id that showNotification posts under.
        MLNotificationUtils.dismissNotification(this, 1);
    }
    
    /**
     * True only for the group, wall and vote categories, and only while their stored unread count
     * is positive. Every other category returns false.
     */
    protected boolean isNeedAutoLoad() {
        boolean need = true;
        if (this.isMucNotification()) {
            if (sMucData.count <= 0) {
                need = false;
            }
        } else if (this.isWall()) {
            if (sWallData.count <= 0) {
                need = false;
            }
        } else if (this.isVote()) {
            if (sVoteData.count <= 0) {
                need = false;
            }
        }else {
            need = false;
        }
        return need;
    }

    protected XMTitleBar2 mTitleBar;
    protected View mListViewShowInfoArea;
    protected TextView mShowInfoView;
    protected TextView mRefreshBtn;
    protected View mFooterView;
    protected View mLoadingViewInFooter;
    /**
     * Set by onScroll when the last row, footers included, is visible. onScrollStateChanged reads
     * it to decide whether to start paging.
     */
    protected boolean mScrollToEnd = false;
    protected boolean mIsOnlyShowUnread = false;
    /**
     * Paging cursor: the notiId of the last item received. The next page is requested with idend
     * one below it.
     */
    protected long mLastPulledNotificationMessageId = 0;
    /**
     * Cleared when a page comes back short, empty or failed; set again by a successful refresh.
     */
    protected boolean mNeedAutoPaging = true;
    /**
     * True while a page load runs, so scrolling cannot start a second one.
     */
    protected boolean mInQuery = false;
    protected TextView mHasNewNotiView;
    protected ImageWorker mImageWorker;
    /**
     * Tapping the title scrolls back to the top; the right-hand text opens the clear-all
     * confirmation.
     */
    public void initNotificationListTitleBar() {
        mTitleBar.setTitle(getTitleText());
        mTitleBar.setRightTextVisibility(View.VISIBLE);
        mTitleBar.setRightText(R.string.notification_center_detail_clear_all);
        mTitleBar.setRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearAllConfirmDialog();
            }
        });
        mTitleBar.setTitleOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelection(0);
            }
        });
    }

    /**
     * Asks for confirmation, then clears the whole category on the server and locally. The task
     * starts only when the network is up and the list is not empty. With an empty list, OK records
     * the statistic and does nothing else.
     */
    private void showClearAllConfirmDialog() {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setMessage(isFriendRequestNotifications()
                ? R.string.notification_center_clear_all_fr_noti_message
                : R.string.notification_center_clear_all_noti_message);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (isFriendRequestNotifications()) {
                    MiliaoStatistic.recordAction(BaseNotificationActivity.this, 11101);
                } else {
                    MiliaoStatistic.recordAction(BaseNotificationActivity.this, 11103);
                }
                if (Network.hasNetwork(BaseNotificationActivity.this)) {
                    if (!notiMsgItemDataListIsEmpty()) {
                        AsyncTaskUtils.exe(2, new AsyncTask<String, Void, Boolean>() {
                            private MLProgressDialog progress;

                            @Override
                            protected void onPreExecute() {
                                // After everything is cleared nothing is left unread to filter, so
                                // unread-only mode is dropped and its footer hidden before the
                                // work starts.
                                if (mIsOnlyShowUnread && tView != null) {
                                    mIsOnlyShowUnread = false;
                                    tView.setVisibility(View.GONE);
                                }
                                progress = MLProgressDialog.show(BaseNotificationActivity.this, null, getString(R.string.wall_deleting));
                                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        cancel(true);
                                    }
                                });
                            }

                            @Override
                            protected Boolean doInBackground(String... params) {
                                // The server call sends the highest locally stored id of these
                                // types together with the type list.
                                boolean result = BaseNotificationActivity.deleteAllNotificationMessages(BaseNotificationActivity.this.getNotificationTypes(),
                                        BaseNotificationActivity.this);
                                // Local cleanup runs only after the server succeeds. cleanAllData
                                // stores the unread ids in the preference and deletes the rows.
                                // The next line then empties the same preference key (friend or
                                // other, as cleanAllData chose), so nothing stays marked unread.
                                if (result) {
                                    cleanAllData(BaseNotificationActivity.this, BaseNotificationActivity.this.getNotificationTypes());
                                    MLPreferenceUtils.setSettingString(BaseNotificationActivity.this, isFriendRequestNotifications() ? "pref_unread_friend_request_notification_ids"
                                            : "pref_unread_other_notification_ids", "");
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // A finishing activity does not get its dialog dismissed.
                                if (!BaseNotificationActivity.this.isFinishing()) {
                                    progress.dismiss();
                                }
                                if (result) {
                                    getNotiMsgItemDataList().clear();
                                    getBaseAdapter().notifyDataSetChanged();
                                    Toast.makeText(BaseNotificationActivity.this, R.string.notification_center_clear_all_noti_message_success, Toast.LENGTH_SHORT)
                                            .show();
                                } else {
                                    Toast.makeText(BaseNotificationActivity.this, R.string.notification_center_clear_all_noti_message_failure, Toast.LENGTH_SHORT)
                                            .show();
                                }
                            }
                        }, new String[0]);
                    }
                } else {
                    Toast.makeText(BaseNotificationActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Looks up the empty-state views; refreshListViewShowInfoArea fills and shows them.
     */
    protected void initListViewShowInfoArea() {
        mListViewShowInfoArea = findViewById(R.id.listview_show_info_area);
        mShowInfoView = (TextView) findViewById(R.id.show_info);
        mRefreshBtn = (TextView) findViewById(R.id.refresh_btn);
    }
    
    protected abstract boolean notiMsgItemDataListIsEmpty();
    
    /**
     * isMucNotification, isWall and isVote call equals on the returned string, so a null here
     * would throw in those checks.
     */
    protected abstract String getNotificationTypes();

    protected abstract String getTitleText();

    /**
     * Exact, case-sensitive match, unlike the case-insensitive friend-request and other checks.
     */
    protected boolean isMucNotification() {
        return getNotificationTypes().equals(MUC_NOTIFICATION_TYPES);
    }
    
    protected boolean isWall() {
        return getNotificationTypes().equals(WALL_NOTIFICATION_TYPES);
    }
    
    protected boolean isVote() {
        return getNotificationTypes().equals(VOTE_NOTIFICATION_TYPES);
    }

    /**
     * Makes sure the image-and-text empty state in refreshListViewShowInfoArea is built only once
     * per activity. Later calls take the else branch.
     */
    private boolean addViewFlag = true;

    /**
     * Matches the empty state to the item list and disables the clear-all text while the list is
     * empty. With a network, the other categories get an image and a category text built in code,
     * and friend requests get a text line. Without a network, a tip and a retry button appear.
     */
    protected void refreshListViewShowInfoArea() {
        if (notiMsgItemDataListIsEmpty()) {
            mTitleBar.setRightTextEnable(false);
            mListViewShowInfoArea.setVisibility(View.VISIBLE);
            if (Network.hasNetwork(this)) {
                if (isOtherNotifications() && addViewFlag) {
                    addViewFlag = false;
                    mShowInfoView.setVisibility(View.GONE);
                    LinearLayout layout = (LinearLayout) findViewById(R.id.listview_show_info_area);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.all_icon_vacancy_info);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layout.addView(imageView, layoutParams);
                    TextView textView = new TextView(this);
                    // The group list gets its own text, vote and wall share one, and the plain
                    // other list gets a general one.
                    textView.setText(isMucNotification() ? R.string.other_notification_empty_muc : (isVote() || isWall() ? R.string.no_new_message : R.string.other_notification_none));
                    textView.setGravity(Gravity.CENTER);
                    // dip2px converts 13 dp to pixels, hence the pixel unit. The 15 in the margin
                    // below is in raw pixels.
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13));
                    textView.setTextColor(getResources().getColor(R.color.class_E));
                    LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.setMargins(0, 15, 0, 0);
                    layout.addView(textView, layoutParams2);
                } else {
                    mShowInfoView.setText(R.string.friend_request_notification_none);
                }
                mRefreshBtn.setVisibility(View.GONE);
            } else {
                mShowInfoView.setText(R.string.notification_center_no_network_tip);
                mRefreshBtn.setVisibility(View.VISIBLE);
                // Retry shows a loading text in the same area, hides itself and starts a pull-down
                // refresh. The listener is set again on every offline call.
                mRefreshBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListViewShowInfoArea.setVisibility(View.VISIBLE);
                        mShowInfoView.setText(R.string.nearby_loading_more);
                        mRefreshBtn.setVisibility(View.GONE);
                        ((PullDownRefreshListView) getListView()).doRefresh();
                    }
                });
            }
        } else {
            mTitleBar.setRightTextEnable(true);
            mListViewShowInfoArea.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the footer that holds the paging spinner, hidden until loadMoreNotifications shows it.
     * In unread-only mode a second footer, tView, lets the user switch to the full history.
     */
    protected void addNoMsgFooter() {
        mFooterView = LayoutInflater.from(this).inflate(R.layout.notification_center_footer, null);
        getListView().addFooterView(mFooterView);
        mLoadingViewInFooter = mFooterView.findViewById(R.id.loading_area);
        mLoadingViewInFooter.setVisibility(View.GONE);
        // 只显示新消息时增加的底部
        if (mIsOnlyShowUnread) {
            tView.setMinHeight(140);
            tView.setGravity(Gravity.CENTER);
            tView.setText(R.string.look_up_old_msg);
            tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving unread-only mode lets onScrollStateChanged page again. A cursor of 0
                    // is raised to 1 so the request goes out with idend 0, the value a refresh
                    // uses for the newest page, instead of -1.
                    BaseNotificationActivity.this.mIsOnlyShowUnread = false;
                    if (mLastPulledNotificationMessageId == 0) {
                        mLastPulledNotificationMessageId = 1;
                    }
                    loadMoreNotifications();
                    tView.setVisibility(View.GONE);
                }
            });
            getListView().addFooterView(tView);
        }
    }

    /**
     * Built with the application context when the instance is created, so both addNoMsgFooter and
     * the clear-all task can reach it. It is placed in the list only in unread-only mode.
     */
    final TextView tView = new TextView(GlobalData.app());

    /**
     * Image loading pauses during a fling and resumes in any other state. A page load starts only
     * when all of these hold: the list has come to rest at the end, paging is on, no load or
     * pull-down refresh is running, the list is not empty, and unread-only mode is off.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_FLING) {
            mImageWorker.pause();
        } else {
            mImageWorker.resume();
        }
        if (mScrollToEnd && mNeedAutoPaging && scrollState == SCROLL_STATE_IDLE && !mInQuery && !this.notiMsgItemDataListIsEmpty()
                && !((PullDownRefreshListView)getListView()).isRefreshing() && !mIsOnlyShowUnread) {
            loadMoreNotifications();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes headers and footers. Example: first 15, visible 7, total 22
        // gives 22 >= 22, so the end counts as reached.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }

    /**
     * Loads the page after the cursor and appends it. mInQuery blocks overlapping loads from
     * onPreExecute until onPostExecute. mNeedAutoPaging is decided in the background from the size
     * of the page.
     */
    protected void loadMoreNotifications() {
        AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, ArrayList<NotificationMessageItemData>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingViewInFooter.setVisibility(View.VISIBLE);
                mInQuery = true;
            }

            @Override
            protected ArrayList<NotificationMessageItemData> doInBackground(Void... params) {
                // isCleanAllData is false, so existing local rows are kept and the page is only
                // added to them. Example: a cursor of 500 sends idend 499.
                ArrayList<ArrayList<NotificationMessageItemData>> result = getNotificationMessages(getApplication(), getNotificationTypes(),
                        mLastPulledNotificationMessageId - 1, false);
                // A full page of 20 or more means more may follow. A short, empty or failed page
                // stops automatic paging until the next refresh.
                if (result != null && !result.isEmpty() && result.get(0).size() >= PER_PAGE_COUNT) {
                    mNeedAutoPaging = true;
                } else {
                    mNeedAutoPaging = false;
                }
                return result == null || result.isEmpty() ? null : result.get(0);
            }

            @Override
            protected void onPostExecute(ArrayList<NotificationMessageItemData> result) {
                super.onPostExecute(result);
                mInQuery = false;
                if (result != null && !result.isEmpty()) {
                    for (NotificationMessageItemData data : result) {
                        if (data.msgType == 1107 && data.status == 3) {
                            // 跳过状态为3的1107通知
                        } else {
                            getNotiMsgItemDataList().add(data);
                        }
                    }
                    // The cursor comes from the last item of the page as received, including any
                    // item the skip above left out of the list.
                    mLastPulledNotificationMessageId = result.get(result.size() - 1).notiId;
                    getBaseAdapter().notifyDataSetChanged();
                }
                mLoadingViewInFooter.setVisibility(View.GONE);
            }
        }, new Void[0]);
    }

    /**
     * Returns the highest id stored locally for the comma-separated types. Returns 0 when none are
     * stored or the query throws. The types string is pasted into the selection, and the row limit
     * is carried in the sort-order argument.
     */
    public static long getNotificationMessageMaxId(Context context, String types) {
        long maxId = 0;
        try {
            Cursor cursor = context.getContentResolver().query(NotificationMessageProvider.CONTENT_URI, null,
                    "msg_type IN (" + types + ")", null,
                    "id DESC limit 1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    maxId = cursor.getLong(cursor.getColumnIndex("id"));
                }
                cursor.close();
            }
        } catch (Exception e) {
            MyLog.e("BaseNotificationActivity getNotificationMessageMaxId exception : ", e);
            maxId = 0;
        }
        return maxId;
    }

    /**
     * Posts msgid for one notification to that message's endpoint. Returns true only for a
     * non-empty reply whose code is 0. A reply without code throws JSONException, which is logged
     * and yields false.
     */
    public static boolean doPostNotificationMessageStatus(long notiId, Context context) {
        boolean success = false;
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        NameValuePair notiIdPair = new BasicNameValuePair("msgid", String.valueOf(notiId));
        values.add(notiIdPair);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        values.add(uuidPair);
        String url = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/" + uuid + "/msg/" + notiId;
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject resObj = new JSONObject(result);
                if (resObj.getInt("code") == 0) {
                    success = true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return success;
    }

    /**
     * Joins the ids with commas, e.g. {"5", "9"} gives "5,9", and posts them to the delete
     * endpoint. An empty array sends an empty ids value. Returns true only for code 0; an empty
     * reply or bad JSON gives false.
     */
    public static boolean deleteNotificationMessageByIds(String[] notiIds, Context context) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < notiIds.length; i++) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(notiIds[i]);
        }
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        NameValuePair idsPair = new BasicNameValuePair("ids", String.valueOf(ids.toString()));
        values.add(idsPair);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        values.add(uuidPair);
        String url = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/" + uuid + "/delete";
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject resObj = new JSONObject(result);
            if (resObj.getInt("code") == 0) {
                return true;
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * msgId is the local max id of the types, or 0 when none are stored.
     */
    public static boolean deleteAllNotificationMessages(String types, Context context) {
        long msgId = getNotificationMessageMaxId(context, types);
        return deleteAllNotificationMessages(msgId, types, context);
    }

    /**
     * Posts msgId, uuid and the type list to the delete-all endpoint. Returns true only when the
     * reply's code is 0.
     */
    public static boolean deleteAllNotificationMessages(long msgId, String types, Context context) {
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String uuid = XiaoMiJID.getInstance(context).getUUID();
        NameValuePair idPair = new BasicNameValuePair("msgId", String.valueOf(msgId));
        values.add(idPair);
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        values.add(uuidPair);
        NameValuePair typePair = new BasicNameValuePair("types", types);
        values.add(typePair);
        String url = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/" + uuid + "/deleteall";
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, values, new HttpV3PostProcessorMilink(), true);
            if (TextUtils.isEmpty(result)) {
                return false;
            }
            JSONObject resObj = new JSONObject(result);
            if (resObj.getInt("code") == 0) {
                return true;
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return false;
    }

    /**
     * Turns one group's JSON array into items. id, create_time, msg_type, status, resource and
     * msg_data are each required, so one incomplete entry throws and loses the whole page. A null
     * array yields an empty list.
     */
    public static ArrayList<NotificationMessageItemData> getNotificationMessageItemDataFromJSONArray(JSONArray array, String types,
            Context context) throws JSONException {
            String key = "pref_unread_other_notification_ids";
            if (BaseNotificationActivity.FRIEND_REQUEST_NOTIFICATION_TYPES.equalsIgnoreCase(types)) {
                key = "pref_unread_friend_request_notification_ids";
            } else if (BaseNotificationActivity.OTHER_NOTIFICATION_TYPES.equalsIgnoreCase(types)) {
                key = "pref_unread_other_notification_ids";
            }
        
        // The ids saved by cleanAllData are still treated as unread here, so status 0 wins over
        // whatever the server sent. Every non-friend category uses the other-category key.
        String[] unReadIds = MLPreferenceUtils.getSettingString(context, key, "").split(",");
        ArrayList<NotificationMessageItemData> list = new ArrayList<BaseNotificationActivity.NotificationMessageItemData>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                long notiId = obj.getLong("id");
                long timestamp = obj.getLong("create_time");
                int type = obj.getInt("msg_type");
                // Example: saved ids "7,8" and an entry with id 8 and server status -1 give status
                // 0.
                int status = WifiMessage.NotificationMessage.isExistInArray(String.valueOf(notiId), unReadIds) ? 0
                        : obj.getInt("status");
                String res = obj.getString("resource");
                JSONObject msgData = obj.getJSONObject("msg_data");
                list.add(new NotificationMessageItemData(timestamp, type, notiId, status, res, msgData.toString()));

            }
        }
        return list;
    }

    /**
     * Single-group form used by the screen: the limit is PER_PAGE_COUNT, the other two groups are
     * empty, and isall1 is false only in unread-only mode.
     */
    public ArrayList<ArrayList<NotificationMessageItemData>> getNotificationMessages(Context context,
            String types1, long idEnd1, boolean isCleanAllData) {
        return getNotificationMessages(context, types1, idEnd1, PER_PAGE_COUNT, "", 0, 0, "", 0, 0, isCleanAllData, !mIsOnlyShowUnread);
    }

    /**
     * Fetches up to three type groups in one request. Their item lists come back at indices 0..2,
     * padded with empty lists for missing groups. For each group in the reply it optionally wipes
     * the local rows, stores the returned rows in the provider, then parses them. The timing of
     * each outcome is recorded under ML_PULL_NOTIFICATIONS when the profile instance exists.
     */
    public static ArrayList<ArrayList<NotificationMessageItemData>> getNotificationMessages(Context context, String types1, long idEnd1,
            int limit1, String types2, long idEnd2, int limit2, String types3, long idEnd3, int limit3, boolean isCleanAllData, boolean isAll1) {
        ArrayList<ArrayList<NotificationMessageItemData>> lists = new ArrayList<ArrayList<NotificationMessageItemData>>();

        String uuid = XiaoMiJID.getInstance().getUUID();
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        if (!TextUtils.isEmpty(types1)) {
            values.add(new BasicNameValuePair("types1", types1));
            values.add(new BasicNameValuePair("idend1", String.valueOf(idEnd1)));
            // idstart is fixed at 0 for every group, and isall is always true for groups 2 and 3;
            // only group 1 takes the caller's value.
            values.add(new BasicNameValuePair("idstart1", String.valueOf(0)));
            values.add(new BasicNameValuePair("isall1", String
                    .valueOf(isAll1)));
            values.add(new BasicNameValuePair("limit1", String.valueOf(limit1)));
        }
        if (!TextUtils.isEmpty(types2)) {
            values.add(new BasicNameValuePair("types2", types2));
            values.add(new BasicNameValuePair("idend2", String.valueOf(idEnd2)));
            values.add(new BasicNameValuePair("idstart2", String.valueOf(0)));
            values.add(new BasicNameValuePair("isall2",
                    String.valueOf(true)));
            values.add(new BasicNameValuePair("limit2", String.valueOf(limit2)));
        }
        if (!TextUtils.isEmpty(types3)) {
            values.add(new BasicNameValuePair("types3", types3));
            values.add(new BasicNameValuePair("idend3", String.valueOf(idEnd3)));
            values.add(new BasicNameValuePair("idstart3", String.valueOf(0)));
            values.add(new BasicNameValuePair("isall3",
                    String.valueOf(true)));
            values.add(new BasicNameValuePair("limit3", String.valueOf(limit3)));
        }
        NameValuePair uuidPair = new BasicNameValuePair("uuid", uuid);
        values.add(uuidPair);
        String partUrl = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/v3/user/%s/list/group";
        String url = String.format(partUrl,
                uuid);
        try {
            long start = System.currentTimeMillis();
            String result = HttpHelper.httpRequest(GlobalData.app(),
                    url, values, new HttpV3GetProcessorMilink(null));
            if (TextUtils.isEmpty(result)) {
                if (MiliaoProfile.getInstance() != null) {
                    MiliaoProfile.getInstance().addRecord(ML_PULL_NOTIFICATIONS, false,
                            (System.currentTimeMillis() - start));
                }
                lists = null;
            } else {
                JSONObject resObj = new JSONObject(result);
                // Unlike getNewNotificationCount, a missing code throws here. The exception is
                // caught and the empty lists object is returned, not null.
                if (resObj.getInt("code") != 0) {
                    if (MiliaoProfile.getInstance() != null) {
                        MiliaoProfile.getInstance().addRecord(ML_PULL_NOTIFICATIONS, false,
                                (System.currentTimeMillis() - start));
                    }
                    lists = null;
                } else {
                    JSONObject rObj = resObj.getJSONObject("data");
                    JSONArray listAry = rObj.getJSONArray("list");

                    if (listAry != null) {
                        for (int i = 0; i < listAry.length(); i++) {
                            JSONObject listObj = listAry.getJSONObject(i);
                            String name = listObj.getString("name");
                            JSONArray notisAry = listObj.getJSONArray("notis");
                            if ("types1".equalsIgnoreCase(name)) {
                                // Clearing has to come before the insert below, or it would delete
                                // the rows just stored. It happens only for groups present in the
                                // reply.
                                if (isCleanAllData) {
                                    cleanAllData(context, types1);
                                }
                                // Rows are stored before they are parsed, so if
                                // getNotificationMessageItemDataFromJSONArray throws, the rows
                                // stay in the provider.
                                WifiMessage.NotificationMessage.createNotificationMessageFromJSONArray(notisAry, types1, context);
                                putListAt(lists, 0,
                                        getNotificationMessageItemDataFromJSONArray(notisAry, types1, context));
                            } else if ("types2".equalsIgnoreCase(name)) {
                                if (isCleanAllData) {
                                    cleanAllData(context, types2);
                                }
                                WifiMessage.NotificationMessage.createNotificationMessageFromJSONArray(notisAry, types2, context);
                                putListAt(lists, 1,
                                        getNotificationMessageItemDataFromJSONArray(notisAry, types2, context));
                            } else if ("types3".equalsIgnoreCase(name)) {
                                if (isCleanAllData) {
                                    cleanAllData(context, types3);
                                }
                                WifiMessage.NotificationMessage.createNotificationMessageFromJSONArray(notisAry, types3, context);
                                putListAt(lists, 2,
                                        getNotificationMessageItemDataFromJSONArray(notisAry, types3, context));
                            }
                        }
                    }
                    if (MiliaoProfile.getInstance() != null) {
                        MiliaoProfile.getInstance().addRecord(ML_PULL_NOTIFICATIONS, true,
                                (System.currentTimeMillis() - start));
                    }
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return lists;
    }

    private static final String ML_PULL_NOTIFICATIONS = "ml_pull_notifications";
    /**
     * Saves which local rows of the types are unread before deleting them, so later parses can
     * still show those items as status 0. Saved ids merge with the database: rows with status 0
     * add their id, and any other status removes it. Example: saved "3,7" and rows (7,0), (8,0),
     * (3,1) give {7,8}. The HashSet makes the saved order arbitrary.
     */
    protected static void cleanAllData(Context context, String types) {
        String key;
        String where;
        // Both branches build the same selection; only the preference key differs, so every type
        // string other than friend requests shares one key.
        if (FRIEND_REQUEST_NOTIFICATION_TYPES.equalsIgnoreCase(types)) {
            where = "msg_type IN (" + types + ")";
            key = "pref_unread_friend_request_notification_ids";
        } else {
            where = "msg_type IN (" + types + ")";
            key = "pref_unread_other_notification_ids";
        }
        String unReadIds = MLPreferenceUtils.getSettingString(context, key, "");
        Set<String> set = new HashSet<String>();
        if (!TextUtils.isEmpty(unReadIds)) {
            String[] idAry = unReadIds.split(",");
            for (String id : idAry) {
                if (!TextUtils.isEmpty(id)) {
                    set.add(id);
                }
            }
        }
        Cursor c = null;
        try {
            c = context.getContentResolver().query(NotificationMessageProvider.CONTENT_URI,
                    new String[] { "id", "status" }, where, null, null);
            if (c != null) {
                while (c.moveToNext()) {
                    // Column 1 is status and column 0 is id, following the order of the
                    // projection.
                    if (c.getInt(1) == 0) {
                        set.add(c.getString(0));
                    } else {
                        set.remove(c.getString(0));
                    }
                }
            }
        } catch (Exception e) {
            MyLog.e(e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String id : set) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(id);
        }
        // The preference is written before the delete, so the saved ids survive even if the delete
        // throws. The delete then removes every row of the types with create_time above 0.
        MLPreferenceUtils.setSettingString(context, key, sb.toString());
        int count = context.getContentResolver().delete(NotificationMessageProvider.CONTENT_URI,
                "create_time> ? AND msg_type IN (" + types + ")",
                new String[] { String.valueOf(0) });
        MyLog.v("清理了" + count + "条旧数据, 类型：" + types);
    }

    /**
     * One display row built from a server notification. The constructor parses msg_data into
     * display fields according to msgType. compareTo orders items by timestamp, ascending.
     */
    public static class NotificationMessageItemData implements Serializable, Comparable {
        private static final long serialVersionUID = 6004320324952675154L;
        public final long timestamp;
        public int msgType;
        public long notiId;
        public int status;
        public String res;
        public String txt;
        public String user_icon;
        public String oriResId;
        public String content;
        /**
         * Users named in the notification. Several cases build txt from their nicks in the order
         * of the JSON array.
         */
        public ArrayList<UserInfo> userInfos = new ArrayList<UserInfo>();
        public String gid;
        public String gname;
        public NotiAbbr notiAbbr;
        // 附加字段
        public String extra;
        /**
         * The meaning of the extra fields depends on msgType. For example, extra_2 holds the
         * message id for 1202, 1205 and 1206, and the relation as a string for 1107 and 1108.
         */
        public String extra_2;
        public String extra_3;
        public String jump_extra;

        /**
         * Name and account id of one user in a notification. The id is kept as a decimal string,
         * which is "0" when the JSON lacked it because optLong falls back to 0.
         */
        public static class UserInfo implements Serializable {
            private static final long serialVersionUID = 600112345952111154L;
            public String nick;
            public String uuid;

            public UserInfo(String nick, long uuid) {
                this.nick = nick;
                this.uuid = String.valueOf(uuid);
            }

            public UserInfo(){}

            @Override
            public String toString() {
                return "[nick=" + nick + ",uuid=" + uuid + "]";
            }
        }

        /**
         * Parses msgData, a JSON string, into display fields. moredata is read with optString and
         * parsed again, so it may arrive as a nested object or as a string holding JSON. A
         * JSONException stops parsing and is logged. Fields set before it keep their values and
         * the rest stay null, but the item is still built.
         */
        public NotificationMessageItemData(long timestamp, int msgType, long notiId, int status, String res, String msgData) {
            super();
            this.timestamp = timestamp;
            this.msgType = msgType;
            this.notiId = notiId;
            this.status = status;
            this.res = res;
            JSONObject msgDataObj;
            try {
                msgDataObj = new JSONObject(msgData);
                JSONObject mdObj = null;
                if (!TextUtils.isEmpty(msgDataObj.optString("moredata"))) {
                    mdObj = new JSONObject(msgDataObj.optString("moredata"));
                }
                txt = msgDataObj.optString("txt");
                // notiAbbr is taken from msg_data first, and from moredata only when msg_data
                // lacks it. Its three fields default to empty strings.
                JSONObject jsonObject = msgDataObj.optJSONObject("notiAbbr");
                if (mdObj != null) {
                    user_icon = mdObj.optString("user_icon");
                    // msg_data中没有notiAbbr时从moredata中获取
                    if (jsonObject == null) {
                        jsonObject = mdObj.optJSONObject("notiAbbr");
                    }
                }
                if (jsonObject != null) {
                    notiAbbr = new NotiAbbr(jsonObject.optString("type"), jsonObject.optString("txt"), jsonObject.optString("url"));
                }
                switch (this.msgType) {
                // Type 1: a single sender from name/uuid. moredata supplies value as oriResId and
                // its type as a number string, which is "0" when absent.
                case 1:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("value");
                        extra = String.valueOf(mdObj.optLong("type"));
                    }
                    break;
                // With one user, txt becomes tip_1 with that nick. With two or more, it becomes
                // tip_2 with the first two nicks joined by "、" and the total count. Example: Ann,
                // Bo, Cy give "Ann、Bo" and 3. With no users, the server's txt is kept.
                case 1202:
                    if (mdObj != null) {
                        oriResId = mdObj.optString("gicon");
                        gid = mdObj.optString("gid");
                        gname = mdObj.optString("gname");
                        extra = mdObj.optString("messageType");
                        extra_2 = mdObj.optString("msgId");
                    }
                    JSONArray users = msgDataObj.optJSONArray("users");

                    if (users != null) {
                        for(int i = 0; i < users.length(); i++) {
                            JSONObject userObj = users.getJSONObject(i);
                            if (userObj != null) {
                                userInfos.add(new UserInfo(userObj.optString("name"), userObj.optLong("uuid")));
                            }
                        }
                        if (userInfos.size() == 1) {
                            txt = GlobalData.app().getString(R.string.notification_center_big_group_like_tip_1, userInfos.get(0).nick);
                        } else if (userInfos.size() >= 2){
                            txt = GlobalData.app().getString(R.string.notification_center_big_group_like_tip_2, userInfos.get(0).nick + "、" + userInfos.get(1).nick, userInfos.size());
                        }
                    }
                    break;
                case 1203:
                    if (mdObj != null) {
                        gid = mdObj.optString("gid");
                        oriResId = mdObj.optString("gicon");
                        gname = mdObj.optString("gname");
                    }
                    break;
                case 1201:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("usericon");
                        gid = mdObj.optString("gid");
                        gname = mdObj.optString("gname");
                        extra = mdObj.optString("verified");
                        extra_2 = mdObj.optString("reason");
                    }
                    break;
                case 1204:
                    // Unlike the other cases, name, uuid and moredata's key use getString/getLong,
                    // so a missing one throws and ends parsing. gname, an empty string when
                    // absent, is appended to txt.
                    String name = msgDataObj.getString("name");
                    long uuid = msgDataObj.getLong("uuid");
                    UserInfo user = new UserInfo(name, uuid);
                    userInfos.add(user);
                    if (mdObj != null) {
                        gid = mdObj.optString("gid");
                        gname = mdObj.optString("gname");
                        oriResId = mdObj.optString("gicon");
                        extra = mdObj.getString("key");
                        txt = txt + gname;
                    }
                    break;
                // txt is split at the first “. Everything after it, minus the last character, goes
                // to content, and the part before stays in txt. Example: "A said “hi”" gives txt
                // "A said " and content "hi". If “ is the last character, Math.max keeps the end
                // index from dropping below the start, so content is empty.
                case 1101:
                    int begin = txt.indexOf("“");
                    if (begin > -1) {
                        content = txt.substring(begin + 1, Math.max(begin + 1, txt.length() - 1));
                        txt = txt.substring(0, begin);
                    } else {
                        content = "";
                    }
                    oriResId = msgDataObj.optString("postid");
                    JSONArray usersAry = msgDataObj.optJSONArray("users");
                    StringBuilder nicks = new StringBuilder();
                    if (usersAry != null) {
                        for (int i = 0; i < usersAry.length(); i++) {
                            JSONObject userObj = usersAry.getJSONObject(i);
                            if (userObj != null) {
                                userInfos.add(new UserInfo(userObj.optString("name"), userObj.optLong("uuid")));
                            }
                            if (nicks.length() > 0) {
                                nicks.append(",");
                            }
                            // The comma-joined nicks go in front of txt. Example: users Ann and Bo
                            // with txt " replied" give "Ann,Bo replied".
                            nicks.append(userInfos.get(i).nick);
                        }
                        txt = nicks.toString() + txt;
                    }
                    break;
                // Same quote split as 1101, but with a single user from name/uuid, whose nick goes
                // in front of txt.
                case 1100:
                    int s = txt.indexOf("“");
                    if (s > -1) {
                        content = txt.substring(s + 1, Math.max(s + 1, txt.length() - 1));
                        txt = txt.substring(0, s);
                    } else {
                        content = "";
                    }
                    oriResId = msgDataObj.optString("postid");
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    txt = userInfos.get(0).nick + txt;
                    break;
                // 1102 and 1103 share the quote split and the users prefix, but oriResId comes
                // from moredata's activity_id instead of postid.
                case 1102:
                case 1103:
                    int start = txt.indexOf("“");
                    if (start > -1) {
                        content = txt.substring(start + 1, Math.max(start + 1, txt.length() - 1));
                        txt = txt.substring(0, start);
                    } else {
                        content = "";
                    }
                    if (mdObj != null) {
                        oriResId = mdObj.optString("activity_id");
                    }
                    StringBuilder names = new StringBuilder();
                    JSONArray uAry = msgDataObj.optJSONArray("users");
                    if (uAry != null) {
                        for (int i = 0; i < uAry.length(); i++) {
                            JSONObject userObj = uAry.getJSONObject(i);
                            if (userObj != null) {
                                userInfos.add(new UserInfo(userObj.optString("name"), userObj.optLong("uuid")));
                            }
                            if (names.length() > 0) {
                                names.append(",");
                            }
                            names.append(userInfos.get(i).nick);
                        }
                        txt = names.toString() + txt;
                    }
                    break;
                // Content comes from moredata's activityMessage, not from a quote split. txt first
                // gets the users' nicks in front and then, if present, the top-level name, so the
                // name ends up first.
                case 1109:
                case 1110:
                case 1111:
                    if (mdObj != null) {
                        oriResId = mdObj.optString("activity_id");
                        content = mdObj.optString("activityMessage");
                    }
                    StringBuilder names2 = new StringBuilder();
                    JSONArray uAry2 = msgDataObj.optJSONArray("users");
                    if (uAry2 != null) {
                        for (int i = 0; i < uAry2.length(); i++) {
                            JSONObject userObj = uAry2.getJSONObject(i);
                            if (userObj != null) {
                                userInfos.add(new UserInfo(userObj.optString("name"), userObj.optLong("uuid")));
                            }
                            if (names2.length() > 0) {
                                names2.append(",");
                            }
                            names2.append(userInfos.get(i).nick);
                        }
                        txt = names2.toString() + txt;
                    }
                    String name2 = msgDataObj.optString("name");
                    if (!name2.equals("")) {
                        txt = name2 + txt;
                    }
                    break;
                // Only the sender and moredata's usericon are kept.
                case 1104:
                case 1106:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("usericon");
                    }
                    break;
                case 1105:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    break;
                // extra starts as moredata's source. It is replaced by the formatted contact-name
                // string when ContactCache returns a non-empty display name for the contact value.
                // txt ends up as the sender's nick alone.
                case 1107:
                case 1108:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("icon");
                        extra = mdObj.optString("source");
                        extra_2 = String.valueOf(mdObj.optInt("relation"));
                        extra_3 = mdObj.optString("contact");
                        if (!TextUtils.isEmpty(extra_3)) {
                            String localName = ContactCache.tryGetDisplayNameFromPhoneMd5(extra_3);
                            if (!TextUtils.isEmpty(localName)) {
                                extra = GlobalData.app().getString(R.string.fr_notificaiton_contact_name,localName);
                            }
                        }
                    }
                    txt = userInfos.get(0).nick;
                    break;
                // Carries the group, its icon, a jump value, a message id and jump-extra.
                // pullAtNotifications reads extra and extra_2 of the 1205 items.
                case 1205:
                case 1206:
                    userInfos.add(new UserInfo(msgDataObj.optString("name"), msgDataObj.optLong("uuid")));
                    if (mdObj != null) {
                        oriResId = mdObj.optString("gicon");
                        gid = mdObj.optString("gid");
                        gname = mdObj.optString("gname");
                        extra = mdObj.optString("jump");
                        extra_2 = mdObj.optString("msgId");
                        jump_extra = mdObj.optString("jump-extra");
                    }
                    break;
                default:
                    break;
                }
            } catch (JSONException e) {
                MyLog.e(e);
            }
        }

        /**
         * Debug dump of the display fields; timestamp and userInfos are left out.
         */
        @Override
        public String toString() {
            String s = " msgType : " + msgType;
            String s1 = " notiId : " + notiId;
            String s2 = " status : " + status;
            String s3 = " res : " + res;
            String s4 = " txt : " + txt;
            String s5 = " content : " + content;
            String s6 = " oriResId : " + oriResId;
            String s7 = " extra : " + extra;
            String s8 = " extra_2 : " + extra_2;
            String s9 = " extra_3 : " + extra_3;
            String s10 = " jump_extra : " + jump_extra;
            String s11 = " gid : " + gid;
            String s12 = " gname : " + gname;
            String s13 = " user_icon : " + user_icon;
            String s14 = " notiAbbr : " + notiAbbr;
            return "[" + s + s1 + s2 + s3 + s4 + s5 + s6 + s7 + s8 + s9 + s10 + s11 + s12
                    + s13 + s14 + " ]";
        }

        /**
         * An inner class, not a static one, so each instance holds a reference to its enclosing
         * item, and serializing a NotiAbbr carries that item along.
         */
        class NotiAbbr implements Serializable {
            public String type;
            public String txt;
            public String url;

            public NotiAbbr(String type, String txt, String url) {
                super();
                this.type = type;
                this.txt = txt;
                this.url = url;
            }

            @Override
            public String toString() {
                return "[type=" + type + ",txt=" + txt + ",url=" + url + "]";
            }
        }

        /**
         * Older timestamps sort first, and equal timestamps compare as 0. The raw Comparable means
         * a non-item argument throws ClassCastException.
         */
        @Override
        public int compareTo(Object another) {
            return this.timestamp < ((NotificationMessageItemData) another).timestamp ? -1
                    : this.timestamp == ((NotificationMessageItemData) another).timestamp ? 0 : 1;
        }
    }

    /**
     * Listeners for the other-category unread count. Adding, removing and notifying all
     * synchronize on the lock object below, and notify calls each listener while holding it, on
     * the caller's thread.
     */
    private static List<NewNotificationCountChangeListener> sOtherNotiCountChangeListenerList = new ArrayList<NewNotificationCountChangeListener>();
    private static Object sOtherNotiCountChangeListenerListLock = new Object();

    public static void registerOtherNotiCountChangeListener(NewNotificationCountChangeListener listener) {
        synchronized (sOtherNotiCountChangeListenerListLock) {
            sOtherNotiCountChangeListenerList.add(listener);
        }
    }

    public static void removeOtherNotiCountChangeListener(NewNotificationCountChangeListener listener) {
        synchronized (sOtherNotiCountChangeListenerListLock) {
            sOtherNotiCountChangeListenerList.remove(listener);
        }
    }

    /**
     * Called from resetNewNotificationCount during a background refresh, so the listeners run off
     * the main thread.
     */
    private static void notifyOtherNotiCountChangeListeners() {
        synchronized (sOtherNotiCountChangeListenerListLock) {
            for (NewNotificationCountChangeListener listener : sOtherNotiCountChangeListenerList) {
                listener.update(BaseNotificationActivity.sNewOtherNotiMsgCount);
            }
        }
    }

    public static interface NewNotificationCountChangeListener {
        public void update(int count);
    }

    /**
     * Latest unread summary for the wall, vote and group categories. The increase methods swap in
     * a new object and the clear methods reset the current one in place. volatile makes a swap
     * visible to the main-thread runnables.
     */
    public static volatile NotReadData sWallData = new NotReadData();
    public static volatile NotReadData sVoteData = new NotReadData();
    public static volatile NotReadData sMucData = new NotReadData();

    /**
     * Other-category unread count. setNewOtherNotiMessageCount ignores negative values, and a
     * refresh of the other list sets it to 0 and stores it in a preference.
     */
    private static int sNewOtherNotiMsgCount = 0;

    public static synchronized void setNewOtherNotiMessageCount(int count) {
        if (count >= 0) {
            sNewOtherNotiMsgCount = count;
        }
    }

    /**
     * The stored data is replaced by data, not added to, and only when data.count is positive.
     * While OtherNotificationActivity is in the foreground, the banner on sInstance is updated
     * through the global handler; otherwise a broadcast announces the change.
     */
    public static synchronized void increaseNewWallNotiMessageCount(NotReadData data) {
        if (OtherNotificationActivity.isForground()) {
            if (data.count > 0) {
                sWallData = data;
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The checks run again on the main thread because sInstance or the count
                        // may have changed since the post.
                        if (sInstance != null && sWallData.count > 0) {
                            sInstance.mHasNewNotiView.setText(sInstance.getString(R.string.notification_center_has_new_noti_tips, sWallData.count));
                            sInstance.mHasNewNotiView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            if (data.count > 0) {
                sWallData = data;
                GlobalData.app().sendBroadcast(new Intent(ACTION_WALL_NOTIFICATION_COUNT_CHANGED));
            }
        }
    }

    /**
     * Zeroes the shared object in place and broadcasts. Because an increase keeps the caller's
     * object, that object is zeroed as well.
     */
    public static synchronized void clearWallNotiMessageCount() {
        sWallData.clear();
        GlobalData.app().sendBroadcast(new Intent(ACTION_WALL_NOTIFICATION_COUNT_CHANGED));
    }
    
    /**
     * Same flow as the wall variant, for the vote category.
     */
    public static synchronized void increaseNewVoteNotiMessageCount(NotReadData data) {
        if (OtherNotificationActivity.isForground()) {
            if (data.count > 0) {
                sVoteData = data;
                CommonApplication.getGlobalHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (sInstance != null && sVoteData.count > 0) {
                            sInstance.mHasNewNotiView.setText(sInstance.getString(R.string.notification_center_has_new_noti_tips, sVoteData.count));
                            sInstance.mHasNewNotiView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        } else {
            if (data.count > 0) {
                sVoteData = data;
                GlobalData.app().sendBroadcast(new Intent(ACTION_VOTE_NOTIFICATION_COUNT_CHANGED));
            }
        }
    }

    public static synchronized void clearVoteNotiMessageCount() {
        sVoteData.clear();
        GlobalData.app().sendBroadcast(new Intent(ACTION_VOTE_NOTIFICATION_COUNT_CHANGED));
    }
    
    /**
     * In the foreground, group counts are only stored, with no banner and no broadcast. In the
     * background the data is replaced and a broadcast is sent.
     */
    public static synchronized void increaseNewMucNotiMessageCount(NotReadData data) {
        if (OtherNotificationActivity.isForground()) {
            if (data.count > 0) {
                sMucData = data;
            }
        } else {
            if (data.count > 0) {
                sMucData = data;
                GlobalData.app().sendBroadcast(new Intent(ACTION_MUC_NOTIFICATION_COUNT_CHANGED));
            }
        }
    }

    public static synchronized void clearMucNotiMessageCount() {
        sMucData.clear();
        GlobalData.app().sendBroadcast(new Intent(ACTION_MUC_NOTIFICATION_COUNT_CHANGED));
    }

    /**
     * Broadcast actions sent by the count methods, and the type lists that isMucNotification,
     * isVote and isWall compare against exactly. pullNewNotiCount sends the wall, vote and group
     * lists as types1, types2 and types3.
     */
    public static final String ACTION_MUC_NOTIFICATION_COUNT_CHANGED = "muc_noti_count_changed";
    public static final String MUC_NOTIFICATION_TYPES = "1201,1204,1206";
    public static final String ACTION_VOTE_NOTIFICATION_COUNT_CHANGED = "vote_noti_count_changed";
    public static final String VOTE_NOTIFICATION_TYPES = "1109,1110,1111";
    public static final String ACTION_WALL_NOTIFICATION_COUNT_CHANGED = "wall_noti_count_changed";
    public static final String WALL_NOTIFICATION_TYPES = "1100,1101,1102,1103";
    
    /**
     * count and icon for one category. A new instance starts with count 0 and a null icon, while
     * clear sets the icon to an empty string.
     */
    public static class NotReadData {
        public int count;
        public String icon;
        public void clear() {
            count = 0;
            icon = "";
        }
    }

    /**
     * Posts a status-bar notification only for a positive count, always under id 1, so a newer one
     * replaces an older one and onResume removes it. The content string is formatted with the
     * count, and the tap intent opens XMMainTabActivity with extraName set to true.
     */
    public static void showNotification(Context context, int count, int titleResId, int contentResId, String extraName, int type) {
        if (count > 0) {
            MLNotificationUtils.MLNotificationData notifyData = new MLNotificationUtils.MLNotificationData();
            notifyData.contentTitle = context.getString(titleResId);
            notifyData.contentText = context.getString(contentResId, count);
            notifyData.tickerText = notifyData.contentText;
            notifyData.notificationID = 1;
            notifyData.setType(type, context);
            Intent notification = new Intent(context, XMMainTabActivity.class);
            notification.putExtra(extraName, true);
            notifyData.setContentIntent(context, notifyData.notificationID, notification);
            MLNotificationUtils.doNotify(notifyData, context);
        }
    }

    /**
     * Each category resets only its own counter. The other list zeroes and persists the count and
     * notifies listeners; the group, wall and vote lists clear their NotReadData and broadcast.
     * The friend-request list matches none of these branches.
     */
    private void resetNewNotificationCount(String types) {
        if (OTHER_NOTIFICATION_TYPES.equalsIgnoreCase(types)) {
            sNewOtherNotiMsgCount = 0;
            MLPreferenceUtils.setSettingInt(GlobalData.app(), "last_new_other_notification_count", sNewOtherNotiMsgCount);
            notifyOtherNotiCountChangeListeners();
        } else if (isMucNotification()) {
            clearMucNotiMessageCount();
        } else if (isWall()) {
            clearWallNotiMessageCount();
        } else if (isVote()) {
            clearVoteNotiMessageCount();
        }
    }

    /**
     * Type code of the items that pullAtNotifications fetches, as a type string.
     */
    static final String AT_TYPES = String.valueOf(1205);

    /**
     * Pages through the 1205 notifications 50 at a time, starting from idEnd 0. Example: a page of
     * 50 whose last id is 1200 sets idEnd to 1199 for the next request. A shorter page, an empty
     * result or a failure ends the loop. synchronized keeps two pulls from overlapping.
     */
    private static synchronized void pullAtNotifications() {
        boolean hasMore = true;
        long idEnd = 0;
        while (hasMore) {
            // isCleanAllData is false, so local rows are kept; isall1 is false, as in unread-only
            // mode.
            ArrayList<ArrayList<NotificationMessageItemData>> result = getNotificationMessages(GlobalData.app(), AT_TYPES, idEnd, 50, "", 0, 0, "", 0, 0, false, false);
            if (result != null && result.size() > 0) {
                if (result.get(0).size() >= 50) {
                    hasMore = true;
                    idEnd = result.get(0).get(result.get(0).size() - 1).notiId - 1;
                } else {
                    hasMore = false;
                }
                ArrayList<NotificationMessageItemData> atList = result.get(0);
                if (atList != null && atList.size() > 0) {
                    List<BuddyEntry> beListToUpdate = new ArrayList<BuddyEntry>();
                    for (NotificationMessageItemData data : atList) {
                        // Only chat items whose message sequence parses as a positive number are
                        // used. A non-numeric extra_2 is logged and skipped.
                        if (!TextUtils.isEmpty(data.extra) && data.msgType == 1205 && data.extra.equalsIgnoreCase("chat") && !TextUtils.isEmpty(data.extra_2)) {
                            try {
                                long msgSeq = Long.valueOf(data.extra_2);
                                if (msgSeq > 0) {
                                    BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(JIDUtils.formatMucAccount(data.gid));
                                    // The group must be a joined group, the sequence must be past
                                    // the group's read sequence, and the group must have no
                                    // pending at-info, so an existing one is never overwritten.
                                    // The new info is stored in the group's JSON bind value.
                                    if (be != null && be.isMuc() && be.getMucInfo().isInMuc() && msgSeq > be.getMucInfo().getReadSeq()
                                            && be.getMucInfo().atInfo == null) {
                                        String message = data.txt;
                                        MucInfo.AtInfo atInfo = new MucInfo.AtInfo();
                                        atInfo.atSeq = msgSeq;
                                        atInfo.message = message;
                                        be.getMucInfo().atInfo = atInfo;
                                        be.setBindValue(be.getMucInfo().toJson());
                                        beListToUpdate.add(be);
                                    }
                                }
                            } catch (NumberFormatException e) {
                                MyLog.e(e);
                            }
                        }
                    }
                    // Changed groups are written in one bulk insert per page; a page with no
                    // changes writes nothing.
                    if (beListToUpdate.size() > 0) {
                        WifiMessage.Buddy.bulkInsert(GlobalData.app(), beListToUpdate, false);
                    }
                }
            } else {
                hasMore = false;
            }
        }
    }

    /**
     * Runs pullAtNotifications on the application executor, so a caller on the main thread does
     * not wait on the network.
     */
    public static void pullAtNotificationsAsyc() {
        ChannelApplication.execute(new Runnable() {
            @Override
            public void run() {
                BaseNotificationActivity.pullAtNotifications();
            }
        }, 2);
    }

    /**
     * Fetches the unread summaries for the wall, vote and group types in one request. The counts
     * are logged, then applied only when the list has more than two entries. That happens only
     * when the server returned the group entry at index 2, so a reply without it changes none of
     * the three.
     */
    public static void pullNewNotiCount(Context context) {
        ArrayList<NotReadData> countList = getNewNotificationCount(context, WALL_NOTIFICATION_TYPES, VOTE_NOTIFICATION_TYPES, MUC_NOTIFICATION_TYPES);
        if (countList != null) {
            MyLog.v("BaseNotificationActivity getNewNotificationCount return. countList.size() == " + countList.size());
            for (int i = 0; i < countList.size(); i++) {
                NotReadData nrd = countList.get(i);
                MyLog.v("BaseNotificationActivity the i " + i + "  : " + nrd.count);
            }
        } else {
            MyLog.v("BaseNotificationActivity getNewNotificationCount return. countList == null");
        }
        if (countList != null && countList.size() > 2) {
            increaseNewWallNotiMessageCount(countList.get(0));
            increaseNewVoteNotiMessageCount(countList.get(1));
            increaseNewMucNotiMessageCount(countList.get(2));
        }
    }
}
