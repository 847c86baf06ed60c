package com.xiaomi.analytics;

/** Stand-in for the vendor's ad analytics SDK: a tracker for one config key; records nothing. */
public class Tracker {

    private final String mConfigKey;

    Tracker(String configKey) {
        mConfigKey = configKey;
    }

    public void track(AdAction action) {
    }
}
