/*
 * Drives an abstract list screen that loads, pages, marks and deletes notification messages for
 * one comma-separated set of type codes, with the subclass supplying the backing list, adapter,
 * type string and title. onCreate builds the title bar, info area and footers, binds the pull-down
 * list and starts a refresh when the type string is not empty. The refresh fetches the first page,
 * resets this kind's unread counter and stores the last item's id as a cursor, which scroll-driven
 * paging then uses as the upper bound for older pages. Static members hold unread data for the
 * wall, vote and group kinds, shared across the app and announced through EventBus events when
 * they change. Static helpers call the notify web service to delete messages or mark one handled.
 */
package com.xiaomi.channel.notification.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.notification.biz.NotificationMessageBiz;
import com.xiaomi.channel.notification.data.NotReadData;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.notification.manager.NotificationMessageManager;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseListActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.wall.activity.WallDetailActivity;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种通知的基类activity，包括好友请求通知和其它通知。
 * 子类需要实现的函数有：
 *  getBaseAdapter()
 *  getNotiMsgItemDataList()
 *  notiMsgItemDataListIsEmpty()
 *  setNotiMsgItemDataList(ArrayList<> list)
 *  getNotificationTypes()
 *  getTitleText()
 */
public abstract class BaseNotificationActivity extends BaseListActivity implements
        AbsListView.OnScrollListener {

    /**
     * Prefix for the verbose log lines written by pullNewNotiCount.
     */
    private static final String TAG = "BaseNotificationActivity";

    public final static int TYPE_FRIEND_REQUEST_NOTIFICAITON = 0;

    public final static int TYPE_OTHER_NOTIFICAITON = 1;

    /**
     * Subclasses return one of these strings from getNotificationTypes, and the is* checks compare
     * whole strings, so code order and spacing must match exactly.
     */
    public final static String FRIEND_REQUEST_NOTIFICATION_TYPES = "1104,1107,1108";

    public final static String WALL_NOTIFICATION_TYPES = "1100,1101,1102,1103"; 

    public final static String VOTE_NOTIFICATION_TYPES = "1109,1110,1111";

    public static final String MUC_NOTIFICATION_TYPES = "1201,1204,1206";

    /**
     * This set also contains the wall and vote codes and some group codes, and
     * isOtherNotifications is true for it as well as for the three narrower sets.
     */
    public final static String OTHER_NOTIFICATION_TYPES = "1,1100,1101,1102,1103,1105,1109,1110,1111,1201,1202,1203,1204";
 
    private static final int MENU_DELETE = 0;

    /**
     * Read in onCreate. When true, a refresh keeps only items with status 0, scroll paging stays
     * off, and a footer link offers older messages instead.
     */
    public static final String EXTRA_ONLY_SHOW_UNREAD = "only_show_unread";
    
    protected XMTitleBar2 mTitleBar;
    
    protected boolean mIsOnlyShowUnread = false;
    
    /**
     * Written by setNewOtherNotiMessageCount, which ignores negatives, and zeroed by
     * resetNewNotificationCount when the types equal the full other-set string.
     */
    private static int sNewOtherNotiMsgCount = 0;

    protected TextView mHasNewNotiView;

    protected View mListViewShowInfoArea;

    protected TextView mShowInfoView;
    
    protected TextView mRefreshBtn;
    /**
     * Lets refreshListViewShowInfoArea add its empty-state image and text only once per activity;
     * otherwise each empty refresh would append another image and text pair to the container.
     */
    private boolean addViewFlag = true;
    /**
     * Footer link for older messages, built at construction with the application context. It is
     * added only in unread-only mode and hidden once tapped or when clear-all starts.
     */
    final TextView tView = new TextView(GlobalData.app());
    /**
     * Callback contract that receives a new notification count.
     */
    public static interface NewNotificationCountChangeListener {

        void update(int count);
    }
    
    /**
     * These action strings travel in NotificationCountChangeEvent so listeners can tell which of
     * the three counters changed.
     */
    public static final String ACTION_WALL_NOTIFICATION_COUNT_CHANGED = "wall_noti_count_changed";
    
    public static final String ACTION_VOTE_NOTIFICATION_COUNT_CHANGED = "vote_noti_count_changed";
    
    public static final String ACTION_MUC_NOTIFICATION_COUNT_CHANGED = "muc_noti_count_changed";
    
    /**
     * Shared unread data per kind. The increase methods replace the reference only when the count
     * is positive, and the clear methods reset it in place. volatile makes a replaced reference
     * visible to readers on other threads, such as isNeedAutoLoad.
     */
    public static volatile NotReadData sWallData = new NotReadData();
    
    public static volatile NotReadData sVoteData = new NotReadData();
    
    public static volatile NotReadData sMucData = new NotReadData();
    
    protected View mFooterView;
    
    protected View mLoadingViewInFooter;
    
    /**
     * Page size for both the refresh and the load-more requests. A page shorter than this turns
     * scroll paging off.
     */
    public static final int PER_PAGE_COUNT = 20;

    public static final String ML_PULL_NOTIFICATIONS = "ml_pull_notifications";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById, and the title bar must be found before
        // initNotificationListTitleBar uses it.
        setContentView(R.layout.base_notification_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        initNotificationListTitleBar();
        // Read before addNoMsgFooter, which decides from this flag whether to add the
        // older-messages link.
        mIsOnlyShowUnread = getIntent().getBooleanExtra(EXTRA_ONLY_SHOW_UNREAD, false);
        
        mHasNewNotiView = (TextView) findViewById(R.id.has_new_notifications);
        initListViewShowInfoArea();
        // Footers are added before setAdapter because older Android ListView versions reject
        // addFooterView after an adapter is set.
        addNoMsgFooter();
        PullDownRefreshListView listView = (PullDownRefreshListView) getListView();
        listView.setAdapter(getBaseAdapter());
        listView.setOnScrollListener(this);
        listView.setRefreshListener(new PullDownRefreshListView.OnRefreshListener() {

            // Written by doRefreshInBackground and read by onPostRefresh, so the fetched page
            // passes between the two callbacks.
            ArrayList<ArrayList<NotificationMessageItemData>> list; 

            @Override
            public void onPullDownStarted() {
            }

            @Override
            public boolean onBeforeRefresh() {
                // Jumps to the top and hides the info area and the new-notification banner so the
                // reload starts from a clean view.
                setSelection(0);
                mListViewShowInfoArea.setVisibility(View.GONE);
                mHasNewNotiView.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean doRefreshInBackground() {
                // Requests the newest page (idEnd 0, isCleanAllData true), then resets this kind's
                // counter and clears unread status in storage. The result is true only when a
                // non-empty outer list came back.
                list = getNotificationMessages(getApplication(),
                        getNotificationTypes(), 0, true);
                resetNewNotificationCount(getNotificationTypes());
                NotificationMessageBiz.clearUnreadStatus(getApplication(), getNotificationTypes());
                return (list != null && !list.isEmpty());
            }

            @Override
            public void onPostRefresh(boolean result) {
                if (result) {
                    mNeedAutoPaging = true;
                    ArrayList<NotificationMessageItemData> retList = new ArrayList<NotificationMessageItemData>();
                    // In unread-only mode only items with status 0 are kept. For example, a page
                    // of 20 with 3 unread shows just those 3, and an empty or missing first page
                    // falls through to the else branch.
                    if(list.get(0) != null && list.get(0).size() > 0 && mIsOnlyShowUnread) {
                        for(NotificationMessageItemData data : list.get(0)) {
                            if( data.status == 0 ) {
                                retList.add(data);
                            }
                        }
                    }
                    else {
                        // Outside unread-only mode the fetched page list itself becomes the
                        // screen's list.
                        retList = list.get(0);
                    }
                    setNotiMsgItemDataList(retList);
                    // set min id

                    if (retList.size() == 0) {
                        // The cursor is reset to zero when nothing was kept.
                        mLastPulledNotificationMessageId = 0;
                    } else {
                        // The last kept item's notiId becomes the paging cursor. For example, a
                        // page ending at id 500 makes the next load-more request ask for ids up to
                        // 499.
                        mLastPulledNotificationMessageId = retList.get(retList.size() - 1).notiId;
                    }
                    getBaseAdapter().notifyDataSetChanged();
                    Toast.makeText(BaseNotificationActivity.this, R.string.wall_refresh_succeeded, Toast.LENGTH_SHORT)
                    .show();
                } else {
                    Toast.makeText(BaseNotificationActivity.this, R.string.wall_refresh_failed,
                            Toast.LENGTH_SHORT).show();
                    // On failure, only the info area is updated, showing the offline or empty
                    // state when the list is empty.
                    refreshListViewShowInfoArea();
                }
            }
        });

        // The long-press delete menu is offered only on friend-request screens.
        if (isFriendRequestNotifications()) {
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v,
                        ContextMenu.ContextMenuInfo menuInfo) {
                    AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
                    // Delete is added only when the pressed row maps to a data item: position
                    // minus header count must lie in 0..size-1. With one header and 5 items,
                    // positions 1 to 5 qualify, and footer rows get no menu.
                    if (!notiMsgItemDataListIsEmpty()
                            && info.position >= getListView().getHeaderViewsCount()
                            && info.position - getListView().getHeaderViewsCount() < getNotiMsgItemDataList()
                                    .size()) {
                        menu.add(0, MENU_DELETE, 0, R.string.notification_center_menu_delete);
                    }
                }
            });
        }

        // Tapping the new-notification banner runs the same refresh as a pull-down.
        mHasNewNotiView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((PullDownRefreshListView) getListView()).doRefresh();
            }
        });

        // Refresh it when create it.
        if (!TextUtils.isEmpty(getNotificationTypes())) {
            ((PullDownRefreshListView) getListView()).doRefresh();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        //清楚通知栏的通知
        MLNotificationUtils.dismissNotification(1);
        
    }
    
    
    
    
    /**
     * True only when the shared unread count for this screen's kind is positive. Friend-request
     * and full other-set screens always get false.
     */
    protected boolean isNeedAutoLoad(){
        
        
        if(isMucNotification()){
            return sMucData.count > 0 ;
        }else if(isWall()){
            return sWallData.count > 0;
        }else if(isVote()){
            return sVoteData.count > 0;
        }
        return false;
        
        
    }
    

   

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the unread status for these types in storage when the screen is destroyed.
        NotificationMessageBiz.clearUnreadStatus(getApplication(), getNotificationTypes());

    }

    /**
     * Server-only delete: passing false keeps both the local database row and the on-screen item.
     */
    protected void deleteNotificationMessageItemFromServer(NotificationMessageItemData data) {
        deleteNotificationMessageItem(data, false);
    }

    protected void deleteNotificationMessageItem(final NotificationMessageItemData data, final boolean isDeleteDbData) {
        // With no network, only a toast is shown and no request is made. The statistic action is
        // recorded before the task starts.
        if (Network.hasNetwork(this)) {
            if (isFriendRequestNotifications()) {
                MiliaoStatistic.recordAction(this, 11102);
            } else {
                MiliaoStatistic.recordAction(this, 11104);
            }
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<String, Void, Boolean>() {
                // Created only on friend-request screens. The checks in onPostExecute repeat the
                // same condition so it is dismissed only when it exists.
                MLProgressDialog progressDialog;
                @Override
                protected void onPreExecute() {
                    if (isFriendRequestNotifications()) {
                        progressDialog = MLProgressDialog.show(BaseNotificationActivity.this, null,
                                getString(R.string.wall_deleting));
                        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                // Cancelling the dialog cancels the task. On cancel, AsyncTask
                                // skips onPostExecute, so no toast appears.
                                cancel(true);
                            }
                        });
                    }
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    boolean result = deleteNotificationMessageByIds(new String[] {
                        String.valueOf(data.notiId)
                    }, BaseNotificationActivity.this);
                    // After the server confirms the delete, the local row is removed only when the
                    // caller asked for it, which happens from the context menu.
                    if (result && isDeleteDbData) {
                        NotificationMessageBiz.deleteNotificationMessageByNotiId(String.valueOf(data.notiId));
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    if (isFriendRequestNotifications() && !isFinishing()) {
                        progressDialog.dismiss();
                    }
                    if (result) {
                        if (isDeleteDbData) {
                            // The same item object is removed from the subclass's list on the UI
                            // thread, after the background work has finished.
                            getNotiMsgItemDataList().remove(data);
                            getBaseAdapter().notifyDataSetChanged();
                        }
                        if (isFriendRequestNotifications()) {
                            Toast.makeText(BaseNotificationActivity.this,
                                    R.string.wall_deleting_success, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (isFriendRequestNotifications()) {
                            Toast.makeText(BaseNotificationActivity.this,
                                    R.string.wall_deleting_failure, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new String[] {});
        } else {
            Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info position counts header rows, so it is shifted by the header count to index
        // the data list.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Presses on header rows go to the default handling without touching the data list.
        if (info.position < getListView().getHeaderViewsCount()) {
            return super.onContextItemSelected(item);
        }
        NotificationMessageItemData data = getNotiMsgItemDataList().get(
                info.position - getListView().getHeaderViewsCount());
        switch (item.getItemId()) {
            case MENU_DELETE:
                deleteNotificationMessageItem(data, true);
                return super.onContextItemSelected(item);
        }
        return super.onContextItemSelected(item);
    }

    protected boolean isFriendRequestNotifications() {
        return FRIEND_REQUEST_NOTIFICATION_TYPES.equalsIgnoreCase(getNotificationTypes());
    }
    
    protected boolean isOtherNotifications() {
        // True for the full other-set string or for any of the three narrower kinds.
        // getNotificationTypes must not return null here, because isMucNotification calls equals
        // on it.
        return OTHER_NOTIFICATION_TYPES.equalsIgnoreCase(getNotificationTypes()) || isMucNotification() || isVote() || isWall();
    }

    public static long getNotificationMessageMaxId(Context context, String types) {
        return NotificationMessageBiz.getNotificationMessageMaxId(types);
    }

    /**
     * Posts msgid and uuid to a per-message URL built from the web-service host, the account uuid
     * and notiId. It returns true only when the response is non-empty and its JSON code is 0. A
     * JSON parse error is logged and gives false. This is a blocking call, and the caller shown
     * runs it from doInBackground.
     */
    public static boolean doPostNotificationMessageStatus(long notiId, Context context) {
        boolean result = false;
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair stPair = new BasicNameValuePair("msgid", String.valueOf(notiId));
        values.add(stPair);
        NameValuePair ptPair = new BasicNameValuePair("uuid", uuid);
        values.add(ptPair);
        String url = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST + "/notify/" + "v3" + "/user/"
                + uuid + "/msg/" + notiId;

        String res;
        try {
            res = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(res)) {
                JSONObject jsonObject = new JSONObject(res);
                if (jsonObject.getInt("code") == 0) {
                    result = true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }

    public void doPostNotiMsgHasBeenHandledStatus(final NotificationMessageItemData notiMsgItemData) {
        // Only items with status -2 or 0 are reported. Any other status sends no request.
        if (notiMsgItemData.status == -2 || notiMsgItemData.status == 0) {
            AsyncTaskUtils.exe(1, new AsyncTask<Long, Void, Boolean>() {

                @Override
                protected Boolean doInBackground(Long... params) {
                    boolean result = doPostNotificationMessageStatus(params[0],
                            BaseNotificationActivity.this);
                    if (result) {
                        // On success, the stored status column becomes -1, and onPostExecute
                        // mirrors this on the in-memory item so the row redraws as handled.
                        NotificationMessageBiz.setStatusColumn(String.valueOf(params[0]), -1);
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
            }, new Long[] {
                notiMsgItemData.notiId
            });
        }
    }

    /**
     * Builds the clear-all confirmation, with the message chosen by whether this is a
     * friend-request screen. The negative button only closes the dialog.
     */
    private void showClearAllConfirmDialog() {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(isFriendRequestNotifications() ? R.string.notification_center_clear_all_fr_noti_message
                : R.string.notification_center_clear_all_noti_message);
        builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (isFriendRequestNotifications()) {
                    MiliaoStatistic.recordAction(BaseNotificationActivity.this, 11101);
                } else {
                    MiliaoStatistic.recordAction(BaseNotificationActivity.this, 11103);
                }
                // The statistic is recorded before the network check. Without network only a toast
                // shows, and an empty list sends no request at all.
                if (Network.hasNetwork(BaseNotificationActivity.this)) {
                    if (!notiMsgItemDataListIsEmpty()) {
                        AsyncTaskUtils.exe(1, new AsyncTask<String, Void, Boolean>() {

                            private MLProgressDialog progress;

                            @Override
                            protected void onPreExecute() {
                                // Unread-only mode ends and the older-messages link is hidden
                                // before everything is deleted.
                                if (mIsOnlyShowUnread && tView != null) {
                                    mIsOnlyShowUnread = false;
                                    tView.setVisibility(View.GONE);
                                }
                                progress = MLProgressDialog.show(BaseNotificationActivity.this,
                                        null, getString(R.string.wall_deleting));
                                progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        cancel(true);
                                    }
                                });
                            }

                            @Override
                            protected Boolean doInBackground(String... params) {
                                // The server delete runs first. Only on success are local rows for
                                // these types wiped and the stored unread-id preference for this
                                // kind set to an empty string.
                                boolean result = NotificationMessageManager.deleteAllNotificationMessages(
                                        getNotificationTypes(), BaseNotificationActivity.this);
                                if(result) {
                                    NotificationMessageBiz.cleanAllData(BaseNotificationActivity.this, getNotificationTypes());
                                    MLPreferenceUtils.setSettingString(BaseNotificationActivity.this, isFriendRequestNotifications() ? 
                                            "pref_unread_friend_request_notification_ids" :
                                                "pref_unread_other_notification_ids", "");
                                   
                                }
                                return result;
                            }

                            @Override
                            protected void onPostExecute(Boolean result) {
                                // Dismissing while the activity is finishing is skipped.
                                if (!isFinishing()) {
                                    progress.dismiss();
                                }
                                if (result) {
                                    // The subclass's list is cleared in place, so the adapter that
                                    // reads it shows nothing after notifyDataSetChanged.
                                    getNotiMsgItemDataList().clear();
                                    getBaseAdapter().notifyDataSetChanged();
                                    Toast.makeText(
                                            BaseNotificationActivity.this,
                                            R.string.notification_center_clear_all_noti_message_success,
                                            Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(
                                            BaseNotificationActivity.this,
                                            R.string.notification_center_clear_all_noti_message_failure,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new String[] {});
                    }
                } else {
                    Toast.makeText(BaseNotificationActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    

    /**
     * Opens the wall detail screen with the given item under the extra key ext_ori_itm and
     * extra_from set to 0.
     */
    public static void startWallDetailActivity(Wall data, Context context) {
        Intent intent = new Intent(context, WallDetailActivity.class);
        intent.putExtra("ext_ori_itm", data);
        intent.putExtra("extra_from", 0);
        context.startActivity(intent);
    }

    protected abstract boolean notiMsgItemDataListIsEmpty();

    protected abstract ArrayList<NotificationMessageItemData> getNotiMsgItemDataList();

    protected abstract void setNotiMsgItemDataList(ArrayList<NotificationMessageItemData> list);

    protected abstract BaseAdapter getBaseAdapter();

    protected abstract String getNotificationTypes();

    protected abstract String getTitleText();

    protected void initListViewShowInfoArea() {

        // Binds the info area, its text and its refresh button, which refreshListViewShowInfoArea
        // later fills.
        mListViewShowInfoArea = findViewById(R.id.listview_show_info_area);
        mShowInfoView = (TextView) findViewById(R.id.show_info);
        mRefreshBtn = (TextView)findViewById(R.id.refresh_btn);
    }
    
    protected boolean isMucNotification() {
        // This uses case-sensitive equals, unlike the ignore-case checks for friend-request and
        // the full other set.
        return getNotificationTypes().equals(MUC_NOTIFICATION_TYPES);
    }
    
    protected boolean isWall(){
        return getNotificationTypes().equals(WALL_NOTIFICATION_TYPES);
    }
    
    protected boolean isVote(){
        
        return getNotificationTypes().equals(VOTE_NOTIFICATION_TYPES);
    }

    protected void refreshListViewShowInfoArea() {
        // With an empty list, the clear-all title text is disabled and the info area shown. A
        // non-empty list enables it and hides the area.
        if (notiMsgItemDataListIsEmpty()) {

            mTitleBar.setRightTextEnable(false);
            mListViewShowInfoArea.setVisibility(View.VISIBLE);
            // Offline, the tip and a refresh button appear. Tapping the button switches the text
            // to a loading message, hides the button and starts a pull-down refresh.
            if (!Network.hasNetwork(this)) {
                mShowInfoView.setText(R.string.notification_center_no_network_tip);
                mRefreshBtn.setVisibility(View.VISIBLE);
                mRefreshBtn.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        mListViewShowInfoArea.setVisibility(View.VISIBLE);
                        mShowInfoView.setText(R.string.nearby_loading_more);
                        mRefreshBtn.setVisibility(View.GONE);
                        ((PullDownRefreshListView) getListView()).doRefresh();
                    }
                    
                });
            } else {
                // Online and on an other-kind screen, an icon and a message are appended under the
                // info area once. The original info text is hidden instead of replaced.
                if(isOtherNotifications() &&  addViewFlag){
                    addViewFlag = false;
                    mShowInfoView.setVisibility(View.GONE);
                    LinearLayout container = (LinearLayout) findViewById(R.id.listview_show_info_area);
                    container.setOrientation(LinearLayout.VERTICAL);
                    
                    ImageView imageView = new ImageView(this);
                    imageView.setImageResource(R.drawable.all_icon_vacancy_info);
                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
                    
                    container.addView(imageView, param1);
                    
                    TextView mTextView = new TextView(this);
                    // Group screens get their own empty text, wall and vote screens share another,
                    // and the full other set gets the general one.
                    mTextView.setText(isMucNotification() ? R.string.other_notification_empty_muc : (isVote() ||isWall()) ? R.string.no_new_message : R.string.other_notification_none);
                    mTextView.setGravity(Gravity.CENTER);
                    // The 13dp value is converted to pixels and then passed with pixel units, so
                    // the text size follows screen density.
                    mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,DisplayUtils.dip2px(13)); 
                    mTextView.setTextColor(getResources().getColor(R.color.class_E));
                    LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The top margin of 15 is in raw pixels, not dp.
                    param2.setMargins(0, 15, 0, 0);
                    container.addView(mTextView,param2);         
                    
                }else{
                    // Friend-request screens, and other-kind screens after the first time, just
                    // set the info text.
                    mShowInfoView.setText(R.string.friend_request_notification_none);     
                }
                mRefreshBtn.setVisibility(View.GONE);
            }
        } else {
            mTitleBar.setRightTextEnable(true);
            mListViewShowInfoArea.setVisibility(View.GONE);
        }
    }

    /**
     * The right title text opens the clear-all confirmation, and tapping the title jumps to the
     * list top.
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
    
    protected void addNoMsgFooter() {
        // The footer holds a loading area that stays hidden except while loadMoreNotifications
        // runs.
        mFooterView = LayoutInflater.from(this).inflate(R.layout.notification_center_footer, null);
        getListView().addFooterView(mFooterView);
        mLoadingViewInFooter = mFooterView.findViewById(R.id.loading_area);
        mLoadingViewInFooter.setVisibility(View.GONE);
        if (mIsOnlyShowUnread) {
            // The link text and its minimum height are set on the shared view. Min height 140 is
            // in pixels, and text size 12 is in dp.
            tView.setMinHeight(140);
            tView.setGravity(Gravity.CENTER);
            tView.setText(R.string.look_up_old_msg);
            tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsOnlyShowUnread = false;
                    // A zero cursor would make the next request use idEnd -1. Bumping it to 1
                    // gives idEnd 0, the same newest-first request a refresh uses.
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
     * Set true by a successful refresh and by any full page. Set false by a short or empty page,
     * so the end of data stops scroll paging.
     */
    protected boolean mNeedAutoPaging = true;
    
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loads the next page only when the list rests at its end, paging is on, no page request
        // is running, the list is not empty, no pull-down refresh is running and unread-only mode
        // is off.
        if (mScrollToEnd && mNeedAutoPaging
                && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !mInQuery && !this.notiMsgItemDataListIsEmpty()
                && !((PullDownRefreshListView)getListView()).isRefreshing() && !mIsOnlyShowUnread) {
            loadMoreNotifications();
        }
    }
    /**
     * True from a page request's onPreExecute until its onPostExecute, so overlapping page
     * requests are not started.
     */
    protected boolean mInQuery = false;
    
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Counts header and footer rows in the totals. For example, first 10 plus 8 visible
        // against a total of 18 marks the end.
        if (firstVisibleItem + visibleItemCount >= totalItemCount) {
            mScrollToEnd = true;
        } else {
            mScrollToEnd = false;
        }
    }



    protected boolean mScrollToEnd = false;

    protected long mLastPulledNotificationMessageId = 0;

    protected void loadMoreNotifications() {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, ArrayList<NotificationMessageItemData>>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                mLoadingViewInFooter.setVisibility(View.VISIBLE);
                // The footer spinner and the busy flag are set on the UI thread before the request
                // starts.
                mInQuery = true;
            }

            @Override
            protected ArrayList<NotificationMessageItemData> doInBackground(Void... params) {
                ArrayList<ArrayList<NotificationMessageItemData>> list;
                // Asks for ids below the cursor (cursor minus 1) with isCleanAllData false, so
                // existing local data is kept while the older page is added.
                list = getNotificationMessages(getApplication(),
                        getNotificationTypes(), mLastPulledNotificationMessageId - 1, false);
                
                // A page of at least PER_PAGE_COUNT (20) items means more may remain. This flag is
                // written here on the background thread and read on the UI thread.
                if(list != null && !list.isEmpty() && list.get(0).size() >= PER_PAGE_COUNT){
                    mNeedAutoPaging = true;
                }else{
                    mNeedAutoPaging = false;
                }
                // Returns null for a missing or empty outer list, which leaves the screen
                // unchanged apart from hiding the spinner.
                return (list == null || list.isEmpty()) ? null : list.get(0);
            }

            @Override
            protected void onPostExecute(ArrayList<NotificationMessageItemData> result) {
                super.onPostExecute(result);
                mInQuery = false;
                if (result != null && !result.isEmpty()) {
                    for (NotificationMessageItemData r : result) {
                        // Items whose msgType is 1107 with status 3 are not appended. The cursor
                        // below is still taken from the raw page, so paging moves past them.
                        if (r.msgType == 1107 && r.status == 3) {

                        } else {
                            getNotiMsgItemDataList().add(r);
                        }
                    }
                    // The cursor moves to the last id of the raw page, ready for the next older
                    // request.
                    mLastPulledNotificationMessageId = result.get(result.size() - 1).notiId;
                    getBaseAdapter().notifyDataSetChanged();
                }
                mLoadingViewInFooter.setVisibility(View.GONE);
            }
        }, new Void[] {});
    }

    /**
     * Negative counters are ignored, so the previous value stays.
     */
    public static synchronized void setNewOtherNotiMessageCount(int counter) {
        if (counter >= 0 ){
            sNewOtherNotiMsgCount = counter;
        }
    }

    
    /**
     * Only data with a positive count replaces the shared reference and posts an event. A zero
     * count leaves the old data and stays silent, while the clear methods always post.
     */
    public static synchronized void increaseNewWallNotiMessageCount(NotReadData data) {
        if(data.count > 0 ) {
            sWallData= data;
            EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent(BaseNotificationActivity.ACTION_WALL_NOTIFICATION_COUNT_CHANGED));
        }
    }

    public static synchronized void clearWallNotiMessageCount() {
        // Clears the shared object in place, so any holder of the same reference sees the reset.
        sWallData.clear();
        EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent(BaseNotificationActivity.ACTION_WALL_NOTIFICATION_COUNT_CHANGED));
    }
    
    public static synchronized void increaseNewVoteNotiMessageCount(NotReadData data) {
        if(data.count > 0 ) {
            sVoteData = data;
            EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent(BaseNotificationActivity.ACTION_VOTE_NOTIFICATION_COUNT_CHANGED));
        }
    }
    
    public static synchronized void clearVoteNotiMessageCount() {
        sVoteData.clear();
        EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent(BaseNotificationActivity.ACTION_VOTE_NOTIFICATION_COUNT_CHANGED));
    }
    
    public static synchronized void increaseNewMucNotiMessageCount(NotReadData data) {
        if(data.count > 0 ) {
            sMucData = data;
            EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent(BaseNotificationActivity.ACTION_MUC_NOTIFICATION_COUNT_CHANGED));
        }
    }
    
    
    public static synchronized void clearMucNotiMessageCount() {
        sMucData.clear();
        EventBus.getDefault().post(new MLEvent.NotificationCountChangeEvent(BaseNotificationActivity.ACTION_MUC_NOTIFICATION_COUNT_CHANGED));
    }
    

    /**
     * The full other set zeroes the static counter and its stored preference. Group, wall and vote
     * screens clear their shared data, which also posts an event. Friend-request types change
     * nothing.
     */
    private void resetNewNotificationCount(String types) {
        if (OTHER_NOTIFICATION_TYPES.equalsIgnoreCase(types)) {
            sNewOtherNotiMsgCount = 0;
            MLPreferenceUtils.setSettingInt(GlobalData.app(),
                    "last_new_other_notification_count", 0);
        } else if(isMucNotification()){
            clearMucNotiMessageCount();
        } else if(isWall()){
            clearWallNotiMessageCount();
        } else if(isVote()){
            clearVoteNotiMessageCount();
        }
    }

    /**
     * Wraps the manager call with PER_PAGE_COUNT and passes fixed empty strings and zeros
     * unchanged. The last argument is true unless the screen is in unread-only mode.
     */
    public ArrayList<ArrayList<NotificationMessageItemData>> getNotificationMessages(Context context, String types,
            long idEnd, boolean isCleanAllData) {
        return NotificationMessageManager.getNotificationMessages(context, types, idEnd, PER_PAGE_COUNT, "", 0l, 0, "",0l, 0, isCleanAllData, !mIsOnlyShowUnread);
        
    }
    
    /**
     * Single type code used only by pullAtNotifications.
     */
    static final String AT_TYPES = String.valueOf(1205);
    
    /**
     * Walks pages of 50 starting from idEnd 0. A full page moves idEnd below its last id and loops
     * again, while a short, empty or null result stops the loop. synchronized ensures that
     * concurrent pulls run one at a time.
     */
    private static synchronized void pullAtNotifications(){
       boolean hasMore;
       long idEnd = 0;
       do{
           ArrayList<ArrayList<NotificationMessageItemData>> data = NotificationMessageManager.getNotificationMessages(GlobalData.app(),
                   AT_TYPES, idEnd, 50, "", 0l, 0, "",0l, 0, false, false);
           
           if(data != null && data.size() > 0){
               hasMore = data.get(0).size()>= 50 ;
               ArrayList<NotificationMessageItemData> list = data.get(0);
               if(hasMore){
                   // For example, a full page ending at id 1000 sets the next request to idEnd
                   // 999.
                   idEnd = list.get(list.size() - 1).notiId - 1;
               }
               if(list != null && list.size() >0) {
                   List<Buddy> beListToUpdate = new ArrayList<Buddy>();
                   for(NotificationMessageItemData notiData : list){
                       // Only items with msgType 1205 whose extra equals chat (ignoring case) and
                       // whose extra_2 is non-empty are examined. extra_2 is parsed as a message
                       // sequence number.
                       if(!TextUtils.isEmpty(notiData.extra) && notiData.msgType == 1205 && notiData.extra.equalsIgnoreCase("chat") && !TextUtils.isEmpty(notiData.extra_2)){
                            try{
                                long msgSeq = Long.valueOf(notiData.extra_2);
                                if( msgSeq > 0 ){
                                    // The group id is taken from the local part of the formatted
                                    // group account. A non-numeric value throws
                                    // NumberFormatException, which is logged below and skips only
                                    // that item.
                                    long muc = Long.parseLong(JIDUtils.getSmtpLocalPart(JIDUtils.formatMucAccount(notiData.gid)));
                                    MucInfoForCache be = (MucInfoForCache)BuddyCacheManager.getInstance().getBuddy(muc, 1);
                                    // A cached group entry is collected when the item's sequence
                                    // is beyond the group's read sequence. A group missing from
                                    // the cache is skipped.
                                    if(be != null && msgSeq > be.getReadedSeq()){
                                        beListToUpdate.add(be);
                                    }
                                }
                                
                            }catch(NumberFormatException e){
                                MyLog.e(e);
                            }
                      }
                   }
                   if(beListToUpdate.size() > 0){
                   }
                   
               }
               
           }else{
               hasMore = false;
           }
           
       }while(hasMore);
    }
    
    public static void pullAtNotificationsAsyc(){
        // Runs the paged pull as a network task so the blocking requests stay off the UI thread.
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, Object>(){

            @Override
            protected Object doInBackground(Object... params)
            {
                pullAtNotifications();
                return null;
            }
            
            
        });
        
    }

    public static void pullNewNotiCount(Context context) {
        // One request returns counts for the wall, vote and group type sets, in the same order as
        // the arguments.
        ArrayList<NotReadData> countList = NotificationMessageManager.getNewNotificationCount(context, WALL_NOTIFICATION_TYPES, VOTE_NOTIFICATION_TYPES, MUC_NOTIFICATION_TYPES);
        if(countList != null) {
            MyLog.v(TAG + " getNewNotificationCount return. countList.size() == " + countList.size());
            for(int i= 0; i < countList.size(); i++) {
                NotReadData nrd = countList.get(i);
                MyLog.v(TAG + " the i " + i + "  : "  + nrd.count);
            }
        } else {
            MyLog.v(TAG + " getNewNotificationCount return. countList == null");
        }
        // The counts are applied only when at least three entries came back: index 0 to wall, 1 to
        // vote and 2 to group. Each one is ignored unless its count is positive.
        if(countList != null && countList.size() > 2) {
            increaseNewWallNotiMessageCount(countList.get(0));
            increaseNewVoteNotiMessageCount(countList.get(1));
            increaseNewMucNotiMessageCount(countList.get(2));
        }
    }
    

    /**
     * 删除通知的返回Code
     */
    private static final int DEL_RET_CODE_0 = 0;

    /**
     * Joins the ids with commas, for example {"5","9"} becomes "5,9", and posts them with the uuid
     * to the delete URL. It returns true only for a non-empty response whose code equals
     * DEL_RET_CODE_0. JSON errors are logged and give false. This is a blocking call, and the
     * caller shown runs it from doInBackground.
     */
    public static boolean deleteNotificationMessageByIds(String[] notiIds, Context context) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < notiIds.length; i++) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(notiIds[i]);
        }
        boolean result = false;
        ArrayList<NameValuePair> values = new ArrayList<NameValuePair>();
        String uuid = MLAccount.getInstance().getUUID();

        NameValuePair stPair = new BasicNameValuePair("ids", String.valueOf(sb.toString()));
        values.add(stPair);
        NameValuePair ptPair = new BasicNameValuePair("uuid", uuid);
        values.add(ptPair);
        String url = "http://" + XMConstants.XIAOMI_WEBSERVICE_HOST +
                "/notify/" + "v3" + "/user/" + uuid + "/delete";

        String res;
        try {
            res = HttpHelper.httpRequest(GlobalData.app(), url, values,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(res)) {
                JSONObject json = new JSONObject(res);
                if (json.getInt("code") == DEL_RET_CODE_0) {
                    result = true;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return result;
    }
}
