/*
 * Reference-counts one shared DeviceManager. The first successful init builds it, each later init
 * only raises the count, and the release that brings the count from one to zero stops audio and
 * camera and destructs it. getManager returns null before the first successful init and after the
 * final release.
 */
package com.mi.live.engine.manager;

import android.content.Context;

import com.base.app.GlobalData;
import com.xiaomi.devicemanager.DeviceManager;

public enum DeviceController {
    INSTANCE;

    /**
     * volatile so the unlocked zero check in release reads the latest count.
     */
    private volatile int refCount = 0;

    private DeviceManager manager;

    public final static String TAG = DeviceController.class.getSimpleName();

    /**
     * Under the lock, only a caller that finds the count at zero builds the manager; later callers
     * only increment.
     */
    public void init(Context context) {
        synchronized (INSTANCE) {
            if (refCount == 0) {
                manager = new DeviceManager();
                // If construction fails, the manager is cleared and the count stays at zero, so a
                // failed init is not counted and the next init tries again.
                if (!manager.constructDeviceManager(GlobalData.getApplication())) {
                    manager = null;
                    return;
                }
            }
            refCount++;
        }
    }

    public void release() {
        // Releasing with no holders does nothing, so the count never goes below zero.
        if (refCount == 0) {
            return;
        }
        synchronized (INSTANCE) {
            if (refCount == 1) {
                // The audio device and camera are stopped before the manager is destructed and
                // dropped.
                manager.stopAudioDevice();
                manager.stopCamera();
                manager.destructDeviceManager();
                manager = null;
            }
            refCount--;
        }
    }

    public DeviceManager getManager() {
        return manager;
    }
}
