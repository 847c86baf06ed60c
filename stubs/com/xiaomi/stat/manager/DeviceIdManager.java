// Stand-in for the statistics SDK's device id: a random id made once per process.
package com.xiaomi.stat.manager;

import java.util.UUID;

public class DeviceIdManager {
    private static final DeviceIdManager INSTANCE = new DeviceIdManager();

    private String deviceId;

    public static DeviceIdManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString();
        }
        return deviceId;
    }
}
