/*
 * Holds the Android locks used during a call: a screen wake lock, a proximity screen-off lock, a
 * high-performance Wi-Fi lock and a keyguard lock, all created once in init from the GlobalData
 * application context. getInstance returns a lazily built shared instance using double-checked
 * locking on the volatile field, but the public constructor also allows separate instances with
 * their own locks. lockAll and releaseAll apply the individual hold and release steps in matching
 * order; the Wi-Fi lock can only be released through releaseAll.
 */
package com.xiaomi.channel.voip.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.base.app.GlobalData;

public class VoipLockUtils {

	private PowerManager.WakeLock mWakeLock;

	private PowerManager.WakeLock mProximityLock;

	private WifiManager.WifiLock mWifiLock;
	/**
	 * 系统锁屏
	 */
	private KeyguardManager.KeyguardLock mKeyguardLock;

	private static volatile VoipLockUtils lockUtils;

	public static VoipLockUtils getInstance() {
		if (lockUtils == null) {
			synchronized (VoipLockUtils.class) {
				if (lockUtils == null) {
					lockUtils = new VoipLockUtils();
				}
			}
		}
		return lockUtils;
	}

	public VoipLockUtils() {
		init();
	}

	/**
	 * The isHeld check keeps at most one acquisition, since wake locks are reference counted by
	 * default and a second acquire would need a second release.
	 */
	public void holdWakeLock() {
		if (mWakeLock != null && !mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
	}

	public void releaseWakeLock() {
		if (mWakeLock != null && mWakeLock.isHeld()) {
			mWakeLock.release();
		}
	}

	public void holdProximityLock() {
		if (mProximityLock != null && !mProximityLock.isHeld()) {
			mProximityLock.acquire();
		}
	}

	public void releaseProximityLock() {
		if (mProximityLock != null && mProximityLock.isHeld()) {
			mProximityLock.release();
		}
	}

	public void holdWifiLock() {
		if (mWifiLock != null && !mWifiLock.isHeld()) {
			mWifiLock.acquire();
		}
	}

	private void releaseWifiLock() {
		if (mWifiLock != null && mWifiLock.isHeld()) {
			mWifiLock.release();
		}
	}

	/**
	 * Keyguard calls pass straight through without tracking state, unlike the wake and Wi-Fi
	 * locks.
	 */
	public void reenableKeyguard() {
		if (mKeyguardLock != null) {
			mKeyguardLock.reenableKeyguard();
		}
	}

	public void disableKeyguard() {
		if (mKeyguardLock != null) {
			mKeyguardLock.disableKeyguard();
		}
	}

	public void lockAll() {
		holdWakeLock();
		holdProximityLock();
		holdWifiLock();
		disableKeyguard();
	}

	public void releaseAll() {
		releaseWakeLock();
		releaseProximityLock();
		releaseWifiLock();
		reenableKeyguard();
	}

	private void init() {
		PowerManager powerManager = (PowerManager) GlobalData.app().getSystemService(Context.POWER_SERVICE);
		// The flags make acquiring turn the screen on and keep it lit briefly after release; if
		// creation throws, the field is left null and holdWakeLock and releaseWakeLock skip it.
		try {
			this.mWakeLock = powerManager.newWakeLock(
					PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE | PowerManager.ACQUIRE_CAUSES_WAKEUP,
					VoipMediaUtils.class.getName());
		} catch (Exception e) {
			this.mWakeLock = null;
		}
		try {
			// Any failure leaves the lock null.
			this.mProximityLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, VoipMediaUtils.class.getName());
		} catch (Exception e) {
			this.mProximityLock = null;
		}
		// Unlike the wake locks, creating the Wi-Fi and keyguard locks is not guarded, so an
		// exception here propagates out of the constructor and getInstance.
		WifiManager wifiManager = (WifiManager) GlobalData.app().getSystemService(Context.WIFI_SERVICE);
		mWifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "VOIP_WIFI_LOCK");
		mKeyguardLock = ((KeyguardManager) GlobalData.app().getSystemService(Context.KEYGUARD_SERVICE))
				.newKeyguardLock("VOIP_KEY_LOCK");
	}
}
