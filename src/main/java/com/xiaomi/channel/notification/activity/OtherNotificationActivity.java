/*
 * Shows a scrollable list of notification records whose types come from the launching intent, and
 * turns each tap into navigation based on the record's msgType: group chat or group settings, a
 * user profile, a wall post, a vote, a web link, or one of three group-request screens started for
 * a result. Accept and refuse actions run as AsyncTasks. Each one first sets the item's status to
 * -3 so the row shows it as busy, then calls the server, writes the resulting status (3 agreed, 4
 * refused, 5 already handled) through NotificationMessageBiz.setStatusColumn, and refreshes the
 * adapter. The inner adapter reads the same list the activity owns, so any change to an item's
 * status field appears after notifyDataSetChanged. While the screen is in the foreground,
 * event-bus count changes for votes and walls show a "new notifications" banner.
 */
package com.xiaomi.channel.notification.activity;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.CommonBuddyCache;
import com.xiaomi.channel.cache.MucInfoCache;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.MucInfoForCache;
import com.xiaomi.channel.eventbus.IEventBus;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.mucinfo.activity.MucListActivity;
import com.xiaomi.channel.ui.muc.MucReceiveInviteConfirmActivity;
import com.xiaomi.channel.ui.muc.MucReceiveJoinRequestActivity;
import com.xiaomi.channel.ui.muc.MucReceiveTipsNotificationActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.webservice.MucManager;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.common.network.HttpV3PostProcessorMilink;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.notification.biz.NotificationMessageBiz;
import com.xiaomi.channel.notification.data.NotificationMessageItemData;
import com.xiaomi.channel.notification.data.UserInfo;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.SizeBaseOnFontUtils;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.vote.activity.VoteActivity;
import com.xiaomi.network.HttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for per-row buttons and as an event-bus subscriber. It registers in
 * onCreate only when notification types were supplied, and unregisters in onDestroy.
 */
public class OtherNotificationActivity extends BaseNotificationActivity implements View.OnClickListener, IEventBus {
    private static final String TAG = "OtherNotificationActivity";

    /**
     * Modes passed to showAlertDialog. They decide what happens after the user acknowledges the
     * dialog: nothing, removal on the server only, or deletion through
     * deleteNotificationMessageItem with true.
     */
    private static final int DELETE_TYPE_NONE = 0;
    private static final int DELETE_TYPE_SERVER = 2;
    private static final int DELETE_TYPE_ALL = 3;

    /**
     * Shared by every instance because it is static. onResume sets it and onPause clears it, and
     * the event-bus runnables read it so the banner only appears while one of these screens is
     * visible.
     */
    private static boolean sForeground = false;

    public static boolean isForground() {
        return sForeground;
    }

    PullDownRefreshListView listView;

    private ArrayList<NotificationMessageItemData> mNotiMsgItemDataList = new ArrayList<NotificationMessageItemData>();
    private OtherNotiMsgAdapter mAdapter;

    /**
     * Set to true when the wall-loading dialog is dismissed or Back is pressed. The wall AsyncTask
     * checks it before acting on its result, so a cancelled load never opens the detail screen.
     */
    private boolean mCancelJump;

    /**
     * Holds the record from the most recent 1206 "chat" tap. onActivityResult uses it to decide
     * whether acknowledging a group-settings error also deletes that record.
     */
    private NotificationMessageItemData mDeleteData;

    private MLProgressDialog mProgressDialog;

    /*
     * Intent extra holding the notification types to show
     */
    public static final String EXTRA_NOTIFICATION_TYPE = "extra_noti_type";

    private String mTypes = ""; //use "" instead of "null", this way we don't have to check against "null" before query notifications

    private boolean mIsLoadingFromDb = false;

    private boolean mIsDirty = false;

    private boolean mHasLoadFromServer = false;

    /**
     * The record found by list position in the last tap. onActivityResult writes the status
     * returned by the join or invite confirm screen into this object.
     */
    private NotificationMessageItemData mLastClickedItem = null;

    /**
     * These five sizes are computed once, when the activity is constructed, from the font size
     * that is current at that moment. Rows inflated later use them for text sizes and the avatar's
     * width and height.
     */
    private int mLevel01TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_1", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    private int mLevel02TextSize = (int) SizeBaseOnFontUtils.getSize("font_size_level_2", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    private int mAvatarWidth = (int) SizeBaseOnFontUtils.getSize("avatar_width", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    private int mAvatarHeight = (int) SizeBaseOnFontUtils.getSize("avatar_height", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);
    private int mItemheight = (int) SizeBaseOnFontUtils.getSize("list_height", "font_proposal_type_a2",
            TextSizeUtils.sCurrentFontSize);

    private long oldMsgId = -1L;

    /**
     * request code for receive join
     */
    public static final int REQUEST_CODE_RECEIVE_JOIN_CONFIRM = 1100;

    /**
     * request code for receive invite confirmation
     */
    public static final int REQUEST_CODE_RECEIVE_INVITE_CONFIRM = 1101;

    /**
     * request code for receive tips
     */
    public static final int REQUEST_CODE_RECEIVE_TIPS = 1102;

