/*
 * Callable wrapper that fetches the device id from the DeviceIdManager singleton, so the lookup
 * can run wherever a Callable is accepted.
 */
package com.xiaomi.stat;

import java.util.concurrent.Callable;

import com.xiaomi.stat.manager.DeviceIdManager;

class DeviceIdCallable implements Callable {
    final StatCore owner;

    DeviceIdCallable(StatCore owner) {
        this.owner = owner;
    }

    @Override
    public Object call() {
        return loadDeviceId();
    }

    public String loadDeviceId() {
        return DeviceIdManager.getInstance().getDeviceId();
    }
}
