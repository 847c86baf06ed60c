/*
 * Shows friend-request notifications in a list and lets the user open a chat or profile, or send
 * an add or agree request for each entry. The base notification activity reaches the adapter and
 * the data through the overridden hooks, and setNotiMsgItemDataList fills mNotiMsgItemDataList,
 * which FRNotiMsgAdapter reads directly for every row. A row's button starts an AsyncTask that
 * marks the item as in progress with status -3 and calls addFriendRequest or confirmFriendRequest
 * off the UI thread. On success it stores the new status in the notification table, and in every
 * case it refreshes the list. Changes in BuddyCache also refresh the list, through a listener
 * registered in onCreate and removed in onDestroy.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.SmartHttpImage;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.PerfTestData;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.ui.base.MonochromaticButton;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;

public class FriendRequestNotificationActivity extends BaseNotificationActivity {

    /**
     * Friend state value that is compared both with an item's status and with the integer parsed
     * from its extra_2; an extra_2 equal to it makes the agree button confirm rather than add.
     */
    private static final int FRIEND_PENDING_APPROVAL = 8;

    private static final int KNOW_ME = 12;

    /**
     * 添加好友请求执行成功
     */
    private static final int RESULT_CODE_SUCCESS = 1;
    
    /**
     * 添加好友请求执行失败
     */
    private static final int RESULT_CODE_FAILED = 0;

    /**
     * 添加的好友超过上限
     */
    private static final int RESULT_CODE_TOO_MANY_FRIENDS = 2;

    /**
     * 要添加好友的UUID不存在
     */
    private static final int RESULT_CODE_USER_NOT_FOUND = 3;

    /**
     * 不能添加自己为好友
     */
    private static final int RESULT_CODE_CANNOT_ADD_SELF = 4;

    /**
     * Created in onCreate before the base class is initialised, and shared by the buddy listener,
     * the status updater and the async tasks, each of which null-checks it before refreshing.
     */
    private FRNotiMsgAdapter mAdapter;

    /**
     * Never reassigned, so the base class and the adapter keep seeing the same list object;
     * setNotiMsgItemDataList clears and refills it in place.
     */
    private ArrayList<NotificationMessageItemData> mNotiMsgItemDataList = new ArrayList<NotificationMessageItemData>();

    /**
     * BuddyCache may report changes from any thread, so the refresh is posted with runOnUiThread;
     * rows depend on cached buddy entries for avatar and status, which is why any buddy change
     * redraws them.
     */
    private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {
        
        @Override
        public void onBuddyDataChanged(int type,
                HashSet<String> changedAccountList) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    
                }
            });
        }
    };
    
    /**
     * Static, so it is shared by all instances: it is true between onResume and onPause of
     * whichever instance ran last, and it is read through isForground.
     */
    private static boolean sForeground = false;
    
    public static boolean isForground() {
        return sForeground;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The adapter is built and the listener registered before super.onCreate, so
        // getBaseAdapter already returns a non-null adapter if the base onCreate asks for it.
        mAdapter = new FRNotiMsgAdapter(this);
        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        sForeground = true;
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        sForeground = false;
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the activity goes away; otherwise the static BuddyCache list would
        // keep this activity reachable and keep posting refreshes to it.
        BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
        super.onDestroy();
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        return mAdapter;
    }

    @Override
    protected boolean notiMsgItemDataListIsEmpty() {
        return mNotiMsgItemDataList == null || mNotiMsgItemDataList.isEmpty();
    }

    @Override
    protected ArrayList<NotificationMessageItemData> getNotiMsgItemDataList() {
        return mNotiMsgItemDataList;
    }

    @Override
    protected void setNotiMsgItemDataList(ArrayList<NotificationMessageItemData> notiMsgItemDataList) {
        // Clearing first makes each call a full replacement rather than an append, so repeated
        // loads do not duplicate rows.
        mNotiMsgItemDataList.clear();
        // Entries are copied one by one; for example, an item with msgType 1107 and status 3 is
        // dropped, while the same type with status 0 is kept.
        for (NotificationMessageItemData data : notiMsgItemDataList) {
            // 状态为3的1107类型通知不显示
            if (data.msgType == 1107
                    && data.status == 3) {
                continue;
            }
            mNotiMsgItemDataList.add(data);
        }
    }

    @Override
    protected String getNotificationTypes() {
        // Comma-separated list of the three message types this screen handles.
        return "1104,1107,1108";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.new_friend);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Positions below the header count belong to header views, which carry no item data, so
        // clicks on them are ignored.
        if (position >= getListView().getHeaderViewsCount()) {
            // getView stores the item as the view's plain tag; the ViewHolder lives under a
            // separate keyed tag, so the two do not overwrite each other.
            NotificationMessageItemData data = (NotificationMessageItemData) v.getTag();
            if (data == null) {
                return;
            }
            // Without a network only a toast is shown, and the item is not marked as handled.
            if (Network.hasNetwork(getApplication())) {
                doPostNotiMsgHasBeenHandledStatus(data);
                String refer = "";
                if (data.msgType == 1108) {
                    refer = "n_f_ct";
                }
                // Only the first user of the item is used. If that user is already a cached buddy,
                // their conversation opens directly; otherwise the greeting composer is opened
                // with the item's data.
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(data.userInfos.get(0).uuid));
                if (be != null) {
                    openThread(be.mBuddyId);
                } else {
                    sayHi(refer, data);
                }
            } else {
                Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
            }
        }
    }

    protected void openThread(long wifiThreadId) {
        // Ids of zero or below, and ids with no buddy entry, do nothing, so the click has no
        // visible effect in those cases.
        if (wifiThreadId > 0) {
            BuddyEntry be = BuddyCache.getBuddyEntryFromId(wifiThreadId, this);
            if (be != null) {
                String accountName = be.accountName;
                // Recommended accounts are counted with action 4005 before the conversation opens;
                // group accounts then open the group composer and all others open the one-to-one
                // composer.
                if (MiliaoCustomerService.isRecommend(accountName)) {
                    MiliaoStatistic.recordAction(FriendRequestNotificationActivity.this, 4005);
                }
                if (be.isMuc()) {
                    // 这里只是单纯地打开对话，不包含校验
                    startActivity(MucComposeMessageActivity.createIntent(FriendRequestNotificationActivity.this, accountName));
                } else {
                    PerfTestData.setPECode("LogTag_PerfCase_ConversationPage_LoadMessage_Local");
                    startActivity(ComposeMessageActivity.createIntent(FriendRequestNotificationActivity.this, accountName));
                }
            }
        }
    }
    
    /**
     * Passes the target's id, nick and avatar, plus is_add_me (true only for msgType 1107), to
     * NewSixinComposeActivity; refer is "n_f_ct" for msgType 1108 and empty otherwise.
     */
    private void sayHi(String refer, final NotificationMessageItemData data) {
        Intent intent = new Intent(this, NewSixinComposeActivity.class);
        intent.putExtra("refer", refer);
        intent.putExtra("target_id", data.userInfos.get(0).uuid);
        intent.putExtra("target_name", data.userInfos.get(0).nick);
        BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(data.userInfos.get(0).uuid));
        // The avatar prefers the cached buddy's photo and falls back to the notification's
        // oriResId when the user is not cached, the same choice getView makes for the row image.
        String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(be != null ? be.photoUrl : data.oriResId);
        intent.putExtra("target_avatar", photoUrl);
        intent.putExtra("is_add_me", data.msgType == 1107);
        startActivity(intent);
    }

    /**
     * Updates the memory copy, persists the status for that notification id, and then refreshes
     * through runOnUiThread, so it can be called from a background thread.
     */
    private void setStatusOfFriendRequestMsg(String accountName, int status) {
        for (int i = 0; i < mNotiMsgItemDataList.size(); i++) {
            final NotificationMessageItemData data = mNotiMsgItemDataList.get(i);
            // The match is by prefix, so a full account name such as the result of
            // JIDUtils.getFullSmtpName(uuid) matches an item holding the bare uuid.
            if (!accountName.startsWith(data.userInfos.get(0).uuid)) {
                continue;
            }
            data.status = status;
            WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(data.notiId), status, this);
            runOnUiThread(new Runnable() {
                public void run() {
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            });
            // Only the first matching item is changed.
            break;
        }
    }

    /**
     * Sends a friend request from the current user to toUUID and returns one of the RESULT_CODE
     * values. It performs a blocking HTTP call and is only called from doInBackground.
     */
    private static int addFriendRequest(Context ctx, String toUUID) {
        String meUUID = XiaoMiJID.getInstance(ctx).getUUID();
        String url = String.format(XMConstants.ADD_FRIEND_REQUEST_URL, meUUID, toUUID);
        ArrayList<NameValuePair> paramList = new ArrayList<NameValuePair>();
        NameValuePair uuidPair = new BasicNameValuePair("uuid", meUUID);
        paramList.add(uuidPair);
        NameValuePair targetIDPair = new BasicNameValuePair("friend", toUUID);
        paramList.add(targetIDPair);
        NameValuePair msgPair = new BasicNameValuePair("verifyMsg", "");
        paramList.add(msgPair);
        NameValuePair referPair = new BasicNameValuePair("referer", "n_f_ct");
        paramList.add(referPair);
        try {
            String ret = HttpHelper.httpRequest(GlobalData.app(), url, paramList, new HttpV3PostProcessorMilink(), true);
            // An empty response or one that fails to parse gives RESULT_CODE_FAILED. For example,
            // {"S":"OK"} gives 1, because the comparison ignores case,
            // {"S":"err","R":"E_TooManyFriends"} gives 2, and any other R gives 0.
            if (!TextUtils.isEmpty(ret)) {
                JSONObject obj = new JSONObject(ret);
                if (obj.has("S") && obj.getString("S").equalsIgnoreCase("ok")) {
                    return RESULT_CODE_SUCCESS;
                } else if ("E_TooManyFriends".equalsIgnoreCase(obj.optString("R"))) {
                    return RESULT_CODE_TOO_MANY_FRIENDS;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return RESULT_CODE_FAILED;
    }
    
    /**
     * Accepts a pending request from friendUuid with a blocking HTTP call; like addFriendRequest
     * it must not run on the UI thread.
     */
    private static int confirmFriendRequest(Context ctx, String friendUuid) {
        String meId = XiaoMiJID.getInstance(ctx).getUUID();
        ArrayList<NameValuePair> aryParis = new ArrayList<NameValuePair>();
        NameValuePair uuidPair = new BasicNameValuePair("uuid", meId);
        aryParis.add(uuidPair);

        // 对方的UUID
        NameValuePair targetUUIDPair = new BasicNameValuePair("friend", friendUuid);
        aryParis.add(targetUUIDPair);

        // 0表示agree
        NameValuePair actionPair = new BasicNameValuePair("action", String.valueOf(0));
        aryParis.add(actionPair);

        // Both the query string and the form fields carry the two uuids: the URL template is
        // filled with them in this order, and they are also posted as uuid and friend.
        String url = String.format(XMConstants.ADD_FRIEND_RESPONSE_URL, meId, friendUuid);
        try {
            String result = HttpHelper.httpRequest(GlobalData.app(), url, aryParis,
                    new HttpV3PostProcessorMilink(), true);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jo = new JSONObject(result);
                // An "S" of ok wins; otherwise R selects codes 3, 4 or 2. The callers in this file
                // only compare the result with RESULT_CODE_SUCCESS, so those codes all end in the
                // same failure toast.
                if (jo.has("S") && jo.getString("S").equalsIgnoreCase("ok")) {
                    return RESULT_CODE_SUCCESS;
                } else if ("E_UserNotFound".equalsIgnoreCase(jo.optString("R"))) {
                    return RESULT_CODE_USER_NOT_FOUND;
                } else if ("E_CannotAddSelf".equalsIgnoreCase(jo.optString("R"))) {
                    return RESULT_CODE_CANNOT_ADD_SELF;
                } else if ("E_TooManyFriends".equalsIgnoreCase(jo.optString("R"))) {
                    return RESULT_CODE_TOO_MANY_FRIENDS;
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
        return RESULT_CODE_FAILED;
    }

    /**
     * Caches a row's child views so a recycled row needs no repeated findViewById.
     */
    private static class ViewHolder {

        public View container;

        public ImageView avatar;

        public TextView nickName;
        
        public TextView fromWhere;

        public MonochromaticButton operationBtn;

        public TextView status;

        public View handlingProgBar;
    }

    /**
     * Reads mNotiMsgItemDataList of the enclosing activity directly rather than a copy, so it must
     * be refreshed through notifyDataSetChanged whenever that list or an item's status changes.
     */
    private class FRNotiMsgAdapter extends BaseAdapter {

        Activity mContext;

        public FRNotiMsgAdapter(Activity context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mNotiMsgItemDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mNotiMsgItemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Every refresh also runs the base class's refreshListViewShowInfoArea, including
         * refreshes from the buddy listener and the async tasks.
         */
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            refreshListViewShowInfoArea();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // For a position outside the list, the passed convertView is returned unchanged.
            if (position < getCount()) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.friend_request_notification_list_item, null);
                    ViewHolder holder = new ViewHolder();
                    holder.container = convertView.findViewById(R.id.fr_noti_list_item);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.basic_avatar);
                    holder.nickName = (TextView) convertView.findViewById(R.id.nick_name);
                    holder.fromWhere = (TextView) convertView.findViewById(R.id.from_where);
                    holder.operationBtn = (MonochromaticButton) convertView.findViewById(R.id.operation_btn);
                    holder.status = (TextView) convertView.findViewById(R.id.status_text);
                    holder.handlingProgBar = convertView.findViewById(R.id.handling_prog_bar);
                    // The holder is stored under the layout id as key, which leaves the plain tag
                    // free for the item data.
                    convertView.setTag(R.layout.friend_request_notification_list_item, holder);
                }
                ViewHolder holder = (ViewHolder) convertView.getTag(R.layout.friend_request_notification_list_item);
                // Recycled rows may still show the button, status text or progress bar of a
                // previous item, so all of them are hidden before one is shown again.
                resetViewHolder(holder);

                final NotificationMessageItemData notiMsgItemData = (NotificationMessageItemData) getItem(position);
                convertView.setTag(notiMsgItemData);
                
                // Items with status 0 get the highlighted background; every other status uses the
                // normal one.
                if (notiMsgItemData.status == 0) {
                    holder.container.setBackgroundResource(R.drawable.color_bg_15_pressed_item);
                } else {
                    holder.container.setBackgroundResource(R.drawable.list_item_first_bg);
                }
                
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.getFullSmtpName(notiMsgItemData.userInfos.get(0).uuid));
                String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(be != null ? be.photoUrl : notiMsgItemData.oriResId);
                Resources resources = getResources();
                if (be != null) {
                    if (be.isFemale()) {
                        
                    } else {
                        
                    }
                }
                // The default avatar serves as the loading placeholder, and it is shown directly
                // when there is no URL or the SD card is busy.
                Bitmap bm = ((BitmapDrawable) resources.getDrawable(
                        R.drawable.all_avatar_user_default)).getBitmap();
                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    SmartHttpImage shi = new SmartHttpImage(photoUrl);
                    shi.filter =  new AvatarFilter();
                    shi.loadingBitmap = bm;
                    mImageWorker.loadImage(shi, holder.avatar);
                } else {
                    holder.avatar.setImageBitmap(bm);
                }
                // Tapping the avatar marks the item as handled and opens the profile with the
                // account, refer and, when present, the nickname.
                holder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        doPostNotiMsgHasBeenHandledStatus(notiMsgItemData);
                        String refer = "";
                        if (notiMsgItemData.msgType == 1108) {
                            refer = "n_f_ct";
                        }
                        NotificationMessageItemData.UserInfo ui = notiMsgItemData.userInfos.get(0);
                        HashMap<String, String> maps = new HashMap<String, String>();
                        maps.put("account", ui.uuid);
                        maps.put("refer", refer);
                        if (!TextUtils.isEmpty(ui.nick)) {
                            maps.put("nickname", ui.nick);
                        }

                        UserProfileFactory.startUserProfile(mContext, maps);
                    }
                });
                holder.nickName.setText(WallUtils.convertToDisplayFormat(notiMsgItemData.userInfos.get(0).nick, false,
                        holder.nickName.getTextSize(), mContext, R.color.class_B));
                if (!TextUtils.isEmpty(notiMsgItemData.extra)) {
                    holder.fromWhere.setVisibility(View.VISIBLE);
                    holder.fromWhere.setText(notiMsgItemData.extra);
                }
                
                // The first matching branch wins. For example, a 1107 item with status 0 and no
                // cached buddy reaches the agree button, and after a successful agree its status 3
                // shows the added text instead. A status of -3 shows only the progress bar, so no
                // button is visible while a request is in flight.
                if (be != null && be.type == 1) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(R.string.recommend_is_added);
                } else if (notiMsgItemData.msgType == 1104) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(R.string.recommend_is_added);
                } else if (notiMsgItemData.status == 7) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(R.string.notification_center_waiting_verify_status);
                } else if (notiMsgItemData.status == FRIEND_PENDING_APPROVAL) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(R.string.recommend_is_added);
                } else if (notiMsgItemData.status == 3) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(R.string.recommend_is_added);
                } else if (notiMsgItemData.status == -3) {
                    holder.handlingProgBar.setVisibility(View.VISIBLE);
                } else if (notiMsgItemData.msgType == 1107) {
                    holder.operationBtn.setVisibility(View.VISIBLE);
                    holder.operationBtn.setText(R.string.notification_center_agree_btn);
                    holder.operationBtn.setTextColor(mContext.getResources().getColor(R.color.class_A));
                    holder.operationBtn.setButtonColor(mContext.getResources().getColor(R.color.class_bg_3));
                    holder.operationBtn.setButtonColorPressed(mContext.getResources().getColor(R.color.class_bg_28));
                    // Sends the accept or the request in the background. The request path depends
                    // on extra_2: when it parses to FRIEND_PENDING_APPROVAL the pending request is
                    // confirmed; otherwise a new request is sent.
                    holder.operationBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (Network.hasNetwork(FRNotiMsgAdapter.this.mContext)) {
                                // 不阻塞UI线程
                                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {

                                    private int oriStatus;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        // onPreExecute runs on the UI thread. The old status is
                                        // kept so that a failure can restore it, and -3 makes the
                                        // next redraw show the progress bar in place of the
                                        // button.
                                        oriStatus = notiMsgItemData.status;
                                        notiMsgItemData.status = -3;
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    protected Integer doInBackground(Void... params) {
                                        int result;
                                        if (FRIEND_PENDING_APPROVAL == Integer.parseInt(notiMsgItemData.extra_2)) {
                                            result = confirmFriendRequest(FRNotiMsgAdapter.this.mContext, notiMsgItemData.userInfos.get(0).uuid);
                                        } else {
                                            result = addFriendRequest(FRNotiMsgAdapter.this.mContext, notiMsgItemData.userInfos.get(0).uuid);
                                        }
                                        if (result == RESULT_CODE_SUCCESS) {
                                            // The stored status is written here on the background
                                            // thread; the in-memory item is updated in
                                            // onPostExecute on the UI thread.
                                            WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(notiMsgItemData.notiId), 3, mContext);
                                        }
                                        return result;
                                    }

                                    protected void onPostExecute(Integer result) {
                                        super.onPostExecute(result);
                                        // A success sets status 3, which draws the added text. A
                                        // failure restores the saved status, so the agree button
                                        // comes back, and shows a toast.
                                        if (result == RESULT_CODE_SUCCESS) {
                                            notiMsgItemData.status = 3;
                                        } else {
                                            notiMsgItemData.status = oriStatus;
                                            Toast.makeText(
                                                    mContext, R.string.notification_center_add_friend_tips_failure,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    };
                                });
                            } else {
                                Toast.makeText(
                                        FRNotiMsgAdapter.this.mContext,
                                        R.string.reconnection_notification,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else if (be != null && be.type == 17) {
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(R.string.notification_center_waiting_verify_status);
                } else {
                    holder.operationBtn.setVisibility(View.VISIBLE);
                    holder.operationBtn.setText(R.string.join_domain_ok);
                    holder.operationBtn.setTextColor(getResources().getColorStateList(R.color.color_top_btn_text_normal));
                    holder.operationBtn.setButtonColor(0);
                    holder.operationBtn.setButtonColorPressed(mContext.getResources().getColor(R.color.color_black_tran_30));
                    holder.operationBtn.setButtonBorderColor(mContext.getResources().getColor(R.color.color_line));
                    holder.operationBtn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (Network.hasNetwork(FRNotiMsgAdapter.this.mContext)) {
                                // 不阻塞UI线程
                                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {
                                    private int oriStatus;

                                    @Override
                                    protected void onPreExecute() {
                                        super.onPreExecute();
                                        // Same in-progress pattern as the agree button: save the
                                        // status, show -3 while the request runs, then restore it
                                        // on failure.
                                        oriStatus = notiMsgItemData.status;
                                        notiMsgItemData.status = -3;
                                        mAdapter.notifyDataSetChanged();
                                    }

                                    @Override
                                    protected Integer doInBackground(Void... params) {
                                        int result = addFriendRequest(FRNotiMsgAdapter.this.mContext,
                                                notiMsgItemData.userInfos.get(0).uuid);
                                        if (result == RESULT_CODE_SUCCESS) {
                                            // A successful request stores status 7, which getView
                                            // draws as the waiting-for-verification text.
                                            WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(notiMsgItemData.notiId),
                                                    7, mContext);
                                        }
                                        return result;
                                    }

                                    protected void onPostExecute(Integer result) {
                                        super.onPostExecute(result);
                                        if (result == RESULT_CODE_SUCCESS) {
                                            notiMsgItemData.status = 7;
                                        } else {
                                            notiMsgItemData.status = oriStatus;
                                            Toast.makeText(
                                                    mContext, R.string.notification_center_add_friend_tips_failure,
                                                    Toast.LENGTH_SHORT).show();
                                        }
                                        mAdapter.notifyDataSetChanged();
                                    };
                                });
                            } else {
                                Toast.makeText(
                                        FRNotiMsgAdapter.this.mContext,
                                        R.string.reconnection_notification,
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
            return convertView;
        }
    }
    
    /**
     * Hides every optional view of a row; getView then makes at most one of the button, the status
     * text or the progress bar visible, plus the source line when extra is set.
     */
    private static void resetViewHolder(ViewHolder holder) {
        holder.fromWhere.setVisibility(View.GONE);
        holder.operationBtn.setVisibility(View.GONE);
        holder.status.setVisibility(View.GONE);
        holder.handlingProgBar.setVisibility(View.GONE);
    }
}