    /**
     * Of the three request codes, only join-confirm and invite-confirm results are acted on in
     * onActivityResult. A result for the tips request code passes straight through.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(CommonBuddyCache.BuddyCacheChangeEvent event) {
    }

    /**
     * POSTING mode runs this on whatever thread posted the event, so the banner update is posted
     * to the UI handler. Only the two action strings below are handled; a null event or an empty
     * action does nothing.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(final MLEvent.NotificationCountChangeEvent notificationCountChangeEvent) {
        if (null != notificationCountChangeEvent && !TextUtils.isEmpty(notificationCountChangeEvent.getAction())) {
            if (notificationCountChangeEvent.getAction().equals("vote_noti_count_changed")) {
                GlobalData.getGlobalUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // The check runs on the UI thread rather than when the event arrives. A
                        // count of zero, or a screen that has gone to the background in the
                        // meantime, leaves the banner unchanged.
                        if (isForground() && sVoteData.count > 0) {
                            mHasNewNotiView.setText(getString(R.string.notification_center_has_new_noti_tips, sVoteData.count));
                            mHasNewNotiView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            } else if (notificationCountChangeEvent.getAction().equals("wall_noti_count_changed")) {
                GlobalData.getGlobalUIHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isForground() && sWallData.count > 0) {
                            mHasNewNotiView.setText(getString(R.string.notification_center_has_new_noti_tips, sWallData.count));
                            mHasNewNotiView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and the type string are set before super.onCreate, so getBaseAdapter and
        // getNotificationTypes already return usable values by the time the base setup runs. A
        // missing extra becomes "" rather than null.
        mAdapter = new OtherNotiMsgAdapter(this);
        mTypes = getIntent().getStringExtra(EXTRA_NOTIFICATION_TYPE);
        if(mTypes == null){
            mTypes = "";
        }
        super.onCreate(savedInstanceState);
        listView = (PullDownRefreshListView) getListView();
        // A long press on a data row reads the record from the row's plain tag, which getView
        // sets, and asks for delete confirmation. Header rows and rows without a tag return false,
        // so the press is not consumed.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= getListView().getHeaderViewsCount()) {
                    final NotificationMessageItemData data = (NotificationMessageItemData) view.getTag();
                    if (data != null) {
                        showAlertDialogWithTwoBtn(R.string.confirm_delete_other_notification, data);
                        return true;
                    }
                }
                return false;
            }
        });

        // With no types there is nothing to list, so the screen closes without registering on the
        // event bus.
        if (TextUtils.isEmpty(mTypes)) {
            finish();
        } else {
            mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            registerEventBus();
        }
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
        unregisterEventBus();
        super.onDestroy();
    }

    @Override
    protected BaseAdapter getBaseAdapter() {
        return mAdapter;
    }

    @Override
    protected boolean notiMsgItemDataListIsEmpty() {
        // Reports empty only when there are no records and the unread-only filter is off. With the
        // filter on, an empty list is not treated as empty.
        return (mNotiMsgItemDataList == null || mNotiMsgItemDataList.isEmpty()) && mIsOnlyShowUnread == false;
    }

    @Override
    protected ArrayList<NotificationMessageItemData> getNotiMsgItemDataList() {
        return mNotiMsgItemDataList;
    }

    @Override
    protected void setNotiMsgItemDataList(ArrayList<NotificationMessageItemData> list) {
        mNotiMsgItemDataList = list;
    }

    @Override
    protected String getNotificationTypes() {
        return mTypes;
    }

    @Override
    protected String getTitleText() {
        return isMucNotification()
                ? getString(R.string.muc_list_header_notifys)
                : getString(R.string.new_noti_title);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // header view should not be clicked
        if (position >= getListView().getHeaderViewsCount()) {
            final NotificationMessageItemData data = (NotificationMessageItemData) v.getTag();
            if (position - getListView().getHeaderViewsCount() < mNotiMsgItemDataList.size()) {
                mLastClickedItem = mNotiMsgItemDataList.get(position - getListView().getHeaderViewsCount());
                MyLog.e(TAG + " onListItemClick mLastClickedItem.notiId == " + mLastClickedItem.notiId);
                MyLog.e(TAG + " onListItemClick mLastClickedItem.msgType == " + mLastClickedItem.msgType);
                MyLog.e(TAG + " onListItemClick mLastClickedItem.status == " + mLastClickedItem.status);
                if (data != null) {
                    // Without a network connection the tap only shows a toast. With one, the
                    // record is first passed to doPostNotiMsgHasBeenHandledStatus and then
                    // dispatched by type. The order of checks matters: 1201 goes to the
                    // join-request screen, 1204 and invitation-tagged 1206 go to the invite
                    // screen, and other 1206 and all 1200 records go to the tips screen.
                    if (!Network.hasNetwork(this.getApplication())) {
                        Toast.makeText(this.getApplication(), R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
                    } else {
                        doPostNotiMsgHasBeenHandledStatus(data);
                        if (this.isApplyJoinNotification(data)) {
                            this.handleApplyJoinNotification(data);

                        } else if (this.isInviteConfirmNotification(data)) {
                            this.handleInviteConfirmNotification(data);
                        } else if (this.isTipsNotificatin(data)) {
                            //MuC Receive Tips
                            this.handleReceiveTipsNotification(data);
                        } else if (data.msgType == 1201) {
                            {
                                UserInfo ui = data.userInfos.get(0);
                                Intent intent = new Intent();
                                intent.setClass(this, UserInfoActivity.class);
                                intent.putExtra("refer", "np");
                                intent.putExtra("account", JIDUtils.getFullSmtpName(ui.uuid));
                                if (!TextUtils.isEmpty(ui.nick))
                                    intent.putExtra("nickname", ui.nick);
                                startActivity(intent);
                            }
                        } else if (data.msgType == 1204) {
                            // For 1204, the sender, the key from extra and the notification id are
                            // bundled, and the six-argument jumpFromNotification is called with
                            // "addMeInGroup". If the user is not a member, that puts the flag and
                            // the bundle on the group settings intent. gid must parse as a long or
                            // this throws.
                            Bundle b = new Bundle();
                            b.putString("senderId",
                                    data.userInfos.get(0).uuid);
                            b.putString("key", data.extra);
                            b.putLong("msgId", data.notiId);

                            jumpFromNotification(Long.parseLong(data.gid), this, false, -1L, "addMeInGroup", b);
                        } else if (data.msgType == 1203) {
                            //nothing to do!

                        } else if (data.msgType == 1202) {
                            // extra_2 carries the message sequence to open the chat at. If it is
                            // missing or not numeric it stays 0; for example, "abc" logs the
                            // exception and the chat opens with sequence 0.
                            long msgSeq = 0;
                            if (!TextUtils.isEmpty(data.extra_2)) {
                                try {
                                    msgSeq = Long.valueOf(data.extra_2);
                                } catch (NumberFormatException e) {
                                    MyLog.e(e);
                                }
                            }
                            jumpFromNotification(Long.parseLong(data.gid), this, false, msgSeq, "", null);

                        } else if (data.msgType == 1206) {
                            //处理通知,执行相应的操作  Extra="list"->List页面,extra="chat"->进入群聊天页面
                            //extra="new"->进入最新的通知页面,extra="card"->进入用户资料页面,extra="info"->进入群资料页面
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
                                // Remembered so that, if group settings returns an error string,
                                // onActivityResult can offer to delete this record. The
                                // seven-argument jumpFromNotification starts settings for a result
                                // when the user is not a member.
                                mDeleteData = data;
                                jumpFromNotification(Long.parseLong(data.gid), this, false, msgSeq, data.jump_extra, "", true);

                            } else if (data.extra.equalsIgnoreCase("new")) {
                                jumpFromNotification(0, this, true, 0L, "", "", false);

                            } else if (data.extra.equalsIgnoreCase("card")) {
                                if (!data.userInfos.isEmpty()) {
                                    Intent intent = new Intent();
                                    intent.setClass(this, UserInfoActivity.class);
                                    intent.putExtra("refer", "np");
                                    intent.putExtra("account", JIDUtils.getFullSmtpName(data.userInfos.get(0).uuid));
                                    startActivity(intent);
                                }

                            } else if (data.extra.equalsIgnoreCase("info")) {
                                Intent intent = new Intent(this, MucSettingActivity.class);
                                intent.putExtra("group_Id", data.gid);
                                startActivity(intent);
                            }
                        } else if (data.msgType == 1) {
                            // For type 1, only extra "1" opens oriResId with ACTION_VIEW. "0" and
                            // any other value leave the tap with no navigation.
                            if(!"0".equals(data.extra)){
                                if("1".equals(data.extra)){
                                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(data.oriResId));
                                    startActivity(intent);
                                }
                            }
                        } else if (data.msgType == 1103
                                || data.msgType == 1100
                                || data.msgType == 1101
                                || data.msgType == 1102) {
                            //跳转到朋友圈详情
                            AsyncTaskUtils.exe(1,
                                    new AsyncTask<String, Void, List<Wall>>() {

                                @Override
                                protected void onPreExecute() {
                                  // The flag is reset at the start of each load, because the
                                  // dismiss listener leaves it true after the previous dialog
                                  // closed.
                                  mCancelJump = false;
                                    mProgressDialog = MLProgressDialog.show(OtherNotificationActivity.this, null, getString(R.string.wall_loading));
                                    mProgressDialog.setCancelable(true);
                                    mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                          mCancelJump = true;    
                                        }
                                    });
                                    mProgressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                          @Override
                                          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                              if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                                  dialog.dismiss();
                                                mCancelJump = true;
                                          }
                                          return false;
                                      }
                                  });
                                }
                               

                                @Override
                                protected List<Wall> doInBackground(String... params) {
                                    // The single parameter is the record's oriResId, passed at the
                                    // end of the execute call.
                                    return WallManager.pullWallMsgByActIds(params, getApplication(), 0);
                                }

                                @Override
                                protected void onPostExecute(List<Wall> result) {
                                  // The flag is read before the dialog is dismissed below, because
                                  // dismissing triggers the listener that sets it to true. A null
                                  // result means the request failed. An empty list, or a null
                                  // first entry, means the post no longer exists, and the user is
                                  // offered removal on the server.
                                  if(mCancelJump == false) {
                                      if (!isFinishing() && mProgressDialog != null) {
                                            mProgressDialog.dismiss();
                                            mProgressDialog = null;
                                        }
                                        if (result == null) {
                                            //网络请求失败
                                            Toast.makeText(getApplication(), R.string.wall_refresh_failed, Toast.LENGTH_SHORT).show();
                                        } else {
                                            if (result.isEmpty() || result.get(0) == null) {
                                                //已经被删除
                                                showAlertDialog(R.string.notify_wall_has_deleted, data, DELETE_TYPE_SERVER);
                                            } else {
                                                Wall wall = result.get(0);
                                                //正常
                                                startWallDetailActivity(wall,OtherNotificationActivity.this);
                                            }
                                        }
                                    }
                                }
                            },
                                    new String[] { data.oriResId } );
                        } else if (data.msgType == 1109
                                || data.msgType == 1111
                                || data.msgType == 1110) {
                            // Vote notifications (1109, 1110, 1111) open the vote screen with
                            // oriResId as the item id.
                            Intent intent = new Intent(this, VoteActivity.class);
                            intent.putExtra("item_id", data.oriResId);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    private boolean isApplyJoinNotification(NotificationMessageItemData data) {
        return (data.msgType == 1201);
    }

    private void handleApplyJoinNotification(NotificationMessageItemData data) {
        MyLog.e(TAG + " handleApplyJoinNotification. data == " + data.toString());
        Intent intent = new Intent(this, MucReceiveJoinRequestActivity.class);
        intent.putExtra("extra_key_notification_item", data);
        startActivityForResult(intent, REQUEST_CODE_RECEIVE_JOIN_CONFIRM);
    }

    private boolean isInviteConfirmNotification(NotificationMessageItemData data) {
        // && binds tighter than ||, so this is true for every 1204, or for a 1206 whose jump_extra
        // equals "invitation" ignoring case. For example, 1206 with "Invitation" is true and 1206
        // with "chat" is false.
        return (data.msgType == 1204
                || data.msgType == 1206
                && !TextUtils.isEmpty(data.jump_extra)
                && data.jump_extra.toLowerCase().equals("invitation".toLowerCase()));
    }

    private void handleInviteConfirmNotification(NotificationMessageItemData data) {
        MyLog.e(TAG + " handleInviteConfirmNotification. data == " + data.toString());
        Intent intent = new Intent(this, MucReceiveInviteConfirmActivity.class);
        intent.putExtra("extra_key_notification_item", data);
        startActivityForResult(intent, REQUEST_CODE_RECEIVE_INVITE_CONFIRM);
    }

    private boolean isTipsNotificatin(NotificationMessageItemData data) {
        // Checked after the invite test in onListItemClick, so a 1206 reaches this only when it is
        // not an invitation.
        return (data.msgType == 1206
                || data.msgType == 1200);
    }

    private void handleReceiveTipsNotification(NotificationMessageItemData data) {
        MyLog.e(TAG + " handleReceiveTipsNotification : " + data.toString());
        Intent intent = new Intent(this, MucReceiveTipsNotificationActivity.class);
        intent.putExtra("extra_key_notification_item", data);
        startActivityForResult(intent, REQUEST_CODE_RECEIVE_TIPS);
    }

    /**
     * Auto-dismiss is turned off for the built dialog, and each button turns it back on before
     * acting. Only the confirm button deletes, calling deleteNotificationMessageItem with true.
     */
    private void showAlertDialogWithTwoBtn(int resId, final NotificationMessageItemData data) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(resId);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyAlertDialog mDialog = (MyAlertDialog) dialog;
                mDialog.setAutoDismiss(true);
                deleteNotificationMessageItem(data, true);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyAlertDialog mDialog = (MyAlertDialog) dialog;
                mDialog.setAutoDismiss(true);
            }
        });
        builder.setAutoDismiss(false).show();
    }

    private void showAlertDialog(int resId, final NotificationMessageItemData data, final int deleteType) {
        showAlertDialog(getString(resId), data, deleteType);
    }

    /**
     * A single "got it" button runs the delete mode on acknowledge. DELETE_TYPE_SERVER calls
     * deleteNotificationMessageItemFromServer, DELETE_TYPE_ALL calls deleteNotificationMessageItem
     * with true, and NONE or any other value only closes the dialog.
     */
    private void showAlertDialog(String content, final NotificationMessageItemData data, final int deleteType) {
        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
        builder.setMessage(content);
        builder.setPositiveButton(R.string.alert_dialog_known,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyAlertDialog mDialog = (MyAlertDialog) dialog;
                        mDialog.setAutoDismiss(true);
                        switch (deleteType) {
                            case DELETE_TYPE_SERVER:
                                deleteNotificationMessageItemFromServer(data);
                                break;
                            case DELETE_TYPE_ALL:
                                deleteNotificationMessageItem(data, true);
                                break;
                            case DELETE_TYPE_NONE:
                                // nothing
                                break;
                            default:
                                // nothing
                                break;
                        }
                    }
                });
        builder.setAutoDismiss(false).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Group settings reports a problem by returning RESULT_OK with an error string. If a 1206
        // "chat" record was remembered, acknowledging also deletes it; otherwise the message is
        // only shown.
        if (requestCode == MucSettingActivity.TOKEN) {
            // delete this notification if return string
            if (RESULT_OK == resultCode) {
                String errStr = data.getStringExtra("extra_error_str");
                showAlertDialog(errStr, mDeleteData, mDeleteData == null ? DELETE_TYPE_NONE : DELETE_TYPE_ALL);
            }

        } else if (requestCode == REQUEST_CODE_RECEIVE_JOIN_CONFIRM
                || requestCode == REQUEST_CODE_RECEIVE_INVITE_CONFIRM) {
            if (RESULT_OK == resultCode) {
                MyLog.e(TAG + " requestCode == " + requestCode + " resultCode == RESULT_OK");
                // -100 marks "no status returned". Any other value is copied onto the last tapped
                // record, written to the status column by notification id, and shown through the
                // adapter. Without a last tapped record nothing changes.
                int latestStatus = data.getIntExtra("extra_key_out_has_operatored", -100);
                if (latestStatus != -100 && mLastClickedItem != null) {
                    MyLog.e(TAG + " requestCode == " + requestCode + " resultCode == RESULT_OK latestStatus == " + latestStatus);
                    MyLog.e(TAG + " requestCode == " + requestCode + " resultCode == RESULT_OK mLastClickedItem.notiId == " + mLastClickedItem.notiId);
                    mLastClickedItem.status = latestStatus;
                    NotificationMessageBiz.setStatusColumn(String.valueOf(mLastClickedItem.notiId), latestStatus);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (resultCode == RESULT_CANCELED) {
                MyLog.e(TAG + " requestCode == " + requestCode + " resultCode == RESULT_CANCELED");
            } else {
                MyLog.e(TAG + " requestCode == " + requestCode + " resultCode == " + resultCode);
            }
        }
    }

    /**
     * agree or disagree join muc request
     *
     * @param isAgree         the action: agree or disagree
     * @param notiMsgItemData
     */
    private void runConfirmJoinMucTask(final boolean isAgree, final NotificationMessageItemData notiMsgItemData) {
        if (!Network.hasNetwork(this)) {
            Toast.makeText(this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
        } else {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
                int oriStatus;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    oriStatus = notiMsgItemData.status;
                    notiMsgItemData.status = -3; //-3代表正在同意或拒绝某个人的申请入群
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                protected Boolean doInBackground(Void... params) {
                    // Uses the first entry of userInfos as the other party, and also sends the
                    // group id, notification id and the extra field.
                    return MucManager.getInstance().confirmNotification(
                            notiMsgItemData.userInfos.get(0).uuid,
                            notiMsgItemData.gid,
                            notiMsgItemData.notiId,
                            notiMsgItemData.extra,
                            isAgree ? 3 : 4);
                }

                @Override
                protected void onPostExecute(Boolean result) {
                    super.onPostExecute(result);
                    if (result) {
                        notiMsgItemData.status = !isAgree ? 4 : 3;
                        if (isAgree) {
                            NotificationMessageBiz.setStatusColumn(String.valueOf(notiMsgItemData.notiId), notiMsgItemData.status);
                        } else {
                            NotificationMessageBiz.setStatusColumn(String.valueOf(notiMsgItemData.notiId), notiMsgItemData.status);
                        }
                    } else {
                        notiMsgItemData.status = oriStatus;
                        if (MucManager.getInstance().getErrorCode() == 45001) {
                            showAlertDialog(MucManager.getInstance().getErrorStr(), notiMsgItemData, DELETE_TYPE_ALL);
                        } else {
                            Toast.makeText(getApplication(), MucManager.getInstance().getErrorStr(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }, new Void[]{});
        }
    }

    /**
     * Posts the role change to the group-permission URL, formatted with the current user's id and
     * the group id with its muc suffix removed. The request carries type, member id, own id, group
     * id and, when given, the message id. It returns a two-element array: [0] is the response code
     * as a decimal string, or null if absent, and [1] is the description. Any exception, or an
     * empty response, leaves both entries null.
     */
    private String[] changePermission(String groupId, String memberId, String type, String msgId) {
        String[] array = new String[2];
        try {
            String myMiId = MLAccount.getInstance().getUUID();
            List<NameValuePair> nameValues = new ArrayList<NameValuePair>();
            String s = JIDUtils.removeMucTail(groupId);
            String url = String.format(XMConstants.BIG_GROUP_CHANGE_PERMISSION,myMiId,s);
            nameValues.add(new BasicNameValuePair("type", type));
            nameValues.add(new BasicNameValuePair("id", memberId));
            nameValues.add(new BasicNameValuePair("uuid", myMiId));
            nameValues.add(new BasicNameValuePair("gid", s));
            if (!TextUtils.isEmpty(msgId)) {
                nameValues.add(new BasicNameValuePair("msgid", msgId));
            }
            String result = HttpHelper.httpRequest(GlobalData.app(), url, nameValues, new HttpV3PostProcessorMilink(), true);
            MyLog.v(TAG + " changePermission : " + result);
            if (!TextUtils.isEmpty(result)) {
                JSONObject root = new JSONObject(result);
                if (root.has("code")) {
                    array[0] = String.valueOf(root.getInt("code"));
                }
                // optString yields an empty string when the key is missing, so a parsed response
                // always fills [1] with a non-null value.
                array[1] = root.optString("description");
            }
        } catch (JSONException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return array;
    }

    // ----------------------------------------Adapter----------------------------------------

    private static class ViewHolder {
        public TextView agreeBtn;
        public TextView text_1;
        public TextView text_2;
        public TextView time;
        public MLDraweeView avatar;
        public View textContainer;
        public View container;
        public TextView notificationStatus;
    }

    /**
     * Recycled rows keep the listeners and visibility from their previous record. This returns the
     * optional parts to hidden and inert, and getView then re-enables only what the current record
     * needs.
     */
    private static void resetViewHolder(ViewHolder holder) {
        /**
         * Reset relative areas in the view to normal status.
         */
        holder.avatar.setOnClickListener(null);
        holder.text_2.setVisibility(View.GONE);
        holder.agreeBtn.setOnClickListener(null);
        holder.agreeBtn.setVisibility(View.GONE);
        holder.notificationStatus.setVisibility(View.GONE);
    }

    /**
     * False for the fixed-icon types: 1, 1100 to 1103, 1105 and 1109 to 1111. For those, getView
     * loads no photo URL from oriResId, attaches no avatar click handler, and falls back to the
     * type's icon.
     */
    public static boolean isNeedSetAvatarOnClickListener(int type) {
        return type != 1103
                && type != 1102
                && type != 1101
                && type != 1100
                && type != 1
                && type != 1105
                && type != 1109
                && type != 1110
                && type != 1111;
    }

    /**
     * get default avatar resource for notification item
     *
     * @param type
     * @return avatar resouce id
     */
    public static int getDefaultAvatarResource(int type) {
        // Maps a msgType to a placeholder image. Types with the same kind of event share an icon;
        // for example, 1100, 1101 and 1111 use the "at" icon. 1201 uses the default user picture,
        // the group types 1202 to 1204 and 1206 use the default group picture, and any unknown
        // type uses the generic notice icon.
        int resId;
        switch (type) {
            case 1:
            case 1105: {
                resId = R.drawable.notice_icon_default;
                break;
            }
            case 1100:
            case 1101: {
                resId = R.drawable.notice_icon_at;
                break;
            }
            case 1102: {
                resId = R.drawable.notice_icon_like;
                break;
            }
            case 1103: {
                resId = R.drawable.notice_icon_comment;
                break;
            }
            case 1109: {
                resId = R.drawable.notice_icon_vote;
                break;
            }
            case 1110: {
                resId = R.drawable.notice_icon_comment;
                break;
            }
            case 1111: {
                resId = R.drawable.notice_icon_at;
                break;
            }
            case 1201: {
                resId = R.drawable.all_avatar_user_default;
                break;
            }
            case 1202:
            case 1203:
            case 1204:
            case 1206: {
                resId = R.drawable.all_avatar_group_default;
                break;
            }
            default: {
                resId = R.drawable.notice_icon_default;
                break;
            }
        }

        return resId;
    }

    /**
     * Re-initialises the list title bar and makes the list visible. The button handlers in onClick
     * call this before doing their work.
     */
    private void showListView() {
        initNotificationListTitleBar();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Only views tagged with a record are handled, so per-row buttons must carry their record
        // as their plain tag.
        if (v.getTag() != null && v.getTag() instanceof NotificationMessageItemData) {
            NotificationMessageItemData notiMsgItemData = (NotificationMessageItemData) v.getTag();
            if (null == notiMsgItemData) {
                return;
            }
            switch (v.getId()) {
                case R.id.accept_btn:
                case R.id.disagree_btn: {
                    // 1201 is a request to join a group and is answered by changing the
                    // requester's role: accept becomes member, reject becomes refuse. 1204 is
                    // answered with the confirm call instead, and other types do nothing before
                    // the list is shown.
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
                    break;
                }
                case R.id.apply_once_again: {
                    showListView();
                    Intent intent = new Intent(this, MucSettingActivity.class);
                    intent.putExtra("group_Id", notiMsgItemData.gid);
                    // 增加标志，用于区分是否是再次申请加群的情况
                    intent.putExtra("apply_to_join_muc_again", true);
                    startActivity(intent);
                    break;
                }
                case R.id.muc_notification_detail_header: {
                    showListView();
                    // Group-type headers open group settings only when gid is a positive number.
                    // For 1206, the extra must also be one of the five known values. An empty or
                    // non-positive gid calls jumpFromNotification with isGotoFindMuc true, which
                    // returns without starting a screen. A non-numeric gid makes parseLong throw.
                    if (notiMsgItemData.msgType == 1206
                            || notiMsgItemData.msgType == 1203
                            || notiMsgItemData.msgType == 1204
                            || notiMsgItemData.msgType == 1202) {
                        if (!TextUtils.isEmpty(notiMsgItemData.gid) && Long.parseLong(notiMsgItemData.gid) > 0) {
                            if (notiMsgItemData.msgType != 1206
                                    || "list".equalsIgnoreCase(notiMsgItemData.extra)
                                    || "chat".equalsIgnoreCase(notiMsgItemData.extra)
                                    || "new".equalsIgnoreCase(notiMsgItemData.extra)
                                    || "card".equalsIgnoreCase(notiMsgItemData.extra)
                                    || "info".equalsIgnoreCase(notiMsgItemData.extra)) {
                                Intent intent = new Intent(this, MucSettingActivity.class);
                                intent.putExtra("group_Id", notiMsgItemData.gid);
                                startActivity(intent);
                            }

                        } else {
                            jumpFromNotification(0, this, true, 0L, "", "", false);
                        }
                    } else {
                        // Other types are treated as person notifications. The record is marked
                        // handled and the first user's profile opens with the raw uuid as the
                        // account.
                        doPostNotiMsgHasBeenHandledStatus(notiMsgItemData);
                        UserInfo ui = notiMsgItemData.userInfos.get(0);
                        Intent intentForUserProfile = new Intent();
                        intentForUserProfile.setClass(this, UserInfoActivity.class);
                        intentForUserProfile.putExtra("refer", "np");
                        intentForUserProfile.putExtra("account", ui.uuid);
                        if (!TextUtils.isEmpty(ui.nick)) {
                            intentForUserProfile.putExtra("nickname", ui.nick);
                        }
                        startActivity(intentForUserProfile);
                    }
                    break;
                }
            }
        }
    }

    /**
     * response for receive invite request
     * <p/>
     * @param notiMsgItemData
     * @param role
     */
    public void changeOthersMucRole(final NotificationMessageItemData notiMsgItemData, final String role) {
        // Only admin, member, refuse and none, compared ignoring case, start the request; any
        // other role is silently ignored. The row shows -3 while the server call runs.
        if (!Network.hasNetwork(this.getApplication())) {
            Toast.makeText(this.getApplication(), R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(role) && (role.equalsIgnoreCase("admin") || role.equalsIgnoreCase("member") || role.equalsIgnoreCase("refuse")
                || role.equalsIgnoreCase("none"))) {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Integer>() {
                int oriStatus;
                String[] resultArray;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    oriStatus = notiMsgItemData.status;
                    notiMsgItemData.status = -3; //-3代表正在同意或拒绝某个人的申请入群
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    int newStatus = oriStatus;
                    resultArray = changePermission(notiMsgItemData.gid, notiMsgItemData.userInfos.get(0).uuid, role, String.valueOf(notiMsgItemData.notiId));
                    MyLog.v(TAG + " changePermission resultArray.length : " + resultArray.length);
                    for (int i = 0; i < resultArray.length; i++) {
                        MyLog.v(TAG + " the " + i + " resultArray : " + resultArray[i]);
                    }
                    // resultArray[0] is either null or the decimal form of an int, so parseInt
                    // cannot fail here. Code 0 maps refuse to 4 and member to 3. Admin and none
                    // keep the original status, so the code below treats them as failures. Code
                    // 45009 maps to 5. The status column is written only when the status changed.
                    if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 0) {
                        if (role.equalsIgnoreCase("refuse")) {
                            newStatus = 4;
                        } else if (role.equalsIgnoreCase("member")) {
                            newStatus = 3;
                        }
                    } else if (!TextUtils.isEmpty(resultArray[0]) && Integer.parseInt(resultArray[0]) == 45009) {
                        //对于不存在的同意通知或拒绝通知，使用5代表已经被处理
                        newStatus = 5;
                    }

                    if (newStatus != oriStatus) {
                        NotificationMessageBiz.setStatusColumn(String.valueOf(notiMsgItemData.notiId), newStatus);
                    }
                    return newStatus;
                }

                @Override
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    notiMsgItemData.status = result;
                    // An unchanged status means nothing was applied. For example, starting at 0
                    // with role member and code 0, the result is 3, so the success toast shows.
                    // With code 92002, the server description appears in a dialog that offers
                    // deleting the record. With any other code, the description is toasted, or a
                    // generic failure text if the description is empty.
                    if (result == oriStatus) {
                        notiMsgItemData.status = oriStatus;
                        if ("92002".equalsIgnoreCase(resultArray[0])) {
                            showAlertDialog(resultArray[1], notiMsgItemData, DELETE_TYPE_ALL);
                        } else {
                            Toast.makeText(getApplication(), !TextUtils.isEmpty(resultArray[1])
                                    ? resultArray[1] : getString(R.string.handle_failure), Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(getApplicationContext(), R.string.handle_success);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }, new Void[]{});
        }
    }

    @Override
    public void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns false for a non-positive gid. If the cached group entry says the user is a member,
     * the group chat opens at msgSeq. Otherwise group settings opens, and with extra
     * "addMeInGroup" it also gets the flag and extraMap. isGotoFindMuc has no effect in this
     * overload.
     */
    public static boolean jumpFromNotification(long gid, Activity activity, boolean isGotoFindMuc, long msgSeq, String extra, Bundle extraMap) {
        boolean bret = false;
        if (gid > 0) {
            MucInfoForCache buddy = (MucInfoForCache) MucInfoCache.getInstance().getBuddy(gid);
            boolean isInMuc = false;
            if (buddy != null)
                isInMuc = buddy.isMeInMuc();

            if (isInMuc) {
                ComposeMessageActivity.start(activity, gid, 1, "", msgSeq);
                if ("invitationSuccess".equalsIgnoreCase(extra)) {
                }
                bret = true;
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, MucSettingActivity.class);
                intent.putExtra("group_Id", gid);
                if ("addMeInGroup".equals(extra)) {
                    intent.putExtra("is_add_me_in_group", true);
                    intent.putExtra("extra_notifi_bundle", extraMap);
                }
                activity.startActivity(intent);
                bret = true;
            }
        }
        return bret;
    }

    /**
     * When isGotoFindMuc is true, this returns true without starting anything. Otherwise it works
     * like the six-argument form, except that members get searchKey passed to the chat.
     * Non-members get the "from other notification" flag, and settings is started for a result
     * under MucSettingActivity.TOKEN so onActivityResult can react.
     */
    public static boolean jumpFromNotification(long gid, Activity activity, boolean isGotoFindMuc, long msgSeq, String extra, String searchKey, boolean isFromOtherNotification) {
        boolean bret = false;
        if (isGotoFindMuc) {
            bret = true;
        } else if (gid > 0) {
            MucInfoForCache buddy = (MucInfoForCache) MucInfoCache.getInstance().getBuddy(gid);
            boolean isInMuc = false;
            if (buddy != null)
                isInMuc = buddy.isMeInMuc();
            if (isInMuc) {
                ComposeMessageActivity.start(activity, gid, 1, searchKey, msgSeq);
                bret = true;
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, MucSettingActivity.class);
                intent.putExtra("group_Id", gid);
                if ("addMeInGroup".equals(extra)) {
                    intent.putExtra("is_add_me_in_group", true);
                }
                // 增加标志，用于区分是否是从其他通知跳转进群资料页的
                intent.putExtra("extra_is_from_other_notification", isFromOtherNotification);
                activity.startActivityForResult(intent, MucSettingActivity.TOKEN);
                bret = true;
            }
        }
        return bret;
    }

    /**
     * Reads the activity's current list directly, so setNotiMsgItemDataList swapping the list is
     * seen on the next refresh without a new adapter.
     */
    private class OtherNotiMsgAdapter extends BaseAdapter {

        final int PADDING = DisplayUtils.dip2px(10f);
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
            MyLog.v(TAG + " OtherNotiMsgAdapter getItem : " + mNotiMsgItemDataList.get(position).toString());
            return mNotiMsgItemDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void notifyDataSetChanged() {
            // Each refresh also updates the activity's info area, so status changes made by the
            // AsyncTasks reach both the rows and that area.
            super.notifyDataSetChanged();
            OtherNotificationActivity.this.refreshListViewShowInfoArea();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A position at or beyond the count returns the recycled view unchanged, or null if
            // there was none.
            if (position < getCount()) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.other_notification_list_item, null);
                    ViewHolder holder = new ViewHolder();

                    holder.container = convertView.findViewById(R.id.other_noti_list_item);

                    holder.avatar = (MLDraweeView) (convertView.findViewById(R.id.basic_avatar));
                    // The avatar is resized to the font-based dimensions. A fresh LayoutParams is
                    // created when the inflated view has none.
                    RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) (holder.avatar.getLayoutParams());
                    if (null != layoutParams2) {
                        layoutParams2.width = mAvatarWidth;
                        layoutParams2.height = mAvatarHeight;
                    } else {
                        layoutParams2 = new RelativeLayout.LayoutParams(mAvatarWidth, mAvatarHeight);
                    }
                    holder.avatar.setLayoutParams(layoutParams2);

                    holder.textContainer = convertView.findViewById(R.id.txt_container);

                    holder.text_1 = (TextView) convertView.findViewById(R.id.text_1);
                    holder.text_1.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel01TextSize);

                    holder.text_2 = (TextView) convertView.findViewById(R.id.text_2);
                    holder.text_2.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);

                    holder.time = (TextView) convertView.findViewById(R.id.time);
                    holder.time.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLevel02TextSize);

                    holder.notificationStatus = (TextView) convertView.findViewById(R.id.notification_status);
                    holder.agreeBtn = (TextView) convertView.findViewById(R.id.agree_btn);
                    convertView.setTag(R.layout.other_notification_list_item, holder);
                }

                final ViewHolder holder = (ViewHolder) convertView.getTag(R.layout.other_notification_list_item);
                resetViewHolder(holder);
                final NotificationMessageItemData notiMsgItemData = (NotificationMessageItemData) getItem(position);
                // The plain tag holds the record itself; the long-press and item-click handlers
                // read the record back from it.
                convertView.setTag(notiMsgItemData);

                // Status 0 gets the pressed-item background, and any other status gets the normal
                // one.
                if (notiMsgItemData.status == 0) {
                    holder.container.setBackgroundResource(R.drawable.color_bg_15_pressed_item);
                } else {
                    holder.container.setBackgroundResource(R.drawable.list_item_first_bg_40);
                }

                int defaultAvatarResource = OtherNotificationActivity.getDefaultAvatarResource(notiMsgItemData.msgType); 
                Bitmap defaultBmp = AvatarBmpCache.getInstance().getRoundBmp(defaultAvatarResource,
                      true);

                // A photo URL is chosen only for non-fixed types with a non-null oriResId. Extra
                // "new" uses it as given. A value containing "avatar" becomes its thumbnail URL.
                // Any other non-empty value is requested scaled to 320.
                String photoUrl = null;
                if (OtherNotificationActivity.isNeedSetAvatarOnClickListener(notiMsgItemData.msgType)) {
                    if (notiMsgItemData.oriResId != null) {
                        if ("new".equals(notiMsgItemData.extra)) {
                            photoUrl = notiMsgItemData.oriResId;
                        } else if (notiMsgItemData.oriResId
                            .contains("avatar")) {
                            photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(notiMsgItemData.oriResId);
                        } else if (!TextUtils.isEmpty(notiMsgItemData.oriResId)) {
                            photoUrl = MLCommonUtils.getImageAutoScaleSize(notiMsgItemData.oriResId,
                                    320);
                        }
                    }

                    // Group-type avatars open group settings under the same gid and extra rules as
                    // the header click in onClick. Other avatars mark the record handled and open
                    // the first user's profile.
                    if (notiMsgItemData.msgType == 1206
                      || notiMsgItemData.msgType == 1203
                      || notiMsgItemData.msgType == 1202
                      || notiMsgItemData.msgType == 1204) {
                        holder.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(notiMsgItemData.gid)
                                  && Long.parseLong(notiMsgItemData.gid) > 0) {
                                    if (notiMsgItemData.msgType != 1206
                                      || "list"
                                      .equalsIgnoreCase(notiMsgItemData.extra)
                                      || "chat"
                                      .equalsIgnoreCase(notiMsgItemData.extra)
                                      || "new"
                                      .equalsIgnoreCase(notiMsgItemData.extra)
                                      || "card"
                                      .equalsIgnoreCase(notiMsgItemData.extra)
                                      || "info"
                                      .equalsIgnoreCase(notiMsgItemData.extra)) {
                                              Intent intent = new Intent(mContext, MucSettingActivity.class);
                                              intent.putExtra("group_Id", notiMsgItemData.gid);
                                              startActivity(intent);
                                          }
                                      } else {
                                          jumpFromNotification(0, OtherNotificationActivity.this, true, 0L, "", "", false);
                                      }
                            }
                        });
                    } else {
                          holder.avatar.setOnClickListener(new View.OnClickListener() {
                              @Override
                              public void onClick(View v) {
                                  doPostNotiMsgHasBeenHandledStatus(notiMsgItemData);
                                  UserInfo ui = notiMsgItemData.userInfos.get(0);
                                  HashMap<String, String> maps = new HashMap<String, String>();
                                  maps.put("account", ui.uuid);
                                  maps.put("nickname", ui.nick);

                                  Intent intent = new Intent();
                                  intent.setClass(mContext, UserInfoActivity.class);
                                  intent.putExtra("refer", "np");
                                  intent.putExtra("account", ui.uuid);
                                  if (!TextUtils.isEmpty(ui.nick))
                                       intent.putExtra("nickname", ui.nick);
                                  mContext.startActivity(intent);
                              }
                          });
                      }
                }

                // Fallback order: the remote photo if the SD card is not busy, then user_icon,
                // then the type's fixed icon for fixed-icon types, then the default group picture
                // for a positive gid or the default person picture.
                // A non-numeric gid makes parseLong throw.
                if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
                    HttpImage shi = new HttpImage(photoUrl);
                    shi.filter = new AvatarFilter();
                    shi.loadingBitmap = defaultBmp;
                    FrescoImageWorker.loadImage(shi, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (!TextUtils.isEmpty(notiMsgItemData.user_icon)) {
                  String newphotoUrl = PhotoNameUtil.getThumbnailAvatarUrl(notiMsgItemData.user_icon);
                    HttpImage httpImage = new HttpImage(newphotoUrl, notiMsgItemData.user_icon);
                    httpImage.filter = new AvatarFilter();
                    httpImage.loadingBitmap = AvatarBmpCache.getInstance().getLoadingBoylBmp(false);
                    FrescoImageWorker.loadImage(httpImage, holder.avatar, ScalingUtils.ScaleType.CENTER_CROP);
                } else if (!OtherNotificationActivity.isNeedSetAvatarOnClickListener(notiMsgItemData.msgType)) {
                    holder.avatar.setImageBitmap(defaultBmp);
                } else {
                    if (!TextUtils.isEmpty(notiMsgItemData.gid) && Long.parseLong(notiMsgItemData.gid) > 0) {
                        holder.avatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultGroupBmp(false));
                    } else {
                        holder.avatar.setImageBitmap(AvatarBmpCache.getInstance().getDefaultBoyBmp(false));
                    }
                }


                // Statuses -2 and 0 draw the main line darker (70) and all others lighter (30).
                // Types 1206 and 1202 skip this text because the group name replaces it further
                // down.
                if (notiMsgItemData.status == -2 || notiMsgItemData.status == 0) {
                    holder.text_1.setTextColor(mContext.getResources().getColor(R.color.color_black_tran_70));
                    if (notiMsgItemData.msgType != 1206
                      && notiMsgItemData.msgType != 1202) {
                        holder.text_1.setText(WallManager.convertToDisplayFormat(notiMsgItemData.txt, false,
                                holder.text_1.getTextSize(), mContext, R.color.color_black_tran_70));
                    }
                } else {
                    holder.text_1.setTextColor(mContext.getResources().getColor(R.color.color_black_tran_30));
                    if (notiMsgItemData.msgType != 1206
                      && notiMsgItemData.msgType != 1202) {
                        holder.text_1.setText(WallManager.convertToDisplayFormat(notiMsgItemData.txt, false,
                                holder.text_1.getTextSize(), mContext, R.color.color_black_tran_30));
                    }
                }
                holder.time.setText(XMDateUtils.getRelativeDateTimeString(mContext, notiMsgItemData.timestamp));

                // Group records show the group name as the main line and the message text, with
                // smileys, as the second line.
                if (notiMsgItemData.msgType == 1206
                  || notiMsgItemData.msgType == 1203
                  || notiMsgItemData.msgType == 1202) {
                    holder.text_1.setText(notiMsgItemData.gname);
                    holder.text_2.setVisibility(View.VISIBLE);
                    holder.text_2.setText(notiMsgItemData.txt);
                    MLTextUtils.setTextViewWithSmileySpan(holder.text_2, notiMsgItemData.txt);
                } else if (notiMsgItemData.msgType == 1201) {
                    MLTextUtils.setTextViewWithSmileySpan(holder.text_1, notiMsgItemData.txt);
                    // extra is always null at the inner check, so the second line becomes the
                    // apply-reason label followed by extra_2 whenever extra_2 is non-empty. It is
                    // hidden otherwise.
                    String extra = null;
                    if (!TextUtils.isEmpty(notiMsgItemData.extra_2)) {
                        if (TextUtils.isEmpty(extra)) {
                            extra = getString(R.string.apply_reason_key)
                                    + notiMsgItemData.extra_2;
                        } else {
                            extra += " " + getString(R.string.apply_reason_key)
                                    + notiMsgItemData.extra_2;
                        }
                    }
                    if (!TextUtils.isEmpty(extra)) {
                        holder.text_2.setVisibility(View.VISIBLE);
                        holder.text_2.setText(MLTextUtils.setTextViewWithSmileySpan(holder.text_2,
                                extra));
                    } else {
                        holder.text_2.setVisibility(View.GONE);
                    }

                    // Finished requests show a label instead of a button: 3 is agreed, 4 and 6 are
                    // rejected, and 5 is already handled. -3 means a request is in flight, so
                    // neither a label nor a button appears. Any other status shows the agree
                    // button, which grants the member role.
                    if (notiMsgItemData.status == 3
                      || notiMsgItemData.status == 4
                      || notiMsgItemData.status == 6
                      || notiMsgItemData.status == 5) {
                        int resId = R.string.notification_center_ignore_status;
                        switch (notiMsgItemData.status) {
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
                            default:
                                break;
                        }
                        holder.notificationStatus.setVisibility(View.VISIBLE);
                        holder.notificationStatus.setText(getString(resId));
                    } else if (notiMsgItemData.status != -3) { //-3代表正在同意或拒绝某个人的申请入群
                        holder.agreeBtn.setVisibility(View.VISIBLE);
                        holder.agreeBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                changeOthersMucRole(notiMsgItemData, "member");
                            }
                        });
                    }
                } else if (notiMsgItemData.msgType == 1204) {
                    holder.text_1.setText(notiMsgItemData.gname);
                    holder.text_2.setVisibility(View.VISIBLE);
                    holder.text_2.setText(notiMsgItemData.txt);
                } else {
                    // The prepared span takes priority over the plain content. If both are empty,
                    // the second line stays hidden from resetViewHolder.
                    if (!TextUtils.isEmpty(notiMsgItemData.contentSpan)) {
                        holder.text_2.setVisibility(View.VISIBLE);
                        holder.text_2.setText(notiMsgItemData.contentSpan);
                    } else if (!TextUtils.isEmpty(notiMsgItemData.content)) {
                        holder.text_2.setVisibility(View.VISIBLE);
                        holder.text_2.setText(notiMsgItemData.content);
                    }
                }
            }
            return convertView;
        }
    }
}
