/*
 * Shows toasts from any thread by posting each one to the global UI handler, where it is built and
 * shown. Most methods build the toast with the application context. Overloads taking a Context
 * only use it as a null check, and skip posting when it is null. showCallToast instead uses the
 * given context and raises the toast above the bottom edge. Exceptions thrown while showing are
 * caught and logged or printed, so a failed toast never reaches the caller.
 */
package com.xiaomi.channel.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;

public class ToastUtils {
	public static void showToast(final int resId) {
		GlobalData.getGlobalUIHandler().post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							// The string resource is resolved on the UI thread when the runnable
							// runs, not when showToast is called.
							Toast.makeText(GlobalData.app(), GlobalData.app().getResources().getString(resId), Toast.LENGTH_SHORT).show();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public static void show(int resId) {
		showToast(resId);
	}

	/**
	 * @param duration how long to show, in ms; Toast knows only short (2 s) and long (3.5 s), so
	 *                 anything over 2 s shows long
	 */
	public static void show(final int resId, final long duration) {
		GlobalData.getGlobalUIHandler().post(
				new Runnable() {

					@Override
					public void run() {
						try {
							// A duration of exactly 2000 ms still shows short, since only values
							// above 2000 choose the long length.
							Toast.makeText(GlobalData.app(), GlobalData.app().getResources().getString(resId),
									duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	public static void showToast(final String tips) {
		GlobalData.getGlobalUIHandler().post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							Toast.makeText(GlobalData.app(), tips, Toast.LENGTH_SHORT).show();
						}catch (Exception e) {
							MyLog.v(e.getMessage());
						}
					}
				});

	}
	
	public static void showToast(final Context activity, final int resId) {
		if (activity == null) {
			return;
		}
		
		GlobalData.getGlobalUIHandler().post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							Toast.makeText(GlobalData.app(), GlobalData.app().getResources().getString(resId), Toast.LENGTH_SHORT).show();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	public static void showLongToast(final Context activity, final int resId) {
		if (activity == null) {
			return;
		}
		
		GlobalData.getGlobalUIHandler().post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							Toast.makeText(GlobalData.app(), GlobalData.app().getResources().getString(resId), Toast.LENGTH_LONG).show();
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}	

	public static void showToast(final Context activity, final String tips) {
		if (activity == null) {
			return;
		}

		GlobalData.getGlobalUIHandler().post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							Toast.makeText(GlobalData.app(), tips, Toast.LENGTH_SHORT).show();
						}catch (Exception e) {
							MyLog.v(e.getMessage());
						}
					}
				});
	}
	
	public static void showLongToast(final Context activity, final String tips) {
		if (activity == null) {
			return;
		}

		GlobalData.getGlobalUIHandler().post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							Toast.makeText(GlobalData.app(), tips, Toast.LENGTH_LONG).show();
						}catch (Exception e) {
							MyLog.v(e.getMessage());
						}
					}
				});
	}
	
	public static void showCallToast(final Context activity, final int resId) {
		if (activity == null) {
			return;
		}
		// Here the string is resolved on the caller's thread before posting, using the passed
		// context.
		showCallToast(activity, activity.getResources().getString(resId));
	}

	public static void showCallToast(final Context activity, final String tips) {
		if (activity == null) {
			return;
		}

		GlobalData.getGlobalUIHandler().post(
				new Runnable() {
					
					@Override
					public void run() {
						try {
							Toast toast = Toast.makeText(activity, tips, Toast.LENGTH_SHORT);
							// Anchors the toast at the bottom, offset 360 pixels upward.
							toast.setGravity(Gravity.BOTTOM, 0, 360);
							toast.show();
						}catch (Exception e) {
							MyLog.v(e.getMessage());
						}
					}
				});
	}
}
