/*
 * Drives an in-page offline bar from the channel connection state, the device network state and
 * custom requests. Channel callbacks from XMPushBroadcastReceiver and system connectivity
 * broadcasts either switch the state at once or queue a delayed MESSAGE_CHANGE_OFFLINE_TYPE on
 * mHandler. The handler then calls setOfflineType, the one place that updates mCurrentOfflineType
 * and the bar's views. Taps on the bar go to mClickListener, which opens settings or restarts the
 * channel and moves the state on. Both constructors register the listener and the receiver, and
 * destory must undo them before the host goes away.
 */
package com.xiaomi.channel.ui;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.SendingMsgCache;
import com.xiaomi.channel.client.MLServiceClient;
import com.xiaomi.channel.client.PushFlag;
import com.xiaomi.channel.client.ServiceClientFactory;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.preference.PreferenceUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.service.receiver.XMPushBroadcastReceiver;
import com.xiaomi.channel.ui.fragments.ConversationFragment;
import com.base.preference.MLPreferenceUtils;

public class NotificationBarHelper {

    public static final String ACTION_SHOW_NOTIFICATION_BAR = "action_show_notification_bar";
    public static final String ACTION_DISMISS_NOTIFICATION_BAR = "action_dismiss_notification_bar";
    private static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    /**
     * Icon used by the two-argument showNotificationBar.
     */
    private static final int DEFAULT_ICON_RESID = R.drawable.all_button_icon_error;
    /**
     * Bar states held in mCurrentOfflineType. NOMORL hides the bar and the others show it, except
     * MULTI_LOGIN, which leaves the bar's views as they were and launches the kick-off screen
     * instead.
     */
    public static final int OFFLINE_TYPE_NOMORL = 0;
    public static final int OFFLINE_TYPE_NO_NETWORK = 1;
    public static final int OFFLINE_TYPE_XMPP_DISCONNECT = 2;
    public static final int OFFLINE_TYPE_MULTI_LOGIN = 3;
    public static final int OFFLINE_TYPE_CONNECTING = 4;
    public static final int OFFLINE_TYPE_CUSTOM = 5;

    /**
     * Last state applied by setOfflineType. A request equal to it is ignored, so it also works as
     * a de-duplication key.
     */
    private int mCurrentOfflineType = OFFLINE_TYPE_NOMORL;

    /**
     * Delay in milliseconds before a lost channel is shown. A reconnect within these 20 s removes
     * the pending message, so the bar never appears.
     */
    private static final int DELAY_TIME_OFFLINE_XMPP_DISCONNECT = 20000;
    /**
     * Delay before no network is shown. A broadcast reporting loss queues the change for 5 s, and
     * a broadcast reporting the network back within that time removes it.
     */
    private static final int DELAY_TIME_OFFLINE_NO_NETWORK = 5000;

    private Activity mContext;
    private View mOfflineNotificationArea;
    private ImageView mOfflineNotificationIcon;
    private TextView mOfflineNotificationContent;
    private ImageView mOfflineNotificationIndicator;
    /**
     * True while the server reports a multi-login. It makes the connectivity receiver ignore
     * broadcasts, so a network change can't reset the state to NOMORL.
     */
    private boolean mIsMultiLogin = false;
    /**
     * Icon, text and tap handler for OFFLINE_TYPE_CUSTOM. showNotificationBar stores them before
     * the state switch reads them.
     */
    private int mCustomIconResId;
    private String mCustomContent;
    private View.OnClickListener mCustomClickListener;

