/*
 * Shows a bar in the given root view that reflects the server connection: hidden when connected,
 * otherwise a no-network, disconnected or connecting message. The registerEventBus call and
 * connection events from EventBus run the string overload of setOfflineType, which reads the live
 * connection and network state and posts a delayed Handler message; the Handler then applies the
 * state through the int overload, which updates the views. Tapping the bar opens system settings
 * when there is no network, or shows connecting and starts a reconnect when disconnected. destory
 * undoes registerEventBus and drops pending messages.
 */
package com.xiaomi.channel.utils;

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
import com.base.log.MyLog;
import com.base.utils.network.NetworkUtils2;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.mi.live.data.network.PacketSender;
import com.mi.live.data.event.Events;
import com.evteria.live.main.R;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OfflineNotificationBarHelper {
	private static final String TAG = "OfflineNotificationBarHelper";

	private static final int OFFLINE_TYPE_CONNECTED = 0;
	private static final int OFFLINE_TYPE_DISCONNECTED = 1;
	private static final int OFFLINE_TYPE_NO_NETWORK = 2;
	private static final int OFFLINE_TYPE_CONNECTING = 3;

	/**
	 * 没有网络的时候检测有网络需要5s的延迟
	 */
	private static final int DELAY_TIME_OFFLINE_NO_NETWORK = 5 * 1000;
	/**
	 * 有网络但未连接时，延迟10s再显示断开提示
	 */
	private static final int DELAY_TIME_OFFLINE_TYPE_DISCONNECTED = 10 * 1000;
	private static final int MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED = 1;
	private static final int MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK = 2;

	private static final int DEFAULT_ICON_RESID = R.drawable.all_button_icon_error;
	private View mRootView;
	private View mOfflineNotificationArea;
	private ImageView mOfflineNotificationIcon;
	private TextView mOfflineNotificationContent;
	private ImageView mOfflineNotificationIndicator;
	/**
	 * Held weakly so the helper alone does not keep the Activity alive; it stays null when the
	 * constructor gets a null activity and after destory.
	 */
	WeakReference<Activity> mActivity;

	/**
	 * Starts as connected, so an early request for the connected state is ignored by the int
	 * setOfflineType and the root view keeps its layout visibility.
	 */
	int mCurrentOfflineType = OFFLINE_TYPE_CONNECTED;

	//连接状态图标点击事件
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// Only the no-network and disconnected states react; taps while connected or
			// connecting do nothing.
			switch (mCurrentOfflineType) {
			case OFFLINE_TYPE_NO_NETWORK:
				if (mActivity != null && mActivity.get() != null) {
					Activity activity = mActivity.get();
					if (activity != null && !activity.isFinishing()) {
						Intent intent;
						try {
							// Above API 10 opens general settings; older releases open wireless
							// settings, falling back to general settings if no activity handles
							// that intent.
							if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
								intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
								activity.startActivity(intent);
							} else {
								intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
								activity.startActivity(intent);
							}
						} catch (ActivityNotFoundException e) {
							intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
							activity.startActivity(intent);
						}
					}
				}
				break;
			case OFFLINE_TYPE_DISCONNECTED:
				// Shows connecting at once, then calls reconnect on an IO task so the click
				// handler returns right away; the next connection event replaces the connecting
				// state.
				setOfflineType(OFFLINE_TYPE_CONNECTING);
				AsyncTaskUtils.exeIOTask(new AsyncTask<Object, Object, Object>() {

					@Override
					protected Object doInBackground(Object... arg0) {
						PacketSender.getInstance().reconnect();
						return null;
					}
				});
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The no-argument constructor binds it to the Looper of the thread that builds the helper,
	 * which must have one.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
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

	/**
	 * rootView must contain offline_notification_area; if it is missing, the following lookups
	 * throw NullPointerException.
	 */
	public OfflineNotificationBarHelper(Activity activity, View rootView) {
		if (activity != null) {
			mActivity = new WeakReference<Activity>(activity);
		}
		mRootView = rootView;
		mOfflineNotificationArea = mRootView.findViewById(R.id.offline_notification_area);
		mOfflineNotificationIcon = (ImageView) mOfflineNotificationArea.findViewById(R.id.conv_notif_icon);
		mOfflineNotificationContent = (TextView) mOfflineNotificationArea.findViewById(R.id.conv_notif_content);
		mOfflineNotificationIndicator = (ImageView) mOfflineNotificationArea.findViewById(R.id.conv_notif_indicator);

		mOfflineNotificationArea.setOnClickListener(mClickListener);
	}

	public void registerEventBus() {
		// The isRegistered check makes repeated calls harmless; the state is then evaluated once
		// so the bar is right before any event arrives.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		setOfflineType("registerEventBus");
	}

	/**
	 * Decides from the live connection and network, not from the caller; from is used only for
	 * logging.
	 */
	private void setOfflineType(String from) {
		boolean isConnected = PacketSender.getInstance().isConnected();
		MyLog.debugWithTag(TAG, "isConnected:" + isConnected + ",from=" + from);
		if (isConnected) {
			// A connection cancels any pending offline message, so a drop that recovers within the
			// delay never shows the bar.
			mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_DISCONNECTED);
			mHandler.removeMessages(MESSAGE_SET_OFFLINE_TYPE_NO_NETWORK);

			setOfflineType(OFFLINE_TYPE_CONNECTED);
		} else {
			if (NetworkUtils2.isNetworkAvailable(GlobalData.getApplication())) {
				// Clearing both messages before posting means only the latest reading can fire,
				// and repeated events push the timer back, e.g. events at 0 s and 8 s with a
				// network show disconnected at 18 s.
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

	private void setOfflineType(int type) {
		if (type == mCurrentOfflineType) {
			return;
		}

		// Disconnected may not replace no-network, so the no-network message stays until connected
		// or connecting is set.
		if (mCurrentOfflineType == OFFLINE_TYPE_NO_NETWORK && type == OFFLINE_TYPE_DISCONNECTED) {
			return;
		}
		mCurrentOfflineType = type;
		switch (mCurrentOfflineType) {
		case OFFLINE_TYPE_CONNECTED:
			mRootView.setVisibility(View.GONE);
			break;
		case OFFLINE_TYPE_DISCONNECTED:
			// The message was posted up to 10 s earlier; if the connection has returned since
			// then, the views are left as they were.
			if (PacketSender.getInstance().isConnected()){
				return;
			}

			mRootView.setVisibility(View.VISIBLE);
			mOfflineNotificationArea.setOnClickListener(mClickListener);
			mOfflineNotificationIcon.setImageResource(DEFAULT_ICON_RESID);
			mOfflineNotificationContent.setText(R.string.offline_notification_content_xmpp_disconnect);
			mOfflineNotificationIndicator.setVisibility(View.GONE);
			break;
		case OFFLINE_TYPE_NO_NETWORK:
			mRootView.setVisibility(View.VISIBLE);
			mOfflineNotificationIcon.setImageResource(DEFAULT_ICON_RESID);
			mOfflineNotificationContent.setText(R.string.offline_notification_content_no_network);
			mOfflineNotificationIndicator.setVisibility(View.VISIBLE);
			break;
		case OFFLINE_TYPE_CONNECTING:
			mRootView.setVisibility(View.VISIBLE);
			mOfflineNotificationIcon.setImageResource(DEFAULT_ICON_RESID);
			mOfflineNotificationContent.setText(R.string.offline_notification_content_connecting);
			mOfflineNotificationIndicator.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Events.ServerReady event) {
		if (event != null) {
			setOfflineType("StatusConnected");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Events.ServerUnavailable event) {
		if (event != null) {
			setOfflineType("StatusDisConnected");
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(Events.LoggedIn event) {
		if (event != null) {
			setOfflineType("StatusLogined");
		}
	}

	/**
	 * After this, registerEventBus may be called again, but mActivity stays null, so a no-network
	 * tap then does nothing.
	 */
	public void destory() {
		mRootView.setVisibility(View.GONE);
		mActivity = null;
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
	}
}
