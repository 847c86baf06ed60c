/*
 * Runs a bound service that moves to the foreground, loads the video native code, and handles
 * client messages on its own thread. onCreate looks up the foreground methods by reflection and
 * starts foreground with a notification. It then creates a HandlerThread whose looper backs the
 * Messenger that onBind returns, so onBind relies on onCreate having run. onDestroy quits that
 * thread and drops the messenger.
 */
package com.lorlator.mobile.videosdk;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Messenger;

import com.yy.mobile.util.CPUFeatures;
import com.lorlator.mobile.mediasdk.YYMediaService;
import com.lorlator.mobile.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class YYVideoService extends Service {
	private HandlerThread mHandlerThread = null;
	private Messenger mMessenger = null;

	static final int VIDEO_REGISTER_CLIENT = 1;
	static final int VIDEO_UNREGISTER_CLIENT = 2;

	private static final Class<?>[] mSetForegroundSignature;
	private static final Class<?>[] mStartForegroundSignature;
	private static final Class<?>[] mStopForegroundSignature;

	static {
		// Parameter types for the reflective lookups: setForeground(boolean), startForeground(int,
		// Notification) and stopForeground(boolean).
		mSetForegroundSignature = new Class[] { Boolean.TYPE };
		mStartForegroundSignature = new Class[] { Integer.TYPE,
				Notification.class };
		mStopForegroundSignature = new Class[] { Boolean.TYPE };
	}

	private Method mStartForeground;
	private Method mStopForeground;
	private Method mSetForeground;

	/**
	 * These argument arrays are allocated once in the constructor and refilled on each call to the
	 * compat methods.
	 */
	private Object[] mSetForegroundArgs;
	private Object[] mStartForegroundArgs;
	private Object[] mStopForegroundArgs;

	public YYVideoService() {
		mSetForegroundArgs = new Object[1];
		mStartForegroundArgs = new Object[2];
		mStopForegroundArgs = new Object[1];
	}

	// Looks up the foreground APIs by reflection, falling back to setForeground
	private void initForeground() {
		try {
			mStartForeground = getClass().getMethod("startForeground",
					mStartForegroundSignature);
			mStopForeground = getClass().getMethod("stopForeground",
					mStopForegroundSignature);
			// Once both startForeground and stopForeground are found, setForeground is never
			// looked up.
			return;
		} catch (NoSuchMethodException e) {
			// If either lookup fails both are nulled, so starting and stopping fall back to
			// setForeground together.
			mStopForeground = mStartForeground = null;
			Logger.e("yy-biz", "", e);
		}
		try {
			mSetForeground = getClass().getMethod("setForeground",
					mSetForegroundSignature);
		} catch (NoSuchMethodException e) {
			Logger.e("yy-biz", "", e);
		}
	}

	private void invokeMethod(Method method,
			Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException itex) {
			Logger.e("yy-biz", "invokeMethod", itex);
		} catch (IllegalAccessException iaex) {
			Logger.e("yy-biz", "invokeMethod", iaex);
		}
	}

	public IBinder onBind(Intent intent) {
		System.out.println("Bind by YYVideo");
		return mMessenger.getBinder();
	}

	public void onCreate() {
		super.onCreate();

		initForeground();
		startForegroundCompat();

		try {
			CPUFeatures.init2();
			YYVideo.initModule();
		} catch (UnsatisfiedLinkError e) {
			Logger.e("yy-media", "### load library failed in YYVideoService!!!", e);
		}
		mHandlerThread = new HandlerThread("YYVideoService Handler Thread");
		mHandlerThread.start();
		mMessenger = new Messenger(new YYVideoService$ServiceHandler(
				mHandlerThread.getLooper()));
	}

	public void onDestroy() {
		System.out.println("YYVideoService destory");
		super.onDestroy();
		if (mHandlerThread != null) {
			mHandlerThread.quit();
			mHandlerThread = null;
		}
		mMessenger = null;
	}

	protected void startForegroundCompat() {
		if (mStartForeground != null) {
			// The notification id passed to startForeground is 1024.
			mStartForegroundArgs[0] = Integer.valueOf(1024);
			mStartForegroundArgs[1] = YYMediaService.buildForegroundNotification(this, "yy-video");
			invokeMethod(mStartForeground, mStartForegroundArgs);
			return;
		}
		mSetForegroundArgs[0] = Boolean.valueOf(true);
		invokeMethod(mSetForeground, mSetForegroundArgs);
	}

	protected void stopForegroundCompat() {
		if (mStopForeground != null) {
			// Passing true asks stopForeground to also remove the notification.
			mStopForegroundArgs[0] = Boolean.valueOf(true);
			invokeMethod(mStopForeground, mStopForegroundArgs);
			return;
		}
		mSetForegroundArgs[0] = Boolean.valueOf(false);
		invokeMethod(mSetForeground, mSetForegroundArgs);
	}
}
