// Stand-in for the account SDK's hashed device id helper: it keeps the process-wide choice of
// where the device id comes from (the app sets it once at start).
package com.xiaomi.channel.account;

public class HashedDeviceIdUtil {

    /** Where the device id is taken from, in order of preference. */
    public enum DeviceIdPolicy {
        CACHED_THEN_RUNTIME_THEN_PSEUDO
    }

    /** Process-wide settings of the helper. */
    public static class GlobalConfig {
        private static final GlobalConfig sInstance = new GlobalConfig();

        private volatile DeviceIdPolicy mPolicy = DeviceIdPolicy.CACHED_THEN_RUNTIME_THEN_PSEUDO;

        public static GlobalConfig getInstance() {
            return sInstance;
        }

        public void setPolicy(DeviceIdPolicy policy) {
            mPolicy = policy;
        }
    }
}
