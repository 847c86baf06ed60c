/*
 * Shows a notification bar inside the given root view while the MiLink connection is down, and
 * hides it once logged in. The constructor and each status-change event from EventBus call
 * setOfflineType(). That method reads the login and network state and posts a delayed Handler
 * message. The handler then calls setOfflineType(int), the one place that changes
 * mCurrentOfflineType and the bar's views. Tapping the bar forces a reconnect on an IO task or
 * opens the system settings, depending on the current state, and the helper stays registered with
 * EventBus until destory() is called.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.milinkclient.MiLinkStatusObserver;
import com.xiaomi.channel.commonutils.network.Network;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineNotificationBarHelper {
    
    /**
     * States of the bar, held in mCurrentOfflineType; only the connected state hides it.
     */
    private static final int OFFLINE_TYPE_CONNECTED = 0;

    private static final int OFFLINE_TYPE_DISCONNECTED = 1;

    private static final int OFFLINE_TYPE_NO_NETWORK = 2;

    private static final int OFFLINE_TYPE_CONNECTING = 3;
    
    /**
     * Handler message codes; each is posted with a delay and, when handled, moves the bar to the
     * matching state.
     */
    private static final int MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED = 1;

    private static final int MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK = 2;
    
    /**
     * Delays in milliseconds before a not-logged-in state is shown: 10 s while a network exists, 5
     * s without one, so a login reported within that time cancels the bar before it appears.
     */
    private static final int DELAY_TIME_OFFLINE_TYPE_DISCONNECTED = 10000;     
    
    private static final int DELAY_TIME_OFFLINE_NO_NETWORK = 5000;     
    
    private static final int DEFAULT_ICON_RESID = R.drawable.all_button_icon_error;   
    
    private View mOfflineNotificationArea;

    private ImageView mOfflineNotificationIcon;

    private TextView mOfflineNotificationContent;

    private ImageView mOfflineNotificationIndicator;
    
    /**
     * Starts as connected; setOfflineType(int) drops a request equal to this value, so a first
     * request for connected does not touch the views.
     */
    private int mCurrentOfflineType = OFFLINE_TYPE_CONNECTED;    
    
    private Activity mContext;     
    
    public OfflineNotificationBarHelper(Activity context, View rootView) {
        mContext = context;
        mOfflineNotificationArea = rootView.findViewById(R.id.offline_notification_area);
        mOfflineNotificationIcon = (ImageView) mOfflineNotificationArea.findViewById(R.id.conv_notif_icon);
        mOfflineNotificationContent = (TextView) mOfflineNotificationArea.findViewById(R.id.conv_notif_content);
        mOfflineNotificationIndicator = (ImageView) mOfflineNotificationArea.findViewById(R.id.conv_notif_indicator);
        // mClickListener and mHandler are field initializers, so they are already set here even
        // though they are declared below the constructor.
        mOfflineNotificationArea.setOnClickListener(mClickListener);
        setOfflineType();
        // Registration lasts until destory(); without that call EventBus keeps a reference to this
        // helper and its activity.
        EventBus.getDefault().register(this);
    }
    
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds the
     * helper, and the delayed state changes land there.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
            case MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED:
                setOfflineType(OFFLINE_TYPE_DISCONNECTED);        
                break;
            case MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK:
                setOfflineType(OFFLINE_TYPE_NO_NETWORK);        
                break;            
            default:
                break;
            }
        }
    };
    
    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(mCurrentOfflineType) {
            case OFFLINE_TYPE_DISCONNECTED:
                setOfflineType(OFFLINE_TYPE_CONNECTING);
                // forceReconnet runs off the calling thread in an IO task; the bar stays on
                // connecting until a status event leads setOfflineType() to another state.
                AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {

                    @Override
                    protected Object doInBackground(Object... params) {
                        MiLinkClientAdapter adapter = MiLinkClientAdapter.getInstance();
                        adapter.forceReconnet();                        
                        return null;
                    }
                    
                });
                break;
            case OFFLINE_TYPE_NO_NETWORK:
                try {
                    // Above API 10 the general settings screen is opened, otherwise the wireless
                    // settings; if that screen is missing, the general settings are opened
                    // instead.
                    if (Build.VERSION.SDK_INT > 10) {
                        mContext.startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
                    } else {
                        mContext.startActivity(new Intent(
                                android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                    }
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
                    mContext.startActivity(intent);
                }
                break;
            default:
                break;
            }
        }        
    };
    
    private void setOfflineType() {
        boolean isLogin = MiLinkStatusObserver.getInstance().isLogin();
        if (isLogin) {
            // Logged in: pending changes are cancelled so a message posted while offline cannot
            // bring the bar back after the login.
            mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED);
            mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK);
            setOfflineType(OFFLINE_TYPE_CONNECTED);
        } else {
            if (Network.hasNetwork(GlobalData.app())) {
                // Clearing both codes before posting keeps only the latest pending change; e.g. if
                // the network returns 2 s after a no-network post, that post is dropped and the
                // disconnected change fires 10 s later.
                mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED);
                mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK);  
                mHandler.sendEmptyMessageDelayed(MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED, DELAY_TIME_OFFLINE_TYPE_DISCONNECTED);
            } else {
                mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED);
                mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK);  
                mHandler.sendEmptyMessageDelayed(MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK, DELAY_TIME_OFFLINE_NO_NETWORK);
            }
        }

    }    
    
    private void setOfflineType(int offlineType) {
            
       // Skips repeats, and once the no-network text is showing a disconnected request is dropped;
       // from there only connected or connecting change the bar.
       if ( (offlineType == mCurrentOfflineType) || ((mCurrentOfflineType == OFFLINE_TYPE_NO_NETWORK) && (offlineType == OFFLINE_TYPE_DISCONNECTED))) {
            return;
        }
       
       mCurrentOfflineType = offlineType;
       
        switch (mCurrentOfflineType) {
        case OFFLINE_TYPE_CONNECTED:
            // Connected hides the whole bar; each other state shows it with its own text and the
            // shared error icon.
            mOfflineNotificationArea.setVisibility(View.GONE);
            break;
        case OFFLINE_TYPE_DISCONNECTED:            
            mOfflineNotificationArea.setVisibility(View.VISIBLE);
            mOfflineNotificationArea.setOnClickListener(mClickListener);
            mOfflineNotificationIcon.setImageResource(DEFAULT_ICON_RESID);
            mOfflineNotificationContent.setText(R.string.offline_notification_content_xmpp_disconnect);
            mOfflineNotificationIndicator.setVisibility(View.GONE);
            break;
        case OFFLINE_TYPE_NO_NETWORK:            
            mOfflineNotificationArea.setVisibility(View.VISIBLE);
            mOfflineNotificationIcon.setImageResource(DEFAULT_ICON_RESID);
            mOfflineNotificationContent.setText(R.string.offline_notification_content_no_network);
            // The indicator is shown only with the no-network text.
            mOfflineNotificationIndicator.setVisibility(View.VISIBLE);
            break;
        case OFFLINE_TYPE_CONNECTING:
            mOfflineNotificationArea.setVisibility(View.VISIBLE);
            mOfflineNotificationIcon.setImageResource(DEFAULT_ICON_RESID);
            mOfflineNotificationContent.setText(R.string.offline_notification_content_connecting);
            mOfflineNotificationIndicator.setVisibility(View.GONE);
            break;
        default:
            break;
        }
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MLEvent.MilinkStatusChangeEvent result) {
        // Any status change re-reads the login and network state rather than using the event's
        // contents.
        if(result != null) {
            setOfflineType();    
        }
    }
    
    /**
     * Hides the bar, drops the activity and stops event delivery; call it when the owning screen
     * goes away.
     */
    public void destory() {
        mOfflineNotificationArea.setVisibility(View.GONE);
        mContext = null;
        EventBus.getDefault().unregister(this);
    }

}