    /**
     * Tap handler for the built-in states. Each tap first clears mIsMultiLogin; in states without
     * a case, such as CONNECTING, a tap does nothing else.
     */
    private View.OnClickListener mClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsMultiLogin = false;
                    switch (mCurrentOfflineType) {
                        case OFFLINE_TYPE_NO_NETWORK:
                            // A leftover log-off flag is logged as unexpected and cleared before
                            // settings are opened.
                            if (MLPreferenceUtils.getIsLogOff(mContext)) {
                                MyLog.warn("!!! who logs off the client ?");
                                MLPreferenceUtils.setIsLogOff(mContext, false);
                            }
                            try {
                                // Above API 10 the general settings screen opens, otherwise the
                                // wireless settings. If no activity handles the chosen intent, the
                                // general settings are tried once more.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                                    mContext.startActivity(new Intent(
                                            android.provider.Settings.ACTION_SETTINGS));
                                } else {
                                    mContext.startActivity(new Intent(
                                            android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                                }
                            } catch (ActivityNotFoundException e) {
                                Intent i = new Intent(
                                    android.provider.Settings.ACTION_SETTINGS);
                                mContext.startActivity(i);
                            }
                            break;
                        case OFFLINE_TYPE_XMPP_DISCONNECT:
                            // Marks the password as unverified, restarts the channel and shows
                            // CONNECTING; a later connect callback returns the bar to NOMORL.
                            MLPreferenceUtils.setIsPasswordVerifyed(GlobalData.app(), false);
                            MyLog.warn("tryStartChannel  from  NotificationBarHelper");
                            MLServiceClient.tryStartChannel(GlobalData.app());
                            setOfflineType(OFFLINE_TYPE_CONNECTING);
                            break;
                        case OFFLINE_TYPE_MULTI_LOGIN:
                            // Clears the log-off and password-verified flags. With a network the
                            // channel is forced to reconnect; without one, any queued no-network
                            // change is dropped and NO_NETWORK is shown at once.
                            MLPreferenceUtils.setIsLogOff(mContext, false);
                            MLPreferenceUtils.setIsPasswordVerifyed(GlobalData.app(), false);
                            if (Network.hasNetwork(mContext)) {
                                MLServiceClient.forceReconnectionChannel();
                                setOfflineType(OFFLINE_TYPE_CONNECTING);
                            } else {
                                mHandler.removeMessages(
                                    MESSAGE_CHANGE_OFFLINE_TYPE, OFFLINE_TYPE_NO_NETWORK);
                                setOfflineType(OFFLINE_TYPE_NO_NETWORK);
                            }
                            break;
                    }
                }
            };

    /**
     * The only message kind on mHandler. arg1 carries the target state, and obj carries the same
     * state boxed, for filtering.
     */
    private static final int MESSAGE_CHANGE_OFFLINE_TYPE = 1;
    
    /**
     * Applies delayed state changes. Because messages are checked and removed by (what, type), the
     * pending change of one type can be cancelled without touching the others.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_CHANGE_OFFLINE_TYPE:
                    setOfflineType(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Channel connection callback. The work is posted to the activity's UI thread because
     * setOfflineType changes views.
     */
    private XMPushBroadcastReceiver.ChannelConnListener mChannelConnListener = new XMPushBroadcastReceiver.ChannelConnListener() {

        @Override
        public void onChannelConnChanged(boolean connect, int errorType) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A connect cancels every pending change and hides the bar at once.
                    if (connect) {
                        mIsMultiLogin = false;
                        mHandler.removeMessages(MESSAGE_CHANGE_OFFLINE_TYPE);
                        setOfflineType(OFFLINE_TYPE_NOMORL);
                    } else if (errorType == 6) {
                        mIsMultiLogin = true;
                        mHandler.removeMessages(MESSAGE_CHANGE_OFFLINE_TYPE);
                        setOfflineType(OFFLINE_TYPE_MULTI_LOGIN);
                    } else {
                        // Other errors only queue a delayed XMPP_DISCONNECT, and only while the
                        // conversation list is in front. The hasMessages check keeps one timer
                        // running from the first error instead of pushing it back with each later
                        // error.
                        mIsMultiLogin = false;
                        if (ConversationFragment.isForground()) {
                            // 不重复add message
                            if (!mHandler.hasMessages(MESSAGE_CHANGE_OFFLINE_TYPE,
                                    OFFLINE_TYPE_XMPP_DISCONNECT)) {
                                sendChangeOfflineTypeMessage(OFFLINE_TYPE_XMPP_DISCONNECT,
                                        DELAY_TIME_OFFLINE_XMPP_DISCONNECT);
                            }
                        }
                    }
                }
            });
        }
    };

    /**
     * Connectivity receiver, ignored during multi-login. Losing the network queues NO_NETWORK at
     * most once. Regaining it cancels that change and sets NOMORL whatever was showing, including
     * a custom bar.
     */
    private BroadcastReceiver mSystemNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!mIsMultiLogin && CONNECTIVITY_CHANGE_ACTION.equals(intent.getAction())) {
                if (Network.hasNetwork(mContext)) {
                    mHandler.removeMessages(MESSAGE_CHANGE_OFFLINE_TYPE,
                            OFFLINE_TYPE_NO_NETWORK);
                    setOfflineType(OFFLINE_TYPE_NOMORL);
                } else {
                    if (!mHandler.hasMessages(MESSAGE_CHANGE_OFFLINE_TYPE,
                            OFFLINE_TYPE_NO_NETWORK)) {
                        sendChangeOfflineTypeMessage(OFFLINE_TYPE_NO_NETWORK,
                                DELAY_TIME_OFFLINE_NO_NETWORK);
                    }
                }
            }
        }
    };

    /**
     * Finds the bar inside the activity's content; if the layout lacks offline_notification_area,
     * the child lookups throw a NullPointerException. Registers for channel and connectivity
     * events, and if a multi-login is already known, jumps straight to MULTI_LOGIN.
     */
    public NotificationBarHelper(final Activity context) {
        mContext = context;
        mOfflineNotificationArea = mContext.findViewById(R.id.offline_notification_area);
        mOfflineNotificationIcon = (ImageView)mOfflineNotificationArea
                .findViewById(R.id.conv_notif_icon);
        mOfflineNotificationContent = (TextView)mOfflineNotificationArea
                .findViewById(R.id.conv_notif_content);
        mOfflineNotificationIndicator = (ImageView)mOfflineNotificationArea
                .findViewById(R.id.conv_notif_indicator);
        XMPushBroadcastReceiver.addConnectionListener(mChannelConnListener);
        registerSystemNetworkChangeReceiver();
        if (XMPushBroadcastReceiver.isMultiLogin()) {
            mIsMultiLogin = true;
            setOfflineType(OFFLINE_TYPE_MULTI_LOGIN);
        }
    }

    /**
     * Same setup as the activity constructor, but looks the bar up under parentView instead of the
     * activity's content.
     */
    public NotificationBarHelper(final Activity context, View parentView) {
        mContext = context;
        mOfflineNotificationArea = parentView.findViewById(R.id.offline_notification_area);
        mOfflineNotificationIcon = (ImageView)mOfflineNotificationArea
                .findViewById(R.id.conv_notif_icon);
        mOfflineNotificationContent = (TextView)mOfflineNotificationArea
                .findViewById(R.id.conv_notif_content);
        mOfflineNotificationIndicator = (ImageView)mOfflineNotificationArea
                .findViewById(R.id.conv_notif_indicator);
        XMPushBroadcastReceiver.addConnectionListener(mChannelConnListener);
        registerSystemNetworkChangeReceiver();
        if (XMPushBroadcastReceiver.isMultiLogin()) {
            mIsMultiLogin = true;
            setOfflineType(OFFLINE_TYPE_MULTI_LOGIN);
        }
    }

    /**
     * Listens for the system connectivity action on the activity context; destory unregisters it.
     */
    private void registerSystemNetworkChangeReceiver() {
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        mContext.registerReceiver(mSystemNetworkChangeReceiver, intentToReceiveFilter);
    }

    private void unRegisterSystemNetworkChangeReceiver() {
        mContext.unregisterReceiver(mSystemNetworkChangeReceiver);
    }

    /**
     * Queues a delayed change to type. obj holds the boxed type so that the (what, object) forms
     * of hasMessages and removeMessages can match it. This works because small autoboxed Integers
     * are shared cached instances and the handler compares objects by identity.
     */
    private void sendChangeOfflineTypeMessage(int type, long delay) {
        Message msg = mHandler.obtainMessage();
        msg.what = MESSAGE_CHANGE_OFFLINE_TYPE;
        msg.arg1 = type;
        msg.obj = type;
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Single entry point for state changes. A request equal to the current state does nothing, and
     * a move from NO_NETWORK to XMPP_DISCONNECT is refused, so a delayed disconnect can't replace
     * the no-network message.
     */
    public void setOfflineType(int offlineType) {
        if (offlineType != mCurrentOfflineType) {
            // 屏蔽断网-》连接错误的切换
            if (mCurrentOfflineType == OFFLINE_TYPE_NO_NETWORK
                    && offlineType == OFFLINE_TYPE_XMPP_DISCONNECT) {
                return;
            }
            mCurrentOfflineType = offlineType;
            switch (mCurrentOfflineType) {
                case OFFLINE_TYPE_NOMORL:
                    mOfflineNotificationArea.setVisibility(View.GONE);
                    break;
                case OFFLINE_TYPE_NO_NETWORK:
                    MyLog.warn("OFFLINE_TYPE_NO_NETWORK");
                    mOfflineNotificationArea.setVisibility(View.VISIBLE);
                    mOfflineNotificationArea.setOnClickListener(mClickListener);
                    mOfflineNotificationIcon.setImageResource(R.drawable.all_button_icon_error);
                    mOfflineNotificationContent.setText(R.string.offline_notification_content_no_network);
                    // Only the no-network state shows the indicator image.
                    mOfflineNotificationIndicator.setVisibility(View.VISIBLE);
                    // Both offline states tell SendingMsgCache that the connection is off.
                    SendingMsgCache.notifyConnectionOff();
                    break;
                case OFFLINE_TYPE_XMPP_DISCONNECT:
                    MyLog.warn("OFFLINE_TYPE_XMPP_DISCONNECT");
                    mOfflineNotificationArea.setVisibility(View.VISIBLE);
                    mOfflineNotificationArea.setOnClickListener(mClickListener);
                    mOfflineNotificationIcon.setImageResource(R.drawable.all_button_icon_error);
                    mOfflineNotificationContent.setText(R.string.offline_notification_content_xmpp_disconnect);
                    mOfflineNotificationIndicator.setVisibility(View.GONE);
                    SendingMsgCache.notifyConnectionOff();
                    break;
                case OFFLINE_TYPE_MULTI_LOGIN:
                    MyLog.warn("OFFLINE_TYPE_MULTI_LOGIN");
                    // Multi-login sets the kick-off flag, clears password verification and stores
                    // the current UUID. It then reads the kick time and device saved under the
                    // ext_kick_ keys, which read as empty if absent, and passes them to
                    // showKickOffDialog.
                    MLPreferenceUtils.setIsKickOff(GlobalData.app(), true);
                    MLPreferenceUtils.setIsPasswordVerifyed(GlobalData.app(), false);
                    PreferenceUtils.setSettingString(GlobalData.app(), "ext_kick_uuid",
                            XiaoMiJID.getInstance(mContext).getUUID());
                    String mKickOffTime = PreferenceUtils.getSettingString(GlobalData.app(), "ext_kick_time",
                        "");
                    String mKickOffDevice = PreferenceUtils.getSettingString(GlobalData.app(),
                                "ext_kick_device", "");
                    showKickOffDialog(mKickOffTime, mKickOffDevice);
                    break;
                case OFFLINE_TYPE_CONNECTING:
                    MyLog.warn("OFFLINE_TYPE_CONNECTING");
                    mOfflineNotificationArea.setVisibility(View.VISIBLE);
                    mOfflineNotificationArea.setOnClickListener(mClickListener);
                    mOfflineNotificationIcon.setImageResource(R.drawable.all_button_icon_error);
                    mOfflineNotificationContent.setText(R.string.offline_notification_content_connecting);
                    mOfflineNotificationIndicator.setVisibility(View.GONE);
                    // When the push flag is MILINK, a forced MiLink reconnect runs on an IO task
                    // rather than on the calling thread.
                    if (ServiceClientFactory.getInstance().flag.equals(PushFlag.MILINK)) {
                        AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {
                            
                            @Override
                            protected Object doInBackground(Object... params) {
                                MiLinkClientIpc.forceReconnet();
                                return null;
                            }
                        });
                    }
                    break;
                case OFFLINE_TYPE_CUSTOM:
                    MyLog.warn("OFFLINE_TYPE_CUSTOM");
                    mOfflineNotificationArea.setVisibility(View.VISIBLE);
                    // The custom state wires the caller's listener, icon and text instead of
                    // mClickListener.
                    mOfflineNotificationArea.setOnClickListener(mCustomClickListener);
                    mOfflineNotificationIcon.setImageResource(mCustomIconResId);
                    mOfflineNotificationContent.setText(mCustomContent);
                    mOfflineNotificationIndicator.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Hides the bar only while the disconnect state is showing. Queued changes stay in place, so a
     * pending XMPP_DISCONNECT can still show the bar later.
     */
    public void clearOfflineTypeXmppDisconnect() {
        if (mCurrentOfflineType == OFFLINE_TYPE_XMPP_DISCONNECT) {
            setOfflineType(OFFLINE_TYPE_NOMORL);
        }
    }

    /**
     * 不在断网或多点登录状态且通道未连接时，延时切换到连接错误状态
     */
    public void checkXmppConnectionOnResume() {
        // The hasMessages check keeps a single 20 s timer; a connect callback that arrives before
        // it fires removes it.
        if (mCurrentOfflineType != OFFLINE_TYPE_NO_NETWORK
                && mCurrentOfflineType != OFFLINE_TYPE_MULTI_LOGIN
                && !XMPushBroadcastReceiver.isChannelConnected()) {
            if (!mHandler.hasMessages(MESSAGE_CHANGE_OFFLINE_TYPE, OFFLINE_TYPE_XMPP_DISCONNECT)) {
                sendChangeOfflineTypeMessage(OFFLINE_TYPE_XMPP_DISCONNECT,
                        DELAY_TIME_OFFLINE_XMPP_DISCONNECT);
            }
        }
    }

    /**
     * Custom bar with DEFAULT_ICON_RESID as its icon.
     */
    public void showNotificationBar(String content, View.OnClickListener listener) {
        showNotificationBar(content, listener, DEFAULT_ICON_RESID);
    }

    public void showNotificationBar(String content, View.OnClickListener listener, int iconResId) {
        mCustomContent = content;
        mCustomClickListener = listener;
        mCustomIconResId = iconResId;
        // Resets the stored state when a custom bar is already showing, so setOfflineType doesn't
        // skip the repeat and the new text, icon and listener are applied.
        if (mCurrentOfflineType == OFFLINE_TYPE_CUSTOM) {
            mCurrentOfflineType = OFFLINE_TYPE_NOMORL;
        }
        setOfflineType(OFFLINE_TYPE_CUSTOM);
    }

    public void dismissNotificationBar() {
        // Pending changes are dropped first, so a delayed state can't bring the bar back after
        // dismissal.
        mHandler.removeMessages(MESSAGE_CHANGE_OFFLINE_TYPE);
        setOfflineType(OFFLINE_TYPE_NOMORL);
    }

    /**
     * Undoes the constructor's registrations and clears pending changes. mContext is null
     * afterwards, so no method that uses the context may be called on this instance again.
     */
    public void destory() {
        XMPushBroadcastReceiver.removeConnectionListener(mChannelConnListener);
        unRegisterSystemNetworkChangeReceiver();
        mHandler.removeMessages(MESSAGE_CHANGE_OFFLINE_TYPE);
        mOfflineNotificationArea.setVisibility(View.GONE);
        mContext = null;
    }

    /**
     * Starts XMMainTabActivity with the kick-off action and the time and device as extras.
     * CLEAR_TOP drops any activities above an existing instance of it in the task.
     */
    public void showKickOffDialog(String kick_time, String kick_device) {
        Intent intent = new Intent(mContext, XMMainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("com.xiaomi.channel.extra.KickOffDevice", kick_device);
        intent.putExtra("com.xiaomi.channel.extra.KickOffTime", kick_time);
        intent.setAction("com.xiaomi.channel.action.KickOff");
        mContext.startActivity(intent);
    }
}
