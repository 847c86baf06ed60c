/*
 * Keeps the wake, proximity, Wi-Fi and keyguard locks used during a call in one shared object.
 * init creates all of them from system services when an instance is built; lockAll takes them and
 * releaseAll gives them back in the same order. The wake-lock and Wi-Fi methods check isHeld
 * first, so repeated holds do not stack and releasing a lock not held does nothing.
 */
package com.xiaomi.channel.ui.voip.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.base.app.GlobalData;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

public class VoipLockUtils {

    private PowerManager.WakeLock mWakeLock;
    private PowerManager.WakeLock mProximityLock;
    private WifiManager.WifiLock mWifiLock;
    
    private KeyguardManager.KeyguardLock mKeyguardLock;
    
    private static volatile VoipLockUtils lockUtils;
    
    /**
     * Double-checked creation on the volatile field gives concurrent first callers the same
     * instance.
     */
    public static VoipLockUtils getInstance() {
        if(lockUtils == null) {
            synchronized (VoipLockUtils.class) {
                if(lockUtils == null) {
                    lockUtils = new VoipLockUtils();
                }
            }
            return lockUtils;
        }
        return lockUtils;
    }
    
    public VoipLockUtils() {
        init();
    }

    public void holdWakeLock() {
        if (mWakeLock != null  && !mWakeLock.isHeld()) {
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

    /**
     * Private, so the Wi-Fi lock is let go only through releaseAll.
     */
    private void releaseWifiLock() {
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
    }
    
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
        try {
        	// ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired and ON_AFTER_RELEASE keeps
        	// it on briefly after release; if creation throws, the field stays null and the
        	// wake-lock methods do nothing.
        	mWakeLock = powerManager.newWakeLock(
        			PowerManager.ACQUIRE_CAUSES_WAKEUP |
        			PowerManager.FULL_WAKE_LOCK |
        			PowerManager.ON_AFTER_RELEASE,
        			VoipMediaUtils.class.getName());
        } catch (Exception e) {
        	mWakeLock = null;
        }
        try {
        	// Turns the screen off while the proximity sensor is covered; if creation throws, the
        	// proximity methods do nothing.
        	mProximityLock = powerManager.newWakeLock(
        			PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
        			VoipMediaUtils.class.getName());
        } catch (Exception e) {
        	mProximityLock = null;
        }
        // WIFI_MODE_FULL_HIGH_PERF keeps the Wi-Fi radio in its high-performance mode while held.
        mWifiLock = ((WifiManager) GlobalData.app().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "VOIP_WIFI_LOCK");
        mKeyguardLock = ((KeyguardManager) GlobalData.app().getSystemService(Context.KEYGUARD_SERVICE))
    			.newKeyguardLock("VOIP_KEY_LOCK");
    }
}
