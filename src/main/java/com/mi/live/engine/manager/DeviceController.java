package com.mi.live.engine.manager;

import android.content.Context;

import com.base.app.GlobalData;
import com.xiaomi.devicemanager.DeviceManager;

public enum DeviceController {
    INSTANCE;

    private volatile int refCount = 0;

    private DeviceManager manager;

    public final static String TAG = DeviceController.class.getSimpleName();

    /**
     * Double-checked on the volatile count so only the first caller builds the manager; later
     * callers only increment.
     */
    public void init(Context context) {
        if (refCount == 0) {
            synchronized (INSTANCE) {
                if (refCount == 0) {
                    manager = new DeviceManager();
                    // On construction failure the count stays at zero and getManager returns null.
                    if (!manager.constructDeviceManager(GlobalData.getApplication())) {
                        manager = null;
                        return;
                    }
                }
                refCount++;
            }
        } else {
            // Incremented outside the lock, so this path can race with the locked increment and
            // with release.
            refCount++;
        }
    }

    public void release() {
        if (refCount == 0) {
            return;
        }
        synchronized (INSTANCE) {
            // The last holder stops audio and camera before destruction, in that order.
            if (refCount == 1) {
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
