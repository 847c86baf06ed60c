/*
 * Shows a list of notification items whose types come from an intent extra, and routes a tap on an
 * item by its msgType to group screens, profile pages, wall details, votes or web pages.
 * OtherNotiMsgAdapter renders mNotiMsgItemDataList, which BaseNotificationActivity fills through
 * the get/set overrides below. Join and invite decisions run as async tasks against the server.
 * These tasks set the item's status to -3 while in flight, then write the final status into the
 * item and into the WifiMessage status column keyed by notiId. A BuddyCache listener, registered
 * in onCreate and removed in onDestroy, marks group items as status 3 when the group's cached
 * entry changes.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AstrologyUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.AsyncUserProfileFromNameCard;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.vote.activity.VoteActivity;
import com.xiaomi.channel.ui.muc.MucListActivity;
import com.xiaomi.channel.ui.muc.MucReceiveInviteConfirmActivity;
import com.xiaomi.channel.ui.muc.MucReceiveJoinRequestActivity;
import com.xiaomi.channel.ui.muc.MucReceiveTipsNotificationActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.util.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supplies the base notification screen with its list, adapter, type filter and title, and also
 * acts as the click listener for header and accept/disagree/apply-again views whose tag holds a
 * NotificationMessageItemData.
 */
public class OtherNotificationActivity extends BaseNotificationActivity implements View.OnClickListener {

    private static final String TAG = "OtherNotificationActivity";

    /**
     * The adapter and onListItemClick index straight into this field, so its order is the row
     * order after any list header views; setNotiMsgItemDataList swaps the whole reference rather
     * than editing it.
     */
    private ArrayList<NotificationMessageItemData> mNotiMsgItemDataList = new ArrayList<NotificationMessageItemData>();

    private OtherNotiMsgAdapter mAdapter;
    /**
     * Intent extra carrying the type string returned by getNotificationTypes; when it is missing
     * or empty, onCreate finishes the activity.
     */
    public static final String EXTRA_NOTIFICATION_TYPE = "extra_noti_type";

    /**
     * Chooses what the confirm button of showAlertDialog does: NONE only closes the dialog, SERVER
     * calls deleteNotificationMessageItemFromServer, ALL calls deleteNotificationMessageItem with
     * true.
     */
    private static final int DELETE_TYPE_NONE = 0;
    private static final int DELETE_TYPE_SERVER = 2;
    private static final int DELETE_TYPE_ALL = 3;

    /**
     * Request codes for the screens opened from onListItemClick; onActivityResult reads a returned
     * status for the join and invite codes, while the tips code gets no handling beyond the super
     * call.
     */
    public static final int REQUEST_CODE_RECEIVE_JOIN_CONFIRM = 1100;
    public static final int REQUEST_CODE_RECEIVE_INVITE_CONFIRM = 1101;
    public static final int REQUEST_CODE_RECEIVE_TIPS = 1102;

    /**
     * Loading dialog shown while a wall item is fetched; it is dismissed and cleared in
     * onPostExecute when the jump was not cancelled.
     */
    private MLProgressDialog mProgressDialog;
    /**
     * Set when the loading dialog is dismissed or the back key is pressed, so a wall result that
     * arrives afterwards is ignored instead of opening a screen.
     */
    private boolean mCancelJump;

    /**
     * Holds the item last opened through a 1206 chat jump; onActivityResult for
     * MucSettingActivity.TOKEN uses it to decide whether the error dialog also deletes an item.
     */
    private BaseNotificationActivity.NotificationMessageItemData mDeleteData;

    /**
     * Never null after onCreate, because a missing extra is replaced by an empty string.
     */
    private String mTypes = "";

    /**
     * Together with mIsDirty, lets refreshFromDb run one load at a time: a call made during a load
     * only sets mIsDirty, and the finished load then starts exactly one more.
     */
    private boolean mIsLoadingFromDb = false;
    private boolean mIsDirty = false;
    /**
     * Becomes true after the first non-null server profile result, after which loadFromServer only
     * logs.
     */
    private boolean mHasLoadFromServer = false;

    /**
     * The row opened by the last list click; onActivityResult writes the status returned by the
     * join or invite screen into this object so the row redraws with it.
     */
    private BaseNotificationActivity.NotificationMessageItemData mLastClickedItem = null;

