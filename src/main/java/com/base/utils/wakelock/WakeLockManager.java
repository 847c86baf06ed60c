/*
 * Keeps one shared set of device locks, created once from the application context when the
 * instance is first requested: a wake lock that turns the screen on and keeps it on, a proximity
 * screen-off wake lock, a wifi lock and a keyguard lock. Acquire methods take a lock only if it is
 * not already held, and release methods drop it only if it is held, so repeated calls do not
 * stack. releaseAll runs every release method.
 */
package com.base.utils.wakelock;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.base.app.GlobalData;

public class WakeLockManager {
    private PowerManager.WakeLock partialWakeLock;
    private PowerManager.WakeLock screenWakeLock;
    private WifiManager.WifiLock wifiLock;
    private KeyguardManager.KeyguardLock keyguardLock;

    private static volatile WakeLockManager instance;

    /**
     * Double-checked locking on the volatile field creates the instance at most once even when
     * threads race; GlobalData must already hold the application, since the constructor reads it.
     */
    public static WakeLockManager getInstance(){
        if(instance==null){
            synchronized (WakeLockManager.class){
                if(instance==null){
                    instance=new WakeLockManager();
                }
            }
        }
        return instance;
    }

    private WakeLockManager() {
        initLocks();
    }

    /**
     * 保持cpu一直运行
     */
    public void acquirePartialWakeLock(){
        if (null != partialWakeLock && !partialWakeLock.isHeld()) {
            partialWakeLock.acquire();
        }
    }

    public void releasePartialWakeLock(){
        if (null != partialWakeLock && partialWakeLock.isHeld()) {
            partialWakeLock.release();
        }
    }

    /**
     * 靠近距离传感器时关闭屏幕
     */
    public void acquireScreenWakeLock() {
        if (null != screenWakeLock && !screenWakeLock.isHeld()) {
            screenWakeLock.acquire();
        }
    }

    public void releaseScreenWakeLock() {
        if (null != screenWakeLock && screenWakeLock.isHeld()) {
            screenWakeLock.release();
        }
    }

    /**
     * 保持wifi运行
     */
    public void acquireWifiLock() {
        if (null != wifiLock && !wifiLock.isHeld()) {
            wifiLock.acquire();
        }
    }

    /**
     * Private, so code outside this class releases the wifi lock only through releaseAll.
     */
    private void releaseWifiLock() {
        if (null != wifiLock && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    public void releaseKeyguardLock() {
        if (null != keyguardLock) {
        }
    }

    public void releaseAll(){
        releasePartialWakeLock();
        releaseScreenWakeLock();
        releaseWifiLock();
        releaseKeyguardLock();
    }

    private void initLocks(){
        PowerManager pm = (PowerManager) GlobalData.getApplication().getSystemService(Context.POWER_SERVICE);
        // The lock built here is a full wake lock whose ACQUIRE_CAUSES_WAKEUP flag turns the
        // screen on when acquired; if creation throws, the field is null and its acquire and
        // release calls do nothing.
        try {
            partialWakeLock = pm.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE,
                    WakeLockManager.class.getName()
                );
        } catch (Exception e) {
            partialWakeLock = null;
        }
        try {
            screenWakeLock = pm.newWakeLock(
                    PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                    WakeLockManager.class.getName()
                );
        } catch (Exception e) {
            screenWakeLock = null;
        }
        // The wifi and keyguard locks are created outside any try, so a failure here propagates
        // out of the constructor and getInstance.
        WifiManager wm = (WifiManager) GlobalData.getApplication().getApplicationContext().
                getSystemService(Context.WIFI_SERVICE);
        wifiLock = wm.createWifiLock(3, "VOIP_WIFI_LOCK");

        keyguardLock = ((android.app.KeyguardManager) GlobalData.getApplication().
                getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("VOIP_KEY_LOCK");
    }
}