    /**
     * Pixel sizes looked up once per instance from the current font size setting; getView applies
     * them to each newly inflated row, so a font change shows only in a new activity instance.
     */
    private int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1",
            "font_proposal_type_a2", TextSizeUtils.sCurrentFontSize);

    private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2",
            "font_proposal_type_a2", TextSizeUtils.sCurrentFontSize);

    /**
     * Avatar width and height applied to the avatar's RelativeLayout params on each newly inflated
     * row.
     */
    private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width",
            "font_proposal_type_a2", TextSizeUtils.sCurrentFontSize);

    private int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height",
            "font_proposal_type_a2", TextSizeUtils.sCurrentFontSize);

    private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height",
            "font_proposal_type_a2", TextSizeUtils.sCurrentFontSize);

    /**
     * 大群数据变更时，更新列表中对应通知的状态
     */
    private BuddyCache.BuddyDataChangeListener mBuddyChangeListener = new BuddyCache.BuddyDataChangeListener() {

        @Override
        public void onBuddyDataChanged(int change, HashSet<String> accountsChanged) {
            // Only change kind 2 is handled; every other kind of buddy data change is ignored.
            if (change != 2){
                return;
            }
            // No list or database updates are made once the activity is finishing.
            if(isFinishing()){
                return;
            }
            for(String account : accountsChanged){
                // Only accounts that are group accounts in full smtp form are considered; other
                // changed accounts are skipped.
                if(JIDUtils.isMucAccount(JIDUtils.getFullSmtpName(account))){
                    // A null list ends the whole callback, so the remaining changed accounts are
                    // not checked either.
                    if (mNotiMsgItemDataList == null) {
                        return;
                    }
                    BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(account, OtherNotificationActivity.this);
                    // Items are touched only when the cache holds an entry for the account and its
                    // type is 18; a missing entry or any other type leaves the list as it is.
                    if(be != null && be.type == 18){
                        // Loops over a copy so that a list swapped or changed elsewhere during the
                        // loop cannot break the iteration; the item objects are the same ones, so
                        // status changes still show in the rows.
                        ArrayList<NotificationMessageItemData> dataList = new ArrayList<NotificationMessageItemData>(mNotiMsgItemDataList);
                        for (NotificationMessageItemData data : dataList) {
                            if(!TextUtils.isEmpty(data.gid)){
                                // Matches the item's gid, formatted as a group account, against
                                // the changed account ignoring case; items with an empty gid are
                                // skipped.
                                if(account.equalsIgnoreCase(JIDUtils.formatMucAccount(data.gid))){
                                    // Updates the in-memory status and the stored status column
                                    // together, so the row and the database agree after a reload.
                                    data.status = 3;
                                    WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(data.notiId), 3, OtherNotificationActivity.this);
                                }
                            }
                        }
                        // The callback may arrive off the main thread, so the adapter refresh,
                        // which also refreshes the info area, is posted to the UI thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }
    };

    private long oldMsgId = -1L;

    /**
     * Static flag shared by all instances: true between onResume and onPause, so with two
     * instances open the first pause clears it for both.
     */
    private static boolean sForeground = false;

    public static boolean isForground() {
        return sForeground;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so getBaseAdapter already returns an adapter during the
        // base class's creation.
        mAdapter = new OtherNotiMsgAdapter(this);

        mTypes = getIntent().getStringExtra(EXTRA_NOTIFICATION_TYPE);

        if (mTypes == null) {
            mTypes = "";
        }


        // Registered before super.onCreate and before the empty-type check; even when onCreate
        // finishes the activity, onDestroy still removes it.
        BuddyCache.addBuddyDataChangeListener(mBuddyChangeListener);
        super.onCreate(savedInstanceState);

        // Kept as a field for showListView, which makes this list visible again after a header or
        // button click.
        listView = (PullDownRefreshListView) getListView();
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the header count belong to header views; for real rows the data
                // item comes from the view's plain tag set in getView.
                if (position >= getListView().getHeaderViewsCount()) {
                    final NotificationMessageItemData data = (NotificationMessageItemData) view.getTag();
                    if (data != null) {
                        // A long press asks for confirmation, and confirming deletes the item
                        // through deleteNotificationMessageItem with true.
                        showAlertDialogWithTwoBtn(R.string.confirm_delete_other_notification, data);
                        return true;
                    }
                }
                return false;
            }
        });
        // An empty type string finishes the activity; otherwise the title bar back button also
        // finishes it.
        if (TextUtils.isEmpty(mTypes)) {
            finish();
        } else {
            mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared again in onPause, so isForground reports true only while this screen is resumed.
        sForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        sForeground = false;
    }

    @Override
    protected void onDestroy() {
        BuddyCache.removeBuddyDataChangeListener(mBuddyChangeListener);
        super.onDestroy();
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        return mAdapter;
    }

    @Override
    protected boolean notiMsgItemDataListIsEmpty() {
        // True only when there are no items and the unread-only filter is off; with the filter on,
        // the list never counts as empty here.
        return (mNotiMsgItemDataList == null || mNotiMsgItemDataList
                .isEmpty()) && !mIsOnlyShowUnread;
    }

    @Override
    protected ArrayList<NotificationMessageItemData> getNotiMsgItemDataList() {
        return mNotiMsgItemDataList;
    }

    @Override
    protected void setNotiMsgItemDataList(ArrayList<NotificationMessageItemData> list) {
        for (int i = 0; i < list.size(); i++) {
        }
        // The adapter reads this field on every getCount and getView, so the new list is used from
        // the next refresh onward.
        mNotiMsgItemDataList = list;
    }

    @Override
    protected String getNotificationTypes() {
        return mTypes;
    }

    @Override
    protected String getTitleText() {
        // Group notification lists get the group notice title and all other type sets get the
        // general one.
        return isMucNotification() ? getString(R.string.muc_list_header_notifys)
                : getString(R.string.new_noti_title);
    }

    PullDownRefreshListView listView;

    @Override
    protected void onListItemClick(ListView l, final View v, int position, long id) {
        // Ignores taps on header rows; the data comes from the row's tag, while mLastClickedItem
        // comes from the list at the same offset.
        if (position >= getListView().getHeaderViewsCount()) {
            final NotificationMessageItemData data = (NotificationMessageItemData) v.getTag();
            // The offset is checked against the current list size, because the tapped position can
            // refer to a list that has since been replaced.
            if (position - getListView().getHeaderViewsCount() < mNotiMsgItemDataList.size()) {
                mLastClickedItem = mNotiMsgItemDataList.get(position - getListView().getHeaderViewsCount());
                MyLog.e("OtherNotificationActivity onListItemClick mLastClickedItem.notiId == " + mLastClickedItem.notiId);
                MyLog.e("OtherNotificationActivity onListItemClick mLastClickedItem.msgType == " + mLastClickedItem.msgType);
                MyLog.e("OtherNotificationActivity onListItemClick mLastClickedItem.status == " + mLastClickedItem.status);
                if (data != null) {
                    // Without a network only a toast is shown: no handled-status post and no
                    // navigation happen.
                    if (!Network.hasNetwork(getApplication())) {
                        Toast.makeText(getApplication(), R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                    } else {
                        // 即使是已处理的数据状态依然发送
                        doPostNotiMsgHasBeenHandledStatus(data);

                        // The order of these tests decides the target: 1201 goes to the join
                        // request screen; 1204, and any 1206 whose jump_extra is invitation, go to
                        // the invite screen; every other 1206, and 1200, go to the tips screen.
                        if (isApplyJoinNotification(data)) {
                            handleApplyJoinNotification(data);
                        } else if (isInviteConfirmNotification(data)) {
                            handleInviteConfirmNotification(data);
                        } else if (isTipsNotificatin(data)) {
                            handleReceiveTipsNotification(data);
                        } else if (data.msgType == 1201) {
                            NotificationMessageItemData.UserInfo ui = data.userInfos.get(0);
                            HashMap<String, String> maps = new HashMap<String, String>();
                            maps.put("account", JIDUtils.getFullSmtpName(ui.uuid));
                            if (!TextUtils.isEmpty(ui.nick)) {
                                maps.put("nickname", ui.nick);
                            }
                            UserProfileFactory.startUserProfile(this, maps);
                        } else if (data.msgType == 1204) {
                            Bundle b = new Bundle();
                            b.putString("senderId", data.userInfos.get(0).uuid);
                            b.putString("key", data.extra);
                            b.putLong("msgId", data.notiId);
                            MucUtils.jumpFromNotification(data.gid, this, false, -1L, "addMeInGroup", b);

                            BuddyEntry be = BuddyCache.getBuddyEntryFromAccount(JIDUtils.formatMucAccount(data.gid), OtherNotificationActivity.this);
                            if(data.status != 3
                                    && data.status != 4
                                    && data.status != 6
                                    && data.status != 5
                                    && be != null && be.getMucInfo() != null && be.getMucInfo().isInMuc()) {
                            }
                        } else if (data.msgType == 1202) {
                            // 群消息过来后支持跳转到指定的消息处
                            long msgSeq = 0;
                            // extra_2 carries the message sequence to jump to; for example "57"
                            // becomes 57, while an empty or non-numeric value keeps 0.
                            if (!TextUtils.isEmpty(data.extra_2)) {
                                try {
                                    msgSeq = Long.valueOf(data.extra_2);
                                } catch (NumberFormatException e) {
                                    MyLog.e(e);
                                }
                            }
                            MucUtils.jumpFromNotification(data.gid, this, false, msgSeq, "");
                        } else if (data.msgType == 1206) {
                            // data.extra代表action

                            if (data.extra.equalsIgnoreCase("list")) {
                                Intent intent = new Intent(this, MucListActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(intent);
                            } else if (data.extra.equalsIgnoreCase("chat")) {
                                long msgSeq = 0;
                                if (!TextUtils.isEmpty(data.extra_2)) {
                                    try {
                                        msgSeq = Long.valueOf(data.extra_2);
                                    } catch (NumberFormatException e) {
                                        MyLog.e(e);
                                    }
                                }
                                mDeleteData = data;
                                MucUtils.jumpFromNotification(data.gid, this, false, msgSeq, data.jump_extra, "", true);
                            } else if (data.extra.equalsIgnoreCase("new")) {
                                MucUtils.jumpFromNotification("", this, true, 0, "");
                            } else if (data.extra.equalsIgnoreCase("card")) {
                                if (!data.userInfos.isEmpty()) {
                                    UserProfileFactory.startUserProfile(
                                            this, JIDUtils.getFullSmtpName(data.userInfos.get(0).uuid), "");
                                }
                            } else if (data.extra.equalsIgnoreCase("info")) {
                                Intent intent = new Intent(this, MucSettingActivity.class);
                                intent.putExtra("group_Id", data.gid);
                                startActivity(intent);
                            }
                        } else if(data.msgType == 1) {
                            // For type 1, extra "0" opens the share web view with oriResId as its
                            // URL, "1" opens oriResId with a VIEW intent, and any other value does
                            // nothing.
                            if("0".equals(data.extra)) {
                                Intent intent = new Intent(this, WebShareActivity.class);
                                intent.putExtra("share_url", data.oriResId);
                                startActivity(intent);
                            }else if("1".equals(data.extra)){
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.oriResId));
                                startActivity(intent);
                            }
                        } else if(data.msgType == 1103
                                || data.msgType == 1100
                                || data.msgType == 1101
                                || data.msgType == 1102) {

                            // Looks up the wall item for oriResId on AsyncTaskUtils pool 2,
                            // passing it as the single id in the parameter array.
                            AsyncTaskUtils.exe(2, new AsyncTask<String, Void, List<WallUtils.WallItemData>>() {

                                @Override
                                protected void onPreExecute() {
                                    // Reset before the dialog is shown, so a cancel from an
                                    // earlier lookup cannot suppress this one's result.
                                    mCancelJump = false;
                                    mProgressDialog = MLProgressDialog.show(OtherNotificationActivity.this,
                                            null, getString(R.string.wall_loading));
                                    mProgressDialog.setCancelable(true);
                                    // Any dismissal marks the jump as cancelled, including
                                    // dismissal by the user tapping outside, since the dialog is
                                    // cancelable.
                                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            mCancelJump = true;
                                        }
                                    });
                                    mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            // Back key down closes the dialog and cancels the
                                            // jump; returning false leaves the key event
                                            // unconsumed.
                                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                                dialog.dismiss();
                                                mCancelJump = true;
                                            }
                                            return false;
                                        }
                                    });
                                }

                                @Override
                                protected List<WallUtils.WallItemData> doInBackground(String... params) {
                                    // Runs on the background thread, so the network and parsing
                                    // work in pullWallMsgByActIds stay off the UI thread.
                                    List<WallUtils.WallItemData> dataList = WallUtils.pullWallMsgByActIds(params, getApplication(), 0);
                                    return dataList;
                                }

                                @Override
                                protected void onPostExecute(List<WallUtils.WallItemData> result) {
                                    // A cancelled lookup drops the result entirely; the dialog has
                                    // already been dismissed by the user.
                                    if (!mCancelJump) {
                                        // This dismiss fires the dismiss listener and sets
                                        // mCancelJump to true, but only after the check above, and
                                        // onPreExecute resets it for the next lookup.
                                        if(!isFinishing() && mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                            mProgressDialog = null;
                                        }
                                        // A null result means the fetch failed and shows a toast;
                                        // an empty list or a null first element means the item is
                                        // gone, and the dialog then deletes the notification on
                                        // the server when confirmed.
                                        if(result == null) {
                                            // 刷新失败
                                            Toast.makeText(getApplication(), R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                                        } else if(result.isEmpty() || result.get(0) == null) {
                                            showAlertDialog(R.string.notify_wall_has_deleted, data, DELETE_TYPE_SERVER);
                                        } else {
                                            // Only the first returned item is opened, because a
                                            // single id was requested.
                                            BaseNotificationActivity.startWallDetailActivity(result.get(0), OtherNotificationActivity.this);
                                        }
                                    }
                                }
                            }, new String[] { data.oriResId });
                        } else if (data.msgType == 1109
                                || data.msgType == 1111
                                || data.msgType == 1110) {
                            // 投票的通知
                            Intent intent = new Intent(this, VoteActivity.class);
                            // Vote notification types open the vote screen with oriResId as the
                            // item id.
                            intent.putExtra("item_id", data.oriResId);
                            startActivity(intent);
                        }

                    }
                }
            }
        }
    }

    private boolean isApplyJoinNotification(NotificationMessageItemData data) {
        return data.msgType == 1201;
    }

    private void handleApplyJoinNotification(NotificationMessageItemData data) {
        MyLog.e("OtherNotificationActivity handleApplyJoinNotification. data == " + data.toString());
        Intent intent = new Intent(this, MucReceiveJoinRequestActivity.class);
        // The item is passed in the intent; the target's decision comes back only as the status
        // extra that onActivityResult writes into mLastClickedItem.
        intent.putExtra("extra_key_notification_item", data);
        startActivityForResult(intent, REQUEST_CODE_RECEIVE_JOIN_CONFIRM);
    }

    private boolean isInviteConfirmNotification(NotificationMessageItemData data) {
        // A 1206 item counts as an invitation only when jump_extra equals "invitation" ignoring
        // case; both sides are lower-cased, so "Invitation" matches too.
        return data.msgType == 1204 ||
                (data.msgType == 1206 && !TextUtils.isEmpty(data.jump_extra) && data.jump_extra.toLowerCase().equals("invitation".toLowerCase()));
    }

    private void handleInviteConfirmNotification(NotificationMessageItemData data) {
        MyLog.e("OtherNotificationActivity handleInviteConfirmNotification. data == " + data.toString());
        Intent intent = new Intent(this, MucReceiveInviteConfirmActivity.class);
        intent.putExtra("extra_key_notification_item", data);
        startActivityForResult(intent, REQUEST_CODE_RECEIVE_INVITE_CONFIRM);
    }

    private boolean isTipsNotificatin(NotificationMessageItemData data) {
        // True for every 1206 item, so in onListItemClick this test must stay after the invitation
        // test or invitations would open the tips screen.
        return data.msgType == 1206 || data.msgType == 1200;
    }

    private void handleReceiveTipsNotification(NotificationMessageItemData data) {
        MyLog.e("OtherNotificationActivity handleReceiveTipsNotification : " + data.toString());
        Intent intent = new Intent(this, MucReceiveTipsNotificationActivity.class);
        intent.putExtra("extra_key_notification_item", data);
        startActivityForResult(intent, REQUEST_CODE_RECEIVE_TIPS);
    }

    /**
     * Builds the dialog with setAudoDismiss(false); each button sets it back to true on the dialog
     * before acting, and only the confirm button deletes the item.
     */
    private void showAlertDialogWithTwoBtn(int textId, final NotificationMessageItemData data) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setMessage(textId);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MLAlertDialog mDialog = (MLAlertDialog) dialog;
                mDialog.setAudoDismiss(true);
                deleteNotificationMessageItem(data, true);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((MLAlertDialog) dialog).setAudoDismiss(true);
            }
        });

        builder.setAudoDismiss(false).show();
    }

    /**
     * Resolves the string resource and delegates to the text overload, so both paths show the same
     * dialog.
     */
    private void showAlertDialog(int textId, final NotificationMessageItemData data, final int deleteType) {
        showAlertDialog(getString(textId), data, deleteType);
    }

    /**
     * One-button dialog whose confirm action depends on deleteType; DELETE_TYPE_NONE, or any
     * unknown value, only closes it.
     */
    private void showAlertDialog(String content, final NotificationMessageItemData data, final int deleteType) {
        MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.alert_dialog_known, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                MLAlertDialog mDialog = (MLAlertDialog) dialog;
                mDialog.setAudoDismiss(true);
                switch (deleteType) {
                    case DELETE_TYPE_SERVER:
                        deleteNotificationMessageItemFromServer(data);
                        break;
                    case DELETE_TYPE_ALL:
                        deleteNotificationMessageItem(data, true);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setAudoDismiss(false).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the group settings token, a RESULT_OK reply shows its error text; the dialog deletes
        // mDeleteData on confirm only when a chat jump had stored one.
        if (requestCode == MucSettingActivity.TOKEN) {
            if (Activity.RESULT_OK == resultCode) {
                String errStr = data.getStringExtra(
                    "extra_error_str");
                showAlertDialog(errStr, mDeleteData, mDeleteData == null ? DELETE_TYPE_NONE : DELETE_TYPE_ALL);
            }
        } else if (requestCode == REQUEST_CODE_RECEIVE_JOIN_CONFIRM ||
                requestCode == REQUEST_CODE_RECEIVE_INVITE_CONFIRM){
            if (Activity.RESULT_OK == resultCode) {
                MyLog.e("OtherNotificationActivity requestCode == " + requestCode + " resultCode == RESULT_OK");
                // -100 marks a missing extra; any other value, for example 3 from the join screen,
                // replaces the clicked row's status in memory and in the stored column, then
                // redraws the list.
                int latestStatus = data.getIntExtra("extra_key_out_has_operatored", -100);
                if (latestStatus != -100) {
                    if (mLastClickedItem != null) {
                        MyLog.e("OtherNotificationActivity requestCode == " + requestCode + " resultCode == RESULT_OK latestStatus == " + latestStatus);
                        MyLog.e("OtherNotificationActivity requestCode == " + requestCode + " resultCode == RESULT_OK mLastClickedItem.notiId == " + mLastClickedItem.notiId);
                        mLastClickedItem.status = latestStatus;
                        WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(mLastClickedItem.notiId), latestStatus, getApplication());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } else if(resultCode == Activity.RESULT_CANCELED){
                MyLog.e("OtherNotificationActivity requestCode == " + requestCode + " resultCode == RESULT_CANCELED");
            } else{
                MyLog.e("OtherNotificationActivity requestCode == " + requestCode + " resultCode == " + resultCode);
            }
        }
    }

    /**
     * Chooses a row's text by status: 3, or the group's cached entry showing membership, gives the
     * joined text with the name in brackets; 4 gives the rejected text; -3 leaves the text
     * untouched.
     */
    private void bindAddMeToGroupNotification(ViewHolder holder, NotificationMessageItemData notiMsgItemData, Context context) {
        // Uses only the already cached entry, so a group not yet in the cache falls through to the
        // status checks alone.
        BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(JIDUtils.formatMucAccount(notiMsgItemData.gid));
        if(notiMsgItemData.status == 3 || (be != null && be.getMucInfo() != null && be.getMucInfo().isInMuc())) {
            //状态为您已加入 或者已经在群内
            String contentStr = context.getString(R.string.notification_center_add_group_success, '[' + notiMsgItemData.gname + ']');
            holder.text_1.setText(WallUtils.convertToDisplayFormat(contentStr, false, holder.text_1.getTextSize(), context,
                    R.color.class_E));
        } else if (notiMsgItemData.status == 4) {
            String contentStr = context.getString(R.string.notification_center_add_group_rejected, notiMsgItemData.gname);
            holder.text_1.setText(WallUtils.convertToDisplayFormat(contentStr, false, holder.text_1.getTextSize(), context,
                    R.color.class_E));
        } else if (notiMsgItemData.status != -3) {
            // Neither joined nor rejected, and not in progress: the row shows the group name with
            // the notification text on the second line and no agree button.
            holder.agreeBtn.setVisibility(View.GONE);
            holder.text_1.setText(notiMsgItemData.gname);
            holder.text_2.setVisibility(View.VISIBLE);
            holder.text_2.setText(notiMsgItemData.txt);
        }
    }

    /**
     * Answers a group invitation on the server for this item: the row shows -3 while the call
     * runs, then either the final status or the original one is restored.
     */
    private void runConfirmJoinMucTask(final boolean isAgree,final NotificationMessageItemData notiMsgItemData){
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.reconnection_notification,
                            Toast.LENGTH_SHORT).show();
        } else {
            // Nothing starts without a network; the task then runs on AsyncTaskUtils pool 2.
            AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Boolean>() {
                int oriStatus;

                @Override
                protected void onPreExecute(){
                    super.onPreExecute();
                    // Saves the status before marking the row as in progress, so a failed call can
                    // put it back.
                    oriStatus = notiMsgItemData.status;
                    notiMsgItemData.status = -3;
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Requires at least one entry in userInfos; the first user's uuid, the group
                    // id, notiId and extra are sent with 3 to accept or 4 to decline.
                    boolean result = MucManager.getInstance(OtherNotificationActivity.this).confirmNotification(
                            notiMsgItemData.userInfos.get(0).uuid,
                            notiMsgItemData.gid,
                            notiMsgItemData.notiId,
                            notiMsgItemData.extra,
                            isAgree ? 3 : 4);
                    return result;
                }

                @Override
                protected void onPostExecute(Boolean result){
                    super.onPostExecute(result);
                    // On success the status becomes 3 for accept or 4 for decline, and both
                    // branches store it the same way in the status column.
                    if(result){
                        notiMsgItemData.status = !isAgree ? 4 : 3;
                        if (isAgree){
                            WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(notiMsgItemData.notiId),
                                    notiMsgItemData.status, OtherNotificationActivity.this);
                        } else {
                            WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(notiMsgItemData.notiId),
                                    notiMsgItemData.status, OtherNotificationActivity.this);
                        }
                    } else {
                        notiMsgItemData.status = oriStatus;
                        // Error code 45001 shows the server's error text in a dialog that deletes
                        // the item on confirm; any other failure shows that text as a toast.
                        if (MucManager.getInstance(OtherNotificationActivity.this).getErrorCode() == 45001){
                            showAlertDialog(MucManager.getInstance(OtherNotificationActivity.this).getErrorStr()
                                    , notiMsgItemData, DELETE_TYPE_ALL);
                        } else {
                            Toast.makeText(getApplication(), MucManager.getInstance(OtherNotificationActivity.this).
                                    getErrorStr(), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs for both outcomes, so the in-progress -3 state shown in the row is
                    // always replaced.
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Blocking HTTP call, so it must run off the main thread. It returns a two-element array of
     * the code as a string and the description; for example {"code":0,"description":"ok"} gives
     * ["0","ok"], and an empty reply or any exception leaves both null.
     */
    private String[] changePermission(String groupId, String memberId,
                                      String type, String msgId) {
        String[] array = new String[2];
        try {
            String myMiId = XiaoMiJID.getInstance(this).getUUID();
            List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
            // Strips the group suffix so the URL and the gid parameter both use the bare group id.
            groupId = JIDUtils.removeMucTail(groupId);

            // The URL is formatted with the current user's uuid and the group id; the same uuid is
            // also sent as a form field.
            String url = String.format(XMConstants.BIG_GROUP_CHANGE_PERMISSION,
                            myMiId, groupId);

            nameValues.add(new BasicNameValuePair("type", type));
            nameValues.add(new BasicNameValuePair("id", memberId));
            nameValues.add(new BasicNameValuePair("uuid", myMiId));
            nameValues.add(new BasicNameValuePair("gid", groupId));
            // msgid is sent only when given; callers pass notiId as a string.
            if (!TextUtils.isEmpty(msgId)) {
                nameValues.add(new BasicNameValuePair("msgid", msgId));
            }

            String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3PostProcessorMilink(), true);
            MyLog.v(TAG + " changePermission : " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                // A missing code leaves array[0] null, which callers treat as a failure.
                if (root.has("code")) {
                    array[0] = String.valueOf(root.getInt("code"));
                }
                // optString yields an empty string when description is absent, so array[1] is
                // non-null whenever the reply parsed.
                array[1] = root.optString("description");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }

        return array;
    }

    /**
     * Rows are recycled, so listeners and visibility set by an earlier binding are cleared here;
     * getView sets them again only for the types that need them.
     */
    private static void resetViewHolder(ViewHolder holder) {
        holder.avatar.setOnClickListener(null);
        holder.text_2.setVisibility(View.GONE);
        holder.agreeBtn.setOnClickListener(null);
        holder.agreeBtn.setVisibility(View.GONE);
        holder.notificationStatus.setVisibility(View.GONE);
    }

    /**
     * False for the wall, vote, 1 and 1105 types; those rows get no avatar click handler and no
     * photo taken from oriResId.
     */
    public static boolean isNeedSetAvatarOnClickListener(int msgType) {
        return msgType != 1103
                && msgType != 1102
                && msgType != 1101
                && msgType != 1100
                && msgType != 1
                && msgType != 1105
                && msgType != 1109
                && msgType != 1110
                && msgType != 1111;
    }

    /**
     * Maps a type to its placeholder avatar; 1204, for example, gets the group default, and any
     * type not listed gets notice_icon_default.
     */
    public static int getDefaultAvatarResource(int msgType) {
        int resId;
        switch (msgType) {
            case 1:
            case 1105:
                resId = R.drawable.notice_icon_default;
                break;
            case 1100:
            case 1101:
                resId = R.drawable.notice_icon_at;
                break;
            case 1102:
                resId = R.drawable.notice_icon_like;
                break;
            case 1103:
                resId = R.drawable.notice_icon_comment;
                break;
            case 1109:
                resId = R.drawable.notice_icon_vote;
                break;
            case 1110:
                resId = R.drawable.notice_icon_comment;
                break;
            case 1111:
                resId = R.drawable.notice_icon_at;
                break;
            case 1201:
                resId = R.drawable.all_avatar_user_default;
                break;
            case 1202:
            case 1203:
            case 1204:
            case 1206:
                resId = R.drawable.all_avatar_group_default;
                break;
            default:
                resId = R.drawable.notice_icon_default;
                break;
        }
        return resId;
    }

    /**
     * Builds the profile summary line; null input returns an empty string.
     */
    public static String genSexAgeCityStr(BuddyEntryDetail mBed) {
        StringBuilder sb = new StringBuilder();
        if (mBed != null) {
            // Three spaces separate the parts: constellation, sex and age when a birthday exists,
            // otherwise sex alone, then the location.
            String split = "   ";
            String sex = mBed.basicEntry.getLocalSex();
            if (!TextUtils.isEmpty(mBed.birthday)) {
                sb.append(AstrologyUtils.date2Constellation(GlobalData.app(), mBed.birthday)).append(split).append(sex);
                int age = AstrologyUtils.date2Age(mBed.birthday);
                // date2Age returns -1 when no age can be derived, and the age part is then left
                // out.
                if (age != -1) {
                    sb.append(split);
                    sb.append(GlobalData.app().getString(R.string.age, age));
                }
            } else {
                sb.append(sex);
            }
            if (!TextUtils.isEmpty(mBed.basicEntry.location)) {
                // Only the first two parts of a dash-separated location are shown, joined by a
                // middle dot; for example "A-B-C" adds "   A・B" and drops C.
                String[] strs = mBed.basicEntry.location.split("-");
                if (strs != null && strs.length > 0) {
                    String str = strs[0];
                    sb.append(split).append(str);
                    if (strs.length > 1) {
                        sb.append("\u30fb").append(strs[1]);
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Cached row views, stored under the layout id tag key so the view's plain tag stays free for
     * the bound data item.
     */
    private static class ViewHolder {
        public View container; // 从属的各种消息的整个背景
        public ImageView avatar;
        public View textContainer;
        public TextView text_1;
        public TextView text_2;
        public TextView time;
        public TextView notificationStatus; // 消息处理后的结果
        public TextView agreeBtn;
    }

    /**
     * Reads the outer list field on every call, so it always shows the list most recently set by
     * setNotiMsgItemDataList.
     */
    private class OtherNotiMsgAdapter extends BaseAdapter {
        final int PADDING = DisplayUtils.dip2px(10);
        final int PADDING_LEFT = DisplayUtils.dip2px(13.33f);

        Activity mContext;

        public OtherNotiMsgAdapter(Activity context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return mNotiMsgItemDataList.size();
        }

        @Override
        public Object getItem(int position) {
            MyLog.v("OtherNotificationActivity OtherNotiMsgAdapter getItem : " +
                    mNotiMsgItemDataList.get(position).toString());
            return mNotiMsgItemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so ids do not follow an item when the list is
            // reordered.
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            refreshListViewShowInfoArea();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are bound only for positions inside the current list.
            if (position < getCount()) {
                ViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.other_notification_list_item, null);
                    holder = new ViewHolder();
                    holder.container = convertView.findViewById(R.id.other_noti_list_item);
                    holder.avatar = (ImageView) convertView.findViewById(R.id.basic_avatar);
                    // Resizes the avatar to the font-based size, creating new params when the
                    // layout gave none.
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) holder.avatar.getLayoutParams();
                    if (layoutParams2 != null) {
                        layoutParams2.width = mAvatarWidth;
                        layoutParams2.height = mAvatarHeight;
                    } else {
                        layoutParams2 = new RelativeLayout.LayoutParams(
                                mAvatarWidth, mAvatarHeight);
                    }
                    holder.avatar.setLayoutParams(layoutParams2);
                    holder.textContainer = convertView.findViewById(R.id.txt_container);
                    holder.text_1 = ((TextView) convertView.findViewById(R.id.text_1));
                    // Text sizes are set in pixels because the stored sizes are already pixel
                    // values.
                    holder.text_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);
                    holder.text_2 = ((TextView) convertView.findViewById(R.id.text_2));
                    holder.text_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);
                    holder.notificationStatus = (TextView) convertView.findViewById(R.id.notification_status);
                    holder.agreeBtn = (TextView) convertView.findViewById(R.id.agree_btn);
                    convertView.setTag(R.layout.other_notification_list_item, holder);
                } else {
                    // Recycled rows reuse the holder stored under the layout id key at inflation.
                    holder = (ViewHolder) convertView.getTag(R.layout.other_notification_list_item);
                }
                // Resetting comes before binding, so state left from the row's previous item never
                // shows.
                resetViewHolder(holder);

                final NotificationMessageItemData notiMsgItemData = (NotificationMessageItemData) getItem(position);
                // The plain tag holds the item for onListItemClick and the long-press handler,
                // which read it from the tapped view.
                convertView.setTag(notiMsgItemData);
                // Status 0 rows get the highlighted background; all other statuses use the normal
                // one.
                if (notiMsgItemData.status == 0) {
                    holder.container.setBackgroundResource(R.drawable.color_bg_15_pressed_item);
                } else {
                    holder.container.setBackgroundResource(R.drawable.list_item_first_bg_40);
                }


                int defaultAvatarResource = getDefaultAvatarResource(notiMsgItemData.msgType);
                Bitmap defaultBmp = mImageWorker.avatarBmpCache.getRoundBmp(defaultAvatarResource, true);

                String photoUrl = null;
                // Picks the photo URL for clickable types: extra "new" uses oriResId as is, an
                // oriResId containing "avatar" uses its thumbnail URL, and any other non-empty
                // value is scaled to 320.
                if (isNeedSetAvatarOnClickListener(notiMsgItemData.msgType)) {
                    if (notiMsgItemData.oriResId != null) {
                        if ("new".equals(notiMsgItemData.extra)) {
                            photoUrl = notiMsgItemData.oriResId;
                        } else if (notiMsgItemData.oriResId.contains("avatar")) {
                            photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(notiMsgItemData.oriResId);
                        } else if (!TextUtils.isEmpty(notiMsgItemData.oriResId)) {
                            photoUrl = MLCommonUtils.getImageAutoScaleSize(
                                    notiMsgItemData.oriResId, 320);
                        }
                    }
                    // Group-related types open group settings from the avatar; other clickable
                    // types open the first user's profile.
                    if(notiMsgItemData.msgType == 1206
                            || notiMsgItemData.msgType == 1203
                            || notiMsgItemData.msgType == 1204
                            || notiMsgItemData.msgType == 1202) {
                        holder.avatar.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // A gid above zero opens that group's settings; for 1206 this
                                // happens only when extra is list, chat, new, card or info. An
                                // empty or zero gid opens the new-group flow instead.
                                if(!TextUtils.isEmpty(notiMsgItemData.gid)
                                        && Long.parseLong(notiMsgItemData.gid) > 0){
                                    if(notiMsgItemData.msgType != 1206 || "list".equalsIgnoreCase(notiMsgItemData.extra)
                                            || "chat".equalsIgnoreCase(notiMsgItemData.extra) || "new".equalsIgnoreCase(notiMsgItemData.extra)
                                            || "card".equalsIgnoreCase(notiMsgItemData.extra)
                                            || "info".equalsIgnoreCase(notiMsgItemData.extra)){
                                        Intent intent = new Intent(
                                                mContext, MucSettingActivity.class);
                                        intent.putExtra("group_Id", notiMsgItemData.gid);
                                        startActivity(intent);
                                    }
                                } else {
                                    MucUtils.jumpFromNotification("", mContext, true, 0, "");
                                }
                            }
                        });
                    } else {
                        holder.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 即使是已处理的数据状态依然发送
                                doPostNotiMsgHasBeenHandledStatus(notiMsgItemData);

                                // Requires at least one entry in userInfos; the uuid is passed as
                                // is, unlike the list click path, which converts it to a full smtp
                                // name.
                                NotificationMessageItemData.UserInfo ui = notiMsgItemData.userInfos.get(0);
                                HashMap<String, String> maps = new HashMap<String, String>();
                                maps.put("account", ui.uuid);
                                maps.put("nickname", ui.nick);

                                UserProfileFactory.startUserProfile(mContext, maps);
                            }
                        });
                    }
                }

                // Cancels a pending load for this recycled view, so an image meant for its earlier
                // item cannot land in the new row.
                mImageWorker.cancel(holder.avatar);
                // Fallback order: the photo URL while the SD card is not busy, then the user_icon
                // thumbnail, then the type placeholder for types without avatar clicks, and the
                // default user bitmap otherwise.
                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(photoUrl);
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = defaultBmp;
                    mImageWorker.loadImage(shi, holder.avatar);
                } else if (!TextUtils.isEmpty(notiMsgItemData.user_icon)) {
                    String newphotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(notiMsgItemData.user_icon);
                    HttpImage httpImage = new HttpImage(newphotoUrl, notiMsgItemData.user_icon);
                    httpImage.filter = new AvatarFilter();
                    httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(false);
                    mImageWorker.loadImage(httpImage, holder.avatar);
                } else if (!isNeedSetAvatarOnClickListener(notiMsgItemData.msgType)) {
                    holder.avatar.setImageBitmap(defaultBmp);
                } else {
                    holder.avatar.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(false));
                }


                // Statuses -2 and 0 use the darker text colour and all others the lighter one;
                // 1206 and 1202 rows skip the text here because the group branch below sets it.
                if (notiMsgItemData.status == -2 || notiMsgItemData.status == 0) {
                    holder.text_1.setTextColor(mContext.getResources().getColor(R.color.color_black_tran_70));
                    if (notiMsgItemData.msgType != 1206 && notiMsgItemData.msgType != 1202) {
                        holder.text_1.setText(WallUtils.convertToDisplayFormat(notiMsgItemData.txt, false, holder.text_1.getTextSize(), mContext, R.color.color_black_tran_70));
                    }
                } else {
                    holder.text_1.setTextColor(mContext.getResources().getColor(R.color.color_black_tran_30));
                    if (notiMsgItemData.msgType != 1206 && notiMsgItemData.msgType != 1202) {
                        holder.text_1.setText(WallUtils.convertToDisplayFormat(notiMsgItemData.txt, false, holder.text_1.getTextSize(), mContext, R.color.color_black_tran_30));
                    }
                }

                holder.time.setText(XMDateUtils.getRelativeDateTimeString(mContext, notiMsgItemData.timestamp));
                // Group types show the group name on the first line and the notification text on
                // the second, replacing the text set above for 1203 and 1204.
                if (notiMsgItemData.msgType == 1206
                        || notiMsgItemData.msgType == 1203 || notiMsgItemData.msgType == 1202
                        || notiMsgItemData.msgType == 1204) {
                    holder.text_1.setText(notiMsgItemData.gname);
                    holder.text_2.setVisibility(View.VISIBLE);
                    holder.text_2.setText(notiMsgItemData.txt);
                } else if(notiMsgItemData.msgType == 1201){
                    holder.text_1.setText(notiMsgItemData.txt);

                    String extra = null;

                    // extra starts null, so the reason line is the apply-reason label followed by
                    // extra_2; for example extra_2 "hi" gives the label plus "hi".
                    if (!TextUtils.isEmpty(notiMsgItemData.extra_2)) {
                        if (TextUtils.isEmpty(extra)) {
                            extra = getString(R.string.apply_reason_key) + notiMsgItemData.extra_2;
                        } else {
                            extra += " " + getString(R.string.apply_reason_key) + notiMsgItemData.extra_2;
                        }
                    }

                    if (!TextUtils.isEmpty(extra)){
                        holder.text_2.setVisibility(View.VISIBLE);
                        holder.text_2.setText(extra);
                    } else {
                        holder.text_2.setVisibility(View.GONE);
                    }

                    // Handled requests show a status label instead of the agree button: 3 agreed,
                    // 4 or 6 rejected, 5 already handled.
                    if (notiMsgItemData.status == 3
                            || notiMsgItemData.status == 4
                            || notiMsgItemData.status == 6
                            || notiMsgItemData.status == 5){
                        int resId = R.string.notification_center_ignore_status;
                        switch (notiMsgItemData.status){
                            case 3:
                                resId = R.string.notification_center_agree_status;
                                break;
                            case 4:
                            case 6:
                                resId = R.string.notification_center_request_status_rejected;
                                break;
                            case 5:
                                resId = R.string.notification_center_already_handled;
                                break;
                        }
                        holder.notificationStatus.setVisibility(View.VISIBLE);
                        holder.notificationStatus.setText(getString(resId));
                    } else {
                        // -3 表示正在处理中，此时不显示同意按钮
                        if (notiMsgItemData.status != -3) {
                            // Agreeing from the row sends the member role, the same path as the
                            // accept button in onClick.
                            holder.agreeBtn.setVisibility(View.VISIBLE);
                            holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    changeOthersMucRole(notiMsgItemData, "member");
                                }
                            });
                        }
                    }
                } else {
                    // Other types show content on the second line only when it is non-empty;
                    // resetViewHolder has already hidden it otherwise.
                    if (!TextUtils.isEmpty(notiMsgItemData.content)){
                        holder.text_2.setVisibility(View.VISIBLE);
                        holder.text_2.setText(notiMsgItemData.content);
                    }
                }
            }
            return convertView;
        }

    }

    @Override
    public void onClick(View v) {
        // Only views tagged with an item are handled; the view id picks the action.
        if (v.getTag() != null &&  v.getTag() instanceof NotificationMessageItemData){
            final NotificationMessageItemData notiMsgItemData = (NotificationMessageItemData) v.getTag();
            if (notiMsgItemData != null) {
                switch (v.getId()) {
                    // The header returns to the list first, then follows the same routing as a row
                    // avatar click.
                    case R.id.muc_notification_detail_header: {
                        showListView();
                        if (notiMsgItemData.msgType == 1206
                                || notiMsgItemData.msgType == 1203
                                || notiMsgItemData.msgType == 1204
                                || notiMsgItemData.msgType == 1202) {
                            if (!TextUtils.isEmpty(notiMsgItemData.gid) && Long.parseLong(notiMsgItemData.gid) > 0) {
                                if(notiMsgItemData.msgType != 1206
                                        || ("list".equalsIgnoreCase(notiMsgItemData.extra)
                                        || "chat".equalsIgnoreCase(notiMsgItemData.extra)
                                        || "new".equalsIgnoreCase(notiMsgItemData.extra)
                                        || "card".equalsIgnoreCase(notiMsgItemData.extra)
                                        || "info".equalsIgnoreCase(notiMsgItemData.extra))) {
                                    Intent intent = new Intent(this, MucSettingActivity.class);
                                    intent.putExtra("group_Id", notiMsgItemData.gid);
                                    startActivity(intent);
                                }
                            } else {
                                MucUtils.jumpFromNotification("", this, true, 0, "");
                            }
                        } else {
                            // 即使是已处理的数据状态依然发送
                            doPostNotiMsgHasBeenHandledStatus(notiMsgItemData);

                            NotificationMessageItemData.UserInfo ui = notiMsgItemData.userInfos.get(0);
                            HashMap<String, String> maps = new HashMap<String, String>();
                            maps.put("account", ui.uuid);
                            maps.put("nickname", ui.nick);

                            UserProfileFactory.startUserProfile(this, maps);
                        }
                    }
                    break;
                    case R.id.accept_btn:
                    case R.id.disagree_btn: {
                        // Accept and disagree differ by type: 1201 changes the requester's role to
                        // member or refuse, 1204 records statistic 5060 and answers the
                        // invitation, and any other type only returns to the list.
                        if (notiMsgItemData.msgType == 1201) {
                            if (v.getId() == R.id.accept_btn) {
                                changeOthersMucRole(notiMsgItemData, "member");
                            } else {
                                changeOthersMucRole(notiMsgItemData, "refuse");
                            }
                        } else if (notiMsgItemData.msgType == 1204) {
                            MiliaoStatistic.recordAction(this, 5060);
                            if (v.getId() == R.id.accept_btn) {
                                runConfirmJoinMucTask(true, notiMsgItemData);
                            } else {
                                runConfirmJoinMucTask(false, notiMsgItemData);
                            }
                        }
                        showListView();
                    }
                    break;
                    // Opens group settings with a flag asking it to apply to the group again.
                    case R.id.apply_once_again: {
                        showListView();
                        Intent intent = new Intent(this, MucSettingActivity.class);
                        intent.putExtra("group_Id", notiMsgItemData.gid);
                        intent.putExtra("apply_to_join_muc_again", true);
                        startActivity(intent);
                    }
                    break;
                }
            }
        }
    }


    /**
     * Sets a requester's role in a group on the server and updates the row; without a network only
     * a toast is shown.
     */
    public void changeOthersMucRole(final NotificationMessageItemData notiMsgItemData, final String role) {
        if (!Network.hasNetwork(getApplication())) {
            Toast.makeText(getApplication(), R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
        } else {
            // The role must be admin, member, refuse or none, compared ignoring case; any other
            // value, or an empty one, does nothing at all.
            if (!TextUtils.isEmpty(role) && (role.equalsIgnoreCase("admin")
                    || role.equalsIgnoreCase("member") || role.equalsIgnoreCase("refuse")
                    || role.equalsIgnoreCase("none"))) {
                AsyncTaskUtils.exe(2, new AsyncTask<Void, Void, Integer>() {
                    int oriStatus;
                    String[] resultArray;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        // The original status is kept so that an unchanged result can be told
                        // apart from success, while -3 shows the row as in progress.
                        oriStatus = notiMsgItemData.status;
                        notiMsgItemData.status = -3;
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    protected Integer doInBackground(Void... params) {
                        // Requires at least one entry in userInfos; the first user is the member
                        // whose role changes, and notiId is sent as the message id.
                        resultArray = changePermission(notiMsgItemData.gid, notiMsgItemData.userInfos.get(0).uuid, role,
                                String.valueOf(notiMsgItemData.notiId));
                        MyLog.v(TAG + " changePermission resultArray.length : " + resultArray.length);
                        for (int i = 0; i < resultArray.length; i++) {
                            MyLog.v(TAG + " the " + i + " resultArray : " + resultArray[i]);
                        }

                        // Code 0 maps refuse to 4 and member to 3; code 45009 maps to 5; anything
                        // else keeps the original status. For example member with code 0 turns
                        // status 0 into 3.
                        int newStatus = oriStatus;
                        if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 0) {
                            if (role.equalsIgnoreCase("refuse")) {
                                newStatus = 4;
                            } else if (role.equalsIgnoreCase("member")) {
                                newStatus = 3;
                            }
                        } else if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 45009) {
                            newStatus = 5;
                        }
                        // The status column is written on the background thread, and only when the
                        // status actually changed.
                        if (newStatus != oriStatus) {
                            WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(notiMsgItemData.notiId),
                                    newStatus, getApplication());
                        }

                        return newStatus;
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        notiMsgItemData.status = result;
                        // An unchanged status is handled as a failure: code 92002 shows the
                        // description in a dialog that deletes the item on confirm, and other
                        // codes toast the description or a generic failure text.
                        if (result.intValue() == oriStatus) {
                            notiMsgItemData.status = oriStatus;
                            if ("92002".equalsIgnoreCase(resultArray[0])) {
                                showAlertDialog(resultArray[1], notiMsgItemData, DELETE_TYPE_ALL);
                            } else {
                                Toast.makeText(getApplication(),
                                        !TextUtils.isEmpty(resultArray[1]) ? resultArray[1] : getString(R.string.handle_failure),
                                        Toast.LENGTH_SHORT).show();
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            // Any change of status counts as success and redraws the row with its
                            // new status.
                            ToastUtils.showToast(getApplicationContext(), R.string.handle_success);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                }, new Void[]{});
            }
        }
    }

    private void showUserOrMucDetailInfo(BuddyEntryDetail mBed) {


    }


    /**
     * 初始化通知列表标题栏并显示列表
     */
    private void showListView() {
        initNotificationListTitleBar();
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies the same avatar choice as getView to any ImageView, but without cancelling a pending
     * load or setting click listeners.
     */
    public void setAvatarResource(NotificationMessageItemData notiMsgItemData, ImageView basic_avatar) {
        int defaultAvatarResource = getDefaultAvatarResource(notiMsgItemData.msgType);
        Bitmap defaultBmp = mImageWorker.avatarBmpCache.getRoundBmp(defaultAvatarResource, true);

        String photoUrl = null;
        if (isNeedSetAvatarOnClickListener(notiMsgItemData.msgType)) {
            if (notiMsgItemData.oriResId != null) {
                if ("new".equals(notiMsgItemData.extra)) {
                    photoUrl = notiMsgItemData.oriResId;
                } else if (notiMsgItemData.oriResId.contains("avatar")) {
                    photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(notiMsgItemData.oriResId);
                } else if (!TextUtils.isEmpty(notiMsgItemData.oriResId)) {
                    photoUrl = MLCommonUtils.getImageAutoScaleSize(
                            notiMsgItemData.oriResId, 320);
                }
            }
        }


        if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
            HttpImage shi = new HttpImage(photoUrl);
            shi.filter = new AvatarFilter();
            shi.loadingBitmap = defaultBmp;
            mImageWorker.loadImage(shi, basic_avatar);
        } else if (!TextUtils.isEmpty(notiMsgItemData.user_icon)) {
            String newphotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(notiMsgItemData.user_icon);
            HttpImage httpImage = new HttpImage(newphotoUrl, notiMsgItemData.user_icon);
            httpImage.filter = new AvatarFilter();
            httpImage.loadingBitmap = mImageWorker.avatarBmpCache.getLoadingBoylBmp(false);
            mImageWorker.loadImage(httpImage, basic_avatar);
        } else if (!isNeedSetAvatarOnClickListener(notiMsgItemData.msgType)) {
            basic_avatar.setImageBitmap(defaultBmp);
        } else {
            basic_avatar.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(false));
        }
    }

    /**
     * Loads a profile from the database on pool 1, falling back to the intent's buddy entry, then
     * the buddy cache, then a new entry of type 5 built from the account and nick.
     */
    private void refreshFromDb(final String mAccount, final String mNick) {
        // A call during a load only marks the data dirty; the running load repeats itself once
        // when it finishes.
        if (mIsLoadingFromDb) {
            mIsDirty = true;
            return;
        }
        AsyncTask<Void, Void, BuddyEntryDetail> task = new AsyncTask<Void, Void, BuddyEntryDetail>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected BuddyEntryDetail doInBackground(Void... params) {
                BuddyEntryDetail bed = null;
                if (!TextUtils.isEmpty(mAccount)) {
                    String account = JIDUtils.getFullSmtpName(mAccount);
                    bed = WifiMessage.Buddy.getBuddyEntryDetailFromAccount(account, OtherNotificationActivity.this);
                }
                if (bed == null) {
                    // bed==null,not have cache;
                    BuddyEntry buddyEntry = getIntent().getParcelableExtra("extra_buddyentry");
                    if (buddyEntry != null) {
                        bed = new BuddyEntryDetail(buddyEntry);
                    } else {
                        // 1、判断内存中是否有这个账号的信息
                        BuddyEntry buddyEntry1 = BuddyCache.getBuddyEntryFromAccount(mAccount,
                                OtherNotificationActivity.this);
                        // 2、创建默认的buddyEntry用于初始化
                        if (buddyEntry1 == null) {
                            buddyEntry1 = new BuddyEntry(mAccount, mNick);
                            buddyEntry1.type = 5;
                        }
                        bed = new BuddyEntryDetail(buddyEntry1);
                    }
                }
                return bed;
            }

            @Override
            protected void onPostExecute(BuddyEntryDetail result) {
                super.onPostExecute(result);
                // A finishing activity skips display, server loading and the repeat load.
                if (isFinishing()) {
                    return;
                }
                // Cleared before the repeat check, so the repeat call below starts a new task
                // instead of only setting mIsDirty again.
                mIsLoadingFromDb = false;
                if (result != null) {
                    showUserOrMucDetailInfo(result);
                }
                // The server load is started from the basic entry of the detail that was just
                // loaded.
                loadFromServer(result.basicEntry);
                // 如果加载期间又有刷新请求，则此次结果已过时，要重新取一次
                if (mIsDirty) {
                    // mIsDirty is cleared after the new task starts, so only requests that arrive
                    // during that next load trigger yet another one.
                    refreshFromDb(mAccount, mNick);
                    mIsDirty = false;
                }
            }
        };
        // Set before the task is queued, so any call made before it finishes only marks the data
        // dirty.
        mIsLoadingFromDb = true;
        AsyncTaskUtils.exe(1, task);
    }

    private void loadFromServer(BuddyEntry buddyEntry) {
        // Runs only for a non-null entry and until one server load has succeeded; otherwise it
        // just logs.
        if (buddyEntry != null && !mHasLoadFromServer) {
            AsyncUserProfileFromNameCard.launchAsyncUserProfileTask(buddyEntry,
                    new AsyncUserProfileFromNameCard.Status<BuddyEntryDetail>() {

                        @Override
                        public void pre() {

                        }

                        @Override
                        public void post(BuddyEntryDetail data) {
                            if (data != null) {
                                // Only a non-null result sets the flag, so a failed or empty load
                                // leaves later calls free to try again.
                                mHasLoadFromServer = true;
                                showUserOrMucDetailInfo(data);
                                // The fetched detail is shown and then stored, so the next
                                // refreshFromDb finds it in the database.
                                WifiMessage.Buddy.insertDetailBuddy(data, OtherNotificationActivity.this);
                            }
                        }

                        @Override
                        public void error(int errorCode) {

                        }
                    });
        } else {
            MyLog.e("mBed should not be null!");
        }
    }
}
